/*
 * Writes a given Editor, OfferHolder and SharedPreferences directly into a ProductListAdapterNew's
 * fields, one static setter each; its bind and click code reads the preferences and editor.
 */
package com.calrelia.smartwatchshopping.adapter;

import android.content.SharedPreferences;

import repository.OfferHolder;

public final class ProductListAdapterNewInjector {
  public static void setEditor(ProductListAdapterNew instance, SharedPreferences.Editor preferencesEditor) {
    instance.preferencesEditor = preferencesEditor;
  }

  public static void setDataManager(ProductListAdapterNew instance, OfferHolder dataManager) {
    instance.dataManager = dataManager;
  }

  public static void setPreferences(ProductListAdapterNew instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
