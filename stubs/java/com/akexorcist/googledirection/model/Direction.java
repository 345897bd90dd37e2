// Stand-in for the Google Directions client (com.akexorcist.googledirection.model): the answer to a
// route request: its status and routes. straightLegs builds the one route through the given stops,
// and toJson writes it in the Directions API's JSON layout (the "raw body" the callback also gets).
package com.akexorcist.googledirection.model;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class Direction {

    private static final double EARTH_RADIUS_M = 6371008.8;

    private final String status;
    private final List<Route> routeList;
    private final String travelMode;

    private Direction(String status, List<Route> routeList, String travelMode) {
        this.status = status;
        this.routeList = routeList;
        this.travelMode = travelMode;
    }

    public boolean isOK() {
        return "OK".equals(status);
    }

    public List<Route> getRouteList() {
        return routeList;
    }

    /** The route through the stops in order, or no route when the status is not OK. */
    public static Direction straightLegs(List<LatLng> stops, String status, double speedKmh, String travelMode) {
        if (!"OK".equals(status)) {
            return new Direction(status, Collections.<Route>emptyList(), travelMode);
        }
        List<Leg> legs = new ArrayList<>();
        double south = 90, north = -90, west = 180, east = -180;
        for (int i = 0; i < stops.size(); i++) {
            LatLng p = stops.get(i);
            south = Math.min(south, p.latitude);
            north = Math.max(north, p.latitude);
            west = Math.min(west, p.longitude);
            east = Math.max(east, p.longitude);
            if (i > 0) {
                // Unlike the Directions service, which measures along roads, each leg here is the
                // straight great-circle distance between consecutive stops, with a duration at the
                // fixed speed given; for example, 20,000 m at 40 km/h is 20000 / 11.11 m/s, which
                // rounds to 1800 s.
                long meters = Math.round(greatCircleMeters(stops.get(i - 1), p));
                long seconds = Math.round(meters / (speedKmh * 1000.0 / 3600.0));
                legs.add(new Leg(stops.get(i - 1), p, meters, seconds));
            }
        }
        Bound bound = new Bound(new Coordination(new LatLng(north, east)), new Coordination(new LatLng(south, west)));
        return new Direction(status, Collections.singletonList(new Route(legs, bound)), travelMode);
    }

    /** Haversine distance on a sphere of the Earth's mean radius. */
    static double greatCircleMeters(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    public String toJson() {
        try {
            JSONArray routes = new JSONArray();
            for (Route route : routeList) {
                JSONArray legs = new JSONArray();
                List<LatLng> all = new ArrayList<>();
                for (Leg leg : route.getLegList()) {
                    // Each leg gets exactly one step spanning the whole leg, whose polyline holds
                    // just the leg's two ends, whereas the service returns turn-by-turn steps
                    // along the road.
                    JSONObject step = new JSONObject()
                            .put("distance", distance(leg.distanceMeters))
                            .put("duration", duration(leg.durationSeconds))
                            .put("start_location", point(leg.start))
                            .put("end_location", point(leg.end))
                            .put("polyline", new JSONObject().put("points", encode(leg.getDirectionPoint())))
                            .put("travel_mode", travelMode == null ? "DRIVING" : travelMode.toUpperCase(Locale.ROOT));
                    legs.put(new JSONObject()
                            .put("distance", distance(leg.distanceMeters))
                            .put("duration", duration(leg.durationSeconds))
                            .put("start_address", "")
                            .put("end_address", "")
                            .put("start_location", point(leg.start))
                            .put("end_location", point(leg.end))
                            .put("steps", new JSONArray().put(step)));
                    if (all.isEmpty()) {
                        all.add(leg.start);
                    }
                    all.add(leg.end);
                }
                routes.put(new JSONObject()
                        .put("bounds", new JSONObject()
                                .put("northeast", point(route.getBound().getNortheastCoordination().getCoordination()))
                                .put("southwest", point(route.getBound().getSouthwestCoordination().getCoordination())))
                        .put("legs", legs)
                        .put("overview_polyline", new JSONObject().put("points", encode(all)))
                        .put("summary", "")
                        .put("warnings", new JSONArray()));
            }
            return new JSONObject().put("routes", routes).put("status", status).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject point(LatLng p) throws JSONException {
        return new JSONObject().put("lat", p.latitude).put("lng", p.longitude);
    }

    /** "850 m", "12.3 km", "1,234 km". */
    private static JSONObject distance(long meters) throws JSONException {
        String text;
        if (meters < 1000) {
            text = meters + " m";
        } else if (meters < 100000) {
            text = String.format(Locale.US, "%.1f km", meters / 1000.0);
        } else {
            text = String.format(Locale.US, "%,d km", Math.round(meters / 1000.0));
        }
        return new JSONObject().put("text", text).put("value", meters);
    }

    /** "1 min", "45 mins", "2 hours 5 mins", "1 day 3 hours". */
    private static JSONObject duration(long seconds) throws JSONException {
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        long days = minutes / 1440;
        long hours = (minutes % 1440) / 60;
        long mins = minutes % 60;
        String text;
        if (days > 0) {
            text = plural(days, "day") + (hours > 0 ? " " + plural(hours, "hour") : "");
        } else if (hours > 0) {
            text = plural(hours, "hour") + (mins > 0 ? " " + plural(mins, "min") : "");
        } else {
            text = plural(mins, "min");
        }
        return new JSONObject().put("text", text).put("value", seconds);
    }

    private static String plural(long n, String unit) {
        return n + " " + unit + (n == 1 ? "" : "s");
    }

    /** The encoded polyline format: 1e-5 degree steps, zig-zag signed, 5-bit chunks offset by 63. */
    private static String encode(List<LatLng> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (LatLng p : points) {
            long lat = Math.round(p.latitude * 1e5);
            long lng = Math.round(p.longitude * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long v, StringBuilder out) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }
}
