// Stand-in for the Places SDK (com.google.android.libraries.places.widget): builds the intent that
// opens the place search screen (AutocompleteActivity) and reads the place or error it returns.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {

    static final String EXTRA_COUNTRY = "places_country";
    static final String EXTRA_PLACE_ID = "places_place_id";
    static final String EXTRA_PLACE_NAME = "places_place_name";
    static final String EXTRA_PLACE_ADDRESS = "places_place_address";
    static final String EXTRA_PLACE_LAT = "places_place_lat";
    static final String EXTRA_PLACE_LNG = "places_place_lng";
    static final String EXTRA_STATUS_CODE = "places_status_code";
    static final String EXTRA_STATUS_MESSAGE = "places_status_message";

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_PLACE_ID)) {
            throw new IllegalArgumentException("Intent holds no place");
        }
        return new Place(intent.getStringExtra(EXTRA_PLACE_ID), intent.getStringExtra(EXTRA_PLACE_NAME),
                intent.getStringExtra(EXTRA_PLACE_ADDRESS),
                new LatLng(intent.getDoubleExtra(EXTRA_PLACE_LAT, 0), intent.getDoubleExtra(EXTRA_PLACE_LNG, 0)));
    }

    public static Status getStatusFromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_STATUS_CODE)) {
            return new Status(CommonStatusCodes.SUCCESS);
        }
        return new Status(intent.getIntExtra(EXTRA_STATUS_CODE, CommonStatusCodes.ERROR),
                intent.getStringExtra(EXTRA_STATUS_MESSAGE));
    }

    static Intent placeResult(Place place) {
        return new Intent()
                .putExtra(EXTRA_PLACE_ID, place.getId())
                .putExtra(EXTRA_PLACE_NAME, place.getName())
                .putExtra(EXTRA_PLACE_ADDRESS, place.getAddress())
                .putExtra(EXTRA_PLACE_LAT, place.getLatLng().latitude)
                .putExtra(EXTRA_PLACE_LNG, place.getLatLng().longitude);
    }

    static Intent errorResult(int statusCode, String message) {
        return new Intent().putExtra(EXTRA_STATUS_CODE, statusCode).putExtra(EXTRA_STATUS_MESSAGE, message);
    }

    public static class IntentBuilder {
        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;
        private String country;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = fields;
        }

        public IntentBuilder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Intent build(Context context) {
            if (mode == null || fields == null) {
                throw new NullPointerException("mode and fields must not be null");
            }
            // Mode and fields are checked for null and then left out of the intent, so the screen
            // always shows the same way and returns every field of the place; only the country
            // goes along, as an extra.
            Intent intent = new Intent(context, AutocompleteActivity.class);
            if (country != null) {
                intent.putExtra(EXTRA_COUNTRY, country);
            }
            return intent;
        }
    }
}
