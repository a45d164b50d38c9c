// Stand-in for an ads SDK internal (com.google.android.gms.internal.ads), which no served package provides.
package com.google.android.gms.internal.ads;

/**
 * A change of an ad view's visibility.
 */
public class ActiveViewEvent {
    public final boolean isVisible;

    public ActiveViewEvent(boolean isVisible) {
        this.isVisible = isVisible;
    }
}
