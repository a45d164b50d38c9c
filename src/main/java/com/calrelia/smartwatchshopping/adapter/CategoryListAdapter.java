/*
 * Shows categories in a RecyclerView as an image and title and opens a screen when one is tapped.
 * The constructor injects preferences through the Activity's application component, so context
 * must be an Activity whose application is ConApplication. Binding loads each picture with Glide
 * and sets a click listener; a category with an id other than -1 opens ProductListActivity
 * searching for its name and stores that name in preferences, while id -1 opens
 * SubCategoryListActivityV2.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrelia.smartwatchshopping.ConApplication;
import com.calrelia.smartwatchshopping.R;
import com.calrelia.smartwatchshopping.data.model.Category;
import com.calrelia.smartwatchshopping.ui.productlist.ProductListActivity;
import com.calrelia.smartwatchshopping.ui.subcategoryv2.SubCategoryListActivityV2;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CustomerViewHolder> {

    @Inject
    SharedPreferences preferences;

    @Inject
    SharedPreferences.Editor editor;


    private final Context context;
    private final List<Category> categories;
    private List<View> itemViews;

    public CategoryListAdapter(Context context, List<Category> categories) {
        this.context = context;
        this.categories = categories;
        itemViews = new ArrayList<>();

        ((ConApplication)((Activity) context).getApplication()).getAppComponent().inject(this);
    }

    private void openCategory(Category category, View view) {
            // Id -1 marks the entry that leads to the subcategory screen instead of a product
            // search.
            if (category.getId() != -1) {
                // Line breaks used for display are removed, e.g. "Smart\nWatches" becomes
                // "SmartWatches", both for the query and the stored name.
                String catName = category.getName().replace("\n", "");
                Intent intent = new Intent(context, ProductListActivity.class);
                intent.putExtra("from", "jsoup");
                intent.putExtra("query", catName);
                context.startActivity(intent);

                // The name is saved after the activity is started; apply writes asynchronously.
                editor.putString("category_name", catName);
                editor.apply();

            } else {
                context.startActivity(new Intent(context, SubCategoryListActivityV2.class));

            }
    }


    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.category_item, parent, false);
        return new CustomerViewHolder(view);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows nothing instead of failing.
        return categories != null ? categories.size() : 0;
    }


    @Override
    public void onBindViewHolder(CustomerViewHolder customerViewHolder, int position) {
        final Category category = categories.get(position);
        Glide.with(context).
                load(category.getCategoryPictureUrl()).
                diskCacheStrategy(DiskCacheStrategy.ALL).
                into(customerViewHolder.roundedImage);
        // The id -1 entry gets 32-pixel margins on every side around its image.
        if (category.getId() == -1) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) customerViewHolder.roundedImage.getLayoutParams();
            layoutParams.setMargins(32, 32, 32, 32);
        }

        // The lambda captures this position's category, so the click opens the category bound last
        // to this holder.
        customerViewHolder.cv.setOnClickListener(view -> openCategory(category, view));
        customerViewHolder.catTitle.setText(category.getName());
        itemViews.add(customerViewHolder.itemView);
    }


    public static class CustomerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cv)
        View cv;
        @BindView(R.id.rounded_image)
        ImageView roundedImage;
        @BindView(R.id.sub_cat_title)
        TextView catTitle;

        /**
         * Holds the same view passed to the superclass constructor.
         */
        View itemView;

        CustomerViewHolder(View itemView) {
            super(itemView);
            // Fills cv, roundedImage and catTitle through the generated
            // CategoryListAdapter$CustomerViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;

        }
    }
}
