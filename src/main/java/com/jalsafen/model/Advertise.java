package com.jalsafen.model;

import java.io.Serializable;

/**
 * One advertisement; the server may send the text "null" for a value it lacks.
 */
public class Advertise implements Serializable {

    private String shortDescription;
    private String createdDate;
    private String imageName;

    public String getShortDescription() {
        return shortDescription;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * The URL of the ad's image.
     */
    public String getImageName() {
        return imageName;
    }
}
