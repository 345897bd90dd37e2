package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Transactions a buyer already made for a vehicle; an empty list means not yet paid.
 */
public class TranscationStatusResult implements Serializable {
    @Expose
    @SerializedName("data")
    private List<Object> data = new ArrayList<>();

    public List<Object> getData() {
        return data;
    }
}
