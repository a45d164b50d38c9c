package com.calrelia.smartwatchshopping.data.model;

/**
 * One entry of the currency.json asset: the country it applies to, the currency code and name,
 * and its rate to the US dollar.
 */
public class MyCurrency {

    private String code_country;

    private String code;

    private String name;

    private double rate;

    public String getCode_country() {
        return code_country;
    }

    public String getCode() {
        return code;
    }

    /**
     * name has no getter; outside this class it is read only through toString.
     */
    public double getRate() {
        return rate;
    }

    /**
     * The row text of the currency dialog, e.g. "EUR - Euro".
     */
    @Override
    public String toString() {
        return code + " - " + name;
    }
}
