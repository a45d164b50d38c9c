/*
 * Holds the views of a store row, namely an outer card, an inner card, a container, a logo and a
 * name, plus the Store shown in it. A subclass resolves the views and passes them in constructor
 * order, then writes only the name from mStore.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.calrelia.smartwatchshopping.data.model.Store;
import com.google.android.material.card.MaterialCardView;

public abstract class StoreBaseBinding extends ViewDataBinding {
    /**
     * The inner card (layout id cv, slot 3), distinct from outerCard, which is the row's top view
     * in slot 0.
     */
    public final CardView card;

    public final MaterialCardView outerCard;

    public final TextView storeName;

    public final ImageView logo;

    public final RelativeLayout container;

    /**
     * Written only by the subclass setter, which marks it dirty.
     */
    protected Store mStore;

    protected StoreBaseBinding(
            final Object _bindingComponent,
            final View _root,
            final int _localFieldCount,
            final CardView card,
            final MaterialCardView outerCard,
            final TextView storeName,
            final ImageView logo,
            final RelativeLayout container
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
        this.outerCard = outerCard;
        this.storeName = storeName;
        this.logo = logo;
        this.container = container;
    }
}
