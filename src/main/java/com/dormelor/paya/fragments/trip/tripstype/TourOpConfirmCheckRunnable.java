/*
 * Runs on the UI thread for TourOpConfirmCheckTimerTask. It sends the pending trip request once,
 * if the screen is in the foreground and the SENDINGTRIPCONFORM flag in its SnappyDB store is set.
 */
package com.dormelor.paya.fragments.trip.tripstype;

import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.snappydb.SnappydbException;

    class TourOpConfirmCheckRunnable implements Runnable {

        final TourOpConfirmCheckTimerTask parent;

        TourOpConfirmCheckRunnable(TourOpConfirmCheckTimerTask parent){this.parent = parent;}

        @Override
        public void run() {
            try {

                if (parent.tourOp.isForeground) {
                    if (parent.tourOp.snappyDb.getBoolean("SENDINGTRIPCONFORM")) {

                        // The timer is cancelled and the flag cleared before the request goes out,
                        // so no later check of the flag sends it again. The request is sent only
                        // when the base rate is above zero.
                        parent.tourOp.timer_for_pay.cancel();

                        try {
                            parent.tourOp.snappyDb.putBoolean("SENDINGTRIPCONFORM", false);

                            //trip confirm
                            if (parent.tourOp.tripRequest.getBase_rate() != null && parent.tourOp.tripRequest.getBase_rate() > 0)
                                TripServiceHandler.getInstance().TripsRequest(parent.tourOp.tripRequest, parent.tourOp.tripservicecallback);

                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }


                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
    }
