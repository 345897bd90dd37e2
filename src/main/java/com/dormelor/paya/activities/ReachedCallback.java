/*
 * Handles the server reply for the "driver reached" popup. It parses the data object into a
 * TripDetail, shows the first trip's pickup time, address and a greeting, and asks the activity to
 * locate the address. It then wires four controls. The add icon and the address start Maps
 * navigation, "reached" opens DriverOnTimeTripStartNotifyActivity, and "on the way" closes the
 * popup. State is shared through the activity's fields and the static PayaApplication flags.
 */
package com.dormelor.paya.activities;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.utils.CommonFunction;

/**
 * Fills the reached popup from the first trip in the response. An empty trip list is logged and
 * leaves the popup unfilled.
 */
class ReachedCallback implements ServerCallbackListener {
    final AllPopupsActivity activity;

    ReachedCallback(AllPopupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject response) {
        TripDetail trip = CommonFunction.getObjectFromJSON(response.get("data").getAsJsonObject(), TripDetail.class);
        // The guard runs before any get(0), so an empty list returns without filling views or
        // wiring buttons.
        if (trip.getTriplist().isEmpty()) {
            Log.e("onSuccess", "empty trip list");
            return;
        }
        ((TextView) activity.findViewById(R.id.pick_up_time)).setText(trip.getTriplist().get(0).getPickup_time());
        ((TextView) activity.findViewById(R.id.pick_up_loc)).setText(trip.getTriplist().get(0).getPickup_location().getAddress());
        // For an owner_id of 42, this builds "Hi 42 !!", followed by two spaces and the
        // your_pickup_time string.
        String s = "Hi " + activity.owner_id + " !!";
        ((TextView) activity.findViewById(R.id.name)).setText(s + "  " + activity.getString(R.string.your_pickup_time));
        // The navigation handlers below read latLng when clicked, not now.
        activity.getLocationFromAddress(trip.getTriplist().get(0).getPickup_location().getAddress());
        activity.findViewById(R.id.add_icon).setOnClickListener(new ReachedAddIconListener(this));
        // "Reached" forwards the intent's payaId extra under the key "Message". It clears only the
        // open flag, keeps the sound playing and leaves this activity running beneath the new one.
        activity.findViewById(R.id.reached).setOnClickListener(view -> {
            try {
                PayaApplication.isActivityAlreadyOpen = false;
                Intent share = new Intent(activity, DriverOnTimeTripStartNotifyActivity.class);
                share.putExtra("Message", activity.getIntent().getStringExtra("payaId"));
                activity.startActivity(share);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        // "On the way" clears both flags, stops the sound and closes the popup.
        activity.findViewById(R.id.im_on_the_way).setOnClickListener(view -> {
            try {
                PayaApplication.isActivityAlreadyOpen = false;
                PayaApplication.activityPauseFromNotification = false;
                activity.removeSound();
                activity.finish();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        // This has the same behaviour as ReachedAddIconListener and is attached directly to the
        // address text.
        activity.findViewById(R.id.pick_up_loc).setOnClickListener(view -> {
            try {
                Uri gmmIntentUri = Uri.parse("google.navigation:q=" + activity.latLng.latitude + "," + activity.latLng.longitude);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                activity.startActivity(mapIntent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    @Override
    public void onFailure(String message) {
        // A null message is logged as the text "null".
        Log.e("onFailure", "" + message);
    }
}
