package com.dormelor.paya.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.utils.CommonFunction;

/**
 * Fills the popup views of AllPopupsActivity from a trip-detail response. Only the first entry of
 * the trip list is ever shown, so that list must hold at least one trip.
 */
class TripDetailCallback implements ServerCallbackListener {
    final AllPopupsActivity activity;

    TripDetailCallback(AllPopupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject response) {

        // The parsed result is kept on the activity because every later step reads it from there.
        // The response must carry a "data" object.
        activity.tripDetailList = CommonFunction.getObjectFromJSON(response.get("data").getAsJsonObject(), TripDetail.class);

        // The vehicle is picked from getVehicles() using the first trip's vehicle id.
        Vehicle vehicle = activity.tripDetailList.getVehicles().get(activity.tripDetailList.getTriplist().get(0).getVehicle_id());
        StringBuilder str=new StringBuilder();

        ((TextView) activity.findViewById(R.id.vehicle_num)).setText(activity.getString(R.string.vehicle1) + vehicle.getVehicleNumber());
        TypeEntity typeEntity = DatabaseService.getTypeByName(activity.tripDetailList.getTriplist().get(0).getVehicle_model());


        Glide.with(activity).load(PayaConstants.MODEL_URL + typeEntity.getImage_url()).dontAnimate().into((ImageView) activity.findViewById(R.id.vehicle_image));
        ((TextView) activity.findViewById(R.id.name_view)).setText(activity.user_name);
        ((TextView) activity.findViewById(R.id.from_view)).setText(activity.tripDetailList.getTriplist().get(0).getFrom_city());

        // Any trip type not matched by the cases below is shown as a multi-city trip.
        switch (activity.tripDetailList.getTriplist().get(0).getTrip_type()) {
            case "ONE_WAY_TRIP": {
                ((TextView) activity.findViewById(R.id.trip_type)).setText(activity.getString(R.string.oneway_trip));
                ((TextView) activity.findViewById(R.id.to_view)).setText(activity.tripDetailList.getTriplist().get(0).getTo_city());
                break;
            }
            case "LOCAL_RENTAL": {
                ((TextView) activity.findViewById(R.id.trip_type)).setText(activity.getString(R.string.local_rental));
                (activity.findViewById(R.id.to_view)).setVisibility(View.GONE);
                (activity.findViewById(R.id.package_type_hourly)).setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.package_type_hourly)).setText(activity.tripDetailList.getTriplist().get(0).getPackage_name());
                break;
            }
            case "OUT_STATION_DROP": {
                ((TextView) activity.findViewById(R.id.trip_type)).setText(activity.getString(R.string.drop_only));
                ((TextView) activity.findViewById(R.id.to_view)).setText(activity.tripDetailList.getTriplist().get(0).getTo_city());
                break;
            }

            case "OUT_STATION_ROUND": {
                ((TextView) activity.findViewById(R.id.trip_type)).setText(activity.getString(R.string.round_trip));
                ((TextView) activity.findViewById(R.id.to_view)).setText(activity.tripDetailList.getTriplist().get(0).getTo_city());
                break;
            }

            default: {
                ((TextView) activity.findViewById(R.id.trip_type)).setText(activity.getString(R.string.multi_city));
                activity.destination = activity.tripDetailList.getTriplist().get(0).getDestinationList();

                // Joins the destinations with a separator between them but none at the end. For
                // example ["A", "B", "C"] gives "A  +  B  +  C". An empty list gives empty text.
                for (int i = 0; i < activity.destination.size(); i++) {
                    str.append(activity.destination.get(i));
                    if (i != activity.destination.size() - 1)
                        str.append("  +  ");
                }
                ((TextView) activity.findViewById(R.id.to_view)).setTextSize(12);
                ((TextView) activity.findViewById(R.id.to_view)).setText(str.toString());
                break;
            }
        }
        ((TextView) activity.findViewById(R.id.date_time)).setText(activity.tripDetailList.getTriplist().get(0).getPickup_time() + " / " + activity.tripDetailList.getTriplist().get(0).getDeparture());
        TripDetailCallback listener = this;
        activity.findViewById(R.id.buttonOk).setOnClickListener((View view)->{
            // Both flags are cleared before finish(). AvailVehicleActivity sets
            // isActivityAlreadyOpen to true when it opens.
            PayaApplication.isActivityAlreadyOpen = false;
            PayaApplication.activityPauseFromNotification = false;
            listener.activity.finish();
        });
    }


    /**
     * Failures are ignored, so the popup keeps its layout defaults.
     */
    @Override
    public void onFailure(String error) {

    }
}
