/*
 * Shows one incoming trip offer to the owner and lets them accept or reject it within a countdown.
 * onCreate cancels the notification that opened the screen and asks TripServiceHandler for the
 * trip by the "payaId" extra. listListener then sizes the countdown from the trip's updated_at
 * value, fills the views for the trip type, starts a second request for the provider's rating, and
 * starts the timer and wires the buttons. Accept and reject send a Request through acceptORreject,
 * whose success closes the screen. Every exit path goes through cancelRequest, which stops the
 * timer and clears the PayaApplication flags that onCreate set.
 */
package com.dormelor.paya.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.Provider;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.request.Request;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.DateTimeDiff;
import com.dormelor.paya.utils.Permission;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.List;

public class ResultActivity extends BaseActivity {
    TextView name;
    TextView from_view;
    TextView from_view_city;
    TextView to_view_city;
    TextView to_all;
    TextView travel_date;
    TextView pickup_time;
    TextView return_time;
    TextView return_date;
    TextView provider_rating_bar;
    TextView km;
    TextView commission;
    TextView booking_amt;
    TextView pay_by;
    TextView duration_day;
    TextView vehicle_model;
    ImageView vehicle_image;
    Button accept;
    Button reject;
    String username;
    Long id;
    String trip_id;
    RadioButton radio1;
    TextView package_name;
    private CountDownTimer countDownTimer;
    boolean istimerfinish = false;
    /**
     * Countdown length in seconds; it starts at 45 and listListener lowers it to the seconds left
     * in the offer.
     */
    int maxProgressValue = 45;
    private TextView textViewShowTime;
    private boolean blink;
    /**
     * The time display starts blinking once fewer than 10 000 ms remain.
     */
    private long timeBlinkInMilliseconds = 10 * 1000;
    private long totalTimeCountInMilliseconds = maxProgressValue * 1 * 1000;
    String intent;
    DB snappyDb = PayaApplication.getSnappyDb();
    String payaID = null;
    List<String> destination = new ArrayList<>();
    private String owner_id;
    String pick_up_location;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        // Both flags are set on open; every close path resets isActivityAlreadyOpen to false.
        PayaApplication.isActivityAlreadyOpen = true;
        PayaApplication.activityPauseFromNotification = true;
        setContentView(R.layout.trip_offer_new);
        this.textViewShowTime = (TextView) findViewById(R.id.tvTimeCount);
        // Default 45 000 ms, kept if the server response can't be timed.
        totalTimeCountInMilliseconds = maxProgressValue * 1 * 1000;
        try {
            // Assigning Variable For Offer Received
            username = snappyDb.get("USER_NAME");
            // On a SnappyDB failure username and owner_id stay null, and the accept or reject
            // request is then sent without an owner id.
            owner_id = snappyDb.get("OWNER_ID");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        from_view = (TextView) findViewById(R.id.from_view);
        booking_amt = (TextView) findViewById(R.id.booking_amt);
        provider_rating_bar = (TextView) findViewById(R.id.provider_rating_bar);
        from_view_city = (TextView) findViewById(R.id.from_view_city);
        to_view_city = (TextView) findViewById(R.id.to_view_city);
        to_all = (TextView) findViewById(R.id.to_all);
        km = (TextView) findViewById(R.id.km);
        duration_day = (TextView) findViewById(R.id.duration_day);
        travel_date = (TextView) findViewById(R.id.travel_date);
        pickup_time = (TextView) findViewById(R.id.pickup_time);
        return_time = (TextView) findViewById(R.id.return_time);
        return_date = (TextView) findViewById(R.id.return_date);
        commission = (TextView) findViewById(R.id.commission);
        pay_by = (TextView) findViewById(R.id.pay_by);
        vehicle_model = (TextView) findViewById(R.id.vehicle_model);
        vehicle_image = (ImageView) findViewById(R.id.vehicle_image);
        // Hidden for every trip type; the round and multi-city branches still set its text, which
        // stays invisible.
        return_time.setVisibility(View.GONE);
        accept = (Button) findViewById(R.id.accept);
        reject = (Button) findViewById(R.id.reject);
        radio1 = (RadioButton) findViewById(R.id.radio1);
        NotificationManager notificationManager = (NotificationManager) getSystemService
                (Context.NOTIFICATION_SERVICE);
        // -1 is the fallback id when the extra is missing.
        notificationManager.cancel(getIntent().getIntExtra("NOTIFICATION_ID", -1));
        // Everything else on the screen, including the timer, waits for this response in
        // listListener.
        TripServiceHandler.getInstance().getTripByPayaId(getIntent().getStringExtra("payaId"), listListener);
    }


    ServerCallbackListener listListener = new ServerCallbackListener() {
        public void onSuccess(JsonObject response) {
            TripDetail tripdetail = CommonFunction.getObjectFromJSON(response.get("data").getAsJsonObject(), TripDetail.class);
            try {
                // The value for updated_at is treated as seconds already spent on the 45-second
                // offer: 30 gives 45 - 30 = 15, so maxProgressValue = 15 and the timer runs 15 000
                // ms. If parsing throws, the 45-second default stays.
                sec = DateTimeDiff.getStandardTimeinSec(tripdetail.getTriplist().get(0).getUpdated_at());
                if (sec < 45) {
                    sec = 45 - sec;
                    maxProgressValue = sec.intValue();
                    totalTimeCountInMilliseconds = maxProgressValue * 1 * 1000;
                } else {
                    // At 45 or more the offer has run out, so accept and reject are hidden and
                    // only the close button is shown.
                    maxProgressValue = 0;
                    totalTimeCountInMilliseconds = maxProgressValue * 1 * 1000;
                    accept.setVisibility(View.GONE);
                    reject.setVisibility(View.GONE);
                    findViewById(R.id.close).setVisibility(View.VISIBLE);
                    findViewById(R.id.close).setOnClickListener(closeListener);
                    textViewShowTime.setText(String.format("%02d", 0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Provider temp = new Provider();
            // Looks up the owner by id in a second asynchronous call; getProvider fills the rating
            // whenever that answer arrives.
            temp.id = tripdetail.getTriplist().get(0).getOwner_id();
            TripServiceHandler.getInstance().GetProviderById(temp, getProvider);
            payaID = tripdetail.getTriplist().get(0).getPaya_id();
            from_view_city.setText(tripdetail.getTriplist().get(0).getFrom_city());
            from_view.setText(tripdetail.getTriplist().get(0).getPickup_location().getAddress());
            travel_date.setText(tripdetail.getTriplist().get(0).getDeparture());
            pickup_time.setText(tripdetail.getTriplist().get(0).getPickup_time());
            commission.setText("" + tripdetail.getTriplist().get(0).getCommission());
            booking_amt.setText(tripdetail.getTriplist().get(0).getPackage_rate());
            pay_by.setText(tripdetail.getTriplist().get(0).getPayment_mode());
            vehicle_model.setText(tripdetail.getTriplist().get(0).getVehicle_model());
            // The trip's _id, not payaID, is what the accept and reject requests send as payaid.
            trip_id = tripdetail.getTriplist().get(0).get_id();
            TypeEntity type = DatabaseService.getTypeByName(tripdetail.getTriplist().get(0).getVehicle_model());

            // Image URL is PINK_MODEL_URL followed by the pink image name of the type matching
            // vehicle_model; a model with no local type shows no image.
            if (type != null) {
                Glide.with(ResultActivity.this).
                        load(PayaConstants.PINK_MODEL_URL + type.getPink_image())
                        .dontAnimate().into((vehicle_image));
            }

            if (tripdetail.getTriplist().get(0).getTrip_type().equals("ONE_WAY_TRIP")) {
                to_view_city.setText(tripdetail.getTriplist().get(0).getTo_city());
                to_all.setText(tripdetail.getTriplist().get(0).getDrop_location().getAddress());
                km.setText(getString(R.string.estimated_km) + tripdetail.getTriplist().get(0).getDistance_km());
            } else if (tripdetail.getTriplist().get(0).getTrip_type().equals("LOCAL_RENTAL")) {
                radio1.setText(getString(R.string.local_rental_booking));
                return_date.setText(getString(R.string.local_rental));
                // per_hour selects a label only: "80", "40", "100" and "120" map to fixed hour
                // strings, and any other value shows the full-day label.
                switch (tripdetail.getTriplist().get(0).getPer_hour()) {
                    case "80":
                        km.setText(getString(R.string._8_hours));
                        break;
                    case "40":
                        km.setText(getString(R.string._4_hours));
                        break;
                    case "100":
                        km.setText(getString(R.string._10_hours));
                        break;
                    case "120":
                        km.setText(getString(R.string._12_hours));
                        break;
                    default:
                        km.setText(getString(R.string.full_days));
                        break;
                }
                to_view_city.setText(tripdetail.getTriplist().get(0).getPackage_name());
                to_all.setText("");
            } else if (tripdetail.getTriplist().get(0).getTrip_type().equals("OUT_STATION_DROP")) {
                radio1.setText(getString(R.string.drop_only_booking));
                return_date.setText(getString(R.string.drop_only_trip));
                to_view_city.setText(tripdetail.getTriplist().get(0).getTo_city());
                to_all.setText(tripdetail.getTriplist().get(0).getDrop_location().getAddress());
                duration_day.setText(getString(R.string._1_day));
                km.setText(getString(R.string.estimated_km) + tripdetail.getTriplist().get(0).getDistance_km());
            } else if (tripdetail.getTriplist().get(0).getTrip_type().equals("OUT_STATION_ROUND")) {
                radio1.setText(getString(R.string.round_trip_booking));
                to_view_city.setText(tripdetail.getTriplist().get(0).getTo_city());
                to_all.setText(tripdetail.getTriplist().get(0).getDrop_location().getAddress());
                // A day_diff of exactly "1" takes the singular suffix; every other value takes the
                // plural one.
                if (tripdetail.getTriplist().get(0).getDay_diff().equals("1"))
                    duration_day.setText(tripdetail.getTriplist().get(0).getDay_diff() + getString(R.string.day));
                else
                    duration_day.setText(tripdetail.getTriplist().get(0).getDay_diff() + getString(R.string.days));
                return_date.setText(tripdetail.getTriplist().get(0).getReturn_date());
                return_time.setText(tripdetail.getTriplist().get(0).getReturn_time());
                km.setText(getString(R.string.estimated_km) + tripdetail.getTriplist().get(0).getDistance_km());
            } else if (tripdetail.getTriplist().get(0).getTrip_type().equals("OUT_STATION_MULTI")) {
                radio1.setText(getString(R.string.multi_city_booking));
                destination = tripdetail.getTriplist().get(0).getDestinationList();

                // The first destination goes in to_view_city, with " + " when more follow; the
                // rest are joined in to_all. Example: [A, B, C] gives "A + " and "B  +  C"; a
                // single [A] gives "A" and an empty to_all.
                if (destination.size() > 1) {
                    to_view_city.setText(destination.get(0) + " + ");
                } else {
                    to_view_city.setText(destination.get(0));
                }

                StringBuilder builder = new StringBuilder();
                for (int i = 1; i < destination.size(); i++) {
                    builder.append(destination.get(i));
                    if (i != destination.size() - 1) {
                        builder.append("  +  ");
                    }
                }
                to_all.setText(builder.toString());
                pick_up_location = tripdetail.getTriplist().get(0).getFrom_city();
                if (tripdetail.getTriplist().get(0).getDay_diff().equals("1"))
                    duration_day.setText(tripdetail.getTriplist().get(0).getDay_diff() + getString(R.string.day));
                else
                    duration_day.setText(tripdetail.getTriplist().get(0).getDay_diff() + getString(R.string.days));
                return_date.setText(tripdetail.getTriplist().get(0).getReturn_date());
                return_time.setText(tripdetail.getTriplist().get(0).getReturn_time());
                // Overwritten at once by the next line, which adds the estimated-km prefix.
                km.setText(tripdetail.getTriplist().get(0).getDistance_km());
                km.setText(getString(R.string.estimated_km) + tripdetail.getTriplist().get(0).getDistance_km());
            }
            // The time is read again here. The timer and the real accept/reject handlers are
            // attached only at 45 or less; otherwise both buttons just close the screen.
            if (DateTimeDiff.getStandardTimeinSec(tripdetail.getTriplist().get(0).getUpdated_at()) <= 45) {
                startTimer();
                accept.setOnClickListener(acceptClickListener);
                reject.setOnClickListener(rejectClickListener);
            } else {
                accept.setOnClickListener(closeListener);
                reject.setOnClickListener(closeListener);
                textViewShowTime.setText(String.format("%02d",0));
            }
        }

        public void onFailure(String errorString) {
        }
    };

    /**
     * Elapsed-time value shared with listListener's onSuccess; it is only read once a response
     * arrives, so declaring it after the listener is harmless.
     */
    Long sec = 0l;

    ServerCallbackListener getProvider = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {
            User result = new Gson().fromJson(response.get("data"), User.class);
            // Only positive ratings are shown, as "rating" text plus the value rounded to one
            // decimal place out of 5; otherwise the view is hidden.
            if (result.getProvider_rating() > 0) {
                provider_rating_bar.setText(getString(R.string.rating) + Permission.round(result.getProvider_rating(), 1) + "/5");
            } else {
                provider_rating_bar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(String errorString) {

        }
    };

    View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PayaApplication.isActivityAlreadyOpen = false;
            // Disabling both buttons before closing stops a second tap from firing anything else
            // meanwhile.
            accept.setEnabled(false);
            reject.setEnabled(false);
            cancelRequest();
        }
    };
    View.OnClickListener acceptClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PayaApplication.isActivityAlreadyOpen = false;
            accept.setEnabled(false);
            reject.setEnabled(false);
            Request request = new Request();
            // The request carries the trip's _id and the owner id read from SnappyDB; accOrrej
            // true marks an accept and false a reject.
            request.setPayaid(trip_id);
            request.setOwnerid(owner_id);
            request.setAccOrrej(true);
            // The screen closes only when acceptORreject succeeds. On failure the buttons stay
            // disabled and the screen stays open until a running countdown finishes.
            TripServiceHandler.getInstance().accrptedornot(request, acceptORreject);
        }
    };

    View.OnClickListener rejectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PayaApplication.isActivityAlreadyOpen = false;
            accept.setEnabled(false);
            reject.setEnabled(false);

            Request request = new Request();
            request.setPayaid(trip_id);
            request.setOwnerid(owner_id);
            request.setAccOrrej(false);
            TripServiceHandler.getInstance().accrptedornot(request, acceptORreject);
        }
    };

    public void cancelRequest() {
        try {
            PayaApplication.activityPauseFromNotification = false;
            // The timer is null when it never started, as for an expired offer, hence the check.
            // Cancelling it stops onFinish from calling back in here after a manual close.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            PayaApplication.isActivityAlreadyOpen = false;
            // Calls onBackPressed and then finish, so both run for every close path.
            ResultActivity.this.onBackPressed();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.trip_offer_new;
    }

    private void startTimer() {
        // Ticks once per second from the computed total. Example: 7 300 ms left gives seconds = 7,
        // shown as "07", and because 7 300 < 10 000 the text view toggles visibility on each tick
        // to blink.
        countDownTimer = new CountDownTimer(this.totalTimeCountInMilliseconds, 1000) {
            public void onTick(long leftTimeInMilliseconds) {
                long seconds = leftTimeInMilliseconds / 1000;
                if (leftTimeInMilliseconds < ResultActivity.this.timeBlinkInMilliseconds) {
                    if (ResultActivity.this.blink) {
                        ResultActivity.this.textViewShowTime.setVisibility(View.VISIBLE);
                    } else {
                        ResultActivity.this.textViewShowTime.setVisibility(View.INVISIBLE);
                    }
                    ResultActivity.this.blink = !ResultActivity.this.blink;
                }
                // seconds % 60 keeps the display to two digits; the countdown never exceeds 45 s,
                // so the value is unchanged.
                ResultActivity.this.textViewShowTime.setText(String.format("%02d", new Object[]{Long.valueOf(seconds % 60)}));
            }

            public void onFinish() {
                PayaApplication.isActivityAlreadyOpen = false;
                istimerfinish = true;
                // Forces the time view visible in case blinking left it hidden on the last tick.
                ResultActivity.this.textViewShowTime.setVisibility(View.VISIBLE);
                // When time runs out with no answer, the screen closes without sending accept or
                // reject.
                cancelRequest();
            }
        }.start();
    }

    ServerCallbackListener acceptORreject = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {
            Log.v("acceptORreject", response.toString());
            // Any successful reply closes the screen; the response body is only logged.
            cancelRequest();
        }

        @Override
        public void onFailure(String errorString) {
            Log.v("acceptORrejectFal", errorString);

        }
    };
}
