/*
 * Drives the app's home screen: it asks the presenter for home data, then fills a news pager and
 * several two-column product grids from ProductSaver's init data, and runs a navigation drawer, a
 * search box with suggestions and a notification badge. The presenter calls back showHomeData or
 * showError, which switch the main flipper between content and error pages. Banner ads come from
 * two networks, AdMob and Facebook, in a top slot (0) and a bottom slot (1). One network is picked
 * at random and the other is the fallback, coordinated through shared loaded/failed flags. Launch
 * counters, click days, search history and rating state are kept in injected SharedPreferences.
 */
package com.calrelia.smartwatchshopping.ui.homepage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import base.BaseActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrelia.smartwatchshopping.ConApplication;
import com.calrelia.smartwatchshopping.R;
import com.calrelia.smartwatchshopping.adapter.CategoryListAdapter;
import com.calrelia.smartwatchshopping.adapter.ProductListAdapterNew;
import com.calrelia.smartwatchshopping.data.dao.FavoriteProductDao;
import com.calrelia.smartwatchshopping.data.model.Product;
import com.calrelia.smartwatchshopping.data.model.ProductAndStore;
import com.calrelia.smartwatchshopping.data.model.datamodel.CompareAutoCompleteModel;
import com.calrelia.smartwatchshopping.ui.displayoffer.DisplayOffer;
import com.calrelia.smartwatchshopping.ui.favorite.FavoriteListActivity;
import com.calrelia.smartwatchshopping.ui.productlist.ProductListActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.stepstone.apprating.AppRatingDialog;
import com.stepstone.apprating.listener.RatingDialogListener;

import home.HomePresenter;
import home.HomePresenterImpl;
import home.HomeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import pager.NewsPagerAdapter;

import repository.OfferHolder;

import util.ActivityInitializer;
import app.shopping.CurrencyPicker;
import app.shopping.DocumentFetcher;
import app.shopping.ProductSaver;

/**
 * Besides being the HomeView, the activity handles drawer item selection, search query events and
 * the rating dialog's three buttons itself.
 */
public class HomePageActivity extends BaseActivity<HomePresenter> implements HomeView,
        NavigationView.OnNavigationItemSelectedListener, SearchView.OnQueryTextListener, RatingDialogListener {

    /**
     * Injected editor used for every preference write here; each batch of puts ends with apply,
     * which updates the in-memory values at once, so later reads through prefs see them.
     */
    @Inject
    SharedPreferences.Editor editor;

    /**
     * Badge on the notifications action view; stays null until onCreateOptionsMenu runs, which is
     * why updateCartBadge checks it.
     */
    private TextView cartBadge;

    @Inject
    SharedPreferences prefs;

    /**
     * Injected and passed straight to HomePresenterImpl; the activity itself never reads it.
     */
    @Inject
    OfferHolder appRepository;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private SearchView searchView;

    @BindView(R.id.nav_view)
    NavigationView navigationView;

    /**
     * Auto-advances the news pager; cancelled in onDestroy so its background thread stops posting
     * to the pager.
     */
    private Timer slideTimer;

    /**
     * Holds the most recently created AdMob view. A second load replaces it, so the lifecycle
     * calls act on the latest banner only.
     */
    private AdView adView;

    /**
     * The current Facebook native banner. The load callback compares against it to drop results
     * from a replaced instance.
     */
    private NativeBannerAd nativeBannerAd;

    @BindView(R.id.ad_banner_container_top_ad)
    LinearLayout adBannerContainerTop;

    @BindView(R.id.ad_banner_container_bottom)
    LinearLayout adBannerContainerBottom;

    @BindView(R.id.flipper)
    ViewFlipper flipper;

    @BindView(R.id.flipper_ads)
    ViewFlipper flipperAd;

    @BindView(R.id.view_pager_news)
    ViewPager viewPager;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.rv_trends)
    RecyclerView rvTrending;

    @BindView(R.id.rv_special_deals)
    RecyclerView rvSpecialDeals;

    @BindView(R.id.rv_featured)
    RecyclerView rvFeatured;

    @BindView(R.id.rv_deals_of_the_day)
    RecyclerView rvDealsOfTheDay;

    @BindView(R.id.rv_limited_time_offers)
    RecyclerView rvLimitedTimeOffers;

    @BindView(R.id.rv_best_sellers)
    RecyclerView rvBestSellers;

    @BindView(R.id.rv_categories)
    RecyclerView rvCategory;

    /**
     * Suggestion items for the search box, loaded in initialize before the options menu builds its
     * adapter from them.
     */
    private List<CompareAutoCompleteModel.CompareName> compareNames;

    private FavoriteProductDao productDao;

    /**
     * Adapter of the trending grid; ad rows are inserted into its product list. It stays null
     * until populateHomeSections runs, so ad callbacks check it.
     */
    private ProductListAdapterNew trendingAdapter;

    /**
     * True unless the rating dialog was opened from the drawer's support item; when true,
     * finishing the rating flow also finishes the activity.
     */
    private boolean finishOnExit = true;

    /**
     * The four flags below link the two ad networks: a network's success or failure triggers the
     * other only while the other is neither loaded nor failed, and the ad area is hidden once both
     * have failed.
     */
    private boolean admobLoaded = false;
    private boolean facebookLoaded = false;
    private boolean admobFailed = false;
    private boolean facebookFailed = false;
    /**
     * Set from the launching intent's "from_notification" extra.
     */
    private boolean fromNotification = false;
    /**
     * Set by requestAdsConsent and read later by showConsentForm and loadAdsAfterConsent, so those
     * must only run after a consent request.
     */
    private ConsentInformation consentInformation;

    /**
     * Call-to-action button of the last bound Facebook ad; the click handler uses it to delay
     * further clicks.
     */
    private Button ctaButton;

    /**
     * Only registered on Android 13 (TIRAMISU) and up, where notifications need a runtime
     * permission.
     */
    private ActivityResultLauncher<String> notificationPermissionLauncher;

    /**
     * Loads the consent form and hands the result to showConsentForm, or to onConsentFormError on
     * failure; both paths end in a banner request for the same slot.
     */
    private void loadConsentForm(final int slot) {
        UserMessagingPlatform.loadConsentForm(
                this,
                consentForm -> showConsentForm(slot, consentForm),
                formError -> onConsentFormError(slot, formError)
        );
    }

    /**
     * Builds a send intent addressed to the admin mail from the remote parameters with the app
     * name as subject.
     */
    private void sendFeedbackEmail() {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to mail-capable apps.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ProductSaver.getCommonCodeParam().getAdminMail()});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Application: " + getString(R.string.app_name));
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        // With no app that can take the intent, startActivity throws ActivityNotFoundException,
        // which becomes a short toast.
        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException ignored) {
            Toast.makeText(this, getString(R.string.noEmailClientInstalled), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tries the store app's market scheme first, then the web page, and shows a toast only when
     * both fail to start.
     */
    private void openPlayStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.storeapp")));
        } catch (Exception e) {
            try {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.example.storeapp")));
            } catch (Exception ignored) {
                Toast.makeText(this, "Play store not installed.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the Facebook native banner view from the ad's metadata and places it in the slot's
     * container.
     */
    private void bindFacebookAd(NativeBannerAd nativeBannerAd, int slot) {

        // Drops any earlier view registration for this ad before registering the new layout.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        NativeAdLayout nativeAdLayout = new NativeAdLayout(this);
        // Inflate the Ad view.
        LayoutInflater inflater = LayoutInflater.from(this);
        View adView = inflater.inflate(R.layout.native_small_banner_facebook_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The AdOptionsView is inserted at index 0 after clearing the container, so a rebind never
        // leaves two copies.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdSponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIcon = adView.findViewById(R.id.native_icon_view);
        ctaButton = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        ctaButton.setText(nativeBannerAd.getAdCallToAction());
        ctaButton.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        nativeAdSponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // If the call-to-action is hidden, the title becomes clickable as well; the button is
        // added in either case.
        if (ctaButton.getVisibility() != View.VISIBLE) {
            clickableViews.add(nativeAdTitle);
        }
        clickableViews.add(ctaButton);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIcon,
                clickableViews);

        // The slot: 0 is the top banner container, any other value the bottom container
        // and the trending list.
        if (slot == 0) {
            adBannerContainerTop.addView(nativeAdLayout);
            flipperAd.setDisplayedChild(1);
        } else {
            adBannerContainerBottom.addView(nativeAdLayout);
            // A full-width entry of type 3 wrapping the bottom container goes in at index 2. With
            // five trending products that makes it the third item, a full row after the first two
            // cards in the two-column grid. Lists shorter than two get no entry.
            ProductAndStore adsProdAndStore = new ProductAndStore(3, adBannerContainerBottom);
            if (trendingAdapter != null) {
                if (trendingAdapter.getProducts().size() >= 2) {
                    trendingAdapter.getProducts().add(2, adsProdAndStore);
                    trendingAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Creates a new AdMob banner sized by DocumentFetcher.getAdSize for the requested slot, then
     * starts loading and attaches the listener that drives the fallback between networks.
     */
    private void loadAdMobBanner(final int slot) {

        AdRequest adRequest = new AdRequest.Builder().build();

        // Both branches build an identical view; only the container differs, top for slot 0 and
        // bottom for any other slot.
        if (slot == 0) {
            adView = new AdView(this);
            AdSize adSize = DocumentFetcher.getAdSize(this);
            adView.setAdSize(adSize);
            adView.setAdUnitId(ProductSaver.getCommonCodeParam().getBannerHomePageAdMob());
            adBannerContainerTop.addView(adView);
        } else {
            adView = new AdView(this);
            AdSize adSize = DocumentFetcher.getAdSize(this);
            adView.setAdSize(adSize);
            adView.setAdUnitId(ProductSaver.getCommonCodeParam().getBannerHomePageAdMob());
            adBannerContainerBottom.addView(adView);
        }

        // The listener is set after loadAd is called; the callbacks below run on the main thread
        // later, so they still reach this listener.
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(adError);
                // AdMob failed: Facebook is tried in the top slot only if it has not run yet. When
                // Facebook has already failed, child 2 hides the ad area.
                admobFailed = true;
                if (!facebookLoaded && !facebookFailed) {
                    loadFacebookBanner(0);
                }
                if (facebookFailed && admobFailed) {
                    flipperAd.setDisplayedChild(2);
                }
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                editor.putInt("ad_mob_click_day", DocumentFetcher.getDayOfMonth());
                // Records the day of an ad click, read by DocumentFetcher.adMobClickDue
                // to limit AdMob after clicks. onResume hides the ad area when that check fails.
                editor.apply();
                // Only the top slot is hidden after a click, and the 100 ms delay lets the overlay
                // open before the switch.
                if (slot == 0) {
                    if (adView != null) {
                        adView.postDelayed(this::hideAdArea, 100);
                    }
                }
            }

            private void hideAdArea() {
                flipperAd.setDisplayedChild(2);
            }

            @Override
            public void onAdLoaded() {
                admobLoaded = true;
                // Top slot: child 1 of the ad flipper shows the banner. Bottom slot: the banner
                // already sits in the bottom container, so only the full-width trending entry is
                // added.
                if (slot == 0) {
                    flipperAd.setDisplayedChild(1);
                } else {
                    ProductAndStore adsProdAndStore = new ProductAndStore(3, adBannerContainerBottom);
                    if (trendingAdapter != null) {
                        if (trendingAdapter.getProducts().size() >= 2) {
                            trendingAdapter.getProducts().add(2, adsProdAndStore);
                            trendingAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // After AdMob succeeds, Facebook, if not yet attempted, fills the bottom slot;
                // slot 1 here versus slot 0 on failure keeps both networks from claiming the same
                // container.
                if (!facebookLoaded && !facebookFailed) {
                    loadFacebookBanner(1);
                }
            }
        });
    }

    /**
     * Requires consentInformation set by requestAdsConsent. Either branch ends in loadAdMobBanner,
     * after the dialog is dismissed or right away.
     */
    private void showConsentForm(final int slot, ConsentForm consentForm) {
        // The form is shown only when consent is still required. Otherwise the banner is requested
        // right away.
        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            consentForm.show(
                    this,
                    new ConsentForm.OnConsentFormDismissedListener() {
                        @Override
                        public void onConsentFormDismissed(FormError formError) {
                            loadAdMobBanner(slot);
                        }
                    }
            );
        } else {
            loadAdMobBanner(slot);
        }
    }


    /**
     * A form load error is logged and the banner is still requested, so consent failures never
     * block the ad.
     */
    private void onConsentFormError(final int slot, FormError formError) {
        Log.e("myDebug", "Error_ConsentInformation: " + formError.getMessage());
        // Consent gathering failed.
        loadAdMobBanner(slot);
    }

    /**
     * Setup sequence: base initialization, dependency injection, launch counters, presenter,
     * toolbar and drawer, notification handling, then the favorites DAO and the permission
     * request.
     */
    @Override
    public void initialize() {
        super.initialize();

        // Injection has to happen before the editor and prefs fields are used a few lines below.
        ActivityInitializer.initialize(this);

        ((ConApplication) getApplication()).getAppComponent().inject(this);

        editor.putLong("start_time", System.currentTimeMillis()); // start time.
        // First launch example: the stored count is 0, so 1 is written; updateSupportUsVisibility
        // needs it to be at least 1.
        editor.putInt("nbr_app_open", prefs.getInt("nbr_app_open", 0) + 1); // opens, read by updateSupportUsVisibility.
        editor.apply();

        // Create and connect the presenter
        setPresenter(new HomePresenterImpl(this, getApplicationContext(), appRepository, prefs));

        // Load data only when running under the expected package name
        if (getPackageName().equals(DocumentFetcher.getAppPackage())) {
            presenter.loadHomeData();
        } else {
            showError();
        }

        setSupportActionBar(toolbar);

        setTitle(R.string.title_activity_home_page);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState puts the toolbar icon in line with the drawer's current open or closed state.
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.inflateHeaderView(R.layout.customer_nav_header);

        // Loaded here because onCreateOptionsMenu builds the suggestion adapter from this list.
        compareNames = DocumentFetcher.loadCompareNames(this);
        Intent intent = getIntent();
        if (intent != null) {
            fromNotification = intent.getBooleanExtra("from_notification", false);
            if (fromNotification) {
                // Dismiss the notification
                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
                // Cancels the notification posted with a null tag and id 99.
                notificationManagerCompat.cancel(null, 99);
                // reset the notification badge count
                DocumentFetcher.setBadgeCount(this, 0);
                analytics.logEvent("HomePageAct_from_notification", null);
                // Opening from a notification resets the counter, so the check below cannot fire
                // on that launch.
                editor.putInt("nbr_open_notification", 0);
                editor.apply();
            }
        }

        // Once the stored count reaches 50, the token is sent with flag 1 and the count starts
        // again from 0.
        if (prefs.getInt("nbr_open_notification", 0) >= 50) {
            presenter.updateFcmToken(prefs.getString("fcm_token", ""), 1);
            editor.putInt("nbr_open_notification", 0);
            editor.apply();
        }

        productDao = ProductSaver.getDatabase(this).favoriteProductDao();

        // registerForActivityResult must run before the activity is started, as Android requires,
        // so this cannot move to a later callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationPermissionLauncher = registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    this::onNotificationPermissionResult
            );
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    /**
     * A denied notification permission makes the presenter send the stored token with flag 0; a
     * grant sends nothing.
     */
    private void onNotificationPermissionResult(Boolean isGranted) {
        if (!isGranted) {
            presenter.updateFcmToken(prefs.getString("fcm_token", ""), 0);
        }
    }

    /**
     * Child 2 of the main flipper is the error page containing the retry button.
     */
    @Override
    public void showError() {
        flipper.setDisplayedChild(2);
    }

    /**
     * Layout id and a false "binding" flag, returned as a map for BaseActivity.
     */
    @Override
    protected Map<String, Object> getLayoutConfig() {
        Map<String, Object> layoutMap = new HashMap<>();
        layoutMap.put("layoutId", R.layout.activity_home_page);
        layoutMap.put("binding", Boolean.FALSE);
        return layoutMap;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Every branch, including unknown ids, falls through to closing the drawer and returns
        // true so the item counts as handled.
        switch (id) {
            case R.id.favorite:
                Intent i = new Intent(this, FavoriteListActivity.class);
                startActivity(i);
                break;
            case R.id.feedback:
                sendFeedbackEmail();
                break;
            case R.id.support_us:
                // Cleared before the dialog opens, so the rating answers do not finish the
                // activity when started from the drawer.
                finishOnExit = false;
                showRatingDialog();
                break;
            case R.id.privacy: {
                String url = ProductSaver.getCommonCodeParam().getUrlPrivacy();
                DocumentFetcher.openCustomTab(this, url);
            }
            break;
            case R.id.terms_condition: {
                String url = ProductSaver.getCommonCodeParam().getUrlTerms();
                DocumentFetcher.openCustomTab(this, url);
            }
            break;
            case R.id.currency: {
                CurrencyPicker.showCurrencyDialog(this);
            }
            break;
            default:
                break;

        }

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Builds the search box with suggestions and the notifications action with its badge.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_activity_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) menuItem.getActionView();
        SearchView.SearchAutoComplete searchAutoComplete =
                searchView.findViewById(R.id.search_src_text);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        // Threshold 1 shows suggestions from the first typed character.
        searchAutoComplete.setThreshold(1);
        searchAutoComplete.setOnItemClickListener(this::onSuggestionClicked);
        searchAutoComplete.setAdapter(new ArrayAdapter<>(
                        getApplicationContext(),
                        R.layout.suggetion,
                        compareNames
                )
        );
        searchView.setQueryHint(getString(R.string.search));
        searchView.setOnQueryTextListener(this);
        // Opens the search view expanded instead of as an icon.
        searchView.setIconified(false);

        MenuItem itemCart = menu.findItem(R.id.action_notifications);
        View actionView = itemCart.getActionView();
        cartBadge = actionView.findViewById(R.id.cart_badge);
        // The action uses a custom view, which would swallow the normal menu click, so the click
        // is routed to onOptionsItemSelected by hand.
        actionView.setOnClickListener(v -> onNotificationsActionClick(itemCart, v));
        // The badge starts from the count stored by DocumentFetcher; a count of 0 hides it.
        updateCartBadge(DocumentFetcher.getBadgeCount(this));
        return true;
    }

    /**
     * Copies the picked suggestion into the box and submits it, which runs onQueryTextSubmit.
     */
    private void onSuggestionClicked(AdapterView<?> parent, View view, int position, long id) {
        searchView.setQuery(((TextView) view).getText(), true);
    }

    private void onNotificationsActionClick(MenuItem itemCart, View v) {
        onOptionsItemSelected(itemCart);
    }

    /**
     * Handles share, notification and other-apps actions; it returns true for every item, known or
     * not.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Toast toast;
        switch (id) {
            case R.id.action_share_app:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.extra_subject));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.send_msg_text) + "\nhttps://app-link.example/deals");
                try {
                    startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_favorite_app)));
                } catch (Exception ex) {
                    toast = Toast.makeText(this, getResources().getString(R.string.noEmailClientInstalled), Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;
            case R.id.action_notifications:
                // The badge is cleared before the stored offer is checked, so it resets even when
                // no offer is found.
                DocumentFetcher.setBadgeCount(this, 0);
                updateCartBadge(0);
                Intent intent = new Intent(this, DisplayOffer.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // An empty string means nothing is stored. Otherwise the saved JSON is turned back
                // into a Product with Gson and opened in DisplayOffer, on top of a cleared stack.
                if (!prefs.getString("notification_product", "").equals("")) {
                    Product product = new Gson().fromJson(prefs.getString("notification_product", ""), new TypeToken<Product>() {
                    }.getType());
                    intent.putExtra("product", product);
                    startActivity(intent);
                    ProductSaver.setInitialized(true);
                } else {
                    toast = Toast.makeText(this, getString(R.string.notification_not_found), Toast.LENGTH_LONG);
                    toast.show();
                }

                break;
            case R.id.action_others_apps:
                try {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
                } catch (Exception e) {
                    toast = Toast.makeText(this, getResources().getString(R.string.http_code_error), Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;
            default:
                break;

        }
        return true;
    }


    /**
     * Stops the slide timer and frees both ad objects before the base teardown.
     */
    @Override
    protected void onDestroy() {
        if (slideTimer != null) {
            slideTimer.cancel();
        }
        if (adView != null) {
            adView.destroy();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Resumes the AdMob view and re-checks the click limits, so an ad area still shown hides once
     * its network's click check fails.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Child 2 is the hidden state; an AdMob view is checked first, and the Facebook check only
        // runs when no AdMob view exists or its check passes.
        if (flipperAd.getDisplayedChild() != 2) {
            if (adView != null && !DocumentFetcher.adMobClickDue(prefs)) {
                flipperAd.setDisplayedChild(2);
            } else if (nativeBannerAd != null && !DocumentFetcher.facebookClickDue(prefs)) {
                flipperAd.setDisplayedChild(2);
            }
        }
    }

    /**
     * Returning false leaves typing to the default SearchView handling.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        return false;
    }

    /**
     * Resets ProductSaver's page and displayed list so the product list starts a fresh search,
     * then opens it and stores the query.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        searchView.clearFocus();
        ProductSaver.currentPage = 0;
        ProductSaver.setDisplayedProducts(null);
        Intent intent = new Intent(this, ProductListActivity.class);
        intent.putExtra("from", "jsoup");
        intent.putExtra("query", query);
        startActivity(intent);
        editor.putString("home_search_product", query);
        editor.apply();
        return true;
    }

    /**
     * Pressing "later" ends the activity only when the dialog was not opened from the drawer.
     */
    @Override
    public void onNegativeButtonClicked() {
        if (finishOnExit) {
            finish();
        }
    }

    /**
     * Shows child 0 of the main flipper, then repeats the package and network checks before asking
     * the presenter again.
     */
    @OnClick(R.id.retry)
    public void retry() {
        // Retry loading what we need
        flipper.setDisplayedChild(0);
        if (getPackageName().equals(DocumentFetcher.getAppPackage()) && DocumentFetcher.isNetworkAvailable(this)) {
            presenter.loadHomeData();
        } else {
            Toast.makeText(
                    this,
                    getString(R.string.error_connexion_check_and_try),
                    Toast.LENGTH_LONG
            ).show();
            showError();
        }
    }

    @Override
    public void onNeutralButtonClicked() {
    }

    /**
     * Each "show all" link opens the product list with a fixed search query.
     */
    @OnClick({R.id.special_deals_show_all,
            R.id.featured_show_all,
            R.id.limited_time_offers_show_all,
            R.id.deals_of_the_day_show_all,
            R.id.best_sellers_show_all,
            R.id.trending_show_all})
    public void showMoreClick(View view) {
        // Every bound id has a case below, so this first value only applies if another view is
        // routed here.
        String query = "Apple watch";
        switch (view.getId()) {
            case R.id.trending_show_all:
                query = "Samsung Watch";
                break;
            case R.id.special_deals_show_all:
                query = "Huawei Watch";
                break;
            case R.id.featured_show_all:
                query = "Xiaomi Watch";
                break;
            case R.id.limited_time_offers_show_all:
                query = "Cheap smartwatch";
                break;
            case R.id.deals_of_the_day_show_all:
                query = "Honor Watch";
                break;
            case R.id.best_sellers_show_all:
                query = "new smartwatch";
                break;
            default:
                break;
        }
        Intent i = new Intent(this, ProductListActivity.class);
        i.putExtra("from", "jsoup");
        i.putExtra("query", query);
        startActivity(i);
    }


    /**
     * Presenter callback once home data is ready: shows content, fills sections and categories,
     * picks the banner network, then checks for updates and the support item.
     */
    @Override
    public void showHomeData() {
        flipper.setDisplayedChild(1);

        // Init views
        if (ProductSaver.getInitData() != null) {
            populateHomeSections();
        }

        rvCategory.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rvCategory.setLayoutManager(layoutManager);

        CategoryListAdapter categoryListAdapter = new CategoryListAdapter(HomePageActivity.this, ProductSaver.getInitData() != null ? ProductSaver.getInitData().getListCategory() : null);
        rvCategory.setAdapter(categoryListAdapter);

        //___________________________________________________ Banner configuration _______________________________________________________________

        String adNativeBanner = DocumentFetcher.pickRandom(ProductSaver.getCommonCodeParam().getAdNativeBannerHome());
        if (DocumentFetcher.isAdsAllowed(this)) {
            switch (adNativeBanner.toUpperCase()) {
                case "FACEBOOK":
                    // The picked network is used if its click check passes, otherwise the other
                    // network; when both checks fail the ad area is hidden. AdMob always goes
                    // through the consent request first.
                    if (DocumentFetcher.facebookClickDue(prefs)) {
                        loadFacebookBanner(0);
                    } else {
                        if (DocumentFetcher.adMobClickDue(prefs)) {
                            requestAdsConsent(0);
                        } else {
                            flipperAd.setDisplayedChild(2);
                        }
                    }
                    break;
                case "ADMOB":
                    if (DocumentFetcher.adMobClickDue(prefs)) {
                        requestAdsConsent(0);
                    } else {
                        if (DocumentFetcher.facebookClickDue(prefs)) {
                            loadFacebookBanner(0);
                        } else {
                            flipperAd.setDisplayedChild(2);
                        }
                    }
                    break;
                default:
                    flipperAd.setDisplayedChild(2);
                    break;
            }
        } else {
            flipperAd.setDisplayedChild(2);
        }

        DocumentFetcher.checkAppUpdate(this, prefs, ProductSaver.getCommonCodeParam());

        updateSupportUsVisibility();
    }

    /**
     * Refreshes consent information with debug settings and no under-age tag, then continues in
     * loadAdsAfterConsent, or in onConsentInfoError on failure.
     */
    private void requestAdsConsent(final int slot) {
        ConsentDebugSettings debugSettings = new ConsentDebugSettings
                .Builder(this)
                .setDebugGeography(2)
                .addTestDeviceHashedId("TEST_DEVICE_HASHED_ID")
                .build();

        ConsentRequestParameters requestParameters = new ConsentRequestParameters
                .Builder()
                .setConsentDebugSettings(debugSettings)
                .setTagForUnderAgeOfConsent(false)
                .build();

        // Stored in the field because showConsentForm reads the status from it later.
        consentInformation = UserMessagingPlatform.getConsentInformation(this);

        consentInformation.requestConsentInfoUpdate(
                this,
                requestParameters,
                () -> loadAdsAfterConsent(slot),
                formError -> onConsentInfoError(slot, formError)
        );
    }

    /**
     * Shows the consent form when one is available; otherwise the banner is requested directly.
     */
    private void loadAdsAfterConsent(final int slot) {
        if (consentInformation.isConsentFormAvailable()) {
            loadConsentForm(slot);
        } else {
            loadAdMobBanner(slot);
        }
    }

    /**
     * As with form errors, a failed consent update is logged and the banner is still requested.
     */
    private void onConsentInfoError(final int slot, FormError formError) {
        Log.e("myDebug", "Error_ConsentInformation: " + formError.getMessage());
        loadAdMobBanner(slot);
    }

    /**
     * Creates a new Facebook native banner for the slot; its listener mirrors the AdMob fallback.
     */
    private void loadFacebookBanner(final int slot) {
        // Create a native banner ad instance with the placement ID obtained from the Audience Network.
        nativeBannerAd = new NativeBannerAd(this, ProductSaver.getCommonCodeParam().getNativeSmallBannerHomeFace());
        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Facebook failed: AdMob is tried in the top slot if not attempted yet. Both
                // failed hides the ad area.
                facebookFailed = true;
                if (!admobLoaded && !admobFailed) {
                    requestAdsConsent(0);
                }
                if (facebookFailed && admobFailed) {
                    flipperAd.setDisplayedChild(2);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The flag is set before the identity check, so even a result from a replaced ad
                // stops AdMob from being tried on Facebook's account.
                facebookLoaded = true;
                // Ignore a result that belongs to an ad other than the current one
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                } else {
                    bindFacebookAd(nativeBannerAd, slot);
                    // With the Facebook banner bound, AdMob, if not yet attempted, goes to the
                    // bottom slot.
                    if (!admobLoaded && !admobFailed) {
                        requestAdsConsent(1);
                    }
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

                // The click day is written for DocumentFetcher.facebookClickDue to check, and the
                // call-to-action is passed to disableClickDelayed with 60000 ms.
                editor.putInt("facebook_click_day", DocumentFetcher.getDayOfMonth());
                editor.apply();
                if (ctaButton != null) {
                    DocumentFetcher.disableClickDelayed(ctaButton, 60000L);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };
        // Request an ad
        nativeBannerAd.loadAd(
                nativeBannerAd
                        .buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build()
        );
    }

    /**
     * Fills the news pager and the six product grids from ProductSaver's init data and starts the
     * pager timer.
     */
    private void populateHomeSections() {
        if (ProductSaver.getInitData() == null) {
            return;
        }
        List<Product> newProducts = ProductSaver.getInitData().getNewsProductList();
        List<Product> trendProducts = ProductSaver.getInitData().getTrendsProductList();
        List<Product> specialDealsProducts = ProductSaver.getInitData().getSpecialDeals();
        List<Product> featuredProducts = ProductSaver.getInitData().getFeaturedDeals();
        List<Product> dealsOfTheDayProducts = ProductSaver.getInitData().getDealsOfTheDayDeals();
        List<Product> limitedTimeProducts = ProductSaver.getInitData().getLimitedTimeOffersDeals();
        List<Product> bestSellersProducts = ProductSaver.getInitData().getBestSellersDeals();

        // Each call randomly reorders the seven lists before they are bound.
        Collections.shuffle(newProducts);
        Collections.shuffle(trendProducts);
        Collections.shuffle(specialDealsProducts);
        Collections.shuffle(featuredProducts);
        Collections.shuffle(dealsOfTheDayProducts);
        Collections.shuffle(limitedTimeProducts);
        Collections.shuffle(bestSellersProducts);

        NewsPagerAdapter pagerViewAdapter = new NewsPagerAdapter(this, newProducts, prefs);
        viewPager.setAdapter(pagerViewAdapter);
        // The second argument lets the tab indicator follow page changes automatically.
        tabLayout.setupWithViewPager(viewPager, true);

        if (ProductSaver.getInitData() != null) {
            // The task runs on the Timer's own thread, so page changes are posted to the pager to
            // run on the main thread.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (ProductSaver.getInitData() != null) {
                        viewPager.post(this::showNextPage);
                    } else {
                        viewPager.post(this::showFirstPage);
                    }
                }

                // Example with four pages: on page 3, next is 4, which is not below 4, so it wraps
                // to 0.
                private void showNextPage() {
                    // Cycles through the pager's pages: from the last page it wraps back to the
                    // first.
                    int next = viewPager.getCurrentItem() + 1;
                    viewPager.setCurrentItem(next < viewPager.getAdapter().getCount() ? next : 0);
                }

                // (current + 1) % 1 is always 0, so this returns to the first page.
                private void showFirstPage() {
                    viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % 1);
                }
            };
            slideTimer = new Timer();
            // First run after 800 ms, then every 5000 ms until onDestroy cancels the timer.
            slideTimer.schedule(timerTask, 800, 5000);
        }
        rvTrending.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Products take one column, ad rows the full width
                switch (trendingAdapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    case 3:
                        return 2;
                    default:
                        return -1;
                }
            }
        });
        rvTrending.setLayoutManager(layoutManager);

        rvTrending.setItemAnimator(new DefaultItemAnimator());

        // Each trending product is wrapped as a type-0 entry, the type taken as a one-column card
        // in the grid above.
        List<ProductAndStore> productAndStores = new ArrayList<>();
        for (int k = 0; k < trendProducts.size(); k++) {
            productAndStores.add(new ProductAndStore(0, trendProducts.get(k)));
        }
        trendingAdapter = new ProductListAdapterNew(this, productAndStores);
        rvTrending.setAdapter(trendingAdapter);

        setupProductRow(rvSpecialDeals, specialDealsProducts);
        setupProductRow(rvFeatured, featuredProducts);
        setupProductRow(rvDealsOfTheDay, dealsOfTheDayProducts);
        setupProductRow(rvLimitedTimeOffers, limitedTimeProducts);
        setupProductRow(rvBestSellers, bestSellersProducts);

    }

    /**
     * Wraps the products as type-0 entries in a fresh two-column grid adapter; unlike the trending
     * grid, these rows never get ad entries.
     */
    private void setupProductRow(RecyclerView recyclerView, List<Product> products) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        List<ProductAndStore> productAndStores = new ArrayList<>();
        for (Product product : products) {
            productAndStores.add(new ProductAndStore(0, product));
        }
        ProductListAdapterNew adapter = new ProductListAdapterNew(this, productAndStores);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A count of 0 hides the badge, any other value shows it as text; before the menu exists this
     * does nothing.
     */
    private void updateCartBadge(int notifCount) {
        if (cartBadge != null) {
            if (notifCount == 0) {
                cartBadge.setVisibility(View.GONE);
            } else {
                cartBadge.setVisibility(View.VISIBLE);
                cartBadge.setText(String.valueOf(notifCount));
            }
        }
    }

    /**
     * Builds a five-level rating dialog with comments disabled; it cannot be dismissed by back or
     * outside touch, so one of its buttons must be used.
     */
    private void showRatingDialog() {
        new AppRatingDialog.Builder()
                .setPositiveButtonText(getString(R.string.submit))
                .setNegativeButtonText(getString(R.string.later))
                .setNoteDescriptions(Arrays.asList(
                        getString(R.string.very_bad),
                        getString(R.string.not_good),
                        getString(R.string.quite_ok),
                        getString(R.string.good),
                        getString(R.string.very_good))
                )
                .setDefaultRating(0)
                .setTitle(getString(R.string.action_rate))
                .setDescription(getString(R.string.message_rate))
                .setCommentInputEnabled(false)
                .setStarColor(R.color.colorPrimary)
                .setNoteDescriptionTextColor(R.color.black)
                .setTitleTextColor(R.color.black)
                .setDescriptionTextColor(R.color.black)
                .setHintTextColor(R.color.gray_1)
                .setCommentTextColor(R.color.black)
                .setCommentBackgroundColor(R.color.colorPrimaryDark)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .create(this)
                .show();
    }

    /**
     * Rating 0 repeats the prompt, 1 to 4 turns off the support item and offers feedback by mail,
     * and 5 opens the store page.
     */
    @Override
    public void onPositiveButtonClicked(int rating, String comment) {
        if (rating == 0) {
            Toast.makeText(this, getString(R.string.message_rate), Toast.LENGTH_LONG)
                    .show();
            showRatingDialog();
        } else if (rating < 5) {
            // Writing false here makes updateSupportUsVisibility hide the support item now and on
            // later launches.
            editor.putBoolean("enable_rate_app", false);
            editor.apply();
            updateSupportUsVisibility();
            new AlertDialog.Builder(HomePageActivity.this)
                    .setMessage(getString(R.string.rate_feedback))
                    .setPositiveButton(getString(R.string.yes), (dialog, which) -> onFeedbackDialogYes(dialog, which))
                    .setNegativeButton(getString(R.string.no), (dialog, which) -> onFeedbackDialogNo(dialog, which))
                    .show();
        } else {
            openPlayStore();
            if (finishOnExit) {
                finish();
            }
        }
    }

    /**
     * Opens the feedback mail, then finishes only if the dialog was not started from the drawer.
     */
    private void onFeedbackDialogYes(DialogInterface dialog, int which) {
        sendFeedbackEmail();
        if (finishOnExit) {
            finish();
        }
    }

    private void onFeedbackDialogNo(DialogInterface dialog, int which) {
        if (finishOnExit) {
            finish();
        }
    }

    /**
     * The support item shows only when the remote flag equals 1, the app was opened at least once
     * and a low rating has not turned rating off; otherwise it is hidden.
     */
    private void updateSupportUsVisibility() {
        Menu navMenu = navigationView.getMenu();
        MenuItem supportUsMenuItem = navMenu.findItem(R.id.support_us);

        if (supportUsMenuItem != null) {
            if (ProductSaver.getCommonCodeParam().getSupportUsEnabled() == 1 && prefs.getInt("nbr_app_open", 0) >= 1 && prefs.getBoolean("enable_rate_app", true)) {
                supportUsMenuItem.setVisible(true);
            } else {
                supportUsMenuItem.setVisible(false);
            }
        }
    }

}
