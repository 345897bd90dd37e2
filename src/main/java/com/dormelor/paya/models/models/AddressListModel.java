/*
 * A saved place: address text plus latitude, a "lang" value and a combined "latlang" string, all
 * Strings set through setters. Only address has a getter, so the coordinate fields are written out
 * but never read back through this class.
 */
package com.dormelor.paya.models.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A favourite place of a user (User.favrioutespick).
 */
public class AddressListModel implements Serializable {
    @Expose
    @SerializedName("address")
    private String address;

    /**
     * Coordinates are kept as text, and nothing here keeps latlang in step with lat and lang.
     */
    @Expose
    @SerializedName("lat")
    private String lat;

    @Expose
    @SerializedName("lang")
    private String lang;

    @Expose
    @SerializedName("latlang")
    private String latlang;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLatlang(String latlang) {
        this.latlang = latlang;
    }
}
