/*
 * Holds four values sent as JSON under the keys debitaccount, debitamount, tripid and
 * t_commission, each with a getter and a setter.
 */
package com.dormelor.paya.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommissionCut {

    @SerializedName("debitaccount")
    @Expose
    private String debitaccount;

    /**
     * Integer rather than a decimal type, so the amount is a whole number and a fractional JSON
     * value cannot be read into it; it is null when never set, and Gson leaves null fields out of
     * its output by default.
     */
    @SerializedName("debitamount")
    @Expose
    private Integer debitamount;

    @SerializedName("tripid")
    @Expose
    private String tripid;


    @SerializedName("t_commission")
    @Expose
    private Integer t_commission;

    public String getDebitaccount() {
        return debitaccount;
    }

    public void setDebitaccount(String debitaccount) {
        this.debitaccount = debitaccount;
    }


    public Integer getDebitamount() {
        return debitamount;
    }

    public void setDebitamount(Integer debitamount) {
        this.debitamount = debitamount;
    }

    public String getTripid() {
        return tripid;
    }

    public void setTripid(String tripid) {
        this.tripid = tripid;
    }

    public Integer getT_commission() {
        return t_commission;
    }

    public void setT_commission(Integer t_commission) {
        this.t_commission = t_commission;
    }
}
