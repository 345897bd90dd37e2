/*
 * Holds one availability record bound to JSON by Gson: a location, three trip-type flags, a
 * vehicle number and id, and a list under priority_city, all exposed through getters and setters.
 */
package com.dormelor.paya.models.models.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DriverAvailability implements Serializable {
    @Expose
    @SerializedName("location")
    private String location;

    /**
     * All three Boolean flags start false, so a missing key reads as false rather than null.
     */
    @Expose
    @SerializedName("outstation")
    private Boolean outstation = false;

    /**
     * The JSON key is camelCase localRental while the field is snake_case, so a payload using
     * local_rental is ignored here. The key oneWay below works the same way.
     */
    @Expose
    @SerializedName("localRental")
    private Boolean local_rental = false;

    @Expose
    @SerializedName("oneWay")
    private Boolean one_way = false;


    @Expose
    @SerializedName("vehicle_number")
    private String vehicle_number;

    @Expose
    @SerializedName("vehicle_id")
    private String vehicle_id;

    /**
     * Bound to the priority_city key even though the field is named cities. It starts as an empty
     * list, so getCities gives a non-null value unless setCities or a JSON null replaces it.
     */
    @Expose
    @SerializedName("priority_city")
    private List<String> cities = new ArrayList<>();


    public DriverAvailability() {
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Boolean getOutstation() {
        return outstation;
    }

    public void setOutstation(Boolean outstation) {
        this.outstation = outstation;
    }

    public Boolean getLocal_rental() {
        return local_rental;
    }

    public void setLocal_rental(Boolean local_rental) {
        this.local_rental = local_rental;
    }

    public Boolean getOne_way() {
        return one_way;
    }

    public void setOne_way(Boolean one_way) {
        this.one_way = one_way;
    }

    public String getVehicle_number() {
        return vehicle_number;
    }

    public void setVehicle_number(String vehicle_number) {
        this.vehicle_number = vehicle_number;
    }

    public String getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it changes this model.
     */
    public List<String> getCities() {
        return cities;
    }

    public void setCities(List<String> cities) {
        this.cities = cities;
    }
}
