/*
 * Holds an owner id, pickup and drop locations and cities, departure, d_time, return date, model
 * name and a latt/longt pair as a Serializable bean that Gson maps to the JSON keys in
 * @SerializedName. Every field starts non-null: text fields default to an empty string and the two
 * coordinates to the string "0.0". Each accessor only reads or writes one field with no checks, so
 * a null passed to a setter is stored as is.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetVehicleCount implements Serializable {

    @Expose
    @SerializedName("owner_id")
    private String owner_id = "";
    @Expose
    @SerializedName("pickup_location")
    private String pickup_location = "";
    @Expose
    @SerializedName("drop_location")
    private String drop_location = "";
    @Expose
    @SerializedName("pickup_city")
    private String pickup_city = "";
    @Expose
    @SerializedName("drop_city")
    private String drop_city = "";
    @Expose
    @SerializedName("departure")
    private String departure = "";
    /**
     * d_time is kept apart from departure and travels under its own key; both default to an empty
     * string.
     */
    @Expose
    @SerializedName("d_time")
    private String d_time = "";
    @Expose
    @SerializedName("return_date")
    private String return_date = "";
    @Expose
    @SerializedName("model_name")
    private String model_name = "";

    public String getLatt() {
        return latt;
    }

    public void setLatt(String latt) {
        this.latt = latt;
    }

    public String getLongt() {
        return longt;
    }

    public void setLongt(String longt) {
        this.longt = longt;
    }

    /**
     * These fields are declared after their accessors, which Java allows. They are strings, so the
     * "0.0" default reaches JSON as text, not as a number, unless a setter replaces it.
     */
    @Expose
    @SerializedName("latt")
    private String latt = "0.0";
    @Expose
    @SerializedName("longt")
    private String longt = "0.0";

    public String getPickup_location() {
        return pickup_location;
    }

    public void setPickup_location(String pickup_location) {
        this.pickup_location = pickup_location;
    }


    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getDrop_location() {
        return drop_location;
    }

    public void setDrop_location(String drop_location) {
        this.drop_location = drop_location;
    }

    public String getPickup_city() {
        return pickup_city;
    }

    public void setPickup_city(String pickup_city) {
        this.pickup_city = pickup_city;
    }

    public String getDrop_city() {
        return drop_city;
    }

    public void setDrop_city(String drop_city) {
        this.drop_city = drop_city;
    }

    public String getDeparture() {
        return departure;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public String getReturn_date() {
        return return_date;
    }

    public void setReturn_date(String return_date) {
        this.return_date = return_date;
    }

    public String getD_time() {
        return d_time;
    }

    public void setD_time(String d_time) {
        this.d_time = d_time;
    }


    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }
}
