/*
 * Response holding one count under data.count; Gson fills the nested Data, and callers read it as
 * getData().getCount().
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Count of trips completed today (get/daily/completed/trips/status).
 */
public class TripsCount implements Serializable {
    /**
     * This is null when the response has no "data" key, and the chained call then throws.
     */
    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        @Expose
        @SerializedName("count")
        private int count;

        public int getCount() {
            return count;
        }
    }
}
