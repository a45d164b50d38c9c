/*
 * Subcategory screen callbacks: an error without detail, or the categories left after filtering.
 */
package subcategory;

import com.calrelia.smartwatchshopping.data.model.Category;

import ui.BaseView;

import java.util.List;

public interface SubCategoryView extends BaseView<SubCategoryPresenter> {

    void showError();

    void showSubCategories(List<Category> subCategories);
}
