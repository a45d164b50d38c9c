/*
 * Carries six user profile strings that the constructor sets together. Gson maps each field to a
 * JSON key with the same name, except gcmRegid, which its annotation ties to gcm_regid.
 */
package com.calrelia.smartwatchshopping.data.model.datamodel;

import com.google.gson.annotations.SerializedName;

public class Profile {
    private String name;

    private String mail;

    /**
     * Renaming this Java field is safe for JSON, because the annotation fixes the key; renaming
     * any other field here changes its JSON key.
     */
    @SerializedName("gcm_regid")
    private String gcmRegid;

    private String lang;

    private String vrs;

    private String country;

    /**
     * Stores each argument as given, with no checks, so any of them may be null; Gson skips null
     * fields when writing JSON unless it is configured to serialize nulls.
     */
    public Profile(String name, String mail, String gcmRegid, String lang, String vrs, String country) {
        this.name = name;
        this.mail = mail;
        this.gcmRegid = gcmRegid;
        this.lang = lang;
        this.vrs = vrs;
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public String getGcmRegid() {
        return gcmRegid;
    }

    public String getLang() {
        return lang;
    }

    public String getMail() {
        return mail;
    }

    public String getName() {
        return name;
    }

    public String getVrs() {
        return vrs;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setGcmRegid(String gcmRegid) {
        this.gcmRegid = gcmRegid;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVrs(String vrs) {
        this.vrs = vrs;
    }
}
