/*
 * Assigns the sub_category LinearLayout and rounded_image ImageView of one inflated sub-category
 * row to a SubCategoryListAdapterV2.CustomerViewHolder, and clears both fields on unbind. A
 * missing id or a view of another type makes the constructor throw IllegalStateException.
 */
package com.calrelia.smartwatchshopping.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrelia.smartwatchshopping.R;

public class SubCategoryListAdapterV2$CustomerViewHolder_ViewBinding implements Unbinder {
  private SubCategoryListAdapterV2.CustomerViewHolder target;

  public SubCategoryListAdapterV2$CustomerViewHolder_ViewBinding(
      SubCategoryListAdapterV2.CustomerViewHolder target, View source) {
    this.target = target;

    target.subCategory = Utils.findRequiredViewAsType(source, R.id.sub_category, "field 'subCategory'", LinearLayout.class);
    target.roundedImage = Utils.findRequiredViewAsType(source, R.id.rounded_image, "field 'roundedImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    SubCategoryListAdapterV2.CustomerViewHolder target = this.target;
    // target is nulled before the fields, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subCategory = null;
    target.roundedImage = null;
  }
}
