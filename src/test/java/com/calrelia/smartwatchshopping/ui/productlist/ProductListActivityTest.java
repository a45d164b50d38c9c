/*
 * Drives `ProductListActivity` against the local server started by `AppRun`, covering the search
 * grid, its ad rows, the all-failed and retry pages, the filter and sort dialogs, and the row
 * actions. `saveStores` resets shared state before each search: the saved stores, country, failing
 * hosts, the first-launch, premium and filter flags, and the favourites table. `search` then
 * builds the activity, and `rows`, `shown` and `storesAndNames` read the adapter and `ViewFlipper`
 * back. Stores load asynchronously, so every test polls with `AppRun.waitFor` before it asserts.
 * The `@After` hook clears `failingHosts`, so a test that leaves hosts failing does not leak into
 * the next one.
 */
package com.calrelia.smartwatchshopping.ui.productlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.arch.core.internal.SafeIterableMap;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.shopping.DocumentFetcher;
import app.shopping.FilterDialogFragment;
import app.shopping.ProductSaver;

import com.calrelia.smartwatchshopping.R;
import com.calrelia.smartwatchshopping.adapter.ProductListAdapterNew;
import com.calrelia.smartwatchshopping.data.model.InitData;
import com.calrelia.smartwatchshopping.data.model.Product;
import com.calrelia.smartwatchshopping.data.model.ProductAndStore;
import com.calrelia.smartwatchshopping.data.model.Store;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

import start.AppRun;

@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the app uses, named by `DocumentFetcher.getAppPackage()`.
     */
    private final SharedPreferences prefs = context.getSharedPreferences(DocumentFetcher.getAppPackage(), Context.MODE_PRIVATE);

    @After
    public void healStores() {
        AppRun.server.failingHosts.clear();
    }

    /** The app as freshly started, with the server's stores named (all if none) saved as the home page does. */
    private List<Store> saveStores(int max, String... names) throws Exception {
        // Reads the store list from the JSON served at the server's "init" path.
        List<Store> stores = new Gson().fromJson(new InputStreamReader(new URL(AppRun.server().url() + "init").openStream()), InitData.class).getStores();
        // With no names the predicate is false for every store, so all of them stay. Otherwise
        // only exact, case-sensitive name matches are kept.
        stores.removeIf(s -> names.length > 0 && !Arrays.asList(names).contains(s.getName()));
        // Caps how many results each store adds to a search. In the first test the store saved
        // with 1 contributes one row.
        for (Store s : stores) s.setMaxProduct(max);
        ProductSaver.saveStores(stores, prefs);
        prefs.edit().putString("current_country", "US").commit();
        // Clears the failing hosts after the server call as well, so the search starts with every
        // host answering.
        AppRun.server.failingHosts.clear();
        ProductSaver.setFirstLaunch(true);
        ProductSaver.setPremium(false);
        ProductSaver.setFilter(null);
        // Deletes each stored favourite by its URL, so the favourite assertions start from an
        // empty table.
        for (String url : favourites()) ProductSaver.getDatabase(context).favoriteProductDao().deleteFavoriteProduct(url);
        return stores;
    }

    private ProductListActivity search(String query) {
        // Sends the same "from" = "jsoup" and "query" extras that the subcategory grid sends.
        Intent intent = new Intent(context, ProductListActivity.class).putExtra("from", "jsoup").putExtra("query", query);
        return Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
    }

    private static List<ProductAndStore> rows(ProductListActivity activity) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(R.id.rv_product)).getAdapter();
        // Before any result is bound the adapter is null. An empty list lets the `waitFor`
        // predicates poll without a null pointer.
        return adapter == null ? new ArrayList<>() : ((ProductListAdapterNew) adapter).getProducts();
    }

    private static int shown(ProductListActivity activity) {
        // The tests below expect child 1 for results, 2 once every started store has failed, and 3
        // when a filter leaves nothing.
        return ((ViewFlipper) activity.findViewById(R.id.flipper)).getDisplayedChild();
    }

    private static String storesAndNames(ProductListActivity activity) {
        TreeSet<String> s = new TreeSet<>();
        // The TreeSet sorts and de-duplicates the "store:name" entries, so the joined string does
        // not depend on row order.
        for (ProductAndStore row : rows(activity)) s.add(row.getProduct().getStore() + ":" + row.getProduct().getName());
        return String.join(", ", s);
    }

    private static void menu(ProductListActivity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        // Drains the main looper so that work posted by the menu action runs before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog filterDialog(ProductListActivity activity) {
        // Opens the filter menu and returns the dialog of the first `FilterDialogFragment`
        // attached, or null if none was shown.
        menu(activity, R.id.action_filter);
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof FilterDialogFragment) return ((FilterDialogFragment) f).getDialog();
        return null;
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchShowsEachSavedStoresResultsWithAdsAndSavesThem() throws Exception {
        // Etsy unsaved, eBay down, regional stores outside their country; walmart's first match is word-filtered.
        List<Store> stores = saveStores(3);
        // Saving the list again without that store means the search never queries it.
        stores.removeIf(s -> s.getName().equals("Etsy"));
        stores.forEach(s -> s.setMaxProduct(s.getName().equals("walmart") ? 1 : 3));
        ProductSaver.saveStores(stores, prefs);
        // Every request to this host fails, which the test later expects as a `failedCount` of 1.
        AppRun.server.failingHosts.add("www.ebay.com");
        // A store install with both networks named for the list's banners.
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android.vending");
        DocumentFetcher.recordInstallSource(context);
        String init = new String(new URL(AppRun.server().url() + "init").openStream().readAllBytes(), "UTF-8");
        // Rewrites the `adOnProductList` value so that it names both ad networks, separated by
        // ";".
        ProductSaver.setInitData(new Gson().fromJson(init.replace("\"adOnProductList\":\"facebook\"", "\"adOnProductList\":\"admob;facebook\""), InitData.class));

        ProductListActivity activity = search("watch");
        // 22 products plus 2 ad rows give the 24 rows, and the one failing store gives
        // `failedCount` 1.
        AppRun.waitFor(() -> rows(activity).size() >= 24 && ProductSaver.failedCount == 1);

        TreeMap<String, Integer> perStore = new TreeMap<>();
        StringBuilder types = new StringBuilder();
        for (ProductAndStore row : rows(activity)) {
            types.append(row.getViewType());
            // View type 0 marks a product row. Product names containing "Women" would get their
            // own key, and the expected map has none.
            if (row.getViewType() == 0) perStore.merge(row.getProduct().getStore() + (row.getProduct().getName().contains("Women") ? " women" : ""), 1, Integer::sum);
        }
        // Seven stores with 3 rows each plus one with 1 gives 7 × 3 + 1 = 22 products.
        assertEquals("{AliExpress=3, Amz_new=3, FlipKart=3, Shop Clues=3, Snap Deal=3, banggood=3, gearBest=3, walmart=1}", perStore.toString());
        // The 24 characters hold a 3 at positions 0 and 9 and 0 elsewhere, so the ad rows sit
        // first and tenth among the 22 products.
        assertEquals("300000000300000000000000", types.toString());
        assertEquals(1, ProductSaver.failedCount);
        assertEquals(1, shown(activity));
        // The saved count equals the product rows, so the 2 ad rows are not written to the table.
        AppRun.waitFor(() -> ProductSaver.getDatabase(context).favoriteProductDao().getCountProducts() == 22);
        assertEquals(22, ProductSaver.getDatabase(context).favoriteProductDao().getCountProducts());

        // The first sort leaves the ad rows out and sorts the 22 products.
        menu(activity, R.id.action_sort);
        // The latest dialog is the sort list, and item 0 is clicked.
        ListView sorts = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        sorts.performItemClick(sorts.getChildAt(0), 0, 0);
        List<Double> prices = new ArrayList<>();
        // Prices are reduced to digits with `stripNonNumeric` before parsing. A size of 22 shows
        // that sorting dropped the two ad rows.
        for (ProductAndStore row : rows(activity)) prices.add(Double.valueOf(DocumentFetcher.stripNonNumeric(row.getProduct().getPrice())));
        List<Double> ascending = new ArrayList<>(prices);
        ascending.sort(null);
        assertEquals(22, prices.size());
        assertEquals(ascending, prices);

        // A submitted query keeps one products observer and one banner per network (Facebook never fills).
        SafeIterableMap<?, ?> observers = ReflectionHelpers.getField(ProductSaver.productsLiveData, "mObservers");
        int observing = observers.size();
        activity.onQueryTextSubmit("watch");
        AppRun.waitFor(() -> ProductSaver.getDisplayedProducts() != null && ProductSaver.getDisplayedProducts().size() == 22);
        assertEquals(observing, observers.size());
        // One banner is attached for the first network. The second network's layout stays empty.
        assertEquals(1, activity.admobAdLayout.getChildCount());
        assertEquals(0, activity.facebookAdLayout.getChildCount());
        // Clears the init data and drains the looper so queued work cannot run into the next test.
        ProductSaver.setInitData(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void whenEveryStoreFailsMessageTwoShowsAndRetrySearchesAgain() throws Exception {
        // Message 2 waits for every store the search started to fail (Jumia runs only in NG); sort stays off without products.
        saveStores(2, "Amz_new", "Ebay", "Jumia");
        // Two started stores fail. The third is not searched from the "US" country set in
        // `saveStores`, so `failedCount` reaches 2 and the flipper shows child 2.
        AppRun.server.failingHosts.addAll(Arrays.asList("www.amazon.com", "www.ebay.com"));
        ProductListActivity activity = search("galaxy watch");
        AppRun.waitFor(() -> shown(activity) == 2);
        assertEquals(2, shown(activity));
        assertEquals(2, ProductSaver.failedCount);
        // With no products the sort menu opens no dialog, which `assertNull` checks.
        menu(activity, R.id.action_sort);
        assertNull(ShadowDialog.getLatestDialog());

        AppRun.server.failingHosts.clear();
        activity.findViewById(R.id.btn_retry).performClick();
        // Two stores with max 2 each give the 4 rows expected after the retry.
        AppRun.waitFor(() -> rows(activity).size() == 4);
        assertEquals(1, shown(activity));
        assertEquals("Amz_new:Samsung Galaxy Watch 5 Pro, Amz_new:Samsung Galaxy Watch 6 44mm, Ebay:Samsung Galaxy Watch 5 Pro, Ebay:Samsung Galaxy Watch 6 44mm",
                storesAndNames(activity));
    }

    @Test
    public void menuFilterAndSortDialogsReorderTheGrid() throws Exception {
        // Items 1018 (rated 3.9, 19.99) and 1019 (4.0, 45.99; AliExpress gives 34% off) from three stores.
        saveStores(5, "Amz_new", "Ebay", "AliExpress");
        ProductListActivity activity = search("smartwatch");
        // Two items from each of three stores give 6 rows. The max of 5 is not reached.
        AppRun.waitFor(() -> rows(activity).size() == 6);

        Dialog dialog = filterDialog(activity);
        ((CompoundButton) dialog.findViewById(R.id.rating_switch)).setChecked(true);
        ((CompoundButton) dialog.findViewById(R.id.check_box_amazon)).setChecked(false);
        // The rating switch on and one store unchecked leave only the item rated 4.0, from the two
        // remaining stores.
        click(dialog, R.id.btn_save);
        assertEquals("AliExpress:New Smartwatch 2024 Bluetooth Call AMOLED, Ebay:New Smartwatch 2024 Bluetooth Call AMOLED", storesAndNames(activity));

        // Unchecking eBay and closing without saving leaves the saved filter as it was.
        dialog = filterDialog(activity);
        ((CompoundButton) dialog.findViewById(R.id.check_box_ebay)).setChecked(false);
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing without saving keeps the saved exclude list, which stores the name in upper
        // case.
        assertEquals(Arrays.asList("AMZ_NEW"), ProductSaver.getFilter().getExcludeStoreList());

        dialog = filterDialog(activity);
        ((RadioGroup) dialog.findViewById(R.id.discount_group)).getChildAt(2).performClick();
        click(dialog, R.id.btn_save);
        assertEquals("AliExpress:New Smartwatch 2024 Bluetooth Call AMOLED", storesAndNames(activity));

        // Reset clears every condition, so all 6 rows return.
        click(filterDialog(activity), R.id.btn_reset);
        assertEquals(6, rows(activity).size());
        menu(activity, R.id.action_sort);
        ListView sorts = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Sort option 1 orders prices from high to low, as the assertion below shows.
        sorts.performItemClick(sorts.getChildAt(1), 1, 1);
        StringBuilder prices = new StringBuilder();
        for (ProductAndStore row : rows(activity)) prices.append(DocumentFetcher.stripNonNumeric(row.getProduct().getPrice())).append(' ');
        assertEquals("45.99 45.99 45.99 19.99 19.99 19.99", prices.toString().trim());

        dialog = filterDialog(activity);
        ((EditText) dialog.findViewById(R.id.max_price)).setText("10");
        click(dialog, R.id.btn_save);
        assertEquals(3, shown(activity));
    }

    @Test
    public void rowStoreIconOpensTheStoreLinkAndHeartSavesAFavourite() throws Exception {
        // Each store's link rule; the rate prompt follows a favourite only after a minute of use.
        saveStores(5, "Ebay", "AliExpress", "walmart");
        ProductListActivity activity = search("galaxy watch 6");
        // One matching item per store gives 3 rows.
        AppRun.waitFor(() -> rows(activity).size() == 3);
        RecyclerView rv = activity.findViewById(R.id.rv_product);
        TreeMap<String, String> opened = new TreeMap<>();
        for (int i = 0; i < 3; i++) {
            // Each row's store icon starts an activity whose data URL is recorded, keyed by store.
            rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.go_to_store).performClick();
            opened.put(rows(activity).get(i).getProduct().getStore(), shadowOf(activity).getNextStartedActivity().getDataString());
        }
        // Three link rules appear: one wraps the encoded product URL in another address, one
        // appends query parameters, and one opens the product URL unchanged.
        assertEquals("{AliExpress=https://alitems.com/g/YOUR_AFFILIATE_ID/?subid=smartwatch_shop&ulp=https%3A%2F%2Faliexpress.com%2Fitem%2F1001.html, "
                + "Ebay=https://www.ebay.com/itm/1001?hash=item1001&mkcid=1&mkrid=711-53200-19255-0&siteid=0&campid=YOUR_CAMPAIGN_ID&customid=smartwatches_catalog&toolid=10001&mkevt=1, "
                + "walmart=https://www.walmart.com/ip/samsung-galaxy-watch-6-44mm/1001}", opened.toString());

        // A start time of now is under a minute of use, so a favourite shows the saved toast and
        // no rate dialog.
        prefs.edit().putLong("start_time", System.currentTimeMillis()).commit();
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favorite).performClick();
        // Advances the main looper by one second so that delayed toast or dialog work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(context.getString(R.string.product_saved), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        String url = rows(activity).get(0).getProduct().getProductUrl();
        // The favourite is written off the main thread, so the test polls until its URL appears.
        AppRun.waitFor(() -> favourites().contains(url));
        assertTrue(favourites().contains(url));

        // A start time 61 seconds back passes the one-minute mark, so this favourite is followed
        // by the rate prompt.
        prefs.edit().putLong("start_time", System.currentTimeMillis() - 61_000).commit();
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.favorite).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(context.getString(R.string.message_rate), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // An eBay product without price or old price still binds.
        Product bare = rows(activity).get(2).getProduct();
        bare.setStore("Ebay");
        bare.setPrice(null);
        bare.setOldPrice(null);
        ((RecyclerView.Adapter) rv.getAdapter()).bindViewHolder(rv.findViewHolderForAdapterPosition(2), 2);
        assertEquals(bare.getName(), ((TextView) rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvName)).getText().toString());
    }

    /**
     * URLs of all stored favourites, read straight from the database.
     */
    private List<String> favourites() {
        List<String> urls = new ArrayList<>();
        for (Product p : ProductSaver.getDatabase(context).favoriteProductDao().getFavoriteProducts()) urls.add(p.getProductUrl());
        return urls;
    }
}
