/*
 * On each broadcast, starts RegistrationIntentService when PayaApplication.isbg_new is true, and
 * otherwise only logs. On Android O and later the start goes through
 * ContextCompat.startForegroundService, and earlier versions use a plain startService. Any
 * exception from either start is printed and swallowed.
 */
package com.dormelor.paya.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.services.notification.RegistrationIntentService;

public class AlarmReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("AlarmReceiver","AlarmReceiver1");

        if (PayaApplication.isbg_new) {
            Log.v("AlarmReceiver","AlarmReceiver2");
            Intent serviceIntentDvc = new Intent(context, RegistrationIntentService.class);
            try{
                // A service started this way must call startForeground soon after it starts, as
                // Android O and later require.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Log.v("AlarmReceiver","AlarmReceiver3");
                    ContextCompat.startForegroundService(context, serviceIntentDvc);
                }
                else {
                    context.startService(serviceIntentDvc);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            Log.v("foreground","foregroun ContextCompat.startForegroundService(context, intent);d");
        }

    }
}
