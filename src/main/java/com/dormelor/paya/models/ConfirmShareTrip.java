/*
 * Gson-mapped payload that names a trip and, for it, driver name, number and id, vehicle number,
 * provider number, a share reason, a new assignee and a new vehicle id. All nine fields are
 * Strings that start null, and a default Gson leaves unset ones out of the JSON, so only assigned
 * values are sent. Plain getters and setters are the only behaviour, with nothing linking or
 * checking the fields, and Serializable allows Java serialization of the whole object.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConfirmShareTrip implements Serializable {
    @SerializedName("paya_id")
    @Expose
    private String paya_id;

    @SerializedName("driver_name")
    @Expose
    private String driver_name;
    /**
     * driver_no, vehicle_no and trip_provider_no are Strings, so leading zeros and plus signs
     * survive, which numeric types would lose.
     */
    @SerializedName("driver_no")
    @Expose
    private String driver_no;
    @SerializedName("vehicle_no")
    @Expose
    private String vehicle_no;
    @SerializedName("trip_provider_no")
    @Expose
    private String trip_provider_no;
    @SerializedName("share_reason")
    @Expose
    private String share_reason;

    @SerializedName("driver_id")
    @Expose
    private String driver_id;

    @SerializedName("new_vehicle_id")
    @Expose
    private String new_vehicle_id;

    public String getNew_vehicle_id() {
        return new_vehicle_id;
    }

    public void setNew_vehicle_id(String new_vehicle_id) {
        this.new_vehicle_id = new_vehicle_id;
    }

    public String getPaya_id() {
        return paya_id;
    }

    public void setPaya_id(String paya_id) {
        this.paya_id = paya_id;
    }


    public String getNew_assign_to() {
        return new_assign_to;
    }

    public void setNew_assign_to(String new_assign_to) {
        this.new_assign_to = new_assign_to;
    }

    /**
     * Declared between accessors; Gson still maps it by field, under the key new_assign_to.
     */
    @SerializedName("new_assign_to")
    @Expose
    private String new_assign_to;


    public String getShare_reason() {
        return share_reason;
    }

    public void setShare_reason(String share_reason) {
        this.share_reason = share_reason;
    }


    public String getDriver_no() {
        return driver_no;
    }

    public void setDriver_no(String driver_no) {
        this.driver_no = driver_no;
    }

    public String getVehicle_no() {
        return vehicle_no;
    }

    public void setVehicle_no(String vehicle_no) {
        this.vehicle_no = vehicle_no;
    }

    public String getTrip_provider_no() {
        return trip_provider_no;
    }

    public void setTrip_provider_no(String trip_provider_no) {
        this.trip_provider_no = trip_provider_no;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }
}
