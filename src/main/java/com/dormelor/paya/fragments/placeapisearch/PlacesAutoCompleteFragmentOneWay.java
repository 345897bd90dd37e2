/*
 * Lets the user pick a pickup or drop location from three sources and hands the choice back
 * through backToPreviousFragment as a Bundle: Places autocomplete as they type or speak, a grid of
 * nearby cities fetched from the server around the pickup point, and a saved list of recent picks.
 * The arguments read in onCreate decide the mode. Only "drop" builds a pickup LatLng, and only
 * then does onCreateView request nearby cities, whose async reply fills the grid through surrget.
 * The recent list lives in arr_recent: setupRecentSearches loads it from SnappyDB at the end of
 * onCreateView, and saveLocationToRecent updates it on each autocomplete or recent pick. Views are
 * bound in onCreateView and released in onDestroyView, so callbacks that arrive late must check
 * for null views.
 */
package com.dormelor.paya.fragments.placeapisearch;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.Getsouund;
import com.dormelor.paya.models.Suroundingcity;
import com.dormelor.paya.models.models.AddressListModel;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utilities.ui.adapter.SouroundListAdapter;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utils.CommonFunction;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Also registers as the GoogleApiClient connection callbacks, which here only log what happened.
 */
public class PlacesAutoCompleteFragmentOneWay extends BaseFragment implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    public static final String TAG = "PlacesAutoCompleteFragmentOneWay";
    /**
     * Passed to the autocomplete adapter as its search bounds; LatLngBounds takes the southwest
     * corner first and the northeast corner second.
     */
    private static final LatLngBounds BOUNDS_INDIA = new LatLngBounds(
            new LatLng(23.63936, 68.14712), new LatLng(28.20453, 97.34466));
    Unbinder unbinder;
    @BindView(R.id.cet_search)
    CustomEditText cetSearch;
    @BindView(R.id.ib_voice_search)
    ImageButton ibVoiceSearch;
    @BindView(R.id.ib_clear)
    ImageView ibClear;
    @BindView(R.id.rv_search)
    RecyclerView rvSearch;
    @BindView(R.id.rv_nearbycity)
    RecyclerView rvNearbycity;
    @BindView(R.id.ll_nearbycity)
    LinearLayout llNearbycity;
    /**
     * Set only in onCreate for drop mode; a non-null value is what starts the nearby-city request
     * in onCreateView.
     */
    LatLng latLng_for_pickup;
    @BindView(R.id.cv_search)
    CardView cvSearch;
    @BindView(R.id.rv_recent)
    RecyclerView rvRecent;
    @BindView(R.id.ll_recent)
    LinearLayout llRecent;
    private PlacesAutoCompleteAdapter mAutoCompleteAdapter;
    /**
     * Both come from the arguments; pickOrDrop is copied into every result Bundle as pick_drop,
     * and backFragmentTag names where the result goes.
     */
    private String pickOrDrop, backFragmentTag;
    private DB snappyDb = PayaApplication.getSnappyDb();
    /**
     * Newest-first in memory, but stored oldest-first under the key "arr_recent".
     */
    private ArrayList<Suroundingcity.Datum> arr_recent;

    public PlacesAutoCompleteFragmentOneWay() {

    }

    /**
     * A null bundle leaves the fragment without arguments, so onCreate skips all setup and
     * pickOrDrop and backFragmentTag stay null.
     */
    public static BaseFragment getInstance(Bundle bundle) {
        PlacesAutoCompleteFragmentOneWay fragment = new PlacesAutoCompleteFragmentOneWay();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            User listfav = (User) bundle.getSerializable("listfav");
            // The caller must put the return tag under the key TAG itself, the string
            // "PlacesAutoCompleteFragmentOneWay".
            backFragmentTag = bundle.getString(TAG);
            pickOrDrop = bundle.getString("pickordrop");
            // Only drop mode needs the pickup point; a missing lat or lng extra reads as 0.0
            // because getDouble defaults to zero.
            if (pickOrDrop.equals("drop")) {
                latLng_for_pickup = new LatLng(bundle.getDouble("latLng_for_pickuplat"), bundle.getDouble("latLng_for_pickuplng"));
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_place_auto_complete, container, false);
        unbinder = ButterKnife.bind(this, view);

        BackStackManager.send_to = 0;
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), view);
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), view, 0);

        // A new client is created on each view creation and handed to the autocomplete adapter.
        final PlacesClient placesClient = Places.createClient(PayaApplication.getInstance());

        mAutoCompleteAdapter = new PlacesAutoCompleteAdapter(getActivity(), R.layout.searchview_adapter,
                BOUNDS_INDIA, placesClient);

        // The grid layout is set up front so the adapter built from the async nearby-city reply
        // can be attached directly.
        rvNearbycity.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // In pickup mode no request is made, so this class never makes the nearby section visible.
        if (latLng_for_pickup != null) {
            Log.v("latLng_for_pickup", "" + latLng_for_pickup.longitude);
            Getsouund getsouund = new Getsouund();
            getsouund.setLlat(latLng_for_pickup.latitude);
            getsouund.setLlng(latLng_for_pickup.longitude);
            UserServiceHandler.getInstance().GetSoocity(getsouund, surrget);
        } else {
            Log.e("SelectLoc", "latLng_for_pickup null");
        }

        // Disables voice search when no installed activity answers the speech intent;
        // startVoiceRecognitionActivity still catches ActivityNotFoundException.
        if (getActivity().getPackageManager().queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).size() == 0) {
            ibVoiceSearch.setEnabled(false);
        }

        cetSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cvSearch.setVisibility(View.VISIBLE);
                // The card hides only when the field is left empty.
                if (s.length() <= 0) {
                    cvSearch.setVisibility(View.GONE);
                }
                // The layout manager and adapter are assigned again on every keystroke, so
                // rvSearch shows nothing until the first edit.
                rvSearch.setLayoutManager(new LinearLayoutManager(getActivity()));
                rvSearch.setAdapter(mAutoCompleteAdapter);
                // Queries only once there are two non-space characters: "a" or " a " shows the
                // card without querying, while "ab" runs the filter.
                if (s.toString().trim().length() > 1) {
                    mAutoCompleteAdapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (cetSearch.getText().toString().length() > 0) {
                    ibClear.setVisibility(View.VISIBLE);
                    ibVoiceSearch.setVisibility(View.GONE);
                } else {
                    ibClear.setVisibility(View.GONE);
                    ibVoiceSearch.setVisibility(View.VISIBLE);
                }
            }
        });

        // Hides the keyboard first, and the pick goes through only if the keyboard is then
        // reported as not shown; any exception is printed and the fragment stays open.
        rvSearch.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), (view1, position) -> {
            try {
                CommonFunction.hideKeyboard(getActivity());
                if (!CommonFunction.isKeyboardShown(view1)) {
                    final PlacesAutoCompleteAdapter.PlaceAutocomplete item = mAutoCompleteAdapter.getItem(position);
                    final String placeId = String.valueOf(item.placeId);
                    final String placeAddress1 = String.valueOf(item.description);
                    AddressListModel addressListModel = new AddressListModel();
                    Log.v("PlaceAutocomplete", item.placeAddress1 + "@@@@@@@@@" + item.placeAddress2 + "#####" + item.description);

                    Bundle setSelectedLocationBundle = new Bundle();
                    addressListModel.setLatlang(placeId);
                    setSelectedLocationBundle.putString("placeId", placeId);
                    setSelectedLocationBundle.putString("latitude", placeId);
                    setSelectedLocationBundle.putString("longitude", placeId);
                    setSelectedLocationBundle.putString("edttext", placeAddress1);
                    addressListModel.setAddress(placeAddress1);
                    setSelectedLocationBundle.putString("pick_drop", pickOrDrop);
                    // "google_map" marks this bundle shape (placeId, edttext, address_list), as
                    // opposed to the "fav_list" shape from the nearby grid.
                    setSelectedLocationBundle.putString("fav_list", "google_map");
                    setSelectedLocationBundle.putSerializable("address_list", addressListModel);
                    // Recorded in the recent history before the result is returned.
                    saveLocationToRecent(placeId, placeAddress1);
                    backToPreviousFragment(backFragmentTag, setSelectedLocationBundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));

        rvNearbycity.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), (view1, position) -> {
            CommonFunction.hideKeyboard(getActivity());
            // Nearby city items are encoded as name@lat@lng
            String hi = souroundListAdapter.getItem(position);

            // An item with fewer than three "@" parts throws here; the exception is caught and no
            // result is returned, and the log below still runs.
            try {
                Bundle setSelectedLocationBundle = new Bundle();
                setSelectedLocationBundle.putString("fav_list", "fav_list");
                setSelectedLocationBundle.putString("pick_drop", pickOrDrop);
                setSelectedLocationBundle.putString("edttext", hi.split("@")[0]);
                // This is the literal string "null", not a null value, and the coordinates go
                // under "lat" and "lang", unlike the autocomplete branch.
                setSelectedLocationBundle.putString("place_id", "null");
                setSelectedLocationBundle.putString("lat", hi.split("@")[1]);
                setSelectedLocationBundle.putString("lang", hi.split("@")[2]);
                backToPreviousFragment(backFragmentTag, setSelectedLocationBundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.v("hii", hi);
        }));

        setupRecentSearches();
        return view;
    }

    /**
     * Keeps one entry per address, matched case-insensitively and regardless of place id.
     * Re-picking moves the entry to the newest position: stored [X, Y] picking "x" gives [Y, x]. arr_recent must
     * already be loaded by setupRecentSearches.
     */
    private void saveLocationToRecent(String placeId, String placeAddress1) {
        Suroundingcity.Datum datum = new Suroundingcity.Datum();
        // A null id or address leaves the history and storage untouched.
        if (placeId != null && placeAddress1 != null) {
            int position = -1;
            // Takes the first case-insensitive match; there is at most one, because every save
            // removes the earlier copy first.
            for (Suroundingcity.Datum d : arr_recent) {
                if (placeAddress1.equalsIgnoreCase(d.getName())) {
                    position = arr_recent.indexOf(d);
                    break;
                }
            }
            if (position != -1)
                arr_recent.remove(position);

            datum.setCountryId(placeId);
            datum.setName(placeAddress1);
            // Index 0 keeps the list newest-first, e.g. [B, A] plus C gives [C, B, A].
            arr_recent.add(0, datum);
            try {
                // A reversed copy is stored so the saved order stays oldest-first, matching the
                // reverse done on load: [C, B, A] is written as [A, B, C].
                ArrayList<Suroundingcity.Datum> stored = new ArrayList<>(arr_recent);
                Collections.reverse(stored);
                snappyDb.put("arr_recent", stored);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the recent picks and, if there are any, shows them with a click handler that returns a
     * pick the same way an autocomplete row does. It must run before saveLocationToRecent can run,
     * and it does, since it is called at the end of onCreateView before any click is possible.
     */
    private void setupRecentSearches() {
        try {
            // A read failure falls back to an empty list, so arr_recent is never null afterwards.
            if (snappyDb.exists("arr_recent"))
                arr_recent = snappyDb.getObject("arr_recent", ArrayList.class);
            else
                arr_recent = new ArrayList<>();
        } catch (SnappydbException e) {
            e.printStackTrace();
            arr_recent = new ArrayList<>();
        }
        if (arr_recent.size() > 0) {
            llRecent.setVisibility(View.VISIBLE);
            rvRecent.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The in-place reverse turns the stored oldest-first list into newest-first; an empty
            // list needs no reverse, so later saves at index 0 still keep the order.
            Collections.reverse(arr_recent);
            rvRecent.setAdapter(new SouroundListAdapter(getActivity(), arr_recent, false));
            // Reading arr_recent by position relies on the adapter showing the rows in the same
            // order as the list.
            rvRecent.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), (view, position) -> {
                final String placeId = String.valueOf(arr_recent.get(position).getCountryId());
                final String placeAddress1 = String.valueOf(arr_recent.get(position).getName());
                AddressListModel addressListModel = new AddressListModel();

                Bundle setSelectedLocationBundle = new Bundle();
                addressListModel.setLatlang(placeId);
                setSelectedLocationBundle.putString("placeId", placeId);
                setSelectedLocationBundle.putString("latitude", placeId);
                setSelectedLocationBundle.putString("longitude", placeId);
                setSelectedLocationBundle.putString("edttext", placeAddress1);
                addressListModel.setAddress(placeAddress1);
                setSelectedLocationBundle.putString("pick_drop", pickOrDrop);
                setSelectedLocationBundle.putString("fav_list", "google_map");
                setSelectedLocationBundle.putSerializable("address_list", addressListModel);
                // Saving again moves the picked entry to the front of the history.
                saveLocationToRecent(placeId, placeAddress1);
                backToPreviousFragment(backFragmentTag, setSelectedLocationBundle);
            }));
        }
    }

    /**
     * Starts free-form speech input under request code 1234, which onActivityResult checks for.
     */
    private void startVoiceRecognitionActivity() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice recognition Demo...");
        try {
            startActivityForResult(intent, 1234);
        } catch (ActivityNotFoundException a) {
            showMessageBar("not supported", SnackBarUtility.MessageType.INFO);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        try {
            Log.v("Google API Callback", "Connection Done");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        try {
            Log.v("Google API Callback", "Connection Suspended " + String.valueOf(i));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        try {
            Log.v("Google API Callback", "Connection Failed " + connectionResult.getErrorCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful voice results are handled: the top match goes into the search field, and
        // that text change runs the autocomplete filter through the watcher.
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            final ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            Log.v("ssxsxs", matches.toString());
            String currentActor = matches.get(0);
            cetSearch.setText(currentActor);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound view fields are null, which is why surrget checks llNearbycity
        // before using any view.
        unbinder.unbind();
    }

    /**
     * Setting the text to empty fires the watcher, which hides the result card and swaps the clear
     * button back to voice.
     */
    @OnClick({R.id.ib_voice_search, R.id.ib_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_voice_search:
                startVoiceRecognitionActivity();
                break;
            case R.id.ib_clear:
                cetSearch.setText("");
        }
    }

    /**
     * Set only by a successful nearby-city reply; the grid click handler reads its items from it.
     */
    SouroundListAdapter souroundListAdapter;
    ServerCallbackListener surrget = new ServerCallbackListener() {

        @Override
        public void onSuccess(JsonObject jsonObject) {
            // The reply can arrive after onDestroyView; a null view field means the views are
            // gone, so the reply is ignored.
            if (llNearbycity == null) {
                return;
            }
            llNearbycity.setVisibility(View.VISIBLE);
            // Expects a "data" array in the reply; each element becomes a Suroundingcity.Datum
            // shown in the two-column grid.
            List<Suroundingcity.Datum> list = CommonFunction.getListFromJSONArray(jsonObject.get("data").getAsJsonArray(), Suroundingcity.Datum.class);
            souroundListAdapter = new SouroundListAdapter(getActivity(), list, true);
            rvNearbycity.setAdapter(souroundListAdapter);
        }

        @Override
        public void onFailure(String message) {
            // Failures only show the message; the nearby section stays as it was.
            showMessageBar(message, SnackBarUtility.MessageType.ERROR);

        }

    };
}
