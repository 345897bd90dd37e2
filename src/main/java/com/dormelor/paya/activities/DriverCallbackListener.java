/*
 * Handles the server's reply to the driver lookup for LiveTrackerActivity by writing the parsed
 * driver and their last reported coordinates straight into the activity's fields. Those fields are
 * then read by the locate button, the geocoder and later map code. Any parsing problem and any
 * server failure end in the same toast.
 */
package com.dormelor.paya.activities;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.utils.CustomIntent;

class DriverCallbackListener implements ServerCallbackListener {
    final LiveTrackerActivity tracker;

    DriverCallbackListener(LiveTrackerActivity activity) {
        tracker=activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        try {
            tracker.driver = new Gson().fromJson(result.get("data"), User.class);
            tracker.latt = tracker.driver.getLast_lat();
            tracker.longt = tracker.driver.getLast_long();
            tracker.driverlat = tracker.latt;
            tracker.driver_lang = tracker.longt;
            // The call button gets its handler from this code only after a successful parse, so it
            // dials nothing until the driver's number is known.
            tracker.call.setOnClickListener(view -> CustomIntent.intentCall(tracker, tracker.driver.getMobileNumber()));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(tracker, "Driver details unavailable", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(String msg) {
        Log.e("onFailure", "Driver request failed: " + msg);
        Toast.makeText(tracker, "Driver details unavailable", Toast.LENGTH_LONG).show();
    }
}
