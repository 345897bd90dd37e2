/*
 * Gson-mapped record of one trip's fare and assignment data: ids for the trip, owner, vehicle and
 * driver, route and timing text, rates, taxes, commission, discount and allowance figures. Every
 * value goes in and out through plain getters and setters or public fields, and no method here
 * computes or checks anything, so totals such as trip_fare are never derived from the other
 * amounts in this class. Annotated fields use the JSON keys shown, some of which differ from the
 * field names.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AutoSendToAnother {

    /**
     * discout_amt, com_per and trip_fare are primitive double, so their getters never return null
     * and read 0.0 until set; the boxed Double fields can hold null.
     */
    @SerializedName("discout_amt")
    @Expose
    private double discout_amt=0.0;

    /**
     * The field name differs from its key: Gson reads and writes this value as adv_amount_paid,
     * which is the name to use when matching the JSON.
     */
    @SerializedName("adv_amount_paid")
    @Expose
    private Double amount_paid=0.0;

    @SerializedName("total_gst")
    @Expose
    private Double total_gst=0.0;

    @SerializedName("paya_conv_fees")
    @Expose
    private Double paya_conv_fees=0.0;

    @SerializedName("vech_owner_id")
    @Expose
    private String vech_owner_id;

    /**
     * Defaults to an empty string, not null, so a default Gson, which drops null fields, still
     * sends the departure key, and input without that key keeps the empty string.
     */
    @SerializedName("departure")
    @Expose
    private String departure="";
    /**
     * distance_km and pickup_time are held as text, so any arithmetic on them needs parsing first.
     */
    @SerializedName("distance_km")
    @Expose
    private String distance_km;
    @SerializedName("pickup_time")
    @Expose
    private String pickup_time;
    /**
     * Public and unannotated: a Gson built to require Expose skips it, while a default Gson writes
     * it under the key est_fare. It starts null.
     */
    public Double est_fare;
    @SerializedName("tripotp")
    @Expose
    private String tripotp;

    @SerializedName("paya_id")
    @Expose
    private String paya_id;

    @SerializedName("vehicle_id")
    @Expose
    private String vehicle_id;

    @SerializedName("vehicle_model")
    @Expose
    private String vehicle_model;

    @SerializedName("driver_id")
    @Expose
    private String driver_id;

    /**
     * base_rate, vehc_rate, paya_cgst and paya_sgst have no initializer and stay null until set,
     * so unboxing them before assignment throws NullPointerException.
     */
    @SerializedName("base_rate")
    @Expose
    private Double base_rate;
    /**
     * Text defaulting to "0", so parsing it gives zero instead of failing when no rate was
     * supplied.
     */
    @SerializedName("per_km_rate")
    @Expose
    private String per_km_rate="0";

    @SerializedName("vehc_rate")
    @Expose
    private Double vehc_rate;
    /**
     * The JSON key is packages, while the field and its accessors use package_rate.
     */
    @SerializedName("packages")
    @Expose
    private String package_rate;
    /**
     * Integer with no default, unlike fare_rem_km just below, which starts at 0.0; getRem_km
     * returns null until set.
     */
    @SerializedName("rem_km")
    @Expose
    private Integer rem_km;

    @SerializedName("fare_rem_km")
    @Expose
    private Double fare_rem_km=0.0;

    @SerializedName("paya_cgst")
    @Expose
    private Double paya_cgst;
    /**
     * Both allowance amounts are stored as text, with no default, so they start null.
     */
    @SerializedName("driver_allownc")
    @Expose
    private String driver_allownc;
    @SerializedName("total_driver_allownc")
    @Expose
    private String total_driver_allownc;
   /**
    * min_km and day_diff default to empty strings, not "0"; Double.parseDouble("") throws
    * NumberFormatException, so check for empty before parsing.
    */
   @SerializedName("min_km")
    @Expose
    private String min_km="";
    @SerializedName("paya_sgst")
    @Expose
    private Double paya_sgst;

    @SerializedName("conv_vonwer")
    @Expose
    private Double conv_vonwer=0.0;

    @SerializedName("source")
    @Expose
    private String source;

    @SerializedName("com_per")
    @Expose
    private double com_per=0.0;

    @SerializedName("commission")
    @Expose
    private Double commission=0.0;

    @SerializedName("trip_fare")
    @Expose
    private double trip_fare =0.0;

    /**
     * Boxed Integer starting at 0, so getDiscout_per returns 0, not null, for a percentage never
     * set.
     */
    @SerializedName("discout_per")
    @Expose
    private Integer discout_per=0;

    @SerializedName("day_diff")
    @Expose
    private String day_diff="";

    /**
     * waiting_fee through your_rate are public with no annotations or accessors: a Gson built to
     * require Expose skips them, while a default Gson uses their own names as keys. waiting_fee
     * and your_rate start at 0.0, without_taxes_fare at null, and ETA, duration and PICK_DISTANCE
     * at empty strings.
     */
    public Double waiting_fee=0.0;
    public Double without_taxes_fare;
    public String ETA="";
    public String duration="";
    public String PICK_DISTANCE="";
    public Double your_rate= 0.0;
    @SerializedName("t_type")
    @Expose
    private String t_type;

    /**
     * Returns null only after setTotal_gst(null), since total_gst starts at 0.0; paya_conv_fees
     * behaves the same.
     */
    public Double getTotal_gst() {
        return total_gst;
    }

    public void setTotal_gst(Double total_gst) {
        this.total_gst = total_gst;
    }

    public Double getPaya_conv_fees() {
        return paya_conv_fees;
    }

    public void setPaya_conv_fees(Double paya_conv_fees) {
        this.paya_conv_fees = paya_conv_fees;
    }

    public String getVech_owner_id() {
        return vech_owner_id;
    }

    public void setVech_owner_id(String vech_owner_id) {
        this.vech_owner_id = vech_owner_id;
    }

    public String getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public String getVehicle_model() {
        return vehicle_model;
    }

    public void setVehicle_model(String vehicle_model) {
        this.vehicle_model = vehicle_model;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getDistance_km() {
        return distance_km;
    }

    public void setDistance_km(String distance_km) {
        this.distance_km = distance_km;
    }

    public String getDeparture() {
        return departure;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public String getPickup_time() {
        return pickup_time;
    }

    public void setPickup_time(String pickup_time) {
        this.pickup_time = pickup_time;
    }


    public String getTripotp() {
        return tripotp;
    }

    public void setTripotp(String tripotp) {
        this.tripotp = tripotp;
    }

    public String getPackage_rate() {
        return package_rate;
    }

    public void setPackage_rate(String package_rate) {
        this.package_rate = package_rate;
    }

    public String getPaya_id() {
        return paya_id;
    }

    public void setPaya_id(String paya_id) {
        this.paya_id = paya_id;
    }

    public Integer getDiscout_per() {
        return discout_per;
    }

    public void setDiscout_per(Integer discout_per) {
        this.discout_per = discout_per;
    }

    public Double getAmount_paid() {
        return amount_paid;
    }

    public void setAmount_paid(Double amount_paid) {
        this.amount_paid = amount_paid;
    }


    public double getDiscout_amt() {
        return discout_amt;
    }

    public void setDiscout_amt(double discout_amt) {
        this.discout_amt = discout_amt;
    }

    public String getT_type() {
        return t_type;
    }

    public void setT_type(String t_type) {
        this.t_type = t_type;
    }

    public String getPer_km_rate() {
        return per_km_rate;
    }

    public void setPer_km_rate(String per_km_rate) {
        this.per_km_rate = per_km_rate;
    }

    public Double getVehc_rate() {
        return vehc_rate;
    }

    public void setVehc_rate(Double vehc_rate) {
        this.vehc_rate = vehc_rate;
    }

    public Double getBase_rate() {
        return base_rate;
    }

    public void setBase_rate(Double base_rate) {
        this.base_rate = base_rate;
    }

    public Double getFare_rem_km() {
        return fare_rem_km;
    }

    public void setFare_rem_km(Double fare_rem_km) {
        this.fare_rem_km = fare_rem_km;
    }

    public Integer getRem_km() {
        return rem_km;
    }

    public void setRem_km(Integer rem_km) {
        this.rem_km = rem_km;
    }

    public Double getPaya_cgst() {
        return paya_cgst;
    }

    public void setPaya_cgst(Double paya_cgst) {
        this.paya_cgst = paya_cgst;
    }

    public Double getPaya_sgst() {
        return paya_sgst;
    }

    public void setPaya_sgst(Double paya_sgst) {
        this.paya_sgst = paya_sgst;
    }

    public Double getConv_vonwer() {
        return conv_vonwer;
    }

    public void setConv_vonwer(Double conv_vonwer) {
        this.conv_vonwer = conv_vonwer;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public double getCom_per() {
        return com_per;
    }

    public void setCom_per(double com_per) {
        this.com_per = com_per;
    }

    public Double getCommission() {
        return commission;
    }

    public void setCommission(Double commission) {
        this.commission = commission;
    }

    public double getTrip_fare() {
        return trip_fare;
    }

    public void setTrip_fare(double trip_fare) {
        this.trip_fare = trip_fare;
    }

    public String getDay_diff() {
        return day_diff;
    }

    public void setDay_diff(String day_diff) {
        this.day_diff = day_diff;
    }

    public String getDriver_allownc() {
        return driver_allownc;
    }

    public void setDriver_allownc(String driver_allownc) {
        this.driver_allownc = driver_allownc;
    }

    public String getTotal_driver_allownc() {
        return total_driver_allownc;
    }

    public void setTotal_driver_allownc(String total_driver_allownc) {
        this.total_driver_allownc = total_driver_allownc;
    }

    public String getMin_km() {
        return min_km;
    }

    public void setMin_km(String min_km) {
        this.min_km = min_km;
    }

}
