// Stand-in for the Google Directions client (com.akexorcist.googledirection.model): a point.
package com.akexorcist.googledirection.model;

import com.google.android.gms.maps.model.LatLng;

public final class Coordination {

    private final double latitude;
    private final double longitude;

    Coordination(LatLng point) {
        this.latitude = point.latitude;
        this.longitude = point.longitude;
    }

    public LatLng getCoordination() {
        return new LatLng(latitude, longitude);
    }
}
