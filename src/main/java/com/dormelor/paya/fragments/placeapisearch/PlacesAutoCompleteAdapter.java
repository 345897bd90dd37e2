/*
 * Holds one session token and one lazily built Filter for its whole lifetime. Each filter call
 * runs getAutocomplete on the Filter's worker thread, which blocks on the Places task and turns
 * every prediction into a PlaceAutocomplete. publishResults then swaps the new list in on the main
 * thread and redraws. Rows show the place name and the rest of the address, and getItem hands the
 * whole suggestion to the click handler.
 */
package com.dormelor.paya.fragments.placeapisearch;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.dormelor.paya.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Place suggestions for the text typed in a search box, favouring places inside the given bounds.
 * getFilter().filter(text) asks the Places service off the main thread and shows the answer; a
 * failed or empty answer leaves an empty list.
 */
public class PlacesAutoCompleteAdapter extends RecyclerView.Adapter<PlacesAutoCompleteAdapter.PredictionHolder> implements Filterable {

    private static final String TAG = "PlacesAutoComplete";
    private final int mLayout;
    private final LatLngBounds mBounds;
    private final PlacesClient placesClient;
    /**
     * Every query from this adapter shares this token, so the service sees them all as one
     * autocomplete session.
     */
    private final AutocompleteSessionToken token;
    /**
     * When set, only places inside the bounds are suggested, not just favoured.
     */
    private final boolean restrictToBounds;
    /**
     * Only ever replaced whole by publishResults, never changed in place, so the rows always match
     * one complete answer.
     */
    private ArrayList<PlaceAutocomplete> mResultList = new ArrayList<>();
    private Filter mFilter;

    public PlacesAutoCompleteAdapter(Context context, int resource, LatLngBounds bounds, PlacesClient placesClient) {
        // Callers outside the package always get a fresh token and bounds that only bias the
        // results.
        this(context, resource, bounds, placesClient, AutocompleteSessionToken.newInstance(), false);
    }

    PlacesAutoCompleteAdapter(Context context, int resource, LatLngBounds bounds, PlacesClient placesClient,
                              AutocompleteSessionToken token, boolean restrictToBounds) {
        this.mLayout = resource;
        this.mBounds = bounds;
        this.placesClient = placesClient;
        this.token = token;
        this.restrictToBounds = restrictToBounds;
    }

    @Override
    public Filter getFilter() {
        // Built once and reused, so every filter call goes through the same Filter.
        if (mFilter == null) mFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint skips the request and yields results with no values, which
                // publishResults turns into an empty list.
                if (constraint != null) {
                    ArrayList<PlaceAutocomplete> predictions = getAutocomplete(constraint);
                    results.values = predictions;
                    results.count = predictions.size();
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread, so the list is replaced and redrawn there rather than
                // on the worker.
                mResultList = results != null && results.values != null
                        ? (ArrayList<PlaceAutocomplete>) results.values : new ArrayList<>();
                notifyDataSetChanged();
            }
        };
        return mFilter;
    }

    /**
     * Runs on the filter's worker thread and waits up to 60 s for the answer.
     */
    ArrayList<PlaceAutocomplete> getAutocomplete(CharSequence constraint) {
        ArrayList<PlaceAutocomplete> resultList = new ArrayList<>();
        FindAutocompletePredictionsRequest.Builder builder = FindAutocompletePredictionsRequest.builder()
                .setSessionToken(token)
                .setQuery(constraint.toString());
        // Without bounds the request carries no location bias or restriction at all.
        if (mBounds != null) {
            if (restrictToBounds) {
                builder.setLocationRestriction(RectangularBounds.newInstance(mBounds));
            } else {
                builder.setLocationBias(RectangularBounds.newInstance(mBounds));
            }
        }
        // The request is sent at once; the call returns a Task that completes later.
        Task<FindAutocompletePredictionsResponse> task = placesClient.findAutocompletePredictions(builder.build());
        try {
            // Blocks this worker thread; a timeout, an interruption or a failed task throws here
            // and is logged, giving an empty list.
            Tasks.await(task, 60, TimeUnit.SECONDS);
        } catch (Exception e) {
            Log.e(TAG, "Error getting autocomplete prediction API call", e);
            return resultList;
        }
        // Checked again after the wait; a task with no result adds nothing.
        if (task.isSuccessful() && task.getResult() != null) {
            for (AutocompletePrediction prediction : task.getResult().getAutocompletePredictions()) {
                // Passing null as the style returns each text without styling spans.
                resultList.add(new PlaceAutocomplete(prediction.getPlaceId(), prediction.getPrimaryText(null),
                        prediction.getSecondaryText(null), prediction.getFullText(null)));
            }
        }
        return resultList;
    }

    @Override
    public PredictionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row uses the layout resource given at construction.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(mLayout, parent, false);
        return new PredictionHolder(convertView);
    }

    @Override
    public void onBindViewHolder(PredictionHolder holder, int position) {
        // Shows the primary text, such as a place name, with the secondary text under it; the full
        // description is not displayed.
        holder.address1.setText(mResultList.get(position).placeAddress1);
        holder.address2.setText(mResultList.get(position).placeAddress2);
    }

    @Override
    public int getItemCount() {
        return mResultList.size();
    }

    public PlaceAutocomplete getItem(int position) {
        // Reads the current list, so the position must come from the rows shown now.
        return mResultList.get(position);
    }

    class PredictionHolder extends RecyclerView.ViewHolder {
        TextView address1, address2;

        PredictionHolder(View itemView) {
            super(itemView);
            address1 = itemView.findViewById(R.id.address1);
            address2 = itemView.findViewById(R.id.address2);
        }
    }

    /**
     * One suggestion: the place id, its name, the rest of its address and the whole text.
     */
    public static class PlaceAutocomplete {
        /**
         * Kept as a CharSequence, so callers convert it, as DropLocationChangeActivity does with
         * String.valueOf.
         */
        public CharSequence placeId;
        public CharSequence placeAddress1;
        public CharSequence placeAddress2;
        public CharSequence description;

        PlaceAutocomplete(CharSequence placeId, CharSequence placeAddress1, CharSequence placeAddress2, CharSequence description) {
            this.placeId = placeId;
            this.placeAddress1 = placeAddress1;
            this.placeAddress2 = placeAddress2;
            this.description = description;
        }

        @Override
        public String toString() {
            return description.toString();
        }
    }
}
