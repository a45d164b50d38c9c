/*
 * Combines the same six profile strings as Profile with one Product, all set by the constructor.
 * Gson reads and writes the fields directly, so lang, vrs and country still appear in JSON even
 * though they have no getters or setters. gcmRegid maps to the key gcm_regid, and product keeps
 * its own name as its key.
 */
package com.calrelia.smartwatchshopping.data.model.datamodel;

import com.calrelia.smartwatchshopping.data.model.Product;
import com.google.gson.annotations.SerializedName;

public class ProfileAndFavoriteDto {

    private String name;

    private String mail;

    @SerializedName("gcm_regid")
    private String gcmRegid;

    private String lang;

    private String vrs;

    private String country;

    @SerializedName("product")
    private Product product;

    /**
     * Stores every argument as given, without copying product or checking for null; lang, vrs and
     * country can be set only here.
     */
    public ProfileAndFavoriteDto(String name, String mail, String gcmRegid, String lang, String vrs, String country, Product product) {
        this.name = name;
        this.mail = mail;
        this.gcmRegid = gcmRegid;
        this.lang = lang;
        this.vrs = vrs;
        this.country = country;
        this.product = product;
    }

    public String getGcmRegid() {
        return gcmRegid;
    }

    public String getMail() {
        return mail;
    }

    public String getName() {
        return name;
    }

    public Product getProduct() {
        return product;
    }

    public void setGcmRegid(String gcmRegid) {
        this.gcmRegid = gcmRegid;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
