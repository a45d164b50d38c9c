/*
 * Favorites presenter whose only code passes its view and context to AbstractPresenter.
 */
package favoritelist;

import android.content.Context;

import presenter.AbstractPresenter;

public class FavoriteListPresenter extends AbstractPresenter<FavoriteListView> {

    public FavoriteListPresenter(FavoriteListView view, Context context) {
        super(view, context);
    }
}
