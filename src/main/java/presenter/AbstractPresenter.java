/*
 * Base class that each presenter here extends, keeping the view and context as protected fields
 * that subclasses use directly; neither is checked for null.
 */
package presenter;

import android.content.Context;

public abstract class AbstractPresenter<V> {

    protected V view;

    protected Context context;

    public AbstractPresenter(V view, Context context) {
        this.view = view;
        this.context = context;
    }
}
