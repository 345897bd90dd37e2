/*
 * Handles each reply to the trip lookup that the accept poll sends while a PAYA_ID is stored. When
 * the first trip has an acceptor, it switches the screen to tracking, requests vehicle and driver
 * details, and starts the status and ETA polls. Otherwise it clears PAYA_ID and resets the tick
 * count so the poll waits again. It then either searches for another vehicle by trip type or
 * offers a new request. All state it shares with the poll task lives in the activity's fields.
 */
package com.dormelor.paya.activities;

import android.support.percent.PercentRelativeLayout;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.models.Vehiclesid;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utils.CommonFunction;

class TripAcceptCallback implements ServerCallbackListener {
    final TripAcceptPollTask outer;

    TripAcceptCallback(TripAcceptPollTask outer) {
        this.outer = outer;
    }

    public void onSuccess(JsonObject response) {
        Log.d("TripByPayaId ", "" + response.toString());
        // The parse sits outside the try below, so only failures after it are caught and printed.
        this.outer.activity.tripDetailList = CommonFunction.getObjectFromJSON(response.get("data").getAsJsonObject(), TripDetail.class);
        try {
            // An empty trip list ends the reply with no change, and the stored PAYA_ID is looked
            // up again on a later tick.
            if (this.outer.activity.tripDetailList.getTriplist().size() > 0) {
                // A non-empty accepted_by list on the first trip is taken as acceptance; only that
                // first trip is examined.
                if (this.outer.activity.tripDetailList.getTriplist().get(0).getAccepted_by().size() > 0) {
                    // The path is assigned before loginToFirebase is called; it joins the
                    // firebase_path string and the driver id with a slash.
                    this.outer.activity.path = this.outer.activity.getString(R.string.firebase_path) + "/" + this.outer.activity.tripDetailList.getTriplist().get(0).getDriver_id();
                    this.outer.activity.loginToFirebase();
                    if (this.outer.activity.t != null) {
                        this.outer.activity.t.cancel();
                    }
                    // Cleared on acceptance, so any later test of this flag, here or in the poll
                    // task, takes the request path rather than DialogCustompayaSearch.
                    this.outer.activity.auto_booking_paya_search_popup = false;
                    // Pickup coordinates arrive as strings. A value Double.valueOf cannot parse
                    // throws into the catch below, and every later step of this branch is skipped.
                    this.outer.activity.origin = new LatLng(Double.valueOf(this.outer.activity.tripDetailList.getTriplist().get(0).getPlatitude()), Double.valueOf(this.outer.activity.tripDetailList.getTriplist().get(0).getPlongitude()));
                    Vehiclesid vehiclesid = new Vehiclesid();
                    vehiclesid.Vehicles_id = this.outer.activity.tripDetailList.getTriplist().get(0).getVehicle_id();
                    // Vehicle and driver details return through the activity's vehicle_details and
                    // driverDetail listeners. The shared provider_id object is reused with only
                    // its id replaced.
                    VehicleServiceHandler.getInstance().getVehiclebyID(vehiclesid, this.outer.activity.vehicle_details);
                    this.outer.activity.provider_id.id = this.outer.activity.tripDetailList.getTriplist().get(0).getDriver_id();
                    TripServiceHandler.getInstance().GetProviderById(this.outer.activity.provider_id, this.outer.activity.driverDetail);
                    ((PercentRelativeLayout.LayoutParams) this.outer.activity.mapViewBlock.getLayoutParams()).getPercentLayoutInfo().heightPercent = 0.61f;
                    // A changed heightPercent takes effect only at the next layout pass, which
                    // requestLayout asks for.
                    this.outer.activity.mapViewBlock.requestLayout();
                    this.outer.activity.findViewById(R.id.tracking_btn).setVisibility(View.GONE);
                    this.outer.activity.findViewById(R.id.framlayout).setVisibility(View.VISIBLE);
                    this.outer.activity.findViewById(R.id.buttons_frame).setVisibility(View.VISIBLE);
                    if (this.outer.activity.tripDetailList.getTriplist().get(0).getSource().equals("point_to_point")) {
                        this.outer.activity.findViewById(R.id.location_view).setVisibility(View.VISIBLE);
                    } else {
                        this.outer.activity.findViewById(R.id.location_view).setVisibility(View.GONE);
                    }
                    // The fare is shown only when a package rate exists. It is rounded to a whole
                    // number after the rs string, e.g. "1249.5" gives 1250.
                    if (this.outer.activity.tripDetailList.getTriplist().get(0).getPackage_rate() != null) {
                        ((TextView) this.outer.activity.findViewById(R.id.tv_estimate_fare)).setText(this.outer.activity.getString(R.string.rs) + Math.round(Double.valueOf(this.outer.activity.tripDetailList.getTriplist().get(0).getPackage_rate())));
                    }
                    // Status is polled at once and then every 1000 ms, and the ETA every 15000 ms;
                    // both tasks are given this callback.
                    this.outer.activity.refresh_data.schedule(new TripStatusPollTask(this), 0, 1000);
                    this.outer.activity.refresh_ETA.schedule(new EtaPollTask(this), 0, 15000);
                    // Returning here keeps an accepted trip out of the retry path below.
                    return;
                }
                // An empty PAYA_ID fails the poll's check for more than two characters, so later
                // ticks stop looking this trip up. Resetting sec_actual to 0 means the poll's
                // fallback fires again once the count reaches 60.
                this.outer.activity.snappyDb.put("PAYA_ID", "");
                this.outer.activity.sec_actual = 0;
                if (this.outer.activity.tripDetailList.getTriplist().get(0).getTrip_type().equals("LOCAL_RENTAL")) {
                    // With the flag set, the user gets the search dialog. Otherwise a
                    // point-to-point local rental searches by radius, and any other local rental
                    // asks for local rental vehicles of the same model.
                    if (this.outer.activity.auto_booking_paya_search_popup) {
                        this.outer.activity.DialogCustompayaSearch("LOCAL_RENTAL");
                    } else if (this.outer.activity.tripDetailList.getTriplist().get(0).getSource().equals("point_to_point")) {
                        this.outer.activity.getVehicleCoutAccordRadius.setModel(this.outer.activity.tripDetailList.getTriplist().get(0).getVehicle_model());
                        UserServiceHandler.getInstance().RequstfindinradiuspointAgain(this.outer.activity.getVehicleCoutAccordRadius, new NearbyVehicleCallback(this));
                    } else {
                        this.outer.activity.getVehicleCount.setModel_name(this.outer.activity.tripDetailList.getTriplist().get(0).getVehicle_model());
                        TripServiceHandler.getInstance().GetlocalrentalvehicledetailsAgain(this.outer.activity.getVehicleCount, new LocalTripVehicleCallback(this));
                    }
                } else if (this.outer.activity.tripDetailList.getTriplist().get(0).getTrip_type().equals("ONE_WAY_TRIP")) {
                    if (this.outer.activity.auto_booking_paya_search_popup) {
                        this.outer.activity.DialogCustompayaSearch("ONE_WAY_TRIP");
                    } else {
                        this.outer.activity.getVehicleCount.setModel_name(this.outer.activity.tripDetailList.getTriplist().get(0).getVehicle_model());
                        TripServiceHandler.getInstance().GetonewayvehicledetailsAuto(this.outer.activity.getVehicleCount, new OnewayVehicleCallback(this));
                    }
                } else if (this.outer.activity.tripDetailList.getTriplist().get(0).getTrip_type().equals("OUT_STATION_ROUND") || this.outer.activity.tripDetailList.getTriplist().get(0).getTrip_type().equals("OUT_STATION_MULTI")) {
                    if (this.outer.activity.auto_booking_paya_search_popup) {
                        Log.v("vehicledetailsAga", this.outer.activity.tripDetailList.getTriplist().get(0).getTrip_type());
                        this.outer.activity.DialogCustompayaSearch(this.outer.activity.tripDetailList.getTriplist().get(0).getTrip_type());
                    } else {
                        Log.v("vehicledetailsAga", this.outer.activity.tripDetailList.getTriplist().get(0).getTrip_type());
                        this.outer.activity.getVehicleCount.setModel_name(this.outer.activity.tripDetailList.getTriplist().get(0).getVehicle_model());
                        TripServiceHandler.getInstance().GetlocalrentalvehicledetailsAgain(this.outer.activity.getVehicleCount, new OutstationVehicleCallback(this));
                    }
                } else {
                    // Any other trip type gets no retry: the progress and pick and drop views are
                    // hidden, and requestAgain is shown under the not-responding title.
                    this.outer.activity.findViewById(R.id.pick_drop_layout).setVisibility(View.GONE);
                    this.outer.activity.findViewById(R.id.ll_progress).setVisibility(View.GONE);
                    this.outer.activity.findViewById(R.id.requestAgain).setVisibility(View.VISIBLE);
                    ((TextView) this.outer.activity.findViewById(R.id.title)).setText(this.outer.activity.getString(R.string.driver_is_not_responding_sorry));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onFailure(String Message) {
        Log.d("onFailure", " " + Message);
    }
}
