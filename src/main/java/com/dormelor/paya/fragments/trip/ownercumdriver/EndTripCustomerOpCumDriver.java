/*
 * Runs the trip-completion screen: it shows a trip's route and vehicle, takes the closing odometer
 * reading from a digit field and, for some trips, a star rating, then works out the bill and sends
 * the end-of-trip request. onCreate reads the trip from the arguments and the fee percentages from
 * the SnappyDB store, and asks for the trip's GPS track points. onCreateView asks for the driver
 * and the vehicle and wires the buttons. The OK button picks a billing path by source, user type
 * and trip type; the end_trip button prices point_to_point trips from the summed track distance.
 * The callbacks fill shared fields in the background, the button handlers read those fields later,
 * and every successful end request finishes in close or pclose, which move the user to
 * MyTripsFragment.
 */
package com.dormelor.paya.fragments.trip.ownercumdriver;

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
 * Acts as the OtpView's completion listener, so each completed digit entry is stored as the
 * closing kilometre reading that the OK button checks.
 */
public class EndTripCustomerOpCumDriver extends BaseFragment implements OnOtpCompletionListener {
    /**
     * Tag name for this fragment; the log calls in this class use their own literal tags instead.
     */
    public static final String TAG = "EndTripCustomerOpCumDriver";
    Button buttonOk;
    /**
     * Driver profile parsed by getDriver. It stays null until that response has been parsed, and
     * close and pclose then fall back to the trip's own driver id when they clear the running
     * trip.
     */
    User driver_trip_id_up;
    /**
     * The trip being closed, read from the "paya_id" argument in onCreate. Almost every view setup
     * and billing step reads from it.
     */
    getTripDetail tripDetail;
    TextView paya_id_txt;
    Vehicle vehicle;
    /**
     * Star rating for the provider, where 0 means "not rated yet". It is forced to 1 for
     * point_to_point and CUSTOMER trips, whose rating bar is hidden, so the rating check in the OK
     * handler passes. Otherwise the bar listener updates it. It is sent as Math.round(rating_o).
     */
    Float rating_o = 0.0f;

    Button cancel;
    /**
     * Formatter for closing_dt_iso: four-digit year, month and day joined by hyphens, with English
     * month handling.
     */
    SimpleDateFormat df_new = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    OtpView otp_view;
    /**
     * Raw closing odometer text from the OtpView. It stays empty until onOtpCompleted runs, which
     * the OK handler reports as a missing reading. It is parsed with Integer.parseInt, so text
     * that is not a whole number throws, and the handler's outer catch shows the generic error.
     */
    String total_closing_km = "";
    /**
     * Minute-resolution date-time pattern with an AM/PM marker. It formats "now" and also parses
     * the trip's starting date once the comma has been replaced by a space, so both sides of every
     * duration are read the same way.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d-MMM-yyyy hh:mm a", Locale.ENGLISH);
    /**
     * Total GST percentage, the sum of the CGST and SGST values kept in SnappyDB. Billing
     * multiplies by it and divides by 100, so 2.5 + 2.5 gives 5 percent.
     */
    Double GST;
    /**
     * Convenience-fee percentage from the CONV_FEE key, used for the customer-side fee in every
     * customer billing path.
     */
    Double CONVFEE;
    /**
     * Percentage from the PAYA_CONV_FEE key. Billing stores the resulting amount as conv_vonwer
     * and subtracts it when working out the earnings figure.
     */
    Double PAYACONVFEE;
    /**
     * actual_running_km is the closing reading minus the starting reading. km_diff is assigned
     * only in the ONE_WAY path when the trip ran past its booked distance.
     */
    Integer km_diff, actual_running_km;
    /**
     * Whole hours elapsed on a LOCAL_RENTAL trip, compared with the package hours to choose
     * between package and per-minute pricing.
     */
    int hours;
    /**
     * Replaced in onCreateView by the current application user. The point-to-point PAYA CASH path
     * reads its wallet balance to split the bill.
     */
    User owner = new User();
    TextView from_view, to_view;
    /**
     * dateFormat and timeformat are joined with a comma to build closing_dt. That is the same
     * comma layout the billing code removes from getStarting_dt before parsing it with
     * simpleDateFormat.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
    SimpleDateFormat timeformat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
    /**
     * Text form of total_dis, kept only for logging.
     */
    String distance = "";
    /**
     * One-slot output buffer for Location.distanceBetween, which writes the distance in metres to
     * index 0. It is reused for every track segment.
     */
    float[] results = new float[1];
    LinearLayout rating_lay;
    ImageView vehicle_image;
    /**
     * Sum of the track segment distances in metres. It is reset at the start of each end_trip
     * press.
     */
    float total_dis = 0;
    /**
     * GPS points delivered by Gettrackpoin. It starts as an empty list, so a press that comes
     * before the response arrives sums zero metres.
     */
    List<TrackPointArray> trackPointArray = new ArrayList<>();
    /**
     * Key-value store holding the fee percentages, read in onCreate and again when a
     * point-to-point trip is priced.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Handle from ButterKnife.bind, released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Factory for this fragment. The Bundle is expected to carry a serialized getTripDetail under
     * "paya_id". With a null Bundle no arguments are set, and tripDetail is never assigned in
     * onCreate.
     */
    public static BaseFragment getInstance(Bundle args) {
        EndTripCustomerOpCumDriver driver = new EndTripCustomerOpCumDriver();
        if (args != null) {
            driver.setArguments(args);
        }
        return driver;
    }

    /**
     * Response handler for GetProviderById. It turns the "data" member into a User for
     * driver_trip_id_up.
     */
    ServerCallbackListener getDriver = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject message) {
            try {
                Gson gson = new Gson();
                // Any parse error is printed and swallowed, so driver_trip_id_up keeps its
                // previous value, null on first load.
                driver_trip_id_up = gson.fromJson(message.get("data"), User.class);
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
     * Response handler for getVehiclebyID. It keeps only the first element of the "data" array as
     * the Vehicle used for outstation, local-rental and point-to-point pricing.
     */
    ServerCallbackListener Getvehicle = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject message) {
            try {
                // An empty array or a missing "data" member makes get(0) or getAsJsonArray throw.
                // The catch leaves vehicle unchanged, and the billing branches that read it then
                // fail into their own catch blocks.
                vehicle = CommonFunction.getObjectFromJSON(
                        message.get("data").getAsJsonArray().get(0).getAsJsonObject(),
                        Vehicle.class);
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
     * Finishes a successful end request sent by the OK button. It clears the driver's running
     * trip, updates the owner's completed-trip counts except for bookMy trips, and replaces the
     * screen with MyTripsFragment.
     */
    ServerCallbackListener close = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject message) {

            // Uses the fetched driver's id when getDriver has completed, otherwise the driver id
            // stored on the trip. The clear request is fire-and-forget: its reply is only logged.
            ClearRunningTripID clearRunningTripID = new ClearRunningTripID();
            clearRunningTripID.setUserID(driver_trip_id_up != null ? driver_trip_id_up.getId() : tripDetail.getDriver_id());
            DriverServiceHandler.getInstance().clearRunningTripID(clearRunningTripID,
                    new ServerCallbackListener() {
                        @Override
                        public void onSuccess(JsonObject message) {
                            Log.v("remove trip id", message.toString());
                        }

                        @Override
                        public void onFailure(String message) {
                            Log.e("onFailure ", "message " + message);
                        }
                    });


            // bookMy trips skip both completed-trip count requests. All other sources report
            // today's closing date for the owner.
            if (!tripDetail.getSource().equals("bookMy")) {
                Calendar calendar = Calendar.getInstance();

                // One request object, holding today's ISO date and the owner id, is shared by both
                // count calls.
                RequestForEnds requestDatesForTrips = new RequestForEnds();
                requestDatesForTrips.setClosing_dt_iso(df_new.format(calendar.getTime()));
                requestDatesForTrips.setOwner_id(tripDetail.getOwner_id());
                TripServiceHandler.getInstance().getcompletetripsCount(requestDatesForTrips,
                        new ServerCallbackListener() {
                            @Override
                            public void onSuccess(JsonObject message) {
                                Log.v("s", message.toString());
                            }

                            @Override
                            public void onFailure(String message) {
                                Log.e("onFailure ", "message " + message);
                            }
                        });


                TripServiceHandler.getInstance().getcompletetripsCountByDate(requestDatesForTrips,
                        new ServerCallbackListener() {
                            @Override
                            public void onSuccess(JsonObject message) {
                                Log.v("f2", message.toString());
                            }

                            @Override
                            public void onFailure(String message) {
                                Log.v("fg", message);
                            }
                        });
            }
            // Navigation happens right away and does not wait for the clear and count requests,
            // whose callbacks only log.
            FragmentFactory.replaceFragment((BaseActivity) getActivity(), new MyTripsFragment());
        }

        // A failed end request is only logged. The screen stays open with its entries, so the user
        // can press OK again.
        @Override
        public void onFailure(String message) {
            Log.v("asasasass", "" + message);

        }
    };

    /**
     * Finishes a successful point-to-point end request from the end_trip button. It mirrors close,
     * except that the completed-trip count requests are sent with no source check.
     */
    ServerCallbackListener pclose = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject message) {

            ClearRunningTripID clearRunningTripID = new ClearRunningTripID();
            clearRunningTripID.setUserID(driver_trip_id_up != null ? driver_trip_id_up.getId() : tripDetail.getDriver_id());
            DriverServiceHandler.getInstance().clearRunningTripID(clearRunningTripID,
                    new ServerCallbackListener() {
                        @Override
                        public void onSuccess(JsonObject message) {
                            Log.v("remove trip id", message.toString());
                        }

                        @Override
                        public void onFailure(String message) {
                            Log.e("onFailure ", "message " + message);
                        }
                    });


            Calendar calendar = Calendar.getInstance();
            RequestForEnds requestDatesForTrips = new RequestForEnds();
            requestDatesForTrips.setClosing_dt_iso(df_new.format(calendar.getTime()));
            // The owner id comes from the trip record, not from the signed-in user held in owner.
            requestDatesForTrips.setOwner_id(tripDetail.getOwner_id());
            TripServiceHandler.getInstance().getcompletetripsCount(requestDatesForTrips,
                    new ServerCallbackListener() {
                        @Override
                        public void onSuccess(JsonObject message) {
                            Log.v("D", message.toString());
                        }

                        @Override
                        public void onFailure(String message) {
                            Log.e("onFailure ", "message " + message);
                        }
                    });


            TripServiceHandler.getInstance().getcompletetripsCountByDate(requestDatesForTrips,
                    new ServerCallbackListener() {
                        @Override
                        public void onSuccess(JsonObject message) {
                            Log.v("ffffff2222", message.toString());
                        }

                        @Override
                        public void onFailure(String message) {
                            Log.v("ffffffffffffffffff", message);
                        }
                    });

            // As in close, the fragment is replaced before the background requests answer.
            FragmentFactory.replaceFragment((BaseActivity) getActivity(), new MyTripsFragment());

        }

        @Override
        public void onFailure(String message) {
            // Failure is only logged; the end_trip button stays usable for another try.
            Log.v("asasasass", "" + message);


        }
    };

    /**
     * Response handler for GetTrackpoint. Unlike the other handlers, it deserializes the whole
     * message into Gettrackpoint and takes that object's data list as the track.
     */
    ServerCallbackListener Gettrackpoin = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject message) {
            try {
                Log.v("Gettrackpoint", message.toString());
                Gson gson = new Gson();
                Gettrackpoint data = gson.fromJson(message, Gettrackpoint.class);
                // If parsing fails, the catch keeps the previous list, which is the empty initial
                // list on first load, so the later distance sum is 0.
                trackPointArray = data.getData();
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
     * Loads the trip and fee settings before the view is built, and starts the track-point
     * download early so the points are likely to have arrived by the time end_trip is pressed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Reads the trip stored under "paya_id". Without arguments tripDetail stays null.
            tripDetail = (getTripDetail) args.getSerializable("paya_id");
        }

        try {
            // The stored values are strings and are turned into numbers with Double.valueOf. A
            // SnappydbException raised by the store is printed, and the fee fields not yet
            // assigned stay null.
            GST = Double.valueOf(snappyDb.get("CGST")) + Double.valueOf(snappyDb.get("SGST"));
            CONVFEE = Double.valueOf(snappyDb.get("CONV_FEE"));
            PAYACONVFEE = Double.valueOf(snappyDb.get("PAYA_CONV_FEE"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        // Track points are looked up by the trip's paya id and delivered to Gettrackpoin.
        PayaIDTrack payaIDTrack = new PayaIDTrack();
        payaIDTrack.payaid = tripDetail.getPaya_id();
        UserServiceHandler.getInstance().GetTrackpoint(payaIDTrack, Gettrackpoin);
    }

    /**
     * Inflates the completion layout and sets up the labels, views, background lookups and click
     * handlers. The route text and the visible sections depend on the trip's source, user type and
     * trip type.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mainView = inflater.inflate(R.layout.end_trip, container, false);
        // Pan mode shifts the window instead of resizing it when the keyboard opens for the digit
        // field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Binds the @BindView fields, here tvTitle, before the title text is set. The unbinder is
        // kept for onDestroyView.
        unbinder = ButterKnife.bind(this, mainView);
        tvTitle.setText(getString(R.string.trip_completion));
        paya_id_txt = (TextView) mainView.findViewById(R.id.paya_id);
        from_view = (TextView) mainView.findViewById(R.id.from_view);
        to_view = (TextView) mainView.findViewById(R.id.to_view);
        paya_id_txt.setText(tripDetail.getPaya_id());
        buttonOk = (Button) mainView.findViewById(R.id.buttonOk);
        cancel = (Button) mainView.findViewById(R.id.cancel);
        vehicle_image = (ImageView) mainView.findViewById(R.id.vehicle_image);
        // The cancel button is looked up a second time; both lookups return the same view, so the
        // listener set later applies to it.
        cancel = (Button) mainView.findViewById(R.id.cancel);
        // The signed-in user replaces the placeholder User created with the field, and is later
        // read for its wallet balance.
        owner = PayaApplication.getInstance().getCurrentUser();

        rating_lay = (LinearLayout) mainView.findViewById(R.id.rating_lay);

        // Back arrow and cancel both hand control to BackStackManager with the same arguments.
        mainView.findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 0);

            }
        });

        // The source is checked before the user type, so a bookMy trip hides the rating bar
        // whatever its user type. Only the final branch leaves the bar visible and rating_o at 0,
        // which forces the user to rate before OK is accepted.
        if (tripDetail.getSource().equals("bookMy")) {
            rating_lay.setVisibility(View.GONE);
        } else if (tripDetail.getSource().equals("point_to_point")) {
            // For point_to_point the kilometre entry, rating, linear2 and bottom sections are
            // hidden and the pick/drop and end_trip views are shown. Some of these visibility
            // calls repeat with the same values.
            mainView.findViewById(R.id.enter_km).setVisibility(View.GONE);
            rating_lay.setVisibility(View.GONE);
            mainView.findViewById(R.id.linear2).setVisibility(View.GONE);
            mainView.findViewById(R.id.bottom_view).setVisibility(View.GONE);
            mainView.findViewById(R.id.pick_drop_point_to_Point)
                    .setVisibility(View.VISIBLE);
            mainView.findViewById(R.id.end_trip)
                    .setVisibility(View.VISIBLE);
            mainView.findViewById(R.id.enter_km).setVisibility(View.GONE);
            rating_lay.setVisibility(View.GONE);
            mainView.findViewById(R.id.linear2).setVisibility(View.GONE);
            mainView.findViewById(R.id.pick_drop_point_to_Point)
                    .setVisibility(View.VISIBLE);
            // Marks the trip as rated so the rating check cannot block a trip whose bar is hidden.
            rating_o = 1f;
        } else if (tripDetail.getUserType().equals("CUSTOMER")) {
            rating_lay.setVisibility(View.GONE);
            rating_o = 1f;
        } else {
            rating_lay.setVisibility(View.VISIBLE);
        }


        otp_view = (OtpView) mainView.findViewById(R.id.otp_view);
        // Each completed digit entry comes back through onOtpCompleted.
        otp_view.setOtpCompletionListener(this);

        // Starts the driver lookup. The result arrives in getDriver in the background, after this
        // method has returned.
        Provider makeIProvider = new Provider();
        makeIProvider.id = tripDetail.getDriver_id();
        TripServiceHandler.getInstance().GetProviderById(makeIProvider, getDriver);

        // Starts the vehicle lookup. Billing reads vehicle when a button is pressed, so it depends
        // on Getvehicle having finished by then.
        Vehiclesid vehiclesid = new Vehiclesid();
        vehiclesid.Vehicles_id = tripDetail.getVehicle_id();
        VehicleServiceHandler.getInstance().getVehiclebyID(vehiclesid, Getvehicle);

        // The model image URL is PayaConstants.MODEL_URL plus the image path of the type found by
        // model name. Any failure, including a lookup that finds nothing, is printed and the
        // screen still opens without images.
        try {
            TypeEntity vehicleModel = DatabaseService.getTypeByName(tripDetail.getVehicle_model());
            Glide.with(this)
                    .load(PayaConstants.MODEL_URL + vehicleModel.getImage_url())
                    .dontAnimate()
                    .into(vehicle_image);
            Glide.with(this)
                    .load(PayaConstants.MODEL_URL + vehicleModel.getImage_url())
                    .dontAnimate()
                    .into((ImageView) mainView.findViewById(R.id.vehicle_image_one));
        } catch (Exception e) {
            e.printStackTrace();
        }


        // LOCAL_RENTAL trips show either the pickup and drop addresses (point_to_point) or the
        // start city and package name. Other trips show the start city and the last listed
        // destination, or the to-city when the destination list is empty.
        if (tripDetail.getTrip_type()
                .equals("LOCAL_RENTAL")) {

            if (tripDetail.getSource().equals("point_to_point")) {
                ((TextView) mainView.findViewById(R.id.picup_loc))
                        .setText(tripDetail.getPickup_location().getAddress());
                ((TextView) mainView.findViewById(R.id.drop_loc))
                        .setText(tripDetail.getDrop_location().getAddress());

            } else {
                from_view.setText(tripDetail.getFrom_city());
                to_view.setText(tripDetail.getPackage_name());
            }
        } else if (tripDetail.getDestinationList().size() > 0) {
            // With three destinations, sizes is 3 and the label shows the element at index 2, the
            // final stop.
            int sizes = tripDetail.getDestinationList()
                    .size();
            from_view.setText(tripDetail.getFrom_city());
            to_view.setText((CharSequence) tripDetail.getDestinationList().get(sizes - 1));
        } else {
            from_view.setText(tripDetail.getFrom_city());
            to_view.setText(tripDetail.getTo_city());
        }

        // Rating bar whose listener, registered at the end of this method, writes into rating_o.
        StarsRatingBar feedbackBar = (StarsRatingBar) mainView.findViewById(R.id.my_rating_bar);
        // Ends kilometre-based trips. It validates the closing reading, then sends either a plain
        // end request (bookMy and non-CUSTOMER users) or a fully priced customer request. Every
        // path reports through close.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {


                    // Plain end request used by the bookMy path and the final non-CUSTOMER path;
                    // the CUSTOMER path builds its own RequestForEndsCustomer.
                    RequestForEnds endTrip = new RequestForEnds();
                    if (tripDetail.getSource().equals("bookMy")) {

                        // The reading must be present and strictly above the starting reading:
                        // with a start of 12000, a closing value of 12000 is rejected and 12001 is
                        // accepted. No rating is checked on this path.
                        if (total_closing_km.length() <= 0) {
                            showMessageBar(getString(R.string.pls_enter_closing_km), SnackBarUtility.MessageType.INFO);
                        } else if (Integer.parseInt(total_closing_km) <= Integer.parseInt(tripDetail.getStarting_km())) {
                            showMessageBar(getString(R.string.closing_km_gt_st_km), SnackBarUtility.MessageType.INFO);
                        } else {


                            // These local formatters shadow the fields with identical patterns, so
                            // the output matches the other paths.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
                            SimpleDateFormat timeformat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                            SimpleDateFormat df_new = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            Calendar calendar = Calendar.getInstance();
                            endTrip.setClosing_dt(dateFormat.format(calendar.getTime()) + "," + timeformat.format(calendar.getTime()));
                            endTrip.setPayaid(tripDetail.getPaya_id());
                            // bookMy ends carry a fixed rating of 0 because the rating bar is
                            // hidden for them.
                            endTrip.setRatingforprovider(0);
                            endTrip.setClosing_km(total_closing_km);
                            endTrip.setClosing_dt_iso(df_new.format(calendar.getTime()));
                            endTrip.setSource(tripDetail.getSource());
                            TripServiceHandler.getInstance().tripEnds(endTrip, close);
                        }
                    } else if (tripDetail.getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                        if (total_closing_km.length() <= 0) {
                            showMessageBar(getString(R.string.pls_enter_closing_km), SnackBarUtility.MessageType.INFO);
                        } else if (rating_o == 0f) {
                            showMessageBar(getString(R.string.pls_provide_trip_rating), SnackBarUtility.MessageType.INFO);
                        } else if (Integer.parseInt(total_closing_km) <= Integer.parseInt(tripDetail.getStarting_km())) {
                            showMessageBar(getString(R.string.closing_km_gt_st_km), SnackBarUtility.MessageType.INFO);
                        } else {

                            // Kilometres driven, for example 12150 - 12000 = 150.
                            actual_running_km = Integer.parseInt(total_closing_km) - Integer.parseInt(tripDetail.getStarting_km());
                            // LOCAL_RENTAL pricing: inside the package hours the base rate
                            // applies, beyond them the elapsed minutes are charged at a per-minute
                            // rate, and kilometres past an allowance are added in both cases.
                            if (tripDetail.getTrip_type()
                                    .equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {
                                Calendar calendar1 = Calendar.getInstance();

                                // If a date fails to parse, hht and v stay 0 and the field hours
                                // keeps its last value, so pricing carries on with those.
                                long hht = 0;
                                double v = 0;


                                try {

                                    // Formatting now and parsing it back trims seconds, so the
                                    // difference is taken between two minute-precision times.
                                    String st = simpleDateFormat.format(calendar1.getTime());
                                    Date mDate = simpleDateFormat.parse(st);
                                    Date mTO_EDate = simpleDateFormat.parse(tripDetail.getStarting_dt().replace(",", " "));
                                    // hht is the minute difference between now and the trip's
                                    // starting date-time as computed by DateTimeDiff.
                                    hht = DateTimeDiff.DateTimeDifference(mDate.getTime(), mTO_EDate.getTime(), DateTimeDiff.TimeDifference.MINUTE);
                                    // Splits the minutes: 185 minutes gives hours 3 and mins 5.
                                    // Only hours is used afterwards.
                                    hours = (int) (hht / 60);
                                    Integer mins = (int) (hht % 60);
                                    // Vehicle rate divided by 60, applied per elapsed minute: a
                                    // rate of 120 gives 2.0.
                                    v = tripDetail.getVehc_rate() / 60.0;
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                Double lis_fare = Double.valueOf(0);
                                Double lid_hour_charge = Double.valueOf(0);
                                // Under the package hours the fare is the booked base rate.
                                // Kilometres above the integer value of getPer_hour are charged at
                                // the outstation rate: 150 km driven, a value of 80 and a rate of
                                // 10 give (150 - 80) * 10 = 700.
                                if (hours < tripDetail.getPckg_hr()) {
                                    lis_fare = tripDetail.getBase_rate();

                                    if (actual_running_km > Integer.parseInt(tripDetail.getPer_hour())) {
                                        lid_hour_charge = (actual_running_km - Integer.parseInt(tripDetail.getPer_hour())) * vehicle.getOutstationModel().getYour_rate();
                                    } else {
                                        lid_hour_charge = Double.valueOf(0);
                                    }
                                } else {
                                    // Past the package hours the fare is minutes times the
                                    // per-minute rate. hht / 6 is long division, so 300 minutes
                                    // frees 50 km. With 150 km driven the extra charge is (150 -
                                    // 50) * rate, and it is 0 whenever hht / 6 exceeds the
                                    // kilometres driven.
                                    lis_fare = (hht * v);
                                    Log.v("per_hr_rate", "" + hht + lis_fare + "::" + v);
                                    if (actual_running_km > Integer.parseInt(tripDetail.getPer_hour())) {
                                        if (hht / 6 > actual_running_km) {
                                            lid_hour_charge = Double.valueOf(0);
                                        } else {
                                            lid_hour_charge = Double.valueOf((actual_running_km - (hht / 6)) * vehicle.getOutstationModel().getYour_rate());
                                        }
                                    } else {
                                        lid_hour_charge = Double.valueOf(0);
                                    }
                                }
                                // Fare plus kilometre charge; all the fee and tax amounts below
                                // are percentages of this total.
                                Double totalbill = lis_fare + lid_hour_charge;
                                RequestForEndsCustomer endCustomer = new RequestForEndsCustomer();

                                // This local GST shadows the field, so the field's percentage is
                                // reached through EndTripCustomerOpCumDriver.this.GST. With a
                                // total of 1000 and a 5 percent field, GST is 50.
                                Double GST = (totalbill * EndTripCustomerOpCumDriver.this.GST) / 100;
                                Double CONV_FEES = (totalbill * CONVFEE) / 100;
                                Double CONV_FEES_VENDOR = (totalbill * PAYACONVFEE) / 100;
                                // Everything billed above the base rate, so fare_rem_km1 + base
                                // rate equals totalbill again wherever the two are added back
                                // together.
                                Double fare_rem_km1 = new Double(totalbill - tripDetail.getBase_rate());


                                // Discount percentage applied to the whole fare: 10 percent of
                                // 1000 is 100.
                                Double discout_amt = (fare_rem_km1 + tripDetail.getBase_rate()) * tripDetail.getDiscout_per() / 100;

                                endCustomer.setDiscout_amt(discout_amt);


                                Calendar calendar = Calendar.getInstance();
                                endCustomer.setClosing_dt(dateFormat.format(calendar.getTime()) + "," + timeformat.format(calendar.getTime()));
                                endCustomer.setPayaid(tripDetail.getPaya_id());
                                endCustomer.setRatingforprovider(0);
                                endCustomer.setClosing_km(total_closing_km);
                                endCustomer.setActual_running_km(actual_running_km);
                                endCustomer.setClosing_dt_iso(df_new.format(calendar.getTime()));
                                endCustomer.setSource("CUSTOMER");
                                endCustomer.setConv_vonwer(CONV_FEES_VENDOR);
                                endCustomer.setBase_rate(tripDetail.getBase_rate());
                                // DecimalFormat with US symbols always writes a dot as the decimal
                                // separator, so Double.valueOf can read the text back on any
                                // device locale. The two-decimal pattern rounds with
                                // DecimalFormat's default HALF_EVEN mode.
                                endCustomer.setFare_rem_km(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(fare_rem_km1)));
                                endCustomer.setPaya_conv_fees(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(CONV_FEES)));
                                // conv_cgst and conv_sgst receive the same value, CONV_FEES minus
                                // CONV_FEES / 109 * 100: a fee of 218 gives 218 - 200 = 18.
                                endCustomer.setConv_cgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(CONV_FEES - (CONV_FEES / 109) * 100)));
                                endCustomer.setConv_sgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(CONV_FEES - (CONV_FEES / 109) * 100)));
                                // Rounded whole-number total of tax, fee and fare less the
                                // discount. With GST 50, fee 20, fare 1000 and discount 100 this
                                // is 970.
                                endCustomer.setPackage_rate(Double.valueOf(Math.round((GST + CONV_FEES + totalbill) - discout_amt)));
                                // The same total minus what the customer already paid: 970 - 500 =
                                // 470.
                                Double fianl_bill = Double.valueOf(Math.round((GST + CONV_FEES + totalbill) - tripDetail.getAmount_paid() - discout_amt));
                                endCustomer.setFinal_bill_amount(fianl_bill);
                                endCustomer.setTotal_gst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(GST)));
                                // The GST amount is split into two equal halves for the SGST and
                                // CGST fields: 50 gives 25.00 each.
                                endCustomer.setPaya_sgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((GST / 2))));
                                endCustomer.setPaya_cgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((GST / 2))));
                                // Because fare_rem_km1 plus the base rate equals totalbill, this
                                // rounds to the same value as package_rate.
                                endCustomer.setBill_amount(Double.valueOf(Math.round(CONV_FEES + GST + fare_rem_km1 - discout_amt + tripDetail.getBase_rate())));
                                // The fee and GST terms cancel, leaving totalbill -
                                // CONV_FEES_VENDOR + discount. A total of 1000, vendor fee 10 and
                                // discount 100 give 1090.
                                Double yur_eraning = Double.valueOf(Math.round((CONV_FEES + GST + fare_rem_km1 + tripDetail.getBase_rate()) - (CONV_FEES + GST + CONV_FEES_VENDOR - discout_amt)));
                                endCustomer.setYour_erning(yur_eraning);
                                // Settlement is earnings minus the final bill still owed: 1090 -
                                // 470 = 620.
                                endCustomer.setSettment_amount(Double.valueOf(Math.round(yur_eraning - fianl_bill)));
                                TripServiceHandler.getInstance().TripEndsCustomer(endCustomer, close);
                            } else if (tripDetail.getTrip_type().equals(PayaConstants.TRIP_TYPE.ONE_WAY_TRIP.toString())) {
                                // The booked distance text drops "km" and spaces before parsing,
                                // so "120 km" becomes 120.
                                if (actual_running_km > Integer.parseInt(tripDetail.getDistance_km().replace("km", "").replace(" ", ""))) {
                                    // Extra kilometres beyond the booking: 150 driven against 120
                                    // booked gives 30.
                                    km_diff = actual_running_km - Integer.parseInt(tripDetail.getDistance_km().replace("km", "").replace(" ", ""));

                                    RequestForEndsCustomer endCustomer = new RequestForEndsCustomer();
                                    // Extra kilometres times the trip's per-km rate: 30 * 12 =
                                    // 360.
                                    Double lis_fare = km_diff * Double.parseDouble(tripDetail.getPer_km_rate());

                                    // Discount, GST, fee and vendor fee below are all percentages
                                    // of base rate plus extra-km fare.
                                    Double discout_amt = (tripDetail.getBase_rate() + lis_fare) * tripDetail.getDiscout_per() / 100;
                                    endCustomer.setDiscout_amt(discout_amt);
                                    Double GST = (tripDetail.getBase_rate() + lis_fare) * EndTripCustomerOpCumDriver.this.GST / 100;
                                    endCustomer.setRem_km(km_diff);
                                    Double CONV_FEES = (tripDetail.getBase_rate() + lis_fare) * CONVFEE / 100;
                                    Double CONV_FEES_VENDOR = (tripDetail.getBase_rate() + lis_fare) * PAYACONVFEE / 100;
                                    Calendar calendar = Calendar.getInstance();
                                    endCustomer.setClosing_dt(dateFormat.format(calendar.getTime()) + "," + timeformat.format(calendar.getTime()));
                                    endCustomer.setPayaid(tripDetail.getPaya_id());
                                    // The float rating is rounded to an int before it is sent: 4.0
                                    // becomes 4.
                                    endCustomer.setRatingforprovider(Math.round(rating_o));
                                    endCustomer.setClosing_km(total_closing_km);
                                    endCustomer.setActual_running_km(actual_running_km);
                                    endCustomer.setClosing_dt_iso(df_new.format(calendar.getTime()));
                                    endCustomer.setSource("CUSTOMER");
                                    endCustomer.setPaya_conv_fees(CONV_FEES);
                                    endCustomer.setConv_cgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(CONV_FEES - (CONV_FEES / 109) * 100)));
                                    endCustomer.setConv_sgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(CONV_FEES - (CONV_FEES / 109) * 100)));
                                    endCustomer.setConv_vonwer(CONV_FEES_VENDOR);
                                    endCustomer.setPackage_rate(Double.valueOf(Math.round((GST + CONV_FEES + tripDetail.getBase_rate() + lis_fare) - discout_amt)));
                                    endCustomer.setFare_rem_km(lis_fare);
                                    // Rounded amount still owed: tax, fee, base and extra fare,
                                    // less the amount already paid and the discount.
                                    Double total_bill = Double.valueOf(Math.round((GST + CONV_FEES + tripDetail.getBase_rate() + lis_fare) - tripDetail.getAmount_paid() - discout_amt));
                                    endCustomer.setFinal_bill_amount(total_bill);
                                    endCustomer.setBase_rate(tripDetail.getBase_rate());
                                    endCustomer.setTotal_gst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(GST)));
                                    endCustomer.setPaya_sgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((GST / 2))));
                                    endCustomer.setPaya_cgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((GST / 2))));
                                    endCustomer.setBill_amount(Double.valueOf(Math.round(CONV_FEES + GST + lis_fare + tripDetail.getBase_rate() - discout_amt)));
                                    // Simplifies to base + extra fare - vendor fee + discount, the
                                    // same formula as the local-rental path.
                                    Double yur_eraning = Double.valueOf(Math.round((CONV_FEES + GST + lis_fare + tripDetail.getBase_rate()) - (CONV_FEES + GST + CONV_FEES_VENDOR - discout_amt)));
                                    endCustomer.setYour_erning(yur_eraning);

                                    // Earnings minus the final amount owed, rounded to a whole
                                    // number.
                                    endCustomer.setSettment_amount(Double.valueOf(Math.round(yur_eraning - total_bill)));
                                    TripServiceHandler.getInstance().TripEndsCustomer(endCustomer, close);
                                } else {
                                    RequestForEndsCustomer endCustomer = new RequestForEndsCustomer();
                                    Double lis_fare = tripDetail.getFare_rem_km();
                                    Double GST = tripDetail.getTotal_gst();
                                    Double discout_amt = (lis_fare + tripDetail.getBase_rate()) * tripDetail.getDiscout_per() / 100;
                                    endCustomer.setDiscout_amt(discout_amt);
                                    Double CONV_FEES = tripDetail.getPaya_conv_fees();
                                    Double CONV_FEES_VENDOR = tripDetail.getConv_vonwer();
                                    Calendar calendar = Calendar.getInstance();
                                    // The remaining kilometres are copied from the booking rather
                                    // than derived from the reading.
                                    endCustomer.setRem_km(tripDetail.getRem_km());
                                    endCustomer.setClosing_dt(dateFormat.format(calendar.getTime()) + "," + timeformat.format(calendar.getTime()));
                                    endCustomer.setPayaid(tripDetail.getPaya_id());
                                    endCustomer.setRatingforprovider(Math.round(rating_o));
                                    endCustomer.setClosing_km(total_closing_km);

                                    endCustomer.setActual_running_km(actual_running_km);

                                    endCustomer.setClosing_dt_iso(df_new.format(calendar.getTime()));
                                    endCustomer.setSource("CUSTOMER");
                                    endCustomer.setConv_vonwer(CONV_FEES_VENDOR);
                                    endCustomer.setPaya_conv_fees(CONV_FEES);
                                    endCustomer.setConv_cgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(CONV_FEES - (CONV_FEES / 109) * 100)));
                                    endCustomer.setConv_sgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(CONV_FEES - (CONV_FEES / 109) * 100)));
                                    endCustomer.setBase_rate(tripDetail.getBase_rate());
                                    endCustomer.setPackage_rate(Double.valueOf(Math.round((CONV_FEES + GST + tripDetail.getBase_rate() + lis_fare) - discout_amt)));
                                    endCustomer.setFare_rem_km(lis_fare);
                                    // Amount still owed from the booking's figures, rounded, less
                                    // the amount paid and the discount.
                                    Double total_bill = Double.valueOf(Math.round((CONV_FEES + GST + tripDetail.getBase_rate() + lis_fare) - tripDetail.getAmount_paid() - discout_amt));
                                    endCustomer.setFinal_bill_amount(total_bill);
                                    endCustomer.setTotal_gst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(GST)));
                                    endCustomer.setPaya_sgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((GST / 2))));
                                    endCustomer.setPaya_cgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((GST / 2))));
                                    endCustomer.setBill_amount(Double.valueOf(Math.round(CONV_FEES + GST + lis_fare + tripDetail.getBase_rate() - discout_amt)));


                                    Double yur_eraning = Double.valueOf(Math.round((CONV_FEES + GST + lis_fare + tripDetail.getBase_rate()) - (CONV_FEES + GST + CONV_FEES_VENDOR - discout_amt)));
                                    endCustomer.setYour_erning(yur_eraning);
                                    endCustomer.setSettment_amount(Double.valueOf(Math.round(yur_eraning - total_bill)));
                                    TripServiceHandler.getInstance().TripEndsCustomer(endCustomer, close);
                                }

                            } else if (tripDetail.getTrip_type().equals("OUT_STATION_ROUND")
                                    || tripDetail.getTrip_type()
                                    .equals("OUT_STATION_MULTI")) {
                                Calendar calendar = Calendar.getInstance();
                                long hht = 0;
                                try {
                                    String st = simpleDateFormat.format(calendar.getTime());
                                    Date mDate = simpleDateFormat.parse(st);
                                    Date mTO_EDate = simpleDateFormat.parse(tripDetail.getStarting_dt().replace(",", " "));
                                    // hht is the difference in days from the trip start to now, as
                                    // computed by DateTimeDiff. If parsing fails it stays 0.
                                    hht = DateTimeDiff.DateTimeDifference(mDate.getTime(), mTO_EDate.getTime(), DateTimeDiff.TimeDifference.DAY);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // The local hours here shadows the field and holds days. toal_day
                                // counts the start day as well, so 0 elapsed days becomes 1 and 2
                                // becomes 3.
                                int hours = (int) hht;
                                int toal_day = hours + 1;

                                try {
                                    // The days used exceed the booked day count. A day_diff that
                                    // is not a number makes Integer.valueOf throw, and the catch
                                    // below shows the error message.
                                    if (hht > Integer.valueOf(tripDetail.getDay_diff())) {

                                        // Fewer kilometres than the minimum for the days used, for
                                        // example 600 against 250 * 3 = 750.
                                        if (actual_running_km < vehicle.getOutstationModel().getMin_km_per() * (toal_day)) {
                                            RequestForEndsCustomer endCustomer = new RequestForEndsCustomer();
                                            Calendar calendars = Calendar.getInstance();


                                            Double lis_fare = tripDetail.getBase_rate();
                                            // Extra-day charge: the minimum kilometres for the
                                            // days used minus those for the booked days (day_diff
                                            // + 1), times the rate. With 250 km/day, 3 days used,
                                            // day_diff 1 and a rate of 10 this is (750 - 500) * 10
                                            // = 2500.
                                            Double day_over = ((vehicle.getOutstationModel().getMin_km_per() * (toal_day))
                                                    - ((Integer.valueOf(tripDetail.getDay_diff()) + 1)) * vehicle.getOutstationModel().getMin_km_per()) * vehicle.getOutstationModel().getYour_rate();

                                            // The discount base includes the driver allowance,
                                            // allowance per day times hht days, while GST and both
                                            // fees below are charged on fare plus extra-day charge
                                            // only.
                                            Double discout_amt = (day_over + lis_fare + (vehicle.getDnight_allown() * hht)) * tripDetail.getDiscout_per() / 100;
                                            endCustomer.setDiscout_amt(discout_amt);

                                            Double GST = (lis_fare + day_over) * EndTripCustomerOpCumDriver.this.GST / 100;
                                            Double CONV_FEES = (lis_fare + day_over) * CONVFEE / 100;
                                            Double CONV_FEES_VENDOR = (lis_fare + day_over) * PAYACONVFEE / 100;
                                            endCustomer.setClosing_dt(dateFormat.format(calendars.getTime()) + "," + timeformat.format(calendars.getTime()));
                                            endCustomer.setPayaid(tripDetail.getPaya_id());
                                            endCustomer.setRatingforprovider(Math.round(rating_o));
                                            endCustomer.setClosing_km(total_closing_km);


                                            // rem_km is the kilometre shortfall against the
                                            // per-day minimum: 750 - 600 = 150.
                                            endCustomer.setRem_km((toal_day) * vehicle.getOutstationModel().getMin_km_per() - actual_running_km);


                                            endCustomer.setActual_running_km(actual_running_km);

                                            endCustomer.setClosing_dt_iso(df_new.format(calendars.getTime()));
                                            endCustomer.setSource("CUSTOMER");
                                            // Reports the days actually elapsed, not the booked
                                            // count.
                                            endCustomer.setDay_diff(String.valueOf(hht));
                                            endCustomer.setConv_vonwer(CONV_FEES_VENDOR);
                                            endCustomer.setPaya_conv_fees(CONV_FEES);
                                            // Same fee split as the other paths: a fee of 218
                                            // gives 18 for each half.
                                            endCustomer.setConv_cgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(CONV_FEES - (CONV_FEES / 109) * 100)));
                                            endCustomer.setConv_sgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(CONV_FEES - (CONV_FEES / 109) * 100)));
                                            endCustomer.setBase_rate(lis_fare);
                                            endCustomer.setPackage_rate(Double.valueOf(Math.round((CONV_FEES + GST + lis_fare + day_over + (vehicle.getDnight_allown() * hht) - discout_amt))));
                                            endCustomer.setFare_rem_km((day_over));
                                            // Rounded amount still owed, with the driver allowance
                                            // added and the amount paid and discount removed.
                                            endCustomer.setFinal_bill_amount(Double.valueOf(Math.round((CONV_FEES + GST + lis_fare + day_over + (vehicle.getDnight_allown() * hht) - tripDetail.getAmount_paid() - discout_amt))));
                                            endCustomer.setTotal_gst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(GST)));
                                            endCustomer.setPaya_sgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((GST / 2))));
                                            endCustomer.setPaya_cgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((GST / 2))));
                                            // The allowance total sent as text, the allowance per
                                            // day times the elapsed days: 300 * 2 gives "600.0".
                                            endCustomer.setTotal_driver_allownc(String.valueOf(vehicle.getDnight_allown() * hht));
                                            // In this branch bill_amount adds the allowance and
                                            // does not subtract the discount.
                                            endCustomer.setBill_amount(Double.valueOf(Math.round(CONV_FEES + GST + day_over + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * hht))));


                                            // Fee and GST terms cancel, leaving base + extra-day
                                            // charge + allowance - vendor fee + discount.
                                            endCustomer.setYour_erning(Double.valueOf(Math.round((CONV_FEES + GST + day_over + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * hht)) - (CONV_FEES + GST + CONV_FEES_VENDOR - discout_amt))));


                                            // Rounded total less the fees, the amount already paid
                                            // and the discount.
                                            endCustomer.setSettment_amount(Double.valueOf(Math.round((CONV_FEES + GST + day_over + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * hht)) - (CONV_FEES + GST + CONV_FEES_VENDOR) - tripDetail.getAmount_paid() - discout_amt)));


                                            TripServiceHandler.getInstance().TripEndsCustomer(endCustomer, close);


                                        } else {


                                            // The days used exceed the booking and the minimum
                                            // kilometres were met. Here the extra charge is the
                                            // kilometres above the minimum times the rate: 900 -
                                            // 750 = 150, times 10 gives 1500.
                                            RequestForEndsCustomer endCustomer = new RequestForEndsCustomer();
                                            Calendar calendars = Calendar.getInstance();


                                            Double lis_fare = tripDetail.getBase_rate();
                                            Double day_over = (actual_running_km - vehicle.getOutstationModel().getMin_km_per() * (toal_day)) * vehicle.getOutstationModel().getYour_rate();


                                            Double GST = (lis_fare + day_over) * EndTripCustomerOpCumDriver.this.GST / 100;
                                            Double CONV_FEES = (lis_fare + day_over) * CONVFEE / 100;
                                            Double CONV_FEES_VENDOR = (lis_fare + day_over) * PAYACONVFEE / 100;

                                            // As in the branch above, the allowance is included in
                                            // the discount base but not in the GST or fee base.
                                            Double discout_amt = (day_over + lis_fare + (vehicle.getDnight_allown() * hht)) * tripDetail.getDiscout_per() / 100;
                                            endCustomer.setDiscout_amt(discout_amt);
                                            endCustomer.setClosing_dt(dateFormat.format(calendars.getTime()) + "," + timeformat.format(calendars.getTime()));
                                            endCustomer.setPayaid(tripDetail.getPaya_id());
                                            endCustomer.setRatingforprovider(Math.round(rating_o));
                                            endCustomer.setClosing_km(total_closing_km);


                                            // rem_km here is the excess over the minimum, for
                                            // example 900 - 750 = 150.
                                            endCustomer.setRem_km(actual_running_km - (toal_day) * vehicle.getOutstationModel().getMin_km_per());


                                            endCustomer.setActual_running_km(actual_running_km);

                                            endCustomer.setClosing_dt_iso(df_new.format(calendars.getTime()));
                                            endCustomer.setSource("CUSTOMER");
                                            endCustomer.setDay_diff(String.valueOf(hht));
                                            endCustomer.setConv_vonwer(CONV_FEES_VENDOR);
                                            endCustomer.setPaya_conv_fees(CONV_FEES);
                                            endCustomer.setConv_cgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(CONV_FEES - (CONV_FEES / 109) * 100)));
                                            endCustomer.setConv_sgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(CONV_FEES - (CONV_FEES / 109) * 100)));
                                            endCustomer.setBase_rate(lis_fare);

                                            endCustomer.setPackage_rate(Double.valueOf(Math.round((CONV_FEES + GST + lis_fare + day_over + (vehicle.getDnight_allown() * hht) - discout_amt))));
                                            endCustomer.setFare_rem_km((day_over));
                                            endCustomer.setFinal_bill_amount(Double.valueOf(Math.round((CONV_FEES + GST + lis_fare + day_over + (vehicle.getDnight_allown() * hht) - tripDetail.getAmount_paid() - discout_amt))));
                                            endCustomer.setTotal_gst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(GST)));
                                            endCustomer.setPaya_sgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((GST / 2))));
                                            endCustomer.setPaya_cgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((GST / 2))));
                                            endCustomer.setTotal_driver_allownc(String.valueOf(vehicle.getDnight_allown() * hht));
                                            // Unlike the shortfall branch above, bill_amount here
                                            // also subtracts the discount.
                                            endCustomer.setBill_amount(Double.valueOf(Math.round(CONV_FEES + GST + day_over + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * hht) - discout_amt)));


                                            // Unlike the earnings line in the shortfall branch,
                                            // the discount is subtracted here rather than added
                                            // back.
                                            endCustomer.setYour_erning(Double.valueOf(Math.round((CONV_FEES + GST + day_over + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * hht)) - (CONV_FEES + GST + CONV_FEES_VENDOR) - discout_amt)));


                                            endCustomer.setSettment_amount(Double.valueOf(Math.round((CONV_FEES + GST + day_over + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * hht)) - (CONV_FEES + GST + CONV_FEES_VENDOR) - tripDetail.getAmount_paid() - discout_amt)));


                                            TripServiceHandler.getInstance().TripEndsCustomer(endCustomer, close);

                                        }


                                    } else if (actual_running_km < vehicle.getOutstationModel().getMin_km_per() * (toal_day)) {
                                        RequestForEndsCustomer endCustomer = new RequestForEndsCustomer();
                                        Calendar calendars = Calendar.getInstance();

                                        // This computed minimum fare, not the booked base rate,
                                        // becomes lis_fare and is sent as base_rate. The bill and
                                        // earnings amounts lower down use
                                        // tripDetail.getBase_rate() instead.
                                        Double lis_fare = vehicle.getOutstationModel().getMin_km_per() * (toal_day) * vehicle.getOutstationModel().getYour_rate();
                                        Double day_over = 0.0;
                                        Double GST = (lis_fare + day_over) * EndTripCustomerOpCumDriver.this.GST / 100;

                                        Double CONV_FEES = (lis_fare + day_over) * CONVFEE / 100;
                                        Double CONV_FEES_VENDOR = (lis_fare + day_over) * PAYACONVFEE / 100;
                                        Double discout_amt = (day_over + lis_fare + (vehicle.getDnight_allown() * hht)) * tripDetail.getDiscout_per() / 100;

                                        endCustomer.setDiscout_amt(discout_amt);
                                        endCustomer.setClosing_dt(dateFormat.format(calendars.getTime()) + "," + timeformat.format(calendars.getTime()));
                                        endCustomer.setPayaid(tripDetail.getPaya_id());
                                        endCustomer.setRatingforprovider(Math.round(rating_o));
                                        endCustomer.setClosing_km(total_closing_km);

                                        // Shortfall against the minimum, as in the over-days
                                        // shortfall case.
                                        endCustomer.setRem_km((toal_day) * vehicle.getOutstationModel().getMin_km_per() - actual_running_km);


                                        endCustomer.setActual_running_km(actual_running_km);

                                        endCustomer.setClosing_dt_iso(df_new.format(calendars.getTime()));
                                        endCustomer.setSource("CUSTOMER");
                                        // Within the booked days the booked day count is sent, not
                                        // the elapsed one.
                                        endCustomer.setDay_diff(tripDetail.getDay_diff());
                                        endCustomer.setConv_vonwer(CONV_FEES_VENDOR);
                                        endCustomer.setPaya_conv_fees(CONV_FEES);
                                        endCustomer.setConv_cgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(CONV_FEES - (CONV_FEES / 109) * 100)));
                                        endCustomer.setConv_sgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(CONV_FEES - (CONV_FEES / 109) * 100)));
                                        endCustomer.setPackage_rate(Double.valueOf(Math.round((CONV_FEES + GST + lis_fare + day_over + (vehicle.getDnight_allown() * hht) - discout_amt))));
                                        endCustomer.setFare_rem_km((day_over));
                                        endCustomer.setBase_rate(lis_fare);
                                        endCustomer.setFinal_bill_amount(Double.valueOf(Math.round((CONV_FEES + GST + lis_fare + day_over + (vehicle.getDnight_allown() * hht) - tripDetail.getAmount_paid() - discout_amt))));
                                        endCustomer.setTotal_gst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(GST)));
                                        endCustomer.setPaya_sgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((GST / 2))));
                                        endCustomer.setPaya_cgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((GST / 2))));
                                        endCustomer.setTotal_driver_allownc(String.valueOf(vehicle.getDnight_allown() * hht));


                                        // This total uses the booked base rate and includes the
                                        // allowance, without the discount.
                                        endCustomer.setBill_amount(Double.valueOf(Math.round(CONV_FEES + GST + day_over + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * hht))));


                                        // The discount is added back inside the subtracted group,
                                        // as in the other shortfall branch.
                                        endCustomer.setYour_erning(Double.valueOf(Math.round((CONV_FEES + GST + day_over + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * hht) - (CONV_FEES + GST + CONV_FEES_VENDOR - discout_amt)))));


                                        endCustomer.setSettment_amount(Double.valueOf(Math.round((CONV_FEES + GST + day_over + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * hht) - (CONV_FEES + GST + CONV_FEES_VENDOR) - tripDetail.getAmount_paid() - discout_amt))));


                                        TripServiceHandler.getInstance().TripEndsCustomer(endCustomer, close);


                                    } else {


                                        RequestForEndsCustomer endCustomer = new RequestForEndsCustomer();
                                        Calendar calendars = Calendar.getInstance();


                                        Double lis_fare = vehicle.getOutstationModel().getMin_km_per() * toal_day * vehicle.getOutstationModel().getYour_rate();
                                        Double day_over = (actual_running_km - vehicle.getOutstationModel().getMin_km_per() * (toal_day)) * vehicle.getOutstationModel().getYour_rate();


                                        Double GST = (lis_fare + day_over) * EndTripCustomerOpCumDriver.this.GST / 100;


                                        Double discout_amt = (day_over + lis_fare + (vehicle.getDnight_allown() * hht)) * tripDetail.getDiscout_per() / 100;
                                        endCustomer.setDiscout_amt(discout_amt);
                                        Double CONV_FEES = (lis_fare + day_over) * CONVFEE / 100;
                                        Double CONV_FEES_VENDOR = (lis_fare + day_over) * PAYACONVFEE / 100;
                                        endCustomer.setClosing_dt(dateFormat.format(calendars.getTime()) + "," + timeformat.format(calendars.getTime()));
                                        endCustomer.setPayaid(tripDetail.getPaya_id());
                                        endCustomer.setRatingforprovider(Math.round(rating_o));
                                        endCustomer.setClosing_km(total_closing_km);

                                        // Excess kilometres over the minimum for the days counted.
                                        endCustomer.setRem_km(actual_running_km - (toal_day) * vehicle.getOutstationModel().getMin_km_per());


                                        endCustomer.setActual_running_km(actual_running_km);

                                        endCustomer.setClosing_dt_iso(df_new.format(calendars.getTime()));
                                        endCustomer.setSource("CUSTOMER");
                                        endCustomer.setDay_diff(tripDetail.getDay_diff());
                                        endCustomer.setConv_vonwer(CONV_FEES_VENDOR);
                                        endCustomer.setPaya_conv_fees(CONV_FEES);
                                        endCustomer.setConv_cgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(CONV_FEES - (CONV_FEES / 109) * 100)));
                                        endCustomer.setConv_sgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(CONV_FEES - (CONV_FEES / 109) * 100)));
                                        endCustomer.setPackage_rate(Double.valueOf(Math.round((CONV_FEES + GST + lis_fare + day_over + (vehicle.getDnight_allown() * hht) - discout_amt))));
                                        endCustomer.setFare_rem_km((day_over));
                                        endCustomer.setBase_rate(lis_fare);
                                        // Amount still owed with the computed minimum fare, the
                                        // excess charge and the allowance, less payments and
                                        // discount.
                                        endCustomer.setFinal_bill_amount(Double.valueOf(Math.round((CONV_FEES + GST + lis_fare + day_over + (vehicle.getDnight_allown() * hht) - tripDetail.getAmount_paid() - discout_amt))));
                                        endCustomer.setTotal_gst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(GST)));
                                        endCustomer.setPaya_sgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((GST / 2))));
                                        endCustomer.setPaya_cgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((GST / 2))));
                                        endCustomer.setTotal_driver_allownc(String.valueOf(vehicle.getDnight_allown() * hht));
                                        // As in the other within-days branch, bill_amount uses the
                                        // booked base rate, not the computed minimum fare.
                                        endCustomer.setBill_amount(Double.valueOf(Math.round(CONV_FEES + GST + day_over + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * hht))));


                                        endCustomer.setYour_erning(Double.valueOf(Math.round((CONV_FEES + GST + day_over + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * hht) - (CONV_FEES + GST + CONV_FEES_VENDOR - discout_amt)))));


                                        endCustomer.setSettment_amount(Double.valueOf(Math.round((CONV_FEES + GST + day_over + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * hht) - (CONV_FEES + GST + CONV_FEES_VENDOR) - tripDetail.getAmount_paid() - discout_amt))));


                                        TripServiceHandler.getInstance().TripEndsCustomer(endCustomer, close);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showMessageBar("Unable to end the trip. Please try again.", SnackBarUtility.MessageType.INFO);
                                }

                            } else if (tripDetail.getTrip_type().equals("OUT_STATION_MULTI")) {
                                // Unreachable: OUT_STATION_MULTI is already handled by the branch above.
                                Calendar calendar = Calendar.getInstance();
                                // Same day count and the same four-way split as the combined
                                // outstation block above; none of the amounts in this block
                                // contain a discount term.
                                long hht = 0;
                                try {
                                    String st = simpleDateFormat.format(calendar.getTime());
                                    Date mDate = simpleDateFormat.parse(st);
                                    Date mTO_EDate = simpleDateFormat.parse(tripDetail.getStarting_dt().replace(",", " "));
                                    hht = DateTimeDiff.DateTimeDifference(mDate.getTime(), mTO_EDate.getTime(), DateTimeDiff.TimeDifference.DAY);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                int hours = (int) hht;
                                int toal_day = hours + 1;

                                try {
                                    if (hht > Integer.valueOf(tripDetail.getDay_diff())) {

                                        if (actual_running_km < vehicle.getOutstationModel().getMin_km_per() * (toal_day)) {
                                            RequestForEndsCustomer endCustomer = new RequestForEndsCustomer();
                                            Calendar calendars = Calendar.getInstance();


                                            Double lis_fare = tripDetail.getBase_rate();
                                            Double day_over = ((vehicle.getOutstationModel().getMin_km_per() * (toal_day))
                                                    - ((Integer.valueOf(tripDetail.getDay_diff()) + 1)) * vehicle.getOutstationModel().getMin_km_per()) * vehicle.getOutstationModel().getYour_rate();


                                            // Same GST as elsewhere with the factors in another
                                            // order: a 5 percent rate on 1000 is 50.
                                            Double GST = EndTripCustomerOpCumDriver.this.GST * (lis_fare + day_over) / 100;


                                            Double CONV_FEES = (lis_fare + day_over) * CONVFEE / 100;
                                            Double CONV_FEES_VENDOR = (lis_fare + day_over) * PAYACONVFEE / 100;
                                            endCustomer.setClosing_dt(dateFormat.format(calendars.getTime()) + "," + timeformat.format(calendars.getTime()));
                                            endCustomer.setPayaid(tripDetail.getPaya_id());
                                            endCustomer.setRatingforprovider(Math.round(rating_o));
                                            endCustomer.setClosing_km(total_closing_km);


                                            endCustomer.setRem_km((toal_day) * vehicle.getOutstationModel().getMin_km_per() - actual_running_km);


                                            endCustomer.setActual_running_km(actual_running_km);

                                            endCustomer.setClosing_dt_iso(df_new.format(calendars.getTime()));
                                            endCustomer.setSource("CUSTOMER");
                                            endCustomer.setDay_diff(String.valueOf(hht));

                                            endCustomer.setConv_vonwer(CONV_FEES_VENDOR);
                                            endCustomer.setPaya_conv_fees(CONV_FEES);
                                            endCustomer.setBase_rate(lis_fare);
                                            // Package rate without any discount, unlike the
                                            // combined block.
                                            endCustomer.setPackage_rate(Double.valueOf(Math.round((CONV_FEES + GST + lis_fare + day_over + (vehicle.getDnight_allown() * hht)))));
                                            endCustomer.setFare_rem_km((day_over));
                                            endCustomer.setFinal_bill_amount(Double.valueOf(Math.round((CONV_FEES + GST + lis_fare + day_over + (vehicle.getDnight_allown() * hht) - tripDetail.getAmount_paid()))));
                                            endCustomer.setTotal_gst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(GST)));
                                            endCustomer.setPaya_sgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((GST / 2))));
                                            endCustomer.setPaya_cgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((GST / 2))));
                                            endCustomer.setTotal_driver_allownc(String.valueOf(vehicle.getDnight_allown() * hht));
                                            // bill_amount here uses the computed lis_fare.
                                            endCustomer.setBill_amount(Double.valueOf(Math.round(CONV_FEES + GST + day_over + lis_fare + (vehicle.getDnight_allown() * hht))));


                                            endCustomer.setYour_erning(Double.valueOf(Math.round((CONV_FEES + GST + day_over + lis_fare + (vehicle.getDnight_allown() * hht)) - (CONV_FEES + GST + CONV_FEES_VENDOR))));


                                            endCustomer.setSettment_amount(Double.valueOf(Math.round((CONV_FEES + GST + day_over + lis_fare + (vehicle.getDnight_allown() * hht)) - (CONV_FEES + GST + CONV_FEES_VENDOR) - tripDetail.getAmount_paid())));


                                            TripServiceHandler.getInstance().TripEndsCustomer(endCustomer, close);


                                        } else {


                                            RequestForEndsCustomer endCustomer = new RequestForEndsCustomer();
                                            Calendar calendars = Calendar.getInstance();


                                            Double lis_fare = tripDetail.getBase_rate();
                                            // Extra charge for the kilometres above the minimum
                                            // for the days counted.
                                            Double day_over = (actual_running_km - vehicle.getOutstationModel().getMin_km_per() * (toal_day)) * vehicle.getOutstationModel().getYour_rate();


                                            Double GST = EndTripCustomerOpCumDriver.this.GST * (lis_fare + day_over) / 100;


                                            Double CONV_FEES = (lis_fare + day_over) * CONVFEE / 100;
                                            Double CONV_FEES_VENDOR = (lis_fare + day_over) * PAYACONVFEE / 100;
                                            endCustomer.setClosing_dt(dateFormat.format(calendars.getTime()) + "," + timeformat.format(calendars.getTime()));
                                            endCustomer.setPayaid(tripDetail.getPaya_id());
                                            endCustomer.setRatingforprovider(Math.round(rating_o));
                                            endCustomer.setClosing_km(total_closing_km);


                                            endCustomer.setRem_km(actual_running_km - (toal_day) * vehicle.getOutstationModel().getMin_km_per());


                                            endCustomer.setActual_running_km(actual_running_km);

                                            endCustomer.setClosing_dt_iso(df_new.format(calendars.getTime()));
                                            endCustomer.setSource("CUSTOMER");
                                            endCustomer.setDay_diff(String.valueOf(hht));
                                            endCustomer.setConv_vonwer(CONV_FEES_VENDOR);
                                            endCustomer.setPaya_conv_fees(CONV_FEES);
                                            endCustomer.setBase_rate(lis_fare);

                                            endCustomer.setPackage_rate(Double.valueOf(Math.round((CONV_FEES + GST + lis_fare + day_over + (vehicle.getDnight_allown() * hht)))));
                                            endCustomer.setFare_rem_km((day_over));
                                            // Amount still owed without a discount term.
                                            endCustomer.setFinal_bill_amount(Double.valueOf(Math.round((CONV_FEES + GST + lis_fare + day_over + (vehicle.getDnight_allown() * hht) - tripDetail.getAmount_paid()))));
                                            endCustomer.setTotal_gst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(GST)));
                                            endCustomer.setPaya_sgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((GST / 2))));
                                            endCustomer.setPaya_cgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((GST / 2))));
                                            endCustomer.setTotal_driver_allownc(String.valueOf(vehicle.getDnight_allown() * hht));
                                            endCustomer.setBill_amount(Double.valueOf(Math.round(CONV_FEES + GST + day_over + lis_fare + (vehicle.getDnight_allown() * hht))));


                                            endCustomer.setYour_erning(Double.valueOf(Math.round((CONV_FEES + GST + day_over + lis_fare + (vehicle.getDnight_allown() * hht)) - (CONV_FEES + GST + CONV_FEES_VENDOR))));


                                            endCustomer.setSettment_amount(Double.valueOf(Math.round((CONV_FEES + GST + day_over + lis_fare + (vehicle.getDnight_allown() * hht)) - (CONV_FEES + GST + CONV_FEES_VENDOR) - tripDetail.getAmount_paid())));


                                            TripServiceHandler.getInstance().TripEndsCustomer(endCustomer, close);

                                        }


                                    } else if (actual_running_km < vehicle.getOutstationModel().getMin_km_per() * (toal_day)) {
                                        RequestForEndsCustomer endCustomer = new RequestForEndsCustomer();
                                        Calendar calendars = Calendar.getInstance();

                                        Double lis_fare = vehicle.getOutstationModel().getMin_km_per() * (toal_day) * vehicle.getOutstationModel().getYour_rate();
                                        Double day_over = 0.0;
                                        // Shortfall case within the booked days: full minimum
                                        // fare, no extra charge.
                                        Double GST = (lis_fare + day_over) * EndTripCustomerOpCumDriver.this.GST / 100;

                                        Double CONV_FEES = (lis_fare + day_over) * CONVFEE / 100;
                                        Double CONV_FEES_VENDOR = (lis_fare + day_over) * PAYACONVFEE / 100;

                                        endCustomer.setClosing_dt(dateFormat.format(calendars.getTime()) + "," + timeformat.format(calendars.getTime()));
                                        endCustomer.setPayaid(tripDetail.getPaya_id());
                                        endCustomer.setRatingforprovider(Math.round(rating_o));
                                        endCustomer.setClosing_km(total_closing_km);

                                        // rem_km here takes the km_diff field as it stands.
                                        endCustomer.setRem_km(km_diff);


                                        endCustomer.setActual_running_km(actual_running_km);

                                        endCustomer.setClosing_dt_iso(df_new.format(calendars.getTime()));
                                        endCustomer.setSource("CUSTOMER");
                                        endCustomer.setDay_diff(tripDetail.getDay_diff());
                                        endCustomer.setConv_vonwer(CONV_FEES_VENDOR);
                                        endCustomer.setPaya_conv_fees(CONV_FEES);
                                        endCustomer.setPackage_rate(Double.valueOf(Math.round((CONV_FEES + GST + lis_fare + day_over + (vehicle.getDnight_allown() * hht)))));
                                        endCustomer.setFare_rem_km((day_over));
                                        endCustomer.setBase_rate(lis_fare);
                                        endCustomer.setFinal_bill_amount(Double.valueOf(Math.round((CONV_FEES + GST + lis_fare + day_over + (vehicle.getDnight_allown() * hht) - tripDetail.getAmount_paid()))));
                                        endCustomer.setTotal_gst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(GST)));
                                        endCustomer.setPaya_sgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((GST / 2))));
                                        endCustomer.setPaya_cgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((GST / 2))));
                                        endCustomer.setTotal_driver_allownc(String.valueOf(vehicle.getDnight_allown() * hht));


                                        // This total uses the booked base rate and not the
                                        // computed lis_fare.
                                        endCustomer.setBill_amount(Double.valueOf(Math.round(CONV_FEES + GST + day_over + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * hht))));


                                        endCustomer.setYour_erning(Double.valueOf(Math.round((CONV_FEES + GST + day_over + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * hht) - (CONV_FEES + GST + CONV_FEES_VENDOR)))));


                                        endCustomer.setSettment_amount(Double.valueOf(Math.round((CONV_FEES + GST + day_over + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * hht) - (CONV_FEES + GST + CONV_FEES_VENDOR) - tripDetail.getAmount_paid()))));


                                        TripServiceHandler.getInstance().TripEndsCustomer(endCustomer, close);


                                    } else {


                                        RequestForEndsCustomer endCustomer = new RequestForEndsCustomer();
                                        Calendar calendars = Calendar.getInstance();


                                        Double lis_fare = vehicle.getOutstationModel().getMin_km_per() * toal_day * vehicle.getOutstationModel().getYour_rate();
                                        // Minimum fare plus the excess kilometres above the
                                        // minimum, both at the outstation rate.
                                        Double day_over = (actual_running_km - vehicle.getOutstationModel().getMin_km_per() * (toal_day)) * vehicle.getOutstationModel().getYour_rate();


                                        Double GST = EndTripCustomerOpCumDriver.this.GST * (lis_fare + day_over) / 100;


                                        Double CONV_FEES = (lis_fare + day_over) * CONVFEE / 100;
                                        Double CONV_FEES_VENDOR = (lis_fare + day_over) * PAYACONVFEE / 100;
                                        endCustomer.setClosing_dt(dateFormat.format(calendars.getTime()) + "," + timeformat.format(calendars.getTime()));
                                        endCustomer.setPayaid(tripDetail.getPaya_id());
                                        endCustomer.setRatingforprovider(Math.round(rating_o));
                                        endCustomer.setClosing_km(total_closing_km);

                                        endCustomer.setRem_km(actual_running_km - (toal_day) * vehicle.getOutstationModel().getMin_km_per());


                                        endCustomer.setActual_running_km(actual_running_km);

                                        endCustomer.setClosing_dt_iso(df_new.format(calendars.getTime()));
                                        endCustomer.setSource("CUSTOMER");
                                        endCustomer.setDay_diff(tripDetail.getDay_diff());
                                        endCustomer.setConv_vonwer(CONV_FEES_VENDOR);
                                        endCustomer.setPaya_conv_fees(CONV_FEES);
                                        endCustomer.setPackage_rate(Double.valueOf(Math.round((CONV_FEES + GST + lis_fare + day_over + (vehicle.getDnight_allown() * hht)))));
                                        endCustomer.setFare_rem_km((day_over));
                                        endCustomer.setBase_rate(lis_fare);
                                        endCustomer.setFinal_bill_amount(Double.valueOf(Math.round((CONV_FEES + GST + lis_fare + day_over + (vehicle.getDnight_allown() * hht) - tripDetail.getAmount_paid()))));
                                        endCustomer.setTotal_gst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(GST)));
                                        endCustomer.setPaya_sgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((GST / 2))));
                                        endCustomer.setPaya_cgst(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((GST / 2))));
                                        endCustomer.setTotal_driver_allownc(String.valueOf(vehicle.getDnight_allown() * hht));
                                        endCustomer.setBill_amount(Double.valueOf(Math.round(CONV_FEES + GST + day_over + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * hht))));


                                        endCustomer.setYour_erning(Double.valueOf(Math.round((CONV_FEES + GST + day_over + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * hht) - (CONV_FEES + GST + CONV_FEES_VENDOR)))));


                                        // Settlement without a discount term: rounded total less
                                        // the fees and the amount paid.
                                        endCustomer.setSettment_amount(Double.valueOf(Math.round((CONV_FEES + GST + day_over + tripDetail.getBase_rate() + (vehicle.getDnight_allown() * hht) - (CONV_FEES + GST + CONV_FEES_VENDOR) - tripDetail.getAmount_paid()))));


                                        TripServiceHandler.getInstance().TripEndsCustomer(endCustomer, close);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                        }


                    } else {
                        // Owners and drivers on non-bookMy, non-CUSTOMER trips go through the same
                        // three checks as customers but are not priced here. A plain end request
                        // with the rounded rating is sent.
                        if (total_closing_km.length() <= 0) {
                            showMessageBar(getString(R.string.pls_enter_closing_km), SnackBarUtility.MessageType.INFO);
                        } else if (rating_o == 0f) {
                            showMessageBar(getString(R.string.pls_provide_trip_rating), SnackBarUtility.MessageType.INFO);
                        } else if (Integer.parseInt(total_closing_km) <= Integer.parseInt(tripDetail.getStarting_km())) {
                            showMessageBar(getString(R.string.closing_km_gt_st_km), SnackBarUtility.MessageType.INFO);
                        } else {


                            SimpleDateFormat dateFormat = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
                            SimpleDateFormat timeformat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                            SimpleDateFormat df_new = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            Calendar calendar = Calendar.getInstance();
                            endTrip.setClosing_dt(dateFormat.format(calendar.getTime()) + "," + timeformat.format(calendar.getTime()));
                            endTrip.setPayaid(tripDetail.getPaya_id());
                            endTrip.setRatingforprovider(Math.round(rating_o));
                            endTrip.setClosing_km(total_closing_km);
                            endTrip.setClosing_dt_iso(df_new.format(calendar.getTime()));
                            endTrip.setSource(tripDetail.getSource());
                            // Same close callback as the other OK paths, so the running trip is
                            // cleared and the counts are updated.
                            TripServiceHandler.getInstance().tripEnds(endTrip, close);
                        }
                    }
                } catch (Exception e) {
                    // Catches parse failures from the whole handler, such as a starting reading
                    // that is not a number, and asks the user to try again.
                    e.printStackTrace();
                    showMessageBar("Unable to end the trip. Please try again.", SnackBarUtility.MessageType.INFO);
                }


            }
        });
        // Ends point_to_point trips from GPS distance and time instead of an odometer reading.
        // Presses for other sources only sum and log the distance.
        mainView.findViewById(R.id.end_trip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reset keeps repeated presses from adding the same track twice.
                total_dis = 0;
                // Adds the distance between each point and the next. n points give n - 1 segments;
                // the last point has no successor and is skipped. A track with fewer than two
                // points sums to 0.
                for (int k = 0; k < trackPointArray.size(); k++) {

                    int pos = k + 1;

                    if (pos == trackPointArray.size()) {

                    } else {
                        // distanceBetween writes the segment length in metres into results[0],
                        // which is added to the total straight away.
                        Location.distanceBetween(trackPointArray.get(k).getLLatitute(), trackPointArray.get(k).getLLongitute(),
                                trackPointArray.get(k + 1).getLLatitute(),
                                trackPointArray.get(k + 1).getLLongitute(),
                                results);
                        total_dis = total_dis + results[0];
                    }
                }

                // String form of the metre total, used only by the log call below.
                distance = String.valueOf(total_dis);

                Log.v("distance", distance);

                if (tripDetail.getSource().equals("point_to_point")) {
                    try {
                        Double lis_fare = Double.valueOf(0);
                        Double lid_hour_charge = Double.valueOf(0);
                        Calendar calendar1 = Calendar.getInstance();


                        long hht = 0;
                        // Minute-precision now and start time, as in local rental. A parse failure
                        // here falls through to the catch and no request is sent.
                        String st = simpleDateFormat.format(calendar1.getTime());
                        Date mDate = simpleDateFormat.parse(st);
                        Date mTO_EDate = simpleDateFormat.parse(tripDetail.getStarting_dt().replace(",", " "));
                        hht = DateTimeDiff.DateTimeDifference(mDate.getTime(), mTO_EDate.getTime(), DateTimeDiff.TimeDifference.MINUTE);
                        // Fare = flag fare + (per-km rate / 1000) * metres + ride-time charge *
                        // minutes + (waiting fee per minute / 60) * wait time. With fare 50, 12
                        // per km over 5000 m, 1 per minute for 20 minutes and no waiting: 50 + 60
                        // + 20 = 130.
                        Double totalbill = (vehicle.getPointToPointFareModel()
                                .getFare() + (vehicle.getPointToPointFareModel().getRate_per_km()
                                / 1000.0) * total_dis + vehicle.getPointToPointFareModel().getRide_time_charge() * hht
                        + (vehicle.getPointToPointFareModel().getWaiting_fee_per_min() / 60.0) * tripDetail
                                .getWait_time());


                        EndTripPointtoPoint endpoint = new EndTripPointtoPoint();
                        // This fee is read straight from the store rather than from CONVFEE. A
                        // store exception goes to the catch and stops the request.
                        Double CONV_FEES_VENDOR = (totalbill * Double.valueOf(snappyDb.get("CONV_FEE"))) / 100;
                        endpoint.paya_convs_fees = CONV_FEES_VENDOR;
                        endpoint.waiting_fee = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((vehicle
                                .getPointToPointFareModel()
                                .getWaiting_fee_per_min() / 60.0) * tripDetail
                                .getWait_time()));


                        // Same formula as the customer paths, without rounding: a fee of 2.18
                        // gives 0.18 for each half.
                        endpoint.conv_cgst = CONV_FEES_VENDOR - (CONV_FEES_VENDOR / 109) * 100;
                        endpoint.conv_sgst = CONV_FEES_VENDOR - (CONV_FEES_VENDOR / 109) * 100;
                        endpoint.gst = (totalbill * GST) / 100;
                        // Total with fee and GST, rounded to two decimals: 130 + 2 percent (2.6) +
                        // 5 percent (6.5) = 139.10.
                        Double ffff = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((totalbill) + (totalbill) * Double.valueOf(snappyDb.get("CONV_FEE")) / 100 + (totalbill) * GST / 100));
                        // PAYA CASH draws on the signed-in user's wallet first. CASH leaves the
                        // whole total to be paid. Any other payment source sets none of the
                        // discount, fare, bill or payment fields.
                        if (tripDetail.getPayment_source().equals("PAYA CASH")) {
                            endpoint.discout_amt = (totalbill) * tripDetail.getDiscout_per() / 100;
                            endpoint.trip_fare = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(totalbill));

                            // intValue truncates toward zero, so only balances of -1 or lower
                            // count as negative here. Then the full total is owed and nothing is
                            // deducted.
                            if (owner.getWallet_bal().intValue() < 0) {
                                endpoint.to_be_paid = ffff;
                                endpoint.deductable_amount = 0.0;


                            } else if (owner.getWallet_bal() >= ffff) {
                                endpoint.to_be_paid = 0.0;
                                endpoint.deductable_amount = ffff;


                            } else if (owner.getWallet_bal() < ffff) {
                                endpoint.to_be_paid = ffff - owner.getWallet_bal();
                                endpoint.deductable_amount = owner.getWallet_bal();

                            }
                            // The bill amount here is the fee- and tax-inclusive total, without
                            // subtracting the discount computed above.
                            endpoint.bill_amount = ffff;
                        } else if (tripDetail.getPayment_source().equals("CASH")) {

                            // Cash trips carry no discount and no operator fee; the whole
                            // inclusive total is both the bill and the amount to be paid.
                            endpoint.discout_amt = 0.0;
                            endpoint.trip_fare = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(totalbill));
                            endpoint.op_fee = 0.0;
                            endpoint.bill_amount = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(ffff));
                            endpoint.to_be_paid = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(ffff));
                        }

                        endpoint.closing_dt = dateFormat.format(calendar1.getTime()) + "," + timeformat.format(calendar1.getTime());
                        endpoint.payaid = tripDetail.getPaya_id();
                        // distance_km keeps whole kilometres only, so 5432 m gives 5, while
                        // Actual_km keeps the fraction as text, "5.432".
                        endpoint.distance_km = (int) (total_dis / 1000);
                        endpoint.Actual_km = String.valueOf(total_dis / 1000);

                        // Trip length in minutes as text, taken from the same hht used for the
                        // ride-time charge.
                        endpoint.duration = String.valueOf(hht);
                        endpoint.closing_dt_iso = df_new.format(calendar1.getTime());

                        // Point-to-point ends report through pclose, which always updates the
                        // completed-trip counts.
                        TripServiceHandler.getInstance().TripEndsptop(endpoint, pclose);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure in point-to-point pricing or sending shows the retry
                        // message, and the user can press end_trip again.
                        showMessageBar("Unable to end the trip. Please try again.", SnackBarUtility.MessageType.INFO);
                    }
                }
            }
        });
        // Cancel leaves the screen the same way the back arrow does, sending nothing.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 0);

            }
        });


        // Keeps rating_o in step with the bar, so the rating check in the OK handler sees the
        // latest value.
        feedbackBar.setStarsRatingBarListener(new StarsRatingBar.StarsRatingBarListener() {
            @Override
            public void rateChanged(float newRate) {
                rating_o = newRate;
                Log.d("RATE", "" + newRate);
            }
        });
        feedbackBar.setIndicator(false);
        feedbackBar.setStepByHalf(false);

        return mainView;
    }


    /**
     * Required callback for returning from the back stack; it refreshes nothing, so the fields
     * keep the values from the first load.
     */
    @Override
    public void onFragmentPopStackBack(Bundle args) {

    }


    /**
     * Each completed entry replaces total_closing_km, whatever its length. The keyboard is hidden
     * only when the trimmed value has six characters, such as "012150".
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
     * Releases the ButterKnife bindings after the view is destroyed, so tvTitle no longer points
     * at the old view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
