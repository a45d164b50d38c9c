/*
 * Keeps the latest active-view state and, while active, pushes it to the ad web view as the JSON
 * payload of the AFMA_updateActiveView JavaScript event. Each visibility change updates the shared
 * state object even when inactive, so activate() can send the current state at once. forceInactive
 * makes the recorded visibility false regardless of the event. Dispatch runs on the given executor
 * and needs a web view set through setAdWebView. Without one, the state still changes but nothing
 * is sent.
 */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.common.util.Clock;

import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public final class VideoActiveViewUpdater
  implements ActiveViewListener
{
  private AdWebView adWebView;
  private final Clock clock;
  private final ActiveViewState activeViewState = new ActiveViewState();
  private boolean forceInactive = false;
  private final Executor executor;
  private boolean isActive = false;
  private final ActiveViewJsonBuilder jsonGenerator;
  
  public VideoActiveViewUpdater(Executor executor, ActiveViewJsonBuilder jsonGenerator, Clock clock)
  {
    this.executor = executor;
    this.jsonGenerator = jsonGenerator;
    this.clock = clock;
  }
  
  private final void notifyActiveView()
  {
    try
    {
      // The JSON is built on the calling thread from the current state. A JSONException is logged
      // and that update is dropped.
      JSONObject json = jsonGenerator.toJson(activeViewState);
      if (adWebView != null)
      {
        executor.execute(() -> adWebView.dispatchJsEvent("AFMA_updateActiveView", json));
      }
      return;
    }
    catch (JSONException e)
    {
      zze.zzb("Failed to call video active view js", e);
      return;
    }
  }
  
  @Override
  public final void onActiveViewChanged(ActiveViewEvent event)
  {
    boolean bool;
    if (forceInactive) {
      bool = false;
    } else {
      bool = event.isVisible;
    }
    activeViewState.isVisible = bool;
    // The timestamp comes from the injected clock, so every event is stamped with the time it was
    // recorded here.
    activeViewState.timestamp = clock.currentTimeMillis();
    activeViewState.event = event;
    if (isActive) {
      notifyActiveView();
    }
  }
  
  public final void deactivate()
  {
    isActive = false;
  }
  
  public final void activate()
  {
    isActive = true;
    notifyActiveView();
  }
  
  public final void setForceInactive(boolean forceInactive)
  {
    this.forceInactive = forceInactive;
  }
  
  public final void setAdWebView(AdWebView adWebView)
  {
    this.adWebView = adWebView;
  }
}
