package com.calrelia.smartwatchshopping.data.model;

/**
 * A home category; id -1 stands for the entry that opens the sub-category screen.
 */
public class Category {

    private int id;

    /**
     * Shown in the sub category row. A null name leaves that text empty.
     */
    private String name;

    private String categoryPictureUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategoryPictureUrl() {
        return categoryPictureUrl;
    }

    public void setCategoryPictureUrl(String categoryPictureUrl) {
        this.categoryPictureUrl = categoryPictureUrl;
    }
}
