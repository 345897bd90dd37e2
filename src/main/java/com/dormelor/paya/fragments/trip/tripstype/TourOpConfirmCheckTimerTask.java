package com.dormelor.paya.fragments.trip.tripstype;

import java.util.TimerTask;

    class TourOpConfirmCheckTimerTask extends TimerTask {

        final VehicleListForOfferTourOp tourOp;

        TourOpConfirmCheckTimerTask(VehicleListForOfferTourOp tourOp){
            this.tourOp = tourOp;
        }
        /**
         * Runs on the timer thread. Each tick posts the confirm check to the UI thread, or does
         * nothing when detached.
         */
        public void run() {
            if (tourOp.getActivity() != null) {
                tourOp.getActivity().runOnUiThread(new TourOpConfirmCheckRunnable(this));

            }
        }
    }
