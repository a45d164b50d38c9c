/*
 * Scrapes a BangGood listing page whose products are li entries under a goodlist list, saving each
 * qualifying one through ProductSaver. execute runs doInBackground on an RxJava io thread, then
 * notifyFinished on the main thread adds a failed fetch to the shared ProductSaver.failedCount and
 * reports the total to the listener. Each field read has its own catch, so one bad entry only
 * leaves that value empty.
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
import org.jsoup.select.Elements;

public class BangGoodScraper {

    private String url;
    private final int storeId;
    private final String storeName;
    private final String userAgent;
    private String category;
    private int maxResults;
    /**
     * Written on the io thread and read by notifyFinished; null there means the fetch failed.
     */
    private org.jsoup.nodes.Document doc;
    private final CountCallback listener;

    public BangGoodScraper(String url, String category, int storeId, String storeName
            , String userAgent, int maxResults, CountCallback listener) {
        this.url = url;
        this.category = category;
        this.storeId = storeId;
        this.storeName = storeName;
        this.userAgent = userAgent;
        this.maxResults = maxResults;
        this.listener = listener;
    }


    private void doInBackground() {
        Log.i("myDebug", "doInBackground BangGood");
        org.jsoup.nodes.Document doc = null;
        try {
            doc = DocumentFetcher.fetchDocument(url, userAgent);
            this.doc = doc;
            if (doc == null) {
                Log.i("myDebug", "doc is null: " + url);
                return;
            }
            Element div = null;
            try {
                // The whole class attribute must be exactly "goodlist cf". Without a match first()
                // is null, the select throws, and li stays empty, so nothing is saved.
                div = doc.select("ul[class=goodlist cf]").first();
                Elements li = new Elements();
                try {
                    // Every li below the list, at any depth, becomes a candidate item.
                    li = div.select("li");
                } catch (Exception e) {
                    Log.e("exception: ", e.getMessage());
                }
                int count = 0;
                for (Element el : li) {
                    Product product = new Product();

                    String name = "";
                    try {
                        name = el.select("a[class=title]").text();
                    } catch (Exception e) {
                        Log.e("exception: ", e.getMessage());
                    }
                    String price = "";
                    try {
                        // Rewritten to the "US $" form, e.g. "US$25.99" becomes "US $25.99".
                        // text() joins several matches with spaces, and no split is applied here.
                        price = el.select("span[class=price notranslate]").text();
                        if (!price.equals("")) {
                            price = price.replace("US$", "US $");
                        }
                    } catch (Exception e) {
                        Log.e("exception: ", e.getMessage());
                    }

                    // No rating is read from the page; each product gets a fixed 4.
                    float rating = 4;

                    String ratingCount = "";
                    try {
                        // Review text such as "128 reviews" is reduced to "128". jsoup's text()
                        // returns an empty string rather than null when nothing matches.
                        ratingCount = el.select("a[class=review]").text();
                        if (ratingCount != null) {
                            ratingCount = ratingCount.replace(" reviews", "");
                        }
                    } catch (Exception e) {
                        Log.i("myDebug", "productRatingCount" + e.getMessage());
                    }

                    String pictureURL = "";
                    try {
                        // The image URL comes from data-src; a missing attribute gives ";;", which
                        // the filter rejects.
                        pictureURL = el.select("img[class=lazy]").attr("data-src") + ";;";
                    } catch (Exception e) {
                        Log.e("exception: ", e.getMessage());
                    }

                    // The url field is reused to hold the product link
                    try {
                        // This overwrites the field url, so after one item a later execute would
                        // fetch this product link instead of the listing page.
                        url = el.select("a[class=title]").attr("href");
                    } catch (Exception e) {
                        Log.e("exception: ", e.getMessage());
                    }

                    product.setName(name);
                    product.setPrice(price);
                    product.setRating(rating);
                    product.setRatingCount(ratingCount);
                    product.setPictureListUrl(pictureURL);
                    product.setProductUrl(url);
                    // Discount and old price are always stored empty.
                    product.setDiscount("");
                    product.setOldPrice("");
                    product.setIdStore(storeId);
                    product.setStore(storeName);


                    // Rejects names containing any listed word and products lacking a name, price,
                    // image or link; "male" also matches "female".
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
                        // Only accepted products are counted; the run returns once maxResults of
                        // them are saved, and saves one even when maxResults is 0 or less.
                        count++;
                        ProductSaver.addProduct(product, category);
                        if (count >= maxResults) {
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("exception: ", e.getMessage());
            }
        } catch (Exception e) {
            Log.e("exception: ", e.getMessage());
        }
    }

    /**
     * Catches whatever doInBackground lets through so the Single always emits; the returned false
     * is unused.
     */
    private Boolean runInBackground() throws Exception {
        try {
            doInBackground();
        } catch (Exception exception) {
            Log.i("myDebug", "Exception: " + exception.getMessage());
        }
        return false;
    }

    private void onPostExecute(Boolean result) {
        notifyFinished();
    }


    /**
     * Only a null document raises the shared failedCount; a page with no usable entries does not.
     */
    private void notifyFinished() {
        Log.i("myDebug", "onPostExecute BangGood");
        if (doc == null) {
            ProductSaver.failedCount++;
        }
        listener.onCount(ProductSaver.failedCount);
    }

    /**
     * Each call starts a new background run, with the result delivered on the main thread.
     */
    public void execute() {
        Single.fromCallable(() -> runInBackground())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onPostExecute(result));
    }
}
