/*
 * Gson fills the code text and two integer discount figures, and no setters exist.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A discount code; discountAmount and discountPer are percentages off the fare.
 */
public class Promocode implements Serializable {
    @Expose
    @SerializedName("couponCode")
    private String couponCode;

    /**
     * Defaults to 0, so a code sent without this key takes nothing off.
     */
    @Expose
    @SerializedName("discountAmount")
    private Integer discountAmount = 0;

    /**
     * Also defaults to 0 when absent; a JSON null would still overwrite it with null.
     */
    @Expose
    @SerializedName("discountPer")
    private Integer discountPer = 0;

    public String getCouponCode() {
        return couponCode;
    }

    public Integer getDiscountAmount() {
        return discountAmount;
    }

    public Integer getDiscountPer() {
        return discountPer;
    }
}
