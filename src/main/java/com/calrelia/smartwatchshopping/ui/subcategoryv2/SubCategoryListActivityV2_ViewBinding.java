/*
 * Connects SubCategoryListActivityV2's toolbar, grid and flipper fields to views found by id under
 * a root view. It also routes clicks on the retry button to the activity's retry method through a
 * debouncing listener. unbind reverses this by nulling the fields, removing the click listener and
 * dropping the target, so it can succeed only once.
 */
package com.calrelia.smartwatchshopping.ui.subcategoryv2;

import android.view.View;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrelia.smartwatchshopping.R;

public class SubCategoryListActivityV2_ViewBinding implements Unbinder {
    private SubCategoryListActivityV2 target;
    private View retryButton;

    /**
     * Uses the window's decor view as the root, so the ids are searched across the whole activity
     * layout.
     */
    public SubCategoryListActivityV2_ViewBinding(SubCategoryListActivityV2 activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public SubCategoryListActivityV2_ViewBinding(final SubCategoryListActivityV2 activity,
            View source) {
        this.target = activity;

        activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'",
                Toolbar.class);
        activity.rvSubCategory = Utils.findRequiredViewAsType(source, R.id.rv_sub_category, "field 'rvSubCategory'",
                RecyclerView.class);
        activity.flipper = Utils.findRequiredViewAsType(source, R.id.flipper, "field 'flipper'",ViewFlipper.class);
        View viewRetry = Utils.findRequiredView(source, R.id.btn_retry, "method 'retry'");
        // The button is kept in a field so unbind can remove its click listener later.
        retryButton = viewRetry;
        viewRetry.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        activity.retry();
                    }
                });
    }

    @Override
    public void unbind() {

        // Copying target into a local before clearing the field lets the rest of unbind still use
        // it. A second call finds the field already null and throws.
        SubCategoryListActivityV2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.toolbar = null;
        target.rvSubCategory = null;
        target.flipper = null;
        retryButton.setOnClickListener(null);
        retryButton = null;
    }
}
