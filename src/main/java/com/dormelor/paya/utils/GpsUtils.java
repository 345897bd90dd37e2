/*
 * Reads the GPS provider state through the activity's LocationManager. When GPS is off, it shows a
 * toast and opens the system location settings screen. It then reports the state to the listener,
 * all in one synchronous call.
 */
package com.dormelor.paya.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.Toast;

/**
 * Tells whether GPS is on; when it is off, opens the location settings so the user can turn it on.
 */
public class GpsUtils {
    private final Activity activity;
    private final LocationManager locationManager;

    public interface onGpsListener {
        void gpsStatus(boolean isGPSEnable);
    }

    public GpsUtils(Activity activity) {
        this.activity = activity;
        this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    public void turnGPSOn(onGpsListener onGpsListener) {
        // A missing LocationManager counts as GPS off, so the toast and the settings screen still
        // appear.
        boolean enabled = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!enabled) {
            Toast.makeText(activity, "Please turn on GPS", Toast.LENGTH_SHORT).show();
            try {
                activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The listener gets the state read before the settings screen opened, so GPS the user
        // turns on there afterwards is not reported by this call.
        if (onGpsListener != null) {
            onGpsListener.gpsStatus(enabled);
        }
    }
}
