/*
 * Gson parses route offers into Datum entries, and code fills the same type through its setters to
 * build a request body. Read paths use the getters for the cities, owner and rates; write paths
 * add the requester's name and number, which have setters only. Datum is a non-static inner class,
 * so code outside must create it as outer.new Datum().
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Vehicles offered on routes (getallrAvlVehc); also the body that tells their owners who asked.
 */
public class GetAllAvailVehicelModel implements Serializable {
    /**
     * Starts empty; setData replaces the list.
     */
    @Expose
    @SerializedName("data")
    private List<Datum> data = new ArrayList<>();

    public List<Datum> getData() {
        return data;
    }

    /**
     * Keeps the list passed in, not a copy.
     */
    public void setData(List<Datum> data) {
        this.data = data;
    }

    public class Datum implements Serializable {
        @Expose
        @SerializedName("From_City")
        private String fromCity;

        @Expose
        @SerializedName("To_City")
        private String toCity;

        @Expose
        @SerializedName("user_id")
        private String userId;

        /**
         * A single rate object under its own key; it has a getter but no setter, so it is filled
         * only by parsing.
         */
        @Expose
        @SerializedName("standardRatesWIthModels")
        private StandardRatesWIthModel standardRatesWIthModel;

        /**
         * A separate list of rate objects under a different key; it has both getter and setter.
         */
        @Expose
        @SerializedName("stanRatesVmodel")
        private List<StandardRatesWIthModel> stanRatesVmodel;

        /**
         * Only setters exist for the requester's name and number, so these two go out in a body
         * and are not read back here.
         */
        @Expose
        @SerializedName("request_user_name")
        private String request_user_name;

        @Expose
        @SerializedName("request_user_number")
        private String request_user_number;

        public String getFromCity() {
            return fromCity;
        }

        public void setFromCity(String fromCity) {
            this.fromCity = fromCity;
        }

        public String getToCity() {
            return toCity;
        }

        public void setToCity(String toCity) {
            this.toCity = toCity;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public StandardRatesWIthModel getStandardRatesWIthModel() {
            return standardRatesWIthModel;
        }

        public List<StandardRatesWIthModel> getStanRatesVmodel() {
            return stanRatesVmodel;
        }

        public void setStanRatesVmodel(List<StandardRatesWIthModel> stanRatesVmodel) {
            this.stanRatesVmodel = stanRatesVmodel;
        }

        public void setRequest_user_name(String request_user_name) {
            this.request_user_name = request_user_name;
        }

        public void setRequest_user_number(String request_user_number) {
            this.request_user_number = request_user_number;
        }
    }
}
