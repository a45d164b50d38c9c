/*
 * Static setters that write a shared-preferences instance and its editor straight into the
 * package-private fields of a SplashActivity.
 */
package com.calrelia.smartwatchshopping.ui.launch.splash;

import android.content.SharedPreferences;

public final class SplashActivityInjector {
    public static void injectEditor(SplashActivity target, SharedPreferences.Editor editor) {
        target.editor = editor;
    }

    public static void injectPreferences(SplashActivity target, SharedPreferences preferences) {
        target.preferences = preferences;
    }
}
