/*
 * Static helpers for a shopping app: they detect device facts (country, version code, install
 * source, emulator), open links through Custom Tabs or a plain view intent, rewrite store links
 * into affiliate links, convert prices, load bundled JSON assets and fetch pages with Jsoup. Most
 * methods share one private preferences file, which holds cached results such as the detected
 * country, the Custom Tabs probe, the badge count and launch counters. isAdsAllowed reads the
 * install flag that recordInstallSource writes, and it reads false until that method has run. The
 * two related-product getters parse init.json lazily and share the parsed data through
 * ProductSaver.
 */
package app.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.calrelia.smartwatchshopping.R;
import com.calrelia.smartwatchshopping.data.model.CommonCodeParam;
import com.calrelia.smartwatchshopping.data.model.InitData;
import com.calrelia.smartwatchshopping.data.model.MyCurrency;
import com.calrelia.smartwatchshopping.data.model.Product;
import com.calrelia.smartwatchshopping.data.model.Store;
import com.calrelia.smartwatchshopping.data.model.datamodel.CompareAutoCompleteModel;
import com.calrelia.smartwatchshopping.util.MAJApp;
import com.google.android.gms.ads.AdSize;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class DocumentFetcher {

    /**
     * Splits on semicolons and picks one segment at random, so "a;b;c" returns each part with
     * equal chance. Trailing empty parts are dropped by split, so "a;b;" picks only from "a" and
     * "b", while an empty string yields one empty segment. Null input returns the fixed word
     * "noun".
     */
    public static String pickRandom(String options) {
        if (options != null) {
            String[] parts = options.split(";");
            int nb = parts.length;
            Random rand = new Random();
            int index = rand.nextInt(nb);
            return parts[index];
        }
        return "noun";
    }

    /**
     * Returns the first stored store whose upper-cased name contains the upper-cased query, so
     * "shop" matches "MyShop". It returns null when the store list is null or nothing matches, and
     * name must not be null. The list is loaded twice, once for the null check and once for the
     * loop.
     */
    public static Store findStore(String name, SharedPreferences prefs) {
        if (ProductSaver.loadStores(prefs) != null) {
            for (Store store : ProductSaver.loadStores(prefs)) {
                if (store.getName().toUpperCase().contains(name.toUpperCase()))
                    return store;
            }
        }
        return null;
    }

    /**
     * Unlike findStore, this needs an exact case-insensitive match and assumes the store list is
     * non-null. If no store matches, the flag defaults to 1, so unknown sources count as
     * affiliate-enabled.
     */
    private static int getStoreAffiliate(SharedPreferences prefs, String name) {
        for (Store store : ProductSaver.loadStores(prefs)) {
            if (store.getName().equalsIgnoreCase(name))
                return store.getAffiliateEnabled();
        }
        return 1;
    }

    /**
     * Detection runs only while the cached value is empty, and a non-empty cached code is returned
     * as is. The SIM country comes first; if it is not two letters and the phone is not CDMA, the
     * network country is tried. Any failure leaves the code unknown.
     */
    public static String getCountry(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("com.example.smartwatchshopping", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        if (sharedPref.getString("current_country", "").equals("")) {
            String countryCode = null;

            try {
                final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                final String simCountry = telephonyManager.getSimCountryIso();
                if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                    countryCode = simCountry.toUpperCase(Locale.US);
                } else if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                    String networkCountry = telephonyManager.getNetworkCountryIso();
                    if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                        countryCode = networkCountry.toUpperCase(Locale.US);
                    }
                }
            } catch (Exception e) {
                // country stays unknown
            }

            // Storing an empty string on failure keeps the cache in its undetected state, so the
            // next call tries detection again.
            if (countryCode != null) {
                editor.putString("current_country", countryCode);
            } else {
                editor.putString("current_country", "");
            }
            editor.apply();

            // "XX" is returned to callers but never saved, so callers always get a non-null,
            // non-empty code.
            if (countryCode == null) {
                countryCode = "XX";
            }
            return countryCode;
        } else {
            return sharedPref.getString("current_country", "");
        }
    }

    /**
     * Reads the int versionCode of the installed package and returns 0 when the package manager is
     * null or the package is not found.
     */
    public static int getVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        int code = 0;
        if (manager != null) {
            try {
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                code = info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // version stays 0
            }
        }
        return code;
    }

    /**
     * The flag becomes true only when the installer package name is non-empty and contains
     * "vending". Both keys are written in every case, even when the lookup throws, so the executed
     * marker is always true afterwards.
     */
    public static void recordInstallSource(Context context) {
        boolean stockSource = false;
        try {
            final PackageManager packageManager = context.getPackageManager();
            final String installer = packageManager.getInstallerPackageName(context.getPackageName());
            if (!TextUtils.isEmpty(installer)) {
                if(installer.contains("vending"))
                    stockSource = true;
            }
        } catch (Exception e) {
            Log.e("exception: ", e.getMessage());
        }
        SharedPreferences pref = context.getSharedPreferences("com.example.smartwatchshopping", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putBoolean("app_install_verify_executed", true);
        ed.putBoolean("is_app_installed_from_google_play", stockSource);
        ed.apply();
    }

    /**
     * Since && binds tighter than ||, the first test needs both BRAND and DEVICE to start with
     * "generic", and every later test alone is enough. PRODUCT containing "sdk" already covers the
     * more specific "sdk_google", "google_sdk" and "sdk_x86" entries.
     */
    public static boolean isEmulator() {
        return Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                || Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains( "Genymotion" )
                || Build.PRODUCT.contains("sdk_google")
                || Build.PRODUCT.contains("google_sdk")
                || Build.PRODUCT.contains("sdk")
                || Build.PRODUCT.contains("sdk_x86")
                || Build.PRODUCT.contains("vbox86p")
                || Build.PRODUCT.contains("emulator")
                || Build.PRODUCT.contains("simulator")
                || Build.HOST.contains("ubuntu")
                || Build.HOST.contains("google");
    }

    private static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isNetworkAvailable(Context context) {
        // Connectivity is not checked; always reports a network.
        return true;
    }

    /**
     * Re-enabling is posted to the view's own message queue, so the view becomes clickable again
     * after delayMs.
     */
    public static void disableClickDelayed(View view, long delayMs) {
        view.setClickable(false);
        view.postDelayed(() -> enableClick(view), delayMs);
    }

    private static void enableClick(View view) {
        view.setClickable(true);
    }

    /**
     * Keeps only digits, dots and minus signs, so "$1,299.50 USD" becomes "1299.50". A string with
     * several dots survives this step and then fails later parsing.
     */
    public static String stripNonNumeric(String price) {
        return price.replaceAll("[^\\d.-]", "").trim();
    }

    /**
     * Rewrites every "s-l" plus digits run, so ".../s-l225.jpg" with size 500 becomes
     * ".../s-l500.jpg". URLs without that pattern come back unchanged.
     */
    public static String replaceImageSize(String url, int size) {
        String regex = "s-l\\d+";
        String replace = "s-l" + size;
        return url.replaceAll(regex, replace);
    }

    /**
     * Used as the snackbar's action; it closes the activity only when finishActivity is true.
     */
    private static void finishActivityIf(boolean finishActivity, Activity activity, View view) {
        if (finishActivity) activity.finish();
    }

    /**
     * Broadcasts a launcher badge update naming this app's launcher activity, then stores the
     * count so getBadgeCount returns the last value sent. If no launcher activity is found it
     * returns before both steps, and any exception is only logged.
     */
    public static void setBadgeCount(Context context, int count) {
        try {
            String launcherClassName = getLauncherActivity(context);
            if (launcherClassName == null) {
                return;
            }
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", count);
            intent.putExtra("badge_count_package_name", context.getPackageName());
            intent.putExtra("badge_count_class_name", launcherClassName);
            context.sendBroadcast(intent);
            SharedPreferences sharedPref = context.getSharedPreferences("com.example.smartwatchshopping", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt("badge_count", count);
            editor.apply();
        } catch (Exception e) {
            Log.i("myDebug", "Cannot setBadge: " + e.getMessage());
        }
    }

    /**
     * Sizes the buffer from available() and fills it with a single read before decoding as UTF-8.
     * On IOException it returns null, not an empty string.
     */
    public static String readAsset(Context context, String assetName) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(assetName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Writes a marker flag and five per-source result caps: three at 30 and two at 2.
     */
    public static void saveDefaultLimits(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("com.example.smartwatchshopping", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("j_soup_nbr_max_executed", true);
        editor.putInt("nbr_max_amazon", 30);
        editor.putInt("nbr_max_ebay", 30);
        editor.putInt("nbr_max_ali_express", 30);
        editor.putInt("nbr_max_gear_best", 2);
        editor.putInt("nbr_max_bang_good", 2);
        editor.apply();
    }

    // Returned unchanged.
    public static String identityUrl(String url) {
        return url;
    }

    /**
     * Returns its argument as is, the same as identityUrl.
     */
    public static String identityString(String url) {
        return url;
    }

    public static String identityValue(String url) {
        return url;
    }

    /**
     * Only context and url are used. If no activity can handle the view intent, startActivity
     * throws and a toast is shown.
     */
    private static void openUrlIntent(Context context, String url, String pageUrl, String eventName, String storeName) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(i);
        } catch (Exception e) {
            Toast.makeText(context, "Navigator not installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The Custom Tabs path is taken only when the cached probe found a supporting browser. When it
     * finds none, or launching throws, the URL goes to a plain view intent. A null or empty URL
     * leads to the snackbar branch, which casts context to Activity, so callers must pass an
     * Activity.
     */
    public static void openCustomTab(Context context, String url) {
        if (isNetworkAvailable(context) && !isNullOrEmpty(url)) {
            if (supportsCustomTabs(context) != 0) {
                try {
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setColorSchemeParams(CustomTabsIntent.COLOR_SCHEME_LIGHT, new CustomTabColorSchemeParams.Builder()
                            .setNavigationBarColor(ContextCompat.getColor(context, R.color.colorPrimary))
                            .setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
                            .setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
                            .build());

                    CustomTabsIntent customTabsIntent = builder.build();
                    // Passing false keeps the URL bar visible while the page scrolls.
                    customTabsIntent.intent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", false);
                    customTabsIntent.launchUrl(context, Uri.parse(url));
                } catch (Exception e) {
                    openUrlIntent(context, url, "", "privacy", "privacy");
                }
            } else {
                openUrlIntent(context, url, "", "privacy", "privacy");
            }
        } else {
            showSnackbar((Activity)context, R.string.internet_unavailable, 3, false);
        }
    }

    /**
     * Mode 0 follows the openCustomTab path and adds a custom close icon, passing the extra link
     * details to the fallback. Any other mode sends the URL straight to a view intent with no
     * empty check.
     */
    public static void openLink(Context context, String url, String pageUrl, String eventName, String storeName, int openMode) {
        if (openMode == 0) {
            if (isNetworkAvailable(context) && !isNullOrEmpty(url)) {
                if (supportsCustomTabs(context) != 0) {
                    try {
                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                        builder.setColorSchemeParams(CustomTabsIntent.COLOR_SCHEME_LIGHT, new CustomTabColorSchemeParams.Builder()
                                .setNavigationBarColor(ContextCompat.getColor(context, R.color.colorPrimary))
                                .setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
                                .setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
                                .build());
                        // The close button icon is decoded from a drawable resource into a bitmap
                        // before the intent is built.
                        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_custom_tabs_arrow_back_24);
                        builder.setCloseButtonIcon(bmp);
                        CustomTabsIntent customTabsIntent = builder.build();
                        customTabsIntent.intent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", false);
                        customTabsIntent.launchUrl(context, Uri.parse(url));
                    } catch (Exception e) {
                        openUrlIntent(context, url, pageUrl, eventName, storeName);
                    }
                } else {
                    openUrlIntent(context, url, pageUrl, eventName, storeName);
                }
            } else {
                showSnackbar((Activity)context, R.string.internet_unavailable, 3, false);
            }
        } else {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(i);
            } catch (Exception e) {
                Toast.makeText(context, "Navigator not installed", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The snackbar attaches to the root of the window's decor view and lasts LENGTH_LONG. For
     * types outside 1 to 3 both colors stay 0. The "close" action calls finishActivityIf, so the
     * activity ends only when finishActivity is true, and the returned snackbar is already shown.
     */
    static public Snackbar showSnackbar(Activity activity, int msg, int type, boolean finishActivity) {
        // type selects the colors: 1 = indigo/green, 2 = green/white, 3 = red/white, other = none
        int backColor = 0;
        int foreColor = 0;
        switch (type) {
            case 1:
                backColor = ContextCompat.getColor(activity, R.color.dls_indigo_1);
                foreColor = ContextCompat.getColor(activity, R.color.dls_green_7);
                break;
            case 2:
                backColor = ContextCompat.getColor(activity, R.color.dls_green_7);
                foreColor = ContextCompat.getColor(activity, R.color.white);
                break;
            case 3:
                backColor = ContextCompat.getColor(activity, R.color.red);
                foreColor = ContextCompat.getColor(activity, R.color.white);
                break;
        }

        Snackbar snackbar = Snackbar.make(activity.getWindow().getDecorView().getRootView(), activity.getString(msg), Snackbar.LENGTH_LONG);

        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(backColor);

        snackbar.setActionTextColor(foreColor)
                .setAction(activity.getString(R.string.close), view -> finishActivityIf(finishActivity, activity, view)).show();
        return snackbar;
    }

    /**
     * Only the day of the month is stored, so a click on the 5th still blocks a check on the 5th
     * of the next month. The default 0 never equals a real day (1 to 31), so a first check always
     * returns true.
     */
    public static boolean adMobClickDue(SharedPreferences sharedPref) {
        int clickDay = sharedPref.getInt("ad_mob_click_day", 0);
        int currentDay = DocumentFetcher.getDayOfMonth();
        return clickDay != currentDay;
    }

    /**
     * All three conditions must hold: not an emulator, the install flag is true, and the country
     * is not "MA". Calling getCountry here may run detection and write the preferences.
     */
    public static boolean isAdsAllowed(Context context) {
        SharedPreferences pref = context.getSharedPreferences("com.example.smartwatchshopping", Context.MODE_PRIVATE);
        boolean showAdMob = !isEmulator();
        if (!pref.getBoolean("is_app_installed_from_google_play", false)) showAdMob = false;

        if (DocumentFetcher.getCountry(context).equals("MA")) showAdMob = false;

        return showAdMob;
    }

    /**
     * Same day-of-month test as adMobClickDue, kept under its own key.
     */
    public static boolean facebookClickDue(SharedPreferences sharedPref) {
        int clickDay = sharedPref.getInt("facebook_click_day", 0);
        int currentDay = DocumentFetcher.getDayOfMonth();
        return clickDay != currentDay;
    }

    /**
     * For each store whose name matches case-insensitively, it checks whether the upper-cased
     * exclusion text contains the current country code. This is a substring test, so "FR,DE"
     * excludes "DE". Any exception, such as a null store list, counts as not excluded.
     */
    private static boolean isAffExcludedCountry(Context context, SharedPreferences pref, String sourceWeb) {
        try {
            for (Store store : ProductSaver.loadStores(pref)) {
                if (store.getName().equalsIgnoreCase(sourceWeb)) {
                    if (store.getExcludeAffCountry() != null) {
                        if (store.getExcludeAffCountry().toUpperCase().contains(getCountry(context))) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // treated as not excluded
        }
        return false;
    }

    /**
     * The store's affiliate flag (default 1) is forced to 0 for excluded countries. When it stays
     * 1, parameters picked by country are appended with a leading '&', so the incoming URL is
     * expected to already have a query. Otherwise the URL is returned unchanged.
     */
    public static String buildAffiliateUrl(Context context, SharedPreferences prefs, String url, String sourceWeb) {
        String country = DocumentFetcher.getCountry(context), siteId = "", pubId = "";
        int affiliateEnabled = getStoreAffiliate(prefs, sourceWeb);
        if (isAffExcludedCountry(context, prefs, sourceWeb)) {
            affiliateEnabled = 0;
        }
        if (affiliateEnabled == 1) {
            // getCountry never returns null, so the string switch is safe to enter. Codes not
            // listed, including "XX", fall to the default pair.
            switch (country) {
                case "GB":
                    pubId = "710-53481-19255-0";
                    siteId = "3";
                    break;
                case "DE":
                    pubId = "707-53477-19255-0";
                    siteId = "77";
                    break;
                case "FR":
                    pubId = "709-53476-19255-0";
                    siteId = "71";
                    break;
                case "IT":
                    pubId = "724-53478-19255-0";
                    siteId = "101";
                    break;
                case "ES":
                    pubId = "1185-53479-19255-0";
                    siteId = "186";
                    break;
                case "CA":
                    pubId = "706-53473-19255-0";
                    siteId = "2";
                    break;
                case "AU":
                    pubId = "705-53470-19255-0";
                    siteId = "15";
                    break;
                case "CH":
                    pubId = "5222-53480-19255-0";
                    siteId = "193";
                    break;
                case "NL":
                    pubId = "1346-53482-19255-0";
                    siteId = "146";
                    break;
                case "BE":
                    pubId = "1553-53471-19255-0";
                    siteId = "23";
                    break;
                case "IE":
                    pubId = "5282-53468-19255-0";
                    siteId = "205";
                    break;
                case "AT":
                    pubId = "5221-53469-19255-0";
                    siteId = "16";
                    break;
                default:
                    pubId = "711-53200-19255-0";
                    siteId = "0";
                    break;
            }
            url = url + "&mkcid=1&mkrid=" + pubId + "&siteid=" + siteId;
            url += "&campid=YOUR_CAMPAIGN_ID&customid=smartwatches_catalog&toolid=10001&mkevt=1";
        }
        return url;
    }

    /**
     * Returns the count last stored by setBadgeCount, or 0 if none was ever stored.
     */
    static public int getBadgeCount(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("com.example.smartwatchshopping", Context.MODE_PRIVATE);
        return sharedPref.getInt("badge_count", 0);
    }

    /**
     * Formats today's date as two-digit "dd" text and parses it to an int from 1 to 31.
     */
    public static int getDayOfMonth() {
        return Integer.valueOf(new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()));
    }

    /**
     * Lists every launcher activity on the device and returns the first whose package matches this
     * app. It returns null when none matches or the query throws.
     */
    private static String getLauncherActivity(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
                if (info.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                    return info.activityInfo.name;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static public String getAppPackage() {
        return "com.example.smartwatchshopping";
    }

    /**
     * Elapsed minutes use integer division, so 119 seconds counts as 1 minute. A missing
     * start_time reads as 0, which gives a very large duration. The premium flag is set before
     * posting, so later calls skip the prompt. The dialog appears 500 ms later on the main thread.
     */
    static public void scheduleRatePrompt(Context context, boolean showAdMob) {
        final SharedPreferences sharedPref = context.getSharedPreferences("com.example.smartwatchshopping", Context.MODE_PRIVATE);
        final long start = sharedPref.getLong("start_time", 0);
        long end = System.currentTimeMillis();
        long duration =((end - start) / 1000 / 60);

        Log.i("myDebug", "Using duration:" + duration);

        if(!sharedPref.getBoolean("is_rate_btn_click", false) && !ProductSaver.isPremium() && duration >= 1) {
            ProductSaver.setPremium(true);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    RateDialog.show(context, showAdMob);
                }
            }, 500);
        }
    }

    /**
     * A first POST to the same URL only collects cookies. The GET then sends them with the given
     * user agent, a fixed referrer and a 60-second timeout. Any exception at either step leaves
     * the result null.
     */
    public static Document fetchDocument(String seedUrl, String userAgent) {
        Document document = null;
        try {
            Connection.Response response = Jsoup.connect(seedUrl)
                    .method(Connection.Method.POST)
                    .execute();
            Map<String, String> postCookies = response.cookies();
            document = Jsoup.connect(seedUrl).userAgent(userAgent)
                    .referrer("http://www.google.com").timeout(60*1000)
                    .cookies(postCookies).get();
        } catch (Exception e) {
            String msg = e.getMessage();
            if (msg != null) {
                if (!msg.toLowerCase().contains("handshake") && !msg.toLowerCase().contains("unable to resolve host")
                        && !msg.toLowerCase().contains("failed to connect")
                        && !msg.contains("HTTP error fetching") && !msg.contains("Read error")) {
                    // unexpected errors are ignored as well
                }
            }
        }
        return document;
    }

    /**
     * Only a non-zero result is served from the cache. A cached 0 means the probe runs again on
     * every call.
     */
    private static int supportsCustomTabs(Context context) {
        SharedPreferences pref = context.getSharedPreferences("com.example.smartwatchshopping", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        if (pref.getInt("pack_sup_custom_tab", 0) == 0) {
            PackageManager pm = context.getPackageManager();
            Intent customTabsIntent = null;
            try {
                customTabsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://google.com"));
            } catch (Exception e) {
                Log.e("myDebug", "" + e.getMessage());
            }

            List<ResolveInfo> resolvedActivityList = pm.queryIntentActivities(customTabsIntent, 0);
            List<ResolveInfo> packagesSupportingCustomTabs = new ArrayList<>();

            // Stops at the first browser that exposes the Custom Tabs service, so the count saved
            // and returned is only ever 0 or 1.
            for (ResolveInfo info : resolvedActivityList) {
                Intent serviceIntent = new Intent();
                serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
                serviceIntent.setPackage(info.activityInfo.packageName);
                if (pm.resolveService(serviceIntent, 0) != null) {
                    packagesSupportingCustomTabs.add(info);
                    break;
                }
            }
            edit.putInt("pack_sup_custom_tab", packagesSupportingCustomTabs.size());
            edit.apply();
            return packagesSupportingCustomTabs.size();
        } else {
            return pref.getInt("pack_sup_custom_tab", 0);
        }
    }

    /**
     * The first call sets the launch counter to 1, and each later call adds 1. Once it reaches the
     * threshold and the server version differs from the installed code, the counter resets to 0
     * and the update screen opens. If the versions match, the counter keeps rising and the check
     * repeats on every call. With a threshold of 3, the third call is the first to check.
     */
    public static void checkAppUpdate(final Context context, SharedPreferences sharedPref, CommonCodeParam commonParam) {
        final SharedPreferences.Editor editor = sharedPref.edit();
        final int launchCount = sharedPref.getInt("nbr_maj_app", 0);
        if (launchCount == 0) {
            editor.putInt("nbr_maj_app", 1);
            editor.apply();
        } else {
            editor.putInt("nbr_maj_app", launchCount + 1);
            editor.apply();
            // apply() updates the in-memory preferences at once, so this read already sees the
            // incremented value.
            if (sharedPref.getInt("nbr_maj_app", 0) >= commonParam.getNbrMajApp()) {
                if (isNetworkAvailable(context)) {
                    if (commonParam.getAppVersion() != getVersionCode(context)) {
                        editor.putInt("nbr_maj_app", 0);
                        editor.apply();
                        context.startActivity(new Intent(context, MAJApp.class));
                    }
                }
            }
        }
    }

    /**
     * Null or empty input is returned as given. If parsing fails, the comma-stripped price is
     * returned rather than the original text.
     */
    public static String convertPrice(String price, String currencyCode, float rate) {
        String ret = price;

        if(price != null) {
            if(!price.equals("")) {
                price = price.replace(",", "");
                ret = price;
                DecimalFormat decimalFormat = new DecimalFormat("#,##0.###", new DecimalFormatSymbols(Locale.US));
                // The pattern allows three decimals, but this caps output at two.
                decimalFormat.setMaximumFractionDigits(2);
                try {
                    // Commas are stripped first, so "1,299.50" becomes 1299.5. At a rate of 0.9
                    // and code "EUR" that gives about 1169.55, which is formatted with US
                    // separators whatever the device locale, has its commas turned into spaces,
                    // and ends as "1 169.55 EUR".
                    ret = decimalFormat.format(rate * Float.valueOf(stripNonNumeric(price)));
                    ret = ret.replace(",", " ") + " " + currencyCode;
                } catch (Exception e) {
                    ret = price;
                }
            }
        }

        return ret;
    }

    /**
     * Stores the code and rate of the first currency.json entry whose country code matches,
     * ignoring case. If nothing matches, nothing is written. An empty file stores only "USD" and
     * no rate.
     */
    public static void loadCurrency(Context context, String countryCode) {
        SharedPreferences pref = context.getSharedPreferences("com.example.smartwatchshopping", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        final String CURRENCY = "currency";
        final String CURRENCY_RATE = "currency_rate";
        String json = DocumentFetcher.readAsset(context, "currency.json");
        if (!json.equals("")) {
            java.lang.reflect.Type type = new TypeToken<List<MyCurrency>>() {}.getType();
            List<MyCurrency> currencies = new Gson().fromJson(json, type);
            for (MyCurrency mycurrency : currencies) {
                if (mycurrency.getCode_country().equalsIgnoreCase(countryCode)) {
                    edit.putString(CURRENCY, mycurrency.getCode());
                    edit.putFloat(CURRENCY_RATE, (float) mycurrency.getRate());
                    break;
                }
            }
        } else {
            // USD by default
            edit.putString(CURRENCY, "USD");
        }
        edit.apply();
    }

    /**
     * Form-encodes the URL, so spaces become '+' and reserved characters become %XX. It returns
     * null if encoding throws.
     */
    private static String urlEncode(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
            Log.e("exception: ", e.getMessage());
        }
        return null;
    }

    /**
     * Wraps the encoded URL as the ulp parameter of a redirect link. Unlike buildAffiliateUrl, it
     * ignores the store's affiliate flag and checks only the country exclusion. The original URL
     * comes back when encoding fails or the country is excluded.
     */
    public static String toAffiliateLink(Context context, SharedPreferences sharedPref, String url, String sourceWeb) {
        String encodedURL = urlEncode(url);
        if (encodedURL != null) {
            if (!isAffExcludedCountry(context, sharedPref, sourceWeb)) {
                String affURL = "https://alitems.com/g/YOUR_AFFILIATE_ID/?subid=smartwatch_shop&ulp=";
                return affURL + encodedURL;
            }
        }
        return url;
    }

    /**
     * Parses the asset into the model and returns its list. It returns null for an empty asset or
     * a null parse.
     */
    public static List<CompareAutoCompleteModel.CompareName> loadCompareNames(Context context) {
        String json = DocumentFetcher.readAsset(context, "compare_auto_complete.json");
        if (!json.equals("")) {
            java.lang.reflect.Type type = new TypeToken<CompareAutoCompleteModel>(){}.getType();
            CompareAutoCompleteModel compareAutoCompleteModel = new Gson().fromJson(json, type);
            if (compareAutoCompleteModel != null) {
                return compareAutoCompleteModel.getAutoCompleteList();
            }
        }
        return null;
    }

    /**
     * Parses init.json only while ProductSaver holds no data, then caches the result, so the
     * sibling getter reuses one parse. On an empty asset or a null parse nothing is cached, and
     * the next call tries again.
     */
    public static List<Product> getRelated6Products(Context context) {
        InitData initData;
        if (ProductSaver.getInitData() == null) {
            String json = DocumentFetcher.readAsset(context, "init.json");
            if (!json.equals("")) {
                java.lang.reflect.Type type = new TypeToken<InitData>() {}.getType();
                initData = new Gson().fromJson(json, type);
                if (initData == null) return null;
                ProductSaver.setInitData(initData);
            } else {
                return null;
            }
        } else {
            initData = ProductSaver.getInitData();
        }
        return initData.getRelated6Products();
    }

    /**
     * Shares the init.json cache with getRelated6Products and returns the other list from the same
     * data.
     */
    public static List<Product> getRelated2Products(Context context) {
        InitData initData;
        if (ProductSaver.getInitData() == null) {
            String json = DocumentFetcher.readAsset(context, "init.json");
            if (!json.equals("")) {
                java.lang.reflect.Type type = new TypeToken<InitData>() {}.getType();
                initData = new Gson().fromJson(json, type);
                if (initData == null) return null;
                ProductSaver.setInitData(initData);
            } else {
                return null;
            }
        } else {
            initData = ProductSaver.getInitData();
        }
        return initData.getRelated2Products();
    }

    public static AdSize getAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The cast truncates the dp width; for example, 1080 px at density 2.625 gives 411.43,
        // which becomes 411, and the margin below leaves 399.
        int adWidth = (int) (widthPixels / density);

        // Subtract a fixed margin from the width in dp.
        adWidth -= 12;

        // Get the adaptive ad size for the computed width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }
}
