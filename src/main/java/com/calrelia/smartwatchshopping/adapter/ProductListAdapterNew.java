/*
 * Feeds a RecyclerView from a list of ProductAndStore entries, each with a view type: 0 is a
 * product card, 1 a store comparison card, 2 a store title and 3 an ad. getItemViewType reads the
 * entry's type, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * fills it from the same entry. An entry's type must therefore not change between those calls.
 * Product cards convert dollar prices using the currency and rate in the injected preferences.
 * Their click handlers open the offer screen, open the store page through DocumentFetcher, or save
 * a favorite on a background thread.
 */
package com.calrelia.smartwatchshopping.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrelia.smartwatchshopping.ConApplication;
import com.calrelia.smartwatchshopping.R;
import com.calrelia.smartwatchshopping.data.dao.FavoriteProductDao;
import com.calrelia.smartwatchshopping.data.model.Product;
import com.calrelia.smartwatchshopping.data.model.ProductAndStore;
import com.calrelia.smartwatchshopping.data.model.Store;
import com.calrelia.smartwatchshopping.ui.displayoffer.DisplayOffer;
import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;

import app.shopping.DocumentFetcher;
import app.shopping.ProductSaver;

import repository.OfferHolder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import javax.inject.Inject;

/**
 * An adapter that shows the product list
 */
public class ProductListAdapterNew extends RecyclerView.Adapter {

    /**
     * Must be an Activity: the constructor and openStorePage cast it, and it starts every screen
     * and Glide load here.
     */
    private final Context context;

    @Inject
    OfferHolder dataManager;
    /**
     * Read for the display currency, the conversion rate and the store lookup that picks a
     * product's logo.
     */
    @Inject
    SharedPreferences preferences;
    /**
     * Shared by openProduct and saveFavorite to record shortened product names; each write ends
     * with apply, which commits asynchronously.
     */
    @Inject
    SharedPreferences.Editor preferencesEditor;

    /**
     * The caller's list itself, not a copy; getProducts hands out the same reference, and a null
     * list counts as empty.
     */
    private List<ProductAndStore> productAndStores;

    public ProductListAdapterNew(Context context, List<ProductAndStore> products) {
        this.context = context;
        this.productAndStores = products;
        ((ConApplication) ((Activity) context).getApplication()).getAppComponent().inject(this);
    }

    /**
     * Inside DisplayOffer, the screen's own intent gets the new product and a false
     * from_notification flag; the screen is finished, restarted with that intent, and ProductSaver
     * is marked not initialized. From any other screen, a fresh DisplayOffer intent with
     * FLAG_ACTIVITY_CLEAR_TOP is started and ProductSaver is marked initialized.
     */
    private void openProduct(final ProductAndStore productAndStore, View v) {
        Product product = productAndStore.getProduct();
        if (context instanceof DisplayOffer) {
            ((DisplayOffer)context).getIntent().putExtra("product", product);
            ((DisplayOffer)context).getIntent().putExtra("from_notification", false);
            ((DisplayOffer)context).finish();
            context.startActivity(((DisplayOffer)context).getIntent());
            ProductSaver.setInitialized(false);
        } else {
            Intent intent = new Intent(context, DisplayOffer.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("product", product);
            context.startActivity(intent);
            ProductSaver.setInitialized(true);
        }

        String productName = product.getName();
        // Keeps the first 30 characters. substring throws for a shorter or null name, and the
        // catch then keeps the full name, so a 12-character name is stored whole.
        try {
            productName = product.getName().substring(0, 30);
        } catch (Exception ignored) {
        }
        preferencesEditor.putString("product_list_item_click", productName);
        preferencesEditor.apply();
    }

    /**
     * Picks the outgoing link by the upper-cased store name, so "eBay" matches "EBAY". eBay and
     * AliExpress go through buildAffiliateUrl and toAffiliateLink with the preferences, and three
     * other named stores each use a one-argument DocumentFetcher helper. Any other store uses the
     * product's affiliate URL when set, else its plain URL. Every branch passes openLink the raw
     * product URL, the same tag, the store name and ProductSaver's navigator flag.
     */
    private void openStoreProductPage(final Product product, View v) {
        String url;
        String link;
        switch (product.getStore().toUpperCase()) {
            case "EBAY":
                link = DocumentFetcher.buildAffiliateUrl(context, preferences, product.getProductUrl(), product.getStore());
                DocumentFetcher.openLink(context, link, product.getProductUrl(), "go_to_store_product_list", product.getStore(), ProductSaver.getCommonCodeParam().getUseNavigator());
                break;
            case "ALIEXPRESS":
                link = DocumentFetcher.toAffiliateLink(context, preferences, product.getProductUrl(), product.getStore());
                DocumentFetcher.openLink(context, link, product.getProductUrl(), "go_to_store_product_list", product.getStore(), ProductSaver.getCommonCodeParam().getUseNavigator());
                break;
            case "GEARBEST":
                url = DocumentFetcher.identityUrl(product.getProductUrl());
                DocumentFetcher.openLink(context, url, product.getProductUrl(), "go_to_store_product_list", product.getStore(), ProductSaver.getCommonCodeParam().getUseNavigator());
                break;
            case "BANGGOOD":
                url = DocumentFetcher.identityValue(product.getProductUrl());
                DocumentFetcher.openLink(context, url, product.getProductUrl(), "go_to_store_product_list", product.getStore(), ProductSaver.getCommonCodeParam().getUseNavigator());
                break;
            case "AMAZON":
                url = DocumentFetcher.identityString(product.getProductUrl());
                DocumentFetcher.openLink(context, url, product.getProductUrl(), "go_to_store_product_list", product.getStore(), ProductSaver.getCommonCodeParam().getUseNavigator());
                break;
            default: {
                String productLink = product.getProductAffUrl() != null ? product.getProductAffUrl() : product.getProductUrl();
                DocumentFetcher.openLink(context, productLink, product.getProductUrl(), "go_to_store_product_list", product.getStore(), ProductSaver.getCommonCodeParam().getUseNavigator());
            }
        }
    }

    /**
     * Runs on the AsyncTask thread queued by addToFavorites. It inserts the product and records
     * its name only while ProductSaver.isFirstLaunch() is true, and does nothing otherwise.
     */
    private void saveFavorite(Product product, FavoriteProductDao dao) {
        if (ProductSaver.isFirstLaunch()) {
            product.setIsFavorite(1);
            dao.insertFavoriteProduct(product);
            String productName = product.getName();
            // Same truncation as openProduct but to 20 characters: a shorter or null name is kept
            // as it is.
            try {
                productName = product.getName().substring(0, 20);
            } catch (Exception ignored) {
            }
            preferencesEditor.putString("favorite_product", productName);
            preferencesEditor.apply();
        }
    }

    /**
     * Flags the product as favorite in memory at once and queues the insert on AsyncTask's serial
     * executor, keeping the write off the main thread; the DAO is fetched here first. The toast
     * and rate prompt follow without waiting for the insert, which saveFavorite may skip.
     */
    private void addToFavorites(final Product product, View v) {
        ProductSaver.setLoading(true);
        FavoriteProductDao dao = ProductSaver.getDatabase(context).favoriteProductDao();
        product.setIsFavorite(1);//set is favorite
        AsyncTask.execute(() -> saveFavorite(product, dao));
        Toast.makeText(context, context.getString(R.string.product_saved), Toast.LENGTH_SHORT).show();
        DocumentFetcher.scheduleRatePrompt(context, false);
    }

    /**
     * Prefers the store's sub-category link and falls back to its search link, passing the chosen
     * URL as both link and original URL. A null store shows a snackbar with the connection error
     * string instead.
     */
    private void openStorePage(final Store store, View v) {
        if(store != null) {
            String storePageUrl;
            if(store.getAffLinkBySubCat() != null)
                storePageUrl = store.getAffLinkBySubCat();
            else
                storePageUrl = store.getSearchAffLink();
            DocumentFetcher.openLink(context, storePageUrl, storePageUrl, "store_list", store.getName(), ProductSaver.getCommonCodeParam().getUseNavigator());
        } else
            DocumentFetcher.showSnackbar((Activity)this.context, R.string.error_connexion_check_and_try,  3, false);
    }

    @Override
    public int getItemCount() {
        return productAndStores != null ? productAndStores.size() : 0;
    }

    /**
     * A null list, a position out of range or a null element is logged and reported as -1, as is
     * any type outside 0 to 3; -1 falls into onCreateViewHolder's default branch.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        try{
            type = productAndStores.get(position).getViewType();
        } catch (Exception e){
            Log.e("exception: ", e.getMessage());
            return -1;
        }
        switch (type) {
            case 0: return 0;
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            default: return -1;
        }
    }

    /**
     * Casts the holder to the class onCreateViewHolder built for the entry's type, so the two
     * switches must stay in step; a null entry binds nothing.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ProductAndStore productAndStore = this.productAndStores.get(position);
        if (productAndStore != null) {
            switch (productAndStore.getViewType()) {
                case 3:
                    ViewGroup adViewGroup = ((AdViewHolder)holder).adLayout;
                    // An ad view can have only one parent. It is detached from whichever row last
                    // held it, and the container is emptied before adding it; otherwise rebinding
                    // a recycled row would throw on addView.
                    View ad = productAndStore.getAd();
                    if (adViewGroup.getChildCount() > 0)
                        adViewGroup.removeAllViews();
                    if (ad.getParent() != null) {
                        ((ViewGroup) ad.getParent()).removeView(ad);
                    }
                    ad.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    ad.setVisibility(View.VISIBLE);
                    adViewGroup.addView(ad);

                    break;
                case 2:
                    ((StoreTitleViewHolder)holder).storeTitleView.setText(productAndStore.getStoreTitle());
                    break;
                case 1:
                    // A null store leaves the card unbound; otherwise it sets the logo, a
                    // description built from the store name, and a click handler that opens the
                    // store page.
                    final Store store = productAndStore.getStore();
                    if(store != null) {
                        Glide.with(context)
                                .load(store.getStoreLogoUrl())
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .into(((StoreCompareViewHolder)holder).storeLogo);
                        ((StoreCompareViewHolder)holder).storeDescription.setText(context.getString(R.string.best_deals_in_store, store.getName()));
                        ((StoreCompareViewHolder)holder).storeCard.setOnClickListener(v -> openStorePage(store, v));
                    }
                    break;
                case 0:
                    final Product product = productAndStore.getProduct();
                    if (product != null) {
                        // With nothing stored, prices stay in dollars: currency defaults to "USD"
                        // and the rate to 1.
                        final String currency = preferences.getString("currency", "USD");
                        final float currencyRate = preferences.getFloat("currency_rate", 1f);
                        ProductViewHolder productHolder = (ProductViewHolder) holder;
                        // executePendingBindings applies the bound product now, before the
                        // explicit view updates below.
                        productHolder.binding.setVariable(3, product);
                        productHolder.binding.executePendingBindings();

                        // The picture list is split on ";;" and its first entry used:
                        // "a.jpg;;b.jpg" loads "a.jpg", and a list without the separator loads
                        // whole.
                        String pictureUrl = product.getPictureListUrl() != null ? product.getPictureListUrl().split(";;")[0] : null;

                        productHolder.tvName.setText(product.getName()!=null ? product.getName() : "");

                        //load the picture only when the product has one
                        if(product.getPictureListUrl() != null)
                            Glide.with(context)
                                    .load(pictureUrl)
                                    .dontAnimate()
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .into(productHolder.ivPhoto);

                        // The store is looked up by name against preferences, and its logo loads
                        // only when a match is found.
                        Store storeProduct = DocumentFetcher.findStore(product.getStore(), preferences);
                        if(storeProduct != null)
                            Glide.with(context)
                                    .load(storeProduct.getStoreLogoUrl())
                                    .dontAnimate()
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .into(productHolder.store);

                        //convert dollar prices to the chosen currency
                        if (product.getPrice() != null && product.getPrice().length() > 4 && product.getPrice().substring(0, 4).equals("US $")
                                || product.getStore().equalsIgnoreCase("EBAY") && product.getPrice() != null && product.getPrice().contains("$") && !product.getPrice().contains(" ")) {
                            // Reached when the price starts with "US $" and is longer than four
                            // characters, or the store is eBay and the price has "$" but no space.
                            // && binds before ||, so "US $19.99" qualifies for any store, "$19.99"
                            // only for eBay, and "$ 19.99" from eBay does not.
                            String localPrice;
                            String oldPrice;
                            // For USD the price text is shown unchanged; any other currency is
                            // converted with the stored rate by DocumentFetcher.convertPrice.
                            if (currency.equals("USD")) {
                                localPrice = product.getPrice();
                                oldPrice = String.valueOf(product.getOldPrice());
                            }
                            else {
                                localPrice = DocumentFetcher.convertPrice(product.getPrice(), currency, currencyRate);
                                oldPrice = DocumentFetcher.convertPrice(product.getOldPrice(), currency, currencyRate);
                            }
                            productHolder.tvPrice.setText(localPrice);
                            productHolder.tvOldPrice.setText(oldPrice);
                            // The shown values are written back into the product, so opening or
                            // favoriting this row later carries the converted prices.
                            product.setPrice(localPrice);
                            product.setOldPrice(oldPrice);
                        } else {
                            productHolder.tvPrice.setText("" +  product.getPrice());
                            productHolder.tvOldPrice.setText("" + product.getOldPrice());
                        }

                        //strike old price if existed
                        if(product.getOldPrice() != null && !product.getOldPrice().equals(""))
                            productHolder.tvOldPrice.setPaintFlags(productHolder.tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        //open the Product when the wrap-view is click
                        productHolder.cv.setOnClickListener(v -> openProduct(productAndStore, v));

                        //go to product page directly in store
                        productHolder.goToStore.setOnClickListener(v -> openStoreProductPage(product, v));

                        //save the Product when the favorite button is clicked
                        productHolder.favorite.setOnClickListener(v -> addToFavorites(product, v));
                    }
                    break;
            }

        }
    }

    /**
     * Type 0 is inflated through data binding so its holder keeps the binding for setVariable.
     * Types 1 to 3 are inflated as plain views, and any other type yields null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                // Inflate layout
                ViewDataBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.product_item_new, parent, false);
                return new ProductListAdapterNew.ProductViewHolder(binding);
            case 1:
                View compareStoreView = LayoutInflater.from(parent.getContext()).inflate(R.layout.compare_store_item, parent, false);
                return new StoreCompareViewHolder(compareStoreView);
            case 2:
                View storeTitleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_title_item, parent, false);
                return new StoreTitleViewHolder(storeTitleView);
            case 3:
                View inflated = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_item, parent, false);
                return new AdViewHolder(inflated);
            default:
                return null;
        }
    }

    /**
     * ButterKnife.bind assigns its annotated fields through
     * ProductListAdapterNew$ProductViewHolder_ViewBinding, which throws if the product_item_new
     * row lacks one of the ids.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cv)
        CardView cv;
        @BindView(R.id.iv_photo)
        ImageView ivPhoto;
        @BindView(R.id.tvDiscount)
        TextView tvDiscount;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.store)
        ImageView store;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tvOldPrice)
        TextView tvOldPrice;
        @BindView(R.id.ratingProduct)
        AppCompatRatingBar ratingProduct;
        @BindView(R.id.retingCount)
        TextView retingCount;
        @BindView(R.id.go_to_store)
        View goToStore;
        @BindView(R.id.favorite)
        ImageView favorite;
        private ViewDataBinding binding;

        ProductViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            ButterKnife.bind(this, binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Returns the live list backing the adapter; changes made through it show only once the
     * RecyclerView is notified.
     */
    public List<ProductAndStore> getProducts() {
        return this.productAndStores;
    }

    public static class StoreTitleViewHolder extends RecyclerView.ViewHolder {
        TextView storeTitleView;
        StoreTitleViewHolder(View v) {
            super(v);
            storeTitleView = v.findViewById(R.id.store_title);
        }
    }

    public static class StoreCompareViewHolder extends RecyclerView.ViewHolder {
        MaterialCardView storeCard;
        ImageView storeLogo;
        TextView storeDescription;
        /**
         * Each field is found by id in the compare_store_item row, and a missing id leaves that
         * field null.
         */
        StoreCompareViewHolder(View v) {
            super(v);
            storeCard = v.findViewById(R.id.cv_store);
            storeLogo = v.findViewById(R.id.iv_source);
            storeDescription = v.findViewById(R.id.description);
        }
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        CardView adLayout;
        /**
         * layout_ad is the container that onBindViewHolder empties and then fills with the entry's
         * ad view.
         */
        AdViewHolder(View v) {
            super(v);
            adLayout = v.findViewById(R.id.layout_ad);
        }
    }
}
