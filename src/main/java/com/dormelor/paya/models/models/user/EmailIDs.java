package com.dormelor.paya.models.models.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of drivers/allemails: the users, each with its profile email.
 */
public class EmailIDs implements Serializable {
    @Expose
    @SerializedName("data")
    private List<User> data = new ArrayList<>();

    public List<User> getData() {
        return data;
    }
}
