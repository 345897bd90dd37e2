/*
 * Write-only request model: callers fill it through the setters, and Gson turns it into JSON under
 * the snake_case keys below.
 */
package com.dormelor.paya.fragments.lead_management.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of trip/tripEditorUpdateforManualBooking.
 */
public class MannualBooking {
    @Expose
    @SerializedName("paya_id")
    private String payaId;

    @Expose
    @SerializedName("customer_name")
    private String customerName;

    @Expose
    @SerializedName("customer_mobile")
    private String customerMobile;

    @Expose
    @SerializedName("detail_text")
    private String detailText;

    public void setPayaId(String payaId) {
        this.payaId = payaId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public void setDetailText(String detailText) {
        this.detailText = detailText;
    }
}
