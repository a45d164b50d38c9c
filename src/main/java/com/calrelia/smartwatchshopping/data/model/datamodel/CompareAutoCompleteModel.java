package com.calrelia.smartwatchshopping.data.model.datamodel;

import java.util.List;

/**
 * The compare_auto_complete.json asset: the product names offered as search suggestions.
 */
public class CompareAutoCompleteModel {

    private List<CompareName> autoCompleteList;

    public List<CompareName> getAutoCompleteList() {
        return autoCompleteList;
    }

    public static class CompareName {

        /**
         * Has neither getter nor setter; it is set by the JSON reader and read only through
         * toString.
         */
        private String name;

        /**
         * The suggestion text the search box shows and fills in.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
