/*
 * Gson-mapped fare entry for one from/to city pair: rate, an upto value held as text, extra_km,
 * total_fare and gst. The numeric fields start at 0.0 and upto at "0", so a missing JSON key reads
 * as zero rather than null; only the two city names start null. EtaBasedRateUpdate keeps a list of
 * these entries.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CarRateCityWise implements Serializable {
    @SerializedName("from_city")
    @Expose
    private String from_city;

    @SerializedName("to_city")
    @Expose
    private String to_city;

    @SerializedName("rate")
    @Expose
    private Double rate=0.00;

    /**
     * Unlike the Double fields around it, upto is a String defaulting to "0", so it parses to zero
     * when not supplied.
     */
    @SerializedName("upto")
    @Expose
    private String upto="0";

    @SerializedName("extra_km")
    @Expose
    private Double extra_km=0.00;

    @SerializedName("total_fare")
    @Expose
    private Double total_fare=0.00;

    @SerializedName("gst")
    @Expose
    private Double gst=0.00;

    public Double getRate() {
        return rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public String getUpto() {
        return upto;
    }

    public void setUpto(String upto) {
        this.upto = upto;
    }

    public Double getExtra_km() {
        return extra_km;
    }

    public void setExtra_km(Double extra_km) {
        this.extra_km = extra_km;
    }

    /**
     * Returns the stored value only; total_fare is never computed from rate, extra_km or gst in
     * this class.
     */
    public Double getTotal_fare() {
        return total_fare;
    }

    public void setTotal_fare(Double total_fare) {
        this.total_fare = total_fare;
    }

    public Double getGst() {
        return gst;
    }

    public void setGst(Double gst) {
        this.gst = gst;
    }

    public String getFrom_city() {
        return from_city;
    }

    public void setFrom_city(String from_city) {
        this.from_city = from_city;
    }

    public String getTo_city() {
        return to_city;
    }

    public void setTo_city(String to_city) {
        this.to_city = to_city;
    }

}
