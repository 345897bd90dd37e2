package com.dormelor.paya.models.models.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A driver of an owner (drivers/listnew): a user with the id of the owner it drives for.
 */
public class Driver extends User {
    @Expose
    @SerializedName("owner_id")
    private String ownerId;

    public String getOwnerId() {
        return ownerId;
    }
}
