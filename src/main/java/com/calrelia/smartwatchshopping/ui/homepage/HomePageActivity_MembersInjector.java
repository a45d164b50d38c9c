/*
 * Writes the preferences, editor and OfferHolder repository into HomePageActivity fields, one
 * static method each. Parameter names differ from the fields they fill: preferences goes to prefs
 * and repository to appRepository.
 */
package com.calrelia.smartwatchshopping.ui.homepage;

import android.content.SharedPreferences;

import repository.OfferHolder;

public final class HomePageActivity_MembersInjector {
  public static void injectEditor(HomePageActivity instance, SharedPreferences.Editor editor) {
    instance.editor = editor;
  }

  public static void injectRepository(HomePageActivity instance, OfferHolder repository) {
    instance.appRepository = repository;
  }

  public static void injectPreferences(HomePageActivity instance, SharedPreferences preferences) {
    instance.prefs = preferences;
  }
}
