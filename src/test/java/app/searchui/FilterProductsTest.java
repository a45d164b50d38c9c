/*
 * Pins the rules of SearchPresenterImpl.filterProducts on four products placed in ProductSaver's
 * static displayed list. The stub view keeps shown names in a TreeSet, so each result reads as
 * sorted comma-joined names, and it collects every showMessage code across all five filters.
 */
package app.searchui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.shopping.ProductSaver;

import com.calrelia.smartwatchshopping.data.model.FilterObject;
import com.calrelia.smartwatchshopping.data.model.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class FilterProductsTest {

    private final List<Integer> messages = new ArrayList<>();
    private final TreeSet<String> shown = new TreeSet<>();

    private final SearchView2 view = new SearchView2() {
        public void showProducts(List<Product> products) {
            shown.clear();
            for (Product p : products) shown.add(p.getName());
        }
        public void showMessage(int messageCode) { messages.add(messageCode); }
        public void setLoading(boolean value) { }
    };

    private static Product product(String name, String price, float rating, String discount, String store) {
        Product p = new Product();
        p.setName(name);
        p.setPrice(price);
        p.setRating(rating);
        p.setDiscount(discount);
        p.setStore(store);
        return p;
    }

    private String filter(SearchPresenterImpl presenter, FilterObject filter) {
        // Cleared before each call, so a filter that never calls showProducts reads as an empty
        // string.
        shown.clear();
        presenter.filterProducts(filter);
        return String.join(",", shown);
    }

    @Test
    public void filterKeepsWhatTheRulesLetThrough() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        SearchPresenterImpl presenter = new SearchPresenterImpl(view, activity);
        ProductSaver.setDisplayedProducts(new ArrayList<>(Arrays.asList(
                product("a", "US $10.00", 4.5f, "20%", "Amazon"),
                product("b", "US $50.00", 3.5f, "", "Ebay"),
                product("c", "US $200.00", 4.0f, "50%", "AliExpress"),
                product("d", " - ", 5f, "5%", "Amazon"))));

        // The true flag drops b, the only product with an empty discount.
        assertEquals("a,c,d", filter(presenter, new FilterObject(true, 0, 0, 0, null)));
        // Between 20 and 100 only b at 50 fits; d's dash price fits no range.
        assertEquals("b", filter(presenter, new FilterObject(false, 20, 100, 0, null)));
        // The 10 keeps a at 20% and c at 50%. It drops b, which has no discount, and d at 5%, even
        // though d is rated 5.
        assertEquals("a,c", filter(presenter, new FilterObject(false, 0, 0, 10, null)));
        // The uppercase name still removes both products of that store, so store names match
        // ignoring case.
        assertEquals("b,c", filter(presenter, new FilterObject(false, 0, 0, 0, Arrays.asList("AMAZON"))));
        assertEquals(Arrays.asList(0, 0, 0, 0), messages);

        assertEquals("", filter(presenter, new FilterObject(true, 300, 0, 0, null)));
        // No price reaches 300, so nothing is shown, and this filter adds two codes: 0, then 3.
        assertEquals(Arrays.asList(0, 0, 0, 0, 0, 3), messages);
    }
}
