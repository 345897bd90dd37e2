/*
 * Holds a vehicle number and an owner id as strings behind plain getters and setters; both start
 * null and no value is checked.
 */
package com.dormelor.paya.models;

public class VehiclOnOffNotifyModel {
    private String vehc_no;
    private String owner_id;

    public String getVehc_no() {
        return vehc_no;
    }

    public void setVehc_no(String vehc_no) {
        this.vehc_no = vehc_no;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }
}
