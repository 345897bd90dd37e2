/*
 * Lets the user choose a pick or drop location, either by typing into an autocomplete box backed
 * by the Places client or by moving the map so that its centre is the chosen point. onCreateView
 * reads the stored current coordinates from SnappyDB, decides the search bounds and whether
 * results are restricted to the city, and wires up the adapter, map, voice search and buttons.
 * Each time the camera comes to rest, the map centre is reverse-geocoded into s, lattitue and
 * longtitue. The select_location button returns those values, while tapping a suggestion returns
 * its place id and description; both results go through backToPreviousFragment to backFragmentTag.
 * The fromPin and isFirstTime flags keep the text watcher and the map in step, so that text
 * written by the map shows select_from_map instead of running the autocomplete filter again.
 */
package com.dormelor.paya.fragments.placeapisearch;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.models.AddressListModel;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.utilities.MyLinearLayoutManager;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utils.CommonFunction;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The Google API connection callbacks only log, and the LocationListener callbacks are empty; the
 * current position comes from SnappyDB rather than from location updates.
 */
public class LocationFindWithPinFragment extends BaseFragment
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, View.OnClickListener, OnMapReadyCallback, LocationListener {
    /**
     * Fallback bounds, used when the reverse-geocoded locality differs from BASE_CITY; in that
     * case city_equal is false when passed to the adapter.
     */
    private static final LatLngBounds BOUNDS_INDIA = new LatLngBounds(
            new LatLng(23.63936, 68.14712), new LatLng(28.20453, 97.34466));

    /**
     * Static, so the field holds the field view of the most recently created instance; the
     * select_location listener checks its text length.
     */
    public static CustomEditText mAutocompleteView;
    String lat_intial, logt_intial;
    private View fragmentview = null;
    private PlacesAutoCompleteAdapterCityRestrict mAutoCompleteAdapter;
    private RecyclerView mRecyclerView;

    private String backFragmentTag;
    private User user = new User();
    AddressListModel addressListModel = new AddressListModel();
    private String pickOrDrop;
    /**
     * Address line from the latest camera-idle geocode, or CURR_ADDRESS when geocoding is
     * unavailable or fails; it is sent as "address" by select_location. The TextWatcher parameter
     * named s hides this field inside that listener.
     */
    String s = "";
    ImageView delete;

    /**
     * Set to true just before the map writes an address into the field; afterTextChanged resets it
     * once that single setText finishes.
     */
    boolean fromPin = false;
    LatLng latLng;
    MapView mMapView;
    private GoogleMap mMap;
    Geocoder geoCoder;
    private MyLinearLayoutManager mLinearLayoutManager;
    /**
     * Lets the first camera idle, caused by the initial moveCamera in onMapReady, store s without
     * filling the field; any text change also clears it.
     */
    boolean isFirstTime = true;
    LatLngBounds bounds;
    boolean city_equal = false;
    /**
     * Read from the "isptop" argument; when true, the geocoder check is skipped and the search is
     * always limited to a box around the current location.
     */
    boolean isPickToPoint = false;
    public static final String TAG = "LocationFindWithPinFragment";
    private PlacesClient placesClient;
    AutocompleteSessionToken token;

    /**
     * CURR_LAT and CURR_LONG are stored as strings and parsed with Double.parseDouble; BASE_CITY
     * and CURR_ADDRESS are also read from this store.
     */
    DB snappyDb = PayaApplication.getSnappyDb();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults stay in place: a new User, a null back tag, a null
        // pickOrDrop and isPickToPoint false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.user = (User) bundle.getSerializable("listfav");
            this.backFragmentTag = bundle.getString(TAG);
            this.pickOrDrop = bundle.getString("pickordrop");
            isPickToPoint = bundle.getBoolean("isptop");

        }
        // Localities returned by this English-locale geocoder are compared with BASE_CITY in
        // onCreateView.
        geoCoder = new Geocoder(getActivity(), Locale.ENGLISH);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentview = inflater.inflate(R.layout.activity_search_new_screen, container, false);
        BackStackManager.send_to = 0;
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentview);
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentview, 0);

        try {
            lat_intial = snappyDb.get("CURR_LAT");
            logt_intial = snappyDb.get("CURR_LONG");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        placesClient = Places.createClient(PayaApplication.getInstance());
        mAutocompleteView = (CustomEditText) fragmentview.findViewById(R.id.autocomplete_places);
        delete = (ImageView) fragmentview.findViewById(R.id.cross);

        // A single session token is created per view and handed to the adapter, so that its
        // autocomplete requests share it.
        token = AutocompleteSessionToken.newInstance();

        if (isPickToPoint) {
            city_equal = true;
            try
            {
                latLng = new LatLng(Double.parseDouble(snappyDb.get("CURR_LAT")),
                        Double.parseDouble(snappyDb.get("CURR_LONG")));
            } catch (SnappydbException e){
                e.printStackTrace();}
            // Builds a box 0.5 degrees wide centred on the current position; for example, 12.90,
            // 77.60 gives a northeast corner of 13.15, 77.85 and a southwest corner of 12.65,
            // 77.35.
            LatLng northeast = new LatLng(latLng.latitude + 0.25, latLng.longitude + 0.25); //NORTH EAST
            LatLng southwest = new LatLng(latLng.latitude - 0.25, latLng.longitude - 0.25);

            bounds = LatLngBounds.builder().include(northeast).include(southwest).build();
        }
        else
        {
            try {
                // Asks for up to two results, so that the second one can supply the locality when
                // the first has none.
                List<Address> addresses = geoCoder.getFromLocation(Double.parseDouble(snappyDb.get("CURR_LAT")),
                        Double.parseDouble(snappyDb.get("CURR_LONG")), 2);
                // When no address is returned, or the locality is null or empty, bounds stays null
                // and city_equal stays false.
                if (addresses.size() > 0) {
                    String adlocality = "";
                    if ((addresses.get(0).getLocality()) == null) {
                        System.out.println(addresses.get(1).getLocality());
                        adlocality = addresses.get(1).getLocality();
                    } else {
                        System.out.println(addresses.get(0).getLocality());
                        adlocality = addresses.get(0).getLocality();
                    }
                    if (adlocality != null && (adlocality.length() > 0)) {
                        // The comparison with BASE_CITY is exact and case-sensitive, so any
                        // difference in spelling or case selects BOUNDS_INDIA.
                        if (adlocality.equals(snappyDb.get("BASE_CITY"))) {
                            city_equal = true;
                            latLng = new LatLng(Double.parseDouble(snappyDb.get("CURR_LAT")),
                                    Double.parseDouble(snappyDb.get("CURR_LONG")));
                            LatLng northeast = new LatLng(latLng.latitude + 0.25, latLng.longitude + 0.25); //NORTH EAST
                            LatLng southwest = new LatLng(latLng.latitude - 0.25, latLng.longitude - 0.25);

                            bounds = LatLngBounds.builder().include(northeast).include(southwest).build();
                        } else {
                            city_equal = false;
                            bounds = BOUNDS_INDIA;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The adapter receives the bounds and city_equal decided above, so it must be built after
        // the branch.
        mAutoCompleteAdapter = new PlacesAutoCompleteAdapterCityRestrict(getActivity(), R.layout.searchview_adapter, bounds, placesClient, token, city_equal);

        mRecyclerView = (RecyclerView) fragmentview.findViewById(R.id.recyclerView);
        mLinearLayoutManager = new MyLinearLayoutManager(getActivity());

        delete.setOnClickListener(this);
        (fragmentview.findViewById(R.id.voice_search)).setOnClickListener(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAutoCompleteAdapter);

        // Looks for any activity that handles the speech intent; when none is found, the voice
        // button is disabled.
        PackageManager pm = getActivity().getPackageManager();

        List activities = pm.queryIntentActivities(new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);

        // Disable voice search when no speech recognizer is installed
        if (activities.size() == 0) {
            (fragmentview.findViewById(R.id.voice_search)).setEnabled(false);
        }

        // MapView needs its lifecycle forwarded by hand: onCreate and onResume here, then the
        // onResume, onPause and onDestroy overrides below. getMapAsync later calls onMapReady.
        mMapView = (MapView) fragmentview.findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();
        try {
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMapView.getMapAsync(this);


        // Only requires non-empty text; it sends the coordinates from the last camera idle, which
        // are 0.0 if no idle has run yet, along with the address held in s.
        fragmentview.findViewById(R.id.select_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAutocompleteView.getText().length() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("pick_drop", pickOrDrop);
                    bundle.putDouble("lattitude", lattitue);
                    bundle.putDouble("longtitue", longtitue);
                    bundle.putString("address", s);
                    backToPreviousFragment(backFragmentTag, bundle);
                } else {
                    Toast.makeText(getActivity(), "Please select location ", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Recentres the map on the stored location at zoom 14; the resulting camera idle geocodes
        // the point again and fills the field once isFirstTime is false.
        fragmentview.findViewById(R.id.curr_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMap != null) {
                    mMap.clear();
                    try {
                        latLng = new LatLng(Double.parseDouble(snappyDb.get("CURR_LAT")),
                                Double.parseDouble(snappyDb.get("CURR_LONG")));
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(latLng).zoom(14).build();
                    mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }
        });


        mAutocompleteView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change, whether typed or set in code, ends the first-time state, so the next
                // camera idle writes its address into the field.
                isFirstTime = false;
                // Text that comes from the map shows select_from_map and hides the suggestions
                // instead of sending the text to the filter.
                if (fromPin) {
                    Log.v("NoVISI", s.toString());
                    fragmentview.findViewById(R.id.select_from_map).setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    Log.v("VISI", s.toString());

                    try {
                        fragmentview.findViewById(R.id.select_from_map).setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        fromPin = false;
                        // Filtering makes the adapter fetch suggestions for the new text.
                        mAutoCompleteAdapter.getFilter().filter(s.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs after onTextChanged for every change, so fromPin covers only the one
                // setText issued by the camera-idle handler.
                fromPin = false;

            }
        });

        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {

            public void onItemClick(View view, int position) {

                try {
                    // The keyboard is hidden first; if it still reports as shown, the tap is only
                    // logged and the user has to tap again.
                    CommonFunction.hideKeyboard(getActivity());

                    if (CommonFunction.isKeyboardShown(view)) {
                        Log.v("hii", "keyborad shown");
                    } else {
                        PlacesAutoCompleteAdapterCityRestrict.PlaceAutocomplete placeAutocomplete = mAutoCompleteAdapter
                                .getItem(position);
                        String placeId = String.valueOf(placeAutocomplete.placeId);
                        String description = String.valueOf(placeAutocomplete.description);
                        Log.v("PlaceAutocomplete", placeAutocomplete.placeAddress1
                                + "@@@@@@@@@" + placeAutocomplete.placeAddress2
                                + "#####" + placeAutocomplete.description
                                + "{" + s + "}");

                        Bundle bundle = new Bundle();
                        addressListModel.setAddress(description);
                        // Only the place id is stored here, under setLatlang; no coordinates are
                        // looked up. The bundle carries the id together with the "google_map"
                        // marker.
                        addressListModel.setLatlang(placeId);

                        bundle.putString("address", description);
                        bundle.putString("placeId", placeId);
                        bundle.putString("pick_drop", pickOrDrop);
                        bundle.putString("google_map", "google_map");
                        bundle.putSerializable("address_list", addressListModel);

                        backToPreviousFragment(backFragmentTag, bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        return fragmentview;
    }

    /**
     * Forwards destruction to the MapView before the fragment itself is torn down.
     */
    public void onDestroy() {
        Log.v("Googledddddd", "vvvvv");
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();

    }


    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    /**
     * Arguments are attached only when bundle is non-null; otherwise onCreate keeps its defaults.
     */
    public static BaseFragment getInstance(Bundle bundle) {
        LocationFindWithPinFragment f = new LocationFindWithPinFragment();
        if (bundle != null) {
            f.setArguments(bundle);
        }
        return f;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.v("onPause", "onPause");
        if (mMapView != null) {
            mMapView.onPause();
        }

    }

    /**
     * Request code 1234 must match the check in onActivityResult.
     */
    private void startVoiceRecognitionActivity() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                "Voice recognition Demo...");
        try {
            startActivityForResult(intent, 1234);
        } catch (ActivityNotFoundException q) {
            showMessageBar("not supported", SnackBarUtility.MessageType.INFO);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Takes the first recognition result. fromPin is false at this point, so setText runs the
        // autocomplete filter on the spoken text.
        if (requestCode == 1234 && resultCode == BaseActivity.RESULT_OK) {
            ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            Log.v("ssxsxs", thingsYouSaid.toString());
            String s = thingsYouSaid.get(0);
            mAutocompleteView.setText(s);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only logs; nothing else depends on these connection callbacks.
     */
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
            Log.v("Google API Callback", "Connection Suspended");
            Log.v("Code", String.valueOf(i));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        try {
            Log.v("Google API Callback", "Connection Failed");
            Log.v("Error Code", String.valueOf(connectionResult.getErrorCode()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Views are compared by identity; the voice button is looked up again on each click. Both
     * branches clear fromPin before clearing the text, so the change is handled as typed input.
     */
    @Override
    public void onClick(View v) {
        if (v == delete) {
            mAutocompleteView.setText("");
            fromPin = false;
        } else if (v == fragmentview.findViewById(R.id.voice_search)) {
            fromPin = false;
            mAutocompleteView.setText("");
            startVoiceRecognitionActivity();
        }
    }

    /**
     * Passed to ActivityCompat.requestPermissions with the activity, so the permission result is
     * delivered to the activity's callback.
     */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 858;

    /**
     * Requests fine location only when neither the fine nor the coarse permission is granted;
     * onMapReady continues whatever this returns.
     */
    private boolean checkPermission() {
        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}
                    , LOCATION_PERMISSION_REQUEST_CODE);
            Toast.makeText(getActivity(), "Please give location permission", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Overwritten on every camera idle with the map's centre target, and read by the
     * select_location listener.
     */
    LatLng markerdrageed;
    double lattitue;
    double longtitue;

    /**
     * Centres the map on the stored current location and updates the picked
     * address whenever the camera comes to rest.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        checkPermission();
        try
        {
            latLng = new LatLng(Double.parseDouble(snappyDb.get("CURR_LAT")), Double.parseDouble(snappyDb.get("CURR_LONG")));
        } catch (SnappydbException e)
        {
            e.printStackTrace();
        }

        // Uses the same zoom level 14 as the curr_location button.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng).zoom(14).build();
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.setTrafficEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(false);
        // Keeps the camera target inside the bounds chosen in onCreateView, either the 0.25-degree
        // box or BOUNDS_INDIA.
        mMap.setLatLngBoundsForCameraTarget(bounds);

        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                mMap.clear();
                // The camera's centre target is the picked point, so lattitue and longtitue are
                // updated even when geocoding fails.
                markerdrageed = mMap.getCameraPosition().target;
                lattitue = markerdrageed.latitude;
                longtitue = markerdrageed.longitude;

                try {
                    if (Geocoder.isPresent()) {
                        try {

                            // Only the first address line of a single result is used.
                            List<Address> addresslist = geoCoder.getFromLocation(markerdrageed.latitude,
                                    markerdrageed.longitude, 1);

                            if (addresslist != null && addresslist.size() > 0) {

                                s = addresslist.get(0).getAddressLine(0);
                                // The first idle follows the initial moveCamera, so only s is
                                // stored and the field stays empty.
                                if (isFirstTime) {
                                    isFirstTime = false;
                                } else {
                                    fromPin = true;
                                    ((CustomEditText) fragmentview.findViewById(R.id.autocomplete_places)).setText(addresslist.get(0).getAddressLine(0));
                                }
                            }


                        } catch (IOException ex) {
                            // When the geocoder throws an IOException, the stored CURR_ADDRESS is
                            // used as text, while the coordinates remain those of the camera
                            // centre.
                            s = snappyDb.get("CURR_ADDRESS");
                            if (isFirstTime) {
                                isFirstTime = false;
                            } else {
                                fromPin = true;
                                ((CustomEditText) fragmentview.findViewById(R.id.autocomplete_places)).setText(snappyDb.get("CURR_ADDRESS"));

                            }
                        }
                    } else {
                        // With no geocoder backend, the same CURR_ADDRESS fallback applies.
                        s = snappyDb.get("CURR_ADDRESS");
                        if (isFirstTime) {
                            isFirstTime = false;
                        } else {
                            fromPin = true;
                            ((CustomEditText) fragmentview.findViewById(R.id.autocomplete_places)).setText(snappyDb.get("CURR_ADDRESS"));
                        }
                    }


                } catch (Exception e) {
                    // Also catches SnappydbException thrown by the fallback reads of the store.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Empty; the map position comes from SnappyDB and the camera, not from location updates.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
