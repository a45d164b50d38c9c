package usstores;

import android.content.Context;

import app.scraper.CountCallback;
import app.scraper.SearchResultScraper;

/**
 * Scrapes one Walmart search page (https://www.walmart.com/search?q=...). Each result is a
 * div.walmart-result holding .name, .price ("$12.99"), .old-price, img.image (src), a.link (href)
 * and .rating ("4.5"). Dollar prices are rewritten to "US $".
 */
public class WalmartScraper extends SearchResultScraper {

    public WalmartScraper(Context context, String url, String category, int storeId, String storeName
            , String userAgent, int maxResults, CountCallback listener) {
        // true turns "$12.99" into "US $12.99", matching the other dollar stores.
        super(url, category, storeId, storeName, userAgent, maxResults, listener, "div.walmart-result", true);
    }
}
