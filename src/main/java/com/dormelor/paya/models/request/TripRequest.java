/*
 * Carries one trip booking between the app and a JSON service as a flat, mutable bean. Gson maps
 * each @Expose field to the key in its @SerializedName, and the plain getters and setters let
 * callers fill or read those fields with no checks or conversion. Field defaults give a new
 * request one vehicle, zero fares and ratings, the status NOT_ACCEPTED, and booking-type and
 * payment values taken from PayaConstants. A key missing from incoming JSON keeps its default,
 * because Gson builds the object through the implicit no-argument constructor. Nested
 * point-to-point details and an update action travel inside the same object.
 */
package com.dormelor.paya.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.PointtoPointTripRequest;
import com.dormelor.paya.models.UpdateAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields are set directly, with no validation or locking. Because the class is Serializable, Java
 * serialization writes every non-transient field, including the nested PointtoPointTripRequest and
 * UpdateAction objects, so those types must be serializable as well.
 */
public class TripRequest implements Serializable  {

    /**
     * This field and owner_id have no getter or setter here, so their values come in from JSON and
     * go back out through Gson. Left null, they are dropped from output under Gson's default
     * settings.
     */
    @Expose
    @SerializedName("_id")
    private String _id = null;
    @Expose
    @SerializedName("owner_id")
    private String owner_id = null;
    @Expose
    @SerializedName("paya_id")
    public String paya_id = null;
    /**
     * It is serialized under the key destination, not the field name, so a rename must keep the
     * annotation. It starts as an empty list, so a new request sends an empty JSON array instead
     * of leaving the key out.
     */
    @Expose
    @SerializedName("destination")
    private List<String> destinationList = new ArrayList<>();

    /**
     * With no initializer, this field and vehicle_type stay null until set. Gson's default
     * settings leave null fields out of the JSON rather than writing null.
     */
    @Expose
    @SerializedName("vehicle_id")
    private String vehicle_id;
    @Expose
    @SerializedName("vehicle_type")
    private String vehicle_type;
    /**
     * It starts null, so until a date is set the travel_date key is left out of Gson's default
     * output.
     */
    @Expose
    @SerializedName("travel_date")
    private String travel_date = null;
    /**
     * It defaults to an empty string rather than null, so unlike travel_date it is written to the
     * JSON even when never set.
     */
    @Expose
    @SerializedName("return_date")
    private String return_date = "";
    /**
     * It starts empty rather than null, so it is sent as an empty string until a caller sets it.
     */
    @Expose
    @SerializedName("trip")
    private String trip = "";
    @Expose
    @SerializedName("pickup_location")
    private String pickup_location = null;
    /**
     * Coordinates are held as strings, so callers parse them before any numeric use and format
     * them back when setting. Any that are still null are omitted from output.
     */
    @Expose
    @SerializedName("plongitude")
    private String plongitude = null;
    @Expose
    @SerializedName("platitude")
    private String platitude = null;
    @Expose
    @SerializedName("dlatitude")
    private String dlatitude = null;
    @Expose
    @SerializedName("dlongitude")
    private String dlongitude = null;
    /**
     * Counts and rates such as this, per_km_rate and per_hour are strings. They go out as JSON
     * strings ("1", not 1), and callers must parse them before arithmetic. The default is one
     * vehicle.
     */
    @Expose
    @SerializedName("number_of_vehicles")
    private String number_of_vehicles = "1";
    /**
     * The default is the text form of the PACKAGE constant in PayaConstants.BOOKING_TYPE. The
     * field stores plain text, so a caller can set any string with no check against the enum.
     */
    @Expose
    @SerializedName("booking_type")
    private String booking_type = PayaConstants.BOOKING_TYPE.PACKAGE.toString();
    /**
     * The default is the text of the CASH constant. Like booking_type, it is plain text with no
     * enum check.
     */
    @Expose
    @SerializedName("payment_source")
    private String payment_source = PayaConstants.PAYMENT_SOURCE.CASH.toString();
    /**
     * Its default comes from the CUSTOMER constant of the same PAYMENT_SOURCE enum that
     * payment_source uses.
     */
    @Expose
    @SerializedName("payment_mode")
    private String payment_mode = PayaConstants.PAYMENT_SOURCE.CUSTOMER.toString();
    /**
     * It is a boxed Double starting at 0.0. setCommission(null) makes it null, and unboxing null
     * in arithmetic throws NullPointerException.
     */
    @Expose
    @SerializedName("commission")
    private Double commission = 0.0;

    @Expose
    @SerializedName("per_km_rate")
    private String per_km_rate = "0";
    /**
     * It holds hours as a boxed Integer starting at 0, so the setter can still make it null.
     */
    @Expose
    @SerializedName("pckg_hr")
    private Integer pckg_hr = 0;
    @Expose
    @SerializedName("departure")
    private String departure = "";
    @Expose
    @SerializedName("drop_location")
    private String drop_location = null;
    @Expose
    @SerializedName("per_hour")
    private String per_hour = "0";

    /**
     * The JSON key is rejected_by, while the field and its accessors say reject_by. It starts
     * empty, and because the getter hands out this same list, adding to it changes what gets
     * serialized.
     */
    @Expose
    @SerializedName("rejected_by")
    private List<String> reject_by = new ArrayList<>();
    /**
     * getAccepted_by returns this list itself, not a copy, just as getReject_by does.
     */
    @Expose
    @SerializedName("accepted_by")
    private List<String> accepted_by = new ArrayList<>();
    @Expose
    @SerializedName("customer_name")
    private String customer_name = null;
    @Expose
    @SerializedName("customer_ph")
    private String customer_ph = null;
    @Expose
    @SerializedName("min_km")
    private String min_km = "";
    @Expose
    @SerializedName("driver_allownc")
    private String driver_allownc;
    @Expose
    @SerializedName("total_driver_allownc")
    private String total_driver_allownc;
    /**
     * These km readings are strings defaulting to "0", so callers must parse both before
     * subtracting one from the other.
     */
    @Expose
    @SerializedName("starting_km")
    private String starting_km = "0";
    @Expose
    @SerializedName("closing_km")
    private String closing_km = "0";
    /**
     * Ratings start at 0 as boxed Integers, so a request built locally reports 0 rather than null
     * until a rating is set.
     */
    @Expose
    @SerializedName("rating_driver")
    private Integer rating_driver = 0;
    @Expose
    @SerializedName("rating_vehicle")
    private Integer rating_vehicle = 0;
    /**
     * This field and comments are text defaulting to "0" rather than empty, so a fresh request
     * sends "0" for each.
     */
    @Expose
    @SerializedName("compliments")
    private String compliments = "0";
    @Expose
    @SerializedName("comments")
    private String comments = "0";
    @Expose
    @SerializedName("ratingforprovider")
    private Integer ratingforprovider = 0;
    @Expose
    @SerializedName("share_reason")
    private String share_reason = "";
    /**
     * It starts empty, so the key is sent as an empty string even when no cancellation text is
     * set.
     */
    @Expose
    @SerializedName("cancel_reason")
    private String cancel_reason = "";
    @Expose
    @SerializedName("closing_dt")
    private String closing_dt = "";
    @Expose
    @SerializedName("starting_dt")
    private String starting_dt = "";
    /**
     * It maps to the key dutyslipimgurl, which differs from the field name, and it starts as an
     * empty string.
     */
    @Expose
    @SerializedName("dutyslipimgurl")
    private String duty_slip_imgurl = "";
    @Expose
    @SerializedName("assign_to")
    private String assign_to ;


    @Expose
    @SerializedName("p_assign_to")
    private String p_assign_to ;

    @Expose
    @SerializedName("p_vehicle_id")
    private String p_vehicle_id ;


    @Expose
    @SerializedName("created_at")
    private String created_at;

    @Expose
    @SerializedName("updated_at")
    private String updated_at;

    @Expose
    @SerializedName("day_diff")
    private String day_diff;

    @Expose
    @SerializedName("driver_id")
    private String driver_id;


    @Expose
    @SerializedName("vehicle_model")
    private String vehicle_model;


    @Expose
    @SerializedName("base_fare_total")
    private String base_fare_total;

    @Expose
    @SerializedName("package_name")
    private String package_name;

    @Expose
    @SerializedName("package_rate")
    private String package_rate;

    @Expose
    @SerializedName("distance_km")
    private String distance_km;

    @Expose
    @SerializedName("source")
    private String source;


    @Expose
    @SerializedName("from_city")
    private String from_city;

    @Expose
    @SerializedName("to_city")
    private String to_city;

    @Expose
    @SerializedName("vech_owner_id")
    private String vech_owner_id;

    @Expose
    @SerializedName("tripotp")
    private String tripotp;



    /**
     * The money fields from here down mix two kinds of boxed Double. Some start at 0.0, while
     * others further on, such as base_rate, have no default and start null.
     */
    @Expose
    @SerializedName("total_gst")
    private Double total_gst = 0.0;


    @Expose
    @SerializedName("fare_rem_km")
    private Double fare_rem_km = 0.0;

    /**
     * It is serialized as adv_amount_paid, although the field and its accessors are named
     * amount_paid.
     */
    @Expose
    @SerializedName("adv_amount_paid")
    private Double amount_paid = 0.0;

    @Expose
    @SerializedName("to_be_paid")
    private Double to_be_paid = 0.0;


    @Expose
    @SerializedName("paya_conv_fees")
    private Double paya_conv_fees = 0.0;

    /**
     * It starts empty, so it is serialized as an empty string rather than being dropped like the
     * null fields.
     */
    @Expose
    @SerializedName("userType")
    private String userType = "";

    @Expose
    @SerializedName("conv_vonwer")
    private Double conv_vonwer = 0.0;

    @Expose
    @SerializedName("bill_amount")
    private Double bill_amount = 0.0;

    @Expose
    @SerializedName("your_erning")
    private Double your_erning = 0.0;

    @Expose
    @SerializedName("settment_amount")
    private Double settment_amount =0.0;


    /**
     * This field and dispute_time, share_time, swap_time and rating_pending_time are plain strings
     * with no default. They are stored exactly as given, with no format check.
     */
    @Expose
    @SerializedName("cancel_time")
    private String cancel_time;

    @Expose
    @SerializedName("dispute_time")
    private String dispute_time;

    @Expose
    @SerializedName("share_time")
    private String share_time;

    @Expose
    @SerializedName("swap_time")
    private String swap_time;

    @Expose
    @SerializedName("rating_pending_time")
    private String rating_pending_time;

    /**
     * This field and paya_commission, paya_cgst, paya_sgst and vehc_rate have no default. Their
     * getters return null until a value is set or received, and unboxing them for arithmetic would
     * throw NullPointerException.
     */
    @Expose
    @SerializedName("base_rate")
    private Double base_rate;

    @Expose
    @SerializedName("paya_commission")
    private Double paya_commission;

    @Expose
    @SerializedName("paya_cgst")
    private Double paya_cgst;

    @Expose
    @SerializedName("paya_sgst")
    private Double paya_sgst;
    @Expose
    @SerializedName("return_time")
    private String return_time;
    @Expose
    @SerializedName("vehc_rate")
    private Double vehc_rate;

    @Expose
    @SerializedName("vehicle_of")
    private String vehicle_of;

    /**
     * rem_km and actual_running_km are boxed Integers with no default, so they start null. The
     * string km fields, by contrast, start at "0".
     */
    @Expose
    @SerializedName("rem_km")
    private Integer rem_km;

    @Expose
    @SerializedName("actual_running_km")
    private Integer actual_running_km;

    @Expose
    @SerializedName("discout_coupon")
    private String discout_coupon;

    /**
     * It travels as the nested JSON object point_to_point. Each request gets its own fresh
     * instance, so callers can fill it through the getter without a null check unless a setter or
     * incoming JSON replaces it.
     */
    @Expose
    @SerializedName("point_to_point")
    private PointtoPointTripRequest pointtoPointTripRequest = new PointtoPointTripRequest();

    /**
     * Like paya_id, it is public and read or assigned directly. It starts at 0.
     */
    @Expose
    @SerializedName("wait_time")
    public Integer wait_time = 0;


    /**
     * This field, discout_amt and trip_fare are primitive doubles, so they can never be null and
     * always hold a number, 0.0 by default.
     */
    @Expose
    @SerializedName("com_per")
    private double com_per = 0.0;

    @Expose
    @SerializedName("discout_amt")
    private double discout_amt = 0.0;

    /**
     * It is a boxed Integer starting at 0, unlike discout_amt beside it, which is a primitive.
     */
    @Expose
    @SerializedName("discout_per")
    private Integer discout_per = 0;

    @Expose
    @SerializedName("trip_fare")
    private double trip_fare = 0.0;

    /**
     * A new request starts as NOT_ACCEPTED. The value is free text, so any status string set here
     * is sent unchanged.
     */
    @Expose
    @SerializedName("trip_status")
    private String trip_status = "NOT_ACCEPTED";

    /**
     * It is null by default and stored as given; this class does no parsing or validation of the
     * time text.
     */
    @Expose
    @SerializedName("departure_time_iso")
    private String departure_time_iso = null;

    @Expose
    @SerializedName("trip_name")
    private String trip_name = "";


    /**
     * It is kept as the text "no" by default rather than as a boolean, so callers compare strings
     * to read it.
     */
    @Expose
    @SerializedName("schedule_trip")
    private String schedule_trip = "no";


    /**
     * It is a boxed Boolean starting false, so getFrom_lead returns null only after a null is set
     * or received.
     */
    @Expose
    @SerializedName("from_lead")
    private Boolean from_lead = false;


    /**
     * It returns the stored list itself, so a caller's edits change this request. After
     * setDestinationList(null), it returns null instead of an empty list.
     */
    public List<String> getDestinationList() {
        return destinationList;
    }

    /**
     * It keeps the caller's list reference without copying, so later changes the caller makes to
     * that list show up in this request.
     */
    public void setDestinationList(List<String> destinationList) {
        this.destinationList = destinationList;
    }


    public String getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public String getVehicle_type() {
        return vehicle_type;
    }

    public void setVehicle_type(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * It reads pickup_time, which is declared below these accessors. The order of instance field
     * declarations matters neither to Java nor to Gson's field mapping.
     */
    public String getPickup_time() {
        return pickup_time;
    }

    public void setPickup_time(String pickup_time) {
        this.pickup_time = pickup_time;
    }

    /**
     * It maps to the JSON key pickup_time and stays null until set.
     */
    @Expose
    @SerializedName("pickup_time")
    private String pickup_time= null;


    public String getTrip() {
        return trip;
    }

    public void setTrip(String trip) {
        this.trip = trip;
    }

    public String getPickup_location() {
        return pickup_location;
    }

    public void setPickup_location(String pickup_location) {
        this.pickup_location = pickup_location;
    }

    public String getNumber_of_vehicles() {
        return number_of_vehicles;
    }

    public void setNumber_of_vehicles(String number_of_vehicles) {
        this.number_of_vehicles = number_of_vehicles;
    }

    public String getPer_km_rate() {
        return per_km_rate;
    }

    public void setPer_km_rate(String per_km_rate) {
        this.per_km_rate = per_km_rate;
    }

    public String getPayment_source() {
        return payment_source;
    }

    public void setPayment_source(String payment_source) {
        this.payment_source = payment_source;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public String getBooking_type() {
        return booking_type;
    }

    public void setBooking_type(String booking_type) {
        this.booking_type = booking_type;
    }


    /**
     * trip_type is declared after this accessor. getSel_trip_type falls back to it when no
     * sel_trip_type value came in.
     */
    public String getTrip_type() {
        return trip_type;
    }

    public void setTrip_type(String trip_type) {
        this.trip_type = trip_type;
    }

    @Expose
    @SerializedName("trip_type")
    private String trip_type= null;


    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getVehicle_model() {
        return vehicle_model;
    }

    public void setVehicle_model(String vehicle_model) {
        this.vehicle_model = vehicle_model;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getTravel_date() {
        return travel_date;
    }

    public void setTravel_date(String travel_date) {
        this.travel_date = travel_date;
    }


    public String getReturn_date() {
        return return_date;
    }

    public void setReturn_date(String return_date) {
        this.return_date = return_date;
    }

    public String getReturn_time() {
        return return_time;
    }

    public void setReturn_time(String return_time) {
        this.return_time = return_time;
    }

    public String getDeparture() {
        return departure;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public String getDrop_location() {
        return drop_location;
    }

    public void setDrop_location(String drop_location) {
        this.drop_location = drop_location;
    }

    public String getPer_hour() {
        return per_hour;
    }

    public void setPer_hour(String per_hour) {
        this.per_hour = per_hour;
    }


    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }


    public String getDistance_km() {
        return distance_km;
    }

    public void setDistance_km(String distance_km) {
        this.distance_km = distance_km;
    }

    /**
     * It returns the live list that is stored under the JSON key rejected_by.
     */
    public List<String> getReject_by() {
        return reject_by;
    }

    public void setReject_by(List<String> reject_by) {
        this.reject_by = reject_by;
    }

    public List<String> getAccepted_by() {
        return accepted_by;
    }

    public void setAccepted_by(List<String> accepted_by) {
        this.accepted_by = accepted_by;
    }

    public String getAssign_to() {
        return assign_to;
    }

    public void setAssign_to(String assign_to) {
        this.assign_to = assign_to;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_ph() {
        return customer_ph;
    }

    public void setCustomer_ph(String customer_ph) {
        this.customer_ph = customer_ph;
    }

    public String getMin_km() {
        return min_km;
    }

    public void setMin_km(String min_km) {
        this.min_km = min_km;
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


    public String getDay_diff() {
        return day_diff;
    }

    public void setDay_diff(String day_diff) {
        this.day_diff = day_diff;
    }

    public String getBase_fare_total() {
        return base_fare_total;
    }

    public void setBase_fare_total(String base_fare_total) {
        this.base_fare_total = base_fare_total;
    }

    public String getFrom_city() {
        return from_city;
    }

    public void setFrom_city(String from_city) {
        this.from_city = from_city;
    }

    public String getTo_city() {
        return to_city;
    }

    public void setTo_city(String to_city) {
        this.to_city = to_city;
    }

    public String getStarting_km() {
        return starting_km;
    }

    public void setStarting_km(String starting_km) {
        this.starting_km = starting_km;
    }

    public String getClosing_km() {
        return closing_km;
    }

    public void setClosing_km(String closing_km) {
        this.closing_km = closing_km;
    }

    public String getTripotp() {
        return tripotp;
    }

    public void setTripotp(String tripotp) {
        this.tripotp = tripotp;
    }

    public Integer getRating_driver() {
        return rating_driver;
    }

    public void setRating_driver(Integer rating_driver) {
        this.rating_driver = rating_driver;
    }

    public Integer getRating_vehicle() {
        return rating_vehicle;
    }

    public void setRating_vehicle(Integer rating_vehicle) {
        this.rating_vehicle = rating_vehicle;
    }

    public String getCompliments() {
        return compliments;
    }

    public void setCompliments(String compliments) {
        this.compliments = compliments;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public Integer getRatingforprovider() {
        return ratingforprovider;
    }

    public void setRatingforprovider(Integer ratingforprovider) {
        this.ratingforprovider = ratingforprovider;
    }

    public String getP_vehicle_id() {
        return p_vehicle_id;
    }

    public void setP_vehicle_id(String p_vehicle_id) {
        this.p_vehicle_id = p_vehicle_id;
    }

    public String getP_assign_to() {
        return p_assign_to;
    }

    public void setP_assign_to(String p_assign_to) {
        this.p_assign_to = p_assign_to;
    }

    public String getShare_reason() {
        return share_reason;
    }

    public void setShare_reason(String share_reason) {
        this.share_reason = share_reason;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getClosing_dt() {
        return closing_dt;
    }

    public void setClosing_dt(String closing_dt) {
        this.closing_dt = closing_dt;
    }

    public String getStarting_dt() {
        return starting_dt;
    }

    public void setStarting_dt(String starting_dt) {
        this.starting_dt = starting_dt;
    }

    public Double getCommission() {
        return commission;
    }

    public void setCommission(Double commission) {
        this.commission = commission;
    }

    public String getDuty_slip_imgurl() {
        return duty_slip_imgurl;
    }

    public void setDuty_slip_imgurl(String duty_slip_imgurl) {
        this.duty_slip_imgurl = duty_slip_imgurl;
    }


    public String getPlongitude() {
        return plongitude;
    }

    public void setPlongitude(String plongitude) {
        this.plongitude = plongitude;
    }

    public String getPlatitude() {
        return platitude;
    }

    public void setPlatitude(String platitude) {
        this.platitude = platitude;
    }

    public String getDlatitude() {
        return dlatitude;
    }

    public void setDlatitude(String dlatitude) {
        this.dlatitude = dlatitude;
    }

    public String getDlongitude() {
        return dlongitude;
    }

    public void setDlongitude(String dlongitude) {
        this.dlongitude = dlongitude;
    }

    public String getCancel_time() {
        return cancel_time;
    }

    public void setCancel_time(String cancel_time) {
        this.cancel_time = cancel_time;
    }

    public String getDispute_time() {
        return dispute_time;
    }

    public void setDispute_time(String dispute_time) {
        this.dispute_time = dispute_time;
    }

    public String getShare_time() {
        return share_time;
    }

    public void setShare_time(String share_time) {
        this.share_time = share_time;
    }

    public String getSwap_time() {
        return swap_time;
    }

    public void setSwap_time(String swap_time) {
        this.swap_time = swap_time;
    }

    public String getRating_pending_time() {
        return rating_pending_time;
    }

    public void setRating_pending_time(String rating_pending_time) {
        this.rating_pending_time = rating_pending_time;
    }

    public String getPackage_rate() {
        return package_rate;
    }

    public void setPackage_rate(String package_rate) {
        this.package_rate = package_rate;
    }

    public String getVech_owner_id() {
        return vech_owner_id;
    }

    public void setVech_owner_id(String vech_owner_id) {
        this.vech_owner_id = vech_owner_id;
    }

    public Double getPaya_commission() {
        return paya_commission;
    }

    public void setPaya_commission(Double paya_commission) {
        this.paya_commission = paya_commission;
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

    public Double getAmount_paid() {
        return amount_paid;
    }

    public void setAmount_paid(Double amount_paid) {
        this.amount_paid = amount_paid;
    }

    public Double getTo_be_paid() {
        return to_be_paid;
    }

    public void setTo_be_paid(Double to_be_paid) {
        this.to_be_paid = to_be_paid;
    }

    public Integer getActual_running_km() {
        return actual_running_km;
    }

    public void setActual_running_km(Integer actual_running_km) {
        this.actual_running_km = actual_running_km;
    }

    public Integer getRem_km() {
        return rem_km;
    }

    public void setRem_km(Integer rem_km) {
        this.rem_km = rem_km;
    }

    public String getDiscout_coupon() {
        return discout_coupon;
    }

    public void setDiscout_coupon(String discout_coupon) {
        this.discout_coupon = discout_coupon;
    }

    public Double getPaya_conv_fees() {
        return paya_conv_fees;
    }

    public void setPaya_conv_fees(Double paya_conv_fees) {
        this.paya_conv_fees = paya_conv_fees;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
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

    public Double getTotal_gst() {
        return total_gst;
    }

    public void setTotal_gst(Double total_gst) {
        this.total_gst = total_gst;
    }

    public Integer getPckg_hr() {
        return pckg_hr;
    }

    public void setPckg_hr(Integer pckg_hr) {
        this.pckg_hr = pckg_hr;
    }

    public Double getConv_vonwer() {
        return conv_vonwer;
    }

    public void setConv_vonwer(Double conv_vonwer) {
        this.conv_vonwer = conv_vonwer;
    }

    public Double getBill_amount() {
        return bill_amount;
    }

    public void setBill_amount(Double bill_amount) {
        this.bill_amount = bill_amount;
    }

    public Double getYour_erning() {
        return your_erning;
    }

    public void setYour_erning(Double your_erning) {
        this.your_erning = your_erning;
    }

    public Double getSettment_amount() {
        return settment_amount;
    }

    public void setSettment_amount(Double settment_amount) {
        this.settment_amount = settment_amount;
    }

    /**
     * It returns the nested object created along with this request, so setting fields on it
     * changes what is serialized under point_to_point.
     */
    public PointtoPointTripRequest getPointtoPointTripRequest() {
        return pointtoPointTripRequest;
    }

    public void setPointtoPointTripRequest(PointtoPointTripRequest pointtoPointTripRequest) {
        this.pointtoPointTripRequest = pointtoPointTripRequest;
    }

    /**
     * It returns a primitive, so callers need no null check here, unlike with getCommission.
     */
    public double getCom_per() {
        return com_per;
    }

    public void setCom_per(double com_per) {
        this.com_per = com_per;
    }

    public double getDiscout_amt() {
        return discout_amt;
    }

    public void setDiscout_amt(double discout_amt) {
        this.discout_amt = discout_amt;
    }

    public Integer getDiscout_per() {
        return discout_per;
    }

    public void setDiscout_per(Integer discout_per) {
        this.discout_per = discout_per;
    }

    public double getTrip_fare() {
        return trip_fare;
    }

    public void setTrip_fare(double trip_fare) {
        this.trip_fare = trip_fare;
    }

    public String getVehicle_of() {
        return vehicle_of;
    }

    public void setVehicle_of(String vehicle_of) {
        this.vehicle_of = vehicle_of;
    }

    public String getTrip_status() {
        return trip_status;
    }

    public void setTrip_status(String trip_status) {
        this.trip_status = trip_status;
    }

    public String getDeparture_time_iso() {
        return departure_time_iso;
    }

    public void setDeparture_time_iso(String departure_time_iso) {
        this.departure_time_iso = departure_time_iso;
    }

    /**
     * These accessor names drop the underscore used by the trip_name field and its JSON key. Gson
     * maps by field, not by these methods.
     */
    public String getTripName() {
        return trip_name;
    }

    public void setTripName(String trip_name) {
        this.trip_name = trip_name;
    }

    public String getSchedule_trip() {
        return schedule_trip;
    }

    public void setSchedule_trip(String schedule_trip) {
        this.schedule_trip = schedule_trip;
    }



    public Boolean getFrom_lead() {
        return from_lead;
    }

    public void setFrom_lead(Boolean from_lead) {
        this.from_lead = from_lead;
    }

    /**
     * This class has no setter for it, so its value comes from deserialized JSON. getSel_trip_type
     * falls back to trip_type when it is absent.
     */
    @Expose
    @SerializedName("sel_trip_type")
    private String sel_trip_type;

    /**
     * gst_amount and card_charges have setters but no getters here. Once set, their values are
     * read back out through serialization.
     */
    @Expose
    @SerializedName("gst_amount")
    private Double gst_amount;

    @Expose
    @SerializedName("card_charges")
    private Double card_charges;

    /**
     * It has a getter but no setter, so its value arrives from the JSON key updateAction. It is
     * null when that key is absent.
     */
    @Expose
    @SerializedName("updateAction")
    private UpdateAction updateAction;

    /** The trip type the booking screen selected: a server-given one, else the one set on this request. */
    public String getSel_trip_type() {
        // For example, if the JSON carried only trip_type, this returns that value. If neither
        // field was set, it returns null.
        return sel_trip_type != null ? sel_trip_type : trip_type;
    }

    public void setGst_amount(Double gst_amount) {
        this.gst_amount = gst_amount;
    }

    public void setCard_charges(Double card_charges) {
        this.card_charges = card_charges;
    }

    public UpdateAction getUpdateAction() {
        return updateAction;
    }
}
