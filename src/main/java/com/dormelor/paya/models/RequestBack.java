/*
 * Write-only request: each setter fills one exposed key, and Gson serialises the object. No
 * getters exist, and unset fields stay null; Gson by default omits nulls from the JSON. The caller
 * fills vehicle, driver, customer, place and time values, and every one is sent as the string
 * given, with no checks or formatting here.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of trip/requestBack: the tour operator's own vehicle and driver given back for an offered trip.
 */
public class RequestBack {
    /**
     * Identifies the offered trip under the payaid key.
     */
    @Expose
    @SerializedName("payaid")
    private String payaid;

    /**
     * Sent as the assign_to key.
     */
    @Expose
    @SerializedName("assign_to")
    private String assign_to;

    /**
     * Both the vehicle's id and its registration number are sent, each set on its own.
     */
    @Expose
    @SerializedName("vehicle_id")
    private String vehicle_id;

    @Expose
    @SerializedName("vehicle_no")
    private String vehicle_no;

    /**
     * Driver id, name and number are three separate keys; setting one does not fill the others.
     */
    @Expose
    @SerializedName("driver_id")
    private String driver_id;

    @Expose
    @SerializedName("driver_name")
    private String driver_name;

    @Expose
    @SerializedName("driver_no")
    private String driver_no;

    /**
     * Customer name and phone are sent as given, with no format check.
     */
    @Expose
    @SerializedName("customer_name")
    private String customer_name;

    @Expose
    @SerializedName("customer_ph")
    private String customer_ph;

    /**
     * Pickup and drop points are sent apart from the from and to cities, so both pairs must be
     * set.
     */
    @Expose
    @SerializedName("pickup_loc")
    private String pickup_loc;

    @Expose
    @SerializedName("drop_loc")
    private String drop_loc;

    @Expose
    @SerializedName("from_city")
    private String from_city;

    @Expose
    @SerializedName("to_city")
    private String to_city;

    /**
     * Date and time stay separate strings in whatever format the caller uses.
     */
    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("time")
    private String time;

    public void setPayaid(String payaid) {
        this.payaid = payaid;
    }

    public void setAssign_to(String assign_to) {
        this.assign_to = assign_to;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public void setVehicle_no(String vehicle_no) {
        this.vehicle_no = vehicle_no;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public void setDriver_no(String driver_no) {
        this.driver_no = driver_no;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public void setCustomer_ph(String customer_ph) {
        this.customer_ph = customer_ph;
    }

    public void setPickup_loc(String pickup_loc) {
        this.pickup_loc = pickup_loc;
    }

    public void setDrop_loc(String drop_loc) {
        this.drop_loc = drop_loc;
    }

    public void setFrom_city(String from_city) {
        this.from_city = from_city;
    }

    public void setTo_city(String to_city) {
        this.to_city = to_city;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Expose
    @SerializedName("trip_provider_no")
    private String trip_provider_no;

    public void setTrip_provider_no(String trip_provider_no) {
        this.trip_provider_no = trip_provider_no;
    }
}
