/*
 * Holds one user record as read from or written to JSON through Gson, each annotated field bound
 * to the key named in its SerializedName. Callers fill it by deserialising a response or by the
 * setters, and read it back through getters that hand out the stored references directly. Several
 * fields start with non-null defaults, so a key missing from the JSON leaves zero, an empty string
 * or an empty list in place of null.
 */
package com.dormelor.paya.models.models.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dormelor.paya.models.models.AddressListModel;
import com.dormelor.paya.models.models.vehicle.Vehicle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every field except vehicledetails carries Expose, which matters when the Gson instance is built
 * to skip unexposed fields.
 */
public class RootData implements Serializable {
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
    /**
     * Defaults to 0.0 so getWallet_bal returns a number when the key is absent, though
     * setWallet_bal(null) can still make it null.
     */
    @Expose
    @SerializedName("wallet_bal")
    private Double wallet_bal = 0.0;
    /**
     * Filled from the JSON key favrioutespick; it starts as an empty list, so callers can iterate
     * it even when the response lacks that key.
     */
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
     * Empty string in place of null when the response has no referby key.
     */
    @Expose
    @SerializedName("referby")
    private String referby = "";
    @Expose
    @SerializedName("offer_id")
    private String offer_id;
    @Expose
    @SerializedName("favorite_group")
    private List<String> favorite_group = new ArrayList<>();
    @Expose
    @SerializedName("vehicle_id")
    private String vehicleid;
    @Expose
    @SerializedName("owner_id")
    private String owner_id;
    /**
     * Starts as an empty string, so a test for no running trip should check for empty as well as
     * null, since the setter can still store null.
     */
    @Expose
    @SerializedName("runningtrip_id")
    private String runningtrip_id = "";

    /**
     * Both coordinates default to 0.0, so a user with no stored position reads as (0.0, 0.0) and
     * not null; the pair comes from two separate keys.
     */
    @Expose
    @SerializedName("last_lat")
    private Double last_lat = 0.0;
    @Expose
    @SerializedName("last_long")
    private Double last_long = 0.0;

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
     * Has neither Expose nor SerializedName: a Gson built with
     * excludeFieldsWithoutExposeAnnotation skips it both ways, otherwise it maps to the key
     * vehicledetails; it has no initializer and stays null until set.
     */
    private ArrayList<Vehicle> vehicledetails;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobileNumber() {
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

    /**
     * Reads the field bound to vehicle_id; unlike several other fields it has no default, so it is
     * null when the key is absent.
     */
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

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes to it show up in this object.
     */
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

    /**
     * The interval is kept as text; a caller needing a number must parse it and handle null, as
     * the field has no default.
     */
    public String getTrack_interval() {
        return track_interval;
    }

    public void setTrack_interval(String track_interval) {
        this.track_interval = track_interval;
    }
}
