/*
 * Read-only offer holding an image URL and start and end dates; Gson fills the fields, and callers
 * read them through getters.
 */
package com.dormelor.paya.models.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An incentive offer (get/incentives/list).
 */
public class Offer implements Serializable {
    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;

    /**
     * Dates are raw Strings, so any comparison or display needs parsing by the caller.
     */
    @Expose
    @SerializedName("startDate")
    private String startDate;

    @Expose
    @SerializedName("endDate")
    private String endDate;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
