package com.dormelor.paya.fragments.trip.tripdetail;

/**
 * Detail of one of the user's own trips, opened with the trip under "paya_id". Operator-cum-driver
 * users get TripDetailMyOpCumDriver for the same trip; this is that screen.
 */
public class TripDetailMyTrip extends TripDetailMyOpCumDriver {
}
