/*
 * Shows a booked trip while it is under way: a map with the route or the pickup marker, the driver
 * and vehicle details, an ETA line, and buttons to track, share, call, get support, edit the drop
 * point or cancel. onCreate reads the trip list from the intent, draws the map, fetches the
 * vehicle and the driver once, and starts two timers. One timer polls the trip every second and
 * switches button states by status; the other re-fetches the driver's position every 15 seconds
 * while the status is ACCEPTED. Each driver fetch builds a Directions URL for DownloadTask, and
 * ParserTask turns the response into the distance and duration behind the ETA line. Once the map
 * is ready, the activity signs in to Firebase and moves a car marker along the driver's live
 * positions through setMarker, addMarker and animateMarker, while isForeground, set in onResume
 * and cleared in onPause, gates both timers.
 */
package com.dormelor.paya.activities;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.GoogleDirection;
import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Leg;
import com.akexorcist.googledirection.model.Route;
import com.akexorcist.googledirection.util.DirectionConverter;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.fragments.placeapisearch.DropLocationChangeActivity;
import com.dormelor.paya.fragments.trip.tripdetail.CancelTripAdapter;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.CancelTripModel;
import com.dormelor.paya.models.CancelTripPointToPoint;
import com.dormelor.paya.models.DirectionModel;
import com.dormelor.paya.models.Provider;
import com.dormelor.paya.models.Vehiclesid;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utilities.ui.dialogplus.ViewHolder;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.CustomIntent;
import com.dormelor.paya.utils.DateTimeDiff;
import com.dormelor.paya.utils.Permission;
import com.dormelor.paya.utils.map.DirectionsJSONParser;
import com.dormelor.paya.utils.map.LatLngInterpolator;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Implements the Play services connection callbacks and LocationListener with empty bodies; of the
 * interfaces listed, only OnMapReadyCallback does work, through onMapReady.
 */
public class OngoingTripActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback, LocationListener {
    /**
     * Key-value store shared through the application; read here for USERTYPE and written in
     * animateMarker with the car marker's start position for each step.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    private GoogleMap mMap;
    MapView mMapView;
    View view;
    /**
     * Latest trip state from the one-second poll. It starts as an empty TripDetail, so the track
     * and cancel handlers and the ETA timer check the getTriplist() size before reading index 0,
     * and they do nothing until the first poll answers.
     */
    TripDetail tripDetailListnew = new TripDetail();
    Timer t = new Timer();
    /**
     * Trip list passed in the intent under trip_data. Index 0 is the trip shown, and its pickup,
     * drop, type, driver and vehicle ids are read in onCreate and onMapReady; the intent must
     * carry a non-empty list, since get(0) is called without a check.
     */
    List<getTripDetail> tripDetailList = new ArrayList<>();
    /**
     * Polls the trip every 1000 ms from the start. Once cancelled, a java.util.Timer cannot take
     * new tasks, so after a cancel the polling ends for the rest of the activity's life.
     */
    Timer refresh_data = new Timer();
    /**
     * Re-fetches the driver's position every 15 s after a 2 s delay; it cancels itself as soon as
     * the polled status is anything other than ACCEPTED.
     */
    Timer refresh_ETA = new Timer();
    /**
     * Vehicle list from getVehiclebyID; only element 0 is shown or shared.
     */
    List<Vehicle> vehicle_detail = new ArrayList<>();
    /**
     * Driver record, replaced on each driver fetch. Its getCurr_loc() is read with the longitude
     * at index 0 and the latitude at index 1.
     */
    User provider = new User();
    /**
     * Request body for GetProviderById; its id is set once in onCreate, and the same object is
     * sent on every ETA refresh.
     */
    Provider provider_id = new Provider();
    /**
     * True between onResume and onPause. The timers keep firing while it is false, but their tasks
     * return without making requests.
     */
    boolean isForeground = false;
    /**
     * Driver's last known position, used as the destination of the ETA directions request.
     */
    LatLng dest;
    /**
     * Last values copied from the driver's Firebase node in setMarker. bearing keeps its previous
     * value when an update carries 0.
     */
    float bearingaccuracydegrees,accuracy,vericalaccuracymeter, speed, bearing = 0f;
    String net_provider;
    Long time;
    Long elapsedrealtimenanos;
    /**
     * Pickup point and the origin of every ETA directions request. It is set after the map
     * branches in onCreate, which use local origin variables of their own.
     */
    LatLng origin;
    View mapViewBlock;
    String path;
    /**
     * Drop coordinates resolved in onActivityResult, kept as strings. An empty string means not
     * yet resolved, and sendDropUpdate sends them as they stand.
     */
    String latitude_str = "";
    String longitude_str = "";
    /**
     * Fields asked for when a drop place is resolved through the Places API; the LAT_LNG
     * coordinates are what the drop update uses.
     */
    List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
    /**
     * Marker options for the pickup point, built in onCreate, onMapReady or the route callbacks.
     * initCamera adds this to the map, so it must be set before that call.
     */
    MarkerOptions userMarker;
    PlacesClient placesClient;
    Geocoder geoCoder;
    /**
     * Role of the signed-in user read from snappyDb under USERTYPE; it decides the cancel path,
     * the byprovider value and the share text.
     */
    private String user_type;
    CancelTripAdapter cancelTripAdapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Request code sent with the fine-location permission request in checkPermission.
     */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 858;
    /**
     * Shared by every cancel request in this screen: on success both timers stop and the activity
     * closes, while a failure is only logged and the screen stays as it was.
     */
    ServerCallbackListener result = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            Log.v("Can:Res", result.toString());
            if (refresh_data != null)
                refresh_data.cancel();
            if (refresh_ETA != null)
                refresh_ETA.cancel();
            finish();
        }

        @Override
        public void onFailure(String message) {
            Log.v("Can:fal", message);
        }
    };
    /**
     * Fills the vehicle card from the first vehicle in the response's data array. If the list is
     * empty or a value is missing, the call that throws is caught, so the card may be left partly
     * filled.
     */
    ServerCallbackListener vehicle_details = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            vehicle_detail = CommonFunction.getListFromJSONArray(result.get("data").getAsJsonArray(), Vehicle.class);
            try {
                if (vehicle_detail != null && vehicle_detail.get(0) != null) {
                    // The photo loads only when both the image and its URL are present; the
                    // number, model and rating are set either way.
                    if (vehicle_detail.get(0).getImage() != null && vehicle_detail.get(0).getImage().getImageUrl() != null)
                        Glide.with(getApplicationContext()).load(PayaConstants.FULL_IMAGE_URL + vehicle_detail.get(0).getImage().getImageUrl())
                                .dontAnimate().into((CircleImageView) findViewById(R.id.vehicle_img));
                    ((TextView) findViewById(R.id.vehicle_num)).setText(vehicle_detail.get(0).getVehicleNumber().toUpperCase());
                    ((TextView) findViewById(R.id.model_name)).setText(vehicle_detail.get(0).getVehicleModel());
                    ((TextView) findViewById(R.id.rating)).setText("" + Permission.round(vehicle_detail.get(0).getRating(), 1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String message) {
            Log.v("onFailure", message);
        }
    };
    /**
     * Handles the first driver fetch: it fills in the name and photo, stores the driver's position
     * in dest, and starts the directions download from pickup to driver that ends in the ETA line.
     */
    ServerCallbackListener driverDetail = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            try {
                provider = new Gson().fromJson(result.get("data"), User.class);
                if (provider.getProfile().getImage() != null && provider.getProfile().getImage().getImageUrl() != null)
                    Glide.with(getApplicationContext()).load(PayaConstants.FULL_IMAGE_URL + provider.getProfile().getImage().getImageUrl())
                            .dontAnimate().into((CircleImageView) findViewById(R.id.driver_img));
                ((TextView) findViewById(R.id.driver_name)).setText(provider.getProfile().getName().toUpperCase());
                // curr_loc is read as [longitude, latitude], so index 1 becomes the latitude and
                // index 0 the longitude.
                dest = new LatLng(provider.getCurr_loc().get(1), provider.getCurr_loc().get(0));
                String url = getDirectionsUrl(origin, dest);
                // A new DownloadTask is created for each fetch, because an AsyncTask instance can
                // run only once.
                DownloadTask downloadTask = new DownloadTask();
                downloadTask.execute(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String message) {
            Log.v("message", message);
        }
    };
    /**
     * Handles the periodic driver fetch from refresh_ETA. It does the same position and directions
     * steps as driverDetail but leaves the name and photo alone.
     */
    ServerCallbackListener updateETA = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            try {
                provider = new Gson().fromJson(result.get("data"), User.class);
                dest = new LatLng(provider.getCurr_loc().get(1), provider.getCurr_loc().get(0));
                Log.v("dest", dest.latitude + "{{{}}}" + dest.longitude);
                String url = getDirectionsUrl(origin, dest);
                DownloadTask downloadTask = new DownloadTask();
                downloadTask.execute(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String message) {
            Log.v("message", message);
        }
    };
    RecyclerView list;
    /**
     * Last route duration and distance text set by ParserTask; the duration drives the ETA label.
     */
    String duration = "";
    String distance = "";
    /**
     * Live car marker, created by the first Firebase update in addMarker and animated by the
     * updates after it.
     */
    Marker mk = null;
    /**
     * Stays 0 until the car marker exists, then becomes 1; addMarker chooses between creating and
     * animating on this value.
     */
    private int markerCount;
    /**
     * Drop-update confirmation sheet, kept in a field so onBackPressed can dismiss it.
     */
    DialogPlus bottom_sheet_up_pay_dialog = null;
    /**
     * Firebase node and listener, kept so onDestroy can detach the listener.
     */
    DatabaseReference mMessageReference;
    ChildEventListener tripLocationListener;

    /**
     * Sets up the screen from the intent's trip, starts the one-shot vehicle and driver fetches
     * and both timers, and wires up the edit, track, cancel, share, support and call buttons.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isForeground = true;
        markerCount = 0;
        FirebaseAuth.getInstance();
        // Lets the screen show over the lock screen, wake the display and stay on while the trip
        // is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        PayaApplication.isActivityAlreadyOpen = false;
        geoCoder = new Geocoder(this, Locale.getDefault());
        Intent intent = getIntent();
        // Full-screen flag, which hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            // If this read fails, user_type stays null.
            user_type = snappyDb.get("USERTYPE");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        setContentView(R.layout.ongoing_trip);

        placesClient = Places.createClient(PayaApplication.getInstance());

        view = findViewById(R.id.framlayout);
        tripDetailList = (List<getTripDetail>) intent.getSerializableExtra("trip_data");
        mapViewBlock = findViewById(R.id.realtive);
        mMapView = findViewById(R.id.map);
        // MapView needs its lifecycle forwarded by hand. onResume is called right after onCreate
        // so the map draws without waiting for the activity's own onResume.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();
        try {
            // Initialises the Maps SDK so that BitmapDescriptorFactory can be used before the map
            // is ready; a failure is only logged.
            MapsInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onMapReady runs later and sets mMap, so code before it cannot assume the map exists.
        mMapView.getMapAsync(this);

        // The OTP is hidden for trips booked by the two owner types. The branches below hide it
        // again for every trip except a LOCAL_RENTAL whose source is point_to_point, so that is
        // the only case that can show it.
        if (tripDetailList.get(0).getUserType().equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString()) || tripDetailList.get(0).getUserType().equals(PayaConstants.USER_TYPE.OPER_TAXIOWN.toString()))
            findViewById(R.id.otp).setVisibility(View.GONE);
        else
            ((TextView) findViewById(R.id.otp)).setText(getString(R.string.otp) + tripDetailList.get(0).getTripotp());
        // The estimated fare is rounded to a whole number; for example, a package rate of 1249.6
        // shows as 1250 after the R.string.rs prefix.
        if (tripDetailList.get(0).getPackage_rate() != null) {
            ((TextView) findViewById(R.id.tv_estimate_fare)).setText(getString(R.string.rs) + Math.round(Double.valueOf(tripDetailList.get(0).getPackage_rate())));
        }

        // There are three map setups: a point_to_point local rental and every non-rental trip draw
        // the driving route from pickup to drop, while any other local rental shows only the
        // pickup marker.
        if (tripDetailList.get(0).getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {
            if (tripDetailList.get(0).getSource().equals("point_to_point")) {
                findViewById(R.id.location_view).setVisibility(View.VISIBLE);
                // This local origin shadows the origin field, which is set further down for the
                // ETA requests.
                LatLng origin = new LatLng(Double.parseDouble(tripDetailList.get(0).getPlatitude()), Double.parseDouble(tripDetailList.get(0).getPlongitude()));
                LatLng destination = new LatLng(Double.parseDouble(tripDetailList.get(0).getDlatitude()), Double.parseDouble(tripDetailList.get(0).getDlongitude()));
                ((AppCompatTextView) findViewById(R.id.textView_pick_up_location)).setText(tripDetailList.get(0).getPickup_location().getAddress());
                ((AppCompatTextView) findViewById(R.id.textView_drop_location)).setText(tripDetailList.get(0).getDrop_location().getAddress());
                // Requests the driving route with the directions key. If mMap is still null when
                // the answer arrives, mMap.clear throws and the catch skips the drawing.
                GoogleDirection.withServerKey(getResources().getString(R.string.google_directions_key))
                        .from(origin)
                        .to(destination)
                        .transportMode("driving")
                        .execute(new DirectionCallback() {
                            @Override
                            public void onDirectionSuccess(Direction direction, String rawBody) {

                                // Only the first route and its first leg are drawn.
                                if (direction.isOK()) {
                                    try {
                                        new LatLngBounds.Builder();
                                        // The raw body is also parsed into DirectionModel, which
                                        // is used here only for the logged route count.
                                        DirectionModel directionModel = new Gson().fromJson(rawBody, DirectionModel.class);
                                        Log.v("directionModel", directionModel.getRoutes().size() + "");
                                        mMap.clear(); //this to clear all the marker , and poly line.
                                        Route route = direction.getRouteList().get(0);
                                        // The pickup gets the car icon and the drop gets a default
                                        // marker; the route line is drawn with width 5 in gray3.
                                        userMarker = new MarkerOptions().position(origin).draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.car_animation_icon)).title("My Location");
                                        mMap.addMarker(userMarker);
                                        mMap.addMarker(new MarkerOptions().position(destination));
                                        Leg leg = route.getLegList().get(0);
                                        ArrayList<LatLng> directionPositionList = leg.getDirectionPoint();
                                        mMap.addPolyline(DirectionConverter.createPolyline(getApplicationContext(), directionPositionList, 5, getResources().getColor(R.color.gray3)));
                                        // Fits the camera to the route's bounds with 10 px of
                                        // padding.
                                        setCameraWithCoordinationBounds(route);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onDirectionFailure(Throwable t) {

                            }
                        });
            } else {
                // A local rental that is not point_to_point has no drop point, so only the pickup
                // marker is drawn. It is drawn here only if the map already exists; otherwise
                // onMapReady does the same steps.
                findViewById(R.id.otp).setVisibility(View.GONE);
                if (mMap != null) {
                    mMap.clear();
                    Bitmap ss = CommonFunction.getBitmap();
                    LatLng position = new LatLng(Double.parseDouble(tripDetailList.get(0).getPlatitude()), Double.parseDouble(tripDetailList.get(0).getPlongitude()));
                    userMarker = new MarkerOptions().position(position).draggable(true).icon(BitmapDescriptorFactory.fromBitmap(ss)).title("My Location");
                    initCamera(position);
                }
            }


        } else {
            // Non-rental trips: the route is drawn the same way as for the point_to_point rental,
            // and the OTP is hidden.
            LatLng origin = new LatLng(Double.parseDouble(tripDetailList.get(0).getPlatitude()), Double.parseDouble(tripDetailList.get(0).getPlongitude()));
            LatLng destination = new LatLng(Double.parseDouble(tripDetailList.get(0).getDlatitude()), Double.parseDouble(tripDetailList.get(0).getDlongitude()));
            findViewById(R.id.otp).setVisibility(View.GONE);
            GoogleDirection.withServerKey(getResources().getString(R.string.google_directions_key))
                    .from(origin)
                    .to(destination)
                    .transportMode("driving")
                    .execute(new DirectionCallback() {
                        @Override
                        public void onDirectionSuccess(Direction direction, String rawBody) {
                            if (direction.isOK()) {
                                try {
                                    new LatLngBounds.Builder();
                                    DirectionModel directionModel = new Gson().fromJson(rawBody, DirectionModel.class);
                                    Log.v("directionModel", directionModel.getRoutes().size() + "");
                                    mMap.clear(); //this to clear all the marker , and poly line.
                                    Route route = direction.getRouteList().get(0);
                                    userMarker = new MarkerOptions().position(origin).draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.car_animation_icon)).title("My Location");
                                    mMap.addMarker(userMarker);
                                    mMap.addMarker(new MarkerOptions().position(destination));
                                    Leg leg = route.getLegList().get(0);
                                    ArrayList<LatLng> directionPositionList = leg.getDirectionPoint();
                                    mMap.addPolyline(DirectionConverter.createPolyline(getApplicationContext(), directionPositionList, 5, getResources().getColor(R.color.gray3)));
                                    setCameraWithCoordinationBounds(route);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onDirectionFailure(Throwable t) {

                        }
                    });

        }

        // Pickup point kept for the ETA requests made in driverDetail and updateETA.
        origin = new LatLng(Double.valueOf(tripDetailList.get(0).getPlatitude()), Double.valueOf(tripDetailList.get(0).getPlongitude()));
        Vehiclesid vehiclesid = new Vehiclesid();
        vehiclesid.Vehicles_id = tripDetailList.get(0).getVehicle_id();

        // One-shot vehicle lookup; the answer fills the vehicle card through vehicle_details.
        VehicleServiceHandler.getInstance().getVehiclebyID(vehiclesid, vehicle_details);

        provider_id.id = tripDetailList.get(0).getDriver_id();
        // One-shot driver lookup; its answer also produces the first ETA.
        TripServiceHandler.getInstance().GetProviderById(provider_id, driverDetail);

        // Trip poll. The Timer thread only posts to the UI thread, where the views can be touched,
        // and the request is made only while isForeground is true.
        refresh_data.schedule(new TimerTask() {
            @Override
            public void run() {

                runOnUiThread(() -> {
                    if (isForeground) {
                        Log.v("trip_update", "0");
                        // Each successful response replaces tripDetailListnew, which the buttons,
                        // the ETA timer and setTrackButtonStatus read.
                        TripServiceHandler.getInstance().getTripByPayaId(tripDetailList.get(0).getPaya_id(), new ServerCallbackListener() {
                            @Override
                            public void onSuccess(JsonObject result) {
                                try {
                                    Log.v("trip_update", "1");
                                    JsonObject data = result.get("data").getAsJsonObject();
                                    tripDetailListnew = CommonFunction.getObjectFromJSON(data, TripDetail.class);
                                    // Sets button states by status. ACCEPTED enables cancel and
                                    // support and sets tracking from the pickup time. Running
                                    // disables cancel and shows pink track and share icons. Rating
                                    // Pending and Completed disable cancel and turn the track and
                                    // share icons grey. Any other status leaves the views
                                    // unchanged.
                                    if (tripDetailListnew.getTriplist().size() > 0) {

                                        if (tripDetailListnew.getTriplist().get(0).getTrip_status().equals("ACCEPTED")) {
                                            findViewById(R.id.support_btn).setEnabled(true);
                                            findViewById(R.id.cancel_trip_btn).setEnabled(true);
                                            ((ImageView) findViewById(R.id.cancel_trip)).setImageDrawable(getResources().getDrawable(R.drawable.ic_cross_pink));
                                            ((ImageView) findViewById(R.id.support_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_support_pink));
                                            ((ImageView) findViewById(R.id.share_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_share_pink));
                                            setTrackButtonStatus();
                                        } else if (tripDetailListnew.getTriplist().get(0).getTrip_status().equals("Running")) {
                                            // tv_edit, which opens the drop picker, is hidden once
                                            // the trip is running or finished.
                                            findViewById(R.id.tv_edit).setVisibility(View.GONE);
                                            ((TextView) findViewById(R.id.ETA)).setText(getString(R.string.running));
                                            findViewById(R.id.support_btn).setEnabled(true);
                                            findViewById(R.id.cancel_trip_btn).setEnabled(false);
                                            ((ImageView) findViewById(R.id.cancel_trip)).setImageDrawable(getResources().getDrawable(R.drawable.ic_cross_gray));
                                            ((ImageView) findViewById(R.id.support_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_support_pink));
                                            ((ImageView) findViewById(R.id.track_trip)).setImageDrawable(getResources().getDrawable(R.drawable.ic_marker_pink));
                                            ((ImageView) findViewById(R.id.share_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_share_pink));
                                        } else if (tripDetailListnew.getTriplist().get(0).getTrip_status().equals("Rating Pending")) {
                                            findViewById(R.id.tv_edit).setVisibility(View.GONE);
                                            findViewById(R.id.support_btn).setEnabled(true);
                                            ((TextView) findViewById(R.id.ETA)).setText(getString(R.string.rating_pending));
                                            findViewById(R.id.cancel_trip_btn).setEnabled(false);
                                            ((ImageView) findViewById(R.id.cancel_trip)).setImageDrawable(getResources().getDrawable(R.drawable.ic_cross_gray));
                                            ((ImageView) findViewById(R.id.support_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_support_pink));
                                            ((ImageView) findViewById(R.id.track_trip)).setImageDrawable(getResources().getDrawable(R.drawable.ic_marker_grey));
                                            ((ImageView) findViewById(R.id.share_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_share_grey));
                                        } else if (tripDetailListnew.getTriplist().get(0).getTrip_status().equals("Completed")) {
                                            findViewById(R.id.tv_edit).setVisibility(View.GONE);
                                            findViewById(R.id.support_btn).setEnabled(true);
                                            ((TextView) findViewById(R.id.ETA)).setText(getString(R.string.completed));
                                            findViewById(R.id.cancel_trip_btn).setEnabled(false);
                                            ((ImageView) findViewById(R.id.cancel_trip)).setImageDrawable(getResources().getDrawable(R.drawable.ic_cross_gray));
                                            ((ImageView) findViewById(R.id.support_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_support_pink));
                                            ((ImageView) findViewById(R.id.track_trip)).setImageDrawable(getResources().getDrawable(R.drawable.ic_marker_grey));
                                            ((ImageView) findViewById(R.id.share_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_share_grey));
                                        }

                                    }

                                    Log.v("trip_update", "still_running");
                                } catch (Exception e) {
                                    // If a step above throws after the trip was parsed, the catch
                                    // applies the status states again, enabling support whenever
                                    // the list is non-empty.
                                    Log.v("CVFRIE", "CC");
                                    e.printStackTrace();
                                    if (tripDetailListnew.getTriplist().size() > 0) {
                                        findViewById(R.id.support_btn).setEnabled(true);
                                        ((ImageView) findViewById(R.id.support_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_support_pink));
                                        if (tripDetailListnew.getTriplist().get(0).getTrip_status().equals("ACCEPTED")) {
                                            findViewById(R.id.support_btn).setEnabled(true);
                                            findViewById(R.id.cancel_trip_btn).setEnabled(true);
                                            ((ImageView) findViewById(R.id.cancel_trip)).setImageDrawable(getResources().getDrawable(R.drawable.ic_cross_pink));
                                            ((ImageView) findViewById(R.id.support_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_support_pink));
                                            ((ImageView) findViewById(R.id.share_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_share_pink));
                                            setTrackButtonStatus();
                                        } else if (tripDetailListnew.getTriplist().get(0).getTrip_status().equals("Running")) {
                                            findViewById(R.id.tv_edit).setVisibility(View.GONE);
                                            ((TextView) findViewById(R.id.ETA)).setText(getString(R.string.running));
                                            findViewById(R.id.cancel_trip_btn).setEnabled(false);
                                            ((ImageView) findViewById(R.id.cancel_trip)).setImageDrawable(getResources().getDrawable(R.drawable.ic_cross_gray));
                                            ((ImageView) findViewById(R.id.track_trip)).setImageDrawable(getResources().getDrawable(R.drawable.ic_marker_pink));
                                            ((ImageView) findViewById(R.id.share_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_share_pink));
                                        } else if (tripDetailListnew.getTriplist().get(0).getTrip_status().equals("Rating Pending")) {
                                            findViewById(R.id.tv_edit).setVisibility(View.GONE);
                                            ((TextView) findViewById(R.id.ETA)).setText(getString(R.string.rating_pending));
                                            findViewById(R.id.cancel_trip_btn).setEnabled(false);
                                            ((ImageView) findViewById(R.id.cancel_trip)).setImageDrawable(getResources().getDrawable(R.drawable.ic_cross_gray));
                                            ((ImageView) findViewById(R.id.track_trip)).setImageDrawable(getResources().getDrawable(R.drawable.ic_marker_grey));
                                            ((ImageView) findViewById(R.id.share_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_share_grey));
                                        } else if (tripDetailListnew.getTriplist().get(0).getTrip_status().equals("Completed")) {
                                            findViewById(R.id.tv_edit).setVisibility(View.GONE);
                                            ((TextView) findViewById(R.id.ETA)).setText(getString(R.string.completed));
                                            findViewById(R.id.cancel_trip_btn).setEnabled(false);
                                            ((ImageView) findViewById(R.id.cancel_trip)).setImageDrawable(getResources().getDrawable(R.drawable.ic_cross_gray));
                                            ((ImageView) findViewById(R.id.track_trip)).setImageDrawable(getResources().getDrawable(R.drawable.ic_marker_grey));
                                            ((ImageView) findViewById(R.id.share_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_share_grey));
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                Log.e("onFailure ", "message " + message);
                            }
                        });
                    }
                });
            }
        }, 0, 1000); //1 second in milis... rest API call
        // ETA refresh. It acts only after a poll has filled tripDetailListnew, and it cancels
        // itself for good at the first status other than ACCEPTED.
        refresh_ETA.schedule(new TimerTask() {
            @Override
            public void run() {

                runOnUiThread(() -> {
                    try {
                        if (isForeground) {
                            if (tripDetailListnew.getTriplist().size() > 0) {

                                if (tripDetailListnew.getTriplist().get(0).getTrip_status().equals("ACCEPTED")) {
                                    // updateETA reads the driver's position again and reruns the
                                    // directions download.
                                    TripServiceHandler.getInstance().GetProviderById(provider_id, updateETA);
                                } else {
                                    if (refresh_ETA != null)
                                        refresh_ETA.cancel();
                                }
                            }

                            Log.v("refresh_ETA", "still_running");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }, 2000, 15000);

        // Opens the drop picker with request code 22; the answer is handled in onActivityResult.
        findViewById(R.id.tv_edit).setOnClickListener(view -> {
            startActivityForResult(new Intent(OngoingTripActivity.this, DropLocationChangeActivity.class), 22);
        });

        // Tracking opens only after a poll has returned the trip, which is passed whole under the
        // paya_id key.
        findViewById(R.id.track_trip_btn).setOnClickListener(view -> {
            if (tripDetailListnew.getTriplist().size() > 0) {
                Intent p = new Intent(OngoingTripActivity.this, LiveTrackingScreen.class);
                Bundle b2 = new Bundle();
                b2.putSerializable("paya_id", tripDetailListnew.getTriplist().get(0));
                p.putExtras(b2);
                startActivity(p);
            }
        });
        // Cancel flow. A point_to_point trip is cancelled at once with no reason dialog. Any other
        // trip shows a reason list, and the charge depends on who booked, who is cancelling and
        // how many hours are left before pickup.
        findViewById(R.id.cancel_trip_btn).setOnClickListener(view -> {

            if (tripDetailListnew.getTriplist().size() > 0) {
                if (tripDetailListnew.getTriplist().get(0).getSource().equals("point_to_point")) {
                    CancelTripPointToPoint cancel = new CancelTripPointToPoint();
                    cancel.payaid = tripDetailListnew.getTriplist().get(0).getPaya_id();
                    // byprovider tells the server which side is cancelling: OWNER for the two
                    // owner user types, CUSTOMER for anyone else.
                    if (user_type.equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString()) || user_type.equals(PayaConstants.USER_TYPE.OPER_TAXIOWN.toString())) {
                        Log.v("PtwoP", "OWNER");
                        cancel.byprovider = "OWNER";
                    } else {
                        Log.v("PtwoP", "CUSTOMER");
                        cancel.byprovider = "CUSTOMER";
                    }
                    TripServiceHandler.getInstance().cancelTripPtoP(cancel, result);
                } else {


                    // Hours is taken when the cancel button is tapped, not when the dialog is
                    // confirmed, and long division truncates it; for example, 179 minutes gives 2.
                    // If the departure and pickup time do not match the pattern, the handler ends
                    // without a dialog.
                    Calendar calendar = Calendar.getInstance();
                    Date from = calendar.getTime();
                    Date to;
                    try {
                        to = new SimpleDateFormat("d-MMM-yyyy hh:mm a", Locale.ENGLISH).parse(tripDetailListnew.getTriplist().get(0).getDeparture() + " " + tripDetailListnew.getTriplist().get(0).getPickup_time());
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return;
                    }
                    // minutes until pickup, as whole hours
                    int Hours = (int) (DateTimeDiff.DateTimeDifference(to
                            .getTime(), from.getTime(), DateTimeDiff.TimeDifference.MINUTE) / 60L);


                    // Four cases by who booked the trip and who is cancelling: a customer trip
                    // cancelled by an owner, a customer trip cancelled by anyone else, and an
                    // owner trip cancelled by an owner. An owner trip seen by a non-owner, or a
                    // trip booked by any other user type, does nothing.
                    if (tripDetailListnew.getTriplist().get(0).getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                        if (user_type.equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString()) || user_type.equals(PayaConstants.USER_TYPE.OPER_TAXIOWN.toString())) {

                            Log.v("others", "TRIP_BY_CUSTOMER::::CANCEL_BY_OWNER");

                            // Owner-side reasons; the chosen text is read back from
                            // CancelTripAdapter.resaon_value.
                            String[] items = {getString(R.string.vehicle_breakdown), getString(R.string.not_fit), getString(R.string.better_booking), getString(R.string.cancel_reason), getString(R.string.reason_listed)};
                            // The dialog's own item listener is empty; selection is handled by the
                            // adapter set on the RecyclerView inside the layout.
                            DialogPlus cancel_dialog = DialogPlus.newDialog(this)
                                    .setBackgroundColorResId(R.color.transparent)
                                    .setOnItemClickListener((dialog1, item, view1, position) -> {
                                    })
                                    .setContentHolder(new ViewHolder(R.layout.trip_cancellation_layout))
                                    .setGravity(Gravity.CENTER)
                                    .create();
                            View cancel_dialog_views = cancel_dialog.getHolderView();
                            Button cancel_trip_btn = (Button) cancel_dialog_views.findViewById(R.id.cancel_trip);
                            Button dont_cancel_btn = (Button) cancel_dialog_views.findViewById(R.id.dont_cancel);
                            list = (RecyclerView) cancel_dialog_views.findViewById(R.id.list);
                            linearLayoutManager = new LinearLayoutManager(this);
                            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                            list.setLayoutManager(linearLayoutManager);
                            cancelTripAdapter = new CancelTripAdapter(items);
                            list.setAdapter(cancelTripAdapter);
                            cancel_dialog.show();

                            cancel_trip_btn.setOnClickListener(click -> {
                                // An empty resaon_value means no reason has been picked, so a
                                // toast appears and the dialog stays open. The value is a static
                                // adapter field shared by every dialog built here.
                                if (CancelTripAdapter.resaon_value.length() > 0) {
                                    cancel_dialog.dismiss();
                                    if (tripDetailListnew.getTriplist().get(0).getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                                        CancelTripModel cancelTripModel = new CancelTripModel();
                                        cancelTripModel.setPayaid(tripDetailListnew.getTriplist().get(0).getPaya_id());
                                        cancelTripModel.setCancel_reason(CancelTripAdapter.resaon_value);
                                        cancelTripModel.setPaid_amount(tripDetailListnew.getTriplist().get(0).getAmount_paid());
                                        // Here cut_perc is 1 or 0: it is 1 when pickup is 2 hours
                                        // or less away for a local rental, or 4 hours or less for
                                        // other trip types. For example, Hours 3 gives 0 for a
                                        // rental and 1 for any other type.
                                        if (tripDetailListnew.getTriplist().get(0).getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {
                                            if (Hours <= 2) {
                                                cancelTripModel.setCut_perc(1);
                                            } else
                                                cancelTripModel.setCut_perc(0);
                                        } else {
                                            if (Hours <= 4) {
                                                cancelTripModel.setCut_perc(1);
                                            } else {
                                                cancelTripModel.setCut_perc(0);
                                            }
                                        }
                                        TripServiceHandler.getInstance().cancelTripofCust(cancelTripModel, result);
                                    }
                                } else {
                                    Toast.makeText(this, getString(R.string.please_select_reason), Toast.LENGTH_SHORT).show();
                                }
                            });
                            dont_cancel_btn.setOnClickListener(view1 -> cancel_dialog.dismiss());

                        } else {
                            // Customer-side reasons; this request goes to Tripcancelbycustomer
                            // rather than cancelTripofCust.
                            String[] items = {getString(R.string.travel_plan_is_changed), getString(R.string.fare_higher_than_expected), getString(R.string.driver_asked_to_cancel), getString(R.string.my_reason_is_not_listed)};
                            DialogPlus cancel_dialog = DialogPlus.newDialog(this)
                                    .setBackgroundColorResId(R.color.transparent)
                                    .setOnItemClickListener((dialog1, item, view1, position) -> {
                                    })
                                    .setContentHolder(new ViewHolder(R.layout.trip_cancellation_layout))
                                    .setGravity(Gravity.CENTER)
                                    .create();
                            View cancel_dialog_views = cancel_dialog.getHolderView();
                            Button cancel_trip_btn = (Button) cancel_dialog_views.findViewById(R.id.cancel_trip);
                            Button dont_cancel_btn = (Button) cancel_dialog_views.findViewById(R.id.dont_cancel);
                            list = (RecyclerView) cancel_dialog_views.findViewById(R.id.list);
                            linearLayoutManager = new LinearLayoutManager(this);
                            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                            list.setLayoutManager(linearLayoutManager);
                            cancelTripAdapter = new CancelTripAdapter(items);
                            list.setAdapter(cancelTripAdapter);
                            cancel_dialog.show();

                            cancel_trip_btn.setOnClickListener(click -> {
                                if (CancelTripAdapter.resaon_value.length() > 0) {
                                    cancel_dialog.dismiss();
                                    CancelTripModel cancelTripModel = new CancelTripModel();
                                    cancelTripModel.setPayaid(tripDetailListnew.getTriplist().get(0).getPaya_id());
                                    cancelTripModel.setCancel_reason(CancelTripAdapter.resaon_value);
                                    cancelTripModel.setPaid_amount(tripDetailListnew.getTriplist().get(0).getAmount_paid());
                                    // Tiered charge. A local rental is charged 25 when pickup is 2
                                    // hours or less away, otherwise 0. Other trips are charged 100
                                    // below 2 hours, 50 from 2 up to 4, 25 from 4 up to 8, and 0
                                    // from 8 on; for example, Hours 5 gives 25. A negative Hours
                                    // matches no branch, so no setter is called.
                                    if (tripDetailListnew.getTriplist().get(0).getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {
                                        if (Hours <= 2) {
                                            cancelTripModel.setCut_perc(25);
                                        } else
                                            cancelTripModel.setCut_perc(0);
                                    } else {
                                        if (Hours >= 0 && Hours < 2) {
                                            cancelTripModel.setCut_perc(100);
                                        } else if (Hours >= 2 && Hours < 4) {
                                            cancelTripModel.setCut_perc(50);
                                        } else if (Hours >= 4 && Hours < 8) {
                                            cancelTripModel.setCut_perc(25);
                                        } else if (Hours >= 8) {
                                            cancelTripModel.setCut_perc(0);
                                        }
                                    }
                                    TripServiceHandler.getInstance().Tripcancelbycustomer(cancelTripModel, result);
                                } else {
                                    Toast.makeText(this, getString(R.string.please_select_reason), Toast.LENGTH_SHORT).show();
                                }
                            });
                            dont_cancel_btn.setOnClickListener(view1 -> cancel_dialog.dismiss());
                        }
                    } else if (tripDetailListnew.getTriplist().get(0).getUserType().equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString()) || tripDetailListnew.getTriplist().get(0).getUserType().equals(PayaConstants.USER_TYPE.OPER_TAXIOWN.toString())) {
                        String[] items = {getString(R.string.vehicle_breakdown), getString(R.string.not_fit), getString(R.string.better_booking), getString(R.string.cancel_reason), getString(R.string.reason_listed)};
                        if (user_type.equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString()) || user_type.equals(PayaConstants.USER_TYPE.OPER_TAXIOWN.toString())) {

                            Log.v("others", "TRIP_BY_HOTL_CORP_OWNER::::CANCEL_BY_OWNER");
                            DialogPlus cancel_dialog = DialogPlus.newDialog(this)
                                    .setBackgroundColorResId(R.color.transparent)
                                    .setOnItemClickListener((dialog1, item, view1, position) -> {
                                    })
                                    .setContentHolder(new ViewHolder(R.layout.trip_cancellation_layout))
                                    .setGravity(Gravity.CENTER)
                                    .create();
                            View cancel_dialog_views = cancel_dialog.getHolderView();
                            Button cancel_trip_btn = (Button) cancel_dialog_views.findViewById(R.id.cancel_trip);
                            Button dont_cancel_btn = (Button) cancel_dialog_views.findViewById(R.id.dont_cancel);
                            list = (RecyclerView) cancel_dialog_views.findViewById(R.id.list);
                            linearLayoutManager = new LinearLayoutManager(this);
                            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                            list.setLayoutManager(linearLayoutManager);
                            cancelTripAdapter = new CancelTripAdapter(items);
                            list.setAdapter(cancelTripAdapter);
                            cancel_dialog.show();

                            cancel_trip_btn.setOnClickListener(click -> {
                                if (CancelTripAdapter.resaon_value.length() > 0) {
                                    cancel_dialog.dismiss();
                                    CancelTripPointToPoint cancel = new CancelTripPointToPoint();
                                    cancel.payaid = tripDetailListnew.getTriplist().get(0).getPaya_id();
                                    cancel.byprovider = "OWNER";
                                    TripServiceHandler.getInstance().cancelTripPtoP(cancel, result);
                                } else {
                                    Toast.makeText(this, "Please select reason", Toast.LENGTH_SHORT).show();
                                }
                            });
                            dont_cancel_btn.setOnClickListener(view1 -> cancel_dialog.dismiss());
                        }
                    }
                }
            }
        });
        // Sharing needs the vehicle and driver details from the one-shot fetches; until they
        // arrive, a tap does nothing.
        findViewById(R.id.share_btn).setOnClickListener(view -> {
            if (vehicle_detail == null || vehicle_detail.isEmpty() || provider.getProfile() == null) return;
            // A customer's text adds the download link; for other user types the text ends with
            // the thanks and the current user's name.
            if (user_type.equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                CustomIntent.intentSendText(this, "Please find trip details:- \n\nDriver's Name: " + provider.getProfile().getName() + "\nContact Number: " + provider.getMobileNumber() + "\nVehicle Number: " + vehicle_detail.get(0).getVehicleNumber() + "\nvehicle  model: " + vehicle_detail.get(0).getVehicleModel() + ".\nClick here to download the app and track your ride- " + getString(R.string.paya_down_link) + "Thank you-" + PayaApplication.getInstance().getCurrentUser().getProfile().getName());

            } else {
                CustomIntent.intentSendText(this, "Please find trip details:- \n\nDriver's Name: " + provider.getProfile().getName() + "\nContact Number: " + provider.getMobileNumber() + "\nVehicle Number: " + vehicle_detail.get(0).getVehicleNumber() + "\nvehicle  model: " + vehicle_detail.get(0).getVehicleModel() + ".\nThank you-" + PayaApplication.getInstance().getCurrentUser().getProfile().getName());
            }
        });
        // Sends the polled trip to the support screen. It reads index 0 with no size check, so a
        // poll must already have returned the trip.
        findViewById(R.id.support_btn).setOnClickListener(view -> {
            Intent i = new Intent(OngoingTripActivity.this, TripSupportActivity.class);
            i.putExtra("paya_id", tripDetailListnew.getTriplist().get(0));
            startActivity(i);
        });
        // Calls only after the driver fetch has set an id.
        findViewById(R.id.call_btn).setOnClickListener(view -> {
            if (provider.getId() != null) CustomIntent.intentCall(this, provider.getMobileNumber());
        });


    }

    /**
     * Sets tracking from a time check on the pickup. The departure and pickup time are parsed,
     * formatted again with the pattern yyyy-MM-dd'T'HH:mm:ss.SSS'Z', and passed to
     * DateTimeDiff.getStandardTimeInMin. If that returns more than 30, the button is disabled with
     * a grey icon; otherwise it is enabled with a pink one. A parse failure leaves the button as
     * it was.
     */
    final void setTrackButtonStatus() {
        String date1 = tripDetailListnew.getTriplist().get(0).getDeparture() + " " + tripDetailListnew.getTriplist().get(0).getPickup_time();

        SimpleDateFormat df = new SimpleDateFormat("d-MMM-yyyy hh:mm a", Locale.ENGLISH);

        SimpleDateFormat curTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");


        try {
            Date startTime = df.parse(date1);
            String newDateString = curTime.format(startTime);

            if (DateTimeDiff.getStandardTimeInMin(newDateString) > 30) {

                findViewById(R.id.track_trip_btn).setEnabled(false);
                ((ImageView) findViewById(R.id.track_trip)).setImageDrawable(getResources().getDrawable(R.drawable.ic_marker_grey));
            } else {
                findViewById(R.id.track_trip_btn).setEnabled(true);
                ((ImageView) findViewById(R.id.track_trip)).setImageDrawable(getResources().getDrawable(R.drawable.ic_marker_pink));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes the screen without stopping the timers here; onDestroy cancels them.
     */
    public void cancelRequest() {
        finish();
    }

    /**
     * Stops both timers before closing, so polling ends at once instead of at onDestroy, and
     * dismisses the drop-update sheet if one was built.
     */
    @Override
    public void onBackPressed() {
        if (refresh_data != null)
            refresh_data.cancel();
        if (refresh_ETA != null)
            refresh_ETA.cancel();
        if (bottom_sheet_up_pay_dialog != null)
            bottom_sheet_up_pay_dialog.dismiss();
        finish();
    }

    /**
     * Layout id given to BaseActivity; onCreate sets ongoing_trip itself with setContentView.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.request_ride;
    }

    /**
     * The Play services connection callbacks below have empty bodies.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Moves the camera, without animation, to the route's southwest and northeast corners with 10
     * px of padding. This form of newLatLngBounds needs the map view to have been laid out.
     */
    private void setCameraWithCoordinationBounds(Route route) {
        LatLng southwest = route.getBound().getSouthwestCoordination().getCoordination();
        LatLng northeast = route.getBound().getNortheastCoordination().getCoordination();
        LatLngBounds bounds = new LatLngBounds(southwest, northeast);
        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
    }

    /**
     * Lets the timer tasks make requests again and resumes the MapView.
     */
    @Override
    public void onResume() {
        isForeground = true;
        super.onResume();
        mMapView.onResume();
    }

    /**
     * The timers keep firing, but their tasks return without requests until onResume.
     */
    @Override
    public void onPause() {
        isForeground = false;
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Asks only for fine location, and only when neither fine nor coarse location is granted; the
     * toast shows alongside the system prompt.
     */
    private void checkPermission() {

        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
            Toast.makeText(getApplicationContext(), "Please give location permission", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Stores the map and turns off its toolbar, location button, traffic layer and zoom controls.
     * For a local rental that is not point_to_point, it draws the pickup marker, which onCreate
     * skipped if the map was absent. Then it builds the driver path and starts the Firebase
     * sign-in that leads to live updates.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        checkPermission();
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.setTrafficEnabled(false);

        mMap.getUiSettings().setZoomControlsEnabled(false);
        if (tripDetailList.get(0).getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString()) && !tripDetailList.get(0).getSource().equals("point_to_point")) {
            mMap.clear();
            LatLng position = new LatLng(Double.parseDouble(tripDetailList.get(0).getPlatitude()), Double.parseDouble(tripDetailList.get(0).getPlongitude()));
            userMarker = new MarkerOptions().position(position).draggable(true).icon(BitmapDescriptorFactory.fromBitmap(CommonFunction.getBitmap())).title("My Location");
            initCamera(position);
        }
        // path holds the driver's node under firebase_path.
        path = getString(R.string.firebase_path) + "/" + tripDetailList.get(0).getDriver_id();
        loginToFirebase();
    }

    /**
     * Builds a Directions web service URL. For example, origin (10.5, 20.25) becomes
     * origin=10.5,20.25&destination=…&sensor=false&mode=Driving&key=…, appended to MAPS_API_URL
     * plus directions/json?.
     */
    private String getDirectionsUrl(LatLng origin, LatLng dest) {

        // Origin of route
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;

        // Destination of route
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;

        // Key
        String key = "key=" + getResources().getString(R.string.google_directions_key);

        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&sensor=false&mode=Driving&" + key;

        // Output format
        String output = "json";

        // Building the url to the web service
        String url = PayaConstants.MAPS_API_URL + "directions/" + output + "?" + parameters;

        Log.d("Dir_url", "" + url);
        return url;
    }

    /**
     * Reads the whole response body into one string with the line breaks dropped. An error while
     * connecting or reading is logged and gives an empty string; only a failing close or
     * disconnect in finally escapes as IOException.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;


        try {

            URL url = new URL(strUrl);

            // Creating an http connection to communication with url
            urlConnection = (HttpURLConnection) url.openConnection();

            // Connecting to url
            urlConnection.connect();

            // Reading data from url
            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb = new StringBuffer();

            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();

            br.close();

        } catch (Exception e) {
            Log.d("while downloading url", e.toString());
        } finally {

            if (iStream != null)
                iStream.close();
            if (urlConnection != null)
                urlConnection.disconnect();

        }
        return data;
    }

    /**
     * Runs downloadUrl off the main thread and hands the body, or an empty string on failure, to a
     * new ParserTask.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... url) {

            String data = "";

            try {

                data = downloadUrl(url[0]);

            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ParserTask parserTask = new ParserTask();

            // Invokes the thread for parsing the JSON data
            parserTask.execute(result);

        }
    }

    /**
     * Turns the Directions JSON into routes, each a list of maps; as read in onPostExecute, entry
     * 0 holds the distance, entry 1 the duration, and later entries the lat and lng of one point.
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        // Parsing the data in non-ui thread
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
            // Stays null when the text is empty or not JSON, which onPostExecute treats as nothing
            // to show.
            List<List<HashMap<String, String>>> routes = null;

            try {
                jObject = new JSONObject(jsonData[0]);
                DirectionsJSONParser parser = new DirectionsJSONParser();

                // Starts parsing data
                routes = parser.parse(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {

            if (result == null || result.size() < 1) {
                return;
            }

            try {
                // Traversing through all the routes
                for (int i = 0; i < result.size(); i++) {

                    ArrayList<LatLng> points = new ArrayList<LatLng>();

                    // Fetching i-th route
                    List<HashMap<String, String>> path = result.get(i);

                    // Fetching all the points in i-th route
                    for (int j = 0; j < path.size(); j++) {
                        HashMap<String, String> point = path.get(j);
                        // Entries 0 and 1 carry no coordinates, so the loop moves on once their
                        // values are taken.
                        if (j == 0) {    // Get distance from the list
                            distance = point.get("distance");
                            continue;
                        } else if (j == 1) { // Get duration from the list
                            duration = point.get("duration");

                            continue;
                        }

                        double lat = Double.parseDouble(point.get("lat"));
                        double lng = Double.parseDouble(point.get("lng"));
                        LatLng position = new LatLng(lat, lng);

                        points.add(position);


                        Log.v("duration", duration + "," + distance);
                        // The ETA label is rewritten once per point with the same duration, and a
                        // route with only the two header entries never sets it. matches needs the
                        // whole text, so 1 min or 0 mins gives driver_is_here, while 10 mins fails
                        // because a space must follow the single digit.
                        if (duration.matches("[01] min.*"))
                            ((TextView) findViewById(R.id.ETA)).setText(getString(R.string.driver_is_here));
                        else
                            ((TextView) findViewById(R.id.ETA)).setText(getString(R.string.on_way) + duration);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Adds userMarker, makes it draggable and jumps the camera to location at zoom 14. userMarker
     * and mMap must both be set before this call.
     */
    private void initCamera(LatLng location) {

        checkPermission();

        CameraPosition position = CameraPosition
                .builder()
                .target(location)
                .zoom(14f).build();

        Marker mMarker = mMap.addMarker(userMarker);
        mMarker.setDraggable(true);
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
    }

 /*
 ************************************************Animate Marker****************************************
  */

    public void animateMarker(GoogleMap googleMap, final Location destination, final Marker marker) {

        // A null marker, as before the first Firebase update creates mk, skips the animation.
        if (marker != null) {
            mMap = googleMap;

            final LatLng startPosition = marker.getPosition();
            final LatLng endPosition = new LatLng(destination.getLatitude(), destination.getLongitude());
            try {
                // Stores where this step starts, not where it ends, under TRACK_LAT and
                // TRACK_LONG.
                snappyDb.put("TRACK_LAT", String.valueOf(startPosition.latitude));
                snappyDb.put("TRACK_LONG", String.valueOf(startPosition.longitude));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }

            final float startRotation = marker.getRotation();
            final LatLngInterpolator latLngInterpolator = new LatLngInterpolator.LinearFixed();
            CameraPosition cameraPosition =
                    new CameraPosition.Builder()
                            .target(endPosition)
                            .zoom(17)
                            .build();
            // The camera jumps to the end point at zoom 17 before the marker starts moving.
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));


            // Runs a fraction from 0 to 1 over 3000 ms at constant speed. Each frame places the
            // marker with LatLngInterpolator.LinearFixed and turns it from its start rotation
            // toward the update's bearing through computeRotation; an error in a frame is
            // swallowed and the animation goes on.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(3000); // duration 3 second
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(valueAnimator1 -> {
                try {
                    float v = valueAnimator1.getAnimatedFraction();
                    LatLng newPosition = latLngInterpolator.interpolate(v, startPosition, endPosition);
                    marker.setPosition(newPosition);
                    marker.setRotation(computeRotation(v, startRotation, destination.getBearing()));
                } catch (Exception ex) {
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Interpolates a heading along the shorter turn. For start 350 and end 10: end minus start is
     * -340, and (-340 + 360) % 360 = 20, which is not above 180, so the turn is +20; at fraction
     * 0.5 the result is 10 + 350 = 360, folded to 0. For start 10 and end 350, 340 is above 180,
     * so the turn is -20 and fraction 0.5 also gives 0.
     */
    private static float computeRotation(float fraction, float start, float end) {
        float normalizeEnd = end - start; // rotate start to 0
        // Adding 360 before % keeps the value positive for inputs between -360 and 360, because
        // Java's % keeps the sign of the dividend.
        float normalizedEndAbs = (normalizeEnd + 360) % 360;

        float direction = (normalizedEndAbs > 180) ? -1 : 1; // -1 = anticlockwise, 1 = clockwise
        float rotation;
        if (direction > 0) {
            rotation = normalizedEndAbs;
        } else {
            rotation = normalizedEndAbs - 360;
        }

        float result = fraction * rotation + start;
        // Folds the result back into the range 0 to below 360.
        return (result + 360) % 360;
    }

    /**
     * Signs in with an email and password taken from string resources. Only a successful sign-in
     * subscribes to driver updates; a failure is logged and the map gets no live marker.
     */
    private void loginToFirebase() {
        String email = getString(R.string.firebase_email);
        String password = getString(R.string.firebase_password);
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                subscribeToUpdates();
                Log.d("Booking_Request", "firebase auth success");
            } else {
                Log.d("Booking_Request", "firebase auth failed");
            }
        });
    }

    /**
     * Clears the map, removing the route lines and markers drawn earlier, then listens on the
     * firebase_path node; only changed children whose key is the trip's driver id move the car
     * marker.
     */
    private void subscribeToUpdates() {


        try {
            mMap.clear();
            final FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
            mMessageReference = firebaseDatabase.getReference(getString(R.string.firebase_path));

            tripLocationListener = mMessageReference.addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot snapshot, String previousChildKey) {

                }

                @Override
                public void onChildChanged(DataSnapshot snapshot, String s) {
                    String key = snapshot.getKey();
                    Log.v("DSDSDA", key);
                    // Added children are ignored, so the car first appears on the driver's first
                    // change after subscribing.
                    if (key.equals(tripDetailList.get(0).getDriver_id())) {
                        setMarker(snapshot);
                    }

                }


                @Override
                public void onChildRemoved(DataSnapshot snapshot) {

                }

                @Override
                public void onChildMoved(DataSnapshot snapshot, String previousChildKey) {

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // Failed to read value
                    Log.d("DatabaseError", "Failed to read value.", databaseError.toException());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * Builds a Location from the values passed in and animates mk toward it once the car marker
     * exists; on the first call it creates the marker instead.
     */
    public void addMarker(GoogleMap googleMap, double lat, double lng, float _bearing, float accuracy, double altitude, float bearingaccuracydegrees, float vericalaccuracymeter, Long elapsedrealtimenanos, String provider, float speed, Long time) {
        if (markerCount == 1) {

            try {
                Location location = new Location("gps");
                location.setLatitude(lat);
                location.setLongitude(lng);
                location.setBearing(_bearing);
                location.setAccuracy(accuracy);
                // The bearing-accuracy and vertical-accuracy setters exist only from API 26.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    location.setBearingAccuracyDegrees(bearingaccuracydegrees);
                    location.setVerticalAccuracyMeters(vericalaccuracymeter);
                }
                location.setElapsedRealtimeNanos(elapsedrealtimenanos);
                location.setAltitude(altitude);
                location.setProvider(provider);
                location.setSpeed(speed);
                location.setTime(time);
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                animateMarker(mMap, location, mk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (markerCount == 0) {

            try {
                // The car drawable is scaled to 80 by 80 px for the first marker, and the camera
                // jumps there at zoom 16.
                Bitmap smallMarker = Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.car_animation_icon)).getBitmap(), 80, 80, false);
                mMap = googleMap;
                LatLng latLng = new LatLng(lat, lng);
                mk = mMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0f));
                // Set only after the marker exists, so if a step above fails the next update tries
                // to create it again.
                markerCount = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Copies the driver node's fields into the shared fields and passes them to addMarker. A
     * missing key or a non-numeric value throws and the whole update is dropped. A bearing of 0 is
     * ignored, so the marker turns toward the last non-zero heading.
     */
    private void setMarker(DataSnapshot dataSnapshot) {

        try {
            String key = dataSnapshot.getKey();


            // Firebase returns a child object as a map of its keys; each value is read through
            // toString so numbers of any boxed type can be parsed.
            HashMap<String, Object> value = (HashMap<String, Object>) dataSnapshot.getValue();
            double lat = Double.parseDouble(value.get("latitude").toString());
            double lng = Double.parseDouble(value.get("longitude").toString());
            if (Float.parseFloat(value.get("bearing").toString()) != 0.0) {
                bearing = Float.parseFloat(value.get("bearing").toString());
            }
            accuracy = Float.parseFloat(value.get("accuracy").toString());
            double altitude = Double.parseDouble(value.get("altitude").toString());
            bearingaccuracydegrees = Float.parseFloat(value.get("bearingaccuracydegrees").toString());
            vericalaccuracymeter = Float.parseFloat(value.get("vericalaccuracymeter").toString());
            elapsedrealtimenanos = Long.parseLong(value.get("elapsedrealtimenanos").toString());
            net_provider = value.get("provider").toString();
            speed = Float.parseFloat(value.get("speed").toString());
            time = Long.parseLong(value.get("time").toString());

            addMarker(mMap, lat, lng, bearing, accuracy, altitude, bearingaccuracydegrees, vericalaccuracymeter, elapsedrealtimenanos, net_provider, speed, time);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Bottom sheet that confirms a drop update. It is 30 percent of the screen height, for example
     * 576 px on a 1920 px display; it is built as not cancelable, and back, next and got_it
     * dismiss it.
     */
    protected void DialogCustomViewPay() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;

        ViewHolder viewHolder = new ViewHolder(R.layout.layout_trip_details);

        bottom_sheet_up_pay_dialog = DialogPlus.newDialog(this)
                .setContentHolder(viewHolder)
                .setCancelable(false)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener((dialog, view) -> {
                    switch (view.getId()) {
                        case R.id.next:
                            dialog.dismiss();
                            break;
                    }
                })
                .setOnItemClickListener((dialog, item, view, position) -> {
                })
                .setOnDismissListener(dialog -> {

                })
                .setExpanded(true, height * 30 / 100)
                .setContentHeight(height * 30 / 100)
                .setOnCancelListener(dialog -> {
                })
                .setOnBackPressListener(dialog -> dialog.dismiss())
                .setOverlayBackgroundResource(R.color.transparent)
                .create();
        View holderview = bottom_sheet_up_pay_dialog.getHolderView();
        holderview.findViewById(R.id.got_it).setOnClickListener(u -> {
            bottom_sheet_up_pay_dialog.dismiss();
        });
        bottom_sheet_up_pay_dialog.show();
    }

    /**
     * Releases the map view, stops all timers and detaches the Firebase listener before the
     * superclass teardown.
     */
    @Override
    public void onDestroy() {
        mMapView.onDestroy();
        t.cancel();
        refresh_data.cancel();
        refresh_ETA.cancel();
        if (mMessageReference != null && tripLocationListener != null)
            mMessageReference.removeEventListener(tripLocationListener);
        super.onDestroy();
    }

    /**
     * Posts the new drop text with latitude_str and longitude_str as they stand and shows the
     * confirmation sheet on success; a failure is silent.
     */
    private void sendDropUpdate(String desc) {
        TripServiceHandler.getInstance().UpdateDropLocation(tripDetailList.get(0).getPaya_id(), desc, latitude_str, longitude_str, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject result) {
                Log.v("onSuccess", result.toString());
                DialogCustomViewPay();
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Handles the drop picker (request 22). A result with a placeId is first geocoded from its
     * desc text, keeping the first of up to two matches; if that finds nothing, the Places API is
     * asked and the update is sent from its success callback. A result without a placeId carries
     * address, lattitue and longtitue extras, which are sent as they are.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 22 && resultCode == RESULT_OK) {
            if (data.hasExtra("placeId")) {
                latitude_str = "";
                longitude_str = "";
                if (Geocoder.isPresent()) {
                    List<Address> addressList = null;
                    try {
                        // The geocoder lookup can throw IOException, for example without a
                        // network; the list then stays null and the Places fallback runs.
                        addressList = geoCoder.getFromLocationName(data.getStringExtra("desc"), 2);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (addressList != null && addressList.size() > 0) {
                        Address address = addressList.get(0);
                        latitude_str = String.valueOf(address.getLatitude());
                        longitude_str = String.valueOf(address.getLongitude());
                    }

                }
                // The Places fetch is asynchronous: on this path the drop update is sent from its
                // callback, after the label below has already been set.
                if (latitude_str.equals("") && longitude_str.equals("")) {
                    final FetchPlaceRequest request = FetchPlaceRequest.builder(data.getStringExtra("placeId"), placeFields).build();
                    placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
                        Place place = response.getPlace();
                        latitude_str = String.valueOf(place.getLatLng().latitude);
                        longitude_str = String.valueOf(place.getLatLng().longitude);
                        sendDropUpdate(data.getStringExtra("desc"));
                        String.format("%s", place.getName());
                        String.format("%s", place.getAddress());
                    }).addOnFailureListener((exception) -> {
                        if (exception instanceof ApiException) {
                            ApiException apiException = (ApiException) exception;
                            int statusCode = apiException.getStatusCode();
                        }
                    });
                }
                ((AppCompatTextView) findViewById(R.id.textView_drop_location)).setText(data.getStringExtra("desc"));

                // Sends at once only when the geocoder found coordinates; the Places path sends
                // from its own callback.
                if (!latitude_str.equals("") || !longitude_str.equals(""))
                    sendDropUpdate(data.getStringExtra("desc"));
            } else {
                ((AppCompatTextView) findViewById(R.id.textView_drop_location)).setText(data.getStringExtra("address"));
                TripServiceHandler.getInstance().UpdateDropLocation(tripDetailList.get(0).getPaya_id(), data.getStringExtra("address"), data.getStringExtra("lattitue"), data.getStringExtra("longtitue"), new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject result) {
                        Log.v("onSuccess", result.toString());
                        DialogCustomViewPay();
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });

            }
        }
    }
}
