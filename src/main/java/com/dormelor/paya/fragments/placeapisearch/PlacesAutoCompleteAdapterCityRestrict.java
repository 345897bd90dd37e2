package com.dormelor.paya.fragments.placeapisearch;

import android.content.Context;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.net.PlacesClient;

/**
 * The pin screen's suggestions: the caller's session token, and with city_equal set only places
 * inside the bounds (the base city) are suggested.
 */
public class PlacesAutoCompleteAdapterCityRestrict extends PlacesAutoCompleteAdapter {

    public PlacesAutoCompleteAdapterCityRestrict(Context context, int resource, LatLngBounds bounds, PlacesClient placesClient,
                                                 AutocompleteSessionToken token, boolean city_equal) {
        super(context, resource, bounds, placesClient, token, city_equal);
    }
}
