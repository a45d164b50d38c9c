// Stand-in for Facebook Audience Network's NativeAdListener (com.facebook.ads); the served SDK loads its code as a dex at run time.
package com.facebook.ads;

/**
 * Native ad events.
 */
public interface NativeAdListener {
    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
