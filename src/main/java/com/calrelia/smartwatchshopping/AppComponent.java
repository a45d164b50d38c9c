/*
 * Hand-written dependency provider: each inject method pushes values into one target type through
 * static injector helpers. preferences() looks the file up on each call and editor() returns a new
 * Editor on each call, so targets share the preferences file but each holds its own Editor, whose
 * changes are not visible elsewhere until applied. offerHolder() creates one OfferHolder on first
 * use and returns that same instance from then on, so every screen, adapter, presenter and service
 * given one shares its state. The component is built by ConApplication with the Application as
 * context, so it lives as long as the process.
 */
package com.calrelia.smartwatchshopping;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import app.searchui.SearchPresenterImpl;
import app.searchui.SearchPresenterInjector;
import app.shopping.DocumentFetcher;

import com.calrelia.smartwatchshopping.adapter.CategoryListAdapter;
import com.calrelia.smartwatchshopping.adapter.CategoryListAdapterInjector;
import com.calrelia.smartwatchshopping.adapter.FavoriteProductListAdapter;
import com.calrelia.smartwatchshopping.adapter.FavoriteProductListAdapterInjector;
import com.calrelia.smartwatchshopping.adapter.ProductListAdapterNew;
import com.calrelia.smartwatchshopping.adapter.ProductListAdapterNewInjector;
import com.calrelia.smartwatchshopping.adapter.SubCategoryListAdapterV2;
import com.calrelia.smartwatchshopping.adapter.SubCategoryListAdapterV2Injector;
import com.calrelia.smartwatchshopping.ui.displayoffer.DisplayOffer;
import com.calrelia.smartwatchshopping.ui.displayoffer.DisplayOfferInjector;
import com.calrelia.smartwatchshopping.ui.favorite.FavoriteListActivity;
import com.calrelia.smartwatchshopping.ui.favorite.FavoriteListActivity_MembersInjector;
import com.calrelia.smartwatchshopping.ui.homepage.HomePageActivity;
import com.calrelia.smartwatchshopping.ui.homepage.HomePageActivity_MembersInjector;
import com.calrelia.smartwatchshopping.ui.launch.splash.SplashActivity;
import com.calrelia.smartwatchshopping.ui.launch.splash.SplashActivityInjector;
import com.calrelia.smartwatchshopping.ui.productlist.ProductListActivity;
import com.calrelia.smartwatchshopping.ui.productlist.ProductListActivityInjector;

import repository.OfferHolder;

/**
 * The app component and its module in one: hands out the preferences file named by
 * DocumentFetcher.getAppPackage(), its editor, the resources and the one OfferHolder, through the
 * generated *Injector / *_MembersInjector classes.
 */
public class AppComponent {

    /**
     * ConApplication passes itself, so this context outlives every activity.
     */
    private final Context context;

    private OfferHolder offerHolder;

    AppComponent(Context context) {
        this.context = context;
    }

    /**
     * Same file name RateDialog writes to, so both read and write the same keys.
     */
    SharedPreferences preferences() {
        return context.getSharedPreferences(DocumentFetcher.getAppPackage(), Context.MODE_PRIVATE);
    }

    SharedPreferences.Editor editor() {
        // edit() returns a new Editor each time, so each call yields a separate Editor.
        return preferences().edit();
    }

    Resources resources() {
        return context.getResources();
    }

    /**
     * Synchronized so two threads on first use cannot create two holders.
     */
    synchronized OfferHolder offerHolder() {
        if (offerHolder == null) {
            offerHolder = new OfferHolder();
        }
        return offerHolder;
    }

    public void inject(HomePageActivity target) {
        HomePageActivity_MembersInjector.injectEditor(target, editor());
        HomePageActivity_MembersInjector.injectRepository(target, offerHolder());
        HomePageActivity_MembersInjector.injectPreferences(target, preferences());
    }

    public void inject(SplashActivity target) {
        SplashActivityInjector.injectEditor(target, editor());
        SplashActivityInjector.injectPreferences(target, preferences());
    }

    public void inject(FavoriteListActivity target) {
        FavoriteListActivity_MembersInjector.injectEditor(target, editor());
        FavoriteListActivity_MembersInjector.injectPreferences(target, preferences());
    }

    public void inject(ProductListActivity target) {
        ProductListActivityInjector.injectEditor(target, editor());
        ProductListActivityInjector.injectPreferences(target, preferences());
    }

    /**
     * DisplayOffer is the only target that also receives Resources.
     */
    public void inject(DisplayOffer target) {
        DisplayOfferInjector.injectPreferences(target, preferences());
        DisplayOfferInjector.injectEditor(target, editor());
        DisplayOfferInjector.injectResources(target, resources());
        DisplayOfferInjector.injectOfferHolder(target, offerHolder());
    }

    public void inject(SearchPresenterImpl target) {
        SearchPresenterInjector.injectRepository(target, offerHolder());
        SearchPresenterInjector.injectPreferences(target, preferences());
    }

    public void inject(MyFireBaseMessagingService target) {
        MyFirebaseMessagingServiceInjector.injectEditor(target, editor());
        // The service receives the shared OfferHolder through injectApiService.
        MyFirebaseMessagingServiceInjector.injectApiService(target, offerHolder());
        MyFirebaseMessagingServiceInjector.injectPreferences(target, preferences());
    }

    public void inject(CategoryListAdapter target) {
        CategoryListAdapterInjector.setEditor(target, editor());
        CategoryListAdapterInjector.setPreferences(target, preferences());
    }

    public void inject(SubCategoryListAdapterV2 target) {
        SubCategoryListAdapterV2Injector.setEditor(target, editor());
        SubCategoryListAdapterV2Injector.setPreferences(target, preferences());
    }

    public void inject(ProductListAdapterNew target) {
        ProductListAdapterNewInjector.setEditor(target, editor());
        ProductListAdapterNewInjector.setDataManager(target, offerHolder());
        ProductListAdapterNewInjector.setPreferences(target, preferences());
    }

    public void inject(FavoriteProductListAdapter target) {
        // FavoriteProductListAdapter gets no editor, only the holder and preferences.
        FavoriteProductListAdapterInjector.setDataManager(target, offerHolder());
        FavoriteProductListAdapterInjector.setPreferences(target, preferences());
    }
}
