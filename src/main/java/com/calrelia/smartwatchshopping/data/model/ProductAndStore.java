/*
 * One list row holding one of four payloads, chosen by the constructor used. Each constructor sets
 * viewType and exactly one payload, leaving the other three null.
 */
package com.calrelia.smartwatchshopping.data.model;

import android.view.View;

/**
 * One row of a product list. viewType says which member is set: 0 product, 1 store, 2 store
 * title, 3 ad view.
 */
public class ProductAndStore {

    /**
     * Callers pass the type code themselves, so it must agree with the payload they give.
     * DisplayOffer builds product rows with 0 and store rows with 1.
     */
    private int viewType;

    private Product product;

    private Store store;

    private String storeTitle;

    private View ad;

    public ProductAndStore(int viewType, Product product) {
        this.viewType = viewType;
        this.product = product;
    }

    public ProductAndStore(int viewType, Store store) {
        this.viewType = viewType;
        this.store = store;
    }

    public ProductAndStore(int viewType, String storeTitle) {
        this.viewType = viewType;
        this.storeTitle = storeTitle;
    }

    public ProductAndStore(int viewType, View ad) {
        this.viewType = viewType;
        this.ad = ad;
    }

    public int getViewType() {
        return viewType;
    }

    public Product getProduct() {
        return product;
    }

    public Store getStore() {
        return store;
    }

    public String getStoreTitle() {
        return storeTitle;
    }

    public View getAd() {
        return ad;
    }
}
