/*
 * Represents a vehicle as a Gson-mapped, Java-serializable bean. It holds identity, registration
 * and document data, service flags, priority cities with per-city rates, and fare models for
 * outstation, local, point-to-point and allowance pricing. Most fields carry @Expose and
 * @SerializedName and travel as JSON. Several others lack @Expose and are skipped by a Gson
 * instance that requires it: the user and trip lists, the selection flag, and the duration,
 * distance and ETA strings. One transient id is skipped by Gson by default and by Java
 * serialization. Accessors read or replace fields directly; addFacilities is the one method that
 * changes a list in place.
 */
package com.dormelor.paya.models.models.vehicle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dormelor.paya.models.CarRateCityWise;
import com.dormelor.paya.models.models.LocalFareModel;
import com.dormelor.paya.models.models.OutstationModel;
import com.dormelor.paya.models.models.PointToPointFareModel;
import com.dormelor.paya.models.models.common.ImageId;
import com.dormelor.paya.models.models.user.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Vehicle implements Serializable {
    @Expose
    @SerializedName("_id")
    private String _id;
    /**
     * vehicleNumber, vehicleModel and modelYear start as "", so absent keys read as empty strings,
     * not null.
     */
    @Expose
    @SerializedName("vehicle_number")
    private String vehicleNumber = "";
    @Expose
    @SerializedName("vehicle_type")
    private String vehicleType;
    @Expose
    @SerializedName("vehicle_model")
    private String vehicleModel = "";
    @Expose
    @SerializedName("model_year")
    private String modelYear = "";
    /**
     * Held as a raw string and null by default; insurance_expiryiso is a separate field and is not
     * derived from this one.
     */
    @Expose
    @SerializedName("insurance_expiry")
    private String insuranceExpiry = null;
    @Expose
    @SerializedName("facilities")
    private List<String> facilities = new ArrayList<>();
    @Expose
    @SerializedName("owner_id")
    private String ownerId;
    /**
     * The capitalised field name maps to the JSON key "documents" and holds plain id strings.
     */
    @Expose
    @SerializedName("documents")
    private List<String> DocumentsId = new ArrayList<>();
    @Expose
    @SerializedName("image")
    private ImageId image;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    /**
     * transient keeps this out of Java serialization and, by default, out of Gson, so it is lost
     * when the object is written and read back.
     */
    private transient String vehicleCompanyId;
    /**
     * New objects start with the text "UNVERIFIED" until the JSON or setActive replaces it.
     */
    @Expose
    @SerializedName("active")
    private String active = "UNVERIFIED";
    /**
     * A list of doubles under the JSON key "location"; no element count or order is enforced here.
     */
    @Expose
    @SerializedName("location")
    private List<Double> curr_loc = new ArrayList<>();
    @Expose
    @SerializedName("current_city")
    private String current_city;
    @Expose
    @SerializedName("base_city")
    private String base_city;

    /**
     * The four service flags are boxed Booleans that default to false. An explicit JSON null or a
     * null passed to a setter makes the getter return null, and unboxing that null throws.
     */
    @Expose
    @SerializedName("outstation")
    private Boolean outstation = false;
    @Expose
    @SerializedName("localRental")
    private Boolean local_rental = false;
    @Expose
    @SerializedName("oneWay")
    private Boolean one_way = false;
    @Expose
    @SerializedName("point_to_point")
    private Boolean point_to_point = false;

    /**
     * The "priority_city" list of RouteModel entries sits beside the "priority_city_rate" list
     * below; nothing in this class links entries of one list to the other.
     */
    @Expose
    @SerializedName("priority_city")
    private List<RouteModel> cities = new ArrayList<>();
    @Expose
    @SerializedName("priority_city_rate")
    private List<CarRateCityWise> cities_rate = new ArrayList<>();

    private ArrayList<User> getUserD;

    private List<Getvehicletrip> getvehicletrip = new ArrayList<>();
    /**
     * Boxed Double defaulting to 0.0, so an unrated vehicle reads as zero, not null.
     */
    @Expose
    @SerializedName("rating")
    private Double rating = 0.0;
    @Expose
    @SerializedName("comment")
    private String comment;
    @Expose
    @SerializedName("insurance_expiryiso")
    private String insurance_expiryiso;

    @Expose
    @SerializedName("vownername")
    private String vownername = "";

    /**
     * fitnessupto starts as null, while fueltype and vownername start as "".
     */
    @Expose
    @SerializedName("fitnessupto")
    private String fitnessupto =null;

    @Expose
    @SerializedName("fueltype")
    private String fueltype = "";

    public String getCurrent_city() {
        return current_city;
    }

    public void setCurrent_city(String current_city) {
        this.current_city = current_city;
    }

    public List<Double> getCurr_loc() {
        return curr_loc;
    }

    public void setCurr_loc(List<Double> curr_loc) {
        this.curr_loc = curr_loc;
    }

    private boolean isSelected = false;

    public ArrayList<User> getGetUserD() {
        return getUserD;
    }

    public void setGetUserD(ArrayList<User> getUserD) {
        this.getUserD = getUserD;
    }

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

    public List<String> getDocumentsId() {
        return DocumentsId;
    }

    /**
     * Assigns the caller's list directly, so later changes to that list show through
     * getDocumentsId.
     */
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
     * Empties the list currently held, then copies every element of the set in its iteration
     * order. For example, a set of {"AC", "GPS"} replaces the old contents with those two entries.
     * A list handed in through setFacilities is changed in place. If selectedFacilities is null,
     * clear has already run, so the list is left empty before addAll throws NullPointerException.
     */
    public void addFacilities(Set<String> selectedFacilities) {
        facilities.clear();
        facilities.addAll(selectedFacilities);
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

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public List<Getvehicletrip> getGetvehicletrip() {
        return getvehicletrip;
    }

    public void setGetvehicletrip(List<Getvehicletrip> getvehicletrip) {
        this.getvehicletrip = getvehicletrip;
    }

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

    public String getInsurance_expiryiso() {
        return insurance_expiryiso;
    }

    public void setInsurance_expiryiso(String insurance_expiryiso) {
        this.insurance_expiryiso = insurance_expiryiso;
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

    public String getVownername() {
        return vownername;
    }

    public void setVownername(String vownername) {
        this.vownername = vownername;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public List<RouteModel> getCities() {
        return cities;
    }

    public void setCities(List<RouteModel> cities) {
        this.cities = cities;
    }

    public List<CarRateCityWise> getCities_rate() {
        return cities_rate;
    }

    public void setCities_rate(List<CarRateCityWise> cities_rate) {
        this.cities_rate = cities_rate;
    }

    public Double getDnight_allown() {
        return dnight_allown;
    }

    public void setDnight_allown(Double dnight_allown) {
        this.dnight_allown = dnight_allown;
    }

    public OutstationModel getOutstationModel() {
        return outstationModel;
    }

    public void setOutstationModel(OutstationModel outstationModel) {
        this.outstationModel = outstationModel;
    }

    public LocalFareModel getLocalFareModel() {
        return localFareModel;
    }

    public void setLocalFareModel(LocalFareModel localFareModel) {
        this.localFareModel = localFareModel;
    }

    public Double getD_day_allown() {
        return d_day_allown;
    }

    public void setD_day_allown(Double d_day_allown) {
        this.d_day_allown = d_day_allown;
    }

    /**
     * Starts as a new OutstationModel bound to "out_per_km", so getOutstationModel returns an
     * object, not null, unless a setter or JSON null replaces it.
     */
    @Expose
    @SerializedName("out_per_km")
    private OutstationModel outstationModel = new OutstationModel();

    /**
     * Likewise a new LocalFareModel under "lcl_per_hr".
     */
    @Expose
    @SerializedName("lcl_per_hr")
    private LocalFareModel localFareModel= new LocalFareModel();

    /**
     * dnight_allown and d_day_allown default to 0.0 as boxed Doubles.
     */
    @Expose
    @SerializedName("dnight_allown")
    private Double dnight_allown=0.0;

    @Expose
    @SerializedName("d_day_allown")
    private Double d_day_allown=0.0;

    public Boolean getPoint_to_point() {
        return point_to_point;
    }

    public void setPoint_to_point(Boolean point_to_point) {
        this.point_to_point = point_to_point;
    }

    public Double getActualFare() {
        return actualFare;
    }

    public void setActualFare(Double actualFare) {
        this.actualFare = actualFare;
    }

    /**
     * Defaults to 0.0; this value is only read or set, never computed in this class.
     */
    @Expose
    @SerializedName("actualFare")
    private Double actualFare =0.0;

    /**
     * Has no setter, so in this class it only gets a value from the "totalFareWithoutGst" key or
     * keeps its 0.0 default.
     */
    public Double getTotalFareWithoutGst() {
        return totalFareWithoutGst;
    }

    @Expose
    @SerializedName("totalFareWithoutGst")
    private Double totalFareWithoutGst = 0.0;

    private String duration="";

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public PointToPointFareModel getPointToPointFareModel() {
        return pointToPointFareModel;
    }

    public void setPointToPointFareModel(PointToPointFareModel pointToPointFareModel) {
        this.pointToPointFareModel = pointToPointFareModel;
    }

    /**
     * Starts as a new PointToPointFareModel bound to "point_to_point_rate".
     */
    @Expose
    @SerializedName("point_to_point_rate")
    private PointToPointFareModel pointToPointFareModel =new PointToPointFareModel();

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    private String distance="";

    public String getETA() {
        return ETA;
    }

    public void setETA(String ETA) {
        this.ETA = ETA;
    }

    private String ETA="";

    /**
     * A public field with no accessors or default, so it is null until code assigns it directly.
     */
    public String Pick_distance ;

}
