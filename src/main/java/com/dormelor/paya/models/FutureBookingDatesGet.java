/*
 * Gson fills the four strings exactly as the server sends them; there are no setters and no
 * parsing here. Each object is one bookable slot on a from/to route.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A date and time a vehicle is offered for booking ahead (availability/getalistbyvehicle).
 */
public class FutureBookingDatesGet implements Serializable {
    /**
     * Date and time come as two separate strings, and their format is whatever the server sends.
     */
    @Expose
    @SerializedName("available_date")
    private String available_date;

    @Expose
    @SerializedName("available_time")
    private String available_time;

    /**
     * Route ends are city names as sent, stored with no matching or normalising.
     */
    @Expose
    @SerializedName("from_city")
    private String from_city;

    @Expose
    @SerializedName("to_city")
    private String to_city;

    public String getAvailable_date() {
        return available_date;
    }

    public String getAvailable_time() {
        return available_time;
    }

    public String getFrom_city() {
        return from_city;
    }

    public String getTo_city() {
        return to_city;
    }
}
