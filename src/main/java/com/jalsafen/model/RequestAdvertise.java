package com.jalsafen.model;

/**
 * The body of the ads request: the category whose ads are asked for.
 */
public class RequestAdvertise {

    private int categoryId;

    public RequestAdvertise(int categoryId) {
        this.categoryId = categoryId;
    }
}
