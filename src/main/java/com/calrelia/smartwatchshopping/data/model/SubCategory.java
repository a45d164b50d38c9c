package com.calrelia.smartwatchshopping.data.model;

/**
 * An entry of CategoryDataModel's lists; it has a category's fields, so the lists can be shown
 * where categories are.
 */
public class SubCategory extends Category {
}
