/*
 * Plain holder for a dispute on a trip: a name, who raised it, comments, current status, the
 * trip's owner, assignee, driver and vehicle ids, and a dispute status. There are no annotations,
 * so any JSON mapping uses the field names as they stand, trip_onwer included. The accessors only
 * store and return values; nothing relates current_status to dispute_status.
 */
package com.dormelor.paya.models;

public class DisputeRequestModel {
    private String name;
    private String paya_id;
    private String who_raised;
    private String comments;
    private String current_status;
    private String trip_onwer;
    private String trip_assign_to;
    private String trip_driver_id;
    private String trip_vehicle_id;
    /**
     * Empty default, so getDispute_status().isEmpty() cannot throw unless setDispute_status(null)
     * was called; every other field starts null.
     */
    private String dispute_status="";

    public String getWho_raised() {
        return who_raised;
    }

    public void setWho_raised(String who_raised) {
        this.who_raised = who_raised;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getPaya_id() {
        return paya_id;
    }

    public void setPaya_id(String paya_id) {
        this.paya_id = paya_id;
    }

    public String getCurrent_status() {
        return current_status;
    }

    public void setCurrent_status(String current_status) {
        this.current_status = current_status;
    }

    public String getTrip_onwer() {
        return trip_onwer;
    }

    public void setTrip_onwer(String trip_onwer) {
        this.trip_onwer = trip_onwer;
    }

    public String getTrip_assign_to() {
        return trip_assign_to;
    }

    public void setTrip_assign_to(String trip_assign_to) {
        this.trip_assign_to = trip_assign_to;
    }

    public String getTrip_driver_id() {
        return trip_driver_id;
    }

    public void setTrip_driver_id(String trip_driver_id) {
        this.trip_driver_id = trip_driver_id;
    }

    public String getTrip_vehicle_id() {
        return trip_vehicle_id;
    }

    public void setTrip_vehicle_id(String trip_vehicle_id) {
        this.trip_vehicle_id = trip_vehicle_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDispute_status() {
        return dispute_status;
    }

    public void setDispute_status(String dispute_status) {
        this.dispute_status = dispute_status;
    }
}
