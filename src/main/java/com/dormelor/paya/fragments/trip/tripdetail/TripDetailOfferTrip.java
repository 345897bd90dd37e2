package com.dormelor.paya.fragments.trip.tripdetail;

/**
 * Detail of a trip the user offered to other providers, opened with the trip under "paya_id". The
 * user is the requester of the trip, as in TripDetailCustomerTrip, so it is that screen.
 */
public class TripDetailOfferTrip extends TripDetailCustomerTrip {
}
