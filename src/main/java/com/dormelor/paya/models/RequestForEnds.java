/*
 * Gson-mapped trip-end body with the same annotated keys as the first part of RequestEndsModel,
 * from payaid through packages, but with no fare breakdown, tax or settlement fields. Unlike
 * RequestEndsModel, no field here has a default, so every value starts null, and under Gson's
 * default settings unset keys are left out of the output.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestForEnds {


    @SerializedName("payaid")
    @Expose
    private String payaid;

    public String getPayaid() {
        return payaid;
    }

    public void setPayaid(String payaid) {
        this.payaid = payaid;
    }

    /**
     * closing_km is text here too, while actual_running_km is an Integer, so converting between
     * the two is the caller's job.
     */
    @SerializedName("closing_km")
    @Expose
    private String closing_km;

    public String getClosing_km() {
        return closing_km;
    }

    public void setClosing_km(String closing_km) {
        this.closing_km = closing_km;
    }

    public Integer getRatingforprovider() {
        return ratingforprovider;
    }

    public void setRatingforprovider(Integer ratingforprovider) {
        this.ratingforprovider = ratingforprovider;
    }

    /**
     * ratingforprovider is a boxed Integer; a missing JSON key leaves it null, so unboxing it into
     * an int would throw.
     */
    @SerializedName("ratingforprovider")
    @Expose
    private Integer ratingforprovider;

    @SerializedName("closing_dt")
    @Expose
    private String closing_dt;

    public String getClosing_dt() {
        return closing_dt;
    }

    public void setClosing_dt(String closing_dt) {
        this.closing_dt = closing_dt;
    }

    @SerializedName("closing_dt_iso")
    @Expose
    private String closing_dt_iso;

    public String getClosing_dt_iso() {
        return closing_dt_iso;
    }

    public void setClosing_dt_iso(String closing_dt_iso) {
        this.closing_dt_iso = closing_dt_iso;
    }

    @SerializedName("owner_id")
    @Expose
    private String owner_id;

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    /**
     * source has no default here, whereas RequestEndsModel starts it as an empty string.
     */
    @SerializedName("source")
    @Expose
    private String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @SerializedName("actual_running_km")
    @Expose
    private Integer actual_running_km;

    public Integer getActual_running_km() {
        return actual_running_km;
    }

    public void setActual_running_km(Integer actual_running_km) {
        this.actual_running_km = actual_running_km;
    }

    @SerializedName("fare_rem_km")
    @Expose
    private Double fare_rem_km;

    public Double getFare_rem_km() {
        return fare_rem_km;
    }

    public void setFare_rem_km(Double fare_rem_km) {
        this.fare_rem_km = fare_rem_km;
    }

    @SerializedName("paya_conv_fees")
    @Expose
    private Double paya_conv_fees;

    public Double getPaya_conv_fees() {
        return paya_conv_fees;
    }

    public void setPaya_conv_fees(Double paya_conv_fees) {
        this.paya_conv_fees = paya_conv_fees;
    }


    /**
     * The field package_rate is bound to the JSON key packages, as in RequestEndsModel, so both
     * classes read the same key.
     */
    @SerializedName("packages")
    @Expose
    private Double package_rate;

    public Double getPackage_rate() {
        return package_rate;
    }

    public void setPackage_rate(Double package_rate) {
        this.package_rate = package_rate;
    }

}
