/*
 * Completes a point-to-point booking once the trip request succeeds. It releases the vehicle's
 * hold on the server, reads the new paya_id and opens BookingRequestActivity. The screen receives
 * that id, the vehicle id and the fragment's search, drop-distance, drop-duration and discount
 * data. Unlike the with-amount variant, it passes no amount_paid, and failures are only logged.
 */
package com.dormelor.paya.fragments.dashboard.localrental;

import android.content.Intent;
import android.util.Log;

import com.google.gson.JsonObject;
import com.dormelor.paya.activities.BookingRequestActivity;
import com.dormelor.paya.models.VehicleBlocking;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;

class VehicleBookingCallback implements ServerCallbackListener {
    final LocalRentalOfferTripForCustomer fragment;

    VehicleBookingCallback(LocalRentalOfferTripForCustomer local_trip_fragment) {
        fragment= local_trip_fragment;

    }

    @Override
    public void onSuccess(JsonObject jResult) {
        VehicleBlocking vb = new VehicleBlocking();
        vb.isHlod = "NO";
        vb.vId = fragment.vehicle.get_id();
        // The hold is released with "NO" and no callback, so its outcome is not checked before
        // moving on.
        VehicleServiceHandler.getInstance().Forblockedvehicle(vb.vId, vb.isHlod, null);
        // Reads data.paya_id from the reply; a reply without that member throws here, after the
        // hold release has already been sent.
        String  payaId = jResult.get("data").getAsJsonObject().get("paya_id").getAsString();
        Log.v("ptop-Response", payaId);
        Intent tob = new Intent(fragment.getActivity(), BookingRequestActivity.class);
        tob.putExtra("payaId", payaId);
        tob.putExtra("model_data", fragment.getVehicleCoutAccordRadius);
        tob.putExtra("vehicle_id", fragment.vehicle.get_id());
        tob.putExtra("duration_from_drop", fragment.duration_from_drop);
        tob.putExtra("distance_from_drop", fragment.distance_from_drop);
        tob.putExtra("discount_amt", fragment.discount_amt);
        fragment.startActivity(tob);
    }

    @Override
    public void onFailure(String message) {
        Log.v("ptop-Failure", message);
    }
}
