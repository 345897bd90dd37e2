/*
 * Shows a confirmation screen for a scheduled trip passed in as a TripRequest, works out and
 * displays a fare breakdown, lets the user override the total or record an advance payment, and
 * submits the trip to the server. onCreate reads the request, the vehicle TypeEntity and the fee
 * percentages from the SnappyDB store. onViewCreated fills the views and calls setDataforLclOneway
 * or setDataforOutstation, chosen by trip type. Editing the total sets fromEdited and
 * after_editfare, which both the display methods and the submit methods read; setDataforOutstation
 * also sets date_diff and total_day, which rideLaterTripOutstation relies on. A successful server
 * reply replaces the form with a status overlay, and from there the user moves to a lead screen
 * chosen by trip and user type.
 */
package com.dormelor.paya.fragments.lead_management;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.lead_management.localrental.LocalRentalHotelCorp;
import com.dormelor.paya.fragments.lead_management.localrental.LocalRentalTourOp;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.RideLaterTripGet;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.request.TripRequest;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utilities.ui.dialogplus.ViewHolder;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.Convertor;
import com.dormelor.paya.utils.DateTimeDiff;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Holds one booking in progress: tripRequest is filled in step by step by onCreate, the fare
 * display methods, the payment dialog and the submit methods, and is then sent as a whole.
 */
public class LeadCaptureFragment extends BaseFragment {


    @BindView(R.id.amenities_list_panel)
    RecyclerView amenities_list_panel;
    @BindView(R.id.tr_pick_outstation_location)
    AppCompatTextView tr_pick_outstation_location;
    @BindView(R.id.tr_drop_outstation_location)
    AppCompatTextView tr_drop_outstation_location;
    @BindView(R.id.leave_text_view)
    AppCompatTextView leave_text_view;
    @BindView(R.id.leave_time_text_view)
    AppCompatTextView leave_time_text_view;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_base_fare_des)
    TextView tvBaseFareDes;
    @BindView(R.id.tv_rem_fare_des)
    TextView tvRemFareDes;
    @BindView(R.id.tv_rem_fare)
    TextView tvRemFare;
    @BindView(R.id.tv_rem_fare_total)
    TextView tvRemFareTotal;
    @BindView(R.id.tv_allowance_total)
    TextView tvAllowanceTotal;

    @BindView(R.id.cab_image_view)
    ImageView cab_image_view;
    @BindView(R.id.km_details_txt)
    AppCompatTextView km_details_txt;
    @BindView(R.id.category_name_text_view)
    AppCompatTextView category_name_text_view;
    @BindView(R.id.base_fare_output)
    TextView base_fare_output;
    @BindView(R.id.taxes_total)
    TextView taxes_total;
    @BindView(R.id.est_earning_total)
    TextView est_earning_total;
    /**
     * Shows the rounded total; it can be edited only after the edit icon is tapped, and its text
     * then drives the edited fare paths.
     */
    @BindView(R.id.total_estimate_txt)
    CustomEditText total_estimate_txt;
    @BindView(R.id.paymentOption)
    TextView paymentOption;
    @BindView(R.id.see_fare_details_txt)
    AppCompatTextView see_fare_details_txt;
    @BindView(R.id.fare_details_scrollview)
    NestedScrollView fare_details_scrollview;
    /**
     * Container that receives the scheduled-status overlay once the server confirms the booking.
     */
    @BindView(R.id.fare_info_container)
    FrameLayout scheduled_info_container;
    @BindView(R.id.ll_allown)
    LinearLayout llAllown;
    @BindView(R.id.ll_rem_km)
    LinearLayout llRemKm;
    /**
     * Percentages loaded in onCreate. PAYA_CONV_FEE is applied as a percent of the fare, so a
     * value of 5 on a fare of 1200 gives a fee of 60.
     */
    Double CONV_FEE, PAYA_CONV_FEE;
    /**
     * Sum of the CGST and SGST values from the store, each parsed as a Double.
     */
    Double GST;
    /**
     * Vehicle category for the request's vehicle type; its rate per km, minimum km, night
     * allowance and image drive every fare and display calculation.
     */
    TypeEntity type = null;

    AmenitiesListPanelAdapter amenitiesListPanelAdapter;
    Unbinder unbinder;
    /**
     * Despite its name this is a discount percentage, multiplied by the fare and divided by 100;
     * at the default 0 no discount is applied.
     */
    public int discount_amt = 0;
    /**
     * dist_km holds the trip distance as text. The outstation paths parse it with Integer.valueOf,
     * so there it must be a whole number.
     */
    String discount_coupon = "", dist_km = "";
    List<String> amenities_list = new ArrayList<>();
    /**
     * Rate per km times distance, computed once in onCreate.
     */
    Double your_rate = 0.0;
    View fragmentView = null;
    View layer;
    /**
     * Set when the status overlay is shown; it switches the back key from popping the stack to
     * moving to OneWayTripLead.
     */
    boolean ridelaterpopup_shown = false;
    TripRequest tripRequest;
    DB snappyDb = PayaApplication.getSnappyDb();

    /**
     * Parsed return and departure dates, reset and filled on every call of setDataforOutstation.
     */
    Date date1 = null, date2 = null;

    /**
     * Day count between the two dates; total_day is one more, so both the first and the last day
     * are counted.
     */
    long date_diff = 0;
    int total_day = 0;
    /**
     * Advance amount chosen in the payment dialog; each submit path subtracts it from the total to
     * get to_be_paid.
     */
    Double amout_check = 0.0;

    /**
     * Becomes true once the edit icon is tapped and never resets, so from then on every
     * recalculation and submission uses after_editfare instead of the computed fare.
     */
    boolean fromEdited = false;
    Double after_editfare = 0.0;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // The request arrives serialized under the "tripRequest" key; without arguments both
            // tripRequest and type stay null.
            tripRequest = (TripRequest) bundle.getSerializable("tripRequest");
            type = DatabaseService.getTypeByName(tripRequest.getVehicle_type());
        }
        Log.d("RideLater", "" + new Gson().toJson(type));
        try {
            // The four store reads share one try, so a failure on any key skips everything after
            // it, including the distance and amenity setup below.
            GST = Double.valueOf(snappyDb.get("CGST")) + Double.valueOf(snappyDb.get("SGST"));
            CONV_FEE = Double.valueOf(snappyDb.get("CONV_FEE"));
            PAYA_CONV_FEE = Double.valueOf(snappyDb.get("PAYA_CONV_FEE"));
            if (tripRequest != null) {

                // Local rental distances are used as stored; other trip types carry a unit suffix
                // that is stripped, so "120 km" becomes "120".
                if (tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {
                    Log.v("tripRequest.getDis()", "" + tripRequest.getDistance_km());
                    dist_km = tripRequest.getDistance_km();
                } else {
                    dist_km = tripRequest.getDistance_km().replace("km", "").replace(" ", "");
                }
                // Each booking starts as a cash booking with nothing paid; the payment dialog can
                // change both values later.
                tripRequest.setPayment_source("Cash");
                tripRequest.setAmount_paid(0.0);
            }
            // Fixed amenity keys; the adapter maps each key to an icon and a label.
            amenities_list.add("DRIVER_UNIFORM");
            amenities_list.add("AC");
            amenities_list.add("PAYTM");
            amenities_list.add("MUSIC");
            amenities_list.add("WIFI");
            if (type != null)
                your_rate = type.getRate_per_km() * Double.valueOf(dist_km);
            // Stores the user type, which movetoPreviousScreen later compares with HOTEL_CORP.
            tripRequest.setUserType(snappyDb.get("USERTYPE"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_lead_capture, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);
        // The overlay is inflated here but only attached in RideLaterStatusPopup after a
        // successful submission.
        layer = getLayoutInflater().inflate(R.layout.scheduled_ride_status_box, null);
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 0);
        enableBottomBack((BaseActivity) getActivity(), fragmentView);

        // Unlocks the total for editing, puts the cursor at the end and hides the icon, so this
        // can happen once per view.
        fragmentView.findViewById(R.id.ivEdit).setOnClickListener(v -> {
            total_estimate_txt.setEnabled(true);
            fromEdited = true;
            total_estimate_txt.requestFocus();
            total_estimate_txt.setSelection(total_estimate_txt.getText().toString().length());
            fragmentView.findViewById(R.id.ivEdit).setVisibility(View.GONE);
        });
        total_estimate_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The edited branches of the display methods never write total_estimate_txt, so
            // recalculating from here cannot retrigger this watcher.
            @Override
            public void afterTextChanged(Editable s) {
                // Text set by the display methods before the edit icon is tapped is ignored here
                // because fromEdited is still false.
                if (fromEdited) {
                    String ref = total_estimate_txt.getText().toString();
                    // An empty field counts as 0, and text that is not a number such as "." also
                    // falls back to 0.0.
                    if (ref.equals(""))
                        ref = "0";
                    try {
                        after_editfare = Double.valueOf(ref);
                    } catch (NumberFormatException e) {
                        after_editfare = 0.0;
                    }
                    // Local rental and one-way trips share one fare layout; every other type takes
                    // the outstation layout.
                    if (tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString()) ||
                            tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.ONE_WAY_TRIP.toString()))

                        setDataforLclOneway(true);
                    else
                        setDataforOutstation(true);
                }
            }
        });
        return fragmentView;
    }

    @OnClick({R.id.button_proceed_booking, R.id.paymentLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_proceed_booking:
                // Marks the request as coming from this lead flow before it is built for
                // submission.
                tripRequest.setFrom_lead(true);
                // Trip_Type: ONE_WAY_TRIP  LOCAL_RENTAL

                if(tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.ONE_WAY_TRIP.toString()) || tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString()))
                    rideLaterTripAdd();
                else
                    rideLaterTripOutstation();
                break;
            // Opens the bottom sheet for choosing cash or an advance payment.
            case R.id.paymentLayout:
                DialogCustomViewPay();
                break;
        }
    }

    /**
     * Builds and submits a one-way or local rental booking. Pricing is rate per km times distance
     * plus the convenience-fee percentage, or the user's edited total if one was entered.
     */
    public void rideLaterTripAdd() {
        tripRequest.setVehicle_type(type.getName());
        tripRequest.setSource("Scheduled");
        tripRequest.setTripName("Scheduled");
        tripRequest.setSchedule_trip("yes");

        // Joins the departure date and pickup time into the "d-MMM-yyyy hh:mm a" form, parses it
        // in the device time zone, then writes it out as UTC ISO-8601. If parsing fails,
        // departure_time_iso keeps its earlier value.
        String timeee = tripRequest.getDeparture() + " " + tripRequest.getPickup_time();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat sdff = new SimpleDateFormat("d-MMM-yyyy hh:mm a", Locale.ENGLISH);
        try {
            // getting time
            Date mDate = sdff.parse(timeee);

            String isotime = sdf.format(mDate);
            tripRequest.setDeparture_time_iso(isotime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The discount base is distance times rate. For example, 100 km at 12 per km gives 1200,
        // and a 10 percent discount gives 120.
        Double packageRate_disc = type.getRate_per_km() * Double.valueOf(dist_km);
        Double remaining_km_fare = 0.0;
        Double package_rate = 0.0, packageRate = 0.0;
        Double discout_amt = 0.0;

        discout_amt = packageRate_disc * discount_amt / 100;
        tripRequest.setDiscout_amt(discout_amt);
        tripRequest.setDiscout_coupon(discount_coupon);
        tripRequest.setDiscout_per(discount_amt);

        Double package_rate_paya = 0.0, package_rate_paya_amt = 0.0;

        // With an edited total, the fee is taken as a percent of that total. For example, 1050
        // with a 5 percent fee gives 52.5, leaving a base and vehicle rate of 997.5. No discount
        // is subtracted here.
        if (fromEdited) {
            package_rate = after_editfare;
            package_rate_paya = PAYA_CONV_FEE;
            package_rate_paya_amt = after_editfare * package_rate_paya / 100;
            tripRequest.setPer_km_rate(type.getRate_per_km() + "");
            tripRequest.setVehc_rate(package_rate - package_rate_paya_amt);
            tripRequest.setBase_rate((package_rate - package_rate_paya_amt));
            tripRequest.setPaya_conv_fees(package_rate_paya_amt);
            tripRequest.setPackage_rate((new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.ENGLISH)).format(package_rate)));
            tripRequest.setTo_be_paid(package_rate - amout_check);
        } else {
            package_rate = type.getRate_per_km() * Double.valueOf(dist_km);
            package_rate_paya = Double.valueOf(PAYA_CONV_FEE);
            package_rate_paya_amt = Double.valueOf(package_rate * package_rate_paya / 100);

            tripRequest.setPer_km_rate(type.getRate_per_km() + "");
            tripRequest.setVehc_rate(package_rate);
            tripRequest.setBase_rate((package_rate ));
            tripRequest.setPaya_conv_fees(package_rate_paya_amt);
            tripRequest.setPackage_rate(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.ENGLISH)).format(packageRate + package_rate + package_rate_paya_amt + remaining_km_fare - discout_amt));
            tripRequest.setTo_be_paid(packageRate + package_rate + package_rate_paya_amt + remaining_km_fare - discout_amt - amout_check);
        }

        // This path charges no GST or owner convenience fee, so all tax fields are zeroed.
        tripRequest.setTotal_gst(0.0);
        tripRequest.setPaya_cgst(0.0);
        tripRequest.setPaya_sgst(0.0);
        tripRequest.setConv_vonwer(0.0);
        // Any trip type other than local rental is sent as ONE_WAY_TRIP.
        if (tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString()))
            tripRequest.setTrip_type(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString());
        else
            tripRequest.setTrip_type("ONE_WAY_TRIP");
        try {
            tripRequest.setUserType(snappyDb.get("USERTYPE"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        tripRequest.setCommission(0.0);
        tripRequest.setCom_per(0.0);
        tripRequest.setRem_km(0);
        tripRequest.setFare_rem_km(0.0);
        tripRequest.setTrip_status("Scheduled");
        tripRequest.wait_time = 0;
        // Attaches a fresh OTP from PayaApplication to the booking.
        tripRequest.setTripotp(PayaApplication.getRandomOtp());
        // Submits only when the whole-number part of the base rate is positive. The button is
        // disabled until the failure callback turns it back on, which blocks a second submission
        // while one is pending.
        if (tripRequest.getBase_rate().intValue() > 0 && tripRequest.getBase_rate() != null) {
            TripServiceHandler.getInstance().AddRideLater(tripRequest, tripservicecallback);
            fragmentView.findViewById(R.id.button_proceed_booking).setEnabled(false);
        }
    }

    /**
     * Builds and submits an outstation booking. It uses date_diff and total_day, which
     * setDataforOutstation computes, so that method must have run at least once before this.
     */
    public void rideLaterTripOutstation() {

        tripRequest.setVehicle_type(type.getName());
        tripRequest.setSource("Scheduled");
        tripRequest.setTrip_status("Scheduled");
        tripRequest.setTripName("Scheduled");
        tripRequest.setSchedule_trip("yes");
        String timeee = tripRequest.getDeparture() + " " + tripRequest.getPickup_time();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat sdff = new SimpleDateFormat("d-MMM-yyyy hh:mm a", Locale.ENGLISH);
        try {
            // getting time
            Date mDate = sdff.parse(timeee);
            String isotime = sdf.format(mDate);
            tripRequest.setDeparture_time_iso(isotime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Double package_rate = 0.0, package_rate_paya = 0.0;
        Double package_rate_paya_amt = 0.0;
        Double remaining_km = 0.0, remaining_km_fare = 0.0;
        Double packageRate = 0.0;
        Double igst_percent = 0.0, rate_per_km = 0.0;

        // The night allowance per day times date_diff, rounded to two decimals. English symbols
        // keep the dot separator that Double.valueOf needs; for example, 250 times 2 gives 500.00.
        Double night_allwn = Double.valueOf(type.getNight_allownc());
        DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.ENGLISH));
        Double total_all = Double.valueOf(decimalFormat.format(night_allwn * date_diff));

        // Edited path: the fee is a percent of the user's total, and the base excludes both the
        // allowance and the fee. For example, a total of 6000 with a 5 percent fee of 300 and an
        // allowance of 500 gives a base of 5200 and a trip fare of 5700. The discount is cleared.
        if (fromEdited) {
            package_rate = after_editfare;
            package_rate_paya = PAYA_CONV_FEE;
            package_rate_paya_amt = after_editfare * package_rate_paya / 100;
            package_rate = package_rate - total_all;
            tripRequest.setTrip_fare(after_editfare - package_rate_paya_amt); //Convenience fee excluded
            tripRequest.setPer_km_rate(type.getRate_per_km() + "");
            tripRequest.setVehc_rate(0.0);
            tripRequest.setBase_rate((package_rate - package_rate_paya_amt));
            tripRequest.setPaya_conv_fees(package_rate_paya_amt);
            tripRequest.setFare_rem_km(0.0);
            tripRequest.setTotal_gst(0.0);
            tripRequest.setRem_km(0);
            tripRequest.setPaya_cgst(igst_percent / 2);
            tripRequest.setPaya_sgst(0.0);
            tripRequest.setConv_vonwer(0.0);
            tripRequest.setDay_diff(String.valueOf(date_diff));
            tripRequest.setPackage_rate((new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.ENGLISH)).format(after_editfare)));
            tripRequest.setTo_be_paid(after_editfare - amout_check);
            tripRequest.setDiscout_amt(0.0);
            tripRequest.setDiscout_coupon("");
            tripRequest.setDiscout_per(0);
        } else {

            Double discout_amt = 0.0;
            Double packageRate_disc = 0.0;
            Integer package_km = 0;
            try {
                // The minimum km per day; the trip's included distance is that value times
                // total_day.
                package_km = Integer.valueOf(type.getMin_km());// FOR OUT STATION
                // A distance with a decimal part makes Integer.valueOf throw; the catch below then
                // leaves the computed fare fields as they were.
                if (Integer.valueOf(dist_km) >= (package_km * total_day)) {
                    // When the distance reaches the included km, extra km are charged at the same
                    // rate. With 250 km per day over 3 days and 12 per km: 750 km costs 9000; at
                    // 900 km the extra 150 km cost 1800; with a 500 allowance the trip fare is
                    // 11300.
                    package_rate = package_km * total_day * type.getRate_per_km();
                    remaining_km = Double.valueOf(dist_km) - ((double) (package_km * total_day));
                    rate_per_km = type.getRate_per_km();
                    remaining_km_fare = remaining_km * rate_per_km;
                    tripRequest.setTrip_fare(package_rate + remaining_km_fare + total_all);
                    packageRate = package_rate + remaining_km_fare;
                    packageRate_disc = package_rate + remaining_km_fare + total_all;
                    // The discount applies to package, extra km and allowance together, while the
                    // fee below is a percent of package plus extra km only, for example 5 percent
                    // of 10800, which is 540.
                    discout_amt = packageRate_disc * discount_amt / 100;
                    tripRequest.setDiscout_amt(discout_amt);
                    tripRequest.setDiscout_coupon(discount_coupon);
                    tripRequest.setDiscout_per(discount_amt);

                    package_rate_paya = Double.valueOf(PAYA_CONV_FEE);
                    package_rate_paya_amt = packageRate * package_rate_paya / 100;
                    tripRequest.setPer_km_rate(type.getRate_per_km() + "");
                    tripRequest.setVehc_rate(0.0);

                    tripRequest.setBase_rate(package_rate);
                    tripRequest.setPaya_conv_fees(package_rate_paya_amt);
                    tripRequest.setFare_rem_km(remaining_km_fare);
                    tripRequest.setTotal_gst(0.0);
                    tripRequest.setRem_km((Integer.parseInt(dist_km) - (package_km * total_day)));
                    tripRequest.setPaya_cgst(igst_percent / 2);
                    tripRequest.setPaya_sgst(0.0);
                    tripRequest.setConv_vonwer(0.0);
                    tripRequest.setDay_diff(String.valueOf(date_diff));
                    // The package rate is fare plus fee plus allowance minus discount: 10800 + 540
                    // + 500 - 0 = 11840. to_be_paid subtracts the advance as well.
                    tripRequest.setPackage_rate(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.ENGLISH)).format(packageRate + package_rate_paya_amt + Double.valueOf(type.getNight_allownc()) * date_diff - discout_amt));
                    tripRequest.setTo_be_paid(packageRate + package_rate_paya_amt + Double.valueOf(type.getNight_allownc()) * date_diff - discout_amt - amout_check);


                } else {

                    package_km = Integer.valueOf(type.getMin_km());
                    package_rate = package_km * total_day * type.getRate_per_km();
                    remaining_km = 0.0;
                    rate_per_km = type.getRate_per_km();
                    remaining_km_fare = remaining_km * rate_per_km;
                    tripRequest.setTrip_fare(package_rate + remaining_km_fare + total_all);
                    packageRate = package_rate + remaining_km_fare;
                    tripRequest.setDay_diff(String.valueOf(date_diff));
                    packageRate_disc = package_rate + total_all;
                    discout_amt = packageRate_disc * discount_amt / 100;
                    tripRequest.setDiscout_amt(discout_amt);
                    tripRequest.setDiscout_coupon(discount_coupon);
                    tripRequest.setDiscout_per(discount_amt);

                    package_rate_paya = Double.valueOf(PAYA_CONV_FEE);
                    // Here the fee is a percent of the package rate alone, since there are no
                    // extra km.
                    package_rate_paya_amt = package_rate * package_rate_paya / 100;
                    tripRequest.setPaya_conv_fees(package_rate_paya_amt);

                    igst_percent = 0.0;
                    tripRequest.setTotal_gst(igst_percent);
                    tripRequest.setPaya_cgst(igst_percent / 2);
                    tripRequest.setPaya_sgst(0.0);
                    tripRequest.setConv_vonwer(0.0);
                    tripRequest.setPackage_rate(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.ENGLISH)).format(packageRate + remaining_km_fare + package_rate_paya_amt + Double.valueOf(type.getNight_allownc()) * date_diff - discout_amt));

                    tripRequest.setPer_km_rate(type.getRate_per_km() + "");
                    tripRequest.setVehc_rate(0.0);

                    tripRequest.setBase_rate(package_rate);
                    tripRequest.setFare_rem_km(remaining_km_fare);
                    tripRequest.setRem_km(0);
                    tripRequest.setTo_be_paid(packageRate + remaining_km_fare + package_rate_paya_amt + Double.valueOf(type.getNight_allownc()) * date_diff - discout_amt - amout_check);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The per-day and total allowances are stored as strings whichever pricing branch ran.
        tripRequest.setDriver_allownc(night_allwn + "");
        tripRequest.setTotal_driver_allownc(total_all + "");
        tripRequest.setMin_km(type.getMin_km());
        tripRequest.wait_time = 0;
        tripRequest.setTripotp(PayaApplication.getRandomOtp());
        tripRequest.setCommission(0.0);
        tripRequest.setCom_per(0.0);
        // The same guard as for one-way trips: a base rate whose whole part is not above 0 sends
        // nothing and gives no message.
        if (tripRequest.getBase_rate().intValue() > 0 && tripRequest.getBase_rate() != null) {
            TripServiceHandler.getInstance().AddRideLater(tripRequest, tripservicecallback);
            fragmentView.findViewById(R.id.button_proceed_booking).setEnabled(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // For three known category names, a bracketed list of example models is appended to the
        // category label; any other name gets no suffix.
        String cab_details = "";
        if (type.getName().equalsIgnoreCase("muv")) {
            cab_details = " (Innova/ Ertiga/ Marazzo)";
        } else if (type.getName().equalsIgnoreCase("sedan")) {
            cab_details = " (Etios/ Dzire/ Xcent)";
        } else if (type.getName().equalsIgnoreCase("mini")) {
            cab_details = " (Eon/ Swift/ Alto)";
        }
        tvTitle.setText(R.string.confirm_your_booking);
        category_name_text_view.setText(type.getName() + "" + cab_details);
        tripRequest.setVehicle_type(type.getName());
        // The grid has five columns, which matches the five amenity keys added in onCreate, so
        // they fit in a single row.
        amenitiesListPanelAdapter = new AmenitiesListPanelAdapter(amenities_list, getActivity());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        amenities_list_panel.setLayoutManager(gridLayoutManager);
        amenities_list_panel.setAdapter(amenitiesListPanelAdapter);
        amenitiesListPanelAdapter.notifyDataSetChanged();

        tr_pick_outstation_location.setText(tripRequest.getPickup_location());

        leave_time_text_view.setText(tripRequest.getDeparture() + "," + tripRequest.getPickup_time());

        // The toggle decides by comparing the current label text, so the initial text in the
        // layout must be exactly "See Fare Details" for the first tap to expand.
        see_fare_details_txt.setOnClickListener(v -> {
            if (see_fare_details_txt.getText().toString().equals("See Fare Details")) {
                fare_details_scrollview.setVisibility(View.VISIBLE);
                see_fare_details_txt.setText("Hide Fare Details");
            } else {
                fare_details_scrollview.setVisibility(View.GONE);
                see_fare_details_txt.setText("See Fare Details");
            }
        });

        if (getActivity() != null) {
            Glide.with(getActivity()).load(PayaConstants.MODEL_URL + type.getImage_url())
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                                   boolean isFirstResource) {
                            // On a load failure it retries once after one second, without a
                            // listener, so a second failure ends there. The getActivity check
                            // skips the retry if the fragment has been detached by then.
                            cab_image_view.postDelayed(() -> {
                                try {
                                    if (getActivity() != null) {
                                        Glide.with(getActivity()).load(PayaConstants.MODEL_URL + type.getImage_url())
                                                .into(cab_image_view);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }, 1000);
                            // Returning false lets Glide continue its own failure handling for
                            // this target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model,
                                                       Target<GlideDrawable> target,
                                                       boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(cab_image_view);
        }

        // Fills the fare views once with the computed, unedited values.
        if (tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString()) || tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.ONE_WAY_TRIP.toString()))

            setDataforLclOneway(false);
        else
            setDataforOutstation(false);
    }

    /**
     * Fills the fare panel for one-way and local rental trips. When edited, it splits the user's
     * total into base and fee; otherwise it prices distance times rate plus the fee and writes the
     * rounded total into the editable field.
     */
    public void setDataforLclOneway(boolean edited) {
        Double remaining_km_fare = 0.0;

        if (edited) {
            Double package_rate_paya = Double.valueOf(PAYA_CONV_FEE);
            Double package_rate_paya_amt = after_editfare * package_rate_paya / 100;

            // The fee is taken as a percent of the entered total, and the base is whatever
            // remains; for example, 1050 gives a fee of 52.5 and a base of 997.5.
            base_fare_output.setText(after_editfare - package_rate_paya_amt + "");
            tvBaseFareDes.setVisibility(View.GONE);
            taxes_total.setText(Convertor.convert2double(package_rate_paya_amt) + "");
            est_earning_total.setText(Convertor.convert2double(after_editfare) + "");
        } else {
            // A local rental shows its package name where the drop location would go, and a
            // one-way trip shows its drop point.
            if (tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {

                km_details_txt.setText(getString(R.string.lclrntl_approx) + "  " + dist_km + " km");
                tr_drop_outstation_location.setText(tripRequest.getPackage_name());
            } else {
                km_details_txt.setText(getString(R.string.one_way_approx) + "  " + dist_km + " km");
                tr_drop_outstation_location.setText(tripRequest.getDrop_location());
            }
            Double package_rate_paya_amt = 0.0;
            Double package_rate = 0.0;
            // 100 km at 12 per km gives 1200, and a 5 percent fee adds 60, so the estimate is
            // 1260. Every GST part is zero here, so taxes show just the fee.
            package_rate = type.getRate_per_km() * Double.valueOf(dist_km);
            package_rate_paya_amt = Double.valueOf(package_rate * PAYA_CONV_FEE / 100);
            Double base_rate = Double.valueOf(package_rate);
            Double igst_percent = 0.0;
            Double igst_amt = igst_percent;
            Double cgst_amt = igst_percent / 2;
            Double sgst_amt = igst_percent / 2;

            base_fare_output.setText(package_rate + "");

            tvBaseFareDes.setText(Double.valueOf(dist_km) + getString(R.string.km) + " x " + (new DecimalFormat("0.00").format(type.getRate_per_km()) + getString(R.string._km)));

            taxes_total.setText(Convertor.convert2double(igst_amt + cgst_amt + sgst_amt + package_rate_paya_amt) + "");
            est_earning_total.setText(Convertor.convert2double(base_rate + remaining_km_fare + igst_amt + cgst_amt + sgst_amt + package_rate_paya_amt) + "");
            // Writing this field fires the text watcher, which does nothing until the edit icon
            // has set fromEdited.
            total_estimate_txt.setText(Convertor.roundOfamt(base_rate + remaining_km_fare + igst_amt + cgst_amt + sgst_amt + package_rate_paya_amt) + "");
        }
    }

    /**
     * The parameter shadows the field of the same name, so callers choose the branch here. The
     * method always recomputes date_diff and total_day first, and the submit path reads both.
     */
    public void setDataforOutstation(boolean fromEdited) {

        DateFormat dateFormat = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);

        date1 = null;
        date2 = null;
        try {
            // Both dates are expected in "d-MMM-yyyy" form; on a parse failure the exception is
            // only printed.
            date1 = dateFormat.parse(tripRequest.getReturn_date());
            date2 = dateFormat.parse(tripRequest.getDeparture());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The day difference between the return and departure dates comes from DateTimeDiff.
        date_diff = DateTimeDiff.DateTimeDifference(date1.getTime(), date2.getTime(),
                DateTimeDiff.TimeDifference.DAY);

        // The count is inclusive; for example, a difference of 2 gives 3 billable days.
        total_day = (int) date_diff + 1;

        Double remaining_km_fare = 0.0;
        Double packageRate_disc = 0.0;
        // The allowance for the days is shown separately, and the base is the total minus the fee
        // and minus the allowance. The extra-km rows are hidden because the edited total does not
        // break them out.
        if (fromEdited) {
            Double package_rate_paya = Double.valueOf(PAYA_CONV_FEE);
            Double package_rate_paya_amt = after_editfare * package_rate_paya / 100;

            base_fare_output.setText((after_editfare - package_rate_paya_amt - (Double.valueOf(type.getNight_allownc()) * date_diff)) + "");
            tvBaseFareDes.setVisibility(View.GONE);
            tvRemFareTotal.setVisibility(View.GONE);
            tvRemFareDes.setVisibility(View.GONE);
            taxes_total.setText(Convertor.convert2double(package_rate_paya_amt) + "");
            est_earning_total.setText(Convertor.convert2double(after_editfare) + "");
            tvAllowanceTotal.setText((Double.valueOf(type.getNight_allownc()) * date_diff) + "");
        } else {
            km_details_txt.setText(getString(R.string.outStation) + " trip of " + dist_km + " km");

            // A round trip shows its single drop location; other outstation trips list all their
            // destinations.
            if (tripRequest.getTrip_type().equals("OUT_STATION_ROUND"))

                tr_drop_outstation_location.setText(tripRequest.getDrop_location());

            else {
                StringBuilder builder = new StringBuilder();
                try {
                    // Every name gets a comma after it, and the last one is cut off, so ["A", "B"]
                    // becomes "A,B". An empty list makes setLength(-1) throw; that is logged to
                    // Crashlytics and the drop text is left unchanged.
                    for (int i = 0; i < tripRequest.getDestinationList().size(); i++) {
                        builder.append(tripRequest.getDestinationList().get(i));
                        if (i != tripRequest.getDestinationList().size())
                            builder.append(",");
                    }

                    // drop the trailing separator
                    builder.setLength(builder.length() - 1);
                    tr_drop_outstation_location.setText(builder.toString());
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
            Double packageRate_get = 0.0;
            Double remaining_km = 0.0;
            Integer package_km = 0;
            Double package_rate_paya_amt = 0.0, package_rate_paya = 0.0;
            Double rate_per_km = 0.0;

            Double igst_percent = 0.0, igst_amt = 0.0, cgst_amt = 0.0, sgst_amt = 0.0;
            Double conv_vonwer = 0.0;
            llAllown.setVisibility(View.VISIBLE);

            package_km = Integer.valueOf(type.getMin_km());// FOR OUT STATION
            // This follows the same split as rideLaterTripOutstation, so the screen matches what
            // is submitted. At or above the included km, the extra-km row shows the excess times
            // the rate per km.
            if (Integer.valueOf(dist_km) >= (package_km * total_day)) {
                llRemKm.setVisibility(View.VISIBLE);

                packageRate_get = package_km * total_day * type.getRate_per_km();
                remaining_km = Double.valueOf(dist_km) - (package_km * total_day);
                rate_per_km = type.getRate_per_km();
                remaining_km_fare = remaining_km * rate_per_km;


                packageRate_disc = packageRate_get + remaining_km_fare;

                package_rate_paya = Double.valueOf(PAYA_CONV_FEE);
                // The fee is a percent of package plus extra km; the allowance is added to the
                // totals without a fee on it.
                package_rate_paya_amt = packageRate_disc * package_rate_paya / 100;
                igst_percent = 0.0;
                igst_amt = igst_percent;
                cgst_amt = igst_percent / 2;
                sgst_amt = igst_percent / 2;
                conv_vonwer = 0.0;

                base_fare_output.setText(packageRate_get + "");
                tvBaseFareDes.setText(package_km + getString(R.string.km) + " x " + total_day + " Days  x " + (new DecimalFormat("0.00").format(type.getRate_per_km()) + getString(R.string._km)));
                tvRemFareTotal.setText(remaining_km_fare + "");
                tvRemFareDes.setText((Integer.parseInt(dist_km) - (package_km * total_day)) + "Km" + " x " + getString(R.string.rs) + (new DecimalFormat("0.00").format(type.getRate_per_km()) + getString(R.string._km)));
                taxes_total.setText(Convertor.convert2double(igst_amt + cgst_amt + sgst_amt + package_rate_paya_amt) + "");
                est_earning_total.setText(Convertor.convert2double(packageRate_get + package_rate_paya_amt + remaining_km_fare + igst_amt + cgst_amt + sgst_amt + conv_vonwer + Double.valueOf(type.getNight_allownc()) * date_diff) + "");
                total_estimate_txt.setText(Convertor.roundOfamt(packageRate_get + package_rate_paya_amt + remaining_km_fare + igst_amt + cgst_amt + sgst_amt + conv_vonwer + Double.valueOf(type.getNight_allownc()) * date_diff) + "");

            } else {
                packageRate_get = package_km * total_day * type.getRate_per_km();
                remaining_km = 0.0;
                rate_per_km = type.getRate_per_km();
                remaining_km_fare = remaining_km * rate_per_km;

                package_rate_paya = Double.valueOf(PAYA_CONV_FEE);
                package_rate_paya_amt = packageRate_get * package_rate_paya / 100;
                igst_percent = 0.0;
                igst_amt = igst_percent;
                cgst_amt = igst_percent / 2;
                sgst_amt = igst_percent / 2;

                conv_vonwer = 0.0;
                base_fare_output.setText(packageRate_get + "");
                tvBaseFareDes.setText(package_km + getString(R.string.km) + " x " + total_day + " Days  x " + (new DecimalFormat("0.00").format(type.getRate_per_km()) + getString(R.string._km)));
                taxes_total.setText(Convertor.convert2double(igst_amt + cgst_amt + sgst_amt + package_rate_paya_amt) + "");
                est_earning_total.setText(Convertor.convert2double(packageRate_get + package_rate_paya_amt + remaining_km_fare + igst_amt + cgst_amt + sgst_amt + conv_vonwer + Double.valueOf(type.getNight_allownc()) * date_diff) + "");
                total_estimate_txt.setText(Convertor.roundOfamt(packageRate_get + package_rate_paya_amt + remaining_km_fare + conv_vonwer + igst_amt + cgst_amt + sgst_amt + Double.valueOf(type.getNight_allownc()) * date_diff) + "");
            }

            // The allowance shown is the per-day amount times date_diff, not times total_day, so a
            // same-day trip has no allowance.
            tvAllowanceTotal.setText((Double.valueOf(type.getNight_allownc()) * date_diff) + "");
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView. The bound views must not be used
        // after this point.
        unbinder.unbind();
    }

    /**
     * Handles the hardware back key through the root view. The root view must be focusable in
     * touch mode and hold focus, or it never receives key events.
     */
    public void enableBottomBack(BaseActivity mActivityContainer, View root) {

        root.setFocusableInTouchMode(true);
        root.requestFocus();
        root.setOnKeyListener((v, keyCode, event) -> {

            // Before the status popup appears, back pops the stack and the event is consumed. Once
            // the popup has been shown, back replaces this screen with OneWayTripLead and the event
            // is consumed as well.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                // handle back button
                if (!ridelaterpopup_shown) {
                    // Pops only when the manager still holds fragments, but the key is consumed
                    // either way.
                    if (mActivityContainer.getSupportFragmentManager().getFragments().size() > 0) {
                        mActivityContainer.getSupportFragmentManager().popBackStack();
                    }
                    return true;
                } else {
                    ridelaterpopup_shown = false;
                    FragmentFactory.replaceFragmentnew((BaseActivity) getActivity(), new OneWayTripLead());
                    return true;
                }
            }
            // Other keys and key-up events are not consumed, so normal handling still runs for
            // them.
            return false;
        });
    }


    @Override
    public void onFragmentPopStackBack(Bundle args) {

    }


    /**
     * Shows each amenity key as an icon and a label, using a fixed mapping from key to drawable
     * and text.
     */
    public class AmenitiesListPanelAdapter extends RecyclerView.Adapter<AmenitiesListPanelAdapter.MyViewHolder> {
        List<String> list;
        private Context context;


        public AmenitiesListPanelAdapter(List<String> list, Context context) {
            this.list = list;
            this.context = context;

        }

        @Override
        public AmenitiesListPanelAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.simple_list_item_1, parent, false);

            return new AmenitiesListPanelAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final AmenitiesListPanelAdapter.MyViewHolder holder, final int position) {
            // Each check uses contains and runs on its own, so a key matching several names ends
            // with the last match's icon and label. A key matching none leaves the recycled view
            // as it was.
            if (list.get(position).contains("DRIVER_UNIFORM")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_add_vehicle_driver_uniform));
                holder.txtview.setText("Driver Uniform");
            }
            if (list.get(position).contains("AC")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_ac));
                holder.txtview.setText("AC/Heater");
            }
            if (list.get(position).contains("PAYTM")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_paytm1));
                holder.txtview.setText("PAYTM");
            }
            if (list.get(position).contains("MUSIC")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_music_player));
                holder.txtview.setText("MUSIC");
            }
            if (list.get(position).contains("WIFI")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_add_vehicle_wifi));
                holder.txtview.setText("Free Wi Fi");
            }
        }


        @Override
        public int getItemCount() {
            return list.size();
        }


        /**
         * Holds the icon and text views from simple_list_item_1 so binding does not search the
         * view tree again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView txtview;

            public MyViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.icon);
                txtview = view.findViewById(R.id.text);

            }

        }
    }

    /**
     * Opens a bottom sheet for choosing cash or an advance. It works on amout_check and
     * tripRequest directly, and both the OK and the cash handlers write to these.
     */
    protected void DialogCustomViewPay() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Throws if the fragment is no longer attached to an activity.
        Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        ViewHolder holder = new ViewHolder(R.layout.layout_bottom_sheet_lead_pay);
        DialogPlus dialog = DialogPlus.newDialog(getContext())
                .setContentHolder(holder)
                .setCancelable(false)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener((dialog1, view) -> {

                    switch (view.getId()) {


                        case R.id.next:

                            dialog1.dismiss();

                            break;
                        default:
                            break;
                    }


                })
                .setOnItemClickListener((dialog1, item, view, position) -> {


                })
                .setOnDismissListener(dialog1 -> {


                })

                .setExpanded(true, height * 42 / 100)
                .setContentHeight(height * 42 / 100)

                .setOnCancelListener(dialog12 -> {
                })
                .setOnBackPressListener(dialog1 -> {
                    Log.v("setOnBackPressListener", "setOnBackPressListener");
                    dialog1.dismiss();
                })

                .setOverlayBackgroundResource(R.color.transparent)
                .create();


        View myview = dialog.getHolderView();
        // Pre-fills the current advance rounded to a whole number, so an advance of 199.6 shows as
        // 200.
        int actual_amt = (int) Math.round(amout_check);
        ((CustomEditText) myview.findViewById(R.id.cetAdvance)).setText("" + actual_amt);

        // The limit is the total shown when the dialog opens; text that is not a number, such as
        // an empty field or a lone ".", counts as 0.
        double total;
        try {
            total = Double.parseDouble(total_estimate_txt.getText().toString());
        } catch (NumberFormatException e) {
            total = 0;
        }
        final double textEd = total;

        myview.findViewById(R.id.btOk).setOnClickListener(v -> {

            String text = ((CustomEditText) myview.findViewById(R.id.cetAdvance)).getText().toString();
            // An empty field simply closes the sheet and leaves the advance unchanged.
            if (text.length() > 0) {
                CommonFunction.hideKeyboard(getActivity());
                Double ref = Double.parseDouble(text);
                // The advance must be strictly below the total; with a total of 1260, an entry of
                // 1260 is rejected with a toast and the sheet stays open.
                if (ref < textEd) {
                    amout_check = ref;
                    dialog.dismiss();
                    // An advance of 0 is stored but leaves the payment label and payment source as
                    // they were.
                    if (amout_check > 0) {
                        paymentOption.setText("Advance Payment");
                        tripRequest.setPayment_source("Advance Payment");
                    }
                } else
                    CommonFunction.showToast(getContext(), "Advance Amount should be less than actual amount");
            } else {
                CommonFunction.hideKeyboard(getActivity());
                dialog.dismiss();
            }
            // Runs on every tap, so after a rejected entry it stores the previous advance again.
            tripRequest.setAmount_paid(amout_check);

        });

        // Choosing cash clears any advance and switches both the label and the payment source
        // back.
        myview.findViewById(R.id.choose_cash_ll).setOnClickListener(v -> {

            paymentOption.setText(getString(R.string.cash));
            tripRequest.setPayment_source("Cash");
            amout_check = 0.0;
            tripRequest.setAmount_paid(amout_check);
            dialog.dismiss();

        });


        dialog.show();

    }

    /**
     * Handles the reply to AddRideLater: success shows the status overlay, and failure only logs
     * and re-enables the proceed button so the user can retry.
     */
    ServerCallbackListener tripservicecallback = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject webresponse) {
            // Maps the JSON reply to RideLaterTripGet, whose data supplies the id and departure
            // shown in the popup.
            RideLaterTripGet tripGet = new Gson().fromJson(webresponse, RideLaterTripGet.class);
            LeadCaptureFragment.this.RideLaterStatusPopup(tripGet);
        }

        @Override
        public void onFailure(String err) {
            Log.e("RideLater", "" + err);
            fragmentView.findViewById(R.id.button_proceed_booking).setEnabled(true);
        }
    };

    /**
     * Replaces the form with the overlay by hiding the toolbar and scroll view and adding the
     * layer inflated in onCreateView. Both overlay buttons go to movetoPreviousScreen.
     */
    protected void RideLaterStatusPopup(RideLaterTripGet tripGet) {
        // From now on the back key leads to OneWayTripLead instead of popping the stack.
        ridelaterpopup_shown = true;
        fragmentView.findViewById(R.id.rl_toolbar).setVisibility(View.GONE);
        fragmentView.findViewById(R.id.nested_scrollview).setVisibility(View.GONE);
        scheduled_info_container.addView(layer);
        layer.findViewById(R.id.close_screen).setOnClickListener(v -> {
            LeadCaptureFragment.this.movetoPreviousScreen();
        });

        layer.findViewById(R.id.got_it).setOnClickListener(v -> {
            LeadCaptureFragment.this.movetoPreviousScreen();
        });
        try {
            TextView ride_schd_text = layer.findViewById(R.id.ride_schd_text);
            // The message combines the stored user name, the server's id, the departure in two
            // date formats and the pickup time. If the store read fails, the text is left unset.
            ride_schd_text.setText("Dear " + snappyDb.get("USER_NAME") + " " + getString(R.string.your_ride) + " " + getString(R.string.payaId) + " " + tripGet.getData().getPayaId() + getString(R.string.is_sche) + " " + Convertor.getFormatedDateTime(Convertor.DATEFORMAT3, tripGet.getData().getDeparture()) + "\n" +
                    "  " + Convertor.getFormatedDateTime(Convertor.DATEFORMAT4, tripGet.getData().getDeparture()) + "," + tripGet.getData().getPickupTime() + ". " + getString(R.string.ride_details_shared) + "\n" + getString(R.string.with_hour_pickup) + ".");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Local rental returns to the hotel/corporate or tour operator screen according to the stored
     * user type; every other trip type goes to OneWayTripLead.
     */
    public void movetoPreviousScreen() {
        if (tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {

            if (tripRequest.getUserType().equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString())) {
                FragmentFactory.replaceFragmentnew((BaseActivity) getActivity(), new LocalRentalHotelCorp());
            } else {
                FragmentFactory.replaceFragmentnew((BaseActivity) getActivity(), new LocalRentalTourOp());
            }

        } else {
            FragmentFactory.replaceFragmentnew((BaseActivity) getActivity(), new OneWayTripLead());
        }
    }

    /**
     * Holds the last value handed out by uniqueCurrentTimeMS, shared by all threads.
     */
    private static final AtomicLong LAST_TIME_MS = new AtomicLong();
    /**
     * Returns a millisecond timestamp that is strictly greater than any earlier result. If the
     * clock has not moved past the last value, last + 1 is used, so a last value of 1000 with a
     * clock of 1000 returns 1001.
     */
    public static long uniqueCurrentTimeMS() {
        long now = System.currentTimeMillis();
        while(true) {
            long lastTime = LAST_TIME_MS.get();
            if (lastTime >= now)
                now = lastTime+1;
            // compareAndSet fails when another thread has stored a value in between; the loop then
            // rereads and retries, so no two callers get the same number.
            if (LAST_TIME_MS.compareAndSet(lastTime, now))
                return now;
        }
    }
}
