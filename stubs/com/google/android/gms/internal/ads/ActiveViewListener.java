// Stand-in for an ads SDK internal (com.google.android.gms.internal.ads), which no served package provides.
package com.google.android.gms.internal.ads;

/**
 * Told when the visibility of an ad's view changes.
 */
public interface ActiveViewListener {
    void onActiveViewChanged(ActiveViewEvent event);
}
