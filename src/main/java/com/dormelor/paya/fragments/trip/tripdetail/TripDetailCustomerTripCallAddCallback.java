/*
 * Handles the server's reply to the call-registration request made from the customer trip screen's
 * call button. A success logs the reply and opens the dialer on a fixed number, using the context
 * of the fragment reached through the driver callback. A failure is only logged.
 */
package com.dormelor.paya.fragments.trip.tripdetail;

import android.util.Log;

import com.google.gson.JsonObject;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.utils.CustomIntent;

class TripDetailCustomerTripCallAddCallback implements ServerCallbackListener {
    final TripDetailCustomerTripDriverCallback parent;

    TripDetailCustomerTripCallAddCallback(TripDetailCustomerTripDriverCallback tripDetailCustomerTripDriverCallback) {
        parent = tripDetailCustomerTripDriverCallback;
    }

    @Override
    public void onSuccess(JsonObject object) {
        Log.v("ExotelCallconnect", "" + object.toString());
        CustomIntent.intentCall(parent.trip.getContext(), "08000000001");
    }

    @Override
    public void onFailure(String message) {
        Log.v("ExotelCallc:Fal", message);
    }
}
