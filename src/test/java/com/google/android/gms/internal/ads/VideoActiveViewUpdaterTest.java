/*
 * Checks how `VideoActiveViewUpdater` uses its injected executor, state converter and clock. The
 * executor is `queued::add`, so the test chooses when each queued send runs. An event is stamped
 * with the clock time when it arrives. `activate` queues a send of the converted state to the ad
 * web view as `AFMA_updateActiveView`. After `deactivate`, new events queue nothing. A converter
 * that throws is logged under the "Ads" tag and nothing is queued.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.common.util.Clock;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoActiveViewUpdaterTest {

    @Test
    public void sendsTheStateThroughTheExecutorOnlyWhileActive() throws Exception {
        List<Runnable> queued = new ArrayList<>();
        List<String> sent = new ArrayList<>();
        // A one-element array lets the clock lambdas read a time that the test changes later. All
        // four clock methods return it.
        long[] now = {100};
        Clock clock = new Clock() {
            public long currentTimeMillis() { return now[0]; }
            public long currentThreadTimeMillis() { return now[0]; }
            public long elapsedRealtime() { return now[0]; }
            public long nanoTime() { return now[0]; }
        };
        VideoActiveViewUpdater updater = new VideoActiveViewUpdater(queued::add,
                state -> new JSONObject().put("visible", state.isVisible).put("at", state.timestamp), clock);
        updater.setAdWebView((event, data) -> sent.add(event + " " + data));

        // The event arrives at time 100, before activation.
        updater.onActiveViewChanged(new ActiveViewEvent(true));
        now[0] = 200;
        updater.activate();
        assertTrue(sent.isEmpty());
        // Nothing is sent until the queued runnable runs, and the sent state carries 100, the
        // event's arrival time, not the activation time of 200.
        queued.get(0).run();
        assertEquals("[AFMA_updateActiveView {\"visible\":true,\"at\":100}]", sent.toString());

        updater.setForceInactive(true);
        // With force-inactive set, a visible event is sent as not visible, stamped at 200.
        updater.onActiveViewChanged(new ActiveViewEvent(true));
        queued.get(1).run();
        assertEquals("AFMA_updateActiveView {\"visible\":false,\"at\":200}", sent.get(1));

        updater.deactivate();
        updater.onActiveViewChanged(new ActiveViewEvent(false));
        // After `deactivate` the event queues nothing, so only the two earlier runnables exist.
        assertEquals(2, queued.size());

        VideoActiveViewUpdater failing = new VideoActiveViewUpdater(queued::add, state -> {
            throw new JSONException("bad state");
        }, clock);
        failing.setAdWebView((event, data) -> sent.add(event));
        // The converter throws during `activate`, so no runnable is queued and the failure goes to
        // the log.
        failing.activate();
        assertEquals(2, queued.size());
        assertEquals("Failed to call video active view js", ShadowLog.getLogsForTag("Ads").get(0).msg);
    }
}
