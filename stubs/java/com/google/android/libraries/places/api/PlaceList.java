// Stand-in for the Places SDK: the places every search and fetch is answered from, read once from
// places.json on the class path (stubs/resources/places.json: id, name, address, lat, lng).
package com.google.android.libraries.places.api;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.LocationRestriction;
import com.google.android.libraries.places.api.model.Place;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class PlaceList {

    private static List<Place> places;

    private PlaceList() {
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            places = Collections.unmodifiableList(load());
        }
        return places;
    }

    public static Place byId(String id) {
        for (Place place : all()) {
            if (place.getId().equals(id)) {
                return place;
            }
        }
        return null;
    }

    /**
     * The places whose name and address hold every word of the query (case ignored), in list order,
     * kept to the restriction when one is given.
     */
    public static List<Place> search(String query, LocationRestriction restriction) {
        List<Place> found = new ArrayList<>();
        if (query == null) {
            return found;
        }
        // Matching is plain substring containment of every query word in name plus address, kept
        // in list order, without the ranking or spelling tolerance of the Places service; a query
        // of only spaces or commas matches nothing, because match starts false and empty words are
        // skipped.
        String[] words = query.toLowerCase(Locale.ROOT).split("[\\s,]+");
        for (Place place : all()) {
            String text = (place.getName() + " " + place.getAddress()).toLowerCase(Locale.ROOT);
            boolean match = false;
            for (String word : words) {
                if (word.isEmpty()) {
                    continue;
                }
                match = text.contains(word);
                if (!match) {
                    break;
                }
            }
            if (match && (restriction == null || restriction.containsPoint(place.getLatLng()))) {
                found.add(place);
            }
        }
        return found;
    }

    private static List<Place> load() {
        List<Place> list = new ArrayList<>();
        try (InputStream in = PlaceList.class.getClassLoader().getResourceAsStream("places.json")) {
            if (in == null) {
                throw new IllegalStateException("places.json is not on the class path");
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            JSONArray array = new JSONArray(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                list.add(new Place(o.getString("id"), o.getString("name"), o.getString("address"),
                        new LatLng(o.getDouble("lat"), o.getDouble("lng"))));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("places.json could not be read", e);
        }
        return list;
    }
}
