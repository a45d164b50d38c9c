/*
 * Runs one product search across many store scrapers, then filters the collected products for the
 * view. The constructor fills the repository and preferences through the application's injection
 * component. search then clears ProductSaver's displayed list, builds each store's search URL from
 * the query, and starts a scraper for every store saved in preferences. Four regional stores start
 * only in their own country. Each scraper gets a callback taking a count, and message 2 goes to
 * the view once a count reaches the number of stores started. filterProducts later works on
 * ProductSaver's displayed products, dropping those that break the FilterObject's rules and
 * showing the rest shuffled, or message 3.
 */
package app.searchui;

import presenter.AbstractPresenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.calrelia.smartwatchshopping.ConApplication;
import com.calrelia.smartwatchshopping.data.model.FilterObject;
import com.calrelia.smartwatchshopping.data.model.Product;
import com.calrelia.smartwatchshopping.data.model.Store;

import app.scraper.AliExpressScraper;
import app.scraper.AmazonScraper;
import app.scraper.BangGoodScraper;
import app.scraper.EbaySearchParser;
import app.scraper.GearBestSearchParser;

import brazilstores.MercadoLivreScraper;
import indiastores.FlipKartScraper;
import indiastores.ShopCluesScraper;
import indiastores.SnapDealScraper;
import indonesiastores.TokopediaScraper;
import nigeriastores.JumiaScraper;
import pakistanstores.IShoppingScraper;
import usstores.EtsyScraper;
import usstores.WalmartScraper;

import app.shopping.DocumentFetcher;
import app.shopping.ProductSaver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import repository.OfferHolder;

public class SearchPresenterImpl extends AbstractPresenter<SearchView2> implements  SearchPresenter {

    /**
     * Both injected fields are set by the inject call in the constructor, so they stay null until
     * it returns; search and getMaxProducts read preferences.
     */
    @Inject OfferHolder repository;
    @Inject SharedPreferences preferences;
    /**
     * The same Context given to the super constructor, kept for the country lookups and for the
     * scrapers that take a Context.
     */
    Context context;
    /**
     * context must be an Activity whose Application is a ConApplication; otherwise the casts
     * before inject throw ClassCastException and no field gets set.
     */
    public SearchPresenterImpl(SearchView2 view, Context context) {
        super(view, context);
        this.context=context;
        ((ConApplication) ((Activity) context).getApplication()).getAppComponent().inject(this);

    }
    /**
     * All the report methods share one rule. Message 2 is shown once a store's count reaches size,
     * the number of saved stores that the search started.
     */
    private void reportIShoppingCount(int size,int count) {
        // When size is 0 the first callback already shows message 2, and because the test is >=
        // every later callback shows it again.
        if (count >= size) {
            view.showMessage(2);
        }
    }
    private void reportJumiaCount(int size,int count) {
        if (count >= size) {
            view.showMessage(2);
        }
    }
    private void reportAliExpressCount(int size,int count) {
        if (count >= size) {
            view.showMessage(2);
            // The log line sits inside the threshold branch, so counts below size leave no trace
            // in the log.
            Log.i("myDebug", "ExtractProductsAliExpressAsyncTaskLiveDataRxJava: "+count);
        }

    }
    private void reportBangGoodCount(int size,int count) {
        if (count >= size) {
            view.showMessage(2);
            Log.i("myDebug", "ExtractProductsBangGoodAsyncTaskLiveDataRxJava: "+count);
        }

    }
    private void reportGearBestCount(int size,int count) {
        if (count >= size) {
            view.showMessage(2);
            Log.i("myDebug", "ExtractProductsGearBestAsyncTaskLiveDataRxJava: "+count);
        }

    }
    private void reportWalmartCount(int size,int count) {
        if (count >= size) {
            view.showMessage(2);
            Log.i("myDebug", "ExtractProductsWalmartAsyncTaskLiveDataRxJava: "+count);
        }

    }
    private void reportEtsyCount(int size,int count) {
        if (count >= size) {
            view.showMessage(2);
            Log.i("myDebug", "ExtractProductsEtsyAsyncTaskLiveDataRxJava: "+count);
        }

    }
    private void reportShopCluesCount(int size,int count) {
        if (count >= size) {
            view.showMessage(2);
        }
    }
    private void reportSnapDealCount(int size,int count) {
        if (count >= size) {
            view.showMessage(2);
        }
    }
    private void reportFlipKartCount(int size,int count) {
        if (count >= size) {
            view.showMessage(2);
        }
    }
    /**
     * Returns a search URL prefix that ends in the query parameter, so search appends the
     * plus-joined term straight after it. Codes not listed, such as "GB" or lowercase "de", fall
     * to the default host. A null code throws NullPointerException, as any switch on a null String
     * does.
     */
    private String amazonSearchUrl(String countryCode){
        switch (countryCode){
            case "AE":
                return "https://www.amazon.ae/s?k=";
            case "AU":
                return "https://www.amazon.com.au/s?k=";
            case "BR":
                return "https://www.amazon.com.br/s?k=";
            case "CA":
                return "https://www.amazon.ca/s?k=";
            case "CN":
                return "https://www.amazon.cn/s?k=";
            case "DE":
                return "https://www.amazon.de/s?k=";
            case "EG":
                return "https://www.amazon.eg/s?k=";
            case "ES":
                return "https://www.amazon.es/s?k=";
            case "FR":
                return "https://www.amazon.fr/s?k=";
            case "IN":
                return "https://www.amazon.in/s?k=";
            case "IT":
                return "https://www.amazon.it/s?k=";
            case "JP":
                return "https://www.amazon.co.jp/s?k=";
            case "MX":
                return "https://www.amazon.com.mx/s?k=";
            case "NL":
                return "https://www.amazon.nl/s?k=";
            case "PL":
                return "https://www.amazon.pl/s?k=";
            case "SA":
                return "https://www.amazon.sa/s?k=";
            case "SE":
                return "https://www.amazon.se/s?k=";
            case "SG":
                return "https://www.amazon.sg/s?k=";
            case "TR":
                return "https://www.amazon.com.tr/s?k=";
            default:
                return "https://www.amazon.com/s?k=";
        }
    }
    /**
     * Same scheme as amazonSearchUrl: search appends the term and then one more fixed parameter.
     * Unlisted codes, for example "US" or "IN", get the default host.
     */
    private String ebaySearchUrl(String countryCode){
        switch (countryCode){
            case "AT":
                return "https://www.ebay.at/sch/i.html?_nkw=";
            case "AU":
                return "https://www.ebay.com.au/sch/i.html?_nkw=";
            case "BE":
                return "https://www.benl.ebay.be/sch/i.html?_nkw=";
            case "CA":
                return "https://www.ebay.ca/sch/i.html?_nkw=";
            case "CH":
                return "https://www.ebay.ch/sch/i.html?_nkw=";
            case "DE":
                return "https://www.ebay.de/sch/i.html?_nkw=";
            case "ES":
                return "https://www.ebay.es/sch/i.html?_nkw=";
            case "FR":
                return "https://www.ebay.fr/sch/i.html?_nkw=";
            case "IE":
                return "https://www.ebay.ie/sch/i.html?_nkw=";
            case "IT":
                return "https://www.ebay.it/sch/i.html?_nkw=";
            case "NL":
                return "https://www.ebay.nl/sch/i.html?_nkw=";
            case "GB":
                return "https://www.ebay.co.uk/sch/i.html?_nkw=";
            default:
                return "https://www.ebay.com/sch/i.html?_nkw=";
        }
    }
    /**
     * Matches the store name ignoring case, and the first match wins. It returns 0 when no saved
     * store has that name, or no stores are saved yet.
     */
    private int getMaxProducts(SharedPreferences preferences,String store){
        // Reloads the list from preferences on each call, and search calls it once for every
        // scraper it builds.
        List<Store> storeList=ProductSaver.loadStores(preferences);
        if (storeList==null) return 0;
        for (Store storeItem:storeList){
            // A saved store whose name is null makes equalsIgnoreCase throw here.
            if (storeItem.getName().equalsIgnoreCase(store)){
                return storeItem.getMaxProduct();
            }
        }
        return 0;
    }
    private void reportAmazonCount(int size,int count) {
        if (count >= size) {
            view.showMessage(2);
            Log.i("myDebug", "ExtractProductsAmazonAsyncTaskLiveDataRxJava: "+count);
        }

    }
    private void reportEbayUsCount(int size,int count) {
        if (count >= size) {
            view.showMessage(2);
            Log.i("myDebug", "ExtractProductsEbayUSAsyncTaskLiveDataRxJava: "+count);
        }
    }
    private void reportMercadoLivreCount(int size,int count) {
        if (count >= size) {
            view.showMessage(2);
        }
    }
    private void reportTokopediaCount(int size,int count) {
        if (count >= size) {
            view.showMessage(2);
        }
    }

    @Override
    public void search(String searchString) {

        // Turning loading off, nulling the displayed list and resetting ProductSaver all happen
        // before any scraper starts. Until the list is set again, filterProducts finds no
        // products.
        view.setLoading(false);
        ProductSaver.setDisplayedProducts(null);
        ProductSaver.reset();

        // Only spaces are rewritten, in the form each URL expects: "smart watch" becomes
        // smart+watch, smart-watch or smart%20watch. Other characters reach the URLs as typed. The
        // plus form also serves the AliExpress SearchText, GearBest, iShopping and Jumia URLs.
        String amazonString=searchString.replace(" ","+");
        String ebayString=searchString.replace(" ","+");
        final String aliString=searchString.replace(" ","-");
        final String bangGoodString=searchString.replace(" ","-");
        final String walmartString=searchString.replace(" ","-");
        final String etsyString=searchString.replace(" ","%20");
        final String shopCluesString=searchString.replace(" ","%20");
        final String snapDealString=searchString.replace(" ","%20");
        final String flipKartString=searchString.replace(" ","%20");
        String mercadoLivreString=searchString.replace(" ","-");
        String tokopediaString=searchString.replace(" ","%20");

        // This counts the saved stores that this search starts: a regional store runs only in its
        // own country. It is the threshold each report callback compares its count against.
        String country=DocumentFetcher.getCountry(context);
        int notStarted=0;
        // Worked example: with ten saved stores including MERCADOLIVRE and JUMIA and country "BR",
        // only JUMIA is counted here, so size becomes 9.
        if (!country.equals("BR") && ProductSaver.hasStore(preferences,"MERCADOLIVRE")) notStarted++;
        if (!country.equals("ID") && ProductSaver.hasStore(preferences,"TOKOPEDIA")) notStarted++;
        if (!country.equals("PK") && ProductSaver.hasStore(preferences,"ISHOPPING")) notStarted++;
        if (!country.equals("NG") && ProductSaver.hasStore(preferences,"JUMIA")) notStarted++;
        List<Store> stores=ProductSaver.loadStores(preferences);
        // A null store list counts as zero saved stores. size is final because every callback
        // lambda below captures it.
        final int size=(stores==null ? 0 : stores.size())-notStarted;

        // 1 start amazon

        AmazonScraper amazonScraper=new AmazonScraper(context,amazonSearchUrl(DocumentFetcher.getCountry(context))+amazonString
                ,searchString
                ,8
                ,"Amz_new"
                , ProductSaver.getCommonCodeParam().getUserAgent()
                ,getMaxProducts(preferences,"AMZ_NEW")
                ,(count)->reportAmazonCount(size,count));
        // Each scraper is built whether or not its store is saved, but execute() runs only when
        // hasStore finds it. hasStore uses the same key as the getMaxProducts lookup.
        if (ProductSaver.hasStore(preferences,"AMZ_NEW"))
            amazonScraper.execute();

        // end amazon

        // 2 start ebay

        EbaySearchParser ebaySearchParser=
                new EbaySearchParser(ebaySearchUrl(DocumentFetcher.getCountry(context))+ebayString+"&LH_ItemCondition=1000"
                        ,searchString
                        ,7
                        ,"Ebay"
                        ,ProductSaver.getCommonCodeParam().getUserAgent()
                        ,getMaxProducts(preferences,"EBAY")
                        ,(count)->reportEbayUsCount(size,count));
        // The host follows the device country just as for Amazon, and the term comes before the
        // fixed extra parameter.
        if (ProductSaver.hasStore(preferences,"EBAY"))
            ebaySearchParser.execute();

        // end ebay

        //4 start aliExpress

        AliExpressScraper aliExpressScraper=new AliExpressScraper(
                "https://www.aliexpress.com/w/wholesale-"+aliString+".html?catId=0&SearchText="+amazonString,
                searchString,2,"AliExpress"
                , ProductSaver.getCommonCodeParam().getUserAgent()
                ,getMaxProducts(preferences,"ALIEXPRESS")
                ,(count)->reportAliExpressCount(size,count));
        // The query appears twice in this URL, dash-joined in the path and plus-joined as
        // SearchText.
        if (ProductSaver.hasStore(preferences,"ALIEXPRESS"))
            aliExpressScraper.execute();

        //end aliExpress

        //5 start bangGood

        BangGoodScraper bangGoodScraper=new BangGoodScraper("https://usa.banggood.com/search/"+bangGoodString+".html"
                , searchString
                ,3,"banggood"
                , ProductSaver.getCommonCodeParam().getUserAgent()
                ,getMaxProducts(preferences,"BANGGOOD")
                ,(count)->reportBangGoodCount(size,count));
        // Fixed host with no country choice; the dash-joined term forms part of the path.
        if (ProductSaver.hasStore(preferences,"BANGGOOD"))
            bangGoodScraper.execute();

        // end bangGood

        //6 start GearBest

        GearBestSearchParser gearBestSearchParser=new GearBestSearchParser(
                "https://www.gearbest.com/search/?Keyword="+amazonString,searchString,4,"gearBest"
                , ProductSaver.getCommonCodeParam().getUserAgent()
                ,getMaxProducts(preferences,"GEARBEST")
                ,(count)->reportGearBestCount(size,count));
        // Uses the plus-joined term, as Amazon does.
        if (ProductSaver.hasStore(preferences,"GEARBEST"))
            gearBestSearchParser.execute();

        //end GearBest

        //7 start walmart

        WalmartScraper walmartScraper =new WalmartScraper(context,"https://www.walmart.com/search?q="+walmartString
                ,searchString
                ,22
                , "walmart"
                , ProductSaver.getCommonCodeParam().getUserAgent()
                ,getMaxProducts(preferences,"WALMART")
                ,(count)->reportWalmartCount(size,count));
        // Walmart and the stores after it take the Context as their first argument, as Amazon
        // does.
        if (ProductSaver.hasStore(preferences,"WALMART"))
            walmartScraper.execute();
        // end walmart

        // 8 start etsy

        EtsyScraper etsyProductExtractor =new EtsyScraper
                (
                        context,"https://www.etsy.com/search?q="+etsyString,searchString,26,"Etsy"
                        , ProductSaver.getCommonCodeParam().getUserAgent()
                        ,getMaxProducts(preferences,"ETSY")
                        ,(count)->reportEtsyCount(size,count));
        // Etsy gets the %20 form of the term.
        if (ProductSaver.hasStore(preferences,"ETSY"))
            etsyProductExtractor.execute();

        // end Etsy

        // 9      ShopClues
        ShopCluesScraper shopCluesProductExtractor =new ShopCluesScraper(

                context,"https://bazaar.shopclues.com/search?q="+shopCluesString,searchString,23,"Shop Clues"
                , ProductSaver.getCommonCodeParam().getUserAgent()
                ,getMaxProducts(preferences,"SHOP CLUES")
                ,(count)->reportShopCluesCount(size,count));
        // The lookup key "SHOP CLUES" contains a space, which must match the saved store name,
        // ignoring case, for the store to start.
        if (ProductSaver.hasStore(preferences,"SHOP CLUES"))
            shopCluesProductExtractor.execute();

        //   end      ShopClues

        //10    Snap Deal
        SnapDealScraper snapDealProductExtractor =new SnapDealScraper(context,"https://www.snapdeal.com/search?keyword="+snapDealString,searchString,24,"Snap Deal"
                , ProductSaver.getCommonCodeParam().getUserAgent()
                ,getMaxProducts(preferences,"SNAP DEAL")
                ,(count)->reportSnapDealCount(size,count));
        // Snap Deal also keys on a name with a space and uses the %20 term.
        if (ProductSaver.hasStore(preferences,"SNAP DEAL"))
            snapDealProductExtractor.execute();


        // 11 start FlipKart

        FlipKartScraper flipKartProductExtractor =new FlipKartScraper(context,"https://www.flipkart.com/search?q="+flipKartString,searchString,25,"FlipKart"
                , ProductSaver.getCommonCodeParam().getUserAgent()
                ,getMaxProducts(preferences,"FLIPKART")
                ,(count)->reportFlipKartCount(size,count));
        // FlipKart takes the %20 term as well.
        if (ProductSaver.hasStore(preferences,"FLIPKART"))
            flipKartProductExtractor.execute();
        // end FlipKart

        // 12 start MercadoLivre

        if (DocumentFetcher.getCountry(context).equals("BR")){
            // Regional scrapers are built only inside their country branch. This matches the
            // notStarted count, so a saved MERCADOLIVRE outside "BR" is neither started nor
            // counted in size.
            MercadoLivreScraper mercadoLivreProductExtractor =new MercadoLivreScraper(context,"https://lista.mercadolivre.com.br/"+mercadoLivreString,searchString,28,"Mercadolivre"
                    , ProductSaver.getCommonCodeParam().getUserAgent()
                    ,getMaxProducts(preferences,"MERCADOLIVRE")
                    ,(count)->reportMercadoLivreCount(size,count));
            if (ProductSaver.hasStore(preferences,"MERCADOLIVRE"))
                mercadoLivreProductExtractor.execute();
        }
        // end MercadoLivre

        // 13 start Tokopedia

        if (DocumentFetcher.getCountry(context).equals("ID")){
            // Built only when the country is "ID", with the %20 term.
            TokopediaScraper tokopediaProductExtractor =new TokopediaScraper(context, "https://www.bukalapak.com/products?from=omnisearch&from_keyword_history=false&search%5Bkeywords%5D="+tokopediaString,searchString,29,"Tokopedia"
                    , ProductSaver.getCommonCodeParam().getUserAgent()
                    ,getMaxProducts(preferences,"TOKOPEDIA")
                    ,(count)->reportTokopediaCount(size,count));
            if (ProductSaver.hasStore(preferences,"TOKOPEDIA"))
                tokopediaProductExtractor.execute();
        }
        // end Tokopedia

        // 14 start iShopping

        if (DocumentFetcher.getCountry(context).equals("PK")){
            // Built only when the country is "PK", with the plus-joined term.
            IShoppingScraper iShoppingProductExtractor =new IShoppingScraper(context, "https://www.ishopping.pk/catalogsearch/result/?q="+amazonString,searchString,27,"iShopping"
                    , ProductSaver.getCommonCodeParam().getUserAgent()
                    ,getMaxProducts(preferences,"ISHOPPING")
                    ,(count)->reportIShoppingCount(size,count));
            if (ProductSaver.hasStore(preferences,"ISHOPPING"))
                iShoppingProductExtractor.execute();
        }
        // end iShopping

        // 15 start jumia

        if (DocumentFetcher.getCountry(context).equals("NG")){
            // Built only when the country is "NG", with the plus-joined term. This is the last
            // store started, and all scrapers share the same size threshold.
            JumiaScraper jumiaProductExtractor =new JumiaScraper(context, "https://www.jumia.com.ng/catalog/?q="+amazonString,searchString,30,"Jumia"
                    , ProductSaver.getCommonCodeParam().getUserAgent()
                    ,getMaxProducts(preferences,"JUMIA")
                    ,(count)->reportJumiaCount(size,count));
            if (ProductSaver.hasStore(preferences,"JUMIA"))
                jumiaProductExtractor.execute();
        }
        // end jumia
    }

    /**
     * Shows message 0 first, then works on a new list copied from ProductSaver's displayed
     * products, so removals never change the saved list. If nothing is displayed, the copy stays
     * empty and the view gets message 3.
     */
    public void filterProducts(FilterObject filterObject) {
        view.showMessage(0);
        ArrayList<Product> filteredList=new ArrayList<>();
        Iterator<Product> iterator;

        if (ProductSaver.getDisplayedProducts()!=null)
            filteredList.addAll(ProductSaver.getDisplayedProducts());

        iterator = filteredList.iterator();

        // Every removal goes through the iterator, which keeps the loop free of
        // ConcurrentModificationException.
        while (iterator.hasNext()){
            try {
                Product product = iterator.next();

                // Only the exact text " - " counts as a price of 0. Any other price goes through
                // stripNonNumeric and parseFloat, and a parse failure lands in the catch and drops
                // the product.
                Float productPrice = (float) 0;
                if (!product.getPrice().equals(" - "))
                    productPrice =
                            Float.parseFloat(
                                    DocumentFetcher.stripNonNumeric(product.getPrice()));

                // check rating up to 4 stars
                boolean rating = false;
                // Applies only when the filter asks for it: ratings below 4.0 are removed, while
                // exactly 4.0 stays.
                if (filterObject.isRatingUpToFour()) {
                    rating = product.getRating() < 4.0f;
                }
                // apply price range and discount percentage filter
                boolean minPrice = filterObject.getMinPrice() != 0
                        && Integer.valueOf(productPrice.intValue()) < filterObject.getMinPrice();
                // A bound of 0 means no bound. Prices are truncated to int first: 19.99 becomes
                // 19, which fails a min of 20 yet passes a max of 19. A missing price of 0 passes
                // any max but fails any min above 0.
                boolean maxPrice = filterObject.getMaxPrice() != 0
                        && Integer.valueOf(productPrice.intValue()) > filterObject.getMaxPrice();

                // later checks only run while no earlier one has matched
                boolean discount_filter = !(rating || minPrice || maxPrice)
                        && filterObject.getDiscount() != 0
                        && (product.getDiscount().equals("") || !product.getDiscount().equals("")
                        && Integer.valueOf(product.getDiscount().replace("%", ""))
                        < filterObject.getDiscount());

                // apply store filter
                boolean store = !(rating || minPrice || maxPrice || discount_filter)
                        && filterObject.getExcludeStoreList() != null &&
                        filterObject.getExcludeStoreList().contains(product.getStore().toUpperCase());

                // In the discount rule && binds tighter than ||. With a required discount set, an
                // empty discount string removes the product. Otherwise "%" is stripped and, for
                // example, "15%" against 20 removes it. The store check uppercases the product's
                // store, so the exclude list must hold uppercase names.
                if (rating || minPrice || maxPrice || discount_filter || store) {
                    iterator.remove();

                }
            }catch (Exception e){
                // Any exception, for example an unparsable price or discount or a null field,
                // drops that product instead of ending the loop. Only the message is logged.
                iterator.remove();
                Log.i("myDebug", "Exception filter:"+e.getMessage());
            }
        }
        // The shuffle gives a new random order on each call, so the same filter can list the same
        // products differently.
        if (filteredList.size()!=0){
            Collections.shuffle(filteredList);
            view.showProducts(filteredList);
        }else {
            view.showMessage(3);
        }
    }

}
