// Stand-in for the Places SDK: the client, answering from the shipped place list with finished tasks
// (the real com.google.android.gms.tasks).
package com.google.android.libraries.places.api;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.List;

final class ListPlacesClient implements PlacesClient {

    /**
     * Returned tasks are already complete, unlike the Places SDK, whose tasks finish after a
     * network request; no key, quota or network takes part in answering.
     */
    @Override
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        Place place = PlaceList.byId(request.getPlaceId());
        if (place == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR,
                    "NOT_FOUND: no place with the id " + request.getPlaceId())));
        }
        return Tasks.forResult(new FetchPlaceResponse(place));
    }

    @Override
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(
            FindAutocompletePredictionsRequest request) {
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (Place place : PlaceList.search(request.getQuery(), request.getLocationRestriction())) {
            predictions.add(new AutocompletePrediction(place.getId(), place.getName(), place.getAddress(),
                    request.getQuery()));
        }
        return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
    }
}
