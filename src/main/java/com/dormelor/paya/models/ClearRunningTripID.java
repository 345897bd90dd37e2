/*
 * Holds one user id, null until setUserID is called.
 */
package com.dormelor.paya.models;

public class ClearRunningTripID {
    private String UserID;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }
}
