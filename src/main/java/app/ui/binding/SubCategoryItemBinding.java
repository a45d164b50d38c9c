/*
 * Binds a Category to the sub-category row. The constructor maps the three views and marks
 * everything dirty. setCategory records the category, sets a dirty bit and requests a rebind, and
 * executeBindings later writes the category name into the text view. mDirtyFlags is shared between
 * the setters and executeBindings and is guarded by synchronized(this). Only the name has a
 * binding expression; the row and picture are only exposed as fields.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.calrelia.smartwatchshopping.R;
import com.calrelia.smartwatchshopping.data.model.Category;

public class SubCategoryItemBinding extends SubCategoryBaseBinding {
    /**
     * The picture has no expression and is found by id into slot 2.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The picture carries no binding tag, so mapBindings locates it by this id and stores it
        // in slot 2.
        sViewsWithIds.put(R.id.rounded_image, 2);
    }

    // bit 0: category changed, bit 1: everything invalidated
    private long mDirtyFlags = -1L;

    public SubCategoryItemBinding(final DataBindingComponent bindingComponent, final View root) {
        // Three slots: 0 the row, 1 the name, 2 the picture.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private SubCategoryItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(
                bindingComponent,
                root,
                0,
                (android.widget.LinearLayout) bindings[0],
                (TextView) bindings[1],
                (android.widget.ImageView) bindings[2]
        );

        // The binding tags were needed only by mapBindings; clearing them leaves these views
        // untagged.
        subCategory.setTag(null);
        categoryName.setTag(null);

        // Stores this binding on the root so DataBindingUtil.getBinding(root) can return it.
        setRootTag(root);
        // Sets the flags to 2, so the first pass writes the name even if setCategory is never
        // called.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setCategory that arrives
            // during this pass sets the bit again and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        String nameValue = null;
        final Category category = mCategory;

        // Mask 3 covers both bits, e.g. flags 1 after setCategory or 2 after invalidateAll both
        // reach the text.
        if ((dirtyFlags & 3) != 0 && category != null) {
            nameValue = category.getName();
        }

        if ((dirtyFlags & 3) != 0) {
            // Writes null on a null category so a recycled row shows no old name.
            TextViewBindingAdapter.setText(categoryName, nameValue);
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
        // No observable fields are watched, so no change is ever reported here.
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        final boolean variableSet;
        // 2 is the variable id of the category
        if (2 == variableId) {
            // A variable for id 2 that is not a Category throws ClassCastException.
            setCategory((Category) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; a pending bit 1 becomes 2, which still passes the mask 3
            // test.
            mDirtyFlags = 2L;
        }

        requestRebind();
    }

    public void setCategory(final Category category) {
        this.mCategory = category;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        // Tells property listeners that the category, id 2, changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
}
