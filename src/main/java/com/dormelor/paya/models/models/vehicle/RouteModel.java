/*
 * Holds one route as a pair of city names, the start under "from_city" and the end under "to_city"
 * in the JSON that Gson maps onto it, with no check that they are set or differ.
 */
package com.dormelor.paya.models.models.vehicle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A route a vehicle runs (Vehicle.cities).
 */
public class RouteModel implements Serializable {
    @Expose
    @SerializedName("from_city")
    private String from_city;

    @Expose
    @SerializedName("to_city")
    private String to_city;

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
