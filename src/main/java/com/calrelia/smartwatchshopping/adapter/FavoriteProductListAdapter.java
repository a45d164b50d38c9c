/*
 * Shows favorite products in a RecyclerView and handles the three actions each row offers: opening
 * the product's detail screen, opening it in its store, and removing it from favorites after the
 * user confirms. onCreateViewHolder inflates the item layout through data binding, and the
 * holder's constructor fills its view fields from that root. onBindViewHolder then fills the row
 * from the product at its position and attaches the click listeners. The product list is held by
 * reference and changed in place when a favorite is removed, so the caller's list shrinks too.
 */
package com.calrelia.smartwatchshopping.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrelia.smartwatchshopping.ConApplication;
import com.calrelia.smartwatchshopping.R;
import com.calrelia.smartwatchshopping.data.dao.FavoriteProductDao;
import com.calrelia.smartwatchshopping.data.model.Product;
import com.calrelia.smartwatchshopping.data.model.Store;
import com.calrelia.smartwatchshopping.ui.displayoffer.DisplayOffer;
import com.google.android.material.card.MaterialCardView;

import app.shopping.DocumentFetcher;
import app.shopping.ProductSaver;

import java.util.List;

import javax.inject.Inject;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import repository.OfferHolder;

public class FavoriteProductListAdapter extends RecyclerView.Adapter<FavoriteProductListAdapter.CustomerViewHolder> {


    @Inject
    OfferHolder repository;

    /**
     * Filled by the constructor's injection. It is passed to the store-logo lookup and to the eBay
     * and AliExpress link builders.
     */
    @Inject
    SharedPreferences preferences;

    private final Context context;
    /**
     * A null list is allowed and counts as empty in getItemCount.
     */
    private List<Product> products;


    /**
     * Casts context to Activity and its application to ConApplication, so any other kind of
     * context throws ClassCastException here, before injection runs.
     */
    public FavoriteProductListAdapter(Context context, List<Product> products) {
        this.context = context;
        this.products = products;
        ((ConApplication) ((Activity) context).getApplication()).getAppComponent().inject(this);


    }

    /**
     * Runs from the dialog's Yes button. The database delete, the list removal and the refresh
     * happen only when DocumentFetcher reports a network; otherwise only an error toast appears
     * and the row stays.
     */
    private void removeFavorite(Product product, DialogInterface dialogInterface, int i) {
        final FavoriteProductDao favoriteProductDao = ProductSaver.getDatabase(context)
                .favoriteProductDao();
        if (DocumentFetcher.isNetworkAvailable(context)) {
            favoriteProductDao.deleteFavoriteProduct(product.getProductUrl());
            // List.remove(Object) drops the first element equal to product. notifyDataSetChanged
            // then rebinds every visible row, which resets the positions captured by the click
            // listeners.
            products.remove(product);
            notifyDataSetChanged();

            Toast.makeText(context, context.getString(R.string.product_removed), Toast.LENGTH_LONG).
                    show();
        } else
            Toast.makeText(context, context.getString(R.string.http_code_error), Toast.LENGTH_LONG).
                    show();
    }

    private void showRemoveFavoriteDialog(Product product, View view) {
        // Only Yes reaches removeFavorite; No has a null listener, so it just dismisses the
        // dialog.
        new AlertDialog.Builder(context)
                .setMessage(R.string.dialog_removefavorite)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(R.string.yes, ((dialogInterface, i) -> removeFavorite(product, dialogInterface, i))).setNegativeButton(R.string.no, null).show();

    }

    /**
     * Reads the product at the position captured when the row was last bound, from the current
     * list.
     */
    private void openProductDetail(int position, View view) {
        Intent intent;
        final Product product = products.get(position);
        if (context instanceof DisplayOffer) {
            // Already on the offer screen: restart it with the new product in its own intent
            ((DisplayOffer) context).getIntent().putExtra("product", product);
            ((Activity) context).finish();
            // finish() only schedules the close, so getIntent still returns the intent just
            // updated with the new product.
            intent = ((Activity) context).getIntent();

        } else {
            intent = new Intent(context, DisplayOffer.class);
            // CLEAR_TOP clears any activities above an existing DisplayOffer in the task instead
            // of stacking another copy on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("product", product);

        }

        context.startActivity(intent);
    }

    /**
     * The store name is upper-cased before matching, so "Amazon" and "amazon" take the same case.
     * A null store takes the default case.
     */
    private void openStore(Product product, View view) {
        // Example: a store of "GearBest" becomes "GEARBEST" and goes through identityUrl. In each
        // case only the first URL given to openLink differs; the raw product URL, the tracking
        // label, the store name and the navigator setting are passed the same way.
        switch (String.valueOf(product.getStore()).toUpperCase()) {

            case "AMAZON":
                DocumentFetcher.openLink(context, DocumentFetcher.identityString(product.getProductUrl()), product.getProductUrl(), "go_to_store_product_favorite_list", product.getStore(), ProductSaver.getCommonCodeParam().getUseNavigator());

                break;
            case "EBAY":
                // The eBay and AliExpress links are built with the injected preferences; the
                // Amazon, Banggood and Gearbest helpers take only the URL.
                String link = DocumentFetcher.buildAffiliateUrl(context,preferences, product.getProductUrl(), product.getStore());
                DocumentFetcher.openLink(context, link, product.getProductUrl(), "go_to_store_product_favorite_list", product.getStore(), ProductSaver.getCommonCodeParam().getUseNavigator());

                break;
            case "BANGGOOD":

                DocumentFetcher.openLink(context, DocumentFetcher.identityValue(product.getProductUrl()), product.getProductUrl(), "go_to_store_product_favorite_list", product.getStore(), ProductSaver.getCommonCodeParam().getUseNavigator());

                break;
            case "GEARBEST":

                DocumentFetcher.openLink(context, DocumentFetcher.identityUrl(product.getProductUrl()), product.getProductUrl(), "go_to_store_product_favorite_list", product.getStore(), ProductSaver.getCommonCodeParam().getUseNavigator());

                break;
            case "ALIEXPRESS":
                String aliExpressLink = DocumentFetcher.toAffiliateLink(context,preferences, product.getProductUrl(), product.getStore());
                DocumentFetcher.openLink(context, aliExpressLink, product.getProductUrl(), "go_to_store_product_favorite_list", product.getStore(), ProductSaver.getCommonCodeParam().getUseNavigator());

                break;
            default:
                // Unlisted stores use the product's stored affiliate URL when there is one, else
                // the plain product URL.
                String affUrl = product.getProductAffUrl() != null ? product.getProductAffUrl() : product.getProductUrl();
                DocumentFetcher.openLink(context, affUrl, product.getProductUrl(), "go_to_store_product_favorite_list", product.getStore(), ProductSaver.getCommonCodeParam().getUseNavigator());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CustomerViewHolder customerViewHolder, int position) {
        final Product product = products.get(position);
        // Sets the layout's data variable to this product and applies it at once, so the bound
        // views are updated before the manual setters below run.
        customerViewHolder.binding.setVariable(3, product);
        customerViewHolder.binding.executePendingBindings();

        String pictureUrl = null;

        try {
            // Picture URLs are joined by ";;" and only the first is shown: "a.jpg;;b.jpg" gives
            // "a.jpg", and a string without the separator is used whole. A null list throws here,
            // and the catch leaves pictureUrl null.
            pictureUrl = product.getPictureListUrl().split(";;")[0];
        } catch (Exception e) {
            pictureUrl = product.getPictureListUrl();
        }

        customerViewHolder.tvName.setText(product.getName());
        customerViewHolder.tvPrice.setText(product.getPrice());

        // Rows are recycled, so a missing old price clears the one a reused row still shows.
        if (product.getOldPrice() != null && !product.getOldPrice().equals("")) {
            customerViewHolder.tvOldPrice.setText(product.getOldPrice());
            // Strike-through is OR-ed into the existing paint flags. The else branch clears only
            // the text, which is enough because empty text shows no line.
            customerViewHolder.tvOldPrice.setPaintFlags(customerViewHolder.tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        } else {
            customerViewHolder.tvOldPrice.setText("");
        }

        // No image is loaded when there is no picture list; the cleared row then shows none.
        com.bumptech.glide.Glide.with(context).clear(customerViewHolder.ivPhoto);
        if (product.getPictureListUrl() != null) {
            com.bumptech.glide.Glide.with(context)
                    .load(pictureUrl != null ? pictureUrl : R.drawable.ic_loading)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(customerViewHolder.ivPhoto);
        }
        // The store logo is cleared for the same recycling reason. It stays blank when the store
        // is null or findStore returns null.
        com.bumptech.glide.Glide.with(context).clear(customerViewHolder.store);
        if (product.getStore() != null) {
            Store store = DocumentFetcher.findStore(product.getStore(),preferences);
            if (store != null)
                com.bumptech.glide.Glide.with(context)
                        .load(store.getStoreLogoUrl())
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(customerViewHolder.store);


        }


        // Listeners are set again on every bind and replace the previous ones, so a click always
        // acts on the product bound last.
        customerViewHolder.cardView2.setOnClickListener(v -> openProductDetail(position, v));
        customerViewHolder.goToStore.setOnClickListener(view -> openStore( product,view));

        customerViewHolder.delete.setOnClickListener(view -> showRemoveFavoriteDialog(product, view));


    }

    @NonNull
    @Override
    public CustomerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView attaches the item view itself.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.favorite_product_item_new, parent, false);
        return new CustomerViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return products != null ? products.size() : 0;
    }


    public static class CustomerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cardView2)
        View cardView2;
        @BindView(R.id.tvDiscount)
        TextView tvDiscount;
        @BindView(R.id.iv_photo)
        ImageView ivPhoto;
        @BindView(R.id.cv)
        MaterialCardView cv;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.store)
        ImageView store;

        @BindView(R.id.tvOldPrice)
        TextView tvOldPrice;
        @BindView(R.id.ratingProduct)
        AppCompatRatingBar ratingProduct;
        @BindView(R.id.retingCount)
        TextView retingCount;
        /**
         * Kept so that onBindViewHolder can set the product variable on this row's binding.
         */
        private final ViewDataBinding binding;
        @BindView(R.id.go_to_store)
        View goToStore;
        @BindView(R.id.delete)
        ImageView delete;

        CustomerViewHolder(ViewDataBinding itemBinding) {
            super(itemBinding.getRoot());
            // Fills the annotated fields through
            // FavoriteProductListAdapter$CustomerViewHolder_ViewBinding, which fails if the item
            // layout lacks any of the required ids.
            ButterKnife.bind(this, itemBinding.getRoot());

            this.binding = itemBinding;
        }


    }
}
