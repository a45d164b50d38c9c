// Stand-in for Facebook Audience Network's AudienceNetworkAds (com.facebook.ads); the served SDK loads its code as a dex at run time.
package com.facebook.ads;

import android.content.Context;

/**
 * SDK start-up. The stand-in serves no ads, so there is nothing to start.
 */
public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
