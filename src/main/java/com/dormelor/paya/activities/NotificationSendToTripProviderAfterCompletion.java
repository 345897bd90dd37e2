/*
 * Shows a full-screen trip-completion screen that wakes the device over the lock screen. It then
 * fetches the trip named by the "Message" intent extra and hands the reply to TripBillListener.
 * The listeners in this package write tripDetail, the buttons and the MediaPlayer straight into
 * this activity. Every button path ends in startTripRateActivity.
 * PayaApplication.isActivityAlreadyOpen is set here and is cleared by the acceptor button in
 * TripInfoListener.
 */
package com.dormelor.paya.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.snappydb.DB;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class NotificationSendToTripProviderAfterCompletion extends AppCompatActivity{
    ImageView vehicle_image;
    TextView from_view,to_view;
    MediaPlayer mp;
    DB snappyDb = PayaApplication.getSnappyDb();
    public String userType;
    Button trip_provider,acceptor;
    TextView paya_id,total_km,driver_rated,demanded_com;
    /**
     * Used by TripBillListener to parse trip times: day, English month abbreviation, year, then
     * 12-hour time with an AM/PM marker.
     */
    SimpleDateFormat simpleDateFormat=new SimpleDateFormat("d-MMM-yyyy hh:mm a", Locale.ENGLISH);
    /**
     * Static, so all instances share one value; it starts at 0 and is passed to the rating screen
     * as "notif_id".
     */
    public static Long notification_id =0L;
    TripDetail tripDetail;
    ServerCallbackListener listListener1 = new TripInfoListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayaApplication.isActivityAlreadyOpen = true;
        // Turns the screen on and shows this activity above the keyguard, so the notice appears
        // even on a locked device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        userType= getIntent().getStringExtra("userType");

        // TripBillListener sets the content view itself, so nothing is drawn until the reply
        // arrives.
        TripServiceHandler.getInstance().getTripByPayaId(getIntent().getStringExtra("Message"),new TripBillListener(this));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeSound();
    }

    /**
     * The null check makes a second call do nothing, for example onDestroy after a button tap has
     * already released the player.
     */
    public void removeSound(){
        if(mp!=null) {
            mp.reset();
            mp.release();
            mp=null;
        }
    }
    /**
     * Relies on tripDetail being set, which each listener does before it wires any button; the
     * trip is sent as a Serializable under "list_data".
     */
    public void startTripRateActivity(){
        removeSound();
        Intent intent = new Intent(this, NotificationofTripRatingAfterCompletion.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list_data", tripDetail);
        bundle.putLong("notif_id", notification_id);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

}
