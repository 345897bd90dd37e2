/*
 * Gson-mapped notification payload read as a three-level tree: the top object holds message, sound
 * and a Notidata wrapper, the wrapper holds a list of Notidatum entries, and each entry embeds one
 * StandardRatesWIthModels object. Every field uses @SerializedName and @Expose, so Java names can
 * differ from JSON keys, as with _id mapped to id. The three nested types are inner rather than
 * static classes, so creating one by hand needs an enclosing instance, as in outer.new Notidata().
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RemoveShowAvlNotif {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The key notidata is used twice: here it names the wrapper object, and inside Notidata it
     * names the list, so the JSON nests as notidata.notidata.
     */
    @SerializedName("notidata")
    @Expose
    private Notidata notidata;
    @SerializedName("sound")
    @Expose
    private String sound;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Notidata getNotidata() {
        return notidata;
    }

    public void setNotidata(Notidata notidata) {
        this.notidata = notidata;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }


    public class Notidata {

        @SerializedName("notidata")
        @Expose
        private List<Notidatum> notidata = null;

        public List<Notidatum> getNotidata() {
            return notidata;
        }

        public void setNotidata(List<Notidatum> notidata) {
            this.notidata = notidata;
        }

    }


    public class Notidatum {

        @SerializedName("_id")
        @Expose
        private String id;
        @SerializedName("user_id")
        @Expose
        private String userId;
        /**
         * Keys differ in case between levels: this entry reads avl_Id with a capital I, while the
         * nested rates object reads avl_id. Gson matches keys case-sensitively, so a lowercase key
         * here would not fill this field.
         */
        @SerializedName("avl_Id")
        @Expose
        private String avlId;
        /**
         * From_City and To_City are capitalized in the JSON and mapped to camelCase fields.
         */
        @SerializedName("From_City")
        @Expose
        private String fromCity;
        @SerializedName("To_City")
        @Expose
        private String toCity;
        /**
         * Duration is a boxed Double, so numeric JSON is expected, and a non-numeric string under
         * this key would make parsing fail.
         */
        @SerializedName("duration")
        @Expose
        private Double duration;
        @SerializedName("current_time")
        @Expose
        private String currentTime;
        /**
         * The key keeps the mixed-case spelling standardRatesWIthModels exactly; the field and the
         * class use the same spelling.
         */
        @SerializedName("standardRatesWIthModels")
        @Expose
        private StandardRatesWIthModels standardRatesWIthModels;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getAvlId() {
            return avlId;
        }

        public void setAvlId(String avlId) {
            this.avlId = avlId;
        }

        public StandardRatesWIthModels getStandardRatesWIthModels() {
            return standardRatesWIthModels;
        }

        public void setStandardRatesWIthModels(StandardRatesWIthModels standardRatesWIthModels) {
            this.standardRatesWIthModels = standardRatesWIthModels;
        }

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

        public String getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(String currentTime) {
            this.currentTime = currentTime;
        }

        public Double getDuration() {
            return duration;
        }

        public void setDuration(Double duration) {
            this.duration = duration;
        }

    }


    public class StandardRatesWIthModels {

        /**
         * s_rates is a boxed Integer, so a fractional JSON value would not fit it, while count,
         * though it sounds numeric, is kept as text.
         */
        @SerializedName("s_rates")
        @Expose
        private Integer sRates;
        @SerializedName("avl_id")
        @Expose
        private String avlId;
        @SerializedName("operator_name")
        @Expose
        private String operatorName;

        @SerializedName("model")
        @Expose
        private String model;
        /**
         * Availability date and time arrive as separate strings alongside date_time and
         * date_time_after; none of them is parsed here, so format checks belong to callers.
         */
        @SerializedName("avl_date")
        @Expose
        private String avlDate;
        @SerializedName("avl_time")
        @Expose
        private String avlTime;
        @SerializedName("mobile_number")
        @Expose
        private String mobileNumber;
        @SerializedName("count")
        @Expose
        private String count;
        @SerializedName("date_time")
        @Expose
        private String dateTime;
        @SerializedName("date_time_after")
        @Expose
        private String dateTimeAfter;

        public Integer getSRates() {
            return sRates;
        }

        public void setSRates(Integer sRates) {
            this.sRates = sRates;
        }

        public String getAvlId() {
            return avlId;
        }

        public void setAvlId(String avlId) {
            this.avlId = avlId;
        }

        public String getOperatorName() {
            return operatorName;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }


        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getAvlDate() {
            return avlDate;
        }

        public void setAvlDate(String avlDate) {
            this.avlDate = avlDate;
        }

        public String getAvlTime() {
            return avlTime;
        }

        public void setAvlTime(String avlTime) {
            this.avlTime = avlTime;
        }

        public String getMobileNumber() {
            return mobileNumber;
        }

        public void setMobileNumber(String mobileNumber) {
            this.mobileNumber = mobileNumber;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public String getDateTimeAfter() {
            return dateTimeAfter;
        }

        public void setDateTimeAfter(String dateTimeAfter) {
            this.dateTimeAfter = dateTimeAfter;
        }

    }
}
