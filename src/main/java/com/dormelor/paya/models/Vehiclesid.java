/*
 * Public-field wrapper for a single vehicle id.
 */
package com.dormelor.paya.models;

public class Vehiclesid {

    public String Vehicles_id;

    public Vehiclesid() {
    }
}
