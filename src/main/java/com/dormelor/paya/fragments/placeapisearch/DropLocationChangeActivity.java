/*
 * Reuses the shared search layout: typing feeds PlacesAutoCompleteAdapter, whose filter fetches
 * suggestions into the list, and tapping a row ends the activity with that suggestion. The search
 * card and the clear button show only while the box holds text.
 */
package com.dormelor.paya.fragments.placeapisearch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.Places;
import com.dormelor.paya.R;
import com.dormelor.paya.main.PayaApplication;

/**
 * Picks a new drop point for a running or requested trip. The chosen suggestion goes back as the
 * result with its place id under "placeId" and its text under "desc"; leaving without a choice
 * cancels.
 */
public class DropLocationChangeActivity extends AppCompatActivity {

    /**
     * Passed to the adapter's public constructor, which uses the bounds only to favour places
     * inside them, so places outside can still be suggested.
     */
    private static final LatLngBounds BOUNDS_INDIA = new LatLngBounds(
            new LatLng(23.63936, 68.14712), new LatLng(28.20453, 97.34466));
    PlacesAutoCompleteAdapter mAutoCompleteAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_place_auto_complete);
        // Only the search part of the shared search layout is used here.
        findViewById(R.id.ll_recent).setVisibility(View.GONE);
        findViewById(R.id.ll_nearbycity).setVisibility(View.GONE);
        findViewById(R.id.ib_voice_search).setVisibility(View.GONE);
        View back = findViewById(R.id.back_button);
        // The back button is optional in this layout; without it, only the system back key leaves,
        // and that returns no result either.
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
        // The Places client is created from the application context.
        mAutoCompleteAdapter = new PlacesAutoCompleteAdapter(this, R.layout.searchview_adapter, BOUNDS_INDIA,
                Places.createClient(PayaApplication.getInstance()));
        final RecyclerView rvSearch = findViewById(R.id.rv_search);
        rvSearch.setLayoutManager(new LinearLayoutManager(this));
        rvSearch.setAdapter(mAutoCompleteAdapter);
        final EditText cetSearch = findViewById(R.id.cet_search);
        // Clearing the text hides the card and the clear button through the watcher below.
        findViewById(R.id.ib_clear).setOnClickListener(v -> cetSearch.setText(""));
        cetSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                findViewById(R.id.cv_search).setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                // As on the other search screens, queries start at two non-blank characters.
                if (s.toString().trim().length() > 1) {
                    // Shorter text sends no query, so the previous suggestions stay in the adapter
                    // until the next query.
                    mAutoCompleteAdapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                findViewById(R.id.ib_clear).setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        rvSearch.addOnItemTouchListener(new RecyclerItemClickListener(this, (view, position) -> {
            PlacesAutoCompleteAdapter.PlaceAutocomplete item = mAutoCompleteAdapter.getItem(position);
            Intent result = new Intent();
            // String.valueOf turns the CharSequence into a String, giving "null" if it is null.
            result.putExtra("placeId", String.valueOf(item.placeId));
            result.putExtra("desc", String.valueOf(item.description));
            // The result is set before finish so that the caller receives RESULT_OK with these
            // extras.
            setResult(RESULT_OK, result);
            finish();
        }));
    }
}
