/*
 * Runs the main dashboard screen. On creation it starts the registration and socket services, asks
 * for the auto-start and overlay permissions, and caches the vehicle and driver counts in
 * SnappyDB. It then checks the pending-notice fields on PayaApplication in a fixed order and
 * handles only the first one that is non-empty. Trip notices first fetch the trip by its id and
 * then show a sound-backed DialogPlus built from the first trip in the reply. onCreateView wires
 * the navigation tiles, header profile, video pager, news headline, wallet balance and ad, then
 * loads today's vehicle availability. That availability data is grouped by route and counted by
 * model into two lists that the RecyclerView adapters share.
 */
package com.dormelor.paya.fragments.dashboard;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Geocoder;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.activities.HomeActivity;
import com.dormelor.paya.adapter.HorizontalAdapter;
import com.dormelor.paya.fragments.HelpnSupportFragment;
import com.dormelor.paya.fragments.RefernEarnFragment;
import com.dormelor.paya.fragments.account.AccountFragment;
import com.dormelor.paya.fragments.account.AddMoneyFragment;
import com.dormelor.paya.fragments.adminsetting.video.AddVideoListFragment;
import com.dormelor.paya.fragments.adminsetting.video.VideoModel;
import com.dormelor.paya.fragments.analytics.AvailVehicleAnaAdapter;
import com.dormelor.paya.fragments.analytics.VehicleWithRouteAnalytic;
import com.dormelor.paya.fragments.bookownvehicle.OneWay;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.dashboard.fuelprice.FuelPriceFragment;
import com.dormelor.paya.fragments.dashboard.news.NewsFragment;
import com.dormelor.paya.fragments.dashboard.news.NewsRes;
import com.dormelor.paya.fragments.dashboard.videoviewer.MyPagerAdapter;
import com.dormelor.paya.fragments.driver.AddDriverFragment;
import com.dormelor.paya.fragments.driver.DriverListFragment;
import com.dormelor.paya.fragments.lead_management.LeadManagerDashboard;
import com.dormelor.paya.fragments.olx.OlxWelcomeFragment;
import com.dormelor.paya.fragments.olx.buy.BuyTaxiFragment;
import com.dormelor.paya.fragments.taxi_mandi.make_edit_avail.MakeAvailVehicleFragment;
import com.dormelor.paya.fragments.taxi_mandi.operator_group.OperatorGroupFragment;
import com.dormelor.paya.fragments.trip.GetBookingFragment;
import com.dormelor.paya.fragments.trip.history.TripHistoryFragment;
import com.dormelor.paya.fragments.vehicle.AddVehicleFragment;
import com.dormelor.paya.fragments.vehicle.VehiclesListFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.GetAllAvailVehicelModel;
import com.dormelor.paya.models.ModelsFilter;
import com.dormelor.paya.models.StandardRatesWIthModel;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.models.models.user.Driver;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.SocketService;
import com.dormelor.paya.services.notification.RegistrationIntentService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.DriverServiceHandler;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.services.web.handlers.VideoServiceHandler;
import com.dormelor.paya.utilities.ui.DilatingDotsProgressBar;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utilities.ui.dialogplus.OnItemClickListener;
import com.dormelor.paya.utilities.ui.dialogplus.ViewHolder;
import com.dormelor.paya.utilities.ui.promtdialog.PromptDialog;
import com.dormelor.paya.utils.CommonFunction;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.rd.PageIndicatorView;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment whose fields are shared by onCreate, onCreateView, the server callbacks below and the
 * analytics helpers at the end. The ButterKnife-bound views exist only between onCreateView and
 * onDestroyView, while the notice callbacks and list callbacks are created with the instance and
 * read getActivity() when they fire.
 */
public class DashBoardFragment extends BaseFragment {
    /**
     * Written by the multi-city branch of the cancel and delay dialogs from the first trip's
     * from_city, then handed to the destination HorizontalAdapter as the starting city of the
     * horizontal route strip.
     */
    String pick_up_location = "";
    /**
     * Built in onCreateView by CommonFunction.getRotationAnimation and started on loader_imageView
     * when the third item of the first top-pager page is tapped; it must exist before itemClick
     * runs.
     */
    RotateAnimation rotateAnimation;
    ImageView loader_imageView;
    /**
     * Starts as an empty User and is replaced by the application's current user when there is one.
     * It is passed to the have_v_d request either way, so with no current user the request goes
     * out with the empty object.
     */
    User cuser = new User();
    private View fragmentview;
    /**
     * Filled by ButterKnife.bind in onCreateView and released by unbinder.unbind in onDestroyView;
     * callbacks that arrive after that, such as the availability reply, check it for null before
     * use.
     */
    @BindView(R.id.tvTitle)
    AppCompatTextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_view_selection)
    RecyclerView recyclerViewSelection;
    /**
     * Built lazily by setAdapter on the first successful availability reply and set back to null
     * in onDestroyView, so that a new view gets a new adapter attached to its own RecyclerView.
     */
    AvailVehicleAnaAdapter availVehicleAnaAdapter;
    /**
     * Returned by ButterKnife.bind in onCreateView; onDestroyView must call unbind on it exactly
     * once per created view.
     */
    Unbinder unbinder;
    ImageView support;
    RelativeLayout support_page;
    /**
     * Filled by the vehicleListWD reply in onCreate. Only its size is persisted, under
     * vehicle_list_key, which the vehicle tile reads to pick between the add screen and the list
     * screen.
     */
    List<Vehicle> vehicleList;
    /**
     * Filled by the getDriverList reply in onCreate. Its size is stored under driver_list_key and
     * read by the driver tile the same way as the vehicle count.
     */
    List<Driver> driverListDetail;
    /**
     * Holds at most one car-sound player. Every path that plays the sound calls removeSound first,
     * so the old player is released before the field is overwritten, and each dialog button calls
     * removeSound again to stop playback.
     */
    MediaPlayer mp;
    Geocoder geocoder;
    ImageView back_main;
    /**
     * Holds the vehicle and driver counts parsed by the have_v_d callback; it is a fresh instance
     * per fragment, so the counts are lost when the fragment is recreated.
     */
    getVDCount objgetVDCount = new getVDCount();
    /**
     * Found in onCreateView and shown while requestForGetData waits; both the success and failure
     * callbacks hide it again.
     */
    DilatingDotsProgressBar progressDot;
    @BindView(R.id.adView)
    AdView adView;

    /**
     * Top pager of dashboard tiles. Its page index is passed to itemClick as pos, and
     * dotsIndicator mirrors the selected page.
     */
    @BindView(R.id.hsv_top)
    ViewPager hsvTop;

    @BindView(R.id.dots_indicator)
    PageIndicatorView dotsIndicator;
    @BindView(R.id.balance)
    TextView balance;
    /**
     * Written with its full package because a different HorizontalAdapter is imported above and
     * used for the multi-city destination strip in the dialogs. This one shows the model filter
     * chips and is reused across availability reloads.
     */
    com.dormelor.paya.fragments.analytics.HorizontalAdapter horizontalAdapter;
    /**
     * Request code for the overlay-permission settings screen; onActivityResult matches it to
     * check whether the permission was granted. The auto-start screen uses the literal 520
     * instead.
     */
    public final static int REQUEST_CODE = 2542;
    /**
     * Becomes "overlay_permission_true" in onActivityResult once Settings.canDrawOverlays reports
     * the overlay permission as granted after the settings screen returns.
     */
    String per = "";
    /**
     * Read from the fragment arguments in onCreate. The value "expiryofshowavlvehc" makes the
     * fallback branch open MakeAvailVehicleFragment with FROM_ and TO_ instead of loading the
     * vehicle and driver counts.
     */
    String type;
    TextView newsTitle;
    /**
     * Application-wide SnappyDB handle used for user type, name, wallet balance, the auto-start
     * flag and the cached list sizes. Every get throws SnappydbException on a missing key, which
     * is why most reads here are inside try blocks.
     */
    DB snappyDb = PayaApplication.getSnappyDb();

    /**
     * Handles the trip fetched for CancelTripPayaid. Customers get a non-cancelable notice with
     * the default notification ringtone, and every other user type gets the full trip layout with
     * the car sound. Trips whose source is "point_to_point" produce no dialog at all.
     */
    ServerCallbackListener cancleTripNotify = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject message) {
            // Both pending-cancel markers are cleared before the reply is parsed, so a later
            // onCreate will not fetch the same trip again even if building the dialog fails.
            PayaApplication.CancelTripPayaid = "";
            // The reply's data object must contain at least one trip; only the first entry of the
            // trip list is read anywhere in this callback.
            TripDetail objGetTripDetail = CommonFunction.getObjectFromJSON(message.get("data").getAsJsonObject(), TripDetail.class);
            PayaApplication.cancel_id = 0L;
            if (!objGetTripDetail.getTriplist()
                    .get(0).getSource().equals("point_to_point")) {
                try {
                    // The user type string is compared with the CUSTOMER enum's toString. A
                    // missing USERTYPE key throws SnappydbException, which the catch at the end of
                    // the callback handles, so then no dialog is shown.
                    if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                        // setCancelable(false) makes btnNegative the only way to close this
                        // dialog, which in turn ensures the ringtone is stopped when it goes away.
                        final DialogPlus dialog = DialogPlus.newDialog(getActivity())
                                .setBackgroundColorResId(R.color.transparent)
                                .setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                                    }
                                }).setCancelable(false)
                                .setGravity(Gravity.CENTER)
                                .setContentHolder(new ViewHolder(R.layout.trip_cancel_customer_notify))
                                .create();
                        // Raises the music stream to its maximum with flags 0, so no volume panel
                        // appears. The new level is not restored when the dialog closes.
                        AudioManager audio = (AudioManager) getActivity()
                                .getSystemService(Context.AUDIO_SERVICE);
                        audio.setStreamVolume(
                                AudioManager.STREAM_MUSIC,
                                audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                                0);
                        // RingtoneManager.getRingtone can return null when the tone cannot be
                        // resolved, so both play and stop are guarded by a null check.
                        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


                        Ringtone r = RingtoneManager.getRingtone(getActivity(), uri);
                        if (r != null) {
                            r.play();
                        }
                        View holderView = dialog.getHolderView();
                        TextView cancel_type = (TextView) holderView.findViewById(R.id.trip_cancel);
                        cancel_type.setText(getString(R.string.your_trip_has_been_cancelled_successfully));
                        dialog.show();

                        // The button stops the ringtone before dismissing and clears
                        // CancelTripPayaid a second time, which keeps the marker empty even if
                        // something set it again while the dialog was open.
                        View mNegativeBtn = holderView.findViewById(R.id.btnNegative);
                        mNegativeBtn.setOnClickListener(v -> {
                            if (r != null)
                                r.stop();

                            PayaApplication.CancelTripPayaid = "";
                            dialog.dismiss();
                        });


                    } else {

                        // Owner-side cancel notice. It uses the detailed trip layout and the car
                        // sound from mp rather than a ringtone, and it does not call
                        // setCancelable.
                        final DialogPlus dialog = DialogPlus.newDialog(getActivity())
                                .setBackgroundColorResId(R.color.transparent)
                                .setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                                    }
                                })
                                .setContentHolder(new ViewHolder(R.layout.trip_cancel_notify_layout))
                                .create();

                        AudioManager audio = (AudioManager) getActivity()
                                .getSystemService(Context.AUDIO_SERVICE);
                        audio.setStreamVolume(
                                AudioManager.STREAM_MUSIC,
                                audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                                0);
                        // Any previous car sound is released before a new MediaPlayer is created,
                        // so at most one player exists at a time.
                        removeSound();
                        mp = MediaPlayer.create(getActivity(), R.raw.car);
                        mp.start();

                        View holderView = dialog.getHolderView();
                        TextView city_start = (TextView) holderView.findViewById(R.id.city_name);
                        TextView text_end_cancle_notification_owner = (TextView) holderView.findViewById(R.id.text);
                        ImageView vehicle_image = (ImageView) holderView.findViewById(R.id.vehicle_image);
                        TextView trip_type = (TextView) holderView.findViewById(R.id.trip_type);
                        TextView text_end_cancle_txt = (TextView) holderView.findViewById(R.id.text_end);
                        TextView end_city_cancle_city = (TextView) holderView.findViewById(R.id.end_city_name);
                        TextView pickUpTime = (TextView) holderView.findViewById(R.id.pickup_time);
                        TextView due_to = (TextView) holderView.findViewById(R.id.due_to);
                        TextView packageName = (TextView) holderView.findViewById(R.id.package_name);
                        TextView commission_value = (TextView) holderView.findViewById(R.id.commission);
                        TextView duration_day = (TextView) holderView.findViewById(R.id.duration_day);
                        // Final alias of the dialog for the button's anonymous click listener,
                        // which must capture an effectively final local.
                        final DialogPlus dialog1 = dialog;
                        TextView booking_amt = (TextView) holderView.findViewById(R.id.booking_amt);
                        TextView pay_by = (TextView) holderView.findViewById(R.id.pay_by);
                        TextView km = (TextView) holderView.findViewById(R.id.km);
                        TextView vehivle_id = (TextView) holderView.findViewById(R.id.vehicle_model);
                        LinearLayout to_end = (LinearLayout) holderView.findViewById(R.id.to_end);
                        LinearLayout package_linear = (LinearLayout) holderView.findViewById(R.id.pckg);
                        LinearLayout return_date_linear = (LinearLayout) holderView.findViewById(R.id.return_date_layout);
                        TextView leave_on = (TextView) holderView.findViewById(R.id.leave_on);
                        TextView retun_by = (TextView) holderView.findViewById(R.id.retun_by);
                        TextView return_time = (TextView) holderView.findViewById(R.id.return_time);
                        CardView multi_city_view = (CardView) holderView.findViewById(R.id.multi_city_view);
                        CardView from_to_card = (CardView) holderView.findViewById(R.id.from_to_card);
                        RecyclerView horizontal_recycler_view = (RecyclerView) holderView.findViewById(R.id.horizontal_recycler_view);
                        TextView pcg_type = (TextView) holderView.findViewById(R.id.package_type);
                        Button mNegativeBtn = holderView.findViewById(R.id.btnNegative);

                        // Any exception while filling the fields, such as a missing model entry or
                        // a null trip field, stops the filling at that point. The dialog is still
                        // shown afterwards with whatever fields were set before the failure.
                        try {
                            // The trip type selects the layout: ONE_WAY_TRIP, LOCAL_RENTAL,
                            // OUT_STATION_DROP and OUT_STATION_ROUND have their own branches, and
                            // any other value falls through to the multi-city branch at the end.
                            if (objGetTripDetail.getTriplist().get(0)
                                    .getTrip_type().equals("ONE_WAY_TRIP")) {
                                due_to.setText(objGetTripDetail.getTriplist()
                                        .get(0).getCancel_reason());
                                city_start.setText(objGetTripDetail.getTriplist()
                                        .get(0).getFrom_city());

                                end_city_cancle_city.setText(objGetTripDetail.getTriplist()
                                        .get(0).getTo_city());

                                leave_on.setText(objGetTripDetail.getTriplist()
                                        .get(0).getDeparture());

                                pickUpTime.setText(objGetTripDetail.getTriplist()
                                        .get(0).getPickup_time());


                                // Concatenating with "" turns the commission into a String
                                // whatever type it is returned as, so setText never receives a
                                // bare number that could be taken as a resource id.
                                commission_value.setText("" + objGetTripDetail.getTriplist()
                                        .get(0).getCommission());
                                booking_amt.setText(objGetTripDetail.getTriplist().get(0)
                                        .getPackage_rate());

                                // PER_KM bookings show the per-km rate followed by the _km suffix
                                // string; any other booking type shows the raw booking_type value.
                                // For example, a rate of "12" gives "12" plus the suffix text.
                                if (objGetTripDetail.getTriplist().get(0).getBooking_type()
                                        .equals("PER_KM")) {
                                    packageName.setText(objGetTripDetail.getTriplist()
                                            .get(0).getPer_km_rate() + getString(R.string._km));
                                } else {
                                    packageName.setText(objGetTripDetail.getTriplist()
                                            .get(0).getBooking_type());
                                }
                                pay_by.setText(objGetTripDetail.getTriplist()
                                        .get(0).getPayment_mode());
                                vehivle_id.setText(objGetTripDetail.getTriplist().get(0)
                                        .getVehicle_model());
                                km.setText(objGetTripDetail.getTriplist()
                                        .get(0).getDistance_km());
                                // The vehicle field is written a second time with the vehicle1
                                // prefix, and this later value is the one that shows.
                                vehivle_id.setText(getString(R.string.vehicle1) + objGetTripDetail.getTriplist()
                                        .get(0).getVehicle_model());

                                // The vehicle image is looked up in the local type table by model
                                // name, and its URL is MODEL_URL plus the stored image_url. If no
                                // type matches, the exception goes to the catch below and the
                                // image stays empty.
                                TypeEntity model = DatabaseService.getTypeByName(objGetTripDetail.getTriplist().get(0)
                                        .getVehicle_model());
                                Glide.with(getActivity()).load(PayaConstants.MODEL_URL + model.getImage_url()).dontAnimate().into(vehicle_image);
                            } else if (objGetTripDetail.getTriplist().get(0)
                                    .getTrip_type().equals("LOCAL_RENTAL")) {
                                due_to.setText(objGetTripDetail.getTriplist()
                                        .get(0).getCancel_reason());
                                // Local rentals have no destination, so the to_end row is hidden,
                                // the package row is shown, and the start label is switched to the
                                // pickup_location text.
                                to_end.setVisibility(View.GONE);
                                package_linear.setVisibility(View.VISIBLE);

                                city_start.setText(objGetTripDetail.getTriplist()
                                        .get(0).getFrom_city());

                                leave_on.setText(objGetTripDetail.getTriplist()
                                        .get(0).getDeparture());

                                pickUpTime.setText(objGetTripDetail.getTriplist()
                                        .get(0).getPickup_time());


                                commission_value.setText("" + objGetTripDetail.getTriplist()
                                        .get(0).getCommission());
                                booking_amt.setText(objGetTripDetail.getTriplist().get(0)
                                        .getPackage_rate());

                                text_end_cancle_notification_owner.setText(getString(R.string.pickup_location));
                                pcg_type.setText(objGetTripDetail.getTriplist()
                                        .get(0).getPackage_name());

                                if (objGetTripDetail.getTriplist().get(0).getBooking_type()
                                        .equals("PER_KM")) {
                                    packageName.setText(objGetTripDetail.getTriplist()
                                            .get(0).getPer_km_rate() + getString(R.string._km));
                                } else {
                                    packageName.setText(objGetTripDetail.getTriplist()
                                            .get(0).getBooking_type());
                                }
                                pay_by.setText(objGetTripDetail.getTriplist()
                                        .get(0).getPayment_mode());
                                vehivle_id.setText(getString(R.string.vehicle1) + objGetTripDetail.getTriplist()
                                        .get(0).getVehicle_model());

                                TypeEntity model = DatabaseService.getTypeByName(objGetTripDetail.getTriplist().get(0)
                                        .getVehicle_model());
                                Glide.with(getActivity()).load(PayaConstants.MODEL_URL + model.getImage_url()).dontAnimate().into(vehicle_image);

                            } else if (objGetTripDetail.getTriplist().get(0)
                                    .getTrip_type().equals("OUT_STATION_DROP")) {
                                due_to.setText(objGetTripDetail.getTriplist()
                                        .get(0).getCancel_reason());
                                city_start.setText(objGetTripDetail.getTriplist()
                                        .get(0).getFrom_city());
                                leave_on.setText(objGetTripDetail.getTriplist()
                                        .get(0).getDeparture());
                                // A drop-only trip always shows the fixed one-day text, and its
                                // end city is the drop address with each line break replaced by a
                                // space.
                                duration_day.setText(getString(R.string._1_day));

                                booking_amt.setText(objGetTripDetail.getTriplist().get(0)
                                        .getPackage_rate());

                                if (objGetTripDetail.getTriplist().get(0).getBooking_type()
                                        .equals("PER_KM")) {
                                    packageName.setText(objGetTripDetail.getTriplist()
                                            .get(0).getPer_km_rate() + getString(R.string._km));
                                } else {
                                    packageName.setText(objGetTripDetail.getTriplist()
                                            .get(0).getBooking_type());
                                }
                                text_end_cancle_notification_owner.setText(getString(R.string.start_city));
                                text_end_cancle_txt.setText(getString(R.string.trip_ends));
                                pickUpTime.setText(objGetTripDetail.getTriplist()
                                        .get(0).getPickup_time());

                                commission_value.setText("" + objGetTripDetail.getTriplist()
                                        .get(0).getCommission());

                                end_city_cancle_city.setText(objGetTripDetail.getTriplist().get(0)
                                        .getDrop_location().getAddress().replace("\n", " "));

                                pay_by.setText(objGetTripDetail.getTriplist()
                                        .get(0).getPayment_mode());
                                vehivle_id.setText(objGetTripDetail.getTriplist().get(0)
                                        .getVehicle_model());

                                km.setText(objGetTripDetail.getTriplist()
                                        .get(0).getDistance_km());

                                TypeEntity model = DatabaseService.getTypeByName(objGetTripDetail.getTriplist().get(0)
                                        .getVehicle_model());
                                Glide.with(getActivity()).load(PayaConstants.MODEL_URL + model.getImage_url()).dontAnimate().into(vehicle_image);

                            } else if (objGetTripDetail.getTriplist().get(0)
                                    .getTrip_type().equals("OUT_STATION_ROUND")) {
                                due_to.setText(objGetTripDetail.getTriplist()
                                        .get(0).getCancel_reason());
                                // Round trips show the return-date row. The duration is day_diff
                                // plus "Day" when day_diff is exactly "1", otherwise plus "Days",
                                // with no space, for example "1Day" and "3Days".
                                return_date_linear.setVisibility(View.VISIBLE);

                                city_start.setText(objGetTripDetail.getTriplist()
                                        .get(0).getFrom_city());
                                leave_on.setText(objGetTripDetail.getTriplist()
                                        .get(0).getDeparture());
                                pickUpTime.setText(objGetTripDetail.getTriplist()
                                        .get(0).getPickup_time());
                                packageName.setText(objGetTripDetail.getTriplist()
                                        .get(0).getBooking_type());
                                commission_value.setText("" + objGetTripDetail.getTriplist()
                                        .get(0).getCommission());

                                end_city_cancle_city.setText(objGetTripDetail.getTriplist()
                                        .get(0).getTo_city());
                                // This is a string comparison, so a day_diff of "01" would take
                                // the plural branch and show "01Days".
                                if (objGetTripDetail.getTriplist().get(0).getDay_diff().equals("1")) {
                                    duration_day.setText(objGetTripDetail.getTriplist()
                                            .get(0).getDay_diff() + "Day");
                                } else {
                                    duration_day.setText(objGetTripDetail.getTriplist()
                                            .get(0).getDay_diff() + "Days");
                                }
                                booking_amt.setText(objGetTripDetail.getTriplist().get(0)
                                        .getPackage_rate());

                                // This PER_KM check runs after the booking type was already
                                // written above, so its result replaces that earlier text.
                                if (objGetTripDetail.getTriplist().get(0).getBooking_type()
                                        .equals("PER_KM")) {
                                    packageName.setText(objGetTripDetail.getTriplist()
                                            .get(0).getPer_km_rate() + getString(R.string._km));
                                } else {
                                    packageName.setText(objGetTripDetail.getTriplist()
                                            .get(0).getBooking_type());
                                }

                                text_end_cancle_notification_owner.setText(getString(R.string.start_city));
                                text_end_cancle_txt.setText(getString(R.string.trip_ends));
                                retun_by.setText(objGetTripDetail.getTriplist()
                                        .get(0).getReturn_date());
                                return_time.setText(objGetTripDetail.getTriplist()
                                        .get(0).getReturn_time());
                                pay_by.setText(objGetTripDetail.getTriplist()
                                        .get(0).getPayment_mode());

                                vehivle_id.setText(objGetTripDetail.getTriplist().get(0)
                                        .getVehicle_model());
                                km.setText(objGetTripDetail.getTriplist()
                                        .get(0).getDistance_km());

                                TypeEntity model = DatabaseService.getTypeByName(objGetTripDetail.getTriplist().get(0)
                                        .getVehicle_model());
                                Glide.with(getActivity()).load(PayaConstants.MODEL_URL + model.getImage_url()).dontAnimate().into(vehicle_image);

                            } else {
                                // Multi-city trips hide the from-to card and show the destination
                                // strip instead, with pick_up_location passed to the adapter as
                                // the first stop.
                                due_to.setText(objGetTripDetail.getTriplist()
                                        .get(0).getCancel_reason());
                                from_to_card.setVisibility(View.GONE);
                                multi_city_view.setVisibility(View.VISIBLE);
                                return_date_linear.setVisibility(View.VISIBLE);
                                pick_up_location = objGetTripDetail.getTriplist().get(0).getFrom_city();


                                List<String> destinationList = objGetTripDetail.getTriplist().get(0).getDestinationList();
                                HorizontalAdapter horizontalAdapter = new HorizontalAdapter(destinationList, getActivity(), pick_up_location);
                                horizontal_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                                horizontal_recycler_view.setAdapter(horizontalAdapter);

                                trip_type.setText(getString(R.string.you_have_multi_city_offer));
                                commission_value.setText("" + objGetTripDetail.getTriplist()
                                        .get(0).getCommission());
                                leave_on.setText(objGetTripDetail.getTriplist()
                                        .get(0).getDeparture());
                                pickUpTime.setText(objGetTripDetail.getTriplist()
                                        .get(0).getPickup_time());

                                if (objGetTripDetail.getTriplist().get(0).getDay_diff().equals("1")) {
                                    duration_day.setText(objGetTripDetail.getTriplist()
                                            .get(0).getDay_diff() + "Day");
                                } else {
                                    duration_day.setText(objGetTripDetail.getTriplist()
                                            .get(0).getDay_diff() + "Days");
                                }
                                booking_amt.setText(objGetTripDetail.getTriplist().get(0)
                                        .getPackage_rate());

                                if (objGetTripDetail.getTriplist().get(0).getBooking_type()
                                        .equals("PER_KM")) {
                                    packageName.setText(objGetTripDetail.getTriplist()
                                            .get(0).getPer_km_rate() + getString(R.string._km));
                                } else {
                                    packageName.setText(objGetTripDetail.getTriplist()
                                            .get(0).getBooking_type());
                                }


                                retun_by.setText(objGetTripDetail.getTriplist()
                                        .get(0).getReturn_date());
                                return_time.setText(objGetTripDetail.getTriplist()
                                        .get(0).getReturn_time());
                                pay_by.setText(objGetTripDetail.getTriplist()
                                        .get(0).getPayment_mode());

                                vehivle_id.setText(getString(R.string.vehicle1) + objGetTripDetail.getTriplist()
                                        .get(0).getVehicle_model());
                                km.setText(objGetTripDetail.getTriplist()
                                        .get(0).getDistance_km());
                                TypeEntity model = DatabaseService.getTypeByName(objGetTripDetail.getTriplist().get(0)
                                        .getVehicle_model());
                                Glide.with(getActivity()).load(PayaConstants.MODEL_URL + model.getImage_url()).dontAnimate().into(vehicle_image);


                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The dialog is shown after the try block, so it appears even when filling
                        // the fields failed part-way.
                        dialog1.show();
                        // Closing the dialog clears CancelTripPayaid and releases the car sound;
                        // removeSound does nothing if mp was already released.
                        mNegativeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog1.dismiss();
                                PayaApplication.CancelTripPayaid = "";
                                Log.v("mNegativeBtn", "mNegativeBtn");
                                removeSound();
                            }
                        });
                    }
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(String errorMessage) {
            Log.v("onFailure", errorMessage);
        }
    };
    /**
     * Handles the trip fetched for paya_trip_id. For any trip whose source is not "point_to_point"
     * it shows the accepter-owner notice with the stored user name, vehicle number, route, pickup
     * time and car sound.
     */
    ServerCallbackListener listListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject message) {
            TripDetail objGetTripDetail = CommonFunction.getObjectFromJSON(message.get("data").getAsJsonObject(), TripDetail.class);
            if (!objGetTripDetail.getTriplist()
                    .get(0).getSource().equals("point_to_point")) {
                // The vehicle is looked up in the reply's vehicles collection by the first trip's
                // vehicle_id; its number is read further down without a null check.
                Vehicle availVehicle = objGetTripDetail.getVehicles()
                        .get(objGetTripDetail.getTriplist()
                                .get(0).getVehicle_id());
                final DialogPlus dialog = DialogPlus.newDialog(getActivity())
                        .setBackgroundColorResId(R.color.transparent)
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                            }
                        }).setContentHolder(new ViewHolder(R.layout.notification_send_to_trip_accepter_owner))
                        .setGravity(Gravity.CENTER)
                        .create();

                View holderView = dialog.getHolderView();
                TextView name_view = (TextView) holderView.findViewById(R.id.name_view);
                TextView trip_type = (TextView) holderView.findViewById(R.id.trip_type);
                TextView from_view = (TextView) holderView.findViewById(R.id.from_view);
                TextView to_view = (TextView) holderView.findViewById(R.id.to_view);
                TextView date_time_view = (TextView) holderView.findViewById(R.id.date_time);
                TextView vehicle_num = (TextView) holderView.findViewById(R.id.vehicle_num);
                TextView hourly_package_type = (TextView) holderView.findViewById(R.id.package_type_hourly);

                Button confirm = (Button) holderView.findViewById(R.id.buttonOk);
                ImageView vehicle_img = (ImageView) holderView.findViewById(R.id.vehicle_image);
                // Used only in the multi-city branch, where the destinations are joined with
                // commas into the single "to" field.
                List<String> destination = new ArrayList<>();
                StringBuilder destination_sb = new StringBuilder();
                vehicle_num.setText(getString(R.string.vehicle1) + availVehicle.getVehicleNumber());

                AudioManager audio = (AudioManager) getActivity()
                        .getSystemService(Context.AUDIO_SERVICE);
                audio.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                        0);
                removeSound();
                mp = MediaPlayer.create(getActivity(), R.raw.car);
                mp.start();
                // The model image is loaded before the try block, so a missing type entry in the
                // local table throws here and stops the callback before any dialog is shown.
                TypeEntity model = DatabaseService.getTypeByName(objGetTripDetail.getTriplist().get(0)
                        .getVehicle_model());
                Glide.with(getActivity()).load(PayaConstants.MODEL_URL + model.getImage_url()).dontAnimate().into(vehicle_img);

                try {
                    // A missing USER_NAME key throws SnappydbException, which the outer catch
                    // handles; the remaining fields then stay unset, but dialog.show still runs.
                    name_view.setText(snappyDb.get("USER_NAME"));
                    if (objGetTripDetail.getTriplist().get(0).getTrip_type()
                            .equals("ONE_WAY_TRIP")) {
                        trip_type.setText(getString(R.string.oneway_trip));
                        from_view.setText(objGetTripDetail.getTriplist()
                                .get(0).getFrom_city());
                        to_view.setText(objGetTripDetail.getTriplist()
                                .get(0).getTo_city());
                    } else if (objGetTripDetail.getTriplist().get(0).getTrip_type()
                            .equals("LOCAL_RENTAL")) {
                        trip_type.setText(getString(R.string.local_rental));

                        from_view.setText(objGetTripDetail.getTriplist()
                                .get(0).getFrom_city());
                        // Local rentals have no destination, so the "to" field is hidden and the
                        // package name is shown in the hourly field instead.
                        to_view.setVisibility(View.GONE);
                        hourly_package_type.setVisibility(View.VISIBLE);
                        hourly_package_type.setText(objGetTripDetail.getTriplist()
                                .get(0).getPackage_name());
                    } else if (objGetTripDetail.getTriplist().get(0).getTrip_type()
                            .equals("OUT_STATION_DROP")) {
                        trip_type.setText(getString(R.string.drop_only));

                        from_view.setText(objGetTripDetail.getTriplist()
                                .get(0).getFrom_city());
                        to_view.setText(objGetTripDetail.getTriplist()
                                .get(0).getTo_city());
                    } else if (objGetTripDetail.getTriplist().get(0).getTrip_type()
                            .equals("OUT_STATION_ROUND")) {
                        trip_type.setText(getString(R.string.round_trip));
                        from_view.setText(objGetTripDetail.getTriplist()
                                .get(0).getFrom_city());
                        to_view.setText(objGetTripDetail.getTriplist()
                                .get(0).getTo_city());
                    } else {

                        trip_type.setText(getString(R.string.multi_city));
                        from_view.setText(objGetTripDetail.getTriplist()
                                .get(0).getFrom_city());
                        destination = objGetTripDetail.getTriplist()
                                .get(0).getDestinationList();
                        try {
                            // A comma is added after every element except the last. For example,
                            // ["Agra", "Jaipur", "Delhi"] becomes "Agra,Jaipur,Delhi", and an
                            // empty list leaves the field blank.
                            for (int j = 0; j < destination.size(); j++) {
                                destination_sb.append(destination.get(j));
                                if (j != destination.size() - 1) {
                                    destination_sb.append(",");
                                }
                            }
                            to_view.setText(destination_sb.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                    // Shown as pickup time, then " / ", then departure, for example "10:30 AM /
                    // 5-Mar-2020" when those are the stored values.
                    date_time_view.setText(objGetTripDetail.getTriplist()
                            .get(0).getPickup_time() + " / " + objGetTripDetail.getTriplist()
                            .get(0).getDeparture());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.show();
                // Confirm releases the car sound and clears paya_trip_id, so the notice is not
                // fetched again on the next onCreate.
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeSound();
                        PayaApplication.paya_trip_id = "";
                        dialog.dismiss();
                    }
                });
            }
        }

        @Override
        public void onFailure(String errorMessage) {
            Log.v("onFailure", errorMessage);
        }
    };
    /**
     * Low-balance notice. It fetches the trip by low_balance_alert and fills the same
     * accepter-owner layout in the same way as listListener; the only difference is that its
     * confirm button clears low_balance_alert.
     */
    ServerCallbackListener low_balance = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject message) {
            TripDetail objGetTripDetail = CommonFunction.getObjectFromJSON(message.get("data").getAsJsonObject(), TripDetail.class);
            if (!objGetTripDetail.getTriplist()
                    .get(0).getSource().equals("point_to_point")) {
                Vehicle availVehicle = objGetTripDetail.getVehicles()
                        .get(objGetTripDetail.getTriplist()
                                .get(0).getVehicle_id());
                final DialogPlus dialog = DialogPlus.newDialog(getActivity())
                        .setBackgroundColorResId(R.color.transparent)
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                            }
                        }).setContentHolder(new ViewHolder(R.layout.notification_send_to_trip_accepter_owner))
                        .setGravity(Gravity.CENTER)
                        .create();

                View holderView = dialog.getHolderView();
                TextView name_view = (TextView) holderView.findViewById(R.id.name_view);
                TextView trip_type = (TextView) holderView.findViewById(R.id.trip_type);
                TextView from_view = (TextView) holderView.findViewById(R.id.from_view);
                TextView to_view = (TextView) holderView.findViewById(R.id.to_view);
                TextView date_time_view = (TextView) holderView.findViewById(R.id.date_time);
                TextView vehicle_num = (TextView) holderView.findViewById(R.id.vehicle_num);
                TextView hourly_package_type = (TextView) holderView.findViewById(R.id.package_type_hourly);

                Button confirm = (Button) holderView.findViewById(R.id.buttonOk);
                ImageView vehicle_img = (ImageView) holderView.findViewById(R.id.vehicle_image);
                List<String> destination = new ArrayList<>();
                StringBuilder destination_sb = new StringBuilder();
                // The vehicle number uses the vehicle found by the first trip's vehicle_id; it is
                // read here, outside the try block below.
                vehicle_num.setText(getString(R.string.vehicle1) + availVehicle.getVehicleNumber());

                AudioManager audio = (AudioManager) getActivity()
                        .getSystemService(Context.AUDIO_SERVICE);
                audio.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                        0);
                removeSound();
                mp = MediaPlayer.create(getActivity(), R.raw.car);
                mp.start();
                TypeEntity model = DatabaseService.getTypeByName(objGetTripDetail.getTriplist().get(0)
                        .getVehicle_model());
                Glide.with(getActivity()).load(PayaConstants.MODEL_URL + model.getImage_url()).dontAnimate().into(vehicle_img);

                try {
                    // Same per-type filling as the trip-accepted notice: the from and to cities,
                    // the hourly package for local rentals, and the comma-joined destinations for
                    // multi-city trips.
                    name_view.setText(snappyDb.get("USER_NAME"));
                    if (objGetTripDetail.getTriplist().get(0).getTrip_type()
                            .equals("ONE_WAY_TRIP")) {
                        trip_type.setText(getString(R.string.oneway_trip));
                        from_view.setText(objGetTripDetail.getTriplist()
                                .get(0).getFrom_city());
                        to_view.setText(objGetTripDetail.getTriplist()
                                .get(0).getTo_city());
                    } else if (objGetTripDetail.getTriplist().get(0).getTrip_type()
                            .equals("LOCAL_RENTAL")) {
                        trip_type.setText(getString(R.string.local_rental));

                        from_view.setText(objGetTripDetail.getTriplist()
                                .get(0).getFrom_city());
                        to_view.setVisibility(View.GONE);
                        hourly_package_type.setVisibility(View.VISIBLE);
                        hourly_package_type.setText(objGetTripDetail.getTriplist()
                                .get(0).getPackage_name());
                    } else if (objGetTripDetail.getTriplist().get(0).getTrip_type()
                            .equals("OUT_STATION_DROP")) {
                        trip_type.setText(getString(R.string.drop_only));

                        from_view.setText(objGetTripDetail.getTriplist()
                                .get(0).getFrom_city());
                        to_view.setText(objGetTripDetail.getTriplist()
                                .get(0).getTo_city());
                    } else if (objGetTripDetail.getTriplist().get(0).getTrip_type()
                            .equals("OUT_STATION_ROUND")) {
                        trip_type.setText(getString(R.string.round_trip));
                        from_view.setText(objGetTripDetail.getTriplist()
                                .get(0).getFrom_city());
                        to_view.setText(objGetTripDetail.getTriplist()
                                .get(0).getTo_city());
                    } else {

                        trip_type.setText(getString(R.string.multi_city));
                        from_view.setText(objGetTripDetail.getTriplist()
                                .get(0).getFrom_city());
                        destination = objGetTripDetail.getTriplist()
                                .get(0).getDestinationList();
                        try {
                            for (int j = 0; j < destination.size(); j++) {
                                destination_sb.append(destination.get(j));
                                if (j != destination.size() - 1) {
                                    destination_sb.append(",");
                                }
                            }
                            to_view.setText(destination_sb.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                    date_time_view.setText(objGetTripDetail.getTriplist()
                            .get(0).getPickup_time() + " / " + objGetTripDetail.getTriplist()
                            .get(0).getDeparture());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.show();
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeSound();
                        // Clearing low_balance_alert here ends the notice; until then every
                        // onCreate will fetch the trip again for as long as no earlier marker in
                        // the chain is set.
                        PayaApplication.low_balance_alert = "";
                        dialog.dismiss();
                    }
                });
            }
        }

        @Override
        public void onFailure(String errorMessage) {
            Log.v("onFailure", errorMessage);
        }
    };

    /**
     * Reads vcount and dcount from the reply's data object into a new Data and stores it in
     * objgetVDCount. getAsInt throws if either key is missing or not numeric.
     */
    ServerCallbackListener have_v_d = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject message) {
            Log.v("have_v_d", message.toString());
            JsonObject jsonObject = message.get("data").getAsJsonObject();
            Data objData = new Data();
            objData.setVcount(jsonObject.get("vcount").getAsInt());
            objData.setDcount(jsonObject.get("dcount").getAsInt());
            objgetVDCount.setData(objData);
        }

        @Override
        public void onFailure(String errorMessage) {
            Log.v("onFailure", "onFailure");
        }
    };
    /**
     * Route endpoints read from the arguments together with type, and forwarded unchanged to
     * MakeAvailVehicleFragment when type is "expiryofshowavlvehc".
     */
    String FROM_;
    String TO_;
    /**
     * Parses the video list into VideoModel items and gives them to the pager through the child
     * fragment manager, so the pages are owned by this fragment. The reply is dropped if no view
     * exists.
     */
    ServerCallbackListener videolistener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject message) {
            List<VideoModel> roomsMasterData = CommonFunction.getListFromJSONArray(message.get("data").getAsJsonArray(), VideoModel.class);
            if (fragmentview != null) {
                ViewPager viewPager = fragmentview.findViewById(R.id.videoviewPager);
                viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), roomsMasterData));
            }
        }

        @Override
        public void onFailure(String message) {

        }
    };


    /**
     * Handles the trip fetched for DelayStartTripPayaid. It mirrors the cancel notice: customers
     * get the ringtone dialog with the delay text, and owners get the detailed trip layout with
     * the car sound.
     */
    ServerCallbackListener fifteen_min_delay = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject object) {
            TripDetail triplist = CommonFunction.getObjectFromJSON(object.get("data").getAsJsonObject(), TripDetail.class);
            // The delay marker is cleared as soon as the reply arrives, before any check, so the
            // notice is requested at most once even if the trip is point-to-point or the dialog
            // fails.
            PayaApplication.DelayStartTripPayaid = "";
            if (!triplist.getTriplist().get(0).getSource().equals("point_to_point")) {
                try {
                    if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                        final DialogPlus dialog = DialogPlus.newDialog(getActivity())
                                .setBackgroundColorResId(R.color.transparent)
                                .setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                                    }
                                }).setCancelable(false)
                                .setGravity(Gravity.CENTER)
                                .setContentHolder(new ViewHolder(R.layout.trip_cancel_customer_notify))
                                .create();

                        AudioManager audio = (AudioManager) getActivity()
                                .getSystemService(Context.AUDIO_SERVICE);
                        audio.setStreamVolume(
                                AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


                        Ringtone r = RingtoneManager.getRingtone(getActivity(), uri);
                        if (r != null) {
                            r.play();
                        }
                        View holderView = dialog.getHolderView();
                        TextView cancel_type = (TextView) holderView.findViewById(R.id.trip_cancel);
                        cancel_type.setText(getString(R.string.dear_partner_your_driver));
                        // The customer sees the delay text of BaseActivity's notice. Its button clears
                        // DelayStartTripPayaid and stops the ringtone.
                        dialog.show();

                        View mNegativeBtn = holderView.findViewById(R.id.btnNegative);
                        mNegativeBtn.setOnClickListener(v -> {
                            if (r != null)
                                r.stop();

                            PayaApplication.DelayStartTripPayaid = "";
                            dialog.dismiss();
                        });
                    } else {

                        // Owner branch: the same detailed trip layout as the cancel notice, filled
                        // from the delayed trip, with the cancel_reason text shown in the due_to
                        // field.
                        final DialogPlus dialog = DialogPlus.newDialog(getActivity())
                                .setBackgroundColorResId(R.color.transparent)
                                .setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                                    }
                                })
                                .setContentHolder(new ViewHolder(R.layout.trip_cancel_notify_layout))
                                .create();
                        AudioManager audio = (AudioManager) getActivity()
                                .getSystemService(Context.AUDIO_SERVICE);
                        audio.setStreamVolume(
                                AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                        removeSound();
                        mp = MediaPlayer.create(getActivity(), R.raw.car);
                        mp.start();


                        View holderView = dialog.getHolderView();
                        TextView city_start = (TextView) holderView.findViewById(R.id.city_name);
                        TextView text_end_cancle_notification_owner = (TextView) holderView.findViewById(R.id.text);
                        ImageView vehicle_image = (ImageView) holderView.findViewById(R.id.vehicle_image);
                        TextView trip_type = (TextView) holderView.findViewById(R.id.trip_type);
                        TextView text_end_cancle_txt = (TextView) holderView.findViewById(R.id.text_end);
                        TextView end_city_cancle_city = (TextView) holderView.findViewById(R.id.end_city_name);
                        TextView pickUpTime = (TextView) holderView.findViewById(R.id.pickup_time);
                        TextView due_to = (TextView) holderView.findViewById(R.id.due_to);
                        TextView packageName = (TextView) holderView.findViewById(R.id.package_name);
                        TextView commission_value = (TextView) holderView.findViewById(R.id.commission);
                        TextView duration_day = (TextView) holderView.findViewById(R.id.duration_day);
                        final DialogPlus dialog1 = dialog;
                        TextView booking_amt = (TextView) holderView.findViewById(R.id.booking_amt);
                        TextView pay_by = (TextView) holderView.findViewById(R.id.pay_by);
                        TextView km = (TextView) holderView.findViewById(R.id.km);
                        TextView vehivle_id = (TextView) holderView.findViewById(R.id.vehicle_model);
                        LinearLayout to_end = (LinearLayout) holderView.findViewById(R.id.to_end);
                        LinearLayout package_linear = (LinearLayout) holderView.findViewById(R.id.pckg);
                        LinearLayout return_date_linear = (LinearLayout) holderView.findViewById(R.id.return_date_layout);
                        TextView leave_on = (TextView) holderView.findViewById(R.id.leave_on);
                        TextView retun_by = (TextView) holderView.findViewById(R.id.retun_by);
                        TextView return_time = (TextView) holderView.findViewById(R.id.return_time);
                        CardView multi_city_view = (CardView) holderView.findViewById(R.id.multi_city_view);
                        CardView from_to_card = (CardView) holderView.findViewById(R.id.from_to_card);
                        RecyclerView horizontal_recycler_view = (RecyclerView) holderView.findViewById(R.id.horizontal_recycler_view);
                        TextView pcg_type = (TextView) holderView.findViewById(R.id.package_type);
                        Button mNegativeBtn = holderView.findViewById(R.id.btnNegative);

                        try {
                            // Branch order and field rules are the same as in the cancel notice:
                            // per-km pricing text, a fixed one day for drop-only trips, and
                            // "Day"/"Days" chosen from day_diff.
                            if (triplist.getTriplist().get(0).getTrip_type().equals("ONE_WAY_TRIP")) {
                                due_to.setText(triplist.getTriplist().get(0).getCancel_reason());
                                city_start.setText(triplist.getTriplist().get(0).getFrom_city());

                                end_city_cancle_city.setText(triplist.getTriplist().get(0).getTo_city());

                                leave_on.setText(triplist.getTriplist().get(0).getDeparture());

                                pickUpTime.setText(triplist.getTriplist().get(0).getPickup_time());

                                commission_value.setText("" + triplist.getTriplist().get(0).getCommission());

                                booking_amt.setText(triplist.getTriplist().get(0).getPackage_rate());

                                if (triplist.getTriplist().get(0).getBooking_type().equals("PER_KM")) {
                                    packageName.setText(triplist.getTriplist().get(0).getPer_km_rate() + getString(R.string._km));
                                } else {
                                    packageName.setText(triplist.getTriplist().get(0).getBooking_type());
                                }
                                pay_by.setText(triplist.getTriplist().get(0).getPayment_mode());
                                vehivle_id.setText(triplist.getTriplist().get(0).getVehicle_model());
                                km.setText(triplist.getTriplist().get(0).getDistance_km());
                                vehivle_id.setText(getString(R.string.vehicle1) + triplist.getTriplist().get(0).getVehicle_model());

                                TypeEntity model = DatabaseService.getTypeByName(triplist.getTriplist().get(0).getVehicle_model());
                                Glide.with(getActivity()).load(PayaConstants.MODEL_URL + model.getImage_url()).dontAnimate().into(vehicle_image);

                            } else if (triplist.getTriplist().get(0).getTrip_type().equals("LOCAL_RENTAL")) {
                                due_to.setText(triplist.getTriplist().get(0).getCancel_reason());
                                to_end.setVisibility(View.GONE);
                                package_linear.setVisibility(View.VISIBLE);

                                city_start.setText(triplist.getTriplist().get(0).getFrom_city());

                                leave_on.setText(triplist.getTriplist().get(0).getDeparture());

                                pickUpTime.setText(triplist.getTriplist().get(0).getPickup_time());

                                commission_value.setText("" + triplist.getTriplist().get(0).getCommission());

                                booking_amt.setText(triplist.getTriplist().get(0).getPackage_rate());

                                text_end_cancle_notification_owner.setText(getString(R.string.pickup_location));

                                pcg_type.setText(triplist.getTriplist().get(0).getPackage_name());

                                if (triplist.getTriplist().get(0).getBooking_type().equals("PER_KM")) {
                                    packageName.setText(triplist.getTriplist().get(0).getPer_km_rate() + getString(R.string._km));
                                } else {
                                    packageName.setText(triplist.getTriplist().get(0).getBooking_type());
                                }
                                pay_by.setText(triplist.getTriplist().get(0).getPayment_mode());
                                vehivle_id.setText(getString(R.string.vehicle1) + triplist.getTriplist().get(0).getVehicle_model());

                                TypeEntity model = DatabaseService.getTypeByName(triplist.getTriplist().get(0).getVehicle_model());
                                Glide.with(getActivity()).load(PayaConstants.MODEL_URL + model.getImage_url()).dontAnimate().into(vehicle_image);

                            } else if (triplist.getTriplist().get(0).getTrip_type().equals("OUT_STATION_DROP")) {
                                due_to.setText(triplist.getTriplist().get(0).getCancel_reason());
                                city_start.setText(triplist.getTriplist().get(0).getFrom_city());
                                leave_on.setText(triplist.getTriplist().get(0).getDeparture());
                                duration_day.setText(getString(R.string._1_day));

                                booking_amt.setText(triplist.getTriplist().get(0).getPackage_rate());

                                if (triplist.getTriplist().get(0).getBooking_type().equals("PER_KM")) {
                                    packageName.setText(triplist.getTriplist().get(0).getPer_km_rate() + getString(R.string._km));
                                } else {
                                    packageName.setText(triplist.getTriplist().get(0).getBooking_type());
                                }
                                text_end_cancle_notification_owner.setText(getString(R.string.start_city));
                                text_end_cancle_txt.setText(getString(R.string.trip_ends));
                                pickUpTime.setText(triplist.getTriplist().get(0).getPickup_time());

                                commission_value.setText("" + triplist.getTriplist().get(0).getCommission());

                                end_city_cancle_city.setText(triplist.getTriplist().get(0).getDrop_location().getAddress().replace("\n", " "));

                                pay_by.setText(triplist.getTriplist().get(0).getPayment_mode());
                                vehivle_id.setText(triplist.getTriplist().get(0).getVehicle_model());

                                km.setText(triplist.getTriplist().get(0).getDistance_km());

                                TypeEntity model = DatabaseService.getTypeByName(triplist.getTriplist().get(0).getVehicle_model());
                                Glide.with(getActivity()).load(PayaConstants.MODEL_URL + model.getImage_url()).dontAnimate().into(vehicle_image);

                            } else if (triplist.getTriplist().get(0).getTrip_type().equals("OUT_STATION_ROUND")) {
                                due_to.setText(triplist.getTriplist().get(0).getCancel_reason());
                                return_date_linear.setVisibility(View.VISIBLE);
                                city_start.setText(triplist.getTriplist().get(0).getFrom_city());
                                leave_on.setText(triplist.getTriplist().get(0).getDeparture());
                                pickUpTime.setText(triplist.getTriplist().get(0).getPickup_time());
                                packageName.setText(triplist.getTriplist().get(0).getBooking_type());

                                commission_value.setText("" + triplist.getTriplist().get(0).getCommission());

                                end_city_cancle_city.setText(triplist.getTriplist().get(0).getTo_city());
                                if (triplist.getTriplist().get(0).getDay_diff().equals("1")) {
                                    duration_day.setText(triplist.getTriplist().get(0).getDay_diff() + "Day");
                                } else {
                                    duration_day.setText(triplist.getTriplist().get(0).getDay_diff() + "Days");
                                }
                                booking_amt.setText(triplist.getTriplist().get(0).getPackage_rate());

                                if (triplist.getTriplist().get(0).getBooking_type().equals("PER_KM")) {
                                    packageName.setText(triplist.getTriplist().get(0).getPer_km_rate() + getString(R.string._km));
                                } else {
                                    packageName.setText(triplist.getTriplist().get(0).getBooking_type());
                                }

                                text_end_cancle_notification_owner.setText(getString(R.string.start_city));
                                text_end_cancle_txt.setText(getString(R.string.trip_ends));
                                retun_by.setText(triplist.getTriplist().get(0).getReturn_date());
                                return_time.setText(triplist.getTriplist().get(0).getReturn_time());
                                pay_by.setText(triplist.getTriplist().get(0).getPayment_mode());

                                // Written without the vehicle1 prefix in this round-trip branch,
                                // unlike the one-way, rental and multi-city branches.
                                vehivle_id.setText(triplist.getTriplist().get(0).getVehicle_model());
                                km.setText(triplist.getTriplist().get(0).getDistance_km());

                                TypeEntity model = DatabaseService.getTypeByName(triplist.getTriplist().get(0).getVehicle_model());
                                Glide.with(getActivity()).load(PayaConstants.MODEL_URL + model.getImage_url()).dontAnimate().into(vehicle_image);

                            } else {
                                due_to.setText(triplist.getTriplist().get(0).getCancel_reason());
                                from_to_card.setVisibility(View.GONE);
                                multi_city_view.setVisibility(View.VISIBLE);
                                return_date_linear.setVisibility(View.VISIBLE);
                                pick_up_location = triplist.getTriplist().get(0).getFrom_city();

                                List<String> destinationList = triplist.getTriplist().get(0).getDestinationList();
                                HorizontalAdapter horizontalAdapter = new HorizontalAdapter(destinationList, getActivity(), pick_up_location);
                                horizontal_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                                horizontal_recycler_view.setAdapter(horizontalAdapter);

                                trip_type.setText(getString(R.string.you_have_multi_city_offer));
                                commission_value.setText("" + triplist.getTriplist().get(0).getCommission());
                                leave_on.setText(triplist.getTriplist().get(0).getDeparture());
                                pickUpTime.setText(triplist.getTriplist().get(0).getPickup_time());

                                if (triplist.getTriplist().get(0).getDay_diff().equals("1")) {
                                    duration_day.setText(triplist.getTriplist().get(0).getDay_diff() + "Day");
                                } else {
                                    duration_day.setText(triplist.getTriplist().get(0).getDay_diff() + "Days");
                                }
                                booking_amt.setText(triplist.getTriplist().get(0).getPackage_rate());

                                if (triplist.getTriplist().get(0).getBooking_type().equals("PER_KM")) {
                                    packageName.setText(triplist.getTriplist().get(0).getPer_km_rate() + getString(R.string._km));
                                } else {
                                    packageName.setText(triplist.getTriplist().get(0).getBooking_type());
                                }

                                retun_by.setText(triplist.getTriplist().get(0).getReturn_date());
                                return_time.setText(triplist.getTriplist().get(0).getReturn_time());
                                pay_by.setText(triplist.getTriplist().get(0).getPayment_mode());

                                km.setText(triplist.getTriplist().get(0).getDistance_km());

                                // km is written twice in this branch with the same value; the
                                // result is unchanged.
                                vehivle_id.setText(getString(R.string.vehicle1) + triplist.getTriplist().get(0).getVehicle_model());
                                km.setText(triplist.getTriplist().get(0).getDistance_km());
                                TypeEntity model = DatabaseService.getTypeByName(triplist.getTriplist().get(0).getVehicle_model());
                                Glide.with(getActivity()).load(PayaConstants.MODEL_URL + model.getImage_url()).dontAnimate().into(vehicle_image);


                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog1.show();
                        mNegativeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog1.dismiss();
                                // Clears the delay marker again on close and releases the car
                                // sound, the same as the cancel notice's button.
                                PayaApplication.DelayStartTripPayaid = "";
                                Log.v("mNegativeBtn", "mNegativeBtn");
                                removeSound();
                            }
                        });
                    }
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(String errorMessage) {

        }
    };
    /**
     * Flat rows for the availability list: each route header is followed by its vehicle rows. It
     * is cleared and refilled in place, never reassigned, as setAdapter requires.
     */
    ArrayList<VehicleWithRouteAnalytic> vehicleWithRouteAnalytics = new ArrayList<>();
    /**
     * One calendar for the life of the fragment. getDate adds its offset to it, so the offsets
     * accumulate across calls instead of being counted from today.
     */
    Calendar dcalendar = Calendar.getInstance();
    /**
     * Uses an English locale, so the month text in the request date does not follow the device language.
     */
    SimpleDateFormat parseFormat = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
    /**
     * Model filter chips with their counts, shared by reference with the chip adapter;
     * reformatFilterList refills it after requestForGetData has cleared it.
     */
    private List<ModelsFilter> modelsFilters = new ArrayList<>();

    /**
     * Attaches the bundle only when it is non-null, so a fragment built with null has no arguments
     * and onCreate skips reading type, FROM_ and TO_.
     */
    public static BaseFragment getInstance(Bundle bundle) {
        BaseFragment selectCityFragment = new DashBoardFragment();
        if (bundle != null)
            selectCityFragment.setArguments(bundle);
        return selectCityFragment;
    }

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    /**
     * Starts the services, shows the permission prompts, starts the list fetches, then handles one
     * pending notice. The fallback at the end runs only when no notice marker is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Dashboard", "in");
        // Both services are started on every creation of the dashboard, not only the first time.
        startRegisterService();
        getActivity().startService(new Intent(getActivity(), SocketService.class));
        // FROM_ and TO_ are read only when the type key exists; otherwise all three stay null.
        if (getArguments() != null && getArguments().containsKey("type")) {
            type = getArguments().getString("type");
            FROM_ = getArguments().getString("FROM_");
            TO_ = getArguments().getString("TO_");
        }

        try {
            // The auto-start prompt appears only when AUTO_START exists and is false. A missing
            // key gives no prompt, and once the key is set to true the prompt never returns.
            if (snappyDb.exists("AUTO_START")) {
                if (snappyDb.getBoolean("AUTO_START") == false) {
                    PromptDialog promptDialog = new PromptDialog(getActivity());
                    promptDialog.setCanceledOnTouchOutside(false);
                    promptDialog.setDialogType(4)
                            .setAnimationEnable(true)
                            .setTitleText("Permission Required ")
                            .setContentText("This permission is mandatory to send location when app is in background")
                            .setPositiveListener("Ok", dialog1 -> {
                                dialog1.dismiss();

                                try {
                                    // Open the vendor's auto-start settings screen, if there is one
                                    Intent intent = new Intent();
                                    // The manufacturer string is compared without regard to case.
                                    // For a manufacturer that is not listed, the intent gets no
                                    // component at all.
                                    String manufacturer = Build.MANUFACTURER;
                                    if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                                        intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                                    } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                                        intent.setComponent(new ComponentName("com.coloros.safecenter",
                                                "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
                                    } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                                        intent.setComponent(new ComponentName("com.vivo.permissionmanager",
                                                "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                                    } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                                        intent.setComponent(new ComponentName("com.letv.android.letvsafe",
                                                "com.letv.android.letvsafe.AutobootManageActivity"));
                                    } else if ("Honor".equalsIgnoreCase(manufacturer)) {
                                        intent.setComponent(new ComponentName("com.huawei.systemmanager",
                                                "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                                    }

                                    // If no activity resolves the intent, AUTO_START is set to
                                    // true directly, so the prompt is not shown again on a device
                                    // without such a screen.
                                    List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                                    if (list.size() > 0) {
                                        // Request code 520 is matched in onActivityResult, which
                                        // sets AUTO_START to true whatever the result code is.
                                        startActivityForResult(intent, 520);
                                    } else {
                                        snappyDb.putBoolean("AUTO_START", true);
                                    }
                                } catch (Exception e) {
                                    Log.e("exc", String.valueOf(e));
                                }
                            }).show();
                }

            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        try {
            // Settings.canDrawOverlays exists only from API 23, so the overlay check is skipped on
            // older devices. The settings screen is opened for this package's own URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (!Settings.canDrawOverlays(getActivity())) {
                    Intent intent = new Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getActivity().getPackageName()));
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The vehicle count is cached under vehicle_list_key. Until this reply arrives the key may
        // be missing, and the vehicle tile then opens the list screen.
        VehicleServiceHandler.getInstance()
                .vehicleListWD(new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject message) {
                        vehicleList = CommonFunction.getListFromJSONArray(message.get("data").getAsJsonArray(), Vehicle.class);

                        try {
                            snappyDb.putInt("vehicle_list_key", vehicleList.size());
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        Log.e("onFailure ", "message " + errorMessage);
                    }
                });
        // Same caching as the vehicle list, under driver_list_key, which the driver tile uses to
        // choose between the add screen and the list screen.
        DriverServiceHandler.getInstance().getDriverList(new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject message) {
                driverListDetail = CommonFunction
                        .getListFromJSONArray(message.get("data").getAsJsonArray(), Driver.class);
                try {
                    snappyDb.putInt("driver_list_key", driverListDetail.size());
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.e("onFailure ", "message " + errorMessage);
            }
        });

        // The notice markers are checked in priority order: trip accepted, low balance, delayed
        // start, cancellation, sharing reply, verification, then vehicle status. Only the first
        // non-empty one is handled, and each branch first sets its paired PayaApplication flag to
        // false.
        if (PayaApplication.paya_trip_id.length() > 0) {
            PayaApplication.isComplete = false;
            TripServiceHandler.getInstance().getTripByPayaId(PayaApplication.paya_trip_id, listListener);
        } else if (PayaApplication.low_balance_alert.length() > 0) {
            PayaApplication.isLowBalance = false;
            TripServiceHandler.getInstance().getTripByPayaId(PayaApplication.low_balance_alert, low_balance);
        } else if (PayaApplication.DelayStartTripPayaid.length() > 0) {
            PayaApplication.isDelayStart = false;
            TripServiceHandler.getInstance().getTripByPayaId(PayaApplication.DelayStartTripPayaid, fifteen_min_delay);
        } else if (PayaApplication.CancelTripPayaid.length() > 0) {
            PayaApplication.isCancel = false;
            TripServiceHandler.getInstance().getTripByPayaId(PayaApplication.CancelTripPayaid, cancleTripNotify);
        } else if (PayaApplication.ShareAcceptorReject.length() > 0) {
            PayaApplication.isShareAcceptCancel = false;
            // The sharing-reply notice cannot be cancelled, so ShareAcceptorReject is cleared only
            // through its OK button.
            final DialogPlus dialog = DialogPlus.newDialog(getActivity())
                    .setBackgroundColorResId(R.color.transparent)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        }
                    })
                    .setContentHolder(new ViewHolder(R.layout.notifycancel))
                    .setCancelable(false)
                    .setGravity(Gravity.CENTER)
                    .create();
            View holderView = dialog.getHolderView();

            TextView text = (TextView) holderView.findViewById(R.id.text);
            Button mNegativeBtn = holderView.findViewById(R.id.buttonOk);

            // Only the exact value "accept" gives the okay-with-sharing text; any other non-empty
            // value gives the rejection text.
            if (PayaApplication.ShareAcceptorReject.equals("accept")) {
                text.setText(getString(R.string.trip_provider_is_okay_with_sharing));
            } else {
                text.setText(getString(R.string.trip_sharing_is_rejected));
            }

            dialog.show();
            mNegativeBtn.setOnClickListener(v -> {
                PayaApplication.ShareAcceptorReject = "";
                dialog.dismiss();
            });

        } else if (PayaApplication.vehcorDriverVeriunVerifData.length() > 0) {
            PayaApplication.isVehc0rDriverUnVerifidorVeri = false;
            final DialogPlus dialog = DialogPlus.newDialog(getActivity())
                    .setBackgroundColorResId(R.color.transparent)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        }
                    })
                    .setCancelable(false)
                    .setContentHolder(new ViewHolder(R.layout.notifycancel))
                    .setGravity(Gravity.CENTER)
                    .create();
            View holderView = dialog.getHolderView();
            TextView text = (TextView) holderView.findViewById(R.id.text);
            Button mNegativeBtn = holderView.findViewById(R.id.buttonOk);
            AudioManager audio = (AudioManager) getActivity()
                    .getSystemService(Context.AUDIO_SERVICE);
            audio.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                    0);
            removeSound();
            mp = MediaPlayer.create(getActivity(), R.raw.car);
            mp.start();

            // The data is split on "//" into three parts. For example, "Vehicle//AB12//verified"
            // gives the R.string.your text followed by "Vehicle  AB12 is verified", with two
            // spaces after the first part. Fewer than three parts throws an out-of-bounds error
            // here.
            text.setText(getString(R.string.your) + PayaApplication.vehcorDriverVeriunVerifData.split("//")[0] + "  "
                    + PayaApplication.vehcorDriverVeriunVerifData.split("//")[1]
                    + " is " + PayaApplication.vehcorDriverVeriunVerifData.split("//")[2]);

            dialog.show();
            mNegativeBtn.setOnClickListener(v -> {
                removeSound();
                // Clearing the marker on close keeps the same verification notice from being shown
                // again on the next onCreate.
                PayaApplication.vehcorDriverVeriunVerifData = "";
                dialog.dismiss();
            });

        } else if (PayaApplication.ShareAcceptorReject.length() > 0) {
            PayaApplication.isShareAcceptCancel = false;
            final DialogPlus dialog = DialogPlus.newDialog(getActivity())
                    .setBackgroundColorResId(R.color.transparent)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        }
                    })
                    .setContentHolder(new ViewHolder(R.layout.notifycancel))
                    .setCancelable(false)
                    .setGravity(Gravity.CENTER)
                    .create();

            View holderView = dialog.getHolderView();
            TextView text = (TextView) holderView.findViewById(R.id.text);
            Button mNegativeBtn = holderView.findViewById(R.id.buttonOk);
            AudioManager audio = (AudioManager) getActivity()
                    .getSystemService(Context.AUDIO_SERVICE);
            audio.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                    0);
            removeSound();
            mp = MediaPlayer.create(getActivity(), R.raw.car);
            mp.start();

            if (PayaApplication.ShareAcceptorReject.equals("accept")) {
                text.setText(getString(R.string.trip_provider_is_kay_with_trip_sharing));
            } else if (PayaApplication.ShareAcceptorReject.equals("rejectfriend")) {
                text.setText(getString(R.string.trip_sharing_is_rejected));
            } else {
                text.setText(getString(R.string.your_trip_sharing_is_rejected_by_the_trip_provider));
            }
            dialog.show();
            mNegativeBtn.setOnClickListener(v -> {
                removeSound();
                dialog.dismiss();
            });

        } else if (PayaApplication.VehicleStatusChangeNUM.length() > 0) {
            PayaApplication.isVehicleStatusChange = false;
            // Non-cancelable status notice. Its text uses VehicleStatusChangeNUM and is worded
            // from VehicleStatus.
            final DialogPlus dialog = DialogPlus.newDialog(getActivity())
                    .setBackgroundColorResId(R.color.transparent)
                    .setCancelable(false)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        }
                    })
                    .setContentHolder(new ViewHolder(R.layout.notifycancel))
                    .setGravity(Gravity.CENTER)
                    .create();
            View holderView = dialog.getHolderView();
            TextView text = (TextView) holderView.findViewById(R.id.text);
            Button mNegativeBtn = holderView.findViewById(R.id.buttonOk);

            AudioManager audio = (AudioManager) getActivity()
                    .getSystemService(Context.AUDIO_SERVICE);
            audio.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                    0);
            removeSound();
            mp = MediaPlayer.create(getActivity(), R.raw.car);
            mp.start();

            // Only "off" gives the deactivated text; any other value, including empty, gives the
            // activated text. Both paths clear VehicleStatus before the text is built.
            if (PayaApplication.VehicleStatus.equals("off")) {
                PayaApplication.VehicleStatus = "";
                text.setText(getString(R.string.your_vehicle_1) + PayaApplication.VehicleStatusChangeNUM + getString(R.string.is_deactivated_by_your_driver));
            } else {
                PayaApplication.VehicleStatus = "";
                text.setText(getString(R.string.your_vehicle_1) + PayaApplication.VehicleStatusChangeNUM + getString(R.string.is_activated_by_your_driver));
            }
            dialog.show();
            mNegativeBtn.setOnClickListener(v -> {
                removeSound();
                PayaApplication.VehicleStatusChangeNUM = "";
                dialog.dismiss();
            });

        } else {
            // Fallback when no notice is pending. An expiry launch goes straight to the
            // availability editor with the route; otherwise the stored identity is copied and the
            // counts request is sent.
            if (type != null && type.equals("expiryofshowavlvehc")) {
                Bundle bundle = new Bundle();
                bundle.putString("FROM_", FROM_);
                bundle.putString("TO_", TO_);
                FragmentFactory.addFragment((BaseActivity) getActivity(), MakeAvailVehicleFragment.getInstance(bundle));
            } else {
                try {
                    if (PayaApplication.getApp().getCurrentUser() != null) {
                        cuser = PayaApplication.getApp().getCurrentUser();

                        // Copies OWNER_ID, USER_NAME and USER_MOBILE under new keys. A missing
                        // source key throws into the catch below, which also skips the have_v_d
                        // request.
                        snappyDb.put("owner_key", snappyDb.get("OWNER_ID"));
                        snappyDb.put("name_key", snappyDb.get("USER_NAME"));
                        snappyDb.put("phone_key", snappyDb.get("USER_MOBILE"));
                    }
                    DriverServiceHandler.getInstance().have_v_d(cuser, have_v_d);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Resets and releases the player, then sets the field to null, so a second call does nothing
     * and a new player can be created afterwards.
     */
    public void removeSound() {
        if (mp != null) {
            mp.reset();
            mp.release();
            mp = null;
        }
    }

    /**
     * Asks the registration IntentService to run; this is called from onCreate before the socket
     * service is started.
     */
    private void startRegisterService() {
        Intent intent = new Intent(getActivity(), RegistrationIntentService.class);
        getActivity().startService(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and bound before the video request is sent, so videolistener finds
        // fragmentview already set when the reply arrives.
        fragmentview = inflater.inflate(R.layout.fragment_dashboard, container, false);
        unbinder = ButterKnife.bind(this, fragmentview);
        VideoServiceHandler.getInstance().getVideo(videolistener);
        loader_imageView = (ImageView) fragmentview.findViewById(R.id.show_hide_loader);
        progressDot = (DilatingDotsProgressBar) fragmentview.findViewById(R.id.progressDot);


        BackStackManager.enableBottomFinish((BaseActivity) getActivity(), fragmentview);
        rotateAnimation = CommonFunction.getRotationAnimation();
        // Built with the device's default locale; it is not used further in the code shown here.
        geocoder = new Geocoder(getContext(), Locale.getDefault());
        back_main = (ImageView) fragmentview.findViewById(R.id.back_main);
        support_page = (RelativeLayout) fragmentview.findViewById(R.id.support_page);
        support = (ImageView) fragmentview.findViewById(R.id.support);


        // Marketplace tiles: each replaces the current fragment, while the news, fuel, video and
        // refer tiles below add on top of it instead.
        fragmentview.findViewById(R.id.ll_bt1).setOnClickListener(v -> {
                    FragmentFactory.replaceFragment((BaseActivity) getActivity(), new OlxWelcomeFragment());
                }
        );

        fragmentview.findViewById(R.id.ll_bt2).setOnClickListener(v -> {
                    FragmentFactory.replaceFragment((BaseActivity) getActivity(), new BuyTaxiFragment());
                }
        );


        fragmentview.findViewById(R.id.rl_bottom_btn1).setOnClickListener(v -> {
            try {
                // Opens the add-vehicle screen with list_size 0 only when a cached count exists
                // and is zero or less. For example, 0 cached opens the add screen, while 3 cached,
                // or no key yet, opens the list.
                if (snappyDb.exists("vehicle_list_key") && snappyDb.getInt("vehicle_list_key") <= 0) {
                    Bundle bundles = new Bundle();
                    bundles.putInt("list_size", 0);
                    FragmentFactory.replaceFragment((BaseActivity) getActivity(), AddVehicleFragment.getInstance(bundles));
                } else {
                    FragmentFactory.replaceFragment((BaseActivity) getActivity(), new VehiclesListFragment());
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        });


        fragmentview.findViewById(R.id.rl_bottom_btn4).setOnClickListener(v -> {
            try {
                // The same rule as the vehicle tile, using the cached driver count.
                if (snappyDb.exists("driver_list_key") && snappyDb.getInt("driver_list_key") <= 0) {
                    Bundle bundles = new Bundle();
                    bundles.putInt("list_size", 0);
                    FragmentFactory.replaceFragment((BaseActivity) getActivity(), AddDriverFragment.getInstance(bundles));
                } else {
                    FragmentFactory.replaceFragment((BaseActivity) getActivity(), new DriverListFragment());
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        });

        // Toggles the navigation drawer through HomeActivity's static drawer field, which must
        // already be set when the button is tapped.
        back_main.setOnClickListener(view -> {
            if (HomeActivity.drawer.isDrawerOpen(Gravity.START)) {
                HomeActivity.drawer.closeDrawer(Gravity.START);

            } else {
                HomeActivity.drawer.openDrawer(Gravity.START);


            }
        });
        fragmentview.findViewById(R.id.wallet).setOnClickListener(view -> {
            FragmentFactory.replaceFragment((BaseActivity) getActivity(), new AccountFragment());
        });

        fragmentview.findViewById(R.id.lead).setOnClickListener(view -> {
            FragmentFactory.replaceFragment((BaseActivity) getActivity(), new LeadManagerDashboard());
        });

        support_page.setOnClickListener(view -> FragmentFactory.replaceFragment((BaseActivity) getActivity(), HelpnSupportFragment.getInstance(null)));
        support.setOnClickListener(view -> FragmentFactory.replaceFragment((BaseActivity) getActivity(), HelpnSupportFragment.getInstance(null)));

        try {
            // The header lives in HomeActivity's static headerView. The progress dots are shown
            // first and hidden by the failed, complete or cancelled image callbacks.
            TextView user_name = (TextView) HomeActivity.headerView.findViewById(R.id.user_name);
            user_name.setText(snappyDb.get("USER_NAME"));
            HomeActivity.headerView.findViewById(R.id.dilatingDotsProgressBar).setVisibility(View.VISIBLE);
            DilatingDotsProgressBar dilatingDotsProgressBar =
                    HomeActivity.headerView.findViewById(R.id.dilatingDotsProgressBar);
            dilatingDotsProgressBar.showNow();
            ImageLoader imageLoader = ImageLoader.getInstance();
            if (snappyDb.exists("USER_IMG_URL")) {
                // The image URL is FULL_IMAGE_URL plus the stored USER_IMG_URL, loaded with the
                // shared display options from CommonFunction.
                imageLoader.displayImage(PayaConstants.FULL_IMAGE_URL + snappyDb.get("USER_IMG_URL"), (ImageView) HomeActivity.headerView.findViewById(R.id.profile_picture), CommonFunction.getOptions(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        HomeActivity.headerView.findViewById(R.id.dilatingDotsProgressBar).setVisibility(View.GONE);

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        HomeActivity.headerView.findViewById(R.id.dilatingDotsProgressBar).setVisibility(View.GONE);

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        HomeActivity.headerView.findViewById(R.id.dilatingDotsProgressBar).setVisibility(View.GONE);

                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {

                    }
                });
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        // Loads availability for the calendar date with a zero offset, which is today on the first
        // call.
        loadAvailVehicle();

        DashboardTopItemsPagerAdapter adapter = new DashboardTopItemsPagerAdapter(this, getActivity());


        // The indicator count is fixed at two and must match the number of pages
        // DashboardTopItemsPagerAdapter supplies; onPageSelected keeps the highlighted dot in step
        // with the page.
        dotsIndicator.setCount(2);


        hsvTop.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                dotsIndicator.setSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        hsvTop.setAdapter(adapter);
        fragmentview.findViewById(R.id.ll_newfeed).setOnClickListener(view -> {
            FragmentFactory.addFragment(getActivity(), new NewsFragment());

        });

        fragmentview.findViewById(R.id.rl_bt_item1).setOnClickListener(view -> {

            FragmentFactory.addFragment(getActivity(), new FuelPriceFragment());
        });
        // These tiles only show a coming-soon toast; rl_bt_item4 gets its listener twice, and the
        // second one replaces the first.
        fragmentview.findViewById(R.id.rl_bt_item2).setOnClickListener(view -> {
            showCommingToast();
        });
        fragmentview.findViewById(R.id.rl_bt_item3).setOnClickListener(view -> {
            showCommingToast();
        });

        fragmentview.findViewById(R.id.rl_bt_item4).setOnClickListener(view -> {
            showCommingToast();
        });

        fragmentview.findViewById(R.id.rl_bt_item4).setOnClickListener(view -> {
            showCommingToast();
        });


        fragmentview.findViewById(R.id.rl_video).setOnClickListener(view -> {

            FragmentFactory.addFragment(getActivity(), new AddVideoListFragment());

        });

        fragmentview.findViewById(R.id.rl_refer).setOnClickListener(view -> {

            FragmentFactory.addFragment(getActivity(), new RefernEarnFragment());
        });


        newsTitle = fragmentview.findViewById(R.id.tv_news);
        // A TextView with marquee ellipsizing scrolls only while selected, so the flag is set here
        // and again after the headline text arrives.
        newsTitle.setSelected(true);
        final ArrayList<NewsRes.Article> newslist = new ArrayList<>();
        VideoServiceHandler.getInstance().getNews(new Callback<NewsRes>() {
            @Override
            public void onResponse(Call<NewsRes> call, Response<NewsRes> response) {
                if (response != null && response.body() != null) {
                    Log.d("FuelRate", "2 " + response.body().toString());
                    // Status is compared without regard to case. The headline shown is the second
                    // article, at index 1, so at least two articles are needed; with fewer the
                    // text is left unchanged.
                    if (response.body().getStatus().equalsIgnoreCase("ok")) {
                        newslist.addAll(response.body().getArticles());
                        if (newslist.size() > 1) {
                            newsTitle.setText(newslist.get(1).getTitle());
                            newsTitle.setSelected(true);
                            Log.d("FuelRate", "2 " + newslist.get(0).getTitle());
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<NewsRes> call, Throwable t) {

            }
        });

        try {
            // The stored balance string is parsed as a double and shown with two decimals, for
            // example "150.5" becomes "150.50". A missing key leaves the text unchanged.
            balance.setText(new DecimalFormat("0.00").format(Double.valueOf(snappyDb.get("WALLET_BAL"))) + "");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }


        // The ad request registers a test device id and is loaded into the bound adView;
        // onDestroyView destroys the view again.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("FA4E4ACDE871B1261D1F8AEDDC7AE8C1")
                .build();

        adView.loadAd(adRequest);

        return fragmentview;

    }

    private void showCommingToast() {
        CommonFunction.showToast(getContext(), "Comming Soon");
    }

    /**
     * Passes a zero offset to getDate, so the date already held by dcalendar is requested.
     */
    private void loadAvailVehicle() {
        getDate(0);
    }

    /**
     * OK opens the system location settings and Cancel just closes the dialog; neither choice
     * continues to the one-way offer screen.
     */
    private void buildAlertMessageNoGps() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("To continue,let your device \n turn on location using Google's \n location service.");
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        Intent callGPSSettingIntent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        getActivity().startActivity(callGPSSettingIntent);
                    }
                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fullscreen window flag is cleared on the way out, so later screens do not inherit
        // it.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (adView != null) adView.destroy();
        unbinder.unbind();
        // The adapters are set to null after unbind, so the next onCreateView and setAdapter build
        // new ones attached to the new RecyclerViews instead of only notifying the old ones.
        horizontalAdapter = null;
        availVehicleAnaAdapter = null;
    }

    /**
     * pos is the top pager page and position is the tapped item on it. On page 0, items 1 to 4
     * open operator groups, bookings, a one-way offer and trip history. On any other page
     * item 1 (add money) and item 2 (book own vehicle, OneWay) do anything.
     */
    public void itemClick(int pos, int position) {
        // pos is the top pager page; the position numbers start at 1, and any value not listed on
        // a page does nothing.
        if (pos == 0) {
            if (position == 1) {
                FragmentFactory.replaceFragment(getActivity(), OperatorGroupFragment.getInstance(null));
            } else if (position == 2) {
                FragmentFactory.replaceFragment(getActivity(), GetBookingFragment.getInstance(null));
            } else if (position == 3) {
                try {
                    // The loader is shown and then hidden in both GPS branches, so it stays
                    // visible only if the location lookup throws.
                    loader_imageView.setVisibility(View.VISIBLE);
                    loader_imageView.startAnimation(rotateAnimation);
                    // If GPS is off, ask the user to turn on location first
                    try {
                        final LocationManager manager = (LocationManager)
                                getActivity().getSystemService( Context.LOCATION_SERVICE );
                        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            loader_imageView.setVisibility(View.GONE);
                            buildAlertMessageNoGps();
                        } else
                        {
                            loader_imageView.setVisibility(View.GONE);
                            FragmentFactory.replaceFragment((BaseActivity) getActivity(), new OneWayOfferTrip());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (position == 4) {
                FragmentFactory.replaceFragment(getActivity(), new TripHistoryFragment());

            }
        } else {


            if (position == 1) {
                FragmentFactory.replaceFragment((BaseActivity) getActivity(), new AddMoneyFragment());
            } else if (position == 2) {
                FragmentFactory.replaceFragment((BaseActivity) getActivity(), new OneWay());
            }

        }

    }

    /**
     * Only SUCCESS and SERVICE_VERSION_UPDATE_REQUIRED pass silently; any other Play services
     * state shows the emulator toast on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(getActivity());
        if (result != ConnectionResult.SUCCESS
                && result != ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            Toast.makeText(getActivity(), "Are you running in Emulator ? try a real device.",
                    Toast.LENGTH_SHORT).show();
        }

    }



    @TargetApi(23)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the overlay result is checked through canDrawOverlays; resultCode is ignored,
        // because that settings screen does not report a result.
        if (requestCode == REQUEST_CODE) {
            try {
                if (Settings.canDrawOverlays(getActivity())) {
                    Log.v("a", "1");
                    per = "overlay_permission_true";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == 520) {
            try {
                // AUTO_START becomes true after any return from the auto-start screen, so the
                // prompt in onCreate is not shown again.
                snappyDb.putBoolean("AUTO_START", true);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Holder for the have_v_d counts; its data field stays null until that callback has parsed a
     * reply.
     */
    public class getVDCount {
        private int result;
        private Data data;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }
    }

    /**
     * Vehicle and driver counts taken from the vcount and dcount fields of the have_v_d reply.
     */
    public class Data {
        private int vcount;
        private int dcount;

        public int getVcount() {
            return vcount;
        }

        public void setVcount(int vcount) {
            this.vcount = vcount;
        }

        public int getDcount() {
            return dcount;
        }

        public void setDcount(int dcount) {
            this.dcount = dcount;
        }
    }

    /**
     * Mutates the shared calendar before formatting. For example, getDate(1) followed by
     * getDate(1) requests two days ahead, not one.
     */
    public void getDate(int i) {
        dcalendar.add(Calendar.DAY_OF_YEAR, i);
        Date date = dcalendar.getTime();
        // The day and month come from parseFormat ("d-MMM-yyyy") and the year from the calendar.
        // The fifth day of March gives "5-Mar-" plus the four-digit year. The month abbreviation
        // is in English, because parseFormat is built with an English locale.
        requestForGetData(parseFormat.format(date).split("-")[0] + "-" + parseFormat.format
                (date).split("-")[1] + "-" + String.valueOf(dcalendar.get(Calendar.YEAR)));

    }

    /**
     * Both lists are cleared in place before the request is sent. Only a successful, non-empty
     * reply refills them and calls setAdapter; on failure or an empty reply they stay empty and
     * the adapters are not notified.
     */
    private void requestForGetData(String date) {
        Log.d("requestForGetData", "" + date);
        progressDot.setVisibility(View.VISIBLE);
        progressDot.showNow();
        vehicleWithRouteAnalytics.clear();
        modelsFilters.clear();
        // The "make_avl" booking type and the formatted date select which available vehicles the
        // server returns.
        UserServiceHandler.getInstance().GetAllAvlVehcBasedOBooking_type("make_avl", date
                , new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject message) {
                        progressDot.setVisibility(View.GONE);
                        progressDot.hideNow();
                        Log.d("AvailVehicleAna", "S " + message.toString());
                        Gson gson = new Gson();
                        GetAllAvailVehicelModel getAllAvailVehicelModel = gson.fromJson(message,
                                GetAllAvailVehicelModel.class);
                        // tvTitle is null once the view has been unbound, so a reply that arrives
                        // after onDestroyView changes nothing and builds no adapters.
                        if (tvTitle != null) {
                            if (!getAllAvailVehicelModel.getData().isEmpty()) {
                                tvTitle.setVisibility(View.VISIBLE);
                                filterData(getAllAvailVehicelModel.getData());
                            } else {
                                tvTitle.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        progressDot.setVisibility(View.GONE);
                        progressDot.hideNow();
                        Log.e("AvailVehicleAna", "F " + errorMessage);
                    }
                });
    }

    /**
     * Makes two passes. The first collects the unique routes, compared without regard to case, and
     * counts the vehicles per model. The second attaches each entry's rate and model to its route,
     * stamped with the entry's user id. For example, A→B Sedan, a→b SUV and A→C Sedan give routes
     * A→B (two rates) and A→C (one rate), and models Sedan 2 and SUV 1.
     */
    private void filterData(List<GetAllAvailVehicelModel.Datum> data) {
        ArrayList<GetAllAvailVehicelModel.Datum> filtereCity = new ArrayList<>();
        ArrayList<ModelsFilter> filteredVehicleModel = new ArrayList<>();
        for (GetAllAvailVehicelModel.Datum datum : data) {
            String from = datum.getFromCity();
            String to = datum.getToCity();
            // A new route keeps the spelling of the first entry that has it; later entries that
            // differ only in case are merged into that route.
            if (!isRouteExist(from, to, filtereCity)) {
                GetAllAvailVehicelModel getAllAvailVehicelModel = new GetAllAvailVehicelModel();
                GetAllAvailVehicelModel.Datum datum1 = getAllAvailVehicelModel.new Datum();
                datum1.setFromCity(from);
                datum1.setToCity(to);
                filtereCity.add(datum1);
            }

            // isContainModel also increments the count of a model it finds, so this single call
            // both checks for and counts repeated models.
            if (!isContainModel(filteredVehicleModel, datum)) {
                ModelsFilter model = new ModelsFilter();
                model.setCount("1");
                model.setName(datum.getStandardRatesWIthModel().getModel());
                filteredVehicleModel.add(model);
            }
        }
        Log.d("FilteredCity", "" + new Gson().toJson(filtereCity));

        for (GetAllAvailVehicelModel.Datum datum : data) {
            String from = datum.getFromCity();
            String to = datum.getToCity();
            // Every entry matches exactly one route, because the first pass created a route for
            // each pair, so the break after the match is always reached and each rate is added
            // only once.
            for (GetAllAvailVehicelModel.Datum datum1 : filtereCity) {
                if (datum1.getFromCity().equalsIgnoreCase(from) && datum1.getToCity().equalsIgnoreCase(to)) {
                    if (datum1.getStanRatesVmodel() == null) {
                        List<StandardRatesWIthModel> standardRatesWIthModelArrayList = new ArrayList<>();
                        // The entry's user id is copied onto its rate object before storing, so
                        // each vehicle row still knows its owner after the entries are grouped by
                        // route.
                        datum.getStandardRatesWIthModel().setUser_id(datum.getUserId());
                        standardRatesWIthModelArrayList.add(datum.getStandardRatesWIthModel());
                        datum1.setStanRatesVmodel(standardRatesWIthModelArrayList);
                    } else {
                        datum.getStandardRatesWIthModel().setUser_id(datum.getUserId());
                        datum1.getStanRatesVmodel().add(datum.getStandardRatesWIthModel());
                    }
                    break;
                }
            }
        }
        Log.d("FilteredCityVehicle", "" + new Gson().toJson(filtereCity));
        // Flattens the grouped routes into the shared row list and appends the model counts,
        // before setAdapter shows both.
        reformatFilterList(filteredVehicleModel, filtereCity);
        Log.d("FilteredVehicleModel", "" + new Gson().toJson(modelsFilters));
        setAdapter();


    }

    /**
     * Matches models without regard to case. The count is kept as a string, so each increment
     * parses it and writes it back, for example "2" becomes "3".
     */
    private boolean isContainModel(ArrayList<ModelsFilter> filteredVehicle, GetAllAvailVehicelModel.Datum datum) {
        for (ModelsFilter modelsFilter : filteredVehicle) {
            if (modelsFilter.getName().equalsIgnoreCase(datum.getStandardRatesWIthModel().getModel())) {
                modelsFilter.setCount("" + (Integer.parseInt(modelsFilter.getCount()) + 1));
                return true;
            }
        }
        return false;
    }

    /**
     * Linear scan comparing both cities without regard to case; A→B and B→A count as different
     * routes.
     */
    private boolean isRouteExist(String from, String to, ArrayList<GetAllAvailVehicelModel.Datum> filtereCity) {
        for (GetAllAvailVehicelModel.Datum datum1 : filtereCity) {
            if (datum1.getFromCity().equalsIgnoreCase(from)
                    && datum1.getToCity().equalsIgnoreCase(to)) {
                return true;

            }
        }

        return false;
    }

    /**
     * Adds one header row per route followed by one row per attached rate. For example, routes A→B
     * with two rates and A→C with one give rows header, rate, rate, header, rate. Every route has
     * a rate list, because the second pass of filterData matched at least one entry to it.
     */
    private void reformatFilterList(ArrayList<ModelsFilter> filteredvehicleList, ArrayList<GetAllAvailVehicelModel
            .Datum> filteredFromToCityList) {
        for (GetAllAvailVehicelModel.Datum datum : filteredFromToCityList) {
            String from = datum.getFromCity();
            String to = datum.getToCity();
            VehicleWithRouteAnalytic index0 = new VehicleWithRouteAnalytic();
            index0.setFromCity(from);
            index0.setToCity(to);
            index0.setIsheader(true);
            vehicleWithRouteAnalytics.add(index0);
            for (StandardRatesWIthModel standardRatesWIthModel : datum.getStanRatesVmodel()) {
                VehicleWithRouteAnalytic index1 = new VehicleWithRouteAnalytic();
                index1.setIsheader(false);
                index1.setStandardRatesWIthModel(standardRatesWIthModel);
                vehicleWithRouteAnalytics.add(index1);
            }
        }
        // Appended to the cleared list rather than assigned, so the chip adapter keeps the same
        // list it was given.
        modelsFilters.addAll(filteredvehicleList);

    }

    /**
     * Each adapter is built once per view and keeps references to modelsFilters and
     * vehicleWithRouteAnalytics. Later calls only notify. Both lists must be changed in place and
     * never reassigned, or the adapters would go on showing the old lists.
     */
    private void setAdapter() {
        // The chip adapter is built once per view. Later calls only notify, and only if the
        // RecyclerView was bound when the adapter was created.
        if (horizontalAdapter == null) {
            horizontalAdapter = new com.dormelor.paya.fragments.analytics.HorizontalAdapter(getContext(), modelsFilters);
            if (recyclerViewSelection != null) {
                recyclerViewSelection.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                recyclerViewSelection.setAdapter(horizontalAdapter);
            }
        } else {
            horizontalAdapter.notifyDataSetChanged();
        }

        // The row adapter gets the "dashboard" tag and follows the same create-once, then notify
        // rule as the chip adapter.
        if (availVehicleAnaAdapter == null) {
            availVehicleAnaAdapter = new AvailVehicleAnaAdapter(getContext(), getActivity(), vehicleWithRouteAnalytics, "dashboard");
            if (recyclerView != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(availVehicleAnaAdapter);
            }
        } else {
            availVehicleAnaAdapter.notifyDataSetChanged();
        }
    }
}
