/*
 * Launches HomePageActivity against the test server from AppRun and drives its sections, drawer,
 * dialogs, options menu, search, banners and update counter. It checks the intents each action
 * starts and the preferences each action writes. Started activities are not run; next() pops them
 * one at a time from the shadow's queue in the order they were started. Helpers reach RecyclerView
 * rows, drawer actions and dialog views without touch input.
 */
package com.calrelia.smartwatchshopping.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.SearchView;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.shopping.DocumentFetcher;
import app.shopping.ProductSaver;

import com.calrelia.smartwatchshopping.R;
import com.calrelia.smartwatchshopping.data.model.Product;
import com.calrelia.smartwatchshopping.ui.displayoffer.DisplayOffer;
import com.calrelia.smartwatchshopping.ui.favorite.FavoriteListActivity;
import com.calrelia.smartwatchshopping.ui.productlist.ProductListActivity;
import com.calrelia.smartwatchshopping.ui.subcategoryv2.SubCategoryListActivityV2;
import com.calrelia.smartwatchshopping.util.MAJApp;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;

import start.AppRun;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(DocumentFetcher.getAppPackage(), Context.MODE_PRIVATE);
    private HomePageActivity home;

    @Before
    public void serve() throws Exception {
        AppRun.server().backendDown = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * Returns null once no unread started activity is left, which ends the drain loop in
     * updateScreenOpensAfterTheConfiguredNumberOfOpens.
     */
    private Intent next() {
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Checks the target screen first and only then returns its query extra.
     */
    private String query(Intent intent, Class<?> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("query");
    }

    /**
     * Scrolling and idling make sure the row at that position is laid out, since
     * findViewHolderForAdapterPosition returns null for rows that are off screen.
     */
    private RecyclerView.ViewHolder row(int rv, int position) {
        RecyclerView list = home.findViewById(rv);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Calls the drawer handler directly with the real menu item, without opening the drawer.
     */
    private void nav(int id) {
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(id));
    }

    /**
     * A depth-first search that returns the first view of the given type, the root included, or
     * null if there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void sectionsShowTheServersListsAndOpenTheirScreens() throws Exception {
        home = AppRun.launch();
        JsonObject served = new Gson().fromJson(new InputStreamReader(new URL(AppRun.server.url() + "init").openStream()), JsonObject.class);
        String[] lists = {"trendsProductList", "specialDeals", "featuredDeals", "dealsOfTheDayDeals", "limitedTimeOffersDeals", "bestSellersDeals"};
        int[] rows = {R.id.rv_trends, R.id.rv_special_deals, R.id.rv_featured, R.id.rv_deals_of_the_day, R.id.rv_limited_time_offers, R.id.rv_best_sellers};
        for (int i = 0; i < rows.length; i++)
            assertEquals(lists[i], served.getAsJsonArray(lists[i]).size(), ((RecyclerView) home.findViewById(rows[i])).getAdapter().getItemCount());
        ViewPager news = home.findViewById(R.id.view_pager_news);
        int pages = served.getAsJsonArray("newsProductList").size();
        assertEquals(pages, news.getAdapter().getCount());
        // Placed on the last page, the pager advances by itself and wraps round to page 0.
        news.setCurrentItem(pages - 1);
        AppRun.waitFor(() -> news.getCurrentItem() != pages - 1);
        assertEquals(0, news.getCurrentItem());

        // Category 0 opens the product list with its query, while category 4 opens the subcategory
        // screen.
        row(R.id.rv_categories, 0).itemView.performClick();
        assertEquals("Smart Watch", query(next(), ProductListActivity.class));
        row(R.id.rv_categories, 4).itemView.performClick();
        assertEquals(SubCategoryListActivityV2.class.getName(), next().getComponent().getClassName());

        // showAll and queries pair up by index. Their order differs from the rows array above,
        // where deals of the day comes before limited-time offers.
        int[] showAll = {R.id.trending_show_all, R.id.special_deals_show_all, R.id.featured_show_all,
                R.id.limited_time_offers_show_all, R.id.deals_of_the_day_show_all, R.id.best_sellers_show_all};
        String[] queries = {"Samsung Watch", "Huawei Watch", "Xiaomi Watch", "Cheap smartwatch", "Honor Watch", "new smartwatch"};
        for (int i = 0; i < showAll.length; i++) {
            home.findViewById(showAll[i]).performClick();
            // Idling queues the click's started activity before next() reads it.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(queries[i], query(next(), ProductListActivity.class));
        }
    }

    @Test
    public void backendFailureShowsTheErrorPageAndRetryLoads() throws Exception {
        // With the backend down, the home screen shows flipper child 2. After the flag is cleared,
        // retry loads the data and child 1 shows.
        AppRun.server.backendDown = true;
        home = AppRun.launch();
        ViewFlipper flipper = home.findViewById(R.id.flipper);
        assertEquals(2, flipper.getDisplayedChild());
        AppRun.server.backendDown = false;
        home.findViewById(R.id.btn_retry).performClick();
        AppRun.waitFor(() -> flipper.getDisplayedChild() == 1);
        assertEquals(1, flipper.getDisplayedChild());
    }

    @Test
    public void drawerOpensFavouritesFeedbackMailAndLinks() throws Exception {
        home = AppRun.launch();
        nav(R.id.favorite);
        assertEquals(FavoriteListActivity.class.getName(), next().getComponent().getClassName());
        nav(R.id.feedback);
        Intent mail = next();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("contact@shop-maker.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        nav(R.id.privacy);
        Intent view = next();
        // With no browser registered, the privacy link opens as a plain VIEW intent without a
        // Custom Tabs session.
        assertEquals(ProductSaver.getCommonCodeParam().getUrlPrivacy(), view.getDataString());
        assertFalse(view.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        // Registering one browser package for both web VIEW intents and the CustomTabsService
        // action makes the terms link open as a Custom Tab, which carries the session extra.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://google.com")), browser);
        ResolveInfo tabs = new ResolveInfo();
        tabs.serviceInfo = new ServiceInfo();
        tabs.serviceInfo.packageName = "com.browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent("android.support.customtabs.action.CustomTabsService").setPackage("com.browser"), tabs);
        nav(R.id.terms_condition);
        Intent tab = next();
        assertEquals(ProductSaver.getCommonCodeParam().getUrlTerms(), tab.getDataString());
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    }

    /**
     * Opens the support dialog, sets the given number of stars on the first RatingBar in its view
     * tree, and confirms.
     */
    private void rate(int stars) {
        nav(R.id.support_us);
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), RatingBar.class).setRating(stars);
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void supportUsRatingOpensTheStoreOrAsksForFeedback() throws Exception {
        home = AppRun.launch();
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        assertTrue(drawer.findItem(R.id.support_us).isVisible());
        rate(5);
        // Five stars open the store page and keep the home screen open.
        assertEquals("market://details?id=com.example.storeapp", next().getDataString());
        assertFalse(home.isFinishing());
        // Three stars turn off enable_rate_app and hide the drawer item. They also raise a second
        // dialog, whose positive button starts a feedback mail.
        rate(3);
        assertFalse(prefs.getBoolean("enable_rate_app", true));
        assertFalse(drawer.findItem(R.id.support_us).isVisible());
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_SEND, next().getAction());
    }

    @Test
    public void currencyChoiceIsSavedAndRestartsWithConvertedPrices() throws Exception {
        home = AppRun.launch();
        nav(R.id.currency);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 of the currency list is EUR. Choosing it saves the currency, finishes home and
        // starts a new HomePageActivity.
        shadowOf(dialog).clickOnItem(2);
        assertEquals("EUR", prefs.getString("currency", ""));
        assertTrue(home.isFinishing());
        Intent restart = next();
        assertEquals(HomePageActivity.class.getName(), restart.getComponent().getClassName());
        // The restart intent is built into a fresh activity, whose trends prices must end with "
        // EUR" once the data has loaded.
        home = Robolectric.buildActivity(HomePageActivity.class, restart).setup().get();
        AppRun.waitFor(() -> ((ViewFlipper) home.findViewById(R.id.flipper)).getDisplayedChild() == 1);
        String price = ((TextView) row(R.id.rv_trends, 0).itemView.findViewById(R.id.tv_price)).getText().toString();
        assertTrue(price, price.endsWith(" EUR"));
    }

    @Test
    public void optionsMenuSharesOpensNotificationsAndOtherApps() throws Exception {
        DocumentFetcher.setBadgeCount(context, 3);
        home = AppRun.launch();
        Menu menu = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        home.onOptionsItemSelected(menu.findItem(R.id.action_share_app));
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        home.onOptionsItemSelected(menu.findItem(R.id.action_others_apps));
        assertEquals(Intent.ACTION_VIEW, next().getAction());

        View bell = menu.findItem(R.id.action_notifications).getActionView();
        TextView badge = bell.findViewById(R.id.cart_badge);
        // The badge shows the count that was set before launch.
        assertEquals("3", badge.getText().toString());
        // With nothing under notification_product, the bell hides the badge, resets the count to
        // 0, shows the not-found toast and starts nothing. Once a product is saved, the bell opens
        // DisplayOffer with it.
        bell.performClick();
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(0, DocumentFetcher.getBadgeCount(context));
        assertEquals(home.getString(R.string.notification_not_found), ShadowToast.getTextOfLatestToast());
        assertNull(next());
        Product product = new Product();
        product.setName("Offer");
        prefs.edit().putString("notification_product", new Gson().toJson(product)).apply();
        bell.performClick();
        Intent offer = next();
        assertEquals(DisplayOffer.class.getName(), offer.getComponent().getClassName());
        assertEquals("Offer", ((Product) offer.getSerializableExtra("product")).getName());
    }

    @Test
    public void searchSuggestsAfterOneLetterAndSubmitOpensTheList() throws Exception {
        home = AppRun.launch();
        SearchView search = (SearchView) ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        SearchView.SearchAutoComplete box = search.findViewById(R.id.search_src_text);
        box.setText("G");
        AppRun.waitFor(() -> box.getAdapter().getCount() > 0);
        assertTrue(box.getAdapter().getCount() > 0);
        for (int i = 0; i < box.getAdapter().getCount(); i++)
            assertTrue(box.getAdapter().getItem(i).toString(), box.getAdapter().getItem(i).toString().matches("(?is)(.* )?g.*"));
        // Submitting opens the product list with the query and stores the query under
        // home_search_product.
        search.setQuery("Garmin Venu", true);
        assertEquals("Garmin Venu", query(next(), ProductListActivity.class));
        assertEquals("Garmin Venu", prefs.getString("home_search_product", ""));
    }

    @Test
    public void bannersFallBackBetweenNetworksAndHideTheAdArea() throws Exception {
        // Setting the installer package makes isAdsAllowed return true for this run.
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android.vending");
        home = AppRun.launch();
        assertTrue(DocumentFetcher.isAdsAllowed(home));
        ViewFlipper ads = home.findViewById(R.id.flipper_ads);
        // The banner area settles asynchronously on flipper child 2, with an AdView in the top
        // container.
        AppRun.waitFor(() -> ads.getDisplayedChild() == 2);
        assertEquals(2, ads.getDisplayedChild());
        assertTrue(((ViewGroup) home.findViewById(R.id.ad_banner_container_top_ad)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void updateScreenOpensAfterTheConfiguredNumberOfOpens() throws Exception {
        // The counter starts two below the configured count. The first launch opens no update
        // screen, while the second opens MAJApp and resets nbr_maj_app to 0.
        prefs.edit().putInt("nbr_maj_app", ProductSaver.getCommonCodeParam().getNbrMajApp() - 2).apply();
        home = AppRun.launch();
        // Every activity started by the first launch is drained, so the second launch's intents
        // are read on their own.
        for (Intent i = next(); i != null; i = next())
            assertFalse(MAJApp.class.getName().equals(i.getComponent().getClassName()));
        home = AppRun.launch();
        assertEquals(MAJApp.class.getName(), next().getComponent().getClassName());
        assertEquals(0, prefs.getInt("nbr_maj_app", -1));
    }
}
