/*
 * Builds the outstation round-trip offer screen. It takes a trip request from the fragment
 * arguments and the stored wallet balance and user name, then prices the trip from distance,
 * minimum km per day, trip days, per-km rate and driver allowance, and fills in a default
 * commission. The fare TextViews also hold state: the km, allowance and total views are parsed
 * back by the rate buttons, the rate text watcher and the submit listener, so every writer must
 * leave a parseable number there. A mode field chooses per-km or all-inclusive package pricing.
 * The submit listener checks the commission and the wallet balance, sends the request to the trip
 * service, and opens a waiting screen on success.
 */
package com.dormelor.paya.fragments.trip.tripstype.outstation;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Most listeners are field initialisers, so they exist before onCreateView wires them to views.
 * They reach views through fragmentView and the fields below, so none of them may fire before
 * onCreateView has run.
 */
public class RoundTripDetailFragment extends BaseFragment {
    public static final String TAG = "RoundTripDetailFragment";
    Unbinder unbinder;
    TextView km_rate_total,total_allown_driver, base_fare, km, per_day_allown, total_day, show_fare;
    CardView cardView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    EditText pre_km_rate;
    String cuser_name;
    /**
     * Current per-km rate. It is read from the request, stepped by 0.5 through the plus_x and
     * minus_x buttons, and overwritten by the rate text watcher whenever the rate field changes.
     */
    float Charge = 0;
    /**
     * Integer commission counter for the plus and minus buttons. It is seeded in onCreateView with
     * the charged km count. Typing in the commission field does not update it, so a later plus or
     * minus starts from the last counter value: for a counter of 750 and a typed 100, plus gives
     * 800.
     */
    Integer commission = 0;
    /**
     * Commission as parsed from the commission field. The submit listener compares it against the
     * package or per-km total.
     */
    Double commission_rate_change = 0.0;
    EditText commission_rate;
    TextView per_km_rate_of;
    SeekBar seekBar;
    private TripRequest outstationTripRequest,tripRequest;
    /**
     * Day difference between departure and return, left at 1 if the dates never parse. The
     * minimum-km rule and the day count sent with the request use date_diff + 1. The driver
     * allowance uses date_diff alone.
     */
    long date_diff = 1;
    /**
     * curr_bal is read once in onCreate and only shown in the low-balance message.
     * min_amt_for_booking is set just before the balance check on submit.
     */
    Double curr_bal, min_amt_for_booking;
    /**
     * Pricing mode: 1 for per-km, 2 for package. The perKm and package listeners set it, and the
     * submit listener branches on it. It starts in per-km mode.
     */
    int click = 1;
    /**
     * Taken from the application when the fragment instance is created, before any lifecycle
     * method runs.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    private View fragmentView = null;

    @Override
    public void onCreate(Bundle savedInst) {
        super.onCreate(savedInst);
        Bundle intent = getArguments();

        if (intent != null) {
            try {
                // Both fields are read from the same argument key. outstationTripRequest is edited
                // and submitted, while tripRequest is what onSuccess hands to the waiting screen.
                outstationTripRequest = (TripRequest) intent.getSerializable("OUT_STATION_ROUND");
                tripRequest = (TripRequest) intent.getSerializable("OUT_STATION_ROUND");

                // A zero or negative stored balance is kept as 0.0 for display. If the stored
                // value does not parse, the exception is caught here before cuser_name is read, so
                // both stay null.
                if (Double.parseDouble(snappyDb.get("WALLET_BAL")) > 0)
                    curr_bal = Double.parseDouble(snappyDb.get("WALLET_BAL"));
                else
                    curr_bal = 0.0;

                cuser_name = snappyDb.get("USER_NAME");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public RoundTripDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInst) {
        fragmentView = inflater.inflate(R.layout.round_trip_detail_out_fragment, container, false);
        // Only tvTitle is bound through ButterKnife. Every other view is looked up with
        // findViewById below.
        unbinder = ButterKnife.bind(this,fragmentView);

        tvTitle.setText(getString(R.string.toolbar_label_round_trip_detail));
        BackStackManager.send_to = 0;
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentView);
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 0);

        // The next button and the offer-group view share one listener, which tells them apart by
        // view id to set the request source.
        fragmentView.findViewById(R.id.next_button).setOnClickListener(NextButtonOnClickListener);
        fragmentView.findViewById(R.id.offer_group).setOnClickListener(NextButtonOnClickListener);
        fragmentView.findViewById(R.id.customer_view).setOnClickListener(customerpaymentOptionOnClickListener);
        fragmentView.findViewById(R.id.operator_view).setOnClickListener(operatorpaymentOptionOnClickListener);

        // This is the R.id.commission_show view. The later casts of that id in the fare code and
        // the plus and minus listeners reach the same EditText, so each setText on them also fires
        // the watcher below.
        commission_rate = (EditText) fragmentView.findViewById(R.id.commission_show);

        try {
            commission_rate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Keeps commission_rate_change in step with the field. Empty text and a lone
                    // "." both count as 0, and anything else goes through Double.valueOf: "620.50"
                    // gives 620.5.
                    if (commission_rate.getText().toString().trim().length() > 0) {
                        if (commission_rate.getText().toString().equals(".")) {
                            commission_rate_change = 0.;
                        } else {
                            commission_rate_change = Double.valueOf(commission_rate.getText().toString());
                        }
                    } else {
                        commission_rate_change = 0.;
                    }
                }
            });
            per_km_rate_of = (TextView) fragmentView.findViewById(R.id.per_km_rate_of);
            // pre_km_rate is the R.id.extra_charge field, the same view that the casts of that id
            // elsewhere in this class write to.
            pre_km_rate = (EditText) fragmentView.findViewById(R.id.extra_charge);
            total_allown_driver = (TextView) fragmentView.findViewById(R.id.total_allown_driver);
            km = (TextView) fragmentView.findViewById(R.id.km);
            per_day_allown = (TextView) fragmentView.findViewById(R.id.per_day_allown);
            total_day = (TextView) fragmentView.findViewById(R.id.total_day);
            base_fare = (TextView) fragmentView.findViewById(R.id.base_fare);
            show_fare = (TextView) fragmentView.findViewById(R.id.show_fare);
            cardView = (CardView) fragmentView.findViewById(R.id.card_show);

            // The starting rate comes from the request as text. If it does not parse, the outer
            // catch skips all the remaining setup, including showing customer_operator_view.
            Charge = Float.parseFloat(outstationTripRequest.getPer_km_rate());
            per_km_rate_of.setText(String.valueOf(Charge));

            // A stored MIN_KM that is not zero replaces the request's minimum km per day.
            // total_day briefly shows the default date_diff of 1 until the dates are parsed below.
            if (snappyDb.getInt("MIN_KM") != 0) {
                outstationTripRequest.setMin_km(snappyDb.getInt("MIN_KM") + "");
                total_day.setText((int) date_diff + "");
            }
            // Distances arrive as text such as "620 km". Only the " km" suffix is removed before
            // the value is shown or parsed.
            km.setText(outstationTripRequest.getDistance_km().replace(" km", ""));

            // A stored allowance that is not zero wins. Otherwise the per-day allowance comes from
            // the request.
            if (snappyDb.getInt("DRIVER_ALLOWNC") == 0) {
                per_day_allown.setText(outstationTripRequest.getDriver_allownc());
            } else {
                per_day_allown.setText(snappyDb.getInt("DRIVER_ALLOWNC") + "");
            }
            ((EditText) fragmentView.findViewById(R.id.extra_charge)).setText(outstationTripRequest.getPer_km_rate());
            fragmentView.findViewById(R.id.plus).setOnClickListener(plusOnClickListener);
            fragmentView.findViewById(R.id.minus).setOnClickListener(minusOnClickListener);
            fragmentView.findViewById(R.id.minus_x).setOnClickListener(minusxOnClickListener);
            fragmentView.findViewById(R.id.plus_x).setOnClickListener(plusxOnClickListener);
            fragmentView.findViewById(R.id.per_km_button).setOnClickListener(perKmListener);
            fragmentView.findViewById(R.id.package_button).setOnClickListener(packageListener);

            // km_rate_total holds the per-km total: charged km times rate, plus total driver
            // allowance. Submit parses it.
            km_rate_total = (TextView) fragmentView.findViewById(R.id.inclusive_view_per);
            ((TextView) fragmentView.findViewById(R.id.text_operator)).setText(cuser_name);

            // Both trip dates use day, abbreviated English month and four-digit year. A parse
            // failure drops to the catch below and skips the fare, the watcher and the seek bar
            // setup.
            SimpleDateFormat dateFormat = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
            try {
                date1 = dateFormat.parse(outstationTripRequest.getReturn_date());
                date2 = dateFormat.parse(outstationTripRequest.getDeparture());
                // The result drives both the shown day count and every day-based product below.
                date_diff = DateTimeDiff.DateTimeDifference(date1.getTime(), date2.getTime(), DateTimeDiff.TimeDifference.DAY);

                total_day.setText((int) date_diff + "");
                Log.v("date_diff=======", date_diff + "");

                Double total_basefare = Double.valueOf(Double.parseDouble(outstationTripRequest.getDistance_km().replace(" km", "")) * Double.parseDouble(((EditText) fragmentView.findViewById(R.id.extra_charge)).getText().toString()));
                // The total allowance is the per-day allowance times date_diff, for example 300 ×
                // 2 = 600. The per-day text must be an integer or parseInt throws.
                total_allown_driver.setText((Integer.parseInt(per_day_allown.getText().toString()) * date_diff) + "");

                // The charged distance is the larger of the real distance and the minimum km ×
                // (date_diff + 1). With a minimum of 250 km and date_diff 2 the floor is 750 km,
                // so a 900 km trip takes this branch, while a 600 km trip takes the else branch
                // and is priced as 750 km.
                if ((Integer.parseInt(outstationTripRequest.getMin_km()) * (int) (date_diff + 1)) < Double.parseDouble(outstationTripRequest.getDistance_km().replace(" km", ""))) {
                    Log.v("@!", "1");
                    // The distance and pre_km_rate are parsed as decimals, so "620.5 km" or a rate
                    // like "9.5" are priced as they are.
                    Double aDouble = Double.valueOf(Double.parseDouble(outstationTripRequest.getDistance_km().replace(" km", "")) * Double.parseDouble(pre_km_rate.getText().toString()));
                    base_fare.setText("" + new DecimalFormat("0.00").format(aDouble));
                    km.setText(outstationTripRequest.getDistance_km().replace(" km", ""));
                    // This uses Charge, which still equals the parsed request rate, so it agrees
                    // with the base fare just computed. Example: 900 × 10.0 + 600 = 9600.0.
                    km_rate_total.setText((Double.parseDouble(km.getText().toString()) * Double.parseDouble(String.valueOf(Charge)) + Integer.parseInt(total_allown_driver.getText().toString())) + "");
                    ((EditText) fragmentView.findViewById(R.id.commission_show)).setText("" + new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(outstationTripRequest.getDistance_km().replace(" km", ""))));
                    // The commission counter starts at the distance truncated to an int, while the
                    // field shows it with two decimals: 620.5 km gives a counter of 620 and a
                    // field of "620.50". The field uses US symbols so Double.valueOf can read it
                    // back.
                    commission = (int) Double.parseDouble(outstationTripRequest.getDistance_km().replace(" km", ""));
                } else {
                    Log.v("@!", "2");
                    // Example for the minimum-km branch: 250 × 3 × 10.0 = 7500.0 for the base
                    // fare. The km view then shows 750, and the total is 7500.0 + 600 = 8100.0.
                    Double aDouble = Double.valueOf(Integer.parseInt(outstationTripRequest.getMin_km()) * (int) (date_diff + 1) * Double.parseDouble(pre_km_rate.getText().toString()));
                    base_fare.setText("" + new DecimalFormat("0.00").format(aDouble));
                    km.setText((Integer.parseInt(outstationTripRequest.getMin_km()) * (int) (date_diff + 1)) + "");
                    // Both operands are numbers, so they add numerically before the ""
                    // concatenation.
                    km_rate_total.setText((Integer.parseInt(outstationTripRequest.getMin_km()) * (int) (date_diff + 1) * Double.parseDouble(pre_km_rate.getText().toString())) + Integer.parseInt(total_allown_driver.getText().toString()) + "");
                    commission = Integer.parseInt(outstationTripRequest.getMin_km()) * (int) (date_diff + 1);
                    ((EditText) fragmentView.findViewById(R.id.commission_show)).setText("" + new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Integer.parseInt(outstationTripRequest.getMin_km()) * (int) (date_diff + 1)));
                }
                // Whenever the rate field changes, by typing or by the plus_x and minus_x buttons,
                // Charge, the base fare and the per-km total are recomputed from the km view and
                // the allowance view. Text that does not parse, such as an empty field, is caught
                // and leaves the previous values showing.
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
                            Charge = Float.parseFloat(pre_km_rate.getText().toString());
                            per_km_rate_of.setText(String.valueOf(Charge));
                            // Written without formatting, for example "7500.0". The plus_x and
                            // minus_x handlers overwrite it with a two-decimal value straight
                            // after their setText fires this watcher.
                            base_fare.setText(Double.parseDouble(km.getText().toString()) * Double.parseDouble(String.valueOf(Charge)) + "");
                            Double total_basefare = Double.valueOf(Double.parseDouble(outstationTripRequest.getDistance_km().replace(" km", "")) * Double.parseDouble(String.valueOf(Charge)));
                            km_rate_total.setText((Double.parseDouble(km.getText().toString()) * Double.parseDouble(String.valueOf(Charge)) + Integer.parseInt(total_allown_driver.getText().toString())) + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                ((EditText) fragmentView.findViewById(R.id.inclusive_view)).setOnEditorActionListener(inclusiveActionListener);
                // The seek bar spans 0–50000. Each change made by a drag writes the progress into
                // the all-inclusive field with two decimals; a typed amount stays.
                seekBar = (SeekBar) fragmentView.findViewById(R.id.seek_bar_view);
                seekBar.setProgress(0);
                // Arrow-key steps move the bar by 100.
                seekBar.setKeyProgressIncrement(100);
                seekBar.setMax(50000);
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser)
                            ((TextView) fragmentView.findViewById(R.id.inclusive_view)).setText(String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(progress)));
                        seekBar.setProgress(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
            } catch (Exception e) {
                // This catch covers only the date-based part. The payment choice view below is
                // still shown when the dates fail to parse.
                e.printStackTrace();
            }

            // Only the outer try reaches this line, so the payment choice view stays hidden if the
            // starting rate fails to parse.
            fragmentView.findViewById(R.id.customer_operator_view).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragmentView;
    }

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    /**
     * Submit handler. It checks the input in a fixed order: commission present, commission not
     * ".", stored balance above zero, stored balance above the minimum, then validation for the
     * current mode. Each failed check shows a message or dialog and sends nothing.
     */
    View.OnClickListener NextButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Any other view using this listener, here the offer group, marks the request as a
                // group offer.
                if (R.id.next_button == v.getId()) {
                    outstationTripRequest.setSource("all");
                } else {
                    outstationTripRequest.setSource("group");
                }
                if (commission_rate.getText().length() > 0) {
                    if (commission_rate.getText().toString().equals(".")) {
                        showMessageBar("Please add correct commission amount", SnackBarUtility.MessageType.ERROR);
                    } else {
                        // The stored balance must be strictly greater than 20.0. A balance of
                        // exactly 20.0 gets the low-balance dialog.
                        min_amt_for_booking = 20.0;
                        try {
                            // The balance is read from storage again here rather than from
                            // curr_bal, and both failing cases show the same dialog.
                            if (Double.parseDouble(snappyDb.get("WALLET_BAL")) > 0) {
                                if (Double.parseDouble(snappyDb.get("WALLET_BAL")) > min_amt_for_booking) {
                                    // Any other click value matches neither branch, so nothing is
                                    // sent.
                                    if (click == 1) {
                                        if (km_rate_total.getText().length() > 0) {
                                            if (km_rate_total.getText().toString().equals(".")) {
                                                showMessageBar(getString(R.string.enter_correct_pck_rate), SnackBarUtility.MessageType.ERROR);
                                            } else if (pre_km_rate.getText().toString().equals(".")) {
                                                showMessageBar(getString(R.string.enter_correct_per_km), SnackBarUtility.MessageType.ERROR);
                                            } else {
                                                // The commission may not exceed the per-km total.
                                                // With a total of 8100.0, a commission of 750 passes
                                                // and 9000 is rejected. km_rate_total is parsed with
                                                // parseDouble, so text in a format it cannot read
                                                // ends in the outer catch without a message.
                                                if (commission_rate_change > Double.parseDouble(km_rate_total.getText().toString())) {
                                                    showMessageBar(getString(R.string.commision_amt_cannot_be_more), SnackBarUtility.MessageType.ERROR);
                                                } else {
                                                    // The per-km request carries the rate, the total as
                                                    // package_rate, the base fare and the allowance
                                                    // exactly as the views show them, so any formatting
                                                    // there goes to the server unchanged.
                                                    outstationTripRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PER_KM.toString());
                                                    outstationTripRequest.setPer_km_rate(pre_km_rate.getText().toString());
                                                    outstationTripRequest.setPackage_rate(km_rate_total.getText().toString());
                                                    outstationTripRequest.setBase_fare_total(base_fare.getText().toString());
                                                    outstationTripRequest.setTotal_driver_allownc(total_allown_driver.getText().toString());
                                                    outstationTripRequest.setCommission(Double.valueOf(commission_rate.getText().toString()));
                                                    outstationTripRequest.setTrip_type("OUT_STATION_ROUND");
                                                    // Days sent are date_diff + 1, the same count used
                                                    // for the minimum-km rule.
                                                    outstationTripRequest.setDay_diff((date_diff + 1) + "");
                                                    outstationTripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
                                                    outstationTripRequest.setTripotp(PayaApplication.getRandomOtp());
                                                    // The call reports back through addTripHandler,
                                                    // which either moves to the waiting screen or shows
                                                    // the error.
                                                    TripServiceHandler.getInstance().TripsRequest(outstationTripRequest, addTripHandler);
                                                }
                                            }
                                        } else {
                                            showMessageBar(getString(R.string.add_pack_amt), SnackBarUtility.MessageType.ERROR);
                                        }
                                    } else if (click == 2) {
                                        // Package mode takes its amount from the all-inclusive
                                        // field, typed in or filled by the seek bar, and checks
                                        // the commission against that amount.
                                        if (((EditText) fragmentView.findViewById(R.id.inclusive_view)).getText().length() > 0) {
                                            if (((EditText) fragmentView.findViewById(R.id.inclusive_view)).getText().toString().equals(".")) {
                                                showMessageBar(getString(R.string.enter_correct_pck_rate), SnackBarUtility.MessageType.ERROR);
                                            } else {
                                                if (commission_rate_change > Double.parseDouble(((EditText) fragmentView.findViewById(R.id.inclusive_view)).getText().toString())) {
                                                    showMessageBar(getString(R.string.commision_amt_cannot_be_more), SnackBarUtility.MessageType.ERROR);
                                                } else {
                                                    outstationTripRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PACKAGE.toString());
                                                    // Only the package amount and commission are set for
                                                    // this mode. Base fare, allowance and per-km rate
                                                    // keep whatever the request already held.
                                                    outstationTripRequest.setPackage_rate(((TextView) fragmentView.findViewById(R.id.inclusive_view)).getText().toString());
                                                    outstationTripRequest.setCommission(Double.valueOf(commission_rate.getText().toString()));
                                                    outstationTripRequest.setTrip_type("OUT_STATION_ROUND");
                                                    outstationTripRequest.setDay_diff((date_diff + 1) + "");
                                                    outstationTripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
                                                    outstationTripRequest.setTripotp(PayaApplication.getRandomOtp());
                                                    TripServiceHandler.getInstance().TripsRequest(outstationTripRequest, addTripHandler);
                                                }
                                            }
                                        } else {
                                            showMessageBar(getString(R.string.add_pack_amt), SnackBarUtility.MessageType.ERROR);
                                        }
                                    }
                                } else {
                                    // The message shows curr_bal as read in onCreate, while the
                                    // check above used a fresh read of the stored balance. The
                                    // "Cancel" button only dismisses, and "Add fund" opens the
                                    // account screen.
                                    final PromptLowBalDialog promptDialog = new PromptLowBalDialog(getActivity());
                                    promptDialog.setDialogType(3)
                                            .setAnimationEnable(true)
                                            .setTitleText(getString(R.string.warning))
                                            .setContentText(cuser_name + ", you have " + new DecimalFormat("0.00").format(curr_bal) + " in your account and minimum " + new DecimalFormat("0.00").format(min_amt_for_booking) + " balance is required to offer this booking, please add fund in your account.")
                                            .setPositiveListener("Cancel", new PromptLowBalDialog.OnPositiveListener() {
                                                @Override
                                                public void onClick(PromptLowBalDialog dialog) {
                                                    dialog.dismiss();
                                                }
                                            }).setNegativeListener("Add fund", new PromptLowBalDialog.OnNegativeListener() {
                                        @Override
                                        public void onClick(PromptLowBalDialog dialog) {
                                            dialog.dismiss();
                                            FragmentFactory.replaceFragment((BaseActivity) getActivity(), new AccountFragment());
                                        }
                                    })
                                            .show();
                                }
                            } else {
                                final PromptLowBalDialog promptDialog = new PromptLowBalDialog(getActivity());
                                promptDialog.setDialogType(3)
                                        .setAnimationEnable(true)
                                        .setTitleText(getString(R.string.warning))
                                        .setContentText(cuser_name + ", you have " + new DecimalFormat("0.00").format(curr_bal) + " in your account and minimum " + new DecimalFormat("0.00").format(min_amt_for_booking) + " balance is required to offer this booking, please add fund in your account.")
                                        .setPositiveListener("Cancel", new PromptLowBalDialog.OnPositiveListener() {
                                            @Override
                                            public void onClick(PromptLowBalDialog dialog) {
                                                dialog.dismiss();
                                            }
                                        }).setNegativeListener("Add fund", new PromptLowBalDialog.OnNegativeListener() {
                                    @Override
                                    public void onClick(PromptLowBalDialog dialog) {
                                        dialog.dismiss();
                                        FragmentFactory.replaceFragment((BaseActivity) getActivity(), new AccountFragment());
                                    }
                                })
                                        .show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    showMessageBar("Please add commission amount", SnackBarUtility.MessageType.ERROR);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    Date date1, date2;
    /**
     * Switches to per-km pricing. It shows the rate and fare cards, hides the seek bar and the
     * all-inclusive input, and swaps the button backgrounds.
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
     * Switches to package pricing, the reverse of perKm. The booking type is set on the request at
     * once and again at submit.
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
            fragmentView.findViewById(R.id.per_km_button).setBackgroundColor(getResources().getColor(R.color.app_grey));
            fragmentView.findViewById(R.id.package_button).setBackground(getResources().getDrawable(R.drawable.package_new__draw_pink));
            fragmentView.findViewById(R.id.per_km_button).setBackground(getResources().getDrawable(R.drawable.package_perkm_btn));

        }
    };

    /**
     * Result of the trip request. On success the waiting screen replaces this fragment, and on
     * failure the server's error text is shown.
     */
    ServerCallbackListener addTripHandler = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            Bundle bundle = new Bundle();
            // tripRequest is passed here, not outstationTripRequest, the object the submit
            // listener edited.
            bundle.putSerializable("data", tripRequest);
            RippleEffectWait oneway_fragment = new RippleEffectWait();
            oneway_fragment.setArguments(bundle);
            FragmentFactory.replaceFragment((BaseActivity) getActivity(), oneway_fragment);
        }

        @Override
        public void onFailure(String error) {
            showMessageBar(error, SnackBarUtility.MessageType.ERROR);
        }
    };

    View.OnClickListener customerpaymentOptionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The customer option stores the CUSTOMER constant as the payment mode. Both options
            // reset the operator label to the user name.
            outstationTripRequest.setPayment_mode(PayaConstants.PAYMENT_SOURCE.CUSTOMER.toString());
            ((TextView) fragmentView.findViewById(R.id.text_customer)).setTextColor(getResources().getColor(R.color.colorPrimary));
            ((TextView) fragmentView.findViewById(R.id.text_operator)).setTextColor(getResources().getColor(R.color.black));
            ((TextView) fragmentView.findViewById(R.id.text_operator)).setText(cuser_name);
            fragmentView.findViewById(R.id.ic_customer_pink).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.ic_customer).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.ic_operator_pink).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.ic_operator).setVisibility(View.VISIBLE);
        }
    };

    View.OnClickListener operatorpaymentOptionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The operator option stores the user name itself as the payment mode, not a constant.
            outstationTripRequest.setPayment_mode(cuser_name);
            ((TextView) fragmentView.findViewById(R.id.text_operator)).setTextColor(getResources().getColor(R.color.colorPrimary));
            ((TextView) fragmentView.findViewById(R.id.text_customer)).setTextColor(getResources().getColor(R.color.black));
            ((TextView) fragmentView.findViewById(R.id.text_operator)).setText(cuser_name);
            fragmentView.findViewById(R.id.ic_customer_pink).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.ic_customer).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.ic_operator_pink).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.ic_operator).setVisibility(View.GONE);
        }
    };

    /**
     * Raises the commission by 50 per tap, for example 750 to 800, and rewrites the field with US
     * symbols so it parses back.
     */
    View.OnClickListener plusOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The counter only ever changes in steps of 50 or is reset to 0, so this test
                // passes on every tap.
                if (commission >= 0) {
                    commission = commission + 50;
                    ((EditText) fragmentView.findViewById(R.id.commission_show)).setText("" + new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(commission));
                    // Setting the field text already fired the commission watcher. This line reads
                    // the same text again, so both give the same value.
                    commission_rate_change = Double.valueOf((((EditText) fragmentView.findViewById(R.id.commission_show)).getText().toString()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Lowers the commission by 50 while at least 50 remain. A smaller counter, such as 30, is set
     * straight to 0, so the field never goes negative.
     */
    View.OnClickListener minusOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (commission >= 50) {
                    commission = commission - 50;
                    ((EditText) fragmentView.findViewById(R.id.commission_show)).setText("" + new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(commission));
                    commission_rate_change = Double.valueOf((((EditText) fragmentView.findViewById(R.id.commission_show)).getText().toString()));
                } else {
                    commission = 0;
                    ((EditText) fragmentView.findViewById(R.id.commission_show)).setText("" + new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(commission));
                    commission_rate_change = Double.valueOf((((EditText) fragmentView.findViewById(R.id.commission_show)).getText().toString()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Raises the rate by 0.5 and refreshes the rate field, the rate label, the base fare and the
     * per-km total from the km and allowance views.
     */
    View.OnClickListener plusxOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Steps stay exact in float for rates that are whole or halves: 9.5 becomes 10.0,
                // shown as "10.0".
                Charge = (float) (Charge + 0.5);
                ((EditText) fragmentView.findViewById(R.id.extra_charge)).setText(String.valueOf(Charge));
                per_km_rate_of.setText(String.valueOf(Charge));
                // The float is converted through its String form so the product uses the shown
                // decimal. A rate of 9.7f becomes 9.7 rather than the wider 9.699999809…
                Double baseFare = Double.valueOf(Double.parseDouble((km).getText().toString()) * Double.parseDouble(String.valueOf(Charge)));
                base_fare.setText("" + new DecimalFormat("0.00").format(baseFare));
                Double total_amt = Double.valueOf(Double.parseDouble((km).getText().toString()) * Double.parseDouble(String.valueOf(Charge)) + Integer.parseInt(total_allown_driver.getText().toString()));
                km_rate_total.setText("" + new DecimalFormat("0.00").format(total_amt));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Lowers the rate by 0.5 while it is above zero. From 1.0 taps give 0.5, then 0.0, and after
     * that they do nothing.
     */
    View.OnClickListener minusxOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            try {
                if (Charge > 0) {
                    Charge = (float) (Charge - 0.5);
                    ((EditText) fragmentView.findViewById(R.id.extra_charge)).setText(String.valueOf(Charge));
                    per_km_rate_of.setText(String.valueOf(Charge));
                    Double baseFare = Double.valueOf(Double.parseDouble((km).getText().toString()) * Double.parseDouble(String.valueOf(Charge)));
                    base_fare.setText("" + new DecimalFormat("0.00").format(baseFare));
                    Double total_amt = Double.valueOf(Double.parseDouble((km).getText().toString()) * Double.parseDouble(String.valueOf(Charge)) + Integer.parseInt(total_allown_driver.getText().toString()));
                    km_rate_total.setText("" + new DecimalFormat("0.00").format(total_amt));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    View.OnClickListener cashOptionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            outstationTripRequest.setPayment_source(PayaConstants.PAYMENT_SOURCE.CASH.toString());
            fragmentView.findViewById(R.id.ic_cash_pink).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.ic_cash).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.text_cash).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            fragmentView.findViewById(R.id.ic_credit_pink).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.ic_credit).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.text_credit).setBackgroundColor(getResources().getColor(R.color.black));
            fragmentView.findViewById(R.id.cash_credit_view).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.customer_operator_view).setVisibility(View.VISIBLE);
        }
    };
    View.OnClickListener creditOptionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            outstationTripRequest.setPayment_source(PayaConstants.PAYMENT_SOURCE.CREDIT.toString());
            fragmentView.findViewById(R.id.ic_credit_pink).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.ic_credit).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.text_credit).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            fragmentView.findViewById(R.id.ic_cash_pink).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.ic_cash).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.text_cash).setBackgroundColor(getResources().getColor(R.color.black));
            fragmentView.findViewById(R.id.cash_credit_view).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.customer_operator_view).setVisibility(View.VISIBLE);
        }
    };

    /**
     * When the user finishes typing in the all-inclusive field, the amount is mapped to a seek bar
     * position. Because the change comes from code, the seek bar listener does not write back into
     * the field.
     */
    TextView.OnEditorActionListener inclusiveActionListener = new EditText.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            try {
                // Amounts above 100001 set the progress to 200.
                if (Float.parseFloat(v.getText().toString()) > 100001)
                {
                    ((SeekBar) fragmentView.findViewById(R.id.seek_bar_view)).setProgress(200);
                    CommonFunction.hideKeyboard(getActivity());
                } else {
                    // Other amounts map to amount / 100 + 10 after truncation: 5000 gives 50 + 10
                    // = 60, and 99.9 gives 0 + 10 = 10.
                    int i = (int) Float.parseFloat(v.getText().toString()) / 100;
                    int j =  i+10;
                    ((SeekBar) fragmentView.findViewById(R.id.seek_bar_view)).setProgress(j);
                    CommonFunction.hideKeyboard(getActivity());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The action is always reported as handled, even when the text did not parse and the
            // catch ran.
            return true;
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // The rate counter restarts from zero after a pause; onResume reads it back from its
        // field. The commission counter keeps its value.
        Charge = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Restores the rate from the rate field after onPause cleared it. A field that does
            // not parse leaves Charge at 0.
            Charge = Float.parseFloat(pre_km_rate.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in onCreateView. The views found with findViewById
        // stay referenced by the fields.
        unbinder.unbind();
    }
}
