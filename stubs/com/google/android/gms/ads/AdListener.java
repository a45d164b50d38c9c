// Stand-in for the AdMob SDK's AdListener (com.google.android.gms.ads), which no served package provides.
package com.google.android.gms.ads;

/**
 * Banner events; every callback does nothing unless overridden.
 */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
