/*
 * Receives Firebase Cloud Messaging pushes and token refreshes and turns each incoming message
 * into a system notification that opens DisplayOffer with a product. onMessageReceived injects
 * dependencies, counts received messages in shared preferences and, once the count reaches 50,
 * reports status 0 for the stored token. It then parses a product from the message data and shows
 * either that product or one picked locally or through DocumentFetcher. onNewToken keeps the
 * previous and current token in preferences and registers a User built from them with the backend.
 * Both notification builders create a high-importance channel on Android O and later, build a
 * PendingIntent, choose an image URL from the product and download it synchronously.
 */
package com.calrelia.smartwatchshopping;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.calrelia.smartwatchshopping.data.dao.FavoriteProductDao;
import com.calrelia.smartwatchshopping.data.model.Product;
import com.calrelia.smartwatchshopping.data.model.datamodel.User;
import com.calrelia.smartwatchshopping.ui.displayoffer.DisplayOffer;
import com.calrelia.smartwatchshopping.webservice.response.ResponseObject;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.shopping.DocumentFetcher;
import app.shopping.ProductSaver;

import repository.OfferHolder;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class MyFireBaseMessagingService extends FirebaseMessagingService {

    /**
     * These fields are null until the app component's inject call at the start of each callback
     * runs; MyFirebaseMessagingServiceInjector assigns them directly.
     */
    @Inject
    SharedPreferences preferences;
    @Inject
    SharedPreferences.Editor editor;
    @Inject
    OfferHolder apiService;

    /**
     * Opens the URL, decodes the stream into a Bitmap and returns null when an IOException occurs
     * (a malformed URL included), or when BitmapFactory cannot decode the data; the download
     * blocks the calling thread.
     */
    private Bitmap loadBitmap(String imageUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);
            InputStream in = url.openStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * FirebaseMessagingService delivers this off the main thread, so the blocking database query
     * and image downloads below run there rather than on the UI.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.i("myDebug", "onMessageReceived");

        ((ConApplication) getApplication()).getAppComponent().inject(this);

        // Counts every received message, e.g. a stored 49 becomes 50 and triggers the check below.
        editor.putInt("nbr_open_notification", preferences.getInt("nbr_open_notification", 0) + 1);
        editor.apply();

        // The counter is not reset here, so every message from the 50th on sends the status update
        // again.
        if (preferences.getInt("nbr_open_notification", 0) >= 50) {

            // Uses an empty token if none was ever stored; all observer callbacks are empty, so
            // the response and any error are dropped.
            apiService.updateUserStatus(preferences.getString("fcm_token", ""),
                    0)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<ResponseObject<Object>>() {
                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onNext(ResponseObject<Object> responseResult) {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        }

        // Each getData lookup yields null when the sender omitted that key.
        String productJson = remoteMessage.getData().get("product");
        String titleEn = remoteMessage.getData().get("title_en");
        String titleAr = remoteMessage.getData().get("title_ar");
        String displayNotif = remoteMessage.getData().get("display_notification");

        Gson gson = new Gson();
        java.lang.reflect.Type productType = new TypeToken<Product>() {}.getType();
        Product product = null;
        // A missing "product" key leaves product null, which routes to the fallback branch.
        if (productJson != null)
            product = gson.fromJson(productJson, productType);

        // A product without display_notification "yes" falls back to a random product.
        if (product != null && "yes".equalsIgnoreCase(displayNotif)) {
            showProductNotification(this, product, titleEn, titleAr);

        } else {
            FavoriteProductDao productDao =
                    ProductSaver.getDatabase(getApplicationContext()).favoriteProductDao();
            Product randomProduct = null;
            // When ProductSaver is not in its first-launch state the first of the related products
            // from DocumentFetcher is used, otherwise a random row from the favorites DAO.
            if (!ProductSaver.isFirstLaunch()) {
                List<Product> products = DocumentFetcher.getRelated6Products(this);
                // A null list leaves randomProduct null, so no notification is shown.
                if (products != null)
                    randomProduct = products.get(0);
            } else randomProduct = productDao.getRandomProduct();
            if (randomProduct != null) {
                // On first launch the shown product is deleted from the DAO, so the same row is
                // not picked again.
                if (ProductSaver.isFirstLaunch())
                    productDao.delete(randomProduct);
                showRandomNotification(this, randomProduct);
            }
        }
    }

    @Override
    public void onNewToken(String token) {

        ((ConApplication) getApplication()).getAppComponent().inject(this);

        // Shifts the current token into old_fcm_token before overwriting it, so the backend
        // receives both the new and the replaced token.
        editor.putString("old_fcm_token", preferences.getString("fcm_token", ""));
        editor.putString("fcm_token", token);
        editor.apply();

        Log.i("myDebug", "new idGCM: " + token);
        // apply updates the in-memory preferences at once, so these reads already see the token
        // just written.
        User user = new User(preferences.getString("fcm_token", ""),
                preferences.getString("old_fcm_token", ""),
                getResources().getString(R.string.lang),
                String.valueOf(DocumentFetcher.getVersionCode(this)), DocumentFetcher.getCountry(this));

        // Runs the request on the io scheduler and delivers results on the main thread; the
        // outcome is only logged.
        apiService.registerUser(user)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ResponseObject>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(ResponseObject responseResult) {
                        Log.i("myDebug", "response" + responseResult.isSuccess());

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("myDebug", "onError MyFirebaseMessagingService");
                    }
                });


    }

    /**
     * Shows a notification for a product received in the message, with title and product name
     * picked by the R.string.lang value ("ar" selects the Arabic fields); the fixed id 99 makes
     * each new one replace the previous.
     */
    public void showProductNotification(Context context, Product product, String titleEn, String titleAr) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        //Create Channel
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            android.app.NotificationChannel channel;
            channel = new android.app.NotificationChannel("channel-01",
                    "Channel Name", importance);
            notificationManager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(context, DisplayOffer.class);
        intent.putExtra("product", product);
        intent.putExtra("from_notification", true);
        // DisplayOffer gets this fixed key instead of one of the message_title_N keys the random
        // notification uses.
        intent.putExtra("message_title", "old_backEnd_message");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent;
        // The request code is the notification id, so FLAG_UPDATE_CURRENT overwrites only this
        // notification's earlier extras. From API 31 a mutability flag is required.
        pendingIntent = PendingIntent.getActivity(context, 99 /* Request code */, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel-01")
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(context.getString(R.string.lang).equals("ar") ? titleAr : titleEn)
                .setSubText(product.getStore());
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();

        bigTextStyle.bigText((context.getString(R.string.lang).equals("ar") ? product.getNameAr() : product.getName()) + " "
                + product.getPrice() + " " + context.getString(R.string.price_only) +
                " \uD83D\uDD25");
        builder.setStyle(bigTextStyle).setAutoCancel(true).setContentIntent(pendingIntent);

        String imageURL = null;
        try {
            // The picture list holds URLs separated by ";;", and the first is taken, e.g.
            // "a.jpg;;b.jpg" gives "a.jpg"; with no ";;" indexOf returns -1, substring throws, and
            // imageURL stays null.
            imageURL = product.getPictureListUrl().substring(0, product.getPictureListUrl().indexOf(";;"));
        } catch (Exception e) {
            Log.e("myDebug", e.getMessage());
        }

        // eBay URLs are passed through DocumentFetcher.replaceImageSize with 500; every store
        // falls back to the product page URL when no picture URL was extracted.
        if (product.getStore().equalsIgnoreCase("EBAY")) {
            if (imageURL == null) {
                imageURL = product.getProductUrl();
            }
            imageURL = DocumentFetcher.replaceImageSize(imageURL, 500);
        } else {
            if (imageURL == null) {
                imageURL = product.getProductUrl();
            }
        }

        // The launcher icon is used as the large icon in the expanded picture view.
        Bitmap pic = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        // With pictures the BigPictureStyle replaces the BigTextStyle set above; with an empty
        // list the text style stays and no download happens.
        if (!product.getPictureListUrl().isEmpty()) {
            builder.setLargeIcon(loadBitmap(imageURL));

            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(loadBitmap(imageURL)).bigLargeIcon(pic));
        }

        notificationManager.notify(99, builder.build());
    }

    /**
     * Shows a notification for a product chosen locally, after raising the badge count and saving
     * the product as JSON under "notification_product"; id 0 and request code 0 keep it apart from
     * the product notification's 99.
     */
    public void showRandomNotification(Context context, Product product) {

        DocumentFetcher.setBadgeCount(context, DocumentFetcher.getBadgeCount(context) + 1);
        // The last random product is stored as JSON in the app's preferences file.
        SharedPreferences preferences = context.getSharedPreferences(DocumentFetcher.getAppPackage(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        Gson gson = new Gson();
        String json = gson.toJson(product);
        editor.putString("notification_product", json);
        editor.apply();

        // nextInt(4) picks index 0 to 3; each name must exist as a string resource, because
        // getIdentifier returns 0 for an unknown name and getString(0) throws
        // Resources.NotFoundException.
        String titles[] = new String[]{"message_title_1", "message_title_2", "message_title_3", "message_title_4"};
        String messageTitle = titles[new Random().nextInt(titles.length)];

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        //Create Channel
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            android.app.NotificationChannel channel;
            // A separate channel id from the product notification's "channel-01".
            channel = new android.app.NotificationChannel("channel_compare_phone_01",
                    "Channel_compare_phone_name", importance);
            notificationManager.createNotificationChannel(channel);
        }


        Intent intent = new Intent(context, DisplayOffer.class);
        intent.putExtra("product", product);
        intent.putExtra("from_notification", true);
        intent.putExtra("message_title", messageTitle);
        // With SINGLE_TOP plus CLEAR_TOP an existing DisplayOffer on top is reused and receives
        // the intent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent;
        pendingIntent = PendingIntent.getActivity(context, 0 /* Request code */, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_compare_phone_01")
                .setAutoCancel(true)
                .setContentTitle(context.getString(context.getResources().
                        getIdentifier(messageTitle, "string", context.getPackageName()))
                        + "\uD83D\uDD25\uD83D\uDD25\uD83D\uDD25")
                .setContentText((product.getName().length() > 70 ? product.getName().substring(0, 70) : product.getName())
                        + "...\uD83D\uDC4C" + "\n\n" + context.getString(R.string.action_message))
                .setSubText(product.getStore().replace("Amz_new", "amazon").toUpperCase())
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentIntent(pendingIntent);

        // Same picture-URL selection and eBay resizing as in showProductNotification.
        String imageURL = null;
        try {
            imageURL = product.getPictureListUrl().substring(0, product.getPictureListUrl().indexOf(";;"));
        } catch (Exception e) {
            Log.e("myDebug", e.getMessage());
        }

        if (product.getStore().equalsIgnoreCase("EBAY")) {
            if (imageURL == null) {
                imageURL = product.getProductUrl();
            }
            imageURL = DocumentFetcher.replaceImageSize(imageURL, 500);
        } else {
            if (imageURL == null) {
                imageURL = product.getProductUrl();
            }
        }

        Bitmap pic = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);


        // No BigTextStyle is set here, so without pictures only the content text shows.
        if (!product.getPictureListUrl().isEmpty()) {
            builder.setLargeIcon(loadBitmap(imageURL));

            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(loadBitmap(imageURL)).bigLargeIcon(pic));
        }

        notificationManager.notify(0, builder.build());


    }

}
