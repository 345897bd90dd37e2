/*
 * Gson reads the taxes into a list of label/value pairs, both as strings. A caller finds an item
 * by its label text and must parse its value before any arithmetic.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of api/taxes: label/value pairs (Conveyance Fee, CGST, SGST, ...).
 */
public class GetGstandConv implements Serializable {
    @Expose
    @SerializedName("data")
    private List<Datum> data = new ArrayList<>();

    public List<Datum> getData() {
        return data;
    }

    public static class Datum implements Serializable {
        @Expose
        @SerializedName("label")
        private String label;

        /**
         * Stored as text, for example "9"; turning it into a number is left to the reader.
         */
        @Expose
        @SerializedName("value")
        private String value;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    }
}
