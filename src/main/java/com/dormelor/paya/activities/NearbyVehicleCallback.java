/*
 * Handles nearby vehicles for a local rental. After dropping already-requested vehicles from
 * vehicleList_refresh, it builds a directions URL from the search point to the first remaining
 * vehicle and starts a DownloadTaskNew tagged LOCAL_RENTAL with that vehicle. Empty results and
 * failures go to noVehicleAvail.
 */
package com.dormelor.paya.activities;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.utils.CommonFunction;

class NearbyVehicleCallback implements ServerCallbackListener {
    final TripAcceptCallback parent;

    NearbyVehicleCallback(TripAcceptCallback a) {
        this.parent = a;
    }

    @Override
    public void onSuccess(JsonObject json) {
        Log.v("getInstance", json.toString());
        parent.outer.activity.vehicleList_refresh = CommonFunction.getListFromJSONArray(json.get("data").getAsJsonArray(), Vehicle.class);
        if (parent.outer.activity.vehicleList_refresh.size() > 0) {
            // drop vehicles that were already requested
            for (int s = 0; s < parent.outer.activity.vehicleList_refresh.size(); s++) {
                for (int k = 0; k < parent.outer.activity.vehicle_ids.size(); k++) {
                    if (parent.outer.activity.vehicleList_refresh.get(s).get_id().equals(parent.outer.activity.vehicle_ids.get(k))) {
                        // s-- rechecks the item that slid into index s after the removal, so
                        // adjacent matches are not skipped.
                        parent.outer.activity.vehicleList_refresh.remove(s);
                        s--;
                        break;
                    }
                }
            }
            if (parent.outer.activity.vehicleList_refresh.size() > 0) {
                // Latt and longt are parsed with Double.valueOf, which throws
                // NumberFormatException on non-numeric text.
                LatLng origin = new LatLng(Double.valueOf(parent.outer.activity.getVehicleCoutAccordRadius.getLatt()), Double.valueOf(parent.outer.activity.getVehicleCoutAccordRadius.getLongt()));
                // curr_loc is read as [longitude, latitude]: index 1 goes into the latitude slot
                // and index 0 into longitude. Only the first entry of getGetUserD is used.
                LatLng dest = new LatLng(parent.outer.activity.vehicleList_refresh.get(0).getGetUserD().get(0).getCurr_loc().get(1), parent.outer.activity.vehicleList_refresh.get(0).getGetUserD().get(0).getCurr_loc().get(0));
                String url = parent.outer.activity.getDirectionsUrl(origin, dest);
                parent.outer.activity.new DownloadTaskNew(parent.outer.activity.vehicleList_refresh.get(0), "LOCAL_RENTAL").execute(url);
            } else {
                parent.outer.activity.noVehicleAvail();
            }
        } else {
            parent.outer.activity.noVehicleAvail();
        }
    }

    @Override
    public void onFailure(String error) {
        Log.d("onFailure", " " + error);
        parent.outer.activity.noVehicleAvail();
    }
}
