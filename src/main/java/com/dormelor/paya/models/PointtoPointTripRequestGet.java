/*
 * Serializable counterpart of PointtoPointTripRequest in which every field is private behind
 * accessors, and which has no waiting_fee field. Text fields start empty, while est_fare,
 * without_taxes_fare, your_rate and deductable_amount start null, so callers must null-check
 * before unboxing them.
 */
package com.dormelor.paya.models;

import java.io.Serializable;

public class PointtoPointTripRequestGet implements Serializable {

    public Double getDeductable_amount() {
        return deductable_amount;
    }

    public void setDeductable_amount(Double deductable_amount) {
        this.deductable_amount = deductable_amount;
    }

    private String duration ="";
    private String ETA="";
    private Double est_fare;
    private Double without_taxes_fare;
    private Double your_rate;
    private String PICK_DISTANCE ="";

    private String Actual_km="";


    public Double getEst_fare() {
        return est_fare;
    }

    public void setEst_fare(Double est_fare) {
        this.est_fare = est_fare;
    }

    public Double getYour_rate() {
        return your_rate;
    }

    public void setYour_rate(Double your_rate) {
        this.your_rate = your_rate;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Unlike PointtoPointTripRequest, this amount has no 0.0 default, so getDeductable_amount
     * returns null until it is set.
     */
    private Double deductable_amount;

    public String getETA() {
        return ETA;
    }

    public void setETA(String ETA) {
        this.ETA = ETA;
    }

    public String getPICK_DISTANCE() {
        return PICK_DISTANCE;
    }

    public void setPICK_DISTANCE(String PICK_DISTANCE) {
        this.PICK_DISTANCE = PICK_DISTANCE;
    }

    public String getActual_km() {
        return Actual_km;
    }

    /**
     * Assigns without this., which works because the parameter actual_km differs in case from the
     * field Actual_km.
     */
    public void setActual_km(String actual_km) {
        Actual_km = actual_km;
    }

    public Double getWithout_taxes_fare() {
        return without_taxes_fare;
    }

    public void setWithout_taxes_fare(Double without_taxes_fare) {
        this.without_taxes_fare = without_taxes_fare;
    }
}
