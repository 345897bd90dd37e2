/*
 * Shows an incoming trip offer full-screen, even over the lock screen, plays an alert sound and
 * counts down until the driver accepts, rejects or lets the time run out. onCreate picks one of
 * two layouts from the length of the trip's source field. Short values use trip_offer_new with
 * startTimer and the two listener fields. Longer values use trip_offer_one_to_one with
 * startTimerNew, inline lambdas and a vehicle lookup by id. Most answer paths send a request
 * through TripServiceHandler with acceptORreject as callback, which then opens Google Maps
 * navigation to the pickup point or calls cancelRequest to go back home. Scheduled trips are first
 * re-fetched and then answered through scheduled(), and the shared request field carries the
 * accept flag that the callback reads.
 */
package com.dormelor.paya.activities;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.Provider;
import com.dormelor.paya.models.TripAcceptRejectmodel;
import com.dormelor.paya.models.Vehiclesid;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.models.request.Request;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.FloatingFaceBubbleService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.DateTimeDiff;
import com.dormelor.paya.utils.Permission;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

public class CabRequestedActivity extends AppCompatActivity {


    /**
     * Used only by the trip_offer_new layout; the one-to-one layout finds its buttons by id each
     * time it needs them.
     */
    Button accept, reject;

    /**
     * Created by startTimer or startTimerNew. It is cancelled on accept and in removeSound, so
     * leaving the screen stops the countdown before onFinish can send an answer.
     */
    private CountDownTimer countDownTimer;
    /**
     * Flips on every tick during the last timeBlinkInMilliseconds, so the countdown text
     * alternates between visible and invisible once per second.
     */
    private boolean blink;

    Long id;
    boolean istimerfinish = false;
    TextView provider_rating_bar, from_view, to_all, km, duration_day, travel_date, pickup_time, return_time, return_date;
    /**
     * Countdown length in seconds. onCreate sets it to 30 for Scheduled trips and 60 otherwise,
     * and it is also the progress bar maximum in the one-to-one layout.
     */
    int maxProgressValue = 60;
    ImageView vehicle_image;
    /**
     * The countdown starts blinking once fewer than 10000 ms are left.
     */
    private long timeBlinkInMilliseconds = 10000; // start time to make blink
    private TextView textViewShowTime;
    /**
     * The initializer sees the default 60 and gives 60000. onCreate recomputes it after choosing
     * maxProgressValue, so a Scheduled trip runs 30000 ms.
     */
    private long totalTimeCountInMilliseconds =
            maxProgressValue * 1 * 1000;
    /**
     * Only set when MediaPlayer fails to start, as the fallback alert.
     */
    public Ringtone ringtoneSound;
    TextView commission, booking_amt, pay_by, vehicle_model, from_view_city, to_view_city;
    String payaID = null;
    /**
     * Created by the timer methods. removeSound releases it and sets it to null, so a second
     * removeSound skips the player.
     */
    private MediaPlayer mp;
    /**
     * Comes from the "Message" extra and is replaced by fresh server data in resuloftripstatus.
     * All code reads only element 0 of its trip list, so that list must hold at least one trip.
     */
    TripDetail tripDetailList = new TripDetail();


    /**
     * Key-value store read here for USER_NAME, OWNER_ID, Vehicle_Aligned and
     * Vehicle_Aligned_Model.
     */
    DB snappyDb = PayaApplication.getSnappyDb();

    TextView name, package_name;

    /**
     * Shared answer model. Its isaccept flag is what acceptORreject and setAcceptORrejectpoint
     * read to choose between navigation and cancelRequest, so each path sets it before the
     * callback runs.
     */
    TripAcceptRejectmodel request = new TripAcceptRejectmodel();
    /**
     * Read from the "sec" extra, where a missing value gives 0. At 3600 or more the callback
     * cancels even an accepted trip, so sec = 4000 always ends in cancelRequest.
     */
    long sec = 0;
    /**
     * Set by the one-to-one lambdas before the Scheduled re-fetch, so resuloftripstatus knows
     * which button was pressed once the server replies.
     */
    boolean isAccept = false;
    String owner_id, username, intent, trip_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags wake the screen and show this activity above the keyguard, so an offer that
        // arrives while the phone is locked is seen at once.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // Marks that an offer screen is showing. The answer and exit paths below set it back to
        // false.
        PayaApplication.isActivityAlreadyOpen = true;

        Bundle extras = getIntent().getExtras();
        // The intent must carry extras with a serializable TripDetail under "Message". Without
        // them the calls below fail before any layout is set.
        tripDetailList = (TripDetail) extras.getSerializable("Message");

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        sec = extras.getLong("sec");


        // Scheduled trips get a 30 second window, and all other statuses get 60.
        if (tripDetailList.getTriplist().get(0).getTrip_status().equals("Scheduled")) {
            maxProgressValue = 30;
        } else {
            maxProgressValue = 60;
        }

        // If the store read fails, owner_id stays null and is sent as null in every request built
        // below.
        try {
            username = snappyDb.get("USER_NAME");
            owner_id = snappyDb.get("OWNER_ID");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        Vehiclesid vehiclesid = new Vehiclesid();
        // A source of at most 5 characters selects the trip_offer_new layout. A longer source is
        // taken as a vehicle id in the one-to-one layout and passed to vehicle_details.
        if (tripDetailList.getTriplist().get(0).getSource().length()  <=5) {
            setContentView(R.layout.trip_offer_new);

            textViewShowTime = (TextView) findViewById(R.id.tvTimeCount);
            // Recomputed from the chosen maxProgressValue before startTimer builds its
            // CountDownTimer. The label then starts at, for example, "30:00".
            totalTimeCountInMilliseconds = (maxProgressValue * 1000);        // Here we display the time in textview:MM:SS
            textViewShowTime.setText(maxProgressValue + ":00");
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
            return_time.setVisibility(View.GONE);


            accept = (Button) findViewById(R.id.accept);
            reject = (Button) findViewById(R.id.reject);

            // Must come after textViewShowTime is found, because onTick writes to it. It starts
            // the sound and the countdown before the trip fields are filled.
            startTimer();

            // These listeners send the trip's _id as the payaid value, not its paya_id.
            trip_id = tripDetailList.getTriplist().get(0).get_id();
            accept.setOnClickListener(acceptClickListener);
            reject.setOnClickListener(rejectClickListener);

            // If anything in this block throws, for example when no TypeEntity matches the model,
            // the remaining views stay unset. The timer started above
            // still runs and sends a reject when it finishes.
            try {
                id = extras.getLong("notif_id");


                Provider provider = new Provider();
                provider.id = tripDetailList.getTriplist().get(0).getOwner_id();
                // Asynchronous. getProvider later fills or hides the rating view, which exists
                // only in this layout.
                TripServiceHandler.getInstance().GetProviderById(provider, getProvider);
                payaID = tripDetailList.getTriplist().get(0).getPaya_id();

                from_view_city.setText(tripDetailList.getTriplist().get(0).getFrom_city());
                to_view_city.setText(tripDetailList.getTriplist().get(0).getTo_city());
                from_view.setText(tripDetailList.getTriplist().get(0).getPickup_location().getAddress());
                to_all.setText(tripDetailList.getTriplist().get(0).getDrop_location().getAddress());
                travel_date.setText(tripDetailList.getTriplist().get(0).getDeparture());
                pickup_time.setText(tripDetailList.getTriplist().get(0).getPickup_time());
                commission.setText(tripDetailList.getTriplist().get(0).getCommission() + "");
                booking_amt.setText(tripDetailList.getTriplist().get(0).getPackage_rate());
                pay_by.setText(tripDetailList.getTriplist().get(0).getPayment_mode());
                vehicle_model.setText(tripDetailList.getTriplist().get(0).getVehicle_model());
                // The estimated-km label is a string resource followed directly by the distance
                // value.
                km.setText(getString(R.string.estimated_km) + tripDetailList.getTriplist().get(0).getDistance_km());

                TypeEntity entity = DatabaseService.getTypeByName(tripDetailList.getTriplist().get(0).getVehicle_model());

                // The image URL is PINK_MODEL_URL followed by the matching type's pink image name.
                Glide.with(this)
                        .load(PayaConstants.PINK_MODEL_URL + entity.getPink_image())
                        .dontAnimate()
                        .into(vehicle_image);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Users of neither HOTEL_CORP nor OPER_TAXIOWN type get this branch. It differs from
            // the else branch only in the title and pickup label texts and in never setting
            // from_lead on the request.
            if (!tripDetailList.getTriplist().get(0).getUserType().equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString()) && !tripDetailList.getTriplist().get(0).getUserType().equals(PayaConstants.USER_TYPE.OPER_TAXIOWN.toString())) {
                setContentView(R.layout.trip_offer_one_to_one);

                // Recomputed before startTimerNew so the timer, the "MM:00" label and the progress
                // bar maximum all use the same number of seconds.
                totalTimeCountInMilliseconds = (maxProgressValue * 1000);
                TextView tv = (TextView) findViewById(R.id.countdown);
                tv.setText(maxProgressValue + ":00");

                ((ProgressBar) findViewById(R.id.simpleProgressBar)).setMax(maxProgressValue);
                ((ProgressBar) findViewById(R.id.simpleProgressBar)).setProgress(maxProgressValue);


                startTimerNew();
                ((TextView) findViewById(R.id.name)).setText(getResources().getString(R.string.one_way));
                ((TextView) findViewById(R.id.from)).setText(tripDetailList.getTriplist().get(0).getFrom_city());
                ((TextView) findViewById(R.id.to)).setText(tripDetailList.getTriplist().get(0).getTo_city());
                ((TextView) findViewById(R.id.travel_date)).setText(tripDetailList.getTriplist().get(0).getDeparture());
                ((TextView) findViewById(R.id.travel_time)).setText(tripDetailList.getTriplist().get(0).getPickup_time());
                // For a Scheduled trip the vehicle id comes from the stored Vehicle_Aligned value,
                // and only when it is longer than 1 character. Otherwise no lookup is made and the
                // image and model views keep their layout defaults.
                if (tripDetailList.getTriplist().get(0).getTrip_status().equals("Scheduled")) {
                    try {

                        if (snappyDb.exists("Vehicle_Aligned")) {
                            if (snappyDb.get("Vehicle_Aligned").length() > 1) {
                                vehiclesid.Vehicles_id = snappyDb.get("Vehicle_Aligned");
                                vehicle_details(vehiclesid);
                            }
                        }

                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }

                } else {
                    // For other statuses the trip's source field itself is the vehicle id sent to
                    // vehicle_details.
                    vehiclesid.Vehicles_id = tripDetailList.getTriplist().get(0).getSource();
                    vehicle_details(vehiclesid);
                }

                ((TextView) findViewById(R.id.picup_loc)).setText(getResources().getString(R.string.pick_up_loc) + tripDetailList.getTriplist().get(0).getPickup_location().getAddress());
                // Reject handler. A Scheduled trip is re-fetched first and the answer is decided
                // in resuloftripstatus. For other trips the reply is sent only when DateTimeDiff
                // reports at most 60 seconds since updated_at: 45 sends the reject, while 75
                // leaves through hidebtnworking without sending anything.
                findViewById(R.id.reject).setOnClickListener(view -> {
                    isAccept = false;
                    PayaApplication.isActivityAlreadyOpen = false;
                    if (tripDetailList.getTriplist().get(0).getTrip_status().equals("Scheduled")) {
                        TripServiceHandler.getInstance().getTripByPayaId(tripDetailList.getTriplist().get(0).getPaya_id(), resuloftripstatus);
                    } else {

                        long sec1 = DateTimeDiff.getStandardTimeinSec(tripDetailList.getTriplist().get(0).getUpdated_at());

                        if (sec1 <= 60) {
                            // Both buttons are disabled before the network call so that a second
                            // tap cannot send a second answer.
                            findViewById(R.id.accept).setEnabled(false);
                            findViewById(R.id.reject).setEnabled(false);

                            request.setPayaid(tripDetailList.getTriplist().get(0).getPaya_id());
                            request.setOwner_id(tripDetailList.getTriplist().get(0).getOwner_id());
                            request.setSelf_id(owner_id);
                            request.setIsaccept(false);
                            request.setD_ownerid(owner_id);
                            request.setTtype("OnewayResponse");
                            // With isaccept false, acceptORreject calls cancelRequest on success
                            // or on failure.
                            TripServiceHandler.getInstance().AcceptedornotLocalRental(request, acceptORreject);
                        } else {
                            hidebtnworking();
                        }
                    }

                });

                // Accept handler with the same Scheduled and 60-second rules as reject. The timer
                // is cancelled first so its onFinish cannot send a rejecting answer while the
                // accept is in flight.
                findViewById(R.id.accept).setOnClickListener(view -> {
                    isAccept = true;
                    PayaApplication.isActivityAlreadyOpen = false;
                    if (tripDetailList.getTriplist().get(0).getTrip_status().equals("Scheduled")) {
                        TripServiceHandler.getInstance().getTripByPayaId(tripDetailList.getTriplist().get(0).getPaya_id(), resuloftripstatus);
                    } else {
                        long sec1 = DateTimeDiff.getStandardTimeinSec(tripDetailList.getTriplist().get(0).getUpdated_at());

                        if (sec1 <= 60) {
                            countDownTimer.cancel();
                            findViewById(R.id.accept).setEnabled(false);
                            findViewById(R.id.reject).setEnabled(false);
                            request.setPayaid(tripDetailList.getTriplist().get(0).getPaya_id());
                            request.setOwner_id(tripDetailList.getTriplist().get(0).getOwner_id());
                            request.setSelf_id(owner_id);
                            request.setIsaccept(true);
                            request.setD_ownerid(owner_id);
                            request.setTtype("OnewayResponse");
                            // With isaccept true and sec under 3600, the callback opens navigation
                            // to the pickup point.
                            TripServiceHandler.getInstance().AcceptedornotLocalRental(request, acceptORreject);
                        } else {
                            hidebtnworking();
                        }
                    }


                });

            } else {
                // HOTEL_CORP and OPER_TAXIOWN users get the same layout. In this branch the
                // requests also carry the trip's from_lead value.
                setContentView(R.layout.trip_offer_one_to_one);

                totalTimeCountInMilliseconds = (maxProgressValue * 1000);
                ((ProgressBar) findViewById(R.id.simpleProgressBar)).setMax(maxProgressValue);
                ((ProgressBar) findViewById(R.id.simpleProgressBar)).setProgress(maxProgressValue);


                TextView tv = (TextView) findViewById(R.id.countdown);
                tv.setText(maxProgressValue + ":00");
                // The countdown label is set to "MM:00" just before the timer replaces it with
                // two-digit seconds on the first tick.
                startTimerNew();
                ((TextView) findViewById(R.id.name)).setText("Oneway");

                ((TextView) findViewById(R.id.from)).setText(tripDetailList.getTriplist().get(0).getFrom_city());
                ((TextView) findViewById(R.id.to)).setText(tripDetailList.getTriplist().get(0).getTo_city());
                ((TextView) findViewById(R.id.travel_date)).setText(tripDetailList.getTriplist().get(0).getDeparture());
                ((TextView) findViewById(R.id.travel_time)).setText(tripDetailList.getTriplist().get(0).getPickup_time());

                if (tripDetailList.getTriplist().get(0).getTrip_status().equals("Scheduled")) {
                    try {

                        if (snappyDb.exists("Vehicle_Aligned")) {
                            if (snappyDb.get("Vehicle_Aligned").length() > 1) {
                                vehiclesid.Vehicles_id = snappyDb.get("Vehicle_Aligned");
                                vehicle_details(vehiclesid);
                            }
                        }

                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }

                } else {
                    vehiclesid.Vehicles_id = tripDetailList.getTriplist().get(0).getSource();
                    vehicle_details(vehiclesid);
                }

                ((TextView) findViewById(R.id.picup_loc)).setText("Pickup Location : " + tripDetailList.getTriplist().get(0).getPickup_location().getAddress());

                // Same rules as the other reject handler: Scheduled trips are re-fetched, and
                // other trips must be at most 60 seconds old or the screen closes with
                // hidebtnworking.
                findViewById(R.id.reject).setOnClickListener(view -> {
                    isAccept = false;
                    PayaApplication.isActivityAlreadyOpen = false;

                    if (tripDetailList.getTriplist().get(0).getTrip_status().equals("Scheduled")) {
                        TripServiceHandler.getInstance().getTripByPayaId(tripDetailList.getTriplist().get(0).getPaya_id(), resuloftripstatus);
                    } else {

                        long sec1 = DateTimeDiff.getStandardTimeinSec(tripDetailList.getTriplist().get(0).getUpdated_at());

                        if (sec1 <= 60) {
                            findViewById(R.id.accept).setEnabled(false);
                            findViewById(R.id.reject).setEnabled(false);
                            // from_lead is copied from the trip so the server receives it with
                            // this answer.
                            request.from_lead = tripDetailList.getTriplist().get(0).getFrom_lead();
                            request.setPayaid(tripDetailList.getTriplist().get(0).getPaya_id());
                            request.setOwner_id(tripDetailList.getTriplist().get(0).getOwner_id());
                            request.setSelf_id(owner_id);
                            request.setIsaccept(false);
                            request.setD_ownerid(owner_id);
                            request.setTtype("OnewayResponse");
                            TripServiceHandler.getInstance().AcceptedornotLocalRental(request, acceptORreject);
                        } else {
                            hidebtnworking();
                        }
                    }

                });

                // Same as the other accept handler, but with from_lead added. The timer is
                // cancelled before anything else is sent.
                findViewById(R.id.accept).setOnClickListener(view -> {
                    isAccept = true;
                    PayaApplication.isActivityAlreadyOpen = false;

                    if (tripDetailList.getTriplist().get(0).getTrip_status().equals("Scheduled")) {
                        TripServiceHandler.getInstance().getTripByPayaId(tripDetailList.getTriplist().get(0).getPaya_id(), resuloftripstatus);
                    } else {

                        long sec1 = DateTimeDiff.getStandardTimeinSec(tripDetailList.getTriplist().get(0).getUpdated_at());

                        if (sec1 <= 60) {
                            countDownTimer.cancel();
                            request.from_lead = tripDetailList.getTriplist().get(0).getFrom_lead();
                            findViewById(R.id.accept).setEnabled(false);
                            findViewById(R.id.reject).setEnabled(false);
                            request.setPayaid(tripDetailList.getTriplist().get(0).getPaya_id());
                            request.setOwner_id(tripDetailList.getTriplist().get(0).getOwner_id());
                            request.setSelf_id(owner_id);
                            request.setIsaccept(true);
                            request.setD_ownerid(owner_id);
                            request.setTtype("OnewayResponse");
                            TripServiceHandler.getInstance().AcceptedornotLocalRental(request, acceptORreject);
                        } else {
                            hidebtnworking();
                        }
                    }
                });

            }
        }

    }

    /**
     * Handles the re-fetched Scheduled trip. The new data replaces tripDetailList, so every later
     * read sees the server's current status.
     */
    ServerCallbackListener resuloftripstatus = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject object) {

            tripDetailList = CommonFunction.getObjectFromJSON(object.get("data").getAsJsonObject(), TripDetail.class);


            // Still Scheduled: the button choice is copied into the shared request so that
            // acceptORreject reads the right flag after scheduled() sends its own separate model.
            // If the status has changed, setAcceptORrejectpoint acts on the flag the shared
            // request already holds and sends nothing.
            if (tripDetailList.getTriplist().get(0).getTrip_status().equals("Scheduled")) {
                request.setIsaccept(isAccept);
                if (isAccept) {
                    scheduled(true);
                } else {
                    scheduled(false);
                }
            } else {
                setAcceptORrejectpoint();
            }


        }

        // Nothing happens on failure. The buttons stay enabled and the timer keeps running, so
        // onFinish still answers when time runs out.
        @Override
        public void onFailure(String message) {

        }
    };


    /**
     * Fills the rating view for the trip_offer_new layout. The "data" member is parsed as a User,
     * and any parse or view error is only logged.
     */
    ServerCallbackListener getProvider = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject object) {

            try {
                User providerData1 = new Gson().fromJson(object.get("data"), User.class);

                // A rating above 0 is shown with Permission.round to one place and "/5" after it.
                // A rating of 0 or below hides the view.
                if (providerData1.getProvider_rating() > 0) {
                    provider_rating_bar.setText(getString(R.string.rating) + Permission.round(providerData1.getProvider_rating(), 1) + "/5");
                } else {
                    provider_rating_bar.setVisibility(View.GONE);
                }


            } catch (Exception ex) {

                ex.printStackTrace();
            }


        }

        // On failure the rating view keeps its layout text.
        @Override
        public void onFailure(String message) {

        }
    };


    /**
     * Accept for the trip_offer_new layout. It sends a Request built with the trip _id and
     * owner_id, and also sets the shared request flag to true, because acceptORreject decides from
     * that field and not from this local Request.
     */
    View.OnClickListener acceptClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PayaApplication.isActivityAlreadyOpen = false;
            accept.setEnabled(false);
            reject.setEnabled(false);

            Request request = new Request();
            request.setPayaid(trip_id);
            request.setOwnerid(owner_id);
            request.setAccOrrej(true);
            // Cancelling here stops the timer from sending a reject after the accept.
            countDownTimer.cancel();
            CabRequestedActivity.this.request.setIsaccept(true);
            TripServiceHandler.getInstance().accrptedornot(request, acceptORreject);

        }
    };

    /**
     * Reject for the trip_offer_new layout. It does not cancel the timer or set the shared request
     * flag. The timer is only stopped when the callback path reaches removeSound.
     */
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

    /**
     * Common result handler for the answer calls. The response body is not read: the outcome
     * depends only on sec and on the shared request's isaccept flag. For example, sec = 120 with
     * an accepted trip opens navigation, while a rejected trip or sec of 3600 or more goes to
     * cancelRequest.
     */
    ServerCallbackListener acceptORreject = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject object) {

            if (sec < 3600) {
                if (request.getIsaccept()) {
                    try {
                        PayaApplication.isActivityAlreadyOpen = false;
                        // Sound and timer are stopped before the pickup coordinates are parsed. If
                        // parsing throws, the catch only logs it and the screen stays open,
                        // silent.
                        removeSound();
                        // In the background case Maps starts with request code 100, so
                        // onActivityResult can send the user to MainActivity when navigation is
                        // cancelled. The bubble service is told "bg".
                        if (PayaApplication.isbg) {

                            // The pickup latitude and longitude are strings, and
                            // Double.parseDouble throws on a null or non-numeric value.
                            LatLng pickup = new LatLng(Double.parseDouble(tripDetailList.getTriplist().get(0).getPlatitude()),
                                    Double.parseDouble(tripDetailList.getTriplist().get(0).getPlongitude()));

                            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + pickup.latitude + "," + pickup.longitude);
                            // Create a Uri from an intent string. Use the result to create an Intent.
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

                            // Make the Intent explicit by setting the Google Maps package
                            mapIntent.setPackage("com.google.android.apps.maps");
                            startActivityForResult(mapIntent, 100);
                            Intent intent = new Intent(CabRequestedActivity.this, FloatingFaceBubbleService.class);
                            intent.putExtra("status", "bg");
                            startService(intent);
                        } else {

                            // finish() only schedules the close, so the lines below still start
                            // Maps and the bubble service.
                            finish();


                            LatLng pickup = new LatLng(Double.parseDouble(tripDetailList.getTriplist().get(0).getPlatitude()),
                                    Double.parseDouble(tripDetailList.getTriplist().get(0).getPlongitude()));

                            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + pickup.latitude + "," + pickup.longitude);
                            // Create a Uri from an intent string. Use the result to create an Intent.
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

                            // The new task flags let Maps start from a finishing activity and
                            // clear any task it already had.
                            mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            // Make the Intent explicit by setting the Google Maps package
                            mapIntent.setPackage("com.google.android.apps.maps");
                            // The package was set to Google Maps, so startActivity throws when
                            // Maps is not installed. The catch below then only logs it.
                            startActivity(mapIntent);
                            Intent intent = new Intent(CabRequestedActivity.this, FloatingFaceBubbleService.class);
                            // Unlike the background branch, the bubble service gets no "status"
                            // extra here.
                            startService(intent);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    cancelRequest();
                }
            } else {
                cancelRequest();
            }

        }

        @Override
        public void onFailure(String message) {

            cancelRequest();

        }
    };

    /**
     * Same decision as acceptORreject.onSuccess, but it is called directly from resuloftripstatus
     * when the trip is no longer Scheduled. No answer is sent to the server, and Maps is always
     * started without a result code.
     */
    public void setAcceptORrejectpoint() {

        if (sec < 3600) {
            if (request.getIsaccept()) {
                try {
                    PayaApplication.isActivityAlreadyOpen = false;
                    removeSound();
                    if (PayaApplication.isbg) {

                        LatLng pickup = new LatLng(Double.parseDouble(tripDetailList.getTriplist().get(0).getPlatitude()),
                                Double.parseDouble(tripDetailList.getTriplist().get(0).getPlongitude()));

                        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + pickup.latitude + "," + pickup.longitude);
                        // Create a Uri from an intent string. Use the result to create an Intent.
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

                        // Make the Intent explicit by setting the Google Maps package
                        mapIntent.setPackage("com.google.android.apps.maps");
                        startActivity(mapIntent);


                        Intent intent = new Intent(CabRequestedActivity.this, FloatingFaceBubbleService.class);
                        startService(intent);
                    } else {

                        // As in the callback, finish() does not stop the rest of this branch from
                        // running.
                        finish();


                        LatLng pickup = new LatLng(Double.parseDouble(tripDetailList.getTriplist().get(0).getPlatitude()),
                                Double.parseDouble(tripDetailList.getTriplist().get(0).getPlongitude()));

                        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + pickup.latitude + "," + pickup.longitude);
                        // Create a Uri from an intent string. Use the result to create an Intent.
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);


                        // Make the Intent explicit by setting the Google Maps package
                        mapIntent.setPackage("com.google.android.apps.maps");
                        startActivity(mapIntent);
                        Intent intent = new Intent(CabRequestedActivity.this, FloatingFaceBubbleService.class);
                        startService(intent);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                cancelRequest();
            }
        } else {
            cancelRequest();
        }

    }


    /**
     * Sends the answer for a Scheduled trip with RideLaterTripAcceptedorRejected. The two branches
     * differ only in the isaccept value. Each builds a fresh local model, so the shared request
     * field, already set by resuloftripstatus, is what acceptORreject reads afterwards.
     */
    public void scheduled(boolean isaccept) {


        if (isaccept) {

            TripAcceptRejectmodel request = new TripAcceptRejectmodel();
            // The buttons are disabled here rather than in the click handler, because only now
            // does the answer actually go out.
            findViewById(R.id.accept).setEnabled(false);
            findViewById(R.id.reject).setEnabled(false);
            request.setPayaid(tripDetailList.getTriplist().get(0).getPaya_id());
            request.setOwner_id(tripDetailList.getTriplist().get(0).getOwner_id());
            request.setSelf_id(owner_id);
            request.setIsaccept(true);
            request.setD_ownerid(owner_id);
            request.setTtype("OnewayResponse");
            request.from_lead = tripDetailList.getTriplist().get(0).getFrom_lead();

            try {
                // The vehicle id and model are added only when a stored Vehicle_Aligned longer
                // than 1 character exists. If the store throws, the driver, owner and source
                // fields below are skipped as well, and the request is still sent.
                if (snappyDb.exists("Vehicle_Aligned")) {
                    if (snappyDb.get("Vehicle_Aligned").length() > 1) {
                        request.setVehicle_id(snappyDb.get("Vehicle_Aligned"));
                        request.setVehicle_model(snappyDb.get("Vehicle_Aligned_Model"));
                    }
                }

                request.setDriver_id(owner_id);
                request.setVehc_owner_id(owner_id);
                // "Scheduled" as source marks this answer as belonging to the ride-later flow.
                request.setSource("Scheduled");

            } catch (SnappydbException e) {
                e.printStackTrace();
            }

            TripServiceHandler.getInstance().RideLaterTripAcceptedorRejected(request, acceptORreject);

        } else {

            findViewById(R.id.accept).setEnabled(false);
            findViewById(R.id.reject).setEnabled(false);

            // Same fields as the accept branch, with isaccept false. On success the callback
            // therefore reaches cancelRequest.
            TripAcceptRejectmodel request = new TripAcceptRejectmodel();
            request.setPayaid(tripDetailList.getTriplist().get(0).getPaya_id());
            request.setOwner_id(tripDetailList.getTriplist().get(0).getOwner_id());
            request.setSelf_id(owner_id);
            request.setIsaccept(false);
            request.setD_ownerid(owner_id);
            request.setTtype("OnewayResponse");
            request.from_lead = tripDetailList.getTriplist().get(0).getFrom_lead();

            try {
                if (snappyDb.exists("Vehicle_Aligned")) {
                    if (snappyDb.get("Vehicle_Aligned").length() > 1) {
                        request.setVehicle_id(snappyDb.get("Vehicle_Aligned"));
                        request.setVehicle_model(snappyDb.get("Vehicle_Aligned_Model"));
                    }
                }
                request.setDriver_id(owner_id);
                request.setVehc_owner_id(owner_id);
                request.setSource("Scheduled");

            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            TripServiceHandler.getInstance().RideLaterTripAcceptedorRejected(request, acceptORreject);

        }

    }

    /**
     * Loads a vehicle by id and shows its image and model in the one-to-one layout. Only the first
     * element of the "data" array is used, and get(0) is read without a check, so the array must
     * hold at least one element.
     */
    public void vehicle_details(Vehiclesid vehiclesid) {
        VehicleServiceHandler.getInstance().getVehiclebyID(vehiclesid, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject object) {

                Vehicle vehicleinfo1 = CommonFunction.getObjectFromJSON(object.get("data").getAsJsonArray().get(0).getAsJsonObject(), Vehicle.class);
                // The image loads only when an image id is present. Otherwise the view keeps its
                // layout placeholder while the model name is still set.
                if (vehicleinfo1.getImage().getImageId() != null) {
                    Glide
                            .with(getApplicationContext())
                            .load(PayaConstants.FULL_IMAGE_URL + vehicleinfo1.getImage().getImageUrl())
                            .dontAnimate()
                            .into((CircleImageView) findViewById(R.id.vehicle_image));
                }
                ((TextView) findViewById(R.id.model_name)).setText(vehicleinfo1.getVehicleModel());

            }

            // On failure the vehicle views keep their layout defaults.
            @Override
            public void onFailure(String message) {


            }

        });


    }

    /**
     * Used when an offer is more than 60 seconds old. It sends nothing to the server and returns
     * to MainActivity when the app is in the background, otherwise to HomeActivity, then closes
     * this screen.
     */
    public void hidebtnworking() {

        removeSound();
        PayaApplication.activityPauseFromNotification = false;
        PayaApplication.isActivityAlreadyOpen = false;

        if (PayaApplication.isbg) {
            startActivity(new Intent(CabRequestedActivity.this, MainActivity.class));
            // onBackPressed followed by finish closes this activity after the next screen has been
            // started.
            onBackPressed();
            finish();
        } else {
            startActivity(new Intent(CabRequestedActivity.this, HomeActivity.class));
            onBackPressed();
            finish();
        }
    }


    /**
     * Common exit after a reject, a timeout or a failed call. Sound and timer are stopped, the
     * offer flags are cleared and the home screen chosen by isbg is opened. Any exception is only
     * logged.
     */
    public void cancelRequest() {
        try {
            PayaApplication.activityPauseFromNotification = false;
            PayaApplication.isActivityAlreadyOpen = false;
            removeSound();

            if (PayaApplication.isbg) {
                startActivity(new Intent(CabRequestedActivity.this, MainActivity.class));
                onBackPressed();
                finish();
            } else {
                startActivity(new Intent(CabRequestedActivity.this, HomeActivity.class));
                onBackPressed();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Alert and countdown for the trip_offer_new layout. The music stream is raised to its maximum
     * so the alert can be heard.
     */
    private void startTimer() {
        Log.v("StartTimer", "StartTimer");
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

            // MediaPlayer.create returns null when the resource cannot be prepared, and the
            // resulting exception on start() falls back to the default ringtone.
            mp = MediaPlayer.create(getApplicationContext(), R.raw.sleep);
            mp.start();
        } catch (Exception mpE) {
            ringtoneSound = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            if (ringtoneSound != null) {
                ringtoneSound.play();
            }
            Log.v("CabReq:MPError", mpE.getMessage());
            mpE.printStackTrace();
        }
        // Ticks every 1000 ms for totalTimeCountInMilliseconds, so 60000 gives about 60 ticks
        // before onFinish.
        countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 1000) {

            @Override
            public void onTick(long leftTimeInMilliseconds) {
                // Only whole seconds modulo 60 are shown as two digits; for example, 45300 ms left
                // shows "45".
                long seconds = leftTimeInMilliseconds / 1000;

                // Below 10000 ms the label alternates between visible and invisible on each tick,
                // so it flashes in the last ten seconds.
                if (leftTimeInMilliseconds < timeBlinkInMilliseconds) {
                    if (blink) {
                        textViewShowTime.setVisibility(View.VISIBLE);
                    } else {
                        textViewShowTime.setVisibility(View.INVISIBLE);
                    }
                    blink = !blink;         // toggle bool value
                }

                textViewShowTime.setText(String.format("%02d", seconds % 60));        // format the textview to show the easily
                // readable format
            }


            @Override
            public void onFinish() {
                // Runs when the driver has not answered in time. It sends a reject, and the
                // callback then calls cancelRequest.
                istimerfinish = true;
                // The label is made visible again in case the last blink left it hidden.
                textViewShowTime.setVisibility(View.VISIBLE);
                Log.v("this.countDownTimer", "1111");
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                PayaApplication.activityPauseFromNotification = false;
                PayaApplication.isActivityAlreadyOpen = false;
                removeSound();
                // The shared request gets isaccept false, so acceptORreject takes the cancel path
                // on success or on failure.
                request.setPayaid(tripDetailList.getTriplist().get(0).getPaya_id());
                request.setOwner_id(tripDetailList.getTriplist().get(0).getOwner_id());
                request.setSelf_id(owner_id);
                request.setIsaccept(false);
                request.setD_ownerid(owner_id);
                request.setTtype("OnewayResponse");
                TripServiceHandler.getInstance().AcceptedornotLocalRental(request, acceptORreject);

            }
        }.start();
    }


    /**
     * Alert and countdown for the one-to-one layout. Its views are found by id on every tick, and
     * the progress bar drains with the remaining seconds.
     */
    private void startTimerNew() {
        Log.v("StartTimer", "StartTimer");
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

            mp = MediaPlayer.create(getApplicationContext(), R.raw.sleep);
            mp.start();
        } catch (Exception mpE) {
            ringtoneSound = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            if (ringtoneSound != null) {
                ringtoneSound.play();
            }
            Log.v("CabReq:MPError", mpE.getMessage());
            mpE.printStackTrace();
        }
        countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 1000) {

            @Override
            public void onTick(long leftTimeInMilliseconds) {
                long seconds = leftTimeInMilliseconds / 1000;

                if (leftTimeInMilliseconds < timeBlinkInMilliseconds) {
                    if (blink) {
                        findViewById(R.id.countdown).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.countdown).setVisibility(View.INVISIBLE);
                    }
                    blink = !blink;         // toggle bool value
                }
                ((TextView) findViewById(R.id.countdown)).setText(String.format("%02d", seconds % 60));
                ((ProgressBar) findViewById(R.id.simpleProgressBar)).setProgress(Long.valueOf(seconds % 60).intValue());
            }


            @Override
            public void onFinish() {
                istimerfinish = true;
                findViewById(R.id.countdown).setVisibility(View.VISIBLE);

                // A Scheduled trip that times out sends a "trip_response" notification query to
                // the trip owner instead of a reject. Other trips send a reject that carries
                // from_lead.
                if (tripDetailList.getTriplist().get(0).getTrip_status().equals("Scheduled")) {
                    UserServiceHandler.getInstance().NotificationSendQueryBased(tripDetailList.getTriplist().get(0).getOwner_id(),
                            "trip_response", acceptORreject);
                } else {
                    request.from_lead = tripDetailList.getTriplist().get(0).getFrom_lead();
                    request.setPayaid(tripDetailList.getTriplist().get(0).getPaya_id());
                    request.setOwner_id(tripDetailList.getTriplist().get(0).getOwner_id());
                    request.setSelf_id(owner_id);
                    request.setIsaccept(false);
                    request.setD_ownerid(owner_id);
                    request.setTtype("OnewayResponse");
                    TripServiceHandler.getInstance().AcceptedornotLocalRental(request, acceptORreject);
                }
            }
        }.start();
    }

    /**
     * Stops and releases the alert player and sets it to null, stops any fallback ringtone and
     * cancels the countdown. Calling it again does nothing more to the player.
     */
    public void removeSound() {
        if (mp != null) {
            mp.reset();
            mp.release();
            mp = null;
        }
        if (ringtoneSound != null) {
            ringtoneSound.stop();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Stops sound and timer on every destroy, so a timer cannot fire onFinish after the screen is
     * gone.
     */
    @Override
    protected void onDestroy() {
        removeSound();
        super.onDestroy();
    }

    /**
     * Request code 100 is the Maps launch from the background branch of acceptORreject.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check which request we're responding to
        if (requestCode == 100) {
            // Leaving Maps without a result returns the user to MainActivity and closes this
            // screen.
            if (resultCode == RESULT_CANCELED) {

                startActivity(new Intent(CabRequestedActivity.this, MainActivity.class));
                onBackPressed();
                finish();
            }
        }
    }
}
