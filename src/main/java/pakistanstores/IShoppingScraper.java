package pakistanstores;

import android.content.Context;

import app.scraper.CountCallback;
import app.scraper.SearchResultScraper;

/**
 * Scrapes one IShopping search page (https://www.ishopping.pk/catalogsearch/result/?q=...). Each result is a
 * div.ishopping-result holding .name, .price ("Rs 5,999"), .old-price, img.image (src), a.link (href)
 * and .rating ("4.5"). Prices stay in the local currency as shown.
 */
public class IShoppingScraper extends SearchResultScraper {

    public IShoppingScraper(Context context, String url, String category, int storeId, String storeName
            , String userAgent, int maxResults, CountCallback listener) {
        // The selector picks the result blocks; false keeps the rupee prices, such as "Rs 5,999",
        // as shown.
        super(url, category, storeId, storeName, userAgent, maxResults, listener, "div.ishopping-result", false);
    }
}
