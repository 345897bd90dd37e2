// Stand-in for the Places SDK (com.google.android.libraries.places.api.net): a search for places
// matching typed text.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.LocationBias;
import com.google.android.libraries.places.api.model.LocationRestriction;

public final class FindAutocompletePredictionsRequest {

    private final String query;
    private final LocationRestriction locationRestriction;

    private FindAutocompletePredictionsRequest(Builder b) {
        this.query = b.query;
        this.locationRestriction = b.locationRestriction;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return query;
    }

    public LocationRestriction getLocationRestriction() {
        return locationRestriction;
    }

    public static final class Builder {
        private String query;
        private LocationRestriction locationRestriction;

        private Builder() {
        }

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        /**
         * The token is dropped here; the Places SDK keeps it to group the requests of one search
         * session.
         */
        public Builder setSessionToken(AutocompleteSessionToken sessionToken) {
            return this;
        }

        /**
         * The bias is dropped here; the Places SDK sends it to favour results in that area.
         */
        public Builder setLocationBias(LocationBias locationBias) {
            return this;
        }

        public Builder setLocationRestriction(LocationRestriction locationRestriction) {
            this.locationRestriction = locationRestriction;
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(this);
        }
    }
}
