/*
 * Holds nearby-city rows. The outer class has no fields, so all data sits in Datum: a name,
 * coordinates and a country id. Name and country id have setters, so a Datum can also be built or
 * edited in code.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A city near the searched place (push/nearestyity); Datum is also kept as a recent search.
 */
public class Suroundingcity implements Serializable {

    public static class Datum implements Serializable {
        @Expose
        @SerializedName("name")
        private String name;

        /**
         * Boxed, so this is null when the key is absent; with no setter, lat and lng come only
         * from parsed data.
         */
        @Expose
        @SerializedName("lat")
        private Double lat;

        @Expose
        @SerializedName("lng")
        private Double lng;

        @Expose
        @SerializedName("country_id")
        private String countryId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Double getLat() {
            return lat;
        }

        public Double getLng() {
            return lng;
        }

        public String getCountryId() {
            return countryId;
        }

        public void setCountryId(String countryId) {
            this.countryId = countryId;
        }
    }
}
