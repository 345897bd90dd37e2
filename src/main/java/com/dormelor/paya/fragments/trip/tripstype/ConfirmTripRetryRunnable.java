/*
 * UI-thread half of ConfirmTripRetryTimerTask: while the owner is in the foreground and the
 * SENDINGTRIPCONFORM flag is set, it cancels timer_for_pay, clears the flag and sends tripRequest
 * through TripServiceHandler when the base rate is positive.
 */
package com.dormelor.paya.fragments.trip.tripstype;

import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.snappydb.SnappydbException;

class ConfirmTripRetryRunnable implements Runnable {
    final ConfirmTripRetryTimerTask task;

    ConfirmTripRetryRunnable(ConfirmTripRetryTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Ticks that arrive while the owner is in the background leave the flag untouched, so a
        // later foreground tick can still send.
        if (task.outer.owner.isForeground) {
            boolean isSend;
            try {
                isSend = task.outer.owner.snappyDb.getBoolean("SENDINGTRIPCONFORM");
                if (isSend) {
                    task.outer.owner.timer_for_pay.cancel();
                    try {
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
