/*
 * Lets a user price and book an outstation round trip, either per kilometre or as an all-inclusive
 * package, and sends it to the server. onCreate takes the TripRequest and Vehicle from the
 * fragment arguments. onCreateView fills the screen, works out the billed distance, base fare,
 * driver allowance and total, and wires the listeners. The rate controls share the Charge field
 * and recompute base fare and total from the km and allowance texts, while the package controls
 * keep previous_progress and the seek bar in step. Booking is two calls in a row: TripsAddOwn,
 * then, on its success, requestBackown built from the returned paya_id, and only after that does a
 * success dialog lead to the dashboard.
 */
package com.dormelor.paya.fragments.bookownvehicle.tripstype.outstation;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.dashboard.DashBoardFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.RequestBackOwn;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.models.request.TripRequest;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.promtdialog.PromptDialog;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.DateTimeDiff;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Holds the trip request being edited and the UI state that the listeners below read and write,
 * mostly through these fields and the current view texts rather than through parameters.
 */
public class RoundTripDetail extends BaseFragment {
    public static final String TAG = "RoundTripDetail";
    private View fragmentView = null;
    Unbinder unbinder;
    String cuser_name;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * The pricing code reads these texts back with Integer.parseInt and Double.parseDouble, so the
     * values written into km, total_allown_driver and per_day_allown must stay plain numbers with
     * no unit or separators.
     */
    TextView per_km_rate_of, total_allown_driver, per_day_allown, km, total_day, base_fare;
    EditText pre_km_rate, cust_name, cust_ph;
    CustomEditText inclusive_view;
    TextView show_fare;
    ImageView contact_image, plus_p, minus_p;
    SeekBar seekBar;

    private TripRequest outstationTripRequest;
    /**
     * Current per-kilometre rate. It starts from the request's rate, moves in steps of 0.5 with
     * the plus and minus buttons, follows typed edits through the watcher, is zeroed in onPause
     * and is read back from the screen in onResume.
     */
    Double Charge = 0.0;
    CardView cardView;
    private Vehicle vehicle;
    /**
     * Whole days between return and departure, 1 until the dates are parsed. The minimum billed
     * distance uses one day more than this value.
     */
    long date_diff = 1;
    TextView km_rate_total;
    /**
     * Booking mode set by the two mode buttons: 1 for per kilometre, which is the starting value,
     * and 2 for package. The next button validates and sends a different set of values for each
     * mode.
     */
    int click = 1;
    /**
     * Package amount shared by the seek bar listener and the package plus and minus buttons. It is
     * kept as a double so it can be shown with two decimals, and the buttons hold it between 0 and
     * 50000.
     */
    Double previous_progress = 0.0;
    int presentvalue_seek=0;
    DecimalFormat dF = new DecimalFormat("0.00");
    Number num;
    Date date1, date2;
    /**
     * Taken from the application when the fragment object is constructed, which happens before
     * onCreate runs.
     */
    DB snappyDb = PayaApplication.getSnappyDb();


    /**
     * Reads the request stored under the OUT_STATION_ROUND key and the vehicle from the arguments.
     * Any failure, including a missing USER_NAME entry, is only printed, and the fields after the
     * failing step stay unset. onCreateView needs outstationTripRequest to be set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                outstationTripRequest = (TripRequest) bundle.getSerializable("OUT_STATION_ROUND");
                outstationTripRequest = (TripRequest) bundle.getSerializable("OUT_STATION_ROUND");

                vehicle = (Vehicle) bundle.getSerializable("vehicle");
                cuser_name = snappyDb.get("USER_NAME");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the screen from outstationTripRequest. The request's per-km rate, distance, minimum
     * km, dates and driver allowance are all read here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.round_trip_detail, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);
        tvTitle.setText(getString(R.string.toolbar_label_round_trip_detail));
        BackStackManager.send_to = 0;
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentView);
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 0);
        fragmentView.findViewById(R.id.next_button).setOnClickListener(NextButtonOnClickListener);
        per_km_rate_of = (TextView) fragmentView.findViewById(R.id.per_km_rate_of);
        pre_km_rate = (EditText) fragmentView.findViewById(R.id.extra_charge);
        total_allown_driver = (TextView) fragmentView.findViewById(R.id.total_allown_driver);
        km = (TextView) fragmentView.findViewById(R.id.km);
        per_day_allown = (TextView) fragmentView.findViewById(R.id.per_day_allown);
        total_day = (TextView) fragmentView.findViewById(R.id.total_day);
        base_fare = (TextView) fragmentView.findViewById(R.id.base_fare);
        show_fare = (TextView) fragmentView.findViewById(R.id.show_fare);
        cardView = (CardView) fragmentView.findViewById(R.id.card_show);

        // Seeds Charge from the request's rate. This parse sits outside any try block, so a
        // non-numeric rate throws here.
        Charge = Double.parseDouble(outstationTripRequest.getPer_km_rate());
        // Shows the distance without its km suffix. The pricing step below rewrites this with the
        // billed distance.
        km.setText(outstationTripRequest.getDistance_km().replace(" km", ""));
        ((EditText) fragmentView.findViewById(R.id.extra_charge)).setText(outstationTripRequest.getPer_km_rate());

        try {
            // A non-zero MIN_KM in the local store replaces the request's minimum kilometres, and
            // a non-zero DRIVER_ALLOWNC replaces the request's daily driver allowance. A stored
            // zero means the request value is kept.
            if (snappyDb.getInt("MIN_KM") != 0)
                outstationTripRequest.setMin_km("" + snappyDb.getInt("MIN_KM"));
            if (snappyDb.getInt("DRIVER_ALLOWNC") == 0) {
                per_day_allown.setText(outstationTripRequest.getDriver_allownc());
            } else {
                per_day_allown.setText("" + snappyDb.getInt("DRIVER_ALLOWNC"));
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        per_km_rate_of.setText(outstationTripRequest.getPer_km_rate());
        fragmentView.findViewById(R.id.minus_x).setOnClickListener(minusxOnClickListener);
        fragmentView.findViewById(R.id.plus_x).setOnClickListener(plusxOnClickListener);
        fragmentView.findViewById(R.id.per_km_button).setOnClickListener(perKmListener);
        fragmentView.findViewById(R.id.package_button).setOnClickListener(packageListener);

        cust_name = (EditText) fragmentView.findViewById(R.id.cust_name);
        cust_ph = (EditText) fragmentView.findViewById(R.id.cust_phone);
        inclusive_view = (CustomEditText) fragmentView.findViewById(R.id.inclusive_view);
        try {
            // Parses the distance with the two-decimal pattern after dropping the unit and commas.
            // If parsing fails, num stays null.
            num = dF.parse(outstationTripRequest.getDistance_km().replace(" km", "").replace(",", ""));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        contact_image = (ImageView) fragmentView.findViewById(R.id.contact_picker);
        contact_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the phone-number picker. Its result comes back in onActivityResult under
                // request code 1.
                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                startActivityForResult(contactPickerIntent, 1);
            }
        });
        pre_km_rate.setText(outstationTripRequest.getPer_km_rate());
        plus_p = (ImageView) fragmentView.findViewById(R.id.plus_p);
        minus_p = (ImageView) fragmentView.findViewById(R.id.minus_p);
        seekBar = (SeekBar) fragmentView.findViewById(R.id.seek_bar_view);
        // The package amount runs from 0 to 50000 and starts at 0. Keyboard steps of 100 match the
        // step of the plus and minus package buttons.
        seekBar.setProgress(0);
        seekBar.setKeyProgressIncrement(100);
        seekBar.setMax(50000);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for drags and for setProgress calls from the package buttons, so
                // previous_progress follows the bar. The amount field shows it with two decimals,
                // for example 2500 as 2500.00.
                Log.v("progersss",""+progress);
                presentvalue_seek = progress;
                previous_progress = (double)progress;
                Log.v("seekbar_value",previous_progress+"eeee"+presentvalue_seek);
                    inclusive_view.setText(String.valueOf(new DecimalFormat(
                            "0.00").format(progress)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        plus_p.setOnClickListener(pluspOnClickListener);
        minus_p.setOnClickListener(minuspOnClickListener);
        km_rate_total = (TextView) fragmentView.findViewById(R.id.inclusive_view_per);


        // Both dates must be day, short English month name and year, whatever the device locale. A
        // date in any other form throws, and the outer catch then skips all pricing and the rate
        // watcher.
        DateFormat sdf = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
        try {
            date1 = sdf.parse(outstationTripRequest.getReturn_date());
            date2 = sdf.parse(outstationTripRequest.getDeparture());
            // DateTimeDiff counts the gap in whole days between the return date and the departure
            // date. That count is shown as the total days and feeds the driver allowance and the
            // minimum distance.
            date_diff = DateTimeDiff.DateTimeDifference(date1.getTime(), date2.getTime(), DateTimeDiff.TimeDifference.DAY);
            total_day.setText("" + (int) date_diff);
            Log.v("date_diff=======", "" + date_diff);
            // The daily allowance text must be a whole number. With 300 per day over 2 days this
            // shows 600, which the totals below add to the base fare.
            total_allown_driver.setText("" + Integer.parseInt(per_day_allown.getText().toString()) * (int) date_diff);
            // Billing uses the larger of the actual distance and a minimum of min_km × (date_diff
            // + 1) km. With min_km 250 and date_diff 2 the minimum is 750 km. A 900 km trip at
            // rate 10 bills 9000, while a 600 km trip bills 750 × 10 = 7500. Thousands separators
            // are removed from the distance, which must then be a whole number, and the rate field
            // must be numeric. Anything else throws, and the catch at the end skips the rest of
            // this block, including the watcher registration.
            if (Integer.parseInt(outstationTripRequest.getMin_km()) * (int) (date_diff + 1) < Integer.parseInt(outstationTripRequest.getDistance_km().replace(" km", "").replace(",", ""))) {
                Log.v("@!", "nw");
                base_fare.setText("" + Integer.parseInt(outstationTripRequest.getDistance_km().replace(" km", "").replace(",", "")) * Double.parseDouble(pre_km_rate.getText().toString()));
                km.setText("" + Integer.parseInt(outstationTripRequest.getDistance_km().replace(" km", "").replace(",", "")));
                // In per-km mode the total is base fare plus driver allowance. The 900 km case at
                // rate 10 with an allowance of 600 shows 9600.0, and the trailing .0 comes from
                // double arithmetic. The next button sends this text as the package rate.
                km_rate_total.setText("" + (Integer.parseInt(km.getText().toString()) * Double.parseDouble(String.valueOf(Charge)) + Integer.parseInt(total_allown_driver.getText().toString())));
            } else {
                Log.v("@!", "2");
                base_fare.setText("" + Integer.parseInt(outstationTripRequest.getMin_km()) * (int) (date_diff + 1) * Double.parseDouble(pre_km_rate.getText().toString()));
                // km now shows the minimum billed distance, so later rate changes keep billing
                // that distance. For example, 750 km at rate 10 plus an allowance of 600 gives a
                // total of 8100.0.
                km.setText("" + Integer.parseInt(outstationTripRequest.getMin_km()) * (int) (date_diff + 1));
                km_rate_total.setText("" + (Integer.parseInt(outstationTripRequest.getMin_km()) * (int) (date_diff + 1) * Double.parseDouble(pre_km_rate.getText().toString()) + Integer.parseInt(total_allown_driver.getText().toString())));
            }
            // Registered only after the first pricing, so the setText calls above do not trigger
            // it. From then on every change to the rate field, including those made by the plus
            // and minus buttons, recomputes Charge, base fare and total from the km and allowance
            // texts.
            pre_km_rate.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    try {
                        // An empty field or a lone dot fails to parse. The exception is printed
                        // and the last good values stay on screen.
                        Charge = Double.parseDouble(pre_km_rate.getText().toString());
                        per_km_rate_of.setText(String.valueOf(Charge));
                        base_fare.setText("" + Integer.parseInt(km.getText().toString()) * Double.parseDouble(String.valueOf(Charge)));
                        km_rate_total.setText("" + (Integer.parseInt(km.getText().toString()) * Double.parseDouble(String.valueOf(Charge)) + Integer.parseInt(total_allown_driver.getText().toString())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The payment source stays whatever the request already carried until cash or credit is
        // tapped.
        fragmentView.findViewById(R.id.cash_view).setOnClickListener(cashOptionOnClickListener);
        fragmentView.findViewById(R.id.credit_view).setOnClickListener(creditOptionOnClickListener);
        return fragmentView;
    }

    /**
     * Checks the fields for the current mode in a fixed order: amount, then a phone of at least
     * ten characters after trimming, then a name. Only the first problem is shown; when all pass,
     * the request is filled and sent with addTripHandler.
     */
    View.OnClickListener NextButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Payment mode is cleared on every tap, before any validation.
            outstationTripRequest.setPayment_mode("");
            // Per-km mode sends the edited rate, the total as the package rate, and the base fare
            // and driver allowance texts exactly as shown, such as 8100.0.
            if (click == 1) {
                if (km_rate_total.getText().length() <= 0) {
                    showMessageBar(getString(R.string.add_pack_amt), SnackBarUtility.MessageType.ERROR);
                } else if (cust_ph.getText().toString().trim().length() < 10) {
                    showMessageBar(getString(R.string.enter_customer_num), SnackBarUtility.MessageType.ERROR);
                } else if (cust_name.getText().toString().trim().length() <= 0) {
                    showMessageBar(getString(R.string.enter_cus_name), SnackBarUtility.MessageType.ERROR);
                } else {
                    outstationTripRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PER_KM.toString());
                    outstationTripRequest.setPer_km_rate(pre_km_rate.getText().toString());
                    outstationTripRequest.setPackage_rate(km_rate_total.getText().toString());
                    outstationTripRequest.setBase_fare_total(base_fare.getText().toString());
                    outstationTripRequest.setTotal_driver_allownc(total_allown_driver.getText().toString());
                    outstationTripRequest.setTrip_type("OUT_STATION_ROUND");
                    outstationTripRequest.setDay_diff(total_day.getText().toString());
                    outstationTripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
                    // A new OTP is drawn on every send, so a retry after a failure carries a
                    // freshly drawn value.
                    outstationTripRequest.setTripotp(PayaApplication.getRandomOtp());
                    outstationTripRequest.setCustomer_name(cust_name.getText().toString());
                    outstationTripRequest.setCustomer_ph(cust_ph.getText().toString());
                    outstationTripRequest.setSource("bookMy");
                    TripServiceHandler.getInstance().TripsAddOwn(outstationTripRequest, addTripHandler);
                }
            } else if (click == 2) {
                // Package mode sends the amount field as the package rate. It leaves the per-km
                // rate, base fare and driver allowance as they already were in the request.
                if (((CustomEditText) fragmentView.findViewById(R.id.inclusive_view)).getText().length() <= 0) {
                    showMessageBar(getString(R.string.add_pack_amt), SnackBarUtility.MessageType.ERROR);
                } else if (cust_ph.getText().toString().trim().length() < 10) {
                    showMessageBar(getString(R.string.enter_customer_num), SnackBarUtility.MessageType.ERROR);
                } else if (cust_name.getText().toString().trim().length() <= 0) {
                    showMessageBar(getString(R.string.enter_cus_name), SnackBarUtility.MessageType.ERROR);
                } else {
                    outstationTripRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PACKAGE.toString());
                    outstationTripRequest.setPackage_rate(((CustomEditText) fragmentView.findViewById(R.id.inclusive_view)).getText().toString());
                    outstationTripRequest.setTrip_type("OUT_STATION_ROUND");
                    outstationTripRequest.setDay_diff(total_day.getText().toString());
                    outstationTripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
                    outstationTripRequest.setTripotp(PayaApplication.getRandomOtp());
                    outstationTripRequest.setCustomer_name(cust_name.getText().toString());
                    outstationTripRequest.setCustomer_ph(cust_ph.getText().toString());
                    outstationTripRequest.setSource("bookMy");
                    TripServiceHandler.getInstance().TripsAddOwn(outstationTripRequest, addTripHandler);
                }
            }
        }
    };

    /**
     * Raises the package amount by 100, up to 50000; from 49950 the next tap lands on 50000.
     * Moving the bar also fires onProgressChanged, which writes the same value back.
     */
    View.OnClickListener pluspOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (previous_progress < 50000 ) {
                previous_progress = Math.min(previous_progress + 100, 50000.0);

                seekBar.setProgress(previous_progress.intValue());

                inclusive_view.setText(String.valueOf(new DecimalFormat(
                        "0.00").format(previous_progress)));
            }

        }
    };
    /**
     * Lowers the package amount by 100 but not below 0, so 50 drops to 0 and further taps do
     * nothing. An amount set by dragging, such as 1234, steps to 1134.
     */
    View.OnClickListener minuspOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (previous_progress>0.0) {
                previous_progress = Math.max(previous_progress-100, 0.0);

                seekBar.setProgress(previous_progress.intValue());

                 inclusive_view.setText(String.valueOf(new DecimalFormat(
                            "0.00").format(previous_progress)));

                }

        }
    };


    /**
     * First server step. It expects the reply's data object to hold paya_id. It then builds the
     * follow-up request from the form, the trip request, the vehicle's first user and the stored
     * owner phone and user name, and sends it with resp_add.
     */
    ServerCallbackListener addTripHandler = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject jsonObject) {
            JsonObject main = jsonObject.get("data").getAsJsonObject();
            String payaid = CommonFunction.getStringValue(main, "paya_id");
            Log.v("book_own_res", jsonObject.toString());
            RequestBackOwn requestBackOwn = new RequestBackOwn();
            requestBackOwn.setCustomer_name(cust_name.getText().toString());
            requestBackOwn.setCustomer_ph(cust_ph.getText().toString());
            requestBackOwn.setDate(outstationTripRequest.getDeparture());
            requestBackOwn.setTime(outstationTripRequest.getPickup_time());
            // Uses the first entry of the vehicle's user list as the driver, so that list must not
            // be empty.
            requestBackOwn.setDriver_name(vehicle.getGetUserD().get(0).getProfile().getName());
            requestBackOwn.setDriver_no(vehicle.getGetUserD().get(0).getMobileNumber());
            requestBackOwn.setPickup_loc(outstationTripRequest.getFrom_city());
            requestBackOwn.setDrop_loc(outstationTripRequest.getTo_city());
            requestBackOwn.setPayaid(payaid);
            // If OWNER_PH or USER_NAME is missing from the store, the exception is printed and the
            // follow-up request still goes out without those values.
            try {
                requestBackOwn.setTrip_provider_no(snappyDb.get("OWNER_PH"));
                requestBackOwn.setTrip_provider_name(snappyDb.get("USER_NAME"));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            requestBackOwn.setVehicle_no(vehicle.getVehicleNumber());
            requestBackOwn.setModel_name(outstationTripRequest.getVehicle_model());
            requestBackOwn.setTrip_type("OUT_STATION_ROUND");
            TripServiceHandler.getInstance().requestBackown(requestBackOwn, resp_add);
        }

        @Override
        public void onFailure(String error) {
            // A failure here stops the flow before the second request. The form keeps its values,
            // so tapping next sends the whole request again.
            showMessageBar(error, SnackBarUtility.MessageType.ERROR);
        }
    };
    /**
     * Second server step. On success it shows a dialog that does not close on an outside touch,
     * and its OK button replaces this screen with the dashboard.
     */
    ServerCallbackListener resp_add = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject jsonObject) {
            Log.v("book_own_res", jsonObject.toString());

            PromptDialog promptDialog = new PromptDialog(getActivity());
            promptDialog.setCanceledOnTouchOutside(false);
            promptDialog.setDialogType(3).setAnimationEnable(true).setTitleText(getString(R.string.success)).setContentText(R.string.trip_add_success).setPositiveListener(getString(R.string.ok), new PromptDialog.OnPositiveListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    dialog.dismiss();
                    FragmentFactory.replaceFragment((BaseActivity) getActivity(), new DashBoardFragment());
                }
            }).show();
        }

        @Override
        public void onFailure(String error) {

            showMessageBar(error, SnackBarUtility.MessageType.ERROR);
        }
    };
    /**
     * Switches to per-km mode: shows the rate and fare views, hides the package seek bar and
     * amount, and swaps which button is highlighted. Values computed earlier stay as they are.
     */
    View.OnClickListener perKmListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            click = 1;
            outstationTripRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PER_KM.toString());
            fragmentView.findViewById(R.id.per_km_view).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.all_incl).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.per_km_card).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.card_show).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.seek_bar_view).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.all_inclusive_view).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.per_km_button).setBackground(getResources().getDrawable(R.drawable.package_new__draw_pink));
            fragmentView.findViewById(R.id.package_button).setBackground(getResources().getDrawable(R.drawable.package_perkm_btn));
        }
    };
    /**
     * Switches to package mode, the mirror of perKmListener. The request's booking type is set now
     * and set again when next is tapped.
     */
    View.OnClickListener packageListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            click = 2;
            outstationTripRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PACKAGE.toString());
            fragmentView.findViewById(R.id.all_incl).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.per_km_view).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.per_km_card).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.card_show).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.seek_bar_view).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.all_inclusive_view).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.package_button).setBackground(getResources().getDrawable(R.drawable.package_new__draw_pink));
            fragmentView.findViewById(R.id.per_km_button).setBackground(getResources().getDrawable(R.drawable.package_perkm_btn));
        }
    };
    /**
     * Raises the rate by 0.5 and recomputes base fare and total from the km and allowance texts.
     * For example, 750 km at 10.0 with an allowance of 600 becomes 7875.0 and 8475.0. Writing the
     * rate field also fires the watcher, when it is registered, which repeats the same sums.
     */
    View.OnClickListener plusxOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Charge += 0.5;
            ((EditText) fragmentView.findViewById(R.id.extra_charge)).setText(String.valueOf(Charge));
            per_km_rate_of.setText(String.valueOf(Charge));
            base_fare.setText("" + Integer.parseInt(km.getText().toString()) * Double.parseDouble(String.valueOf(Charge)));
            km_rate_total.setText("" + (Integer.parseInt(km.getText().toString()) * Double.parseDouble(String.valueOf(Charge)) + Integer.parseInt(total_allown_driver.getText().toString())));
        }
    };
    /**
     * Lowers the rate by 0.5 only while it is above 0, so stepping down from a multiple of 0.5
     * stops at 0.0.
     */
    View.OnClickListener minusxOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (Charge > 0.0) {
                Charge -= 0.5;
                ((EditText) fragmentView.findViewById(R.id.extra_charge)).setText(String.valueOf(Charge));
                per_km_rate_of.setText(String.valueOf(Charge));
                base_fare.setText("" + Integer.parseInt(km.getText().toString()) * Double.parseDouble(String.valueOf(Charge)));
                km_rate_total.setText("" + (Integer.parseInt(km.getText().toString()) * Double.parseDouble(String.valueOf(Charge)) + Integer.parseInt(total_allown_driver.getText().toString())));
            }
        }
    };


    /**
     * Handles the contact picker result. It reads the last row of the picked phone entry, removes
     * spaces and puts the number into the phone field. If the cursor has no row, the field is left
     * unchanged.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (reqCode == 1) {
                String phoneNumber = "";
                Uri contactData = data.getData();
                Cursor c = getActivity().getContentResolver().query(contactData, null, null, null, null);
                if (c.moveToLast()) {
                    String name = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    phoneNumber = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    phoneNumber = phoneNumber.replace(" ", "");
                    // strip the country code prefix from international numbers
                    if (phoneNumber.startsWith("+")) {
                        // Decided by length alone: a 13-character number starting with a plus
                        // loses its first three characters, and a 14-character one loses four, so
                        // both keep their last ten. A number starting with a plus that has any
                        // other length leaves the field unchanged.
                        if (phoneNumber.length() == 13) {
                            phoneNumber = phoneNumber.substring(3);
                            cust_ph.setText(phoneNumber);
                        } else if (phoneNumber.length() == 14) {
                            phoneNumber = phoneNumber.substring(4);
                            cust_ph.setText(phoneNumber);
                        }
                    } else {
                        cust_ph.setText(phoneNumber.replace(" ", ""));
                        cust_ph.clearFocus();
                    }
                }
                c.close();
                cust_ph.clearFocus();

            }
        } else {
            Log.w("c1", "Warning: activity result not ok");
        }

    }

    /**
     * Charge is zeroed while paused and rebuilt in onResume from the displayed rate, so
     * per_km_rate_of must keep holding a plain number.
     */
    @Override
    public void onPause() {
        super.onPause();
        Charge = 0.0;

    }

    @Override
    public void onResume() {
        super.onResume();
        // This restores Charge from the rate shown on screen.
        Charge = Double.parseDouble(per_km_rate_of.getText().toString());
    }

    /**
     * Marks cash as the payment source and swaps colours, icons and backgrounds so that only the
     * cash option looks selected.
     */
    View.OnClickListener cashOptionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            outstationTripRequest.setPayment_source(PayaConstants.PAYMENT_SOURCE.CASH.toString());
            ((TextView) fragmentView.findViewById(R.id.text_cash)).setTextColor(getResources().getColor(R.color.colorPrimary));
            ((TextView) fragmentView.findViewById(R.id.text_credit)).setTextColor(getResources().getColor(R.color.black));
            fragmentView.findViewById(R.id.ic_cash_pink).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.ic_cash).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.ic_credit_pink).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.ic_credit).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.cash_view).setBackground(getResources().getDrawable(R.drawable.border_rectangle));
            fragmentView.findViewById(R.id.credit_view).setBackground(getResources().getDrawable(R.drawable.op_view_back_gray));
        }
    };
    /**
     * Marks credit as the payment source, the mirror of the cash listener, leaving only the credit
     * option highlighted.
     */
    View.OnClickListener creditOptionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            outstationTripRequest.setPayment_source(PayaConstants.PAYMENT_SOURCE.CREDIT.toString());
            ((TextView) fragmentView.findViewById(R.id.text_credit)).setTextColor(getResources().getColor(R.color.colorPrimary));
            ((TextView) fragmentView.findViewById(R.id.text_cash)).setTextColor(getResources().getColor(R.color.black));
            fragmentView.findViewById(R.id.ic_cash_pink).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.ic_cash).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.cash_view).setBackground(getResources().getDrawable(R.drawable.op_view_back_gray));
            fragmentView.findViewById(R.id.credit_view).setBackground(getResources().getDrawable(R.drawable.border_rectangle));
            fragmentView.findViewById(R.id.ic_credit_pink).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.ic_credit).setVisibility(View.GONE);
        }
    };

    /**
     * Nothing is recalculated or restored when this fragment comes back from the back stack.
     */
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }


    /**
     * Unbinding releases the ButterKnife-bound title view. The other views were looked up by hand
     * and are not affected.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
