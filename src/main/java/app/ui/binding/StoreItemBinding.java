/*
 * Writes a Store's name into a card row. setStore and invalidateAll each set a dirty bit and
 * request a rebind. executeBindings then takes and clears the bits under the lock and sets
 * storeName. The logo, inner card and container are found but never written by this pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.calrelia.smartwatchshopping.R;
import com.calrelia.smartwatchshopping.data.model.Store;

public class StoreItemBinding extends StoreBaseBinding {
    private static final SparseIntArray sViewsWithIds;

    static {
        // The container, inner card and logo have no binding expression, so they are found by id
        // in slots 2 to 4; slot 0 is the outer card and slot 1 the name.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.shape_layout, 2);
        sViewsWithIds.put(R.id.cv, 3);
        sViewsWithIds.put(R.id.rounded_image, 4);
    }

    // bit 0: store changed, bit 1: everything invalidated
    private long mDirtyFlags = -1L;

    public StoreItemBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private StoreItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are passed in the base constructor's order: inner card 3, outer card 0, name
        // 1, logo 4 and container 2.
        super(
                bindingComponent,
                root,
                0,
                (androidx.cardview.widget.CardView) bindings[3],
                (com.google.android.material.card.MaterialCardView) bindings[0],
                (TextView) bindings[1],
                (android.widget.ImageView) bindings[4],
                (android.widget.RelativeLayout) bindings[2]
        );

        // Only the two bound views have their tags cleared; the id-mapped views keep whatever tags
        // they had.
        outerCard.setTag(null);
        storeName.setTag(null);

        setRootTag(root);
        // Only the invalidate bit is left set, so the first pass writes the name text even before
        // setStore is called.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        String storeNameValue = null;
        final Store store = mStore;

        // With a null store, storeNameValue stays null and the name view is given null text.
        if ((dirtyFlags & 3) != 0 && store != null) {
            storeNameValue = store.getName();
        }

        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(storeName, storeNameValue);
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
        // 5 is the variable id of the store
        if (5 == variableId) {
            // Only id 5 is accepted; any other id returns false so the caller can try a different
            // binding.
            setStore((Store) variable);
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

    public void setStore(final Store store) {
        this.mStore = store;
        // Bit 0 is set under the lock and before requestRebind, so the scheduled pass sees the new
        // store. notifyPropertyChanged(5) uses the same id that setVariable accepts.
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
}
