/*
 * Prices a trip for one offered vehicle and lets the user pay to book it. The trip request,
 * vehicle and trip details come from the fragment arguments. onCreateView computes the fare for
 * the first trip's type: outstation round, outstation multi-city, local rental, or any other type,
 * which uses the vehicle's per-city rate table. It writes the breakdown to the views and the fare
 * fields to the TripRequest. A coupon sheet, filled from TripServiceHandler, reruns the same
 * pricing with a percentage discount. GST is then charged on the reduced amount. Book Now needs a
 * payment option; addingTrip then sends the last computed fields to CheckoutFragment, and a
 * three-minute countdown can cancel the trip on the server if it runs out first.
 */
package com.dormelor.paya.fragments.trip.tripstype;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.activities.ImageViewActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.dashboard.localrental.LocalRentalOfferTripForCustomer;
import com.dormelor.paya.fragments.olx.CheckoutFragment;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.DiscountCode;
import com.dormelor.paya.models.PromoCodeModel;
import com.dormelor.paya.models.Promocode;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.UpdateTrip;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.models.request.TripRequest;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.ui.RecyclerTouchListener;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utilities.ui.dialogplus.OnItemClickListener;
import com.dormelor.paya.utilities.ui.dialogplus.ViewHolder;
import com.dormelor.paya.utilities.ui.promtdialog.PromptDialog;
import com.dormelor.paya.utils.DateTimeDiff;
import com.dormelor.paya.utils.Permission;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds every intermediate fare value in instance fields. The pricing passes in onCreateView and
 * in the coupon click handler write them, and addingTrip reads them. Whatever pass ran last
 * decides what is sent to checkout.
 */
public class OfferTripNewModelFragment extends BaseFragment {

    public static final String TAG = "OfferTripNewModelFragment";
    /**
     * Layout manager for the coupon list. It is created afresh each time a coupon fetch succeeds
     * and the sheet is built.
     */
    LinearLayoutManager mLayoutManager;
    /**
     * Adapter for the coupon sheet, rebuilt from promocodes on every successful coupon fetch.
     */
    PromocodeAdapter promocodeAdapter;
    /**
     * Percentage read from the store key CONV_FEE; it produces paya_conv_fee. It is boxed, so it
     * stays null if the store read in onCreateView fails, and any later arithmetic with it throws
     * on unboxing.
     */
    Double CONV_FEE;
    /**
     * Percentage read from the store key PAYA_CONV_FEE. It produces conv_vonwer, which is stored
     * on the request and UpdateTrip but is never added to a displayed total.
     */
    Double PAYA_CONV_FEE;
    /**
     * Combined tax percentage, the sum of the stored CGST and SGST values. For example, 2.5 plus
     * 2.5 gives 5.0, so a 6200 fare carries 310 of tax.
     */
    Double GST;
    /**
     * Payment countdown created by startTimer. Book Now cancels it before checkout and onDestroy
     * cancels it when the screen goes away.
     */
    CountDownTimer countDownTimer;
    /**
     * Root view inflated in onCreateView. All click handlers, the coupon repricing and the timer
     * ticks find their views through it.
     */
    private View fragmentView = null;
    /**
     * Kilometres beyond the included distance. It is 0 whenever the trip stays within it. It is
     * boxed, so it is null until a pricing pass assigns it, and addingTrip copies it as is.
     */
    Integer rem_km;
    /**
     * Vehicle from the vehicleData argument. It supplies the outstation, local and per-city rates,
     * the night allowance, facilities, rating, image and model name.
     */
    Vehicle vehicleDataLists;
    /**
     * Trip details from the tripDetailList argument. Only the first entry of getTriplist() is ever
     * read, for the trip type, package hours, distance text and paya_id.
     */
    private TripDetail tripDetailList;
    /**
     * Request from the tripData argument. The pricing passes copy their results into it through
     * setters, and it is passed on whole to CheckoutFragment.
     */
    private TripRequest tripRequest;
    /**
     * Two-decimal formatter in the default locale; the pricing blocks mostly create their own
     * formatters instead.
     */
    DecimalFormat dF = new DecimalFormat("0.00");
    /**
     * Rate of the matched per-city entry, or the hourly rate for local rental. Outstation pricing
     * never assigns it, so it is sent as 0.0 unless an earlier pass set it.
     */
    Double vehc_rate = 0.0;
    /**
     * Fixed part of the fare. For outstation it is included km per day times billed days times the
     * rate. For local rental it is the hourly rate times package hours. For other types it is the
     * matched entry's total_fare.
     */
    Double base_rate = 0.0;
    /**
     * Charge for distance past the included kilometres, that is extra km times the per-km rate.
     * Every pass resets it to 0.0 when the trip is within the allowance.
     */
    Double fare_rem_km = 0.0;
    /**
     * Tax amount for the current pass. Everywhere it is stored, half is reported as CGST and half
     * as SGST.
     */
    Double gst = 0.0;
    Double discount = 300.0;
    /**
     * Per-night driver allowance taken from the vehicle, or 0.0 when the vehicle has none. Only
     * the outstation passes set it.
     */
    Double driver_allown = 0.0;
    /**
     * Night allowance total: the per-night rate times the day difference, rounded to two places by
     * formatting and parsing back. For example, 350 times 2 gives 700.00. It is 0.0 when there is
     * no allowance.
     */
    Double total_dallown = 0.0;
    /**
     * Convenience fee, always CONV_FEE percent of the undiscounted fare. It is added to every
     * displayed total and package rate.
     */
    Double paya_conv_fee = 0.0;
    /**
     * Amount at PAYA_CONV_FEE percent of the undiscounted fare. It is sent with the trip but kept
     * out of every total.
     */
    Double conv_vonwer = 0.0;
    /**
     * Payment choice. 0 means nothing is chosen yet, 1 is the one-tenth booking promise and 2 is
     * the full amount. Book Now refuses to continue while it is 0.
     */
    int pay = 0;
    /**
     * Amount sent to checkout under finalPay. addingTrip rounds it from the total text according
     * to pay. It stays 0.0 if pay is neither 1 nor 2.
     */
    Double final_value_for_pay=0.0;
    public TextView promoCode;
    /**
     * Percentage of the selected coupon. 0 means no coupon, and addingTrip sends this value as the
     * discount percent.
     */
    public int discount_amt=0;
    /**
     * Set only by the per-city pricing: "less" when the distance reaches the entry's included
     * distance, "small" when it does not.
     */
    String less = "";
    /**
     * Day difference left by the most recent outstation pass, for addingTrip to send. Local rental
     * and per-city trips leave it at 0.
     */
    long day_diff_loc_out = 0;
    /**
     * Coupons from the last fetch. The sheet's click handler looks rows up in it by position, so
     * it must be the same list the adapter shows.
     */
    List<Promocode> promocodes = new ArrayList<>();
    /**
     * Code of the selected coupon, empty until one is picked. addingTrip writes it onto the
     * request.
     */
    String discount_coupon = "";
    /**
     * Undiscounted total as a two-decimal string with US symbols. Only the initial pass in
     * onCreateView sets it, so every coupon request quotes the fare without any earlier coupon.
     */
    String before_discount = "";
    /**
     * One request object reused for every coupon fetch. Its amount and trip type are overwritten
     * just before each call.
     */
    DiscountCode discountCode=new DiscountCode();
    /**
     * Key-value store from PayaApplication. It supplies the tax and fee percentages and the user
     * name, and PAYA_ID is blanked in it when leaving.
     */
    DB snappyDb = PayaApplication.getSnappyDb();


    /**
     * Reads the three serializable arguments. Any exception is only printed. Without arguments all
     * three fields stay null, and onCreateView then throws at its first use of tripRequest.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys tripData, vehicleData and tripDetailList must match what the caller put in the
        // bundle.
        Bundle extras = getArguments();
        if (extras != null) {
            try {
                tripRequest = (TripRequest) extras.getSerializable("tripData");
                vehicleDataLists = (Vehicle) extras.getSerializable("vehicleData");
                tripDetailList = (TripDetail) extras.getSerializable("tripDetailList");
                // Runs after all three fields are assigned. A missing vehicle makes toString throw
                // into the catch without undoing the assignments above.
                Log.v("vehicleDataLists", vehicleDataLists.toString());
            } catch (Exception exp) {
                // Failures are only printed; the fragment continues with whatever was assigned.
                exp.printStackTrace();
            }
        }
    }

    /**
     * Builds the whole screen in one pass. It loads the tax and fee percentages, prices the trip
     * by its type and fills the vehicle card. It then wires the breakup toggle, the coupon sheet,
     * the payment options and Book Now. The pricing blocks set the shared fare fields and
     * TripRequest values that the coupon handler later overwrites.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.pay_n_confirm, container, false);
        ((TextView) fragmentView.findViewById(R.id.tv_title)).setText(getString(R.string.pay_and_book));
        // Marks the screen open application-wide; onDestroy sets the flag back to false.
        PayaApplication.isActivityAlreadyOpen = true;
        // The countdown starts before any pricing, so the payment window is measured from view
        // creation.
        startTimer();

        ((ProgressBar) fragmentView.findViewById(R.id.simpleProgressBar)).setProgress(180);
        // Stored rates are text parsed to doubles. A SnappydbException leaves all three
        // percentages null and is only printed, so the pricing below then fails on unboxing.
        try {
            // Tax rate is the sum of the separately stored CGST and SGST percentages.
            GST = Double.valueOf(snappyDb.get("CGST")) + Double.valueOf(snappyDb.get("SGST"));
            CONV_FEE = Double.valueOf(snappyDb.get("CONV_FEE"));
            // Both fee rates are percentages applied to the fare in each pricing branch.
            PAYA_CONV_FEE = Double.valueOf(snappyDb.get("PAYA_CONV_FEE"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        ((TextView) fragmentView.findViewById(R.id.pick_city_name)).setText(tripRequest.getPickup_location());
        ((TextView) fragmentView.findViewById(R.id.leave_on)).setText(tripRequest.getDeparture());
        ((TextView) fragmentView.findViewById(R.id.time_date)).setText(tripRequest.getPickup_time());

        // Toggles the fare breakdown panel. Outstation round and multi-city trips use
        // local_out_fare_break_up. Local rental and every other type use fare_breakup_detail. Each
        // click hides the panel that does not apply and flips the one that does.
        fragmentView.findViewById(R.id.fare_breakup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Direction depends on the button label equalling the literal "Fare Breakup". Any
                // other label, including the hide text set below, makes the click close the panel.
                if (tripDetailList.getTriplist().get(0).getTrip_type().equals("LOCAL_RENTAL")) {
                    // Local rental uses the detail panel, so the outstation panel is forced hidden
                    // first.
                    fragmentView.findViewById(R.id.local_out_fare_break_up).setVisibility(View.GONE);
                    if (((TextView) fragmentView.findViewById(R.id.fare_breakup)).getText().toString().equals("Fare Breakup")) {
                        ((TextView) fragmentView.findViewById(R.id.fare_breakup)).setText(getString(R.string.hide_fare_breakup));
                        fragmentView.findViewById(R.id.fare_breakup_detail).setVisibility(View.VISIBLE);
                    } else {
                        ((TextView) fragmentView.findViewById(R.id.fare_breakup)).setText(getString(R.string.fare_breakup));
                        fragmentView.findViewById(R.id.fare_breakup_detail).setVisibility(View.GONE);
                    }
                } else if (tripDetailList.getTriplist().get(0).getTrip_type().equals("OUT_STATION_ROUND")) {
                    // Outstation trips use the outstation panel, so the detail panel is forced
                    // hidden first.
                    fragmentView.findViewById(R.id.fare_breakup_detail).setVisibility(View.GONE);
                    if (((TextView) fragmentView.findViewById(R.id.fare_breakup)).getText().toString().equals("Fare Breakup")) {
                        ((TextView) fragmentView.findViewById(R.id.fare_breakup)).setText(getString(R.string.hide_fare_breakup));
                        fragmentView.findViewById(R.id.local_out_fare_break_up).setVisibility(View.VISIBLE);
                    } else {
                        ((TextView) fragmentView.findViewById(R.id.fare_breakup)).setText(getString(R.string.fare_breakup));
                        fragmentView.findViewById(R.id.local_out_fare_break_up).setVisibility(View.GONE);
                    }
                } else if (tripDetailList.getTriplist().get(0).getTrip_type().equals("OUT_STATION_MULTI")) {
                    // Multi-city trips toggle the same outstation panel as round trips.
                    fragmentView.findViewById(R.id.fare_breakup_detail).setVisibility(View.GONE);
                    if (((TextView) fragmentView.findViewById(R.id.fare_breakup)).getText().toString().equals("Fare Breakup")) {
                        ((TextView) fragmentView.findViewById(R.id.fare_breakup)).setText(getString(R.string.hide_fare_breakup));
                        fragmentView.findViewById(R.id.local_out_fare_break_up).setVisibility(View.VISIBLE);
                    } else {
                        ((TextView) fragmentView.findViewById(R.id.fare_breakup)).setText(getString(R.string.fare_breakup));
                        fragmentView.findViewById(R.id.local_out_fare_break_up).setVisibility(View.GONE);
                    }
                } else {
                    // The fallback covers one-way and any unlisted type, and uses the same panel
                    // as local rental.
                    fragmentView.findViewById(R.id.local_out_fare_break_up).setVisibility(View.GONE);
                    if (((TextView) fragmentView.findViewById(R.id.fare_breakup)).getText().toString().equals("Fare Breakup")) {
                        ((TextView) fragmentView.findViewById(R.id.fare_breakup)).setText(getString(R.string.hide_fare_breakup));
                        fragmentView.findViewById(R.id.fare_breakup_detail).setVisibility(View.VISIBLE);
                    } else {
                        ((TextView) fragmentView.findViewById(R.id.fare_breakup)).setText(getString(R.string.fare_breakup));
                        fragmentView.findViewById(R.id.fare_breakup_detail).setVisibility(View.GONE);
                    }

                }
            }
        });


        // Prices an outstation round trip. The billed days are the day difference plus one, with a
        // minimum kilometre allowance for each billed day. The whole block is in a try, so a bad
        // date or distance stops pricing part way, with only a printed trace.
        if (tripDetailList.getTriplist().get(0).getTrip_type().equals("OUT_STATION_ROUND")) {
            ((TextView) fragmentView.findViewById(R.id.drop_city_name)).setText(tripRequest.getTo_city());
            ((TextView) fragmentView.findViewById(R.id.approx_km)).setText(getString(R.string.round_trip_of_approx) + tripRequest.getDistance_km());

            // Dates are parsed with pattern d-MMM-yyyy and English month abbreviations, whatever
            // the device locale.
            try {
                DateFormat dateFormat = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
                Date Today_date = dateFormat.parse(tripRequest.getReturn_date());
                Date last_date = dateFormat.parse(tripRequest.getDeparture());
                // DateTimeDiff's DAY difference between return date and departure multiplies the
                // night allowance. Plus one, it gives the billed day count in every formula below.
                long day_diff_loc = DateTimeDiff.DateTimeDifference(Today_date.getTime(), last_date.getTime(), DateTimeDiff.TimeDifference.DAY);
                // Copied to a field so addingTrip can send it as day_diff.
                day_diff_loc_out = day_diff_loc;
                // A positive per-night allowance is shown as rate x days and its total stored.
                // Otherwise the allowance row is hidden and both allowance fields are zeroed, so
                // no value from an earlier pass reaches addingTrip.
                if (vehicleDataLists.getDnight_allown() > 0) {
                    ((TextView) fragmentView.findViewById(R.id.driver_nallown)).setText(getString(R.string.rs) + vehicleDataLists.getDnight_allown() + " x " + day_diff_loc);
                    ((TextView) fragmentView.findViewById(R.id.total_dnight_allown)).setText("" + vehicleDataLists.getDnight_allown() * day_diff_loc);
                    driver_allown = vehicleDataLists.getDnight_allown();
                    DecimalFormat dF = new DecimalFormat("0.00");
                    // Rounds through text: 333.333 formats as 333.33 and parses back as a double.
                    total_dallown = Double.valueOf(dF.format(vehicleDataLists.getDnight_allown() * day_diff_loc));

                } else {
                    fragmentView.findViewById(R.id.driver_night_layout).setVisibility(View.GONE);
                    driver_allown = 0.0;
                    total_dallown = 0.0;
                }


                ((TextView) fragmentView.findViewById(R.id.one_out)).setText(getString(R.string.rs2) + vehicleDataLists.getOutstationModel().getOut_per_km() + getString(R.string.km_will_be_charged_for_extra));
                // Distance arrives as text such as "620 km". Spaces and the km suffix are stripped
                // before Integer.valueOf, so decimals or other unit text throw
                // NumberFormatException into the catch.
                Integer distance = Integer.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                // Included kilometres for each billed day.
                Integer smallest_dist = vehicleDataLists.getOutstationModel().getMin_km_per();
                // Chooses whether extra kilometres are charged. Take 250 km per day and a day
                // difference of 1: that is 2 billed days and a 500 km threshold. A 620 km trip
                // takes this branch and a 450 km trip takes the else branch.
                if (distance >= smallest_dist * (int) (day_diff_loc+1)) {
                    // Base fare is the included km per day times billed days times your_rate. With
                    // 250, 2 and 10 that is 5000.
                    base_rate = Double.valueOf(vehicleDataLists.getOutstationModel().getMin_km_per()) * (int) (day_diff_loc+1) * vehicleDataLists.getOutstationModel().getYour_rate();
                    // Extra fare is (distance - included km) times the same your_rate. In the
                    // example, 620 - 500 = 120 km, and 120 x 10 = 1200.
                    fare_rem_km = (Double.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(vehicleDataLists.getOutstationModel().getMin_km_per() * (int) (day_diff_loc+1))) * (vehicleDataLists.getOutstationModel().getYour_rate());
                    // Extra kilometres as an integer, 120 in the example. It is exactly 0 when the
                    // distance equals the threshold.
                    rem_km = (Integer.parseInt(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - (vehicleDataLists.getOutstationModel().getMin_km_per()) * (int) (day_diff_loc+1));

                    ((TextView) fragmentView.findViewById(R.id.min_base_fare)).setText(vehicleDataLists.getOutstationModel().getMin_km_per() + getString(R.string.km) + " x " + (int) (day_diff_loc+1) + " Days " + " x " + new DecimalFormat("0.00").format(vehicleDataLists.getOutstationModel().getYour_rate()) + getString(R.string._km));
                    // Shows the outstation extra-km row, since this branch charges extra distance.
                    fragmentView.findViewById(R.id.rem_km_lay_out).setVisibility(View.VISIBLE);
                    ((TextView) fragmentView.findViewById(R.id.rem_fare_out)).setText((Integer.parseInt(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - (vehicleDataLists.getOutstationModel().getMin_km_per()) * (int) (day_diff_loc+1)) + "Km x " + getString(R.string.rs) + new DecimalFormat("0.00").format(vehicleDataLists.getOutstationModel().getYour_rate()) + getString(R.string._km));

                    ((TextView) fragmentView.findViewById(R.id.min_base_fare_total)).setText("" + new DecimalFormat("0.00").format(base_rate));
                    ((TextView) fragmentView.findViewById(R.id.rem_fare_total_out)).setText("" + new DecimalFormat("0.00").format(fare_rem_km));

                    // Tax and both fees are percentages of base plus extra fare. In the example,
                    // 6200 at 5% gives 310 of tax.
                    gst = ((base_rate + fare_rem_km) * GST) / 100;
                    // paya_conv_fee uses the CONV_FEE rate, while conv_vonwer on the next line
                    // uses the PAYA_CONV_FEE rate.
                    paya_conv_fee = ((base_rate + fare_rem_km) * CONV_FEE) / 100;
                    conv_vonwer = ((base_rate + fare_rem_km) * PAYA_CONV_FEE) / 100;
                    // A zero or negative fee hides the outstation convenience-fee row.
                    if (paya_conv_fee <= 0) {
                        fragmentView.findViewById(R.id.conven_fee_lay_out).setVisibility(View.GONE);
                    }

                    // rem_km is 0 only at the exact threshold. This hides rem_km_lay, the per-city
                    // row, while rem_km_lay_out was made visible above.
                    if (rem_km <= 0) {
                        fragmentView.findViewById(R.id.rem_km_lay).setVisibility(View.GONE);

                    }
                    ((TextView) fragmentView.findViewById(R.id.GST_out)).setText(new DecimalFormat("0.00").format(gst));
                    ((TextView) fragmentView.findViewById(R.id.paya_conv_fee_out)).setText(new DecimalFormat("0.00").format(paya_conv_fee));
                    ((TextView) fragmentView.findViewById(R.id.total_out)).setText(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(base_rate + gst + fare_rem_km + paya_conv_fee+ vehicleDataLists.getDnight_allown() * day_diff_loc));
                    ((TextView) fragmentView.findViewById(R.id.price)).setText(""+Math.round(base_rate + gst + fare_rem_km + paya_conv_fee+ vehicleDataLists.getDnight_allown() * day_diff_loc));
                    // Copies the results onto the request. total_out above is formatted with US
                    // symbols, so the payment lines and addingTrip can parse it back with
                    // Double.valueOf. In the example it is 5000 + 1200 + 310 + fee + 350 x 1
                    // allowance.
                    tripRequest.setPer_km_rate("" + vehicleDataLists.getOutstationModel().getYour_rate());
                    tripRequest.setVehc_rate(vehc_rate);
                    tripRequest.setBase_rate(base_rate);
                    tripRequest.setFare_rem_km(fare_rem_km);
                    tripRequest.setTotal_gst(gst);
                    // Tax is split evenly, so 310 gives 155 of CGST and 155 of SGST.
                    tripRequest.setPaya_cgst(gst / 2);
                    tripRequest.setPaya_sgst(gst / 2);
                    tripRequest.setConv_vonwer(conv_vonwer);
                    // Day difference is stored on the request as text.
                    tripRequest.setDay_diff(String.valueOf(day_diff_loc));
                    // Package rate is the full undiscounted total, driver allowance included, as
                    // default-locale two-decimal text.
                    tripRequest.setPackage_rate(new DecimalFormat("0.00").format(gst + base_rate + fare_rem_km + paya_conv_fee+ vehicleDataLists.getDnight_allown() * day_diff_loc));
                    // Same total with US symbols; this is the amount later quoted when fetching
                    // coupons.
                    before_discount = (String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((gst + base_rate + fare_rem_km + paya_conv_fee+ vehicleDataLists.getDnight_allown() * day_diff_loc))));

                } else {

                    // Below the threshold the customer still pays for the full allowance of every
                    // billed day. A 450 km trip over 2 days bills 500 km, which is 5000 at 10 per
                    // km.
                    base_rate = Double.valueOf(vehicleDataLists.getOutstationModel().getMin_km_per()) * (int) ( (day_diff_loc+1)) * vehicleDataLists.getOutstationModel().getYour_rate();
                    // With no extra fare, tax and both fees apply to the base alone.
                    gst = (base_rate * GST) / 100;
                    // Extra fare and km are zeroed so no values from an earlier pass are sent.
                    fare_rem_km = 0.0;
                    rem_km = 0;
                    paya_conv_fee = (base_rate * CONV_FEE) / 100;
                    conv_vonwer = (base_rate * PAYA_CONV_FEE) / 100;
                    // Fee row hidden when the convenience fee comes out zero or negative.
                    if (paya_conv_fee <= 0) {
                        fragmentView.findViewById(R.id.conven_fee_lay_out).setVisibility(View.GONE);
                    }

                    ((TextView) fragmentView.findViewById(R.id.paya_conv_fee_out)).setText(new DecimalFormat("0.00").format(paya_conv_fee));
                    ((TextView) fragmentView.findViewById(R.id.GST_out)).setText(new DecimalFormat("0.00").format(gst));
                    ((TextView) fragmentView.findViewById(R.id.min_base_fare)).setText(vehicleDataLists.getOutstationModel().getMin_km_per() + getString(R.string.km) + " x " + (int) (day_diff_loc+1) + " Days " + " x " + new DecimalFormat("0.00").format(vehicleDataLists.getOutstationModel().getYour_rate()) + getString(R.string._km));


                    // No extra-km row when nothing beyond the allowance is charged.
                    fragmentView.findViewById(R.id.rem_km_lay_out).setVisibility(View.GONE);
                    ((TextView) fragmentView.findViewById(R.id.min_base_fare_total)).setText("" + new DecimalFormat("0.00").format(base_rate));
                    ((TextView) fragmentView.findViewById(R.id.total_out)).setText(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(base_rate + paya_conv_fee + gst+ vehicleDataLists.getDnight_allown() * day_diff_loc));
                    ((TextView) fragmentView.findViewById(R.id.price)).setText(""+Math.round(base_rate + gst + fare_rem_km + paya_conv_fee+ vehicleDataLists.getDnight_allown() * day_diff_loc));
                    tripRequest.setPer_km_rate("" + vehicleDataLists.getOutstationModel().getYour_rate());
                    tripRequest.setVehc_rate(vehc_rate);
                    tripRequest.setBase_rate(base_rate);
                    tripRequest.setFare_rem_km(fare_rem_km);
                    tripRequest.setTotal_gst(gst);
                    tripRequest.setPaya_cgst(gst / 2);
                    tripRequest.setPaya_sgst(gst / 2);
                    tripRequest.setConv_vonwer(conv_vonwer);
                    tripRequest.setDay_diff(String.valueOf(day_diff_loc));
                    // Package rate leaves out fare_rem_km, which is zero here anyway.
                    tripRequest.setPackage_rate(new DecimalFormat("0.00").format(gst + base_rate + paya_conv_fee+ vehicleDataLists.getDnight_allown() * day_diff_loc));
                    // Undiscounted total with US symbols, kept for the coupon request.
                    before_discount = (String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((gst + base_rate  + paya_conv_fee+ vehicleDataLists.getDnight_allown() * day_diff_loc))));

                }
                ((TextView) fragmentView.findViewById(R.id.pay10)).setText(getString(R.string.rs) + Math.round(Double.valueOf(((TextView) fragmentView.findViewById(R.id.total_out)).getText().toString()) / 10) + " for Booking Promise");
                ((TextView) fragmentView.findViewById(R.id.pay100)).setText(getString(R.string.rs) + Math.round(Double.valueOf(((TextView) fragmentView.findViewById(R.id.total_out)).getText().toString())) + " Pay 100% & Enjoy Trip");

            } catch (Exception exception) {
                // Any parse or pricing error is only printed, which can leave the views and fields
                // partly updated.
                exception.printStackTrace();
            }
        } else if (tripDetailList.getTriplist().get(0).getTrip_type().equals("OUT_STATION_MULTI")) {
            ((TextView) fragmentView.findViewById(R.id.approx_km)).setText(getString(R.string.multi_city_trip_of_approx) + tripRequest.getDistance_km());
            ((TextView) fragmentView.findViewById(R.id.drop_city_name)).setText(tripRequest.getTo_city());
            // Multi-city trips use the same date parsing, day count, threshold and fee formulas as
            // round trips. They differ only in the approx label and in storing rem_km on the
            // request.
            try {
                DateFormat dateFormat = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
                Date Today_date = dateFormat.parse(tripRequest.getReturn_date());
                Date last_date = dateFormat.parse(tripRequest.getDeparture());
                // Same DAY difference between return date and departure; plus one gives the billed
                // days.
                long day_diff_loc = DateTimeDiff.DateTimeDifference(Today_date.getTime(), last_date.getTime(), DateTimeDiff.TimeDifference.DAY);
                day_diff_loc_out = day_diff_loc;
                // Allowance row shown with its total, or hidden with both allowance fields zeroed.
                if (vehicleDataLists.getDnight_allown() > 0) {
                    ((TextView) fragmentView.findViewById(R.id.driver_nallown)).setText(getString(R.string.rs) + vehicleDataLists.getDnight_allown() + " x " + day_diff_loc);
                    ((TextView) fragmentView.findViewById(R.id.total_dnight_allown)).setText("" + vehicleDataLists.getDnight_allown() * day_diff_loc);
                    driver_allown = vehicleDataLists.getDnight_allown();
                    DecimalFormat dF = new DecimalFormat("0.00");
                    total_dallown = Double.valueOf(dF.format(vehicleDataLists.getDnight_allown() * day_diff_loc));
                } else {
                    fragmentView.findViewById(R.id.driver_night_layout).setVisibility(View.GONE);
                    driver_allown = 0.0;
                    total_dallown = 0.0;
                }

                ((TextView) fragmentView.findViewById(R.id.one_out)).setText(getString(R.string.rs2) + vehicleDataLists.getOutstationModel().getOut_per_km() + getString(R.string.km_will_be_charged_for_extra));
                // Same stripping of spaces and the km suffix before integer parsing.
                Integer distance = Integer.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                Integer smallest_dist = vehicleDataLists.getOutstationModel().getMin_km_per();
                // Threshold is the included km per day times (day difference + 1).
                if (distance >= smallest_dist * (int) (day_diff_loc+1)) {
                    // Base fare is included km times billed days times your_rate.
                    base_rate = Double.valueOf(vehicleDataLists.getOutstationModel().getMin_km_per()) * (int) (day_diff_loc+1) * vehicleDataLists.getOutstationModel().getYour_rate();
                    // Extra distance is charged at the same your_rate as the included kilometres.
                    fare_rem_km = (Double.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(vehicleDataLists.getOutstationModel().getMin_km_per() * (int) (day_diff_loc+1))) * (vehicleDataLists.getOutstationModel().getYour_rate());
                    // Extra kilometres, copied to the request by setRem_km below.
                    rem_km = (Integer.parseInt(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - (vehicleDataLists.getOutstationModel().getMin_km_per()) * (int) (day_diff_loc+1));

                    ((TextView) fragmentView.findViewById(R.id.min_base_fare)).setText(vehicleDataLists.getOutstationModel().getMin_km_per() + getString(R.string.km) + " x " + (int) (day_diff_loc+1) + " Days " + " x " + new DecimalFormat("0.00").format(vehicleDataLists.getOutstationModel().getYour_rate()) + getString(R.string._km));
                    fragmentView.findViewById(R.id.rem_km_lay_out).setVisibility(View.VISIBLE);
                    ((TextView) fragmentView.findViewById(R.id.rem_fare_out)).setText((Integer.parseInt(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - (vehicleDataLists.getOutstationModel().getMin_km_per()) * (int) (day_diff_loc+1)) + "Km x " + getString(R.string.rs) + new DecimalFormat("0.00").format(vehicleDataLists.getOutstationModel().getYour_rate()) + getString(R.string._km));

                    ((TextView) fragmentView.findViewById(R.id.min_base_fare_total)).setText("" + new DecimalFormat("0.00").format(base_rate));
                    ((TextView) fragmentView.findViewById(R.id.rem_fare_total_out)).setText("" + new DecimalFormat("0.00").format(fare_rem_km));

                    // Tax, convenience fee and conv_vonwer all take base plus extra fare as their
                    // base.
                    gst = ((base_rate + fare_rem_km) * GST) / 100;
                    paya_conv_fee = ((base_rate + fare_rem_km) * CONV_FEE) / 100;
                    conv_vonwer = ((base_rate + fare_rem_km) * PAYA_CONV_FEE) / 100;
                    if (paya_conv_fee <= 0) {
                        fragmentView.findViewById(R.id.conven_fee_lay_out).setVisibility(View.GONE);
                    }

                    // At the exact threshold the per-city extra-km row is hidden.
                    if (rem_km <= 0) {
                        fragmentView.findViewById(R.id.rem_km_lay).setVisibility(View.GONE);

                    }
                    ((TextView) fragmentView.findViewById(R.id.GST_out)).setText(new DecimalFormat("0.00").format(gst));
                    ((TextView) fragmentView.findViewById(R.id.paya_conv_fee_out)).setText(new DecimalFormat("0.00").format(paya_conv_fee));
                    ((TextView) fragmentView.findViewById(R.id.total_out)).setText(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(base_rate + gst + fare_rem_km + paya_conv_fee+ vehicleDataLists.getDnight_allown() * day_diff_loc) );
                    ((TextView) fragmentView.findViewById(R.id.price)).setText(""+Math.round(base_rate + gst + fare_rem_km + paya_conv_fee+ vehicleDataLists.getDnight_allown() * day_diff_loc));
                    tripRequest.setPer_km_rate("" + vehicleDataLists.getOutstationModel().getYour_rate());
                    tripRequest.setVehc_rate(vehc_rate);
                    tripRequest.setBase_rate(base_rate);
                    tripRequest.setFare_rem_km(fare_rem_km);
                    tripRequest.setTotal_gst(gst);
                    tripRequest.setPaya_cgst(gst / 2);
                    tripRequest.setPaya_sgst(gst / 2);
                    // Among the initial pricing passes, only this branch stores rem_km on the
                    // request.
                    tripRequest.setRem_km(rem_km);
                    tripRequest.setConv_vonwer(conv_vonwer);
                    tripRequest.setDay_diff(String.valueOf(day_diff_loc));
                    // Package rate is the undiscounted total including the allowance.
                    tripRequest.setPackage_rate(new DecimalFormat("0.00").format((gst + base_rate + fare_rem_km + paya_conv_fee+ vehicleDataLists.getDnight_allown() * day_diff_loc)));
                    // Quoted amount for coupon requests, with US symbols.
                    before_discount = (String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((gst + base_rate + fare_rem_km + paya_conv_fee+ vehicleDataLists.getDnight_allown() * day_diff_loc))));
                } else {
                    // Short multi-city trips bill the full daily allowance for each billed day.
                    base_rate = Double.valueOf(vehicleDataLists.getOutstationModel().getMin_km_per()) * (int) (day_diff_loc+1) * vehicleDataLists.getOutstationModel().getYour_rate();
                    // Tax and fees on the base only, since the extra fare is zero.
                    gst = (base_rate * GST) / 100;
                    // Extra fare and km are reset so no values from an earlier pass reach
                    // addingTrip.
                    fare_rem_km = 0.0;
                    rem_km = 0;
                    paya_conv_fee = (base_rate * CONV_FEE) / 100;
                    conv_vonwer = (base_rate * PAYA_CONV_FEE) / 100;
                    if (paya_conv_fee <= 0) {
                        fragmentView.findViewById(R.id.conven_fee_lay_out).setVisibility(View.GONE);
                    }

                    ((TextView) fragmentView.findViewById(R.id.paya_conv_fee_out)).setText(new DecimalFormat("0.00").format(paya_conv_fee));
                    ((TextView) fragmentView.findViewById(R.id.GST_out)).setText(new DecimalFormat("0.00").format(gst));
                    ((TextView) fragmentView.findViewById(R.id.min_base_fare)).setText(vehicleDataLists.getOutstationModel().getMin_km_per() + getString(R.string.km) + " x " + (int) (day_diff_loc+1) + " Days " + " x " + new DecimalFormat("0.00").format(vehicleDataLists.getOutstationModel().getYour_rate()) + getString(R.string._km));


                    // Extra-km row hidden because no extra distance is charged.
                    fragmentView.findViewById(R.id.rem_km_lay_out).setVisibility(View.GONE);
                    ((TextView) fragmentView.findViewById(R.id.min_base_fare_total)).setText("" + new DecimalFormat("0.00").format(base_rate));
                    ((TextView) fragmentView.findViewById(R.id.total_out)).setText(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(base_rate + paya_conv_fee + gst+ vehicleDataLists.getDnight_allown() * day_diff_loc));
                    ((TextView) fragmentView.findViewById(R.id.price)).setText("" + Math.round(base_rate + paya_conv_fee + gst+ vehicleDataLists.getDnight_allown() * day_diff_loc));
                    tripRequest.setPer_km_rate("" + vehicleDataLists.getOutstationModel().getYour_rate());
                    tripRequest.setVehc_rate(vehc_rate);
                    tripRequest.setBase_rate(base_rate);
                    tripRequest.setFare_rem_km(fare_rem_km);
                    tripRequest.setTotal_gst(gst);
                    tripRequest.setPaya_cgst(gst / 2);
                    tripRequest.setPaya_sgst(gst / 2);
                    tripRequest.setConv_vonwer(conv_vonwer);
                    tripRequest.setDay_diff(String.valueOf(day_diff_loc));
                    // Package rate is base + tax + fee + allowance with two decimals.
                    tripRequest.setPackage_rate(new DecimalFormat("0.00").format((gst + base_rate + paya_conv_fee+ vehicleDataLists.getDnight_allown() * day_diff_loc)));
                    // Undiscounted total in US format, used as the coupon request amount.
                    before_discount = (String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((gst + base_rate  + paya_conv_fee+ vehicleDataLists.getDnight_allown() * day_diff_loc))));

                }
                ((TextView) fragmentView.findViewById(R.id.pay10)).setText(getString(R.string.rs) + Math.round(Double.valueOf(((TextView) fragmentView.findViewById(R.id.total_out)).getText().toString()) / 10) + " for Booking Promise");
                ((TextView) fragmentView.findViewById(R.id.pay100)).setText(getString(R.string.rs) + Math.round(Double.valueOf(((TextView) fragmentView.findViewById(R.id.total_out)).getText().toString())) + " Pay 100% & Enjoy Trip");

            } catch (Exception exception) {
                // Errors are only printed; the screen keeps whatever was set before the failure.
                exception.printStackTrace();
            }
        } else if (tripDetailList.getTriplist().get(0).getTrip_type().equals("LOCAL_RENTAL")) {
            ((TextView) fragmentView.findViewById(R.id.drop_txt)).setText(getString(R.string.pck));
            ((TextView) fragmentView.findViewById(R.id.drop_city_name)).setText(tripRequest.getPackage_name());
            // A rental package has no route distance, so the approx row is hidden and the drop
            // label shows the package name.
            fragmentView.findViewById(R.id.approx_km).setVisibility(View.GONE);
            ((TextView) fragmentView.findViewById(R.id.one)).setText(getString(R.string.additional_fare_for_extra_hour) + getString(R.string.rs) + new DecimalFormat("0.00").format(vehicleDataLists.getLocalFareModel().getYour_rate()) + " /Rs. " + new DecimalFormat("0.00").format(vehicleDataLists.getOutstationModel().getYour_rate()) + getString(R.string.km_will_be_charged_for_extra));
            ((TextView) fragmentView.findViewById(R.id.two)).setText(getString(R.string.additional_gst_applicable_on));
            ((TextView) fragmentView.findViewById(R.id.three)).setText(getString(R.string.toll_charge_extra_f));
            // The fourth terms line is made visible only for local rental.
            fragmentView.findViewById(R.id.four).setVisibility(View.VISIBLE);
            ((TextView) fragmentView.findViewById(R.id.four)).setText(getString(R.string.rates_are_applicable));

            fragmentView.findViewById(R.id.approx_km).setVisibility(View.GONE);
            // Base fare is the hourly rate times the first trip's package hours. For example, 300
            // per hour for 8 hours gives 2400.
            base_rate = vehicleDataLists.getLocalFareModel().getYour_rate() * tripDetailList.getTriplist().get(0).getPckg_hr();
            ((TextView) fragmentView.findViewById(R.id.base_fare)).setText(new DecimalFormat("0.00").format(vehicleDataLists.getLocalFareModel().getYour_rate()) + "/hr x " + tripRequest.getPackage_name());
            // No extra-km row for a rental package.
            fragmentView.findViewById(R.id.rem_km_lay).setVisibility(View.GONE);
            // vehc_rate carries the hourly rate so addingTrip sends it.
            vehc_rate = vehicleDataLists.getLocalFareModel().getYour_rate();
            ((TextView) fragmentView.findViewById(R.id.base_fare_total)).setText("" + new DecimalFormat("0.00").format(base_rate));
            // Tax and both fees on the base alone: 2400 at 5% gives 120 of tax.
            gst = (base_rate * GST) / 100;
            paya_conv_fee = (base_rate * CONV_FEE) / 100;
            conv_vonwer = (base_rate * PAYA_CONV_FEE) / 100;
            // Extra fare and km are zeroed so addingTrip sends none.
            fare_rem_km = 0.0;
            rem_km = 0;
            ((TextView) fragmentView.findViewById(R.id.gstandconv)).setText(getString(R.string.tax_gst) + GST + "%");
            ((TextView) fragmentView.findViewById(R.id.GST)).setText(new DecimalFormat("0.00").format(gst));
            ((TextView) fragmentView.findViewById(R.id.paya_conv_fee)).setText(new DecimalFormat("0.00").format(paya_conv_fee));
            ((TextView) fragmentView.findViewById(R.id.total)).setText("" + Math.round(base_rate + gst + paya_conv_fee));
            ((TextView) fragmentView.findViewById(R.id.price)).setText("" + Math.round(base_rate + gst + paya_conv_fee));
            ((TextView) fragmentView.findViewById(R.id.pay10)).setText(getString(R.string.rs) + Math.round(Double.valueOf(((TextView) fragmentView.findViewById(R.id.total)).getText().toString()) / 10) + " for Booking Promise");
            ((TextView) fragmentView.findViewById(R.id.pay100)).setText(getString(R.string.rs) + Math.round(Double.valueOf(((TextView) fragmentView.findViewById(R.id.total)).getText().toString())) + " Pay 100% & Enjoy Trip");
            // The total and price views show the rounded sum, for example 2400 + 120 + a 24 fee =
            // 2544. The payment lines parse that whole-number text, while the package rate keeps
            // the unrounded two-decimal sum.
            tripRequest.setPackage_rate(new DecimalFormat("0.00").format(base_rate + paya_conv_fee + gst));
            tripRequest.setBase_rate(base_rate);
            tripRequest.setFare_rem_km(fare_rem_km);
            tripRequest.setTotal_gst(gst);
            // Tax split evenly into the two halves.
            tripRequest.setPaya_cgst(gst / 2);
            tripRequest.setPaya_sgst(gst / 2);
            tripRequest.setConv_vonwer(conv_vonwer);
            // This branch sets no driver allowance, per-km rate or day difference on the request;
            // day_diff_loc_out keeps its value of 0.
            before_discount = (String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((gst + base_rate + paya_conv_fee))));

        } else {
         ((TextView) fragmentView.findViewById(R.id.approx_km)).setText(getString(R.string.one_way_trip_of_approx) + tripDetailList.getTriplist().get(0).getDistance_km());
         ((TextView) fragmentView.findViewById(R.id.drop_city_name)).setText(tripRequest.getDrop_location());
         // Any other trip type is priced from the vehicle's per-city rate table. The loop stops at
         // the first entry whose to_city equals the request's to_city. If no entry matches, no
         // fare field is set here, and the payment lines parse whatever the total view already
         // holds. Any exception is only printed.
         try {
             // Walks the entries in list order, so earlier entries take priority.
             for (int index = 0; index < vehicleDataLists.getCities_rate().size(); index++) {
                 // Only the destination city is compared in this initial pass.
                 if (vehicleDataLists.getCities_rate().get(index).getTo_city().equals(tripRequest.getTo_city())) {
                     // The entry's rate is kept as vehc_rate and sent with the booking.
                     vehc_rate = vehicleDataLists.getCities_rate().get(index).getRate();
                     // Request distance with spaces and km removed, parsed as an integer.
                     Integer distance = Integer.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                     // The entry's upto is its included distance, held as text and parsed here.
                     Integer smallest_dist = Integer.valueOf(vehicleDataLists.getCities_rate().get(index).getUpto());
                     ((TextView) fragmentView.findViewById(R.id.one)).setText(getString(R.string.rs2) + vehicleDataLists.getCities_rate().get(index).getExtra_km() + getString(R.string.km_will_be_charged_for_extra));

                     // At or past upto, the extra kilometres are charged at extra_km per km. For
                     // example, upto 300, distance 340 and extra_km 12 add 40 x 12 = 480 to
                     // total_fare.
                     if (distance >= smallest_dist) {
                         less = "less";
                         // The base is the entry's fixed total_fare, not a per-km product.
                         base_rate = vehicleDataLists.getCities_rate().get(index).getTotal_fare();
                         // Extra fare is (distance - upto) times extra_km.
                         fare_rem_km = (Double.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(vehicleDataLists.getCities_rate().get(index).getUpto())) * (vehicleDataLists.getCities_rate().get(index).getExtra_km());
                         // Extra kilometres, 40 in the example.
                         rem_km = (Integer.parseInt(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Integer.parseInt(vehicleDataLists.getCities_rate().get(index).getUpto()));

                         ((TextView) fragmentView.findViewById(R.id.base_fare)).setText(vehicleDataLists.getCities_rate().get(index).getUpto() + getString(R.string.km));
                         // Shows the per-city extra-km row, which the check below hides again at
                         // exactly upto.
                         fragmentView.findViewById(R.id.rem_km_lay).setVisibility(View.VISIBLE);
                         ((TextView) fragmentView.findViewById(R.id.rem_fare)).setText((Integer.parseInt(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Integer.parseInt(vehicleDataLists.getCities_rate().get(index).getUpto())) + "Km X" + getString(R.string.rs) + vehicleDataLists.getCities_rate().get(index).getExtra_km());

                         ((TextView) fragmentView.findViewById(R.id.base_fare_total)).setText("" + new DecimalFormat("0.00").format(base_rate));
                         ((TextView) fragmentView.findViewById(R.id.rem_fare_total)).setText("" + new DecimalFormat("0.00").format(fare_rem_km));
                         // Tax on base plus extra fare.
                         gst = ((base_rate + fare_rem_km) * GST) / 100;
                         // At exactly upto the extra is zero and the row is hidden.
                         if (rem_km <= 0) {
                             fragmentView.findViewById(R.id.rem_km_lay).setVisibility(View.GONE);

                         }
                         // Both fees on base plus extra; the convenience fee is still added to the
                         // totals.
                         paya_conv_fee = ((base_rate + fare_rem_km) * CONV_FEE) / 100;
                         conv_vonwer = ((base_rate + fare_rem_km) * PAYA_CONV_FEE) / 100;
                         // The separate fee row is hidden and the tax label switches to the
                         // combined fees-and-taxes wording.
                         fragmentView.findViewById(R.id.conven_fee_lay).setVisibility(View.GONE);
                         ((TextView) fragmentView.findViewById(R.id.gstandconv)).setText(getString(R.string.conv_fees_and_taxes) );
                         ((TextView) fragmentView.findViewById(R.id.paya_conv_fee)).setText(new DecimalFormat("0.00").format(paya_conv_fee));

                         ((TextView) fragmentView.findViewById(R.id.price)).setText(""+Math.round(base_rate + fare_rem_km + gst + paya_conv_fee));
                         ((TextView) fragmentView.findViewById(R.id.GST)).setText(new DecimalFormat("0.00").format(gst));
                         ((TextView) fragmentView.findViewById(R.id.total)).setText(""+Math.round(base_rate + fare_rem_km + gst + paya_conv_fee));
                         // The price and total views above hold the rounded sum. The request
                         // records extra_km as its per-km rate.
                         tripRequest.setPer_km_rate("" + vehicleDataLists.getCities_rate().get(index).getExtra_km());
                         tripRequest.setVehc_rate(vehc_rate);
                         tripRequest.setBase_rate(base_rate);
                         tripRequest.setFare_rem_km(fare_rem_km);
                         tripRequest.setTotal_gst(gst);
                         // Tax split into two equal halves on the request.
                         tripRequest.setPaya_cgst(gst / 2);
                         tripRequest.setPaya_sgst(gst / 2);
                         tripRequest.setConv_vonwer(conv_vonwer);
                         // Package rate is the unrounded undiscounted total.
                         tripRequest.setPackage_rate(new DecimalFormat("0.00").format((gst + base_rate + fare_rem_km + paya_conv_fee)));
                         // US-format total kept as the coupon request amount.
                         before_discount = (String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((gst + base_rate + fare_rem_km + paya_conv_fee))));
                     } else {
                         // Under upto only the fixed total_fare is charged, with no extra
                         // kilometres.
                         less = "small";
                         base_rate = vehicleDataLists.getCities_rate().get(index).getTotal_fare();
                         // Tax on the fixed fare alone.
                         gst = (base_rate * GST) / 100;
                         rem_km = 0;
                         // rem_km was just set to 0, so this check hides the row every time.
                         if (rem_km <= 0) {
                             fragmentView.findViewById(R.id.rem_km_lay).setVisibility(View.GONE);

                         }
                         // Extra fare is zero, so the fee bases below equal the base.
                         fare_rem_km = 0.0;
                         paya_conv_fee = ((base_rate + fare_rem_km) * CONV_FEE) / 100;
                         conv_vonwer = ((base_rate + fare_rem_km) * PAYA_CONV_FEE) / 100;
                         // Fee row hidden; the fee is folded into the GST view just below.
                         fragmentView.findViewById(R.id.conven_fee_lay).setVisibility(View.GONE);
                         ((TextView) fragmentView.findViewById(R.id.gstandconv)).setText(getString(R.string.conv_fees_and_taxes));
                         ((TextView) fragmentView.findViewById(R.id.paya_conv_fee)).setText(new DecimalFormat("0.00").format(paya_conv_fee));
                         // The per-km rate is stored from extra_km, as in the other branch.
                         tripRequest.setPer_km_rate("" + vehicleDataLists.getCities_rate().get(index).getExtra_km());
                         ((TextView) fragmentView.findViewById(R.id.GST)).setText(new DecimalFormat("0.00").format(gst+paya_conv_fee));
                         ((TextView) fragmentView.findViewById(R.id.base_fare)).setText(vehicleDataLists.getCities_rate().get(index).getUpto() + "Kms");
                         // Row hidden again. In this branch the GST view shows tax plus
                         // convenience fee together, while the branch above shows tax alone.
                         fragmentView.findViewById(R.id.rem_km_lay).setVisibility(View.GONE);
                         ((TextView) fragmentView.findViewById(R.id.base_fare_total)).setText("" + new DecimalFormat("0.00").format(base_rate));
                         ((TextView) fragmentView.findViewById(R.id.total)).setText(""+Math.round(base_rate + gst+ paya_conv_fee));
                         ((TextView) fragmentView.findViewById(R.id.price)).setText(""+Math.round(base_rate + gst+ paya_conv_fee));
                         // Results copied onto the request for checkout.
                         tripRequest.setVehc_rate(vehc_rate);
                         tripRequest.setBase_rate(base_rate);
                         tripRequest.setFare_rem_km(fare_rem_km);
                         tripRequest.setTotal_gst(gst);
                         tripRequest.setPaya_cgst(gst / 2);
                         tripRequest.setPaya_sgst(gst / 2);
                         tripRequest.setConv_vonwer(conv_vonwer);
                         // Package rate is base + tax + fee with two decimals.
                         tripRequest.setPackage_rate(new DecimalFormat("0.00").format((base_rate + gst + paya_conv_fee)));
                         // US-format total quoted when coupons are requested.
                         before_discount = (String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((base_rate + gst+ paya_conv_fee))));

                     }
                     // Stops at the first matching entry; later entries for the same city are
                     // ignored.
                     break;
                 }
             }
             ((TextView) fragmentView.findViewById(R.id.pay10)).setText(getString(R.string.rs)+Math.round(Double.valueOf(((TextView) fragmentView.findViewById(R.id.total)).getText().toString())/10) + " for Booking Promise");
             ((TextView) fragmentView.findViewById(R.id.pay100)).setText(getString(R.string.rs)+Math.round(Double.valueOf(((TextView) fragmentView.findViewById(R.id.total)).getText().toString())) + " Pay 100% & Enjoy Trip");

                 }catch (Exception e)
             {
                 // Failures in per-city pricing are only printed.
                 e.printStackTrace();
             }

        }
        ((TextView) fragmentView.findViewById(R.id.vehicle_name)).setText(vehicleDataLists.getVehicleModel());
        ((TextView) fragmentView.findViewById(R.id.model_year)).setText(vehicleDataLists.getModelYear());
        // A rating of exactly 0.0 counts as no rating and shows the no_rating text in light pink.
        if (vehicleDataLists.getRating() == 0.0) {
            fragmentView.findViewById(R.id.rating).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.rating_text).setVisibility(View.VISIBLE);
            ((TextView) fragmentView.findViewById(R.id.rating_text)).setText(getString(R.string.no_rating));
            ((TextView) fragmentView.findViewById(R.id.rating_text)).setTextColor(ContextCompat.getColor(getActivity(), R.color.light_pink));
        } else {
            // A nonzero rating is passed through Permission.round with 1 and shown over 5.
            fragmentView.findViewById(R.id.rating).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.rating_text).setVisibility(View.GONE);
            ((TextView) fragmentView.findViewById(R.id.rating)).setText(Permission.round(vehicleDataLists.getRating(), 1) + "/5");
        }
        // Trip count is the size of the vehicle's trip list; an empty list uses the trips_0
        // string.
        if (vehicleDataLists.getGetvehicletrip().size() <= 0) {
            ((TextView) fragmentView.findViewById(R.id.tirp_no)).setText(getString(R.string.trips_0));

        } else {
            ((TextView) fragmentView.findViewById(R.id.tirp_no)).setText(getString(R.string.trips) + vehicleDataLists.getGetvehicletrip().size());
        }
        // The image is loaded only when the vehicle has one; the URL is FULL_IMAGE_URL plus the
        // image's url.
        if (vehicleDataLists.getImage() != null) {
            Glide.with(getActivity()).load(PayaConstants.FULL_IMAGE_URL + vehicleDataLists.getImage().getImageUrl()).into(((CircleImageView) fragmentView.findViewById(R.id.vehicle_image_view)));

        }

        // Tapping the image opens ImageViewActivity with the same combined URL under image_url. It
        // does so only when both the image and its url are present.
        fragmentView.findViewById(R.id.vehicle_image_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vehicleDataLists.getImage() != null && vehicleDataLists.getImage().getImageUrl() != null) {
                    String image_url = PayaConstants.FULL_IMAGE_URL + vehicleDataLists.getImage().getImageUrl();
                    Intent intent = new Intent(getActivity(), ImageViewActivity.class);
                    intent.putExtra("image_url", image_url);
                    getActivity().startActivity(intent);
                }
            }
        });

        // Facility tags from the vehicle feed the icon grid.
        List<String> verticalList = vehicleDataLists.getFacilities();
        HorizontalAdapter horizontalAdapter = new HorizontalAdapter(verticalList, getContext());

        // Grid with five cells per row.
        GridLayoutManager GridLayoutManager
                = new GridLayoutManager(getContext(), 5);
        ((RecyclerView) fragmentView.findViewById(R.id.horizontal_recycler_view)).setLayoutManager(GridLayoutManager);
        ((RecyclerView) fragmentView.findViewById(R.id.horizontal_recycler_view)).setAdapter(horizontalAdapter);
        horizontalAdapter.notifyDataSetChanged();

        // Seat count comes from the local type table looked up by the vehicle model name.
        TypeEntity typeEntity = DatabaseService.getTypeByName(vehicleDataLists.getVehicleModel());
        ((TextView) fragmentView.findViewById(R.id.seats)).setText(typeEntity.getSeats() + getString(R.string.seater));

        // Book Now continues only after a payment option is chosen. It cancels the countdown
        // before addingTrip, so onFinish cannot later cancel the trip while checkout is open.
        fragmentView.findViewById(R.id.book_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // pay is still 0 until one of the four option views is tapped.
                if (pay == 0) {
                    Toast.makeText(getActivity(), "one option is necessary to choose", Toast.LENGTH_SHORT).show();
                } else {
                    countDownTimer.cancel();
                    // Hands the last computed fare to checkout.
                    addingTrip();
                }
            }
        });

        // Coupon flow. It sends the undiscounted total and a discount type to the server and shows
        // the returned coupons in a bottom sheet. Choosing a coupon reprices the trip with that
        // coupon's percentage.
        fragmentView.findViewById(R.id.promo_code_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quoted amount is before_discount from the initial pass, so repeated coupon
                // requests always quote the undiscounted total.
                discountCode.tripamount=before_discount;
                // Maps trip type to discount type. One-way and local rental are compared through
                // enum names, the outstation types by literal. Any other type leaves trip_type at
                // whatever it held before.
                if(tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.ONE_WAY_TRIP.toString()) )
                {
                    discountCode.trip_type=PayaConstants.DISCOUNT_TYPE.ONE_WAY.toString();
                }else if( tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString()))
                {
                    discountCode.trip_type=PayaConstants.DISCOUNT_TYPE.LOCAL_RENTAL.toString();
                }
                else if( tripRequest.getTrip_type().equals("OUT_STATION_ROUND"))
                {
                    discountCode.trip_type=PayaConstants.DISCOUNT_TYPE.OUT_STATION_ROUND.toString();
                }
                else if( tripRequest.getTrip_type().equals("OUT_STATION_MULTI"))
                {
                    discountCode.trip_type=PayaConstants.DISCOUNT_TYPE.OUT_STATION_MULTI.toString();
                }
                // The reply arrives asynchronously in the listener below.
                TripServiceHandler.getInstance().Getdiscountcouponcode(discountCode, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject response) {

                        // Logs the data member of the reply.
                        Log.v("onSuccess",response.get("data").toString());
                        // Gson maps the whole reply to PromoCodeModel, and its data list replaces
                        // promocodes.
                        PromoCodeModel promoCodeModel = new Gson().fromJson(response, PromoCodeModel.class);
                        promocodes   = promoCodeModel.getData();
                        // If the fragment has been detached when the reply arrives, no sheet is
                        // built; promocodes is already updated by then.
                        if (getActivity() == null) {
                            return;
                        }

                        // Bottom sheet with a transparent background and no margins. Its own item
                        // listener does nothing; row taps are handled by the RecyclerTouchListener
                        // added below.
                        final DialogPlus dialog = DialogPlus.newDialog(getActivity())
                                .setBackgroundColorResId(R.color.transparent)
                                .setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                                    }
                                })
                                .setCancelable(true)
                                .setMargin(0, 0, 0, 0)
                                .setContentHolder(new ViewHolder(R.layout.promo_code_apply_lay
                                ))
                                .setGravity(Gravity.BOTTOM)
                                .create();
                        // Root view of the sheet's content, used to reach its list and buttons.
                        View view_dialog = dialog.getHolderView();
                        // An empty coupon list shows the no_promo view and hides the list.
                        if (promocodes.size() <= 0) {
                            view_dialog.findViewById(R.id.no_promo).setVisibility(View.VISIBLE);
                            view_dialog.findViewById(R.id.recycler_view).setVisibility(View.GONE);
                        }
                        // Vertical list with the list_divider drawable between rows.
                        mLayoutManager = new LinearLayoutManager(getActivity());
                        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration( getActivity() , mLayoutManager.getOrientation() );
                        dividerItemDecoration.setDrawable( ContextCompat.getDrawable( getActivity() , R.drawable.list_divider ) );
                        ((RecyclerView) view_dialog.findViewById(R.id.recycler_view)).addItemDecoration(dividerItemDecoration );
                        ((RecyclerView)  view_dialog.findViewById(R.id.recycler_view)).setLayoutManager(mLayoutManager);
                        ((RecyclerView)  view_dialog.findViewById(R.id.recycler_view)).setItemAnimator(new DefaultItemAnimator());
                        // The adapter gets the same promocodes list, so a tapped position maps to
                        // the right coupon.
                        promocodeAdapter = new PromocodeAdapter(getContext(), promocodes);
                        (( RecyclerView)  view_dialog.findViewById(R.id.recycler_view)).setAdapter(promocodeAdapter);
                        ((RecyclerView)  view_dialog.findViewById(R.id.recycler_view)).addOnItemTouchListener(new RecyclerTouchListener(getActivity(), ((RecyclerView)  view_dialog.findViewById(R.id.recycler_view)), new RecyclerTouchListener.ClickListener() {
                            // Selecting a row shows its code in the sheet and on the screen and
                            // records its percentage. It then reprices the trip with the same type
                            // checks as the initial pass and closes the sheet.
                            @Override
                            public void onClick(View view, int position) {

                                // position indexes promocodes directly.
                                Promocode promocode=promocodes.get(position);
                                (( TextView)   view_dialog.findViewById(R.id.promo_code)).setText(promocode.getCouponCode());
                                ((TextView) fragmentView.findViewById(R.id.promo_code_value)).setText(promocode.getCouponCode());
                                // The code is kept for addingTrip, even if repricing below finds
                                // no rate.
                                discount_coupon=promocode.getCouponCode();
                                // getDiscountAmount is used as a percentage, so every branch
                                // computes discount = discount_amt x fare / 100. For example, 10
                                // on 6550 is 655.
                                discount_amt=promocode.getDiscountAmount();

                                // Recompute the fare with the selected coupon's percentage discount applied
                                if (tripDetailList.getTriplist().get(0).getTrip_type().equals("OUT_STATION_ROUND")) {
                                    ((TextView) fragmentView.findViewById(R.id.drop_city_name)).setText(tripRequest.getTo_city());
                                    // Discounted round trip. Everything is recomputed from the
                                    // vehicle and request data, so picking another coupon replaces
                                    // the earlier discount instead of adding to it.
                                    try {
                                        DateFormat dateFormat = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
                                        Date Today_date = dateFormat.parse(tripRequest.getReturn_date());
                                        Date last_date = dateFormat.parse(tripRequest.getDeparture());
                                        // Same DAY difference as the initial pass; plus one gives
                                        // the billed days.
                                        long day_diff_loc = DateTimeDiff.DateTimeDifference(Today_date.getTime(), last_date.getTime(), DateTimeDiff.TimeDifference.DAY);
                                        // Kept for addingTrip.
                                        day_diff_loc_out = day_diff_loc;
                                        // The allowance is recomputed before the discount base
                                        // below, because that base adds total_dallown.
                                        if (vehicleDataLists.getDnight_allown() > 0) {
                                            ((TextView) fragmentView.findViewById(R.id.driver_nallown)).setText(getString(R.string.rs) + vehicleDataLists.getDnight_allown() + " x " + day_diff_loc);
                                            ((TextView) fragmentView.findViewById(R.id.total_dnight_allown)).setText("" + vehicleDataLists.getDnight_allown() * day_diff_loc);
                                            driver_allown = vehicleDataLists.getDnight_allown();
                                            DecimalFormat dF = new DecimalFormat("0.00");
                                            total_dallown = Double.valueOf(dF.format(vehicleDataLists.getDnight_allown() * day_diff_loc));

                                        } else {
                                            fragmentView.findViewById(R.id.driver_night_layout).setVisibility(View.GONE);
                                            driver_allown = 0.0;
                                            total_dallown = 0.0;
                                        }


                                        ((TextView) fragmentView.findViewById(R.id.one_out)).setText(getString(R.string.rs2) + vehicleDataLists.getOutstationModel().getOut_per_km() + getString(R.string.km_will_be_charged_for_extra));
                                        // Same distance parsing; an unparsable value ends this
                                        // repricing in the catch.
                                        Integer distance = Integer.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                                        Integer smallest_dist = vehicleDataLists.getOutstationModel().getMin_km_per();
                                        // Same threshold of included km per day times billed days.
                                        if (distance >= smallest_dist * (int) (day_diff_loc+1)) {
                                            base_rate = Double.valueOf(vehicleDataLists.getOutstationModel().getMin_km_per()) * (int) (day_diff_loc+1) * vehicleDataLists.getOutstationModel().getYour_rate();
                                            fare_rem_km = (Double.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(vehicleDataLists.getOutstationModel().getMin_km_per() * (int) (day_diff_loc+1))) * (vehicleDataLists.getOutstationModel().getYour_rate());
                                            // Discount base is base + extra + night allowance, for
                                            // example 5000 + 1200 + 350 = 6550. At 10%, the
                                            // discount is 655.
                                            Double base_fare_total_tot = base_rate + fare_rem_km + total_dallown;
                                            // The discount amount is stored on the request and
                                            // also kept locally for the totals.
                                            tripRequest.setDiscout_amt(discount_amt * (base_fare_total_tot) / 100);
                                            Double discount_value_disp = discount_amt * (base_fare_total_tot) / 100;
                                            // Extra kilometres, as in the initial pass.
                                            rem_km = (Integer.parseInt(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - (vehicleDataLists.getOutstationModel().getMin_km_per()) * (int) (day_diff_loc+1));

                                            ((TextView) fragmentView.findViewById(R.id.min_base_fare)).setText(vehicleDataLists.getOutstationModel().getMin_km_per() + getString(R.string.km) + " x " + (int) (day_diff_loc+1) + " Days " + " x " + new DecimalFormat("0.00").format(vehicleDataLists.getOutstationModel().getYour_rate()) + getString(R.string._km));
                                            // Extra-km row shown for the over-threshold case.
                                            fragmentView.findViewById(R.id.rem_km_lay_out).setVisibility(View.VISIBLE);
                                            ((TextView) fragmentView.findViewById(R.id.rem_fare_out)).setText((Integer.parseInt(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - (vehicleDataLists.getOutstationModel().getMin_km_per()) * (int) (day_diff_loc+1)) + "Km x " + getString(R.string.rs) + new DecimalFormat("0.00").format(vehicleDataLists.getOutstationModel().getYour_rate()) + getString(R.string._km));

                                            ((TextView) fragmentView.findViewById(R.id.min_base_fare_total)).setText("" + new DecimalFormat("0.00").format(base_rate));
                                            ((TextView) fragmentView.findViewById(R.id.rem_fare_total_out)).setText("" + new DecimalFormat("0.00").format(fare_rem_km));

                                            // Tax is charged on base plus extra less the discount,
                                            // for example (6200 - 655) x 5% = 277.25. The fees
                                            // below stay on the undiscounted 6200.
                                            gst = ((base_rate + fare_rem_km - (discount_value_disp)) * GST) / 100;
                                            paya_conv_fee = ((base_rate + fare_rem_km) * CONV_FEE) / 100;
                                            conv_vonwer = ((base_rate + fare_rem_km) * PAYA_CONV_FEE) / 100;
                                            // Fee row hidden when the fee is zero or negative.
                                            if (paya_conv_fee <= 0) {
                                                fragmentView.findViewById(R.id.conven_fee_lay_out).setVisibility(View.GONE);
                                            }

                                            // At the exact threshold the per-city extra-km row is
                                            // hidden.
                                            if (rem_km <= 0) {
                                                fragmentView.findViewById(R.id.rem_km_lay).setVisibility(View.GONE);

                                            }
                                            ((TextView) fragmentView.findViewById(R.id.GST_out)).setText(new DecimalFormat("0.00").format(gst));
                                            ((TextView) fragmentView.findViewById(R.id.paya_conv_fee_out)).setText(new DecimalFormat("0.00").format(paya_conv_fee));
                                            ((TextView) fragmentView.findViewById(R.id.total_out)).setText(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(base_rate + gst + fare_rem_km + paya_conv_fee + (vehicleDataLists.getDnight_allown() * day_diff_loc) - (discount_value_disp)));
                                            ((TextView) fragmentView.findViewById(R.id.price)).setText(""+Math.round(base_rate + gst + fare_rem_km + total_dallown + paya_conv_fee - (discount_value_disp)));
                                            // The totals above subtract the discount from base +
                                            // extra + tax + fee + allowance. In the example that
                                            // is 5000 + 1200 + 277.25 + fee + 350 - 655.
                                            tripRequest.setPer_km_rate("" + vehicleDataLists.getOutstationModel().getYour_rate());
                                            tripRequest.setVehc_rate(vehc_rate);
                                            tripRequest.setBase_rate(base_rate);
                                            tripRequest.setFare_rem_km(fare_rem_km);
                                            tripRequest.setTotal_gst(gst);
                                            tripRequest.setPaya_cgst(gst / 2);
                                            tripRequest.setPaya_sgst(gst / 2);
                                            tripRequest.setConv_vonwer(conv_vonwer);
                                            // Day difference stored as text.
                                            tripRequest.setDay_diff(String.valueOf(day_diff_loc));
                                            // Package rate is the discounted total with two
                                            // decimals.
                                            tripRequest.setPackage_rate(new DecimalFormat("0.00").format((gst + base_rate + fare_rem_km + total_dallown + paya_conv_fee - (discount_value_disp))));


                                        } else {

                                            // Short round trip: the discount base is base plus
                                            // allowance. For example, (5000 + 350) x 10% = 535.
                                            base_rate = Double.valueOf(vehicleDataLists.getOutstationModel().getMin_km_per()) * (int) (day_diff_loc+1) * vehicleDataLists.getOutstationModel().getYour_rate();
                                            Double base_fare_total_tot = (base_rate + total_dallown);
                                            tripRequest.setDiscout_amt(discount_amt * (base_fare_total_tot) / 100);
                                            Double discount_value_disp = discount_amt * (base_fare_total_tot) / 100;
                                            // Tax on the base less the whole discount, for example
                                            // (5000 - 535) x 5% = 223.25.
                                            gst = ((base_rate - (discount_value_disp)) * GST) / 100;
                                            // Extra fare and km are reset for this case.
                                            fare_rem_km = 0.0;
                                            rem_km = 0;
                                            // Fees stay on the undiscounted base.
                                            paya_conv_fee = (base_rate * CONV_FEE) / 100;
                                            conv_vonwer = (base_rate * PAYA_CONV_FEE) / 100;
                                            if (paya_conv_fee <= 0) {
                                                fragmentView.findViewById(R.id.conven_fee_lay_out).setVisibility(View.GONE);
                                            }

                                            ((TextView) fragmentView.findViewById(R.id.paya_conv_fee_out)).setText(new DecimalFormat("0.00").format(paya_conv_fee));
                                            ((TextView) fragmentView.findViewById(R.id.GST_out)).setText(new DecimalFormat("0.00").format(gst));
                                            ((TextView) fragmentView.findViewById(R.id.min_base_fare)).setText(vehicleDataLists.getOutstationModel().getMin_km_per() + getString(R.string.km) + " x " + (int) (day_diff_loc+1) + " Days " + " x " + new DecimalFormat("0.00").format(vehicleDataLists.getOutstationModel().getYour_rate()) + getString(R.string._km));


                                            // No extra-km row in the short case.
                                            fragmentView.findViewById(R.id.rem_km_lay_out).setVisibility(View.GONE);
                                            ((TextView) fragmentView.findViewById(R.id.min_base_fare_total)).setText("" + new DecimalFormat("0.00").format(base_rate));
                                            ((TextView) fragmentView.findViewById(R.id.total_out)).setText(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((base_rate + paya_conv_fee + (gst) + (vehicleDataLists.getDnight_allown() * day_diff_loc) - (discount_value_disp))));
                                            ((TextView) fragmentView.findViewById(R.id.price)).setText(""+Math.round(base_rate + (gst) + fare_rem_km + paya_conv_fee + (vehicleDataLists.getDnight_allown() * day_diff_loc) - (discount_value_disp)));
                                            tripRequest.setPer_km_rate("" + vehicleDataLists.getOutstationModel().getYour_rate());
                                            tripRequest.setVehc_rate(vehc_rate);
                                            tripRequest.setBase_rate(base_rate);
                                            tripRequest.setFare_rem_km(fare_rem_km);
                                            tripRequest.setTotal_gst(gst);
                                            tripRequest.setPaya_cgst(gst / 2);
                                            tripRequest.setPaya_sgst(gst / 2);
                                            tripRequest.setConv_vonwer(conv_vonwer);
                                            tripRequest.setDay_diff(String.valueOf(day_diff_loc));
                                            // Package rate is base + tax + fee + allowance -
                                            // discount.
                                            tripRequest.setPackage_rate(new DecimalFormat("0.00").format((gst + base_rate + paya_conv_fee + vehicleDataLists.getDnight_allown() * day_diff_loc - (discount_value_disp))));


                                        }
                                        ((TextView) fragmentView.findViewById(R.id.pay10)).setText(getString(R.string.rs) + Math.round(Double.valueOf(((TextView) fragmentView.findViewById(R.id.total_out)).getText().toString()) / 10) + " for Booking Promise");
                                        ((TextView) fragmentView.findViewById(R.id.pay100)).setText(getString(R.string.rs) + Math.round(Double.valueOf(((TextView) fragmentView.findViewById(R.id.total_out)).getText().toString())) + " Pay 100% & Enjoy Trip");


                                    } catch (Exception exception) {
                                        // Errors are only printed; the sheet is still dismissed
                                        // afterwards.
                                        exception.printStackTrace();
                                    }
                                } else if (tripDetailList.getTriplist().get(0).getTrip_type().equals("OUT_STATION_MULTI")) {
                                    ((TextView) fragmentView.findViewById(R.id.drop_city_name)).setText(tripRequest.getTo_city());
                                    // Discounted multi-city pricing, with the same formulas as the
                                    // discounted round trip.
                                    try {
                                        DateFormat dateFormat = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
                                        Date Today_date = dateFormat.parse(tripRequest.getReturn_date());
                                        Date last_date = dateFormat.parse(tripRequest.getDeparture());
                                        // Day difference from return date and departure.
                                        long day_diff_loc = DateTimeDiff.DateTimeDifference(Today_date.getTime(), last_date.getTime(), DateTimeDiff.TimeDifference.DAY);
                                        day_diff_loc_out = day_diff_loc;
                                        // The allowance is set before the discount base uses
                                        // total_dallown.
                                        if (vehicleDataLists.getDnight_allown() > 0) {
                                            ((TextView) fragmentView.findViewById(R.id.driver_nallown)).setText(getString(R.string.rs) + vehicleDataLists.getDnight_allown() + " x " + day_diff_loc);
                                            ((TextView) fragmentView.findViewById(R.id.total_dnight_allown)).setText("" + vehicleDataLists.getDnight_allown() * day_diff_loc);
                                            driver_allown = vehicleDataLists.getDnight_allown();
                                            DecimalFormat dF = new DecimalFormat("0.00");
                                            total_dallown = Double.valueOf(dF.format(vehicleDataLists.getDnight_allown() * day_diff_loc));
                                        } else {
                                            fragmentView.findViewById(R.id.driver_night_layout).setVisibility(View.GONE);
                                            driver_allown = 0.0;
                                            total_dallown = 0.0;
                                        }

                                        ((TextView) fragmentView.findViewById(R.id.one_out)).setText(getString(R.string.rs2) + vehicleDataLists.getOutstationModel().getOut_per_km() + getString(R.string.km_will_be_charged_for_extra));
                                        // Distance parsed after stripping spaces and km.
                                        Integer distance = Integer.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                                        Integer smallest_dist = vehicleDataLists.getOutstationModel().getMin_km_per();
                                        // Threshold of included km per day times billed days.
                                        if (distance >= smallest_dist * (int) (day_diff_loc+1)) {
                                            base_rate = Double.valueOf(vehicleDataLists.getOutstationModel().getMin_km_per()) * (int) (day_diff_loc+1) * vehicleDataLists.getOutstationModel().getYour_rate();
                                            fare_rem_km = (Double.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(vehicleDataLists.getOutstationModel().getMin_km_per() * (int) (day_diff_loc+1))) * (vehicleDataLists.getOutstationModel().getYour_rate());
                                            // Discount base includes the night allowance, as in
                                            // the round-trip case.
                                            Double base_fare_total_tot = base_rate + fare_rem_km + total_dallown;
                                            tripRequest.setDiscout_amt(discount_amt * (base_fare_total_tot) / 100);
                                            Double discount_value_disp = discount_amt * (base_fare_total_tot) / 100;
                                            // Extra kilometres beyond the threshold.
                                            rem_km = (Integer.parseInt(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - (vehicleDataLists.getOutstationModel().getMin_km_per()) * (int) (day_diff_loc+1));

                                            ((TextView) fragmentView.findViewById(R.id.min_base_fare)).setText(vehicleDataLists.getOutstationModel().getMin_km_per() + getString(R.string.km) + " x " + (int) (day_diff_loc+1) + " Days " + " x " + new DecimalFormat("0.00").format(vehicleDataLists.getOutstationModel().getYour_rate()) + getString(R.string._km));
                                            // Extra-km row shown.
                                            fragmentView.findViewById(R.id.rem_km_lay_out).setVisibility(View.VISIBLE);
                                            ((TextView) fragmentView.findViewById(R.id.rem_fare_out)).setText((Integer.parseInt(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - (vehicleDataLists.getOutstationModel().getMin_km_per()) * (int) (day_diff_loc+1)) + "Km x " + getString(R.string.rs) + new DecimalFormat("0.00").format(vehicleDataLists.getOutstationModel().getYour_rate()) + getString(R.string._km));

                                            ((TextView) fragmentView.findViewById(R.id.min_base_fare_total)).setText("" + new DecimalFormat("0.00").format(base_rate));
                                            ((TextView) fragmentView.findViewById(R.id.rem_fare_total_out)).setText("" + new DecimalFormat("0.00").format(fare_rem_km));

                                            // Tax on the discounted amount; the fees use the
                                            // undiscounted base plus extra.
                                            gst = ((base_rate + fare_rem_km - (discount_value_disp)) * GST) / 100;
                                            paya_conv_fee = ((base_rate + fare_rem_km) * CONV_FEE) / 100;
                                            conv_vonwer = ((base_rate + fare_rem_km) * PAYA_CONV_FEE) / 100;
                                            if (paya_conv_fee <= 0) {
                                                fragmentView.findViewById(R.id.conven_fee_lay_out).setVisibility(View.GONE);
                                            }

                                            // At the exact threshold the per-city extra-km row is
                                            // hidden.
                                            if (rem_km <= 0) {
                                                fragmentView.findViewById(R.id.rem_km_lay).setVisibility(View.GONE);

                                            }
                                            ((TextView) fragmentView.findViewById(R.id.GST_out)).setText(new DecimalFormat("0.00").format(gst));
                                            ((TextView) fragmentView.findViewById(R.id.paya_conv_fee_out)).setText(new DecimalFormat("0.00").format(paya_conv_fee));
                                            ((TextView) fragmentView.findViewById(R.id.total_out)).setText(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(base_rate + fare_rem_km + gst + paya_conv_fee + (vehicleDataLists.getDnight_allown() * day_diff_loc) - (discount_value_disp)));
                                            ((TextView) fragmentView.findViewById(R.id.price)).setText(""+Math.round(base_rate + fare_rem_km + gst + paya_conv_fee + (vehicleDataLists.getDnight_allown() * day_diff_loc) - (discount_value_disp)));
                                            tripRequest.setPer_km_rate("" + vehicleDataLists.getOutstationModel().getYour_rate());
                                            tripRequest.setVehc_rate(vehc_rate);
                                            tripRequest.setBase_rate(base_rate);
                                            tripRequest.setFare_rem_km(fare_rem_km);

                                            tripRequest.setTotal_gst(gst);
                                            tripRequest.setPaya_cgst(gst / 2);
                                            tripRequest.setPaya_sgst(gst / 2);
                                            // rem_km goes on the request only in the multi-city
                                            // path, as in the initial pass.
                                            tripRequest.setRem_km(rem_km);
                                            tripRequest.setConv_vonwer(conv_vonwer);
                                            tripRequest.setDay_diff(String.valueOf(day_diff_loc));
                                            // Built from base_fare_total_tot, which already holds
                                            // total_dallown. The value is therefore tax + base +
                                            // extra + allowance + fee - discount.
                                            tripRequest.setPackage_rate(new DecimalFormat("0.00").format((gst + base_fare_total_tot + paya_conv_fee - (discount_value_disp))));

                                        } else {
                                            // Short multi-city trip billed at the full daily
                                            // allowance.
                                            base_rate = Double.valueOf(vehicleDataLists.getOutstationModel().getMin_km_per()) * (int) (day_diff_loc+1) * vehicleDataLists.getOutstationModel().getYour_rate();
                                            Double base_fare_total_tot = (base_rate + total_dallown);
                                            tripRequest.setDiscout_amt(discount_amt * (base_fare_total_tot) / 100);
                                            Double discount_value_disp = discount_amt * (base_fare_total_tot) / 100;
                                            // Tax on the base less the discount taken on base plus
                                            // allowance.
                                            gst = ((base_rate - (discount_value_disp)) * GST) / 100;
                                            fare_rem_km = 0.0;
                                            rem_km = 0;
                                            // Fees on the undiscounted base.
                                            paya_conv_fee = (base_rate * CONV_FEE) / 100;
                                            conv_vonwer = (base_rate * PAYA_CONV_FEE) / 100;
                                            if (paya_conv_fee <= 0) {
                                                fragmentView.findViewById(R.id.conven_fee_lay_out).setVisibility(View.GONE);
                                            }

                                            ((TextView) fragmentView.findViewById(R.id.paya_conv_fee_out)).setText(new DecimalFormat("0.00").format(paya_conv_fee));
                                            ((TextView) fragmentView.findViewById(R.id.GST_out)).setText(new DecimalFormat("0.00").format(gst));
                                            ((TextView) fragmentView.findViewById(R.id.min_base_fare)).setText(vehicleDataLists.getOutstationModel().getMin_km_per() + getString(R.string.km) + " x " + (int) (day_diff_loc+1) + " Days " + " x " + new DecimalFormat("0.00").format(vehicleDataLists.getOutstationModel().getYour_rate()) + getString(R.string._km));


                                            // Extra-km row hidden.
                                            fragmentView.findViewById(R.id.rem_km_lay_out).setVisibility(View.GONE);
                                            ((TextView) fragmentView.findViewById(R.id.min_base_fare_total)).setText("" + new DecimalFormat("0.00").format(base_rate));
                                            ((TextView) fragmentView.findViewById(R.id.total_out)).setText(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((base_rate + paya_conv_fee + (gst) + (vehicleDataLists.getDnight_allown() * day_diff_loc) - (discount_value_disp))));
                                            ((TextView) fragmentView.findViewById(R.id.price)).setText(""+Math.round(base_rate + paya_conv_fee + gst + (vehicleDataLists.getDnight_allown() * day_diff_loc) - (discount_value_disp)));
                                            tripRequest.setPer_km_rate("" + vehicleDataLists.getOutstationModel().getYour_rate());
                                            tripRequest.setVehc_rate(vehc_rate);
                                            tripRequest.setBase_rate(base_rate);
                                            tripRequest.setFare_rem_km(fare_rem_km);
                                            tripRequest.setTotal_gst(gst);
                                            tripRequest.setPaya_cgst(gst / 2);
                                            tripRequest.setPaya_sgst(gst / 2);
                                            tripRequest.setConv_vonwer(conv_vonwer);
                                            tripRequest.setDay_diff(String.valueOf(day_diff_loc));
                                            // Discounted package rate for the short case.
                                            tripRequest.setPackage_rate(new DecimalFormat("0.00").format((gst + base_rate + paya_conv_fee + vehicleDataLists.getDnight_allown() * day_diff_loc - (discount_value_disp))));


                                        }
                                        ((TextView) fragmentView.findViewById(R.id.pay10)).setText(getString(R.string.rs) + Math.round(Double.valueOf(((TextView) fragmentView.findViewById(R.id.total_out)).getText().toString()) / 10) + " for Booking Promise");
                                        ((TextView) fragmentView.findViewById(R.id.pay100)).setText(getString(R.string.rs) + Math.round(Double.valueOf(((TextView) fragmentView.findViewById(R.id.total_out)).getText().toString())) + " Pay 100% & Enjoy Trip");


                                    } catch (Exception exception) {
                                        // Errors are only printed.
                                        exception.printStackTrace();
                                    }
                                } else if (tripDetailList.getTriplist().get(0).getTrip_type().equals("LOCAL_RENTAL")) {
                                    ((TextView) fragmentView.findViewById(R.id.drop_txt)).setText(getString(R.string.pck));
                                    ((TextView) fragmentView.findViewById(R.id.drop_city_name)).setText(tripRequest.getPackage_name());
                                    // Discounted local rental. It shows the same terms as the
                                    // initial pass, but as literal English text rather than string
                                    // resources.
                                    fragmentView.findViewById(R.id.approx_km).setVisibility(View.GONE);
                                    ((TextView) fragmentView.findViewById(R.id.one)).setText("\u2022 Additional Fare for extra hour/Km:" + getString(R.string.rs) + new DecimalFormat("0.00").format(vehicleDataLists.getLocalFareModel().getYour_rate()) + " /Rs. " + new DecimalFormat("0.00").format(vehicleDataLists.getOutstationModel().getYour_rate()) + getString(R.string.km_will_be_charged_for_extra));
                                    ((TextView) fragmentView.findViewById(R.id.two)).setText("\u2022 Additional GST applicable on final bill");
                                    ((TextView) fragmentView.findViewById(R.id.three)).setText("\u2022 Toll charge extra if any");
                                    fragmentView.findViewById(R.id.four).setVisibility(View.VISIBLE);
                                    ((TextView) fragmentView.findViewById(R.id.four)).setText("\u2022 Rates are applicable for city limit travel only");

                                    fragmentView.findViewById(R.id.approx_km).setVisibility(View.GONE);
                                    // Same base of hourly rate times package hours.
                                    base_rate = vehicleDataLists.getLocalFareModel().getYour_rate() * tripDetailList.getTriplist().get(0).getPckg_hr();

                                    // Discount applies to the base only: 10% of 2400 is 240.
                                    tripRequest.setDiscout_amt(discount_amt * (base_rate) / 100);
                                    Double discount_value_disp = discount_amt * (base_rate) / 100;
                                    ((TextView) fragmentView.findViewById(R.id.base_fare)).setText(new DecimalFormat("0.00").format(vehicleDataLists.getLocalFareModel().getYour_rate()) + "/hr x " + tripRequest.getPackage_name());
                                    // No extra-km row for rentals.
                                    fragmentView.findViewById(R.id.rem_km_lay).setVisibility(View.GONE);
                                    // Hourly rate sent as vehc_rate.
                                    vehc_rate = vehicleDataLists.getLocalFareModel().getYour_rate();
                                    ((TextView) fragmentView.findViewById(R.id.base_fare_total)).setText("" + new DecimalFormat("0.00").format(base_rate));
                                    // Tax on the discounted base, (2400 - 240) x 5% = 108; the fee
                                    // stays on 2400.
                                    gst = ((base_rate - (discount_value_disp)) * GST) / 100;
                                    paya_conv_fee = (base_rate * CONV_FEE) / 100;
                                    conv_vonwer = (base_rate * PAYA_CONV_FEE) / 100;
                                    // Extra fare and km reset.
                                    fare_rem_km = 0.0;
                                    rem_km = 0;
                                    ((TextView) fragmentView.findViewById(R.id.gstandconv)).setText("Tax :(SGST & CGST) @" + GST + "%");
                                    ((TextView) fragmentView.findViewById(R.id.GST)).setText(new DecimalFormat("0.00").format(gst));
                                    ((TextView) fragmentView.findViewById(R.id.paya_conv_fee)).setText(new DecimalFormat("0.00").format(paya_conv_fee));
                                    ((TextView) fragmentView.findViewById(R.id.total)).setText("" + Math.round(base_rate + gst + paya_conv_fee - (discount_value_disp)));
                                    ((TextView) fragmentView.findViewById(R.id.price)).setText("" + Math.round(base_rate + gst + paya_conv_fee - (discount_value_disp)));
                                    ((TextView) fragmentView.findViewById(R.id.pay10)).setText(getString(R.string.rs) + Math.round(Double.valueOf(((TextView) fragmentView.findViewById(R.id.total)).getText().toString()) / 10) + " for Booking Promise");
                                    ((TextView) fragmentView.findViewById(R.id.pay100)).setText(getString(R.string.rs) + Math.round(Double.valueOf(((TextView) fragmentView.findViewById(R.id.total)).getText().toString())) + " Pay 100% & Enjoy Trip");
                                    // Package rate is the unrounded discounted sum, while the
                                    // total view shows it rounded.
                                    tripRequest.setPackage_rate(new DecimalFormat("0.00").format(base_rate + paya_conv_fee + gst - (discount_value_disp)));
                                    tripRequest.setBase_rate(base_rate);
                                    tripRequest.setFare_rem_km(fare_rem_km);
                                    tripRequest.setTotal_gst(gst);
                                    tripRequest.setPaya_cgst(gst / 2);
                                    tripRequest.setPaya_sgst(gst / 2);
                                    // This repricing sets no allowance or day difference, matching
                                    // the initial rental pass.
                                    tripRequest.setConv_vonwer(conv_vonwer);

                                }else {
                                    ((TextView) fragmentView.findViewById(R.id.approx_km)).setText("One way trip of approx " + tripDetailList.getTriplist().get(0).getDistance_km());
                                    ((TextView) fragmentView.findViewById(R.id.drop_city_name)).setText(tripRequest.getDrop_location());
                                    // Discounted per-city pricing. Unlike the initial pass, an
                                    // entry must match both from_city and to_city. Without a match
                                    // nothing is repriced and no discount amount goes on the
                                    // request, though the coupon code and percentage are already
                                    // recorded.
                                    try {
                                        for (int index = 0; index < vehicleDataLists.getCities_rate().size(); index++) {
                                            // Both cities must match the request.
                                            if (vehicleDataLists.getCities_rate().get(index).getFrom_city().equals(tripRequest.getFrom_city()) && vehicleDataLists.getCities_rate().get(index).getTo_city().equals(tripRequest.getTo_city())) {
                                                // Matched entry's rate becomes vehc_rate.
                                                vehc_rate = vehicleDataLists.getCities_rate().get(index).getRate();
                                                Integer distance = Integer.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                                                // Included distance of the entry, parsed from text.
                                                Integer smallest_dist = Integer.valueOf(vehicleDataLists.getCities_rate().get(index).getUpto());
                                                ((TextView) fragmentView.findViewById(R.id.one)).setText(getString(R.string.rs2) + vehicleDataLists.getCities_rate().get(index).getExtra_km() + getString(R.string.km_will_be_charged_for_extra));

                                                // At or past upto the extra kilometres are charged.
                                                if (distance >= smallest_dist) {
                                                    less = "less";
                                                    // The fixed total_fare is the base.
                                                    base_rate = vehicleDataLists.getCities_rate().get(index).getTotal_fare();
                                                    // Extra fare is (distance - upto) times extra_km.
                                                    fare_rem_km = (Double.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(vehicleDataLists.getCities_rate().get(index).getUpto())) * (vehicleDataLists.getCities_rate().get(index).getExtra_km());
                                                    // Discount base is base plus extra fare; there is no
                                                    // allowance here.
                                                    Double base_fare_total_tot = base_rate + fare_rem_km;
                                                    Double discount_value_disp = discount_amt * (base_fare_total_tot) / 100;
                                                    tripRequest.setDiscout_amt(discount_amt * (base_fare_total_tot) / 100);
                                                    // Extra kilometres past upto.
                                                    rem_km = (Integer.parseInt(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Integer.parseInt(vehicleDataLists.getCities_rate().get(index).getUpto()));

                                                    ((TextView) fragmentView.findViewById(R.id.base_fare)).setText(vehicleDataLists.getCities_rate().get(index).getUpto() + getString(R.string.km));
                                                    // Extra-km row shown, and hidden below at exactly
                                                    // upto.
                                                    fragmentView.findViewById(R.id.rem_km_lay).setVisibility(View.VISIBLE);
                                                    ((TextView) fragmentView.findViewById(R.id.rem_fare)).setText((Integer.parseInt(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Integer.parseInt(vehicleDataLists.getCities_rate().get(index).getUpto())) + "Km X" + getString(R.string.rs) + vehicleDataLists.getCities_rate().get(index).getExtra_km());

                                                    ((TextView) fragmentView.findViewById(R.id.base_fare_total)).setText("" + new DecimalFormat("0.00").format(base_rate));
                                                    ((TextView) fragmentView.findViewById(R.id.rem_fare_total)).setText("" + new DecimalFormat("0.00").format(fare_rem_km));
                                                    // Tax on the discounted amount; both fees stay on
                                                    // base plus extra.
                                                    gst = ((base_rate + fare_rem_km - (discount_value_disp)) * GST) / 100;
                                                    // Zero extra km hides the row.
                                                    if (rem_km <= 0) {
                                                        fragmentView.findViewById(R.id.rem_km_lay).setVisibility(View.GONE);

                                                    }
                                                    paya_conv_fee = ((base_rate + fare_rem_km) * CONV_FEE) / 100;
                                                    conv_vonwer = ((base_rate + fare_rem_km) * PAYA_CONV_FEE) / 100;
                                                    // Separate fee row hidden; the label switches to the
                                                    // combined wording.
                                                    fragmentView.findViewById(R.id.conven_fee_lay).setVisibility(View.GONE);
                                                    ((TextView) fragmentView.findViewById(R.id.gstandconv)).setText(getString(R.string.conv_fees_and_taxes) );
                                                    ((TextView) fragmentView.findViewById(R.id.paya_conv_fee)).setText(new DecimalFormat("0.00").format(paya_conv_fee));

                                                    ((TextView) fragmentView.findViewById(R.id.price)).setText(""+Math.round(base_rate + fare_rem_km + gst + paya_conv_fee - (discount_value_disp)));
                                                    ((TextView) fragmentView.findViewById(R.id.GST)).setText(new DecimalFormat("0.00").format(gst));
                                                    ((TextView) fragmentView.findViewById(R.id.total)).setText(""+Math.round(base_rate + fare_rem_km + gst + paya_conv_fee - (discount_value_disp)));
                                                    // Request takes extra_km as its per-km rate.
                                                    tripRequest.setPer_km_rate("" + vehicleDataLists.getCities_rate().get(index).getExtra_km());
                                                    tripRequest.setVehc_rate(vehc_rate);
                                                    tripRequest.setBase_rate(base_rate);
                                                    tripRequest.setFare_rem_km(fare_rem_km);
                                                    tripRequest.setTotal_gst(gst);
                                                    tripRequest.setPaya_cgst(gst / 2);
                                                    tripRequest.setPaya_sgst(gst / 2);
                                                    tripRequest.setConv_vonwer(conv_vonwer);
                                                    // Package rate is the discounted total.
                                                    tripRequest.setPackage_rate(new DecimalFormat("0.00").format((gst + base_rate + fare_rem_km + paya_conv_fee - (discount_value_disp))));
                                                } else {
                                                    // Short per-city trip: the discount is taken on
                                                    // total_fare only.
                                                    less = "small";
                                                    base_rate = vehicleDataLists.getCities_rate().get(index).getTotal_fare();
                                                    tripRequest.setDiscout_amt(discount_amt * (base_rate) / 100);
                                                    Double discount_value_disp = discount_amt * (base_rate) / 100;
                                                    // Tax on the fare less the discount.
                                                    gst = ((base_rate - (discount_value_disp)) * GST) / 100;
                                                    rem_km = 0;
                                                    // rem_km was just zeroed, so the row is always
                                                    // hidden here.
                                                    if (rem_km <= 0) {
                                                        fragmentView.findViewById(R.id.rem_km_lay).setVisibility(View.GONE);

                                                    }
                                                    // Extra fare is zero, so both fees use the base
                                                    // alone.
                                                    fare_rem_km = 0.0;
                                                    paya_conv_fee = ((base_rate + fare_rem_km) * CONV_FEE) / 100;
                                                    conv_vonwer = ((base_rate + fare_rem_km) * PAYA_CONV_FEE) / 100;

                                                    // Fee row hidden; the fee is folded into the GST
                                                    // view.
                                                    fragmentView.findViewById(R.id.conven_fee_lay).setVisibility(View.GONE);

                                                    ((TextView) fragmentView.findViewById(R.id.gstandconv)).setText(getString(R.string.conv_fees_and_taxes));
                                                    ((TextView) fragmentView.findViewById(R.id.paya_conv_fee)).setText(new DecimalFormat("0.00").format(paya_conv_fee));
                                                    // The per-km rate is still recorded from extra_km.
                                                    tripRequest.setPer_km_rate("" + vehicleDataLists.getCities_rate().get(index).getExtra_km());

                                                    ((TextView) fragmentView.findViewById(R.id.GST)).setText(new DecimalFormat("0.00").format(gst + paya_conv_fee));
                                                    ((TextView) fragmentView.findViewById(R.id.base_fare)).setText(vehicleDataLists.getCities_rate().get(index).getUpto() + "Kms");
                                                    // Row hidden again; as in the undiscounted short
                                                    // case, the GST view shows tax plus fee.
                                                    fragmentView.findViewById(R.id.rem_km_lay).setVisibility(View.GONE);
                                                    ((TextView) fragmentView.findViewById(R.id.base_fare_total)).setText("" + new DecimalFormat("0.00").format(base_rate));
                                                    ((TextView) fragmentView.findViewById(R.id.total)).setText(""+Math.round(base_rate + gst + paya_conv_fee - (discount_value_disp)));
                                                    ((TextView) fragmentView.findViewById(R.id.price)).setText(""+Math.round(base_rate + gst + paya_conv_fee - (discount_value_disp)));
                                                    tripRequest.setVehc_rate(vehc_rate);
                                                    tripRequest.setBase_rate(base_rate);
                                                    tripRequest.setFare_rem_km(fare_rem_km);
                                                    tripRequest.setTotal_gst(gst);
                                                    tripRequest.setPaya_cgst(gst / 2);
                                                    tripRequest.setPaya_sgst(gst / 2);
                                                    tripRequest.setConv_vonwer(conv_vonwer);
                                                    // Discounted package rate with two decimals.
                                                    tripRequest.setPackage_rate(new DecimalFormat("0.00").format(gst + base_rate + paya_conv_fee - (discount_value_disp)));

                                                }
                                                // Stops at the first entry matching both cities.
                                                break;
                                            }
                                        }

                                        ((TextView) fragmentView.findViewById(R.id.pay10)).setText(getString(R.string.rs)+Math.round(Double.valueOf(((TextView) fragmentView.findViewById(R.id.total)).getText().toString())/10) + " for Booking Promise");
                                        ((TextView) fragmentView.findViewById(R.id.pay100)).setText(getString(R.string.rs)+Math.round(Double.valueOf(((TextView) fragmentView.findViewById(R.id.total)).getText().toString())) + " Pay 100% & Enjoy Trip");
                                    }catch (Exception e)
                                    {
                                        // Failures are only printed.
                                        e.printStackTrace();
                                    }

                                }
                                // The sheet closes once repricing returns.
                                dialog.dismiss();
                            }

                            // A long press closes the sheet without applying that coupon.
                            @Override
                            public void onLongClick(View view, int position) {
                                dialog.dismiss();
                            }
                        }));

                        // The back button only closes the sheet; any coupon already applied stays.
                        view_dialog.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        // The sheet is shown only after the list and its listeners are in place.
                        dialog.show();
                    }

                    // A failed coupon fetch does nothing visible, and no sheet opens.
                    @Override
                    public void onFailure(String msg) {
                    }
                });

            }
        });


        // The round icon and the pay10 text both select the booking-promise option. pay becomes 1,
        // and the filled and empty icons swap to show the choice.
        fragmentView.findViewById(R.id.imgSelect0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Option 1 makes addingTrip charge a tenth of the total.
                pay = 1;
                ((ImageView) fragmentView.findViewById(R.id.imgSelect0)).setImageDrawable(getResources().getDrawable(R.drawable.round_black_fill));
                ((ImageView) fragmentView.findViewById(R.id.imgSelect1)).setImageDrawable(getResources().getDrawable(R.drawable.round_black));
            }
        });
        // Tapping the promise text acts the same as tapping its icon.
        fragmentView.findViewById(R.id.pay10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay = 1;
                ((ImageView) fragmentView.findViewById(R.id.imgSelect0)).setImageDrawable(getResources().getDrawable(R.drawable.round_black_fill));
                ((ImageView) fragmentView.findViewById(R.id.imgSelect1)).setImageDrawable(getResources().getDrawable(R.drawable.round_black));
            }
        });
        // The full-payment icon sets pay to 2 and fills its own circle.
        fragmentView.findViewById(R.id.imgSelect1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Option 2 makes addingTrip charge the whole rounded total.
                pay = 2;
                ((ImageView) fragmentView.findViewById(R.id.imgSelect1)).setImageDrawable(getResources().getDrawable(R.drawable.round_black_fill));
                ((ImageView) fragmentView.findViewById(R.id.imgSelect0)).setImageDrawable(getResources().getDrawable(R.drawable.round_black));
            }
        });
        // Tapping the full-payment text acts the same as its icon.
        fragmentView.findViewById(R.id.pay100).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay = 2;

                ((ImageView) fragmentView.findViewById(R.id.imgSelect1)).setImageDrawable(getResources().getDrawable(R.drawable.round_black_fill));
                ((ImageView) fragmentView.findViewById(R.id.imgSelect0)).setImageDrawable(getResources().getDrawable(R.drawable.round_black));
            }


        });

        // The returned view is also kept in fragmentView for the handlers and the timer.
        return fragmentView;
    }


    /**
     * Packs the current fare fields into an UpdateTrip and works out the amount due from the shown
     * total and the chosen option. It then blanks the stored PAYA_ID and opens CheckoutFragment
     * with everything in its arguments. Its values come from the last pricing pass, so it must run
     * after onCreateView.
     */
    public void addingTrip() {
        // The coupon percentage and code go onto the request; without a coupon they are 0 and
        // empty.
        tripRequest.setDiscout_per(discount_amt);
        tripRequest.setDiscout_coupon(discount_coupon);
        // Status-update payload sent along with the request to checkout.
        UpdateTrip updateTrip = new UpdateTrip();
        updateTrip.base_rate = base_rate;
        updateTrip.fare_rem_km = fare_rem_km;
        updateTrip.vehc_rate = vehc_rate;
        // Server id of the first trip.
        updateTrip.paya_id = tripDetailList.getTriplist().get(0).getPaya_id();
        // Package rate text from the request, discounted or not depending on the last pass.
        updateTrip.package_rate = tripRequest.getPackage_rate();
        // Fixed status text for this step.
        updateTrip.trip_status = "Pay and Book";
        // Trip fare excludes tax and fees: base + extra + allowance, for example 5000 + 1200 + 350
        // = 6550.
        updateTrip.trip_fare = base_rate + fare_rem_km + total_dallown;
        // Boxed extra km, null if no pass assigned it.
        updateTrip.rem_km = rem_km;
        // The per-km rate is parsed back from the text an outstation or per-city pass stored on
        // the request.
        updateTrip.per_km_rate = Double.valueOf(tripRequest.getPer_km_rate());
        updateTrip.paya_conv_fees = paya_conv_fee;
        updateTrip.total_gst = gst;
        // Tax halves, matching what the pricing passes set on the request.
        updateTrip.paya_cgst = gst / 2;
        updateTrip.paya_sgst = gst / 2;
        updateTrip.conv_vonwer = conv_vonwer;
        // Allowances are sent as text.
        updateTrip.driver_allownc = String.valueOf(driver_allown);
        updateTrip.total_driver_allownc = String.valueOf(total_dallown);
        // Day difference narrowed to int.
        updateTrip.day_diff = (int) day_diff_loc_out;
        // Outstation trips read total_out, which holds two decimals with US symbols. Option 1
        // takes a rounded tenth, so 6820.25 / 10 = 682.025 gives 682. Option 2 takes the rounded
        // whole, 6820.
        if (tripDetailList.getTriplist().get(0).getTrip_type().equals("OUT_STATION_ROUND")) {
            // Option 1 is the booking promise.
            if (pay == 1) {
                final_value_for_pay= (double) Math.round((Double.valueOf(((TextView) fragmentView.findViewById(R.id.total_out)).getText().toString())) / 10);
            } else if (pay == 2) {
                final_value_for_pay= (double) Math.round(Double.valueOf(((TextView) fragmentView.findViewById(R.id.total_out)).getText().toString()));
            }
        }
        else if (tripDetailList.getTriplist().get(0).getTrip_type().equals("OUT_STATION_MULTI")) {
            // Multi-city trips read the same total_out view.
            if (pay == 1) {
                final_value_for_pay=(double) Math.round((Double.valueOf(((TextView) fragmentView.findViewById(R.id.total_out)).getText().toString())) / 10);

            } else if (pay == 2) {
                final_value_for_pay=(double) Math.round(Double.valueOf(((TextView) fragmentView.findViewById(R.id.total_out)).getText().toString()));

            }
        } else {

            // Other types read the total view, which already holds a rounded whole number; for
            // example, 2544 gives 254 under option 1.
            if (pay == 1) {

                final_value_for_pay=(double) Math.round((Double.valueOf(((TextView) fragmentView.findViewById(R.id.total)).getText().toString())) / 10);
            } else if (pay == 2) {
                final_value_for_pay=(double) Math.round(Double.valueOf(((TextView) fragmentView.findViewById(R.id.total)).getText().toString()));
            }
        }

        try {
            // Blanks the stored PAYA_ID before leaving for checkout; a store error is only
            // printed.
            snappyDb.put("PAYA_ID", "");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // These bundle keys are what CheckoutFragment receives: tripData, vehiclData,
        // tripDetailList, finalPay and updateTrip.
        final Bundle bundle = new Bundle();
        bundle.putSerializable("tripData", tripRequest);
        bundle.putSerializable("vehiclData", vehicleDataLists);
        bundle.putSerializable("tripDetailList", tripDetailList);
        // finalPay is the amount computed above, 0.0 if pay was neither 1 nor 2.
        bundle.putDouble("finalPay", final_value_for_pay);
        bundle.putSerializable("updateTrip", updateTrip);

        CheckoutFragment fragment = new CheckoutFragment();
        fragment.setArguments(bundle);
       // Opened through FragmentFactory.addFragment with the host activity cast to BaseActivity.
       FragmentFactory.addFragment((BaseActivity) getActivity(), fragment);
    }


    /**
     * No state is restored when coming back from the back stack.
     */
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {
    }

    /**
     * The countdown keeps running while paused; only Book Now and onDestroy cancel it.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Stops the countdown so onFinish cannot run for a destroyed screen, clears the open flag and
     * blanks PAYA_ID.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer can be null if the view was never created.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        PayaApplication.isActivityAlreadyOpen = false;
        try {
            snappyDb.put("PAYA_ID", "");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up the platform status_bar_height dimension by name. getIdentifier returns 0 when it
     * is absent, which leaves the result at 0 pixels.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    // Payment window of about three minutes; on expiry the pending trip is cancelled on the server.
    public void startTimer() {
        // Runs for 181 seconds with a tick each second, so the first tick reports about 180
        // remaining, in line with the progress of 180 set in onCreateView.
        countDownTimer = new CountDownTimer(181000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Remaining whole seconds, counting down towards 0, become the progress value.
                long sec = millisUntilFinished / 1000;

                Log.v("CCfffff", "" + sec);
                // Any exception from the view update is only printed.
                try {
                    ((ProgressBar) fragmentView.findViewById(R.id.simpleProgressBar)).setProgress((int) sec);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            public void onFinish() {

                // On expiry, the trip is cancelled only if the fragment is attached and is still
                // the visible fragment. Once checkout or another screen is on top, nothing is
                // cancelled.
                if (getActivity() != null) {
                    if (FragmentFactory.getVisibleFragment((BaseActivity) getActivity()) instanceof OfferTripNewModelFragment) {

                        // Asks the server to cancel this trip by the first trip's paya_id.
                        TripServiceHandler.getInstance().Timeframecancle(tripDetailList.getTriplist().get(0).getPaya_id(), new ServerCallbackListener() {
                            @Override
                            public void onSuccess(JsonObject response) {
                                try {
                                    // Blanks the stored PAYA_ID after the server confirms.
                                    snappyDb.put("PAYA_ID", "");
                                } catch (SnappydbException e) {
                                    e.printStackTrace();
                                }
                                Log.v("Timeframecancle", response.toString());

                                // Explains that the session expired; the dialog cannot be
                                // dismissed by touching outside it.
                                PromptDialog promptDialog = new PromptDialog(getActivity());
                                promptDialog.setCanceledOnTouchOutside(false);

                                try {
                                    // The title is built from the stored USER_NAME. If that read
                                    // throws, the dialog is never shown and the error is only
                                    // printed.
                                    promptDialog.setDialogType(4)
                                            .setAnimationEnable(true)
                                            .setTitleText("Dear " + snappyDb.get("USER_NAME"))
                                            .setContentText("Your 3 mins session is expired ,due to not making the payment.\n Please rebook your trip.Thank you")
                                            .setPositiveListener("Ok", new PromptDialog.OnPositiveListener() {
                                                @Override
                                                public void onClick(PromptDialog dialog) {
                                                    // OK closes the dialog before replacing the screen.
                                                    dialog.dismiss();
                                                    try {

                                                        // Replaces this screen with
                                                        // LocalRentalOfferTripForCustomer; a failure there
                                                        // is only printed.
                                                        FragmentFactory.replaceFragment((BaseActivity) getActivity(), new LocalRentalOfferTripForCustomer());

                                                    } catch (Exception exception) {
                                                        exception.printStackTrace();
                                                    }


                                                }
                                            }).show();
                                } catch (SnappydbException e) {
                                    e.printStackTrace();
                                }

                            }

                            // A failed cancel call leaves the screen as it is, with no message.
                            @Override
                            public void onFailure(String msg) {

                            }
                        });

                    }
                }


            }
        }.start();

    }


    /**
     * Grid adapter that turns the vehicle's facility tags into icon-and-label cells.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {

        /**
         * Facility tags in display order, taken as given from the vehicle.
         */
        List<String> horizontalList;
        private Context context;

        /**
         * Keeps the list and context; the context is used to load the drawables.
         */
        public HorizontalAdapter(List<String> horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell inflates simple_list_item_1 with an icon and a text view.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_list_item_1, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Tags are matched with contains, and the checks are independent ifs. A tag containing
            // several known names ends with the last match's icon and label. A tag with none keeps
            // whatever the recycled cell showed before.
            if (horizontalList.get(position).contains("NEWS_PAPER")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_add_vehicle_news_paper));
                holder.txtview.setText("News Paper");
            }
            // Any tag containing AC gets the AC/Heater label.
            if (horizontalList.get(position).contains("AC")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_ac));
                holder.txtview.setText("AC/Heater");
            }
            if (horizontalList.get(position).contains("WATER_BOTTLE")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_add_vehicle_water_bottle));
                holder.txtview.setText("Water bottle");
            }
            // ICE_BOX uses the bag icon.
            if (horizontalList.get(position).contains("ICE_BOX")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_bag));
                holder.txtview.setText("Ice Box");
            }

            if (horizontalList.get(position).contains("PAYTM")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_paytm1));
                holder.txtview.setText("Online Payment");
            }
            if (horizontalList.get(position).contains("DRIVER_UNIFORM")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_add_vehicle_driver_uniform));
                holder.txtview.setText("Driver Uniform");
            }
            if (horizontalList.get(position).contains("WIFI")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_add_vehicle_wifi));
                holder.txtview.setText("Free Wi Fi");
            }
            // MUSIC shows its label in capitals.
            if (horizontalList.get(position).contains("MUSIC")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_music_player));
                holder.txtview.setText("MUSIC");
            }

        }

        @Override
        public int getItemCount() {
            // One cell per facility tag.
            return horizontalList.size();
        }

        /**
         * Caches the icon and label views so binding does not search the cell again.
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
     * List adapter for the coupon sheet; each row shows only the coupon code.
     */
    public class PromocodeAdapter extends RecyclerView.Adapter<PromocodeAdapter.ItemViewHolder> {

        public List<Promocode> promocodeList;
        private Context context;


        /**
         * Keeps the caller's list; the fragment's click handler indexes into the same promocodes
         * list.
         */
        public PromocodeAdapter(Context context, List<Promocode> promocodeList) {

            this.promocodeList = promocodeList;
            this.context = context;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows use the promo_code_list_item layout.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.promo_code_list_item, parent, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, final int position) {
            // Binds the coupon code text for the row.
            holder.select_promo_code.setText(promocodeList.get(position).getCouponCode());
        }

        @Override
        public int getItemCount() {
            // A null coupon list shows as empty instead of throwing.
            if (promocodeList != null)
                return promocodeList.size();
            return 0;
        }

        /**
         * Holds the row's code text, check box and container view, looked up once per row.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {


            public TextView select_promo_code;
            public CheckBox checkBox;
            RelativeLayout select_models ;
            public ItemViewHolder(View itemView) {
                super(itemView);
                checkBox = (CheckBox) itemView.findViewById(R.id.check);
                select_promo_code = itemView.findViewById(R.id.select_promo_code);
                select_models = itemView.findViewById(R.id.select_models);
            }
        }
    }

}
