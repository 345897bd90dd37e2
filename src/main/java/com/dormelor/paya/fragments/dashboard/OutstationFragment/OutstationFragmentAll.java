/*
 * Builds the outstation booking screen, where the user picks a pickup, a drop or a list of stops,
 * departure and return times and a vehicle class, then passes a TripRequest to the next screen.
 * The integer checked selects the mode (1 drop only, 2 round trip, 3 multi-city), and the
 * validation, distance and navigation branches read it. Search results come back through
 * onFragmentPopStackBack, which resolves coordinates with the Geocoder or a Places fetch, updates
 * outstationTriprequest and getVehicleCount, and requests vehicle counts through countRequest.
 * countRequest rebuilds the vehicle strip and calls gettingKmQuery, whose directions reply lets
 * findKm write the distance, markers and route line. The date dialogs write departure and return
 * strings into the request, and a departure more than 180 minutes away switches to a ride-later
 * list built locally without a server count.
 */
package com.dormelor.paya.fragments.dashboard.OutstationFragment;

import android.Manifest;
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
import com.dormelor.paya.fragments.dashboard.OneWayOfferTrip;
import com.dormelor.paya.fragments.dashboard.RideLaterFragment;
import com.dormelor.paya.fragments.dashboard.localrental.LocalRentalOfferTripForCustomer;
import com.dormelor.paya.fragments.dashboard.localrental.LocalRentalOfferTripForHotelCorp;
import com.dormelor.paya.fragments.dashboard.localrental.LocalRentalOfferTripForTourOp;
import com.dormelor.paya.fragments.placeapisearch.PlacesAutoCompleteFragmentOutStation;
import com.dormelor.paya.fragments.trip.tripstype.VehicleListForOffer;
import com.dormelor.paya.fragments.trip.tripstype.VehicleListForOfferTourOp;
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
import com.dormelor.paya.utilities.ui.dialogplus.ViewHolder;
import com.dormelor.paya.utilities.ui.favouritebtn.MaterialFavoriteButton;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.CustomIntent;
import com.dormelor.paya.utils.DateTimeDiff;
import com.dormelor.paya.utils.Permissioncheck;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.io.IOException;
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
 * Registered as map-ready, connection-failure, location and marker-drag listener; of these
 * callbacks only onMapReady and onMarkerDragEnd have bodies, the others are empty.
 */
public class OutstationFragmentAll extends BaseFragment
        implements OnMapReadyCallback, GoogleApiClient.OnConnectionFailedListener, LocationListener, GoogleMap.OnMarkerDragListener {

    /**
     * Fully qualified class name, used as the log tag for place lookups in onFragmentPopStackBack.
     */
    public static final String TAG = OutstationFragmentAll.class.getName();
    /**
     * Request code passed to requestPermissions by checkPermission when neither location
     * permission is granted.
     */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 858;
    Button  offer_now;
    /**
     * Trip mode: 1 drop only, 2 round trip (the starting value), 3 multi-city. Set by the radio
     * buttons and read by the offer, refresh, date formatting, search-bundle and route code.
     */
    int checked = 2;
    TextView  one_way, local_text, outstation_text;
    /**
     * Labels written by findKm and the total button; distance_text is also parsed back into
     * distance_km when an offer is made, so its format matters.
     */
    TextView distance_text, estimated_time;
    Button add_icon_return, cal_button, add_icon_multi, add_icon_return_multi;
    FrameLayout drop_multi;
    TextView time_plus_date;
    TextView time_plus_date_return, time_plus_date_multi, time_plus_date_return_multi;
    LinearLayout triptime_layout, layout_distance, trip_time_for_multi, triptime_layout_multi;
    LinearLayout return_date_layout, return_date_layout_multi;
    ImageView cureentLocImg;
    MaterialFavoriteButton materialFavoriteButtonPick, materialFavoriteButtonDrop;
    AppCompatTextView appCompatTextView, appCompatdrop_location;
    RelativeLayout relativeLayout, relativeLayout_drop, drop_location_multi;
    /**
     * Which location field opened the search screen: 1 for pickup, 2 for drop, written by the
     * click handlers before the search fragment is added.
     */
    public int isPickorDrop = 0;
    /**
     * Last GPS fix from the current-location button; onMarkerDragEnd also places its marker at
     * this latitude and longitude.
     */
    double longitude;
    double latitude;
    Marker marker = null;
    /**
     * Trip being assembled: pickup and drop picks, the date dialogs and the offer branches all
     * write into this one instance before it is passed on in a Bundle.
     */
    protected TripRequest outstationTriprequest = new TripRequest();
    /**
     * Query sent to getLocalRentalvehicle for vehicle counts; it carries pickup text and city,
     * owner id, dates and model name, which are set alongside the matching request fields.
     */
    private GetVehicleCount getVehicleCount = new GetVehicleCount();
    /**
     * Backing list of the horizontal vehicle strip; countRequest and rideLaterOption clear and
     * refill it in place, so the adapter created with this list keeps seeing the current contents.
     */
    List<Vehiclecountnew> ff = new ArrayList<>();
    /**
     * Current user whose saved address list drives the favourite buttons; it is sent whole to the
     * server on a save and replaced by the server's reply.
     */
    private User favrioute = new User();
    RadioButton radioButton_round, radioButton_drop, radioButton_multi;
    FrameLayout drop_out;
    /**
     * Trip distance in whole kilometres; findKm and the total button write it, and the mode 1 and
     * 2 offer branches reparse it from distance_text.
     */
    int distance_km = 0;
    RecyclerView recyclerView;
    RecyclerView recyclerView_city;
    HorizontalAdapter horizontalAdapter;
    CityADDAdapter cityADDAdapter;
    Button refersh_button;
    /**
     * Last instant accepted by either date dialog, in epoch milliseconds; showdi and showdiReturn
     * share it, and it is 0 before the first pick.
     */
    private long long_value;

    /**
     * Multi-city stops in the order added; gettingKmQuery routes pickup through them and back.
     * Only the round-trip radio clears them.
     */
    List<LatLng> waypoints = new ArrayList<>();
    /**
     * City labels for the vertical list and the request's destination list, kept in step with
     * waypoints.
     */
    List<String> multi_city = new ArrayList<>();
    private GoogleMap mMap;
    MapView mMapView;
    MarkerOptions userMarker;
    private GpsTracker gpsTracker;
    TextView total_km_multi;

    public boolean iscount_selected = false;
    /**
     * Drop latitude to longitude strings per multi-city stop. LinkedHashMap keeps insertion order,
     * so the mode 3 offer takes the last entry as the destination; a repeated latitude keeps its
     * first position but takes the new longitude.
     */
    Map<String, String> lat_long = new LinkedHashMap<>();

    /**
     * Address the favourite buttons save; it starts as the stored current location and search
     * results replace it through the address_list extra.
     */
    AddressListModel addressListModel = new AddressListModel();
    /**
     * The user's saved addresses, checked by contains before a favourite is appended.
     */
    List<AddressListModel> addressListModels = new ArrayList<>();

    /**
     * Loader shown when the multi-city offer is sent.
     */
    DilatingDotsProgressBar progressbar_loading_out;

    /**
     * Wires the screen: seeds the pickup from the stored current location, geocodes its city, sets
     * up the favourite buttons, lists, radio buttons, date pickers, offer and refresh actions and
     * the map, and fires the first vehicle-count request.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Places client used by the result handler when the Geocoder cannot resolve a picked name.
        placesClient = Places.createClient(PayaApplication.getInstance());
        mMapView = view.findViewById(R.id.map);
        // MapView needs its lifecycle forwarded by hand; onResume, onPause and onDestroyView
        // forward the later stages.
        mMapView.onCreate(savedInstanceState);
        gpsTracker = new GpsTracker(getActivity());
        try {
            // Seeds the pickup from the values stored under CURR_LAT, CURR_LONG and CURR_ADDRESS,
            // so the screen opens with the stored position as pickup; the coordinates stay strings
            // here and are parsed to doubles below.
            lat_for_pickup_intial = snappyDb.get("CURR_LAT");
            logt_for_drop_intial = snappyDb.get("CURR_LONG");
            getVehicleCount.setPickup_location(snappyDb.get("CURR_ADDRESS"));
            outstationTriprequest.setPickup_location(snappyDb.get("CURR_ADDRESS"));
            // Owner id goes only into the count query; the trip request does not get it here.
            getVehicleCount.setOwner_id(snappyDb.get("OWNER_ID"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        outstationTriprequest.setPlatitude(lat_for_pickup_intial);
        outstationTriprequest.setPlongitude(logt_for_drop_intial);

        // Locale.ENGLISH makes address fields come back in English, which the literal "New Delhi"
        // comparisons depend on.
        geoCoder = new Geocoder(getContext(), Locale.ENGLISH);

        refersh_button = view.findViewById(R.id.refersh_button);
        total_km_multi = view.findViewById(R.id.total_km_multi);
        progressbar_loading_out = view.findViewById(R.id.progressbar_loading_out);
        BackStackManager.send_to = 1;

        try {
            // Only OPER_TAXIOWN users get BackStackManager's bottom-back handling on this view.
            if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.OPER_TAXIOWN.toString())) {
                Log.d("OutStation : ", "" + snappyDb.get("USERTYPE"));
                BackStackManager.enableBottomBack((BaseActivity) getActivity(), view);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }


        relativeLayout = view.findViewById(R.id.pick_up_location);
        relativeLayout_drop = view.findViewById(R.id.drop_location);
        drop_location_multi = view.findViewById(R.id.drop_location_multi);
        appCompatTextView = view.findViewById(R.id.textView_pick_up_location);

        try {
            // The pickup label shows the stored address text until a search or GPS pick replaces
            // it.
            appCompatTextView.setText(snappyDb.get("CURR_ADDRESS"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        triptime_layout = view.findViewById(R.id.triptime_layout);

        offer_now = view.findViewById(R.id.offer);
        layout_distance = view.findViewById(R.id.layout_distance);
        radioButton_round = view.findViewById(R.id.radio2);
        radioButton_drop = view.findViewById(R.id.radio1);
        radioButton_multi = view.findViewById(R.id.radio3);
        drop_multi = view.findViewById(R.id.drop_multi);
        drop_out = view.findViewById(R.id.drop);
        return_date_layout = view.findViewById(R.id.return_date_layout);

        //for multi
        trip_time_for_multi = view.findViewById(R.id.trip_time_for_multi);
        triptime_layout_multi = view.findViewById(R.id.triptime_layout_multi);
        return_date_layout_multi = view.findViewById(R.id.return_date_layout_multi);
        time_plus_date_return = view.findViewById(R.id.time_plus_date_return);
        add_icon_return = view.findViewById(R.id.add_icon_return);
        add_icon_multi = view.findViewById(R.id.add_icon_multi);
        add_icon_return_multi = view.findViewById(R.id.add_icon_return_multi);
        time_plus_date_multi = view.findViewById(R.id.time_plus_date_multi);
        time_plus_date_return_multi = view.findViewById(R.id.time_plus_date_return_multi);

        // addressListModel starts as the current location so the pickup favourite button can save
        // it before any search.
        addressListModel.setLat(lat_for_pickup_intial);
        addressListModel.setLang(logt_for_drop_intial);
        try {
            addressListModel.setAddress(snappyDb.get("CURR_ADDRESS"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        try {
            // Reverse-geocodes up to two results. City rule: the first result's locality, else the
            // second result's locality, else the first result's feature name; with no results the
            // city stays unset.
            List<Address> addresses = geoCoder.getFromLocation(Double.parseDouble(lat_for_pickup_intial), Double.parseDouble(logt_for_drop_intial), 2);
            if (addresses.size() > 0) {
                if (!(addresses.get(0).getLocality() == null)) {
                    String city = addresses.get(0).getLocality();
                    getVehicleCount.setPickup_city(city);
                    outstationTriprequest.setFrom_city(city);
                } else {
                    if (addresses.size() > 1 && !(addresses.get(1).getLocality() == null)) {
                        String city = addresses.get(1).getLocality();
                        getVehicleCount.setPickup_city(city);
                        outstationTriprequest.setFrom_city(city);
                    } else {
                        String city = addresses.get(0).getFeatureName();
                        getVehicleCount.setPickup_city(city);
                        outstationTriprequest.setFrom_city(city);
                    }
                }
            }
            // Only the count query is renamed: "New Delhi" becomes "Delhi" in getVehicleCount,
            // while from_city keeps "New Delhi".
            if (getVehicleCount.getPickup_city() != null && getVehicleCount.getPickup_city().length() > 0) {
                if(getVehicleCount.getPickup_city().equals("New Delhi")){
                    getVehicleCount.setPickup_city("Delhi");
                }
            }
            // Without a logged-in user favrioute stays an empty User and addressListModels the
            // empty list created above.
            if (PayaApplication.getApp().getCurrentUser() != null) {
                favrioute = PayaApplication.getApp().getCurrentUser();
                addressListModels = PayaApplication.getApp().getCurrentUser().getAddressListModel();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        materialFavoriteButtonPick = view.findViewById(R.id.button_pickup_favourites);
        // Disabled until a pickup address exists; each pickup search result enables it again.
        if (outstationTriprequest.getPickup_location() == null) {
            materialFavoriteButtonPick.setEnabled(false);
        }
        materialFavoriteButtonPick.setOnFavoriteChangeListener(new MaterialFavoriteButton.OnFavoriteChangeListener() {
            @Override
            public void onFavoriteChanged(MaterialFavoriteButton buttonView, boolean favorite) {
                // Only turning the favourite on saves anything. While already_pick is true the
                // pickup is still the stored location and is rebuilt from storage; after a search
                // a fresh model is built from latLng_for_pickup and the request's pickup text.
                if (favorite) {
                    if (already_pick) {
                        addressListModel.setLat(lat_for_pickup_intial);
                        addressListModel.setLang(logt_for_drop_intial);
                        try {
                            addressListModel.setAddress(snappyDb.get("CURR_ADDRESS"));
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }
                    } else {
                        addressListModel = new AddressListModel();
                        addressListModel.setLat(String.valueOf(latLng_for_pickup.latitude));
                        addressListModel.setLang(String.valueOf(latLng_for_pickup.longitude));
                        addressListModel.setAddress(outstationTriprequest.getPickup_location());
                    }

                    // First guard: the pickup label is compared with each saved address after
                    // removing commas, spaces and newlines, so "A, B\nC" and "AB C" both become
                    // "ABC" and count as the same; any match skips the save.
                    if (favrioute.getAddressListModel().size() > 0) {
                        boolean isAddress = false;
                        for (int i = 0; i < favrioute.getAddressListModel().size(); i++) {
                            isAddress = favrioute.getAddressListModel().get(i).getAddress().replace(",", "").replace(" ", "")
                                    .replace("\n", "").equals(appCompatTextView.getText().toString().replace(",", "").replace(" ", "").replace("\n", ""));
                            if (isAddress) {
                                break;
                            }

                        }
                        if(!isAddress){
                            // Second guard: an exact address match in the local list also skips.
                            // Otherwise the model is appended, set on the user and the whole user
                            // is sent; AddDriverCallbackListener then replaces the local copies
                            // with the server's version.
                            if (contains(addressListModels, addressListModel.getAddress())) {
                                System.out.println("Data Exist(s)");
                            } else {
                                Log.v("materialFavoritepick1", addressListModels.size() + "$$$$" + addressListModel.toString());
                                addressListModels.add(addressListModel);
                                favrioute.setAddressListModel(addressListModels);
                                DriverServiceHandler.getInstance().addDriver(favrioute, AddDriverCallbackListener);
                                System.out.println("Not Exist(s)");
                            }

                        }

                    } else {
                        // No saved favourites yet, so only the exact-address check applies before
                        // the first save.
                        if (contains(addressListModels, addressListModel.getAddress())) {
                            System.out.println("Data Exist(s)");
                        } else {
                            Log.v("materialFavoritepick2", addressListModels.size() + "$$$$" + addressListModel.toString());
                            addressListModels.add(addressListModel);
                            favrioute.setAddressListModel(addressListModels);
                            DriverServiceHandler.getInstance().addDriver(favrioute, AddDriverCallbackListener);
                            System.out.println("Not Exist(s)");
                        }
                    }
                }
            }
        });

        materialFavoriteButtonDrop = view.findViewById(R.id.button_drop_favourites);
        // Disabled until a drop address is chosen; the drop result paths enable it.
        if (outstationTriprequest.getDrop_location() == null) {
            materialFavoriteButtonDrop.setEnabled(false);
        }
        materialFavoriteButtonDrop.setOnFavoriteChangeListener(new MaterialFavoriteButton.OnFavoriteChangeListener() {
            @Override
            public void onFavoriteChanged(MaterialFavoriteButton buttonView, boolean favorite) {
                if (favorite) {
                    // Same two guards as the pickup button, but compared against the drop label;
                    // the saved model is whatever addressListModel currently holds.
                    if (favrioute.getAddressListModel().size() > 0) {
                        boolean isAddress = false;
                        for (int i = 0; i < favrioute.getAddressListModel().size(); i++) {
                            isAddress = favrioute.getAddressListModel().get(i).getAddress().replace(",", "").replace(" ", "")
                                    .replace("\n", "").equals(appCompatdrop_location.getText().toString().replace(",", "").replace(" ", "").replace("\n", ""));
                            if (isAddress) {
                                break;
                            }

                        }
                        if (!isAddress) {
                            if (contains(addressListModels, addressListModel.getAddress())) {
                                System.out.println("Data Exist(s)");
                            } else {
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


        // Horizontal vehicle strip bound to ff; the adapter also receives this fragment.
        recyclerView = view.findViewById(R.id.horizontal_recycler_view);
        horizontalAdapter = new HorizontalAdapter(ff, getContext(), this);
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManagaer);
        recyclerView.setAdapter(horizontalAdapter);


        try {
            // latLng_for_pickup must be set before the drop click handlers run, since they pass
            // its coordinates on, and before gettingKmQuery builds a route from it.
            latLng_for_pickup = new LatLng(Double.parseDouble(snappyDb.get("CURR_LAT")), Double.parseDouble(snappyDb.get("CURR_LONG")));
            // First vehicle-count request; its reply in countRequest fills ff and then asks for
            // the route distance.
            TripServiceHandler.getInstance().getLocalRentalvehicle(getVehicleCount, countRequest);

            appCompatdrop_location = view.findViewById(R.id.textView_drop_location);
            cureentLocImg = view.findViewById(R.id.driver_location);

            one_way = view.findViewById(R.id.one_way);
            local_text = view.findViewById(R.id.local);
            outstation_text = view.findViewById(R.id.outstation);
            cal_button = view.findViewById(R.id.add_icon);
            distance_text = view.findViewById(R.id.distance_text);
            estimated_time = view.findViewById(R.id.estimated_time);
            time_plus_date = view.findViewById(R.id.time_plus_date);

            // CUSTOMER and HOTEL_CORP users open the navigation drawer; any other type goes back
            // through BackStackManager. Returning false leaves the event unconsumed.
            view.findViewById(R.id.back_button).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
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
                }
            });
            // Same routing as back_button but through enableBackButtonnewOne; onCreateView shows
            // only one of the two buttons for a given user type.
            view.findViewById(R.id.back_button_one).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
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
                }
            });

            // Vertical list of stop names backed by multi_city; it is shown only in mode 3.
            recyclerView_city = view.findViewById(R.id.vertical_recycler_view);
            try {
                cityADDAdapter = new CityADDAdapter(multi_city, getContext(), OutstationFragmentAll.this);
                LinearLayoutManager verticalLayoutManagaer = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                recyclerView_city.setLayoutManager(verticalLayoutManagaer);
                recyclerView_city.setAdapter(cityADDAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Switching to another trip category replaces this fragment instead of adding a screen
            // over it.
            one_way.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentFactory.replaceFragment((BaseActivity) getActivity(), new OneWayOfferTrip());
                }
            });

            // The local rental screen depends on user type: HOTEL_CORP, CUSTOMER, or any other
            // type.
            local_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
            });


            // Resets to round trip: drops every multi-city stop and the map drawing, zeroes the
            // distance and re-runs the route query before showing the single drop and return-date
            // rows.
            radioButton_round.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    multi_city.clear();
                    waypoints.clear();
                    lat_long.clear();
                    distance_km = 0;
                    if (mMap != null) {
                        mMap.clear();
                    }
                    // Called before checked is set to 2 below, so it sees the previous mode; with
                    // waypoints now empty it sends the pickup-to-drop query only when that mode is
                    // 1 or 2 and a drop exists.
                    gettingKmQuery();
                    total_km_multi.setVisibility(View.GONE);
                    checked = 2;
                    triptime_layout.setVisibility(View.VISIBLE);
                    drop_out.setVisibility(View.VISIBLE);
                    drop_multi.setVisibility(View.GONE);
                    radioButton_drop.setChecked(false);
                    radioButton_round.setChecked(true);
                    recyclerView_city.setVisibility(View.GONE);
                    trip_time_for_multi.setVisibility(View.GONE);
                    radioButton_multi.setChecked(false);
                    return_date_layout.setVisibility(View.VISIBLE);

                }
            });

            // Switches to drop only: as round trip, without the return date.
            radioButton_drop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // performClick runs the whole round-trip reset first; the lines after it then
                    // override checked and the radio states to mode 1.
                    radioButton_round.performClick();
                    checked = 1;
                    radioButton_round.setChecked(false);
                    radioButton_drop.setChecked(true);
                    return_date_layout.setVisibility(View.GONE);
                }
            });

            radioButton_multi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the round-trip reset, existing stops in waypoints, multi_city and
                    // lat_long are kept; only the map drawing and distance are cleared.
                    checked = 3;
                    distance_km = 0;
                    if (mMap != null) {
                        mMap.clear();
                    }
                    total_km_multi.setVisibility(View.VISIBLE);
                    triptime_layout.setVisibility(View.GONE);
                    return_date_layout.setVisibility(View.GONE);
                    drop_out.setVisibility(View.GONE);
                    recyclerView_city.setVisibility(View.VISIBLE);
                    trip_time_for_multi.setVisibility(View.VISIBLE);
                    drop_multi.setVisibility(View.VISIBLE);
                    radioButton_drop.setChecked(false);
                    radioButton_round.setChecked(false);
                    radioButton_multi.setChecked(true);
                }
            });

            // Opens the place search above this screen; its result arrives in
            // onFragmentPopStackBack, which branches on the pick_drop and isChecked values it
            // finds in the returned bundle.
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isPickorDrop = 1;
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString(PlacesAutoCompleteFragmentOutStation.TAG, OutstationFragmentAll.class.getSimpleName());
                        bundle.putString("pickordrop", "pick");
                        bundle.putSerializable("listfav", favrioute);
                        // The mode travels as the string "1", "2" or "3"; any checked value other
                        // than 1 and 2 is sent as "3".
                        if (checked == 1) {
                            bundle.putSerializable("isChecked", "1");
                        } else if (checked == 2) {
                            bundle.putSerializable("isChecked", "2");
                        } else {
                            bundle.putSerializable("isChecked", "3");
                        }
                        BaseFragment placesAutoCompleteFragment = PlacesAutoCompleteFragmentOutStation.getInstance(bundle);
                        FragmentFactory.addFragment((BaseActivity) getActivity(), placesAutoCompleteFragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Drop search: same bundle as the pickup search plus the pickup coordinates as two
            // doubles.
            relativeLayout_drop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isPickorDrop = 2;
                    try {
                        Bundle bundle = new Bundle();

                        bundle.putString(PlacesAutoCompleteFragmentOutStation.TAG, OutstationFragmentAll.class.getSimpleName());
                        bundle.putString("pickordrop", "drop");
                        bundle.putSerializable("listfav", favrioute);
                        if (checked == 1) {
                            bundle.putSerializable("isChecked", "1");
                        } else if (checked == 2) {
                            bundle.putSerializable("isChecked", "2");
                        } else {
                            bundle.putSerializable("isChecked", "3");
                        }

                        // latLng_for_pickup is read here without a null check, so it must already
                        // hold a point.
                        bundle.putDouble("latLng_for_pickuplat", latLng_for_pickup.latitude);
                        bundle.putDouble("latLng_for_pickuplng", latLng_for_pickup.longitude);


                        BaseFragment placesAutoCompleteFragment = PlacesAutoCompleteFragmentOutStation.getInstance(bundle);
                        FragmentFactory.addFragment((BaseActivity) getActivity(), placesAutoCompleteFragment);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });

            // The multi-city add row always sends isChecked "3", whatever checked currently holds.
            drop_location_multi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isPickorDrop = 2;
                    try {
                        Bundle bundle = new Bundle();

                        bundle.putString(PlacesAutoCompleteFragmentOutStation.TAG, OutstationFragmentAll.class.getSimpleName());
                        bundle.putString("pickordrop", "drop");
                        bundle.putSerializable("listfav", favrioute);
                        bundle.putSerializable("isChecked", "3");
                        bundle.putDouble("latLng_for_pickuplat", latLng_for_pickup.latitude);
                        bundle.putDouble("latLng_for_pickuplng", latLng_for_pickup.longitude);

                        BaseFragment placesAutoCompleteFragment = PlacesAutoCompleteFragmentOutStation.getInstance(bundle);
                        FragmentFactory.addFragment((BaseActivity) getActivity(), placesAutoCompleteFragment);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });

            // Dials only when Permissioncheck reports the call permission as available.
            view.findViewById(R.id.ll_call_n_book).setOnClickListener(view1 -> {
                if (Permissioncheck.permissionCallPhone(getActivity()))
                    showHint();
            });

            // All departure-time controls open showdi and all return-date controls open
            // showdiReturn, so both single and multi-city rows write the same request fields.
            cal_button.setOnClickListener(view12 -> showdi());


            triptime_layout.setOnClickListener(view13 -> showdi());
            triptime_layout_multi.setOnClickListener(view13 -> showdi());
            add_icon_multi.setOnClickListener(view13 -> showdi());
            return_date_layout.setOnClickListener(v -> showdiReturn());
            add_icon_return.setOnClickListener(v -> showdiReturn());
            return_date_layout_multi.setOnClickListener(v -> showdiReturn());
            add_icon_return_multi.setOnClickListener(v -> showdiReturn());


            // Takes a fresh GPS fix, writes its reverse-geocoded address into the pickup label and
            // recentres the map. Only the label changes; outstationTriprequest keeps its earlier
            // pickup.
            cureentLocImg.setOnClickListener(view14 -> {

                if (gpsTracker.canGetLocation()) {
                    gpsTracker.getLocation();
                    latitude = gpsTracker.getLatitude();
                    longitude = gpsTracker.getLongitude();
                    getCompleteAddressString(latitude, longitude);

                    if (mMap != null) {
                        mMap.clear();
                        Bitmap bmp = CommonFunction.getBitmap();
                        LatLng latLng_from = new LatLng(latitude, longitude);
                        userMarker = new MarkerOptions().position(latLng_from).draggable(true).icon(BitmapDescriptorFactory.fromBitmap(bmp)).title("My Location");
                        marker = mMap.addMarker(userMarker);
                        // initCamera clears the map again and adds its own marker, whose icon
                        // depends on user type.
                        initCamera(latLng_from);
                    }
                } else {
                    // Without a usable location provider the GPS tracker shows its settings prompt
                    // instead.
                    gpsTracker.showSettingsAlert();
                }
            });
            // Validates the current mode's fields in a fixed order, shows the first one missing as
            // a snackbar, and otherwise hands outstationTriprequest to the next screen.
            offer_now.setOnClickListener(view1 -> {


                if (checked == 1) {

                    // Checked in order: pickup, drop, departure, vehicle model. getDeparture is
                    // compared with equals, so it must not be null here.
                    if (outstationTriprequest.getPickup_location() == null) {
                        showMessageBar(getString(R.string.please_select_pickup_loc), SnackBarUtility.MessageType.INFO);

                    } else if (outstationTriprequest.getDrop_location() == null) {
                        showMessageBar(getString(R.string.please_select_drop_loc), SnackBarUtility.MessageType.INFO);
                    } else if (outstationTriprequest.getDeparture().equals("")) {
                        showMessageBar(getString(R.string.please_select_trip_time), SnackBarUtility.MessageType.INFO);
                    } else if (outstationTriprequest.getVehicle_model() == null) {
                        showMessageBar(getString(R.string.please_select_vehicle_model), SnackBarUtility.MessageType.INFO);
                    } else {
                        try {
                            try {
                                // distance_text normally reads like "300 Km". Replacing " km"
                                // leaves the capital form, so parseInt fails and the fallback
                                // strips " Km" and parses a double: "300 Km" gives 300, "12.5 Km"
                                // gives 12.
                                distance_km = Integer.parseInt(distance_text.getText().toString().replace(" km", "").replace(",", ""));
                            } catch (Exception e) {
                                distance_km = (int) Double.parseDouble(distance_text.getText().toString().replace(" Km", "").replace(",", ""));
                                e.printStackTrace();
                            }

                            outstationTriprequest.setDistance_km(String.valueOf(distance_km));
                            Bundle bundle = new Bundle();

                            bundle.putSerializable("OUT_STATION_DROP", outstationTriprequest);

                            // Drop-only goes straight to the detail screen under OUT_STATION_DROP;
                            // no trip type is set on this path.
                            DropOnlyTripDetailFragment dropOnlyTripDetailFragment = new DropOnlyTripDetailFragment();
                            dropOnlyTripDetailFragment.setArguments(bundle);
                            FragmentFactory.addFragment((BaseActivity) getActivity(), dropOnlyTripDetailFragment);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (checked == 2) {

                    // Only when both dates are set: departure date plus pickup time and return
                    // date plus return time are parsed from their strings, and a
                    // DateTimeDifference result of zero or less stops the click with a message
                    // before the other checks.
                    if (outstationTriprequest.getDeparture().length() > 0) {
                        if (outstationTriprequest.getReturn_date().length() > 0) {

                            Date dateStr = new Date(outstationTriprequest.getDeparture() + " " +
                                    outstationTriprequest.getPickup_time());
                            Date dateStr1 = new Date(outstationTriprequest.getReturn_date() + " " +
                                    outstationTriprequest.getReturn_time());
                            long remaining_seconds;
                            remaining_seconds = DateTimeDiff.DateTimeDifference(dateStr1.getTime(), dateStr.getTime(), DateTimeDiff.TimeDifference.MINUTE);
                            if (remaining_seconds <= 0) {

                                showMessageBar(getString(R.string.please_enter_greater_dt), SnackBarUtility.MessageType.INFO);
                                return;

                            }

                        }
                    }

                    // Checked in order: pickup, drop, departure, return, then the vehicle model,
                    // which may be missing when ride_later_opt is true.
                    if (outstationTriprequest.getPickup_location() == null) {
                        showMessageBar(getString(R.string.please_select_pickup_loc), SnackBarUtility.MessageType.INFO);

                    } else if (outstationTriprequest.getDrop_location() == null) {
                        showMessageBar(getString(R.string.please_select_drop_loc), SnackBarUtility.MessageType.INFO);
                    } else if (outstationTriprequest.getDeparture().equals("")) {
                        showMessageBar(getString(R.string.please_select_departure_date), SnackBarUtility.MessageType.INFO);
                    } else if (outstationTriprequest.getReturn_date().equals("")) {
                        showMessageBar(getString(R.string.please_select_return_date), SnackBarUtility.MessageType.INFO);
                    } else if (!ride_later_opt && outstationTriprequest.getVehicle_model() == null) {
                        showMessageBar(getString(R.string.please_select_vehicle_model), SnackBarUtility.MessageType.INFO);
                    } else {
                        try {
                            try {
                                distance_km = Integer.parseInt(distance_text.getText().toString().replace(" km", "").replace(",", ""));
                            } catch (Exception e) {
                                // Fallback takes every number in the text and keeps the last one,
                                // truncated to an int: "300 Km" gives 300, "12.5 Km" gives 12.
                                Matcher m = Pattern.compile("(\\d+(?:\\.\\d+)?)").matcher(distance_text.getText().toString().replace(" km", "").replace(",", ""));
                                while (m.find()) {
                                    double temp = Double.parseDouble(m.group(1));
                                    System.out.println("PAtternsnnss " + m.group(1) + "{" + (int) temp);
                                    distance_km = (int) temp;
                                }
                            }
                            outstationTriprequest.setTrip_type("OUT_STATION_ROUND");

                            outstationTriprequest.setDistance_km(String.valueOf(distance_km));


                            // The chosen model is copied into the count query that travels with
                            // the request.
                            getVehicleCount.setModel_name(outstationTriprequest.getVehicle_model());
                            try {
                                // ride_later_opt, set by setDateTimeReturnBy, sends the request to
                                // RideLaterFragment under tripRequest; otherwise CUSTOMER users
                                // get VehicleListForOffer and every other type
                                // VehicleListForOfferTourOp, both with the request, the count
                                // query and from set to ALL_TYPE_TRIP.
                                if(ride_later_opt){
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("tripRequest",outstationTriprequest);
                                    RideLaterFragment rideLaterFragment=new RideLaterFragment();
                                    rideLaterFragment.setArguments(bundle);

                                    Log.d("RideLater1",""+new Gson().toJson(outstationTriprequest));

                                    FragmentFactory.addFragment((BaseActivity) getActivity(),rideLaterFragment);
                                }else {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("ALL_TYPE_TRIP", outstationTriprequest);
                                    bundle.putSerializable("getVehicle_oneway", getVehicleCount);
                                    bundle.putString("from", "ALL_TYPE_TRIP");
                                    if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                                        VehicleListForOffer vehicleListForOffer = new VehicleListForOffer();
                                        vehicleListForOffer.setArguments(bundle);
                                        FragmentFactory.addFragment((BaseActivity) getActivity(), vehicleListForOffer);
                                    } else {
                                        // Only the non-customer path records the user type on the
                                        // request in mode 2.
                                        outstationTriprequest.setUserType(snappyDb.get("USERTYPE"));
                                        VehicleListForOfferTourOp vehicleListForOfferTourOp = new VehicleListForOfferTourOp();
                                        vehicleListForOfferTourOp.setArguments(bundle);
                                        FragmentFactory.addFragment((BaseActivity) getActivity(), vehicleListForOfferTourOp);
                                    }
                                }
                            } catch (SnappydbException e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {

                    // Same return-after-departure check as mode 2, built from the same request
                    // strings.
                    if (outstationTriprequest.getDeparture().length() > 0) {
                        if (outstationTriprequest.getReturn_date().length() > 0) {

                            Date dateStr = new Date(outstationTriprequest.getDeparture() + " " +
                                    outstationTriprequest.getPickup_time());
                            Date dateStr1 = new Date(outstationTriprequest.getReturn_date() + " " +
                                    outstationTriprequest.getReturn_time());
                            long remaining_seconds;
                            remaining_seconds = DateTimeDiff.DateTimeDifference(dateStr1.getTime(), dateStr.getTime(), DateTimeDiff.TimeDifference.MINUTE);
                            if (remaining_seconds <= 0) {

                                showMessageBar(getString(R.string.please_enter_greater_dt), SnackBarUtility.MessageType.INFO);
                                return;

                            }

                        }
                    }

                    // Checked in order: pickup, at least one destination, departure, return, then
                    // the vehicle model unless ride later is on.
                    if (outstationTriprequest.getPickup_location() == null) {
                        showMessageBar(getString(R.string.please_select_pickup_loc), SnackBarUtility.MessageType.INFO);

                    } else if (outstationTriprequest.getDestinationList().size() <= 0) {
                        showMessageBar(getString(R.string.please_select_at_least_one_city), SnackBarUtility.MessageType.INFO);
                    } else if (outstationTriprequest.getDeparture().equals("")) {
                        showMessageBar(getString(R.string.please_select_departure_date), SnackBarUtility.MessageType.INFO);
                    } else if (outstationTriprequest.getReturn_date().equals("")) {
                        showMessageBar(getString(R.string.please_select_return_date), SnackBarUtility.MessageType.INFO);
                    } else if (!ride_later_opt && outstationTriprequest.getVehicle_model() == null) {
                        showMessageBar(getString(R.string.please_select_vehicle_model), SnackBarUtility.MessageType.INFO);
                    } else {


                        // The last destination in the list becomes to_city.
                        int size = outstationTriprequest.getDestinationList().size();
                        outstationTriprequest.setTo_city(outstationTriprequest.getDestinationList().get(size - 1));


                        progressbar_loading_out.setVisibility(View.VISIBLE);
                        progressbar_loading_out.showNow();

                        try {
                            // The loop leaves the last entry of lat_long as the drop coordinates:
                            // stops A then B give B's latitude and longitude.
                            for (Map.Entry<String, String> entry : lat_long.entrySet()) {
                                outstationTriprequest.setDlatitude(entry.getKey());
                                outstationTriprequest.setDlongitude(entry.getValue());
                            }

                            Log.v("XXXXXXXXXXXSSSDDS", distance_km + "");

                            outstationTriprequest.setTrip_type("OUT_STATION_MULTI");
                            // In this mode distance_km is used as last stored by findKm or the
                            // total button; distance_text is not reparsed.
                            outstationTriprequest.setDistance_km(String.valueOf(distance_km));


                            getVehicleCount.setModel_name(outstationTriprequest.getVehicle_model());


                            try {
                                if(ride_later_opt){
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("tripRequest",outstationTriprequest);
                                    RideLaterFragment rideLaterFragment=new RideLaterFragment();
                                    rideLaterFragment.setArguments(bundle);
                                    Log.d("RideLater1",""+new Gson().toJson(outstationTriprequest));
                                    FragmentFactory.addFragment((BaseActivity) getActivity(),rideLaterFragment);
                                }else {
                                    // Same two destinations as mode 2, but the request's user type
                                    // is not set on the non-customer path.
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("ALL_TYPE_TRIP", outstationTriprequest);
                                    bundle.putString("from", "ALL_TYPE_TRIP");

                                    bundle.putSerializable("getVehicle_oneway", getVehicleCount);

                                    if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                                        VehicleListForOffer vehicleListForOffer = new VehicleListForOffer();
                                        vehicleListForOffer.setArguments(bundle);
                                        FragmentFactory.addFragment((BaseActivity) getActivity(), vehicleListForOffer);
                                    } else {
                                        VehicleListForOfferTourOp vehicleListForOfferTourOp = new VehicleListForOfferTourOp();
                                        vehicleListForOfferTourOp.setArguments(bundle);
                                        FragmentFactory.addFragment((BaseActivity) getActivity(), vehicleListForOfferTourOp);
                                    }
                                }
                            } catch (SnappydbException e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });

            // The map loads asynchronously; mMap stays null until onMapReady stores it.
            mMapView.onResume();
            mMapView.getMapAsync(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Re-requests vehicle counts once the current mode's fields are present; the reply goes to
        // countRequest. Any exception here ends the click without a message.
        refersh_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {


                    // Mode 1 needs pickup, drop and a non-empty departure, and does not look at
                    // the model.
                    if (checked == 1) {

                        if (outstationTriprequest.getPickup_location() == null) {
                            showMessageBar(getString(R.string.please_select_pickup_loc), SnackBarUtility.MessageType.INFO);

                        } else if (outstationTriprequest.getDrop_location() == null) {
                            showMessageBar(getString(R.string.please_select_drop_loc), SnackBarUtility.MessageType.INFO);
                        } else if (outstationTriprequest.getDeparture().equals("")) {
                            showMessageBar(getString(R.string.please_select_trip_time), SnackBarUtility.MessageType.INFO);
                        } else {
                            TripServiceHandler.getInstance().getLocalRentalvehicle(getVehicleCount, countRequest);
                        }
                    } else if (checked == 2) {

                        // Same return-after-departure check as the offer button.
                        if (outstationTriprequest.getDeparture().length() > 0) {
                            if (outstationTriprequest.getReturn_date().length() > 0) {


                                Date dateStr = new Date(outstationTriprequest.getDeparture() + " " +
                                        outstationTriprequest.getPickup_time());
                                Date dateStr1 = new Date(outstationTriprequest.getReturn_date() + " " +
                                        outstationTriprequest.getReturn_time());
                                long remaining_seconds;
                                remaining_seconds = DateTimeDiff.DateTimeDifference(dateStr1.getTime(), dateStr.getTime(), DateTimeDiff.TimeDifference.MINUTE);
                                if (remaining_seconds <= 0) {

                                    showMessageBar(getString(R.string.please_enter_greater_dt), SnackBarUtility.MessageType.INFO);
                                    return;

                                }

                            }

                        }


                        // Modes 2 and 3 here test the dates for null rather than empty, unlike the
                        // offer button.
                        if (outstationTriprequest.getPickup_location() == null) {
                            showMessageBar(getString(R.string.please_select_pickup_loc), SnackBarUtility.MessageType.INFO);

                        } else if (outstationTriprequest.getDrop_location() == null) {
                            showMessageBar(getString(R.string.please_select_drop_loc), SnackBarUtility.MessageType.INFO);
                        } else if (outstationTriprequest.getDeparture() == null) {
                            showMessageBar(getString(R.string.please_select_departure_date), SnackBarUtility.MessageType.INFO);
                        } else if (outstationTriprequest.getReturn_date() == null) {
                            showMessageBar(getString(R.string.please_select_return_date), SnackBarUtility.MessageType.INFO);
                        } else {

                            TripServiceHandler.getInstance().getLocalRentalvehicle(getVehicleCount, countRequest);

                        }
                    } else {

                        if (outstationTriprequest.getDeparture().length() > 0) {
                            if (outstationTriprequest.getReturn_date().length() > 0) {


                                Date dateStr = new Date(outstationTriprequest.getDeparture() + " " +
                                        outstationTriprequest.getPickup_time());
                                Date dateStr1 = new Date(outstationTriprequest.getReturn_date() + " " +
                                        outstationTriprequest.getReturn_time());
                                long remaining_seconds;
                                remaining_seconds = DateTimeDiff.DateTimeDifference(dateStr1.getTime(), dateStr.getTime(), DateTimeDiff.TimeDifference.MINUTE);
                                if (remaining_seconds <= 0) {

                                    showMessageBar(getString(R.string.please_enter_greater_dt), SnackBarUtility.MessageType.INFO);
                                    return;

                                }

                            }

                        }


                        // Mode 3 needs only pickup and the two dates; stops are not required for a
                        // count refresh.
                        if (outstationTriprequest.getPickup_location() == null) {
                            showMessageBar(getString(R.string.please_select_pickup_loc), SnackBarUtility.MessageType.INFO);

                        } else if (outstationTriprequest.getDeparture() == null) {
                            showMessageBar(getString(R.string.please_select_departure_date), SnackBarUtility.MessageType.INFO);
                        } else if (outstationTriprequest.getReturn_date() == null) {
                            showMessageBar(getString(R.string.please_select_return_date), SnackBarUtility.MessageType.INFO);
                        } else {
                            TripServiceHandler.getInstance().getLocalRentalvehicle(getVehicleCount, countRequest);
                        }

                    }
                } catch (Exception e) {
                }

            }
        });
        // Asks for a driving loop from pickup through every waypoint back to pickup and stores the
        // summed leg distances as distance_km and in distance_text, without the " Km" suffix,
        // clearing the estimated time.
        total_km_multi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A null pickup location stops here; otherwise latLng_for_pickup supplies the
                // start and end point.
                if (outstationTriprequest.getPickup_location() == null) {
                    showMessageBar(getString(R.string.please_select_pickup_loc), SnackBarUtility.MessageType.INFO);

                } else {


                    if (waypoints.size() >= 0) {
                        LatLng latLng_from = new LatLng(latLng_for_pickup.latitude, latLng_for_pickup.longitude);


                        GoogleDirection.withServerKey(getResources().getString(R.string.google_directions_key))
                                .from(latLng_from)
                                .and(waypoints)
                                .to(latLng_from)
                                .transportMode(TransportMode.DRIVING)
                                .execute(new DirectionCallback() {
                                    @Override
                                    public void onDirectionSuccess(Direction direction, String rawBody) {
                                        // Only an OK status is handled; other statuses and
                                        // failures leave the previous distance in place.
                                        if (direction.isOK()) {
                                            DirectionModel directionModel = new Gson().fromJson(rawBody, DirectionModel.class);

                                            try {
                                                int sum = 0;
                                                for (int i = 0; i < directionModel.getRoutes().get(0).getLegs().size(); i++) {
                                                    try {
                                                        // Each leg's text is stripped of commas, " km" and
                                                        // spaces and parsed: "1,234 km" gives 1234; "12.5
                                                        // km" fails parseInt and the fallback truncates it
                                                        // to 12.
                                                        sum = sum + Integer.parseInt(directionModel.getRoutes().get(0).getLegs().get(i).getDistance().getText().replace(",", "").replace(" km", "").replace(" ", ""));
                                                    } catch (Exception e) {
                                                        sum = sum + (int) Double.parseDouble(directionModel.getRoutes().get(0).getLegs().get(i).getDistance().getText().replace(",", "").replace(" km", "").replace(" ", ""));
                                                        e.printStackTrace();
                                                    }
                                                }
                                                Log.v("asdaad", sum + "");

                                                // The total of all legs is used as is; the loop
                                                // already returns to pickup, so it is not doubled.
                                                distance_km = sum;
                                                distance_text.setText(String.valueOf(sum));
                                                estimated_time.setText("");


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
            }
        });
    }

    /**
     * Exact, case-sensitive match on address text, unlike the normalised comparison in the
     * favourite listeners; an empty list returns false.
     */
    boolean contains(List<AddressListModel> addressListModels, String s) {

        for (AddressListModel addressListModel : addressListModels) {
            if (addressListModel.getAddress().equals(s)) {
                return true;
            }
        }
        return false;

    }

    /**
     * Departure picker. Dates run from now to one year ahead; the time starts at now plus 30
     * minutes and each change is clamped by setDatePickerData between now plus getMinMinutes and
     * now plus getMaxMinutes. Yes accepts only a time at least 30 minutes ahead.
     */
    void showdi() {

        // The item click listener is empty; the dialog only hosts the date and time pickers from
        // view_date_time_picker.
        DialogPlus dialogPlus = DialogPlus.newDialog(getActivity()).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
            }
        }).setContentHolder(new ViewHolder(R.layout.view_date_time_picker)).setGravity(Gravity.CENTER).create();

        View holderview = dialogPlus.getHolderView();

        DatePicker datePicker = holderview.findViewById(R.id.date_picker);
        TimePicker timePicker = holderview.findViewById(R.id.time_picker);
        Button yes = holderview.findViewById(R.id.button_yes);
        Button no = holderview.findViewById(R.id.button_no);


        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                // now is read before the picker values overwrite the calendar; seconds and
                // milliseconds stay those of the current time.
                long now = calendar.getTimeInMillis();
                calendar.set(Calendar.YEAR, datePicker.getYear());
                calendar.set(Calendar.MONTH, datePicker.getMonth());
                calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
                calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());

                // Example at 10:00: a pick of 10:20 is below 10:30, so the click returns and the
                // dialog stays open; 10:30 is accepted.
                if (calendar.getTimeInMillis() >= now + TimeUnit.MINUTES.toMillis(getMinMinutes())) {

                    dialogPlus.dismiss();
                    // Re-picking the same instant skips setDateTime, so no repeated count request
                    // is sent.
                    if (calendar.getTimeInMillis() != long_value) {
                        long_value = calendar.getTimeInMillis();
                        setDateTime();
                    }

                } else {
                    return;
                }

            }
        });

        // Cancel resets the time picker to the hour and minute of long_value and closes without
        // changing the request.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(long_value);

                timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
                timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

                dialogPlus.dismiss();
            }
        });

        // The initial date comes from long_value, the last accepted instant in either dialog.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(long_value);

        Calendar maxCal = Calendar.getInstance();
        maxCal.setTime(new Date()); //sets calendar time/date
        // The minimum is now less one second; the maximum, set below, is one year ahead.
        datePicker.setMinDate(maxCal.getTime().getTime() - 1000);  //value in milliseconds

        // time is now plus getMaxMinutes, 43,200 minutes (30 days), the upper bound
        // setDatePickerData clamps to.
        maxCal.add(Calendar.MINUTE, getMaxMinutes());
        final Date time = maxCal.getTime();
        Calendar maxCal2 = Calendar.getInstance();
        maxCal2.add(Calendar.YEAR, 1);


        Calendar calendar_min = Calendar.getInstance();
        // Now plus 30 minutes matches getMinMinutes and is where the time picker starts.
        calendar_min.add(Calendar.MINUTE, 30);

        datePicker.setMaxDate(maxCal2.getTimeInMillis());
        // Every date change re-runs the clamp against the current time picker value.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                setDatePickerData(view, timePicker, time);
            }
        });
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        timePicker.setCurrentHour(calendar_min.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar_min.get(Calendar.MINUTE));

        // Every time change re-runs the same clamp with the current date.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

                setDatePickerData(datePicker, view, time);
            }
        });
        dialogPlus.show();
    }

    /**
     * Return picker with the same bounds and yes-check as showdi, but an accepted pick goes to
     * setDateTimeReturnBy. It shares long_value with showdi, so accepting exactly the instant last
     * accepted there changes nothing.
     */
    void showdiReturn() {
        DialogPlus dialogPlus = DialogPlus.newDialog(getActivity()).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
            }
        }).setContentHolder(new ViewHolder(R.layout.view_date_time_picker)).setGravity(Gravity.CENTER).create();

        View holderview = dialogPlus.getHolderView();

        DatePicker datePicker = holderview.findViewById(R.id.date_picker);
        TimePicker timePicker = holderview.findViewById(R.id.time_picker);
        Button yes = holderview.findViewById(R.id.button_yes);
        Button no = holderview.findViewById(R.id.button_no);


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

                // Example at 10:00: a return of 10:20 is rejected, 10:30 or later is accepted;
                // ordering against the departure is checked later by the offer button.
                if (calendar.getTimeInMillis() >= now + TimeUnit.MINUTES.toMillis(getMinMinutes())) {

                    dialogPlus.dismiss();
                    // Same-instant pick skips setDateTimeReturnBy.
                    if (calendar.getTimeInMillis() != long_value) {
                        long_value = calendar.getTimeInMillis();
                        setDateTimeReturnBy();
                    }

                } else {
                    return;
                }

            }
        });

        // Cancel resets the time picker to long_value's hour and minute and closes.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(long_value);

                timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
                timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

                dialogPlus.dismiss();
            }
        });

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(long_value);

        Calendar maxCal = Calendar.getInstance();
        maxCal.setTime(new Date()); //sets calendar time/date
        datePicker.setMinDate(maxCal.getTime().getTime() - 1000);  //value in milliseconds

        maxCal.add(Calendar.MINUTE, getMaxMinutes());
        final Date time = maxCal.getTime();
        Calendar maxCal2 = Calendar.getInstance();
        maxCal2.add(Calendar.YEAR, 1);

        datePicker.setMaxDate(maxCal2.getTimeInMillis());
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                setDatePickerData(view, timePicker, time);
            }
        });
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // The time picker starts at the hour and minute of maxCal, which is now plus 30 days.
        timePicker.setCurrentHour(maxCal.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(maxCal.get(Calendar.MINUTE));

        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

                setDatePickerData(datePicker, view, time);
            }
        });
        dialogPlus.show();
    }

    /**
     * Clamps the time picker. A moment before now plus getMinMinutes snaps to that hour and
     * minute; one at or after time snaps to time's hour and minute. Example at 10:00: picking
     * today at 10:10 snaps to 10:30. Only hour and minute change, never the date.
     */
    private void setDatePickerData(DatePicker view, TimePicker timePicker, Date time) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, view.getYear());
        calendar.set(Calendar.MONTH, view.getMonth());
        calendar.set(Calendar.DAY_OF_MONTH, view.getDayOfMonth());
        calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
        calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());

        Calendar calendar1 = Calendar.getInstance();
        // calendar1 is the earliest allowed moment, now plus 30 minutes.
        calendar1.add(Calendar.MINUTE, (getMinMinutes()));


        if (calendar.getTime().before(time)) {
            if (calendar.getTime().before(calendar1.getTime())) {
                timePicker.setCurrentHour(calendar1.getTime().getHours());
                timePicker.setCurrentMinute(calendar1.getTime().getMinutes());
            }
        } else {
            timePicker.setCurrentHour(time.getHours());
            timePicker.setCurrentMinute(time.getMinutes());
        }

    }

    /**
     * Minutes from now to the chosen departure, set by setDateTime and read by
     * setDateTimeReturnBy; it stays 0 until a departure is accepted.
     */
    long min_rem = 0L;

    /**
     * 0 hours plus 30 minutes gives 30, the shortest lead time accepted for any picked time.
     */
    protected int getMinMinutes() {
        return (int) (TimeUnit.HOURS.toMinutes(0) + TimeUnit.MINUTES.toMinutes(30));
    }

    /**
     * 30 days in minutes: 30 × 1440 = 43,200.
     */
    protected int getMaxMinutes() {
        return (int) (TimeUnit.MINUTES.toMinutes((int) (TimeUnit.DAYS.toMinutes(30))));
    }

    /**
     * Writes the accepted departure as a "d-MMM-yyyy" date and an "hh:mm a" time into the labels,
     * the request and the count query, then refreshes counts. Example: a pick at 14:05 stores
     * pickup_time "02:05 PM".
     */
    private void setDateTime() {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(long_value);
        SimpleDateFormat sdf1 = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        time_plus_date.setText(sdf1.format(calendar1.getTime()) + "  " + sdf.format(calendar1.getTime()));
        // The single-trip label is always updated; the multi-city row only in mode 3.
        if (checked == 3) {
            time_plus_date_multi.setText(sdf1.format(calendar1.getTime()) + "  " + sdf.format(calendar1.getTime()));
        }
        // min_rem is measured from this moment, which the return picker later compares with 180.
        min_rem = DateTimeDiff.DateTimeDiffHrs(Calendar.getInstance().getTimeInMillis(), calendar1.getTimeInMillis(), DateTimeDiff.TimeDifference.MINUTE);
        //get departure
        outstationTriprequest.setPickup_time(sdf.format(calendar1.getTime()));
        outstationTriprequest.setDeparture(sdf1.format(calendar1.getTime()));
        getVehicleCount.setDeparture(sdf1.format(calendar1.getTime()));
        // Every accepted departure refreshes counts, even when the return pick later switches to
        // ride later.
        TripServiceHandler.getInstance().getLocalRentalvehicle(getVehicleCount, countRequest);
    }

    /**
     * Writes the return date and time in the same formats, computes date_diff from the two date
     * strings, then chooses ride later or a count refresh by how far off the departure is. Expects
     * a departure already stored, since both dates are parsed back here.
     */
    private void setDateTimeReturnBy() {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(long_value);
        SimpleDateFormat sdf1 = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        time_plus_date_return.setText(sdf1.format(calendar1.getTime()) + "  " + sdf.format(calendar1.getTime()));
        if (checked == 3) {
            time_plus_date_return_multi.setText(sdf1.format(calendar1.getTime()) + "  " + sdf.format(calendar1.getTime()));
        }
        outstationTriprequest.setReturn_time(sdf.format(calendar1.getTime()));
        outstationTriprequest.setReturn_date(sdf1.format(calendar1.getTime()));
        // The count query gets only the return date, not its time.
        getVehicleCount.setReturn_date(sdf1.format(calendar1.getTime()));

        Date date_one = null;
        Date date_two = null;
        SimpleDateFormat sdf2 = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
        try {

            // Both strings are parsed in "d-MMM-yyyy", so times are dropped and the difference is
            // in calendar days.
            date_one = sdf2.parse(outstationTriprequest.getReturn_date());


            date_two = sdf2.parse(outstationTriprequest.getDeparture());


        } catch (ParseException e) {
            e.printStackTrace();
        }
        date_diff = DateTimeDiff.DateTimeDifference(date_one.getTime(), date_two.getTime(), DateTimeDiff.TimeDifference.DAY);
        // One is added to the DAY difference from DateTimeDifference, so a difference of 0 becomes
        // 1.
        date_diff = date_diff + 1;
        // More than 180 minutes (3 hours) to departure switches to ride later: the strip is filled
        // locally and no count request is sent. At 180 or less ride_later_opt is cleared and
        // counts are refreshed.
        if (min_rem > 180) {
            ride_later_opt = true;
            rideLaterOption();
        } else {
            ride_later_opt = false;
            TripServiceHandler.getInstance().getLocalRentalvehicle(getVehicleCount, countRequest);
        }
    }

    /**
     * True when the last return pick found the departure more than 180 minutes away; the mode 2
     * and 3 offer branches read it to choose RideLaterFragment.
     */
    public boolean ride_later_opt = false;
    /**
     * Inclusive day count computed by setDateTimeReturnBy.
     */
    public long date_diff = 0;

    /**
     * Fills ff from the locally stored COMPANY_MODEL_CAT types with count "1" for each and no
     * server call. It does not notify the adapter itself; the refresh comes from findKm after the
     * route query.
     */
    public void rideLaterOption() {

        ff.clear();
        List<TypeEntity> typeEntityList = DatabaseService.getTypesBySource("COMPANY_MODEL_CAT");
        for (int i = 0; i < typeEntityList.size(); i++) {
            Vehiclecountnew vehiclecount = new Vehiclecountnew();
            vehiclecount.setName(typeEntityList.get(i).getType());
            vehiclecount.setImageUrl(typeEntityList.get(i).getImage_url());
            vehiclecount.setPink_image(typeEntityList.get(i).getPink_image());

            vehiclecount.setCount("1");
            vehiclecount.setPer_km_rate(typeEntityList.get(i).getRate_per_km());

            ff.add(vehiclecount);
            gettingKmQuery();
        }

    }

    /**
     * Root view from onCreateView; countRequest hides its ll_progress view.
     */
    public View fragmentview = null;
    /**
     * Application-wide key-value store; USERTYPE, CURR_LAT, CURR_LONG, CURR_ADDRESS, OWNER_ID and
     * USER_MOBILE are read from it, and pickup picks write CURR_LAT and CURR_LONG back.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    private PlacesClient placesClient;
    Geocoder geoCoder;
    /**
     * Holds the stored CURR_LAT string; logt_for_drop_intial below holds the stored CURR_LONG,
     * both for the pickup.
     */
    String lat_for_pickup_intial;
    String logt_for_drop_intial;

    /**
     * The bundle is attached only when non-null.
     */
    public static BaseFragment getInstance(Bundle bundle) {
        BaseFragment baseFragment = new OutstationFragmentAll();
        if (bundle != null) {
            baseFragment.setArguments(bundle);
        }
        return baseFragment;
    }

    /**
     * Requests driving directions once a drop exists. With waypoints it asks for a loop from
     * pickup through the stops back to pickup and reports it as multicity; otherwise, only in
     * modes 1 and 2, it asks pickup to drop as round. Mode 3 without stops sends nothing, and
     * failures are ignored.
     */
    public void gettingKmQuery() {

        // latLng_for_drop is null until a drop or stop is chosen, so earlier calls do nothing.
        if (latLng_for_drop != null) {
            LatLng latLng_from = new LatLng(latLng_for_pickup.latitude, latLng_for_pickup.longitude);
            LatLng latLng_drop = new LatLng(latLng_for_drop.latitude, latLng_for_drop.longitude);
            if (waypoints.size() > 0) {
                GoogleDirection.withServerKey(getResources().getString(R.string.google_directions_key))
                        .from(latLng_from)
                        .and(waypoints)
                        .to(latLng_from)
                        .transportMode(TransportMode.DRIVING)
                        .execute(new DirectionCallback() {
                            @Override
                            public void onDirectionSuccess(Direction direction, String rawBody) {
                                // Only OK replies are parsed; the raw JSON is read again into
                                // DirectionModel for the leg texts findKm sums.
                                if (direction.isOK()) {
                                    try {
                                        DirectionModel directionModel = new Gson().fromJson(rawBody, DirectionModel.class);
                                        Log.v("directionModel", "" + directionModel.getRoutes().size());
                                        findKm(direction, rawBody, directionModel, latLng_from, latLng_drop, "multicity");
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
                // Mode 3 with no waypoints falls through with no request.
                if (checked >= 1 && checked < 3) {
                    GoogleDirection.withServerKey(getResources().getString(R.string.google_directions_key))
                            .from(latLng_from)
                            .to(latLng_drop)
                            .transportMode(TransportMode.DRIVING)
                            .execute(new DirectionCallback() {
                                @Override
                                public void onDirectionSuccess(Direction direction, String rawBody) {
                                    if (direction.isOK()) {
                                        try {
                                            DirectionModel directionModel = new Gson().fromJson(rawBody, DirectionModel.class);
                                            Log.v("directionModel", "" + directionModel.getRoutes().size());
                                            findKm(direction, rawBody, directionModel, latLng_from, latLng_drop, "round");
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

        }
    }

    /**
     * Sums the first route's leg distances into whole kilometres. For multicity it clears the map
     * and shows the sum. Otherwise the sum is doubled, so a 150 km pickup-to-drop leg shows "300
     * Km" in both drop-only and round modes, and it draws markers, the first leg's line and fits
     * the camera.
     */
    public void findKm(Direction direction, String rawBody, DirectionModel directionModel, LatLng latLng_from, LatLng latLng_drop, String from) {
        try {
            int sum = 0;
            try {
                for (int i = 0; i < directionModel.getRoutes().get(0).getLegs().size(); i++) {
                    try {
                        // parseInt succeeds for text like "1,234 km", giving 1234 once commas, "
                        // km" and spaces are removed.
                        sum = sum + Integer.parseInt(directionModel.getRoutes().get(0).getLegs().get(i).getDistance().getText().replace(",", "").replace(" km", "").replace(" ", ""));
                    } catch (Exception e) {
                        // leg distance with decimals, take the numeric part
                        Matcher m = Pattern.compile("(\\d+(?:\\.\\d+)?)").matcher(directionModel.getRoutes().get(0).getLegs().get(i).getDistance().getText().replace(",", "").replace(" km", "").replace(" ", ""));
                        while (m.find()) {
                            double temp = Double.parseDouble(m.group(1));
                            sum = sum + (int) temp;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A failure inside the leg loop keeps the partial sum gathered so far.
            distance_km = sum;
            // Clearing first removes the previous route and markers before anything is redrawn.
            mMap.clear();
            if (from.equals("multicity")) {
                if (waypoints.size() > 0) {
                    for (LatLng latLng : waypoints) {
                        Log.v("waypoints", latLng.latitude + "*OOOO*" + latLng.longitude);
                    }
                }

                // The multicity branch stores the loop total as it is and draws nothing on the
                // map.
                outstationTriprequest.setDistance_km(String.valueOf(distance_km));
                distance_text.setText(String.valueOf(distance_km) + " Km");

            } else {
                distance_km = distance_km * 2;
                Log.v("on Every City Add", distance_km + "");
                outstationTriprequest.setDistance_km(String.valueOf(distance_km));
                distance_text.setText(String.valueOf(distance_km) + " Km");
                if (checked == 1) {
                    // Estimated time is the first leg's duration text with "hours" and "mins"
                    // shortened to "Hr." and "Min.".
                    estimated_time.setText("(" + getString(R.string.estimated_time) + " " + directionModel.getRoutes().get(0).getLegs().get(0).getDuration().getText().replace("hours", "Hr.").replace("mins", "Min.") + ")");
                } else if (checked == 2) {
                    estimated_time.setText("(" + getString(R.string.estimated_time) + " " + directionModel.getRoutes().get(0).getLegs().get(0).getDuration().getText().replace("hours", "Hr.").replace("mins", "Min.") + ")");
                }

                Route route = direction.getRouteList().get(0);

                // Pickup marker uses the car icon here, whatever the user type.
                userMarker = new MarkerOptions().position(latLng_from).draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.car_animation_icon)).title("My Location");
                mMap.addMarker(userMarker);

                MarkerOptions markerDestination = new MarkerOptions().position(latLng_drop);
                mMap.addMarker(markerDestination);

                ArrayList<LatLng> directionPositionList = route.getLegList().get(0).getDirectionPoint();
                // Only the first leg's points are drawn, width 5 in gray3.
                mMap.addPolyline(DirectionConverter.createPolyline(getActivity(), directionPositionList, 5, getResources().getColor(R.color.gray3)));
                setCameraWithCoordinationBounds(route);
            }

            // Refreshes the strip after every handled route, which is how rideLaterOption's
            // rebuilt list becomes visible.
            horizontalAdapter.notifyDataSetChanged();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reply to a favourite save: the "data" object becomes favrioute and the current user, and its
     * address list replaces addressListModels so later duplicate checks see the server's list.
     * Failures are ignored.
     */
    ServerCallbackListener AddDriverCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject responseData) {
            Log.v("AddDriverCallback", responseData.toString());
            JsonObject jsonObject = responseData.get("data").getAsJsonObject();
            User driver = CommonFunction.getObjectFromJSON(jsonObject.getAsJsonObject(), User.class);
            favrioute = driver;

            addressListModels = favrioute.getAddressListModel();
            PayaApplication.getApp().setCurrentUser(favrioute);
        }

        @Override
        public void onFailure(String errorMessage) {

        }
    };


    /**
     * Rebuilds ff from the local COMPANY_MODEL_CAT types, taking each count from the server entry
     * whose _id equals the type name, or "0" when none matches. Sorts by count descending, e.g.
     * counts 3, 0, 5 become 5, 3, 0, then hides the loader and starts the route query.
     */
    ServerCallbackListener countRequest = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject Result) {

            ff.clear();

            List<TypeEntity> typeEntityList = DatabaseService.getTypesBySource("COMPANY_MODEL_CAT");
            List<VehicleCount> vehiclecountview = CommonFunction.getListFromJSONArray(Result.get("data").getAsJsonArray(),
                    VehicleCount.class);
            for (int i = 0; i < typeEntityList.size(); i++) {

                Vehiclecountnew vehiclecount = new Vehiclecountnew();
                vehiclecount.setName(typeEntityList.get(i).getType());
                vehiclecount.setImageUrl(typeEntityList.get(i).getImage_url());
                vehiclecount.setDriver_allownc(typeEntityList.get(i).getDriver_allownc());
                vehiclecount.setMin_km(typeEntityList.get(i).getMin_km());
                vehiclecount.setPink_image(typeEntityList.get(i).getPink_image());
                vehiclecount.setPer_km_rate(typeEntityList.get(i).getRate_per_km());
                vehiclecount.setCount("0");
                for (int j = 0; j < vehiclecountview.size(); j++) {
                    // When several server entries share an _id, the last one wins.
                    if (typeEntityList.get(i).getType().equals(vehiclecountview.get(j).get_id())) {
                        vehiclecount.setCount(vehiclecountview.get(j).getCount());
                    }
                }

                ff.add(vehiclecount);
            }
            // Counts are strings compared as integers; comparing obj2 to obj1 gives descending
            // order.
            Collections.sort(ff,
                    (obj1, obj2) -> Integer.valueOf(obj2.count).compareTo(Integer.valueOf(obj1.count))
            );
            horizontalAdapter.notifyDataSetChanged();
            fragmentview.findViewById(R.id.ll_progress).setVisibility(View.GONE);

            // The route query runs after every count reply, so distance and map are redrawn with
            // each refresh.
            gettingKmQuery();
        }

        @Override
        public void onFailure(String errorMessage) {
            // Errors show as a snackbar; ff keeps its previous contents.
            showMessageBar(errorMessage, SnackBarUtility.MessageType.ERROR);
        }
    };

    /**
     * Pickup coordinates from the last search result, as strings; each pickup search first empties
     * them.
     */
    String latitude_str = "";
    String longitude_str = "";

    /**
     * Display text of the last resolved pick, shared by the pickup and drop paths; each path
     * empties it before filling it.
     */
    StringBuilder stBuilder = new StringBuilder();


    @Override
    public void onPause() {
        super.onPause();
        // Forwards pause to the map and sets the status bar to red3 while this screen is not in
        // front; onResume sets black1.
        mMapView.onPause();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.red3));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume to the map and darkens the status bar to black1.
        mMapView.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.black1));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shows exactly one back button: back_button for OPER_TAXIOWN, back_button_one for any
        // other type.
        fragmentview = inflater.inflate(R.layout.fragment_outstation_all, container, false);
        try {
            if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.OPER_TAXIOWN.toString())) {
                fragmentview.findViewById(R.id.back_button).setVisibility(View.VISIBLE);
                fragmentview.findViewById(R.id.back_button_one).setVisibility(View.GONE);
            } else {
                fragmentview.findViewById(R.id.back_button).setVisibility(View.GONE);
                fragmentview.findViewById(R.id.back_button_one).setVisibility(View.VISIBLE);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // Installs the back-key handling on the root view for every user type.
        enableBottomBack((BaseActivity) getActivity(), fragmentview);

        return fragmentview;
    }

    /**
     * Takes focus so the root view receives key events. Back key-down is consumed for all users,
     * and for any type but OPER_TAXIOWN it also sends the task to the background instead of
     * leaving the screen. Key-up and other keys return false.
     */
    public void enableBottomBack(BaseActivity activity, View v) {

        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    try {
                        if (!snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.OPER_TAXIOWN.toString())) {
                            activity.moveTaskToBack(true);
                        }

                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }


                    return true;
                }

                return false;

            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // The map view is destroyed before the fragment's view goes.
        mMapView.onDestroy();
        super.onDestroyView();
    }

    /**
     * Stores the chosen pickup, then refreshes the city and the counts. Runs once the pickup's
     * coordinates are known, from the geocoder or from the Places fetch.
     */
    private void applyFetchedPickup() {
        try {
            // Persisting the pickup means onMapReady and a later onViewCreated start from this
            // point.
            snappyDb.put("CURR_LAT", latitude_str);
            snappyDb.put("CURR_LONG", longitude_str);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        // stBuilder holds either the typed text or "name\naddress" from Places.
        appCompatTextView.setText(stBuilder.toString());
        getVehicleCount.setPickup_location(stBuilder.toString());
        outstationTriprequest.setPickup_location(stBuilder.toString());

        outstationTriprequest.setPlatitude(latitude_str);
        outstationTriprequest.setPlongitude(longitude_str);

        try {
            // Same city rule as onViewCreated: first locality, else second locality, else first
            // feature name.
            List<Address> addresses = geoCoder.getFromLocation(Double.parseDouble(latitude_str), Double.parseDouble(longitude_str), 2);
            if (addresses.size() > 0) {
                System.out.println(addresses.get(0).getCountryName());
                if (!(addresses.get(0).getLocality() == null)) {
                    String city = addresses.get(0).getLocality();
                    getVehicleCount.setPickup_city(city);
                    outstationTriprequest.setFrom_city(city);
                } else {
                    if (addresses.size() > 1 && !(addresses.get(1).getLocality() == null)) {
                        String city = addresses.get(1).getLocality();
                        getVehicleCount.setPickup_city(city);
                        outstationTriprequest.setFrom_city(city);
                    } else {
                        String city = addresses.get(0).getFeatureName();
                        getVehicleCount.setPickup_city(city);
                        outstationTriprequest.setFrom_city(city);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // "New Delhi" becomes "Delhi" only in the count query.
        if (getVehicleCount.getPickup_city() != null && getVehicleCount.getPickup_city().length() > 0) {
            if(getVehicleCount.getPickup_city().equals("New Delhi")){
                getVehicleCount.setPickup_city("Delhi");
            }
        }
        TripServiceHandler.getInstance().getLocalRentalvehicle(getVehicleCount, countRequest);
    }


    /**
     * True while the pickup is still the stored current location; a google_map pickup result sets
     * it false so the pickup favourite builds from latLng_for_pickup.
     */
    boolean already_pick = true;
    /**
     * Fields requested from Places; only the name, address and coordinates are read in the
     * callbacks.
     */
    List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS,
            Place.Field.LAT_LNG);

    /**
     * Pickup point for routing; set from storage in onViewCreated and by each pickup result.
     */
    LatLng latLng_for_pickup;
    /**
     * Last drop or stop; null until one is chosen, which keeps gettingKmQuery from sending.
     */
    LatLng latLng_for_drop;
    /**
     * Drop coordinates as strings; they start empty, and a Places fetch for a drop is sent only
     * while both are empty.
     */
    String drop_latitude_str = "";
    String drop_longitude_str = "";

    /**
     * Receives a place search result. fav_list "google_map" marks a search hit with a placeId;
     * anything else carries lat, lang and place_id, where place_id "null" means the coordinates
     * are given. Each path branches on pick or drop, and drops with isChecked "3" become
     * multi-city stops. Most paths end in a vehicle-count request.
     */
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {
        if (bundle != null) {

            try {
                String edttext = bundle.getString("edttext");
                String fav_list = bundle.getString("fav_list");
                if (fav_list.equals("google_map")) {
                    // address_list becomes the model the favourite buttons save next.
                    addressListModel = (AddressListModel) bundle.getSerializable("address_list");
                    Log.v("addressListModel", addressListModel.getAddress());
                    String place_id = bundle.getString("placeId");
                    if (bundle.getString("pick_drop").equals("pick")) {
                        // Emptied first, so the checks below can tell whether the geocoder filled
                        // the coordinates.
                        stBuilder.setLength(0);
                        latitude_str = "";
                        longitude_str = "";
                        // From here the pickup favourite builds its model from latLng_for_pickup
                        // instead of storage.
                        already_pick = false;
                        appCompatTextView.setText(edttext);
                        materialFavoriteButtonPick.setEnabled(true);
                        // Forward geocoding of the chosen text comes first; Places is the
                        // fallback.
                        if (Geocoder.isPresent()) {
                            List<android.location.Address> addressList = geoCoder.getFromLocationName(edttext, 2);
                            if (addressList != null && addressList.size() > 0) {
                                Log.i(TAG, "Place found: " + geoCoder);
                                Address address_user = addressList.get(0);
                                latitude_str = String.valueOf(address_user.getLatitude());
                                longitude_str = String.valueOf(address_user.getLongitude());
                                latLng_for_pickup = new LatLng(address_user.getLatitude(), address_user.getLongitude());
                                stBuilder.append(edttext);
                            }
                        }
                        // Both strings still being the empty literals set above means the geocoder
                        // found nothing; Places then resolves the place id asynchronously, its
                        // success callback calls applyFetchedPickup, and this path returns now.
                        if (latitude_str == "" && longitude_str == "") {

                            FetchPlaceRequest request = FetchPlaceRequest.builder(place_id, placeFields).build();

                            placesClient.fetchPlace(request).addOnSuccessListener(response -> {
                                Place placeThirdParty = response.getPlace();
                                Log.i(TAG, "Place found: " + placeThirdParty.getName());
                                latitude_str = String.valueOf(placeThirdParty.getLatLng().latitude);
                                longitude_str = String.valueOf(placeThirdParty.getLatLng().longitude);
                                final String name = String.format("%s", placeThirdParty.getName());
                                final String address_google = String.format("%s", placeThirdParty.getAddress());
                                stBuilder.append(name);
                                stBuilder.append("\n");
                                stBuilder.append(address_google);
                                latLng_for_pickup = new LatLng(placeThirdParty.getLatLng().latitude, placeThirdParty.getLatLng().longitude);
                                applyFetchedPickup();

                            }).addOnFailureListener(exception -> {
                                // A failed fetch only logs; the label shows the new text while the
                                // request keeps its earlier pickup.
                                if (exception instanceof ApiException) {
                                    final ApiException apiException = (ApiException) exception;
                                    apiException.getStatusCode();
                                    Log.e(TAG, "Place not found: " + exception.getMessage());
                                }
                            });
                            return;
                        }

                        applyFetchedPickup();
                    } else {

                        // for drop
                        appCompatdrop_location.setText(edttext);
                        materialFavoriteButtonDrop.setEnabled(true);

                        stBuilder.setLength(0);
                        if (Geocoder.isPresent()) {
                            List<android.location.Address> addressList = geoCoder.getFromLocationName(edttext, 2);
                            // A geocoder hit sets the drop label, drop text and drop coordinates
                            // at once.
                            if (addressList != null && addressList.size() > 0) {
                                Log.i(TAG, "Place found: " + geoCoder);
                                Address address_user = addressList.get(0);
                                drop_latitude_str = String.valueOf(address_user.getLatitude());
                                drop_longitude_str = String.valueOf(address_user.getLongitude());
                                latLng_for_drop = new LatLng(address_user.getLatitude(), address_user.getLongitude());
                                stBuilder.append(edttext);
                                appCompatdrop_location.setText(stBuilder.toString());
                                outstationTriprequest.setDrop_location(stBuilder.toString());
                                outstationTriprequest.setDlatitude(drop_latitude_str);
                                outstationTriprequest.setDlongitude(drop_longitude_str);
                            }
                        }
                        // The Places fetch runs only while both drop strings are empty; its
                        // callback writes the label and drop fields but sends no count request.
                        if (drop_latitude_str == "" && drop_longitude_str == "") {

                            FetchPlaceRequest request = FetchPlaceRequest.builder(place_id, placeFields).build();

                            placesClient.fetchPlace(request).addOnSuccessListener(response -> {
                                Place placeThirdParty = response.getPlace();
                                Log.i(TAG, "Place found: " + placeThirdParty.getName());
                                drop_latitude_str = String.valueOf(placeThirdParty.getLatLng().latitude);
                                drop_longitude_str = String.valueOf(placeThirdParty.getLatLng().longitude);
                                final String name = String.format("%s", placeThirdParty.getName());
                                final String address_google = String.format("%s", placeThirdParty.getAddress());
                                latLng_for_drop = new LatLng(placeThirdParty.getLatLng().latitude, placeThirdParty.getLatLng().longitude);
                                stBuilder.append(name);
                                stBuilder.append("\n");
                                stBuilder.append(address_google);
                                appCompatdrop_location.setText(stBuilder.toString());
                                outstationTriprequest.setDrop_location(stBuilder.toString());
                                outstationTriprequest.setDlatitude(drop_latitude_str);
                                outstationTriprequest.setDlongitude(drop_longitude_str);

                            }).addOnFailureListener(exception -> {
                                if (exception instanceof ApiException) {
                                    final ApiException apiException = (ApiException) exception;
                                    apiException.getStatusCode();
                                    Log.e(TAG, "Place not found: " + exception.getMessage());
                                }
                            });
                        }

                        //for multi city add
                        if (bundle.getString("isChecked").equals("3")) {
                            waypoints.add(latLng_for_drop);
                            lat_long.put(drop_latitude_str, drop_longitude_str);
                            try {
                                List<Address> addresses = geoCoder.getFromLocation(Double.parseDouble(drop_latitude_str), Double.parseDouble(drop_longitude_str), 2);
                                if (addresses.size() > 0) {
                                    if (!(addresses.get(0).getLocality() == null)) {
                                        String city = addresses.get(0).getLocality();
                                        multi_city.add(city);
                                        cityADDAdapter.notifyDataSetChanged();
                                        outstationTriprequest.setDestinationList(multi_city);
                                    } else {
                                        if (addresses.size() > 1 && !(addresses.get(1).getLocality() == null)) {
                                            String city = addresses.get(1).getLocality();
                                            multi_city.add(city);
                                            cityADDAdapter.notifyDataSetChanged();
                                            outstationTriprequest.setDestinationList(multi_city);
                                        } else {
                                            String city = addresses.get(0).getFeatureName();
                                            multi_city.add(city);
                                            cityADDAdapter.notifyDataSetChanged();
                                            outstationTriprequest.setDestinationList(multi_city);
                                        }
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            TripServiceHandler.getInstance().getLocalRentalvehicle(getVehicleCount, countRequest);
                        } else {
                            // Single drop: to_city comes from reverse geocoding with the same
                            // rule.
                            try {
                                List<Address> addresses = geoCoder.getFromLocation(Double.parseDouble(drop_latitude_str), Double.parseDouble(drop_longitude_str), 2);
                                if (addresses.size() > 0) {
                                    System.out.println(addresses.get(0).getCountryName());
                                    if (!(addresses.get(0).getLocality() == null)) {
                                        String city = addresses.get(0).getLocality();
                                        outstationTriprequest.setTo_city(city);
                                    } else {
                                        if (addresses.size() > 1 && !(addresses.get(1).getLocality() == null)) {
                                            String city = addresses.get(1).getLocality();
                                            outstationTriprequest.setTo_city(city);
                                        } else {
                                            String city = addresses.get(0).getFeatureName();
                                            outstationTriprequest.setTo_city(city);
                                        }
                                    }
                                    System.out.println("to_city---" + outstationTriprequest.getTo_city());

                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            TripServiceHandler.getInstance().getLocalRentalvehicle(getVehicleCount, countRequest);
                        }
                    }
                } else {
                    if (bundle.getString("pick_drop").equals("pick")) {
                        String address = bundle.getString("edttext");

                        String place_id = bundle.getString("place_id");
                        String lat = bundle.getString("lat");
                        String lang = bundle.getString("lang");
                        appCompatTextView.setText(address);

                        materialFavoriteButtonPick.setEnabled(true);

                        // The string "null" marks a result that carries coordinates instead of a
                        // place id; they are stored and applied directly.
                        if (place_id.equals("null")) {
                            snappyDb.put("CURR_LAT", lat);
                            snappyDb.put("CURR_LONG", lang);

                            latLng_for_pickup = new LatLng(Double.parseDouble(lat), Double.parseDouble(lang));
                            getVehicleCount.setPickup_location(address);
                            outstationTriprequest.setPickup_location(address);
                            outstationTriprequest.setPlatitude(lat);
                            outstationTriprequest.setPlongitude(lang);
                            try {
                                // Only one result is requested, so when its locality is null the
                                // second-result test cannot pass and the feature name is used.
                                List<Address> addresses = geoCoder.getFromLocation(Double.parseDouble(lat), Double.parseDouble(lang), 1);
                                if (addresses.size() > 0) {
                                    System.out.println(addresses.get(0).getCountryName());
                                    if (!(addresses.get(0).getLocality() == null)) {
                                        String city = addresses.get(0).getLocality();
                                        getVehicleCount.setPickup_city(city);
                                        outstationTriprequest.setFrom_city(city);
                                    } else {
                                        if (addresses.size() > 1 && !(addresses.get(1).getLocality() == null)) {
                                            String city = addresses.get(1).getLocality();
                                            getVehicleCount.setPickup_city(city);
                                            outstationTriprequest.setFrom_city(city);
                                        } else {
                                            String city = addresses.get(0).getFeatureName();
                                            getVehicleCount.setPickup_city(city);
                                            outstationTriprequest.setFrom_city(city);
                                        }
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Same "New Delhi" to "Delhi" rename for the count query.
                            if (getVehicleCount.getPickup_city().length() > 0) {
                                if(getVehicleCount.getPickup_city().equals("New Delhi")){
                                    getVehicleCount.setPickup_city("Delhi");
                                }
                            }
                            TripServiceHandler.getInstance().getLocalRentalvehicle(getVehicleCount, countRequest);
                        } else {
                            // With a place id, the same geocoder-then-Places resolution as the
                            // google_map pickup path is used.
                            stBuilder.setLength(0);
                            latitude_str = "";
                            longitude_str = "";
                            if (Geocoder.isPresent()) {
                                List<android.location.Address> addressList = geoCoder.getFromLocationName(edttext, 2);
                                if (addressList != null && addressList.size() > 0) {
                                    Log.i(TAG, "Place found: " + geoCoder);
                                    Address address_user = addressList.get(0);
                                    latitude_str = String.valueOf(address_user.getLatitude());
                                    longitude_str = String.valueOf(address_user.getLongitude());
                                    latLng_for_pickup = new LatLng(address_user.getLatitude(), address_user.getLongitude());
                                    stBuilder.append(edttext);
                                }
                            }
                            // Empty strings again mean the geocoder found nothing; Places finishes
                            // the pickup in its callback and this path returns.
                            if (latitude_str == "" && longitude_str == "") {

                                FetchPlaceRequest request = FetchPlaceRequest.builder(place_id, placeFields).build();

                                placesClient.fetchPlace(request).addOnSuccessListener(response -> {
                                    Place placeThirdParty = response.getPlace();
                                    Log.i(TAG, "Place found: " + placeThirdParty.getName());
                                    latitude_str = String.valueOf(placeThirdParty.getLatLng().latitude);
                                    longitude_str = String.valueOf(placeThirdParty.getLatLng().longitude);
                                    final String name = String.format("%s", placeThirdParty.getName());
                                    final String address_google = String.format("%s", placeThirdParty.getAddress());
                                    stBuilder.append(name);
                                    stBuilder.append("\n");
                                    stBuilder.append(address_google);
                                    latLng_for_pickup = new LatLng(placeThirdParty.getLatLng().latitude, placeThirdParty.getLatLng().longitude);
                                    applyFetchedPickup();

                                }).addOnFailureListener(exception -> {
                                    if (exception instanceof ApiException) {
                                        final ApiException apiException = (ApiException) exception;
                                        apiException.getStatusCode();
                                        Log.e(TAG, "Place not found: " + exception.getMessage());
                                    }
                                });
                                return;
                            }

                            applyFetchedPickup();
                        }
                    } else {

                        String address = bundle.getString("edttext");
                        // for drop

                        appCompatdrop_location.setText(address);
                        materialFavoriteButtonDrop.setEnabled(true);

                        // These locals shadow the pickup fields of the same names; they hold the
                        // drop coordinates from the bundle.
                        String latitude_str = bundle.getString("lat");
                        String longitude_str = bundle.getString("lang");
                        String place_id = bundle.getString("place_id");

                        if (place_id.equals("null")) {

                            //for multi city add
                            if (bundle.getString("isChecked").equals("3")) {

                                // Stop with given coordinates: its list label is the address text
                                // itself, not a geocoded city.
                                latLng_for_drop = new LatLng(Double.parseDouble(latitude_str), Double.parseDouble(longitude_str));
                                waypoints.add(latLng_for_drop);
                                lat_long.put(latitude_str, longitude_str);

                                multi_city.add(address);
                                cityADDAdapter.notifyDataSetChanged();
                                outstationTriprequest.setDestinationList(multi_city);

                                TripServiceHandler.getInstance().getLocalRentalvehicle(getVehicleCount, countRequest);

                            } else {
                                latLng_for_drop = new LatLng(Double.parseDouble(latitude_str), Double.parseDouble(longitude_str));
                                appCompatdrop_location.setText(address);
                                outstationTriprequest.setDrop_location(address);

                                outstationTriprequest.setDlatitude(latitude_str);
                                outstationTriprequest.setDlongitude(longitude_str);
                                // On this path to_city gets the full address text.
                                outstationTriprequest.setTo_city(address);
                                TripServiceHandler.getInstance().getLocalRentalvehicle(getVehicleCount, countRequest);
                            }
                        } else {
                            // With a place id the drop is resolved as in the google_map branch:
                            // geocoder first, Places only while the drop strings are empty.
                            stBuilder.setLength(0);
                            if (Geocoder.isPresent()) {
                                List<android.location.Address> addressList = geoCoder.getFromLocationName(edttext, 2);
                                if (addressList != null && addressList.size() > 0) {
                                    Log.i(TAG, "Place found: " + geoCoder);
                                    Address address_user = addressList.get(0);
                                    drop_latitude_str = String.valueOf(address_user.getLatitude());
                                    drop_longitude_str = String.valueOf(address_user.getLongitude());
                                    latLng_for_drop = new LatLng(address_user.getLatitude(), address_user.getLongitude());
                                    stBuilder.append(edttext);
                                    appCompatdrop_location.setText(stBuilder.toString());
                                    outstationTriprequest.setDrop_location(stBuilder.toString());
                                    outstationTriprequest.setDlatitude(drop_latitude_str);
                                    outstationTriprequest.setDlongitude(drop_longitude_str);

                                }
                            }
                            if (drop_latitude_str == "" && drop_longitude_str == "") {

                                FetchPlaceRequest request = FetchPlaceRequest.builder(place_id, placeFields).build();

                                placesClient.fetchPlace(request).addOnSuccessListener(response -> {
                                    Place placeThirdParty = response.getPlace();
                                    Log.i(TAG, "Place found: " + placeThirdParty.getName());
                                    drop_latitude_str = String.valueOf(placeThirdParty.getLatLng().latitude);
                                    drop_longitude_str = String.valueOf(placeThirdParty.getLatLng().longitude);
                                    final String name = String.format("%s", placeThirdParty.getName());
                                    final String address_google = String.format("%s", placeThirdParty.getAddress());
                                    latLng_for_drop = new LatLng(placeThirdParty.getLatLng().latitude, placeThirdParty.getLatLng().longitude);
                                    stBuilder.append(name);
                                    stBuilder.append("\n");
                                    stBuilder.append(address_google);
                                    appCompatdrop_location.setText(stBuilder.toString());
                                    outstationTriprequest.setDrop_location(stBuilder.toString());
                                    outstationTriprequest.setDlatitude(drop_latitude_str);
                                    outstationTriprequest.setDlongitude(drop_longitude_str);

                                }).addOnFailureListener(exception -> {
                                    if (exception instanceof ApiException) {
                                        final ApiException apiException = (ApiException) exception;
                                        apiException.getStatusCode();
                                        Log.e(TAG, "Place not found: " + exception.getMessage());
                                    }
                                });
                            }
                            //for multi city add
                            if (bundle.getString("isChecked").equals("3")) {

                                waypoints.add(latLng_for_drop);
                                lat_long.put(drop_latitude_str, drop_longitude_str);
                                multi_city.add(edttext);

                                cityADDAdapter.notifyDataSetChanged();
                                outstationTriprequest.setDestinationList(multi_city);

                                TripServiceHandler.getInstance().getLocalRentalvehicle(getVehicleCount, countRequest);

                            } else {
                                TripServiceHandler.getInstance().getLocalRentalvehicle(getVehicleCount, countRequest);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Clears the map and, when fine or coarse location is granted, adds a draggable marker at the
     * point (the CommonFunction bitmap for CUSTOMER, the car icon otherwise), then moves the
     * camera there at zoom 14 with toolbar, location button, traffic and zoom controls off.
     * Without either permission the map is left empty.
     */
    private void initCamera(LatLng latLng_for_pickupbare) {

        if (mMap != null) {
            mMap.clear();
        }
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }

        CameraPosition position = CameraPosition.builder()
                .target(latLng_for_pickupbare)
                .zoom(14f)
                .build();
        Bitmap bmp = CommonFunction.getBitmap();
        try {
            if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                userMarker = new MarkerOptions().position(latLng_for_pickupbare).draggable(true).icon(BitmapDescriptorFactory.fromBitmap(bmp)).title("My Location");
            } else {
                userMarker = new MarkerOptions().position(latLng_for_pickupbare).draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.car_animation_icon)).title("My Location");
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }


        // If USERTYPE cannot be read, userMarker keeps its previous value.
        mMap.addMarker(userMarker);
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.setTrafficEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(false);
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


    /**
     * Reverse-geocodes one result and joins its address lines, each followed by a newline, writing
     * the text into the pickup label and returning it. Any failure, including an empty result
     * list, logs a warning and returns an empty string.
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

    /**
     * Fits the camera to the route's bounding box with 100 px padding, animated.
     */
    private void setCameraWithCoordinationBounds(Route route) {
        LatLng southwest = route.getBound().getSouthwestCoordination().getCoordination();
        LatLng northeast = route.getBound().getNortheastCoordination().getCoordination();
        LatLngBounds bounds = new LatLngBounds(southwest, northeast);
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
    }


    /**
     * Stores the map for the rest of the class, asks for location permission when missing, and
     * centres on the stored CURR_LAT and CURR_LONG at zoom 14 without adding a marker.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        mMap = map;

        boolean isPermissionGranted = checkPermission();
        LatLng latLng_for_pickup_bare = null;
        try {
            latLng_for_pickup_bare = new LatLng(Double.parseDouble(snappyDb.get("CURR_LAT")), Double.parseDouble(snappyDb.get("CURR_LONG")));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        CameraPosition position = CameraPosition.builder()
                .target(latLng_for_pickup_bare)
                .zoom(14f)
                .build();
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        //disable traffic on map
        mMap.setTrafficEnabled(false);
        //disable zoomcontrols
        mMap.getUiSettings().setZoomControlsEnabled(false);
    }

    /**
     * True when fine or coarse location is granted; otherwise requests fine location with code
     * 858, shows a toast and returns false.
     */
    private boolean checkPermission() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
            Toast.makeText(getContext(), "Please give location permission", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    /**
     * Adds a new draggable marker at latitude and longitude, the last GPS fix from the
     * current-location button, then centres on it and zooms to 15.
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {
        LatLng latLngDrop = new LatLng(latitude, longitude);
        MarkerOptions markerDestination = new MarkerOptions().position(latLngDrop).draggable(true);
        mMap.addMarker(markerDestination);

        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLngDrop));
        mMap.animateCamera(CameraUpdateFactory.zoomTo(15));
    }

    /**
     * Fills a CallDetail with the user's number prefixed by 0 and a fixed destination number; only
     * the destination is passed to CustomIntent.intentCall.
     */
    private void showHint() {

        CallDetail detail = new CallDetail();
        try {
            detail.CallFrom1 = "0" + snappyDb.get("USER_MOBILE");

        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        detail.CallTo = "07742000100";
        detail.isCallnbook = "yes";
        CustomIntent.intentCall(getContext(), detail.CallTo);
    }
}
