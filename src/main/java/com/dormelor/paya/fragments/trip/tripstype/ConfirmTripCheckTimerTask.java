/*
 * On each timer tick, moves to the UI thread and, while the owner is in the foreground, reads the
 * stored SENDINGTRIPCONFORM flag; when it is set, it cancels timer_for_pay, clears the flag and
 * sends the owner's tripRequest through TripServiceHandler.
 */
package com.dormelor.paya.fragments.trip.tripstype;

import android.app.Activity;

import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.snappydb.SnappydbException;

import java.util.TimerTask;

class ConfirmTripCheckTimerTask extends TimerTask {
    final VehicleListForOfferClickListener outer;

    ConfirmTripCheckTimerTask(VehicleListForOfferClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        Activity activity = outer.owner.getActivity();
        // getActivity() can return null when no activity is attached, and the tick then does
        // nothing.
        if (activity != null)
            activity.runOnUiThread(() -> {
                if (outer.owner.isForeground) {
                    boolean isSend;
                    try {
                        isSend = outer.owner.snappyDb.getBoolean("SENDINGTRIPCONFORM");
                        if (isSend) {
                            outer.owner.timer_for_pay.cancel();
                            try {
                                // The flag is cleared before the send, so a later tick reads false
                                // and does not send the same request again.
                                outer.owner.snappyDb.putBoolean("SENDINGTRIPCONFORM", false);
                                // A null or non-positive base rate skips the request, but the flag
                                // has already been cleared and the timer cancelled.
                                if (outer.owner.tripRequest.getBase_rate() != null && outer.owner.tripRequest.getBase_rate() > 0) {
                                    TripServiceHandler.getInstance().TripsRequest(outer.owner.tripRequest, outer.owner.tripservicecallback);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                }
            });
    }
}
