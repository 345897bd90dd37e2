package com.dormelor.paya.fragments.trip.tripdetail;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonObject;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.services.web.common.ServerCallbackListener;

/**
 * Starts the invoice download once the server returns the stored file's path.
 */
class TripDetailCustomerTripInvoiceCallback implements ServerCallbackListener {

    final TripDetailCustomerTrip trip;

    TripDetailCustomerTripInvoiceCallback(TripDetailCustomerTrip tripDetailCustomerTrip) {
        trip = tripDetailCustomerTrip;
    }

    @Override
    public void onSuccess(JsonObject object) {
        Log.v("onSuccess", object.toString());
        try {
            String fileUrl = object.get("data").getAsString();

            // The path in "data" is appended under "cdn-uploads/" on the admin host. A missing or
            // non-string "data" is only logged and nothing is downloaded. The download starts two
            // seconds later without holding the main thread meanwhile; a screen left by then
            // starts none.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (!trip.isAdded()) return;
                trip.new DownloadFileFromURL().execute(PayaApplication.ADMIN_MAIN_URL + "" + "cdn-uploads/" + fileUrl);
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String message) {
        Log.e("onFailure ", "message " + message);
    }

}
