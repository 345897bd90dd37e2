/*
 * Request body for accepting or rejecting a trip: trip id, owner ids, the accept flag, a trip
 * type, the caller's own id, and the chosen vehicle, driver, vehicle owner, source and model. Gson
 * writes each annotated field under its JSON key. Gson omits null fields by default, so unset ids
 * and the flag are left out, while the five fields that start as empty strings are always sent, as
 * "" when never set.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TripAcceptRejectmodel {

    @SerializedName("payaid")
    @Expose
    private String payaid;

    @SerializedName("owner_id")
    @Expose
    private String owner_id;

    /**
     * Boxed Boolean, so it has three states: true, false, or null, which Gson by default leaves
     * out of the body.
     */
    @SerializedName("isaccept")
    @Expose
    private Boolean isaccept;

    @SerializedName("ttype")
    @Expose
    private String ttype;

    @SerializedName("self_id")
    @Expose
    private String self_id;

    @SerializedName("d_ownerid")
    @Expose
    private String d_ownerid;

    /**
     * The empty-string defaults keep these keys in the JSON even for a plain accept with no
     * vehicle or driver chosen.
     */
    @SerializedName("vehicle_id")
    @Expose
    private String vehicle_id="";

    @SerializedName("driver_id")
    @Expose
    private String driver_id="";

    @SerializedName("vehc_owner_id")
    @Expose
    private String vehc_owner_id="";

    @SerializedName("source")
    @Expose
    private String source="";

    @SerializedName("vehicle_model")
    @Expose
    private String vehicle_model="";
    public String getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getVehc_owner_id() {
        return vehc_owner_id;
    }

    public void setVehc_owner_id(String vehc_owner_id) {
        this.vehc_owner_id = vehc_owner_id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getVehicle_model() {
        return vehicle_model;
    }

    public void setVehicle_model(String vehicle_model) {
        this.vehicle_model = vehicle_model;
    }

    public Boolean from_lead;
    public String getPayaid() {
        return payaid;
    }

    public void setPayaid(String payaid) {
        this.payaid = payaid;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public Boolean getIsaccept() {
        return isaccept;
    }

    public void setIsaccept(Boolean isaccept) {
        this.isaccept = isaccept;
    }

    public String getTtype() {
        return ttype;
    }

    public void setTtype(String ttype) {
        this.ttype = ttype;
    }

    public String getSelf_id() {
        return self_id;
    }

    public void setSelf_id(String self_id) {
        this.self_id = self_id;
    }

    public String getD_ownerid() {
        return d_ownerid;
    }

    public void setD_ownerid(String d_ownerid) {
        this.d_ownerid = d_ownerid;
    }
}
