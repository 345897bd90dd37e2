/*
 * Read model of one trip returned by the server. It holds identity and ownership, status and
 * booking data, assignment, customer and places, schedule, fare inputs, computed amounts, payment,
 * odometer and time readings, ratings, and a nested point-to-point block. Gson fills every field
 * from its @SerializedName key, and callers read them through getters; the only setter,
 * setDiscout_amt, lets a caller overwrite the discount on an already parsed trip. Fields with
 * initializers keep their defaults when a key is absent, because Gson builds the object through
 * the no-arg constructor, while fields without one stay null.
 */
package com.dormelor.paya.models.models.trip;

import com.dormelor.paya.models.PointtoPointTripRequestGet;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One trip as the server lists it (the items of TripDetail.tripList). Keys are those of TripRequest,
 * except that pickup_location and drop_location come back as objects with an address.
 */
public class getTripDetail implements Serializable {
    @Expose
    @SerializedName("_id")
    private String _id;

    @Expose
    @SerializedName("paya_id")
    private String paya_id;

    @Expose
    @SerializedName("owner_id")
    private String owner_id;

    @Expose
    @SerializedName("userType")
    private String userType;

    @Expose
    @SerializedName("trip_type")
    private String trip_type;

    @Expose
    @SerializedName("trip_name")
    private String trip_name;

    @Expose
    @SerializedName("trip_status")
    private String trip_status;

    @Expose
    @SerializedName("source")
    private String source;

    @Expose
    @SerializedName("booking_type")
    private String booking_type;

    @Expose
    @SerializedName("schedule_trip")
    private String schedule_trip;

    /**
     * Boxed Boolean preset to false, so getFrom_lead() returns false, not null, when the key is
     * absent; an explicit JSON null still replaces it with null.
     */
    @Expose
    @SerializedName("from_lead")
    private Boolean from_lead = false;

    /**
     * Primitive int, so an absent key reads 0.
     */
    @Expose
    @SerializedName("ownerDutyFlag")
    private int ownerDutyFlag;

    @Expose
    @SerializedName("vehicle_id")
    private String vehicle_id;

    @Expose
    @SerializedName("vehicle_model")
    private String vehicle_model;

    @Expose
    @SerializedName("vehicle_type")
    private String vehicle_type;

    @Expose
    @SerializedName("vech_owner_id")
    private String vech_owner_id;

    @Expose
    @SerializedName("driver_id")
    private String driver_id;

    @Expose
    @SerializedName("assign_to")
    private String assign_to;

    @Expose
    @SerializedName("p_assign_to")
    private String p_assign_to;

    /**
     * Starts as an empty list, so a trip with no "accepted_by" key gives an empty list. The getter
     * hands out this same list, so changes made by a caller alter the model.
     */
    @Expose
    @SerializedName("accepted_by")
    private List<String> accepted_by = new ArrayList<>();

    @Expose
    @SerializedName("customer_name")
    private String customer_name;

    @Expose
    @SerializedName("customer_ph")
    private String customer_ph;

    /**
     * Pickup and drop are both PickupLocation objects holding only an address. A trip without the
     * key returns null here, so callers must check before calling getAddress().
     */
    @Expose
    @SerializedName("pickup_location")
    private PickupLocation pickup_location;

    @Expose
    @SerializedName("drop_location")
    private PickupLocation drop_location;

    @Expose
    @SerializedName("from_pickup_point")
    private String from_pickup_point;

    @Expose
    @SerializedName("to_drop_point")
    private String to_drop_point;

    /**
     * Coordinates arrive as Strings, separate from the location objects. Callers must parse them,
     * and nothing ties them to pickup_location or drop_location.
     */
    @Expose
    @SerializedName("platitude")
    private String platitude;

    @Expose
    @SerializedName("plongitude")
    private String plongitude;

    @Expose
    @SerializedName("dlatitude")
    private String dlatitude;

    @Expose
    @SerializedName("dlongitude")
    private String dlongitude;

    @Expose
    @SerializedName("from_city")
    private String from_city;

    @Expose
    @SerializedName("to_city")
    private String to_city;

    /**
     * The field name differs from the JSON key "destination". Like accepted_by, an absent key
     * leaves an empty list, and the getter returns the live list.
     */
    @Expose
    @SerializedName("destination")
    private List<String> destinationList = new ArrayList<>();

    @Expose
    @SerializedName("departure")
    private String departure;

    @Expose
    @SerializedName("pickup_time")
    private String pickup_time;

    @Expose
    @SerializedName("return_date")
    private String return_date;

    @Expose
    @SerializedName("return_time")
    private String return_time;

    /**
     * Day difference, distance, duration, minimum km and package rate are Strings even though they
     * are numeric; parse them before any arithmetic.
     */
    @Expose
    @SerializedName("day_diff")
    private String day_diff;

    @Expose
    @SerializedName("distance_km")
    private String distance_km;

    @Expose
    @SerializedName("duration")
    private String duration;

    @Expose
    @SerializedName("min_km")
    private String min_km;

    @Expose
    @SerializedName("package_name")
    private String package_name;

    @Expose
    @SerializedName("package_rate")
    private String package_rate;

    /**
     * Boxed and preset to 0, so an absent "pckg_hr" reads 0, not null.
     */
    @Expose
    @SerializedName("pckg_hr")
    private Integer pckg_hr = 0;

    @Expose
    @SerializedName("per_hour")
    private String per_hour;

    @Expose
    @SerializedName("per_km_rate")
    private String per_km_rate;

    @Expose
    @SerializedName("base_fare_total")
    private String base_fare_total;

    @Expose
    @SerializedName("driver_allownc")
    private String driver_allownc;

    @Expose
    @SerializedName("total_driver_allownc")
    private String total_driver_allownc;

    /**
     * commission and com_per start at 0.0 and keep it when their keys are absent, so unboxing them
     * does not throw.
     */
    @Expose
    @SerializedName("commission")
    private Double commission = 0.0;

    @Expose
    @SerializedName("com_per")
    private Double com_per = 0.0;

    @Expose
    @SerializedName("payment_mode")
    private String payment_mode;

    @Expose
    @SerializedName("payment_source")
    private String payment_source;

    @Expose
    @SerializedName("tripotp")
    private String tripotp;

    /**
     * Starting and closing km and the start and close times are all Strings; the odometer
     * difference is not computed in this class.
     */
    @Expose
    @SerializedName("starting_km")
    private String starting_km;

    @Expose
    @SerializedName("closing_km")
    private String closing_km;

    @Expose
    @SerializedName("starting_dt")
    private String starting_dt;

    @Expose
    @SerializedName("closing_dt")
    private String closing_dt;

    /**
     * actual_running_km and rem_km have no initializer, so a trip whose JSON lacks them returns
     * null, and unboxing that into an int throws NullPointerException.
     */
    @Expose
    @SerializedName("actual_running_km")
    private Integer actual_running_km;

    @Expose
    @SerializedName("rem_km")
    private Integer rem_km;

    /**
     * Preset to 0, unlike the km counts above, so a missing wait time reads 0.
     */
    @Expose
    @SerializedName("wait_time")
    private Integer wait_time = 0;

    @Expose
    @SerializedName("fare_rem_km")
    private Double fare_rem_km = 0.0;

    /**
     * base_rate and vehc_rate have no default and stay null when their keys are absent.
     */
    @Expose
    @SerializedName("base_rate")
    private Double base_rate;

    @Expose
    @SerializedName("vehc_rate")
    private Double vehc_rate;

    /**
     * Primitive double, so getTrip_fare() can never return null, and an absent key reads 0.0. For
     * example, JSON holding only "trip_fare": 1200 gives 1200.0 here, 0.0 for bill_amount and null
     * for base_rate.
     */
    @Expose
    @SerializedName("trip_fare")
    private double trip_fare;

    /**
     * bill_amount and total_gst start at 0.0 and keep it when their keys are absent.
     */
    @Expose
    @SerializedName("bill_amount")
    private Double bill_amount = 0.0;

    @Expose
    @SerializedName("total_gst")
    private Double total_gst = 0.0;

    /**
     * Unlike the fees around it, paya_commission, op_fee and deductable_amount have no default and
     * read null when their keys are absent.
     */
    @Expose
    @SerializedName("paya_commission")
    private Double paya_commission;

    /**
     * paya_conv_fees and conv_vonwer start at 0.0.
     */
    @Expose
    @SerializedName("paya_conv_fees")
    private Double paya_conv_fees = 0.0;

    @Expose
    @SerializedName("conv_vonwer")
    private Double conv_vonwer = 0.0;

    @Expose
    @SerializedName("op_fee")
    private Double op_fee;

    @Expose
    @SerializedName("deductable_amount")
    private Double deductable_amount;

    /**
     * The Java name differs from the key: this field reads "adv_amount_paid", getAmount_paid
     * returns it, and it is preset to 0.0.
     */
    @Expose
    @SerializedName("adv_amount_paid")
    private Double amount_paid = 0.0;

    /**
     * to_be_paid, your_erning and settment_amount all start at 0.0, so a trip without these keys
     * shows zero rather than null.
     */
    @Expose
    @SerializedName("to_be_paid")
    private Double to_be_paid = 0.0;

    @Expose
    @SerializedName("your_erning")
    private Double your_erning = 0.0;

    @Expose
    @SerializedName("settment_amount")
    private Double settment_amount = 0.0;

    /**
     * The discount amount is preset to 0.0. setDiscout_amt can overwrite it after parsing, and
     * passing null makes the getter return null.
     */
    @Expose
    @SerializedName("discout_amt")
    private Double discout_amt = 0.0;

    /**
     * discout_per is an Integer preset to 0, while the coupon is a String left null when its key
     * is absent.
     */
    @Expose
    @SerializedName("discout_per")
    private Integer discout_per = 0;

    @Expose
    @SerializedName("discout_coupon")
    private String discout_coupon;

    /**
     * The three ratings are Integers preset to 0, so a trip without these keys reads 0.
     */
    @Expose
    @SerializedName("rating_driver")
    private Integer rating_driver = 0;

    @Expose
    @SerializedName("rating_vehicle")
    private Integer rating_vehicle = 0;

    @Expose
    @SerializedName("ratingforprovider")
    private Integer ratingforprovider = 0;

    @Expose
    @SerializedName("cancel_reason")
    private String cancel_reason;

    @Expose
    @SerializedName("dispute_time")
    private String dispute_time;

    @Expose
    @SerializedName("updated_at")
    private String updated_at;

    /**
     * Maps the "point_to_point" key. It starts as a fresh PointtoPointTripRequestGet from its
     * no-arg constructor, so an absent key leaves that instance instead of null.
     */
    @Expose
    @SerializedName("point_to_point")
    private PointtoPointTripRequestGet pointtoPointTripRequest = new PointtoPointTripRequestGet();

    public String get_id() {
        return _id;
    }

    public String getPaya_id() {
        return paya_id;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public String getUserType() {
        return userType;
    }

    public String getTrip_type() {
        return trip_type;
    }

    public String getTrip_name() {
        return trip_name;
    }

    /**
     * Returns the raw status String; this class defines no status values and makes no checks.
     */
    public String getTrip_status() {
        return trip_status;
    }

    public String getSource() {
        return source;
    }

    public String getBooking_type() {
        return booking_type;
    }

    public String getSchedule_trip() {
        return schedule_trip;
    }

    public Boolean getFrom_lead() {
        return from_lead;
    }

    public int getOwnerDutyFlag() {
        return ownerDutyFlag;
    }

    public String getVehicle_id() {
        return vehicle_id;
    }

    public String getVehicle_model() {
        return vehicle_model;
    }

    public String getVehicle_type() {
        return vehicle_type;
    }

    public String getVech_owner_id() {
        return vech_owner_id;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public String getAssign_to() {
        return assign_to;
    }

    public String getP_assign_to() {
        return p_assign_to;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getAccepted_by() {
        return accepted_by;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getCustomer_ph() {
        return customer_ph;
    }

    /**
     * Returns null when the trip has no pickup object.
     */
    public PickupLocation getPickup_location() {
        return pickup_location;
    }

    public PickupLocation getDrop_location() {
        return drop_location;
    }

    public String getFrom_pickup_point() {
        return from_pickup_point;
    }

    public String getTo_drop_point() {
        return to_drop_point;
    }

    public String getPlatitude() {
        return platitude;
    }

    public String getPlongitude() {
        return plongitude;
    }

    public String getDlatitude() {
        return dlatitude;
    }

    public String getDlongitude() {
        return dlongitude;
    }

    public String getFrom_city() {
        return from_city;
    }

    public String getTo_city() {
        return to_city;
    }

    public List<String> getDestinationList() {
        return destinationList;
    }

    public String getDeparture() {
        return departure;
    }

    public String getPickup_time() {
        return pickup_time;
    }

    public String getReturn_date() {
        return return_date;
    }

    public String getReturn_time() {
        return return_time;
    }

    public String getDay_diff() {
        return day_diff;
    }

    public String getDistance_km() {
        return distance_km;
    }

    public String getDuration() {
        return duration;
    }

    public String getMin_km() {
        return min_km;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getPackage_rate() {
        return package_rate;
    }

    public Integer getPckg_hr() {
        return pckg_hr;
    }

    public String getPer_hour() {
        return per_hour;
    }

    public String getPer_km_rate() {
        return per_km_rate;
    }

    public String getBase_fare_total() {
        return base_fare_total;
    }

    public String getDriver_allownc() {
        return driver_allownc;
    }

    public String getTotal_driver_allownc() {
        return total_driver_allownc;
    }

    public Double getCommission() {
        return commission;
    }

    public Double getCom_per() {
        return com_per;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public String getPayment_source() {
        return payment_source;
    }

    public String getTripotp() {
        return tripotp;
    }

    public String getStarting_km() {
        return starting_km;
    }

    public String getClosing_km() {
        return closing_km;
    }

    public String getStarting_dt() {
        return starting_dt;
    }

    public String getClosing_dt() {
        return closing_dt;
    }

    /**
     * Can return null because the field has no default; check before unboxing.
     */
    public Integer getActual_running_km() {
        return actual_running_km;
    }

    public Integer getRem_km() {
        return rem_km;
    }

    /**
     * Preset to 0, so unboxing does not throw unless the JSON held an explicit null.
     */
    public Integer getWait_time() {
        return wait_time;
    }

    public Double getFare_rem_km() {
        return fare_rem_km;
    }

    public Double getBase_rate() {
        return base_rate;
    }

    public Double getVehc_rate() {
        return vehc_rate;
    }

    public double getTrip_fare() {
        return trip_fare;
    }

    public Double getBill_amount() {
        return bill_amount;
    }

    public Double getTotal_gst() {
        return total_gst;
    }

    public Double getPaya_commission() {
        return paya_commission;
    }

    public Double getPaya_conv_fees() {
        return paya_conv_fees;
    }

    public Double getConv_vonwer() {
        return conv_vonwer;
    }

    public Double getOp_fee() {
        return op_fee;
    }

    public Double getDeductable_amount() {
        return deductable_amount;
    }

    public Double getAmount_paid() {
        return amount_paid;
    }

    public Double getTo_be_paid() {
        return to_be_paid;
    }

    public Double getYour_erning() {
        return your_erning;
    }

    public Double getSettment_amount() {
        return settment_amount;
    }

    public Double getDiscout_amt() {
        return discout_amt;
    }

    /**
     * The only setter in the class; it replaces the stored discount, which getDiscout_amt then
     * returns.
     */
    public void setDiscout_amt(Double discout_amt) {
        this.discout_amt = discout_amt;
    }

    public Integer getDiscout_per() {
        return discout_per;
    }

    public String getDiscout_coupon() {
        return discout_coupon;
    }

    public Integer getRating_driver() {
        return rating_driver;
    }

    public Integer getRating_vehicle() {
        return rating_vehicle;
    }

    public Integer getRatingforprovider() {
        return ratingforprovider;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    public String getDispute_time() {
        return dispute_time;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    /**
     * Not null unless the JSON sets "point_to_point" to null, since the field starts with an
     * instance.
     */
    public PointtoPointTripRequestGet getPointtoPointTripRequest() {
        return pointtoPointTripRequest;
    }
}
