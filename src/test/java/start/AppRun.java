package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.shopping.ProductSaver;

import com.calrelia.smartwatchshopping.data.model.InitData;
import com.calrelia.smartwatchshopping.ui.homepage.HomePageActivity;
import com.calrelia.smartwatchshopping.ui.launch.splash.SplashActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * How a run starts the app here: the stand-in server, the app config naming it, then the launcher
 * intent under Robolectric.
 */
public final class AppRun {

    /**
     * This is shared by every test in the JVM. It is set once by server() and never reset.
     */
    public static StandInServer server;

    /** Starts the stand-in server once, routes the store hosts to it and sets the config naming it. */
    public static StandInServer server() throws Exception {
        // This is null only on the first call. Later calls reuse the running server but still
        // rebuild the config.
        if (server == null) {
            server = StandInServer.start();
            StandInServer.routeStores(server.url());
        }
        // The config carries only commonCodeParamList from the served init. Every other InitData
        // field is left as Gson leaves an absent one.
        JsonObject home = new Gson().fromJson(new InputStreamReader(new URL(server.url() + "init").openStream()), JsonObject.class);
        JsonObject config = new JsonObject();
        config.add("commonCodeParamList", home.get("commonCodeParamList"));
        ProductSaver.setInitData(new Gson().fromJson(config, InitData.class));
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds, then it gives up without failing.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep lets work on other threads progress while only the looper clock
            // moves.
            Thread.sleep(50);
        }
        // A last idle runs tasks posted by the step that met the condition. It returns silently
        // even if the condition never held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Starts the activity the given one started last, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so a second call sees the
        // following one or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Launches the app through its launcher intent and follows the splash screen to the home page. */
    public static HomePageActivity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // The home page is found only if the splash started it during setup(). Otherwise home is
        // null and the wait below throws NullPointerException.
        HomePageActivity home = next(splash, HomePageActivity.class);
        // This waits until the flipper leaves its first child. After ten seconds it returns
        // anyway.
        waitFor(() -> ((android.widget.ViewFlipper) home.findViewById(com.calrelia.smartwatchshopping.R.id.flipper)).getDisplayedChild() != 0);
        return home;
    }
}
