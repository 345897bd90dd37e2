package com.dormelor.paya.models;


/**
 * Body of RequestForAssignBooking (no caller fills it).
 */
public class RequestForAssignTrip {
}
