/*
 * Carries one subscription record between Gson and the screens: each field is read from and
 * written to the JSON key in its @SerializedName, and the class is Serializable so a record can be
 * passed whole, for example in a Bundle.
 */
package com.dormelor.paya.fragments.taxi_mandi.premium;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A taxi-mandi subscription (taximandisubscription, allSubscriber, taximandisubscriptionstatus).
 */
public class SubscrionModel implements Serializable {
    @Expose
    @SerializedName("user_id")
    private String user_id;

    @Expose
    @SerializedName("user_name")
    private String user_name;

    @Expose
    @SerializedName("user_mobile")
    private String user_mobile;

    @Expose
    @SerializedName("user_email")
    private String user_email;

    @Expose
    @SerializedName("subs_type")
    private String subs_type;

    /**
     * Starts at 0.0, so getAmount gives 0.0 when the JSON has no amount key; as a boxed Double it
     * can still be set to null.
     */
    @Expose
    @SerializedName("amount")
    private Double amount = 0.0;

    /**
     * A primitive int, so a missing days key leaves 0 rather than null.
     */
    @Expose
    @SerializedName("days")
    private int days;

    @Expose
    @SerializedName("status")
    private String status;

    /**
     * Kept as the server's text; nothing here parses it as a date.
     */
    @Expose
    @SerializedName("expiry_date")
    private String expiry_date;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getSubs_type() {
        return subs_type;
    }

    public void setSubs_type(String subs_type) {
        this.subs_type = subs_type;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getStatus() {
        return status;
    }

    public String getExpiry_date() {
        return expiry_date;
    }
}
