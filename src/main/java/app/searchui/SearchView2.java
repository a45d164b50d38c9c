/*
 * View contract for search: shows a product list or a numbered message, and sets loading.
 */
package app.searchui;

import ui.BaseView;

import com.calrelia.smartwatchshopping.data.model.Product;

import java.util.List;

public interface SearchView2 extends BaseView<SearchPresenter> {

    void showProducts(List<Product> products);
    void showMessage(int messageCode);

    void setLoading(boolean value);
}
