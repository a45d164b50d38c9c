/*
 * Drives SearchPresenterImpl through full searches whose store pages come from the AppRun test
 * server, reading results from ProductSaver's displayed products as store threads add them. The
 * store list comes from that server's init answer and is saved into the preferences file the app
 * uses; the current_country key in that file selects the regional store. The test checks the
 * per-country store set, then every field each scraper parsed, then price and link handling for
 * CA.
 */
package app.searchui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.shopping.DocumentFetcher;
import app.shopping.ProductSaver;

import com.calrelia.smartwatchshopping.data.model.InitData;
import com.calrelia.smartwatchshopping.data.model.Product;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import start.AppRun;

@RunWith(RobolectricTestRunner.class)
public class StoreScrapersTest {

    private final SearchView2 view = new SearchView2() {
        // Callbacks are ignored; results are read from ProductSaver instead.
        public void showProducts(List<Product> products) { }
        public void showMessage(int messageCode) { }
        public void setLoading(boolean value) { }
    };

    @Test
    public void eachStoresPageIsParsedIntoProductsAndRegionalStoresRunOnlyInTheirCountry() throws Exception {
        // One catalog item from each store's page; every country runs the ten common stores and its own one.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The same preferences file the app reads, named by its package, so the saved stores and
        // current_country reach the presenter.
        SharedPreferences prefs = activity.getSharedPreferences(DocumentFetcher.getAppPackage(), Context.MODE_PRIVATE);
        String server = AppRun.server().url();
        // Empties the shared server's failingHosts before any search runs.
        AppRun.server.failingHosts.clear();
        // A search before any stores are saved starts no store.
        prefs.edit().remove("stores").commit();
        new SearchPresenterImpl(view, activity).search("galaxy watch 6");
        // Fetches the server's init answer and saves its store list, the same step the home load
        // performs.
        ProductSaver.saveStores(new Gson().fromJson(new InputStreamReader(new URL(server + "init").openStream()), InitData.class).getStores(), prefs);
        SearchPresenterImpl presenter = new SearchPresenterImpl(view, activity);

        TreeMap<String, String> parsed = new TreeMap<>();
        StringBuilder regional = new StringBuilder();
        for (String country : new String[]{"BR", "ID", "PK", "NG"}) {
            prefs.edit().putString("current_country", country).commit();
            presenter.search("galaxy watch 6");
            // Results arrive asynchronously from store threads, so this polls until eleven
            // products are shown.
            AppRun.waitFor(() -> ProductSaver.getDisplayedProducts() != null && ProductSaver.getDisplayedProducts().size() >= 11);
            // Copied before iterating, since store threads add to the displayed list.
            List<Product> products = new ArrayList<>(ProductSaver.getDisplayedProducts());
            regional.append(country).append(':').append(products.size());
            for (Product p : products) {
                // Regional stores have ids 27 to 30 in this data, so only their names join the
                // per-country summary.
                if (p.getIdStore() > 26) regional.append(' ').append(p.getStore());
                // Keyed by store name, so later countries overwrite the common stores' lines,
                // leaving one line per store, 14 in all.
                parsed.put(p.getStore(), p.getIdStore() + " " + p.getName() + " | " + p.getPrice() + " | " + p.getOldPrice() + " | " + p.getDiscount()
                        + " | " + p.getRating() + " | " + p.getRatingCount() + " | " + p.getPictureListUrl().replace(server.substring(5), "//S/") + " | " + p.getProductUrl());
            }
            regional.append(", ");
        }
        // Each country shows 11 products and exactly one regional store, its own.
        assertEquals("BR:11 Mercadolivre, ID:11 Tokopedia, PK:11 iShopping, NG:11 Jumia, ", regional.toString());
        StringBuilder all = new StringBuilder();
        parsed.values().forEach(line -> all.append(line).append('\n'));
        assertEquals("2 Samsung Galaxy Watch 6 44mm | US $279.99 | US $329.99 | 15% | 4.5 |  | https://S/img/samsung-galaxy-watch-6-44mm.png;; | https://aliexpress.com/item/1001.html\n"
                + "8 Samsung Galaxy Watch 6 44mm | US $279.99 |  |  | 4.5 | 2143 | http://S/img/samsung-galaxy-watch-6-44mm.png;; | https://www.amazon.com/dp/1001\n"
                + "7 Samsung Galaxy Watch 6 44mm | $279.99 |  |  | 4.5 | 2143 | http://S/img/samsung-galaxy-watch-6-44mm.png;; | https://www.ebay.com/itm/1001?hash=item1001\n"
                + "26 Samsung Galaxy Watch 6 44mm | US $279.99 | US $329.99 |  | 4.5 |  | http://S/img/samsung-galaxy-watch-6-44mm.png;; | https://www.etsy.com/listing/1001/samsung-galaxy-watch-6-44mm\n"
                + "25 Samsung Galaxy Watch 6 44mm | ₹23,295 | ₹27,455 |  | 4.5 |  | http://S/img/samsung-galaxy-watch-6-44mm.png;; | https://www.flipkart.com/samsung-galaxy-watch-6-44mm/p/itm1001\n"
                + "30 Samsung Galaxy Watch 6 44mm | ₦ 414,385 | ₦ 488,385 |  | 4.5 |  | http://S/img/samsung-galaxy-watch-6-44mm.png;; | https://www.jumia.com.ng/samsung-galaxy-watch-6-44mm-1001.html\n"
                + "28 Samsung Galaxy Watch 6 44mm | R$ 1.392 | R$ 1.640 |  | 4.5 |  | http://S/img/samsung-galaxy-watch-6-44mm.png;; | https://lista.mercadolivre.com.br/MLB-1001-samsung-galaxy-watch-6-44mm\n"
                + "23 Samsung Galaxy Watch 6 44mm | ₹23,295 | ₹27,455 |  | 4.5 |  | http://S/img/samsung-galaxy-watch-6-44mm.png;; | https://bazaar.shopclues.com/samsung-galaxy-watch-6-44mm-1001.html\n"
                + "24 Samsung Galaxy Watch 6 44mm | ₹23,295 | ₹27,455 |  | 4.5 |  | http://S/img/samsung-galaxy-watch-6-44mm.png;; | https://www.snapdeal.com/product/samsung-galaxy-watch-6-44mm/1001\n"
                + "29 Samsung Galaxy Watch 6 44mm | Rp4.367.844 | Rp5.147.844 |  | 4.5 |  | http://S/img/samsung-galaxy-watch-6-44mm.png;; | https://www.bukalapak.com/p/samsung-galaxy-watch-6-44mm-1001\n"
                + "3 Samsung Galaxy Watch 6 44mm | US $279.99 |  |  | 4.0 | 2143 | http://S/img/samsung-galaxy-watch-6-44mm.png;; | https://usa.banggood.com/samsung-galaxy-watch-6-44mm_p-1001.html\n"
                + "4 Samsung Galaxy Watch 6 44mm | US $279.99 |  |  | 4.5 | 2143 | http://S/img/samsung-galaxy-watch-6-44mm.png;; | https://www.gearbest.com/smart-watches/pp_1001.html\n"
                + "27 Samsung Galaxy Watch 6 44mm | Rs 78,117 | Rs 92,067 |  | 4.5 |  | http://S/img/samsung-galaxy-watch-6-44mm.png;; | https://www.ishopping.pk/samsung-galaxy-watch-6-44mm-1001.html\n"
                + "22 Samsung Galaxy Watch 6 44mm | US $279.99 | US $329.99 |  | 4.5 |  | http://S/img/samsung-galaxy-watch-6-44mm.png;; | https://www.walmart.com/ip/samsung-galaxy-watch-6-44mm/1001\n", all.toString());

        // Amazon's "$" means US dollars on amazon.com only: amazon.ca's prices keep their own "$".
        prefs.edit().putString("current_country", "CA").commit();
        presenter.search("galaxy watch 6");
        // Waits for 10 products, the number of common stores.
        AppRun.waitFor(() -> ProductSaver.getDisplayedProducts() != null && ProductSaver.getDisplayedProducts().size() >= 10);
        StringBuilder amazon = new StringBuilder();
        for (Product p : new ArrayList<>(ProductSaver.getDisplayedProducts()))
            if (p.getIdStore() == 8) amazon.append(p.getPrice()).append(' ').append(p.getProductUrl());
        assertEquals("$279.99 https://www.amazon.ca/dp/1001", amazon.toString());
    }
}
