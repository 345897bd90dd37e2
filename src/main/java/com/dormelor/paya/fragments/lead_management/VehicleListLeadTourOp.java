/*
 * Lists the vehicles that can serve a lead's trip: one-way, local rental, or outstation round or
 * multi-city. It lets the user pick a vehicle, raise the offered rate, choose cash or an advance
 * payment, and send a trip request. onCreate reads the TripRequest and the search objects from the
 * arguments. onCreateView loads the tax and fee percentages from snappyDb and parses the trip
 * distance into map_pro_km. onViewCreated starts the fetch that fits the trip type, and SetData
 * sorts the result and installs the adapter. An "update_data" broadcast carries the chosen
 * vehicle; it fills the detail panel and sets _rate and your_rate, which the rate buttons and the
 * request button then read. The receiver is registered in onResume and unregistered in onPause, so
 * the two calls must stay paired.
 */
package com.dormelor.paya.fragments.lead_management;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.percent.PercentLayoutHelper;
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
import android.widget.FrameLayout;
import android.widget.TextView;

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
import com.dormelor.paya.fragments.vehicle.VehiclesListFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.CallDetail;
import com.dormelor.paya.models.GetVehicleCount;
import com.dormelor.paya.models.GetVehicleCoutAccordRadius;
import com.dormelor.paya.models.OutStationVehicleSorter;
import com.dormelor.paya.models.Provider;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.models.models.vehicle.VehicleSorter;
import com.dormelor.paya.models.models.vehicle.VehicleSorterOneWay;
import com.dormelor.paya.models.request.TripRequest;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utilities.WrapContentLinearLayoutManager;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utilities.ui.DilatingDotsProgressBar;
import com.dormelor.paya.utilities.ui.adapter.VehicleListForBookingAdapterTest;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utilities.ui.dialogplus.ViewHolder;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.CustomIntent;
import com.dormelor.paya.utils.DateTimeDiff;
import com.dormelor.paya.utils.Permission;
import com.dormelor.paya.utils.Permissioncheck;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Build instances through getInstance so the trip bundle arrives as arguments. onCreateView and
 * onViewCreated dereference tripRequest, so an "ALL_TYPE_TRIP" argument must be present.
 */
public class VehicleListLeadTourOp extends BaseFragment {


    /**
     * Static, so it is shared by every instance. When it is true, the next onResume clears it and
     * replaces this screen with the local-rental offer screen that matches the stored USERTYPE.
     */
    public static boolean booking_request = false;
    View fragmentView = null;

    /**
     * Starts from the "vehicleData" argument and is replaced by a new list on every fetch. The
     * adapters receive this reference, and calcuforrateupdate writes the computed fares into its
     * elements before sorting.
     */
    List<Vehicle> vehicleDataLists = new ArrayList<Vehicle>();

    String from = "";
    WrapContentLinearLayoutManager linearLayoutManager;
    VehicleOutstationLeadTourOpHotelAdapter vehicleOutstationLeadTourOpHotelAdapter;
    VehicleBookingLeadAdapterTourOpHotel vehicleBookingLeadAdapterTourOpHotel;
    /**
     * Public handles on the fare text and the payment-option label. The payment dialog and the
     * cash choice rewrite paymentOption.
     */
    public TextView fare_prce,paymentOption;
    /**
     * GST is the sum of the stored CGST and SGST values, and PAYA_CONV_FEE is a percentage. Both
     * stay null if the snappyDb read in onCreateView throws, and every fare formula unboxes
     * PAYA_CONV_FEE.
     */
    Double GST, PAYA_CONV_FEE;
    Provider provider_id = new Provider();
    User selected_user = new User();
    /**
     * _rate is the estimate for the selected vehicle: a total for local and one-way trips, a
     * per-km rate for outstation. your_rate is the rate the user offers and starts equal to _rate.
     * driver_allown is the nightly allowance and total_dallown is that allowance times the day
     * difference.
     */
    Double your_rate = 0.0, _rate = 0.0, driver_allown = 0.0, total_dallown = 0.0;
    Vehicle vehicle = new Vehicle();
    private TripRequest tripRequest;
    public static final String TAG = "VehicleListLeadTourOp";
    private String price;
    RecyclerView recyclerView;
    /**
     * Reset to 0 whenever a vehicle is selected or cash is chosen. It is passed to
     * BookingRequestActivity after a successful request.
     */
    public int discount_amt = 0;
    /**
     * The rounded whole-number fare of the selected vehicle, written by the broadcast receiver.
     */
    Double total_fare_without_dst = 0.0;
    /**
     * The advance entered in the payment dialog. It is subtracted from the fare to give to_be_paid
     * in every request branch. It is sent as amount_paid only when the payment source is not
     * "Cash".
     */
    Double amout_check=0.0;
    /**
     * com_2 is the amount by which the offer exceeds the base fare. com_per is that excess as a
     * percentage of the base, rounded to two decimals.
     */
    double com_2,com_per;
    /**
     * The integer trip distance in km, parsed by setMapKm or SetData. It is compared against each
     * rate's upto value and against the outstation minimum km. It stays 0 for local rental.
     */
    Integer map_pro_km = 0;

    /**
     * True from onCreateView or onResume until onPause.
     */
    public boolean isForeground = false;

    private GetVehicleCount getVehicleCount = new GetVehicleCount();
    /**
     * Makes the list shrink only on the first vehicle selection, so later selections do not
     * request the layout change again.
     */
    public boolean first_shown = true;

    /**
     * Read once at field initialisation. It serves the USERTYPE, mobile number and tax lookups
     * throughout the fragment.
     */
    DB snappyDb = PayaApplication.getSnappyDb();

    GetVehicleCoutAccordRadius getVehicleCoutAccordRadius = new GetVehicleCoutAccordRadius();

    /**
     * vehc_count and isTimeExacten are read only when the radius search object is in the
     * arguments. isTimeExacten selects the radius endpoint for local-rental lookups.
     */
    int vehc_count = 0;
    boolean isTimeExacten = false;

    /**
     * Shared by all three request branches. On success it reads data.paya_id from the response and
     * opens BookingRequestActivity with that id, the selected vehicle id, the search object and
     * the discount. A failure is only logged, and the screen stays as it is.
     */
    ServerCallbackListener tripservicecallback = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject jsonObject) {
            String payaId = jsonObject.get("data").getAsJsonObject().get("paya_id").getAsString();
            Log.v("ptop-Response", payaId);
            Intent i = new Intent(getActivity(), BookingRequestActivity.class);
            i.putExtra("payaId", payaId);
            i.putExtra("vehicle_id", vehicle.get_id());
            i.putExtra("getVehicle_oneway", getVehicleCount);
            i.putExtra("discount_amt", discount_amt);
            startActivity(i);
        }

        @Override
        public void onFailure(String message) {
            Log.e("onFailure ", "message " + message);
        }
    };

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    /**
     * Handles "update_data" broadcasts that announce the selected vehicle. It expects the string
     * extra "price" and the serialised "vehicle_up_data". For outstation trips it also expects the
     * string extras "rem_fare_total" and "base_fare_total". It shows the pay panel, fills the
     * detail card, and computes _rate and your_rate for the trip type.
     */
    private BroadcastReceiver mReceiverData = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // On the first selection only, the list's percent height is cut to 0.71 of the parent,
            // leaving room for the pay panel.
            if (first_shown) {
                first_shown = false;
                PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) fragmentView.findViewById(R.id.list).getLayoutParams();
                PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
                info.heightPercent = (float) 0.71;
                fragmentView.findViewById(R.id.list).requestLayout();
            }
            // Shows the pay panel and hides the detail card behind a progress indicator until the
            // fields below are filled.
            fragmentView.findViewById(R.id.pay_layout).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.price_img).setVisibility(View.GONE);
            discount_amt = 0;
            fragmentView.findViewById(R.id.google_progress).setVisibility(View.VISIBLE);
            ((DilatingDotsProgressBar) fragmentView.findViewById(R.id.google_progress)).showNow();
            fragmentView.findViewById(R.id.vehc_details).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.dilatingDotsProgressBar).setVisibility(View.VISIBLE);
            ((DilatingDotsProgressBar) fragmentView.findViewById(R.id.dilatingDotsProgressBar)).showNow();

            // price is kept as a string. DialogCustomViewPay parses it as the upper limit for an
            // advance payment.
            price = intent.getStringExtra("price");
            vehicle = (Vehicle) intent.getSerializableExtra("vehicle_up_data");

            // One try block covers the whole panel update. An exception at any step skips the
            // remaining fields and fare values, and only its stack trace is printed.
            try {
                if (vehicle.getImage() != null && vehicle.getImage().getImageUrl() != null) {
                    // Loads the thumbnail from FULL_IMAGE_T_URL. The listener hides the image
                    // progress dots whether the load fails or succeeds.
                    Glide.with(getActivity()).load(PayaConstants.FULL_IMAGE_T_URL + vehicle.getImage().getImageUrl()).listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            fragmentView.findViewById(R.id.dilatingDotsProgressBar).setVisibility(View.GONE);

                            // After a failed load, retries once after 1000 ms without a listener,
                            // and only if the fragment is still attached to an activity.
                            fragmentView.postDelayed(() -> {
                                if (getActivity() != null)
                                    Glide.with(getActivity()).load(PayaConstants.FULL_IMAGE_T_URL + vehicle.getImage().getImageUrl()
                                    ).into(((CircleImageView) fragmentView.findViewById(R.id.vehicle_image_vieww)));
                            }, 1000);
                            // Returning false leaves Glide to run its normal failure handling on
                            // the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            fragmentView.findViewById(R.id.dilatingDotsProgressBar).setVisibility(View.GONE);
                            return false;
                        }
                    }).into(((CircleImageView) fragmentView.findViewById(R.id.vehicle_image_vieww)));
                }

                // A tap opens the full-size image, built from FULL_IMAGE_URL rather than the
                // thumbnail URL. Nothing happens when the vehicle has no image.
                fragmentView.findViewById(R.id.vehicle_image_vieww).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (vehicle.getImage() != null) {
                            String url = PayaConstants.FULL_IMAGE_URL + vehicle.getImage().getImageUrl();
                            Intent intent = new Intent(getActivity(), ImageViewActivity.class);
                            intent.putExtra("image_url", url);
                            getActivity().startActivity(intent);
                        }
                    }
                });

                Log.v("vehicle.getModelYear()",vehicle.getModelYear());
                ((TextView) fragmentView.findViewById(R.id.model_yearr)).setText(vehicle.getModelYear());
                // The seat count comes from the local type table, looked up by the vehicle's model
                // name.
                TypeEntity typeByName = DatabaseService.getTypeByName(vehicle.getVehicleModel());
                ((TextView) fragmentView.findViewById(R.id.seatss)).setText("" + typeByName.getSeats());
                // Shows the trips_0 text for an empty trip list; otherwise it appends the list
                // size to the trips label.
                if (vehicle.getGetvehicletrip().size() <= 0) {
                    ((TextView) fragmentView.findViewById(R.id.tirp_noo)).setText(getString(R.string.trips_0));
                } else {
                    ((TextView) fragmentView.findViewById(R.id.tirp_noo)).setText(getString(R.string.trips) + vehicle.getGetvehicletrip().size());
                }
                // A rating of exactly 0.0 is shown as "no rating" in pink. Any other rating is
                // rounded to one decimal and shown as, for example, "4.3/5".
                if (vehicle.getRating() == 0.0) {
                    fragmentView.findViewById(R.id.ratingg).setVisibility(View.GONE);
                    fragmentView.findViewById(R.id.rating_textt).setVisibility(View.VISIBLE);
                    ((TextView) fragmentView.findViewById(R.id.rating_textt)).setText(getString(R.string.no_rating));
                    ((TextView) fragmentView.findViewById(R.id.rating_textt)).setTextColor(ContextCompat.getColor(getContext(), R.color.light_pink));
                } else {
                    fragmentView.findViewById(R.id.ratingg).setVisibility(View.VISIBLE);
                    fragmentView.findViewById(R.id.rating_textt).setVisibility(View.GONE);
                    ((TextView) fragmentView.findViewById(R.id.ratingg)).setText("" + Permission.round(vehicle.getRating(), 1) + "/5");
                }

                // The detail card becomes visible before the fare is computed, so a fare error
                // still leaves the vehicle details on screen.
                fragmentView.findViewById(R.id.google_progress).setVisibility(View.GONE);
                fragmentView.findViewById(R.id.vehc_details).setVisibility(View.VISIBLE);

                // Each trip type sets _rate, your_rate and the fare text differently. The request
                // button later recomputes the full fare breakdown.
                if (tripRequest.getTrip_type().equals("LOCAL_RENTAL")) {
                    Double total_fare;
                    Double commssion_paya;
                    // Local rental: hourly rate times package hours, plus the fee percentage. For
                    // example, 200 × 4 h = 800, plus 10% = 80, gives _rate 880.00 and a displayed
                    // fare of 880.
                    total_fare = vehicle.getLocalFareModel().getYour_rate() * tripRequest.getPckg_hr();
                    commssion_paya = total_fare * (PAYA_CONV_FEE) / 100;
                    // Formatting with "0.00" and parsing the result back rounds the value to two
                    // decimals.
                    _rate = Double.valueOf(new DecimalFormat("0.00").format(total_fare + commssion_paya));
                    your_rate = Double.valueOf(new DecimalFormat("0.00").format(_rate));
                    ((TextView) fragmentView.findViewById(R.id.fare)).setText("" + Math.round(total_fare + commssion_paya));

                    ((TextView) fragmentView.findViewById(R.id.fare_after_ds)).setText(getResources().getString(R.string.reveal));
                    ((TextView) fragmentView.findViewById(R.id.after_ds_txt)).setText(getResources().getString(R.string.deal));

                    // Holds the whole-rupee fare rounded with Math.round, matching the shown text.
                    total_fare_without_dst = (double) Math.round(total_fare + commssion_paya);

                } else if (tripRequest.getTrip_type().equals("OUT_STATION_ROUND") || tripRequest.getTrip_type().equals("OUT_STATION_MULTI")) {
                    // Outstation: _rate is the per-km rate, and the fare text adds a per-km
                    // suffix. This is why the plus and minus buttons step by 0.5 for these types.
                    _rate = vehicle.getOutstationModel().getYour_rate();
                    your_rate = Double.valueOf(new DecimalFormat("0.00").format(_rate));
                    ((TextView) fragmentView.findViewById(R.id.fare)).setText(new DecimalFormat("0.00").format(vehicle.getOutstationModel().getYour_rate()) + getString(R.string._km));

                    ((TextView) fragmentView.findViewById(R.id.fare_after_ds)).setText(getResources().getString(R.string.reveal));
                    ((TextView) fragmentView.findViewById(R.id.after_ds_txt)).setText(getResources().getString(R.string.deal));

                    // The outstation total comes from the broadcast extras. The base is rounded to
                    // a whole number but the remainder is not. For example, base "1234.6" and
                    // remainder "300.25" give 1235 + 300.25 = 1535.25.
                    String fare_rem_km_total = intent.getStringExtra("rem_fare_total");
                    Double rem_fare_total = Double.valueOf(fare_rem_km_total);
                    String base_fare_total = intent.getStringExtra("base_fare_total");
                    long base_fare = Math.round(Double.valueOf(base_fare_total));
                    Log.d("rem_fare_total ", "" + rem_fare_total + " -  " + base_fare);
                    total_fare_without_dst = base_fare + rem_fare_total;

                } else {
                    // One-way: the first cities_rate entry whose from_city and to_city each occur
                    // (as substrings) in either the trip's from or to city is used. A route
                    // therefore matches in either direction, and later entries are ignored after
                    // the break.
                    for (int i = 0; i < vehicle.getCities_rate().size(); i++) {
                        if (tripRequest.getFrom_city().contains(vehicle.getCities_rate().get(i).getFrom_city()) || tripRequest.getTo_city().contains(vehicle.getCities_rate().get(i).getFrom_city())) {
                            if (tripRequest.getFrom_city().contains(vehicle.getCities_rate().get(i).getTo_city()) || tripRequest.getTo_city().contains(vehicle.getCities_rate().get(i).getTo_city())) {
                                ((TextView) fragmentView.findViewById(R.id.fare)).setText(new DecimalFormat("0.00").format(vehicle.getCities_rate().get(i).getRate()));
                                Double total = 0.0;
                                Integer upto = Integer.valueOf(vehicle.getCities_rate().get(i).getUpto());
                                // Extra km are charged only when the trip distance reaches the
                                // upto limit. For example, 180 km with upto 150 and extra_km 12
                                // gives 30 × 12 = 360. With total_fare 2000 and a 5% fee on 2360
                                // (118), _rate becomes 2478.00.
                                if (map_pro_km >= upto) {
                                    total = (Double.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(vehicle.getCities_rate().get(i).getUpto())) * vehicle.getCities_rate().get(i).getExtra_km();
                                }
                                Double total_f = vehicle.getCities_rate().get(i).getTotal_fare();
                                Double commssion_paya = (total_f + total) * (PAYA_CONV_FEE) / 100;

                                _rate = Double.valueOf(new DecimalFormat("0.00").format(total_f + commssion_paya + total));
                                your_rate = Double.valueOf(new DecimalFormat("0.00").format(_rate));
                                total_fare_without_dst = (double) Math.round(total_f + commssion_paya + total);
                                ((TextView) fragmentView.findViewById(R.id.fare)).setText(new DecimalFormat("0.00").format(Math.round(total_f + commssion_paya + total)));

                                ((TextView) fragmentView.findViewById(R.id.fare_after_ds)).setText(getResources().getString(R.string.reveal));
                                ((TextView) fragmentView.findViewById(R.id.after_ds_txt)).setText(getResources().getString(R.string.deal));
                                break;
                            }
                        }
                    }
                }

                // Reached only if nothing in the block threw.
                Log.v("update_data", "UPDDDDDDDD");

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };

    /**
     * Reads everything this screen needs from the arguments. If reading fails, the fields keep
     * their defaults and the stack trace is printed.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle;
        if ((bundle = getArguments()) != null) {
            try {
                tripRequest = (TripRequest) bundle.getSerializable("ALL_TYPE_TRIP");
                // Directions write 1,000 km and more as "1,052 km"; the distance parses here read
                // it without the comma.
                if (tripRequest.getDistance_km() != null) tripRequest.setDistance_km(tripRequest.getDistance_km().replace(",", ""));
                // The radius search object and its companions are read only when present.
                // isTimeExacten therefore stays false for callers that do not send them.
                if (bundle.containsKey("getVehicleCoutAccordRadius")) {
                    this.getVehicleCoutAccordRadius = (GetVehicleCoutAccordRadius) bundle.getSerializable("getVehicleCoutAccordRadius");
                    vehc_count = bundle.getInt("vehc_count");
                    isTimeExacten = bundle.getBoolean("isTimeExacten");
                }

                // An initial vehicle list is optional. Each fetch in onViewCreated replaces it
                // anyway.
                if (bundle.containsKey("vehicleData")) {
                    vehicleDataLists = (List<Vehicle>) bundle.getSerializable("vehicleData");
                }
                from = bundle.getString("from");
                // The search object drives every vehicle fetch here, and it is passed on to
                // BookingRequestActivity on success.
                getVehicleCount = (GetVehicleCount) bundle.getSerializable("getVehicle_oneway");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Logs the size of the initial list.
        Log.v("vehicleDataLists", "" + vehicleDataLists.size());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The date_year view is hidden because this layout is reused for the lead flow.
        fragmentView = inflater.inflate(R.layout.fragment_tripdetail_update, container, false);
        fragmentView.findViewById(R.id.date_year).setVisibility(View.GONE);
        try {
            // Both tax parts and the fee are stored as strings. A missing key throws
            // SnappydbException, which leaves GST and PAYA_CONV_FEE null.
            GST = Double.valueOf(snappyDb.get("CGST")) + Double.valueOf(snappyDb.get("SGST"));
            PAYA_CONV_FEE = Double.valueOf(snappyDb.get("PAYA_CONV_FEE"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        isForeground = true;
        fare_prce = ((TextView) fragmentView.findViewById(R.id.fare));
        // Every new view starts with cash as the payment source. The payment dialog switches it to
        // "Advance Payment" when a positive advance is accepted.
        tripRequest.setPayment_source("Cash");
        paymentOption = (TextView) fragmentView.findViewById(R.id.paymentOption);
        BackStackManager.send_to = 0;
        // The toolbar back button sets the static booking_request_local_pckg flags on both offer
        // screens, then pops one back-stack entry. The hardware back key does the same through
        // enableBottomBack.
        fragmentView.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity().getSupportFragmentManager().getFragments().size() > 0) {

                    LocalRentalOfferTripForHotelCorp.booking_request_local_pckg = true;
                    LocalRentalOfferTripForTourOp.booking_request_local_pckg = true;
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });


        // The detail card stays hidden behind the progress indicator until the first "update_data"
        // broadcast fills it.
        fragmentView.findViewById(R.id.google_progress).setVisibility(View.VISIBLE);
        ((DilatingDotsProgressBar) fragmentView.findViewById(R.id.google_progress)).showNow();
        fragmentView.findViewById(R.id.vehc_details).setVisibility(View.GONE);

        // Takes focus so the hardware back key reaches the key listener installed by
        // enableBottomBack.
        enableBottomBack((BaseActivity) getActivity(), fragmentView);

        // Must run after onCreate has stripped the commas from the distance, because the integer
        // parse fails on "1,052 km".
        setMapKm();

        // Marks the request as coming from a lead before any branch fills it in.
        tripRequest.setFrom_lead(true);
        // One-way and outstation trips show "from to to" as the title; local rental shows the
        // package name.
        if (tripRequest.getTrip_type().equals("ONE_WAY_TRIP")) {
            ((TextView) fragmentView.findViewById(R.id.fragment_title)).setText(tripRequest.getFrom_city() + getString(R.string.to1) + tripRequest.getTo_city());
        } else if (tripRequest.getTrip_type().equals("LOCAL_RENTAL")) {
            ((TextView) fragmentView.findViewById(R.id.fragment_title)).setText(tripRequest.getPackage_name());
        } else {
            ((TextView) fragmentView.findViewById(R.id.fragment_title)).setText(tripRequest.getFrom_city() + getString(R.string.to1) + tripRequest.getTo_city());
        }

        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.list);

        // A vertical list with a custom divider drawable between rows.
        linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                linearLayoutManager.getOrientation());
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.devider);
        dividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);

        try {

            // Picks the fetch for the trip type. Each branch shows the list progress dots, and the
            // success callbacks hide them. Anything other than one-way or local rental is treated
            // as outstation.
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

        /**Payment*/
        fragmentView.findViewById(R.id.paymentLayout).setOnClickListener(view1 -> {
            DialogCustomViewPay();
        });

        // Before the rate editor opens, fetches the vehicle owner to get the owner's wallet
        // balance. The plus button and the text watcher use that balance as a limit. The editor is
        // pre-filled with your_rate to two decimals.
        fragmentView.findViewById(R.id.your_rate_Layout).setOnClickListener(v -> {
            provider_id.id = vehicle.getOwnerId();
            TripServiceHandler.getInstance().GetProviderById(provider_id, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject jsonObject) {
                    selected_user = new Gson().fromJson(jsonObject.get("data"), User.class);
                    fragmentView.findViewById(R.id.pay_layout).setVisibility(View.GONE);
                    fragmentView.findViewById(R.id.update_your_layout).setVisibility(View.VISIBLE);
                    ((CustomEditText) fragmentView.findViewById(R.id.your_rate_edtx)).setText("" + new DecimalFormat("0.00").format(your_rate));
                }

                @Override
                public void onFailure(String message) {
                    Log.e("onFailure ", "message " + message);
                }
            });
        });


        // The wallet must cover the current excess of your_rate over _rate before another step is
        // added. The step is 0.5 for outstation per-km rates and 25 otherwise. For example, wallet
        // 100, _rate 880 and your_rate 950 give an excess of 70, so your_rate becomes 975.
        fragmentView.findViewById(R.id.plus_p).setOnClickListener(v -> {

            if (selected_user.getWallet_bal() >= (your_rate - _rate)) {
                if (your_rate >= 0) {
                    if (tripRequest.getTrip_type().equals("OUT_STATION_ROUND") || tripRequest.getTrip_type().equals("OUT_STATION_MULTI")) {
                        your_rate += 0.5;
                    } else {
                        your_rate += 25;
                    }

                    // The field is rewritten only when its current text is a positive number. An
                    // empty field shows an error but keeps the incremented your_rate.
                    String rate = ((CustomEditText) fragmentView.findViewById(R.id.your_rate_edtx)).getText().toString();
                    if (rate.equals("")) {
                        showMessageBar(getString(R.string.enter_valid_rate), SnackBarUtility.MessageType.ERROR);
                    } else {
                        if (Double.valueOf(rate) > 0) {

                            ((CustomEditText) fragmentView.findViewById(R.id.your_rate_edtx)).setText("" + new DecimalFormat("0.00").format(your_rate));
                        }
                    }
                }
            } else {
                showMessageBarCustom(getString(R.string.sorry_selected_taxi_driver_does_not_have_enough_bal), SnackBarUtility.MessageType.INFO);
            }
        });
        // Lowers your_rate by one step only while it is above _rate and at least one step. For
        // example, with _rate 880 and your_rate 905, one tap gives 880, and further taps do
        // nothing.
        fragmentView.findViewById(R.id.minus_p).setOnClickListener(v -> {
            String rate = ((CustomEditText) fragmentView.findViewById(R.id.your_rate_edtx)).getText().toString();
            if (rate.equals("")) {
                showMessageBar(getString(R.string.enter_valid_rate), SnackBarUtility.MessageType.ERROR);
            } else {
                if (tripRequest.getTrip_type().equals("OUT_STATION_ROUND") || tripRequest.getTrip_type().equals("OUT_STATION_MULTI")) {
                    if (your_rate >= 0.5) {
                        if (_rate < your_rate) {
                            your_rate -= 0.5;
                        }
                    }
                } else {
                    if (your_rate >= 25) {
                        if (_rate < your_rate) {
                            your_rate -= 25;
                        }
                    }
                }

                // Only a positive current value in the field is replaced with the new your_rate.
                if (Double.valueOf(rate) > 0) {

                    ((CustomEditText) fragmentView.findViewById(R.id.your_rate_edtx)).setText("" + new DecimalFormat("0.00").format(your_rate));
                }
            }
        });

        ((CustomEditText) fragmentView.findViewById(R.id.your_rate_edtx)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String rate = ((CustomEditText) fragmentView.findViewById(R.id.your_rate_edtx)).getText().toString();
                if (rate.equals("")) {
                    your_rate = 0.0;
                } else {
                    if (Double.valueOf(rate) > 0) {
                        if ((selected_user.getWallet_bal() >= (Double.valueOf(new DecimalFormat("0.00").format(Double.valueOf(rate))) - _rate))) {
                            fragmentView.findViewById(R.id.update_rate).setEnabled(true);
                            your_rate = Double.valueOf(new DecimalFormat("0.00").format(Double.valueOf(rate)));
                        } else {
                            fragmentView.findViewById(R.id.update_rate).setEnabled(false);
                            showMessageBarCustom(getString(R.string.sorry_selected_taxi_driver_does_not_have_enough_bal), SnackBarUtility.MessageType.INFO);
                        }
                    }
                }
            }
        });
        // The edited rate is accepted only if it is at least _rate. Accepting closes the editor
        // and brings back the pay panel.
        fragmentView.findViewById(R.id.update_rate).setOnClickListener(v -> {
            if (your_rate >= _rate) {
                fragmentView.findViewById(R.id.update_your_layout).setVisibility(View.GONE);
                fragmentView.findViewById(R.id.pay_layout).setVisibility(View.VISIBLE);
            } else {
                showMessageBarCustom("Your rate should not be lower than estimated bill.", SnackBarUtility.MessageType.INFO);
            }
        });
        // Fills tripRequest with the selected vehicle, its first driver and the trip-type fare
        // breakdown, then sends it through tripservicecallback. The whole handler is wrapped so an
        // exception only prints a stack trace.
        fragmentView.findViewById(R.id.requestride).setOnClickListener(
                v -> {
                    try {

                        tripRequest.setVech_owner_id(vehicle.getOwnerId());
                        tripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
                        tripRequest.setUserType(snappyDb.get("USERTYPE"));

                        // Uses the first entry of the vehicle's driver list as the driver.
                        tripRequest.setDriver_id(vehicle.getGetUserD().get(0).getId());
                        tripRequest.setVehicle_id(vehicle.get_id());
                        tripRequest.setVehicle_model(vehicle.getVehicleModel());
                        tripRequest.setSource(vehicle.get_id());
                        if (tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {
                            // Recomputes the local-rental base without the rounding used for
                            // display. The gst, owner-conversion and remaining-km fields are all
                            // zeroed for this type.
                            Double total_fare = 0.0, paya_conv_fees = 0.0;

                            total_fare = vehicle.getLocalFareModel().getYour_rate() * tripRequest.getPckg_hr();
                            paya_conv_fees = total_fare * PAYA_CONV_FEE / 100;

                            tripRequest.setFare_rem_km(0.0);
                            tripRequest.setTotal_gst(0.0);
                            tripRequest.setPaya_cgst(0.0);
                            tripRequest.setPaya_sgst(0.0);
                            tripRequest.setConv_vonwer(0.0);
                            tripRequest.wait_time = 0;
                            tripRequest.setTripotp(PayaApplication.getRandomOtp());
                            tripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
                            tripRequest.setUserType(snappyDb.get("USERTYPE"));

                            tripRequest.setBase_rate(total_fare);
                            tripRequest.setPaya_conv_fees(paya_conv_fees);
                            tripRequest.setTrip_type(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString());

                            // The commission is the offer minus base plus fee. For example, 800 +
                            // 80 = 880 with your_rate 930 gives com_2 50 and com_per 50/880 × 100
                            // = 5.68.
                            com_2 = (your_rate - (total_fare + paya_conv_fees));
                            com_per = Double.valueOf(new DecimalFormat("0.00").format((com_2 / (total_fare + paya_conv_fees)) * 100));

                            Double pckg_rate = vehicle.getLocalFareModel().getYour_rate();
                            tripRequest.setPackage_rate("" + new DecimalFormat("0.00").format((total_fare + paya_conv_fees)));

                            tripRequest.setVehc_rate(pckg_rate);
                            tripRequest.setCommission(com_2);
                            tripRequest.setCom_per(com_per);
                            // The amount still due is the package total minus any advance.
                            tripRequest.setTo_be_paid((total_fare + paya_conv_fees)-amout_check);
                            // A cash booking reports nothing paid, even if an advance amount was
                            // typed earlier.
                            if(tripRequest.getPayment_source().equals("Cash")){
                                tripRequest.setAmount_paid(0.0);
                            }else{
                                tripRequest.setAmount_paid(amout_check);
                            }
                            // Only sent when the base rate's whole part is positive, so a
                            // zero-rate vehicle never creates a request.
                            if (tripRequest.getBase_rate().intValue() > 0 && tripRequest.getBase_rate() != null) {
                                TripServiceHandler.getInstance().TripsRequest(tripRequest, tripservicecallback);
                            }
                        } else if (tripRequest.getTrip_type().equals("OUT_STATION_ROUND") || tripRequest.getTrip_type().equals("OUT_STATION_MULTI")) {

                            /*Calculation for round trip and multi city */
                            try {
                                // Both trip dates are parsed as day-month-year with English month
                                // abbreviations, as in "3-Mar-2020".
                                DateFormat sd = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
                                Date d1 = sd.parse(tripRequest.getReturn_date());
                                Date d2 = sd.parse(tripRequest.getDeparture());
                                long dy_diff = DateTimeDiff.DateTimeDifference(d1.getTime(), d2.getTime(), DateTimeDiff.TimeDifference.DAY);
                                // minimum km is charged for every trip day, both ends included
                                int days = (int) dy_diff + 1;
                                // The night allowance uses the day difference, not the inclusive
                                // day count. For example, 300 per night with dy_diff 2 gives a
                                // total of 600.
                                if (vehicle.getDnight_allown() > 0) {
                                    driver_allown = vehicle.getDnight_allown();
                                    total_dallown = Double.valueOf(new DecimalFormat("0.00").format(vehicle.getDnight_allown() * dy_diff));
                                } else {
                                    driver_allown = 0.0;
                                    total_dallown = 0.0;
                                }
                                // base_amnt bills the minimum km for each day at the per-km rate.
                                // result_fare_all bills the km beyond that minimum.
                                Double base_amnt = 0.0, paya_conv_fees = 0.0, result_fare_all = 0.0;
                                int rem_km = 0;
                                Integer print_data_km = vehicle.getOutstationModel().getMin_km_per();
                                //if map_pro_km >= min_km_per * days then
                                if (map_pro_km >= (print_data_km * days)) {
                                    // For example: min_km_per 250 and 3 days give 750 km, and at
                                    // rate 12 the base is 9000. A distance of 900 gives rem_km 150
                                    // and result 1800. The fee of 5% on 10800 is 540, so with a
                                    // 600 allowance the package totals 11940.
                                    base_amnt = Double.valueOf(vehicle.getOutstationModel().getMin_km_per()) * days * vehicle.getOutstationModel().getYour_rate();
                                    rem_km = (int) Double.parseDouble(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - (print_data_km * days);
                                    result_fare_all = (Double.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(print_data_km * days)) * vehicle.getOutstationModel().getYour_rate();
                                    // The commission is the per-km excess of the offer times the
                                    // trip km. For example, your_rate 12.5 against 12 over 900 km
                                    // gives 450, and com_per = 450 / (12 × 900) × 100 = 4.17.
                                    com_2 = ((your_rate - vehicle.getOutstationModel().getYour_rate()) * map_pro_km);
                                    com_per = Double.valueOf(new DecimalFormat("0.00").format((com_2 / (vehicle.getOutstationModel().getYour_rate() * map_pro_km)) * 100));
                                    paya_conv_fees = (base_amnt + result_fare_all) * (PAYA_CONV_FEE) / 100;
                                    tripRequest.setPer_km_rate("" + vehicle.getOutstationModel().getYour_rate());
                                    tripRequest.setVehc_rate(0.0);
                                    tripRequest.setBase_rate(base_amnt);
                                    tripRequest.setFare_rem_km(result_fare_all);
                                    tripRequest.setTotal_gst(0.0);
                                    tripRequest.setRem_km(rem_km);
                                    tripRequest.setPaya_cgst(0.0);
                                    tripRequest.setPaya_sgst(0.0);
                                    tripRequest.setConv_vonwer(0.0);
                                    tripRequest.setDiscout_amt(0.0);
                                    tripRequest.setDiscout_coupon("");
                                    tripRequest.setDay_diff(String.valueOf(dy_diff));
                                    // The package rate and to_be_paid both include the full night
                                    // allowance for dy_diff nights.
                                    tripRequest.setPackage_rate("" + new DecimalFormat("0.00").format((base_amnt + result_fare_all + paya_conv_fees + (vehicle.getDnight_allown() * dy_diff))));
                                    tripRequest.setCommission(com_2);
                                    tripRequest.setCom_per(com_per);
                                    tripRequest.setPaya_conv_fees(paya_conv_fees);
                                    tripRequest.setTo_be_paid((base_amnt + result_fare_all + paya_conv_fees + vehicle.getDnight_allown() * dy_diff)-amout_check);
                                } else {
                                    //distance below min_km_per * days
                                    base_amnt = Double.valueOf(vehicle.getOutstationModel().getMin_km_per()) * days * vehicle.getOutstationModel().getYour_rate();
                                    result_fare_all = 0.0;
                                    tripRequest.setDay_diff(String.valueOf(dy_diff));
                                    com_2 = ((your_rate - vehicle.getOutstationModel().getYour_rate()) * map_pro_km);
                                    com_per = Double.valueOf(new DecimalFormat("0.00").format((com_2 / (vehicle.getOutstationModel().getYour_rate() * map_pro_km)) * 100));

                                    // Below the minimum, the fee is taken on the base alone
                                    // because no extra km are billed.
                                    paya_conv_fees = (base_amnt) * (PAYA_CONV_FEE) / 100;
                                    tripRequest.setDiscout_amt(0.0);
                                    tripRequest.setDiscout_coupon("");
                                    tripRequest.setPackage_rate("" + new DecimalFormat("0.00").format((base_amnt + paya_conv_fees + (vehicle.getDnight_allown() * dy_diff))));
                                    tripRequest.setCommission(com_2);
                                    tripRequest.setCom_per(com_per);
                                    tripRequest.setPaya_conv_fees(paya_conv_fees);
                                    tripRequest.setPer_km_rate("" + vehicle.getOutstationModel().getYour_rate());
                                    tripRequest.setVehc_rate(0.0);
                                    tripRequest.setBase_rate(base_amnt);
                                    tripRequest.setFare_rem_km(result_fare_all);
                                    tripRequest.setRem_km(0);
                                    tripRequest.setTotal_gst(0.0);
                                    tripRequest.setPaya_cgst(0.0);
                                    tripRequest.setPaya_sgst(0.0);
                                    tripRequest.setConv_vonwer(0.0);
                                    tripRequest.setTo_be_paid((base_amnt + paya_conv_fees + vehicle.getDnight_allown() * dy_diff)-amout_check);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            tripRequest.setVech_owner_id(vehicle.getOwnerId());
                            tripRequest.setDriver_id(vehicle.getGetUserD().get(0).getId());
                            tripRequest.setVehicle_id(vehicle.get_id());
                            tripRequest.setSource(vehicle.get_id());

                            tripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
                            tripRequest.setUserType(snappyDb.get("USERTYPE"));

                            // Both allowances are sent as strings. They are the values from the
                            // date calculation, or 0.0 when there is no night allowance.
                            tripRequest.setDriver_allownc("" + driver_allown);
                            tripRequest.setTotal_driver_allownc("" + total_dallown);
                            tripRequest.wait_time = 0;
                            tripRequest.setTripotp(PayaApplication.getRandomOtp());

                            if(tripRequest.getPayment_source().equals("Cash")){
                                tripRequest.setAmount_paid(0.0);
                            }else{
                                tripRequest.setAmount_paid(amout_check);
                            }
                            if (tripRequest.getBase_rate().intValue() > 0 && tripRequest.getBase_rate() != null) {
                                TripServiceHandler.getInstance().TripsRequest(tripRequest, tripservicecallback);
                            }
                        } else {
                            tripRequest.setVech_owner_id(vehicle.getOwnerId());
                            tripRequest.setDriver_id(vehicle.getGetUserD().get(0).getId());
                            tripRequest.setVehicle_id(vehicle.get_id());
                            tripRequest.setSource(vehicle.get_id());
                            tripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
                            tripRequest.setUserType(snappyDb.get("USERTYPE"));

                            for (int i = 0; i < vehicle.getCities_rate().size(); i++) {
                                if (tripRequest.getFrom_city().contains(vehicle.getCities_rate().get(i).getFrom_city()) || tripRequest.getTo_city().contains(vehicle.getCities_rate().get(i).getFrom_city())) {
                                    if (tripRequest.getFrom_city().contains(vehicle.getCities_rate().get(i).getTo_city()) || tripRequest.getTo_city().contains(vehicle.getCities_rate().get(i).getTo_city())) {

                                        Double per_km_rate = vehicle.getCities_rate().get(i).getRate();
                                        Integer upto = Integer.valueOf(vehicle.getCities_rate().get(i).getUpto());
                                        ((TextView) fragmentView.findViewById(R.id.one)).setText(getString(R.string.rs2) + vehicle.getCities_rate().get(i).getExtra_km() + getString(R.string.km_will_be_charged_for_extra));

                                        Double result_fare_all = 0.0, paya_conv_fees = 0.0;
                                        tripRequest.setTotal_gst(0.0);
                                        tripRequest.setPaya_cgst(0.0);
                                        tripRequest.setPaya_sgst(0.0);
                                        tripRequest.setConv_vonwer(0.0);

                                        Double base_amnt = vehicle.getCities_rate().get(i).getTotal_fare();
                                        tripRequest.setBase_rate(base_amnt);
                                        tripRequest.setPer_km_rate("" + vehicle.getCities_rate().get(i).getExtra_km());
                                        tripRequest.setVehc_rate(per_km_rate);
                                        // Here _rate is the total fare including the fee, so
                                        // com_per is the excess as a share of that total.
                                        com_2 = ((your_rate - _rate));
                                        com_per = Double.valueOf(new DecimalFormat("0.00").format((com_2 / (_rate)) * 100));
                                        // For example, distance "180 km" with upto "150" gives
                                        // rem_km 30 and an extra fare of 30 × extra_km.
                                        if (map_pro_km >= upto) {
                                            result_fare_all = (Double.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(vehicle.getCities_rate().get(i).getUpto())) * vehicle.getCities_rate().get(i).getExtra_km();
                                            Double total_fare = base_amnt + result_fare_all;
                                            int rem_km = (int) Double.parseDouble(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Integer.parseInt(vehicle.getCities_rate().get(i).getUpto());
                                            paya_conv_fees = (base_amnt + result_fare_all) * (PAYA_CONV_FEE) / 100;
                                            tripRequest.setRem_km(rem_km);
                                            tripRequest.setFare_rem_km(result_fare_all);
                                            tripRequest.setPaya_conv_fees(paya_conv_fees);
                                            tripRequest.setPackage_rate("" + new DecimalFormat("0.00").format((total_fare + paya_conv_fees)));

                                            tripRequest.setTo_be_paid((total_fare + paya_conv_fees)-amout_check);
                                        } else {
                                            // Below the limit, the request's distance is rewritten
                                            // to the limit, for example "150 km", and no remaining
                                            // km are billed.
                                            tripRequest.setDistance_km(vehicle.getCities_rate().get(i).getUpto() + " km");
                                            result_fare_all = 0.0;
                                            paya_conv_fees = (base_amnt + result_fare_all) * (PAYA_CONV_FEE) / 100;
                                            tripRequest.setFare_rem_km(result_fare_all);
                                            tripRequest.setRem_km(0);
                                            tripRequest.setPaya_conv_fees(paya_conv_fees);
                                            tripRequest.setPackage_rate("" + new DecimalFormat("0.00").format((base_amnt + paya_conv_fees)));

                                            tripRequest.setTo_be_paid((base_amnt + paya_conv_fees)-amout_check);
                                        }

                                        tripRequest.setCommission(com_2);
                                        tripRequest.setCom_per(com_per);
                                        break;
                                    }
                                }
                            }

                            // The trip type is set to ONE_WAY_TRIP for anything that reached this
                            // branch. A new trip OTP is generated just before sending.
                            tripRequest.setTrip_type("ONE_WAY_TRIP");
                            tripRequest.wait_time = 0;
                            tripRequest.setTripotp(PayaApplication.getRandomOtp());
                            if(tripRequest.getPayment_source().equals("Cash")){
                                tripRequest.setAmount_paid(0.0);
                            }else{
                                tripRequest.setAmount_paid(amout_check);
                            }
                            if (tripRequest.getBase_rate().intValue() > 0 && tripRequest.getBase_rate() != null) {
                                TripServiceHandler.getInstance().TripsRequest(tripRequest, tripservicecallback);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
        // Needs call permission. The handler fetches the owner's mobile number, records a call
        // entry with both numbers prefixed by "0", and only dials after the call entry succeeds.
        // Either failure shows a toast.
        fragmentView.findViewById(R.id.talk_to_driver).setOnClickListener(v -> {
            if (vehicle != null) {
                if (Permissioncheck.permissionCallPhone(getActivity())) {
                    CallDetail cd = new CallDetail();
                    try {
                        cd.CallFrom1 = "0" + snappyDb.get("USER_MOBILE");
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }

                    Provider p = new Provider();
                    p.id = vehicle.getOwnerId();
                    TripServiceHandler.getInstance().GetProviderById(p, new ServerCallbackListener() {
                        @Override
                        public void onSuccess(JsonObject response) {
                            User o = new Gson().fromJson(response.get("data"), User.class);
                            String phone_ptop = o.getMobileNumber();
                            cd.CallTo = "0" + phone_ptop;

                            cd.isCallnbook = "no";
                            UserServiceHandler.getInstance().CallAdd(cd, new ServerCallbackListener() {
                                @Override
                                public void onSuccess(JsonObject jsonObject) {
                                    Log.v("ExotelCallconnect", jsonObject.toString());

                                    CustomIntent.intentCall(getContext(), "08012345678");
                                }

                                @Override
                                public void onFailure(String message) {
                                    Log.v("ExotelCallc:Fal", message);
                                    CommonFunction.showToast(getActivity(), "Something went wrong");
                                }
                            });
                        }

                        @Override
                        public void onFailure(String message) {
                            Log.e("onFailure ", "message " + message);
                            CommonFunction.showToast(getActivity(), "Something went wrong");
                        }
                    });

                }
            }
        });
    }

    @Override
    public void onResume() {
        isForeground = true;

        // Switches to the offer screen matching USERTYPE. User types other than the two checked
        // leave this screen in place.
        if (booking_request) {
            booking_request = false;
            String user_type = null;
            try {
                user_type = snappyDb.get("USERTYPE");
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            if (user_type.equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString())) {
                FragmentFactory.replaceFragmentnew(((BaseActivity) getActivity()), new LocalRentalOfferTripForHotelCorp());
            } else if (user_type.equals(PayaConstants.USER_TYPE.OPER_TAXIOWN.toString())) {
                FragmentFactory.replaceFragmentnew(((BaseActivity) getActivity()), new LocalRentalOfferTripForTourOp());
            }
        }
        // Registered on every resume and removed in onPause. Android throws when unregistering a
        // receiver that was never registered, so the two calls must stay paired.
        getActivity().registerReceiver(mReceiverData, new IntentFilter("update_data"));
        super.onResume();


    }

    @Override
    public void onPause() {
        isForeground = false;
        // Unregisters before the superclass pause so no broadcast reaches a paused view.
        getActivity().unregisterReceiver(mReceiverData);
        super.onPause();
    }


    @Override
    public void onDestroy() {
        // Resets the booking adapter's static selected position so the next list starts from the
        // first row.
        VehicleListForBookingAdapterTest.mposition_new = 0;
        super.onDestroy();
    }


    /**
     * Wraps the given bundle as arguments. With a null bundle, onCreate finds no arguments and
     * tripRequest stays null.
     */
    public static BaseFragment getInstance(Bundle bundle) {
        VehicleListLeadTourOp selectCabFragment = new VehicleListLeadTourOp();
        if (bundle != null) {
            selectCabFragment.setArguments(bundle);
        }
        return selectCabFragment;
    }


    //for payment option
    protected void DialogCustomViewPay() {
        // The sheet is 42% of the screen height and cannot be cancelled by touching outside it.
        // The back key and the "next" button dismiss it.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;

        final DialogPlus dialog = DialogPlus.newDialog(getContext())
                .setContentHolder(new ViewHolder(R.layout.layout_bottom_sheet_lead_pay))
                .setCancelable(false)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener((dialog1, view) -> {
                    if (view.getId() == R.id.next) {
                        dialog1.dismiss();
                    }
                })
                .setOnItemClickListener((dialog1, item, view, position) -> {
                })

                .setOnDismissListener(dialog1 -> {
                })
                .setExpanded(true, (height * 42) / 100)

                .setContentHeight((height * 42) / 100)
                .setOnCancelListener((dialog1 -> {
                }))
                .setOnBackPressListener((dialog1) -> {
                    dialog1.dismiss();
                })
                .setOverlayBackgroundResource(R.color.transparent)
                .create();

        View holder = dialog.getHolderView();
        // Pre-fills the advance field with the last accepted advance, rounded to a whole number.
        int round_af_fare = (int) Math.round(amout_check);
        ((CustomEditText) holder.findViewById(R.id.cetAdvance)).setText(""+round_af_fare);
        // The price from the last selection broadcast is the upper limit for the advance. It is
        // parsed when the dialog opens.
        Double plans_of_net_Fee = Double.parseDouble(price);
        holder.findViewById(R.id.btOk).setOnClickListener(v -> {
            String msg = ((CustomEditText) holder.findViewById(R.id.cetAdvance)).getText().toString();

            // A non-empty value must be below the price. For example, price "2478" accepts 500 but
            // rejects 2478 with a toast and keeps the dialog open. A zero advance is accepted
            // without changing the payment label. An empty field just closes the dialog.
            if(msg.length()>0) {
                CommonFunction.hideKeyboard(getActivity());
                Double r_data_check = Double.parseDouble(msg);
                if(r_data_check<plans_of_net_Fee){
                    amout_check=r_data_check;
                    dialog.dismiss();
                    if (amout_check > 0) {
                        paymentOption.setText("Advance Payment");
                        tripRequest.setPayment_source("Advance Payment");
                    }
                }else{
                    CommonFunction.showToast(getContext(), "Advance Amount should be less than actual amount");
                }
            }else{
                CommonFunction.hideKeyboard(getActivity());
                dialog.dismiss();
            }

            // amount_paid is set to the stored advance whichever branch ran, so a rejected entry
            // leaves the previous advance in place.
            tripRequest.setAmount_paid(amout_check);


        });

        // Choosing cash clears the advance and the discount, and shows the rate editor entry
        // again.
        holder.findViewById(R.id.choose_cash_ll).setOnClickListener(v -> {
            paymentOption.setText(getString(R.string.cash));
            tripRequest.setPayment_source("Cash");
            discount_amt = 0;
            amout_check=0.0;
            tripRequest.setAmount_paid(amout_check);
            fragmentView.findViewById(R.id.your_rate_Layout).setVisibility(View.VISIBLE);
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Shows a snackbar across the whole window until it is dismissed. Its "Ok" action re-enables
     * the update_rate button that the text watcher may have disabled. Both message types currently
     * get the same gray background.
     */
    public void showMessageBarCustom(String message, SnackBarUtility.MessageType type) {

        CommonFunction.hideKeyboard(getActivity());
        Snackbar snackbar = Snackbar.make(getActivity().getWindow().getDecorView().getRootView(),
                message,
                Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Ok", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentView.findViewById(R.id.update_rate).setEnabled(true);
            }
        });

        View snackbarView = snackbar.getView();

        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        // Allows up to five lines so longer balance messages are not cut off.
        textView.setMaxLines(5);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        snackbarView.setLayoutParams(params);
        snackbar.setActionTextColor(Color.WHITE);
        if (type == SnackBarUtility.MessageType.INFO) {
            snackbarView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray3));
        } else {
            snackbarView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray3));
        }
        snackbar.show();
    }

    /**
     * The view must be focusable in touch mode and hold focus for its key listener to receive the
     * back key. The back key-down performs the same flag setting and pop as the toolbar back
     * button, and it is consumed even when there are no fragments. Other keys, and the key-up
     * event, pass through.
     */
    public void enableBottomBack(BaseActivity baseActivity, View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (baseActivity.getSupportFragmentManager().getFragments().size() > 0) {
                        Log.v("KEYCODE_BACK", "" + baseActivity.getFragmentManager().getBackStackEntryCount());

                        LocalRentalOfferTripForHotelCorp.booking_request_local_pckg = true;
                        LocalRentalOfferTripForTourOp.booking_request_local_pckg = true;
                        baseActivity.getSupportFragmentManager().popBackStack();
                    }
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Looks up the platform's status_bar_height dimension and returns 0 when the resource id is
     * not found.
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
     * Sets actualFare for the vehicle at index i, used later by VehicleSorterOneWay. Every
     * matching cities_rate entry is processed with no break, so the last match wins. For example,
     * total_fare 2000 plus 360 extra gives 2360, plus a 5% fee gives 2478.
     */
    public void calcuforrateupdate(int i) {
        for (int j = 0; j < vehicleDataLists.get(i).getCities_rate().size(); j++) {
            Log.v("calcuforrateupdate ", "" + tripRequest.getFrom_city() + "{ }" + vehicleDataLists.get(i).getCities_rate().get(j).getFrom_city());
            if (tripRequest.getFrom_city().contains(vehicleDataLists.get(i).getCities_rate().get(j).getFrom_city()) || tripRequest.getTo_city().contains(vehicleDataLists.get(i).getCities_rate().get(j).getFrom_city())) {
                if (tripRequest.getFrom_city().contains(vehicleDataLists.get(i).getCities_rate().get(j).getTo_city()) || tripRequest.getTo_city().contains(vehicleDataLists.get(i).getCities_rate().get(j).getTo_city())) {
                    Integer upto = Integer.valueOf(vehicleDataLists.get(i).getCities_rate().get(j).getUpto());


                    // When the distance is below upto, no extra km are added and the fare is
                    // total_fare plus the fee on it.
                    if (map_pro_km >= upto) {
                        Double total;
                        total = (Double.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(vehicleDataLists.get(i).getCities_rate().get(j).getUpto())) * vehicleDataLists.get(i).getCities_rate().get(j).getExtra_km();
                        vehicleDataLists.get(i).setActualFare(Double.valueOf(vehicleDataLists.get(i).getCities_rate().get(j).getTotal_fare()) + total + (Double.valueOf(vehicleDataLists.get(i).getCities_rate().get(j).getTotal_fare()) + total) * PAYA_CONV_FEE / 100);
                    } else {
                        Double total = 0.0;
                        vehicleDataLists.get(i).setActualFare(Double.valueOf(vehicleDataLists.get(i).getCities_rate().get(j).getTotal_fare()) + (Double.valueOf(vehicleDataLists.get(i).getCities_rate().get(j).getTotal_fare()) + total) * PAYA_CONV_FEE / 100);
                    }

                }

            }
        }
    }

    /**
     * Local-rental lookup. When isTimeExacten is set it uses the radius search; otherwise it
     * queries by city, after renaming a "New Delhi" pickup to "Delhi". SetData runs only for a
     * non-empty result. A failure is only logged, and the list progress dots stay visible.
     */
    public void getCountAccorRadiusPckgVehcDetail() {

        if (isTimeExacten) {

            UserServiceHandler.getInstance().RequestFindRadius(this.getVehicleCoutAccordRadius, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject response) {
                    vehicleDataLists.clear();
                    // The response replaces the list object rather than filling it, so adapters
                    // created earlier keep the old reference.
                    vehicleDataLists = (List<Vehicle>) CommonFunction.getListFromJSONArray(response.get("data").getAsJsonArray(), Vehicle.class);
                    Log.v("vehicleDataLists:size!", "" + vehicleDataLists.size());
                    fragmentView.findViewById(R.id.dotsProgressBar).setVisibility(View.GONE);
                    if (vehicleDataLists.size() > 0) {
                        SetData();
                    }
                }

                @Override
                public void onFailure(String message) {
                    Log.v("VehiclePckgDetail:fal", "" + message);
                }
            });
        } else {
            if (getVehicleCount.getPickup_city().length() > 0) {
                if (getVehicleCount.getPickup_city().equals("New Delhi")) {
                    getVehicleCount.setPickup_city("Delhi");
                }
            }
            TripServiceHandler.getInstance().Getlocalrentalvehicledetails(getVehicleCount, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject object) {
                    vehicleDataLists.clear();
                    vehicleDataLists = CommonFunction.getListFromJSONArray(object.get("data").getAsJsonArray(), Vehicle.class);
                    Log.v("vehicleDataLists:size!!", "" + vehicleDataLists.size());
                    fragmentView.findViewById(R.id.dotsProgressBar).setVisibility(View.GONE);
                    if (vehicleDataLists.size() > 0) {
                        SetData();
                    }
                }

                @Override
                public void onFailure(String message) {
                    Log.e("onFailure ", "message " + message);
                }
            });
        }
    }

    /**
     * Parses the distance again, sorts the list with the sorter for the trip type, and installs
     * the matching adapter with USERTYPE, the fee and GST. An empty list changes nothing.
     */
    public void SetData() {
        if (vehicleDataLists.size() > 0) {
            if (tripRequest.getTrip_type().equals("OUT_STATION_ROUND")) {
                try {
                    // Integer.valueOf fails on decimals such as "152.4". The regex fallback then
                    // keeps the integer part of the last number found, here 152.
                    map_pro_km = Integer.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                } catch (Exception e) {
                    Pattern p = Pattern.compile("(\\d+(?:\\.\\d+)?)");
                    Matcher m = p.matcher(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));

                    while (m.find()) {
                        double d = Double.parseDouble(m.group(1));
                        System.out.println("PAtternsnnss " + m.group(1) + "{" + (int) d);

                        map_pro_km = (int) d;
                    }
                }
                try {
                    // Outstation lists are sorted by OutStationVehicleSorter before the outstation
                    // adapter is built.
                    Collections.sort(vehicleDataLists, new OutStationVehicleSorter());
                    vehicleOutstationLeadTourOpHotelAdapter = new VehicleOutstationLeadTourOpHotelAdapter((BaseActivity) getActivity(), vehicleDataLists, tripRequest, snappyDb.get("USERTYPE"), PAYA_CONV_FEE, GST);
                    recyclerView.setAdapter(vehicleOutstationLeadTourOpHotelAdapter);
                    // Resets the trip type to the value just matched, in case it was changed
                    // earlier.
                    tripRequest.setTrip_type("OUT_STATION_ROUND");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (tripRequest.getTrip_type().equals("OUT_STATION_MULTI")) {
                try {
                    map_pro_km = Integer.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                } catch (Exception e) {
                    Pattern p = Pattern.compile("(\\d+(?:\\.\\d+)?)");
                    Matcher m = p.matcher(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));

                    while (m.find()) {
                        double d = Double.parseDouble(m.group(1));
                        System.out.println("PAtternsnnss " + m.group(1) + "{" + (int) d);

                        map_pro_km = (int) d;
                    }
                }

                try {
                    Collections.sort(vehicleDataLists, new OutStationVehicleSorter());
                    vehicleOutstationLeadTourOpHotelAdapter = new VehicleOutstationLeadTourOpHotelAdapter((BaseActivity) getActivity(), vehicleDataLists, tripRequest, snappyDb.get("USERTYPE"), PAYA_CONV_FEE, GST);
                    recyclerView.setAdapter(vehicleOutstationLeadTourOpHotelAdapter);
                    tripRequest.setTrip_type("OUT_STATION_MULTI");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {

                // Local rental is sorted with VehicleSorter and needs no distance.
                Collections.sort(vehicleDataLists, new VehicleSorter());

                try {
                    vehicleBookingLeadAdapterTourOpHotel = new VehicleBookingLeadAdapterTourOpHotel((BaseActivity) getActivity(), vehicleDataLists, tripRequest, snappyDb.get("USERTYPE"), PAYA_CONV_FEE, GST);
                    recyclerView.setAdapter(vehicleBookingLeadAdapterTourOpHotel);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    map_pro_km = Integer.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                } catch (Exception e) {
                    Pattern p = Pattern.compile("(\\d+(?:\\.\\d+)?)");
                    Matcher m = p.matcher(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));

                    while (m.find()) {
                        double d = Double.parseDouble(m.group(1));
                        System.out.println("getDistance_km " + m.group(1) + "{" + (int) d);

                        map_pro_km = (int) d;
                    }
                }

                try {

                    // One-way fares are computed for every vehicle first, because
                    // VehicleSorterOneWay runs after them.
                    for (int i = 0; i < vehicleDataLists.size(); i++) {
                        calcuforrateupdate(i);
                    }
                    Collections.sort(vehicleDataLists, new VehicleSorterOneWay());
                    vehicleBookingLeadAdapterTourOpHotel = new VehicleBookingLeadAdapterTourOpHotel((BaseActivity) getActivity(), vehicleDataLists, tripRequest, snappyDb.get("USERTYPE"), PAYA_CONV_FEE,GST);
                    recyclerView.setAdapter(vehicleBookingLeadAdapterTourOpHotel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets map_pro_km from the trip distance using the same integer-then-regex parse as SetData.
     * Local rental leaves it unchanged. Only the one-way fallback checks for a null distance.
     */
    public void setMapKm() {
        if (tripRequest.getTrip_type().equals("OUT_STATION_ROUND")) {
            try {
                map_pro_km = Integer.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
            } catch (Exception e) {

                Pattern p = Pattern.compile("(\\d+(?:\\.\\d+)?)");
                Matcher m = p.matcher(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                while (m.find()) {
                    double d = Double.parseDouble(m.group(1));
                    System.out.println("PAtternsnnss " + m.group(1) + "{" + (int) d);

                    map_pro_km = (int) d;
                }
            }

        } else if (tripRequest.getTrip_type().equals("OUT_STATION_MULTI")) {

            try {
                map_pro_km = Integer.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
            } catch (Exception e) {

                Pattern p = Pattern.compile("(\\d+(?:\\.\\d+)?)");
                Matcher m = p.matcher(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));

                while (m.find()) {
                    double d = Double.parseDouble(m.group(1));
                    System.out.println("PAtternsnnss " + m.group(1) + "{" + (int) d);

                    map_pro_km = (int) d;
                }
            }
        } else {
            if (tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {

            } else {
                try {
                    map_pro_km = Integer.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                } catch (Exception e) {
                    Pattern p = Pattern.compile("(\\d+(?:\\.\\d+)?)");
                    if (tripRequest.getDistance_km() != null) {
                        Matcher m = p.matcher(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                        while (m.find()) {
                            double d = Double.parseDouble(m.group(1));
                            System.out.println("getDistance_km " + m.group(1) + "{" + (int) d);

                            map_pro_km = (int) d;
                        }
                    }
                }
            }
        }
    }


    /**
     * One-way lookup. Both the pickup and the drop city are renamed from "New Delhi" to "Delhi"
     * before the query. SetData runs even on an empty result, since it checks the size itself.
     */
    public void getCountWithVehcDetailOnewayWithClick() {
        if (getVehicleCount.getPickup_city().length() > 0) {

            if (getVehicleCount.getPickup_city().equals("New Delhi")) {
                getVehicleCount.setPickup_city("Delhi");
            }
        }

        if (getVehicleCount.getDrop_city().length() > 0) {
            if (getVehicleCount.getDrop_city().equals("New Delhi")) {
                getVehicleCount.setDrop_city("Delhi");
            }
        }
        TripServiceHandler.getInstance().Getonewayvehicledetails(getVehicleCount, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject object) {
                vehicleDataLists.clear();
                vehicleDataLists = CommonFunction.getListFromJSONArray(object.get("data").getAsJsonArray(), Vehicle.class);
                fragmentView.findViewById(R.id.dotsProgressBar).setVisibility(View.GONE);
                SetData();
            }

            @Override
            public void onFailure(String message) {
                Log.e("onFailure ", "message " + message);
            }
        });
    }


    /**
     * Outstation lookup. Copies the trip's vehicle model into the search, renames "New Delhi" in
     * both cities, and queries through the same local-rental details call that the non-radius
     * local search uses.
     */
    public void outstationVehcData() {
        getVehicleCount.setModel_name(tripRequest.getVehicle_model());
        if (getVehicleCount.getPickup_city().length() > 0) {

            if (getVehicleCount.getPickup_city().equals("New Delhi")) {
                getVehicleCount.setPickup_city("Delhi");
            }
        }
        if (getVehicleCount.getDrop_city().length() > 0) {

            if (getVehicleCount.getDrop_city().equals("New Delhi")) {
                getVehicleCount.setDrop_city("Delhi");
            }
        }

        TripServiceHandler.getInstance().Getlocalrentalvehicledetails(getVehicleCount, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject object) {
                vehicleDataLists.clear();
                vehicleDataLists = CommonFunction.getListFromJSONArray(object.get("data").getAsJsonArray(), Vehicle.class);
                Log.v("vehicleDataLists:size!*", "" + vehicleDataLists.size());
                fragmentView.findViewById(R.id.dotsProgressBar).setVisibility(View.GONE);
                SetData();

            }

            @Override
            public void onFailure(String message) {
                Log.e("onFailure ", "message " + message);
            }
        });
    }
}
