// Stand-in for Facebook Audience Network's NativeAdLayout (com.facebook.ads); the served SDK loads its code as a dex at run time.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The container a native ad's views are laid out in.
 */
public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) {
        super(context);
    }
}
