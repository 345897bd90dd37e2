package com.dormelor.paya.fragments.trip.tripstype;

import java.util.TimerTask;

class ConfirmTripTimerTask extends TimerTask {
    final VehicleListForOfferClickListener outer;

    ConfirmTripTimerTask(VehicleListForOfferClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Runs on the timer thread. After the fragment detaches there is no activity, so the tick
        // is skipped.
        if (outer.owner.getActivity() != null)
            outer.owner.getActivity().runOnUiThread(new ConfirmTripRunnable(this));
    }
}
