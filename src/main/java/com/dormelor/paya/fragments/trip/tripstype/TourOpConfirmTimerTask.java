/*
 * Timer task like TourOpConfirmForegroundTimerTask, except that it records amout_check as the
 * amount paid on tripRequest before sending. The confirm request therefore carries that value.
 */
package com.dormelor.paya.fragments.trip.tripstype;

import android.app.Activity;

import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.snappydb.SnappydbException;

import java.util.TimerTask;

    class TourOpConfirmTimerTask extends TimerTask {

        final VehicleListForOfferTourOp tourOp;

        TourOpConfirmTimerTask(VehicleListForOfferTourOp tourOp){
            this.tourOp = tourOp;
        }
        public void run() {
            Activity activity = tourOp.getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> {


                    try{
                        if (tourOp.isForeground) {
                            if (tourOp.snappyDb.getBoolean("SENDINGTRIPCONFORM")) {

                                tourOp.timer_for_pay.cancel();

                                // The flag is cleared and amout_check copied before the base-rate
                                // check. A request with a null or zero base rate is then dropped
                                // unsent, while the flag stays false and the timer stays
                                // cancelled.
                                tourOp.snappyDb.putBoolean("SENDINGTRIPCONFORM", false);
                                tourOp.tripRequest.setAmount_paid(tourOp.amout_check);


                                //trip confirm
                                if (tourOp.tripRequest.getBase_rate() != null && tourOp.tripRequest.getBase_rate() > 0)
                                    TripServiceHandler.getInstance().TripsRequest(tourOp.tripRequest, tourOp.tripservicecallback);

                            }
                        }

                    }catch (SnappydbException e)
                    {
                        e.printStackTrace();
                    }

                });

            }
        }
    }
