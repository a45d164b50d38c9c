package brazilstores;

import android.content.Context;

import app.scraper.CountCallback;
import app.scraper.SearchResultScraper;

/**
 * Scrapes one MercadoLivre search page (https://lista.mercadolivre.com.br/...). Each result is a
 * div.mercadolivre-result holding .name, .price ("R$ 199"), .old-price, img.image (src), a.link (href)
 * and .rating ("4.5"). Prices stay in the local currency as shown.
 */
public class MercadoLivreScraper extends SearchResultScraper {

    /**
     * false leaves prices such as "R$ 199" as shown. With true, they would read "RUS $ 199".
     */
    public MercadoLivreScraper(Context context, String url, String category, int storeId, String storeName
            , String userAgent, int maxResults, CountCallback listener) {
        super(url, category, storeId, storeName, userAgent, maxResults, listener, "div.mercadolivre-result", false);
    }
}
