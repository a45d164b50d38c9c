/*
 * Binds HomePageActivity's views by id and wires its click handlers with ButterKnife. The
 * constructor fills sixteen view fields on the activity. It also attaches listeners to seven
 * clickable views: the retry button calls retry(), and six "show all" views share showMoreClick,
 * which receives the clicked view. The clickable views are kept in this binder's own fields so
 * that unbind can detach their listeners. After that it clears every reference, and it may run
 * only once.
 */
package com.calrelia.smartwatchshopping.ui.homepage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrelia.smartwatchshopping.R;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

public class HomePageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private HomePageActivity target;

  /**
   * This field and the six below it hold the views whose listeners unbind must remove; the
   * activity has no fields for them.
   */
  private View btnRetry;

  private View featuredShowAll;

  private View specialDealsShowAll;

  private View trendingShowAll;

  private View dealsOfTheDayShowAll;

  private View limitedTimeOffersShowAll;

  private View bestSellersShowAll;

  /**
   * Searches the window's decor view, so the activity's content must be set before this
   * constructor runs.
   */
  public HomePageActivity_ViewBinding(HomePageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous click listeners below capture it.
   */
  public HomePageActivity_ViewBinding(final HomePageActivity target, View source) {
    this.target = target;

    // Reused for each clickable view before it is stored in its own field.
    View view;
    // Each required lookup throws if the id is missing or of another type, naming the field in the
    // message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper, "field 'flipper'", ViewFlipper.class);
    target.flipperAd = Utils.findRequiredViewAsType(source, R.id.flipper_ads, "field 'flipperAd'", ViewFlipper.class);
    target.adBannerContainerTop = Utils.findRequiredViewAsType(source, R.id.ad_banner_container_top_ad, "field 'adBannerContainerTop'", LinearLayout.class);
    target.adBannerContainerBottom = Utils.findRequiredViewAsType(source, R.id.ad_banner_container_bottom, "field 'adBannerContainerBottom'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_news, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.rvCategory = Utils.findRequiredViewAsType(source, R.id.rv_categories, "field 'rvCategory'", RecyclerView.class);
    target.rvTrending = Utils.findRequiredViewAsType(source, R.id.rv_trends, "field 'rvTrending'", RecyclerView.class);
    target.rvSpecialDeals = Utils.findRequiredViewAsType(source, R.id.rv_special_deals, "field 'rvSpecialDeals'", RecyclerView.class);
    target.rvFeatured = Utils.findRequiredViewAsType(source, R.id.rv_featured, "field 'rvFeatured'", RecyclerView.class);
    target.rvDealsOfTheDay = Utils.findRequiredViewAsType(source, R.id.rv_deals_of_the_day, "field 'rvDealsOfTheDay'", RecyclerView.class);
    target.rvLimitedTimeOffers = Utils.findRequiredViewAsType(source, R.id.rv_limited_time_offers, "field 'rvLimitedTimeOffers'", RecyclerView.class);
    target.rvBestSellers = Utils.findRequiredViewAsType(source, R.id.rv_best_sellers, "field 'rvBestSellers'", RecyclerView.class);
    // Looked up without a type check, since only a click listener is attached; the quoted text
    // names the target method for the error message.
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'retry'");
    btnRetry = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier one is still being
    // dispatched, so rapid taps call retry once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
    view = Utils.findRequiredView(source, R.id.featured_show_all, "method 'showMoreClick'");
    featuredShowAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, so showMoreClick gets featured_show_all here and a different
        // view from each of the other five sections.
        target.showMoreClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.special_deals_show_all, "method 'showMoreClick'");
    specialDealsShowAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMoreClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.trending_show_all, "method 'showMoreClick'");
    trendingShowAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMoreClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deals_of_the_day_show_all, "method 'showMoreClick'");
    dealsOfTheDayShowAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMoreClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.limited_time_offers_show_all, "method 'showMoreClick'");
    limitedTimeOffersShowAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMoreClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.best_sellers_show_all, "method 'showMoreClick'");
    bestSellersShowAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMoreClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomePageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw, even if a step below fails.
    this.target = null;

    // Drops the activity's references to the bound views so they can be released with the layout.
    target.toolbar = null;
    target.drawer = null;
    target.navigationView = null;
    target.flipper = null;
    target.flipperAd = null;
    target.adBannerContainerTop = null;
    target.adBannerContainerBottom = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.rvCategory = null;
    target.rvTrending = null;
    target.rvSpecialDeals = null;
    target.rvFeatured = null;
    target.rvDealsOfTheDay = null;
    target.rvLimitedTimeOffers = null;
    target.rvBestSellers = null;

    // Each listener is an anonymous class holding target, so it is detached before the view
    // reference is dropped; otherwise the views would keep the activity reachable.
    btnRetry.setOnClickListener(null);
    btnRetry = null;
    featuredShowAll.setOnClickListener(null);
    featuredShowAll = null;
    specialDealsShowAll.setOnClickListener(null);
    specialDealsShowAll = null;
    trendingShowAll.setOnClickListener(null);
    trendingShowAll = null;
    dealsOfTheDayShowAll.setOnClickListener(null);
    dealsOfTheDayShowAll = null;
    limitedTimeOffersShowAll.setOnClickListener(null);
    limitedTimeOffersShowAll = null;
    bestSellersShowAll.setOnClickListener(null);
    bestSellersShowAll = null;
  }
}
