package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A gateway payment id and the amount it paid, sent to be captured.
 */
public class PayId {
    @Expose
    @SerializedName("payid")
    private String payid;

    @Expose
    @SerializedName("amount")
    private String amount;

    public void setPayid(String payid) {
        this.payid = payid;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
