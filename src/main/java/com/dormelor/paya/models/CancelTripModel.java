/*
 * Gson-mapped cancellation payload that carries a trip id, cut percentage, reason, paid amount and
 * who cancelled. Every field but by_whom starts null; by_whom starts empty, so a default Gson,
 * which omits nulls, always sends that key.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelTripModel {
    @SerializedName("payaid")
    @Expose
    private String payaid;

    /**
     * Integer, so the percentage holds whole numbers only; nothing in this class keeps it within 0
     * to 100.
     */
    @SerializedName("cut_perc")
    @Expose
    private Integer cut_perc;

    @SerializedName("cancel_reason")
    @Expose
    private String cancel_reason;

    @SerializedName("paid_amount")
    @Expose
    private Double paid_amount;

    public String getPayaid() {
        return payaid;
    }

    public void setPayaid(String payaid) {
        this.payaid = payaid;
    }

    public Integer getCut_perc() {
        return cut_perc;
    }

    public void setCut_perc(Integer cut_perc) {
        this.cut_perc = cut_perc;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public Double getPaid_amount() {
        return paid_amount;
    }

    public void setPaid_amount(Double paid_amount) {
        this.paid_amount = paid_amount;
    }

    public String getBy_whom() {
        return by_whom;
    }

    public void setBy_whom(String by_whom) {
        this.by_whom = by_whom;
    }

    /**
     * Declared after its accessors; Gson maps by field, so position makes no difference.
     */
    @SerializedName("by_whom")
    @Expose
    private String by_whom = "";
}
