/*
 * Fills two request objects as the user acts. getVehicleCount is the query for the category
 * counts, and localRentalRequest is the booking that goes to the vehicle list, the QR screen or
 * the booking call. Pickup, trip time, package and category handlers write into both, and any
 * change that affects counts sends getVehicleCount again. t_local also polls every 5 s. A non-null
 * vehicle means a point-to-point fare is on screen: it pauses polling and enables the promo and
 * book actions. Picking a category or returning from other screens clears it. Results come back
 * through VehicleCountCallback, PromoCodeCallback, the booking callbacks and
 * TripConfirmationTimerTask, each given this fragment.
 */
package com.dormelor.paya.fragments.dashboard.localrental;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.GoogleDirection;
import com.akexorcist.googledirection.model.Direction;
import com.bumptech.glide.Glide;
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
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.activities.BookingRequestActivity;
import com.dormelor.paya.activities.HomeActivity;
import com.dormelor.paya.activities.TripByQrActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.dashboard.OneWayOfferTrip;
import com.dormelor.paya.fragments.dashboard.OutstationFragment.OutstationFragmentAll;
import com.dormelor.paya.fragments.placeapisearch.PlacesAutoCompleteFragmentOneWay;
import com.dormelor.paya.fragments.trip.PaymentCheckoutActivity;
import com.dormelor.paya.fragments.trip.tripstype.VehicleListForOffer;
import com.dormelor.paya.fragments.trip.tripstype.VehicleListForOfferTourOp;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.DirectionModel;
import com.dormelor.paya.models.DiscountCode;
import com.dormelor.paya.models.GetVehicleCount;
import com.dormelor.paya.models.GetVehicleCoutAccordRadius;
import com.dormelor.paya.models.Promocode;
import com.dormelor.paya.models.Vehiclecountnew;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.models.request.TripRequest;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.map.MapUtil;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Local rental booking screen for customers. It shows a map with nearby vehicles, the pickup, the
 * rental packages, a per-category count strip and the trip-time picker. Continue takes the chosen
 * package and category to the vehicle list. A customer may also set a drop point: the trip is then
 * a point-to-point ride, booked here with the fare of the nearest vehicle, an optional promo code
 * and cash or wallet payment.
 */
public class LocalRentalOfferTripForCustomer extends BaseFragment implements OnMapReadyCallback {

    public static final String TAG = LocalRentalOfferTripForCustomer.class.getName();
    /**
     * Set by the booking-request and vehicle-list screens on the way back here: the counts are then
     * fetched again at once.
     */
    public static boolean booking_request = false;
    /**
     * Handled the same way as booking_request: takeReturnFlags reads and clears both together.
     */
    public static boolean booking_request_local_pckg = false;
    /**
     * "p2p" while the last booking sent from this screen was a point-to-point ride; the
     * booking-request screen clears it.
     */
    public static String isp2p = "";

    /**
     * Stays null until onCreateView runs.
     */
    View fragmentview = null;
    DB snappyDb = PayaApplication.getSnappyDb();
    MapView mMapView;
    GoogleMap mMap;
    Circle circle;
    /**
     * Holds the most recently inflated marker view, which animateMarker passes on to MapUtil.
     */
    View mCustomMarkerView;
    /**
     * Map markers keyed by vehicle _id, kept in step with each vehicle response.
     */
    HashMap<String, Marker> markers = new HashMap<>();
    /**
     * Backing list of HorizontalAdapter; the strip shows one cell per entry, in list order.
     */
    List<Vehiclecountnew> ff = new ArrayList<>();
    HorizontalAdapter horizontalAdapter;
    List<Vehicle> vehicleList = new ArrayList<>();
    /**
     * Count query; setPickup, setTripTime and the category strip keep it in step with
     * localRentalRequest.
     */
    GetVehicleCount getVehicleCount = new GetVehicleCount();
    /**
     * The booking built up across this screen; it starts as a LOCAL_RENTAL cash trip.
     */
    TripRequest localRentalRequest = new TripRequest();
    /**
     * Reused for every point-to-point lookup; findPointToPointVehicle overwrites its fields each
     * time.
     */
    GetVehicleCoutAccordRadius getVehicleCoutAccordRadius = new GetVehicleCoutAccordRadius();
    /**
     * Departure date "d-MMM-yyyy" and time "hh:mm a", in English, as the other booking screens send
     * them.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
    /**
     * Gates both timers: set in onCreate and onResume, cleared in onPause.
     */
    boolean isForeground = false;
    /**
     * Scheduled once in onCreate and cancelled in onDestroy. A cancelled Timer cannot be scheduled
     * again.
     */
    Timer t_local = new Timer();
    /**
     * Replaced by a fresh Timer for each wallet top-up, because a cancelled Timer cannot be
     * reused.
     */
    Timer timer_for_pay = new Timer();
    /**
     * latLng_for_drop stays null until a drop place is geocoded; the Directions request needs both
     * points.
     */
    LatLng latLng_for_pickup, latLng_for_drop;

    /* Point-to-point ride */
    Vehicle vehicle;
    /**
     * Hold the distance and duration texts of the Directions leg; the fare and the booking parse
     * them through BookingRequestActivity helpers.
     */
    String distance_from_drop = "", duration_from_drop = "";
    /**
     * Whole-unit promo discount, subtracted from the fare before fees and GST; it is 0 unless a
     * code has been applied.
     */
    int discount_amt = 0;
    String discount_coupon = "";
    /**
     * Money added through checkout for this ride; handed to the booking-request screen as
     * amount_paid.
     */
    double add_money = 0.0;
    /**
     * CGST + SGST percent.
     */
    double GST = 0.0;
    TextView v_fare, promoCode;
    List<Promocode> promocodes = new ArrayList<>();
    RecyclerView.Adapter promocodeAdapter;
    LinearLayoutManager mLayoutManager;
    /**
     * false means cash; the paymentOption button toggles it.
     */
    boolean payFromWallet = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super so the timer's first check, 5 s later, already sees the screen as
        // foreground.
        isForeground = true;
        super.onCreate(savedInstanceState);
        try {
            // Both values must be readable; if either fails, GST stays 0.0. For example, CGST 9
            // and SGST 9 give 18.
            GST = Double.valueOf(snappyDb.get("CGST")) + Double.valueOf(snappyDb.get("SGST"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Counts and markers refresh every 5 s while this is the visible screen in the foreground
        // and no point-to-point ride is being priced.
        t_local.schedule(new TimerTask() {
            @Override
            public void run() {
                // run() executes on the Timer's own thread, so the activity may already be gone
                // and the request is posted to the UI thread.
                Activity activity = getActivity();
                // Polling stops while another screen added over this one is visible, such as the
                // place search or the vehicle list.
                if (activity != null && FragmentFactory.getVisibleFragment((BaseActivity) activity) == LocalRentalOfferTripForCustomer.this
                        && isForeground && vehicle == null) {
                    activity.runOnUiThread(() -> getVehicleCount());
                }
            }
        }, 5000, 5000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentview = inflater.inflate(R.layout.fragment_local_rental_offer_trip, container, false);
        mMapView = fragmentview.findViewById(R.id.map);
        // A MapView needs its host's lifecycle calls forwarded; the saved state is given to it
        // here.
        mMapView.onCreate(savedInstanceState);
        v_fare = fragmentview.findViewById(R.id.v_fare);
        promoCode = fragmentview.findViewById(R.id.promoCode);
        try {
            // The pickup comes from the stored current location. Any missing key throws, and the
            // remaining lines are skipped, leaving the pickup and its label unset.
            getVehicleCount.setPickup_location(snappyDb.get("CURR_ADDRESS"));
            getVehicleCount.setOwner_id(snappyDb.get("OWNER_ID"));
            getVehicleCount.setLatt(snappyDb.get("CURR_LAT"));
            getVehicleCount.setLongt(snappyDb.get("CURR_LONG"));
            localRentalRequest.setPickup_location(snappyDb.get("CURR_ADDRESS"));
            localRentalRequest.setPlatitude(snappyDb.get("CURR_LAT"));
            localRentalRequest.setPlongitude(snappyDb.get("CURR_LONG"));
            latLng_for_pickup = new LatLng(Double.parseDouble(snappyDb.get("CURR_LAT")), Double.parseDouble(snappyDb.get("CURR_LONG")));
            // Geocodes the point to fill the pickup city in both requests.
            setPickupCity(latLng_for_pickup);
            ((TextView) fragmentview.findViewById(R.id.textView_pick_up_location)).setText(snappyDb.get("CURR_ADDRESS"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        localRentalRequest.setTrip_type(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString());
        localRentalRequest.setPayment_source("Cash");

        horizontalAdapter = new HorizontalAdapter();
        RecyclerView recyclerView = fragmentview.findViewById(R.id.horizontal_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(horizontalAdapter);
        // showPackages clicks the first package, so the request holds a package from the start.
        showPackages();

        fragmentview.findViewById(R.id.rl_pickup).setOnClickListener(v -> selectLocation("pick"));
        // allowsPointToPoint is an overridable hook; returning false hides the drop field.
        fragmentview.findViewById(R.id.drop_location).setVisibility(allowsPointToPoint() ? View.VISIBLE : View.GONE);
        fragmentview.findViewById(R.id.drop_location).setOnClickListener(v -> selectLocation("drop"));
        fragmentview.findViewById(R.id.ll_trip_start_time).setOnClickListener(v -> pickTripTime());
        fragmentview.findViewById(R.id.bt_continue).setOnClickListener(v -> viewAvailVehicleListing());
        fragmentview.findViewById(R.id.one_way).setOnClickListener(v -> openOneWay());
        fragmentview.findViewById(R.id.outstation).setOnClickListener(v -> openOutstation());
        fragmentview.findViewById(R.id.promoLayout).setOnClickListener(v -> getPromoCodes());
        fragmentview.findViewById(R.id.paymentOption).setOnClickListener(v -> {
            payFromWallet = !payFromWallet;
            ((TextView) v).setText(payFromWallet ? R.string.wallet : R.string.cash);
        });
        fragmentview.findViewById(R.id.requestride).setOnClickListener(v -> bookPointToPoint());
        fragmentview.findViewById(R.id.scan_qr).setOnClickListener(v -> bookByQr());
        fragmentview.findViewById(R.id.back_button).setOnClickListener(view -> {
            try {
                String userType = snappyDb.get("USERTYPE");
                // Customer and HOTEL_CORP users open the navigation drawer, while other users go
                // back. A failed USERTYPE read does neither.
                if (userType.equals(PayaConstants.USER_TYPE.CUSTOMER.toString()) || userType.equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString())) {
                    HomeActivity.drawer.openDrawer(Gravity.START);
                } else {
                    getActivity().onBackPressed();
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        });
        // An empty d_time means no trip time has been chosen yet.
        getVehicleCount.setD_time("");
        // The loading row stays until VehicleCountCallback has the first counts.
        fragmentview.findViewById(R.id.ll_progress).setVisibility(View.VISIBLE);
        getVehicleCount();
        mMapView.onResume();
        // onMapReady arrives later; until then addMarker returns without adding anything.
        mMapView.getMapAsync(this);
        return fragmentview;
    }

    /**
     * Whether a drop point (point-to-point ride) may be chosen: customers only.
     */
    protected boolean allowsPointToPoint() {
        // Returns true here; a subclass can override it to turn off the drop point.
        return true;
    }

    /**
     * Takes and clears the return flags other screens set on this screen's class.
     */
    protected boolean takeReturnFlags() {
        // Both flags are cleared after reading, so one return from another screen causes only one
        // refresh.
        boolean back = booking_request || booking_request_local_pckg;
        booking_request = false;
        booking_request_local_pckg = false;
        return back;
    }

    protected void openOneWay() {
        // replaceFragment puts the switch on the back stack, so Back returns here.
        FragmentFactory.replaceFragment((BaseActivity) getActivity(), new OneWayOfferTrip());
    }

    protected void openOutstation() {
        FragmentFactory.replaceFragment((BaseActivity) getActivity(), new OutstationFragmentAll());
    }

    /**
     * Customers choose among the vehicles in VehicleListForOffer; every other user type gets
     * VehicleListForOfferTourOp.
     */
    protected void showVehicleList(Bundle bundle) {
        // A null user type fails this comparison and takes the tour-operator branch.
        if (PayaConstants.USER_TYPE.CUSTOMER.toString().equals(localRentalRequest.getUserType())) {
            VehicleListForOffer vehicleListForOffer = new VehicleListForOffer();
            vehicleListForOffer.setArguments(bundle);
            FragmentFactory.addFragment((BaseActivity) getActivity(), vehicleListForOffer);
        } else {
            VehicleListForOfferTourOp vehicleListForOffer = new VehicleListForOfferTourOp();
            vehicleListForOffer.setArguments(bundle);
            FragmentFactory.addFragment((BaseActivity) getActivity(), vehicleListForOffer);
        }
    }

    /**
     * Requests the per-category counts; VehicleCountCallback rebuilds the strip and the markers.
     */
    public void getVehicleCount() {
        // A pickup city of "New Delhi" is sent as "Delhi"; other names go unchanged.
        if ("New Delhi".equals(getVehicleCount.getPickup_city())) {
            getVehicleCount.setPickup_city("Delhi");
        }
        // Each call passes a fresh VehicleCountCallback bound to this fragment.
        TripServiceHandler.getInstance().getLocalRentalvehicle(getVehicleCount, new VehicleCountCallback(this));
    }

    /**
     * The packages are the LOCAL_RENTAL_PACKAGE types, named like "4Hrs 40Kms": the first number
     * is the package hours, the second its kilometres. As on the own-vehicle booking screen, the
     * first package starts selected.
     */
    void showPackages() {
        LinearLayout llPackages = fragmentview.findViewById(R.id.ll_packages);
        llPackages.removeAllViews();
        for (TypeEntity typeEntity : DatabaseService.getTypesBySource("LOCAL_RENTAL_PACKAGE")) {
            TextView tv = new TextView(getContext());
            tv.setText(typeEntity.getName());
            tv.setPadding(24, 16, 24, 16);
            tv.setOnClickListener(v -> {
                // Every package cell is reset to white before the tapped one is highlighted, so
                // only one is highlighted at a time.
                for (int i = 0; i < llPackages.getChildCount(); i++) {
                    llPackages.getChildAt(i).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                }
                v.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.light_pink));
                selectPackage(typeEntity.getName());
            });
            llPackages.addView(tv);
        }
        if (llPackages.getChildCount() > 0) {
            // performClick runs the same listener, so the first package is highlighted and stored
            // just as with a tap.
            llPackages.getChildAt(0).performClick();
        }
    }

    void selectPackage(String name) {
        localRentalRequest.setPackage_name(name);
        // Example "4Hrs 40Kms": the first find gives 4, stored as pckg_hr, and the second gives
        // "40", stored as per_hour. A name with one number leaves per_hour "0"; a name with none
        // gives 0 and "0".
        Matcher m = Pattern.compile("(\\d+)").matcher(name);
        localRentalRequest.setPckg_hr(m.find() ? Integer.valueOf(m.group(1)) : 0);
        localRentalRequest.setPer_hour(m.find() ? m.group(1) : "0");
    }

    void selectLocation(String pickOrDrop) {
        CommonFunction.hideKeyboard(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString(PlacesAutoCompleteFragmentOneWay.TAG, getClass().getSimpleName());
        bundle.putString("pickordrop", pickOrDrop);
        if (PayaApplication.getApp().getCurrentUser() != null) {
            bundle.putSerializable("listfav", PayaApplication.getApp().getCurrentUser());
        }
        // The pickup coordinates are added only when a pickup is known.
        if (latLng_for_pickup != null) {
            bundle.putDouble("latLng_for_pickuplat", latLng_for_pickup.latitude);
            bundle.putDouble("latLng_for_pickuplng", latLng_for_pickup.longitude);
        }
        // Added over this screen rather than replacing it, so this fragment and its fields stay
        // alive while the search is shown.
        FragmentFactory.addFragment((BaseActivity) getActivity(), PlacesAutoCompleteFragmentOneWay.getInstance(bundle));
    }

    /**
     * The search screen hands back the place text under "edttext" and, for "pick" or "drop" under
     * "pick_drop", the point is found by geocoding that text.
     */
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {
        if (bundle == null || bundle.getString("edttext") == null) {
            return;
        }
        String place = bundle.getString("edttext");
        LatLng latLng = null;
        try {
            // Geocoder runs synchronously on the calling thread; up to two matches are asked for
            // and only the first is used.
            List<Address> addresses = new Geocoder(getContext(), Locale.ENGLISH).getFromLocationName(place, 2);
            if (addresses != null && addresses.size() > 0) {
                latLng = new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // When the place cannot be geocoded, neither pickup nor drop changes.
        if (latLng == null) {
            showMessageBar(getString(R.string.please_select_another_city), SnackBarUtility.MessageType.INFO);
            return;
        }
        // Any value other than "drop", including a missing one, sets the pickup.
        if ("drop".equals(bundle.getString("pick_drop"))) {
            setDrop(place, latLng);
        } else {
            setPickup(place, latLng);
        }
    }

    void setPickup(String place, LatLng latLng) {
        latLng_for_pickup = latLng;
        ((TextView) fragmentview.findViewById(R.id.textView_pick_up_location)).setText(place);
        localRentalRequest.setPickup_location(place);
        localRentalRequest.setPlatitude(String.valueOf(latLng.latitude));
        localRentalRequest.setPlongitude(String.valueOf(latLng.longitude));
        getVehicleCount.setPickup_location(place);
        getVehicleCount.setLatt(String.valueOf(latLng.latitude));
        getVehicleCount.setLongt(String.valueOf(latLng.longitude));
        // The city is looked up again before the refresh, so the count request carries the new
        // city.
        setPickupCity(latLng);
        // Only a pickup change refreshes counts; setDrop does not, and the drop is priced only
        // when Continue is pressed.
        getVehicleCount();
    }

    void setDrop(String place, LatLng latLng) {
        latLng_for_drop = latLng;
        ((TextView) fragmentview.findViewById(R.id.textView_drop_location)).setText(place);
        localRentalRequest.setDrop_location(place);
        localRentalRequest.setDlatitude(String.valueOf(latLng.latitude));
        localRentalRequest.setDlongitude(String.valueOf(latLng.longitude));
    }

    void setPickupCity(LatLng latLng) {
        try {
            List<Address> addresses = new Geocoder(getContext(), Locale.ENGLISH).getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                // Uses the locality, or the feature name when there is no locality. When the
                // geocoder finds nothing, the previous city stays.
                String city = addresses.get(0).getLocality() != null ? addresses.get(0).getLocality() : addresses.get(0).getFeatureName();
                getVehicleCount.setPickup_city(city);
                localRentalRequest.setFrom_city(city);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void pickTripTime() {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(getActivity(), (datePicker, year, month, day) ->
                new TimePickerDialog(getActivity(), (timePicker, hour, minute) -> {
                    Calendar chosen = Calendar.getInstance();
                    // The seconds and milliseconds of the current moment are kept, so with the 60
                    // 000 ms grace the current minute is accepted. For example, at 10:30:45
                    // choosing 10:30 passes, while 10:29 falls just outside the grace and is
                    // refused.
                    chosen.set(year, month, day, hour, minute);
                    setTripTime(chosen);
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false).show(),
                now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * A time in the past is refused.
     */
    void setTripTime(Calendar chosen) {
        if (chosen.getTimeInMillis() < System.currentTimeMillis() - 60000) {
            showMessageBar(getString(R.string.please_select_trip_time), SnackBarUtility.MessageType.INFO);
            return;
        }
        // The same date and time strings go into both requests.
        localRentalRequest.setDeparture(simpleDateFormat.format(chosen.getTime()));
        localRentalRequest.setPickup_time(simpleDateFormat1.format(chosen.getTime()));
        getVehicleCount.setDeparture(localRentalRequest.getDeparture());
        getVehicleCount.setD_time(localRentalRequest.getPickup_time());
        ((TextView) fragmentview.findViewById(R.id.tv_trip_start_time)).setText(localRentalRequest.getDeparture() + " " + localRentalRequest.getPickup_time());
        getVehicleCount();
    }

    /**
     * With a drop point set the fare of the nearest vehicle is shown for booking here; otherwise the
     * pickup, trip time and category are needed, in that order, before the vehicle list
     * opens.
     */
    public void viewAvailVehicleListing() {
        try {
            // The user type and trip type are set afresh on each press.
            localRentalRequest.setUserType(snappyDb.get("USERTYPE"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        localRentalRequest.setTrip_type(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString());
        if (localRentalRequest.getPickup_location() == null) {
            showMessageBar(getString(R.string.please_select_pickup_loc), SnackBarUtility.MessageType.INFO);
        } else if (allowsPointToPoint() && localRentalRequest.getDrop_location() != null) {
            if (localRentalRequest.getVehicle_model() == null) {
                showMessageBar(getString(R.string.please_select_vehicle_model), SnackBarUtility.MessageType.INFO);
            } else {
                findPointToPointVehicle();
            }
        } else if (localRentalRequest.getDeparture().equals("")) {
            showMessageBar(getString(R.string.please_select_trip_time), SnackBarUtility.MessageType.INFO);
        } else if (localRentalRequest.getVehicle_model() == null) {
            showMessageBar(getString(R.string.please_select_vehicle_model), SnackBarUtility.MessageType.INFO);
        } else {
            Bundle bundle = new Bundle();
            // The vehicle list receives the booking, the marker "ALL_TYPE_TRIP" and the count
            // query.
            bundle.putSerializable("ALL_TYPE_TRIP", localRentalRequest);
            bundle.putString("from", "ALL_TYPE_TRIP");
            bundle.putSerializable("getVehicle_oneway", getVehicleCount);
            showVehicleList(bundle);
        }
    }

    /**
     * Asks for the cabs of the chosen category around the pickup; the nearest one is priced with
     * the driving distance and time from pickup to drop.
     */
    void findPointToPointVehicle() {
        // The radius search uses the request's pickup and chosen category.
        getVehicleCoutAccordRadius.setLatt(localRentalRequest.getPlatitude());
        getVehicleCoutAccordRadius.setLongt(localRentalRequest.getPlongitude());
        getVehicleCoutAccordRadius.setPickup_location(localRentalRequest.getPickup_location());
        getVehicleCoutAccordRadius.setModel(localRentalRequest.getVehicle_model());
        try {
            getVehicleCoutAccordRadius.setOwner_id(snappyDb.get("OWNER_ID"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        UserServiceHandler.getInstance().Requstfindinradiuspoint(getVehicleCoutAccordRadius, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject result) {
                List<Vehicle> vehicles = CommonFunction.getListFromJSONArray(result.get("data").getAsJsonArray(), Vehicle.class);
                // An empty result leaves vehicle null, so polling continues and the pay actions
                // stay inert.
                if (vehicles.size() == 0) {
                    showMessageBar(getString(R.string.vehicle_model_not_online), SnackBarUtility.MessageType.INFO);
                    return;
                }
                // The first vehicle in the response is used. Setting vehicle pauses the count
                // timer before the Directions reply arrives.
                vehicle = vehicles.get(0);
                GoogleDirection.withServerKey(getString(R.string.google_directions_key))
                        .from(latLng_for_pickup)
                        .to(latLng_for_drop)
                        .transportMode("driving")
                        .execute(new DirectionCallback() {
                            @Override
                            public void onDirectionSuccess(Direction direction, String rawBody) {
                                try {
                                    DirectionModel directionModel = new Gson().fromJson(rawBody, DirectionModel.class);
                                    // The first leg of the first route supplies the distance and
                                    // duration texts.
                                    distance_from_drop = directionModel.getRoutes().get(0).getLegs().get(0).getDistance().getText();
                                    duration_from_drop = directionModel.getRoutes().get(0).getLegs().get(0).getDuration().getText();
                                    showPointToPointFare();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Clearing vehicle on any failure lets polling resume and
                                    // makes the promo and book buttons return early.
                                    vehicle = null;
                                    showMessageBar(getString(R.string.please_select_another_city), SnackBarUtility.MessageType.ERROR);
                                }
                            }

                            @Override
                            public void onDirectionFailure(Throwable t) {
                                vehicle = null;
                                showMessageBar(t.getMessage(), SnackBarUtility.MessageType.ERROR);
                            }
                        });
            }

            @Override
            public void onFailure(String message) {
                showMessageBar(message, SnackBarUtility.MessageType.ERROR);
            }
        });
    }

    /**
     * Fare = base + rate_per_km × km + ride_time_charge × minutes − whole promo discount, plus the
     * stored CONV_FEE percent and GST percent of that, to two decimals; the label shows it rounded.
     */
    double pointToPointFare() {
        // Example: base 50, 10 per km over 5 km, and 1 per minute over 20 minutes give 50 + 50 +
        // 20 = 120. A discount of 20 leaves 100. CONV_FEE 5 and GST 18 add 5 and 18, for 123.00,
        // and the label shows 123.
        double fare = vehicle.getPointToPointFareModel().getFare()
                + vehicle.getPointToPointFareModel().getRate_per_km() * Double.valueOf(BookingRequestActivity.distanceKm(distance_from_drop))
                + vehicle.getPointToPointFareModel().getRide_time_charge() * BookingRequestActivity.durationInMinutes(duration_from_drop);
        fare = fare - discount_amt;
        double convFee = 0;
        try {
            // If CONV_FEE cannot be read from the store, the fee is 0.
            convFee = Double.valueOf(snappyDb.get("CONV_FEE"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // English symbols keep "." as the decimal mark, so parseDouble can read the formatted text
        // whatever the device locale.
        return Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(fare + convFee * fare / 100 + GST * fare / 100));
    }

    void showPointToPointFare() {
        // The vehicle carries the leg's distance and duration with it.
        vehicle.setDistance(distance_from_drop);
        vehicle.setDuration(duration_from_drop);
        v_fare.setText("" + Math.round(pointToPointFare()));
        fragmentview.findViewById(R.id.pay_layout).setVisibility(View.VISIBLE);
    }

    void getPromoCodes() {
        // Promo codes are fetched only once a fare is priced.
        if (vehicle == null) {
            return;
        }
        DiscountCode discountCode = new DiscountCode();
        discountCode.trip_type = PayaConstants.DISCOUNT_TYPE.LOCAL_POINT_TO_POINT.toString();
        // The amount sent is the rounded fare with any current discount already subtracted.
        discountCode.tripamount = String.valueOf(Math.round(pointToPointFare()));
        TripServiceHandler.getInstance().Getdiscountcouponcode(discountCode, new PromoCodeCallback(this));
    }

    /**
     * Cash rides are requested at once. Wallet rides are paid from the wallet when it holds the
     * fare; otherwise the shortfall is added through checkout first and the request is sent by
     * TripConfirmationTimerTask once checkout reports success.
     */
    void bookPointToPoint() {
        if (vehicle == null) {
            return;
        }
        // The fare is computed once, so the request, the wallet check and the checkout all use the
        // same figure.
        double total_bill_est = pointToPointFare();
        fillPointToPointRequest(total_bill_est);
        // Set before either payment path, so the booking-request screen sees a point-to-point
        // ride.
        isp2p = "p2p";
        if (!payFromWallet) {
            localRentalRequest.setPayment_source("Cash");
            TripServiceHandler.getInstance().TripsRequest(localRentalRequest, new VehicleBookingCallback(this));
            return;
        }
        localRentalRequest.setPayment_source("Wallet");
        double balance = 0;
        try {
            // If WALLET_BAL cannot be read, the balance counts as 0 and the whole fare goes to
            // checkout.
            balance = Double.valueOf(snappyDb.get("WALLET_BAL"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: with a fare of 123.40 and a balance of 150, 123 is sent as paid; with a balance
        // of 100, 23.40 goes to checkout.
        if (balance >= total_bill_est) {
            add_money = 0.0;
            localRentalRequest.setAmount_paid((double) Math.round(total_bill_est));
            TripServiceHandler.getInstance().TripsRequest(localRentalRequest, new VehicleBookingWithAmountCallback(this));
        } else {
            add_money = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(total_bill_est - balance));
            Bundle bundle = new Bundle();
            bundle.putDouble("finalPay", add_money);
            Intent intent = new Intent(getActivity(), PaymentCheckoutActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            // Any earlier payment poll is stopped, and a fresh timer checks every second starting
            // now.
            timer_for_pay.cancel();
            timer_for_pay = new Timer();
            timer_for_pay.schedule(new TripConfirmationTimerTask(this, total_bill_est), 0, 1000);
        }
    }

    /**
     * Books the cab whose QR code is scanned, with this screen's request, taxes and user type; a
     * drop point set here makes it a point-to-point ride.
     */
    void bookByQr() {
        try {
            startActivity(new Intent(getActivity(), TripByQrActivity.class).putExtra("localRentalRequest", localRentalRequest)
                    .putExtra("GST", GST).putExtra("CONV_FEE", snappyDb.get("CONV_FEE")).putExtra("USERTYPE", snappyDb.get("USERTYPE"))
                    .putExtra("isp2p", allowsPointToPoint() && localRentalRequest.getDrop_location() != null));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    void fillPointToPointRequest(double total_bill_est) {
        Calendar now = Calendar.getInstance();
        localRentalRequest.setSource("point_to_point");
        // Both the owner and vehicle fields take the vehicle's _id.
        localRentalRequest.setVech_owner_id(vehicle.get_id());
        localRentalRequest.setVehicle_id(vehicle.get_id());
        localRentalRequest.setVehicle_model(vehicle.getVehicleModel());
        // The first entry of the vehicle's user list gives the driver, when there is one.
        if (vehicle.getGetUserD() != null && vehicle.getGetUserD().size() > 0) {
            localRentalRequest.setDriver_id(vehicle.getGetUserD().get(0).getId());
        }
        localRentalRequest.setDistance_km(BookingRequestActivity.distanceKm(distance_from_drop));
        localRentalRequest.setDiscout_coupon(discount_coupon);
        localRentalRequest.setDiscout_amt((double) discount_amt);
        // package_rate carries the rounded total fare.
        localRentalRequest.setPackage_rate(String.valueOf(Math.round(total_bill_est)));
        // A point-to-point ride departs now, replacing any trip time picked earlier.
        localRentalRequest.setDeparture(simpleDateFormat.format(now.getTime()));
        localRentalRequest.setPickup_time(simpleDateFormat1.format(now.getTime()));
        localRentalRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
        localRentalRequest.setTripotp(PayaApplication.getRandomOtp());
    }

    public int getStatusBarHeight() {
        // Looks up the system status bar height; returns 0 when the resource is missing.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public void addMarker(double lat, double lng, int markerType, float bearing, Vehicle vehicle) {
        // Before onMapReady has run, markers are not added.
        if (mMap == null) {
            return;
        }
        try {
            // A fresh marker layout is inflated for each vehicle and kept in mCustomMarkerView.
            mCustomMarkerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.markerlayout, null);
            // The snippet and the markers key are both the vehicle _id, which links a marker to
            // its vehicle.
            Marker marker = mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(lat, lng))
                    .snippet(vehicle.get_id())
                    .icon(BitmapDescriptorFactory.fromBitmap(MapUtil.getMarkerBitmapFromView(mCustomMarkerView, R.drawable.car_animation_icon))));
            marker.setRotation(bearing);
            markers.put(vehicle.get_id(), marker);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void animateMarker(GoogleMap map, Marker marker, Location location, Vehicle vehicle) {
        MapUtil.animateMarker(map, marker, location, vehicle, mCustomMarkerView);
    }

    public void setProperZoomLevel(LatLng center, int radiusKm, int markerCount) {
        if (mMap != null) {
            MapUtil.setProperZoomLevel(center, radiusKm, markerCount, circle, mMap);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // When a pickup is known, the camera starts centred on it at zoom 14.
        if (latLng_for_pickup != null) {
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().target(latLng_for_pickup).zoom(14).build()));
        }
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(false);
    }

    @Override
    public void onResume() {
        isForeground = true;
        super.onResume();
        // Returning from the booking or vehicle screens clears any priced ride and refreshes the
        // counts.
        if (takeReturnFlags() && fragmentview != null) {
            vehicle = null;
            fragmentview.findViewById(R.id.pay_layout).setVisibility(View.GONE);
            getVehicleCount();
        }
    }

    @Override
    public void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both timers stop with the fragment, so no further polls or payment checks run.
        t_local.cancel();
        timer_for_pay.cancel();
    }

    /**
     * Arguments are attached only when a bundle is given.
     */
    public static BaseFragment getInstance(Bundle bundle) {
        LocalRentalOfferTripForCustomer fragment = new LocalRentalOfferTripForCustomer();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * The category strip: name, count and image per category. Tapping a category with cabs picks
     * it as the vehicle model.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
        /**
         * -1 means no category is highlighted.
         */
        int selectedPosition = -1;

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_scroll_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            Vehiclecountnew item = ff.get(position);
            holder.txtview.setText(item.getName());
            // A count of "0" shows the no_cab text; otherwise the count is followed by the cab
            // label.
            holder.text_count.setText(item.getCount().equals("0") ? getString(R.string.no_cab) : item.getCount() + " " + getString(R.string.cab));
            holder.itemView.setSelected(position == selectedPosition);
            // The highlighted cell loads its pink image; the others load the normal one.
            Glide.with(getContext()).load(PayaConstants.MODEL_URL + (position == selectedPosition ? item.getPink_image() : item.getImageUrl())).into(holder.imageView);
            holder.imageView.setOnClickListener(v -> {
                // Categories with no cabs cannot be chosen.
                if (item.getCount().equals("0")) {
                    showMessageBar(getString(R.string.vehicle_model_not_online), SnackBarUtility.MessageType.INFO);
                    return;
                }
                // The holder's current position is used, since the one bound earlier can be stale
                // after rebinding.
                selectedPosition = holder.getAdapterPosition();
                localRentalRequest.setVehicle_model(item.getName());
                getVehicleCount.setModel_name(item.getName());
                // Changing category drops any priced ride and hides its pay layout, which also
                // lets polling resume.
                vehicle = null;
                fragmentview.findViewById(R.id.pay_layout).setVisibility(View.GONE);
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return ff.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView txtview, text_count;

            public MyViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.imageview);
                txtview = view.findViewById(R.id.model_name);
                text_count = view.findViewById(R.id.count);
            }
        }
    }

    /**
     * Rows of the promo-code sheet: the coupon code.
     */
    public class PromocodeAdapter extends RecyclerView.Adapter<PromocodeAdapter.ItemViewHolder> {
        List<Promocode> promocodeList;

        public PromocodeAdapter(Context context, List<Promocode> promocodeList) {
            this.promocodeList = promocodeList;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.promo_code_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            holder.select_promo_code.setText(promocodeList.get(position).getCouponCode());
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows.
            return promocodeList != null ? promocodeList.size() : 0;
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView select_promo_code;

            public ItemViewHolder(View view) {
                super(view);
                select_promo_code = view.findViewById(R.id.select_promo_code);
            }
        }
    }
}
