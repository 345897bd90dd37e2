/*
 * Each public check passes its own request code and permissions to one shared helper. The helper
 * collects the permissions not yet granted and requests only those, in a single request.
 */
package com.dormelor.paya.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Each check returns true when the permissions are already granted; otherwise it asks for the
 * missing ones and returns false (the answer arrives in onRequestPermissionsResult).
 */
public class Permissioncheck {
    /**
     * The request codes are distinct so onRequestPermissionsResult can tell which check a result
     * answers.
     */
    public static final int REQUEST_CALL_PHONE = 101;
    public static final int REQUEST_CAMERA = 102;
    public static final int REQUEST_READ_WRITE = 103;
    public static final int REQUEST_LOCATION = 99;

    /**
     * One missing permission is enough to return false. For example, if read storage is granted
     * but write is not, only write is requested.
     */
    private static boolean checkOrRequest(Activity activity, int requestCode, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The request is asynchronous: false here means the dialog was asked for, not that the
        // user refused.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }

    public static boolean permissionCallPhone(Activity activity) {
        return checkOrRequest(activity, REQUEST_CALL_PHONE, Manifest.permission.CALL_PHONE);
    }

    public static boolean permissionCamera(Activity activity) {
        return checkOrRequest(activity, REQUEST_CAMERA, Manifest.permission.CAMERA);
    }

    public static boolean permissionReadWrite(Activity activity) {
        // Returns true only when both storage permissions are already granted.
        return checkOrRequest(activity, REQUEST_READ_WRITE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkLocationPermission(Activity activity) {
        // Both fine and coarse location must be granted for true; otherwise the missing ones are
        // requested together under REQUEST_LOCATION.
        return checkOrRequest(activity, REQUEST_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }
}
