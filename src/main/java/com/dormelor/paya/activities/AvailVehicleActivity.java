/*
 * Shows an incoming one-way vehicle offer full screen, plays an alert sound, and lets the user
 * accept the offer, which places a phone call, or pass on it. onCreate reads the offer from the
 * launching intent's "data" extra. The "fromWeb" extra decides which of two model types that extra
 * holds. onCreate then fills the route texts and the vehicle list and wires both buttons to one
 * shared UpdateActionTaximandi. Each button records its action and sends it through
 * UserServiceHandler, unless the intent carried "notification_to_all". Both outcomes end in
 * cancelRequest, which clears the notification, stops the sound, resets
 * PayaApplication.isActivityAlreadyOpen and opens another screen.
 */
package com.dormelor.paya.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.adapter.AvailVehicleAdapter;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.ShowOnewayVehclAvl;
import com.dormelor.paya.models.ShowOnewayVehclAvlfromWeb;
import com.dormelor.paya.models.StandardRatesWIthModel;
import com.dormelor.paya.models.UpdateActionTaximandi;
import com.dormelor.paya.services.notification.PayaFirebaseMessagingService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;

import java.util.ArrayList;
import java.util.List;

public class AvailVehicleActivity extends AppCompatActivity {

    @BindView(R.id.from)
    TextView from;
    @BindView(R.id.iv_to)
    ImageView ivTo;
    @BindView(R.id.to)
    TextView to;
    @BindView(R.id.to_from)
    RelativeLayout toFrom;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.rv_vehicle)
    RecyclerView rvVehicle;
    @BindView(R.id.bt_call)
    Button btCall;
    @BindView(R.id.pic_lay)
    RelativeLayout picLay;
    @BindView(R.id.bt_pass)
    Button bt_pass;
    /**
     * Fallback alert that is used only when the MediaPlayer in setSound fails; removeSound stops
     * it.
     */
    public Ringtone ringtoneSound;
    private MediaPlayer mp;
    AppCompatActivity activity;
    ShowOnewayVehclAvl showOnewayVehclAvl;
    ShowOnewayVehclAvlfromWeb showOnewayVehclAvlfromWeb;
    /**
     * Both click handlers share this one instance. onCreate sets its id from whichever offer model
     * arrived, and each click overwrites only the action before sending it.
     */
    UpdateActionTaximandi updateActionTaximandi = new UpdateActionTaximandi();
    /**
     * Set only for the non-web intent, and only when the "notification_to_all" key is present,
     * whatever its value. When it is true, the accept or pass action is not reported to the
     * server.
     */
    private boolean notification_to_all;

    /**
     * Success and failure are both ignored, so the screen moves on whatever the server replies.
     */
    ServerCallbackListener serverCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {

        }

        @Override
        public void onFailure(String error) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avail_vehicle_accept_reject);
        ButterKnife.bind(this);
        // Stays true while this screen is open; cancelRequest and onDestroy reset it.
        PayaApplication.isActivityAlreadyOpen = true;
        // Setting FullScreen for the Activity
        this.getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // A "fromWeb" value of "yes" means "data" holds a ShowOnewayVehclAvlfromWeb, and any other
        // value means a ShowOnewayVehclAvl. Only one model field gets set, so at most one of the
        // two setup blocks below runs.
        if (getIntent().getExtras().getString("fromWeb").equals("yes")) {
            showOnewayVehclAvlfromWeb = (ShowOnewayVehclAvlfromWeb) getIntent().getExtras().getSerializable("data");

        } else {
            if (getIntent() != null && getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("notification_to_all")) {
                    this.notification_to_all = true;
                }
            }
            showOnewayVehclAvl = (ShowOnewayVehclAvl) getIntent().getExtras().getSerializable("data");
        }

        activity = this;


        // The sound starts before the views are filled, so it plays even when neither model field
        // ends up set.
        setSound();
        if (showOnewayVehclAvl != null) {
            updateActionTaximandi.set_id(showOnewayVehclAvl.get_id());

            from.setText(showOnewayVehclAvl.getFrom_City());
            to.setText(showOnewayVehclAvl.getTo_City());

            AvailVehicleActivity activity1 = this;
            btCall.setOnClickListener((View view) -> {
                activity1.updateActionTaximandi.setAction("ACCEPTED");
                if (!this.notification_to_all) {
                    // The update is sent before the call is attempted, and its reply is not
                    // awaited.
                    UserServiceHandler.getInstance().UpdateActionforWebBookingTaxiMandi(this.updateActionTaximandi, serverCallbackListener);
                }
                // Without the CALL_PHONE permission only a log line is written. No call is placed,
                // cancelRequest is not reached and the screen stays open, although ACCEPTED has
                // already been sent.
                if (ActivityCompat.checkSelfPermission(activity1.activity, Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {

                    Log.e("intentCall ", "Call Permission Allowed : ");

                    Intent intentCall = new Intent(Intent.ACTION_CALL);
                    // The number comes from the first entry of the rate list, so the list needs at
                    // least one entry here.
                    intentCall.setData(Uri.parse("tel:" + showOnewayVehclAvl.getStandardRatesWIthModels().get(0).getMobile_number()));
                    // Request code 100 is the value onActivityResult matches to close this screen
                    // once the call activity returns.
                    activity1.activity.startActivityForResult(intentCall, 100);

                } else {
                    Log.e("intentCall ", "Missing Call Permission");
                }
            });

            bt_pass.setOnClickListener((View view) -> {
                activity1.updateActionTaximandi.setAction("REJECTED");
                if (!this.notification_to_all) {
                    UserServiceHandler.getInstance().UpdateActionforWebBookingTaxiMandi(this.updateActionTaximandi, this.serverCallbackListener);
                }
                activity1.cancelRequest();
            });

            rvVehicle.setLayoutManager(new LinearLayoutManager(this));
            // Each StandardRatesWIthModel in the list becomes one row in the recycler.
            rvVehicle.setAdapter(new AvailVehicleAdapter(this.activity, showOnewayVehclAvl.getStandardRatesWIthModels()));
        }
        if (showOnewayVehclAvlfromWeb != null) {
            updateActionTaximandi.set_id(showOnewayVehclAvlfromWeb.get_id());

            from.setText(showOnewayVehclAvlfromWeb.getFrom_City());
            to.setText(showOnewayVehclAvlfromWeb.getTo_City());


            btCall.setOnClickListener(view -> {
                updateActionTaximandi.setAction("ACCEPTED");
                if (!this.notification_to_all) {
                    UserServiceHandler.getInstance().UpdateActionforWebBookingTaxiMandi(this.updateActionTaximandi, serverCallbackListener);
                }
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {

                    Log.e("intentCall ", "Call Permission Allowed : ");

                    Intent intentCall = new Intent(Intent.ACTION_CALL);
                    // The web model holds a single StandardRatesWIthModel rather than a list, so
                    // no index is needed.
                    intentCall.setData(Uri.parse("tel:" + showOnewayVehclAvlfromWeb.getStandardRatesWIthModels().getMobile_number()));
                    activity.startActivityForResult(intentCall, 100);

                } else {
                    Log.e("intentCall ", "Missing Call Permission");
                }
            });
            bt_pass.setOnClickListener(view -> {
                updateActionTaximandi.setAction("REJECTED");
                if (!this.notification_to_all) {
                    UserServiceHandler.getInstance().UpdateActionforWebBookingTaxiMandi(this.updateActionTaximandi, this.serverCallbackListener);
                }
                cancelRequest();
            });
            rvVehicle.setLayoutManager(new LinearLayoutManager(this));
            List<StandardRatesWIthModel> standardRatesWIthModels = new ArrayList<>();
            // The single web entry is wrapped in a one-element list so the same adapter serves
            // both model shapes.
            standardRatesWIthModels.add(showOnewayVehclAvlfromWeb.getStandardRatesWIthModels());
            rvVehicle.setAdapter(new AvailVehicleAdapter(this.activity, standardRatesWIthModels));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 100 closes the screen, whatever its resultCode. Other request
        // codes are ignored.
        if (requestCode == 100)
            cancelRequest();
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen without pressing either button still clears the open flag and the
        // sound here.
        PayaApplication.isActivityAlreadyOpen = false;
        removeSound();
        super.onDestroy();
    }

    /**
     * Can run more than once, since both cancelRequest and onDestroy call it. mp is set to null
     * after release, so a later call skips the player.
     */
    public void removeSound() {
        if (mp != null) {
            mp.reset();
            mp.release();
            mp = null;
        }
        if(ringtoneSound!=null) {
            ringtoneSound.stop();
        }
    }

    public void cancelRequest() {
        try {

            // Canceling the notification
            PayaFirebaseMessagingService.cancelNotification(this);
            PayaApplication.isActivityAlreadyOpen = false;

            removeSound();

            // isbg picks MainActivity when true and HomeActivity otherwise. In both branches the
            // next screen starts before this one is popped and finished.
            if (PayaApplication.isbg) {
                startActivity(new Intent(this, MainActivity.class));
                this.onBackPressed();
                finish();
            } else {

                startActivity(new Intent(this, HomeActivity.class));
                this.onBackPressed();
                finish();
            }

        } catch (Exception e) {
            // Any exception is printed and swallowed, which can leave this screen open.
            e.printStackTrace();
        }
    }

    public void setSound() {
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Raises the music stream to its maximum level with no flags, so no volume UI appears.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

            // MediaPlayer.create returns null when it cannot build the player. The start call then
            // throws, which sends control to the ringtone fallback below.
            mp = MediaPlayer.create(getApplicationContext(), R.raw.sleep);
            mp.start();


        } catch (Exception e) {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            // getRingtone can return null, hence the check before play.
            ringtoneSound = RingtoneManager.getRingtone(this, notification);
            if (ringtoneSound != null)
                ringtoneSound.play();

            Log.v("CabReq:MPError", e.getMessage());
            e.printStackTrace();
        }
    }
}
