/*
 * A serializable pair of a category id and its title, with plain getters and setters and no checks
 * on either value.
 */
package com.minovex.game.mobile.bean;

import java.io.Serializable;

public class CategoryBean implements Serializable {
    private int CategoryID;
    private String CategoryTitle;

    public CategoryBean(int categoryID, String categoryTitle) {
        CategoryID = categoryID;
        CategoryTitle = categoryTitle;
    }

    public int getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(int categoryID) {
        CategoryID = categoryID;
    }

    public String getCategoryTitle() {
        return CategoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        CategoryTitle = categoryTitle;
    }
}
