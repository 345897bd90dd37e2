/*
 * Holds one vehicle's availability for a future booking as a Gson-mapped, Java-serializable bean.
 * It carries a vehicle id, the available date and time as raw strings, a from and to city, and a
 * list of city-wise rates. The rates are read from the same "priority_city_rate" key that Vehicle
 * uses. Each accessor reads or replaces one field with no checks or conversion.
 */
package com.dormelor.paya.models.models.vehicle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dormelor.paya.models.CarRateCityWise;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FutureBookingModel implements Serializable {
    @Expose
    @SerializedName("vehicle_id")
    private String vehicle_id;
    @Expose
    @SerializedName("available_time")
    private String available_time;
    @Expose
    @SerializedName("available_date")
    private String available_date;
    /**
     * from_city and to_city start as empty strings, so JSON without these keys yields "" rather
     * than null; an explicit JSON null still overwrites the default.
     */
    @Expose
    @SerializedName("from_city")
    private String from_city = "";
    @Expose
    @SerializedName("to_city")
    private String to_city = "";
    @Expose
    @SerializedName("priority_city_rate")
    private List<CarRateCityWise> cities_rate = new ArrayList<>();



    public String getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public String getAvailable_time() {
        return available_time;
    }

    public void setAvailable_time(String available_time) {
        this.available_time = available_time;
    }

    public String getAvailable_date() {
        return available_date;
    }

    public void setAvailable_date(String available_date) {
        this.available_date = available_date;
    }

    /**
     * Returns the held list itself, not a copy, so a caller that adds to it changes this object.
     */
    public List<CarRateCityWise> getCities_rate() {
        return cities_rate;
    }

    public void setCities_rate(List<CarRateCityWise> cities_rate) {
        this.cities_rate = cities_rate;
    }

    public String getTo_city() {
        return to_city;
    }

    public void setTo_city(String to_city) {
        this.to_city = to_city;
    }

    public String getFrom_city() {
        return from_city;
    }

    public void setFrom_city(String from_city) {
        this.from_city = from_city;
    }
}
