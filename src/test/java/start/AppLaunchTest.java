/*
 * Launches the app against the server that AppRun starts, then checks that it settles on the home
 * page and that the trending and category lists hold exactly as many entries as the server's init
 * response lists.
 */
package start;

import static org.junit.Assert.assertEquals;

import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelia.smartwatchshopping.R;
import com.calrelia.smartwatchshopping.adapter.ProductListAdapterNew;
import com.calrelia.smartwatchshopping.ui.homepage.HomePageActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

    @Test
    public void launchReachesTheHomePageWithTheServersData() throws Exception {
        AppRun.server();
        HomePageActivity home = AppRun.launch();
        // AppRun.launch only waits until the flipper leaves child 0, so this pins the settled
        // state to child 1.
        assertEquals(1, ((ViewFlipper) home.findViewById(R.id.flipper)).getDisplayedChild());
        ProductListAdapterNew trending = (ProductListAdapterNew) ((RecyclerView) home.findViewById(R.id.rv_trends)).getAdapter();
        // Reads init again from the same server, so the counts below follow whatever it serves
        // rather than fixed numbers.
        JsonObject served = new Gson().fromJson(new InputStreamReader(new URL(AppRun.server.url() + "init").openStream()), JsonObject.class);
        assertEquals(served.getAsJsonArray("trendsProductList").size(), trending.getProducts().size());
        assertEquals(served.getAsJsonArray("listCategory").size(), ((RecyclerView) home.findViewById(R.id.rv_categories)).getAdapter().getItemCount());
    }
}
