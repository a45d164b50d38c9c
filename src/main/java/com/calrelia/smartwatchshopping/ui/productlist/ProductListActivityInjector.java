/*
 * Static setters that write shared preferences and their editor directly into the package-private
 * fields of a ProductListActivity.
 */
package com.calrelia.smartwatchshopping.ui.productlist;

import android.content.SharedPreferences;

public final class ProductListActivityInjector {
    public static void injectEditor(ProductListActivity target, SharedPreferences.Editor editor) {
        target.sharedEditor = editor;
    }

    public static void injectPreferences(ProductListActivity target, SharedPreferences preferences) {
        target.sharedPreferences = preferences;
    }
}
