/*
 * Shows an incoming round-trip offer full screen over the lock screen, plays an alert sound and
 * runs a countdown while the driver accepts or rejects it. onCreate reads the trip from the
 * launching intent and picks one of two layouts by the length of the first trip's source string.
 * Each layout has its own timer (startTimer or startTimerNew) and its own accept/reject path into
 * TripServiceHandler. Server replies land in acceptORreject, which hands control to
 * setAcceptORrejectpoint: an accepted offer inside the time window opens map navigation and the
 * bubble service, and any other outcome goes through cancelRequest to a home screen. Fields carry
 * the shared state between these steps: the trip, the request model whose accept flag decides the
 * outcome, the player, ringtone and timer, and the global PayaApplication flags.
 */
package com.dormelor.paya.activities;

import android.app.Activity;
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
import android.widget.RadioButton;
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

public class CabRequestedActivityOutStationRound extends AppCompatActivity {
    private CountDownTimer countDownTimer;
    private long totalTimeCountInMilliseconds;
    /**
     * Below this many milliseconds left, each one-second tick toggles the countdown's visibility,
     * so the last ten seconds blink.
     */
    private long timeBlinkInMilliseconds = 10000;
    private boolean blink;
    /**
     * Set by both timers' onFinish.
     */
    boolean istimerfinish = false;
    String trip_id;
    Button accept, reject;
    ImageView vehicle_image;
    String payaID = null;
    /**
     * Filled from the intent's "Message" extra in onCreate and replaced by the server copy in
     * resuloftripstatus. Only element 0 of its trip list is ever read.
     */
    TripDetail tripDetailList = new TripDetail();
    Long id;
    String username,intent;
    private TextView textViewShowTime;
    RadioButton radio1;
    TextView from_view, from_view_city, to_view_city, to_all, km, duration_day, travel_date, pickup_time, commission, pay_by, provider_rating_bar, vehicle_model, name, booking_amt, return_time, return_date;
    /**
     * Shared response model. Its isaccept flag is what setAcceptORrejectpoint reads to choose
     * between navigation and cancelRequest, so each send path sets it before the reply arrives.
     */
    TripAcceptRejectmodel request = new TripAcceptRejectmodel();
    private MediaPlayer mp;
    /**
     * Value of the "sec" extra. setAcceptORrejectpoint allows navigation only while it is below
     * 3600.
     */
    long sec = 0;
    /**
     * Taken from the application when the activity object is constructed, so it is ready before
     * onCreate reads OWNER_ID.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    /**
     * Countdown length in seconds: 30 for a trip whose status is "Scheduled", 60 otherwise. It
     * also becomes the progress bar maximum.
     */
    int maxProgressValue=60;
    private String owner_id;
    /**
     * Remembers which button was pressed while getTripByPayaId runs, because resuloftripstatus
     * only learns the choice from this field.
     */
    boolean isAccept=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** This statement will open the screen on lock screen */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams
                .FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        // Global flag raised while the offer is on screen. The button handlers, both timer ends,
        // cancelRequest and hidebtnworking lower it again.
        PayaApplication.isActivityAlreadyOpen = true;
        /** This statement will hide notification bar */
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        /**
         *  Don't want to sleep
         */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        try {
            // If the read throws, owner_id stays null and every response built below carries null
            // as self_id, d_ownerid and driver id.
            owner_id = snappyDb.get("OWNER_ID");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        Bundle bundle = getIntent().getExtras();
        // A missing extras bundle or "Message" entry would throw here, before any layout is set.
        tripDetailList = (TripDetail) bundle.getSerializable("Message");
        sec = bundle.getLong("sec");

        // A status other than exactly "Scheduled", including different letter case, gets the
        // 60-second budget.
        if (tripDetailList.getTriplist().get(0).getTrip_status().equals("Scheduled")) {
            maxProgressValue = 30;
        } else {
            maxProgressValue = 60;
        }

        // Chooses the layout. Example: a source string of 3 characters takes the single-offer
        // layout below, while one of 24 characters takes the multi-city layout, where source is
        // also used as a vehicle id.
        if (tripDetailList.getTriplist().get(0).getSource().length() <= 5) {

            setContentView(R.layout.trip_offer_new);
            textViewShowTime = (TextView) findViewById(R.id.tvTimeCount);
            // Converts seconds to the timer's milliseconds: 30 gives 30000 and 60 gives 60000.
            totalTimeCountInMilliseconds = maxProgressValue * 1000;
            // Initial label only. From the first tick on, onTick overwrites it with two-digit
            // seconds.
            textViewShowTime.setText(maxProgressValue + ":00");

            try {
                username = snappyDb.get("USER_NAME");
            } catch (SnappydbException e) {
                e.printStackTrace();
            }

            from_view = (TextView) findViewById(R.id.from_view);
            booking_amt = findViewById(R.id.booking_amt);
            provider_rating_bar = (TextView) findViewById(R.id.provider_rating_bar);
            radio1 = findViewById( R.id.radio1 );
            radio1.setText( getString( R.string.round_trip_booking ) );

            from_view_city = (TextView) findViewById(R.id.from_view_city);
            to_view_city = (TextView) findViewById(R.id.to_view_city);
            to_all = (TextView) findViewById(R.id.to_all);
            km = (TextView) findViewById(R.id.km);
            duration_day = (TextView) findViewById(R.id.duration_day);
            travel_date = (TextView) findViewById(R.id.travel_date);
            pickup_time = (TextView) findViewById(R.id.pickup_time);
            return_time = (TextView) findViewById( R.id.return_time );
            return_date = (TextView) findViewById( R.id.return_date );
            commission = (TextView) findViewById(R.id.commission);
            pay_by = (TextView) findViewById(R.id.pay_by);
            vehicle_model = (TextView) findViewById(R.id.vehicle_model);
            vehicle_image = (ImageView) findViewById(R.id.vehicle_image);
            accept = (Button) findViewById(R.id.accept);
            reject = (Button) findViewById(R.id.reject);
            // Sound and countdown start before the remaining views are bound. The timer callbacks
            // only touch textViewShowTime, which is already bound above.
            startTimer();
            id = bundle.getLong("notif_id");


            Provider provider = new Provider();
            provider.id = tripDetailList.getTriplist().get(0).getOwner_id();
            // Asynchronous lookup of the trip owner. getProvider fills provider_rating_bar, which
            // is bound above, when the reply arrives.
            TripServiceHandler.getInstance().GetProviderById(provider, getProvider);




            payaID = tripDetailList.getTriplist().get(0).getPaya_id();
            trip_id = tripDetailList.getTriplist().get(0).get_id();
            from_view_city.setText(tripDetailList.getTriplist().get(0).getFrom_city());
            to_view_city.setText(tripDetailList.getTriplist().get(0).getTo_city());
            from_view.setText(tripDetailList.getTriplist().get(0).getPickup_location().getAddress());
            to_all.setText(tripDetailList.getTriplist().get(0).getDrop_location().getAddress());
            travel_date.setText(tripDetailList.getTriplist().get(0).getDeparture());
            pickup_time.setText(tripDetailList.getTriplist().get(0).getPickup_time());
            commission.setText("" +  tripDetailList.getTriplist().get(0).getCommission());
            // Only the exact string "1" takes the singular unit. "2", "0" or "1.0" all get the
            // plural.
            if(tripDetailList.getTriplist().get(0).getDay_diff().equals("1")) {
                duration_day.setText(tripDetailList.getTriplist().get(0).getDay_diff()+ getString(R.string.day));
            }else {
                duration_day.setText(tripDetailList.getTriplist().get(0).getDay_diff()+ getString(R.string.days));
            }
            booking_amt.setText(tripDetailList.getTriplist().get(0).getPer_km_rate());
            return_date.setText( tripDetailList.getTriplist().get(0).getReturn_date() );
            return_time.setText( tripDetailList.getTriplist().get(0).getReturn_time() );
            pay_by.setText(tripDetailList.getTriplist().get(0).getPayment_mode());
            vehicle_model.setText(tripDetailList.getTriplist().get(0).getVehicle_model());
            km.setText(getString(R.string.estimated_km)
                    + tripDetailList.getTriplist().get(0).getDistance_km());

            // The local type table is looked up by model name. If no entry is found, typeEntity is
            // null and the next line throws before the button listeners are attached.
            TypeEntity typeEntity = DatabaseService.getTypeByName(tripDetailList.getTriplist().get(0).getVehicle_model());
            Glide.with(this).load(PayaConstants.PINK_MODEL_URL + typeEntity.getPink_image()).dontAnimate().into(vehicle_image);
            // These listeners feed createRequestObject, whose reply goes to acceptORreject.
            accept.setOnClickListener(acceptClickListener);
            reject.setOnClickListener(rejectClickListener);
        } else {

            setContentView(R.layout.trip_offer_one_multi_city);
            totalTimeCountInMilliseconds = maxProgressValue * 1000;
            // The bar starts full at maxProgressValue. startTimerNew lowers it on each tick.
            ProgressBar progress=(ProgressBar)findViewById(R.id.simpleProgressBar);
            progress.setMax(maxProgressValue);
            progress.setProgress(maxProgressValue);
            ((TextView) findViewById(R.id.countdown)).setText(maxProgressValue + ":00");
            // startTimerNew plays the sound and runs the countdown against the views of this
            // layout, which must already be set.
            startTimerNew();
            ((TextView) findViewById(R.id.name)).setText(getString(R.string.round_tripp));
            ((TextView) findViewById(R.id.from)).setText(tripDetailList.getTriplist().get(0).getFrom_city());
            ((TextView) findViewById(R.id.to)).setText(tripDetailList.getTriplist().get(0).getTo_city());
            ((TextView) findViewById(R.id.travel_date)).setText(tripDetailList.getTriplist().get(0).getDeparture() );
            ((TextView) findViewById(R.id.travel_time)).setText(tripDetailList.getTriplist().get(0).getPickup_time() );
            ((TextView) findViewById(R.id.return_date)).setText( tripDetailList.getTriplist().get(0).getReturn_date() );
            ((TextView) findViewById(R.id.return_time)).setText( tripDetailList.getTriplist().get(0).getReturn_time() );

            // The vehicle shown depends on the status. Scheduled trips use the locally stored
            // "Vehicle_Aligned" id, and only when its value is longer than one character. Other
            // trips use the trip's source field.
            Vehiclesid vehiclesid = new Vehiclesid();
            if (tripDetailList.getTriplist().get(0).getTrip_status().equals("Scheduled")) {
                try {
                    if (snappyDb.exists("Vehicle_Aligned") && snappyDb.get("Vehicle_Aligned").length() > 1) {
                        vehiclesid.Vehicles_id = snappyDb.get("Vehicle_Aligned");
                        vehicle_details(vehiclesid);
                    }
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            } else {
                vehiclesid.Vehicles_id = tripDetailList.getTriplist().get(0).getSource();
                vehicle_details(vehiclesid);
            }
            ((TextView) findViewById(R.id.picup_loc)).setText(
                    getResources().getString(R.string.pick_up_loc) + tripDetailList.getTriplist().get(0).getPickup_location().getAddress());
            // Reject on the multi-city layout. Scheduled trips re-fetch the trip first. Other
            // trips answer only while the trip was updated at most 60 seconds ago.
            findViewById(R.id.reject).setOnClickListener(c -> {

                isAccept = false;
                PayaApplication.isActivityAlreadyOpen = false;
                if (tripDetailList.getTriplist().get(0).getTrip_status().equals("Scheduled")) {
                    // The reply goes to resuloftripstatus, which reads isAccept (false here) to
                    // build the response.
                    TripServiceHandler.getInstance().getTripByPayaId(tripDetailList.getTriplist().get(0).getPaya_id(), resuloftripstatus);

                } else {
                    // Seconds value that DateTimeDiff computes from the trip's updated_at. Up to
                    // 60 sends the response; anything above 60 leaves the screen through
                    // hidebtnworking without sending.
                    long secondDiff = DateTimeDiff.getStandardTimeinSec(tripDetailList.getTriplist().get(0).getUpdated_at());
                    if (secondDiff <= 60) {
                        // Both buttons are disabled before sending so that a second tap cannot
                        // send another response.
                        findViewById(R.id.accept).setEnabled(false);
                        findViewById(R.id.reject).setEnabled(false);
                        request.setPayaid(tripDetailList.getTriplist().get(0).getPaya_id());
                        request.setOwner_id(tripDetailList.getTriplist().get(0).getOwner_id());
                        request.setSelf_id(owner_id);
                        request.setIsaccept(false);
                        request.setD_ownerid(owner_id);
                        // Every response built in this class is tagged "RoundTripResponse".
                        request.setTtype("RoundTripResponse");
                        TripServiceHandler.getInstance().AcceptedornotLocalRental(request, acceptORreject);

                    }else {

                        hidebtnworking();
                    }
                }
            });

            // Accept follows the same path as reject above but with isAccept true. In the direct
            // branch it also cancels the countdown before sending.
            findViewById(R.id.accept).setOnClickListener(v1 -> {

                isAccept = true;
                PayaApplication.isActivityAlreadyOpen = false;
                if (tripDetailList.getTriplist().get(0).getTrip_status().equals("Scheduled")) {
                    TripServiceHandler.getInstance().getTripByPayaId(tripDetailList.getTriplist().get(0).getPaya_id(), resuloftripstatus);

                } else {
                    long secondDiff = DateTimeDiff.getStandardTimeinSec(tripDetailList.getTriplist().get(0).getUpdated_at());
                    if (secondDiff <= 60) {
                        // Stops the timer so that onFinish cannot send a timeout rejection after
                        // this acceptance.
                        countDownTimer.cancel();
                        findViewById(R.id.accept).setEnabled(false);
                        findViewById(R.id.reject).setEnabled(false);
                        request.setPayaid(tripDetailList.getTriplist().get(0).getPaya_id());
                        request.setOwner_id(tripDetailList.getTriplist().get(0).getOwner_id());
                        request.setSelf_id(owner_id);
                        request.setIsaccept(true);
                        request.setD_ownerid(owner_id);
                        request.setTtype("RoundTripResponse");
                        TripServiceHandler.getInstance().AcceptedornotLocalRental(request, acceptORreject);

                    }else {

                        hidebtnworking();
                    }
                }
            });
        }
    }


    /**
     * Fetches a vehicle by id and shows its model name. The photo is shown only when the image id
     * is non-null. Only the first element of the reply's "data" array is used, and a failure
     * leaves the views as they are.
     */
    public  void vehicle_details(Vehiclesid vehiclesid){

        VehicleServiceHandler.getInstance().getVehiclebyID(vehiclesid, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject data) {

                Vehicle vehicle= CommonFunction.getObjectFromJSON(data.get("data").getAsJsonArray().get(0).getAsJsonObject(),Vehicle.class);
                if(vehicle.getImage().getImageId()!=null)
                {
                    // The image goes into the circular view of the multi-city layout, loaded with
                    // the application context, so the request is not bound to this activity.
                    Glide.with(getApplicationContext()).load(PayaConstants.FULL_IMAGE_URL + vehicle.getImage().getImageUrl()).dontAnimate().into((CircleImageView)findViewById(R.id.vehicle_image));
                }
                ((TextView) findViewById(R.id.model_name)).setText(vehicle.getVehicleModel());


            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Handles the re-fetched trip for the scheduled path. While the trip is still "Scheduled" it
     * sends the pressed choice through scheduled; otherwise it goes straight to
     * setAcceptORrejectpoint.
     */
    ServerCallbackListener resuloftripstatus = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject jsonObject) {


            // Replaces the trip held by the activity, so scheduled and setAcceptORrejectpoint read
            // the server's current copy, including its coordinates.
            tripDetailList = CommonFunction.getObjectFromJSON(jsonObject.get("data").getAsJsonObject(), TripDetail.class);

            if (tripDetailList.getTriplist().get(0).getTrip_status().equals("Scheduled")) {
                // The flag is copied into request only in this branch. The else branch leaves
                // request's flag as it already stands.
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

        @Override
        public void onFailure(String response) {

        }
    };

    /**
     * Builds and sends the answer for a scheduled trip. Both branches fill the same fields and
     * differ only in isaccept. The reply goes to acceptORreject.
     */
    public void scheduled(boolean isAccept) {
        if (isAccept) {


            TripAcceptRejectmodel send_res = new TripAcceptRejectmodel();
            findViewById(R.id.accept).setEnabled(false);
            findViewById(R.id.reject).setEnabled(false);
            send_res.setPayaid(tripDetailList.getTriplist().get(0).getPaya_id());
            send_res.setOwner_id(tripDetailList.getTriplist().get(0).getOwner_id());
            send_res.setSelf_id(owner_id);
            send_res.setIsaccept(true);
            send_res.setD_ownerid(owner_id);
            send_res.setTtype("RoundTripResponse");

            try {
                // Vehicle id and model are attached only when a stored "Vehicle_Aligned" value
                // longer than one character exists. A SnappyDB exception here also skips the
                // driver, owner and source fields below, since they sit in the same try block.
                if (snappyDb.exists("Vehicle_Aligned") && snappyDb.get("Vehicle_Aligned").length() > 1) {
                    send_res.setVehicle_id(snappyDb.get("Vehicle_Aligned"));
                    send_res.setVehicle_model(snappyDb.get("Vehicle_Aligned_Model"));
                }
                send_res.setDriver_id(owner_id);
                send_res.setVehc_owner_id(owner_id);
                send_res.setSource("Scheduled");
            } catch (SnappydbException e) {
                e.printStackTrace();
            }

            // Scheduled answers use this endpoint, while non-scheduled ones use
            // AcceptedornotLocalRental.
            TripServiceHandler.getInstance().RideLaterTripAcceptedorRejected(send_res, acceptORreject);

        } else {

            findViewById(R.id.accept).setEnabled(false);
            findViewById(R.id.reject).setEnabled(false);
            TripAcceptRejectmodel send_res = new TripAcceptRejectmodel();
            send_res.setPayaid(tripDetailList.getTriplist().get(0).getPaya_id());
            send_res.setOwner_id(tripDetailList.getTriplist().get(0).getOwner_id());
            send_res.setSelf_id(owner_id);
            send_res.setIsaccept(false);
            send_res.setD_ownerid(owner_id);
            send_res.setTtype("RoundTripResponse");

            try {
                if (snappyDb.exists("Vehicle_Aligned") && snappyDb.get("Vehicle_Aligned").length() > 1) {
                    send_res.setVehicle_id(snappyDb.get("Vehicle_Aligned"));
                    send_res.setVehicle_model(snappyDb.get("Vehicle_Aligned_Model"));
                }
                send_res.setDriver_id(owner_id);
                send_res.setVehc_owner_id(owner_id);
                send_res.setSource("Scheduled");
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            TripServiceHandler.getInstance().RideLaterTripAcceptedorRejected(send_res, acceptORreject);

        }

    }

    /**
     * Final step after a server reply. Navigation starts only when sec is below 3600 and request's
     * accept flag is true. Example: sec 1800 with an acceptance navigates, while sec 3600 or a
     * rejection both end in cancelRequest.
     */
    public void setAcceptORrejectpoint() {
        if (sec < 3600) {
            if (request.getIsaccept()) {
                try {
                    PayaApplication.isActivityAlreadyOpen = false;
                    // Silences the alert and cancels the countdown before leaving, so the timer
                    // cannot fire onFinish afterwards.
                    removeSound();
                    // In background mode navigation is started for a result with code 100, which
                    // onActivityResult handles. In the foreground the activity finishes and
                    // navigation starts without a result.
                    if (PayaApplication.isbg) {
                        // Pickup coordinates come as strings. A value that cannot be parsed
                        // throws, and the catch below only prints it.
                        LatLng latLng = new LatLng(Double.parseDouble(tripDetailList.getTriplist().get(0).getPlatitude()), Double.parseDouble(tripDetailList.getTriplist().get(0).getPlongitude()));
                        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + latLng.latitude + "," + latLng.longitude);
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        mapIntent.setPackage("com.google.android.apps.maps");
                        startActivityForResult(mapIntent, 100);
                        Intent ii = new Intent(CabRequestedActivityOutStationRound.this, FloatingFaceBubbleService.class);
                        // The "bg" status extra is sent to the bubble service only on the
                        // background path.
                        ii.putExtra("status", "bg");
                        startService(ii);
                    } else {
                        // finish only marks the activity for closing, so the navigation intent and
                        // service start below still run.
                        finish();
                        LatLng latLng = new LatLng(Double.parseDouble(tripDetailList.getTriplist().get(0).getPlatitude()), Double.parseDouble(tripDetailList.getTriplist().get(0).getPlongitude()));
                        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + latLng.latitude + "," + latLng.longitude);
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        mapIntent.setPackage("com.google.android.apps.maps");
                        startActivity(mapIntent);
                        startService(new Intent(CabRequestedActivityOutStationRound.this, FloatingFaceBubbleService.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                cancelRequest();
            }
        } else {

            cancelRequest();
        }

    }


    /**
     * Fallback alert, used only when creating or starting the MediaPlayer throws. removeSound
     * stops it.
     */
    public Ringtone ringtoneSound;


    /**
     * Countdown for the multi-city layout. On timeout, a scheduled trip notifies the owner and any
     * other trip sends a rejection. Both replies go to acceptORreject.
     */
    private void startTimerNew() {
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Raises the music stream to its maximum before playing. Flag 0 shows no volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            // create is a static factory, so mp may still be null here.
            mp = mp.create(getApplicationContext(), R.raw.sleep);
            mp.start();

        } catch (Exception e) {

            // Any exception in the player setup falls through to the default ringtone. If no
            // ringtone is available, nothing plays.
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            this.ringtoneSound = RingtoneManager.getRingtone(this, notification);
            if (this.ringtoneSound != null) {
                this.ringtoneSound.play();
            }
            // Log.v is passed e.getMessage(). An exception without a message passes null.
            Log.v("CabReq:MPError", e.getMessage());
            e.printStackTrace();
        }
        // Ticks once per second for the full budget. Example: 30000 ms gives ticks at about 30,
        // 29, … seconds.
        countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 1000) {
            @Override
            public void onTick(long leftTimeInMilliseconds) {
                long seconds = leftTimeInMilliseconds / 1000;
                if (leftTimeInMilliseconds < timeBlinkInMilliseconds) {

                    /**If blink is true then blink countdown value otherwise invisible*/
                    if (blink) {
                        findViewById(R.id.countdown).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.countdown).setVisibility(View.INVISIBLE);
                    }
                    blink = !blink; // toggle the blink value
                }

                ((TextView) findViewById(R.id.countdown)).setText(String.format("%02d", seconds % 60));
                ProgressBar progress=(ProgressBar)findViewById(R.id.simpleProgressBar);
                progress.setProgress(Long.valueOf(seconds % 60).intValue());
            }

            @Override
            public void onFinish() {

                istimerfinish = true;
                // The blink may have left the label invisible on its last toggle, so it is forced
                // visible at the end.
                findViewById(R.id.countdown).setVisibility(View.VISIBLE); // make sure it is visible
                PayaApplication.activityPauseFromNotification = false;
                PayaApplication.isActivityAlreadyOpen = false;
                /**Timer End so sound also end here*/
                removeSound();
                if (tripDetailList.getTriplist().get(0).getTrip_status().equals("Scheduled")) {
                    // Scheduled trips send no rejection on timeout. A "trip_response" notification
                    // goes to the trip owner, and its reply still goes through acceptORreject.
                    UserServiceHandler.getInstance().NotificationSendQueryBased(tripDetailList.getTriplist().get(0).getOwner_id()
                            , "trip_response", acceptORreject);

                } else {
                    request.setPayaid(tripDetailList.getTriplist().get(0).getPaya_id());
                    request.setOwner_id(tripDetailList.getTriplist().get(0).getOwner_id());
                    request.setSelf_id(owner_id);
                    // A timeout counts as a rejection, so setAcceptORrejectpoint ends in
                    // cancelRequest once the server replies.
                    request.setIsaccept(false);
                    request.setD_ownerid(owner_id);
                    request.setTtype("RoundTripResponse");
                    TripServiceHandler.getInstance().AcceptedornotLocalRental(request, acceptORreject);
                }
            }
        }.start();
    }

    /**
     * Leaves the offer. Clears both global flags, stops sound and timer, and opens MainActivity in
     * background mode or HomeActivity otherwise before closing this screen. Exceptions are only
     * printed.
     */
    public void cancelRequest() {
        PayaApplication.activityPauseFromNotification = false;
        PayaApplication.isActivityAlreadyOpen = false;
        try {
            removeSound();
            if (PayaApplication.isbg) {
                Intent ii = new Intent(CabRequestedActivityOutStationRound.this, MainActivity.class);
                startActivity(ii);
                cancelCabReq();
            } else {
                Intent ii = new Intent(CabRequestedActivityOutStationRound.this, HomeActivity.class);
                startActivity(ii);
                cancelCabReq();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Method to start count down timer */
    private void startTimer() {
        // Same sound setup as startTimerNew, but the countdown drives textViewShowTime of the
        // single-offer layout.
        try {
            Log.v("startTimer", "startTimer1");

            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            mp = mp.create(getApplicationContext(), R.raw.sleep);
            mp.start();


        } catch (Exception e) {

            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            this.ringtoneSound = RingtoneManager.getRingtone(this, notification);
            if (this.ringtoneSound != null) {
                this.ringtoneSound.play();
            }
            e.printStackTrace();
        }
        countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 1000) {

            @Override
            public void onTick(long leftTimeInMilliseconds) {
                long seconds = leftTimeInMilliseconds / 1000;

                // Example: 9000 ms left is below 10000, so the label flips between visible and
                // invisible on each tick from then on.
                if (leftTimeInMilliseconds < timeBlinkInMilliseconds) {
                    /**If blink is true then blink countdown value otherwise invisible*/
                    if (blink) {
                        textViewShowTime.setVisibility(View.VISIBLE);
                    } else {
                        textViewShowTime.setVisibility(View.INVISIBLE);
                    }
                    blink = !blink; // toggle the blink value
                }

                textViewShowTime.setText(String.format("%02d", seconds % 60));
            }

            @Override
            public void onFinish() {


                // On timeout this layout sends nothing to the server.
                istimerfinish = true;

                textViewShowTime.setVisibility(View.VISIBLE); // make sure it is visible
                // When the global pause flag is set, the timeout only resets the flags and
                // silences the screen, which stays open. Otherwise cancelRequest leaves to a home
                // screen.
                if (PayaApplication.activityPauseFromNotification) {

                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    PayaApplication.activityPauseFromNotification = false;
                    PayaApplication.isActivityAlreadyOpen = false;
                    /**Timer End so sound also end here*/
                    removeSound();
                } else {
                    /** opening next activity after request over */
                    cancelRequest();
                }
            }
        }.start();
    }

    /**
     * Tears down the alert and the countdown. The player is released and set to null, so a later
     * call skips it. The ringtone stop and timer cancel run on every call.
     */
    public void removeSound() {
        if (mp != null) {
            mp.reset();
            mp.release();
            mp = null;
        }

        if (this.ringtoneSound != null) {
            this.ringtoneSound.stop();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /** method to return on main screen after cancel request */
    public void cancelCabReq() {
        // Runs the back action and then finishes, so the screen closes even if the back action
        // does not close it.
        onBackPressed();
        finish();
    }

    /** on accept or reject of the request this object is created and sent */
    private void
    createRequestObject(boolean isAccepted) {
        // Path of the single-offer layout's buttons. It disables both buttons and cancels the
        // countdown before sending through accrptedornot, and the reply goes to acceptORreject.
        PayaApplication.isActivityAlreadyOpen = false;

        accept.setEnabled( false );
        reject.setEnabled( false );
        // This local Request shadows the request field, whose isaccept flag is set here through
        // this.request. Its setPayaid receives trip_id.
        Request request = new Request();
        request.setPayaid(trip_id);
        request.setOwnerid(owner_id);
        request.setAccOrrej(isAccepted);
        countDownTimer.cancel();
        // The accept flag is kept on the field model because setAcceptORrejectpoint reads it from
        // there when the reply arrives.
        this.request.setIsaccept(isAccepted);
        TripServiceHandler.getInstance().accrptedornot(request, this.acceptORreject);

    }

    /**
     * Built when the activity object is constructed and attached only in the single-offer layout
     * branch of onCreate.
     */
    View.OnClickListener acceptClickListener = v -> createRequestObject(true);
    View.OnClickListener rejectClickListener = v -> createRequestObject(false);

    /**
     * Shared reply handler for every send path and for the timeout notification. A success is
     * decided by setAcceptORrejectpoint, and any failure ends in cancelRequest.
     */
    ServerCallbackListener acceptORreject = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject jsonObject) {

            setAcceptORrejectpoint();

        }

        @Override
        public void onFailure(String response) {


            cancelRequest();

        }

    };
    /**
     * Fills the rating line of the single-offer layout from the provider record. A rating of 0.0
     * or below hides the line. Parsing errors are only printed.
     */
    ServerCallbackListener getProvider = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject jsonObject) {
            try {
                User provider = new Gson().fromJson(jsonObject.get("data"), User.class);

                if (provider.getProvider_rating() > 0.0) {
                    // The value shown is what Permission.round returns for one decimal place,
                    // followed by "/5".
                    provider_rating_bar.setText( getString( R.string.rating )+ Permission.round(provider.getProvider_rating(), 1)+"/5" );
                }else {

                    provider_rating_bar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String response) {

        }
    };

    /**
     * Used when the offer is older than 60 seconds. It stops sound and timer, resets both global
     * flags, opens MainActivity in background mode or HomeActivity otherwise, and closes this
     * screen without sending a response.
     */
    public void  hidebtnworking(){
        removeSound();
        PayaApplication.activityPauseFromNotification = false;
        PayaApplication.isActivityAlreadyOpen = false;
        /** opening next activity after request over */
        Intent intent;
        if (PayaApplication.isbg)
            intent = new Intent(this, MainActivity.class);
        else
            intent = new Intent(this, HomeActivity.class);


        startActivity(intent);
        onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the navigation started in setAcceptORrejectpoint's background branch. Only a
        // cancelled result opens MainActivity and closes this screen.
        switch(requestCode) {
            case (100) : {
                if (resultCode == Activity.RESULT_CANCELED) {
                    Intent intent = new Intent(CabRequestedActivityOutStationRound.this, MainActivity.class);
                    startActivity(intent);
                    onBackPressed();
                    finish();
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player and cancels the timer, so neither outlives the activity. Without
        // this, a running timer could still call onFinish and send a response later.
        removeSound();
        super.onDestroy();
    }
}
