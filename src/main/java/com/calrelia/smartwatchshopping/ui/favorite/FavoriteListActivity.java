/*
 * Shows the products returned by the favorites DAO in a two-column grid, or an empty-state page,
 * inside a ViewFlipper. initialize sets up the presenter, field injection and the toolbar, then
 * reads the launching intent. When the intent carries the "from_notification" extra, it clears the
 * notification, resets the badge and the "nbr_open_notification" preference, and logs an analytics
 * event. It then loads favorites through ProductSaver's database. The fromNotification flag set
 * there is read again by back and up navigation, which open HomePageActivity when it is true.
 */
package com.calrelia.smartwatchshopping.ui.favorite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calrelia.smartwatchshopping.ConApplication;
import com.calrelia.smartwatchshopping.R;
import com.calrelia.smartwatchshopping.adapter.FavoriteProductListAdapter;
import com.calrelia.smartwatchshopping.data.dao.FavoriteProductDao;
import com.calrelia.smartwatchshopping.data.model.Product;
import com.calrelia.smartwatchshopping.ui.homepage.HomePageActivity;

import base.BaseActivity;

import favoritelist.FavoriteListPresenter;
import favoritelist.FavoriteListView;

import app.shopping.DocumentFetcher;
import app.shopping.ProductSaver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class FavoriteListActivity extends BaseActivity<Object> implements FavoriteListView {

    @Inject
    SharedPreferences preferences;
    /**
     * Used only to zero the notification-open counter; it is null until the component inject call
     * in initialize runs.
     */
    @Inject
    SharedPreferences.Editor editor;
    private FavoriteProductDao favoriteDao;
    /**
     * Stays false unless the launching intent says otherwise; back and up navigation read it to
     * decide whether to start HomePageActivity.
     */
    private boolean fromNotification = false;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.rv_favorite)
    RecyclerView rvFavorite;

    @BindView(R.id.flipper)
    ViewFlipper flipper;

    /**
     * Jumps straight to flipper child index 2, whichever child is showing now.
     */
    @Override
    public void showEmptyState() {
        flipper.setDisplayedChild(2);
    }

    @Override
    protected Map<String, Object> getLayoutConfig() {
        Map<String, Object> config = new HashMap<>();
        config.put("layoutId", R.layout.favorite_list_activity);
        config.put("binding", false);

        return config;
    }

    @Override
    public void initialize() {
        super.initialize();
        setPresenter(new FavoriteListPresenter(this, this));
        ((ConApplication) getApplication()).getAppComponent().inject(this);
        setSupportActionBar(toolbar);
        // setSupportActionBar just ran, so getSupportActionBar is not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.favorite_list);

        Intent intent = getIntent();
        if (intent != null) {
            fromNotification = intent.getBooleanExtra("from_notification", false);
            if (fromNotification) {
                // Dismiss the favorites notification and reset its counters
                NotificationManagerCompat.from(this).cancel(null, 99);
                DocumentFetcher.setBadgeCount(this, 0);
                analytics.logEvent("Favorite_from_notification", null);
                editor.putInt("nbr_open_notification", 0);
                editor.apply();

            }
        }

        favoriteDao = ProductSaver.getDatabase(this).favoriteProductDao();

        // The DAO is queried only when isFirstLaunch() is true; otherwise productList stays null
        // and the empty state shows. For example, first launch with three favorites shows the
        // grid, and an empty list also shows the empty state.
        List<Product> productList = null;
        if (ProductSaver.isFirstLaunch()) {
            productList = favoriteDao.getFavoriteProducts();
        }
        if (productList != null && productList.size() > 0 && ProductSaver.isFirstLaunch()) {
            // The list shown comes from a second getFavoriteProducts call, not from productList.
            showFavorites(favoriteDao.getFavoriteProducts());
        } else {
            showEmptyState();
        }
    }

    /**
     * Moves the flipper one child forward from the current one, then builds a fresh grid layout
     * and adapter on each call.
     */
    public void showFavorites(List<Product> favoriteProducts) {
        flipper.showNext();
        rvFavorite.setHasFixedSize(true);
        // Two columns per row, so five products fill three rows with one cell in the last.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        rvFavorite.setLayoutManager(layoutManager);
        FavoriteProductListAdapter adapter = new FavoriteProductListAdapter(this, favoriteProducts);
        rvFavorite.setAdapter(adapter);
    }

    /**
     * After the default back handling, a notification launch also opens HomePageActivity so the
     * user lands on the home page.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (fromNotification){
            Intent intent = new Intent(this, HomePageActivity.class );
            startActivity(intent);
        }
        finish();
    }

    /**
     * Handles the toolbar up arrow like back; any item, home or not, returns true and is reported
     * as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // The flag is copied into a local before finish() and read only after it.
            boolean fromNotification = this.fromNotification;
            finish();
            if (fromNotification){
                Intent intent = new Intent(this, HomePageActivity.class );
                startActivity(intent);
            }
        }
        return true;
    }
}
