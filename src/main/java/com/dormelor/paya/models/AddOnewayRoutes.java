/*
 * Gson-mapped payload that pairs a user id with a from/to city pair, each field written under the
 * JSON key in its SerializedName; being Serializable, instances can also pass through Java
 * serialization.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddOnewayRoutes implements Serializable {
    @SerializedName("user_id")
    @Expose
    private String user_id;

    public String getFrom_City() {
        return From_City;
    }

    public void setFrom_City(String from_City) {
        From_City = from_City;
    }

    public String getTo_City() {
        return To_City;
    }

    public void setTo_City(String to_City) {
        To_City = to_City;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Declared after the accessors; Gson maps by field, not by position, and these keys keep their
     * capital letters.
     */
    @SerializedName("From_City")
    @Expose
    private String From_City;

    @SerializedName("To_City")
    @Expose
    private String To_City;

}
