/*
 * Holds four outstation fare values that Gson maps: three Double fields and one Integer, each
 * starting at zero and set through setters that do no checks.
 */
package com.dormelor.paya.models.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OutstationModel implements Serializable {
    @Expose
    @SerializedName("out_per_km")
    private Double out_per_km = 0.0;

    /**
     * This is the only Integer field here, and Gson rejects a fractional value such as 2.5 for it,
     * while the Double fields accept one.
     */
    @Expose
    @SerializedName("min_km_per")
    private Integer min_km_per = 0;

    @Expose
    @SerializedName("your_rate")
    private Double your_rate = 0.0;

    @Expose
    @SerializedName("gst")
    private Double gst = 0.0;

    /**
     * Gson calls this no-argument constructor, so the zero initializers apply to any key the JSON
     * leaves out.
     */
    public OutstationModel() {
    }

    public Double getOut_per_km() {
        return out_per_km;
    }

    public void setOut_per_km(Double out_per_km) {
        this.out_per_km = out_per_km;
    }

    public Integer getMin_km_per() {
        return min_km_per;
    }

    public void setMin_km_per(Integer min_km_per) {
        this.min_km_per = min_km_per;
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
