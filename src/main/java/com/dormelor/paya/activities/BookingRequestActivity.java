/*
 * Shows a ride request while it waits for a driver, and hands the request on to other vehicles
 * when none answers. onCreate reads fee percentages and the wallet balance from SnappyDB, loads
 * the trip by the id in the intent, draws the route, and starts a one-minute progress countdown, a
 * five-minute no-response timer and a once-a-second poll. Four seconds in, DialogCustompayaSearch
 * runs once: it searches again by trip type, drops every vehicle id already in vehicle_ids, and
 * prices the trip for the first vehicle left. The price comes from onewayAutoRoute,
 * onewayDetaiUpateownercorp, outstation_update, local_trip_update, or a directions lookup through
 * DownloadTaskNew and ParserTaskNew, and is posted with Updateforcontibooking. The back button,
 * timeout and onDestroy clear the stored trip id and cancel the timers so that polling stops.
 */
package com.dormelor.paya.activities;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.view.WindowManager.LayoutParams;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.GoogleDirection;
import com.akexorcist.googledirection.constant.TransportMode;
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
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.fragments.dashboard.localrental.LocalRentalOfferTripForCustomer;
import com.dormelor.paya.fragments.dashboard.localrental.LocalRentalOfferTripForHotelCorp;
import com.dormelor.paya.fragments.dashboard.localrental.LocalRentalOfferTripForTourOp;
import com.dormelor.paya.fragments.placeapisearch.DropLocationChangeActivity;
import com.dormelor.paya.fragments.trip.tripdetail.CancelTripAdapter;
import com.dormelor.paya.fragments.trip.tripstype.VehicleListForOffer;
import com.dormelor.paya.fragments.trip.tripstype.VehicleListForOfferTourOp;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.AutoSendToAnother;
import com.dormelor.paya.models.CancelTripModel;
import com.dormelor.paya.models.CancelTripPointToPoint;
import com.dormelor.paya.models.DirectionModel;
import com.dormelor.paya.models.GetVehicleCount;
import com.dormelor.paya.models.GetVehicleCoutAccordRadius;
import com.dormelor.paya.models.Provider;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlusBuilder;
import com.dormelor.paya.utilities.ui.dialogplus.OnCancelListener;
import com.dormelor.paya.utilities.ui.dialogplus.ViewHolder;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.Convertor;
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
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class BookingRequestActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        OnMapReadyCallback, LocationListener {


    /**
     * Request code passed to ActivityCompat.requestPermissions in checkPermission when neither
     * location permission is held.
     */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 858;
    String path;
    /**
     * Filled by the getTripByPayaId callback in onCreate. Every handler reads only the first entry
     * of getTriplist(), so the cancel, share, track and support buttons, and all the forwarding
     * methods, depend on that call having returned at least one trip.
     */
    TripDetail tripDetailList = new TripDetail();
    /**
     * Progress-bar countdown built by showProgress; each call cancels and replaces it, so only one
     * progress countdown runs at a time.
     */
    CountDownTimer mCountDownTimer;
    /**
     * Five-minute no-response timer created by startTimer once the trip is loaded; its onFinish
     * switches the screen to the "request again" state.
     */
    CountDownTimer countDownTimer;
    /**
     * One-second TimerTask that counts sec_actual and opens the automatic re-search at four
     * seconds. Cancelling it also stops any later re-search, so every end state (timeout, no
     * vehicle, back, cancel) cancels it.
     */
    Timer progressTimer = new Timer();
    Timer refresh_data = new Timer();
    Timer refresh_ETA = new Timer();
    // Polls the stored PAYA_ID until a driver accepts (TripAcceptPollTask).
    Timer t = new Timer();
    /**
     * Vehicle shown in the header, filled by the vehicle_details callback; the share button
     * returns early while it is empty.
     */
    List<Vehicle> vehicle_detail = new ArrayList<>();
    /**
     * Driver profile, replaced on each driverDetail or updateETA response. The call button checks
     * getId() so that it does nothing before a driver has been loaded.
     */
    User provider = new User();
    Provider provider_id = new Provider();
    /**
     * dest is built from the driver's curr_loc list with index 1 as latitude and index 0 as
     * longitude, so the server list is in longitude-first order.
     */
    LatLng origin, dest;
    /**
     * Stops of an OUT_STATION_MULTI trip; the loop in the trip callback joins them into the drop
     * text.
     */
    List<String> destination = new ArrayList<>();
    /**
     * Kept as a field, so if the trip callback ran a second time the stop names would be appended
     * after the first set rather than replacing them.
     */
    StringBuilder stBuilder = new StringBuilder();
    /**
     * True between onResume and onPause; set here and again in onCreate before the first onResume.
     */
    boolean isForeground = false;
    LinearLayoutManager linearLayoutManager;
    /**
     * Last non-zero bearing read from Firebase. setMarker keeps the old value when a reading is 0,
     * so a stationary update does not spin the car icon back to north.
     */
    float bearing = 0;
    /*For Live Tracking*/
    float accuracy;
    float bearingaccuracydegrees;
    float vericalaccuracymeter;
    Long elapsedrealtimenanos;
    String net_provider;
    float speed;
    Long time;
    /**
     * Search parameters passed in as "model_data". The point-to-point re-search sends it again
     * with the trip's model set, and its latitude and longitude act as the pickup origin for the
     * ETA lookup.
     */
    GetVehicleCoutAccordRadius getVehicleCoutAccordRadius = new GetVehicleCoutAccordRadius();
    /**
     * tv and pb are the countdown label and progress bar that showProgress updates; both are bound
     * in onCreate before the first countdown starts.
     */
    TextView tv;
    ProgressBar pb;
    /**
     * Vehicle that received the first request. onCreate puts it into vehicle_ids so that the
     * automatic re-search never offers the trip to it again.
     */
    String first_time_vehc_id = "";
    /**
     * Result of the most recent re-search, after removing the vehicles already tried; index 0 is
     * the one chosen.
     */
    List<Vehicle> vehicleList_refresh = new ArrayList<>();
    /**
     * Ids of every vehicle that has already been sent this trip. Each re-search removes these ids
     * from its results, and each forwarding method appends the chosen id before posting, so no
     * vehicle is offered the trip twice by this screen.
     */
    List<String> vehicle_ids = new ArrayList<>();
    /**
     * Trip distance and duration in Directions text form, such as "12.5 km" and "25 mins", passed
     * in with model_data. distanceKm and durationInMinutes parse them, and the default "0" parses
     * to 0 in both.
     */
    String distance_from_drop = "0";
    String duration_from_drop = "0";
    /**
     * Kept so that onDestroy can detach the Firebase child listener added in subscribeToUpdates.
     */
    ChildEventListener driverLocationListener;
    /**
     * Percentages read from SnappyDB in onCreate; GST is CGST plus SGST, so 9 and 9 give 18. Every
     * fare method divides these by 100 after multiplying them by a fare.
     */
    Double GST, CONV_FEE, PAYA_CONV_FEE;
    /**
     * These formatters stamp the forwarded point-to-point request with the current day (day, short
     * English month, four-digit year) and a 12-hour time with an AM/PM marker.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
    /**
     * Wallet balance as stored text. The online-payment paths round it to two decimals and compare
     * it with the fare to decide what goes into amount_paid.
     */
    String wallet_bal;
    private GoogleMap mMap;
    /**
     * Role of the signed-in user. It chooses the cancellation dialog, the byprovider value for
     * point-to-point cancels, and whether the share text includes the download link.
     */
    String user_type;
    /**
     * 0 until the first driver position places the car marker; addMarker then sets it to 1, and
     * later positions animate that marker instead of adding new ones.
     */
    private int markerCount;
    /**
     * Bottom sheet shown after a drop change; kept so that back and cancel can dismiss it.
     */
    DialogPlus bottom_sheet_up_pay_dialog = null;
    /**
     * Pickup marker options, rebuilt by each route or package draw; initCamera adds whatever this
     * holds.
     */
    MarkerOptions userMarker;

    /**
     * Places client used by onActivityResult to resolve coordinates from a place id when geocoding
     * finds none.
     */
    PlacesClient placesClient;
    /**
     * Coordinates of the new drop point; reset to empty at the start of each drop-change result.
     */
    String latitude_str = "";
    String longitude_str = "";
    Double amount_paid = 0.0;
    /**
     * Passed through as your_rate when a point-to-point trip is forwarded for a non-customer user.
     */
    Double yor_rate = 0.0;


    /**
     * Fields requested from the Places API; only LAT_LNG is read from the response.
     */
    List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
    /**
     * Seconds counted by progressTimer; the task compares it with 4 to start the automatic
     * re-search.
     */
    int sec_actual = 0;
    /**
     * Cleared by DialogCustompayaSearch, so the automatic re-search happens at most once even
     * though progressTimer keeps counting afterwards.
     */
    boolean auto_booking_paya_search_popup = true;
    /**
     * One-way, local and outstation search parameters from the "getVehicle_oneway" extra; the
     * model name is overwritten with the trip's model before each search.
     */
    GetVehicleCount getVehicleCount = new GetVehicleCount();
    /**
     * Tick counter for the progress countdown; showProgress resets it to 0 for each new countdown.
     */
    int i = 0;
    CancelTripAdapter cancelTripAdapter;
    RecyclerView list;
    /**
     * Shared key-value store for settings and the stored trip id; the poll task, timers and exit
     * paths write to it.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    /**
     * Callback shared by every cancellation request. On success it stops the refresh timers and
     * closes the screen; on failure it only logs, so the user stays on the request screen.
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
    private String user_name;
    View view, mapViewBlock;
    MapView mMapView;
    Geocoder geoCoder;
    String distance = "", duration = "";
    Marker marker = null;
    /**
     * Response handler for the vehicle header. It takes the first element of the data array, so an
     * empty array would throw here.
     */
    ServerCallbackListener vehicle_details = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {

            vehicle_detail = (List<Vehicle>) CommonFunction.getListFromJSONArray(result.get("data").getAsJsonArray(), Vehicle.class);
            Glide.with(getApplicationContext())
                    .load(PayaConstants.FULL_IMAGE_URL + vehicle_detail.get(0).getImage().getImageUrl())
                    .dontAnimate()
                    .into(((CircleImageView) findViewById(R.id.vehicle_img)));
            ((TextView) findViewById(R.id.vehicle_num)).setText(vehicle_detail.get(0).getVehicleNumber().toUpperCase());
            ((TextView) findViewById(R.id.model_name)).setText(vehicle_detail.get(0).getVehicleModel());
            ((TextView) findViewById(R.id.rating)).setText("" + Permission.round(vehicle_detail.get(0).getRating(), 1));


        }

        @Override
        public void onFailure(String message) {
            Log.v("onFailure", message);
        }
    };
    /**
     * Response handler for the driver. It shows the name and, only when both the image and its URL
     * are present, the photo. It then builds a Directions URL from origin to the driver, and
     * DownloadTask and ParserTask turn that into the ETA text. Any exception, such as a missing
     * profile or location, is printed and leaves the screen as it was.
     */
    ServerCallbackListener driverDetail = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {

            try {
                provider = new Gson().fromJson(result.get("data"), User.class);
                if (provider.getProfile().getImage() != null && provider.getProfile().getImage().getImageUrl() != null)
                    Glide.with(getApplicationContext())
                            .load(PayaConstants.FULL_IMAGE_URL + provider.getProfile().getImage().getImageUrl())
                            .dontAnimate()
                            .into((CircleImageView) findViewById(R.id.driver_img));
                ((TextView) findViewById(R.id.driver_name)).setText(provider.getProfile().getName().toUpperCase());
                // curr_loc is longitude-first: get(1) is latitude and get(0) is longitude.
                dest = new LatLng(provider.getCurr_loc().get(1), provider.getCurr_loc().get(0));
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
    /**
     * Same as driverDetail but without touching the profile views; it only re-reads the driver
     * position and starts a new ETA lookup.
     */
    ServerCallbackListener updateETA = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {

            try {
                provider = new Gson().fromJson(result.get("data"), User.class);
                dest = new LatLng(provider.getCurr_loc().get(1), provider.getCurr_loc().get(0));
                Log.v("dest", "" + dest.latitude + "{{{}}}" + dest.longitude);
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

    @Override
    protected int getLayoutResource() {
        // Layout id handed to BaseActivity; onCreate below also sets the same layout directly.
        return R.layout.request_ride;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the request screen turn the display on and show above the lock screen,
        // so an incoming result is visible without unlocking.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        PayaApplication.isActivityAlreadyOpen = false;
        markerCount = 0;
        isForeground = true;
        // Used in onActivityResult to turn a chosen drop description into coordinates.
        geoCoder = new Geocoder(this, Locale.getDefault());


        Intent intent = getIntent();

        //Full screen
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        //Keep screen awake
        getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);

        // set content view
        setContentView(R.layout.request_ride);

        placesClient = Places.createClient(PayaApplication.getInstance());

        findViewById(R.id.support_btn).setEnabled(false);
        view = findViewById(R.id.framlayout);
        mapViewBlock = findViewById(R.id.realtive);
        try {
            user_type = snappyDb.get("USERTYPE");
            user_name = snappyDb.get("USER_NAME");
            wallet_bal = snappyDb.get("WALLET_BAL");
            GST = Double.valueOf(snappyDb.get("CGST")) + Double.valueOf(snappyDb.get("SGST"));
            CONV_FEE = Double.valueOf(snappyDb.get("CONV_FEE"));
            PAYA_CONV_FEE = Double.valueOf(snappyDb.get("PAYA_CONV_FEE"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        mMapView = (MapView) findViewById(R.id.map);
        // MapView needs the host to forward lifecycle calls; onCreate gets the saved state, and
        // onResume is called at once so that the map starts rendering.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();
        try {
            pb = (ProgressBar) findViewById(R.id.requestingProgressBar);
            pb.setProgressTintList(ColorStateList.valueOf(Color.GREEN));
            tv = (TextView) findViewById(R.id.time);
            // Initialises the Maps SDK so that BitmapDescriptorFactory, used for markers, is ready
            // before the first marker is built.
            MapsInitializer.initialize(getApplicationContext());
            first_time_vehc_id = intent.getStringExtra("vehicle_id");
            vehicle_ids.add(first_time_vehc_id);
            // Discount percentage as a whole number, 0 when absent; every forwarding method
            // applies it as fare * discount_amt / 100.
            discount_amt = intent.getIntExtra("discount_amt", 0);
            // Point-to-point requests carry model_data together with the trip distance and
            // duration and the optional paid amount and rate; other trip types skip this block.
            if (intent.hasExtra("model_data")) {
                getVehicleCoutAccordRadius = (GetVehicleCoutAccordRadius) intent.getSerializableExtra("model_data");
                duration_from_drop = intent.getStringExtra("duration_from_drop");
                distance_from_drop = intent.getStringExtra("distance_from_drop");
                if (intent.hasExtra("amount_paid"))
                    amount_paid = intent.getDoubleExtra("amount_paid", 0.00);
                if (intent.hasExtra("your_rate"))
                    yor_rate = intent.getDoubleExtra("your_rate", 0.00);
            }
            if (intent.hasExtra("getVehicle_oneway")) {
                getVehicleCount = (GetVehicleCount) intent.getSerializableExtra("getVehicle_oneway");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // mMap is assigned only in onMapReady, so the trip callback below may run before or after
        // it. The package branch checks for null, and the route branches draw inside try blocks.
        mMapView.getMapAsync(this);

        // Loads the trip by the id passed in the intent. Its callback fills tripDetailList, sets
        // the texts, starts the no-response timer and draws the map by trip type.
        TripServiceHandler.getInstance().getTripByPayaId(intent.getStringExtra("payaId"), new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject result) {
                tripDetailList = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonObject(), TripDetail.class);
                ((TextView) findViewById(R.id.user_name)).setText(getString(R.string.hi) + user_name);

                ((TextView) findViewById(R.id.pickUpText)).setText(tripDetailList.getTriplist().get(0).getPickup_location().getAddress());
                ((AppCompatTextView) findViewById(R.id.textView_pick_up_location)).setText(tripDetailList.getTriplist().get(0).getPickup_location().getAddress());
                // Both arms call startTimer, so the five-minute no-response timer starts for every
                // trip that loads.
                if (tripDetailList.getTriplist().get(0).getSource().equals("point_to_point")) {
                    startTimer();

                } else

                    startTimer();
                // The OTP line is shown unless the trip belongs to a hotel/corporate or
                // operator/taxi-owner account. The later branches hide it again for local-rental
                // packages and for every non-local trip type.
                if (!tripDetailList.getTriplist().get(0).getUserType().equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString()) && !tripDetailList.getTriplist().get(0).getUserType().equals(PayaConstants.USER_TYPE.OPER_TAXIOWN.toString()))
                    ((TextView) findViewById(R.id.otp)).setText(getString(R.string.otp) + tripDetailList.getTriplist().get(0).getTripotp());
                else
                    findViewById(R.id.otp).setVisibility(View.GONE);
                // Local rentals either have a fixed drop point (point_to_point), which gets a
                // driving route, or are hourly packages, which get only a pickup marker.
                if (tripDetailList.getTriplist().get(0).getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {
                    if (tripDetailList.getTriplist().get(0).getSource().equals("point_to_point")) {
                        ((TextView) findViewById(R.id.dropText)).setText(tripDetailList.getTriplist().get(0).getDrop_location().getAddress());
                        ((AppCompatTextView) findViewById(R.id.textView_drop_location)).setText(tripDetailList.getTriplist().get(0).getDrop_location().getAddress());

                        // Coordinates are stored as strings on the trip; a non-numeric value
                        // throws here and ends the callback before the route is requested.
                        LatLng pickUpLatLng = new LatLng(Double.parseDouble(tripDetailList.getTriplist().get(0).getPlatitude()), Double.parseDouble(tripDetailList.getTriplist().get(0).getPlongitude()));
                        LatLng dropLatLng = new LatLng(Double.parseDouble(tripDetailList.getTriplist().get(0).getDlatitude()), Double.parseDouble(tripDetailList.getTriplist().get(0).getDlongitude()));
                        GoogleDirection.withServerKey(getResources().getString(R.string.google_directions_key))
                                .from(pickUpLatLng)
                                .to(dropLatLng)
                                .transportMode(TransportMode.DRIVING)
                                .execute(new DirectionCallback() {
                                    @Override
                                    public void onDirectionSuccess(Direction direction, String rawBody) {
                                        // On a failed status nothing is drawn, and the map keeps
                                        // whatever it showed before.
                                        if (direction.isOK()) {
                                            try {
                                                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                                // DirectionModel is parsed only to log the number of
                                                // routes; the drawing uses the library's own
                                                // Direction object.
                                                DirectionModel directionModel = new Gson().fromJson(rawBody, DirectionModel.class);
                                                Log.v("directionModel", directionModel.getRoutes().size() + "");

                                                // The map is cleared first so that a repeated draw
                                                // does not stack markers and polylines.
                                                mMap.clear();
                                                Route route = direction.getRouteList().get(0);

                                                userMarker = new MarkerOptions()
                                                        .position(pickUpLatLng)
                                                        .draggable(true)
                                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_animation_icon))
                                                        .title("My Location");
                                                mMap.addMarker(userMarker);
                                                mMap.addMarker(new MarkerOptions().position(dropLatLng));

                                                // The request has no waypoints, so the first leg
                                                // holds the whole pickup-to-drop path.
                                                ArrayList<LatLng> directionPositionList = route.getLegList().get(0).getDirectionPoint();
                                                mMap.addPolyline(DirectionConverter.createPolyline(getApplicationContext(), directionPositionList, 5, getResources().getColor(R.color.gray3)));

                                                // Fits the camera to the route's bounding box so
                                                // that both ends are visible.
                                                setCameraWithCoordinationBounds(route);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    // A failed request is ignored, and the map keeps its previous
                                    // content.
                                    @Override
                                    public void onDirectionFailure(Throwable t) {
                                    }
                                });

                    } else {
                        // Hourly packages have no drop point, so the drop line shows the package
                        // name and no OTP is shown.
                        findViewById(R.id.otp).setVisibility(View.GONE);
                        ((TextView) findViewById(R.id.dropText)).setText(tripDetailList.getTriplist().get(0).getPackage_name());
                        if (mMap != null) {
                            mMap.clear();
                            // The local Bitmap shadows the userMarker field, which is why the next
                            // assignment qualifies the field with BookingRequestActivity.this.
                            Bitmap userMarker = CommonFunction.getBitmap();
                            LatLng latLng = new LatLng(Double.parseDouble(tripDetailList.getTriplist().get(0).
                                    getPlatitude()), Double.parseDouble(tripDetailList.getTriplist().get(0).getPlongitude()));
                            BookingRequestActivity.this.userMarker = new MarkerOptions()
                                    .position(latLng)
                                    .draggable(true)
                                    .icon(BitmapDescriptorFactory.fromBitmap(userMarker))
                                    .title("My Location");
                            // Adds the pickup marker and centres the camera on it at zoom 14.
                            initCamera(latLng);
                        }

                    }

                } else {

                    // Every non-local trip type hides the OTP.
                    findViewById(R.id.otp).setVisibility(View.GONE);
                    // The stops are written with a comma after each name, and the last comma is
                    // trimmed afterwards, so ["A", "B"] becomes "A,B,", then "A,B". With an empty
                    // list setLength(-1) throws; the catch leaves the drop text unset.
                    if (tripDetailList.getTriplist().get(0).getTrip_type().equals("OUT_STATION_MULTI")) {
                        destination = tripDetailList.getTriplist().get(0).getDestinationList();

                        try {
                            for (int i = 0; i < destination.size(); i++) {
                                stBuilder.append(destination.get(i));

                                if (i != destination.size())
                                    stBuilder.append(",");
                            }
                            stBuilder.setLength(stBuilder.length() - 1);
                            ((TextView) findViewById(R.id.dropText)).setText(stBuilder.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ((TextView) findViewById(R.id.dropText)).setText(tripDetailList.getTriplist().get(0).getDrop_location().getAddress());
                    }
                    // One-way and outstation trips draw the same pickup-to-drop route as
                    // point-to-point rentals; for multi-stop trips this uses only the trip's
                    // single drop coordinates.
                    LatLng pickUpLatLng = new LatLng(Double.parseDouble(tripDetailList.getTriplist().get(0).getPlatitude()), Double.parseDouble(tripDetailList.getTriplist().get(0).getPlongitude()));
                    LatLng dropLatLng = new LatLng(Double.parseDouble(tripDetailList.getTriplist().get(0).getDlatitude()), Double.parseDouble(tripDetailList.getTriplist().get(0).getDlongitude()));
                    GoogleDirection.withServerKey(getResources().getString(R.string.google_directions_key))
                            .from(pickUpLatLng)
                            .to(dropLatLng)
                            .transportMode(TransportMode.DRIVING)
                            .execute(new DirectionCallback() {
                                @Override
                                public void onDirectionSuccess(Direction direction, String rawBody) {
                                    if (direction.isOK()) {
                                        try {
                                            LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                            DirectionModel directionModel = new Gson().fromJson(rawBody, DirectionModel.class);
                                            Log.v("directionModel", directionModel.getRoutes().size() + "");

                                            mMap.clear();
                                            Route route = direction.getRouteList().get(0);

                                            userMarker = new MarkerOptions()
                                                    .position(pickUpLatLng)
                                                    .draggable(true)
                                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_animation_icon))
                                                    .title("My Location");
                                            mMap.addMarker(userMarker);
                                            mMap.addMarker(new MarkerOptions().position(dropLatLng));

                                            ArrayList<LatLng> directionPositionList = route.getLegList().get(0).getDirectionPoint();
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


            }

            @Override
            public void onFailure(String message) {
                Log.d("onFailure", " " + message);
            }
        });

        try {
            // Starts a one-minute progress countdown while the first vehicle is asked;
            // DialogCustompayaSearch replaces it with a five-minute countdown.
            showProgress(1);
            // Runs every second from time 0. The fifth run sees sec_actual == 4 and starts the
            // re-search on the UI thread, because it touches views. tripDetailList must be loaded
            // by then, or get(0) fails inside the runnable.
            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (sec_actual == 4) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (auto_booking_paya_search_popup)
                                    DialogCustompayaSearch(tripDetailList.getTriplist().get(0).getTrip_type());
                            }
                        });
                    }
                    sec_actual++;
                }
            }, 0, 1000);
            // The poll task gets this activity as its argument and runs every second from the
            // start.
            t.schedule(new TripAcceptPollTask(this), 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }


        findViewById(R.id.tv_edit).setOnClickListener(view -> {

            // Request code 20 is the one onActivityResult checks for a drop-location change.
            startActivityForResult(new Intent(this, DropLocationChangeActivity.class), 20);
        });
        // "Request again" and "cancel request" both end the screen through canceRequestforride;
        // neither sends anything to the server.
        findViewById(R.id.requestAgain).setOnClickListener(view -> {
            canceRequestforride();
        });
        findViewById(R.id.track_trip_btn).setOnClickListener(view -> {
            // The tracking screen receives the first trip entry under the key "paya_id".
            Intent intent1 = new Intent(BookingRequestActivity.this, LiveTrackingScreen.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("paya_id", tripDetailList.getTriplist().get(0));
            intent1.putExtras(bundle);
            startActivity(intent1);
        });
        findViewById(R.id.cancel_trip_btn).setOnClickListener(view -> {

            // Point-to-point trips are cancelled with one call and no reason dialog. byprovider is
            // "OWNER" when the signed-in user is a hotel/corporate or operator/taxi-owner account,
            // and "CUSTOMER" for anyone else.
            if (tripDetailList.getTriplist().get(0).getSource().equals("point_to_point")) {
                CancelTripPointToPoint cancelTrip = new CancelTripPointToPoint();
                cancelTrip.payaid = tripDetailList.getTriplist().get(0).getPaya_id();

                if (user_type.equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString()) || user_type.equals(PayaConstants.USER_TYPE.OPER_TAXIOWN.toString()))
                    cancelTrip.byprovider = "OWNER";
                else
                    cancelTrip.byprovider = "CUSTOMER";

                TripServiceHandler.getInstance().cancelTripPtoP(cancelTrip, result);
            } else {

                // Scheduled pickup is built from the departure date and the pickup time in the
                // same "d-MMM-yyyy hh:mm a" form. If that text does not parse, the click is
                // dropped silently.
                String strDateFormat = "d-MMM-yyyy hh:mm a";
                SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat, Locale.ENGLISH);
                Calendar c = Calendar.getInstance();
                Date date1 = c.getTime();
                Date date2;
                try {
                    date2 = sdf.parse(tripDetailList.getTriplist().get(0).getDeparture() + " " + tripDetailList.getTriplist().get(0).getPickup_time());
                } catch (ParseException e) {
                    e.printStackTrace();
                    return;
                }
                // Minute difference between pickup and now, as reported by DateTimeDiff; sec is
                // computed alongside but only min feeds the rules below.
                long min = DateTimeDiff.DateTimeDifference(date2.getTime(), date1.getTime(), DateTimeDiff.TimeDifference.MINUTE);
                long sec = DateTimeDiff.DateTimeDifference(date2.getTime(), date1.getTime(), DateTimeDiff.TimeDifference.SECOND);
                // Whole hours: 185 minutes gives 3, and 59 minutes gives 0. All
                // cancellation-charge rules below compare this hour count.
                int min_1 = (int) (min / 60);
                // Trips booked by a customer account take one of two dialogs; any other trip is
                // cancellable only by a hotel/corporate or operator account.
                if (tripDetailList.getTriplist().get(0).getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                    // A customer cancelling their own trip gets customer reasons and a percentage
                    // charge sent through Tripcancelbycustomer.
                    if (!user_type.equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString()) && !user_type.equals(PayaConstants.USER_TYPE.OPER_TAXIOWN.toString())) {
                        String[] values;

                        values = new String[]{
                                "Travel plan is changed",
                                "Fare higher than expected",
                                "Driver asked to cancle",
                                "My reason is not listed"
                        };
                        // Items are picked through CancelTripAdapter, which records the choice in
                        // its static resaon_value, so the dialog's own item listener is left
                        // empty.
                        DialogPlus dialog_pack = DialogPlus.newDialog(this)
                                .setBackgroundColorResId(R.color.transparent)
                                .setOnItemClickListener((dialog, item, view1, position) -> {

                                })
                                .setContentHolder(new ViewHolder(R.layout.trip_cancellation_layout))
                                .setGravity(Gravity.CENTER)
                                .create();


                        View dialog1 = dialog_pack.getHolderView();
                        Button cancel_trip = dialog1.findViewById(R.id.cancel_trip);
                        Button dont_cancel = dialog1.findViewById(R.id.dont_cancel);
                        list = dialog1.findViewById(R.id.list);

                        linearLayoutManager = new LinearLayoutManager(this);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        list.setLayoutManager(linearLayoutManager);

                        cancelTripAdapter = new CancelTripAdapter(values);
                        list.setAdapter(cancelTripAdapter);
                        dialog_pack.show();


                        cancel_trip.setOnClickListener(view12 -> {
                            // resaon_value is static on the adapter and is read when the cancel
                            // button is pressed; an empty value means no reason was chosen, and a
                            // toast asks for one.
                            if (CancelTripAdapter.resaon_value.length() > 0) {
                                dialog_pack.dismiss();
                                CancelTripModel cancelTripModel = new CancelTripModel();
                                cancelTripModel.setPayaid(tripDetailList.getTriplist().get(0).getPaya_id());
                                cancelTripModel.setCancel_reason(CancelTripAdapter.resaon_value);
                                cancelTripModel.setPaid_amount(tripDetailList.getTriplist().get(0).getAmount_paid());

                                // Local rentals charge 25 percent when min_1 is 2 or less, and
                                // nothing otherwise.
                                if (tripDetailList.getTriplist().get(0).getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {
                                    if (min_1 <= 2) {
                                        cancelTripModel.setCut_perc(25);
                                    } else {
                                        cancelTripModel.setCut_perc(0);
                                    }
                                } else {
                                    // Other trips: 0-1 hours gives 100, 2-3 gives 50, 4-7 gives
                                    // 25, and 8 or more gives 0. A negative min_1 matches no
                                    // branch, so cut_perc keeps the model's default. For example,
                                    // 185 minutes gives min_1 = 3, so 50 percent.
                                    if (min_1 >= 0 && min_1 < 2) {
                                        cancelTripModel.setCut_perc(100);
                                    } else if (min_1 >= 2 && min_1 < 4) {
                                        cancelTripModel.setCut_perc(50);
                                    } else if (min_1 >= 4 && min_1 < 8) {
                                        cancelTripModel.setCut_perc(25);
                                    } else if (min_1 >= 8) {
                                        cancelTripModel.setCut_perc(0);
                                    }

                                }
                                TripServiceHandler.getInstance().Tripcancelbycustomer(cancelTripModel, result);
                            } else {
                                Toast.makeText(this, "Please select reason", Toast.LENGTH_SHORT).show();
                            }
                        });
                        dont_cancel.setOnClickListener(view13 -> {
                            dialog_pack.dismiss();
                        });
                    } else {
                        // A hotel/corporate or operator user cancelling a customer-booked trip
                        // gets owner-side reasons; here cut_perc is sent as 1 or 0 rather than a
                        // percentage.
                        String[] values;

                        values = new String[]{
                                getString(R.string.vehicle_breakdown),
                                getString(R.string.not_fit),
                                getString(R.string.better_booking),
                                getString(R.string.cancel_reason), getString(R.string.reason_listed)
                        };
                        DialogPlus dialog_pack = DialogPlus.newDialog(this)
                                .setBackgroundColorResId(R.color.transparent)
                                .setOnItemClickListener((dialog, item, view1, position) -> {

                                })
                                .setContentHolder(new ViewHolder(R.layout.trip_cancellation_layout))
                                .setGravity(Gravity.CENTER)
                                .create();


                        View dialog1 = dialog_pack.getHolderView();
                        Button cancel_trip = dialog1.findViewById(R.id.cancel_trip);
                        Button dont_cancel = dialog1.findViewById(R.id.dont_cancel);
                        list = dialog1.findViewById(R.id.list);

                        linearLayoutManager = new LinearLayoutManager(this);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        list.setLayoutManager(linearLayoutManager);

                        cancelTripAdapter = new CancelTripAdapter(values);
                        list.setAdapter(cancelTripAdapter);
                        dialog_pack.show();


                        cancel_trip.setOnClickListener(view12 -> {
                            if (CancelTripAdapter.resaon_value.length() > 0) {
                                dialog_pack.dismiss();
                                // Repeats the outer customer-trip test, which already holds on
                                // this path, so the request is always built here.
                                if (tripDetailList.getTriplist().get(0).getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                                    CancelTripModel cancelTripModel = new CancelTripModel();
                                    cancelTripModel.setPayaid(tripDetailList.getTriplist().get(0).getPaya_id());
                                    cancelTripModel.setCancel_reason(CancelTripAdapter.resaon_value);
                                    cancelTripModel.setPaid_amount(tripDetailList.getTriplist().get(0).getAmount_paid());

                                    if (tripDetailList.getTriplist().get(0).getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {
                                        // Local rentals flag 1 within 2 hours; other trips flag 1
                                        // within 4 hours; otherwise 0.
                                        if (min_1 <= 2) {
                                            cancelTripModel.setCut_perc(1);
                                        } else {
                                            cancelTripModel.setCut_perc(0);
                                        }
                                    } else {
                                        if (min_1 <= 4) {
                                            cancelTripModel.setCut_perc(1);
                                        } else {
                                            cancelTripModel.setCut_perc(0);
                                        }

                                    }
                                    // Owner-side cancellations go to cancelTripofCust instead of
                                    // Tripcancelbycustomer, with the same result callback.
                                    TripServiceHandler.getInstance().cancelTripofCust(cancelTripModel, result);
                                }

                            } else {
                                Toast.makeText(this, "Please select reason", Toast.LENGTH_SHORT).show();
                            }
                        });
                        dont_cancel.setOnClickListener(view13 -> {
                            dialog_pack.dismiss();
                        });
                    }

                } else {

                    // Trips booked by a hotel/corporate or operator account can be cancelled only
                    // by a user of one of those two types; for anyone else this click does
                    // nothing.
                    if (tripDetailList.getTriplist().get(0).getUserType().equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString()) || tripDetailList.getTriplist().get(0).getUserType().equals(PayaConstants.USER_TYPE.OPER_TAXIOWN.toString())) {

                        String[] values;

                        values = new String[]{
                                getString(R.string.vehicle_breakdown),
                                getString(R.string.not_fit),
                                getString(R.string.better_booking),
                                getString(R.string.cancel_reason), getString(R.string.reason_listed)
                        };

                        if (user_type.equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString()) || user_type.equals(PayaConstants.USER_TYPE.OPER_TAXIOWN.toString())) {
                            DialogPlus dialog_pack = DialogPlus.newDialog(this)
                                    .setBackgroundColorResId(R.color.transparent)
                                    .setOnItemClickListener((dialog, item, view1, position) -> {

                                    })
                                    .setContentHolder(new ViewHolder(R.layout.trip_cancellation_layout))
                                    .setGravity(Gravity.CENTER)
                                    .create();


                            View dialog1 = dialog_pack.getHolderView();
                            Button cancel_trip = dialog1.findViewById(R.id.cancel_trip);
                            Button dont_cancel = dialog1.findViewById(R.id.dont_cancel);
                            list = dialog1.findViewById(R.id.list);

                            linearLayoutManager = new LinearLayoutManager(this);
                            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            list.setLayoutManager(linearLayoutManager);

                            cancelTripAdapter = new CancelTripAdapter(values);
                            list.setAdapter(cancelTripAdapter);
                            dialog_pack.show();


                            cancel_trip.setOnClickListener(view12 -> {
                                if (CancelTripAdapter.resaon_value.length() > 0) {
                                    dialog_pack.dismiss();
                                    // Always true here, because the outer test already required a
                                    // hotel/corporate or operator trip.
                                    if (!tripDetailList.getTriplist().get(0).getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                                        CancelTripModel cancelTripModel = new CancelTripModel();
                                        cancelTripModel.setPayaid(tripDetailList.getTriplist().get(0).getPaya_id());
                                        cancelTripModel.setCancel_reason(CancelTripAdapter.resaon_value);
                                        cancelTripModel.setPaid_amount(tripDetailList.getTriplist().get(0).getAmount_paid());

                                        if (tripDetailList.getTriplist().get(0).getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {
                                            if (min_1 <= 2) {
                                                cancelTripModel.setCut_perc(1);
                                            } else {
                                                cancelTripModel.setCut_perc(0);
                                            }
                                        } else {
                                            // Same 2-hour and 4-hour flag rule as the owner dialog
                                            // for customer trips.
                                            if (min_1 <= 4) {
                                                cancelTripModel.setCut_perc(1);
                                            } else {
                                                cancelTripModel.setCut_perc(0);
                                            }

                                        }
                                        TripServiceHandler.getInstance().cancelTripofCust(cancelTripModel, result);
                                    }

                                } else {
                                    Toast.makeText(this, "Please select reason", Toast.LENGTH_SHORT).show();
                                }
                            });
                            dont_cancel.setOnClickListener(view13 -> {
                                dialog_pack.dismiss();
                            });
                        }
                    }
                }
            }
        });
        findViewById(R.id.share_btn).setOnClickListener(view -> {
            // Nothing is shared until both the vehicle and the driver profile have loaded.
            if (vehicle_detail.isEmpty() || provider.getProfile() == null) return;
            // Customers' share text adds a line with the app download link; other users' text
            // omits it.
            if (user_type.equals(PayaConstants.USER_TYPE.CUSTOMER.toString()))
                CustomIntent.intentSendText(this, "Please find trip details:- \n\n" +
                        "Driver's Name: " + provider.getProfile().getName() + "\n" +
                        "Contact Number: " + provider.getMobileNumber() + "\n" +
                        "vehicle  Number: " + vehicle_detail.get(0).getVehicleNumber() + "\n" +
                        "vehicle  model: " + vehicle_detail.get(0).getVehicleModel() + ".\n" +
                        "Click here to download the app and track your ride- " + getString(R.string.paya_down_link) + "Thank you-" + PayaApplication.getInstance().getCurrentUser().getProfile().getName());
            else
                CustomIntent.intentSendText(this, "Please find trip details:- \n\n" +
                        "Driver's Name: " + provider.getProfile().getName() + "\n" +
                        "Contact Number: " + provider.getMobileNumber() + "\n" +
                        "vehicle  Number: " + vehicle_detail.get(0).getVehicleNumber() + "\n" +
                        "vehicle  model: " + vehicle_detail.get(0).getVehicleModel() + ".\n" +
                        "Thank you-" + PayaApplication.getInstance().getCurrentUser().getProfile().getName());
        });
        findViewById(R.id.support_btn).setOnClickListener(view -> {

            Intent intent1 = new Intent(this, TripSupportActivity.class);
            // The first trip entry is passed as a Serializable under "paya_id", the same key the
            // tracking screen uses.
            intent1.putExtra("paya_id", (Serializable) tripDetailList.getTriplist().get(0));
            startActivity(intent1);
        });
        findViewById(R.id.call_btn).setOnClickListener(view -> {
            // Dials only after a driver profile with an id has been loaded.
            if (provider.getId() != null)
                CustomIntent.intentCall(this, provider.getMobileNumber());
        });
        findViewById(R.id.cancel_request).setOnClickListener(view -> {
            canceRequestforride();
        });


    }

    /**
     * Closes the screen without clearing any state; onDestroy still runs its cleanup.
     */
    public void cancelRequest() {

        finish();
    }

    /**
     * Clears the stored trip id so the poll task stops finding it, and sets booking_request and
     * isp2p on the offer and vehicle-list screens back to their idle values. It then stops the
     * timers, closes the pay sheet and finishes without calling super, because finish() already
     * closes the screen.
     */
    @Override
    public void onBackPressed() {
        try {
            snappyDb.put("PAYA_ID", "");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        LocalRentalOfferTripForCustomer.booking_request = true;
        LocalRentalOfferTripForTourOp.booking_request = true;
        LocalRentalOfferTripForHotelCorp.booking_request = true;
        VehicleListForOfferTourOp.booking_request = true;
        VehicleListForOffer.booking_request = true;
        LocalRentalOfferTripForCustomer.isp2p = "";
        LocalRentalOfferTripForHotelCorp.isp2p = "";
        LocalRentalOfferTripForTourOp.isp2p = "";

        if (refresh_data != null)
            refresh_data.cancel();

        if (refresh_ETA != null)
            refresh_ETA.cancel();
        if (bottom_sheet_up_pay_dialog != null)
            bottom_sheet_up_pay_dialog.dismiss();
        if (progressTimer != null)
            progressTimer.cancel();
        finish();
    }

    /**
     * Fits the camera to the route's southwest and northeast corners with 10 pixels of padding.
     */
    private void setCameraWithCoordinationBounds(Route route) {
        LatLng southwest = route.getBound().getSouthwestCoordination().getCoordination();
        LatLng northeast = route.getBound().getNortheastCoordination().getCoordination();
        LatLngBounds bounds = new LatLngBounds(southwest, northeast);
        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
    }

    @Override
    public void onResume() {
        isForeground = true;

        Log.v("isForeground", "Resume");
        super.onResume();
    }

    @Override
    public void onPause() {

        isForeground = false;
        Log.v("isForeground", "Pause");

        super.onPause();
    }

    /**
     * Stops every timer, detaches the Firebase listener and clears the stored trip id, so nothing
     * keeps polling or tracking after the screen is gone. t is created with the activity, so it
     * needs no null check.
     */
    @Override
    public void onDestroy() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (progressTimer != null)
            progressTimer.cancel();
        t.cancel();
        if (driverLocationListener != null)
            FirebaseDatabase.getInstance().getReference(getString(R.string.firebase_path)).removeEventListener(driverLocationListener);
        try {
            snappyDb.put("PAYA_ID", "");
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }

        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Returns true when either location permission is granted; when both are denied, it requests
     * fine location and returns false. For example, coarse granted and fine denied gives true with
     * no prompt.
     */
    private boolean checkPermission() {
        if (ActivityCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_DENIED && ActivityCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_DENIED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);
            Toast.makeText(getApplicationContext(), "Please give location permission", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    /**
     * The map is stored for the trip callbacks and tracking code. Its toolbar, my-location button,
     * traffic and zoom controls are switched off; the permission result is not used here.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        checkPermission();

        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.setTrafficEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(false);
    }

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
     * Driver positions reach this screen through the Firebase listener in subscribeToUpdates, not
     * through this callback.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Builds a Directions request URL from two points. Origin (12.9, 77.6) and destination (13.0,
     * 77.5) give
     * "directions/json?origin=12.9,77.6&destination=13.0,77.5&sensor=false&mode=Driving&key=…"
     * appended to MAPS_API_URL. The coordinates use Double's default text form.
     */
    final String getDirectionsUrl(LatLng origin, LatLng dest) {

        // Origin of route
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;

        // Destination of route
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;


        // Travel mode
        String sensor = "mode=Driving";
        String key = "key=" + getResources().getString(R.string.google_directions_key);

        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&" + "sensor=false" + "&" + sensor + "&" + key;

        // Output format
        String output = "json";

        // Building the url to the web service
        String url = PayaConstants.MAPS_API_URL + "directions/" + output + "?" + parameters;


        return url;
    }


    /**
     * A method to download json data from url
     */
    private String downloadUrl(String strUrl) throws IOException {
        // Returns "" when the request fails, because exceptions inside the try are only logged.
        // The declared IOException can come only from closing the stream in finally.
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);

            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.connect();

            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb = new StringBuffer();

            String line = "";
            // readLine drops line breaks, which does not change the meaning of the JSON body.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();

            // Closing the reader also closes iStream; the finally block closes it again and
            // disconnects whatever happened above.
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


    // Fetches data from url passed
    private class DownloadTask extends AsyncTask<String, Void, String> {

        // Downloading data in non-ui thread
        @Override
        protected String doInBackground(String... url) {

            // For storing data from web service
            String data = "";

            // The download runs off the UI thread; any failure leaves data empty, and the parser
            // then gets "".
            try {
                // Fetching the data from web service
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        // Executes in UI thread, after the execution of
        // doInBackground()
        @Override
        protected void onPostExecute(String result) {
            // Parsing is chained as a second AsyncTask, so the ETA text appears only after both
            // have run.
            super.onPostExecute(result);

            ParserTask parserTask = new ParserTask();

            // Invokes the thread for parsing the JSON data
            parserTask.execute(result);

        }
    }


    /**
     * A class to parse the Google Directions response in JSON format
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        // Parsing the data in non-ui thread
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            // DirectionsJSONParser returns, for each route, a list whose first two maps hold the
            // route's distance and duration and whose remaining maps hold lat/lng points; the loop
            // below reads it in that order.
            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;

            try {
                // Empty or non-JSON input throws here; the catch leaves routes null, and
                // onPostExecute returns without changing the ETA.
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

            // Traversing through all the routes
            try {
                for (int i = 0; i < result.size(); i++) {
                    ArrayList<LatLng> points = new ArrayList<LatLng>();

                    // Fetching i-th route
                    List<HashMap<String, String>> path = result.get(i);

                    // Fetching all the points in i-th route
                    for (int j = 0; j < path.size(); j++) {
                        HashMap<String, String> point = path.get(j);
                        // Indexes 0 and 1 carry the route's distance and duration, not
                        // coordinates, so they are stored in the activity fields and skipped.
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
                        // The whole text must be 0 or 1 followed by " min": "1 min" and "0 mins"
                        // match and show "driver is here", while "10 mins" does not, because its
                        // second character is a digit rather than a space.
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
     * Needs mMap and userMarker to be set; the trip callback calls it only after checking mMap and
     * building userMarker.
     */
    private void initCamera(LatLng latLng) {
        checkPermission();
        CameraPosition position = CameraPosition.builder()
                .target(latLng)
                .zoom(14f)
                .build();


        // The pickup marker is added before the camera moves, and zoom 14 shows the streets around
        // it.
        mMap.addMarker(userMarker).setDraggable(true);
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
    }



    /* Start countDownTimer (5 minutes) */
    public void startTimer() {

        // 300001 ms is five minutes plus 1 ms, ticking each second; the ticks change nothing, and
        // only onFinish acts.
        countDownTimer = new CountDownTimer(300001, 1000) {
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
            }

            // After five minutes without acceptance: clear the stored trip id, stop the progress
            // counter so no re-search starts, and replace the pickup and progress views with the
            // "request again" button and the no-response title.
            public void onFinish() {
                if (countDownTimer != null)
                    countDownTimer.cancel();
                try {
                    snappyDb.put("PAYA_ID", "");
                    if (progressTimer != null)
                        progressTimer.cancel();
                    findViewById(R.id.pick_drop_layout).setVisibility(View.GONE);
                    findViewById(R.id.ll_progress).setVisibility(View.GONE);
                    findViewById(R.id.requestAgain).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.title)).setText(getString(R.string.driver_is_not_responding1));
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Moves the driver's car marker to a new fix. It records the old position in SnappyDB as
     * TRACK_LAT and TRACK_LONG, jumps the camera to the new point at zoom 17, then slides the
     * marker there over 3 seconds on a linear curve while turning it toward the fix's bearing. A
     * null marker does nothing.
     */
    public void animateMarker(GoogleMap mMap, final Location destination, final Marker marker) {
        if (marker != null) {

            this.mMap = mMap;
            final LatLng startPosition = marker.getPosition();
            final LatLng endPosition = new LatLng(destination.getLatitude(), destination.getLongitude());

            try {
                // Stores the position the marker is leaving, not the new fix, as text.
                snappyDb.put("TRACK_LAT", String.valueOf(startPosition.latitude));
                snappyDb.put("TRACK_LONG", String.valueOf(startPosition.longitude));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }

            final float startRotation = marker.getRotation();

            CameraPosition newCameraPosition = new CameraPosition.Builder()
                    .target(endPosition)
                    .zoom(17f)
                    .build();

            this.mMap.moveCamera(CameraUpdateFactory.newCameraPosition(newCameraPosition));

            final LatLngInterpolator latLngInterpolator = new LatLngInterpolator.LinearFixed();
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(3000);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    try {
                        float v = valueAnimator.getAnimatedFraction();
                        LatLng newPosition = latLngInterpolator.interpolate(v, startPosition, endPosition);
                        marker.setPosition(newPosition);
                        // computeRotation turns through the smaller angle, so a turn from 350 to
                        // 10 degrees goes clockwise through 0 rather than back through 180.
                        marker.setRotation(computeRotation(v, startRotation, destination.getBearing()));
                    } catch (Exception ex) {
                        // Animation failures are ignored
                    }
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Signs in to Firebase with an account from string resources, and only after success attaches
     * the location listener; a failed sign-in is logged and tracking never starts.
     */
    final void loginToFirebase() {

        String email = getString(R.string.firebase_email);
        String password = getString(R.string.firebase_password);

        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    subscribeToUpdates();
                    Log.d("Booking_Request", "firebase auth success");
                } else {
                    Log.d("Booking_Request", "firebase auth failed");
                }
            }
        });
    }

    /**
     * Clears the map and listens to every child under the Firebase location path. Only changes
     * whose key equals the trip's driver id are drawn, so the car appears after that driver's
     * first update rather than on the initial load. Setup errors are swallowed.
     */
    private void subscribeToUpdates() {

        try {
            mMap.clear();
            FirebaseDatabase reference = FirebaseDatabase.getInstance();

            // The returned listener is kept so that onDestroy can remove it from the same path.
            driverLocationListener = reference.getReference(getString(R.string.firebase_path)).addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

                }

                @Override
                public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                    String key1 = dataSnapshot.getKey();
                    Log.v("DSDSDA", key1);
                    if (key1.equals(tripDetailList.getTriplist().get(0).getDriver_id())) {
                        setMarker(dataSnapshot);
                    }
                }

                @Override
                public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

                }

                @Override
                public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // Failed to read value
                    Log.v("DatabaseError", "Failed to read value.", databaseError.toException());
                }
            });
        } catch (Exception ignore) {
        }

    }

    /**
     * Copies one driver snapshot into the tracking fields and forwards it to addMarker. Each value
     * is read through toString then parsed, so both numeric and string values in the database
     * work. A missing key throws, and the catch drops that update.
     */
    private void setMarker(DataSnapshot dataSnapshot) {

        try {
            String key = dataSnapshot.getKey();
            HashMap value = (HashMap) dataSnapshot.getValue();
            double latitude = Double.parseDouble(value.get("latitude").toString());
            double longitude = Double.parseDouble(value.get("longitude").toString());
            // A bearing of 0 is treated as "no heading", and the previous bearing is kept.
            if (Float.parseFloat(value.get("bearing").toString()) != 0)
                bearing = Float.parseFloat(value.get("bearing").toString());

            accuracy = Float.parseFloat(value.get("accuracy").toString());
            double altitude = Double.parseDouble(value.get("altitude").toString());
            bearingaccuracydegrees = Float.parseFloat(value.get("bearingaccuracydegrees").toString());
            vericalaccuracymeter = Float.parseFloat(value.get("vericalaccuracymeter").toString());
            elapsedrealtimenanos = Long.parseLong(value.get("elapsedrealtimenanos").toString());
            net_provider = value.get("provider").toString();
            speed = Float.parseFloat(value.get("speed").toString());
            time = Long.parseLong(value.get("time").toString());
            addMarker(mMap, latitude, longitude, bearing, accuracy, altitude, bearingaccuracydegrees, vericalaccuracymeter, elapsedrealtimenanos, net_provider, speed, time);
        } catch (Exception ignore) {

        }

    }

    /**
     * Two-state marker handling keyed on markerCount. At 0 it adds an 80x80 car icon at the
     * driver, zooms to 16 and moves to state 1. At 1 it packs all the values into a Location and
     * animates the existing marker there. vectorX is the bearing.
     */
    public void addMarker(GoogleMap googleMap, double lat, double lng, float vectorX, float accuracy, double altitude, float bearingaccuracydegrees, float vericalaccuracymeter, Long elapsedrealtimenanos, String provider, float speed, Long time) {
        if (markerCount == 1) {
            try {

                Location location = new Location("gps");
                location.setLatitude(lat);
                location.setLongitude(lng);
                location.setBearing(vectorX);
                location.setAccuracy(accuracy);
                // Bearing and vertical accuracy setters exist only from API 26 (Android O), so
                // older devices keep only the other fields.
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
                animateMarker(mMap, location, marker);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (markerCount == 0) {
            try {

                BitmapDrawable bitmapDrawable1 = (BitmapDrawable) getResources().getDrawable(R.drawable.car_animation_icon);
                Bitmap bitmap1 = bitmapDrawable1.getBitmap();
                // The car drawable is scaled to 80x80 pixels without filtering, so the marker has
                // the same pixel size on every screen density.
                Bitmap markerImage1 = Bitmap.createScaledBitmap(bitmap1, 80, 80, false);


                this.mMap = googleMap;
                final LatLng driver = new LatLng(lat, lng);
                marker = this.mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(lat, lng))
                        .icon(BitmapDescriptorFactory.fromBitmap(markerImage1)));


                this.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(driver, 16f));
                markerCount = 1;

                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Forwards a one-way trip to the chosen vehicle. Customer trips are priced here with GST,
     * convenience fee and discount; every other user type is priced by onewayDetaiUpateownercorp
     * with the parsed distance. The model always carries a fresh OTP, the driver, the vehicle and
     * the trip id.
     */
    public void onewayAutoRoute(Vehicle vehicle) {

        AutoSendToAnother autoSendToAnother = new AutoSendToAnother();
        autoSendToAnother.setTripotp(PayaApplication.getRandomOtp());
        autoSendToAnother.setVehicle_model(vehicle.getVehicleModel());
        autoSendToAnother.setDriver_id(vehicle.getGetUserD().get(0).getId());
        autoSendToAnother.setVehicle_id(vehicle.get_id());
        autoSendToAnother.setPaya_id(tripDetailList.getTriplist().get(0).getPaya_id());
        autoSendToAnother.setDiscout_per(discount_amt);
        autoSendToAnother.setT_type(PayaConstants.TRIP_TYPE.ONE_WAY_TRIP.toString());
        autoSendToAnother.setSource(vehicle.get_id());
        autoSendToAnother.setVech_owner_id(vehicle.getOwnerId());

        Double total_amount = 0.00;
        Integer distnce_km = 0;
        try {
            // "250 km" becomes "250" and parses directly. "250.7 km" fails Integer.valueOf, and
            // the regex then finds 250.7 and truncates it to 250. If several numbers appear, the
            // last one found wins.
            distnce_km = Integer.valueOf(tripDetailList.getTriplist().get(0).getDistance_km().replace(" ", "").replace("km", ""));
        } catch (Exception e) {
            Pattern p = Pattern.compile("(\\d+(?:\\.\\d+)?)");
            Matcher m = p.matcher(tripDetailList.getTriplist().get(0).getDistance_km().replace(" ", "").replace("km", ""));

            while (m.find()) {
                double d = Double.parseDouble(m.group(1));
                System.out.println("getDistance_km " + m.group(1) + "{" + (int) d);
                distnce_km = (int) d;
            }
        }

        if (tripDetailList.getTriplist().get(0).getUserType().equals("CUSTOMER")) {
            // Uses the first rate row whose from and to cities are contained in the trip's city
            // names, then stops. With no match, the vehicle is still sent with only the header
            // fields and a total of 0.
            for (int i = 0; i < vehicle.getCities_rate().size(); i++) {
                if (tripDetailList.getTriplist().get(0).getFrom_city().contains(vehicle.getCities_rate().get(i).getFrom_city()) && tripDetailList.getTriplist().get(0).getTo_city().contains(vehicle.getCities_rate().get(i).getTo_city())) {
                    Double your_rate = vehicle.getCities_rate().get(i).getRate();
                    Integer upto = Integer.valueOf(vehicle.getCities_rate().get(i).getUpto());

                    if (tripDetailList.getTriplist().get(0).getPayment_source().equals("Cash")) {
                        // Trips at or beyond the row's included distance pay the base fare plus
                        // the extra kilometres. Shorter trips pay the base fare and are billed at
                        // the included distance.
                        if (distnce_km >= upto) {

                            Double base_rate = vehicle.getCities_rate().get(i).getTotal_fare();

                            // The extra fare uses the exact decimal distance, while rem_km uses
                            // the truncated integer. For example, total_fare 2000, upto 200,
                            // extra_km 10 and "250 km" give 500 extra, 2500 fare and rem_km 50.
                            Double rem_km_fare = ((Double.valueOf(tripDetailList.getTriplist().get(0).getDistance_km().replace(" ", "").replace("km", ""))) - Double.valueOf(vehicle.getCities_rate().get(i).getUpto())) * vehicle.getCities_rate().get(i).getExtra_km();
                            Double total_fare_with_km_fare = base_rate + rem_km_fare;

                            int remaining_km = distnce_km - Integer.parseInt(vehicle.getCities_rate().get(i).getUpto());
                            // Customer cash charges: CONV_FEE percent is the platform fee and
                            // PAYA_CONV_FEE percent is the owner's share, both of fare plus extra.
                            // With 5, 2 and GST 18 on 2500, that is 125, 50 and 450.
                            Double paya_conv_fees = (base_rate + rem_km_fare) * CONV_FEE / 100;
                            Double owner_conv_fees = (base_rate + rem_km_fare) * PAYA_CONV_FEE / 100;
                            Double total_gst = (base_rate + rem_km_fare) * GST / 100;

                            autoSendToAnother.setPer_km_rate(vehicle.getCities_rate().get(i).getExtra_km() + "");
                            autoSendToAnother.setVehc_rate(your_rate);
                            autoSendToAnother.setBase_rate(base_rate);
                            autoSendToAnother.setRem_km(remaining_km);
                            autoSendToAnother.setFare_rem_km(rem_km_fare);
                            autoSendToAnother.setPaya_conv_fees(paya_conv_fees);
                            autoSendToAnother.setTotal_gst(total_gst);
                            autoSendToAnother.setPaya_cgst(total_gst / 2);
                            autoSendToAnother.setPaya_sgst(total_gst / 2);
                            autoSendToAnother.setConv_vonwer(owner_conv_fees);
                            autoSendToAnother.setTrip_fare(base_rate + rem_km_fare);
                            DecimalFormat decimalFormat = new DecimalFormat("0.00");
                            // Package is GST plus fare plus platform fee: 450 + 2500 + 125 =
                            // "3075.00". The total is the same sum rounded to a whole number; the
                            // owner's share is not added.
                            autoSendToAnother.setPackage_rate(decimalFormat.format((total_gst + total_fare_with_km_fare + paya_conv_fees)));
                            total_amount = (double) Math.round(total_gst + total_fare_with_km_fare + paya_conv_fees);

                        } else {
                            Double base_rate = vehicle.getCities_rate().get(i).getTotal_fare();
                            // Below the included distance, the trip is recorded at the row's upto
                            // distance, such as "200 km", since that is what the base fare covers.
                            autoSendToAnother.setDistance_km(vehicle.getCities_rate().get(i).getUpto() + " km");
                            Double rem_km_fare = 0.00;
                            Double paya_conv_fees = (base_rate + rem_km_fare) * CONV_FEE / 100;
                            Double owner_conv_fees = (base_rate + rem_km_fare) * PAYA_CONV_FEE / 100;
                            Double total_gst = (base_rate + rem_km_fare) * GST / 100;

                            autoSendToAnother.setPer_km_rate(vehicle.getCities_rate().get(i).getExtra_km() + "");
                            autoSendToAnother.setVehc_rate(your_rate);
                            autoSendToAnother.setBase_rate(base_rate);
                            autoSendToAnother.setFare_rem_km(rem_km_fare);
                            autoSendToAnother.setTotal_gst(total_gst);
                            autoSendToAnother.setPaya_cgst(total_gst / 2);
                            autoSendToAnother.setPaya_sgst(total_gst / 2);
                            autoSendToAnother.setConv_vonwer(owner_conv_fees);
                            autoSendToAnother.setRem_km(0);
                            autoSendToAnother.setPaya_conv_fees(paya_conv_fees);
                            autoSendToAnother.setTrip_fare(base_rate + rem_km_fare);
                            DecimalFormat decimalFormat = new DecimalFormat("0.00");
                            autoSendToAnother.setPackage_rate(decimalFormat.format((total_gst + base_rate + paya_conv_fees)));
                            total_amount = (double) Math.round(base_rate + total_gst + paya_conv_fees);
                        }
                    } else {
                        if (distnce_km >= upto) {
                            Double base_rate = vehicle.getCities_rate().get(i).getTotal_fare();
                            double base_fare = base_rate;
                            Double rem_km_fare = ((Double.valueOf(tripDetailList.getTriplist().get(0).getDistance_km().replace(" ", "").replace("km", ""))) - Double.valueOf(vehicle.getCities_rate().get(i).getUpto())) * vehicle.getCities_rate().get(i).getExtra_km();
                            // The online discount is a percentage of fare plus extra. Fees and GST
                            // are still taken on the undiscounted fare, and the discount is
                            // subtracted at the end. At 10 percent of 2500, the package drops from
                            // 3075 to 2825.
                            autoSendToAnother.setDiscout_amt((base_rate + rem_km_fare) * discount_amt / 100);
                            Double discount_amt1 = (base_rate + rem_km_fare) * discount_amt / 100;
                            Double total_fare_with_km_fare = base_rate + rem_km_fare;
                            autoSendToAnother.setDiscout_per(discount_amt);
                            int remaining_km = distnce_km - Integer.parseInt(vehicle.getCities_rate().get(i).getUpto());
                            Double paya_conv_fees = (base_fare + rem_km_fare) * CONV_FEE / 100;
                            Double owner_conv_fees = (base_fare + rem_km_fare) * PAYA_CONV_FEE / 100;
                            Double total_gst = (base_fare + rem_km_fare) * GST / 100;

                            autoSendToAnother.setPer_km_rate(vehicle.getCities_rate().get(i).getExtra_km() + "");
                            autoSendToAnother.setVehc_rate(your_rate);
                            autoSendToAnother.setBase_rate(base_fare);
                            autoSendToAnother.setFare_rem_km(rem_km_fare);
                            autoSendToAnother.setPaya_conv_fees(paya_conv_fees);
                            autoSendToAnother.setTotal_gst(total_gst);
                            autoSendToAnother.setPaya_cgst(total_gst / 2);
                            autoSendToAnother.setPaya_sgst(total_gst / 2);
                            autoSendToAnother.setConv_vonwer(owner_conv_fees);
                            autoSendToAnother.setRem_km(remaining_km);
                            autoSendToAnother.setTrip_fare(base_rate + rem_km_fare);
                            DecimalFormat decimalFormat = new DecimalFormat("0.00");
                            autoSendToAnother.setPackage_rate(decimalFormat.format((total_gst + total_fare_with_km_fare + paya_conv_fees - discount_amt1)));
                            total_amount = (double) Math.round(total_gst + total_fare_with_km_fare + paya_conv_fees - discount_amt1);

                        } else {
                            Double base_rate = vehicle.getCities_rate().get(i).getTotal_fare();

                            Double rem_km_fare = 0.00;

                            autoSendToAnother.setDistance_km(vehicle.getCities_rate().get(i).getUpto() + " km");
                            autoSendToAnother.setDiscout_amt(base_rate * discount_amt / 100);
                            Double discount_amt1_1 = base_rate * discount_amt / 100;
                            autoSendToAnother.setDiscout_per(discount_amt);
                            Double paya_conv_fees = (base_rate + rem_km_fare) * CONV_FEE / 100;
                            Double owner_conv_fees = (base_rate + rem_km_fare) * PAYA_CONV_FEE / 100;
                            Double total_gst = (base_rate + rem_km_fare) * GST / 100;

                            autoSendToAnother.setPer_km_rate(vehicle.getCities_rate().get(i).getExtra_km() + "");
                            autoSendToAnother.setVehc_rate(your_rate);
                            autoSendToAnother.setBase_rate(base_rate);
                            autoSendToAnother.setFare_rem_km(rem_km_fare);
                            autoSendToAnother.setTotal_gst(total_gst);
                            autoSendToAnother.setPaya_cgst(total_gst / 2);
                            autoSendToAnother.setPaya_sgst(total_gst / 2);
                            autoSendToAnother.setConv_vonwer(owner_conv_fees);
                            autoSendToAnother.setRem_km(0);
                            autoSendToAnother.setTrip_fare(base_rate + rem_km_fare);
                            autoSendToAnother.setPaya_conv_fees(paya_conv_fees);
                            DecimalFormat decimalFormat = new DecimalFormat("0.00");
                            autoSendToAnother.setPackage_rate(decimalFormat.format((total_gst + base_rate + paya_conv_fees - discount_amt1_1)));
                            total_amount = (double) Math.round(total_gst + base_rate + paya_conv_fees - discount_amt1_1);
                        }

                    }
                    break;
                }
            }

            // Online trips record the full total as paid only when the wallet, rounded to two
            // decimals, covers it; otherwise 0.00. For example, a wallet of 3000 against 3075
            // gives 0.00. Cash trips leave amount_paid unset.
            if (!tripDetailList.getTriplist().get(0).getPayment_source().equals("Cash")) {
                /*Online check and update amount*/
                autoSendToAnother.setAmount_paid(Double.valueOf(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(wallet_bal)))) < total_amount ? 0.00 : total_amount);
            }
            // The id is recorded before the request, so even a failed post keeps this vehicle out
            // of later searches.
            vehicle_ids.add(vehicle.get_id());
            TripServiceHandler.getInstance().Updateforcontibooking(autoSendToAnother, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject result) {
                    Log.v("Updateforcontibooking", result.toString());
                }

                @Override
                public void onFailure(String message) {
                    Log.d("onFailure", " " + message);
                }
            });
        } else {
            onewayDetaiUpateownercorp(vehicle, distnce_km);
        }
    }

    /**
     * Prices a one-way trip for non-customer accounts: no GST, trip_fare 0, and only the
     * PAYA_CONV_FEE percentage as the fee. Cash trips also send the trip's commission, and online
     * trips apply the discount.
     */
    public void onewayDetaiUpateownercorp(Vehicle vehicle, Integer distnce_km) {
        AutoSendToAnother autoSendToAnother = new AutoSendToAnother();
        autoSendToAnother.setTripotp(PayaApplication.getRandomOtp());
        autoSendToAnother.setVehicle_model(vehicle.getVehicleModel());
        autoSendToAnother.setDriver_id(vehicle.getGetUserD().get(0).getId());
        autoSendToAnother.setVehicle_id(vehicle.get_id());
        autoSendToAnother.setPaya_id(tripDetailList.getTriplist().get(0).getPaya_id());
        autoSendToAnother.setDiscout_per(discount_amt);
        autoSendToAnother.setT_type(PayaConstants.TRIP_TYPE.ONE_WAY_TRIP.toString());
        autoSendToAnother.setSource(vehicle.get_id());
        autoSendToAnother.setVech_owner_id(vehicle.getOwnerId());

        Double total_amount = 0.00;
        Double com_per = 0.00;
        for (int i = 0; i < vehicle.getCities_rate().size(); i++) {
            if (tripDetailList.getTriplist().get(0).getFrom_city().contains(vehicle.getCities_rate().get(i).getFrom_city()) && tripDetailList.getTriplist().get(0).getTo_city().contains(vehicle.getCities_rate().get(i).getTo_city())) {
                Double your_rate = vehicle.getCities_rate().get(i).getRate();
                Integer upto = Integer.valueOf(vehicle.getCities_rate().get(i).getUpto());

                if (tripDetailList.getTriplist().get(0).getPayment_source().equals("Cash")) {
                    Double commision = tripDetailList.getTriplist().get(0).getCommission();
                    if (distnce_km >= upto) {

                        Double base_rate = vehicle.getCities_rate().get(i).getTotal_fare();

                        Double rem_km_fare = ((Double.valueOf(tripDetailList.getTriplist().get(0).getDistance_km().replace(" ", "").replace("km", ""))) - Double.valueOf(vehicle.getCities_rate().get(i).getUpto())) * vehicle.getCities_rate().get(i).getExtra_km();
                        Double total_fare_with_km_fare = base_rate + rem_km_fare;

                        int remaining_km = distnce_km - Integer.parseInt(vehicle.getCities_rate().get(i).getUpto());
                        // With 2000 base, 500 extra and PAYA_CONV_FEE 2, the fee is 50, and the
                        // package and total are 2550.
                        Double paya_conv_fees = (base_rate + rem_km_fare) * PAYA_CONV_FEE / 100;

                        autoSendToAnother.setPer_km_rate(vehicle.getCities_rate().get(i).getExtra_km() + "");
                        autoSendToAnother.setVehc_rate(your_rate);
                        autoSendToAnother.setBase_rate(base_rate);
                        autoSendToAnother.setRem_km(remaining_km);
                        autoSendToAnother.setFare_rem_km(rem_km_fare);
                        autoSendToAnother.setPaya_conv_fees(paya_conv_fees);
                        autoSendToAnother.setTotal_gst(0.00);
                        autoSendToAnother.setPaya_cgst(0.00);
                        autoSendToAnother.setPaya_sgst(0.00);
                        autoSendToAnother.setConv_vonwer(0.00);
                        autoSendToAnother.setTrip_fare(0.00);
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        double total_cash = Double.valueOf(decimalFormat.format(base_rate + paya_conv_fees + rem_km_fare));
                        // Commission as a percentage of the cash total. A commission of 250 on
                        // 2550 gives 9.80. Below the included distance this step is skipped, so
                        // com_per stays 0.00 while the commission itself is still sent.
                        com_per = Double.valueOf(decimalFormat.format(((commision / total_cash) * 100)));
                        autoSendToAnother.setPackage_rate(decimalFormat.format((total_fare_with_km_fare + paya_conv_fees)));
                        total_amount = (double) Math.round(total_fare_with_km_fare + paya_conv_fees);

                    } else {
                        Double base_rate = vehicle.getCities_rate().get(i).getTotal_fare();
                        Double paya_conv_fees = (base_rate) * PAYA_CONV_FEE / 100;

                        autoSendToAnother.setDistance_km(vehicle.getCities_rate().get(i).getUpto() + " km");

                        Double rem_km_fare = 0.00;

                        autoSendToAnother.setPer_km_rate(vehicle.getCities_rate().get(i).getExtra_km() + "");
                        autoSendToAnother.setVehc_rate(your_rate);
                        autoSendToAnother.setBase_rate(base_rate);
                        autoSendToAnother.setFare_rem_km(rem_km_fare);
                        autoSendToAnother.setTotal_gst(0.00);
                        autoSendToAnother.setPaya_cgst(0.00);
                        autoSendToAnother.setPaya_sgst(0.00);
                        autoSendToAnother.setConv_vonwer(0.00);
                        autoSendToAnother.setRem_km(0);
                        autoSendToAnother.setPaya_conv_fees(paya_conv_fees);
                        autoSendToAnother.setTrip_fare(0.00);
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        autoSendToAnother.setPackage_rate(decimalFormat.format((base_rate + paya_conv_fees)));
                        total_amount = (double) Math.round(base_rate + paya_conv_fees);
                    }
                    autoSendToAnother.setCommission(commision);
                    autoSendToAnother.setCom_per(com_per);
                } else {
                    if (distnce_km >= upto) {
                        Double base_rate = vehicle.getCities_rate().get(i).getTotal_fare();

                        Double rem_km_fare = ((Double.valueOf(tripDetailList.getTriplist().get(0).getDistance_km().replace(" ", "").replace("km", ""))) - Double.valueOf(vehicle.getCities_rate().get(i).getUpto())) * vehicle.getCities_rate().get(i).getExtra_km();
                        Double total_fare_with_km_fare = base_rate + rem_km_fare;

                        autoSendToAnother.setDiscout_amt((base_rate + rem_km_fare) * discount_amt / 100);
                        Double discout_amt = (base_rate + rem_km_fare) * discount_amt / 100;

                        int remaining_km = distnce_km - Integer.parseInt(vehicle.getCities_rate().get(i).getUpto());
                        Double paya_conv_fees = (base_rate + rem_km_fare) * PAYA_CONV_FEE / 100;

                        autoSendToAnother.setPer_km_rate(vehicle.getCities_rate().get(i).getExtra_km() + "");
                        autoSendToAnother.setVehc_rate(your_rate);
                        autoSendToAnother.setBase_rate(base_rate);
                        autoSendToAnother.setFare_rem_km(rem_km_fare);
                        autoSendToAnother.setPaya_conv_fees(paya_conv_fees);
                        autoSendToAnother.setTotal_gst(0.00);
                        autoSendToAnother.setPaya_cgst(0.00);
                        autoSendToAnother.setPaya_sgst(0.00);
                        autoSendToAnother.setConv_vonwer(0.00);
                        autoSendToAnother.setRem_km(remaining_km);
                        autoSendToAnother.setTrip_fare(0.00);
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        autoSendToAnother.setPackage_rate(decimalFormat.format((total_fare_with_km_fare + paya_conv_fees - discout_amt)));
                        total_amount = (double) Math.round(total_fare_with_km_fare + paya_conv_fees - discout_amt);

                    } else {
                        Double base_rate = vehicle.getCities_rate().get(i).getTotal_fare();

                        Double rem_km_fare = 0.00;

                        autoSendToAnother.setDistance_km(vehicle.getCities_rate().get(i).getUpto() + " km");

                        autoSendToAnother.setDiscout_amt(base_rate * discount_amt / 100);
                        Double discout_amt = base_rate * discount_amt / 100;

                        Double total_fare_with_km_fare = base_rate + rem_km_fare;
                        Double paya_conv_fees = (base_rate + rem_km_fare) * PAYA_CONV_FEE / 100;

                        autoSendToAnother.setPer_km_rate(vehicle.getCities_rate().get(i).getExtra_km() + "");
                        autoSendToAnother.setVehc_rate(your_rate);
                        autoSendToAnother.setBase_rate(base_rate);
                        autoSendToAnother.setFare_rem_km(rem_km_fare);
                        autoSendToAnother.setPaya_conv_fees(paya_conv_fees);
                        autoSendToAnother.setTotal_gst(0.00);
                        autoSendToAnother.setPaya_cgst(0.00);
                        autoSendToAnother.setPaya_sgst(0.00);
                        autoSendToAnother.setConv_vonwer(0.00);
                        autoSendToAnother.setRem_km(0);
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        autoSendToAnother.setPackage_rate(decimalFormat.format((total_fare_with_km_fare + paya_conv_fees - discout_amt)));
                        autoSendToAnother.setTrip_fare(0.00);
                        total_amount = (double) Math.round(total_fare_with_km_fare + paya_conv_fees - discout_amt);
                    }
                    // Online trips for these accounts carry no commission.
                    autoSendToAnother.setCommission(0.00);
                    autoSendToAnother.setCom_per(0.00);
                }
                break;
            }
        }
        // The same wallet test as the customer path; with no matching rate row, total_amount is 0
        // and any non-negative wallet passes, recording 0.00.
        if (!tripDetailList.getTriplist().get(0).getPayment_source().equals("Cash")) {
            /*Online check and update amount*/
            autoSendToAnother.setAmount_paid(Double.valueOf(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(wallet_bal)))) < total_amount ? 0.00 : total_amount);

        }
        vehicle_ids.add(vehicle.get_id());
        TripServiceHandler.getInstance().Updateforcontibooking(autoSendToAnother, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject result) {
                Log.v("Updateforcontibooking", result.toString());
            }

            @Override
            public void onFailure(String message) {
                Log.d("onFailure", " " + message);
            }
        });
    }

    /**
     * Prices a round or multi-stop outstation trip. day_count is the day difference DateTimeDiff
     * reports between return and departure, and day_diff adds 1 to count both end days. The
     * minimum distance is min_km_per per day, and the night allowance is charged for day_count
     * nights. Everything after the date parsing runs in one try, so a failure still sends the
     * partly filled model.
     */
    public void outstation_update(Vehicle vehicle) {
        Integer distnce_km = 0;
        try {
            distnce_km = Integer.valueOf(tripDetailList.getTriplist().get(0).getDistance_km().replace(" ", "").replace("km", ""));
        } catch (Exception e) {
            Pattern p = Pattern.compile("(\\d+(?:\\.\\d+)?)");
            Matcher m = p.matcher(tripDetailList.getTriplist().get(0).getDistance_km().replace(" ", "").replace("km", ""));

            while (m.find()) {
                double d = Double.parseDouble(m.group(1));
                System.out.println("getDistance_km " + m.group(1) + "{" + (int) d);
                distnce_km = (int) d;
            }
        }
        AutoSendToAnother autoSendToAnother = new AutoSendToAnother();
        autoSendToAnother.setTripotp(PayaApplication.getRandomOtp());
        autoSendToAnother.setVehicle_model(vehicle.getVehicleModel());
        autoSendToAnother.setDriver_id(vehicle.getGetUserD().get(0).getId());
        autoSendToAnother.setVehicle_id(vehicle.get_id());
        autoSendToAnother.setPaya_id(tripDetailList.getTriplist().get(0).getPaya_id());
        autoSendToAnother.setDiscout_per(discount_amt);
        autoSendToAnother.setT_type("Outstation");
        autoSendToAnother.setSource(vehicle.get_id());
        autoSendToAnother.setVech_owner_id(vehicle.getOwnerId());

        Double total_amount = 0.00;
        Double packageRate = 0.00;

        Double paya_cgst = 0.00;
        Double owner_conv = 0.00;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
            Date return_date = dateFormat.parse(tripDetailList.getTriplist().get(0).getReturn_date());

            Date departure_date = dateFormat.parse(tripDetailList.getTriplist().get(0).getDeparture());

            long day_count = DateTimeDiff.DateTimeDifference(return_date.getTime(), departure_date.getTime(), DateTimeDiff.TimeDifference.DAY);

            int day_diff = (int) day_count;
            Double driver_allow_nc_fare = 0.00, day_difff_minimum_fare = 0.00;
            // If DateTimeDiff reports 2, the trip spans 3 days, so with min_km_per 250 the minimum
            // is 750 km.
            day_diff = day_diff + 1;
            // The allowance fields are filled only for a positive per-night allowance. For
            // example, 300 over 2 nights gives total_driver_allownc 600.
            if (vehicle.getDnight_allown().intValue() > 0) {
                driver_allow_nc_fare = vehicle.getDnight_allown();
                day_difff_minimum_fare = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(day_count * vehicle.getDnight_allown()));
            }

            if (distnce_km >= vehicle.getOutstationModel().getMin_km_per() * day_diff) {
                // Minimum fare is the per-day kilometres times the days times the rate: 250 * 3 *
                // 12 = 9000. Driving 900 km adds (900 - 750) * 12 = 1800.
                Double minimum_fare = (Double.valueOf(vehicle.getOutstationModel().getMin_km_per())) * day_diff * vehicle.getOutstationModel().getYour_rate();

                Double remaining_km_fare = (Double.valueOf(tripDetailList.getTriplist().get(0).getDistance_km().replace(" ", "").replace("km", "")) - (Double.valueOf(vehicle.getOutstationModel().getMin_km_per()) * day_diff)) * vehicle.getOutstationModel().getYour_rate();


                // Customer trips send the full fare with the allowance, such as 9000 + 1800 + 600
                // = 11400; other accounts send 0 and the per-day minimum instead.
                if (tripDetailList.getTriplist().get(0).getUserType().equals("CUSTOMER"))
                    autoSendToAnother.setTrip_fare(minimum_fare + remaining_km_fare + day_difff_minimum_fare);
                else {
                    autoSendToAnother.setTrip_fare(0.00);
                    autoSendToAnother.setMin_km(String.valueOf(vehicle.getOutstationModel().getMin_km_per()));
                }
                int remaining_km = distnce_km - Integer.parseInt((vehicle.getOutstationModel().getMin_km_per() * day_diff) + "");
                // Cash: GST and the owner's share are charged only to customers. The fee is
                // CONV_FEE percent for customers and PAYA_CONV_FEE percent for others.
                if (tripDetailList.getTriplist().get(0).getPayment_source().equals("Cash")) {

                    total_amount = minimum_fare + remaining_km_fare;
                    if (tripDetailList.getTriplist().get(0).getUserType().equals("CUSTOMER")) {
                        paya_cgst = (minimum_fare + remaining_km_fare) * GST / 100;
                        owner_conv = (minimum_fare + remaining_km_fare) * PAYA_CONV_FEE / 100;
                    }

                    Double paya_conv_fees = 0.00;
                    if (tripDetailList.getTriplist().get(0).getUserType().equals("CUSTOMER"))
                        paya_conv_fees = (minimum_fare + remaining_km_fare) * CONV_FEE / 100;
                    else
                        paya_conv_fees = (minimum_fare + remaining_km_fare) * PAYA_CONV_FEE / 100;

                    autoSendToAnother.setPer_km_rate(vehicle.getOutstationModel().getYour_rate() + "");
                    autoSendToAnother.setVehc_rate(0.00);
                    autoSendToAnother.setBase_rate(minimum_fare);
                    autoSendToAnother.setFare_rem_km(remaining_km_fare);
                    autoSendToAnother.setTotal_gst(paya_cgst);
                    autoSendToAnother.setRem_km(remaining_km);
                    autoSendToAnother.setPaya_cgst(paya_cgst / 2);
                    autoSendToAnother.setPaya_sgst(paya_cgst / 2);
                    autoSendToAnother.setConv_vonwer(owner_conv);

                    autoSendToAnother.setDiscout_amt(0.00);
                    autoSendToAnother.setDay_diff(String.valueOf(day_count));
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    // The package rate here is fare, fee and allowance (10800 + 540 + 600 = 11940
                    // with CONV_FEE 5); GST is added only in total_amount below (11940 + 1944 =
                    // 13884).
                    packageRate = (total_amount + paya_conv_fees + vehicle.getDnight_allown() * day_count);
                    autoSendToAnother.setPackage_rate(decimalFormat.format(packageRate));

                    if (tripDetailList.getTriplist().get(0).getUserType().equals("CUSTOMER")) {
                        autoSendToAnother.setCommission(0.00);
                        autoSendToAnother.setCom_per(0.00);
                    } else {
                        // Non-customer commission percentage is commission over rate times the
                        // parsed distance. For example, 900 / (12 * 900) * 100 = 8.33.
                        Double com_percentage = ((tripDetailList.getTriplist().get(0).getCommission()) / (vehicle.getOutstationModel().getYour_rate() * distnce_km) * 100);
                        com_percentage = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(com_percentage));
                        autoSendToAnother.setCommission(tripDetailList.getTriplist().get(0).getCommission());
                        autoSendToAnother.setCom_per(com_percentage);
                    }
                    autoSendToAnother.setPaya_conv_fees(paya_conv_fees);
                    total_amount = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((paya_cgst + total_amount + paya_conv_fees + vehicle.getDnight_allown() * day_count)));

                } else {
                    total_amount = minimum_fare + remaining_km_fare;
                    // discout_amt is recorded on the fare alone, but the amount subtracted from
                    // the package also discounts the allowance: (fare + allowance) * percent /
                    // 100.
                    autoSendToAnother.setDiscout_amt(total_amount * discount_amt / 100);
                    Double discout_amt1 = ((minimum_fare + remaining_km_fare) + day_difff_minimum_fare) * discount_amt / 100;

                    Double paya_conv_fees = 0.00;
                    if (tripDetailList.getTriplist().get(0).getUserType().equals("CUSTOMER")) {
                        paya_conv_fees = (total_amount) * CONV_FEE / 100;
                    } else {

                        paya_conv_fees = (total_amount) * PAYA_CONV_FEE / 100;
                        autoSendToAnother.setMin_km(String.valueOf(vehicle.getOutstationModel().getMin_km_per()));
                    }

                    if (tripDetailList.getTriplist().get(0).getUserType().equals("CUSTOMER")) {
                        paya_cgst = (total_amount) * GST / 100;
                        owner_conv = (total_amount) * PAYA_CONV_FEE / 100;
                    }

                    autoSendToAnother.setPer_km_rate(vehicle.getOutstationModel().getYour_rate() + "");
                    autoSendToAnother.setVehc_rate(0.00);
                    autoSendToAnother.setBase_rate(minimum_fare);
                    autoSendToAnother.setPaya_conv_fees(paya_conv_fees);
                    autoSendToAnother.setFare_rem_km(remaining_km_fare);
                    autoSendToAnother.setTotal_gst(paya_cgst);
                    autoSendToAnother.setRem_km(remaining_km);
                    autoSendToAnother.setPaya_cgst(paya_cgst / 2);
                    autoSendToAnother.setPaya_sgst(paya_cgst / 2);
                    autoSendToAnother.setConv_vonwer(owner_conv);
                    autoSendToAnother.setCommission(0.00);
                    autoSendToAnother.setCom_per(0.00);
                    autoSendToAnother.setDay_diff(String.valueOf(day_count));
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    packageRate = (total_amount + paya_cgst + paya_conv_fees + vehicle.getDnight_allown() * day_count - discout_amt1);
                    packageRate = Double.valueOf(decimalFormat.format(packageRate));
                    autoSendToAnother.setPackage_rate(decimalFormat.format(packageRate));
                    total_amount = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((paya_cgst + total_amount + paya_conv_fees + vehicle.getDnight_allown() * day_count - discout_amt1)));

                }
            } else {
                // Trips shorter than the per-day minimum pay the minimum fare, and the
                // extra-kilometre fare is 0.
                Double minimum_fare = (Double.valueOf(vehicle.getOutstationModel().getMin_km_per())) * day_diff * vehicle.getOutstationModel().getYour_rate();
                Double remaining_km_fare = 0.00;

                if (tripDetailList.getTriplist().get(0).getUserType().equals("CUSTOMER")) {
                    autoSendToAnother.setTrip_fare(minimum_fare + remaining_km_fare + day_difff_minimum_fare);

                } else {
                    autoSendToAnother.setTrip_fare(0.00);
                }
                autoSendToAnother.setDay_diff(String.valueOf(day_count));
                if (tripDetailList.getTriplist().get(0).getPayment_source().equals("Cash")) {
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    total_amount = Double.valueOf(decimalFormat.format(minimum_fare));
                    Double paya_conv_fees = 0.00;

                    if (tripDetailList.getTriplist().get(0).getUserType().equals("CUSTOMER")) {
                        paya_cgst = minimum_fare * GST / 100;
                        paya_conv_fees = minimum_fare * CONV_FEE / 100;
                        owner_conv = minimum_fare * PAYA_CONV_FEE / 100;
                    } else {
                        paya_conv_fees = minimum_fare * PAYA_CONV_FEE / 100;

                    }
                    autoSendToAnother.setDiscout_amt(0.00);

                    autoSendToAnother.setPackage_rate(decimalFormat.format((paya_cgst + minimum_fare + paya_conv_fees + vehicle.getDnight_allown() * day_count)));
                    autoSendToAnother.setPaya_conv_fees(paya_conv_fees);
                    autoSendToAnother.setTotal_gst(paya_cgst);
                    autoSendToAnother.setPaya_cgst(paya_cgst / 2);
                    autoSendToAnother.setPaya_sgst(paya_cgst / 2);
                    autoSendToAnother.setConv_vonwer(owner_conv);
                    if (tripDetailList.getTriplist().get(0).getUserType().equals("CUSTOMER")) {
                        autoSendToAnother.setCommission(0.00);
                        autoSendToAnother.setCom_per(0.00);
                    } else {
                        Double com_percentage = ((tripDetailList.getTriplist().get(0).getCommission()) / (vehicle.getOutstationModel().getYour_rate() * distnce_km) * 100);
                        com_percentage = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(com_percentage));
                        autoSendToAnother.setCommission(tripDetailList.getTriplist().get(0).getCommission());
                        autoSendToAnother.setCom_per(com_percentage);
                    }
                } else {
                    autoSendToAnother.setDiscout_amt(minimum_fare * discount_amt / 100);
                    autoSendToAnother.setDiscout_per(discount_amt);
                    // Online discount below the minimum is taken on minimum fare plus allowance;
                    // the recorded discount is on the minimum fare only.
                    Double total_fare = (minimum_fare + day_difff_minimum_fare) * discount_amt / 100;
                    Double paya_conv_fees = 0.00;
                    if (tripDetailList.getTriplist().get(0).getUserType().equals("CUSTOMER")) {
                        paya_cgst = (minimum_fare) * GST / 100;
                        paya_conv_fees = (minimum_fare) * CONV_FEE / 100;
                        owner_conv = (minimum_fare) * PAYA_CONV_FEE / 100;
                    } else {
                        paya_conv_fees = (minimum_fare) * PAYA_CONV_FEE / 100;
                    }
                    autoSendToAnother.setPaya_conv_fees(paya_conv_fees);
                    autoSendToAnother.setTotal_gst(paya_cgst);
                    autoSendToAnother.setPaya_cgst(paya_cgst / 2);
                    autoSendToAnother.setPaya_sgst(paya_cgst / 2);
                    autoSendToAnother.setConv_vonwer(owner_conv);
                    autoSendToAnother.setCommission(0.00);
                    autoSendToAnother.setCom_per(0.00);
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    packageRate = ((paya_cgst + minimum_fare + paya_conv_fees + vehicle.getDnight_allown() * day_count) - total_fare);
                    packageRate = Double.valueOf(decimalFormat.format(packageRate));
                    autoSendToAnother.setPackage_rate(decimalFormat.format(packageRate));
                    total_amount = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(((paya_cgst + minimum_fare + paya_conv_fees + (vehicle.getDnight_allown() * day_count)) - total_fare)));
                }
                autoSendToAnother.setPer_km_rate(vehicle.getOutstationModel().getYour_rate() + "");
                autoSendToAnother.setVehc_rate(0.00);
                autoSendToAnother.setBase_rate(minimum_fare);
                autoSendToAnother.setFare_rem_km(remaining_km_fare);

                autoSendToAnother.setRem_km(0);
            }

            // Allowance values are sent as text and are "0.0" when the vehicle has no positive
            // night allowance.
            autoSendToAnother.setDriver_allownc(driver_allow_nc_fare + "");
            autoSendToAnother.setTotal_driver_allownc(day_difff_minimum_fare + "");

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!tripDetailList.getTriplist().get(0).getPayment_source().equals("Cash")) {
            /*Online check and update amount*/
            autoSendToAnother.setAmount_paid(Double.valueOf(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(wallet_bal)))) < total_amount ? 0.00 : total_amount);

        }
        vehicle_ids.add(vehicle.get_id());
        TripServiceHandler.getInstance().Updateforcontibooking(autoSendToAnother, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject result) {
                Log.v("Updateforcontibooking", result.toString());
            }

            @Override
            public void onFailure(String message) {
                Log.d("onFailure", " " + message);
            }
        });
    }

    /**
     * Prices an hourly local package: the vehicle's hourly rate times the trip's package hours,
     * for example 250 * 8 = 2000. Customers pay CONV_FEE percent and GST on that; others pay the
     * PAYA_CONV_FEE percentage.
     */
    public void local_trip_update(Vehicle vehicle) {
        AutoSendToAnother autoSendToAnother = new AutoSendToAnother();
        autoSendToAnother.setTripotp(PayaApplication.getRandomOtp());
        autoSendToAnother.setVehicle_model(vehicle.getVehicleModel());
        autoSendToAnother.setDriver_id(vehicle.getGetUserD().get(0).getId());
        autoSendToAnother.setVehicle_id(vehicle.get_id());
        autoSendToAnother.setPaya_id(tripDetailList.getTriplist().get(0).getPaya_id());
        autoSendToAnother.setDiscout_per(discount_amt);
        autoSendToAnother.setT_type("Local");
        autoSendToAnother.setSource(vehicle.get_id());
        autoSendToAnother.setVech_owner_id(vehicle.getOwnerId());

        Double total_amount = 0.00;
        Double fare_remm_km = 0.00;

        Double paya_cgst = 0.00;
        Double owner_conv = 0.00;
        Double fair_with_package = vehicle.getLocalFareModel().getYour_rate() * tripDetailList.getTriplist().get(0).getPckg_hr();

        Double paya_conv_fees_1 = 0.00;
        if (tripDetailList.getTriplist().get(0).getUserType().equals("CUSTOMER"))
            paya_conv_fees_1 = (fair_with_package) * CONV_FEE / 100;
        else
            paya_conv_fees_1 = (fair_with_package) * PAYA_CONV_FEE / 100;


        // Cash trips leave total_amount at 0, which matters only for the wallet test below, and
        // that test is skipped for cash.
        if (tripDetailList.getTriplist().get(0).getPayment_source().equals("Cash")) {
            autoSendToAnother.setDiscout_amt((fair_with_package) * discount_amt / 100);
            Double discout_amt = (fair_with_package) * discount_amt / 100;

            autoSendToAnother.setDiscout_per(discount_amt);
            autoSendToAnother.setTrip_fare(fair_with_package);
            if (tripDetailList.getTriplist().get(0).getUserType().equals("CUSTOMER")) {

                owner_conv = fair_with_package * PAYA_CONV_FEE / 100;
                paya_cgst = (fair_with_package) * GST / 100;
                autoSendToAnother.setCommission(0.00);
                autoSendToAnother.setCom_per(0.00);

            } else {
                Double commission = tripDetailList.getTriplist().get(0).getCommission();
                // Non-customer commission is a percentage of fare plus fee. With PAYA_CONV_FEE 2,
                // 2000 gives 2040, and a commission of 204 gives 10.00.
                Double com_per = commission / (fair_with_package + paya_conv_fees_1) * 100;
                com_per = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(com_per));
                autoSendToAnother.setCommission(commission);
                autoSendToAnother.setCom_per(com_per);
            }
            // The package is GST, fare and fee less the discount; for a non-customer, GST stays 0,
            // so 2000 + 40 - discount.
            autoSendToAnother.setPackage_rate(new DecimalFormat("0.00").format((paya_cgst + fair_with_package + paya_conv_fees_1 - discout_amt)));
            autoSendToAnother.setBase_rate(fair_with_package);
            autoSendToAnother.setVehc_rate(vehicle.getLocalFareModel().getYour_rate());
            autoSendToAnother.setPaya_conv_fees(paya_conv_fees_1);
            autoSendToAnother.setFare_rem_km(0.00);
            autoSendToAnother.setTotal_gst(paya_cgst);
            autoSendToAnother.setPaya_cgst(paya_cgst / 2);
            autoSendToAnother.setPaya_sgst(paya_cgst / 2);
            autoSendToAnother.setConv_vonwer(owner_conv);

        } else {
            autoSendToAnother.setDiscout_amt((fair_with_package) * discount_amt / 100);
            Double discout_amt = (fair_with_package) * discount_amt / 100;
            autoSendToAnother.setDiscout_per(discount_amt);
            autoSendToAnother.setTrip_fare(fair_with_package);
            Double paya_conv_fees_withppackage = 0.00;
            if (tripDetailList.getTriplist().get(0).getUserType().equals("CUSTOMER"))
                paya_conv_fees_withppackage = (fair_with_package) * CONV_FEE / 100;
            else
                paya_conv_fees_withppackage = (fair_with_package) * PAYA_CONV_FEE / 100;

            if (tripDetailList.getTriplist().get(0).getUserType().equals("CUSTOMER")) {
                paya_cgst = (fair_with_package) * GST / 100;
                owner_conv = fair_with_package * PAYA_CONV_FEE / 100;
            }

            autoSendToAnother.setPackage_rate(new DecimalFormat("0.00").format((paya_cgst + fair_with_package + paya_conv_fees_withppackage - discout_amt)));
            // Online total rounds the same sum to a whole number; a customer with 5 percent fee,
            // 18 percent GST and no discount pays 360 + 2000 + 100 = 2460.
            total_amount = (double) Math.round(paya_cgst + fair_with_package + paya_conv_fees_withppackage - discout_amt);
            autoSendToAnother.setPaya_conv_fees(paya_conv_fees_withppackage);

            autoSendToAnother.setBase_rate(fair_with_package);
            autoSendToAnother.setVehc_rate(vehicle.getLocalFareModel().getYour_rate());
            autoSendToAnother.setFare_rem_km(fare_remm_km);
            autoSendToAnother.setTotal_gst(paya_cgst);
            autoSendToAnother.setPaya_cgst(paya_cgst / 2);
            autoSendToAnother.setPaya_sgst(paya_cgst / 2);
            autoSendToAnother.setConv_vonwer(owner_conv);
            autoSendToAnother.setCommission(0.00);
            autoSendToAnother.setCom_per(0.00);
        }
        if (!tripDetailList.getTriplist().get(0).getPayment_source().equals("Cash")) {
            /*Online check and update amount*/
            autoSendToAnother.setAmount_paid(Double.valueOf(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(wallet_bal)))) < total_amount ? 0.00 : total_amount);

        }
        vehicle_ids.add(vehicle.get_id());
        TripServiceHandler.getInstance().Updateforcontibooking(autoSendToAnother, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject result) {
                Log.v("Updateforcontibooking", result.toString());
            }

            @Override
            public void onFailure(String message) {
                Log.d("onFailure", " " + message);
            }
        });

    }


    /**
     * Discount percentage from the intent, applied by every forwarding method.
     */
    int discount_amt = 0;

    /**
     * Bottom sheet shown after a drop change is accepted, sized to 30 percent of the screen
     * height; a 2000-pixel screen gives 600. Touching outside does not close it; back, "next" and
     * "got it" do.
     */
    protected void DialogCustomViewPay() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        ViewHolder holder = new ViewHolder(R.layout.layout_trip_details);


        DialogPlusBuilder b12 = DialogPlus.newDialog(this)
                .setContentHolder(holder)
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

                });
        int height1 = height * 30 / 100;
        bottom_sheet_up_pay_dialog = b12.setExpanded(true, height1)
                .setContentHeight(height1)
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogPlus dialog) {

                    }
                })
                .setOnBackPressListener(dialog -> {
                    dialog.dismiss();
                })
                .setOverlayBackgroundResource(R.color.transparent)
                .create();

        bottom_sheet_up_pay_dialog.getHolderView().findViewById(R.id.got_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottom_sheet_up_pay_dialog.dismiss();
            }
        });
        bottom_sheet_up_pay_dialog.show();

    }

    /**
     * Handles the drop-location picker. With a placeId, the description is geocoded (first of up
     * to 2 matches); if that yields nothing, the Places API is asked by id, and the drop is sent
     * when it answers. Without a placeId, the extras already carry the address and coordinates.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20) {
            if (resultCode == RESULT_OK) {
                if (data.hasExtra("placeId")) {
                    latitude_str = "";
                    longitude_str = "";
                    // Geocoder can be absent on some devices; then the coordinates stay empty and
                    // the Places lookup takes over.
                    if (Geocoder.isPresent()) {
                        List<Address> addressList = null;
                        try {
                            addressList = geoCoder.getFromLocationName(data.getStringExtra("desc"), 2);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (addressList != null && addressList.size() > 0) {
                            Address addresss = addressList.get(0);
                            latitude_str = String.valueOf(addresss.getLatitude());
                            longitude_str = String.valueOf(addresss.getLongitude());
                        }
                    }
                    // True only when geocoding set neither coordinate. In that case the send waits
                    // for the Places response below instead of happening at once.
                    boolean needsFetch = latitude_str == "" && longitude_str == "";
                    if (needsFetch) {

                        FetchPlaceRequest request = FetchPlaceRequest.builder(data.getStringExtra("placeId"), placeFields).build();
                        // The success listener sends the drop itself. If the lookup fails, no drop
                        // update is sent, although the label below already shows the new
                        // description.
                        placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
                            Place place = response.getPlace();
                            latitude_str = String.valueOf(place.getLatLng().latitude);
                            longitude_str = String.valueOf(place.getLatLng().longitude);
                            sendDropLocation(data.getStringExtra("desc"), latitude_str, longitude_str);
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
                    if (!needsFetch)
                        sendDropLocation(data.getStringExtra("desc"), latitude_str, longitude_str);
                } else {
                    ((AppCompatTextView) findViewById(R.id.textView_drop_location)).setText(data.getStringExtra("address"));
                    // Coordinates arrive under the extra keys "lattitue" and "longtitue", which
                    // must match what the picker writes.
                    sendDropLocation(data.getStringExtra("address"), data.getStringExtra("lattitue"), data.getStringExtra("longtitue"));
                }
            }
        }
    }

    /**
     * Posts the new drop point for this trip. Only a successful response opens the confirmation
     * sheet; a failure is logged.
     */
    private void sendDropLocation(String address, String latitude, String longitude) {
        TripServiceHandler.getInstance().UpdateDropLocation(tripDetailList.getTriplist().get(0).getPaya_id(), address, latitude, longitude, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject result) {
                Log.v("onSuccess", result.toString());
                DialogCustomViewPay();
            }

            @Override
            public void onFailure(String message) {
                Log.d("onFailure", " " + message);
            }
        });
    }

    /**
     * Runs the automatic hand-off once. It resets the second counter, switches to a five-minute
     * progress countdown, shows the cancel button and searches again by trip type. Point-to-point
     * rentals then look up the driver's ETA before forwarding; local, one-way and outstation trips
     * forward at once. Any other trip type only gets the new countdown.
     */
    protected void DialogCustompayaSearch(String trip_type) {
        sec_actual = 0;
        showProgress(5);
        auto_booking_paya_search_popup = false;
        findViewById(R.id.cancel_request).setVisibility(View.VISIBLE);

        /*
         *
         * For Local trip type */
        if (trip_type.equals("LOCAL_RENTAL")) {
            if (tripDetailList.getTriplist().get(0).getSource().equals("point_to_point")) {
                /*Point to point Call*/
                getVehicleCoutAccordRadius.setModel(tripDetailList.getTriplist().get(0).getVehicle_model());
                // Searches again around the saved radius parameters for the trip's model.
                UserServiceHandler.getInstance().RequstfindinradiuspointAgain(getVehicleCoutAccordRadius, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject result) {
                        vehicleList_refresh = CommonFunction.getListFromJSONArray(result.get("data").getAsJsonArray(), Vehicle.class);
                        if (vehicleList_refresh.size() > 0) {
                            /*remove exist vehicle*/
                            for (int i = 0; i < vehicleList_refresh.size(); i++) {
                                for (int j = 0; j < vehicle_ids.size(); j++) {
                                    if (vehicleList_refresh.get(i).get_id().equals(vehicle_ids.get(j))) {
                                        vehicleList_refresh.remove(i);
                                        i--;
                                        break;
                                    }
                                }
                            }
                            if (vehicleList_refresh.size() > 0) {
                                // Origin is the search centre from model_data, and the destination
                                // is the first candidate driver's longitude-first location. The
                                // Directions result gives that driver's ETA and distance to
                                // pickup.
                                LatLng origin = new LatLng(Double.valueOf(getVehicleCoutAccordRadius.getLatt()), Double.valueOf(getVehicleCoutAccordRadius.getLongt()));
                                LatLng dest = new LatLng(vehicleList_refresh.get(0).getGetUserD().get(0).getCurr_loc().get(1), vehicleList_refresh.get(0).getGetUserD().get(0).getCurr_loc().get(0));
                                String url = getDirectionsUrl(origin, dest);
                                DownloadTaskNew downloadTask = new DownloadTaskNew(vehicleList_refresh.get(0), "LOCAL_RENTAL");
                                downloadTask.execute(url);
                            } else {
                                // All candidates were already tried: stop the counter, hide the
                                // cancel and progress views and show "request again" with the
                                // apology text.
                                findViewById(R.id.cancel_request).setVisibility(View.GONE);
                                if (progressTimer != null)
                                    progressTimer.cancel();
                                findViewById(R.id.pick_drop_layout).setVisibility(View.GONE);
                                findViewById(R.id.requestingProgressBar).setVisibility(View.GONE);
                                findViewById(R.id.requestAgain).setVisibility(View.VISIBLE);
                                findViewById(R.id.pick_drop_layout).setVisibility(View.GONE);
                                findViewById(R.id.ll_progress).setVisibility(View.GONE);
                                findViewById(R.id.requestAgain).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.title)).setText(getString(R.string.driver_is_not_responding_sorry));

                            }

                        } else {
                            // An empty search result goes through noVehicleAvail, which also stops
                            // the counter.
                            findViewById(R.id.cancel_request).setVisibility(View.GONE);
                            noVehicleAvail();
                        }


                    }

                    @Override
                    public void onFailure(String message) {
                        Log.d("onFailure", " " + message);
                    }
                });
            } else {
                getVehicleCount.setModel_name(tripDetailList.getTriplist().get(0).getVehicle_model());
                TripServiceHandler.getInstance().GetlocalrentalvehicledetailsAgain(getVehicleCount, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject result) {
                        vehicleList_refresh = CommonFunction.getListFromJSONArray(result.get("data").getAsJsonArray(), Vehicle.class);
                        if (vehicleList_refresh.size() > 0) {
                            /*Remove exist vehicle*/
                            for (int i = 0; i < vehicleList_refresh.size(); i++) {
                                for (int j = 0; j < vehicle_ids.size(); j++) {
                                    if (vehicleList_refresh.get(i).get_id().equals(vehicle_ids.get(j))) {
                                        vehicleList_refresh.remove(i);
                                        i--;
                                        break;
                                    }
                                }
                            }
                            if (vehicleList_refresh.size() > 0) {
                                local_trip_update(vehicleList_refresh.get(0));
                            } else {
                                noVehicleAvail();
                            }
                        } else {
                            noVehicleAvail();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        Log.d("onFailure", " " + message);
                    }
                });
            }
        } else if (trip_type.equals("ONE_WAY_TRIP")) {
            getVehicleCount.setModel_name(tripDetailList.getTriplist().get(0).getVehicle_model());

            TripServiceHandler.getInstance().GetonewayvehicledetailsAuto(getVehicleCount, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject result) {
                    vehicleList_refresh = CommonFunction.getListFromJSONArray(result.get("data").getAsJsonArray(), Vehicle.class);
                    if (vehicleList_refresh.size() > 0) {
                        /*remove exist vehcile*/
                        for (int i = 0; i < vehicleList_refresh.size(); i++) {
                            for (int j = 0; j < vehicle_ids.size(); j++) {
                                if (vehicleList_refresh.get(i).get_id().equals(vehicle_ids.get(j))) {
                                    vehicleList_refresh.remove(i);
                                    i--;
                                    break;
                                }
                            }
                        }
                        if (vehicleList_refresh.size() > 0) {
                            onewayAutoRoute(vehicleList_refresh.get(0));
                        } else {
                            noVehicleAvail();
                        }
                    } else {
                        noVehicleAvail();
                    }
                }

                @Override
                public void onFailure(String message) {
                    Log.d("onFailure", " " + message);
                }
            });
        } else if (trip_type.equals("OUT_STATION_ROUND") || trip_type.equals("OUT_STATION_MULTI")) {
            getVehicleCount.setModel_name(tripDetailList.getTriplist().get(0).getVehicle_model());

            // Outstation trips search with the same call as hourly local rentals; the fare is then
            // computed by outstation_update.
            TripServiceHandler.getInstance().GetlocalrentalvehicledetailsAgain(getVehicleCount, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject result) {
                    vehicleList_refresh = CommonFunction.getListFromJSONArray(result.get("data").getAsJsonArray(), Vehicle.class);
                    if (vehicleList_refresh.size() > 0) {
                        for (int i = 0; i < vehicleList_refresh.size(); i++) {
                            for (int j = 0; j < vehicle_ids.size(); j++) {
                                if (vehicleList_refresh.get(i).get_id().equals(vehicle_ids.get(j))) {
                                    vehicleList_refresh.remove(i);
                                    i--;
                                    break;
                                }
                            }
                        }
                        if (vehicleList_refresh.size() > 0) {
                            outstation_update(vehicleList_refresh.get(0));
                        } else {
                            noVehicleAvail();
                        }
                    } else {
                        noVehicleAvail();
                    }
                }

                @Override
                public void onFailure(String message) {

                }
            });
        }
    }

    /**
     * End state when no untried vehicle is left: stop the second counter and show "request again"
     * in place of pickup and progress.
     */
    final void noVehicleAvail() {
        if (progressTimer != null)
            progressTimer.cancel();
        findViewById(R.id.pick_drop_layout).setVisibility(View.GONE);
        findViewById(R.id.ll_progress).setVisibility(View.GONE);
        findViewById(R.id.requestAgain).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.driver_is_not_responding_sorry));
    }

    /**
     * Ends the request screen locally: stops the timers, closes the pay sheet and sets
     * booking_request on the three local-rental offer screens. onDestroy then clears the stored
     * trip id.
     */
    public void canceRequestforride() {

        if (refresh_data != null)
            refresh_data.cancel();

        if (refresh_ETA != null)
            refresh_ETA.cancel();
        if (progressTimer != null)
            progressTimer.cancel();
        if (bottom_sheet_up_pay_dialog != null)
            bottom_sheet_up_pay_dialog.dismiss();
        LocalRentalOfferTripForCustomer.booking_request = true;
        LocalRentalOfferTripForTourOp.booking_request = true;
        LocalRentalOfferTripForHotelCorp.booking_request = true;
        finish();
    }

    /**
     * Starts a countdown of the given minutes that fills the progress bar and shows the remaining
     * time. One minute is 60000 ms with 60 steps, so tick 30 shows 50 percent; five minutes is 300
     * steps, so tick 30 shows 10.
     */
    private void showProgress(int minute) {

        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
        i = 0;
        int min_to_ms = minute * 60 * 1000;
        mCountDownTimer = new CountDownTimer(min_to_ms, 1000) {

            public void onTick(final long millisUntilFinished) {
                Log.v("Log_tag", "Tick of Progress" + i + millisUntilFinished);
                i++;
                if (tv != null) {
                    // Integer arithmetic: i * 100 is divided by the total seconds, so the bar
                    // moves in whole percent.
                    pb.setProgress(i * 100 / (min_to_ms / 1000));
                    tv.setText(Convertor.miliToMMSS(millisUntilFinished));
                }
            }

            // Forces the bar to full and the label to "00:00", because the last tick can land
            // before zero.
            public void onFinish() {
                i++;
                if (tv != null) {
                    pb.setProgress(100);
                    tv.setText("00:00");
                }
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Enables the track button only when the minute figure DateTimeDiff.getStandardTimeInMin
     * returns for the pickup is 30 or less. The pickup is re-formatted into an ISO-style string
     * for that call. Parse errors leave the button as it was.
     */
    final void setTrackButtonStatus() {
        String pick_up_date_time = tripDetailList.getTriplist().get(0).getDeparture() + " " + tripDetailList.getTriplist().get(0).getPickup_time();
        SimpleDateFormat formatter = new SimpleDateFormat("d-MMM-yyyy hh:mm a", Locale.ENGLISH);

        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            String formattedDate = sdf1.format(formatter.parse(pick_up_date_time));
            Long min = DateTimeDiff.getStandardTimeInMin(formattedDate);
            if (min > 30) {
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
     * Interpolates a heading from start toward end along the shorter arc. Start 350 and end 10:
     * the difference is -340, which normalises to 20, so clockwise; halfway gives 360, reported as
     * 0. Start 10 and end 350 gives 340, over 180, so -20; fully done gives -10, reported as 350.
     */
    private static float computeRotation(float fraction, float start, float end) {
        float normalizeEnd = end - start; // rotate start to 0
        // Java's % keeps the sign of the dividend, so 360 is added first to map negative
        // differences into 0-359.
        float normalizedEndAbs = (normalizeEnd + 360) % 360;
        float direction = (normalizedEndAbs > 180) ? -1 : 1; // -1 = anticlockwise, 1 = clockwise
        float rotation;
        if (direction > 0) {
            rotation = normalizedEndAbs;
        } else {
            rotation = normalizedEndAbs - 360;
        }
        float result = fraction * rotation + start;
        // The result is folded back into 0-359 the same way, because fraction * rotation + start
        // can fall below 0 or reach 360.
        return (result + 360) % 360;
    }

    /**
     * Directions download for a candidate vehicle; it carries the vehicle and trip type through to
     * ParserTaskNew, which prices and forwards the trip.
     */
    class DownloadTaskNew extends AsyncTask<String, Void, String> {
        Vehicle vehicle;
        String tripType = "";

        public DownloadTaskNew(Vehicle vehicle, String trip_type) {
            this.vehicle = vehicle;
            this.tripType = trip_type;
        }

        @Override
        protected String doInBackground(String... url) {

            // For storing data from web service
            String data = "";

            try {
                // Fetching the data from web service
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                // A failed download logs and passes "", which the parser rejects, so the trip is
                // not forwarded to this vehicle.
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ParserTaskNew parserTask = new ParserTaskNew(vehicle, tripType);

            // Invokes the thread for parsing the JSON data
            parserTask.execute(result);

        }
    }

    /**
     * The kilometres of a Directions distance text, as text: "12.5 km" gives "12.5", and a leg
     * under one kilometre, given in metres, "850 m" gives "0.85".
     */
    public static String distanceKm(String distance) {
        String[] parts = distance.split(" ");
        // Any unit other than "m" passes the number through unchanged, and text without a space,
        // such as the default "0", is returned whole.
        return parts.length > 1 && parts[1].equals("m") ? String.valueOf(Double.valueOf(parts[0]) / 1000) : parts[0];
    }

    /**
     * Adds up minutes from Directions duration text read as value-unit pairs: "25 mins" gives 25,
     * "1 hour 5 mins" gives 65, and "2 days 3 hours" gives 3060. A trailing unpaired token is
     * ignored, so "0" gives 0; a non-numeric value throws NumberFormatException.
     */
    public static double durationInMinutes(String duration) {
        String[] parts = duration.split(" ");
        double minutes = 0;
        for (int k = 0; k + 1 < parts.length; k += 2) {
            double value = Double.valueOf(parts[k]);
            if (parts[k + 1].startsWith("day"))
                minutes += value * 1440;
            else if (parts[k + 1].startsWith("hour"))
                minutes += value * 60;
            else
                minutes += value;
        }
        return minutes;
    }

    /**
     * Parses the candidate driver's route to pickup, prices a point-to-point local trip for that
     * vehicle and posts it. Exceptions anywhere after the route check are printed, and the vehicle
     * is then not sent the trip.
     */
    private class ParserTaskNew extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {
        public Vehicle vehicle;
        String tripType = "";

        public ParserTaskNew(Vehicle vehicle, String trip_type) {

            this.vehicle = vehicle;
            this.tripType = trip_type;
        }

        // Parsing the data in non-ui thread
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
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
            // These locals take the route's distance and duration from indexes 0 and 1, in the
            // same layout ParserTask reads.
            String distance = "";
            String duration = "";
            if (result == null || result.size() < 1) {
                return;
            }

            // Traversing through all the routes
            try {
                for (int i = 0; i < result.size(); i++) {
                    ArrayList<LatLng> points = new ArrayList<LatLng>();

                    // Fetching i-th route
                    List<HashMap<String, String>> path = result.get(i);

                    // Fetching all the points in i-th route
                    for (int j = 0; j < path.size(); j++) {
                        HashMap<String, String> point = path.get(j);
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
                        Log.v("duration", BookingRequestActivity.this.duration + "," + BookingRequestActivity.this.distance);

                    }
                }
                AutoSendToAnother autoSendToAnother = new AutoSendToAnother();
                autoSendToAnother.setTripotp(PayaApplication.getRandomOtp());
                autoSendToAnother.setVehicle_model(vehicle.getVehicleModel());
                autoSendToAnother.setDriver_id(vehicle.getGetUserD().get(0).getId());
                autoSendToAnother.setVehicle_id(vehicle.get_id());
                autoSendToAnother.setPaya_id(tripDetailList.getTriplist().get(0).getPaya_id());
                autoSendToAnother.setDiscout_per(discount_amt);
                // Only LOCAL_RENTAL is passed in; for any other type just the header fields would
                // be posted.
                if (tripType.equals("LOCAL_RENTAL")) {
                    // ETA is the driver-to-pickup time rounded to whole minutes; duration is the
                    // trip time passed in with model_data.
                    autoSendToAnother.ETA = String.valueOf(Math.round(durationInMinutes(duration)));
                    autoSendToAnother.duration = String.valueOf(Math.round(durationInMinutes(duration_from_drop)));
                    autoSendToAnother.PICK_DISTANCE = distance;
                    Calendar c = Calendar.getInstance();


                    // Departure and pickup time are set to the moment of forwarding.
                    autoSendToAnother.setDeparture(simpleDateFormat.format(c.getTime()));
                    autoSendToAnother.setPickup_time(simpleDateFormat1.format(c.getTime()));
                    autoSendToAnother.setVech_owner_id(vehicle.getOwnerId());
                    // The trip distance is sent in kilometres as text, so "850 m" is sent as
                    // "0.85".
                    autoSendToAnother.setDistance_km(distanceKm(distance_from_drop));
                    /*Calculation part*/
                    Double total_price = 0.00;
                    Double paya_conv_fees = 0.00;
                    Double total_gst = 0.00;
                    Double discout_amt = 0.00;
                    if (tripDetailList.getTriplist().get(0).getUserType().equals("CUSTOMER")) {
                        // Customer fare is base fare plus rate per km times km plus ride-time
                        // charge times minutes. With 50, 12, 10 km, 1.5 and 25 minutes: 50 + 120 +
                        // 37.5 = 207.5.
                        total_price = vehicle.getPointToPointFareModel().getFare() + ((vehicle.getPointToPointFareModel().getRate_per_km() * (Double.valueOf(distanceKm(distance_from_drop)))) + (vehicle.getPointToPointFareModel().getRide_time_charge() * durationInMinutes(duration_from_drop)));


                        // The discount is recorded separately and lowers the GST base below, but
                        // est_fare is computed without subtracting it.
                        discout_amt = (discount_amt * total_price) / 100;
                        autoSendToAnother.setDiscout_amt(discout_amt);

                        // Adds the CONV_FEE and GST percentages to the fare and rounds to two
                        // decimals, then to a whole number: 207.5 + 10.375 + 37.35 = 255.225,
                        // giving 255.23 and then 255.
                        total_price = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(total_price + ((Double.valueOf(CONV_FEE) * total_price) / 100) + total_price * GST / 100));

                        total_price = (double) Math.round(total_price);

                        autoSendToAnother.est_fare = total_price;

                        Double without_taxes_fare = vehicle.getPointToPointFareModel().getFare() + ((vehicle.getPointToPointFareModel().getRate_per_km() * (Double.valueOf(distanceKm(distance_from_drop)))) + (vehicle.getPointToPointFareModel().getRide_time_charge() * durationInMinutes(duration_from_drop)));
                        autoSendToAnother.without_taxes_fare = (double) Math.round(without_taxes_fare);


                        paya_conv_fees = Double.valueOf(CONV_FEE) * (without_taxes_fare) / 100;
                        // GST is recorded on the fare after discount, so 10 percent off 207.5
                        // gives (207.5 - 20.75) * 18 / 100 = 33.615.
                        total_gst = ((without_taxes_fare - discout_amt) * GST) / 100;

                        autoSendToAnother.setPaya_conv_fees(paya_conv_fees);
                        autoSendToAnother.setTotal_gst(total_gst);

                        autoSendToAnother.your_rate = 0.00;
                    } else {
                        total_price = vehicle.getPointToPointFareModel().getFare() + ((vehicle.getPointToPointFareModel().getRate_per_km() * (Double.valueOf(distanceKm(distance_from_drop)))) + (vehicle.getPointToPointFareModel().getRide_time_charge() * durationInMinutes(duration_from_drop)));
                        discout_amt = (discount_amt * total_price) / 100;

                        // Non-customer estimate adds only the PAYA_CONV_FEE percentage and no GST;
                        // 207.5 with 2 percent is 211.65, rounded to 212.
                        total_price = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(total_price + ((Double.valueOf(PAYA_CONV_FEE) * total_price) / 100)));
                        total_price = (double) Math.round(total_price);

                        autoSendToAnother.est_fare = total_price;
                        Double without_taxes_fare = vehicle.getPointToPointFareModel().getFare() + ((vehicle.getPointToPointFareModel().getRate_per_km() * (Double.valueOf(distanceKm(distance_from_drop)))) + (vehicle.getPointToPointFareModel().getRide_time_charge() * durationInMinutes(duration_from_drop)));

                        autoSendToAnother.without_taxes_fare = (double) Math.round(without_taxes_fare);


                        paya_conv_fees = (without_taxes_fare) * Double.valueOf(PAYA_CONV_FEE) / 100;
                        total_gst = 0.00;

                        autoSendToAnother.setPaya_conv_fees(paya_conv_fees);
                        autoSendToAnother.setTotal_gst(total_gst);
                        autoSendToAnother.setDiscout_amt(discout_amt);

                        autoSendToAnother.your_rate = (yor_rate);
                    }
                    // The package rate is sent as the whole-number estimate.
                    autoSendToAnother.setPackage_rate(String.valueOf(Math.round(total_price)));
                    // Cash trips record nothing as paid; online trips record the estimate only
                    // when the wallet covers it.
                    if (tripDetailList.getTriplist().get(0).getPayment_source().equalsIgnoreCase("Cash")) {
                        autoSendToAnother.setAmount_paid(0.00);
                    } else {
                        /*Check amount*/
                        Double wallet_balance = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(wallet_bal)));
                        Double est_fare = (double) Math.round(total_price);
                        autoSendToAnother.setAmount_paid(wallet_balance < est_fare ? 0.00 : est_fare);
                    }

                }
                // Recorded before posting, so this vehicle is excluded from any later search even
                // if the post fails.
                vehicle_ids.add(vehicle.get_id());
                TripServiceHandler.getInstance().Updateforcontibooking(autoSendToAnother, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject result) {
                        Log.v("Updateforcontibooking", result.toString());
                    }

                    @Override
                    public void onFailure(String message) {
                        Log.d("onFailure", " " + message);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
