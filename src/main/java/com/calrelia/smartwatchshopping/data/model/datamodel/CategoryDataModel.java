/*
 * Holds four lists of SubCategory, each filled by Gson from the JSON key given in its
 * @SerializedName (cat_accessories, cat_cases, cat_phones, cat_tablets), not from the Java field
 * name. The fields are public, so the getters and setters are just another way to reach the same
 * list references. A key missing from the JSON leaves its list null, not empty.
 */
package com.calrelia.smartwatchshopping.data.model.datamodel;

import com.calrelia.smartwatchshopping.data.model.SubCategory;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryDataModel {

    @SerializedName("cat_accessories")
    public List<SubCategory> catAccessories;
    @SerializedName("cat_cases")
    public List<SubCategory> catCases;
    @SerializedName("cat_phones")
    public List<SubCategory> catPhones;
    @SerializedName("cat_tablets")
    public List<SubCategory> catTablets;

    public List<SubCategory> getCatAccessories() {
        return catAccessories;
    }

    public List<SubCategory> getCatCases() {
        return catCases;
    }

    public List<SubCategory> getCatPhones() {
        return catPhones;
    }

    public List<SubCategory> getCatTablets() {
        return catTablets;
    }

    public void setCatAccessories(List<SubCategory> catAccessories) {
        this.catAccessories = catAccessories;
    }

    public void setCatCases(List<SubCategory> catCases) {
        this.catCases = catCases;
    }

    public void setCatPhones(List<SubCategory> catPhones) {
        this.catPhones = catPhones;
    }

    public void setCatTablets(List<SubCategory> catTablets) {
        this.catTablets = catTablets;
    }
}
