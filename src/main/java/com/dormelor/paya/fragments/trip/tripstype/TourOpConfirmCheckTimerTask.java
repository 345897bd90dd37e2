/*
 * Timer task that, on each tick, posts a TourOpConfirmCheckRunnable to the screen's UI thread.
 * While the fragment has no activity, the tick does nothing.
 */
package com.dormelor.paya.fragments.trip.tripstype;

import android.app.Activity;

import java.util.TimerTask;

    class TourOpConfirmCheckTimerTask extends TimerTask {

        final VehicleListForOfferTourOp tourOp;

        TourOpConfirmCheckTimerTask(VehicleListForOfferTourOp tourOp){
            this.tourOp = tourOp;
        }
        public void run() {
            Activity activity = tourOp.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new TourOpConfirmCheckRunnable(this));

            }
        }
    }
