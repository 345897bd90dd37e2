/*
 * Closes a running trip: it takes the trip record from the fragment arguments, loads fee and tax
 * percentages from the local key-value store, and asynchronously fetches the driver, the vehicle
 * and the recorded GPS track points. The user enters a closing odometer reading through a
 * digit-entry view and, for some trip kinds, a star rating. On submit the click handler branches
 * on source, user type and trip type, computes fare, discount, GST, convenience fees and
 * settlement figures, and sends one end-trip request. The `close` or `pclose` callback then clears
 * the driver's running trip, requests completed-trip counts and replaces the screen with the trips
 * list. Several fare branches read `vehicle` and `trackPointArray`, which are filled only when
 * their fetch callbacks return, so a tap before those responses arrive works with null or empty
 * data.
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
import com.dormelor.paya.models.RequestForEnds;
import com.dormelor.paya.models.RequestForEndsCustomer;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements the digit-entry listener to receive the closing kilometre reading and the
 * connectivity listener so both submit buttons can refuse to send while offline.
 */
public class EndTripCustomerType extends BaseFragment implements OnOtpCompletionListener,InternetConnectivityListener {

    public static final String TAG = "EndTripCustomerType";
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; tvTitle is only valid
     * between those two calls.
     */
    Unbinder unbinder;
    /**
     * GST holds the sum of the stored CGST and SGST percentages; CONVFEE and PAYACONVFEE are
     * percentages too, and every use divides them by 100. If a store read throws
     * SnappydbException, that value and any read after it stay null, and unboxing them in a fare
     * branch throws inside the click handler's try block, which shows the retry message.
     */
    Double GST,CONVFEE,PAYACONVFEE;
    TextView paya_id_txt, from_view, to_view;
    Button buttonOk, cancel;
    ImageView vehicle_image;
    Vehicle vehicle;
    /**
     * Deserialized from the "paya_id" argument in onCreate and read without null checks almost
     * everywhere below, so the fragment needs that argument to be present.
     */
    getTripDetail tripDetail;

    LinearLayout rating_lay;
    /**
     * Zero means no rating yet, and the rated branches refuse to submit at zero. The
     * point_to_point and CUSTOMER layouts hide the rating bar and set this to 1 so that check
     * passes; otherwise the rating bar listener updates it.
     */
    Float rating_o = 0f;

    /**
     * Produces the date-only string sent as closing_dt_iso and used as the date for completed-trip
     * count requests.
     */
    SimpleDateFormat df_new = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Filled by onOtpCompleted with the raw digits entered; an empty string means no reading yet,
     * which the submit handler reports instead of parsing.
     */
    String total_closing_km = "";

    OtpView otp_view;
    /**
     * Formats and parses the same pattern: the current time is formatted and parsed back, which
     * drops seconds, and the trip's starting_dt is parsed after its comma is replaced with a
     * space, so both instants have minute precision before they are subtracted.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d-MMM-yyyy hh:mm a", Locale.ENGLISH);

    User owner = new User();
    User driver_trip_id_up;
    /**
     * dateFormat and timeformat are joined with a comma to build closing_dt, giving the same
     * "date,time" shape that starting_dt is assumed to have when its comma is swapped for a space.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
    SimpleDateFormat timeformat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);

    /**
     * actual_running_km is closing reading minus starting reading; km_diff is set only in the
     * one-way branch, when that run exceeds the booked distance.
     */
    Integer km_diff, actual_running_km;
    String distance = "";
    /**
     * One-element output buffer reused for every Location.distanceBetween call; element 0 receives
     * the segment length in metres.
     */
    float[] results = new float[1];
    /**
     * Running sum of track segment lengths in metres, reset to zero at the start of each end_trip
     * tap.
     */
    float total_dis = 0;
    /**
     * Replaced wholesale by the Gettrackpoin callback; until that response arrives the list is
     * empty and the computed distance is zero.
     */
    List<TrackPointArray> trackPointArray = new ArrayList<TrackPointArray>();
    private InternetAvailabilityChecker mInternetAvailabilityChecker;
    /**
     * Starts false and is set only by onInternetConnectivityChanged, so both submit buttons show
     * the offline message until the checker has reported a connection at least once.
     */
    boolean is_internet_conn = false;
    /**
     * Whole hours elapsed since trip start, set only in the LOCAL_RENTAL branch; if parsing fails
     * there it keeps its previous value, initially 0.
     */
    int hours;

    DB snappyDb = PayaApplication.getSnappyDb();

    /**
     * Holds the driver record fetched in onCreateView. The close callbacks prefer its id over
     * tripDetail's driver id when it arrived, and fall back to tripDetail when it is still null.
     */
    ServerCallbackListener getDriver = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {
            try {
                Gson gson = new Gson();

                // Only the "data" member is parsed; any parse problem is swallowed and leaves
                // driver_trip_id_up null, which triggers the fallback described above.
                driver_trip_id_up = gson.fromJson(response.get("data"), User.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String message) {
            Log.e("onFailure ", "message " + message);
        }
    };

    /**
     * Keeps the first element of the returned vehicle array in `vehicle`. The outstation,
     * local-rental and point-to-point fare code reads its fare models, so those calculations
     * depend on this callback having succeeded.
     */
    ServerCallbackListener Getvehicle = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {
            try {
                // An empty or missing "data" array throws here and is caught below, leaving
                // `vehicle` at its previous value, null on first load.
                response = response.get("data").getAsJsonArray().get(0).getAsJsonObject();
                vehicle = CommonFunction.getObjectFromJSON(response, Vehicle.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String message) {
            Log.e("onFailure ", "message " + message);
        }
    };

    /**
     * Runs after tripEnds or TripEndsCustomer returns. On success it clears the driver's running
     * trip, requests completed-trip counts for sources other than bookMy, and then navigates to
     * the trips list, relocating the vehicle first for one-way trips.
     */
    ServerCallbackListener close = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {
            ClearRunningTripID mClearRunningTripID = new ClearRunningTripID();
            // Uses the freshly fetched driver when available, otherwise the driver id stored on
            // the trip, so the clear request still has an id if the driver lookup failed or had
            // not returned yet.
            mClearRunningTripID.setUserID(driver_trip_id_up != null ? driver_trip_id_up.getId() : tripDetail.getDriver_id());
            // Fire-and-forget: its result is only logged, and navigation below does not wait for
            // it.
            DriverServiceHandler.getInstance().clearRunningTripID(mClearRunningTripID, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject response) {
                    Log.v("remove trip id", response.toString());
                }

                @Override
                public void onFailure(String message) {
                    Log.e("onFailure ", "message " + message);
                }
            });
            // The two count requests carry only today's date and the owner id; bookMy trips skip
            // them entirely.
            if (!tripDetail.getSource().equals("bookMy")) {
                Calendar calendar = Calendar.getInstance();
                RequestForEnds mTripRequestForEnds = new RequestForEnds();
                mTripRequestForEnds.setClosing_dt_iso(df_new.format(calendar.getTime()));
                mTripRequestForEnds.setOwner_id(tripDetail.getOwner_id());
                TripServiceHandler.getInstance().getcompletetripsCount(mTripRequestForEnds, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        Log.v("s", response.toString());
                    }

                    @Override
                    public void onFailure(String message) {
                        Log.e("onFailure ", "message " + message);
                    }
                });
                TripServiceHandler.getInstance().getcompletetripsCountByDate(mTripRequestForEnds, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        Log.v("f2", response.toString());
                    }

                    @Override
                    public void onFailure(String message) {
                        Log.v("fg", message);
                    }
                });
            }

            // A one-way trip ends away from where it started, so the vehicle is fetched again, its
            // current city and coordinates are moved to the trip's destination and it is saved
            // before leaving the screen. Other trip types navigate immediately.
            if (tripDetail.getTrip_type().equals(PayaConstants.TRIP_TYPE.ONE_WAY_TRIP.toString())) {
                Vehiclesid vehiclesid = new Vehiclesid();
                vehiclesid.Vehicles_id = tripDetail.getVehicle_id();
                VehicleServiceHandler.getInstance().getVehiclebyID(vehiclesid, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        response = response.get("data").getAsJsonArray().get(0).getAsJsonObject();
                        Vehicle mVehicle = CommonFunction.getObjectFromJSON(response, Vehicle.class);
                        mVehicle.setCurrent_city(tripDetail.getTo_city());
                        // The location list is built as longitude, then latitude, then a fixed 0;
                        // Double.valueOf throws NumberFormatException if either destination
                        // coordinate is not numeric.
                        List<Double> dd = new ArrayList<Double>();
                        dd.add(Double.valueOf(tripDetail.getDlongitude()));
                        dd.add(Double.valueOf(tripDetail.getDlatitude()));
                        dd.add(0d);
                        mVehicle.setCurr_loc(dd);
                        // Both the success and failure of the save lead to the trips list, so a
                        // failed vehicle update does not keep the user on this screen.
                        VehicleServiceHandler.getInstance().addVehicle(mVehicle, new ServerCallbackListener() {
                            @Override
                            public void onSuccess(JsonObject response) {
                                FragmentFactory.replaceFragment((BaseActivity) getActivity(),
                                        new MyTripsFragment());
                            }

                            @Override
                            public void onFailure(String message) {
                                FragmentFactory.replaceFragment((BaseActivity) getActivity(),
                                        new MyTripsFragment());
                            }
                        });
                    }

                    // When the vehicle lookup itself fails nothing navigates, and the user stays
                    // on the end-trip screen.
                    @Override
                    public void onFailure(String message) {
                        Log.e("onFailure ", "message " + message);

                    }
                });

            } else {
                FragmentFactory.replaceFragment((BaseActivity) getActivity(),
                        new MyTripsFragment());
            }
        }

        // Even when the end-trip request fails, one-way trips still get the vehicle relocated and
        // every trip type navigates away; only the running-trip clearing and count requests are
        // skipped in this path.
        @Override
        public void onFailure(String message) {
            Log.v("asasasass", "" + message);
            if (tripDetail.getTrip_type().equals(PayaConstants.TRIP_TYPE.ONE_WAY_TRIP.toString())) {
                Vehiclesid vehiclesid = new Vehiclesid();
                vehiclesid.Vehicles_id = tripDetail.getVehicle_id();
                VehicleServiceHandler.getInstance().getVehiclebyID(vehiclesid, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        response = response.get("data").getAsJsonArray().get(0).getAsJsonObject();
                        Vehicle mVehicle = CommonFunction.getObjectFromJSON(response, Vehicle.class);
                        mVehicle.setCurrent_city(tripDetail.getTo_city());
                        List<Double> dd = new ArrayList<Double>();
                        dd.add(Double.valueOf(tripDetail.getDlongitude()));
                        dd.add(Double.valueOf(tripDetail.getDlatitude()));
                        dd.add(0d);
                        mVehicle.setCurr_loc(dd);
                        VehicleServiceHandler.getInstance().addVehicle(mVehicle, new ServerCallbackListener() {
                            @Override
                            public void onSuccess(JsonObject response) {
                                FragmentFactory.replaceFragment((BaseActivity) getActivity(),
                                        new MyTripsFragment());
                            }

                            @Override
                            public void onFailure(String message) {
                                FragmentFactory.replaceFragment((BaseActivity) getActivity(),
                                        new MyTripsFragment());
                            }
                        });
                    }

                    @Override
                    public void onFailure(String message) {
                        Log.e("onFailure ", "message " + message);
                    }
                });

            } else {
                FragmentFactory.replaceFragment((BaseActivity) getActivity(),
                        new MyTripsFragment());
            }
        }
    };

    /**
     * Callback for the point-to-point end request. On success it clears the running trip, always
     * requests both completed-trip counts regardless of source, and navigates straight to the
     * trips list with no vehicle update. On failure it only logs, leaving the user here.
     */
    ServerCallbackListener pclose = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {
            ClearRunningTripID mClearRunningTripID = new ClearRunningTripID();
            // Same driver id choice as in `close`: the fetched driver first, the trip's stored
            // driver id otherwise.
            mClearRunningTripID.setUserID(driver_trip_id_up != null ? driver_trip_id_up.getId() : tripDetail.getDriver_id());
            DriverServiceHandler.getInstance().clearRunningTripID(mClearRunningTripID, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject response) {
                    Log.v("remove trip id", response.toString());
                }

                @Override
                public void onFailure(String message) {
                    Log.e("onFailure ", "message " + message);
                }
            });
            Calendar calendar = Calendar.getInstance();
            RequestForEnds mTripRequestForEnds = new RequestForEnds();
            mTripRequestForEnds.setClosing_dt_iso(df_new.format(calendar.getTime()));
            mTripRequestForEnds.setOwner_id(tripDetail.getOwner_id());
            TripServiceHandler.getInstance().getcompletetripsCount(mTripRequestForEnds, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject response) {
                    Log.v("D", response.toString());
                }

                @Override
                public void onFailure(String message) {
                    Log.e("onFailure ", "message " + message);
                }
            });
            TripServiceHandler.getInstance().getcompletetripsCountByDate(mTripRequestForEnds, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject response) {
                    Log.v("ffffff2222", response.toString());
                }

                @Override
                public void onFailure(String message) {
                    Log.v("ffffffffffffffffff", message);
                }
            });

            FragmentFactory.replaceFragment((BaseActivity) getActivity(),
                    new MyTripsFragment());
        }

        @Override
        public void onFailure(String message) {
            Log.v("asasasass", "" + message);
        }
    };

    /**
     * Parses the whole response into Gettrackpoint and keeps its data list as the ordered track
     * used for point-to-point distance. If parsing throws, the earlier list, initially empty,
     * stays in place.
     */
    ServerCallbackListener Gettrackpoin = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {
            try {
                Log.v("Gettrackpoint", response.toString());
                Gson gson = new Gson();
                Gettrackpoint mGettrackpoint = gson.fromJson(response, Gettrackpoint.class);
                trackPointArray = mGettrackpoint.getData();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String message) {
            Log.e("onFailure ", "message " + message);
        }
    };

    /**
     * Reads the trip record before anything else, because the fee lookup is independent but the
     * track point request below needs tripDetail's id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null)
        {
            tripDetail = (getTripDetail) arguments.getSerializable("paya_id");
        }
        try {
            // The two tax percentages are added into one rate; for example stored values "2.5" and
            // "2.5" give GST 5.0, which later code divides by 100. Stored strings that are not
            // numbers throw NumberFormatException, which this catch does not handle.
            GST = Double.valueOf(snappyDb.get("CGST"))+Double.valueOf(snappyDb.get("SGST"));
            CONVFEE = Double.valueOf(snappyDb.get("CONV_FEE"));
            PAYACONVFEE = Double.valueOf(snappyDb.get("PAYA_CONV_FEE"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // Registers this fragment for connectivity changes; the matching removal is in onDestroy,
        // so the checker does not keep calling a destroyed fragment.
        mInternetAvailabilityChecker = InternetAvailabilityChecker.getInstance();
        mInternetAvailabilityChecker.addInternetConnectivityListener(this);
        PayaIDTrack payaid = new PayaIDTrack();
        payaid.payaid = tripDetail.getPaya_id();
        // Asynchronous; the result lands in trackPointArray through Gettrackpoin.
        UserServiceHandler.getInstance().GetTrackpoint(payaid, Gettrackpoin);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, fills the route, vehicle and id views, shows the controls that
        // match the trip source and user type, starts the driver and vehicle fetches and wires all
        // click and rating handlers.
        View view = inflater.inflate(R.layout.end_trip, container, false);

        // Pan mode moves the window instead of resizing it when the keyboard opens for the digit
        // entry.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Must run before tvTitle is touched, since the binding is what assigns that field.
        unbinder = ButterKnife.bind(this, view);
        tvTitle.setText(getString(R.string.trip_completion));
        paya_id_txt = (TextView) view.findViewById(R.id.paya_id);
        from_view = (TextView) view.findViewById(R.id.from_view);
        to_view = (TextView) view.findViewById(R.id.to_view);
        paya_id_txt.setText(tripDetail.getPaya_id());
        buttonOk = (Button) view.findViewById(R.id.buttonOk);
        cancel = (Button) view.findViewById(R.id.cancel);
        vehicle_image = (ImageView) view.findViewById(R.id.vehicle_image);

        cancel = (Button) view.findViewById(R.id.cancel);
        // The signed-in user; its wallet balance decides how a PAYA CASH point-to-point bill is
        // split between wallet deduction and amount still to pay.
        owner = PayaApplication.getInstance().getCurrentUser();
        rating_lay = (LinearLayout) view.findViewById(R.id.rating_lay);


        // The back arrow and the cancel button both call the same back-stack helper with 0.
        view.findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 0);
            }
        });

        // Layout and rating rules by case: bookMy hides the rating bar; point_to_point hides the
        // odometer and rating views, shows the pickup/drop panel and the end_trip button, and
        // presets rating_o; a CUSTOMER trip hides the rating and presets it; any other trip shows
        // the bar, so a rating must be chosen before submit.
        if (tripDetail.getSource().equals("bookMy")) {
            rating_lay.setVisibility(View.GONE);
        } else if (tripDetail.getSource().equals("point_to_point")) {
            view.findViewById(R.id.enter_km).setVisibility(View.GONE);
            rating_lay.setVisibility(View.GONE);
            view.findViewById(R.id.linear2).setVisibility(View.GONE);
            view.findViewById(R.id.bottom_view).setVisibility(View.GONE);
            view.findViewById(R.id.pick_drop_point_to_Point).setVisibility(View.VISIBLE);
            view.findViewById(R.id.end_trip).setVisibility(View.VISIBLE);
            view.findViewById(R.id.enter_km).setVisibility(View.GONE);
            rating_lay.setVisibility(View.GONE);
            view.findViewById(R.id.linear2).setVisibility(View.GONE);
            view.findViewById(R.id.pick_drop_point_to_Point).setVisibility(View.VISIBLE);
            rating_o = 1f;
        } else if (tripDetail.getUserType().equals("CUSTOMER")) {
            rating_lay.setVisibility(View.GONE);
            rating_o = 1f;
        } else {
            rating_lay.setVisibility(View.VISIBLE);
        }

        otp_view = (OtpView) view.findViewById(R.id.otp_view);
        // Completion of the digit entry delivers the closing odometer reading to onOtpCompleted.
        otp_view.setOtpCompletionListener(EndTripCustomerType.this);
        Provider driverid = new Provider();
        driverid.id = tripDetail.getDriver_id();
        // Fills driver_trip_id_up for the close callbacks.
        TripServiceHandler.getInstance().GetProviderById(driverid, getDriver);

        Vehiclesid vehiclesid = new Vehiclesid();
        vehiclesid.Vehicles_id = tripDetail.getVehicle_id();
        // Fills `vehicle`, which the local-rental, outstation and point-to-point fare code reads.
        VehicleServiceHandler.getInstance().getVehiclebyID(vehiclesid, Getvehicle);

        // The image URL comes from the model type stored locally; if the lookup returns null or
        // throws, the catch skips both images and the rest of the screen still loads.
        try {
            TypeEntity sVehicle = DatabaseService.getTypeByName(tripDetail.getVehicle_model());
            Glide.
                    with(this)
                    .load(PayaConstants.MODEL_URL+sVehicle.getImage_url())
                    .dontAnimate()
                    .into(vehicle_image);

            ImageView vehicle_image_one = (ImageView) view.findViewById(R.id.vehicle_image_one);
            Glide.
                    with(this)
                    .load(PayaConstants.MODEL_URL+sVehicle.getImage_url())
                    .dontAnimate()
                    .into(vehicle_image_one);


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Route labels: local rentals show pickup and drop addresses for point_to_point or city
        // and package name otherwise; trips with a destination list show its last entry as the
        // end; the rest show from and to city.
        if (tripDetail.getTrip_type().equals("LOCAL_RENTAL"))
        {
            if (tripDetail.getSource().equals("point_to_point")) {
                TextView picup_loc = (TextView)view.findViewById(R.id.picup_loc);
                picup_loc.setText(tripDetail.getPickup_location().getAddress());
                TextView drop_loc = (TextView)view.findViewById(R.id.drop_loc);
                drop_loc.setText(tripDetail.getDrop_location().getAddress());

            }else {
                from_view.setText(tripDetail.getFrom_city());
                to_view.setText(tripDetail.getPackage_name());
            }
        } else if (tripDetail.getDestinationList().size() > 0) {
            // indx is the list size, so indx - 1 picks the final destination, for example the
            // third of three stops.
            int indx = tripDetail.getDestinationList().size();
            from_view.setText(tripDetail.getFrom_city());
            to_view.setText(tripDetail.getDestinationList().get(indx - 1));
        } else {
            from_view.setText(tripDetail.getFrom_city());
            to_view.setText(tripDetail.getTo_city());
        }

        // Declared final so the rating listener registered below can reference it.
        final StarsRatingBar my_rating_bar = (StarsRatingBar) view.findViewById(R.id.my_rating_bar);

        // Submit flow: check connectivity, then pick the branch by source, then user type, then
        // trip type; each branch validates the reading before computing anything. Any exception
        // inside, such as a non-numeric reading or a null vehicle, is caught at the end and
        // reported as a retry message.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_internet_conn) {
                    try {
                        RequestForEnds mRequestForEnds = new RequestForEnds();
                        // bookMy trips send only the closing reading and date with rating 0; no
                        // fare figures are computed on this device.
                        if (tripDetail.getSource().equals("bookMy")) {
                            // Validation order: a reading must exist and be strictly greater than
                            // the starting reading. Integer.parseInt throws NumberFormatException
                            // on non-digits, which reaches the outer catch.
                            if (total_closing_km.length() <= 0) {
                                showMessageBar(getString(R.string.pls_enter_closing_km), SnackBarUtility.MessageType.INFO);
                            } else if (Integer.parseInt(total_closing_km) <=
                                    Integer.parseInt(tripDetail.getStarting_km())) {
                                showMessageBar(getString(R.string.closing_km_gt_st_km), SnackBarUtility.MessageType.INFO);
                            } else {

                                // Local formatters with the same patterns as the fields; they
                                // shadow those fields only inside this branch.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
                                SimpleDateFormat timeformat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                Calendar c = Calendar.getInstance();
                                mRequestForEnds.setClosing_dt(dateFormat.format(c.getTime()) + "," + (timeformat.format(c.getTime())));
                                mRequestForEnds.setPayaid(tripDetail.getPaya_id());
                                mRequestForEnds.setRatingforprovider(0);
                                mRequestForEnds.setClosing_km(total_closing_km);
                                mRequestForEnds.setClosing_dt_iso(df.format(c.getTime()));
                                mRequestForEnds.setSource(tripDetail.getSource());
                                TripServiceHandler.getInstance().tripEnds(mRequestForEnds, close);

                            }
                        } else if (tripDetail.getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                            if (total_closing_km.length() <= 0) {
                                showMessageBar(getString(R.string.pls_enter_closing_km), SnackBarUtility.MessageType.INFO);
                            } else if (rating_o == 0) {
                                showMessageBar(getString(R.string.pls_provide_trip_rating), SnackBarUtility.MessageType.INFO);
                            } else if (Integer.parseInt(total_closing_km) <= Integer.parseInt(tripDetail.getStarting_km())) {
                                showMessageBar(getString(R.string.closing_km_gt_st_km), SnackBarUtility.MessageType.INFO);
                            } else {

                                // For example a closing reading of 12500 and a starting reading of
                                // 12380 give 120 km.
                                actual_running_km = Integer.parseInt(total_closing_km) - Integer.parseInt(tripDetail.getStarting_km());

                                // Local rental billing: inside the package hours the base rate
                                // covers everything up to a km allowance; beyond them time is
                                // charged per minute and km beyond a time-based allowance are
                                // added.
                                if (tripDetail.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {
                                    Calendar c = Calendar.getInstance();
                                    long min_diff = 0L;
                                    double vehc_rate = 0.0;
                                    try {
                                        // Formatting now and parsing it back puts both instants on
                                        // whole minutes before the difference is taken.
                                        String local_date = simpleDateFormat.format(c.getTime());
                                        Date starttime = simpleDateFormat.parse(local_date);
                                        Date endtime = simpleDateFormat.parse(tripDetail.getStarting_dt().replace(",", " "));
                                        // Passes the current time first and the trip start second;
                                        // min_diff is then used as elapsed minutes.
                                        min_diff = DateTimeDiff.DateTimeDifference(starttime.getTime(), endtime.getTime(), DateTimeDiff.TimeDifference.MINUTE);
                                        hours = (int) (min_diff / 60);
                                        // Converts the stored hourly vehicle rate to a per-minute
                                        // rate, e.g. 300 per hour becomes 5.0 per minute.
                                        vehc_rate = tripDetail.getVehc_rate() / 60.0;

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    Double per_km = 0.0;
                                    Double per_hour_rate = 0.0;
                                    // Within package hours the base rate is the time charge, and
                                    // only km above getPer_hour() are charged at the vehicle's
                                    // outstation rate; e.g. allowance "40", run 55 km, rate 10
                                    // gives 15 × 10 = 150.
                                    if (hours < tripDetail.getPckg_hr()) {
                                        per_hour_rate = tripDetail.getBase_rate();
                                        if (actual_running_km > Integer.parseInt(tripDetail.getPer_hour())) {
                                            per_km = Double.valueOf((actual_running_km - Integer.parseInt(tripDetail.getPer_hour()))) * vehicle.getOutstationModel().getYour_rate();
                                        }
                                    } else {
                                        // Past the package hours the time charge is minutes times
                                        // the per-minute rate; e.g. 300 minutes at 5.0 gives 1500.
                                        per_hour_rate = min_diff * vehc_rate;
                                        Log.v("per_hr_rate", min_diff + "" + per_hour_rate + "::" + vehc_rate);
                                        if (actual_running_km > Integer.parseInt(tripDetail.getPer_hour())) {
                                            // The km allowance is min_diff / 6 in long integer
                                            // division, one km per six minutes; e.g. 300 minutes
                                            // allow 50 km, so a 70 km run adds 20 km at the
                                            // outstation rate, and a run under the allowance adds
                                            // nothing.
                                            per_km = ((min_diff / 6) > actual_running_km) ? 0.0 : Double.valueOf((actual_running_km - (min_diff / 6)) * vehicle.getOutstationModel().getYour_rate());
                                        } else {
                                            per_km = 0.0;
                                        }
                                    }

                                    // Total distance-and-time fare before fees, discount and tax.
                                    Double actual_fare_rem_km = per_hour_rate + per_km;

                                    RequestForEndsCustomer mRequestForEnds_customer = new RequestForEndsCustomer();
                                    // paya_conv_fee applies CONVFEE and conv_vonwer applies
                                    // PAYACONVFEE to the same pre-discount fare; e.g. fare 1650 at
                                    // 5 percent gives 82.5.
                                    Double paya_conv_fee = (actual_fare_rem_km * CONVFEE) / 100;
                                    Double conv_vonwer = (actual_fare_rem_km * PAYACONVFEE) / 100;
                                    // bachatFEE is the part of the fare above the base rate, so
                                    // bachatFEE plus base rate equals actual_fare_rem_km.
                                    Double bachatFEE = actual_fare_rem_km - tripDetail.getBase_rate();  // remkm fee
                                    // The discount percentage is applied to the whole fare, e.g.
                                    // 1650 at 10 percent gives 165.
                                    Double discount_amt = (((bachatFEE + tripDetail.getBase_rate()) * tripDetail.getDiscout_per()) / 100);
                                    mRequestForEnds_customer.setDiscout_amt(discount_amt);
                                    // GST is charged on the fare after discount, e.g. (1650 − 165)
                                    // × 5 / 100 = 74.25.
                                    Double paya_gst = ((actual_fare_rem_km - discount_amt) * (GST)) / 100;
                                    Calendar c1 = Calendar.getInstance();
                                    mRequestForEnds_customer.setClosing_dt(dateFormat.format(c1.getTime()) + "," + (timeformat.format(c1.getTime())));
                                    mRequestForEnds_customer.setPayaid(tripDetail.getPaya_id());
                                    mRequestForEnds_customer.setRatingforprovider(0);
                                    mRequestForEnds_customer.setClosing_km(total_closing_km);
                                    mRequestForEnds_customer.setActual_running_km(actual_running_km);
                                    mRequestForEnds_customer.setClosing_dt_iso(df_new.format(c1.getTime()));
                                    mRequestForEnds_customer.setSource("CUSTOMER");
                                    mRequestForEnds_customer.setConv_vonwer(conv_vonwer);
                                    mRequestForEnds_customer.setBase_rate(tripDetail.getBase_rate());
                                    // Amounts sent with two decimals are rounded by formatting
                                    // with this pattern and parsing the text back to a Double.
                                    DecimalFormat df2 = new DecimalFormat("0.00");
                                    mRequestForEnds_customer.setFare_rem_km(Double.valueOf(df2.format(bachatFEE)));
                                    mRequestForEnds_customer.setPaya_conv_fees(Double.valueOf(df2.format(paya_conv_fee)));
                                    // Both conv_cgst and conv_sgst get the fee minus the fee
                                    // scaled by 100/109, i.e. 9/109 of the fee; a fee of 109 gives
                                    // 109 − 100 = 9 for each.
                                    mRequestForEnds_customer.setConv_cgst(Double.valueOf(df2.format((double) paya_conv_fee - (paya_conv_fee / (double) 109) * (double) 100)));
                                    mRequestForEnds_customer.setConv_sgst(Double.valueOf(df2.format((double) paya_conv_fee - (paya_conv_fee / (double) 109) * (double) 100)));
                                    // package_rate is the rounded full charge: fare plus fee plus
                                    // GST minus discount.
                                    mRequestForEnds_customer.setPackage_rate((double) Math.round(paya_conv_fee + paya_gst + actual_fare_rem_km - discount_amt));
                                    // The final bill subtracts what was already paid, so it can be
                                    // zero or negative when the advance covers the trip.
                                    Double final_bill_amount = (double) Math.round(paya_conv_fee + paya_gst + actual_fare_rem_km - tripDetail.getAmount_paid() - discount_amt);
                                    mRequestForEnds_customer.setFinal_bill_amount(final_bill_amount);
                                    mRequestForEnds_customer.setTotal_gst(Double.valueOf(df2.format(paya_gst)));
                                    mRequestForEnds_customer.setPaya_sgst(Double.valueOf(df2.format(paya_gst / 2)));
                                    mRequestForEnds_customer.setPaya_cgst(Double.valueOf(df2.format(paya_gst / 2)));
                                    mRequestForEnds_customer.setBill_amount((double) Math.round((double) paya_conv_fee + paya_gst + (double) bachatFEE - discount_amt + tripDetail.getBase_rate()));
                                    // After cancelling paya_conv_fee and paya_gst, earning equals
                                    // fare minus conv_vonwer minus discount; e.g. 1650 − 82.5 −
                                    // 165 = 1402.5, rounded to 1403 by Math.round.
                                    Double your_erning = (double) Math.round(paya_conv_fee + paya_gst + (double) bachatFEE + tripDetail.getBase_rate() -
                                            (paya_conv_fee + paya_gst + (double) conv_vonwer + discount_amt));
                                    mRequestForEnds_customer.setTrip_fare(Double.valueOf(df2.format(bachatFEE + tripDetail.getBase_rate())));
                                    mRequestForEnds_customer.setYour_erning(your_erning);
                                    // Settlement is the rounded earning minus the final bill, so a
                                    // larger advance raises it.
                                    mRequestForEnds_customer.setSettment_amount((double) Math.round(your_erning - final_bill_amount));

                                    TripServiceHandler.getInstance().TripEndsCustomer(mRequestForEnds_customer, close);

                                } else if (tripDetail.getTrip_type().equals(PayaConstants.TRIP_TYPE.ONE_WAY_TRIP.toString())) {
                                    // Booked distance is stored as text such as "250 km"; removing
                                    // "km" and spaces leaves "250". Only runs beyond it are
                                    // re-priced, and non-numeric text throws into the outer catch.
                                    if (actual_running_km > Integer.parseInt(tripDetail.getDistance_km().replace("km", "").replace(" ", ""))) {
                                        km_diff = (actual_running_km - Integer.parseInt(tripDetail.getDistance_km().replace("km", "").replace(" ", "")));
                                        RequestForEndsCustomer mRequestForEnds_customer = new RequestForEndsCustomer();
                                        // Extra km times the per-km rate string, e.g. 20 × "12" =
                                        // 240.
                                        Double actual_fare_rem_km = (km_diff * Double.parseDouble(tripDetail.getPer_km_rate()));
                                        Double discount_amt = (((actual_fare_rem_km + tripDetail.getBase_rate()) * tripDetail.getDiscout_per()) / 100);
                                        mRequestForEnds_customer.setDiscout_amt(discount_amt);
                                        // GST is on base plus extra fare after discount, while the
                                        // two fees below use the pre-discount amount.
                                        Double paya_gst = (((tripDetail.getBase_rate() + actual_fare_rem_km - discount_amt) * (GST)) / 100);
                                        mRequestForEnds_customer.setRem_km(km_diff);
                                        Double paya_conv_fee = ((tripDetail.getBase_rate() + actual_fare_rem_km) * CONVFEE) / 100;
                                        Double conv_vonwer = ((tripDetail.getBase_rate() + actual_fare_rem_km) * PAYACONVFEE) / 100;
                                        Calendar c = Calendar.getInstance();
                                        mRequestForEnds_customer.setClosing_dt(dateFormat.format(c.getTime()) + "," + (timeformat.format(c.getTime())));
                                        mRequestForEnds_customer.setPayaid(tripDetail.getPaya_id());
                                        // The float rating is rounded to the nearest whole star.
                                        mRequestForEnds_customer.setRatingforprovider(Math.round(rating_o));
                                        mRequestForEnds_customer.setClosing_km(total_closing_km);
                                        mRequestForEnds_customer.setActual_running_km(actual_running_km);
                                        mRequestForEnds_customer.setClosing_dt_iso(df_new.format(c.getTime()));
                                        mRequestForEnds_customer.setSource("CUSTOMER");
                                        mRequestForEnds_customer.setPaya_conv_fees(paya_conv_fee);
                                        DecimalFormat df2 = new DecimalFormat("0.00");
                                        mRequestForEnds_customer.setConv_cgst(Double.valueOf(df2.format((double) paya_conv_fee - (paya_conv_fee / (double) 109) * (double) 100)));
                                        mRequestForEnds_customer.setConv_sgst(Double.valueOf(df2.format((double) paya_conv_fee - (paya_conv_fee / (double) 109) * (double) 100)));
                                        mRequestForEnds_customer.setConv_vonwer(conv_vonwer);
                                        mRequestForEnds_customer.setPackage_rate((double) Math.round(paya_conv_fee + paya_gst + tripDetail.getBase_rate() + actual_fare_rem_km - discount_amt));
                                        mRequestForEnds_customer.setFare_rem_km(actual_fare_rem_km);
                                        Double final_bill_amount = (double) Math.round(paya_conv_fee + paya_gst + tripDetail.getBase_rate() + actual_fare_rem_km - tripDetail.getAmount_paid() - discount_amt);
                                        mRequestForEnds_customer.setFinal_bill_amount(final_bill_amount);
                                        mRequestForEnds_customer.setBase_rate(tripDetail.getBase_rate());
                                        mRequestForEnds_customer.setTotal_gst(Double.valueOf(df2.format(paya_gst)));
                                        mRequestForEnds_customer.setPaya_sgst(Double.valueOf(df2.format(paya_gst / 2)));
                                        mRequestForEnds_customer.setPaya_cgst(Double.valueOf(df2.format(paya_gst / 2)));
                                        mRequestForEnds_customer.setBill_amount((double) Math.round(paya_conv_fee + paya_gst + actual_fare_rem_km + tripDetail.getBase_rate() - discount_amt));
                                        Double your_erning = (double) Math.round(paya_conv_fee + paya_gst + actual_fare_rem_km + tripDetail.getBase_rate() -
                                                (paya_conv_fee + paya_gst + conv_vonwer + discount_amt));
                                        mRequestForEnds_customer.setYour_erning(your_erning);
                                        mRequestForEnds_customer.setSettment_amount((double) Math.round(your_erning - final_bill_amount));
                                        mRequestForEnds_customer.setTrip_fare(Double.valueOf(df2.format(actual_fare_rem_km + tripDetail.getBase_rate())));
                                        TripServiceHandler.getInstance().TripEndsCustomer(mRequestForEnds_customer, close);


                                    } else {
                                        // When the run stays within the booked distance, extra
                                        // fare, fees and remaining km are reused from the stored
                                        // trip instead of recomputed; discount and GST are still
                                        // recalculated from the current percentages.
                                        RequestForEndsCustomer mRequestForEnds_customer = new RequestForEndsCustomer();
                                        Double actual_fare_rem_km = tripDetail.getFare_rem_km();
                                        Double discount_amt = (((actual_fare_rem_km + tripDetail.getBase_rate()) * tripDetail.getDiscout_per()) / 100);
                                        mRequestForEnds_customer.setDiscout_amt(discount_amt);
                                        Double paya_gst = (((tripDetail.getBase_rate() + actual_fare_rem_km - discount_amt) * GST) / 100);
                                        Double paya_conv_fee = tripDetail.getPaya_conv_fees();
                                        Double conv_vonwer = tripDetail.getConv_vonwer();
                                        Calendar c = Calendar.getInstance();
                                        mRequestForEnds_customer.setRem_km(tripDetail.getRem_km());

                                        mRequestForEnds_customer.setClosing_dt(dateFormat.format(c.getTime()) + "," + (timeformat.format(c.getTime())));
                                        mRequestForEnds_customer.setPayaid(tripDetail.getPaya_id());
                                        mRequestForEnds_customer.setRatingforprovider(Math.round(rating_o));
                                        mRequestForEnds_customer.setClosing_km(total_closing_km);
                                        mRequestForEnds_customer.setActual_running_km(actual_running_km);
                                        mRequestForEnds_customer.setClosing_dt_iso(df_new.format(c.getTime()));
                                        mRequestForEnds_customer.setSource("CUSTOMER");
                                        mRequestForEnds_customer.setConv_vonwer(conv_vonwer);
                                        mRequestForEnds_customer.setPaya_conv_fees(paya_conv_fee);
                                        DecimalFormat df2 = new DecimalFormat("0.00");
                                        mRequestForEnds_customer.setConv_cgst(Double.valueOf(df2.format((double) paya_conv_fee - (paya_conv_fee / (double) 109) * (double) 100)));
                                        mRequestForEnds_customer.setConv_sgst(Double.valueOf(df2.format((double) paya_conv_fee - (paya_conv_fee / (double) 109) * (double) 100)));
                                        mRequestForEnds_customer.setBase_rate(tripDetail.getBase_rate());
                                        mRequestForEnds_customer.setPackage_rate((double) Math.round(paya_conv_fee + paya_gst + tripDetail.getBase_rate() + actual_fare_rem_km - discount_amt));
                                        mRequestForEnds_customer.setFare_rem_km(actual_fare_rem_km);
                                        Double final_bill_amount = (double) Math.round(paya_conv_fee + paya_gst + tripDetail.getBase_rate() + actual_fare_rem_km - tripDetail.getAmount_paid() - discount_amt);
                                        mRequestForEnds_customer.setFinal_bill_amount(final_bill_amount);
                                        mRequestForEnds_customer.setTotal_gst(Double.valueOf(df2.format(paya_gst)));
                                        mRequestForEnds_customer.setPaya_sgst(Double.valueOf(df2.format(paya_gst / 2)));
                                        mRequestForEnds_customer.setPaya_cgst(Double.valueOf(df2.format(paya_gst / 2)));
                                        mRequestForEnds_customer.setBill_amount((double) Math.round(paya_conv_fee + paya_gst + actual_fare_rem_km + tripDetail.getBase_rate() - discount_amt));
                                        Double your_erning = (double) Math.round(paya_conv_fee + paya_gst + actual_fare_rem_km + tripDetail.getBase_rate() - (paya_conv_fee + paya_gst + conv_vonwer + discount_amt));
                                        mRequestForEnds_customer.setYour_erning(your_erning);

                                        mRequestForEnds_customer.setSettment_amount((double) Math.round(your_erning - final_bill_amount));
                                        mRequestForEnds_customer.setTrip_fare(Double.valueOf(df2.format(actual_fare_rem_km + tripDetail.getBase_rate())));
                                        TripServiceHandler.getInstance().TripEndsCustomer(mRequestForEnds_customer, close);
                                    }
                                } else if (tripDetail.getTrip_type().equals("OUT_STATION_ROUND") ||
                                        tripDetail.getTrip_type().equals("OUT_STATION_MULTI")) {
                                    Calendar c = Calendar.getInstance();
                                    long day_diff = 0L;
                                    try {
                                        String local_date = simpleDateFormat.format(c.getTime());
                                        Date starttime = simpleDateFormat.parse(local_date);
                                        Date endtime = simpleDateFormat.parse(tripDetail.getStarting_dt().replace(",", " "));
                                        // Same minute-truncated pair of instants as the rental
                                        // branch, measured in days; a ParseException leaves
                                        // day_diff at 0.
                                        day_diff = DateTimeDiff.DateTimeDifference(starttime.getTime(), endtime.getTime(), DateTimeDiff.TimeDifference.DAY);

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // This inner catch also covers a null vehicle or a non-numeric
                                    // stored day count, reporting the same retry message.
                                    try {
                                        // Compares elapsed days with the booked day count stored
                                        // on the trip as text.
                                        if (day_diff > Integer.valueOf(tripDetail.getDay_diff())) {
                                            // Minimum distance for the elapsed days, e.g.
                                            // min_km_per 250 and day_diff 2 give 250 × 3 = 750 km.
                                            if (actual_running_km < vehicle.getOutstationModel().getMin_km_per() * (Integer.valueOf(String.valueOf(day_diff)) + 1)) {
                                                RequestForEndsCustomer mRequestForEnds_customer = new RequestForEndsCustomer();
                                                Calendar c1 = Calendar.getInstance();
                                                Double paya_gst = 0d;
                                                Double paya_conv_fee = 0d;
                                                Double per_day_rate = tripDetail.getBase_rate();
                                                // Short of the minimum on an overrun trip, the extra
                                                // charge is the minimum for elapsed days minus the
                                                // minimum for booked days; e.g. booked "1", day_diff
                                                // 2, min 250 gives 750 − 500 = 250 km at the
                                                // outstation rate.
                                                Double per_km = (double) (vehicle.getOutstationModel().getMin_km_per() * (Integer.valueOf(String.valueOf(day_diff)) + 1));
                                                Double per_km_fare = per_km - (Double.valueOf(tripDetail.getDay_diff()) + 1) * vehicle.getOutstationModel().getMin_km_per();
                                                Double additional_per_day_fare = per_km_fare * vehicle.getOutstationModel().getYour_rate();
                                                // The discount base includes the driver night
                                                // allowance times day_diff, while GST and both fees
                                                // below exclude it.
                                                Double discount_amt = (((per_day_rate + additional_per_day_fare + vehicle.getDnight_allown() * day_diff) * tripDetail.getDiscout_per()) / 100);
                                                mRequestForEnds_customer.setDiscout_amt(discount_amt);
                                                paya_gst = (((per_day_rate + additional_per_day_fare - discount_amt) * GST) / 100);
                                                paya_conv_fee = (((per_day_rate + additional_per_day_fare) * CONVFEE) / 100);
                                                Double conv_vonwer = (((per_day_rate + additional_per_day_fare) * PAYACONVFEE) / 100);
                                                mRequestForEnds_customer.setClosing_dt(dateFormat.format(c1.getTime()) + "," + (timeformat.format(c1.getTime())));
                                                mRequestForEnds_customer.setPayaid(tripDetail.getPaya_id());
                                                mRequestForEnds_customer.setRatingforprovider(Math.round(rating_o));
                                                mRequestForEnds_customer.setClosing_km(total_closing_km);
                                                int min_total_km = (Integer.valueOf(String.valueOf(day_diff)) + 1) * vehicle.getOutstationModel().getMin_km_per();
                                                // rem_km here is the shortfall below the minimum,
                                                // e.g. 750 − 600 = 150.
                                                mRequestForEnds_customer.setRem_km(min_total_km - actual_running_km);
                                                mRequestForEnds_customer.setActual_running_km(actual_running_km);
                                                mRequestForEnds_customer.setClosing_dt_iso(df_new.format(c1.getTime()));
                                                mRequestForEnds_customer.setSource("CUSTOMER");
                                                mRequestForEnds_customer.setDay_diff(String.valueOf(day_diff));
                                                mRequestForEnds_customer.setConv_vonwer(conv_vonwer);
                                                mRequestForEnds_customer.setPaya_conv_fees(paya_conv_fee);
                                                DecimalFormat df2 = new DecimalFormat("0.00");
                                                mRequestForEnds_customer.setConv_cgst(Double.valueOf(df2.format((double) paya_conv_fee - (paya_conv_fee / (double) 109) * (double) 100)));
                                                mRequestForEnds_customer.setConv_sgst(Double.valueOf(df2.format((double) paya_conv_fee - (paya_conv_fee / (double) 109) * (double) 100)));
                                                mRequestForEnds_customer.setBase_rate(per_day_rate);
                                                // package_rate adds the night allowance to fare,
                                                // fees and GST and then subtracts the discount.
                                                mRequestForEnds_customer.setPackage_rate((double) Math.round(paya_conv_fee + paya_gst + per_day_rate + additional_per_day_fare + vehicle.getDnight_allown() * day_diff - discount_amt));
                                                mRequestForEnds_customer.setFare_rem_km(additional_per_day_fare);
                                                Double final_bill_amount = (double) Math.round(paya_conv_fee + paya_gst + per_day_rate + additional_per_day_fare + vehicle.getDnight_allown() * day_diff - tripDetail.getAmount_paid() - discount_amt);
                                                mRequestForEnds_customer.setFinal_bill_amount(final_bill_amount);
                                                mRequestForEnds_customer.setTotal_gst(Double.valueOf(df2.format(paya_gst)));
                                                mRequestForEnds_customer.setPaya_sgst(Double.valueOf(df2.format(paya_gst / 2)));
                                                mRequestForEnds_customer.setPaya_cgst(Double.valueOf(df2.format(paya_gst / 2)));
                                                // Sent as text: allowance per night times elapsed
                                                // days, e.g. 300 × 2 = 600.
                                                mRequestForEnds_customer.setTotal_driver_allownc(String.valueOf(vehicle.getDnight_allown() * day_diff));
                                                mRequestForEnds_customer.setBill_amount((double) Math.round(paya_conv_fee + paya_gst + additional_per_day_fare + per_day_rate + vehicle.getDnight_allown() * day_diff));
                                                Double your_erning = (double) Math.round(paya_conv_fee + paya_gst + additional_per_day_fare + per_day_rate + vehicle.getDnight_allown() * day_diff -
                                                        (paya_conv_fee + paya_gst + conv_vonwer + discount_amt));
                                                mRequestForEnds_customer.setYour_erning(your_erning);
                                                // When the advance already covers the bill (zero or
                                                // negative final bill), settlement is the earning
                                                // alone instead of earning minus bill.
                                                if (final_bill_amount > 0) {
                                                    mRequestForEnds_customer.setSettment_amount((double) Math.round(your_erning - final_bill_amount));
                                                } else {
                                                    mRequestForEnds_customer.setSettment_amount((double) Math.round(your_erning));
                                                }
                                                mRequestForEnds_customer.setTrip_fare(Double.valueOf(df2.format(additional_per_day_fare + per_day_rate + vehicle.getDnight_allown() * day_diff)));
                                                TripServiceHandler.getInstance().TripEndsCustomer(mRequestForEnds_customer, close);


                                            } else {
                                                // Overrun trip at or above the minimum: base rate
                                                // stays as stored and only km beyond the elapsed-day
                                                // minimum are added; e.g. 900 km against a 750 km
                                                // minimum adds 150 km at the outstation rate.
                                                RequestForEndsCustomer mRequestForEnds_customer = new RequestForEndsCustomer();
                                                Calendar c1 = Calendar.getInstance();
                                                Double paya_gst = 0d;
                                                Double paya_conv_fee = 0d;
                                                Double per_day_rate = tripDetail.getBase_rate();
                                                Double per_km = (double) (actual_running_km - vehicle.getOutstationModel().getMin_km_per() * (Integer.valueOf(String.valueOf(day_diff)) + 1));
                                                Double additional_per_day_fare = per_km * vehicle.getOutstationModel().getYour_rate();
                                                paya_conv_fee = (((per_day_rate + additional_per_day_fare) * CONVFEE) / 100);
                                                Double conv_vonwer = (((per_day_rate + additional_per_day_fare) * PAYACONVFEE) / 100);
                                                Double discount_amt = (((additional_per_day_fare + per_day_rate + vehicle.getDnight_allown() * day_diff) * tripDetail.getDiscout_per()) / 100);
                                                mRequestForEnds_customer.setDiscout_amt(discount_amt);
                                                paya_gst = (((per_day_rate + additional_per_day_fare - discount_amt) * GST) / 100);
                                                mRequestForEnds_customer.setClosing_dt(dateFormat.format(c1.getTime()) + "," + (timeformat.format(c1.getTime())));
                                                mRequestForEnds_customer.setPayaid(tripDetail.getPaya_id());
                                                mRequestForEnds_customer.setRatingforprovider(Math.round(rating_o));
                                                mRequestForEnds_customer.setClosing_km(total_closing_km);

                                                // rem_km here is the excess over the minimum, so it
                                                // is positive, unlike the shortfall branch.
                                                mRequestForEnds_customer.setRem_km(actual_running_km - ((Integer.valueOf(String.valueOf(day_diff)) + 1) * vehicle.getOutstationModel().getMin_km_per()));
                                                mRequestForEnds_customer.setActual_running_km(actual_running_km);
                                                mRequestForEnds_customer.setClosing_dt_iso(df_new.format(c1.getTime()));
                                                mRequestForEnds_customer.setSource("CUSTOMER");
                                                mRequestForEnds_customer.setDay_diff(String.valueOf(day_diff));
                                                mRequestForEnds_customer.setConv_vonwer(conv_vonwer);
                                                mRequestForEnds_customer.setPaya_conv_fees(paya_conv_fee);
                                                DecimalFormat df2 = new DecimalFormat("0.00");
                                                mRequestForEnds_customer.setConv_cgst(Double.valueOf(df2.format((double) paya_conv_fee - (paya_conv_fee / (double) 109) * (double) 100)));
                                                mRequestForEnds_customer.setConv_sgst(Double.valueOf(df2.format((double) paya_conv_fee - (paya_conv_fee / (double) 109) * (double) 100)));
                                                mRequestForEnds_customer.setBase_rate(per_day_rate);
                                                mRequestForEnds_customer.setPackage_rate((double) Math.round(paya_conv_fee + paya_gst + per_day_rate + additional_per_day_fare + vehicle.getDnight_allown() * day_diff - discount_amt));
                                                mRequestForEnds_customer.setFare_rem_km(additional_per_day_fare);
                                                mRequestForEnds_customer.setTotal_gst(Double.valueOf(df2.format(paya_gst)));
                                                mRequestForEnds_customer.setPaya_sgst(Double.valueOf(df2.format(paya_gst / 2)));
                                                mRequestForEnds_customer.setPaya_cgst(Double.valueOf(df2.format(paya_gst / 2)));
                                                mRequestForEnds_customer.setTotal_driver_allownc(String.valueOf(vehicle.getDnight_allown() * day_diff));
                                                mRequestForEnds_customer.setBill_amount((double) Math.round(paya_conv_fee + paya_gst + additional_per_day_fare + per_day_rate + vehicle.getDnight_allown() * day_diff - discount_amt));
                                                Double final_bill_amount = (double) Math.round(paya_conv_fee + paya_gst + per_day_rate + additional_per_day_fare + vehicle.getDnight_allown() * day_diff - tripDetail.getAmount_paid() - discount_amt);
                                                mRequestForEnds_customer.setFinal_bill_amount(final_bill_amount);
                                                Double your_erning = (double) Math.round(paya_conv_fee + paya_gst + additional_per_day_fare + per_day_rate + vehicle.getDnight_allown() * day_diff -
                                                        (paya_conv_fee + paya_gst + conv_vonwer) - discount_amt);
                                                mRequestForEnds_customer.setYour_erning(your_erning);
                                                if (final_bill_amount > 0) {
                                                    mRequestForEnds_customer.setSettment_amount((double) Math.round(your_erning - final_bill_amount));
                                                } else {
                                                    mRequestForEnds_customer.setSettment_amount((double) Math.round(your_erning));
                                                }
                                                mRequestForEnds_customer.setTrip_fare(Double.valueOf(df2.format(additional_per_day_fare + per_day_rate + vehicle.getDnight_allown() * day_diff)));
                                                TripServiceHandler.getInstance().TripEndsCustomer(mRequestForEnds_customer, close);
                                            }
                                        } else {
                                            // Within the booked days, the base fare is recomputed
                                            // from the elapsed-day minimum instead of the stored
                                            // base rate.
                                            if (actual_running_km < vehicle.getOutstationModel().getMin_km_per() * (Integer.valueOf(String.valueOf(day_diff)) + 1)) {
                                                RequestForEndsCustomer mRequestForEnds_customer = new RequestForEndsCustomer();
                                                Calendar c1 = Calendar.getInstance();
                                                // Minimum km for the elapsed days is billed as the base fare
                                                Double per_day_rate = (Integer.valueOf(String.valueOf(day_diff)) + 1) * vehicle.getOutstationModel().getMin_km_per() * vehicle.getOutstationModel().getYour_rate();
                                                Double additional_per_day_fare = 0.0;
                                                Double paya_conv_fee = (((per_day_rate + additional_per_day_fare) * CONVFEE) / 100);
                                                Double conv_vonwer = (((per_day_rate + additional_per_day_fare) * PAYACONVFEE) / 100);
                                                Double discount_amt = (((additional_per_day_fare + per_day_rate + vehicle.getDnight_allown() * day_diff) * tripDetail.getDiscout_per()) / 100);
                                                mRequestForEnds_customer.setDiscout_amt(discount_amt);
                                                Double paya_gst = (((per_day_rate + additional_per_day_fare - discount_amt) * GST) / 100);
                                                mRequestForEnds_customer.setClosing_dt(dateFormat.format(c1.getTime()) + "," + (timeformat.format(c1.getTime())));
                                                mRequestForEnds_customer.setPayaid(tripDetail.getPaya_id());
                                                mRequestForEnds_customer.setRatingforprovider(Math.round(rating_o));
                                                mRequestForEnds_customer.setClosing_km(total_closing_km);
                                                // Shortfall below the minimum, e.g. 500 − 420 = 80.
                                                mRequestForEnds_customer.setRem_km((Integer.valueOf(String.valueOf(day_diff)) + 1) * vehicle.getOutstationModel().getMin_km_per() - actual_running_km);
                                                mRequestForEnds_customer.setActual_running_km(actual_running_km);
                                                mRequestForEnds_customer.setClosing_dt_iso(df_new.format(c1.getTime()));
                                                mRequestForEnds_customer.setSource("CUSTOMER");
                                                mRequestForEnds_customer.setDay_diff(String.valueOf(day_diff));
                                                mRequestForEnds_customer.setConv_vonwer(conv_vonwer);
                                                mRequestForEnds_customer.setPaya_conv_fees(paya_conv_fee);
                                                DecimalFormat df2 = new DecimalFormat("0.00");
                                                mRequestForEnds_customer.setConv_cgst(Double.valueOf(df2.format((double) paya_conv_fee - (paya_conv_fee / (double) 109) * (double) 100)));
                                                mRequestForEnds_customer.setConv_sgst(Double.valueOf(df2.format((double) paya_conv_fee - (paya_conv_fee / (double) 109) * (double) 100)));
                                                mRequestForEnds_customer.setPackage_rate((double) Math.round(paya_conv_fee + paya_gst + per_day_rate + additional_per_day_fare + vehicle.getDnight_allown() * day_diff - discount_amt));
                                                mRequestForEnds_customer.setFare_rem_km(additional_per_day_fare);
                                                mRequestForEnds_customer.setBase_rate(per_day_rate);
                                                Double final_bill_amount = (double) Math.round(paya_conv_fee + paya_gst + per_day_rate + additional_per_day_fare + vehicle.getDnight_allown() * day_diff - tripDetail.getAmount_paid() - discount_amt);
                                                mRequestForEnds_customer.setFinal_bill_amount(final_bill_amount);
                                                mRequestForEnds_customer.setTotal_gst(Double.valueOf(df2.format(paya_gst)));
                                                mRequestForEnds_customer.setPaya_sgst(Double.valueOf(df2.format(paya_gst / 2)));
                                                mRequestForEnds_customer.setPaya_cgst(Double.valueOf(df2.format(paya_gst / 2)));
                                                mRequestForEnds_customer.setTotal_driver_allownc(String.valueOf(vehicle.getDnight_allown() * day_diff));
                                                mRequestForEnds_customer.setBill_amount((double) Math.round(paya_conv_fee + paya_gst + additional_per_day_fare + per_day_rate + vehicle.getDnight_allown() * day_diff));
                                                Double your_erning = (double) Math.round(paya_conv_fee + paya_gst + additional_per_day_fare + per_day_rate + vehicle.getDnight_allown() * day_diff -
                                                        (paya_conv_fee + paya_gst + conv_vonwer + discount_amt));
                                                mRequestForEnds_customer.setYour_erning(your_erning);
                                                if (final_bill_amount > 0) {
                                                    mRequestForEnds_customer.setSettment_amount((double) Math.round(your_erning - final_bill_amount));
                                                } else {
                                                    mRequestForEnds_customer.setSettment_amount((double) Math.round(your_erning));
                                                }
                                                mRequestForEnds_customer.setTrip_fare(Double.valueOf(df2.format(additional_per_day_fare + per_day_rate + vehicle.getDnight_allown() * day_diff)));
                                                TripServiceHandler.getInstance().TripEndsCustomer(mRequestForEnds_customer, close);


                                            } else {
                                                // Within the booked days and at or above the
                                                // minimum, the minimum-based base fare is kept and
                                                // excess km are charged on top.
                                                RequestForEndsCustomer mRequestForEnds_customer = new RequestForEndsCustomer();
                                                Calendar c1 = Calendar.getInstance();
                                                // Minimum km for the elapsed days is billed as the base fare, extra km on top
                                                Double per_day_rate = vehicle.getOutstationModel().getMin_km_per() * (Integer.valueOf(String.valueOf(day_diff)) + 1) * vehicle.getOutstationModel().getYour_rate();
                                                // e.g. 600 km against a 500 km minimum at rate 10
                                                // adds 100 × 10 = 1000.
                                                Double additional_per_day_fare = (actual_running_km - vehicle.getOutstationModel().getMin_km_per() * (Integer.valueOf(String.valueOf(day_diff)) + 1)) * vehicle.getOutstationModel().getYour_rate();
                                                Double discount_amt = (((additional_per_day_fare + per_day_rate + vehicle.getDnight_allown() * day_diff) * tripDetail.getDiscout_per()) / 100);
                                                mRequestForEnds_customer.setDiscout_amt(discount_amt);
                                                Double paya_gst = (((per_day_rate + additional_per_day_fare - discount_amt) * GST) / 100);
                                                Double paya_conv_fee = (((per_day_rate + additional_per_day_fare) * CONVFEE) / 100);
                                                Double conv_vonwer = (((per_day_rate + additional_per_day_fare) * PAYACONVFEE) / 100);
                                                mRequestForEnds_customer.setClosing_dt(dateFormat.format(c1.getTime()) + "," + (timeformat.format(c1.getTime())));
                                                mRequestForEnds_customer.setPayaid(tripDetail.getPaya_id());
                                                mRequestForEnds_customer.setRatingforprovider(Math.round(rating_o));
                                                mRequestForEnds_customer.setClosing_km(total_closing_km);

                                                // Excess km over the elapsed-day minimum, e.g. 600 −
                                                // 500 = 100.
                                                mRequestForEnds_customer.setRem_km(actual_running_km - ((Integer.valueOf(String.valueOf(day_diff)) + 1) * vehicle.getOutstationModel().getMin_km_per()));
                                                mRequestForEnds_customer.setActual_running_km(actual_running_km);
                                                mRequestForEnds_customer.setClosing_dt_iso(df_new.format(c1.getTime()));
                                                mRequestForEnds_customer.setSource("CUSTOMER");
                                                mRequestForEnds_customer.setDay_diff(String.valueOf(day_diff));
                                                mRequestForEnds_customer.setConv_vonwer(conv_vonwer);
                                                mRequestForEnds_customer.setPaya_conv_fees(paya_conv_fee);
                                                DecimalFormat df2 = new DecimalFormat("0.00");
                                                mRequestForEnds_customer.setConv_cgst(Double.valueOf(df2.format((double) paya_conv_fee - (paya_conv_fee / (double) 109) * (double) 100)));
                                                mRequestForEnds_customer.setConv_sgst(Double.valueOf(df2.format((double) paya_conv_fee - (paya_conv_fee / (double) 109) * (double) 100)));
                                                mRequestForEnds_customer.setPackage_rate((double) Math.round(paya_conv_fee + paya_gst + per_day_rate + additional_per_day_fare + vehicle.getDnight_allown() * day_diff - discount_amt));
                                                mRequestForEnds_customer.setFare_rem_km(additional_per_day_fare);
                                                mRequestForEnds_customer.setBase_rate(per_day_rate);
                                                Double final_bill_amount = (double) Math.round(paya_conv_fee + paya_gst + per_day_rate + additional_per_day_fare + vehicle.getDnight_allown() * day_diff - tripDetail.getAmount_paid() - discount_amt);
                                                mRequestForEnds_customer.setFinal_bill_amount(final_bill_amount);
                                                mRequestForEnds_customer.setTotal_gst(Double.valueOf(df2.format(paya_gst)));
                                                mRequestForEnds_customer.setPaya_sgst(Double.valueOf(df2.format(paya_gst / 2)));
                                                mRequestForEnds_customer.setPaya_cgst(Double.valueOf(df2.format(paya_gst / 2)));
                                                mRequestForEnds_customer.setTotal_driver_allownc(String.valueOf(vehicle.getDnight_allown() * day_diff));
                                                Double your_erning = (double) Math.round(paya_conv_fee + paya_gst + additional_per_day_fare + per_day_rate + vehicle.getDnight_allown() * day_diff -
                                                        (paya_conv_fee + paya_gst + conv_vonwer + discount_amt));
                                                mRequestForEnds_customer.setBill_amount((double) Math.round(paya_conv_fee + paya_gst + additional_per_day_fare + per_day_rate + vehicle.getDnight_allown() * day_diff));
                                                mRequestForEnds_customer.setYour_erning(your_erning);
                                                if (final_bill_amount > 0) {
                                                    mRequestForEnds_customer.setSettment_amount((double) Math.round(your_erning - final_bill_amount));
                                                } else {
                                                    mRequestForEnds_customer.setSettment_amount((double) Math.round(your_erning));
                                                }
                                                mRequestForEnds_customer.setTrip_fare(Double.valueOf(df2.format(additional_per_day_fare + per_day_rate + vehicle.getDnight_allown() * day_diff)));
                                                TripServiceHandler.getInstance().TripEndsCustomer(mRequestForEnds_customer, close);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        showMessageBar("Unable to end trip, please try again", SnackBarUtility.MessageType.INFO);
                                    }
                                }

                            }
                        } else {
                            if (total_closing_km.length() <= 0) {
                                showMessageBar(getString(R.string.pls_enter_closing_km), SnackBarUtility.MessageType.INFO);
                            } else if (rating_o == 0) {
                                showMessageBar(getString(R.string.pls_provide_trip_rating), SnackBarUtility.MessageType.INFO);
                            } else if (Integer.parseInt(total_closing_km) <= Integer.parseInt(tripDetail.getStarting_km())) {
                                showMessageBar(getString(R.string.closing_km_gt_st_km), SnackBarUtility.MessageType.INFO);
                            } else {
                                // Local formatters shadow the fields of the same names with
                                // identical patterns inside this branch.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
                                SimpleDateFormat timeformat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                Calendar c = Calendar.getInstance();
                                mRequestForEnds.setClosing_dt(dateFormat.format(c.getTime()) + "," + (timeformat.format(c.getTime())));
                                mRequestForEnds.setPayaid(tripDetail.getPaya_id());
                                mRequestForEnds.setRatingforprovider(Math.round(rating_o));
                                mRequestForEnds.setClosing_km(total_closing_km);
                                mRequestForEnds.setClosing_dt_iso(df.format(c.getTime()));
                                mRequestForEnds.setSource(tripDetail.getSource());
                                TripServiceHandler.getInstance().tripEnds(mRequestForEnds, close);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessageBar("Unable to end trip, please try again", SnackBarUtility.MessageType.INFO);
                    }
                } else {
                    // Offline taps send nothing and leave all entered values in place.
                    showMessageBar("Please connect to internet", SnackBarUtility.MessageType.INFO);
                }
            }
        });

        // Point-to-point end: sums the recorded track into metres, prices distance, ride time and
        // waiting time, splits the bill by payment source and sends it; sources other than
        // point_to_point send nothing from this button.
        view.findViewById(R.id.end_trip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_internet_conn) {
                    // Reset so repeated taps do not add the same track twice.
                    total_dis = 0;
                    // n points give n − 1 segments; an empty or single-point track leaves
                    // total_dis at 0.
                    for (int i = 0; i < trackPointArray.size() - 1; i++) {
                        Location.distanceBetween(trackPointArray.get(i).getLLatitute(), trackPointArray.get(i).getLLongitute(), trackPointArray.get(i + 1).getLLatitute(), trackPointArray.get(i + 1).getLLongitute(), results);
                        total_dis += results[0];
                    }
                    if (distance.length() > 0) {
                        distance = String.valueOf(total_dis);
                    } else {
                        distance = "0";
                    }
                    if (tripDetail.getSource().equals("point_to_point")) {

                        try {
                            Calendar calendar = Calendar.getInstance();
                            String local_date = simpleDateFormat.format(calendar.getTime());
                            Date StartDt = simpleDateFormat.parse(local_date);
                            Date endtime = simpleDateFormat.parse(tripDetail.getStarting_dt().replace(",", " "));
                            // Same minute-truncated pair of instants as the customer branches;
                            // used as ride minutes.
                            long min_diff = DateTimeDiff.DateTimeDifference(StartDt.getTime(), endtime.getTime(), DateTimeDiff.TimeDifference.MINUTE);
                            DecimalFormat df = new DecimalFormat("0.00");
                            // Base fare + per-km rate per 1000 m × metres + ride-time charge ×
                            // minutes + waiting fee per minute / 60 × wait_time; e.g. 50 + 12/1000
                            // × 5000 + 1 × 20 + 2/60 × 90 = 50 + 60 + 20 + 3 = 133.
                            Double Fare = vehicle.getPointToPointFareModel().getFare() + ((vehicle.getPointToPointFareModel().getRate_per_km() / 1000.0) * total_dis) + ((vehicle.getPointToPointFareModel().getRide_time_charge()) * min_diff) + ((vehicle.getPointToPointFareModel().getWaiting_fee_per_min() / 60.0) * tripDetail.getWait_time());

                            EndTripPointtoPoint mEndTripPointtoPoint = new EndTripPointtoPoint();
                            // Reads the convenience percentage from the store again rather than
                            // using CONVFEE; a store failure throws into the catch below.
                            Double paya_conv_fee = (Fare * (Double.valueOf(snappyDb.get("CONV_FEE"))) / 100);
                            mEndTripPointtoPoint.paya_convs_fees = paya_conv_fee;
                            // Amount due before discount: fare plus convenience fee plus GST,
                            // rounded to two decimals; e.g. 133 at 5 and 5 percent gives 133 +
                            // 6.65 + 6.65 = 146.3.
                            Double to_be = Double.parseDouble(df.format(Fare + (Fare * (Double.valueOf(snappyDb.get("CONV_FEE"))) / 100) + (Fare * (GST) / 100)));
                            mEndTripPointtoPoint.waiting_fee = Double.parseDouble(df.format((vehicle.getPointToPointFareModel().getWaiting_fee_per_min() / 60.0) * tripDetail.getWait_time()));
                            // Both conv_cgst and conv_sgst get 9/109 of the fee, the same formula
                            // as the customer branches.
                            mEndTripPointtoPoint.conv_cgst = paya_conv_fee - (paya_conv_fee / (double) 109) * (double) 100;
                            mEndTripPointtoPoint.conv_sgst = paya_conv_fee - (paya_conv_fee / (double) 109) * (double) 100;

                            // PAYA CASH draws on the owner's wallet and CASH is paid in full; any
                            // other payment source leaves the fare fields unset.
                            if (tripDetail.getPayment_source().equals("PAYA CASH")) {
                                Double discount_amt = (Fare * tripDetail.getDiscout_per()) / 100;
                                mEndTripPointtoPoint.gst = ((Fare - discount_amt) * (GST)) / 100;
                                mEndTripPointtoPoint.discout_amt = (Fare * tripDetail.getDiscout_per()) / 100;
                                mEndTripPointtoPoint.trip_fare = Double.parseDouble(df.format(Fare));
                                // The discount is subtracted only when its integer part is above
                                // zero, so a discount under 1 is reported in discout_amt but not
                                // taken off to_be.
                                if(discount_amt.intValue() > 0)
                                {
                                    to_be = to_be-discount_amt;
                                }
                                // intValue truncates toward zero, so only balances of −1 or lower
                                // count as negative here; a balance such as −0.5 falls to the last
                                // branch.
                                if (owner.getWallet_bal().intValue() < 0) {
                                    mEndTripPointtoPoint.to_be_paid = to_be;
                                    mEndTripPointtoPoint.deductable_amount = 0d;
                                } else if (owner.getWallet_bal() >= to_be) {
                                    mEndTripPointtoPoint.to_be_paid = 0d;
                                    mEndTripPointtoPoint.deductable_amount = to_be;
                                } else if (owner.getWallet_bal() < to_be) {
                                    // Partial cover: e.g. wallet 100 and to_be 146.3 give 46.3 to
                                    // pay and 100 deducted.
                                    mEndTripPointtoPoint.to_be_paid = to_be - owner.getWallet_bal();
                                    mEndTripPointtoPoint.deductable_amount = owner.getWallet_bal();
                                }
                                mEndTripPointtoPoint.bill_amount = to_be;


                            } else if (tripDetail.getPayment_source().equals("CASH")) {
                                Double discount_amt = (Fare * tripDetail.getDiscout_per()) / 100;
                                mEndTripPointtoPoint.gst = ((Fare - discount_amt) * (GST)) / 100;
                                if(discount_amt.intValue() > 0)
                                {
                                    to_be = to_be-discount_amt;
                                }
                                mEndTripPointtoPoint.discout_amt = (Fare * tripDetail.getDiscout_per()) / 100;
                                mEndTripPointtoPoint.trip_fare = Double.parseDouble(df.format(Fare));
                                // Cash trips carry no operator fee and the whole discounted amount
                                // is both the bill and the amount to pay.
                                mEndTripPointtoPoint.op_fee = 0d;
                                mEndTripPointtoPoint.bill_amount = Double.parseDouble(df.format(to_be));
                                mEndTripPointtoPoint.to_be_paid = Double.parseDouble(df.format(to_be));
                            }
                            mEndTripPointtoPoint.closing_dt = dateFormat.format(calendar.getTime()) + "," + (timeformat.format(calendar.getTime()));
                            mEndTripPointtoPoint.payaid = tripDetail.getPaya_id();
                            // distance_km truncates to whole km while Actual_km keeps the
                            // fraction, e.g. 5432.1 m gives 5 and "5.4321".
                            mEndTripPointtoPoint.distance_km = (int) (total_dis / 1000);
                            mEndTripPointtoPoint.Actual_km = String.valueOf(total_dis / 1000);
                            mEndTripPointtoPoint.duration = String.valueOf(min_diff);
                            mEndTripPointtoPoint.closing_dt_iso = df_new.format(calendar.getTime());
                            TripServiceHandler.getInstance().TripEndsptop(mEndTripPointtoPoint, pclose);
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

        // Same back-stack call as the back arrow.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 0);
            }
        });

        my_rating_bar.setStarsRatingBarListener(new StarsRatingBar.StarsRatingBarListener() {
            @Override
            public void rateChanged(float rating) {
                // Stores the chosen star count; the rated submit branches check it against zero.
                rating_o = rating;
                Log.d("RATE", "" + rating);
            }
        });

        // Makes the bar interactive and limited to whole stars, so rounding rating_o later does
        // not change it.
        my_rating_bar.setIndicator(false);
        my_rating_bar.setStepByHalf(false);

        return view;
    }

    /**
     * Creates the fragment and attaches arguments when given; callers must include "paya_id",
     * since onCreate and onCreateView read the trip record without null checks.
     */
    public static BaseFragment getInstance(Bundle args) {
        EndTripCustomerType fragment = new EndTripCustomerType();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onFragmentPopStackBack(Bundle args) {

    }

    /**
     * Stores the digits as entered; non-digit or oversized input later fails parseInt in the
     * submit handler and shows the retry message. The keyboard is hidden only when exactly six
     * characters remain after trimming.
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
     * Called by the availability checker; the latest value gates both submit buttons.
     */
    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        is_internet_conn = isConnected;
    }

    /**
     * Unregisters the listener added in onCreate so the checker stops calling this fragment after
     * it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mInternetAvailabilityChecker.removeInternetConnectivityChangeListener(this);
    }

    /**
     * Releases the ButterKnife binding made in onCreateView so bound views are not kept after the
     * view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
