/*
 * Gson parses the routes into a list in which each entry holds a from city and a to city. The
 * entries also have setters, so code can change or build them.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Routes on which vehicles are offered (getallroutes).
 */
public class GetAllRoutes implements Serializable {
    /**
     * Starts empty, so a reply with no routes gives an empty list.
     */
    @Expose
    @SerializedName("data")
    private List<Datum> data = new ArrayList<>();

    public List<Datum> getData() {
        return data;
    }

    /**
     * Static nested class, so entries can be created without an outer instance.
     */
    public static class Datum implements Serializable {
        @Expose
        @SerializedName("from_city")
        private String fromCity;

        @Expose
        @SerializedName("to_city")
        private String toCity;

        public String getFromCity() {
            return fromCity;
        }

        /**
         * Changes this entry only; the list keeps the same object.
         */
        public void setFromCity(String fromCity) {
            this.fromCity = fromCity;
        }

        public String getToCity() {
            return toCity;
        }

        public void setToCity(String toCity) {
            this.toCity = toCity;
        }
    }
}
