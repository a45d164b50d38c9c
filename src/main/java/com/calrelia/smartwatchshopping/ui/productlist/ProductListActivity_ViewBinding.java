/*
 * Binds ProductListActivity's views. The constructor looks up the toolbar, both recycler views,
 * the store title and the flipper by id under a root view and writes them into the activity's
 * package-visible fields. It also wires the retry and search buttons to the activity's retry and
 * search methods through debounced click listeners. unbind reverses all of this and drops the
 * activity reference, so a second call throws IllegalStateException.
 */
package com.calrelia.smartwatchshopping.ui.productlist;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrelia.smartwatchshopping.R;

public class ProductListActivity_ViewBinding implements Unbinder {
    private ProductListActivity target;
    private View retryButtonView;
    private View searchButtonView;

    public ProductListActivity_ViewBinding(ProductListActivity target) {
        // The window's decor view is used as the root, so ids anywhere in the activity layout are
        // found.
        this(target, target.getWindow().getDecorView());
    }

    public ProductListActivity_ViewBinding(ProductListActivity target, View source) {
        this.target = target;

        // Each required lookup throws when the id is missing or has the wrong type, naming the
        // field in the message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rvProduct = Utils.findRequiredViewAsType(source, R.id.rv_product, "field 'rvProduct'", RecyclerView.class);
        target.storeTitle = Utils.findRequiredViewAsType(source, R.id.store_title, "field 'storeTitle'", TextView.class);
        target.rvStores = Utils.findRequiredViewAsType(source, R.id.rv_stores, "field 'rvStores'", RecyclerView.class);
        target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper, "field 'flipper'", ViewFlipper.class);
        retryButtonView = Utils.findRequiredView(source, R.id.btn_retry, "method 'retry'");
        // The debouncing listener ignores a repeated click that arrives before the previous one
        // has been handled, so retry does not run twice for a double tap.
        retryButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.retry();
            }
        });
        searchButtonView = Utils.findRequiredView(source, R.id.btn_search, "method 'search'");
        searchButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.search();
            }
        });
    }

    @Override
    public void unbind() {
        ProductListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first means any later unbind fails fast instead of nulling fields
        // again.
        this.target = null;

        target.toolbar = null;
        target.rvProduct = null;
        target.storeTitle = null;
        target.rvStores = null;
        target.flipper = null;

        retryButtonView.setOnClickListener(null);
        retryButtonView = null;
        searchButtonView.setOnClickListener(null);
        searchButtonView = null;
    }
}
