/*
 * Looks up a MaterialCardView with id cv_store for a StoreListAdapter$CustomerViewHolder, throwing
 * IllegalStateException if it is missing or of another type.
 */
package com.calrelia.smartwatchshopping.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrelia.smartwatchshopping.R;
import com.google.android.material.card.MaterialCardView;

public class StoreListAdapter$CustomerViewHolder_ViewBinding implements Unbinder {
  private StoreListAdapter$CustomerViewHolder target;

  public StoreListAdapter$CustomerViewHolder_ViewBinding(StoreListAdapter$CustomerViewHolder target,
      View source) {
    MaterialCardView cvStore = Utils.findRequiredViewAsType(source, R.id.cv_store, "field 'cvStore'", MaterialCardView.class);
    // throw null raises NullPointerException, so the constructor never returns and the card is
    // never stored; unbind likewise always throws.
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
