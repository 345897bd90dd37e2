/*
 * Dashboard totals parsed from JSON: amount and commission earned as Double, and trips accepted
 * and offered as Integer, each mapped by Gson from a capitalized key.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TripDashModel {


    @SerializedName("Trip_Amount_Earned")
    @Expose
    private Double tripAmountEarned;

    @SerializedName("Commission_Earned")
    @Expose
    private Double commissionEarned;

    @SerializedName("Trip_Accepted")
    @Expose
    private Integer tripAccepted;

    /**
     * Gson matches keys by exact case, and Trip_offered has a lowercase o unlike Trip_Accepted, so
     * the key must stay as written. All four totals are boxed and stay null when absent, so check
     * them before unboxing.
     */
    @SerializedName("Trip_offered")
    @Expose
    private Integer tripOffered;


    public Integer getTripOffered() {
        return tripOffered;
    }

    public void setTripOffered(Integer tripOffered) {
        this.tripOffered = tripOffered;
    }

    public Double getCommissionEarned() {
        return commissionEarned;
    }

    public void setCommissionEarned(Double commissionEarned) {
        this.commissionEarned = commissionEarned;
    }

    public Integer getTripAccepted() {
        return tripAccepted;
    }

    public void setTripAccepted(Integer tripAccepted) {
        this.tripAccepted = tripAccepted;
    }

    public Double getTripAmountEarned() {
        return tripAmountEarned;
    }

    public void setTripAmountEarned(Double tripAmountEarned) {
        this.tripAmountEarned = tripAmountEarned;
    }

}
