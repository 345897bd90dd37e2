/*
 * Write-only: each setter fills one exposed key, and Gson serialises the object as the request.
 * Fields that are never set stay null, and Gson by default leaves null fields out of the JSON. No
 * getters exist.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of user/addhelp.
 */
public class HelpnSupportModel {
    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Sent under the owner_id key.
     */
    @Expose
    @SerializedName("owner_id")
    private String owner_id;

    @Expose
    @SerializedName("mobile_number")
    private String mobile_number;

    @Expose
    @SerializedName("email_id")
    private String email_id;

    /**
     * The user's free-text question, sent as given.
     */
    @Expose
    @SerializedName("query")
    private String query;

    public void setName(String name) {
        this.name = name;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
