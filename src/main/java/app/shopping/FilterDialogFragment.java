/*
 * Bottom-sheet dialog where the user sets product filters: a rating switch, minimum and maximum
 * price, a discount step and which stores to include. setupDialog inflates the layout, seeds the
 * widgets from the filter held in ProductSaver, and wires listeners that update this fragment's
 * fields. Save builds a FilterObject from those fields and passes it both to the search presenter
 * and to ProductSaver; Reset does the same with an all-zero filter and no excluded stores. The
 * sheet's peek height is set to the content's measured height, and hiding the sheet dismisses the
 * fragment.
 */
package app.shopping;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.searchui.SearchPresenterImpl;

import com.calrelia.smartwatchshopping.R;
import com.calrelia.smartwatchshopping.data.model.FilterObject;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint check is suppressed because the presenter arrives through a constructor argument
 * instead of a no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class FilterDialogFragment extends BottomSheetDialogFragment {
    private boolean ratingSwitch = false;
    /**
     * A price of 0 stands for a blank field, both when saving and when restoring.
     */
    private int minPrice = 0;
    private int maxPrice = 0;
    private int discount = 0;
    private FilterObject filter;
    private SearchPresenterImpl listener;
    /**
     * Holds the codes of stores whose box is unchecked; a checked box means the store is included.
     */
    private List<String> excludedStores = new ArrayList<>();

    public FilterDialogFragment(SearchPresenterImpl searchPresenter) {
        listener = searchPresenter;
    }

    private void bindStoreCheckBox(CheckBox checkBox, final String store) {
        checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> updateExcludedStore(store, compoundButton, isChecked));
    }

    /**
     * Unchecking adds the code and checking removes it, so the list mirrors the unchecked boxes.
     */
    private void updateExcludedStore(String store, CompoundButton compoundButton, boolean isChecked) {
        if (!isChecked)
            excludedStores.add(store);
        else
            excludedStores.remove(store);
    }

    /**
     * The label text is parsed as the discount, e.g. a button labelled "30%" gives 30, so the
     * labels must be digits with an optional percent sign.
     */
    private void onDiscountSelected(RadioGroup group, int checkedId) {
        RadioButton radioButton = group.findViewById(checkedId);
        if (radioButton.isChecked())
            discount = Integer.valueOf(radioButton.getText().toString().replace("%", ""));
    }

    /**
     * A blank price field leaves minPrice or maxPrice at its current value, which is 0 unless an
     * earlier save on this fragment set it.
     */
    private void onSaveFilter(Switch ratingSwitchView, EditText minPriceView, EditText maxPriceView, Dialog dialog, View v) {
        ratingSwitch = ratingSwitchView.isChecked();
        if (!minPriceView.getText().toString().equals(""))
            minPrice = Integer.valueOf(minPriceView.getText().toString());
        if (!maxPriceView.getText().toString().equals(""))
            maxPrice = Integer.valueOf(maxPriceView.getText().toString());
        filter = new FilterObject(ratingSwitch, minPrice, maxPrice, discount, excludedStores);
        listener.filterProducts(filter);
        ProductSaver.setFilter(filter);
        dialog.dismiss();
    }

    /**
     * The widgets are not cleared here because the dialog is dismissed right away; the next
     * opening restores from this empty filter.
     */
    private void onResetFilter(Dialog dialog, View v) {
        excludedStores = new ArrayList<>();
        filter = new FilterObject(false, 0, 0, 0, excludedStores);
        listener.filterProducts(filter);
        ProductSaver.setFilter(filter);
        dialog.dismiss();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), com.calrelia.smartwatchshopping.R.layout.dialog_modal, null);

        Switch ratingSwitchView = contentView.findViewById(R.id.rating_switch);
        EditText minPriceView = contentView.findViewById(R.id.min_price);
        EditText maxPriceView = contentView.findViewById(R.id.max_price);
        RadioGroup discountRadioGroup = contentView.findViewById(R.id.discount_group);
        CheckBox checkBoxAmazon = contentView.findViewById(R.id.check_box_amazon);
        CheckBox checkBoxEbay = contentView.findViewById(R.id.check_box_ebay);
        CheckBox checkBoxAliExpress = contentView.findViewById(R.id.check_box_aliexpress);
        CheckBox checkBoxBanggood = contentView.findViewById(R.id.check_box_banggood);
        CheckBox checkBoxGearBest = contentView.findViewById(R.id.check_box_gearbest);

        Button saveButton = contentView.findViewById(R.id.btn_save);
        Button resetButton = contentView.findViewById(R.id.btn_reset);

        // restore the previously saved filter
        if (ProductSaver.getFilter() != null) {
            ratingSwitchView.setChecked(ProductSaver.getFilter().isRatingUpToFour());
            // A stored 0 is shown as an empty field, matching how onSaveFilter treats blank input.
            minPriceView.setText(ProductSaver.getFilter().getMinPrice() == 0 ? "" : String.valueOf(ProductSaver.getFilter().getMinPrice()));
            maxPriceView.setText(ProductSaver.getFilter().getMaxPrice() == 0 ? "" : String.valueOf(ProductSaver.getFilter().getMaxPrice()));
            // Only the values 10 to 50 in steps of 10 check a button, by position 0 to 4, so the
            // group's children must be in that order. Any other value checks nothing and leaves
            // discount at 0. The field is set directly because the group's listener is not
            // attached yet.
            switch (ProductSaver.getFilter().getDiscount()) {
                case 10:
                    ((RadioButton) discountRadioGroup.getChildAt(0)).setChecked(true);
                    discount = 10;
                    break;
                case 20:
                    ((RadioButton) discountRadioGroup.getChildAt(1)).setChecked(true);
                    discount = 20;
                    break;
                case 30:
                    ((RadioButton) discountRadioGroup.getChildAt(2)).setChecked(true);
                    discount = 30;
                    break;
                case 40:
                    ((RadioButton) discountRadioGroup.getChildAt(3)).setChecked(true);
                    discount = 40;
                    break;
                case 50:
                    ((RadioButton) discountRadioGroup.getChildAt(4)).setChecked(true);
                    discount = 50;
                    break;
            }

            // A box starts checked when its store code is absent from the saved exclusions.
            checkBoxAmazon.setChecked(!ProductSaver.getFilter().getExcludeStoreList().contains("AMZ_NEW"));
            checkBoxEbay.setChecked(!ProductSaver.getFilter().getExcludeStoreList().contains("EBAY"));
            checkBoxAliExpress.setChecked(!ProductSaver.getFilter().getExcludeStoreList().contains("ALIEXPRESS"));
            checkBoxBanggood.setChecked(!ProductSaver.getFilter().getExcludeStoreList().contains("BANGGOOD"));
            checkBoxGearBest.setChecked(!ProductSaver.getFilter().getExcludeStoreList().contains("GEARBEST"));
            // A copy is taken so that toggling boxes does not change the saved filter's list
            // before Save is pressed.
            excludedStores = new ArrayList<>(ProductSaver.getFilter().getExcludeStoreList());
        }

        // Listeners are attached only after the widgets are restored, so restoring does not add or
        // remove excluded stores.
        discountRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onDiscountSelected(group, checkedId));

        bindStoreCheckBox(checkBoxAmazon, "AMZ_NEW");
        bindStoreCheckBox(checkBoxEbay, "EBAY");
        bindStoreCheckBox(checkBoxAliExpress, "ALIEXPRESS");
        bindStoreCheckBox(checkBoxBanggood, "BANGGOOD");
        bindStoreCheckBox(checkBoxGearBest, "GEARBEST");

        saveButton.setOnClickListener(v -> onSaveFilter(ratingSwitchView, minPriceView, maxPriceView, dialog, v));

        resetButton.setOnClickListener(v -> onResetFilter(dialog, v));

        dialog.setContentView(contentView);
        // The behavior is read from the parent's layout params, which exist only after
        // setContentView has placed the content in the sheet.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams()).getBehavior();
        if ((behavior != null) && (behavior instanceof BottomSheetBehavior)) {
            ((BottomSheetBehavior) behavior).addBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        // The measured height is only known after the first layout, so the peek height is set
        // then; the listener removes itself so this happens once. Peeking at the full height shows
        // the whole content without dragging.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int measuredHeight = contentView.getMeasuredHeight();
                ((BottomSheetBehavior) behavior).setPeekHeight(measuredHeight);
            }
        });
    }


    /**
     * Only the hidden state is handled: dragging the sheet away dismisses the fragment.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback
            = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {

        }

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }
    };
}
