/*
 * Checks `SubCategoryListActivityV2` as reached from the home screen and as built on its own. The
 * first test launches the home page and scrolls its category list to the last card. It clicks that
 * card and checks that the grid lists the other categories and that tapping one starts the product
 * list with a search query. The second test builds the screen with no init data, sees the error
 * page, then restores the data and retries.
 */
package com.calrelia.smartwatchshopping.ui.subcategoryv2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.shopping.ProductSaver;

import com.calrelia.smartwatchshopping.R;
import com.calrelia.smartwatchshopping.data.model.Category;
import com.calrelia.smartwatchshopping.data.model.InitData;
import com.calrelia.smartwatchshopping.ui.homepage.HomePageActivity;
import com.calrelia.smartwatchshopping.ui.productlist.ProductListActivity;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

import start.AppRun;

@RunWith(RobolectricTestRunner.class)
public class SubCategoryListActivityV2Test {

    @Test
    public void moreOpensTheHomeSubcategoriesInAGridAndAClickOpensTheProductList() throws Exception {
        AppRun.server();
        HomePageActivity home = AppRun.launch();
        List<Category> categories = ProductSaver.getInitData().getListCategory();
        RecyclerView homeCategories = home.findViewById(R.id.rv_categories);
        // The last card may not be laid out yet, so the test scrolls and then waits for its view
        // holder.
        homeCategories.scrollToPosition(categories.size() - 1);
        AppRun.waitFor(() -> homeCategories.findViewHolderForAdapterPosition(categories.size() - 1) != null);
        // Drops intents started during the home launch, so the next one read comes from this
        // click.
        shadowOf(home).clearNextStartedActivities();
        homeCategories.findViewHolderForAdapterPosition(categories.size() - 1).itemView.findViewById(R.id.cv).performClick();
        SubCategoryListActivityV2 screen = AppRun.next(home, SubCategoryListActivityV2.class);
        shadowOf(Looper.getMainLooper()).idle();

        // Child 1 is the loaded grid, and child 2 is the error page in the next test.
        assertEquals(1, screen.flipper.getDisplayedChild());
        assertEquals(2, ((GridLayoutManager) screen.rvSubCategory.getLayoutManager()).getSpanCount());
        // The grid holds one item fewer than the home category list.
        assertEquals(categories.size() - 1, screen.rvSubCategory.getAdapter().getItemCount());
        // The item's second child is the name label.
        TextView name = (TextView) ((ViewGroup) screen.rvSubCategory.findViewHolderForAdapterPosition(1).itemView).getChildAt(1);
        assertEquals(categories.get(1).getName(), name.getText().toString());

        screen.rvSubCategory.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        // The tap starts a search for the category name, with the same "jsoup" source that the
        // product list tests use.
        assertEquals(categories.get(1).getName(), list.getStringExtra("query"));
        assertEquals("jsoup", list.getStringExtra("from"));
    }

    @Test
    public void withoutHomeDataTheErrorPageShowsAndRetryLoadsTheGrid() throws Exception {
        // Fetches the init data and keeps a copy, then clears the saved copy so the screen finds
        // no home data.
        InitData home = new Gson().fromJson(new InputStreamReader(new URL(AppRun.server().url() + "init").openStream()), InitData.class);
        ProductSaver.setInitData(null);
        SubCategoryListActivityV2 screen = Robolectric.buildActivity(SubCategoryListActivityV2.class).setup().get();
        assertEquals(2, screen.flipper.getDisplayedChild());

        ProductSaver.setInitData(home);
        screen.findViewById(R.id.btn_retry).performClick();
        // The retry reloads the grid at once, with no looper idle needed.
        assertEquals(1, screen.flipper.getDisplayedChild());
    }
}
