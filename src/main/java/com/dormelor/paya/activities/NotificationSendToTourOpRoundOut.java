/*
 * Full-screen alert screen for partner responses to a round-trip offer. It wakes and unlocks the
 * screen, plays an alarm, then loads the trip whose id arrives in the "Message" extra. Control
 * runs through chained callbacks: onCreate asks for the trip with listListener1, which fills the
 * header, copies trip fields into public statics, attaches the buttons and then asks for the
 * responding vehicles with listListener, which fills the list or shows the offer-again buttons.
 * The static MediaPlayer is shared through removeSound, and PayaApplication.isActivityAlreadyOpen
 * is set on create and cleared on close, offer-again, trip-load failure and destroy.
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
import com.dormelor.paya.utilities.ui.adapter.NotificationListAdapterRoundOut;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.DateTimeDiff;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.List;

public class NotificationSendToTourOpRoundOut extends AppCompatActivity {
    Button close;
    TextView type_view,date_view,from_view,to_view,textView_username,textView;
    String username = "";
    DB snappyDb = PayaApplication.getSnappyDb();
    TripDetail tripDetailList;
    TextView please_book;
    ImageView thumbs_up;
    LinearLayout bell,btns;
    /**
     * Filled by the Getdriversallmobileno callback, which runs independently of the trip requests,
     * so until it succeeds it keeps whatever value it held before.
     */
    public static List<AllMobileNo> mobile_no;
    RecyclerView recyclerView;
    Button offer_again;
    LinearLayout list_view,count;
    /**
     * Written in listListener1 from the first trip entry. Being static, they outlive this screen
     * and are overwritten on each load; package_name and vehicle_model change only when the new
     * trip has non-null values, so they can keep an earlier trip's value.
     */
    public static String intent,package_name,phone_no,owner_id,vehicle_model,
            from_city,to_city,travel_dates,travel_time,pick_up_loc,drop_loc;
    NotificationListAdapterRoundOut notificationListAdapter;
    /**
     * Read from the "notif_id" extra with default 0, and archived through DatabaseService when no
     * partner responded.
     */
    public static Long notification_id=0L;
    /**
     * Both receive the same value from the trip's commission, or null when it has none.
     */
    public static Integer commission,trip_commission;
    LinearLayoutManager linearLayoutManager;
    /**
     * Set true only in the branch where no partner responded.
     */
    boolean backGroundcheck = false;

    public Ringtone ringtoneSound;
    /**
     * Static so removeSound can release it without an instance; startTimer releases any earlier
     * player before creating a new one, so only one alarm player is kept.
     */
    private static MediaPlayer mp ;

    /**
     * Must be computed before the adapter is built; listListener1 sets it before requesting the
     * vehicle list, so the adapter sees the real value rather than the default false.
     */
    boolean after2min = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wake the screen and show over the lock screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        setContentView(R.layout.push_notification_list_view_tour_oper);
        // Marks the alert as showing. The close and offer-again buttons and onDestroy clear this
        // flag again.
        PayaApplication.isActivityAlreadyOpen = true;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The trip id used for both the trip request and the vehicle request.
        intent = getIntent().getStringExtra("Message");
        close = (Button)findViewById(R.id.close);
        recyclerView = findViewById(R.id.list);
        notification_id = getIntent().getLongExtra("notif_id",0);
        textView_username = findViewById(R.id.username);
        bell = findViewById(R.id.bell);
        count = findViewById(R.id.count);
        date_view = findViewById(R.id.date_view);
        from_view = findViewById(R.id.from_view);
        to_view = findViewById(R.id.to_view);
        type_view = findViewById(R.id.trip_type);
        list_view = findViewById(R.id.list_view);
        thumbs_up = findViewById(R.id.thumbs_up);
        please_book = findViewById(R.id.please_book);
        offer_again = findViewById(R.id.offer_again);
        btns = findViewById(R.id.btns);
        // The alarm starts at once, before any data loads, and keeps playing until a button, a
        // trip-load failure or onDestroy stops it.
        startTimer();
        // If either read fails, username stays "" (the greeting shows just the hello text) and
        // phone_no keeps its previous static value.
        try {
            username = snappyDb.get("USER_NAME");
            phone_no = snappyDb.get("OWNER_PH");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        textView = (TextView)findViewById(R.id.countNotify);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Starts the chain: listListener1 handles the trip and then triggers the vehicle request
        // handled by listListener.
        TripServiceHandler.getInstance().getTripByPayaId(intent, listListener1);

        TripServiceHandler.getInstance().Getdriversallmobileno(new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject data) {
                Log.v("mobiloeno",data.toString());
               // Assumes the response holds a "data" array.
               mobile_no = CommonFunction.getListFromJSONArray(data.get("data").getAsJsonArray(),AllMobileNo.class);
                Log.v("mobiloeno",""+mobile_no.size());
            }

            @Override
            public void onFailure(String msg) {
                Log.v("mobiloeno_failure",msg);
            }
        });
    }

    /**
     * Any requestCode finishes this activity itself.
     */
    @Override
    public void finishActivity(int requestCode) {
        finish();
    }

    ServerCallbackListener listListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject data) {
            Log.v("asfsasfasf",data.toString());
            List<VehicleNotification> vehicleNotifications  = CommonFunction.getListFromJSONArray(data.get("data").getAsJsonArray(),VehicleNotification.class);
            // No responders: the count text starts with "0", the thumb-down icon and the
            // offer-again buttons are shown, and the notification is archived.
            if(vehicleNotifications.size() <= 0) {
                please_book.setVisibility(View.GONE);
                String x = "0 "+getString(R.string.partner_accepted_your_offer_please_offer_again);
                textView.setText(x);
                thumbs_up.setImageDrawable(getResources().getDrawable(R.drawable.ic_thumb_down));
                String username_formatted = getString(R.string.hello) + " " + username;
                textView_username.setText(username_formatted);
                btns.setVisibility(View.VISIBLE);
                list_view.setVisibility(View.GONE);

                backGroundcheck = true;
                DatabaseService.updateArchiveList(notification_id,DatabaseService.getNotificationList());
            }
            else {
                btns.setVisibility(View.GONE);
                list_view.setVisibility(View.VISIBLE);
                String username_formatted = getString(R.string.hello) + " " + username;
                textView_username.setText(username_formatted);
                // Safe to read tripDetailList here because this listener is only registered from
                // listListener1's success after that field is set. A "group" trip keeps only
                // responders whose id appears in the user's favorite group.
                if(tripDetailList.getTriplist().get(0).getSource().equals("group"))
                {
                    // Only keep partners that are in the user's favorite group
                    List<VehicleNotification> group = new ArrayList<>();
                    for(int i=0;i<vehicleNotifications.size();i++)
                    {
                        if( PayaApplication.getApp().getCurrentUser().getFavorite_group().indexOf(vehicleNotifications.get(i).get_id()) != -1)
                        {
                            group.add(vehicleNotifications.get(i));
                        }
                    }
                    // The buttons appear when no favorite matched, but the code below still sets
                    // the count (e.g. "0 " plus the plural text) and an empty adapter.
                    if(group.size()<=0)
                    {
                        btns.setVisibility(View.VISIBLE);
                        list_view.setVisibility(View.GONE);
                    }

                    String size = String.valueOf(group.size());
                    // The singular text is used only for exactly one responder; 0 and any larger
                    // count take the plural, e.g. 3 gives "3 " followed by partners_accept_offer.
                    if(size.equals("1")) {
                        String size_name = size + " " + getString(R.string.partner_accept_offer);
                        textView.setText(size_name);
                    }
                    else{
                        String size_name = size +" "+getString(R.string.partners_accept_offer);;
                        textView.setText(size_name);
                    }

                    notificationListAdapter = new NotificationListAdapterRoundOut(NotificationSendToTourOpRoundOut.this,
                            group,
                            tripDetailList,after2min);
                    recyclerView.setAdapter(notificationListAdapter);
                }
                else {
                    String size = String.valueOf(vehicleNotifications.size());
                    if(size.equals("1")) {
                        String size_name = size + " " + getString(R.string.partner_accept_offer);
                        textView.setText(size_name);
                    }
                    else{
                        String size_name = size +" "+getString(R.string.partners_accept_offer);;
                        textView.setText(size_name);
                    }

                    notificationListAdapter = new NotificationListAdapterRoundOut(NotificationSendToTourOpRoundOut.this,
                            vehicleNotifications,
                            tripDetailList,after2min);
                    recyclerView.setAdapter(notificationListAdapter);
                }
            }

        }

        @Override
        public void onFailure(String msg) {
            Log.v("onFailure",msg);
        }
    };
    /**
     * Used for the offer-again request; success does nothing here and failure is only logged.
     */
    ServerCallbackListener listListener2 = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject data) {

        }

        @Override
        public void onFailure(String msg) {
           Log.v("onFailure",msg);
        }
    };
    ServerCallbackListener listListener1 = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject data) {
            // Assumes the response holds a "data" object with at least one trip entry; every field
            // below reads entry 0.
            tripDetailList = CommonFunction.getObjectFromJSON(data.get("data").getAsJsonObject(), TripDetail.class);

            // With getStandardTime returning 3 the flag is true; with 2 or less it is false. The
            // offer-again toast treats this value as minutes.
            after2min = DateTimeDiff.getStandardTime(tripDetailList.getTriplist().get(0).getUpdated_at())>2 ? true: false;
                type_view.setText(R.string.round_tripp);
                date_view.setText(tripDetailList.getTriplist().get(0).getDeparture()+"  "+tripDetailList.getTriplist().get(0).getPickup_time());
                from_view.setText(tripDetailList.getTriplist().get(0).getFrom_city());
                to_view.setText(tripDetailList.getTriplist().get(0).getTo_city());
                from_city = tripDetailList.getTriplist().get(0).getFrom_city();
                to_city = tripDetailList.getTriplist().get(0).getTo_city();
                // A missing pickup location yields null; the drop location is read without a null
                // check. Newlines become spaces so each address is one line.
                pick_up_loc = tripDetailList.getTriplist().get(0).getPickup_location() != null
                        ? tripDetailList.getTriplist().get(0).getPickup_location().getAddress().replace("\n"," ")
                        : null;
                drop_loc = tripDetailList.getTriplist().get(0).getDrop_location().getAddress().replace("\n"," ");
                travel_dates = tripDetailList.getTriplist().get(0).getDeparture();
                travel_time = tripDetailList.getTriplist().get(0).getPickup_time();
                // Keeps null as null instead of converting a missing commission to a number.
                commission = tripDetailList.getTriplist().get(0).getCommission() != null
                        ? tripDetailList.getTriplist().get(0).getCommission().intValue()
                        : null;

                if (tripDetailList.getTriplist().get(0).getBooking_type() != null) {
                    package_name = tripDetailList.getTriplist().get(0).getBooking_type();
                }
                if (tripDetailList.getTriplist().get(0).getVehicle_model() != null) {
                    vehicle_model = tripDetailList.getTriplist().get(0).getVehicle_model();
                }
                owner_id = tripDetailList.getTriplist().get(0).getOwner_id();
                trip_commission = tripDetailList.getTriplist().get(0).getCommission() != null
                        ? tripDetailList.getTriplist().get(0).getCommission().intValue()
                        : null;
                // Requested only now because listListener needs tripDetailList and after2min.
                VehicleServiceHandler.getInstance().listBasedOnPayaID(intent, listListener);

                // Buttons get listeners only after the trip loads, so taps before then do nothing.
                offer_again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeSound();
                        PayaApplication.isActivityAlreadyOpen = false;
                        if(ringtoneSound!=null){
                            ringtoneSound.stop();
                        }
                        // Recomputed at click time, so resending is allowed only while the
                        // difference is 2 or less: 2 resends, 3 shows the toast. This button never
                        // finishes the screen, so the alert stays visible.
                        long t = DateTimeDiff.getStandardTime(tripDetailList.getTriplist().get(0).getUpdated_at());
                        if(t<=2) {
                            TripServiceHandler.getInstance().TripsRequestOwnerAgain(tripDetailList.getTriplist().get(0), listListener2);
                        }
                        else
                            Toast.makeText(getApplicationContext(),"Not allowed to offer again because trip created time diff. is greater then 2 minutes",Toast.LENGTH_SHORT).show();

                    }
                });
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeSound();
                        PayaApplication.isActivityAlreadyOpen = false;
                        try {
                            if(ringtoneSound!=null){
                                ringtoneSound.stop();
                            }
                            // PayaApplication.isbg selects MainActivity when true and HomeActivity
                            // otherwise.
                            if (PayaApplication.isbg) {
                                Intent intent = new Intent(NotificationSendToTourOpRoundOut.this, MainActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(NotificationSendToTourOpRoundOut.this, HomeActivity.class);
                                startActivity(intent);
                            }
                            // The new screen is started before this one finishes; any exception is
                            // only printed and leaves this screen open.
                            finish();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });

        }

        // Stops the alarm and clears the open flag but leaves the screen showing, with buttons
        // that have no listeners.
        @Override
        public void onFailure(String msg) {
            Log.v("onFailure",msg);
            removeSound();
            PayaApplication.isActivityAlreadyOpen = false;
            if(ringtoneSound!=null){
                ringtoneSound.stop();
            }
        }
    };

    /**
     * Cleanup when the screen is destroyed by any path, including the button paths that already
     * did the same.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeSound();
        if(ringtoneSound!=null){
            ringtoneSound.stop();
        }
        PayaApplication.isActivityAlreadyOpen = false;
    }
    /**
     * Raises the music stream to its maximum (flag 0 shows no volume UI; the change stays after
     * this screen closes), releases any earlier player and plays the bundled sound once.
     */
    private void startTimer(){
        try{
            AudioManager audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);

            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            removeSound();
            mp = MediaPlayer.create(getApplicationContext(),R.raw.sleep);
            mp.start();
        }catch (Exception e){
            // Fall back to the default ringtone if the bundled sound can't be played
            ringtoneSound = RingtoneManager.getRingtone(this,
                            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            // The fallback ringtone is held in ringtoneSound so the buttons, the failure path and
            // onDestroy can stop it.
            if(ringtoneSound!=null){
                ringtoneSound.play();
            }
            Log.v("RoundResToOp:MPError",e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * Resets and releases the shared player, then nulls it so repeated calls do nothing.
     */
    public static void removeSound(){
        if(mp!=null){
            mp.reset();
            mp.release();
            mp=null;
        }
    }
}
