// Stand-in for an ads SDK internal (com.google.android.gms.internal.ads), which no served package provides.
package com.google.android.gms.internal.ads;

/**
 * The last recorded visibility of a video: whether it is visible, when, and the event that said so.
 */
public class ActiveViewState {
    public boolean isVisible;

    public long timestamp;

    public ActiveViewEvent event;
}
