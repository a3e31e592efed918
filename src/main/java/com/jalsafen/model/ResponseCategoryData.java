package com.jalsafen.model;

import java.io.Serializable;

/**
 * One category, shown as a tab; TabsPagerAdapter hands it to its page in a Bundle.
 */
public class ResponseCategoryData implements Serializable {

    private int    id;
    private String categoryName;

    public ResponseCategoryData(int id, String categoryName) {
        this.id           = id;
        this.categoryName = categoryName;
    }

    public int getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
