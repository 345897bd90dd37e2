/*
 * Checks whether the phone-state permission has been granted to a BaseActivity and, if not, starts
 * the system request, which returns its answer asynchronously.
 */
package com.dormelor.paya.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.dormelor.paya.activities.BaseActivity;

public class PayaPermissions {

    /**
     * Request code passed to requestPermissions; the activity's permission result callback
     * receives it.
     */
    private static final int READ_PHONE_STATE = 5;

    // Returns true if READ_PHONE_STATE is already granted; otherwise requests it and returns false.
    public static boolean checkDeviceIdPermission(BaseActivity activity) {
        try {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]
                        {Manifest.permission.READ_PHONE_STATE}, READ_PHONE_STATE);
                return false;
            }
        } catch (Exception e) {

        }
        // Any exception from the check or the request is swallowed and execution falls through
        // here, so the method also returns true in that case.
        return true;
    }
}
