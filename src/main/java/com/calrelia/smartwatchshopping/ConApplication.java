/*
 * Creates the app's one AppComponent when the process starts and returns it from getAppComponent.
 */
package com.calrelia.smartwatchshopping;

import android.app.Application;

public class ConApplication extends Application {

    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built after super.onCreate so the Application context is ready.
        appComponent = new AppComponent(this);
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
