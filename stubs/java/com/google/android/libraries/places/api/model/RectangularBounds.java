// Stand-in for the Places SDK (com.google.android.libraries.places.api.model): a latitude/longitude box
// used as a search bias or restriction.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class RectangularBounds implements LocationBias, LocationRestriction {

    private final LatLngBounds bounds;

    private RectangularBounds(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    public static RectangularBounds newInstance(LatLngBounds bounds) {
        return new RectangularBounds(bounds);
    }

    @Override
    public boolean containsPoint(LatLng point) {
        return bounds.contains(point);
    }
}
