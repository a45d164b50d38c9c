/*
 * Presenter contract that adds one search operation taking the raw query string.
 */
package app.searchui;

import presenter.BasePresenter;

public interface SearchPresenter extends BasePresenter {
    void search(String searchString);
}
