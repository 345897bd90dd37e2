/*
 * Holds one vehicle record read from or written to JSON through Gson, with each @SerializedName
 * giving the JSON key for its field and paired getters and setters exposing the values. Gson
 * builds the object with the implicit no-arg constructor, so keys missing from the JSON leave the
 * defaults in place. The lists start empty, the three trip flags start at false and rating starts
 * at 0.0, so those read as empty or zero rather than null. vehicleCompanyId is transient and lives
 * only in memory. The user and trip lists carry no annotations, so whether JSON fills them depends
 * on how the Gson instance is configured.
 */
package com.dormelor.paya.models.models.vehicle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dormelor.paya.models.CarRateCityWise;
import com.dormelor.paya.models.models.common.ImageId;
import com.dormelor.paya.models.models.user.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A POJO class for mapping JSON objects.
 */
public class VehicleNotification implements Serializable {

    @SerializedName("_id")
    @Expose
    private String _id;
    @SerializedName("vehicle_number")
    @Expose
    private String vehicleNumber;
    @SerializedName("vehicle_type")
    @Expose
    private String vehicleType;
    @SerializedName("vehicle_model")
    @Expose
    private String vehicleModel;
    @SerializedName("model_year")
    @Expose
    private String modelYear;
    @SerializedName("insurance_expiry")
    @Expose
    private String insuranceExpiry = null;
    /**
     * Starts as an empty ArrayList, so getFacilities returns an empty list rather than null when
     * nothing was read or set; addFacilities clears and refills this same instance.
     */
    @SerializedName("facilities")
    @Expose
    private List<String> facilities = new ArrayList<>();

    /**
     * Read from the JSON key priority_city, not cities; the per-city rates are held separately in
     * cities_rate under priority_city_rate.
     */
    @SerializedName("priority_city")
    @Expose
    private List<String> cities = new ArrayList<>();

    @SerializedName("priority_city_rate")
    @Expose
    private List<CarRateCityWise> cities_rate = new ArrayList<>();
    @SerializedName("documents")
    @Expose
    private List<String> DocumentsId = new ArrayList<>();
    @SerializedName("owner_id")
    @Expose
    private String ownerId;
    @SerializedName("image")
    @Expose
    private ImageId image;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Unlike the trip flags, active has no default, so it stays null when the key is absent, and a
     * caller unboxing it to boolean would throw NullPointerException.
     */
    @SerializedName("active")
    @Expose
    private Boolean active;
    /**
     * transient keeps this value out of Gson input and output and out of Java serialization, so
     * after either round trip getVehicleCompanyId returns null until it is set again.
     */
    private transient String vehicleCompanyId;

    @SerializedName("base_city")
    @Expose
    private String base_city;

    /**
     * Defaults to 0.0, so a vehicle whose JSON lacks rating reads as 0.0 rather than null.
     */
    @SerializedName("rating")
    @Expose
    private Double rating = 0.0;

    @SerializedName("comment")
    @Expose
    private String comment;

    @SerializedName("vownername")
    @Expose
    private String vownername;

    @SerializedName("fitnessupto")
    @Expose
    private String fitnessupto;

    @SerializedName("fueltype")
    @Expose
    private String fueltype;

    public ArrayList<User> getGetUserD() {
        return getUserD;
    }

    public void setGetUserD(ArrayList<User> getUserD) {
        this.getUserD = getUserD;
    }

    private ArrayList<User> getUserD;

    private ArrayList<User> getavailabilities;

    @SerializedName("outstation")
    @Expose
    private Boolean outstation = false;

    /**
     * The JSON key is localRental while the field and its accessors use local_rental; outstation,
     * localRental and oneWay all default to false.
     */
    @SerializedName("localRental")
    @Expose
    private Boolean local_rental = false;

    public Boolean getOutstation() {
        return outstation;
    }

    public void setOutstation(Boolean outstation) {
        this.outstation = outstation;
    }

    public Boolean getLocal_rental() {
        return local_rental;
    }

    public void setLocal_rental(Boolean local_rental) {
        this.local_rental = local_rental;
    }

    public Boolean getOne_way() {
        return one_way;
    }

    public void setOne_way(Boolean one_way) {
        this.one_way = one_way;
    }

    @SerializedName("oneWay")
    @Expose
    private Boolean one_way = false;

    public List<String> getCities() {
        return cities;
    }

    public void setCities(List<String> cities) {
        this.cities = cities;
    }


    public List<String> getDocumentsId() {
        return DocumentsId;
    }

    public void setDocumentsId(List<String> documentsId) {
        DocumentsId = documentsId;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public String getModelYear() {
        return modelYear;
    }

    public void setModelYear(String modelYear) {
        this.modelYear = modelYear;
    }

    public String getInsuranceExpiry() {
        return insuranceExpiry;
    }

    public void setInsuranceExpiry(String insuranceExpiry) {
        this.insuranceExpiry = insuranceExpiry;
    }


    public List<String> getFacilities() {
        return facilities;
    }

    public void setFacilities(List<String> facilities) {
        this.facilities = facilities;
    }

    /**
     * Replaces the contents of the existing list in place rather than swapping the reference, so
     * anyone holding the list from getFacilities sees the new entries. Entries follow the Set's
     * iteration order, and a null Set throws NullPointerException from addAll after the list has
     * already been cleared.
     */
    public void addFacilities(Set<String> facilities) {
        this.facilities.clear();
        this.facilities.addAll(facilities);
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public ImageId getImage() {
        return image;
    }

    public void setImage(ImageId image) {
        this.image = image;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public String getVehicleCompanyId() {
        return vehicleCompanyId;
    }

    public void setVehicleCompanyId(String vehicleCompanyId) {
        this.vehicleCompanyId = vehicleCompanyId;
    }

    public String getBase_city() {
        return base_city;
    }

    public void setBase_city(String base_city) {
        this.base_city = base_city;
    }

    public ArrayList<User> getGetavailabilities() {
        return getavailabilities;
    }

    public void setGetavailabilities(ArrayList<User> getavailabilities) {
        this.getavailabilities = getavailabilities;
    }

    public List<Getvehicletrip> getGetvehicletrip() {
        return getvehicletrip;
    }

    public void setGetvehicletrip(List<Getvehicletrip> getvehicletrip) {
        this.getvehicletrip = getvehicletrip;
    }

    private List<Getvehicletrip> getvehicletrip = new ArrayList<>();


    public Double getRating() {
        return rating;
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getVownername() {
        return vownername;
    }

    public void setVownername(String vownername) {
        this.vownername = vownername;
    }

    public String getFitnessupto() {
        return fitnessupto;
    }

    public void setFitnessupto(String fitnessupto) {
        this.fitnessupto = fitnessupto;
    }

    public String getFueltype() {
        return fueltype;
    }

    public void setFueltype(String fueltype) {
        this.fueltype = fueltype;
    }

    public List<CarRateCityWise> getCities_rate() {
        return cities_rate;
    }

    public void setCities_rate(List<CarRateCityWise> cities_rate) {
        this.cities_rate = cities_rate;
    }
}
