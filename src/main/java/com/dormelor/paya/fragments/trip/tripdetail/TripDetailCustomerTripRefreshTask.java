/*
 * Timer job that keeps the customer trip fragment's countdown fields current. Each run hops to the
 * main thread. Only while the fragment is marked foreground does it recompute minutes and seconds
 * between the pickup time and now. For an ACCEPTED trip, it then calls checkRemaningMinutes.
 */
package com.dormelor.paya.fragments.trip.tripdetail;

import com.dormelor.paya.utils.DateTimeDiff;

import java.util.Calendar;
import java.util.Date;
import java.util.TimerTask;

class TripDetailCustomerTripRefreshTask extends TimerTask {

    final TripDetailCustomerTrip trip;
    TripDetailCustomerTripRefreshTask(TripDetailCustomerTrip tripDetailCustomerTrip) {
        trip = tripDetailCustomerTrip;
    }

    @Override
    public void run() {
        // A run while the fragment has no activity is skipped entirely.
        if (trip.getActivity() != null) {
            trip.getActivity().runOnUiThread(() -> {
                if (trip.isForeground) {
                    Calendar c = Calendar.getInstance();
                    Date estDate = c.getTime();

                    Date previsouDate = new Date(trip.tripDetail.getDeparture() + " " + trip.tripDetail.getPickup_time());

                    trip.minutes = DateTimeDiff.DateTimeDifference(previsouDate.getTime(), estDate.getTime(), DateTimeDiff.TimeDifference.MINUTE);
                    trip.sec = DateTimeDiff.DateTimeDifference(previsouDate.getTime(), estDate.getTime(), DateTimeDiff.TimeDifference.SECOND);

                    if (trip.tripDetail.getTrip_status().equals("ACCEPTED")) {
                        trip.checkRemaningMinutes();
                    }
                }
            });
        }
    }
}
