/*
 * Scrapes one search results page into Product records and saves each accepted one under the
 * search tag through ProductSaver. execute runs scrapeProducts on an I/O thread via runScrape,
 * then hands control to notifyResult on the Android main thread. Each list item's name, price,
 * rating, rating count, image and link are read in separate try blocks, so one failed field leaves
 * a default instead of dropping the item. After each run the listener receives the shared
 * ProductSaver.failedCount, which grows by one when no page was fetched.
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

public class EbaySearchParser {

    /**
     * Written by scrapeProducts on the I/O thread and read later by notifyResult on the main
     * thread; it stays null when the fetch returned null, or threw on a first run.
     */
    private Document doc;
    /**
     * Holds the search page address until the loop starts, then is overwritten with each item's
     * link.
     */
    private String url;
    private String searchTag;
    private final int storeId;
    private final String storeName;
    private final String userAgent;
    /**
     * The limit is checked only after count++, so a value of 0 or less still saves the first
     * accepted product.
     */
    private int maxResults;
    private final CountCallback listener;

    public EbaySearchParser(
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
        Log.i("myDebug", "doInBackground Ebay");
        int count = 0;
        try {
            doc = DocumentFetcher.fetchDocument(url, userAgent);
            if (doc == null) {
                Log.i("myDebug", "doc is null: " + url);
                return;
            }
            // [class=...] compares the whole class attribute, so the list is found only when its
            // classes appear exactly in this form.
            Element container = doc.select("ul[class=srp-results srp-list clearfix]").first();
            String name;
            String price;
            String ratingCount;
            // Results may be rendered either as a list or as a grid
            if(container == null){
                container = doc.select("ul[class=srp-results srp-grid clearfix]").first();
            }
            List<Element> products = new ArrayList<>();
            if(container != null) {
                try {
                    // Selects every li below the container, including nested ones; items with no
                    // title text are later rejected by the empty-name check.
                    products = container.select("li");
                } catch (Exception ex) {
                    Log.e("exception: ", ex.getMessage());
                }
            }
            for (Element element : products) {
                Product product = new Product();
                try {
                    name = element.select("div[class=s-item__title]").text();
                } catch (Exception ex) {
                    Log.e("exception: ", ex.getMessage());
                    name = "";
                }
                try {
                    price = element.select("span[class=s-item__price]").text();
                } catch (Exception ex) {
                    price = "";
                    Log.e("exception: ", ex.getMessage());
                }
                float rating = 0;
                try {
                    Element ratingEl = element.select("div[class=x-star-rating]").first();
                    if (ratingEl != null) {
                        String ratingStr =
                                ratingEl.select("span[class=clipped]").text();
                        // Only the first word is kept, so "4,5 out of 5 stars" becomes "4.5" and
                        // "5 out of 5 stars" becomes "5"; a shorter or non-numeric text leaves
                        // rating at 0 after the parse exception.
                        if (!ratingStr.equals("") && ratingStr.length() >= 3) {
                            ratingStr = ratingStr.split(" ")[0].replace(",", ".");
                            rating = Float.valueOf(ratingStr);
                        }
                    }
                } catch (Exception ex) {
                    Log.e("exception: ", ex.getMessage());
                }
                try {
                    Element ratingCountEl = element.select("span[class=s-item__reviews-count]").first();
                    if (ratingCountEl != null) {
                        ratingCount =
                                ratingCountEl.select("span").get(1).text().replace("(", "").replace(")", "");
                        ratingCount = ratingCount.replace(" product ratings", "");
                    } else {
                        ratingCount = "";
                    }
                } catch (Exception ex) {
                    ratingCount = "";
                    Log.e("myDebug", "productRatingCount: " + ex.getMessage());
                }
                String img = "";
                try {
                    // The ";;" suffix is always appended, so an empty src yields exactly ";;", the
                    // value the fallback and the filter test for.
                    img = element.select("img[class=s-item__image-img]").attr("src") + ";;";
                    if (img.equals(";;")) {
                        img =
                                element.select("div[class=s-item__image-wrapper image-treatment]")
                                        .select("img").attr("src") + ";;";
                    }
                } catch (Exception ex) {
                    Log.e("exception: ", ex.getMessage());
                }
                try {
                    // attr returns "" when no link matches, which makes the product URL empty and
                    // gets the item rejected.
                    url = element.select("a[class=s-item__link]").attr("href");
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
                // Skip products with unwanted keywords, missing data or a placeholder image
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
                        && !product.getPictureListUrl().equals("https://secureir.ebaystatic.com/pictures/aw/pics/stockimage1.jpg;;")
                        && !product.getProductUrl().equals("")
                ) {
                    // The keyword checks are lowercase substring matches, so "Female Band"
                    // contains "male" and is skipped; count rises only for accepted items, so
                    // maxResults bounds saved products, not items visited.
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
     * Returns false in every case and onResult ignores the value, so completion alone triggers the
     * callback.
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
        Log.i("myDebug", "onPostExecute Ebay");
        // A null doc marks a fetch failure; the shared failedCount is static and accumulates across
        // all parsers, not just this one.
        if (doc == null) {
            ProductSaver.failedCount++;
        }
        // The listener gets the running failure total, not the number of products saved, after
        // every run whether it succeeded or not.
        listener.onCount(ProductSaver.failedCount);
    }

    public void execute() {
        // subscribeOn puts fetching and parsing on an I/O thread and observeOn delivers onResult
        // on the main thread; no error handler is passed, but both scrape methods catch Exception.
        Single.fromCallable(this::runScrape)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onResult);
    }
}
