/*
 * Carries one pushed notification: display text, trip and vehicle identifiers, document expiry
 * dates, a status, an optional embedded ShowOnewayVehclAvl record and a free-form notidata
 * payload. Most fields have only getters, so reflective parsing such as Gson fills them rather
 * than calling code. Only message, payaid, sound, userType, vehicleData and notidata have setters.
 */
package com.dormelor.paya.models;

public class SocketNotificationModel {


   /**
    * Starts empty, so getMessage returns "" rather than null until a null is set.
    */
   private String message = "";

    private String content;

    private String imageurl;

    private String payaid;

    private String sound;

    private String title;

    private String Tripid;

    /**
     * Differs from payaid only in case, so the two fields hold values from separate payload keys.
     */
    private String PayaId;

    private String InsuranceExpiry;

    private String FitnessExpiry;

    private String cstatus;

    private String  dvNameOrNumber;

    private String userType = null;

    private ShowOnewayVehclAvl vehicleData;

    public String getMessage() {
        return message;
    }

    public String getPayaid() {
        return payaid;
    }

    public String getSound() {
        return sound;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPayaid(String payaid) {
        this.payaid = payaid;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public ShowOnewayVehclAvl getVehicleData() {
        return vehicleData;
    }

    public void setVehicleData(ShowOnewayVehclAvl vehicleData) {
        this.vehicleData = vehicleData;
    }

    /**
     * Declared as Object: when Gson parses it, a JSON object becomes a map and an array becomes a
     * list, while the setter only stores a String.
     */
    private Object notidata;

    public Object getNotidata() {
        return notidata;
    }

    public void setNotidata(String notidata) {
        this.notidata = notidata;
    }

    public String getTripid() {
        return Tripid;
    }

    public String getPayaId() {
        return PayaId;
    }

    public String getInsuranceExpiry() {
        return InsuranceExpiry;
    }

    public String getFitnessExpiry() {
        return FitnessExpiry;
    }

    public String getDvNameOrNumber() {
        return dvNameOrNumber;
    }

    public String getCstatus() {
        return cstatus;
    }

    /**
     * Returns the raw text rather than a boolean, so callers compare its value.
     */
    public String isIsdriver() {
        return isdriver;
    }

    public String getVno() {
        return vno;
    }

    private String isdriver;

    private String vno;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageurl() {
        return imageurl;
    }
}
