package com.dormelor.paya.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses name the permissions a screen needs in setPermission(); checkAndRequestPermissions
 * asks for the ones not yet granted. Also holds small helpers shared by the lists.
 */
public abstract class Permission {
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    public abstract List<String> setPermission();

    /**
     * Asks in one request for every listed permission that is not granted yet. Returns true when
     * all of them were already granted.
     */
    public boolean checkAndRequestPermissions(Activity activity) {
        List<String> listPermissionsNeeded = new ArrayList<>();
        List<String> permissions = setPermission();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(permission);
                }
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[0]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * True when a service of the given class is running in this app.
     */
    @SuppressWarnings("deprecation")
    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : services) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rounds half up to the given number of decimal places: round(4.25, 1) is 4.3.
     */
    public static double round(double value, int places) {
        if (places < 0) {
            throw new IllegalArgumentException("places must not be negative");
        }
        return new BigDecimal(Double.toString(value)).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Writes a vehicle registration number the way plates show it: upper case, with a space
     * between each run of letters and digits ("dl01ab1234" gives "DL 01 AB 1234").
     */
    public static String stoVehicle(String vehicleNumber) {
        if (vehicleNumber == null) {
            return "";
        }
        String compact = vehicleNumber.replaceAll("[^A-Za-z0-9]", "").toUpperCase();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < compact.length(); i++) {
            char c = compact.charAt(i);
            if (i > 0 && Character.isDigit(c) != Character.isDigit(compact.charAt(i - 1))) {
                builder.append(' ');
            }
            builder.append(c);
        }
        return builder.toString();
    }
}
