/*
 * Builds an outstation trip request on a map screen in one of three modes held in checked: 1
 * drop-only, 2 round trip (the start value) and 3 multi-city. Pickup and drop choices come back
 * from the place search fragment through onFragmentPopStackBack. It finds coordinates by geocoder
 * or a Places fetch, derives a city, and fills outstationTriprequest and getVehicleCount side by
 * side. Most changes resend the vehicle count query. countRequest rebuilds the vehicle cards in ff
 * and calls gettingKmQuery, whose route reply reaches findKm to set the distance, markers and
 * polyline. Departure and return times come from two picker dialogs that share long_value, and
 * onCreateView must run first because onViewCreated and countRequest read fragmentview.
 */
package com.dormelor.paya.fragments.lead_management.OutstationFragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.GoogleDirection;
import com.akexorcist.googledirection.constant.TransportMode;
import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Route;
import com.akexorcist.googledirection.util.DirectionConverter;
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
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.activities.HomeActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.common.GpsTracker;
import com.dormelor.paya.fragments.lead_management.CreateLeadFragment;
import com.dormelor.paya.fragments.lead_management.OneWayTripLead;
import com.dormelor.paya.fragments.lead_management.localrental.LocalRentalHotelCorp;
import com.dormelor.paya.fragments.lead_management.localrental.LocalRentalTourOp;
import com.dormelor.paya.fragments.placeapisearch.PlacesAutoCompleteFragmentOutStation;
import com.dormelor.paya.fragments.trip.tripstype.outstation.DropOnlyTripDetailFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.CallDetail;
import com.dormelor.paya.models.DirectionModel;
import com.dormelor.paya.models.GetVehicleCount;
import com.dormelor.paya.models.Vehiclecountnew;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.AddressListModel;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.models.vehicle.VehicleCount;
import com.dormelor.paya.models.request.TripRequest;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.DriverServiceHandler;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.ui.DilatingDotsProgressBar;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utilities.ui.dialogplus.OnItemClickListener;
import com.dormelor.paya.utilities.ui.favouritebtn.MaterialFavoriteButton;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.CustomIntent;
import com.dormelor.paya.utils.DateTimeDiff;
import com.dormelor.paya.utils.Permissioncheck;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as the map-ready callback for mMapView. Of the location, connection-failure and
 * marker-drag callbacks it declares, only onMarkerDragEnd has a body, and it recentres the camera.
 * Most behaviour lives in the listeners bound in onViewCreated and in onFragmentPopStackBack.
 */
public class OutstationLeadFragment extends BaseFragment implements OnMapReadyCallback,GoogleApiClient.OnConnectionFailedListener,LocationListener, GoogleMap.OnMarkerDragListener {
    public static final String TAG = OutstationLeadFragment.class.getName();
    /**
     * Built with Locale.ENGLISH in onViewCreated and used both for reverse lookups (coordinates to
     * city) and forward lookups (chosen place text to coordinates); getCompleteAddressString
     * creates its own instance instead.
     */
    Geocoder geoCoder;
    private GoogleMap mMap;
    AppCompatTextView appCompatTextView,appCompatdrop_location;
    ImageView cureentLocImg;
    TextView estimated_time,distance_text,one_way,local_text,outstation_text;
    LinearLayout layout_distance;
    RecyclerView recyclerView,recyclerView_city;

    RadioButton radioButton_drop,radioButton_round,radioButton_multi;
    LinearLayout return_date_layout_multi,triptime_layout,triptime_layout_multi,
            return_date_layout, trip_time_for_multi;

   TextView time_plus_date_return,time_plus_date,time_plus_date_return_multi,time_plus_date_multi;

    Button offer_now,refersh_button, cal_button, add_icon_multi,add_icon_return,add_icon_return_multi;
    MapView mMapView;
    private GpsTracker gpsTracker;
    MarkerOptions userMarker;
    FrameLayout drop_multi,drop_out;
    private PlacesClient placesClient;
    /**
     * The millisecond time last confirmed in either picker dialog. It starts at 0 and is shared by
     * the departure and return dialogs, so confirming one sets the starting date of the other, and
     * Yes calls a setter only when the new time differs from this value.
     */
    private long long_value;
    /**
     * Set to 1 when the pickup search opens and to 2 when either drop search opens.
     */
    public int isPickorDrop = 0;
    RelativeLayout relativeLayout,relativeLayout_drop,drop_location_multi;
    /**
     * outstationTriprequest is the trip handed to the next screen, while getVehicleCount is the
     * query sent for vehicle counts; pickup place, pickup city and dates are written to both so
     * the counts match the trip being built.
     */
    Marker marker = null; protected TripRequest outstationTriprequest = new TripRequest();private GetVehicleCount getVehicleCount = new GetVehicleCount();
    /**
     * ff is the same list object given to HorizontalAdapter, so countRequest and rideLaterOption
     * clear and refill it in place rather than replacing it. distance_km holds the last route
     * total in whole kilometres and is reset to 0 on a mode switch.
     */
    List<Vehiclecountnew> ff = new ArrayList<>(); private User favrioute = new User(); int distance_km = 0;
    /**
     * checked is the trip mode: 1 drop-only, 2 round trip, 3 multi-city. It starts at 2, and the
     * search bundles pass it on as the strings "1", "2" or "3". waypoints and multi_city grow as
     * multi-city stops are added: coordinates for the route request, and names for CityADDAdapter
     * and the destination list.
     */
    int checked = 2; List<LatLng> waypoints = new ArrayList<>(); List<String> multi_city = new ArrayList<>();
    CityADDAdapter cityADDAdapter;
    public boolean iscount_selected = false; TextView  total_km_multi;
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 858;
    /**
     * Multi-city stop coordinates keyed by latitude text with longitude text as the value, kept in
     * the order the stops were added.
     */
    Map<String, String> lat_long = new LinkedHashMap<>();
    /**
     * latitude and longitude hold the last GPS fix from the current-location button and are where
     * onMarkerDragEnd recentres; both stay 0 until that button gets a fix. addressListModel is the
     * single address the favourite buttons save, and addressListModels is the favourites list it
     * is checked against.
     */
    double latitude,longitude;  AddressListModel addressListModel = new AddressListModel(); List<AddressListModel> addressListModels = new ArrayList<>();
    MaterialFavoriteButton  materialFavoriteButtonDrop, materialFavoriteButtonPick;
    /**
     * already_pick stays true until a pickup returns from the google_map search branch; while it
     * is true, the pickup favourite button saves the stored current address. lat_for_pickup_intial
     * and logt_for_drop_intial hold the stored CURR_LAT and CURR_LONG text read at view creation.
     */
    boolean already_pick = true; LatLng latLng_for_pickup, latLng_for_drop; String lat_for_pickup_intial,logt_for_drop_intial;
    /**
     * Fields requested by every FetchPlaceRequest in this class; the success callbacks read the
     * name, address and coordinates from the returned place.
     */
    List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
    /**
     * stBuilder is shared by pickup and drop handling and holds the text shown for the chosen
     * place. Each selection empties it with setLength(0) and then appends either the chosen text
     * or the fetched name, a newline and the fetched address.
     */
    String latitude_str = "", longitude_str = "", drop_latitude_str = "", drop_longitude_str = ""; StringBuilder stBuilder = new StringBuilder();
    /**
     * fragmentview is assigned in onCreateView and read later by the call-and-book listener and by
     * countRequest to hide the loading view.
     */
    HorizontalAdapter horizontalAdapter; public View fragmentview = null;DilatingDotsProgressBar progressbar_loading_out;
    /**
     * On success the server's user becomes both the local favourites source and the app-wide
     * current user. Failures are shown to the user, and the locally appended address stays in the list.
     */
    ServerCallbackListener AddDriverCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {
            Log.v("AddDriverCallback", response.toString());
            JsonObject data = response.get("data").getAsJsonObject();
            favrioute = CommonFunction.getObjectFromJSON(data.getAsJsonObject(), User.class);
            // From here on, addressListModels and favrioute's list are the server's copy, so the
            // duplicate checks in the favourite listeners compare against what the server
            // returned.
            addressListModels = favrioute.getAddressListModel();
            PayaApplication.getApp().setCurrentUser(favrioute);
        }

        @Override
        public void onFailure(String msg) {
            showMessageBar(msg, SnackBarUtility.MessageType.ERROR);
        }
    };

    /**
     * Taken from the application at field initialisation. Every read from it in this class catches
     * SnappydbException, and a failed read leaves the target field with its previous value.
     */
    DB snappyDb = PayaApplication.getSnappyDb();

    /**
     * Set only by setDateTimeReturnBy, to true when the chosen departure is more than 180 minutes
     * away. While it is true, the round and multi-city offer paths skip the vehicle model check
     * and open CreateLeadFragment with rideLater set to "yes".
     */
    public boolean ride_later_opt = false;

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Places client serves the fetchPlace calls that onFragmentPopStackBack makes when the
        // geocoder cannot place the chosen text.
        placesClient = Places.createClient(PayaApplication.getInstance());
        mMapView = (MapView) view.findViewById(R.id.map);
        // The MapView needs the fragment lifecycle forwarded by hand: onCreate here, onResume and
        // getMapAsync at the end of the main setup block, then onPause, onResume and onDestroyView
        // further down.
        mMapView.onCreate(savedInstanceState); gpsTracker = new GpsTracker(getActivity());
        try {
            // The stored current position and address become the initial pickup for both the
            // request and the count query; if a read fails, the assignments after it inside this
            // try are skipped.
            lat_for_pickup_intial = snappyDb.get("CURR_LAT"); logt_for_drop_intial = snappyDb.get("CURR_LONG");
            getVehicleCount.setPickup_location(snappyDb.get("CURR_ADDRESS"));outstationTriprequest.setPickup_location(snappyDb.get("CURR_ADDRESS"));
            getVehicleCount.setOwner_id(snappyDb.get("OWNER_ID"));
        } catch (SnappydbException e) { e.printStackTrace(); }
        // The pickup coordinates go onto the request as the stored text, unparsed.
        outstationTriprequest.setPlatitude(lat_for_pickup_intial); outstationTriprequest.setPlongitude(logt_for_drop_intial);
        geoCoder = new Geocoder(getContext(), Locale.ENGLISH); refersh_button = (Button) view.findViewById(R.id.refersh_button);
        total_km_multi = (TextView) view.findViewById(R.id.total_km_multi); progressbar_loading_out = (DilatingDotsProgressBar) view.findViewById(R.id.progressbar_loading_out);
        BackStackManager.send_to = 1;
        // Only taxi-owner operators get BackStackManager's bottom back handling here; every user
        // type also gets this fragment's own enableBottomBack from onCreateView.
        try { if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.OPER_TAXIOWN.toString())) { Log.d("OutStation : ", "" + snappyDb.get("USERTYPE")); BackStackManager.enableBottomBack((BaseActivity) getActivity(), view); } } catch (SnappydbException e) { e.printStackTrace(); }
        relativeLayout = (RelativeLayout) view.findViewById(R.id.pick_up_location); relativeLayout_drop  = (RelativeLayout) view.findViewById(R.id.drop_location); drop_location_multi = (RelativeLayout) view.findViewById(R.id.drop_location_multi);
        appCompatTextView = (AppCompatTextView) view.findViewById(R.id.textView_pick_up_location);
        try { appCompatTextView.setText(snappyDb.get("CURR_ADDRESS"));} catch (SnappydbException e) { e.printStackTrace();}
        triptime_layout = (LinearLayout) view.findViewById(R.id.triptime_layout); offer_now = (Button) view.findViewById(R.id.offer);
        layout_distance = (LinearLayout) view.findViewById(R.id.layout_distance);  radioButton_round = (RadioButton) view.findViewById(R.id.radio2);
        radioButton_drop = (RadioButton) view.findViewById(R.id.radio1);radioButton_multi = (RadioButton) view.findViewById(R.id.radio3);
        drop_multi = (FrameLayout) view.findViewById(R.id.drop_multi); drop_out = (FrameLayout) view.findViewById(R.id.drop);
        return_date_layout = (LinearLayout) view.findViewById(R.id.return_date_layout); trip_time_for_multi = (LinearLayout) view.findViewById(R.id.trip_time_for_multi);
        triptime_layout_multi = (LinearLayout) view.findViewById(R.id.triptime_layout_multi);
        return_date_layout_multi = (LinearLayout) view.findViewById(R.id.return_date_layout_multi);
        time_plus_date_return = (TextView) view.findViewById(R.id.time_plus_date_return); add_icon_return = (Button) view.findViewById(R.id.add_icon_return);
        add_icon_multi = (Button) view.findViewById(R.id.add_icon_multi);add_icon_return_multi = (Button) view.findViewById(R.id.add_icon_return_multi);
        time_plus_date_multi = (TextView) view.findViewById(R.id.time_plus_date_multi);time_plus_date_return_multi = (TextView) view.findViewById(R.id.time_plus_date_return_multi);
        // addressListModel starts as the stored current position and address, so turning on the
        // pickup favourite before any search saves that place.
        addressListModel.setLat(lat_for_pickup_intial); addressListModel.setLang(logt_for_drop_intial); try {
            addressListModel.setAddress(snappyDb.get("CURR_ADDRESS"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        try {
            // City rule used throughout this class: ask for up to two addresses, take the first
            // one's locality, else the second one's locality, else the first one's feature name.
            // For example, if the first result has no locality and the second has "Pune", the city
            // is "Pune"; with no results the city is left unset.
            List<Address> addresses = geoCoder.getFromLocation(Double.parseDouble(lat_for_pickup_intial), Double.parseDouble(logt_for_drop_intial), 2);
            if(addresses.size()>0) {
                if (addresses.get(0).getLocality() == null) {
                    if (addresses.size() < 2 || addresses.get(1).getLocality() == null) {
                        String featureName = addresses.get(0).getFeatureName();
                        getVehicleCount.setPickup_city(featureName); outstationTriprequest.setFrom_city(featureName);
                    } else {
                        String featureName = addresses.get(1).getLocality();
                        getVehicleCount.setPickup_city(featureName); outstationTriprequest.setFrom_city(featureName);
                    }
                } else {
                    String featureName = addresses.get(0).getLocality();
                    getVehicleCount.setPickup_city(featureName); outstationTriprequest.setFrom_city(featureName);
                }
            }
            // Only the count query gets "Delhi" in place of "New Delhi"; the request's from_city
            // keeps the geocoder's text. An IOException from the geocoder skips this step and the
            // favourites load below, so favrioute stays the fresh User made at field
            // initialisation.
            if(getVehicleCount.getPickup_city().length()>0 && getVehicleCount.getPickup_city().equals("New Delhi")){ getVehicleCount.setPickup_city("Delhi");}
            if(PayaApplication.getApp().getCurrentUser()!=null){ favrioute = PayaApplication.getApp().getCurrentUser(); addressListModels = PayaApplication.getApp().getCurrentUser().getAddressListModel(); }
        } catch (IOException e) {
            e.printStackTrace();
        }
        materialFavoriteButtonPick  = (MaterialFavoriteButton) view.findViewById(R.id.button_pickup_favourites);
        // The pickup favourite stays disabled until a pickup exists; onFragmentPopStackBack
        // enables it when a pickup comes back.
        if(outstationTriprequest.getPickup_location()==null){
            materialFavoriteButtonPick.setEnabled(false); }
        materialFavoriteButtonPick.setOnFavoriteChangeListener(
            new MaterialFavoriteButton.OnFavoriteChangeListener() {
                @Override
                public void onFavoriteChanged(MaterialFavoriteButton buttonView, boolean favorite) {
                    // Only turning the star on does anything; turning it off removes nothing. When
                    // no pickup has come back from the search, addressListModel is refilled from
                    // the stored position and address; otherwise it holds the address carried by
                    // the last google_map search result.
                    if (favorite) { if(already_pick){
                        addressListModel.setLat(lat_for_pickup_intial); addressListModel.setLang(logt_for_drop_intial); try {
                            addressListModel.setAddress(snappyDb.get("CURR_ADDRESS"));
                        } catch (SnappydbException e) { e.printStackTrace(); } }
                        if(favrioute.getAddressListModel().size() > 0){
                            // Each saved address is matched against the shown pickup text after
                            // commas, spaces and newlines are removed, so "12, Main St" and "12
                            // Main St" count as the same place. The address is appended and sent
                            // only if neither this loop nor the exact-text check in contains finds
                            // it.
                            boolean isMatch=false; for (int i = 0; i < favrioute.getAddressListModel().size(); i++) {
                                if(favrioute.getAddressListModel().get(i).getAddress().replace(",","").replace(" ","").replace("\n","").equals( appCompatTextView.getText().toString().
                                replace(",","").replace(" ","").replace("\n","")))
                                {
                                    isMatch=true; break;
                                }
                            }
                            if (isMatch == false) {
                                if(contains(addressListModels, addressListModel.getAddress())) {
                                    System.out.println("Data Exist(s)");
                                }
                                else {
                                    Log.v("materialFavoritepick1", addressListModels.size() + "$$$$" + addressListModel.toString());
                                    addressListModels.add(addressListModel); favrioute.setAddressListModel(addressListModels);
                                    // Sends the whole user with the grown favourites list.
                                    // AddDriverCallbackListener then replaces the local list with
                                    // the server's; on failure the appended entry stays in memory.
                                    DriverServiceHandler.getInstance().addDriver(favrioute, AddDriverCallbackListener);
                                    System.out.println("Not Exist(s)");
                                }
                            }
                        }else{
                            // With no saved favourites, only the exact-text check in contains runs
                            // before the address is appended and sent.
                            if(contains(addressListModels, addressListModel.getAddress())) {
                                System.out.println("Data Exist(s)");
                            }
                            else {
                                Log.v("materialFavoritepick2", addressListModels.size() + "$$$$" + addressListModel.toString());
                                addressListModels.add(addressListModel); favrioute.setAddressListModel(addressListModels); DriverServiceHandler.getInstance().addDriver(favrioute, AddDriverCallbackListener);
                                System.out.println("Not Exist(s)");
                            }
                        }
                    }
                }
            });
        materialFavoriteButtonDrop  = (MaterialFavoriteButton) view.findViewById(R.id.button_drop_favourites);
        // The drop favourite stays disabled until a drop exists; onFragmentPopStackBack enables it
        // when a drop comes back.
        if(outstationTriprequest.getDrop_location()==null){
            materialFavoriteButtonDrop.setEnabled(false);
        }
            materialFavoriteButtonDrop.setOnFavoriteChangeListener(
                new MaterialFavoriteButton.OnFavoriteChangeListener() {
                    @Override
                    public void onFavoriteChanged(MaterialFavoriteButton buttonView, boolean favorite) {
                        if (favorite) {
                            if(favrioute.getAddressListModel().size() > 0){
                                boolean isMatch=false; for (int i = 0; i < favrioute.getAddressListModel().size(); i++) {
                                    // The check compares the saved addresses against the shown
                                    // drop text. What gets appended is addressListModel, the
                                    // address from the most recent google_map result, whether
                                    // pickup or drop, or the stored current place if none came
                                    // back yet.
                                    if(favrioute.getAddressListModel().get(i).getAddress().replace(",","").replace(" ","").replace("\n","").equals( appCompatdrop_location.getText().toString().
                                    replace(",","").replace(" ","").replace("\n","")))
                                    {
                                        isMatch=true; break;
                                    }
                                }
                                if (isMatch == false) {
                                    if(contains(addressListModels, addressListModel.getAddress())) {
                                        System.out.println("Data Exist(s)");
                                    }
                                    else {
                                        Log.v("materialFavoriteDrop1", addressListModels.size() + "$$$$" + addressListModel.toString());
                                        addressListModels.add(addressListModel); favrioute.setAddressListModel(addressListModels);
                                        DriverServiceHandler.getInstance().addDriver(favrioute, AddDriverCallbackListener);
                                        System.out.println("Not Exist(s)");
                                    }
                                }
                            }else{
                                if(contains(addressListModels, addressListModel.getAddress())) {
                                    System.out.println("Data Exist(s)");
                                }
                                else {
                                    Log.v("materialFavoriteDrop2", addressListModels.size() + "$$$$" + addressListModel.toString());
                                    addressListModels.add(addressListModel); favrioute.setAddressListModel(addressListModels); DriverServiceHandler.getInstance().addDriver(favrioute, AddDriverCallbackListener);
                                    System.out.println("Not Exist(s)");
                                }
                            }
                        }
                    }
                });

        recyclerView = (RecyclerView) view.findViewById(R.id.horizontal_recycler_view);
        // The adapter receives this fragment as well as ff and reads ff again each time
        // notifyDataSetChanged is called after a rebuild.
        horizontalAdapter = new HorizontalAdapter(ff, getContext(), this); LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManagaer); recyclerView.setAdapter(horizontalAdapter);
        try {
            // The first count request goes out here, before the remaining views are bound; its
            // reply arrives later and uses fragmentview and the route fields. Any exception in
            // this try skips every binding and listener after it, including starting the map.
            latLng_for_pickup = new LatLng(Double.parseDouble(snappyDb.get("CURR_LAT")), Double.parseDouble(snappyDb.get("CURR_LONG")));
            TripServiceHandler.getInstance().getLocalRentalvehicle(getVehicleCount, countRequest);
            appCompatdrop_location = (AppCompatTextView) view.findViewById(R.id.textView_drop_location);
            cureentLocImg = (ImageView) view.findViewById(R.id.driver_location); one_way = (TextView) view.findViewById(R.id.one_way); local_text = (TextView) view.findViewById(R.id.local);
            outstation_text = (TextView) view.findViewById(R.id.outstation); cal_button = (Button) view.findViewById(R.id.add_icon);
            distance_text = (TextView) view.findViewById(R.id.distance_text); estimated_time = (TextView) view.findViewById(R.id.estimated_time);
            time_plus_date = (TextView) view.findViewById(R.id.time_plus_date); view.findViewById(R.id.back_button).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // This runs on touch events rather than clicks, and returning false leaves the
                    // touch unconsumed. Customers and hotel or corporate users get the navigation
                    // drawer; all other user types go back through BackStackManager.
                    try {
                        if(snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.CUSTOMER.toString())){
                            HomeActivity.drawer.openDrawer(GravityCompat.START); }else if(snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString())){
                            HomeActivity.drawer.openDrawer(GravityCompat.START); }else{ BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), view, 1);}
                    } catch (SnappydbException e) { e.printStackTrace(); }
                    return false;
                }
            });  view.findViewById(R.id.back_button_one).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Same rule as the other back button, except that other user types go through
                    // enableBackButtonnewOne; onCreateView shows only one of the two buttons,
                    // chosen by user type.
                    try {
                        if(snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.CUSTOMER.toString())){
                            HomeActivity.drawer.openDrawer(GravityCompat.START); }else if(snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString())){
                            HomeActivity.drawer.openDrawer(GravityCompat.START); }else{ BackStackManager.enableBackButtonnewOne((BaseActivity) getActivity(), view, 1);}
                    } catch (SnappydbException e) { e.printStackTrace();}
                    return false;
                }
            });
            recyclerView_city = (RecyclerView) view.findViewById(R.id.vertical_recycler_view); try {
                // The city list adapter is given multi_city itself, so adding a name and calling
                // notifyDataSetChanged is enough to show a new stop.
                cityADDAdapter = new CityADDAdapter(multi_city, getContext(), this); LinearLayoutManager horizontalLayoutManagaer1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                recyclerView_city.setLayoutManager(horizontalLayoutManagaer1); recyclerView_city.setAdapter(cityADDAdapter);
            } catch (Exception e) { e.printStackTrace(); } one_way.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // These labels switch trip type by replacing this fragment: one-way goes to
                    // OneWayTripLead, and local goes to the hotel/corporate rental screen or the
                    // tour-operator rental screen, depending on the stored user type.
                    FragmentFactory.replaceFragment((BaseActivity) getActivity(), new OneWayTripLead());
                }
            }); local_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if(snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString())){ FragmentFactory.replaceFragment((BaseActivity) getActivity(), new LocalRentalHotelCorp()); }else{
                            FragmentFactory.replaceFragment((BaseActivity) getActivity(), new LocalRentalTourOp()); }
                    } catch (SnappydbException e) { e.printStackTrace(); }
                }
            }); radioButton_round.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    multi_city.clear(); waypoints.clear(); lat_long.clear();
                    // Switching to round trip empties the multi-city name list, waypoints,
                    // lat_long and the map, then re-requests the pickup-to-drop route.
                    distance_km = 0; if(mMap!=null){mMap.clear();} gettingKmQuery(); total_km_multi.setVisibility(View.GONE); checked = 2;
                    // gettingKmQuery above reads checked before this handler sets it to 2, so the
                    // route request follows the mode the screen was in when round trip was tapped.
                    // The round layout shows the single drop field, the trip time and the return
                    // date.
                    triptime_layout.setVisibility(View.VISIBLE); drop_out.setVisibility(View.VISIBLE); drop_multi.setVisibility(View.GONE); radioButton_drop.setChecked(false);
                    radioButton_round.setChecked(true); recyclerView_city.setVisibility(View.GONE); trip_time_for_multi.setVisibility(View.GONE);
                    radioButton_multi.setChecked(false);  return_date_layout.setVisibility(View.VISIBLE);
                }
            });radioButton_multi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Switching to multi-city keeps any earlier waypoints, lat_long entries and
                    // city names, and shows the stop list and the total-distance label. The map is
                    // cleared and distance_km set to 0, but distance_text keeps its last value
                    // until a new route is summed.
                    checked = 3; distance_km = 0; if(mMap!=null){mMap.clear();}total_km_multi.setVisibility(View.VISIBLE);
                    triptime_layout.setVisibility(View.GONE);return_date_layout.setVisibility(View.GONE);
                    drop_out.setVisibility(View.GONE); recyclerView_city.setVisibility(View.VISIBLE);
                    trip_time_for_multi.setVisibility(View.VISIBLE); drop_multi.setVisibility(View.VISIBLE); radioButton_drop.setChecked(false);
                    radioButton_round.setChecked(false); radioButton_multi.setChecked(true);
                }
            }); relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the place search for the pickup. The bundle names this class as
                    // caller, says "pick", carries the favourites user and the mode as a string,
                    // and the result comes back through onFragmentPopStackBack.
                    isPickorDrop = 1;
                    try {Bundle bundle = new Bundle();bundle.putString(PlacesAutoCompleteFragmentOutStation.TAG, OutstationLeadFragment.class.getSimpleName());
                        bundle.putString("pickordrop", "pick");
                        bundle.putSerializable("listfav", favrioute);
                        if (checked == 1) { bundle.putSerializable("isChecked", "1");
                            } else if (checked == 2) { bundle.putSerializable("isChecked", "2");
                            } else  { bundle.putSerializable("isChecked", "3");
                        } FragmentFactory.addFragment((BaseActivity) getActivity(), PlacesAutoCompleteFragmentOutStation.getInstance(bundle));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            relativeLayout_drop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the search for the single drop and also passes the current pickup
                    // coordinates; latLng_for_pickup is set in the main setup block before this
                    // listener is bound.
                    isPickorDrop = 2;
                    try {Bundle bundle = new Bundle();
                        bundle.putString(PlacesAutoCompleteFragmentOutStation.TAG, OutstationLeadFragment.class.getSimpleName());
                        bundle.putString("pickordrop", "drop"); bundle.putSerializable("listfav", favrioute);
                        if (checked == 1) { bundle.putSerializable("isChecked", "1");
                           } else if (checked == 2) {bundle.putSerializable("isChecked", "2");
                           } else{ bundle.putSerializable("isChecked", "3");}
                        bundle.putDouble("latLng_for_pickuplat", latLng_for_pickup.latitude);
                        bundle.putDouble("latLng_for_pickuplng", latLng_for_pickup.longitude);
                        FragmentFactory.addFragment((BaseActivity) getActivity(), PlacesAutoCompleteFragmentOutStation.getInstance(bundle));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            drop_location_multi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the search for another multi-city stop. isChecked is always "3" here,
                    // so onFragmentPopStackBack adds the result as a stop whatever checked holds.
                    isPickorDrop = 2;
                    try {Bundle bundle = new Bundle();
                        bundle.putString(PlacesAutoCompleteFragmentOutStation.TAG, OutstationLeadFragment.class.getSimpleName());
                        bundle.putString("pickordrop", "drop"); bundle.putSerializable("listfav", favrioute);
                        bundle.putSerializable("isChecked", "3");
                        bundle.putDouble("latLng_for_pickuplat", latLng_for_pickup.latitude);
                        bundle.putDouble("latLng_for_pickuplng", latLng_for_pickup.longitude);
                        FragmentFactory.addFragment((BaseActivity) getActivity(), PlacesAutoCompleteFragmentOutStation.getInstance(bundle));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The call option dials only once Permissioncheck.permissionCallPhone reports true;
            // fragmentview is the same view onCreateView returned.
            fragmentview.findViewById(R.id.ll_call_n_book).setOnClickListener(v -> { if (Permissioncheck.permissionCallPhone(getActivity())) {showHint(); }});
            // Every departure control opens showdi and every return control opens showdiReturn,
            // and both dialogs write into long_value.
            cal_button.setOnClickListener(view1 -> { showdi();
            }); triptime_layout.setOnClickListener(view1 -> {showdi(); });
            triptime_layout_multi.setOnClickListener(view1 -> {showdi(); });
            add_icon_multi.setOnClickListener(view1 -> {showdi(); });
            return_date_layout.setOnClickListener(view1 -> { showdiReturn();
            });
            add_icon_return.setOnClickListener(view1 -> {showdiReturn(); });
            return_date_layout_multi.setOnClickListener(view1 -> { showdiReturn();
            });
            add_icon_return_multi.setOnClickListener(view1 -> { showdiReturn();
            });
            // Reads a fresh GPS fix, shows its reverse-geocoded address as the pickup text and
            // marks it on the map; the request's pickup location and coordinates are left
            // unchanged. initCamera clears the map again, so at most its own marker remains.
            // Without a usable provider the settings alert is shown.
            cureentLocImg.setOnClickListener(view1 -> {if (gpsTracker.canGetLocation()) {
                    gpsTracker.getLocation();
                    latitude = gpsTracker.getLatitude(); longitude = gpsTracker.getLongitude();
                    getCompleteAddressString(latitude, longitude);
                    if(mMap!=null) {mMap.clear(); Bitmap b = CommonFunction.getBitmap();LatLng updateLocation = new LatLng(latitude, longitude); userMarker = new MarkerOptions().position(updateLocation)
                                .draggable(true).icon(BitmapDescriptorFactory.fromBitmap(b)).title("My Location");  marker = mMap.addMarker(userMarker);
                        initCamera(updateLocation);
                    } } else { gpsTracker.showSettingsAlert(); }
            }); offer_now.setOnClickListener(view1 -> { if (checked == 1) {
                // Drop-only checks pickup, drop, departure and vehicle model in that order and
                // shows the first one missing. It never asks for a return date, and it requires
                // the vehicle model even when ride_later_opt is true.
                if (outstationTriprequest.getPickup_location() == null) {
                    showMessageBar(getString(R.string.please_select_pickup_loc), SnackBarUtility.MessageType.INFO);
                } else if (outstationTriprequest.getDrop_location() == null) {
                    showMessageBar(getString(R.string.please_select_drop_loc), SnackBarUtility.MessageType.INFO);
                } else if (outstationTriprequest.getDeparture().equals("")) {
                    showMessageBar(getString(R.string.please_select_trip_time), SnackBarUtility.MessageType.INFO);
                } else if (outstationTriprequest.getVehicle_model() == null) {
                    showMessageBar(getString(R.string.please_select_vehicle_model), SnackBarUtility.MessageType.INFO);
                } else {try { // code for getting distance only
                    // The drop-only distance is read from distance_text as an integer, or failing
                    // that as a truncated double, and the request is given twice that value.
                    try { distance_km = Integer.parseInt( distance_text.getText().toString().replace(" km","").replace(",",""));} catch (Exception e) { try { distance_km = (int) Double.parseDouble(distance_text.getText().toString().replace(" km","").replace(",","")); e.printStackTrace();
                    } catch (Exception e1) { throw e1; }} outstationTriprequest.setDistance_km(String.valueOf(distance_km * 2));
                    // The drop-only request goes to DropOnlyTripDetailFragment under the key
                    // OUT_STATION_DROP.
                    Bundle bundle = new Bundle(); bundle.putSerializable("OUT_STATION_DROP", outstationTriprequest); DropOnlyTripDetailFragment dropOnlyTripDetailFragment = new DropOnlyTripDetailFragment();
                    dropOnlyTripDetailFragment.setArguments(bundle); FragmentFactory.addFragment((BaseActivity) getActivity(), dropOnlyTripDetailFragment);
                } catch (Exception e) {
                    e.printStackTrace();
                } } } else if (checked == 2) {
                // When both dates are set, each date and time string pair is joined and parsed,
                // and DateTimeDiff's minute difference from departure to return must be positive;
                // otherwise the message is shown and the handler returns.
                if (this.outstationTriprequest.getDeparture().length() > 0 && this.outstationTriprequest.getReturn_date().length() > 0) {
                    Date dd1 = new Date(this.outstationTriprequest.getDeparture() + " " + this.outstationTriprequest.getPickup_time());
                    Date dd2 = new Date(this.outstationTriprequest.getReturn_date() + " " + this.outstationTriprequest.getReturn_time());
                    long time_diff = DateTimeDiff.DateTimeDifference(dd2.getTime(), dd1.getTime(), DateTimeDiff.TimeDifference.MINUTE);
                    if (time_diff <= 0) {
                        showMessageBar(getString(R.string.please_enter_greater_dt), SnackBarUtility.MessageType.INFO);
                        return;
                    }
                }
                // Round trip then requires pickup, drop, departure, return date and, unless ride
                // later is on, a vehicle model, in that order.
                if (outstationTriprequest.getPickup_location() == null) {
                    showMessageBar(getString(R.string.please_select_pickup_loc), SnackBarUtility.MessageType.INFO);
                } else if (outstationTriprequest.getDrop_location() == null) {
                    showMessageBar(getString(R.string.please_select_drop_loc), SnackBarUtility.MessageType.INFO);
                } else if (outstationTriprequest.getDeparture().equals("")) {
                    showMessageBar(getString(R.string.please_select_departure_date), SnackBarUtility.MessageType.INFO);
                } else if (outstationTriprequest.getReturn_date().equals("")) {
                    showMessageBar(getString(R.string.please_select_return_date), SnackBarUtility.MessageType.INFO);
                } else if (ride_later_opt == false && outstationTriprequest.getVehicle_model() == null) {
                    showMessageBar(getString(R.string.please_select_vehicle_model), SnackBarUtility.MessageType.INFO);
                } else {
                    try {try {
                        // distance_text normally reads like "624 Km" after findKm. The capital K
                        // survives the " km" replace, so parseInt fails and the regex below
                        // extracts 624; "1,250 Km" gives 1250 once the comma is removed. If the
                        // text held several numbers, the last one would win.
                        distance_km = Integer.parseInt(distance_text.getText().toString().replace(" km", "").replace(",", ""));
                    } catch (Exception e) {
                        try {
                            Matcher matcher = Pattern.compile("(\\d+(?:\\.\\d+)?)").matcher(distance_text.getText().toString().replace(" km", "").replace(",", ""));
                            while (matcher.find()) {
                                distance_km = (int) Double.parseDouble(matcher.group(1)); System.out.println("PAtternsnnss " + matcher.group(1) + "{" + distance_km);
                            }
                        } catch (Exception e1) {
                            throw e1;
                        }
                    }
                    // Round trips send the distance as shown, since findKm already doubled the
                    // one-way route before writing distance_text.
                    outstationTriprequest.setTrip_type("OUT_STATION_ROUND");
                    outstationTriprequest.setDistance_km(String.valueOf(distance_km));
                    getVehicleCount.setModel_name(outstationTriprequest.getVehicle_model());
                    try {
                    // With ride later, the request goes alone under tripRequest with rideLater
                    // "yes". Otherwise CreateLeadFragment gets both the request and the count
                    // query under ALL_TYPE_TRIP and getVehicle_oneway, and the stored user type is
                    // copied onto the request.
                    if (ride_later_opt) {
                            Bundle bundle = new Bundle(); bundle.putSerializable("tripRequest", outstationTriprequest); bundle.putString("rideLater", "yes");
                            CreateLeadFragment createLeadFragment = new CreateLeadFragment();createLeadFragment.setArguments(bundle); FragmentFactory.addFragment((BaseActivity) getActivity(), createLeadFragment);
                        } else {
                            Bundle bundle = new Bundle(); bundle.putSerializable("ALL_TYPE_TRIP", outstationTriprequest); bundle.putSerializable("getVehicle_oneway", getVehicleCount); bundle.putString("from", "ALL_TYPE_TRIP");
                            outstationTriprequest.setUserType(snappyDb.get("USERTYPE"));
                            CreateLeadFragment createLeadFragment = new CreateLeadFragment(); createLeadFragment.setArguments(bundle); FragmentFactory.addFragment((BaseActivity) getActivity(), createLeadFragment);
                        }
                    } catch (SnappydbException e) { e.printStackTrace();}
                    } catch (Exception e) {
                    e.printStackTrace();
                }
                }
            } else { if (this.outstationTriprequest.getDeparture().length() > 0 && this.outstationTriprequest.getReturn_date().length() > 0) {
                    // Multi-city uses the same departure-before-return check as the round trip.
                    Date dd1 = new Date(this.outstationTriprequest.getDeparture() + " " + this.outstationTriprequest.getPickup_time());
                    Date dd2 = new Date(this.outstationTriprequest.getReturn_date() + " " + this.outstationTriprequest.getReturn_time());
                    long time_diff = DateTimeDiff.DateTimeDifference(dd2.getTime(), dd1.getTime(), DateTimeDiff.TimeDifference.MINUTE);
                    if (time_diff <= 0) {
                        showMessageBar(getString(R.string.please_enter_greater_dt), SnackBarUtility.MessageType.INFO);
                        return;
                    }
                }
                // Multi-city needs a pickup and at least one stop name in the destination list in
                // place of a drop, then both dates and, unless ride later is on, a vehicle model.
                if (outstationTriprequest.getPickup_location() == null) {
                    showMessageBar(getString(R.string.please_select_pickup_loc), SnackBarUtility.MessageType.INFO);
                } else if (outstationTriprequest.getDestinationList().size() <= 0) {
                    showMessageBar(getString(R.string.please_select_at_least_one_city), SnackBarUtility.MessageType.INFO);
                } else if (outstationTriprequest.getDeparture().equals("")) {
                    showMessageBar(getString(R.string.please_select_departure_date), SnackBarUtility.MessageType.INFO);
                } else if (outstationTriprequest.getReturn_date().equals("")) {
                    showMessageBar(getString(R.string.please_select_return_date), SnackBarUtility.MessageType.INFO);
                } else if (ride_later_opt == false && outstationTriprequest.getVehicle_model() == null) {
                    showMessageBar(getString(R.string.please_select_vehicle_model), SnackBarUtility.MessageType.INFO);
                } else {
                    // to_city is the last stop in the destination list; for [Agra, Jaipur] it
                    // becomes Jaipur.
                    int size = outstationTriprequest.getDestinationList().size();
                    outstationTriprequest.setTo_city(outstationTriprequest.getDestinationList().get(size - 1));
                    // The loading indicator is shown before the request is handed on.
                    progressbar_loading_out.setVisibility(View.VISIBLE);progressbar_loading_out.showNow();
                    // Each map entry overwrites the previous one, so only one coordinate pair from
                    // lat_long ends up on the request. lat_long keeps insertion order, so the
                    // last stop added wins. Keys are latitude strings, so two stops with the same latitude text
                    // share one entry.
                    for (Map.Entry<String, String> td : lat_long.entrySet()) { outstationTriprequest.setDlatitude(td.getKey()); outstationTriprequest.setDlongitude(td.getValue()); }
                    // The multi-city distance is distance_km as last set by findKm or the
                    // total-distance label, not parsed again from distance_text.
                    outstationTriprequest.setTrip_type("OUT_STATION_MULTI"); outstationTriprequest.setDistance_km(String.valueOf(distance_km));
                    getVehicleCount.setModel_name(outstationTriprequest.getVehicle_model());
                    try {
                        if (ride_later_opt) {
                            Bundle bundle = new Bundle(); bundle.putSerializable("tripRequest", outstationTriprequest); bundle.putString("rideLater", "yes");
                            CreateLeadFragment createLeadFragment = new CreateLeadFragment(); createLeadFragment.setArguments(bundle);
                            Log.d("RideLater1" ,""+new Gson().toJson(outstationTriprequest));
                            FragmentFactory.addFragment((BaseActivity) getActivity(), createLeadFragment);
                        } else {
                            Bundle bundle = new Bundle();bundle.putSerializable("ALL_TYPE_TRIP", outstationTriprequest);
                            // Only the multi-city path without ride later adds rideLater "no"; the
                            // round-trip path leaves that key unset.
                            bundle.putString("from", "ALL_TYPE_TRIP"); bundle.putSerializable("getVehicle_oneway", getVehicleCount); bundle.putString("rideLater", "no");
                            CreateLeadFragment createLeadFragment = new CreateLeadFragment(); createLeadFragment.setArguments(bundle); FragmentFactory.addFragment((BaseActivity) getActivity(), createLeadFragment);
                        }
                    } catch (Exception e) {e.printStackTrace();}
                } }});
            // The map starts only after all listeners are bound; onMapReady runs once the map is
            // available.
            mMapView.onResume(); mMapView.getMapAsync(this);
        }catch (Exception e){ e.printStackTrace();}
        refersh_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh repeats the offer button's checks for the current mode, without the
                // vehicle model, and then resends the count query; any exception is caught here
                // with no message.
                try {
                if (checked == 1) {
                    if (outstationTriprequest.getPickup_location() == null) {
                        showMessageBar(getString(R.string.please_select_pickup_loc), SnackBarUtility.MessageType.INFO);
                    } else if (outstationTriprequest.getDrop_location() == null) {
                        showMessageBar(getString(R.string.please_select_drop_loc), SnackBarUtility.MessageType.INFO);
                    } else if (outstationTriprequest.getDeparture().equals("")) {
                        showMessageBar(getString(R.string.please_select_trip_time), SnackBarUtility.MessageType.INFO);
                    } else {
                        // Drop-only refresh needs pickup, drop and departure.
                        TripServiceHandler.getInstance().getLocalRentalvehicle(getVehicleCount, countRequest);
                    }
                } else if (checked == 2) {
                    if (outstationTriprequest.getDeparture().length() > 0 && outstationTriprequest.getReturn_date().length() > 0) {
                        Date dd1 = new Date(outstationTriprequest.getDeparture() + " " + outstationTriprequest.getPickup_time());
                        Date dd2 = new Date(outstationTriprequest.getReturn_date() + " " + outstationTriprequest.getReturn_time());
                        long time_diff = DateTimeDiff.DateTimeDifference(dd2.getTime(), dd1.getTime(), DateTimeDiff.TimeDifference.MINUTE);
                        if (time_diff <= 0) {
                            showMessageBar(getString(R.string.please_enter_greater_dt), SnackBarUtility.MessageType.INFO);
                            return;
                        }
                    } if (outstationTriprequest.getPickup_location() == null) {
                        showMessageBar(getString(R.string.please_select_pickup_loc), SnackBarUtility.MessageType.INFO);
                    } else if (outstationTriprequest.getDrop_location() == null) {
                        showMessageBar(getString(R.string.please_select_drop_loc), SnackBarUtility.MessageType.INFO);
                    } else if (outstationTriprequest.getDeparture().equals("")) {
                        showMessageBar(getString(R.string.please_select_departure_date), SnackBarUtility.MessageType.INFO);
                    } else if (outstationTriprequest.getReturn_date().equals("")) {
                        showMessageBar(getString(R.string.please_select_return_date), SnackBarUtility.MessageType.INFO);
                    } else {
                        TripServiceHandler.getInstance().getLocalRentalvehicle(getVehicleCount, countRequest);
                    }
                } else {
                    if (outstationTriprequest.getDeparture().length() > 0 && outstationTriprequest.getReturn_date().length() > 0) {
                        Date dd1 = new Date(outstationTriprequest.getDeparture() + " " + outstationTriprequest.getPickup_time());
                        Date dd2 = new Date(outstationTriprequest.getReturn_date() + " " + outstationTriprequest.getReturn_time());
                        long time_diff = DateTimeDiff.DateTimeDifference(dd2.getTime(), dd1.getTime(), DateTimeDiff.TimeDifference.MINUTE);
                        if (time_diff <= 0) {
                            showMessageBar(getString(R.string.please_enter_greater_dt), SnackBarUtility.MessageType.INFO);
                            return;
                        }
                    } if (outstationTriprequest.getPickup_location() == null) {
                        showMessageBar(getString(R.string.please_select_pickup_loc), SnackBarUtility.MessageType.INFO);
                    } else if (outstationTriprequest.getDeparture().equals("")) {
                        showMessageBar(getString(R.string.please_select_departure_date), SnackBarUtility.MessageType.INFO);
                    } else if (outstationTriprequest.getReturn_date().equals("")) {
                        showMessageBar(getString(R.string.please_select_return_date), SnackBarUtility.MessageType.INFO);
                    }
                    else {
                        TripServiceHandler.getInstance().getLocalRentalvehicle(getVehicleCount, countRequest);
                    }
                } }catch(Exception e){}
            }
        });
          total_km_multi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sums a closed loop from the pickup through every waypoint in order and back to
                // the pickup. Legs "240 km" and "1,020 km" give 1260, shown as a bare number, and
                // the estimated time is cleared. The fallback is a plain double parse, so a leg in
                // metres stops the whole update. A failed request changes nothing.
                if (outstationTriprequest.getPickup_location() == null) {
                    showMessageBar(getString(R.string.please_select_pickup_loc), SnackBarUtility.MessageType.INFO);
                }
                else if (waypoints.size() >= 0) {
                    LatLng from = new LatLng(latLng_for_pickup.latitude, latLng_for_pickup.longitude);
                    GoogleDirection.withServerKey(getResources().getString(R.string.google_directions_key)).from(from).and(waypoints).to(from).transportMode(TransportMode.DRIVING).
                            execute(new DirectionCallback() {
                        @Override
                        public void onDirectionSuccess(Direction direction, final String rawBody) {
                            if(direction.isOK()) {
                                Gson gson = new Gson();DirectionModel directionModel = gson.fromJson(rawBody, DirectionModel.class);
                                try {
                                    int tot_km = 0;
                                    for (int i = 0; i < directionModel.getRoutes().get(0).getLegs().size(); i++) {
                                        try { tot_km = tot_km + Integer.parseInt(directionModel.getRoutes().get(0).getLegs().get(i).getDistance().getText().replace(",", "").replace(" km", "").replace(" ", ""));
                                        } catch (Exception e) { tot_km = tot_km + (int) Double.parseDouble(directionModel.getRoutes().get(0).getLegs().get(i).getDistance().getText().replace(",", "").replace(" km", "").replace(" ", ""));
                                            e.printStackTrace();
                                        }}
                                    // The bare number here parses directly in the offer button's
                                    // integer step.
                                    Log.v("asdaad", "" + tot_km); distance_km = tot_km; distance_text.setText(String.valueOf(tot_km));estimated_time.setText("");
                                } catch (Exception e) { e.printStackTrace(); }
                            } }@Override public void onDirectionFailure(Throwable t) {} });
                }}});
    } boolean contains(List<AddressListModel> addressListModels, String pickuploc){
        // Compares each saved address with the given text exactly and with case; stops at the
        // first match and returns false for an empty list.
        boolean isDataExist = false;
        for(AddressListModel addressListModelq : addressListModels){
            if(addressListModelq.getAddress().equals(pickuploc)) {
                isDataExist = true;
                break;
            }
        } return isDataExist; }
    /**
     * Departure dialog. Yes rebuilds a time from the pickers, keeping seconds and milliseconds
     * from now, and leaves the dialog open if it is under 30 minutes ahead; otherwise it closes
     * and applies a changed time through long_value and setDateTime. No resets the time picker to
     * long_value and closes.
     */
    void showdi(){
        DialogPlus dialog = DialogPlus.newDialog(getActivity())
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

                    }
                })
                .setContentHolder(new com.dormelor.paya.utilities.ui.dialogplus.ViewHolder(R.layout.view_date_time_picker))
                .setGravity(Gravity.CENTER) .create();
        View holderview = dialog.getHolderView();
        final DatePicker datePicker = (DatePicker) holderview.findViewById(R.id.date_picker);
        final TimePicker timePicker = (TimePicker) holderview.findViewById(R.id.time_picker);
        Button yes = (Button) holderview.findViewById(R.id.button_yes);
        Button no = (Button) holderview.findViewById(R.id.button_no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                long now = calendar.getTimeInMillis();
                calendar.set(Calendar.YEAR, datePicker.getYear());
                calendar.set(Calendar.MONTH, datePicker.getMonth());
                calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
                calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());

                // For example, at 10:00 the earliest accepted time is 10:30, so choosing 10:20
                // today leaves the dialog open without any message.
                long minimumSetTime = now + TimeUnit.MINUTES.toMillis(getMinMinutes());
                if (calendar.getTimeInMillis() < minimumSetTime) {
                    return;
                }

                dialog.dismiss();
                // Confirming exactly the stored time closes the dialog without touching the
                // request or sending a query.
                if (calendar.getTimeInMillis() != long_value) {
                    long_value = calendar.getTimeInMillis();
                    setDateTime(); }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.setTimeInMillis(long_value);
                timePicker.setCurrentHour(mCalendar.get(Calendar.HOUR_OF_DAY));
                timePicker.setCurrentMinute(mCalendar.get(Calendar.MINUTE));
                dialog.dismiss();
            }
        });
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(long_value);
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Dates from one second before now up to one year ahead can be chosen; mBuildTime, 30 days
        // ahead, is the later bound setDatePickerData uses when resetting the time.
        datePicker.setMinDate(cal.getTime().getTime()-1000);
        cal.add(Calendar.MINUTE, getMaxMinutes());
        final Date mBuildTime = cal.getTime();
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR,1);
        // The time picker opens at 30 minutes from now, the earliest time Yes accepts, while the
        // date opens at long_value, which is 0 until a time has been confirmed.
        Calendar c = Calendar.getInstance(); c.add(Calendar.MINUTE, 30);
        datePicker.setMaxDate(maxDate.getTimeInMillis());
        // Each date change runs setDatePickerData, so the time is pulled into range as soon as the
        // date moves.
        datePicker.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int i, int i1, int i2) {
                setDatePickerData(datePicker, timePicker, mBuildTime);
            }
        });
        datePicker.updateDate(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int i, int i1) {
                setDatePickerData(datePicker, timePicker, mBuildTime);
            }
        });
        dialog.show();
    }  void showdiReturn(){
        // Return dialog with the same limits and buttons as showdi, except that a changed time
        // goes to setDateTimeReturnBy.
        DialogPlus dialog = DialogPlus.newDialog(getActivity())
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

                    }
                })
                .setContentHolder(new com.dormelor.paya.utilities.ui.dialogplus.ViewHolder(R.layout.view_date_time_picker))
                .setGravity(Gravity.CENTER) .create();
        View holderview = dialog.getHolderView();
        final DatePicker datePicker = (DatePicker) holderview.findViewById(R.id.date_picker);
        final TimePicker timePicker = (TimePicker) holderview.findViewById(R.id.time_picker);
        Button yes = (Button) holderview.findViewById(R.id.button_yes);
        Button no = (Button) holderview.findViewById(R.id.button_no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                long now = calendar.getTimeInMillis();
                calendar.set(Calendar.YEAR, datePicker.getYear());
                calendar.set(Calendar.MONTH, datePicker.getMonth());
                calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
                calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());

                long minimumSetTime = now + TimeUnit.MINUTES.toMillis(getMinMinutes());
                if (calendar.getTimeInMillis() < minimumSetTime) {
                    return;
                }

                dialog.dismiss();
                if (calendar.getTimeInMillis() != long_value) {
                    long_value = calendar.getTimeInMillis();
                    setDateTimeReturnBy(); }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.setTimeInMillis(long_value);
                timePicker.setCurrentHour(mCalendar.get(Calendar.HOUR_OF_DAY));
                timePicker.setCurrentMinute(mCalendar.get(Calendar.MINUTE));
                dialog.dismiss();
            }
        });
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(long_value);
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        datePicker.setMinDate(cal.getTime().getTime()-1000);
        cal.add(Calendar.MINUTE, getMaxMinutes());
        final Date mBuildTime = cal.getTime();
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR,1);
        datePicker.setMaxDate(maxDate.getTimeInMillis());
        datePicker.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int i, int i1, int i2) {
                setDatePickerData(datePicker, timePicker, mBuildTime);
            }
        });
        datePicker.updateDate(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        // cal is now plus 30 days here, so the time picker opens at that clock time, which matches
        // the current clock unless a daylight-saving change falls between: at 14:05 it shows 14:05
        // rather than 14:35.
        timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int i, int i1) {
                setDatePickerData(datePicker, timePicker, mBuildTime);
            }
        });
        dialog.show();
    }private void setDatePickerData(DatePicker datePicker, TimePicker timePicker, Date mBuildTime) {
        // Runs on every date or time change and only moves the time picker, never the date. A
        // choice before now plus 30 minutes takes that minimum's hour and minute, and one at or
        // after mBuildTime takes mBuildTime's. At 09:00, today 09:10 becomes 09:30, and a date 40
        // days ahead keeps its date but its time becomes 09:00.
        Calendar selectedDateTime = Calendar.getInstance();
        selectedDateTime.set(Calendar.YEAR, datePicker.getYear());
        selectedDateTime.set(Calendar.MONTH, datePicker.getMonth());
        selectedDateTime.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
        selectedDateTime.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
        selectedDateTime.set(Calendar.MINUTE, timePicker.getCurrentMinute());

        Calendar minimumDate = Calendar.getInstance();
        minimumDate.add(Calendar.MINUTE, getMinMinutes());
        if (selectedDateTime.getTime().before(mBuildTime)) {
            if (selectedDateTime.getTime().before(minimumDate.getTime())) {
                timePicker.setCurrentHour(minimumDate.getTime().getHours());
                timePicker.setCurrentMinute(minimumDate.getTime().getMinutes());
            }
        } else { timePicker.setCurrentHour(mBuildTime.getHours()); timePicker.setCurrentMinute(mBuildTime.getMinutes()); }
    }

    protected int getMinMinutes() {
            // Returns 30, zero hours plus 30 minutes, the lead time a confirmed departure or
            // return must have over now.
            return (int) (TimeUnit.HOURS.toMinutes(0) + TimeUnit.MINUTES.toMinutes(30)); }
    /**
     * Returns 43,200, the minutes in 30 days; the outer MINUTES.toMinutes leaves the value
     * unchanged.
     */
    protected int getMaxMinutes() { return (int) TimeUnit.MINUTES.toMinutes((int) TimeUnit.DAYS.toMinutes(30)); }
    /**
     * Formats long_value as date "d-MMM-yyyy" and time "hh:mm a", e.g. "5-Mar-2025" and "02:30
     * PM", for the trip-time label and, in multi-city mode, its copy. It records min_rem, writes
     * departure and pickup time to the request and departure to the count query, then resends the
     * count query.
     */
    private void setDateTime(){
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(long_value);
        SimpleDateFormat dateFormat = new SimpleDateFormat("d-MMM-yyyy",Locale.ENGLISH);
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a",Locale.ENGLISH); time_plus_date.setText(dateFormat.format(mCalendar.getTime()) + "  " + timeFormat.format(mCalendar.getTime()));
        if(checked==3){
            time_plus_date_multi.setText(dateFormat.format(mCalendar.getTime()) + "  " + timeFormat.format(mCalendar.getTime()));
        } min_rem = DateTimeDiff.DateTimeDiffHrs(Calendar.getInstance().getTimeInMillis(), mCalendar.getTimeInMillis(), DateTimeDiff.TimeDifference.MINUTE);
        outstationTriprequest.setPickup_time(timeFormat.format(mCalendar.getTime()));outstationTriprequest.setDeparture(dateFormat.format(mCalendar.getTime()));
        getVehicleCount.setDeparture(dateFormat.format(mCalendar.getTime()));
        TripServiceHandler.getInstance().getLocalRentalvehicle(getVehicleCount, countRequest);
        }

   /**
    * min_rem stays 0 until a departure is confirmed. setDateTimeReturnBy writes the return date
    * and time the same way setDateTime writes the departure, then sets date_diff to the day
    * difference plus one, so both end days are counted.
    */
   long min_rem = 0; private void setDateTimeReturnBy(){
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(long_value);
            SimpleDateFormat dateFormat = new SimpleDateFormat("d-MMM-yyyy",Locale.ENGLISH);
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a",Locale.ENGLISH); time_plus_date_return.setText(dateFormat.format(mCalendar.getTime()) + "  " + timeFormat.format(mCalendar.getTime()));
            if(checked==3){
                time_plus_date_return_multi.setText(dateFormat.format(mCalendar.getTime()) + "  " + timeFormat.format(mCalendar.getTime()));
            }
            outstationTriprequest.setReturn_time(timeFormat.format(mCalendar.getTime()));outstationTriprequest.setReturn_date(dateFormat.format(mCalendar.getTime()));
            getVehicleCount.setReturn_date(dateFormat.format(mCalendar.getTime()));
       DateFormat format = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
       Date date1 = null,date2 = null;
       try {
           // If either date fails to parse, date_diff keeps its earlier value.
           date1 = format.parse(outstationTriprequest.getReturn_date());
           date2 = format.parse(outstationTriprequest.getDeparture());
       }catch (ParseException e){
           e.printStackTrace();
       }
       if (date1 != null && date2 != null) {
       date_diff = DateTimeDiff.DateTimeDifference(date1.getTime(),date2.getTime(), DateTimeDiff.TimeDifference.DAY);
       // For example, if DateTimeDiff gives 2 days from 5-Mar to 7-Mar, date_diff becomes 3.
       date_diff +=1; }
            // min_rem holds the minutes until departure, set when the departure time was picked
            if(min_rem>180){
                // More than 180 minutes ahead switches to ride later: the cards are rebuilt
                // locally and no count query is sent; otherwise the count query is resent. This
                // choice is made only when a return time is confirmed.
                ride_later_opt = true;
                rideLaterOption();
            }
            else {
                ride_later_opt = false;
                TripServiceHandler.getInstance().getLocalRentalvehicle(getVehicleCount, countRequest);
            }
        }
     /**
      * Trip length in days counting both end days, set by setDateTimeReturnBy.
      */
     public long date_diff=0;
    /**
     * Count reply: one card per local model category type, each starting at count "0" and taking
     * the server's count where the type equals an entry's _id. Cards are sorted by count, highest
     * first, and counts must be numeric text. Collections.sort is stable, so equal counts keep
     * local order: types Sedan and SUV with a reply of SUV=4 give SUV 4, then Sedan 0.
     */
    ServerCallbackListener countRequest = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) { ff.clear();
            // Server entries whose _id matches no local type get no card.
            List<TypeEntity> typeEntities = DatabaseService.getTypesBySource("COMPANY_MODEL_CAT");
            List<VehicleCount> vcount = CommonFunction.getListFromJSONArray(response.get("data").getAsJsonArray(), VehicleCount.class);
            for (int i = 0; i < typeEntities.size(); i++) {
                Vehiclecountnew vehiclecountnew = new Vehiclecountnew(); vehiclecountnew.setName(typeEntities.get(i).getType()); vehiclecountnew.setImageUrl(typeEntities.get(i).getImage_url());
                vehiclecountnew.setDriver_allownc(typeEntities.get(i).getDriver_allownc()); vehiclecountnew.setMin_km(typeEntities.get(i).getMin_km()); vehiclecountnew.setPink_image(typeEntities.get(i).getPink_image());
                vehiclecountnew.setPer_km_rate(typeEntities.get(i).getRate_per_km()); vehiclecountnew.setCount("0");
                for (int j = 0; j < vcount.size(); j++) {
                    if (typeEntities.get(i).getType().equals(vcount.get(j).get_id())) {
                        vehiclecountnew.setCount(vcount.get(j).getCount());
                    }
                } ff.add(vehiclecountnew);
            } Collections.sort(ff, (o1, o2) ->  Integer.valueOf(o2.count).compareTo(Integer.valueOf(o1.count)));
            horizontalAdapter.notifyDataSetChanged();
            // After the cards refresh, the loading view is hidden and the route is requested
            // again, so every count reply also refreshes the distance and the map.
            fragmentview.findViewById(R.id.ll_progress).setVisibility(View.GONE);
            gettingKmQuery();
        }
        @Override
        public void onFailure(String error) { showMessageBar(error, SnackBarUtility.MessageType.ERROR);
            }
    };
    /**
     * Ride-later cards: every local type gets count "1" with its name, images and rate, leaving
     * driver allowance and minimum distance unset, and no server call is made. gettingKmQuery runs
     * inside the loop, once per type, and each reply goes to findKm.
     */
    public void rideLaterOption() { ff.clear();
        List<TypeEntity> typeEntities = DatabaseService.getTypesBySource("COMPANY_MODEL_CAT");
        for (int i = 0; i < typeEntities.size(); i++) {
            Vehiclecountnew vehiclecountnew = new Vehiclecountnew();vehiclecountnew.setName(typeEntities.get(i).getType()); vehiclecountnew.setImageUrl(typeEntities.get(i).getImage_url());
            vehiclecountnew.setPink_image(typeEntities.get(i).getPink_image());
            vehiclecountnew.setCount("1"); vehiclecountnew.setPer_km_rate(typeEntities.get(i).getRate_per_km()); ff.add(vehiclecountnew);
            gettingKmQuery();
        }
    }
    /**
     * Does nothing until a drop exists. With waypoints it asks for a loop from the pickup through
     * every stop back to the pickup and tags the reply "multicity"; without waypoints, only modes
     * 1 and 2 ask for pickup to drop, tagged "round". Failures are ignored, so distance and map
     * keep their last state.
     */
    public void gettingKmQuery(){
        if(latLng_for_drop!=null){
        LatLng from = new LatLng(latLng_for_pickup.latitude, latLng_for_pickup.longitude); LatLng to = new LatLng(latLng_for_drop.latitude, latLng_for_drop.longitude);
        if (waypoints.size() >0) {
            GoogleDirection.withServerKey(getResources().getString(R.string.google_directions_key)).from(from).and(waypoints).to(from).transportMode(TransportMode.DRIVING).
                    execute(new DirectionCallback() {
                        @Override
                        public void onDirectionSuccess(@NonNull Direction direction, final String rawBody) {
                            if(direction.isOK()) { try{ Gson gson = new Gson();
                                DirectionModel directionModel = gson.fromJson(rawBody, DirectionModel.class);
                                // Both route paths pass the pickup as from and latLng_for_drop as
                                // to, so findKm can place its two markers.
                                Log.v("directionModel", "" + directionModel.getRoutes().size()); findKm(direction, rawBody, directionModel, from, to, "multicity");
                            } catch (Exception e) { e.printStackTrace(); }
                        }}
                        @Override
                        public void onDirectionFailure(@NonNull Throwable t) { }
                    });
        } else {if(checked>=1 && checked<3) {
                GoogleDirection.withServerKey(getResources().getString(R.string.google_directions_key)).from(from).to(to).transportMode(TransportMode.DRIVING).
                        execute(new DirectionCallback() {
                            @Override
                            public void onDirectionSuccess(Direction direction, final String rawBody) {
                                if(direction.isOK()) { try{
                                    Gson gson = new Gson();
                                    DirectionModel directionModel = gson.fromJson(rawBody, DirectionModel.class);
                                    Log.v("directionModel", "" + directionModel.getRoutes().size());
                                    findKm(direction, rawBody, directionModel, from, to, "round"); } catch (Exception e) { e.printStackTrace();}
                            }}
                            @Override
                            public void onDirectionFailure(Throwable t) { }
                        });
            }
        } } }public void findKm(Direction direction, String rawBody, DirectionModel directionModel, LatLng from, LatLng to, String from_model){
        // After summing the first route's legs, multi-city keeps the total, while the other modes
        // double the one-way total: 312 becomes 624 and shows as "624 Km". Modes 1 and 2 also show
        // the first leg's duration.
        int tot_km = 0;
        try{
        for(int i=0;i<directionModel.getRoutes().get(0).getLegs().size();i++) {
            // Leg distance text is stripped of commas, " km" and spaces before parsing. If that
            // fails, every number the regex finds in the text is added, each truncated. For
            // example, "1,250 km" adds 1250 and "850 m" counts as 0.85 km, truncated to 0.
            try { tot_km = tot_km + Integer.parseInt(directionModel.getRoutes().get(0).getLegs().get(i).getDistance().getText().replace(",", "").replace(" km","").replace(" ","")); } catch (Exception e) {
                Matcher matcher = Pattern.compile("(\\d+(?:\\.\\d+)?)").matcher(directionModel.getRoutes().get(0).getLegs().get(i).getDistance().getText().replace(",","").
                        replace(" km","").replace(" ","")); while (matcher.find()){
                    tot_km = tot_km + (int) (Double.parseDouble(matcher.group(1)) / (directionModel.getRoutes().get(0).getLegs().get(i).getDistance().getText().trim().endsWith(" m") ? 1000 : 1));
                }
            }
        } } catch (Exception e){e.printStackTrace();}
        // If summing throws part way, the partial total reached so far is kept.
        distance_km = tot_km;mMap.clear(); if(from_model.equals("multicity")) {
        Log.v("on Every City Add", distance_km + "");
        outstationTriprequest.setDistance_km(String.valueOf(distance_km)); distance_text.setText(String.valueOf(distance_km) + " Km");
    } else {
        distance_km = distance_km * 2; Log.v("on Every City Add", distance_km + ""); outstationTriprequest.setDistance_km(String.valueOf(distance_km)); distance_text.setText(String.valueOf(distance_km) + " Km");
        // Duration text is shortened, so "5 hours 12 mins" becomes "5 Hr. 12 Min.".
        if (checked == 1) { estimated_time.setText("(" + getString(R.string.estimated_time) + " " + directionModel.getRoutes().get(0).getLegs().get(0).getDuration().getText().replace("hours","Hr.").replace("mins","Min.") + ")");
        } else if (checked == 2) {estimated_time.setText("(" + getString(R.string.estimated_time) + " " + directionModel.getRoutes().get(0).getLegs().get(0).getDuration().getText().replace("hours","Hr.").replace("mins","Min.") + ")");
    } Route route = direction.getRouteList().get(0); userMarker = new MarkerOptions().position(from).draggable(true).
            icon(BitmapDescriptorFactory.fromResource(R.drawable.car_animation_icon)).title("My Location");
    // The car marker goes on the pickup and a plain marker on latLng_for_drop, the last drop
    // chosen, which in multi-city mode is the last stop added. Only the first leg's points are
    // drawn, and the camera then fits the whole route's bounds.
    mMap.addMarker(userMarker); mMap.addMarker(new MarkerOptions().position(to)); ArrayList<LatLng> directionPosition = route.getLegList().get(0).getDirectionPoint();
    mMap.addPolyline(DirectionConverter.createPolyline(getActivity(), directionPosition, 5, getResources().getColor(R.color.gray3)));setCameraWithCoordinationBounds(route); }
            // countRequest refreshes ff on screen itself. After rideLaterOption rebuilds
            // the list, the cards update once a route has been fetched and findKm runs.
            horizontalAdapter.notifyDataSetChanged();
    }


    /**
     * Stores the pickup that a Places fetch returned, then resends the vehicle count request.
     */
    private void storeFetchedPickup() {
        try { snappyDb.put("CURR_LAT", latitude_str); snappyDb.put("CURR_LONG", longitude_str); } catch (SnappydbException e) { e.printStackTrace(); }
        appCompatTextView.setText(stBuilder.toString());
        getVehicleCount.setPickup_location(stBuilder.toString());outstationTriprequest.setPickup_location(stBuilder.toString());
        outstationTriprequest.setPlatitude(latitude_str); outstationTriprequest.setPlongitude(longitude_str);
        // cityAt reads latLng_for_pickup, which the fetch callback sets just before calling this
        // method; a null city leaves the previous pickup city in place.
        String city = cityAt(latLng_for_pickup.latitude, latLng_for_pickup.longitude);
        if (city != null) { getVehicleCount.setPickup_city(city); outstationTriprequest.setFrom_city(city); }
        // The literal is on the left, so a pickup city that is still null skips the rename.
        if ("New Delhi".equals(getVehicleCount.getPickup_city())) { getVehicleCount.setPickup_city("Delhi"); }
        TripServiceHandler.getInstance().getLocalRentalvehicle(getVehicleCount, countRequest);
    }

    /**
     * Returns the first non-null locality among up to two results, else the first result's feature
     * name, else null when there are no results or the lookup throws IOException.
     */
    private String cityAt(double lat, double lng) {
        try {
            List<Address> addresses = geoCoder.getFromLocation(lat, lng, 2);
            for (Address address : addresses) { if (address.getLocality() != null) return address.getLocality(); }
            if (addresses.size() > 0) return addresses.get(0).getFeatureName();
        } catch (IOException e) { e.printStackTrace(); }
        return null;
    }

    /**
     * Joins every address line of the first result, each followed by a newline, and shows the text
     * as the pickup. A null list only logs; an empty list throws at get(0), is caught, and the
     * method returns "".
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(getActivity(), Locale.ENGLISH);
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString(); appCompatTextView.setText(strAdd);
            } else { Log.w("My Current loction", "No Address returned!"); }
        } catch (Exception e) { e.printStackTrace(); Log.w("My Current loction ", "Canont get Address!"); }
        return strAdd;
    }

    /**
     * Pausing sets the status bar colour to red3 and resuming sets black1, on Lollipop and later
     * only; both also forward the lifecycle to the MapView when it exists.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();// clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);// finally change the color
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.red3));
        }
        if (mMapView != null) { mMapView.onPause(); }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();// clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);// finally change the color
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.black1));
        }
        if (mMapView != null) { mMapView.onResume(); }
    }
    @Override
    public void onDestroyView() {
        // The MapView is destroyed before the fragment's view is torn down.
        if (mMapView != null) { mMapView.onDestroy(); }
        super.onDestroyView();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Taxi-owner operators see back_button and all others back_button_one; if the user type
        // cannot be read, both keep the layout's visibility. The key listener is installed on the
        // root view each time the view is created.
        fragmentview = inflater.inflate(R.layout.fragment_outstation_all, container, false);
        try { if(snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.OPER_TAXIOWN.toString())){ fragmentview.findViewById(R.id.back_button).setVisibility(View.VISIBLE);
                    fragmentview.findViewById(R.id.back_button_one).setVisibility(View.GONE); }else{ fragmentview.findViewById(R.id.back_button).setVisibility(View.GONE);
                    fragmentview.findViewById(R.id.back_button_one).setVisibility(View.VISIBLE);} } catch (SnappydbException e) { e.printStackTrace();
        } enableBottomBack((BaseActivity) getActivity(), fragmentview);
        return fragmentview;
    }

    /**
     * Makes the root view focusable and focuses it so it receives key events. A back key press is
     * always consumed: users other than taxi-owner operators send the task to the background, and
     * taxi-owner operators get nothing further from this listener.
     */
    public void enableBottomBack(BaseActivity activity, View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    try {
                        if (!snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.OPER_TAXIOWN.toString())) {
                            activity.moveTaskToBack(true);
                        }
                    } catch (SnappydbException e) { e.printStackTrace(); }
                    return true;
                }
                // Other keys, and the release of the back key, are left unconsumed.
                return false;
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void setCameraWithCoordinationBounds(Route route) {
        LatLng southwest = route.getBound().getSouthwestCoordination().getCoordination();
        LatLng northeast = route.getBound().getNortheastCoordination().getCoordination();
        // 100 pixels of padding keep the route's ends off the map edges.
        LatLngBounds bounds = new LatLngBounds(southwest,northeast); mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds,100));
    }

    /**
     * Stores the map for every later drawing call and asks for location permission if needed,
     * without using the returned result. It centres on the stored current position at zoom 14 and
     * turns off the toolbar, my-location button, traffic and zoom controls.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) { mMap = googleMap; checkPermission(); LatLng origin = null;
        try { origin = new LatLng(Double.parseDouble(snappyDb.get("CURR_LAT")), Double.parseDouble(snappyDb.get("CURR_LONG")));
        } catch (SnappydbException e) { e.printStackTrace(); }
        CameraPosition cameraPosition = new CameraPosition.Builder().target(origin).zoom(14).build(); mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        mMap.getUiSettings().setMapToolbarEnabled(false); mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.setTrafficEnabled(false); mMap.getUiSettings().setZoomControlsEnabled(false);
    }  private boolean checkPermission() { if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        // Asks only for fine location, and only when neither fine nor coarse is granted; the
        // answer goes to the activity under LOCATION_PERMISSION_REQUEST_CODE, and the toast asks
        // the user to allow it.
        ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
        Toast.makeText(getContext(), "Please give location permission", Toast.LENGTH_SHORT).show(); return false;
    } else { return true;
    }
    } @Override
    public void onFragmentPopStackBack(Bundle arguments) {
        // Receives what the place search sends back. A fav_list of "google_map" is resolved by
        // geocoder or place id; any other value may carry lat and lang, used directly when
        // place_id is the string "null". pick_drop chooses pickup or drop, and isChecked "3" turns
        // a drop into a multi-city stop. Any exception, including a failed SnappyDB write, is
        // caught at the end.
        if (arguments != null) {
            try {
                String edttext = arguments.getString("edttext");
                if(arguments.getString("fav_list").equals("google_map")){
                    // From here the favourite buttons save this address.
                    addressListModel = (AddressListModel) arguments.getSerializable("address_list");
                    Log.v("addressListModel", addressListModel.getAddress());
                    String placeId = arguments.getString("placeId");
                    // Pickup from search: clears the earlier text and coordinates, marks that a
                    // pickup was chosen and shows the chosen text. Coordinates come first from a
                    // forward geocode of the text, using the first of up to two matches. The place
                    // is fetched by id only when that finds nothing or no geocoder is present.
                    if (arguments.getString("pick_drop").equals("pick")) {stBuilder.setLength(0); latitude_str = ""; longitude_str = "";
                        already_pick = false;
                        appCompatTextView.setText(edttext);
                        materialFavoriteButtonPick.setEnabled(true);
                        if (Geocoder.isPresent()) {
                        List<Address> addressList = geoCoder.getFromLocationName(edttext, 2);
                        if (addressList != null && addressList.size() > 0) {
                            Log.i(TAG, "Place found: " + geoCoder);
                            Address address = addressList.get(0);
                            latitude_str = String.valueOf(address.getLatitude());
                            longitude_str = String.valueOf(address.getLongitude());
                            latLng_for_pickup = new LatLng(address.getLatitude(), address.getLongitude());
                            stBuilder.append(edttext);
                        }
                       } if (latitude_str.isEmpty() && longitude_str.isEmpty()) {
                        FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, placeFields).build();
                        // fetchPlace completes asynchronously. When it is used, the statements
                        // after this block are skipped and this listener stores the pickup and
                        // resends the vehicle count request instead.
                        placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
                            Place place = response.getPlace();
                            Log.i(TAG, "Place found: " + place.getName());
                            latitude_str = String.valueOf(place.getLatLng().latitude);
                            longitude_str = String.valueOf(place.getLatLng().longitude);
                            final String attributions = String.format("%s", place.getName());
                            final String address_ = String.format("%s", place.getAddress());
                            stBuilder.append(attributions);
                            stBuilder.append("\n");
                            stBuilder.append(address_);
                            latLng_for_pickup = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
                            storeFetchedPickup();
                        }).addOnFailureListener((exception) -> {
                            // A failed fetch is only logged; the pickup text shows the chosen
                            // place, but the request's pickup is unchanged.
                            if (exception instanceof ApiException) {
                                final ApiException apiException = (ApiException) exception;
                                Log.e(TAG, "Place not found: " + exception.getMessage());
                                final int statusCode = apiException.getStatusCode();
                            }
                        });
                    } else {    snappyDb.put("CURR_LAT", latitude_str);
                        snappyDb.put("CURR_LONG", longitude_str);
                        appCompatTextView.setText(stBuilder.toString());
                        getVehicleCount.setPickup_location(stBuilder.toString());outstationTriprequest.setPickup_location(stBuilder.toString());
                        outstationTriprequest.setPlatitude(latitude_str); outstationTriprequest.setPlongitude(longitude_str);
                        try {
                        List<Address> addresses = geoCoder.getFromLocation(Double.parseDouble(latitude_str), Double.parseDouble(longitude_str), 2);
                        if(addresses.size()>0) {
                            System.out.println(addresses.get(0).getCountryName());
                            if (addresses.get(0).getLocality() == null) {
                                if (addresses.size() < 2 || addresses.get(1).getLocality() == null) {
                                    String featureName = addresses.get(0).getFeatureName();
                                    getVehicleCount.setPickup_city(featureName); outstationTriprequest.setFrom_city(featureName);
                                } else {
                                    String featureName = addresses.get(1).getLocality();
                                    getVehicleCount.setPickup_city(featureName); outstationTriprequest.setFrom_city(featureName);
                                }
                            } else {
                                String featureName = addresses.get(0).getLocality();
                                getVehicleCount.setPickup_city(featureName); outstationTriprequest.setFrom_city(featureName);
                            }
                        }
                    } catch (IOException e) {
                            e.printStackTrace();
                    }
                    if(getVehicleCount.getPickup_city().length()>0 && getVehicleCount.getPickup_city().equals("New Delhi")){ getVehicleCount.setPickup_city("Delhi");}
                    TripServiceHandler.getInstance().getLocalRentalvehicle(getVehicleCount, countRequest); }
                    } else {
                        // Drop from search: the geocoded case fills the drop text, location and
                        // coordinates on the request at once, and the fetch below runs only when
                        // geocoding finds nothing.
                        appCompatdrop_location.setText(edttext);
                        materialFavoriteButtonDrop.setEnabled(true);
                        stBuilder.setLength(0); drop_latitude_str = ""; drop_longitude_str = "";
                        if (Geocoder.isPresent()) {
                        List<Address> addressList = geoCoder.getFromLocationName(edttext, 2);
                        if (addressList != null && addressList.size() > 0) {
                            Log.i(TAG, "Place found: " + geoCoder);
                            Address address = addressList.get(0);
                            drop_latitude_str = String.valueOf(address.getLatitude());
                            drop_longitude_str = String.valueOf(address.getLongitude());
                            latLng_for_drop = new LatLng(address.getLatitude(), address.getLongitude());
                            stBuilder.append(edttext);
                            appCompatdrop_location.setText(stBuilder.toString());
                            outstationTriprequest.setDrop_location(stBuilder.toString());
                            outstationTriprequest.setDlatitude(drop_latitude_str); outstationTriprequest.setDlongitude(drop_longitude_str);
                        }  }
                        if (drop_latitude_str.isEmpty() && drop_longitude_str.isEmpty()) {
                            FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, placeFields).build();
                            // When the fetch is used, the branch below is skipped and this
                            // callback adds the multi-city waypoint or sets to_city once the
                            // coordinates are known.
                            placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
                            Place place = response.getPlace();
                            Log.i(TAG, "Place found: " + place.getName());
                            drop_latitude_str = String.valueOf(place.getLatLng().latitude);
                            drop_longitude_str = String.valueOf(place.getLatLng().longitude);
                            final String attributions = String.format("%s", place.getName());
                            final String address_ = String.format("%s", place.getAddress());
                            latLng_for_drop = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
                            stBuilder.append(attributions);
                            stBuilder.append("\n");
                            stBuilder.append(address_);
                            appCompatdrop_location.setText(stBuilder.toString());
                            outstationTriprequest.setDrop_location(stBuilder.toString());
                            outstationTriprequest.setDlatitude(drop_latitude_str);
                            outstationTriprequest.setDlongitude(drop_longitude_str);
                            String city = cityAt(place.getLatLng().latitude, place.getLatLng().longitude);
                            if (arguments.getString("isChecked").equals("3")) {
                                // A stop whose city cannot be found still adds its coordinates, so
                                // waypoints and multi_city can differ in length.
                                waypoints.add(latLng_for_drop); lat_long.put(drop_latitude_str, drop_longitude_str);
                                if (city != null) { multi_city.add(city); cityADDAdapter.notifyDataSetChanged(); outstationTriprequest.setDestinationList(multi_city); }
                            } else if (city != null) { outstationTriprequest.setTo_city(city); }
                            TripServiceHandler.getInstance().getLocalRentalvehicle(getVehicleCount, countRequest);
                        }).addOnFailureListener((exception) -> {
                            if (exception instanceof ApiException) {
                                final ApiException apiException = (ApiException) exception;
                                Log.e(TAG, "Place not found: " + exception.getMessage());
                                final int statusCode = apiException.getStatusCode();
                            }
                        }); } else if (arguments.getString("isChecked").equals("3")) {
                        // Geocoded multi-city stop: the waypoint is added first, then the city
                        // name by the usual rule; an IOException leaves the name out while the
                        // waypoint stays.
                        waypoints.add(latLng_for_drop); lat_long.put(drop_latitude_str, drop_longitude_str);
                            try {
                                List<Address> addresses = geoCoder.getFromLocation(Double.parseDouble(drop_latitude_str), Double.parseDouble(drop_longitude_str), 2);
                                if(addresses.size()>0) {
                                    if (addresses.get(0).getLocality() == null) {
                                        if (addresses.size() < 2 || addresses.get(1).getLocality() == null) {
                                            String featureName = addresses.get(0).getFeatureName();
                                            multi_city.add(featureName);
                                            cityADDAdapter.notifyDataSetChanged();
                                            outstationTriprequest.setDestinationList(multi_city);
                                        } else {
                                            String featureName = addresses.get(1).getLocality();
                                            multi_city.add(featureName);
                                            cityADDAdapter.notifyDataSetChanged();
                                            outstationTriprequest.setDestinationList(multi_city);
                                        }
                                    } else {
                                        String featureName = addresses.get(0).getLocality();
                                        multi_city.add(featureName);
                                        cityADDAdapter.notifyDataSetChanged();
                                        outstationTriprequest.setDestinationList(multi_city);
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        TripServiceHandler.getInstance().getLocalRentalvehicle(getVehicleCount, countRequest);
                    }else {
                        // Geocoded single drop: only to_city is derived here, because the
                        // geocoding step already set the request's drop fields.
                        try {
                            List<Address> addresses = geoCoder.getFromLocation(Double.parseDouble(drop_latitude_str), Double.parseDouble(drop_longitude_str), 2);
                            if(addresses.size()>0) {
                                System.out.println(addresses.get(0).getCountryName());
                                if (addresses.get(0).getLocality() == null) {
                                    if (addresses.size() < 2 || addresses.get(1).getLocality() == null) {
                                        String featureName = addresses.get(0).getFeatureName();
                                        outstationTriprequest.setTo_city(featureName);
                                    } else {
                                        String featureName = addresses.get(1).getLocality();
                                        outstationTriprequest.setTo_city(featureName);
                                    }
                                } else {
                                    String featureName = addresses.get(0).getLocality();
                                    outstationTriprequest.setTo_city(featureName);
                                }
                                System.out.println("to_city---" + outstationTriprequest.getTo_city());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                            TripServiceHandler.getInstance().getLocalRentalvehicle(getVehicleCount, countRequest);
                        }
                    }} else {
                    // Pickup with supplied data: a place_id of the string "null" means lat and
                    // lang are used directly and stored as the current position; a missing
                    // place_id throws and is caught at the end. Any other id is resolved by
                    // geocoder or fetch as in the search branch.
                    if (arguments.getString("pick_drop").equals("pick")) {
                        // Unlike the google_map branch, this path leaves already_pick and
                        // addressListModel as they were, so the pickup favourite keeps saving what
                        // it saved before.
                        edttext = arguments.getString("edttext");String place_id = arguments.getString("place_id");
                        String lat = arguments.getString("lat");String lang = arguments.getString("lang");
                        appCompatTextView.setText(edttext);
                        materialFavoriteButtonPick.setEnabled(true);
                        if(place_id.equals("null")){
                        snappyDb.put("CURR_LAT", lat);snappyDb.put("CURR_LONG", lang);
                        latLng_for_pickup = new LatLng(Double.parseDouble(lat), Double.parseDouble(lang));
                        getVehicleCount.setPickup_location(edttext);outstationTriprequest.setPickup_location(edttext);
                        outstationTriprequest.setPlatitude(lat); outstationTriprequest.setPlongitude(lang);
                        try {
                            // Only one result is requested here, so a first result without a
                            // locality falls back to its own feature name.
                            List<Address> addresses = geoCoder.getFromLocation(Double.parseDouble(lat), Double.parseDouble(lang), 1);
                            if(addresses.size()>0) {
                                System.out.println(addresses.get(0).getCountryName());
                                if(addresses.get(0).getLocality()==null){
                                    if (addresses.size() < 2 || addresses.get(1).getLocality() == null) {
                                        String featureName = addresses.get(0).getFeatureName();
                                        getVehicleCount.setPickup_city(featureName); outstationTriprequest.setFrom_city(featureName);
                                    } else {
                                        String featureName = addresses.get(1).getLocality();
                                        getVehicleCount.setPickup_city(featureName); outstationTriprequest.setFrom_city(featureName);
                                    }
                                }else {
                                    String featureName = addresses.get(0).getLocality();
                                    getVehicleCount.setPickup_city(featureName); outstationTriprequest.setFrom_city(featureName);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                         if(getVehicleCount.getPickup_city().length()>0 && getVehicleCount.getPickup_city().equals("New Delhi")){ getVehicleCount.setPickup_city("Delhi");}
                        TripServiceHandler.getInstance().getLocalRentalvehicle(getVehicleCount, countRequest);
                    } else {
                        // Same order as the search branch: forward geocode first, fetch by id only
                        // when that yields nothing.
                        stBuilder.setLength(0); latitude_str = ""; longitude_str = "";
                        if (Geocoder.isPresent()) {
                            List<Address> addressList = geoCoder.getFromLocationName(edttext, 2);
                            if (addressList != null && addressList.size() > 0) {
                                Log.i(TAG, "Place found: " + geoCoder);
                                Address address = addressList.get(0);
                                latitude_str = String.valueOf(address.getLatitude());
                                longitude_str = String.valueOf(address.getLongitude());
                                latLng_for_pickup = new LatLng(address.getLatitude(), address.getLongitude());
                                stBuilder.append(edttext);
                            }
                        }
                        // A successful fetch goes through storeFetchedPickup, which finishes the
                        // pickup and resends the count query; a failure is only logged.
                        if (latitude_str.isEmpty() && longitude_str.isEmpty()) {
                            FetchPlaceRequest request = FetchPlaceRequest.builder(place_id, placeFields).build();
                            placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
                                Place place = response.getPlace();
                                Log.i(TAG, "Place found: " + place.getName());
                                latitude_str = String.valueOf(place.getLatLng().latitude);
                                longitude_str = String.valueOf(place.getLatLng().longitude);
                                final String attributions = String.format("%s", place.getName());
                                final String address_ = String.format("%s", place.getAddress());
                                stBuilder.append(attributions);
                                stBuilder.append("\n");
                                stBuilder.append(address_);
                                latLng_for_pickup = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
                                storeFetchedPickup();
                            }).addOnFailureListener((exception) -> {
                                if (exception instanceof ApiException) {
                                    final ApiException apiException = (ApiException) exception;
                                    Log.e(TAG, "Place not found: " + exception.getMessage());
                                    final int statusCode = apiException.getStatusCode();
                                }
                            });
                        } else {
                        // Geocoded pickup, handled as in the search branch, including storing the
                        // new current position.
                        snappyDb.put("CURR_LAT", latitude_str);
                        snappyDb.put("CURR_LONG", longitude_str);
                        appCompatTextView.setText(stBuilder.toString());
                        getVehicleCount.setPickup_location(stBuilder.toString());outstationTriprequest.setPickup_location(stBuilder.toString());
                        outstationTriprequest.setPlatitude(latitude_str); outstationTriprequest.setPlongitude(longitude_str);
                        try {
                            List<Address> addresses = geoCoder.getFromLocation(Double.parseDouble(latitude_str), Double.parseDouble(longitude_str), 2);
                            if(addresses.size()>0) {
                                System.out.println(addresses.get(0).getCountryName());
                                if (addresses.get(0).getLocality() == null) {
                                    if (addresses.size() < 2 || addresses.get(1).getLocality() == null) {
                                        String featureName = addresses.get(0).getFeatureName();
                                        getVehicleCount.setPickup_city(featureName); outstationTriprequest.setFrom_city(featureName);
                                    } else {
                                        String featureName = addresses.get(1).getLocality();
                                        getVehicleCount.setPickup_city(featureName); outstationTriprequest.setFrom_city(featureName);
                                    }
                                } else {
                                    String featureName = addresses.get(0).getLocality();
                                    getVehicleCount.setPickup_city(featureName); outstationTriprequest.setFrom_city(featureName);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if(getVehicleCount.getPickup_city().length()>0 && getVehicleCount.getPickup_city().equals("New Delhi")){ getVehicleCount.setPickup_city("Delhi");}
                        TripServiceHandler.getInstance().getLocalRentalvehicle(getVehicleCount, countRequest); }
                    }
                    } else {
                        edttext = arguments.getString("edttext");
                        appCompatdrop_location.setText(edttext);
                        materialFavoriteButtonDrop.setEnabled(true);
                        String lat = arguments.getString("lat");String lang = arguments.getString("lang");String place_id = arguments.getString("place_id");
                        // Drop with supplied coordinates: a multi-city stop takes the chosen text
                        // as its name, and a single drop takes it as both drop location and
                        // to_city, with no geocoder call.
                        if(place_id.equals("null")){
                            if (arguments.getString("isChecked").equals("3")) {
                                latLng_for_drop = new LatLng(Double.parseDouble(lat), Double.parseDouble(lang));
                                waypoints.add(latLng_for_drop); lat_long.put(lat, lang);
                                multi_city.add(edttext); cityADDAdapter.notifyDataSetChanged(); outstationTriprequest.setDestinationList(multi_city);
                                TripServiceHandler.getInstance().getLocalRentalvehicle(getVehicleCount, countRequest);
                            } else {
                                latLng_for_drop = new LatLng(Double.parseDouble(lat), Double.parseDouble(lang));
                                appCompatdrop_location.setText(edttext);
                                outstationTriprequest.setDrop_location(edttext); outstationTriprequest.setDlatitude(lat); outstationTriprequest.setDlongitude(lang);
                                outstationTriprequest.setTo_city(edttext);
                                TripServiceHandler.getInstance().getLocalRentalvehicle(getVehicleCount, countRequest);
                            }
                        } else {
                            // Drop to resolve: the geocoder fills the request's drop text and
                            // coordinates when it finds a match.
                            stBuilder.setLength(0); drop_latitude_str = ""; drop_longitude_str = "";
                            if (Geocoder.isPresent()) {
                                List<Address> addressList = geoCoder.getFromLocationName(edttext, 2);
                                if (addressList != null && addressList.size() > 0) {
                                    Log.i(TAG, "Place found: " + geoCoder);
                                    Address address = addressList.get(0);
                                    drop_latitude_str = String.valueOf(address.getLatitude());
                                    drop_longitude_str = String.valueOf(address.getLongitude());
                                    latLng_for_drop = new LatLng(address.getLatitude(), address.getLongitude());
                                    stBuilder.append(edttext);
                                    appCompatdrop_location.setText(stBuilder.toString());
                                    outstationTriprequest.setDrop_location(stBuilder.toString());
                                    outstationTriprequest.setDlatitude(drop_latitude_str); outstationTriprequest.setDlongitude(drop_longitude_str);
                                }  }
                            if (drop_latitude_str.isEmpty() && drop_longitude_str.isEmpty()) {
                                FetchPlaceRequest request = FetchPlaceRequest.builder(place_id, placeFields).build();
                                // This callback arrives asynchronously. When the fetch is used,
                                // the isChecked branch below is skipped and the stop is added
                                // here instead. Unlike the other drop fetch, it does not set the
                                // drop_location text on the request.
                                placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
                                    Place place = response.getPlace();
                                    Log.i(TAG, "Place found: " + place.getName());
                                    drop_latitude_str = String.valueOf(place.getLatLng().latitude);
                                    drop_longitude_str = String.valueOf(place.getLatLng().longitude);
                                    final String attributions = String.format("%s", place.getName());
                                    final String address_ = String.format("%s", place.getAddress());
                                    latLng_for_drop = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
                                    stBuilder.append(attributions);
                                    stBuilder.append("\n");
                                    stBuilder.append(address_);
                                    appCompatdrop_location.setText(stBuilder.toString());
                                    outstationTriprequest.setDlatitude(drop_latitude_str);
                                    outstationTriprequest.setDlongitude(drop_longitude_str);
                                    if (arguments.getString("isChecked").equals("3")) {
                                        waypoints.add(latLng_for_drop); lat_long.put(drop_latitude_str, drop_longitude_str);
                                        multi_city.add(arguments.getString("edttext")); cityADDAdapter.notifyDataSetChanged(); outstationTriprequest.setDestinationList(multi_city);
                                    }
                                    TripServiceHandler.getInstance().getLocalRentalvehicle(getVehicleCount, countRequest);
                                }).addOnFailureListener((exception) -> {
                                    if (exception instanceof ApiException) {
                                        final ApiException apiException = (ApiException) exception;
                                        Log.e(TAG, "Place not found: " + exception.getMessage());
                                        final int statusCode = apiException.getStatusCode();
                                    }
                                }); }
                            else if (arguments.getString("isChecked").equals("3")) {
                                // A geocoded multi-city stop is named by the chosen text, not by a
                                // geocoded city.
                                waypoints.add(latLng_for_drop); lat_long.put(drop_latitude_str, drop_longitude_str);
                                multi_city.add(edttext); cityADDAdapter.notifyDataSetChanged(); outstationTriprequest.setDestinationList(multi_city);
                                TripServiceHandler.getInstance().getLocalRentalvehicle(getVehicleCount, countRequest);
                            } else {
                                // A geocoded single drop here only resends the count query;
                                // to_city is not updated on this path.
                                TripServiceHandler.getInstance().getLocalRentalvehicle(getVehicleCount, countRequest);
                            }   }
                    }
                 }}catch (Exception e) {
                e.printStackTrace();
            }
        }
    }  private void initCamera(LatLng updateLocation) { if (mMap != null) { mMap.clear(); } if (ActivityCompat.checkSelfPermission(getContext(),
            android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(),
            android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) { return; }
        // initCamera clears the map and stops if neither location permission is granted. Otherwise
        // it adds a draggable marker, the bitmap for customers and the car icon for others, then
        // moves the camera to zoom 14. If the user type cannot be read, userMarker keeps its
        // previous value.
        CameraPosition cameraPosition = new CameraPosition.Builder().target(updateLocation).zoom(14).build();
        Bitmap b = CommonFunction.getBitmap();try {
        if(snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.CUSTOMER.toString())){
            userMarker = new MarkerOptions().position(updateLocation)
                    .draggable(true).icon(BitmapDescriptorFactory.fromBitmap(b)).title("My Location"); }else{
            userMarker = new MarkerOptions().position(updateLocation)
                    .draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.car_animation_icon)).title("My Location"); }
    } catch (SnappydbException e) { e.printStackTrace();}
        mMap.addMarker(userMarker); mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition)); mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false); mMap.setTrafficEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(false);
    }
    /**
     * Arguments are attached only when a bundle is given.
     */
    public static BaseFragment getInstance(Bundle args) {
        BaseFragment f = new OutstationLeadFragment();
        if (null != args) f.setArguments(args);
        return f;
    }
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

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
              // Ignores where the marker was dropped and recentres on the last GPS fix from the
              // current-location button, 0,0 before any fix, then animates to zoom 15.
              LatLng ll = new LatLng(latitude, longitude); mMap.moveCamera(CameraUpdateFactory.newLatLng(ll));mMap.animateCamera(CameraUpdateFactory.zoomTo(15f));
    }

    private void showHint(){
        // Dials a fixed number through CustomIntent.intentCall; the stored mobile number is read
        // with a leading 0 added, and a failed read leaves CallFrom1 at its default.
        CallDetail callDetail = new CallDetail();
        try{
            callDetail.CallFrom1 = "0"+snappyDb.get("USER_MOBILE");
        } catch (SnappydbException e) { e.printStackTrace(); }
        callDetail.CallTo = "01234567890";
        callDetail.isCallnbook = "yes";
        CustomIntent.intentCall(getContext(),callDetail.CallTo);
    }
}
