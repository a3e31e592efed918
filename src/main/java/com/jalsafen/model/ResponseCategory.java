package com.jalsafen.model;

import java.util.List;

/**
 * The categories answer: code 101 means data holds the categories.
 */
public class ResponseCategory {

    private int                        code;
    private List<ResponseCategoryData> data;

    public int getCode() {
        return code;
    }

    public List<ResponseCategoryData> getData() {
        return data;
    }
}
