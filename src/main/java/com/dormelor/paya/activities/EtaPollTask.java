/*
 * Timer task that refreshes the driver ETA. While the activity is in the foreground and its first
 * trip is ACCEPTED, it fetches the provider through updateETA; any other status cancels
 * refresh_ETA.
 */
package com.dormelor.paya.activities;

import com.dormelor.paya.services.web.handlers.TripServiceHandler;

import java.util.TimerTask;

class EtaPollTask extends TimerTask {
    final TripAcceptCallback parent;

    EtaPollTask(TripAcceptCallback a) {
        this.parent = a;
    }

    @Override
    public void run() {
        // TimerTask runs on the timer's own thread, so the activity state is read on the UI
        // thread.
        parent.outer.activity.runOnUiThread(() -> {
            if (parent.outer.activity.isForeground && parent.outer.activity.tripDetailList.getTriplist().size() > 0) {
                if (parent.outer.activity.tripDetailList.getTriplist().get(0).getTrip_status().equals("ACCEPTED")) {
                    TripServiceHandler.getInstance().GetProviderById(parent.outer.activity.provider_id, parent.outer.activity.updateETA);
                } else {
                    if (parent.outer.activity.refresh_ETA != null)
                        parent.outer.activity.refresh_ETA.cancel();
                }
            }
        });
    }
}
