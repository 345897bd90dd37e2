// Stand-in for the device's Google Play services app (Robolectric shadow of the served
// GooglePlayServicesUtilLight): the host has no Play services package, a device with them does.
package stubdevice;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Play services are present and current, as GoogleApiAvailability and GooglePlayServicesUtil
 * report on a device that has them. Registered for every run in robolectric.properties.
 */
@Implements(GooglePlayServicesUtilLight.class)
public class ShadowGooglePlayServicesUtilLight {

    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return ConnectionResult.SUCCESS;
    }
}
