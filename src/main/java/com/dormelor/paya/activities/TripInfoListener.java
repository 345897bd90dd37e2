/*
 * Fills a trip summary on the completion activity from a fetched trip. It stores the trip, shows
 * trip_provider or acceptor by comparing the trip's owner with the stored OWNER_ID, and loads the
 * vehicle model image. It then writes route, rating, commission and distance into views that must
 * already be bound on the activity. trip_provider opens the rating screen; acceptor stops the
 * sound and goes to MainActivity or HomeActivity depending on PayaApplication.isbg.
 */
package com.dormelor.paya.activities;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.utils.CommonFunction;
import com.snappydb.SnappydbException;

class TripInfoListener implements ServerCallbackListener {

    final NotificationSendToTripProviderAfterCompletion activity;
    TripInfoListener(NotificationSendToTripProviderAfterCompletion activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        activity.tripDetail = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonObject(), TripDetail.class);
        try {
            // If the owner matches, trip_provider is shown and acceptor hidden. If SnappyDB
            // throws, both buttons keep their current visibility.
            if (activity.tripDetail.getTriplist().get(0).getOwner_id().equals(activity.snappyDb.get("OWNER_ID"))) {
                activity.trip_provider.setVisibility(View.VISIBLE);
                activity.acceptor.setVisibility(View.GONE);
            } else {
                activity.trip_provider.setVisibility(View.GONE);
                activity.acceptor.setVisibility(View.VISIBLE);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // The vehicle model name looks up a local type record, and its image path is appended to
        // MODEL_URL; dontAnimate skips Glide's fade-in.
        TypeEntity typeEntity = DatabaseService.getTypeByName(activity.tripDetail.getTriplist().get(0).getVehicle_model());
        Glide.with(activity).load(PayaConstants.MODEL_URL + typeEntity.getImage_url()).dontAnimate().into(activity.vehicle_image);
        // The destination is the last listed stop. With no stops, a local rental shows its package
        // name and hides the distance, and other trips show to_city.
        if (activity.tripDetail.getTriplist().get(0).getDestinationList().size() > 0) {
            int i = activity.tripDetail.getTriplist().get(0).getDestinationList().size();
            activity.to_view.setText(activity.tripDetail.getTriplist().get(0).getDestinationList().get(i - 1));
        } else {
            if (activity.tripDetail.getTriplist().get(0).getTrip_type().equals("LOCAL_RENTAL")) {
                activity.to_view.setText(activity.tripDetail.getTriplist().get(0).getPackage_name());
                activity.total_km.setVisibility(View.GONE);
            } else {
                activity.to_view.setText(activity.tripDetail.getTriplist().get(0).getTo_city());
            }
        }

        activity.from_view.setText(activity.tripDetail.getTriplist().get(0).getFrom_city());
        activity.driver_rated.setText(activity.tripDetail.getTriplist().get(0).getRatingforprovider() + "");
        activity.demanded_com.setText(activity.tripDetail.getTriplist().get(0).getCommission() + "");
        // Still runs after the rental case hid total_km, so the text is set but not visible.
        activity.total_km.setText(activity.tripDetail.getTriplist().get(0).getDistance_km());

        activity.trip_provider.setOnClickListener(view-> activity.startTripRateActivity());
        activity.acceptor.setOnClickListener(view -> {
            // Undoes the flag that the activity set in onCreate before leaving the screen.
            PayaApplication.isActivityAlreadyOpen = false;
            activity.removeSound();
            if (PayaApplication.isbg) {
                activity.startActivity(new Intent(activity, MainActivity.class));
            } else {
                activity.startActivity(new Intent(activity, HomeActivity.class));
            }
        });

    }

    @Override
    public void onFailure(String error) {
        // Logs the error at verbose level under the tag onFailure; the views are left unchanged.
        Log.v("onFailure",error);
    }
}
