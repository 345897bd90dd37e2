/*
 * Resets AUTO_START to false, reads USERTYPE when present, starts LocationServiceNew the way that
 * service's onCreate expects for this user type, then starts SocketService.
 */
package com.dormelor.paya.services;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

public class RestartAlarmAfterBoot extends BroadcastReceiver {

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {


        DB snappyDb = PayaApplication.getSnappyDb();

        String user_type = null;
        try {
            // A SnappyDB failure here skips the USERTYPE read and leaves user_type null, which
            // takes the foreground start path below.
            snappyDb.putBoolean("AUTO_START", false);

            if (snappyDb.exists("USERTYPE")) {
                user_type = snappyDb.get("USERTYPE");
            }

        } catch (SnappydbException e) {
            e.printStackTrace();
        }


        startLocationService(user_type,context);

    }

    private void startLocationService(String user_type, Context context) {
        Intent serviceIntentDvc = new Intent(context, LocationServiceNew.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // LocationServiceNew never calls startForeground for customer or HOTEL_CORP users, so
            // only a plain start is used. In the background that throws IllegalStateException,
            // which is only printed.
            if (user_type != null && user_type.equals(PayaConstants.USER_TYPE.CUSTOMER.toString()) || user_type != null && user_type.equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString())) {
                try {
                    context.startService(serviceIntentDvc);
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                }
            }else {
                // LocationServiceNew calls startForeground in onCreate for these user types, as a
                // service started this way must do on Android O and later.
                context.startForegroundService(serviceIntentDvc);
            }
       } else
            context.startService(serviceIntentDvc);


        // SocketService gets a plain start on every version; any exception, such as a background
        // start refused on Android O and later, is printed and ignored.
        try {
            Intent service_socket = new Intent(context, SocketService.class);
            context.startService(service_socket);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
