/*
 * Connects a DisplayOffer to the views in its layout tree and to five click handlers, and undoes
 * both in unbind. The constructor finds each view by resource id and casts it to the field's type;
 * Butter Knife's Utils throws if an id is absent or the view has the wrong type, and the quoted
 * text names the field or method in that error. The views that get listeners are also kept in this
 * object's own fields, so unbind can still remove the listeners after it has nulled the target's
 * fields.
 */
package com.calrelia.smartwatchshopping.ui.displayoffer;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrelia.smartwatchshopping.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public class DisplayOffer_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null means the bindings are cleared.
     */
    private DisplayOffer target;

    /**
     * Held only so unbind can detach click listeners; favorite and share have no field on the
     * target at all.
     */
    private View tvSourceDescView;
    private View btnBuyView;
    private View tvProductDetailsView;
    private View favoriteView;
    private View shareView;

    /**
     * Searches from the window's decor view, so the activity's content view must already be set or
     * the required lookups throw.
     */
    public DisplayOffer_ViewBinding(DisplayOffer target) {
        this(target, target.getWindow().getDecorView());
    }

    public DisplayOffer_ViewBinding(final DisplayOffer target, View source) {
        this.target = target;

        View view;
        target.tvProduct = Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'tvProduct'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
        target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
        // A single lookup serves both the field and the click handler, and its description names
        // both so that a missing id reports both uses.
        view = Utils.findRequiredView(source, R.id.tv_source_desc, "field 'tvSourceDesc' and method 'tvSourceDescClick'");
        target.tvSourceDesc = Utils.castView(view, R.id.tv_source_desc, "field 'tvSourceDesc'", TextView.class);
        tvSourceDescView = view;
        // The debouncing listener ignores further clicks until it re-enables itself, so rapid
        // repeated taps call tvSourceDescClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tvSourceDescClick();
            }
        });
        target.ratingCount = Utils.findRequiredViewAsType(source, R.id.rating_count, "field 'ratingCount'", TextView.class);
        target.ratingProduct = Utils.findRequiredViewAsType(source, R.id.ratingProduct, "field 'ratingProduct'", AppCompatRatingBar.class);
        target.store = Utils.findRequiredViewAsType(source, R.id.store, "field 'store'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rvRelatedProduct = Utils.findRequiredViewAsType(source, R.id.rv_related_product, "field 'rvRelatedProduct'", RecyclerView.class);
        target.flipperGlobal = Utils.findRequiredViewAsType(source, R.id.flipper_global, "field 'flipperGlobal'", ViewFlipper.class);
        target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper, "field 'flipper'", ViewFlipper.class);
        // btnBuy and tvProductDetails below both call buy, so either view starts the same action.
        view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'buy'");
        target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", Button.class);
        btnBuyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buy();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_product_details, "field 'tvProductDetails' and method 'buy'");
        target.tvProductDetails = Utils.castView(view, R.id.tv_product_details, "field 'tvProductDetails'", TextView.class);
        tvProductDetailsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buy();
            }
        });
        target.bannerShimmer = Utils.findRequiredViewAsType(source, R.id.banner_shimmer, "field 'bannerShimmer'", ShimmerFrameLayout.class);
        target.adMobBannerContainer = Utils.findRequiredViewAsType(source, R.id.ad_mob_banner_container, "field 'adMobBannerContainer'", LinearLayout.class);
        target.adMobBannerContainerBottom = Utils.findRequiredViewAsType(source, R.id.ad_mob_banner_container_bottom, "field 'adMobBannerContainerBottom'", LinearLayout.class);
        target.facebookBannerContainer = Utils.findRequiredViewAsType(source, R.id.facebook_banner_container, "field 'facebookBannerContainer'", LinearLayout.class);
        target.storeTitle = Utils.findRequiredViewAsType(source, R.id.store_title, "field 'storeTitle'", TextView.class);
        target.rvStores = Utils.findRequiredViewAsType(source, R.id.rv_stores, "field 'rvStores'", RecyclerView.class);
        target.tvRelatedProductTitle = Utils.findRequiredViewAsType(source, R.id.tv_related_product_title, "field 'tvRelatedProductTitle'", TextView.class);
        // favorite is bound only as a click target, so the view is found without a cast and never
        // stored on the target.
        view = Utils.findRequiredView(source, R.id.favorite, "method 'favorite'");
        favoriteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.favorite();
            }
        });
        view = Utils.findRequiredView(source, R.id.share, "method 'share'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.share();
            }
        });
    }

    @Override
    public void unbind() {
        // Clears this.target before anything else, so a second unbind fails the null check and
        // throws instead of touching views.
        DisplayOffer target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any code on the target that reads these fields gets null.
        target.tvProduct = null;
        target.tvPrice = null;
        target.tvOldPrice = null;
        target.tvDiscount = null;
        target.tvSourceDesc = null;
        target.ratingCount = null;
        target.ratingProduct = null;
        target.store = null;
        target.toolbar = null;
        target.rvRelatedProduct = null;
        target.flipperGlobal = null;
        target.flipper = null;
        target.btnBuy = null;
        target.tvProductDetails = null;
        target.bannerShimmer = null;
        target.adMobBannerContainer = null;
        target.adMobBannerContainerBottom = null;
        target.facebookBannerContainer = null;
        target.storeTitle = null;
        target.rvStores = null;
        target.tvRelatedProductTitle = null;

        // Each listener captures the target, so detaching them stops the views from keeping the
        // activity reachable and stops later clicks from calling its methods.
        tvSourceDescView.setOnClickListener(null);
        tvSourceDescView = null;
        btnBuyView.setOnClickListener(null);
        btnBuyView = null;
        tvProductDetailsView.setOnClickListener(null);
        tvProductDetailsView = null;
        favoriteView.setOnClickListener(null);
        favoriteView = null;
        shareView.setOnClickListener(null);
        shareView = null;
    }
}
