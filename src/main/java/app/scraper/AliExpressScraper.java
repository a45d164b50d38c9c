/*
 * Turns one AliExpress search page into saved Product records. execute runs doInBackground on an
 * RxJava io thread. That method fetches the page through DocumentFetcher, slices the embedded
 * "mods" JSON out of the HTML, maps each entry to a Product and hands accepted ones to
 * ProductSaver. notifyFinished then runs on the main thread: it reads the stored document, adds a
 * failed fetch to the shared static ProductSaver.failedCount and reports that total to the
 * listener.
 */
package app.scraper;

import android.util.Log;

import com.calrelia.smartwatchshopping.data.model.Product;
import com.calrelia.smartwatchshopping.data.model.aliexpress.AliExpressProductV2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.shopping.DocumentFetcher;
import app.shopping.ProductSaver;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.jsoup.nodes.Document;

/**
 * Scrapes one AliExpress search page: the product JSON is cut out of the page HTML and parsed with
 * Gson. Each call to execute runs one fetch and reports to the listener on the main thread.
 */
public class AliExpressScraper {

    private final String url;
    private final int storeId;
    private final String storeName;
    private final String userAgent;
    private String category;
    /**
     * Upper bound on accepted products per run; items rejected by the filter do not count toward
     * it.
     */
    private int maxResults;
    /**
     * Written by doInBackground on the io thread and read by notifyFinished on the main thread;
     * null there means the fetch failed.
     */
    private org.jsoup.nodes.Document doc;
    private final CountCallback listener;

    public AliExpressScraper(String url, String category, int storeId, String storeName,
                             String userAgent, int maxResults, CountCallback listener) {
        this.url = url;
        this.category = category;
        this.storeId = storeId;
        this.storeName = storeName;
        this.userAgent = userAgent;
        this.maxResults = maxResults;
        this.listener = listener;
    }

    private void doInBackground() {
        Log.i("myDebug", "doInBackground AliExpress");
        Document doc = null;
        try {
            doc = DocumentFetcher.fetchDocument(url, userAgent);
            // Stored before the null check, so a failed fetch leaves the field null and
            // notifyFinished counts it as a failure.
            this.doc = doc;
            if (doc == null) {
                Log.i("myDebug", "doc is null: " + url);
                return;
            }
            String response = null;
            try {
                response = doc.outerHtml();
                // Drops everything before the "mods": key. If the key is missing, indexOf gives
                // -1, substring throws, and the outer catch ends the run with nothing saved.
                String subString = response.substring(response.indexOf("\"mods\":"));
                try {
                    // Cuts at the field that follows the product block and strips the key, e.g.
                    // "mods":{"itemList":{...}},"resultCount":5 becomes {"itemList":{...}}. A
                    // missing marker makes substring throw, which selects the fallbacks.
                    subString = subString.substring(0, subString.indexOf(",\"resultCount\"")).trim();
                    subString = subString.replace("\"mods\":", "");
                } catch (Exception e) {
                    // Fall back to other markers that end the JSON block
                    try {
                        // The -1 drops the character just before "refineCategory", such as a
                        // separating comma. If this marker is absent too, the index becomes -2,
                        // substring throws, and the "_cost" marker is tried last.
                        subString = subString.substring(0, subString.indexOf("\"refineCategory\"") - 1).replace("\"items\":", "");
                    } catch (Exception fallbackError) {
                        subString = subString.substring(0, subString.indexOf("\"_cost\"") - 1).replace("\"mods\":", "");
                    }
                }

                // Gson returns null for empty input, handled next; malformed JSON throws into the
                // outer catch before any product is saved.
                AliExpressProductV2 aliExpressProducts = new Gson().fromJson(subString, new TypeToken<AliExpressProductV2>() {
                }.getType());
                if (aliExpressProducts == null)
                    return;
                int count = 0;
                for (AliExpressProductV2.Content content : aliExpressProducts.getItemList().content) {
                    Product product = new Product();

                    String productName = content.getTitle() != null ? content.getTitle().getDisplayTitle() : "";

                    if (!content.getPrices().getSalePrice().getFormattedPrice().equals("")) {
                        String productPrice = content.getPrices().getSalePrice().getFormattedPrice();
                        // A price range keeps its first part, e.g. "US $12.50 - 30.00" becomes "US
                        // $12.50".
                        String[] liste = productPrice.split(" - ");
                        if (liste.length > 1)
                            productPrice = liste[0];
                        if (productPrice == null) {
                            productPrice = "";
                        }
                        product.setPrice(productPrice);
                    }

                    float productRating = content.getEvaluation() != null ? (float) content.getEvaluation().getStarRating() : 0;
                    String productRatingCount = "";
                    // A missing image gives "https:;;", which the filter rejects.
                    String productImageUrl = "https:" + (content.getImage() != null ? content.getImage().getImgUrl() : "") + ";;";
                    String productUrl = "https://aliexpress.com/item/" + content.getProductId() + ".html";
                    // A discount of 25 becomes "25%"; zero gives an empty string.
                    String discountPercent = (content.getPrices() != null) && content.getPrices().getSalePrice().getMinPriceDiscount() != 0
                            ? content.getPrices().getSalePrice().getMinPriceDiscount() + "%"
                            : "";

                    String strikePrice = content.getPrices().getOriginalPrice() != null
                            ? content.getPrices().getOriginalPrice().getFormattedPrice()
                            : "";


                    product.setName(productName);
                    product.setRating(productRating);
                    product.setRatingCount(productRatingCount);
                    product.setPictureListUrl(productImageUrl);
                    product.setProductUrl(productUrl);
                    product.setDiscount(discountPercent);
                    product.setOldPrice(strikePrice);
                    product.setIdStore(storeId);
                    product.setStore(storeName);

                    // Accepts a product only when it has a name, price, image and id and its
                    // lower-cased name contains none of the listed words. contains matches
                    // substrings, so "male" also rejects names containing "female".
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
                            && !product.getPictureListUrl().equals("https:;;")
                            && !product.getPictureListUrl().equals(";;")
                            && !product.getProductUrl().equals("https://aliexpress.com/item/.html")
                    ) {
                        // Only accepted products are counted. With maxResults 3 the run returns
                        // after the third accepted item; a maxResults of 0 or less still saves one
                        // first.
                        count++;
                        ProductSaver.addProduct(product, category);
                        if (count >= maxResults) {
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                try {
                    // Messages containing "length" or "index", as substring range errors from the
                    // slicing usually do, are kept out of the log.
                    if (e.getMessage() != null)
                        if (!e.getMessage().contains("length") && !e.getMessage().contains("index"))
                            Log.e("exception: ", e.getMessage());
                } catch (Exception logError) {
                    Log.e("exception: ", logError.getMessage());
                }
            }

        } catch (Exception e) {
            Log.e("exception: ", e.getMessage());
        }
    }

    /**
     * Catches whatever doInBackground lets through so the Single always emits; onPostExecute
     * ignores the returned false.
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
     * A page that was fetched but yielded no products does not raise failedCount; only a null
     * document does.
     */
    private void notifyFinished() {
        Log.i("myDebug", "onPostExecute AliExpress");
        if (doc == null) {
            ProductSaver.failedCount++;
        }
        listener.onCount(ProductSaver.failedCount);
    }

    /**
     * Each call starts a new background run. The Disposable from subscribe is not kept, so a run
     * cannot be cancelled from here.
     */
    public void execute() {
        Single.fromCallable(() -> runInBackground())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onPostExecute(result));
    }
}
