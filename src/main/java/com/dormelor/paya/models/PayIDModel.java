package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Same body as PayId with the paya id of the trip or listing paid for (subscription, sell/buy and trip captures).
 */
public class PayIDModel extends PayId {
    @Expose
    @SerializedName("PID")
    private String PID;

    public void setPID(String PID) {
        this.PID = PID;
    }
}
