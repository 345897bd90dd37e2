/*
 * Shows a full-screen prompt over the lock screen asking the provider to accept or reject a
 * booking another provider wants to share, playing an alarm sound at maximum media volume. A Share
 * object from the launching intent supplies the owner name, route, dates, rates, payment mode,
 * vehicle image and a list of vehicles shown in a RecyclerView. Accept sends the share through
 * tripswapwithotherprovidermsg; reject marks it and sends it through tripswapcancleprovidermsg; on
 * success either one stops the sound and moves to MainActivity or HomeActivity depending on
 * PayaApplication.isbg. The player is static and shared across instances, with ownPlayer letting
 * each instance tell whether the current sound is its own.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.fragments.trip.sharetrip.SharedVehicleListAdapterProvider;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.Share;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;

public class NotificationSendToFriendForShare extends AppCompatActivity {
    ImageView vehicle_image;
    TextView to_view;
    TextView from_view;
    TextView reason_detail;
    Button accept;
    Button reject;
    /**
     * Static, so every instance of this activity sees the same player; startTimer releases any
     * existing one before creating a new one, so a newer prompt replaces an older prompt's sound.
     */
    private static MediaPlayer mp;
    /**
     * The player this instance created, compared with mp in onDestroy to decide whether this
     * instance may release the shared one.
     */
    private MediaPlayer ownPlayer;
    TextView name;
    TextView duration_day;
    TextView km;
    TextView vehicle_model;
    Share share;
    TextView travel_date;
    TextView pickup_time;
    TextView package_name;
    TextView booking_amt;
    TextView pay_by;
    TextView trip_type;
    TextView commission;
    SharedVehicleListAdapterProvider vehicleListAdapter;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    Long id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //------------ open activity above keyguard ---------------------------------/

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // Cleared in cancelRequest and onDestroy.
        PayaApplication.isActivityAlreadyOpen=true;

        setContentView(R.layout.share_popup_friend_layout);

        //------------ make screen full open  ---------------------------------/

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //------------keep screen on --------------------/

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //------------call alarm sound function ----------------/

        startTimer();

        recyclerView = findViewById(R.id.list);

        // Expects a Serializable Share under "data"; everything displayed below is read from it.
        share=(Share)getIntent().getExtras().getSerializable("data");
        id = getIntent().getLongExtra("notif_id",0L);
        from_view =findViewById(R.id.from_view);
        to_view=findViewById(R.id.to_view);

        accept=findViewById(R.id.accept);
        reject=findViewById(R.id.reject);

        reason_detail=findViewById(R.id.reason_detail);
        name=findViewById(R.id.name);
        duration_day=findViewById(R.id.duration_day);
        km=findViewById(R.id.km);
        vehicle_model=findViewById(R.id.vehicle_model);
        vehicle_image=findViewById(R.id.vehicle_image);
        travel_date=findViewById(R.id.travel_date);
        pickup_time=findViewById(R.id.pickup_time);
        package_name=findViewById(R.id.package_name);
        booking_amt=findViewById(R.id.booking_amt);
        pay_by=findViewById(R.id.pay_by);

        commission=findViewById(R.id.commission);

        // Owner name followed by the localized request text.
        reason_detail.setText(share.getOwner_name()+getString(R.string.wants_to_share_booking_with_you));

            // Route by trip type: LOCAL_RENTAL shows pickup address to package name, ONE_WAY_TRIP
            // pickup to drop address, both OUT_STATION types from city to to city, and any other
            // type from city to the last destination, e.g. a list of size 2 shows index 1.
            if (share.getGetTripDetail().getTrip_type().equals("LOCAL_RENTAL")) {
                from_view.setText(share.getGetTripDetail().getPickup_location().getAddress());
                to_view.setText(share.getGetTripDetail().getPackage_name());
            } else if (share.getGetTripDetail().getTrip_type().equals("ONE_WAY_TRIP")) {
                from_view.setText(share.getGetTripDetail().getPickup_location().getAddress());
                to_view.setText(share.getGetTripDetail().getDrop_location().getAddress());
            } else if(share.getGetTripDetail().getTrip_type().equals("OUT_STATION_DROP")){
                from_view.setText(share.getGetTripDetail().getFrom_city());
                to_view.setText(share.getGetTripDetail().getTo_city());
            }
            else if(share.getGetTripDetail().getTrip_type().equals("OUT_STATION_ROUND")){
                from_view.setText(share.getGetTripDetail().getFrom_city());
                to_view.setText(share.getGetTripDetail().getTo_city());
            }
            else {
                from_view.setText(share.getGetTripDetail().getFrom_city());
                int size =share.getGetTripDetail().getDestinationList().size();
                to_view.setText(share.getGetTripDetail().getDestinationList().get(size-1));
            }

        travel_date.setText(share.getGetTripDetail().getDeparture());
        pickup_time.setText(share.getGetTripDetail().getPickup_time());

        // String concatenation turns the commission into text for setText.
        commission.setText(""+share.getGetTripDetail().getCommission());
        booking_amt.setText(share.getGetTripDetail().getPackage_rate());

        // PER_KM bookings show the per-km rate followed by the km label; any other booking type
        // shows the type itself.
        if (share.getGetTripDetail().getBooking_type().equals("PER_KM")) {
            package_name.setText(share.getGetTripDetail().getPer_km_rate() + getString(R.string._km));

        } else {

            package_name.setText(share.getGetTripDetail().getBooking_type());
        }


        pay_by.setText(share.getGetTripDetail().getPayment_mode());

        vehicle_model.setText(share.getGetTripDetail().getVehicle_model());

        km.setText(share.getGetTripDetail().getDistance_km());

        // Final text is the vehicle label followed by the model, replacing the plain model set
        // just above.
        vehicle_model.setText(getString(R.string.vehicle1)+share.getGetTripDetail().getVehicle_model());

        // Model name is looked up in the local database to get the image path appended to
        // MODEL_URL.
        TypeEntity type = DatabaseService.getTypeByName(share.getGetTripDetail().getVehicle_model());

        Glide
                .with(this)
                .load(PayaConstants.MODEL_URL +type.getImage_url())
                .dontAnimate()
                .into(vehicle_image);

        // Vertical list whose dividers follow the layout manager's orientation.
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                linearLayoutManager.getOrientation());

        recyclerView.addItemDecoration(dividerItemDecoration);

        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter receives the share's vehicle list.
        vehicleListAdapter=new SharedVehicleListAdapterProvider(this,share.getVehicle());

        recyclerView.setAdapter(vehicleListAdapter);

        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The sound keeps playing until the server replies; on failure the error is only
                // logged and the prompt stays open.
                TripServiceHandler.getInstance().tripswapwithotherprovidermsg(share, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject resultJson) {

                        removeSound();
                        cancelRequest();

                    }

                    @Override
                    public void onFailure(String error) {
                        Log.v("1",error+"2");
                    }
                });


            }
        });

        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Marks the share before sending the rejection; the accept path sends it without
                // this mark.
                share.setIsfreind("yes");

                TripServiceHandler.getInstance().tripswapcancleprovidermsg(share, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject resultJson) {
                        removeSound();
                        Log.v("tripswapcancle1", resultJson.toString());
                        cancelRequest();

                    }

                    @Override
                    public void onFailure(String error) {
                        Log.v("1",error+"2");
                    }
                });
            }
        });



    }



    @Override
    protected void onDestroy() {
        PayaApplication.isActivityAlreadyOpen=false;
        // Releases the shared player only if it is still the one this instance started; if a later
        // instance replaced it, mp differs and that sound continues, and if it was already
        // released mp is null.
        if (mp != null && mp == ownPlayer) {
            removeSound();
        }
        super.onDestroy();
    }

    /**
     * Sets media volume to its maximum, releases any existing shared player, then creates and
     * starts the alarm and records it as ownPlayer. MediaPlayer.create returns null when creation
     * fails, so start throws, the exception is printed and no sound plays.
     */
    private void startTimer() {
        try {

            // set media volume to max and play alarm sound ---------/

            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                    0);
            removeSound();
            mp = MediaPlayer.create(getApplicationContext(), R.raw.sleep);
            ownPlayer = mp;
            mp.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Clears the open flag first, then opens MainActivity when PayaApplication.isbg is true and
     * HomeActivity otherwise, finishing this screen after either start.
     */
    public void cancelRequest(){
        PayaApplication.isActivityAlreadyOpen=false;
        try {
            if (PayaApplication.isbg) {
                Intent intent = new Intent(NotificationSendToFriendForShare.this, MainActivity.class);
                startActivity(intent);
                finish();

            } else {
                Intent intent = new Intent(NotificationSendToFriendForShare.this, HomeActivity.class);
                startActivity(intent);
                finish();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Works on the shared static player, whichever instance started it; nulling mp makes repeat
     * calls do nothing.
     */
    public  void removeSound(){
        if(mp !=null){
            mp.reset();
            mp.release();
            mp=null;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
