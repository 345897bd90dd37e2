/*
 * Gson maps a sale listing to this model: the seller's id, name and mobile plus a type string at
 * the top level, and the vehicle under vehc_data. Both classes are Serializable, so a whole
 * listing can travel inside a Bundle or an Intent. Every field is reached through getters and
 * setters, except vehicle_number, which is also public.
 */
package com.dormelor.paya.fragments.olx;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A vehicle put up for sale (sellnbuyVehicle), with its seller.
 */
public class SaleTaxiModel implements Serializable {
    /**
     * Kept as a raw string; no values for it are checked here.
     */
    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("user_id")
    private String user_id;

    @Expose
    @SerializedName("user_name")
    private String user_name;

    @Expose
    @SerializedName("user_mobile")
    private String user_mobile;

    /**
     * Null when the JSON has no vehc_data object.
     */
    @Expose
    @SerializedName("vehc_data")
    private MyVehicle vehc_data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public MyVehicle getVehc_data() {
        return vehc_data;
    }

    public void setVehc_data(MyVehicle vehc_data) {
        this.vehc_data = vehc_data;
    }

    /**
     * As a non-static inner class, each MyVehicle holds a hidden reference to its SaleTaxiModel,
     * and Java serialization writes that enclosing object along with it.
     */
    public class MyVehicle implements Serializable {
        @Expose
        @SerializedName("city")
        private String city;

        /**
         * The only public field, so code may read or set it directly as well as through its
         * accessors.
         */
        @Expose
        @SerializedName("vehicle_number")
        public String vehicle_number;

        @Expose
        @SerializedName("vehicle_model")
        private String vehicle_model;

        @Expose
        @SerializedName("vehicle_cat")
        private String vehicle_cat;

        /**
         * The year is kept as text, so nothing here validates it or compares it as a number.
         */
        @Expose
        @SerializedName("model_year")
        private String model_year;

        @Expose
        @SerializedName("fuel_type")
        private String fuel_type;

        /**
         * Kept as whatever string the server sends; nothing here parses it.
         */
        @Expose
        @SerializedName("insu_valid")
        private String insu_valid;

        /**
         * Boxed, so a missing total_km stays null, and unboxing it into an int would then throw.
         */
        @Expose
        @SerializedName("total_km")
        private Integer total_km;

        /**
         * Primitive, so a missing selling_price reads as 0.0 and cannot be told apart from a real
         * zero.
         */
        @Expose
        @SerializedName("selling_price")
        private double selling_price;

        /**
         * Null rather than empty when the key is absent.
         */
        @Expose
        @SerializedName("documentsId")
        private List<String> documentsId;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getVehicle_model() {
            return vehicle_model;
        }

        public void setVehicle_model(String vehicle_model) {
            this.vehicle_model = vehicle_model;
        }

        public String getVehicle_cat() {
            return vehicle_cat;
        }

        public void setVehicle_cat(String vehicle_cat) {
            this.vehicle_cat = vehicle_cat;
        }

        public String getModel_year() {
            return model_year;
        }

        public void setModel_year(String model_year) {
            this.model_year = model_year;
        }

        public String getFuel_type() {
            return fuel_type;
        }

        public void setFuel_type(String fuel_type) {
            this.fuel_type = fuel_type;
        }

        public String getInsu_valid() {
            return insu_valid;
        }

        public void setInsu_valid(String insu_valid) {
            this.insu_valid = insu_valid;
        }

        public Integer getTotal_km() {
            return total_km;
        }

        public void setTotal_km(Integer total_km) {
            this.total_km = total_km;
        }

        public double getSelling_price() {
            return selling_price;
        }

        public void setSelling_price(double selling_price) {
            this.selling_price = selling_price;
        }

        public List<String> getDocumentsId() {
            return documentsId;
        }

        public void setDocumentsId(List<String> documentsId) {
            this.documentsId = documentsId;
        }

        public String getVehicle_number() {
            return vehicle_number;
        }
        
        public void setVehicle_number(String vehicle_number) {
            this.vehicle_number = vehicle_number;
        }
    }
}
