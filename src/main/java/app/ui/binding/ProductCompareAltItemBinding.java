/*
 * Writes a ProductCompare's name and price into a card row. setCompare and invalidateAll each set
 * a dirty bit and request a rebind. executeBindings then takes and clears the bits under the lock
 * and fills the two text views. The photo and guideline are located but never written here.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.calrelia.smartwatchshopping.R;
import com.calrelia.smartwatchshopping.data.model.ProductCompare;

public class ProductCompareAltItemBinding extends ProductCompareAltBaseBinding {
    private static final SparseIntArray sViewsWithIds;

    static {
        // The photo and guideline have no binding expression, so they are found by id in slots 3
        // and 4; slots 0 to 2 hold the card, name and price.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_photo, 3);
        sViewsWithIds.put(R.id.guideline7, 4);
    }

    // bit 0: compare changed, bit 1: everything invalidated
    private long mDirtyFlags = -1L;

    public ProductCompareAltItemBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    /**
     * bindings[0] is the card, 1 the name, 2 the price, 3 the photo and 4 the guideline, and they
     * are passed in the base constructor's order.
     */
    private ProductCompareAltItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(
                bindingComponent,
                root,
                0,
                (com.google.android.material.card.MaterialCardView) bindings[0],
                (androidx.constraintlayout.widget.Guideline) bindings[4],
                (android.widget.ImageView) bindings[3],
                (TextView) bindings[1],
                (TextView) bindings[2]
        );

        card.setTag(null);
        name.setTag(null);
        price.setTag(null);

        setRootTag(root);
        // Only the invalidate bit is left set, so the first pass clears both texts even if no
        // compare object is ever set.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        String priceValue = null;
        String nameValue = null;
        final ProductCompare compare = mCompare;

        // With a null compare, both values stay null and the two views are given null text.
        if ((dirtyFlags & 3) != 0 && compare != null) {
            priceValue = compare.getPrice();
            nameValue = compare.getName();
        }

        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(name, nameValue);
            TextViewBindingAdapter.setText(price, priceValue);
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
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        final boolean variableSet;
        // 4 is the variable id of the compared product
        if (4 == variableId) {
            // Only id 4 is accepted; any other id returns false so the caller can try another
            // binding.
            setCompare((ProductCompare) variable);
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

    public void setCompare(final ProductCompare compare) {
        this.mCompare = compare;
        // Bit 0 is set under the lock and before requestRebind, so the scheduled pass sees the new
        // object; id 4 matches setVariable.
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
}
