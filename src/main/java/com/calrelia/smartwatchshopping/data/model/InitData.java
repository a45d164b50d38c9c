/*
 * Plain data carrier with no setters and no constructor logic: Gson writes the private fields from
 * matching JSON keys, and the getters return the lists as stored. A key absent from the JSON
 * leaves its list null, so each getter can return null and callers must check before iterating.
 */
package com.calrelia.smartwatchshopping.data.model;

import java.util.List;

/**
 * The home data: the backend's "init" answer, also bundled as the init.json asset. Gson fills it
 * by field name.
 */
public class InitData {

    private List<CommonCodeParam> commonCodeParamList;

    private List<Store> stores;

    private List<Category> listCategory;

    /**
     * Field names must match the JSON keys exactly, because Gson maps by name. Renaming one stops
     * it from being filled from both the backend answer and the init.json asset.
     */
    private List<Product> newsProductList;

    private List<Product> trendsProductList;

    private List<Product> specialDeals;

    private List<Product> featuredDeals;

    private List<Product> dealsOfTheDayDeals;

    private List<Product> limitedTimeOffersDeals;

    private List<Product> bestSellersDeals;

    private List<Product> related6Products;

    private List<Product> related2Products;

    public List<CommonCodeParam> getCommonCodeParamList() {
        return commonCodeParamList;
    }

    public List<Store> getStores() {
        return stores;
    }

    public List<Category> getListCategory() {
        return listCategory;
    }

    public List<Product> getNewsProductList() {
        return newsProductList;
    }

    public List<Product> getTrendsProductList() {
        return trendsProductList;
    }

    public List<Product> getSpecialDeals() {
        return specialDeals;
    }

    public List<Product> getFeaturedDeals() {
        return featuredDeals;
    }

    public List<Product> getDealsOfTheDayDeals() {
        return dealsOfTheDayDeals;
    }

    public List<Product> getLimitedTimeOffersDeals() {
        return limitedTimeOffersDeals;
    }

    public List<Product> getBestSellersDeals() {
        return bestSellersDeals;
    }

    public List<Product> getRelated6Products() {
        return related6Products;
    }

    public List<Product> getRelated2Products() {
        return related2Products;
    }
}
