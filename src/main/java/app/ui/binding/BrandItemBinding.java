/*
 * Writes a Brand's name into a card row. setBrand and invalidateAll each set a dirty bit and
 * request a rebind. executeBindings later takes and clears the bits under the lock and sets
 * brandName from the brand. The lock guards only mDirtyFlags, which the setters and the binding
 * pass share.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.calrelia.smartwatchshopping.data.model.Brand;

public class BrandItemBinding extends BrandItemBaseBinding {
    /**
     * Null because neither view in this layout is looked up by id; mapBindings places the card in
     * slot 0 and the name in slot 1.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // bit 0: brand changed, bit 1: everything invalidated
    private long mDirtyFlags = -1L;

    public BrandItemBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private BrandItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(
                bindingComponent,
                root,
                0,
                (TextView) bindings[1],
                (com.google.android.material.card.MaterialCardView) bindings[0]
        );

        // Clears the tags on both views once they have been found, leaving getTag free for other
        // use.
        brandName.setTag(null);
        brandCard.setTag(null);

        setRootTag(root);
        // Leaves only the invalidate bit set, so the first pass writes the text even if setBrand
        // is never called.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final Brand brand = mBrand;

        String brandValue = null;
        // Mask 3 matches either bit. With a null brand, brandValue stays null and the name view is
        // given null text.
        if ((dirtyFlags & 3) != 0 && brand != null) {
            brandValue = brand.getBrand();
        }

        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(brandName, brandValue);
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
        // 1 is the variable id of the brand
        if (1 == variableId) {
            // Only id 1 is accepted. Any other id returns false, which tells the caller the
            // variable does not belong to this layout.
            setBrand((Brand) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }

        requestRebind();
    }

    public void setBrand(final Brand brand) {
        // The dirty bit is set before requestRebind so the scheduled pass is sure to see the
        // change. notifyPropertyChanged(1) uses the same id that setVariable accepts.
        this.mBrand = brand;
        synchronized(this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
}
