/*
 * Holds process-wide static state for the shopping screens: the product lists and the LiveData
 * that publishes the displayed list, the active filter, init data, load and launch flags, a lazily
 * built Room database, and a store list kept as JSON in SharedPreferences. Because everything is
 * static, every screen and worker thread shares one copy; only addProduct is synchronized.
 * Products reach the UI through addProduct, which posts the growing displayed list to
 * productsLiveData, while clearProducts sets that LiveData to null. saveStores and loadStores
 * round-trip the store list through the "stores" preference key.
 */
package app.shopping;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.room.Room;

import com.calrelia.smartwatchshopping.data.config.AppDatabase;
import com.calrelia.smartwatchshopping.data.model.CommonCodeParam;
import com.calrelia.smartwatchshopping.data.model.FilterObject;
import com.calrelia.smartwatchshopping.data.model.InitData;
import com.calrelia.smartwatchshopping.data.model.Product;
import com.calrelia.smartwatchshopping.data.model.Store;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ProductSaver {
    public static int pageSize;
    /**
     * Set back to 0 by reset().
     */
    public static int failedCount;
    public static boolean needsRefresh;
    public static int currentPage;
    /**
     * Public field and getter return the same object, so observers may attach through either.
     */
    public static MutableLiveData<List<Product>> productsLiveData = new MutableLiveData<>();
    private static boolean loading = false;
    private static boolean firstLaunch = true;
    private static boolean initialized = false;
    private static boolean filterApplied = false;
    public static boolean debugMode = false;
    private static boolean adsEnabled = false;
    private static boolean premium = false;
    /**
     * Filled through addProducts; separate from displayedProducts, which addProduct fills and
     * publishes.
     */
    private static List<Product> products;
    private static List<Product> displayedProducts;
    private static InitData initData;
    private static AppDatabase database;
    private static FilterObject filter;

    /**
     * The displayed list is created on first use. A product whose name contains the store name,
     * ignoring case and spaces, goes to the front. For example, "Smart Watch X" with store
     * "smartwatch" is inserted at index 0. A null product or store name changes nothing. Store
     * scrapers call this from their own threads at once, so one call runs at a time.
     */
    public static synchronized void addProduct(Product product, String storeName) {
        if (getDisplayedProducts() == null)
            setDisplayedProducts(new ArrayList<>());
        if (product != null && storeName != null) {
            if (product.getName() != null &&
                    product.getName().toLowerCase().replace(" ", "")
                            .contains(storeName.toLowerCase().replace(" ", ""))) {
                getDisplayedProducts().add(0, product);
            } else
                getDisplayedProducts().add(product);

            // postValue is used because callers run off the main thread; the value posted each
            // time is the same list object, which keeps growing.
            getProductsLiveData().postValue(getDisplayedProducts());
        }
    }

    /**
     * Case-insensitive substring test, e.g. a stored "Amazon US" matches "amazon". Before any
     * stores are saved no store matches.
     */
    public static boolean hasStore(SharedPreferences prefs, String storeName) {
        List<Store> stores = loadStores(prefs);
        if (stores == null)
            return false;
        for (Store store : stores)
            if (store.getName().toUpperCase().contains(storeName.toUpperCase())) {
                return true;
            }
        return false;
    }

    /**
     * Only the counter and the LiveData are reset; displayedProducts keeps its contents.
     */
    public static void reset() {
        failedCount = 0;
        clearProducts();
    }

    public static void clearProducts() {
        // LiveData.setValue must be called on the main thread, so this method is for main-thread
        // callers only.
        if (productsLiveData != null)
            productsLiveData.setValue(null);
    }

    /**
     * Returns the first entry of the loaded init data's list; when no init data or no list is
     * present, a built-in default is returned.
     */
    public static CommonCodeParam getCommonCodeParam() {
        if (getInitData() != null && getInitData().getCommonCodeParamList() != null)
            return getInitData().getCommonCodeParamList().get(0);
        else
            return new CommonCodeParam(
                    1,
                    "com.calrelia.smartwatchshopping",
                    "https://shop-maker.example",
                    32,
                    "contact@shop-maker.example",
                    "https://shop-maker.example/privacy/affiliate_cell_phone/privacy_policy.htm",
                    "https://shop-maker.example/privacy/affiliate_cell_phone/terms.htm",
                    5,
                    10,
                    1,
                    1,
                    "facebook",
                    "facebook",
                    "facebook",
                    "facebook;admob",
                    0,
                    0,
                    1,
                    "Mozilla/5.0 (Macintosh; Intel Mac OS X 11.6; rv:92.0) Gecko/20100101 Firefox/92.0",
                    1,
                    0,
                    "ca-app-pub-0000000000000000/0000000001",
                    "ca-app-pub-0000000000000000/0000000002",
                    "ca-app-pub-0000000000000000/0000000003",
                    "not_used",
                    "0000000000000000_0000000000000001",
                    "0000000000000000_0000000000000002",
                    "0000000000000000_0000000000000003",
                    "0000000000000000_0000000000000004",
                    "0000000000000000_0000000000000005",
                    1,
                    "ca-app-pub-0000000000000000/0000000004"
            );
    }

    public static FilterObject getFilter() {
        return filter;
    }

    public static InitData getInitData() {
        return initData;
    }

    /**
     * The database is built on the first call and cached, so the context only matters on that
     * call. allowMainThreadQueries lets DAO calls run on the UI thread. A failure while priming is
     * logged, and the database is still cached and returned.
     */
    public static AppDatabase getDatabase(Context context) {
        if (database == null) {
            database = Room.databaseBuilder(context, AppDatabase.class, "room_smartwatch_shopping_db_v1")
                    .allowMainThreadQueries()
                    .build();
            try {
                database.favoriteProductDao().primeDatabase();
                database.favoriteProductDao().primeTables();
            } catch (Exception exception) {
                Log.e("myDebug", "Error open DB: " + exception.getMessage());
            }
        }
        return database;
    }

    public static MutableLiveData<List<Product>> getProductsLiveData() {
        return productsLiveData;
    }

    public static List<Product> getDisplayedProducts() {
        return ProductSaver.displayedProducts;
    }

    /**
     * Makes up to 20 random draws and keeps a draw when its name differs from related_product's
     * and it is not already picked (List.contains, so Product.equals decides). For example, asking
     * for 3 when only 2 other products exist returns those 2 after 20 draws. A null or empty list
     * gives null.
     */
    public static List<Product> pickRandomProducts(
            List<Product> allProducts, Product related_product, int nb_products_to_pick
    ) {

        int found_counter = 0, max_tries = 20, tries = 0;
        if (allProducts != null && allProducts.size() != 0) {

            List<Product> product_list = new ArrayList<>();

            while (tries < max_tries) {
                tries++;
                Product picked_product = allProducts.get(new Random().nextInt(allProducts.size()));
                if (!picked_product.getName().equals(related_product.getName()) && !product_list.contains(picked_product)) {
                    product_list.add(picked_product);
                    ++found_counter;
                    if (found_counter == nb_products_to_pick)
                        return product_list;
                }
            }
            return product_list;
        }
        return null;
    }

    /**
     * Returns null when the key is missing or holds an empty string, which saveStores writes for a
     * null list; otherwise returns the Gson-parsed list.
     */
    public static List<Store> loadStores(SharedPreferences sharedPreferences) {
        String data = sharedPreferences.getString("stores", "");
        List<Store> storeList;
        if (!data.equals("")) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<Store>>() {
            }.getType();
            storeList = gson.fromJson(data, type);
            return storeList;
        }
        return null;
    }

    public static boolean isFilterApplied() {
        return ProductSaver.filterApplied;
    }

    public static boolean isInitialized() {
        return ProductSaver.initialized;
    }

    public static boolean isFirstLaunch() {
        return ProductSaver.firstLaunch;
    }

    public static boolean isPremium() {
        return premium;
    }

    public static void setFilterApplied(boolean filterApplied) {
        ProductSaver.filterApplied = filterApplied;
    }

    public static void setInitialized(boolean initialized) {
        ProductSaver.initialized = initialized;
    }

    public static void setFirstLaunch(boolean firstLaunch) {
        ProductSaver.firstLaunch = firstLaunch;
    }

    public static void setFilter(FilterObject filter) {
        ProductSaver.filter = filter;
    }

    public static void setInitData(InitData initData) {
        ProductSaver.initData = initData;
    }

    /**
     * The first list passed in is adopted by reference, not copied, and later lists are appended
     * to it. Passing null replaces the list with null.
     */
    public static void addProducts(List<Product> value) {
        if (ProductSaver.products != null && value != null) {
            ProductSaver.products.addAll(value);
        } else {
            ProductSaver.products = value;
        }
    }

    public static void setDisplayedProducts(List<Product> content) {
        ProductSaver.displayedProducts = content;
    }

    public static void setPremium(boolean premium) {
        ProductSaver.premium = premium;
    }

    /**
     * A null list is stored as an empty string, which loadStores reads back as null.
     */
    public static void saveStores(List<Store> storeList, SharedPreferences sharedPreferences) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String data = "";
        if (storeList != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<Store>>() {
            }.getType();
            data = gson.toJson(storeList, type);
        }
        editor.putString("stores", data);
        editor.apply();
    }

    public static void setLoading(boolean loading) {
        ProductSaver.loading = loading;
    }
}
