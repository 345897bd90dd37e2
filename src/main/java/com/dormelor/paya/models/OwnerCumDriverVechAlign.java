/*
 * Three public strings, UserID, Vehicles_id and owner_id, with no accessors or defaults.
 */
package com.dormelor.paya.models;

public class OwnerCumDriverVechAlign {

    public String UserID;
    public String Vehicles_id;
    public String owner_id;
}
