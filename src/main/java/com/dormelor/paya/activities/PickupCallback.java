/*
 * Fills the pickup popup from the first trip in a server reply and wires its buttons. onSuccess
 * parses the data object into a TripDetail and writes the pickup time, the address and a greeting
 * into the activity's views. It then asks the activity to locate the address and attaches handlers
 * for navigation, calling the customer and reminding later. Every handler reads shared state from
 * the activity, such as latLng and owner_id, and the static PayaApplication flags.
 */
package com.dormelor.paya.activities;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.CustomIntent;

class PickupCallback implements ServerCallbackListener {
    final AllPopupsActivity activity;

    PickupCallback(AllPopupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject response) {
        // Needs a data object and a non-empty trip list. Calling get(0) on an empty list throws
        // IndexOutOfBoundsException out of onSuccess before any view is filled.
        TripDetail trip = CommonFunction.getObjectFromJSON(response.get("data").getAsJsonObject(), TripDetail.class);
        ((TextView) activity.findViewById(R.id.pick_up_time)).setText(trip.getTriplist().get(0).getPickup_time());
        ((TextView) activity.findViewById(R.id.pick_up_loc)).setText(trip.getTriplist().get(0).getPickup_location().getAddress());

        // If owner_id is 42, the name view shows "Hi 42 !!", then two spaces, then the
        // your_pickup_time string.
        String s = "Hi " + activity.owner_id + " !!";
        ((TextView) activity.findViewById(R.id.name)).setText(s + "  " + activity.getString(R.string.your_pickup_time));
        // Runs before any listener is attached. The listeners read latLng only when clicked, so
        // they see whatever value the activity holds at that time.
        activity.getLocationFromAddress(trip.getTriplist().get(0).getPickup_location().getAddress());
        activity.findViewById(R.id.add_icon).setOnClickListener(new PickupAddIconListener(this));
        // Tapping the address does the same as the add icon: Maps navigation to latLng, with any
        // failure printed.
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
        activity.findViewById(R.id.call_customer).setOnClickListener(view -> {
            try {
                // Calling clears only the open flag and stops the sound. The activity stays open
                // and the pause flag is unchanged.
                PayaApplication.isActivityAlreadyOpen = false;
                activity.removeSound();
                CustomIntent.intentCall(activity, trip.getTriplist().get(0).getCustomer_ph());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        // Remind later clears both flags, stops the sound and closes the popup. A later trigger
        // can then open it again.
        activity.findViewById(R.id.remind_later).setOnClickListener(view -> {
            try {
                PayaApplication.isActivityAlreadyOpen = false;
                PayaApplication.activityPauseFromNotification = false;
                activity.removeSound();
                activity.finish();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    /**
     * On failure the popup stays unfilled and no button gets a listener.
     */
    @Override
    public void onFailure(String message) {

    }
}
