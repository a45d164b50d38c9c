package com.calrelia.smartwatchshopping.data.model;

/**
 * A name and price pair shown in the compare rows.
 */
public class ProductCompare {

    /**
     * Both values are plain text; price is kept in whatever format it was set, with no parsing.
     */
    private String name;

    private String price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
