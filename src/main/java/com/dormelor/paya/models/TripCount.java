/*
 * Wraps one public driverid string, which Gson writes under that field name.
 */
package com.dormelor.paya.models;

public class TripCount {

    public String driverid;
}
