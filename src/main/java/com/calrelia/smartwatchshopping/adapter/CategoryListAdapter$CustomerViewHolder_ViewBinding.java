/*
 * Binds CustomerViewHolder's three view fields from an item view and clears them on unbind.
 * findRequiredView and findRequiredViewAsType throw, naming the quoted field, when an id is
 * missing or the view has another type.
 */
package com.calrelia.smartwatchshopping.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrelia.smartwatchshopping.R;

public class CategoryListAdapter$CustomerViewHolder_ViewBinding implements Unbinder {
  private CategoryListAdapter.CustomerViewHolder target;

  public CategoryListAdapter$CustomerViewHolder_ViewBinding(
      CategoryListAdapter.CustomerViewHolder target, View source) {
    this.target = target;

    target.cv = Utils.findRequiredView(source, R.id.cv, "field 'cv'");
    target.roundedImage = Utils.findRequiredViewAsType(source, R.id.rounded_image, "field 'roundedImage'", ImageView.class);
    target.catTitle = Utils.findRequiredViewAsType(source, R.id.sub_cat_title, "field 'catTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CategoryListAdapter.CustomerViewHolder target = this.target;
    // A null target means unbind already ran, so a second call fails instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cv = null;
    target.roundedImage = null;
    target.catTitle = null;
  }
}
