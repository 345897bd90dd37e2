/*
 * Lists the vehicles with drivers that match a saved trip lead, lets the user pick one, raise the
 * rate above the computed fare, choose cash or an advance, and resubmit the trip as a booking.
 * onCreate copies the getTripDetail argument into tripRequest and reads the tax and fee
 * percentages from the snappy database. onCreateView and setMapKm then fill the header and parse
 * the trip distance. onViewCreated starts a search chosen by trip type, and each search response
 * replaces vehicleDataLists, which SetData sorts and hands to one of two adapters. A vehicle
 * arrives through the "update_data" broadcast, which is registered only between onResume and
 * onPause and fills the detail card and the fields _rate, your_rate and before_discount. The
 * requestride click prices tripRequest from those fields, and tripservicecallback opens
 * BookingRequestActivity when the server answers.
 */
package com.dormelor.paya.fragments.lead_management;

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
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.activities.BookingRequestActivity;
import com.dormelor.paya.activities.ImageViewActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.dashboard.localrental.LocalRentalOfferTripForHotelCorp;
import com.dormelor.paya.fragments.dashboard.localrental.LocalRentalOfferTripForTourOp;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.CallDetail;
import com.dormelor.paya.models.GetVehicleCount;
import com.dormelor.paya.models.GetVehicleCoutAccordRadius;
import com.dormelor.paya.models.OutStationVehicleSorter;
import com.dormelor.paya.models.Provider;
import com.dormelor.paya.models.TripDetailEnqManual;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.trip.getTripDetail;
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
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utilities.ui.dialogplus.ViewHolder;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.DateTimeDiff;
import com.dormelor.paya.utils.Permission;
import com.dormelor.paya.utils.Permissioncheck;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VehicleWithDriverDetailFragment extends BaseFragment
{
    public static final String TAG = "VehicleWithDriverDetailFragment";
    /**
     * Root view inflated in onCreateView; every findViewById in the receiver, click handlers and
     * server callbacks goes through it, so they all assume onCreateView has already run.
     */
    View fragmentView = null;
    WrapContentLinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;
    /**
     * Adapter used for local rental and one-way lists; SetData builds a new one on every fetch, so
     * a refetch replaces the whole list.
     */
    VehicleBookingLeadAdapterTourOpHotel vehicleBookingLeadAdapterTourOpHotel;
    /**
     * Adapter used only for the OUT_STATION_ROUND and OUT_STATION_MULTI trip types, built in
     * SetData after sorting with OutStationVehicleSorter.
     */
    VehicleOutstationLeadTourOpHotelAdapter vehicleOutstationLeadTourOpHotelAdapter;
    Unbinder unbinder;
    /**
     * Payment label in the pay layout; the payment dialog rewrites it when an advance above zero
     * is accepted or when cash is chosen.
     */
    public TextView paymentOption;

    /**
     * Search results. Each success callback assigns a new list parsed from the "data" array rather
     * than appending, and SetData sorts this list in place before wrapping it in an adapter.
     */
    List<Vehicle> vehicleDataLists = new ArrayList<>();
    private getTripDetail getTripDetail;
    /**
     * Request that is finally sent. onCreate fills it from the lead, onCreateView forces the
     * payment source to Cash, and the requestride click overwrites the vehicle, driver and fare
     * fields before the call.
     */
    private TripRequest tripRequest = new TripRequest();
    /**
     * Reused holder for the owner id when the rate editor opens; talk_to_driver builds its own
     * Provider instead.
     */
    Provider provider_id = new Provider();
    /**
     * Percentages read in onCreate: GST is CGST plus SGST, and PAYA_CONV_FEE is added on top of
     * each base fare. If the database read fails, both stay null.
     */
    Double PAYA_CONV_FEE, GST;
    /**
     * Owner of the chosen vehicle, fetched when the rate editor opens. Its wallet balance limits
     * how far your_rate may rise above _rate in the plus button and in the text watcher.
     */
    User selected_user = new User();
    /**
     * _rate is the computed fare for the chosen vehicle (a total, or a per-km rate for outstation
     * trips). your_rate is the user's rate, and their difference becomes the commission in
     * requestride.
     */
    Double your_rate = 0.0, _rate = 0.0;
    /**
     * Outstation only: driver_allown is the per-night allowance of the vehicle, and total_dallown
     * is that allowance multiplied by the number of nights, rounded to two decimals.
     */
    Double driver_allown = 0.0, total_dallown = 0.0;
    @BindView(R.id.pickupDate)
    LinearLayout pickupDate;
    /**
     * Cancelled in onDestroy.
     */
    Timer t = new Timer();
    /**
     * Commission set in requestride: com_2 is the amount charged above the computed fare, and
     * com_per is that amount as a percentage of the fare, rounded to two decimals.
     */
    double com_2, com_per;
    /**
     * Vehicle currently shown in the detail card. It starts as an empty Vehicle and is replaced by
     * each "update_data" broadcast, and requestride and the talk button read their ids from it.
     */
    Vehicle vehicle = new Vehicle();
    /**
     * Sent to BookingRequestActivity; it is reset to zero on every vehicle broadcast and when cash
     * is chosen.
     */
    public int discount_amt = 0;
    /**
     * Rounded fare for the chosen vehicle, formatted with a US decimal point so that
     * Double.parseDouble in the rate editor can read it back; it stays empty until a broadcast
     * fills it.
     */
    String before_discount = "";
    public static boolean booking_request = false;
    /**
     * Advance entered in the payment dialog. requestride subtracts it from each total to get
     * to_be_paid, and sends it as amount_paid when the source is not Cash.
     */
    Double amout_check = 0.0;
    /**
     * Decides, for local rental only, whether the search goes by radius around the pickup point
     * (true) or by pickup city (false). getCountAccorRadiusPckgVehcDetail reads it directly.
     */
    private boolean isTimeExacten;
    /**
     * Price string from the last broadcast. The payment dialog parses it as the limit an advance
     * must stay below, so the dialog needs at least one broadcast first.
     */
    private String price;
    /**
     * Trip distance as a whole number of km, parsed in setMapKm; compared with each rate entry's
     * "upto" km to decide whether extra km are charged.
     */
    Integer map_pro_km = 0;
    /**
     * True only while the fragment is resumed, between onResume and onPause.
     */
    public boolean isForeground = false;
    /**
     * Request body for the city-based searches, filled by the fetch methods, setMapKm and the date
     * pickers.
     */
    private GetVehicleCount getVehicleCount = new GetVehicleCount();
    /**
     * Last time chosen in the date picker, in milliseconds. onViewClicked sets it back to zero
     * before each picker opens, so even the same time chosen again counts as a change and triggers
     * a refetch.
     */
    private long milisecond_start_trip;
    /**
     * Lets the first broadcast shrink the list once, making room for the pay layout.
     */
    public boolean first_shown = true;
    /**
     * Key-value store read for CGST, SGST, PAYA_CONV_FEE, USERTYPE and USER_MOBILE.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    /**
     * Request body for the radius search used when isTimeExacten is true.
     */
    private GetVehicleCoutAccordRadius getVehicleCoutAccordRadius = new GetVehicleCoutAccordRadius();
    /**
     * Static, so it always points at the fare view of the most recently created instance of this
     * fragment.
     */
    public static TextView fare_prce;
    TripDetailEnqManual tripDetailEnqManual=new TripDetailEnqManual();

    /**
     * Shared by the three requestride branches. On success it reads data.paya_id from the response
     * and opens BookingRequestActivity with that id, the selected vehicle id, the current search
     * request and discount_amt; a failure is only logged.
     */
    final ServerCallbackListener tripservicecallback = new ServerCallbackListener()
    {
        @Override
        public void onSuccess(JsonObject result)
        {
            // A response without a data object or a paya_id throws here, and
            // BookingRequestActivity is then not started.
            String paya_id = (result.get("data").getAsJsonObject().get("paya_id").getAsString());
            Log.v("ptop-Response", paya_id);
            Intent booking_request_activity = new Intent(getActivity(), BookingRequestActivity.class);
            booking_request_activity.putExtra("payaId", paya_id);
            booking_request_activity.putExtra("vehicle_id", vehicle.get_id());
            booking_request_activity.putExtra("getVehicle_oneway", getVehicleCount);
            booking_request_activity.putExtra("discount_amt", discount_amt);
            startActivity(booking_request_activity);

        }

        @Override
        public void onFailure(String message)
        {
            Log.e("onFailure ", "message " + message);
        }
    };

    /**
     * Fills the detail card for the vehicle carried in the broadcast and computes its fare by trip
     * type, storing _rate, your_rate and before_discount for the rate editor and requestride. An
     * exception anywhere in the try block is printed, which leaves the card partly filled.
     */
    private BroadcastReceiver mReceiverData = new BroadcastReceiver()
    {
        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // On the first broadcast only, the list height is cut to 71 percent of its parent so
            // that the pay layout fits below it.
            if (first_shown)
            {
                first_shown = false;
                PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) fragmentView.findViewById(R.id.list).getLayoutParams();
                params.getPercentLayoutInfo().heightPercent = (float) 0.71;
                fragmentView.findViewById(R.id.list).requestLayout();
            }
            price = intent.getStringExtra("price");
            fragmentView.findViewById(R.id.pay_layout).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.price_img).setVisibility(View.GONE);
            // A new vehicle clears any earlier discount before the fare is recomputed.
            discount_amt = 0;
            // The card stays hidden behind the google_progress spinner until the fare is set. The
            // second spinner covers only the image and is hidden by the Glide listener.
            fragmentView.findViewById(R.id.google_progress).setVisibility(View.VISIBLE);
            ((DilatingDotsProgressBar) fragmentView.findViewById(R.id.google_progress)).showNow();
            fragmentView.findViewById(R.id.vehc_details).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.dilatingDotsProgressBar).setVisibility(View.VISIBLE);
            ((DilatingDotsProgressBar) fragmentView.findViewById(R.id.dilatingDotsProgressBar)).showNow();
            // If the extra is absent, vehicle becomes null and the try block below stops at its
            // first access, so the card stays hidden.
            vehicle = (Vehicle) intent.getSerializableExtra("vehicle_up_data");
            try
            {
                // The thumbnail is loaded only when an image url exists; with no url the image
                // spinner stays visible.
                if (vehicle.getImage() != null && vehicle.getImage().getImageUrl() != null)
                {
                    Glide.with(getActivity()).load(PayaConstants.FULL_IMAGE_T_URL + vehicle.getImage().getImageUrl()).listener(new RequestListener<String, GlideDrawable>()
                    {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource)
                        {
                            fragmentView.findViewById(R.id.dilatingDotsProgressBar).setVisibility(View.GONE);
                            // After a failed load the image is retried once, one second later and
                            // without a listener, and only if the fragment is still attached to an
                            // activity.
                            fragmentView.postDelayed(() ->
                            {
                                if (getActivity() != null)
                                    Glide.with(getActivity()).load(PayaConstants.FULL_IMAGE_T_URL + vehicle.getImage().getImageUrl()).into((CircleImageView) fragmentView.findViewById(R.id.vehicle_image_vieww));
                            }, 1000);
                            // Returning false in both callbacks leaves the normal display of the
                            // image or the error to Glide; the listener only hides the spinner.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource)
                        {
                            fragmentView.findViewById(R.id.dilatingDotsProgressBar).setVisibility(View.GONE);
                            return false;
                        }
                    }).into((CircleImageView) fragmentView.findViewById(R.id.vehicle_image_vieww));

                }
                // A tap opens the full-size image (FULL_IMAGE_URL, where the thumbnail uses
                // FULL_IMAGE_T_URL) in ImageViewActivity, and only when the vehicle has an image.
                fragmentView.findViewById(R.id.vehicle_image_vieww).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (vehicle.getImage() != null)
                        {
                            String imgurl = PayaConstants.FULL_IMAGE_URL + vehicle.getImage().getImageUrl();
                            Intent imageViewer = new Intent(getActivity(), ImageViewActivity.class);
                            imageViewer.putExtra("image_url", imgurl);
                            getActivity().startActivity(imageViewer);
                        }
                    }
                });
                Log.v("vehicle.getModelYear()", vehicle.getModelYear());
                ((TextView) fragmentView.findViewById(R.id.model_yearr)).setText(vehicle.getModelYear());
                // The seat count comes from the local type table, looked up by the vehicle's model
                // name rather than from the vehicle itself.
                TypeEntity getTypeModel = DatabaseService.getTypeByName(vehicle.getVehicleModel());
                ((TextView) fragmentView.findViewById(R.id.seatss)).setText("" + getTypeModel.getSeats());
                // An empty trip list shows the fixed "0 trips" string; otherwise the string is
                // followed by the list size.
                if (vehicle.getGetvehicletrip().size() <= 0)
                {
                    ((TextView) fragmentView.findViewById(R.id.tirp_noo)).setText(getString(R.string.trips_0));
                }
                else
                {
                    ((TextView) fragmentView.findViewById(R.id.tirp_noo)).setText(getString(R.string.trips) + vehicle.getGetvehicletrip().size());
                }
                // A rating of exactly 0 is treated as no rating: the numeric view is hidden and a
                // pink "no rating" text is shown in its place.
                if (vehicle.getRating() == 0)
                {
                    fragmentView.findViewById(R.id.ratingg).setVisibility(View.GONE);
                    fragmentView.findViewById(R.id.rating_textt).setVisibility(View.VISIBLE);
                    ((TextView) fragmentView.findViewById(R.id.rating_textt)).setText(getString(R.string.no_rating));
                    ((TextView) fragmentView.findViewById(R.id.rating_textt)).setTextColor(ContextCompat.getColor(getContext(), R.color.light_pink));
                }
                else
                {
                    // Ratings above zero are shown as the value rounded to one digit, followed by
                    // "/5".
                    fragmentView.findViewById(R.id.ratingg).setVisibility(View.VISIBLE);
                    fragmentView.findViewById(R.id.rating_textt).setVisibility(View.GONE);
                    ((TextView) fragmentView.findViewById(R.id.ratingg)).setText(Permission.round(vehicle.getRating(), 1) + "/5");
                }
                fragmentView.findViewById(R.id.google_progress).setVisibility(View.GONE);
                fragmentView.findViewById(R.id.vehc_details).setVisibility(View.VISIBLE);
                // Local rental fare: hourly rate times package hours, plus the fee percentage. For
                // example, a rate of 200 for 4 hours gives 800, and a 5 percent fee adds 40, so
                // _rate and your_rate are 840 and before_discount is "840.00".
                if (tripRequest.getTrip_type().equals("LOCAL_RENTAL"))
                {
                    Double BaseFare = vehicle.getLocalFareModel().getYour_rate() * tripRequest.getPckg_hr();
                    Double TotalFee = BaseFare * PAYA_CONV_FEE / 100;
                    // Formatting to "0.00" with US symbols and parsing back rounds to cents and
                    // keeps a dot decimal that Double.valueOf can read; 800 plus a 4.5 percent fee
                    // of 36 becomes "836.00" and then 836.0.
                    _rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(BaseFare + TotalFee))));
                    your_rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(_rate));
                    ((TextView) fragmentView.findViewById(R.id.fare)).setText("" + Math.round(BaseFare + TotalFee));
                    ((TextView) fragmentView.findViewById(R.id.fare_after_ds)).setText(getResources().getString(R.string.reveal));
                    ((TextView) fragmentView.findViewById(R.id.after_ds_txt)).setText(getResources().getString(R.string.deal));
                    before_discount = String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Math.round(BaseFare + TotalFee)));
                }
                else if (tripRequest.getTrip_type().equals("OUT_STATION_ROUND") || tripRequest.getTrip_type().equals("OUT_STATION_MULTI"))
                {
                    // For outstation trips _rate is the vehicle's per-km rate, so the plus and
                    // minus buttons step this rate by 0.50 instead of a whole fare.
                    _rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(vehicle.getOutstationModel().getYour_rate()));
                    your_rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(_rate));
                    ((TextView) fragmentView.findViewById(R.id.fare)).setText(new DecimalFormat("0.00").format(vehicle.getOutstationModel().getYour_rate()) + getString(R.string._km));
                    ((TextView) fragmentView.findViewById(R.id.fare_after_ds)).setText(getResources().getString(R.string.reveal));
                    ((TextView) fragmentView.findViewById(R.id.after_ds_txt)).setText(getResources().getString(R.string.deal));
                    // The outstation total comes from the broadcast extras rather than from this
                    // vehicle: base 4500.4 rounds to 4500, and with a remainder of 1200.25
                    // before_discount becomes "5700.25". A missing extra throws and is caught
                    // below.
                    double remFareTotal = Double.valueOf(intent.getStringExtra("rem_fare_total"));
                    long baseFareTotal = Math.round(Double.valueOf(intent.getStringExtra("base_fare_total")));
                    Log.d("rem_fare_total ", "" + remFareTotal + " -  " + baseFareTotal);
                    before_discount = String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(baseFareTotal + remFareTotal));
                }
                else
                {
                    // One-way fare: the first rate entry whose from-city and to-city each appear,
                    // as substrings, in either trip city wins. That allows both directions, so an
                    // entry from Delhi to Jaipur matches a trip from "Jaipur, Rajasthan" to
                    // "Delhi".
                    for (int i = 0; i < vehicle.getCities_rate().size(); i++)
                    {
                        if ((tripRequest.getFrom_city().contains(vehicle.getCities_rate().get(i).getFrom_city()) || tripRequest.getTo_city().contains(vehicle.getCities_rate().get(i).getFrom_city())) && (tripRequest.getFrom_city()
                                .contains(vehicle.getCities_rate().get(i).getTo_city()) || tripRequest.getTo_city().contains(vehicle.getCities_rate().get(i).getTo_city())))
                        {
                            ((TextView) fragmentView.findViewById(R.id.fare)).setText(new DecimalFormat("0.00").format(vehicle.getCities_rate().get(i).getRate()));
                            // upto is the km covered by the entry's total fare, and it is parsed
                            // from a string, so a non-numeric value throws and ends the update.
                            Integer upto = Integer.valueOf(vehicle.getCities_rate().get(i).getUpto());
                            Double extr_fare = 0.0;

                            // Extra km are charged only when the parsed distance reaches upto: a
                            // distance of 300 km with upto 250 and 12 per extra km gives 600.
                            // Below upto the extra stays zero.
                            if (map_pro_km >= upto)
                            {
                                extr_fare = (Double.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(vehicle.getCities_rate().get(i).getUpto())) * vehicle.getCities_rate().get(i).getExtra_km();
                            }
                            // With a total fare of 3000 and the 600 extra, a 5 percent fee on 3600
                            // adds 180, so _rate becomes 3780.
                            Double BaseFare = vehicle.getCities_rate().get(i).getTotal_fare();
                            Double TotalFee = (BaseFare + extr_fare) * PAYA_CONV_FEE / 100;
                            _rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(BaseFare + TotalFee + extr_fare));
                            your_rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(_rate));
                            // before_discount and the fare view show the total rounded to a whole
                            // amount, while _rate keeps cents, so small differences between them
                            // are possible.
                            before_discount = String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Math.round(BaseFare + TotalFee + extr_fare)));
                            ((TextView) fragmentView.findViewById(R.id.fare)).setText(new DecimalFormat("0.00").format(Math.round(BaseFare + TotalFee + extr_fare)));
                            ((TextView) fragmentView.findViewById(R.id.fare_after_ds)).setText(getResources().getString(R.string.reveal));
                            ((TextView) fragmentView.findViewById(R.id.after_ds_txt)).setText(getResources().getString(R.string.deal));
                            break;
                        }
                    }
                }
                Log.v("update_data", "UPDDDDDDDD");
            }
            catch (Exception e)
            {
                // Any failure above is printed; fields already set, such as vehicle and price,
                // keep their new values.
                e.printStackTrace();
            }
        }
    };


    /**
     * Runs before onCreateView. It loads the tax and fee percentages, then copies the lead from
     * the "getTripDetail" argument into tripRequest, field by field, so that setMapKm and
     * onViewCreated can branch on its trip type.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        try
        {
            try
            {
                // GST is the sum of the two stored percentages, passed to the adapters in SetData.
                // A missing key throws SnappydbException and leaves GST and PAYA_CONV_FEE null.
                GST = (Double.valueOf(snappyDb.get("CGST")) + Double.valueOf(snappyDb.get("SGST")));
                PAYA_CONV_FEE = Double.valueOf(snappyDb.get("PAYA_CONV_FEE"));
            }
            catch (SnappydbException e)
            {
                e.printStackTrace();
            }
            // Without arguments tripRequest stays empty, and the later trip-type checks in
            // setMapKm and onViewCreated have no type to compare.
            if (bundle != null)
            {
                // Every copy below runs in one try block, so a null pickup or drop location stops
                // the copy at that line and the later fields keep their defaults.
                getTripDetail = (getTripDetail) bundle.getSerializable("getTripDetail");
                tripRequest.setFrom_city(getTripDetail.getFrom_city());
                tripRequest.setTo_city(getTripDetail.getTo_city());
                tripRequest.setAssign_to(getTripDetail.getAssign_to());
                tripRequest.setP_assign_to(getTripDetail.getP_assign_to());
                tripRequest.paya_id = getTripDetail.getPaya_id();
                tripRequest.setVehicle_id(getTripDetail.getVehicle_id());
                tripRequest.setVehicle_type(getTripDetail.getVehicle_type());
                tripRequest.setVehicle_model(getTripDetail.getVehicle_model());
                tripRequest.setSource(getTripDetail.getSource());
                tripRequest.setSource(getTripDetail.getSource());
                tripRequest.setDestinationList(getTripDetail.getDestinationList());
                tripRequest.setDeparture(getTripDetail.getDeparture());
                tripRequest.setPickup_time(getTripDetail.getPickup_time());
                tripRequest.setReturn_date(getTripDetail.getReturn_date());
                tripRequest.setReturn_time(getTripDetail.getReturn_time());
                tripRequest.setMin_km(getTripDetail.getMin_km());
                tripRequest.setBooking_type(getTripDetail.getBooking_type());
                tripRequest.setPayment_source(getTripDetail.getPayment_source());
                tripRequest.setPayment_mode(getTripDetail.getPayment_mode());
                tripRequest.setCommission(getTripDetail.getCommission());
                tripRequest.setTrip_type(getTripDetail.getTrip_type());
                tripRequest.setPackage_rate(getTripDetail.getPackage_rate());
                tripRequest.setPer_km_rate(getTripDetail.getPer_km_rate());
                tripRequest.setPer_hour(getTripDetail.getPer_hour());
                tripRequest.setPckg_hr(getTripDetail.getPckg_hr());
                tripRequest.setPackage_name(getTripDetail.getPackage_name());
                tripRequest.setTrip_status(getTripDetail.getTrip_status());
                tripRequest.setTripName(getTripDetail.getTrip_name());
                tripRequest.setDistance_km(getTripDetail.getDistance_km());
                // Directions write 1,000 km and more as "1,052 km"; the distance parses here read
                // it without the comma.
                if (tripRequest.getDistance_km() != null) tripRequest.setDistance_km(tripRequest.getDistance_km().replace(",", ""));
                tripRequest.setDay_diff(getTripDetail.getDay_diff());
                tripRequest.setPickup_location(getTripDetail.getPickup_location().getAddress());
                tripRequest.setDrop_location(getTripDetail.getDrop_location().getAddress());
                tripRequest.setTripotp(getTripDetail.getTripotp());
                tripRequest.setCustomer_name(getTripDetail.getCustomer_name());
                tripRequest.setCustomer_ph(getTripDetail.getCustomer_ph());
                tripRequest.setDriver_id(getTripDetail.getDriver_id());
                tripRequest.setPlatitude(getTripDetail.getPlatitude());
                tripRequest.setPlongitude(getTripDetail.getPlongitude());
                tripRequest.setDlatitude(getTripDetail.getDlatitude());
                tripRequest.setDlongitude(getTripDetail.getDlongitude());
                tripRequest.setVech_owner_id(getTripDetail.getVech_owner_id());
                tripRequest.setTotal_driver_allownc(getTripDetail.getTotal_driver_allownc());
                tripRequest.setDriver_allownc(getTripDetail.getDriver_allownc());
                tripRequest.setPaya_commission(getTripDetail.getPaya_commission());
                tripRequest.setVehc_rate(getTripDetail.getVehc_rate());
                tripRequest.setBase_rate(getTripDetail.getBase_rate());
                tripRequest.setFare_rem_km(getTripDetail.getFare_rem_km());
                tripRequest.setAmount_paid(getTripDetail.getAmount_paid());
                tripRequest.setTo_be_paid(getTripDetail.getTo_be_paid());
                tripRequest.setActual_running_km(getTripDetail.getActual_running_km());
                tripRequest.setRem_km(getTripDetail.getRem_km());
                tripRequest.setPaya_conv_fees(getTripDetail.getPaya_conv_fees());
                tripRequest.setBill_amount(getTripDetail.getBill_amount());
                tripRequest.setYour_erning(getTripDetail.getYour_erning());
                tripRequest.setSettment_amount(getTripDetail.getSettment_amount());
                tripRequest.setCom_per(getTripDetail.getCom_per());
                tripRequest.setTrip_fare(getTripDetail.getTrip_fare());
                tripRequest.setSchedule_trip(getTripDetail.getSchedule_trip());
                tripRequest.setBase_fare_total(getTripDetail.getBase_fare_total());
            }
        }
        catch (Exception e)
        {
            // Only printed; the fragment continues with whatever tripRequest holds.
            e.printStackTrace();
        }
    }

    /**
     * Fills getVehicleCount from the lead for a one-way search: pickup and drop cities and
     * addresses, pickup coordinates, vehicle type as model name, owner, departure date and time,
     * and an empty return date. It then starts the request.
     */
    void fetchVehicleListforOneway(getTripDetail getTripDetail){

        getVehicleCount.setD_time(getTripDetail.getPickup_time());
        getVehicleCount.setDeparture(getTripDetail.getDeparture());
        getVehicleCount.setDrop_city(getTripDetail.getTo_city());
        getVehicleCount.setDrop_location(getTripDetail.getDrop_location().getAddress());
        getVehicleCount.setLatt(getTripDetail.getPlatitude());
        getVehicleCount.setLongt(getTripDetail.getPlongitude());
        getVehicleCount.setModel_name(getTripDetail.getVehicle_type());
        getVehicleCount.setOwner_id(getTripDetail.getOwner_id());
        getVehicleCount.setPickup_city(getTripDetail.getFrom_city());
        getVehicleCount.setPickup_location(getTripDetail.getPickup_location().getAddress());
        // One-way trips send an empty return date.
        getVehicleCount.setReturn_date("");
        // "New Delhi" is sent as "Delhi" for both cities; getCountWithVehcDetailOnewayWithClick
        // repeats this check, so either entry point sends the same name.
        if (getVehicleCount.getPickup_city().length() > 0 && getVehicleCount.getPickup_city().equals("New Delhi"))
        {
            getVehicleCount.setPickup_city("Delhi");
        }
        if (getVehicleCount.getDrop_city().length() > 0 && getVehicleCount.getDrop_city().equals("New Delhi"))
        {
            getVehicleCount.setDrop_city("Delhi");
        }
        getCountWithVehcDetailOnewayWithClick();
    }

    /**
     * Local rental, and also outstation types through onViewCreated with false. True fills the
     * radius request around the pickup point; false fills the city request. Both then go to
     * getCountAccorRadiusPckgVehcDetail, which reads isTimeExacten again.
     */
    void fetchVehicleListforLocalRental(getTripDetail getTripDetail,boolean isTimeExacten){

        if (isTimeExacten) {
            getVehicleCoutAccordRadius.setLatt(getTripDetail.getPlatitude());
            getVehicleCoutAccordRadius.setLongt(getTripDetail.getPlongitude());
            getVehicleCoutAccordRadius.setModel(getTripDetail.getVehicle_type());
            getVehicleCoutAccordRadius.setOwner_id(getTripDetail.getOwner_id());
            getVehicleCoutAccordRadius.setPickup_location(getTripDetail.getPickup_location().getAddress());
            getVehicleCoutAccordRadius.setReturnda("");
            // The radius request carries the pickup coordinates, vehicle type, owner and address,
            // an empty return date and "8" as its km value.
            getVehicleCoutAccordRadius.setKm("8");

        }else{
            // The city request clears the drop fields and sends "0.0" coordinates, so only the
            // pickup city, address, model and owner narrow the search.
            getVehicleCount.setDrop_city("");
            getVehicleCount.setDrop_location("");
            getVehicleCount.setLatt("0.0");
            getVehicleCount.setLongt("0.0");
            getVehicleCount.setModel_name(getTripDetail.getVehicle_type());
            getVehicleCount.setOwner_id(getTripDetail.getOwner_id());
            getVehicleCount.setPickup_city(getTripDetail.getFrom_city());
            getVehicleCount.setPickup_location(getTripDetail.getPickup_location().getAddress());
        }
        getCountAccorRadiusPckgVehcDetail();
    }


    /**
     * Inflates the layout, binds the ButterKnife views, hides the detail card behind a spinner
     * until a vehicle arrives, and fills the header through setMapKm.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        fragmentView = inflater.inflate(R.layout.fragment_tripdetail_update, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);
        // The static fare view is set on every creation, so it follows the latest instance.
        fare_prce = (TextView)fragmentView.findViewById(R.id.fare);
        // Cash is the default payment source, overriding the source copied from the lead in
        // onCreate; the payment dialog can change it later.
        tripRequest.setPayment_source("Cash");
        paymentOption = (TextView) fragmentView.findViewById(R.id.paymentOption);
        BackStackManager.send_to = 0;
        // The on-screen back button pops the back stack only when the activity holds at least one
        // fragment, without setting the flags that the hardware back key sets in enableBottomBack.
        fragmentView.findViewById(R.id.back_button).setOnClickListener(v ->
        {
            if (getActivity().getSupportFragmentManager().getFragments().size() > 0)
            {
                getActivity().getSupportFragmentManager().popBackStack();
            }

        });
        fragmentView.findViewById(R.id.google_progress).setVisibility(View.VISIBLE);
        ((DilatingDotsProgressBar) fragmentView.findViewById(R.id.google_progress)).showNow();
        fragmentView.findViewById(R.id.vehc_details).setVisibility(View.GONE);
        // The hardware back key is caught on the root view, which needs focus; see
        // enableBottomBack.
        enableBottomBack((BaseActivity) getActivity(), fragmentView);
        // setMapKm needs both the inflated views and the tripRequest filled in onCreate, so it
        // must run after inflation.
        setMapKm();
        return fragmentView;
    }

    /**
     * Sets up the list, starts the search for the trip type, and wires every button of the pay and
     * rate-editor layouts. The buttons read the shared fare fields that the broadcast receiver
     * fills.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The list uses a wrap-content linear layout manager with a custom divider drawable
        // between rows.
        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.list);
        linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                linearLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.devider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        // This spinner stays visible until a search callback hides it.
        fragmentView.findViewById(R.id.dotsProgressBar).setVisibility(View.VISIBLE);
        ((DilatingDotsProgressBar) fragmentView.findViewById(R.id.dotsProgressBar)).showNow();


        // ONE_WAY_TRIP uses the one-way search, and LOCAL_RENTAL first decides between radius and
        // city search. Every other type takes the city path of the local-rental fetch.
        if(tripRequest.getTrip_type().equals("ONE_WAY_TRIP")){
            fetchVehicleListforOneway(getTripDetail);

        }else if(tripRequest.getTrip_type().equals("LOCAL_RENTAL")){

            // The pickup moment is built from the departure and pickup_time strings with the
            // deprecated Date(String) parser; a format it cannot read throws here, outside the try
            // block.
            Calendar calendar = Calendar.getInstance();
            String date_time=getTripDetail.getDeparture()+" "+getTripDetail.getPickup_time();
            Date dt = new Date(date_time);
            long milisecond = dt.getTime();
            calendar.setTimeInMillis(milisecond);

            try
            {
                Calendar dateobj = Calendar.getInstance();

                // time_diff is the difference in minutes between the pickup and the current time,
                // as computed by DateTimeDiff.
                long time_diff=DateTimeDiff.DateTimeDifference(calendar.getTime().getTime(), dateobj.getTime().getTime(), DateTimeDiff.TimeDifference.MINUTE);

                // isTimeExacten becomes true only when time_diff plus one equals 10, that is for a
                // difference of exactly 9 minutes; both other branches set false.
                if (time_diff+1 == 10)
                {
                    isTimeExacten = true;
                }
                else if (time_diff > 180)
                {
                    isTimeExacten = false;
                }
                else
                {
                    isTimeExacten = false;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            fetchVehicleListforLocalRental(getTripDetail,isTimeExacten);


        }else{
            // Outstation types use the city search with isTimeExacten false.
            fetchVehicleListforLocalRental(getTripDetail,false);

        }


        // Opens the bottom sheet for choosing cash or an advance.
        fragmentView.findViewById(R.id.paymentLayout).setOnClickListener(v ->
        {
            DialogCustomViewPay();
        });
        // Opening the rate editor first fetches the vehicle owner, whose wallet balance bounds the
        // rate increase. The editor appears only when the owner parses from data, prefilled with
        // before_discount.
        fragmentView.findViewById(R.id.your_rate_Layout).setOnClickListener(v ->
        {
            provider_id.id = vehicle.getOwnerId();
            TripServiceHandler.getInstance().GetProviderById(provider_id, new ServerCallbackListener()
            {
                @Override
                public void onSuccess(JsonObject result)
                {
                    // The owner is stored in selected_user, so the plus button and the text
                    // watcher compare against this fetched wallet.
                    selected_user = CommonFunction.getParseJsonModelByKey(result.getAsJsonObject("data"), User.class);
                    if (selected_user != null)
                    {
                        fragmentView.findViewById(R.id.update_your_layout).setVisibility(View.VISIBLE);
                        fragmentView.findViewById(R.id.pay_layout).setVisibility(View.GONE);
                        ((CustomEditText) fragmentView.findViewById(R.id.before_disc)).setText("Rs" + " " + before_discount);
                        ((CustomEditText) fragmentView.findViewById(R.id.your_rate_edtx)).setText("" + new DecimalFormat("0.00").format(Double.parseDouble(before_discount)));
                    }
                    else
                    {
                        CommonFunction.showToast(getContext(), getString(R.string.user_details_not_found));
                    }
                }

                @Override
                public void onFailure(String message)
                {
                    Log.e("onFailure ", "message " + message);
                }
            });
        });
        // Raises your_rate by one step, but only while the owner's wallet covers the current
        // excess over _rate. With _rate 3780 and a wallet of 100, steps of 25 reach 3905; the next
        // press is refused because the excess is then 125.
        fragmentView.findViewById(R.id.plus_p).setOnClickListener(v ->
        {
            // The check runs before the step is added, which is how the rate can end one step
            // beyond the wallet; the text watcher then disables update_rate for that value.
            if (selected_user.getWallet_bal() >= your_rate - _rate)
            {
                if (your_rate >= 0)
                {
                    // Outstation rates are per km, so they step by 0.50; whole-trip fares step by
                    // 25.
                    if (tripRequest.getTrip_type().equals("OUT_STATION_ROUND") || tripRequest.getTrip_type().equals("OUT_STATION_MULTI"))
                    {
                        your_rate = your_rate + 0.50;
                    }
                    else
                    {
                        your_rate = your_rate + 25;
                    }
                    // The field is rewritten only when its current text is a positive number.
                    // Writing it fires afterTextChanged, which checks the wallet again.
                    String grand_total = ((CustomEditText) fragmentView.findViewById(R.id.your_rate_edtx)).getText().toString();
                    if (grand_total.equals(""))
                    {
                        showMessageBar(getString(R.string.enter_valid_rate), SnackBarUtility.MessageType.ERROR);
                    }
                    else if (Double.valueOf(grand_total) > 0)
                    {
                        ((CustomEditText) fragmentView.findViewById(R.id.your_rate_edtx)).setText("" + new DecimalFormat("0.00").format(your_rate));

                    }
                }
            }
            else
            {
                showMessageBarCustom(getString(R.string.sorry_selected_taxi_driver_does_not_have_enough_bal), SnackBarUtility.MessageType.INFO);
            }
        });
        // Lowers your_rate by one step, 0.50 for outstation and 25 otherwise. A step is taken only
        // while your_rate is at least one step and _rate is below it, and an empty field shows an
        // error instead.
        fragmentView.findViewById(R.id.minus_p).setOnClickListener(v ->
        {
            String grand_total = ((CustomEditText) fragmentView.findViewById(R.id.your_rate_edtx)).getText().toString();
            if (grand_total.equals(""))
            {
                showMessageBar(getString(R.string.enter_valid_rate), SnackBarUtility.MessageType.ERROR);
            }
            else
            {
                if (tripRequest.getTrip_type().equals("OUT_STATION_ROUND") || tripRequest.getTrip_type().equals("OUT_STATION_MULTI"))
                {
                    if (your_rate >= 0.5)
                    {
                        if (_rate < your_rate)
                        {
                            your_rate = your_rate - 0.50;
                        }
                    }
                }
                else
                {
                    if (your_rate >= 25)
                    {
                        if (_rate < your_rate)
                        {
                            your_rate = your_rate - 25;
                        }
                    }
                }
                // As with plus, the field is rewritten only when its text is positive, and the
                // text watcher then runs its own check.
                if (Double.valueOf(grand_total) > 0)
                {
                    ((CustomEditText) fragmentView.findViewById(R.id.your_rate_edtx)).setText("" + new DecimalFormat("0.00").format(your_rate));
                }
            }
        });
        ((CustomEditText) fragmentView.findViewById(R.id.your_rate_edtx)).addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            // Keeps your_rate in step with typed text. Empty text sets it to zero; a positive
            // value is stored, rounded to cents, only when the owner's wallet covers the excess
            // over _rate, and otherwise update_rate is disabled and the message is shown.
            @Override
            public void afterTextChanged(Editable s)
            {
                String grand_total = ((CustomEditText) fragmentView.findViewById(R.id.your_rate_edtx)).getText().toString();
                // With your_rate at zero, update_rate refuses it because it is below _rate.
                if (grand_total.equals(""))
                {
                    your_rate = 0.0;
                }
                else
                {
                    if (Double.valueOf(grand_total) > 0)
                    {
                        // The typed value is rounded to cents before the comparison: typing
                        // 3880.004 with _rate 3780 needs a wallet of at least 100.
                        if (selected_user.getWallet_bal() >= Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(grand_total))) - _rate)
                        {
                            fragmentView.findViewById(R.id.update_rate).setEnabled(true);
                            your_rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(grand_total)));
                        }
                        else
                        {
                            fragmentView.findViewById(R.id.update_rate).setEnabled(false);
                            showMessageBarCustom(getString(R.string.sorry_selected_taxi_driver_does_not_have_enough_bal), SnackBarUtility.MessageType.INFO);
                        }
                    }
                }
            }
        });
        // Leaving the editor is refused while your_rate is below the computed fare; an accepted
        // rate returns to the pay layout, and requestride uses it as the charged rate.
        fragmentView.findViewById(R.id.update_rate).setOnClickListener(v ->
        {
            if (your_rate >= _rate)
            {
                fragmentView.findViewById(R.id.update_your_layout).setVisibility(View.GONE);
                fragmentView.findViewById(R.id.pay_layout).setVisibility(View.VISIBLE);
            }
            else
            {
                showMessageBarCustom("Your rate should not be lower than estimated bill.", SnackBarUtility.MessageType.INFO);
            }
        });
        // Builds the final tripRequest from the selected vehicle and the rate editor, then sends
        // it with tripservicecallback. Any exception, for example a vehicle without drivers, is
        // printed and nothing is sent.
        fragmentView.findViewById(R.id.requestride).setOnClickListener(v ->
        {
            try
            {
                // The owner, the first driver in getGetUserD, and the vehicle id are taken from
                // the vehicle last received by broadcast, and the vehicle id also goes into
                // source.
                tripRequest.setVech_owner_id(vehicle.getOwnerId());
                tripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
                tripRequest.setUserType(snappyDb.get("USERTYPE"));
                tripRequest.setDriver_id(vehicle.getGetUserD().get(0).getId());
                tripRequest.setVehicle_id(vehicle.get_id());
                tripRequest.setVehicle_model(vehicle.getVehicleModel());
                tripRequest.setSource(vehicle.get_id());
                // Local rental repeats the receiver's formula; the taxes and owner convenience
                // amounts are sent as zero.
                if(tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())){

                    Double IncomeWhenFreeRide=0.0,MoneyEarnedDuringFreeRide=0.0;


                    Double BaseFare = vehicle.getLocalFareModel().getYour_rate() * tripRequest.getPckg_hr();
                    Double TotalFee = BaseFare * PAYA_CONV_FEE / 100;
                    tripRequest.setFare_rem_km(0.0);
                    tripRequest.setTotal_gst(0.0);
                    tripRequest.setPaya_cgst(0.0);
                    tripRequest.setPaya_sgst(0.0);
                    tripRequest.setConv_vonwer(0.0);
                    tripRequest.wait_time = 0;
                    // A new OTP is generated for each request.
                    tripRequest.setTripotp(PayaApplication.getRandomOtp());
                    tripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
                    tripRequest.setUserType(snappyDb.get("USERTYPE"));

                    tripRequest.setBase_rate(BaseFare);
                    tripRequest.setPaya_conv_fees(TotalFee);
                    tripRequest.setTrip_type(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString());
                    // With Cash no amount is recorded as paid; otherwise the advance from the
                    // dialog is sent.
                    if (tripRequest.getPayment_source().equals("Cash"))
                    {
                        tripRequest.setAmount_paid(0.0);
                    }else{
                        tripRequest.setAmount_paid(amout_check);

                    }

                    // With a base of 800 and a fee of 40, an advance of 200 gives a to_be_paid of
                    // 640.00.
                    tripRequest.setTo_be_paid(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((double) (BaseFare) + TotalFee - amout_check)));
                    // The commission is what the user charges above the fare: your_rate 890
                    // against a fare of 840 gives 50, and com_per is 50/840*100, or 5.95.
                    com_2 =your_rate - (BaseFare+TotalFee);
                    com_per=Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((com_2/(BaseFare+TotalFee))*100));

                    Double veh_rat=vehicle.getLocalFareModel().getYour_rate();
                    tripRequest.setPackage_rate(new DecimalFormat("0.00").format(BaseFare+TotalFee));
                    tripRequest.setVehc_rate(veh_rat);
                    tripRequest.setCommission(com_2);
                    tripRequest.setCom_per(com_per);
                    // The request goes out only when the base rate is at least 1 as a whole
                    // number, so a zero rate from a missing vehicle rate is never sent.
                    if (tripRequest.getBase_rate().intValue() > 0 && tripRequest.getBase_rate() != null)
                    {
                        // Make a call to the webservice to schedule the ride

                        TripServiceHandler.getInstance().TripUpdateEnquiryorManualBooked(tripRequest, tripservicecallback);

                    }

                }else if(!(tripRequest.getTrip_type().equals("OUT_STATION_ROUND") || tripRequest.getTrip_type().equals("OUT_STATION_MULTI"))){
                    // Any type that is neither local rental nor outstation is priced as one-way
                    // and is sent with the ONE_WAY_TRIP type.
                    tripRequest.setVech_owner_id(vehicle.getOwnerId());
                    tripRequest.setDriver_id(vehicle.getGetUserD().get(0).getId());
                    tripRequest.setVehicle_id(vehicle.get_id());
                    tripRequest.setSource(vehicle.get_id());
                    tripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
                    tripRequest.setUserType(snappyDb.get("USERTYPE"));
                    // The same rate-entry matching as in the receiver; without a match none of the
                    // fare fields change, and the lead's base rate decides whether the request is
                    // sent.
                    for (int i = 0; i < vehicle.getCities_rate().size(); i++)
                    {
                        if ((tripRequest.getFrom_city().contains(vehicle.getCities_rate().get(i).getFrom_city()) || tripRequest.getTo_city().contains(vehicle.getCities_rate().get(i).getFrom_city())) && (tripRequest.getFrom_city()
                                .contains(vehicle.getCities_rate().get(i).getTo_city()) || tripRequest.getTo_city().contains(vehicle.getCities_rate().get(i).getTo_city())))
                        {
                            Double rate = vehicle.getCities_rate().get(i).getRate();
                            Integer upto = Integer.valueOf(vehicle.getCities_rate().get(i).getUpto());
                            ((TextView) fragmentView.findViewById(R.id.one)).setText(getString(R.string.rs2) + vehicle.getCities_rate().get(i).getExtra_km() + getString(R.string.km_will_be_charged_for_extra));
                            tripRequest.setTotal_gst(0.0);
                            tripRequest.setPaya_cgst(0.0);
                            tripRequest.setPaya_sgst(0.0);
                            tripRequest.setConv_vonwer(0.0);
                            Double upto_fare = vehicle.getCities_rate().get(i).getTotal_fare();
                            tripRequest.setBase_rate(upto_fare);
                            tripRequest.setPer_km_rate(vehicle.getCities_rate().get(i).getExtra_km() + "");
                            tripRequest.setVehc_rate(rate);
                            // The commission is the excess over the broadcast fare: _rate 3780 and
                            // your_rate 3805 give 25, or 0.66 percent.
                            com_2 = your_rate - _rate;
                            com_per = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((your_rate - _rate) / _rate * 100));
                            // Over the covered km, with a 300 km distance, upto 250, 12 per km and
                            // a total fare of 3000: rem_km is 50, fare_rem_km is 600, the fee is
                            // 180, package_rate is "3780.00", and to_be_paid is 3780 less the
                            // advance.
                            if (map_pro_km >= upto)
                            {
                                Double extr_fare = (Double.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(vehicle.getCities_rate().get(i).getUpto())) * vehicle.getCities_rate().get(i).getExtra_km();
                                Double BaseFare = upto_fare + extr_fare;
                                int avg_km_deducation = (int) Double.parseDouble(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Integer.parseInt(vehicle.getCities_rate().get(i).getUpto());
                                Double TotalFee = (upto_fare + extr_fare) * PAYA_CONV_FEE / 100;
                                tripRequest.setRem_km(avg_km_deducation);
                                tripRequest.setFare_rem_km(extr_fare);
                                tripRequest.setPaya_conv_fees(TotalFee);
                                tripRequest.setPackage_rate(new DecimalFormat("0.00").format(BaseFare + TotalFee));
                                tripRequest.setTo_be_paid(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((BaseFare + TotalFee) - amout_check)));
                            }
                            else
                            {
                                // Shorter trips are sent with the covered distance, such as "250
                                // km", so the request bills the minimum with no extra km.
                                tripRequest.setDistance_km(vehicle.getCities_rate().get(i).getUpto() + " km");
                                Double extr_km = 0.0;
                                Double TotalFee = (upto_fare + extr_km) * PAYA_CONV_FEE / 100;
                                tripRequest.setFare_rem_km(extr_km);
                                tripRequest.setRem_km(0);
                                tripRequest.setPaya_conv_fees(TotalFee);
                                tripRequest.setPackage_rate(new DecimalFormat("0.00").format(upto_fare + TotalFee));
                                tripRequest.setTo_be_paid(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((upto_fare + TotalFee) - amout_check)));
                            }
                            tripRequest.setCommission(com_2);
                            tripRequest.setCom_per(com_per);
                            break;
                        }
                    }
                    // The type is set explicitly, because this branch also handles types other
                    // than ONE_WAY_TRIP.
                    tripRequest.setTrip_type("ONE_WAY_TRIP");
                    tripRequest.wait_time = 0;
                    tripRequest.setTripotp(PayaApplication.getRandomOtp());
                    if (tripRequest.getPayment_source().equals("Cash"))
                    {
                        tripRequest.setAmount_paid(0.0);
                    }else{
                        tripRequest.setAmount_paid(amout_check);

                    }

                    // Same guard as local rental: the request needs a base rate of at least 1 as a
                    // whole number.
                    if (tripRequest.getBase_rate().intValue() > 0 && tripRequest.getBase_rate() != null)
                    {
                        // Make a call to the webservice to schedule the ride

                        TripServiceHandler.getInstance().TripUpdateEnquiryorManualBooked(tripRequest, tripservicecallback);
                    }
                }
                else
                {
                    // Outstation fare: a daily minimum distance at the per-km rate, extra km at
                    // the same rate, a night allowance and the fee percentage. A date-parse
                    // failure skips the pricing but still runs the common part after the catch.
                    Double day_diff = 0.0;
                    try
                    {
                        // The dates must be in the "d-MMM-yyyy" form with English month names, the
                        // same form that updateTime and updateTimeReturn write.
                        SimpleDateFormat spf = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
                        Date return_dte = spf.parse(tripRequest.getReturn_date());
                        Date travel_date = spf.parse(tripRequest.getDeparture());
                        long difference = DateTimeDiff.DateTimeDifference(return_dte.getTime(), travel_date.getTime(), DateTimeDiff.TimeDifference.DAY);
                        // Days are counted inclusively for the minimum distance, while nights use
                        // the raw difference. If DateTimeDiff yields 2, the trip bills 3 days of
                        // minimum km and 2 nights of allowance.
                        int diff_insert = (int) difference + 1;
                        long diff_insert_for_driver = difference;
                        long day_cal_view = difference;
                        // A nightly allowance of 300 over 2 nights gives total_dallown 600.00; a
                        // vehicle without one sends zero for both.
                        if (vehicle.getDnight_allown() > 0)
                        {
                            driver_allown = vehicle.getDnight_allown();
                            total_dallown = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(vehicle.getDnight_allown() * day_cal_view));
                        }
                        else
                        {
                            driver_allown = 0.0;
                            total_dallown = 0.0;
                        }
                        // The minimum km per day comes from the outstation model: 250 km over 3
                        // days requires 750 km.
                        Integer upto = vehicle.getOutstationModel().getMin_km_per();
                        // At a rate of 12, BaseFare is 750*12 = 9000. A 900 km trip adds 150 extra
                        // km, or 1800, the 5 percent fee is 540, and package_rate is
                        // 9000+1800+540+600 = 11940.00.
                        if (map_pro_km >= upto * diff_insert)
                        {
                            Double BaseFare = Double.valueOf(vehicle.getOutstationModel().getMin_km_per() * diff_insert) * vehicle.getOutstationModel().getYour_rate();
                            Double remk = (Double.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(upto * diff_insert));
                            Double extr_fare = remk * vehicle.getOutstationModel().getYour_rate();
                            int avg_km_deducation = (int) Double.parseDouble(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - (upto * diff_insert);
                            // The commission is the per-km excess times the trip km: your_rate
                            // 12.5 against 12 over 900 km gives 450, and com_per is 450/10800*100,
                            // or 4.17.
                            com_2 = (your_rate - vehicle.getOutstationModel().getYour_rate()) * map_pro_km;
                            com_per = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((com_2 / (vehicle.getOutstationModel().getYour_rate() * map_pro_km)) * 100));
                            Double TotalFee = ((BaseFare + extr_fare) * PAYA_CONV_FEE / 100);
                            tripRequest.setPer_km_rate(vehicle.getOutstationModel().getYour_rate() + "");
                            tripRequest.setVehc_rate(00.0);
                            tripRequest.setBase_rate(BaseFare);
                            tripRequest.setFare_rem_km(extr_fare);
                            tripRequest.setTotal_gst(0.0);
                            tripRequest.setRem_km(avg_km_deducation);
                            tripRequest.setPaya_cgst(0.0);
                            tripRequest.setPaya_sgst(0.0);
                            tripRequest.setConv_vonwer(0.0);
                            tripRequest.setDiscout_amt(0.0);
                            tripRequest.setDiscout_coupon("");
                            tripRequest.setDay_diff(String.valueOf(diff_insert_for_driver));
                            // package_rate adds the allowance from the vehicle directly, which
                            // equals total_dallown up to cent rounding.
                            tripRequest.setPackage_rate(new DecimalFormat("0.00").format(BaseFare + extr_fare + TotalFee + (vehicle.getDnight_allown() * day_cal_view)));
                            tripRequest.setCommission(com_2);
                            tripRequest.setCom_per(com_per);
                            tripRequest.setPaya_conv_fees(TotalFee);
                            tripRequest.setTo_be_paid(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(BaseFare + extr_fare + TotalFee + (vehicle.getDnight_allown() * day_cal_view) - amout_check)));
                        }
                        else
                        {
                            // Trips shorter than the minimum are billed at the minimum distance,
                            // with no extra km and the fee on the base alone.
                            Double BaseFare = Double.valueOf(vehicle.getOutstationModel().getMin_km_per() * diff_insert) * vehicle.getOutstationModel().getYour_rate();
                            Double extr_fare = 0.0;
                            tripRequest.setDay_diff(String.valueOf(diff_insert_for_driver));
                            com_2 = (your_rate - vehicle.getOutstationModel().getYour_rate()) * map_pro_km;
                            com_per = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((com_2 / (vehicle.getOutstationModel().getYour_rate() * map_pro_km)) * 100));
                            // The fee here applies to the base alone, since there are no extra km.
                            Double TotalFee = BaseFare * PAYA_CONV_FEE / 100;
                            tripRequest.setDiscout_amt(0.0);
                            tripRequest.setDiscout_coupon("");
                            tripRequest.setPackage_rate(new DecimalFormat("0.00").format((BaseFare + TotalFee + (vehicle.getDnight_allown() * day_cal_view))));
                            tripRequest.setCommission(com_2);
                            tripRequest.setCom_per(com_per);
                            tripRequest.setPaya_conv_fees(TotalFee);
                            tripRequest.setPer_km_rate(vehicle.getOutstationModel().getYour_rate() + "");
                            tripRequest.setVehc_rate(00.0);
                            tripRequest.setBase_rate(BaseFare);
                            tripRequest.setFare_rem_km(extr_fare);
                            tripRequest.setRem_km(0);
                            tripRequest.setTotal_gst(0.0);
                            tripRequest.setPaya_cgst(0.0);
                            tripRequest.setPaya_sgst(0.0);
                            tripRequest.setConv_vonwer(0.0);
                            tripRequest.setTo_be_paid(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((BaseFare + TotalFee + vehicle.getDnight_allown() * day_cal_view) - amout_check)));
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // These fields are set even when date parsing failed above, so the request
                    // then carries the lead's fares with the new vehicle.
                    tripRequest.setVech_owner_id(vehicle.getOwnerId());
                    tripRequest.setDriver_id(vehicle.getGetUserD().get(0).getId());
                    tripRequest.setVehicle_id(vehicle.get_id());
                    tripRequest.setSource(vehicle.get_id());
                    tripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
                    tripRequest.setUserType(snappyDb.get("USERTYPE"));
                    // The allowances go out as strings such as "300.0" and "600.0".
                    tripRequest.setDriver_allownc(driver_allown + "");
                    tripRequest.setTotal_driver_allownc(total_dallown + "");
                    tripRequest.wait_time = 0;
                    tripRequest.setTripotp(PayaApplication.getRandomOtp());
                    if (tripRequest.getPayment_source().equals("Cash"))
                    {
                        tripRequest.setAmount_paid(0.0);
                    }else{
                        tripRequest.setAmount_paid(amout_check);

                    }

                    // Same minimum base-rate guard as the other branches.
                    if (tripRequest.getBase_rate().intValue() > 0 && tripRequest.getBase_rate() != null)
                    {
                        // Make a call to the webservice to schedule the ride

                        TripServiceHandler.getInstance().TripUpdateEnquiryorManualBooked(tripRequest, tripservicecallback);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        });
        // Asks the server to connect the user with the vehicle owner, and only when the phone-call
        // permission check passes. Success and failure of the call request are only logged.
        fragmentView.findViewById(R.id.talk_to_driver).setOnClickListener(v ->
        {
            if (vehicle != null)
            {
                if(Permissioncheck.permissionCallPhone(getActivity())){

                    CallDetail phoneDetails = new CallDetail();
                    try
                    {
                        // The caller number is the stored user mobile with a leading "0"; when the
                        // read fails, CallFrom1 stays unset and the request still goes out.
                        phoneDetails.CallFrom1 = "0"+snappyDb.get("USER_MOBILE");
                    }
                    catch (SnappydbException e)
                    {
                        e.printStackTrace();
                    }
                    Provider provider_id = new Provider();
                    provider_id.id = vehicle.getOwnerId();
                    // The owner's mobile comes from a fresh provider lookup, not from
                    // selected_user, so this works without opening the rate editor.
                    TripServiceHandler.getInstance().GetProviderById(provider_id, new ServerCallbackListener()
                    {
                        @Override
                        public void onSuccess(JsonObject result)
                        {
                            User vendor_detail = CommonFunction.getParseJsonModelByKey(result.getAsJsonObject("data"), User.class);
                            if (vendor_detail != null)
                            {

                                // The call request is sent only after the owner's number is known,
                                // inside this callback.
                                phoneDetails.CallTo1 = vendor_detail.getMobile();
                                UserServiceHandler.getInstance().CallAdd(phoneDetails, new ServerCallbackListener()
                                {
                                    @Override
                                    public void onSuccess(JsonObject result)
                                    {
                                        Log.d("Success", "Call Successfully");
                                    }

                                    @Override
                                    public void onFailure(String message)
                                    {

                                        Log.d("Fail", "Call Fail");

                                    }
                                });
                            }
                            else
                            {
                                CommonFunction.showToast(getContext(),getString(R.string.user_details_not_found));
                            }
                        }

                        @Override
                        public void onFailure(String message)
                        {
                        }
                    });
                }
            }
        });
    }

    /**
     * The receiver lives only while the fragment is resumed, so broadcasts sent while it is paused
     * are not seen.
     */
    @Override
    public void onResume()
    {
        isForeground = true;
        // Registering in onResume pairs with unregistering in onPause; removing either call would
        // leave the two unbalanced.
        getActivity().registerReceiver(mReceiverData, new IntentFilter("update_data"));
        super.onResume();
    }

    /**
     * Unregistering here matches the registration in onResume; the platform throws if the receiver
     * is not registered.
     */
    @Override
    public void onPause()
    {
        isForeground = false;
        getActivity().unregisterReceiver(mReceiverData);
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        // Stops the Timer thread together with the fragment.
        t.cancel();
        super.onDestroy();
    }

    /**
     * Nothing is restored when the fragment returns from the back stack.
     */
    @Override
    public void onFragmentPopStackBack(Bundle bundle)
    {

    }

    /**
     * The bundle must carry a serializable "getTripDetail", which onCreate reads; a null bundle
     * leaves the fragment without arguments.
     */
    public static BaseFragment getInstance(Bundle bundle)
    {
        VehicleWithDriverDetailFragment fragment = new VehicleWithDriverDetailFragment();
        if (bundle != null)
            fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Bottom sheet for the payment choice: an advance field prefilled with the current advance and
     * a cash option. The advance must stay below the broadcast price.
     */
    protected void DialogCustomViewPay()
    {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // The sheet is expanded to 42 percent of the screen height: 840 px on a 2000 px screen.
        int dpHeight = outMetrics.heightPixels;
        ViewHolder holder = new ViewHolder(R.layout.layout_bottom_sheet_lead_pay);
        final DialogPlus dialog = DialogPlus.newDialog(getContext())
                .setContentHolder(holder)
                .setCancelable(false)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener((dialog12, view) ->
                {
                    switch (view.getId())
                    {
                        case R.id.next:
                            dialog12.dismiss();
                            break;
                    }
                })
                .setOnItemClickListener((dialog1, item, view, position) ->
                {

                })
                .setOnDismissListener(dialog13 ->
                {
                })
                .setExpanded(true, dpHeight * 42 / 100)
                .setContentHeight(dpHeight * 42 / 100)
                .setOnCancelListener(dialog14 ->
                {

                })
                .setOnBackPressListener(dialog15 -> dialog15.dismiss())
                .setOverlayBackgroundResource(R.color.transparent)
                .create();
        View holderView = dialog.getHolderView();

        // The field shows the current advance rounded to a whole number: 199.6 shows as 200.
        int amount=(int)Math.round(amout_check);
        ((CustomEditText) holderView.findViewById(R.id.cetAdvance)).setText(amount+"");
        // The price is parsed when the sheet opens, before any input, so a missing or non-numeric
        // price throws here and the sheet is not shown.
        double advanceAmt = Double.parseDouble(price);
        // OK accepts an advance strictly below the price and switches the source to "Advance
        // Payment" when it is above zero. An empty field just closes the sheet, and a refused
        // amount leaves the sheet open.
        holderView.findViewById(R.id.btOk).setOnClickListener(view ->
        {
            String advanceAmount = ((CustomEditText) holderView.findViewById(R.id.cetAdvance)).getText().toString();

            if(advanceAmount.length()>0) {
                CommonFunction.hideKeyboard(getActivity());
                Double adv_amt = Double.parseDouble(advanceAmount);
                // With a price of "1500", 1499 is accepted and 1500 is refused with a message.
                if (adv_amt < advanceAmt) {
                    amout_check = adv_amt;
                    dialog.dismiss();
                    // An accepted advance of zero closes the sheet but leaves the source and the
                    // label as they were.
                    if (amout_check > 0) {
                        paymentOption.setText("Advance Payment");
                        tripRequest.setPayment_source("Advance Payment");
                    }
                } else {
                    CommonFunction.showToast(getContext(), "Advance Amount should be less than actual amount");
                }
            } else {
                CommonFunction.hideKeyboard(getActivity());
                dialog.dismiss();
            }

            // amount_paid is written on every OK, so a refused entry sends the previous advance
            // again.
            tripRequest.setAmount_paid(amout_check);

        });



        // Choosing cash sets the source back to Cash, clears the discount and shows the rate
        // button; amout_check itself is not reset here.
        holderView.findViewById(R.id.choose_cash_ll).setOnClickListener(view ->
        {

            paymentOption.setText(getString(R.string.cash));
            tripRequest.setPayment_source("Cash");
            discount_amt = 0;
            fragmentView.findViewById(R.id.your_rate_Layout).setVisibility(View.VISIBLE);
            dialog.dismiss();
        });

        dialog.show();

    }

    /**
     * Shows an indefinite snackbar with up to five lines of text at the bottom of the window. Its
     * Ok action re-enables update_rate, which the text watcher may have disabled.
     */
    public void showMessageBarCustom(final String message, final SnackBarUtility.MessageType type)
    {
        CommonFunction.hideKeyboard(getActivity());
        TextView textView;
        Snackbar snackbar;
        // The snackbar is attached to the activity's decor root, so it shows above every layout of
        // this fragment.
        snackbar = Snackbar.make(getActivity().getWindow().getDecorView().getRootView(), message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Ok", new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                fragmentView.findViewById(R.id.update_rate).setEnabled(true);
            }
        });

        View view = snackbar.getView();
        textView = (TextView) view.findViewById(R.id.snackbar_text);
        // Allowing five lines keeps the longer wallet message from being cut.
        textView.setMaxLines(5);


        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();

        params.gravity = Gravity.BOTTOM;
        view.setLayoutParams(params);
        snackbar.setActionTextColor(Color.WHITE);
        // Both message types currently use the same gray background.
        if (type == SnackBarUtility.MessageType.INFO)
        {
            view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray3));
        }
        else
        {
            view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray3));

        }
        snackbar.show();

    }

    /**
     * Handles the hardware back key on the given view: on key down it sets the
     * booking_request_local_pckg flags on both offer fragments and pops the back stack. It
     * consumes the key even when nothing is popped.
     */
    public void enableBottomBack(final BaseActivity baseActivity, View passedView)
    {
        // The view must hold focus for its key listener to receive the back key.
        passedView.setFocusableInTouchMode(true);
        passedView.requestFocus();
        passedView.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Only key down is handled, so the back stack is popped once per press rather than
                // on both down and up.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
                {
                    if (baseActivity.getSupportFragmentManager().getFragments().size() > 0)
                    {
                        Log.v("KEYCODE_BACK", "" + baseActivity.getFragmentManager().getBackStackEntryCount());
                        // These static flags are set for both offer fragments before popping,
                        // whichever of them lies beneath.
                        LocalRentalOfferTripForHotelCorp.booking_request_local_pckg=true;
                        LocalRentalOfferTripForTourOp.booking_request_local_pckg=true;
                        baseActivity.getSupportFragmentManager().popBackStack();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Releases the ButterKnife bindings made in onCreateView.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Both the pickup and return rows open the same date-time picker; the flag tells the picker
     * which field to update.
     */
    @OnClick({R.id.pickupDate, R.id.retun_by})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.pickupDate:
                // Zeroing the last chosen time makes any confirmed pick count as new, so the
                // search always reruns.
                if (milisecond_start_trip > 0L)
                {
                    milisecond_start_trip = 0L;
                }
                showDateTimerPicker(true);
                break;
            case R.id.retun_by:
                if (milisecond_start_trip > 0L)
                {
                    milisecond_start_trip = 0L;
                }
                showDateTimerPicker(false);
                break;
        }
    }

    /**
     * Status bar height in pixels from the platform's "status_bar_height" dimension, or 0 when the
     * resource is not found.
     */
    public int getStatusBarHeight()
    {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Stores on vehicle j its one-way fare, the matching entry's total fare plus extra km plus the
     * fee on both, so that VehicleSorterOneWay can order the list. With no break, the last
     * matching entry wins.
     */
    public void calcuforrateupdate(int j)
    {
        // Uses the same substring match as the broadcast receiver and requestride, so the list and
        // the card price one vehicle the same way when only one entry matches.
        for (int i = 0; i < vehicleDataLists.get(j).getCities_rate().size(); i++)
        {
            if ((tripRequest.getFrom_city().contains(vehicleDataLists.get(j).getCities_rate().get(i).getFrom_city()) || tripRequest.getTo_city().contains(vehicleDataLists.get(j).getCities_rate().get(i).getFrom_city())) && (tripRequest.getFrom_city()
                    .contains(vehicleDataLists.get(j).getCities_rate().get(i).getTo_city()) || tripRequest.getTo_city().contains(vehicleDataLists.get(j).getCities_rate().get(i).getTo_city())))
            {
                Integer upto = Integer.valueOf(vehicleDataLists.get(j).getCities_rate().get(i).getUpto());
                // With total_fare 3000, a 300 km trip, upto 250 and 12 per extra km, actualFare is
                // 3000+600+180 = 3780 at a 5 percent fee.
                if (map_pro_km >= upto)
                {
                    Double extr_km = (Double.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(vehicleDataLists.get(j).getCities_rate().get(i).getUpto())) * vehicleDataLists.get(j).getCities_rate().get(i).getExtra_km();
                    vehicleDataLists.get(j).setActualFare(Double.valueOf(vehicleDataLists.get(j).getCities_rate().get(i).getTotal_fare()) + extr_km + ((Double.valueOf(vehicleDataLists.get(j).getCities_rate().get(i).getTotal_fare()) + extr_km) * PAYA_CONV_FEE / 100));

                }
                else
                {
                    // Under upto the fee applies to the total fare alone: 3000 at 5 percent gives
                    // 3150.
                    Double extr_km = 0.0;
                    vehicleDataLists.get(j).setActualFare(Double.valueOf(vehicleDataLists.get(j).getCities_rate().get(i).getTotal_fare()) + ((
                            Double.valueOf(vehicleDataLists.get(j).getCities_rate().get(i).getTotal_fare()) + extr_km)
                            * PAYA_CONV_FEE / 100));

                }
            }
        }
    }

    /**
     * Runs the local-rental search, which onViewCreated also uses for outstation types.
     * isTimeExacten selects the radius or the city endpoint. Either success replaces the list and
     * shows it through SetData, or shows a toast when it is empty; a failure only hides the
     * spinner.
     */
    public void getCountAccorRadiusPckgVehcDetail()
    {
        fragmentView.findViewById(R.id.dotsProgressBar).setVisibility(View.VISIBLE);
        // The radius request is used as filled by fetchVehicleListforLocalRental or by a date
        // pick; this method sets nothing on it.
        if (isTimeExacten)
        {
            UserServiceHandler.getInstance().RequestFindRadius(getVehicleCoutAccordRadius, new ServerCallbackListener()
            {
                @Override
                public void onSuccess(JsonObject result)
                {
                    vehicleDataLists.clear();
                    // The list is replaced outright by the parsed "data" array; a response without
                    // that array throws inside the callback.
                    vehicleDataLists = CommonFunction.getListFromJSONArray(result.get("data").getAsJsonArray(), Vehicle.class);
                    Log.v("vehicleDataLists:size!", "" + vehicleDataLists.size());
                    fragmentView.findViewById(R.id.dotsProgressBar).setVisibility(View.GONE);
                    // SetData runs only for a non-empty list, so an empty response keeps the
                    // previous adapter on screen.
                    if (vehicleDataLists.size() > 0)
                    {
                        SetData();
                    }
                    else
                    {
                        CommonFunction.showToast(getContext(), "No Vehicle Available");
                    }
                }

                @Override
                public void onFailure(String message)
                {
                    Log.v("VehiclePckgDetail:fal", "" + message);
                    fragmentView.findViewById(R.id.dotsProgressBar).setVisibility(View.GONE);
                }
            });
        }
        else
        {
            // Same "New Delhi" to "Delhi" mapping as the one-way path, applied to the pickup city
            // only.
            if (getVehicleCount.getPickup_city().length() > 0 && getVehicleCount.getPickup_city().equals("New Delhi"))
            {
                getVehicleCount.setPickup_city("Delhi");
            }
            // The city endpoint also serves outstation searches, with the return date that
            // setMapKm or updateTimeReturn placed on getVehicleCount.
            TripServiceHandler.getInstance().Getlocalrentalvehicledetails(getVehicleCount, new ServerCallbackListener()
            {
                @Override
                public void onSuccess(JsonObject result)
                {
                    vehicleDataLists.clear();
                    vehicleDataLists = CommonFunction.getListFromJSONArray(result.get("data").getAsJsonArray(), Vehicle.class);
                    Log.v("vehicleDataLists:size!!", "" + vehicleDataLists.size());
                    fragmentView.findViewById(R.id.dotsProgressBar).setVisibility(View.GONE);
                    if (vehicleDataLists.size() > 0)
                    {
                        SetData();
                    }
                    else
                    {
                        CommonFunction.showToast(getContext(), "No Vehicle Available");
                    }
                }

                @Override
                public void onFailure(String message)
                {
                    Log.e("onFailure ", "message " + message);
                    fragmentView.findViewById(R.id.dotsProgressBar).setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Fills the header for the trip type and copies the lead's dates into the search requests. For
     * one-way and outstation trips it also parses the distance into map_pro_km, which the extra-km
     * checks read.
     */
    public void setMapKm()
    {

        // Local rental shows the package name as the title and needs no distance, so map_pro_km
        // stays 0.
        if (tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString()))
        {
            ((TextView) fragmentView.findViewById(R.id.date_ntime)).setText(getTripDetail.getDeparture() + " " + getTripDetail.getPickup_time());
            tripRequest.setPckg_hr(getTripDetail.getPckg_hr());
            tripRequest.setPackage_name(getTripDetail.getPackage_name());
            ((TextView) fragmentView.findViewById(R.id.fragment_title)).setText(tripRequest.getPackage_name());

            // The radius request's departure receives the pickup time here, while updateTime later
            // writes a formatted date into it.
            getVehicleCoutAccordRadius.setDeparture(getTripDetail.getPickup_time());

            getVehicleCount.setD_time(getTripDetail.getPickup_time());
            getVehicleCount.setDeparture(getTripDetail.getDeparture());
            getVehicleCount.setReturn_date("");
        }
        else if (tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.ONE_WAY_TRIP.toString()))
        {
            ((TextView) fragmentView.findViewById(R.id.date_ntime)).setText(getTripDetail.getDeparture() + " " + getTripDetail.getPickup_time());
            ((TextView) fragmentView.findViewById(R.id.fragment_title)).setText(tripRequest.getFrom_city() + getString(R.string.to1) + tripRequest.getTo_city());
            try
            {
                // Whole numbers such as "300 km" parse directly to 300; a decimal such as "12.5
                // km" throws and falls through to the pattern below.
                map_pro_km = Integer.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
            }
            catch (Exception e)
            {
                // The fallback keeps the last number found in the string, with its fraction
                // dropped: "12.5km" gives 12. Text with no digits leaves map_pro_km at its earlier
                // value.
                Pattern pattern = Pattern.compile("(\\d+(?:\\.\\d+)?)");
                Matcher matcher = pattern.matcher(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                while (matcher.find()) map_pro_km = (int) Double.parseDouble(matcher.group(1));

            }
        }
        else
        {
            // Outstation trips show the return row, which is also the only trip type here with a
            // return date copied into the city request.
            fragmentView.findViewById(R.id.retun_by).setVisibility(View.VISIBLE);
            ((TextView) fragmentView.findViewById(R.id.date_ntime)).setText(getTripDetail.getDeparture() + " " + getTripDetail.getPickup_time());
            ((TextView) fragmentView.findViewById(R.id.return_date_n_time)).setText(getTripDetail.getReturn_date() + " " + getTripDetail.getReturn_time());
            tripRequest.setReturn_date(getTripDetail.getReturn_date());
            ((TextView) fragmentView.findViewById(R.id.fragment_title)).setText(tripRequest.getFrom_city() + getString(R.string.to1) + tripRequest.getTo_city());

            try
            {
                // Same distance parse as the one-way branch.
                map_pro_km = Integer.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
            }
            catch (Exception e)
            {
                Pattern pattern = Pattern.compile("(\\d+(?:\\.\\d+)?)");
                Matcher matcher = pattern.matcher(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                while (matcher.find()) map_pro_km = (int) Double.parseDouble(matcher.group(1));
            }
            getVehicleCoutAccordRadius.setDeparture(getTripDetail.getPickup_time());

            getVehicleCount.setD_time(getTripDetail.getPickup_time());
            getVehicleCount.setDeparture(getTripDetail.getDeparture());
            getVehicleCount.setReturn_date(getTripDetail.getReturn_date());
        }
    }

    /**
     * Sends the one-way search with getVehicleCount and shows the result. SetData is called even
     * for an empty list after the toast, and a failure only hides the spinner.
     */
    public void getCountWithVehcDetailOnewayWithClick() {
            fragmentView.findViewById(R.id.dotsProgressBar).setVisibility(View.VISIBLE);
            // Repeats the "New Delhi" to "Delhi" mapping in case the request was filled elsewhere.
            if (getVehicleCount.getPickup_city().length() > 0 && getVehicleCount.getPickup_city().equals("New Delhi"))
            {
                getVehicleCount.setPickup_city("Delhi");
            }
            if (getVehicleCount.getDrop_city().length() > 0 && getVehicleCount.getDrop_city().equals("New Delhi"))
            {
                getVehicleCount.setDrop_city("Delhi");
            }
            // The one-way endpoint receives the departure, time, cities, addresses and pickup
            // coordinates set in fetchVehicleListforOneway or by a date pick.
            TripServiceHandler.getInstance().Getonewayvehicledetails(getVehicleCount, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject result) {
                    vehicleDataLists.clear();
                    vehicleDataLists = CommonFunction.getListFromJSONArray(result.get("data").getAsJsonArray(), Vehicle.class);
                    fragmentView.findViewById(R.id.dotsProgressBar).setVisibility(View.GONE);
                    // An empty result shows a toast, and SetData then shows its own toast as well.
                    if (vehicleDataLists.isEmpty())
                    {
                        CommonFunction.showToast(getContext(), "No Vehicle Available");
                    }
                    SetData();
                }

                @Override
                public void onFailure(String message) {
                    Log.e("onFailure ", "message " + message);
                    fragmentView.findViewById(R.id.dotsProgressBar).setVisibility(View.GONE);
                }
            });
        }

    /**
     * Sorts the list and sets a new adapter by trip type, passing tripRequest, the stored user
     * type and both percentages. An empty list shows a toast and leaves the old adapter in place.
     */
    public void SetData()
    {
        if (vehicleDataLists.size() > 0)
        {
            // Both outstation types use the outstation sorter and adapter.
            if (tripRequest.getTrip_type().equals("OUT_STATION_ROUND"))
            {

                try
                {
                    // The sort happens inside the try block, so a failed database read for
                    // USERTYPE leaves the list sorted but without a new adapter.
                    Collections.sort(vehicleDataLists, new OutStationVehicleSorter());
                    vehicleOutstationLeadTourOpHotelAdapter = new VehicleOutstationLeadTourOpHotelAdapter((BaseActivity) getActivity(), vehicleDataLists, tripRequest, snappyDb.get("USERTYPE"),PAYA_CONV_FEE,GST);
                    recyclerView.setAdapter(vehicleOutstationLeadTourOpHotelAdapter);
                    // The trip type is written back after the adapter is built, since the adapter
                    // receives the same tripRequest.
                    tripRequest.setTrip_type("OUT_STATION_ROUND");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
            else if (tripRequest.getTrip_type().equals("OUT_STATION_MULTI"))
            {
                try
                {
                    Collections.sort(vehicleDataLists, new OutStationVehicleSorter());
                    vehicleOutstationLeadTourOpHotelAdapter = new VehicleOutstationLeadTourOpHotelAdapter((BaseActivity) getActivity(), vehicleDataLists, tripRequest, snappyDb.get("USERTYPE"),PAYA_CONV_FEE,GST);
                    recyclerView.setAdapter(vehicleOutstationLeadTourOpHotelAdapter);
                    tripRequest.setTrip_type("OUT_STATION_MULTI");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
            else if(tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString()))
            {
                // Local rental sorts with VehicleSorter before the try block, so a sort failure is
                // not caught here.
                Collections.sort(vehicleDataLists, new VehicleSorter());
                try
                {
                    vehicleBookingLeadAdapterTourOpHotel = new VehicleBookingLeadAdapterTourOpHotel((BaseActivity) getActivity(), vehicleDataLists, tripRequest, snappyDb.get("USERTYPE"),PAYA_CONV_FEE,GST);
                    recyclerView.setAdapter(vehicleBookingLeadAdapterTourOpHotel);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
            else
            {
                try
                {
                    // One-way lists need actualFare on every vehicle before VehicleSorterOneWay
                    // sorts them.
                    for (int i = 0; i < vehicleDataLists.size(); i++)
                    {
                        calcuforrateupdate(i);
                    }
                    Collections.sort(vehicleDataLists, new VehicleSorterOneWay());
                    vehicleBookingLeadAdapterTourOpHotel = new VehicleBookingLeadAdapterTourOpHotel((BaseActivity) getActivity(), vehicleDataLists, tripRequest, snappyDb.get("USERTYPE"),PAYA_CONV_FEE,GST);
                    recyclerView.setAdapter(vehicleBookingLeadAdapterTourOpHotel);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

        }
        else
        {
            // Reached for an empty list, including from the one-way search, which has already
            // shown the same toast.
            CommonFunction.showToast(getContext(), "No Vehicle Available");
        }
    }

    /**
     * Opens the date-time picker. The date range runs from now to a year ahead, and the time
     * defaults to now plus 30 minutes. Confirm refuses times closer than
     * CommonFunction.getMinMinutes, and an accepted time changes either the pickup or the return
     * date and reruns the search.
     */
    void showDateTimerPicker(final boolean isPickUpDate)
    {
        final DialogPlus dialog = DialogPlus.newDialog(getActivity())
                .setOnItemClickListener((dialog1, item, view, position) ->
                {
                })
                .setContentHolder(new ViewHolder(R.layout.view_date_time_picker))
                .setGravity(Gravity.CENTER)
                .create();
        View viewDialog = dialog.getHolderView();


        final DatePicker datePickerImp = (DatePicker) viewDialog.findViewById(R.id.date_picker);
        final TimePicker time_picker = (TimePicker) viewDialog.findViewById(R.id.time_picker);
        Button button_yes = (Button) viewDialog.findViewById(R.id.button_yes);
        Button button_no = (Button) viewDialog.findViewById(R.id.button_no);
        button_yes.setOnClickListener(v ->
        {

            // The chosen date and time are set on a calendar of the current moment, so seconds and
            // milliseconds carry over from now.
            Calendar calenderSelectedSourceTime1 = Calendar.getInstance();
            calenderSelectedSourceTime1.set(Calendar.YEAR, datePickerImp.getYear());
            calenderSelectedSourceTime1.set(Calendar.MONTH, datePickerImp.getMonth());
            calenderSelectedSourceTime1.set(Calendar.DAY_OF_MONTH, datePickerImp.getDayOfMonth());
            calenderSelectedSourceTime1.set(Calendar.HOUR_OF_DAY, time_picker.getCurrentHour());
            calenderSelectedSourceTime1.set(Calendar.MINUTE, time_picker.getCurrentMinute());
            // Too early a time keeps the dialog open with no message; the user must pick again or
            // cancel.
            if (calenderSelectedSourceTime1.getTimeInMillis() < System.currentTimeMillis() + CommonFunction.getMinMinutes())
            {
                return;
            }
            else
            {
                dialog.dismiss();
                // Because onViewClicked zeroes milisecond_start_trip, this compares against zero,
                // and every accepted pick passes.
                if (calenderSelectedSourceTime1.getTimeInMillis() != milisecond_start_trip)
                {
                    milisecond_start_trip = calenderSelectedSourceTime1.getTimeInMillis();
                    // The time is passed through CommonFunction.setDateTime before it updates the
                    // view and the search.
                    long milisecond_start = CommonFunction.setDateTime(milisecond_start_trip);
                    Log.v("milisecond_start_trip", "" + milisecond_start);
                    if (isPickUpDate)
                    {
                        updateTime(milisecond_start);
                    }
                    else
                    {
                        updateTimeReturn(milisecond_start);
                    }
                }
            }
        });
        // Cancel resets the time picker from milisecond_start_trip, which onViewClicked has set to
        // zero, and closes the dialog without a search.
        button_no.setOnClickListener(v ->
        {
            Calendar calenderSelectedSourceTime = Calendar.getInstance();
            calenderSelectedSourceTime.setTimeInMillis(milisecond_start_trip);
            time_picker.setCurrentHour(calenderSelectedSourceTime.get(Calendar.HOUR_OF_DAY));
            time_picker.setCurrentMinute(calenderSelectedSourceTime.get(Calendar.MINUTE));
            dialog.dismiss();
        });
        // The picker's initial date comes from milisecond_start_trip, which onViewClicked has set
        // to zero before opening.
        Calendar calenderSelectedSourceTime = Calendar.getInstance();
        calenderSelectedSourceTime.setTimeInMillis(milisecond_start_trip);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // The minimum date is one second before now, so today stays selectable.
        datePickerImp.setMinDate(calendar.getTime().getTime() - DateUtils.SECOND_IN_MILLIS);
        // max_date is now plus CommonFunction.getMaxMinutes, and it bounds the combined date and
        // time through setDatePickerData, which is separate from the one-year limit of the date
        // picker.
        calendar.add(Calendar.MINUTE, CommonFunction.getMaxMinutes());
        Date max_date = calendar.getTime();
        Calendar maxCalendar = Calendar.getInstance();
        // The date picker itself allows dates up to one year from now.
        maxCalendar.add(Calendar.YEAR, 1);
        datePickerImp.setMaxDate(maxCalendar.getTimeInMillis());


        // Each date change calls setDatePickerData with the time picker and max_date, and the time
        // listener below does the same from the other side.
        datePickerImp.init(calenderSelectedSourceTime.get(Calendar.YEAR), calenderSelectedSourceTime.get(Calendar.MONTH), calenderSelectedSourceTime.get(Calendar.DAY_OF_MONTH), (view, year, month, day) -> CommonFunction.setDatePickerData(view, time_picker, max_date));
        final Calendar newCalendar = Calendar.getInstance();
        // The time picker starts 30 minutes ahead of now, whatever date is shown.
        newCalendar.add(Calendar.MINUTE, 30);
        datePickerImp.updateDate(calenderSelectedSourceTime.get(Calendar.YEAR), calenderSelectedSourceTime.get(Calendar.MONTH), calenderSelectedSourceTime.get(Calendar.DAY_OF_MONTH));
        time_picker.setCurrentHour(newCalendar.get(Calendar.HOUR_OF_DAY));
        time_picker.setCurrentMinute(newCalendar.get(Calendar.MINUTE));
        // Changing the time re-checks the pair against max_date through the same helper.
        time_picker.setOnTimeChangedListener((view, hourOfDay, minute) ->
        {

            CommonFunction.setDatePickerData(datePickerImp, view, max_date);
        });
        dialog.show();
    }

    /**
     * Writes a new pickup date and time to the header and to both search requests in "d-MMM-yyyy"
     * and "hh:mm a" with English names, then refetches. One-way trips call the one-way endpoint
     * here, and every other type goes through getCountAccorRadiusPckgVehcDetail.
     */
    public void updateTime(long starttime)
    {
        Calendar calNew = Calendar.getInstance();
        calNew.setTimeInMillis(starttime);
        // English formats keep the month names the same as those that requestride parses with
        // "d-MMM-yyyy".
        SimpleDateFormat departure_date = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
        SimpleDateFormat time_pick_up = new SimpleDateFormat("hh:mm a",Locale.ENGLISH);
        ((TextView) fragmentView.findViewById(R.id.date_ntime)).setText(departure_date.format(calNew.getTime()) + "  " + time_pick_up.format(calNew.getTime()));
        getVehicleCount.setDeparture(departure_date.format(calNew.getTime()));
        getVehicleCount.setD_time(time_pick_up.format(calNew.getTime()));
        getVehicleCoutAccordRadius.setDeparture(departure_date.format(calNew.getTime()));
        // A one-way pickup change clears the return date and calls the endpoint directly, without
        // showing the list spinner.
        if(tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.ONE_WAY_TRIP.toString())){

            getVehicleCount.setReturn_date("");
            // A failed one-way refetch is only logged, and the previous list stays on screen.
            TripServiceHandler.getInstance().Getonewayvehicledetails(getVehicleCount, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject result) {
                vehicleDataLists.clear();
                vehicleDataLists = CommonFunction.getListFromJSONArray(result.get("data").getAsJsonArray(), Vehicle.class);
                // setMapKm runs before SetData so that the header and map_pro_km are set again for
                // the new list.
                setMapKm();
                SetData();
            }

            @Override
            public void onFailure(String message) {
                Log.e("onFailure ", "message " + message);
            }
        });

        }else{

            // For other types the return date in the city request is cleared too, so an outstation
            // pickup change sends no return date until one is picked again.
            getVehicleCount.setReturn_date("");
            getCountAccorRadiusPckgVehcDetail();

        }



    }

    /**
     * Writes a new return date to the return row and to both search requests, then reruns the
     * local-rental search. The parameter shadows the field of the same name, so the field is not
     * changed here.
     */
    public void updateTimeReturn(long milisecond_start_trip)
    {
        Calendar calNew = Calendar.getInstance();
        calNew.setTimeInMillis(milisecond_start_trip);
        SimpleDateFormat departure_date = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
        SimpleDateFormat time_pick_up = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        ((TextView) fragmentView.findViewById(R.id.return_date_n_time)).setText(departure_date.format(calNew.getTime()) + "  " + time_pick_up.format(calNew.getTime()));
        // Only the date is sent as the return; the picked return time appears in the row alone.
        getVehicleCount.setReturn_date(departure_date.format(calNew.getTime()));
        getVehicleCoutAccordRadius.setReturnda(departure_date.format(calNew.getTime()));
        // The refetch uses the same endpoint choice as the first load, based on isTimeExacten.
        getCountAccorRadiusPckgVehcDetail();

    }


}
