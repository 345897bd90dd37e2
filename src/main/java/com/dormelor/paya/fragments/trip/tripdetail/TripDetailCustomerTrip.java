/*
 * Shows one trip to the customer who booked it, with fares, times, people, the vehicle, a route
 * map and the actions allowed in the trip's current status. The trip object comes in through the
 * fragment arguments in onCreate. onCreateView then picks one of two layouts by the trip source
 * and fills the static parts at once. It starts server lookups for the driver, the vehicle and the
 * assignee, and their callbacks fill more views when the responses arrive. The status string
 * decides the fare rows, the time labels and which action buttons are enabled. The cancel,
 * invoice, tracking, rating, support and share listeners read the shared fields (tripDetail,
 * vehicleList, driver, mMap) at click or callback time.
 */
package com.dormelor.paya.fragments.trip.tripdetail;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.GoogleDirection;
import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Route;
import com.akexorcist.googledirection.util.DirectionConverter;
import com.bumptech.glide.Glide;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.activities.LiveTrackerActivity;
import com.dormelor.paya.activities.LiveTrackingScreen;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.trip.GiveRatingTripProviderFragment;
import com.dormelor.paya.fragments.trip.history.YourTripsFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.CancelTripModel;
import com.dormelor.paya.models.DirectionModel;
import com.dormelor.paya.models.Provider;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.OperationServiceHandler;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.StarsRatingBarTripDetail;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utilities.ui.dialogplus.OnItemClickListener;
import com.dormelor.paya.utilities.ui.dialogplus.ViewHolder;
import com.dormelor.paya.utilities.ui.promtdialog.PromptDialog;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.CustomIntent;
import com.dormelor.paya.utils.DateTimeDiff;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This fragment is used by customers
 * and used to show all details related to
 * particular trip
 */

public class TripDetailCustomerTrip extends BaseFragment implements OnMapReadyCallback {
    /**
     * Root of whichever layout onCreateView inflated. The point to point branch finds every view
     * through it instead of through bound fields, and so do the server callbacks that serve that
     * branch.
     */
    private View fragmentview;
    /**
     * These view fields, and the ones below them, are bound only in the non point to point branch.
     * They stay null when the point to point layout is shown, which is why that branch and its
     * callbacks use fragmentview lookups instead.
     */
    TextView model_name, cust_name, commission, day_date, driver_name, customer_hint;
    TextView fee_taxes, total_net, trip_fare;
    CircleImageView img_customer, img_driver;
    ImageButton back_button;
    ImageView swipe_call, call, share_details;
    /**
     * Filled by getDriver or getDriver_b2b when the profile lookup succeeds. The call button
     * listeners read it when the user taps, not when the listener is set, so they dial whatever
     * driver is stored at that moment.
     */
    User driver;
    public File f_fill;
    public static final String TAG = "TripDetailCustomerTrip";
    ImageView vehicle_model, img1, img2, img3, img4;
    /**
     * The whole trip read from the arguments under the key "paya_id". Almost every method reads
     * it, and no shown code replaces it after onCreate.
     */
    getTripDetail tripDetail;
    RelativeLayout cancel_trip_btn, give_rating_btn, duty_slip_btn, track_trip_btn;
    LinearLayoutManager linearLayoutManager;
    CancelTripAdapter cancelTripAdapter;
    RecyclerView list;
    /**
     * Pickup coordinates written by getLocationFromAddressFrom and read as the route origin by
     * getLocationFromAddressDrop. They keep their default 0.0 values until a successful parse.
     */
    double lat, lng;
    private FusedLocationProviderClient mFusedLocationClient;
    LinearLayout fare_detail;
    TextView paya_id, type, from, to, from_time, to_time, return_datee;
    RelativeLayout to_layout;
    /**
     * Set by listListener or vehicle_detailb2b from the vehicle lookup response. The share buttons
     * read its first vehicle and that vehicle's first user.
     */
    List<Vehicle> vehicleList;
    /**
     * Taken from the application when the fragment object is built. The keys CURR_LAT and
     * CURR_LONG are read from it as strings and parsed to doubles.
     */
    DB snappyDb = PayaApplication.getSnappyDb();

    /**
     * Set by getAcceptor from the user looked up with the trip's assign_to id.
     */
    User acceptorr;
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 858;
    MarkerOptions userMarker;
    /**
     * Null until onMapReady runs. The direction callbacks check it before drawing, because a route
     * response can arrive before the map is ready.
     */
    private GoogleMap mMap;
    Marker marker;
    StarsRatingBarTripDetail vehicle_rating_bar, driver_rating_bar;
    /**
     * Minutes between two trip times. The cancel dialogs and the Rating Pending and Completed
     * branches each write it with their own pair of times, so it holds whichever computation ran
     * last.
     */
    long date_diff;
    /**
     * Set only in the Rating Pending and Completed branches of the non point to point layout.
     * hours is the whole hours beyond the package hours and minute is the leftover minutes, both
     * taken from date_diff.
     */
    int hours, minute;

    RelativeLayout support_btn;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The key "paya_id" holds the serialized trip object, not a bare id. onCreateView reads
        // tripDetail straight away, so this fragment must be created with these arguments.
        Bundle bundle1 = getArguments();
        if (bundle1 != null) {
            tripDetail = (getTripDetail) bundle1.getSerializable("paya_id");
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
            // Replaces the main thread's StrictMode policy with one that permits every operation.
            // It is applied only when arguments are present.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    /**
     * Handles the reply to a customer cancellation. Success and failure both replace this screen
     * with YourTripsFragment, so the user leaves the trip detail whatever the server answered.
     */
    ServerCallbackListener result = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject object) {
            Log.v("@", "baseResponse");
            FragmentFactory.replaceFragment((BaseActivity) getActivity(), YourTripsFragment.getInstance(null));
        }

        @Override
        public void onFailure(String message) {
            Log.v("@failed", "fa");
            FragmentFactory.replaceFragment((BaseActivity) getActivity(), YourTripsFragment.getInstance(null));
        }
    };
    /**
     * Used by the point to point layout, which has no bound view fields, so views are found
     * through fragmentview. The call listener is set last. If the profile is missing, the
     * exception skips it and the call button gets no listener.
     */
    ServerCallbackListener getDriver_b2b = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject object) {
            try {
                Gson gson = new Gson();
                // The profile sits under the response's "data" member and is mapped to User with
                // Gson.
                driver = gson.fromJson(object.get("data"), User.class);
                ((TextView) fragmentview.findViewById(R.id.driver_name)).setText(CommonFunction.tittlecase(driver.getProfile().getName()));
                if (driver.getProfile().getImage() != null) {
                    Glide.with(getActivity()).load(PayaConstants.FULL_IMAGE_URL + driver.getProfile().getImage().getImageUrl()).dontAnimate().into((CircleImageView) fragmentview.findViewById(R.id.img_driver));
                }

                fragmentview.findViewById(R.id.call).setOnClickListener(v -> CustomIntent.intentCall(getContext(), driver.getMobileNumber()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onFailure(String message) {

        }
    };

    ServerCallbackListener vehicle_detailb2b = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject object) {
            // Maps the "data" array to Vehicle objects and stores them for the share button. The
            // model name comes from the first vehicle. The picture comes from the local vehicle
            // type matched by the trip's own vehicle_model, not by the vehicle returned here.
            vehicleList = CommonFunction.getListFromJSONArray(object.get("data")
                    .getAsJsonArray(), Vehicle.class);
            ((TextView) fragmentview.findViewById(R.id.model_name)).setText(vehicleList.get(0).getVehicleModel());
            // DatabaseService.getTypeByName resolves the type row whose image_url is appended to
            // PayaConstants.MODEL_URL for the Glide load.
            TypeEntity typeEntity = DatabaseService.getTypeByName(tripDetail.getVehicle_model());
            Glide.with(getActivity()).load(PayaConstants.MODEL_URL + typeEntity.getImage_url()).dontAnimate().into((ImageView) fragmentview.findViewById(R.id.vehicle_model));
        }

        @Override
        public void onFailure(String message) {
            Log.v("onFailure", message);
        }
    };

    /**
     * Serves the standard layout. The name and picture are set only when a profile is present and
     * the picture only when the profile has an image. The call listener is attached after these
     * checks, inside the same try.
     */
    ServerCallbackListener getDriver = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject object) {
            try {
                Gson gson = new Gson();
                driver = gson.fromJson(object.get("data"), User.class);
                if (driver != null) {
                    if (driver.getProfile() != null) {
                        driver_name.setText(CommonFunction.tittlecase(driver.getProfile().getName()));
                        if (driver.getProfile().getImage() != null) {
                            Glide.with(getActivity()).load(PayaConstants.FULL_IMAGE_URL + driver.getProfile().getImage().getImageUrl()).dontAnimate().into(img_driver);
                        }
                    }
                }
                // The listener is set only after a successful response. Until then the call icon
                // keeps whatever click behaviour the layout gave it.
                call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomIntent.intentCall(getContext(), driver.getMobileNumber());
                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onFailure(String message) {

        }
    };

    /**
     * Stores the user found for the trip's assign_to id. Mapping errors are printed and leave
     * acceptorr unchanged.
     */
    ServerCallbackListener getAcceptor = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject object) {
            try {
                Gson gson = new Gson();
                acceptorr = gson.fromJson(object.get("data"), User.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onFailure(String message) {

        }
    };

    /**
     * Pattern for day, English month abbreviation, year and a 12 hour clock with an AM/PM marker.
     * Locale.ENGLISH makes month names and the marker parse the same on every device locale.
     * departure() and the Rating Pending and Completed branches all parse with this one instance.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d-MMM-yyyy hh:mm a", Locale.ENGLISH);

    /** The trip's departure day and pickup time as simpleDateFormat reads them; null for a form it does not read. */
    private Date departure() {
        try {
            // The departure day and the pickup time are joined by one space before parsing,
            // matching the single space between the date and time parts of the pattern.
            return simpleDateFormat.parse(tripDetail.getDeparture() + " " + tripDetail.getPickup_time());
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Sets BackStackManager.send_to before any view work. The same value is passed to the back
        // handlers further down.
        BackStackManager.send_to = 14;
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // The five cancel reasons are written here on every view creation. The same array is
        // handed to each CancelTripAdapter that a cancel dialog builds, so any reordering here
        // changes the dialog rows.
        cancel_reason_data[0] = "Customer has cancelled the booking";
        cancel_reason_data[1] = "Travel date is changed";
        cancel_reason_data[2] = "Issue/Dispute with vehicle owner ";
        cancel_reason_data[3] = "Vehicle owner asked to cancel";
        cancel_reason_data[4] = "My reason is not listed";
        // Set here as well as in onResume, so the flag is already true while the view is first
        // being built.
        isForeground = true;

        // An exact, case sensitive match on "point_to_point" picks the point to point layout.
        // Every other source goes to the customer trip layout, whose views are bound to fields.
        if (tripDetail.getSource().equals("point_to_point")) {

            fragmentview = inflater.inflate(R.layout.trip_detail_p2p_cust, container, false);
            BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentview);
            BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentview, 14);
            // The map is a child fragment declared inside the inflated layout. getMapAsync reports
            // back through onMapReady later, so mMap may still be null when the route requests
            // below finish.
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);

            Provider provider = new Provider();
            // The driver is looked up by driver_id here, while the other layout also looks up the
            // assignee by assign_to.
            provider.id = tripDetail.getDriver_id();

            TripServiceHandler.getInstance().GetProviderById(provider, getDriver_b2b);
            // vehicle_detailb2b handles this response and fills the model name, the vehicle
            // picture and vehicleList.
            VehicleServiceHandler.getInstance().vdoBasedOnPayaID(tripDetail.getVehicle_id(), vehicle_detailb2b);

            ((TextView) fragmentview.findViewById(R.id.day_date)).setText(tripDetail.getDeparture() + " " + tripDetail.getPickup_time());
            ((TextView) fragmentview.findViewById(R.id.paya_id)).setText(tripDetail.getPaya_id());


            // The estimated earnings row is hidden in every status for the customer.
            fragmentview.findViewById(R.id.estimated_earning).setVisibility(View.GONE);
            ((StarsRatingBarTripDetail) fragmentview.findViewById(R.id.driver_rating_bar)).setCurrentRate(tripDetail.getRating_driver());
            ((StarsRatingBarTripDetail) fragmentview.findViewById(R.id.driver_rating_bar)).refreshStars();
            ((StarsRatingBarTripDetail) fragmentview.findViewById(R.id.driver_rating_bar)).setIndicator(false);
            ((StarsRatingBarTripDetail) fragmentview.findViewById(R.id.vehicle_rating_bar)).setCurrentRate(tripDetail.getRating_vehicle());
            ((StarsRatingBarTripDetail) fragmentview.findViewById(R.id.vehicle_rating_bar)).refreshStars();
            ((StarsRatingBarTripDetail) fragmentview.findViewById(R.id.vehicle_rating_bar)).setIndicator(false);

            ((TextView) fragmentview.findViewById(R.id.type)).setText(getString(R.string.point_to_point));
            ((TextView) fragmentview.findViewById(R.id.from)).setText(tripDetail.getPickup_location().getAddress());
            ((TextView) fragmentview.findViewById(R.id.to)).setText(tripDetail.getDrop_location().getAddress());
            // Order matters: getLocationFromAddressFrom stores the pickup coordinates in lat and
            // lng, and getLocationFromAddressDrop reads them as the route origin. Swapping these
            // calls would route from the old or default coordinates.
            getLocationFromAddressFrom(tripDetail.getPlatitude(), tripDetail.getPlongitude());
            getLocationFromAddressDrop(tripDetail.getDlatitude(), tripDetail.getDlongitude());
            // intValue truncates toward zero, so the discount rows appear only for a discount of
            // at least 1. A discount of 0.75 gives 0, shows no row and is not subtracted in the
            // totals below.
            if (tripDetail.getDiscout_amt().intValue() > 0) {
                fragmentview.findViewById(R.id.discount_lay).setVisibility(View.VISIBLE);
                fragmentview.findViewById(R.id.discount_view).setVisibility(View.VISIBLE);
                ((TextView) fragmentview.findViewById(R.id.discount_amt)).setText(new DecimalFormat("0.00").format(tripDetail.getDiscout_amt()) + "");
                ((TextView) fragmentview.findViewById(R.id.discount_txt)).setText((getString(R.string.discount_)) + tripDetail.getDiscout_coupon() + ")");
                ((ImageView) fragmentview.findViewById(R.id.rupee_icon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_rupee_deduct));
            }
            // The statuses are matched exactly and case sensitively: ACCEPTED, Shared, Running,
            // Rating Pending, Completed and Cancelled. Any other status leaves the layout's
            // defaults for fares, times and buttons.
            if (tripDetail.getTrip_status().equals("ACCEPTED")) {
                // Each status block sits in its own try, so one failing getter stops the rest of
                // that block, including the button states, while the listeners below are still
                // attached.
                try {
                    ((TextView) fragmentview.findViewById(R.id.base_fare_output)).setText((new DecimalFormat("0.00").format(tripDetail.getPointtoPointTripRequest().getWithout_taxes_fare())) + "");
                    if (tripDetail.getDiscout_amt().intValue() > 0) {
                        // Before the trip ends the bill uses the fare without taxes. For example
                        // 1000 + 50 conv fees + 9 GST - 100 discount gives 959.00, and the
                        // conv_fees row shows 59.00 (fees and GST together).
                        double payable_amount = tripDetail.getPointtoPointTripRequest().getWithout_taxes_fare() + tripDetail.getPaya_conv_fees() + tripDetail.getTotal_gst() - tripDetail.getDiscout_amt();
                        ((TextView) fragmentview.findViewById(R.id.bill_total)).setText((new DecimalFormat("0.00").format(payable_amount)) + "");
                    } else {
                        double payable_amount = tripDetail.getPointtoPointTripRequest().getWithout_taxes_fare() + tripDetail.getPaya_conv_fees() + tripDetail.getTotal_gst();
                        ((TextView) fragmentview.findViewById(R.id.bill_total)).setText((new DecimalFormat("0.00").format(payable_amount)) + "");
                    }
                    ((TextView) fragmentview.findViewById(R.id.conv_fees)).setText((new DecimalFormat("0.00").format((tripDetail.getPaya_conv_fees() + tripDetail.getTotal_gst()))) + "");
                    ((TextView) fragmentview.findViewById(R.id.from_time)).setText(getResources().getString(R.string.pending_ride));
                    ((TextView) fragmentview.findViewById(R.id.to_time)).setText(getResources().getString(R.string.pending_ride));
                    ((ImageView) fragmentview.findViewById(R.id.cancel_trip_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_cross_pink));
                    ((ImageView) fragmentview.findViewById(R.id.track_trip_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_marker_pink));
                    ((ImageView) fragmentview.findViewById(R.id.duty_slip_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_file));
                    ((ImageView) fragmentview.findViewById(R.id.rating_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_thumbsup_grey));
                    // A disabled view delivers no clicks, so the listeners attached below for
                    // rating and the duty slip stay inert in this status.
                    fragmentview.findViewById(R.id.give_rating_btn).setEnabled(false);
                    fragmentview.findViewById(R.id.duty_slip_btn).setEnabled(false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (tripDetail.getTrip_status().equals("Shared")) {
                try {
                    ((TextView) fragmentview.findViewById(R.id.base_fare_output)).setText((new DecimalFormat("0.00").format(tripDetail.getPointtoPointTripRequest().getWithout_taxes_fare())) + "");
                    if (tripDetail.getDiscout_amt().intValue() > 0) {
                        double payable_amount = tripDetail.getPointtoPointTripRequest().getWithout_taxes_fare() + tripDetail.getPaya_conv_fees() + tripDetail.getTotal_gst() - tripDetail.getDiscout_amt();
                        ((TextView) fragmentview.findViewById(R.id.bill_total)).setText((new DecimalFormat("0.00").format(payable_amount)) + "");
                    } else {
                        double payable_amount = tripDetail.getPointtoPointTripRequest().getWithout_taxes_fare() + tripDetail.getPaya_conv_fees() + tripDetail.getTotal_gst();
                        ((TextView) fragmentview.findViewById(R.id.bill_total)).setText((new DecimalFormat("0.00").format(payable_amount)) + "");
                    }
                    ((TextView) fragmentview.findViewById(R.id.conv_fees)).setText((new DecimalFormat("0.00").format((tripDetail.getPaya_conv_fees() + tripDetail.getTotal_gst()))) + "");
                    ((TextView) fragmentview.findViewById(R.id.from_time)).setText(getResources().getString(R.string.pending_ride));
                    ((TextView) fragmentview.findViewById(R.id.to_time)).setText(getResources().getString(R.string.pending_ride));
                    ((ImageView) fragmentview.findViewById(R.id.cancel_trip_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_cross_pink));
                    ((ImageView) fragmentview.findViewById(R.id.track_trip_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_marker_pink));
                    ((ImageView) fragmentview.findViewById(R.id.duty_slip_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_file));
                    ((ImageView) fragmentview.findViewById(R.id.rating_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_thumbsup_grey));
                    fragmentview.findViewById(R.id.give_rating_btn).setEnabled(false);
                    fragmentview.findViewById(R.id.duty_slip_btn).setEnabled(false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (tripDetail.getTrip_status().equals("Running")) {
                try {
                    ((TextView) fragmentview.findViewById(R.id.base_fare_output)).setText((new DecimalFormat("0.00").format(tripDetail.getPointtoPointTripRequest().getWithout_taxes_fare())) + "");
                    if (tripDetail.getDiscout_amt().intValue() > 0) {
                        double payable_amount = tripDetail.getPointtoPointTripRequest().getWithout_taxes_fare() + tripDetail.getPaya_conv_fees() + tripDetail.getTotal_gst() - tripDetail.getDiscout_amt();
                        ((TextView) fragmentview.findViewById(R.id.bill_total)).setText((new DecimalFormat("0.00").format(payable_amount)) + "");
                    } else {
                        double payable_amount = tripDetail.getPointtoPointTripRequest().getWithout_taxes_fare() + tripDetail.getPaya_conv_fees() + tripDetail.getTotal_gst();
                        ((TextView) fragmentview.findViewById(R.id.bill_total)).setText((new DecimalFormat("0.00").format(payable_amount)) + "");
                    }
                    ((TextView) fragmentview.findViewById(R.id.conv_fees)).setText((new DecimalFormat("0.00").format((tripDetail.getPaya_conv_fees() + tripDetail.getTotal_gst()))) + "");
                    ((ImageView) fragmentview.findViewById(R.id.cancel_trip_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_cross_gray));
                    ((ImageView) fragmentview.findViewById(R.id.track_trip_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_marker_pink));
                    ((ImageView) fragmentview.findViewById(R.id.duty_slip_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_file));
                    ((ImageView) fragmentview.findViewById(R.id.rating_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_thumbsup_grey));
                    ((TextView) fragmentview.findViewById(R.id.from_time)).setText(tripDetail.getStarting_dt());
                    ((TextView) fragmentview.findViewById(R.id.to_time)).setText(R.string.running);
                    fragmentview.findViewById(R.id.give_rating_btn).setEnabled(false);
                    fragmentview.findViewById(R.id.duty_slip_btn).setEnabled(false);
                    fragmentview.findViewById(R.id.cancel_trip_btn).setEnabled(false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (tripDetail.getTrip_status().equals("Rating Pending")) {
                try {
                    ((TextView) fragmentview.findViewById(R.id.fare_txtx)).setText(getString(R.string.bill_detail));
                    ((TextView) fragmentview.findViewById(R.id.base_fare_txt)).setText(getString(R.string.trip_fare));
                    ((TextView) fragmentview.findViewById(R.id.base_fare_output)).setText((new DecimalFormat("0.00").format(tripDetail.getTrip_fare())) + "");
                    fragmentview.findViewById(R.id.pay_adv_lay).setVisibility(View.VISIBLE);
                    fragmentview.findViewById(R.id.view_paydetail).setVisibility(View.VISIBLE);
                    // For CASH, the payment row shows the server's to_be_paid figure. For any
                    // other source it shows fare + fees + GST with no discount taken off, for
                    // example 1000 + 50 + 9 = 1059.00 even when bill_total shows 959.00.
                    if (tripDetail.getPayment_source().equals("CASH")) {
                        if (tripDetail.getDiscout_amt().intValue() > 0) {
                            double payable_amount = tripDetail.getTrip_fare() + tripDetail.getPaya_conv_fees() + tripDetail.getTotal_gst() - tripDetail.getDiscout_amt();
                            ((TextView) fragmentview.findViewById(R.id.bill_total)).setText((new DecimalFormat("0.00").format(payable_amount)) + "");
                        } else {
                            double payable_amount = tripDetail.getTrip_fare() + tripDetail.getPaya_conv_fees() + tripDetail.getTotal_gst();
                            ((TextView) fragmentview.findViewById(R.id.bill_total)).setText((new DecimalFormat("0.00").format(payable_amount)) + "");
                        }
                        ((TextView) fragmentview.findViewById(R.id.conv_fees)).setText((new DecimalFormat("0.00").format((tripDetail.getPaya_conv_fees() + tripDetail.getTotal_gst()))) + "");
                        ((TextView) fragmentview.findViewById(R.id.mode_of_payment)).setText(getString(R.string.cash_paid_to_driver));
                        ((TextView) fragmentview.findViewById(R.id.payment_value)).setText((new DecimalFormat("0.00").format(tripDetail.getTo_be_paid())) + "");
                    } else {
                        ((TextView) fragmentview.findViewById(R.id.conv_fees)).setText((new DecimalFormat("0.00").format((tripDetail.getPaya_conv_fees() + tripDetail.getTotal_gst()))) + "");
                        if (tripDetail.getDiscout_amt().intValue() > 0) {
                            double payable_amount = tripDetail.getTrip_fare() + tripDetail.getPaya_conv_fees() + tripDetail.getTotal_gst() - tripDetail.getDiscout_amt();
                            ((TextView) fragmentview.findViewById(R.id.bill_total)).setText((new DecimalFormat("0.00").format(payable_amount)) + "");
                        } else {
                            double payable_amount = tripDetail.getTrip_fare() + tripDetail.getPaya_conv_fees() + tripDetail.getTotal_gst();
                            ((TextView) fragmentview.findViewById(R.id.bill_total)).setText((new DecimalFormat("0.00").format(payable_amount)) + "");
                        }
                        fragmentview.findViewById(R.id.estimated_earning).setVisibility(View.GONE);
                        ((TextView) fragmentview.findViewById(R.id.mode_of_payment)).setText(getString(R.string.paya_cash));
                        ((TextView) fragmentview.findViewById(R.id.payment_value)).setText((new DecimalFormat("0.00").format((tripDetail.getTrip_fare() + tripDetail.getPaya_conv_fees() + tripDetail.getTotal_gst()))) + "");
                    }
                    ((ImageView) fragmentview.findViewById(R.id.cancel_trip_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_cross_gray));
                    ((ImageView) fragmentview.findViewById(R.id.track_trip_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_marker_grey));
                    ((ImageView) fragmentview.findViewById(R.id.duty_slip_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_file_pink));
                    ((ImageView) fragmentview.findViewById(R.id.rating_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_thumbsup_pink));
                    ((TextView) fragmentview.findViewById(R.id.from_time)).setText(tripDetail.getStarting_dt());
                    ((TextView) fragmentview.findViewById(R.id.to_time)).setText(tripDetail.getClosing_dt());
                    // Rating Pending is the only status in this layout that enables the rating
                    // button. The duty slip is enabled here and in Completed.
                    fragmentview.findViewById(R.id.give_rating_btn).setEnabled(true);
                    fragmentview.findViewById(R.id.duty_slip_btn).setEnabled(true);
                    fragmentview.findViewById(R.id.cancel_trip_btn).setEnabled(false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (tripDetail.getTrip_status().equals("Completed")) {
                try {
                    ((TextView) fragmentview.findViewById(R.id.fare_txtx)).setText(getString(R.string.bill_detail));
                    ((TextView) fragmentview.findViewById(R.id.base_fare_txt)).setText(getString(R.string.trip_fare));
                    ((TextView) fragmentview.findViewById(R.id.base_fare_output)).setText((new DecimalFormat("0.00").format(tripDetail.getTrip_fare())) + "");
                    fragmentview.findViewById(R.id.pay_adv_lay).setVisibility(View.VISIBLE);
                    fragmentview.findViewById(R.id.view_paydetail).setVisibility(View.VISIBLE);

                    if (tripDetail.getPayment_source().equals("CASH")) {
                        if (tripDetail.getDiscout_amt().intValue() > 0) {
                            double payable_amount = tripDetail.getTrip_fare() + tripDetail.getPaya_conv_fees() + tripDetail.getTotal_gst() - tripDetail.getDiscout_amt();
                            ((TextView) fragmentview.findViewById(R.id.bill_total)).setText((new DecimalFormat("0.00").format(payable_amount)) + "");
                        } else {
                            double payable_amount = tripDetail.getTrip_fare() + tripDetail.getPaya_conv_fees() + tripDetail.getTotal_gst();
                            ((TextView) fragmentview.findViewById(R.id.bill_total)).setText((new DecimalFormat("0.00").format(payable_amount)) + "");
                        }
                        ((TextView) fragmentview.findViewById(R.id.conv_fees)).setText((new DecimalFormat("0.00").format((tripDetail.getPaya_conv_fees() + tripDetail.getTotal_gst()))) + "");
                        ((TextView) fragmentview.findViewById(R.id.mode_of_payment)).setText(getString(R.string.cash_paid_to_driver));
                        ((TextView) fragmentview.findViewById(R.id.payment_value)).setText((new DecimalFormat("0.00").format(tripDetail.getTo_be_paid())) + "");
                    } else {

                        fragmentview.findViewById(R.id.estimated_earning).setVisibility(View.GONE);
                        ((TextView) fragmentview.findViewById(R.id.mode_of_payment)).setText(getString(R.string.paya_cash));
                        ((TextView) fragmentview.findViewById(R.id.conv_fees)).setText((new DecimalFormat("0.00").format((tripDetail.getPaya_conv_fees() + tripDetail.getTotal_gst()))) + "");

                        if (tripDetail.getDiscout_amt().intValue() > 0) {
                            double payable_amount = tripDetail.getTrip_fare() + tripDetail.getPaya_conv_fees() + tripDetail.getTotal_gst() - tripDetail.getDiscout_amt();
                            ((TextView) fragmentview.findViewById(R.id.bill_total)).setText((new DecimalFormat("0.00").format(payable_amount)) + "");
                        } else {
                            double payable_amount = tripDetail.getTrip_fare() + tripDetail.getPaya_conv_fees() + tripDetail.getTotal_gst();
                            ((TextView) fragmentview.findViewById(R.id.bill_total)).setText((new DecimalFormat("0.00").format(payable_amount)) + "");
                        }
                        ((TextView) fragmentview.findViewById(R.id.payment_value)).setText((new DecimalFormat("0.00").format((tripDetail.getTrip_fare() + tripDetail.getPaya_conv_fees() + tripDetail.getTotal_gst()))) + "");
                    }
                    ((ImageView) fragmentview.findViewById(R.id.cancel_trip_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_cross_gray));
                    ((ImageView) fragmentview.findViewById(R.id.track_trip_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_marker_grey));
                    ((ImageView) fragmentview.findViewById(R.id.duty_slip_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_file_pink));
                    ((ImageView) fragmentview.findViewById(R.id.rating_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_thumbsup_grey));
                    ((TextView) fragmentview.findViewById(R.id.from_time)).setText(tripDetail.getStarting_dt());
                    ((TextView) fragmentview.findViewById(R.id.to_time)).setText(tripDetail.getClosing_dt());
                    fragmentview.findViewById(R.id.give_rating_btn).setEnabled(false);
                    fragmentview.findViewById(R.id.duty_slip_btn).setEnabled(true);
                    fragmentview.findViewById(R.id.cancel_trip_btn).setEnabled(false);
                    fragmentview.findViewById(R.id.track_trip_btn).setEnabled(false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (tripDetail.getTrip_status().equals("Cancelled")) {
                try {
                    ((ImageView) fragmentview.findViewById(R.id.cancel_trip_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_cross_gray));
                    ((ImageView) fragmentview.findViewById(R.id.track_trip_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_marker_grey));
                    ((ImageView) fragmentview.findViewById(R.id.duty_slip_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_file));
                    ((ImageView) fragmentview.findViewById(R.id.rating_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_thumbsup_grey));
                    fragmentview.findViewById(R.id.bill_details).setVisibility(View.GONE);
                    ((TextView) fragmentview.findViewById(R.id.from_time)).setText(getString(R.string.cancel));
                    ((TextView) fragmentview.findViewById(R.id.to_time)).setText(getString(R.string.cancel));
                    // Each time label starts as the cancel text and is replaced only when the
                    // server sent a non-empty start or close time.
                    if (tripDetail.getStarting_dt().length() > 0) {
                        ((TextView) fragmentview.findViewById(R.id.from_time)).setText(tripDetail.getStarting_dt());
                    }
                    if (tripDetail.getClosing_dt().length() > 0) {
                        ((TextView) fragmentview.findViewById(R.id.to_time)).setText(tripDetail.getClosing_dt());
                    }
                    fragmentview.findViewById(R.id.give_rating_btn).setEnabled(false);
                    fragmentview.findViewById(R.id.duty_slip_btn).setEnabled(false);
                    fragmentview.findViewById(R.id.cancel_trip_btn).setEnabled(false);
                    fragmentview.findViewById(R.id.track_trip_btn).setEnabled(false);
                    // Disabling the call icon here does not stop getDriver_b2b from attaching its
                    // listener later, but a disabled view still delivers no clicks.
                    fragmentview.findViewById(R.id.call).setEnabled(false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Sharing reads the first vehicle and that vehicle's first user from vehicleList.
            // vehicleList is filled only when the vehicle_detailb2b response arrives. A tap before
            // then, or after it failed or came back empty, shares nothing.
            fragmentview.findViewById(R.id.share_details).setOnClickListener(v -> {
                if (vehicleList == null || vehicleList.isEmpty()) return;
                CustomIntent.intentSendText(getContext(), "Please find trip details:- \n\nDriver's Name: " + vehicleList.get(0).getGetUserD().get(0).getProfile().getName() + "\n" + "Contact Number: " + vehicleList.get(0).getGetUserD().get(0).getMobileNumber() + "\n" + "Vehicle Number: " + vehicleList.get(0).getVehicleNumber() + "\n" + "vehicle  model: " + vehicleList.get(0).getVehicleModel() + ".\n" + "Click here to download the app and track your ride- " + getString(R.string.paya_down_link) + " " + "Thank you-" + PayaApplication.getInstance().getCurrentUser().getProfile().getName());
            });
            // The point to point layout tracks through LiveTrackingScreen, while the other layout
            // uses LiveTrackerActivity. Both receive the trip under "paya_id".
            fragmentview.findViewById(R.id.track_trip_btn).setOnClickListener(v -> {
                Intent i = new Intent(getActivity(), LiveTrackingScreen.class);
                Bundle bundle4 = new Bundle();
                bundle4.putSerializable("paya_id", tripDetail);
                i.putExtras(bundle4);
                startActivity(i);
            });
            fragmentview.findViewById(R.id.give_rating_btn).setOnClickListener(v -> {
                try {
                    // A trip already rated for the provider just has the button disabled on this
                    // tap, and no rating screen opens.
                    if (tripDetail.getRatingforprovider() > 0) {
                        fragmentview.findViewById(R.id.give_rating_btn).setEnabled(false);
                    } else {
                        Bundle bundle3 = new Bundle();
                        bundle3.putSerializable("paya_id", tripDetail);
                        GiveRatingTripProviderFragment giveRatingTripProviderFragment = new GiveRatingTripProviderFragment();
                        giveRatingTripProviderFragment.setArguments(bundle3);
                        FragmentFactory.addFragment((BaseActivity) getActivity(), giveRatingTripProviderFragment);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });

            // Asks the server for the invoice of this trip by user type and trip id. A failure is
            // ignored, so the tap then does nothing visible.
            fragmentview.findViewById(R.id.duty_slip_btn).setOnClickListener(v -> {
                OperationServiceHandler operationServiceHandler = OperationServiceHandler.getInstance();
                operationServiceHandler.Gettripinvoice(tripDetail.getUserType(), tripDetail.getPaya_id(), new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject object) {
                        // The reply's data.url is a path appended to PayaConstants.PAYA_URL to
                        // form the full download address.
                        String url = PayaConstants.PAYA_URL + "" + object.get("data").getAsJsonObject().get("url").getAsString();
                        Log.v("toooooURL", "" + url);
                        // The download runs on an AsyncTask. Its progress dialog and its final
                        // snackbar belong to this fragment's activity.
                        new TripDetailCustomerTrip.DownloadFileFromURL().execute(url);
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });

            });
            // Opens the support screen on top of this one with the trip and a "from" tag. This
            // branch sends "TripDetailMyTrip" and the other layout sends "TripDetailCustomerTrip".
            fragmentview.findViewById(R.id.support_btn).setOnClickListener(v -> {
                try {
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("paya_id", tripDetail);
                    bundle1.putString("from", "TripDetailMyTrip");
                    TripSupportFragment tripSupport = new TripSupportFragment();
                    tripSupport.setArguments(bundle1);
                    FragmentFactory.addFragment((BaseActivity) getActivity(), tripSupport);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });

            // Builds a centred dialog listing the cancel reasons. The picked reason is read from
            // CancelTripAdapter.resaon_value, a static field, not from the dialog itself.
            fragmentview.findViewById(R.id.cancel_trip_btn).setOnClickListener(v -> {
                DialogPlus dialog = DialogPlus.newDialog(getContext())
                        .setBackgroundColorResId(R.color.transparent)
                        .setOnItemClickListener((dialog1, item, view, position) -> {
                        })
                        .setContentHolder(new ViewHolder(R.layout.trip_cancellation_layout))
                        .setGravity(Gravity.CENTER)
                        .create();

                View view = dialog.getHolderView();
                Button cancel_trip = (Button) view.findViewById(R.id.cancel_trip);
                Button dont_cancel = (Button) view.findViewById(R.id.dont_cancel);
                // The fragment's list, layout manager and adapter fields are pointed at this
                // dialog's views, replacing any earlier ones.
                list = (RecyclerView) view.findViewById(R.id.list);

                linearLayoutManager = new LinearLayoutManager(getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                list.setLayoutManager(linearLayoutManager);
                cancelTripAdapter = new CancelTripAdapter(cancel_reason_data);
                list.setAdapter(cancelTripAdapter);

                dialog.show();
                cancel_trip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The departure plus pickup time is read before the reason check. One that
                        // simpleDateFormat cannot read leaves this click handler before any prompt
                        // or toast appears.
                        Date current_date = Calendar.getInstance().getTime();
                        Date trip_departure_date = departure();
                        if (trip_departure_date == null)
                            return;
                        // hr is the whole number of hours in the DateTimeDiff result, using
                        // integer division that truncates toward zero. For example 239 minutes
                        // gives 3 and 240 gives 4, and any negative result above -60 gives 0.
                        date_diff = DateTimeDiff.DateTimeDifference(trip_departure_date.getTime(), current_date.getTime(), DateTimeDiff.TimeDifference.MINUTE);
                        int hr = (int) (date_diff / 60);
                        // An empty reason keeps the reason dialog open and shows a toast. A
                        // non-empty one closes it and asks for confirmation.
                        if (CancelTripAdapter.resaon_value.length() > 0) {
                            dialog.dismiss();
                            PromptDialog promptDialog = new PromptDialog(getActivity());
                            promptDialog.setCanceledOnTouchOutside(false);
                            promptDialog.setDialogType(3)
                                    .setAnimationEnable(true)
                                    .setTitleText(getString(R.string.warning))
                                    .setContentText("Are You Sure to cancel this trip!" + "Cancellation charges will be applicable as per policy")
                                    .setPositiveListener("Ok", new PromptDialog.OnPositiveListener() {
                                        @Override
                                        public void onClick(PromptDialog dialog) {
                                            dialog.dismiss();
                                            // A value of 3 hours or less sends a 10 percent cut
                                            // and anything more sends 0. With 239 minutes the cut
                                            // is 10, with 240 it is 0. Both requests carry the
                                            // trip id, the reason, the amount already paid and
                                            // "Customer", and both report to the result listener.
                                            if (hr <= 3) {
                                                CancelTripModel model = new CancelTripModel();
                                                model.setPayaid(tripDetail.getPaya_id());
                                                model.setCut_perc(10);
                                                model.setCancel_reason(CancelTripAdapter.resaon_value);
                                                model.setPaid_amount(tripDetail.getAmount_paid());
                                                model.setBy_whom("Customer");
                                                TripServiceHandler.getInstance().Ridelatertripcancel(model, result);
                                            } else {
                                                CancelTripModel model = new CancelTripModel();
                                                model.setPayaid(tripDetail.getPaya_id());
                                                model.setCut_perc(0);
                                                model.setBy_whom("Customer");
                                                model.setCancel_reason(CancelTripAdapter.resaon_value);
                                                model.setPaid_amount(tripDetail.getAmount_paid());
                                                TripServiceHandler.getInstance().Ridelatertripcancel(model, result);
                                            }
                                        }
                                    })
                                    .show();
                        } else {
                            Toast.makeText(getActivity(), "Please select reason", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Closing without cancelling only dismisses the dialog and leaves the reason value
                // as it was.
                dont_cancel.setOnClickListener(v1 -> dialog.dismiss());
            });

        } else {
            // The standard layout binds its views to fields first, because the branches and
            // callbacks below address them directly.
            fragmentview = inflater.inflate(R.layout.trip_detail_customer_trip, container, false);
            BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentview);
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
            return_datee = (TextView) fragmentview.findViewById(R.id.return_datee);
            driver_name = (TextView) fragmentview.findViewById(R.id.driver_name);
            swipe_call = (ImageView) fragmentview.findViewById(R.id.swipe_call);
            customer_hint = (TextView) fragmentview.findViewById(R.id.customer_hint);
            img_customer = (CircleImageView) fragmentview.findViewById(R.id.img_customer);
            cust_name = (TextView) fragmentview.findViewById(R.id.cust_name);
            img_driver = (CircleImageView) fragmentview.findViewById(R.id.img_driver);
            vehicle_model = (ImageView) fragmentview.findViewById(R.id.vehicle_model);
            model_name = (TextView) fragmentview.findViewById(R.id.model_name);
            type = (TextView) fragmentview.findViewById(R.id.type);
            from_time = (TextView) fragmentview.findViewById(R.id.from_time);
            to_time = (TextView) fragmentview.findViewById(R.id.to_time);
            from = (TextView) fragmentview.findViewById(R.id.from);
            to = (TextView) fragmentview.findViewById(R.id.to);
            to_layout = (RelativeLayout) fragmentview.findViewById(R.id.to_layout);
            day_date = (TextView) fragmentview.findViewById(R.id.day_date);
            paya_id = (TextView) fragmentview.findViewById(R.id.paya_id);
            cancel_trip_btn = (RelativeLayout) fragmentview.findViewById(R.id.cancel_trip_btn);
            back_button = (ImageButton) fragmentview.findViewById(R.id.back_button);
            give_rating_btn = (RelativeLayout) fragmentview.findViewById(R.id.give_rating_btn);
            duty_slip_btn = (RelativeLayout) fragmentview.findViewById(R.id.duty_slip_btn);
            track_trip_btn = (RelativeLayout) fragmentview.findViewById(R.id.track_trip_btn);
            fare_detail = (LinearLayout) fragmentview.findViewById(R.id.fare_detail);
            share_details = (ImageView) fragmentview.findViewById(R.id.share_details);
            support_btn = (RelativeLayout) fragmentview.findViewById(R.id.support_btn);
            img1 = (ImageView) fragmentview.findViewById(R.id.img1);
            img2 = (ImageView) fragmentview.findViewById(R.id.img2);
            img3 = (ImageView) fragmentview.findViewById(R.id.img3);
            img4 = (ImageView) fragmentview.findViewById(R.id.img4);
            call = (ImageView) fragmentview.findViewById(R.id.call);
            vehicle_rating_bar = (StarsRatingBarTripDetail) fragmentview.findViewById(R.id.vehicle_rating_bar);
            driver_rating_bar = (StarsRatingBarTripDetail) fragmentview.findViewById(R.id.driver_rating_bar);

            // A trip named "Scheduled" has no assigned vehicle yet, so only the booked vehicle
            // type is shown and no vehicle or assignee lookup is sent.
            if (tripDetail.getTrip_name() != null && tripDetail.getTrip_name().equals("Scheduled")) {
                model_name.setText(tripDetail.getVehicle_type());
                fragmentview.findViewById(R.id.vehicle_rating_bar).setVisibility(View.GONE);
                fragmentview.findViewById(R.id.share_details).setVisibility(View.GONE);
                // The vehicle rating row stays only while the status is also Scheduled.
                if (!tripDetail.getTrip_status().equals("Scheduled"))
                    fragmentview.findViewById(R.id.rating_vehc).setVisibility(View.GONE);

                ((TextView) fragmentview.findViewById(R.id.y2)).setText(R.string.ride_detail_shared_before_pickup);
                // The type picture comes from the local type table, matched by the trip's
                // vehicle_type.
                TypeEntity typeEntity = DatabaseService.getTypeByName(tripDetail.getVehicle_type());
                Glide.with(getActivity()).load(PayaConstants.MODEL_URL + typeEntity.getImage_url()).dontAnimate().into(vehicle_model);
            } else {
                // For every other trip name, including a null one, the vehicle list and the
                // assignee are fetched, and listListener fills the model text and the picture.
                VehicleServiceHandler.getInstance().vdoBasedOnPayaID(tripDetail.getVehicle_id(), listListener);
                Provider provider = new Provider();
                provider.id = tripDetail.getAssign_to();
                TripServiceHandler.getInstance().GetProviderById(provider, getAcceptor);
            }
            // Ratings are drawn from the trip values and set as not indicators, the same as in the
            // point to point layout.
            driver_rating_bar.setCurrentRate(tripDetail.getRating_driver());
            driver_rating_bar.refreshStars();
            vehicle_rating_bar.setCurrentRate(tripDetail.getRating_vehicle());
            vehicle_rating_bar.refreshStars();
            driver_rating_bar.setIndicator(false);
            vehicle_rating_bar.setIndicator(false);

            list = (RecyclerView) fragmentview.findViewById(R.id.list);
            // Same intValue threshold as the other layout: a discount below 1 shows no discount
            // row.
            if (tripDetail.getDiscout_amt().intValue() > 0) {
                fragmentview.findViewById(R.id.discount_lay).setVisibility(View.VISIBLE);
                ((TextView) fragmentview.findViewById(R.id.discount_amt)).setText(new DecimalFormat("0.00").format(tripDetail.getDiscout_amt()) + "");
                ((TextView) fragmentview.findViewById(R.id.discount_txt)).setText((getString(R.string.discount_)) + tripDetail.getDiscout_coupon() + ")");
                ((ImageView) fragmentview.findViewById(R.id.rupee_icon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_rupee_deduct));
            }
            // Toggles the fare breakup by comparing the shown text with the literal "Fare
            // Breakup". If the fare_breakup string shows any other text, taps after the first one
            // always take the hide path.
            fragmentview.findViewById(R.id.fare_bks).setOnClickListener(v -> {
                if (((TextView) fragmentview.findViewById(R.id.fare_bks)).getText().toString().equals("Fare Breakup")) {
                    ((TextView) fragmentview.findViewById(R.id.fare_bks)).setText(getString(R.string.hide_fare_breakup));
                    fragmentview.findViewById(R.id.fare_detail).setVisibility(View.VISIBLE);
                } else {
                    ((TextView) fragmentview.findViewById(R.id.fare_bks)).setText(getString(R.string.fare_breakup));
                    fragmentview.findViewById(R.id.fare_detail).setVisibility(View.GONE);
                }
            });
            // Kept only as a reference. The drop-down arrow is treated as collapsed while its
            // drawable shares this drawable's constant state.
            Drawable greyArrow = getResources().getDrawable(R.drawable.ic_alert);

            cust_name.setText(tripDetail.getCustomer_name());


            customer_hint.setText(getString(R.string.customer));

            // Same support screen as the other layout, tagged "TripDetailCustomerTrip".
            support_btn.setOnClickListener(v -> {
                try {
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("paya_id", tripDetail);
                    bundle1.putString("from", "TripDetailCustomerTrip");
                    TripSupportFragment tripSupport = new TripSupportFragment();
                    tripSupport.setArguments(bundle1);
                    FragmentFactory.addFragment((BaseActivity) getActivity(), tripSupport);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });

            // Toggles the arrow icon, the breakup label and the fare detail together. It decides
            // by comparing drawable constant states, so the arrow must start with the ic_alert
            // drawable for the first tap to open the detail.
            fragmentview.findViewById(R.id.drop_down).setOnClickListener(v -> {
                try {
                    ImageView v1 = (ImageView) fragmentview.findViewById(R.id.drop_down);
                    Drawable actualDrawable = v1.getDrawable();
                    if (actualDrawable.getConstantState().equals(greyArrow.getConstantState())) {
                        ((ImageView) fragmentview.findViewById(R.id.drop_down)).setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_pink_up));
                        ((TextView) fragmentview.findViewById(R.id.fare_bks)).setText(getString(R.string.hide_fare_breakup));
                        fragmentview.findViewById(R.id.fare_detail).setVisibility(View.VISIBLE);
                    } else {
                        ((ImageView) fragmentview.findViewById(R.id.drop_down)).setImageDrawable(getResources().getDrawable(R.drawable.ic_alert));
                        ((TextView) fragmentview.findViewById(R.id.fare_bks)).setText(getString(R.string.fare_breakup));
                        fragmentview.findViewById(R.id.fare_detail).setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });

            // The device's last stored coordinates become the origin for the local rental route.
            // If the read fails, latitude and longitude keep their default 0.0.
            try {
                latitude = Double.parseDouble(snappyDb.get("CURR_LAT"));
                longitude = Double.parseDouble((snappyDb.get("CURR_LONG")));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }

            // For a scheduled trip a placeholder driver picture replaces the lookup, the call icon
            // is hidden, and the name line shows whether the ride is still scheduled.
            if (tripDetail.getTrip_name() != null && tripDetail.getTrip_name().equals("Scheduled")) {
                fragmentview.findViewById(R.id.rating_view).setVisibility(View.GONE);
                img_driver.setImageDrawable(getResources().getDrawable(R.drawable.driver_scheduled));
                call.setVisibility(View.GONE);
                if (tripDetail.getTrip_status().equals("Scheduled")) {
                    driver_name.setText("Ride Scheduled");
                } else {
                    driver_name.setText("Ride Cancelled");
                }
            } else {
                Provider provider = new Provider();
                provider.id = tripDetail.getDriver_id();
                TripServiceHandler.getInstance().GetProviderById(provider, getDriver);
            }


            // Day and pickup time are shown side by side in the same form that departure() later
            // parses.
            day_date.setText(tripDetail.getDeparture() + " " + tripDetail.getPickup_time());
            paya_id.setText(tripDetail.getPaya_id());
            // Trip types are checked in this order: LOCAL_RENTAL, then any destination list, then
            // OUT_STATION_ROUND, then OUT_STATION_DROP, and everything else is one way. So a round
            // trip with destinations shows as a multi trip.
            if (tripDetail.getTrip_type().equals("LOCAL_RENTAL")) {
                type.setText(R.string.local_rental_trip);
                from.setText(tripDetail.getFrom_city());
                to.setText(tripDetail.getPackage_name());
                to_time.setText(getString(R.string.pck));
                // A local rental draws its route from the device's stored location to the pickup
                // point instead of from pickup to drop.
                getLocationFromAddressFromLocal(tripDetail.getPlatitude(), tripDetail.getPlongitude());
            } else if (tripDetail.getDestinationList().size() > 0) {
                type.setText(R.string.multi_trip);
                from.setText(tripDetail.getFrom_city());
                // Joins the destinations with ", " and then cuts the last separator. For example A
                // and B build "A, B, " and setLength leaves "A, B". The branch runs only for a
                // non-empty list, so the length is at least two.
                StringBuffer buffer = new StringBuffer();
                for (String destinations : tripDetail.getDestinationList()) {
                    buffer.append(destinations);
                    buffer.append(", ");
                }
                buffer.setLength(buffer.length() - 2);
                to.setText(buffer.toString());
                return_datee.setText(getString(R.string.retrun_date) + tripDetail.getReturn_date());
                getLocationFromAddressFrom(tripDetail.getPlatitude(), tripDetail.getPlongitude());
                getLocationFromAddressDrop(tripDetail.getDlatitude(), tripDetail.getDlongitude());
            } else if (tripDetail.getTrip_type().equals("OUT_STATION_ROUND")) {
                type.setText(R.string.round_trip);
                from.setText(tripDetail.getFrom_city());
                to.setText(tripDetail.getTo_city());
                return_datee.setText(getString(R.string.retrun_date) + tripDetail.getReturn_date());
                getLocationFromAddressFrom(tripDetail.getPlatitude(), tripDetail.getPlongitude());
                getLocationFromAddressDrop(tripDetail.getDlatitude(), tripDetail.getDlongitude());
            } else if (tripDetail.getTrip_type().equals("OUT_STATION_DROP")) {
                type.setText(R.string.drop_only);
                from.setText(tripDetail.getFrom_city());
                to.setText(tripDetail.getTo_city());
                getLocationFromAddressFrom(tripDetail.getPlatitude(), tripDetail.getPlongitude());
                getLocationFromAddressDrop(tripDetail.getDlatitude(), tripDetail.getDlongitude());
            } else {
                type.setText(R.string.label_one_way);
                from.setText(tripDetail.getFrom_city());
                to.setText(tripDetail.getTo_city());
                getLocationFromAddressFrom(tripDetail.getPlatitude(), tripDetail.getPlongitude());
                getLocationFromAddressDrop(tripDetail.getDlatitude(), tripDetail.getDlongitude());
            }

            ((TextView) fragmentview.findViewById(R.id.mode_of_payment)).setText(tripDetail.getPayment_mode().replace("_", " "));
            ((TextView) fragmentview.findViewById(R.id.payment_advance)).setText(tripDetail.getAmount_paid() + "");


            // The statuses are matched exactly, in the same style as the other layout, plus
            // Scheduled. Each block has its own try, so a failure inside one skips its remaining
            // steps, including the button states.
            if (tripDetail.getTrip_status().equals("ACCEPTED")) {
                try {
                    if (tripDetail.getPaya_conv_fees() != null) {
                        ((TextView) fragmentview.findViewById(R.id.paya_conv_fee)).setText((new DecimalFormat("0.00").format(tripDetail.getPaya_conv_fees())) + "");
                    }
                    if (tripDetail.getTotal_gst() != null) {
                        ((TextView) fragmentview.findViewById(R.id.GST)).setText((new DecimalFormat("0.00").format(tripDetail.getTotal_gst())) + "");
                    }

                    ((TextView) fragmentview.findViewById(R.id.base_fare_total)).setText((new DecimalFormat("0.00").format(tripDetail.getBase_rate())) + "");
                    // The remaining kilometre row appears only for a positive remaining fare.
                    // Otherwise its whole layout is hidden.
                    if (tripDetail.getFare_rem_km() > 0) {
                        ((TextView) fragmentview.findViewById(R.id.rem_fare_total)).setText((new DecimalFormat("0.00").format(tripDetail.getFare_rem_km())) + "");
                    } else {
                        fragmentview.findViewById(R.id.rem_km_lay).setVisibility(View.GONE);
                    }

                    // The allowance arrives as a string and is parsed. For example "450.0" gives
                    // 450, which shows the row as rate x days and the total. An empty or null
                    // string leaves the row hidden.
                    if (tripDetail.getTotal_driver_allownc() != null && tripDetail.getTotal_driver_allownc().length() > 0) {
                        if (Double.valueOf(tripDetail.getTotal_driver_allownc()).intValue() > 0) {
                            fragmentview.findViewById(R.id.driver_night_allown_lay).setVisibility(View.VISIBLE);
                            fragmentview.findViewById(R.id.dna_view).setVisibility(View.VISIBLE);
                            ((TextView) fragmentview.findViewById(R.id.driver_night_allown)).setText(tripDetail.getDriver_allownc() + " x " + tripDetail.getDay_diff());
                            ((TextView) fragmentview.findViewById(R.id.d_night_allown)).setText(tripDetail.getTotal_driver_allownc() + "");
                        }
                    }

                    // With a discount the total is fare + GST + fees - discount, for example 2000
                    // + 100 + 50 - 150 = 2000.00. Without one the package rate string is parsed
                    // and shown instead of the computed sum.
                    if (tripDetail.getDiscout_amt().intValue() > 0) {
                        double payable_amount = tripDetail.getTrip_fare() + tripDetail.getTotal_gst() + tripDetail.getPaya_conv_fees() - tripDetail.getDiscout_amt();
                        ((TextView) fragmentview.findViewById(R.id.total_bill)).setText((new DecimalFormat("0.00").format(payable_amount)
                        ) + "");
                    } else {
                        ((TextView) fragmentview.findViewById(R.id.total_bill)).setText((new DecimalFormat("0.00").format(Double.valueOf(tripDetail.getPackage_rate()))) + "");
                    }
                    ((TextView) fragmentview.findViewById(R.id.rem_fare)).setText(tripDetail.getRem_km() + " Km x " + getString(R.string.rs) + (new DecimalFormat("0.00")).format(Double.valueOf(tripDetail.getPer_km_rate())));
                    // Only ACCEPTED trips start the polling timer in this layout.
                    checkForStartTrip();
                    ((TextView) fragmentview.findViewById(R.id.from_time)).setText(getResources().getString(R.string.pending_ride));
                    ((TextView) fragmentview.findViewById(R.id.to_time)).setText(getResources().getString(R.string.pending_ride));

                    // img1 to img4 are the cancel, duty slip, tracking and rating icons. The pink
                    // versions mark the actions offered in this status.
                    img1.setImageDrawable(getResources().getDrawable(R.drawable.ic_cross_pink));
                    img3.setImageDrawable(getResources().getDrawable(R.drawable.ic_marker_pink));
                    img2.setImageDrawable(getResources().getDrawable(R.drawable.ic_file));
                    img4.setImageDrawable(getResources().getDrawable(R.drawable.ic_thumbsup_grey));
                    give_rating_btn.setEnabled(false);
                    duty_slip_btn.setEnabled(false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (tripDetail.getTrip_status().equals("Shared")) {
                try {

                    if (tripDetail.getPaya_conv_fees() != null) {
                        ((TextView) fragmentview.findViewById(R.id.paya_conv_fee)).setText((new DecimalFormat("0.00").format(tripDetail.getPaya_conv_fees())) + "");
                    }
                    if (tripDetail.getTotal_gst() != null) {
                        ((TextView) fragmentview.findViewById(R.id.GST)).setText((new DecimalFormat("0.00").format(tripDetail.getTotal_gst())) + "");
                    }

                    ((TextView) fragmentview.findViewById(R.id.base_fare_total)).setText((new DecimalFormat("0.00").format(tripDetail.getBase_rate())) + "");
                    if (tripDetail.getFare_rem_km() > 0) {
                        ((TextView) fragmentview.findViewById(R.id.rem_fare_total)).setText((new DecimalFormat("0.00").format(tripDetail.getFare_rem_km())) + "");
                    } else {
                        fragmentview.findViewById(R.id.rem_km_lay).setVisibility(View.GONE);
                    }
                    if (tripDetail.getDiscout_amt().intValue() > 0) {
                        double payable_amount = tripDetail.getTrip_fare() + tripDetail.getTotal_gst() + tripDetail.getPaya_conv_fees();
                        ((TextView) fragmentview.findViewById(R.id.total_bill)).setText((new DecimalFormat("0.00").format(payable_amount - tripDetail.getDiscout_amt())) + "");
                    } else {
                        ((TextView) fragmentview.findViewById(R.id.total_bill)).setText((new DecimalFormat("0.00").format(Double.valueOf(tripDetail.getPackage_rate()))) + "");
                    }

                    if (tripDetail.getTotal_driver_allownc() != null && tripDetail.getTotal_driver_allownc().length() > 0) {
                        if (Double.valueOf(tripDetail.getTotal_driver_allownc()).intValue() > 0) {
                            fragmentview.findViewById(R.id.driver_night_allown_lay).setVisibility(View.VISIBLE);
                            fragmentview.findViewById(R.id.dna_view).setVisibility(View.VISIBLE);
                            ((TextView) fragmentview.findViewById(R.id.driver_night_allown)).setText(tripDetail.getDriver_allownc() + " x " + tripDetail.getDay_diff());
                            ((TextView) fragmentview.findViewById(R.id.d_night_allown)).setText(tripDetail.getTotal_driver_allownc() + "");
                        }
                    }


                    ((TextView) fragmentview.findViewById(R.id.rem_fare)).setText(tripDetail.getRem_km() + " Km x " + getString(R.string.rs) + (new DecimalFormat("0.00")).format(Double.valueOf(tripDetail.getPer_km_rate())));

                    ((TextView) fragmentview.findViewById(R.id.from_time)).setText(getResources().getString(R.string.pending_ride));
                    ((TextView) fragmentview.findViewById(R.id.to_time)).setText(getResources().getString(R.string.pending_ride));
                    fragmentview.findViewById(R.id.openclosedist_layout).setVisibility(View.GONE);
                    img1.setImageDrawable(getResources().getDrawable(R.drawable.ic_cross_pink));
                    img3.setImageDrawable(getResources().getDrawable(R.drawable.ic_marker_pink));
                    img2.setImageDrawable(getResources().getDrawable(R.drawable.ic_file));
                    img4.setImageDrawable(getResources().getDrawable(R.drawable.ic_thumbsup_grey));
                    give_rating_btn.setEnabled(false);
                    duty_slip_btn.setEnabled(false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (tripDetail.getTrip_status().equals("Running")) {
                try {
                    if (tripDetail.getPaya_conv_fees() != null) {
                        ((TextView) fragmentview.findViewById(R.id.paya_conv_fee)).setText((new DecimalFormat("0.00").format(tripDetail.getPaya_conv_fees())) + "");
                    }
                    if (tripDetail.getTotal_gst() != null) {
                        ((TextView) fragmentview.findViewById(R.id.GST)).setText((new DecimalFormat("0.00").format(tripDetail.getTotal_gst())) + "");
                    }

                    ((TextView) fragmentview.findViewById(R.id.base_fare_total)).setText((new DecimalFormat("0.00").format(tripDetail.getBase_rate())) + "");
                    // This compares intValue, so a remaining fare below 1 hides the row here,
                    // while ACCEPTED and Shared compare the raw value.
                    if (tripDetail.getFare_rem_km().intValue() > 0) {
                        ((TextView) fragmentview.findViewById(R.id.rem_fare_total)).setText((new DecimalFormat("0.00").format(tripDetail.getFare_rem_km())) + "");
                    } else {
                        fragmentview.findViewById(R.id.rem_km_lay).setVisibility(View.GONE);
                    }
                    if (tripDetail.getDiscout_amt().intValue() > 0) {
                        double payable_amount = Double.valueOf(tripDetail.getTrip_fare() + tripDetail.getTotal_gst() + tripDetail.getPaya_conv_fees());
                        ((TextView) fragmentview.findViewById(R.id.total_bill)).setText((new DecimalFormat("0.00").format(payable_amount - tripDetail.getDiscout_amt())) + "");
                    } else {
                        ((TextView) fragmentview.findViewById(R.id.total_bill)).setText((new DecimalFormat("0.00").format(Double.valueOf(tripDetail.getPackage_rate()))) + "");
                    }

                    if (tripDetail.getTotal_driver_allownc() != null && tripDetail.getTotal_driver_allownc().length() > 0) {
                        if (Double.valueOf(tripDetail.getTotal_driver_allownc()).intValue() > 0) {
                            fragmentview.findViewById(R.id.driver_night_allown_lay).setVisibility(View.VISIBLE);
                            fragmentview.findViewById(R.id.dna_view).setVisibility(View.VISIBLE);
                            ((TextView) fragmentview.findViewById(R.id.driver_night_allown)).setText(tripDetail.getDriver_allownc() + " x " + tripDetail.getDay_diff());
                            ((TextView) fragmentview.findViewById(R.id.d_night_allown)).setText(tripDetail.getTotal_driver_allownc() + "");
                        }
                    }
                    // This view is shown for Running, Rating Pending, Completed and Cancelled and
                    // hidden for Scheduled.
                    fragmentview.findViewById(R.id.view).setVisibility(View.VISIBLE);
                    ((TextView) fragmentview.findViewById(R.id.rem_fare)).setText(tripDetail.getRem_km() + " Km x " + getString(R.string.rs) + (new DecimalFormat("0.00")).format(Double.valueOf(tripDetail.getPer_km_rate())));

                    fragmentview.findViewById(R.id.openclosedist_layout).setVisibility(View.VISIBLE);
                    ((TextView) fragmentview.findViewById(R.id.opening_km)).setText(tripDetail.getStarting_km());
                    ((TextView) fragmentview.findViewById(R.id.closing_km)).setTextColor(getResources().getColor(R.color.green_dark));
                    ((TextView) fragmentview.findViewById(R.id.closing_km)).setText(getString(R.string.running));
                    img1.setImageDrawable(getResources().getDrawable(R.drawable.ic_cross_gray));
                    img3.setImageDrawable(getResources().getDrawable(R.drawable.ic_marker_pink));
                    img2.setImageDrawable(getResources().getDrawable(R.drawable.ic_file));
                    img4.setImageDrawable(getResources().getDrawable(R.drawable.ic_thumbsup_grey));
                    fare_detail.setVisibility(View.VISIBLE);
                    cancel_trip_btn.setEnabled(false);
                    from_time.setText(tripDetail.getStarting_dt());
                    to_time.setText(R.string.running);
                    give_rating_btn.setEnabled(false);
                    duty_slip_btn.setEnabled(false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (tripDetail.getTrip_status().equals("Rating Pending")) {
                // Commas in the server time strings are turned into spaces before parsing. A time
                // that does not parse throws here, which skips everything after it in this block,
                // fares and buttons included.
                try {
                    Date current_date = simpleDateFormat.parse(tripDetail.getClosing_dt().replace(",", " "));
                    Date trip_departure_date = simpleDateFormat.parse(tripDetail.getStarting_dt().replace(",", " "));
                    date_diff = DateTimeDiff.DateTimeDifference(current_date.getTime(), trip_departure_date.getTime(), DateTimeDiff.TimeDifference.MINUTE);
                    hours = (int) (date_diff / 60);
                    minute = (int) (date_diff % 60);
                    // Hours beyond the package. For example, if DateTimeDiff reports 330 minutes
                    // and the package is 4 hours, hours becomes 5 - 4 = 1 and minute becomes 30.
                    hours = hours - tripDetail.getPckg_hr();

                    ((TextView) fragmentview.findViewById(R.id.fare)).setText(getString(R.string.bill_detail));
                    if (tripDetail.getPaya_conv_fees() != null) {
                        ((TextView) fragmentview.findViewById(R.id.paya_conv_fee)).setText((new DecimalFormat("0.00").format(tripDetail.getPaya_conv_fees())) + "");
                    }
                    if (tripDetail.getTotal_gst() != null) {
                        ((TextView) fragmentview.findViewById(R.id.GST)).setText((new DecimalFormat("0.00").format(tripDetail.getTotal_gst())) + "");
                    }
                    ((TextView) fragmentview.findViewById(R.id.base_fare_total)).setText((new DecimalFormat("0.00").format(tripDetail.getBase_rate())) + "");
                    if (tripDetail.getFare_rem_km() > 0) {
                        ((TextView) fragmentview.findViewById(R.id.rem_fare_total)).setText((new DecimalFormat("0.00").format(tripDetail.getFare_rem_km())) + "");
                    } else {
                        fragmentview.findViewById(R.id.rem_km_lay).setVisibility(View.GONE);
                    }

                    if (tripDetail.getTotal_driver_allownc() != null && tripDetail.getTotal_driver_allownc().length() > 0) {
                        if (Double.valueOf(tripDetail.getTotal_driver_allownc()).intValue() > 0) {
                            fragmentview.findViewById(R.id.driver_night_allown_lay).setVisibility(View.VISIBLE);
                            fragmentview.findViewById(R.id.dna_view).setVisibility(View.VISIBLE);
                            ((TextView) fragmentview.findViewById(R.id.driver_night_allown)).setText(tripDetail.getDriver_allownc() + " x " + tripDetail.getDay_diff());
                            ((TextView) fragmentview.findViewById(R.id.d_night_allown)).setText(tripDetail.getTotal_driver_allownc() + "");
                        }
                    }
                    if (tripDetail.getDiscout_amt().intValue() > 0) {
                        double payable_amount = Double.valueOf(tripDetail.getTrip_fare() + tripDetail.getTotal_gst() + tripDetail.getPaya_conv_fees());
                        ((TextView) fragmentview.findViewById(R.id.total_bill)).setText((new DecimalFormat("0.00").format(payable_amount - tripDetail.getDiscout_amt())) + "");
                    } else {
                        ((TextView) fragmentview.findViewById(R.id.total_bill)).setText((new DecimalFormat("0.00").format(Double.valueOf(tripDetail.getPackage_rate()))) + "");
                    }

                    fragmentview.findViewById(R.id.view).setVisibility(View.VISIBLE);
                    // Math.round rounds the amount to the nearest whole number, half up. For
                    // example 1234.5 shows as 1235.
                    fragmentview.findViewById(R.id.cash_paid_to_driver).setVisibility(View.VISIBLE);
                    double tobe_paidc = tripDetail.getTo_be_paid();
                    ((TextView) fragmentview.findViewById(R.id.cash_tobe_paid)).setText(Math.round(tobe_paidc) + "");

                    ((TextView) fragmentview.findViewById(R.id.rem_fare)).setText(tripDetail.getRem_km() + " Km x " + getString(R.string.rs) + (new DecimalFormat("0.00")).format(Double.valueOf(tripDetail.getPer_km_rate())));
                    // After the ride the odometer section shows opening, closing and actual
                    // kilometres.
                    fragmentview.findViewById(R.id.openclosedist_layout).setVisibility(View.VISIBLE);
                    ((TextView) fragmentview.findViewById(R.id.opening_km)).setText(tripDetail.getStarting_km());
                    ((TextView) fragmentview.findViewById(R.id.closing_km)).setText(tripDetail.getClosing_km());
                    ((TextView) fragmentview.findViewById(R.id.actual_killometer)).setText(tripDetail.getActual_running_km() + "Kms");
                    img1.setImageDrawable(getResources().getDrawable(R.drawable.ic_cross_gray));
                    img3.setImageDrawable(getResources().getDrawable(R.drawable.ic_marker_grey));
                    img2.setImageDrawable(getResources().getDrawable(R.drawable.ic_file_pink));
                    img4.setImageDrawable(getResources().getDrawable(R.drawable.ic_thumbsup_pink));
                    fare_detail.setVisibility(View.VISIBLE);
                    from_time.setText(tripDetail.getStarting_dt());
                    to_time.setText(tripDetail.getClosing_dt());
                    cancel_trip_btn.setEnabled(false);
                    // Rating Pending is the only status here that enables rating. The duty slip is
                    // enabled here and in Completed.
                    give_rating_btn.setEnabled(true);
                    track_trip_btn.setEnabled(false);
                    duty_slip_btn.setEnabled(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (tripDetail.getTrip_status().equals("Completed")) {
                try {
                    Date current_date = simpleDateFormat.parse(tripDetail.getClosing_dt().replace(",", " "));
                    Date trip_departure_date = simpleDateFormat.parse(tripDetail.getStarting_dt().replace(",", " "));
                    date_diff = DateTimeDiff.DateTimeDifference(current_date.getTime(), trip_departure_date.getTime(), DateTimeDiff.TimeDifference.MINUTE);
                    hours = (int) (date_diff / 60);
                    minute = (int) (date_diff % 60);
                    hours = hours - tripDetail.getPckg_hr();
                    if (tripDetail.getPaya_conv_fees() != null) {
                        ((TextView) fragmentview.findViewById(R.id.paya_conv_fee)).setText((new DecimalFormat("0.00").format(tripDetail.getPaya_conv_fees())) + "");
                    }
                    if (tripDetail.getTotal_gst() != null) {
                        ((TextView) fragmentview.findViewById(R.id.GST)).setText((new DecimalFormat("0.00").format(tripDetail.getTotal_gst())) + "");
                    }
                    ((TextView) fragmentview.findViewById(R.id.base_fare_total)).setText((new DecimalFormat("0.00").format(tripDetail.getBase_rate())) + "");
                    if (tripDetail.getFare_rem_km().intValue() > 0) {
                        ((TextView) fragmentview.findViewById(R.id.rem_fare_total)).setText((new DecimalFormat("0.00").format(tripDetail.getFare_rem_km())) + "");
                    } else {
                        fragmentview.findViewById(R.id.rem_km_lay).setVisibility(View.GONE);
                    }
                    if (tripDetail.getTotal_driver_allownc() != null && tripDetail.getTotal_driver_allownc().length() > 0) {
                        if (Double.valueOf(tripDetail.getTotal_driver_allownc()).intValue() > 0) {
                            fragmentview.findViewById(R.id.driver_night_allown_lay).setVisibility(View.VISIBLE);
                            fragmentview.findViewById(R.id.dna_view).setVisibility(View.VISIBLE);
                            ((TextView) fragmentview.findViewById(R.id.driver_night_allown)).setText(tripDetail.getDriver_allownc() + " x " + tripDetail.getDay_diff());
                            ((TextView) fragmentview.findViewById(R.id.d_night_allown)).setText(tripDetail.getTotal_driver_allownc() + "");
                        }
                    }
                    if (tripDetail.getDiscout_amt().intValue() > 0) {
                        double payable_amount = Double.valueOf(tripDetail.getTrip_fare() + tripDetail.getTotal_gst() + tripDetail.getPaya_conv_fees());
                        ((TextView) fragmentview.findViewById(R.id.total_bill)).setText((new DecimalFormat("0.00").format(payable_amount - tripDetail.getDiscout_amt())) + "");
                    } else {
                        ((TextView) fragmentview.findViewById(R.id.total_bill)).setText((new DecimalFormat("0.00").format(Double.valueOf(tripDetail.getPackage_rate()))) + "");
                    }

                    fragmentview.findViewById(R.id.view).setVisibility(View.VISIBLE);
                    fragmentview.findViewById(R.id.cash_paid_to_driver).setVisibility(View.VISIBLE);
                    double tobe_paidc = tripDetail.getTo_be_paid();

                    ((TextView) fragmentview.findViewById(R.id.cash_tobe_paid)).setText(Math.round(tobe_paidc) + "");

                    // For a local rental the to line shows total duration. For example 330 minutes
                    // gives 5, the hour label, 30 and the minutes label, and the fare row shows
                    // the extra 1 hour 30 minutes at the vehicle's hourly rate.
                    if (tripDetail.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {
                        to.setText(((int) (date_diff / 60)) + getString(R.string.hour) + minute + getString(R.string.minutes));
                        ((TextView) fragmentview.findViewById(R.id.rem_fare)).setText(hours + " Hr" + minute + getString(R.string.minutes) + " x " + getString(R.string.rs) + tripDetail.getVehc_rate() + "/hr");
                    } else {
                        ((TextView) fragmentview.findViewById(R.id.rem_fare)).setText(tripDetail.getRem_km() + " Km x " + getString(R.string.rs) + (new DecimalFormat("0.00")).format(Double.valueOf(tripDetail.getPer_km_rate())));
                    }
                    ((TextView) fragmentview.findViewById(R.id.fare)).setText(getString(R.string.bill_detail));

                    ((TextView) fragmentview.findViewById(R.id.opening_km)).setText(tripDetail.getStarting_km());
                    ((TextView) fragmentview.findViewById(R.id.closing_km)).setText(tripDetail.getClosing_km());
                    ((TextView) fragmentview.findViewById(R.id.actual_killometer)).setText(tripDetail.getActual_running_km() + "Kms");
                    img1.setImageDrawable(getResources().getDrawable(R.drawable.ic_cross_gray));
                    fragmentview.findViewById(R.id.openclosedist_layout).setVisibility(View.VISIBLE);
                    from_time.setText(tripDetail.getStarting_dt());
                    to_time.setText(tripDetail.getClosing_dt());
                    cancel_trip_btn.setEnabled(false);
                    img3.setImageDrawable(getResources().getDrawable(R.drawable.ic_marker_grey));
                    img2.setImageDrawable(getResources().getDrawable(R.drawable.ic_file_pink));
                    give_rating_btn.setEnabled(false);
                    img4.setImageDrawable(getResources().getDrawable(R.drawable.ic_thumbsup_grey));
                    track_trip_btn.setEnabled(false);
                    duty_slip_btn.setEnabled(true);
                    // This second write replaces the to_be_paid figure set above with package rate
                    // minus amount paid. For example 2500 - 500 shows 2000.
                    fragmentview.findViewById(R.id.cash_paid_to_driver).setVisibility(View.VISIBLE);
                    ((TextView) fragmentview.findViewById(R.id.cash_tobe_paid)).setText(Math.round(Double.valueOf(tripDetail.getPackage_rate()) - tripDetail.getAmount_paid()) + "");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (tripDetail.getTrip_status().equals("Cancelled")) {
                try {
                    fragmentview.findViewById(R.id.view).setVisibility(View.VISIBLE);
                    fragmentview.findViewById(R.id.est_bill).setVisibility(View.GONE);
                    fragmentview.findViewById(R.id.pay_adv_lay_cance).setVisibility(View.VISIBLE);
                    fragmentview.findViewById(R.id.openclosedist_layout).setVisibility(View.GONE);
                    ((TextView) fragmentview.findViewById(R.id.mode_of_payment_canc)).setText(tripDetail.getPayment_mode().replace("_", " "));
                    ((TextView) fragmentview.findViewById(R.id.payment_advance_canc)).setText(tripDetail.getAmount_paid() + "");
                    img1.setImageDrawable(getResources().getDrawable(R.drawable.ic_cross_gray));
                    img3.setImageDrawable(getResources().getDrawable(R.drawable.ic_marker_grey));
                    img2.setImageDrawable(getResources().getDrawable(R.drawable.ic_file));
                    img4.setImageDrawable(getResources().getDrawable(R.drawable.ic_thumbsup_grey));
                    from_time.setText(getString(R.string.cancel));
                    to_time.setText(getString(R.string.cancel));
                    // Each time label keeps the cancel text unless the server sent a non-empty
                    // time.
                    if (tripDetail.getStarting_dt().length() > 0) {
                        from_time.setText(tripDetail.getStarting_dt());
                    }
                    if (tripDetail.getClosing_dt().length() > 0) {
                        to_time.setText(tripDetail.getClosing_dt());
                    }
                    cancel_trip_btn.setEnabled(false);
                    give_rating_btn.setEnabled(false);
                    track_trip_btn.setEnabled(false);
                    duty_slip_btn.setEnabled(false);
                    call.setEnabled(false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (tripDetail.getTrip_status().equals("Scheduled")) {
                try {
                    fragmentview.findViewById(R.id.view).setVisibility(View.GONE);
                    fragmentview.findViewById(R.id.fare_detail).setVisibility(View.GONE);
                    fragmentview.findViewById(R.id.est_bill).setVisibility(View.VISIBLE);
                    fragmentview.findViewById(R.id.fare_bks).setVisibility(View.GONE);
                    fragmentview.findViewById(R.id.drop_down).setVisibility(View.GONE);
                    fragmentview.findViewById(R.id.openclosedist_layout).setVisibility(View.GONE);
                    ((TextView) fragmentview.findViewById(R.id.total_bill)).setText(tripDetail.getPackage_rate());
                    img3.setImageDrawable(getResources().getDrawable(R.drawable.ic_marker_grey));
                    img2.setImageDrawable(getResources().getDrawable(R.drawable.ic_file));
                    img4.setImageDrawable(getResources().getDrawable(R.drawable.ic_thumbsup_grey));
                    give_rating_btn.setEnabled(false);
                    track_trip_btn.setEnabled(false);
                    duty_slip_btn.setEnabled(false);
                    call.setEnabled(false);
                    img1.setImageDrawable(getResources().getDrawable(R.drawable.ic_cross_pink));
                    cancel_trip_btn.setEnabled(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Same invoice download as the other layout. The server returns a path, it is appended
            // to the base URL, and DownloadFileFromURL saves it.
            duty_slip_btn.setOnClickListener(v -> {
                OperationServiceHandler operationServiceHandler = OperationServiceHandler.getInstance();
                operationServiceHandler.Gettripinvoice(tripDetail.getUserType(), tripDetail.getPaya_id(), new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject object) {
                        String url = PayaConstants.PAYA_URL + "" + object.get("data").getAsJsonObject().get("url").getAsString();
                        Log.v("toooooURL", "" + url);
                        new TripDetailCustomerTrip.DownloadFileFromURL().execute(url);
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
            });

            // Unlike the point to point version, this opens the rating screen without checking an
            // existing provider rating. It only receives clicks while the button is enabled.
            give_rating_btn.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putSerializable("paya_id", tripDetail);
                GiveRatingTripProviderFragment giveRatingTripProviderFragment = new GiveRatingTripProviderFragment();
                giveRatingTripProviderFragment.setArguments(bundle);
                FragmentFactory.addFragment((BaseActivity) getActivity(), giveRatingTripProviderFragment);
            });

            // Stops the polling timer before leaving, so its background task no longer runs after
            // this screen is closed.
            back_button.setOnClickListener(v -> {
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                }
                BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 14);
            });

            // Only the back key is consumed. It cancels the timer and takes the same exit as the
            // back button, and every other key goes on to normal handling.
            fragmentview.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (refreshTimer != null) {
                        refreshTimer.cancel();
                    }
                    BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 14);
                    return true;
                }
                return false;
            });

            // A scheduled trip uses tripCancelFn. Any other status opens the reason dialog only
            // for a customer user type, and taps from other user types do nothing.
            cancel_trip_btn.setOnClickListener(v -> {
                if (tripDetail.getTrip_status().equals("Scheduled")) {
                    tripCancelFn();
                } else {
                    if (tripDetail.getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                        DialogPlus dialog = DialogPlus.newDialog(getContext())
                                .setBackgroundColorResId(R.color.transparent)
                                .setOnItemClickListener((dialog1, item, view, position) -> {
                                })
                                .setContentHolder(new ViewHolder(R.layout.trip_cancellation_layout))
                                .setGravity(Gravity.CENTER)
                                .create();

                        View view = dialog.getHolderView();
                        Button cancel_trip = (Button) view.findViewById(R.id.cancel_trip);
                        Button dont_cancel = (Button) view.findViewById(R.id.dont_cancel);
                        list = (RecyclerView) view.findViewById(R.id.list);

                        linearLayoutManager = new LinearLayoutManager(getContext());
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        list.setLayoutManager(linearLayoutManager);
                        cancelTripAdapter = new CancelTripAdapter(cancel_reason_data);
                        list.setAdapter(cancelTripAdapter);

                        dialog.show();

                        cancel_trip.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Date current_date = Calendar.getInstance().getTime();
                                Date trip_departure_date = departure();
                                if (trip_departure_date == null)
                                    return;
                                // Stores the difference in the shared date_diff before reducing it
                                // to whole hours. The cut rule below is the same 3 hour threshold
                                // as in the other layout.
                                date_diff = DateTimeDiff.DateTimeDifference(trip_departure_date.getTime(), current_date.getTime(), DateTimeDiff.TimeDifference.MINUTE);
                                int hr = (int) (date_diff / 60);
                                if (CancelTripAdapter.resaon_value.length() > 0) {
                                    dialog.dismiss();
                                    PromptDialog promptDialog = new PromptDialog(getActivity());
                                    promptDialog.setCanceledOnTouchOutside(false);
                                    promptDialog.setDialogType(3)
                                            .setAnimationEnable(true)
                                            .setTitleText(getString(R.string.warning))
                                            .setContentText("Are You Sure to cancel this trip!" + "Cancellation charges will be applicable as per policy")
                                            .setPositiveListener("Ok", new PromptDialog.OnPositiveListener() {
                                                @Override
                                                public void onClick(PromptDialog dialog) {
                                                    dialog.dismiss();
                                                    // The same rule as the other layout: 3 hours or less
                                                    // gives a 10 percent cut, otherwise 0. The request
                                                    // is sent only after the user confirms the warning
                                                    // prompt.
                                                    if (hr <= 3) {
                                                        CancelTripModel model = new CancelTripModel();
                                                        model.setPayaid(tripDetail.getPaya_id());
                                                        model.setCut_perc(10);
                                                        model.setCancel_reason(CancelTripAdapter.resaon_value);
                                                        model.setPaid_amount(tripDetail.getAmount_paid());
                                                        model.setBy_whom("Customer");
                                                        TripServiceHandler.getInstance().Ridelatertripcancel(model, result);
                                                    } else {
                                                        CancelTripModel model = new CancelTripModel();
                                                        model.setPayaid(tripDetail.getPaya_id());
                                                        model.setCut_perc(0);
                                                        model.setBy_whom("Customer");
                                                        model.setCancel_reason(CancelTripAdapter.resaon_value);
                                                        model.setPaid_amount(tripDetail.getAmount_paid());
                                                        TripServiceHandler.getInstance().Ridelatertripcancel(model, result);
                                                    }
                                                }
                                            })
                                            .show();
                                } else {
                                    Toast.makeText(getActivity(), "Please select reason", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        dont_cancel.setOnClickListener(v1 -> dialog.dismiss());
                    }
                }
            });

            // This layout tracks through LiveTrackerActivity with the trip passed under "paya_id".
            track_trip_btn.setOnClickListener(v -> {
                Intent i = new Intent(getActivity(), LiveTrackerActivity.class);
                Bundle bundle4 = new Bundle();
                bundle4.putSerializable("paya_id", tripDetail);
                i.putExtras(bundle4);
                startActivity(i);
            });

            share_details.setOnClickListener(v -> {
                // Reads the same first vehicle and first user as the point to point share.
                if (vehicleList == null || vehicleList.isEmpty()) return;
                CustomIntent.intentSendText(getContext(), "Please find trip details:- \n\nDriver's Name: " + vehicleList.get(0).getGetUserD().get(0).getProfile().getName() + "\n" + "Contact Number: " + vehicleList.get(0).getGetUserD().get(0).getMobileNumber() + "\n" + "Vehicle Number: " + vehicleList.get(0).getVehicleNumber() + "\n" + "vehicle  model: " + vehicleList.get(0).getVehicleModel() + ".\n" + "Click here to download the app and track your ride- " + getString(R.string.paya_down_link) + "Thank you-" + PayaApplication.getInstance().getCurrentUser().getProfile().getName());
            });
        }

        return fragmentview;
    }

    /**
     * The cancel flow for scheduled trips. It builds the same reason dialog and applies the same 3
     * hour cut rule as the inline dialogs, but keeps the hour count local instead of writing
     * date_diff.
     */
    public void tripCancelFn() {

        DialogPlus dialog = DialogPlus.newDialog(getContext())
                .setBackgroundColorResId(R.color.transparent)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                    }
                })
                .setContentHolder(new ViewHolder(R.layout.trip_cancellation_layout))
                .setGravity(Gravity.CENTER)
                .create();

        View view = dialog.getHolderView();
        Button cancel_trip = (Button) view.findViewById(R.id.cancel_trip);
        Button dont_cancel = (Button) view.findViewById(R.id.dont_cancel);
        list = (RecyclerView) view.findViewById(R.id.list);

        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(linearLayoutManager);
        cancelTripAdapter = new CancelTripAdapter(cancel_reason_data);
        list.setAdapter(cancelTripAdapter);

        dialog.show();

        cancel_trip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date current_date = Calendar.getInstance().getTime();
                Date trip_departure_date = departure();
                if (trip_departure_date == null)
                    return;
                // For example, if DateTimeDiff reports 181 minutes, integer division gives hr = 3
                // and the cut is 10 percent.
                int hr = (int) (DateTimeDiff.DateTimeDifference(trip_departure_date.getTime(), current_date.getTime(), DateTimeDiff.TimeDifference.MINUTE) / 60);

                if (CancelTripAdapter.resaon_value.length() > 0) {
                    dialog.dismiss();
                    PromptDialog promptDialog = new PromptDialog(getActivity());
                    promptDialog.setCanceledOnTouchOutside(false);
                    promptDialog.setDialogType(3)
                            .setAnimationEnable(true)
                            .setTitleText(getString(R.string.warning))
                            .setContentText("Are You Sure to cancel this trip!" + "Cancellation charges will be applicable as per policy")
                            .setPositiveListener("Ok", new PromptDialog.OnPositiveListener() {
                                @Override
                                public void onClick(PromptDialog dialog) {
                                    dialog.dismiss();
                                    if (hr <= 3) {
                                        CancelTripModel model = new CancelTripModel();
                                        model.setPayaid(tripDetail.getPaya_id());
                                        model.setCut_perc(10);
                                        model.setCancel_reason(CancelTripAdapter.resaon_value);
                                        model.setPaid_amount(tripDetail.getAmount_paid());
                                        model.setBy_whom("Customer");
                                        TripServiceHandler.getInstance().Ridelatertripcancel(model, result);
                                    } else {
                                        CancelTripModel model = new CancelTripModel();
                                        model.setPayaid(tripDetail.getPaya_id());
                                        model.setCut_perc(0);
                                        model.setBy_whom("Customer");
                                        model.setCancel_reason(CancelTripAdapter.resaon_value);
                                        model.setPaid_amount(tripDetail.getAmount_paid());
                                        TripServiceHandler.getInstance().Ridelatertripcancel(model, result);
                                    }
                                }
                            })
                            .show();
                } else {
                    Toast.makeText(getActivity(), "Please select reason", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Dismissing leaves the trip untouched and sends no request.
        dont_cancel.setOnClickListener(v -> dialog.dismiss());
    }


    /**
     * Re-enables tracking and turns its icon pink once the minutes field is 25 or less. The field
     * is 0 unless something assigns it.
     */
    public void checkRemaningMinutes() {
        if (minutes <= 25) {
            img3.setImageDrawable(getResources().getDrawable(R.drawable.ic_marker_pink));
            track_trip_btn.setEnabled(true);

        }

    }

    /**
     * Created together with the fragment and cancelled on back or in onDestroy. A cancelled
     * java.util.Timer throws if asked to schedule again, so checkForStartTrip must run before any
     * cancel.
     */
    Timer refreshTimer = new Timer();
    /**
     * Five slots, written in onCreateView in the order the reason list shows them.
     */
    final String[] cancel_reason_data = new String[5];

    /**
     * Starts at once and repeats every 5000 ms on the Timer's own background thread, not the main
     * thread. It runs until the timer is cancelled.
     */
    public void checkForStartTrip() {

        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                try {
                    // Reads the stored device coordinates on each tick. A SnappyDB failure is
                    // printed and the timer keeps running.
                    double new_lat = Double.parseDouble(snappyDb.get("CURR_LAT"));
                    double new_long = Double.parseDouble(snappyDb.get("CURR_LONG"));
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }

            }
        }, 0, 5000);
    }

    long minutes = 0;
    long sec = 0;
    /**
     * Set true in onCreateView and onResume and false in onPause.
     */
    boolean isForeground;

    @Override
    public void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        isForeground = false;
        super.onPause();
    }

    /**
     * The arguments are attached only when non-null. The caller must pass the trip under
     * "paya_id", because onCreate reads it from there.
     */
    public static BaseFragment getInstance(Bundle args) {
        TripDetailCustomerTrip myMessagesFragment = new TripDetailCustomerTrip();
        if (args != null) {
            myMessagesFragment.setArguments(args);
        }
        return myMessagesFragment;
    }

    @Override
    public void onFragmentPopStackBack(Bundle fragmentData) {

    }

    /**
     * Fills vehicleList for the share button and shows the first vehicle's number before the
     * trip's model. The picture comes from the local type matched by vehicle_model.
     */
    ServerCallbackListener listListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            vehicleList = CommonFunction.getListFromJSONArray(result.get("data")
                    .getAsJsonArray(), Vehicle.class);
            // For example a vehicle number AB12 with model X shows as "AB12   X", with three
            // spaces between them.
            model_name.setText(vehicleList.get(0).getVehicleNumber() + "   " + tripDetail.getVehicle_model());
            TypeEntity typeEntity = DatabaseService.getTypeByName(tripDetail.getVehicle_model());
            Glide.with(getActivity()).load(PayaConstants.MODEL_URL + typeEntity.getImage_url()).dontAnimate().into(vehicle_model);
        }

        @Override
        public void onFailure(String message) {
            Log.v("onFailure", message);
        }
    };

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Only stores the map. Routes are drawn later by the direction callbacks that check mMap.
        mMap = googleMap;
    }

    /**
     * The device location read from SnappyDB in onCreateView, used only as the local rental route
     * origin, with a default of 0.0.
     */
    double latitude, longitude;

    /**
     * Only parses and stores the pickup coordinates. Nothing is drawn here, and a string that
     * fails to parse leaves the earlier values in place.
     */
    public void getLocationFromAddressFrom(String fromlat, String fromlng) {
        try {
            lat = Double.parseDouble(fromlat);
            lng = Double.parseDouble(fromlng);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a driving route from the stored device location to the given point, using the key
     * from the google_directions_key string.
     */
    public void getLocationFromAddressFromLocal(String tolat, String tolng) {
        try {
            LatLng origin = new LatLng(latitude, longitude);
            LatLng destination = new LatLng(Double.parseDouble(tolat), Double.parseDouble(tolng));
            GoogleDirection.withServerKey(getResources().getString(R.string.google_directions_key))
                    .from(origin)
                    .to(destination)
                    .transportMode("driving")
                    .execute(new DirectionCallback() {
                        @Override
                        public void onDirectionSuccess(Direction direction, String rawBody) {
                            // Nothing is drawn if the response is not OK or the map is not ready
                            // yet.
                            if (direction.isOK() && mMap != null) {
                                DirectionModel directionModel = new Gson().fromJson(rawBody, DirectionModel.class);
                                Log.v("row_body", rawBody);
                                // Each successful response clears the map first, so only the most
                                // recent route, markers and polyline remain.
                                mMap.clear();
                                Route route = direction.getRouteList().get(0);
                                userMarker = new MarkerOptions()
                                        .position(origin)
                                        .draggable(true)
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_animation_icon))
                                        .title("My Location");
                                mMap.addMarker(userMarker);
                                mMap.addMarker(new MarkerOptions().position(destination));
                                // Only the first route's first leg is drawn, as a black polyline
                                // of width 5.
                                ArrayList<LatLng> directionPositionList = route.getLegList().get(0).getDirectionPoint();
                                mMap.addPolyline(DirectionConverter.createPolyline(getActivity(), directionPositionList, 5, Color.BLACK));
                                zoomMapInitial(destination, origin);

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


    /**
     * Requests a driving route from the stored pickup coordinates to the drop point. lat and lng
     * must have been set by getLocationFromAddressFrom beforehand.
     */
    public void getLocationFromAddressDrop(String tolat, String tolng) {
        try {
            LatLng origin = new LatLng(lat, lng);
            LatLng destination = new LatLng(Double.parseDouble(tolat), Double.parseDouble(tolng));
            GoogleDirection.withServerKey(getResources().getString(R.string.google_directions_key))
                    .from(origin)
                    .to(destination)
                    .transportMode("driving")
                    .execute(new DirectionCallback() {
                        @Override
                        public void onDirectionSuccess(Direction direction, String rawBody) {
                            // A response that arrives before the map is ready is dropped entirely,
                            // with no retry.
                            if (mMap == null)
                                return;
                            if (direction.isOK()) {
                                DirectionModel directionModel = new Gson().fromJson(rawBody, DirectionModel.class);
                                Log.v("row_body", rawBody);
                                mMap.clear();
                                Route route = direction.getRouteList().get(0);
                                userMarker = new MarkerOptions()
                                        .position(origin)
                                        .draggable(true)
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_animation_icon))
                                        .title("My Location");
                                mMap.addMarker(userMarker);
                                mMap.addMarker(new MarkerOptions().position(destination));
                                ArrayList<LatLng> directionPositionList = route.getLegList().get(0).getDirectionPoint();
                                mMap.addPolyline(DirectionConverter.createPolyline(getActivity(), directionPositionList, 5, Color.BLACK));
                                zoomMapInitial(destination, origin);

                            } else {
                                Toast.makeText(getContext(), "faliure343433", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onDirectionFailure(Throwable t) {
                            Toast.makeText(getContext(), "faliure", Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves the camera with no padding so both points fit on screen. Exceptions from the camera
     * update are caught and printed.
     */
    protected void zoomMapInitial(LatLng destinationLatLng, LatLng originLatLng) {

        try {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(destinationLatLng);
            builder.include(originLatLng);
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the polling timer when the fragment is destroyed, covering exits that did not go
     * through the back handlers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    /**
     * Names the file with a yyyyMMdd_HHmmss timestamp inside a folder under external storage,
     * creating the folder when it is missing. Downloads in different seconds get different names.
     */
    private File createPdfFile() throws IOException {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "PDF_" + timeStamp + ".pdf";
        String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Paya Invoices/";
        File storageDir = new File(storagePath);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        return new File(storagePath + imageFileName);
    }

    /**
     * Shows an indefinite snackbar at the top, just below the status bar. Its OPEN action hands
     * the saved PDF to any viewer app.
     */
    public void showMessageBar(String message, SnackBarUtility.MessageType messageType, File f) {
        Snackbar snackbar = Snackbar
                .make(getActivity().getWindow().getDecorView().getRootView(), message, Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction("OPEN", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap does nothing if the file has gone. Otherwise it clears f_fill and closes
                // the bar before opening the file.
                if (f.exists()) {
                    f_fill = null;
                    snackbar.dismiss();
                    // From Android N onward the file is shared through the FileProvider authority
                    // with a read grant, since plain file URIs can't be passed to other apps
                    // there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri photoURI = FileProvider.getUriForFile(getActivity(), "com.dormelor.paya.provider", f);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(photoURI, "application/pdf");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getActivity(), "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Before Android N a direct file URI is passed.
                        Uri path = Uri.fromFile(f);
                        Intent objIntent = new Intent(Intent.ACTION_VIEW);
                        objIntent.setDataAndType(path, "application/pdf");
                        objIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        try {
                            startActivity(objIntent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getActivity(), "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
                        }
                    }


                }
            }
        });
        // The snackbar's parent is assumed to lay it out with FrameLayout parameters. The top
        // gravity plus the status bar margin places it under the status bar.
        View snackBarView = snackbar.getView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackBarView.getLayoutParams();
        params.gravity = Gravity.TOP;
        params.setMargins(0, getStatusBarHeight(), 0, 0);
        snackBarView.setLayoutParams(params);
        snackbar.setActionTextColor(Color.WHITE);
        if (messageType == SnackBarUtility.MessageType.INFO) {
            snackBarView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray3));
        } else {
            snackBarView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray3));
        }
        snackbar.show();
    }

    /**
     * Looks up the platform's status_bar_height dimension and returns 0 when the resource id is
     * not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Downloads one URL into a new PDF file, shows percentage progress in a dialog, and offers to
     * open the file when done. Being an inner class, it uses the fragment's activity and helpers.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog runs from 0 to 100 and can be dismissed by the user. onProgressUpdate
            // moves it and onPostExecute closes it.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Downloading file. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // Only the first URL passed to execute is downloaded.
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // getting file length
                int lengthOfFile = connection.getContentLength();


                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // A file with the same name is deleted first, so a fresh empty file is written.
                File f_file = createPdfFile();
                if (f_file.exists()) {
                    f_file.delete();
                }
                f_file.createNewFile();
                // Output stream to write file
                OutputStream output = new FileOutputStream(f_file);
                byte data[] = new byte[1024];

                long total = 0;

                // total is a long, so total * 100 can't overflow for large files. For example
                // 51200 of 204800 bytes gives 25 percent.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

                // Reached only after the file is written and both streams are closed, and shown
                // on the main thread. Any exception skips this message and leaves whatever was
                // written so far.
                getActivity().runOnUiThread(() -> showMessageBar(getString(R.string.invalid_down), SnackBarUtility.MessageType.INFO, f_file));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is always null, and onPostExecute uses it only to close the dialog.
            return null;
        }

        /**
         * Updating progress bar
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         */
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            if (pDialog != null && pDialog.isShowing()) {
                // The dialog is dismissed whether the download succeeded or failed.
                pDialog.dismiss();
            }
        }

    }


}
