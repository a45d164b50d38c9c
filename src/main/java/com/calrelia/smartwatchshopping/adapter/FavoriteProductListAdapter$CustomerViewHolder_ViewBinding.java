/*
 * Copies each view that a CustomerViewHolder needs from the given root into the matching holder
 * field, and clears those fields again on unbind. The constructor does every lookup at once, so a
 * layout missing any of these ids fails as soon as the binding is built. unbind works only once: a
 * second call finds the target already cleared and throws IllegalStateException.
 */
package com.calrelia.smartwatchshopping.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrelia.smartwatchshopping.R;
import com.google.android.material.card.MaterialCardView;

public class FavoriteProductListAdapter$CustomerViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value here is how a repeated unbind is
   * detected.
   */
  private FavoriteProductListAdapter.CustomerViewHolder target;

  public FavoriteProductListAdapter$CustomerViewHolder_ViewBinding(
      FavoriteProductListAdapter.CustomerViewHolder target, View source) {
    this.target = target;

    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.cv = Utils.findRequiredViewAsType(source, R.id.cv, "field 'cv'", MaterialCardView.class);
    // cardView2 and goToStore are fetched as plain View, so no type check is made on them, unlike
    // the typed lookups around them.
    target.cardView2 = Utils.findRequiredView(source, R.id.cardView2, "field 'cardView2'");
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tvDiscount, "field 'tvDiscount'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.store = Utils.findRequiredViewAsType(source, R.id.store, "field 'store'", ImageView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tvOldPrice, "field 'tvOldPrice'", TextView.class);
    target.ratingProduct = Utils.findRequiredViewAsType(source, R.id.ratingProduct, "field 'ratingProduct'", AppCompatRatingBar.class);
    target.retingCount = Utils.findRequiredViewAsType(source, R.id.retingCount, "field 'retingCount'", TextView.class);
    target.goToStore = Utils.findRequiredView(source, R.id.go_to_store, "field 'goToStore'");
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is nulled so that the holder's view fields can still be
    // cleared through it.
    FavoriteProductListAdapter.CustomerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference means the holder no longer keeps the inflated layout reachable
    // after unbind.
    target.ivPhoto = null;
    target.cv = null;
    target.cardView2 = null;
    target.tvDiscount = null;
    target.tvName = null;
    target.tvPrice = null;
    target.store = null;
    target.tvOldPrice = null;
    target.ratingProduct = null;
    target.retingCount = null;
    target.goToStore = null;
    target.delete = null;
  }
}
