package app.viewstate;

import android.util.SparseArray;
import android.view.View;

/**
 * Holds four lookups, all created empty in the constructor and final, so each instance keeps the
 * same containers for its lifetime.
 */
class ViewRegistry {
    final s.a_2<View, ViewState> viewStates;

    final SparseArray<View> viewIds;

    final s.e_2<View> viewSet;

    final s.a_2<String, View> viewsByName;


    ViewRegistry() {

        viewStates = new s.a_2<>();
        viewIds = new SparseArray<>();
        viewSet = new s.e_2<>();
        viewsByName = new s.a_2<>();
    }



}
