/*
 * Copies the injected SharedPreferences and its editor straight into the package-visible fields of
 * a FavoriteListActivity, one static setter per field.
 */
package com.calrelia.smartwatchshopping.ui.favorite;

import android.content.SharedPreferences;

public final class FavoriteListActivity_MembersInjector {
  public static void injectEditor(FavoriteListActivity instance, SharedPreferences.Editor editor) {
    instance.editor = editor;
  }

  public static void injectPreferences(FavoriteListActivity instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
