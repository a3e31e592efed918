package com.jalsafen.model;

import java.util.ArrayList;

/**
 * The ads answer: code 101 means data holds the ads, 102 that there are none, told in message.
 */
public class ResponseAdvertise {

    private int                 code;
    private String              message;
    private ArrayList<Advertise> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Advertise> getData() {
        return data;
    }
}
