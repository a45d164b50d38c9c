/*
 * Renders a Product into a card with a delete icon: a views count, a star rating, a cleaned rating
 * count and a discount label. setProduct and invalidateAll set dirty bits and request a rebind.
 * executeBindings snapshots and clears the bits under the lock, reads the product once, builds the
 * display strings and writes the four views. Bits 2 to 5 exist only in the local copy during a
 * pass, to pick which strings to build, so after construction mDirtyFlags holds only bits 0 and 1.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.RatingBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.ViewDataBinding;

import com.calrelia.smartwatchshopping.R;
import com.calrelia.smartwatchshopping.data.model.Product;

public class ProductItemBinding extends ProductBaseBinding {
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps layout ids to slots 5 to 15 for views that have no binding expression; slots 0 to 4
        // are the bound views found by mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cardView2, 5);
        sViewsWithIds.put(R.id.guideline16, 6);
        sViewsWithIds.put(R.id.iv_photo, 7);
        sViewsWithIds.put(R.id.store, 8);
        sViewsWithIds.put(R.id.delete, 9);
        sViewsWithIds.put(R.id.tvName, 10);
        sViewsWithIds.put(R.id.tv_price, 11);
        sViewsWithIds.put(R.id.tvOldPrice, 12);
        sViewsWithIds.put(R.id.linearLayout, 13);
        sViewsWithIds.put(R.id.imageView3, 14);
        sViewsWithIds.put(R.id.go_to_store, 15);
    }

    // bit 0: product changed, bit 1: everything invalidated, bits 2-5: derived conditions
    private long mDirtyFlags = -1L;

    /**
     * The slot 3 view that shows the click count; it has no base-class field, so it lives here.
     */
    private final TextView viewsText;

    public ProductItemBinding(final DataBindingComponent bindingComponent, final View root) {
        // The array has 16 slots: the 5 bound views plus the 11 id-mapped ones.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }

    private ProductItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order must match the base constructor. root receives slot 5 (cardView2), card
        // receives slot 0 and delete receives slot 9.
        super(
                bindingComponent,
                root,
                0,
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[5],
                (com.google.android.material.card.MaterialCardView) bindings[0],
                (android.widget.ImageView) bindings[9],
                (TextView) bindings[15],
                (androidx.constraintlayout.widget.Guideline) bindings[6],
                (android.widget.ImageView) bindings[14],
                (android.widget.ImageView) bindings[7],
                (android.widget.LinearLayout) bindings[13],
                (androidx.appcompat.widget.AppCompatRatingBar) bindings[2],
                (TextView) bindings[4],
                (android.widget.ImageView) bindings[8],
                (TextView) bindings[1],
                (TextView) bindings[10],
                (TextView) bindings[12],
                (TextView) bindings[11]
        );

        card.setTag(null);
        viewsText = (TextView) bindings[3];
        viewsText.setTag(null);
        ratingBar.setTag(null);
        ratingCountText.setTag(null);
        discountText.setTag(null);

        setRootTag(root);
        // Starts with only the invalidate bit set, so the first pass fills the four views even
        // before setProduct is called.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        int nbrUserClick = 0;
        String discount = null;
        String ratingCount = null;
        boolean discountEmpty;
        boolean ratingCountEmpty;
        float ratingValue = 0;
        boolean showDiscount = false;
        boolean showRatingCount = false;
        String viewsValue = null;
        String trimmedRatingCount = null;
        String discountValue = null;
        Float rating = null;
        final Product product = mProduct;

        // Mask 3 means a new product or a full invalidation. If neither bit is set, no value is
        // recomputed and no view is written.
        if ((dirtyFlags & 3) != 0) {
            if (product != null) {
                discount = product.getDiscount();
                nbrUserClick = product.getNbrUserClick();
                rating = product.getRating();
                ratingCount = product.getRatingCount();
            }

            // Only the exact empty string hides a label, so whitespace still shows. The null test
            // keeps equals from throwing.
            discountEmpty = (discount != null) ? discount.equals("") : false;
            // For 7 clicks the text becomes "(7 " followed by the views string and ")".
            viewsValue = "(" + nbrUserClick;
            // A null rating becomes 0f through safeUnbox, so the bar shows zero stars.
            ratingValue = ViewDataBinding.safeUnbox(rating);
            ratingCountEmpty = (ratingCount != null) ? ratingCount.equals("") : false;
            showDiscount = !discountEmpty;
            viewsValue = viewsValue + " ";
            showRatingCount = !ratingCountEmpty;

            // These checks record the live branch of each condition: 8 or 4 for showing or hiding
            // the discount, and 32 or 16 for the count. The inner mask tests always pass inside
            // this block.
            if ((dirtyFlags & 3) != 0) {
                if (showDiscount) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (showRatingCount) {
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }

            viewsValue = viewsValue + viewsText.getResources().getString(R.string.views);
            viewsValue = viewsValue + ")";
        }

        // Keeps only digits and dots, so "2.5k reviews" becomes "2.5" and is shown as "(2.5)".
        if ((dirtyFlags & 32L) != 0) {
            trimmedRatingCount = ratingCount != null ? ratingCount.replaceAll("[^\\d.]", "") : null;
            trimmedRatingCount = "(" + trimmedRatingCount;
            trimmedRatingCount = trimmedRatingCount + ")";
        }

        // A discount of "30%" becomes "(-30%)".
        if ((dirtyFlags & 8L) != 0) {
            discountValue = "(-" + discount;
            discountValue = discountValue + ")";
        }

        String displayedRatingCount = null;
        String displayedDiscount = null;

        // A hidden count or discount is set to "", which clears whatever text the view held
        // before.
        if ((dirtyFlags & 3) != 0) {
            displayedRatingCount = showRatingCount ? trimmedRatingCount : "";
            displayedDiscount = showDiscount ? discountValue : "";
        }

        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(viewsText, viewsValue);
            RatingBarBindingAdapter.setRating(ratingBar, ratingValue);
            TextViewBindingAdapter.setText(ratingCountText, displayedRatingCount);
            TextViewBindingAdapter.setText(discountText, displayedDiscount);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because nothing observable is registered, so no field change applies.
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        final boolean variableSet;
        // 3 is the variable id of the product
        if (3 == variableId) {
            // Only id 3 is accepted; any other id returns false.
            setProduct((Product) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }

        requestRebind();
    }

    public void setProduct(final Product product) {
        // The field is written, then bit 0 is set under the lock, both before requestRebind, so
        // the next pass reads this product.
        this.mProduct = product;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }

        // Uses id 3, the same id setVariable accepts, so property listeners on this binding hear
        // about the new product.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
}
