/*
 * Handles the vehicle list for an outstation trip, following the same filter-then-pick steps as
 * the other vehicle callbacks. It parses data into vehicleList_refresh, drops ids already in
 * vehicle_ids, and hands the first survivor to outstation_update, else calls noVehicleAvail.
 */
package com.dormelor.paya.activities;

import android.util.Log;

import com.google.gson.JsonObject;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.utils.CommonFunction;

class OutstationVehicleCallback implements ServerCallbackListener {
        final TripAcceptCallback parent;

    OutstationVehicleCallback(TripAcceptCallback a) {
        this.parent = a;
    }

    @Override
    public void onSuccess(JsonObject json) {
        Log.v("vehicledetailsAga", json.toString());
        // The parsed list replaces vehicleList_refresh on the shared activity, so the filtered
        // result stays visible there after this call.
        parent.outer.activity.vehicleList_refresh = CommonFunction.getListFromJSONArray(json.get("data").getAsJsonArray(), Vehicle.class);
        if (parent.outer.activity.vehicleList_refresh.size() > 0) {
            // drop vehicles that were already requested
            for (int s = 0; s < parent.outer.activity.vehicleList_refresh.size(); s++) {
                for (int k = 0; k < parent.outer.activity.vehicle_ids.size(); k++) {
                    if (parent.outer.activity.vehicleList_refresh.get(s).get_id().equals(parent.outer.activity.vehicle_ids.get(k))) {
                        // s-- offsets the loop increment so the element shifted into index s is
                        // compared next.
                        parent.outer.activity.vehicleList_refresh.remove(s);
                        s--;
                        break;
                    }
                }
            }
            if (parent.outer.activity.vehicleList_refresh.size() > 0) {
                parent.outer.activity.outstation_update(parent.outer.activity.vehicleList_refresh.get(0));
            } else {
                parent.outer.activity.noVehicleAvail();
            }
        } else {
            // Reached when the server returns an empty data array.
            parent.outer.activity.noVehicleAvail();
        }
    }

    @Override
    public void onFailure(String error) {
        Log.d("onFailure", " " + error);
        parent.outer.activity.noVehicleAvail();
    }
}
