/*
 * Wraps a list of trips and a map of Vehicle values read from JSON under tripList and vehicles.
 * Each starts empty and is handed out by reference through its getter.
 */
package com.dormelor.paya.models.models.trip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dormelor.paya.models.models.vehicle.Vehicle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TripDetail implements Serializable {
    @Expose
    @SerializedName("tripList")
    private List<getTripDetail> triplist = new ArrayList<>();

    /**
     * Keys are the property names of the JSON vehicles object, and Gson parses each value as a
     * Vehicle.
     */
    @Expose
    @SerializedName("vehicles")
    private HashMap<String, Vehicle> vehicles = new HashMap<>();


    public TripDetail() {
    }

    public List<getTripDetail> getTriplist() {
        return triplist;
    }

    public void setTriplist(List<getTripDetail> triplist) {
        this.triplist = triplist;
    }

    /**
     * Returns the live map, so entries a caller adds or removes change this TripDetail.
     */
    public HashMap<String, Vehicle> getVehicles() {
        return vehicles;
    }

    public void setVehicles(HashMap<String, Vehicle> vehicles) {
        this.vehicles = vehicles;
    }
}
