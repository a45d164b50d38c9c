package com.calrelia.smartwatchshopping.data.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.shopping.ProductSaver;

import java.util.List;

/**
 * Exposes the products the scrapers collect in ProductSaver to the product list screen.
 */
public class MainViewModel extends ViewModel {

    /**
     * Holds no state of its own; each call returns whatever ProductSaver.getProductsLiveData()
     * gives.
     */
    public LiveData<List<Product>> getAllProducts() {
        return ProductSaver.getProductsLiveData();
    }
}
