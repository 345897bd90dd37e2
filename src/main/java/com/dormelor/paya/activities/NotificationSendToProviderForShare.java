/*
 * Shows a full-screen alert over the lock screen for a trip share request, plays an alert sound at
 * full music volume and lets the user confirm or cancel the share. onCreate reads a Share from the
 * intent and fills the trip details according to the trip type. It also lists the share's vehicle
 * in a RecyclerView and wires both buttons to TripServiceHandler calls. Each successful server
 * reply ends in cancelRequest, which stops the sound, opens the next screen and finishes;
 * onDestroy repeats the cleanup for any other exit. Sound playback goes through one static
 * MediaPlayer, which is shared by every instance of this activity.
 */
package com.dormelor.paya.activities;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.fragments.trip.sharetrip.SharedVehicleListAdapterProvider;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.ConfirmShareTrip;
import com.dormelor.paya.models.Share;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;

public class NotificationSendToProviderForShare extends AppCompatActivity {


    /**
     * Static, so one player is shared across instances; startTimer releases any earlier player
     * before creating a new one, so a second alert replaces the first instead of playing on top of
     * it.
     */
    private static MediaPlayer mp;
    Button conf_btn;
    Button cancel_btn;
    RecyclerView recyclerView;
    TextView date_view, package_type_hourly,trip_type, from_view,from_view_local, to_view,reason_detail;
    LinearLayout to_layout,local_rental,from_to;
    ImageView rightline;
    Share share;
    /**
     * Notification id from the "notif_id" extra, or 0 when the extra is absent; it is used only to
     * archive the notification after a successful cancel.
     */
    Long id;
    LinearLayoutManager linearLayoutManager;
    SharedVehicleListAdapterProvider vehicleListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // show the popup above the lock screen and turn the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        setContentView(R.layout.share_popup_screen);


        // to display popup screen full screen and keep the screen on
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // This flag stays true until cancelRequest or onDestroy clears it.
        PayaApplication.isActivityAlreadyOpen = true;

        // to start alert sound as soon as the screen get on top of the lock screen
        startTimer();
        // The intent must carry extras with a Serializable Share under "data"; if there are no
        // extras, getExtras() returns null and this line throws, and every later line reads share.
        share = (Share) getIntent().getExtras().getSerializable("data");
        id = getIntent().getLongExtra("notif_id", 0);
        recyclerView = findViewById(R.id.list);
        date_view = findViewById(R.id.date_view);
        trip_type = findViewById(R.id.trip_type);
        from_view = findViewById(R.id.from_view);
        to_view = findViewById(R.id.to_view);

        conf_btn = findViewById(R.id.conf_btn);
        rightline = findViewById(R.id.rightline);
        to_layout = findViewById(R.id.to_layout);

        from_view_local = findViewById(R.id.from_view_local);
        package_type_hourly = findViewById(R.id.package_type_hourly);
        from_to = findViewById(R.id.from_to);
        local_rental = findViewById(R.id.local_rental);

        cancel_btn = findViewById(R.id.cancel_btn);
        reason_detail = findViewById(R.id.reason_detail);

        // Departure and pickup time are joined with two spaces; the trailing empty string turns a
        // non-string pickup time into text.
        date_view.setText(share.getGetTripDetail().getDeparture() + "  " + share.getGetTripDetail().getPickup_time()+"");
        trip_type.setText(share.getGetTripDetail().getTrip_type());

        reason_detail.setText(getString(R.string.vehicle_provider_has_to_share_your_trip_with_other_paya_user_due_to) +" "+ share.getShare_reason());

        // The checks use equals on the trip type, so a null type throws here. LOCAL_RENTAL swaps
        // the from/to row for the rental row and shows the package name. The three named trip
        // types show the from and to cities.
        if (share.getGetTripDetail().getTrip_type().equals("LOCAL_RENTAL")) {
            from_to.setVisibility(View.GONE);
            local_rental.setVisibility(View.VISIBLE);
            from_view_local.setText(share.getGetTripDetail().getFrom_city());
            package_type_hourly.setText(share.getGetTripDetail().getPackage_name());
        } else if (share.getGetTripDetail().getTrip_type().equals("ONE_WAY_TRIP")){
            local_rental.setVisibility(View.GONE);
            from_view.setText(share.getGetTripDetail().getFrom_city());
            to_view.setText(share.getGetTripDetail().getTo_city());
        } else if (share.getGetTripDetail().getTrip_type().equals("OUT_STATION_DROP")){
            local_rental.setVisibility(View.GONE);
            from_view.setText(share.getGetTripDetail().getFrom_city());
            to_view.setText(share.getGetTripDetail().getTo_city());
        } else if (share.getGetTripDetail().getTrip_type().equals("OUT_STATION_ROUND")){
            local_rental.setVisibility(View.GONE);
            from_view.setText(share.getGetTripDetail().getFrom_city());
            to_view.setText(share.getGetTripDetail().getTo_city());
        } else {
            local_rental.setVisibility(View.GONE);
            from_view.setText(share.getGetTripDetail().getFrom_city());
            // Any other trip type shows the last destination as "to". With three destinations,
            // size is 3 and get(2) returns the last one; the list must hold at least one entry, or
            // get(-1) throws.
            int size = share.getGetTripDetail().getDestinationList().size();
            to_view.setText(share.getGetTripDetail().getDestinationList().get(size-1));
        }


        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives the share's single vehicle, not a list.
        vehicleListAdapter = new SharedVehicleListAdapterProvider(this, share.getVehicle());
        recyclerView.setAdapter(vehicleListAdapter);

            conf_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The request combines the shared vehicle's owner, id and number, the trip's
                    // paya_id and share reason, and the current user's mobile number.
                    ConfirmShareTrip confirmShareTrip = new ConfirmShareTrip();
                    confirmShareTrip.setNew_assign_to(share.getVehicle().getOwnerId());
                    confirmShareTrip.setPaya_id(share.getGetTripDetail().getPaya_id());
                    confirmShareTrip.setNew_vehicle_id(share.getVehicle().get_id());
                    confirmShareTrip.setShare_reason(share.getShare_reason());
                    confirmShareTrip.setVehicle_no(share.getVehicle().getVehicleNumber());
                    // Driver fields come from the first entry of getGetUserD(), so that list must
                    // hold at least one user.
                    confirmShareTrip.setDriver_id(share.getVehicle().getGetUserD().get(0).getId());
                    confirmShareTrip.setTrip_provider_no(PayaApplication.getInstance().getCurrentUser().getMobileNumber());
                    confirmShareTrip.setDriver_name(share.getVehicle().getGetUserD().get(0).getProfile().getName());
                    confirmShareTrip.setDriver_no(share.getVehicle().getGetUserD().get(0).getMobileNumber());
                        // On success the screen closes through cancelRequest. On failure the reply
                        // is only logged, and the screen stays open with the sound still playing.
                        TripServiceHandler.getInstance().tripshareconfirm(confirmShareTrip,
                                new ServerCallbackListener() {
                                    @Override
                                    public void onSuccess(JsonObject result) {
                                        Log.v("fsdfsdfsdf",result.toString());
                                        cancelRequest();
                                    }

                                    @Override
                                    public void onFailure(final String result) {
                                        Log.v("1", result + "2");
                                    }
                                });
                }
            });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The local notification is marked "Responded" and archived only after the server
                // accepts the cancel request.
                share.setIsfreind("no");
                // The same Share object is sent with the cancel request, so the "no" value set
                // just above travels with it.
                TripServiceHandler.getInstance().tripswapcancleprovidermsg(share,
                        new ServerCallbackListener() {
                            @Override
                            public void onSuccess(JsonObject result) {
                                Log.v("tripswapcancle2", result.toString());
                                // The notification matching this trip's paya_id is marked first,
                                // and then the entry with the intent's notification id is
                                // archived. Both calls read the current list from
                                // DatabaseService.getNotificationList().
                                DatabaseService.updateNotificationData("Responded", share.getGetTripDetail().getPaya_id(), DatabaseService.getNotificationList());
                                DatabaseService.updateArchiveList(id, DatabaseService.getNotificationList());
                                cancelRequest();
                            }

                            @Override
                            public void onFailure(final String result) {
                                Log.v("1", result + "2");
                            }
                        });
            }
        });

    }

    /**
     * Overrides Activity.finishActivity(int) but ignores requestCode and finishes this activity
     * itself.
     */
    public void finishActivity(int requestCode) {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag and releasing the sound here also covers exits that skip
        // cancelRequest, such as the back button. When cancelRequest has already run, removeSound
        // finds mp null and does nothing.
        super.onDestroy();
        PayaApplication.isActivityAlreadyOpen = false;
        removeSound();

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Forces the device-wide STREAM_MUSIC volume to its maximum without showing volume UI, then
     * plays R.raw.sleep once. MediaPlayer.create returns null when it cannot prepare the sound,
     * and the resulting exception is caught and printed, so the screen still opens, just silently.
     */
    private void startTimer() {
        try {
            AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),0);
            // Releasing an earlier player first keeps at most one MediaPlayer alive in the static
            // field.
            removeSound();
            mp = MediaPlayer.create(getApplicationContext(), R.raw.sleep);
            mp.start();
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Used by both buttons' success callbacks. PayaApplication.isbg chooses the next screen:
     * MainActivity when true, HomeActivity otherwise.
     */
    public void cancelRequest() {
        PayaApplication.isActivityAlreadyOpen = false;
        try {
            if(PayaApplication.isbg)
            {
                startActivity(new Intent(NotificationSendToProviderForShare.this, MainActivity.class));
            }else {
                startActivity(new Intent(NotificationSendToProviderForShare.this, HomeActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        removeSound();
        finish();
    }


    /**
     * reset then release frees the player, and nulling the field makes any later call a no-op.
     */
    public void removeSound() {
        if (mp != null) {

            mp.reset();
            mp.release();
            mp = null;
        }

    }

}
