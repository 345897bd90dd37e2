package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of trip/requestBackOwnerorDriver: as RequestBack, with the commission kept.
 */
public class RequestBackOwnerorDriver extends RequestBack {
    @Expose
    @SerializedName("commission")
    private int commission;

    public void setCommission(int commission) {
        this.commission = commission;
    }
}
