/*
 * Serializable data class shared by the scrapers, Gson and Room. Room maps each private field to a
 * column through its getter and setter pair. Serializable lets a whole Product travel as an intent
 * extra, as DisplayOffer reads it from "product". Prices, discounts and rating counts stay strings
 * in whatever form the store gave, so display code converts or strips them before showing them.
 */
package com.calrelia.smartwatchshopping.data.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One offer, as a scraper builds it or as the backend sends it (Gson uses the field names). Room
 * keeps it in table "product", keyed by its URL; isFavorite is 1 for the user's favorites and 0
 * for products saved from a search.
 */
@Entity(tableName = "product")
public class Product implements Serializable {

    /**
     * As the primary key, two offers with the same URL are one row. Room requires the key to be
     * non-null.
     */
    @PrimaryKey
    @NonNull
    private String productUrl;

    /**
     * DisplayOffer.buy uses this link for stores without their own link rule, and falls back to
     * productUrl when it is null.
     */
    private String productAffUrl;

    private String name;

    private String nameAr;

    private String price;

    private String oldPrice;

    private String discount;

    private float rating;

    /**
     * Kept as text; DisplayOffer keeps only its digits and dots before showing it.
     */
    private String ratingCount;

    private String pictureListUrl;

    /**
     * DisplayOffer matches this name case-insensitively against names such as "EBAY" and
     * "ALIEXPRESS", so its spelling selects the price conversion and link rules.
     */
    private String store;

    private int idStore;

    private int isFavorite;

    private int nbrUserClick;

    @NonNull
    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(@NonNull String productUrl) {
        this.productUrl = productUrl;
    }

    public String getProductAffUrl() {
        return productAffUrl;
    }

    public void setProductAffUrl(String productAffUrl) {
        this.productAffUrl = productAffUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameAr() {
        return nameAr;
    }

    public void setNameAr(String nameAr) {
        this.nameAr = nameAr;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getRatingCount() {
        return ratingCount;
    }

    public void setRatingCount(String ratingCount) {
        this.ratingCount = ratingCount;
    }

    public String getPictureListUrl() {
        return pictureListUrl;
    }

    public void setPictureListUrl(String pictureListUrl) {
        this.pictureListUrl = pictureListUrl;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public int getIdStore() {
        return idStore;
    }

    public void setIdStore(int idStore) {
        this.idStore = idStore;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getNbrUserClick() {
        return nbrUserClick;
    }

    public void setNbrUserClick(int nbrUserClick) {
        this.nbrUserClick = nbrUserClick;
    }
}
