/*
 * Holds six values that Gson writes or reads under snake_case keys: owner_id, commission as a
 * Double, trip_type, model_name, departure and return_date. Only the last two start with non-null
 * defaults.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareTripModel {

    @SerializedName("owner_id")
    @Expose
    private String owner_id;
    @SerializedName("commission")
    @Expose
    private Double commission;
    @SerializedName("trip_type")
    @Expose
    private String trip_type;
    @SerializedName("model_name")
    @Expose
    private String model_name;

    /**
     * departure and return_date start as empty strings rather than null. Gson leaves null fields
     * out of its output by default, so these two keys are still written when never set, unless a
     * setter stores null.
     */
    @SerializedName("departure")
    @Expose
    private String departure = "";
    @SerializedName("return_date")
    @Expose
    private String return_date = "";

    /**
     * The explicit no-argument constructor lets Gson create instances through it, so the
     * empty-string defaults above also apply when a JSON body lacks those keys.
     */
    public ShareTripModel() {

    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public Double getCommission() {
        return commission;
    }

    public void setCommission(Double commission) {
        this.commission = commission;
    }

    public String getTrip_type() {
        return trip_type;
    }

    public void setTrip_type(String trip_type) {
        this.trip_type = trip_type;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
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
}
