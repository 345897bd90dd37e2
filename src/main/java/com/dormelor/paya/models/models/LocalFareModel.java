/*
 * Holds three Gson-mapped fare numbers, per_hr, your_rate and gst, behind plain getters and
 * setters; each starts at 0.0, so a key missing from the JSON reads as 0.0 rather than null.
 */
package com.dormelor.paya.models.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocalFareModel implements Serializable {
    /**
     * Boxed Double fields, so a setter can store null here.
     */
    @Expose
    @SerializedName("per_hr")
    private Double per_hr = 0.0;

    @Expose
    @SerializedName("your_rate")
    private Double your_rate = 0.0;

    @Expose
    @SerializedName("gst")
    private Double gst = 0.0;

    public Double getPer_hr() {
        return per_hr;
    }

    public void setPer_hr(Double per_hr) {
        this.per_hr = per_hr;
    }

    public Double getYour_rate() {
        return your_rate;
    }

    public void setYour_rate(Double your_rate) {
        this.your_rate = your_rate;
    }

    public Double getGst() {
        return gst;
    }

    public void setGst(Double gst) {
        this.gst = gst;
    }
}
