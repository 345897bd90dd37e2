/*
 * Request body for starting a trip: callers fill the id, the starting odometer reading and the
 * start time through setters, and Gson writes each field under its @SerializedName key.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of trip/started.
 */
public class RequestForStart {
    @Expose
    @SerializedName("payaid")
    private String payaid;

    @Expose
    @SerializedName("starting_km")
    private String starting_km;

    @Expose
    @SerializedName("starting_dt")
    private String starting_dt;

    /**
     * There is no setter, so this stays 0 unless it is assigned directly.
     */
    @Expose
    @SerializedName("wait_time")
    public int wait_time;

    public void setPayaid(String payaid) {
        this.payaid = payaid;
    }

    public void setStarting_km(String starting_km) {
        this.starting_km = starting_km;
    }

    public void setStarting_dt(String starting_dt) {
        this.starting_dt = starting_dt;
    }
}
