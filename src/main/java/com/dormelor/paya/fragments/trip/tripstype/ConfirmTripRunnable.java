/*
 * Runs on the UI thread for ConfirmTripTimerTask: while the owner is in the foreground it reads
 * the SENDINGTRIPCONFORM flag and, if set, cancels timer_for_pay, clears the flag and sends
 * tripRequest through TripServiceHandler.
 */
package com.dormelor.paya.fragments.trip.tripstype;

import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.snappydb.SnappydbException;

class ConfirmTripRunnable implements Runnable {
    final ConfirmTripTimerTask task;

    ConfirmTripRunnable(ConfirmTripTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.outer.owner.isForeground) {
            boolean isSend;
            try {
                isSend = task.outer.owner.snappyDb.getBoolean("SENDINGTRIPCONFORM");
                if (isSend) {
                    task.outer.owner.timer_for_pay.cancel();
                    try {
                        // The flag is cleared before the send so the next tick finds false; a null
                        // or non-positive base rate skips the send but still leaves the flag
                        // cleared.
                        task.outer.owner.snappyDb.putBoolean("SENDINGTRIPCONFORM", false);
                        if (task.outer.owner.tripRequest.getBase_rate() != null && task.outer.owner.tripRequest.getBase_rate() > 0) {
                            TripServiceHandler.getInstance().TripsRequest(task.outer.owner.tripRequest, task.outer.owner.tripservicecallback);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
    }
}
