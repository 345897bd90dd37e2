/*
 * Resets the shared PayaApplication flags to their foreground values, clears the stored PAYA_ID
 * and dismisses the app's notification. It then schedules a repeating AlarmReceiver broadcast and
 * shows SplashFragment in the fragment container. onDestroy sets isbg back to true, and the driver
 * alert screens read that flag to choose between restarting this activity and opening
 * HomeActivity.
 */
package com.dormelor.paya.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.dormelor.paya.R;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.dashboard.localrental.LocalRentalOfferTripForHotelCorp;
import com.dormelor.paya.fragments.general.SplashFragment;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.services.AlarmReceiver;
import com.dormelor.paya.services.notification.PayaFirebaseMessagingService;
import com.dormelor.paya.services.web.common.RetrofitCallBackHandler;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.Calendar;

public class MainActivity extends BaseActivity {
    private PendingIntent pendingIntent;
    DB snappyDb = PayaApplication.getSnappyDb();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        PayaApplication.isbg = false;
        PayaApplication.isbg_new = false;
        PayaApplication.isActivityAlreadyOpen = false;
        PayaApplication.activityPauseFromNotification = false;
        PayaFirebaseMessagingService.cancelNotification(this);

        try {
            // Stores an empty string under PAYA_ID on every launch; a write failure is only
            // printed.
            snappyDb.put("PAYA_ID", "");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        Intent alarmIntent = new Intent(MainActivity.this, AlarmReceiver.class);
        // startAlarm below rebuilds this PendingIntent with the same request code and target and
        // overwrites the field.
        pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
        startAlarm();

        try {
            if (findViewById(R.id.fragment_container) != null) {
                // RetrofitCallBackHandler keeps this activity in a static field, set before the
                // splash fragment is added.
                RetrofitCallBackHandler.context = this;
                FragmentFactory.addFragment(this, SplashFragment.getInstance(null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PayaApplication.isbg = true;
        PayaApplication.isbg_new = true;
        LocalRentalOfferTripForHotelCorp.booking_request = false;
    }

    public void startAlarm() {

        Calendar calendar = Calendar.getInstance();
        Intent myIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, myIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // The first broadcast fires now and then repeats about every 10000 ms. RTC_WAKEUP wakes
        // the device, and because the repeat is inexact the system may shift or batch the
        // deliveries.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(),
                10000L,
                pendingIntent);
        Log.v("------SDFSF sync -----", "next sync scheduled after 30000 seconds");

    }


    @Override
    protected int getLayoutResource() {
        // BaseActivity gets the layout from here; onCreate adds the splash fragment only if this
        // layout contains fragment_container.
        return R.layout.activity_main;
    }
}
