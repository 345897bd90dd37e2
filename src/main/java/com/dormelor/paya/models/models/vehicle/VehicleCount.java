/*
 * Pairs a Gson-mapped "_id" with a "count", both held as strings, so any numeric use must parse
 * count first; the accessors read and replace them unchecked.
 */
package com.dormelor.paya.models.models.vehicle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VehicleCount implements Serializable {
    @Expose
    @SerializedName("_id")
    private String _id;
    @Expose
    @SerializedName("count")
    private String count;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
