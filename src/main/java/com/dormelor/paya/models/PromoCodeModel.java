/*
 * Gson parses the offered codes into a list of Promocode entries, read through getData.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Discount codes on offer.
 */
public class PromoCodeModel implements Serializable {
    /**
     * Starts empty, so no offers gives an empty list.
     */
    @Expose
    @SerializedName("data")
    private List<Promocode> data = new ArrayList<>();

    public List<Promocode> getData() {
        return data;
    }
}
