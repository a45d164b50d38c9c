/*
 * Opens DisplayOffer either from a home-screen row or directly with a product extra. It checks the
 * screen's fields, related products, stores and outgoing links, saving a favourite and sharing. It
 * also checks that notification 99 and the badge are cleared when the screen is opened from a
 * notification, and how the banner area behaves under a custom ad list. Products come from the
 * init document on the test server from AppRun.
 */
package com.calrelia.smartwatchshopping.ui.displayoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.shopping.DocumentFetcher;
import app.shopping.ProductSaver;

import com.calrelia.smartwatchshopping.R;
import com.calrelia.smartwatchshopping.adapter.ProductListAdapterNew;
import com.calrelia.smartwatchshopping.data.model.InitData;
import com.calrelia.smartwatchshopping.data.model.Product;
import com.calrelia.smartwatchshopping.data.model.ProductAndStore;
import com.calrelia.smartwatchshopping.ui.homepage.HomePageActivity;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

import start.AppRun;

@RunWith(RobolectricTestRunner.class)
public class DisplayOfferTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(DocumentFetcher.getAppPackage(), Context.MODE_PRIVATE);

    /**
     * Fetches the init document again on every call and returns one trends product by index.
     */
    private static Product served(int index) throws Exception {
        return new Gson().fromJson(new InputStreamReader(new URL(AppRun.server().url() + "init").openStream()), InitData.class).getTrendsProductList().get(index);
    }

    /**
     * from_notification decides whether opening the screen also clears notification 99 and the
     * badge, as the third test checks.
     */
    private DisplayOffer open(Product product, boolean fromNotification) {
        Intent intent = new Intent(context, DisplayOffer.class).putExtra("product", product).putExtra("from_notification", fromNotification);
        return Robolectric.buildActivity(DisplayOffer.class, intent).setup().get();
    }

    @Test
    public void rowOpensTheProductWithRelatedProductsStoresAndTheListsStoreLink() throws Exception {
        // commit writes synchronously, so currency EUR at rate 0.5 is in place before the home
        // screen reads it.
        prefs.edit().putBoolean("init", true).putString("currency", "EUR").putFloat("currency_rate", 0.5f).commit();
        ProductSaver.setDisplayedProducts(null);
        Product ebay = served(1);
        HomePageActivity home = AppRun.launch();
        // Drops activities started during launch, so the next getNextStartedActivity returns the
        // one triggered by the click below.
        shadowOf(home).clearNextStartedActivities();
        RecyclerView trends = home.findViewById(R.id.rv_trends);
        List<ProductAndStore> rows = ((ProductListAdapterNew) trends.getAdapter()).getProducts();
        int at = 0;
        while (!rows.get(at).getProduct().getName().equals(ebay.getName())) at++;
        trends.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.go_to_store).performClick();
        // The link that the row's store button opens is kept for comparison with the detail
        // screen's buttons.
        String listLink = shadowOf(home).getNextStartedActivity().getDataString();
        trends.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.cv).performClick();
        DisplayOffer offer = AppRun.next(home, DisplayOffer.class);

        assertEquals(ebay.getName(), offer.tvProduct.getText().toString());
        // Prices go through the same convertPrice call with the EUR rate set above, so the screen
        // must apply that same conversion.
        assertEquals(DocumentFetcher.convertPrice(ebay.getPrice(), "EUR", 0.5f), offer.tvPrice.getText().toString());
        assertEquals(DocumentFetcher.convertPrice(ebay.getOldPrice(), "EUR", 0.5f), offer.tvOldPrice.getText().toString());
        // The old price must be drawn struck through.
        assertTrue((offer.tvOldPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("(-" + ebay.getDiscount() + ")", offer.tvDiscount.getText().toString());
        assertEquals("(" + ebay.getRatingCount() + ")", offer.ratingCount.getText().toString());
        assertEquals(ebay.getRating(), offer.ratingProduct.getRating(), 0.01f);
        // The store logo arrives asynchronously, so the test polls until a drawable is set.
        AppRun.waitFor(() -> offer.store.getDrawable() != null);
        assertTrue(offer.store.getDrawable() != null);
        assertEquals(1, offer.flipperGlobal.getDisplayedChild());

        List<ProductAndStore> related = ((ProductListAdapterNew) offer.rvRelatedProduct.getAdapter()).getProducts();
        // There must be between one and six related products, and none of them may be the opened
        // product itself.
        assertTrue(related.size() > 0 && related.size() <= 6);
        for (ProductAndStore row : related) assertNotEquals(ebay.getName(), row.getProduct().getName());
        // There is one store entry for each store saved in prefs.
        assertEquals(ProductSaver.loadStores(prefs).size(), offer.rvStores.getAdapter().getItemCount());

        // Buy and the details text both open the same link as the list row's store button. The
        // main looper is idled after each click so that pending work runs before the next step.
        offer.btnBuy.performClick();
        assertEquals(listLink, shadowOf(offer).getNextStartedActivity().getDataString());
        shadowOf(Looper.getMainLooper()).idle();
        offer.tvProductDetails.performClick();
        assertEquals(listLink, shadowOf(offer).getNextStartedActivity().getDataString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void favouriteSavesTheProductAndShareOpensAChooser() throws Exception {
        Product product = served(0);
        DisplayOffer offer = open(product, false);
        offer.findViewById(R.id.favorite).performClick();
        // The favourite reaches the table asynchronously, so the test polls for the product's URL.
        AppRun.waitFor(() -> ProductSaver.getDatabase(context).favoriteProductDao().getFavoriteProducts().stream().anyMatch(p -> p.getProductUrl().equals(product.getProductUrl())));
        assertTrue(ProductSaver.getDatabase(context).favoriteProductDao().getFavoriteProducts().stream().anyMatch(p -> p.getProductUrl().equals(product.getProductUrl())));

        offer.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(offer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text, wrapped in a chooser, contains the product URL.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(product.getProductUrl()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeNotificationsItemAndANotificationOpenTheProductAndClearNotification99() throws Exception {
        Product product = served(2);
        // The product saved under notification_product is what the notifications menu item opens.
        prefs.edit().putString("notification_product", new Gson().toJson(product)).commit();
        HomePageActivity home = AppRun.launch();
        shadowOf(home).clearNextStartedActivities();
        shadowOf(home).clickMenuItem(R.id.action_notifications);
        assertEquals(product.getName(), AppRun.next(home, DisplayOffer.class).tvProduct.getText().toString());

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 99 and a badge of 4 are set up so the two opens below can be compared.
        manager.notify(99, new Notification());
        DocumentFetcher.setBadgeCount(context, 4);
        open(product, false);
        // Opening with from_notification false leaves notification 99 in place; opening with true
        // cancels it and resets the badge to 0.
        assertEquals(1, shadowOf(manager).size());
        DisplayOffer offer = open(product, true);
        assertEquals(0, shadowOf(manager).size());
        assertEquals(0, DocumentFetcher.getBadgeCount(context));
        assertEquals(product.getName(), offer.tvProduct.getText().toString());
    }

    @Test
    public void bannersAreRequestedFromTheStandInsAndNoFillShowsNoAd() throws Exception {
        context.getSharedPreferences("com.example.smartwatchshopping", Context.MODE_PRIVATE).edit().putBoolean("is_app_installed_from_google_play", true).commit();
        JsonObject init = new Gson().fromJson(new InputStreamReader(new URL(AppRun.server().url() + "init").openStream()), JsonObject.class);
        // The first common parameter set gets a two-network list for this screen, separated by a
        // semicolon, before the edited data is installed.
        init.getAsJsonArray("commonCodeParamList").get(0).getAsJsonObject().addProperty("adOnDisplayOffer", "facebook;admob");
        ProductSaver.setInitData(new Gson().fromJson(init, InitData.class));
        DisplayOffer offer = open(ProductSaver.getInitData().getTrendsProductList().get(0), false);
        // The banner chain settles asynchronously. The flipper ends on child 2 with an AdView in
        // the container of the second listed network.
        AppRun.waitFor(() -> offer.flipper.getDisplayedChild() == 2);
        assertEquals(2, offer.flipper.getDisplayedChild());
        assertTrue(offer.adMobBannerContainer.getChildAt(0) instanceof AdView);
    }
}
