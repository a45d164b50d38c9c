// Stand-in for Facebook Audience Network's MediaView (com.facebook.ads); the served SDK loads its code as a dex at run time.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Where a native ad's icon or media is drawn; declared in the ad layouts.
 */
public class MediaView extends View {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
