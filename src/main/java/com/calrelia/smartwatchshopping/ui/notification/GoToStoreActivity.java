/*
 * Opens a product's store page with an ACTION_VIEW intent when launched from a notification. A
 * remote setting chooses between the affiliate link and the plain product link. The product
 * arrives as a serializable extra under "product"; without it the activity shows an error and
 * closes. After opening the link it cancels the notification and logs an analytics event, and it
 * finishes itself in onStop so it does not stay behind once another app takes over.
 */
package com.calrelia.smartwatchshopping.ui.notification;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.calrelia.smartwatchshopping.data.model.Product;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.shopping.ProductSaver;

public class GoToStoreActivity extends AppCompatActivity {


    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics= FirebaseAnalytics.getInstance(this);
        Intent launchIntent = getIntent();
        if (launchIntent != null) {
            Product product = (Product) launchIntent.getSerializableExtra("product");
            if (product != null) {
                try {
                    Intent intent;
                    // The affiliate URL is used only when the setting equals exactly 1 and the URL
                    // is non-null; with the setting at 0, or a null affiliate URL, the plain
                    // product URL is opened.
                    if (ProductSaver.getCommonCodeParam().getGoToStoreFromNotifEnable() == 1 && product.getProductAffUrl()!=null)
                        intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(product.getProductAffUrl()));
                    else
                        intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(product.getProductUrl()));
                    startActivity(intent);
                } catch (Exception e) {
                    // Any exception from building or starting the intent lands here, including no
                    // installed app able to handle ACTION_VIEW; the notification is still
                    // cancelled below.
                    Toast.makeText(this, "Navigator not installed.", Toast.LENGTH_SHORT).show();
                }
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
                // Cancels the notification posted with a null tag and id 99, the same id that
                // ProductListActivity cancels.
                notificationManager.cancel(null, 99);
                analytics.logEvent("GoToStoreActivity_from_notification", null);
            } else {
                Toast.makeText(this, "ERROR", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.i("myDebug","onStop");
        finish();
    }
}
