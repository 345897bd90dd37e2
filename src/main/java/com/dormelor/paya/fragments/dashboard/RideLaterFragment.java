/*
 * Shows the confirmation screen for a scheduled cab ride, prices it and books it. onCreate reads
 * the trip request from the fragment arguments and the fee and tax percentages from the SnappyDB
 * store. onViewCreated then fills the fare breakdown: setDataforLclOneway handles one-way and
 * local rental trips, and setDataforOutstation handles every other trip type and also sets the day
 * counts that outstation pricing needs. The proceed button recomputes the fare into the request
 * and routes payment to the wallet, Razorpay or Paytm, while a one-second timer watches a store
 * flag and sends the booking once it turns true. A successful booking replaces the form with a
 * status box whose buttons lead to an offer screen.
 */
package com.dormelor.paya.fragments.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.dormelor.paya.fragments.dashboard.localrental.LocalRentalOfferTripForCustomer;
import com.dormelor.paya.fragments.dashboard.localrental.LocalRentalOfferTripForHotelCorp;
import com.dormelor.paya.fragments.dashboard.localrental.LocalRentalOfferTripForTourOp;
import com.dormelor.paya.fragments.trip.PaymentCheckoutActivity;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.DiscountCode;
import com.dormelor.paya.models.PaytmAddMoneyResponse;
import com.dormelor.paya.models.PaytmChecksumGenModel;
import com.dormelor.paya.models.PaytmChecksumGet;
import com.dormelor.paya.models.Promocode;
import com.dormelor.paya.models.PromoCodeModel;
import com.dormelor.paya.models.RideLaterTripGet;
import com.dormelor.paya.models.UpdateAction;
import com.dormelor.paya.models.VerifyChecksumPaytm;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.request.TripRequest;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.AccountServiceHandler;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utilities.ui.RecyclerTouchListener;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utilities.ui.dialogplus.ViewHolder;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.Convertor;
import com.dormelor.paya.utils.DateTimeDiff;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.razorpay.Checkout;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * Request, pricing state and bound views are package-private fields shared between lifecycle
 * callbacks, click handlers and network callbacks. Most methods assume onCreate has already set
 * tripRequest and type.
 */
public class RideLaterFragment extends BaseFragment {

    /**
     * Root view inflated in onCreateView; the promo preview and the status box look up child views
     * in it, and the back-key listener is attached to it.
     */
    View fragmentView = null;
    /**
     * Request read from the arguments under the key tripRequest. Each pricing step writes its
     * results into this one object, and the same object is sent when the booking goes out,
     * including from the timer and Paytm callbacks.
     */
    TripRequest tripRequest;
    @BindView(R.id.paymentOption)
    TextView paymentOption;
    @BindView(R.id.promoCode)
    TextView promoCode;
    /**
     * Shortfall between the computed total and the stored wallet balance. Both booking methods set
     * it, and the wallet branch passes it to the checkout screen as finalPay; it is negative when
     * the wallet already covers the fare.
     */
    Double add_money = 0.0;
    /**
     * Last value handed out by uniqueCurrentTimeMS; it is static, so every instance draws from one
     * shared sequence.
     */
    private static final AtomicLong LAST_TIME_MS = new AtomicLong();
    Unbinder unbinder;
    /**
     * Vehicle category holding the per-km rate, the minimum km per day, the night allowance and
     * the image path; onCreate replaces this default with the category looked up by the request's
     * vehicle type name.
     */
    TypeEntity type = new TypeEntity();
    /**
     * These are percentages, not fractions: each is multiplied by an amount and divided by 100.
     * GST is the sum of the stored CGST and SGST values, so 2.5 and 2.5 give 5.
     */
    Double GST;
    Double CONV_FEE;
    Double PAYA_CONV_FEE;
    @BindView(R.id.category_name_text_view)
    AppCompatTextView category_name_text_view;
    @BindView(R.id.tr_pick_outstation_location)
    AppCompatTextView tr_pick_outstation_location;
    @BindView(R.id.tr_drop_outstation_location)
    AppCompatTextView tr_drop_outstation_location;
    @BindView(R.id.leave_time_text_view)
    AppCompatTextView leave_time_text_view;
    @BindView(R.id.leave_text_view)
    AppCompatTextView leave_text_view;
    @BindView(R.id.amenities_list_panel)
    RecyclerView amenities_list_panel;
    @BindView(R.id.km_details_txt)
    AppCompatTextView km_details_txt;
    @BindView(R.id.see_fare_details_txt)
    AppCompatTextView see_fare_details_txt;
    @BindView(R.id.fare_details_scrollview)
    NestedScrollView fare_details_scrollview;
    AmenitiesListPanelAdapter amenitiesListPanelAdapter;
    /**
     * Key-value store used for fee rates, wallet balance, user details and the payment handshake
     * flags; each read can throw SnappydbException, which this class logs before carrying on.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    @BindView(R.id.fare_info_container)
    FrameLayout scheduled_info_container;
    /**
     * Status box inflated once in onCreateView and attached to the fare container by
     * RideLaterStatusPopup.
     */
    View layer;

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();

        if (bundle != null) {
            // Later methods read tripRequest without a null check, so the fragment needs this
            // argument to work at all.
            tripRequest = (TripRequest) bundle.getSerializable("tripRequest");
            type = DatabaseService.getTypeByName(tripRequest.getVehicle_type());


        }
        Log.d("RideLater", new Gson().toJson(type) + "");
        try {

            // Each value is stored as a string and parsed here. A missing key raises
            // SnappydbException, which skips the rest of this block, including the distance,
            // amenities and user type setup.
            GST = Double.valueOf(snappyDb.get("CGST")) + Double.valueOf(snappyDb.get("SGST"));
            CONV_FEE = Double.valueOf(snappyDb.get("CONV_FEE"));
            PAYA_CONV_FEE = Double.valueOf(snappyDb.get("PAYA_CONV_FEE"));
            if (tripRequest != null) {
                if (tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {
                    Log.v("tripRequest.getDis()", "" + tripRequest.getDistance_km());
                    dist_km = tripRequest.getDistance_km();
                } else {
                    // For other trip types the distance text carries a unit, such as "123 km";
                    // removing "km" and the spaces leaves "123", which later code parses as a
                    // number. Local rental distances are taken as they are.
                    dist_km = tripRequest.getDistance_km().replace("km", "").replace(" ", "");
                }
                // Wallet payment is the default until the payment dialog picks another source.
                tripRequest.setPayment_source("Paya Cash");
            }
            // Codes read by AmenitiesListPanelAdapter, which maps each one to an icon and a label.
            amenities_list.add("DRIVER_UNIFORM");
            amenities_list.add("AC");
            amenities_list.add("PAYTM");
            amenities_list.add("MUSIC");
            amenities_list.add("WIFI");
            // Coupon lookups use the one-way discount type whatever the trip type is.
            discountCode.trip_type = PayaConstants.DISCOUNT_TYPE.ONE_WAY.toString();
            if (type != null) {
                your_rate = (double) type.getRate_per_km() * Double.valueOf(dist_km);
            }
            // The user type decides which fee rates apply in every fare calculation below.
            tripRequest.setUserType(snappyDb.get("USERTYPE"));

        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.fragment_ride_later, container, false);

        // Binding must happen before any @BindView field is used; onDestroyView releases it.
        unbinder = ButterKnife.bind(this, fragmentView);
        // Inflated without a parent so that RideLaterStatusPopup can add it to the fare container
        // later.
        layer = getLayoutInflater().inflate(R.layout.scheduled_ride_status_box, null);
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 0);
        // Installs the back-key handling on the root view, which depends on ridelaterpopup_shown.
        enableBottomBack((BaseActivity) getActivity(), fragmentView);
        return fragmentView;
    }

    LinearLayoutManager mLayoutManager;
    /**
     * custId and orderId are set by paytm before the checksum request and read again by
     * onStartTransaction, so the gateway receives the same order the checksum was made for.
     */
    String custId;
    String orderId;

    @OnClick({R.id.button_proceed_booking, R.id.paymentLayout, R.id.promoLayout})
    public void onViewClicked(View view) {


        switch (view.getId()) {
            case R.id.button_proceed_booking:

                // One-way and local rental trips are priced per km over the whole distance; every
                // other trip type goes through the day-based outstation pricing.
                if (tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.ONE_WAY_TRIP.toString()) || tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {
                    // one way
                    rideLaterTripAdd();
                } else {
                    // outstation
                    rideLaterTripOutstation();
                }

                break;
            case R.id.paymentLayout:
                DialogCustomViewPay();
                break;
            case R.id.promoLayout:
                promoCodeApply();
                break;
        }
    }

    /**
     * Polling timer for the payment flag. It is replaced on each booking attempt, because a
     * cancelled java.util.Timer cannot schedule new tasks.
     */
    Timer timer_for_pay = new Timer();
    /**
     * Shared result handler for AddRideLater: a success is parsed into RideLaterTripGet and shown
     * in the status box, and a failure is toasted only while the fragment is still attached.
     */
    ServerCallbackListener tripservicecallback = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject o) {
            RideLaterTripGet rideLaterTripGet = new Gson().fromJson(o, RideLaterTripGet.class);
            RideLaterStatusPopup(rideLaterTripGet);

        }

        @Override
        public void onFailure(String errorMsg) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
            }
        }
    };

    public void rideLaterTripAdd() {
        tripRequest.setVehicle_type(type.getName());
        tripRequest.setSource("Scheduled");
        tripRequest.setTripName("Scheduled");
        tripRequest.setSchedule_trip("yes");
        // The departure date and pickup time are joined and parsed with the pattern d-MMM-yyyy
        // hh:mm a in the device time zone, then reformatted in UTC with a literal Z suffix. If
        // parsing fails, the ISO time is left unset and the booking continues.
        String date_data = tripRequest.getDeparture() + " " + tripRequest.getPickup_time();
        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d-MMM-yyyy hh:mm a", Locale.ENGLISH);
        try {
            String formated_d = isoFormat.format(simpleDateFormat.parse(date_data));
            tripRequest.setDeparture_time_iso(formated_d);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Worked example: 10 per km over 25 km gives a base of 250. With CONV_FEE 5, PAYA_CONV_FEE
        // 2 and GST 5, a customer pays 12.5 + 5 + 12.5 on top, for 280, and a 10 percent promo
        // then removes 25, leaving 255.
        Double total_basefare = type.getRate_per_km() * Double.valueOf(dist_km);

        Double tot_pay_paafees = 0.0;
        Double tot_pay_cgst = 0.0;
        Double tot_pay_sgst = 0.0;
        Double tot_pay_conv = 0.0;
        Double convenience_fee = 0.0;
        Double total_gst = 0.0;


        // discount_amt is a percentage set by the promo dialog; it stays 0 when no promo was
        // chosen, which makes the discount 0.
        tripRequest.setDiscout_amt((total_basefare * discount_amt) / 100);
        Double fare_discount_amt = (total_basefare * discount_amt) / 100;

        tripRequest.setDiscout_coupon(discount_coupon);
        tripRequest.setDiscout_per(discount_amt);

        // Customers pay the convenience fee, the platform fee and GST. Any other user type pays a
        // single fee at the PAYA_CONV_FEE rate and no GST.
        if (tripRequest.getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
            convenience_fee = (total_basefare * CONV_FEE) / 100;
            tot_pay_paafees = (total_basefare * PAYA_CONV_FEE) / 100;
            total_gst = (total_basefare * GST) / 100;
        } else {
            convenience_fee = (total_basefare * PAYA_CONV_FEE) / 100;
            total_gst = 0.0;
            tot_pay_paafees = 0.0;
        }


        tripRequest.setPer_km_rate(type.getRate_per_km() + "");
        tripRequest.setVehc_rate(total_basefare);
        tripRequest.setBase_rate(total_basefare);
        tripRequest.setPaya_conv_fees(convenience_fee);

        if (tripRequest.getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
            tripRequest.setTotal_gst(total_gst);
            // The GST total is split evenly into its two halves.
            tripRequest.setPaya_cgst(total_gst / 2);
            tripRequest.setPaya_sgst(total_gst / 2);
            tripRequest.setConv_vonwer(tot_pay_paafees);
        } else {
            tripRequest.setTotal_gst(0.0);
            tripRequest.setPaya_cgst(0.0);
            tripRequest.setPaya_sgst(0.0);
            tripRequest.setConv_vonwer(0.0);
        }

        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // package_rate keeps two decimals as text, while amount_pay is rounded to a whole number:
        // 255.40 is stored as "255.40" and charged as 255.
        tripRequest.setPackage_rate(decimalFormat.format(total_basefare + convenience_fee + tot_pay_paafees + total_gst - fare_discount_amt));
        Double amount_pay = (double) Math.round((total_basefare + convenience_fee + tot_pay_paafees + total_gst - fare_discount_amt));
        try {
            // Shortfall against the wallet: a total of 255 with a stored balance of 100 gives 155.
            // A store error leaves the previous value in place.
            add_money = (double) Math.round(((total_basefare + convenience_fee + tot_pay_paafees + total_gst - fare_discount_amt)) - Double.valueOf(snappyDb.get("WALLET_BAL")));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // Any trip that is not local rental is recorded as ONE_WAY_TRIP.
        if (tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {
            tripRequest.setTrip_type(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString());
        } else {
            tripRequest.setTrip_type("ONE_WAY_TRIP");
        }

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
        // A fresh trip OTP is generated on each booking attempt.
        tripRequest.setTripotp(PayaApplication.getRandomOtp());
        // The source strings must exactly match those set by DialogCustomViewPay; anything else
        // falls through to the wallet branch. Card and net banking both use Razorpay. The rounded
        // amount is stored first because rajorPay and the Paytm methods read it from the store
        // rather than taking it as an argument.
        if (tripRequest.getPayment_source().equals("Razor Pay")) {
            try {
                snappyDb.putInt(PayaConstants.amount_pay, (int) Math.round(amount_pay));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }

            rajorPay();
        } else if (tripRequest.getPayment_source().equals("Paytm")) {

            try {
                snappyDb.putInt(PayaConstants.amount_pay, (int) Math.round(amount_pay));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }

            paytm();

        } else if (tripRequest.getPayment_source().equals("Netbanking")) {


            try {
                snappyDb.putInt(PayaConstants.amount_pay, (int) Math.round(amount_pay));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            rajorPay();
        } else {

            // paya cash
            Double finalPay_ = null;
            try {
                // The stored balance is rounded to two decimals with English symbols, so
                // Double.valueOf can parse it back whatever the device locale is.
                finalPay_ = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(Double.valueOf(snappyDb.get("WALLET_BAL"))));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }


            // When the wallet cannot cover the total, the flag tells the checkout screen this
            // top-up is for a booking and the shortfall is passed as finalPay. The booking itself
            // then waits for the polling timer below.
            if (finalPay_ < amount_pay) {
                try {
                    snappyDb.putBoolean("ADD_MONEY_FOR_CHECKOUT", true);
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putDouble("finalPay", add_money);
                intent.setClass(getActivity(), PaymentCheckoutActivity.class);

                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                tripRequest.setAmount_paid(amount_pay);

                // The booking is sent only when the integer part of the base rate is positive, so
                // a zero rate or a zero distance sends nothing.
                if (tripRequest.getBase_rate().intValue() > 0 && tripRequest.getBase_rate() != null) {
                    TripServiceHandler.getInstance().AddRideLater(tripRequest, tripservicecallback);
                }

            }

        }

        // Set after every branch, so whichever path later books the trip sends the full rounded
        // amount.
        tripRequest.setAmount_paid(amount_pay);

        // polls until the checkout screen flags the payment as confirmed, then books the trip
        timer_for_pay.cancel();
        // The old timer is cancelled first, so repeated taps do not leave several pollers that
        // could each send their own booking.
        timer_for_pay = new Timer();
        // Starts at once and repeats every 1000 ms on a Timer thread. The work moves to the UI
        // thread and is skipped once the fragment is detached, because getActivity then returns
        // null.
        timer_for_pay.schedule(new TimerTask() {
            public void run() {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {


                            try {
                                // exists is checked first because reading a missing key throws.
                                // The flag is cleared before sending, so the next tick or a later
                                // attempt does not book the same trip a second time.
                                if (snappyDb.exists("SENDINGTRIPCONFORM") && snappyDb.getBoolean("SENDINGTRIPCONFORM")) {
                                    timer_for_pay.cancel();

                                    try {
                                        snappyDb.putBoolean("SENDINGTRIPCONFORM", false);
                                        if (tripRequest.getBase_rate().intValue() > 0 && tripRequest.getBase_rate() != null) {
                                            TripServiceHandler.getInstance().AddRideLater(tripRequest, tripservicecallback);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            } catch (SnappydbException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            }
        }, 0, 1000);

    }

    public void rideLaterTripOutstation() {
        tripRequest.setVehicle_type(type.getName());
        tripRequest.setSource("Scheduled");
        tripRequest.setTrip_status("Scheduled");
        tripRequest.setTripName("Scheduled");
        tripRequest.setSchedule_trip("yes");
        String date_data = tripRequest.getDeparture() + " " + tripRequest.getPickup_time();
        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d-MMM-yyyy hh:mm a", Locale.ENGLISH);
        try {
            String formated_d = isoFormat.format(simpleDateFormat.parse(date_data));
            tripRequest.setDeparture_time_iso(formated_d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Double trip_adminFees = 0.0;
        Double tot_paya_pg_fees = 0.0;
        Double tot_paya_gst = 0.0;
        Double trip_ConvenienceFee = 0.0;
        Double total_fare = 0.0;
        // Night allowance per day from the vehicle type; tot_allownance multiplies it by
        // date_diff, so 300 per night over 1 night gives 300.00. date_diff comes from
        // setDataforOutstation, which onViewCreated runs for these trips beforehand.
        Double allownance = Double.valueOf(type.getNight_allownc());

        Double tot_allownance = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(allownance * date_diff));



        // Any exception in this block, such as a distance or minimum km that is not a whole
        // number, is logged and leaves the fare fields of the request unset; total_fare then stays
        // 0.
        try {

            // distance beyond the per-day minimum is billed separately
            if (Integer.valueOf(dist_km) >= Integer.valueOf(type.getMin_km()) * total_day) {
                // Example: a minimum of 250 km per day over 2 days is 500 km. For a 620 km trip at
                // 12 per km, the base is 6000 and the 120 extra km add 1440.
                Double total_basefare = (Integer.valueOf(type.getMin_km()) * total_day) * type.getRate_per_km();
                Double remaing_basefare = (Double.valueOf(dist_km) - Double.valueOf((Integer.valueOf(type.getMin_km()) * total_day))) * type.getRate_per_km();

                tripRequest.setTrip_fare((total_basefare + remaing_basefare) + tot_allownance);
                int remaining_km = (Integer.parseInt(dist_km) - (Integer.valueOf(type.getMin_km()) * total_day));
                Double total_bs = total_basefare + remaing_basefare;


                // The request records the percentage applied to the distance fare, while
                // fare_discount_amt below applies the same percentage to the fare plus the
                // allowance.
                tripRequest.setDiscout_amt((total_bs * discount_amt) / 100);
                tripRequest.setDiscout_coupon(discount_coupon);
                tripRequest.setDiscout_per(discount_amt);


                Double fare_discount_amt = (((total_basefare + remaing_basefare + tot_allownance) * discount_amt) / 100);

                // Same fee rule as one-way trips, but taken on the base plus the extra distance.
                if (tripRequest.getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                    trip_ConvenienceFee = (total_bs * CONV_FEE) / 100;
                    tot_paya_gst = (total_bs * GST) / 100;
                    tot_paya_pg_fees = (total_bs * PAYA_CONV_FEE) / 100;
                } else {
                    trip_ConvenienceFee = (total_bs * PAYA_CONV_FEE) / 100;
                    tot_paya_gst = 0.0;
                    tot_paya_pg_fees = 0.0;
                }

                tripRequest.setPer_km_rate(type.getRate_per_km() + "");
                // For outstation trips vehc_rate is 0 and base_rate holds only the minimum-km
                // part; the extra distance goes into fare_rem_km and rem_km.
                tripRequest.setVehc_rate(0.0);
                tripRequest.setBase_rate(total_basefare);


                tripRequest.setPaya_conv_fees(trip_ConvenienceFee);

                tripRequest.setFare_rem_km(remaing_basefare);

                tripRequest.setTotal_gst(tot_paya_gst);
                tripRequest.setRem_km(remaining_km);
                tripRequest.setPaya_cgst(tot_paya_gst / 2);
                tripRequest.setPaya_sgst(tot_paya_gst / 2);
                tripRequest.setConv_vonwer(tot_paya_pg_fees);
                tripRequest.setDay_diff(String.valueOf(date_diff));

                // package_rate and total_fare add the base, extra km, fees, GST and the full night
                // allowance, less the discount. total_fare uses English symbols because it is
                // parsed back into a Double.
                tripRequest.setPackage_rate(new DecimalFormat("0.00").format(total_basefare + trip_ConvenienceFee + remaing_basefare + tot_paya_pg_fees + tot_paya_gst + Double.valueOf(type.getNight_allownc()) * date_diff - fare_discount_amt));
                total_fare = Double.valueOf(
                        new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(total_basefare + trip_ConvenienceFee + remaing_basefare + tot_paya_gst + tot_paya_pg_fees + Double.valueOf(type.getNight_allownc()) * date_diff - fare_discount_amt));

                // Shortfall against the wallet; a negative result means the wallet already covers
                // the fare.
                add_money = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(total_basefare + trip_ConvenienceFee + remaing_basefare + tot_paya_gst + tot_paya_pg_fees + Double.valueOf(type.getNight_allownc()) * date_diff - fare_discount_amt - Double.valueOf(snappyDb.get("WALLET_BAL"))));
            } else {
                // Below the minimum, the trip is billed as if the full minimum was driven: 250 km
                // per day over 2 days at 12 per km is 6000, even for a 300 km trip.
                Double total_basefare = (Integer.valueOf(type.getMin_km()) * total_day) * type.getRate_per_km();
                Double remaing_basefare = 0.0;

                tripRequest.setTrip_fare((total_basefare + remaing_basefare) + tot_allownance);
                tripRequest.setDay_diff(String.valueOf(date_diff));
                tripRequest.setDiscout_amt((total_basefare * discount_amt) / 100);
                tripRequest.setDiscout_coupon(discount_coupon);
                tripRequest.setDiscout_per(discount_amt);


                Double fare_discount_amt = (((total_basefare + tot_allownance) * discount_amt) / 100);
                if (tripRequest.getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                    trip_adminFees = (total_basefare * CONV_FEE) / 100;
                    tot_paya_gst = (total_basefare * GST) / 100;
                    tot_paya_pg_fees = (total_basefare * PAYA_CONV_FEE) / 100;
                } else {
                    // For non-customers, GST and the platform fee keep their initial value of 0.
                    trip_adminFees = (total_basefare * PAYA_CONV_FEE) / 100;
                }


                tripRequest.setPaya_conv_fees(trip_adminFees);
                tripRequest.setTotal_gst(tot_paya_gst);
                tripRequest.setPaya_cgst(tot_paya_gst / 2);
                tripRequest.setPaya_sgst(tot_paya_gst / 2);
                tripRequest.setConv_vonwer(tot_paya_pg_fees);
                tripRequest.setPackage_rate(new DecimalFormat("0.00").format(total_basefare + trip_adminFees + tot_paya_pg_fees + tot_paya_gst + Double.valueOf(type.getNight_allownc()) * date_diff - fare_discount_amt));
                total_fare = Double.valueOf(
                        new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(total_basefare + trip_adminFees + tot_paya_pg_fees + tot_paya_gst + Double.valueOf(type.getNight_allownc()) * date_diff - fare_discount_amt));

                add_money = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(total_basefare + trip_adminFees + tot_paya_pg_fees + tot_paya_gst + Double.valueOf(type.getNight_allownc()) * date_diff - fare_discount_amt - Double.valueOf(snappyDb.get("WALLET_BAL"))));

                tripRequest.setPer_km_rate(type.getRate_per_km() + "");
                tripRequest.setVehc_rate(0.0);
                tripRequest.setBase_rate(total_basefare);
                tripRequest.setFare_rem_km(remaing_basefare);
                tripRequest.setRem_km(0);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Allowance details are written after the try block, so they are set even when the fare
        // step failed.
        tripRequest.setDriver_allownc(allownance + "");
        tripRequest.setTotal_driver_allownc(tot_allownance + "");
        tripRequest.setMin_km(type.getMin_km());

        tripRequest.wait_time = 0;
        tripRequest.setTripotp(PayaApplication.getRandomOtp());
        tripRequest.setCommission(0.0);
        tripRequest.setCom_per(0.0);
        // Same routing as rideLaterTripAdd, with total_fare rounded to a whole amount for the
        // gateways.
        if (tripRequest.getPayment_source().equals("Razor Pay")) {
            try {
                snappyDb.putInt(PayaConstants.amount_pay, (int) Math.round(total_fare));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            rajorPay();
        } else if (tripRequest.getPayment_source().equals("Paytm")) {

            try {
                snappyDb.putInt(PayaConstants.amount_pay, (int) Math.round(total_fare));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }

            paytm();

        } else if (tripRequest.getPayment_source().equals("Netbanking")) {


            try {
                snappyDb.putInt(PayaConstants.amount_pay, (int) Math.round(total_fare));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            rajorPay();
        } else {
            // paya cash
            Double finalPay = null;
            try {
                finalPay = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(Double.valueOf(snappyDb.get("WALLET_BAL"))));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }


            // A shortfall opens the checkout screen with add_money; otherwise the trip is booked
            // straight from the wallet.
            if (finalPay < total_fare) {
                try {
                    snappyDb.putBoolean("ADD_MONEY_FOR_CHECKOUT", true);
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putDouble("finalPay", add_money);
                intent.setClass(getActivity(), PaymentCheckoutActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                tripRequest.setAmount_paid(total_fare);
                if (tripRequest.getBase_rate().intValue() > 0 && tripRequest.getBase_rate() != null) {
                    TripServiceHandler.getInstance().AddRideLater(tripRequest, tripservicecallback);
                }

            }

        }

        tripRequest.setAmount_paid(total_fare);
        // Same one-second polling as in rideLaterTripAdd; the timer is recreated because a
        // cancelled Timer cannot be reused.
        timer_for_pay.cancel();
        timer_for_pay = new Timer();
        timer_for_pay.schedule(new TimerTask() {
            public void run() {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                if (snappyDb.exists("SENDINGTRIPCONFORM") && snappyDb.getBoolean("SENDINGTRIPCONFORM")) {
                                    timer_for_pay.cancel();
                                    try {
                                        snappyDb.putBoolean("SENDINGTRIPCONFORM", false);
                                        if (tripRequest.getBase_rate().intValue() > 0 && tripRequest.getBase_rate() != null) {
                                            TripServiceHandler.getInstance().AddRideLater(tripRequest, tripservicecallback);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            } catch (SnappydbException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            }
        }, 0, 1000);

    }

    /**
     * Code picked in the promo dialog; it is empty until one is chosen and is copied into the
     * request by both booking methods.
     */
    String discount_coupon = "";
    /**
     * Discount percentage from the chosen promo; the default of 0 means no discount.
     */
    public int discount_amt = 0;
    /**
     * Distance as text, set in onCreate. Outstation pricing parses it with Integer.valueOf, so for
     * those trips it must hold a whole number.
     */
    String dist_km = "";

    List<String> amenities_list = new ArrayList<>();
    /**
     * Request body for the coupon lookup; its trip type is set in onCreate and its trip amount
     * before each call.
     */
    DiscountCode discountCode = new DiscountCode();


    public void promoCodeApply() {
        // The lookup sends the rounded pre-discount total stored by the setData methods; it is
        // empty if neither has run.
        discountCode.tripamount = before_discount;
        TripServiceHandler.getInstance().Getdiscountcouponcode(discountCode, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject o) {
                Log.v("onSuccess", o.get("data").toString());
                PromoCodeModel promoCodeModel = new Gson().fromJson(o, PromoCodeModel.class);
                promocodes = promoCodeModel.getData();
                // The list is stored before this check, so promocodes reflects the latest lookup
                // even when the fragment has detached and no dialog is shown.
                if (getActivity() == null) {
                    return;
                }
                final DialogPlus dialog = DialogPlus.newDialog(getActivity())
                        .setBackgroundColorResId(R.color.transparent)
                        .setOnItemClickListener((dialogPlus, item, view, position) -> {

                        })
                        .setCancelable(true)
                        .setOnDismissListener(dialogPlus -> enableBottomBack((BaseActivity) getActivity(), fragmentView))
                        .setMargin(0, CommonFunction.getStatusBarHeight(getContext()), 0, 0)
                        .setContentHolder(new ViewHolder(R.layout.promo_code_apply_lay))
                        .setGravity(Gravity.BOTTOM)
                        .create();
                // With an empty list the placeholder takes the list's place; the recycler is still
                // configured below.
                View holderV = dialog.getHolderView();
                if (promocodes.size() > 0) {
                } else {
                    holderV.findViewById(R.id.no_promo).setVisibility(View.VISIBLE);
                    holderV.findViewById(R.id.recycler_view).setVisibility(View.GONE);
                }
                mLayoutManager = new LinearLayoutManager(getActivity());
                mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                        mLayoutManager.getOrientation());
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.list_divider);

                dividerItemDecoration.setDrawable(drawable);

                ((RecyclerView) holderV.findViewById(R.id.recycler_view)).addItemDecoration(dividerItemDecoration);
                ((RecyclerView) holderV.findViewById(R.id.recycler_view)).setLayoutManager(mLayoutManager);
                ((RecyclerView) holderV.findViewById(R.id.recycler_view)).setItemAnimator(new DefaultItemAnimator());
                // The adapter shares the promocodes list, so a click position indexes the same
                // list that was drawn.
                promocodeAdapter = new PromocodeAdapter(getContext(), promocodes);

                ((RecyclerView) holderV.findViewById(R.id.recycler_view)).setAdapter(promocodeAdapter);
                ((RecyclerView) holderV.findViewById(R.id.recycler_view)).addOnItemTouchListener(new RecyclerTouchListener(getActivity(), (RecyclerView) holderV.findViewById(R.id.recycler_view), new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // The driver allowance uses date_diff, which stays 0 unless
                        // setDataforOutstation has run, so one-way and local rental previews add
                        // nothing here.
                        Double driv_all = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(Double.valueOf(type.getNight_allownc()) * date_diff));
                        Promocode promocode = promocodes.get(position);
                        ((TextView) holderV.findViewById(R.id.promo_code)).setText(promocode.getCouponCode());
                        promoCode.setText(promocode.getCouponCode());
                        discount_coupon = promocode.getCouponCode();
                        // Both fields are read by the booking methods, so the promo takes effect
                        // on the next proceed tap.
                        discount_amt = promocode.getDiscountAmount();
                        // The preview recomputes from rate times the whole distance: with a 250
                        // base and a 10 percent code, the discount shown is 25.
                        Double total_basefare = type.getRate_per_km() * Double.valueOf(dist_km);
                        Double fare_discount_amt = (total_basefare * promocode.getDiscountAmount()) / 100;
                        Double paya_conv_fees = 0.0;
                        Double total_gst_nw = 0.0;
                        // Customers see the convenience fee and GST in the taxes line; other user
                        // types see a single fee at the PAYA_CONV_FEE rate.
                        if (tripRequest.getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                            paya_conv_fees = (total_basefare * CONV_FEE) / 100;
                            total_gst_nw = (total_basefare * GST) / 100;
                        } else {
                            paya_conv_fees = (total_basefare * PAYA_CONV_FEE) / 100;
                            total_gst_nw = 0.0;
                        }
                        taxes_total.setText("" + com.dormelor.paya.utils.Convertor.convert2double(paya_conv_fees + total_gst_nw));
                        est_earning_total.setText("" + com.dormelor.paya.utils.Convertor.convert2double(total_basefare + paya_conv_fees + total_gst_nw + driv_all - fare_discount_amt));
                        // total_estimate_txt gets the rounded figure, while the two lines above
                        // keep two decimals.
                        total_estimate_txt.setText("" + Convertor.roundOfamt(total_basefare + paya_conv_fees + total_gst_nw + driv_all - fare_discount_amt));
                        fragmentView.findViewById(R.id.discount_lay).setVisibility(View.VISIBLE);
                        ((TextView) fragmentView.findViewById(R.id.discount_amt)).setText("" + com.dormelor.paya.utils.Convertor.convert2double(fare_discount_amt));
                        dialog.dismiss();
                        Log.v("after_discount", "DisVal:" + fare_discount_amt + ",,Paya Fees:" + paya_conv_fees + ",, GST:" + total_gst_nw);
                        enableBottomBack((BaseActivity) getActivity(), fragmentView);
                    }

                    // A long press closes the dialog without applying the code.
                    @Override
                    public void onLongClick(View view, int position) {
                        dialog.dismiss();
                    }
                }));
                // The dialog's back button closes it and reinstalls the back-key handler on the
                // root view.
                holderV.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        enableBottomBack((BaseActivity) getActivity(), fragmentView);
                    }
                });
                dialog.show();
            }

            @Override
            public void onFailure(String s) {

            }
        });

    }

    /**
     * Latest coupon list from the server; the dialog's click handler indexes into it by adapter
     * position.
     */
    List<Promocode> promocodes = new ArrayList<>();

    PromocodeAdapter promocodeAdapter;
    @BindView(R.id.base_fare_output)
    TextView base_fare_output;
    @BindView(R.id.tv_rem_fare_total)
    TextView tvRemFareTotal;
    @BindView(R.id.tv_rem_fare)
    TextView tvRemFare;
    @BindView(R.id.tv_rem_fare_des)
    TextView tvRemFareDes;
    @BindView(R.id.taxes_total)
    TextView taxes_total;
    @BindView(R.id.est_earning_total)
    TextView est_earning_total;
    @BindView(R.id.cab_image_view)
    ImageView cab_image_view;
    @BindView(R.id.total_estimate_txt)
    AppCompatTextView total_estimate_txt;
    @BindView(R.id.tv_base_fare_des)
    TextView tvBaseFareDes;
    @BindView(R.id.ll_rem_km)
    LinearLayout llRemKm;
    @BindView(R.id.tv_allowance_total)
    TextView tvAllowanceTotal;
    @BindView(R.id.ll_allown)
    LinearLayout llAllown;
    /**
     * Rate times distance computed in onCreate when the vehicle type is known.
     */
    Double your_rate = 0.0;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * True once the booking status box is showing; the back key then leads to the offer screen
     * instead of popping the back stack.
     */
    boolean ridelaterpopup_shown = false;


    public RideLaterFragment() {
        // Required empty public constructor
    }


    @Override

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String beta_txt = "";

        // A model hint suffix is added only for three category names, compared ignoring case; any
        // other name is shown alone.
        if (type != null) {
            if (type.getName().equalsIgnoreCase("muv")) {
                beta_txt = " (Innova/ Ertiga/ Marazzo)";
            } else if (type.getName().equalsIgnoreCase("sedan")) {
                beta_txt = " (Etios/ Dzire/ Xcent)";
            } else if (type.getName().equalsIgnoreCase("mini")) {
                beta_txt = " (Eon/ Swift/ Alto)";
            }
        }

        tvTitle.setText(R.string.confirm_your_booking);
        // type is used here without the null check above, so the fragment needs a known vehicle
        // type.
        category_name_text_view.setText(type.getName() + beta_txt);
        tripRequest.setVehicle_type(type.getName());
        amenitiesListPanelAdapter = new AmenitiesListPanelAdapter(amenities_list, getActivity());
        // Five columns, so the five amenity codes fit in a single row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 5);
        amenities_list_panel.setLayoutManager(manager);
        amenities_list_panel.setAdapter(amenitiesListPanelAdapter);
        amenitiesListPanelAdapter.notifyDataSetChanged();
        tr_pick_outstation_location.setText(tripRequest.getPickup_location());
        leave_time_text_view.setText(tripRequest.getDeparture() + "," + tripRequest.getPickup_time());
        see_fare_details_txt.setOnClickListener(v -> {

            // The toggle state is read back from the label text, so the two literals in this
            // lambda must stay identical.
            if (see_fare_details_txt.getText().toString().equals("See Fare Details")) {
                fare_details_scrollview.setVisibility(View.VISIBLE);
                see_fare_details_txt.setText("Hide Fare Details");
            } else {
                fare_details_scrollview.setVisibility(View.GONE);
                see_fare_details_txt.setText("See Fare Details");
            }

        });
        if (getActivity() != null) {
            // On a load failure the listener retries once, a second later, with a plain request
            // that has no listener, so each failure of the first load causes at most one retry.
            // Returning false lets Glide handle the error as usual.
            Glide.with(getActivity()).load(PayaConstants.MODEL_URL + type.getImage_url()).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    try {
                        cab_image_view.postDelayed(() -> {
                            // The fragment or view may be gone by the time the delayed retry runs,
                            // hence these checks.
                            if (getActivity() != null && cab_image_view != null) {
                                Glide.with(getActivity()).load(PayaConstants.MODEL_URL + type.getImage_url()).into(cab_image_view);
                            }
                        }, 1000);
                    } catch (Exception ed) {
                        ed.printStackTrace();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    return false;
                }
            }).into(cab_image_view);
        }

        // Same split as onViewClicked, so the preview and the booking use matching formulas.
        if (tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())
                || tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.ONE_WAY_TRIP.toString())) {
            setDataforLclOneway();
        } else {
            setDataforOutstation();

        }

    }

    public void setDataforLclOneway() {
        if (tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {
            // Local rental shows the package name in the drop field; one-way shows the drop
            // location.
            km_details_txt.setText(getString(R.string.lclrntl_approx) + "  " + dist_km + " km");
            tr_drop_outstation_location.setText(tripRequest.getPackage_name());
        } else {
            km_details_txt.setText(getString(R.string.one_way_approx) + "  " + dist_km + " km");
            tr_drop_outstation_location.setText(tripRequest.getDrop_location());
        }

        Double total_basefare = 0.0;
        Double trip_adminFees = 0.0;
        Double tot_paya_pg_fees = 0.0;
        Double tot_paya_gst = 0.0;
        Double trip_ConvenienceFee = 0.0;
        // Same per-km formula as rideLaterTripAdd; for a customer the three percentages are added
        // on top of the base.
        total_basefare = type.getRate_per_km() * Double.valueOf(dist_km);

        if (tripRequest.getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
            trip_ConvenienceFee = (total_basefare * CONV_FEE) / 100;
            trip_adminFees = (total_basefare * PAYA_CONV_FEE) / 100;
            tot_paya_gst = (total_basefare * GST) / 100;
        } else {
            trip_ConvenienceFee = (total_basefare * PAYA_CONV_FEE) / 100;
            tot_paya_pg_fees = 0.0;
            tot_paya_gst = 0.0;
        }
        // The base is printed as a raw double, for example 250.0.
        base_fare_output.setText(total_basefare + "");
        tvBaseFareDes.setText(Double.valueOf(dist_km) + getString(R.string.km) + " x " + new DecimalFormat("0.00").format(type.getRate_per_km()) + getString(R.string._km));
        taxes_total.setText("" + com.dormelor.paya.utils.Convertor.convert2double(trip_ConvenienceFee + tot_paya_gst + trip_adminFees));
        est_earning_total.setText("" + com.dormelor.paya.utils.Convertor.convert2double(total_basefare + trip_ConvenienceFee + tot_paya_gst + trip_adminFees));
        total_estimate_txt.setText("" + Convertor.roundOfamt(total_basefare + trip_ConvenienceFee + tot_paya_gst + trip_adminFees));
        // before_discount rounds the total to a whole number before formatting, so 280.4 becomes
        // "280.00"; promoCodeApply sends it as the trip amount.
        before_discount = String.valueOf(new DecimalFormat("0.00").format(Math.round(total_basefare + trip_ConvenienceFee + tot_paya_gst + trip_adminFees)));

    }

    /**
     * Rounded pre-discount total written by the setData methods and read by promoCodeApply.
     */
    String before_discount = "";

    public void setDataforOutstation() {
        km_details_txt.setText(getString(R.string.outStation) + " trip of " + dist_km + " km");
        // Round trips show the single drop location; other outstation trips join their destination
        // list.
        if (tripRequest.getTrip_type().equals("OUT_STATION_ROUND")) {

            tr_drop_outstation_location.setText(tripRequest.getDrop_location());
        } else {
            StringBuilder dest = new StringBuilder();
            try {
                // The condition holds for every index, so each entry gets a comma and setLength
                // removes the last one. An empty list makes setLength(-1) throw, which is logged
                // to Crashlytics and leaves the drop text unchanged.
                for (int i = 0; i < tripRequest.getDestinationList().size(); i++) {
                    dest.append(tripRequest.getDestinationList().get(i));
                    if (i != tripRequest.getDestinationList().size()) {
                        dest.append(",");
                    }
                }

                // drop the trailing comma
                dest.setLength(dest.length() - 1);

                tr_drop_outstation_location.setText(dest.toString());
            } catch (Exception e) {
                Crashlytics.logException(e);
            }

        }


        Double total_basefare = 0.0;
        Double tot_paya_pg_fees = 0.0;
        Double tot_paya_gst = 0.0;
        Double trip_ConvenienceFee = 0.0;
        Double rem_basefare = 0.0;
        llAllown.setVisibility(View.VISIBLE);

        // Both dates must be in d-MMM-yyyy form; if either fails to parse it stays null, and the
        // getTime call below then throws.
        DateFormat myFormat = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
        date1 = null;
        date2 = null;
        try {
            date1 = myFormat.parse(tripRequest.getReturn_date());
            date2 = myFormat.parse(tripRequest.getDeparture());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // date_diff is the day count that DateTimeDiff reports between the return and departure
        // dates and is used as the number of nights. total_day adds one, so a difference of 1
        // gives 2 billable days.
        date_diff = DateTimeDiff.DateTimeDifference(date1.getTime(), date2.getTime(), DateTimeDiff.TimeDifference.DAY);
        total_day = (int) date_diff;
        total_day = total_day + 1;


        // Same threshold as rideLaterTripOutstation: at 250 km per day over 2 days, a 620 km trip
        // shows an extra-km row for 120 km. dist_km and the minimum must parse as integers here.
        if (Integer.valueOf(dist_km) >= Integer.valueOf(type.getMin_km()) * total_day) {
            llRemKm.setVisibility(View.VISIBLE);
            total_basefare = (Integer.valueOf(type.getMin_km()) * total_day) * type.getRate_per_km();
            rem_basefare = (Double.valueOf(dist_km) - Double.valueOf((Integer.valueOf(type.getMin_km()) * total_day))) * type.getRate_per_km();

            if (tripRequest.getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                // Fees are taken on the base plus the extra distance, matching the booking
                // calculation.
                tot_paya_gst = ((total_basefare + rem_basefare) * GST) / 100;
                trip_ConvenienceFee = ((total_basefare + rem_basefare) * CONV_FEE) / 100;
                tot_paya_pg_fees = ((total_basefare + rem_basefare) * PAYA_CONV_FEE) / 100;
            } else {
                trip_ConvenienceFee = ((total_basefare + rem_basefare) * PAYA_CONV_FEE) / 100;
                tot_paya_gst = 0.0;
                tot_paya_pg_fees = 0.0;
            }
            base_fare_output.setText(total_basefare + "");
            tvBaseFareDes.setText(Integer.valueOf(type.getMin_km()) + getString(R.string.km) + " x " + total_day + " Days "
                    + " x " + new DecimalFormat("0.00").format(type.getRate_per_km()) + getString(R.string._km));
            tvRemFareTotal.setText("" + rem_basefare);
            tvRemFareDes.setText((Integer.parseInt(dist_km) - (Integer.valueOf(type.getMin_km()) * total_day)) + "Km" + " x " + getString(R.string.rs) +
                    new DecimalFormat("0.00").format(type.getRate_per_km()) + getString(R.string._km));
            taxes_total.setText("" + com.dormelor.paya.utils.Convertor.convert2double(trip_ConvenienceFee + tot_paya_gst + tot_paya_pg_fees));
            est_earning_total.setText("" + com.dormelor.paya.utils.Convertor.convert2double(total_basefare + trip_ConvenienceFee + rem_basefare + tot_paya_gst + tot_paya_pg_fees + Double.valueOf(type.getNight_allownc()) * date_diff));
            total_estimate_txt.setText("" + Convertor.roundOfamt(total_basefare + trip_ConvenienceFee + rem_basefare + tot_paya_pg_fees + tot_paya_gst + Double.valueOf(type.getNight_allownc()) * date_diff));
            // The rounded total, including the full allowance, becomes the amount sent with the
            // coupon lookup.
            before_discount = String.valueOf(new DecimalFormat("0.00").format(Math.round(total_basefare + trip_ConvenienceFee + rem_basefare + tot_paya_gst + tot_paya_pg_fees + Double.valueOf(type.getNight_allownc()) * date_diff)));
        } else {
            // Below the minimum, the extra-km row stays hidden and only the minimum-km base is
            // billed.
            total_basefare = (Integer.valueOf(type.getMin_km()) * total_day) * type.getRate_per_km();
            if (tripRequest.getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                tot_paya_gst = (total_basefare * GST) / 100;
                tot_paya_pg_fees = (total_basefare * PAYA_CONV_FEE) / 100;
                trip_ConvenienceFee = (total_basefare * CONV_FEE) / 100;
            } else {
                trip_ConvenienceFee = (total_basefare * PAYA_CONV_FEE) / 100;
                tot_paya_gst = 0.0;
                tot_paya_pg_fees = 0.0;
            }
            base_fare_output.setText(total_basefare + "");
            tvBaseFareDes.setText(Integer.valueOf(type.getMin_km()) + getString(R.string.km) + " x " + total_day + " Days "
                    + " x " + new DecimalFormat("0.00").format(type.getRate_per_km()) + getString(R.string._km));
            taxes_total.setText("" + com.dormelor.paya.utils.Convertor.convert2double(trip_ConvenienceFee + tot_paya_gst + tot_paya_pg_fees));
            est_earning_total.setText("" + com.dormelor.paya.utils.Convertor.convert2double(total_basefare + trip_ConvenienceFee + tot_paya_gst + tot_paya_pg_fees + Double.valueOf(type.getNight_allownc()) * date_diff));
            total_estimate_txt.setText("" + Convertor.roundOfamt(total_basefare + trip_ConvenienceFee + tot_paya_pg_fees + tot_paya_gst + Double.valueOf(type.getNight_allownc()) * date_diff));
            before_discount = String.valueOf(new DecimalFormat("0.00").format(Math.round(total_basefare + trip_ConvenienceFee + tot_paya_gst + tot_paya_pg_fees + Double.valueOf(type.getNight_allownc()) * date_diff)));
        }

        // The allowance is shown as the raw product, for example 300.0 for 300 per night over 1
        // night.
        tvAllowanceTotal.setText("" + Double.valueOf(type.getNight_allownc()) * date_diff);

    }

    /**
     * Parsed return and departure dates, set only by setDataforOutstation.
     */
    Date date1 = null;
    Date date2 = null;

    /**
     * Nights and billable days from setDataforOutstation; both stay 0 for one-way and local rental
     * trips, which makes every allowance term 0 there.
     */
    long date_diff = 0;
    int total_day = 0;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the payment poller so it no longer runs once the view is gone; the task itself
        // also checks for a detached activity.
        timer_for_pay.cancel();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    public void rajorPay() {

        final Activity activity = getActivity();

        final Checkout co = new Checkout();
        try {
            // The amount comes from the store key the booking methods write, as a whole number.
            int pay_amt = snappyDb.getInt(PayaConstants.amount_pay);
            // CHECKOUT_PAY is set before checkout opens and reset if opening fails.
            snappyDb.putBoolean("CHECKOUT_PAY", true);
            JSONObject options = new JSONObject();
            options.put("name", "Paya");
            options.put("description", "Add Recharge");
            options.put("image", "https://rides.example/img/logo.png");
            options.put("theme.color", "#C2185B");
            options.put("currency", "INR");
            // Razorpay takes the amount in the smallest currency unit, paise for INR, so 255
            // becomes 25500.
            options.put("amount", pay_amt * 100);
            JSONObject preFill = new JSONObject();
            preFill.put("email", snappyDb.get("USER_EMAIL"));
            preFill.put("contact", snappyDb.get("USER_MOBILE"));

            options.put("prefill", preFill);

            // Opens the Razorpay checkout over the activity; nothing in this method books the
            // trip, which is left to the polling timer the caller starts.
            co.open(activity, options);
        } catch (Exception e) {
            try {
                snappyDb.putBoolean("CHECKOUT_PAY", false);
            } catch (SnappydbException e1) {
                e1.printStackTrace();
            }
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    public void paytm() {
        final String CALLBACK_URL = "https://securegw.paytm.in//theia//paytmCallback?ORDER_ID=";
        Random r = new Random(System.currentTimeMillis());
        // The order id is ORDER, then a millisecond timestamp, then a random number below 10000.
        // The customer id is CUST plus a timestamp.
        orderId = "ORDER" + CommonFunction.uniqueCurrentTimeMS() + r.nextInt(10000);
        custId = "CUST" + CommonFunction.uniqueCurrentTimeMS();
        final PaytmChecksumGenModel paytmChecksumGenModel = new PaytmChecksumGenModel();
        // The callback address carries the order id, so it changes with every attempt.
        paytmChecksumGenModel.setCALLBACK_URL(CALLBACK_URL + orderId);
        try {
            paytmChecksumGenModel.setMOBILE_NO(snappyDb.get("USER_MOBILE"));
            paytmChecksumGenModel.setEMAIL(snappyDb.get("USER_EMAIL"));
            paytmChecksumGenModel.setTXN_AMOUNT(snappyDb.getInt(PayaConstants.amount_pay) + "");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        paytmChecksumGenModel.setMID("YOUR_PAYTM_MID");
        paytmChecksumGenModel.setCUST_ID(custId);
        paytmChecksumGenModel.setORDER_ID(orderId);
        // The server returns a checksum for these values, and only once it arrives does
        // onStartTransaction open the gateway. On failure the result is only logged and no payment
        // starts.
        AccountServiceHandler.getInstance().GenCheckSumPaytm(paytmChecksumGenModel, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject o) {
                Log.v("dsfdsfsdfsds", o.toString() + "#@#@#@" + o.get("data"));
                PaytmChecksumGet paytmChecksumGet = new Gson().fromJson(o, PaytmChecksumGet.class);
                onStartTransaction(paytmChecksumGet.getData().getCHECKSUMHASH());
            }

            @Override
            public void onFailure(String s) {
                Log.v("dsfdsfsdfsds", s);
            }
        });

    }

    public void onStartTransaction(String csm) {

        // Uses the production gateway environment.
        PaytmPGService Service = PaytmPGService.getProductionService();
        Map<String, String> paramMap = new HashMap<String, String>();
        // These parameters repeat the values sent for the checksum, read from the same fields and
        // store keys, so any change here must be mirrored in paytm.
        paramMap.put("MID", "YOUR_PAYTM_MID");
        paramMap.put("ORDER_ID", orderId);
        paramMap.put("CUST_ID", custId);
        paramMap.put("INDUSTRY_TYPE_ID", "Retail109");
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("WEBSITE", "APPPROD");
        try {
            paramMap.put("TXN_AMOUNT", snappyDb.getInt(PayaConstants.amount_pay) + "");
            paramMap.put("EMAIL", snappyDb.get("USER_EMAIL"));
            paramMap.put("MOBILE_NO", snappyDb.get("USER_MOBILE"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        paramMap.put("CALLBACK_URL", "https://securegw.paytm.in//theia//paytmCallback?ORDER_ID=" + orderId);
        paramMap.put("CHECKSUMHASH", csm);
        // The cast holds because paramMap is created as a HashMap.
        PaytmOrder Order = new PaytmOrder((HashMap<String, String>) paramMap);
        Service.initialize(Order, null);
        Service.startPaymentTransaction(getActivity(), true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
                // Some UI error occurred in the payment gateway activity.
            }

            @Override
            public void onTransactionResponse(Bundle inResponse) {
                Log.e("LOG", "Payment Transaction is successful " + inResponse);
                Log.v("inressss", inResponse.getString("MID"));
                // The gateway response is checked on the server before any balance change or
                // booking.
                VerifyChecksumPaytm verifyChecksumPaytm = new VerifyChecksumPaytm();
                verifyChecksumPaytm.setMID(inResponse.getString("MID"));
                verifyChecksumPaytm.setCHECKSUMHASH(inResponse.getString("CHECKSUMHASH"));
                verifyChecksumPaytm.setORDER_ID(inResponse.getString("ORDERID"));
                AccountServiceHandler.getInstance().verifyCheckSumPaytm(verifyChecksumPaytm, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject o) {
                        Log.v("verffjdfdsfj", o.toString());
                        PaytmAddMoneyResponse paytmAddMoneyResponse = new Gson().fromJson(o, PaytmAddMoneyResponse.class);
                        PayaApplication app = PayaApplication.getApp();
                        // The verified response carries the new wallet balance, which replaces
                        // both the in-memory user balance and the stored WALLET_BAL.
                        app.getCurrentUser().setWallet_bal(Double.parseDouble(paytmAddMoneyResponse.getData().getClosingBalence() + ""));

                        try {
                            snappyDb.put("WALLET_BAL", String.valueOf(paytmAddMoneyResponse.getData().getClosingBalence()));
                            tripRequest.setAmount_paid(Double.valueOf(snappyDb.getInt(PayaConstants.amount_pay)));
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }


                        // This path books the trip directly from the Paytm callback once
                        // verification succeeds.
                        TripServiceHandler.getInstance().AddRideLater(tripRequest, new ServerCallbackListener() {
                            @Override
                            public void onSuccess(JsonObject o) {


                                // The new trip's id from the booking response is linked to the
                                // payment record, using the action and id from the verification
                                // response.
                                String pid = o.get("data").getAsJsonObject().get("paya_id").getAsString();

                                Log.v("ptop-Response", pid);
                                UpdateAction updateAction = new UpdateAction();
                                updateAction.setPid(pid);
                                updateAction.setActionn(paytmAddMoneyResponse.getData().getAction());
                                updateAction.setT_id(paytmAddMoneyResponse.getData().getId());
                                UserServiceHandler.getInstance().UpdatetactionRequest(updateAction, new ServerCallbackListener() {
                                    @Override
                                    public void onSuccess(JsonObject o) {

                                    }

                                    @Override
                                    public void onFailure(String s) {

                                    }
                                });
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                Log.v("ptop-Failure", errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String s) {
                        Log.v("verffjdfdsfj", s);
                    }
                });
            }

            @Override
            public void networkNotAvailable() {
                Log.e("networkNotAvailable", "networkNotAvailable");
            }

            @Override
            public void clientAuthenticationFailed(String s) {
                Log.e("clientAuthenticatio", s);
            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                Log.e("onErrorLoadingWebPage", inErrorMessage + "////" + inFailingUrl);
            }

            @Override
            public void onBackPressedCancelTransaction() {
                // A gateway cancelled with back only shows a toast; the request stays as it was.
                Toast.makeText(getActivity(), "Back pressed. Transaction cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                Log.e("LOG", "Payment Transaction Failed " + inErrorMessage);
                Toast.makeText(getActivity(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void enableBottomBack(BaseActivity baseActivity, View view) {

        // The view must be focusable and focused to receive key events.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        view.setOnKeyListener((v, keyCode, event) -> {
            // Only key-down events are handled; every other event returns false.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        // Before booking, back pops the fragment back stack if the manager holds
                        // any fragment and consumes the key. After booking it resets the flag,
                        // moves to OneWayOfferTrip and returns false.
                        if (!ridelaterpopup_shown) {
                            if (baseActivity.getSupportFragmentManager().getFragments().size() > 0) {
                                baseActivity.getSupportFragmentManager().popBackStack();
                            }
                            return true;
                        } else {
                            ridelaterpopup_shown = false;
                            FragmentFactory.replaceFragmentnew((BaseActivity) getActivity(), new OneWayOfferTrip());
                        }

                        break;

                }
            }
            return false;
        });
    }

    protected void DialogCustomViewPay() {

        DisplayMetrics metrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        // The sheet height is 42 percent of the screen: 2000 px gives 840.
        double percentage_hit = 42;
        ViewHolder holder = new ViewHolder(R.layout.bottom_sheet_up_pay_layout);
        final DialogPlus dialog = DialogPlus.newDialog(this.getContext())
                .setContentHolder(holder)
                .setCancelable(false)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener((dialog11, view) -> {
                    if (view.getId() == R.id.next) {
                        dialog11.dismiss();
                    }
                })
                .setOnItemClickListener((dialog1, item, view, position) -> {
                })
                .setOnDismissListener(dialog12 -> {

                })
                .setExpanded(true, (int) ((height * percentage_hit) / 100))
                .setContentHeight((int) ((height * percentage_hit) / 100))
                .setOnCancelListener(dialog13 -> {

                })
                .setOnBackPressListener(dialog14 -> {
                    Log.v("setOnBackPressListener", "setOnBackPressListener");
                    dialog14.dismiss();
                })
                .setOverlayBackgroundResource(R.color.transparent)
                .create();
        View dialog_v = dialog.getHolderView();
        // The cash option is hidden in this flow.
        dialog_v.findViewById(R.id.choose_cash_ll).setVisibility(View.GONE);
        // The wallet balance is shown with two decimals; a store error leaves the field as laid
        // out.
        try {
            ((TextView) dialog_v.findViewById(R.id.paya_wallet_amount)).setText(new DecimalFormat("0.00").format(Double.valueOf(snappyDb.get("WALLET_BAL"))));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // Each option sets the label and the exact payment source string the booking methods
        // compare against; debit and credit cards share the Razorpay source.
        dialog_v.findViewById(R.id.choose_paya_ll).setOnClickListener(v -> {
            paymentOption.setText(getString(R.string.paya_cash));
            tripRequest.setPayment_source("Paya Cash");
            dialog.dismiss();
        });
        dialog_v.findViewById(R.id.choose_paytm_ll).setOnClickListener(v -> {
            paymentOption.setText(getString(R.string.paytm));
            tripRequest.setPayment_source("Paytm");
            dialog.dismiss();
        });
        dialog_v.findViewById(R.id.debit_card_lay).setOnClickListener(v -> {
            paymentOption.setText(getString(R.string.debit_card));
            tripRequest.setPayment_source("Razor Pay");
            dialog.dismiss();
        });
        dialog_v.findViewById(R.id.credit_card_lay).setOnClickListener(v -> {
            paymentOption.setText(getString(R.string.credit_card));
            tripRequest.setPayment_source("Razor Pay");
            dialog.dismiss();
        });
        dialog_v.findViewById(R.id.net_banking_lay).setOnClickListener(v -> {
            paymentOption.setText(getString(R.string.netbanking));
            tripRequest.setPayment_source("Netbanking");
            dialog.dismiss();
        });

        dialog.show();
    }

    protected void RideLaterStatusPopup(RideLaterTripGet rideLaterTripGet) {
        // Switches the back key to leave for the offer screen.
        ridelaterpopup_shown = true;
        fragmentView.findViewById(R.id.rl_toolbar).setVisibility(View.GONE);
        fragmentView.findViewById(R.id.nested_scrollview).setVisibility(View.GONE);
        // layer is inflated once per view, so a second call would add a view that already has a
        // parent, which Android rejects with an exception.
        scheduled_info_container.addView(layer);
        layer.findViewById(R.id.close_screen).setOnClickListener(v -> movetoPreviousScreen());
        layer.findViewById(R.id.got_it).setOnClickListener(v -> movetoPreviousScreen());
        // The message combines the stored user name, the trip id and the departure, formatted two
        // ways, plus the pickup time from the booking response.
        try {
            ((TextView) layer.findViewById(R.id.ride_schd_text)).setText("Dear " + snappyDb.get("USER_NAME")
                    + " " + getString(R.string.your_ride) + " " + getString(R.string.payaId) + " " + rideLaterTripGet.getData().getPayaId()
                    + getString(R.string.is_sche) + " " + Convertor.getFormatedDateTime(Convertor.DATEFORMAT3, rideLaterTripGet.getData().getDeparture())
                    + "\n  " + Convertor.getFormatedDateTime(Convertor.DATEFORMAT4, rideLaterTripGet.getData().getDeparture()) + "," + rideLaterTripGet.getData().getPickupTime() +
                    ". " + getString(R.string.ride_details_shared) + "\n" + getString(R.string.with_hour_pickup) + ".");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns a millisecond timestamp strictly greater than any value returned before: if the
     * clock reads 1000 and 1000 was already issued, it returns 1001. The compare-and-set loop
     * retries whenever another thread changed the shared value in between.
     */
    public static long uniqueCurrentTimeMS() {
        long now = System.currentTimeMillis();
        while (true) {
            long lastTime = LAST_TIME_MS.get();
            if (lastTime >= now)
                now = lastTime + 1;
            if (LAST_TIME_MS.compareAndSet(lastTime, now))
                return now;
        }
    }

    /**
     * Local rental goes to the offer screen for the user type, with tour operator as the fallback
     * for any type other than customer or hotel corp; every other trip type goes to
     * OneWayOfferTrip.
     */
    public void movetoPreviousScreen() {
        if (tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {
            if (tripRequest.getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                FragmentFactory.replaceFragmentnew((BaseActivity) getActivity(), new LocalRentalOfferTripForCustomer());
            } else if (tripRequest.getUserType().equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString())) {
                FragmentFactory.replaceFragmentnew((BaseActivity) getActivity(), new LocalRentalOfferTripForHotelCorp());
            } else {
                FragmentFactory.replaceFragmentnew((BaseActivity) getActivity(), new LocalRentalOfferTripForTourOp());
            }

        } else {
            FragmentFactory.replaceFragmentnew((BaseActivity) getActivity(), new OneWayOfferTrip());
        }

    }

    /**
     * Grid adapter over amenity codes; each code is matched with contains, so any code containing
     * a known word gets that word's icon and label.
     */
    public class AmenitiesListPanelAdapter extends RecyclerView.Adapter<AmenitiesListPanelAdapter.MyViewHolder> {

        List<String> list;
        private Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView txtview;

            public MyViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.icon);
                txtview = (TextView) view.findViewById(R.id.text);
            }
        }

        public AmenitiesListPanelAdapter(List<String> list, Context context) {
            this.list = list;
            this.context = context;
        }


        @Override
        public AmenitiesListPanelAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.simple_list_item_1, parent, false);
            AmenitiesListPanelAdapter.MyViewHolder viewHolder = new AmenitiesListPanelAdapter.MyViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(AmenitiesListPanelAdapter.MyViewHolder holder, int position) {
            // The checks are not exclusive; each of the five codes set in onCreate matches a
            // single branch. A code that matches none leaves the recycled row unchanged.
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
            // Counts the shared amenities_list, so additions to it show after
            // notifyDataSetChanged.
            return list.size();
        }

    }

    /**
     * List adapter for coupons; the context argument is not stored, and the list is the fragment's
     * promocodes.
     */
    public class PromocodeAdapter extends RecyclerView.Adapter<PromocodeAdapter.ItemViewHolder> {
        public List<Promocode> promocodeList;

        public PromocodeAdapter(Context mContext, List<Promocode> promocodeList) {
            this.promocodeList = promocodeList;
        }

        @NonNull
        @Override
        public PromocodeAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.promo_code_list_item, parent, false);
            PromocodeAdapter.ItemViewHolder itemViewHolder = new PromocodeAdapter.ItemViewHolder(itemView);
            return itemViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull PromocodeAdapter.ItemViewHolder holder, int position) {
            // Only the coupon code text is bound; the checkbox and container keep their layout
            // state.
            holder.select_promo_code.setText(promocodeList.get(position).getCouponCode());
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            if (promocodeList != null) {
                return promocodeList.size();
            }
            return 0;
        }

        /**
         * Looks up the checkbox and row container along with the code text for each row.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {

            public CheckBox checkBox;
            RelativeLayout select_models;
            public TextView select_promo_code;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                checkBox = (CheckBox) itemView.findViewById(R.id.check);
                select_promo_code = (TextView) itemView.findViewById(R.id.select_promo_code);
                select_models = (RelativeLayout) itemView.findViewById(R.id.select_models);

            }

        }
    }

}
