/*
 * Public-field pair linking a user id to a vehicle id.
 */
package com.dormelor.paya.models;

public class UpdateVehicle {

    public String UserID;
    public String Vehicles_id;

    public UpdateVehicle() {
    }
}
