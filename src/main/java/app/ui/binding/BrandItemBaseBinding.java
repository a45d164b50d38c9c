/*
 * Holds the two views of a brand row and the Brand shown in it; a subclass finds the views, passes
 * them to the constructor, and renders mBrand into brandName.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calrelia.smartwatchshopping.data.model.Brand;
import com.google.android.material.card.MaterialCardView;

public abstract class BrandItemBaseBinding extends ViewDataBinding {
    public final TextView brandName;

    public final MaterialCardView brandCard;

    /**
     * Written only by the subclass setter, which also marks the binding dirty, so assigning it
     * directly would not schedule a rebind.
     */
    protected Brand mBrand;

    protected BrandItemBaseBinding(
            final Object _bindingComponent,
            final View _root,
            final int _localFieldCount,
            final TextView brandName,
            final MaterialCardView brandCard
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.brandName = brandName;
        this.brandCard = brandCard;
    }
}
