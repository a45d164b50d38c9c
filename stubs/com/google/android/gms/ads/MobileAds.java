// Stand-in for the AdMob SDK's MobileAds (com.google.android.gms.ads), which no served package provides.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * SDK start-up. The stand-in serves no ads, so there is nothing to start.
 */
public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
