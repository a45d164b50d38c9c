// Stand-in for the AdMob SDK's AdRequest (com.google.android.gms.ads), which no served package provides.
package com.google.android.gms.ads;

/**
 * A banner request; carries nothing, as the callers set nothing on it.
 */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
