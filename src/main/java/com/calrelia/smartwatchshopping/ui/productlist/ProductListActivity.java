/*
 * Shows a two-column grid of products for a query and mixes AdMob and Facebook native banners into
 * the list. The query and its source come from the launching intent ("from", "query") or from the
 * toolbar search box. Searches are started on the presenter, and product lists reach the screen
 * through the MainViewModel LiveData observed in loadProducts. showProducts then caches the batch
 * in the favourites database on a background thread and rebuilds the adapter. A ViewFlipper
 * switches between the loading, list and offline states by child index, and static paging and
 * display state in ProductSaver is reset when the screen is left.
 */
package com.calrelia.smartwatchshopping.ui.productlist;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import app.searchui.SearchPresenter;
import app.searchui.SearchPresenterImpl;
import app.searchui.SearchView2;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrelia.smartwatchshopping.ConApplication;
import com.calrelia.smartwatchshopping.R;
import com.calrelia.smartwatchshopping.adapter.ProductListAdapterNew;
import com.calrelia.smartwatchshopping.data.dao.FavoriteProductDao;
import com.calrelia.smartwatchshopping.data.model.MainViewModel;
import com.calrelia.smartwatchshopping.data.model.Product;
import com.calrelia.smartwatchshopping.data.model.ProductAndStore;
import com.calrelia.smartwatchshopping.data.model.datamodel.CompareAutoCompleteModel;
import com.calrelia.smartwatchshopping.ui.homepage.HomePageActivity;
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

import util.ActivityInitializer;
import app.shopping.DocumentFetcher;
import app.shopping.FilterDialogFragment;
import app.shopping.ProductSaver;
import app.shopping.ProductSorter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.inject.Inject;

public class ProductListActivity extends BaseActivity<SearchPresenter> implements SearchView2, SearchView.OnQueryTextListener {
    /**
     * Either 0 or 1, drawn once in initialize; outside Russia it decides whether the AdMob or the
     * Facebook banner takes the top slot of the list.
     */
    int adPosition;
    @BindView(R.id.rv_product)
    RecyclerView rvProduct;
    @BindView(R.id.rv_stores)
    RecyclerView rvStores;
    @BindView(R.id.flipper)
    ViewFlipper flipper;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.store_title)
    TextView storeTitle;
    @Inject
    SharedPreferences.Editor sharedEditor;
    @Inject
    SharedPreferences sharedPreferences;
    private MainViewModel viewModel;
    private MenuItem searchItem;
    private MenuItem sortItem;
    private MenuItem filterItem;
    private ProductListAdapterNew adapter;
    private ProductSorter sortHelper;
    private Bundle intentExtras;
    private SearchView searchView;
    private List<CompareAutoCompleteModel.CompareName> compareNames;
    /**
     * Set from the "from" extra, or to "jsoup" on a typed search; a search is only started while
     * it equals defaultSource.
     */
    private String source = "";
    private String query = "";
    private String defaultSource = "jsoup";
    /**
     * Creation time of the activity; showProducts shuffles the displayed list only when results
     * arrive within 5 seconds of it.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Lets showProducts clear the old cached products only once per query; onQueryTextSubmit
     * resets it to false.
     */
    private boolean productsCleared = false;
    /**
     * Last layout-manager state saved by the scroll listener, restored after each adapter swap so
     * the list keeps its position.
     */
    private Parcelable scrollState;
    private FavoriteProductDao productDao;
    private AdView adView;
    /**
     * Both banner containers are created once in initialize and reused: the ad loaders refill
     * them, and showProducts inserts them as full-width list rows of type 3.
     */
    LinearLayout facebookAdLayout;
    LinearLayout admobAdLayout;
    private NativeBannerAd nativeBannerAd;
    private Button ctaButton;
    /**
     * Becomes true after the first typed search; from then on showProducts leaves the ad rows out
     * of the list.
     */
    private boolean searchMode = false;
    private boolean fromNotification = false;

    //region Facebook Ads

    private void bindNativeAd(NativeBannerAd nativeBannerAd) {
        // Drops any earlier view registration of the ad before it is bound to the freshly inflated
        // layout.
        nativeBannerAd.unregisterView();
        NativeAdLayout nativeAdLayout = new NativeAdLayout(this);
        View adView = LayoutInflater.from(this).inflate(R.layout.native_small_banner_facebook_ad_layout_product_list, nativeAdLayout, false);
        nativeAdLayout.addView(adView);
        ViewGroup adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        ctaButton = adView.findViewById(R.id.native_ad_call_to_action);
        ctaButton.setText(nativeBannerAd.getAdCallToAction());
        ctaButton.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        // When the call-to-action is hidden, the title is registered as a click target as well, so
        // the ad keeps a visible clickable view; the button is registered either way.
        if (ctaButton.getVisibility() != View.VISIBLE) {
            clickableViews.add(nativeAdTitle);
        }
        clickableViews.add(ctaButton);
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
        // Replaces the content of the shared container, which may already sit in the list as a
        // row, so the ad shows up there without rebuilding the adapter.
        facebookAdLayout.removeAllViews();
        facebookAdLayout.addView(nativeAdLayout);
    }

    //endregion

    //region Admob Ads
    private void loadAdMobBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // A new query replaces the banner of the previous one.
        if (adView != null)
            adView.destroy();
        // Leaves the old, destroyed view out of the container so it only ever holds the new
        // AdView.
        admobAdLayout.removeAllViews();
        adView = new AdView(this);
        AdSize adSize = DocumentFetcher.getAdSize(this);
        adView.setAdSize(adSize);
        adView.setAdUnitId(ProductSaver.getCommonCodeParam().getBannerAdOnProductListAdMob());
        admobAdLayout.addView(adView);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {
                // Stores the day of the click; adMobClickDue reads these preferences on later
                // loads.
                sharedEditor.putInt("ad_mob_click_day", DocumentFetcher.getDayOfMonth());
                sharedEditor.apply();
            }

            @Override
            public void onAdClicked() {

            }
        });
    }
    //endregion

    private void onProductsObserved(List products) {
        showProducts(products);
    }

    private void onSuggestionClicked(AdapterView parent, View view, int position, long id) {
        // Passing true as the second argument submits the suggestion text, which runs
        // onQueryTextSubmit and starts a new search.
        searchView.setQuery(((TextView) view).getText(), true);
    }

    private void deleteOldProducts() {
        // Empties the favourites table only when ProductSaver reports a first launch; showProducts
        // calls this on a background thread once per query.
        if (ProductSaver.isFirstLaunch()) productDao.deleteAll();
    }

    private void saveProducts(ArrayList products) {
        // The whole batch is stored whenever fewer than 30 rows exist, so the table can pass 30;
        // for example, with 25 rows a batch of 20 is inserted, giving 45, and later batches are
        // skipped.
        if (ProductSaver.isFirstLaunch() && productDao.getCountProducts() < 30) {
            // removeAll with a singleton removes every null entry, not just the first one.
            products.removeAll(Collections.singleton(null));
            productDao.insertAllProducts(products);
        }
    }

    private void loadProducts() {
        if (DocumentFetcher.isNetworkAvailable(this)) {
            showMessage(0);
            // Only the jsoup source starts a network search; other sources still get the observer,
            // scroll listener and ads set up below.
            if (source.equals(defaultSource)) {
                presenter.search(query);
            }

            // loadProducts runs again on every submitted query, so the observer and the scroll
            // listener of the previous run are removed before new ones are added.
            viewModel = new ViewModelProvider(this).get(MainViewModel.class);
            viewModel.getAllProducts().removeObservers(this);
            viewModel.getAllProducts().observe(this, p -> onProductsObserved(p));


            rvProduct.clearOnScrollListeners();
            rvProduct.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Saves the scroll position at every scroll-state change, so setupAdapter can
                    // restore it when the next batch replaces the adapter.
                    scrollState = rvProduct.getLayoutManager().onSaveInstanceState();
                }
            });
            // The DAO that deleteOldProducts and saveProducts use from their background tasks.
            productDao = ProductSaver.getDatabase(this).favoriteProductDao();
            // The remote ad setting is matched case-insensitively by substring; for example,
            // "admob,facebook" loads both banners and "AdMob" loads only the AdMob one.
            if (DocumentFetcher.isAdsAllowed(this) && ProductSaver.getCommonCodeParam().getAdOnProductList() != null) {
                if (DocumentFetcher.adMobClickDue(sharedPreferences) && ProductSaver.getCommonCodeParam().getAdOnProductList().toUpperCase().contains("ADMOB")) {
                    loadAdMobBanner();
                }
                if (DocumentFetcher.facebookClickDue(sharedPreferences) && ProductSaver.getCommonCodeParam().getAdOnProductList().toUpperCase().contains("FACEBOOK")) {
                    loadFacebookBanner();
                }

            }
        } else {
            showMessage(2);
        }
    }

    //region Facebook Ads

    private void loadFacebookBanner() {
        // A new query's banner replaces the previous ad, which is destroyed first.
        if (nativeBannerAd != null)
            nativeBannerAd.destroy();
        nativeBannerAd = new NativeBannerAd(this, ProductSaver.getCommonCodeParam().getBannerAdOnProductListFacebook());
        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores load callbacks for an ad that has since been replaced, such as a late
                // load from an earlier query.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                bindNativeAd(nativeBannerAd);

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Stores the day of the month as the click day; facebookClickDue receives these
                // same preferences on later loads.
                sharedEditor.putInt("facebook_click_day", DocumentFetcher.getDayOfMonth());
                sharedEditor.apply();
                if (ctaButton != null)
                    DocumentFetcher.disableClickDelayed(ctaButton, 60000L);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    //endregion

    private void showFilterDialog() {
        // The cast only works because initialize sets a SearchPresenterImpl as the presenter.
        FilterDialogFragment filterDialog = new FilterDialogFragment((SearchPresenterImpl) getPresenter());
        filterDialog.show(getSupportFragmentManager(), filterDialog.getTag());
    }

    @Override
    protected Map<String, Object> getLayoutConfig() {
        Map<String, Object> map = new HashMap<>();
        map.put("layoutId", R.layout.product_list_activity);
        map.put("binding", Boolean.FALSE);
        return map;
    }

    @Override
    public void initialize() {
        super.initialize();
        ActivityInitializer.initialize(this);
        setPresenter(new SearchPresenterImpl(this,this));
        ((ConApplication) getApplication()).getAppComponent().inject(this);

        // nextInt(2) returns 0 or 1, a coin flip for the ad order in showProducts.
        adPosition = new Random().nextInt(2);

        // Full width and content height, shared by both banner containers.
        WindowManager.LayoutParams fullParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        admobAdLayout = new LinearLayout(this);
        admobAdLayout.setOrientation(LinearLayout.VERTICAL);
        admobAdLayout.setLayoutParams(fullParams);

        facebookAdLayout = new LinearLayout(this);
        facebookAdLayout.setOrientation(LinearLayout.VERTICAL);
        facebookAdLayout.setLayoutParams(fullParams);
        // The toolbar must become the action bar before getSupportActionBar is called on the next
        // line.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.product_title);

        Intent intent = getIntent();
        if (intent != null) {
            // Opening from a notification cancels notification 99, resets the badge and the stored
            // open-notification count to 0, and logs an analytics event.
            fromNotification = intent.getBooleanExtra("from_notification", false);
            if (fromNotification) {
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
                notificationManager.cancel(null, 99);
                DocumentFetcher.setBadgeCount(this, 0);
                analytics.logEvent("ProductListAct_from_notification", null);
                sharedEditor.putInt("nbr_open_notification", 0);
                sharedEditor.apply();
            }
        }

        sortHelper = new ProductSorter();
        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            source = intentExtras.getString("from");
            // The query falls back to an empty string when the extra is absent.
            query = intentExtras.getString("query", "");
        }

        loadProducts();
        // Names offered as autocomplete suggestions when onCreateOptionsMenu builds the search
        // box.
        compareNames = DocumentFetcher.loadCompareNames(this);
    }

    @Override
    public void showMessage(int messageCode) {
        // The flipper shows child 0 while a search starts, child 1 for the list or the filter
        // prompt, and child 2 when there is no network.
        flipper.setDisplayedChild(messageCode);
    }

    @Override
    public void setLoading(boolean loading) {
        if (filterItem != null && sortItem != null && searchItem != null) {
            // Passing true enables the menu items with white icons; false disables them with gray
            // icons. Before the menu exists, onCreateOptionsMenu applies the state.
            if (loading) {
                searchItem.setEnabled(true);
                filterItem.setEnabled(true);
                sortItem.setEnabled(true);
                searchItem.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_search_24dp));
                filterItem.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_filter_white_24));
                sortItem.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_sort_white_24dp));
            } else {
                searchItem.setEnabled(false);
                filterItem.setEnabled(false);
                sortItem.setEnabled(false);
                searchItem.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_search_gray_24dp));
                filterItem.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_filter_gray_24));
                sortItem.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_sort_gray_24dp));
            }
        }
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Returning false leaves typing to the SearchView's own handling, so only a submitted
        // query starts a search.
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, ProductSaver is flagged for a refresh; when the screen
        // was opened from a notification, back also starts the home page.
        ProductSaver.needsRefresh = true;
        if (fromNotification) {
            finish();
            startActivity(new Intent(this, HomePageActivity.class));
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.product_list_menu, menu);
        // Items are taken by position, so product_list_menu must list search, sort and filter in
        // that order.
        searchItem = menu.getItem(0);
        sortItem = menu.getItem(1);
        filterItem = menu.getItem(2);
        // Products shown before the menu existed enable it here.
        setLoading(adapter != null);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchMenuItem.getActionView();

        SearchView.SearchAutoComplete searchAutoComplete = searchView.findViewById(R.id.search_src_text);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        //the autocomplete
        ArrayAdapter<CompareAutoCompleteModel.CompareName> suggestionAdapter = new ArrayAdapter<CompareAutoCompleteModel.CompareName>(getApplicationContext(), R.layout.suggetion, compareNames);
        searchAutoComplete.setAdapter(suggestionAdapter);
        // Suggestions appear after a single typed character.
        searchAutoComplete.setThreshold(1);
        searchAutoComplete.setOnItemClickListener((parent, view, position, id) -> onSuggestionClicked(parent, view, position, id));
        searchView.setQueryHint(getString(R.string.search));
        // Submitted queries come back to onQueryTextSubmit and onQueryTextChange of this activity.
        searchView.setOnQueryTextListener(this);
        // Opens the search field expanded instead of as an icon.
        searchView.setIconified(false);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets ProductSaver's shared paging and display state so the next product list starts at
        // page 0, then releases both banners.
        ProductSaver.setDisplayedProducts(null);
        ProductSaver.currentPage = 0;
        if (adView != null)
            adView.destroy();
        if (nativeBannerAd != null)
            nativeBannerAd.destroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_filter:
                showFilterDialog();
                break;
            case R.id.action_sort:
                // The item is enabled only once showProducts has set the adapter.
                sortHelper.showSortDialog(this, adapter.getProducts());
                break;
            // Up goes to the home page when the screen came from a notification, and always closes
            // the screen and resets the shared display state.
            case android.R.id.home:
                if (fromNotification)
                    startActivity(new Intent(this, HomePageActivity.class));
                finish();
                ProductSaver.setDisplayedProducts(null);
                ProductSaver.needsRefresh = true;
                break;
        }
        // Every item, including unmatched ones, is reported as handled.
        return true;
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // A typed search switches the source to jsoup and restarts paging at page 0. It also lets
        // the old cache be cleared again for the new query and keeps ad rows out of later lists.
        searchMode = true;
        productsCleared = false;
        ProductSaver.currentPage = 0;
        // The last typed query is kept in preferences under "search_query".
        sharedEditor.putString("search_query", query);
        sharedEditor.apply();
        this.query = query;
        this.source = "jsoup";
        loadProducts();
        // Returning false lets the SearchView also run its default submit handling.
        return false;
    }

    @OnClick(R.id.btn_retry)
    public void retry() {
        // Unlike loadProducts, retry restarts paging at page 0 and does not register the observer
        // or reload the ads again; offline, it only shows a toast and leaves the flipper as it is.
        if (DocumentFetcher.isNetworkAvailable(this)) {
            showMessage(0);
            if (source.equals(defaultSource)) {
                ProductSaver.currentPage = 0;
                presenter.search(query);
            }
        } else
            Toast.makeText(this, getString(R.string.error_connexion_check_and_try), Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.btn_search)
    public void search() {
        // Switches the flipper to the list child and opens the filter dialog to start a filtered
        // search.
        showMessage(1);
        showFilterDialog();
    }

    @Override
    public void showProducts(List<Product> products) {
        // A null list is ignored, so the current grid and menu state stay unchanged.
        if (products != null) {
            if (!productsCleared) {
                productsCleared = true;
                AsyncTask.execute(() -> deleteOldProducts());
            }
            // Copying the list keeps the background save independent of later changes to the
            // observed list.
            ArrayList<Product> data = new ArrayList<>(products);
            //save in database
            try {
                // The try only covers handing the task to the background pool; an exception inside
                // saveProducts is not caught here.
                AsyncTask.execute(() -> saveProducts(data));
            } catch (Exception e) {
                Log.e("exception: ", e.getMessage());
            }
            showMessage(1);
            // Elapsed seconds since creation; for example, 3200 ms gives 3.2, which is under 5 and
            // shuffles ProductSaver's displayed list, not the batch shown here.
            double timeDiff = (System.currentTimeMillis() - startTime) / (double) 1000;
            if (timeDiff < 5 && ProductSaver.getDisplayedProducts() != null) {
                Collections.shuffle(ProductSaver.getDisplayedProducts());
            }
            rvProduct.setHasFixedSize(true);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Product rows (type 0) take one of the two columns; types 1 to 3, including
                    // the ad rows, span the full width.
                    switch (adapter.getItemViewType(position)) {
                        case 0:
                            return 1;
                        case 1:
                        case 2:
                        case 3:
                            return 2;
                        default:
                            return -1;
                    }
                }
            });
            rvProduct.setLayoutManager(gridLayoutManager);
            rvProduct.setItemAnimator(new DefaultItemAnimator());
            List<ProductAndStore> listItems = new ArrayList<>();
            for (Product product : data) listItems.add(new ProductAndStore(0, product));
            // Ads are added only for more than 9 products outside search mode. With 12 products
            // and adPosition 0, AdMob goes to index 0 and Facebook to index 9, after 8 products,
            // giving 14 rows. In Russia only the AdMob row is added, at the top.
            if (listItems.size() > 9 && !searchMode) {
                if (DocumentFetcher.getCountry(ProductListActivity.this).equals("RU")) {
                    listItems.add(0, new ProductAndStore(3, admobAdLayout));
                } else if (adPosition == 0) {
                    listItems.add(0, new ProductAndStore(3, admobAdLayout));
                    listItems.add(9, new ProductAndStore(3, facebookAdLayout));
                } else {
                    listItems.add(0, new ProductAndStore(3, facebookAdLayout));
                    listItems.add(9, new ProductAndStore(3, admobAdLayout));
                }
            }
            setupAdapter(this, listItems);
            // Enables the search, sort and filter items now that the adapter holds products.
            setLoading(true);
        }
    }

    public void setupAdapter(Context context, List<ProductAndStore> listItems) {
        // Every batch gets a fresh adapter; the sort dialog reads its products from whichever
        // adapter is current.
        adapter = new ProductListAdapterNew(context, listItems);
        rvProduct.setAdapter(adapter);
        rvProduct.getLayoutManager().onRestoreInstanceState(scrollState);//to keep the list at the same position after the content is updated
    }

}
