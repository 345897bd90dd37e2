/*
 * Turns a successful server reply into a centered alert dialog about a trip that has not started.
 * The "data" object is parsed into a TripDetail, and only the first trip in its list is shown:
 * start point, date and time, trip-type label and a fixed reason message. Before the dialog
 * appears, the music stream is raised to full volume and an alert sound starts on the fragment's
 * shared mp field. That sound is stopped through removeSound when the dialog is cancelled or its
 * OK button is tapped. A failed call is only logged.
 */
package com.dormelor.paya.fragments.dashboard;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utilities.ui.dialogplus.ViewHolder;
import com.dormelor.paya.utils.CommonFunction;

class FifteenMinDelayListener implements ServerCallbackListener {
    /**
     * Owning fragment, which supplies the activity context, string resources, the shared mp player
     * and removeSound.
     */
    final DashBoardFragment dashBoardFragment;

    FifteenMinDelayListener(DashBoardFragment dashBoardFragment) {
        this.dashBoardFragment = dashBoardFragment;
    }

    @Override
    public void onSuccess(JsonObject object) {
        // The reply must hold a "data" object; if that key is absent, Gson's get returns null and
        // getAsJsonObject throws before any dialog is built.
        final TripDetail trip_detail = CommonFunction.getObjectFromJSON(object.get("data").getAsJsonObject(),
                TripDetail.class);
        final DialogPlus dialog = DialogPlus.newDialog(dashBoardFragment.getActivity())
                .setBackgroundColorResId(R.color.transparent)
                .setOnItemClickListener(new FifteenMinDelayItemClickListener(this))
                .setOnCancelListener(dialog1 -> dashBoardFragment.removeSound())
                .setContentHolder(new ViewHolder(R.layout.fifteen_min_delay_notify))
                .setGravity(Gravity.CENTER)
                .create();
        View view = dialog.getHolderView();

        TextView from_view = view.findViewById(R.id.from_view);
        TextView date_time = view.findViewById(R.id.date_time);
        TextView trip_ype = view.findViewById(R.id.trip_type);
        TextView reason = view.findViewById(R.id.reason);
        Button buttonOk = view.findViewById(R.id.buttonOk);

        // Only element 0 of the trip list is read, so an empty list throws here. Multi-city trips
        // have no single pickup point, so they show the from city; every other type shows the
        // pickup address.
        if (trip_detail.getTriplist().get(0).getTrip_type().equals("OUT_STATION_MULTI")) {
            from_view.setText(trip_detail.getTriplist().get(0).getFrom_city());
        } else {
            from_view.setText(trip_detail.getTriplist().get(0).getPickup_location().getAddress());
        }
        // Date and time are joined with two spaces, e.g. departure "12-05" and pickup "10:30" give
        // "12-05  10:30".
        date_time.setText(trip_detail.getTriplist().get(0).getDeparture() + "  " + trip_detail.getTriplist().get(0).getPickup_time());
        // Four type codes get their own label. "OUT_STATION_MULTI", and any code not listed, fall
        // to the default multi-city label.
        switch (trip_detail.getTriplist().get(0).getTrip_type()) {
            case "LOCAL_RENTAL":
                trip_ype.setText(dashBoardFragment.getString(R.string.local_rental));
                break;
            case "ONE_WAY_TRIP":
                trip_ype.setText(dashBoardFragment.getString(R.string.oneway_trip));
                break;
            case "OUT_STATION_DROP":
                trip_ype.setText(dashBoardFragment.getString(R.string.drop_only));
                break;
            case "OUT_STATION_ROUND":
                trip_ype.setText(dashBoardFragment.getString(R.string.round_trip));
                break;
            default:
                trip_ype.setText(dashBoardFragment.getString(R.string.multi_city));
        }

        // Forced visible because the layout may hide the reason view; the text is always the same
        // fixed partner message.
        reason.setVisibility(View.VISIBLE);
        reason.setText(dashBoardFragment.getString(R.string.dear_partner_your_driver));

        // sounds play
        final AudioManager audioManager = (AudioManager) dashBoardFragment.getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Raises the music stream to its maximum so the alert is audible; flags 0 means no volume
        // UI is shown. The raised volume is not restored later.
        audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                0);
        // removeSound runs before mp is reassigned, so the player the field held is handled before
        // its reference is lost.
        dashBoardFragment.removeSound();
        dashBoardFragment.mp = MediaPlayer.create(dashBoardFragment.getActivity(), R.raw.trip_notstarted_owner_provider);
        dashBoardFragment.mp.start();

        // The OK listener is attached after show, which works because a tap can only arrive later
        // on the UI thread.
        dialog.show();
        buttonOk.setOnClickListener(view1 -> {
            dialog.dismiss();
            dashBoardFragment.removeSound();
        });
    }

    @Override
    public void onFailure(String error) {
        // On failure no dialog is shown and no sound plays; the error is only logged.
        Log.v("onFailure", error);
    }
}
