/*
 * Fetches the vehicles that can serve a TripRequest, lists them, prices the one the user picks and
 * books it, either directly or after a card, Paytm or wallet payment. onCreate unpacks the trip
 * and search objects. onCreateView loads the fee percentages and parses the distance, and
 * onViewCreated starts the search for the trip type, whose result SetData sorts and binds. An
 * "update_data" broadcast supplies the chosen vehicle and sets the shared fare fields. requestride
 * later reads those fields with the payment source and promo percentage, so the broadcast has to
 * arrive before booking.
 */
package com.dormelor.paya.fragments.trip.tripstype;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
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
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.activities.BookingRequestActivity;
import com.dormelor.paya.activities.ImageViewActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.dashboard.localrental.LocalRentalOfferTripForHotelCorp;
import com.dormelor.paya.fragments.dashboard.localrental.LocalRentalOfferTripForTourOp;
import com.dormelor.paya.fragments.trip.PaymentCheckoutActivity;
import com.dormelor.paya.fragments.trip.tripstype.onway.OneWayTripDetailFragment;
import com.dormelor.paya.fragments.trip.tripstype.outstation.MultiCityTripDetailFragment;
import com.dormelor.paya.fragments.trip.tripstype.outstation.RoundTripDetailFragment;
import com.dormelor.paya.fragments.trip.tripstype.rental.LocalRentalTripDetailFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.CallDetail;
import com.dormelor.paya.models.CarRateCityWise;
import com.dormelor.paya.models.DiscountCode;
import com.dormelor.paya.models.GetVehicleCount;
import com.dormelor.paya.models.GetVehicleCoutAccordRadius;
import com.dormelor.paya.models.OutStationVehicleSorter;
import com.dormelor.paya.models.PaytmAddMoneyResponse;
import com.dormelor.paya.models.PaytmChecksumGenModel;
import com.dormelor.paya.models.PaytmChecksumGet;
import com.dormelor.paya.models.Promocode;
import com.dormelor.paya.models.Provider;
import com.dormelor.paya.models.UpdateAction;
import com.dormelor.paya.models.VerifyChecksumPaytm;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.models.models.vehicle.VehicleSorter;
import com.dormelor.paya.models.models.vehicle.VehicleSorterOneWay;
import com.dormelor.paya.models.request.TripRequest;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.AccountServiceHandler;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utilities.WrapContentLinearLayoutManager;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utilities.ui.DilatingDotsProgressBar;
import com.dormelor.paya.utilities.ui.adapter.VehicleBookingAdapterTourOpHotel;
import com.dormelor.paya.utilities.ui.adapter.VehicleListForBookingAdapterTest;
import com.dormelor.paya.utilities.ui.adapter.VehicleOutstationBookingTourOpHotel;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utilities.ui.dialogplus.OnClickListener;
import com.dormelor.paya.utilities.ui.dialogplus.ViewHolder;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.DateTimeDiff;
import com.dormelor.paya.utils.Permission;
import com.dormelor.paya.utils.Permissioncheck;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.razorpay.Checkout;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Instances come from getInstance with a bundle that holds the TripRequest under "ALL_TYPE_TRIP"
 * and a GetVehicleCount under "getVehicle_oneway". onCreateView and the search methods dereference
 * both directly. The fragment sits on the back stack of a BaseActivity, whose support fragment
 * manager the back handlers pop.
 */
public class VehicleListForOfferTourOp extends BaseFragment {

    View fragmentView = null;
    @SuppressLint("StaticFieldLeak")
    public static TextView paymentOption;
    /**
     * Promo label. It goes back to the plain promo_code text whenever a new vehicle arrives or
     * Cash is chosen, because both of those clear discount_amt.
     */
    public TextView promoCode;
    RecyclerView recyclerView;
    WrapContentLinearLayoutManager linearLayoutManager;
    /**
     * Vehicles shown in the list. It may be preloaded from the "vehicleData" argument, but every
     * search callback clears it and replaces it with the server's list. The index used by
     * calcuforrateupdate therefore refers to the latest search.
     */
    List<Vehicle> vehicleDataLists = new ArrayList<>();
    String  from = "";
    /**
     * Request object reused for GetProviderById when the rate editor opens; only its id is set, to
     * the owner of the selected vehicle.
     */
    Provider provider_id = new Provider();
    /**
     * Owner of the selected vehicle as returned by GetProviderById. Its wallet balance is the
     * ceiling for the markup your_rate − _rate in the plus button and in the rate text watcher.
     */
    User selected_user = new User();
    /**
     * The booking being assembled. Every step mutates this one object in place (payment source,
     * fare breakdown, ids, trip type), and this same instance is what TripsRequest sends.
     */
    TripRequest tripRequest;
    /**
     * vehicleListAdapter serves one-way and local-rental lists;
     * vehicleListOutstationBookingAdapter serves round and multi-city lists. SetData picks one of
     * the two.
     */
    VehicleBookingAdapterTourOpHotel vehicleListAdapter;
    VehicleOutstationBookingTourOpHotel vehicleListOutstationBookingAdapter;
    public static final String TAG = VehicleListForOfferTourOp.class.getSimpleName();
    /**
     * _rate is the estimate for the selected vehicle and your_rate is the price the user offers on
     * a cash trip. For outstation trips both are per-km rates; for other trips both are whole
     * fares including the convenience fee. driver_allown is the per-night driver allowance and
     * total_dallown is that allowance times the night count.
     */
    Double your_rate = 0.0, _rate = 0.0, driver_allown = 0.0, total_dallown = 0.0;
    /**
     * Cancelled in onDestroy together with timer_for_pay.
     */
    Timer t = new Timer();
    /**
     * Search query for the one-way, rental and outstation fetches, read from "getVehicle_oneway".
     * Its cities are rewritten before sending, and it is forwarded to BookingRequestActivity after
     * a booking made through tripservicecallback.
     */
    private GetVehicleCount getVehicleCount = new GetVehicleCount();
    /**
     * Vehicle currently chosen in the list, replaced by each "update_data" broadcast. Until the
     * first broadcast it is an empty Vehicle, so requestride and talk_to_driver rely on that
     * broadcast having arrived.
     */
    Vehicle vehicle = new Vehicle();
    /**
     * Static handle to the fare label, assigned in onCreateView.
     */
    public static TextView fare_prce;

    LinearLayoutManager mLayoutManager;

    /**
     * Promo discount as a whole percentage, so 10 means 10 %. Non-cash branches of requestride
     * multiply fares by discount_amt / 100. It goes back to 0 on a new vehicle or on choosing
     * Cash, so an old code never carries over.
     */
    public int discount_amt = 0;
    List<Promocode> promocodes = new ArrayList<>();
    PromocodeAdapter promocodeAdapter;
    /**
     * discount_coupon is the code text written into tripRequest. before_discount is the fare sent
     * as the trip amount when promo codes are requested, e.g. "4662.00" after a broadcast or
     * "4662" after choosing Cash.
     */
    String discount_coupon = "", before_discount = "";
    /**
     * Promo request object. SetData sets its trip_type to the discount type of the current search,
     * and the promo button fills in the amount.
     */
    DiscountCode discountCode = new DiscountCode();
    /**
     * add_money is the wallet shortfall passed to PaymentCheckoutActivity as "finalPay". It can
     * come out negative when the balance already covers the fare, but it is only passed on when
     * the balance falls short. total_fare_without_dst is the rounded pre-discount fare, shown
     * again when Cash is chosen.
     */
    Double add_money = 0.0, total_fare_without_dst = 0.0;
    /**
     * Set by paytm and read by onStartTransaction, so the checksum request and the payment carry
     * the same order and customer ids; paytm has to run first.
     */
    String orderId, custId;
    /**
     * Runs the confirm tasks once per second from the moment a non-cash booking starts. It is
     * cancelled in onDestroy.
     */
    Timer timer_for_pay = new Timer();
    /**
     * GST is CGST plus SGST as stored in SnappyDB, e.g. 9 + 9 = 18. PAYA_CONV_FEE is a percentage
     * applied to fares. Both stay null if the SnappyDB read in onCreateView fails.
     */
    Double amout_check = 0.0, GST, PAYA_CONV_FEE;
    /**
     * Commission on a cash offer. com_2 is the amount by which the offer exceeds the estimate, and
     * com_per is that amount as a percentage of the estimate, rounded to two places.
     */
    double com_2, com_per;
    /**
     * Trip distance in whole kilometres, parsed from tripRequest's distance string. It decides
     * whether a fare charges only the included kilometres or extra ones as well. It stays 0 for
     * local rentals.
     */
    Integer map_pro_km = 0;
    /**
     * Set true in onCreateView and onResume and false in onPause.
     */
    public boolean isForeground = false;
    /**
     * Makes the list-shrinking layout change in mReceiverData happen only on the first vehicle
     * selection.
     */
    public boolean first_shown = true;
    /**
     * Static flag read and cleared by onResume. When it is set, this fragment is replaced by the
     * offer-trip fragment for the stored user type.
     */
    public static boolean booking_request;
    /**
     * Shared SnappyDB store. This class reads tax, fee, user and wallet keys from it, and writes
     * amount_pay, CHECKOUT_PAY and ADD_MONEY_FOR_CHECKOUT into it for the payment steps.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    /**
     * Radius search query; it and vehc_count are only read when the arguments carry
     * "getVehicleCoutAccordRadius".
     */
    GetVehicleCoutAccordRadius getVehicleCoutAccordRadius = new GetVehicleCoutAccordRadius();
    int vehc_count = 0;
    /**
     * When true, local-rental vehicles are found with the radius query instead of the city-based
     * rental query.
     */
    boolean isTimeExacten = false;

    /**
     * Unpacks the arguments. A failure inside the try block, such as a wrong type under one key,
     * is printed, and the keys after it are not read, so those fields keep their defaults.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {

                // The trip is read under "ALL_TYPE_TRIP" whatever its trip type.
                tripRequest = (TripRequest) bundle.getSerializable("ALL_TYPE_TRIP");
                // Directions write 1,000 km and more as "1,052 km"; the distance parses here read
                // it without the comma.
                if (tripRequest.getDistance_km() != null) tripRequest.setDistance_km(tripRequest.getDistance_km().replace(",", ""));
                // The radius extras come as a group: the query, its vehicle count and the
                // isTimeExacten switch are read only when the query key exists.
                if (bundle.containsKey("getVehicleCoutAccordRadius")) {
                    getVehicleCoutAccordRadius = (GetVehicleCoutAccordRadius) bundle.getSerializable("getVehicleCoutAccordRadius");
                    vehc_count = bundle.getInt("vehc_count");
                    isTimeExacten = bundle.getBoolean("isTimeExacten");
                    Log.d("getVehicleRadius", "" + new Gson().toJson(getVehicleCoutAccordRadius));
                }
                // A preloaded list is optional, since the fetch started in onViewCreated replaces
                // it.
                if (bundle.containsKey("vehicleData")) {
                    vehicleDataLists = (List<Vehicle>) bundle.getSerializable("vehicleData");
                }
                from = bundle.getString("from");

                // Read without a containsKey check. The search methods call length() on this
                // object's pickup and drop cities, so callers need to supply it.
                getVehicleCount = (GetVehicleCount) bundle.getSerializable("getVehicle_oneway");
                Log.d("getVehicleCount",""+ new Gson().toJson(getVehicleCount));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Log.v("vehicleDataLists",""+vehicleDataLists.size());

    }


    /**
     * Inflates the layout, loads the percentages, hides the vehicle details until a vehicle is
     * chosen and parses the distance. It then titles the screen by trip type: "from to to" for
     * one-way and outstation trips, and the package name for local rentals.
     */
    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.vehc_list_tour_op_book, container, false);
        try {
            // Stored values are strings and are parsed here; with CGST "9" and SGST "9", GST
            // becomes 18.0.
            GST = Double.valueOf(snappyDb.get("CGST")) + Double.valueOf(snappyDb.get("SGST"));
            PAYA_CONV_FEE = Double.valueOf(snappyDb.get("PAYA_CONV_FEE"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        isForeground = true;
        fare_prce = (TextView) fragmentView.findViewById(R.id.fare);
        // The skip button is hidden here, though onViewCreated still gives it a click handler.
        fragmentView.findViewById(R.id.skip).setVisibility(View.GONE);
        promoCode = (TextView) fragmentView.findViewById(R.id.promoCode);
        // Every booking starts as Cash, which selects the commission branches in requestride until
        // the payment dialog changes the source.
        tripRequest.setPayment_source("Cash");
        paymentOption = (TextView) fragmentView.findViewById(R.id.paymentOption);

        BackStackManager.send_to = 0;
        // The toolbar back button raises the static booking_request_local_pckg flag of both
        // offer-trip fragments before popping this one. These are the same steps enableBottomBack
        // takes for the hardware back key.
        fragmentView.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("back_button", "1");
                if (getActivity().getSupportFragmentManager().getFragments().size() > 0) {
                    Log.v("back_button", "2");
                    LocalRentalOfferTripForHotelCorp.booking_request_local_pckg = true;
                    LocalRentalOfferTripForTourOp.booking_request_local_pckg = true;
                    getActivity().getSupportFragmentManager().popBackStack();
                }

            }
        });

        // Progress stays on and the detail panel stays hidden until mReceiverData has shown a
        // chosen vehicle.
        fragmentView.findViewById(R.id.google_progress).setVisibility(View.VISIBLE);
        ((DilatingDotsProgressBar) fragmentView.findViewById(R.id.google_progress)).showNow();
        fragmentView.findViewById(R.id.vehc_details).setVisibility(View.GONE);
        enableBottomBack(((BaseActivity) getActivity()), fragmentView);
        // map_pro_km must be set before any fare is worked out, because every one-way and
        // outstation pricing branch compares it with the included kilometres.
        setMapKm();

        // Compared with literal strings here, while onViewCreated uses PayaConstants.TRIP_TYPE
        // names; both must match the stored trip type.
        if (tripRequest.getTrip_type().equals("ONE_WAY_TRIP")) {
            ((TextView) fragmentView.findViewById(R.id.fragment_title)).setText(tripRequest.getFrom_city() + getString(R.string.to1) + tripRequest.getTo_city());
        } else if (tripRequest.getTrip_type().equals("LOCAL_RENTAL")) {
            ((TextView) fragmentView.findViewById(R.id.fragment_title)).setText(tripRequest.getPackage_name());
        } else {
            ((TextView) fragmentView.findViewById(R.id.fragment_title)).setText(tripRequest.getFrom_city() + getString(R.string.to1) + tripRequest.getTo_city());
        }
        return fragmentView;
    }


    /**
     * Sets up the list, starts the vehicle search for the trip type and attaches every click and
     * text handler. The handlers share the fare fields, so their effects depend on which vehicle
     * the last broadcast chose and which payment source is set.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.list);
        linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The divider uses the app's own drawable and follows the layout manager's vertical
        // orientation.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.devider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        // One-way trips use Getonewayvehicledetails, local rentals use the radius or rental
        // search, and every other type goes to outstationVehcData. Each of these paths binds its
        // result through SetData.
        try {
            if (tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.ONE_WAY_TRIP.toString())) {

                fragmentView.findViewById(R.id.dotsProgressBar).setVisibility(View.VISIBLE);
                ((DilatingDotsProgressBar) fragmentView.findViewById(R.id.dotsProgressBar)).showNow();
                getCountWithVehcDetailOnewayWithClick();
            } else if (tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {
                fragmentView.findViewById(R.id.dotsProgressBar).setVisibility(View.VISIBLE);
                ((DilatingDotsProgressBar) fragmentView.findViewById(R.id.dotsProgressBar)).showNow();
                getCountAccorRadiusPckgVehcDetail();
            } else {
                fragmentView.findViewById(R.id.dotsProgressBar).setVisibility(View.VISIBLE);
                ((DilatingDotsProgressBar) fragmentView.findViewById(R.id.dotsProgressBar)).showNow();
                outstationVehcData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Opens the detail fragment for the trip type, passing tripRequest under a key equal to
        // the type name. A trip type outside the four listed does nothing.
        fragmentView.findViewById(R.id.skip).setOnClickListener(view12 -> {
            Bundle dataBundle = new Bundle();
            if (tripRequest.getTrip_type().equals("ONE_WAY_TRIP")) {
                dataBundle.putSerializable("ONE_WAY_TRIP", tripRequest);
                OneWayTripDetailFragment oneWayTripDetailFragment = new OneWayTripDetailFragment();
                oneWayTripDetailFragment.setArguments(dataBundle);
                FragmentFactory.addFragment((BaseActivity) getActivity(), oneWayTripDetailFragment);
            } else if (tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {
                dataBundle.putSerializable(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString(), tripRequest);
                LocalRentalTripDetailFragment localRentalTripDetailFragment = new LocalRentalTripDetailFragment();
                localRentalTripDetailFragment.setArguments(dataBundle);
                FragmentFactory.addFragment((BaseActivity) getActivity(), localRentalTripDetailFragment);
            }    else if (tripRequest.getTrip_type().equals("OUT_STATION_ROUND")) {
                dataBundle.putSerializable("OUT_STATION_ROUND", tripRequest);
                RoundTripDetailFragment roundtrip_detail_fragment = new RoundTripDetailFragment();
                roundtrip_detail_fragment.setArguments(dataBundle);
                FragmentFactory.addFragment((BaseActivity) getActivity(), roundtrip_detail_fragment);

            } else if (tripRequest.getTrip_type().equals("OUT_STATION_MULTI")) {
                dataBundle.putSerializable("OUT_STATION_MULTI", tripRequest);
                MultiCityTripDetailFragment multi_city_trip_detail_fragment = new MultiCityTripDetailFragment();
                multi_city_trip_detail_fragment.setArguments(dataBundle);
                FragmentFactory.addFragment((BaseActivity) getActivity(), multi_city_trip_detail_fragment);

            }


        });


        fragmentView.findViewById(R.id.paymentLayout).setOnClickListener(v -> DialogCustomViewPay());

        // Before the rate editor opens, the owner of the selected vehicle is fetched and the first
        // record of its "data" array becomes selected_user. The wallet limit in the plus button
        // and the text watcher is therefore that owner's balance. The editor then takes focus and
        // shows your_rate to two decimals while the pay layout is hidden.
        fragmentView.findViewById(R.id.your_rate_Layout).setOnClickListener(v -> {
            provider_id.id = vehicle.getOwnerId();
            TripServiceHandler.getInstance().GetProviderById(provider_id, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject result) {
                    JsonObject object = result.get("data").getAsJsonArray().get(0).getAsJsonObject();
                    selected_user = new Gson().fromJson(object.toString(), User.class);
                    fragmentView.findViewById(R.id.your_rate_edtx).setFocusableInTouchMode(true);
                    ((CustomEditText) fragmentView.findViewById(R.id.your_rate_edtx)).setFocusable(true);
                    ((CustomEditText) fragmentView.findViewById(R.id.your_rate_edtx)).requestFocus();
                    fragmentView.findViewById(R.id.update_your_layout).setVisibility(View.VISIBLE);
                    fragmentView.findViewById(R.id.pay_layout).setVisibility(View.GONE);
                    ((CustomEditText) fragmentView.findViewById(R.id.your_rate_edtx)).setText(new DecimalFormat("0.00").format(your_rate));
                }

                @Override
                public void onFailure(String errorString) {
                }
            });
        });


        // Raises the offer by one step if the owner's wallet covers the current markup. Example on
        // a one-way trip with _rate 4662 and your_rate 4662: the markup is 0, which is covered,
        // and your_rate becomes 4687.
        fragmentView.findViewById(R.id.plus_p).setOnClickListener(v -> {
            if (selected_user.getWallet_bal() >= (your_rate - _rate)) {
                if (your_rate >= 0.0) {
                    // Outstation offers are per-km rates, so they move by 0.50; other trips move
                    // by 25.00 on the whole fare.
                    if (tripRequest.getTrip_type().equals("OUT_STATION_ROUND")
                            || tripRequest.getTrip_type().equals("OUT_STATION_MULTI")) {
                        your_rate = your_rate + 0.5;
                    } else {
                        your_rate = your_rate + 25.00;
                    }
                    // Writing the field fires afterTextChanged, which parses the new text and may
                    // reassign your_rate again.
                    String rate = ((CustomEditText) fragmentView.findViewById(R.id.your_rate_edtx)).getText().toString();
                    if (rate.equals("")) {
                        showMessageBar(getString(R.string.enter_valid_rate), SnackBarUtility.MessageType.ERROR);
                    } else if (Double.valueOf(rate) > 0.0) {
                        ((CustomEditText) fragmentView.findViewById(R.id.your_rate_edtx)).setText("" + new DecimalFormat("0.00").format(your_rate));
                    }
                }
            } else {
                showMessageBarCustom(getString(R.string.sorry_selected_taxi_driver_does_not_have_enough_bal), SnackBarUtility.MessageType.INFO);
            }

        });

        // Lowers the offer by one step while it is above the estimate. Example with _rate 4662 and
        // your_rate 4712: one press gives 4687, the next gives 4662, and a third does nothing
        // because 4662 < 4662 is false.
        fragmentView.findViewById(R.id.minus_p).setOnClickListener(v -> {
            String rate = ((CustomEditText) fragmentView.findViewById(R.id.your_rate_edtx)).getText().toString();
            if (rate.equals("")) {
                showMessageBar(getString(R.string.enter_valid_rate), SnackBarUtility.MessageType.ERROR);
            } else {
                if (tripRequest.getTrip_type().equals("OUT_STATION_ROUND")
                        || tripRequest.getTrip_type().equals("OUT_STATION_MULTI")) {
                    if (your_rate >= 0.50) {
                        if (_rate < your_rate) {
                            your_rate = your_rate - 0.5;
                        }
                    }
                } else {
                    if (your_rate >= 25.00) {
                        if (_rate < your_rate) {
                            your_rate = your_rate - 25.00;
                        }
                    }
                }
                if (Double.valueOf(rate) > 0.0) {
                    ((CustomEditText) fragmentView.findViewById(R.id.your_rate_edtx)).setText("" + new DecimalFormat("0.00").format(your_rate));
                }

            }

        });

        ((CustomEditText) fragmentView.findViewById(R.id.your_rate_edtx)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps your_rate in step with the typed text. An empty field sets it to 0. A
                // positive value is rounded to two places and accepted only if the owner's wallet
                // covers the markup: with _rate 4662 and a wallet of 100, typing 4700 (markup 38)
                // is accepted. Typing 4800 (markup 138) disables update_rate and keeps the
                // previous your_rate.
                String rate = ((CustomEditText) fragmentView.findViewById(R.id.your_rate_edtx)).getText().toString();
                if (rate.equals("")) {
                    your_rate = 0.0;
                } else {
                    if (Double.valueOf(rate) > 0.0) {
                        // The US symbols make the formatter write a dot as the decimal separator,
                        // so Double.valueOf can parse its output even where the device locale
                        // would write a comma.
                        if (selected_user.getWallet_bal() >= (Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(rate))) - _rate)) {
                            fragmentView.findViewById(R.id.update_rate).setEnabled(true);
                            your_rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(rate)));
                        } else {
                            fragmentView.findViewById(R.id.update_rate).setEnabled(false);
                            showMessageBarCustom(getString(R.string.sorry_selected_taxi_driver_does_not_have_enough_bal), SnackBarUtility.MessageType.INFO);
                        }
                    }
                }
            }
        });

        // The offer is accepted only if it is not below the estimate; the editor then gives way to
        // the pay layout again.
        fragmentView.findViewById(R.id.update_rate).setOnClickListener(v -> {
            if (your_rate >= _rate) {
                fragmentView.findViewById(R.id.update_your_layout).setVisibility(View.GONE);
                fragmentView.findViewById(R.id.pay_layout).setVisibility(View.VISIBLE);
            } else {
                showMessageBarCustom("Your rate should not be lower than estimated bill.", SnackBarUtility.MessageType.INFO);
            }
        });


        // The promo request carries before_discount as the trip amount, and
        // TourOpPromoCodeCallback receives the reply.
        fragmentView.findViewById(R.id.promoLayout).setOnClickListener(v -> {
            discountCode.tripamount = before_discount;
            TripServiceHandler.getInstance().Getdiscountcouponcode(discountCode, new TourOpPromoCodeCallback(VehicleListForOfferTourOp.this));
        });


        // Fills tripRequest from the chosen vehicle, prices it by trip type and payment source,
        // and then either sends it or starts a payment. Any exception in the handler is printed
        // and nothing further happens.
        fragmentView.findViewById(R.id.requestride).setOnClickListener(view1 -> {
            try {
                tripRequest.setVech_owner_id(vehicle.getOwnerId());
                tripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
                tripRequest.setUserType(snappyDb.get("USERTYPE"));
                // The driver is the first entry of the vehicle's getGetUserD list.
                tripRequest.setDriver_id(vehicle.getGetUserD().get(0).getId());
                tripRequest.setVehicle_id(vehicle.get_id());
                tripRequest.setVehicle_model(vehicle.getVehicleModel());
                tripRequest.setSource(vehicle.get_id());
                if (tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {
                    // These locals shadow the fields of the same names; this.PAYA_CONV_FEE still
                    // means the stored percentage.
                    Double _rate = 0.0, PAYA_CONV_FEE = 0.0;
                    // The package price is the hourly rate times the package hours, e.g. 200 × 8 =
                    // 1600. With a 5 % fee, PAYA_CONV_FEE becomes 80, so the package rate is 1680.
                    _rate = vehicle.getLocalFareModel().getYour_rate() * (tripRequest.getPckg_hr());
                    PAYA_CONV_FEE = _rate * this.PAYA_CONV_FEE / 100;

                    tripRequest.setFare_rem_km(0.0);
                    tripRequest.setTotal_gst(0.0);
                    tripRequest.setPaya_cgst(0.0);
                    tripRequest.setPaya_sgst(0.0);
                    tripRequest.setConv_vonwer(0.0);
                    tripRequest.wait_time = 0;
                    tripRequest.setTripotp(PayaApplication.getRandomOtp());
                    tripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
                    tripRequest.setUserType(snappyDb.get("USERTYPE"));
                    tripRequest.setBase_rate(_rate);
                    tripRequest.setPaya_conv_fees(PAYA_CONV_FEE);
                    tripRequest.setTrip_type(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString());
                    if (tripRequest.getPayment_source().equals("Cash")) {
                        // Commission is how far the offer exceeds the priced package. An offer of
                        // 1800 on a 1680 package gives com_2 = 120 and com_per = 120 / 1680 × 100
                        // = 7.14.
                        com_2 = your_rate - (_rate + PAYA_CONV_FEE);
                        com_per = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(com_2 / (_rate + PAYA_CONV_FEE) * 100));
                        Double your_Rate = vehicle.getLocalFareModel().getYour_rate();
                        tripRequest.setPackage_rate(new DecimalFormat("0.00").format(_rate + PAYA_CONV_FEE));
                        tripRequest.setVehc_rate(your_Rate);
                        tripRequest.setCommission(com_2);
                        tripRequest.setCom_per(com_per);
                        TripServiceHandler.getInstance().TripsRequest(tripRequest, tripservicecallback);
                    } else {

                        // Non-cash rentals take the discount on the base only, not on the fee: 10
                        // % of 1600 is 160, so the package rate is 1600 + 80 − 160 = 1520.
                        Double discount_amt = 0.0;
                        discount_amt = Double.valueOf((_rate * this.discount_amt) / 100);
                        tripRequest.setDiscout_amt((_rate * this.discount_amt) / 100);
                        tripRequest.setDiscout_coupon(discount_coupon);
                        tripRequest.setDiscout_per(this.discount_amt);
                        Double your_Rate = vehicle.getLocalFareModel().getYour_rate();
                        tripRequest.setPackage_rate(new DecimalFormat("0.00").format((_rate + PAYA_CONV_FEE - discount_amt)));
                        tripRequest.setVehc_rate(your_Rate);
                        tripRequest.setCommission(0.0);
                        tripRequest.setCom_per(0.0);
                        if (tripRequest.getPayment_source().equals("Razor Pay")) {
                            tripRequest.setPayment_mode(PayaConstants.PAYMENT_MODE.CARD.toString());
                            // amount_pay holds the charge in whole rupees, rounded, for rajorPay
                            // or paytm to read.
                            snappyDb.putInt(PayaConstants.amount_pay, (int) Math.round(_rate + PAYA_CONV_FEE - discount_amt));
                            rajorPay();
                        } else if (tripRequest.getPayment_source().equals("Paytm")) {
                            tripRequest.setPayment_mode(PayaConstants.PAYMENT_MODE.PAYTM.toString());
                            snappyDb.putInt(PayaConstants.amount_pay, (int) Math.round(_rate + PAYA_CONV_FEE - discount_amt));
                            paytm();
                        } else if (tripRequest.getPayment_source().equals("Netbanking")) {
                            tripRequest.setPayment_mode(PayaConstants.PAYMENT_MODE.NETBANKING.toString());
                            snappyDb.putInt(PayaConstants.amount_pay, (int) Math.round(_rate + PAYA_CONV_FEE - discount_amt));
                            rajorPay();
                        } else {
                            // Any other source means the wallet. Balance and fare are both rounded
                            // to two places before they are compared. If the balance is short, the
                            // difference goes to PaymentCheckoutActivity and
                            // ADD_MONEY_FOR_CHECKOUT is set; otherwise the fare is recorded as
                            // paid and the trip is sent.
                            Double belance = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(snappyDb.get("WALLET_BAL"))));
                            amout_check = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(_rate + PAYA_CONV_FEE - discount_amt));
                            if (belance < amout_check) {
                                add_money = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((_rate + PAYA_CONV_FEE - discount_amt) - Double.valueOf(snappyDb.get("WALLET_BAL"))));
                                snappyDb.putBoolean("ADD_MONEY_FOR_CHECKOUT", true);
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putDouble("finalPay", add_money);
                                intent.setClass(getActivity(), PaymentCheckoutActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                tripRequest.setAmount_paid(amout_check);
                                // A trip is only sent when the integer part of its base rate is
                                // above 0, so a fare that was never priced is not booked.
                                if (tripRequest.getBase_rate() != null && tripRequest.getBase_rate().intValue() > 0) {
                                    TripServiceHandler.getInstance().TripsRequest(tripRequest, tripservicecallback);
                                }
                            }
                        }
                        // Starts the once-a-second confirm task for every non-cash source,
                        // including the paths that only opened a payment screen.
                        timer_for_pay.schedule(new TourOpConfirmTimerTask(VehicleListForOfferTourOp.this), 0L, 1000L);

                    }
                } else {
                    if ((tripRequest.getTrip_type().equals("OUT_STATION_ROUND")
                            || tripRequest.getTrip_type().equals("OUT_STATION_MULTI"))) {
                        Double amount = 0.0;
                        try {
                            // Departure and return dates are stored in the "d-MMM-yyyy" pattern
                            // with English month names. A parse failure drops into the catch
                            // below, which ends the handler.
                            DateFormat f = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
                            Date d = f.parse(tripRequest.getReturn_date());
                            Date d1 = f.parse(tripRequest.getDeparture());
                            // dayDiff is the DateTimeDiff day count between return and departure,
                            // and dayCount adds one so both end days are billed; a same-day round
                            // trip bills one day.
                            long dayDiff = DateTimeDiff.DateTimeDifference(d.getTime(), d1.getTime(), DateTimeDiff.TimeDifference.DAY);
                            int dayCount = (int) dayDiff + 1;
                            // The allowance is per night, so it is multiplied by dayDiff rather
                            // than dayCount: 300 a night with dayDiff 2 gives 600.
                            if (vehicle.getDnight_allown() > 0) {
                                driver_allown = vehicle.getDnight_allown();
                                total_dallown = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((vehicle.getDnight_allown() * dayDiff)));
                            } else {
                                driver_allown = 0.0;
                                total_dallown = 0.0;
                            }
                            int rem_km = 0;
                            double total_fare_without_gst = 0.0, rem_fare_total = 0.0, base_fare_total = 0.0;
                            // The minimum billed distance is min_km_per kilometres per day.
                            // Example: a minimum of 250 over 3 days is 750 km; at 12 a km, a 900
                            // km trip gives a base of 9000 plus 150 extra km × 12 = 1800, a total
                            // of 10800. A 600 km trip falls into the else branch and still pays
                            // 750 × 12 = 9000.
                            if (map_pro_km >= vehicle.getOutstationModel().getMin_km_per() * dayCount) {
                                base_fare_total = vehicle.getOutstationModel().getMin_km_per() * dayCount * vehicle.getOutstationModel().getYour_rate();
                                // The extra distance comes from the distance string with spaces
                                // and "km" stripped, while the comparison above used the integer
                                // map_pro_km.
                                rem_fare_total = (Double.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf((vehicle.getOutstationModel().getMin_km_per() * dayCount))) * vehicle.getOutstationModel().getYour_rate();
                                rem_km = (int) (Double.parseDouble(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - (dayCount * vehicle.getOutstationModel().getMin_km_per()));
                                total_fare_without_gst = base_fare_total + rem_fare_total;
                                if (tripRequest.getPayment_source().equals("Cash")) {
                                    // Cash commission is the per-km markup times the distance. An
                                    // offer of 12.5 against 12 over 900 km gives 450, and com_per
                                    // is 450 / (12 × 900) × 100 = 4.17.
                                    com_2 = (your_rate - vehicle.getOutstationModel().getYour_rate()) * map_pro_km;
                                    com_per = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(com_2 / (vehicle.getOutstationModel().getYour_rate() * map_pro_km) * 100));
                                    // The fee is taken on the fare before the allowance: 5 % of
                                    // 10800 is 540, so with a 600 allowance the package rate is
                                    // 11940.
                                    Double paya_pro = total_fare_without_gst * this.PAYA_CONV_FEE / 100;
                                    tripRequest.setPer_km_rate("" + vehicle.getOutstationModel().getYour_rate());
                                    tripRequest.setVehc_rate(0.0);
                                    tripRequest.setBase_rate(base_fare_total);
                                    tripRequest.setFare_rem_km(rem_fare_total);
                                    tripRequest.setTotal_gst(0.0);
                                    tripRequest.setRem_km(rem_km);
                                    tripRequest.setPaya_cgst(0.0);
                                    tripRequest.setPaya_sgst(0.0);
                                    tripRequest.setConv_vonwer(0.0);
                                    tripRequest.setDiscout_amt(0.0);
                                    tripRequest.setDiscout_coupon("");
                                    tripRequest.setDay_diff(String.valueOf(dayDiff));
                                    tripRequest.setPackage_rate(new DecimalFormat("0.00").format((total_fare_without_gst + paya_pro + (vehicle.getDnight_allown() * dayDiff))));
                                    tripRequest.setCommission(com_2);
                                    tripRequest.setCom_per(com_per);
                                    tripRequest.setPaya_conv_fees(paya_pro);
                                    amount = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(total_fare_without_gst + paya_pro + (vehicle.getDnight_allown() * dayDiff)));

                                } else {
                                    // setDiscout_amt records the discount on the fare without the
                                    // allowance, while the amount charged subtracts discount_two,
                                    // which is computed on fare plus allowance. At 10 %, 1080 is
                                    // recorded and (10800 + 600) × 0.1 = 1140 is subtracted,
                                    // giving 10800 + 540 + 600 − 1140 = 10800.
                                    tripRequest.setDiscout_amt(total_fare_without_gst * this.discount_amt / 100);
                                    tripRequest.setDiscout_coupon(discount_coupon);
                                    tripRequest.setDiscout_per(this.discount_amt);
                                    Double discount_two = (base_fare_total + rem_fare_total + total_dallown) * this.discount_amt / 100;
                                    Double PAYA_CONV_FEE_2 = (total_fare_without_gst) * this.PAYA_CONV_FEE / 100;
                                    tripRequest.setPer_km_rate("" + vehicle.getOutstationModel().getYour_rate());
                                    tripRequest.setVehc_rate(0.0);
                                    tripRequest.setBase_rate(base_fare_total);
                                    tripRequest.setPaya_conv_fees(PAYA_CONV_FEE_2);
                                    tripRequest.setFare_rem_km(rem_fare_total);
                                    tripRequest.setTotal_gst(0.0);
                                    tripRequest.setRem_km(rem_km);
                                    tripRequest.setPaya_cgst(0.0);
                                    tripRequest.setPaya_sgst(0.0);
                                    tripRequest.setConv_vonwer(0.0);
                                    tripRequest.setDay_diff(String.valueOf(dayDiff));
                                    tripRequest.setPackage_rate(new DecimalFormat("0.00").format(total_fare_without_gst + PAYA_CONV_FEE_2 + (vehicle.getDnight_allown() * dayDiff) - discount_two));
                                    tripRequest.setCommission(0.0);
                                    tripRequest.setCom_per(0.0);
                                    amount = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(total_fare_without_gst + PAYA_CONV_FEE_2 + (vehicle.getDnight_allown() * dayDiff) - discount_two));
                                    // Shortfall against the wallet balance; it is only passed on
                                    // in the wallet branch below.
                                    add_money = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(total_fare_without_gst + PAYA_CONV_FEE_2 + (vehicle.getDnight_allown() * dayDiff) - discount_two - Double.valueOf(snappyDb.get("WALLET_BAL"))));
                                }
                            } else {
                                // Trips shorter than the daily minimum pay the minimum with no
                                // extra kilometres; the fields common to both payment cases are
                                // filled after the inner branch.
                                base_fare_total = vehicle.getOutstationModel().getMin_km_per() * dayCount * vehicle.getOutstationModel().getYour_rate();
                                rem_fare_total = 0.0;
                                tripRequest.setDay_diff(String.valueOf(dayDiff));
                                if (tripRequest.getPayment_source().equals("Cash")) {
                                    amount = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(base_fare_total));
                                    com_2 = (your_rate - vehicle.getOutstationModel().getYour_rate()) * map_pro_km;
                                    com_per = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(com_2 / (vehicle.getOutstationModel().getYour_rate() * map_pro_km) * 100));
                                    Double paya_pro = base_fare_total * this.PAYA_CONV_FEE / 100;
                                    tripRequest.setDiscout_amt(0.0);
                                    tripRequest.setDiscout_coupon("");
                                    tripRequest.setPackage_rate(new DecimalFormat("0.00").format(base_fare_total + paya_pro + (vehicle.getDnight_allown() * dayDiff)));
                                    tripRequest.setCommission(com_2);
                                    tripRequest.setCom_per(com_per);
                                    tripRequest.setPaya_conv_fees(paya_pro);
                                } else {
                                    tripRequest.setDiscout_amt(base_fare_total * this.discount_amt / 100);
                                    tripRequest.setDiscout_coupon(discount_coupon);
                                    tripRequest.setDiscout_per(this.discount_amt);
                                    Double discount_two = (base_fare_total + total_dallown) * this.discount_amt / 100;
                                    Double PAYA_CONV_FEE_2 = (base_fare_total) * this.PAYA_CONV_FEE / 100;
                                    tripRequest.setPaya_conv_fees((PAYA_CONV_FEE_2));
                                    tripRequest.setPackage_rate(new DecimalFormat("0.00").format(base_fare_total + PAYA_CONV_FEE_2 + (vehicle.getDnight_allown() * dayDiff) - discount_two));
                                    amount = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(base_fare_total + PAYA_CONV_FEE_2 + (vehicle.getDnight_allown() * dayDiff) - discount_two));
                                    add_money = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(base_fare_total + PAYA_CONV_FEE_2 + (vehicle.getDnight_allown() * dayDiff) - discount_two - Double.valueOf(snappyDb.get("WALLET_BAL"))));
                                }
                                tripRequest.setPer_km_rate("" + vehicle.getOutstationModel().getYour_rate());
                                tripRequest.setVehc_rate(0.0);
                                tripRequest.setBase_rate(base_fare_total);
                                tripRequest.setFare_rem_km(rem_fare_total);
                                tripRequest.setRem_km(0);
                                tripRequest.setTotal_gst(0.0);
                                tripRequest.setPaya_cgst(0.0);
                                tripRequest.setPaya_sgst(0.0);
                                tripRequest.setConv_vonwer(0.0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        // Fields common to every outstation booking are set after pricing,
                        // including a fresh trip OTP from PayaApplication.
                        tripRequest.setVech_owner_id(vehicle.getOwnerId());
                        tripRequest.setDriver_id(vehicle.getGetUserD().get(0).getId());
                        tripRequest.setVehicle_id(vehicle.get_id());
                        tripRequest.setSource(vehicle.get_id());
                        tripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
                        tripRequest.setUserType(snappyDb.get("USERTYPE"));
                        tripRequest.setDriver_allownc("" + driver_allown);
                        tripRequest.setTotal_driver_allownc("" + total_dallown);
                        tripRequest.wait_time = 0;
                        tripRequest.setTripotp(PayaApplication.getRandomOtp());
                        // A cash booking records nothing as paid in advance.
                        if (tripRequest.getPayment_source().equals("Cash")) {
                            tripRequest.setAmount_paid(0.0);
                            if (tripRequest.getBase_rate() != null && tripRequest.getBase_rate().intValue() > 0) {
                                TripServiceHandler.getInstance().TripsRequest(tripRequest, tripservicecallback);
                            }
                        } else {
                            // Each source string here is one that DialogCustomViewPay sets; debit
                            // and credit cards both use "Razor Pay".
                            switch (tripRequest.getPayment_source()) {
                                case "Razor Pay":
                                    snappyDb.putInt(PayaConstants.amount_pay, (int) Math.round(amount));
                                    rajorPay();
                                    break;
                                case "Paytm":
                                    snappyDb.putInt(PayaConstants.amount_pay, (int) Math.round(amount));
                                    paytm();
                                    break;
                                case "Netbanking":
                                    snappyDb.putInt(PayaConstants.amount_pay, (int) Math.round(amount));
                                    rajorPay();
                                    break;
                                // "Paya Cash" falls through to this wallet default.
                                default:
                                    Double belance = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(snappyDb.get("WALLET_BAL"))));
                                    if (belance < amount) {
                                        snappyDb.putBoolean("ADD_MONEY_FOR_CHECKOUT", true);
                                        Intent intent = new Intent();
                                        Bundle bundle = new Bundle();
                                        bundle.putDouble("finalPay", add_money);
                                        intent.setClass(getActivity(), PaymentCheckoutActivity.class);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else {
                                        tripRequest.setAmount_paid(amount);
                                        if (tripRequest.getBase_rate() != null && tripRequest.getBase_rate().intValue() > 0) {
                                            TripServiceHandler.getInstance().TripsRequest(tripRequest, tripservicecallback);
                                        }
                                    }
                                    // amount_paid is written again after either wallet outcome,
                                    // and only this wallet path starts the confirm-check task.
                                    tripRequest.setAmount_paid(amount);
                                    timer_for_pay.schedule(new TourOpConfirmCheckTimerTask(VehicleListForOfferTourOp.this), 0L, 1000L);
                                    break;
                            }
                        }
                    } else {
                        // One-way trips are priced from the vehicle's city-pair rate table.
                        tripRequest.setVech_owner_id(vehicle.getOwnerId());
                        tripRequest.setDriver_id(vehicle.getGetUserD().get(0).getId());
                        tripRequest.setVehicle_id(vehicle.get_id());
                        tripRequest.setSource(vehicle.get_id());
                        tripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
                        tripRequest.setUserType(snappyDb.get("USERTYPE"));
                        Double your_Rate = 0.0, total_fare_without_gst = 0.0, amount = 0.0;
                        int rem_km = 0;
                        double paya_pro = 0.0, rem_fare_total = 0.0, base_fare_total = 0.0;
                        // A rate applies when both its from city and its to city appear, by
                        // substring, in the trip's from or to city, in either direction. A rate
                        // from "Delhi" to "Jaipur" therefore matches a trip from "New Delhi" to
                        // "Jaipur". Only the first match is used; with no match, amount stays 0.
                        for (int i = 0; i < vehicle.getCities_rate().size(); i++) {
                            if ((tripRequest.getFrom_city().contains(vehicle.getCities_rate().get(i).getFrom_city()) || tripRequest.getTo_city().contains(vehicle.getCities_rate().get(i).getFrom_city()))
                                    && (tripRequest.getFrom_city().contains(vehicle.getCities_rate().get(i).getTo_city()) || tripRequest.getTo_city().contains(vehicle.getCities_rate().get(i).getTo_city()))) {


                                your_Rate = vehicle.getCities_rate().get(i).getRate();
                                // upto is the distance in km that getTotal_fare covers, and
                                // getExtra_km is the price per km beyond it; upto is held as a
                                // string and parsed here.
                                Integer upto = Integer.valueOf(vehicle.getCities_rate().get(i).getUpto());
                                ((TextView) fragmentView.findViewById(R.id.one)).setText(getString(R.string.rs2) + vehicle.getCities_rate().get(i).getExtra_km() + getString(R.string.km_will_be_charged_for_extra));

                                tripRequest.setTotal_gst(0.0);
                                tripRequest.setPaya_cgst(0.0);
                                tripRequest.setPaya_sgst(0.0);
                                tripRequest.setConv_vonwer(0.0);
                                base_fare_total = vehicle.getCities_rate().get(i).getTotal_fare();
                                tripRequest.setBase_rate(base_fare_total);
                                tripRequest.setPer_km_rate("" + vehicle.getCities_rate().get(i).getExtra_km());
                                tripRequest.setVehc_rate(your_Rate);
                                if (tripRequest.getPayment_source().equals("Cash")) {
                                    // For cash one-way trips, _rate and your_rate are whole fares
                                    // including the fee, so the commission is their difference:
                                    // 4700 against 4662 gives 38, which is 0.82 %.
                                    com_2 = your_rate - _rate;
                                    com_per = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(com_2 / _rate * 100));
                                    // Example with upto 300, a 340 km trip, 11 a km extra and a
                                    // total fare of 4000. The extra is 40 × 11 = 440 and the fee
                                    // at 5 % is 222, so the package rate is 4662.00 and the amount
                                    // is 4662.
                                    if (map_pro_km >= upto) {
                                        rem_fare_total = (Double.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(vehicle.getCities_rate().get(i).getUpto()))
                                                * vehicle.getCities_rate().get(i).getExtra_km();
                                        total_fare_without_gst = base_fare_total + rem_fare_total;

                                        rem_km = (int) Double.parseDouble(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Integer.parseInt(vehicle.getCities_rate().get(i).getUpto());
                                        paya_pro = ((base_fare_total + rem_fare_total) * this.PAYA_CONV_FEE / 100);
                                        tripRequest.setRem_km(rem_km);
                                        tripRequest.setFare_rem_km(rem_fare_total);
                                        tripRequest.setPaya_conv_fees(paya_pro);
                                        tripRequest.setPackage_rate(new DecimalFormat("0.00").format(total_fare_without_gst + paya_pro));
                                        amount = (double) Math.round(total_fare_without_gst + paya_pro);
                                    } else {
                                        // A trip shorter than upto has its distance rewritten to
                                        // upto km, so the booking records the distance the fare
                                        // covers.
                                        tripRequest.setDistance_km(vehicle.getCities_rate().get(i).getUpto() + " km");
                                        rem_fare_total = 0.0;
                                        total_fare_without_gst = base_fare_total + rem_fare_total;
                                        paya_pro = ((base_fare_total + rem_fare_total) * this.PAYA_CONV_FEE / 100);
                                        tripRequest.setFare_rem_km(rem_fare_total);
                                        tripRequest.setRem_km(0);
                                        tripRequest.setPaya_conv_fees(paya_pro);
                                        tripRequest.setPackage_rate(new DecimalFormat("0.00").format(base_fare_total + paya_pro));
                                        amount = (double) Math.round(base_fare_total + paya_pro);

                                    }
                                    tripRequest.setCommission(com_2);
                                    tripRequest.setCom_per(com_per);

                                } else {
                                    // Non-cash one-way trips apply the promo to base plus extra
                                    // kilometres but not to the fee: 10 % of 4440 is 444, giving
                                    // 4440 + 222 − 444 = 4218.
                                    if (map_pro_km >= upto) {
                                        rem_fare_total = (Double.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(vehicle.getCities_rate().get(i).getUpto()))
                                                * vehicle.getCities_rate().get(i).getExtra_km();
                                        total_fare_without_gst = base_fare_total + rem_fare_total;
                                        tripRequest.setDiscout_amt(total_fare_without_gst * this.discount_amt / 100);
                                        Double discount = total_fare_without_gst * this.discount_amt / 100;
                                        tripRequest.setDiscout_coupon(discount_coupon);
                                        tripRequest.setDiscout_per(this.discount_amt);
                                        rem_km = (int) Double.parseDouble(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Integer.parseInt(vehicle.getCities_rate().get(i).getUpto());
                                        paya_pro = (total_fare_without_gst * this.PAYA_CONV_FEE / 100);
                                        tripRequest.setFare_rem_km(rem_fare_total);
                                        tripRequest.setPaya_conv_fees(paya_pro);
                                        tripRequest.setRem_km(rem_km);
                                        tripRequest.setPackage_rate(new DecimalFormat("0.00").format(total_fare_without_gst + paya_pro - discount));
                                        amount = (double) Math.round(total_fare_without_gst + paya_pro - discount);
                                        // The shortfall is rounded to whole rupees, like amount.
                                        add_money = (double) Math.round(total_fare_without_gst + paya_pro - discount - Double.valueOf(snappyDb.get("WALLET_BAL")));

                                    } else {
                                        tripRequest.setDistance_km(vehicle.getCities_rate().get(i).getUpto() + " km");
                                        tripRequest.setDiscout_amt(base_fare_total * this.discount_amt / 100);
                                        Double discount = base_fare_total * this.discount_amt / 100;
                                        tripRequest.setDiscout_coupon(discount_coupon);
                                        tripRequest.setDiscout_per(this.discount_amt);
                                        rem_fare_total = 0.0;
                                        total_fare_without_gst = base_fare_total + rem_fare_total;
                                        paya_pro = ((base_fare_total + rem_fare_total) * this.PAYA_CONV_FEE / 100);
                                        tripRequest.setFare_rem_km(rem_fare_total);
                                        tripRequest.setPaya_conv_fees(paya_pro);
                                        tripRequest.setRem_km(0);
                                        tripRequest.setPackage_rate(new DecimalFormat("0.00").format(base_fare_total + paya_pro - discount));
                                        amount = (double) Math.round((base_fare_total + paya_pro - discount));
                                        add_money = (double) Math.round((base_fare_total + paya_pro - discount - Double.valueOf(snappyDb.get("WALLET_BAL"))));
                                    }
                                    tripRequest.setCommission(0.0);
                                    tripRequest.setCom_per(0.0);
                                }
                                break;
                            }

                        }

                        // The trip type is set to ONE_WAY_TRIP on every booking that reaches this
                        // branch.
                        tripRequest.setTrip_type("ONE_WAY_TRIP");
                        tripRequest.wait_time = 0;
                        tripRequest.setTripotp(PayaApplication.getRandomOtp());

                        // Same dispatch as in the outstation branch, except that the wallet
                        // default here starts no task of its own. The foreground task below runs
                        // for every non-cash source.
                        if (tripRequest.getPayment_source().equals("Cash")) {
                            if (tripRequest.getBase_rate() != null && tripRequest.getBase_rate().intValue() > 0) {
                                TripServiceHandler.getInstance().TripsRequest(tripRequest, tripservicecallback);
                            }
                        } else {
                            switch (tripRequest.getPayment_source()) {
                                case "Razor Pay":
                                    snappyDb.putInt(PayaConstants.amount_pay, (int) Math.round(amount));
                                    rajorPay();
                                    break;
                                case "Paytm":
                                    snappyDb.putInt(PayaConstants.amount_pay, (int) Math.round(amount));
                                    paytm();
                                    break;
                                case "Netbanking":
                                    snappyDb.putInt(PayaConstants.amount_pay, (int) Math.round(amount));
                                    rajorPay();
                                    break;
                                default:
                                    Double belance = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(snappyDb.get("WALLET_BAL"))));
                                    if (belance < amount) {
                                        snappyDb.putBoolean("ADD_MONEY_FOR_CHECKOUT", true);
                                        Intent intent = new Intent();
                                        Bundle bundle = new Bundle();
                                        bundle.putDouble("finalPay", add_money);
                                        intent.setClass(getActivity(), PaymentCheckoutActivity.class);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else {
                                        tripRequest.setAmount_paid(amount);
                                        if (tripRequest.getBase_rate() != null && tripRequest.getBase_rate().intValue() > 0) {
                                            TripServiceHandler.getInstance().TripsRequest(tripRequest, tripservicecallback);
                                        }
                                    }
                                    break;
                            }

                            // amount_paid is set to the priced amount for every non-cash source
                            // before the confirm task starts.
                            tripRequest.setAmount_paid(amount);
                            timer_for_pay.schedule(new TourOpConfirmForegroundTimerTask(VehicleListForOfferTourOp.this), 0L, 1000L);

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });


        // Records a call between the user and the vehicle owner. With the call permission granted,
        // the owner is looked up and a CallDetail pairing the user's stored mobile with the
        // owner's mobile is sent through CallAdd; replies are ignored.
        fragmentView.findViewById(R.id.talk_to_driver).setOnClickListener(v -> {
            if (vehicle != null) {
                if (Permissioncheck.permissionCallPhone(getActivity())) {
                    CallDetail callDetail = new CallDetail();
                    try {
                        // Numbers are stored without the leading "0" that is added here on both
                        // sides.
                        callDetail.CallFrom1 = "0" + snappyDb.get("USER_MOBILE");
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                    Provider provider = new Provider();
                    provider.id = vehicle.getOwnerId();
                    TripServiceHandler.getInstance().GetProviderById(provider, new ServerCallbackListener() {
                        @Override
                        public void onSuccess(JsonObject result) {
                            JsonObject object = result.get("data").getAsJsonArray().get(0).getAsJsonObject();
                            User user = new Gson().fromJson(object.toString(), User.class);
                            // The callee is the vehicle owner from the provider lookup, not the
                            // driver set on the trip.
                            callDetail.CallTo1 = "0" + user.getMobile();
                            try {
                                callDetail.CallFrom = "0" + snappyDb.get("USER_MOBILE");
                            } catch (SnappydbException e) {
                                e.printStackTrace();
                            }
                            callDetail.CallTo = "0" + user.getMobile();
                            UserServiceHandler.getInstance().CallAdd(callDetail, new ServerCallbackListener() {
                                @Override
                                public void onSuccess(JsonObject result) {
                                }

                                @Override
                                public void onFailure(String errorString) {
                                }
                            });
                        }

                        @Override
                        public void onFailure(String errorString) {
                        }
                    });
                }
            }

        });


    }

    @Override
    public void onFragmentPopStackBack(Bundle fragBundle) {

    }

    /**
     * Shared result handler for trip requests. It reads data.paya_id and opens
     * BookingRequestActivity with that id, the vehicle id, the search query and the promo
     * percentage. Failures are only logged.
     */
    ServerCallbackListener tripservicecallback = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            String paya_id = result.get("data").getAsJsonObject().get("paya_id").getAsString();
            Log.v("ptop-Response", paya_id);
            Intent intent = new Intent(getActivity(), BookingRequestActivity.class);
            intent.putExtra("payaId", paya_id);
            intent.putExtra("vehicle_id", vehicle.get_id());
            intent.putExtra("getVehicle_oneway", getVehicleCount);
            intent.putExtra("discount_amt", discount_amt);
            startActivity(intent);
        }

        @Override
        public void onFailure(String errorString) {
            Log.e("onFailure ", "message " + errorString);
        }
    };
    /**
     * Handles the "update_data" broadcast, which carries the chosen vehicle under
     * "vehicle_up_data" and, for outstation trips, the base and extra fares as strings. It resets
     * the promo state and shows the vehicle's photo, year, seats, trip count and rating. It then
     * sets the fare fields that the rate editor and requestride read.
     */
    private BroadcastReceiver mReceiverData = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The first selection shrinks the list to 71 % of its parent's height so the pay
            // layout fits below it; later selections keep that height.
            if (first_shown) {
                first_shown = false;

                ((PercentRelativeLayout.LayoutParams) fragmentView.findViewById(R.id.list).getLayoutParams()).getPercentLayoutInfo().heightPercent = 0.71f;
                fragmentView.findViewById(R.id.list).requestLayout();
            }

            fragmentView.findViewById(R.id.pay_layout).setVisibility(View.VISIBLE);
            promoCode.setText(getString(R.string.promo_code));
            fragmentView.findViewById(R.id.price_img).setVisibility(View.GONE);
            // A promo belongs to the previous vehicle's fare, so the code, the percentage and the
            // amount are cleared.
            discount_amt = 0;
            before_discount = "";
            discount_coupon = "";
            fragmentView.findViewById(R.id.google_progress).setVisibility(View.VISIBLE);
            ((DilatingDotsProgressBar) fragmentView.findViewById(R.id.google_progress)).showNow();
            fragmentView.findViewById(R.id.vehc_details).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.dilatingDotsProgressBar).setVisibility(View.VISIBLE);
            ((DilatingDotsProgressBar) fragmentView.findViewById(R.id.dilatingDotsProgressBar)).showNow();
            // From here on, vehicle is the broadcast's vehicle; requestride and the rate editor
            // use it.
            vehicle = (Vehicle) intent.getSerializableExtra("vehicle_up_data");
            try {
                if (vehicle.getImage() != null && vehicle.getImage().getImageUrl() != null) {
                    // The image uses FULL_IMAGE_T_URL. If loading fails, the dots are hidden and a
                    // second later one retry runs without a listener, but only while the fragment
                    // is still attached. Returning false lets Glide carry on with its own
                    // handling.
                    Glide.with(getActivity()).load(PayaConstants.FULL_IMAGE_T_URL + vehicle.getImage().getImageUrl()).listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            fragmentView.findViewById(R.id.dilatingDotsProgressBar).setVisibility(View.GONE);
                            fragmentView.postDelayed(() -> {
                                if (getActivity() != null) {
                                    Glide.with(getActivity()).load(PayaConstants.FULL_IMAGE_T_URL + vehicle.getImage().getImageUrl()).into(((CircleImageView) fragmentView.findViewById(R.id.vehicle_image_vieww)));
                                }
                            }, 1000);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            fragmentView.findViewById(R.id.dilatingDotsProgressBar).setVisibility(View.GONE);
                            return false;
                        }
                    }).into(((CircleImageView) fragmentView.findViewById(R.id.vehicle_image_vieww)));
                }
                fragmentView.findViewById(R.id.vehicle_image_vieww).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the photo opens ImageViewActivity on the FULL_IMAGE_URL form of
                        // the same image path.
                        if (vehicle.getImage() != null) {
                            String url = PayaConstants.FULL_IMAGE_URL + vehicle.getImage().getImageUrl();
                            Intent intent = new Intent(getActivity(), ImageViewActivity.class);
                            intent.putExtra("image_url", url);
                            getActivity().startActivity(intent);

                        }
                    }
                });
                Log.v("vehicle.getModelYear()", vehicle.getModelYear());
                ((TextView) fragmentView.findViewById(R.id.model_yearr)).setText(vehicle.getModelYear());
                // The seat count comes from the local type table by model name and is left blank
                // when the model is unknown.
                TypeEntity typeEntity = DatabaseService.getTypeByName(vehicle.getVehicleModel());
                ((TextView) fragmentView.findViewById(R.id.seatss)).setText(typeEntity != null ? "" + typeEntity.getSeats() : "");

                if (vehicle.getGetvehicletrip().size() <= 0) {
                    ((TextView) fragmentView.findViewById(R.id.tirp_noo)).setText(getString(R.string.trips_0));
                } else {
                    ((TextView) fragmentView.findViewById(R.id.tirp_noo)).setText(getString(R.string.trips) + vehicle.getGetvehicletrip().size());
                }

                // A rating of exactly 0 is shown as "no rating"; any other rating is rounded to
                // one place and shown out of 5.
                if (vehicle.getRating() == 0) {
                    fragmentView.findViewById(R.id.ratingg).setVisibility(View.GONE);
                    fragmentView.findViewById(R.id.rating_textt).setVisibility(View.VISIBLE);
                    ((TextView) fragmentView.findViewById(R.id.rating_textt)).setText(getString(R.string.no_rating));
                    ((TextView) fragmentView.findViewById(R.id.rating_textt)).setTextColor(ContextCompat.getColor(getContext(), R.color.light_pink));
                } else {
                    fragmentView.findViewById(R.id.ratingg).setVisibility(View.VISIBLE);
                    fragmentView.findViewById(R.id.rating_textt).setVisibility(View.GONE);
                    ((TextView) fragmentView.findViewById(R.id.ratingg)).setText(Permission.round(vehicle.getRating(), 1) + "/5");
                }

                fragmentView.findViewById(R.id.google_progress).setVisibility(View.GONE);
                fragmentView.findViewById(R.id.vehc_details).setVisibility(View.VISIBLE);
                // Local rental: hourly rate × package hours plus the fee gives _rate, e.g. 1600 +
                // 80 = 1680.00, and the offer starts equal to it. The fare label shows the rounded
                // whole number.
                if (tripRequest.getTrip_type().equals("LOCAL_RENTAL")) {
                    Double _rate = 0.0, PAYA_CONV_FEE = 0.0;
                    _rate = vehicle.getLocalFareModel().getYour_rate() * (tripRequest.getPckg_hr());
                    PAYA_CONV_FEE = _rate * VehicleListForOfferTourOp.this.PAYA_CONV_FEE / 100;
                    VehicleListForOfferTourOp.this._rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((_rate + PAYA_CONV_FEE)));
                    your_rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(VehicleListForOfferTourOp.this._rate));

                    ((TextView) fragmentView.findViewById(R.id.fare)).setText("" + Math.round((_rate + PAYA_CONV_FEE)));
                    ((TextView) fragmentView.findViewById(R.id.fare_after_ds)).setText(getResources().getString(R.string.reveal));
                    ((TextView) fragmentView.findViewById(R.id.after_ds_txt)).setText(getResources().getString(R.string.deal));
                    before_discount = String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Math.round((_rate + PAYA_CONV_FEE))));
                    total_fare_without_dst = (double) Math.round((_rate + PAYA_CONV_FEE));
                } else {

                    if (tripRequest.getTrip_type().equals("OUT_STATION_ROUND")
                            || tripRequest.getTrip_type().equals("OUT_STATION_MULTI")) {
                        // Outstation: the label and both rates are per km. before_discount and
                        // total_fare_without_dst take the whole fare from the broadcast extras,
                        // with the base rounded first: a base of "8999.6" and an extra of "1800"
                        // give "10800.00".
                        _rate = vehicle.getOutstationModel().getYour_rate();
                        your_rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(_rate));
                        ((TextView) fragmentView.findViewById(R.id.fare)).setText(new DecimalFormat("0.00").format(vehicle.getOutstationModel().getYour_rate()) + getString(R.string._km));
                        ((TextView) fragmentView.findViewById(R.id.fare_after_ds)).setText(getResources().getString(R.string.reveal));
                        ((TextView) fragmentView.findViewById(R.id.after_ds_txt)).setText(getResources().getString(R.string.deal));
                        // Both extras are parsed from strings, so outstation broadcasts need to
                        // carry them.
                        Double rem_fare_total = Double.valueOf(intent.getStringExtra("rem_fare_total"));
                        Double base_fare_total = Double.valueOf(intent.getStringExtra("base_fare_total"));
                        base_fare_total = (double) Math.round(base_fare_total);
                        Log.d("rem_fare_total ", rem_fare_total + " -  " + base_fare_total.longValue());
                        before_discount = String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(((base_fare_total) + rem_fare_total)));
                        total_fare_without_dst = (base_fare_total) + rem_fare_total;

                    } else {
                        // One-way: uses the same route match as requestride, and the first
                        // matching rate sets the label, _rate and your_rate.
                        for (int i = 0; i < vehicle.getCities_rate().size(); i++) {
                            if ((tripRequest.getFrom_city().contains(vehicle.getCities_rate().get(i).getFrom_city()) || tripRequest.getTo_city().contains(vehicle.getCities_rate().get(i).getFrom_city()))
                                    && (tripRequest.getFrom_city().contains(vehicle.getCities_rate().get(i).getTo_city()) || tripRequest.getTo_city().contains(vehicle.getCities_rate().get(i).getTo_city()))) {
                                ((TextView) fragmentView.findViewById(R.id.fare)).setText(new DecimalFormat("0.00").format(vehicle.getCities_rate().get(i).getRate()));
                                Integer upto = Integer.valueOf(vehicle.getCities_rate().get(i).getUpto());
                                Double rem_fare_total = 0.0, PAYA_CONV_FEE = 0.0, base_fare_total = 0.0;
                                // Extra kilometres are only charged when the trip reaches upto:
                                // with upto 300, a 340 km trip at 11 a km adds 440.
                                if (map_pro_km >= upto) {
                                    rem_fare_total = (Double.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(vehicle.getCities_rate().get(i).getUpto())) * vehicle.getCities_rate().get(i).getExtra_km();
                                }
                                base_fare_total = vehicle.getCities_rate().get(i).getTotal_fare();
                                PAYA_CONV_FEE = (base_fare_total + rem_fare_total) * VehicleListForOfferTourOp.this.PAYA_CONV_FEE / 100;

                                // _rate keeps two decimals while before_discount and
                                // total_fare_without_dst are rounded. 4000 + 440 + 222 gives
                                // 4662.00 either way, but a fare of 4662.40 would give _rate
                                // 4662.40 and before_discount "4662.00".
                                _rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((base_fare_total + PAYA_CONV_FEE + rem_fare_total)));
                                your_rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(_rate));
                                before_discount = String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Math.round((base_fare_total + PAYA_CONV_FEE + rem_fare_total))));
                                total_fare_without_dst = (double) (Math.round(base_fare_total + PAYA_CONV_FEE + rem_fare_total));
                                ((TextView) fragmentView.findViewById(R.id.fare)).setText(new DecimalFormat("0.00").format(Math.round((base_fare_total + PAYA_CONV_FEE + rem_fare_total))));
                                ((TextView) fragmentView.findViewById(R.id.fare_after_ds)).setText(getResources().getString(R.string.reveal));
                                ((TextView) fragmentView.findViewById(R.id.after_ds_txt)).setText(getResources().getString(R.string.deal));
                                // Stops at the first matching rate.
                                break;
                            }
                        }

                    }

                }
                Log.v("update_data", "UPDDDDDDDD");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * If booking_request was raised, it is cleared and this fragment is replaced by the offer-trip
     * fragment for the stored user type, HOTEL_CORP or OPER_TAXIOWN; any other type keeps this
     * screen. The broadcast receiver is then registered.
     */
    @Override
    public void onResume() {
        isForeground = true;
        if (booking_request) {
            booking_request = false;
            String usertype = null;
            try {
                usertype = snappyDb.get("USERTYPE");
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            if (usertype.equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString())) {
                FragmentFactory.replaceFragmentnew((BaseActivity) getActivity(), new LocalRentalOfferTripForHotelCorp());
            } else if (usertype.equals(PayaConstants.USER_TYPE.OPER_TAXIOWN.toString())) {
                FragmentFactory.replaceFragmentnew((BaseActivity) getActivity(), new LocalRentalOfferTripForTourOp());
            }
        }

        // Registered here and unregistered in onPause, so vehicle selections reach the fragment
        // only while it is resumed.
        getActivity().registerReceiver((mReceiverData), new IntentFilter("update_data"));
        super.onResume();
    }

    @Override
    public void onPause() {
        isForeground = false;
        getActivity().unregisterReceiver(mReceiverData);
        super.onPause();
    }

    /**
     * Sets VehicleListForBookingAdapterTest.mposition_new back to 0 and cancels both timers, so no
     * confirm task outlives the fragment.
     */
    @Override
    public void onDestroy() {
        VehicleListForBookingAdapterTest.mposition_new = 0;
        t.cancel();
        timer_for_pay.cancel();
        super.onDestroy();
    }

    /**
     * A null bundle leaves the fragment without arguments; onCreate then reads nothing and
     * tripRequest stays null.
     */
    public static BaseFragment getInstance(Bundle unPackBundle) {
        VehicleListForOfferTourOp fragment = new VehicleListForOfferTourOp();
        if (unPackBundle != null) {
            fragment.setArguments(unPackBundle);
        }
        return fragment;
    }


    /**
     * Shows the payment-method bottom sheet. Touches outside do not cancel it, but back dismisses
     * it. Each option sets the label and the exact source string that requestride switches on.
     */
    protected void DialogCustomViewPay() {

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The sheet takes 42 % of the screen height, so a 2000 px display gives 840 px.
        int height = metrics.heightPixels;

        ViewHolder holder = new ViewHolder(R.layout.bottom_sheet_up_pay_layout);
        DialogPlus dialog = DialogPlus.newDialog(getContext())
                .setContentHolder(holder)
                .setCancelable(false)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener(new OnClickListener() {
                    // Only the next button closes the sheet through this listener; the option rows
                    // close it themselves.
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.next) {
                            dialog.dismiss();
                        }
                    }
                })
                .setOnItemClickListener((dialog1, item, view, position) -> {

                })
                .setOnDismissListener(dialog13 -> {

                })
                .setExpanded(true, (height * 42) / 100)
                .setContentHeight((height * 42) / 100)
                .setOnCancelListener(dialog14 -> {

                })
                .setOnBackPressListener(dialog12 -> dialog12.dismiss())
                .setOverlayBackgroundResource(R.color.transparent)
                .create();
        View myDiaogView = dialog.getHolderView();

        // Shows the stored wallet balance to two places.
        try {
            ((TextView) myDiaogView.findViewById(R.id.paya_wallet_amount)).setText(new DecimalFormat("0.00").format(Double.valueOf(snappyDb.get("WALLET_BAL"))));

        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        // Wallet: hides the offer editor and shows the promo row, since only the Cash branches of
        // requestride price an offer in as commission.
        myDiaogView.findViewById(R.id.choose_paya_ll).setOnClickListener(view -> {
            paymentOption.setText(getString(R.string.paya_cash));
            tripRequest.setPayment_source("Paya Cash");

            fragmentView.findViewById(R.id.your_rate_Layout).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.promoLayout).setVisibility(View.VISIBLE);
            dialog.dismiss();
        });

        // Cash: drops any promo and restores the undiscounted fare label, per km for outstation
        // trips. It resets before_discount to the rounded fare and shows the offer editor instead
        // of the promo row.
        myDiaogView.findViewById(R.id.choose_cash_ll).setOnClickListener(view -> {
            paymentOption.setText(getString(R.string.cash));
            tripRequest.setPayment_source("Cash");

            promoCode.setText(getResources().getString(R.string.promo_code));
            fragmentView.findViewById(R.id.price_img).setVisibility(View.GONE);
            if (tripRequest.getTrip_type().equals("OUT_STATION_MULTI")
                    || tripRequest.getTrip_type().equals("OUT_STATION_ROUND")) {

                ((TextView) fragmentView.findViewById(R.id.fare)).setText(new DecimalFormat("0.00").format(vehicle.getOutstationModel().getYour_rate()) + getString(R.string._km));
            } else {
                ((TextView) fragmentView.findViewById(R.id.fare)).setText("" + Math.round(total_fare_without_dst));
            }
            ((TextView) fragmentView.findViewById(R.id.fare_after_ds)).setText(getString(R.string.use));
            ((TextView) fragmentView.findViewById(R.id.after_ds_txt)).setText(getResources().getString(R.string.promo_codee));
            discount_amt = 0;
            // Written without decimals, e.g. "4662", unlike the "4662.00" that the broadcast
            // writes.
            before_discount = "" + Math.round(total_fare_without_dst);
            discount_coupon = "";

            fragmentView.findViewById(R.id.your_rate_Layout).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.promoLayout).setVisibility(View.GONE);
            dialog.dismiss();

        });


        myDiaogView.findViewById(R.id.choose_paytm_ll).setOnClickListener(view -> {
            paymentOption.setText(getString(R.string.paytm));
            tripRequest.setPayment_source("Paytm");
            dialog.dismiss();
        });

        // Debit and credit cards both map to "Razor Pay" and so to rajorPay.
        myDiaogView.findViewById(R.id.debit_card_lay).setOnClickListener(view -> {
            paymentOption.setText(getString(R.string.debit_card));
            tripRequest.setPayment_source("Razor Pay");
            dialog.dismiss();
        });


        myDiaogView.findViewById(R.id.credit_card_lay).setOnClickListener(view -> {
            paymentOption.setText(getString(R.string.credit_card));
            tripRequest.setPayment_source("Razor Pay");
            dialog.dismiss();
        });


        // "Netbanking" also pays through rajorPay, but requestride sets payment mode NETBANKING
        // for it.
        myDiaogView.findViewById(R.id.net_banking_lay).setOnClickListener(view -> {
            paymentOption.setText(getString(R.string.netbanking));
            tripRequest.setPayment_source("Netbanking");
            dialog.dismiss();
        });


        dialog.show();

    }


    /**
     * Hides the keyboard and shows an indefinite snackbar at the bottom. Its Ok action re-enables
     * update_rate, undoing the disable made by the text watcher.
     */
    public void showMessageBarCustom(String aMessage, SnackBarUtility.MessageType aMessageType) {
        CommonFunction.hideKeyboard(getActivity());
        String message = aMessage;
        Snackbar snackbar = Snackbar.make(getActivity().getWindow().getDecorView().getRootView(), message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Ok", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentView.findViewById(R.id.update_rate).setEnabled(true);
            }
        });
        View sbView = snackbar.getView();

        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        // Allows up to five lines so longer messages are not cut off.
        textView.setMaxLines(5);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        sbView.setLayoutParams(params);
        snackbar.setActionTextColor(Color.WHITE);
        if (aMessageType == SnackBarUtility.MessageType.INFO) {
            sbView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray3));
        } else {
            sbView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray3));
        }
        snackbar.show();

    }

    /**
     * Makes the root view focusable so it receives key events. The hardware back key pops this
     * fragment with the same flag changes as the toolbar back button.
     */
    public void enableBottomBack(final BaseActivity activity, View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN keeps one press from popping twice, once on down and
                // once on up. The back event is consumed even when there is nothing to pop.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (activity.getSupportFragmentManager().getFragments().size() > 0) {
                        Log.v("KEYCODE_BACK", "" + activity.getFragmentManager().getBackStackEntryCount());
                        LocalRentalOfferTripForHotelCorp.booking_request_local_pckg = true;
                        LocalRentalOfferTripForTourOp.booking_request_local_pckg = true;
                        activity.getSupportFragmentManager().popBackStack();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Looks up the platform's status_bar_height dimension and returns 0 when that resource is not
     * found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Opens Razorpay Checkout for the amount in amount_pay. CHECKOUT_PAY is set before the
     * checkout opens; if building or opening the request throws, it is cleared and a toast is
     * shown.
     */
    public void  rajorPay() {
        try {
            int amount = snappyDb.getInt(PayaConstants.amount_pay);
            final Checkout checkout = new Checkout();
            snappyDb.putBoolean("CHECKOUT_PAY",true);
            JSONObject object = new JSONObject();
            object.put("name", "Paya");
            object.put("description", "Add Recharge");
            object.put("image", "https://app-logo.example/img/logo.png");
            object.put("theme.color", "#C2185B");
            object.put("currency", "INR");
            // Checkout takes the amount in paise, so whole rupees are multiplied by 100: 1520
            // becomes 152000.
            amount = (amount * 100);
            object.put("amount", amount);
            JSONObject preFill = new JSONObject();
            // The stored email and mobile prefill the checkout form.
            preFill.put("email", snappyDb.get("USER_EMAIL"));
            preFill.put("contact", snappyDb.get("USER_MOBILE"));
            object.put("prefill", preFill);
            checkout.open(getActivity(), object);
        } catch (Exception e) {
            try {
                snappyDb.putBoolean("CHECKOUT_PAY",false);
            } catch (SnappydbException e1) {
                e1.printStackTrace();
            }
            Toast.makeText(getActivity(), "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Starts a Paytm payment. It creates fresh order and customer ids, asks the server for a
     * checksum over the order fields and, on success, passes the checksum to onStartTransaction. A
     * failed checksum request is only logged.
     */
    public  void paytm() {
        Random r = new Random(System.currentTimeMillis());
        // Order ids join a time-based value and a random number below 10000, so repeated orders
        // get distinct ids.
        orderId = "ORDER" + CommonFunction.uniqueCurrentTimeMS() + r.nextInt(10000);
        custId = "CUST" + CommonFunction.uniqueCurrentTimeMS();
        PaytmChecksumGenModel paytmChecksumGenModel = new PaytmChecksumGenModel();
        paytmChecksumGenModel.setCALLBACK_URL("https://securegw.paytm.in//theia//paytmCallback?ORDER_ID=" + orderId);
        try {
            paytmChecksumGenModel.setEMAIL(snappyDb.get("USER_EMAIL"));
            paytmChecksumGenModel.setMOBILE_NO(snappyDb.get("USER_MOBILE"));
            paytmChecksumGenModel.setTXN_AMOUNT(""+snappyDb.getInt(PayaConstants.amount_pay));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        paytmChecksumGenModel.setMID("YOUR_PAYTM_MID");
        paytmChecksumGenModel.setCUST_ID(custId);
        paytmChecksumGenModel.setORDER_ID(orderId);
        // The checksum comes back under data.CHECKSUMHASH in the server reply.
        AccountServiceHandler.getInstance().GenCheckSumPaytm(paytmChecksumGenModel, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject result) {
                Log.v("dsfdsfsdfsds", result.toString() + "#@#@#@" + result.get("data"));
                PaytmChecksumGet paytmChecksumGet = new Gson().fromJson(result, PaytmChecksumGet.class);
                onStartTransaction(paytmChecksumGet.getData().getCHECKSUMHASH());
            }

            @Override
            public void onFailure(String errorString) {
                Log.v("dsfdsfsdfsds", errorString);
            }
        });

    }

    /**
     * Runs the Paytm transaction on the production service with the same order fields used for the
     * checksum. After a response, the checksum is verified on the server, the wallet balance is
     * updated from the reply and the trip is sent with amount_paid from amount_pay. The
     * transaction is then linked to the new booking id and BookingRequestActivity opens.
     */
    public  void onStartTransaction(String checksumstring) {

        PaytmPGService Service = PaytmPGService.getProductionService();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("MID", "YOUR_PAYTM_MID");
        paramMap.put("ORDER_ID", orderId);
        paramMap.put("CUST_ID", custId);
        paramMap.put("INDUSTRY_TYPE_ID", "Retail109");
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("WEBSITE", "APPPROD");
        try {
            paramMap.put("TXN_AMOUNT", ""+snappyDb.getInt(PayaConstants.amount_pay));
            paramMap.put("EMAIL", snappyDb.get("USER_EMAIL"));
            paramMap.put("MOBILE_NO", snappyDb.get("USER_MOBILE"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        paramMap.put("CALLBACK_URL", "https://securegw.paytm.in//theia//paytmCallback?ORDER_ID=" + orderId);
        paramMap.put("CHECKSUMHASH", checksumstring);
        // PaytmOrder takes a HashMap, which is the type paramMap was created as, so the cast
        // holds.
        PaytmOrder Order = new PaytmOrder((HashMap<String, String>) paramMap);

        Service.initialize(Order, null);

        Service.startPaymentTransaction(getActivity(), true, true,
                new PaytmPaymentTransactionCallback() {
                    // Any transaction response goes to server verification, and only that
                    // verification's success path books the trip.
                    @Override
                    public void onTransactionResponse(Bundle inResponse) {
                        Log.e("LOG", "Payment Transaction is successful " + inResponse);
                        Log.v("inressss",inResponse.getString("MID"));
                        VerifyChecksumPaytm verifyChecksumPaytm = new VerifyChecksumPaytm();
                        verifyChecksumPaytm.setMID(inResponse.getString("MID"));
                        verifyChecksumPaytm.setCHECKSUMHASH(inResponse.getString("CHECKSUMHASH"));
                        verifyChecksumPaytm.setORDER_ID(inResponse.getString("ORDERID"));
                        AccountServiceHandler.getInstance().verifyCheckSumPaytm(verifyChecksumPaytm, new ServerCallbackListener() {
                            @Override
                            public void onSuccess(JsonObject result) {
                                PaytmAddMoneyResponse paytmAddMoneyResponse = new Gson().fromJson(result, PaytmAddMoneyResponse.class);
                                // The closing balance from verification is stored both on the
                                // current user and under WALLET_BAL, so later wallet checks see
                                // it.
                                PayaApplication.getApp().getCurrentUser().setWallet_bal(Double.parseDouble("" + paytmAddMoneyResponse.getData().getClosingBalence()));
                                try {
                                    snappyDb.put("WALLET_BAL", String.valueOf(paytmAddMoneyResponse.getData().getClosingBalence()));
                                    // The paid amount is the whole-rupee value stored before paytm
                                    // ran.
                                    tripRequest.setAmount_paid((double) snappyDb.getInt(PayaConstants.amount_pay));
                                } catch (SnappydbException e) {
                                    e.printStackTrace();
                                }
                                TripServiceHandler.getInstance().TripsRequest(tripRequest, new ServerCallbackListener() {
                                    @Override
                                    public void onSuccess(JsonObject result) {
                                        String paya_id = result.get("data").getAsJsonObject().get("paya_id").getAsString();
                                        Log.v("ptop-Response", paya_id);
                                        // Links the payment's action and transaction id to the
                                        // booking's paya_id; the reply is ignored and failures are
                                        // logged.
                                        UpdateAction updateAction = new UpdateAction();
                                        updateAction.setPid(paya_id);
                                        updateAction.setActionn(paytmAddMoneyResponse.getData().getAction());
                                        updateAction.setT_id(paytmAddMoneyResponse.getData().getId());

                                        UserServiceHandler.getInstance().UpdatetactionRequest(updateAction, new ServerCallbackListener() {
                                            @Override
                                            public void onSuccess(JsonObject result) {

                                            }

                                            @Override
                                            public void onFailure(String errorString) {
                                                Log.e("onFailure ", "message " + errorString);
                                            }
                                        });
                                        Intent intent = new Intent(getActivity(), BookingRequestActivity.class);
                                        intent.putExtra("payaId", paya_id);
                                        startActivity(intent);

                                    }

                                    @Override
                                    public void onFailure(String errorString) {
                                        Log.v("ptop-Failure", errorString);
                                    }
                                });

                            }

                            @Override
                            public void onFailure(String errorString) {
                                Log.v("verffjdfdsfj", errorString);
                            }
                        });
                    }

                    @Override
                    public void networkNotAvailable() {
                        Log.e("networkNotAvailable", "networkNotAvailable");
                    }

                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                        Log.e("clientAuthenticatio", inErrorMessage);
                    }

                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) {
                    }

                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode,
                                                      String inErrorMessage, String inFailingUrl) {
                        Log.e("onErrorLoadingWebPage", inErrorMessage + "////" + inFailingUrl);
                    }

                    // Cancellation and errors end with a toast or a log; no trip is sent on these
                    // paths.
                    @Override
                    public void onBackPressedCancelTransaction() {
                        Toast.makeText(getActivity(), "Back pressed. Transaction cancelled", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                        Log.e("LOG", "Payment Transaction Failed " + inErrorMessage);
                        Toast.makeText(getActivity(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();

                    }

                });

    }


    /**
     * Adapter for promo rows; each row shows one coupon code.
     */
    public class PromocodeAdapter extends RecyclerView.Adapter<PromocodeAdapter.ItemViewHolder> {
        public List<Promocode> promocodeList;


        public PromocodeAdapter(Context con, List<Promocode> promocodeList) {
            this.promocodeList = promocodeList;

        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.promo_code_list_item, parent, false);
            return new ItemViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, final int position) {
            holder.select_promo_code.setText(promocodeList.get(position).getCouponCode());
        }


        @Override
        public int getItemCount() {
            // A null list counts as empty.
            if (promocodeList != null) {
                return promocodeList.size();
            } else {
                return 0;
            }
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public TextView select_promo_code;
            public CheckBox checkBox;
            RelativeLayout select_models;

            public ItemViewHolder(View view) {
                super(view);
                checkBox = (CheckBox) view.findViewById(R.id.check);
                select_promo_code = (TextView) view.findViewById(R.id.select_promo_code);
                select_models = (RelativeLayout) view.findViewById(R.id.select_models);

            }


        }
    }

    /**
     * Gives the vehicle at the given index an actualFare for one-way sorting: the matching route's
     * total fare, plus extra kilometres when the trip reaches upto, plus the fee on both. Example:
     * total 4000, upto 300, 340 km at 11 gives (4000 + 440) × 1.05 = 4662. Each matching route
     * overwrites the value, so the last match counts.
     */
    public void calcuforrateupdate(int geticon) {

        for (int i = 0; i < vehicleDataLists.get(geticon).getCities_rate().size(); i++) {
            Log.v("calcuforrateupdate ", tripRequest.getFrom_city() + "{ }" + vehicleDataLists.get(geticon).getCities_rate().get(i).getFrom_city());
            if ((tripRequest.getFrom_city().contains(vehicleDataLists.get(geticon).getCities_rate().get(i).getFrom_city()) || tripRequest.getTo_city().contains(vehicleDataLists.get(geticon).getCities_rate().get(i).getFrom_city()))
                    && (tripRequest.getFrom_city().contains(vehicleDataLists.get(geticon).getCities_rate().get(i).getTo_city()) || tripRequest.getTo_city().contains(vehicleDataLists.get(geticon).getCities_rate().get(i).getTo_city()))) {
                CarRateCityWise carRateCityWise = vehicleDataLists.get(geticon).getCities_rate().get(i);
                // A missing upto counts as 0, which makes every kilometre of the trip extra.
                Integer upto = carRateCityWise.getUpto() != null ? Integer.valueOf(carRateCityWise.getUpto()) : 0;
                if (map_pro_km >= upto) {
                    Double rem_fare_total = (Double.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(upto)) * vehicleDataLists.get(geticon).getCities_rate().get(i).getExtra_km();
                    vehicleDataLists.get(geticon).setActualFare(Double.valueOf(vehicleDataLists.get(geticon).getCities_rate().get(i).getTotal_fare()) + rem_fare_total + (Double.valueOf(vehicleDataLists.get(geticon).getCities_rate().get(i).getTotal_fare()) + rem_fare_total) * this.PAYA_CONV_FEE / 100);
                } else {
                    Double rem_fare_total = 0.0;
                    vehicleDataLists.get(geticon).setActualFare(Double.valueOf(vehicleDataLists.get(geticon).getCities_rate().get(i).getTotal_fare()) + (Double.valueOf(vehicleDataLists.get(geticon).getCities_rate().get(i).getTotal_fare()) + rem_fare_total) * this.PAYA_CONV_FEE / 100);
                }
            }
        }
    }

    /**
     * Local-rental search. With isTimeExacten the radius query is sent; otherwise the rental query
     * is sent, with pickup city "New Delhi" sent as "Delhi". SetData runs only for a non-empty
     * result; an empty result just hides the progress dots.
     */
    public void getCountAccorRadiusPckgVehcDetail() {
        if (isTimeExacten) {
            UserServiceHandler.getInstance().RequestFindRadius(getVehicleCoutAccordRadius, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject result) {
                    vehicleDataLists.clear();
                    vehicleDataLists = CommonFunction.getListFromJSONArray(result.get("data").getAsJsonArray(), Vehicle.class);
                    Log.v("vehicleDataLists:size!",""+vehicleDataLists.size());
                    fragmentView.findViewById(R.id.dotsProgressBar).setVisibility(View.GONE);
                    if (vehicleDataLists.size() > 0) {
                        SetData();
                    }
                }

                @Override
                public void onFailure(String errorString) {
                    Log.v("VehiclePckgDetail:fal",""+errorString);
                }
            });
        } else {
            // getPickup_city needs to be non-null here, because length() is called on it.
            if (getVehicleCount.getPickup_city().length() > 0 && getVehicleCount.getPickup_city().equals("New Delhi")) {
                getVehicleCount.setPickup_city("Delhi");
            }
            TripServiceHandler.getInstance().Getlocalrentalvehicledetails(getVehicleCount, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject result) {
                    vehicleDataLists.clear();
                    vehicleDataLists = CommonFunction.getListFromJSONArray(result.get("data").getAsJsonArray(), Vehicle.class);
                    Log.v("vehicleDataLists:size!!",""+vehicleDataLists.size());
                    fragmentView.findViewById(R.id.dotsProgressBar).setVisibility(View.GONE);
                    if (vehicleDataLists.size() > 0) {
                        SetData();
                    }
                }

                @Override
                public void onFailure(String errorString) {
                    Log.e("onFailure ", "message " + errorString);
                }
            });
        }
    }


    /**
     * Binds the search result to the list by trip type. It parses map_pro_km again, sorts with the
     * sorter for that type, and builds the adapter with the user type, fee and GST. It also sets
     * the discount type that the promo request will carry. One-way vehicles get an actualFare from
     * calcuforrateupdate before sorting.
     */
    public void SetData() {
        if (vehicleDataLists.size() > 0) {
            if (tripRequest.getTrip_type().equals("OUT_STATION_ROUND")) {
                try {
                    // Integer.valueOf accepts only whole numbers, so "412.5 km" fails here and the
                    // regex fallback runs.
                    map_pro_km = Integer.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                } catch (Exception e) {
                    // The fallback finds each number in the string and keeps the last one,
                    // truncated: "412.5" gives 412.
                    String precision = "(\\d+(?:\\.\\d+)?)";
                    Pattern p = Pattern.compile(precision);
                    Matcher m = p.matcher(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                    while (m.find()) {
                        double d = Double.parseDouble(m.group(1));
                        System.out.println("PAtternsnnss " + m.group(1) + "{" + (int) (d));
                        map_pro_km = (int) (d);
                    }
                }

                try {
                    // Sorting happens before the adapter is built, so list positions follow
                    // OutStationVehicleSorter's order.
                    Collections.sort(vehicleDataLists, new OutStationVehicleSorter());
                    vehicleListOutstationBookingAdapter = new VehicleOutstationBookingTourOpHotel(((BaseActivity) getActivity()), vehicleDataLists, tripRequest, snappyDb.get("USERTYPE"),PAYA_CONV_FEE,GST);
                    recyclerView.setAdapter(vehicleListOutstationBookingAdapter);
                    discountCode.trip_type = PayaConstants.DISCOUNT_TYPE.OUT_STATION_ROUND.toString();
                    // Writes back the type that was already matched.
                    tripRequest.setTrip_type("OUT_STATION_ROUND");
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (tripRequest.getTrip_type().equals("OUT_STATION_MULTI")) {
                try {
                    map_pro_km = Integer.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                } catch (Exception e) {
                    String precision = "(\\d+(?:\\.\\d+)?)";
                    Pattern p = Pattern.compile(precision);
                    Matcher m = p.matcher(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                    while (m.find()) {
                        double d = Double.parseDouble(m.group(1));
                        System.out.println("PAtternsnnss " + m.group(1) + "{" + (int) (d));
                        map_pro_km = (int) (d);
                    }
                }

                try {
                    Collections.sort(vehicleDataLists, new OutStationVehicleSorter());
                    vehicleListOutstationBookingAdapter = new VehicleOutstationBookingTourOpHotel(((BaseActivity) getActivity()), vehicleDataLists, tripRequest, snappyDb.get("USERTYPE"),PAYA_CONV_FEE,GST);
                    recyclerView.setAdapter(vehicleListOutstationBookingAdapter);
                    discountCode.trip_type = PayaConstants.DISCOUNT_TYPE.OUT_STATION_MULTI.toString();
                    tripRequest.setTrip_type("OUT_STATION_MULTI");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {
                // Rentals have no distance to parse; VehicleSorter orders them directly.
                Collections.sort(vehicleDataLists, new VehicleSorter());
                try {
                    vehicleListAdapter = new VehicleBookingAdapterTourOpHotel(((BaseActivity) getActivity()), vehicleDataLists, tripRequest, snappyDb.get("USERTYPE"),PAYA_CONV_FEE,GST);
                    recyclerView.setAdapter(vehicleListAdapter);
                    discountCode.trip_type = PayaConstants.DISCOUNT_TYPE.LOCAL_RENTAL.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    map_pro_km = Integer.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                } catch (Exception e) {
                    String precision = "(\\d+(?:\\.\\d+)?)";
                    Pattern p = Pattern.compile(precision);
                    Matcher m = p.matcher(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                    while (m.find()) {
                        double d = Double.parseDouble(m.group(1));
                        System.out.println("getDistance_km " + m.group(1) + "{" + (int) (d));
                        map_pro_km = (int) (d);
                    }
                }
                try {

                    // Every vehicle has to be priced before the one-way sort.
                    for (int geticon = 0; geticon < vehicleDataLists.size(); geticon++) {
                        calcuforrateupdate(geticon);
                    }
                    Collections.sort(vehicleDataLists, new VehicleSorterOneWay());
                    vehicleListAdapter = new VehicleBookingAdapterTourOpHotel(((BaseActivity) getActivity()), vehicleDataLists, tripRequest, snappyDb.get("USERTYPE"),PAYA_CONV_FEE,GST);
                    recyclerView.setAdapter(vehicleListAdapter);
                    discountCode.trip_type = PayaConstants.DISCOUNT_TYPE.ONE_WAY.toString();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same distance parse as SetData, run from onCreateView so fares can be compared before any
     * search returns. Local rentals leave map_pro_km at 0, and only the one-way fallback checks
     * for a null distance.
     */
    public void setMapKm() {
        if (tripRequest.getTrip_type().equals("OUT_STATION_ROUND")) {
            try {
                map_pro_km = Integer.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
            } catch (Exception e) {
                String precision = "(\\d+(?:\\.\\d+)?)";
                Pattern p = Pattern.compile(precision);
                Matcher m = p.matcher(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                while (m.find()) {
                    double d = Double.parseDouble(m.group(1));
                    System.out.println("PAtternsnnss " + m.group(1) + "{" + (int) (d));
                    map_pro_km = (int) (d);
                }
            }
        } else if (tripRequest.getTrip_type().equals("OUT_STATION_MULTI")) {
            try {
                map_pro_km = Integer.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
            } catch (Exception e) {
                String precision = "(\\d+(?:\\.\\d+)?)";
                Pattern p = Pattern.compile(precision);
                Matcher m = p.matcher(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                while (m.find()) {
                    double d = Double.parseDouble(m.group(1));
                    System.out.println("PAtternsnnss " + m.group(1) + "{" + (int) (d));
                    map_pro_km = (int) (d);
                }
            }

        } else if (!tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {
            try {
                map_pro_km = Integer.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
            } catch (Exception e) {
                String precision = "(\\d+(?:\\.\\d+)?)";
                Pattern p = Pattern.compile(precision);
                if (tripRequest.getDistance_km() != null) {
                    Matcher m = p.matcher(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                    while (m.find()) {
                        double d = Double.parseDouble(m.group(1));
                        System.out.println("getDistance_km " + m.group(1) + "{" + (int) (d));
                        map_pro_km = (int) (d);
                    }
                }

            }
        }
    }

    /**
     * One-way search: "New Delhi" is sent as "Delhi" for both pickup and drop. SetData runs on
     * whatever list comes back, since it checks for an empty list itself.
     */
    public void  getCountWithVehcDetailOnewayWithClick() {

        if (getVehicleCount.getPickup_city().length() > 0 && getVehicleCount.getPickup_city().equals("New Delhi")) {
            getVehicleCount.setPickup_city("Delhi");
        }
        if (getVehicleCount.getDrop_city().length() > 0 && getVehicleCount.getDrop_city().equals("New Delhi")) {
            getVehicleCount.setDrop_city("Delhi");
        }
        TripServiceHandler.getInstance().Getonewayvehicledetails(getVehicleCount, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject result) {
                vehicleDataLists.clear();
                vehicleDataLists = CommonFunction.getListFromJSONArray(result.get("data").getAsJsonArray(), Vehicle.class);
                fragmentView.findViewById(R.id.dotsProgressBar).setVisibility(View.GONE);
                SetData();
            }

            @Override
            public void onFailure(String errorString) {
                Log.e("onFailure ", "message " + errorString);
            }
        });
    }



    /**
     * Outstation search: the query takes tripRequest's vehicle model and the same city renaming,
     * then goes through Getlocalrentalvehicledetails like the rental search. SetData picks the
     * outstation adapter from the trip type.
     */
    public void  outstationVehcData() {
        getVehicleCount.setModel_name(tripRequest.getVehicle_model());
        if (getVehicleCount.getPickup_city().length() > 0 && getVehicleCount.getPickup_city().equals("New Delhi")) {
            getVehicleCount.setPickup_city("Delhi");
        }
        if (getVehicleCount.getDrop_city().length() > 0 && getVehicleCount.getDrop_city().equals("New Delhi")) {
            getVehicleCount.setDrop_city("Delhi");
        }
        TripServiceHandler.getInstance().Getlocalrentalvehicledetails(getVehicleCount, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject result) {
                vehicleDataLists.clear();
                vehicleDataLists = CommonFunction.getListFromJSONArray(result.get("data").getAsJsonArray(), Vehicle.class);
                Log.v("vehicleDataLists:size!*", "" + vehicleDataLists.size());
                fragmentView.findViewById(R.id.dotsProgressBar).setVisibility(View.GONE);
                SetData();
            }

            @Override
            public void onFailure(String errorString) {
                Log.e("onFailure ", "message " + errorString);
            }
        });
    }
}
