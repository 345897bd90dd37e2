/*
 * Holds the same vehicle-availability record as ShowOnewayVehclAvl, except that the
 * standardRatesWIthModels key holds a single StandardRatesWIthModel object instead of a list. Gson
 * maps the annotated fields to their JSON keys, while the requester and booking fields are set in
 * code. A payload with an array under that key cannot be parsed into this type, since Gson expects
 * an object there and throws, so each of the two classes fits a differently shaped payload.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShowOnewayVehclAvlfromWeb implements Serializable {

    @SerializedName("_id")
    @Expose
    private String _id ;

   @SerializedName("user_id")
    @Expose
    private String  user_id;


    @SerializedName("standardRatesWIthModels")
    @Expose
    private StandardRatesWIthModel standardRatesWIthModels;

    @SerializedName("operator_name")
    @Expose
    private String  operator_name;


    @SerializedName("mobile_number")
    @Expose
    private String  mobile_number;

    private  String request_user_name;
    private  String request_user_number;

    /**
     * Same defaults as the list form: an empty booking type and "app" as the source until a setter
     * changes them.
     */
    private String booking_type="";
    private String booking_from="app";
    @SerializedName("To_City")
    @Expose
    private String To_City;

    @SerializedName("From_City")
    @Expose
    private String From_City;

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


    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public String getRequest_user_name() {
        return request_user_name;
    }

    public void setRequest_user_name(String request_user_name) {
        this.request_user_name = request_user_name;
    }

    public String getRequest_user_number() {
        return request_user_number;
    }

    public void setRequest_user_number(String request_user_number) {
        this.request_user_number = request_user_number;
    }


    public void setBooking_type(String booking_type) {
        this.booking_type = booking_type;
    }

    public String getBooking_type() {
        return booking_type;
    }

    public String getBooking_from() {
        return booking_from;
    }

    public void setBooking_from(String booking_from) {
        this.booking_from = booking_from;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public StandardRatesWIthModel getStandardRatesWIthModels() {
        return standardRatesWIthModels;
    }

    public void setStandardRatesWIthModels(StandardRatesWIthModel standardRatesWIthModels) {
        this.standardRatesWIthModels = standardRatesWIthModels;
    }
}
