/*
 * Serializable fare-estimate holder that mixes public fields with two private fields behind
 * accessors. Numeric fields start at 0.0 and text fields at an empty string, except PICK_DISTANCE,
 * which starts null.
 */
package com.dormelor.paya.models;

import java.io.Serializable;

public class PointtoPointTripRequest implements Serializable {

    public Double getDeductable_amount() {
        return deductable_amount;
    }

    public void setDeductable_amount(Double deductable_amount) {
        this.deductable_amount = deductable_amount;
    }

    private String duration="";
    public String ETA="";
    public Double est_fare=0.0;
    public Double without_taxes_fare=0.0;
    public Double your_rate=0.0;
    public Double waiting_fee =0.0;
    public String PICK_DISTANCE;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    private Double deductable_amount=0.0;
    public String Actual_km="";

 }
