/*
 * Fetches one search page on a background thread, turns each result element into a Product, drops
 * unwanted or incomplete ones, and hands at most maxResults kept products to ProductSaver under
 * the category. execute() is the only entry: runInBackground wraps doInBackground on an RxJava io
 * thread, and onPostExecute then runs on the Android main thread. The doc field links the two
 * halves, because it is written during the fetch and read afterwards to decide whether the run
 * counts as failed. The instance fields are reused by every run, so one instance serves one
 * scrape.
 */
package app.scraper;

import android.util.Log;

import com.calrelia.smartwatchshopping.data.model.Product;

import app.shopping.DocumentFetcher;
import app.shopping.ProductSaver;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.jsoup.nodes.Element;

/**
 * Scrapes one store search page whose results are div.<store>-result elements holding .name,
 * .price, .old-price, img.image (src), a.link (href) and .rating ("4.5"). Each store that reads
 * such a page extends it with its result selector and price rule; the log names the store by its
 * class.
 */
public class SearchResultScraper {

    private final String url;
    private final int storeId;
    private final String storeName;
    private final String userAgent;
    private String category;
    private int maxResults;
    /**
     * Stays null when the fetch returns null or throws before assignment; onPostExecute treats
     * null as a failed fetch.
     */
    private org.jsoup.nodes.Document doc;
    private final CountCallback listener;
    /**
     * CSS selector for one result element, set by the subclass, e.g. "div.mercadolivre-result".
     */
    private final String resultSelector;
    /** When true, "$" in prices becomes "US $", the format the other stores use. */
    private final boolean usDollars;
    /**
     * For MercadoLivreScraper this yields "MercadoLivre"; it is used only in log lines.
     */
    private final String store = getClass().getSimpleName().replace("Scraper", "");

    protected SearchResultScraper(String url, String category, int storeId, String storeName, String userAgent
            , int maxResults, CountCallback listener, String resultSelector, boolean usDollars) {
        this.url = url;
        this.category = category;
        this.storeId = storeId;
        this.storeName = storeName;
        this.userAgent = userAgent;
        this.maxResults = maxResults;
        this.listener = listener;
        this.resultSelector = resultSelector;
        this.usDollars = usDollars;
    }

    private void doInBackground() {
        Log.i("myDebug", "doInBackground " + store);
        // A null document ends the run early with nothing saved and counts as a failure later.
        doc = DocumentFetcher.fetchDocument(url, userAgent);
        if (doc == null) {
            Log.i("myDebug", "doc is null: " + url);
            return;
        }
        int count = 0;
        // Results are read in page order; count tracks kept products only, so skipped elements do
        // not use up maxResults.
        for (Element el : doc.select(resultSelector)) {
            String price = el.select(".price").text();
            String oldPrice = el.select(".old-price").text();
            if (usDollars) {
                // replace changes every "$", e.g. "$19.99" becomes "US $19.99"; an empty price
                // stays empty.
                price = price.replace("$", "US $");
                oldPrice = oldPrice.replace("$", "US $");
            }
            // Defaults to 4 when no rating is shown or it fails to parse.
            float rating = 4;
            try {
                String textRating = el.select(".rating").text();
                // A comma decimal such as "4,5" becomes "4.5" before parsing; empty text keeps the
                // default without throwing.
                if (!textRating.equals(""))
                    rating = Float.valueOf(textRating.replace(",", "."));
            } catch (Exception e) {
                Log.i("myDebug", "rating: " + e.getMessage());
            }

            Product product = new Product();
            product.setName(el.select(".name").text());
            product.setPrice(price);
            product.setRating(rating);
            product.setRatingCount("");
            // jsoup returns "" for a missing or unresolvable src, so an element without a picture
            // yields ";;", which the filter below rejects.
            product.setPictureListUrl(el.select("img.image").attr("abs:src") + ";;");
            product.setProductUrl(el.select("a.link").attr("abs:href"));
            product.setDiscount("");
            product.setOldPrice(oldPrice);
            product.setIdStore(storeId);
            product.setStore(storeName);

            // The name checks are lowercase substring matches, e.g. "Female Band" is dropped
            // because it contains "male"; empty price, picture or link also drop the product.
            if (!product.getName().equals("")
                    && !product.getName().toLowerCase().contains("funny")
                    && !product.getName().toLowerCase().contains("women")
                    && !product.getName().toLowerCase().contains("woman")
                    && !product.getName().toLowerCase().contains("sex")
                    && !product.getName().toLowerCase().contains("male")
                    && !product.getName().toLowerCase().contains("bottle")
                    && !product.getName().toLowerCase().contains("fidget")
                    && !product.getName().toLowerCase().contains("penis")
                    && !product.getName().toLowerCase().contains("love")
                    && !product.getName().toLowerCase().contains("couple")
                    && !product.getName().toLowerCase().contains("gay")
                    && !product.getName().toLowerCase().contains("rainbow")
                    && !product.getPrice().equals("")
                    && !product.getPictureListUrl().equals(";;")
                    && !product.getProductUrl().equals("")
            ) {
                count++;
                ProductSaver.addProduct(product, category);
                // The check follows the save, so maxResults of 0 or less still saves one product
                // before returning.
                if (count >= maxResults) {
                    return;
                }
            }
        }
    }

    /**
     * Catches anything doInBackground throws so the Single still emits; the returned false is
     * never read by onPostExecute.
     */
    private Boolean runInBackground() {
        try {
            doInBackground();
        } catch (Exception exception) {
            Log.i("myDebug", "Exception: " + exception.getMessage());
        }
        return false;
    }

    private void onPostExecute(Boolean result) {
        Log.i("myDebug", "onPostExecute " + store);
        // Only a failed fetch counts as a failure in the shared static total.
        if (doc == null) {
            ProductSaver.failedCount++;
        }
        // The listener gets the running failure total shared by all scrapers, e.g. two earlier
        // failed fetches and a success here report 2.
        listener.onCount(ProductSaver.failedCount);
    }

    /**
     * Runs the fetch on an io thread and delivers onPostExecute on the main thread, so the
     * listener may update views.
     */
    public void execute() {
        Single.fromCallable(() -> runInBackground())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onPostExecute(result));
    }
}
