package util;

import android.app.Activity;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

/**
 * Called at the start of a screen's initialize(), before any banner is requested.
 */
public class ActivityInitializer {

    public static void initialize(Activity activity) {
        // Both ad SDKs are started before any banner asks for an ad.
        MobileAds.initialize(activity);
        AudienceNetworkAds.initialize(activity);
    }
}
