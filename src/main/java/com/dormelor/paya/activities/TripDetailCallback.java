/*
 * Handles the trip-detail reply for a popup. It stores the parsed TripDetail on the activity and
 * fills the vehicle number, the model image, the user name, the origin, the trip type, the
 * destination and the time. The destination view depends on the trip type. One-way, drop and round
 * trips show the to-city, local rental shows the package name instead, and any other type is shown
 * as multi-city with a joined destination list. Every path through the try, its catch and
 * onFailure ends in wireOkButton, so OK can close the popup. OK clears both PayaApplication flags.
 */
package com.dormelor.paya.activities;

import android.util.Log;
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
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.utils.CommonFunction;

class TripDetailCallback implements ServerCallbackListener {
    final AllPopupsActivity activity;

    TripDetailCallback(AllPopupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject response) {
        // Kept on the activity so other code in it can read the same trip detail.
        activity.tripDetailList = CommonFunction.getObjectFromJSON(response.get("data").getAsJsonObject(), TripDetail.class);

        // Looks up the first trip's vehicle in the reply's vehicles collection by its vehicle_id.
        // The steps from here up to the try are unguarded. If any of them throws, onSuccess exits
        // before OK is wired.
        Vehicle tripDetailVehicle = activity.tripDetailList.getVehicles().get(activity.tripDetailList.getTriplist().get(0).getVehicle_id());
        StringBuilder business_partner_data = new StringBuilder();

        ((TextView) activity.findViewById(R.id.vehicle_num)).setText(activity.getString(R.string.vehicle1) + tripDetailVehicle.getVehicleNumber());
        // The model's image comes from the local database by model name. Its URL is MODEL_URL
        // followed by the stored image_url, and Glide loads it with animation off.
        TypeEntity typeEntity = DatabaseService.getTypeByName(activity.tripDetailList.getTriplist().get(0).getVehicle_model());
        Glide.with(activity).load(PayaConstants.MODEL_URL + typeEntity.getImage_url()).dontAnimate().into((ImageView) activity.findViewById(R.id.vehicle_image));
        try {
            ((TextView) activity.findViewById(R.id.name_view)).setText(activity.user_name);
            ((TextView) activity.findViewById(R.id.from_view)).setText(activity.tripDetailList.getTriplist().get(0).getFrom_city());
            // A null trip type throws NullPointerException on the string switch. The catch handles
            // it, so the views after this point stay unset.
            switch (activity.tripDetailList.getTriplist().get(0).getTrip_type()) {
                case "ONE_WAY_TRIP":
                    ((TextView) activity.findViewById(R.id.trip_type)).setText(activity.getString(R.string.oneway_trip));
                    ((TextView) activity.findViewById(R.id.to_view)).setText(activity.tripDetailList.getTriplist().get(0).getTo_city());
                    break;
                case "LOCAL_RENTAL":
                    ((TextView) activity.findViewById(R.id.trip_type)).setText(activity.getString(R.string.local_rental));
                    // A local rental has no destination. The to-city view is removed from the
                    // layout, and the package-name view is shown in its place.
                    activity.findViewById(R.id.to_view).setVisibility(View.GONE);
                    activity.findViewById(R.id.package_type_hourly).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.package_type_hourly)).setText(activity.tripDetailList.getTriplist().get(0).getPackage_name());
                    break;
                case "OUT_STATION_DROP":
                    ((TextView) activity.findViewById(R.id.trip_type)).setText(activity.getString(R.string.drop_only));
                    ((TextView) activity.findViewById(R.id.to_view)).setText(activity.tripDetailList.getTriplist().get(0).getTo_city());
                    break;
                case "OUT_STATION_ROUND":
                    ((TextView) activity.findViewById(R.id.trip_type)).setText(activity.getString(R.string.round_trip));
                    ((TextView) activity.findViewById(R.id.to_view)).setText(activity.tripDetailList.getTriplist().get(0).getTo_city());
                    break;
                // Any unlisted type, including an unknown one, falls here and is shown as
                // multi-city. The destination list is also stored on the activity.
                default:
                    ((TextView) activity.findViewById(R.id.trip_type)).setText(activity.getString(R.string.multi_city));
                    activity.destination = activity.tripDetailList.getTriplist().get(0).getDestinationList();
                    // The separator goes only between items. A list of A, B and C becomes "A  +  B
                    // +  C", and an empty list gives an empty string.
                    for (int i = 0; i < activity.destination.size(); i++) {
                        business_partner_data.append(activity.destination.get(i));
                        if (i != activity.destination.size() - 1)
                            business_partner_data.append("  +  ");
                    }
                    ((TextView) activity.findViewById(R.id.to_view)).setTextSize( 12);
                    ((TextView) activity.findViewById(R.id.to_view)).setText(business_partner_data.toString());
                    break;
            }
            ((TextView) activity.findViewById(R.id.date_time)).setText(activity.tripDetailList.getTriplist().get(0).getPickup_time() + " / " + activity.tripDetailList.getTriplist().get(0).getDeparture());
            wireOkButton();
        } catch (Exception e) {
            // Errors are printed and OK is still wired. Fields set before the failure keep their new values.
            e.printStackTrace();
            // Fields set before the failure keep their values, and the remaining ones stay as the
            // layout left them.
            wireOkButton();
        }
    }

    @Override
    public void onFailure(String message) {
        // A failure is logged and the popup stays open until OK is pressed. A null message is logged as "null".
        Log.e("onFailure", "" + message);
        wireOkButton();
    }

    /**
     * OK clears both flags and closes the popup without calling removeSound. Each call sets a new
     * listener that replaces the previous one, so repeated calls are harmless.
     */
    private void wireOkButton() {
        activity.findViewById(R.id.buttonOk).setOnClickListener(view -> {
            PayaApplication.isActivityAlreadyOpen = false;
            PayaApplication.activityPauseFromNotification = false;
            activity.finish();
        });
    }
}
