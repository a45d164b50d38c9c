// Stand-in for an ads SDK internal (com.google.android.gms.internal.ads), which no served package provides.
package com.google.android.gms.internal.ads;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a visibility state into the JSON sent to the ad's web view.
 */
public interface ActiveViewJsonBuilder {
    JSONObject toJson(ActiveViewState state) throws JSONException;
}
