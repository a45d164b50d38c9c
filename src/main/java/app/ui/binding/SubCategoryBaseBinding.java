/*
 * Holds the sub-category row's views and the category they show, for SubCategoryItemBinding to
 * fill.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calrelia.smartwatchshopping.data.model.Category;

/**
 * Base for the sub category row binding: the row, its picture, the name and the shown category.
 */
public abstract class SubCategoryBaseBinding extends ViewDataBinding {
    public final LinearLayout subCategory;

    public final TextView categoryName;

    public final ImageView roundedImage;

    /**
     * Written by the subclass's setCategory and read when executeBindings writes the name.
     */
    protected Category mCategory;

    /**
     * _localFieldCount is the number of observable fields watched; the subclass passes 0.
     */
    protected SubCategoryBaseBinding(
            final Object _bindingComponent,
            final View _root,
            final int _localFieldCount,
            final LinearLayout subCategory,
            final TextView categoryName,
            final ImageView roundedImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.subCategory = subCategory;
        this.categoryName = categoryName;
        this.roundedImage = roundedImage;
    }
}
