/*
 * Describes one vehicle model offered on a route: operator and contact, model name, from and to
 * cities, available date and time, an image, a count, a standard rate and online and always-shown
 * flags. ShowOnewayVehclAvl holds a list of these and ShowOnewayVehclAvlfromWeb holds a single
 * one. Gson maps the annotated fields to JSON keys. user_id, date_time, date_time_after, avl_id
 * and the two flags go under their field names. It is Serializable so it can travel inside those
 * records.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dormelor.paya.models.models.common.ImageId;

import java.io.Serializable;

public class StandardRatesWIthModel implements Serializable {


    @SerializedName("operator_name")
    @Expose
    private String  operator_name;

    private String  user_id;


    @SerializedName("mobile_number")
    @Expose
    private String  mobile_number;

    @SerializedName("model")
    @Expose
    private String model="";

    @SerializedName("From_City")
    private String From_City;

    @SerializedName("To_City")
    @Expose
    private String To_City;

    /**
     * Date and time default to empty strings, so calls such as isEmpty() work on them before any
     * value arrives.
     */
    @SerializedName("avl_date")
    @Expose
    private String avl_date="";

    @SerializedName("avl_time")
    @Expose
    private String avl_time="";

    @SerializedName("image")
    @Expose
    private ImageId image;

    /**
     * Primitive booleans, so both read false when the payload leaves them out.
     */
    private boolean online, showAllTime;

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isShowAllTime() {
        return showAllTime;
    }

    public void setShowAllTime(boolean showAllTime) {
        this.showAllTime = showAllTime;
    }

    public ImageId getImage() {
        return image;
    }

    public void setImage(ImageId image) {
        this.image = image;
    }

    /**
     * Count is text and defaults to empty, so callers must parse it before doing arithmetic.
     */
    @SerializedName("count")
    @Expose
    private String count="";

    /**
     * Defaults to 0.0, so a model sent without a rate yields zero rather than null when unboxed.
     */
    @SerializedName("s_rates")
    @Expose
    private Double s_rates = 0.0;

    private String date_time;
    private String date_time_after;

    private String avl_id="";

    public Double getS_rates() {
        return s_rates;
    }

    public void setS_rates(Double s_rates) {
        this.s_rates = s_rates;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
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

    public void setCount(String count) {
        this.count = count;
    }
    public String getOperator_name() {
        return operator_name;
    }

    public void setOperator_name(String operator_name) {
        this.operator_name = operator_name;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }


    public String getFrom_City() {
        return From_City;
    }

    public void setFrom_City(String from_City) {
        this.From_City = from_City;
    }

    public String getTo_City() {
        return To_City;
    }

    public void setTo_City(String to_City) {
        this.To_City = to_City;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getAvl_id() {
        return avl_id;
    }

    public void setAvl_id(String avl_id) {
        this.avl_id = avl_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setDate_time_after(String date_time_after) {
        this.date_time_after = date_time_after;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getDate_time_after() {
        return date_time_after;
    }
}
