/*
 * Subcategory screen action: build the category list and hand it to the view.
 */
package subcategory;

import presenter.BasePresenter;

public interface SubCategoryPresenter extends BasePresenter {

    void loadSubCategories();
}
