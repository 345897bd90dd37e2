/*
 * Timer task that does the same foreground check as TourOpConfirmCheckTimerTask, but inline. On
 * each tick, if the fragment still has an activity, it moves to the UI thread and reads the
 * SENDINGTRIPCONFORM flag. When the flag is set, it stops timer_for_pay, clears the flag and sends
 * tripRequest with tripservicecallback.
 */
package com.dormelor.paya.fragments.trip.tripstype;

import android.app.Activity;

import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.snappydb.SnappydbException;

import java.util.TimerTask;

    class TourOpConfirmForegroundTimerTask extends TimerTask {

        final VehicleListForOfferTourOp tourOp;

        TourOpConfirmForegroundTimerTask(VehicleListForOfferTourOp tourOp){
            this.tourOp = tourOp;
        }
        public void run() {
            Activity activity = tourOp.getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> {

                    if (tourOp.isForeground) {
                        try {

                            if (tourOp.snappyDb.getBoolean("SENDINGTRIPCONFORM")) {

                                tourOp.timer_for_pay.cancel();

                                try {
                                    // Because the flag is cleared first, a send that throws is
                                    // only logged, and the flag stays cleared. A null or zero base
                                    // rate likewise skips the send with the flag already false.
                                    // The inner catch keeps such an exception off the UI thread.
                                    tourOp.snappyDb.putBoolean("SENDINGTRIPCONFORM", false);

                                    //trip confirm
                                    if (tourOp.tripRequest.getBase_rate() != null && tourOp.tripRequest.getBase_rate() > 0)
                                        TripServiceHandler.getInstance().TripsRequest(tourOp.tripRequest, tourOp.tripservicecallback);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }
                    }

                });

            }
        }
    }
