// Stand-in for an ads SDK internal (com.google.android.gms.internal.ads), which no served package provides.
package com.google.android.gms.internal.ads;

import org.json.JSONObject;

/**
 * The web view an ad runs in; takes JS events.
 */
public interface AdWebView {
    void dispatchJsEvent(String event, JSONObject data);
}
