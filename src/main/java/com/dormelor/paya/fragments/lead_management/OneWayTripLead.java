/*
 * Drives a one-way trip booking screen: the user sets a pickup, a drop, a start time and a vehicle
 * model, while a map shows nearby vehicles and a horizontal strip lists a count or a fare for each
 * model. Two shared objects collect the choices: oneWayTripRequest holds the booking that Continue
 * hands on, and getVehicleCount holds the query for the count and vehicle services. Place results
 * come back through onFragmentPopStackBack, which geocodes them to coordinates and a city and then
 * calls changeKm for the route distance, plus getTimeDiff for drops. getTimeDiff and setDateTime
 * choose between live counts and a route-availability check by how far ahead the start is. A Timer
 * repeats the live request every five seconds while this screen is in front.
 */
package com.dormelor.paya.fragments.lead_management;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.dormelor.paya.fragments.lead_management.OutstationFragment.OutstationLeadFragment;
import com.dormelor.paya.fragments.lead_management.localrental.LocalRentalHotelCorp;
import com.dormelor.paya.fragments.lead_management.localrental.LocalRentalTourOp;
import com.dormelor.paya.fragments.placeapisearch.PlacesAutoCompleteFragmentOneWay;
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
 * Lifecycle order matters here: onCreate starts the polling timer, onCreateView binds the views,
 * and onViewCreated builds the adapter, reads the stored location and sends the first count
 * request. onMapReady then provides the map that the markers need, and onDestroy stops the timer.
 */
public class OneWayTripLead extends BaseFragment implements OnMapReadyCallback {

    public static final String TAG = OneWayTripLead.class.getName();
    /**
     * Names which of the two count methods the timer repeats. Each of those methods writes its own
     * name here when it starts, and the timer compares against these exact strings, so renaming
     * one side alone stops that method from being polled.
     */
    String LastApiCall = "getCountWithVehcDetailOneway";
    @BindView(R.id.back_button)
    ImageButton backButton;
    /**
     * Looked up with findViewById in onViewCreated on the same ids as textViewPickUpLocation and
     * textViewDropLocation. The code reads the displayed pickup and drop text back from these two
     * fields, not from the bound ones.
     */
    android.support.v7.widget.AppCompatTextView appCompatTextView, appCompatdrop_location;
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.textView_pick_up_location)
    android.support.v7.widget.AppCompatTextView textViewPickUpLocation;
    @BindView(R.id.bt_trip_start_time)
    Button btTripStartTime;
    @BindView(R.id.tv_trip_start_time)
    TextView tvTripStartTime;
    @BindView(R.id.textView_drop_location)
    android.support.v7.widget.AppCompatTextView textViewDropLocation;
    @BindView(R.id.progressbar_loading)
    DilatingDotsProgressBar progressbarLoading;
    @BindView(R.id.bt_continue)
    Button btContinue;
    @BindView(R.id.realtive)
    RelativeLayout realtive;
    @BindView(R.id.outstation)
    TextView outstation;
    @BindView(R.id.local)
    TextView local;
    @BindView(R.id.one_way)
    TextView oneWay;
    @BindView(R.id.driver_location)
    ImageView driverLocation;
    /**
     * Not bound by ButterKnife; onViewCreated fills it from the same progressbar_loading view as
     * progressbarLoading. getCountWithVehcDetailOnewayWithClick needs it to be assigned before
     * that method runs.
     */
    DilatingDotsProgressBar progressBar;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    @BindView(R.id.rl_pickup)
    RelativeLayout rlPickup;
    @BindView(R.id.horizontal_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.layout_distance)
    LinearLayout layoutDistance;
    @BindView(R.id.ll_trip_start_time)
    LinearLayout llTripStartTime;
    @BindView(R.id.ll_fasttrack)
    LinearLayout llFasttrack;
    @BindView(R.id.search_boxes)
    LinearLayout searchBoxes;
    @BindView(R.id.drop_location)
    RelativeLayout dropLocation;
    @BindView(R.id.drop_indicator)
    ImageView dropIndicator;
    @BindView(R.id.pick_up_indicator)
    ImageView pickUpIndicator;
    @BindView(R.id.distance_with_count)
    LinearLayout distanceWithCount;
    @BindView(R.id.distance_text)
    TextView distanceText;
    @BindView(R.id.estimated_time)
    TextView estimatedTime;
    @BindView(R.id.back_button_one)
    ImageButton backButtonOne;
    /**
     * Twelve-hour clock with an AM/PM marker in English, for example 14:05 becomes "02:05 PM".
     * This is the form stored as d_time in the count query and as pickup_time in the booking.
     */
    SimpleDateFormat time_format = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
    Unbinder unbinder;
    /**
     * The same list object is handed to HorizontalAdapter, so the callbacks clear and refill it in
     * place and then notify the adapter. Assigning a new list here would leave the adapter showing
     * the old one.
     */
    List<Vehiclecountnew> vehicleCounts = new ArrayList<>();
    HorizontalAdapter horizontalAdapter;
    private GoogleMap mMap;
    Circle circle;
    Geocoder geoCoder;
    /**
     * latLng_for_drop stays null until a drop place resolves to coordinates. changeKm, getKm and
     * the direction requests in countRequest and rideLaterOption only run once it is set.
     */
    LatLng latLng_for_pickup, latLng_for_drop;
    /**
     * Both come from the stored CURR_LAT and CURR_LONG keys: the first holds the pickup latitude
     * and the second the pickup longitude, whatever their names say.
     */
    String lat_for_pickup_intial, logt_for_drop_intial;
    /**
     * Chosen start time in epoch milliseconds. It stays 0 until the date-time dialog is confirmed;
     * the dialog preloads its date from it and getTimeDiff measures from now to it.
     */
    private long milisecond_start_trip;

    /**
     * The booking assembled on this screen, handed to CreateLeadFragment by
     * viewAvailVehicleListing.
     */
    private TripRequest oneWayTripRequest = new TripRequest();
    /**
     * Query sent to the count and vehicle-detail services. It carries pickup and drop cities and
     * coordinates, the departure date and time, the owner id and, once chosen, the model name.
     */
    private GetVehicleCount getVehicleCount = new GetVehicleCount();
    MaterialFavoriteButton materialFavoriteButtonDrop, materialFavoriteButtonPick;
    /**
     * Current user whose address list holds the favourites. Adding a favourite sends this whole
     * object through addDriver, and AddDriverCallbackListener replaces it with the server's copy.
     */
    private User favrioute = new User();
    /**
     * The one address entry that both favourite buttons add. It starts as the stored current
     * address, and each google_map place result replaces it with the bundle's address_list entry.
     */
    AddressListModel addressListModel = new AddressListModel();

    public View fragmentview = null;
    /**
     * Local key-value store; the code reads the keys CURR_LAT, CURR_LONG, CURR_ADDRESS, OWNER_ID
     * and USERTYPE from it. A failed get throws SnappydbException, and each caller catches it and
     * skips the rest of its try block.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    /**
     * These four strings are reset to the literal "" before a forward geocode and compared to it
     * by reference afterwards. Only an untouched value counts as "not found", and that sends the
     * result to a Places fetch.
     */
    String latitude_str = "";
    String longitude_str = "";
    String drop_latitude_str = "";
    String drop_longitude_str = "";
    /**
     * Stays true until a pickup arrives from the google_map path. While it is true, the pickup
     * favourite stores the stored current location instead of the last chosen place.
     */
    boolean already_pick = true;
    /**
     * Set in onCreate and onResume and cleared in onPause. The timer task only sends requests
     * while it is true.
     */
    boolean isForeground = false;
    /**
     * Set by each live count request and by a tap on a model with no cabs. While it is true, the
     * adapter in live mode draws every model with the plain oval and highlights none of them.
     */
    boolean iscount_selected = false;
    /**
     * Set only when a model with cabs is tapped. From then on the timer stops repeating
     * getCountWithVehcDetailOneway.
     */
    boolean is_car_selected = false;
    /**
     * Lets the timer repeat getCountWithVehcDetailOnewayWithClick. One successful response or a
     * route check clears it, and a tap on a model with no cabs sets it again.
     */
    public boolean ishitting_api = true;
    /**
     * True only after the route-availability check has answered. It switches the strip to
     * per-model fares, stops all polling and makes Continue send the ride-later bundle.
     * setDateTime and getTimeDiff reset it to false before choosing a path again.
     */
    public boolean ride_later_opt = false;
    /**
     * Minutes from now until the chosen start, as computed by DateTimeDiff. Values above 180
     * choose the route-availability path.
     */
    long min_rem = 0;
    /**
     * Created together with the fragment, scheduled in onCreate and cancelled in onDestroy. Its
     * background thread only checks state and posts the real work to the UI thread.
     */
    Timer t_oneway = new Timer();

    /**
     * Schedules the poll with no initial delay and a 5000 ms period. A tick that arrives before
     * the fragment is attached, or while another fragment is visible, does nothing, so the first
     * useful request comes from onViewCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the first timer checks already see the fragment as in
        // front.
        isForeground = true;
        super.onCreate(savedInstanceState);
        try {
            t_oneway.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Read on the timer thread; it is null once the fragment is detached, and the
                    // tick is then skipped.
                    Activity activity = getActivity();
                    if (activity != null)
                        if ((FragmentFactory.getVisibleFragment((BaseActivity) activity) instanceof OneWayTripLead) && isForeground) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // In live mode with the plain method last used, the count
                                    // request repeats until a model with cabs is picked. With the
                                    // WithClick method last used, it repeats only while
                                    // ishitting_api holds. In ride-later mode nothing repeats.
                                    if (!ride_later_opt && LastApiCall.equals("getCountWithVehcDetailOneway")) {
                                        if (!is_car_selected) {
                                            getCountWithVehcDetailOneway();
                                        }
                                    } else if (!ride_later_opt && ishitting_api && LastApiCall.equals("getCountWithVehcDetailOnewayWithClick")) {
                                        getCountWithVehcDetailOnewayWithClick();
                                    }
                                }
                            });
                        }
                }
            }, 0, 5000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fields requested by every FetchPlaceRequest in onFragmentPopStackBack; the success listeners
     * read the name, the address and the coordinates from the fetched place.
     */
    List<com.google.android.libraries.places.api.model.Place.Field> placeFields = Arrays.asList(

            com.google.android.libraries.places.api.model.Place.Field.ID, com.google.android.libraries.places.api.model.Place.Field.NAME,
            com.google.android.libraries.places.api.model.Place.Field.ADDRESS,
            com.google.android.libraries.places.api.model.Place.Field.LAT_LNG);

    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Parses the response's data object as a User and makes it the screen's user, its address list
     * and the app's current user. The next favourite check therefore compares against the list the
     * server returned.
     */
    ServerCallbackListener AddDriverCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(final JsonObject operatorObject) {
            Log.v("AddDriverCallback", operatorObject.toString());
            JsonObject data = operatorObject.get("data").getAsJsonObject();
            favrioute = CommonFunction.getObjectFromJSON(data.getAsJsonObject(), User.class);
            addressListModels = favrioute.getAddressListModel();
            PayaApplication.getApp().setCurrentUser(favrioute);

        }

        // A failure is ignored, so the entry already appended to the local list stays there
        // without a server copy.
        @Override
        public void onFailure(String transactionId) {
        }
    };

    List<AddressListModel> addressListModels = new ArrayList<>();

    List<Vehicle> vehicleList = new ArrayList<>();
    /**
     * Used by setDateTime for starts up to 180 minutes ahead. It rebuilds the strip from the local
     * model types joined to the server's counts and, when a drop is known, asks for a driving
     * route to refresh the distance labels.
     */
    ServerCallbackListener countRequest = new ServerCallbackListener() {
        @Override
        public void onSuccess(final JsonObject operatorObject) {
            vehicleCounts.clear();
            // The local COMPANY_MODEL_CAT types decide which models appear. A server entry whose
            // _id matches no type is dropped, and a type the server leaves out keeps the count
            // "0".
            List<TypeEntity> listType = DatabaseService.getTypesBySource("COMPANY_MODEL_CAT");
            List<VehicleCount> listTypes = CommonFunction.getListFromJSONArray(operatorObject.get("data").getAsJsonArray(), VehicleCount.class);
            for (int i = 0; i < listType.size(); i++) {
                Vehiclecountnew vehiclecountnew = new Vehiclecountnew();
                vehiclecountnew.setName(listType.get(i).getType());
                vehiclecountnew.setImageUrl(listType.get(i).getImage_url());
                vehiclecountnew.setPink_image(listType.get(i).getPink_image());
                vehiclecountnew.setCount("0");

                // Scans every server entry, so if two entries share an _id, the later one's count
                // wins.
                for (int j = 0; j < listTypes.size(); j++) {
                    if (listType.get(i).getType().equals(listTypes.get(j).get_id())) {
                        vehiclecountnew.setCount(listTypes.get(j).getCount());
                    }
                }
                vehicleCounts.add(vehiclecountnew);
            }
            // Parses each count as an integer, for example "3", "0", "12" sort to 12, 3, 0. A
            // count that is not a number throws out of onSuccess. Collections.sort is stable, so
            // equal counts keep the local type order.
            Collections.sort(vehicleCounts, new Comparator<Vehiclecountnew>() {
                public int compare(Vehiclecountnew obj1, Vehiclecountnew obj2) {
                    // Descending order
                    return Integer.valueOf(obj2.getCount()).compareTo(Integer.valueOf(obj1.getCount()));
                }
            });
            // Only the drop is checked here; the pickup coordinates are expected to be set
            // already, since onViewCreated fills them from the stored location.
            if (latLng_for_drop != null) {
                LatLng origin = new LatLng(latLng_for_pickup.latitude, latLng_for_pickup.longitude);
                LatLng destination = new LatLng(latLng_for_drop.latitude, latLng_for_drop.longitude);
                // The route request goes out with the key from the google_directions_key string
                // resource and answers later through the callback. notifyDataSetChanged below runs
                // before that answer arrives.
                GoogleDirection.withServerKey(getResources().getString(R.string.google_directions_key))
                        .from(origin)
                        .to(destination)
                        .transportMode("driving")
                        .execute(new DirectionCallback() {
                            @Override
                            public void onDirectionSuccess(Direction direction, String rawBody) {
                                // A response whose status is not OK leaves the previous distance
                                // and time labels as they were.
                                if (direction.isOK()) {
                                    try {

                                        // Parses the raw body again with Gson into DirectionModel.
                                        // The first leg of the first route supplies both texts; an
                                        // empty route list throws, and the catch below keeps the
                                        // old labels.
                                        DirectionModel directionModel = new Gson().fromJson(rawBody, DirectionModel.class);
                                        Log.v("directionModel", "" + directionModel.getRoutes().size());
                                        distanceText.setText(directionModel.getRoutes().get(0).getLegs().get(0).getDistance().getText());
                                        // Only the exact substrings "hours" and "mins" are
                                        // shortened. Any other unit text passes through unchanged.
                                        estimatedTime.setText("(" + getString(R.string.estimated_time) + " " + directionModel.getRoutes().get(0).getLegs().get(0).getDuration().getText().replace("hours", "Hr.").replace("mins", "Min.") + ")");
                                        // Stores the distance text unchanged, for example "12.3
                                        // km". In ride-later mode the adapter later parses a
                                        // number out of it to compute fares.
                                        oneWayTripRequest.setDistance_km(directionModel.getRoutes().get(0).getLegs().get(0).getDistance().getText());
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }

                            // A failed route request is ignored, and the labels keep their earlier
                            // values.
                            @Override
                            public void onDirectionFailure(Throwable t) {

                            }
                        });

            }
            horizontalAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(String transactionId) {
            // Shows the failure text from the service as an error snackbar; the strip keeps its
            // previous contents.
            showMessageBar(transactionId, SnackBarUtility.MessageType.ERROR);
        }
    };

    /**
     * Chains two requests: first the counts for each model, then, once they succeed, the vehicle
     * positions for the same query, which update the map markers. Setting LastApiCall makes the
     * timer repeat this method.
     */
    public void getCountWithVehcDetailOneway() {
        LastApiCall = "getCountWithVehcDetailOneway";

        // Clears any model highlight in the strip until a model with cabs is tapped again.
        iscount_selected = true;
        try {
            vehicleList.clear();
            // Both cities must be non-null; otherwise the exception is caught at the end and no
            // request goes out. Only the exact name "New Delhi" is sent as "Delhi", and every
            // other name passes through unchanged.
            if (getVehicleCount.getPickup_city().length() > 0 && getVehicleCount.getPickup_city().equals("New Delhi")) {
                getVehicleCount.setPickup_city("Delhi");
            }
            if (getVehicleCount.getDrop_city().length() > 0 && getVehicleCount.getDrop_city().equals("New Delhi")) {
                getVehicleCount.setDrop_city("Delhi");
            }
            // The two service calls share getVehicleCount, so the position query uses the same
            // cities, time and model as the counts it follows.
            TripServiceHandler.getInstance().getonewayvehicle(getVehicleCount, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject operatorObject) {
                    vehicleCounts.clear();
                    List<TypeEntity> listType = DatabaseService.getTypesBySource("COMPANY_MODEL_CAT");
                    List<VehicleCount> listTypes = CommonFunction.getListFromJSONArray(operatorObject.get("data").getAsJsonArray(), VehicleCount.class);
                    for (int i = 0; i < listType.size(); i++) {
                        Vehiclecountnew vehiclecountnew = new Vehiclecountnew();
                        vehiclecountnew.setName(listType.get(i).getType());
                        vehiclecountnew.setImageUrl(listType.get(i).getImage_url());
                        vehiclecountnew.setPink_image(listType.get(i).getPink_image());
                        vehiclecountnew.setCount("0");

                        for (int j = 0; j < listTypes.size(); j++) {
                            if (listType.get(i).getType().equals(listTypes.get(j).get_id())) {
                                vehiclecountnew.setCount(listTypes.get(j).getCount());
                            }
                        }
                        vehicleCounts.add(vehiclecountnew);
                    }
                    Collections.sort(vehicleCounts, new Comparator<Vehiclecountnew>() {
                        public int compare(Vehiclecountnew obj1, Vehiclecountnew obj2) {
                            // Descending order
                            return Integer.valueOf(obj2.getCount()).compareTo(Integer.valueOf(obj1.getCount()));
                        }
                    });
                    horizontalAdapter.notifyDataSetChanged();
                    // The loading row is hidden as soon as the counts arrive, without waiting for
                    // the vehicle positions.
                    llProgress.setVisibility(View.GONE);


                    // Sent only after the counts succeed; when the count request fails, no
                    // position request follows in that round.
                    TripServiceHandler.getInstance().Getonewayvehicledetailswmodel(getVehicleCount, new ServerCallbackListener() {
                        @Override
                        public void onSuccess(JsonObject operatorObject) {
                            Calendar c = Calendar.getInstance();
                            Log.v("ApiCall:Res", operatorObject.toString()+"::::"+c.getTime());
                            vehicleList.clear();
                            // Replaces the list object with the parsed response; vehicleList is
                            // read here and logged by viewAvailVehicleListing.
                            vehicleList = CommonFunction.getListFromJSONArray(operatorObject.get("data").getAsJsonArray(), Vehicle.class);
                            ArrayList<String> listDriver = new ArrayList<>();
                            for (int i = 0; i < vehicleList.size(); i++) {
                                Log.v("ApiCall vehicleList", "" + vehicleList.size());
                                listDriver.add(vehicleList.get(i).get_id());
                                // curr_loc is read as longitude at index 0, latitude at index 1
                                // and bearing at index 2. Every vehicle needs at least one
                                // getGetUserD entry with three values, or the loop throws out of
                                // the callback.
                                Location mLocation = new Location("gps");
                                mLocation.setLatitude(vehicleList.get(i).getGetUserD().get(0).getCurr_loc().get(1));
                                mLocation.setLongitude(vehicleList.get(i).getGetUserD().get(0).getCurr_loc().get(0));
                                mLocation.setBearing(vehicleList.get(i).getGetUserD().get(0).getCurr_loc().get(2).floatValue());
                                // Markers are keyed by vehicle id: a known id has its marker moved
                                // through MapUtil.animateMarker, and a new id gets a fresh marker
                                // from addMarker.
                                if (markers.size() > 0) {
                                    if (markers.containsKey(vehicleList.get(i).get_id())) {
                                        MapUtil.animateMarker(mMap, markers.get(vehicleList.get(i).get_id()), mLocation, vehicleList.get(i), mCustomMarkerView);
                                    } else {
                                        addMarker(mLocation.getLatitude(), mLocation.getLongitude(), 0, mLocation.getBearing(), vehicleList.get(i));
                                    }
                                } else {
                                    addMarker(mLocation.getLatitude(), mLocation.getLongitude(), 0, mLocation.getBearing(), vehicleList.get(i));
                                }
                            }
                            // Drop markers of vehicles that are no longer in the response
                            for (int k = 0; k < markers.size(); k++) {
                                // Looks up the k-th key of the marker map in the ids of this
                                // response. A marker whose vehicle is missing is first taken off
                                // the map and then removed from the map of markers.
                                boolean isExist = listDriver.indexOf(markers.keySet().toArray()[k].toString()) >= 0;
                                if (!isExist) {
                                    markers.get(markers.keySet().toArray()[k].toString()).remove();
                                    markers.remove(markers.keySet().toArray()[k].toString());
                                }
                            }
                            // Waits 50 ms, then zooms around the stored current position by
                            // passing 5, the marker count, circle and the map to
                            // MapUtil.setProperZoomLevel. A failed read of the stored position
                            // skips the zoom.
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
                        public void onFailure(String transactionId) {
                            // A failed position request is only logged; the next timer tick asks
                            // again.
                            Log.v("VehicleP2PDetail:Fal", "fal");
                        }

                    });
                }

                @Override
                public void onFailure(String transactionId) {
                    // A failed count request is only logged, so the loading row stays visible
                    // until a later request succeeds.
                    Log.v("VehicleCoutP2P:Fal", "fal");
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests only the vehicle positions, without counts, and keeps Continue disabled and grey
     * with dots showing until the answer arrives. Setting LastApiCall lets the timer repeat it
     * while ishitting_api holds.
     */
    public void getCountWithVehcDetailOnewayWithClick() {
        LastApiCall = "getCountWithVehcDetailOnewayWithClick";
        btContinue.setEnabled(false);
        btContinue.setTextColor(ContextCompat.getColor(getContext(), R.color.gray6));
        progressBar.setVisibility(View.VISIBLE);
        progressBar.showNow();
        // Same city handling as getCountWithVehcDetailOneway, but there is no try block here, so a
        // null city throws to the caller, which is the timer's UI runnable.
        if (getVehicleCount.getPickup_city().length() > 0 && getVehicleCount.getPickup_city().equals("New Delhi")) {
            getVehicleCount.setPickup_city("Delhi");
        }
        if (getVehicleCount.getDrop_city().length() > 0 && getVehicleCount.getDrop_city().equals("New Delhi")) {
            getVehicleCount.setDrop_city("Delhi");

        }
        TripServiceHandler.getInstance().Getonewayvehicledetails(getVehicleCount, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject operatorObject) {
                vehicleList.clear();
                vehicleList = CommonFunction.getListFromJSONArray(operatorObject.get("data").getAsJsonArray(), Vehicle.class);
                // After one successful answer the timer stops repeating this request, until a tap
                // on a model with no cabs sets the flag again.
                ishitting_api = false;
                ArrayList<String> listDriver = new ArrayList<>();
                for (int i = 0; i < vehicleList.size(); i++) {
                    Log.v("ApiCall vehicleList", "" + vehicleList.size());
                    listDriver.add(vehicleList.get(i).get_id());
                    Location mLocation = new Location("gps");
                    mLocation.setLatitude(vehicleList.get(i).getGetUserD().get(0).getCurr_loc().get(1));
                    mLocation.setLongitude(vehicleList.get(i).getGetUserD().get(0).getCurr_loc().get(0));
                    mLocation.setBearing(vehicleList.get(i).getGetUserD().get(0).getCurr_loc().get(2).floatValue());
                    if (markers.size() > 0) {
                        if (markers.containsKey(vehicleList.get(i).get_id())) {
                            MapUtil.animateMarker(mMap, markers.get(vehicleList.get(i).get_id()), mLocation, vehicleList.get(i), mCustomMarkerView);
                        } else {
                            addMarker(mLocation.getLatitude(), mLocation.getLongitude(), 0, mLocation.getBearing(), vehicleList.get(i));
                        }
                    } else {
                        addMarker(mLocation.getLatitude(), mLocation.getLongitude(), 0, mLocation.getBearing(), vehicleList.get(i));
                    }
                }
                // Drop markers of vehicles that are no longer in the response
                for (int k = 0; k < markers.size(); k++) {
                    // Same removal step as in getCountWithVehcDetailOneway: markers whose vehicle
                    // ids are missing from this response are removed from the map and from the map
                    // of markers.
                    boolean isExist = listDriver.indexOf(markers.keySet().toArray()[k].toString()) >= 0;
                    if (!isExist) {
                        markers.get(markers.keySet().toArray()[k].toString()).remove();
                        markers.remove(markers.keySet().toArray()[k].toString());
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

                // Continue is enabled again only here, and only after a successful answer.
                progressBar.setVisibility(View.GONE);
                btContinue.setTextColor(ContextCompat.getColor(getContext(), R.color.red3));
                btContinue.setEnabled(true);
            }

            @Override
            public void onFailure(String transactionId) {
                // On failure, Continue stays disabled and the progress dots keep running until a
                // later call succeeds.
                Log.e("onFailure ", "message " + transactionId);
            }
        });
    }

    /**
     * Order matters here. The Places client and the MapView are created first, the stored location
     * fills both shared objects, the pickup city is geocoded, and the adapter is built before the
     * first count request, whose callback notifies it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        placesClient = Places.createClient(PayaApplication.getInstance());
        // MapView needs the fragment's lifecycle passed on; onCreate goes here and onResume
        // further down, before getMapAsync.
        mMapView.onCreate(savedInstanceState);
        gpsTracker = new GpsTracker(getActivity());
        Calendar c = Calendar.getInstance();
        try {
            // Fills the count query from stored values. If one get throws, the keys after it in
            // this block stay unset.
            getVehicleCount.setPickup_location(snappyDb.get("CURR_ADDRESS"));
            getVehicleCount.setOwner_id(snappyDb.get("OWNER_ID"));

            lat_for_pickup_intial = snappyDb.get("CURR_LAT");
            logt_for_drop_intial = snappyDb.get("CURR_LONG");
            getVehicleCount.setLatt(lat_for_pickup_intial);
            getVehicleCount.setLongt(logt_for_drop_intial);

        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        oneWayTripRequest.setPlatitude(lat_for_pickup_intial);
        oneWayTripRequest.setPlongitude(logt_for_drop_intial);

        // Addresses come back in English, so locality and feature names are compared and sent in
        // English.
        geoCoder = new Geocoder(getContext(), Locale.ENGLISH);
        List<Address> addressList = null;

        try {
            // Reverse geocodes up to two results, synchronously on the calling thread. The city is
            // the first result's locality, else the second result's locality, else the first
            // result's feature name. For example, results [locality null, feature "Sector 5"] and
            // [locality "Noida"] give "Noida".
            addressList = geoCoder.getFromLocation(Double.parseDouble(lat_for_pickup_intial), Double.parseDouble(logt_for_drop_intial), 2);
            if (addressList != null && addressList.size() > 0) {

                if (addressList.get(0).getLocality() == null) {
                    if (addressList.size() < 2 || addressList.get(1).getLocality() == null) {
                        String city = addressList.get(0).getFeatureName();
                        getVehicleCount.setPickup_city(city);
                        oneWayTripRequest.setFrom_city(city);
                    } else {
                        String city = addressList.get(1).getLocality();
                        getVehicleCount.setPickup_city(city);
                        oneWayTripRequest.setFrom_city(city);

                    }

                } else {
                    String city = addressList.get(0).getLocality();
                    getVehicleCount.setPickup_city(city);
                    oneWayTripRequest.setFrom_city(city);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Takes the app's current user so the favourite buttons compare against the saved
            // address list. With no current user, favrioute keeps its empty User.
            if (PayaApplication.getApp().getCurrentUser() != null) {
                favrioute = PayaApplication.getApp().getCurrentUser();
                addressListModels = PayaApplication.getApp().getCurrentUser().getAddressListModel();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        appCompatTextView = (android.support.v7.widget.AppCompatTextView) view.findViewById(R.id.textView_pick_up_location);
        try {
            // The stored address becomes both the shown pickup and the default favourite entry.
            appCompatTextView.setText(snappyDb.get("CURR_ADDRESS"));
            addressListModel.setAddress(snappyDb.get("CURR_ADDRESS"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        addressListModel.setLat(lat_for_pickup_intial);
        addressListModel.setLang(logt_for_drop_intial);
        // The booking's pickup is whatever text the view now shows, so a failed read above leaves
        // the layout's own text.
        oneWayTripRequest.setPickup_location(appCompatTextView.getText().toString());
        try {
            // Pickup coordinates for route requests and for the drop search come from the stored
            // location, not from the geocoder.
            latLng_for_pickup = new LatLng(Double.parseDouble(snappyDb.get("CURR_LAT")), Double.parseDouble(snappyDb.get("CURR_LONG")));
            progressBar = (DilatingDotsProgressBar) view.findViewById(R.id.progressbar_loading);
            appCompatdrop_location = (android.support.v7.widget.AppCompatTextView) view.findViewById(R.id.textView_drop_location);
            // Created before getCountWithVehcDetailOneway, because both count callbacks call
            // notifyDataSetChanged on it.
            horizontalAdapter = new HorizontalAdapter(vehicleCounts, getContext());
            LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(horizontalLayoutManagaer);
            recyclerView.setAdapter(horizontalAdapter);
            // Departure time in the query starts as the current clock time in the hh:mm a form.
            getVehicleCount.setD_time(time_format.format(c.getTime()));

            // First count request; the timer repeats it afterwards while the screen stays in
            // front.
            getCountWithVehcDetailOneway();


            // Customers and hotel-corporate users get the navigation drawer, and every other user
            // type goes through BackStackManager. onTouch fires for each event of a gesture, and
            // returning false leaves the event to other handlers.
            view.findViewById(R.id.back_button).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                            HomeActivity.drawer.openDrawer(Gravity.START);
                        } else if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString())) {
                            HomeActivity.drawer.openDrawer(Gravity.START);
                        } else {
                            BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), v, 1);
                        }
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
            // Same split as back_button, but other user types go through enableBackButtonnewOne.
            // onCreateView shows this button only to OPER_TAXIOWN users.
            view.findViewById(R.id.back_button_one).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                            HomeActivity.drawer.openDrawer(Gravity.START);
                        } else if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString())) {
                            HomeActivity.drawer.openDrawer(Gravity.START);
                        } else {
                            BackStackManager.enableBackButtonnewOne((BaseActivity) getActivity(), v, 1);
                        }
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
            materialFavoriteButtonPick = (MaterialFavoriteButton) view.findViewById(R.id.button_pickup_favourites);
            if (oneWayTripRequest.getPickup_location() == null) {
                materialFavoriteButtonDrop.setEnabled(false);
            }
            // Acts only when the button turns on. A saved address counts as a match when, with
            // commas, spaces and newlines removed, it contains the shown pickup text with the same
            // removals. For example, a saved "12, Park Road" matches a shown "Park Road". Only
            // when no saved address matches and no entry has exactly the same address is the entry
            // appended and sent.
            materialFavoriteButtonPick.setOnFavoriteChangeListener(new MaterialFavoriteButton.OnFavoriteChangeListener() {
                @Override
                public void onFavoriteChanged(MaterialFavoriteButton buttonView, boolean favorite) {
                    if (favorite) {
                        // Until a place is chosen, the entry is refreshed from the stored location
                        // and address, so a pickup moved by reCenterMap is saved at its new
                        // position.
                        if (already_pick) {
                            addressListModel.setLat(lat_for_pickup_intial);
                            addressListModel.setLang(logt_for_drop_intial);
                            try {
                                addressListModel.setAddress(snappyDb.get("CURR_ADDRESS"));
                            } catch (SnappydbException e) {
                                e.printStackTrace();
                            }
                        }
                        if (favrioute.getAddressListModel().size() > 0) {
                            // isFound starts true, so if every saved address is null the loop
                            // never changes it and nothing is added.
                            boolean isFound = true;
                            for (int i = 0; i < favrioute.getAddressListModel().size(); i++) {
                                try {
                                    if (favrioute.getAddressListModel().get(i).getAddress() != null) {
                                        isFound = favrioute.getAddressListModel().get(i).getAddress().replace(",", "").replace(" ", "").replace("\n", "").contains(appCompatTextView.getText().toString().replace(",", "").replace(" ", "").replace("\n", ""));
                                        if (isFound) {
                                            break;
                                        }
                                    }
                                } catch (Exception ex) {
                                }
                            }
                            if (!isFound) {
                                // A second check, by exact address text, guards against adding the
                                // same entry twice when the loose text match failed.
                                boolean isExist = contains(addressListModels, addressListModel.getAddress());
                                if (!isExist) {
                                    Log.v("materialFavoritePick1", "" + addressListModels.size() + "$$$$" + addressListModel.toString());
                                    addressListModels.add(addressListModel);
                                    favrioute.setAddressListModel(addressListModels);
                                    // Sends the whole user with the extended address list;
                                    // AddDriverCallbackListener then replaces the local user with
                                    // the server's answer.
                                    DriverServiceHandler.getInstance().addDriver(favrioute, AddDriverCallbackListener);
                                    System.out.println("Not Exist(s)");
                                } else {
                                    System.out.println("Data Exist(s)");
                                    return;
                                }
                            }

                        } else {
                            boolean isExist = contains(addressListModels, addressListModel.getAddress());
                            if (!isExist) {
                                Log.v("materialFavoritePick2", "" + addressListModels.size() + "$$$$" + addressListModel.toString());
                                addressListModels.add(addressListModel);
                                favrioute.setAddressListModel(addressListModels);
                                DriverServiceHandler.getInstance().addDriver(favrioute, AddDriverCallbackListener);
                                System.out.println("Not Exist(s)");
                            } else {
                                System.out.println("Data Exist(s)");
                                return;
                            }
                        }

                    }
                }
            });
            // The drop favourite is disabled until a drop place arrives; onFragmentPopStackBack
            // enables it.
            materialFavoriteButtonDrop = (MaterialFavoriteButton) view.findViewById(R.id.button_drop_favourites);
            if (oneWayTripRequest.getDrop_location() == null) {
                materialFavoriteButtonDrop.setEnabled(false);
            }
            // Matches saved addresses against the shown drop text in the same loose way as the
            // pickup button. What it adds is the shared addressListModel, whose contents come from
            // the last google_map result or from the initial current location.
            materialFavoriteButtonDrop.setOnFavoriteChangeListener(new MaterialFavoriteButton.OnFavoriteChangeListener() {

                @Override
                public void onFavoriteChanged(MaterialFavoriteButton buttonView, boolean favorite) {
                    if (favorite) {

                        if (favrioute.getAddressListModel().size() > 0) {
                            boolean isFound = true;
                            for (int i = 0; i < favrioute.getAddressListModel().size(); i++) {
                                try {
                                    if (favrioute.getAddressListModel().get(i).getAddress() != null) {
                                        isFound = favrioute.getAddressListModel().get(i).getAddress().replace(",", "").replace(" ", "").replace("\n", "").contains(appCompatdrop_location.getText().toString().replace(",", "").replace(" ", "").replace("\n", ""));
                                        if (isFound) {
                                            break;
                                        }
                                    }
                                } catch (Exception ex) {
                                }
                            }
                            if (!isFound) {
                                boolean isExist = contains(addressListModels, addressListModel.getAddress());
                                if (!isExist) {
                                    Log.v("materialFavoriteDrop1", "" + addressListModels.size() + "$$$$" + addressListModel.toString());
                                    addressListModels.add(addressListModel);
                                    favrioute.setAddressListModel(addressListModels);
                                    DriverServiceHandler.getInstance().addDriver(favrioute, AddDriverCallbackListener);
                                    System.out.println("Not Exist(s)");
                                } else {
                                    System.out.println("Data Exist(s)");
                                    return;
                                }
                            }

                        } else {
                            boolean isExist = contains(addressListModels, addressListModel.getAddress());
                            if (!isExist) {
                                Log.v("materialFavoriteDrop2", "" + addressListModels.size() + "$$$$" + addressListModel.toString());
                                addressListModels.add(addressListModel);
                                favrioute.setAddressListModel(addressListModels);
                                DriverServiceHandler.getInstance().addDriver(favrioute, AddDriverCallbackListener);
                                System.out.println("Not Exist(s)");
                            } else {
                                System.out.println("Data Exist(s)");
                                return;
                            }
                        }

                    }
                }
            });

            // getMapAsync hands the map to onMapReady later; markers added before then have no map
            // to go on.
            mMapView.onResume();
            mMapView.getMapAsync(this);


        } catch (Exception exception) {
            exception.printStackTrace();
        }
        try {
            // OPER_TAXIOWN users get a bottom back action with send_to set to 1, and all other
            // user types get the bottom finish action.
            if (!snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.OPER_TAXIOWN.toString()))
                BackStackManager.enableBottomFinish((BaseActivity) getActivity(), view);
            else {
                BackStackManager.send_to = 1;
                BackStackManager.enableBottomBack((BaseActivity) getActivity(), view);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Exact, case-sensitive comparison of address text. Every entry in the list needs a non-null
     * address; a null item simply matches nothing.
     */
    boolean contains(List<AddressListModel> list, String item) {
        for (AddressListModel i : list) {
            if (i.getAddress().equals(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires a drop first. The dialog accepts only a start at least getMinMinutes ahead, and it
     * changes the booking and reloads the counts only when the chosen time differs from the stored
     * one.
     */
    void showDateTimerPicker() {
        if (oneWayTripRequest.getDrop_location() == null) {
            showMessageBar(getString(R.string.please_select_drop_loc), SnackBarUtility.MessageType.INFO);
            return;
        }
        final DialogPlus dialog = DialogPlus.newDialog(getActivity())
                .setOnItemClickListener(new com.dormelor.paya.utilities.ui.dialogplus.OnItemClickListener() {
                    @Override
                    public void onItemClick(com.dormelor.paya.utilities.ui.dialogplus.DialogPlus dialog, Object item, View view, int position) {

                    }
                })
                .setContentHolder(new ViewHolder(R.layout.view_date_time_picker))
                .setGravity(Gravity.CENTER)
                .create();

        final View view = dialog.getHolderView();
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);

        Button yesBtn = (Button) view.findViewById(R.id.button_yes);
        Button noBtn = (Button) view.findViewById(R.id.button_no);
        // Builds the chosen moment in local time from the two pickers, reading the clock once at
        // the start for the comparison.
        yesBtn.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            long now = calendar.getTimeInMillis();
            calendar.set(Calendar.YEAR, datePicker.getYear());
            calendar.set(Calendar.MONTH, datePicker.getMonth());
            calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
            calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());

            // Too early a choice simply keeps the dialog open without a message. For example, at
            // 10:00 a choice of 10:20 is ignored and 10:45 is accepted.
            if (calendar.getTimeInMillis() < now + TimeUnit.MINUTES.toMillis(getMinMinutes())) {
                return;
            } else {
                dialog.dismiss();
                // Confirming the same moment again closes the dialog without sending new requests.
                if (calendar.getTimeInMillis() != milisecond_start_trip) {
                    milisecond_start_trip = calendar.getTimeInMillis();
                    setDateTime();
                }
            }

        });
        // Cancel puts the time picker back to the stored start and closes. If no start was chosen
        // yet, the stored value is 0 and the picker shows the local time of the epoch.
        noBtn.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(milisecond_start_trip);
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
            dialog.dismiss();
        });

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milisecond_start_trip);

        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(new Date());

        // One second is subtracted so that today stays selectable.
        datePicker.setMinDate(calendar1.getTime().getTime() - 1000);
        // maxDate is now plus 30 days. setDatePickerData clamps the time against it, while the
        // date picker itself allows a full year.
        calendar1.add(Calendar.MINUTE, getMaxMinutes());
        final Date maxDate = calendar1.getTime();

        //one year more
        Calendar calendar2 = Calendar.getInstance();
        calendar2.add(Calendar.YEAR, 1);
        datePicker.setMaxDate(calendar2.getTimeInMillis());

        // The date picker opens on the stored start date, and every date change re-runs the clamp
        // in setDatePickerData.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), (view1, year, monthOfYear, dayOfMonth) -> setDatePickerData(view1, timePicker, maxDate));

        Calendar c = Calendar.getInstance();
        // The time picker opens at now plus 30 minutes, for example 10:50 when the dialog opens at
        // 10:20.
        c.add(Calendar.MINUTE, 30);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(c.get(Calendar.MINUTE));

        // Every time change re-runs the clamp. A clamped value fires this listener again, and the
        // second pass finds it in range and stops.
        timePicker.setOnTimeChangedListener((view1, hourOfDay, minute) -> setDatePickerData(datePicker, view1, maxDate));


        dialog.show();
    }



    /**
     * Clamps only the hour and minute; the date is left as picked. A moment before now plus
     * getMinMinutes takes that earliest hour and minute, and one at or after maxDate takes
     * maxDate's hour and minute. For example, at 10:00 with today and 09:00 picked, the time
     * becomes 10:30.
     */
    private void setDatePickerData(DatePicker view1, TimePicker picker, Date maxDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, view1.getYear());
        calendar.set(Calendar.MONTH, view1.getMonth());
        calendar.set(Calendar.DAY_OF_MONTH, view1.getDayOfMonth());
        calendar.set(Calendar.HOUR_OF_DAY, picker.getCurrentHour());
        calendar.set(Calendar.MINUTE, picker.getCurrentMinute());
        Calendar startTime = Calendar.getInstance();
        startTime.add(Calendar.MINUTE, getMinMinutes());
        if (calendar.getTime().before(maxDate)) {
            if (calendar.getTime().before(startTime.getTime())) {
                picker.setCurrentHour(startTime.getTime().getHours());
                picker.setCurrentMinute(startTime.getTime().getMinutes());
            }
        } else {
            picker.setCurrentHour(maxDate.getHours());
            picker.setCurrentMinute(maxDate.getMinutes());
        }
    }


    /**
     * 0 hours plus 30 minutes gives 30, the shortest lead time the dialog accepts.
     */
    protected int getMinMinutes() {
        long h = TimeUnit.HOURS.toMinutes(0);
        long m = TimeUnit.MINUTES.toMinutes(30);
        return (int) (h + m);
    }

    /**
     * Thirty days in minutes is 43200; the outer minutes-to-minutes conversion leaves the value
     * unchanged.
     */
    protected int getMaxMinutes() {
        return (int) TimeUnit.MINUTES.toMinutes((int) TimeUnit.DAYS.toMinutes(30)); //to_Maximum 30 Days on
    }

    /**
     * Writes the chosen start into both shared objects and then chooses a path. More than 180
     * minutes ahead runs the route check; anything else asks countRequest for live counts. For
     * example, 240 minutes runs the route check, while 180 or 120 minutes gets counts.
     */
    private void setDateTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milisecond_start_trip);

        // The departure date uses the d-MMM-yyyy pattern, meaning a day without a leading zero, a
        // short English month name and a four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
        SimpleDateFormat time_format = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);

        min_rem = DateTimeDiff.DateTimeDiffHrs(Calendar.getInstance().getTimeInMillis(), calendar.getTimeInMillis(), DateTimeDiff.TimeDifference.MINUTE);

        tvTripStartTime.setText(sdf.format(calendar.getTime()) + "  " + time_format.format(calendar.getTime()));
        oneWayTripRequest.setPickup_time(time_format.format(calendar.getTime()));
        oneWayTripRequest.setDeparture(sdf.format(calendar.getTime()));
        getVehicleCount.setDeparture(sdf.format(calendar.getTime()));
        getVehicleCount.setD_time(time_format.format(calendar.getTime()));

        Log.v("min_rem", min_rem + "");
        // Both branches reset ride_later_opt; it only becomes true once the route check answers.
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
     * Asks whether a route exists between the booking's from and to cities. Any entry in the data
     * array marks every model as available. On success, live polling stops and the strip switches
     * to fares, and a failure only logs and leaves the current mode unchanged.
     */
    private void requestForFindRouteAvailOrNot() {
        VehicleServiceHandler.getInstance().FindROutesAvlorNot(oneWayTripRequest.getFrom_city(), oneWayTripRequest.getTo_city(), new ServerCallbackListener() {

            @Override
            public void onSuccess(JsonObject operatorObject) {
                Log.v("FindROutesAvlorNot", operatorObject.toString());
                JsonArray data = operatorObject.get("data").getAsJsonArray();
                ride_later_opt = true;
                ishitting_api = false;
                if (data.size() > 0) {
                    rideLaterOption(true);
                } else {
                    rideLaterOption(false);
                }

            }

            @Override
            public void onFailure(String transactionId) {
                Log.v("FindROutesAvlorNotFAil", transactionId + "");
            }
        });
    }

    /**
     * Uses the same 180-minute threshold as setDateTime, but the near-term path runs the full
     * count-and-position request instead of countRequest. onFragmentPopStackBack calls it after
     * each resolved drop.
     */
    public void getTimeDiff() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milisecond_start_trip);
        min_rem = DateTimeDiff.DateTimeDiffHrs(Calendar.getInstance().getTimeInMillis(), calendar.getTimeInMillis(), DateTimeDiff.TimeDifference.MINUTE);
        Log.v("min_rem", min_rem + "");
        if (min_rem > 180) {
            ride_later_opt = false;
            requestForFindRouteAvailOrNot();
        } else {
            ride_later_opt = false;
            getCountWithVehcDetailOneway();
        }
    }

    /**
     * Rebuilds the strip from the local model types only, with count "1" for every model when a
     * route exists and "0" otherwise, and attaches each type's per-km rate for the fare shown by
     * the adapter.
     */
    public void rideLaterOption(boolean isPwok) {
        vehicleCounts.clear();
        List<TypeEntity> listType = DatabaseService.getTypesBySource("COMPANY_MODEL_CAT");
        for (int i = 0; i < listType.size(); i++) {
            Vehiclecountnew vehiclecountnew = new Vehiclecountnew();
            vehiclecountnew.setName(listType.get(i).getType());
            vehiclecountnew.setImageUrl(listType.get(i).getImage_url());
            vehiclecountnew.setPink_image(listType.get(i).getPink_image());
            if (isPwok) {
                vehiclecountnew.setCount("1");
            } else {
                vehiclecountnew.setCount("0");
            }
            vehiclecountnew.setPer_km_rate(listType.get(i).getRate_per_km());
            vehicleCounts.add(vehiclecountnew);
            // Sits inside the loop, so one route request goes out for each model type while a drop
            // is known, and the adapter is notified after each item.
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
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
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
    }


    /** Passes a place fetched by its id on as one picked with its coordinates. */
    private void passOnFetched(String pickDrop, String text, String lat, String lang) {
        // fav_list "fetched" avoids the google_map branch, and place_id "null" sends the call into
        // the branch that takes coordinates straight from lat and lang. The fetched place is
        // therefore not looked up again.
        Bundle fetched = new Bundle();
        fetched.putString("fav_list", "fetched");
        fetched.putString("pick_drop", pickDrop);
        fetched.putString("edttext", text);
        fetched.putString("place_id", "null");
        fetched.putString("lat", lat);
        fetched.putString("lang", lang);
        onFragmentPopStackBack(fetched);
    }

    /**
     * Handles place results from the search screen and from passOnFetched. A google_map result is
     * forward-geocoded from its text, and when that fails the place is fetched by id and comes
     * back here with coordinates. Other results either carry coordinates (place_id "null") or go
     * through the same geocode-then-fetch steps. Every resolved place is reverse-geocoded to a
     * city and then runs changeKm, and resolved drops also run getTimeDiff.
     */
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {
        // A null bundle is ignored. fav_list, pick_drop and the other keys must be present, or the
        // exception lands in the catch at the end and the rest of the handling is skipped.
        if (bundle != null) {
            try {
                String data = bundle.getString("edttext");
                if (bundle.getString("fav_list").equals("google_map")) {
                    // Replaces the favourite entry with the one the search screen sent, so a later
                    // favourite tap saves this place.
                    addressListModel = (AddressListModel) bundle.getSerializable("address_list");
                    Log.v("addressListModel", addressListModel.getAddress());
                    String placeid = bundle.getString("placeId");
                    if (bundle.getString("pick_drop").equals("pick")) {

                        // From now on the pickup favourite keeps the chosen place instead of
                        // reverting to the stored location.
                        already_pick = false;
                        appCompatTextView.setText(data);
                        materialFavoriteButtonPick.setEnabled(true);

                        final StringBuilder stringBuilder = new StringBuilder();
                        List<Address> addressList;
                        latitude_str = "";
                        longitude_str = "";
                        // Without a geocoder backend the strings stay "" and the place is always
                        // fetched by id.
                        if (Geocoder.isPresent()) {
                            // Takes the first of up to two forward-geocoding matches for the typed
                            // text, synchronously.
                            addressList = geoCoder.getFromLocationName(data, 2);
                            if (addressList != null && addressList.size() > 0) {
                                Log.i(TAG, "Place found: " + geoCoder);
                                Address address = addressList.get(0);
                                latitude_str = String.valueOf(address.getLatitude());
                                longitude_str = String.valueOf(address.getLongitude());
                                latLng_for_pickup = new LatLng(address.getLatitude(), address.getLongitude());
                                stringBuilder.append(data);

                            }
                        }
                        // Both values still being the original "" literal means the geocoder found
                        // nothing.
                        if (((latitude_str == "") && (longitude_str == ""))) {
                            // Construct a request object, passing the place ID and fields array.
                            final FetchPlaceRequest request = FetchPlaceRequest.builder(placeid, placeFields).build();

                            // fetchPlace returns a Task, and its listeners run later on the main
                            // thread. The statements after this block are skipped; once the place
                            // is in, the listener passes it on as a pickup picked with its
                            // coordinates.
                            placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
                                com.google.android.libraries.places.api.model.Place place = response.getPlace();
                                Log.i(TAG, "Place found: " + place.getName());
                                latitude_str = String.valueOf(place.getLatLng().latitude);
                                longitude_str = String.valueOf(place.getLatLng().longitude);
                                final String namePlace = String.format("%s", place.getName());
                                final String address = String.format("%s", place.getAddress());
                                stringBuilder.append(namePlace);
                                stringBuilder.append("\n");
                                stringBuilder.append(address);
                                latLng_for_pickup = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
                                appCompatTextView.setText(stringBuilder.toString());
                                passOnFetched("pick", stringBuilder.toString(), latitude_str, longitude_str);
                            }).addOnFailureListener((exception) -> {
                                if (exception instanceof ApiException) {
                                    final ApiException apiException = (ApiException) exception;
                                    Log.e(TAG, "Place not found: " + exception.getMessage());
                                    final int statusCode = apiException.getStatusCode();
                                }
                            });
                            return;
                        }


                        // From here on the pickup came from the geocoder. Its coordinates go to
                        // both shared objects, and the booking's pickup text is the typed text.
                        getVehicleCount.setLatt(latitude_str);
                        getVehicleCount.setLongt(longitude_str);
                        oneWayTripRequest.setPlatitude(latitude_str);
                        oneWayTripRequest.setPlongitude(longitude_str);
                        oneWayTripRequest.setPickup_location(stringBuilder.toString());

                        geoCoder = new Geocoder(getContext(), Locale.ENGLISH);
                        List<Address> addressList2 = null;
                        try {
                            addressList2 = geoCoder.getFromLocation(Double.parseDouble(latitude_str), Double.parseDouble(longitude_str), 2);
                            if (addressList2.size() > 0) {
                                System.out.println(addressList2.get(0).getCountryName());
                                if (addressList2.get(0).getLocality() == null) {
                                    if (addressList2.size() < 2 || addressList2.get(1).getLocality() == null) {
                                        String city = addressList2.get(0).getFeatureName();
                                        getVehicleCount.setPickup_city(city);
                                        oneWayTripRequest.setFrom_city(city);
                                        // The count query gets the geocoder's first address line
                                        // as its pickup, while the booking keeps the typed text.
                                        getVehicleCount.setPickup_location(addressList2.get(0).getAddressLine(0));
                                    } else {
                                        String city = addressList2.get(1).getLocality();
                                        getVehicleCount.setPickup_city(city);
                                        oneWayTripRequest.setFrom_city(city);
                                        getVehicleCount.setPickup_location(addressList2.get(1).getAddressLine(0));
                                    }

                                } else {
                                    String city = addressList2.get(0).getLocality();
                                    getVehicleCount.setPickup_city(city);
                                    oneWayTripRequest.setFrom_city(city);
                                    getVehicleCount.setPickup_location(addressList2.get(0).getAddressLine(0));
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The query's departure time is reset to the current clock time, even if a
                        // start time was picked earlier.
                        Calendar c = Calendar.getInstance();
                        getVehicleCount.setD_time(time_format.format(c.getTime()));
                        // Refreshes the distance and time labels. The pickup branch does not call
                        // getTimeDiff, so the strip's mode stays as it was.
                        changeKm();

                    } else {
                        // The drop text and the booking's drop are set before the coordinates are
                        // known, so the drop checks in the time dialog and in Continue pass even
                        // while a fetch is still pending.
                        appCompatdrop_location.setText(data);
                        materialFavoriteButtonDrop.setEnabled(true);
                        oneWayTripRequest.setDrop_location(data);
                        List<Address> addressList;
                        drop_latitude_str = "";
                        drop_longitude_str = "";
                        if (Geocoder.isPresent()) {
                            // Reuses the geocoder created in onViewCreated, or the one replaced by
                            // a pickup result.
                            addressList = geoCoder.getFromLocationName(data, 2);
                            if (addressList != null && addressList.size() > 0) {
                                Log.i(TAG, "Place found: " + geoCoder);
                                Address address = addressList.get(0);
                                drop_latitude_str = String.valueOf(address.getLatitude());
                                drop_longitude_str = String.valueOf(address.getLongitude());
                                latLng_for_drop = new LatLng(address.getLatitude(), address.getLongitude());

                            }
                        }
                        if (((drop_latitude_str == "") && (drop_longitude_str == ""))) {
                            // Construct a request object, passing the place ID and fields array.
                            final FetchPlaceRequest request = FetchPlaceRequest.builder(placeid, placeFields).build();

                            // As for the pickup: the listener passes the fetched place on as a
                            // drop picked with its coordinates.
                            placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
                                com.google.android.libraries.places.api.model.Place place = response.getPlace();
                                drop_latitude_str = String.valueOf(place.getLatLng().latitude);
                                drop_longitude_str = String.valueOf(place.getLatLng().longitude);
                                latLng_for_drop = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
                                // The fetched drop is passed on with the original text, not with
                                // the place's name and address as the pickup path does.
                                passOnFetched("drop", data, drop_latitude_str, drop_longitude_str);
                            }).addOnFailureListener((exception) -> {
                                if (exception instanceof ApiException) {
                                    final ApiException apiException = (ApiException) exception;
                                    Log.e(TAG, "Place not found: " + exception.getMessage());
                                    final int statusCode = apiException.getStatusCode();
                                }
                            });
                            return;
                        }
                        // The drop coordinates from the geocoder go into the booking; the count
                        // query gets only the drop city and address line below.
                        oneWayTripRequest.setDlatitude(drop_latitude_str);
                        oneWayTripRequest.setDlongitude(drop_longitude_str);
                        List<Address> dropaddressList2 = null;
                        try {
                            dropaddressList2 = geoCoder.getFromLocation(Double.parseDouble(drop_latitude_str), Double.parseDouble(drop_longitude_str), 2);
                            if (dropaddressList2.size() > 0) {
                                System.out.println(dropaddressList2.get(0).getCountryName());
                                if (dropaddressList2.get(0).getLocality() == null) {
                                    if (dropaddressList2.size() < 2 || dropaddressList2.get(1).getLocality() == null) {
                                        String city = dropaddressList2.get(0).getFeatureName();
                                        getVehicleCount.setDrop_city(city);
                                        oneWayTripRequest.setTo_city(city);
                                        getVehicleCount.setDrop_location(dropaddressList2.get(0).getAddressLine(0));
                                    } else {
                                        String city = dropaddressList2.get(1).getLocality();
                                        getVehicleCount.setDrop_city(city);
                                        oneWayTripRequest.setTo_city(city);
                                        getVehicleCount.setDrop_location(dropaddressList2.get(1).getAddressLine(0));
                                    }

                                } else {
                                    String city = dropaddressList2.get(0).getLocality();
                                    getVehicleCount.setDrop_city(city);
                                    oneWayTripRequest.setTo_city(city);
                                    getVehicleCount.setDrop_location(dropaddressList2.get(0).getAddressLine(0));
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Calendar c = Calendar.getInstance();
                        getVehicleCount.setD_time(time_format.format(c.getTime()));
                        changeKm();
                        // Decides again between live counts and the route check, measured against
                        // the stored start time.
                        getTimeDiff();
                    }
                } else {
                    // Results that are not google_map results: saved favourites, and places passed
                    // on by passOnFetched.
                    if (bundle.getString("pick_drop").equals("pick")) {
                        String data1 = bundle.getString("edttext");
                        String place_id = bundle.getString("place_id");
                        String lat = bundle.getString("lat");
                        String lang = bundle.getString("lang");
                        appCompatTextView.setText(data1);
                        materialFavoriteButtonPick.setEnabled(true);
                        // The string "null", not a null reference, marks a result whose
                        // coordinates are already in the lat and lang keys.
                        if (place_id.equals("null")) {
                            // The chosen pickup overwrites the stored current location, so later
                            // zooms, onMapReady and a new screen start from it. Non-numeric
                            // coordinates throw at the parse below and end the handling in the
                            // outer catch.
                            snappyDb.put("CURR_LAT", lat);
                            snappyDb.put("CURR_LONG", lang);

                            latLng_for_pickup = new LatLng(Double.parseDouble(lat), Double.parseDouble(lang));

                            oneWayTripRequest.setPlatitude(lat);
                            oneWayTripRequest.setPlongitude(lang);
                            oneWayTripRequest.setPickup_location(data1);
                            getVehicleCount.setLatt(lat);
                            getVehicleCount.setLongt(lang);

                            List<Address> addressList = null;
                            try {
                                addressList = geoCoder.getFromLocation(Double.parseDouble(lat), Double.parseDouble(lang), 2);
                                if (addressList.size() > 0) {
                                    System.out.println(addressList.get(0).getCountryName());
                                    if (addressList.get(0).getLocality() == null) {
                                        if (addressList.size() < 2 || addressList.get(1).getLocality() == null) {
                                            String city = addressList.get(0).getFeatureName();
                                            getVehicleCount.setPickup_city(city);
                                            oneWayTripRequest.setFrom_city(city);
                                            getVehicleCount.setPickup_location(addressList.get(0).getAddressLine(0));
                                        } else {
                                            String city = addressList.get(1).getLocality();
                                            getVehicleCount.setPickup_city(city);
                                            oneWayTripRequest.setFrom_city(city);
                                            getVehicleCount.setPickup_location(addressList.get(1).getAddressLine(0));
                                        }

                                    } else {
                                        String city = addressList.get(0).getLocality();
                                        getVehicleCount.setPickup_city(city);
                                        oneWayTripRequest.setFrom_city(city);
                                        getVehicleCount.setPickup_location(addressList.get(0).getAddressLine(0));
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Calendar c = Calendar.getInstance();
                            getVehicleCount.setD_time(time_format.format(c.getTime()));
                            changeKm();

                        } else {
                            // A real place id means the same path as a google_map pickup: forward
                            // geocode first and fetch by id if that fails. The difference is that
                            // a resolved pickup here is also written to the stored location.
                            final StringBuilder stringBuilder = new StringBuilder();
                            List<Address> addressList;
                            latitude_str = "";
                            longitude_str = "";
                            if (Geocoder.isPresent()) {
                                addressList = geoCoder.getFromLocationName(data, 2);
                                if (addressList != null && addressList.size() > 0) {
                                    Log.i(TAG, "Place found: " + geoCoder);
                                    Address address = addressList.get(0);
                                    latitude_str = String.valueOf(address.getLatitude());
                                    longitude_str = String.valueOf(address.getLongitude());
                                    latLng_for_pickup = new LatLng(address.getLatitude(), address.getLongitude());
                                    stringBuilder.append(data);

                                }
                            }
                            if (((latitude_str == "") && (longitude_str == ""))) {
                                // Construct a request object, passing the place ID and fields array.
                                final FetchPlaceRequest request = FetchPlaceRequest.builder(place_id, placeFields).build();

                                // The listener runs later; the return after this statement skips
                                // the rest of this branch. The fetched pickup comes back through
                                // passOnFetched with place_id "null".
                                placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
                                    com.google.android.libraries.places.api.model.Place place = response.getPlace();
                                    Log.i(TAG, "Place found: " + place.getName());
                                    latitude_str = String.valueOf(place.getLatLng().latitude);
                                    longitude_str = String.valueOf(place.getLatLng().longitude);
                                    final String namePlace = String.format("%s", place.getName());
                                    final String address = String.format("%s", place.getAddress());
                                    stringBuilder.append(namePlace);
                                    stringBuilder.append("\n");
                                    stringBuilder.append(address);
                                    latLng_for_pickup = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
                                    passOnFetched("pick", stringBuilder.toString(), latitude_str, longitude_str);
                                }).addOnFailureListener((exception) -> {
                                    if (exception instanceof ApiException) {
                                        final ApiException apiException = (ApiException) exception;
                                        Log.e(TAG, "Place not found: " + exception.getMessage());
                                        final int statusCode = apiException.getStatusCode();
                                    }
                                });
                                return;
                            }
                            // Only a geocoded pickup reaches this point, and it overwrites the
                            // stored current location just as a pickup with coordinates does.
                            snappyDb.put("CURR_LAT", latitude_str);
                            snappyDb.put("CURR_LONG", longitude_str);
                            oneWayTripRequest.setPlatitude(latitude_str);
                            oneWayTripRequest.setPlongitude(longitude_str);
                            getVehicleCount.setLatt(latitude_str);
                            getVehicleCount.setLongt(longitude_str);
                            oneWayTripRequest.setPickup_location(stringBuilder.toString());
                            List<Address> addressList2 = null;
                            try {
                                addressList2 = geoCoder.getFromLocation(Double.parseDouble(latitude_str), Double.parseDouble(longitude_str), 2);
                                if (addressList2.size() > 0) {
                                    System.out.println(addressList2.get(0).getCountryName());
                                    if (addressList2.get(0).getLocality() == null) {
                                        if (addressList2.size() < 2 || addressList2.get(1).getLocality() == null) {
                                            String city = addressList2.get(0).getFeatureName();
                                            getVehicleCount.setPickup_city(city);
                                            oneWayTripRequest.setFrom_city(city);
                                            getVehicleCount.setPickup_location(addressList2.get(0).getAddressLine(0));
                                        } else {
                                            String city = addressList2.get(1).getLocality();
                                            getVehicleCount.setPickup_city(city);
                                            oneWayTripRequest.setFrom_city(city);
                                            getVehicleCount.setPickup_location(addressList2.get(1).getAddressLine(0));
                                        }

                                    } else {
                                        String city = addressList2.get(0).getLocality();
                                        getVehicleCount.setPickup_city(city);
                                        oneWayTripRequest.setFrom_city(city);
                                        getVehicleCount.setPickup_location(addressList2.get(0).getAddressLine(0));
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
                        // Drop results that are not google_map results: with coordinates when
                        // place_id is "null", otherwise forward geocode first and fetch by id if
                        // that fails.
                        String data1 = bundle.getString("edttext");
                        String place_id = bundle.getString("place_id");
                        appCompatdrop_location.setText(data1);
                        materialFavoriteButtonDrop.setEnabled(true);
                        String dlatitude_str = bundle.getString("lat");
                        String dlongitude_str = bundle.getString("lang");

                        // Coordinates come straight from the bundle, so no lookup is needed before
                        // reverse geocoding the drop city.
                        if (place_id.equals("null")) {
                            latLng_for_drop = new LatLng(Double.parseDouble(dlatitude_str), Double.parseDouble(dlongitude_str));
                            appCompatdrop_location.setText(data1);
                            oneWayTripRequest.setDlatitude(dlatitude_str);
                            oneWayTripRequest.setDlongitude(dlongitude_str);
                            oneWayTripRequest.setDrop_location(data1);
                            geoCoder = new Geocoder(getContext(), Locale.ENGLISH);
                            List<Address> addressList = null;
                            try {
                                addressList = geoCoder.getFromLocation(Double.parseDouble(dlatitude_str), Double.parseDouble(dlongitude_str), 2);
                                if (addressList.size() > 0) {
                                    System.out.println(addressList.get(0).getCountryName());
                                    if (addressList.get(0).getLocality() == null) {
                                        if (addressList.size() < 2 || addressList.get(1).getLocality() == null) {
                                            String city = addressList.get(0).getFeatureName();
                                            getVehicleCount.setDrop_city(city);
                                            oneWayTripRequest.setTo_city(city);
                                            getVehicleCount.setDrop_location(addressList.get(0).getAddressLine(0));
                                        } else {
                                            String city = addressList.get(1).getLocality();
                                            getVehicleCount.setDrop_city(city);
                                            oneWayTripRequest.setTo_city(city);
                                            getVehicleCount.setDrop_location(addressList.get(1).getAddressLine(0));
                                        }

                                    } else {
                                        String city = addressList.get(0).getLocality();
                                        getVehicleCount.setDrop_city(city);
                                        oneWayTripRequest.setTo_city(city);
                                        getVehicleCount.setDrop_location(addressList.get(0).getAddressLine(0));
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
                            final StringBuilder stringBuilder = new StringBuilder();
                            List<Address> addressList;
                            drop_latitude_str = "";
                            drop_longitude_str = "";
                            if (Geocoder.isPresent()) {
                                // The forward geocode uses the edttext value read at the top, and
                                // the shown text is built from data1, which holds the same key.
                                addressList = geoCoder.getFromLocationName(data, 2);
                                if (addressList != null && addressList.size() > 0) {
                                    Log.i(TAG, "Place found: " + geoCoder);
                                    Address address = addressList.get(0);
                                    drop_latitude_str = String.valueOf(address.getLatitude());
                                    drop_longitude_str = String.valueOf(address.getLongitude());
                                    latLng_for_drop = new LatLng(address.getLatitude(), address.getLongitude());
                                    stringBuilder.append(data1);

                                }
                            }
                            if (((drop_latitude_str == "") && (drop_longitude_str == ""))) {
                                // Construct a request object, passing the place ID and fields array.
                                final FetchPlaceRequest request = FetchPlaceRequest.builder(place_id, placeFields).build();

                                // Runs later; the fetched drop returns through passOnFetched as
                                // name, newline and address with place_id "null".
                                placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
                                    final com.google.android.libraries.places.api.model.Place place = response.getPlace();
                                    Log.i(TAG, "Place found: " + place.getName());
                                    drop_latitude_str = String.valueOf(place.getLatLng().latitude);
                                    drop_longitude_str = String.valueOf(place.getLatLng().longitude);
                                    final String namePlace = String.format("%s", place.getName());
                                    final String address = String.format("%s", place.getAddress());

                                    latLng_for_drop = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
                                    stringBuilder.append(namePlace);
                                    stringBuilder.append("\n");
                                    stringBuilder.append(address);
                                    passOnFetched("drop", stringBuilder.toString(), drop_latitude_str, drop_longitude_str);
                                }).addOnFailureListener((exception) -> {
                                    if (exception instanceof ApiException) {
                                        final ApiException apiException = (ApiException) exception;
                                        Log.e(TAG, "Place not found: " + exception.getMessage());
                                        final int statusCode = apiException.getStatusCode();
                                    }
                                });
                                return;
                            }
                            // The shown drop and the booking's drop are both the geocoded text,
                            // and the coordinates come from the first forward match.
                            appCompatdrop_location.setText(stringBuilder.toString());
                            oneWayTripRequest.setDrop_location(stringBuilder.toString());
                            oneWayTripRequest.setDlatitude(drop_latitude_str);
                            oneWayTripRequest.setDlongitude(drop_longitude_str);
                            List<Address> addressList2 = null;
                            try {
                                addressList2 = geoCoder.getFromLocation(Double.parseDouble(drop_latitude_str), Double.parseDouble(drop_longitude_str), 2);
                                if (addressList2.size() > 0) {
                                    System.out.println(addressList2.get(0).getCountryName());
                                    if (addressList2.get(0).getLocality() == null) {
                                        if (addressList2.size() < 2 || addressList2.get(1).getLocality() == null) {
                                            String city = addressList2.get(0).getFeatureName();
                                            getVehicleCount.setDrop_city(city);
                                            oneWayTripRequest.setTo_city(city);
                                            getVehicleCount.setDrop_location(addressList2.get(0).getAddressLine(0));
                                        } else {
                                            String city = addressList2.get(1).getLocality();
                                            getVehicleCount.setDrop_city(city);
                                            oneWayTripRequest.setTo_city(city);
                                            getVehicleCount.setDrop_location(addressList2.get(1).getAddressLine(0));
                                        }

                                    } else {
                                        String city = addressList2.get(0).getLocality();
                                        getVehicleCount.setDrop_city(city);
                                        oneWayTripRequest.setTo_city(city);
                                        getVehicleCount.setDrop_location(addressList2.get(0).getAddressLine(0));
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

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Clearing isForeground stops the poll while another screen covers this one. On API 21 and
     * above the status bar turns red3 again.
     */
    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Window window = getActivity().getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.red3));
        }
    }

    /**
     * isForeground is set before the superclass call, so polling resumes with the next tick. On
     * API 21 and above the status bar is black1 while this screen shows.
     */
    @Override
    public void onResume() {
        isForeground = true;
        super.onResume();

        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Window window = getActivity().getWindow();
// clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.black1));
        }
    }

    /**
     * Both are created in onViewCreated: the Places client for fetching places by id, and the GPS
     * tracker for reCenterMap.
     */
    private PlacesClient placesClient;
    private GpsTracker gpsTracker;
    /**
     * Last GPS fix read by reCenterMap; it is also written to the store as text.
     */
    double latitude;
    double longitude;

    /**
     * Reverse geocodes a GPS fix into the shown pickup and the count query's pickup and city. Each
     * address line ends with a newline, so the text has a trailing one. With two results and no
     * first locality, the second result's locality is used even if it is null. An empty result
     * list throws at get(0) and is caught. The booking's pickup fields are not touched.
     */
    private void getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        Geocoder geocoder = new Geocoder(getActivity(), Locale.ENGLISH);
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 2);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder();
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                String strAdd = strReturnedAddress.toString();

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
     * ButterKnife binding has to come before the user-type check, since that check reads the bound
     * back buttons. OPER_TAXIOWN users see back_button_one, and all other user types see
     * back_button.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentview = inflater.inflate(R.layout.fragment_oneway_offer_trip, container, false);
        unbinder = ButterKnife.bind(this, fragmentview);
        try {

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
     * Queues five walkthrough steps on the local, outstation, call, one_way and strip views, in
     * that order. The sequence id "1" identifies this sequence to the showcase library.
     */
    private void viewShowCase() {
        Log.d("ShowCase", "init");

        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), "1");

        sequence.setConfig(config);
        sequence.addSequenceItem(fragmentview.findViewById(R.id.local),
                "Click here to Book Cabs for Local \nSightseeing, Meetings Or Events. \nEnjoy Lowest Fare",
                "GOT IT");
        sequence.addSequenceItem(fragmentview.findViewById(R.id.outstation), "Freedom to Travel anywhere with \nTripora Outstation trips \nclick here and book outstation trips",
                "GOT IT");
        sequence.addSequenceItem(fragmentview.findViewById(R.id.ll_call_n_book), "We would love to hear you...\nFeel free Call Us, our team will \nsupport you in booking cab",
                "GOT IT");
        sequence.addSequenceItem(fragmentview.findViewById(R.id.one_way), "Why to Pay 2 Way charges? \nWe have oneway Cabs \nAdd your Pickup and Drop location \nand Book Cab in few seconds",
                "GOT IT");

        sequence.addSequenceItem(fragmentview.findViewById(R.id.horizontal_recycler_view), "Click on vehicle icon and \nclick continue button to proceed\nBook Cab or Bus in seconds only",
                "GOT IT");


        sequence.start();
    }


    /**
     * Keeps the map for the markers, checks the location permission and centres on the stored
     * location at zoom 14 with the toolbar, location button, traffic and zoom controls off. If a
     * position response arrives before this runs, addMarker's catch swallows the failure and no
     * marker is kept.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.mMap = googleMap;
        Permissioncheck.checkLocationPermission(getActivity());
        try {
            LatLng currentLatLng = new LatLng(Double.parseDouble(snappyDb.get("CURR_LAT")), Double.parseDouble(snappyDb.get("CURR_LONG")));
            CameraPosition cameraPosition = new CameraPosition.Builder().target(currentLatLng).zoom(14).build();
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            mMap.getUiSettings().setMapToolbarEnabled(false);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            mMap.setTrafficEnabled(false);
            mMap.getUiSettings().setZoomControlsEnabled(false);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Fragments need a public no-argument constructor, so the system can recreate them.
     */
    public OneWayTripLead() {

    }

    /**
     * Attaches arguments only when there are some; nothing in this class reads them back.
     */
    public static BaseFragment getInstance(Bundle dataToBePassed) {
        OneWayTripLead oneWayTripLead = new OneWayTripLead();
        if (dataToBePassed != null) {
            oneWayTripLead.setArguments(dataToBePassed);
        }
        return oneWayTripLead;
    }

    /**
     * After unbinding, the ButterKnife-bound views are no longer usable, so callbacks that touch
     * them must not run after this point.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Cancelling the timer stops further ticks; a tick that is already running can still finish.
     */
    @Override
    public void onDestroy() {
        t_oneway.cancel();
        super.onDestroy();
    }


    /**
     * A view reaches this switch only if its ID is
     * listed in the annotation.
     */
    @OnClick({R.id.ll_trip_start_time, R.id.bt_trip_start_time, R.id.ll_call_n_book, R.id.driver_location, R.id.bt_continue, R.id.rl_pickup, R.id.fl_drop, R.id.one_way,
            R.id.outstation, R.id.local})
    public void onViewClicked(View view) {
        // Each listed id lands on exactly one case. The outstation, local and one_way cases
        // replace this screen, and one_way replaces it with a fresh instance whose choices all
        // start over.
        Log.d("onViewClicked", view.getId() + "");
        switch (view.getId()) {
            case R.id.bt_continue:
                viewAvailVehicleListing();
                break;
            case R.id.outstation:
                FragmentFactory.replaceFragment((BaseActivity) getActivity(), new OutstationLeadFragment());
                break;
            case R.id.local:
                loadFragmentLocal();
                break;
            case R.id.one_way:
                FragmentFactory.replaceFragment((BaseActivity) getActivity(), new OneWayTripLead());
                break;
            case R.id.driver_location:
                reCenterMap();
                break;
            case R.id.bt_trip_start_time:
            case R.id.ll_trip_start_time:
                showDateTimerPicker();
                break;
            case R.id.fl_drop:
                selectDropLocation();
                break;
            case R.id.rl_pickup:
                selectPickupLocation();
                break;
            case R.id.ll_call_n_book:
                CustomIntent.callSupportExotel(getActivity());
                break;
        }
    }

    /**
     * Hotel-corporate users get LocalRentalHotelCorp and everyone else gets LocalRentalTourOp. A
     * failed read of the user type opens neither.
     */
    public void loadFragmentLocal() {
        try {
            if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString())) {
                FragmentFactory.replaceFragment((BaseActivity) getActivity(), new LocalRentalHotelCorp());
            } else {
                FragmentFactory.replaceFragment((BaseActivity) getActivity(), new LocalRentalTourOp());
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the place search in pick mode with the user for its favourites. onFragmentPopStackBack
     * tells the results apart by their pick_drop value.
     */
    private void selectPickupLocation() {
        try {
            CommonFunction.hideKeyboard(getActivity());
            Bundle bundle = new Bundle();
            bundle.putString(PlacesAutoCompleteFragmentOneWay.TAG, OneWayTripLead.class.getSimpleName());
            bundle.putString("pickordrop", "pick");
            bundle.putSerializable("listfav", favrioute);
            FragmentFactory.addFragment((BaseActivity) getActivity(), PlacesAutoCompleteFragmentOneWay.getInstance(bundle));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same as the pickup search but in drop mode, and it also passes the pickup coordinates. With
     * no pickup coordinates the exception is caught and no search opens.
     */
    private void selectDropLocation() {
        try {
            CommonFunction.hideKeyboard(getActivity());
            Bundle bundle = new Bundle();
            bundle.putString(PlacesAutoCompleteFragmentOneWay.TAG, OneWayTripLead.class.getSimpleName());
            bundle.putString("pickordrop", "drop");
            bundle.putSerializable("listfav", favrioute);
            bundle.putDouble("latLng_for_pickuplat", latLng_for_pickup.latitude);
            bundle.putDouble("latLng_for_pickuplng", latLng_for_pickup.longitude);
            FragmentFactory.addFragment((BaseActivity) getActivity(), PlacesAutoCompleteFragmentOneWay.getInstance(bundle));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Checks in order: pickup, drop, departure, model (live mode only) and cities, which block
     * only when both are null. The first failing check shows its message and stops. In ride-later
     * mode, the booking goes on with rideLater "yes"; otherwise it goes with the count query under
     * ALL_TYPE_TRIP and rideLater "no".
     */
    public void viewAvailVehicleListing() {
        Log.d("VehicleList", vehicleList.size() + " " + ride_later_opt);
        try {
            oneWayTripRequest.setUserType(snappyDb.get("USERTYPE"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // The trip type is fixed on the booking before the checks, so every path that leaves this
        // screen carries ONE_WAY_TRIP.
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


        } else if (ride_later_opt) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("tripRequest", oneWayTripRequest);
            bundle.putString("rideLater", "yes");
            CreateLeadFragment checkOutFragment = new CreateLeadFragment();
            checkOutFragment.setArguments(bundle);
            Log.d("RideLater1", new Gson().toJson(oneWayTripRequest));
            FragmentFactory.addFragment((BaseActivity) getActivity(), checkOutFragment);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("ALL_TYPE_TRIP", oneWayTripRequest);
            bundle.putString("from", "ALL_TYPE_TRIP");
            bundle.putSerializable("getVehicle_oneway", getVehicleCount);
            bundle.putString("rideLater", "no");
            CreateLeadFragment checkOutFragment = new CreateLeadFragment();
            checkOutFragment.setArguments(bundle);
            FragmentFactory.addFragment((BaseActivity) getActivity(), checkOutFragment);
        }
    }

    /**
     * Does nothing at all when no geocoder backend is present. With a fix, it stores the position
     * under four keys, refreshes the pickup text and the query's pickup and city, and re-sends the
     * live counts. The query's coordinates and the booking's pickup coordinates keep their old
     * values.
     */
    private void reCenterMap() {
        if (Geocoder.isPresent()) {

            if (gpsTracker.canGetLocation()) {
                gpsTracker.getLocation();
                latitude = gpsTracker.getLatitude();
                longitude = gpsTracker.getLongitude();

                try {
                    snappyDb.put("LATTITUDE", String.valueOf(latitude));
                    snappyDb.put("LONGITUDE", String.valueOf(longitude));
                    snappyDb.put("CURR_LAT", String.valueOf(latitude));
                    snappyDb.put("CURR_LONG", String.valueOf(longitude));
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
                getCompleteAddressString(latitude, longitude);
                getCountWithVehcDetailOneway();
            } else {
                // can't get location
                // GPS or Network is not enabled
                // Ask user to enable GPS/network in settings
                gpsTracker.showSettingsAlert();
            }
        }
    }


    /**
     * Inner adapter for the model strip. It reads the fragment's mode flags and booking directly
     * and enables or disables Continue itself. selectedPosition is -1 while no model is selected.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
        List<Vehiclecountnew> horizontalList;
        Context context;
        private int selectedPosition = -1;


        /**
         * Holds the model image, name, count or fare text and a loading indicator for one strip
         * item.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView txtview, text_count;
            DilatingDotsProgressBar google_progress;

            public MyViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.imageview);
                txtview = (TextView) view.findViewById(R.id.model_name);
                text_count = (TextView) view.findViewById(R.id.count);
                google_progress = (DilatingDotsProgressBar) view.findViewById(R.id.google_progress);
            }

        }

        /**
         * Keeps the list reference it is given, so the fragment's in-place refills show up after a
         * notify.
         */
        public HorizontalAdapter(List<Vehiclecountnew> horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vehicle_scroll_item, parent, false);
            return new MyViewHolder(itemView);
        }

        /**
         * In ride-later mode the text is a fare: distance in whole km times the model's per-km
         * rate. For example, "12 km" gives 12 and "12.7 km" gives 12 through the regex fallback,
         * and at a rate of 10 both show 120. A count of "0" shows the no-cab text. In live mode
         * the count itself is shown.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.txtview.setText(horizontalList.get(position).getName());
            if (ride_later_opt) {
                int distance_rate = 0;
                try {
                    distance_rate = Integer.valueOf(oneWayTripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                } catch (Exception exx) {
                    Pattern p = Pattern.compile("(\\d+(?:\\.\\d+)?)");
                    Matcher m = p.matcher(oneWayTripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                    while (m.find()) {
                        distance_rate = (int) (Double.parseDouble(m.group(1)));
                        System.out.println("getDistance_km " + m.group(1) + "{" + distance_rate);
                    }
                }
                if (horizontalList.get(position).getCount().equals("0")) {
                    holder.text_count.setTextColor(context.getResources().getColor(R.color.black));
                    holder.text_count.setText(getString(R.string.no_cab));
                } else {
                    holder.text_count.setText("" + (distance_rate) * horizontalList.get(position).getPer_km_rate());

                    holder.text_count.setTextColor(context.getResources().getColor(R.color.green));
                }
            } else {
                holder.text_count.setTextColor(context.getResources().getColor(R.color.black));
                if (horizontalList.get(position).getCount().equals("0")) {
                    holder.text_count.setText(getString(R.string.no_cab));
                } else {
                    holder.text_count.setText(horizontalList.get(position).getCount() + " " + getString(R.string.cab));
                }
            }

            // The indicator shows until Glide reports success or failure. On failure the image is
            // loaded once more after a second, without a listener, and only if the fragment is
            // still attached.
            holder.google_progress.setVisibility(View.VISIBLE);
            holder.google_progress.showNow();
            Glide.with(getContext()).load(PayaConstants.MODEL_URL + horizontalList.get(position).getImageUrl()).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    holder.google_progress.setVisibility(View.GONE);
                    holder.imageView.postDelayed(() -> {
                        if (getContext() != null)
                            Glide.with(getContext()).load(PayaConstants.MODEL_URL + horizontalList.get(position).getImageUrl()).into(holder.imageView);
                    }, 1000);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    holder.google_progress.setVisibility(View.GONE);
                    return false;
                }
            }).into(holder.imageView);
            // Refreshes the route labels on every tap, then needs pickup, drop and departure set
            // before a selection is made. Which model is recorded, and whether Continue is
            // enabled, depends on the mode and on the model's count.
            holder.imageView.setOnClickListener((view) -> {
                changeKm();
                if (oneWayTripRequest.getPickup_location() == null) {
                    showMessageBar(getString(R.string.please_select_pickup_loc), SnackBarUtility.MessageType.INFO);
                } else if (oneWayTripRequest.getDrop_location() == null) {
                    showMessageBar(getString(R.string.please_select_drop_loc), SnackBarUtility.MessageType.INFO);
                } else if (oneWayTripRequest.getDeparture().equals("")) {
                    showMessageBar(getString(R.string.please_select_trip_time), SnackBarUtility.MessageType.INFO);
                } else {

                    try {

                        // Check for an ideally selected item
                        if (selectedPosition >= 0) {
                            // Reset the item
                            notifyItemChanged(selectedPosition);
                        }

                        // Update the selected position
                        selectedPosition = holder.getAdapterPosition();
                        // The vehicle type is recorded for any selected model, even one without
                        // cabs; vehicle_model below is set only for a model that has cabs.
                        oneWayTripRequest.setVehicle_type(horizontalList.get(position).getName());

                        // Call notifyItemChanged to refresh the view
                        notifyItemChanged(selectedPosition);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // In ride-later mode the model is not stored as vehicle_model, which
                    // viewAvailVehicleListing does not require there. Continue simply follows
                    // whether the model has cabs.
                    if (ride_later_opt) {
                        if (horizontalList.get(position).getCount().equals("0")) {
                            btContinue.setEnabled(false);
                            btContinue.setTextColor(ContextCompat.getColor(context, R.color.gray6));
                        } else {
                            btContinue.setEnabled(true);
                            btContinue.setTextColor(ContextCompat.getColor(getContext(), R.color.red3));
                        }
                    } else if (horizontalList.get(position).getCount().equals("0")) {
                        btContinue.setEnabled(false);
                        iscount_selected = true;
                        showMessageBar(getString(R.string.vehicle_model_not_online), SnackBarUtility.MessageType.INFO);
                        btContinue.setTextColor(ContextCompat.getColor(context, R.color.gray6));
                        ishitting_api = true;
                    } else {
                        iscount_selected = false;
                        is_car_selected = true;
                        oneWayTripRequest.setVehicle_model(horizontalList.get(position).getName());
                        getVehicleCount.setModel_name(horizontalList.get(position).getName());
                        if (!isAlreadygetKm) {
                            getKm();
                        }
                    }

                }
            });

            // In ride-later mode the selected model gets its pink image and all the others get the
            // plain oval.
            if (ride_later_opt) {
                if (selectedPosition == position) {
                    holder.imageView.setSelected(true);
                    Glide.with(getContext()).load(PayaConstants.PINK_MODEL_URL + horizontalList.get(position).getPink_image()).listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            holder.google_progress.setVisibility(View.GONE);
                            holder.imageView.postDelayed(() -> {
                                if (getContext() != null)
                                    Glide.with(getContext()).load(PayaConstants.PINK_MODEL_URL + horizontalList.get(position).getPink_image()).into(holder.imageView);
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

                // In live mode the highlight is drawn only when no zero-count tap or count refresh
                // is pending and the selected model still has cabs; a refresh that drops its count
                // to 0 removes the highlight.
                if (iscount_selected) {
                    holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.shape_oval));
                } else {
                    if (selectedPosition == position && Integer.parseInt(horizontalList.get(position).getCount()) > 0) {
                        holder.imageView.setSelected(true);

                        Glide.with(getContext()).load(PayaConstants.PINK_MODEL_URL + horizontalList.get(position).getPink_image()).listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                holder.google_progress.setVisibility(View.GONE);
                                holder.imageView.postDelayed(() -> {
                                    if (getContext() != null)
                                        Glide.with(getContext()).load(PayaConstants.PINK_MODEL_URL + horizontalList.get(position).getPink_image()).into(holder.imageView);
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
            return horizontalList.size();
        }
    }

    /**
     * Map markers keyed by vehicle id. Both position callbacks read it to move, add or remove
     * markers, and its size feeds the zoom.
     */
    private HashMap<String, Marker> markers = new HashMap<String, Marker>();
    Marker marker_snap;
    /**
     * The layout most recently inflated by addMarker; the position callbacks pass it to
     * MapUtil.animateMarker for every marker they move.
     */
    View mCustomMarkerView;
    ImageView mMarkerImageView;

    /**
     * Draws a car marker from a freshly inflated layout, with the vehicle id as the snippet and
     * the info window hidden, and records it under that id. Any failure, such as a map that is not
     * ready yet, is caught and leaves no entry.
     */
    public void addMarker(double lat, double lng, int type, float bearing, Vehicle vehicle) {
        Log.v("call add marker", "" + vehicle.getVehicleNumber());
        try {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mCustomMarkerView = inflater.inflate(R.layout.markerlayout, null);
            mMarkerImageView = (ImageView) mCustomMarkerView.findViewById(R.id.profile_image);
            marker_snap = mMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).snippet(vehicle.get_id()).icon(BitmapDescriptorFactory.fromBitmap(MapUtil.getMarkerBitmapFromView(mCustomMarkerView, R.drawable.car_animation_icon))));
            marker_snap.hideInfoWindow();
            markers.put(vehicle.get_id(), marker_snap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs both ends. It asks for a driving route and shows the first leg's distance and time,
     * storing the distance on the booking; failures go to Crashlytics. Without both ends it only
     * logs the missing coordinates.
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
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    Crashlytics.logException(ex);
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
     * Set after the first successful getKm, and only there, so later taps on a model skip the
     * route request.
     */
    boolean isAlreadygetKm = false;

    /**
     * Same route request as changeKm, but it stores only the distance and enables Continue,
     * without touching the labels. Only a successful answer sets isAlreadygetKm, so a failure lets
     * the next tap try again.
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
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    Crashlytics.logException(ex);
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
     * Empty handler bound to rl_pickup; picking a pickup is done by the switch in
     * onViewClicked(View).
     */
    @OnClick(R.id.rl_pickup)

    public void onViewClicked() {
    }
}
