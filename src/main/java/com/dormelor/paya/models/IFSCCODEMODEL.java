/*
 * Gson fills data from the wrapped object, and each entry carries one IFSC code read through
 * getIfsc.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * IFSC lookup, parsed after the bare array is wrapped as {"data": ...}.
 */
public class IFSCCODEMODEL implements Serializable {
    /**
     * Starts empty, so a lookup that finds nothing gives an empty list.
     */
    @Expose
    @SerializedName("data")
    private List<Datum> data = new ArrayList<>();

    public List<Datum> getData() {
        return data;
    }

    public static class Datum implements Serializable {
        @Expose
        @SerializedName("ifsc")
        private String ifsc;

        public String getIfsc() {
            return ifsc;
        }
    }
}
