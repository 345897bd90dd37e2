/*
 * Shows a full-screen alert over the lock screen when a trip-completion notice arrives, turning
 * the screen on, raising media volume to its maximum and playing a sound once. The id from the
 * launching intent is displayed and used to request trip details, which arrive in
 * tripDetailListener and fill the views from the first trip in the list. Only after that load does
 * the acceptor button get a handler, which archives the notification, stops the sound and hands
 * off to another screen. PayaApplication.isActivityAlreadyOpen is set true while this screen is up
 * and cleared on accept and on destroy.
 */
package com.dormelor.paya.activities;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utils.CommonFunction;

public class NotificationAfterTripCompBookMy extends AppCompatActivity {

    String intent;

    TextView paya_id;

    TextView to_view;
    ImageView vehicle_image;

    TripDetail tripDetail ;

    TextView demanded_com;
    TextView from_view;

    TextView driver_rated;
    TextView accurate_com;
    TextView total_km;
    private MediaPlayer mp;
    /**
     * Holds the "notif_id" extra, 0 when the extra is absent; being static it is shared by all
     * instances, so the latest onCreate overwrites it and the accept handler archives whichever id
     * was stored last.
     */
    public static Long notification_id=0L;
    Button acceptor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //------------ open activity above keyguard ---------------------------------/

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        setContentView(R.layout.bookmy_trip_com_ow_notify);
        // Cleared again in the accept handler and in onDestroy, so every exit path resets it.
        PayaApplication.isActivityAlreadyOpen=true;


        //------------ make screen full open  ---------------------------------/

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //keep screen on
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //------------ set media volume to max -----------------/

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Flags 0 means the volume change shows no on-screen volume UI.
        audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                0);

        //------------ play sound --------------------------------/

            mp = MediaPlayer.create(getApplicationContext(), R.raw.car);
            // MediaPlayer.create does not loop by default, so the sound plays once; mp is kept so
            // removeSound can release it.
            mp.start();

        from_view =findViewById(R.id.from_view);
        to_view=findViewById(R.id.to_view);
        paya_id =findViewById(R.id.paya_id);
        driver_rated=findViewById(R.id.rating);
        total_km=findViewById(R.id.total_km);
        demanded_com=findViewById(R.id.demanded_com);
        accurate_com=findViewById(R.id.accurate);

        acceptor=findViewById(R.id.acceptor);

        vehicle_image=findViewById(R.id.vehicle_image);

        // The "Message" extra is both the id shown in paya_id and the key for the trip lookup.
        intent = getIntent().getStringExtra("Message");
        notification_id = getIntent().getLongExtra("notif_id",0L);

        // Any exception here is only printed; the screen then stays with empty fields and the
        // acceptor button has no handler.
        try {
            paya_id.setText(intent);
            // The reply arrives later through tripDetailListener; until onSuccess runs, tapping
            // acceptor does nothing.
            TripServiceHandler.getInstance().getTripByPayaId(intent, tripDetailListener);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Initialised when the activity object is constructed, before onCreate, and reaches back into
     * this activity's views when the reply arrives.
     */
    ServerCallbackListener tripDetailListener = new ServerCallbackListener(){

        @Override
        public void onSuccess(JsonObject resultJson) {

            // All fields below come from element 0 of the trip list inside the "data" object.
            tripDetail = CommonFunction.getObjectFromJSON(resultJson.get("data").getAsJsonObject(), TripDetail.class);
            String vehicleName=tripDetail.getTriplist().get(0).getVehicle_model();

            // The vehicle model name is looked up in the local database to get the image path
            // appended to MODEL_URL.
            TypeEntity type= DatabaseService.getTypeByName(vehicleName);

            Glide.with(NotificationAfterTripCompBookMy.this)
                    .load(PayaConstants.MODEL_URL +type.getImage_url())
                    .dontAnimate()
                    .into(vehicle_image);

            // Destination choice: with destinations, the last entry is shown, e.g. a list of size
            // 3 shows index 2; otherwise a local rental shows its package name, and any other trip
            // shows to_city.
            if(tripDetail.getTriplist().get(0).getDestinationList().size()>0){
                int size =tripDetail.getTriplist().get(0).getDestinationList().size();
                from_view.setText(tripDetail.getTriplist().get(0).getFrom_city());
                to_view.setText(tripDetail.getTriplist().get(0).getDestinationList().get(size-1));

            }
            else if (tripDetail.getTriplist().get(0).getTrip_type().equals("LOCAL_RENTAL"))
            {
                from_view.setText(tripDetail.getTriplist().get(0).getFrom_city());
                to_view.setText(tripDetail.getTriplist().get(0).getPackage_name());

            }
            else {
                from_view.setText(tripDetail.getTriplist().get(0).getFrom_city());
                to_view.setText(tripDetail.getTriplist().get(0).getTo_city());

            }

            // String concatenation turns the value into text before setText.
            driver_rated.setText(""+tripDetail.getTriplist().get(0).getRatingforprovider());
            demanded_com.setText(""+tripDetail.getTriplist().get(0).getCommission());
            total_km.setText(tripDetail.getTriplist().get(0).getDistance_km());

            acceptor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //------------ archive this notification once the provider acknowledges it -------------/
                    try {
                        // Archives this notification against the current notification list; if any
                        // step throws, the rest are skipped and the screen stays open.
                        DatabaseService.updateArchiveList(notification_id,DatabaseService.getNotificationList());
                    PayaApplication.isActivityAlreadyOpen=false;
                    removeSound();
                    cancelRequest();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                }
            });


        }

        @Override
        public void onFailure(String error) {

            Log.v("onFailure" , error);

        }
    };


    /**
     * Stops the sound, opens MainActivity when PayaApplication.isbg is true and HomeActivity
     * otherwise, then closes this screen via cancelCabReq.
     */
    public void cancelRequest(){
        try {
            removeSound();
            if (PayaApplication.isbg) {
                Intent intent = new Intent(NotificationAfterTripCompBookMy.this, MainActivity.class);
                startActivity(intent);

            } else {
                Intent intent = new Intent(NotificationAfterTripCompBookMy.this, HomeActivity.class);
                startActivity(intent);

            }
            cancelCabReq();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * reset then release frees the player; nulling mp makes later calls (from cancelRequest and
     * onDestroy) do nothing.
     */
    public void removeSound(){
        if(mp !=null){
            mp.reset();
            mp.release();
            mp=null;

        }
    }

    public void cancelCabReq(){
        onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        PayaApplication.isActivityAlreadyOpen=false;
        removeSound();
        super.onDestroy();
    }
}
