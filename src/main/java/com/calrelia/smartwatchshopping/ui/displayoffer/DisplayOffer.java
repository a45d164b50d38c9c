/*
 * Detail screen for the one product passed in the intent. initialize injects dependencies and sets
 * up the toolbar, then reads the product and finishes at once if there is none. When the screen is
 * opened from a notification, it also resets the notification state. It then fills the product,
 * related, store and banner areas before switching flipperGlobal to its content child. The buy,
 * store, favorite and share clicks all act on the same product field, and onDestroy releases any
 * banner ads that were created.
 */
package com.calrelia.smartwatchshopping.ui.displayoffer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calrelia.smartwatchshopping.ConApplication;
import com.calrelia.smartwatchshopping.R;
import com.calrelia.smartwatchshopping.adapter.ProductListAdapterNew;
import com.calrelia.smartwatchshopping.data.dao.FavoriteProductDao;
import com.calrelia.smartwatchshopping.data.model.Product;
import com.calrelia.smartwatchshopping.data.model.ProductAndStore;
import com.calrelia.smartwatchshopping.data.model.Store;
import com.calrelia.smartwatchshopping.ui.homepage.HomePageActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.shopping.DocumentFetcher;
import app.shopping.ProductSaver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import repository.OfferHolder;

import util.ActivityInitializer;

/**
 * Product detail screen: shows the "product" extra, links to its store, saves it as a favorite and
 * lists related products. flipperGlobal: 0 loading, 1 content; flipper (banner area): 0 shimmer,
 * 1 banner, 2 no ad.
 */
public class DisplayOffer extends BaseActivity<Object> {

    /**
     * These injected fields are null until the inject call in initialize, so nothing may read or
     * write them before it runs.
     */
    @Inject
    SharedPreferences preferences;
    @Inject
    SharedPreferences.Editor editor;
    @Inject
    Resources resources;
    @Inject
    OfferHolder offerHolder;

    @BindView(R.id.tv_product)
    TextView tvProduct;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_old_price)
    TextView tvOldPrice;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.tv_source_desc)
    TextView tvSourceDesc;
    @BindView(R.id.rating_count)
    TextView ratingCount;
    @BindView(R.id.ratingProduct)
    AppCompatRatingBar ratingProduct;
    @BindView(R.id.store)
    ImageView store;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_related_product)
    RecyclerView rvRelatedProduct;
    @BindView(R.id.flipper_global)
    ViewFlipper flipperGlobal;
    @BindView(R.id.flipper)
    ViewFlipper flipper;
    @BindView(R.id.btn_buy)
    Button btnBuy;
    @BindView(R.id.tv_product_details)
    TextView tvProductDetails;
    @BindView(R.id.banner_shimmer)
    ShimmerFrameLayout bannerShimmer;
    @BindView(R.id.ad_mob_banner_container)
    LinearLayout adMobBannerContainer;
    @BindView(R.id.ad_mob_banner_container_bottom)
    LinearLayout adMobBannerContainerBottom;
    @BindView(R.id.facebook_banner_container)
    LinearLayout facebookBannerContainer;
    @BindView(R.id.store_title)
    TextView storeTitle;
    @BindView(R.id.rv_stores)
    RecyclerView rvStores;
    @BindView(R.id.tv_related_product_title)
    TextView tvRelatedProductTitle;

    /**
     * Set once in initialize from the intent extra. initialize finishes the screen when it is
     * null, before any view is filled.
     */
    private Product product;
    /**
     * Set from the "from_notification" extra and read again in onBackPressed.
     */
    private boolean fromNotification = false;
    private AdView adView;
    /**
     * Kept as fields so onDestroy can release them. Each stays null when its network was not
     * requested.
     */
    private NativeBannerAd nativeBannerAd;

    @Override
    protected Map<String, Object> getLayoutConfig() {
        Map<String, Object> map = new HashMap<>();
        map.put("layoutId", R.layout.activity_display_offer);
        map.put("binding", Boolean.FALSE);
        return map;
    }

    @Override
    public void initialize() {
        super.initialize();
        ActivityInitializer.initialize(this);
        ((ConApplication) getApplication()).getAppComponent().inject(this);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so these two
        // lines must keep this order.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        product = (Product) getIntent().getSerializableExtra("product");
        // The return keeps every show step below from touching a null product.
        if (product == null) {
            finish();
            return;
        }
        fromNotification = getIntent().getBooleanExtra("from_notification", false);
        if (fromNotification) {
            // Same tag and id as the posted notification, as HomePageActivity clears it.
            NotificationManagerCompat.from(this).cancel(null, 99);
            // Clears the launcher badge and zeroes the stored count of opened notifications. apply
            // writes the count in the background.
            DocumentFetcher.setBadgeCount(this, 0);
            analytics.logEvent("DisplayOffer_from_notification", null);
            editor.putInt("nbr_open_notification", 0);
            editor.apply();
        }

        // Each show step hides its own section when it has nothing to show. The content child is
        // switched on only after all of them have run.
        showProduct();
        showRelatedProducts();
        showStores();
        loadBanners();
        flipperGlobal.setDisplayedChild(1);
    }

    private void showProduct() {
        tvProduct.setText(product.getName());
        // Converted only while the price is still in dollars, as ProductListAdapterNew does; a
        // product coming from the list already holds the converted strings.
        String currency = preferences.getString("currency", "USD");
        // The rate defaults to 1 when none has been saved.
        float currencyRate = preferences.getFloat("currency_rate", 1f);
        String price = product.getPrice();
        String oldPrice = product.getOldPrice();
        // && binds tighter than ||, so the price converts if it starts with "US $", or if the
        // store is eBay and the price has a "$" and no space. Example: with "EUR", "US $12.50" and
        // an eBay "$12.50" are converted, but "EUR 11.00" is left alone. A null price stops the
        // test before the store is read.
        if (!currency.equals("USD") && price != null && (price.startsWith("US $")
                || product.getStore().equalsIgnoreCase("EBAY") && price.contains("$") && !price.contains(" "))) {
            price = DocumentFetcher.convertPrice(price, currency, currencyRate);
            oldPrice = DocumentFetcher.convertPrice(oldPrice, currency, currencyRate);
        }
        tvPrice.setText(price);
        tvOldPrice.setText(oldPrice);
        // The strike-through is added only when an old price exists. The flag is OR'd onto the
        // current flags so any other paint flags stay set.
        if (oldPrice != null && !oldPrice.equals(""))
            tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Same formats as the product rows: "(-20%)" and "(1234)", blank when empty.
        String discount = product.getDiscount();
        tvDiscount.setText(discount != null && !discount.equals("") ? "(-" + discount + ")" : "");
        String count = product.getRatingCount();
        // Every character other than a digit or a dot is removed, e.g. "1,234 ratings" becomes
        // "(1234)".
        ratingCount.setText(count != null && !count.equals("") ? "(" + count.replaceAll("[^\\d.]", "") + ")" : "");
        ratingProduct.setRating(product.getRating());

        tvSourceDesc.setText(product.getStore());
        // The logo loads only when the store name is found among the saved stores; otherwise the
        // image view keeps its layout content.
        Store productStore = DocumentFetcher.findStore(product.getStore(), preferences);
        if (productStore != null)
            Glide.with(this).load(productStore.getStoreLogoUrl()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(store);
    }

    /**
     * Up to 6 other products, drawn from the search results on screen or else the related products
     * of the init data.
     */
    private void showRelatedProducts() {
        // The fallback is used only when getDisplayedProducts returns null. An empty list is
        // passed on as it is, and then nothing related is shown.
        List<Product> pool = ProductSaver.getDisplayedProducts() != null ? ProductSaver.getDisplayedProducts() : DocumentFetcher.getRelated6Products(this);
        List<Product> related = ProductSaver.pickRandomProducts(pool, product, 6);
        // With nothing to show, both the title and the grid are hidden rather than left empty.
        if (related == null || related.isEmpty()) {
            tvRelatedProductTitle.setVisibility(View.GONE);
            rvRelatedProduct.setVisibility(View.GONE);
            return;
        }
        List<ProductAndStore> items = new ArrayList<>();
        // Each product is wrapped as view type 0, the product row of the shared adapter, and shown
        // in a two-column grid.
        for (Product p : related) items.add(new ProductAndStore(0, p));
        rvRelatedProduct.setLayoutManager(new GridLayoutManager(this, 2));
        rvRelatedProduct.setAdapter(new ProductListAdapterNew(this, items));
    }

    private void showStores() {
        List<Store> stores = ProductSaver.loadStores(preferences);
        // Only a null list hides the section; an empty list still shows the title above an empty
        // list.
        if (stores == null) {
            storeTitle.setVisibility(View.GONE);
            rvStores.setVisibility(View.GONE);
            return;
        }
        List<ProductAndStore> items = new ArrayList<>();
        // Each store is wrapped as view type 1, the store row, and shown in a single column.
        for (Store s : stores) items.add(new ProductAndStore(1, s));
        rvStores.setLayoutManager(new LinearLayoutManager(this));
        rvStores.setAdapter(new ProductListAdapterNew(this, items));
    }

    /**
     * The screen's own ad config may name both networks, as the product list's does; the no-ad
     * child shows once every requested banner failed.
     */
    private void loadBanners() {
        String adConfig = ProductSaver.getCommonCodeParam().getAdOnDisplayOffer();
        // The config is matched in upper case, so "AdMob;Facebook" asks for both networks. Each
        // network also needs its DocumentFetcher click check to pass.
        boolean admob = adConfig != null && adConfig.toUpperCase().contains("ADMOB") && DocumentFetcher.adMobClickDue(preferences);
        boolean facebook = adConfig != null && adConfig.toUpperCase().contains("FACEBOOK") && DocumentFetcher.facebookClickDue(preferences);
        // Read as "not allowed, or neither network chosen". Either case shows the no-ad child at
        // once and requests nothing.
        if (!DocumentFetcher.isAdsAllowed(this) || !admob && !facebook) {
            flipper.setDisplayedChild(2);
            return;
        }
        // Both networks can load at the same time into separate containers, and whichever loads
        // first switches to the banner child.
        if (admob)
            loadAdMobBanner();
        if (facebook)
            loadFacebookBanner();
    }

    /**
     * Either network's failure lands here. Example: AdMob loads (child 1) and then Facebook fails,
     * so the child stays 1. If both fail, the child becomes 2. If one fails before the other
     * loads, the child shows 2 until the later load switches it back to 1.
     */
    private void bannerFailed() {
        if (flipper.getDisplayedChild() != 1)
            flipper.setDisplayedChild(2);
    }

    private void loadAdMobBanner() {
        // The AdView needs its size and ad unit id set before loadAd is called.
        adView = new AdView(this);
        adView.setAdSize(DocumentFetcher.getAdSize(this));
        adView.setAdUnitId(ProductSaver.getCommonCodeParam().getBannerDisplayOfferAdMob());
        adMobBannerContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                flipper.setDisplayedChild(1);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                bannerFailed();
            }

            @Override
            public void onAdOpened() {
                // Stores today's day of the month whenever the ad is opened.
                editor.putInt("ad_mob_click_day", DocumentFetcher.getDayOfMonth());
                editor.apply();
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    private void loadFacebookBanner() {
        nativeBannerAd = new NativeBannerAd(this, ProductSaver.getCommonCodeParam().getBannerDisplayOfferFacebook());
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // The banner view is built only after the ad has loaded. It is inflated into a
                // NativeAdLayout and gets the ad-choices view, the advertiser name and the
                // call-to-action text. Only the button is registered as clickable.
                NativeAdLayout adLayout = new NativeAdLayout(DisplayOffer.this);
                View bannerView = LayoutInflater.from(DisplayOffer.this).inflate(R.layout.native_small_banner_facebook_ad_layout, adLayout, false);
                adLayout.addView(bannerView);
                ((ViewGroup) bannerView.findViewById(R.id.ad_choices_container)).addView(new AdOptionsView(DisplayOffer.this, nativeBannerAd, adLayout), 0);
                ((TextView) bannerView.findViewById(R.id.native_ad_title)).setText(nativeBannerAd.getAdvertiserName());
                Button cta = bannerView.findViewById(R.id.native_ad_call_to_action);
                cta.setText(nativeBannerAd.getAdCallToAction());
                nativeBannerAd.registerViewForInteraction(bannerView, bannerView.findViewById(R.id.native_icon_view), Collections.singletonList(cta));
                // The banner is added to its container before the flipper switches to it.
                facebookBannerContainer.addView(adLayout);
                flipper.setDisplayedChild(1);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                bannerFailed();
            }

            @Override
            public void onAdClicked(Ad ad) {
                editor.putInt("facebook_click_day", DocumentFetcher.getDayOfMonth());
                editor.apply();
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
    }

    /**
     * Opens the product in its store, with the same link rules as ProductListAdapterNew.
     */
    @OnClick({R.id.btn_buy, R.id.tv_product_details})
    public void buy() {
        // The raw URL is kept apart from the chosen link, because openLink receives both.
        String url = product.getProductUrl();
        String link;
        // Upper-casing makes the match case-insensitive, so "eBay" and "EBAY" take the same
        // branch. Any store not listed uses productAffUrl when it is set, otherwise the plain URL.
        switch (product.getStore().toUpperCase()) {
            case "EBAY":
                link = DocumentFetcher.buildAffiliateUrl(this, preferences, url, product.getStore());
                break;
            case "ALIEXPRESS":
                link = DocumentFetcher.toAffiliateLink(this, preferences, url, product.getStore());
                break;
            case "GEARBEST":
                link = DocumentFetcher.identityUrl(url);
                break;
            case "BANGGOOD":
                link = DocumentFetcher.identityValue(url);
                break;
            case "AMAZON":
                link = DocumentFetcher.identityString(url);
                break;
            default:
                link = product.getProductAffUrl() != null ? product.getProductAffUrl() : url;
        }
        // The event name and store name go along with both URLs. The last argument comes from the
        // config's useNavigator setting.
        DocumentFetcher.openLink(this, link, url, "go_to_store_display_offer", product.getStore(), ProductSaver.getCommonCodeParam().getUseNavigator());
    }

    /**
     * Opens the page of the product's store, as a store row of the list does; a store not in the
     * saved list opens the product instead.
     */
    @OnClick(R.id.tv_source_desc)
    public void tvSourceDescClick() {
        Store productStore = DocumentFetcher.findStore(product.getStore(), preferences);
        if (productStore == null) {
            buy();
            return;
        }
        // The subcategory link is preferred, and the search link is used when it is null.
        String url = productStore.getAffLinkBySubCat() != null ? productStore.getAffLinkBySubCat() : productStore.getSearchAffLink();
        DocumentFetcher.openLink(this, url, url, "store_display_offer", productStore.getName(), ProductSaver.getCommonCodeParam().getUseNavigator());
    }

    @OnClick(R.id.favorite)
    public void favorite() {
        FavoriteProductDao dao = ProductSaver.getDatabase(this).favoriteProductDao();
        // The flag is set before the background insert, so the saved row holds 1 and is marked as
        // a favorite rather than a search result.
        product.setIsFavorite(1);
        // Room rejects queries on the main thread by default, so the insert runs on AsyncTask's
        // executor. The toast shows at once without waiting for the insert.
        AsyncTask.execute(() -> saveFavorite(dao));
        Toast.makeText(this, getString(R.string.product_saved), Toast.LENGTH_SHORT).show();
        DocumentFetcher.scheduleRatePrompt(this, false);
    }

    private void saveFavorite(FavoriteProductDao dao) {
        // The database is used only while ProductSaver.isFirstLaunch() holds, as in the lists.
        if (ProductSaver.isFirstLaunch())
            dao.insertFavoriteProduct(product);
    }

    @OnClick(R.id.share)
    public void share() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The shared text is the name, a line break, then the plain product URL rather than an
        // affiliate link.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, product.getName() + "\n" + product.getProductUrl());
        startActivity(Intent.createChooser(sharingIntent, resources.getString(R.string.share_favorite_app)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, and the home arrow goes through onBackPressed so the
        // notification case applies there too.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen first; the home screen is then started in its
        // place.
        super.onBackPressed();
        // Opened from a notification, there is no screen below this one.
        if (fromNotification)
            startActivity(new Intent(this, HomePageActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the ads that were actually created are destroyed; either one is null when its
        // network was not requested.
        if (adView != null)
            adView.destroy();
        if (nativeBannerAd != null)
            nativeBannerAd.destroy();
    }
}
