/*
 * Describes one trip booked against a vehicle as a flat, Gson-mapped, Java-serializable record.
 * Each field binds to a JSON key through @SerializedName and is read or replaced through a plain
 * getter and setter with no checks. Counts, rates, kilometre readings and ratings are all held as
 * strings, so any arithmetic happens in callers after parsing. Field initializers supply defaults,
 * and Gson keeps them through the implicit no-arg constructor whenever a key is absent from the
 * JSON. The fields in this file are declared both before and after the accessors that use them.
 */
package com.dormelor.paya.models.models.vehicle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.trip.PickupLocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Getvehicletrip implements Serializable {
    @Expose
    @SerializedName("trip_status")
    private String trip_status;

    public String getTrip_status() {
        return trip_status;
    }

    public void setTrip_status(String trip_status) {
        this.trip_status = trip_status;
    }

    /**
     * Non-null on a new object because drop_location starts as an empty PickupLocation, unlike
     * getPickup_location, which returns null until set or filled from JSON.
     */
    public PickupLocation getDrop_location() {
        return drop_location;
    }

    /**
     * Returns the live String list stored under the JSON key "destination"; this is different data
     * from getDestination, which returns the TypeEntity list stored under "ListDestination".
     */
    public List<String> getDestinationList() {
        return destinationList;
    }

    public void setDestinationList(List<String> destinationList) {
        this.destinationList = destinationList;
    }

    @Expose
    @SerializedName("vehicle_id")
    private String vehicle_id;
    @Expose
    @SerializedName("vehicle_type")
    private String vehicle_type;
    /**
     * A single TypeEntity kept apart from the destination lists; nothing in this class keeps it in
     * step with them.
     */
    @Expose
    @SerializedName("singleDestination")
    private TypeEntity singleDestination;
    /**
     * The Java name package_rate maps to the JSON key "packages". It starts as null, so Gson
     * leaves the key out of its output unless the Gson instance serializes nulls.
     */
    @Expose
    @SerializedName("packages")
    private String package_rate = null;
    @Expose
    @SerializedName("source")
    private String source;
    /**
     * The naming crosses over here: the field called destination reads and writes
     * "ListDestination", while the JSON key "destination" belongs to destinationList on the next
     * field.
     */
    @Expose
    @SerializedName("ListDestination")
    private List<TypeEntity> destination = new ArrayList<>();
    @Expose
    @SerializedName("destination")
    private List<String> destinationList = new ArrayList<>();
    @Expose
    @SerializedName("pickup_time")
    private String pickup_time;
    @Expose
    @SerializedName("trip")
    private String trip;
    /**
     * _id, owner_id and paya_id start as explicit null, which behaves exactly like leaving them
     * unset.
     */
    @Expose
    @SerializedName("_id")
    private String _id = null;
    @Expose
    @SerializedName("owner_id")
    private String owner_id = null;
    @Expose
    @SerializedName("paya_id")
    private String paya_id = null;
    /**
     * No default, so this stays null until it is set or read from JSON; code that dereferences it
     * must check first.
     */
    @Expose
    @SerializedName("pickup_location")
    private PickupLocation pickup_location;
    @Expose
    @SerializedName("travel_date")
    private String travel_date = null;
    @Expose
    @SerializedName("return_date")
    private String return_date = null;
    @Expose
    @SerializedName("return_time")
    private String return_time;
    /**
     * The default "1" is a string, as are the "0" defaults on the rate, kilometre and rating
     * fields below, so callers must parse them before counting or comparing. A non-numeric value
     * from the server only fails at that parse.
     */
    @Expose
    @SerializedName("number_of_vehicles")
    private String number_of_vehicles = "1";
    /**
     * Takes the text of the BOOKING_TYPE.PACKAGE constant at construction time; Gson's reflective
     * read keeps it when the JSON has no "booking_type" key.
     */
    @Expose
    @SerializedName("booking_type")
    private String booking_type = PayaConstants.BOOKING_TYPE.PACKAGE.toString();
    @Expose
    @SerializedName("trip_type")
    private String trip_type;
    /**
     * payment_source and payment_mode both take their defaults from constants under
     * PAYMENT_SOURCE, CASH and CUSTOMER respectively.
     */
    @Expose
    @SerializedName("payment_source")
    private String payment_source = PayaConstants.PAYMENT_SOURCE.CASH.toString();
    @Expose
    @SerializedName("payment_mode")
    private String payment_mode = PayaConstants.PAYMENT_SOURCE.CUSTOMER.toString();
    @Expose
    @SerializedName("commission")
    private String commission = "0";
    @Expose
    @SerializedName("created_at")
    private String created_at;
    @Expose
    @SerializedName("updated_at")
    private String updated_at;
    /**
     * per_km_rate and per_hour default to "0", so an unset rate reads as zero, not null, once
     * parsed.
     */
    @Expose
    @SerializedName("per_km_rate")
    private String per_km_rate = "0";
    @Expose
    @SerializedName("departure")
    private String departure = null;
    @Expose
    @SerializedName("per_hour")
    private String per_hour = "0";
    @Expose
    @SerializedName("package_name")
    private String package_name;
    @Expose
    @SerializedName("distance_km")
    private String distance_km;
    @Expose
    @SerializedName("day_diff")
    private String day_diff;
    @Expose
    @SerializedName("drop_location")
    private PickupLocation drop_location = new PickupLocation();
    /**
     * Odometer readings as strings: starting_km and closing_km default to "0", so a distance such
     * as "1250" minus "1200" giving 50 needs both values parsed first.
     */
    @Expose
    @SerializedName("starting_km")
    private String starting_km = "0";
    @Expose
    @SerializedName("closing_km")
    private String closing_km = "0";
    /**
     * No default, so this is null until set or supplied by the JSON.
     */
    @Expose
    @SerializedName("tripotp")
    private String tripotp ;
    /**
     * Ratings default to "0", and comments and compliments also default to "0" rather than an
     * empty string, so a check for "no comment" must look for "0".
     */
    @Expose
    @SerializedName("rating_driver")
    private String rating_driver = "0";
    @Expose
    @SerializedName("rating_vehicle")
    private String rating_vehicle = "0";
    @Expose
    @SerializedName("compliments")
    private String compliments = "0";
    @Expose
    @SerializedName("comments")
    private String comments = "0";
    @Expose
    @SerializedName("ratingforprovider")
    private String ratingforprovider = "0";
    /**
     * customer_name and customer_ph have no defaults and stay null unless the JSON or a setter
     * fills them.
     */
    @Expose
    @SerializedName("customer_name")
    private String customer_name ;
    @Expose
    @SerializedName("customer_ph")
    private String customer_ph ;
    /**
     * Unlike FutureBookingModel, from_city and to_city have no empty-string default here and start
     * as null.
     */
    @Expose
    @SerializedName("from_city")
    private String from_city;
    @Expose
    @SerializedName("to_city")
    private String to_city;

    public PickupLocation getPickup_location() {
        return pickup_location;
    }

    public void setPickup_location(PickupLocation pickup_location) {
        this.pickup_location = pickup_location;
    }

    /**
     * Accepts null, which replaces the non-null default that getDrop_location otherwise returns.
     */
    public void setDrop_location(PickupLocation drop_location) {
        this.drop_location = drop_location;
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

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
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

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    /**
     * Reads vehicle_model, whose declaration comes after these accessors; its place in the class
     * does not affect access.
     */
    public String getVehicle_model() {
        return vehicle_model;
    }

    public void setVehicle_model(String vehicle_model) {
        this.vehicle_model = vehicle_model;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }


    /**
     * Null until set or read from the "vehicle_model" key.
     */
    @Expose
    @SerializedName("vehicle_model")
    private String vehicle_model;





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

    public String getRating_driver() {
        return rating_driver;
    }

    public void setRating_driver(String rating_driver) {
        this.rating_driver = rating_driver;
    }

    public String getRating_vehicle() {
        return rating_vehicle;
    }

    public void setRating_vehicle(String rating_vehicle) {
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

    public String getRatingforprovider() {
        return ratingforprovider;
    }

    public void setRatingforprovider(String ratingforprovider) {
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

    public String getPackage_rate() {
        return package_rate;
    }

    public void setPackage_rate(String package_rate) {
        this.package_rate = package_rate;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Returns the live TypeEntity list; after setDestination(null), this returns null instead of
     * the empty default list.
     */
    public List<TypeEntity> getDestination() {
        return destination;
    }

    public void setDestination(List<TypeEntity> destination) {
        this.destination = destination;
    }

    public TypeEntity getSingleDestination() {
        return singleDestination;
    }

    public void setSingleDestination(TypeEntity singleDestination) {
        this.singleDestination = singleDestination;
    }
    public String getPickup_time() {
        return pickup_time;
    }

    public void setPickup_time(String pickup_time) {
        this.pickup_time = pickup_time;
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

}
