/*
 * Handles one vehicle-list reply during a one-way trip poll run by TripAcceptPollTask. After
 * vehicles whose ids appear in vehicle_ids are removed, the first vehicle left goes to
 * onewayAutoRoute. If none is left, or the reply list was empty, the activity's timer t is
 * cancelled when set, the pick/drop and progress views are hidden, the request-again view is
 * shown, and the title changes to the driver-not-responding message. The same fallback steps
 * appear twice, once for each empty case.
 */
package com.dormelor.paya.activities;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.utils.CommonFunction;

class PollOnewayVehicleCallback implements ServerCallbackListener {
    final TripAcceptPollTask outer;

    PollOnewayVehicleCallback(TripAcceptPollTask outer) {
        this.outer = outer;
    }

    public void onSuccess(JsonObject response) {
        Log.v("vehicledetailsAuto:Res", response.toString());
        this.outer.activity.vehicleList_refresh = CommonFunction.getListFromJSONArray(response.get("data").getAsJsonArray(), Vehicle.class);
        if (this.outer.activity.vehicleList_refresh.size() > 0) {
            // drop vehicles whose ids are already in vehicle_ids
            for (int i = 0; i < this.outer.activity.vehicleList_refresh.size(); i++) {
                for (int j = 0; j < this.outer.activity.vehicle_ids.size(); j++) {
                    if (this.outer.activity.vehicleList_refresh.get(i).get_id().equals(this.outer.activity.vehicle_ids.get(j))) {
                        // Stepping i back after remove(i) keeps the vehicle that slid into index i
                        // from being skipped.
                        this.outer.activity.vehicleList_refresh.remove(i);
                        i--;
                        break;
                    }
                }
            }
            if (this.outer.activity.vehicleList_refresh.size() > 0) {
                this.outer.activity.onewayAutoRoute(this.outer.activity.vehicleList_refresh.get(0));
                return;
            }
            // t can be null, so it is checked before cancel(). Cancelling stops further scheduled
            // runs of the timer.
            if (this.outer.activity.t != null) {
                this.outer.activity.t.cancel();
            }
            // GONE also frees the space of these rows, so the request-again view and the title
            // take their place in the layout.
            this.outer.activity.findViewById(R.id.pick_drop_layout).setVisibility(View.GONE);
            this.outer.activity.findViewById(R.id.ll_progress).setVisibility(View.GONE);
            this.outer.activity.findViewById(R.id.requestAgain).setVisibility(View.VISIBLE);
            ((TextView) this.outer.activity.findViewById(R.id.title)).setText(this.outer.activity.getString(R.string.driver_is_not_responding_sorry));
            return;
        }
        if (this.outer.activity.t != null) {
            this.outer.activity.t.cancel();
        }
        this.outer.activity.findViewById(R.id.pick_drop_layout).setVisibility(View.GONE);
        this.outer.activity.findViewById(R.id.ll_progress).setVisibility(View.GONE);
        this.outer.activity.findViewById(R.id.requestAgain).setVisibility(View.VISIBLE);
        ((TextView) this.outer.activity.findViewById(R.id.title)).setText(this.outer.activity.getString(R.string.driver_is_not_responding_sorry));
    }

    /**
     * A failure is only logged, so the views and the timer keep whatever state they had.
     */
    public void onFailure(String Message) {
        Log.d("onFailure", " " + Message);
    }
}
