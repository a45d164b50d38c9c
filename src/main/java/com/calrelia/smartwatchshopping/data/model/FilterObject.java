/*
 * Immutable holder of the chosen filter: the constructor sets all five values once and only
 * getters follow, so a changed filter needs a new object.
 */
package com.calrelia.smartwatchshopping.data.model;

import java.util.List;

/**
 * The search filter chosen in FilterDialogFragment. A price or discount of 0 means no bound;
 * excludeStoreList holds upper-case store names.
 */
public class FilterObject {

    private boolean ratingUpToFour;

    private int minPrice;

    private int maxPrice;

    private int discount;

    private List<String> excludeStoreList;

    public FilterObject(boolean ratingUpToFour, int minPrice, int maxPrice, int discount, List<String> excludeStoreList) {
        this.ratingUpToFour = ratingUpToFour;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.discount = discount;
        // The list is stored by reference, not copied, so later changes to the caller's list show
        // through getExcludeStoreList.
        this.excludeStoreList = excludeStoreList;
    }

    public boolean isRatingUpToFour() {
        return ratingUpToFour;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public int getDiscount() {
        return discount;
    }

    public List<String> getExcludeStoreList() {
        return excludeStoreList;
    }
}
