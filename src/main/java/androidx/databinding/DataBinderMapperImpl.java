package androidx.databinding;

import android.view.View;

import com.calrelia.smartwatchshopping.R;

import app.ui.binding.ProductAltItemBinding;
import app.ui.binding.ProductItemBinding;
import app.ui.binding.SubCategoryItemBinding;

/**
 * Loaded by name by DataBindingUtil: merges the app's mapper below.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * MergedDataBinderMapper asks each added mapper in turn; this app's layouts are the only ones
     * registered here.
     */
    DataBinderMapperImpl() {
        addMapper(new AppDataBinderMapper());
    }

    /**
     * The app's data-binding layouts and the variable ids their bindings use.
     */
    static class AppDataBinderMapper extends DataBinderMapper {
        /**
         * The index is the variable id. For example, id 2 gives "category", the id
         * SubCategoryItemBinding uses in setVariable.
         */
        private static final String[] BR_NAMES = {"_all", "brand", "category", "product", "compare", "store"};

        /**
         * The layout's root view carries the tag "layout/<name>_0"; any other view gets no binding.
         */
        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
            // Both the layout id and the root tag must match. A view that lacks that layout's root
            // tag gets null, not a binding of the wrong class.
            Object tag = view.getTag();
            if (layoutId == R.layout.product_item_new && "layout/product_item_new_0".equals(tag)) {
                return new ProductAltItemBinding(component, view);
            }
            if (layoutId == R.layout.favorite_product_item_new && "layout/favorite_product_item_new_0".equals(tag)) {
                return new ProductItemBinding(component, view);
            }
            if (layoutId == R.layout.sub_category_item_v2 && "layout/sub_category_item_v2_0".equals(tag)) {
                return new SubCategoryItemBinding(component, view);
            }
            return null;
        }

        /**
         * None of the layouts has a merge root, so none binds several views.
         */
        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
            return null;
        }

        @Override
        public int getLayoutId(String tag) {
            if ("layout/product_item_new_0".equals(tag)) {
                return R.layout.product_item_new;
            }
            if ("layout/favorite_product_item_new_0".equals(tag)) {
                return R.layout.favorite_product_item_new;
            }
            if ("layout/sub_category_item_v2_0".equals(tag)) {
                return R.layout.sub_category_item_v2;
            }
            // 0 means the tag belongs to none of these layouts.
            return 0;
        }

        @Override
        public String convertBrIdToString(int id) {
            // Ids outside 0 to 5, such as -1 or 6, give null instead of throwing.
            return id >= 0 && id < BR_NAMES.length ? BR_NAMES[id] : null;
        }
    }
}
