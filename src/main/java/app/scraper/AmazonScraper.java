/*
 * Scrapes an Amazon search result page with jsoup CSS selectors and saves each qualifying item
 * through ProductSaver. execute runs doInBackground on an RxJava io thread. That method fetches
 * the page, finds the result container, tries several item selectors in turn and reads name,
 * price, rating, review count, image and link from each item. The device country, mapped through
 * buildBaseUrl, chooses the price format and completes relative links. Each field read has its own
 * catch, so a broken element leaves only that value empty or at its default. notifyFinished then
 * reports the shared failure count on the main thread.
 */
package app.scraper;

import android.content.Context;
import android.util.Log;

import com.calrelia.smartwatchshopping.data.model.Product;

import app.shopping.DocumentFetcher;
import app.shopping.ProductSaver;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Each instance scrapes one page for one category; the store id and name are copied onto every
 * saved Product.
 */
public class AmazonScraper {

    private String url;
    private final int storeId;
    private final String storeName;
    private final String userAgent;
    private String category;
    private int maxResults;
    /**
     * Used only to look up the device country for the domain choice.
     */
    private final Context context;
    private org.jsoup.nodes.Document doc;
    private final CountCallback listener;

    public AmazonScraper(Context context, String url, String category, int storeId, String storeName
            , String userAgent, int maxResults, CountCallback listener) {
        this.context = context;
        this.url = url;
        this.category = category;
        this.storeId = storeId;
        this.storeName = storeName;
        this.userAgent = userAgent;
        this.maxResults = maxResults;
        this.listener = listener;
    }

    private String buildBaseUrl(String region) {
        String baseUrl = "https://www.amazon.com";

        switch (region) {
            case "AE":
                baseUrl = "https://www.amazon.ae";
                break;
            case "AU":
                baseUrl = "https://www.amazon.com.au";
                break;
            case "BR":
                baseUrl = "https://www.amazon.com.br";
                break;
            case "CA":
                baseUrl = "https://www.amazon.ca";
                break;
            case "CN":
                baseUrl = "https://www.amazon.cn";
                break;
            case "DE":
                baseUrl = "https://www.amazon.de";
                break;
            case "EG":
                baseUrl = "https://www.amazon.eg";
                break;
            case "ES":
                baseUrl = "https://www.amazon.es";
                break;
            case "FR":
                baseUrl = "https://www.amazon.fr";
                break;
            case "IN":
                baseUrl = "https://www.amazon.in";
                break;
            case "IT":
                baseUrl = "https://www.amazon.it";
                break;
            case "JP":
                baseUrl = "https://www.amazon.co.jp";
                break;
            case "MX":
                baseUrl = "https://www.amazon.com.mx";
                break;
            case "NL":
                baseUrl = "https://www.amazon.nl";
                break;
            case "PL":
                baseUrl = "https://www.amazon.pl";
                break;
            case "SA":
                baseUrl = "https://www.amazon.sa";
                break;
            case "SE":
                baseUrl = "https://www.amazon.se";
                break;
            case "SG":
                baseUrl = "https://www.amazon.sg";
                break;
            case "TR":
                baseUrl = "https://www.amazon.com.tr";
                break;
        }

        return baseUrl;
    }


    private void doInBackground() {
        Log.i("myDebug", "doInBackground Amazon");
        org.jsoup.nodes.Document doc = null;
        try {

            doc = DocumentFetcher.fetchDocument(url, userAgent);
            // Stored before the null check, so a failed fetch leaves the field null and
            // notifyFinished counts it as a failure.
            this.doc = doc;
            if (doc == null) {
                Log.i("myDebug", "doc is null: " + url);
                return;
            }

            Element div = null;
            try {
                // [class=...] compares the whole class attribute, so an added or reordered class
                // makes this miss. first() then returns null, the div.select call throws, and li
                // stays empty, so no products are saved.
                div = doc.select("div[class=s-main-slot s-result-list s-search-results sg-row]").first();
                Elements li = new Elements();
                try {
                    li = div.select("div[data-component-type=s-search-result]");
                    // The item selectors are tried in order until one matches anything.
                    if (li.size() == 0) {
                        li = div.select("div[class=s-result-item s-asin sg-col-0-of-12 sg-col-16-of-20 sg-col sg-col-12-of-16]");
                    }
                    if (li.size() == 0) {
                        li = div.select("div[class=sg-col-4-of-12 s-result-item s-asin sg-col-4-of-16 sg-col sg-col-4-of-20]");
                    }
                    if (li.size() == 0) {
                        // jsoup's select includes the element it is called on, so this last
                        // fallback can return the container itself as a single item.
                        li = div.select("div[class=s-main-slot s-result-list s-search-results sg-row]");
                    }
                } catch (Exception e) {
                    Log.e("exception: ", e.getMessage());
                }
                int count = 0;
                for (Element el : li) {
                    Product product = new Product();

                    String name = "";
                    try {
                        // text() joins every matching span; the second class is tried only when
                        // the first gives nothing.
                        name = el.select("span[class=a-size-medium a-color-base a-text-normal]").text();
                        if (name.equals("")) {
                            name = el.select("span[class=a-size-base-plus a-color-base a-text-normal]").text();
                        }
                    } catch (Exception e) {
                        Log.e("exception: ", e.getMessage());
                    }
                    String price = "";
                    try {
                        price = el.select("span[class=a-offscreen]").text();
                        if (!price.equals("")) {
                            // text() joins several a-offscreen prices with spaces, e.g. "$19.99
                            // $24.99" keeps "$19.99". A price written with a space, such as "19,99
                            // €", also loses the part after the space.
                            String[] liste = price.split(" ");
                            if (liste.length > 1)
                                price = liste[0];

                            // On amazon.com, whose prices are US dollars, "$" is rewritten to "US $"
                            // to match the price format used by the other stores. Other Amazon
                            // sites keep their own "$" prices, e.g. "R$" in Brazil or CAD in Canada.
                            if (buildBaseUrl(DocumentFetcher.getCountry(context)).equals("https://www.amazon.com")) {
                                // The country is looked up again for every item.
                                price = price.replace("$", "US $");
                            }

                        }
                    } catch (Exception e) {
                        Log.e("exception: ", e.getMessage());
                    }

                    // Default used when the rating text is missing or cannot be parsed.
                    float rating = 4;
                    try {
                        String textRating = el.select("span[class=a-icon-alt]").text();
                        // The first three characters are read as the rating, with a decimal comma
                        // turned into a point. For example, "4,5 von 5 Sternen" gives 4.5 and "4.3
                        // out of 5 stars" gives 4.3. Non-numeric text throws
                        // NumberFormatException, which is caught, and the rating stays 4.
                        if (!textRating.equals("") && textRating.length() >= 3)
                            rating = Float.valueOf(textRating.substring(0, 3).replace(",", "."));
                    } catch (Exception e) {
                        Log.e("exception: ", e.getMessage());
                    }

                    String ratingCount = "";
                    try {
                        // Kept as the raw text of all matching spans, with no number parsing.
                        ratingCount = el.select("span[class=a-size-base]").text();
                    } catch (Exception e) {
                        Log.e("myDebug", "productRatingCount: " + e.getMessage());
                    }

                    String pictureURL = "";
                    try {
                        // attr returns an empty string when nothing matches, so a missing image
                        // gives ";;" and the second class is tried.
                        pictureURL = el.select("img[class=s-image]").attr("src") + ";;";
                        if (pictureURL.equals(";;")) {
                            pictureURL = el.select("img[class=s-image s-image-optimized-rendering]").attr("src") + ";;";
                        }
                    } catch (Exception e) {
                        // If the first lookup threw, the second class is still tried before the
                        // error is logged.
                        try {
                            pictureURL = el.select("img[class=s-image s-image-optimized-rendering]").attr("src") + ";;";
                        } catch (Exception retryError) {
                            Log.e("exception1: ", retryError.getMessage());
                        }
                        Log.e("exception2: ", e.getMessage());
                    }

                    // The url field is reused to hold the product link
                    try {
                        // This overwrites the field url, which fetchDocument used for the search
                        // page. After one item is processed, the field no longer holds the search
                        // URL, so a repeated execute would fetch the last item's link instead.
                        url = el.select("a[class=a-link-normal a-text-normal]").attr("href");
                        // The second anchor class is tried when the first gives an empty href.
                        if (url.equals("")) {
                            url = el.select("a[class=a-link-normal s-no-outline]").attr("href");
                        }
                        if (!url.equals("")) {
                            // The href is site-relative, so the domain is prefixed based on the
                            // device country code.
                            url = buildBaseUrl(DocumentFetcher.getCountry(context)) + url;
                        }
                    } catch (Exception e) {
                        Log.e("exception: ", e.getMessage());
                    }

                    product.setName(name);
                    product.setPrice(price);
                    product.setRating(rating);
                    product.setRatingCount(ratingCount);
                    product.setPictureListUrl(pictureURL);
                    product.setProductUrl(url);
                    // Discount and old price are not read from Amazon results and are stored
                    // empty.
                    product.setDiscount("");
                    product.setOldPrice("");
                    product.setIdStore(storeId);
                    product.setStore(storeName);


                    // Accepts an item only when it has a name, price, image and link and its
                    // lower-cased name contains none of the excluded words, which here include
                    // "gay" and "rainbow". Substring matching means "male" also excludes "female".
                    // A picture value of ";;" means no image was found, and "" means both lookups
                    // threw.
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
                            && !product.getPictureListUrl().equals("")
                            && !product.getPictureListUrl().equals(";;")
                            && !product.getProductUrl().equals("")
                    ) {
                        // Only accepted items are counted; with maxResults 5 the run returns after
                        // the fifth one.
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
     * Only a null document raises the shared failedCount; a fetched page that yielded no products
     * does not.
     */
    private void notifyFinished() {
        Log.i("myDebug", "onPostExecute Amazon");
        if (doc == null) {
            ProductSaver.failedCount++;
        }
        listener.onCount(ProductSaver.failedCount);
    }

    /**
     * Each call starts a new background run on the io scheduler, with the result delivered on the
     * main thread. The Disposable is not kept, so a run cannot be cancelled here.
     */
    public void execute() {
        Single.fromCallable(() -> runInBackground())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onPostExecute(result));
    }
}
