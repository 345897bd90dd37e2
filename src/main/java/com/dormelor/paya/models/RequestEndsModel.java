/*
 * Gson-mapped body describing how a trip ends, combining closing readings, fare parts, tax parts
 * and settlement amounts. Most fields carry @SerializedName and @Expose. deductable_amount,
 * discout_amt and duration are plain public fields with no annotations, so they are keyed by their
 * own names and are left out when Gson includes only exposed fields. Many fields start at an empty
 * string or 0.0, so an unset value is still written. Others, such as package_rate, bill_amount and
 * trip_fare, start null, and Gson omits null fields under its default settings.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestEndsModel {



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
     * closing_km is text while actual_running_km is an Integer, so a caller computing distance
     * must parse the closing reading itself.
     */
    @SerializedName("closing_km")
    @Expose
    private String closing_km="";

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
     * This field is declared after its accessors; that placement does not change its JSON key,
     * which comes from the annotation.
     */
    @SerializedName("ratingforprovider")
    @Expose
    private Integer ratingforprovider;

    @SerializedName("closing_dt")
    @Expose
    private String closing_dt="";

    public String getClosing_dt() {
        return closing_dt;
    }

    public void setClosing_dt(String closing_dt) {
        this.closing_dt = closing_dt;
    }

    /**
     * closing_dt and closing_dt_iso are kept side by side as plain strings, and neither is derived
     * from the other here.
     */
    @SerializedName("closing_dt_iso")
    @Expose
    private String closing_dt_iso="";

    public String getClosing_dt_iso() {
        return closing_dt_iso;
    }

    public void setClosing_dt_iso(String closing_dt_iso) {
        this.closing_dt_iso = closing_dt_iso;
    }

    @SerializedName("owner_id")
    @Expose
    private String owner_id="";

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    @SerializedName("source")
    @Expose
    private String source="";

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @SerializedName("actual_running_km")
    @Expose
    private Integer actual_running_km=0;

    public Integer getActual_running_km() {
        return actual_running_km;
    }

    public void setActual_running_km(Integer actual_running_km) {
        this.actual_running_km = actual_running_km;
    }

    @SerializedName("fare_rem_km")
    @Expose
    private Double fare_rem_km=0.0;

    public Double getFare_rem_km() {
        return fare_rem_km;
    }

    public void setFare_rem_km(Double fare_rem_km) {
        this.fare_rem_km = fare_rem_km;
    }

    @SerializedName("paya_conv_fees")
    @Expose
    private Double paya_conv_fees=0.0;

    public Double getPaya_conv_fees() {
        return paya_conv_fees;
    }

    public void setPaya_conv_fees(Double paya_conv_fees) {
        this.paya_conv_fees = paya_conv_fees;
    }


    /**
     * The Java name package_rate maps to the JSON key packages, so searching for the key will not
     * find the field name.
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


    /**
     * paya_cgst, paya_sgst and total_gst are stored independently, and nothing here checks that
     * total_gst equals the sum of the other two, so callers that set them must keep them
     * consistent.
     */
    @SerializedName("paya_cgst")
    @Expose
    private Double paya_cgst=0.0;

    public Double getPaya_cgst() {
        return paya_cgst;
    }

    public void setPaya_cgst(Double paya_cgst) {
        this.paya_cgst = paya_cgst;
    }

    @SerializedName("paya_sgst")
    @Expose
    private Double paya_sgst=0.0;

    public Double getPaya_sgst() {
        return paya_sgst;
    }

    public void setPaya_sgst(Double paya_sgst) {
        this.paya_sgst = paya_sgst;
    }

    @SerializedName("total_gst")
    @Expose
    private Double total_gst=0.0;

    public Double getTotal_gst() {
        return total_gst;
    }

    public void setTotal_gst(Double total_gst) {
        this.total_gst = total_gst;
    }

    /**
     * to_be_paid starts at 0.0 and is not computed from the fare or tax fields; whatever the
     * caller sets is what gets serialized.
     */
    @SerializedName("to_be_paid")
    @Expose
    private Double to_be_paid=0.0;

    public Double getTo_be_paid() {
        return to_be_paid;
    }

    public void setTo_be_paid(Double to_be_paid) {
        this.to_be_paid = to_be_paid;
    }

    /**
     * The key keeps the spelling conv_vonwer exactly, so correcting it in the annotation would
     * change the JSON key.
     */
    @SerializedName("conv_vonwer")
    @Expose
    private Double conv_vonwer=0.0;

    public Double getConv_vonwer() {
        return conv_vonwer;
    }

    public void setConv_vonwer(Double conv_vonwer) {
        this.conv_vonwer = conv_vonwer;
    }

    /**
     * day_diff and total_driver_allownc are strings that default to empty, so a zero has to be set
     * explicitly as text if one is needed.
     */
    @SerializedName("day_diff")
    @Expose
    private String day_diff="";

    public String getDay_diff() {
        return day_diff;
    }

    public void setDay_diff(String day_diff) {
        this.day_diff = day_diff;
    }

    @SerializedName("total_driver_allownc")
    @Expose
    private String total_driver_allownc="";

    public String getTotal_driver_allownc() {
        return total_driver_allownc;
    }

    public void setTotal_driver_allownc(String total_driver_allownc) {
        this.total_driver_allownc = total_driver_allownc;
    }

    /**
     * rem_km is an Integer with no default, unlike fare_rem_km, which starts at 0.0, so it stays
     * null and, under Gson's default settings, is dropped from the output until set.
     */
    @SerializedName("rem_km")
    @Expose
    private Integer rem_km;

    public Integer getRem_km() {
        return rem_km;
    }

    public void setRem_km(Integer rem_km) {
        this.rem_km = rem_km;
    }

    @SerializedName("bill_amount")
    @Expose
    private Double bill_amount;

    public Double getBill_amount() {
        return bill_amount;
    }

    public void setBill_amount(Double bill_amount) {
        this.bill_amount = bill_amount;
    }

    /**
     * The keys your_erning and settment_amount keep their spelling exactly as written in the
     * annotations.
     */
    @SerializedName("your_erning")
    @Expose
    private Double your_erning;

    public Double getYour_erning() {
        return your_erning;
    }

    public void setYour_erning(Double your_erning) {
        this.your_erning = your_erning;
    }

    @SerializedName("settment_amount")
    @Expose
    private Double settment_amount;

    public Double getSettment_amount() {
        return settment_amount;
    }

    public void setSettment_amount(Double settment_amount) {
        this.settment_amount = settment_amount;
    }




    @SerializedName("base_rate")
    @Expose
    private Double base_rate;

    public Double getBase_rate() {
        return base_rate;
    }

    public void setBase_rate(Double base_rate) {
        this.base_rate = base_rate;
    }


    /**
     * endtripby defaults to DRIVER, so every instance reports that value unless a caller sets
     * another one.
     */
    @SerializedName("endtripby")
    @Expose
    private String endtripby ="DRIVER";

    public String getEndtripby() {
        return endtripby;
    }

    public void setEndtripby(String endtripby) {
        this.endtripby = endtripby;
    }

    @SerializedName("op_fee")
    @Expose
    private Double op_fee;

    public Double getOp_fee() {
        return op_fee;
    }

    public void setOp_fee(Double op_fee) {
        this.op_fee = op_fee;
    }

    @SerializedName("trip_fare")
    @Expose
    private Double trip_fare;

    public Double getTrip_fare() {
        return trip_fare;
    }

    public void setTrip_fare(Double trip_fare) {
        this.trip_fare = trip_fare;
    }

    /**
     * com_per and commission are separate inputs; commission is not computed here from com_per and
     * trip_fare.
     */
    @SerializedName("com_per")
    @Expose
    private Double com_per;

    public Double getCom_per() {
        return com_per;
    }

    public void setCom_per(Double com_per) {
        this.com_per = com_per;
    }

    @SerializedName("commission")
    @Expose
    private Double commission;

    public Double getCommission() {
        return commission;
    }

    public void setCommission(Double commission) {
        this.commission = commission;
    }

    public Double deductable_amount=0.0;

    /**
     * conv_cgst and conv_sgst start at 0.0 like the paya tax fields, but this class has no
     * matching total field for them.
     */
    @SerializedName("conv_cgst")
    @Expose
    private Double conv_cgst=0.0;

    public Double getConv_cgst() {
        return conv_cgst;
    }

    public void setConv_cgst(Double conv_cgst) {
        this.conv_cgst = conv_cgst;
    }

    @SerializedName("conv_sgst")
    @Expose
    private Double conv_sgst=0.0;

    public Double getConv_sgst() {
        return conv_sgst;
    }

    public void setConv_sgst(Double conv_sgst) {
        this.conv_sgst = conv_sgst;
    }

    public Double discout_amt=0.0;
    public String duration;
}
