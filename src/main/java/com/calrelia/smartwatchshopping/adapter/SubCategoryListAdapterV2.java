/*
 * Shows Category entries as rows with a Glide-loaded picture. Tapping a row opens
 * ProductListActivity with the category name as its query and saves that name through the injected
 * editor. Rows are inflated through data binding, and each holder keeps its binding to set the
 * category on every bind.
 */
package com.calrelia.smartwatchshopping.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrelia.smartwatchshopping.ConApplication;
import com.calrelia.smartwatchshopping.R;
import com.calrelia.smartwatchshopping.data.model.Category;
import com.calrelia.smartwatchshopping.ui.productlist.ProductListActivity;
import com.bumptech.glide.Glide;

import java.util.List;

import javax.inject.Inject;

/**
 * A Sub Category List Adapter for Recycler View
 */
public class SubCategoryListAdapterV2 extends RecyclerView.Adapter<SubCategoryListAdapterV2.CustomerViewHolder> {

    /**
     * Must be an Activity, since the constructor casts it to reach the application component.
     */
    private final Context context;
    @Inject
    SharedPreferences preferences;
    @Inject
    SharedPreferences.Editor editor;
    /**
     * Held as given; a null list counts as empty.
     */
    private List<Category> categories;

    /**
     * inject fills preferences and editor; it throws ClassCastException when the context is not an
     * Activity or its application is not a ConApplication.
     */
    public SubCategoryListAdapterV2(Context context, List<Category> categories) {
        this.context = context;
        this.categories = categories;
        ((ConApplication) ((Activity) context).getApplication()).getAppComponent().inject(this);
    }

    private void openCategory(final Category category, View v) {
        // Line breaks are stripped, so "Smart\nWatches" becomes "SmartWatches", and that cleaned
        // name is both the query extra and the saved category_name.
        String categoryName = category.getName().replace("\n", "");
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra("from", "jsoup");
        intent.putExtra("query", categoryName);
        context.startActivity(intent);
        editor.putString("category_name", categoryName);
        editor.apply();
    }

    public static class CustomerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rounded_image)
        ImageView roundedImage;
        @BindView(R.id.sub_category)
        LinearLayout subCategory;

        private ViewDataBinding binding;

        /**
         * ButterKnife assigns roundedImage and subCategory from the binding's root, which is also
         * the item view.
         */
        CustomerViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            ButterKnife.bind(this, binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public int getItemCount() {
        return categories != null ? categories.size() : 0;
    }

    @Override
    public void onBindViewHolder(CustomerViewHolder holder, int position) {
        final Category category = this.categories.get(position);
        // The category is set on the binding and applied at once, before the picture and click
        // handler are set.
        holder.binding.setVariable(2, category);
        holder.binding.executePendingBindings();

        Glide.with(context)
                .load(category.getCategoryPictureUrl())
                .into(holder.roundedImage);

        holder.subCategory.setOnClickListener(v -> openCategory(category, v));

    }

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflate layout
        ViewDataBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.sub_category_item_v2, parent, false);
        return new CustomerViewHolder(binding);
    }
}
