/*
 * Checks shopping helpers in DocumentFetcher, ProductSorter and ProductSaver under Robolectric,
 * which supplies the application, preferences, dialogs and main looper. Each test sets the shared
 * state it relies on (the current_country preference, the saved stores and the displayed product
 * list), because that state is static or app-wide and outlives a single test.
 */
package app.shopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.calrelia.smartwatchshopping.R;
import com.calrelia.smartwatchshopping.data.model.Product;
import com.calrelia.smartwatchshopping.data.model.ProductAndStore;
import com.calrelia.smartwatchshopping.data.model.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ShoppingRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void convertPriceAppliesTheRateAndCode() {
        // 1,299.50 × 0.9 = 1169.55. The comma is read as a thousands separator, and the output
        // uses a space for thousands and a point for decimals, followed by the code.
        assertEquals("1 169.55 EUR", DocumentFetcher.convertPrice("1,299.50", "EUR", 0.9f));
        // Text that is not a number, and the empty string, come back unchanged.
        assertEquals("abc", DocumentFetcher.convertPrice("abc", "EUR", 0.9f));
        assertEquals("", DocumentFetcher.convertPrice("", "EUR", 0.9f));
        Locale locale = Locale.getDefault();
        // A German default locale would write 1.169,55, yet the expected output is the same, so
        // formatting must not follow the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("1 169.55 EUR", DocumentFetcher.convertPrice("1,299.50", "EUR", 0.9f));
        } finally {
            // Restored in finally so a failed assertion does not leave the locale changed for
            // later tests.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void affiliateUrlFollowsCountryAndStoreRules() {
        SharedPreferences prefs = context.getSharedPreferences(DocumentFetcher.getAppPackage(), Context.MODE_PRIVATE);
        // apply updates the in-memory values at once, so the next call already sees DE.
        prefs.edit().putString("current_country", "DE").apply();
        Store ebay = new Store();
        ebay.setName("Ebay");
        ebay.setAffiliateEnabled(1);
        ProductSaver.saveStores(Arrays.asList(ebay), prefs);
        // The tracking parameters are appended with & because the URL already has a query; DE and
        // GB get different mkrid and siteid values.
        assertEquals("https://e.example/i?x=1&mkcid=1&mkrid=707-53477-19255-0&siteid=77"
                        + "&campid=YOUR_CAMPAIGN_ID&customid=smartwatches_catalog&toolid=10001&mkevt=1",
                DocumentFetcher.buildAffiliateUrl(context, prefs, "https://e.example/i?x=1", "Ebay"));

        prefs.edit().putString("current_country", "GB").apply();
        assertEquals("https://e.example/i?x=1&mkcid=1&mkrid=710-53481-19255-0&siteid=3"
                        + "&campid=YOUR_CAMPAIGN_ID&customid=smartwatches_catalog&toolid=10001&mkevt=1",
                DocumentFetcher.buildAffiliateUrl(context, prefs, "https://e.example/i?x=1", "Ebay"));

        prefs.edit().putString("current_country", "DE").apply();
        // A ';'-separated exclusion list containing the current country DE turns the affiliate
        // form off, so the link comes back as given.
        ebay.setExcludeAffCountry("FR;DE");
        ProductSaver.saveStores(Arrays.asList(ebay), prefs);
        assertEquals("https://e.example/i?x=1", DocumentFetcher.buildAffiliateUrl(context, prefs, "https://e.example/i?x=1", "Ebay"));
    }

    private static ProductAndStore row(String price, String discount) {
        Product product = new Product();
        product.setPrice(price);
        product.setDiscount(discount);
        return new ProductAndStore(0, product);
    }

    /**
     * Joins each row's price and discount, so US $20.00 with 10% reads US $20.0010%.
     */
    private static String prices(List<ProductAndStore> rows) {
        StringBuilder s = new StringBuilder();
        for (ProductAndStore row : rows) s.append(row.getProduct().getPrice()).append(row.getProduct().getDiscount()).append(' ');
        return s.toString().trim();
    }

    private static String sortBy(int label) {
        List<ProductAndStore> rows = new ArrayList<>(Arrays.asList(
                row("US $20.00", "10%"), row("US $5.50", ""), row("US $120.00", "40%")));
        // AppCompat's AlertDialog needs an AppCompat theme, hence the themed context.
        Context themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        new ProductSorter().showSortDialog(themed, rows);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks the item at index label; rows is read back afterwards, so the sort is expected to
        // reorder it in place.
        list.performItemClick(list.getChildAt(label), label, label);
        return prices(rows);
    }

    @Test
    public void sortDialogOrdersByPriceAndDiscount() {
        // Prices compare as numbers, 5.50 < 20.00 < 120.00, whereas as text US $120.00 would sort
        // first. Discounts rise with prices here, so items 0 and 2 both give ascending order and 1
        // and 3 descending.
        assertEquals("US $5.50 US $20.0010% US $120.0040%", sortBy(0));
        assertEquals("US $120.0040% US $20.0010% US $5.50", sortBy(1));
        assertEquals("US $5.50 US $20.0010% US $120.0040%", sortBy(2));
        assertEquals("US $120.0040% US $20.0010% US $5.50", sortBy(3));
    }

    @Test
    public void productsAddedFromSeveralThreadsAtOnceAllArriveOnce() throws InterruptedException {
        // Resets the static list so only this test's products are counted.
        ProductSaver.setDisplayedProducts(null);
        List<Product> added = new ArrayList<>();
        List<Thread> stores = new ArrayList<>();
        for (int t = 0; t < 8; t++) {
            List<Product> store = new ArrayList<>();
            for (int i = 0; i < 500; i++) {
                Product product = new Product();
                // Odd indexes all share the name watch, 2000 products across stores, so the count
                // also shows that equal names are not merged.
                product.setName(i % 2 == 0 ? "Store" + t + " watch" : "watch");
                store.add(product);
            }
            added.addAll(store);
            String storeName = "store" + t;
            stores.add(new Thread(() -> { for (Product p : store) ProductSaver.addProduct(p, storeName); }));
        }
        for (Thread store : stores) store.start();
        for (Thread store : stores) store.join();
        // 8 threads × 500 = 4000 products, each expected exactly once.
        assertEquals(added.size(), ProductSaver.getDisplayedProducts().size());
        assertEquals(new HashSet<>(added), new HashSet<>(ProductSaver.getDisplayedProducts()));
        shadowOf(Looper.getMainLooper()).idle(); // delivers the pending postValue, or later posts are never sent
    }
}
