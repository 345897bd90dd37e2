/*
 * Full-screen alert for a drop-only trip offer that wakes the screen over the lock screen, plays a
 * sound and shows which partners accepted the offer. onCreate reads the trip id from the "Message"
 * extra and asks for the trip; listListener1 stores its details in static fields and fills the
 * header, then asks for the accepting partners. listListener either lists those partners or shows
 * the offer-again and close buttons. That order matters, because listListener reads
 * tripDetailList, which only listListener1 sets. The PayaApplication.isActivityAlreadyOpen flag is
 * set on creation and cleared on destroy, close, offer-again or a failed trip load.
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
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.NotificationListAdapterDropOut;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.DateTimeDiff;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.List;

public class NotificationSendToTourOpDropOut extends AppCompatActivity {
    NotificationListAdapterDropOut notificationListAdapter;
    ImageView thumbs_up;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    TextView textView,please_book,date_view,from_view,to_view,type_view,textView_username;
    LinearLayout bell;
    LinearLayout count;
    /**
     * Holds the "Message" extra, the trip id sent to both the trip lookup and the partner lookup;
     * being static, it keeps the latest value across instances.
     */
    public static String intent;
    TripDetail tripDetailList;
    /**
     * Filled in listListener1 from the first trip; package_name and vehicle_model are only written
     * when non-null, so they keep an earlier trip's values otherwise.
     */
    public static String from_city,to_city,pick_up_loc,drop_loc,travel_dates,travel_time,package_name,vehicle_model,owner_id;
    public static List<AllMobileNo> mobile_no;
    public static Integer commission,trip_commission;
    Button offer_again,close;
    LinearLayout btns,list_view;
    /**
     * Id from the "notif_id" extra, 0 when absent; passed to the archive update when no partner
     * accepted.
     */
    public static Long notification_id=(long)0;
    /**
     * Static so the static removeSound can release it; at most one player is kept, as startTimer
     * calls removeSound before creating a new one.
     */
    private static MediaPlayer mp;
    public Ringtone ringtoneSound;
    /**
     * True when the trip was updated more than 2 units ago by DateTimeDiff.getStandardTime; set
     * before the adapter that receives it is built, since the partner request starts only after it
     * is computed.
     */
    boolean after2min=false;
    boolean backGroundcheck=false;
    public String phone_no;
    String username = "";
    DB snappyDb = PayaApplication.getSnappyDb();

    // Shows the partners that accepted the trip offer
    ServerCallbackListener listListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject jsonObject) {
            Log.v("asfsasfasf",jsonObject.toString());
            // Parses the "data" array of the partner response; this callback runs only after
            // listListener1 has set tripDetailList.
            List<VehicleNotification> vehicleNotifications =
                    CommonFunction.getListFromJSONArray(jsonObject.get("data").getAsJsonArray(), VehicleNotification.class);
            // Empty result: shows a zero count with a thumbs-down icon, hides the list in favour
            // of the buttons and archives this notification.
            if(vehicleNotifications.size()<=0){
                please_book.setVisibility(View.GONE);

                String sampleTxt = "0"+" "+getString(R.string.partner_accepted_your_offer_please_offer_again);
                textView.setText(sampleTxt);
                thumbs_up.setImageDrawable(getResources().getDrawable(R.drawable.ic_thumb_down));
                String username_text = getString(R.string.hello)+" "+username;
                textView_username.setText(username_text);
                close.setVisibility(View.VISIBLE);
                list_view.setVisibility(View.GONE);
                btns.setVisibility(View.VISIBLE);
                list_view.setVisibility(View.GONE);
                backGroundcheck=true;

                // Archives the entry with notification_id from the stored notification list; with
                // the default id 0 it still runs.
                DatabaseService.updateArchiveList(notification_id,DatabaseService.getNotificationList());
            }else {
                btns.setVisibility(View.GONE);
                list_view.setVisibility(View.VISIBLE);
                String username_text = getString(R.string.hello)+" "+username;
                textView_username.setText(username_text);
                // For a group-sourced trip only partners whose _id appears in the current user's
                // favourite group are kept, e.g. 3 accepted with 1 favourite gives the count "1"
                // and a one-row list.
                if(tripDetailList.getTriplist().get(0).getSource().equals("group")) {
                    List<VehicleNotification> vehicleNotifications2 = new ArrayList<VehicleNotification>();
                    for (int i = 0; i < vehicleNotifications.size(); i++) {
                        if (PayaApplication.getApp().getCurrentUser().getFavorite_group().indexOf(vehicleNotifications.get(i).get_id()) != -1) {
                            vehicleNotifications2.add(vehicleNotifications.get(i));
                        }
                    }
                    // When no favourite accepted, the buttons replace the list, yet the count text
                    // and an empty adapter are still set below.
                    if (vehicleNotifications2.size() <= 0) {
                        btns.setVisibility(View.VISIBLE);
                        list_view.setVisibility(View.GONE);
                    }

                    String sampleTxt = String.valueOf(vehicleNotifications2.size());
                    // The singular string is used only for exactly one partner; a count of 0 takes
                    // the plural string.
                    if (sampleTxt.equals("1")) {
                        sampleTxt = sampleTxt + " " + getString(R.string.partner_accept_offer);
                        textView.setText(sampleTxt);
                    } else {
                        sampleTxt = sampleTxt + " " + getString(R.string.partners_accept_offer);
                        textView.setText(sampleTxt);
                    }
                    notificationListAdapter=new NotificationListAdapterDropOut(NotificationSendToTourOpDropOut.this, vehicleNotifications2,tripDetailList,after2min);
                    recyclerView.setAdapter(notificationListAdapter);

                }else {

                    String sampleTxt = String.valueOf(vehicleNotifications.size());
                    if (sampleTxt.equals("1")) {
                        sampleTxt = sampleTxt + " " + getString(R.string.partner_accept_offer);
                        textView.setText(sampleTxt);
                    } else {
                        sampleTxt = sampleTxt + " " + getString(R.string.partners_accept_offer);
                        textView.setText(sampleTxt);
                    }

                    notificationListAdapter = new NotificationListAdapterDropOut(NotificationSendToTourOpDropOut.this, vehicleNotifications, tripDetailList, after2min);
                    recyclerView.setAdapter(notificationListAdapter);
                }
            }
        }

        @Override
        public void onFailure(String s) {
            Log.v("onFailure",s);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before the layout is built and cleared on every exit path, so other code can tell
        // this alert is showing.
        PayaApplication.isActivityAlreadyOpen = true;
        super.onCreate(savedInstanceState);
        // These flags turn the screen on, show the window over the keyguard and keep the screen
        // lit while the alert is up.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        setContentView(R.layout.push_notification_list_view_tour_oper);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        intent = getIntent().getStringExtra("Message");

        recyclerView = (RecyclerView)findViewById(R.id.list);
        // Defaults to 0 when the launching intent carries no id.
        notification_id=getIntent().getLongExtra("notif_id",0);
        textView_username=(TextView)findViewById(R.id.username);
        date_view=(TextView)findViewById(R.id.date_view);
        from_view=(TextView)findViewById(R.id.from_view);
        to_view=(TextView)findViewById(R.id.to_view);
        type_view=(TextView)findViewById(R.id.trip_type);
        bell=(LinearLayout)findViewById(R.id.bell);
        close=(Button)findViewById(R.id.close);
        please_book=(TextView)findViewById(R.id.please_book);
        count=(LinearLayout)findViewById(R.id.count);
        thumbs_up=(ImageView)findViewById(R.id.thumbs_up);
        offer_again=(Button)findViewById(R.id.offer_again);
        btns=(LinearLayout)findViewById(R.id.btns);
        list_view=(LinearLayout)findViewById(R.id.list_view);

        try {
            // If the read fails, username stays empty, and the greeting then shows no name.
            username = snappyDb.get("USER_NAME");
            // On a failed read phone_no stays null as well.
            phone_no = snappyDb.get("OWNER_PH");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // The sound starts before any network request, so it plays while the trip is loading.
        startTimer();

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                recyclerView.getContext(),
                linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Assigned before the trip request below, because the partner callback writes the count
        // into it.
        textView = (TextView)findViewById(R.id.countNotify);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Starts the chain: trip details first, then the partner list from inside listListener1.
        TripServiceHandler.getInstance().getTripByPayaId(intent,listListener1);

        // Runs alongside the trip chain and only fills the static mobile_no list; its failure does
        // not affect the screen.
        TripServiceHandler.getInstance().Getdriversallmobileno(new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                Log.v("mobiloeno" ,jsonObject.toString());
                mobile_no =  CommonFunction.getListFromJSONArray(jsonObject.get("data").getAsJsonArray(), AllMobileNo.class);
                Log.v("mobiloeno" , ""+mobile_no.size());
            }

            @Override
            public void onFailure(String s) {
                Log.v("mobiloeno_failure" ,s);
            }
        });

    }

    /**
     * Ignores the request code and finishes this activity itself.
     */
    @Override
    public void finishActivity(int requestCode) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PayaApplication.isActivityAlreadyOpen = false;
        // Releases the media player and stops the fallback ringtone, so the alert sound ends with
        // the activity.
        removeSound();
        if (ringtoneSound != null) {
            ringtoneSound.stop();
        }
    }

    ServerCallbackListener listListener1 = new ServerCallbackListener() {

        @Override
        public void onSuccess(JsonObject jsonObject) {
            // Every later step reads the first entry of the trip list, so the response must hold
            // at least one trip.
            tripDetailList = CommonFunction.getObjectFromJSON(jsonObject.get("data").getAsJsonObject(), TripDetail.class);
            // E.g. a getStandardTime result of 3 gives true and 2 gives false; the adapter
            // receives this value.
            after2min=DateTimeDiff.getStandardTime(tripDetailList.getTriplist().get(0).getUpdated_at())>2;
            type_view.setText(R.string.drop_only_tripp);
            date_view.setText(tripDetailList.getTriplist().get(0).getDeparture()+"  "+tripDetailList.getTriplist().get(0).getPickup_time());
            from_view.setText(tripDetailList.getTriplist().get(0).getFrom_city());
            to_view.setText(tripDetailList.getTriplist().get(0).getTo_city());

            from_city = tripDetailList.getTriplist().get(0).getFrom_city();
            to_city=tripDetailList.getTriplist().get(0).getTo_city();
            // Null when the trip has no pickup location; line breaks in addresses become spaces so
            // they fit one line, while the drop location is read without a null check.
            pick_up_loc = tripDetailList.getTriplist().get(0).getPickup_location() != null
                    ? tripDetailList.getTriplist().get(0).getPickup_location().getAddress().replace("\n", " ")
                    : null;
            drop_loc= tripDetailList.getTriplist().get(0).getDrop_location().getAddress().replace("\n", " ");
            travel_dates = tripDetailList.getTriplist().get(0).getDeparture();
            travel_time=tripDetailList.getTriplist().get(0).getPickup_time();
            // commission and trip_commission both take the integer part of the same commission, or
            // null when it is missing.
            commission=tripDetailList.getTriplist().get(0).getCommission() != null
                    ? tripDetailList.getTriplist().get(0).getCommission().intValue()
                    : null;
            if(tripDetailList.getTriplist().get(0).getBooking_type()!=null){
                package_name=tripDetailList.getTriplist().get(0).getBooking_type();
            }
            if(tripDetailList.getTriplist().get(0).getVehicle_model()!=null){
                vehicle_model=tripDetailList.getTriplist().get(0).getVehicle_model();
            }
            owner_id=tripDetailList.getTriplist().get(0).getOwner_id();
            trip_commission=tripDetailList.getTriplist().get(0).getCommission() != null
                    ? tripDetailList.getTriplist().get(0).getCommission().intValue()
                    : null;

            // The partner request is issued only here, after the trip fields above are stored.
            VehicleServiceHandler.getInstance().listBasedOnPayaID(intent,listListener);

            // Button handlers are attached only once the trip has loaded, so before that the
            // buttons do nothing.
            offer_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeSound();
                    PayaApplication.isActivityAlreadyOpen = false;
                    if (ringtoneSound != null){
                        ringtoneSound.stop();
                    }
                    // Re-checks the time at click rather than using after2min, so an offer-again
                    // allowed at load can be refused later; 2 or less is accepted.
                    if(DateTimeDiff.getStandardTime(tripDetailList.getTriplist().get(0).getUpdated_at())<=2) {
                        TripServiceHandler.getInstance().TripsRequestOwnerAgain(tripDetailList.getTriplist().get(0),listListener2);
                    }else {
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
                        if (ringtoneSound != null){
                            ringtoneSound.stop();
                        }
                        Intent intent;
                        // PayaApplication.isbg picks the screen to return to: MainActivity when
                        // set, HomeActivity otherwise; this activity then finishes.
                        if (PayaApplication.isbg) {
                            intent = new Intent(NotificationSendToTourOpDropOut.this, com.dormelor.paya.activities.MainActivity.class);
                            startActivity(intent);
                        } else {
                            intent = new Intent(NotificationSendToTourOpDropOut.this, HomeActivity.class);
                            startActivity(intent);
                        }
                        finish();

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });


        }

        // On a failed trip load the sound stops and the flag clears, but the activity stays open
        // with empty fields.
        @Override
        public void onFailure(String s) {
            Log.v("onFailure",s);
            removeSound();
            PayaApplication.isActivityAlreadyOpen = false;
            if (ringtoneSound != null){
                ringtoneSound.stop();
            }
        }
    };
    /**
     * Callback for the re-offer request; a success leaves the screen unchanged, a failure is only
     * logged.
     */
    ServerCallbackListener listListener2 = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject jsonObject) {

        }

        @Override
        public void onFailure(String s) {
            Log.v("onFailure",s);
        }
    };

    /**
     * Plays the alert sound rather than timing anything: it raises the music stream to its maximum
     * with no volume UI, releases any earlier player, then starts the bundled sound. Any exception
     * falls back to the default ringtone, which is kept in ringtoneSound so the exit paths can
     * stop it.
     */
    private void startTimer() {
        try {
            AudioManager audioManager =
                    (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            removeSound();
            mp = MediaPlayer.create(getApplicationContext(), R.raw.sleep);
            mp.start();

        } catch (Exception e) {

            ringtoneSound = RingtoneManager.getRingtone(NotificationSendToTourOpDropOut.this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            if (ringtoneSound != null) {
                ringtoneSound.play();
            }
            Log.v("DropResToOp:MPError", e.getMessage());
            e.printStackTrace();
        }

    }


    /**
     * Static so any caller can stop the shared player; reset, release and null in that order, so a
     * second call does nothing.
     */
    public static void removeSound() {
        if (mp != null) {
            mp.reset();
            mp.release();
            mp = null;
        }
    }
}
