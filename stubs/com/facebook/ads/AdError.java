// Stand-in for Facebook Audience Network's AdError (com.facebook.ads); the served SDK loads its code as a dex at run time.
package com.facebook.ads;

/**
 * Why an ad did not load.
 */
public class AdError {
    /**
     * The code for a request that got no ad to show.
     */
    public static final int NO_FILL_ERROR_CODE = 1001;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
