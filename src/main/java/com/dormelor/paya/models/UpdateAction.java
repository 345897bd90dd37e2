/*
 * Request body with a payment id, a transaction id, an action value and a vehicle number, each set
 * through its setter and sent under its key.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of user/updatetaction*: marks the wallet transaction of a payment done.
 */
public class UpdateAction {
    @Expose
    @SerializedName("pid")
    private String pid;

    @Expose
    @SerializedName("t_id")
    private String t_id;

    @Expose
    @SerializedName("actionn")
    private String actionn;

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }

    public void setActionn(String actionn) {
        this.actionn = actionn;
    }

    @Expose
    @SerializedName("vehicle_number")
    private String vehicle_number;

    public void setVehicle_number(String vehicle_number) {
        this.vehicle_number = vehicle_number;
    }
}
