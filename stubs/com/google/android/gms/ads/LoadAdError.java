// Stand-in for the AdMob SDK's LoadAdError (com.google.android.gms.ads), which no served package provides.
package com.google.android.gms.ads;

/**
 * Why a banner did not load.
 */
public final class LoadAdError {
    /**
     * The code for a request that got no ad to show.
     */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
