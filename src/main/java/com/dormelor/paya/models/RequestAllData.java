/*
 * Gson-mapped wrapper for one owner id, in which the Java field owner_id is read from and written
 * to the JSON key ownerId.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestAllData {

    @SerializedName("ownerId")
    @Expose
    private String owner_id;

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

}
