/*
 * Shows a single-choice dialog of four sort orders (price or discount, each ascending or
 * descending), sorts the given list in place, and on ProductListActivity rebuilds the rows and
 * passes them to its setupAdapter. showSortDialog must run before the sort methods because it sets
 * the list they sort. Each sort method returns its label's index, stored in selectedSort so
 * reopening the dialog preselects the last choice. Descending orders reuse the same comparison
 * wrapped in Collections.reverseOrder.
 */
package app.shopping;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.calrelia.smartwatchshopping.R;
import com.calrelia.smartwatchshopping.data.model.ProductAndStore;
import com.calrelia.smartwatchshopping.ui.productlist.ProductListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ProductSorter {
    /**
     * The same list object that showSortDialog receives, so the ad rows removed from productList
     * are also gone from here.
     */
    private List<ProductAndStore> products;
    /**
     * -1 tells setSingleChoiceItems to preselect no row.
     */
    private int selectedSort = -1;

    private void onSortSelected(CharSequence[] labels, Context context, List<ProductAndStore> productList, DialogInterface dialog, int item) {
        // Ad rows (view type 3) hold no product: they are left out of the sort.
        for (Iterator<ProductAndStore> iterator = productList.iterator(); iterator.hasNext(); )
            if (iterator.next().getViewType() == 3) iterator.remove();
        // The choice is matched by comparing label text with the same string resources used to
        // build the labels. If a sort throws, for example on a price that cannot be parsed, it is
        // logged and selectedSort keeps its previous value.
        if (labels[item].equals(context.getString(R.string.ascending_price))) {
            try {
                selectedSort = sortByPriceAscending();
            } catch (Exception exception) {
                Log.i("myDebug", "Exception: sortAscendingPrice");
            }
        } else if (labels[item].equals(context.getString(R.string.descending_price))) {
            try {
                selectedSort = sortByPriceDescending();
            } catch (Exception exception) {
                Log.i("myDebug", "Exception: sortDescendingPrice");
            }
        } else if (labels[item].equals(context.getString(R.string.ascending_percentage))) {
            try {
                selectedSort = sortByDiscountAscending();
            } catch (Exception exception) {
                Log.i("myDebug", "Exception: sortAscendingPercentage");
            }
        } else if (labels[item].equals(context.getString(R.string.descending_percentage))) {
            try {
                selectedSort = sortByDiscountDescending();
            } catch (Exception exception) {
                Log.i("myDebug", "Exception: sortDescendingPercentage");
            }
        }

        // Rows are rebuilt by view type: 0 wraps a product, 1 a store and 2 a store title; ad rows
        // were removed above, so the new list has none.
        if (context instanceof ProductListActivity) {
            List<ProductAndStore> displayedProducts = new ArrayList<>();
            for (ProductAndStore product : productList) {
                if (product.getViewType() == 0)
                    displayedProducts.add(new ProductAndStore(0, product.getProduct()));
                if (product.getViewType() == 2)
                    displayedProducts.add(new ProductAndStore(2, product.getStoreTitle()));
                if (product.getViewType() == 1)
                    displayedProducts.add(new ProductAndStore(1, product.getStore()));
            }
            ((ProductListActivity) context).setupAdapter(context, displayedProducts);
        }
        dialog.dismiss();
    }

    /**
     * The percent sign is stripped and an empty discount counts as 0, e.g. "15%" against ""
     * compares 15 with 0 and returns a positive value.
     */
    private static int compareDiscount(ProductAndStore productAndStore1, ProductAndStore productAndStore2) {
        String discount1 = productAndStore1.getProduct().getDiscount().replace("%", "");
        String discount2 = productAndStore2.getProduct().getDiscount().replace("%", "");
        discount1 = discount1.equals("") ? "0" : discount1;
        discount2 = discount2.equals("") ? "0" : discount2;
        return Integer.valueOf(discount1).compareTo(Integer.valueOf(discount2));
    }

    private static int comparePrice(ProductAndStore productAndStore1, ProductAndStore productAndStore2) {
        // Every character outside the class is stripped before parsing, e.g. "$1,299.99" becomes
        // "1299.99".
        String price1 = productAndStore1.getProduct().getPrice().replaceAll("[^.-?0-9]+", "");
        String price2 =productAndStore2.getProduct().getPrice().replaceAll("[^.-?0-9]+", "");
        return Double.valueOf(price1).compareTo(Double.valueOf(price2));
    }

    /**
     * Same comparison as compareDiscount; the descending order comes from Collections.reverseOrder
     * in sortByDiscountDescending.
     */
    private static int compareDiscountDescending(ProductAndStore productAndStore1, ProductAndStore productAndStore2) {
        String discount1 = productAndStore1.getProduct().getDiscount().replace("%", "");
        String discount2 = productAndStore2.getProduct().getDiscount().replace("%", "");
        discount1 = discount1.equals("") ? "0" : discount1;
        discount2 = discount2.equals("") ? "0" : discount2;
        return Integer.valueOf(discount1).compareTo(Integer.valueOf(discount2));
    }

    private static int comparePriceDescending(ProductAndStore productAndStore1, ProductAndStore productAndStore2) {
        String price1 = productAndStore1.getProduct().getPrice().replaceAll("[^.-?0-9]+", "");
        String price2 = productAndStore2.getProduct().getPrice().replaceAll("[^.-?0-9]+", "");
        return Double.valueOf(price1).compareTo(Double.valueOf(price2));
    }

    public void showSortDialog(Context context, List<ProductAndStore> productList) {
        products = productList;
        final CharSequence[] labels = {context.getString(R.string.ascending_price),
                context.getString(R.string.descending_price),
                context.getString(R.string.ascending_percentage),
                context.getString(R.string.descending_percentage),
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.sorting_products));
        // Tapping a row sorts the list and closes the dialog.
        builder.setSingleChoiceItems(labels, selectedSort, (dialog, item) -> onSortSelected(labels, context, productList, dialog, item)
        );
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Return values 0 to 3 match the label positions, so the stored value preselects the same row
     * next time. Collections.sort is stable, so rows that compare equal keep their relative order.
     */
    public int sortByDiscountAscending() {
        if (products != null)
            Collections.sort(products, (productAndStore1, productAndStore2) -> compareDiscount(productAndStore1, productAndStore2));
        return 2;
    }

    public int sortByPriceAscending() {
        if (products != null)
            Collections.sort(products, (productAndStore1, productAndStore2) -> comparePrice(productAndStore1, productAndStore2));
        return 0;
    }

    /**
     * Reversing the ascending comparator puts the highest discount first, e.g. 50% before 10%.
     */
    public int sortByDiscountDescending() {
        if (products != null) {
            Collections.sort(products, Collections.reverseOrder((productAndStore1, productAndStore2) ->
                    compareDiscountDescending(productAndStore1, productAndStore2)));
        }
        return 3;
    }

    public int sortByPriceDescending() {
        if (products != null) {
            Collections.sort(products, Collections.reverseOrder((productAndStore1, productAndStore2) ->
                    comparePriceDescending(productAndStore1, productAndStore2)));
        }
        return 1;
    }
}
