package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of verify_chpaytm: the wallet transaction that was recorded.
 */
public class PaytmAddMoneyResponse implements Serializable {
    @Expose
    @SerializedName("data")
    private RazorPayBilldeskResponse data;

    public RazorPayBilldeskResponse getData() {
        return data;
    }
}
