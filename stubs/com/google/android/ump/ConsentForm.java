// Stand-in for the UMP consent SDK's ConsentForm (com.google.android.ump), which no served package provides.
package com.google.android.ump;

import android.app.Activity;

/**
 * A consent form; the stand-in never has one to load.
 */
public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
