/*
 * Handles one vehicle-list reply during a nearby-vehicle poll run by TripAcceptPollTask. The reply
 * replaces the activity's vehicleList_refresh, and vehicles whose ids appear in vehicle_ids are
 * dropped. For the first vehicle left, a directions URL is built from the search point to that
 * vehicle's current location and passed to a DownloadTaskNew tagged "LOCAL_RENTAL". If no vehicle
 * remains, noVehicleAvail is called.
 */
package com.dormelor.paya.activities;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.utils.CommonFunction;

class PollNearbyVehicleCallback implements ServerCallbackListener {
    final TripAcceptPollTask outer;

    PollNearbyVehicleCallback(TripAcceptPollTask outer) {
        this.outer = outer;
    }

    public void onSuccess(JsonObject response) {
        this.outer.activity.vehicleList_refresh = CommonFunction.getListFromJSONArray(response.get("data").getAsJsonArray(), Vehicle.class);
        Log.v("vehicleList_refresh", this.outer.activity.vehicleList_refresh.toString());
        if (this.outer.activity.vehicleList_refresh.size() > 0) {
            // drop vehicles whose ids are already in vehicle_ids
            for (int i = 0; i < this.outer.activity.vehicleList_refresh.size(); i++) {
                for (int j = 0; j < this.outer.activity.vehicle_ids.size(); j++) {
                    if (this.outer.activity.vehicleList_refresh.get(i).get_id().equals(this.outer.activity.vehicle_ids.get(j))) {
                        // Decrementing i after remove(i) re-checks the vehicle that shifted into
                        // that slot, so two excluded vehicles in a row are both removed.
                        this.outer.activity.vehicleList_refresh.remove(i);
                        i--;
                        break;
                    }
                }
            }
            if (this.outer.activity.vehicleList_refresh.size() > 0) {
                // The origin is parsed from the activity's latt/longt strings with Double.valueOf,
                // which throws NumberFormatException on non-numeric text and NullPointerException
                // on null.
                LatLng latlng_upload = new LatLng(Double.valueOf(this.outer.activity.getVehicleCoutAccordRadius.getLatt()), Double.valueOf(this.outer.activity.getVehicleCoutAccordRadius.getLongt()));
                // curr_loc is read as [longitude, latitude]: index 1 becomes the LatLng latitude
                // and index 0 the longitude, so [77.5, 12.9] gives LatLng(12.9, 77.5).
                LatLng destination = new LatLng(this.outer.activity.vehicleList_refresh.get(0).getGetUserD().get(0).getCurr_loc().get(1), this.outer.activity.vehicleList_refresh.get(0).getGetUserD().get(0).getCurr_loc().get(0));
                String url = this.outer.activity.getDirectionsUrl(latlng_upload, destination);
                // The qualified new creates an inner-class instance bound to the activity. Only
                // the first remaining vehicle is passed on, and the early return skips
                // noVehicleAvail.
                this.outer.activity.new DownloadTaskNew(this.outer.activity.vehicleList_refresh.get(0), "LOCAL_RENTAL").execute(url);
                return;
            }
            this.outer.activity.noVehicleAvail();
            return;
        }
        this.outer.activity.noVehicleAvail();
    }

    public void onFailure(String Message) {
        Log.d("onFailure", " " + Message);
    }
}
