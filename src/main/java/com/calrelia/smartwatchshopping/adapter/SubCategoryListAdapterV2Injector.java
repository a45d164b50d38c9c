/*
 * Writes a given SharedPreferences and Editor directly into a SubCategoryListAdapterV2's fields;
 * openCategory uses the editor to save the chosen category name.
 */
package com.calrelia.smartwatchshopping.adapter;

import android.content.SharedPreferences;

public final class SubCategoryListAdapterV2Injector {
  public static void setEditor(SubCategoryListAdapterV2 instance, SharedPreferences.Editor editor) {
    instance.editor = editor;
  }

  public static void setPreferences(SubCategoryListAdapterV2 instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
