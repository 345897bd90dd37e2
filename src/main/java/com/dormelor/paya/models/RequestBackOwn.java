/*
 * Write-only request: each setter fills one exposed key, and Gson serialises the object. No
 * getters exist, and unset fields stay null and are left out by Gson's default. Unlike the
 * request-back body, this one carries trip type, package and model name in place of vehicle and
 * driver ids, and adds the provider's name next to the provider's number.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of trip/requestBackown: a trip booked on one's own vehicle for one's own customer.
 */
public class RequestBackOwn {
    /**
     * Identifies the trip under the payaid key.
     */
    @Expose
    @SerializedName("payaid")
    private String payaid;

    /**
     * Trip type and package are sent as plain strings; their values are not checked here.
     */
    @Expose
    @SerializedName("trip_type")
    private String trip_type;

    @Expose
    @SerializedName("t_package")
    private String t_package;

    /**
     * Only the model name and registration number describe the vehicle; no vehicle id is sent.
     */
    @Expose
    @SerializedName("model_name")
    private String model_name;

    @Expose
    @SerializedName("vehicle_no")
    private String vehicle_no;

    /**
     * The driver is sent by name and number only, with no id.
     */
    @Expose
    @SerializedName("driver_name")
    private String driver_name;

    @Expose
    @SerializedName("driver_no")
    private String driver_no;

    /**
     * Customer name and phone are sent as given.
     */
    @Expose
    @SerializedName("customer_name")
    private String customer_name;

    @Expose
    @SerializedName("customer_ph")
    private String customer_ph;

    /**
     * Pickup and drop points are the only places sent; there are no from or to city keys.
     */
    @Expose
    @SerializedName("pickup_loc")
    private String pickup_loc;

    @Expose
    @SerializedName("drop_loc")
    private String drop_loc;

    /**
     * Date and time go as separate strings in the caller's format.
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

    public void setTrip_type(String trip_type) {
        this.trip_type = trip_type;
    }

    public void setT_package(String t_package) {
        this.t_package = t_package;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public void setVehicle_no(String vehicle_no) {
        this.vehicle_no = vehicle_no;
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

    /**
     * Paired with trip_provider_no; the two are set by separate calls.
     */
    @Expose
    @SerializedName("trip_provider_name")
    private String trip_provider_name;

    public void setTrip_provider_name(String trip_provider_name) {
        this.trip_provider_name = trip_provider_name;
    }
}
