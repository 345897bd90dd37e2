/*
 * Carries an owner id, departure and returnda values, a latt/longt pair, a km value, a pickup
 * location and a model as a Serializable Gson bean. Its plain get/set accessors store whatever
 * they are given, including null.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetVehicleCoutAccordRadius implements Serializable{
    @Expose
    @SerializedName("owner_id")
    private String owner_id = "";
    @Expose
    @SerializedName("departure")
    private String departure = "";
    /**
     * The return value travels under the key "returnda", not "return_date" as in GetVehicleCount.
     */
    @Expose
    @SerializedName("returnda")
    private String returnda = "";
    @Expose
    @SerializedName("latt")
    private String latt = "0.0";
    @Expose
    @SerializedName("longt")
    private String longt = "0.0";
    /**
     * km is the only field with no initializer, so it stays null until set or parsed. Code that
     * turns it into a number must check for null first.
     */
    @Expose
    @SerializedName("km")
    private String km ;
    @Expose
    @SerializedName("pickup_location")
    private String pickup_location = "";
    /**
     * The JSON key here is "model", whereas GetVehicleCount uses "model_name".
     */
    @Expose
    @SerializedName("model")
    private String model = "";

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getDeparture() {
        return departure;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public String getReturnda() {
        return returnda;
    }

    public void setReturnda(String returnda) {
        this.returnda = returnda;
    }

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

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public String getPickup_location() {
        return pickup_location;
    }

    public void setPickup_location(String pickup_location) {
        this.pickup_location = pickup_location;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
