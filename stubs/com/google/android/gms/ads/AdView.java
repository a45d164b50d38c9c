// Stand-in for the AdMob SDK's AdView (com.google.android.gms.ads), which no served package provides.
// No ad is ever served: every load answers "no fill" through the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * An empty banner view.
 */
public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed = false;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Answers "no fill" later on the main thread, to the listener set by then.
     */
    public void loadAd(AdRequest adRequest) {
        // The real AdView throws unless the size and unit id are set. There is no check here.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill."));
            }
        });
    }

    /**
     * Nothing is shown, so there is nothing to pause.
     */
    public void pause() {
    }

    public void resume() {
    }

    /**
     * A destroyed view sends no more callbacks.
     */
    public void destroy() {
        destroyed = true;
        adListener = null;
    }
}
