/*
 * Timer tick that posts a ConfirmTripRunnable to the UI thread, or does nothing when getActivity()
 * returns null.
 */
package com.dormelor.paya.fragments.trip.tripstype;

import android.app.Activity;

import java.util.TimerTask;

class ConfirmTripTimerTask extends TimerTask {
    final VehicleListForOfferClickListener outer;

    ConfirmTripTimerTask(VehicleListForOfferClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        Activity activity = outer.owner.getActivity();
        if (activity != null)
            activity.runOnUiThread(new ConfirmTripRunnable(this));
    }
}
