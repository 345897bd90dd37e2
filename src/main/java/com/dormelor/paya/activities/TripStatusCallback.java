/*
 * Applies a polled trip status to the trip screen. The response's data object replaces the
 * activity's tripDetailList, which EtaPollTask also reads, and the status of the first trip picks
 * which buttons are enabled and which icons and ETA text are shown. ACCEPTED enables cancel and
 * support and defers the track button to setTrackButtonStatus. Running disables cancel but keeps
 * tracking and sharing highlighted. Rating Pending, Completed and Cancelled disable cancel and
 * grey out tracking and sharing. Failures are only logged.
 */
package com.dormelor.paya.activities;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.utils.CommonFunction;

class TripStatusCallback implements ServerCallbackListener {

    /**
     * Poll task that issued the request; its parent chain leads to the activity whose views are
     * changed.
     */
    final TripStatusPollTask task;

    TripStatusCallback(TripStatusPollTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(JsonObject json) {
        // Overwrites the shared tripDetailList, so the next EtaPollTask run sees the new status
        // and cancels refresh_ETA once it is no longer ACCEPTED.
        task.parent.outer.activity.tripDetailList = CommonFunction.getObjectFromJSON(json.get("data").getAsJsonObject(), TripDetail.class);
        // An empty trip list leaves every view as it was.
        if (task.parent.outer.activity.tripDetailList.getTriplist().size() > 0) {
            Log.v("tridetailLIst", task.parent.outer.activity.tripDetailList.getTriplist().size() + "");
            // Status strings are matched exactly and case-sensitively: ACCEPTED is upper case
            // while the other four are mixed case, and any other value changes nothing.
            if (task.parent.outer.activity.tripDetailList.getTriplist().get(0).getTrip_status().equals("ACCEPTED")) {
                task.parent.outer.activity.findViewById(R.id.support_btn).setEnabled(true);
                // Within these branches, cancel is enabled only for ACCEPTED; every later status
                // disables it.
                task.parent.outer.activity.findViewById(R.id.cancel_trip_btn).setEnabled(true);
                ((ImageView) task.parent.outer.activity.findViewById(R.id.cancel_trip)).setImageDrawable(task.parent.outer.activity.getResources().getDrawable(R.drawable.ic_cross_pink));
                ((ImageView) task.parent.outer.activity.findViewById(R.id.support_img)).setImageDrawable(task.parent.outer.activity.getResources().getDrawable(R.drawable.ic_support_pink));
                ((ImageView) task.parent.outer.activity.findViewById(R.id.share_img)).setImageDrawable(task.parent.outer.activity.getResources().getDrawable(R.drawable.ic_share_pink));
                // Track icon state is not set here but left to setTrackButtonStatus.
                task.parent.outer.activity.setTrackButtonStatus();

            } else if (task.parent.outer.activity.tripDetailList.getTriplist().get(0).getTrip_status().equals("Running")) {
                // From Running onward, the edit action is hidden and the ETA field shows a status
                // label instead of a time.
                task.parent.outer.activity.findViewById(R.id.tv_edit).setVisibility(View.GONE);
                ((TextView) task.parent.outer.activity.findViewById(R.id.ETA)).setText(task.parent.outer.activity.getString(R.string.running));
                // Support stays enabled in every handled status.
                task.parent.outer.activity.findViewById(R.id.support_btn).setEnabled(true);
                // A running trip can no longer be cancelled, so the button is disabled and its
                // icon turned gray; tracking stays highlighted in pink.
                task.parent.outer.activity.findViewById(R.id.cancel_trip_btn).setEnabled(false);
                ((ImageView) task.parent.outer.activity.findViewById(R.id.cancel_trip)).setImageDrawable(task.parent.outer.activity.getResources().getDrawable(R.drawable.ic_cross_gray));
                ((ImageView) task.parent.outer.activity.findViewById(R.id.support_img)).setImageDrawable(task.parent.outer.activity.getResources().getDrawable(R.drawable.ic_support_pink));
                ((ImageView) task.parent.outer.activity.findViewById(R.id.track_trip)).setImageDrawable(task.parent.outer.activity.getResources().getDrawable(R.drawable.ic_marker_pink));
                ((ImageView) task.parent.outer.activity.findViewById(R.id.share_img)).setImageDrawable(task.parent.outer.activity.getResources().getDrawable(R.drawable.ic_share_pink));
            } else if (task.parent.outer.activity.tripDetailList.getTriplist().get(0).getTrip_status().equals("Rating Pending")) {
                // Rating Pending, Completed and Cancelled set the same controls and icons,
                // differing only in the ETA label.
                task.parent.outer.activity.findViewById(R.id.tv_edit).setVisibility(View.GONE);
                task.parent.outer.activity.findViewById(R.id.support_btn).setEnabled(true);
                ((TextView) task.parent.outer.activity.findViewById(R.id.ETA)).setText(task.parent.outer.activity.getString(R.string.rating_pending));
                // Cancel is disabled as in Running; tracking and sharing icons switch to grey
                // below.
                task.parent.outer.activity.findViewById(R.id.cancel_trip_btn).setEnabled(false);
                ((ImageView) task.parent.outer.activity.findViewById(R.id.cancel_trip)).setImageDrawable(task.parent.outer.activity.getResources().getDrawable(R.drawable.ic_cross_gray));
                ((ImageView) task.parent.outer.activity.findViewById(R.id.support_img)).setImageDrawable(task.parent.outer.activity.getResources().getDrawable(R.drawable.ic_support_pink));
                ((ImageView) task.parent.outer.activity.findViewById(R.id.track_trip)).setImageDrawable(task.parent.outer.activity.getResources().getDrawable(R.drawable.ic_marker_grey));
                ((ImageView) task.parent.outer.activity.findViewById(R.id.share_img)).setImageDrawable(task.parent.outer.activity.getResources().getDrawable(R.drawable.ic_share_grey));
            } else if (task.parent.outer.activity.tripDetailList.getTriplist().get(0).getTrip_status().equals("Completed")) {
                // Same layout as Rating Pending, with the completed label.
                task.parent.outer.activity.findViewById(R.id.tv_edit).setVisibility(View.GONE);
                task.parent.outer.activity.findViewById(R.id.support_btn).setEnabled(true);
                ((TextView) task.parent.outer.activity.findViewById(R.id.ETA)).setText(task.parent.outer.activity.getString(R.string.completed));
                task.parent.outer.activity.findViewById(R.id.cancel_trip_btn).setEnabled(false);
                ((ImageView) task.parent.outer.activity.findViewById(R.id.cancel_trip)).setImageDrawable(task.parent.outer.activity.getResources().getDrawable(R.drawable.ic_cross_gray));
                ((ImageView) task.parent.outer.activity.findViewById(R.id.support_img)).setImageDrawable(task.parent.outer.activity.getResources().getDrawable(R.drawable.ic_support_pink));
                ((ImageView) task.parent.outer.activity.findViewById(R.id.track_trip)).setImageDrawable(task.parent.outer.activity.getResources().getDrawable(R.drawable.ic_marker_grey));
                ((ImageView) task.parent.outer.activity.findViewById(R.id.share_img)).setImageDrawable(task.parent.outer.activity.getResources().getDrawable(R.drawable.ic_share_grey));
            } else if (task.parent.outer.activity.tripDetailList.getTriplist().get(0).getTrip_status().equals("Cancelled")) {
                // Same layout again, with the cancelled label.
                task.parent.outer.activity.findViewById(R.id.tv_edit).setVisibility(View.GONE);
                task.parent.outer.activity.findViewById(R.id.support_btn).setEnabled(true);
                ((TextView) task.parent.outer.activity.findViewById(R.id.ETA)).setText(task.parent.outer.activity.getString(R.string.cancelled));
                task.parent.outer.activity.findViewById(R.id.cancel_trip_btn).setEnabled(false);
                ((ImageView) task.parent.outer.activity.findViewById(R.id.cancel_trip)).setImageDrawable(task.parent.outer.activity.getResources().getDrawable(R.drawable.ic_cross_gray));
                ((ImageView) task.parent.outer.activity.findViewById(R.id.support_img)).setImageDrawable(task.parent.outer.activity.getResources().getDrawable(R.drawable.ic_support_pink));
                ((ImageView) task.parent.outer.activity.findViewById(R.id.track_trip)).setImageDrawable(task.parent.outer.activity.getResources().getDrawable(R.drawable.ic_marker_grey));
                ((ImageView) task.parent.outer.activity.findViewById(R.id.share_img)).setImageDrawable(task.parent.outer.activity.getResources().getDrawable(R.drawable.ic_share_grey));
            }
        }
    }

    @Override
    public void onFailure(String error) {
        // A failed poll changes neither tripDetailList nor any view, so the screen keeps its last
        // state.
        Log.d("onFailure", " " + error);
    }
}
