/*
 * Favorites screen contract bound to FavoriteListPresenter; its one callback shows the empty-list
 * state.
 */
package favoritelist;

import ui.BaseView;

public interface FavoriteListView extends BaseView<FavoriteListPresenter> {

    void showEmptyState();
}
