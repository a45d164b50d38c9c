/*
 * Fills the favourites table from the test server's products and opens FavoriteListActivity. It
 * checks the two-column grid, the detail and store links each row opens, and that a row rebound to
 * a product without an old price or store clears and falls back. It also checks that removal asks
 * for confirmation and that the empty state shows. saveFavourites resets the table on every call,
 * so each test starts with only the favourites it names.
 */
package com.calrelia.smartwatchshopping.ui.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.shopping.DocumentFetcher;
import app.shopping.ProductSaver;

import com.calrelia.smartwatchshopping.R;
import com.calrelia.smartwatchshopping.data.dao.FavoriteProductDao;
import com.calrelia.smartwatchshopping.data.model.InitData;
import com.calrelia.smartwatchshopping.data.model.Product;
import com.calrelia.smartwatchshopping.ui.displayoffer.DisplayOffer;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

import start.AppRun;

@RunWith(RobolectricTestRunner.class)
public class FavoriteListActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(DocumentFetcher.getAppPackage(), Context.MODE_PRIVATE);
    private final FavoriteProductDao dao = ProductSaver.getDatabase(context).favoriteProductDao();

    /**
     * Saves the server's stores to prefs and deletes every current favourite. It then marks the
     * chosen trends entries as favourites and inserts them. The whole trends list is returned so
     * callers can index their chosen products; with no indexes the table ends up empty.
     */
    private List<Product> saveFavourites(int... indexes) throws Exception {
        InitData home = new Gson().fromJson(new InputStreamReader(new URL(AppRun.server().url() + "init").openStream()), InitData.class);
        ProductSaver.saveStores(home.getStores(), prefs);
        for (Product p : dao.getFavoriteProducts()) dao.deleteFavoriteProduct(p.getProductUrl());
        for (int i : indexes) {
            home.getTrendsProductList().get(i).setIsFavorite(1);
            dao.insertFavoriteProduct(home.getTrendsProductList().get(i));
        }
        return home.getTrendsProductList();
    }

    private FavoriteListActivity open() {
        FavoriteListActivity list = Robolectric.buildActivity(FavoriteListActivity.class).setup().get();
        // Idling the main looper lets the list load and lay out before any rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Throws a NullPointerException if the row at that position has not been laid out.
     */
    private static View row(FavoriteListActivity list, int position) {
        return list.rvFavorite.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void favouritesShowInTwoColumnsAndOpenTheDetailAndTheStore() throws Exception {
        List<Product> served = saveFavourites(1, 3);
        FavoriteListActivity list = open();
        // The flipper shows child 1 when favourites exist and child 2 when there are none, as the
        // last test checks.
        assertEquals(1, list.flipper.getDisplayedChild());
        assertEquals(2, ((GridLayoutManager) list.rvFavorite.getLayoutManager()).getSpanCount());
        assertEquals(2, list.rvFavorite.getAdapter().getItemCount());

        View row = row(list, 0);
        // Row order is not assumed, so the product shown is identified by the name in the first
        // row.
        Product shown = ((TextView) row.findViewById(R.id.tvName)).getText().toString().equals(served.get(1).getName()) ? served.get(1) : served.get(3);
        row.findViewById(R.id.cardView2).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(DisplayOffer.class.getName(), detail.getComponent().getClassName());
        assertEquals(shown.getProductUrl(), ((Product) detail.getSerializableExtra("product")).getProductUrl());

        row.findViewById(R.id.go_to_store).performClick();
        // The expected link depends on the store: one store name goes through buildAffiliateUrl
        // and every other name through toAffiliateLink.
        String expected = shown.getStore().equals("Ebay") ? DocumentFetcher.buildAffiliateUrl(context, prefs, shown.getProductUrl(), "Ebay")
                : DocumentFetcher.toAffiliateLink(context, prefs, shown.getProductUrl(), shown.getStore());
        assertEquals(expected, shadowOf(list).getNextStartedActivity().getDataString());
    }

    @Test
    public void aRowReboundToAFavouriteWithoutOldPriceOrStoreClearsThePriceAndOpensItsLink() throws Exception {
        // Index 1 is saved normally; index 2 becomes the bare favourite, with oldPrice and store
        // set to null.
        Product bare = saveFavourites(1).get(2);
        bare.setOldPrice(null);
        bare.setStore(null);
        bare.setIsFavorite(1);
        dao.insertFavoriteProduct(bare);
        FavoriteListActivity list = open();
        // The bare product's position is taken from the table's order, which the adapter is
        // expected to follow.
        int barePosition = dao.getFavoriteProducts().get(0).getProductUrl().equals(bare.getProductUrl()) ? 0 : 1;
        // The other row's holder starts with a non-empty old price, so rebinding it shows whether
        // stale text is cleared.
        RecyclerView.ViewHolder holder = list.rvFavorite.findViewHolderForAdapterPosition(1 - barePosition);
        TextView oldPrice = holder.itemView.findViewById(R.id.tvOldPrice);
        assertTrue(oldPrice.getText().length() > 0);

        ((RecyclerView.Adapter) list.rvFavorite.getAdapter()).bindViewHolder(holder, barePosition);
        assertEquals("", oldPrice.getText().toString());
        holder.itemView.findViewById(R.id.go_to_store).performClick();
        assertEquals(bare.getProductAffUrl() != null ? bare.getProductAffUrl() : bare.getProductUrl(), shadowOf(list).getNextStartedActivity().getDataString());
    }

    @Test
    public void removeAsksFirstAndNoFavouritesShowTheEmptyState() throws Exception {
        saveFavourites();
        // With no favourites, the flipper shows child 2.
        assertEquals(2, open().flipper.getDisplayedChild());

        saveFavourites(0);
        FavoriteListActivity list = open();
        row(list, 0).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dao.getFavoriteProducts().size());
        row(list, 0).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, dao.getFavoriteProducts().size());
        assertEquals(0, list.rvFavorite.getAdapter().getItemCount());
    }
}
