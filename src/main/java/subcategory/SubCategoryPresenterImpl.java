/*
 * Reads the categories from the InitData held in ProductSaver, which HomePresenterImpl stores
 * after a successful home load. With no data or no category list, it calls showError instead.
 * Matching entries are copied into a new list in their original order, so the cached list stays as
 * it was.
 */
package subcategory;

import android.content.Context;

import app.shopping.ProductSaver;

import com.calrelia.smartwatchshopping.data.model.Category;

import presenter.AbstractPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the home data's categories, without the id -1 entry that opens this screen.
 */
public class SubCategoryPresenterImpl extends AbstractPresenter<SubCategoryView> implements SubCategoryPresenter {

    public SubCategoryPresenterImpl(SubCategoryView view, Context context) {
        super(view, context);
    }

    @Override
    public void loadSubCategories() {
        if (ProductSaver.getInitData() == null || ProductSaver.getInitData().getListCategory() == null) {
            view.showError();
            return;
        }
        List<Category> subCategories = new ArrayList<>();
        for (Category category : ProductSaver.getInitData().getListCategory()) {
            // For ids 3, -1, 7 the view gets 3 and 7.
            if (category.getId() != -1) {
                subCategories.add(category);
            }
        }
        view.showSubCategories(subCategories);
    }
}
