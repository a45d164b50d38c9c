/*
 * Mutable bean with getters and setters only and no checks, so every value is exactly as the JSON
 * or the caller gave it.
 */
package com.calrelia.smartwatchshopping.data.model;

/**
 * A shop the app searches, as sent in the home data and kept in preferences under "stores".
 */
public class Store {

    /**
     * DisplayOffer looks a product's store up by this name through DocumentFetcher.findStore, both
     * for the logo and for the store link.
     */
    private String name;

    private String storeLogoUrl;

    private int affiliateEnabled;

    /**
     * Country codes for which no affiliate link is used, e.g. "FR;DE".
     */
    private String excludeAffCountry;

    private int maxProduct;

    private String searchAffLink;

    /**
     * When the store name is tapped, DisplayOffer opens this link if it is set. If it is null,
     * DisplayOffer opens searchAffLink instead.
     */
    private String affLinkBySubCat;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStoreLogoUrl() {
        return storeLogoUrl;
    }

    public void setStoreLogoUrl(String storeLogoUrl) {
        this.storeLogoUrl = storeLogoUrl;
    }

    public int getAffiliateEnabled() {
        return affiliateEnabled;
    }

    public void setAffiliateEnabled(int affiliateEnabled) {
        this.affiliateEnabled = affiliateEnabled;
    }

    public String getExcludeAffCountry() {
        return excludeAffCountry;
    }

    public void setExcludeAffCountry(String excludeAffCountry) {
        this.excludeAffCountry = excludeAffCountry;
    }

    public int getMaxProduct() {
        return maxProduct;
    }

    public void setMaxProduct(int maxProduct) {
        this.maxProduct = maxProduct;
    }

    public String getSearchAffLink() {
        return searchAffLink;
    }

    public void setSearchAffLink(String searchAffLink) {
        this.searchAffLink = searchAffLink;
    }

    public String getAffLinkBySubCat() {
        return affLinkBySubCat;
    }

    public void setAffLinkBySubCat(String affLinkBySubCat) {
        this.affLinkBySubCat = affLinkBySubCat;
    }
}
