/*
 * Scrapes one search results page into Product records and saves accepted ones under the search
 * tag through ProductSaver. execute runs the scrape on an I/O thread, then reports on the main
 * thread, where the listener receives the shared failedCount. Every div under the products box is
 * a candidate, and each field is read in its own try block. The price gets a "US $" prefix, and
 * the rating defaults to 4 when no grade is shown.
 */
package app.scraper;

import android.util.Log;

import com.calrelia.smartwatchshopping.data.model.Product;

import app.shopping.DocumentFetcher;
import app.shopping.ProductSaver;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class GearBestSearchParser {

    /**
     * Set on the I/O thread by scrapeProducts and read on the main thread by notifyResult; null
     * there counts as a failed fetch.
     */
    private Document doc;
    /**
     * Starts as the search page address and is overwritten with each candidate's link inside the
     * loop.
     */
    private String url;
    private String searchTag;
    private final int storeId;
    private final String storeName;
    private final String userAgent;
    /**
     * Checked only after an accepted product is counted, so 0 or less still saves one product.
     */
    private int maxResults;
    private final CountCallback listener;

    public GearBestSearchParser(
            String url,
            String searchTag,
            int storeId,
            String storeName,
            String userAgent,
            int maxResults,
            CountCallback listener
    ) {
        this.url = url;
        this.searchTag = searchTag;
        this.storeId = storeId;
        this.storeName = storeName;
        this.userAgent = userAgent;
        this.maxResults = maxResults;
        this.listener = listener;
    }

    private void scrapeProducts() {
        Log.i("myDebug", "doInBackground GearBest");
        int count = 0;
        try {
            doc = DocumentFetcher.fetchDocument(url, userAgent);
            if (doc == null) {
                Log.i("myDebug", "doc is null: " + url);
                return;
            }
            Element container = doc.select("div[class=list_products_box]").first();
            List<Element> products = new ArrayList<>();
            try {
                // If the container is missing, it is null and the resulting exception is
                // caught here, leaving products empty.
                products = container.select("* div");
            } catch (Exception ex) {
                Log.e("exception: ", ex.getMessage());
            }
            // select("* div") returns every div below the container, so the same product can be
            // visited through several descendants; those without a name are dropped by the filter.
            for (Element element : products) {
                Product product = new Product();
                String name;
                String price = "";
                float rating = 0;
                String ratingCount;
                String img = "";
                try {
                    // Elements.text() joins all matches with spaces, so an outer div holding
                    // several products yields all their names in one string.
                    name = element.select("a[class=item_name themes_products_title]").text();
                } catch (Exception ex) {
                    name = "";
                    Log.e("exception: ", ex.getMessage());
                }
                try {
                    // "12.99" becomes "US $12.99"; an empty text stays empty, so the empty-price
                    // check below rejects the product.
                    price = element.select("p[class=price-loading gbGoodsItem_price js-currency js-asyncPrice]").text();
                    if (!price.equals("")) price = ("$" + price).replace("$", "US $");
                } catch (Exception ex) {
                    Log.e("exception: ", ex.getMessage());
                }
                try {
                    // Default rating when none is shown
                    rating = Float.valueOf("4");
                    String ratingStr =
                            element.select("span[class=gbStarGrade_count]").text();
                    if (!ratingStr.equals("")) {
                        // A non-numeric grade makes Float.valueOf throw here, leaving the default
                        // 4; "4.5" gives 4.5.
                        rating = Float.valueOf(ratingStr);
                    }
                } catch (Exception ex) {
                    Log.e("exception: ", ex.getMessage());
                }
                try {
                    // Kept as raw text with no stripping; an empty selection gives "".
                    ratingCount =
                            element.select("span[class=gbGoodsItem_reviewCount]").text();
                } catch (Exception ex) {
                    ratingCount = "";
                    Log.e("myDebug", "productRatingCount: " + ex.getMessage());
                }
                try {
                    // The image comes only from the data-img attribute of the cart link, with no
                    // fallback; a missing attribute leaves ";;", which the filter rejects.
                    img = element.select("a[class=gbGoodsItem_cart hideCart js-opera     js-trackSearchAddCart ]").attr("data-img") + ";;";
                } catch (Exception ex) {
                    Log.e("exception: ", ex.getMessage());
                }
                try {
                    // attr yields "" when no title link matches, so the product URL is empty and
                    // the filter drops the candidate.
                    url = element.select("a[class=gbGoodsItem_title  gbGoodsItem_titlex   ]").attr("href");
                } catch (Exception ex) {
                    Log.e("exception: ", ex.getMessage());
                }
                product.setName(name);
                product.setPrice(price);
                product.setRating(rating);
                product.setRatingCount(ratingCount);
                product.setPictureListUrl(img);
                product.setProductUrl(url);
                product.setDiscount("");
                product.setOldPrice("");
                product.setIdStore(storeId);
                product.setStore(storeName);
                // Skip products with unwanted keywords or missing data
                if (!product.getName().equals("")
                        && !product.getName().toLowerCase().contains("funny")
                        && !product.getName().toLowerCase().contains("women")
                        && !product.getName().toLowerCase().contains("woman")
                        && !product.getName().toLowerCase().contains("sex")
                        && !product.getName().toLowerCase().contains("male")
                        && !product.getName().toLowerCase().contains("bottle")
                        && !product.getName().toLowerCase().contains("fidget")
                        && !product.getName().toLowerCase().contains("love")
                        && !product.getName().toLowerCase().contains("couple")
                        && !product.getName().toLowerCase().contains("penis")
                        && !product.getPrice().equals("")
                        && !product.getPictureListUrl().equals("")
                        && !product.getPictureListUrl().equals(";;")
                        && !product.getProductUrl().equals("")
                ) {
                    // Lowercase substring checks also reject names that merely contain a keyword,
                    // such as "female" containing "male"; only accepted candidates raise count
                    // toward maxResults.
                    count++;
                    ProductSaver.addProduct(product, searchTag);
                    if (count >= maxResults) break;
                }
            }
        } catch (Exception ex) {
            Log.e("exception: ", ex.getMessage());
        }
    }

    /**
     * Always returns false; onResult ignores the value and only uses completion as the signal to
     * report.
     */
    private Boolean runScrape() throws Exception {
        try {
            scrapeProducts();
        } catch (Exception ex) {
            Log.i("myDebug", "Exception: " + ex.getMessage());
        }
        return false;
    }

    private void onResult(Boolean success) {
        notifyResult();
    }

    private void notifyResult() {
        Log.i("myDebug", "onPostExecute GearBest");
        // A null doc marks a fetch failure; failedCount is shared by all parsers and is reported
        // cumulatively.
        if (doc == null) {
            ProductSaver.failedCount++;
        }
        // Reports the cumulative failure total across all parsers, not this parser's product
        // count.
        listener.onCount(ProductSaver.failedCount);
    }

    public void execute() {
        // Scraping runs on an I/O thread and onResult on the main thread; both scrape methods
        // catch Exception, so ordinary failures still reach onResult.
        Single.fromCallable(this::runScrape)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onResult);
    }
}
