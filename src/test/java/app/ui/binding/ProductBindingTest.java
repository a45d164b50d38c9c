/*
 * Binds one Product to both row layouts and checks that each shows the same rating, view count,
 * discount and rating-count text, then rebinds with empty strings to check that those two texts
 * blank out.
 */
package app.ui.binding;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;

import com.calrelia.smartwatchshopping.R;
import com.calrelia.smartwatchshopping.data.model.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductBindingTest {

    @Test
    public void bothRowsShowRatingViewsDiscountAndRatingCount() {
        // The themed wrapper lets the layouts' theme attributes resolve when they are inflated
        // from the application context.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        ProductAltItemBinding alt = DataBindingUtil.inflate(inflater, R.layout.product_item_new, null, false);
        ProductItemBinding favorite = DataBindingUtil.inflate(inflater, R.layout.favorite_product_item_new, null, false);
        Product product = new Product();
        product.setRating(3.5f);
        product.setNbrUserClick(12);
        product.setDiscount("20%");
        product.setRatingCount("1,234 ratings");
        alt.setProduct(product);
        // executePendingBindings flushes the binding now, so the views hold the values before the
        // assertions read them.
        alt.executePendingBindings();
        favorite.setProduct(product);
        favorite.executePendingBindings();

        assertEquals(3.5f, alt.ratingBar.getRating(), 0f);
        // The view count is read from the second child of linearLayout; 12 clicks render as "(12
        // views)".
        assertEquals("(12 views)", ((TextView) alt.linearLayout.getChildAt(1)).getText().toString());
        assertEquals("(-20%)", alt.discountText.getText().toString());
        // "1,234 ratings" renders as "(1234)", so only the digits of the rating count reach the
        // view.
        assertEquals("(1234)", alt.ratingCountText.getText().toString());
        assertEquals(3.5f, favorite.ratingBar.getRating(), 0f);
        assertEquals("(12 views)", ((TextView) favorite.linearLayout.getChildAt(1)).getText().toString());
        assertEquals("(-20%)", favorite.discountText.getText().toString());
        assertEquals("(1234)", favorite.ratingCountText.getText().toString());

        // Empty strings must give empty text, not a bare "(-)" or "()".
        product.setDiscount("");
        product.setRatingCount("");
        // The product is set again and flushed so that the changed fields reach favorite's views.
        favorite.setProduct(product);
        favorite.executePendingBindings();
        assertEquals("", favorite.discountText.getText().toString());
        assertEquals("", favorite.ratingCountText.getText().toString());
    }
}
