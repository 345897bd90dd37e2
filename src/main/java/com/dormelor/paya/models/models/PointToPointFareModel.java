/*
 * Holds four Double values that Gson maps: fare, rate_per_km, ride_time_charge and
 * waiting_fee_per_min. Each starts at 0.0 and is read and written through getters and setters.
 */
package com.dormelor.paya.models.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PointToPointFareModel implements Serializable {
    @Expose
    @SerializedName("fare")
    private Double fare = 0.0;

    @Expose
    @SerializedName("rate_per_km")
    private Double rate_per_km = 0.0;

    @Expose
    @SerializedName("ride_time_charge")
    private Double ride_time_charge = 0.0;

    @Expose
    @SerializedName("waiting_fee_per_min")
    private Double waiting_fee_per_min = 0.0;

    /**
     * Gson uses this constructor, so the 0.0 initializers stay for any key the JSON omits, but a
     * key sent as JSON null still sets that boxed field to null.
     */
    public PointToPointFareModel() {
    }

    public Double getFare() {
        return fare;
    }

    public void setFare(Double fare) {
        this.fare = fare;
    }

    public Double getRate_per_km() {
        return rate_per_km;
    }

    public void setRate_per_km(Double rate_per_km) {
        this.rate_per_km = rate_per_km;
    }

    public Double getRide_time_charge() {
        return ride_time_charge;
    }

    /**
     * Setters store the given reference as is, with no range or null check, so a negative or null
     * charge is kept.
     */
    public void setRide_time_charge(Double ride_time_charge) {
        this.ride_time_charge = ride_time_charge;
    }

    public Double getWaiting_fee_per_min() {
        return waiting_fee_per_min;
    }

    public void setWaiting_fee_per_min(Double waiting_fee_per_min) {
        this.waiting_fee_per_min = waiting_fee_per_min;
    }
}
