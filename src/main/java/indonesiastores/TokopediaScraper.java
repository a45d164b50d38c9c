package indonesiastores;

import android.content.Context;

import app.scraper.CountCallback;
import app.scraper.SearchResultScraper;

/**
 * Scrapes the search page SearchPresenterImpl hands it for Tokopedia, a bukalapak.com product search
 * (https://www.bukalapak.com/products?...&search%5Bkeywords%5D=...). Each result is a
 * div.tokopedia-result holding .name, .price ("Rp150.000"), .old-price, img.image (src), a.link (href)
 * and .rating ("4.5"). Prices stay in the local currency as shown.
 */
public class TokopediaScraper extends SearchResultScraper {

    public TokopediaScraper(Context context, String url, String category, int storeId, String storeName
            , String userAgent, int maxResults, CountCallback listener) {
        // The selector matches the page's result blocks, and false keeps prices like "Rp150.000",
        // with their dot grouping, unchanged.
        super(url, category, storeId, storeName, userAgent, maxResults, listener, "div.tokopedia-result", false);
    }
}
