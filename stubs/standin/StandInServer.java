// Local stand-in for the servers a run can't reach: the app's backend as repository.OfferHolder calls it
// (GET init, POST user/register, POST user/status), the search pages of the fourteen store sites the scrapers
// read (each in the markup its scraper selects), and the product pictures and store logos (plain PNGs).
// Every answer is computed from stubs/standin/catalog.json and the request.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StandInServer {

    /** The target of routeStores, kept JVM-wide: Robolectric may load this class in more than one class loader. */
    private static final String ROUTE = "standin.route";
    private static final String[] LISTS = {"newsProductList", "trendsProductList", "specialDeals", "featuredDeals",
            "dealsOfTheDayDeals", "limitedTimeOffersDeals", "bestSellersDeals", "related6Products", "related2Products"};
    private static final String[] STORE_FIELDS = {"name", "maxProduct", "affiliateEnabled", "excludeAffCountry",
            "searchAffLink", "affLinkBySubCat"};
    /** Search page markup by the catalog's "markup": list start, one item, list end. */
    private static final Map<String, String[]> MARKUP = new HashMap<>();

    static {
        MARKUP.put("amazon", new String[]{"<div class=\"s-main-slot s-result-list s-search-results sg-row\">",
                "<div data-component-type=\"s-search-result\" data-asin=\"{id}\" class=\"s-result-item s-asin\">"
                        + "<a class=\"a-link-normal s-no-outline\" href=\"{link}\"><img class=\"s-image\" src=\"{img}\" alt=\"{name}\"></a>"
                        + "<h2><a class=\"a-link-normal a-text-normal\" href=\"{link}\"><span class=\"a-size-medium a-color-base a-text-normal\">{name}</span></a></h2>"
                        + "<span class=\"a-icon-alt\">{rating} out of 5 stars</span><span class=\"a-size-base\">{ratingCount}</span>"
                        + "<span class=\"a-price\"><span class=\"a-offscreen\">{price}</span></span>"
                        + "<span class=\"a-price a-text-price\"><span class=\"a-offscreen\">{oldPrice}</span></span></div>", "</div>"});
        MARKUP.put("ebay", new String[]{"<ul class=\"srp-results srp-list clearfix\">",
                "<li class=\"s-item\" data-view=\"{id}\"><div class=\"s-item__image-wrapper image-treatment\">"
                        + "<img class=\"s-item__image-img\" src=\"{img}\" alt=\"{name}\"></div>"
                        + "<a class=\"s-item__link\" href=\"{link}\"><div class=\"s-item__title\">{name}</div></a>"
                        + "<span class=\"s-item__price\">{price}</span>"
                        + "<div class=\"x-star-rating\"><span class=\"clipped\">{rating} out of 5 stars.</span></div>"
                        + "<span class=\"s-item__reviews-count\"><span>({ratingCount} product ratings)</span></span></li>", "</ul>"});
        MARKUP.put("banggood", new String[]{"<ul class=\"goodlist cf\">",
                "<li data-product-id=\"{id}\"><span class=\"img notranslate\"><a href=\"{link}\"><img class=\"lazy\" data-src=\"{img}\" alt=\"{name}\"></a></span>"
                        + "<a class=\"title\" href=\"{link}\">{name}</a><span class=\"price notranslate\">{price}</span>"
                        + "<a class=\"review\" href=\"{link}#reviews\">{ratingCount} reviews</a></li>", "</ul>"});
        MARKUP.put("gearbest", new String[]{"<div class=\"list_products_box\">",
                "<div class=\"gbGoodsItem\"><a class=\"gbGoodsItem_title  gbGoodsItem_titlex   \" href=\"{link}\"><img src=\"{img}\" alt=\"{name}\"></a>"
                        + "<a class=\"item_name themes_products_title\" href=\"{link}\">{name}</a>"
                        + "<p class=\"price-loading gbGoodsItem_price js-currency js-asyncPrice\">{price}</p>"
                        + "<span class=\"gbStarGrade_count\">{rating}</span><span class=\"gbGoodsItem_reviewCount\">{ratingCount}</span>"
                        + "<a class=\"gbGoodsItem_cart hideCart js-opera     js-trackSearchAddCart \" data-img=\"{img}\" href=\"{link}\">Add to Cart</a></div>", "</div>"});
        MARKUP.put("result", new String[]{"<div class=\"search-results\">",
                "<div class=\"{class}\"><a class=\"link\" href=\"{link}\"><img class=\"image\" src=\"{img}\" alt=\"{name}\"><span class=\"name\">{name}</span></a>"
                        + "<span class=\"price\">{price}</span><span class=\"old-price\">{oldPrice}</span><span class=\"rating\">{rating}</span></div>", "</div>"});
    }

    /** When true the backend answers 503, so the app's error page and retry can be seen. */
    public volatile boolean backendDown;
    /** Store hosts (e.g. "www.amazon.com") whose pages answer 500. */
    public final Set<String> failingHosts = ConcurrentHashMap.newKeySet();
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final JsonObject catalog;
    private final HttpServer server;

    private StandInServer(JsonObject catalog, HttpServer server) {
        this.catalog = catalog;
        this.server = server;
    }

    public static StandInServer start() throws IOException {
        JsonObject catalog = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/standin/catalog.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        StandInServer s = new StandInServer(catalog, HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0));
        s.server.createContext("/", s::handle);
        s.server.start();
        System.out.println("StandInServer at " + s.url());
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The registered users by gcm_regid, with "status" once user/status set it. */
    public Map<String, JsonObject> users() {
        return users;
    }

    /**
     * Sends every https request to baseUrl + host + path?query. The factory can be set once per JVM; later calls
     * only change the target.
     */
    public static synchronized void routeStores(String baseUrl) {
        if (System.getProperty(ROUTE) == null)
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    return new URL(System.getProperty(ROUTE) + u.getHost() + u.getFile()).openConnection();
                }
            });
        System.setProperty(ROUTE, baseUrl);
    }

    private void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = ex.getRequestURI().getRawPath();
        // Any path ending in /img/<name>.png, at any depth, is answered here before logging with a
        // 64x64 PNG of one flat colour taken from the name's hash. An unknown name never gives a
        // 404, and a product or logo picture is only a coloured square, unlike a real image host,
        // which serves the stored picture and fails on a name it lacks.
        Matcher img = Pattern.compile("/img/([^/]+)\\.png$").matcher(path);
        if (img.find()) {
            send(ex, 200, "image/png", png(img.group(1)));
            return;
        }
        System.out.println("StandInServer: " + ex.getRequestMethod() + " " + ex.getRequestURI());
        if (path.equals("/init") || path.startsWith("/user/"))
            backend(ex, path, body);
        else
            storePage(ex, path.substring(1).split("/", 2), ex.getRequestURI().getRawQuery());
    }

    private void backend(HttpExchange ex, String path, String body) throws IOException {
        if (backendDown) {
            sendJson(ex, 503, answer(false, "backend down", null));
        } else if (path.equals("/init")) {
            sendJson(ex, 200, initData());
        } else if (path.equals("/user/register")) {
            JsonObject user = JsonParser.parseString(body).getAsJsonObject();
            if (user.has("old_gcm_regid"))
                users.remove(user.get("old_gcm_regid").getAsString());
            users.put(user.get("gcm_regid").getAsString(), user);
            sendJson(ex, 200, answer(true, "user registered", user));
        } else if (path.equals("/user/status")) {
            Map<String, String> form = new HashMap<>();
            for (String pair : body.split("&"))
                form.put(URLDecoder.decode(pair.split("=", 2)[0], "UTF-8"), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
            JsonObject user = users.get(form.get("gcm_regid"));
            if (user != null)
                user.addProperty("status", Integer.parseInt(form.get("status")));
            sendJson(ex, 200, user != null ? answer(true, "status updated", user) : answer(false, "unknown gcm_regid", null));
        } else {
            sendJson(ex, 404, answer(false, "no such call", null));
        }
    }

    private JsonObject initData() {
        JsonObject init = new JsonObject();
        JsonObject param = catalog.getAsJsonObject("config").deepCopy();
        param.addProperty("urlServer", url());
        JsonArray params = new JsonArray();
        params.add(param);
        init.add("commonCodeParamList", params);
        JsonArray stores = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("stores")) {
            JsonObject store = new JsonObject();
            for (String field : STORE_FIELDS)
                if (e.getAsJsonObject().has(field))
                    store.add(field, e.getAsJsonObject().get(field));
            store.addProperty("storeLogoUrl", url() + "img/" + slug(store.get("name").getAsString()) + ".png");
            stores.add(store);
        }
        init.add("stores", stores);
        JsonArray categories = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("categories")) {
            JsonObject category = e.getAsJsonObject().deepCopy();
            category.addProperty("categoryPictureUrl", url() + "img/category-" + slug(category.get("name").getAsString()) + ".png");
            categories.add(category);
        }
        init.add("listCategory", categories);
        for (String list : LISTS) {
            JsonArray products = new JsonArray();
            for (JsonElement e : catalog.getAsJsonArray("items"))
                if (e.getAsJsonObject().getAsJsonArray("lists").contains(new JsonPrimitive(list)))
                    products.add(product(e.getAsJsonObject()));
            init.add(list, products);
        }
        return init;
    }

    /** A home-list Product: the item as sold by its catalog store, priced in US $. */
    private JsonObject product(JsonObject item) {
        JsonObject store = null;
        for (JsonElement e : catalog.getAsJsonArray("stores"))
            if (e.getAsJsonObject().get("name").getAsString().equals(item.get("store").getAsString()))
                store = e.getAsJsonObject();
        String site = store.get("site").getAsString();
        String link = link(store, site, item);
        JsonObject p = new JsonObject();
        p.addProperty("productUrl", link.startsWith("/") ? "https://" + site + link : link);
        p.addProperty("name", item.get("name").getAsString());
        p.addProperty("price", String.format(Locale.US, "US $%.2f", item.get("price").getAsDouble()));
        p.addProperty("oldPrice", String.format(Locale.US, "US $%.2f", item.get("oldPrice").getAsDouble()));
        p.addProperty("discount", item.get("discount").getAsInt() + "%");
        p.addProperty("rating", item.get("rating").getAsFloat());
        p.addProperty("ratingCount", item.get("ratingCount").getAsString());
        p.addProperty("pictureListUrl", image(item) + ";;");
        p.addProperty("store", store.get("name").getAsString());
        p.addProperty("idStore", store.get("id").getAsInt());
        p.addProperty("isFavorite", 0);
        p.addProperty("nbrUserClick", 0);
        return p;
    }

    /** hostAndPath: the store host, then its path without the leading "/". */
    private void storePage(HttpExchange ex, String[] hostAndPath, String rawQuery) throws IOException {
        String host = hostAndPath[0];
        String path = hostAndPath.length > 1 ? hostAndPath[1] : "";
        JsonObject store = null;
        for (JsonElement e : catalog.getAsJsonArray("stores"))
            if (host.contains(e.getAsJsonObject().get("match").getAsString()))
                store = e.getAsJsonObject();
        if (store == null) {
            send(ex, 404, "text/plain; charset=UTF-8", ("unknown host " + host).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (failingHosts.contains(host)) {
            send(ex, 500, "text/plain; charset=UTF-8", ("store down " + host).getBytes(StandardCharsets.UTF_8));
            return;
        }
        // jsoup 1.15.4 escapes the '%' of an escape already in the URL: "smart%20watch" arrives as "smart%2520watch",
        // so after one decoding "%20" still separates words (and "search%5Bkeywords%5D" is the key).
        String queryParam = store.get("query").getAsString();
        String query = "";
        if (queryParam.equals("path")) {
            query = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
        } else if (rawQuery != null) {
            // Only the store's one query key is read. Paging, sorting and filter parameters are
            // ignored, and all matches come back on one page, unlike the real store sites, which
            // split their results over pages.
            for (String pair : rawQuery.split("&"))
                if (pair.split("=", 2)[0].equals(queryParam) || URLDecoder.decode(pair.split("=", 2)[0], "UTF-8").equals(queryParam))
                    query = pair.substring(pair.indexOf('=') + 1);
        }
        List<String> words = new ArrayList<>();
        for (String word : URLDecoder.decode(query, "UTF-8").toLowerCase(Locale.ROOT).split("( |\\+|-|%20)+"))
            if (!word.isEmpty())
                words.add(word);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : catalog.getAsJsonArray("items")) {
            String name = e.getAsJsonObject().get("name").getAsString().toLowerCase(Locale.ROOT);
            // An item matches only when its lower-cased name contains every query word as a plain
            // substring, not by any store's own search ranking. For example, "smart watch" matches
            // "Smartwatch Pro" because both "smart" and "watch" occur in "smartwatch pro". A query
            // with no words makes allMatch true, so every catalog item is listed.
            if (words.stream().allMatch(name::contains))
                found.add(e.getAsJsonObject());
        }
        String storeName = store.get("name").getAsString();
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(String.join(" ", words))).append(" - ").append(esc(storeName)).append("</title></head><body>");
        String markup = store.get("markup").getAsString();
        if (markup.equals("aliexpress")) {
            JsonArray content = new JsonArray();
            for (JsonObject item : found)
                content.add(aliExpressItem(store, item));
            JsonObject itemList = new JsonObject();
            itemList.add("content", content);
            JsonObject mods = new JsonObject();
            mods.add("itemList", itemList);
            JsonObject runParams = new JsonObject();
            runParams.add("mods", mods);
            runParams.addProperty("resultCount", found.size());
            page.append("<script>window.runParams = ").append(runParams).append(";</script>");
        } else {
            String[] m = MARKUP.get(markup);
            page.append(m[0]);
            for (JsonObject item : found) {
                String html = m[1].replace("{class}", storeName.toLowerCase(Locale.ROOT).replace(" ", "") + "-result")
                        .replace("{id}", esc(item.get("id").getAsString()))
                        .replace("{link}", esc(link(store, host, item)))
                        .replace("{img}", esc(image(item)))
                        .replace("{name}", esc(item.get("name").getAsString()))
                        .replace("{price}", esc(money(store, item.get("price").getAsDouble())))
                        .replace("{oldPrice}", esc(money(store, item.get("oldPrice").getAsDouble())))
                        .replace("{rating}", item.get("rating").getAsString())
                        .replace("{ratingCount}", item.get("ratingCount").getAsString());
                page.append(html);
            }
            page.append(m[2]);
        }
        page.append("</body></html>");
        send(ex, 200, "text/html; charset=UTF-8", page.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** One entry of AliExpress's itemList.content, as data.model.aliexpress.AliExpressProductV2 reads it. */
    private JsonObject aliExpressItem(JsonObject store, JsonObject item) {
        JsonObject o = new JsonObject();
        o.addProperty("productId", item.get("id").getAsString());
        JsonObject title = new JsonObject();
        title.addProperty("displayTitle", item.get("name").getAsString());
        o.add("title", title);
        JsonObject sale = new JsonObject();
        sale.addProperty("formattedPrice", money(store, item.get("price").getAsDouble()));
        sale.addProperty("minPriceDiscount", item.get("discount").getAsInt());
        JsonObject original = new JsonObject();
        original.addProperty("formattedPrice", money(store, item.get("oldPrice").getAsDouble()));
        JsonObject prices = new JsonObject();
        prices.add("salePrice", sale);
        prices.add("originalPrice", original);
        o.add("prices", prices);
        JsonObject evaluation = new JsonObject();
        evaluation.addProperty("starRating", item.get("rating").getAsDouble());
        o.add("evaluation", evaluation);
        JsonObject image = new JsonObject();
        image.addProperty("imgUrl", image(item).substring("http:".length()));
        o.add("image", image);
        return o;
    }

    private String image(JsonObject item) {
        return url() + "img/" + slug(item.get("name").getAsString()) + ".png";
    }

    private static String link(JsonObject store, String host, JsonObject item) {
        return store.get("link").getAsString().replace("{host}", host).replace("{id}", item.get("id").getAsString())
                .replace("{slug}", slug(item.get("name").getAsString()));
    }

    /** A USD amount in the store's currency and form, e.g. "$12.99", "US$12.99", "₹1,082", "Rp311.844". */
    private static String money(JsonObject store, double usd) {
        // The price is the catalog's USD amount times the store's fixed "rate", formatted with its
        // "money" pattern and locale symbols. The same item therefore always shows the same price
        // on every run, unlike the live prices of the real stores.
        Locale locale = store.has("locale") ? Locale.forLanguageTag(store.get("locale").getAsString()) : Locale.US;
        return new DecimalFormat(store.get("money").getAsString(), DecimalFormatSymbols.getInstance(locale))
                .format(usd * store.get("rate").getAsDouble());
    }

    private static String slug(String name) {
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static JsonObject answer(boolean success, String message, JsonElement response) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        o.add("response", response);
        return o;
    }

    private static void sendJson(HttpExchange ex, int code, JsonObject json) throws IOException {
        send(ex, code, "application/json; charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** A 64x64 PNG of one colour derived from the name. */
    private static byte[] png(String name) throws IOException {
        int rgb = name.hashCode() | 0x404040;
        byte[] raw = new byte[64 * (1 + 64 * 3)];
        for (int y = 0; y < 64; y++)
            for (int x = 0; x < 64; x++) {
                int i = y * (1 + 64 * 3) + 1 + x * 3;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(idat)) {
            deflater.write(raw);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 64, 0, 0, 0, 64, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
