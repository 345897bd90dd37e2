/*
 * Sounds an alert, then fills the screen through two chained server calls. onCreate starts the
 * sound and asks for the trip with listListener1. On success that stores the trip, sets after2min,
 * writes the header, wires both buttons and then asks for the partner list with listListener. That
 * callback reads the stored trip to build the adapter. The sound lives in a static player shared
 * by every instance and is stopped by stopAlert, onDestroy or removeSound.
 */
package com.dormelor.paya.activities;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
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
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.vehicle.VehicleNotification;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.adapter.NotificationListAdapter;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.DateTimeDiff;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen alert for a one-way trip offer: loads the trip named by the "Message" extra, then
 * lists the partners who accepted it, with options to close or to offer the trip again. The
 * local, drop, round and multi-city trips have their own screens beside this one.
 */
public class NotificationSendToTourOp extends AppCompatActivity {
    /**
     * Created anew, with after2min, each time listListener gets a non-empty list.
     */
    NotificationListAdapter notificationListAdapter;
    ImageView thumbs_up;
    RecyclerView recyclerView;
    TextView textView, please_book, date_view, from_view, to_view, type_view, textView_username;
    Button offer_again, close;
    LinearLayout btns, list_view;
    /**
     * Holds the paya id from the "Message" extra. Being static, each new instance overwrites it.
     */
    public static String intent;
    /**
     * Used to archive this notification when no partner accepted.
     */
    public static Long notification_id = (long) 0;
    TripDetail tripDetailList;
    /**
     * Static, so the public static removeSound can stop a player started by any instance.
     */
    private static MediaPlayer mp;
    public Ringtone ringtoneSound;
    /**
     * Must be set before listListener runs, because its value goes to the adapter.
     */
    boolean after2min = false;
    /**
     * Stays empty if the database read in onCreate fails.
     */
    String username = "";
    /**
     * Read when the object is constructed, before onCreate runs.
     */
    DB snappyDb = PayaApplication.getSnappyDb();

    // Shows the partners that accepted the trip offer
    ServerCallbackListener listListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject jsonObject) {
            // Nothing here catches exceptions, so a missing or non-array "data" member propagates.
            List<VehicleNotification> vehicleNotifications =
                    CommonFunction.getListFromJSONArray(jsonObject.get("data").getAsJsonArray(), VehicleNotification.class);
            String username_text = getString(R.string.hello) + " " + username;
            textView_username.setText(username_text);
            // With no partners the screen shows a zero count, a thumbs-down image and the buttons
            // in place of the list.
            if (vehicleNotifications.size() <= 0) {
                please_book.setVisibility(View.GONE);
                String sampleTxt = "0" + " " + getString(R.string.partner_accepted_your_offer_please_offer_again);
                textView.setText(sampleTxt);
                thumbs_up.setImageDrawable(getResources().getDrawable(R.drawable.ic_thumb_down));
                close.setVisibility(View.VISIBLE);
                btns.setVisibility(View.VISIBLE);
                list_view.setVisibility(View.GONE);
                DatabaseService.updateArchiveList(notification_id, DatabaseService.getNotificationList());
            } else {
                btns.setVisibility(View.GONE);
                list_view.setVisibility(View.VISIBLE);
                // For a "group" trip only the partners in the user's favourite group are shown.
                if (tripDetailList.getTriplist().get(0).getSource().equals("group")) {
                    List<VehicleNotification> group = new ArrayList<VehicleNotification>();
                    for (int i = 0; i < vehicleNotifications.size(); i++) {
                        // A partner is kept only if indexOf finds its id in the current user's
                        // favorite group.
                        if (PayaApplication.getApp().getCurrentUser().getFavorite_group().indexOf(vehicleNotifications.get(i).get_id()) != -1) {
                            group.add(vehicleNotifications.get(i));
                        }
                    }
                    // If the filter keeps nobody, the buttons replace the list, but the count text
                    // below still reads "0" with the plural label.
                    if (group.size() <= 0) {
                        btns.setVisibility(View.VISIBLE);
                        list_view.setVisibility(View.GONE);
                    }
                    vehicleNotifications = group;
                }
                // The count is compared as text. 1 gets the singular label, while 0 or 3 gets the
                // plural one. For example, three partners filtered down to one gives "1" plus the
                // singular label.
                String sampleTxt = String.valueOf(vehicleNotifications.size());
                if (sampleTxt.equals("1")) {
                    sampleTxt = sampleTxt + " " + getString(R.string.partner_accept_offer);
                } else {
                    sampleTxt = sampleTxt + " " + getString(R.string.partners_accept_offer);
                }
                textView.setText(sampleTxt);
                notificationListAdapter = new NotificationListAdapter(NotificationSendToTourOp.this, vehicleNotifications, tripDetailList, after2min);
                recyclerView.setAdapter(notificationListAdapter);
            }
        }

        @Override
        public void onFailure(String s) {
            Log.v("onFailure", s);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate. onDestroy and stopAlert clear it again.
        PayaApplication.isActivityAlreadyOpen = true;
        super.onCreate(savedInstanceState);
        // Opened from a push notification: wake the device and show over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        setContentView(R.layout.push_notification_list_view_tour_oper);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Both server requests use this paya id.
        intent = getIntent().getStringExtra("Message");
        // 0 when the extra is absent.
        notification_id = getIntent().getLongExtra("notif_id", 0);

        recyclerView = (RecyclerView) findViewById(R.id.list);
        textView_username = (TextView) findViewById(R.id.username);
        date_view = (TextView) findViewById(R.id.date_view);
        from_view = (TextView) findViewById(R.id.from_view);
        to_view = (TextView) findViewById(R.id.to_view);
        type_view = (TextView) findViewById(R.id.trip_type);
        close = (Button) findViewById(R.id.close);
        please_book = (TextView) findViewById(R.id.please_book);
        thumbs_up = (ImageView) findViewById(R.id.thumbs_up);
        offer_again = (Button) findViewById(R.id.offer_again);
        btns = (LinearLayout) findViewById(R.id.btns);
        list_view = (LinearLayout) findViewById(R.id.list_view);
        textView = (TextView) findViewById(R.id.countNotify);

        try {
            username = snappyDb.get("USER_NAME");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // Starts the alert sound at once, before any trip data has arrived.
        startTimer();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The divider uses the manager's vertical orientation, so it draws between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation()));
        recyclerView.setLayoutManager(linearLayoutManager);

        // The partner list is asked for once the trip is known, because listListener reads it.
        TripServiceHandler.getInstance().getTripByPayaId(intent, listListener1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PayaApplication.isActivityAlreadyOpen = false;
        // Releases the player and the fallback ringtone if the screen closes without a button
        // press.
        removeSound();
        if (ringtoneSound != null) {
            ringtoneSound.stop();
        }
    }

    ServerCallbackListener listListener1 = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject jsonObject) {
            tripDetailList = CommonFunction.getObjectFromJSON(jsonObject.get("data").getAsJsonObject(), TripDetail.class);
            // Computed from the trip's update time at load. The offer-again click checks that time
            // again when pressed.
            after2min = DateTimeDiff.getStandardTime(tripDetailList.getTriplist().get(0).getUpdated_at()) > 2;
            // Always shows the one-way label, whatever type the server returned.
            type_view.setText(R.string.one_way_trip);
            date_view.setText(tripDetailList.getTriplist().get(0).getDeparture() + "  " + tripDetailList.getTriplist().get(0).getPickup_time());
            from_view.setText(tripDetailList.getTriplist().get(0).getFrom_city());
            to_view.setText(tripDetailList.getTriplist().get(0).getTo_city());
            // Requested only here, because listListener dereferences tripDetailList.
            VehicleServiceHandler.getInstance().listBasedOnPayaID(intent, listListener);

            // The buttons get listeners only after the trip loads. Until then, or after a failed
            // load, they do nothing.
            offer_again.setOnClickListener(view -> {
                // The alert stops first, so it is silenced even when the offer is refused.
                stopAlert();
                // A trip may be offered again only within two minutes of its last update.
                if (DateTimeDiff.getStandardTime(tripDetailList.getTriplist().get(0).getUpdated_at()) <= 2) {
                    // The result is not shown, since listListener2 only logs failures.
                    TripServiceHandler.getInstance().TripsRequestOwnerAgain(tripDetailList.getTriplist().get(0), listListener2);
                } else {
                    Toast.makeText(getApplicationContext(), "Not allowed to offer again because trip created time diff. is greater then 2 minutes", Toast.LENGTH_SHORT).show();
                }
            });

            close.setOnClickListener(view -> {
                stopAlert();
                // PayaApplication.isbg picks MainActivity when true and HomeActivity otherwise.
                startActivity(new Intent(NotificationSendToTourOp.this, PayaApplication.isbg ? MainActivity.class : HomeActivity.class));
                finish();
            });
        }

        @Override
        public void onFailure(String s) {
            Log.v("onFailure", s);
            // On failure the sound stops, and the screen stays open without button listeners.
            stopAlert();
        }
    };

    ServerCallbackListener listListener2 = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject jsonObject) {
        }

        @Override
        public void onFailure(String s) {
            Log.v("onFailure", s);
        }
    };

    /**
     * Unlike onDestroy, this also clears isActivityAlreadyOpen without ending the activity.
     */
    private void stopAlert() {
        removeSound();
        PayaApplication.isActivityAlreadyOpen = false;
        if (ringtoneSound != null) {
            ringtoneSound.stop();
        }
    }

    private void startTimer() {
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Raises music volume to its maximum, and the 0 flag shows no volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            // Any earlier player is released first, so only one plays.
            removeSound();
            mp = MediaPlayer.create(getApplicationContext(), R.raw.sleep);
            mp.start();
        } catch (Exception e) {
            // If creating or starting the player throws (MediaPlayer.create returns null on
            // failure), the default ringtone plays instead.
            ringtoneSound = RingtoneManager.getRingtone(NotificationSendToTourOp.this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            if (ringtoneSound != null) {
                ringtoneSound.play();
            }
            e.printStackTrace();
        }
    }

    public static void removeSound() {
        // Reset, release and null, so a second call does nothing.
        if (mp != null) {
            mp.reset();
            mp.release();
            mp = null;
        }
    }
}
