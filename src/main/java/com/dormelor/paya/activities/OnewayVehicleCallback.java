/*
 * Handles the vehicle list for a one-way trip. Vehicles already in vehicle_ids are removed from
 * vehicleList_refresh, and the first one left goes to onewayAutoRoute. An empty list or failed
 * request ends in noVehicleAvail.
 */
package com.dormelor.paya.activities;

import android.util.Log;

import com.google.gson.JsonObject;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.utils.CommonFunction;

class OnewayVehicleCallback implements
		ServerCallbackListener {
	final TripAcceptCallback parent;

	OnewayVehicleCallback(TripAcceptCallback a) {
		this.parent = a;
	}

	@Override
	public void onSuccess(JsonObject json) {
		Log.v("vehicledetailsAuto:Res", json.toString());
		parent.outer.activity.vehicleList_refresh = CommonFunction.getListFromJSONArray(json.get(
				"data").getAsJsonArray(), Vehicle.class);
		if (parent.outer.activity.vehicleList_refresh.size() > 0) {
			// drop vehicles that were already requested
			for (int s = 0; s < parent.outer.activity.vehicleList_refresh.size(); s++) {
				for (int k = 0; k < parent.outer.activity.vehicle_ids.size(); k++) {
					if (parent.outer.activity.vehicleList_refresh.get(s).get_id().equals(parent.outer.activity.vehicle_ids.get(k))) {
						// After removing index s, s-- keeps the following vehicle, now at s, from
						// being skipped; break stops scanning ids for the removed one.
						parent.outer.activity.vehicleList_refresh.remove(s);
						s--;
						break;
					}
				}
			}
			if (parent.outer.activity.vehicleList_refresh.size() > 0) {
				parent.outer.activity.onewayAutoRoute(parent.outer.activity.vehicleList_refresh.get(0));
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
		// Failure falls back to the same no-vehicle path as an empty list.
		parent.outer.activity.noVehicleAvail();
	}
}
