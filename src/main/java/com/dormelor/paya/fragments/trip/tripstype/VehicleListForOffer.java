/*
 * Lists the vehicles available for a planned trip, shows the details and fare of the one the user
 * picks, and takes the choice of payment method. onCreate reads the TripRequest and any radius
 * search data or vehicle list from the arguments. onViewCreated then either fetches vehicles from
 * the server by trip type (for customers) or uses the passed list, and SetData fills in one-way
 * fares, sorts the list and binds an adapter. An "update_data" broadcast, received only between
 * onResume and onPause, carries the chosen vehicle and its fare into the detail panel and clears
 * any earlier promo state. The payment sheet sets the trip's payment source, rajorPay and the
 * Paytm methods charge the amount stored under amount_pay, and a Paytm payment is verified before
 * the trip request is sent and linked to the transaction.
 */
package com.dormelor.paya.fragments.trip.tripstype;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.percent.PercentLayoutHelper;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.activities.BookingRequestActivity;
import com.dormelor.paya.activities.ImageViewActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.dashboard.OneWayOfferTrip;
import com.dormelor.paya.fragments.dashboard.OutstationFragment.OutstationFragmentAll;
import com.dormelor.paya.fragments.dashboard.localrental.LocalRentalOfferTripForCustomer;
import com.dormelor.paya.fragments.trip.tripstype.onway.OneWayTripDetailFragment;
import com.dormelor.paya.fragments.trip.tripstype.outstation.MultiCityTripDetailFragment;
import com.dormelor.paya.fragments.trip.tripstype.outstation.RoundTripDetailFragment;
import com.dormelor.paya.fragments.trip.tripstype.rental.LocalRentalTripDetailFragment;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.DiscountCode;
import com.dormelor.paya.models.GetVehicleCount;
import com.dormelor.paya.models.GetVehicleCoutAccordRadius;
import com.dormelor.paya.models.OutStationVehicleSorter;
import com.dormelor.paya.models.PaytmAddMoneyResponse;
import com.dormelor.paya.models.PaytmChecksumGenModel;
import com.dormelor.paya.models.PaytmChecksumGet;
import com.dormelor.paya.models.Promocode;
import com.dormelor.paya.models.UpdateAction;
import com.dormelor.paya.models.VerifyChecksumPaytm;
import com.dormelor.paya.models.entities.TypeEntity;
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
import com.dormelor.paya.utilities.ui.DilatingDotsProgressBar;
import com.dormelor.paya.utilities.ui.adapter.VehicleListForBookingAdapter;
import com.dormelor.paya.utilities.ui.adapter.VehicleListOutstationBookingAdapter;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utilities.ui.dialogplus.OnBackPressListener;
import com.dormelor.paya.utilities.ui.dialogplus.OnCancelListener;
import com.dormelor.paya.utilities.ui.dialogplus.OnDismissListener;
import com.dormelor.paya.utilities.ui.dialogplus.OnItemClickListener;
import com.dormelor.paya.utilities.ui.dialogplus.ViewHolder;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.Permission;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.razorpay.Checkout;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Fragment whose fields hold one trip's state across lifecycle callbacks, server callbacks and
 * broadcasts. Several fields are static, so their values are shared by every instance and outlive
 * any one fragment.
 */
public class VehicleListForOffer extends BaseFragment {
    View fragmentView = null;
    RecyclerView recyclerView;
    /**
     * Starts empty. onCreate may replace it with the bundle's "vehicleData" list, and each server
     * fetch replaces it with a newly parsed list. SetData sorts it in place and hands that same
     * list to the adapter.
     */
    List<Vehicle> vehicleDataLists = new ArrayList<Vehicle>();
    VehicleListForBookingAdapter vehicleListAdapter;
    WrapContentLinearLayoutManager linearLayoutManager;
    /**
     * Both this and the static from1 get the "from" argument in onCreate. Only from1 is read
     * later, in onResume, where it is cleared after one use.
     */
    String from = "";
    /**
     * Holds the broadcast's "rate" extra. calcuforrateupdate declares a local of the same name
     * that hides this field, so the fare maths there never reads or writes it.
     */
    Double _rate = 0.0;
    Double driver_allown = 0.0;
    Double total_dallown = 0.0;
    Timer t = new Timer();
    /**
     * The vehicle last received through "update_data". It starts as an empty Vehicle, so code that
     * reads it before any selection gets an object rather than null.
     */
    Vehicle vehicle = new Vehicle();
    /**
     * Reset to 0 each time a new vehicle arrives, and sent to BookingRequestActivity as an extra
     * by tripservicecallback.
     */
    public int discount_amt = 0;
    List<Promocode> promocodes = new ArrayList<Promocode>();
    /**
     * An empty string means no coupon is applied. The receiver resets it whenever the selected
     * vehicle changes.
     */
    String discount_coupon = "";
    /**
     * Rounded fare of the selected vehicle as "0.00" text, for example "1821.00". It is empty
     * until the first vehicle broadcast, and the promo tap sends it as the trip amount for the
     * coupon lookup.
     */
    String before_discount = "";
    /**
     * Body of the coupon lookup request. SetData sets its trip_type from the trip type, and each
     * promo tap sets tripamount.
     */
    DiscountCode discountCode = new DiscountCode();
    Double add_money = 0.0;
    double com_per;
    /**
     * The same rounded fare as before_discount, kept as a number. It is set together with
     * before_discount in the receiver.
     */
    Double total_fare_without_dst = 0.0;
    Timer timer_for_pay = new Timer();
    double com_2;
    public TextView promoCode;
    PromocodeAdapter promocodeAdapter;
    public boolean isForeground = false;
    private GetVehicleCount getVehicleCount = new GetVehicleCount();
    /**
     * Cleared by the first vehicle broadcast, so the list is resized only once per fragment
     * instance.
     */
    public boolean first_shown = true;
    LinearLayoutManager mLayoutManager;
    String orderId;
    String custId;
    /**
     * Local key-value store, taken once when the fragment is constructed. Every stored setting,
     * user detail and amount_pay read or written here goes through it.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    /**
     * Radius search parameters from the bundle. They are used only when isTimeExacten is true.
     */
    GetVehicleCoutAccordRadius getVehicleCoutAccordRadius = new GetVehicleCoutAccordRadius();
    int vehc_count = 0;
    /**
     * Chooses between the radius search and the city-based rental search in
     * getCountAccorRadiusPckgVehcDetail.
     */
    boolean isTimeExacten = false;
    /**
     * Static, so it points to the label of whichever instance last created its view. The payment
     * sheet writes the chosen method's name here.
     */
    public static TextView paymentOption;
    /**
     * Read from the store in onCreateView. They stay null if any of those reads throws.
     */
    Double GST, CONV_FEE, PAYA_CONV_FEE;
    /**
     * Static flag that onResume reads and clears. It causes one redirect to the matching offer
     * screen.
     */
    public static boolean booking_request = false;
    /**
     * Deserialized from the "ALL_TYPE_TRIP" argument. onCreateView, onViewCreated and the fetch
     * methods dereference it without a null check, so the arguments must carry it.
     */
    TripRequest tripRequest;
    VehicleListOutstationBookingAdapter vehicleListOutstationBookingAdapter;
    static String from1 = "";
    /**
     * Static reference to the fare label of the instance whose view was created last.
     */
    public static TextView fare_prce;
    /**
     * Trip distance in whole kilometres, set by setMapKm and SetData. calcuforrateupdate compares
     * it with each rate's "upto" distance.
     */
    Integer map_pro_km = 0;

    /**
     * Reads every argument in one try block, so a failed cast or missing key stops the remaining
     * reads, and any value not yet read keeps its field default.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                // The trip must be stored under "ALL_TYPE_TRIP" as a Serializable TripRequest. The
                // call on the next line throws if it is missing, which sends control to the catch
                // block below.
                tripRequest = (TripRequest) bundle.getSerializable("ALL_TYPE_TRIP");
                // Directions write 1,000 km and more as "1,052 km"; the distance parses here, in
                // the list and in the request read it without the comma.
                if (tripRequest.getDistance_km() != null) tripRequest.setDistance_km(tripRequest.getDistance_km().replace(",", ""));
                // The radius object, vehicle count and time flag travel together, so the presence
                // of the first key is taken to mean all three are present.
                if (bundle.containsKey("getVehicleCoutAccordRadius")) {
                    getVehicleCoutAccordRadius = (GetVehicleCoutAccordRadius) bundle.getSerializable("getVehicleCoutAccordRadius");
                    vehc_count = bundle.getInt("vehc_count");
                    isTimeExacten = bundle.getBoolean("isTimeExacten");
                }
                // The passed list is used as it is only for non-customer users, through SetData.
                // For customers it is cleared and replaced when the server fetch returns.
                if (bundle.containsKey("vehicleData")) {
                    vehicleDataLists = (List<Vehicle>) bundle.getSerializable("vehicleData");
                }
                from = bundle.getString("from");
                // from1 is static, so the value remains visible after this instance is replaced
                // and is shared with any later instance.
                from1 = bundle.getString("from");
                // Search parameters for the vehicle fetches. The fetch methods call
                // getPickup_city().length() on it, so it must be present with city names set.
                getVehicleCount = (GetVehicleCount) bundle.getSerializable("getVehicle_oneway");
            } catch (Exception ex) {
                // Errors are only printed, and the fragment carries on with whatever fields were
                // set before the failure.
                ex.printStackTrace();
            }

        }
    }

    /**
     * Inflates the layout, loads the tax and fee values, shows the loading state, wires back
     * handling, parses the distance and sets the title from the trip type.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_vehiclelist_for_offer, container, false);
        try {
            // The store keeps these values as strings. GST is the sum of the stored CGST and SGST,
            // and PAYA_CONV_FEE is used as a percentage in the fare maths (divided by 100).
            GST = Double.valueOf(snappyDb.get("CGST")) + Double.valueOf(snappyDb.get("SGST"));
            CONV_FEE = Double.valueOf(snappyDb.get("CONV_FEE"));
            PAYA_CONV_FEE = Double.valueOf(snappyDb.get("PAYA_CONV_FEE"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // Set true here and in onResume, and false in onPause.
        isForeground = true;
        fare_prce = fragmentView.findViewById(R.id.fare);
        promoCode = fragmentView.findViewById(R.id.promoCode);
        // Each new view starts with Cash as the payment source, until the payment sheet changes
        // it.
        tripRequest.setPayment_source("Cash");
        paymentOption = fragmentView.findViewById(R.id.paymentOption);
        // The detail panel stays hidden behind the progress dots until a vehicle broadcast
        // arrives. The receiver then hides the dots and shows the panel.
        fragmentView.findViewById(R.id.google_progress).setVisibility(View.VISIBLE);
        ((DilatingDotsProgressBar) fragmentView.findViewById(R.id.google_progress)).showNow();
        fragmentView.findViewById(R.id.vehc_details).setVisibility(View.GONE);
        // Pops this screen only when the activity has fragments. It first sets a static flag on
        // LocalRentalOfferTripForCustomer so that screen can read it after the pop.
        fragmentView.findViewById(R.id.back_button).setOnClickListener(v -> {
            if (getActivity().getSupportFragmentManager().getFragments().size() > 0) {
                LocalRentalOfferTripForCustomer.booking_request_local_pckg = true;
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        // Hardware back needs the root view to be focused. enableBottomBack sets this up and
        // handles the key.
        enableBottomBack((BaseActivity) getActivity(), fragmentView);
        fragmentView.findViewById(R.id.skip).setVisibility(View.GONE);
        // Must run after onCreate has removed thousands separators from the distance, otherwise
        // the parse falls back to the regex and keeps only the last digit group.
        setMapKm();
        // One-way trips and every other non-rental type show "from + to + to city" as the title.
        // Local rental shows the package name instead.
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
     * Sets up the list, starts the vehicle load that suits the user and trip type, and wires the
     * buttons.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.list);
        // Vertical list. The divider decoration below uses the same orientation, so changing one
        // needs the other to match.
        linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(recyclerView.getContext(),
                        linearLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.devider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Commission is reset to zero on every view creation, whatever value the incoming
        // TripRequest carried.
        tripRequest.setCommission(0.00);
        try {
            // Customers fetch vehicles from the server, with the call chosen by trip type, and
            // each fetch ends in SetData. Every other user type goes straight to SetData with the
            // list from the arguments. If USERTYPE is missing from the store, the exception is
            // printed and no list is loaded.
            if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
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
            } else {
                SetData();
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        // Opens the detail screen for the trip type, passing tripRequest under a key equal to the
        // trip type's name. A type that matches none of the four branches does nothing.
        fragmentView.findViewById(R.id.skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tripRequest.getTrip_type().equals("ONE_WAY_TRIP")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ONE_WAY_TRIP", tripRequest);
                    OneWayTripDetailFragment fragment = new OneWayTripDetailFragment();
                    fragment.setArguments(bundle);
                    FragmentFactory.addFragment((BaseActivity) getActivity(), fragment);
                } else if (tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString(), tripRequest);
                    LocalRentalTripDetailFragment fragment = new LocalRentalTripDetailFragment();
                    fragment.setArguments(bundle);
                    FragmentFactory.addFragment((BaseActivity) getActivity(), fragment);
                } else if (tripRequest.getTrip_type().equals("OUT_STATION_ROUND")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("OUT_STATION_ROUND", tripRequest);
                    RoundTripDetailFragment fragment = new RoundTripDetailFragment();
                    fragment.setArguments(bundle);
                    FragmentFactory.addFragment((BaseActivity) getActivity(), fragment);
                } else if (tripRequest.getTrip_type().equals("OUT_STATION_MULTI")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("OUT_STATION_MULTI", tripRequest);
                    MultiCityTripDetailFragment fragment = new MultiCityTripDetailFragment();
                    fragment.setArguments(bundle);
                    FragmentFactory.addFragment((BaseActivity) getActivity(), fragment);
                }
            }
        });
        // The payment layout opens the bottom sheet, which sets tripRequest's payment source and
        // the paymentOption label.
        fragmentView.findViewById(R.id.paymentLayout).setOnClickListener(v -> DialogCustomViewPay());

        //discount_coupon
        fragmentView.findViewById(R.id.promoLayout).setOnClickListener(v -> {
            // before_discount is only set by a vehicle broadcast, so a tap before any vehicle is
            // chosen sends an empty amount. The response goes to PromoCodeCallback, which is given
            // this fragment.
            discountCode.tripamount = before_discount;
            TripServiceHandler.getInstance().Getdiscountcouponcode(discountCode, new PromoCodeCallback(VehicleListForOffer.this));
        });

        fragmentView.findViewById(R.id.requestride).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tripRequest.setAmount_paid(Double.valueOf(total_fare_without_dst - discount_amt));
                Double discount = 0.0;
                if (discount_coupon.length() > 0) {
                    int d_p = Double.valueOf(vehicle.getActualFare() * PAYA_CONV_FEE / 100).intValue();
                    discount = (Double.valueOf(total_fare_without_dst) + Double.valueOf(d_p)) * GST - (Double.valueOf(d_p) * GST);
                } else {
                    int d_p = Double.valueOf(vehicle.getTotalFareWithoutGst() * PAYA_CONV_FEE / 100).intValue();
                    discount = (Double.valueOf(total_fare_without_dst) + Double.valueOf(d_p)) * GST - (Double.valueOf(d_p) * GST);
                }

                tripRequest.setGst_amount(discount);
                if (from1.equals("ALL_TYPE_TRIP")) {
                    tripRequest.setTrip_type(tripRequest.getSel_trip_type());
                }
                if (tripRequest.getPayment_source().equals("Cash")) {
                    TripServiceHandler.getInstance().TripsRequest(tripRequest, new ServerCallbackListener() {
                        @Override
                        public void onSuccess(JsonObject jsonObject) {
                            String payaId = jsonObject.get("data").getAsJsonObject().get("paya_id").getAsString();
                            Intent intent = new Intent(getActivity(), BookingRequestActivity.class);
                            intent.putExtra("payaId", payaId);
                            intent.putExtra("vehicle_id", vehicle.get_id());
                            intent.putExtra("getVehicle_oneway", getVehicleCount);
                            intent.putExtra("discount_amt", discount_amt);
                            startActivity(intent);
                        }

                        @Override
                        public void onFailure(String message) {

                        }
                    });
                } else if (tripRequest.getPayment_source().equals("Paya Cash")) {
                    if (Double.valueOf(add_money) > 250.00) {
                        TripServiceHandler.getInstance().TripsRequest(tripRequest, new ServerCallbackListener() {
                            @Override
                            public void onSuccess(JsonObject jsonObject) {
                                String payaId = jsonObject.get("data").getAsJsonObject().get("paya_id").getAsString();
                                PayaApplication.getApp().getCurrentUser().setWallet_bal(Double.valueOf(add_money));
                                try {
                                    snappyDb.put("WALLET_BAL", String.valueOf(add_money));
                                } catch (SnappydbException e) {
                                    e.printStackTrace();
                                }
                                UserServiceHandler.getInstance().UpdatetactionRequest(tripRequest.getUpdateAction(), new ServerCallbackListener() {
                                    @Override
                                    public void onSuccess(JsonObject jsonObject) {

                                    }

                                    @Override
                                    public void onFailure(String message) {

                                    }
                                });
                                Intent intent = new Intent(getActivity(), BookingRequestActivity.class);
                                intent.putExtra("payaId", payaId);
                                startActivity(intent);
                            }

                            @Override
                            public void onFailure(String message) {

                            }
                        });
                    } else {
                        showMessageBarCustom("Paya cash is less than 250, please reload", SnackBarUtility.MessageType.INFO);
                    }
                } else if (tripRequest.getPayment_source().equals("Paytm")) {
                    double gst_1 = 0.00;
                    double gst_2 = 0.00;
                    if (discount_coupon.length() > 0) {
                        gst_1 = vehicle.getTotalFareWithoutGst() + ((vehicle.getTotalFareWithoutGst() * PAYA_CONV_FEE) / 100);
                        gst_2 = gst_1 * GST;
                    } else {
                        gst_1 = vehicle.getActualFare() + ((vehicle.getActualFare() * PAYA_CONV_FEE) / 100);
                        gst_2 = gst_1 * GST;
                    }
                    tripRequest.setGst_amount(gst_2);
                    double per_2 = (3 * Double.valueOf(before_discount)) / 100;
                    double all_add_amt = per_2 + Double.valueOf(before_discount);
                    try {
                        snappyDb.putInt(PayaConstants.amount_pay, Double.valueOf(all_add_amt).intValue());
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                    tripRequest.setCard_charges(per_2);
                    tripRequest.setAmount_paid(Double.valueOf(before_discount));
                    tripRequest.setPayment_source("Paytm");
                    if (from1.equals("ALL_TYPE_TRIP")) {
                        tripRequest.setTrip_type(tripRequest.getSel_trip_type());
                    }
                    paytm();
                } else {
                    double gst_1 = 0.00;
                    Double gst_3 = 0.00;
                    if (discount_coupon.length() > 0) {
                        gst_1 = vehicle.getTotalFareWithoutGst() + ((vehicle.getTotalFareWithoutGst() * PAYA_CONV_FEE) / 100);
                        gst_3 = ((Double.valueOf(total_fare_without_dst) + Double.valueOf(gst_1)) * GST - gst_1 * GST);
                    } else {
                        gst_1 = vehicle.getActualFare() + ((vehicle.getActualFare() * PAYA_CONV_FEE) / 100);
                        gst_3 = ((Double.valueOf(total_fare_without_dst) + Double.valueOf(gst_1)) * GST - gst_1 * GST);
                    }
                    tripRequest.setGst_amount(gst_3);
                    double per_2 = (3 * total_fare_without_dst) / 100;
                    double all_add_amt = per_2 + total_fare_without_dst;
                    try {
                        snappyDb.putInt(PayaConstants.amount_pay, Double.valueOf(all_add_amt).intValue());
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                    tripRequest.setCard_charges(per_2);
                    tripRequest.setAmount_paid(Double.valueOf(total_fare_without_dst));
                    if (from1.equals("ALL_TYPE_TRIP")) {
                        tripRequest.setTrip_type(tripRequest.getSel_trip_type());
                    }
                    rajorPay();
                }
            }
        });
        fragmentView.findViewById(R.id.requestride).setOnClickListener(new VehicleListForOfferClickListener(this));

        fragmentView.findViewById(R.id.talk_to_driver).setOnClickListener(v -> CommonFunction.showToast(getContext(), "Comming Soon"));
    }

    /**
     * Does nothing when the list is empty. Otherwise it parses the distance where needed, sorts
     * the list with a comparator that suits the trip type, creates the adapter and sets the trip
     * type used for coupon lookups. Every adapter gets the stored USERTYPE. If reading it throws,
     * the exception is printed and no adapter is set.
     */
    public void SetData() {
        if (vehicleDataLists.size() > 0) {
            // Round and multi-city outstation trips share the same steps and differ only in the
            // discount type they set.
            if (tripRequest.getTrip_type().equals("OUT_STATION_ROUND")) {
                try {
                    // A whole number such as "350" parses directly. Text such as "350.6" throws,
                    // and the catch uses the regex instead.
                    map_pro_km = Integer.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                } catch (Exception e) {
                    // Each number found overwrites map_pro_km, so the last one wins, truncated.
                    // For example, "350.6" becomes 350.
                    Pattern myPattern = Pattern.compile("(\\d+(?:\\.\\d+)?)");
                    String sourceString = tripRequest.getDistance_km().replace(" ", "").replace("km", "");
                    Matcher m = myPattern.matcher(sourceString);
                    while (m.find()) {
                        double counter = Double.parseDouble(m.group(1));
                        map_pro_km = (int) counter;
                    }
                }
                try {
                    Collections.sort(vehicleDataLists, new OutStationVehicleSorter());
                    // The outstation adapter receives CONV_FEE and then GST, while
                    // VehicleListForBookingAdapter receives GST and then CONV_FEE. Keep each
                    // call's order when editing.
                    vehicleListOutstationBookingAdapter = new VehicleListOutstationBookingAdapter((BaseActivity) getActivity(), vehicleDataLists, tripRequest, snappyDb.get("USERTYPE"), CONV_FEE, GST);
                    recyclerView.setAdapter(vehicleListOutstationBookingAdapter);
                    // Coupon lookups through the promo tap are sent with this trip type.
                    discountCode.trip_type = PayaConstants.DISCOUNT_TYPE.OUT_STATION_ROUND.toString();
                    tripRequest.setTrip_type("OUT_STATION_ROUND");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (tripRequest.getTrip_type().equals("OUT_STATION_MULTI")) {
                try {
                    map_pro_km = Integer.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                } catch (Exception e) {
                    Pattern myPattern = Pattern.compile("(\\d+(?:\\.\\d+)?)");
                    String sourceString = tripRequest.getDistance_km().replace(" ", "").replace("km", "");
                    Matcher m = myPattern.matcher(sourceString);
                    while (m.find()) {
                        double counter = Double.parseDouble(m.group(1));
                        map_pro_km = (int) counter;
                    }
                }
                try {
                    Collections.sort(vehicleDataLists, new OutStationVehicleSorter());
                    vehicleListOutstationBookingAdapter = new VehicleListOutstationBookingAdapter((BaseActivity) getActivity(), vehicleDataLists, tripRequest, snappyDb.get("USERTYPE"), CONV_FEE, GST);
                    recyclerView.setAdapter(vehicleListOutstationBookingAdapter);
                    discountCode.trip_type = PayaConstants.DISCOUNT_TYPE.OUT_STATION_MULTI.toString();
                    tripRequest.setTrip_type("OUT_STATION_MULTI");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {
                // Local rental does not parse the distance. Vehicles are only sorted and shown.
                Collections.sort(vehicleDataLists, new VehicleSorter());
                try {
                    vehicleListAdapter = new VehicleListForBookingAdapter((BaseActivity) getActivity(), vehicleDataLists, tripRequest, snappyDb.get("USERTYPE"), GST, CONV_FEE);
                    recyclerView.setAdapter(vehicleListAdapter);
                    discountCode.trip_type = PayaConstants.DISCOUNT_TYPE.LOCAL_RENTAL.toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // One-way and any other type are handled here. The distance must be parsed first,
                // because calcuforrateupdate compares map_pro_km with each rate's upto distance.
                try {
                    map_pro_km = Integer.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                } catch (Exception e) {
                    Pattern myPattern = Pattern.compile("(\\d+(?:\\.\\d+)?)");
                    String sourceString = tripRequest.getDistance_km().replace(" ", "").replace("km", "");
                    Matcher m = myPattern.matcher(sourceString);
                    while (m.find()) {
                        double counter = Double.parseDouble(m.group(1));
                        map_pro_km = (int) counter;
                    }
                }
                // Actual fares are filled in for every vehicle before the list is sorted and
                // handed to the adapter.
                for (int i = 0; i < vehicleDataLists.size(); i++) {
                    calcuforrateupdate(i);
                }
                Collections.sort(vehicleDataLists, new VehicleSorterOneWay());
                try {
                    vehicleListAdapter = new VehicleListForBookingAdapter((BaseActivity) getActivity(), vehicleDataLists, tripRequest, snappyDb.get("USERTYPE"), GST, CONV_FEE);
                    recyclerView.setAdapter(vehicleListAdapter);
                    discountCode.trip_type = PayaConstants.DISCOUNT_TYPE.ONE_WAY.toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }


    /**
     * Response handler for a trip request. It reads data.paya_id, then opens
     * BookingRequestActivity with that id, the selected vehicle's id, the search parameters and
     * discount_amt. On failure nothing is shown.
     */
    ServerCallbackListener tripservicecallback = new ServerCallbackListener() {

        @Override
        public void onSuccess(JsonObject jsonObject) {
            String payaId = jsonObject.get("data").getAsJsonObject().get("paya_id").getAsString();
            Intent intent = new Intent(getActivity(), BookingRequestActivity.class);
            intent.putExtra("payaId", payaId);
            intent.putExtra("vehicle_id", vehicle.get_id());
            intent.putExtra("getVehicle_oneway", getVehicleCount);
            intent.putExtra("discount_amt", discount_amt);
            startActivity(intent);
        }

        @Override
        public void onFailure(String message) {
        }
    };

    /**
     * The bundle should carry the keys that onCreate reads, "ALL_TYPE_TRIP" above all. A null
     * bundle leaves the fragment without arguments.
     */
    public static BaseFragment getInstance(Bundle bundle) {
        VehicleListForOffer vehiclesListFragment = new VehicleListForOffer();
        if (bundle != null) {
            vehiclesListFragment.setArguments(bundle);
        }
        return vehiclesListFragment;
    }

    /**
     * Shows coupon codes from a list of Promocode objects, one row each.
     */
    public class PromocodeAdapter extends RecyclerView.Adapter<PromocodeAdapter.ItemViewHolder> {
        public List<Promocode> promocodeList;

        public PromocodeAdapter(Context context, List<Promocode> stops) {
            // The list is stored by reference, not copied. The context argument is not kept.
            this.promocodeList = stops;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.promo_code_list_item, parent, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // Only the coupon code text is bound. The checkbox and row layout found by the holder
            // are left as the layout inflated them.
            holder.select_promo_code.setText(promocodeList.get(position).getCouponCode());
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the adapter can be created before any codes arrive.
            if (promocodeList != null) {
                return promocodeList.size();
            }
            return 0;
        }

        /**
         * Caches the row views found in promo_code_list_item.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public CheckBox checkBox;
            public TextView select_promo_code;
            RelativeLayout select_models;

            public ItemViewHolder(View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(R.id.check);
                select_promo_code = itemView.findViewById(R.id.select_promo_code);
                select_models = itemView.findViewById(R.id.select_models);

            }
        }
    }

    /**
     * Handles each "update_data" broadcast by loading the chosen vehicle into the detail panel and
     * working out its fare. Any exception is printed, which can leave the panel partly updated.
     */
    private BroadcastReceiver mReceiverData = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // On the first broadcast only, the list's height is cut to 0.71f of its parent in
                // the percent layout, making room for the detail and pay areas that follow.
                if (first_shown) {
                    first_shown = false;
                    PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) fragmentView.findViewById(R.id.list).getLayoutParams();
                    PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
                    info.heightPercent = 0.71f;
                    fragmentView.findViewById(R.id.list).requestLayout();
                }
                fragmentView.findViewById(R.id.price_img).setVisibility(View.GONE);
                fragmentView.findViewById(R.id.pay_layout).setVisibility(View.VISIBLE);
                promoCode.setText(getResources().getString(R.string.promo_code));
                // A new vehicle means a new fare, so any coupon and discount from the previous
                // choice are cleared and the promo label goes back to its default text.
                discount_amt = 0;
                before_discount = "";
                discount_coupon = "";
                fragmentView.findViewById(R.id.google_progress).setVisibility(View.VISIBLE);
                ((DilatingDotsProgressBar) fragmentView.findViewById(R.id.google_progress)).showNow();
                fragmentView.findViewById(R.id.vehc_details).setVisibility(View.GONE);
                // The broadcast must carry the vehicle as a Serializable under "vehicle_up_data".
                // If it is missing, the getImage call below throws and the catch ends the update.
                vehicle = (Vehicle) intent.getSerializableExtra("vehicle_up_data");
                // The thumbnail loads from the FULL_IMAGE_T_URL prefix. The small progress
                // indicator is hidden whether the load completes, fails or is cancelled.
                if (vehicle.getImage() != null && vehicle.getImage().getImageUrl() != null) {
                    ImageLoader.getInstance().displayImage(PayaConstants.FULL_IMAGE_T_URL + vehicle.getImage().getImageUrl(), ((CircleImageView) fragmentView.findViewById(R.id.vehicle_image_vieww)), CommonFunction.getOptions(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            fragmentView.findViewById(R.id.dilatingDotsProgressBar).setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            fragmentView.findViewById(R.id.dilatingDotsProgressBar).setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            fragmentView.findViewById(R.id.dilatingDotsProgressBar).setVisibility(View.GONE);
                        }

                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        }
                    });
                }
                // The listener is set again on every broadcast. It reads the field vehicle when
                // tapped, so it always opens the latest vehicle's image.
                fragmentView.findViewById(R.id.vehicle_image_vieww).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (vehicle.getImage() != null) {
                            // The full-size view uses FULL_IMAGE_URL, while the thumbnail above
                            // used FULL_IMAGE_T_URL.
                            String imageUrl = PayaConstants.FULL_IMAGE_URL + vehicle.getImage().getImageUrl();
                            Intent intent = new Intent(getActivity(), ImageViewActivity.class);
                            intent.putExtra("image_url", imageUrl);
                            getActivity().startActivity(intent);
                        }
                    }
                });
                Log.v("vehicle.getModelYear()", vehicle.getModelYear());
                ((TextView) fragmentView.findViewById(R.id.model_yearr)).setText(vehicle.getModelYear());
                // Seat count comes from the local type table, matched by the vehicle's model name.
                // It is left blank when no type matches.
                TypeEntity typeEntity = DatabaseService.getTypeByName(vehicle.getVehicleModel());
                ((TextView) fragmentView.findViewById(R.id.seatss)).setText(typeEntity != null ? typeEntity.getSeats() + "" : "");
                // A vehicle with no trips shows the trips_0 string instead of a count.
                if (vehicle.getGetvehicletrip().size() <= 0) {
                    ((TextView) fragmentView.findViewById(R.id.tirp_noo)).setText(getString(R.string.trips_0));
                } else {
                    ((TextView) fragmentView.findViewById(R.id.tirp_noo)).setText(getString(R.string.trips) + vehicle.getGetvehicletrip().size());
                }
                // A rating of exactly 0 shows the "no rating" text in pink. Any other rating is
                // rounded to one decimal and shown out of 5.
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
                // The details are now filled, so the loading dots give way to the panel.
                fragmentView.findViewById(R.id.google_progress).setVisibility(View.GONE);
                fragmentView.findViewById(R.id.vehc_details).setVisibility(View.VISIBLE);
                // Defaults to 0.0 when the broadcast carries no rate.
                _rate = intent.getDoubleExtra("rate", 0.0);
                // Rental shows the rounded rate as the fare. before_discount and
                // total_fare_without_dst both take that rounded value, for example 1499.6 becomes
                // 1500, shown as "1500.00".
                if (tripRequest.getTrip_type().equals("LOCAL_RENTAL")) {
                    ((TextView) fragmentView.findViewById(R.id.fare)).setText(Math.round(intent.getDoubleExtra("rate", 0.0)) + "");
                    ((TextView) fragmentView.findViewById(R.id.fare_after_ds)).setText(getResources().getString(R.string.reveal));
                    ((TextView) fragmentView.findViewById(R.id.after_ds_txt)).setText(getResources().getString(R.string.deal));
                    DecimalFormat precision = new DecimalFormat("0.00");
                    before_discount = String.valueOf(precision.format(Math.round(intent.getDoubleExtra("rate", 0.0))));
                    total_fare_without_dst = (double) Math.round(intent.getDoubleExtra("rate", 0.0));
                } else if (tripRequest.getTrip_type().equals("OUT_STATION_ROUND") || tripRequest.getTrip_type().equals("OUT_STATION_MULTI")) {
                    ((TextView) fragmentView.findViewById(R.id.fare)).setText(new DecimalFormat("0.00").format(vehicle.getOutstationModel().getOut_per_km()) + getString(R.string._km));
                    ((TextView) fragmentView.findViewById(R.id.fare_after_ds)).setText(getResources().getString(R.string.reveal));
                    ((TextView) fragmentView.findViewById(R.id.after_ds_txt)).setText(getResources().getString(R.string.deal));
                    // Outstation shows the per-km rate, but the payable total is round(base +
                    // remaining), both read as string extras. For example, "1500.4" and "320.3"
                    // give 1820.7, which rounds to 1821, so the total is "1821.00" and 1821.0. A
                    // missing extra makes Double.valueOf throw, and the update stops in the catch.
                    DecimalFormat precision = new DecimalFormat("0.00");
                    before_discount = String.valueOf(precision.format(Math.round(Double.valueOf(intent.getStringExtra("base_fare_total")) + Double.valueOf(intent.getStringExtra("rem_fare_total")))));
                    total_fare_without_dst = (double) Math.round(Double.valueOf(intent.getStringExtra("base_fare_total")) + Double.valueOf(intent.getStringExtra("rem_fare_total")));
                } else {
                    ((TextView) fragmentView.findViewById(R.id.fare)).setText(new DecimalFormat("0.00").format(Math.round(intent.getDoubleExtra("rate", 0.0))));
                    ((TextView) fragmentView.findViewById(R.id.fare_after_ds)).setText(getResources().getString(R.string.reveal));
                    ((TextView) fragmentView.findViewById(R.id.after_ds_txt)).setText(getResources().getString(R.string.deal));
                    // Every other trip type, one-way included, takes the rounded rate for both the
                    // shown fare and the stored totals.
                    DecimalFormat precision = new DecimalFormat("0.00");
                    before_discount = String.valueOf(precision.format(Math.round(intent.getDoubleExtra("rate", 0.0))));
                    total_fare_without_dst = (double) Math.round(intent.getDoubleExtra("rate", 0.0));
                }

            } catch (Exception ex) {
                // Errors end the update silently, and any view changes made before the failure
                // stay in place.
                ex.printStackTrace();
            }
        }
    };

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    /**
     * Redirects once to the offer screen that suits the trip after a booking request, then starts
     * receiving vehicle broadcasts.
     */
    @Override
    public void onResume() {
        isForeground = true;
        // The static flag is cleared before the redirect, so returning to this screen does not
        // redirect again.
        if (booking_request) {
            booking_request = false;
            // A trip that came from the all-trip flow goes back to the local rental offer screen,
            // with that screen's static flags reset first. Otherwise the trip type picks the
            // one-way or outstation screen. Local rental reached any other way matches no branch,
            // so there is no redirect.
            if (from1.equals("ALL_TYPE_TRIP")) {
                from1 = "";
                LocalRentalOfferTripForCustomer.booking_request_local_pckg = true;
                LocalRentalOfferTripForCustomer.isp2p = "";
                FragmentFactory.replaceFragmentnew((BaseActivity) getActivity(), new LocalRentalOfferTripForCustomer());
            } else if (tripRequest.getTrip_type().equals("ONE_WAY_TRIP")) {
                from1 = "";
                FragmentFactory.replaceFragmentnew((BaseActivity) getActivity(), new OneWayOfferTrip());
            } else if (tripRequest.getTrip_type().equals("OUT_STATION_ROUND") || tripRequest.getTrip_type().equals("OUT_STATION_MULTI")) {
                from1 = "";
                FragmentFactory.replaceFragmentnew((BaseActivity) getActivity(), new OutstationFragmentAll());
            }
        }
        // Registered on every resume and unregistered in onPause, so broadcasts are handled only
        // while the fragment is resumed. The two calls must stay paired, or unregisterReceiver
        // throws.
        getActivity().registerReceiver(mReceiverData, new IntentFilter("update_data"));
        super.onResume();
    }

    /**
     * Must mirror the registration in onResume exactly once.
     */
    @Override
    public void onPause() {
        isForeground = false;
        getActivity().unregisterReceiver(mReceiverData);
        super.onPause();
    }

    /**
     * Both timers start a background thread when constructed. Cancelling them here ends those
     * threads along with the fragment.
     */
    @Override
    public void onDestroy() {
        t.cancel();
        timer_for_pay.cancel();
        super.onDestroy();
    }

    /**
     * Makes the root view focusable and handles the hardware back key while it holds focus.
     */
    public void enableBottomBack(BaseActivity activity, View mainView) {
        mainView.setFocusableInTouchMode(true);
        mainView.requestFocus();
        mainView.setOnKeyListener((v, keyCode, event) -> {
            // Only the key-down event of back is acted on. The matching key-up falls through and
            // returns false.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                if (activity.getSupportFragmentManager().getFragments().size() > 0) {
                    Log.v("KEYCODE_BACK", "1");
                    LocalRentalOfferTripForCustomer.booking_request_local_pckg = true;
                    LocalRentalOfferTripForCustomer.booking_request = true;
                    activity.getSupportFragmentManager().popBackStack();
                }
                // Back is consumed even when there was nothing to pop, so the activity's own back
                // handling never runs from this view.
                return true;
            } else {
                return false;
            }
        });
    }

    /**
     * Shows a bottom sheet of payment methods, with the wallet balance, at 42% of the screen
     * height. It cannot be cancelled by tapping outside, and back dismisses it.
     */
    protected void DialogCustomViewPay() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        ViewHolder holder_up_pay = new ViewHolder(R.layout.bottom_sheet_up_pay_layout);
        // Height is computed in integer maths. For example, 1920 px gives 1920 * 42 / 100 = 806
        // px, used for both the expanded and the content height.
        DialogPlus bottom_sheet_up_pay_dialog = DialogPlus.newDialog(getContext())
                .setContentHolder(holder_up_pay)
                .setCancelable(false)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener((dialog, view) -> {
                    if (view.getId() == R.id.next) {
                        dialog.dismiss();
                    }
                })
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

                    }
                })
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {

                    }
                })
                .setExpanded(true, height * 42 / 100)
                .setContentHeight(height * 42 / 100)
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogPlus dialog) {

                    }
                }).setOnBackPressListener(new OnBackPressListener() {
                    @Override
                    public void onBackPressed(DialogPlus dialog) {
                        Log.v("setOnBackPressListener", "setOnBackPressListener");
                        dialog.dismiss();
                    }
                })
                .setOverlayBackgroundResource(R.color.transparent)
                .create();

        View holdview_up_pay = bottom_sheet_up_pay_dialog.getHolderView();
        // The stored balance is text and is shown with two decimals. If it is missing, the label
        // keeps its layout text.
        try {
            ((TextView) holdview_up_pay.findViewById(R.id.paya_wallet_amount)).setText(new DecimalFormat("0.00").format(Double.valueOf(snappyDb.get("WALLET_BAL"))));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // Each option sets the label and tripRequest's payment source, then closes the sheet. The
        // label and the source must change together.
        holdview_up_pay.findViewById(R.id.choose_paya_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentOption.setText(getString(R.string.paya_cash));
                tripRequest.setPayment_source("Paya Cash");
                bottom_sheet_up_pay_dialog.dismiss();
            }
        });
        holdview_up_pay.findViewById(R.id.choose_cash_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentOption.setText(getString(R.string.cash));
                tripRequest.setPayment_source("Cash");
                bottom_sheet_up_pay_dialog.dismiss();
            }
        });
        holdview_up_pay.findViewById(R.id.choose_paytm_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentOption.setText(getString(R.string.paytm));
                tripRequest.setPayment_source("Paytm");
                bottom_sheet_up_pay_dialog.dismiss();
            }
        });
        // Debit and credit card both map to the "Razor Pay" source and differ only in the label
        // text.
        holdview_up_pay.findViewById(R.id.debit_card_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentOption.setText(getString(R.string.debit_card));
                tripRequest.setPayment_source("Razor Pay");
                bottom_sheet_up_pay_dialog.dismiss();
            }
        });
        holdview_up_pay.findViewById(R.id.credit_card_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentOption.setText(getString(R.string.credit_card));
                tripRequest.setPayment_source("Razor Pay");
                bottom_sheet_up_pay_dialog.dismiss();
            }
        });
        // Net banking sets its own "Netbanking" source, different from the source the two card
        // options use.
        holdview_up_pay.findViewById(R.id.net_banking_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentOption.setText(getString(R.string.netbanking));
                tripRequest.setPayment_source("Netbanking");
                bottom_sheet_up_pay_dialog.dismiss();
            }
        });
        bottom_sheet_up_pay_dialog.show();
    }

    /**
     * Shows the message until the user taps Ok, and the Ok action re-enables the update_rate view.
     * The snackbar is attached to the window's root view rather than the fragment's view.
     */
    public void showMessageBarCustom(String message, SnackBarUtility.MessageType messageType) {
        CommonFunction.hideKeyboard(getActivity());
        Snackbar snackBar = Snackbar.make(getActivity().getWindow().getDecorView().getRootView(), message, Snackbar.LENGTH_INDEFINITE).setAction("Ok", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentView.findViewById(R.id.update_rate).setEnabled(true);
            }
        });
        View snackBarView = snackBar.getView();
        TextView textView = (TextView) snackBarView.findViewById(android.support.design.R.id.snackbar_text);
        // Allows up to five lines, so long messages are not cut to the default snackbar height.
        textView.setMaxLines(5);
        FrameLayout.LayoutParams frame = (FrameLayout.LayoutParams) snackBarView.getLayoutParams();
        frame.gravity = Gravity.BOTTOM;
        snackBarView.setLayoutParams(frame);

        snackBar.setActionTextColor(Color.WHITE);
        // Every message type currently gets the same gray3 background.
        switch (messageType) {
            case INFO:
                snackBarView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray3));
                break;
            case WARNING:
                snackBarView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray3));
                break;
            case ERROR:
                snackBarView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray3));
                break;
            default:
                snackBarView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray3));
                break;
        }
        snackBar.show();

    }


    /**
     * Looks up the system's "status_bar_height" dimension and returns its size in pixels, or 0
     * when the resource id is not found.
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
     * Opens the Razorpay checkout for the amount stored under amount_pay, prefilled with the
     * stored email and mobile.
     */
    public void rajorPay() {
        Checkout checkout = new Checkout();
        try {
            // The stored amount is a whole-rupee int. A missing key throws and is handled by the
            // catch below.
            int amt = snappyDb.getInt(PayaConstants.amount_pay);
            // The flag is set true before checkout opens. The catch sets it back to false if
            // building the options or opening checkout throws.
            snappyDb.putBoolean("CHECKOUT_PAY", true);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", "Paya");
            jsonObject.put("description", "Add Recharge");
            jsonObject.put("image", "https://brand.example/img/logo.png");
            jsonObject.put("theme.color", "#C2185B");
            jsonObject.put("currency", "INR");
            // Razorpay takes amounts in paise, so rupees are multiplied by 100. For example, 1880
            // becomes 188000.
            jsonObject.put("amount", amt * 100);
            JSONObject notes = new JSONObject();
            notes.put("email", snappyDb.get("USER_EMAIL"));
            notes.put("contact", snappyDb.get("USER_MOBILE"));
            jsonObject.put("prefill", notes);
            checkout.open(getActivity(), jsonObject);
        } catch (Exception e) {
            // Resets the flag because checkout did not open, then shows the error text in a toast.
            try {
                snappyDb.putBoolean("CHECKOUT_PAY", false);
            } catch (SnappydbException e1) {
                e1.printStackTrace();
            }
            Toast.makeText(getActivity(), "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Builds order and customer ids, asks the server for a Paytm checksum over the payment fields,
     * and starts the transaction when the checksum arrives.
     */
    public void paytm() {
        Random sd = new Random(System.currentTimeMillis());
        // The id combines the current time with a random 0 to 9999 suffix. orderId and custId are
        // fields because onStartTransaction reuses them with the checksum.
        orderId = "ORDER" + CommonFunction.uniqueCurrentTimeMS() + sd.nextInt(10000);
        custId = "CUST" + CommonFunction.uniqueCurrentTimeMS();
        PaytmChecksumGenModel paytmChecksumGenModel = new PaytmChecksumGenModel();
        // The callback URL embeds the order id, and onStartTransaction rebuilds it the same way.
        // The two must stay identical for the checksum to match.
        paytmChecksumGenModel.setCALLBACK_URL("https://securegw.paytm.in//theia//paytmCallback?ORDER_ID=" + orderId);
        try {
            paytmChecksumGenModel.setMOBILE_NO(snappyDb.get("USER_MOBILE"));
            paytmChecksumGenModel.setEMAIL(snappyDb.get("USER_EMAIL"));
            // The amount is the int from amount_pay as text. If the store read throws, the mobile,
            // email or amount is left unset on the request.
            paytmChecksumGenModel.setTXN_AMOUNT(snappyDb.getInt(PayaConstants.amount_pay) + "");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        paytmChecksumGenModel.setMID("YOUR_PAYTM_MERCHANT_ID");
        paytmChecksumGenModel.setCUST_ID(custId);
        paytmChecksumGenModel.setORDER_ID(orderId);
        // On success, only the CHECKSUMHASH is taken from the response. A failure is logged and no
        // payment starts.
        AccountServiceHandler.getInstance().GenCheckSumPaytm(paytmChecksumGenModel, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                PaytmChecksumGet paytmChecksumGet = new Gson().fromJson(jsonObject, PaytmChecksumGet.class);
                onStartTransaction(paytmChecksumGet.getData().getCHECKSUMHASH());
            }

            @Override
            public void onFailure(String message) {
                Log.v("dsfdsfsdfsds", message);
            }
        });
    }

    /**
     * Starts a Paytm transaction with parameters that must equal those sent for the checksum, then
     * verifies the response, books the trip and links the payment to it.
     */
    public void onStartTransaction(String checkhash) {
        // This is the production gateway, so real money is charged.
        PaytmPGService Service = PaytmPGService.getProductionService();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("MID", "YOUR_PAYTM_MERCHANT_ID");
        paramMap.put("ORDER_ID", orderId);
        paramMap.put("CUST_ID", custId);
        paramMap.put("INDUSTRY_TYPE_ID", "Retail109");
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("WEBSITE", "APPPROD");
        try {
            // Amount, email and mobile are read again from the store. They must still match the
            // values read in paytm, so amount_pay must not change between the two calls.
            paramMap.put("TXN_AMOUNT", snappyDb.getInt(PayaConstants.amount_pay) + "");
            paramMap.put("EMAIL", snappyDb.get("USER_EMAIL"));
            paramMap.put("MOBILE_NO", snappyDb.get("USER_MOBILE"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        paramMap.put("CALLBACK_URL", "https://securegw.paytm.in//theia//paytmCallback?ORDER_ID=" + orderId);
        // The hash from the server goes in unchanged, together with the parameters it was computed
        // from.
        paramMap.put("CHECKSUMHASH", checkhash);
        PaytmOrder Order = new PaytmOrder((HashMap<String, String>) paramMap);
        Service.initialize(Order, null);
        // Only the response path continues the booking. The cancel, back and web-page error
        // callbacks show a toast or log, and the network and authentication failures only log.
        Service.startPaymentTransaction(getActivity(), true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionResponse(Bundle bundle) {
                Log.e("LOG", "Payment Transaction is successful " + bundle);
                Log.v("inressss", bundle.getString("MID"));
                // The response's MID, CHECKSUMHASH and ORDERID go back to the server for
                // verification before anything is booked.
                VerifyChecksumPaytm verifyChecksumPaytm = new VerifyChecksumPaytm();
                verifyChecksumPaytm.setMID(bundle.getString("MID"));
                verifyChecksumPaytm.setCHECKSUMHASH(bundle.getString("CHECKSUMHASH"));
                verifyChecksumPaytm.setORDER_ID(bundle.getString("ORDERID"));
                AccountServiceHandler.getInstance().verifyCheckSumPaytm(verifyChecksumPaytm, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        Log.v("verffjdfdsfj", jsonObject.toString());
                        PaytmAddMoneyResponse paytmAddMoneyResponse = new Gson().fromJson(jsonObject, PaytmAddMoneyResponse.class);
                        // After verification, the closing balance from the response becomes the
                        // wallet balance, both on the current user and in the store.
                        PayaApplication.getApp().getCurrentUser().setWallet_bal(Double.parseDouble(paytmAddMoneyResponse.getData().getClosingBalence() + ""));
                        try {
                            snappyDb.put("WALLET_BAL", String.valueOf(paytmAddMoneyResponse.getData().getClosingBalence()));
                            // The amount paid is set from the stored amount just before the trip
                            // request uses it.
                            tripRequest.setAmount_paid((double) snappyDb.getInt(PayaConstants.amount_pay));
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }
                        // The trip request is sent only after verification succeeds, so a payment
                        // that fails verification never creates a booking.
                        TripServiceHandler.getInstance().TripsRequest(tripRequest, new ServerCallbackListener() {
                            @Override
                            public void onSuccess(JsonObject jsonObject) {
                                String payaIDx = jsonObject.get("data").getAsJsonObject().get("paya_id").getAsString();
                                Log.v("ptop-Response", payaIDx);
                                // Links the new booking id to the payment's action and transaction
                                // id. Its result is ignored, and the booking screen opens without
                                // waiting for it.
                                UpdateAction updateAction = new UpdateAction();
                                updateAction.setPid(payaIDx);
                                updateAction.setActionn(paytmAddMoneyResponse.getData().getAction());
                                updateAction.setT_id(paytmAddMoneyResponse.getData().getId());
                                UserServiceHandler.getInstance().UpdatetactionRequest(updateAction, new ServerCallbackListener() {
                                    @Override
                                    public void onSuccess(JsonObject jsonObject) {

                                    }

                                    @Override
                                    public void onFailure(String message) {

                                    }
                                });
                                Intent intent = new Intent(getActivity(), BookingRequestActivity.class);
                                intent.putExtra("payaId", payaIDx);
                                startActivity(intent);
                            }

                            @Override
                            public void onFailure(String message) {
                                Log.v("ptop-Failure", message);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String message) {
                        Log.v("verffjdfdsfj", message);
                    }
                });
            }

            @Override
            public void networkNotAvailable() {
                Log.e("networkNotAvailable", "networkNotAvailable");
            }

            @Override
            public void onTransactionCancel(String s, Bundle bundle) {
                Log.e("LOG", "Payment Transaction Failed " + s);
                Toast.makeText(getActivity(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
            }

            @Override
            public void clientAuthenticationFailed(String s) {
                Log.e("clientAuthenticatio", s);
            }

            @Override
            public void someUIErrorOccurred(String s) {

            }

            @Override
            public void onErrorLoadingWebPage(int i, String s, String s1) {
                Log.e("onErrorLoadingWebPage", s + "////" + s1);
            }

            @Override
            public void onBackPressedCancelTransaction() {
                Toast.makeText(getActivity(), "Back pressed. Transaction cancelled", Toast.LENGTH_LONG).show();
            }
        });
    }

    // Sets the vehicle's fare from the rate matching the trip's city pair: extra km beyond the covered distance plus the convenience fee.
    public void calcuforrateupdate(int i) {
        // If several rate entries match the city pair, each overwrites the fare, so the last match
        // wins. If none match, the vehicle keeps the fare it arrived with.
        for (int j = 0; j < vehicleDataLists.get(i).getCities_rate().size(); j++) {
            // Matching is by substring. A trip from "New Delhi" matches a rate whose from city is
            // "Delhi", and an empty rate city matches any trip.
            if (tripRequest.getFrom_city().contains(vehicleDataLists.get(i).getCities_rate().get(j).getFrom_city())
                    && tripRequest.getTo_city().contains(vehicleDataLists.get(i).getCities_rate().get(j).getTo_city())) {
                // "upto" is the distance, in km, covered by the rate's base total_fare.
                Integer km = Integer.valueOf(vehicleDataLists.get(i).getCities_rate().get(j).getUpto());

                // Uses the truncated map_pro_km for this test, but the extra distance below comes
                // from the full decimal distance.
                if (map_pro_km >= km) {
                    // The distance is parsed again with decimals kept. For "350.6 km" the extra
                    // distance is 50.6, not 50.
                    Double km1 = Double.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                    Double km2 = Double.valueOf(vehicleDataLists.get(i).getCities_rate().get(j).getUpto());
                    Double diff = km1 - km2;
                    Double final_count = diff * vehicleDataLists.get(i).getCities_rate().get(j).getExtra_km();
                    // Worked example: 350 km against upto 300 gives 50 extra km. At 12 per km that
                    // adds 600, and with a total_fare of 4000 the rate is 4600.
                    Double _rate = vehicleDataLists.get(i).getCities_rate().get(j).getTotal_fare() + final_count;
                    // The convenience fee is a percentage added on top. At 5, 4600 becomes 4600 +
                    // 230 = 4830.
                    Double total_rate = _rate + (_rate * PAYA_CONV_FEE) / 100;
                    vehicleDataLists.get(i).setActualFare(total_rate.doubleValue());
                } else {
                    // Within the covered distance, only the base fare plus the fee applies. For
                    // example, 4000 at 5 gives 4200.
                    Double _rate2 = 0.00;
                    _rate2 = vehicleDataLists.get(i).getCities_rate().get(j).getTotal_fare() + _rate2;
                    Double total_rate1 = _rate2 + (_rate2 * PAYA_CONV_FEE) / 100;
                    vehicleDataLists.get(i).setActualFare(total_rate1.doubleValue());
                }
            }
        }
    }

    /**
     * Loads rental vehicles either by radius or by city, depending on the isTimeExacten argument,
     * then shows them through SetData.
     */
    public void getCountAccorRadiusPckgVehcDetail() {
        // Radius search uses the parameters passed in the arguments. The city search uses
        // getVehicleCount instead.
        if (isTimeExacten) {
            UserServiceHandler.getInstance().RequestFindRadius(getVehicleCoutAccordRadius, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject jsonObject) {
                    // clear() empties the old list object, which may be the one passed in the
                    // arguments, before the field is pointed at the new parsed list.
                    vehicleDataLists.clear();
                    vehicleDataLists = CommonFunction.getListFromJSONArray(jsonObject.get("data").getAsJsonArray(), Vehicle.class);
                    Log.v("vehicleDataLists:size!", vehicleDataLists.size() + "");
                    fragmentView.findViewById(R.id.dotsProgressBar).setVisibility(View.GONE);
                    // An empty result leaves the list without an adapter, so nothing is shown for
                    // it.
                    if (vehicleDataLists.size() > 0) {
                        SetData();
                    }
                }

                @Override
                public void onFailure(String message) {
                    // On failure, the progress dots stay visible and only a log is written.
                    Log.v("VehiclePckgDetail:fal", message + "");
                }
            });
        } else {
            // "New Delhi" is sent as "Delhi". This also needs a non-null pickup city, or length()
            // throws.
            if (getVehicleCount.getPickup_city().length() > 0 && getVehicleCount.getPickup_city().equals("New Delhi")) {
                getVehicleCount.setPickup_city("Delhi");
            }
            TripServiceHandler.getInstance().Getlocalrentalvehicledetails(getVehicleCount, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject jsonObject) {
                    vehicleDataLists.clear();
                    vehicleDataLists = CommonFunction.getListFromJSONArray(jsonObject.get("data").getAsJsonArray(), Vehicle.class);
                    Log.v("vehicleDataLists:size!", vehicleDataLists.size() + "");
                    fragmentView.findViewById(R.id.dotsProgressBar).setVisibility(View.GONE);
                    if (vehicleDataLists.size() > 0) {
                        SetData();
                    }

                }

                @Override
                public void onFailure(String s) {
                    Log.e("onFailure ", "message " + s);

                }
            });
        }
    }

    /**
     * Fetches one-way vehicles for the pickup and drop cities and shows them through SetData,
     * which in turn computes each vehicle's fare.
     */
    public void getCountWithVehcDetailOnewayWithClick() {
        // Both cities are changed from "New Delhi" to "Delhi" before the request, and both must be
        // non-null.
        if (getVehicleCount.getPickup_city().length() > 0 && getVehicleCount.getPickup_city().equals("New Delhi")) {
            getVehicleCount.setPickup_city("Delhi");
        }
        if (getVehicleCount.getDrop_city().length() > 0 && getVehicleCount.getDrop_city().equals("New Delhi")) {
            getVehicleCount.setDrop_city("Delhi");
        }
        TripServiceHandler.getInstance().Getonewayvehicledetails(getVehicleCount, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                vehicleDataLists.clear();
                vehicleDataLists = CommonFunction.getListFromJSONArray(jsonObject.get("data").getAsJsonArray(), Vehicle.class);
                fragmentView.findViewById(R.id.dotsProgressBar).setVisibility(View.GONE);
                // Called even for an empty result, because SetData itself does nothing on an empty
                // list.
                SetData();
            }

            @Override
            public void onFailure(String s) {
                Log.e("onFailure ", "message " + s);
            }
        });
    }

    /**
     * Fetches outstation vehicles of the trip's chosen model through the same service call used
     * for city-based rentals, then shows them with SetData.
     */
    public void outstationVehcData() {
        // The model name is copied from the trip request, so the search is limited to that model.
        getVehicleCount.setModel_name(tripRequest.getVehicle_model());
        if (getVehicleCount.getPickup_city().length() > 0 && getVehicleCount.getPickup_city().equals("New Delhi")) {
            getVehicleCount.setPickup_city("Delhi");
        }
        if (getVehicleCount.getDrop_city().length() > 0 && getVehicleCount.getDrop_city().equals("New Delhi")) {
            getVehicleCount.setDrop_city("Delhi");
        }
        // On failure, the progress dots stay visible and only a log is written.
        TripServiceHandler.getInstance().Getlocalrentalvehicledetails(getVehicleCount, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                vehicleDataLists.clear();
                vehicleDataLists = CommonFunction.getListFromJSONArray(jsonObject.get("data").getAsJsonArray(), Vehicle.class);
                fragmentView.findViewById(R.id.dotsProgressBar).setVisibility(View.GONE);
                SetData();
            }

            @Override
            public void onFailure(String s) {
                Log.e("onFailure ", "message " + s);
            }
        });
    }

    // Parses the trip distance into whole kilometres for non-rental trips.
    public void setMapKm() {
        // Round and multi-city trips share the same parse as every other non-rental type, and
        // local rental leaves map_pro_km at its current value.
        if (tripRequest.getTrip_type().equals("OUT_STATION_ROUND")) {
            try {
                // After spaces and "km" are removed, "350" parses directly. "350.6" throws and
                // goes to the regex below.
                map_pro_km = Integer.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
            } catch (Exception e) {
                // Each number found overwrites the result, so the last one wins, truncated.
                // "350.6" gives 350, while "1,052" would give 52, which is why onCreate removes
                // the commas.
                Pattern myPattern = Pattern.compile("(\\d+(?:\\.\\d+)?)");
                String sourceString = tripRequest.getDistance_km().replace(" ", "").replace("km", "");
                Matcher m = myPattern.matcher(sourceString);
                while (m.find()) {
                    double counter = Double.parseDouble(m.group(1));
                    System.out.println("PAtternsnnss " + m.group(1) + "{" + (int) counter);
                    map_pro_km = (int) counter;
                }
            }
        } else if (tripRequest.getTrip_type().equals("OUT_STATION_MULTI")) {
            try {
                map_pro_km = Integer.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
            } catch (Exception e) {
                Pattern myPattern = Pattern.compile("(\\d+(?:\\.\\d+)?)");
                String sourceString = tripRequest.getDistance_km().replace(" ", "").replace("km", "");
                Matcher m = myPattern.matcher(sourceString);
                while (m.find()) {
                    double counter = Double.parseDouble(m.group(1));
                    System.out.println("PAtternsnnss " + m.group(1) + "{" + (int) counter);
                    map_pro_km = (int) counter;
                }
            }
        } else if (!tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {
            try {
                map_pro_km = Integer.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
            } catch (Exception e) {
                Pattern myPattern = Pattern.compile("(\\d+(?:\\.\\d+)?)");
                String sourceString = tripRequest.getDistance_km().replace(" ", "").replace("km", "");
                Matcher m = myPattern.matcher(sourceString);
                while (m.find()) {
                    double counter = Double.parseDouble(m.group(1));
                    System.out.println("getDistance_km " + m.group(1) + "{" + (int) counter);
                    map_pro_km = (int) counter;
                }
            }
        }
    }
}
