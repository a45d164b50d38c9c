/*
 * Wires a ProductListAdapterNew.ProductViewHolder to the views of one inflated product row. The
 * constructor looks up each required view by id under the source view and assigns it to the
 * holder's field. unbind later nulls those fields so the holder stops referencing the views, and
 * it may be called only once.
 */
package com.calrelia.smartwatchshopping.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrelia.smartwatchshopping.R;

public class ProductListAdapterNew$ProductViewHolder_ViewBinding implements Unbinder {
  private ProductListAdapterNew.ProductViewHolder target;

  public ProductListAdapterNew$ProductViewHolder_ViewBinding(
      ProductListAdapterNew.ProductViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field when the id is missing or
    // the view has another type, so the layout must contain all eleven ids.
    target.cv = Utils.findRequiredViewAsType(source, R.id.cv, "field 'cv'", CardView.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tvDiscount, "field 'tvDiscount'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.store = Utils.findRequiredViewAsType(source, R.id.store, "field 'store'", ImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tvOldPrice, "field 'tvOldPrice'", TextView.class);
    target.ratingProduct = Utils.findRequiredViewAsType(source, R.id.ratingProduct, "field 'ratingProduct'", AppCompatRatingBar.class);
    target.retingCount = Utils.findRequiredViewAsType(source, R.id.retingCount, "field 'retingCount'", TextView.class);
    // go_to_store is fetched untyped, so any View class is accepted here.
    target.goToStore = Utils.findRequiredView(source, R.id.go_to_store, "field 'goToStore'");
    target.favorite = Utils.findRequiredViewAsType(source, R.id.favorite, "field 'favorite'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProductListAdapterNew.ProductViewHolder target = this.target;
    // Clearing target first makes a second unbind hit this check and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cv = null;
    target.ivPhoto = null;
    target.tvDiscount = null;
    target.tvName = null;
    target.store = null;
    target.tvPrice = null;
    target.tvOldPrice = null;
    target.ratingProduct = null;
    target.retingCount = null;
    target.goToStore = null;
    target.favorite = null;
  }
}
