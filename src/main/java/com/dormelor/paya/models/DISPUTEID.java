package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Disputes opened for a paya id; the first one's id opens its chat.
 */
public class DISPUTEID implements Serializable {
    @Expose
    @SerializedName("data")
    private List<Datum> data = new ArrayList<>();

    public List<Datum> getData() {
        return data;
    }

    public static class Datum implements Serializable {
        @Expose
        @SerializedName("_id")
        private String id;

        public String getId() {
            return id;
        }
    }
}
