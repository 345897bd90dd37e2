/*
 * Shows a full-screen pickup reminder that wakes the device over the lock screen, plays a sound
 * and runs a 20-minute countdown of minutes and seconds. It loads the trip whose ID comes in the
 * "Message" extra and shows the pickup time, the address and a greeting with the stored user name.
 * Only after the trip loads does it attach the handlers for navigation (from the geocoded
 * address), calling the customer and reminding later. When the countdown ends, cancelRequest stops
 * the sound and the timer, opens MainActivity and closes this screen. istimerfinish makes onResume
 * close the screen and clear the cache directory if it comes back to the front afterwards.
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
import com.dormelor.paya.models.models.user.RootData;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.customanalogclock.CustomAnalogClock;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.CustomIntent;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class DriverThirtyMinuteNotifyActivity extends AppCompatActivity {
    private CountDownTimer countDownTimer;
    TextView pick_up_time, pick_up_loc,name,countdown,countdown_sec;
    Button call_customer,remind_later;
    RelativeLayout add_icon;
    RootData rootData=new RootData();
    /**
     * Taken from the application singleton when the field is initialised; the greeting reads
     * USER_NAME from it.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    private MediaPlayer mp;
    boolean isUfx = false;
    String intent;
    /**
     * Stays null until getLocationFromAddress finds a match; both navigation handlers build their
     * URI from it.
     */
    LatLng latLng;
    private boolean blink;
    /**
     * With 500 ms ticks, the last 20000 ms flip the flag about 40 times, so the seconds are shown
     * for one tick and hidden for the next.
     */
    private long timeBlinkInMilliseconds = 1000 * 20; // seconds blink during the last 20 seconds
    TripDetail tripDetailList;
    /**
     * Set by onFinish and read by onResume to close the screen if it returns after the countdown
     * has ended.
     */
    boolean istimerfinish = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        setContentView(R.layout.booking_reminder_30min);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        PayaApplication.isActivityAlreadyOpen = false;
        // Starts both the sound and the countdown. CountDownTimer delivers its ticks through a
        // main-thread Handler, so the first onTick runs after onCreate has bound the countdown
        // views.
        startTimer();
        rootData = PayaApplication.getApp().getCurrent_status();
        CustomAnalogClock clock = (CustomAnalogClock) findViewById(R.id.analog_clock);
        clock.setAutoUpdate(true);
        clock.setScale(0.5f);
        name = (TextView) findViewById(R.id.name);
        countdown = (TextView) findViewById(R.id.countdown);
        countdown_sec = (TextView) findViewById(R.id.countdown_sec);
        pick_up_time = (TextView) findViewById(R.id.pick_up_time);
        pick_up_loc = (TextView) findViewById(R.id.pick_up_loc);
        add_icon = (RelativeLayout) findViewById(R.id.add_icon);
        call_customer = (Button) findViewById(R.id.call_customer);
        remind_later= (Button) findViewById(R.id.remind_later);

        intent = getIntent().getStringExtra("Message");
        try {
            // Nothing else on the screen is filled until listListener1 receives the trip.
            TripServiceHandler.getInstance().getTripByPayaId(intent, listListener1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isUfx = true;
    }




    ServerCallbackListener listListener1 = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject jsonObject) {
            tripDetailList = CommonFunction.getObjectFromJSON(jsonObject.get("data").getAsJsonObject(), TripDetail.class);
            // Reads only the first entry of the trip list; unlike the start screen, this callback
            // has no surrounding try.
            pick_up_time.setText(tripDetailList.getTriplist().get(0).getPickup_time());
            pick_up_loc.setText(tripDetailList.getTriplist().get(0).getPickup_location().getAddress());
            String msg = null;
            try {
                // If reading the stored name throws, the greeting falls back to the greeting word
                // alone.
                msg = getString(R.string.hi)+" "+snappyDb.get("USER_NAME")+" !!";
            } catch (SnappydbException e) {
                e.printStackTrace();
                msg = getString(R.string.hi)+" !!";
            }
            name.setText(msg+"  "+getString(R.string.your_pickup_time));
            // Geocoder is called directly on the callback's thread and blocks until it answers.
            getLocationFromAddress(tripDetailList.getTriplist().get(0).getPickup_location().getAddress());


            add_icon.setOnClickListener(v -> {
                try {

                    // Restricting the intent to the maps app package makes startActivity throw
                    // when that app is absent, and the try catches it; a null latLng also ends in
                    // the catch.
                    Uri gmmIntentUri = Uri.parse("google.navigation:q=" + latLng.latitude + "," + latLng.longitude);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    startActivity(mapIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            pick_up_loc.setOnClickListener(v -> {
                // Does nothing until geocoding has produced a location.
                if (latLng == null) {
                    return;
                }

                Uri gmmIntentUri = Uri.parse("google.navigation:q=" + latLng.latitude + "," + latLng.longitude);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            });


            call_customer.setOnClickListener(v -> {

                PayaApplication.isActivityAlreadyOpen = false;
                CustomIntent.intentCall(DriverThirtyMinuteNotifyActivity.this, tripDetailList.getTriplist().get(0).getCustomer_ph());

            });
            // Opens MainActivity or HomeActivity using the same isbg rule as cancelRequest on the
            // start screen. It neither finishes this screen nor stops its sound or countdown.
            remind_later.setOnClickListener(v -> {

                PayaApplication.isActivityAlreadyOpen = false;
                if (PayaApplication.isbg) {
                    Intent intent = new Intent(DriverThirtyMinuteNotifyActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {

                    Intent intent = new Intent(DriverThirtyMinuteNotifyActivity.this, HomeActivity.class);
                    startActivity(intent);
                }

            });

        }
        @Override
        public void onFailure(String message) {
            Log.v("onFailure", message);
        }
    };


    public void getLocationFromAddress(String strAddress) {
        Geocoder coder =new Geocoder(this);
        List<Address> address;

        try {
            // Asks for up to five matches and keeps the first; with no match, latLng keeps its
            // previous value.
            address = coder.getFromLocationName(strAddress,5);
            if (address==null || address.isEmpty()) {
                return;
            }
            Address location=address.get(0);
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
        } catch(IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resets the flag after closing the screen and clearing the cache, so this runs once per
        // finished countdown.
        if (istimerfinish) {
            finish();
            trimCache(getActContext());
            istimerfinish = false;
        }
    }

    /**
     * Any exception while clearing the cache is swallowed.
     */
    public static void trimCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first and returns false at the first child that cannot be removed, leaving the
     * remaining entries in place. A plain file skips the loop and is deleted directly.
     */
    public static boolean deleteDir(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            for (String aChildren : children) {
                boolean success = deleteDir(new File(file, aChildren));

                if (!success) {
                    return false;
                }
            }
        }
        return file.delete();  // The directory is empty now and can be deleted.
    }




    public void setData() {


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        removeSound();
    }

    /**
     * Cancels the countdown, stops the sound, finishes, starts MainActivity and then runs
     * cancelCabReq; startActivity still works after finish has been called. Exceptions are
     * swallowed.
     */
    public void cancelRequest() {

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        try {
            removeSound();
            finish();
            Intent intent = new Intent(DriverThirtyMinuteNotifyActivity.this, MainActivity.class);
            startActivity(intent);


            cancelCabReq();

        } catch (Exception e) {
        }
    }

    private void startTimer() {


        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            mp = MediaPlayer.create(getApplicationContext(), R.raw.sleep);
            mp.start();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Ticks every 500 ms so the blink in the last 20 seconds can alternate twice per second.
        countDownTimer = new CountDownTimer(1200000, 500) {
            //1200000=20 mint

            @Override
            public void onTick(long millisUntilFinished) {
                // For 754300 ms left: seconds 754, minutes 754 % 3600 / 60 = 12, seconds 754 % 60
                // = 34, shown as "00:12:" and "34". The hour part is always the literal "00"
                // because the countdown never exceeds 20 minutes.
                long seconds = millisUntilFinished / 1000;
                long minutes = seconds % 3600 / 60;
                seconds %= 60;
                if (millisUntilFinished < timeBlinkInMilliseconds) {
                    if (blink) {

                        countdown_sec.setVisibility(View.VISIBLE);
                    } else {

                        countdown_sec.setVisibility(View.INVISIBLE);
                    }
                    blink = !blink;
                }

                countdown.setText("00:" + String.format("%02d", minutes) + ":");
                countdown_sec.setText((String.format("%02d", seconds)));


            }

            @Override
            public void onFinish() {
                // Set before cancelRequest so that onResume can still close the screen if it comes
                // back.
                istimerfinish = true;
                // Makes sure the seconds are not left hidden by the blink.
                countdown_sec.setVisibility(View.VISIBLE);

                cancelRequest();

            }
        }.start();


    }

    public void removeSound() {
        if (mp != null) {
            mp.reset();
            mp.release();
            mp = null;
        }

        // Also cancels the countdown, so onDestroy stops the ticks as well as the sound.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    public void cancelCabReq() {
        onBackPressed();
        finish();

    }
    public Context getActContext() {
        return DriverThirtyMinuteNotifyActivity.this;
    }
}
