/*
 * Follows the same completion flow as the plain booking callback, with one more extra. After a
 * successful trip reply it releases the vehicle's hold, takes paya_id from data and opens
 * BookingRequestActivity. Along with the vehicle, search, drop and discount data, it carries the
 * fragment's add_money as amount_paid. Failures are only logged.
 */
package com.dormelor.paya.fragments.dashboard.localrental;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.JsonObject;
import com.dormelor.paya.activities.BookingRequestActivity;
import com.dormelor.paya.models.VehicleBlocking;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;

class VehicleBookingWithAmountCallback implements ServerCallbackListener {
    final LocalRentalOfferTripForCustomer fragment;

    VehicleBookingWithAmountCallback(LocalRentalOfferTripForCustomer local_trip_fragment) {
        fragment= local_trip_fragment;
    }

    @Override
    public void onSuccess(JsonObject jResult) {
        VehicleBlocking vb = new VehicleBlocking();
        vb.isHlod = "NO";
        vb.vId = fragment.vehicle.get_id();
        // The release is sent with "NO" and no callback before the reply is parsed, so it goes out
        // even if reading paya_id fails.
        VehicleServiceHandler.getInstance().Forblockedvehicle(vb.vId, vb.isHlod, null);

        String payaId = jResult.get("data").getAsJsonObject().get("paya_id").getAsString();

        Log.v("ptop-Response", payaId);
        Bundle bundle=new Bundle();

        Intent tob = new Intent(fragment.getActivity(), BookingRequestActivity.class);
        tob.putExtra("payaId", payaId);
        tob.putExtra("vehicle_id", fragment.vehicle.get_id());
        tob.putExtra("model_data", fragment.getVehicleCoutAccordRadius);
        tob.putExtra("duration_from_drop", fragment.duration_from_drop);
        tob.putExtra("distance_from_drop", fragment.distance_from_drop);
        tob.putExtra("discount_amt", fragment.discount_amt);
        // amount_paid, taken from add_money, is the one extra that separates this callback from
        // VehicleBookingCallback.
        tob.putExtra("amount_paid",fragment.add_money);
        fragment.startActivity(tob);
    }

    @Override
    public void onFailure(String message) {
        Log.v("ptop-Failure", message);
    }
}
