/*
 * Carries every remote setting as a private field, set once by the constructor and read through
 * getters; no setter exists, so a loaded instance does not change afterwards. The class has no
 * no-argument constructor, so Gson allocates it without running this constructor and fills fields
 * by name. Any key absent from the JSON therefore leaves its field at 0 or null. The built-in
 * defaults come from ProductSaver.getCommonCodeParam(), which calls the constructor with all 32
 * values. RateDialog reads the admin address from here, and the scrapers take the user-agent.
 */
package com.calrelia.smartwatchshopping.data.model;

/**
 * The app's remote settings: the first entry of the home data's commonCodeParamList, or the
 * built-in defaults of ProductSaver.getCommonCodeParam(). Gson fills it by field name. Flags are
 * ints, 1 meaning on.
 */
public class CommonCodeParam {

    private int id;

    private String appPackage;

    /**
     * Base URL of the app's backend, e.g. "https://shop-maker.example"; OfferHolder sends its
     * requests there.
     */
    private String urlServer;

    /**
     * Version code of the latest release; a different installed version code leads to the update
     * screen.
     */
    private int appVersion;

    private String adminMail;

    private String urlPrivacy;

    private String urlTerms;

    /**
     * Number of launches between two update checks.
     */
    private int nbrMajApp;

    private int pageSize;

    private int adsEnabled;

    private int rateAppEnabled;

    private String adBannerHome;

    private String adOnProductList;

    private String adOnDisplayOffer;

    /**
     * Ad network(s) for the home native banner, e.g. "facebook;admob" (one is picked at random).
     */
    private String adNativeBannerHome;

    /**
     * 0 opens store links in a custom tab, any other value in a plain browser intent.
     */
    private int useNavigator;

    private int debugMode;

    private int supportUsEnabled;

    /**
     * User-agent the scrapers send to the store sites.
     */
    private String userAgent;

    private int goToStoreFromNotifEnable;

    private int compareEnabled;

    private String bannerHomePageAdMob;

    private String bannerAdOnProductListAdMob;

    private String bannerDisplayOfferAdMob;

    private String interstitialAdMob;

    private String nativeSmallBannerHomeFace;

    private String bannerAdOnProductListFacebook;

    private String bannerDisplayOfferFacebook;

    private String nativeBannerHomeFace;

    private String interstitialFacebook;

    private int interstitialEnabled;

    private String nativeBannerHomeAdMob;

    /**
     * Parameters follow field order; neighbouring ones often share a type, e.g. adBannerHome and
     * adOnProductList are both String, so swapping two of them still compiles.
     */
    public CommonCodeParam(
            int id, String appPackage, String urlServer, int appVersion, String adminMail,
            String urlPrivacy, String urlTerms, int nbrMajApp, int pageSize, int adsEnabled,
            int rateAppEnabled, String adBannerHome, String adOnProductList,
            String adOnDisplayOffer, String adNativeBannerHome, int useNavigator, int debugMode,
            int supportUsEnabled, String userAgent, int goToStoreFromNotifEnable,
            int compareEnabled, String bannerHomePageAdMob, String bannerAdOnProductListAdMob,
            String bannerDisplayOfferAdMob, String interstitialAdMob,
            String nativeSmallBannerHomeFace, String bannerAdOnProductListFacebook,
            String bannerDisplayOfferFacebook, String nativeBannerHomeFace,
            String interstitialFacebook, int interstitialEnabled, String nativeBannerHomeAdMob) {
        this.id = id;
        this.appPackage = appPackage;
        this.urlServer = urlServer;
        this.appVersion = appVersion;
        this.adminMail = adminMail;
        this.urlPrivacy = urlPrivacy;
        this.urlTerms = urlTerms;
        this.nbrMajApp = nbrMajApp;
        this.pageSize = pageSize;
        this.adsEnabled = adsEnabled;
        this.rateAppEnabled = rateAppEnabled;
        this.adBannerHome = adBannerHome;
        this.adOnProductList = adOnProductList;
        this.adOnDisplayOffer = adOnDisplayOffer;
        this.adNativeBannerHome = adNativeBannerHome;
        this.useNavigator = useNavigator;
        this.debugMode = debugMode;
        this.supportUsEnabled = supportUsEnabled;
        this.userAgent = userAgent;
        this.goToStoreFromNotifEnable = goToStoreFromNotifEnable;
        this.compareEnabled = compareEnabled;
        this.bannerHomePageAdMob = bannerHomePageAdMob;
        this.bannerAdOnProductListAdMob = bannerAdOnProductListAdMob;
        this.bannerDisplayOfferAdMob = bannerDisplayOfferAdMob;
        this.interstitialAdMob = interstitialAdMob;
        this.nativeSmallBannerHomeFace = nativeSmallBannerHomeFace;
        this.bannerAdOnProductListFacebook = bannerAdOnProductListFacebook;
        this.bannerDisplayOfferFacebook = bannerDisplayOfferFacebook;
        this.nativeBannerHomeFace = nativeBannerHomeFace;
        this.interstitialFacebook = interstitialFacebook;
        this.interstitialEnabled = interstitialEnabled;
        this.nativeBannerHomeAdMob = nativeBannerHomeAdMob;
    }

    public String getUrlServer() {
        return urlServer;
    }

    /**
     * Compared for inequality, e.g. installed 12 with 11 here still leads to the update screen.
     */
    public int getAppVersion() {
        return appVersion;
    }

    /**
     * RateDialog addresses the feedback email to this value.
     */
    public String getAdminMail() {
        return adminMail;
    }

    public String getUrlPrivacy() {
        return urlPrivacy;
    }

    public String getUrlTerms() {
        return urlTerms;
    }

    /**
     * E.g. 5 means an update check after every five launches.
     */
    public int getNbrMajApp() {
        return nbrMajApp;
    }

    public String getAdOnProductList() {
        return adOnProductList;
    }

    public String getAdOnDisplayOffer() {
        return adOnDisplayOffer;
    }

    public String getBannerDisplayOfferAdMob() {
        return bannerDisplayOfferAdMob;
    }

    public String getBannerDisplayOfferFacebook() {
        return bannerDisplayOfferFacebook;
    }

    public String getAdNativeBannerHome() {
        return adNativeBannerHome;
    }

    /**
     * Only 0 selects the custom tab, so 1, 2 or -1 all open a plain browser intent.
     */
    public int getUseNavigator() {
        return useNavigator;
    }

    public int getSupportUsEnabled() {
        return supportUsEnabled;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * An int flag, where 1 means on.
     */
    public int getGoToStoreFromNotifEnable() {
        return goToStoreFromNotifEnable;
    }

    public String getBannerHomePageAdMob() {
        return bannerHomePageAdMob;
    }

    public String getBannerAdOnProductListAdMob() {
        return bannerAdOnProductListAdMob;
    }

    public String getNativeSmallBannerHomeFace() {
        return nativeSmallBannerHomeFace;
    }

    public String getBannerAdOnProductListFacebook() {
        return bannerAdOnProductListFacebook;
    }
}
