/*
 * Static setters that assign the three @Inject fields of MyFireBaseMessagingService; because those
 * fields are package-private, this class must stay in the same package to compile.
 */
package com.calrelia.smartwatchshopping;

import android.content.SharedPreferences;

import repository.OfferHolder;

public final class MyFirebaseMessagingServiceInjector {

  /**
   * <p>This method injects editor</p>
   */
  public static void injectEditor(MyFireBaseMessagingService target, SharedPreferences.Editor editor) {
    target.editor = editor;
  }

  /**
   * <p>This method injects apiService</p>
   */
  public static void injectApiService(MyFireBaseMessagingService target, OfferHolder
      apiService) {
    target.apiService = apiService;
  }

  /**
   * <p>This method injects preferences</p>
   */
  public static void injectPreferences(MyFireBaseMessagingService target,
      SharedPreferences preferences) {
    target.preferences = preferences;
  }
}
