/*
 * Closes a running trip from the owner's side. It prices the trip from the trip passed in the
 * arguments, the vehicle's fare data and the stored fee percentages, then posts the result to the
 * trip service. onCreate loads the trip and fee settings, registers for connectivity changes and
 * requests the trip's GPS track points. onCreateView fetches the driver and vehicle, reads the
 * closing km from the OTP view, and wires the rating bar and the two submit buttons. buttonOk
 * prices odometer-based trips and reports through close; the end_trip button prices point_to_point
 * trips from the summed track distance and reports through pclose. Driver, vehicle and track
 * points arrive asynchronously into fields, so each button works with whatever has arrived when it
 * is pressed.
 */
package com.dormelor.paya.fragments.trip.startnendtrip;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.trip.history.MyTripsFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.ClearRunningTripID;
import com.dormelor.paya.models.EndTripPointtoPoint;
import com.dormelor.paya.models.Gettrackpoint;
import com.dormelor.paya.models.PayaIDTrack;
import com.dormelor.paya.models.Provider;
import com.dormelor.paya.models.RequestEndsModel;
import com.dormelor.paya.models.RequestForEnds;
import com.dormelor.paya.models.TrackPointArray;
import com.dormelor.paya.models.Vehiclesid;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.DriverServiceHandler;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.continuousnetwork.InternetAvailabilityChecker;
import com.dormelor.paya.utilities.continuousnetwork.InternetConnectivityListener;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.payaotpview.OnOtpCompletionListener;
import com.dormelor.paya.utilities.ui.payaotpview.OtpView;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.DateTimeDiff;
import com.dormelor.paya.utils.StarsRatingBar;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnOtpCompletionListener so the OTP widget's completed text becomes the closing
 * odometer reading. Implements InternetConnectivityListener so both submit handlers can refuse to
 * send anything while the device reports no connection.
 */
public class EndTripOwnerApp extends BaseFragment implements OnOtpCompletionListener, InternetConnectivityListener {
    public static final String TAG = "EndTripOwnerApp";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    Button buttonOk;
    Button cancel;
    /**
     * Fee settings read from SnappyDB in onCreate; GST is the sum of the stored CGST and SGST
     * values. If a read throws, the assignments after it are skipped and those fields stay null.
     * Arithmetic that later unboxes a null PAYACONVFEE then throws inside a button handler's try,
     * and the user sees the retry message.
     */
    Double CONVFEE, PAYACONVFEE, GST;
    /**
     * Driver profile filled by getDriver. While it is null, both close callbacks fall back to the
     * trip's own driver_id when clearing the running trip.
     */
    User driver_trip_id_up;
    private View fragmentview;
    /**
     * Trip being closed, deserialized from the "paya_id" argument in onCreate. Almost every method
     * dereferences it, so the fragment cannot work without that argument.
     */
    getTripDetail tripDetail;
    /**
     * Rating sent as ratingforprovider after Math.round. It starts at 0, which the generic branch
     * of buttonOk treats as "no rating given". onCreateView presets 1 for point_to_point and
     * CUSTOMER trips, and the rating bar listener overwrites it on every change.
     */
    Float rating_o = 0f;
    /**
     * Year-month-day form used for closing_dt_iso and for the completed-trip count requests.
     */
    SimpleDateFormat df_new = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Closing odometer reading exactly as typed in the OTP view. It stays empty until
     * onOtpCompleted fires, and every buttonOk branch rejects an empty value with a prompt.
     */
    String total_closing_km = "";
    TextView paya_id_txt, from_view, to_view;
    /**
     * Combined date-time pattern with two jobs. Formatting the current time and parsing it back
     * truncates it to whole minutes. It also parses the trip's starting_dt once the comma in that
     * string is replaced by a space.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d-MMM-yyyy hh:mm a", Locale.ENGLISH);
    Unbinder unbinder;
    /**
     * Replaced in onCreateView with the application's current user. Its wallet balance decides how
     * much of a non-cash fare the wallet covers.
     */
    User owner = new User();
    /**
     * dateFormat and timeformat build closing_dt as the date part, a comma, then the time part.
     * This is the same comma-joined shape that starting_dt is parsed from after its comma becomes
     * a space.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
    SimpleDateFormat timeformat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
    /**
     * Vehicle loaded by Getvehicle. It supplies the outstation minimum km, per-km rate and night
     * allowance, and the point-to-point fare model. Until that response arrives it is null, and
     * any pricing path that reads it throws into its handler's catch, which shows the retry
     * message.
     */
    Vehicle vehicle;
    /**
     * actual_running_km is closing km minus starting km. km_diff holds the kilometres run beyond
     * the booked one-way distance.
     */
    Integer actual_running_km, km_diff;
    ImageView vehicle_image;
    OtpView otp_view;
    LinearLayout rating_lay;
    /**
     * Whole hours of a local rental, computed as minutes / 60 with integer division, so 150
     * minutes give 2. It is a field, so a failed date parse leaves the value from the previous
     * press.
     */
    int hours;
    /**
     * results is the one-slot output array that Location.distanceBetween writes metres into.
     * total_dis accumulates those metres over consecutive track points. distance holds a string
     * form that is only logged.
     */
    String distance = "";
    float[] results = new float[1];
    float total_dis = 0;
    /**
     * Track points for this trip, replaced as a whole by Gettrackpoin. It starts as an empty list,
     * so the distance loops run zero times if pressed before the response arrives.
     */
    List<TrackPointArray> trackPointArray = new ArrayList<>();
    /**
     * Shared connectivity checker; registration in onCreate is paired with removal in onDestroy.
     */
    private InternetAvailabilityChecker mInternetAvailabilityChecker;
    /**
     * Changed only by onInternetConnectivityChanged. Until the checker reports true, both submit
     * buttons only show the connect prompt.
     */
    boolean is_internet_conn = false;
    /**
     * Key-value store taken from the application at construction. It is read for the fee
     * percentages in onCreate and read again for PAYA_CONV_FEE when pricing point_to_point trips.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    /**
     * Stores the provider object under the response's "data" key. A parse failure is printed and
     * leaves driver_trip_id_up as it was.
     */
    ServerCallbackListener getDriver = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            try {
                Gson gson = new Gson();
                driver_trip_id_up = gson.fromJson(result.get("data"), User.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String error) {
            Log.e("onFailure ", "message " + error);
        }
    };
    /**
     * Keeps the first element of the response's "data" array as the vehicle. An empty array or a
     * missing key throws inside the try and leaves vehicle unchanged, usually null.
     */
    ServerCallbackListener Getvehicle = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            try {
                vehicle = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonArray().get(0).getAsJsonObject(), Vehicle.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String error) {
            Log.e("onFailure ", "message " + error);
        }
    };
    /**
     * Callback for every request sent from buttonOk. On success it clears the driver's running
     * trip id and, except for bookMy trips, fires the two completed-trip count requests. One-way
     * trips then move the vehicle to the destination before leaving for MyTripsFragment; other
     * trip types leave immediately. The clear and count requests are not awaited, and navigation
     * does not depend on their results.
     */
    ServerCallbackListener close = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            ClearRunningTripID s = new ClearRunningTripID();
            // Prefers the id from the fetched driver profile. It falls back to the trip's
            // driver_id if GetProviderById has not answered or has failed.
            s.setUserID(driver_trip_id_up != null ? driver_trip_id_up.getId() : tripDetail.getDriver_id());
            DriverServiceHandler.getInstance().clearRunningTripID(s, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject result) {
                    Log.v("remove trip id", result.toString());
                }

                @Override
                public void onFailure(String error) {
                    Log.e("onFailure ", "message " + error);
                }
            });
            // Count requests are skipped for bookMy trips. Both endpoints share one request
            // carrying today's year-month-day date and the trip owner's id.
            if (!tripDetail.getSource().equals("bookMy")) {

                Calendar c = Calendar.getInstance();
                RequestForEnds requestForEnds1 = new RequestForEnds();
                requestForEnds1.setClosing_dt_iso(df_new.format(c.getTime()));
                requestForEnds1.setOwner_id(tripDetail.getOwner_id());
                // Both count responses are only logged; no screen state depends on them.
                TripServiceHandler.getInstance().getcompletetripsCount(requestForEnds1, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject result) {
                        Log.v("s", result.toString());

                    }

                    @Override
                    public void onFailure(String error) {
                        Log.e("onFailure ", "message " + error);
                    }
                });
                TripServiceHandler.getInstance().getcompletetripsCountByDate(requestForEnds1, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject result) {
                        Log.v("f2", result.toString());
                    }

                    @Override
                    public void onFailure(String error) {
                        Log.v("fg", error);

                    }
                });
            }
            // A one-way trip ends away from where it started. The vehicle record is therefore
            // fetched again, given the trip's destination city and drop coordinates, and saved
            // with addVehicle.
            if (tripDetail.getTrip_type().equals(PayaConstants.TRIP_TYPE.ONE_WAY_TRIP.toString())) {
                Vehiclesid vehiclesid = new Vehiclesid();
                vehiclesid.Vehicles_id = tripDetail.getVehicle_id();
                VehicleServiceHandler.getInstance().getVehiclebyID(vehiclesid, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject result) {
                        // Uses a fresh local Vehicle from the response rather than the vehicle
                        // field. The saved record is the server's current copy plus the new city
                        // and location.
                        Vehicle vehicle = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonArray().get(0).getAsJsonObject(), Vehicle.class);
                        vehicle.setCurrent_city(tripDetail.getTo_city());
                        // The list holds the drop longitude first, then the latitude, then 0.0,
                        // each converted with Double.valueOf from the trip's stored drop fields.
                        List<Double> coordinates = new ArrayList<>();
                        coordinates.add(Double.valueOf(tripDetail.getDlongitude()));
                        coordinates.add(Double.valueOf(tripDetail.getDlatitude()));
                        coordinates.add(0.0);
                        vehicle.setCurr_loc(coordinates);
                        // Both outcomes of addVehicle navigate, so a failed relocation still moves
                        // the user on. If getVehiclebyID itself fails, only a log line is written
                        // and the screen stays where it is.
                        VehicleServiceHandler.getInstance().addVehicle(vehicle, new ServerCallbackListener() {
                            @Override
                            public void onSuccess(JsonObject result) {
                                FragmentFactory.replaceFragment((BaseActivity) getActivity(), new MyTripsFragment());
                            }

                            @Override
                            public void onFailure(String error) {
                                FragmentFactory.replaceFragment((BaseActivity) getActivity(), new MyTripsFragment());
                            }
                        });
                    }

                    @Override
                    public void onFailure(String error) {
                        Log.e("onFailure ", "message " + error);
                    }
                });

            } else {
                FragmentFactory.replaceFragment((BaseActivity) getActivity(), new MyTripsFragment());
            }
        }

        // When ending the trip fails, one-way trips still have their vehicle relocated, and the
        // screen moves to MyTripsFragment once addVehicle answers. On this path the running trip
        // id is not cleared and no counts are requested.
        @Override
        public void onFailure(String error) {
            Log.v("asasasass", "" + error);
            if (tripDetail.getTrip_type().equals(PayaConstants.TRIP_TYPE.ONE_WAY_TRIP.toString())) {
                Vehiclesid vehiclesid = new Vehiclesid();
                vehiclesid.Vehicles_id = tripDetail.getVehicle_id();
                VehicleServiceHandler.getInstance().getVehiclebyID(vehiclesid, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject result) {
                        Vehicle vehicle = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonArray().get(0).getAsJsonObject(), Vehicle.class);
                        vehicle.setCurrent_city(tripDetail.getTo_city());
                        List<Double> coordinates = new ArrayList<>();
                        coordinates.add(Double.valueOf(tripDetail.getDlongitude()));
                        coordinates.add(Double.valueOf(tripDetail.getDlatitude()));
                        coordinates.add(0.0);
                        vehicle.setCurr_loc(coordinates);
                        VehicleServiceHandler.getInstance().addVehicle(vehicle, new ServerCallbackListener() {
                            @Override
                            public void onSuccess(JsonObject result) {
                                FragmentFactory.replaceFragment((BaseActivity) getActivity(), new MyTripsFragment());
                            }

                            @Override
                            public void onFailure(String error) {
                                FragmentFactory.replaceFragment((BaseActivity) getActivity(), new MyTripsFragment());
                            }
                        });
                    }

                    @Override
                    public void onFailure(String error) {
                        Log.e("onFailure ", "message " + error);
                    }
                });

            } else {
                FragmentFactory.replaceFragment((BaseActivity) getActivity(), new MyTripsFragment());
            }

        }
    };
    /**
     * Callback for the point_to_point submission. On success it clears the running trip id,
     * requests both completed-trip counts whatever the source, and navigates at once without
     * relocating the vehicle. On failure it only logs, so the user stays on this screen and can
     * press again.
     */
    ServerCallbackListener pclose = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            ClearRunningTripID s = new ClearRunningTripID();
            s.setUserID(driver_trip_id_up != null ? driver_trip_id_up.getId() : tripDetail.getDriver_id());
            DriverServiceHandler.getInstance().clearRunningTripID(s, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject result) {
                    Log.v("remove trip id", result.toString());
                }

                @Override
                public void onFailure(String error) {
                    Log.e("onFailure ", "message " + error);
                }
            });

            // Same request as in close: today's year-month-day date and the trip owner's id, sent
            // to both count endpoints.
            Calendar c = Calendar.getInstance();
            RequestForEnds requestForEnds1 = new RequestForEnds();
            requestForEnds1.setClosing_dt_iso(df_new.format(c.getTime()));
            requestForEnds1.setOwner_id(tripDetail.getOwner_id());
            TripServiceHandler.getInstance().getcompletetripsCount(requestForEnds1, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject result) {
                    Log.v("D", result.toString());

                }

                @Override
                public void onFailure(String error) {
                    Log.e("onFailure ", "message " + error);
                }
            });
            TripServiceHandler.getInstance().getcompletetripsCountByDate(requestForEnds1, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject result) {
                    Log.v("ffffff2222", result.toString());
                }

                @Override
                public void onFailure(String error) {
                    Log.v("ffffffffffffffffff", error);

                }
            });
            // Navigation runs as soon as the clear and count requests are dispatched, not after
            // they answer.
            FragmentFactory.replaceFragment((BaseActivity) getActivity(), new MyTripsFragment());
        }

        @Override
        public void onFailure(String error) {
            Log.v("asasasass", "" + error);
        }

    };

    /**
     * Reads the trip, loads fee percentages, registers for connectivity changes and starts loading
     * track points. The trip argument must be present, because payaIDTrack dereferences tripDetail
     * directly and a missing argument throws here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // The bundle value under "paya_id" must be a getTripDetail; the cast fails otherwise.
            tripDetail = (getTripDetail) mBundle.getSerializable("paya_id");
        }
        try {
            // Each value is stored as a string and parsed with Double.valueOf. For example, stored
            // values "2.5" and "2.5" give a GST of 5.0.
            GST = Double.valueOf(snappyDb.get("CGST")) + Double.valueOf(snappyDb.get("SGST"));
            CONVFEE = Double.valueOf(snappyDb.get("CONV_FEE"));
            PAYACONVFEE = Double.valueOf(snappyDb.get("PAYA_CONV_FEE"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // Track points are requested by the trip's paya id.
        PayaIDTrack payaIDTrack = new PayaIDTrack();
        payaIDTrack.payaid = tripDetail.getPaya_id();

        // Registers this fragment with the shared checker. onDestroy removes it so the checker
        // stops calling into a destroyed fragment.
        mInternetAvailabilityChecker = InternetAvailabilityChecker.getInstance();
        mInternetAvailabilityChecker.addInternetConnectivityListener(this);

        // Gettrackpoin is declared further down, but instance field initializers run during
        // construction. It is therefore already set when onCreate passes it here.
        UserServiceHandler.getInstance().GetTrackpoint(payaIDTrack, Gettrackpoin);

    }

    /**
     * Inflates the end-trip layout and shows or hides sections by trip source. It fills the route
     * labels, starts fetching the driver and vehicle, and wires the buttons and rating bar. The
     * click handlers later read fields that the OTP view and the network callbacks fill in
     * meanwhile.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentview = inflater.inflate(R.layout.end_trip, container, false);
        // ADJUST_PAN keeps the window size fixed and pans the content, so the focused closing-km
        // entry stays visible above the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Binding must come before tvTitle is used, since ButterKnife assigns that @BindView
        // field. onDestroyView releases the binding.
        unbinder = ButterKnife.bind(this, fragmentview);
        tvTitle.setText(getString(R.string.trip_completion));

        paya_id_txt = (TextView) fragmentview.findViewById(R.id.paya_id);
        from_view = (TextView) fragmentview.findViewById(R.id.from_view);
        to_view = (TextView) fragmentview.findViewById(R.id.to_view);
        paya_id_txt.setText(tripDetail.getPaya_id());
        buttonOk = (Button) fragmentview.findViewById(R.id.buttonOk);
        cancel = (Button) fragmentview.findViewById(R.id.cancel);
        vehicle_image = (ImageView) fragmentview.findViewById(R.id.vehicle_image);
        cancel = (Button) fragmentview.findViewById(R.id.cancel);
        owner = PayaApplication.getInstance().getCurrentUser();
        rating_lay = (LinearLayout) fragmentview.findViewById(R.id.rating_lay);
        fragmentview.findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 0);
            }
        });
        // Layout by source. bookMy hides the rating section. point_to_point swaps the km entry,
        // rating and bottom sections for the pickup/drop block and the end_trip button. Any other
        // source also hides the rating section.
        if (tripDetail.getSource().equals("bookMy")) {
            rating_lay.setVisibility(View.GONE);
        } else if (tripDetail.getSource().equals("point_to_point")) {
            fragmentview.findViewById(R.id.enter_km).setVisibility(View.GONE);
            rating_lay.setVisibility(View.GONE);
            fragmentview.findViewById(R.id.linear2).setVisibility(View.GONE);
            fragmentview.findViewById(R.id.bottom_view).setVisibility(View.GONE);
            fragmentview.findViewById(R.id.pick_drop_point_to_Point).setVisibility(View.VISIBLE);
            fragmentview.findViewById(R.id.end_trip).setVisibility(View.VISIBLE);
            fragmentview.findViewById(R.id.enter_km).setVisibility(View.GONE);
            rating_lay.setVisibility(View.GONE);
            fragmentview.findViewById(R.id.linear2).setVisibility(View.GONE);
            fragmentview.findViewById(R.id.pick_drop_point_to_Point).setVisibility(View.VISIBLE);
            // A preset rating of 1 keeps point_to_point trips clear of the rating requirement.
            rating_o = 1f;
        } else {
            if (tripDetail.getUserType().equals("CUSTOMER")) {
                rating_lay.setVisibility(View.GONE);
                rating_o = 1f;
            } else {
                rating_lay.setVisibility(View.GONE);
            }
        }

        otp_view = (OtpView) fragmentview.findViewById(R.id.otp_view);
        // Each completed entry overwrites total_closing_km through onOtpCompleted.
        otp_view.setOtpCompletionListener(this);

        // Both lookups are asynchronous. The driver request uses the trip's driver id, the vehicle
        // request the trip's vehicle id, and the results land in driver_trip_id_up and vehicle
        // through the listeners above.
        Provider updateDevice = new Provider();
        updateDevice.id = tripDetail.getDriver_id();
        TripServiceHandler.getInstance().GetProviderById(updateDevice, getDriver);

        Vehiclesid id = new Vehiclesid();
        id.Vehicles_id = tripDetail.getVehicle_id();
        VehicleServiceHandler.getInstance().getVehiclebyID(id, Getvehicle);

        // The vehicle type is looked up by model name in the local database, and the same image
        // URL feeds both image views. If the lookup fails, the exception is only printed and both
        // images stay empty.
        try {
            TypeEntity t1 = DatabaseService.getTypeByName(tripDetail.getVehicle_model());
            Glide.with(this)
                    .load(PayaConstants.MODEL_URL + t1.getImage_url())
                    .dontAnimate()
                    .into(vehicle_image);
            Glide.with(this)
                    .load(PayaConstants.MODEL_URL + t1.getImage_url())
                    .dontAnimate()
                    .into((ImageView) fragmentview.findViewById(R.id.vehicle_image_one));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Local rentals show either the pickup and drop addresses (point_to_point) or the from
        // city and package name. Other trips show the from city and the last destination, or
        // to_city when the destination list is empty.
        if (tripDetail.getTrip_type().equals("LOCAL_RENTAL")) {

            if (tripDetail.getSource().equals("point_to_point")) {
                ((TextView) fragmentview.findViewById(R.id.picup_loc)).setText(tripDetail.getPickup_location().getAddress());
                ((TextView) fragmentview.findViewById(R.id.drop_loc)).setText(tripDetail.getDrop_location().getAddress());
            } else {
                from_view.setText(tripDetail.getFrom_city());
                to_view.setText(tripDetail.getPackage_name());
            }
        } else {

            if (tripDetail.getDestinationList().size() > 0) {
                int index = tripDetail.getDestinationList().size();
                from_view.setText(tripDetail.getFrom_city());
                // The cast requires the destination list elements to be CharSequence. With three
                // destinations, index is 3 and the element at position 2 is shown.
                to_view.setText((CharSequence) tripDetail.getDestinationList().get(index - 1));
            } else {
                from_view.setText(tripDetail.getFrom_city());
                to_view.setText(tripDetail.getTo_city());
            }
        }
        StarsRatingBar myRatingBar = (StarsRatingBar) fragmentview.findViewById(R.id.my_rating_bar);

        // Submit handler for odometer-based trips. It checks the closing km, derives
        // actual_running_km, prices the trip by user type and trip type, and posts it with close
        // as the callback. Any exception inside is caught and turned into a retry message. This
        // covers non-numeric km text, unparsable dates, a missing vehicle and a null fee.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (is_internet_conn) {

                    try {
                        // Sum the distances between consecutive tracked points
                        for (int i = 0; i < trackPointArray.size() - 1; i++) {
                            double lat_one = trackPointArray.get(i).getLLatitute();
                            double long_one = trackPointArray.get(i).getLLongitute();
                            double lat_two = trackPointArray.get(i + 1).getLLatitute();
                            double long_two = trackPointArray.get(i + 1).getLLongitute();
                            // distanceBetween writes the metres between the two points into
                            // results[0]. With zero or one track point the loop does not run, and
                            // total_dis keeps its value.
                            Location.distanceBetween(lat_one, long_one, lat_two, long_two, results);
                            total_dis = total_dis + results[0];

                        }
                        // When distance is still empty it becomes "0"; a later press stores the
                        // summed metres. In this handler the value is only logged, and pricing
                        // does not use it.
                        if (distance.length() > 0) {
                            distance = String.valueOf(total_dis);
                        } else {
                            distance = "0";
                        }
                        Log.v("distance", distance);
                        RequestForEnds requestForEnds = new RequestForEnds();
                        // bookMy trips only need a closing km strictly above the starting km. They
                        // go through tripEnds with rating 0 and no fare figures. Example: starting
                        // 1200 with closing 1200 shows the closing-km message, while closing 1250
                        // submits.
                        if (tripDetail.getSource().equals("bookMy")) {
                            if (total_closing_km.length() <= 0) {
                                showMessageBar(getString(R.string.pls_enter_closing_km), SnackBarUtility.MessageType.INFO);

                            } else if ((Integer.parseInt(total_closing_km) <= Integer.parseInt(tripDetail.getStarting_km()))) {
                                showMessageBar(getString(R.string.closing_km_gt_st_km), SnackBarUtility.MessageType.INFO);

                            } else {
                                // These locals shadow the fields of the same name with identical
                                // patterns, so the output is the same either way.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
                                SimpleDateFormat timeformat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                                SimpleDateFormat df_new = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                Calendar c = Calendar.getInstance();

                                // closing_dt joins date and time with a comma, the same layout
                                // starting_dt is stored in.
                                requestForEnds.setClosing_dt(dateFormat.format(c.getTime()) + "," + timeformat.format(c.getTime()));
                                requestForEnds.setPayaid(tripDetail.getPaya_id());
                                requestForEnds.setRatingforprovider(0);
                                requestForEnds.setClosing_km(total_closing_km);
                                requestForEnds.setClosing_dt_iso(df_new.format(c.getTime()));
                                requestForEnds.setSource(tripDetail.getSource());
                                // close handles what follows; for bookMy trips it skips the count
                                // requests.
                                TripServiceHandler.getInstance().tripEnds(requestForEnds, close);
                            }
                        } else if (tripDetail.getUserType().equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString()) || tripDetail.getUserType().equals(PayaConstants.USER_TYPE.OPER_TAXIOWN.toString())) {
                            // Hotel/corporate and operator-taxi-owner trips are priced on the
                            // device. The same two km checks apply, but no rating is required.
                            if (total_closing_km.length() <= 0) {
                                showMessageBar(getString(R.string.pls_enter_closing_km), SnackBarUtility.MessageType.INFO);
                            } else if ((Integer.parseInt(total_closing_km) <= Integer.parseInt(tripDetail.getStarting_km()))) {
                                showMessageBar(getString(R.string.closing_km_gt_st_km), SnackBarUtility.MessageType.INFO);
                            } else {
                                // Example: starting 1000 and closing 1150 give 150 running km. The
                                // check above guarantees the result is at least 1.
                                actual_running_km = Integer.parseInt(total_closing_km) - Integer.parseInt(tripDetail.getStarting_km());
                                // Local rental. Within the package hours the base rate plus extra
                                // km applies; past them the fare is time-based.
                                if (tripDetail.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {

                                    // These start at 0.0, so a ParseException leaves the
                                    // time-based fare at 0.
                                    Double per_hour_rate = 0.0, remaining_km = 0.0;
                                    Calendar c = Calendar.getInstance();
                                    long minutes = 0;
                                    try {

                                        // Formatting the current time and parsing it back
                                        // truncates it to whole minutes, the same resolution as
                                        // starting_dt.
                                        String s1 = simpleDateFormat.format(c.getTime());

                                        Date date = simpleDateFormat.parse(s1);
                                        Date date1 = simpleDateFormat.parse(tripDetail.getStarting_dt().replace(",", " "));

                                        // minutes is the difference between now and the start, as
                                        // computed by DateTimeDiff in MINUTE units. A
                                        // ParseException leaves minutes at 0 and hours at its
                                        // previous value, and pricing continues with those.
                                        minutes = DateTimeDiff.DateTimeDifference(date.getTime(), date1.getTime(), DateTimeDiff.TimeDifference.MINUTE);
                                        hours = (int) (minutes / 60);
                                        int remaining_hour = (int) (minutes % 60);
                                        // per_hour_rate is vehc_rate divided by 60.0 and is later
                                        // multiplied by minutes. Example: vehc_rate 300 gives 5.0,
                                        // so 180 minutes cost 900.
                                        per_hour_rate = tripDetail.getVehc_rate() / 60.0;
                                    } catch (final ParseException e) {
                                        e.printStackTrace();
                                    }

                                    Double remain_km = 0.0, fair_base_rate = 0.0;
                                    RequestEndsModel requestEndsModel = new RequestEndsModel();
                                    // Within the package: with pckg_hr 4 and 150 minutes, hours is
                                    // 2, so the trip's base rate applies. With per_hour "40" and
                                    // 60 running km, the 20 extra km at your_rate 12 add 240.
                                    // Running km at or below per_hour add nothing, and only that
                                    // case leaves vehicle unread.
                                    if (hours < tripDetail.getPckg_hr()) {
                                        fair_base_rate = tripDetail.getBase_rate();
                                        requestEndsModel.duration = String.valueOf(minutes);
                                        if (actual_running_km > Integer.parseInt(tripDetail.getPer_hour())) {
                                            remain_km = ((actual_running_km - Integer.parseInt(tripDetail.getPer_hour())) * vehicle.getOutstationModel().getYour_rate());
                                        }
                                    } else {

                                        // Past the package hours, the fare is minutes ×
                                        // per_hour_rate. When running km also exceed per_hour, km
                                        // above minutes / 6 are charged at your_rate. Example: 300
                                        // minutes allow 50 km, so 80 running km charge 30 km and
                                        // 40 running km charge none.
                                        fair_base_rate = (minutes * per_hour_rate);
                                        requestEndsModel.duration = String.valueOf(minutes);
                                        Log.v("per_hr_rate", "" + minutes + fair_base_rate + "::" + per_hour_rate);
                                        if (actual_running_km > Integer.parseInt(tripDetail.getPer_hour())) {
                                            if ((minutes / 6) > actual_running_km) {
                                                remain_km = 0.0;
                                            } else {
                                                remain_km = ((actual_running_km - (minutes / 6)) * vehicle.getOutstationModel().getYour_rate());
                                            }
                                        } else {
                                            remain_km = 0.0;
                                        }
                                    }


                                    // total_amout is the amount above the trip's base rate; later
                                    // lines add the base rate back wherever the full fare is
                                    // needed. In the within-package example, 800 + 240 = 1040
                                    // gives total_amout 240.
                                    Double total_amount = fair_base_rate + remain_km;
                                    Double total_amout = total_amount - tripDetail.getBase_rate();
                                    Double comm, tobepaid, wallet_amount = 0.0;


                                    Double setlement, your_Erning, PayaConvFee, package_total = 0.0, discoutpa, to_be_paid = 0.0;
                                    // Cash: no discount, and a commission on the fare plus
                                    // convenience fee. With base 800, extra 240, PAYACONVFEE 5 and
                                    // com_per 10, the fee is 5 × 1040 / 100 = 52. The commission
                                    // is round(1092) × 10 / 100 = 109.2, and package and
                                    // to-be-paid are round(1201.2) = 1201.
                                    if (tripDetail.getPayment_source().equals("CASH")) {
                                        requestEndsModel.discout_amt = 0.0;
                                        PayaConvFee = PAYACONVFEE * (Math.round(total_amout + tripDetail.getBase_rate())) / 100;
                                        comm = (Math.round(total_amout + tripDetail.getBase_rate() + PayaConvFee)) * tripDetail.getCom_per() / 100;
                                        requestEndsModel.setOp_fee(comm);
                                        requestEndsModel.setBase_rate(tripDetail.getBase_rate());
                                        requestEndsModel.setFare_rem_km(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(total_amout)));
                                        requestEndsModel.setPaya_conv_fees(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(PayaConvFee)));

                                        // conv_cgst and conv_sgst each take fee − fee / 109 × 100,
                                        // so a fee of 109 gives 109 − 100 = 9.00. Formatting with
                                        // Locale.US guarantees a dot separator, which
                                        // Double.valueOf needs to parse the text back.
                                        requestEndsModel.setConv_cgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(PayaConvFee - ((PayaConvFee / 109) * 100))));
                                        requestEndsModel.setConv_sgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(PayaConvFee - ((PayaConvFee / 109) * 100))));

                                        // trip_fare is the rounded full fare: round(240 + 800) =
                                        // 1040.
                                        requestEndsModel.setTrip_fare((double) Math.round(total_amout + tripDetail.getBase_rate()));
                                        package_total = (double) (Math.round(PayaConvFee + total_amout + tripDetail.getBase_rate() + comm));
                                        requestEndsModel.setPackage_rate(package_total);
                                        requestEndsModel.setTotal_gst(0.0);
                                        requestEndsModel.setPaya_sgst(0.0);
                                        requestEndsModel.setPaya_cgst(0.0);
                                        // bill_amount leaves out the commission, unlike
                                        // package_rate and to_be_paid: round(52 + 1040) = 1092 in
                                        // the example.
                                        requestEndsModel.setBill_amount((double) Math.round(PayaConvFee + total_amout + tripDetail.getBase_rate()));
                                        requestEndsModel.setCom_per(tripDetail.getCom_per());
                                        requestEndsModel.setCommission(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(comm)));
                                        tobepaid = (double) Math.round(PayaConvFee + total_amout + tripDetail.getBase_rate() + comm);
                                        requestEndsModel.setTo_be_paid(tobepaid);
                                        // PayaConvFee is added and then subtracted, so your_Erning
                                        // is the rounded full fare: 1040 in the example.
                                        your_Erning = (double) (Math.round((PayaConvFee + total_amout + tripDetail.getBase_rate() - PayaConvFee)));
                                        requestEndsModel.setYour_erning(your_Erning);
                                        // Settlement is earning minus amount to be paid: 1040 −
                                        // 1201 = −161 in the example.
                                        setlement = (double) Math.round(your_Erning - tobepaid);
                                        requestEndsModel.setSettment_amount(setlement);

                                    } else {
                                        // Non-cash: a discount of discout_per percent of the full
                                        // fare is subtracted, commission is zero, and the owner's
                                        // wallet covers what it can.
                                        discoutpa = (Double) ((total_amout + tripDetail.getBase_rate()) * tripDetail.getDiscout_per() / 100);
                                        requestEndsModel.discout_amt = discoutpa;
                                        PayaConvFee = PAYACONVFEE * (Math.round(total_amout + tripDetail.getBase_rate())) / 100;
                                        comm = 0.0;
                                        requestEndsModel.setOp_fee(0.0);
                                        requestEndsModel.setBase_rate(tripDetail.getBase_rate());
                                        requestEndsModel.setFare_rem_km(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(total_amout)));
                                        requestEndsModel.setPaya_conv_fees(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(PayaConvFee)));
                                        requestEndsModel.setTrip_fare((double) Math.round(total_amout + tripDetail.getBase_rate()));
                                        package_total = (double) (Math.round(PayaConvFee + total_amout + tripDetail.getBase_rate() + comm - discoutpa));

                                        requestEndsModel.setPackage_rate(package_total);
                                        requestEndsModel.setTotal_gst(0.0);
                                        requestEndsModel.setPaya_sgst(0.0);
                                        requestEndsModel.setPaya_cgst(0.0);
                                        requestEndsModel.setConv_cgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(PayaConvFee - ((PayaConvFee / 109) * 100))));
                                        requestEndsModel.setConv_sgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(PayaConvFee - ((PayaConvFee / 109) * 100))));
                                        requestEndsModel.setBill_amount((double) Math.round(PayaConvFee + total_amout + tripDetail.getBase_rate() + comm - discoutpa));

                                        // Wallet split on the rounded total T. A balance whose
                                        // intValue is below zero covers nothing. A balance of at
                                        // least T covers all of it. Otherwise the whole balance is
                                        // deducted and the rest is to be paid: T 1000 and balance
                                        // 300 give to_be_paid 700 and deductable 300. intValue
                                        // truncates, so a balance of −0.5 counts as 0 and reaches
                                        // the later branches.
                                        if (owner.getWallet_bal().intValue() < 0) {
                                            wallet_amount = 0.0;
                                            tobepaid = (double) Math.round((PayaConvFee + total_amout + tripDetail.getBase_rate() + comm - discoutpa));
                                            requestEndsModel.setTo_be_paid(tobepaid);
                                            requestEndsModel.deductable_amount = 0.0;
                                        } else if (owner.getWallet_bal() >= Double.valueOf(Math.round((PayaConvFee + total_amout + tripDetail.getBase_rate() + comm - discoutpa)))) {
                                            wallet_amount = Double.valueOf(Math.round(PayaConvFee + total_amout + tripDetail.getBase_rate() + comm));
                                            to_be_paid = 0.0;
                                            tobepaid = 0.0;
                                            requestEndsModel.setTo_be_paid(tobepaid);
                                            requestEndsModel.deductable_amount = (double) Math.round((PayaConvFee + total_amout + tripDetail.getBase_rate() + comm - discoutpa));
                                        } else if (owner.getWallet_bal() < Double.valueOf(Math.round((PayaConvFee + total_amout + tripDetail.getBase_rate() + comm - discoutpa)))) {
                                            wallet_amount = Double.valueOf(Math.round((PayaConvFee + total_amout + tripDetail.getBase_rate() + comm - discoutpa)));
                                            to_be_paid = wallet_amount - owner.getWallet_bal();
                                            tobepaid = to_be_paid;
                                            requestEndsModel.setTo_be_paid(to_be_paid);
                                            requestEndsModel.deductable_amount = owner.getWallet_bal();

                                        }

                                        // With no commission on non-cash trips, com_per is sent as
                                        // 0.0.
                                        requestEndsModel.setCom_per(0.0);

                                        requestEndsModel.setCommission(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(comm)));


                                        // tobepaid is recomputed from total_amount minus
                                        // amount_paid and the discount. The model already holds
                                        // the wallet-based value, and this figure feeds only the
                                        // settlement. Example: fee 52, total 1040, amount_paid 500
                                        // and no discount give 592.
                                        tobepaid = (double) (Math.round(PayaConvFee + total_amount - tripDetail.getAmount_paid() - discoutpa));
                                        // The fee is added and then removed net of the discount,
                                        // so your_Erning is round(fare + discount). A fare of 1040
                                        // with a discount of 20 gives 1060.
                                        your_Erning = (double) (Math.round(PayaConvFee + total_amout + tripDetail.getBase_rate() - (PayaConvFee - discoutpa)));
                                        requestEndsModel.setYour_erning(your_Erning);
                                        setlement = (double) Math.round(your_Erning - tobepaid);
                                        requestEndsModel.setSettment_amount(setlement);

                                    }
                                    // Closing fields shared by both payment kinds. Source is sent
                                    // empty for these device-priced trips, and the rating is fixed
                                    // at 0.
                                    Calendar c1 = Calendar.getInstance();
                                    requestEndsModel.setClosing_dt(dateFormat.format(c1.getTime()) + "," + timeformat.format(c1.getTime()));
                                    requestEndsModel.setPayaid(tripDetail.getPaya_id());
                                    requestEndsModel.setRatingforprovider(0);
                                    requestEndsModel.setClosing_km(total_closing_km);
                                    requestEndsModel.setActual_running_km(actual_running_km);
                                    requestEndsModel.setClosing_dt_iso(df_new.format(c1.getTime()));
                                    requestEndsModel.setSource("");
                                    requestEndsModel.setConv_vonwer(0.0);
                                    // The fully priced model goes to Completedhotelcorptourop;
                                    // close then clears the running trip and navigates.
                                    TripServiceHandler.getInstance().Completedhotelcorptourop(requestEndsModel, close);
                                } else if (tripDetail.getTrip_type().equals(PayaConstants.TRIP_TYPE.ONE_WAY_TRIP.toString())) {

                                    // One-way trips send duration as minutes since the start. The
                                    // dates are parsed without a local try, so a ParseException
                                    // reaches the outer catch and shows the retry message.
                                    RequestEndsModel requestForone_way = new RequestEndsModel();
                                    Calendar c = Calendar.getInstance();
                                    String s1 = simpleDateFormat.format(c.getTime());
                                    Date date = simpleDateFormat.parse(s1);
                                    Date date1 = simpleDateFormat.parse(tripDetail.getStarting_dt().replace(",", " "));
                                    long difference = DateTimeDiff.DateTimeDifference(date.getTime(), date1.getTime(), DateTimeDiff.TimeDifference.MINUTE);
                                    requestForone_way.duration = String.valueOf(difference);
                                    Double fare_remaining_km = 0.0, base_fare_rate = 0.0, discout = 0.0, driver_allonec = 0.0, conv_fees = 0.0, comm = 0.0;
                                    // "km" and spaces are removed from the booked distance before
                                    // parsing, so "200 km" becomes 200. Extra distance is charged
                                    // only when the running km exceed it.
                                    if (actual_running_km > Integer.parseInt(tripDetail.getDistance_km().replace("km", "").replace(" ", ""))) {
                                        // Example: 230 running km against 200 booked give km_diff
                                        // 30. At per_km_rate "11" that is 330, which is added to
                                        // the trip's existing fare_rem_km and then to the base
                                        // rate to form finale_amount.
                                        km_diff = actual_running_km - Integer.parseInt(tripDetail.getDistance_km().replace("km", "").replace(" ", ""));
                                        fare_remaining_km = ((km_diff) * Double.parseDouble(tripDetail.getPer_km_rate()));
                                        Double total_amount = fare_remaining_km + tripDetail.getFare_rem_km();
                                        Double finale_amount = total_amount + tripDetail.getBase_rate();

                                        // rem_km accumulates: the trip's previous remaining km
                                        // plus this run's excess.
                                        requestForone_way.setRem_km(tripDetail.getRem_km() + km_diff);
                                        requestForone_way.setConv_vonwer(0.0);
                                        Calendar c1 = Calendar.getInstance();
                                        requestForone_way.setClosing_dt(dateFormat.format(c1.getTime()) + "," + timeformat.format(c1.getTime()));
                                        requestForone_way.setPayaid(tripDetail.getPaya_id());
                                        // Math.round of the float rating returns an int, which is
                                        // boxed for the setter.
                                        requestForone_way.setRatingforprovider(Integer.valueOf(Math.round(rating_o)));
                                        requestForone_way.setClosing_km(total_closing_km);
                                        requestForone_way.setActual_running_km(actual_running_km);
                                        requestForone_way.setClosing_dt_iso(df_new.format(c1.getTime()));
                                        requestForone_way.setSource("");
                                        requestForone_way.setFare_rem_km(total_amount);
                                        requestForone_way.setBase_rate(tripDetail.getBase_rate());
                                        discout = 0.0;
                                        // Cash one-way: the fee is on finale_amount and the
                                        // commission on the rounded fare plus fee. With finale
                                        // 4330, PAYACONVFEE 5 and com_per 10, the fee is 216.5.
                                        // The commission is round(4546.5) × 10 / 100 = 454.7,
                                        // to_be_paid is round(5001.2) = 5001, and the bill is
                                        // 4547.
                                        if (tripDetail.getPayment_source().equals("CASH")) {
                                            requestForone_way.discout_amt = 0.0;
                                            conv_fees = PAYACONVFEE * finale_amount / 100;
                                            comm = (Double) (Math.round(finale_amount + conv_fees) * tripDetail.getCom_per() / 100);
                                            requestForone_way.setPaya_conv_fees(conv_fees);
                                            requestForone_way.setConv_cgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(conv_fees - ((conv_fees / 109) * 100))));
                                            requestForone_way.setConv_sgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(conv_fees - ((conv_fees / 109) * 100))));
                                            requestForone_way.setOp_fee(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(comm)));
                                            // trip_fare and bill_amount leave out the commission;
                                            // package_rate and to_be_paid include it.
                                            requestForone_way.setTrip_fare((double) Math.round(finale_amount));
                                            Double package_total = (double) Math.round(conv_fees + finale_amount + comm);
                                            requestForone_way.setPackage_rate(package_total);
                                            requestForone_way.setTotal_gst(0.0);
                                            requestForone_way.setPaya_sgst(0.0);
                                            requestForone_way.setPaya_cgst(0.0);
                                            requestForone_way.setBill_amount((double) Math.round(conv_fees + finale_amount));
                                            requestForone_way.setYour_erning(0.0);
                                            requestForone_way.setSettment_amount(0.0);
                                            Double to_Be_paid = (double) Math.round(conv_fees + finale_amount + comm);
                                            requestForone_way.setTo_be_paid(to_Be_paid);
                                            requestForone_way.setCommission(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(comm)));
                                            requestForone_way.setCom_per(tripDetail.getCom_per());

                                        } else {
                                            // Non-cash one-way: discout_per percent of
                                            // finale_amount is deducted and there is no
                                            // commission. The wallet then covers round(fee +
                                            // finale − discount) using the same three cases as the
                                            // local rental.
                                            discout = (Double) (finale_amount * tripDetail.getDiscout_per() / 100);
                                            requestForone_way.discout_amt = discout;
                                            comm = 0.0;
                                            conv_fees = PAYACONVFEE * finale_amount / 100;
                                            requestForone_way.setPaya_conv_fees(conv_fees);
                                            requestForone_way.setConv_cgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(conv_fees - ((conv_fees / 109) * 100))));
                                            requestForone_way.setConv_sgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(conv_fees - ((conv_fees / 109) * 100))));
                                            requestForone_way.setOp_fee(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(comm)));
                                            requestForone_way.setTrip_fare((double) Math.round(finale_amount));

                                            // Example: finale 4330, fee 216.5 and discout_per 2
                                            // give a discount of 86.6 and a package of
                                            // round(4459.9) = 4460.
                                            Double package_total = (conv_fees + finale_amount + comm - discout);
                                            requestForone_way.setPackage_rate((double) Math.round(package_total));
                                            requestForone_way.setTotal_gst(0.0);
                                            requestForone_way.setPaya_sgst(0.0);
                                            requestForone_way.setPaya_cgst(0.0);
                                            requestForone_way.setBill_amount((double) Math.round(conv_fees + finale_amount - discout));
                                            requestForone_way.setYour_erning(0.0);
                                            requestForone_way.setSettment_amount(0.0);
                                            Double wallet_amount = 0.0, to_Be_paid = 0.0;
                                            if (owner.getWallet_bal().intValue() < 0) {
                                                to_Be_paid = (double) Math.round((conv_fees + finale_amount + comm - discout));
                                                requestForone_way.setTo_be_paid(to_Be_paid);
                                                requestForone_way.deductable_amount = 0.0;
                                            } else if (owner.getWallet_bal() >= Double.valueOf(Math.round((conv_fees + finale_amount + comm - discout)))) {
                                                wallet_amount = Double.valueOf(Math.round(conv_fees + finale_amount + comm - discout));
                                                to_Be_paid = 0.0;
                                                requestForone_way.setTo_be_paid(to_Be_paid);
                                                requestForone_way.deductable_amount = (double) Math.round((conv_fees + finale_amount + comm - discout));
                                            } else if (owner.getWallet_bal() < Double.valueOf(Math.round((conv_fees + finale_amount + comm - discout)))) {
                                                wallet_amount = Double.valueOf(Math.round((conv_fees + finale_amount + comm - discout)));
                                                to_Be_paid = wallet_amount - owner.getWallet_bal();
                                                requestForone_way.setTo_be_paid(to_Be_paid);
                                                requestForone_way.deductable_amount = owner.getWallet_bal();
                                            }

                                        }
                                        TripServiceHandler.getInstance().Completedhotelcorptourop(requestForone_way, close);

                                    } else {
                                        // Within the booked distance, the stored fare_rem_km, base
                                        // rate and rem_km are reused unchanged, and the trip's
                                        // conv_vonwer is forwarded.
                                        fare_remaining_km = tripDetail.getFare_rem_km();
                                        base_fare_rate = tripDetail.getBase_rate();
                                        driver_allonec = (double) 0;
                                        Double package_amount = fare_remaining_km + base_fare_rate;
                                        // c is reset to the current time before the closing date
                                        // fields are built.
                                        c = Calendar.getInstance();
                                        requestForone_way.setRem_km(tripDetail.getRem_km());
                                        requestForone_way.setClosing_dt(dateFormat.format(c.getTime()) + "," + timeformat.format(c.getTime()));
                                        requestForone_way.setPayaid(tripDetail.getPaya_id());
                                        requestForone_way.setRatingforprovider(Integer.valueOf(Math.round(rating_o)));
                                        requestForone_way.setClosing_km(total_closing_km);
                                        requestForone_way.setActual_running_km(actual_running_km);
                                        requestForone_way.setClosing_dt_iso(df_new.format(c.getTime()));
                                        requestForone_way.setSource("");
                                        Double conv_vonwer = tripDetail.getConv_vonwer();
                                        requestForone_way.setBase_rate(tripDetail.getBase_rate());
                                        requestForone_way.setFare_rem_km(fare_remaining_km);
                                        requestForone_way.setConv_vonwer(conv_vonwer);
                                        discout = 0.0;
                                        Double wallet_amount = 0.0, to_Be_paid = 0.0;
                                        if (tripDetail.getPayment_source().equals("CASH")) {
                                            requestForone_way.discout_amt = 0.0;
                                            conv_fees = PAYACONVFEE * package_amount / 100;
                                            comm = (Double) (Math.round(package_amount + conv_fees) * tripDetail.getCom_per() / 100);
                                            requestForone_way.setPaya_conv_fees(conv_fees);
                                            requestForone_way.setConv_cgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(conv_fees - ((conv_fees / 109) * 100))));
                                            requestForone_way.setConv_sgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(conv_fees - ((conv_fees / 109) * 100))));
                                            requestForone_way.setOp_fee(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(comm)));
                                            requestForone_way.setTrip_fare((double) Math.round(package_amount));
                                            Double package_total = (double) (Math.round(conv_fees + package_amount + comm));
                                            requestForone_way.setPackage_rate(package_total);
                                            requestForone_way.setTotal_gst(0.0);
                                            requestForone_way.setPaya_sgst(0.0);
                                            requestForone_way.setPaya_cgst(0.0);
                                            requestForone_way.setBill_amount((double) Math.round(conv_fees + package_amount));
                                            requestForone_way.setYour_erning(0.0);
                                            requestForone_way.setSettment_amount(0.0);
                                            to_Be_paid = (double) Math.round(conv_fees + package_amount + comm);
                                            requestForone_way.setTo_be_paid(to_Be_paid);
                                            requestForone_way.setCommission(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(comm)));
                                            requestForone_way.setCom_per(tripDetail.getCom_per());
                                        } else {
                                            // Non-cash within the booked distance: discout_per
                                            // percent of package_amount is deducted. op_fee is
                                            // sent from driver_allonec, which is 0 here.
                                            discout = (Double) (package_amount * tripDetail.getDiscout_per() / 100);
                                            requestForone_way.discout_amt = discout;
                                            comm = (Double) (package_amount * tripDetail.getDiscout_per() / 100);
                                            conv_fees = PAYACONVFEE * package_amount / 100;
                                            requestForone_way.setPaya_conv_fees(conv_fees);
                                            requestForone_way.setConv_cgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(conv_fees - ((conv_fees / 109) * 100))));
                                            requestForone_way.setConv_sgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(conv_fees - ((conv_fees / 109) * 100))));
                                            requestForone_way.setBase_rate(tripDetail.getBase_rate());
                                            // Wallet split on round(fee + package + driver_allonec
                                            // − discount), with the same three cases as the other
                                            // paths.
                                            if (owner.getWallet_bal().intValue() < 0) {
                                                to_Be_paid = (double) Math.round((conv_fees + package_amount + driver_allonec - discout));
                                                requestForone_way.setTo_be_paid(to_Be_paid);
                                                requestForone_way.deductable_amount = 0.0;
                                            } else if (owner.getWallet_bal() >= Double.valueOf(Math.round((conv_fees + package_amount + driver_allonec - discout)))) {
                                                wallet_amount = Double.valueOf(Math.round(conv_fees + package_amount + driver_allonec - discout));
                                                to_Be_paid = 0.0;
                                                requestForone_way.setTo_be_paid(to_Be_paid);
                                                requestForone_way.deductable_amount = (double) Math.round((conv_fees + package_amount + driver_allonec - discout));
                                            } else if (owner.getWallet_bal() < Double.valueOf(Math.round((conv_fees + package_amount + driver_allonec - discout)))) {
                                                wallet_amount = Double.valueOf(Math.round((conv_fees + package_amount + driver_allonec - discout)));
                                                to_Be_paid = wallet_amount - owner.getWallet_bal();
                                                requestForone_way.setTo_be_paid(to_Be_paid);
                                                requestForone_way.deductable_amount = owner.getWallet_bal();
                                            }

                                            // Both op_fee and the driver allowance term are 0 on
                                            // this path, so trip_fare and package_rate rest on
                                            // package_amount alone.
                                            requestForone_way.setOp_fee(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(driver_allonec)));
                                            requestForone_way.setTrip_fare((double) Math.round(package_amount));
                                            Double package_total = (double) (Math.round(conv_fees + package_amount + driver_allonec - discout));
                                            requestForone_way.setPackage_rate(package_total);
                                            requestForone_way.setTotal_gst(0.0);
                                            requestForone_way.setPaya_sgst(0.0);
                                            requestForone_way.setPaya_cgst(0.0);
                                            requestForone_way.setBill_amount((double) Math.round(conv_fees + package_amount - discout));
                                            requestForone_way.setYour_erning(0.0);
                                            requestForone_way.setSettment_amount(0.0);
                                        }
                                        TripServiceHandler.getInstance().Completedhotelcorptourop(requestForone_way, close);
                                    }
                                } else if (tripDetail.getTrip_type().equals("OUT_STATION_ROUND") || tripDetail.getTrip_type().equals("OUT_STATION_MULTI")) {
                                    // Outstation round and multi-city trips. diff is the day
                                    // difference from DateTimeDiff in DAY units. A ParseException
                                    // leaves diff at 0, which prices the trip as a single day.
                                    long diff = 0;
                                    Double conv_fees = 0.0, comm = 0.0, wallet_amount = 0.0;
                                    Calendar c = Calendar.getInstance();
                                    try {
                                        String s1 = simpleDateFormat.format(c.getTime());
                                        Date date = simpleDateFormat.parse(s1);
                                        Date date1 = simpleDateFormat.parse(tripDetail.getStarting_dt().replace(",", " "));
                                        diff = DateTimeDiff.DateTimeDifference(date.getTime(), date1.getTime(), DateTimeDiff.TimeDifference.DAY);
                                    } catch (final ParseException e) {
                                        e.printStackTrace();
                                    }
                                    int days = (int) (diff);

                                    // days counts both the start and the end day. Example: diff 2
                                    // gives days 3, so with min_km_per 250 the trip's minimum is
                                    // 750 km.
                                    days = days + 1;
                                    RequestEndsModel requestForone_way = new RequestEndsModel();
                                    // For outstation trips, duration carries the day difference,
                                    // not minutes.
                                    requestForone_way.duration = String.valueOf(diff);
                                    // There are four cases: diff either exceeds the booked
                                    // day_diff or does not, and running km either fall below
                                    // min_km_per × days or do not. Every case adds the night
                                    // allowance dnight_allown × diff to the fare.
                                    if (diff > Integer.valueOf(tripDetail.getDay_diff())) {
                                        if (actual_running_km < (vehicle.getOutstationModel().getMin_km_per() * days)) {
                                            // Overstayed the booked days while running under the minimum km for the days used
                                            c = Calendar.getInstance();
                                            Double driver_alexce = 0.0, to_be_paid = 0.0;

                                            Double fair_base_rate = tripDetail.getBase_rate();
                                            // The days beyond day_diff + 1 are charged at their
                                            // minimum km × your_rate. Example: min 250, rate 10,
                                            // day_diff 1, diff 3 (days 4) give (1000 − 500) × 10 =
                                            // 5000, on top of the trip's base rate.
                                            Double fair_rem_km = ((vehicle.getOutstationModel().getMin_km_per() * days) - ((Integer.valueOf(tripDetail.getDay_diff()) + 1) * vehicle.getOutstationModel().getMin_km_per())) * vehicle.getOutstationModel().getYour_rate();
                                            Double tatal_amount = fair_base_rate + fair_rem_km;

                                            requestForone_way.setClosing_dt(dateFormat.format(c.getTime()) + "," + timeformat.format(c.getTime()));
                                            requestForone_way.setPayaid(tripDetail.getPaya_id());
                                            requestForone_way.setRatingforprovider(Integer.valueOf(Math.round(rating_o)));
                                            requestForone_way.setClosing_km(total_closing_km);
                                            // rem_km is the shortfall below the minimum: with 700
                                            // running km, 1000 − 700 = 300.
                                            requestForone_way.setRem_km(((vehicle.getOutstationModel().getMin_km_per() * days) - actual_running_km));
                                            requestForone_way.setActual_running_km(actual_running_km);
                                            requestForone_way.setClosing_dt_iso(df_new.format(c.getTime()));
                                            requestForone_way.setSource("");
                                            // When the trip overran, the measured diff is sent as
                                            // day_diff.
                                            requestForone_way.setDay_diff(String.valueOf(diff));
                                            requestForone_way.setConv_vonwer(0.0);
                                            requestForone_way.setBase_rate(fair_base_rate);
                                            requestForone_way.setFare_rem_km(fair_rem_km);
                                            // The allowance total is sent as text: an allowance of
                                            // 300 over a diff of 3 gives "900.0".
                                            requestForone_way.setTotal_driver_allownc(String.valueOf(vehicle.getDnight_allown() * diff));

                                            driver_alexce = vehicle.getDnight_allown() * diff;
                                            to_be_paid = 0.0;
                                            if (tripDetail.getPayment_source().equals("CASH")) {
                                                requestForone_way.discout_amt = 0.0;
                                                Double com1 = 0.0;
                                                // Cash: the fee is on base plus extra km only, and
                                                // the commission is on the rounded sum of extra km,
                                                // base, allowance and fee. Example: base 6000, extra
                                                // 5000, allowance 900, PAYACONVFEE 5 and com_per 10
                                                // give a fee of 550, a commission of round(12450) ×
                                                // 10 / 100 = 1245, and to_be_paid of 13695.
                                                conv_fees = PAYACONVFEE * tatal_amount / 100;
                                                requestForone_way.setPaya_conv_fees(conv_fees);
                                                requestForone_way.setConv_cgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(conv_fees - ((conv_fees / 109) * 100))));
                                                requestForone_way.setConv_sgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(conv_fees - ((conv_fees / 109) * 100))));

                                                comm = (Double) (Math.round(fair_rem_km + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * diff) + conv_fees) * tripDetail.getCom_per() / 100);
                                                to_be_paid = (double) Math.round(conv_fees + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * diff) + fair_rem_km + comm);
                                                requestForone_way.setTo_be_paid(to_be_paid);
                                                requestForone_way.setCommission(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(comm)));
                                                requestForone_way.setCom_per(tripDetail.getCom_per());
                                                // trip_fare includes the night allowance: round(5000
                                                // + 6000 + 900) = 11900.
                                                requestForone_way.setTrip_fare((double) Math.round(fair_rem_km + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * diff)));

                                                requestForone_way.setPackage_rate((double) Math.round(conv_fees + fair_rem_km + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * diff) + comm));
                                                requestForone_way.setTotal_gst(0.0);
                                                requestForone_way.setPaya_sgst(0.0);
                                                requestForone_way.setPaya_cgst(0.0);
                                                requestForone_way.setBill_amount((double) (Math.round(conv_fees + fair_rem_km + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * diff))));
                                                requestForone_way.setYour_erning(0.0);
                                                requestForone_way.setSettment_amount(0.0);

                                            } else {
                                                Double discout = 0.0;
                                                requestForone_way.setCommission(0.0);
                                                // The non-cash discount applies to base, extra km
                                                // and allowance. to_be_paid is 0 here, so adding it
                                                // in the wallet sums changes nothing.
                                                tatal_amount = fair_rem_km + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * diff);
                                                discout = (tatal_amount * tripDetail.getDiscout_per() / 100);
                                                requestForone_way.discout_amt = discout;
                                                Double com1 = 0.0;
                                                // Unlike the discount, the convenience fee leaves
                                                // the allowance out.
                                                conv_fees = PAYACONVFEE * (fair_base_rate + fair_rem_km) / 100;
                                                requestForone_way.setPaya_conv_fees(conv_fees);
                                                requestForone_way.setConv_cgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(conv_fees - ((conv_fees / 109) * 100))));
                                                requestForone_way.setConv_sgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(conv_fees - ((conv_fees / 109) * 100))));
                                                requestForone_way.setPackage_rate((double) Math.round(conv_fees + fair_rem_km + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * diff) - discout));
                                                if (owner.getWallet_bal().intValue() < 0) {
                                                    to_be_paid = (double) Math.round(conv_fees + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * diff) + fair_rem_km + to_be_paid - discout);
                                                    requestForone_way.setTo_be_paid(to_be_paid);
                                                    requestForone_way.deductable_amount = 0.0;
                                                } else if (owner.getWallet_bal() >= Double.valueOf(Math.round(conv_fees + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * diff) + fair_rem_km + to_be_paid - discout))) {
                                                    wallet_amount = Double.valueOf(Math.round(conv_fees + tripDetail.getBase_rate() + fair_rem_km + (vehicle.getDnight_allown() * diff) + to_be_paid - discout));
                                                    to_be_paid = 0.0;
                                                    requestForone_way.setTo_be_paid(to_be_paid);
                                                    requestForone_way.deductable_amount = (double) Math.round(conv_fees + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * diff) + fair_rem_km + to_be_paid - discout);
                                                } else if (owner.getWallet_bal() < Double.valueOf(Math.round(conv_fees + tripDetail.getBase_rate() + fair_rem_km + (vehicle.getDnight_allown() * diff) + to_be_paid - discout))) {
                                                    wallet_amount = Double.valueOf(Math.round(conv_fees + tripDetail.getBase_rate() + fair_rem_km + (vehicle.getDnight_allown() * diff) + to_be_paid - discout));
                                                    to_be_paid = wallet_amount - owner.getWallet_bal();
                                                    requestForone_way.setTo_be_paid(to_be_paid);
                                                    requestForone_way.deductable_amount = owner.getWallet_bal();
                                                }

                                                requestForone_way.setTrip_fare((double) Math.round(fair_rem_km + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * diff)));
                                                // This call overwrites the package_rate set above.
                                                // com1 is 0, so both calls produce the same figure.
                                                requestForone_way.setPackage_rate((double) Math.round(conv_fees + fair_rem_km + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * diff) + com1 - discout));
                                                requestForone_way.setTotal_gst(0.0);
                                                requestForone_way.setPaya_sgst(0.0);
                                                requestForone_way.setPaya_cgst(0.0);
                                                requestForone_way.setBill_amount((double) Math.round(conv_fees + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * diff) + fair_rem_km - discout));
                                                requestForone_way.setYour_erning(0.0);
                                                requestForone_way.setSettment_amount(0.0);

                                            }
                                            TripServiceHandler.getInstance().Completedhotelcorptourop(requestForone_way, close);
                                        } else {
                                            // Overstayed the booked days and ran beyond the minimum km for the days used
                                            c = Calendar.getInstance();
                                            Double driver_alexce = 0.0;
                                            Double to_be_paid = 0.0, tatal_amount = 0.00;

                                            Double fair_base_rate = tripDetail.getBase_rate();
                                            // Km above min_km_per × days are charged at your_rate.
                                            // Example: 1200 running km against a 1000 km minimum
                                            // at rate 10 give 2000.
                                            Double fair_rem_km = (actual_running_km - (vehicle.getOutstationModel().getMin_km_per() * days)) * vehicle.getOutstationModel().getYour_rate();
                                            tatal_amount = (fair_base_rate + fair_rem_km);
                                            requestForone_way.setClosing_dt(dateFormat.format(c.getTime()) + "," + timeformat.format(c.getTime()));
                                            requestForone_way.setPayaid(tripDetail.getPaya_id());
                                            requestForone_way.setRatingforprovider(Integer.valueOf(Math.round(rating_o)));
                                            requestForone_way.setClosing_km(total_closing_km);
                                            // rem_km here is the number of km above the minimum,
                                            // the count that was charged.
                                            requestForone_way.setRem_km(actual_running_km - (vehicle.getOutstationModel().getMin_km_per() * days));
                                            requestForone_way.setActual_running_km(actual_running_km);
                                            requestForone_way.setClosing_dt_iso(df_new.format(c.getTime()));
                                            requestForone_way.setSource("");
                                            requestForone_way.setDay_diff(String.valueOf(diff));
                                            requestForone_way.setConv_vonwer(0.0);
                                            requestForone_way.setBase_rate(fair_base_rate);
                                            requestForone_way.setFare_rem_km(fair_rem_km);
                                            requestForone_way.setTotal_driver_allownc(String.valueOf(vehicle.getDnight_allown() * diff));
                                            if (tripDetail.getPayment_source().equals("CASH")) {
                                                requestForone_way.discout_amt = 0.0;
                                                Double gst_amount = 0.0;
                                                gst_amount = (tatal_amount * GST / 100);
                                                Double com1 = 0.0;
                                                conv_fees = PAYACONVFEE * tatal_amount / 100;
                                                requestForone_way.setPaya_conv_fees(conv_fees);
                                                requestForone_way.setConv_cgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(conv_fees - ((conv_fees / 109) * 100))));
                                                requestForone_way.setConv_sgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(conv_fees - ((conv_fees / 109) * 100))));
                                                // The commission is figured as in the case above,
                                                // but on the above-minimum extra km.
                                                comm = (Double) (Math.round(fair_rem_km + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * diff) + conv_fees) * tripDetail.getCom_per() / 100);
                                                requestForone_way.setOp_fee(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(comm)));
                                                to_be_paid = (double) Math.round(conv_fees + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * diff) + fair_rem_km + comm);
                                                requestForone_way.setTo_be_paid(to_be_paid);
                                                requestForone_way.setCommission(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(comm)));
                                                requestForone_way.setCom_per(tripDetail.getCom_per());
                                                requestForone_way.setTrip_fare((double) Math.round(fair_rem_km + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * diff)));

                                                requestForone_way.setPackage_rate((double) Math.round(conv_fees + fair_rem_km + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * diff) + comm));
                                                requestForone_way.setTotal_gst(0.0);
                                                requestForone_way.setPaya_sgst(0.0);
                                                requestForone_way.setPaya_cgst(0.0);
                                                requestForone_way.setBill_amount((double) Math.round(conv_fees + fair_rem_km + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * diff)));
                                                requestForone_way.setYour_erning(0.0);
                                                requestForone_way.setSettment_amount(0.0);
                                            } else {
                                                Double discout = 0.0, gst_amount = 0.0;
                                                // The discount covers base, extra km and allowance;
                                                // com1 stays 0 in every wallet sum.
                                                Double total_amount = fair_rem_km + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * diff);
                                                discout = (total_amount * tripDetail.getDiscout_per() / 100);
                                                requestForone_way.discout_amt = discout;
                                                gst_amount = (tatal_amount * GST / 100);
                                                Double com1 = 0.0;
                                                conv_fees = PAYACONVFEE * tatal_amount / 100;
                                                requestForone_way.setPaya_conv_fees(conv_fees);
                                                requestForone_way.setConv_cgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(conv_fees - ((conv_fees / 109) * 100))));
                                                requestForone_way.setConv_sgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(conv_fees - ((conv_fees / 109) * 100))));
                                                requestForone_way.setOp_fee(0.0);
                                                if (owner.getWallet_bal().intValue() < 0) {
                                                    to_be_paid = (double) Math.round(conv_fees + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * diff) + fair_rem_km + com1 - discout);
                                                    requestForone_way.setTo_be_paid(to_be_paid);
                                                    requestForone_way.deductable_amount = 0.0;
                                                } else if (owner.getWallet_bal() >= Double.valueOf(Math.round(conv_fees + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * diff) + fair_rem_km + com1 - discout))) {
                                                    wallet_amount = Double.valueOf(Math.round(conv_fees + tripDetail.getBase_rate() + fair_rem_km + (vehicle.getDnight_allown() * diff) + com1 - discout));
                                                    to_be_paid = 0.0;
                                                    requestForone_way.setTo_be_paid(to_be_paid);
                                                    requestForone_way.deductable_amount = (double) Math.round(conv_fees + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * diff) + fair_rem_km + com1 - discout);
                                                } else if (owner.getWallet_bal() < Double.valueOf(Math.round(conv_fees + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * diff) + fair_rem_km + com1 - discout))) {
                                                    wallet_amount = Double.valueOf(Math.round(conv_fees + tripDetail.getBase_rate() + fair_rem_km + (vehicle.getDnight_allown() * diff) + com1 - discout));
                                                    to_be_paid = wallet_amount - owner.getWallet_bal();
                                                    requestForone_way.setTo_be_paid(to_be_paid);
                                                    requestForone_way.deductable_amount = owner.getWallet_bal();
                                                }
                                                requestForone_way.setTrip_fare((double) Math.round(tatal_amount));
                                                // tatal_amount is base plus extra km, so
                                                // package_rate adds the allowance separately, while
                                                // trip_fare here is tatal_amount alone.
                                                requestForone_way.setPackage_rate((double) Math.round(conv_fees + tatal_amount + (vehicle.getDnight_allown() * diff) - discout));
                                                requestForone_way.setBill_amount((double) Math.round(conv_fees + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * diff) + fair_rem_km - discout));
                                                requestForone_way.setTotal_gst(0.0);
                                                requestForone_way.setPaya_sgst(0.0);
                                                requestForone_way.setPaya_cgst(0.0);
                                                requestForone_way.setYour_erning(0.0);
                                                requestForone_way.setSettment_amount(0.0);

                                            }
                                            TripServiceHandler.getInstance().Completedhotelcorptourop(requestForone_way, close);
                                        }

                                    } else if (actual_running_km < (vehicle.getOutstationModel().getMin_km_per() * days)) {
                                        // Within the booked days, below the minimum km: charge the minimum km for the days used
                                        c = Calendar.getInstance();
                                        // The minimum km for every day used, times your_rate,
                                        // replaces the trip's base rate, and there is no extra km
                                        // charge. Example: min 250, days 3, rate 10 give 7500.
                                        Double driver_alexce = 0.0;
                                        Double to_be_paid = 0.0, tatal_amount = 0.00;

                                        Double fair_base_rate = (vehicle.getOutstationModel().getMin_km_per() * days * vehicle.getOutstationModel().getYour_rate());
                                        Double fair_rem_km = 0.0;

                                        tatal_amount = (fair_base_rate + fair_rem_km);
                                        requestForone_way.setClosing_dt(dateFormat.format(c.getTime()) + "," + timeformat.format(c.getTime()));
                                        requestForone_way.setPayaid(tripDetail.getPaya_id());
                                        requestForone_way.setRatingforprovider(Integer.valueOf(Math.round(rating_o)));
                                        requestForone_way.setClosing_km(total_closing_km);
                                        // rem_km is the shortfall below the minimum, for example
                                        // 750 − 600 = 150. It is already paid for through the
                                        // minimum-based base rate.
                                        requestForone_way.setRem_km(((vehicle.getOutstationModel().getMin_km_per() * days) - actual_running_km));
                                        requestForone_way.setActual_running_km(actual_running_km);
                                        requestForone_way.setClosing_dt_iso(df_new.format(c.getTime()));
                                        requestForone_way.setSource("");
                                        // No overrun occurred, so the trip's own day_diff is sent
                                        // rather than the measured diff.
                                        requestForone_way.setDay_diff(tripDetail.getDay_diff());
                                        requestForone_way.setConv_vonwer(0.0);
                                        requestForone_way.setBase_rate(fair_base_rate);
                                        requestForone_way.setFare_rem_km(fair_rem_km);
                                        requestForone_way.setTotal_driver_allownc(String.valueOf(vehicle.getDnight_allown() * diff));
                                        driver_alexce = vehicle.getDnight_allown() * diff;
                                        if (tripDetail.getPayment_source().equals("CASH")) {
                                            requestForone_way.discout_amt = 0.0;
                                            conv_fees = PAYACONVFEE * (fair_base_rate + fair_rem_km) / 100;
                                            requestForone_way.setPaya_conv_fees(conv_fees);
                                            requestForone_way.setConv_cgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(conv_fees - ((conv_fees / 109) * 100))));
                                            requestForone_way.setConv_sgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(conv_fees - ((conv_fees / 109) * 100))));
                                            // The commission is round(base + allowance + fee) ×
                                            // com_per / 100, and op_fee is sent the same value.
                                            comm = (Double) (Math.round((fair_base_rate + fair_rem_km + (vehicle.getDnight_allown() * diff) + conv_fees)) * tripDetail.getCom_per() / 100);
                                            to_be_paid = (double) Math.round(conv_fees + fair_base_rate + fair_rem_km + (vehicle.getDnight_allown() * diff) + comm);
                                            requestForone_way.setTo_be_paid(to_be_paid);
                                            requestForone_way.setCommission(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(comm)));
                                            requestForone_way.setCom_per(tripDetail.getCom_per());
                                            requestForone_way.setOp_fee(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(comm)));
                                            requestForone_way.setTrip_fare((double) Math.round(fair_rem_km + fair_base_rate + (vehicle.getDnight_allown() * diff)));

                                            requestForone_way.setPackage_rate((double) Math.round(conv_fees + fair_rem_km + fair_base_rate + (vehicle.getDnight_allown() * diff) + comm));
                                            requestForone_way.setTotal_gst(0.0);
                                            requestForone_way.setPaya_sgst(0.0);
                                            requestForone_way.setPaya_cgst(0.0);
                                            requestForone_way.setBill_amount((double) Math.round(conv_fees + fair_rem_km + fair_base_rate + (vehicle.getDnight_allown() * diff)));
                                            requestForone_way.setYour_erning(0.0);
                                            requestForone_way.setSettment_amount(0.0);
                                        } else {
                                            Double discout = 0.0, gst_amount = 0.0;
                                            // The discount base includes the night allowance; the
                                            // fee below does not.
                                            tatal_amount = fair_base_rate + fair_rem_km + (vehicle.getDnight_allown() * diff);
                                            discout = (tatal_amount * tripDetail.getDiscout_per() / 100);
                                            requestForone_way.discout_amt = discout;
                                            conv_fees = PAYACONVFEE * (fair_base_rate + fair_rem_km) / 100;
                                            requestForone_way.setPaya_conv_fees(conv_fees);
                                            requestForone_way.setConv_cgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(conv_fees - ((conv_fees / 109) * 100))));
                                            requestForone_way.setConv_sgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(conv_fees - ((conv_fees / 109) * 100))));
                                            requestForone_way.setOp_fee(0.0);
                                            // gst_amount is 0.0 on this path, so its presence in
                                            // these sums changes nothing.
                                            if (owner.getWallet_bal().intValue() < 0) {

                                                to_be_paid = (double) Math.round(conv_fees + fair_base_rate + fair_rem_km + gst_amount + (vehicle.getDnight_allown() * diff) - discout);
                                                requestForone_way.setTo_be_paid(to_be_paid);
                                                requestForone_way.deductable_amount = 0.0;
                                            } else if (owner.getWallet_bal() >= Double.valueOf(Math.round(conv_fees + fair_base_rate + fair_rem_km + (vehicle.getDnight_allown() * diff) + gst_amount - discout))) {
                                                wallet_amount = Double.valueOf(Math.round(conv_fees + fair_base_rate + fair_rem_km + gst_amount + (vehicle.getDnight_allown() * diff) - discout));
                                                to_be_paid = 0.0;
                                                requestForone_way.setTo_be_paid(to_be_paid);
                                                requestForone_way.deductable_amount = (double) Math.round(conv_fees + fair_base_rate + fair_rem_km + (vehicle.getDnight_allown() * diff) + gst_amount - discout);
                                            } else if (owner.getWallet_bal() < Double.valueOf(Math.round(conv_fees + fair_base_rate + fair_rem_km + (vehicle.getDnight_allown() * diff) + gst_amount - discout))) {
                                                wallet_amount = Double.valueOf(Math.round(conv_fees + fair_base_rate + fair_rem_km + gst_amount + (vehicle.getDnight_allown() * diff) - discout));
                                                to_be_paid = wallet_amount - owner.getWallet_bal();
                                                requestForone_way.setTo_be_paid(to_be_paid);
                                                requestForone_way.deductable_amount = owner.getWallet_bal();
                                            }
                                            requestForone_way.setTrip_fare((double) Math.round(fair_rem_km + fair_base_rate + (vehicle.getDnight_allown() * diff)));
                                            requestForone_way.setPackage_rate((double) Math.round(conv_fees + fair_base_rate + fair_rem_km + gst_amount + (vehicle.getDnight_allown() * diff) - discout));
                                            requestForone_way.setTotal_gst(0.0);
                                            requestForone_way.setPaya_sgst(0.0);
                                            requestForone_way.setPaya_cgst(0.0);
                                            requestForone_way.setBill_amount((double) Math.round(conv_fees + fair_base_rate + fair_rem_km + (vehicle.getDnight_allown() * diff) - discout));
                                            requestForone_way.setYour_erning(0.0);
                                            requestForone_way.setSettment_amount(0.0);

                                        }

                                        TripServiceHandler.getInstance().Completedhotelcorptourop(requestForone_way, close);
                                    } else {

                                        // Within the booked days, beyond the minimum km: minimum km fare plus the extra km
                                        c = Calendar.getInstance();
                                        Double driver_alexce = 0.0;
                                        Double to_be_paid = 0.0, tatal_amount = 0.00;

                                        // The base is the minimum km for the days used, and the km
                                        // beyond it are charged at your_rate. Example: days 3, min
                                        // 250, 900 running km and rate 10 give a base of 7500 and
                                        // extra of 1500.
                                        Double fair_base_rate = (vehicle.getOutstationModel().getMin_km_per() * days * vehicle.getOutstationModel().getYour_rate());
                                        Double fair_rem_km = ((actual_running_km - ((vehicle.getOutstationModel().getMin_km_per() * days))) * vehicle.getOutstationModel().getYour_rate());

                                        tatal_amount = (fair_base_rate + fair_rem_km);

                                        Double gst_amount = (tatal_amount * GST / 100);
                                        Double com1 = 0.0;
                                        // The fee is computed once on base plus extra km, before
                                        // the split into cash and non-cash.
                                        conv_fees = PAYACONVFEE * tatal_amount / 100;
                                        requestForone_way.setPaya_conv_fees(conv_fees);
                                        requestForone_way.setConv_cgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(conv_fees - ((conv_fees / 109) * 100))));
                                        requestForone_way.setConv_sgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(conv_fees - ((conv_fees / 109) * 100))));
                                        requestForone_way.setClosing_dt(dateFormat.format(c.getTime()) + "," + timeformat.format(c.getTime()));
                                        requestForone_way.setPayaid(tripDetail.getPaya_id());
                                        requestForone_way.setRatingforprovider(Integer.valueOf(Math.round(rating_o)));
                                        requestForone_way.setClosing_km(total_closing_km);
                                        // rem_km is the count of km above the minimum: 900 − 750 =
                                        // 150 in the example.
                                        requestForone_way.setRem_km(actual_running_km - (vehicle.getOutstationModel().getMin_km_per() * days));
                                        requestForone_way.setActual_running_km(actual_running_km);
                                        requestForone_way.setClosing_dt_iso(df_new.format(c.getTime()));
                                        requestForone_way.setSource("");
                                        requestForone_way.setDay_diff(tripDetail.getDay_diff());
                                        requestForone_way.setConv_vonwer(0.0);
                                        requestForone_way.setFare_rem_km(fair_rem_km);
                                        requestForone_way.setBase_rate(fair_base_rate);
                                        requestForone_way.setTotal_driver_allownc(String.valueOf(vehicle.getDnight_allown() * diff));
                                        driver_alexce = (double) 0;

                                        if (tripDetail.getPayment_source().equals("CASH")) {
                                            requestForone_way.discout_amt = 0.0;
                                            requestForone_way.setTotal_gst(0.0);
                                            requestForone_way.setPaya_sgst(0.0);
                                            requestForone_way.setPaya_cgst(0.0);
                                            // bill_amount leaves out the commission, while
                                            // to_be_paid and package_rate below include it.
                                            requestForone_way.setBill_amount((double) Math.round(conv_fees + fair_rem_km + fair_base_rate + (vehicle.getDnight_allown() * diff)));
                                            requestForone_way.setYour_erning(0.0);
                                            requestForone_way.setSettment_amount(0.0);
                                            // The cash commission is round(extra + base +
                                            // allowance + fee) × com_per / 100.
                                            comm = Double.valueOf(Math.round(fair_rem_km + fair_base_rate + (vehicle.getDnight_allown() * diff) + conv_fees) * tripDetail.getCom_per() / 100);
                                            to_be_paid = (double) Math.round(conv_fees + fair_base_rate + (vehicle.getDnight_allown() * diff) + fair_rem_km + comm);
                                            requestForone_way.setTo_be_paid(to_be_paid);
                                            requestForone_way.setCommission(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(comm)));
                                            requestForone_way.setCom_per(tripDetail.getCom_per());
                                            requestForone_way.setOp_fee(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(comm)));
                                            requestForone_way.setTrip_fare((double) Math.round(fair_rem_km + fair_base_rate + (vehicle.getDnight_allown() * diff)));
                                            requestForone_way.setPackage_rate((double) Math.round(conv_fees + fair_rem_km + (vehicle.getDnight_allown() * diff) + fair_base_rate + comm));
                                        } else {
                                            Double discout = 0.0;
                                            Double total_amount = fair_base_rate + fair_rem_km + (vehicle.getDnight_allown() * diff);
                                            requestForone_way.setTotal_gst(0.0);
                                            requestForone_way.setPaya_sgst(0.0);
                                            requestForone_way.setPaya_cgst(0.0);
                                            discout = (total_amount * tripDetail.getDiscout_per() / 100);
                                            requestForone_way.discout_amt = discout;
                                            // Wallet split on round(fee + base + extra + allowance
                                            // − discount), with the same three cases as elsewhere.
                                            if (owner.getWallet_bal().intValue() < 0) {
                                                to_be_paid = (double) Math.round(conv_fees + fair_base_rate + fair_rem_km + (vehicle.getDnight_allown() * diff) + com1 - discout);
                                                requestForone_way.setTo_be_paid(to_be_paid);
                                                requestForone_way.deductable_amount = 0.0;
                                            } else if (owner.getWallet_bal() >= Double.valueOf(Math.round(conv_fees + fair_base_rate + (vehicle.getDnight_allown() * diff) + fair_rem_km + com1 - discout))) {

                                                to_be_paid = 0.0;
                                                requestForone_way.setTo_be_paid(to_be_paid);
                                                requestForone_way.deductable_amount = (double) Math.round(conv_fees + fair_base_rate + fair_rem_km + (vehicle.getDnight_allown() * diff) + com1 - discout);
                                            } else if (owner.getWallet_bal() < Double.valueOf(Math.round(conv_fees + fair_base_rate + fair_rem_km + (vehicle.getDnight_allown() * diff) + com1 - discout))) {
                                                wallet_amount = Double.valueOf(Math.round(conv_fees + fair_base_rate + fair_rem_km + (vehicle.getDnight_allown() * diff) + com1 - discout));
                                                to_be_paid = wallet_amount - owner.getWallet_bal();
                                                requestForone_way.setTo_be_paid(to_be_paid);
                                                requestForone_way.deductable_amount = owner.getWallet_bal();
                                            }
                                            requestForone_way.setOp_fee(0.0);
                                            requestForone_way.setTrip_fare((double) Math.round(fair_rem_km + fair_base_rate + (vehicle.getDnight_allown() * diff)));
                                            requestForone_way.setPackage_rate((double) Math.round(conv_fees + fair_rem_km + fair_base_rate + com1 + (vehicle.getDnight_allown() * diff) - discout));
                                            requestForone_way.setBill_amount((double) Math.round(conv_fees + fair_rem_km + fair_base_rate + (vehicle.getDnight_allown() * diff) - discout));
                                            requestForone_way.setYour_erning(0.0);
                                            requestForone_way.setSettment_amount(0.0);
                                            // This last setPackage_rate is the one that stays.
                                            // Since days is diff + 1, days − 1 equals diff, and
                                            // com1 is 0, so it gives the same amount as the call
                                            // above.
                                            requestForone_way.setPackage_rate((double) Math.round(conv_fees + fair_base_rate + fair_rem_km + (vehicle.getDnight_allown() * (days - 1)) - discout));
                                        }
                                        TripServiceHandler.getInstance().Completedhotelcorptourop(requestForone_way, close);
                                    }
                                }
                            }
                        } else {
                            // Remaining sources and user types must pass three checks, in this
                            // order: closing km entered, a non-zero rating, and closing km above
                            // the starting km. Only then does tripEnds receive the rounded rating
                            // and the trip's source.
                            if (total_closing_km.length() <= 0) {
                                showMessageBar(getString(R.string.pls_enter_closing_km), SnackBarUtility.MessageType.INFO);
                            } else if (rating_o == 0.0) {
                                showMessageBar(getString(R.string.pls_provide_trip_rating), SnackBarUtility.MessageType.INFO);
                            } else if ((Integer.parseInt(total_closing_km) <= Integer.parseInt(tripDetail.getStarting_km()))) {
                                showMessageBar(getString(R.string.closing_km_gt_st_km), SnackBarUtility.MessageType.INFO);
                            } else {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
                                SimpleDateFormat timeformat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                                SimpleDateFormat df_new = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                Calendar c = Calendar.getInstance();

                                requestForEnds.setClosing_dt(dateFormat.format(c.getTime()) + "," + timeformat.format(c.getTime()));
                                requestForEnds.setPayaid(tripDetail.getPaya_id());
                                // Math.round on the float rating returns the int the request
                                // holds.
                                requestForEnds.setRatingforprovider(Math.round(rating_o));
                                requestForEnds.setClosing_km(total_closing_km);
                                requestForEnds.setClosing_dt_iso(df_new.format(c.getTime()));
                                requestForEnds.setSource(tripDetail.getSource());
                                TripServiceHandler.getInstance().tripEnds(requestForEnds, close);
                            }
                        }


                    } catch (Exception e) {
                        // Parse failures of the km text or dates, and null vehicle or fee values,
                        // end here with a retry prompt instead of a crash.
                        e.printStackTrace();
                        showMessageBar("Unable to end trip, please try again", SnackBarUtility.MessageType.INFO);
                    }
                } else {
                    // Nothing is sent while offline; the flag comes from the connectivity
                    // listener.
                    showMessageBar("Please connect to internet", SnackBarUtility.MessageType.INFO);

                }


            }

        });
        // Submit handler priced from the recorded route rather than odometer readings. Only
        // point_to_point trips are priced and sent; for other sources this button just recomputes
        // the distance.
        fragmentview.findViewById(R.id.end_trip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_internet_conn) {
                    // Resetting before summing makes repeated presses recompute the route length
                    // instead of adding to the previous total.
                    total_dis = 0;
                    for (int i = 0; i < trackPointArray.size() - 1; i++) {
                        double lat_one = trackPointArray.get(i).getLLatitute();
                        double long_one = trackPointArray.get(i).getLLongitute();
                        double lat_two = trackPointArray.get(i + 1).getLLatitute();
                        double long_two = trackPointArray.get(i + 1).getLLongitute();
                        Location.distanceBetween(lat_one, long_one, lat_two, long_two, results);
                        total_dis = total_dis + results[0];

                    }
                    if (distance.length() > 0) {
                        distance = String.valueOf(total_dis);
                    } else {
                        distance = "0";
                    }
                    Log.v("distance", distance);
                    if (tripDetail.getSource().equals("point_to_point")) {
                        try {

                            Double package_total, discoutpa, to_be_paid;
                            Calendar c = Calendar.getInstance();
                            String s1 = simpleDateFormat.format(c.getTime());
                            Date date = simpleDateFormat.parse(s1);
                            Date date1 = simpleDateFormat.parse(tripDetail.getStarting_dt().replace(",", " "));
                            // Minutes since the trip start, using the same whole-minute truncation
                            // of the current time as the odometer-based paths.
                            long difference = DateTimeDiff.DateTimeDifference(date.getTime(), date1.getTime(), DateTimeDiff.TimeDifference.MINUTE);
                            // The fare model comes from the vehicle loaded by Getvehicle. If that
                            // has not arrived, the exception lands in the catch below and the
                            // retry prompt is shown.
                            Double fare = vehicle.getPointToPointFareModel().getFare();


                            Double base_amount = fare;


                            // The price is fare + ride_time_charge × minutes + rate_per_km / 1000
                            // × metres + waiting_fee_per_min / 60 × wait_time. Example: fare 50,
                            // 20 minutes at 1, 8000 m at 12 and no waiting give 50 + 20 + 96 =
                            // 166.
                            Double TIME_FARE = (vehicle.getPointToPointFareModel().getRide_time_charge() * difference);
                            Double DISTANCE_FARE = (vehicle.getPointToPointFareModel().getRate_per_km() / 1000.0 * total_dis);
                            Double WATING_FARE = (vehicle.getPointToPointFareModel().getWaiting_fee_per_min() / 60.0 * tripDetail.getWait_time());
                            base_amount = fare + DISTANCE_FARE + TIME_FARE + WATING_FARE;
                            EndTripPointtoPoint endTripPointtoPoint = new EndTripPointtoPoint();
                            // PAYA_CONV_FEE is read from SnappyDB again here rather than taken
                            // from PAYACONVFEE. With a value of 5, the fee on 166 is 8.3, and
                            // bill_amount becomes 174.30 after two-decimal formatting.
                            Double PayaConvFee = base_amount * Double.valueOf(snappyDb.get("PAYA_CONV_FEE")) / 100;
                            endTripPointtoPoint.paya_convs_fees = PayaConvFee;
                            endTripPointtoPoint.waiting_fee = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(vehicle.getPointToPointFareModel().getWaiting_fee_per_min() / 60.0 * tripDetail.getWait_time()));


                            Double bill_amount = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(base_amount + base_amount * Double.valueOf(snappyDb.get("PAYA_CONV_FEE")) / 100));


                            // Unlike the odometer-based paths, these two values are not rounded to
                            // two decimals.
                            endTripPointtoPoint.conv_cgst = PayaConvFee - PayaConvFee / 109 * 100;
                            endTripPointtoPoint.conv_sgst = PayaConvFee - PayaConvFee / 109 * 100;
                            if (tripDetail.getPayment_source().equals("CASH")) {
                                endTripPointtoPoint.discout_amt = 0.0;
                                endTripPointtoPoint.trip_fare = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(base_amount));
                                // When the trip has a quoted your_rate, op_fee is that rate minus
                                // the bill: 200 − 174.30 = 25.70.
                                if (tripDetail.getPointtoPointTripRequest().getYour_rate().intValue() > 0) {
                                    endTripPointtoPoint.op_fee = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(tripDetail.getPointtoPointTripRequest().getYour_rate() - bill_amount));
                                } else {
                                    endTripPointtoPoint.op_fee = 0.0;
                                }

                                // When the metered base exceeds your_rate, the metered bill
                                // stands. Otherwise your_rate − bill + bill reduces to your_rate,
                                // so the bill and the amount to pay are the quoted 200 formatted
                                // to two decimals.
                                if (base_amount > tripDetail.getPointtoPointTripRequest().getYour_rate()) {
                                    endTripPointtoPoint.bill_amount = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(bill_amount));
                                    endTripPointtoPoint.to_be_paid = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(bill_amount));
                                } else {
                                    endTripPointtoPoint.bill_amount = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(tripDetail.getPointtoPointTripRequest().getYour_rate() - bill_amount + bill_amount));
                                    endTripPointtoPoint.to_be_paid = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(tripDetail.getPointtoPointTripRequest().getYour_rate() - bill_amount + bill_amount));

                                }
                            } else {
                                Double deductable_amount;
                                Double discout = base_amount * tripDetail.getDiscout_per() / 100;
                                endTripPointtoPoint.discout_amt = discout;

                                discoutpa = base_amount * tripDetail.getDiscout_per() / 100;
                                endTripPointtoPoint.trip_fare = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(base_amount));
                                // A discount whose integer part is 0, that is below 1, is ignored.
                                // Example: base 166 at discout_per 2 gives 3.32 off, so the
                                // package is 174.30 − 3.32 = 170.98.
                                if (discoutpa.intValue() > 0) {
                                    package_total = bill_amount - discoutpa;
                                } else {
                                    package_total = bill_amount;
                                }
                                // The wallet split follows the same three cases as the
                                // odometer-based paths, but on the unrounded package_total.
                                if (owner.getWallet_bal().intValue() < 0) {
                                    to_be_paid = package_total;
                                    endTripPointtoPoint.to_be_paid = to_be_paid;
                                    endTripPointtoPoint.deductable_amount = 0.0;
                                } else if (owner.getWallet_bal() >= package_total) {
                                    to_be_paid = 0.0;
                                    endTripPointtoPoint.to_be_paid = to_be_paid;
                                    deductable_amount = package_total;
                                    endTripPointtoPoint.deductable_amount = deductable_amount;
                                } else if (owner.getWallet_bal() < package_total) {
                                    to_be_paid = package_total - owner.getWallet_bal();
                                    endTripPointtoPoint.to_be_paid = to_be_paid;
                                    endTripPointtoPoint.deductable_amount = owner.getWallet_bal();

                                }
                                // For non-cash trips the bill is sent after the discount.
                                endTripPointtoPoint.bill_amount = package_total;
                            }

                            // The closing date, distance and duration in minutes are set for both
                            // payment kinds.
                            endTripPointtoPoint.closing_dt = (dateFormat.format(c.getTime()) + "," + timeformat.format(c.getTime()));
                            endTripPointtoPoint.payaid = tripDetail.getPaya_id();
                            // distance_km truncates to whole km (8500 m gives 8), while Actual_km
                            // keeps the fraction as text ("8.5").
                            endTripPointtoPoint.distance_km = (int) (total_dis / 1000);
                            endTripPointtoPoint.Actual_km = String.valueOf(total_dis / 1000);
                            endTripPointtoPoint.duration = String.valueOf(difference);
                            endTripPointtoPoint.closing_dt_iso = df_new.format(c.getTime());
                            // pclose then clears the running trip and navigates on success, or
                            // only logs on failure.
                            TripServiceHandler.getInstance().TripEndsptop(endTripPointtoPoint, pclose);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showMessageBar("Unable to end trip, please try again", SnackBarUtility.MessageType.INFO);
                        }

                    }
                } else {
                    showMessageBar("Please connect to internet", SnackBarUtility.MessageType.INFO);

                }
            }
        });
        // Leaves without submitting, handing control to BackStackManager.enableBackButton1new with
        // 0, as the back icon does.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 0);
            }
        });

        // Each change overwrites rating_o. Only the generic buttonOk branch requires that value to
        // be non-zero.
        myRatingBar.setStarsRatingBarListener(new StarsRatingBar.StarsRatingBarListener() {
            @Override
            public void rateChanged(float rating) {
                rating_o = rating;
                Log.d("RATE", "" + rating);
            }
        });
        // The bar is configured after its listener is attached, and before the view is returned.
        myRatingBar.setIndicator(false);
        myRatingBar.setStepByHalf(false);
        return fragmentview;
    }

    /**
     * Factory for this fragment. Arguments are attached only when mBundle is non-null, and
     * onCreate needs them to hold a getTripDetail under "paya_id".
     */
    public static BaseFragment getInstance(Bundle mBundle) {
        EndTripOwnerApp endTripOwnerApp = new EndTripOwnerApp();
        if (mBundle != null) {
            endTripOwnerApp.setArguments(mBundle);
        }
        return endTripOwnerApp;
    }

    @Override
    public void onFragmentPopStackBack(Bundle bun) {

    }

    /**
     * Stores the entered text as the closing km without validation; Integer.parseInt in buttonOk
     * rejects non-numeric text through its catch. The keyboard is hidden once the trimmed text has
     * six characters.
     */
    @Override
    public void onOtpCompleted(String otp) {
        total_closing_km = otp;
        if (total_closing_km.trim().length() == 6) {
            CommonFunction.hideKeyboard(getActivity());
        }
        Log.v("total_opening_km", otp + "%%%%%" + total_closing_km);
    }

    /**
     * Called by InternetAvailabilityChecker; the buttons test the latest value stored here.
     */
    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        is_internet_conn = isConnected;
    }

    /**
     * Parses the whole response, not only "data", as Gettrackpoint, and replaces trackPointArray
     * with its list. On a parse error the previous list stays, so distances come from whatever
     * points were held before.
     */
    ServerCallbackListener Gettrackpoin = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            try {
                Log.v("Gettrackpoint", result.toString());
                Gettrackpoint gettrackpoint = new Gson().fromJson(result, Gettrackpoint.class);
                trackPointArray = gettrackpoint.getData();


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(String error) {
            Log.e("onFailure ", "message " + error);
        }
    };

    /**
     * Removes the registration made in onCreate, so the shared checker no longer calls this
     * fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mInternetAvailabilityChecker.removeInternetConnectivityChangeListener(this);

    }

    /**
     * Releases the ButterKnife binding made in onCreateView, because the view hierarchy is gone
     * while the fragment instance may live on.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

    }


}
