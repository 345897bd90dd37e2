/*
 * Alerts the user about a local rental trip by waking the screen over the lock screen, playing a
 * sound, and then showing which partners accepted the trip offer. onCreate reads the trip id from
 * the "Message" extra and requests the trip. The trip callback fills the trip views, copies trip
 * fields into public static fields and computes after2min, and only then asks for the vehicle
 * list. The vehicle callback builds either the partner list or the offer-again and close buttons.
 * The static MediaPlayer and PayaApplication.isActivityAlreadyOpen are shared state: the sound is
 * released and the flag cleared on close, offer again, trip load failure and destroy.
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
import com.dormelor.paya.models.AllMobileNo;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.models.models.vehicle.VehicleNotification;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.adapter.NotificationListAdapterLocal;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.DateTimeDiff;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.List;

public class NotificationSendToTourOpLocal extends AppCompatActivity {

    RecyclerView recyclerView;
    TextView date_view, from_view, textView, please_book, textView_username, package_type_hourly, type_view;
    ImageView thumbs_up;
    LinearLayoutManager linearLayoutManager;
    LinearLayout bell, count, list_view, btns;
    NotificationListAdapterLocal notificationListAdapter;
    String username = "";
    /**
     * Holds the trip id taken from the "Message" extra and passed to both the trip and vehicle
     * requests; being static, a later instance overwrites it.
     */
    public static String intent;
    DB snappyDb = PayaApplication.getSnappyDb();
    /**
     * Read from the "notif_id" extra with 0 as the default, the same value it holds before any
     * instance runs.
     */
    public static Long notification_id = (long) 0;
    /**
     * Set by listListener1 before the vehicle request is sent; listListener and both button
     * handlers read it and assume it is non-null.
     */
    TripDetail tripDetailList;
    Button close, offer_again;
    /**
     * Computed from the trip's updated_at when the trip loads and handed to the adapter when the
     * adapter is built; it stays false if the trip callback throws before that step.
     */
    boolean after2min = false;
    /**
     * Only assigned when the MediaPlayer path throws, so every stop path checks it for null first.
     */
    public Ringtone ringtoneSound;
    public String phone_no;

    /**
     * The trip fields copied into these statics outlive this activity and are replaced by the next
     * trip loaded; pick_up_loc and trip_commission stay null when the trip has no pickup location
     * or commission.
     */
    public static String pick_up_loc;
    public static String travel_dates;
    public static String travel_time;
    /**
     * Filled by the separate mobile number request in onCreate, independently of the trip and
     * vehicle requests.
     */
    public static List<AllMobileNo> mobile_no;
    public static String vehicle_model;
    public static String owner_id;
    public static Integer trip_commission;
    /**
     * Static so removeSound can release it without an instance; startTimer releases the previous
     * player before creating another, so at most one is held.
     */
    private static MediaPlayer mp;
    public static String from_city;
    public static String package_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags turn the screen on and show the activity over the keyguard so the alert is
        // visible on a locked device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        // Within this class the flag is cleared by the close and offer-again handlers and by
        // onDestroy.
        PayaApplication.isActivityAlreadyOpen = true;
        setContentView(R.layout.puhs_notification_list_view_tour_oper_local);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        intent = getIntent().getStringExtra("Message");
        notification_id = getIntent().getLongExtra("notif_id",(long)0);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        textView_username = (TextView) findViewById(R.id.username);
        // If either read fails, username stays empty and phone_no stays null.
        try {
            username = snappyDb.get("USER_NAME");
            phone_no = snappyDb.get("OWNER_PH");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        date_view = (TextView) findViewById(R.id.date_view);
        from_view = (TextView) findViewById(R.id.from_view);
        type_view = (TextView) findViewById(R.id.trip_type);
        package_type_hourly = (TextView) findViewById(R.id.package_type_hourly);
        bell = (LinearLayout) findViewById(R.id.bell);
        close = (Button) findViewById(R.id.close);
        count = (LinearLayout) findViewById(R.id.count);
        list_view = (LinearLayout) findViewById(R.id.list_view);
        thumbs_up = (ImageView) findViewById(R.id.thumbs_up);
        please_book = (TextView) findViewById(R.id.please_book);
        offer_again = (Button) findViewById(R.id.offer_again);
        btns = (LinearLayout) findViewById(R.id.btns);

        // The sound starts before the list setup and the network requests, so it is already
        // playing while the trip loads.
        startTimer();

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                recyclerView.getContext(),
                linearLayoutManager.getOrientation()
        );
        recyclerView.addItemDecoration(dividerItemDecoration);
        textView = (TextView) findViewById(R.id.countNotify);

        recyclerView.setLayoutManager(linearLayoutManager);
        // The vehicle list is not requested here; listListener1 requests it after parsing the
        // trip, because listListener needs tripDetailList.
        TripServiceHandler.getInstance().getTripByPayaId(intent, listListener1);

        // Runs alongside the trip request and touches no views; its only effect is the static
        // mobile_no list.
        TripServiceHandler.getInstance().Getdriversallmobileno(new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject data) {
                Log.v("mobiloeno", data.toString());
                mobile_no = CommonFunction.getListFromJSONArray(data.get("data").getAsJsonArray(), AllMobileNo.class);

                Log.v("mobiloeno", ""+mobile_no.size());

            }

            @Override
            public void onFailure(String message) {
                Log.v("mobiloeno_failure", message);
            }
        });
    }

    @Override
    public void finishActivity(int requestCode) {
        finish();
    }

    /**
     * Handles the accepted-vehicle list with three outcomes: an empty response shows a
     * thumbs-down, a zero count and the buttons; a group trip keeps only favorite-group vehicles;
     * any other trip lists every vehicle.
     */
    ServerCallbackListener listListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject data) {
            Log.v("asfsasfasf", data.toString());
            List<VehicleNotification> vehicleLists = CommonFunction.getListFromJSONArray(data.get("data").getAsJsonArray(), VehicleNotification.class);

            // For an empty response, the count text is built from a literal 0 and the list is
            // hidden in favor of the offer-again and close buttons.
            if (vehicleLists.size() <= 0) {

                please_book.setVisibility(View.GONE);
                String sab = 0 + " " + getString(R.string.partner_accepted_your_offer_please_offer_again);
                textView.setText(sab);
                thumbs_up.setImageDrawable(getResources().getDrawable(R.drawable.ic_thumb_down));

                String hello = getString(R.string.hello) + " " + username;
                textView_username.setText(hello);
                list_view.setVisibility(View.GONE);
                btns.setVisibility(View.VISIBLE);

            } else {
                btns.setVisibility(View.GONE);
                list_view.setVisibility(View.VISIBLE);
                String hello = getString(R.string.hello) + " " + username;
                textView_username.setText(hello);

                // Group trips only show partners from the user's favorite group
                if (tripDetailList.getTriplist().get(0).getSource().equals("group")) {
                    List<VehicleNotification> filterdVehicleLists = new ArrayList<VehicleNotification>();
                    for (int i = 0; i < vehicleLists.size(); i++) {
                        // A vehicle is kept when indexOf finds its _id in the current user's
                        // favorite group; a result of -1 drops it.
                        if (PayaApplication.getApp().getCurrentUser().getFavorite_group().indexOf(vehicleLists.get(i).get_id()) != -1) {
                            filterdVehicleLists.add(vehicleLists.get(i));
                        }
                    }
                    // If filtering leaves nothing, the buttons replace the list, but the thumb
                    // image and please_book are left as they were and the count below reads 0.
                    if (filterdVehicleLists.size() <= 0) {
                        btns.setVisibility(View.VISIBLE);
                        list_view.setVisibility(View.GONE);
                    }
                    String coutn = String.valueOf(filterdVehicleLists.size());
                    // The size string picks singular or plural text: a size of 1 gives "1 " plus
                    // partner_accept_offer, while a size of 3 gives "3 " plus
                    // partners_accept_offer.
                    if (coutn.equals("1")) {
                        String sab = coutn + " " + getString(R.string.partner_accept_offer);
                        textView.setText(sab);
                    } else {
                        String sab = coutn + " " + getString(R.string.partners_accept_offer);
                        textView.setText(sab);
                    }
                    // after2min is captured when the adapter is built; listListener1 set it before
                    // this request was sent.
                    notificationListAdapter = new NotificationListAdapterLocal(NotificationSendToTourOpLocal.this, filterdVehicleLists, tripDetailList,after2min);
                    recyclerView.setAdapter(notificationListAdapter);
                } else {
                    String coutn = String.valueOf(vehicleLists.size());
                    if (coutn.equals("1")) {
                        String sab = coutn + " " + getString(R.string.partner_accept_offer);
                        textView.setText(sab);
                    } else {
                        String sab = coutn + " " + getString(R.string.partners_accept_offer);
                        textView.setText(sab);
                    }

                    notificationListAdapter = new NotificationListAdapterLocal(NotificationSendToTourOpLocal.this, vehicleLists, tripDetailList,after2min);
                    recyclerView.setAdapter(notificationListAdapter);

                }

            }

        }

        @Override
        public void onFailure(String message) {
            Log.v("onFailure", message);
        }
    };
    /**
     * Handles the trip response, which must finish parsing before the vehicle request goes out.
     */
    ServerCallbackListener listListener1 = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject data) {
            // A missing required field below (such as an empty trip list) jumps to the catch, so
            // the vehicle list is never requested and neither button gets a
            // click listener.
            try {

                tripDetailList = CommonFunction.getObjectFromJSON(data.get("data").getAsJsonObject(), TripDetail.class);
                // Trip is older than 2 minutes since its last update
                after2min = DateTimeDiff.getStandardTime(tripDetailList.getTriplist().get(0).getUpdated_at()) > 2;
                type_view.setText(R.string.local_rental_tripp);
                date_view.setText(tripDetailList.getTriplist().get(0).getDeparture() + "  " + tripDetailList.getTriplist().get(0).getPickup_time());

                from_view.setText(tripDetailList.getTriplist().get(0).getFrom_city());
                from_city = tripDetailList.getTriplist().get(0).getFrom_city();

                package_type_hourly.setText(tripDetailList.getTriplist().get(0).getPackage_name());
                // Newlines in the address become spaces; with no pickup location the field is null
                // rather than an empty string.
                pick_up_loc = tripDetailList.getTriplist().get(0).getPickup_location() != null
                        ? tripDetailList.getTriplist().get(0).getPickup_location().getAddress().replace("\n", " ")
                        : null;
                travel_dates = tripDetailList.getTriplist().get(0).getDeparture();
                travel_time = tripDetailList.getTriplist().get(0).getPickup_time();
                package_name = tripDetailList.getTriplist().get(0).getPackage_name();
                vehicle_model = tripDetailList.getTriplist().get(0).getVehicle_model();
                owner_id = tripDetailList.getTriplist().get(0).getOwner_id();
                // Commission is converted with intValue, or left null when the trip has none.
                trip_commission = tripDetailList.getTriplist().get(0).getCommission() != null
                        ? tripDetailList.getTriplist().get(0).getCommission().intValue()
                        : null;


                // Sent only after tripDetailList and after2min are set, since listListener reads
                // both.
                VehicleServiceHandler.getInstance().listBasedOnPayaID(intent, listListener);
                // The buttons get listeners only here, so they do nothing until the trip has
                // loaded.
                offer_again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeSound();
                        PayaApplication.isActivityAlreadyOpen = false;
                        if (ringtoneSound != null) {
                            ringtoneSound.stop();
                        }
                        // The time check is repeated at click time instead of reusing after2min,
                        // so a trip that passed the limit while the screen stayed open is refused
                        // with a toast.
                        if (DateTimeDiff.getStandardTime(tripDetailList.getTriplist().get(0).getUpdated_at()) <=2) {
                            // Sends the trip back to owners; listListener2 ignores success and
                            // only logs failure.
                            TripServiceHandler.getInstance().TripsRequestOwnerAgain(tripDetailList.getTriplist().get(0), listListener2);

                        } else {
                            Toast.makeText(getApplicationContext(), "Not allowed to offer again because trip created time diff. is greater then 2 minutes", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeSound();
                        PayaApplication.isActivityAlreadyOpen = false;
                        try {
                            if (ringtoneSound != null) {
                                ringtoneSound.stop();
                            }
                            // The screen to return to depends on PayaApplication.isbg.
                            if(PayaApplication.isbg){
                                Intent intent = new Intent(NotificationSendToTourOpLocal.this, MainActivity.class);
                                startActivity(intent);
                            }else {
                                Intent intent = new Intent(NotificationSendToTourOpLocal.this, HomeActivity.class);
                                startActivity(intent);
                            }
                            // finish runs only if the startActivity call above did not throw;
                            // otherwise this screen stays open with the sound already stopped.
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


            } catch (Exception e) {
                e.printStackTrace();


            }
        }

        @Override
        public void onFailure(String message) {
            // On failure the sound is stopped and the flag cleared, but the activity stays open
            // with empty trip views and buttons that have no listeners.
            Log.v("onFailure", message);
            removeSound();
            PayaApplication.isActivityAlreadyOpen = false;
            if (ringtoneSound != null) {
                ringtoneSound.stop();
            }
        }
    };
    /**
     * Callback for the offer-again request; a successful response changes nothing on screen.
     */
    ServerCallbackListener listListener2 = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject data) {

        }

        @Override
        public void onFailure(String message) {
            Log.v("onFailure", message);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeSound();
        if (ringtoneSound != null) {
            ringtoneSound.stop();
        }
        PayaApplication.isActivityAlreadyOpen = false;
    }

    /**
     * Plays the alert and times nothing: it raises the music stream to its maximum volume,
     * releases any earlier player and starts R.raw.sleep. MediaPlayer.create returns null on
     * failure, so mp.start then throws and the catch plays the default ringtone instead.
     */
    private void startTimer() {
        try {
            AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            removeSound();
            mp = MediaPlayer.create(getApplicationContext(), R.raw.sleep);
            mp.start();
        } catch (Exception e) {
            // Fall back to the default ringtone when the media player fails
            ringtoneSound = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            if (ringtoneSound != null) {

                ringtoneSound.play();
            }
            Log.v("LocalResToOp:MPError", e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Resets, releases and nulls the shared player, so a second call does nothing; it leaves
     * ringtoneSound alone, which each caller stops separately.
     */
    public static void  removeSound() {
        if (mp != null) {
            mp.reset();
            mp.release();
            mp = null;
        }
    }

}
