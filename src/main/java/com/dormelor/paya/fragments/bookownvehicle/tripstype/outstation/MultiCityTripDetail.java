/*
 * Prices and submits a multi-city outstation trip on an owner's own vehicle. onCreate reads the
 * trip request and vehicle from the arguments. onCreateView works out billable days, driver
 * allowance, billed kilometres and fares from the request and from locally stored overrides, then
 * wires listeners that keep those views in step when the per-km rate changes. On Next, the chosen
 * mode's fare and the customer details are copied into the request and posted; a successful reply
 * triggers a second post with customer, driver and provider details, whose success returns to the
 * dashboard. The fields Charge, click and num, plus the fare text views, carry the state that
 * later calculations read back.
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
import android.widget.Button;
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

public class MultiCityTripDetail extends BaseFragment {
    public static final String TAG = "MultiCityTripDetail";
    private View fragmentView = null;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    Unbinder unbinder;
    /**
     * Request taken from the arguments; it is read for pricing and later mutated with the user's
     * choices before being posted, so it holds the outgoing payload.
     */
    private TripRequest outstationTripRequest;
    private TripRequest tripRequest;
    private Vehicle vehicle;
    /**
     * Several of these text views are not only display: km, total_allown_driver and km_rate_total
     * are parsed back by the rate listeners and the Next handler, so their text must stay a plain
     * number.
     */
    TextView show_fare, base_fare, extra_charge,text_operator, per_km_rate_of, per_day_allown, total_day, total_allown_driver, km_rate_total, km;
    CustomEditText inclusive_view;
    Button per_km_btn, package_btn;
    Date date1, date2;
    /**
     * Pricing mode selected by the toggle buttons: 1 is per-km and is the default before any tap,
     * 2 is package; the Next handler branches on it.
     */
    int click = 1;
    CardView cardView;
    EditText cust_name, cust_ph, pre_km_rate;
    ImageView contact_image, plus_p, minus_p;
    SeekBar seekBar;
    String cuser_name;

    public MultiCityTripDetail() {
    }

    /**
     * Current per-km rate in use for the fare figures, changed by the rate field, the 0.5 step
     * buttons, onPause and onResume.
     */
    Double Charge = 0.0;
    Integer commission = 0;
    /**
     * Package amount mirrored from the seek bar so the plus and minus buttons can step it by 100
     * from the current position.
     */
    Double previous_progress = 0.0;
    /**
     * Billable day count; starts at 1 and keeps that value if the date parsing in onCreateView
     * throws before it is assigned.
     */
    long date_diff = 1;
    int presentvalue_seek = 0;
    /**
     * Pattern used both to format package amounts with two decimals, so 1500 becomes "1500.00",
     * and to parse the cleaned distance string.
     */
    DecimalFormat dF = new DecimalFormat("0.00");

    /**
     * Both request fields are read from the same "OUT_STATION_MULTI" argument. snappyDb is already
     * set here because field initialisers run during construction, before onCreate. A failure in
     * the try leaves any fields assigned before it as they are.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            try {
                outstationTripRequest = (TripRequest) args.getSerializable("OUT_STATION_MULTI");
                tripRequest = (TripRequest) args.getSerializable("OUT_STATION_MULTI");
                vehicle = (Vehicle) args.getSerializable("vehicle");
                cuser_name = snappyDb.get("USER_NAME");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Key-value store that supplies the user name, owner phone and the MIN_KM and DRIVER_ALLOWNC
     * overrides.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    /**
     * Trip distance parsed from the request's distance text; null until onCreateView parses it.
     */
    Number num;

    /**
     * Order matters here: Charge, the allowance text and num must be set before the pricing block,
     * because that block reads them back from fields and views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.multi_city_trip_details, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);
        tvTitle.setText(getString(R.string.toolbar_label_multi_trip_detail));
        BackStackManager.send_to=0;
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentView);
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView,0);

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
        // The request's per-km rate must be a numeric string, since this parse is not inside a
        // try.
        Charge = Double.parseDouble(outstationTripRequest.getPer_km_rate());
        try {
            // A non-zero stored MIN_KM replaces the request's minimum kilometres per day; zero
            // leaves the request value. A SnappydbException skips the rest of this block.
            if(snappyDb.getInt("MIN_KM")!=0){
                outstationTripRequest.setMin_km(snappyDb.getInt("MIN_KM")+"");
            }
            // The per-day driver allowance comes from the request when the stored value is 0,
            // otherwise from the store; it must be an integer string for the total computed below.
            if (snappyDb.getInt("DRIVER_ALLOWNC") == 0) {
                per_day_allown.setText(outstationTripRequest.getDriver_allownc());
            } else {
                per_day_allown.setText(snappyDb.getInt("DRIVER_ALLOWNC") + "");
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        km.setText(outstationTripRequest.getDistance_km());
        inclusive_view = (CustomEditText) fragmentView.findViewById(R.id.inclusive_view);
        per_km_btn = (Button) fragmentView.findViewById(R.id.per_km_button);
        package_btn = (Button) fragmentView.findViewById(R.id.package_button);
        per_km_btn.setOnClickListener(perKmListener);
        package_btn.setOnClickListener(packageListener);
        pre_km_rate.setText(outstationTripRequest.getPer_km_rate());
        per_km_rate_of.setText(outstationTripRequest.getPer_km_rate());
        fragmentView.findViewById(R.id.minus_x).setOnClickListener(minusxOnClickListener);
        fragmentView.findViewById(R.id.plus_x).setOnClickListener(plusxOnClickListener);
        cust_name = (EditText) fragmentView.findViewById(R.id.cust_name);
        cust_ph = (EditText) fragmentView.findViewById(R.id.cust_phone);
        inclusive_view = (CustomEditText) fragmentView.findViewById(R.id.inclusive_view);
        try {
            // Distance text such as "1,234 km" is cleaned to "1234" before parsing. If parsing
            // fails, num stays null and the pricing block below throws and is caught, leaving the
            // fare views unset.
            String n1 = outstationTripRequest.getDistance_km().replace(" km", "").replace(",", "");
            num = dF.parse(n1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        contact_image = (ImageView) fragmentView.findViewById(R.id.contact_picker);
        contact_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system phone picker with request code 1, which onActivityResult
                // matches to fill the phone field.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                startActivityForResult(intent, 1);
            }
        });
        // The bar ranges 0 to 50000, and keyboard steps move it by 100. Each change is copied into
        // previous_progress and shown in inclusive_view with two decimals.
        seekBar = (SeekBar) fragmentView.findViewById(R.id.seek_bar_view);
        seekBar.setProgress(0);
        seekBar.setKeyProgressIncrement(100);
        seekBar.setMax(50000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                Log.v("progersss", progresValue + "");
                presentvalue_seek = progresValue;
                previous_progress = (double) presentvalue_seek;
                Log.v("seekbar_value", previous_progress + "eeee" + presentvalue_seek);
                inclusive_view.setText(String.valueOf(dF.format(progresValue)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        pre_km_rate.setText(outstationTripRequest.getPer_km_rate());
        plus_p = (ImageView) fragmentView.findViewById(R.id.plus_p);
        minus_p = (ImageView) fragmentView.findViewById(R.id.minus_p);
        plus_p.setOnClickListener(pluspOnClickListener);
        minus_p.setOnClickListener(minuspOnClickListener);
        km_rate_total = (TextView) fragmentView.findViewById(R.id.inclusive_view_per);
        // Both trip dates must match the "d-MMM-yyyy" pattern in English; a parse failure jumps to
        // the catch below and skips everything after it in this try, including the rate-field
        // watcher.
        DateFormat format = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
        try {
            date1 = format.parse(outstationTripRequest.getReturn_date());
            date2 = format.parse(outstationTripRequest.getDeparture());
            // Day difference between return and departure as computed by DateTimeDiff in DAY
            // units; the kilometre minimum below uses this value plus one.
            date_diff = DateTimeDiff.DateTimeDifference(date1.getTime(), date2.getTime(), DateTimeDiff.TimeDifference.DAY);
            total_day.setText((int) date_diff + "");
            // Total driver allowance is the per-day amount times the day count, for example 300 ×
            // 2 = 600.
            total_allown_driver.setText(Integer.parseInt(per_day_allown.getText().toString()) * (int) (date_diff) + "");
            // Billed kilometres are the greater of the actual distance and the minimum per day
            // times (days + 1). With a minimum of 250 and 2 days the floor is 750: a 900 km trip
            // bills 900, while a 600 km trip bills 750.
            if (Integer.parseInt(outstationTripRequest.getMin_km()) * (int) (date_diff + 1) < num.intValue()) {
                Log.v("@!", "nw");
                // In this branch the rate is taken from Charge, so a decimal rate such as "12.5"
                // is priced as well.
                base_fare.setText("" + num.intValue() * Charge);
                km.setText("" + num.intValue());
                km_rate_total.setText("" + (Integer.parseInt(km.getText().toString()) * Double.parseDouble(String.valueOf(Charge)) + Integer.parseInt(total_allown_driver.getText().toString())));


            } else {
                // Floor case: with a floor of 750 km, a rate of 12.0 and an allowance of 600, base
                // fare is 9000.0 and the total is 9600.0.
                Log.v("@!", "2");
                base_fare.setText("" + Integer.parseInt(outstationTripRequest.getMin_km()) * (int) (date_diff + 1) * Charge);
                km.setText("" + Integer.parseInt(outstationTripRequest.getMin_km()) * (int) (date_diff + 1));
                km_rate_total.setText("" + (Integer.parseInt(outstationTripRequest.getMin_km()) * (int) (date_diff + 1) * Charge + Integer.parseInt(total_allown_driver.getText().toString())));
            }
            // Typing in the rate field reprices from the billed kilometres already shown in km,
            // not from the raw distance. Text that is not a number is caught, leaving Charge and
            // the views as they were.
            pre_km_rate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        Charge = Double.parseDouble(pre_km_rate.getText().toString());
                        per_km_rate_of.setText(String.valueOf(Charge));
                        // Base fare is billed km times the new rate, for example 750 × 12.5 =
                        // 9375.0, and the total adds the driver allowance on top.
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
        fragmentView.findViewById(R.id.cash_view).setOnClickListener(cashOptionOnClickListener);
        fragmentView.findViewById(R.id.credit_view).setOnClickListener(creditOptionOnClickListener);
        return fragmentView;
    }

    /**
     * Validates the fields of the active mode, copies the shown figures and customer details into
     * the request, and posts it; replies go to addTripHandler.
     */
    View.OnClickListener NextButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Per-km mode requires a total in km_rate_total, a trimmed phone of at least 10
            // characters and a non-empty name, checked in that order so only the first failure is
            // shown.
            if (click == 1) {
                if (km_rate_total.getText().length() <= 0) {
                    showMessageBar(getString(R.string.add_pack_amt), SnackBarUtility.MessageType.ERROR);
                } else if (cust_ph.getText().toString().trim().length() < 10) {
                    showMessageBar(getString(R.string.enter_customer_num), SnackBarUtility.MessageType.ERROR);
                } else if (cust_name.getText().toString().trim().length() <= 0) {
                    showMessageBar(getString(R.string.enter_cus_name), SnackBarUtility.MessageType.ERROR);
                } else {
                    // The stored rate, totals and day count are taken from view text, so the
                    // request carries exactly the figures the user saw.
                    outstationTripRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PER_KM.toString());
                    outstationTripRequest.setPackage_rate(km_rate_total.getText().toString());
                    outstationTripRequest.setPer_km_rate(pre_km_rate.getText().toString());
                    outstationTripRequest.setTotal_driver_allownc(total_allown_driver.getText().toString());
                    outstationTripRequest.setBase_fare_total(base_fare.getText().toString());
                    outstationTripRequest.setTrip_type("OUT_STATION_MULTI");
                    outstationTripRequest.setDay_diff(total_day.getText().toString());
                    outstationTripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
                    outstationTripRequest.setTripotp(PayaApplication.getRandomOtp());
                    outstationTripRequest.setSource("bookMy");
                    outstationTripRequest.setCustomer_name(cust_name.getText().toString());
                    outstationTripRequest.setCustomer_ph(cust_ph.getText().toString());

                    TripServiceHandler.getInstance().TripsAddOwn(outstationTripRequest, addTripHandler);
                }
            } else if (click == 2) {
                // Package mode reads the amount typed or set by the seek bar. It sets no per-km
                // rate, allowance or base fare on the request, so those keep whatever the request
                // already held.
                EditText inclusive_view = (EditText) fragmentView.findViewById(R.id.inclusive_view);
                if (inclusive_view.getText().length() <= 0) {
                    showMessageBar(getString(R.string.add_pack_amt), SnackBarUtility.MessageType.ERROR);
                } else if (cust_ph.getText().toString().trim().length() < 10) {
                    showMessageBar(getString(R.string.enter_customer_num), SnackBarUtility.MessageType.ERROR);
                } else if (cust_name.getText().toString().trim().length() <= 0) {
                    showMessageBar(getString(R.string.enter_cus_name), SnackBarUtility.MessageType.ERROR);
                } else {
                    outstationTripRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PACKAGE.toString());
                    outstationTripRequest.setPackage_rate(inclusive_view.getText().toString());
                    outstationTripRequest.setTrip_type("OUT_STATION_MULTI");
                    outstationTripRequest.setDay_diff(total_day.getText().toString());
                    outstationTripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
                    outstationTripRequest.setTripotp(PayaApplication.getRandomOtp());
                    outstationTripRequest.setSource("bookMy");
                    outstationTripRequest.setCustomer_name(cust_name.getText().toString());
                    outstationTripRequest.setCustomer_ph(cust_ph.getText().toString());
                    TripServiceHandler.getInstance().TripsAddOwn(outstationTripRequest, addTripHandler);
                }
            }
        }
    };
    /**
     * Runs after the trip is added: it builds a second request from the customer fields, the
     * request and the vehicle, and posts it with resp_add as its callback.
     */
    ServerCallbackListener addTripHandler = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject successResponse) {
            // The reply must contain a "data" object; its "paya_id" value ties the second request
            // to the trip just added.
            JsonObject responseJson = successResponse.get("data").getAsJsonObject();
            String paya_id = CommonFunction.getStringValue(responseJson, "paya_id");
            Log.v("book_own_res", successResponse.toString());
            RequestBackOwn requ = new RequestBackOwn();
            requ.setCustomer_name(cust_name.getText().toString());
            requ.setCustomer_ph(cust_ph.getText().toString());
            requ.setDate(outstationTripRequest.getDeparture());
            requ.setTime(outstationTripRequest.getPickup_time());
            // Driver name and number come from the first user entry of the vehicle, so the vehicle
            // must carry at least one.
            requ.setDriver_name(vehicle.getGetUserD().get(0).getProfile().getName());
            requ.setDriver_no(vehicle.getGetUserD().get(0).getMobileNumber());
            requ.setPickup_loc(outstationTripRequest.getFrom_city());
            requ.setDrop_loc(outstationTripRequest.getTo_city());
            requ.setPayaid(paya_id);
            try {
                // Provider phone and name come from the local store; if reading fails, the stack
                // trace is printed and these two stay unset while the request is still sent.
                requ.setTrip_provider_no(snappyDb.get("OWNER_PH"));
                requ.setTrip_provider_name(snappyDb.get("USER_NAME"));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            requ.setVehicle_no(vehicle.getVehicleNumber());
            requ.setModel_name(outstationTripRequest.getVehicle_model());
            requ.setTrip_type("OUT_STATION_MULTI");
            TripServiceHandler.getInstance().requestBackown(requ, resp_add);
        }

        @Override
        public void onFailure(String errorResponse) {

            showMessageBar(errorResponse, SnackBarUtility.MessageType.ERROR);

        }
    };
    /**
     * Final step of the booking chain: on success it shows a dialog whose OK button replaces this
     * screen with the dashboard; on failure it shows the server's message.
     */
    ServerCallbackListener resp_add = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject successResponse) {
            Log.v("book_own_res", successResponse.toString());


            PromptDialog promptDialog = new PromptDialog(getActivity());
            promptDialog.setCanceledOnTouchOutside(false);
            promptDialog.setDialogType(3).setAnimationEnable(true).setTitleText("Success").setContentText(R.string.trip_add_success).setPositiveListener("Ok", new PromptDialog.OnPositiveListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    dialog.dismiss();
                    FragmentFactory.replaceFragment((BaseActivity) getActivity(), new DashBoardFragment());
                }
            }).show();

        }

        @Override
        public void onFailure(String errorResponse) {
            showMessageBar(errorResponse, SnackBarUtility.MessageType.ERROR);
        }
    };

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    /**
     * Switches to per-km mode: the seek bar is reset to 0, which also resets previous_progress and
     * the package field through the bar's listener, and the per-km views are shown.
     */
    View.OnClickListener perKmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            click = 1;
            SeekBar seekBar = (SeekBar) fragmentView.findViewById(R.id.seek_bar_view);
            seekBar.setProgress(0);
            fragmentView.findViewById(R.id.per_km_view).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.card_show).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.seek_bar_view).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.all_inclusive_view).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.per_km_button).setBackground(getResources().getDrawable(R.drawable.package_new__draw_pink));
            fragmentView.findViewById(R.id.package_button).setBackground(getResources().getDrawable(R.drawable.package_perkm_btn));

        }

    };
    /**
     * Switches to package mode and shows the seek bar and amount field; the per-km figures stay as
     * they are and are not sent in this mode.
     */
    View.OnClickListener packageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            click = 2;
            fragmentView.findViewById(R.id.per_km_view).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.card_show).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.seek_bar_view).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.all_inclusive_view).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.package_button).setBackground(getResources().getDrawable(R.drawable.package_new__draw_pink));
            fragmentView.findViewById(R.id.per_km_button).setBackground(getResources().getDrawable(R.drawable.package_perkm_btn));
        }
    };
    /**
     * Steps the package amount up by 100, capped at 50000, for example 49950 becomes 50000.
     * setProgress then also fires the bar's listener, which rewrites the same value.
     */
    View.OnClickListener pluspOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (previous_progress < 50000) {
                previous_progress = Math.min(previous_progress + 100, 50000.0);
                seekBar.setProgress(previous_progress.intValue());
                inclusive_view.setText(String.valueOf(dF.format(previous_progress)));
            }
        }
    };
    /**
     * Steps the package amount down by 100 without going below 0, for example 50 becomes 0.
     */
    View.OnClickListener minuspOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (previous_progress > 0) {
                previous_progress = Math.max(previous_progress - 100, 0.0);
                seekBar.setProgress(previous_progress.intValue());
                inclusive_view.setText(String.valueOf(dF.format(previous_progress)));
            }
        }
    };

    /**
     * Marks cash as the payment source on the request and swaps the highlight from the credit
     * option to the cash option.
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
     * Marks credit as the payment source on the request and swaps the highlight from cash to
     * credit.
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
     * Raises the rate by 0.5, for example 12.0 to 12.5. Writing the rate field also fires its text
     * watcher, which recomputes the same base fare and total from the billed km.
     */
    View.OnClickListener plusxOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Charge = Charge + 0.5;
            ((EditText) fragmentView.findViewById(R.id.extra_charge)).setText(String.valueOf(Charge));
            per_km_rate_of.setText(String.valueOf(Charge));
            base_fare.setText("" + Integer.parseInt(km.getText().toString()) * Double.parseDouble(String.valueOf(Charge)));
            Double distanceFare = num.doubleValue() * Double.parseDouble(String.valueOf(Charge));
            km_rate_total.setText("" + (Integer.parseInt(km.getText().toString()) * Double.parseDouble(String.valueOf(Charge)) + Integer.parseInt(total_allown_driver.getText().toString())));
        }
    };
    /**
     * Lowers the rate by 0.5 only when the current rate is above 0, so 0.5 goes to 0.0 and further
     * taps do nothing.
     */
    View.OnClickListener minusxOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Charge > 0) {
                Charge = Charge - 0.5;
                ((EditText) fragmentView.findViewById(R.id.extra_charge)).setText(String.valueOf(Charge));
                per_km_rate_of.setText(String.valueOf(Charge));
                base_fare.setText("" + Integer.parseInt(km.getText().toString()) * Double.parseDouble(String.valueOf(Charge)));
                Double distanceFare = num.doubleValue() * Double.parseDouble(String.valueOf(Charge));
                km_rate_total.setText("" + (Integer.parseInt(km.getText().toString()) * Double.parseDouble(String.valueOf(Charge)) + Integer.parseInt(total_allown_driver.getText().toString())));
            }
        }
    };

    /**
     * Fills the phone field from the contact picked by the picker launched with request code 1;
     * other request codes and cancelled picks change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check whether the result is ok
        if (resultCode == Activity.RESULT_OK) {
            // Check for the integer request code originally supplied to startActivityForResult()
            if (requestCode == 1) {
                String name;

                // Get the picked phone entry Uri
                Uri contactData = data.getData();

                // Query the content resolver with the Uri to get the name and phone number
                Cursor c = getActivity().getContentResolver().query(contactData, null, null, null, null);
                // Reads the last row of the query result; an empty cursor leaves the phone field
                // unchanged but is still closed below.
                if (c.moveToLast()) {
                    name = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String phoneNumber = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // Spaces are removed first so the length checks count only digits and the plus
                    // sign.
                    phoneNumber = phoneNumber.replace(" ", "");
                    // Strip the country code prefix
                    if (phoneNumber.startsWith("+")) {
                        // A 13-character number starting with "+" keeps its last 10 characters
                        // after a two-digit code, and a 14-character one drops a three-digit code.
                        // Other lengths starting with "+" leave the field unchanged.
                        if (phoneNumber.length() == 13) {
                            cust_ph.setText(phoneNumber.substring(3));
                        } else if (phoneNumber.length() == 14) {
                            cust_ph.setText(phoneNumber.substring(4));
                        }
                    } else {
                        // A number without "+" is used whole, whatever its length.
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
     * Releases the ButterKnife binding made in onCreateView, which here covers only tvTitle.
     */
    public void onDestroyView() {

        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Charge is reset on pause. onCreateView reloads it from the request's rate, and
        // onResume reloads it from the rate field when the view is kept.
        Charge = 0.0;
    }

    /**
     * Restores Charge from the rate field after onPause cleared it. If the field holds no valid
     * number, the exception is printed and Charge stays 0.0.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            Charge = Double.parseDouble(pre_km_rate.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
