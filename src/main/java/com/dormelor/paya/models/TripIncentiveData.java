/*
 * Models a JSON response for trip incentive settings: an integer result code plus a list of
 * records. Each record holds fifteen numbered incentive integers, two commission incentive
 * integers, a commission integer, an id and two timestamp strings. Gson fills the fields through
 * the @SerializedName keys, and callers read them back through plain getters. No method computes
 * or checks anything. Every field is a boxed or reference type, so any key missing from the
 * payload leaves that field null rather than zero.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TripIncentiveData {

    /**
     * Boxed Integer, so an absent or null "result" key gives null, and unboxing it into an int
     * without a check throws NullPointerException.
     */
    @SerializedName("result")
    @Expose
    private Integer result;
    /**
     * Explicitly starts as null, so getData returns null, not an empty list, when the payload has
     * no "data" key; iterate only after a null check.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by every other
     * holder of this object.
     */
    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    /**
     * Non-static inner class: creating one in code needs an enclosing instance, as in outer.new
     * Datum(), and each Datum keeps a reference to that outer object.
     */
    public class Datum {

        @SerializedName("_id")
        @Expose
        private String id;
        /**
         * Keys run trip_insentive_label_1 through trip_insentive_label_15 and must be spelled
         * exactly as the payload spells them; each is an independent nullable Integer, with no
         * range or ordering enforced here.
         */
        @SerializedName("trip_insentive_label_1")
        @Expose
        private Integer tripInsentiveLabel1;
        @SerializedName("trip_insentive_label_2")
        @Expose
        private Integer tripInsentiveLabel2;
        @SerializedName("trip_insentive_label_3")
        @Expose
        private Integer tripInsentiveLabel3;
        @SerializedName("trip_insentive_label_4")
        @Expose
        private Integer tripInsentiveLabel4;
        @SerializedName("trip_insentive_label_5")
        @Expose
        private Integer tripInsentiveLabel5;
        @SerializedName("trip_insentive_label_6")
        @Expose
        private Integer tripInsentiveLabel6;
        @SerializedName("trip_insentive_label_7")
        @Expose
        private Integer tripInsentiveLabel7;
        @SerializedName("trip_insentive_label_8")
        @Expose
        private Integer tripInsentiveLabel8;
        @SerializedName("trip_insentive_label_9")
        @Expose
        private Integer tripInsentiveLabel9;
        @SerializedName("trip_insentive_label_10")
        @Expose
        private Integer tripInsentiveLabel10;
        @SerializedName("trip_insentive_label_11")
        @Expose
        private Integer tripInsentiveLabel11;
        @SerializedName("trip_insentive_label_12")
        @Expose
        private Integer tripInsentiveLabel12;
        @SerializedName("trip_insentive_label_13")
        @Expose
        private Integer tripInsentiveLabel13;
        @SerializedName("trip_insentive_label_14")
        @Expose
        private Integer tripInsentiveLabel14;
        @SerializedName("trip_insentive_label_15")
        @Expose
        private Integer tripInsentiveLabel15;
        /**
         * Two further nullable integer incentives; the numbers 250 and 100 are part of the JSON
         * keys, not values, and nothing here derives or validates them.
         */
        @SerializedName("trip_commission_insentive_250")
        @Expose
        private Integer tripCommissionInsentive250;
        @SerializedName("trip_commission_insentive_100")
        @Expose
        private Integer tripCommissionInsentive100;
        /**
         * Nullable like the rest, so code doing arithmetic with it must handle null before
         * unboxing.
         */
        @SerializedName("paya_commission")
        @Expose
        private Integer payaCommission;
        /**
         * Timestamps stay raw strings exactly as received; no date parsing or time zone handling
         * happens here, so callers must parse them.
         */
        @SerializedName("updated_at")
        @Expose
        private String updatedAt;
        @SerializedName("created_at")
        @Expose
        private String createdAt;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * The fifteen label getters and setters below each just read or replace one field, passing
         * null through unchanged.
         */
        public Integer getTripInsentiveLabel1() {
            return tripInsentiveLabel1;
        }

        public void setTripInsentiveLabel1(Integer tripInsentiveLabel1) {
            this.tripInsentiveLabel1 = tripInsentiveLabel1;
        }

        public Integer getTripInsentiveLabel2() {
            return tripInsentiveLabel2;
        }

        public void setTripInsentiveLabel2(Integer tripInsentiveLabel2) {
            this.tripInsentiveLabel2 = tripInsentiveLabel2;
        }

        public Integer getTripInsentiveLabel3() {
            return tripInsentiveLabel3;
        }

        public void setTripInsentiveLabel3(Integer tripInsentiveLabel3) {
            this.tripInsentiveLabel3 = tripInsentiveLabel3;
        }

        public Integer getTripInsentiveLabel4() {
            return tripInsentiveLabel4;
        }

        public void setTripInsentiveLabel4(Integer tripInsentiveLabel4) {
            this.tripInsentiveLabel4 = tripInsentiveLabel4;
        }

        public Integer getTripInsentiveLabel5() {
            return tripInsentiveLabel5;
        }

        public void setTripInsentiveLabel5(Integer tripInsentiveLabel5) {
            this.tripInsentiveLabel5 = tripInsentiveLabel5;
        }

        public Integer getTripInsentiveLabel6() {
            return tripInsentiveLabel6;
        }

        public void setTripInsentiveLabel6(Integer tripInsentiveLabel6) {
            this.tripInsentiveLabel6 = tripInsentiveLabel6;
        }

        public Integer getTripInsentiveLabel7() {
            return tripInsentiveLabel7;
        }

        public void setTripInsentiveLabel7(Integer tripInsentiveLabel7) {
            this.tripInsentiveLabel7 = tripInsentiveLabel7;
        }

        public Integer getTripInsentiveLabel8() {
            return tripInsentiveLabel8;
        }

        public void setTripInsentiveLabel8(Integer tripInsentiveLabel8) {
            this.tripInsentiveLabel8 = tripInsentiveLabel8;
        }

        public Integer getTripInsentiveLabel9() {
            return tripInsentiveLabel9;
        }

        public void setTripInsentiveLabel9(Integer tripInsentiveLabel9) {
            this.tripInsentiveLabel9 = tripInsentiveLabel9;
        }

        public Integer getTripInsentiveLabel10() {
            return tripInsentiveLabel10;
        }

        public void setTripInsentiveLabel10(Integer tripInsentiveLabel10) {
            this.tripInsentiveLabel10 = tripInsentiveLabel10;
        }

        public Integer getTripInsentiveLabel11() {
            return tripInsentiveLabel11;
        }

        public void setTripInsentiveLabel11(Integer tripInsentiveLabel11) {
            this.tripInsentiveLabel11 = tripInsentiveLabel11;
        }

        public Integer getTripInsentiveLabel12() {
            return tripInsentiveLabel12;
        }

        public void setTripInsentiveLabel12(Integer tripInsentiveLabel12) {
            this.tripInsentiveLabel12 = tripInsentiveLabel12;
        }

        public Integer getTripInsentiveLabel13() {
            return tripInsentiveLabel13;
        }

        public void setTripInsentiveLabel13(Integer tripInsentiveLabel13) {
            this.tripInsentiveLabel13 = tripInsentiveLabel13;
        }

        public Integer getTripInsentiveLabel14() {
            return tripInsentiveLabel14;
        }

        public void setTripInsentiveLabel14(Integer tripInsentiveLabel14) {
            this.tripInsentiveLabel14 = tripInsentiveLabel14;
        }

        public Integer getTripInsentiveLabel15() {
            return tripInsentiveLabel15;
        }

        public void setTripInsentiveLabel15(Integer tripInsentiveLabel15) {
            this.tripInsentiveLabel15 = tripInsentiveLabel15;
        }

        public Integer getTripCommissionInsentive250() {
            return tripCommissionInsentive250;
        }

        public void setTripCommissionInsentive250(Integer tripCommissionInsentive250) {
            this.tripCommissionInsentive250 = tripCommissionInsentive250;
        }

        public Integer getTripCommissionInsentive100() {
            return tripCommissionInsentive100;
        }

        public void setTripCommissionInsentive100(Integer tripCommissionInsentive100) {
            this.tripCommissionInsentive100 = tripCommissionInsentive100;
        }

        public Integer getPayaCommission() {
            return payaCommission;
        }

        public void setPayaCommission(Integer payaCommission) {
            this.payaCommission = payaCommission;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

    }

}
