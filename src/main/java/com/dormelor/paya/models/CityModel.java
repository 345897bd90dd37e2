/*
 * Gson fills data from the wrapped object, and each element's district value is stored in the
 * field named state, which getState returns.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * District list, parsed after the bare array is wrapped as {"data": ...}.
 */
public class CityModel implements Serializable {
    /**
     * Starts empty, so a reply without the data key still gives an empty list to walk.
     */
    @Expose
    @SerializedName("data")
    private List<Datum> data = new ArrayList<>();

    public List<Datum> getData() {
        return data;
    }

    public static class Datum implements Serializable {
        @Expose
        @SerializedName("district")
        private String state;

        public String getState() {
            return state;
        }
    }
}
