/*
 * Holds every view of a product card that has a delete icon, plus the Product it shows. A subclass
 * resolves each view from the inflated layout and passes them in this constructor's parameter
 * order. It then renders mProduct into the rating bar, the rating count and the discount views.
 * The other fields, such as photo, name, price and delete, are not written by that pass and are
 * left for outside code to fill.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.calrelia.smartwatchshopping.data.model.Product;
import com.google.android.material.card.MaterialCardView;

public abstract class ProductBaseBinding extends ViewDataBinding {
    /**
     * Not the binding's root view: the subclass passes the layout's cardView2 view here, while
     * getRoot returns the view given as _root.
     */
    public final ConstraintLayout root;

    public final MaterialCardView card;

    public final ImageView delete;

    public final TextView goToStore;

    public final Guideline guideline;

    public final ImageView imageView3;

    public final ImageView photo;

    public final LinearLayout linearLayout;

    public final AppCompatRatingBar ratingBar;

    public final TextView ratingCountText;

    public final ImageView storeIcon;

    public final TextView discountText;

    public final TextView name;

    public final TextView oldPrice;

    public final TextView price;

    /**
     * Set only through the subclass setter, which flags it dirty, so writing it directly would not
     * schedule a rebind.
     */
    protected Product mProduct;

    protected ProductBaseBinding(
            final Object _bindingComponent,
            final View _root,
            final int _localFieldCount,
            final ConstraintLayout root,
            final MaterialCardView card,
            final ImageView delete,
            final TextView goToStore,
            final Guideline guideline,
            final ImageView imageView3,
            final ImageView photo,
            final LinearLayout linearLayout,
            final AppCompatRatingBar ratingBar,
            final TextView ratingCountText,
            final ImageView storeIcon,
            final TextView discountText,
            final TextView name,
            final TextView oldPrice,
            final TextView price
    ) {
        // The subclass passes 0 for _localFieldCount because it tracks no observable fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.card = card;
        this.delete = delete;
        this.goToStore = goToStore;
        this.guideline = guideline;
        this.imageView3 = imageView3;
        this.photo = photo;
        this.linearLayout = linearLayout;
        this.ratingBar = ratingBar;
        this.ratingCountText = ratingCountText;
        this.storeIcon = storeIcon;
        this.discountText = discountText;
        this.name = name;
        this.oldPrice = oldPrice;
        this.price = price;
    }
}
