/*
 * Response with one int at data.count; Gson fills the nested Data, and callers chain
 * getData().getCount().
 */
package com.dormelor.paya.models.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Count of trips the driver completed (trip/tripcompletedbydriver).
 */
public class CompletedTripsCount implements Serializable {
    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * count is a primitive int, so an absent key reads 0, but a missing "data" object leaves
     * getData() null.
     */
    public static class Data implements Serializable {
        @Expose
        @SerializedName("count")
        private int count;

        public int getCount() {
            return count;
        }
    }
}
