/*
 * Gson-mapped request that carries an owner id with departure and return dates; owner_id stays
 * null until set, while both dates start as empty strings.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookOwnVehicleGetModel {
    @SerializedName("owner_id")
    @Expose
            private String owner_id;

    @SerializedName("departure")
    @Expose
    private String departure="";

    /**
     * With the empty default, a default Gson still sends return_date when no date was set, instead
     * of dropping the key.
     */
    @SerializedName("return_date")
    @Expose
    private String return_date="";

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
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
