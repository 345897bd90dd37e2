// Stand-in for the device's geocoder (Robolectric shadow of android.location.Geocoder, whose own
// shadow answers nothing): places from the list the Places stand-in serves.
package stubdevice;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.libraries.places.api.PlaceList;
import com.google.android.libraries.places.api.model.Place;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A name finds the places whose name or address contains it; a position finds the nearest place.
 * The place's name is the locality. Registered for every run in robolectric.properties.
 */
@Implements(Geocoder.class)
public class PlaceListGeocoder {

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Place nearest = null;
        double best = Double.MAX_VALUE;
        for (Place p : PlaceList.all()) {
            double d = Math.pow(p.getLatLng().latitude - latitude, 2) + Math.pow(p.getLatLng().longitude - longitude, 2);
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        List<Address> out = new ArrayList<>();
        if (nearest != null) {
            out.add(address(nearest));
        }
        return out;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> out = new ArrayList<>();
        String q = locationName == null ? "" : locationName.toLowerCase(Locale.ROOT);
        for (Place p : PlaceList.all()) {
            if (out.size() < maxResults && !q.isEmpty() && (q.contains(p.getName().toLowerCase(Locale.ROOT))
                    || p.getAddress().toLowerCase(Locale.ROOT).contains(q))) {
                out.add(address(p));
            }
        }
        return out;
    }

    private static Address address(Place p) {
        Address a = new Address(Locale.ENGLISH);
        a.setLocality(p.getName());
        a.setFeatureName(p.getName());
        a.setAddressLine(0, p.getAddress());
        a.setCountryName("India");
        a.setLatitude(p.getLatLng().latitude);
        a.setLongitude(p.getLatLng().longitude);
        return a;
    }
}
