/*
 * Builds an out-station TripRequest on a map screen in one of three modes chosen by radio buttons:
 * drop only, round trip, or multi-city with several stops. Places picked on the search screen come
 * back through onFragmentPopStackBack, which gets coordinates from the Places client or from the
 * returned bundle and reverse-geocodes a city name; for the pickup and a single drop it then calls
 * countRequest() to draw the route, and a pickup is also saved under the stored CURR_LAT and
 * CURR_LONG keys. Departure and return come from two date-time dialogs that share long_value. A
 * new departure refetches the vehicle list into HorizontalAdapter, whose tap handler writes the
 * chosen vehicle into the same request. The Offer button checks the fields for the active mode,
 * works out the distance from the shown route or, for multi-city, from a fresh Directions loop
 * through the stops, and adds the matching detail fragment with the request and vehicle.
 */
package com.dormelor.paya.fragments.bookownvehicle;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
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
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.bookownvehicle.tripstype.outstation.DropOnlyTripDetail;
import com.dormelor.paya.fragments.bookownvehicle.tripstype.outstation.MultiCityTripDetail;
import com.dormelor.paya.fragments.bookownvehicle.tripstype.outstation.RoundTripDetail;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.common.GpsTracker;
import com.dormelor.paya.fragments.placeapisearch.PlacesAutoCompleteFragmentOutStation;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.BookOwnVehicleGetModel;
import com.dormelor.paya.models.DirectionModel;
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
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.DateTimeDiff;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * onMapReady is requested through getMapAsync in onViewCreated. The location, connection and
 * marker-drag methods act only when a map or location source calls them.
 */
public class OutStationFragment extends BaseFragment implements OnMapReadyCallback , GoogleApiClient.OnConnectionFailedListener, LocationListener, GoogleMap.OnMarkerDragListener {

    public static final String TAG = OutStationFragment.class.getName();
    /**
     * Set in onMapReady and null until then. The current-location button checks for null, but
     * countRequest() and onLocationChanged expect the map to be set already.
     */
    private GoogleMap mMap;
    MarkerOptions userMarker;
    /**
     * Set to 1 when the pickup search opens and to 2 when either drop search opens.
     */
    public int isPickorDrop=0;
    Geocoder geoCoder;
    RelativeLayout relativeLayout,relativeLayout_drop, drop_location_multi;
    RadioButton radioButton_round, radioButton_drop;
    MapView mMapView;
    TextView one_way, local_text,distance_text,estimated_time,outstation_text;
    /**
     * Holds the marker added by the current-location button. onLocationChanged removes it when
     * present.
     */
    Marker marker=null;
    LinearLayout layout_distance,triptime_layout,return_date_layout,return_date_layout_multi,trip_time_for_multi,triptime_layout_multi;
    /**
     * Last GPS fix read by the current-location button. onMarkerDragEnd puts its new marker here,
     * not where the dragged marker was dropped.
     */
    double latitude;
    double longitude;
    com.dormelor.paya.utilities.ui.favouritebtn.MaterialFavoriteButton materialFavoriteButtonDrop,materialFavoriteButtonPick;
    RadioButton radioButton_multi;
    FrameLayout drop_multi, drop_out;
    /**
     * One request object that every handler fills in: the pickup from the database and search
     * results, the drop or stops, the times from the dialogs and the vehicle from the adapter. It
     * is handed whole to the detail fragment.
     */
    private TripRequest outstationTriprequest = new TripRequest();
    RecyclerView recyclerView_city;
    Button offer_now,add_icon,add_icon_return,add_icon_multi,add_icon_return_multi;
    private GpsTracker gpsTracker;
    TextView total_km_multi,time_plus_date_return,time_plus_date_multi,time_plus_date_return_multi,time_plus_date;
    AppCompatTextView appCompatdrop_location,appCompatTextView;
    /**
     * Latitude and longitude strings read from CURR_LAT and CURR_LONG when the view is created.
     * While already_pick is true, the pickup favourite button copies them back into
     * addressListModel.
     */
    String lat_for_pickup_intial,logt_for_drop_intial;
    /**
     * Last confirmed date-time in epoch milliseconds, shared by the departure and return dialogs.
     * It starts at 0, and a dialog writes a new value only when the confirmed instant differs from
     * it.
     */
    private long long_value;
    /**
     * User whose address list holds the saved favourites. It becomes the current user in
     * onViewCreated and the server's reply after a save, and is passed to the search screen as
     * listfav.
     */
    private User favrioute = new User();
    ImageView cureentLocImg;
    /**
     * Whole kilometres parsed from distance_text when Offer is pressed in modes 1 and 2.
     */
    int distance_km=0;
    CityADDAdapter cityADDAdapter;
    /**
     * Trip mode: 1 is drop only, 2 is round trip (the default) and 3 is multi-city. The radio
     * buttons set it; the search launchers, date setters, route drawing and vehicle tap read it.
     */
    int checked=2;
    /**
     * The pickup comes from the database at start and changes with each chosen pickup. The drop
     * stays null until a drop or stop is chosen, and while it is null countRequest() draws
     * nothing.
     */
    LatLng latLng_for_pickup,latLng_for_drop;
    RecyclerView recyclerView;
    HorizontalAdapter horizontalAdapter;
    /**
     * Multi-city stops in the order added, kept at the same indices as multi_city. Both Directions
     * loops pass them between the pickup as origin and the pickup as destination.
     */
    List<LatLng> waypoints = new ArrayList<>();
    /**
     * City names of the stops. cityADDAdapter holds this same list object, and it is handed to the
     * request as its destination list.
     */
    List<String> multi_city = new ArrayList<>();
    /**
     * Stop coordinates keyed by their latitude string. The multi-city Offer path copies entries
     * from here into the request's drop coordinates.
     */
    Map<String, String> lat_long = new HashMap<String, String>();
    /**
     * Favourite address list that a save appends to. It is replaced from the current user in
     * onViewCreated and from the server's reply after each save.
     */
    List<AddressListModel> addressListModels = new ArrayList<>();
       /**
        * Address that the favourite buttons offer for saving. At start it is the stored current
        * address; after a google_map search result it is that result's address_list item.
        */
       AddressListModel addressListModel = new AddressListModel();
         /**
          * Stays true until a pickup arrives from a google_map search result. While it is true,
          * the pickup favourite button reloads addressListModel from the stored current location.
          */
         boolean already_pick = true;

         /**
          * Adapter position of the highlighted vehicle, or -1 when none is highlighted.
          * selectCurrItem toggles it.
          */
         int var=-1;

    Vehicle vehicle = new Vehicle();
    List<Vehicle> vehicleList = new ArrayList<>();
    /**
     * Key-value store shared through the application. This screen reads CURR_LAT, CURR_LONG,
     * CURR_ADDRESS and OWNER_ID, and rewrites CURR_LAT and CURR_LONG whenever the pickup changes.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    private PlacesClient placesClient;
    /**
     * Fields requested by every fetchPlace call. The success handlers read the name, address and
     * LatLng; a field left out of the request comes back null in the Places response.
     */
    List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME,
            Place.Field.ADDRESS, Place.Field.LAT_LNG);

    // stores the user returned after saving a favourite address
    ServerCallbackListener AddDriverCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject object) {
            Log.v("AddDriverCallback", object.toString());
            // Takes the saved user from the reply's data member and makes it both the screen's
            // favourites owner and the application's current user. Later saves therefore start
            // from the server's copy of the list.
            JsonObject data = object.get("data").getAsJsonObject();
            favrioute = CommonFunction.getObjectFromJSON(data.getAsJsonObject(), User.class);
            addressListModels = favrioute.getAddressListModel();
            PayaApplication.getApp().setCurrentUser(favrioute);
        }

        @Override
        public void onFailure(String message) {
            // Undoes the append made just before addDriver, so the same address can be offered
            // again.
            addressListModels.remove(addressListModel);
            showMessageBar(message, SnackBarUtility.MessageType.ERROR);
        }
    };

    // fills the vehicle list the first time
    ServerCallbackListener countRequest = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject object) {
            // Creates the adapter and layout manager. countRequest1 swaps the list once the
            // adapter exists, and builds it through this listener if its response comes first.
            vehicleList = CommonFunction.getListFromJSONArray(object.get("data").getAsJsonArray(), Vehicle.class);
            horizontalAdapter = new HorizontalAdapter(vehicleList, getContext());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(horizontalAdapter);
        }

        @Override
        public void onFailure(String message) {
            showMessageBar(message, SnackBarUtility.MessageType.ERROR);
        }
    };

    // refreshes the vehicle list after the departure changed
    ServerCallbackListener countRequest1 = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject object) {
            // Parses the vehicle list returned for the departure that setDateTime sent.
            vehicleList = CommonFunction.getListFromJSONArray(object.get("data").getAsJsonArray(), Vehicle.class);
            // Without an adapter yet, countRequest builds one from this list. upDateList only
            // replaces the list reference, which is why the notify follows.
            if (horizontalAdapter == null) {
                countRequest.onSuccess(object);
                return;
            }
            horizontalAdapter.upDateList(vehicleList);
            horizontalAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(String message) {
            showMessageBar(message, SnackBarUtility.MessageType.ERROR);
        }
    };



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // Create a new Places client instance
        placesClient = Places.createClient(PayaApplication.getInstance());
        mMapView = rootView.findViewById(R.id.map);
        // The MapView needs onCreate before getMapAsync and before the lifecycle calls forwarded
        // from onResume, onPause and onDestroyView.
        mMapView.onCreate(savedInstanceState);
        gpsTracker = new GpsTracker(getActivity());

        try {

            // Seeds the label, the favourite candidate and the request's pickup from the same
            // three stored keys, so all three start out describing one location.
            lat_for_pickup_intial = snappyDb.get("CURR_LAT");
            logt_for_drop_intial = snappyDb.get("CURR_LONG");
            appCompatTextView = rootView.findViewById(R.id.textView_pick_up_location);
            appCompatTextView.setText(snappyDb.get("CURR_ADDRESS"));
            addressListModel.setLat(lat_for_pickup_intial);
            addressListModel.setLang(logt_for_drop_intial);
            addressListModel.setAddress(snappyDb.get("CURR_ADDRESS"));
            outstationTriprequest.setPlatitude(lat_for_pickup_intial);
            outstationTriprequest.setPlongitude(logt_for_drop_intial);
            outstationTriprequest.setPickup_location(snappyDb.get("CURR_ADDRESS"));
            // The geocoding block below uses this geoCoder, and it is created only here.
            geoCoder = new Geocoder(getContext(), Locale.getDefault());

        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        try {
            // Fetches the first vehicle list. The reply goes to the countRequest listener, which
            // builds the adapter.
            VehicleServiceHandler.getInstance().GetVehicleslistWDVERIFIED(countRequest);
            // Asks for two results so that a second locality can stand in when the first result
            // has none.
            List<Address> addresses = (geoCoder.getFromLocation(Double.parseDouble(lat_for_pickup_intial), Double.parseDouble(logt_for_drop_intial), 2));
            // City rule: the first result's locality, else the second result's locality, else the
            // first result's feature name. For example, results [no locality, feature 'Gate 4']
            // and [locality 'Riverton'] give 'Riverton', and a single result with no locality
            // gives 'Gate 4'. An empty result leaves from_city unset.
            if (addresses.size() > 0) {
                if (addresses.get(0).getLocality()==null) {
                    if(addresses.size() < 2 || addresses.get(1).getLocality()==null)
                    {
                        String s = addresses.get(0).getFeatureName();
                        outstationTriprequest.setFrom_city(s);
                    }
                    else {
                        String k = addresses.get(1).getLocality();
                        outstationTriprequest.setFrom_city(k);
                    }

                } else {
                    String k = addresses.get(0).getLocality();
                    outstationTriprequest.setFrom_city(k);
                }

            }
            // Starts the favourites from the logged-in user when there is one. Otherwise favrioute
            // stays the new User made at construction.
            if(PayaApplication.getApp().getCurrentUser()!=null){
            favrioute = PayaApplication.getApp().getCurrentUser();
            addressListModels=PayaApplication.getApp().getCurrentUser().getAddressListModel();

            }
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        }

        // Sets the shared static value to 1 before enabling bottom back handling for this view.
        BackStackManager.send_to=1;
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), rootView);
        relativeLayout = rootView.findViewById(R.id.pick_up_location);
        relativeLayout_drop = rootView.findViewById(R.id.drop_location);
        drop_location_multi = rootView.findViewById(R.id.drop_location_multi);
        triptime_layout = rootView.findViewById(R.id.triptime_layout);
        offer_now = rootView.findViewById(R.id.offer);
        layout_distance = rootView.findViewById(R.id.layout_distance);
        radioButton_round = rootView.findViewById(R.id.radio2);
        radioButton_drop = rootView.findViewById(R.id.radio1);
        radioButton_multi = rootView.findViewById(R.id.radio3);
        drop_multi = rootView.findViewById(R.id.drop_multi);
        drop_out = rootView.findViewById(R.id.drop);
        total_km_multi = rootView.findViewById(R.id.total_km_multi);
        // Vehicle strip. Its adapter and layout manager are attached only when a vehicle list
        // reply arrives.
        recyclerView = rootView.findViewById(R.id.horizontal_recycler_view);
        return_date_layout=rootView.findViewById(R.id.return_date_layout);
        trip_time_for_multi=rootView.findViewById(R.id.trip_time_for_multi);
        triptime_layout_multi=rootView.findViewById(R.id.triptime_layout_multi);
        return_date_layout_multi=rootView.findViewById(R.id.return_date_layout_multi);
        time_plus_date_return=rootView.findViewById(R.id.time_plus_date_return);
        add_icon=rootView.findViewById(R.id.add_icon);
        add_icon_return=rootView.findViewById(R.id.add_icon_return);
        add_icon_multi=rootView.findViewById(R.id.add_icon_multi);
        add_icon_return_multi=rootView.findViewById(R.id.add_icon_return_multi);
        time_plus_date_multi=rootView.findViewById(R.id.time_plus_date_multi);
        time_plus_date_return_multi=rootView.findViewById(R.id.time_plus_date_return_multi);
        // All view lookups and listeners below sit in one try. An exception here, such as a stored
        // latitude that does not parse, skips the rest of the wiring, including the map request at
        // the end.
        try {
            // Route origin for countRequest() and for both multi-city Directions calls.
            latLng_for_pickup = new LatLng(Double.parseDouble(snappyDb.get("CURR_LAT")),Double.parseDouble(snappyDb.get("CURR_LONG") ));
            appCompatdrop_location=rootView.findViewById(R.id.textView_drop_location);
            cureentLocImg=rootView.findViewById(R.id.driver_location);
            one_way = rootView.findViewById(R.id.one_way);
            local_text = rootView.findViewById(R.id.local);
            outstation_text = rootView.findViewById(R.id.outstation);
            distance_text = rootView.findViewById(R.id.distance_text);
            estimated_time=rootView.findViewById(R.id.estimated_time);
            time_plus_date=rootView.findViewById(R.id.time_plus_date);
            // Returns false, so the touch still reaches the view's normal handling after
            // BackStackManager has acted.
            rootView.findViewById(R.id.back_button).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), v, 1);
                    return false;
                }
            });
            recyclerView_city=rootView.findViewById(R.id.vertical_recycler_view);
            // The city adapter shares multi_city by reference, so the result handlers only add to
            // the field and call notifyDataSetChanged.
            try
            {
                cityADDAdapter = new CityADDAdapter(multi_city, getContext());
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                recyclerView_city.setLayoutManager(layoutManager);
                recyclerView_city.setAdapter(cityADDAdapter);
            }
        catch (Exception e)
        {
            e.printStackTrace();
        }

            // Local and one-way both replace this screen with OneWay. They differ only in the type
            // string put in its bundle.
            local_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "Local");
                    //oneway fragment
                    FragmentFactory.replaceFragment((BaseActivity) getActivity(),OneWay.getInstance(bundle));

                }
            });

            one_way.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "Oneway");
                    FragmentFactory.replaceFragment((BaseActivity) getActivity(),OneWay.getInstance(bundle));
                }
            });
            // Round trip shows the single drop row, the departure row and the return row. It hides
            // the stop list, its trip-time row and the total-distance control.
            radioButton_round.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    total_km_multi.setVisibility(View.GONE);
                    checked=2;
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
            // Drop only works like round trip but hides the return row, so only a departure is
            // collected.
            radioButton_drop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    total_km_multi.setVisibility(View.GONE);
                    checked=1;
                    triptime_layout.setVisibility(View.VISIBLE);
                    drop_out.setVisibility(View.VISIBLE);
                    drop_multi.setVisibility(View.GONE);
                    recyclerView_city.setVisibility(View.GONE);
                    radioButton_drop.setChecked(true);
                    trip_time_for_multi.setVisibility(View.GONE);
                    radioButton_round.setChecked(false);
                    radioButton_multi.setChecked(false);
                    return_date_layout.setVisibility(View.GONE);

                }
            });
            // Multi-city swaps the single drop row for the stop list and its own time rows, and
            // shows total_km_multi for the loop distance.
            radioButton_multi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    total_km_multi.setVisibility(View.VISIBLE);
                    checked=3;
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

            // Opens the place search for the pickup through addFragment. The bundle carries this
            // class's simple name, 'pick', the favourites user and the current mode as a string.
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    isPickorDrop=1;
                    try
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString(com.dormelor.paya.fragments.placeapisearch.PlacesAutoCompleteFragmentOutStation.TAG,OutStationFragment.class.getSimpleName());
                        bundle.putString("pickordrop","pick");
                        bundle.putSerializable("listfav",favrioute);
                        // Any mode other than 1 or 2 is sent as '3'.
                        if(checked==1)
                        {
                            bundle.putSerializable("isChecked","1");
                        }
                        else if(checked==2)
                        {
                            bundle.putSerializable("isChecked","2");
                        }
                        else
                        {
                            bundle.putSerializable("isChecked","3");
                        }

                        FragmentFactory.addFragment((BaseActivity) getActivity(),PlacesAutoCompleteFragmentOutStation.getInstance(bundle));

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            });

            // Same as the pickup launcher, but sends 'drop' and sets isPickorDrop to 2.
            relativeLayout_drop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    isPickorDrop=2;
                    try
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString(PlacesAutoCompleteFragmentOutStation.TAG, OutStationFragment.class.getSimpleName());
                        bundle.putString("pickordrop","drop");
                        bundle.putSerializable("listfav",favrioute);
                        if(checked==1)
                        {
                            bundle.putSerializable("isChecked","1");
                        }
                        else if(checked==2)
                        {
                            bundle.putSerializable("isChecked","2");
                        }
                        else
                        {
                            bundle.putSerializable("isChecked","3");
                        }
                        FragmentFactory.addFragment((BaseActivity) getActivity(),PlacesAutoCompleteFragmentOutStation.getInstance(bundle));

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            });

            // The stop search for multi-city always sends mode '3', whatever checked holds.
            drop_location_multi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    isPickorDrop=2;
                    try
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString(PlacesAutoCompleteFragmentOutStation.TAG, OutStationFragment.class.getSimpleName());
                        bundle.putString("pickordrop","drop");
                        bundle.putSerializable("listfav",favrioute);
                        bundle.putSerializable("isChecked","3");
                        FragmentFactory.addFragment((BaseActivity) getActivity(),PlacesAutoCompleteFragmentOutStation.getInstance(bundle));

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            });

            // Both add icons and both trip-time rows open the departure dialog. The return icon
            // and both return rows open showdiReturn.
            add_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showdi();
                }
            });
            add_icon_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showdiReturn();
                }
            });

            triptime_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showdi();
                }
            });
            triptime_layout_multi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showdi();
                }
            });
            add_icon_multi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showdi();
                }
            });

            return_date_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showdiReturn();
                }
            });

            return_date_layout_multi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showdiReturn();
                }
            });

            add_icon_return_multi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showdiReturn();
                }
            });

            // The pickup is normally seeded in onViewCreated, so this button stays enabled unless
            // the stored address could not be read.
            materialFavoriteButtonPick=rootView.findViewById(R.id.button_pickup_favourites);
     /*     if the pickup location is null
            than disabled favourite button
     */
            if (outstationTriprequest.getPickup_location()==null)
            {
                materialFavoriteButtonPick.setEnabled(false);
            }

            materialFavoriteButtonPick.setOnFavoriteChangeListener(
                    new com.dormelor.paya.utilities.ui.favouritebtn.MaterialFavoriteButton.OnFavoriteChangeListener() {
                        @Override
                        public void onFavoriteChanged(com.dormelor.paya.utilities.ui.favouritebtn.MaterialFavoriteButton buttonView, boolean favorite) {

                            // Only turning a favourite on saves anything. The loop first looks for
                            // a saved address that, with commas, spaces and newlines removed,
                            // contains the shown pickup text stripped the same way. For example,
                            // saved '12, Main St\nRiverton' and shown '12 Main St' reduce to
                            // '12MainStRiverton' and '12MainSt', which match, so nothing is sent.
                            if (favorite ) {
                           // if addresslistmodels is a list value
                        if (favrioute.getAddressListModel().size() > 0) {
                     try {
              // Until a search result sets addressListModel, this refills it from the stored
              // current location so that the saved entry describes the seeded pickup.
              if(already_pick)
              {
                 Log.v("already_pick","already_pick"+0);
                 addressListModel.setLat(lat_for_pickup_intial);
                 addressListModel.setLang(logt_for_drop_intial);
                 addressListModel.setAddress(snappyDb.get("CURR_ADDRESS"));
              }

                            // Starts true, so a list whose addresses are all null counts as
                            // already holding the pickup, and nothing is sent.
                            boolean address_status = true;
              for(int i=0;i<favrioute.getAddressListModel().size();i++) {

             if (favrioute.getAddressListModel().get(i).getAddress() != null)
             {
                 address_status = favrioute.getAddressListModel().get(i).getAddress().replace(",", "").replace(" ","").replace("\n","").contains(appCompatTextView.getText().toString().replace(",","").replace(" ","").replace("\n",""));


             if (address_status) {
                 break;
             }
             }

             }

        if (!address_status) {
             // A second check compares the address for exact equality against addressListModels.
             // Only when both checks miss is the entry appended and the whole user sent through
             // addDriver.
             Boolean st=  contains(addressListModels,addressListModel.getAddress());
         if(st)
        {
         System.out.println("Data Exist(s)");
        }
        else {

         Log.v("materialFavoritePick1",""+addressListModels.size() + "$$$$"+addressListModel.toString()+"0");
         // The entry is appended before the request returns. The failure path of
         // AddDriverCallbackListener removes it again.
         addressListModels.add(addressListModel);
         favrioute.setAddressListModel(addressListModels);
         DriverServiceHandler.getInstance().addDriver(favrioute, AddDriverCallbackListener);
         System.out.println("Not Exist(s)");
          }

                                }

                        } catch (Exception e){
                            e.printStackTrace();
                            showMessageBar(getString(R.string.something_went_wrong), SnackBarUtility.MessageType.ERROR);
                        }
                        }
                        else
                        {
                            // With no saved favourites, the substring check is skipped and only
                            // the exact-address check guards the save.
                            Boolean st=  contains(addressListModels,addressListModel.getAddress());
                            if(st)
                            {
                                System.out.println("Data Exist(s)");
                            }
                            else {
                                Log.v("materialFavoritePick2",""+addressListModels.size() + "$$$$"+addressListModel.toString());
                                addressListModels.add(addressListModel);
                                favrioute.setAddressListModel(addressListModels);
                                DriverServiceHandler.getInstance().addDriver(favrioute, AddDriverCallbackListener);
                                System.out.println("Not Exist(s)");
                            }
                            }
                            }

                        }
                    });

            // The drop favourite stays disabled until onFragmentPopStackBack enables it after a
            // drop is chosen.
            materialFavoriteButtonDrop= rootView.findViewById(R.id.button_drop_favourites);
       /*  if the drop location is null
            than disabled favourite button
     */
            if (outstationTriprequest.getDrop_location()==null)
            {
                materialFavoriteButtonDrop.setEnabled(false);
            }

            materialFavoriteButtonDrop.setOnFavoriteChangeListener(
                    new com.dormelor.paya.utilities.ui.favouritebtn.MaterialFavoriteButton.OnFavoriteChangeListener() {
                @Override
                public void onFavoriteChanged(com.dormelor.paya.utilities.ui.favouritebtn.MaterialFavoriteButton buttonView, boolean favorite) {
                    if(favorite)
                    {

                    // Uses the same two-step duplicate check as the pickup button, but against the
                    // drop label. addressListModel is whatever the seeded pickup or the last
                    // google_map result set. Any exception in this block is dropped without a
                    // message.
                    if (favrioute.getAddressListModel().size() > 0) {
                        try {
                            boolean address_status = true;
                            for (int i = 0; i < favrioute.getAddressListModel().size(); i++) {
                                 if (favrioute.getAddressListModel().get(i).getAddress() != null) {
                                    address_status = favrioute.getAddressListModel().get(i).getAddress().replace(",", "").replace(" ","").replace("\n","").contains(appCompatdrop_location.getText().toString().replace(",","").replace(" ","").replace("\n",""));
                                    if (address_status) {
                                       break;
                                    }

                                }

                            }
                            if (!address_status) {

                                Boolean st=  contains(addressListModels,addressListModel.getAddress());
                                if(st)
                                {
                                    System.out.println("Data Exist(s)");
                                }
                                else {

                                    Log.v("materialFavoriteDrop1", addressListModels.size() +"$$$$"+addressListModel.toString());
                                    addressListModels.add(addressListModel);
                                    favrioute.setAddressListModel(addressListModels);
                                    DriverServiceHandler.getInstance().addDriver(favrioute, AddDriverCallbackListener);
                                    System.out.println("Not Exist(s)");
                                }



                            }

                        } catch (Exception e) {
                        }

                        } else {

                            Boolean st=  contains(addressListModels,addressListModel.getAddress());
                            if(st)
                            {
                                System.out.println("Data Exist(s)");
                            }
                            else {

                                Log.v("materialFavoriteDrop2",addressListModels.size()+"$$$$"+addressListModel.toString());
                                addressListModels.add(addressListModel);
                                favrioute.setAddressListModel(addressListModels);
                                DriverServiceHandler.getInstance().addDriver(favrioute, AddDriverCallbackListener);
                                System.out.println("Not Exist(s)");
                            }

                        }

                    }
                    else {
                        // Turning the drop favourite off only shows a short toast. Nothing is
                        // removed from the saved list.
                        Toast.makeText(getContext(),"heloo12",Toast.LENGTH_SHORT).show();
                    }
				}


            });
            // Recentres on a fresh GPS fix: it updates the pickup label through reverse geocoding
            // and redraws a single car marker. outstationTriprequest and latLng_for_pickup keep
            // their earlier values.
            cureentLocImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(gpsTracker.canGetLocation())
                    {
                        // update the map when things click
                        gpsTracker.getLocation();
                        latitude=gpsTracker.getLatitude();
                        longitude=gpsTracker.getLongitude();
                        //show the current address
                        getCompleteAddressString(latitude,longitude);
                        if(null!=mMap)
                        {
                            // call the method to displare the map
                            mMap.clear();
                            LatLng userLocation = new LatLng(latitude, longitude);
                            userMarker = new MarkerOptions().
                                    position(userLocation)
                                    .draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.car_animation_icon)).title("My Location");

                            marker = mMap.addMarker(userMarker);
                            initCamera(userLocation);

                        }
                    }
                    else
                    {
                        // When the tracker reports it cannot get a location, it shows its settings
                        // prompt instead.
                        gpsTracker.showSettingsAlert();
                    }
                }
            });

            // Checks the request for the active mode in a fixed order: pickup, drop or stops,
            // departure, return where the mode needs it, then vehicle. Only the first missing item
            // is shown, as an info message.
            offer_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //for one way trip
                    if(checked==1)
                    {
                        //check whether pickup location exist
                        if(outstationTriprequest.getPickup_location()==null)
                        {
                            showMessageBar(getString(R.string.please_select_pickup_loc), SnackBarUtility.MessageType.INFO);
                        }
                        // check whether drop location exist
                        else if(outstationTriprequest.getDrop_location()==null)
                        {
                            showMessageBar(getString(R.string.please_select_drop_loc), SnackBarUtility.MessageType.INFO);
                        }
                        // check whether vehicle time exist
                        else if(outstationTriprequest.getDeparture().length()<=0)
                        {
                            showMessageBar(getString(R.string.please_select_trip_time), SnackBarUtility.MessageType.INFO);
                        }
                        //check whether vehicle model exist
                        else if(outstationTriprequest.getVehicle_model()==null)
                        {
                            showMessageBar(getString(R.string.please_select_vehicle_model), SnackBarUtility.MessageType.INFO);
                        }
                        else {
                            try {
                                // if all are present and have value
                                try
                                {
                                    // distance_text holds the Directions text, such as '1,234 km',
                                    // which parses to 1234. A decimal text such as '12.5 km' fails
                                    // the integer parse and falls back to the double parse,
                                    // truncated to 12.
                                    distance_km = Integer.parseInt(distance_text.getText().toString().replace(" km","").replace(",",""));
                                }
                                catch (Exception e)
                                {
                                    distance_km = (int) Double.parseDouble(distance_text.getText().toString().replace(" km","").replace(",",""));
                                    e.printStackTrace();
                                }

                                outstationTriprequest.setTrip_type("OUT_STATION_DROP");
                                // Stores twice the one-way kilometres. For example, 1234 shown
                                // gives '2468'.
                                outstationTriprequest.setDistance_km(String.valueOf(2*distance_km));
                                Bundle bundle = new Bundle();
                                // The selected vehicle goes into the bundle beside the request,
                                // which is keyed by its trip type. The detail screen is then added
                                // on top.
                                bundle.putSerializable("vehicle",vehicle);
                                bundle.putSerializable("OUT_STATION_DROP", outstationTriprequest);
                                DropOnlyTripDetail dropOnlyTripDetail = new DropOnlyTripDetail();
                                dropOnlyTripDetail.setArguments(bundle);
                                FragmentFactory.addFragment((BaseActivity) getActivity(), dropOnlyTripDetail);

                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }
                    }
                    // for round trip
                    else if(checked==2)
                    {

                        // When both dates are set, their order is checked before the field checks.
                        // Each instant is rebuilt from the 'd-MMM-yyyy' and 'hh:mm a' strings
                        // written by the dialogs. The difference is taken return first, and a
                        // result of zero or less stops the booking with a message.
                        if (outstationTriprequest.getDeparture().length()>0 && outstationTriprequest.getReturn_date().length()>0 )
                        {

                            Date date = new Date(outstationTriprequest.getDeparture()+" "+outstationTriprequest.getPickup_time());
                            Date date1 = new Date(outstationTriprequest.getReturn_date()+" "+outstationTriprequest.getReturn_time());
                                 long milisecond_diff = DateTimeDiff.DateTimeDifference(date1.getTime(), date.getTime(), DateTimeDiff.TimeDifference.MINUTE);
                                if(milisecond_diff<=0) {
                                    showMessageBar(getString(R.string.please_enter_greater_dt), SnackBarUtility.MessageType.INFO);
                                    return;
                                }
                        }

                        //check pickup location
                        if(outstationTriprequest.getPickup_location()==null)
                        {
                            showMessageBar(getString(R.string.please_select_pickup_loc), SnackBarUtility.MessageType.INFO);
                        }
                        else if(outstationTriprequest.getDrop_location()==null)
                        {
                            showMessageBar(getString(R.string.please_select_drop_loc), SnackBarUtility.MessageType.INFO);
                        }
                        else if(outstationTriprequest.getDeparture().length()<=0)
                        {
                            showMessageBar(getString(R.string.please_select_departure_date), SnackBarUtility.MessageType.INFO);
                        }
                        else if(outstationTriprequest.getReturn_date().length()<=0)
                        {
                            showMessageBar(getString(R.string.please_select_return_date), SnackBarUtility.MessageType.INFO);
                        }
                        else if(outstationTriprequest.getVehicle_model()==null)
                        {
                            showMessageBar(getString(R.string.please_select_vehicle_model), SnackBarUtility.MessageType.INFO);
                        }

                        else {

                            try {
                                try
                                {
                                    distance_km = Integer.parseInt(distance_text.getText().toString().replace(" km","").replace(",",""));
                                }
                                catch (Exception e)
                                {
                                    distance_km = (int) Double.parseDouble(distance_text.getText().toString().replace(" km","").replace(",",""));
                                    e.printStackTrace();
                                }

                                outstationTriprequest.setTrip_type("OUT_STATION_ROUND");
                                // Stores twice the one-way figure, as the drop-only path does.
                                outstationTriprequest.setDistance_km(String.valueOf(2*distance_km));
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("vehicle",vehicle);
                                bundle.putSerializable("OUT_STATION_ROUND", outstationTriprequest);
                                RoundTripDetail roundTripDetail = new RoundTripDetail();
                                roundTripDetail.setArguments(bundle);
                                FragmentFactory.addFragment((BaseActivity) getActivity(), roundTripDetail);

                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }


                        }
                    }
                    else
                    {
                        // Multi-city runs the same date-order check. The drop requirement is met
                        // by a non-empty destination list instead of a drop location.
                        if (outstationTriprequest.getDeparture().length()>0 && outstationTriprequest.getReturn_date().length()>0 )
                        {
                            Date date = new Date(outstationTriprequest.getDeparture()+" "+outstationTriprequest.getPickup_time());
                            Date date1 = new Date(outstationTriprequest.getReturn_date()+" "+outstationTriprequest.getReturn_time());
                            long milisecond_diff = DateTimeDiff.DateTimeDifference(date1.getTime(), date.getTime(), DateTimeDiff.TimeDifference.MINUTE);
                              if(milisecond_diff<=0) {
                                showMessageBar(getString(R.string.please_enter_greater_dt), SnackBarUtility.MessageType.INFO);
                                return;
                                     }
                        }
                        if(outstationTriprequest.getPickup_location()==null)
                        {
                            showMessageBar(getString(R.string.please_select_pickup_loc), SnackBarUtility.MessageType.INFO);
                        }
                        else if(outstationTriprequest.getDestinationList().size()<=0)
                        {
                            showMessageBar(getString(R.string.please_select_drop_loc), SnackBarUtility.MessageType.INFO);
                        }
                        else if(outstationTriprequest.getDeparture().length()<=0)
                        {
                            showMessageBar(getString(R.string.please_select_departure_date), SnackBarUtility.MessageType.INFO);
                        }
                        else if(outstationTriprequest.getReturn_date().length()<=0)
                        {
                            showMessageBar(getString(R.string.please_select_return_date), SnackBarUtility.MessageType.INFO);
                        }
                        else if(outstationTriprequest.getVehicle_model()==null)
                        {
                            showMessageBar(getString(R.string.please_select_vehicle_model), SnackBarUtility.MessageType.INFO);
                        }
                        else
                        {

                            try {

                                // Origin and destination are both the pickup, so the route is a
                                // loop from the pickup through every waypoint and back.
                                LatLng origin=new LatLng(latLng_for_pickup.latitude,latLng_for_pickup.longitude);
                                LatLng destination=new LatLng(latLng_for_pickup.latitude,latLng_for_pickup.longitude);
                                GoogleDirection.withServerKey(getResources().getString(R.string.google_directions_key))
                                        .from(origin)
                                        .and(waypoints)
                                        .to(destination)
                                        .transportMode("driving")
                                        .execute(new DirectionCallback() {
                                            @Override
                                            public void onDirectionSuccess(Direction direction, String rawBody) {
                                                if (direction.isOK()) {
                                                    DirectionModel r1 = new Gson().fromJson(rawBody, DirectionModel.class);

                                                    try {
                                                        // here using the loop to add all the distance
                                                        int dis = 0;
                                                        for (int i = 0; i < r1.getRoutes().get(0).getLegs().size(); i++) {
                                                            try {
                                                                dis = dis + Integer.parseInt(r1.getRoutes().get(0).getLegs().get(i).getDistance().getText().replace(",", "").replace(" km", "").replace(" ",""));
                                                            } catch (Exception e) {
                                                                dis =  dis +(int) Double.parseDouble(r1.getRoutes().get(0).getLegs().get(i).getDistance().getText().replace(",", "").replace(" km", "").replace(" ",""));
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                        //after the adding of the all diatnce set the text
                                                        distance_text.setText(dis+"");
                                                        // Only the first leg's duration is shown, with
                                                        // 'hours' and 'mins' shortened, so '2 hours 5 mins'
                                                        // reads '2 Hr. 5 Min.'.
                                                        estimated_time.setText("(" + getString(R.string.estimated_time) + " " + r1.getRoutes().get(0).getLegs().get(0).getDuration().getText().replace("hours", "Hr.").replace("mins", "Min.") + ")");
                                                        Log.v("asdaad", "" + dis);
                                                        outstationTriprequest.setDistance_km(String.valueOf(dis));
                                                        offer_now.setEnabled(true);
                                                        // Each entry overwrites the drop coordinates, so the
                                                        // request keeps the entry iterated last. HashMap
                                                        // order is not insertion order, and stops that share
                                                        // a latitude string share one entry.
                                                        for (Map.Entry<String, String> entry : lat_long.entrySet()) {
                                                            outstationTriprequest.setDlatitude(entry.getKey());
                                                            outstationTriprequest.setDlongitude(entry.getValue());
                                                        }
                                                        // In this mode the distance is the summed loop and
                                                        // is not doubled.
                                                        outstationTriprequest.setTrip_type("OUT_STATION_MULTI");
                                                        Bundle MultibundleBundle = new Bundle();
                                                        MultibundleBundle.putSerializable("OUT_STATION_MULTI", outstationTriprequest);
                                                        MultibundleBundle.putSerializable("vehicle",vehicle);
                                                        MultiCityTripDetail multiCityTripDetail = new MultiCityTripDetail();
                                                        multiCityTripDetail.setArguments(MultibundleBundle);
                                                        FragmentFactory.addFragment((BaseActivity) getActivity(), multiCityTripDetail);

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            @Override
                                            public void onDirectionFailure(Throwable t) {

                                            }
                                        });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            });


            //map view method calling
            mMapView.onResume();
            //getting map
            mMapView.getMapAsync(this);


            // Shows the loop distance through the current stops without leaving the screen, and
            // blanks the estimated time. It needs a pickup first.
            total_km_multi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (outstationTriprequest.getPickup_location() == null) {
                        showMessageBar(getString(R.string.please_select_pickup_loc), SnackBarUtility.MessageType.INFO);
                    } else {
                        if (waypoints.size() >= 0) {

                                // get the total distance means km
                                LatLng origin = new LatLng(latLng_for_pickup.latitude, latLng_for_pickup.longitude);
                                LatLng destination = new LatLng(latLng_for_pickup.latitude, latLng_for_pickup.longitude);
                                GoogleDirection.withServerKey(getResources().getString(R.string.google_directions_key))
                                        .from(origin)
                                        .and(waypoints)
                                        .to(destination)
                                        .transportMode("driving")
                                        .execute(new DirectionCallback() {
                                            @Override
                                            public void onDirectionSuccess(Direction direction, String rawBody) {
                                                if (direction.isOK()) {
                                                    // here converting the rawBody to model
                                                    DirectionModel r1 = new Gson().fromJson(rawBody, DirectionModel.class);

                                                    try {
                                                        // this is loop to add all distance an get total distance
                                                        int dis = 0;
                                                        for (int i = 0; i < r1.getRoutes().get(0).getLegs().size(); i++) {
                                                            try {
                                                                // here set the distance
                                                                dis = dis + Integer.parseInt(r1.getRoutes().get(0).getLegs().get(i).getDistance().getText().replace(",", "").replace(" km", "").replace(" ",""));
                                                            } catch (Exception e) {
                                                                dis =  dis +(int) Double.parseDouble(r1.getRoutes().get(0).getLegs().get(i).getDistance().getText().replace(",", "").replace(" km", "").replace(" ",""));
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                        Log.v("asdaad", "" + dis);
                                                        // Writes the loop total into both the request and
                                                        // distance_text, with no multiplier.
                                                        outstationTriprequest.setDistance_km(String.valueOf(dis));
                                                        distance_text.setText(String.valueOf(dis));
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
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Exact, case-sensitive match on the address string. Entries with a null address are skipped,
     * and an empty list gives false. Unlike the favourite buttons' loop, it strips no commas or
     * spaces.
     */
    boolean contains(List<AddressListModel> list, String title) {
        for (AddressListModel item : list) {
            if (item.getAddress() != null && item.getAddress().equals(title)) {
                return true;
            }
        }
        return false;
    }


    // method for dailoge baox showing the datepiker and time picker
    void showdi() {

        // Departure picker. Confirm rejects a time less than getMinMinutes() ahead and keeps the
        // dialog open.
        // A changed value goes through setDateTime, which also refetches vehicles for the new
        // departure. Cancel leaves long_value and the request unchanged.
        DialogPlus dialog = DialogPlus.newDialog(getActivity())
                .setOnItemClickListener(new OnItemClickListener() {
                    // Item clicks are ignored; the dialog's own buttons drive it.
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

                    }
                })
                .setContentHolder(new ViewHolder(R.layout.view_date_time_picker))
                .setGravity(Gravity.CENTER)
                .create();

        // Both dialogs inflate view_date_time_picker and find the same four views by id.
        View holderView = dialog.getHolderView();

        DatePicker datePicker = holderView.findViewById(R.id.date_picker);
        TimePicker timePicker = holderView.findViewById(R.id.time_picker);
        Button buttonYes = holderView.findViewById(R.id.button_yes);
        Button buttonNo = holderView.findViewById(R.id.button_no);

        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the chosen instant on a Calendar for the current moment, so seconds and
                // milliseconds come from the time of the click. For example, at 10:00 a choice of
                // 10:20 is earlier than now plus 35 minutes (10:35), so the click returns without
                // dismissing.
                Calendar selectedCal = Calendar.getInstance();
                long now = selectedCal.getTimeInMillis();
                selectedCal.set(Calendar.YEAR, datePicker.getYear());
                selectedCal.set(Calendar.MONTH, datePicker.getMonth());
                selectedCal.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
                selectedCal.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                selectedCal.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                long selectedDateTime = selectedCal.getTimeInMillis();
                if (selectedDateTime < (now + TimeUnit.MINUTES.toMillis(getMinMinutes()))) {
                    return;
                }
                dialog.dismiss();
                // setDateTime, and with it the vehicle refetch, runs only when the confirmed
                // instant differs from long_value.
                if (selectedCal.getTimeInMillis() != long_value) {
                    long_value = selectedCal.getTimeInMillis();
                    setDateTime();
                }
            }
        });

        // Cancel sets the time picker back to long_value's time and dismisses. The request is not
        // touched.
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar selectedCal = Calendar.getInstance();
                selectedCal.setTimeInMillis(long_value);
                timePicker.setCurrentHour(selectedCal.get(Calendar.HOUR_OF_DAY));
                timePicker.setCurrentMinute(selectedCal.get(Calendar.MINUTE));
                dialog.dismiss();
            }
        });

        Calendar selectedCal = Calendar.getInstance();
        selectedCal.setTimeInMillis(long_value);
        Calendar date = Calendar.getInstance();
        date.setTime(new Date());
        // The date picker allows from one second before now to one year ahead. types is now plus
        // getMaxMinutes(), that is 43,200 minutes or 30 days, and is the upper limit that
        // setDatePickerData applies to the time.
        datePicker.setMinDate(date.getTime().getTime() - 1000);
        date.add(Calendar.MINUTE, getMaxMinutes());
        final Date types = date.getTime();
        Calendar maxCal = Calendar.getInstance();
        maxCal.add(Calendar.YEAR, 1);
        datePicker.setMaxDate(maxCal.getTimeInMillis());
        // The date picker opens on long_value's date. The time picker opens on the time of day of
        // now plus 30 days. Every date or time change passes through setDatePickerData.
        datePicker.init(selectedCal.get(Calendar.YEAR), selectedCal.get(Calendar.MONTH), selectedCal.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                setDatePickerData(view, timePicker, types);
            }
        });
        datePicker.updateDate(selectedCal.get(Calendar.YEAR), selectedCal.get(Calendar.MONTH), selectedCal.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(date.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(date.get(Calendar.MINUTE));
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                setDatePickerData(datePicker, view, types);
            }
        });
        dialog.show();

    }

    //for retunr method for dailoge baox showing the datepiker and time picker
    void showdiReturn() {

        // Return dialog with the same bounds, clamping and 35-minute minimum as showdi. A
        // confirmed change goes to setDateTimeReturnBy, which does not refetch vehicles. It reads
        // and writes the same long_value as the departure dialog, so a return equal to the last
        // confirmed departure instant is not written.
        DialogPlus dialog = DialogPlus.newDialog(getActivity())
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

                    }
                })
                .setContentHolder(new ViewHolder(R.layout.view_date_time_picker))
                .setGravity(Gravity.CENTER)
                .create();

        View holderView = dialog.getHolderView();

        DatePicker datePicker = holderView.findViewById(R.id.date_picker);
        TimePicker timePicker = holderView.findViewById(R.id.time_picker);
        Button buttonYes = holderView.findViewById(R.id.button_yes);
        Button buttonNo = holderView.findViewById(R.id.button_no);

        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar selectedCal = Calendar.getInstance();
                long now = selectedCal.getTimeInMillis();
                selectedCal.set(Calendar.YEAR, datePicker.getYear());
                selectedCal.set(Calendar.MONTH, datePicker.getMonth());
                selectedCal.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
                selectedCal.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                selectedCal.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                long selectedDateTime = selectedCal.getTimeInMillis();
                if (selectedDateTime < (now + TimeUnit.MINUTES.toMillis(getMinMinutes()))) {
                    return;
                }
                dialog.dismiss();
                if (selectedCal.getTimeInMillis() != long_value) {
                    long_value = selectedCal.getTimeInMillis();
                    // here calling the retunr method for retunr date
                    setDateTimeReturnBy();
                }
            }
        });

        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar selectedCal = Calendar.getInstance();
                // Cancel restores the time from long_value, which may hold the last departure
                // rather than the last return.
                selectedCal.setTimeInMillis(long_value);
                timePicker.setCurrentHour(selectedCal.get(Calendar.HOUR_OF_DAY));
                timePicker.setCurrentMinute(selectedCal.get(Calendar.MINUTE));
                dialog.dismiss();
            }
        });

        Calendar selectedCal = Calendar.getInstance();
        selectedCal.setTimeInMillis(long_value);
        Calendar date = Calendar.getInstance();
        date.setTime(new Date());
        datePicker.setMinDate(date.getTime().getTime() - 1000);
        date.add(Calendar.MINUTE, getMaxMinutes());
        final Date types = date.getTime();
        Calendar maxCal = Calendar.getInstance();
        maxCal.add(Calendar.YEAR, 1);
        datePicker.setMaxDate(maxCal.getTimeInMillis());
        datePicker.init(selectedCal.get(Calendar.YEAR), selectedCal.get(Calendar.MONTH), selectedCal.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                setDatePickerData(view, timePicker, types);
            }
        });
        datePicker.updateDate(selectedCal.get(Calendar.YEAR), selectedCal.get(Calendar.MONTH), selectedCal.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(date.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(date.get(Calendar.MINUTE));
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                setDatePickerData(datePicker, view, types);
            }
        });
        dialog.show();

    }


    /**
     * Clamps the time picker after a date or time change. Below now plus 35 minutes it jumps to
     * that minimum; at or past the 30-day limit it jumps to the limit's time of day; between the
     * two it is left alone. For example, at 10:00 a pick of 10:10 on the same day snaps to 10:35.
     * The date picker itself is never changed here.
     */
    private void setDatePickerData(DatePicker datePicker, TimePicker newTimePicker, Date date) {
        Calendar selectedCal = Calendar.getInstance();
        selectedCal.set(Calendar.YEAR, datePicker.getYear());
        selectedCal.set(Calendar.MONTH, datePicker.getMonth());
        selectedCal.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
        selectedCal.set(Calendar.HOUR_OF_DAY, newTimePicker.getCurrentHour());
        selectedCal.set(Calendar.MINUTE, newTimePicker.getCurrentMinute());
        Calendar minCal = Calendar.getInstance();
        minCal.add(Calendar.MINUTE, getMinMinutes());
        Date selectedTime = selectedCal.getTime();
        if (selectedTime.before(date)) {
            if (selectedTime.before(minCal.getTime())) {
                Date minVal = minCal.getTime();
                newTimePicker.setCurrentHour(minVal.getHours());
                newTimePicker.setCurrentMinute(minVal.getMinutes());
            }
        } else {
            newTimePicker.setCurrentHour(date.getHours());
            newTimePicker.setCurrentMinute(date.getMinutes());
        }
    }

    /**
     * 35 minutes: zero hours plus 35. Both dialogs and setDatePickerData enforce this lead time.
     */
    protected int getMinMinutes() {
        return (int) (TimeUnit.HOURS.toMinutes(0) + TimeUnit.MINUTES.toMinutes(35));
    }

    /**
     * 30 days in minutes, which is 43,200. setDatePickerData clamps the time to this far limit.
     */
    protected int getMaxMinutes() {
        return (int) TimeUnit.MINUTES.toMinutes((int) TimeUnit.DAYS.toMinutes(30));
    }

    private void setDateTime()
    {
        // Formats long_value as 'd-MMM-yyyy' and 'hh:mm a' in English. It shows the result on the
        // departure label, and also on the multi-city label in mode 3, and stores both parts in
        // the request. The Offer checks rebuild Date objects from these same strings, so the
        // formats must stay in step.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(long_value);
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
        SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        time_plus_date.setText(simpleDateFormat.format(calendar.getTime()) +"  "+ simpleDateFormat1.format(calendar.getTime()));
        if(checked==3)
        {
            time_plus_date_multi.setText(simpleDateFormat.format(calendar.getTime()) +"  "+ simpleDateFormat1.format(calendar.getTime()));
        }

        outstationTriprequest.setPickup_time(simpleDateFormat1.format(calendar.getTime()));
        outstationTriprequest.setDeparture(simpleDateFormat.format(calendar.getTime()));

        BookOwnVehicleGetModel bookMyVehicleGetAparamDialog = new BookOwnVehicleGetModel();
        try
        {
            // A failed read of OWNER_ID is only logged, and the request is still sent with the
            // departure.
            bookMyVehicleGetAparamDialog.setOwner_id(snappyDb.get("OWNER_ID"));
        }
        catch (SnappydbException e)
        {
            e.printStackTrace();
        }

        bookMyVehicleGetAparamDialog.setDeparture(outstationTriprequest.getDeparture());
        // The reply goes to countRequest1, which swaps the adapter's list, or builds the adapter
        // if none exists yet.
        VehicleServiceHandler.getInstance().GetlistWDVARIFIEDNotBooked(bookMyVehicleGetAparamDialog, countRequest1);

    }

    //for return datetime the set the return time date
    private void setDateTimeReturnBy()
    {
        // Return counterpart of setDateTime, using the same formats. It only updates the labels
        // and the request's return fields and sends nothing to the server.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(long_value);
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
        SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        time_plus_date_return.setText(simpleDateFormat.format(calendar.getTime()) +"  "+ simpleDateFormat1.format(calendar.getTime()));
        if(checked==3)
        {
            time_plus_date_return_multi.setText(simpleDateFormat.format(calendar.getTime()) +"  "+ simpleDateFormat1.format(calendar.getTime()));
        }

        outstationTriprequest.setReturn_time(simpleDateFormat1.format(calendar.getTime()));
        outstationTriprequest.setReturn_date(simpleDateFormat.format(calendar.getTime()));
    }

    // get the address method
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        // Reverse-geocodes one result and joins its address lines into the pickup label, each line
        // followed by a newline; lines 'A' and 'B' give 'A\nB\n'. Any exception is logged and
        // leaves the empty string. The current-location button ignores the returned value.
        String strAdd = "";
        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder();

                for(int i=0; i<=returnedAddress.getMaxAddressLineIndex(); i++) {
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
    public void onPause() {
        super.onPause();
        // Forwards pause to the MapView. On Lollipop and later the status bar turns red3 on pause
        // and black1 on resume, so its colour follows whether this screen is active.
        mMapView.onPause();
        // set the status bar color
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
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Forwards destroy to the MapView before the fragment's view is released.
        mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.out_station_fragment, container, false);
    }

    //map ready method
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is kept even when permission is missing, so later route drawing can still use
        // it.
        this.mMap = googleMap;

        // Without either location permission, no marker is placed and the camera is not moved.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }
        LatLng latLng = null;
        try {
         // Centres on the stored CURR_LAT and CURR_LONG. A chosen pickup overwrites these, so a
         // map that becomes ready after a pickup change opens on the new pickup.
         latLng = new LatLng(Double.parseDouble(snappyDb.get("CURR_LAT")),Double.parseDouble(snappyDb.get("CURR_LONG")));
        }
        catch (SnappydbException e)
        {
            e.printStackTrace();
        }
        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(14).build();
        userMarker = new MarkerOptions().position(latLng).draggable(true)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_animation_icon)).title("My Location");
        mMap.addMarker(userMarker);
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        // Turns off the toolbar, the my-location button, traffic and the zoom controls. initCamera
        // repeats the same settings.
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.setTrafficEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(false);

    }

    // applies the pickup or drop place chosen on the search screen
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

        // Bundles whose fav_list is 'google_map' come from a Places pick and carry placeId and
        // address_list. The others carry place_id, lat and lang, and a place_id of 'null' means
        // the bundle's coordinates are used as they are.
        if (bundle!=null)
        {
            String address_edit = bundle.getString("edttext");
            if (bundle.getString("fav_list").equals("google_map"))
            {
                // addressListModel now describes the picked place, so either favourite button
                // offers this address.
                addressListModel=(AddressListModel)bundle.getSerializable("address_list");
                Log.v("addressListModel",addressListModel.getAddress());
                String placeId=bundle.getString("placeId");
                // pick_drop decides which of the two labels and which request fields the result
                // fills.
                if (bundle.getString("pick_drop").equals("pick"))
                {
                    // Stops the pickup favourite button from reloading addressListModel from the
                    // stored current location.
                    already_pick=false;
                    appCompatTextView.setText(address_edit);
                    materialFavoriteButtonPick.setEnabled(true);
                    // Construct a request object, passing the place ID and fields array.
                    FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, placeFields).build();
                    // The coordinates arrive asynchronously. The label shows the search text first
                    // and is replaced by the name and address once the place arrives.
                    placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
                        Place place = response.getPlace();
                        Log.i(TAG, "Place found: " + place.getName());
                        StringBuilder edttext = new StringBuilder();
                        String namePlace = String.format("%s", place.getName());
                        String address = String.format("%s", place.getAddress());
                        String lat= String.valueOf(place.getLatLng().latitude);
                        String lang= String.valueOf(place.getLatLng().longitude);
                        edttext.append(namePlace).append("\n").append(address);
                        // setting the lat and lng
                        try {
                            // Saves the pickup as the stored current location, which onMapReady
                            // and later visits to this screen start from.
                            snappyDb.put("CURR_LAT", lat);
                            snappyDb.put("CURR_LONG", lang);
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }
                        latLng_for_pickup= new LatLng(place.getLatLng().latitude,place.getLatLng().longitude);
                        appCompatTextView.setText(edttext.toString());
                        outstationTriprequest.setPickup_location(edttext.toString());
                        outstationTriprequest.setPlatitude(lat);
                        outstationTriprequest.setPlongitude(lang);
                        geoCoder =new Geocoder(getContext(), Locale.getDefault());
                        try
                        {
                            // Uses the same from_city rule as onViewCreated: first locality, else
                            // second locality, else first feature name.
                            List<Address> addresses = (geoCoder.getFromLocation(Double.parseDouble(lat), Double.parseDouble(lang), 2));
                            if (addresses.size() > 0) {
                                if (addresses.get(0).getLocality()==null) {
                                    if(addresses.size() < 2 || addresses.get(1).getLocality()==null)
                                    {
                                        String s = addresses.get(0).getFeatureName();
                                        outstationTriprequest.setFrom_city(s);
                                    }
                                    else {
                                        String k = addresses.get(1).getLocality();
                                        outstationTriprequest.setFrom_city(k);
                                    }

                                } else {
                                    String k = addresses.get(0).getLocality();
                                    outstationTriprequest.setFrom_city(k);
                                }

                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            FirebaseCrash.report(e);
                        }

                        // Redraws the route to the existing drop, if there is one. With no drop,
                        // or in multi-city mode, countRequest() does nothing.
                        countRequest();

                    }).addOnFailureListener((exception) -> {
                        if (exception instanceof ApiException) {
                            ApiException apiException = (ApiException) exception;
                            int statusCode = apiException.getStatusCode();
                            Log.e(TAG, "Place not found: " + exception.getMessage());
                        }
                    });
                }
                else
                {
                    // The drop label shows the search text even when the result becomes a
                    // multi-city stop.
                    appCompatdrop_location.setText(address_edit);
                    materialFavoriteButtonDrop.setEnabled(true);
                    // Construct a request object, passing the place ID and fields array.
                    FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, placeFields).build();
                    placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
                        Place place = response.getPlace();
                        Log.i(TAG, "Place found: " + place.getName());
                        // A drop counts as a multi-city stop only when the search was opened with
                        // "3", whatever mode is active now. The stop goes into waypoints before
                        // geocoding. Its city name goes into multi_city only when geocoding
                        // returns a result, and a stop that gets no city name is taken out of
                        // waypoints again, so the two lists stay aligned.
                        if (bundle.getString("isChecked").equals("3"))
                        {
                            StringBuilder edttext = new StringBuilder();
                            String lat= String.valueOf(place.getLatLng().latitude);
                            String lang= String.valueOf(place.getLatLng().longitude);
                            String namePlace = String.format("%s", place.getName());
                            String address = String.format("%s", place.getAddress());
                            latLng_for_drop= new LatLng(place.getLatLng().latitude,place.getLatLng().longitude);
                            waypoints.add(latLng_for_drop);
                            edttext.append(namePlace).append("\n").append(address);
                            // Keyed by latitude, so a later stop at the same latitude string
                            // replaces the earlier stop's longitude.
                            lat_long.put(lat,lang);
                            // Size before geocoding, compared afterwards to tell whether a city
                            // name was added.
                            int cityCount = multi_city.size();
                            geoCoder =new Geocoder(getContext(), Locale.getDefault());
                            try
                            {
                                List<Address> addresses = (geoCoder.getFromLocation(Double.parseDouble(lat), Double.parseDouble(lang), 2));
                                if (addresses.size() > 0) {
                                    if (addresses.get(0).getLocality()==null) {
                                        if(addresses.size() < 2 || addresses.get(1).getLocality()==null)
                                        {
                                            String s = addresses.get(0).getFeatureName();
                                            multi_city.add(s);
                                            cityADDAdapter.notifyDataSetChanged();
                                            outstationTriprequest.setDestinationList(multi_city);
                                        }
                                        else {
                                            String k = addresses.get(1).getLocality();
                                            multi_city.add(k);
                                            cityADDAdapter.notifyDataSetChanged();
                                            outstationTriprequest.setDestinationList(multi_city);
                                        }

                                    } else {
                                        String k = addresses.get(0).getLocality();
                                        multi_city.add(k);
                                        cityADDAdapter.notifyDataSetChanged();
                                        outstationTriprequest.setDestinationList(multi_city);
                                    }

                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                FirebaseCrash.report(e);
                            }
                            if (multi_city.size() == cityCount) {
                                waypoints.remove(waypoints.size() - 1);
                            }
                        }
                        else {
                            StringBuilder edttext = new StringBuilder();
                            String lat= String.valueOf(place.getLatLng().latitude);
                            String lang= String.valueOf(place.getLatLng().longitude);
                            String namePlace = String.format("%s", place.getName());
                            String address = String.format("%s", place.getAddress());
                            latLng_for_drop= new LatLng(place.getLatLng().latitude,place.getLatLng().longitude);
                            edttext.append(namePlace).append("\n").append(address);
                            appCompatdrop_location.setText(edttext.toString());
                            // Sets the single drop used by modes 1 and 2. to_city follows the same
                            // city rule as from_city.
                            outstationTriprequest.setDrop_location(edttext.toString());
                            outstationTriprequest.setDlatitude(lat);
                            outstationTriprequest.setDlongitude(lang);
                            geoCoder =new Geocoder(getContext(), Locale.getDefault());
                            try {
                                List<Address> addresses = (geoCoder.getFromLocation(Double.parseDouble(lat), Double.parseDouble(lang), 2));
                                if (addresses.size() > 0) {
                                    System.out.println(addresses.get(0).getCountryName());
                                    if (addresses.get(0).getLocality()==null) {
                                        if(addresses.size() < 2 || addresses.get(1).getLocality()==null)
                                        {
                                            String s = addresses.get(0).getFeatureName();
                                            outstationTriprequest.setTo_city(s);
                                        }
                                        else {
                                            String k = addresses.get(1).getLocality();
                                            outstationTriprequest.setTo_city(k);
                                        }
                                    } else {
                                        String k = addresses.get(0).getLocality();
                                        outstationTriprequest.setTo_city(k);
                                    }

                                    System.out.println("to_city---" + outstationTriprequest.getTo_city());
                                    // The route is drawn only when geocoding returned at least one
                                    // result. An IOException or an empty result leaves the
                                    // previous route on the map.
                                    countRequest();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                FirebaseCrash.report(e);
                            }
                        }
                    }).addOnFailureListener((exception) -> {
                        if (exception instanceof ApiException) {
                            ApiException apiException = (ApiException) exception;
                            int statusCode = apiException.getStatusCode();
                            Log.e(TAG, "Place not found: " + exception.getMessage());
                        }
                    });

                }
            }
            else
            {
                // Saved-address path, split by pick_drop the same way as the google_map path.
                if (bundle.getString("pick_drop").equals("pick")) {
                    String address_edit_pick = bundle.getString("edttext");
                    String placeId = bundle.getString("place_id");
                    String lat = bundle.getString("lat");
                    String lang = bundle.getString("lang");
                    appCompatTextView.setText(address_edit_pick);
                    materialFavoriteButtonPick.setEnabled(true);
                    // With place_id 'null', the bundle's lat and lang are used directly and no
                    // Places request is made.
                    if (placeId.equals("null")) {
                        try {
                            snappyDb.put("CURR_LAT", lat);
                            snappyDb.put("CURR_LONG", lang);
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }
                        // latLng_for_pickup moves with each pickup, so the next countRequest() or
                        // multi-city loop starts from here.
                        latLng_for_pickup = new LatLng(Double.parseDouble(lat), Double.parseDouble(lang));
                        outstationTriprequest.setPickup_location(address_edit_pick);
                        outstationTriprequest.setPlatitude(lat);
                        outstationTriprequest.setPlongitude(lang);
                        geoCoder = new Geocoder(getContext(), Locale.getDefault());
                        try {
                            List<Address> addresses = (geoCoder.getFromLocation(Double.parseDouble(lat), Double.parseDouble(lang), 2));
                            if (addresses.size() > 0) {
                                System.out.println(addresses.get(0).getCountryName());
                                if (addresses.get(0).getLocality()==null) {
                                    if(addresses.size() < 2 || addresses.get(1).getLocality()==null)
                                    {
                                        String s = addresses.get(0).getFeatureName();
                                        outstationTriprequest.setFrom_city(s);
                                    }
                                    else {
                                        String k = addresses.get(1).getLocality();
                                        outstationTriprequest.setFrom_city(k);
                                    }

                                } else {
                                    String k = addresses.get(0).getLocality();
                                    outstationTriprequest.setFrom_city(k);
                                }

                            }

                            // Runs after geocoding whether or not a result came back. In the
                            // fetched-place branch below, it runs only when a result came back.
                            countRequest();
                        } catch (IOException e) {
                            e.printStackTrace();
                            FirebaseCrash.report(e);
                        }

                    } else {
                        // Construct a request object, passing the place ID and fields array.
                        FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, placeFields).build();
                        // With a real place id, the place is fetched and its own coordinates
                        // replace the bundle's lat and lang.
                        placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
                            Place place = response.getPlace();
                            Log.i(TAG, "Place found: " + place.getName());
                            String lat1 = String.valueOf(place.getLatLng().latitude);
                            String lang1 = String.valueOf(place.getLatLng().longitude);

                            StringBuilder edttext = new StringBuilder();
                            String namePlace = String.format("%s", place.getName());
                            String address = String.format("%s", place.getAddress());
                            edttext.append(namePlace).append("\n").append(address);
                            // setting the lat and lng
                            try {
                                snappyDb.put("CURR_LAT", lat1);
                                snappyDb.put("CURR_LONG", lang1);
                            } catch (SnappydbException e) {
                                e.printStackTrace();
                            }
                            latLng_for_pickup = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
                            // setting the edittext text and latlng to the trip request
                            appCompatTextView.setText(edttext.toString());
                            outstationTriprequest.setPickup_location(edttext.toString());
                            outstationTriprequest.setPlatitude(lat1);
                            outstationTriprequest.setPlongitude(lang1);
                            geoCoder = new Geocoder(getContext(), Locale.getDefault());
                            try {
                                List<Address> addresses = (geoCoder.getFromLocation(Double.parseDouble(lat1), Double.parseDouble(lang1), 2));
                                if (addresses.size() > 0) {
                                    System.out.println(addresses.get(0).getCountryName());
                                    if (addresses.get(0).getLocality()==null) {
                                        if(addresses.size() < 2 || addresses.get(1).getLocality()==null)
                                        {
                                            String s = addresses.get(0).getFeatureName();
                                            outstationTriprequest.setFrom_city(s);
                                        }
                                        else {
                                            String k = addresses.get(1).getLocality();
                                            outstationTriprequest.setFrom_city(k);
                                        }

                                    } else {
                                        String k = addresses.get(0).getLocality();
                                        outstationTriprequest.setFrom_city(k);
                                    }

                                    countRequest();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                FirebaseCrash.report(e);
                            }
                        }).addOnFailureListener((exception) -> {
                            if (exception instanceof ApiException) {
                                ApiException apiException = (ApiException) exception;
                                int statusCode = apiException.getStatusCode();
                                Log.e(TAG, "Place not found: " + exception.getMessage());
                            }
                        });
                    }
                }
                else
                {
                    String address_edit_drop = bundle.getString("edttext");
                    appCompatdrop_location.setText(address_edit_drop);
                    materialFavoriteButtonDrop.setEnabled(true);
                    String lat = bundle.getString("lat");
                    String lang = bundle.getString("lang");
                    String placeId = bundle.getString("place_id");
                    if (placeId.equals("null"))
                    {
                        // Mode '3' adds a stop exactly as the google_map path does, and the same
                        // size check keeps waypoints and multi_city aligned.
                        if (bundle.getString("isChecked").equals("3"))
                        {
                            latLng_for_drop = new LatLng(Double.parseDouble(lat), Double.parseDouble(lang));
                            waypoints.add(latLng_for_drop);
                            lat_long.put(lat, lang);
                            int cityCount = multi_city.size();
                            geoCoder = new Geocoder(getContext(), Locale.getDefault());
                            try {
                                List<Address> addresses = (geoCoder.getFromLocation(Double.parseDouble(lat), Double.parseDouble(lang), 2));
                                if (addresses.size() > 0) {
                                    if (addresses.get(0).getLocality()==null) {
                                        if(addresses.size() < 2 || addresses.get(1).getLocality()==null)
                                        {
                                            String s = addresses.get(0).getFeatureName();
                                            multi_city.add(s);
                                            cityADDAdapter.notifyDataSetChanged();
                                            outstationTriprequest.setDestinationList(multi_city);
                                        }
                                        else {
                                            String k = addresses.get(1).getLocality();
                                            multi_city.add(k);
                                            cityADDAdapter.notifyDataSetChanged();
                                            outstationTriprequest.setDestinationList(multi_city);
                                        }

                                    } else {
                                        String k = addresses.get(0).getLocality();
                                        multi_city.add(k);
                                        cityADDAdapter.notifyDataSetChanged();
                                        outstationTriprequest.setDestinationList(multi_city);
                                    }

                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                FirebaseCrash.report(e);
                            }
                            if (multi_city.size() == cityCount) {
                                waypoints.remove(waypoints.size() - 1);
                            }


                        }
                        else
                        {
                            latLng_for_drop = new LatLng(Double.parseDouble(lat), Double.parseDouble(lang));
                            // setting the edittext text and latlng to the trip request
                            appCompatdrop_location.setText(address_edit_drop);
                            // A saved-address drop keeps the bundle's text as the drop location.
                            outstationTriprequest.setDrop_location(address_edit_drop);
                            outstationTriprequest.setDlatitude(lat);
                            outstationTriprequest.setDlongitude(lang);
                            geoCoder = new Geocoder(getContext(), Locale.getDefault());
                            try {
                                List<Address> addresses = (geoCoder.getFromLocation(Double.parseDouble(lat), Double.parseDouble(lang), 2));
                                if (addresses.size() > 0) {
                                    System.out.println(addresses.get(0).getCountryName());
                                    if (addresses.get(0).getLocality()==null) {
                                        if(addresses.size() < 2 || addresses.get(1).getLocality()==null)
                                        {
                                            String s = addresses.get(0).getFeatureName();
                                            outstationTriprequest.setTo_city(s);
                                        }
                                        else {
                                            String k = addresses.get(1).getLocality();
                                            outstationTriprequest.setTo_city(k);
                                        }
                                    } else {
                                        String k = addresses.get(0).getLocality();
                                        outstationTriprequest.setTo_city(k);
                                    }

                                    System.out.println("to_city---" + outstationTriprequest.getTo_city());
                                    // As in the other single-drop branches, the route is redrawn
                                    // only when geocoding found a result.
                                    countRequest();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                FirebaseCrash.report(e);
                            }
                        }
                    }
                    else
                    {
                        // Construct a request object, passing the place ID and fields array.
                        FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, placeFields).build();
                        placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
                            Place place = response.getPlace();
                            Log.i(TAG, "Place found: " + place.getName());
                            // A fetched place becomes a stop or the single drop by the same
                            // isChecked test as the google_map path.
                            if (bundle.getString("isChecked").equals("3"))
                            {
                                StringBuilder edttext = new StringBuilder();
                                String lat1= String.valueOf(place.getLatLng().latitude);
                                String lang1= String.valueOf(place.getLatLng().longitude);
                                String namePlace = String.format("%s", place.getName());
                                String address = String.format("%s", place.getAddress());
                                latLng_for_drop= new LatLng(place.getLatLng().latitude,place.getLatLng().longitude);
                                waypoints.add(latLng_for_drop);
                                edttext.append(namePlace).append("\n").append(address);
                                lat_long.put(lat1,lang1);
                                int cityCount = multi_city.size();
                                geoCoder =new Geocoder(getContext(), Locale.getDefault());
                                try
                                {
                                    List<Address> addresses = (geoCoder.getFromLocation(Double.parseDouble(lat1), Double.parseDouble(lang1), 2));
                                    if (addresses.size() > 0) {
                                        if (addresses.get(0).getLocality()==null) {
                                            if(addresses.size() < 2 || addresses.get(1).getLocality()==null)
                                            {
                                                String s = addresses.get(0).getFeatureName();
                                                multi_city.add(s);
                                                cityADDAdapter.notifyDataSetChanged();
                                                outstationTriprequest.setDestinationList(multi_city);
                                            }
                                            else {
                                                String k = addresses.get(1).getLocality();
                                                multi_city.add(k);
                                                cityADDAdapter.notifyDataSetChanged();
                                                outstationTriprequest.setDestinationList(multi_city);
                                            }

                                        } else {
                                            String k = addresses.get(0).getLocality();
                                            multi_city.add(k);
                                            cityADDAdapter.notifyDataSetChanged();
                                            outstationTriprequest.setDestinationList(multi_city);
                                        }

                                          }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    FirebaseCrash.report(e);
                                }
                                if (multi_city.size() == cityCount) {
                                    waypoints.remove(waypoints.size() - 1);
                                }
                            }
                            else {
                                StringBuilder edttext = new StringBuilder();
                                String lat1 = String.valueOf(place.getLatLng().latitude);
                                String lang1 = String.valueOf(place.getLatLng().longitude);
                                String namePlace = String.format("%s", place.getName());
                                String address = String.format("%s", place.getAddress());
                                latLng_for_drop = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
                                edttext.append(namePlace).append("\n").append(address);
                                appCompatdrop_location.setText(edttext.toString());
                                // The request's drop takes the fetched name and address and the
                                // fetched coordinates, not the bundle's.
                                outstationTriprequest.setDrop_location(edttext.toString());
                                outstationTriprequest.setDlatitude(lat1);
                                outstationTriprequest.setDlongitude(lang1);
                                geoCoder = new Geocoder(getContext(), Locale.getDefault());
                                try {
                                    List<Address> addresses = (geoCoder.getFromLocation(Double.parseDouble(lat1), Double.parseDouble(lang1), 2));
                                    if (addresses.size() > 0) {
                                        System.out.println(addresses.get(0).getCountryName());
                                        if (addresses.get(0).getLocality()==null) {
                                            if(addresses.size() < 2 || addresses.get(1).getLocality()==null)
                                            {
                                                String s = addresses.get(0).getFeatureName();
                                                outstationTriprequest.setTo_city(s);
                                            }
                                            else {
                                                String k = addresses.get(1).getLocality();
                                                outstationTriprequest.setTo_city(k);
                                            }

                                        } else {
                                            String k = addresses.get(0).getLocality();
                                            outstationTriprequest.setTo_city(k);
                                        }

                                        System.out.println("to_city---" + outstationTriprequest.getTo_city());
                                        countRequest();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    FirebaseCrash.report(e);
                                }
                            }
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
        }

    }

    // this method for draw line the pickup and drop and show the distance and time
    public void countRequest() {

        // Draws the single-drop route in modes 1 and 2 once a drop exists: one Directions request
        // from pickup to drop, then the labels, markers, polyline and camera. This method shares
        // its name with the countRequest listener field; Java keeps the two apart because the
        // field is passed and the method is called.
        if (checked<3 && checked>=1 && latLng_for_drop!=null) {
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
                                DirectionModel r1 = new Gson().fromJson(rawBody, DirectionModel.class);
                                // Shows the first leg's distance text as returned, such as '1,234
                                // km'. Offer later strips ' km' and commas from it.
                                distance_text.setText(r1.getRoutes().get(0).getLegs().get(0).getDistance().getText());
                               // Modes 1 and 2 format the duration the same way, and the guard
                               // above lets only these two modes reach here.
                               if(checked==1)
                               {
                                   estimated_time.setText("(" + getString(R.string.estimated_time) + "" + " " + r1.getRoutes().get(0).getLegs().get(0).getDuration().getText().replace("hours", "Hr.").replace("mins", "Min.") + ")");
                               }
                               else if(checked==2)
                               {
                                   estimated_time.setText("(" + getString(R.string.estimated_time) + "" + " " + r1.getRoutes().get(0).getLegs().get(0).getDuration().getText().replace("hours", "Hr.").replace("mins", "Min.") + ")");
                               }

                                Log.v("row_body",rawBody);
                                // Clears every marker and line before drawing, so only the latest
                                // pickup, drop and route remain.
                                mMap.clear();
                                //setting all the map
                                Route route = direction.getRouteList().get(0);

                                userMarker = new MarkerOptions().
                                        position(origin)
                                        .draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.car_animation_icon)).title("My Location");

                                mMap.addMarker(userMarker);
                                mMap.addMarker(new MarkerOptions().position(destination));
                                // Draws a polyline through the first leg's direction points, width
                                // 5, in gray3.
                                ArrayList<LatLng> directionPoint = route.getLegList().get(0).getDirectionPoint(); PolylineOptions polylineOptions = DirectionConverter.createPolyline(getActivity(), directionPoint, 5, getResources().getColor(R.color.gray3)); mMap.addPolyline(polylineOptions);
                                setCameraWithCoordinationBounds(route);
                            }
                            else {
                                // A non-OK status and a transport failure each show a long toast,
                                // and distance_text keeps its previous value.
                                Toast.makeText(getContext(),"faliure343433",Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onDirectionFailure(Throwable t) {
                            Toast.makeText(getContext(),"faliure",Toast.LENGTH_LONG).show();
                        }
                    });
        }

    }

    private void setCameraWithCoordinationBounds(Route route) {
        LatLng southwest = route.getBound().getSouthwestCoordination().getCoordination();
        LatLng northeast = route.getBound().getNortheastCoordination().getCoordination();
        LatLngBounds bounds = new LatLngBounds(southwest, northeast);
        // Fits the camera to the route's bounding box with 100 pixels of padding.
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
    }

    /**
     * Connection failures and provider changes are received but cause no action.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
    @Override
    public void onLocationChanged(Location location) {

        // Replaces everything on the map with one draggable car marker at the new fix, then zooms
        // to 14.
        mMap.clear();
        if(marker!=null)
        {
            marker.remove();
        }
        double lat=location.getLatitude();
        double lang=location.getLongitude();
        LatLng userLocation = new LatLng(lat, lang);
        userMarker = new MarkerOptions().
                position(userLocation)
                .draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.car_animation_icon)).title("My Location");

        mMap.addMarker(userMarker).setDraggable(true);
        mMap.moveCamera(CameraUpdateFactory.newLatLng(userLocation));
        mMap.animateCamera(CameraUpdateFactory.zoomTo(14));
        Log.d ("location", "Latitude:" + location.getLatitude() + "\nLongitude:" + location.getLongitude());

    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {

        // Adds a plain draggable marker at the GPS position held in latitude and longitude, not
        // where the dragged marker ended, and zooms to 15. Nothing is cleared first.
        LatLng userLocation = new LatLng(latitude, longitude);
        mMap.addMarker(new MarkerOptions().position(userLocation).draggable(true));
        mMap.moveCamera(CameraUpdateFactory.newLatLng(userLocation));
        mMap.animateCamera(CameraUpdateFactory.zoomTo(15));

    }

    // method for the init camera of thr camera
    private void initCamera(LatLng userLocation) {

        // Clears the map and redraws one car marker at userLocation at zoom 14, the same setup as
        // onMapReady. Without location permission it returns after clearing, which leaves the map
        // empty.
        if(null!=mMap)
        {
            mMap.clear();
        }

        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }
        CameraPosition cameraPosition = new CameraPosition.Builder().target(userLocation).zoom(14).build();
        userMarker = new MarkerOptions().position(userLocation).draggable(true)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_animation_icon)).title("My Location");
        mMap.addMarker(userMarker);
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.setTrafficEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(false);

    }

    public static BaseFragment getInstance(Bundle bundle) {
        OutStationFragment fragment = new OutStationFragment();
        // Only a non-null bundle becomes the fragment's arguments.
        if (bundle != null) {
            // Set Arguments
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    /**
     * Horizontal vehicle strip. Each item shows the vehicle number, the first driver's profile
     * name and the model image. A tap writes that vehicle into the request and highlights it.
     * Every bound holder is kept in holderList so that selectCurrItem can reach a holder by index.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
        List<Vehicle> horizontalList;
        List<MyViewHolder> holderList = new ArrayList<>();
        Context context;

        /**
         * Swaps the list reference only. The caller must notify afterwards, as countRequest1 does.
         */
        public void upDateList(List<Vehicle> list)
        {
            this.horizontalList=list;
        }

        public HorizontalAdapter(List<Vehicle> horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;

        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txtview,text_count;
            ImageView imageView;
            public MyViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.imageview);
                txtview = view.findViewById(R.id.model_name);
                text_count = view.findViewById(R.id.count);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vehicle_scroll_item_bookmy, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Each bind appends, including rebinds of recycled holders, so holderList grows with
            // every bind and its indices follow bind order.
            holderList.add(holder);
            // The name comes from the first entry of the vehicle's user list. The same entry
            // supplies the driver id on tap.
            holder.text_count.setText(horizontalList.get(position).getGetUserD().get(0).getProfile().getName());
            holder.txtview.setText(horizontalList.get(position).getVehicleNumber());
            // The model image, and in modes 2 and 3 the fare values, come from the type stored
            // under the vehicle's model name.
            final TypeEntity type = DatabaseService.getTypeByName(horizontalList.get(position).getVehicleModel());
            Glide.with(context).load(PayaConstants.MODEL_URL+type.getImage_url()).dontAnimate().into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The refresh is requested before the selection is recorded, and
                    // selectCurrItem then loads the highlight straight into a holder.
                    horizontalAdapter.notifyDataSetChanged();
                    // getting the vehicle from the List
                                  vehicle=horizontalList.get(position);
                    try {
                        // Mode 1 stores only the vehicle, driver and assignee. Modes 2 and 3 also
                        // copy the per-km rate, minimum km and driver allowance from the type.
                        // Assign_to is the stored OWNER_ID in every mode.
                        if(checked==1)
                        {
                            outstationTriprequest.setVehicle_model(horizontalList.get(position).getVehicleModel());
                            outstationTriprequest.setVehicle_id(horizontalList.get(position).get_id());
                            outstationTriprequest.setDriver_id(horizontalList.get(position).getGetUserD().get(0).getId());
                            outstationTriprequest.setAssign_to(snappyDb.get("OWNER_ID"));

                        }
                        else if(checked==2)
                        {

                            outstationTriprequest.setPer_km_rate(type.getPer_km_rate());
                            outstationTriprequest.setMin_km(type.getMin_km());
                            outstationTriprequest.setDriver_allownc(type.getDriver_allownc());
                            outstationTriprequest.setVehicle_model(horizontalList.get(position).getVehicleModel());
                            outstationTriprequest.setVehicle_id(horizontalList.get(position).get_id());
                            outstationTriprequest.setDriver_id(horizontalList.get(position).getGetUserD().get(0).getId());
                            outstationTriprequest.setAssign_to(snappyDb.get("OWNER_ID"));

                        }
                        else
                        {

                            outstationTriprequest.setPer_km_rate(type.getPer_km_rate());
                            outstationTriprequest.setMin_km(type.getMin_km());
                            outstationTriprequest.setDriver_allownc(type.getDriver_allownc());
                            outstationTriprequest.setVehicle_model(horizontalList.get(position).getVehicleModel());
                            outstationTriprequest.setVehicle_id(horizontalList.get(position).get_id());
                            outstationTriprequest.setDriver_id(horizontalList.get(position).getGetUserD().get(0).getId());
                            outstationTriprequest.setAssign_to(snappyDb.get("OWNER_ID"));

                        }
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                    selectCurrItem(position);

                }
            });

            // For the selected position, the highlight image replaces the normal one on every
            // bind.
            if(var==position)
            {
                Glide.with(getContext()).load(PayaConstants.PINK_MODEL_URL+type.getPink_image()).into(holder.imageView);
            }


        }

        // This method is use for change the icon of car
        private void selectCurrItem(int position) {

            // Toggles var for the tapped position and loads the highlight image into the
            // holderList entry at index position. Both branches load the highlight; the normal
            // image comes back only when the item is bound again with var no longer matching.
            final TypeEntity type = DatabaseService.getTypeByName(horizontalList.get(position).getVehicleModel());
            int i=0;
            // The loop walks holderList and acts only at index position, which matches the adapter
            // position only while holders were bound in position order.
            for (int j=holderList.size();i<j;i++)
            {
                if(i==position)
                {
                    if(var==position)
                    {
                        var=-1;
                        Glide.with(getContext()).load(PayaConstants.PINK_MODEL_URL + type.getPink_image()).into(holderList.get(i).imageView);

                    }
                    else
                    {
                        var=position;
                        Glide.with(getContext()).load(PayaConstants.PINK_MODEL_URL+type.getPink_image()).into(holderList.get(i).imageView);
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
     * Vertical list of multi-city stop names over the fragment's multi_city list. Each row's
     * remove icon drops that stop from both multi_city and waypoints at the same index.
     */
    public class CityADDAdapter extends RecyclerView.Adapter<CityADDAdapter.MyViewHolder> {
        List<String> multi_city ;
        Context context;

        public CityADDAdapter(List<String> multi_city,Context context) {
            this.multi_city = multi_city;
            this.context=context;

        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            AppCompatTextView txtview;
            ImageView imageView;
            public MyViewHolder(View view) {
                super(view);
                imageView=view.findViewById(R.id.remove_city_icon);
                txtview = view.findViewById(R.id.add_city_text_list);

            }
        }
        @Override
        public CityADDAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mulit_city_list_item_row, parent, false);
            return new MyViewHolder(itemView);
        }
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            holder.txtview.setText(multi_city.get(position));

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the live position at click time, because the position captured at bind
                    // goes stale after earlier removals. NO_POSITION means the row has no current
                    // position, and the click is ignored.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    // Removing from waypoints and multi_city at the same index keeps the two lists
                    // aligned.
                    waypoints.remove(pos);
                    // The row briefly shows the removed name until the full refresh rebinds every
                    // row.
                    holder.txtview.setText(multi_city.remove(pos));
                    cityADDAdapter.notifyDataSetChanged();
                }

            });

        }
        @Override
        public int getItemCount() {
            return multi_city.size();
        }
    }

}
