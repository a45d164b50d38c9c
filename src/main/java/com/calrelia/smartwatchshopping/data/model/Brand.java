/*
 * Plain holder of one brand name, with no checks.
 */
package com.calrelia.smartwatchshopping.data.model;

public class Brand {

    private String brand;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
