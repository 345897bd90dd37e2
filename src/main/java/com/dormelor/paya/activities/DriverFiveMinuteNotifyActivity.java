/*
 * Full-screen reminder shown to a driver five minutes before a pickup; it turns the screen on over
 * the lock screen, plays a sound at maximum music volume and counts down five minutes. onCreate
 * starts the sound and countdown, then fetches the trip whose id arrives in the "Message" extra.
 * When the trip arrives, listListener1 fills in the pickup time, address and a greeting built from
 * the stored user name. It also geocodes the address into latLng for the navigation buttons and
 * wires the other buttons. If the countdown runs out, cancelRequest stops the timer and sound,
 * opens the main or home screen and closes this one. removeSound is the shared cleanup and can
 * safely be called more than once.
 */
package com.dormelor.paya.activities;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.customanalogclock.CustomAnalogClock;
import com.dormelor.paya.utils.CommonFunction;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DriverFiveMinuteNotifyActivity  extends AppCompatActivity {


    Button im_on_the_way;
    Button reached;
    String user_name;

    /**
     * Fetched once when the activity object is built; onCreate reads the stored user name from it.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    TextView name;
    TextView pick_up_loc;
    TextView pick_up_time;
    TextView countdown_sec;

    /**
     * The digits start blinking once fewer than 30000 ms (the last 30 seconds) remain.
     */
    private long timeBlinkInMilliseconds = 30000;
    RelativeLayout imageButton;

    private MediaPlayer mp;
    TextView countdown;
    private CountDownTimer countDownTimer;
    TripDetail tripDetailList;
    /**
     * Flipped on every tick in the blink phase, so with 500 ms ticks the digits are shown for one
     * tick and hidden for the next.
     */
    private boolean blink;

    boolean isUfx = false;

    boolean istimerfinish = false;
    LatLng latLng;
    /**
     * The trip id from the "Message" extra, used to fetch the trip and passed on unchanged to the
     * next screen.
     */
    String intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        setContentView(R.layout.booking_reminder_5min);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        PayaApplication.isActivityAlreadyOpen = false;

        try {
            user_name = snappyDb.get("USER_NAME");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // Ticks are delivered through the main looper after onCreate returns, so the countdown
        // views bound below are in place before the first onTick.
        startTimer();

        CustomAnalogClock view = (CustomAnalogClock)findViewById(R.id.analog_clock);
        view.setAutoUpdate(true);
        view.setScale(0.5f);

        name = (TextView)findViewById(R.id.name);
        countdown = (TextView) findViewById(R.id.countdown);
        countdown_sec = (TextView) findViewById(R.id.countdown_sec);

        pick_up_time = (TextView)findViewById(R.id.pick_up_time);
        pick_up_loc = (TextView)findViewById(R.id.pick_up_loc);
        im_on_the_way = (Button)findViewById(R.id.im_on_the_way);
        reached = (Button)findViewById(R.id.reached);
        imageButton = (RelativeLayout) findViewById(R.id.add_icon);
        intent = getIntent().getStringExtra("Message");
        try {
            TripServiceHandler.getInstance().getTripByPayaId(intent , listListener1);
        }catch (Exception e){
            e.printStackTrace();
        }
        isUfx = true;

    }


    ServerCallbackListener listListener1 = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {
            // The trip comes from the "data" object of the response, and only the first entry of
            // triplist is used, so the list must hold at least one trip.
            tripDetailList = CommonFunction.getObjectFromJSON(response.get("data").getAsJsonObject(), TripDetail.class);
            pick_up_time.setText(tripDetailList.getTriplist().get(0).getPickup_time());
            pick_up_loc.setText(tripDetailList.getTriplist().get(0).getPickup_location().getAddress());

            // With no stored name the greeting is R.string.hi followed by " !!"; otherwise the
            // name goes between them.
            String name1 = user_name == null ? getString(R.string.hi) +" !!" : getString(R.string.hi) +" "+user_name +" !!";
            name.setText(name1+"  "+getString(R.string.your_pickup_time));

            // The geocoder lookup runs here inside the callback; latLng stays null if no match is
            // found or the lookup fails.
            getLocationFromAddress(tripDetailList.getTriplist().get(0).getPickup_location().getAddress());
            imageButton.setOnClickListener(v -> {

                try {

                    // If latLng is still null or Google Maps is not installed, the exception is
                    // caught and printed, so the tap does nothing.
                    Uri gmmIntentUri = Uri.parse("google.navigation:q="+latLng.latitude+","+latLng.longitude);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    startActivity(mapIntent);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            });
            reached.setOnClickListener(v->{
                PayaApplication.isActivityAlreadyOpen = false;
                // Moves on to the trip-start reminder for the same trip id; this screen stays open
                // underneath.
                Intent intent1 = new Intent(DriverFiveMinuteNotifyActivity.this , DriverOnTimeTripStartNotifyActivity.class);
                intent1.putExtra("Message" ,intent);
                startActivity(intent1);
            });

            im_on_the_way.setOnClickListener(v->{
                // When PayaApplication.isbg is set, MainActivity is opened; otherwise this screen
                // just closes and the previous one shows again.
                if(PayaApplication.isbg){
                    Intent intent1 = new Intent(DriverFiveMinuteNotifyActivity.this , MainActivity.class);
                    startActivity(intent1);
                }else{
                    finish();
                }

            });
            pick_up_loc.setOnClickListener(v-> {

                try {

                    Uri gmmIntentUri = Uri.parse("google.navigation:q="+latLng.latitude+","+latLng.longitude);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    startActivity(mapIntent);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            });

        }

        @Override
        public void onFailure(String mFailureMsg) {
            Log.v("onFailure" , mFailureMsg);
        }
    };


    public void getLocationFromAddress(String strAddress){

        Geocoder coder = new Geocoder(DriverFiveMinuteNotifyActivity.this);
        List<Address> address;

        try {
            // May throw an IOException
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null || address.isEmpty()) {
                return ;
            }

            Address location = address.get(0);

            latLng = new LatLng(location.getLatitude(), location.getLongitude());

        } catch (IOException ex) {

            ex.printStackTrace();
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the player and cancels the countdown, so neither outlives the screen.
        removeSound();
    }

    /**
     * to cancel the driver request
     */
    public void cancelRequest() {

        // Cancelling first keeps any pending tick from touching the views while the screen is
        // being left.
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        removeSound();

        // The same isbg flag as the on-the-way button picks the target screen, here MainActivity
        // or HomeActivity.
        if(PayaApplication.isbg){
            Intent intent = new Intent(DriverFiveMinuteNotifyActivity.this , MainActivity.class);
            startActivity(intent);
        }else{
            Intent intent = new Intent(DriverFiveMinuteNotifyActivity.this , HomeActivity.class);
            startActivity(intent);
        }

        cancelCabReq();
    }

    private void startTimer() {
        try {

            // control and set max volume of music player
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Sets the device-wide music stream to its maximum; flag 0 shows no volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

            // play sound
            mp = MediaPlayer.create(getApplicationContext(), R.raw.car);
            mp.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs for 300000 ms (five minutes) with a tick every 500 ms.
        countDownTimer = new CountDownTimer(300000, 500) {
            public void onTick(long millisUntilFinished) {
                long millis = millisUntilFinished;

                if (millisUntilFinished < timeBlinkInMilliseconds){
                    if (blink) {
                        countdown.setVisibility(View.VISIBLE);
                        countdown_sec.setVisibility(View.VISIBLE);
                    }

                    else {
                        countdown.setVisibility(View.INVISIBLE);
                        countdown_sec.setVisibility(View.INVISIBLE);
                    }


                    blink = !blink;
                }

                // For example, 125000 ms left gives 2 whole minutes, shown as "00:02:", and 125 −
                // 120 = 5 seconds, shown as "05".
                countdown.setText("00:"+(String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(millis))) + ":");
                countdown_sec.setText((String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)))));


            }

            // Both digit views are made visible, since a blink may have left them hidden, before
            // the screen is left.
            public void onFinish() {
                istimerfinish = true;
                countdown.setVisibility(View.VISIBLE);
                countdown_sec.setVisibility(View.VISIBLE);
                cancelRequest();

            }
        }.start();

    }

    /**
     * to remove sound if playing
     */
    public void removeSound() {
        // Reset before release, then null the field so that later calls from cancelRequest or
        // onDestroy skip the player.
        if (mp != null) {
            mp.reset();
            mp.release();
            mp = null;
        }
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    /**
     * to cancel cab request
     */
    public void cancelCabReq() {

        // Both calls end this screen; finish also covers any case where back handling would not
        // close it.
        onBackPressed();
        finish();

    }
}
