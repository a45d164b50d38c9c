/*
 * Empty ViewHolder whose only constructor hands RecyclerView.ViewHolder a null item view.
 */
package com.calrelia.smartwatchshopping.adapter;

import androidx.recyclerview.widget.RecyclerView;

public class StoreListAdapter$CustomerViewHolder extends RecyclerView.ViewHolder {
  protected StoreListAdapter$CustomerViewHolder() {
    super(null);
  }
}
