/*
 * Writes a given SharedPreferences and its Editor directly into the matching fields of a
 * CategoryListAdapter, one static setter per field.
 */
package com.calrelia.smartwatchshopping.adapter;

import android.content.SharedPreferences;

public final class CategoryListAdapterInjector {
  public static void setEditor(CategoryListAdapter instance, SharedPreferences.Editor editor) {
    instance.editor = editor;
  }

  public static void setPreferences(CategoryListAdapter instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
