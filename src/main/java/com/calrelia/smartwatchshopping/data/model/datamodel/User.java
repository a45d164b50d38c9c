/*
 * Carries a current and a previous registration id with three more strings. The annotations map
 * these ids to gcm_regid and old_gcm_regid, and lang, vrs and country keep their field names as
 * JSON keys.
 */
package com.calrelia.smartwatchshopping.data.model.datamodel;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("gcm_regid")
    private String gcmRegId;

    @SerializedName("old_gcm_regid")
    private String oldGcmRegId;

    private String lang;

    private String vrs;

    private String country;

    /**
     * Stores all five values as given, with no checks; the order of arguments is current id first,
     * then old id, so swapping them swaps the JSON keys they land under.
     */
    public User(String gcmRegId, String oldGcmRegId, String lang, String vrs, String country) {
        this.gcmRegId = gcmRegId;
        this.oldGcmRegId = oldGcmRegId;
        this.lang = lang;
        this.vrs = vrs;
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public String getGcmRegId() {
        return gcmRegId;
    }

    public String getLang() {
        return lang;
    }

    public String getOldGcmRegId() {
        return oldGcmRegId;
    }

    public String getVrs() {
        return vrs;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setGcmRegId(String gcmRegId) {
        this.gcmRegId = gcmRegId;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setOldGcmRegId(String oldGcmRegId) {
        this.oldGcmRegId = oldGcmRegId;
    }

    public void setVrs(String vrs) {
        this.vrs = vrs;
    }
}
