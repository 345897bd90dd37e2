/*
 * Holds the same five values as Share, but with no Gson annotations and no Serializable marker. If
 * Gson reads it, each JSON key must equal the field name, so the trip object comes from
 * "getTripDetail" rather than "tripDetail". A Gson instance set to exclude fields without @Expose
 * would skip every field.
 */
package com.dormelor.paya.models;

import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.models.models.vehicle.Vehicle;

public class ShareResponseModel {

    private getTripDetail getTripDetail;

    private Vehicle vehicle;

    public Vehicle getVehicle() {
        return vehicle;
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    private String share_reason;
    private String owner_name;
    private String isfreind;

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
