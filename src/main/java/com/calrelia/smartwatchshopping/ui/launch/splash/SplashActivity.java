/*
 * Launch screen that runs one-time setup steps and then hands off to the home page. Each step is
 * guarded by a boolean in the injected shared preferences, so it runs only while its flag is false
 * or missing. Injection has to happen before those checks because it fills the preferences and
 * editor fields.
 */
package com.calrelia.smartwatchshopping.ui.launch.splash;

import android.content.Intent;
import android.content.SharedPreferences;

import base.BaseActivity;

import com.calrelia.smartwatchshopping.ConApplication;
import com.calrelia.smartwatchshopping.R;
import com.calrelia.smartwatchshopping.ui.homepage.HomePageActivity;

import splash.SplashPresenter;
import splash.SplashView;

import app.shopping.DocumentFetcher;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class SplashActivity extends BaseActivity<Object> implements SplashView {

    @Inject
    SharedPreferences preferences;
    @Inject
    SharedPreferences.Editor editor;

    @Override
    protected Map<String, Object> getLayoutConfig() {
        Map<String, Object> map = new HashMap<>();
        map.put("layoutId", R.layout.splash_activity);
        map.put("binding", Boolean.FALSE);
        return map;
    }

    @Override
    public void initialize() {
        super.initialize();
        ((ConApplication) getApplication()).getAppComponent().inject(this);
        setPresenter(new SplashPresenter(this, this));
        // This activity never writes this flag or the next one itself, so these steps repeat on
        // every launch until something else stores true under the key.
        if (!this.preferences.getBoolean("app_install_verify_executed", false)) {
            DocumentFetcher.recordInstallSource(this);
        }
        if (!this.preferences.getBoolean("j_soup_nbr_max_executed", false)) {
            DocumentFetcher.saveDefaultLimits(this);
        }
        // The "init" flag is saved before the country setup runs, so a failure inside
        // loadCurrency is not retried on a later launch.
        if (!this.preferences.getBoolean("init", false)) {
            this.editor.putBoolean("init", true);
            this.editor.apply();
            DocumentFetcher.loadCurrency(this, DocumentFetcher.getCountry(this));
        }
        openHomePage();
    }

    /**
     * Finishing right after starting the home page takes the splash screen off the back stack, so
     * back from the home page does not return here.
     */
    public void openHomePage() {
        startActivity(new Intent(this, HomePageActivity.class));
        finish();
    }
}
