/*
 * Shows a list of subcategories in a two-column grid, driven by a presenter that calls back into
 * showSubCategories or showError. A ViewFlipper holds three children: index 0 is shown while
 * loading, 1 holds the grid and 2 is shown on error. initialize creates the presenter and starts
 * the first load. The retry button sends the flipper back to child 0 and loads again.
 */
package com.calrelia.smartwatchshopping.ui.subcategoryv2;

import android.view.MenuItem;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrelia.smartwatchshopping.R;
import com.calrelia.smartwatchshopping.adapter.SubCategoryListAdapterV2;
import com.calrelia.smartwatchshopping.data.model.Category;

import subcategory.SubCategoryPresenter;
import subcategory.SubCategoryPresenterImpl;
import subcategory.SubCategoryView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubCategoryListActivityV2 extends BaseActivity<SubCategoryPresenter> implements SubCategoryView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.rv_sub_category)
    RecyclerView rvSubCategory;
    @BindView(R.id.flipper)
    ViewFlipper flipper;

    @Override
    public void showError() {
        // Jumps straight to child 2 by index, from whichever child is currently showing.
        flipper.setDisplayedChild(2);
    }

    @Override
    public void showSubCategories(List<Category> subCategories) {
        flipper.showNext();
        rvSubCategory.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rvSubCategory.setLayoutManager(gridLayoutManager);
        // A new adapter is built for each result, replacing any list set by an earlier load.
        SubCategoryListAdapterV2 adapter = new SubCategoryListAdapterV2(this, subCategories);
        rvSubCategory.setAdapter(adapter);
    }

    @Override
    protected Map<String, Object> getLayoutConfig() {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("layoutId", R.layout.sub_category_list_activity);
        hashMap.put("binding", Boolean.FALSE);
        return hashMap;
    }

    @Override
    public void initialize() {
        super.initialize();
        // The presenter must exist before loadSubCategories runs below. The toolbar must be
        // installed as the action bar before getSupportActionBar is called, or there is no action
        // bar to configure.
        setPresenter(new SubCategoryPresenterImpl(this, this));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.sub_category_title);
        presenter.loadSubCategories();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        // Returns true for every item, marking it handled, though only the Up button does
        // anything.
        return true;
    }

    @OnClick(R.id.btn_retry)
    public void retry() {
        // Back to the loading child, so showSubCategories' showNext lands on the grid.
        flipper.setDisplayedChild(0);
        presenter.loadSubCategories();
    }
}
