package indiastores;

import android.content.Context;

import app.scraper.CountCallback;
import app.scraper.SearchResultScraper;

/**
 * Scrapes one SnapDeal search page (https://www.snapdeal.com/search?keyword=...). Each result is a
 * div.snapdeal-result holding .name, .price ("₹1,299"), .old-price, img.image (src), a.link (href)
 * and .rating ("4.5"). Prices stay in the local currency as shown.
 */
public class SnapDealScraper extends SearchResultScraper {

    public SnapDealScraper(Context context, String url, String category, int storeId, String storeName
            , String userAgent, int maxResults, CountCallback listener) {
        // The selector picks this store's result blocks, and false stops any rewriting of the
        // rupee prices they carry.
        super(url, category, storeId, storeName, userAgent, maxResults, listener, "div.snapdeal-result", false);
    }
}
