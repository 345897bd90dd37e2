/*
 * One recorded position on a tracked trip: its id, paya_id, latitude, longitude, bearing and
 * creation time. Gson reads them from snake_case keys such as l_latitute into camelCase fields.
 * The class is Serializable so points can pass through Java serialization.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrackPointArray implements Serializable {

    @SerializedName("paya_id")
    @Expose
    private String payaId;

    @SerializedName("_id")
    @Expose
    private String id;

    /**
     * Boxed Double and Integer, so a point missing a coordinate or bearing reads as null, and
     * unboxing it into a double or int throws NullPointerException.
     */
    @SerializedName("l_latitute")
    @Expose
    private Double lLatitute;

    @SerializedName("l_longitute")
    @Expose
    private Double lLongitute;

    @SerializedName("l_bearing")
    @Expose
    private Integer lBearing;

    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPayaId() {
        return payaId;
    }

    public void setPayaId(String payaId) {
        this.payaId = payaId;
    }

    public Double getLLatitute() {
        return lLatitute;
    }

    public void setLLatitute(Double lLatitute) {
        this.lLatitute = lLatitute;
    }

    public Double getLLongitute() {
        return lLongitute;
    }

    public void setLLongitute(Double lLongitute) {
        this.lLongitute = lLongitute;
    }



    public Integer getLBearing() {
        return lBearing;
    }

    public void setLBearing(Integer lBearing) {
        this.lBearing = lBearing;
    }


    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

}
