/*
 * Looks up a TextView with id sub_cat_title for a SubCategoryListAdapter$CustomerViewHolder,
 * throwing IllegalStateException if it is missing or of another type.
 */
package com.calrelia.smartwatchshopping.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrelia.smartwatchshopping.R;

public class SubCategoryListAdapter$CustomerViewHolder_ViewBinding implements Unbinder {
  private SubCategoryListAdapter$CustomerViewHolder target;

  public SubCategoryListAdapter$CustomerViewHolder_ViewBinding(SubCategoryListAdapter$CustomerViewHolder target,
      View source) {
    TextView subCatTitle = Utils.findRequiredViewAsType(source, R.id.sub_cat_title, "field 'subCatTitle'", TextView.class);
    // throw null raises NullPointerException, so the constructor never returns and the title view
    // is never stored; unbind likewise always throws.
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
