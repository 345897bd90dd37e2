/*
 * Timer tick that hands the send check to the UI thread as a ConfirmTripRetryRunnable; when
 * getActivity() returns null the tick does nothing.
 */
package com.dormelor.paya.fragments.trip.tripstype;

import android.app.Activity;

import java.util.TimerTask;

class ConfirmTripRetryTimerTask extends TimerTask {
    final VehicleListForOfferClickListener outer;

    ConfirmTripRetryTimerTask(VehicleListForOfferClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        Activity activity = outer.owner.getActivity();
        if (activity != null)
            activity.runOnUiThread(new ConfirmTripRetryRunnable(this));
    }
}
