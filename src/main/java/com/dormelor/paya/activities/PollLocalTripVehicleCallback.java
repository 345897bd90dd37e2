/*
 * Handles one vehicle-list reply during a local-trip poll run by TripAcceptPollTask, whose
 * activity holds all the shared state. The reply replaces the activity's vehicleList_refresh,
 * vehicles whose ids appear in vehicle_ids are removed, and the first vehicle left goes to
 * local_trip_update. An empty list, whether in the reply or after filtering, calls noVehicleAvail
 * instead.
 */
package com.dormelor.paya.activities;

import android.util.Log;

import com.google.gson.JsonObject;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.utils.CommonFunction;

class PollLocalTripVehicleCallback implements ServerCallbackListener {
    final TripAcceptPollTask outer;

    PollLocalTripVehicleCallback(TripAcceptPollTask outer) {
        this.outer = outer;
    }

    public void onSuccess(JsonObject response) {
        Log.v("vehicledetailsAuto:Res", response.toString());
        // There is no catch in this method: a reply without "data", or a vehicle with a null id in
        // the loop below, throws out of onSuccess.
        this.outer.activity.vehicleList_refresh = CommonFunction.getListFromJSONArray(response.get("data").getAsJsonArray(), Vehicle.class);
        if (this.outer.activity.vehicleList_refresh.size() > 0) {
            // drop vehicles whose ids are already in vehicle_ids
            for (int i = 0; i < this.outer.activity.vehicleList_refresh.size(); i++) {
                for (int j = 0; j < this.outer.activity.vehicle_ids.size(); j++) {
                    if (this.outer.activity.vehicleList_refresh.get(i).get_id().equals(this.outer.activity.vehicle_ids.get(j))) {
                        // After remove(i), the next vehicle moves into index i, so i-- makes the
                        // outer loop check that index again. For example, with [a, b, c] and b
                        // excluded, b is removed at i=1 and c, now at index 1, is checked next.
                        // The break stops scanning ids for the removed vehicle.
                        this.outer.activity.vehicleList_refresh.remove(i);
                        i--;
                        break;
                    }
                }
            }
            if (this.outer.activity.vehicleList_refresh.size() > 0) {
                this.outer.activity.local_trip_update(this.outer.activity.vehicleList_refresh.get(0));
            } else {
                this.outer.activity.noVehicleAvail();
            }
        } else {
            this.outer.activity.noVehicleAvail();
        }
    }

    public void onFailure(String Message) {
        Log.d("onFailure", " " + Message);
    }
}
