/*
 * Shows a full-screen popup for a notification, picking one of many layouts from the "pop_type"
 * intent extra and cancelling the matching notification by its "NOTIFICATION_ID" extra. Branches
 * that show trip data fetch the trip for the "payaId" extra through TripServiceHandler, parse the
 * response into a TripDetail and fill the views from the first trip in its list. The vehicle image
 * URL comes from the local vehicle-type table and is loaded with Glide. Three reminder branches
 * raise the music volume and play a sound; two of them also run a countdown that closes the popup,
 * and the start-trip branch collects opening kilometres through an OtpView and sends a start
 * request. The static flags on PayaApplication are raised in onCreate and lowered when the popup
 * closes, at the latest in onDestroy, which also cancels the timer and releases the MediaPlayer.
 */
package com.dormelor.paya.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.adapter.HorizontalAdapter;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.RequestForStart;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.customanalogclock.CustomAnalogClock;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.payaotpview.OnOtpCompletionListener;
import com.dormelor.paya.utilities.ui.payaotpview.OtpView;
import com.dormelor.paya.utils.CommonFunction;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A single activity serves every popup kind, so the fields below are shared across branches, and
 * only the ones whose views exist in the chosen layout are ever bound.
 */
public class AllPopupsActivity extends AppCompatActivity implements OnOtpCompletionListener {
    /**
     * Obtained once in onCreate and used by each branch to cancel the notification that led here,
     * so the notification does not stay in the shade while its popup is open.
     */
    NotificationManager manager;
    /**
     * Holds the reminder sound while it plays; it is null when no sound was started or after
     * removeSound has released it, and removeSound relies on that null check.
     */
    MediaPlayer mp;
    /**
     * Set only by the two countdown branches; onDestroy checks it for null because the other
     * branches never create a timer.
     */
    CountDownTimer timer;
    /**
     * The views are bound in whichever branch inflates a layout that has them; several callbacks
     * look some of them up again by id after their layout is set.
     */
    TextView text_for_pickup, text_for_drop, to_view, pickup_time, package_name,
            commission, duration_day, booking_amt, pay_by, km, vehicle_model, leave_date, return_date,return_time,package_type,
            name,travel_date,due_to,trip_offer,from_view,curr_bal,reqr_bal;
    CardView multi_city_view, from_to_card;
    LinearLayout to_end, pckg,return_date_layout;
    /**
     * Flips on each countdown tick in the final twenty seconds so the seconds view alternates
     * between visible and invisible; it starts false.
     */
    private boolean blink;
    ImageView vehicle_image;
    RecyclerView recyclerView;
    /**
     * Filled by getLocationFromAddress from the first geocoder match; it keeps its earlier value,
     * or null, when the lookup finds nothing or fails.
     */
    LatLng latLng;
    TextView distance;
    /**
     * Replaced by the trip's destination list in the branches that fall through to the multi-city
     * view, and handed to HorizontalAdapter along with the pickup city.
     */
    List<String> destination = new ArrayList<>();
    /**
     * Starts as an empty TripDetail and is replaced by each parsed response, so later reads always
     * see the most recent trip fetched by this activity.
     */
    TripDetail tripDetailList = new TripDetail();
    HorizontalAdapter horizontalAdapter;
    String pick_up_location = "";
    /**
     * Set to true when a countdown finishes, just before the popup closes.
     */
    boolean istimerfinish = false;
    /**
     * Taken from the application at construction time, before onCreate runs, so the reads in
     * onCreate can use it directly.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    /**
     * total_opening_km starts empty so the start button can check its length before any kilometre
     * entry has been completed; user_name and owner_id stay null if the store read fails.
     */
    String user_name, owner_id,total_opening_km="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both flags are raised before any layout work; every dismiss handler sets them back to
        // false, and onDestroy does so again for paths that clear only one of them.
        PayaApplication.isActivityAlreadyOpen = true;
        PayaApplication.activityPauseFromNotification = true;
        // Reads the stored user name and owner id; a SnappydbException is only printed, so the
        // popup still opens with these fields left null.
        try {
            user_name = snappyDb.get("USER_NAME");
            owner_id = snappyDb.get("OWNER_ID");

        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // The notification service is fetched here once, before branching, because every branch
        // below cancels a notification through it.
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The "pop_type" extra is compared by exact, case-sensitive equality against each label in
        // turn; a value that matches no branch sets no content view at all.
        if (getIntent().getStringExtra("pop_type").equals("Account-Low Balance")) {
            // Low-balance layout; its views are bound into fields because the shared results
            // listener declared below writes to those fields when the trip arrives.
            setContentView(R.layout.low_balance_popup_for_getbooking);

            // Each lookup must happen after setContentView at the line above, because findViewById
            // searches only the layout that has been set.
            text_for_pickup = findViewById(R.id.text);
            vehicle_image = findViewById(R.id.vehicle_image);
            text_for_drop = findViewById(R.id.text_end);
            to_view = findViewById(R.id.end_city_name);
            pickup_time = findViewById(R.id.pickup_time);
            name = findViewById(R.id.name);
            package_name = findViewById(R.id.package_name);
            commission = findViewById(R.id.commission);
            duration_day = findViewById(R.id.duration_day);
            booking_amt = findViewById(R.id.booking_amt);
            pay_by = findViewById(R.id.pay_by);
            km = findViewById(R.id.km);
            vehicle_model = findViewById(R.id.vehicle_model);
            to_end = findViewById(R.id.to_end);
            pckg = findViewById(R.id.pckg);
            return_date_layout=findViewById(R.id.return_date_layout);
            leave_date = findViewById(R.id.leave_on);
            return_date = findViewById(R.id.retun_by);
            return_time = findViewById(R.id.return_time);
            multi_city_view = findViewById(R.id.multi_city_view);
            from_to_card = findViewById(R.id.from_to_card);
            recyclerView = findViewById(R.id.horizontal_recycler_view);
            package_type = findViewById(R.id.package_type);
            curr_bal = findViewById(R.id.curr_bal);
            reqr_bal = findViewById(R.id.reqr_bal);
            // The extra defaults to -1 when absent, so a missing id cancels id -1 rather than
            // failing.
            manager.cancel(getIntent().getIntExtra("NOTIFICATION_ID", -1));
            // The response is handled by the results field, which is created during construction,
            // so it is already non-null when onCreate passes it here.
            TripServiceHandler.getInstance().getTripByPayaId(getIntent().getStringExtra("payaId"), results);

            // Dismisses the popup after clearing both flags; the positive button is hidden below,
            // so this is the only way out besides the back key.
            findViewById(R.id.btnNegative).setOnClickListener(v -> {

                PayaApplication.isActivityAlreadyOpen = false;
                PayaApplication.activityPauseFromNotification = false;
                AllPopupsActivity.this.finish();
            });
            // Hidden rather than removed, so the layout keeps its space rules while the user can
            // only dismiss.
            findViewById(R.id.btnPositive).setVisibility(View.GONE);
        } else if (getIntent().getStringExtra("pop_type").equals("My Trip Confirmation")) {
            // Same layout as the "acceptShareTrip" branch; both callbacks fill it with the same
            // set of views from the first trip.
            setContentView(R.layout.notification_send_to_trip_accepter_owner);
            manager.cancel(getIntent().getIntExtra("NOTIFICATION_ID", -1));
            // The views are looked up inside this callback rather than here, because the layout is
            // already set and the response fills them only when it arrives.
            TripServiceHandler.getInstance().getTripByPayaId(getIntent().getStringExtra("payaId"), new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject object) {
                    // Parses the "data" object of the response into a TripDetail and stores it in
                    // the shared field, replacing any earlier trip.
                    tripDetailList = CommonFunction.getObjectFromJSON(object.get("data").getAsJsonObject(), TripDetail.class);
                    // Geocodes the trip's departure city and stores the first match in latLng; the
                    // lookup is synchronous, so the calling thread waits for it.
                    getLocationFromAddress(tripDetailList.getTriplist().get(0).getFrom_city());
                    vehicle_model = findViewById(R.id.vehicle_model);
                    // The model name is prefixed with the vehicle1 string resource, as in most
                    // branches that show the model.
                    vehicle_model.setText(AllPopupsActivity.this.getString(R.string.vehicle1) + tripDetailList.getTriplist().get(0).getVehicle_model());
                    km = findViewById(R.id.km);
                    km.setText(tripDetailList.getTriplist().get(0).getDistance_km());
                    package_name = findViewById(R.id.package_name);
                    // Looks up the local vehicle-type row by the model name so its image path can
                    // be appended to the model URL base for Glide.
                    TypeEntity typeByName = DatabaseService.getTypeByName(tripDetailList.getTriplist().get(0).getVehicle_model());
                    vehicle_image = findViewById(R.id.vehicle_image);

                    // dontAnimate makes Glide swap the image in directly instead of cross-fading
                    // from the placeholder.
                    Glide.with(AllPopupsActivity.this)
                            .load(PayaConstants.MODEL_URL + typeByName.getImage_url())
                            .dontAnimate()
                            .into(vehicle_image);

                    ((TextView) findViewById(R.id.end_city_name)).setText(tripDetailList.getTriplist().get(0).getTo_drop_point() + " ");
                    ((TextView) findViewById(R.id.city_name)).setText(tripDetailList.getTriplist().get(0).getFrom_pickup_point());
                    ((TextView) findViewById(R.id.trip_type)).setText(tripDetailList.getTriplist().get(0).getDeparture());
                    ((TextView) findViewById(R.id.pickup_time)).setText(tripDetailList.getTriplist().get(0).getPickup_time());
                    ((TextView) findViewById(R.id.tvCurrLat)).setText(tripDetailList.getTriplist().get(0).getFrom_pickup_point());
                    ((TextView) findViewById(R.id.tvDestLat)).setText(tripDetailList.getTriplist().get(0).getTo_drop_point());
                    ((TextView) findViewById(R.id.travel_type)).setText(tripDetailList.getTriplist().get(0).getTrip_type());
                    ((TextView) findViewById(R.id.pckg_name)).setText(tripDetailList.getTriplist().get(0).getPackage_name());
                    ((TextView) findViewById(R.id.days_diff)).setText(tripDetailList.getTriplist().get(0).getDay_diff() + "/");
                    ((TextView) findViewById(R.id.booking_type)).setText(tripDetailList.getTriplist().get(0).getBooking_type() + "/");
                    ((TextView) findViewById(R.id.km_rate)).setText(tripDetailList.getTriplist().get(0).getPer_km_rate() + "/km");
                    ((TextView) findViewById(R.id.reguired_balance)).setText(tripDetailList.getTriplist().get(0).getPackage_rate());
                    ((TextView) findViewById(R.id.due_balance)).setText(tripDetailList.getTriplist().get(0).getPackage_rate());
                }

                // An empty failure handler leaves the layout showing whatever its views held when
                // inflated.
                @Override
                public void onFailure(String message) {

                }
            });

        } else if (getIntent().getStringExtra("pop_type").equals("Cancellation")) {
            // Cancellation layout; it shares the view ids of the low-balance layout plus city,
            // trip-type and reason views, and all are bound before the request goes out.
            setContentView(R.layout.trip_cancel_notify_layout);
            from_view = findViewById(R.id.city_name);
            text_for_pickup = findViewById(R.id.text);
            vehicle_image = findViewById(R.id.vehicle_image);
            trip_offer = findViewById(R.id.trip_type);
            text_for_drop = findViewById(R.id.text_end);
            to_view = findViewById(R.id.end_city_name);
            pickup_time = findViewById(R.id.pickup_time);
            due_to = findViewById(R.id.due_to);
            package_name = findViewById(R.id.package_name);
            commission = findViewById(R.id.commission);
            duration_day = findViewById(R.id.duration_day);
            booking_amt = findViewById(R.id.booking_amt);
            pay_by = findViewById(R.id.pay_by);
            km = findViewById(R.id.km);
            vehicle_model = findViewById(R.id.vehicle_model);
            to_end = findViewById(R.id.to_end);
            pckg = findViewById(R.id.pckg);
            return_date_layout=findViewById(R.id.return_date_layout);
            leave_date = findViewById(R.id.leave_on);
            return_date = findViewById(R.id.retun_by);
            return_time = findViewById(R.id.return_time);
            multi_city_view = findViewById(R.id.multi_city_view);
            from_to_card = findViewById(R.id.from_to_card);
            recyclerView = findViewById(R.id.horizontal_recycler_view);
            package_type = findViewById(R.id.package_type);

            // Cancels the notification by its id, with -1 when the extra is missing.
            manager.cancel(getIntent().getIntExtra("NOTIFICATION_ID", -1));
            // Unlike the low-balance branch, this listener is anonymous and handles trip-type
            // layout switching inline.
            TripServiceHandler.getInstance().getTripByPayaId(getIntent().getStringExtra("payaId"), new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject object) {

                    // The parsed trip replaces the shared tripDetailList field before any view is
                    // filled.
                    tripDetailList = CommonFunction.getObjectFromJSON(object.get("data").getAsJsonObject(), TripDetail.class);
                    // Any exception while filling the views is printed and the rest of the updates
                    // are skipped, leaving the views already set and the others as inflated.
                    try {
                         // PER_KM bookings show the per-kilometre rate followed by the _km string;
                         // any other booking type is shown as its own text.
                         if(tripDetailList.getTriplist().get(0).getBooking_type().equals("PER_KM")) {
                            package_name.setText(tripDetailList.getTriplist().get(0).getPer_km_rate()+ getString(R.string._km));
                        }else {
                             package_name.setText(tripDetailList.getTriplist().get(0).getBooking_type());
                        }
                        // Concatenation with an empty string turns the commission value into its
                        // string form before it reaches setText.
                        commission.setText(tripDetailList.getTriplist().get(0).getCommission() + "");
                        pay_by.setText(tripDetailList.getTriplist().get(0).getPayment_mode());
                        booking_amt.setText(tripDetailList.getTriplist().get(0).getPackage_rate());
                        km.setText(tripDetailList.getTriplist().get(0).getDistance_km());

                        // The vehicle label is the vehicle1 string followed by the model name.
                        vehicle_model.setText(AllPopupsActivity.this.getString(R.string.vehicle1)+tripDetailList.getTriplist().get(0).getVehicle_model());
                        // The same model name that is shown also keys the vehicle-type lookup for
                        // the image.
                        TypeEntity typeByName = DatabaseService.getTypeByName(tripDetailList.getTriplist().get(0).getVehicle_model());

                        Glide.with(AllPopupsActivity.this)
                                .load(PayaConstants.MODEL_URL + typeByName.getImage_url())
                                .dontAnimate()
                                .into(vehicle_image);

                        // Trip types are matched by exact string; any type other than the four
                        // named ones falls through to the multi-city layout in the final else.
                        if (tripDetailList.getTriplist().get(0).getTrip_type().equals("ONE_WAY_TRIP")) {
                            ((TextView) findViewById(R.id.city_name)).setText(tripDetailList.getTriplist().get(0).getFrom_city());
                            ((TextView) findViewById(R.id.end_city_name)).setText(tripDetailList.getTriplist().get(0).getTo_city());
                        } else if (tripDetailList.getTriplist().get(0).getTrip_type().equals("LOCAL_RENTAL")) {
                            // Local rentals have no drop point, so the destination row is hidden
                            // and the package row shown in its place.
                            to_end.setVisibility(View.GONE);
                            pckg.setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.city_name)).setText(tripDetailList.getTriplist().get(0).getFrom_city());
                            // Relabels the start line as a pickup location for rentals.
                            text_for_pickup.setText(AllPopupsActivity.this.getString(R.string.pickup_location));
                            package_type.setText(tripDetailList.getTriplist().get(0).getPackage_name());
                        } else if (tripDetailList.getTriplist().get(0).getTrip_type().equals("OUT_STATION_DROP")) {
                            ((TextView) findViewById(R.id.city_name)).setText(tripDetailList.getTriplist().get(0).getFrom_city());
                            // Drop-only outstation trips always show the fixed one-day text.
                            duration_day.setText(AllPopupsActivity.this.getString(R.string._1_day));
                            text_for_pickup.setText(AllPopupsActivity.this.getString(R.string.start_city));
                            text_for_drop.setText(AllPopupsActivity.this.getString(R.string.trip_ends));
                            ((TextView) findViewById(R.id.end_city_name)).setText(tripDetailList.getTriplist().get(0).getTo_city());
                        } else if (tripDetailList.getTriplist().get(0).getTrip_type().equals("OUT_STATION_ROUND")) {

                            // Round trips are the only named type that reveals the return date
                            // row.
                            return_date_layout.setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.city_name)).setText(tripDetailList.getTriplist().get(0).getFrom_city());
                            ((TextView) findViewById(R.id.end_city_name)).setText(tripDetailList.getTriplist().get(0).getTo_city());
                            // Day difference is compared as a string: "1" becomes "1Day", and any
                            // other value, for example "3", becomes "3Days".
                            if (tripDetailList.getTriplist().get(0).getDay_diff().equals("1")) {
                                duration_day.setText(tripDetailList.getTriplist().get(0).getDay_diff() + "Day");
                            } else {
                                duration_day.setText(tripDetailList.getTriplist().get(0).getDay_diff() + "Days");
                            }
                            text_for_pickup.setText(AllPopupsActivity.this.getString(R.string.start_city));
                            text_for_drop.setText(AllPopupsActivity.this.getString(R.string.trip_ends));
                            return_date.setText(tripDetailList.getTriplist().get(0).getReturn_date());
                            return_time.setText(tripDetailList.getTriplist().get(0).getReturn_time());
                        } else {
                            // Hides the single from-to card and shows the horizontal destination
                            // list, which also needs the return date row.
                            from_to_card.setVisibility(View.GONE);
                            multi_city_view.setVisibility(View.VISIBLE);
                            return_date_layout.setVisibility(View.VISIBLE);
                            // The pickup city is kept in a field so the adapter can show it ahead
                            // of the destinations.
                            pick_up_location = tripDetailList.getTriplist().get(0).getFrom_city();
                            // The trip's destination list replaces the field, and the adapter
                            // below is built from this new list.
                            destination = tripDetailList.getTriplist().get(0).getDestinationList();
                            horizontalAdapter = new HorizontalAdapter(destination, AllPopupsActivity.this, pick_up_location);
                            // A horizontal, non-reversed layout manager lays the destinations out
                            // left to right.
                            LinearLayoutManager HorizontalLayout = new LinearLayoutManager(AllPopupsActivity.this, LinearLayoutManager.HORIZONTAL, false);
                            recyclerView.setLayoutManager(HorizontalLayout);
                            recyclerView.setAdapter(horizontalAdapter);
                            // Same singular or plural day text as the round-trip case.
                            if (tripDetailList.getTriplist().get(0).getDay_diff().equals("1")) {
                                duration_day.setText(tripDetailList.getTriplist().get(0).getDay_diff() + "Day");
                            } else {
                                duration_day.setText(tripDetailList.getTriplist().get(0).getDay_diff() + "Days");
                            }
                            return_date.setText(tripDetailList.getTriplist().get(0).getReturn_date());
                            return_time.setText(tripDetailList.getTriplist().get(0).getReturn_time());
                            // Distance and vehicle are filled here because the multi-city view
                            // does not reach the earlier lines that set them for the named types.
                            km.setText(tripDetailList.getTriplist().get(0).getDistance_km());
                            vehicle_model.setText(AllPopupsActivity.this.getString(R.string.vehicle1) + tripDetailList.getTriplist().get(0).getVehicle_model());

                        }
                    } catch (Exception e) {
                        // Printed only; the user sees no error.
                        e.printStackTrace();
                    }
                }

                // No handling on failure, so the cancellation layout stays as inflated.
                @Override
                public void onFailure(String message) {

                }
            });

        } else if (getIntent().getStringExtra("pop_type").equals("Trip Reminder")) {
            // Trip reminder layout; unlike the other trip branches it also reveals an on-duty row
            // when the trip's owner duty flag equals 1.
            setContentView(R.layout.fifteen_min_delay_notify);
            manager.cancel(getIntent().getIntExtra("NOTIFICATION_ID", -1));
            TripServiceHandler.getInstance().getTripByPayaId(getIntent().getStringExtra("payaId"), new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject object) {
                    // Parses and stores the trip before any view is looked up.
                    tripDetailList = CommonFunction.getObjectFromJSON(object.get("data").getAsJsonObject(), TripDetail.class);

                    vehicle_model = findViewById(R.id.vehicle_model);
                    // Here the model name is shown bare, without the vehicle1 prefix used by the
                    // confirmation and cancellation branches.
                    vehicle_model.setText(tripDetailList.getTriplist().get(0).getVehicle_model());
                    km = findViewById(R.id.km);
                    km.setText(tripDetailList.getTriplist().get(0).getDistance_km());
                    package_name = findViewById(R.id.package_name);
                    // The vehicle type row supplies the image path for the Glide load below.
                    TypeEntity typeByName = DatabaseService.getTypeByName(tripDetailList.getTriplist().get(0).getVehicle_model());
                    vehicle_image = findViewById(R.id.vehicle_image);
                    Glide.with(AllPopupsActivity.this)
                            .load(PayaConstants.MODEL_URL + typeByName.getImage_url())
                            .dontAnimate()
                            .into(vehicle_image);
                    //off duty on duty

                    findViewById(R.id.on_duty_layout).setVisibility(tripDetailList.getTriplist().get(0).getOwnerDutyFlag()==1?View.VISIBLE:View.GONE);
                    ((TextView) findViewById(R.id.end_city_name)).setText(tripDetailList.getTriplist().get(0).getTo_city());
                    ((TextView) findViewById(R.id.city_name)).setText(tripDetailList.getTriplist().get(0).getFrom_city());
                    ((TextView) findViewById(R.id.trip_type)).setText(tripDetailList.getTriplist().get(0).getDeparture());
                }

                // Failures are ignored and the reminder layout keeps its inflated content.
                @Override
                public void onFailure(String message) {

                }
            });

        } else if (getIntent().getStringExtra("pop_type").equals("acceptShareTrip")) {
            // Reuses the confirmation layout and fills the same views from the fetched trip.
            setContentView(R.layout.notification_send_to_trip_accepter_owner);
            manager.cancel(getIntent().getIntExtra("NOTIFICATION_ID", -1));
            TripServiceHandler.getInstance().getTripByPayaId(getIntent().getStringExtra("payaId"), new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject object) {

                    // The parsed trip replaces the shared field.
                    tripDetailList = CommonFunction.getObjectFromJSON(object.get("data").getAsJsonObject(), TripDetail.class);

                    // Geocodes the departure city into latLng before filling the views.
                    getLocationFromAddress(tripDetailList.getTriplist().get(0).getFrom_city());
                    vehicle_model = findViewById(R.id.vehicle_model);
                    // getString here resolves on the activity, the same as the qualified calls in
                    // other branches.
                    vehicle_model.setText(getString(R.string.vehicle1) + tripDetailList.getTriplist().get(0).getVehicle_model());
                    vehicle_image = findViewById(R.id.vehicle_image);
                    km = findViewById(R.id.km);
                    km.setText(tripDetailList.getTriplist().get(0).getDistance_km());
                    package_name = findViewById(R.id.package_name);
                    // The vehicle type is looked up by model name after the image view is bound at
                    // the earlier line.
                    TypeEntity typeByName = DatabaseService.getTypeByName(tripDetailList.getTriplist().get(0).getVehicle_model());
                    Glide.with(AllPopupsActivity.this)
                            .load(PayaConstants.MODEL_URL + typeByName.getImage_url())
                            .dontAnimate()
                            .into(vehicle_image);
                    ((TextView) findViewById(R.id.end_city_name)).setText(tripDetailList.getTriplist().get(0).getTo_drop_point() + " ");
                    ((TextView) findViewById(R.id.city_name)).setText(tripDetailList.getTriplist().get(0).getFrom_pickup_point());
                    ((TextView) findViewById(R.id.trip_type)).setText(tripDetailList.getTriplist().get(0).getDeparture());
                    ((TextView) findViewById(R.id.pickup_time)).setText(tripDetailList.getTriplist().get(0).getPickup_time());
                    ((TextView) findViewById(R.id.tvCurrLat)).setText(tripDetailList.getTriplist().get(0).getFrom_pickup_point());
                    ((TextView) findViewById(R.id.tvDestLat)).setText(tripDetailList.getTriplist().get(0).getTo_drop_point());
                    ((TextView) findViewById(R.id.travel_type)).setText(tripDetailList.getTriplist().get(0).getTrip_type());
                    ((TextView) findViewById(R.id.pckg_name)).setText(tripDetailList.getTriplist().get(0).getPackage_name());
                    ((TextView) findViewById(R.id.days_diff)).setText(tripDetailList.getTriplist().get(0).getDay_diff() + "/");
                    ((TextView) findViewById(R.id.booking_type)).setText(tripDetailList.getTriplist().get(0).getBooking_type() + "/");
                    ((TextView) findViewById(R.id.km_rate)).setText(tripDetailList.getTriplist().get(0).getPer_km_rate() + "/km");
                    ((TextView) findViewById(R.id.reguired_balance)).setText(tripDetailList.getTriplist().get(0).getPackage_rate());
                    ((TextView) findViewById(R.id.due_balance)).setText(tripDetailList.getTriplist().get(0).getPackage_rate());

                }

                // No action on failure.
                @Override
                public void onFailure(String message) {

                }
            });

        } else if (getIntent().getStringExtra("pop_type").equals("sharecancle")) {
            // One of seven branches that reuse the notifycancel layout and differ only in the
            // message text; none of them fetches trip data.
            setContentView(R.layout.notifycancel);
            manager.cancel(getIntent().getIntExtra("NOTIFICATION_ID", -1));
            ((TextView) findViewById(R.id.text)).setText(getString(R.string.your_trip_sharing_is_rejected));
            // Each OK handler in these message branches clears both flags and then finishes the
            // popup.
            findViewById(R.id.buttonOk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PayaApplication.isActivityAlreadyOpen = false;
                    PayaApplication.activityPauseFromNotification = false;
                    finish();
                }
            });
        } else if (getIntent().getStringExtra("pop_type").equals("sharecanclefriend")) {
            // Same message layout, with the text for a share rejected by another party.
            setContentView(R.layout.notifycancel);
            manager.cancel(getIntent().getIntExtra("NOTIFICATION_ID", -1));
            ((TextView) findViewById(R.id.text)).setText(getString(R.string.your_trip_sharing_is_rejected_by));
            findViewById(R.id.buttonOk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PayaApplication.isActivityAlreadyOpen = false;
                    PayaApplication.activityPauseFromNotification = false;
                    finish();
                }
            });
        } else if (getIntent().getStringExtra("pop_type").equals("shareaccept")) {
            // Same message layout, with the text for an accepted share.
            setContentView(R.layout.notifycancel);
            manager.cancel(getIntent().getIntExtra("NOTIFICATION_ID", -1));
            ((TextView) findViewById(R.id.text)).setText(getString(R.string.trip_provider_is_kay_with_trip_sharing));
            findViewById(R.id.buttonOk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PayaApplication.isActivityAlreadyOpen = false;
                    PayaApplication.activityPauseFromNotification = false;
                    finish();
                }
            });
        }else if (getIntent().getStringExtra("pop_type").equals("OnDuty")) {
            // The "payaId" extra is placed between two string resources as the vehicle identifier
            // in the activation message.
            setContentView(R.layout.notifycancel);
            manager.cancel(getIntent().getIntExtra("NOTIFICATION_ID", -1));
            ((TextView) findViewById(R.id.text)).setText(getString(R.string.your_vehicle)+getIntent().getStringExtra("payaId")+getString(R.string.is_activated_by_your_driver));
            findViewById(R.id.buttonOk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PayaApplication.isActivityAlreadyOpen = false;
                    PayaApplication.activityPauseFromNotification = false;
                    finish();
                }
            });
        }else if (getIntent().getStringExtra("pop_type").equals("OffDuty")) {
            // Mirror of the OnDuty branch with the deactivation text.
            setContentView(R.layout.notifycancel);
            manager.cancel(getIntent().getIntExtra("NOTIFICATION_ID", -1));
            ((TextView) findViewById(R.id.text)).setText(getString(R.string.your_vehicle)+getIntent().getStringExtra("payaId")+getString(R.string.is_deactivated_by_your_driver));
            findViewById(R.id.buttonOk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PayaApplication.isActivityAlreadyOpen = false;
                    PayaApplication.activityPauseFromNotification = false;
                    finish();
                }
            });
        }else if (getIntent().getStringExtra("pop_type").equals("driverVeriorUnveri")) {
            // The "vehcorDriver" extra must hold at least two parts separated by "//": for "A//B"
            // the message reads the driver prefix, then "A", then " is ", then "B".
            setContentView(R.layout.notifycancel);
            manager.cancel(getIntent().getIntExtra("NOTIFICATION_ID", -1));
            ((TextView) findViewById(R.id.text)).setText(getString(R.string.your_driver)+getIntent().getStringExtra("vehcorDriver").split("//")[0]+" is "+getIntent().getStringExtra("vehcorDriver").split("//")[1]);
            findViewById(R.id.buttonOk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PayaApplication.isActivityAlreadyOpen = false;
                    PayaApplication.activityPauseFromNotification = false;
                    finish();
                }
            });
        }else if (getIntent().getStringExtra("pop_type").equals("vehicleVeriorUnveri")) {
            // Same split rule as the driver branch, with the vehicle prefix: the first part is the
            // vehicle, the second its status.
            setContentView(R.layout.notifycancel);
            manager.cancel(getIntent().getIntExtra("NOTIFICATION_ID", -1));
            ((TextView) findViewById(R.id.text)).setText(getString(R.string.your_vehicle)+getIntent().getStringExtra("vehcorDriver").split("//")[0]+" is "+getIntent().getStringExtra("vehcorDriver").split("//")[1]);
            findViewById(R.id.buttonOk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PayaApplication.isActivityAlreadyOpen = false;
                    PayaApplication.activityPauseFromNotification = false;
                    finish();
                }
            });
        }
        else if (getIntent().getStringExtra("pop_type").equals("drivernthirty")) {
            // First countdown reminder: sets an auto-updating analog clock at half scale, plays
            // the sound at full music volume and starts a countdown that closes the popup.
            setContentView(R.layout.booking_reminder_30min);
            manager.cancel(getIntent().getIntExtra("NOTIFICATION_ID", -1));

            ((CustomAnalogClock) findViewById(R.id.analog_clock)).setAutoUpdate(true);
            ((CustomAnalogClock) findViewById(R.id.analog_clock)).setScale(0.5f);
            // Sets the music stream to its maximum with flags 0, so no volume panel is shown, then
            // creates and starts the sound; any exception is printed and the popup continues
            // silently.
            try {
                AudioManager audioManager = (AudioManager) AllPopupsActivity.this.getSystemService(AllPopupsActivity.this.AUDIO_SERVICE);
                audioManager.setStreamVolume(audioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(audioManager.STREAM_MUSIC), 0);
                // MediaPlayer.create returns an already prepared player, so start can follow
                // directly; if creation fails, the catch takes over and mp stays null, which
                // removeSound tolerates.
                mp = MediaPlayer.create(getApplicationContext(), R.raw.sleep);
                mp.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Counts down 1,200,000 ms, which is twenty minutes, ticking every 500 ms, so each
            // second of the display is refreshed about twice.
            timer = new CountDownTimer(1200000, 500) {

                public void onTick(long l) {
                    // Remaining milliseconds are truncated to whole seconds: l = 125400 gives sess
                    // = 125, shown as "00:02:" with "05" in the seconds view.
                    long sess = l / 1000;
                    // Only in the last twenty seconds does the seconds view blink; at 500 ms per
                    // tick it spends half a second visible and half a second hidden.
                    if (l < 20000) {
                        if (blink) {
                            findViewById(R.id.countdown_sec).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.countdown_sec).setVisibility(View.INVISIBLE);
                        }

                        // The flag flips after use, so the first tick under twenty seconds hides
                        // the view because blink starts false.
                        blink = !blink;
                    }
                    ((TextView) findViewById(R.id.countdown)).setText("00:" + String.format("%02d", (sess / 60)) + ":");
                    ((TextView) findViewById(R.id.countdown_sec)).setText(String.format("%02d", (sess % 60)));
                }

                // On expiry the seconds view is forced visible so it never ends hidden, the flags
                // are cleared and the sound stops before the popup closes.
                public void onFinish() {
                    istimerfinish = true;
                    findViewById(R.id.countdown_sec).setVisibility(View.VISIBLE);
                    PayaApplication.isActivityAlreadyOpen = false;
                    PayaApplication.activityPauseFromNotification = false;
                    // Releasing the sound here leaves mp null, so the second removeSound call from
                    // onDestroy finds nothing to release.
                    AllPopupsActivity.this.removeSound();
                    AllPopupsActivity.this.finish();
                }
            }.start();
            // The trip request runs alongside the countdown; its result only fills the vehicle
            // views and latLng and does not affect the timer.
            TripServiceHandler.getInstance().getTripByPayaId(getIntent().getStringExtra("payaId"), new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject object) {
                    tripDetailList = CommonFunction.getObjectFromJSON(object.get("data").getAsJsonObject(), TripDetail.class);
                    // The image view is bound inside the callback because this layout's views are
                    // not bound before the request.
                    vehicle_image = findViewById(R.id.vehicle_image);
                    // Geocodes the departure city into latLng.
                    getLocationFromAddress(tripDetailList.getTriplist().get(0).getFrom_city());
                    vehicle_model = findViewById(R.id.vehicle_model);
                    // The model is shown without the vehicle1 prefix in both countdown branches.
                    vehicle_model.setText(tripDetailList.getTriplist().get(0).getVehicle_model());
                    km = findViewById(R.id.km);
                    km.setText(tripDetailList.getTriplist().get(0).getDistance_km());
                    package_name = findViewById(R.id.package_name);
                    // The vehicle type row gives the image path loaded by Glide below.
                    TypeEntity typeByName = DatabaseService.getTypeByName(tripDetailList.getTriplist().get(0).getVehicle_model());
                    Glide.with(AllPopupsActivity.this)
                            .load(PayaConstants.MODEL_URL + typeByName.getImage_url())
                            .dontAnimate()
                            .into(vehicle_image);


                }

                // No action on failure; the countdown still runs and closes the popup.
                @Override
                public void onFailure(String message) {

                }
            });

        } else if (getIntent().getStringExtra("pop_type").equals("drivernfive")) {
            // Second countdown reminder; it differs from the branch above only in its layout, and
            // has the same sound, twenty-minute countdown and trip fetch.
            setContentView(R.layout.booking_reminder_5min);
            manager.cancel(getIntent().getIntExtra("NOTIFICATION_ID", -1));


            ((CustomAnalogClock) findViewById(R.id.analog_clock)).setAutoUpdate(true);
            ((CustomAnalogClock) findViewById(R.id.analog_clock)).setScale(0.5f);
            // Same volume raise and sound start as the thirty-minute branch, with exceptions
            // printed and ignored.
            try {
                AudioManager audioManager = (AudioManager) AllPopupsActivity.this.getSystemService(AllPopupsActivity.this.AUDIO_SERVICE);
                audioManager.setStreamVolume(audioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(audioManager.STREAM_MUSIC), 0);
                mp = MediaPlayer.create(getApplicationContext(), R.raw.sleep);
                mp.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Same twenty-minute countdown with half-second ticks and the final twenty-second
            // blink.
            timer = new CountDownTimer(1200000, 500) {

                public void onTick(long l) {
                    // For l = 19500 this gives sess = 19, shown as "00:00:" and "19", inside the
                    // blinking window.
                    long sess = l / 1000;
                    if (l < 20000) {
                        if (blink) {
                            findViewById(R.id.countdown_sec).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.countdown_sec).setVisibility(View.INVISIBLE);
                        }

                        blink = !blink;
                    }
                    ((TextView) findViewById(R.id.countdown)).setText("00:" + String.format("%02d", (sess / 60)) + ":");
                    ((TextView) findViewById(R.id.countdown_sec)).setText(String.format("%02d", (sess % 60)));
                }

                // Same expiry handling: show the seconds, clear flags, stop the sound, then
                // finish.
                public void onFinish() {
                    istimerfinish = true;
                    findViewById(R.id.countdown_sec).setVisibility(View.VISIBLE);
                    PayaApplication.isActivityAlreadyOpen = false;
                    PayaApplication.activityPauseFromNotification = false;
                    AllPopupsActivity.this.removeSound();
                    AllPopupsActivity.this.finish();
                }
            }.start();
            // Fetches the trip to fill vehicle details while the countdown runs.
            TripServiceHandler.getInstance().getTripByPayaId(getIntent().getStringExtra("payaId"), new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject object) {

                    tripDetailList = CommonFunction.getObjectFromJSON(object.get("data").getAsJsonObject(), TripDetail.class);
                    vehicle_image = findViewById(R.id.vehicle_image);
                    getLocationFromAddress(tripDetailList.getTriplist().get(0).getFrom_city());
                    vehicle_model = findViewById(R.id.vehicle_model);
                    vehicle_model.setText(tripDetailList.getTriplist().get(0).getVehicle_model());
                    km = findViewById(R.id.km);
                    km.setText(tripDetailList.getTriplist().get(0).getDistance_km());
                    package_name = findViewById(R.id.package_name);
                    TypeEntity typeByName = DatabaseService.getTypeByName(tripDetailList.getTriplist().get(0).getVehicle_model());
                    Glide.with(AllPopupsActivity.this)
                            .load(PayaConstants.MODEL_URL + typeByName.getImage_url())
                            .dontAnimate()
                            .into(vehicle_image);

                }

                // No action on failure.
                @Override
                public void onFailure(String message) {

                }
            });
        } else if (getIntent().getStringExtra("pop_type").equals("drivernsame")) {
            // Start-trip layout: plays the sound with no countdown and lets the user enter opening
            // kilometres through the OtpView before starting the trip.
            setContentView(R.layout.start_trip_on_time_driver);
            manager.cancel(getIntent().getIntExtra("NOTIFICATION_ID", -1));
            // Same volume raise and sound start as the reminder branches; a failure leaves the
            // popup silent.
            try {
                AudioManager audioManager = (AudioManager) AllPopupsActivity.this.getSystemService(AllPopupsActivity.this.AUDIO_SERVICE);
                audioManager.setStreamVolume(audioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(audioManager.STREAM_MUSIC), 0);
                mp = MediaPlayer.create(getApplicationContext(), R.raw.sleep);
                mp.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The kilometre entry arrives through onOtpCompleted on this activity, which stores it
            // in total_opening_km.
            OtpView opt_view= (OtpView) findViewById(R.id.otp_view);
            opt_view.setOtpCompletionListener(this);

            TripServiceHandler.getInstance().getTripByPayaId(getIntent().getStringExtra("payaId"), new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject object) {
                    // This branch parses into a local TripDetail and leaves the shared
                    // tripDetailList field unchanged.
                    TripDetail tripDetail = CommonFunction.getObjectFromJSON(object.get("data").getAsJsonObject(), TripDetail.class);
                    TypeEntity typeByName = DatabaseService.getTypeByName(tripDetail.getTriplist().get(0).getVehicle_model());
                    Glide.with(AllPopupsActivity.this)
                            .load(PayaConstants.MODEL_URL + typeByName.getImage_url())
                            .dontAnimate()
                            .into((ImageView) findViewById(R.id.vehicle_image));
                    ((TextView) findViewById(R.id.paya_id)).setText(tripDetail.getTriplist().get(0).getPaya_id());
                    ((TextView) findViewById(R.id.from_view)).setText(tripDetail.getTriplist().get(0).getFrom_city());
                    // Rentals show their package name as the destination; other trips show the
                    // last destination or the drop city.
                    if (tripDetail.getTriplist().get(0).getTrip_type().equals("LOCAL_RENTAL")) {
                        ((TextView) findViewById(R.id.to_view)).setText(tripDetail.getTriplist().get(0).getPackage_name());
                    } else {
                        // With a non-empty destination list the last entry is shown: for three
                        // destinations, index 2 is used; an empty list falls back to the trip's
                        // drop city.
                        if (tripDetail.getTriplist().get(0).getDestinationList().size() > 0) {
                            int total_destination = tripDetail.getTriplist().get(0).getDestinationList().size();
                            String last_des = tripDetail.getTriplist().get(0).getDestinationList().get(total_destination - 1);
                            ((TextView) findViewById(R.id.to_view)).setText(last_des + " ");
                        } else {
                            ((TextView) findViewById(R.id.to_view)).setText(tripDetail.getTriplist().get(0).getTo_city() + " ");
                        }
                    }
                }

                @Override
                public void onFailure(String message) {
                    // Only logged; the start-trip layout keeps its inflated text.
                    Log.e("onFailure", message + "");
                }

            });
            // Closes without starting the trip, after clearing both flags and stopping the sound.
            findViewById(R.id.cancel).setOnClickListener(v -> {
                PayaApplication.isActivityAlreadyOpen = false;
                PayaApplication.activityPauseFromNotification = false;
                removeSound();
                AllPopupsActivity.this.finish();
            });
            // The flag is cleared and the sound stopped before the kilometre check, so an empty
            // entry still silences the popup while keeping it open.
            findViewById(R.id.buttonOk).setOnClickListener(v -> {
                try {
                    PayaApplication.isActivityAlreadyOpen = false;
                    removeSound();
                    // The current time is taken once and formatted twice, so the date and time
                    // parts come from the same instant.
                    Calendar c = Calendar.getInstance();
                    // English locale fixes month abbreviations regardless of device language; the
                    // time pattern is twelve-hour with an AM/PM marker.
                    SimpleDateFormat df = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
                    SimpleDateFormat df_time = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                    RequestForStart requestForStart = new RequestForStart();
                    // Stays empty until the OtpView reports a completed entry, so pressing OK
                    // earlier only shows the info message and sends nothing.
                    if (total_opening_km.length() <= 0) {
                        showMessageBar("Please enter opening km", SnackBarUtility.MessageType.INFO);
                    } else {
                        // The request carries the trip id from the intent, the entered opening
                        // kilometres and a start stamp of the date and time joined by a comma.
                        requestForStart.setPayaid(AllPopupsActivity.this.getIntent().getStringExtra("payaId"));
                        requestForStart.setStarting_km(total_opening_km);
                        requestForStart.setStarting_dt(df.format(c.getTime()) + "," + df_time.format(c.getTime()));
                        // Success simply closes the popup; failure opens the failure screen with
                        // the server message under the API error key and then closes this popup.
                        TripServiceHandler.getInstance().tripStart(requestForStart, new ServerCallbackListener() {
                            @Override
                            public void onSuccess(JsonObject object) {
                                AllPopupsActivity.this.finish();
                            }

                            @Override
                            public void onFailure(String message) {
                                Intent intent = new Intent(AllPopupsActivity.this, PayaFailureActivity.class);
                                intent.putExtra(PayaConstants.API_KEY_ERROR, message);
                                startActivity(intent);
                                AllPopupsActivity.this.finish();
                            }
                        });
                    }

                } catch (Exception e) {
                    // Exceptions in building or sending the request are printed and the popup
                    // stays open.
                    e.printStackTrace();
                }
            });
        }

    }

    /**
     * Resolves a place name to coordinates and stores the first match in latLng; nothing is
     * returned, and callers read the field afterwards.
     */
    public void getLocationFromAddress(String strAddress) {

        // The geocoder uses the device's default locale for the lookup.
        Geocoder coder = new Geocoder(this);
        List<Address> address;

        try {
            // May throw an IOException
            address = coder.getFromLocationName(strAddress, 5);
            // A null or empty result returns early and leaves latLng as it was.
            if (address == null || address.isEmpty()) {
                return;
            }
            // Up to five matches are requested but only the first is used.
            Address location = address.get(0);
            latLng = new LatLng(location.getLatitude(), location.getLongitude());

        } catch (IOException ex) {
            // An IOException from the geocoder is printed and latLng is left unchanged.
            ex.printStackTrace();

        }
    }

    /**
     * Shared listener for the low-balance branch; it writes to the view fields bound there, so it
     * only fits that layout.
     */
    ServerCallbackListener results = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject object) {
            // Parses the response and stores the trip in the shared field before reading from it.
            tripDetailList = CommonFunction.getObjectFromJSON(object.get("data").getAsJsonObject(), TripDetail.class);

            // PER_KM bookings show the rate followed by the _km string; round trips later
            // overwrite this with the booking type.
            if(tripDetailList.getTriplist().get(0).getBooking_type().equals("PER_KM")) {
                package_name.setText(tripDetailList.getTriplist().get(0).getPer_km_rate()+getString(R.string._km));
            }else {
                package_name.setText(tripDetailList.getTriplist().get(0).getBooking_type());
            }
            // The vehicle type row supplies the image path loaded by Glide below.
            TypeEntity typeByName = DatabaseService.getTypeByName(tripDetailList.getTriplist().get(0).getVehicle_model());

            Glide.with(AllPopupsActivity.this)
                    .load(PayaConstants.MODEL_URL + typeByName.getImage_url())
                    .dontAnimate()
                    .into(vehicle_image);

           // The trip's departure value is shown as the leave date, next to the pickup time,
           // commission, payment mode and package rate.
           leave_date.setText(tripDetailList.getTriplist().get(0).getDeparture());
           pickup_time.setText(tripDetailList.getTriplist().get(0).getPickup_time());
           commission.setText(tripDetailList.getTriplist().get(0).getCommission() + "");
           pay_by.setText(tripDetailList.getTriplist().get(0).getPayment_mode());
           booking_amt.setText(tripDetailList.getTriplist().get(0).getPackage_rate());
            // Trip-type specific updates are guarded so an exception prints and skips the
            // remaining updates for this response.
            try {
                // One-way trips show start and end cities and the prefixed vehicle label.
                if (tripDetailList.getTriplist().get(0).getTrip_type().equals("ONE_WAY_TRIP")) {
                    ((TextView) findViewById(R.id.city_name)).setText(tripDetailList.getTriplist().get(0).getFrom_city());
                    ((TextView) findViewById(R.id.end_city_name)).setText(tripDetailList.getTriplist().get(0).getTo_city());
                    km.setText(tripDetailList.getTriplist().get(0).getDistance_km());
                    vehicle_model.setText(AllPopupsActivity.this.getString(R.string.vehicle1) + tripDetailList.getTriplist().get(0).getVehicle_model());
                } else if (tripDetailList.getTriplist().get(0).getTrip_type().equals("LOCAL_RENTAL")) {
                    // Rentals swap the destination row for the package row and relabel the start
                    // line as pickup location.
                    to_end.setVisibility(View.GONE);
                    pckg.setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.city_name)).setText(tripDetailList.getTriplist().get(0).getFrom_city());
                    text_for_pickup.setText(AllPopupsActivity.this.getString(R.string.pickup_location));
                    package_type.setText(tripDetailList.getTriplist().get(0).getPackage_name());
                    vehicle_model.setText(AllPopupsActivity.this.getString(R.string.vehicle1) + tripDetailList.getTriplist().get(0).getVehicle_model());
                } else if (tripDetailList.getTriplist().get(0).getTrip_type().equals("OUT_STATION_DROP")) {
                    ((TextView) findViewById(R.id.city_name)).setText(tripDetailList.getTriplist().get(0).getFrom_city());
                    // Drop-only outstation trips show the fixed one-day text and the start and end
                    // labels.
                    duration_day.setText(AllPopupsActivity.this.getString(R.string._1_day));
                    text_for_pickup.setText(AllPopupsActivity.this.getString(R.string.start_city));
                    text_for_drop.setText(AllPopupsActivity.this.getString(R.string.trip_ends));
                    ((TextView) findViewById(R.id.end_city_name)).setText(tripDetailList.getTriplist().get(0).getTo_city());
                    vehicle_model.setText(tripDetailList.getTriplist().get(0).getVehicle_model());
                    km.setText(tripDetailList.getTriplist().get(0).getDistance_km());
                } else if (tripDetailList.getTriplist().get(0).getTrip_type().equals("OUT_STATION_ROUND")) {
                    // Round trips show the return date row, replace the package text with the
                    // booking type and show day count with singular or plural suffix.
                    return_date_layout.setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.city_name)).setText(tripDetailList.getTriplist().get(0).getFrom_city());
                    package_name.setText(tripDetailList.getTriplist().get(0).getBooking_type());
                    ((TextView) findViewById(R.id.end_city_name)).setText(tripDetailList.getTriplist().get(0).getTo_city());
                    // "1" gives "1Day"; any other string, for example "2", gives "2Days".
                    if (tripDetailList.getTriplist().get(0).getDay_diff().equals("1")) {
                        duration_day.setText(tripDetailList.getTriplist().get(0).getDay_diff() + "Day");
                    } else {
                        duration_day.setText(tripDetailList.getTriplist().get(0).getDay_diff() + "Days");
                    }
                    text_for_pickup.setText(AllPopupsActivity.this.getString(R.string.start_city));
                    text_for_drop.setText(AllPopupsActivity.this.getString(R.string.trip_ends));
                    return_date.setText(tripDetailList.getTriplist().get(0).getReturn_date());
                    return_time.setText(tripDetailList.getTriplist().get(0).getReturn_time());
                    // For the two outstation types the model is shown without the vehicle1 prefix
                    // used by the other trip types.
                    vehicle_model.setText(tripDetailList.getTriplist().get(0).getVehicle_model());
                    km.setText(tripDetailList.getTriplist().get(0).getDistance_km());
                } else {
                    // Any other trip type switches to the horizontal destination list, built from
                    // the trip's destinations with the pickup city passed to the adapter.
                    from_to_card.setVisibility(View.GONE);
                    multi_city_view.setVisibility(View.VISIBLE);
                    return_date_layout.setVisibility(View.VISIBLE);
                    pick_up_location = tripDetailList.getTriplist().get(0).getFrom_city();
                    destination = tripDetailList.getTriplist().get(0).getDestinationList();
                    horizontalAdapter = new HorizontalAdapter(destination, AllPopupsActivity.this, pick_up_location);
                    LinearLayoutManager HorizontalLayout = new LinearLayoutManager(AllPopupsActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    recyclerView.setLayoutManager(HorizontalLayout);
                    recyclerView.setAdapter(horizontalAdapter);
                    // Same singular or plural day text as the round-trip case.
                    if (tripDetailList.getTriplist().get(0).getDay_diff().equals("1")) {
                        duration_day.setText(tripDetailList.getTriplist().get(0).getDay_diff() + "Day");
                    } else {
                        duration_day.setText(tripDetailList.getTriplist().get(0).getDay_diff() + "Days");
                    }
                    return_date.setText(tripDetailList.getTriplist().get(0).getReturn_date());
                    return_time.setText(tripDetailList.getTriplist().get(0).getReturn_time());
                    km.setText(tripDetailList.getTriplist().get(0).getDistance_km());
                    vehicle_model.setText(AllPopupsActivity.this.getString(R.string.vehicle1) + tripDetailList.getTriplist().get(0).getVehicle_model());

                }
            }catch (Exception e){
                // Printed only, leaving the remaining views as inflated.
                e.printStackTrace();
            }
        }

        // No handling on failure; the low-balance layout keeps its inflated content.
        @Override
        public void onFailure(String message) {

        }
    };




    /**
     * The latest completed entry replaces any earlier value; the start button handler reads this
     * field when pressed.
     */
    @Override
    public void onOtpCompleted(String otp) {
        // fired when completion of Otp length
        total_opening_km=otp;
    }

    /**
     * Shows a long Snackbar on the window's root view; INFO and every other message type get the
     * same colorPrimary background.
     */
    public void showMessageBar(String msg, SnackBarUtility.MessageType msgType) {
        // Anchoring to the decor root view lets the Snackbar show regardless of which popup layout
        // is set.
        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), msg, Snackbar.LENGTH_LONG);
        View snackBarView = snackbar.getView();
        if (msgType == SnackBarUtility.MessageType.INFO)
            snackBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        else
            snackBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));

        // The Snackbar is shown only after its background colour has been applied.
        snackbar.show();
    }
    /**
     * Stops and frees the reminder sound; setting mp to null makes repeated calls, such as from
     * onFinish and then onDestroy, do nothing.
     */
    public void removeSound() {
        if (mp != null) {
            // reset runs before release so playback stops before the player's resources are freed.
            mp.reset();
            mp.release();
            mp = null;
        }

    }

    /**
     * Cancels any running countdown so no tick or finish callback touches this activity's views
     * after it is destroyed, then clears both flags and stops the sound.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        PayaApplication.isActivityAlreadyOpen = false;
        PayaApplication.activityPauseFromNotification = false;
        removeSound();
        // The superclass call comes last, after the timer, flags and sound have been dealt with.
        super.onDestroy();
    }
}
