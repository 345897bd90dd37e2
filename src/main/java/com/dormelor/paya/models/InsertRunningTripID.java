/*
 * Holds UserID, Tripid and PayaId strings behind plain accessors. All three are null until set,
 * and none carries a Gson annotation.
 */
package com.dormelor.paya.models;

public class InsertRunningTripID {
    private String UserID;
    private String Tripid;
    private String PayaId;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getTripid() {
        return Tripid;
    }

    public void setTripid(String tripid) {
        Tripid = tripid;
    }

    public String getPayaId() {
        return PayaId;
    }

    public void setPayaId(String payaId) {
        PayaId = payaId;
    }

}
