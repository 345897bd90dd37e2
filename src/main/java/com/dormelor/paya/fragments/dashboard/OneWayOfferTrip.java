/*
 * Drives a map screen for booking a one-way cab trip, starting from the position and address
 * cached in SnappyDB and letting the user pick pickup and drop points through a place search
 * screen. A Timer polls every 5 seconds while this fragment is visible, refreshing per-category
 * cab counts and moving one map marker per reported vehicle. Location callbacks, the date-time
 * dialog and category taps fill two shared objects step by step: getVehicleCount for the count
 * queries and oneWayTripRequest for the booking. A start more than 180 minutes away switches to a
 * ride-later mode that shows fares instead of counts, and Continue passes oneWayTripRequest
 * onward.
 */
package com.dormelor.paya.fragments.dashboard;

import android.app.Activity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.GoogleDirection;
import com.akexorcist.googledirection.model.Direction;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.activities.HomeActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.common.GpsTracker;
import com.dormelor.paya.fragments.dashboard.OutstationFragment.OutstationFragmentAll;
import com.dormelor.paya.fragments.dashboard.localrental.LocalRentalOfferTripForCustomer;
import com.dormelor.paya.fragments.dashboard.localrental.LocalRentalOfferTripForHotelCorp;
import com.dormelor.paya.fragments.dashboard.localrental.LocalRentalOfferTripForTourOp;
import com.dormelor.paya.fragments.placeapisearch.PlacesAutoCompleteFragmentOneWay;
import com.dormelor.paya.fragments.trip.tripstype.VehicleListForOffer;
import com.dormelor.paya.fragments.trip.tripstype.VehicleListForOfferTourOp;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.DirectionModel;
import com.dormelor.paya.models.GetVehicleCount;
import com.dormelor.paya.models.Vehiclecountnew;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.AddressListModel;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.models.models.vehicle.VehicleCount;
import com.dormelor.paya.models.request.TripRequest;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.DriverServiceHandler;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.DilatingDotsProgressBar;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utilities.ui.dialogplus.ViewHolder;
import com.dormelor.paya.utilities.ui.favouritebtn.MaterialFavoriteButton;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.CustomIntent;
import com.dormelor.paya.utils.DateTimeDiff;
import com.dormelor.paya.utils.Permissioncheck;
import com.dormelor.paya.utils.map.MapUtil;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Lifecycle order matters: onCreate starts the polling timer, onCreateView inflates and binds the
 * views, onViewCreated fills both request objects from the cache and makes the first count
 * request, and onMapReady stores mMap and moves the camera. A marker update that reaches addMarker
 * before onMapReady has run finds mMap null; addMarker catches the exception, so that vehicle gets
 * no marker until a later refresh.
 */
public class OneWayOfferTrip extends BaseFragment implements OnMapReadyCallback {


    public static final String TAG = OneWayOfferTrip.class.getName();
    /**
     * Name of the refresh that ran last. Each refresh method sets it on entry, and the timer
     * compares it with these exact strings to pick what to repeat, so renaming either method
     * without updating the strings changes what the timer does.
     */
    String LastApiCall = "getCountWithVehcDetailOneway";
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.textView_pick_up_location)
    AppCompatTextView textViewPickUpLocation;
    @BindView(R.id.textView_drop_location)
    AppCompatTextView textViewDropLocation;

    @BindView(R.id.horizontal_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.one_way)
    TextView oneWay;
    @BindView(R.id.outstation)
    TextView outstation;
    @BindView(R.id.local)
    TextView local;
    @BindView(R.id.rl_pickup)
    RelativeLayout rlPickup;
    @BindView(R.id.drop_indicator)
    ImageView dropIndicator;
    @BindView(R.id.drop_location)
    RelativeLayout dropLocation;

    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    @BindView(R.id.tv_trip_start_time)
    TextView tvTripStartTime;
    @BindView(R.id.ll_trip_start_time)
    LinearLayout llTripStartTime;
    @BindView(R.id.bt_trip_start_time)
    Button btTripStartTime;
    @BindView(R.id.bt_continue)
    Button btContinue;
    @BindView(R.id.distance_text)
    TextView distanceText;
    @BindView(R.id.estimated_time)
    TextView estimatedTime;
    @BindView(R.id.distance_with_count)
    LinearLayout distanceWithCount;

    @BindView(R.id.back_button)
    ImageButton backButton;

    @BindView(R.id.back_button_one)
    ImageButton backButtonOne;
    @BindView(R.id.pick_up_indicator)
    ImageView pickUpIndicator;
    /**
     * The same pickup and drop text views as the bound fields above, found again by id in
     * onViewCreated; the favourite listeners and onFragmentPopStackBack read and write the text
     * through these references.
     */
    AppCompatTextView appCompatTextView, appCompatdrop_location;
    @BindView(R.id.ll_fasttrack)
    LinearLayout llFasttrack;
    @BindView(R.id.search_boxes)
    LinearLayout searchBoxes;
    @BindView(R.id.driver_location)
    ImageView driverLocation;
    @BindView(R.id.layout_distance)
    LinearLayout layoutDistance;
    @BindView(R.id.progressbar_loading)
    DilatingDotsProgressBar progressbarLoading;
    @BindView(R.id.realtive)
    RelativeLayout realtive;
    /**
     * The same progressbar_loading view, found by id in onViewCreated;
     * getCountWithVehcDetailOnewayWithClick shows it while its request runs and hides it on
     * success.
     */
    DilatingDotsProgressBar progressBar;

    /**
     * 12-hour clock with an AM/PM marker in English, so 14:05 is sent as "02:05 PM"; every d_time
     * given to the count queries is formatted with it.
     */
    SimpleDateFormat time_format = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
    /**
     * Rows drawn by HorizontalAdapter. The adapter keeps this same list object, so every refresh
     * clears and refills it in place and then notifies the adapter; assigning a new list here
     * would leave the adapter showing the old one.
     */
    List<Vehiclecountnew> ff = new ArrayList<>();
    HorizontalAdapter horizontalAdapter;
    Circle circle;
    ImageView mMarkerImageView;
    Marker marker_snap;
    /**
     * Marker layout inflated anew by each addMarker call; the most recently inflated one is also
     * the view passed to MapUtil.animateMarker when an existing marker moves.
     */
    View mCustomMarkerView;
    Unbinder unbinder;
    MaterialFavoriteButton materialFavoriteButtonPick, materialFavoriteButtonDrop;
    /**
     * Booking under construction. Its pickup location, drop location and departure gate both the
     * category taps and Continue, and Continue puts the whole object into the next fragment's
     * arguments.
     */
    private TripRequest oneWayTripRequest = new TripRequest();
    /**
     * Query for the count and vehicle-detail endpoints: pickup and drop city and location,
     * coordinates, owner id, departure, d_time and, after a tap on a row with cabs, model_name. It
     * is also passed to the vehicle list screen.
     */
    private GetVehicleCount getVehicleCount = new GetVehicleCount();
    /**
     * User whose address list holds the saved favourites. Adding a favourite sends this whole
     * object through addDriver, and a successful reply replaces it with the server's copy.
     */
    private User favrioute = new User();
    /**
     * Address that a favourite tap saves. It starts as the cached current address with the initial
     * coordinates and is replaced by the "address_list" entry whenever a search result comes back
     * in onFragmentPopStackBack.
     */
    AddressListModel addressListModel = new AddressListModel();
    /**
     * Chosen trip start in epoch milliseconds. It stays 0 until the date-time dialog's Yes accepts
     * a time, and setDateTime and getTimeDiff measure the minutes from now to it.
     */
    private long milisecond_start_trip;
    public View fragmentview = null;
    /**
     * Last GPS fix, written only by reCenterMap and copied into the cache there.
     */
    double latitude;
    double longitude;
    DB snappyDb = PayaApplication.getSnappyDb();
    /**
     * Coordinates as decimal strings from the latest pickup or drop lookup. Each lookup first
     * resets its own pair, so a pair still as reset means the name lookup found nothing and the
     * Places request has to supply the position.
     */
    String latitude_str = "", longitude_str = "", drop_latitude_str = "", drop_longitude_str = "";
    /**
     * Stays true until a pickup arrives from the search results; while true, the pickup favourite
     * re-reads the cached current address and initial coordinates into addressListModel before
     * saving.
     */
    boolean already_pick = true;
    /**
     * End points for the driving-route requests in changeKm, getKm and the count callbacks. The
     * drop point stays null until the user picks one, and no route is requested while either is
     * null.
     */
    LatLng latLng_for_pickup, latLng_for_drop;
    /**
     * Cached current latitude and longitude read at view creation; the second holds the CURR_LONG
     * value and serves as the pickup longitude.
     */
    String lat_for_pickup_intial, logt_for_drop_intial;
    /**
     * isForeground gates the timer and follows onResume and onPause. iscount_selected makes every
     * row draw unhighlighted; each count refresh and a tap on a zero-count row set it, and a tap
     * on a row with cabs clears it. is_car_selected, set by that tap, stops the timer's count
     * refresh, and no code in this class clears it.
     */
    boolean isForeground = false, iscount_selected = false, is_car_selected = false;

    /**
     * Null until onMapReady stores the map handed over by getMapAsync.
     */
    private GoogleMap mMap;
    /**
     * English-locale geocoder used for both name-to-position and position-to-city lookups; some
     * pop-back branches replace it with a fresh instance before reverse geocoding.
     */
    Geocoder geoCoder;
    private GpsTracker gpsTracker;
    /**
     * Lets the timer repeat getCountWithVehcDetailOnewayWithClick. That call's success and a
     * positive route-check reply clear it, and a tap on a zero-count row sets it again.
     */
    public boolean ishitting_api = true;
    /**
     * Set once a route check for a start more than 180 minutes away succeeds. It stops every timer
     * refresh, makes the rows show fares instead of counts, and lets Continue open the ride-later
     * screen without a chosen model; setDateTime and getTimeDiff clear it before each new
     * decision.
     */
    public boolean ride_later_opt = false;
    /**
     * Minutes from now to the chosen start, recomputed by setDateTime and getTimeDiff and compared
     * with 180 to choose between the live count and the route check.
     */
    long min_rem = 0;
    /**
     * One Timer thread per fragment instance, scheduled in onCreate and cancelled in onDestroy. A
     * cancelled java.util.Timer cannot be scheduled again, so polling only restarts with a new
     * instance of this fragment.
     */
    Timer t_oneway = new Timer();

    /**
     * Map markers keyed by vehicle id. Refreshes look ids up here to animate an existing marker
     * rather than add a duplicate, and drop entries whose id is missing from the latest reply.
     */
    private HashMap<String, Marker> markers = new HashMap<>();
    /**
     * Created in onViewCreated; it resolves a place ID to a position whenever the geocoder cannot
     * find the chosen description by name.
     */
    private PlacesClient placesClient;

    // Specify the types of place data to return.
    List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);

    /**
     * Local copy of the user's saved addresses. A new favourite is appended before the server
     * call, a successful reply replaces the list with the server's, and a failed reply removes the
     * appended entry again.
     */
    List<AddressListModel> addressListModels = new ArrayList<>();

    /**
     * Vehicles from the latest detail reply; each reply replaces the reference, and
     * viewAvailVehicleListing only logs its size.
     */
    List<Vehicle> vehicleList = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The first timer tick is due at once on the timer thread. It does nothing unless
        // getActivity() returns an activity, this fragment is the visible one and isForeground is
        // true.
        isForeground = true;
        super.onCreate(savedInstanceState);
        try {
            // schedule the task to run starting now and then after every 5 seconds
            t_oneway.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread, so only the checks happen here; the refresh is
                    // posted to the main thread with runOnUiThread because it touches views, the
                    // adapter and the map.
                    Activity activity = getActivity();
                    if (activity != null && FragmentFactory.getVisibleFragment((BaseActivity) activity) instanceof OneWayOfferTrip && isForeground) {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // With ride_later_opt false and the plain refresh last run, counts
                                // and markers refresh unless a row with cabs has been tapped. The
                                // click variant repeats only while ishitting_api is true. With
                                // ride_later_opt true neither branch runs, so the ride-later fares
                                // are not overwritten by live counts.
                                if (!ride_later_opt && LastApiCall.equals("getCountWithVehcDetailOneway")) {
                                    if (!is_car_selected)
                                        getCountWithVehcDetailOneway();
                                } else {
                                    if (!ride_later_opt && ishitting_api && LastApiCall.equals("getCountWithVehcDetailOnewayWithClick")) {
                                        getCountWithVehcDetailOnewayWithClick();
                                    }
                                }
                            }
                        });


                    }
                }
            }, 0, (5000));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Two chained requests: cab counts per category, then vehicle details for the markers, asked
     * only from the counts' success callback. Setting iscount_selected here makes the rebind draw
     * every row unhighlighted until the user taps a row with cabs again. It runs from
     * onViewCreated, each qualifying timer tick, getTimeDiff and reCenterMap.
     */
    public void getCountWithVehcDetailOneway() {
        LastApiCall = "getCountWithVehcDetailOneway";
        iscount_selected = true;
        try {
            vehicleList.clear();
            // A city the geocoder names "New Delhi" is sent as "Delhi"; any other name, including
            // an empty one, goes out unchanged. The same rewrite is applied to the drop city
            // below.
            if (getVehicleCount.getPickup_city().length() > 0) {
                if (getVehicleCount.getPickup_city().equals("New Delhi")) {
                    getVehicleCount.setPickup_city("Delhi");
                }
            }
            if (getVehicleCount.getDrop_city().length() > 0) {
                if (getVehicleCount.getDrop_city().equals("New Delhi")) {
                    getVehicleCount.setDrop_city("Delhi");
                }
            }
            // When this request fails, the details request is never made, so the markers keep
            // their last positions until a later tick succeeds.
            TripServiceHandler.getInstance().getonewayvehicle(getVehicleCount, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject output) {
                    // The success path, the failure path and the catch all hide the loading strip,
                    // so it disappears however the request ends.
                    fragmentview.findViewById(R.id.ll_progress).setVisibility(View.GONE);
                    ff.clear();
                    // Builds one row per category stored locally under COMPANY_MODEL_CAT, with the
                    // count defaulting to "0" and replaced by a server entry whose _id equals the
                    // type name. Example: types Sedan and SUV with a reply holding only SUV count
                    // 4 give Sedan "0" and SUV "4". If the reply repeats an id the later count
                    // wins, and reply ids with no local type are ignored.
                    List<TypeEntity> typesBySource = DatabaseService.getTypesBySource("COMPANY_MODEL_CAT");

                    List<VehicleCount> vehicleCounts = (List<VehicleCount>) CommonFunction.getListFromJSONArray(output.get("data").getAsJsonArray(), VehicleCount.class);

                    for (int i = 0; i < typesBySource.size(); i++) {
                        Vehiclecountnew entitynumber = new Vehiclecountnew();
                        entitynumber.setName(typesBySource.get(i).getType());
                        entitynumber.setImageUrl(typesBySource.get(i).getImage_url());
                        entitynumber.setPink_image(typesBySource.get(i).getPink_image());
                        entitynumber.setCount("0");

                        for (int j = 0; j < vehicleCounts.size(); j++) {
                            if (typesBySource.get(i).getType().equals(vehicleCounts.get(j).get_id())) {
                                entitynumber.setCount(vehicleCounts.get(j).getCount());
                            }
                        }

                        ff.add(entitynumber);
                    }


                    // Sorts by count as integers, highest first: "4", "0", "12" become 12, 4, 0.
                    // Collections.sort is stable, so categories with equal counts keep their local
                    // database order.
                    Collections.sort(ff, new Comparator<Vehiclecountnew>() {
                        @Override
                        public int compare(final Vehiclecountnew object1, final Vehiclecountnew object2) {
                            return Integer.valueOf(object2.count).compareTo(Integer.valueOf(object1.count));
                        }
                    });

                    // The adapter's list is ff itself, so one full rebind shows the refilled rows.
                    horizontalAdapter.notifyDataSetChanged();
                    llProgress.setVisibility(View.GONE);

                    // Asked with the same query object; its reply only drives the map markers and
                    // leaves the category rows alone.
                    TripServiceHandler.getInstance().Getonewayvehicledetailswmodel(getVehicleCount, new ServerCallbackListener() {
                        @Override
                        public void onSuccess(JsonObject output) {
                            Calendar c = Calendar.getInstance();
                            Log.v("ApiCall:Res", output.toString() + "::::" + c.getTime());
                            vehicleList.clear();
                            vehicleList = (List<Vehicle>) CommonFunction.getListFromJSONArray(output.get("data").getAsJsonArray(), Vehicle.class);

                            // Holds the ids to keep: the loop below drops every marker whose id is
                            // not in this reply.
                            List<String> valueToRemove = new ArrayList<String>();

                            for (int i = 0; i < vehicleList.size(); i++) {
                                Log.v("ApiCall vehicleList", "" + vehicleList.size());
                                valueToRemove.add(vehicleList.get(i).get_id());
                                Location oneTime = new Location(LocationManager.GPS_PROVIDER);

                                // Position comes from the first user entry of each vehicle, whose
                                // curr_loc holds longitude at index 0, latitude at 1 and bearing
                                // at 2; [10.5, 20.25, 90] places the marker at latitude 20.25,
                                // longitude 10.5 facing 90 degrees.
                                oneTime.setLatitude(vehicleList.get(i).getGetUserD().get(0).getCurr_loc().get(1));
                                oneTime.setLongitude(vehicleList.get(i).getGetUserD().get(0).getCurr_loc().get(0));
                                oneTime.setBearing(vehicleList.get(i).getGetUserD().get(0).getCurr_loc().get(2).floatValue());

                                // A vehicle already on the map is animated to its new position and
                                // bearing; a new id gets a marker through addMarker, which also
                                // records it in markers.
                                if (markers.size() > 0) {

                                    if (markers.containsKey(vehicleList.get(i).get_id())) {
                                        MapUtil.animateMarker(mMap, markers.get(vehicleList.get(i).get_id()), oneTime, vehicleList.get(i), mCustomMarkerView);
                                    } else {
                                        addMarker(oneTime.getLatitude(), oneTime.getLongitude(), 0,
                                                oneTime.getBearing(), vehicleList.get(i));
                                    }
                                } else {
                                    addMarker(oneTime.getLatitude(), oneTime.getLongitude(), 0,
                                            oneTime.getBearing(), vehicleList.get(i));
                                }
                            }

                            // drop markers of vehicles that are no longer in the response
                            for (int j = 0; j < markers.size(); j++) {
                                // The key array is rebuilt on each use, so after a removal j--
                                // makes the loop test the key that moved into slot j. Example:
                                // keys a, b, c with b absent from the reply; at j=1 b is removed,
                                // j returns to 1, and c is tested next.
                                int k = valueToRemove.indexOf(markers.keySet().toArray()[j].toString());
                                if (k < 0) {
                                    markers.get(markers.keySet().toArray()[j].toString()).remove();
                                    markers.remove(markers.keySet().toArray()[j].toString());
                                    j--;
                                }
                            }
                            // After a 50 ms delay the zoom is set from the cached CURR_LAT and
                            // CURR_LONG centre, the constant 5, the current marker count and
                            // circle, all handed to MapUtil.setProperZoomLevel.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        MapUtil.setProperZoomLevel(new LatLng(Double.parseDouble(snappyDb.get("CURR_LAT")), Double.parseDouble(snappyDb.get("CURR_LONG"))), 5, markers.size(), circle, mMap);
                                    } catch (SnappydbException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 50);
                        }

                        @Override
                        public void onFailure(String message) {
                            Log.v("VehicleP2PDetail:Fal", "fal");
                        }
                    });
                }

                @Override
                public void onFailure(String message) {
                    fragmentview.findViewById(R.id.ll_progress).setVisibility(View.GONE);
                    Log.v("VehicleCoutP2P:Fal", "fal");

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            fragmentview.findViewById(R.id.ll_progress).setVisibility(View.GONE);
        }
    }

    /**
     * Refresh that fetches vehicle details only, without counts, while Continue is disabled and
     * the dots progress bar runs. The timer repeats it only while ishitting_api is true, which its
     * own success clears.
     */
    @SuppressLint("LongLogTag")
    public void getCountWithVehcDetailOnewayWithClick() {
        LastApiCall = "getCountWithVehcDetailOnewayWithClick";
        // Continue stays greyed and disabled while this request runs; the success callback turns
        // it red and enables it again.
        btContinue.setEnabled(false);
        btContinue.setTextColor(ContextCompat.getColor(getContext(), R.color.gray6));
        progressBar.setVisibility(View.VISIBLE);
        progressBar.showNow();
        if (getVehicleCount.getPickup_city().length() > 0) {
            if (getVehicleCount.getPickup_city().equals("New Delhi")) {
                getVehicleCount.setPickup_city("Delhi");
            }
        }
        if (getVehicleCount.getDrop_city().length() > 0) {
            if (getVehicleCount.getDrop_city().equals("New Delhi")) {
                getVehicleCount.setDrop_city("Delhi");
            }
        }

        // Only vehicle details are requested here, so the category counts in ff keep their earlier
        // values.
        TripServiceHandler.getInstance().Getonewayvehicledetails(getVehicleCount, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject output) {
                fragmentview.findViewById(R.id.ll_progress).setVisibility(View.GONE);
                vehicleList.clear();
                vehicleList = (List<Vehicle>) CommonFunction.getListFromJSONArray(output.get("data").getAsJsonArray(), Vehicle.class);
                // Clearing the flag stops the timer from repeating this call until a tap on a
                // zero-count row sets it again.
                ishitting_api = false;

                List<String> valueToRemove = new ArrayList<String>();
                for (int i = 0; i < vehicleList.size(); i++) {
                    Log.v("ApiCall vehicleList", "" + vehicleList.size());
                    valueToRemove.add(vehicleList.get(i).get_id());
                    Location oneTime = new Location(LocationManager.GPS_PROVIDER);

                    oneTime.setLatitude(vehicleList.get(i).getGetUserD().get(0).getCurr_loc().get(1));
                    oneTime.setLongitude(vehicleList.get(i).getGetUserD().get(0).getCurr_loc().get(0));
                    oneTime.setBearing(vehicleList.get(i).getGetUserD().get(0).getCurr_loc().get(2).floatValue());

                    // Markers are matched, added and removed by the same rules as in
                    // getCountWithVehcDetailOneway.
                    if (markers.size() > 0) {
                        if (markers.containsKey(vehicleList.get(i).get_id())) {
                            MapUtil.animateMarker(mMap, markers.get(vehicleList.get(i).get_id()), oneTime, vehicleList.get(i), mCustomMarkerView);
                        } else {
                            addMarker(oneTime.getLatitude(), oneTime.getLongitude(), 0,
                                    oneTime.getBearing(), vehicleList.get(i));
                        }
                    } else {
                        addMarker(oneTime.getLatitude(), oneTime.getLongitude(), 0,
                                oneTime.getBearing(), vehicleList.get(i));
                    }
                }
                for (int j = 0; j < markers.size(); j++) {
                    int k = valueToRemove.indexOf(markers.keySet().toArray()[j].toString());
                    if (k < 0) {
                        markers.get(markers.keySet().toArray()[j].toString()).remove();
                        markers.remove(markers.keySet().toArray()[j].toString());
                        j--;
                    }
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MapUtil.setProperZoomLevel(new LatLng(Double.parseDouble(snappyDb.get("CURR_LAT")), Double.parseDouble(snappyDb.get("CURR_LONG"))), 5, markers.size(), circle, mMap);
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }
                    }
                }, 50);
                // The progress dots are hidden and Continue re-enabled only after the markers are
                // synced and the zoom update is posted.
                progressBar.setVisibility(View.GONE);
                btContinue.setTextColor(ContextCompat.getColor(getContext(), R.color.red3));
                btContinue.setEnabled(true);
            }

            @Override
            public void onFailure(String message) {
                fragmentview.findViewById(R.id.ll_progress).setVisibility(View.GONE);
                Log.e("onFailure ", "message " + message);
            }
        });
    }

    /**
     * Fills the query and booking from the cache, reverse geocodes the pickup city, wires the
     * category list, back buttons and favourite buttons, makes the first count request and
     * attaches the map. The main try block must finish for the map to be attached, since any
     * exception inside it skips everything after the failing line.
     */
    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Create a new PlacesClient instance
        placesClient = Places.createClient(PayaApplication.getInstance());

        // MapView needs its lifecycle forwarded by hand: onCreate here, onResume below, and
        // onPause, onDestroy and onLowMemory from the matching fragment callbacks.
        mMapView.onCreate(savedInstanceState);
        // Kept for reCenterMap, which asks it for a fresh GPS fix.
        gpsTracker = new GpsTracker(getActivity());
        Calendar c = Calendar.getInstance();
        try {

            // Reads the cached address, owner id and position; a missing key throws
            // SnappydbException, which is caught, so every value after the missing one is left
            // unset.
            getVehicleCount.setPickup_location(snappyDb.get("CURR_ADDRESS"));
            getVehicleCount.setOwner_id(snappyDb.get("OWNER_ID"));
            lat_for_pickup_intial = snappyDb.get("CURR_LAT");
            logt_for_drop_intial = snappyDb.get("CURR_LONG");
            getVehicleCount.setLatt(lat_for_pickup_intial);
            getVehicleCount.setLongt(logt_for_drop_intial);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // The booking's pickup coordinates start as the cached position, the same strings sent
        // with the count query.
        oneWayTripRequest.setPlatitude(lat_for_pickup_intial);
        oneWayTripRequest.setPlongitude(logt_for_drop_intial);
        geoCoder = new Geocoder(getContext(), Locale.ENGLISH);
        try {
            // Asks for up to two results and takes the city from the first result's locality, else
            // the second's, else the first's feature name. Example: the first has no locality and
            // the second has "Springfield", so "Springfield" becomes both pickup city and from
            // city.
            List<Address> addresses = geoCoder.getFromLocation(Double.parseDouble(lat_for_pickup_intial),
                    Double.parseDouble(logt_for_drop_intial), 2);
            if (addresses != null && addresses.size() > 0) {
                if (addresses.get(0).getLocality() == null) {
                    if (addresses.size() < 2 || addresses.get(1).getLocality() == null) {
                        getVehicleCount.setPickup_city(addresses.get(0).getFeatureName());
                        oneWayTripRequest.setFrom_city(addresses.get(0).getFeatureName());
                    } else {
                        getVehicleCount.setPickup_city(addresses.get(1).getLocality());
                        oneWayTripRequest.setFrom_city(addresses.get(1).getLocality());
                    }

                } else {
                    getVehicleCount.setPickup_city(addresses.get(0).getLocality());
                    oneWayTripRequest.setFrom_city(addresses.get(0).getLocality());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Copies the signed-in user and its saved addresses; with no user, favrioute stays an
            // empty User and addressListModels an empty list.
            if (PayaApplication.getApp().getCurrentUser() != null) {
                favrioute = PayaApplication.getApp().getCurrentUser();
                addressListModels = PayaApplication.getApp().getCurrentUser().getAddressListModel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The pickup view shows the cached address, and addressListModel is prepared with the same
        // text and initial coordinates so a favourite tap can save it at once.
        appCompatTextView = v.findViewById(R.id.textView_pick_up_location);
        try {
            appCompatTextView.setText(snappyDb.get("CURR_ADDRESS"));
            addressListModel.setAddress(snappyDb.get("CURR_ADDRESS"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        addressListModel.setLat(lat_for_pickup_intial);
        addressListModel.setLang(logt_for_drop_intial);
        // The booking's pickup text is whatever the view now shows, so it is set even when the
        // cache had no address.
        oneWayTripRequest.setPickup_location(appCompatTextView.getText().toString());

        try {
            // The cached position is also the first route origin for changeKm and getKm, and
            // selectDropLocation sends it to the search screen.
            latLng_for_pickup = new LatLng(Double.parseDouble(snappyDb.get("CURR_LAT")), Double.parseDouble(snappyDb.get("CURR_LONG")));
            progressBar = v.findViewById(R.id.progressbar_loading);
            appCompatdrop_location = v.findViewById(R.id.textView_drop_location);
            // The adapter is given ff itself, which every refresh fills in place.
            horizontalAdapter = new HorizontalAdapter(ff, getContext());
            LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(horizontalLayoutManagaer);
            recyclerView.setAdapter(horizontalAdapter);


            // The first count request uses the current time as d_time, before any trip time is
            // chosen.
            getVehicleCount.setD_time(time_format.format(c.getTime()));
            getCountWithVehcDetailOneway();
            // Touch listeners fire on every touch event of the gesture. Customers and hotel or
            // corporate users get the navigation drawer; other user types go back through
            // BackStackManager. Returning false leaves the event to the view's own handling.
            v.findViewById(R.id.back_button).setOnTouchListener((view, event) -> {
                try {
                    if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                        HomeActivity.drawer.openDrawer(Gravity.START);
                    } else if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString())) {
                        HomeActivity.drawer.openDrawer(Gravity.START);
                    } else {
                        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), view, 1);
                    }

                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
                return false;
            });
            // Same rule as the first back button, used by the layout shown for taxi owners and
            // operators, with the BackStackManager variant for that button.
            v.findViewById(R.id.back_button_one).setOnTouchListener((view, event) -> {
                try {
                    if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                        HomeActivity.drawer.openDrawer(Gravity.START);
                    } else if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString())) {
                        HomeActivity.drawer.openDrawer(Gravity.START);
                    } else {
                        BackStackManager.enableBackButtonnewOne((BaseActivity) getActivity(), view, 1);
                    }
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
                return false;
            });

            // The pickup favourite saves a pickup as soon as it is toggled on; toggling it off
            // does nothing.
            materialFavoriteButtonPick = v.findViewById(R.id.button_pickup_favourites);
            if (oneWayTripRequest.getPickup_location() == null) {
                materialFavoriteButtonDrop.setEnabled(false);
            }
            materialFavoriteButtonPick.setOnFavoriteChangeListener((buttonView, favorite) -> {
                if (favorite) {
                    // Until a pickup comes back from the search results, the saved entry is
                    // rebuilt from the cached current address and initial coordinates.
                    if (already_pick == true) {
                        addressListModel.setLat(lat_for_pickup_intial);
                        addressListModel.setLang(logt_for_drop_intial);
                        try {
                            addressListModel.setAddress(snappyDb.get("CURR_ADDRESS"));
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }
                    }
                    // An address counts as already saved when any stored address, with commas,
                    // spaces and newlines removed, contains the pickup text treated the same way.
                    // Example: stored "12, Lake View\nSpringfield" becomes
                    // "12LakeViewSpringfield", which contains "12LakeView", so nothing is sent.
                    // Entries with a null address are skipped, and if every entry is null returnD
                    // stays true and nothing is saved.
                    if (favrioute.getAddressListModel().size() > 0) {
                        boolean returnD = true;
                        for (int i = 0; i < favrioute.getAddressListModel().size(); i++) {
                            try {
                                if (favrioute.getAddressListModel().get(i).getAddress()!=null) {
                            returnD = favrioute.getAddressListModel().get(i).getAddress()
                                    .replace(",", "").replace(" ", "").replace("\n", "")
                                    .contains(appCompatTextView.getText().toString().replace(",", "")
                                            .replace(" ", "").replace("\n", ""));
                            if (returnD == true) {
                                break;
                            }}
                            }catch (Exception e) {
                            }
                        }
                        // A pickup missing from the user's list is checked once more for an exact
                        // address match in addressListModels before it is appended and the whole
                        // user sent through addDriver.
                        if (returnD == false) {
                            if (contains(addressListModels, addressListModel.getAddress())) {
                                System.out.println("Data Exist(s)");
                            } else {
                                //data does not exist
                                Log.v("materialFavoritePick1", addressListModels.size() + "$$$$" + addressListModel.toString());
                                addressListModels.add(addressListModel);
                                favrioute.setAddressListModel(addressListModels);
                                DriverServiceHandler.getInstance().addDriver(favrioute, AddDriverCallbackListener);
                                System.out.println("Not Exist(s)");
                            }
                        }
                    } else {
                        // With no saved favourites yet, only the exact match against
                        // addressListModels is checked before saving.
                        if (contains(addressListModels, addressListModel.getAddress())) {
                            System.out.println("Data Exist(s)");
                        } else {
                            //data does not exist
                            Log.v("materialFavoritePick2", addressListModels.size() + "$$$$" + addressListModel.toString());
                            addressListModels.add(addressListModel);
                            favrioute.setAddressListModel(addressListModels);
                            DriverServiceHandler.getInstance().addDriver(favrioute, AddDriverCallbackListener);
                            System.out.println("Not Exist(s)");
                        }

                    }

                }
            });
            // Disabled until a drop location exists on the booking; onFragmentPopStackBack enables
            // it whenever a drop point comes back.
            materialFavoriteButtonDrop = v.findViewById(R.id.button_drop_favourites);
            if (oneWayTripRequest.getDrop_location() == null) {
                materialFavoriteButtonDrop.setEnabled(false);
            }
            materialFavoriteButtonDrop.setOnFavoriteChangeListener(new MaterialFavoriteButton.OnFavoriteChangeListener() {
                @Override
                public void onFavoriteChanged(MaterialFavoriteButton buttonView, final boolean favorite) {
                    if (favorite) {
                        // Same duplicate test as the pickup favourite, but against the drop text.
                        // What is appended and sent is the shared addressListModel, last set when
                        // a search result came back.
                        if (favrioute.getAddressListModel().size() > 0) {
                            boolean returnD = true;
                            for (int i = 0; i < favrioute.getAddressListModel().size(); i++) {
                                try {
                                    if (favrioute.getAddressListModel().get(i).getAddress()!=null) {
                                returnD = favrioute.getAddressListModel().get(i).getAddress()
                                        .replace(",", "").replace(" ", "").replace("\n", "")
                                        .contains(appCompatdrop_location.getText().toString()
                                                .replace(",", "").replace(" ", "").replace("\n", ""));
                                if (returnD == true) {
                                    break;
                                }}
                                }catch (Exception e) {
                                }
                            }
                            if (returnD == false) {
                                if (contains(addressListModels, addressListModel.getAddress())) {
                                    System.out.println("Data Exist(s)");
                                } else {
                                    //data does not exist
                                    Log.v("materialFavoriteDrop1", addressListModels.size() + "$$$$" + addressListModel.toString());
                                    addressListModels.add(addressListModel);
                                    favrioute.setAddressListModel(addressListModels);
                                    DriverServiceHandler.getInstance().addDriver(favrioute, AddDriverCallbackListener);
                                    System.out.println("Not Exist(s)");
                                }
                            }
                        } else {
                            if (contains(addressListModels, addressListModel.getAddress())) {
                                System.out.println("Data Exist(s)");
                            } else {
                                //data does not exist
                                Log.v("materialFavoriteDrop2", addressListModels.size() + "$$$$" + addressListModel.toString());
                                addressListModels.add(addressListModel);
                                favrioute.setAddressListModel(addressListModels);
                                DriverServiceHandler.getInstance().addDriver(favrioute, AddDriverCallbackListener);
                                System.out.println("Not Exist(s)");
                            }

                        }

                    }
                }
            });
            // The MapView is resumed before getMapAsync so the map draws without waiting for the
            // fragment's own onResume.
            mMapView.onResume(); // needed to get the map to display immediately

            // The map arrives asynchronously in onMapReady; until then mMap stays null.
            mMapView.getMapAsync(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Every user type except taxi owner/operator gets the finishing bottom bar; owners and
            // operators get the back bar with send_to set to 1.
            if (!snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.OPER_TAXIOWN.toString())) {
                BackStackManager.enableBottomFinish((BaseActivity) getActivity(), v);
            } else {
                BackStackManager.send_to = 1;
                BackStackManager.enableBottomBack((BaseActivity) getActivity(), v);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Exact, case-sensitive match on the address text; entries with a null address are skipped,
     * and an empty list returns false.
     */
    boolean contains(List<AddressListModel> lstUserPermission, String id_user) {
        for (AddressListModel userPermission : lstUserPermission) {
            if (userPermission.getAddress() != null && userPermission.getAddress().equals(id_user))
                return true;
        }
        return false;
    }

    /**
     * The reply's "data" object is the updated user. It replaces favrioute, the local list and the
     * app-wide current user, so later duplicate checks see the saved favourites. A failure takes
     * the locally appended entry out of the list again and shows the message.
     */
    ServerCallbackListener AddDriverCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject output) {
            Log.v("AddDriverCallback", output.toString());
            JsonObject userDetails = output.get("data").getAsJsonObject();
            favrioute = CommonFunction.getObjectFromJSON(userDetails.getAsJsonObject(), User.class);
            addressListModels = favrioute.getAddressListModel();
            PayaApplication.getApp().setCurrentUser(favrioute);
        }

        @Override
        public void onFailure(String errorMessage) {
            addressListModels.remove(addressListModel);
            showMessageBar(errorMessage, SnackBarUtility.MessageType.ERROR);
        }
    };

    /**
     * Opens a date and time dialog only once a drop location is set; otherwise a hint appears and
     * nothing opens. Accepting a time runs setDateTime, which decides between live counts and the
     * ride-later route check.
     */
    void showDateTimerPicker() {
        if (oneWayTripRequest.getDrop_location() == null) {
            showMessageBar(getString(R.string.please_select_drop_loc), SnackBarUtility.MessageType.INFO);
        } else {
            DialogPlus dialog = DialogPlus.newDialog(getActivity())
                    .setOnItemClickListener((dialog1, item, view, position) -> {

                    })
                    .setContentHolder(new ViewHolder(R.layout.view_date_time_picker))
                    .setGravity(Gravity.CENTER)
                    .create();

            //init dialog view
            View dialogView = dialog.getHolderView();
            final DatePicker datePicker = dialogView.findViewById(R.id.date_picker);
            final TimePicker timePicker = dialogView.findViewById(R.id.time_picker);
            Button btnYes = dialogView.findViewById(R.id.button_yes);
            Button btnNo = dialogView.findViewById(R.id.button_no);

            // Builds the chosen moment from today's Calendar with the picked date, hour and
            // minute, so seconds and milliseconds stay those of now. It must be at least
            // getMinMinutes() ahead: at 10:00:20 a pick of 10:30 gives 10:30:20, exactly 30
            // minutes, and is accepted; 10:29 is refused and the dialog stays open.
            btnYes.setOnClickListener(view -> {
                Calendar calendar = Calendar.getInstance();
                long now = calendar.getTimeInMillis();
                calendar.set(Calendar.YEAR, datePicker.getYear());
                calendar.set(Calendar.MONTH, datePicker.getMonth());
                calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
                calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                if (calendar.getTimeInMillis() >= (now + TimeUnit.MINUTES.toMillis(getMinMinutes()))) {
                    dialog.dismiss();
                    // Re-accepting the start already stored closes the dialog without another
                    // setDateTime call or server request.
                    if (calendar.getTimeInMillis() != milisecond_start_trip) {
                        milisecond_start_trip = calendar.getTimeInMillis();
                        setDateTime();
                    }
                }
            });

            // No puts the time picker back to the stored start before closing, so no stored value
            // changes.
            btnNo.setOnClickListener(view -> {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(milisecond_start_trip);
                timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
                timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
                dialog.dismiss();

            });


            // Holds the stored start; its date is what the date picker opens on.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(milisecond_start_trip);


            Calendar calendarm = Calendar.getInstance();
            calendarm.setTime(new Date());
            // The earliest selectable date is one second before now, so today is the first
            // selectable day; the latest date is one year ahead.
            datePicker.setMinDate(calendarm.getTime().getTime() - 1000);

            // maxDate is now plus getMaxMinutes(), 30 days; it limits the chosen time in
            // setDatePickerData, while the date picker itself allows a full year.
            calendarm.add(Calendar.MINUTE, getMaxMinutes());
            Date maxDate = calendarm.getTime();
            Calendar calendar_max = Calendar.getInstance();
            calendar_max.add(Calendar.YEAR, 1);
            datePicker.setMaxDate(calendar_max.getTimeInMillis());

            // Every date change goes through setDatePickerData, which pulls the time back into
            // range.
            datePicker.init(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH),
                    (view, year, monthOfYear, dayOfMonth) -> setDatePickerData(view, timePicker, maxDate));

            // The time picker opens at now plus 30 minutes whatever the stored start is: at 18:50
            // it shows 19:20.
            Calendar calendar_future = Calendar.getInstance();
            calendar_future.add(Calendar.MINUTE, getMinMinutes());
            datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));


            timePicker.setCurrentHour(calendar_future.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar_future.get(Calendar.MINUTE));
            // Time changes are checked the same way as date changes.
            timePicker.setOnTimeChangedListener((view, hourOfDay, minute) -> setDatePickerData(datePicker, timePicker, maxDate));
            dialog.show();
        }
    }

    /**
     * Pulls the time picker back into range; the date picker is left as is. Before maxDate, a time
     * earlier than now plus 30 minutes is raised to that bound: at 09:00 a pick of 08:45 today
     * becomes 09:30. On or after maxDate the hour and minute are set to maxDate's, 09:00 in the
     * same case.
     */
    private void setDatePickerData(DatePicker datePicker, TimePicker timePicker, Date maxDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, datePicker.getYear());
        calendar.set(Calendar.MONTH, datePicker.getMonth());
        calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
        calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
        calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());

        Calendar calendara = Calendar.getInstance();
        calendara.add(Calendar.MINUTE, getMinMinutes());

        if (calendar.getTime().before(maxDate)) {
            if (calendar.getTime().before(calendara.getTime())) {
                timePicker.setCurrentHour(calendara.getTime().getHours());
                timePicker.setCurrentMinute(calendara.getTime().getMinutes());
            }
        } else {
            timePicker.setCurrentHour(maxDate.getHours());
            timePicker.setCurrentMinute(maxDate.getMinutes());
        }

    }

    /**
     * 0 hours plus 30 minutes, so 30.
     */
    protected int getMinMinutes() {
        return (int) (TimeUnit.HOURS.toMinutes(0 /* hours */) + TimeUnit.MINUTES.toMinutes(30));
    }

    /**
     * 30 days in minutes: 30 × 1440 = 43200.
     */
    protected int getMaxMinutes() {
        return (int) (TimeUnit.MINUTES.toMinutes(((int) (TimeUnit.DAYS.toMinutes(30)))));
    }

    /**
     * Applies the accepted start to the screen, the booking and the query, then chooses the next
     * request by the minutes left.
     */
    private void setDateTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milisecond_start_trip);
        SimpleDateFormat sdf = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
        SimpleDateFormat sdf_time = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);

        // Minutes from now to the chosen start, as computed by DateTimeDiff.
        min_rem = DateTimeDiff.DateTimeDiffHrs(Calendar.getInstance().getTimeInMillis(), calendar.getTimeInMillis(), DateTimeDiff.TimeDifference.MINUTE);

        // Shown as the date in d-MMM-yyyy, two spaces, then the 12-hour time.
        tvTripStartTime.setText(sdf.format(calendar.getTime()) + "  " + sdf_time.format(calendar.getTime()));
        // Departure is filled only here, from an accepted dialog time; the row tap and Continue
        // refuse to proceed while it is still empty.
        oneWayTripRequest.setPickup_time(sdf_time.format(calendar.getTime()));
        oneWayTripRequest.setDeparture(sdf.format(calendar.getTime()));

        getVehicleCount.setDeparture(sdf.format(calendar.getTime()));
        getVehicleCount.setD_time(sdf_time.format(calendar.getTime()));
        Log.v("min_rem", "" + min_rem);
        // More than 180 minutes ahead asks the server for route availability; 180 or fewer
        // refreshes live counts through countRequest. Example: 200 minutes goes to the route
        // check, 120 to the count. Both clear ride_later_opt first, and only a successful route
        // check sets it again.
        if (min_rem > 180) {
            ride_later_opt = false;
            requestForFindRouteAvailOrNot();
            Log.d("remain ", "future " + min_rem + " " + Calendar.getInstance().getTimeInMillis() + "   " + calendar.getTimeInMillis());
        } else {
            ride_later_opt = false;
            Log.d("remain ", "now " + min_rem + " " + Calendar.getInstance().getTimeInMillis() + "   " + calendar.getTimeInMillis());
            TripServiceHandler.getInstance().getonewayvehicle(getVehicleCount, countRequest);
        }

    }

    /**
     * Checks, by from and to city, whether the server lists any route between them. Any successful
     * reply switches the screen to ride-later mode and stops the timer's click refresh; a failure
     * only logs and leaves the mode off.
     */
    private void requestForFindRouteAvailOrNot() {
        VehicleServiceHandler.getInstance().FindROutesAvlorNot(oneWayTripRequest.getFrom_city(), oneWayTripRequest.getTo_city(), new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject output) {
                Log.v("FindROutesAvlorNot", output.toString());
                JsonArray jsonArray = output.get("data").getAsJsonArray();
                ride_later_opt = true;
                ishitting_api = false;
                // A non-empty reply marks every category as having cabs and an empty one marks
                // none, since the reply is not broken down by category.
                if (jsonArray.size() > 0) {
                    rideLaterOption(true);
                } else {
                    rideLaterOption(false);
                }
            }

            @Override
            public void onFailure(String message) {
                Log.v("FindROutesAvlorNotFAil", "" + message);
            }
        });

    }

    /**
     * Recomputes the minutes to the stored start after a new drop point. Above 180 minutes it runs
     * the route check; otherwise it runs the full count-and-marker refresh, unlike setDateTime,
     * which uses countRequest.
     */
    public void getTimeDiff() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milisecond_start_trip);
        min_rem = DateTimeDiff.DateTimeDiffHrs(Calendar.getInstance().getTimeInMillis(), calendar.getTimeInMillis(), DateTimeDiff.TimeDifference.MINUTE);

        Log.v("min_rem", "" + min_rem);
        if (min_rem > 180) {
            ride_later_opt = false;
            requestForFindRouteAvailOrNot();


        } else {
            ride_later_opt = false;
            getCountWithVehcDetailOneway();
        }
    }

    /**
     * Rebuilds every row for ride-later mode with count "1" or "0" and the category's per-km rate,
     * which the adapter multiplies by the route distance to show a fare. The rows keep their local
     * database order, without the sort the count refreshes apply.
     */
    public void rideLaterOption(boolean isCabAvailable) {

        ff.clear();
        List<TypeEntity> typesBySource = DatabaseService.getTypesBySource("COMPANY_MODEL_CAT");

        for (int i = 0; i < typesBySource.size(); i++) {
            Vehiclecountnew entitynumber = new Vehiclecountnew();
            entitynumber.setName(typesBySource.get(i).getType());
            entitynumber.setImageUrl(typesBySource.get(i).getImage_url());
            entitynumber.setPink_image(typesBySource.get(i).getPink_image());
            if (isCabAvailable) {
                entitynumber.setCount("1");
            } else {
                entitynumber.setCount("0");
            }
            // The per-km rate is copied only in this mode; the count refreshes leave it unset
            // because they show counts instead of fares.
            entitynumber.setPer_km_rate(typesBySource.get(i).getRate_per_km());
            ff.add(entitynumber);

            // While a drop point is set, each pass of the loop asks for the driving route; each
            // reply writes the distance text, the estimated time and the booking's distance_km.
            if (latLng_for_drop != null) {
                LatLng origin = new LatLng(latLng_for_pickup.latitude, latLng_for_pickup.longitude);
                LatLng destination = new LatLng(latLng_for_drop.latitude, latLng_for_drop.longitude);
                GoogleDirection.withServerKey(getResources().getString(R.string.google_directions_key))
                        .from(origin)
                        .to(destination)
                        .transportMode("driving")
                        .execute(new DirectionCallback() {
                            @Override
                            public void onDirectionSuccess(Direction direction, String rawBody) {

                                if (direction.isOK()) {
                                    try {
                                        DirectionModel directionModel = new Gson().fromJson(rawBody, DirectionModel.class);
                                        Log.v("directionModel", "" + directionModel.getRoutes().size());
                                        distanceText.setText(directionModel.getRoutes().get(0).getLegs().get(0).getDistance().getText());
                                        // Only the literal substrings "hours" and "mins" are
                                        // rewritten to "Hr." and "Min."; any other unit text
                                        // passes through unchanged.
                                        estimatedTime.setText("(" + getString(R.string.estimated_time) + " " + directionModel.getRoutes().get(0).getLegs().get(0).getDuration().getText().replace("hours", "Hr.").replace("mins", "Min.") + ")");
                                        oneWayTripRequest.setDistance_km(directionModel.getRoutes().get(0).getLegs().get(0).getDistance().getText());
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
            // Notified after each added row, so the list grows row by row.
            horizontalAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Count reply used by setDateTime for starts within 180 minutes: same row building and
     * highest-first sort as getCountWithVehcDetailOneway, plus a route request while a drop point
     * is set. It leaves markers and iscount_selected alone.
     */
    ServerCallbackListener countRequest = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject output) {

            ff.clear();
            List<TypeEntity> typesBySource = DatabaseService.getTypesBySource("COMPANY_MODEL_CAT");

            List<VehicleCount> vehicleCounts = (List<VehicleCount>) CommonFunction.getListFromJSONArray(output.get("data").getAsJsonArray(), VehicleCount.class);

            for (int i = 0; i < typesBySource.size(); i++) {
                Vehiclecountnew entitynumber = new Vehiclecountnew();
                entitynumber.setName(typesBySource.get(i).getType());
                entitynumber.setImageUrl(typesBySource.get(i).getImage_url());
                entitynumber.setPink_image(typesBySource.get(i).getPink_image());
                entitynumber.setCount("0");

                for (int j = 0; j < vehicleCounts.size(); j++) {
                    if (typesBySource.get(i).getType().equals(vehicleCounts.get(j).get_id())) {
                        entitynumber.setCount(vehicleCounts.get(j).getCount());
                    }
                }

                ff.add(entitynumber);
            }
            // Highest count first, as in the timer refresh: "4", "0", "12" become 12, 4, 0.
            Collections.sort(ff, new Comparator<Vehiclecountnew>() {
                @Override
                public int compare(final Vehiclecountnew object1, final Vehiclecountnew object2) {
                    return Integer.valueOf(object2.count).compareTo(Integer.valueOf(object1.count));
                }
            });

            // The route reply updates the distance text, the estimated time and the booking's
            // distance_km.
            if (latLng_for_drop != null) {
                LatLng origin = new LatLng(latLng_for_pickup.latitude, latLng_for_pickup.longitude);
                LatLng destination = new LatLng(latLng_for_drop.latitude, latLng_for_drop.longitude);
                GoogleDirection.withServerKey(getResources().getString(R.string.google_directions_key))
                        .from(origin)
                        .to(destination)
                        .transportMode("driving")
                        .execute(new DirectionCallback() {
                            @Override
                            public void onDirectionSuccess(Direction direction, String rawBody) {

                                if (direction.isOK()) {
                                    try {
                                        DirectionModel directionModel = new Gson().fromJson(rawBody, DirectionModel.class);
                                        Log.v("directionModel", "" + directionModel.getRoutes().size());
                                        distanceText.setText(directionModel.getRoutes().get(0).getLegs().get(0).getDistance().getText());
                                        estimatedTime.setText("(" + getString(R.string.estimated_time) + " " + directionModel.getRoutes().get(0).getLegs().get(0).getDuration().getText().replace("hours", "Hr.").replace("mins", "Min.") + ")");
                                        oneWayTripRequest.setDistance_km(directionModel.getRoutes().get(0).getLegs().get(0).getDistance().getText());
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

            horizontalAdapter.notifyDataSetChanged();
        }


        @Override
        public void onFailure(String message) {
            // A failed count shows the server's message and leaves the previous rows on screen.
            showMessageBar(message, SnackBarUtility.MessageType.ERROR);
        }
    };


    /**
     * Receives a place chosen on the search screen. "fav_list" equal to "google_map" means a
     * search result with "address_list" and "placeId"; any other value means coordinates come with
     * it, or, when "place_id" is not "null", that they must be looked up. A position is found by
     * geocoding the text, else by a Places request whose success re-enters this method with
     * "place_id" set to "null", "lat" and "lang". A missing key throws inside the try and the
     * bundle is ignored.
     */
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

        if (bundle != null) {

            try {

                // Text the user chose, shown in the pickup or drop view and geocoded by name.
                String description2 = bundle.getString("edttext");


                if (bundle.getString("fav_list").equals("google_map")) {
                    // The chosen search result becomes the address a favourite tap would save
                    // next.
                    addressListModel = (AddressListModel) bundle.getSerializable("address_list");
                    Log.v("addressListModel", addressListModel.getAddress());

                    String placeId = bundle.getString("placeId");


                    // "pick" updates the pickup; any other value of "pick_drop" updates the drop.
                    if (bundle.getString("pick_drop").equals("pick")) {
                        // From now on the pickup favourite saves this result rather than the
                        // cached current address.
                        already_pick = false;
                        appCompatTextView.setText(description2);
                        materialFavoriteButtonPick.setEnabled(true);

                        StringBuilder result = new StringBuilder();
                        latitude_str = "";
                        longitude_str = "";

                        // Takes the first of up to two name matches; the pickup text builder gets
                        // the description only on a match.
                        if (Geocoder.isPresent()) {
                            List<Address> addressList = geoCoder.getFromLocationName(description2, 2);
                            if (addressList != null && addressList.size() > 0) {
                                Log.i(TAG, "Place found: " + geoCoder);
                                Address address = addressList.get(0);
                                latitude_str = String.valueOf(address.getLatitude());
                                longitude_str = String.valueOf(address.getLongitude());
                                latLng_for_pickup = new LatLng(address.getLatitude(), address.getLongitude());
                                result.append(description2);
                            }
                        }

                        // No name match: the place ID is resolved through the Places API and this
                        // call returns. The success listener finishes the pickup itself, showing
                        // "name, newline, address" and setting coordinates, city, d_time and the
                        // route; a failure only logs, so the text changes while the coordinates
                        // stay as before.
                        if (latitude_str == "" && longitude_str == "") {
                            // Construct a request object, passing the place ID and fields array.
                            FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, placeFields)
                                    .build();

                            placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
                                Place place = response.getPlace();
                                Log.i(TAG, "Place found: " + place.getName());
                                latitude_str = String.valueOf(place.getLatLng().latitude);
                                longitude_str = String.valueOf(place.getLatLng().longitude);
                                final String str_title = String.format("%s", place.getName());
                                final String str_sub_title = String.format("%s", place.getAddress());
                                result.append(str_title);
                                result.append("\n");
                                result.append(str_sub_title);
                                latLng_for_pickup = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
                                appCompatTextView.setText(result.toString());
                                getVehicleCount.setLatt(latitude_str);
                                getVehicleCount.setLongt(longitude_str);
                                oneWayTripRequest.setPlatitude(latitude_str);
                                oneWayTripRequest.setPlongitude(longitude_str);
                                oneWayTripRequest.setPickup_location(result.toString());
                                setPickupCity(place.getLatLng().latitude, place.getLatLng().longitude);
                                getVehicleCount.setD_time(time_format.format(Calendar.getInstance().getTime()));
                                changeKm();
                            }).addOnFailureListener((exception) -> {
                                if (exception instanceof ApiException) {
                                    final ApiException apiException = (ApiException) exception;
                                    final int statusCode = apiException.getStatusCode();
                                    Log.e(TAG, "Place not found: " + exception.getMessage());
                                }
                            });
                            return;
                        }

                        // Name match found: query and booking get the geocoded coordinates, and
                        // the booking's pickup text is the description.
                        getVehicleCount.setLatt(latitude_str);
                        getVehicleCount.setLongt(longitude_str);
                        oneWayTripRequest.setPlatitude(latitude_str);
                        oneWayTripRequest.setPlongitude(longitude_str);
                        oneWayTripRequest.setPickup_location(result.toString());
                        geoCoder = new Geocoder(getContext(), Locale.ENGLISH);
                        try {
                            // City rule as in onViewCreated: first result's locality, else the
                            // second's, else the first's feature name. The query's pickup location
                            // becomes the first address line of the chosen result.
                            List<Address> addresses = geoCoder.getFromLocation(Double.parseDouble(latitude_str),
                                    Double.parseDouble(longitude_str), 2);
                            if (addresses.size() > 0) {
                                System.out.println(addresses.get(0).getCountryName());
                                if (addresses.get(0).getLocality() == null) {
                                    if (addresses.size() < 2 || addresses.get(1).getLocality() == null) {

                                        {
                                            getVehicleCount.setPickup_city(addresses.get(0).getFeatureName());
                                            oneWayTripRequest.setFrom_city(addresses.get(0).getFeatureName());
                                            getVehicleCount.setPickup_location(addresses.get(0).getAddressLine(0));
                                        }
                                    } else {
                                        getVehicleCount.setPickup_city(addresses.get(1).getLocality());
                                        oneWayTripRequest.setFrom_city(addresses.get(1).getLocality());
                                        getVehicleCount.setPickup_location(addresses.get(1).getAddressLine(0));
                                    }

                                } else {
                                    getVehicleCount.setPickup_city(addresses.get(0).getLocality());
                                    oneWayTripRequest.setFrom_city(addresses.get(0).getLocality());
                                    getVehicleCount.setPickup_location(addresses.get(0).getAddressLine(0));
                                }
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        Calendar c = Calendar.getInstance();
                        // d_time goes back to now after every pickup change.
                        getVehicleCount.setD_time(time_format.format(c.getTime()));


                        // Route distance and time update only when a drop point already exists.
                        changeKm();


                    } else {
                        // The drop text and booking drop location are set before any lookup, so
                        // the drop favourite, the row taps and Continue see a drop even while its
                        // coordinates are being resolved.
                        appCompatdrop_location.setText(description2);
                        materialFavoriteButtonDrop.setEnabled(true);
                        oneWayTripRequest.setDrop_location(description2);
                        drop_latitude_str = "";
                        drop_longitude_str = "";

                        if (Geocoder.isPresent()) {
                            List<Address> addressList = geoCoder.getFromLocationName(description2, 2);
                            if (addressList != null && addressList.size() > 0) {
                                Log.i(TAG, "Place found: " + geoCoder);
                                Address address = addressList.get(0);
                                drop_latitude_str = String.valueOf(address.getLatitude());
                                drop_longitude_str = String.valueOf(address.getLongitude());
                                latLng_for_drop = new LatLng(address.getLatitude(), address.getLongitude());
                            }
                        }
                        // No name match: the place ID is resolved and this method re-entered with
                        // a copy of the bundle whose "fav_list" is no longer "google_map",
                        // "place_id" is "null" and "lat" and "lang" hold the result, so the
                        // coordinate path below finishes the drop.
                        if (drop_latitude_str == "" && drop_longitude_str == "") {
                            // Construct a request object, passing the place ID and fields array.
                            FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, placeFields)
                                    .build();
                            placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
                                Place place = response.getPlace();
                                drop_latitude_str = String.valueOf(place.getLatLng().latitude);
                                drop_longitude_str = String.valueOf(place.getLatLng().longitude);
                                latLng_for_drop = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
                                // Copying keeps "edttext" and "pick_drop", so the re-entry still
                                // treats this as a drop with the original description.
                                Bundle next = new Bundle(bundle);
                                next.putString("fav_list", "fav_list");
                                next.putString("place_id", "null");
                                next.putString("lat", drop_latitude_str);
                                next.putString("lang", drop_longitude_str);
                                onFragmentPopStackBack(next);
                            }).addOnFailureListener((exception) -> {
                                if (exception instanceof ApiException) {
                                    final ApiException apiException = (ApiException) exception;
                                    final int statusCode = apiException.getStatusCode();
                                    Log.e(TAG, "Place not found: " + exception.getMessage());

                                }
                            });
                            return;
                        }

                        // Name match found: the booking takes the geocoded drop coordinates, and
                        // the drop city follows the same locality rule as the pickup.
                        oneWayTripRequest.setDlatitude(drop_latitude_str);
                        oneWayTripRequest.setDlongitude(drop_longitude_str);
                        try {
                            List<Address> addresses = geoCoder.getFromLocation(Double.parseDouble(drop_latitude_str),
                                    Double.parseDouble(drop_longitude_str), 2);
                            if (addresses.size() > 0) {
                                System.out.println(addresses.get(0).getCountryName());
                                if (addresses.get(0).getLocality() == null) {
                                    if (addresses.size() < 2 || addresses.get(1).getLocality() == null) {
                                        getVehicleCount.setDrop_city(addresses.get(0).getFeatureName());
                                        oneWayTripRequest.setTo_city(addresses.get(0).getFeatureName());
                                        getVehicleCount.setDrop_location(addresses.get(0).getAddressLine(0));
                                    } else {
                                        getVehicleCount.setDrop_city(addresses.get(1).getLocality());
                                        oneWayTripRequest.setTo_city(addresses.get(1).getLocality());
                                        getVehicleCount.setDrop_location(addresses.get(1).getAddressLine(0));
                                    }

                                } else {
                                    getVehicleCount.setDrop_city(addresses.get(0).getLocality());
                                    oneWayTripRequest.setTo_city(addresses.get(0).getLocality());
                                    getVehicleCount.setDrop_location(addresses.get(0).getAddressLine(0));
                                }
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        Calendar c = Calendar.getInstance();


                        getVehicleCount.setD_time(time_format.format(c.getTime()));


                        changeKm();
                        // After a new drop the route is requested and the stored start re-checked,
                        // so counts or the ride-later state match the new destination.
                        getTimeDiff();
                    }
                } else {

                    // Entries that come with coordinates, or with a place ID to resolve, including
                    // this method's own re-entries.
                    if (bundle.getString("pick_drop").equals("pick")) {

                        String description = bundle.getString("edttext");
                        String place_id = bundle.getString("place_id");
                        String lat = bundle.getString("lat");
                        String lang = bundle.getString("lang");

                        appCompatTextView.setText(description2);
                        materialFavoriteButtonPick.setEnabled(true);

                        // The literal text "null" in "place_id" marks that "lat" and "lang"
                        // already hold the position.
                        if (place_id.equals("null")) {

                            // A chosen pickup becomes the cached current position, so the map zoom
                            // centre and any later onViewCreated or onMapReady start from it.
                            snappyDb.put("CURR_LAT", lat);
                            snappyDb.put("CURR_LONG", lang);
                            latLng_for_pickup = new LatLng(Double.parseDouble(lat), Double.parseDouble(lang));
                            oneWayTripRequest.setPlatitude(lat);
                            oneWayTripRequest.setPlongitude(lang);
                            oneWayTripRequest.setPickup_location(description2);

                            getVehicleCount.setLatt(lat);
                            getVehicleCount.setLongt(lang);

                            // City and pickup location follow the same locality rule as the other
                            // lookups.
                            try {
                                List<Address> addresses = geoCoder.getFromLocation(Double.parseDouble(lat),
                                        Double.parseDouble(lang), 2);
                                if (addresses.size() > 0) {
                                    System.out.println(addresses.get(0).getCountryName());
                                    if (addresses.get(0).getLocality() == null) {
                                        if (addresses.size() < 2 || addresses.get(1).getLocality() == null) {
                                            getVehicleCount.setPickup_city(addresses.get(0).getFeatureName());
                                            oneWayTripRequest.setFrom_city(addresses.get(0).getFeatureName());
                                            getVehicleCount.setPickup_location(addresses.get(0).getAddressLine(0));
                                        } else {
                                            getVehicleCount.setPickup_city(addresses.get(1).getLocality());
                                            oneWayTripRequest.setFrom_city(addresses.get(1).getLocality());
                                            getVehicleCount.setPickup_location(addresses.get(1).getAddressLine(0));
                                        }

                                    } else {
                                        getVehicleCount.setPickup_city(addresses.get(0).getLocality());
                                        oneWayTripRequest.setFrom_city(addresses.get(0).getLocality());
                                        getVehicleCount.setPickup_location(addresses.get(0).getAddressLine(0));
                                    }
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            Calendar c = Calendar.getInstance();


                            getVehicleCount.setD_time(time_format.format(c.getTime()));


                            changeKm();


                        }
                        else {
                            // A place ID came without coordinates: the description is geocoded by
                            // name first.
                            StringBuilder result = new StringBuilder();
                            latitude_str = "";
                            longitude_str = "";

                            if (Geocoder.isPresent()) {
                                List<Address> addressList = geoCoder.getFromLocationName(description, 2);
                                if (addressList != null && addressList.size() > 0) {
                                    Log.i(TAG, "Place found: " + geoCoder);
                                    Address address = addressList.get(0);
                                    latitude_str = String.valueOf(address.getLatitude());
                                    longitude_str = String.valueOf(address.getLongitude());
                                    latLng_for_pickup = new LatLng(address.getLatitude(), address.getLongitude());
                                    result.append(description2);
                                }
                            }

                            // No name match: the place is resolved and this method re-entered with
                            // "place_id" set to "null" and the found coordinates. "edttext" is
                            // kept, so the pickup text stays the original description.
                            if (latitude_str == "" && longitude_str == "") {
                                // Construct a request object, passing the place ID and fields array.
                                FetchPlaceRequest request = FetchPlaceRequest.builder(place_id, placeFields)
                                        .build();

                                placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
                                    Place place = response.getPlace();
                                    Log.i(TAG, "Place found: " + place.getName());
                                    latitude_str = String.valueOf(place.getLatLng().latitude);
                                    longitude_str = String.valueOf(place.getLatLng().longitude);
                                    final String str_title = String.format("%s", place.getName());
                                    final String str_sub_title = String.format("%s", place.getAddress());
                                    result.append(str_title);
                                    result.append("\n");
                                    result.append(str_sub_title);
                                    latLng_for_pickup = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
                                    Bundle next = new Bundle(bundle);
                                    next.putString("place_id", "null");
                                    next.putString("lat", latitude_str);
                                    next.putString("lang", longitude_str);
                                    onFragmentPopStackBack(next);
                                }).addOnFailureListener((exception) -> {
                                    if (exception instanceof ApiException) {
                                        final ApiException apiException = (ApiException) exception;
                                        final int statusCode = apiException.getStatusCode();
                                        Log.e(TAG, "Place not found: " + exception.getMessage());
                                    }
                                });
                                return;
                            }

                            // Name match found: the geocoded position is cached and set on query
                            // and booking before the city lookup.
                            snappyDb.put("CURR_LAT", latitude_str);
                            snappyDb.put("CURR_LONG", longitude_str);
                            oneWayTripRequest.setPlatitude(latitude_str);
                            oneWayTripRequest.setPlongitude(longitude_str);
                            getVehicleCount.setLatt(latitude_str);
                            getVehicleCount.setLongt(longitude_str);
                            oneWayTripRequest.setPickup_location(result.toString());
                            try {
                                List<Address> addresses = geoCoder.getFromLocation(Double.parseDouble(latitude_str),
                                        Double.parseDouble(longitude_str), 2);
                                if (addresses.size() > 0) {
                                    System.out.println(addresses.get(0).getCountryName());
                                    if (addresses.get(0).getLocality() == null) {
                                        if (addresses.size() < 2 || addresses.get(1).getLocality() == null) {
                                            getVehicleCount.setPickup_city(addresses.get(0).getFeatureName());
                                            oneWayTripRequest.setFrom_city(addresses.get(0).getFeatureName());

                                            getVehicleCount.setPickup_location(addresses.get(0).getAddressLine(0));
                                        } else {
                                            getVehicleCount.setPickup_city(addresses.get(1).getLocality());
                                            oneWayTripRequest.setFrom_city(addresses.get(1).getLocality());
                                            getVehicleCount.setPickup_location(addresses.get(1).getAddressLine(0));
                                        }

                                    } else {
                                        getVehicleCount.setPickup_city(addresses.get(0).getLocality());
                                        oneWayTripRequest.setFrom_city(addresses.get(0).getLocality());
                                        getVehicleCount.setPickup_location(addresses.get(0).getAddressLine(0));
                                    }
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            Calendar c = Calendar.getInstance();


                            getVehicleCount.setD_time(time_format.format(c.getTime()));


                            changeKm();

                        }
                    } else {

                        // Drop counterpart of the pickup branch above; both paths end with a route
                        // request and a fresh check of the stored start.
                        String description = bundle.getString("edttext");
                        String place_id = bundle.getString("place_id");
                        appCompatdrop_location.setText(description2);
                        materialFavoriteButtonDrop.setEnabled(true);

                        String lat = bundle.getString("lat");
                        String lang = bundle.getString("lang");

                        // Coordinates supplied: the drop is set directly from "lat" and "lang",
                        // and the city from reverse geocoding.
                        if (place_id.equals("null")) {
                            latLng_for_drop = new LatLng(Double.parseDouble(lat), Double.parseDouble(lang));
                            appCompatdrop_location.setText(description2);
                            oneWayTripRequest.setDlatitude(lat);
                            oneWayTripRequest.setDlongitude(lang);

                            oneWayTripRequest.setDrop_location(description2);

                            geoCoder = new Geocoder(getContext(), Locale.ENGLISH);
                            try {
                                List<Address> addresses = geoCoder.getFromLocation(Double.parseDouble(lat),
                                        Double.parseDouble(lang), 2);
                                if (addresses.size() > 0) {
                                    System.out.println(addresses.get(0).getCountryName());
                                    if (addresses.get(0).getLocality() == null) {
                                        if (addresses.size() < 2 || addresses.get(1).getLocality() == null) {
                                            getVehicleCount.setDrop_city(addresses.get(0).getFeatureName());
                                            oneWayTripRequest.setTo_city(addresses.get(0).getFeatureName());
                                            getVehicleCount.setDrop_location(addresses.get(0).getAddressLine(0));
                                        } else {
                                            getVehicleCount.setDrop_city(addresses.get(1).getLocality());
                                            oneWayTripRequest.setTo_city(addresses.get(1).getLocality());
                                            getVehicleCount.setDrop_location(addresses.get(1).getAddressLine(0));
                                        }

                                    } else {
                                        getVehicleCount.setDrop_city(addresses.get(0).getLocality());
                                        oneWayTripRequest.setTo_city(addresses.get(0).getLocality());
                                        getVehicleCount.setDrop_location(addresses.get(0).getAddressLine(0));
                                    }
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            Calendar c = Calendar.getInstance();


                            getVehicleCount.setD_time(time_format.format(c.getTime()));


                            changeKm();
                            getTimeDiff();

                        } else {
                            // A place ID without coordinates: the description is geocoded by name
                            // first.
                            StringBuilder result = new StringBuilder();
                            drop_latitude_str = "";
                            drop_longitude_str = "";
                            if (Geocoder.isPresent()) {
                                List<Address> addressList = geoCoder.getFromLocationName(description, 2);
                                if (addressList != null && addressList.size() > 0) {
                                    Log.i(TAG, "Place found: " + geoCoder);
                                    Address address = addressList.get(0);
                                    drop_latitude_str = String.valueOf(address.getLatitude());
                                    drop_longitude_str = String.valueOf(address.getLongitude());
                                    latLng_for_drop = new LatLng(address.getLatitude(), address.getLongitude());
                                    result.append(description2);
                                }
                            }
                            // No name match: the place is resolved and this method re-entered with
                            // "edttext" replaced by "name, newline, address", so the drop shows
                            // the place's name and address.
                            if (drop_latitude_str == "" && drop_longitude_str == "") {
                                // Construct a request object, passing the place ID and fields array.
                                FetchPlaceRequest request = FetchPlaceRequest.builder(place_id, placeFields)
                                        .build();
                                placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
                                    Place place = response.getPlace();
                                    Log.i(TAG, "Place found: " + place.getName());
                                    drop_latitude_str = String.valueOf(place.getLatLng().latitude);
                                    drop_longitude_str = String.valueOf(place.getLatLng().longitude);
                                    final String str_title = String.format("%s", place.getName());
                                    final String str_sub_title = String.format("%s", place.getAddress());
                                    latLng_for_drop = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
                                    result.append(str_title);
                                    result.append("\n");
                                    result.append(str_sub_title);
                                    Bundle next = new Bundle(bundle);
                                    next.putString("edttext", result.toString());
                                    next.putString("place_id", "null");
                                    next.putString("lat", drop_latitude_str);
                                    next.putString("lang", drop_longitude_str);
                                    onFragmentPopStackBack(next);
                                }).addOnFailureListener((exception) -> {
                                    if (exception instanceof ApiException) {
                                        final ApiException apiException = (ApiException) exception;
                                        final int statusCode = apiException.getStatusCode();
                                        Log.e(TAG, "Place not found: " + exception.getMessage());
                                    }
                                });
                                return;
                            }
                            // Name match found: the drop text becomes the description collected
                            // above.
                            appCompatdrop_location.setText(result.toString());
                            oneWayTripRequest.setDrop_location(result.toString());
                            oneWayTripRequest.setDlatitude(drop_latitude_str);
                            oneWayTripRequest.setDlongitude(drop_longitude_str);


                            try {
                                List<Address> addresses = geoCoder.getFromLocation(Double.parseDouble(drop_latitude_str),
                                        Double.parseDouble(drop_longitude_str), 2);
                                if (addresses.size() > 0) {
                                    System.out.println(addresses.get(0).getCountryName());
                                    if (addresses.get(0).getLocality() == null) {
                                        if (addresses.size() < 2 || addresses.get(1).getLocality() == null) {
                                            getVehicleCount.setDrop_city(addresses.get(0).getFeatureName());
                                            oneWayTripRequest.setTo_city(addresses.get(0).getFeatureName());
                                            getVehicleCount.setDrop_location(addresses.get(0).getAddressLine(0));
                                        } else {
                                            getVehicleCount.setDrop_city(addresses.get(1).getLocality());
                                            oneWayTripRequest.setTo_city(addresses.get(1).getLocality());
                                            getVehicleCount.setDrop_location(addresses.get(1).getAddressLine(0));
                                        }

                                    } else {
                                        getVehicleCount.setDrop_city(addresses.get(0).getLocality());
                                        oneWayTripRequest.setTo_city(addresses.get(0).getLocality());
                                        getVehicleCount.setDrop_location(addresses.get(0).getAddressLine(0));
                                    }
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Calendar c = Calendar.getInstance();


                            getVehicleCount.setD_time(time_format.format(c.getTime()));


                            changeKm();
                            getTimeDiff();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops map rendering and the timer's work, and from API 21 colours the status bar red3 as
     * this screen leaves the front.
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        // Ticks keep firing in the background but do nothing while this is false.
        isForeground = false;
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getActivity().getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.red3));
        }
    }


    /**
     * Restores the flag the timer needs, resumes the map and from API 21 sets the status bar to
     * black1 while this screen is in front.
     */
    @Override
    public void onResume() {
        isForeground = true;
        super.onResume();
        mMapView.onResume();
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getActivity().getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.black1));
        }
    }

    /**
     * Reverse geocodes a GPS fix and writes every address line, each followed by a newline, into
     * the pickup view and query. The city is the first result's locality; without one, the second
     * result's locality when two came back, else the first's feature name. Any exception is caught
     * and logged.
     */
    private void getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(getActivity(), Locale.ENGLISH);
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 2);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder();
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();
                appCompatTextView.setText(strAdd);
                getVehicleCount.setPickup_location(strAdd);
                if (addresses.get(0).getLocality() == null) {
                    getVehicleCount.setPickup_city(addresses.size() < 2 ? addresses.get(0).getFeatureName() : addresses.get(1).getLocality());
                } else {
                    getVehicleCount.setPickup_city(addresses.get(0).getLocality());
                }

            } else {
                Log.w("My Current loction", "No Address returned!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Compact form of the city rule used in the search callbacks: prefer the first result's
     * locality, then the second's, then the first's feature name, and also set the query's pickup
     * location to that result's first address line.
     */
    private void setPickupCity(double lat, double lng) {
        try {
            List<Address> addresses = geoCoder.getFromLocation(lat, lng, 2);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                if (address.getLocality() == null && addresses.size() > 1 && addresses.get(1).getLocality() != null) {
                    address = addresses.get(1);
                }
                String city = address.getLocality() != null ? address.getLocality() : address.getFeatureName();
                getVehicleCount.setPickup_city(city);
                oneWayTripRequest.setFrom_city(city);
                getVehicleCount.setPickup_location(address.getAddressLine(0));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Android re-creates fragments through this public no-argument constructor; arguments go
     * through getInstance.
     */
    public OneWayOfferTrip() {
    }

    /**
     * Inflates the layout, binds the views with ButterKnife, picks which back button to show and
     * queues the feature tour.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentview = inflater.inflate(R.layout.fragment_oneway_offer_trip, container, false);


        unbinder = ButterKnife.bind(this, fragmentview);
        try {
            // Taxi owners and operators see back_button_one and no back_button; other user types
            // see back_button.
            if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.OPER_TAXIOWN.toString())) {
                backButtonOne.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);

            } else {
                backButton.setVisibility(View.VISIBLE);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        viewShowCase();
        return fragmentview;
    }

    /**
     * Steps through a five-item tour with half a second between items. The sequence is keyed by
     * the id "1", which the library uses to record that this tour has already been shown.
     */
    private void viewShowCase() {
        Log.d("ShowCase", "init");
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), "1");
        sequence.setConfig(config);
        sequence.addSequenceItem(fragmentview.findViewById(R.id.local), "Click here to Book Cabs for Local \nSightseeing, Meetings Or Events. \nEnjoy Lowest Fare", "GOT IT");
        sequence.addSequenceItem(fragmentview.findViewById(R.id.outstation), "Freedom to Travel anywhere with \nPaya Outstation trips \nclick here and book outstation trips", "GOT IT");
        sequence.addSequenceItem(fragmentview.findViewById(R.id.ll_call_n_book), "We would love to hear you...\nFeel free Call Us, our team will \nsupport you in booking cab", "GOT IT");
        sequence.addSequenceItem(fragmentview.findViewById(R.id.one_way), "Why to Pay 2 Way charges? \nWe have oneway Cabs \nAdd your Pickup and Drop location \nand Book Cab in few seconds", "GOT IT");
        sequence.addSequenceItem(fragmentview.findViewById(R.id.horizontal_recycler_view), "Click on vehicle icon and \nclick continue button to proceed\nBook Cab or Bus in seconds only", "GOT IT");
        sequence.start();
    }

    /**
     * Centres the camera on the cached position at zoom 14 and turns off the map toolbar,
     * my-location button, traffic layer and zoom controls. If the cache read fails the camera
     * stays where the map starts.
     */
    @Override
    public void onMapReady(GoogleMap gmap) {
        mMap = gmap;

        Permissioncheck.checkLocationPermission(getActivity());
        try {
            LatLng location = new LatLng(Double.parseDouble(snappyDb.get("CURR_LAT")), Double.parseDouble(snappyDb.get("CURR_LONG")));
            CameraPosition target = CameraPosition.builder().target(location).zoom(14).build();
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(target));
            //UiSettings is a class for controlling user interactions with the map's UI controls.
            mMap.getUiSettings().setMapToolbarEnabled(false);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            mMap.setTrafficEnabled(false);
            mMap.getUiSettings().setZoomControlsEnabled(false);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null bundle leaves the fragment without arguments.
     */
    public static BaseFragment getInstance(Bundle bundle) {
        OneWayOfferTrip fragment = new OneWayOfferTrip();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }


    /**
     * Category strip. Rows show live cab counts or, in ride-later mode, a fare; a tap validates
     * the booking, records the choice and enables or disables Continue. selectedPosition is -1
     * while no row is chosen.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
        private int selectedPosition = -1;
        List<Vehiclecountnew> horizontalList;
        Context context;

        public HorizontalAdapter(List<Vehiclecountnew> horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;
        }

        @NonNull
        @Override
        public HorizontalAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vehicle_scroll_item, parent, false);

            return new HorizontalAdapter.MyViewHolder(itemView);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            DilatingDotsProgressBar google_progress;
            TextView txtview;
            TextView text_count;

            public MyViewHolder(View view) {
                super(view);

                imageView = (ImageView) view.findViewById(R.id.imageview);
                txtview = (TextView) view.findViewById(R.id.model_name);
                text_count = (TextView) view.findViewById(R.id.count);
                google_progress = (DilatingDotsProgressBar) view.findViewById(R.id.google_progress);


            }
        }

        /**
         * Each bind sets the name, the count or fare text, starts the image load, attaches the tap
         * handler and chooses the highlight for this row.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(final HorizontalAdapter.MyViewHolder holder, final int position) {

            holder.txtview.setText(horizontalList.get(position).getName());
            if (ride_later_opt) {

                int dist = 0;
                try {
                    // Distance text such as "12 km" becomes "12" and then 12. When that fails, the
                    // numbers in it are read with the pattern and the last one is truncated: "12.5
                    // km" gives 12.5, so 12.
                    dist = Integer.valueOf(oneWayTripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                } catch (Exception ex) {
                    // fall back to the first numeric part of the distance text
                    Pattern pattern = Pattern.compile("(\\d+(?:\\.\\d+)?)");
                    Matcher matcher = pattern.matcher(oneWayTripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                    while (matcher.find()) {
                        double k = Double.parseDouble(matcher.group(1));
                        System.out.println("getDistance_km " + matcher.group(1) + "{" + (int) k);
                        dist = (int) k;
                    }
                }

                // Rows with count "0" show the no-cab text in black; others show distance times
                // the category's per-km rate in green.
                if (horizontalList.get(position).getCount().equals("0")) {
                    holder.text_count.setTextColor(context.getResources().getColor(R.color.black));
                    holder.text_count.setText(getString(R.string.no_cab));
                } else {
                    holder.text_count.setText("" + (dist * horizontalList.get(position).getPer_km_rate()));
                    holder.text_count.setTextColor(context.getResources().getColor(R.color.green));
                }
            } else {
                // Live mode: "0" shows the no-cab text, anything else shows the count followed by
                // the cab label.
                holder.text_count.setTextColor(context.getResources().getColor(R.color.black));

                if (horizontalList.get(position).getCount().equals("0")) {
                    holder.text_count.setText(getString(R.string.no_cab));
                } else {
                    holder.text_count.setText(horizontalList.get(position).getCount() + " " + getString(R.string.cab));
                }
            }

            // The dots spin until Glide reports either outcome.
            holder.google_progress.setVisibility(View.VISIBLE);
            holder.google_progress.showNow();
            Glide.with(getContext()).load(PayaConstants.MODEL_URL + horizontalList.get(position).getImageUrl()).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                    holder.google_progress.setVisibility(View.GONE);
                    try {
                        // A failed image load is tried once more after one second, without a
                        // listener, so a second failure is not retried.
                        holder.imageView.postDelayed(() -> Glide.with(getContext()).load(PayaConstants.MODEL_URL + horizontalList.get(position).getImageUrl()).into(holder.imageView), 1000);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    // Returning false lets Glide continue its own handling of the failed or loaded
                    // image.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    holder.google_progress.setVisibility(View.GONE);
                    return false;
                }
            }).into(holder.imageView);
            // A tap needs pickup, drop and a chosen departure, in that order, and shows the first
            // missing one as a hint. A valid tap records the row, redraws the old and new
            // selection, and enables Continue according to the mode and the row's count.
            holder.imageView.setOnClickListener(v -> {
                // The route is refreshed on every tap, before the checks, so distance_km is
                // current for the fare and for Continue.
                changeKm();
                if (oneWayTripRequest.getPickup_location() == null) {
                    showMessageBar(getString(R.string.please_select_pickup_loc), SnackBarUtility.MessageType.INFO);
                } else if (oneWayTripRequest.getDrop_location() == null) {
                    showMessageBar(getString(R.string.please_select_drop_loc), SnackBarUtility.MessageType.INFO);
                } else if (oneWayTripRequest.getDeparture().equals("")) {
                    showMessageBar(getString(R.string.please_select_trip_time), SnackBarUtility.MessageType.INFO);
                } else {
                    try {
                        // Redrawing the previous row clears its highlight before the new row is
                        // redrawn as selected.
                        if (selectedPosition >= 0) {
                            notifyItemChanged(selectedPosition);
                        }
                        selectedPosition = holder.getAdapterPosition();
                        oneWayTripRequest.setVehicle_type(horizontalList.get(position).getName());
                        notifyItemChanged(selectedPosition);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Ride-later mode only needs a non-zero count; no model or route request is
                    // involved.
                    if (ride_later_opt) {
                        if (horizontalList.get(position).getCount().equals("0")) {
                            btContinue.setEnabled(false);
                            btContinue.setTextColor(ContextCompat.getColor(context, R.color.gray6));
                        } else {
                            btContinue.setEnabled(true);
                            btContinue.setTextColor(ContextCompat.getColor(getContext(), R.color.red3));
                        }

                    } else {
                        // A zero-count tap disables Continue, turns highlighting off, shows a hint
                        // and lets the timer's click refresh run again.
                        if (horizontalList.get(position).getCount().equals("0")) {
                            btContinue.setEnabled(false);
                            iscount_selected = true;
                            showMessageBar(getString(R.string.vehicle_model_not_online), SnackBarUtility.MessageType.INFO);
                            btContinue.setTextColor(ContextCompat.getColor(context, R.color.gray6));
                            ishitting_api = true;
                        } else {
                            // A row with cabs fixes the model on booking and query and stops the
                            // count refresh. Continue is re-enabled by getKm, which runs only
                            // while no route distance has been fetched.
                            iscount_selected = false;
                            is_car_selected = true;
                            oneWayTripRequest.setVehicle_model(horizontalList.get(position).getName());
                            getVehicleCount.setModel_name(horizontalList.get(position).getName());
                            if (!isAlreadygetKm) {
                                getKm();
                            }
                        }
                    }
                }
            });

            // Ride-later mode: the selected row loads its pink image, retrying once after a second
            // on failure; other rows get the plain oval.
            if (ride_later_opt) {
                if (selectedPosition == position) {
                    holder.imageView.setSelected(true);

                    Glide.with(getContext()).load(PayaConstants.PINK_MODEL_URL + horizontalList.get(position).getPink_image()).listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                            holder.google_progress.setVisibility(View.GONE);
                            holder.imageView.postDelayed(() -> {
                                if (getContext() != null) {
                                    Glide.with(getContext()).load(PayaConstants.PINK_MODEL_URL + horizontalList.get(position).getPink_image()).into(holder.imageView);
                                }
                            }, 1000);

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            holder.google_progress.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(holder.imageView);
                } else {
                    holder.imageView.setSelected(false);
                    holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.shape_oval));
                }
            } else {
                // While iscount_selected is true every row gets the plain oval, so no selection
                // shows.
                if (iscount_selected) {
                    holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.shape_oval));

                } else {
                    // Otherwise only the selected row with a count above zero loads the pink
                    // image.
                    if (selectedPosition == position && Integer.parseInt(horizontalList.get(position).getCount()) > 0) {
                        holder.imageView.setSelected(true);
                        Glide.with(getContext()).load(PayaConstants.PINK_MODEL_URL + horizontalList.get(position).getPink_image()).listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                                holder.google_progress.setVisibility(View.GONE);
                                holder.imageView.postDelayed(() -> {
                                    if (getContext() != null) {
                                        Glide.with(getContext()).load(PayaConstants.PINK_MODEL_URL + horizontalList.get(position).getPink_image()).into(holder.imageView);
                                    }
                                }, 1000);

                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                holder.google_progress.setVisibility(View.GONE);
                                return false;
                            }
                        }).into(holder.imageView);
                    } else {
                        holder.imageView.setSelected(false);
                        holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.shape_oval));
                    }
                }
            }

        }

        @Override
        public int getItemCount() {
            // Counts the shared ff list.
            return horizontalList.size();
        }
    }

    /**
     * The map is destroyed before the views are unbound; the timer keeps its schedule until
     * onDestroy.
     */
    @Override
    public void onDestroyView() {
        mMapView.onDestroy();
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) mMapView.onLowMemory();
    }

    @Override
    public void onDestroy() {
        // Stops the polling thread; the map and views were released in onDestroyView.
        t_oneway.cancel();
        super.onDestroy();
    }

    /**
     * One handler for all bound buttons. The trip-time row and its button both open the date-time
     * dialog.
     */
    @OnClick({R.id.local, R.id.bt_continue, R.id.outstation, R.id.ll_call_n_book, R.id.one_way, R.id.driver_location, R.id.ll_trip_start_time, R.id.bt_trip_start_time, R.id.rl_pickup, R.id.fl_drop})
    @SuppressLint("NonConstantResourceId")
    public void onViewClicked(View view) {
        Log.d("onViewClicked", view.getId() + "");
        switch (view.getId()) {
            case R.id.ll_trip_start_time:
            case R.id.bt_trip_start_time:
                showDateTimerPicker();
                break;
            case R.id.one_way:
                // Choosing one-way again replaces this screen with a fresh instance, which starts
                // a new timer and reloads from the cache.
                FragmentFactory.replaceFragment((BaseActivity) getActivity(), new OneWayOfferTrip());
                break;
            case R.id.ll_call_n_book:
                // Starts the support phone call through the CustomIntent helper.
                CustomIntent.callSupportExotel(getActivity());
                break;
            case R.id.outstation:
                FragmentFactory.replaceFragment((BaseActivity) getActivity(), new OutstationFragmentAll());
                break;
            case R.id.local:
                loadFragmentLocal();
                break;
            case R.id.rl_pickup:
                selectPickupLocation();
                break;
            case R.id.fl_drop:
                selectDropLocation();
                break;
            case R.id.bt_continue:
                viewAvailVehicleListing();
                break;
            case R.id.driver_location:
                reCenterMap();
                break;

        }
    }

    /**
     * Hotel or corporate users and customers each get their own local-rental screen; every other
     * user type gets the tour-operator one. A cache read failure opens nothing.
     */
    public void loadFragmentLocal() {
        try {
            if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString())) {
                FragmentFactory.replaceFragment((BaseActivity) getActivity(), new LocalRentalOfferTripForHotelCorp());
            } else if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                FragmentFactory.replaceFragment((BaseActivity) getActivity(), new LocalRentalOfferTripForCustomer());
            } else {
                FragmentFactory.replaceFragment((BaseActivity) getActivity(), new LocalRentalOfferTripForTourOp());
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the place search screen as an added fragment, marked with this class's simple name and
     * "pick", with the user for its favourites list.
     */
    private void selectPickupLocation() {
        try {
            CommonFunction.hideKeyboard(getActivity());
            Bundle bundle = new Bundle();
            bundle.putString(PlacesAutoCompleteFragmentOneWay.TAG, OneWayOfferTrip.class.getSimpleName());
            bundle.putString("pickordrop", "pick");
            bundle.putSerializable("listfav", favrioute);
            FragmentFactory.addFragment((BaseActivity) getActivity(), PlacesAutoCompleteFragmentOneWay.getInstance(bundle));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like selectPickupLocation with "drop", plus the pickup coordinates. A null latLng_for_pickup
     * throws inside the try, so the search screen does not open.
     */
    private void selectDropLocation() {
        try {
            CommonFunction.hideKeyboard(getActivity());
            Bundle bundle = new Bundle();
            bundle.putString(PlacesAutoCompleteFragmentOneWay.TAG, OneWayOfferTrip.class.getSimpleName());
            bundle.putString("pickordrop", "drop");
            bundle.putSerializable("listfav", favrioute);
            bundle.putDouble("latLng_for_pickuplat", latLng_for_pickup.latitude);
            bundle.putDouble("latLng_for_pickuplng", latLng_for_pickup.longitude);
            FragmentFactory.addFragment((BaseActivity) getActivity(), PlacesAutoCompleteFragmentOneWay.getInstance(bundle));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates the booking in a fixed order, showing the first problem as a hint, then opens the
     * ride-later screen or the vehicle list that matches the user type. User type and trip type
     * are stamped on the booking before any check.
     */
    public void viewAvailVehicleListing() {

        Log.d("VehicleList", vehicleList.size() + " " + ride_later_opt);
        try {
            oneWayTripRequest.setUserType(snappyDb.get("USERTYPE"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        oneWayTripRequest.setTrip_type("ONE_WAY_TRIP");

        if (oneWayTripRequest.getPickup_location() == null) {
            showMessageBar(getString(R.string.please_select_pickup_loc), SnackBarUtility.MessageType.INFO);
        } else if (oneWayTripRequest.getDrop_location() == null) {
            showMessageBar(getString(R.string.please_select_drop_loc), SnackBarUtility.MessageType.INFO);
        } else if (oneWayTripRequest.getDeparture().equals("")) {
            showMessageBar(getString(R.string.please_select_trip_time), SnackBarUtility.MessageType.INFO);
        } else if (!ride_later_opt && oneWayTripRequest.getVehicle_model() == null) {
            showMessageBar(getString(R.string.please_select_vehicle_model), SnackBarUtility.MessageType.INFO);
        } else if (oneWayTripRequest.getFrom_city() == null && oneWayTripRequest.getTo_city() == null) {
            showMessageBar(getString(R.string.please_select_sities), SnackBarUtility.MessageType.INFO);
        } else {
            // Ride-later mode passes only the booking; the vehicle lists also get the count query.
            if (ride_later_opt) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("tripRequest", oneWayTripRequest);
                RideLaterFragment rl = new RideLaterFragment();
                rl.setArguments(bundle);
                Log.d("RideLater1", "" + new Gson().toJson(oneWayTripRequest));

                FragmentFactory.addFragment((BaseActivity) getActivity(), rl);
            } else {
                try {
                    // Customers get VehicleListForOffer.
                    if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ALL_TYPE_TRIP", oneWayTripRequest);
                        bundle.putString("from", "ALL_TYPE_TRIP");
                        bundle.putSerializable("getVehicle_oneway", getVehicleCount);
                        VehicleListForOffer vehicleListForOffer = new VehicleListForOffer();
                        vehicleListForOffer.setArguments(bundle);

                        FragmentFactory.addFragment((BaseActivity) getActivity(), vehicleListForOffer);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ALL_TYPE_TRIP", oneWayTripRequest);
                        bundle.putString("from", "ALL_TYPE_TRIP");
                        bundle.putSerializable("getVehicle_oneway", getVehicleCount);

                        // Here the user type is not customer, so this test leads to
                        // VehicleListForOfferTourOp with the same bundle.
                        try {
                            if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {

                                VehicleListForOffer vehicleListForOffer = new VehicleListForOffer();
                                vehicleListForOffer.setArguments(bundle);

                                FragmentFactory.addFragment((BaseActivity) getActivity(), vehicleListForOffer);
                            } else {
                                VehicleListForOfferTourOp vehicleListForOffer = new VehicleListForOfferTourOp();
                                vehicleListForOffer.setArguments(bundle);

                                FragmentFactory.addFragment((BaseActivity) getActivity(), vehicleListForOffer);
                            }
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Needs a geocoder on the device and an enabled GPS; without GPS the settings prompt appears.
     * A fix overwrites the cached position under four keys, rewrites the pickup text and city from
     * it, and reruns the count refresh.
     */
    private void reCenterMap() {
        if (Geocoder.isPresent()) {
            if (gpsTracker.canGetLocation()) { // gps enabled
                gpsTracker.getLocation();
                latitude = gpsTracker.getLatitude(); // returns latitude
                longitude = gpsTracker.getLongitude();
                try {
                    // Both key pairs get the fix; CURR_LAT and CURR_LONG are the ones this class
                    // reads for the zoom centre and map camera.
                    snappyDb.put("LATTITUDE", String.valueOf(latitude));
                    snappyDb.put("LONGITUDE", String.valueOf(longitude));
                    snappyDb.put("CURR_LAT", String.valueOf(latitude));
                    snappyDb.put("CURR_LONG", String.valueOf(longitude));
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
                //My location
                getCompleteAddressString(latitude, longitude);
                getCountWithVehcDetailOneway();
            } else {
                gpsTracker.showSettingsAlert();
            }
        }
    }

    /**
     * Adds one vehicle marker with a car icon drawn from a freshly inflated marker layout, tagged
     * with the vehicle id as snippet and stored in markers under that id. Any exception, including
     * a map not ready yet, is caught and the vehicle is left without a marker.
     */
    public void addMarker(final double lat, final double lng, final int markerType, float bearing, Vehicle vehicle) {
        Log.v("call add marker", "" + vehicle.getVehicleNumber());
        try {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mCustomMarkerView = inflater.inflate(R.layout.markerlayout, null);
            mMarkerImageView = (ImageView) mCustomMarkerView.findViewById(R.id.profile_image);

            marker_snap = mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(lat, lng))
                    .snippet(vehicle.get_id())
                    .icon(BitmapDescriptorFactory.fromBitmap(MapUtil.getMarkerBitmapFromView(mCustomMarkerView, R.drawable.car_animation_icon))));

            // The info window stays hidden, so the snippet is only a tag.
            marker_snap.hideInfoWindow();
            markers.put(vehicle.get_id(), marker_snap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.rl_pickup)
    public void onViewClicked() {

    }

    /**
     * Asks for the driving route between pickup and drop and shows its first leg's distance and
     * duration, with "hours" and "mins" shortened, also storing the distance text on the booking.
     * Without both points it only logs. Errors are reported to Crashlytics.
     */
    private void changeKm() {
        if (latLng_for_drop != null && latLng_for_pickup != null) {
            LatLng origin = new LatLng(latLng_for_pickup.latitude, latLng_for_pickup.longitude);
            LatLng destination = new LatLng(latLng_for_drop.latitude, latLng_for_drop.longitude);
            GoogleDirection.withServerKey(getActivity().getResources().getString(R.string.google_directions_key))
                    .from(origin)
                    .to(destination)
                    .transportMode("driving")
                    .execute(new DirectionCallback() {
                        @Override
                        public void onDirectionSuccess(Direction direction, String rawBody) {

                            if (direction.isOK()) {
                                try {
                                    DirectionModel directionModel = new Gson().fromJson(rawBody, DirectionModel.class);
                                    distanceText.setText(directionModel.getRoutes().get(0).getLegs().get(0).getDistance().getText());
                                    estimatedTime.setText("(" + getActivity().getString(R.string.estimated_time) + " " + directionModel.getRoutes().get(0).getLegs().get(0).getDuration().getText().replace("hours", "Hr.").replace("mins", "Min.") + ")");
                                    oneWayTripRequest.setDistance_km(directionModel.getRoutes().get(0).getLegs().get(0).getDistance().getText());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                }
                            }
                        }

                        @Override
                        public void onDirectionFailure(Throwable t) {
                            Crashlytics.logException(t);
                        }
                    });
        } else {
            Log.e("changeKm ", "Drop LatLng" + latLng_for_drop + " Pickup LatLng" + latLng_for_pickup);
        }
    }

    /**
     * Set once getKm stores a route distance; no code in this class clears it.
     */
    boolean isAlreadygetKm = false;

    /**
     * Like changeKm but only stores the distance on the booking, marks it fetched and enables
     * Continue, leaving the distance and time views alone. A tap on a row with cabs calls it, so
     * Continue waits for the route reply.
     */
    private void getKm() {
        if (latLng_for_drop != null && latLng_for_pickup != null) {
            LatLng origin = new LatLng(latLng_for_pickup.latitude, latLng_for_pickup.longitude);
            LatLng destination = new LatLng(latLng_for_drop.latitude, latLng_for_drop.longitude);
            GoogleDirection.withServerKey(getActivity().getResources().getString(R.string.google_directions_key))
                    .from(origin)
                    .to(destination)
                    .transportMode("driving")
                    .execute(new DirectionCallback() {
                        @Override
                        public void onDirectionSuccess(Direction direction, String rawBody) {

                            if (direction.isOK()) {
                                try {
                                    DirectionModel directionModel = new Gson().fromJson(rawBody, DirectionModel.class);
                                    oneWayTripRequest.setDistance_km(directionModel.getRoutes().get(0).getLegs().get(0).getDistance().getText());
                                    isAlreadygetKm = true;
                                    btContinue.setTextColor(ContextCompat.getColor(getContext(), R.color.red3));
                                    btContinue.setEnabled(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                }
                            }
                        }

                        @Override
                        public void onDirectionFailure(Throwable t) {
                            Crashlytics.logException(t);
                        }
                    });
        } else {
            Log.e("changeKm ", "Drop LatLng" + latLng_for_drop + " Pickup LatLng" + latLng_for_pickup);
        }
    }
}
