/*
 * Public-field pair of a vehicle id and a hold flag, the flag kept as a string.
 */
package com.dormelor.paya.models;

public class VehicleBlocking {

    public String isHlod;
    public String vId;
    public VehicleBlocking() {
    }
}
