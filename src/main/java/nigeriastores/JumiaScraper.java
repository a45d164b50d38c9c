package nigeriastores;

import android.content.Context;

import app.scraper.CountCallback;
import app.scraper.SearchResultScraper;

/**
 * Scrapes one Jumia search page (https://www.jumia.com.ng/catalog/?q=...). Each result is a
 * div.jumia-result holding .name, .price ("₦ 12,500"), .old-price, img.image (src), a.link (href)
 * and .rating ("4.5"). Prices stay in the local currency as shown.
 */
public class JumiaScraper extends SearchResultScraper {

    public JumiaScraper(Context context, String url, String category, int storeId, String storeName
            , String userAgent, int maxResults, CountCallback listener) {
        // Only the selector is store-specific; false keeps the naira prices, including the space
        // after the sign, as shown.
        super(url, category, storeId, storeName, userAgent, maxResults, listener, "div.jumia-result", false);
    }
}
