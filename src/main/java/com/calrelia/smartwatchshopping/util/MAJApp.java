package com.calrelia.smartwatchshopping.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calrelia.smartwatchshopping.R;

/**
 * The update screen DocumentFetcher.checkAppUpdate opens when the config names another app
 * version; its button leads to the store page.
 */
public class MAJApp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maj_app);
        findViewById(R.id.maj_update).setOnClickListener(v -> update());
    }

    private void update() {
        // The store app's market URI first, then the store web page in a browser.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.storeapp")));
        } catch (Exception e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.storeapp")));
            } catch (Exception ignored) {
                Toast.makeText(this, "Play store not installed.", Toast.LENGTH_SHORT).show();
            }
        }
        // Closes whether or not a store page opened, so this screen never stays on top.
        finish();
    }
}
