/*
 * Shows a trip's route, vehicle and ID and lets the user start it, taking the trip detail from the
 * fragment arguments and loading the driver's profile in the background. Trips whose source is
 * "point_to_point" count waiting seconds with a one-second timer and send them as wait_time.
 * HOTEL_CORP and OPER_TAXIOWN users start them directly, while CUSTOMER users must first enter a
 * 4-character OTP equal to the trip's OTP. Other trips instead require a 6-character opening km
 * reading typed into the same OTP-style view. The OK button only acts while the connectivity
 * listener reports a connection; a successful start records the running trip and replaces this
 * screen with MyTripsFragment.
 */
package com.dormelor.paya.fragments.trip.startnendtrip;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.dormelor.paya.models.InsertRunningTripID;
import com.dormelor.paya.models.Provider;
import com.dormelor.paya.models.RequestForStart;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.models.models.user.RootData;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.DriverServiceHandler;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.continuousnetwork.InternetAvailabilityChecker;
import com.dormelor.paya.utilities.continuousnetwork.InternetConnectivityListener;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.payaotpview.OnOtpCompletionListener;
import com.dormelor.paya.utilities.ui.payaotpview.OnOtpLenthZeroListener;
import com.dormelor.paya.utilities.ui.payaotpview.OtpView;
import com.dormelor.paya.utils.CommonFunction;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class StartTripOwnerFragment extends BaseFragment implements OnOtpCompletionListener, OnOtpLenthZeroListener, InternetConnectivityListener {
    public static final String TAG = "StartTripOwnerFragment";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    TextView paya_id, from_view, to_view;
    Button buttonOk, cancel;
    ImageView vehicle_image;
    Unbinder unbinder;
    RootData rootData = new RootData();
    /**
     * Driver profile parsed by the getDriver callback; stays null until that response arrives, and
     * the start callback then falls back to the trip detail's driver id.
     */
    User driver_trip_id_up;
    OtpView otp_view;
    getTripDetail tripDetail;
    /**
     * Opening km text from otp_view, set by onOtpCompleted and cleared by onOtpLengthZero; outside
     * point_to_point it must reach 6 characters before OK sends a start.
     */
    String total_opening_km = "";
    /**
     * Latest point_to_point OTP entry; it only feeds the empty check on OK, while correct_otp
     * carries the match result.
     */
    String OTP = "";
    /**
     * Wait timer; replaced each time a point_to_point view is built, and cancelled before a start
     * is sent and in onDestroyView.
     */
    Timer t = new Timer();
    /**
     * Waiting seconds; the timer adds 1 on the UI thread for each tick, and the first tick runs at
     * once, so about 60 seconds on screen gives roughly 61.
     */
    int seconds = 0;
    /**
     * True only after the last 4-character entry matched the trip OTP; entries of other lengths
     * leave it unchanged.
     */
    boolean correct_otp = false;
    private InternetAvailabilityChecker mInternetAvailabilityChecker;
    /**
     * False until the connectivity listener reports a connection, so OK shows the connect prompt
     * until then.
     */
    boolean is_internet_conn = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootData = PayaApplication.getApp().getCurrent_status();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Arguments must carry the trip under this key, because onCreateView reads tripDetail
            // without a null check.
            tripDetail = (getTripDetail) bundle.getSerializable("paya_id");
        }
        mInternetAvailabilityChecker = InternetAvailabilityChecker.getInstance();
        // Registered here and removed in onDestroy, so the listener lives as long as the fragment
        // instance.
        mInternetAvailabilityChecker.addInternetConnectivityListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trip_start, container, false);
        // The flag goes on the host activity's window, so fullscreen affects the whole activity
        // and not just this fragment.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Binding must happen before tvTitle is used; the Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        tvTitle.setText(getString(R.string.start_trip_txt));
        from_view = (TextView) view.findViewById(R.id.from_view);
        to_view = (TextView) view.findViewById(R.id.to_view);
        paya_id = (TextView) view.findViewById(R.id.paya_id);
        buttonOk = (Button) view.findViewById(R.id.buttonOk);
        cancel = (Button) view.findViewById(R.id.cancel);
        vehicle_image = (ImageView) view.findViewById(R.id.vehicle_image);

        Provider provider = new Provider();
        provider.id = tripDetail.getDriver_id();
        // Asynchronous lookup; the result only reaches driver_trip_id_up through getDriver, so the
        // OK button may be pressed before it arrives.
        TripServiceHandler.getInstance().GetProviderById(provider, getDriver);

        otp_view = (OtpView) view.findViewById(R.id.otp_view);
        // otp_view gets both the completion and the length-zero listener; outside point_to_point
        // its text is the opening km.
        otp_view.setOtpCompletionListener(this);
        otp_view.setonOtpLenthZeroListener(this);

        if (tripDetail.getSource().equals("point_to_point")) {
            // These two user types see no OTP entry, so OK starts their trip without any check.
            if (tripDetail.getUserType().equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString()) || tripDetail.getUserType().equals(PayaConstants.USER_TYPE.OPER_TAXIOWN.toString())) {
                view.findViewById(R.id.km_view_new).setVisibility(View.GONE);
                view.findViewById(R.id.otpVIew).setVisibility(View.GONE);
                view.findViewById(R.id.linear2).setVisibility(View.GONE);
                view.findViewById(R.id.pick_drop_point_to_Point).setVisibility(View.VISIBLE);
            } else {
                // The customer OTP box is a different view from otp_view, but both report to
                // onOtpCompleted, which tells them apart only by the trip source.
                OtpView otpView = (OtpView) view.findViewById(R.id.enter_otp);
                otpView.setOtpCompletionListener(this);
                view.findViewById(R.id.km_view_new).setVisibility(View.GONE);
                view.findViewById(R.id.otpVIew).setVisibility(View.VISIBLE);
                view.findViewById(R.id.linear2).setVisibility(View.GONE);
                view.findViewById(R.id.pick_drop_point_to_Point).setVisibility(View.VISIBLE);
            }
            // Counts the waiting seconds until the trip is started
            t.cancel();
            // The field already holds a Timer from construction, so it is cancelled and replaced,
            // leaving only one timer adding to seconds for this view.
            t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer thread can tick after the fragment detaches, when getActivity
                    // returns null, so the tick is skipped then.
                    if (getActivity()!=null)
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            // Posted to the UI thread so seconds is only written on the same
                            // thread that reads it in the click handler.
                            seconds = seconds + 1;
                        }
                    });
                }
            }, 0, 1000);
        } else {
            otp_view.setOtpCompletionListener(this);
        }
        BackStackManager.send_to = 0;
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), view, 0);
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), view);

        // Start time is sent as the date (day without a leading zero, English short month,
        // four-digit year), a comma, then 12-hour time with AM or PM.
        final SimpleDateFormat sdf = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
        final SimpleDateFormat Timeformat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);

        try {
            // Any failure in this block, such as a missing vehicle type or trip field, is only
            // logged, leaving the remaining labels blank while the click handlers below are still
            // set.
            TypeEntity typeEntity = DatabaseService.getTypeByName(tripDetail.getVehicle_model());
            Glide.with(this).load(PayaConstants.MODEL_URL + typeEntity.getImage_url()).dontAnimate().into(vehicle_image);
            // The same model image fills both vehicle image views, one in each layout variant.
            Glide.with(this).load(PayaConstants.MODEL_URL + typeEntity.getImage_url()).dontAnimate().into((ImageView) view.findViewById(R.id.vehicle_image_one));

            paya_id.setText(tripDetail.getPaya_id());

            // Local rentals show the package name as the destination unless they are
            // point_to_point, which show pickup and drop addresses instead.
            if (tripDetail.getTrip_type().equals("LOCAL_RENTAL")) {
                if (tripDetail.getSource().equals("point_to_point")) {
                    ((TextView) view.findViewById(R.id.picup_loc)).setText(tripDetail.getPickup_location().getAddress());
                    ((TextView) view.findViewById(R.id.drop_loc)).setText(tripDetail.getDrop_location().getAddress());
                } else {
                    from_view.setText(tripDetail.getFrom_city());
                    to_view.setText(tripDetail.getPackage_name());
                }
            } else {
                // With several destinations the last one is shown, for example a list of three
                // gives index 2; an empty list falls back to to_city.
                if (tripDetail.getDestinationList().size() > 0) {
                    int size = tripDetail.getDestinationList().size();
                    from_view.setText(tripDetail.getFrom_city());
                    to_view.setText(tripDetail.getDestinationList().get(size - 1) + " ");
                } else {
                    from_view.setText(tripDetail.getFrom_city());
                    to_view.setText(tripDetail.getTo_city() + " ");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(is_internet_conn) {
                    try {
                        final RequestForStart start_trip = new RequestForStart();
                        if (tripDetail.getSource().equals("point_to_point")) {
                            if (tripDetail.getUserType().equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString()) || tripDetail.getUserType().equals(PayaConstants.USER_TYPE.OPER_TAXIOWN.toString())) {
                                // Cancelling first freezes seconds at the value sent as wait_time.
                                if (t != null) {
                                    t.cancel();
                                }
                                Log.v("START_TRIP", "" + seconds);
                                Calendar c = Calendar.getInstance();
                                start_trip.wait_time = seconds;
                                start_trip.setPayaid(tripDetail.getPaya_id());
                                start_trip.setStarting_km(total_opening_km);
                                start_trip.setStarting_dt(sdf.format(c.getTime()) + "," + Timeformat.format(c.getTime()));
                                TripServiceHandler.getInstance().tripStart(start_trip, start);
                            } else if (tripDetail.getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                                if (OTP.length() <= 0) {
                                    showMessageBar("please enter OTP", SnackBarUtility.MessageType.INFO);
                                } else {
                                    // correct_otp comes from onOtpCompleted, so an entry of fewer
                                    // than 4 characters passes the empty check but is refused here
                                    // unless an earlier full entry matched.
                                    if (correct_otp) {
                                        if (t != null) {
                                            t.cancel();
                                        }
                                        Log.v("START_TRIP", "" + seconds);
                                        Calendar c = Calendar.getInstance();
                                        start_trip.wait_time = seconds;
                                        start_trip.setPayaid(tripDetail.getPaya_id());
                                        start_trip.setStarting_km(total_opening_km);
                                        start_trip.setStarting_dt(sdf.format(c.getTime()) + "," + Timeformat.format(c.getTime()));
                                        TripServiceHandler.getInstance().tripStart(start_trip, start);
                                    } else {
                                        showMessageBar("please enter correct OTP", SnackBarUtility.MessageType.INFO);
                                    }
                                }
                            }
                        } else {
                            Log.v("total_opening_km", "" + total_opening_km.length());
                            // Only the length is checked, so "12345" is refused and "012345" is
                            // accepted; this path sends no wait_time.
                            if (total_opening_km.length() < 6) {
                                showMessageBar(getString(R.string.pls_enter_opening_km), SnackBarUtility.MessageType.INFO);
                            } else {
                                Calendar c = Calendar.getInstance();
                                // These locals hide the outer formatters of the same pattern, so
                                // the output is identical.
                                SimpleDateFormat sdf = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
                                SimpleDateFormat Timeformat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                                start_trip.setPayaid(tripDetail.getPaya_id());
                                start_trip.setStarting_km(total_opening_km);
                                start_trip.setStarting_dt(sdf.format(c.getTime()) + "," + Timeformat.format(c.getTime()));
                                TripServiceHandler.getInstance().tripStart(start_trip, start);
                            }
                        }
                    } catch (Exception e) {

                        // A failure while building or sending the request is only logged, and the
                        // user sees no message.
                        e.printStackTrace();

                    }
                } else {
                    showMessageBar("Please connect to internet", SnackBarUtility.MessageType.INFO);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only navigates back; the wait timer keeps running until the view is
                // destroyed.
                BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 0);
            }
        });
        return view;
    }

    /**
     * A null bundle leaves the arguments unset, which onCreateView cannot handle.
     */
    public static BaseFragment getInstance(Bundle bundle) {
        StartTripOwnerFragment startTripOwnerFragment = new StartTripOwnerFragment();
        if (bundle != null) {
            startTripOwnerFragment.setArguments(bundle);
        }
        return startTripOwnerFragment;
    }

    /**
     * Handles the trip start response; on success it records the running trip against the driver
     * and leaves this screen.
     */
    ServerCallbackListener start = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {

            Log.v("!@#$%start", response.toString());
            InsertRunningTripID insertRunningTripID = new InsertRunningTripID();
            // Uses the fetched driver's id when the profile has loaded, otherwise the driver id
            // stored in the trip detail.
            insertRunningTripID.setUserID(driver_trip_id_up != null ? driver_trip_id_up.getId() : tripDetail.getDriver_id());
            insertRunningTripID.setTripid(tripDetail.get_id());
            insertRunningTripID.setPayaId(tripDetail.getPaya_id());
            ServerCallbackListener insertTrip = new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject response) {
                    Log.v("insert trip id", response.toString());
                }

                @Override
                public void onFailure(String errorMessage) {
                    Log.e("onFailure ", "message " + errorMessage);
                }
            };
            // Sent without waiting: navigation below happens at once, and this call's result is
            // only logged.
            DriverServiceHandler.getInstance().InsertRunningTripID(insertRunningTripID, insertTrip);
            FragmentFactory.replaceFragment((BaseActivity) getActivity(), new MyTripsFragment());
        }

        @Override
        public void onFailure(String errorMessage) {
            Log.e("onFailure ", "message " + errorMessage);
            // The response may arrive after the fragment detaches, and showMessageBar needs the
            // activity.
            if (getActivity() != null) {
                showMessageBar("Unable to start trip, please try again", SnackBarUtility.MessageType.INFO);
            }
        }
    };

    ServerCallbackListener getDriver = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {
            try{
                Gson gson = new Gson();
                // Parses the response's "data" member into a User; a parse error is logged and
                // leaves the field unchanged, so the start callback's fallback applies.
                driver_trip_id_up = gson.fromJson(response.get("data"), User.class);
            }catch (Exception e){e.printStackTrace();}

        }

        @Override
        public void onFailure(String errorMessage) {
            Log.e("onFailure ", "message " + errorMessage);
        }
    };


    @Override
    public void onOtpCompleted(String otp) {
        Log.v("onOtpCompleted", otp.length() + "");
        // Both entry views report here, so the trip source decides whether the text is the
        // customer OTP or the opening km.
        if (tripDetail.getSource().equals("point_to_point")) {
            OTP = otp;
            // Trim only affects the length test, while the comparison uses the untrimmed text, so
            // the stored OTP must match exactly.
            if (OTP.trim().length() == 4) {
                if (OTP.equals(tripDetail.getTripotp())) {
                    correct_otp = true;
                    CommonFunction.hideKeyboard(getActivity());
                } else {
                    correct_otp = false;
                    CommonFunction.hideKeyboard(getActivity());
                    Toast.makeText(getContext(), getString(R.string.plese_enter_correct_otp), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Stored for every completion, so OK always sees the latest opening km text; the
            // keyboard hides only once 6 characters are in.
            total_opening_km = otp;
            if (total_opening_km.trim().length() == 6) {
                CommonFunction.hideKeyboard(getActivity());
            }
        }
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        // Only this flag changes; the screen does not retry or refresh when the connection
        // returns.
        if (isConnected) {
            Log.v("isConnected", "Connected");
            is_internet_conn = true;
        } else {
            Log.v("isConnected", "DisConnected");
            is_internet_conn = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so a destroyed fragment no longer gets
        // connectivity changes.
        mInternetAvailabilityChecker.removeInternetConnectivityChangeListener(this);
    }
    @Override
    public void onOtpLengthZero(String otp) {
        // Only otp_view reports here, so clearing it empties total_opening_km and OK refuses the
        // start again.
        total_opening_km = otp;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is cancelled with the view, but seconds keeps its count, so a rebuilt view
        // continues from the previous total.
        t.cancel();
        unbinder.unbind();
    }

    @Override
    public void onFragmentPopStackBack(Bundle previousScreenBundle) {

    }

    @Override
    public void showMessageBar(String message, SnackBarUtility.MessageType messageType) {
        // The Snackbar is anchored to the activity's decor root, so getActivity must be non-null;
        // both switch cases use colorPrimary, so every message type looks the same.
        Snackbar snackbar = Snackbar.make(getActivity().getWindow().getDecorView().getRootView(), message, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        switch (messageType) {
            case INFO:
                snackbarView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                break;
            default:
                snackbarView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                break;
        }
        snackbar.show();
    }
}
