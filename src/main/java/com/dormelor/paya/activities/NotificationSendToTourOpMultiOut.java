/*
 * Shows a full-screen alert, even over the lock screen, when a multi-city trip message arrives,
 * and lists the partners who answered it. onCreate starts an alert sound, reads the user name from
 * SnappyDB and requests the trip by the id in the "Message" extra. listListener1 fills the header
 * views and the static trip fields from the first trip, wires both buttons, then requests the
 * responses, which listListener renders. The static MediaPlayer and the ringtone are stopped by
 * both buttons, by a failed trip load and by onDestroy, which also clear
 * PayaApplication.isActivityAlreadyOpen.
 */
package com.dormelor.paya.activities;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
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
import com.dormelor.paya.models.AllMobileNo;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.vehicle.VehicleNotification;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.adapter.NotificationListAdapterMultiOut;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.DateTimeDiff;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.List;

public class NotificationSendToTourOpMultiOut extends AppCompatActivity {
    TextView from_view, to_view, type_view, please_book, textView;
    LinearLayout count, btns, list_view;
    ImageView thumbs_up;
    public String phone_no;
    /**
     * Static so the static removeSound can reach it; it holds at most one player at a time and is
     * null once released.
     */
    private static MediaPlayer mp;
    /**
     * These static trip fields are overwritten on each successful trip load and stay null until
     * the first one arrives.
     */
    public static String from_city;
    public static String to_city;
    public static String pick_up_loc;
    public static String travel_dates;
    public static String travel_time;
    public static Integer commission;
    public static String package_name;
    public static String vehicle_model;
    public static Integer trip_commission;
    /**
     * Replaced wholesale by the trip's destination list rather than filled in place.
     */
    public static List<String> dst = new ArrayList<>();
    public static String owner_id, intent;
    String username = "";
    /**
     * Decided once when the trip loads and handed to the adapter; the offer-again button checks
     * the time again when it is clicked.
     */
    boolean after2min = false;
    Button close, offer_again;
    RecyclerView recyclerView;
    NotificationListAdapterMultiOut notificationListAdapter;
    /**
     * Holds 0 when the intent has no "notif_id" extra.
     */
    public static Long notification_id = Long.valueOf(0);
    TextView date_view, textView_username;
    DB snappyDb = PayaApplication.getSnappyDb();

    /**
     * Filled asynchronously from the driver number request; null until that response arrives.
     */
    public static List<AllMobileNo> mobile_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags wake the screen and show the activity above the keyguard, so the alert is
        // visible on a locked device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        setContentView(R.layout.push_notification_list_view_tour_oper);
        // Stays true until the close or offer-again button or onDestroy clears it.
        PayaApplication.isActivityAlreadyOpen = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The same extra is the id for both the trip lookup and the vehicle lookup; it is null if
        // the extra is absent.
        intent = getIntent().getStringExtra("Message");
        close = (Button) findViewById(R.id.close);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        notification_id = getIntent().getLongExtra("notif_id", 0);
        textView_username = (TextView) findViewById(R.id.username);
        bell = (LinearLayout) findViewById(R.id.bell);
        date_view = (TextView) findViewById(R.id.date_view);
        from_view = (TextView) findViewById(R.id.from_view);
        offer_again = (Button) findViewById(R.id.offer_again);
        btns = (LinearLayout) findViewById(R.id.btns);
        type_view = (TextView) findViewById(R.id.trip_type);
        to_view = (TextView) findViewById(R.id.to_view);
        count = (LinearLayout) findViewById(R.id.count);
        list_view = (LinearLayout) findViewById(R.id.list_view);
        please_book = (TextView) findViewById(R.id.please_book);
        thumbs_up = (ImageView) findViewById(R.id.thumbs_up);
        offer_again = (Button) findViewById(R.id.offer_again);
        btns = (LinearLayout) findViewById(R.id.btns);
        // The sound starts right away, before any server data has loaded.
        startTimer();
        try {
            // If the read fails, username stays empty and phone_no stays null.
            username = snappyDb.get("USER_NAME");
            phone_no = snappyDb.get("OWNER_PH");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // The divider takes its orientation from the layout manager, so both stay vertical.
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        textView = (TextView) findViewById(R.id.countNotify);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Asynchronous; the rest of the screen is built in listListener1 when the response
        // arrives.
        TripServiceHandler.getInstance().getTripByPayaId(intent, listListener1);
        // Fetch all drivers' mobile numbers
        TripServiceHandler.getInstance().Getdriversallmobileno(new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject object) {
                Log.v("mobiloeno", object.toString());
                // The response's "data" array is turned into AllMobileNo objects and kept in the
                // static field.
                mobile_no = CommonFunction.getListFromJSONArray(object.get("data").getAsJsonArray(), AllMobileNo.class);
                Log.v("mobiloeno", mobile_no.size() + "");
            }

            @Override
            public void onFailure(String errorString) {
                Log.v("mobiloeno_failure", errorString);
            }
        });
    }

    LinearLayoutManager linearLayoutManager;
    LinearLayout bell;
    TripDetail tripDetailList;
    /**
     * Handles the trip lookup. Only the first entry of the trip list is read. The second request
     * and both button listeners are set up here, so the buttons do nothing until a trip has
     * loaded.
     */
    ServerCallbackListener listListener1 = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject object) {

            tripDetailList = CommonFunction.getObjectFromJSON(object.get("data").getAsJsonObject(), TripDetail.class);
            // True when getStandardTime on the trip's updated_at returns more than 2; a result of
            // exactly 2 counts as false.
            after2min = DateTimeDiff.getStandardTime(tripDetailList.getTriplist().get(0).getUpdated_at()) > 2;
            type_view.setText(R.string.multi_city_tripp);
            date_view.setText(tripDetailList.getTriplist().get(0).getDeparture() + "  " + tripDetailList.getTriplist().get(0).getPickup_time());
            from_view.setText(tripDetailList.getTriplist().get(0).getFrom_city());
            // Shows the last destination; for destinations [A, B, C] the view shows C while
            // from_view shows the start city.
            to_view.setText(tripDetailList.getTriplist().get(0).getDestinationList().get(tripDetailList.getTriplist().get(0).getDestinationList().size() - 1));
            from_city = tripDetailList.getTriplist().get(0).getFrom_city();
            to_city = tripDetailList.getTriplist().get(0).getDestinationList().get(tripDetailList.getTriplist().get(0).getDestinationList().size() - 1);
            // Newlines become spaces so the address reads as one line; with no pickup location the
            // field is set to null.
            pick_up_loc = tripDetailList.getTriplist().get(0).getPickup_location() != null
                    ? tripDetailList.getTriplist().get(0).getPickup_location().getAddress().replace("\n", " ")
                    : null;
            travel_dates = tripDetailList.getTriplist().get(0).getDeparture();
            travel_time = tripDetailList.getTriplist().get(0).getPickup_time();
            // Converted with intValue() only when present, so a missing commission stays null
            // instead of failing on unboxing; trip_commission gets the same value below.
            commission = tripDetailList.getTriplist().get(0).getCommission() != null
                    ? tripDetailList.getTriplist().get(0).getCommission().intValue()
                    : null;
            // package_name and vehicle_model are overwritten only by non-null values, so otherwise
            // they keep whatever an earlier trip set.
            if (tripDetailList.getTriplist().get(0).getBooking_type() != null) {
                package_name = tripDetailList.getTriplist().get(0).getBooking_type();
            }
            if (tripDetailList.getTriplist().get(0).getVehicle_model() != null) {
                vehicle_model = tripDetailList.getTriplist().get(0).getVehicle_model();
            }
            dst = tripDetailList.getTriplist().get(0).getDestinationList();
            owner_id = tripDetailList.getTriplist().get(0).getOwner_id();
            trip_commission = tripDetailList.getTriplist().get(0).getCommission() != null
                    ? tripDetailList.getTriplist().get(0).getCommission().intValue()
                    : null;
            // Requested only after tripDetailList is set, because listListener reads it to check
            // the trip's source.
            VehicleServiceHandler.getInstance().listBasedOnPayaID(intent, listListener);
            // The sound stops first whatever happens next. At click time a time value of 1 sends
            // the owner request again, while 3 only shows a toast.
            offer_again.setOnClickListener(view -> {
                removeSound();
                PayaApplication.isActivityAlreadyOpen = false;
                if (ringtoneSound != null)
                    ringtoneSound.stop();
                if (DateTimeDiff.getStandardTime(tripDetailList.getTriplist().get(0).getUpdated_at()) <= 2) {
                    TripServiceHandler.getInstance().TripsRequestOwnerAgain(tripDetailList.getTriplist().get(0), listListener2);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.not_allowed_to_offer_again_because_trip_created_time_diff), Toast.LENGTH_SHORT).show();
                }
            });

            // Chooses MainActivity or HomeActivity from PayaApplication.isbg, then finishes so
            // this alert is not left on the back stack.
            close.setOnClickListener(view -> {
                PayaApplication.isActivityAlreadyOpen = false;
                removeSound();
                if (ringtoneSound != null)
                    ringtoneSound.stop();
                Intent intent = new Intent();
                // The target screen depends on PayaApplication.isbg.
                if (PayaApplication.isbg) {
                    intent.setClass(NotificationSendToTourOpMultiOut.this, MainActivity.class);

                } else {
                    intent.setClass(NotificationSendToTourOpMultiOut.this, HomeActivity.class);

                }

                startActivity(intent);
                finish();
            });

        }

        // On failure the sound is stopped and the open flag cleared, but the views stay empty and
        // the buttons stay unwired.
        @Override
        public void onFailure(String errorString) {
            Log.v("onFailure", errorString);
            removeSound();
            PayaApplication.isActivityAlreadyOpen = false;
            if (ringtoneSound != null)
                ringtoneSound.stop();
        }
    };

    /**
     * Renders the responses to the trip: an empty result shows a thumbs-down with the buttons, and
     * a non-empty one shows the list with a count.
     */
    ServerCallbackListener listListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject object) {
            Log.v("asfsasfasf", object.toString());
            List<VehicleNotification> vehicleNotifications = CommonFunction.getListFromJSONArray(object.get("data").getAsJsonArray(), VehicleNotification.class);
            textView_username.setText(getString(R.string.hello) + " " + username);
            // This default text remains only when the response list is empty.
            String counts = "0 " + getString(R.string.partner_accepted_your_offer_please_offer_again);
            if (vehicleNotifications.size() <= 0) {
                please_book.setVisibility(View.GONE);
                thumbs_up.setImageDrawable(getResources().getDrawable(R.drawable.ic_thumb_down));
                btns.setVisibility(View.VISIBLE);
                list_view.setVisibility(View.GONE);
            } else {
                btns.setVisibility(View.GONE);
                list_view.setVisibility(View.VISIBLE);
                String size;

                /**
                 * For trips from a group, only keep the partners whose id is in
                 * the current user's favourite groups.
                 */
                if (tripDetailList.getTriplist().get(0).getSource().equals("group")) {
                    List<VehicleNotification> vehicleNotifications1 = new ArrayList<>();
                    for (int i = 0; i < vehicleNotifications.size(); i++) {
                        // indexOf returning anything other than -1 means the partner's id appears
                        // in the user's favourite groups.
                        if (PayaApplication.getApp().getCurrentUser().getFavorite_group().indexOf(vehicleNotifications.get(i).get_id()) != -1) {
                            vehicleNotifications1.add(vehicleNotifications.get(i));
                        }
                    }
                    // If the filter removes every partner the buttons come back and the list
                    // hides, while the count text still reports 0.
                    if (vehicleNotifications1.size() == 0) {
                        btns.setVisibility(View.VISIBLE);
                        list_view.setVisibility(View.GONE);
                    }
                    size = String.valueOf(vehicleNotifications1.size());
                    notificationListAdapter = new NotificationListAdapterMultiOut(NotificationSendToTourOpMultiOut.this, vehicleNotifications1, tripDetailList, after2min);

                } else {
                    size = String.valueOf(vehicleNotifications.size());
                    notificationListAdapter = new NotificationListAdapterMultiOut(NotificationSendToTourOpMultiOut.this, vehicleNotifications, tripDetailList, after2min);
                }
                // The singular text is used only for exactly one partner; zero and larger counts
                // get the plural text.
                if (size.equals("1")) {
                    counts = size + " " + getString(R.string.partner_accept_offer);
                } else {
                    counts = size + " " + getString(R.string.partners_accept_offer);
                }
            }
            textView.setText(counts);
            recyclerView.setAdapter(notificationListAdapter);
        }

        @Override
        public void onFailure(String errorString) {
            Log.v("onFailure", errorString);
        }
    };
    /**
     * Receives the offer-again request; a success response is ignored and a failure is only
     * logged.
     */
    ServerCallbackListener listListener2 = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject object) {
        }

        @Override
        public void onFailure(String errorString) {
            Log.v("onFailure", errorString);
        }
    };


    /**
     * Set only when the MediaPlayer path in startTimer throws, so it is null on the normal path.
     */
    public Ringtone ringtoneSound;

    /**
     * Raises the music stream to its maximum, releases any earlier player, then plays the raw
     * sleep sound. Any exception in these steps falls back to the device's default ringtone
     * instead.
     */
    private void startTimer() {
        try {
            AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            mgr.setStreamVolume(AudioManager.STREAM_MUSIC, mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            removeSound();
            mp = MediaPlayer.create(getApplicationContext(), R.raw.sleep);
            mp.start();
        } catch (Exception e) {

            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            ringtoneSound = RingtoneManager.getRingtone(this, notification);
            if (ringtoneSound != null)
                ringtoneSound.play();
            e.printStackTrace();
        }
    }

    /**
     * Calls reset before release and then clears the field, so repeated calls do nothing once the
     * player is gone.
     */
    public static void removeSound() {
        if (mp != null) {
            mp.reset();
            mp.release();
            mp = null;
        }
    }

    /**
     * Finishes this activity whatever requestCode is passed.
     */
    @Override
    public void finishActivity(int requestCode) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the MediaPlayer sound and the fallback ringtone when the activity is destroyed.
        removeSound();
        if (ringtoneSound != null)
            ringtoneSound.stop();
        // Cleared here too, so the flag drops even when the activity closes without either button.
        PayaApplication.isActivityAlreadyOpen = false;
    }
}
