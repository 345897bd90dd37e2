/*
 * Carries one trip's booking, pricing, location, rating, payment and assignment data as a
 * Serializable bean whose fields Gson maps to the JSON keys in @SerializedName. Accessors only
 * read or write a field; nothing is computed or checked. Getters of list and location fields
 * return the stored reference, so changes made through them alter this object. Kilometres, rates
 * and counts are kept as strings, while ratings and commission are Integer. Gson builds instances
 * through the no-argument constructor, so the defaults set in field initializers remain for any
 * key the parsed JSON lacks.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.trip.PickupLocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OfferAgainTrip implements Serializable {
    public String getTrip_status() {
        return trip_status;
    }

    public void setTrip_status(String trip_status) {
        this.trip_status = trip_status;
    }


    /**
     * No initializer, so trip_status is null until it is set or parsed.
     */
    @Expose
    @SerializedName("trip_status")
    private String trip_status;

    @Expose
    @SerializedName("starting_dt")
    private String starting_dt;

    @Expose
    @SerializedName("closing_dt")
    private String closing_dt;

    /**
     * Defaults to an empty string rather than null. An explicit JSON null or a null passed to the
     * setter still replaces it.
     */
    @Expose
    @SerializedName("cancel_reason")
    private String cancel_reason ="";

    @Expose
    @SerializedName("share_reason")
    private String share_reason = "";

    /**
     * Odometer readings are held as text defaulting to "0". Parsing them into numbers is left to
     * the code that reads them.
     */
    @Expose
    @SerializedName("starting_km")
    private String starting_km = "0";
    @Expose
    @SerializedName("closing_km")
    private String closing_km = "0";
    /**
     * Returns the stored PickupLocation itself, so editing it changes this trip's drop location.
     */
    public PickupLocation getDrop_location() {
        return drop_location;
    }
    /**
     * Ratings are Integer with a default of 0. An explicit JSON null replaces that default, and
     * auto-unboxing the result then throws NullPointerException.
     */
    @Expose
    @SerializedName("rating_driver")
    private Integer rating_driver = 0;
    @Expose
    @SerializedName("rating_vehicle")
    private Integer rating_vehicle = 0;
    /**
     * Returns the live list, not a copy.
     */
    public List<String> getDestinationList() {
        return destinationList;
    }

    public void setDestinationList(List<String> destinationList) {
        this.destinationList = destinationList;
    }

    /**
     * Read from the JSON key "destination", while the field named destination below uses
     * "ListDestination". Gson rejects a class in which two fields share a key, so the two keys
     * must stay distinct.
     */
    @Expose
    @SerializedName("destination")
    private List<String> destinationList = new ArrayList<>();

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

    @Expose
    @SerializedName("vehicle_id")
    private String vehicle_id;
    @Expose
    @SerializedName("vehicle_type")
    private String vehicle_type;

    public String getPackage_rate() {
        return package_rate;
    }

    public void setPackage_rate(String package_rate) {
        this.package_rate = package_rate;
    }

    /**
     * The JSON key is "packages", not "package_rate", and the value is null by default.
     */
    @Expose
    @SerializedName("packages")
    private String package_rate = null;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Expose
    @SerializedName("source")
    private String source;

    @Expose
    @SerializedName("distance_km")
    private String distance_km;

    /**
     * The day difference is kept as text and has no default.
     */
    @Expose
    @SerializedName("day_diff")
    private String day_diff;

    @Expose
    @SerializedName("from_city")
    private String from_city;

    @Expose
    @SerializedName("to_city")
    private String to_city;


    @Expose
    @SerializedName("departure")
    private String departure = null;


    /**
     * A list of TypeEntity read from "ListDestination". It starts as an empty list, so it is
     * non-null unless set or parsed to null.
     */
    @Expose
    @SerializedName("ListDestination")
    private List<TypeEntity> destination = new ArrayList<TypeEntity>();

    public String getPickup_time() {
        return pickup_time;
    }

    public void setPickup_time(String pickup_time) {
        this.pickup_time = pickup_time;
    }

    @Expose
    @SerializedName("pickup_time")
    private String pickup_time;
    /**
     * The hourly rate is text defaulting to "0"; its setter follows shortly, while its getter sits
     * much lower in the class.
     */
    @Expose
    @SerializedName("per_hour")
    private String per_hour = "0";
    @Expose
    @SerializedName("package_name")
    private String package_name;

    public void setPer_hour(String per_hour) {
        this.per_hour = per_hour;
    }

    @Expose
    @SerializedName("trip")
    private String trip = null;

    @Expose
    @SerializedName("_id")
    private String _id = null;

    @Expose
    @SerializedName("owner_id")
    private String owner_id = null;

    @Expose
    @SerializedName("paya_id")
    private String paya_id = null;


    @Expose
    @SerializedName("travel_date")
    private String travel_date = null;


    /**
     * Defaults to "1" as text when the JSON carries no count.
     */
    @Expose
    @SerializedName("number_of_vehicles")
    private String number_of_vehicles = "1";

    /**
     * The default is the toString text of PayaConstants.BOOKING_TYPE.PACKAGE, so any equality
     * check against it needs that same text.
     */
    @Expose
    @SerializedName("booking_type")
    private String booking_type = PayaConstants.BOOKING_TYPE.PACKAGE.toString();

    /**
     * Gson calls this no-argument constructor when it creates an instance. The field initializers
     * therefore run before JSON values are written, and they survive for any key the JSON lacks.
     */
    public OfferAgainTrip() {
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    /**
     * Defaults to the toString text of PayaConstants.PAYMENT_SOURCE.CASH.
     */
    @Expose
    @SerializedName("payment_source")
    private String payment_source = PayaConstants.PAYMENT_SOURCE.CASH.toString();

    public String getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    /**
     * The default also comes from the PAYMENT_SOURCE constants, here its CUSTOMER value.
     */
    @Expose
    @SerializedName("payment_mode")
    private String payment_mode = PayaConstants.PAYMENT_SOURCE.CUSTOMER.toString();

    /**
     * No default, so commission is null until set or parsed; unboxing it to int before then throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("commission")
    private Integer commission;

    @Expose
    @SerializedName("per_km_rate")
    private String per_km_rate = "0";

    /**
     * pickup_location starts null, while drop_location below starts as a new PickupLocation. Code
     * reading the pickup needs a null check that the drop only needs once null has been set into
     * it.
     */
    @Expose
    @SerializedName("pickup_location")
    private PickupLocation pickup_location;
    public void setDrop_location(PickupLocation drop_location) {
        this.drop_location = drop_location;
    }

    @Expose
    @SerializedName("drop_location")
    private PickupLocation drop_location = new PickupLocation();


    /**
     * compliments and comments both default to the text "0" rather than to empty strings.
     */
    @Expose
    @SerializedName("compliments")
    private String compliments = "0";

    @Expose
    @SerializedName("comments")
    private String comments = "0";

    @Expose
    @SerializedName("return_time")
    private String return_time;

    @Expose
    @SerializedName("created_at")
    private String created_at;

    @Expose
    @SerializedName("updated_at")
    private String updated_at;

    /**
     * Defaults to 0; the same null-unboxing caveat as the other ratings applies.
     */
    @Expose
    @SerializedName("ratingforprovider")
    private Integer ratingforprovider = 0;

    @Expose
    @SerializedName("customer_name")
    private String customer_name;

    @Expose
    @SerializedName("customer_ph")
    private String customer_ph;

    @Expose
    @SerializedName("assign_to")
    private String assign_to;

    @Expose
    @SerializedName("driver_id")
    private String driver_id;

    @Expose
    @SerializedName("tripotp")
    private String tripotp;

    /**
     * The JSON key is "dutyslipimgurl" without underscores, and the default is an empty string.
     */
    @Expose
    @SerializedName("dutyslipimgurl")
    private String duty_slip_imgurl = "";

    /**
     * A single TypeEntity, null by default, kept apart from both destination lists.
     */
    @Expose
    @SerializedName("singleDestination")
    private TypeEntity singleDestination;

    /**
     * The longitude and latitude values are all kept as text and are null until set. Each must be
     * null-checked and parsed before use as a number.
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

    @Expose
    @SerializedName("vehicle_model")
    private String vehicle_model;

    public TypeEntity getSingleDestination() {
        return singleDestination;
    }

    public void setSingleDestination(TypeEntity singleDestination) {
        this.singleDestination = singleDestination;
    }

    /**
     * Returns the live list behind "ListDestination", not a copy.
     */
    public List<TypeEntity> getDestination() {
        return destination;
    }

    public void setDestination(List<TypeEntity> destination) {
        this.destination = destination;
    }

    public String getTrip() {
        return trip;
    }

    public void setTrip(String trip) {
        this.trip = trip;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getPaya_id() {
        return paya_id;
    }

    public void setPaya_id(String paya_id) {
        this.paya_id = paya_id;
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

    /**
     * May return null, because commission has no initializer.
     */
    public Integer getCommission() {
        return commission;
    }

    public void setCommission(Integer commission) {
        this.commission = commission;
    }


    public String getBooking_type() {
        return booking_type;
    }

    public void setBooking_type(String booking_type) {
        this.booking_type = booking_type;
    }

    public String getTrip_type() {
        return trip_type;
    }

    public void setTrip_type(String trip_type) {
        this.trip_type = trip_type;
    }

    /**
     * trip_type has no default and is null until set or parsed.
     */
    @Expose
    @SerializedName("trip_type")
    private String trip_type;

    public PickupLocation getPickup_location() {
        return pickup_location;
    }

    public void setPickup_location(PickupLocation pickup_location) {
        this.pickup_location = pickup_location;
    }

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

    /**
     * return_date has no default and is null until set or parsed.
     */
    @Expose
    @SerializedName("return_date")
    private String return_date;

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

    public String getPer_hour() {
        return per_hour;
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

    public String getDay_diff() {
        return day_diff;
    }

    public void setDay_diff(String day_diff) {
        this.day_diff = day_diff;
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


    public String getAssign_to() {
        return assign_to;
    }

    public void setAssign_to(String assign_to) {
        this.assign_to = assign_to;
    }

    public String getShare_reason() {
        return share_reason;
    }
    public void setShare_reason(String share_reason) {
        this.share_reason = share_reason;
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
}
