package com.dormelor.paya.models.models.trip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A place of a trip as the server returns it.
 */
public class PickupLocation implements Serializable {
    @Expose
    @SerializedName("address")
    private String address;

    public String getAddress() {
        return address;
    }
}
