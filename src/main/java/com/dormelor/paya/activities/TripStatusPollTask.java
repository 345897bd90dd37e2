/*
 * Timer task that, on the UI thread, asks for the first trip by its paya id and hands itself to a
 * TripStatusCallback, which reaches the activity through parent.
 */
package com.dormelor.paya.activities;

import com.dormelor.paya.services.web.handlers.TripServiceHandler;

import java.util.TimerTask;

class TripStatusPollTask extends TimerTask {
    final TripAcceptCallback parent;

    TripStatusPollTask(TripAcceptCallback a) {
        this.parent = a;
    }

    @Override
    public void run() {
        parent.outer.activity.runOnUiThread(() -> TripServiceHandler.getInstance().getTripByPayaId(parent.outer.activity.tripDetailList.getTriplist().get(0).getPaya_id(),
                new TripStatusCallback(this)));
    }
}
