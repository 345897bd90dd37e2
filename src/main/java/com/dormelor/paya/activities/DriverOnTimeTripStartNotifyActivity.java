/*
 * Shows a full-screen alert that wakes the device, appears over the lock screen and plays a sound
 * at full music volume when a trip is due to start. It uses the trip ID passed in the "Message"
 * extra to load the trip, then shows the vehicle image, the ID and the route. The driver types the
 * opening kilometre reading into the OtpView. OK sends a start request with that reading and the
 * current date and time. On success the sound stops, MainActivity or HomeActivity opens depending
 * on PayaApplication.isbg, and this screen closes.
 */
package com.dormelor.paya.activities;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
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
import com.dormelor.paya.models.RequestForStart;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.user.RootData;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.payaotpview.OnOtpCompletionListener;
import com.dormelor.paya.utilities.ui.payaotpview.OtpView;
import com.dormelor.paya.utils.CommonFunction;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Implements OnOtpCompletionListener so the OTP view can hand the entered opening kilometre
 * reading to onOtpCompleted.
 */
public class DriverOnTimeTripStartNotifyActivity extends AppCompatActivity implements OnOtpCompletionListener {
    TextView from_view, to_view,paya_id;
    ImageView vehicle_image;
    Button cancel,buttonOk;
    TripDetail tripDetailList;
    OtpView otp_vieww;
    RootData rootData = new RootData();
    /**
     * Stays empty until onOtpCompleted fires, and the OK handler refuses to send a start request
     * while it is empty.
     */
    String total_opening_km = "";

    /**
     * Created in startTimer and released in removeSound, which sets it to null so later calls to
     * removeSound do nothing.
     */
    private MediaPlayer mp;
    /**
     * Holds the trip ID string from the "Message" extra, not an Intent; it is used both for the
     * lookup and for the start request.
     */
    String intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        setContentView(R.layout.start_trip_on_time_driver);
        PayaApplication.isActivityAlreadyOpen = false;
        // Only plays the alert sound; this class has no countdown.
        startTimer();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        rootData = PayaApplication.getApp().getCurrent_status();
        from_view = (TextView) findViewById(R.id.from_view);
        to_view = (TextView) findViewById(R.id.to_view);
        vehicle_image = (ImageView) findViewById(R.id.vehicle_image);
        paya_id = (TextView) findViewById(R.id.paya_id);
        buttonOk = (Button) findViewById(R.id.buttonOk);
        cancel = (Button) findViewById(R.id.cancel);
        intent = getIntent().getStringExtra("Message");


        otp_vieww = (OtpView) findViewById(R.id.otp_view);
        otp_vieww.setOtpCompletionListener(this);
        try {
            paya_id.setText(intent);
            // The ID field first shows the raw extra, and listListener1 replaces it with the
            // server's value once the trip loads.
            TripServiceHandler.getInstance().getTripByPayaId(intent, listListener1);
        } catch (Exception e) {
            e.printStackTrace();
        }


        cancel.setOnClickListener(v -> {

            finish();
        });

        buttonOk.setOnClickListener(v -> {
            try
            {
                PayaApplication.isActivityAlreadyOpen = false;
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
                SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);

                RequestForStart request = new RequestForStart();

                // Both an empty reading and a reading still being typed (before onOtpCompleted)
                // give only an INFO snackbar, and nothing is sent.
                if(total_opening_km.length()<=0)
                    showMessageBar(getString(R.string.enter_opening_km),SnackBarUtility.MessageType.INFO);
                else
                {
                    request.setPayaid(intent);
                    request.setStarting_km(total_opening_km);
                    // The start time joins the two patterns with a comma and no space. The day has
                    // no padding, the month is its English short name, the year has four digits,
                    // and the time is zero-padded 12-hour time with an AM/PM marker.
                    request.setStarting_dt(sdf.format(calendar.getTime())+","+sdf1.format(calendar.getTime()));

                    // The result comes back through the start listener below.
                    TripServiceHandler.getInstance().tripStart(request, start);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }




    /**
     * Success ends in cancelRequest: the sound stops, the next screen opens and this one closes.
     * Failure shows the message and keeps this screen open.
     */
    ServerCallbackListener start = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject jsonObject) {

            Log.v("!@#$%start", jsonObject.toString());

            cancelRequest();
        }

        @Override
        public void onFailure(String message) {

            showMessageBar(message, SnackBarUtility.MessageType.INFO);
        }
    };



    /**
     * Attaches a long-duration Snackbar to the window's root view and sets its background to the
     * primary colour.
     */
    public void showMessageBar(String str, SnackBarUtility.MessageType messageType) {
        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), str, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        if (messageType == SnackBarUtility.MessageType.INFO)
            snackbarView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        else
            snackbarView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        snackbar.show();
    }


    /**
     * Parses the response's "data" object into TripDetail and reads only the first entry of its
     * trip list. Any exception, such as an empty list or a model missing from the local database,
     * is caught and printed. The views filled before that point keep their values.
     */
    ServerCallbackListener listListener1 = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject jsonObject) {
            tripDetailList = CommonFunction.getObjectFromJSON(jsonObject.get("data").getAsJsonObject(), TripDetail.class);
            try {
                // Looks up the vehicle model name in the local type table to get the image file
                // name that Glide appends to the upload path.
                TypeEntity typEntity = DatabaseService.getTypeByName(tripDetailList.getTriplist().get(0).getVehicle_model());
                Glide.with(DriverOnTimeTripStartNotifyActivity.this)
                        .load("http://203.0.113.124/uploads/model/" + typEntity.getImage_url())
                        .dontAnimate().into(vehicle_image);

                paya_id.setText(tripDetailList.getTriplist().get(0).getPaya_id());

                // Local rentals show the package name as the destination. Other trips show the
                // last stop in the destination list: for stops [A, B, C], size is 3 and index 2
                // gives C. If the list is empty they show to_city.
                if (tripDetailList.getTriplist().get(0).getTrip_type().equals("LOCAL_RENTAL")) {
                    from_view.setText(tripDetailList.getTriplist().get(0).getFrom_city());
                    to_view.setText(tripDetailList.getTriplist().get(0).getPackage_name());
                } else {
                    if(tripDetailList.getTriplist().get(0).getDestinationList().size()>0) {
                        int size = tripDetailList.getTriplist().get(0).getDestinationList().size();
                        from_view.setText(tripDetailList.getTriplist().get(0).getFrom_city());
                        to_view.setText(tripDetailList.getTriplist().get(0).getDestinationList().get(size - 1) + " ");
                    }
                    else
                    {
                        from_view.setText(tripDetailList.getTriplist().get(0).getFrom_city());
                        to_view.setText(tripDetailList.getTriplist().get(0).getTo_city() + " ");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onFailure(String message) {
            // On failure the message is only logged, and the screen keeps showing the raw ID from
            // the extra.
            Log.v("onFailure", message);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the sound however the screen closes, not only through cancelRequest.
        removeSound();
    }


    /**
     * Clears the shared notification flags before leaving so that a later notification can open an
     * alert screen again.
     */
    public void cancelRequest() {



        PayaApplication.isActivityAlreadyOpen = false;
        PayaApplication.activityPauseFromNotification = false;

        removeSound();

        // MainActivity sets isbg to false in onCreate and to true in onDestroy. So this starts
        // MainActivity again only when it has been destroyed; otherwise it opens HomeActivity.
        if (PayaApplication.isbg) {
            Intent intent = new Intent(DriverOnTimeTripStartNotifyActivity.this, MainActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(DriverOnTimeTripStartNotifyActivity.this, HomeActivity.class);
            startActivity(intent);
        }
        cancelCabReq();

    }

    private void startTimer() {
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Raises the music stream to its maximum with flag 0, so no volume UI is shown;
            // nothing here restores the earlier level.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            // MediaPlayer.create returns null when it cannot prepare the resource, and the
            // resulting exception from start is caught below.
            mp = MediaPlayer.create(getApplicationContext(), R.raw.car);
            mp.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void removeSound() {
        if (mp != null) {
            // The player is reset before release, and the field is then nulled.
            mp.reset();
            mp.release();
            mp = null;
        }
    }

    public void cancelCabReq() {
        // Runs the back action and then finish so the alert leaves the back stack.
        onBackPressed();
        finish();
    }

    @Override
    public void onOtpCompleted(String otp) {

        // Keeps whatever string the view reports as complete; it is not checked to be numeric.
        total_opening_km=otp;
    }
}
