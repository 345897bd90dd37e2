/*
 * Gson-mapped rating payload in which each field carries @SerializedName with its own key and
 * @Expose, so it is read and written even when Gson includes only exposed fields. The ratings are
 * boxed Integers and stay null when absent from the JSON.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RatingModel {

    @SerializedName("rating_vehicle")
    @Expose
    private Integer rating_vehicle;
    @SerializedName("rating_driver")
    @Expose
    private Integer rating_driver;
    @SerializedName("compliments")
    @Expose
    private String compliments;
    @SerializedName("comments")
    @Expose
    private String comments;
    @SerializedName("payaid")
    @Expose
    private String payaid;
    @SerializedName("driver_id")
    @Expose
    private String driver_id;

    public Integer getRating_vehicle() {
        return rating_vehicle;
    }

    public void setRating_vehicle(Integer rating_vehicle) {
        this.rating_vehicle = rating_vehicle;
    }

    public Integer getRating_driver() {
        return rating_driver;
    }

    public void setRating_driver(Integer rating_driver) {
        this.rating_driver = rating_driver;
    }

    public String getCompliments() {
        return compliments;
    }

    public void setCompliments(String compliments) {
        this.compliments = compliments;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * The accessor is named Paya_id but reads the field serialized as payaid; renaming the
     * accessor or the field does not change the JSON key, which comes from the annotation.
     */
    public String getPaya_id() {
        return payaid;
    }

    public void setPaya_id(String paya_id) {
        this.payaid = paya_id;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }
    
}
