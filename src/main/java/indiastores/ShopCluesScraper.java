package indiastores;

import android.content.Context;

import app.scraper.CountCallback;
import app.scraper.SearchResultScraper;

/**
 * Scrapes one ShopClues search page (https://bazaar.shopclues.com/search?q=...). Each result is a
 * div.shopclues-result holding .name, .price ("₹1,299"), .old-price, img.image (src), a.link (href)
 * and .rating ("4.5"). Prices stay in the local currency as shown.
 */
public class ShopCluesScraper extends SearchResultScraper {

    public ShopCluesScraper(Context context, String url, String category, int storeId, String storeName
            , String userAgent, int maxResults, CountCallback listener) {
        // Only the result selector is store-specific; false keeps the rupee prices, with their
        // comma grouping, as shown.
        super(url, category, storeId, storeName, userAgent, maxResults, listener, "div.shopclues-result", false);
    }
}
