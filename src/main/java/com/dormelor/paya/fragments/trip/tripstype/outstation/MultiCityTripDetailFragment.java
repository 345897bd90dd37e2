/*
 * Builds the fare screen for a multi-city outstation trip from a TripRequest passed in the
 * fragment arguments. The user picks per-km or package pricing, a commission and a payment side,
 * and the filled request is sent through TripServiceHandler. onCreate reads the request, wallet
 * balance and user name from SnappyDB. onCreateView binds the views, computes billable kilometres,
 * base fare, driver allowance and total, and wires the steppers, text watchers and slider. The
 * fields Charge, commission, commission_rate_change and click carry state from those listeners to
 * the submit handler, which requires a wallet balance above 20.00 and on success replaces this
 * screen with RippleEffectWait.
 */
package com.dormelor.paya.fragments.trip.tripstype.outstation;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.account.AccountFragment;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.trip.RippleEffectWait;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.request.TripRequest;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.promtdialog.PromptLowBalDialog;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.DateTimeDiff;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings({"FieldCanBeLocal", "EmptyMethod"})
public class MultiCityTripDetailFragment extends BaseFragment {
    public static final String TAG = MultiCityTripDetailFragment.class.getSimpleName();

    // The only view bound through ButterKnife; every other view field is looked up by id in
    // onCreateView, so those fields stay null until it runs.
    @BindView(R.id.tv_title)
    TextView tvTitle;
    TextView per_km_rate_of;
    TextView base_fare, km, km_rate_total, show_fare, per_day_allown, total_day, extra_charge, total_allown_driver, text_operator;
    Button per_km_btn, package_btn;
    // pre_km_rate is the R.id.extra_charge input holding the per-km rate, km_rate_total is
    // R.id.inclusive_view_per holding the per-km total, and commission_rate is
    // R.id.commission_show; the ids and field names differ, so search by id when changing the
    // layout.
    EditText pre_km_rate, inclusive_view, commission_rate;
    CardView cardView;
    // Both request fields are read from the same OUT_STATION_MULTI argument; the submit handler's
    // setters act on this one, while addTripHandler forwards tripRequest.
    private TripRequest outstationTripRequest;
    // Trip distance parsed from the request's distance_km text with dF; the over-minimum fare
    // branch bills this value.
    Number km_num;
    Unbinder unbinder;
    SeekBar seekBar;
    private TripRequest tripRequest;

    private View fragmentView = null;
    // Charge is the per-km rate the steppers and rate watcher work from, commission is the base
    // the commission steppers add to, and commission_rate_change is the commission value checked
    // against the total on submit; curr_bal is only used in the low-balance message.
    Double curr_bal,Charge = 0.0,commission = 0.0,commission_rate_change =0.0;
    Date date1,date2;
    // Set to 20.0 inside the submit handler's condition on each click, so it stays null before the
    // first click.
    Double min_amt_for_booking;
    String cuser_name;
    // Day difference between return and departure; it stays 1 if date parsing fails, and the
    // request later gets date_diff + 1 as its day count.
    long date_diff = 1;
    // Pricing mode read by the submit handler: 1 for per-km, the starting mode, and 2 for package;
    // set by perKmListener and packageListener.
    int click = 1;
    // Used only to parse the distance string into km_num; every display format builds its own
    // DecimalFormat.
    DecimalFormat dF = new DecimalFormat("0.00");
    // Taken when the fragment is constructed; the wallet balance, user name, minimum km and driver
    // allowance all come from this store.
    DB snappyDb = PayaApplication.getSnappyDb();
    // Reads the trip request and wallet data once per instance; any exception here is printed and
    // skips the remaining reads, so curr_bal and cuser_name may stay null.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            try {
                outstationTripRequest = (TripRequest) args.getSerializable("OUT_STATION_MULTI");
                tripRequest = (TripRequest) args.getSerializable("OUT_STATION_MULTI");
                // Only this read clamps: a stored -5 becomes 0.0 here, but onCreateView reads the
                // raw value again.
                if (Double.parseDouble(snappyDb.get("WALLET_BAL")) > 0) {
                    curr_bal = Double.parseDouble(snappyDb.get("WALLET_BAL"));
                } else {
                    curr_bal = 0.0;
                }
                cuser_name = snappyDb.get("USER_NAME");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    // Inflates the layout, wires the listeners and computes the initial fare; most setup runs
    // inside one try, so an exception at any step is printed and the later views stay unwired.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.multi_city_trip_detail_fragment, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);
        tvTitle.setText(getString(R.string.toolbar_label_multi_trip_detail));
        BackStackManager.send_to = 0;
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentView);
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 0);
        try {
            cuser_name = snappyDb.get("USER_NAME");
            // Overwrites onCreate's value without the clamp at zero, so the low-balance message
            // shows the raw stored balance.
            curr_bal = Double.parseDouble(snappyDb.get("WALLET_BAL"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        fragmentView.findViewById(R.id.next_button).setOnClickListener(NextButtonOnClickListener);
        // Both the next button and the offer-group view submit; the handler tells them apart by
        // view id and sets the request source to all or group.
        fragmentView.findViewById(R.id.offer_group).setOnClickListener(NextButtonOnClickListener);
        fragmentView.findViewById(R.id.customer_view).setOnClickListener(customerpaymentOptionOnClickListener);
        fragmentView.findViewById(R.id.operator_view).setOnClickListener(operatorpaymentOptionOnClickListener);
        commission_rate = (EditText) fragmentView.findViewById(R.id.commission_show);
        per_km_rate_of = (TextView) fragmentView.findViewById(R.id.per_km_rate_of);
        pre_km_rate = (EditText) fragmentView.findViewById(R.id.extra_charge);
        total_allown_driver = (TextView) fragmentView.findViewById(R.id.total_allown_driver);
        km = (TextView) fragmentView.findViewById(R.id.km);
        per_day_allown = (TextView) fragmentView.findViewById(R.id.per_day_allown);
        total_day = (TextView) fragmentView.findViewById(R.id.total_day);
        base_fare = (TextView) fragmentView.findViewById(R.id.base_fare);
        show_fare = (TextView) fragmentView.findViewById(R.id.show_fare);
        cardView = (CardView)fragmentView.findViewById(R.id.card_show);
        // Seeds the rate that the steppers and the rate watcher adjust; it starts equal to the
        // text put into pre_km_rate below.
        Charge =  Double.parseDouble(outstationTripRequest.getPer_km_rate());
        try {
            // Registered before the initial commission text is set further down, so that setText
            // already fills commission_rate_change and submit checks the starting commission as
            // well.
            commission_rate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }
                @Override
                public void afterTextChanged(Editable editable) {

                    // Empty text and a lone dot count as 0.0; any other text is parsed as a
                    // double, e.g. 120.5 gives 120.5.
                    if (commission_rate.getText().toString().trim().length() > 0) {
                        if (commission_rate.getText().toString().equals(".")) {
                            commission_rate_change = 0.0;
                        }else {
                            commission_rate_change = Double.valueOf(commission_rate.getText().toString());
                        }
                    }
                    else {
                        commission_rate_change = 0.0;
                    }
                }
            });

            // A stored MIN_KM overrides the request's min_km, with zero meaning none stored;
            // total_day shows the default 1 here and is rewritten once the dates parse.
            if(snappyDb.getInt("MIN_KM") != 0){
                outstationTripRequest.setMin_km(""+snappyDb.getInt("MIN_KM"));
                total_day.setText("" + (int) date_diff);
            }

            // km first shows the raw distance text; the fare branch below rewrites it with the
            // billed kilometres.
            km.setText(outstationTripRequest.getDistance_km());
        // A stored allowance of 0 means none is set, so the request's own driver allowance is
        // shown instead.
        if (snappyDb.getInt("DRIVER_ALLOWNC") == 0) {
            per_day_allown.setText(outstationTripRequest.getDriver_allownc());
        } else {
            per_day_allown.setText(""+snappyDb.getInt("DRIVER_ALLOWNC"));
        }
        inclusive_view = (EditText) fragmentView.findViewById(R.id.inclusive_view);
        per_km_btn = (Button) fragmentView.findViewById(R.id.per_km_button);
        package_btn = (Button) fragmentView.findViewById(R.id.package_button);
        per_km_btn.setOnClickListener(perKmListener);
        package_btn.setOnClickListener(packageListener);
        // The same rate fills the editable input and the read-only label; the label follows later
        // rate changes from the watcher and steppers.
        pre_km_rate.setText(outstationTripRequest.getPer_km_rate());
        per_km_rate_of.setText(outstationTripRequest.getPer_km_rate());
        fragmentView.findViewById(R.id.plus).setOnClickListener(plusOnClickListener);
        fragmentView.findViewById(R.id.minus).setOnClickListener(minusOnClickListener);
        fragmentView.findViewById(R.id.minus_x).setOnClickListener(minusxOnClickListener);
        fragmentView.findViewById(R.id.plus_x).setOnClickListener(plusxOnClickListener);
        km_rate_total = (TextView) fragmentView.findViewById(R.id.inclusive_view_per);
        // Only the first whitespace-separated word of the user name labels the operator option,
        // and the operator payment mode later sends this label.
        String[] parts =cuser_name.split("\\s+");
        text_operator = (TextView) fragmentView.findViewById(R.id.text_operator);
        text_operator.setText(parts[0]);
            try {
               // If this parse fails km_num stays null, and the over-minimum fare branch below
               // then throws and is caught before it fills the totals.
               km_num = dF.parse(outstationTripRequest.getDistance_km());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        // Package amount slider from 0 to 50000. A drag writes its progress value straight into
        // inclusive_view, for example progress 2500 shows 2500.00; a typed amount stays.
        seekBar = (SeekBar) fragmentView.findViewById(R.id.seek_bar_view);
        seekBar.setProgress(0);
        seekBar.setKeyProgressIncrement(100);
        seekBar.setMax(50000);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Log.v("progersss",""+i);
                // The fromUser check keeps changes made from code, such as perKmListener's reset
                // to 0, from overwriting the package amount.
                if (b)
                    ((TextView) fragmentView.findViewById(R.id.inclusive_view)).setText(String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(i)));
                seekBar.setProgress(i);
            }
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Parses dates written as day, three-letter month name and four-digit year separated by
        // hyphens; the English locale lets month names parse on any device locale.
        SimpleDateFormat myFormat = new SimpleDateFormat("d-MMM-yyyy",Locale.ENGLISH);
            try {
                date1 = myFormat.parse(outstationTripRequest.getReturn_date());
                date2 = myFormat.parse(outstationTripRequest.getDeparture());
                // Day count between return and departure from DateTimeDiff; the minimum-km rule
                // and the request's day_diff both use this plus one.
                date_diff = DateTimeDiff.DateTimeDifference(date1.getTime(), date2.getTime(), DateTimeDiff.TimeDifference.DAY);
                total_day.setText("" + (int) date_diff);
                Log.v("date_diff=======", ""+date_diff);
                // Allowance total is per-day allowance times date_diff, e.g. 300 a day with
                // date_diff 2 gives 600; a non-integer allowance text throws and skips the fare
                // setup and the rate watcher below.
                total_allown_driver.setText("" + (Integer.parseInt(per_day_allown.getText().toString())) * ((int) date_diff));
                // Compares the minimum billable kilometres, min_km times (date_diff + 1) days,
                // with the trip distance, both parsed as integers. Example: min_km 250 and
                // date_diff 2 give 750, so a 900 km trip takes this branch and a 600 km trip the
                // else branch.
                if((Integer.parseInt(outstationTripRequest.getMin_km()))*(((int) date_diff)+1) < Integer.parseInt(outstationTripRequest.getDistance_km())) {
                    Log.v("@!","1");
                    // Distance over the minimum bills the actual distance: 900 km at rate 10 gives
                    // base fare 9000.00, and with a 600 allowance the total below is 9600.00.
                    Double base_fare_total = km_num.doubleValue() *(Double.parseDouble(pre_km_rate.getText().toString()));
                    base_fare.setText("" + new DecimalFormat("0.00").format(base_fare_total));
                    // km now holds the billed kilometres as a double string such as 900.0; the
                    // rate watcher and the steppers multiply this text by Charge.
                    km.setText(""+km_num.doubleValue());
                    Double rate_total = Double.parseDouble(km.getText().toString()) * (Charge) + (Double.parseDouble(total_allown_driver.getText().toString()));
                    km_rate_total.setText("" + new DecimalFormat("0.00").format(rate_total));
                    // The commission starts at the distance value, e.g. 900.00, and the commission
                    // stepper base gets the same number.
                    commission_rate.setText(""+new DecimalFormat("0.00").format(km_num.doubleValue()));
                    commission = km_num.doubleValue();
                }else {
                    Log.v("@!","2");
                    long min_km__allwon = ((int) date_diff)+1;
                    // Distance within the minimum bills min_km for each day: 250 km, date_diff 2
                    // and rate 10 give 750 km and base fare 7500.00; with a 600 allowance the
                    // total is 8100.00.
                    Double base_fare_total = Double.parseDouble(outstationTripRequest.getMin_km())*(((int) date_diff)+1) * (Double.parseDouble(pre_km_rate.getText().toString()));
                    base_fare.setText("" + new DecimalFormat("0.00").format(base_fare_total));

                    Double min_km_final = Double.parseDouble(outstationTripRequest.getMin_km())*(((int) date_diff)+1);
                    km.setText(""+new DecimalFormat("0.00").format(min_km_final));

                    Double rate_total = (Double.parseDouble(outstationTripRequest.getMin_km())*(((int) date_diff)+1)) *(Double.parseDouble(pre_km_rate.getText().toString())) +  (Integer.parseInt(total_allown_driver.getText().toString()));
                    km_rate_total.setText("" + new DecimalFormat("0.00").format(rate_total));

                    // Commission and its text both start at the billed kilometres, 750.00 in that
                    // example.
                    commission = Double.parseDouble(outstationTripRequest.getMin_km())*(((int) date_diff)+1) ;
                    Double min_km__final = Double.parseDouble(outstationTripRequest.getMin_km())*(((int) date_diff)+1);
                    commission_rate.setText(""+new DecimalFormat("0.00").format(min_km__final));

                }
                // Added after the initial fare is computed, so the earlier setText on pre_km_rate
                // does not trigger it; from here each rate edit reprices from the km and allowance
                // texts.
                pre_km_rate.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        try {
                            // Empty or partial text such as a lone dot fails to parse and is
                            // caught, leaving Charge and the totals at their previous values.
                            Charge = Double.parseDouble(pre_km_rate.getText().toString());
                            per_km_rate_of.setText(String.valueOf(Charge));
                            Double base_fare_total = Double.parseDouble(km.getText().toString()) * (Charge);
                            // Total is km times rate plus the allowance total; the base fare
                            // leaves the allowance out.
                            Double rate_total = Double.parseDouble(km.getText().toString()) * (Charge) + (Double.parseDouble(total_allown_driver.getText().toString()));

                            base_fare.setText("" + new DecimalFormat("0.00").format(base_fare_total));
                            km_rate_total.setText("" + new DecimalFormat("0.00").format(rate_total));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        ((EditText) fragmentView.findViewById(R.id.inclusive_view)).setOnEditorActionListener(inclusiveActionListener);
        // Shows the customer and operator payment choice; this screen sets a payment mode on the
        // request only when one of them is tapped.
        fragmentView.findViewById(R.id.customer_operator_view).setVisibility(View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
        return fragmentView;
    }

    // Validates the chosen pricing mode, checks the wallet, fills outstationTripRequest and sends
    // it; any exception, such as unparsable commission text, is printed and nothing is sent.
    View.OnClickListener NextButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                Log.v("cv",""+view.getId());
                if (R.id.next_button == view.getId()) {
                    Log.v("cv",view.getId()+"next_button");
                    // Source records which view was tapped: all for the next button, group for the
                    // offer group.
                    outstationTripRequest.setSource("all");
                } else {
                    Log.v("cv",view.getId()+"group");
                    outstationTripRequest.setSource("group");
                }
                // Commission text checks run before the wallet check, so an empty or lone-dot
                // commission is reported even when the balance is low.
                if (commission_rate.getText().length() <= 0) {
                    showMessageBar("Please add commission amount", SnackBarUtility.MessageType.ERROR);
                } else if (commission_rate.getText().toString().equals(".")) {
                    showMessageBar("Please add correct commission amount", SnackBarUtility.MessageType.ERROR);
                } else if ((min_amt_for_booking = 20.0) > 0
                        && Double.parseDouble(snappyDb.get("WALLET_BAL")) > 0) {
                    // The wallet must hold more than the minimum booking amount to offer a trip
                    if (Double.parseDouble(snappyDb.get("WALLET_BAL")) > min_amt_for_booking) {
                        if (click == 1) {
                            if (km_rate_total.getText().length() <= 0) {
                                showMessageBar(getString(R.string.add_pack_amt), SnackBarUtility.MessageType.ERROR);
                            } else if (km_rate_total.getText().toString().equals(".")) {
                                showMessageBar(getString(R.string.enter_correct_pck_rate), SnackBarUtility.MessageType.ERROR);
                            } else if (pre_km_rate.getText().toString().equals(".")) {
                                showMessageBar(getString(R.string.enter_correct_per_km), SnackBarUtility.MessageType.ERROR);
                            } else if (commission_rate_change > Double.parseDouble(km_rate_total.getText().toString())) {
                                showMessageBar(getString(R.string.commision_amt_cannot_be_more), SnackBarUtility.MessageType.ERROR);
                            } else {
                                // Each per-km value is copied from the view texts, so the request
                                // carries the displayed strings, e.g. package_rate 8100.00.
                                outstationTripRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PER_KM.toString());
                                outstationTripRequest.setPackage_rate(km_rate_total.getText().toString());
                                outstationTripRequest.setPer_km_rate(pre_km_rate.getText().toString());
                                outstationTripRequest.setTotal_driver_allownc(total_allown_driver.getText().toString());
                                outstationTripRequest.setBase_fare_total(base_fare.getText().toString());
                                outstationTripRequest.setCommission(Double.valueOf(commission_rate.getText().toString()));
                                outstationTripRequest.setTrip_type("OUT_STATION_MULTI");
                                // Day count sent is date_diff + 1, the same days used for the
                                // minimum km, e.g. 3 for date_diff 2.
                                outstationTripRequest.setDay_diff("" + (date_diff + 1));
                                outstationTripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
                                outstationTripRequest.setTripotp(PayaApplication.getRandomOtp());
                                // The server result is reported to addTripHandler.
                                TripServiceHandler.getInstance().TripsRequest(outstationTripRequest, addTripHandler);
                            }
                        } else if (click == 2) {
                            // Package mode: the typed or slider amount in inclusive_view becomes
                            // the package rate, and the commission must not exceed it.
                            if (((EditText) fragmentView.findViewById(R.id.inclusive_view)).getText().length() <= 0) {
                                showMessageBar(getString(R.string.add_pack_amt), SnackBarUtility.MessageType.ERROR);
                            } else if (inclusive_view.getText().toString().equals(".")) {
                                showMessageBar(getString(R.string.enter_correct_pck_rate), SnackBarUtility.MessageType.ERROR);
                            } else if (commission_rate_change > Double.parseDouble(inclusive_view.getText().toString())) {
                                showMessageBar(getString(R.string.commision_amt_cannot_be_more), SnackBarUtility.MessageType.ERROR);
                            } else {
                                // Only the package fields are set here; the per-km rate, allowance
                                // total and base fare on the request keep whatever values they
                                // already held.
                                outstationTripRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PACKAGE.toString());
                                outstationTripRequest.setPackage_rate(inclusive_view.getText().toString());
                                outstationTripRequest.setCommission(Double.valueOf(commission_rate.getText().toString()));
                                outstationTripRequest.setTrip_type("OUT_STATION_MULTI");
                                outstationTripRequest.setDay_diff("" + (date_diff + 1));
                                outstationTripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
                                outstationTripRequest.setTripotp(PayaApplication.getRandomOtp());
                                TripServiceHandler.getInstance().TripsRequest(outstationTripRequest, addTripHandler);
                            }
                        }
                    } else {
                        // Shown when the fresh balance is above 0 but at most 20.00, e.g. 15.00;
                        // the message uses curr_bal read when the view was created, not the
                        // balance just compared.
                        new PromptLowBalDialog(getActivity())
                                .setDialogType(3)
                                .setAnimationEnable(true)
                                .setTitleText(getString(R.string.warning))
                                .setContentText(cuser_name + ", you have " + new DecimalFormat("0.00").format(curr_bal) + " " + "in your account and " + "minimum " + new DecimalFormat("0.00").format(min_amt_for_booking) + " balance is required to offer this booking, please add fund in your account.")
                                .setPositiveListener("Cancel", new PromptLowBalDialog.OnPositiveListener() {
                                    @Override
                                    public void onClick(PromptLowBalDialog dialog) {
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeListener("Add fund", new PromptLowBalDialog.OnNegativeListener() {
                                    @Override
                                    public void onClick(PromptLowBalDialog dialog) {
                                        dialog.dismiss();
                                        FragmentFactory.replaceFragment((BaseActivity) getActivity(), new AccountFragment());
                                    }
                                })
                                .show();
                    }
                } else {
                    // Shown when the stored balance is 0 or below; the same dialog, whose Add fund
                    // button replaces this screen with AccountFragment.
                    new PromptLowBalDialog(getActivity())
                            .setDialogType(3)
                            .setAnimationEnable(true)
                            .setTitleText(getString(R.string.warning))
                            .setContentText(cuser_name + ", you have " + new DecimalFormat("0.00").format(curr_bal) + " " + "in your account and " + "minimum " + new DecimalFormat("0.00").format(min_amt_for_booking) + " balance is required to offer this booking, please add fund in your account.")
                            .setPositiveListener("Cancel", new PromptLowBalDialog.OnPositiveListener() {
                                @Override
                                public void onClick(PromptLowBalDialog dialog) {
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeListener("Add fund", new PromptLowBalDialog.OnNegativeListener() {
                                @Override
                                public void onClick(PromptLowBalDialog dialog) {
                                    dialog.dismiss();
                                    FragmentFactory.replaceFragment((BaseActivity) getActivity(), new AccountFragment());
                                }
                            })
                            .show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    // Switches to per-km pricing: resets the slider to 0 without touching inclusive_view, shows
    // the per-km views and hides the slider and package input.
    View.OnClickListener perKmListener = view -> {
        click = 1;
        ((SeekBar) fragmentView.findViewById(R.id.seek_bar_view)).setProgress(0);
        fragmentView.findViewById(R.id.per_km_view).setVisibility(View.VISIBLE);
        fragmentView.findViewById(R.id.per_card).setVisibility(View.VISIBLE);
        fragmentView.findViewById(R.id.card_show).setVisibility(View.VISIBLE);
        fragmentView.findViewById(R.id.total_for_per_km_view).setVisibility(View.VISIBLE);
        fragmentView.findViewById(R.id.seek_bar_view).setVisibility(View.GONE);
        fragmentView.findViewById(R.id.all_inclusive_view).setVisibility(View.GONE);
        fragmentView.findViewById(R.id.per_km_button).setBackground(getResources().getDrawable(R.drawable.package_new__draw_pink));
        fragmentView.findViewById(R.id.package_button).setBackground(getResources().getDrawable(R.drawable.package_perkm_btn));
    };

    // Switches to package pricing; the per-km button's color background is replaced by its
    // drawable two lines later, so only the drawable shows.
    View.OnClickListener packageListener = view -> {
        click = 2;
        fragmentView.findViewById(R.id.per_km_view).setVisibility(View.GONE);
        fragmentView.findViewById(R.id.per_card).setVisibility(View.GONE);
        fragmentView.findViewById(R.id.card_show).setVisibility(View.GONE);
        fragmentView.findViewById(R.id.total_for_per_km_view).setVisibility(View.GONE);
        fragmentView.findViewById(R.id.seek_bar_view).setVisibility(View.VISIBLE);
        fragmentView.findViewById(R.id.all_inclusive_view).setVisibility(View.VISIBLE);
        fragmentView.findViewById(R.id.per_km_button).setBackgroundColor(getResources().getColor(R.color.app_grey));
        fragmentView.findViewById(R.id.package_button).setBackground(getResources().getDrawable(R.drawable.package_new__draw_pink));
        fragmentView.findViewById(R.id.per_km_button).setBackground(getResources().getDrawable(R.drawable.package_perkm_btn));
    };

    // Handles the trip request result: success opens RippleEffectWait with tripRequest under the
    // data key, failure shows the server message in a snackbar.
    ServerCallbackListener addTripHandler = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject success) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", tripRequest);
            RippleEffectWait frg = new RippleEffectWait();
            frg.setArguments(bundle);
            FragmentFactory.replaceFragment((BaseActivity) getActivity(), frg);
        }

        @Override
        public void onFailure(String failMsg) {
            showMessageBar(failMsg, SnackBarUtility.MessageType.ERROR);
        }
    };

    // Nothing is restored on return from the back stack; the screen state comes from onCreateView.
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {
    }

    // Sets the payment mode to the CUSTOMER constant and highlights the customer option.
    View.OnClickListener customerpaymentOptionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            outstationTripRequest.setPayment_mode(PayaConstants.PAYMENT_SOURCE.CUSTOMER.toString());
            ((TextView) fragmentView.findViewById(R.id.text_customer)).setTextColor(getResources().getColor(R.color.colorPrimary));
            ((TextView) fragmentView.findViewById(R.id.text_operator)).setTextColor(getResources().getColor(R.color.black));
            fragmentView.findViewById(R.id.ic_customer_pink).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.ic_customer).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.ic_operator_pink).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.ic_operator).setVisibility(View.VISIBLE);

        }
    };

    // Sets the payment mode to the operator label text, the user's first name, rather than a
    // constant, and highlights the operator option.
    View.OnClickListener operatorpaymentOptionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            outstationTripRequest.setPayment_mode(text_operator.getText().toString());
            ((TextView) fragmentView.findViewById(R.id.text_operator)).setTextColor(getResources().getColor(R.color.colorPrimary));
            ((TextView) fragmentView.findViewById(R.id.text_customer)).setTextColor(getResources().getColor(R.color.black));
            fragmentView.findViewById(R.id.ic_customer_pink).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.ic_customer).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.ic_operator_pink).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.ic_operator).setVisibility(View.GONE);
        }
    };
    // Adds 50 to the commission base and rewrites the text; the base does not follow typed edits,
    // so after typing 1000 over a starting 750 a tap gives 800.00.
    View.OnClickListener plusOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (commission >= 0) {
                    commission = commission + 50;
                    commission_rate.setText("" + (new DecimalFormat("0.00")).format(commission));
                    // Also set directly, though the watcher on commission_rate has already parsed
                    // the same text.
                    commission_rate_change = Double.parseDouble(commission_rate.getText().toString());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    // Lowers the commission base by 50, or to 0.00 once it is below 50, e.g. 30 gives 0.00.
    View.OnClickListener minusOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (commission >= 50) {
                    commission = commission - 50;
                    commission_rate.setText("" + (new DecimalFormat("0.00")).format(commission));
                    commission_rate_change = Double.parseDouble(commission_rate.getText().toString());
                } else {
                    commission = 0.0;
                    commission_rate.setText("" + (new DecimalFormat("0.00")).format(commission));
                    commission_rate_change = Double.parseDouble(commission_rate.getText().toString());

                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    // Raises the rate by 0.50 and reprices from the km and allowance texts, e.g. km 750.00, rate
    // 10.0 to 10.5 and allowance 600 give base 7875.00 and total 8475.00; writing the rate text
    // also fires the rate watcher, which computes the same values.
    View.OnClickListener plusxOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                Charge =Charge+0.50;
                ((EditText) fragmentView.findViewById(R.id.extra_charge)).setText(String.valueOf(Charge));
                per_km_rate_of.setText(String.valueOf(Charge));
                Double base_fare_total = Double.parseDouble(km.getText().toString()) * (Charge);
                Double rate_total = Double.parseDouble(km.getText().toString()) * (Charge) + (Double.parseDouble(total_allown_driver.getText().toString()));

                base_fare.setText("" + new DecimalFormat("0.00").format(base_fare_total));
                km_rate_total.setText("" + new DecimalFormat("0.00").format(rate_total));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };
    // Lowers the rate by 0.50 while it is above 0, repricing the same way; a rate of 0.0 is left
    // unchanged.
    View .OnClickListener minusxOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (Charge > 0 ) {
                    Charge = Charge -0.50;
                    ((EditText) fragmentView.findViewById(R.id.extra_charge)).setText(String.valueOf(Charge));
                    per_km_rate_of.setText(String.valueOf(Charge));
                    Double base_fare_total = Double.parseDouble(km.getText().toString()) * (Charge);
                    Double rate_total = Double.parseDouble(km.getText().toString()) * (Charge) + (Double.parseDouble(total_allown_driver.getText().toString()));

                    base_fare.setText("" + new DecimalFormat("0.00").format(base_fare_total));
                    km_rate_total.setText("" + new DecimalFormat("0.00").format(rate_total));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    // Maps slider progress to a package amount in steps of 100 offset by 10: progress 35 gives
    // 2500.00, and progress 9 or below writes nothing. It writes only when the box is empty or
    // holds an amount below 100001.
    SeekBar.OnSeekBarChangeListener  LocalSeekBarListener =new SeekBar.OnSeekBarChangeListener(){
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
            if(progress>9){
                if (inclusive_view.getText().toString().length() > 0) {
                    Float f = Float.parseFloat(inclusive_view.getText().toString());
                    if (f < 100001) {
                        inclusive_view.setText(String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((progress - 10) * 100)));
                    }
                } else {
                    inclusive_view.setText(String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((progress - 10) * 100)));
                }
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    // Moves the slider to match a typed package amount: the integer amount divided by 100, plus
    // 10, e.g. 2550 gives 35, and any amount over 100000 gives 200. It always returns true, so the
    // editor action is consumed even when the text fails to parse.
    TextView.OnEditorActionListener inclusiveActionListener = (textView, actionId, keyEvent) -> {
        try {
            Float f = Float.parseFloat(textView.getText().toString());
            if (f > 100000) {
                ((SeekBar) fragmentView.findViewById(R.id.seek_bar_view)).setProgress(200);
                CommonFunction.hideKeyboard(getActivity());
            } else {
                int d = ((int) Float.parseFloat(textView.getText().toString())) / 100;
                ((SeekBar) fragmentView.findViewById(R.id.seek_bar_view)).setProgress(d + 10);
                CommonFunction.hideKeyboard(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    };

    // Releases the ButterKnife binding made in onCreateView.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The rate stepper base resets on pause. onCreateView seeds it again, and onResume reads
        // the rate back from its field when the view is kept. The commission steps keep their
        // value.
        Charge = 0.0;
    }

    // Reloads the rate from the pre_km_rate text after the reset in onPause; if the text does not
    // parse, the exception is printed and Charge keeps its previous value, 0.0 after a pause.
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
