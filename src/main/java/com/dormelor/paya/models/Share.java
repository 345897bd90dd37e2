/*
 * Maps a JSON object with tripDetail, share_reason, owner_name, isfreind and vehicle keys into
 * fields through Gson annotations. The setters and getters only store and return references.
 * Because it implements Serializable, Java serialization of an instance succeeds only when its
 * getTripDetail and Vehicle values are serializable too, or null.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.models.models.vehicle.Vehicle;

import java.io.Serializable;

public class Share implements Serializable {

    @SerializedName("tripDetail")
    @Expose
    private getTripDetail getTripDetail;
    @SerializedName("share_reason")
    @Expose
    private String share_reason;
    @SerializedName("owner_name")
    @Expose
    private String owner_name;
    /**
     * isfreind is a String, not a Boolean, so comparing it means matching the exact text the JSON
     * sends.
     */
    @SerializedName("isfreind")
    @Expose
    private String isfreind;
    @SerializedName("vehicle")
    @Expose
    private Vehicle vehicle;

    public Vehicle getVehicle() {
        return vehicle;
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public getTripDetail getGetTripDetail() {
        return getTripDetail;
    }

    public void setGetTripDetail(getTripDetail getTripDetail) {
        this.getTripDetail = getTripDetail;
    }

    public String getShare_reason() {
        return share_reason;
    }

    public void setShare_reason(String share_reason) {
        this.share_reason = share_reason;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getIsfreind() {
        return isfreind;
    }

    public void setIsfreind(String isfreind) {
        this.isfreind = isfreind;
    }
}
