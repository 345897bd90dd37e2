/*
 * Gson-mapped update for one vehicle: a base city, a priority city and a list of CarRateCityWise
 * entries under the key priority_city_rate. The list starts empty rather than null, so
 * getCities_rate can be iterated at once. setCities_rate stores the list it is given, and
 * getCities_rate returns that same list, so changes made through it show in this object.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EtaBasedRateUpdate implements Serializable {

    @SerializedName("vehicle_id")
    @Expose
    private String vehicle_id;
    public String getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    @SerializedName("base_city")
    @Expose
    private String base_city;

    @SerializedName("priority_city")
    @Expose
    private String priority_city;

    /**
     * The field is cities_rate but the JSON key is priority_city_rate; an explicit JSON null for
     * that key leaves the field null instead of the empty list.
     */
    @SerializedName("priority_city_rate")
    @Expose
    private List<CarRateCityWise> cities_rate = new ArrayList<CarRateCityWise>();


    public String getBase_city() {
        return base_city;
    }

    public void setBase_city(String base_city) {
        this.base_city = base_city;
    }

    public List<CarRateCityWise> getCities_rate() {
        return cities_rate;
    }

    public void setCities_rate(List<CarRateCityWise> cities_rate) {
        this.cities_rate = cities_rate;
    }

    public String getPriority_city() {
        return priority_city;
    }

    public void setPriority_city(String priority_city) {
        this.priority_city = priority_city;
    }
}
