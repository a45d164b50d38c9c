/*
 * Writes a given OfferHolder and SharedPreferences directly into a FavoriteProductListAdapter's
 * fields; the data-manager setter stores its argument in the field named repository.
 */
package com.calrelia.smartwatchshopping.adapter;

import android.content.SharedPreferences;

import repository.OfferHolder;

public final class FavoriteProductListAdapterInjector {
  public static void setDataManager(FavoriteProductListAdapter instance, OfferHolder repository) {
    instance.repository = repository;
  }

  public static void setPreferences(FavoriteProductListAdapter instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
