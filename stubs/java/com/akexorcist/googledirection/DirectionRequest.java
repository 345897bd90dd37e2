// Stand-in for the Google Directions client (com.akexorcist.googledirection): a route request. No
// service is asked: the route is computed from the points given, as straight legs from the origin
// through each waypoint to the destination, with great-circle lengths and a duration at
// AVERAGE_SPEED_KMH. The callback gets the route and the same route as Directions-API JSON, on the
// main thread.
package com.akexorcist.googledirection;

import android.os.Handler;
import android.os.Looper;

import com.akexorcist.googledirection.model.Direction;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class DirectionRequest {

    /** Average road speed the durations are computed from. */
    public static final double AVERAGE_SPEED_KMH = 40.0;

    private final String serverKey;
    private LatLng origin;
    private final List<LatLng> waypoints = new ArrayList<>();
    private LatLng destination;
    private String transportMode = "driving";

    DirectionRequest(String serverKey) {
        this.serverKey = serverKey;
    }

    public DirectionRequest from(LatLng origin) {
        this.origin = origin;
        return this;
    }

    public DirectionRequest and(List<LatLng> waypoints) {
        if (waypoints != null) {
            this.waypoints.addAll(waypoints);
        }
        return this;
    }

    public DirectionRequest to(LatLng destination) {
        this.destination = destination;
        return this;
    }

    public DirectionRequest transportMode(String transportMode) {
        this.transportMode = transportMode;
        return this;
    }

    public void execute(final DirectionCallback callback) {
        final LatLng from = origin;
        final LatLng to = destination;
        final List<LatLng> via = new ArrayList<>(waypoints);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) {
                return;
            }
            if (from == null || to == null) {
                callback.onDirectionFailure(new IllegalStateException("origin and destination are required"));
                return;
            }
            List<LatLng> stops = new ArrayList<>();
            stops.add(from);
            stops.addAll(via);
            stops.add(to);
            boolean denied = serverKey == null || serverKey.trim().isEmpty();
            Direction direction = Direction.straightLegs(stops, denied ? "REQUEST_DENIED" : "OK",
                    AVERAGE_SPEED_KMH, transportMode);
            callback.onDirectionSuccess(direction, direction.toJson());
        });
    }
}
