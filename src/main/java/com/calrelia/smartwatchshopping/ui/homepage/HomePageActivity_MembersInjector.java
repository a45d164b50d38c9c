package com.calrelia.smartwatchshopping.ui.homepage;

import android.content.SharedPreferences;

import offers.OfferHolder;

/**
 * Assigns the injected values straight to package-private fields on HomePageActivity.
 */
public final class HomePageActivity_MembersInjector {
  public static void injectEditor(HomePageActivity instance, SharedPreferences.Editor editor) {
    instance.editor = editor;
  }

  /**
   * The injected OfferHolder is stored in the offerHolder field, not in a field named repository.
   */
  public static void injectRepository(HomePageActivity instance, OfferHolder repository) {
    instance.offerHolder = repository;
  }

  public static void injectPreferences(HomePageActivity instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
