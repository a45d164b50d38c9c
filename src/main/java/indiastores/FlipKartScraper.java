package indiastores;

import android.content.Context;

import app.scraper.CountCallback;
import app.scraper.SearchResultScraper;

/**
 * Scrapes one FlipKart search page (https://www.flipkart.com/search?q=...). Each result is a
 * div.flipkart-result holding .name, .price ("₹1,299"), .old-price, img.image (src), a.link (href)
 * and .rating ("4.5"). Prices stay in the local currency as shown.
 */
public class FlipKartScraper extends SearchResultScraper {

    public FlipKartScraper(Context context, String url, String category, int storeId, String storeName
            , String userAgent, int maxResults, CountCallback listener) {
        // Only the result selector differs between stores; false leaves the rupee prices exactly
        // as the page shows them.
        super(url, category, storeId, storeName, userAgent, maxResults, listener, "div.flipkart-result", false);
    }
}
