// Stand-in for the Google Directions client (com.akexorcist.googledirection.model): the part of a
// route between two stops, a straight line here.
package com.akexorcist.googledirection.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public final class Leg {

    final LatLng start;
    final LatLng end;
    final long distanceMeters;
    final long durationSeconds;

    Leg(LatLng start, LatLng end, long distanceMeters, long durationSeconds) {
        this.start = start;
        this.end = end;
        this.distanceMeters = distanceMeters;
        this.durationSeconds = durationSeconds;
    }

    public ArrayList<LatLng> getDirectionPoint() {
        ArrayList<LatLng> points = new ArrayList<>();
        points.add(start);
        points.add(end);
        return points;
    }
}
