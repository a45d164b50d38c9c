/*
 * Drives MyFireBaseMessagingService through Robolectric against the test server from AppRun and
 * checks what each kind of message posts. A displayable product payload becomes notification 99
 * opening DisplayOffer, and other messages post a random product as notification 0 and raise the
 * badge. The open counter sends a status once it reaches 50, and a new token is registered in
 * place of the old one. Tests that switch ProductSaver's first-launch flag and init data depend on
 * the @After method to put them back.
 */
package com.calrelia.smartwatchshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import app.shopping.DocumentFetcher;
import app.shopping.ProductSaver;

import com.calrelia.smartwatchshopping.data.dao.FavoriteProductDao;
import com.calrelia.smartwatchshopping.data.model.InitData;
import com.calrelia.smartwatchshopping.data.model.Product;
import com.calrelia.smartwatchshopping.ui.displayoffer.DisplayOffer;
import com.calrelia.smartwatchshopping.ui.homepage.HomePageActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;
import start.AppRun;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    private final SharedPreferences prefs = context.getSharedPreferences(DocumentFetcher.getAppPackage(), Context.MODE_PRIVATE);
    /**
     * Captured when the test instance is built, before any test clears it, so that databaseBackOn
     * can restore it.
     */
    private final InitData initData = ProductSaver.getInitData();

    @After
    public void databaseBackOn() {
        // Undoes the setFirstLaunch(false) and setInitData(null) that some tests use to force the
        // fallback path.
        ProductSaver.setFirstLaunch(true);
        ProductSaver.setInitData(initData);
    }

    /**
     * Reads the trends list fresh from the server's init endpoint, so each call returns new
     * Product objects that the test may alter.
     */
    private static List<Product> served() throws Exception {
        return new Gson().fromJson(new InputStreamReader(new URL(AppRun.server().url() + "init").openStream()), InitData.class).getTrendsProductList();
    }

    private static MyFireBaseMessagingService service() {
        return Robolectric.buildService(MyFireBaseMessagingService.class).create().get();
    }

    /**
     * Follows the notification's content PendingIntent to the Intent it wraps, checks that it
     * targets DisplayOffer and returns the product extra. It throws a NullPointerException if no
     * notification has that id.
     */
    private Product shown(int id) {
        Intent opens = shadowOf(shadowOf(manager).getNotification(id).contentIntent).getSavedIntent();
        assertEquals(DisplayOffer.class.getName(), opens.getComponent().getClassName());
        return (Product) opens.getSerializableExtra("product");
    }

    @Test
    public void productMessagePostsNotification99OpeningDisplayOffer() throws Exception {
        Product product = served().get(0);
        // The suffix makes the URL unique to this message, so the check below can tell this
        // product apart from any served one.
        product.setProductUrl(product.getProductUrl() + "#offer");
        service().onMessageReceived(new RemoteMessage.Builder("to").addData("product", new Gson().toJson(product))
                .addData("title_en", "Deal").addData("title_ar", "-").addData("display_notification", "yes").build());
        assertEquals(product.getProductUrl(), shown(99).getProductUrl());
        assertEquals("Deal", shadowOf(manager).getNotification(99).extras.getString(Notification.EXTRA_TITLE));
        // Only this one notification is up at this point.
        assertEquals(1, shadowOf(manager).size());

        // A random notification after it leaves notification 99 opening its own product.
        ProductSaver.setFirstLaunch(false);
        // With no init data loaded and the first launch over, the service must fall back to the
        // bundled data for its random product, as the second test checks.
        ProductSaver.setInitData(null);
        service().onMessageReceived(new RemoteMessage.Builder("to").build());
        // The count rises to 2 instead of replacing 99, and 99 still opens the offer product.
        assertEquals(2, shadowOf(manager).size());
        assertEquals(product.getProductUrl(), shown(99).getProductUrl());
    }

    @Test
    public void otherMessagesPostARandomProductAsNotification0AndRaiseTheBadge() throws Exception {
        Product saved = served().get(1);
        // The "#saved" suffix marks the row inserted into the favourites table below.
        saved.setProductUrl(saved.getProductUrl() + "#saved");
        FavoriteProductDao dao = ProductSaver.getDatabase(context).favoriteProductDao();
        dao.insertAllProducts(Arrays.asList(saved));
        int count = dao.getCountProducts();
        // This payload carries no display_notification, so a random product is posted as
        // notification 0 instead of this one.
        service().onMessageReceived(new RemoteMessage.Builder("to").addData("product", new Gson().toJson(served().get(0))).build());
        String shown = shown(0).getProductUrl();
        // The posted product is also stored as JSON under notification_product, which the home
        // screen's bell later opens.
        assertEquals(shown, new Gson().fromJson(prefs.getString("notification_product", ""), Product.class).getProductUrl());
        // Posting the notification takes one row out of the table.
        assertEquals(count - 1, dao.getCountProducts());
        // A fresh home screen shows the badge at 1 after this single notification.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        assertEquals("1", ((TextView) home.findViewById(R.id.cart_badge)).getText().toString());

        ProductSaver.setFirstLaunch(false);
        ProductSaver.setInitData(null);
        // Even with display_notification set to "no", a notification 0 is posted. With no init
        // data loaded, its product is the first of related6Products in the bundled init.json
        // asset.
        service().onMessageReceived(new RemoteMessage.Builder("to").addData("display_notification", "no").build());
        InitData bundled = new Gson().fromJson(DocumentFetcher.readAsset(context, "init.json"), InitData.class);
        assertEquals(bundled.getRelated6Products().get(0).getProductUrl(), shown(0).getProductUrl());
        // Two random notifications leave the badge count at 2.
        assertEquals(2, DocumentFetcher.getBadgeCount(context));
    }

    @Test
    public void fromThe50thMessageTheStatusGoesToTheBackend() throws Exception {
        StandInServer server = AppRun.server();
        MyFireBaseMessagingService service = service();
        // The token must reach the server before the status call can find the user, which is why
        // the test waits.
        service.onNewToken("token-50");
        AppRun.waitFor(() -> server.users().containsKey("token-50"));
        // With the counter at 49, one message brings it to 50, the point from which the status
        // goes to the backend.
        prefs.edit().putInt("nbr_open_notification", 49).apply();
        service.onMessageReceived(new RemoteMessage.Builder("to").build());
        AppRun.waitFor(() -> server.users().get("token-50").has("status"));
        // The reported status is 0, and the counter stays at 50.
        assertEquals(0, server.users().get("token-50").get("status").getAsInt());
        assertEquals(50, prefs.getInt("nbr_open_notification", 0));
    }

    @Test
    public void newTokenIsSavedAndRegisteredInPlaceOfTheOldOne() throws Exception {
        StandInServer server = AppRun.server();
        service().onNewToken("token-old");
        AppRun.waitFor(() -> server.users().containsKey("token-old"));
        // Registration runs asynchronously, so each waitFor polls until the server has seen the
        // token.
        service().onNewToken("token-new");
        AppRun.waitFor(() -> server.users().containsKey("token-new"));
        // The previous token moves to old_fcm_token. The server entry is re-keyed under the new
        // token and carries the old one as old_gcm_regid, along with language and country.
        assertEquals("token-new", prefs.getString("fcm_token", ""));
        assertEquals("token-old", prefs.getString("old_fcm_token", ""));
        JsonObject user = server.users().get("token-new");
        assertEquals("token-old", user.get("old_gcm_regid").getAsString());
        assertEquals("en", user.get("lang").getAsString());
        assertEquals(DocumentFetcher.getCountry(context), user.get("country").getAsString());
        assertFalse(server.users().containsKey("token-old"));
    }
}
