/*
 * Holds four lookup tables, each created empty in the constructor: transition values per View, and
 * Views indexed by int id, by long key and by String name.
 */
package app.viewstate;

import android.util.SparseArray;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.transition.TransitionValues;

class ViewRegistry {
    final ArrayMap<View, TransitionValues> viewStates;

    final SparseArray<View> viewIds;

    final LongSparseArray<View> viewSet;

    final ArrayMap<String, View> viewsByName;


    ViewRegistry() {

        viewStates = new ArrayMap<>();
        viewIds = new SparseArray<>();
        viewSet = new LongSparseArray<>();
        viewsByName = new ArrayMap<>();
    }



}
