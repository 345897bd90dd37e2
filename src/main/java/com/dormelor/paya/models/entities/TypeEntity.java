/*
 * One row type serves two uses. As a parsed type record it carries a name, kind, seats, images,
 * view order, and per-km, driver and night allowance rates, read through getters. As an offer row
 * built in code, setters fill the availability date and time, count, date-time bounds, rate,
 * image, and the online and selected flags. Gson maps each field to its @SerializedName key, and
 * the Serializable marker lets whole rows be stored or passed as objects.
 */
package com.dormelor.paya.models.entities;

import com.dormelor.paya.models.models.common.ImageId;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A type from the /types table (vehicle models, local rental packages, languages, ...), kept in SnappyDB
 * under "types". The taxi-mandi screens also use it as a row of a vehicle offer (date, time, rate, count).
 */
public class TypeEntity implements Serializable {
    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("source")
    private String source;

    /**
     * Seats, view order, minimum km and both allowances are Strings even when they are numeric.
     * Callers must parse them, and a JSON number is read into them as text.
     */
    @Expose
    @SerializedName("seats")
    private String seats;

    @Expose
    @SerializedName("image_url")
    private String image_url;

    @Expose
    @SerializedName("pink_image")
    private String pink_image;

    @Expose
    @SerializedName("view_order")
    private String view_order;

    @Expose
    @SerializedName("min_km")
    private String min_km;

    /**
     * Defaults to 0.0, which stays when the key is absent because Gson builds rows through the
     * no-arg constructor; there is no setter.
     */
    @Expose
    @SerializedName("rate_per_km")
    private Double rate_per_km = 0.0;

    /**
     * A second per-km rate held as a String, separate from the Double rate_per_km; this class does
     * not link the two.
     */
    @Expose
    @SerializedName("per_km_rate")
    private String per_km_rate;

    @Expose
    @SerializedName("driver_allownc")
    private String driver_allownc;

    @Expose
    @SerializedName("night_allownc")
    private String night_allownc;

    @Expose
    @SerializedName("updated_at")
    private String updated_at;

    @Expose
    @SerializedName("avl_date")
    private String avl_date;

    @Expose
    @SerializedName("avl_time")
    private String avl_time;

    @Expose
    @SerializedName("count")
    private String count;

    @Expose
    @SerializedName("date_time")
    private String date_time;

    @Expose
    @SerializedName("date_time_after")
    private String date_time_after;

    /**
     * Like rate_per_km, this starts at 0.0. setRate is its only setter and takes a primitive
     * double, so the setter can never store null.
     */
    @Expose
    @SerializedName("rate")
    private Double rate = 0.0;

    /**
     * Holds both the image id and URL; it is null unless set or present in the JSON.
     */
    @Expose
    @SerializedName("image")
    private ImageId image;

    @Expose
    @SerializedName("online")
    private boolean online;

    @Expose
    @SerializedName("selected")
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getSource() {
        return source;
    }

    public String getSeats() {
        return seats;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getPink_image() {
        return pink_image;
    }

    public String getView_order() {
        return view_order;
    }

    public String getMin_km() {
        return min_km;
    }

    public Double getRate_per_km() {
        return rate_per_km;
    }

    public String getPer_km_rate() {
        return per_km_rate;
    }

    public String getDriver_allownc() {
        return driver_allownc;
    }

    public String getNight_allownc() {
        return night_allownc;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getAvl_date() {
        return avl_date;
    }

    public void setAvl_date(String avl_date) {
        this.avl_date = avl_date;
    }

    public String getAvl_time() {
        return avl_time;
    }

    public void setAvl_time(String avl_time) {
        this.avl_time = avl_time;
    }

    public String getCount() {
        return count;
    }

    /**
     * count is a String, so a caller that adds or compares counts must parse it first.
     */
    public void setCount(String count) {
        this.count = count;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getDate_time_after() {
        return date_time_after;
    }

    public void setDate_time_after(String date_time_after) {
        this.date_time_after = date_time_after;
    }

    public Double getRate() {
        return rate;
    }

    public ImageId getImage() {
        return image;
    }

    public void setImage(ImageId image) {
        this.image = image;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Boxes the argument into the Double field; rate_per_km has no matching setter.
     */
    public void setRate(double rate) {
        this.rate = rate;
    }
}
