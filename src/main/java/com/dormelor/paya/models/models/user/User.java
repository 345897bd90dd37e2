/*
 * Holds a user record bound to JSON keys through Gson, mapping every key RootData maps except
 * owner_id, plus provider_rating, location, favrioutesdrop, two notification flags and an
 * unannotated trip list. Data arrives by Gson deserialisation or the setters and leaves through
 * getters that return the stored references directly. Field declarations are scattered among the
 * accessors, but Gson binds by field and annotation, not by position, so their order does not
 * affect mapping. Fields with initializers keep those values when their key is missing from the
 * JSON.
 */
package com.dormelor.paya.models.models.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dormelor.paya.models.models.AddressListModel;
import com.dormelor.paya.models.models.vehicle.Getvehicletrip;
import com.dormelor.paya.models.models.vehicle.Vehicle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class User implements Serializable {
    @Expose
    @SerializedName("_id")
    private String id;
    @Expose
    @SerializedName("mobile_number")
    private String mobileNumber;
    @Expose
    @SerializedName("type")
    private String userType;
    @Expose
    @SerializedName("notification_id")
    private String notificationid;
    @Expose
    @SerializedName("device_id")
    private String deviceId;
    @Expose
    @SerializedName("track_interval")
    private String track_interval;
    @Expose
    @SerializedName("comment")
    private String comment;
    @Expose
    @SerializedName("active")
    private String active;
    @Expose
    @SerializedName("wallet_bal")
    private Double wallet_bal = 0.0;
    @Expose
    @SerializedName("favrioutespick")
    private List<AddressListModel> addressListModel = new ArrayList<>();
    @Expose
    @SerializedName("rating")
    private Double rating = 0.0;
    @Expose
    @SerializedName("swip_share")
    private Integer swip_share = 0;
    /**
     * No default, unlike rating above, so getProvider_rating returns null when the key is absent.
     */
    @Expose
    @SerializedName("provider_rating")
    private Double provider_rating;
    @Expose
    @SerializedName("referby")
    private String referby = "";
    @Expose
    @SerializedName("offer_id")
    private String offer_id;
    /**
     * Defaults to an empty string here, whereas RootData leaves vehicle_id null, so code moving
     * values between the two classes may meet either.
     */
    @Expose
    @SerializedName("vehicle_id")
    private String vehicleid = "";
    @Expose
    @SerializedName("runningtrip_id")
    private String runningtrip_id = "";

    @Expose
    @SerializedName("last_lat")
    private Double last_lat = 0.0;
    @Expose
    @SerializedName("last_long")
    private Double last_long = 0.0;
    /**
     * The location key arrives as a JSON array of numbers; its size and element order are not
     * checked here, and it starts empty.
     */
    @Expose
    @SerializedName("location")
    private List<Double> curr_loc = new ArrayList<>();
    /**
     * Primitive boolean, so it can never be null; a missing key leaves it false.
     */
    @Expose
    @SerializedName("get_notification")
    private boolean get_notification = false;
    /**
     * Also primitive, but a missing key leaves it true, the opposite default of get_notification.
     */
    @Expose
    @SerializedName("taxi_mandi_notif")
    private boolean taxi_mandi_notif = true;

    /**
     * Reads the favrioutesdrop list declared below; the getter works the same whatever order the
     * declarations appear in.
     */
    public List<String> getFavrioutesListDrop() {
        return favrioutesListDrop;
    }

    public void setFavrioutesListDrop(List<String> favrioutesListDrop) {
        this.favrioutesListDrop = favrioutesListDrop;
    }

    /**
     * Holds plain strings, unlike the AddressListModel entries that favrioutespick fills, and
     * starts empty.
     */
    @Expose
    @SerializedName("favrioutesdrop")
    private List<String> favrioutesListDrop = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    /**
     * Second accessor for the same field as getMobileNumber; both always return the same value.
     */
    public String getMobile() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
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

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public String getVehicleID() {
        return vehicleid;
    }

    public void setVehicleID(String vehicleid) {
        this.vehicleid = vehicleid;
    }

    public ArrayList<Vehicle> getVehicledetails() {
        return vehicledetails;
    }

    public void setVehicledetails(ArrayList<Vehicle> vehicledetails) {
        this.vehicledetails = vehicledetails;
    }

    public String getNotificationId() {
        return notificationid;
    }

    public void setNotificationId(String notificationid) {
        this.notificationid = notificationid;
    }

    public Double getWallet_bal() {
        return wallet_bal;
    }

    public void setWallet_bal(Double wallet_bal) {
        this.wallet_bal = wallet_bal;
    }

    @Expose
    @SerializedName("profile")
    private Profile profile;
    @Expose
    @SerializedName("created_at")
    private String created_at;
    @Expose
    @SerializedName("updated_at")
    private String updated_at;

    /**
     * Not annotated: a Gson that honours only exposed fields never fills it, otherwise it maps to
     * the key vehicledetails; it stays null until set.
     */
    private ArrayList<Vehicle> vehicledetails;

    public List<Getvehicletrip> getGetvehicletrip() {
        return getvehicletrip;
    }

    public void setGetvehicletrip(List<Getvehicletrip> getvehicletrip) {
        this.getvehicletrip = getvehicletrip;
    }

     /**
      * Also unannotated, so under an expose-only Gson it keeps its empty list; otherwise Gson uses
      * the key getvehicletrip.
      */
     private List<Getvehicletrip> getvehicletrip = new ArrayList<>();

    public List<AddressListModel> getAddressListModel() {
        return addressListModel;
    }

    public void setAddressListModel(List<AddressListModel> addressListModel) {
        this.addressListModel = addressListModel;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Double getRating() {
        return rating;
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }

    public Integer getSwip_share() {
        return swip_share;
    }

    public void setSwip_share(Integer swip_share) {
        this.swip_share = swip_share;
    }

    public Double getProvider_rating() {
        return provider_rating;
    }

    public void setProvider_rating(Double provider_rating) {
        this.provider_rating = provider_rating;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getReferby() {
        return referby;
    }

    public void setReferby(String referby) {
        this.referby = referby;
    }

    public String getOffer_id() {
        return offer_id;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    @Expose
    @SerializedName("favorite_group")
    private List<String> favorite_group = new ArrayList<>();

    public List<String> getFavorite_group() {
        return favorite_group;
    }

    public void setFavorite_group(List<String> favorite_group) {
        this.favorite_group = favorite_group;
    }

    public String getRunningtrip_id() {
        return runningtrip_id;
    }

    public void setRunningtrip_id(String runningtrip_id) {
        this.runningtrip_id = runningtrip_id;
    }

    public Double getLast_lat() {
        return last_lat;
    }

    public void setLast_lat(Double last_lat) {
        this.last_lat = last_lat;
    }

    public Double getLast_long() {
        return last_long;
    }

    public void setLast_long(Double last_long) {
        this.last_long = last_long;
    }

    public String getTrack_interval() {
        return track_interval;
    }

    public void setTrack_interval(String track_interval) {
        this.track_interval = track_interval;
    }

    /**
     * Returns the live list, not a copy, so edits by the caller change this user's stored
     * location.
     */
    public List<Double> getCurr_loc() {
        return curr_loc;
    }

    public void setCurr_loc(List<Double> curr_loc) {
        this.curr_loc = curr_loc;
    }

    /**
     * Public, unannotated and without accessors, so it is read and written directly; it defaults
     * to false and is skipped by a Gson that serialises only exposed fields.
     */
    public boolean isPremium;

    public boolean isGet_notification() {
        return get_notification;
    }

    public void setGet_notification(boolean get_notification) {
        this.get_notification = get_notification;
    }

    public boolean isTaxi_mandi_notif() {
        return taxi_mandi_notif;
    }

    public void setTaxi_mandi_notif(boolean taxi_mandi_notif) {
        this.taxi_mandi_notif = taxi_mandi_notif;
    }
}
