// Stand-in for the ads SDK's internal logger (com.google.android.gms.ads.internal.util.zze), which no served package provides.
package com.google.android.gms.ads.internal.util;

import android.util.Log;

/**
 * Ads SDK logging.
 */
public final class zze {
    private zze() {
    }

    /**
     * Logs an error with its cause.
     */
    public static void zzb(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
