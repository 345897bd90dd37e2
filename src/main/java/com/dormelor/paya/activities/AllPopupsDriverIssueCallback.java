/*
 * Fills the driver-issue popup of AllPopupsActivity from a server reply and wires its OK button.
 * onSuccess keeps the reply's "data" object as the activity's tripDetailList, reads the first
 * trip, and writes the origin, the departure date and time, and a fixed reason message through
 * findViewById, then maps the trip type to a display label. There is no try/catch here, so an
 * empty trip list or a missing field throws out of onSuccess before buttonOk gets its listener.
 */
package com.dormelor.paya.activities;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.utils.CommonFunction;

class AllPopupsDriverIssueCallback implements ServerCallbackListener {
    final AllPopupsActivity activity;

    AllPopupsDriverIssueCallback(AllPopupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject resultdata) {
        this.activity.tripDetailList = CommonFunction.getObjectFromJSON(resultdata.get("data").getAsJsonObject(), TripDetail.class);
        // Multi-city trips show the origin city, and every other type shows the full pickup
        // address. A null pickup location throws.
        if (this.activity.tripDetailList.getTriplist().get(0).getTrip_type().equals("OUT_STATION_MULTI")) {
            ((TextView) this.activity.findViewById(R.id.from_view)).setText(this.activity.tripDetailList.getTriplist().get(0).getFrom_city());
        } else {
            ((TextView) this.activity.findViewById(R.id.from_view)).setText(this.activity.tripDetailList.getTriplist().get(0).getPickup_location().getAddress());
        }
        ((TextView) this.activity.findViewById(R.id.date_time)).setText(this.activity.tripDetailList.getTriplist().get(0).getDeparture() + "  " + this.activity.tripDetailList.getTriplist().get(0).getPickup_time());
        // The reason view is shown and then given a fixed message, not server text.
        this.activity.findViewById(R.id.reason).setVisibility(View.VISIBLE);
        ((TextView) this.activity.findViewById(R.id.reason)).setText(this.activity.getString(R.string.dear_partner_your_driver));
        // A switch on a String throws NullPointerException when the trip type is null. Any value
        // not listed, not just a multi-city type, gets the multi_city label.
        switch (this.activity.tripDetailList.getTriplist().get(0).getTrip_type()) {
            case "ONE_WAY_TRIP":
                ((TextView) this.activity.findViewById(R.id.trip_type)).setText(this.activity.getString(R.string.oneway_trip));
                break;
            case "LOCAL_RENTAL":
                ((TextView) this.activity.findViewById(R.id.trip_type)).setText(this.activity.getString(R.string.local_rental));
                break;
            case "OUT_STATION_DROP":
                ((TextView) this.activity.findViewById(R.id.trip_type)).setText(this.activity.getString(R.string.drop_only));
                break;
            case "OUT_STATION_ROUND":
                ((TextView) this.activity.findViewById(R.id.trip_type)).setText(this.activity.getString(R.string.round_trip));
                break;
            default:
                ((TextView) this.activity.findViewById(R.id.trip_type)).setText(this.activity.getString(R.string.multi_city));
                break;
        }
        // Both application flags are cleared before finish(), in the same way as the close button
        // of the cancelled-trip popup.
        this.activity.findViewById(R.id.buttonOk).setOnClickListener(view -> {
            PayaApplication.isActivityAlreadyOpen = false;
            PayaApplication.activityPauseFromNotification = false;
            AllPopupsDriverIssueCallback.this.activity.finish();
        });
    }

    @Override
    public void onFailure(String result) {
    }
}
