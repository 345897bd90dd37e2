/*
 * Runs a map screen for booking a trip with the owner's own vehicle, in one of two modes: a
 * one-way trip with pickup and drop, or a local rental with pickup and an hour/kilometre package.
 * On view creation it seeds two TripRequest objects from the stored current location,
 * reverse-geocodes a starting city, loads verified vehicles, and attaches the tab, package,
 * favourite, place-search, trip-time and submit handlers. Place choices come back through
 * onFragmentPopStackBack, which fills the request for the active mode (request_type 1 or 2),
 * geocodes a city, moves the map camera and calls countRequest() to draw a driving route once a
 * drop point is known. Confirming a time in the showdi() dialog reloads the vehicle list for that
 * departure date. Tapping a vehicle in HorizontalAdapter copies its model, id and driver into the
 * active request, and the offer button checks that request and hands it on with the chosen
 * vehicle.
 */
package com.dormelor.paya.fragments.bookownvehicle;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.GoogleDirection;
import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Route;
import com.akexorcist.googledirection.util.DirectionConverter;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.bookownvehicle.tripstype.onway.OnewayFareFragment;
import com.dormelor.paya.fragments.bookownvehicle.tripstype.rental.LocalTripDetail;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.common.GpsTracker;
import com.dormelor.paya.fragments.placeapisearch.PlacesAutoCompleteFragmentOneWay;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.BookOwnVehicleGetModel;
import com.dormelor.paya.models.DirectionModel;
import com.dormelor.paya.models.GetVehicleCount;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.AddressListModel;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.models.request.TripRequest;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.DriverServiceHandler;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utilities.ui.dialogplus.OnItemClickListener;
import com.dormelor.paya.utilities.ui.dialogplus.ViewHolder;
import com.dormelor.paya.utilities.ui.favouritebtn.MaterialFavoriteButton;
import com.dormelor.paya.utils.CommonFunction;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The Google API client connection callbacks are implemented with empty bodies; of the interfaces
 * listed, onMapReady and onLocationChanged are the ones that act on the map.
 */
public class OneWay extends BaseFragment implements GoogleApiClient.ConnectionCallbacks, OnMapReadyCallback, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    public static final String TAG = OneWay.class.getName();
    TextView one_way;
    TextView local_text;
    TextView outstation_text;
    AppCompatTextView appCompatTextView;
    AppCompatTextView appCompatdrop_location;
    ImageView cureentLocImg;
    RelativeLayout relativeLayout;
    TextView distance_text;
    LinearLayout layout_pck1, layout_pck2, layout_pck3, layout_pck4, layout_pck5, layout_distance, visible;
    FrameLayout frameLayout_drop;
    Button offer_now;
    LatLng latLng_for_pickup;
    LatLng latLng_for_drop;
    /**
     * Stored current latitude and longitude as strings, read once in onViewCreated; the second
     * field holds the pickup longitude, and both are reused whenever the pickup favourite falls
     * back to the stored location.
     */
    String lat_for_pickup_intial, logt_for_drop_intial;
    Geocoder geoCoder;
    /**
     * Two parallel requests are kept so that switching tabs does not mix fields; request_type
     * decides which one the time dialog, the vehicle list and pickup selection write into, while
     * drop fields only ever go into the one-way request.
     */
    private TripRequest oneWayTripRequest = new TripRequest();
    private TripRequest localRentalRequest = new TripRequest();
    private GetVehicleCount getVehicleCount = new GetVehicleCount();
    /**
     * Current user whose address list serves as the favourites; it is sent whole to the server
     * when a favourite is added and replaced by the user the server returns.
     */
    private User favrioute = new User();
    /**
     * The single address the favourite buttons save; it starts as the stored current address and
     * is replaced by each place chosen from search results.
     */
    AddressListModel addressListModel = new AddressListModel();
    /**
     * Local copy of the user's favourite addresses; new favourites are appended here before the
     * server call and removed again if that call fails.
     */
    List<AddressListModel> addressListModels = new ArrayList<>();
    /**
     * Vehicle last tapped in the list, passed to the next fragment together with the request.
     */
    Vehicle vehicle = new Vehicle();
    private GoogleMap mMap;
    Polyline polyline;
    LinearLayout triptime_layout;
    Button cal_button;
    MapView mMapView;
    /**
     * Set only by the current-location button, and removed before redrawing in onLocationChanged.
     */
    Marker marker = null;
    MarkerOptions userMarker;
    MaterialFavoriteButton materialFavoriteButtonPick, materialFavoriteButtonDrop;
    TextView textView_time, estimated_time;
    /**
     * Adapter position shown with the highlighted (pink) model image; -1 means no vehicle is
     * highlighted.
     */
    int selectedPosition = -1;
    List<Vehicle> vehicleList = new ArrayList<>();
    /**
     * Request code handed to requestPermissions when location access is missing.
     */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 858;
    double latitude;
    double longitude;
    private GpsTracker gpsTracker;
    HorizontalAdapter horizontalAdapter;
    /**
     * 1 selects the one-way flow and oneWayTripRequest, 2 selects the local rental flow and
     * localRentalRequest; it starts at 1 and is changed only by the tab handlers and the type
     * presets.
     */
    int request_type = 1;
    /**
     * Time of the last confirmed trip time in epoch milliseconds; it stays 0 until the dialog's OK
     * first succeeds, so the dialog opens from that value until then.
     */
    private long selectedTimeMillis;
    /**
     * Index-aligned with kms: package i is hour[i] plus kms[i], so index 1 gives the package name
     * "8Hrs 80Kms" and per_hour "80".
     */
    String[] hour = {"4", "8", "10", "12", "Full Day"};
    String[] kms = {"40", "80", "100", "120", "250"};
    /**
     * Value of the "type" argument; "Local" or "Oneway" preselects a tab, and any other value,
     * including the empty default, leaves the tabs to the user.
     */
    String type = "";
    RecyclerView recyclerView;
    /**
     * True until a pickup is chosen from search results; while true, adding the pickup favourite
     * first resets the saved address to the stored current location.
     */
    boolean already_pick = true;
    DB snappyDb = PayaApplication.getSnappyDb();
    /**
     * Fields asked for in every fetchPlace call; LAT_LNG must stay in this list because each
     * success handler reads getLatLng() to build coordinates.
     */
    List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
    private PlacesClient placesClient;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, type keeps its empty default and neither preset branch in
        // onViewCreated matches.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
        }

    }

    /**
     * Returns true when either fine or coarse location is granted; otherwise it asks for fine
     * location only, shows a toast and returns false, and the user's answer arrives asynchronously
     * outside this method.
     */
    private boolean checkPermission() {
        if ((ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
            Toast.makeText(getContext(), "Please give location permission", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Client used by every fetchPlace call in onFragmentPopStackBack to turn a place id into
        // coordinates.
        placesClient = Places.createClient(PayaApplication.getInstance());

        mMapView = (MapView) view.findViewById(R.id.map);
        // MapView must be given the host lifecycle calls by hand: onCreate here, onResume at the
        // end of this method, and onResume, onPause, onDestroy and onLowMemory in the overrides
        // further down.
        mMapView.onCreate(savedInstanceState);
        gpsTracker = new GpsTracker(getActivity());
        try {
            // Reads the keys CURR_ADDRESS, OWNER_ID, CURR_LAT and CURR_LONG from the local snappy
            // store; a SnappydbException skips every remaining read in this block, since they
            // share one try.
            getVehicleCount.setPickup_location(snappyDb.get("CURR_ADDRESS"));
            getVehicleCount.setOwner_id(snappyDb.get("OWNER_ID"));
            lat_for_pickup_intial = snappyDb.get("CURR_LAT");
            logt_for_drop_intial = snappyDb.get("CURR_LONG");
            appCompatTextView = (AppCompatTextView) view.findViewById(R.id.textView_pick_up_location);
            appCompatTextView.setText(snappyDb.get("CURR_ADDRESS"));
            addressListModel.setAddress(snappyDb.get("CURR_ADDRESS"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // Both requests start from the same stored pickup coordinates, so either tab can be
        // submitted without picking a pickup first.
        oneWayTripRequest.setPlatitude(lat_for_pickup_intial);
        oneWayTripRequest.setPlongitude(logt_for_drop_intial);
        localRentalRequest.setPlatitude(lat_for_pickup_intial);
        localRentalRequest.setPlongitude(logt_for_drop_intial);
        layout_distance = (LinearLayout) view.findViewById(R.id.layout_distance);
        visible = (LinearLayout) view.findViewById(R.id.visible);
        estimated_time = (TextView) view.findViewById(R.id.estimated_time);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.pick_up_location);
        recyclerView = (RecyclerView) view.findViewById(R.id.horizontal_recycler_view);
        frameLayout_drop = (FrameLayout) view.findViewById(R.id.drop);
        // The pickup location comes from the text view, which at this point holds the stored
        // current address.
        oneWayTripRequest.setPickup_location(appCompatTextView.getText().toString());
        localRentalRequest.setPickup_location(appCompatTextView.getText().toString());
        distance_text = (TextView) view.findViewById(R.id.distance_text);
        layout_pck1 = (LinearLayout) view.findViewById(R.id.layout_pck1);
        layout_pck2 = (LinearLayout) view.findViewById(R.id.layout_pck2);
        layout_pck3 = (LinearLayout) view.findViewById(R.id.layout_pck3);
        layout_pck4 = (LinearLayout) view.findViewById(R.id.layout_pck4);
        layout_pck5 = (LinearLayout) view.findViewById(R.id.layout_pck5);
        triptime_layout = (LinearLayout) view.findViewById(R.id.triptime_layout);
        cal_button = (Button) view.findViewById(R.id.add_icon);
        textView_time = (TextView) view.findViewById(R.id.time_text);
        recyclerView = (RecyclerView) view.findViewById(R.id.horizontal_recycler_view);
        addressListModel.setLat(lat_for_pickup_intial);
        addressListModel.setLang(logt_for_drop_intial);
        // countRequest here is the ServerCallbackListener field, not the countRequest() method of
        // the same name; its success handler builds the vehicle adapter from the response.
        VehicleServiceHandler.getInstance().GetVehicleslistWDVERIFIED(countRequest);
        geoCoder = new Geocoder(getContext(), Locale.getDefault());
        List<Address> addressList;
        try {
            // Asks for up to two reverse-geocoding results; the city is the first result's
            // locality, else the second result's locality, else the first result's feature name.
            // For example, if the first result has no locality and the second has locality "Town",
            // from_city becomes "Town".
            addressList = geoCoder.getFromLocation(
                    Double.parseDouble(lat_for_pickup_intial), Double.parseDouble(logt_for_drop_intial), 2);
            if (addressList.size() > 0) {
                if (addressList.get(0).getLocality() == null) {
                    if (addressList.size() < 2 || addressList.get(1).getLocality() == null) {
                        String city_name = addressList.get(0).getFeatureName();
                        oneWayTripRequest.setFrom_city(city_name);
                        localRentalRequest.setFrom_city(city_name);
                    } else {
                        String city_name = addressList.get(1).getLocality();
                        oneWayTripRequest.setFrom_city(city_name);
                        localRentalRequest.setFrom_city(city_name);
                    }
                } else {
                    String city_name = addressList.get(0).getLocality();
                    oneWayTripRequest.setFrom_city(city_name);
                    localRentalRequest.setFrom_city(city_name);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // The current user's saved addresses become the favourites list that the favourite
            // buttons check and extend.
            if (PayaApplication.getApp().getCurrentUser() != null) {
                favrioute = PayaApplication.getApp().getCurrentUser();
                addressListModels = PayaApplication.getApp().getCurrentUser().getAddressListModel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        BackStackManager.send_to = 1;
        // The back handling here and on the back button are delegated to BackStackManager, which
        // reads the send_to value set just above.
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), view);

        try {
            view.findViewById(R.id.back_button).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), v, 1);
                    // Returning false leaves the touch event unconsumed, so normal view handling
                    // still runs after the back action.
                    return false;
                }
            });
            // Every step from here to the end of this try shares one catch, so an exception, for
            // example a number parse failure on the stored coordinates, stops the remaining
            // handlers below from being attached.
            latLng_for_pickup = new LatLng(Double.parseDouble(snappyDb.get("CURR_LAT")), Double.parseDouble(snappyDb.get("CURR_LONG")));
            offer_now = (Button) view.findViewById(R.id.one_way_offer);
            appCompatdrop_location = (AppCompatTextView) view.findViewById(R.id.textView_drop_location);
            cureentLocImg = (ImageView) view.findViewById(R.id.driver_location);

            one_way = (TextView) view.findViewById(R.id.one_way);

            local_text = (TextView) view.findViewById(R.id.local);

            outstation_text = (TextView) view.findViewById(R.id.outstation);

            // The "Local" preset does the same work as a tap on the local tab: it clears any drawn
            // route and one-way drop, resets the one-way trip time, shows the package area and
            // sets request_type to 2.
            if (type.equals("Local")) {
                if (mMap != null) {
                    if (polyline != null) {
                        polyline.remove();
                        mMap.clear();
                        appCompatdrop_location.setText("");
                        oneWayTripRequest.setDrop_location("");
                        oneWayTripRequest.setTo_city("");
                    }
                }
                textView_time.setText(getString(R.string.add_trip_time));
                // Clearing departure to "" makes the offer button report a missing trip time if
                // the user returns to the one-way tab without choosing a new time.
                oneWayTripRequest.setPickup_time("");
                oneWayTripRequest.setDeparture("");
                one_way.setBackground(getResources().getDrawable(R.drawable.map_layout_button_back_normal));
                local_text.setBackground(getResources().getDrawable(R.drawable.button_draw_pink));
                local_text.setTextColor(getResources().getColor(R.color.white));
                one_way.setTextColor(getResources().getColor(R.color.black1));
                frameLayout_drop.setVisibility(View.GONE);
                layout_distance.setVisibility(View.GONE);
                visible.setVisibility(View.VISIBLE);
                request_type = 2;
            } else if (type.equals("Oneway")) {
                local_text.setBackground(getResources().getDrawable(R.drawable.map_layout_button_back_normal));
                one_way.setTextColor(getResources().getColor(R.color.white));
                one_way.setBackground(getResources().getDrawable(R.drawable.button_draw_pink));
                local_text.setTextColor(getResources().getColor(R.color.black1));
                frameLayout_drop.setVisibility(View.VISIBLE);
                layout_distance.setVisibility(View.VISIBLE);
                visible.setVisibility(View.GONE);
                request_type = 1;
            } else {
                // The same two listeners are set again just below for every type, and a view keeps
                // only its last click listener, so those later listeners are the ones in effect.
                one_way.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        local_text.setBackground(getResources().getDrawable(R.drawable.map_layout_button_back_normal));
                        one_way.setBackground(getResources().getDrawable(R.drawable.button_draw_pink));
                        one_way.setTextColor(getResources().getColor(R.color.white));
                        local_text.setTextColor(getResources().getColor(R.color.black1));
                        frameLayout_drop.setVisibility(View.VISIBLE);
                        layout_distance.setVisibility(View.VISIBLE);
                        visible.setVisibility(View.GONE);
                        request_type = 1;
                    }
                });
                local_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mMap != null) {
                            if (polyline != null) {
                                polyline.remove();
                                mMap.clear();
                                appCompatdrop_location.setText("");
                                oneWayTripRequest.setDrop_location("");
                                oneWayTripRequest.setTo_city("");
                            }
                        }
                        textView_time.setText(getString(R.string.add_trip_time));
                        oneWayTripRequest.setPickup_time("");
                        oneWayTripRequest.setDeparture("");
                        one_way.setBackground(getResources().getDrawable(R.drawable.map_layout_button_back_normal));
                        local_text.setBackground(getResources().getDrawable(R.drawable.button_draw_pink));
                        local_text.setTextColor(getResources().getColor(R.color.white));
                        one_way.setTextColor(getResources().getColor(R.color.black1));
                        frameLayout_drop.setVisibility(View.GONE);
                        layout_distance.setVisibility(View.GONE);
                        visible.setVisibility(View.VISIBLE);
                        request_type = 2;
                    }
                });

            }
            // Switching to one-way only changes visibility and request_type; the local request and
            // any selected vehicle stay as they were.
            one_way.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    local_text.setBackground(getResources().getDrawable(R.drawable.map_layout_button_back_normal));
                    one_way.setBackground(getResources().getDrawable(R.drawable.button_draw_pink));
                    one_way.setTextColor(getResources().getColor(R.color.white));
                    local_text.setTextColor(getResources().getColor(R.color.black1));
                    frameLayout_drop.setVisibility(View.VISIBLE);
                    layout_distance.setVisibility(View.VISIBLE);
                    visible.setVisibility(View.GONE);
                    request_type = 1;
                }
            });
            local_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The map and the one-way drop are cleared only when a route polyline has been
                    // drawn, that is, only after a route to a drop point was shown.
                    if (mMap != null) {
                        if (polyline != null) {
                            polyline.remove();
                            mMap.clear();
                            appCompatdrop_location.setText("");
                            oneWayTripRequest.setDrop_location("");
                            oneWayTripRequest.setTo_city("");
                        }
                    }
                    textView_time.setText(getString(R.string.add_trip_time));
                    oneWayTripRequest.setPickup_time("");
                    oneWayTripRequest.setDeparture("");
                    one_way.setBackground(getResources().getDrawable(R.drawable.map_layout_button_back_normal));
                    local_text.setBackground(getResources().getDrawable(R.drawable.button_draw_pink));
                    local_text.setTextColor(getResources().getColor(R.color.white));
                    one_way.setTextColor(getResources().getColor(R.color.black1));
                    frameLayout_drop.setVisibility(View.GONE);
                    layout_distance.setVisibility(View.GONE);
                    visible.setVisibility(View.VISIBLE);
                    request_type = 2;
                }
            });

            // Out-station trips are handled by a separate fragment that replaces this one rather
            // than being added on top of it.
            outstation_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentFactory.replaceFragment((BaseActivity) getActivity(), new OutStationFragment());
                }
            });
            // Package 0 is the default, so a rental submitted without tapping a package uses "4Hrs
            // 40Kms" with per_hour "40".
            localRentalRequest.setPackage_name(hour[0] + "Hrs " + kms[0] + "Kms");
            localRentalRequest.setPer_hour(kms[0]);
            // Each package row highlights itself, whites out the other four and writes the package
            // name and per_hour (the kms value) into the rental request.
            layout_pck2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout_pck1.setBackgroundColor(Color.WHITE);
                    layout_pck2.setBackgroundColor(getResources().getColor(R.color.light_pink));
                    layout_pck3.setBackgroundColor(Color.WHITE);
                    layout_pck4.setBackgroundColor(Color.WHITE);
                    layout_pck5.setBackgroundColor(Color.WHITE);
                    localRentalRequest.setPackage_name(hour[1] + "Hrs " + kms[1] + "Kms");
                    localRentalRequest.setPer_hour(kms[1]);
                }
            });
            layout_pck1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout_pck1.setBackgroundColor(getResources().getColor(R.color.light_pink));
                    layout_pck2.setBackgroundColor(Color.WHITE);
                    layout_pck3.setBackgroundColor(Color.WHITE);
                    layout_pck4.setBackgroundColor(Color.WHITE);
                    localRentalRequest.setPackage_name(hour[0] + "Hrs " + kms[0] + "Kms");
                    localRentalRequest.setPer_hour(kms[0]);
                    layout_pck5.setBackgroundColor(Color.WHITE);
                }
            });
            layout_pck3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout_pck1.setBackgroundColor(Color.WHITE);
                    layout_pck2.setBackgroundColor(Color.WHITE);
                    layout_pck3.setBackgroundColor(getResources().getColor(R.color.light_pink));
                    layout_pck4.setBackgroundColor(Color.WHITE);
                    layout_pck5.setBackgroundColor(Color.WHITE);
                    localRentalRequest.setPackage_name(hour[2] + "Hrs " + kms[2] + "Kms");
                    localRentalRequest.setPer_hour(kms[2]);
                }
            });
            layout_pck4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout_pck1.setBackgroundColor(Color.WHITE);
                    layout_pck2.setBackgroundColor(Color.WHITE);
                    layout_pck3.setBackgroundColor(Color.WHITE);
                    layout_pck4.setBackgroundColor(getResources().getColor(R.color.light_pink));
                    layout_pck5.setBackgroundColor(Color.WHITE);
                    localRentalRequest.setPackage_name(hour[3] + "Hrs " + kms[3] + "Kms");
                    localRentalRequest.setPer_hour(kms[3]);
                }
            });
            // hour[4] is "Full Day", and this row builds its name without "Hrs", giving "Full Day
            // 250Kms".
            layout_pck5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout_pck1.setBackgroundColor(Color.WHITE);
                    layout_pck2.setBackgroundColor(Color.WHITE);
                    layout_pck3.setBackgroundColor(Color.WHITE);
                    layout_pck4.setBackgroundColor(Color.WHITE);
                    layout_pck5.setBackgroundColor(getResources().getColor(R.color.light_pink));
                    localRentalRequest.setPackage_name(hour[4] + " " + kms[4] + "Kms");
                    localRentalRequest.setPer_hour(kms[4]);
                }
            });
            materialFavoriteButtonPick = (MaterialFavoriteButton) view.findViewById(R.id.button_pickup_favourites);
            if (oneWayTripRequest.getPickup_location() == null) {
                materialFavoriteButtonDrop.setEnabled(false);
            }
            // Because of the dangling else, the first else pairs with the size check and the last
            // with favorite: favourited with saved addresses runs the duplicate check, favourited
            // with an empty list adds directly, and unfavouriting only shows a short toast without
            // removing anything.
            materialFavoriteButtonPick.setOnFavoriteChangeListener(new MaterialFavoriteButton.OnFavoriteChangeListener() {
                @Override
                public void onFavoriteChanged(MaterialFavoriteButton buttonView, boolean favorite) {
                    if (favorite) if (favrioute.getAddressListModel().size() > 0) {
                        try {
                            // If no pickup has been picked from search results, the saved address
                            // is reset to the stored current location before it is compared and
                            // sent.
                            if (already_pick) {
                                addressListModel.setLat(lat_for_pickup_intial);
                                addressListModel.setLang(logt_for_drop_intial);
                                addressListModel.setAddress(snappyDb.get("CURR_ADDRESS"));
                            }
                            // A saved address counts as equal when, with commas, spaces and
                            // newlines removed, it contains the pickup text treated the same way;
                            // for example a saved "12 Main St,\nTown" becomes "12MainStTown",
                            // which contains "MainSt". The loop stops at the first match, null
                            // addresses are skipped, and since isEqual starts true, nothing is
                            // added when every saved address is null.
                            boolean isEqual = true;
                            for (int j = 0; j < favrioute.getAddressListModel().size(); j++) {
                                if (favrioute.getAddressListModel().get(j).getAddress() != null) {
                                    isEqual = favrioute.getAddressListModel().get(j).getAddress().replace(",",
                                            "").replace(" ",
                                            "").replace("\n",
                                            "").contains(
                                            appCompatTextView.getText().toString().replace(",",
                                                    "").replace(" ",
                                                    "").replace("\n",
                                                    ""));
                                    if (isEqual) {
                                        break;
                                    }
                                }
                            }
                            if (!isEqual) {
                                Log.v("materialFavoritePick1",
                                        addressListModels.size() + "$$$$" + addressListModel.toString());

                                // The address is appended before the server call;
                                // AddDriverCallbackListener then replaces the user and list with
                                // the server's copy, or removes the address again on failure.
                                addressListModels.add(addressListModel);
                                favrioute.setAddressListModel(addressListModels);
                                DriverServiceHandler.getInstance().addDriver(favrioute, AddDriverCallbackListener);
                            }
                        } catch (Exception e) {

                        }
                    } else {
                        Log.v("materialFavoritePick2",
                                addressListModels.size() + "$$$$" + addressListModel.toString());
                        addressListModels.add(addressListModel);
                        favrioute.setAddressListModel(addressListModels);
                        DriverServiceHandler.getInstance().addDriver(favrioute, AddDriverCallbackListener);
                    }
                    else
                        Toast.makeText(getContext(), "heloo12", Toast.LENGTH_SHORT).show();
                }
            });
            materialFavoriteButtonDrop = (MaterialFavoriteButton) view.findViewById(R.id.button_drop_favourites);
            if (oneWayTripRequest.getDrop_location() == null) {
                materialFavoriteButtonDrop.setEnabled(false);
            }
            // This listener has no outer else, so unfavouriting the drop does nothing; favouriting
            // follows the same contains check as the pickup, but compares against the drop text.
            materialFavoriteButtonDrop.setOnFavoriteChangeListener(new MaterialFavoriteButton.OnFavoriteChangeListener() {
                @Override
                public void onFavoriteChanged(MaterialFavoriteButton buttonView, boolean favorite) {
                    if (favorite) if (favrioute.getAddressListModel().size() > 0) {
                        try {
                            boolean isEqual = true;
                            for (int j = 0; j < favrioute.getAddressListModel().size(); j++) {
                                if (favrioute.getAddressListModel().get(j).getAddress() != null) {
                                    isEqual = favrioute.getAddressListModel().get(j).getAddress().replace(",",
                                            "").replace(" ",
                                            "").replace("\n",
                                            "").contains(
                                            appCompatdrop_location.getText().toString().replace(",",
                                                    "").replace(" ",
                                                    "").replace("\n",
                                                    ""));
                                    if (isEqual) {
                                        break;
                                    }
                                }
                            }
                            if (!isEqual) {
                                // A second, exact-text check against the local list stops the same
                                // address from being appended twice before the server reply
                                // replaces the list.
                                if (contains(addressListModels, addressListModel.getAddress())) {
                                    System.out.println("Data Exist(s)");
                                } else {
                                    Log.v("materialFavoriteDrop1",
                                            addressListModels.size() + "$$$$" + addressListModel.toString());

                                    // What is saved is addressListModel, which holds the place
                                    // most recently chosen from search results, whether that was a
                                    // pickup or a drop.
                                    addressListModels.add(addressListModel);
                                    favrioute.setAddressListModel(addressListModels);
                                    DriverServiceHandler.getInstance().addDriver(favrioute, AddDriverCallbackListener);
                                    System.out.println("Not Exist(s)");

                                }
                            }
                        } catch (Exception e) {

                        }
                    } else {
                        // With no saved favourites the looser contains check is skipped and only
                        // the exact-text check guards against a duplicate.
                        if (contains(addressListModels, addressListModel.getAddress())) {
                            System.out.println("Data Exist(s)");
                        } else {
                            Log.v("materialFavoriteDrop2",
                                    addressListModels.size() + "$$$$" + addressListModel.toString());
                            addressListModels.add(addressListModel);
                            favrioute.setAddressListModel(addressListModels);
                            DriverServiceHandler.getInstance().addDriver(favrioute, AddDriverCallbackListener);
                            System.out.println("Not Exist(s)");

                        }
                    }
                }
            });
            // Opens the place search on top of this fragment; its result comes back through
            // onFragmentPopStackBack with "pick_drop" set to the value sent here as "pickordrop".
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString(PlacesAutoCompleteFragmentOneWay.TAG, OneWay.class.getSimpleName()); // Pass the request Type
                        bundle.putString("pickordrop", "pick"); //pick or drop
                        // The user is passed whole so the search screen can offer the saved
                        // addresses, which come back with "fav_list" not equal to "google_map".
                        bundle.putSerializable("listfav", favrioute);
                        CommonFunction.hideKeyboard(getActivity());
                        FragmentFactory.addFragment((BaseActivity) getActivity(),
                                PlacesAutoCompleteFragmentOneWay.getInstance(bundle));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Same search screen as the pickup, tagged "drop"; drop results are written only into
            // the one-way request.
            frameLayout_drop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString(PlacesAutoCompleteFragmentOneWay.TAG, OneWay.class.getSimpleName()); //Pass the request Type
                        bundle.putString("pickordrop", "drop"); //pick or drop
                        bundle.putSerializable("listfav", favrioute);

                        CommonFunction.hideKeyboard(getActivity());
                        FragmentFactory.addFragment((BaseActivity) getActivity(),
                                PlacesAutoCompleteFragmentOneWay.getInstance(bundle));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            cureentLocImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pickup text view and both trip requests are updated from the device
                    // position when an address is found.
                    if (gpsTracker.canGetLocation()) {
                        gpsTracker.getLocation();
                        latitude = gpsTracker.getLatitude();
                        longitude = gpsTracker.getLongitude();
                        String address = getCompleteAddressString(latitude,
                                longitude);
                        if (!address.isEmpty()) {
                            latLng_for_pickup = new LatLng(latitude, longitude);
                            oneWayTripRequest.setPickup_location(address.trim());
                            oneWayTripRequest.setPlatitude(String.valueOf(latitude));
                            oneWayTripRequest.setPlongitude(String.valueOf(longitude));
                            localRentalRequest.setPickup_location(address.trim());
                            localRentalRequest.setPlatitude(String.valueOf(latitude));
                            localRentalRequest.setPlongitude(String.valueOf(longitude));
                            // Redraws the route only when a drop point has already been chosen.
                            countRequest();
                        }
                        if (mMap != null) {
                            // Clearing the map also removes any drawn route, which stays hidden
                            // until countRequest() redraws it.
                            mMap.clear();
                            LatLng latLng = new LatLng(latitude, longitude);
                            userMarker = new MarkerOptions().position(latLng).draggable(true).icon(
                                    BitmapDescriptorFactory.fromResource(R.drawable.car_animation_icon)).title(
                                    "My Location");
                            marker = mMap.addMarker(userMarker);
                            initCamera(latLng);
                        }
                    } else {
                        gpsTracker.showSettingsAlert();
                    }
                }
            });
            // Both the add icon and the trip-time row open the same date and time dialog.
            cal_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showdi();
                }
            });
            triptime_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showdi();
                }
            });
            offer_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks stop at the first missing field, in this order: pickup, drop, trip
                    // time, vehicle. Pickup and vehicle count as missing only when null, drop also when empty. The
                    // trip time counts as missing when departure is empty, which is what the Local
                    // tab resets it to.
                    if (request_type == 1) {
                        if (oneWayTripRequest.getPickup_location() == null)

                            showMessageBar(getString(R.string.please_select_pickup_loc), SnackBarUtility.MessageType.INFO);
                        else if (oneWayTripRequest.getDrop_location() == null || oneWayTripRequest.getDrop_location().isEmpty())

                            showMessageBar(getString(R.string.please_select_drop_loc), SnackBarUtility.MessageType.INFO);
                        else if (oneWayTripRequest.getDeparture().length() <= 0)

                            showMessageBar(getString(R.string.please_select_trip_time), SnackBarUtility.MessageType.INFO);
                        else if (oneWayTripRequest.getVehicle_model() == null)

                            showMessageBar(getString(R.string.please_select_vehicle_model),
                                    SnackBarUtility.MessageType.INFO);
                        else {
                            // The trip type value doubles as the bundle key for the request; the
                            // chosen vehicle travels under "vehicle".
                            oneWayTripRequest.setTrip_type("ONE_WAY_TRIP");
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("ONE_WAY_TRIP", oneWayTripRequest);
                            bundle.putSerializable("vehicle", vehicle);
                            OnewayFareFragment onewayFareFragment = new OnewayFareFragment();
                            onewayFareFragment.setArguments(bundle);
                            FragmentFactory.addFragment((BaseActivity) getActivity(), onewayFareFragment);
                        }
                    } else if (request_type == 2) {
                        // Rental checks skip the drop location, since the local tab hides the drop
                        // field.
                        try {
                            if (localRentalRequest.getPickup_location() == null) {

                                showMessageBar(getString(R.string.please_select_pickup_loc), SnackBarUtility.MessageType.INFO);

                            } else if (localRentalRequest.getDeparture().length() <= 0)

                                showMessageBar(getString(R.string.please_select_trip_time), SnackBarUtility.MessageType.INFO);
                            else if (localRentalRequest.getVehicle_model() == null)
                                showMessageBar(getString(R.string.please_select_vehicle_model),
                                        SnackBarUtility.MessageType.INFO);
                            else {
                                // Handed to LocalTripDetail under the key "LOCAL_RENTAL_TRIP", the
                                // same string as the trip type, with the chosen vehicle alongside.
                                localRentalRequest.setTrip_type("LOCAL_RENTAL_TRIP");
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("LOCAL_RENTAL_TRIP", localRentalRequest);
                                bundle.putSerializable("vehicle", vehicle);
                                LocalTripDetail localTripDetail = new LocalTripDetail();
                                localTripDetail.setArguments(bundle);
                                FragmentFactory.addFragment((BaseActivity) getActivity(), localTripDetail);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            mMapView.onResume();
            mMapView.getMapAsync(this);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Exact string match on the address; entries with a null address are skipped, and a null name
     * matches nothing because equals(null) is false.
     */
    boolean contains(List<AddressListModel> list, String name) {
        for (AddressListModel item : list) {
            if (item.getAddress() != null && item.getAddress().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a centred DialogPlus holding a date picker and a time picker; OK accepts a time only
     * if it is at least getMinMinutes() from now, and Cancel puts the time picker back to the last
     * confirmed time.
     */
    void showdi() {
        DialogPlus dialog = DialogPlus.newDialog(getActivity()).setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

            }
        }).setContentHolder(new ViewHolder(R.layout.view_date_time_picker)).setGravity(Gravity.CENTER).create();
        View view = dialog.getHolderView();
        DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
        Button btn_ok = (Button) view.findViewById(R.id.button_yes);
        Button btn_cancel = (Button) view.findViewById(R.id.button_no);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // now is taken before the fields are overwritten, and seconds and milliseconds are
                // kept from the current instant. Example: at 10:00, choosing 10:20 today is below
                // now plus 35 minutes, so OK returns and the dialog stays open with no message.
                Calendar calendar1 = Calendar.getInstance();
                long now = calendar1.getTimeInMillis();
                calendar1.set(Calendar.YEAR, datePicker.getYear());
                calendar1.set(Calendar.MONTH, datePicker.getMonth());
                calendar1.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
                calendar1.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                calendar1.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                if (calendar1.getTimeInMillis() < (now + TimeUnit.MINUTES.toMillis(getMinMinutes()))) {
                    return;
                }

                dialog.dismiss();
                // setDateTime, and with it the vehicle reload, runs only when the confirmed time
                // differs from the previous one.
                if ((calendar1.getTimeInMillis() != selectedTimeMillis)) {
                    selectedTimeMillis = calendar1.getTimeInMillis();
                    setDateTime();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no confirmed time yet, selectedTimeMillis is 0, so the time picker is set
                // to the clock time of the epoch in the device time zone.
                Calendar selTime = Calendar.getInstance();
                selTime.setTimeInMillis(selectedTimeMillis);
                timePicker.setCurrentHour(selTime.get(Calendar.HOUR_OF_DAY));
                timePicker.setCurrentMinute(selTime.get(Calendar.MINUTE));
                dialog.dismiss();
            }
        });

        Calendar selDate = Calendar.getInstance();
        selDate.setTimeInMillis(selectedTimeMillis);

        // The lower date bound is one second before now, which keeps the current day selectable.
        final Calendar minDate = Calendar.getInstance();
        minDate.setTime(new Date());
        datePicker.setMinDate(minDate.getTime().getTime() - 1000);

        // minDate is moved 43,200 minutes ahead and kept as maxDate for clamping the time, while
        // the picker's own date range ends one year ahead.
        minDate.add(Calendar.MINUTE, getMaxMinutes());
        final Date maxDate = minDate.getTime();

        Calendar maxDateCal = Calendar.getInstance();
        maxDateCal.add(Calendar.YEAR, 1);

        datePicker.setMaxDate(maxDateCal.getTimeInMillis());
        // Each date change re-runs the clamping in setDatePickerData with the current time picker
        // values.
        datePicker.init(selDate.get(Calendar.YEAR), selDate.get(Calendar.MONTH), selDate.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {

                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        setDatePickerData(view, timePicker, maxDate);
                    }
                });
        datePicker.updateDate(selDate.get(Calendar.YEAR), selDate.get(Calendar.MONTH), selDate.get(Calendar.DAY_OF_MONTH));
        // The time picker starts at the clock time of now plus 30 days; for example, opened at
        // 10:15 it shows 10:15, with no 35-minute offset applied.
        timePicker.setCurrentHour(minDate.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(minDate.get(Calendar.MINUTE));

        // Each time change is clamped too; the clamp sets the time picker again, which can fire
        // this listener once more with the clamped values.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                setDatePickerData(datePicker, view, maxDate);
            }
        });
        dialog.show();
    }

    /**
     * Builds the chosen moment from both pickers, keeping the current seconds. Before maxDate it
     * lifts a time earlier than now plus 35 minutes to that clock time; at or after maxDate it
     * sets maxDate's clock time. Only the time picker is changed, never the date. Example: at
     * 10:00 today, picking 10:20 moves the picker to 10:35.
     */
    private void setDatePickerData(DatePicker datePick, TimePicker timePick, Date maxDate) {
        Calendar date1 = Calendar.getInstance();
        date1.set(Calendar.YEAR, datePick.getYear());
        date1.set(Calendar.MONTH, datePick.getMonth());
        date1.set(Calendar.DAY_OF_MONTH, datePick.getDayOfMonth());
        date1.set(Calendar.HOUR_OF_DAY, timePick.getCurrentHour());
        date1.set(Calendar.MINUTE, timePick.getCurrentMinute());

        Calendar minCal = Calendar.getInstance();
        minCal.add(Calendar.MINUTE, getMinMinutes());
        if (date1.getTime().before(maxDate)) {
            if (date1.getTime().before(minCal.getTime())) {
                // The deprecated Date hour and minute getters read the clock time in the default
                // time zone, matching the Calendar fields set above.
                timePick.setCurrentHour(minCal.getTime().getHours());
                timePick.setCurrentMinute(minCal.getTime().getMinutes());
            }
        } else {
            timePick.setCurrentHour(maxDate.getHours());
            timePick.setCurrentMinute(maxDate.getMinutes());
        }
    }

    protected int getMinMinutes() {
        // 0 hours plus 35 minutes gives 35 minutes.
        long minMillis = TimeUnit.HOURS.toMillis(0) + TimeUnit.MINUTES.toMillis(35);
        return (int) TimeUnit.MILLISECONDS.toMinutes(minMillis);
    }

    protected int getMaxMinutes() {
        // 30 days is 43,200 minutes, well within int range.
        long maxMillis = TimeUnit.DAYS.toMillis(30);
        return (int) TimeUnit.MILLISECONDS.toMinutes(maxMillis);
    }

    /**
     * Shows the confirmed time as day, short month and four-digit year, two spaces, then 12-hour
     * time with AM/PM; Locale.ENGLISH keeps month names and AM/PM the same on every device.
     */
    private void setDateTime() {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(selectedTimeMillis);
        String myFormat = "d-MMM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);
        String myTimeFormat = "hh:mm a";
        SimpleDateFormat stf = new SimpleDateFormat(myTimeFormat, Locale.ENGLISH);
        textView_time.setText(sdf.format(calendar1.getTime()) + "  " + stf.format(calendar1.getTime()));
        try {
            // The time part goes into pickup_time and the date part into departure of the active
            // request; departure and OWNER_ID then ask for vehicles not booked on that date, and
            // countRequest1 handles the reply.
            if (request_type == 1) {
                oneWayTripRequest.setPickup_time(stf.format(calendar1.getTime()));
                oneWayTripRequest.setDeparture(sdf.format(calendar1.getTime()));
                BookOwnVehicleGetModel bookOwnVehicleGetModel = new BookOwnVehicleGetModel();
                bookOwnVehicleGetModel.setOwner_id(snappyDb.get("OWNER_ID"));
                bookOwnVehicleGetModel.setDeparture(oneWayTripRequest.getDeparture());
                VehicleServiceHandler.getInstance().GetlistWDVARIFIEDNotBooked(bookOwnVehicleGetModel, countRequest1);
            } else if (request_type == 2) {
                localRentalRequest.setPickup_time(stf.format(calendar1.getTime()));
                localRentalRequest.setDeparture(sdf.format(calendar1.getTime()));
                BookOwnVehicleGetModel bookOwnVehicleGetModel = new BookOwnVehicleGetModel();
                bookOwnVehicleGetModel.setOwner_id(snappyDb.get("OWNER_ID"));
                bookOwnVehicleGetModel.setDeparture(localRentalRequest.getDeparture());
                VehicleServiceHandler.getInstance().GetlistWDVARIFIEDNotBooked(bookOwnVehicleGetModel, countRequest1);
            }

        } catch (SnappydbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns the "data" array into Vehicle objects and builds a new horizontal adapter each time,
     * which clears any earlier adapter along with its held view holders.
     */
    ServerCallbackListener countRequest = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {
            JsonArray data = response.get("data").getAsJsonArray();
            vehicleList = CommonFunction.getListFromJSONArray(data, Vehicle.class);
            horizontalAdapter = new HorizontalAdapter(vehicleList, getContext());
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(horizontalLayoutManager);
            recyclerView.setAdapter(horizontalAdapter);
        }

        @Override
        public void onFailure(String response) {
            // Server failures are shown as an error snackbar and leave the current list as it is.
            showMessageBar(response, SnackBarUtility.MessageType.ERROR);
        }
    };
    /**
     * Refresh after a trip time is chosen. It updates the adapter built by countRequest, or builds
     * it through countRequest if its response comes first.
     */
    ServerCallbackListener countRequest1 = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {
            JsonArray data = response.get("data").getAsJsonArray();
            vehicleList = CommonFunction.getListFromJSONArray(data, Vehicle.class);
            if (horizontalAdapter == null) {
                countRequest.onSuccess(response);
                return;
            }
            // upDateList only swaps the list reference, so notifyDataSetChanged is needed to
            // redraw; selectedPosition is kept, so the highlight stays on the same index in the
            // new list.
            horizontalAdapter.upDateList(vehicleList);
            horizontalAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(String response) {
            showMessageBar(response, SnackBarUtility.MessageType.ERROR);
        }
    };

    /**
     * The server returns the updated user under "data"; it becomes favrioute and the application's
     * current user, and its address list replaces the local one, so later adds extend the server's
     * copy.
     */
    ServerCallbackListener AddDriverCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {
            Log.v("AddDriverCallback", response.toString());
            JsonObject data = response.get("data").getAsJsonObject();
            favrioute = CommonFunction.getObjectFromJSON(data.getAsJsonObject(), User.class);
            addressListModels = favrioute.getAddressListModel();
            PayaApplication.getApp().setCurrentUser(favrioute);
        }

        @Override
        public void onFailure(String response) {
            // Removes the address appended before the request so the local list matches what the
            // server stored.
            addressListModels.remove(addressListModel);
            showMessageBar(response, SnackBarUtility.MessageType.ERROR);
        }
    };

    /**
     * "fav_list" equal to "google_map" marks a search result that still needs a fetchPlace by
     * "placeId"; any other value marks a saved favourite carrying "place_id", "lat" and "lang".
     * "pick_drop" chooses pickup or drop. The whole body shares one catch, so a missing key such
     * as "fav_list" updates nothing.
     */
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {
        if (bundle != null) {
            try {
                CommonFunction.hideKeyboard(getActivity());
                String edt_text = bundle.getString("edttext");
                if (bundle.getString("fav_list").equals("google_map")) {
                    // Replacing addressListModel makes the next favourite tap save this place
                    // instead of the current location.
                    addressListModel = (AddressListModel) bundle.getSerializable("address_list");
                    Log.v("addressListModel", addressListModel.getAddress());
                    String placeId = bundle.getString("placeId");
                    if (bundle.getString("pick_drop").equals("pick")) {
                        // Clearing already_pick keeps the pickup favourite from swapping this
                        // place back for the stored current location.
                        already_pick = false;
                        appCompatTextView.setText(edt_text);
                        materialFavoriteButtonPick.setEnabled(true);

                        // Construct a request object, passing the place ID and fields array.
                        final FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, placeFields).build();

                        // Add a listener to handle the response.
                        placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
                            Place place = response.getPlace();
                            Log.i(TAG, "Place found: " + place.getName());
                            String latitude = String.valueOf(place.getLatLng().latitude);
                            String longitude = String.valueOf(place.getLatLng().longitude);
                            latLng_for_pickup = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
                            // The mode in effect when the reply arrives decides which request is
                            // filled, using the same locality and feature-name rules as the
                            // start-up geocoding.
                            if (request_type == 1) {
                                oneWayTripRequest.setPickup_location(edt_text);
                                oneWayTripRequest.setPlatitude(latitude);
                                oneWayTripRequest.setPlongitude(longitude);

                                List<Address> addressList;
                                geoCoder = new Geocoder(getContext(), Locale.getDefault());
                                try {
                                    addressList = geoCoder.getFromLocation(Double.parseDouble(latitude),
                                            Double.parseDouble(longitude), 2);
                                    if (addressList.size() > 0) {
                                        if (addressList.get(0).getLocality() == null) {
                                            if (addressList.size() < 2 || addressList.get(1).getLocality() == null) {
                                                String city_name = addressList.get(0).getFeatureName();
                                                oneWayTripRequest.setFrom_city(city_name);
                                            } else {
                                                String city_name = addressList.get(1).getLocality();
                                                oneWayTripRequest.setFrom_city(city_name);
                                            }
                                        } else {
                                            String city_name = addressList.get(0).getLocality();
                                            oneWayTripRequest.setFrom_city(city_name);
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // initCamera clears the map to a single marker, and countRequest()
                                // then redraws the route if a drop exists, so this order must be
                                // kept.
                                initCamera(new LatLng(place.getLatLng().latitude, place.getLatLng().longitude));
                                countRequest();
                            } else {
                                localRentalRequest.setPickup_location(edt_text);
                                localRentalRequest.setPlatitude(latitude);
                                localRentalRequest.setPlongitude(longitude);

                                geoCoder = new Geocoder(getContext(), Locale.getDefault());
                                List<Address> addressList;
                                try {
                                    addressList = geoCoder.getFromLocation(Double.parseDouble(latitude),
                                            Double.parseDouble(longitude), 2);
                                    if (addressList.size() > 0) {
                                        if (addressList.get(0).getLocality() == null) {
                                            if (addressList.size() < 2 || addressList.get(1).getLocality() == null) {
                                                String city_name = addressList.get(0).getFeatureName();
                                                localRentalRequest.setFrom_city(city_name);
                                            } else {
                                                String city_name = addressList.get(1).getLocality();
                                                localRentalRequest.setFrom_city(city_name);
                                            }
                                        } else {
                                            String city_name = addressList.get(0).getLocality();
                                            localRentalRequest.setFrom_city(city_name);
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                initCamera(new LatLng(place.getLatLng().latitude, place.getLatLng().longitude));
                                countRequest();
                            }

                        }).addOnFailureListener((exception) -> {
                            if (exception instanceof ApiException) {
                                ApiException apiException = (ApiException) exception;
                                int statusCode = apiException.getStatusCode();
                                Log.e(TAG, "Place not found: " + exception.getMessage());
                            }
                        });

                    } else {

                        // Drop choices go only into the one-way request, whatever the active mode,
                        // because only the one-way tab shows a drop field.
                        appCompatdrop_location.setText(edt_text);
                        materialFavoriteButtonDrop.setEnabled(true);

                        // Construct a request object, passing the place ID and fields array.
                        final FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, placeFields).build();

                        // Add a listener to handle the response.
                        placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
                            Place place = response.getPlace();
                            Log.i(TAG, "Place found: " + place.getName());
                            String latitude = String.valueOf(place.getLatLng().latitude);
                            String longitude = String.valueOf(place.getLatLng().longitude);
                            // Setting latLng_for_drop is what allows countRequest() below to draw
                            // a route from the current pickup.
                            latLng_for_drop = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
                            appCompatdrop_location.setText(edt_text);
                            oneWayTripRequest.setDrop_location(edt_text);
                            oneWayTripRequest.setDlatitude(latitude);
                            oneWayTripRequest.setDlongitude(longitude);

                            List<Address> addressList;
                            geoCoder = new Geocoder(getContext(), Locale.getDefault());
                            try {
                                addressList = geoCoder.getFromLocation(Double.parseDouble(latitude),
                                        Double.parseDouble(longitude), 2);
                                if (addressList.size() > 0) {
                                    if (addressList.get(0).getLocality() == null) {
                                        if (addressList.size() < 2 || addressList.get(1).getLocality() == null) {
                                            String city_name = addressList.get(0).getFeatureName();
                                            // For the drop, the same city rules fill to_city
                                            // instead of from_city.
                                            oneWayTripRequest.setTo_city(city_name);
                                        } else {
                                            String city_name = addressList.get(1).getLocality();
                                            oneWayTripRequest.setTo_city(city_name);
                                        }
                                    } else {
                                        String city_name = addressList.get(0).getLocality();
                                        oneWayTripRequest.setTo_city(city_name);
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            initCamera(new LatLng(place.getLatLng().latitude, place.getLatLng().longitude));
                            countRequest();

                        }).addOnFailureListener((exception) -> {
                            if (exception instanceof ApiException) {
                                ApiException apiException = (ApiException) exception;
                                int statusCode = apiException.getStatusCode();
                                Log.e(TAG, "Place not found: " + exception.getMessage());
                            }
                        });
                    }
                } else {
                    // Saved favourites arrive with coordinates, so a search by place id is needed
                    // only when one is given.
                    if (bundle.getString("pick_drop").equals("pick")) {

                        String edt_text_p = bundle.getString("edttext");
                        String place_id = bundle.getString("place_id");
                        String lat = bundle.getString("lat");
                        String lng = bundle.getString("lang");

                        appCompatTextView.setText(edt_text_p);
                        materialFavoriteButtonPick.setEnabled(true);
                        // The string "null" in place_id means the favourite has no place id, so
                        // its stored lat and lang are used directly without a network lookup.
                        if (place_id.equals("null")) {
                            // The request is chosen once by mode, so the geocoded city and
                            // coordinates all land in the same object.
                            TripRequest pickRequest = request_type == 1 ? oneWayTripRequest : localRentalRequest;
                            latLng_for_pickup = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                            pickRequest.setPlatitude(lat);
                            pickRequest.setPlongitude(lng);
                            pickRequest.setPickup_location(edt_text_p);
                            List<Address> addressList;
                            geoCoder = new Geocoder(getContext(), Locale.getDefault());
                            try {
                                addressList = geoCoder.getFromLocation(
                                        Double.parseDouble(lat), Double.parseDouble(lng), 2);
                                if (addressList.size() > 0) {
                                    System.out.println(addressList.get(0).getCountryName());
                                    if (addressList.get(0).getLocality() == null) {
                                        if (addressList.size() < 2 || addressList.get(1).getLocality() == null) {
                                            String city_name = addressList.get(0).getFeatureName();
                                            pickRequest.setFrom_city(city_name);
                                        } else {
                                            String city_name = addressList.get(1).getLocality();
                                            pickRequest.setFrom_city(city_name);
                                        }
                                    } else {
                                        String city_name = addressList.get(0).getLocality();
                                        pickRequest.setFrom_city(city_name);
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                            initCamera(latLng);
                            countRequest();
                        } else {
                            // Construct a request object, passing the place ID and fields array.
                            final FetchPlaceRequest request = FetchPlaceRequest.builder(place_id, placeFields).build();

                            // Add a listener to handle the response.
                            placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
                                Place place = response.getPlace();
                                Log.i(TAG, "Place found: " + place.getName());
                                String latitude = String.valueOf(place.getLatLng().latitude);
                                String longitude = String.valueOf(place.getLatLng().longitude);
                                latLng_for_pickup = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
                                if (request_type == 1) {
                                    oneWayTripRequest.setPickup_location(edt_text);
                                    oneWayTripRequest.setPlatitude(latitude);
                                    oneWayTripRequest.setPlongitude(longitude);

                                    List<Address> addressList;
                                    geoCoder = new Geocoder(getContext(), Locale.getDefault());
                                    try {
                                        addressList = geoCoder.getFromLocation(Double.parseDouble(latitude),
                                                Double.parseDouble(longitude), 2);
                                        if (addressList.size() > 0) {
                                            if (addressList.get(0).getLocality() == null) {
                                                if (addressList.size() < 2 || addressList.get(1).getLocality() == null) {
                                                    String city_name = addressList.get(0).getFeatureName();
                                                    oneWayTripRequest.setFrom_city(city_name);
                                                } else {
                                                    String city_name = addressList.get(1).getLocality();
                                                    oneWayTripRequest.setFrom_city(city_name);
                                                }
                                            } else {
                                                String city_name = addressList.get(0).getLocality();
                                                oneWayTripRequest.setFrom_city(city_name);
                                            }
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    initCamera(new LatLng(place.getLatLng().latitude, place.getLatLng().longitude));
                                    countRequest();
                                } else {
                                    localRentalRequest.setPickup_location(edt_text);
                                    localRentalRequest.setPlatitude(latitude);
                                    localRentalRequest.setPlongitude(longitude);

                                    geoCoder = new Geocoder(getContext(), Locale.getDefault());
                                    List<Address> addressList;
                                    try {
                                        addressList = geoCoder.getFromLocation(Double.parseDouble(latitude),
                                                Double.parseDouble(longitude), 2);
                                        if (addressList.size() > 0) {
                                            if (addressList.get(0).getLocality() == null) {
                                                if (addressList.size() < 2 || addressList.get(1).getLocality() == null) {
                                                    String city_name = addressList.get(0).getFeatureName();
                                                    localRentalRequest.setFrom_city(city_name);
                                                } else {
                                                    String city_name = addressList.get(1).getLocality();
                                                    localRentalRequest.setFrom_city(city_name);
                                                }
                                            } else {
                                                String city_name = addressList.get(0).getLocality();
                                                localRentalRequest.setFrom_city(city_name);
                                            }
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    initCamera(new LatLng(place.getLatLng().latitude, place.getLatLng().longitude));
                                    countRequest();
                                }

                            }).addOnFailureListener((exception) -> {
                                if (exception instanceof ApiException) {
                                    ApiException apiException = (ApiException) exception;
                                    int statusCode = apiException.getStatusCode();
                                    Log.e(TAG, "Place not found: " + exception.getMessage());
                                }
                            });

                        }
                    } else {
                        String edt_text_d = bundle.getString("edttext");
                        String place_id = bundle.getString("place_id");
                        String lat = bundle.getString("lat");
                        String lng = bundle.getString("lang");
                        appCompatdrop_location.setText(edt_text_d);
                        materialFavoriteButtonDrop.setEnabled(true);
                        // Same "null" place id rule as the pickup; a favourite with coordinates
                        // sets the drop directly and triggers the route drawing.
                        if (place_id.equals("null")) {
                            latLng_for_drop = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                            oneWayTripRequest.setDlatitude(lat);
                            oneWayTripRequest.setDlongitude(lng);
                            oneWayTripRequest.setDrop_location(edt_text_d);
                            appCompatdrop_location.setText(edt_text_d);

                            List<Address> addressList;
                            geoCoder = new Geocoder(getContext(), Locale.getDefault());
                            try {
                                addressList = geoCoder.getFromLocation(
                                        Double.parseDouble(lat), Double.parseDouble(lng), 2);
                                if (addressList.size() > 0) {
                                    System.out.println(addressList.get(0).getCountryName());
                                    if (addressList.get(0).getLocality() == null) {
                                        if (addressList.size() < 2 || addressList.get(1).getLocality() == null) {
                                            String city_name = addressList.get(0).getFeatureName();
                                            oneWayTripRequest.setTo_city(city_name);
                                        } else {
                                            String city_name = addressList.get(1).getLocality();
                                            oneWayTripRequest.setTo_city(city_name);
                                        }
                                    } else {
                                        String city_name = addressList.get(0).getLocality();
                                        oneWayTripRequest.setTo_city(city_name);
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            initCamera(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
                            countRequest();
                        } else {
                            // Construct a request object, passing the place ID and fields array.
                            final FetchPlaceRequest request = FetchPlaceRequest.builder(place_id, placeFields).build();

                            // Add a listener to handle the response.
                            placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
                                Place place = response.getPlace();
                                Log.i(TAG, "Place found: " + place.getName());
                                String latitude = String.valueOf(place.getLatLng().latitude);
                                String longitude = String.valueOf(place.getLatLng().longitude);
                                latLng_for_drop = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
                                appCompatdrop_location.setText(edt_text);
                                oneWayTripRequest.setDrop_location(edt_text);
                                oneWayTripRequest.setDlatitude(latitude);
                                oneWayTripRequest.setDlongitude(longitude);

                                List<Address> addressList;
                                geoCoder = new Geocoder(getContext(), Locale.getDefault());
                                try {
                                    addressList = geoCoder.getFromLocation(Double.parseDouble(latitude),
                                            Double.parseDouble(longitude), 2);
                                    if (addressList.size() > 0) {
                                        System.out.println(addressList.get(0).getCountryName());
                                        if (addressList.get(0).getLocality() == null) {
                                            if (addressList.size() < 2 || addressList.get(1).getLocality() == null) {
                                                String city_name = addressList.get(0).getFeatureName();
                                                oneWayTripRequest.setTo_city(city_name);
                                            } else {
                                                String city_name = addressList.get(1).getLocality();
                                                oneWayTripRequest.setTo_city(city_name);
                                            }
                                        } else {
                                            String city_name = addressList.get(0).getLocality();
                                            oneWayTripRequest.setTo_city(city_name);
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                initCamera(new LatLng(place.getLatLng().latitude, place.getLatLng().longitude));
                                countRequest();

                            }).addOnFailureListener((exception) -> {
                                if (exception instanceof ApiException) {
                                    ApiException apiException = (ApiException) exception;
                                    int statusCode = apiException.getStatusCode();
                                    Log.e(TAG, "Place not found: " + exception.getMessage());
                                }
                            });

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Forwards resume to the MapView, which does not follow the fragment lifecycle by itself.
     */
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    public void onPause() {
        // The MapView is paused before the fragment's own pause.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The MapView is destroyed with the view, since onViewCreated creates a new one each time
        // the view is rebuilt.
        mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * Does nothing until a drop is known. It asks the directions service for a driving route from
     * the current pickup to the drop, fills the distance and duration labels and one-way
     * distance_km, then redraws the markers, route line and camera.
     */
    public void countRequest() {
        if (latLng_for_drop != null) {
            LatLng origin = new LatLng(latLng_for_pickup.latitude, latLng_for_pickup.longitude);
            LatLng destination = new LatLng(latLng_for_drop.latitude, latLng_for_drop.longitude);
            GoogleDirection.withServerKey(getResources().getString(R.string.google_directions_key)).from(origin).to(
                    destination).transportMode("driving").execute(new DirectionCallback() {
                @Override
                public void onDirectionSuccess(Direction direction, String rawBody) {
                    if (direction.isOK()) {
                        try {
                            Gson gson = new Gson();
                            // The raw body is parsed again with Gson because the distance and
                            // duration text are read from DirectionModel; only the first leg of
                            // the first route is used.
                            DirectionModel directionModel = gson.fromJson(rawBody, DirectionModel.class);
                            distance_text.setText(directionModel.getRoutes().get(0).getLegs().get(
                                    0).getDistance().getText());
                            estimated_time.setText("(" + getString(R.string.estimated_time) + " " + directionModel.getRoutes().get(0).getLegs().get(
                                    0).getDuration().getText().replace("hours", "Hr.").replace("mins", "Min.") + ")");
                            // distance_km receives the display text as returned by the service,
                            // including its unit, not a bare number.
                            oneWayTripRequest.setDistance_km(
                                    directionModel.getRoutes().get(0).getLegs().get(0).getDistance().getText());
                            Log.v("row_body", rawBody);
                            // The map is cleared first so the new pickup marker, plain drop marker
                            // and route line replace whatever was drawn before.
                            mMap.clear();


                            Route route = direction.getRouteList().get(0);
                            userMarker = new MarkerOptions().position(origin).draggable(true).icon(
                                    BitmapDescriptorFactory.fromResource(R.drawable.car_animation_icon)).title(
                                    "My Location");
                            mMap.addMarker(userMarker);
                            mMap.addMarker(new MarkerOptions().position(destination));
                            ArrayList<LatLng> directionPositionList = route.getLegList().get(0).getDirectionPoint();
                            // The route line is 5 pixels wide, black, and follows the direction
                            // points of the first leg.
                            polyline = mMap.addPolyline(
                                    DirectionConverter.createPolyline(getActivity(), directionPositionList, 5,
                                            Color.BLACK));
                            setCameraWithCoordinationBounds(route);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Failures are ignored, so the distance labels keep their previous values.
                @Override
                public void onDirectionFailure(Throwable t) {
                }
            });
        }
    }

    /**
     * Reverse-geocodes a single result and joins all its address lines, each followed by a
     * newline, so the result ends with a newline that callers trim. As a side effect it writes the
     * text into the pickup view. An empty result list throws on get(0), which is caught, and "" is
     * returned.
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();
                appCompatTextView.setText(strAdd);

            } else {
                Log.w("My Current loction", "No Address returned!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("My Current loction ", "Canont get Address!");
        }
        return strAdd;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_oneway, container, false);

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Fits the camera to the route's south-west and north-east corners, leaving 100 pixels of
     * padding.
     */
    private void setCameraWithCoordinationBounds(Route route) {
        LatLng southwest = route.getBound().getSouthwestCoordination().getCoordination();
        LatLng northeast = route.getBound().getNortheastCoordination().getCoordination();
        LatLngBounds bounds = new LatLngBounds(southwest, northeast);
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // mMap stays null until this callback runs, which is why several handlers check it before
        // clearing the map.
        mMap = googleMap;
        try {
            if (ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Without fine or coarse location, the map is left at its default view with no
                // marker.
                return;
            }
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            // Set default map position.
            LatLng home = new LatLng(Double.parseDouble(snappyDb.get("CURR_LAT")),
                    Double.parseDouble(snappyDb.get("CURR_LONG")));

            CameraPosition cameraPosition = new CameraPosition.Builder().target(home).zoom(14).build();
            userMarker = new MarkerOptions().position(home).draggable(true).icon(
                    BitmapDescriptorFactory.fromResource(R.drawable.car_animation_icon)).title("My Location");
            mMap.addMarker(userMarker);
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            mMap.getUiSettings().setMapToolbarEnabled(false);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            mMap.setTrafficEnabled(false);
            mMap.getUiSettings().setZoomControlsEnabled(false);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLocationChanged(Location location) {
        // Clearing the map removes any drawn route as well as the previous marker.
        mMap.clear();

        if (marker != null) {
            marker.remove();
        }

        double latitudeTrack = location.getLatitude();
        double longitudeTrack = location.getLongitude();

        LatLng latLngTrack = new LatLng(latitudeTrack, longitudeTrack);
        userMarker = new MarkerOptions().position(latLngTrack).draggable(true).icon(
                BitmapDescriptorFactory.fromResource(R.drawable.car_animation_icon)).title("My Location");

        mMap.addMarker(userMarker);
        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLngTrack));
        // The camera jumps to the new position and then animates the zoom to 14.
        mMap.animateCamera(CameraUpdateFactory.zoomTo(14));

        Log.d("location", "Latitude:" + location.getLatitude() + "\nLongitude:" + location.getLongitude());
    }

    /**
     * Replaces everything on the map with a single marker at the given point and centres there at
     * zoom 14. checkPermission may prompt the user, but its result does not stop the redraw.
     */
    private void initCamera(LatLng latLngValue) {
        if (mMap != null) mMap.clear();
        checkPermission();
        LatLng home = latLngValue;

        CameraPosition cameraPosition = new CameraPosition.Builder().target(home).zoom(14).build();
        userMarker = new MarkerOptions().position(home).draggable(true).icon(
                BitmapDescriptorFactory.fromResource(R.drawable.car_animation_icon)).title("My Location");
        mMap.addMarker(userMarker);
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.setTrafficEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(false);


    }

    /**
     * Null arguments are allowed; the fragment then gets no bundle and keeps its empty type.
     */
    public static BaseFragment getInstance(Bundle args) {
        OneWay instance = new OneWay();
        if (args != null) {
            instance.setArguments(args);
        }
        return instance;

    }

    /**
     * Horizontal list of vehicles; each item shows the first entry of getGetUserD's profile name,
     * the vehicle number, and a model image looked up by model name in the local type table and
     * loaded from MODEL_URL.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
        List<Vehicle> horizontalList;
        Context context;
        /**
         * Every bind appends its holder, and holders are reused, so this list can hold the same
         * holder more than once and grows with scrolling.
         */
        List<HorizontalAdapter.MyViewHolder> holderList = new ArrayList<>();

        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            TextView txtview;
            TextView text_count;

            public MyViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.imageview);
                txtview = (TextView) view.findViewById(R.id.model_name);
                text_count = (TextView) view.findViewById(R.id.count);
            }
        }

        public HorizontalAdapter(List<Vehicle> horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;

        }

        /**
         * Only the reference is swapped; the caller must notify the adapter for the rows to
         * redraw.
         */
        public void upDateList(List<Vehicle> horizontalListnew) {
            this.horizontalList = horizontalListnew;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_scroll_item_bookmy,
                    parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holderList.add(holder);
            holder.text_count.setText(horizontalList.get(position).getGetUserD().get(0).getProfile().getName());
            holder.txtview.setText(horizontalList.get(position).getVehicleNumber());
            // The model lookup is by vehicle model name and supplies both the normal and the pink
            // image names.
            TypeEntity modelData = DatabaseService.getTypeByName(horizontalList.get(position).getVehicleModel());
            Glide.with(context).load(PayaConstants.MODEL_URL + modelData.getImage_url()).dontAnimate().into(
                    holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click first notifies the whole list, then records the vehicle and copies
                    // its model, id, first driver id and the stored OWNER_ID into the request for
                    // the active mode.
                    horizontalAdapter.notifyDataSetChanged();
                    vehicle = horizontalList.get(position);
                    try {
                        if (request_type == 1) {
                            oneWayTripRequest.setVehicle_model(horizontalList.get(position).getVehicleModel());
                            oneWayTripRequest.setVehicle_id(horizontalList.get(position).get_id());
                            oneWayTripRequest.setDriver_id(horizontalList.get(position).getGetUserD().get(0).getId());
                            oneWayTripRequest.setAssign_to(snappyDb.get("OWNER_ID"));
                        } else {
                            localRentalRequest.setVehicle_model(horizontalList.get(position).getVehicleModel());
                            localRentalRequest.setVehicle_id(horizontalList.get(position).get_id());
                            localRentalRequest.setDriver_id(
                                    horizontalList.get(position).getGetUserD().get(0).getId());
                            localRentalRequest.setAssign_to(snappyDb.get("OWNER_ID"));
                        }
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                    // Highlighting follows the request update, so a SnappydbException on OWNER_ID
                    // still lets the item be highlighted.
                    selectCurrItem(position);
                }
            });
            // A rebound row at the highlighted position gets the pink image, loaded after the
            // normal one.
            if (selectedPosition == position) {

                Glide.with(getContext()).load(PayaConstants.PINK_MODEL_URL + modelData.getPink_image()).into(
                        holder.imageView);
            }

        }

        /**
         * Toggles selectedPosition: tapping position 2 sets it to 2, and tapping 2 again sets it
         * back to -1. Both branches load the pink image into the holder found at that index of
         * holderList.
         */
        private void selectCurrItem(int position) {

            TypeEntity modelData = DatabaseService.getTypeByName(horizontalList.get(position).getVehicleModel());
            for (int i = 0, size = holderList.size(); i < size; i++) {
                if (i == position) {
                    if (selectedPosition == position) {
                        selectedPosition = -1;
                        Glide.with(getContext()).load(PayaConstants.PINK_MODEL_URL + modelData.getPink_image()).into(
                                holderList.get(i).imageView);
                    } else {
                        selectedPosition = position;
                        Glide.with(getContext()).load(PayaConstants.PINK_MODEL_URL + modelData.getPink_image()).into(
                                holderList.get(i).imageView);
                    }
                }
            }


        }

        @Override
        public int getItemCount() {
            // The count follows whichever list upDateList last set.
            return horizontalList.size();
        }

    }


}
