// Stand-in for Facebook Audience Network's AdOptionsView (com.facebook.ads); the served SDK loads its code as a dex at run time.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * The ad choices icon of a native ad.
 */
public class AdOptionsView extends View {
    public AdOptionsView(Context context, NativeBannerAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
