// Stand-in for the device's Google Play services location (Robolectric shadow of the served
// FusedLocationProviderClient): the fused fix is the platform's LocationManager fix.
package stubdevice;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Play services can't run under Robolectric, so the fused fix is the platform's (on this host fed
 * through ShadowLocationManager): the newest last known GPS or network fix, and updates from both
 * providers. Registered for every run in robolectric.properties.
 */
@Implements(FusedLocationProviderClient.class)
public class ShadowFusedLocationProviderClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();
    private LocationManager locationManager;

    @Implementation
    protected void __constructor__(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Implementation
    protected void __constructor__(Activity activity) {
        __constructor__((Context) activity);
    }

    @Implementation
    protected Task<Location> getLastLocation() {
        Location newest = null;
        for (String provider : PROVIDERS) {
            Location location = locationManager.getLastKnownLocation(provider);
            // Takes whichever provider's last fix has the latest time, with no fused estimate.
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return Tasks.forResult(newest);
    }

    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        for (String provider : PROVIDERS) {
            if (locationManager.getProvider(provider) != null) {
                // Only the request's fastest interval is passed on, as the minimum time with no
                // minimum distance, so its priority is ignored; each fix reaches the callback as a
                // one-location result.
                locationManager.requestLocationUpdates(provider, request.getFastestInterval(), 0, listener,
                        looper != null ? looper : Looper.getMainLooper());
            }
        }
        listeners.put(callback, listener);
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }
}
