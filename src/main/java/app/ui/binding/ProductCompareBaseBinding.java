/*
 * Holds the card, guideline, photo, name and price views of a product comparison row, plus the
 * ProductCompare shown in it. A subclass resolves the views and later writes only name and price
 * from mCompare.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.calrelia.smartwatchshopping.data.model.ProductCompare;
import com.google.android.material.card.MaterialCardView;

public abstract class ProductCompareBaseBinding extends ViewDataBinding {
    public final MaterialCardView card;

    public final Guideline guideline;

    public final ImageView photo;

    public final TextView name;

    public final TextView price;

    /**
     * Written only by the subclass setter, which marks it dirty, so a direct write would not
     * schedule a rebind.
     */
    protected ProductCompare mCompare;

    protected ProductCompareBaseBinding(
            final Object _bindingComponent,
            final View _root,
            final int _localFieldCount,
            final MaterialCardView card,
            final Guideline guideline,
            final ImageView photo,
            final TextView name,
            final TextView price
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
        this.guideline = guideline;
        this.photo = photo;
        this.name = name;
        this.price = price;
    }
}
