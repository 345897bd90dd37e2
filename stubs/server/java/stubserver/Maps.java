// Stand-in for Google's geocode, directions and distance-matrix web APIs (JSON) as the app asks
// them: answered from the place list of the Places stand-in, distances computed from coordinates.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

import static stubserver.Store.d;
import static stubserver.Store.s;

class Maps {
    static final double ROAD_FACTOR = 1.25;  // road distance over straight-line distance
    static final double SPEED_KMH = 45;

    final Store st;

    Maps(Store st) {
        this.st = st;
    }

    /** The nearest place to a point, or null when the list is empty. */
    JsonObject nearest(double lat, double lng) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement e : st.places) {
            JsonObject p = e.getAsJsonObject();
            double km = Store.distanceKm(lat, lng, d(p, "lat"), d(p, "lng"));
            if (km < bestKm) {
                bestKm = km;
                best = p;
            }
        }
        return best;
    }

    /** A place named by text: "lat,lng", or a name / address that contains or is contained in it. */
    JsonObject place(String... texts) {
        for (String text : texts) {
            if (text == null || text.trim().isEmpty()) continue;
            String t = text.trim();
            if (t.matches("-?\\d+(\\.\\d+)?\\s*,\\s*-?\\d+(\\.\\d+)?")) {
                String[] ll = t.split(",");
                JsonObject p = nearest(Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim()));
                if (p == null) continue;
                JsonObject exact = p.deepCopy();
                exact.addProperty("lat", Double.parseDouble(ll[0].trim()));
                exact.addProperty("lng", Double.parseDouble(ll[1].trim()));
                return exact;
            }
            String low = t.toLowerCase(Locale.ROOT);
            for (JsonElement e : st.places) {
                JsonObject p = e.getAsJsonObject();
                String name = s(p, "name").toLowerCase(Locale.ROOT), addr = s(p, "address").toLowerCase(Locale.ROOT);
                if (low.equals(name) || low.equals(addr)) return p;
            }
            for (JsonElement e : st.places) {
                JsonObject p = e.getAsJsonObject();
                String name = s(p, "name").toLowerCase(Locale.ROOT), addr = s(p, "address").toLowerCase(Locale.ROOT);
                if (low.contains(name) || addr.contains(low) || name.contains(low)) return p;
            }
        }
        return null;
    }

    JsonObject city(String name) {
        return place(name);
    }

    JsonObject type(String model) {
        for (JsonElement e : st.types) {
            JsonObject t = e.getAsJsonObject();
            if (model.equalsIgnoreCase(s(t, "name"))) return t;
        }
        return null;
    }

    static JsonObject latLng(double lat, double lng) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", lat);
        o.addProperty("lng", lng);
        return o;
    }

    static JsonObject textValue(String text, long value) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("value", value);
        return o;
    }

    /** City name: the last-but-one part of the address, else the place name. */
    static String cityOf(JsonObject p) {
        String[] parts = s(p, "address").split(",");
        return parts.length >= 3 ? parts[parts.length - 3].trim() : parts.length == 2 ? parts[0].trim() : s(p, "name");
    }

    JsonObject result(JsonObject p) {
        JsonObject r = new JsonObject();
        r.addProperty("formatted_address", s(p, "address"));
        r.addProperty("place_id", s(p, "id"));
        JsonArray comps = new JsonArray();
        comps.add(component(s(p, "name"), "point_of_interest"));
        comps.add(component(cityOf(p), "locality"));
        String[] parts = s(p, "address").split(",");
        if (parts.length >= 2) comps.add(component(parts[parts.length - 2].trim().replaceAll("\\s*\\d{6}$", ""), "administrative_area_level_1"));
        comps.add(component("India", "country"));
        r.add("address_components", comps);
        JsonObject geo = new JsonObject();
        geo.add("location", latLng(d(p, "lat"), d(p, "lng")));
        r.add("geometry", geo);
        JsonArray types = new JsonArray();
        types.add("street_address");
        r.add("types", types);
        return r;
    }

    static JsonObject component(String name, String type) {
        JsonObject c = new JsonObject();
        c.addProperty("long_name", name);
        c.addProperty("short_name", name);
        JsonArray t = new JsonArray();
        t.add(type);
        t.add("political");
        c.add("types", t);
        return c;
    }

    Object geocode(Main.Req r) {
        JsonObject p = place(r.query.get("latlng"), r.query.get("address"));
        JsonObject o = new JsonObject();
        JsonArray results = new JsonArray();
        if (p != null) results.add(result(p));
        o.add("results", results);
        o.addProperty("status", p == null ? "ZERO_RESULTS" : "OK");
        return o;
    }

    Object directions(Main.Req r) {
        JsonObject a = place(r.query.get("origin")), b = place(r.query.get("destination"));
        JsonObject o = new JsonObject();
        JsonArray routes = new JsonArray();
        if (a != null && b != null) {
            double km = Store.distanceKm(d(a, "lat"), d(a, "lng"), d(b, "lat"), d(b, "lng")) * ROAD_FACTOR;
            long meters = Math.round(km * 1000), seconds = Math.round(km / SPEED_KMH * 3600);
            String line = polyline(d(a, "lat"), d(a, "lng"), d(b, "lat"), d(b, "lng"));
            JsonObject leg = new JsonObject();
            leg.add("distance", textValue(distanceText(meters), meters));
            leg.add("duration", textValue(durationText(seconds), seconds));
            leg.addProperty("start_address", s(a, "address"));
            leg.addProperty("end_address", s(b, "address"));
            leg.add("start_location", latLng(d(a, "lat"), d(a, "lng")));
            leg.add("end_location", latLng(d(b, "lat"), d(b, "lng")));
            JsonObject step = new JsonObject();
            step.add("distance", textValue(distanceText(meters), meters));
            step.add("duration", textValue(durationText(seconds), seconds));
            step.add("start_location", latLng(d(a, "lat"), d(a, "lng")));
            step.add("end_location", latLng(d(b, "lat"), d(b, "lng")));
            step.addProperty("html_instructions", "Head to " + s(b, "name"));
            step.addProperty("travel_mode", "DRIVING");
            JsonObject poly = new JsonObject();
            poly.addProperty("points", line);
            step.add("polyline", poly);
            JsonArray steps = new JsonArray();
            steps.add(step);
            leg.add("steps", steps);
            JsonArray legs = new JsonArray();
            legs.add(leg);
            JsonObject route = new JsonObject();
            route.add("legs", legs);
            route.add("overview_polyline", poly.deepCopy());
            route.addProperty("summary", s(a, "name") + " - " + s(b, "name"));
            JsonObject bounds = new JsonObject();
            bounds.add("northeast", latLng(Math.max(d(a, "lat"), d(b, "lat")), Math.max(d(a, "lng"), d(b, "lng"))));
            bounds.add("southwest", latLng(Math.min(d(a, "lat"), d(b, "lat")), Math.min(d(a, "lng"), d(b, "lng"))));
            route.add("bounds", bounds);
            routes.add(route);
        }
        o.add("geocoded_waypoints", new JsonArray());
        o.add("routes", routes);
        o.addProperty("status", routes.size() > 0 ? "OK" : "NOT_FOUND");
        return o;
    }

    Object distanceMatrix(Main.Req r) {
        String[] origins = r.query.getOrDefault("origins", "").split("\\|");
        String[] dests = r.query.getOrDefault("destinations", "").split("\\|");
        JsonObject o = new JsonObject();
        JsonArray oa = new JsonArray(), da = new JsonArray(), rows = new JsonArray();
        for (String dest : dests) {
            JsonObject b = place(dest);
            da.add(b == null ? dest : s(b, "address"));
        }
        for (String origin : origins) {
            JsonObject a = place(origin);
            oa.add(a == null ? origin : s(a, "address"));
            JsonArray elements = new JsonArray();
            for (String dest : dests) {
                JsonObject b = place(dest), el = new JsonObject();
                if (a == null || b == null) {
                    el.addProperty("status", "NOT_FOUND");
                } else {
                    double km = Store.distanceKm(d(a, "lat"), d(a, "lng"), d(b, "lat"), d(b, "lng")) * ROAD_FACTOR;
                    long meters = Math.round(km * 1000), seconds = Math.round(km / SPEED_KMH * 3600);
                    el.add("distance", textValue(distanceText(meters), meters));
                    el.add("duration", textValue(durationText(seconds), seconds));
                    el.addProperty("status", "OK");
                }
                elements.add(el);
            }
            JsonObject row = new JsonObject();
            row.add("elements", elements);
            rows.add(row);
        }
        o.add("origin_addresses", oa);
        o.add("destination_addresses", da);
        o.add("rows", rows);
        o.addProperty("status", "OK");
        return o;
    }

    static String distanceText(long meters) {
        return meters < 1000 ? meters + " m" : String.format(Locale.ROOT, "%.1f km", meters / 1000.0);
    }

    static String durationText(long seconds) {
        long mins = Math.max(1, Math.round(seconds / 60.0));
        return mins < 60 ? mins + " mins" : (mins / 60) + " hours " + (mins % 60) + " mins";
    }

    /** Google's encoded polyline of a straight line in 10 pieces. */
    static String polyline(double lat1, double lng1, double lat2, double lng2) {
        StringBuilder sb = new StringBuilder();
        long pLat = 0, pLng = 0;
        for (int i = 0; i <= 10; i++) {
            long lat = Math.round((lat1 + (lat2 - lat1) * i / 10) * 1e5), lng = Math.round((lng1 + (lng2 - lng1) * i / 10) * 1e5);
            encode(lat - pLat, sb);
            encode(lng - pLng, sb);
            pLat = lat;
            pLng = lng;
        }
        return sb.toString();
    }

    static void encode(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }
}
