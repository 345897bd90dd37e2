/*
 * Read-only wallet row parsed from JSON: action, amount, payment method, trip id, payment id and
 * timestamps, all read through getters with no setters. The extra isSection flag lets one list
 * hold both transaction rows and header rows.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A wallet statement row. isSection marks a date header row that the statement list puts between days.
 */
public class Transaction implements Serializable {
    @Expose
    @SerializedName("action")
    private String action;

    /**
     * Boxed; a row without this key returns null, and unboxing that throws.
     */
    @Expose
    @SerializedName("amount")
    private Double amount;

    @Expose
    @SerializedName("methods")
    private String methods;

    @Expose
    @SerializedName("tripid")
    private String tripid;

    @Expose
    @SerializedName("razorpaymentid")
    private String razorpaymentid;

    @Expose
    @SerializedName("createdAt")
    private String createdAt;

    @Expose
    @SerializedName("updatedAt")
    private String updatedAt;

    public boolean isSection;

    public String getAction() {
        return action;
    }

    public Double getAmount() {
        return amount;
    }

    public String getMethods() {
        return methods;
    }

    public String getTripid() {
        return tripid;
    }

    public String getRazorpaymentid() {
        return razorpaymentid;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
