/*
 * Checks that screens launched from a notification cancel it and reset the notification counters,
 * and that the store screen picks the product link from the init data. `openStore` posts
 * notification 99 and builds `GoToStoreActivity` with the product as an extra. It then asserts
 * that the notification manager holds nothing and returns the data URL of the ACTION_VIEW intent
 * that the screen started. Both tests call `AppRun.server()` before they build any screen.
 */
package com.calrelia.smartwatchshopping.ui.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.shopping.DocumentFetcher;
import app.shopping.ProductSaver;

import com.calrelia.smartwatchshopping.data.model.InitData;
import com.calrelia.smartwatchshopping.data.model.Product;
import com.calrelia.smartwatchshopping.ui.favorite.FavoriteListActivity;
import com.calrelia.smartwatchshopping.ui.homepage.HomePageActivity;
import com.calrelia.smartwatchshopping.ui.productlist.ProductListActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import start.AppRun;

@RunWith(RobolectricTestRunner.class)
public class NotificationScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Posts notification 99 first, so the zero count asserted below shows that the screen
     * cancelled it. If the screen starts no activity, `getNextStartedActivity` gives null and the
     * `getAction` call fails the test.
     */
    private String openStore(Product product) {
        manager.notify(99, new Notification());
        GoToStoreActivity store = Robolectric.buildActivity(GoToStoreActivity.class,
                new Intent(context, GoToStoreActivity.class).putExtra("product", product)).setup().get();
        assertEquals(0, shadowOf(manager).size());
        Intent view = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    @Test
    public void goToStoreOpensTheAffiliateUrlWhenConfiguredAndClears99() throws Exception {
        AppRun.server();
        Product product = new Product();
        product.setProductUrl("https://www.ebay.com/itm/1");
        product.setProductAffUrl("https://aff.example/itm/1");
        // With the server's init data and both URLs set, the affiliate URL is the one opened.
        assertEquals("https://aff.example/itm/1", openStore(product));
        // Init data whose common code param sets `goToStoreFromNotifEnable` to 0 makes the screen
        // open the plain product URL, even though the affiliate URL is still set.
        ProductSaver.setInitData(new Gson().fromJson("{\"commonCodeParamList\":[{\"goToStoreFromNotifEnable\":0}]}", InitData.class));
        assertEquals("https://www.ebay.com/itm/1", openStore(product));
        AppRun.server();
        // With no affiliate URL, the plain product URL is opened.
        product.setProductAffUrl(null);
        assertEquals("https://www.ebay.com/itm/1", openStore(product));
    }

    @Test
    public void screensOpenedFromANotificationClearItAndResetTheCounters() throws Exception {
        AppRun.server();
        SharedPreferences prefs = context.getSharedPreferences(DocumentFetcher.getAppPackage(), Context.MODE_PRIVATE);
        manager.notify(99, new Notification());
        // Opening a screen without the notification extras leaves notification 99 posted, so the
        // count stays 1. The clearing below therefore depends on those extras.
        Robolectric.buildActivity(FavoriteListActivity.class).setup();
        assertEquals(1, shadowOf(manager).size());
        for (Class<? extends Activity> screen : Arrays.asList(HomePageActivity.class, ProductListActivity.class, FavoriteListActivity.class)) {
            manager.notify(99, new Notification());
            // The badge and the counter are set to non-zero values before each launch, so the
            // zeros asserted below come from this launch and not from the previous screen.
            DocumentFetcher.setBadgeCount(context, 3);
            prefs.edit().putInt("nbr_open_notification", 7).apply();
            // Passes both extras, `from_notification` true and `from` "notification". The loop
            // does not show which of the two each screen reads.
            Robolectric.buildActivity(screen, new Intent(context, screen).putExtra("from_notification", true).putExtra("from", "notification")).setup();
            assertEquals(screen.getSimpleName(), 0, shadowOf(manager).size());
            assertEquals(0, DocumentFetcher.getBadgeCount(context));
            // The default of -1 tells a missing key apart from a counter that was reset to 0.
            assertEquals(0, prefs.getInt("nbr_open_notification", -1));
        }
    }
}
