/*
 * Shows an incoming trip offer full-screen, even over the lock screen, plays an alert sound, runs
 * a countdown and sends the driver's accept or reject to the trip service. onCreate picks one of
 * three layouts and flows from the trip source and user type, using the TripDetail from the
 * "Message" extra and the seconds already elapsed from "sec". The shared field request gathers the
 * reply across createRequestObject, the click handlers and the timer's onFinish. Server replies
 * arrive in acceptORrejectpoint, which calls setAcceptORrejectpoint to open navigation on accept
 * or return to the main or home screen. Scheduled trips first re-fetch the trip through
 * resuloftripstatus and then reply through scheduled().
 */
package com.dormelor.paya.activities;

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
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.models.vehicle.Vehicle;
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

public class CabRequestedActivityLocalRental extends AppCompatActivity {

    /**
     * Flipped on each tick in the last ten seconds; the countdown is visible when true and hidden
     * when false, so it flashes.
     */
    private boolean blink;
    /**
     * Created and started in startTimerNew, which every onCreate branch calls before any click
     * listener is set. It is cancelled by createRequestObject, removeSound and onFinish.
     */
    private CountDownTimer countDownTimer;
    boolean istimerfinish = false;
    private MediaPlayer mp;
    /**
     * Length of the reply window in seconds. The 60 here only feeds the initializer below;
     * onCreate overwrites it in every branch.
     */
    int maxProgressValue = 60; // 60 sec for timer
    private String owner_id;
    /**
     * Ticks with less than 10000 ms left make the countdown blink.
     */
    private long timeBlinkInMilliseconds = 10000; // start time of start blinking
    /**
     * At construction this is 60 * 1 * 1000 = 60000. It does not follow later changes to
     * maxProgressValue, so onCreate recomputes it after setting the window.
     */
    private long totalTimeCountInMilliseconds = maxProgressValue * 1 * 1000; // time in milli seconds
    /**
     * Replaced by the intent extra in onCreate and by the re-fetched trip in resuloftripstatus.
     * Every read uses element 0 of getTriplist(), so the list must not be empty.
     */
    TripDetail tripDetailList = new TripDetail();
    /**
     * One reply object shared by the click handlers, onFinish and resuloftripstatus. Its fields
     * are set step by step, and setAcceptORrejectpoint later reads its isaccept flag to decide
     * what happens after the server answers.
     */
    TripAcceptRejectmodel request = new TripAcceptRejectmodel();

    /**
     * Seconds already spent on this offer, taken from the "sec" extra. It shortens the window and
     * is checked against one hour in setAcceptORrejectpoint.
     */
    long sec = 0;

    Long id;
    ImageView vehicle_image;
    TextView package_name, provider_rating_bar;
    String username;
    TextView name;
    TextView from_view;
    String intent;
    TextView km, vehicle_model, commission;
    Ringtone ringtoneSound;

    /**
     * Read when the activity object is built, before onCreate runs.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    /**
     * Filled from the cached "vehicle_list" entry on scheduled trips; the network paths use a
     * local Vehicle instead.
     */
    Vehicle vehicle = new Vehicle();
    /**
     * Holds which button was pressed on scheduled trips, because the answer arrives later in
     * resuloftripstatus, which reads this flag.
     */
    boolean isAccept = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Turns the screen on, keeps it on and shows this window above the keyguard, so the offer
        // can be seen on a locked device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        PayaApplication.isActivityAlreadyOpen = true;


        Bundle extras = getIntent().getExtras();
        // The extras must hold a TripDetail under "Message"; if the extras are null,
        // getSerializable throws here.
        tripDetailList = (TripDetail) extras.getSerializable("Message");

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        try {
            // On a store error owner_id stays null and is still sent as the self and driver id in
            // later requests.
            owner_id = snappyDb.get("OWNER_ID");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // getLong returns 0 when "sec" is absent, which gives the full window.
        sec = extras.getLong("sec");

        // Point-to-point trips get a 30-second window and their own layout. Other trips use the
        // one-to-one layout. The last branch covers the HOTEL_CORP and OPER_TAXIOWN user types and
        // also fetches the provider rating.
        if (tripDetailList.getTriplist().get(0).getSource().equals("point_to_point")) {
            // For example, sec = 12 gives 18 seconds and 18000 ms. A sec of 30 or more gives zero
            // or a negative window.
            maxProgressValue = 30 - (int)sec;

            setContentView(R.layout.trip_offer_point_to_point);
            totalTimeCountInMilliseconds = maxProgressValue* 1000;
            TextView countdown = (TextView) findViewById(R.id.countdown);
            // Shows the starting value, such as "18:00"; the first tick replaces it with two-digit
            // seconds.
            countdown.setText(maxProgressValue+":00");
            // Called after setContentView, because onTick looks up the countdown and progress
            // views in the layout that is now set.
            startTimerNew();


            TextView pick_distance = (TextView) findViewById(R.id.pick_distance);
            pick_distance.setText(tripDetailList.getTriplist().get(0).getPointtoPointTripRequest().getPICK_DISTANCE());
            TextView in_Reaching_Time = (TextView) findViewById(R.id.in_reaching_time);
            in_Reaching_Time.setText(tripDetailList.getTriplist().get(0).getPointtoPointTripRequest().getETA() + " min");
            TextView drop_loc = (TextView) findViewById(R.id.drop_loc);
            drop_loc.setText(tripDetailList.getTriplist().get(0).getDrop_location().getAddress());
            TextView picup_loc = (TextView) findViewById(R.id.picup_loc);
            picup_loc.setText(tripDetailList.getTriplist().get(0).getPickup_location().getAddress());

            Vehiclesid vehicle_idsID = new Vehiclesid();
            vehicle_idsID.Vehicles_id = tripDetailList.getTriplist().get(0).getVehicle_id();
            VehicleServiceHandler serviceHandler = VehicleServiceHandler.getInstance();
            // Fetches the vehicle by id. onSuccess uses the first element of the "data" array; on
            // failure the image and model fields stay empty.
            serviceHandler.getVehiclebyID(vehicle_idsID, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject result) {
                    Vehicle vehicle = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonArray().get(0).getAsJsonObject(), Vehicle.class);
                    Glide.with(getApplicationContext()).load(PayaConstants.FULL_IMAGE_URL + vehicle.getImage().getImageUrl()).dontAnimate().into((CircleImageView) findViewById(R.id.vehicle_image));
                    TextView vehicle_model = ((TextView) findViewById(R.id.model_name));
                    vehicle_model.setText(vehicle.getVehicleModel());
                }

                @Override
                public void onFailure(String errorCode) {
                }
            });

            findViewById(R.id.reject).setOnClickListener(view -> {
                PayaApplication.isActivityAlreadyOpen = false;
                // Replies are only sent while the value returned for updated_at is at most 30.
                // Past that, no request goes out and hidebtnworking just closes the screen.
                if (DateTimeDiff.getStandardTimeinSec(tripDetailList.getTriplist().get(0).getUpdated_at()) <= 30) {
                    // Cancels the timer and disables both buttons before sending, so onFinish
                    // cannot send a second reply and a double tap cannot send two.
                    createRequestObject();

                    request.setIsaccept(false);
                    TripServiceHandler serviceHandler1 = TripServiceHandler.getInstance();
                    serviceHandler1.AcceptedornotLocalRental(request, acceptORrejectpoint);
                } else hidebtnworking();
            });

            findViewById(R.id.accept).setOnClickListener(view -> {
                PayaApplication.isActivityAlreadyOpen = false;
                if (DateTimeDiff.getStandardTimeinSec(tripDetailList.getTriplist().get(0).getUpdated_at()) <= 30) {
                    createRequestObject();
                    request.setIsaccept(true);
                    TripServiceHandler serviceHandler1 = TripServiceHandler.getInstance();
                    serviceHandler1.AcceptedornotLocalRental(request, acceptORrejectpoint);
                } else hidebtnworking();
            });

        }else if(!tripDetailList.getTriplist().get(0).getUserType().equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString()) &&
                !tripDetailList.getTriplist().get(0).getUserType().equals(PayaConstants.USER_TYPE.OPER_TAXIOWN.toString())
        ) {
            setContentView(R.layout.trip_offer_one_to_one);

            // Scheduled trips get a fixed 30 seconds whatever sec is. Other trips get 60 minus
            // sec; for example, sec = 20 gives 40 seconds.
            if (tripDetailList.getTriplist().get(0).getTrip_status().equals("Scheduled")) {
                maxProgressValue = 30;
            } else {
                maxProgressValue = 60 - (int) sec;
            }
            totalTimeCountInMilliseconds = maxProgressValue* 1000;

            TextView countdown = (TextView) findViewById(R.id.countdown);

            countdown.setText(maxProgressValue+":00");
            ((ProgressBar) findViewById(R.id.simpleProgressBar)).setMax(maxProgressValue);
            ((ProgressBar) findViewById(R.id.simpleProgressBar)).setProgress(maxProgressValue);
            startTimerNew();

            // Hides the from/to block and shows the package label in its place.
            findViewById(R.id.from_to_lay).setVisibility(View.GONE);
            findViewById(R.id.package_local).setVisibility(View.VISIBLE);

            TextView name = (TextView) findViewById(R.id.name);
            name.setText(getString(R.string.label_local_rental));
            TextView package_name = (TextView) findViewById(R.id.package_local);
            package_name.setText(tripDetailList.getTriplist().get(0).getPackage_name());
            TextView travel_date = (TextView) findViewById(R.id.travel_date);
            travel_date.setText(tripDetailList.getTriplist().get(0).getDeparture());
            TextView time = (TextView) findViewById(R.id.travel_time);
            time.setText(tripDetailList.getTriplist().get(0).getPickup_time());

            Vehiclesid vehicle_idsID = new Vehiclesid();

            // Scheduled trips take the vehicle from the local "vehicle_list" entry instead of the
            // network. If the key is missing, no vehicle is shown.
            if (tripDetailList.getTriplist().get(0).getTrip_status().equals("Scheduled")) {
                try {
                    if (PayaApplication.getSnappyDb().exists("vehicle_list")) {
                        vehicle = PayaApplication.getSnappyDb().get("vehicle_list", Vehicle.class);
                        // The image loads only when an image id is present; getImage() itself must
                        // not return null.
                        if(vehicle.getImage().getImageId() != null) {
                            Glide.with(getApplicationContext()).load(PayaConstants.FULL_IMAGE_URL + vehicle.getImage().getImageUrl()).dontAnimate().into((CircleImageView) findViewById(R.id.vehicle_image));
                        }
                        TextView vehicle_model = ((TextView) findViewById(R.id.model_name));
                        vehicle_model.setText(vehicle.getVehicleModel());
                    }
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            } else {

                vehicle_idsID.Vehicles_id = tripDetailList.getTriplist().get(0).getVehicle_id();
                VehicleServiceHandler serviceHandler2 = VehicleServiceHandler.getInstance();
                serviceHandler2.getVehiclebyID(vehicle_idsID, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject result) {
                        Vehicle vehicle = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonArray().get(0).getAsJsonObject(), Vehicle.class);
                        if(vehicle.getImage().getImageId() != null) {
                            Glide.with(getApplicationContext()).load(PayaConstants.FULL_IMAGE_URL + vehicle.getImage().getImageUrl()).dontAnimate().into((CircleImageView) findViewById(R.id.vehicle_image));

                        }
                        TextView vehicle_model = ((TextView) findViewById(R.id.model_name));
                        vehicle_model.setText(vehicle.getVehicleModel());
                    }

                    @Override
                    public void onFailure(String errorCode) {
                    }
                });

            }


            final TextView picup_loc = (TextView) findViewById(R.id.picup_loc);
            picup_loc.setText(getString(R.string.pick_up_loc) + tripDetailList.getTriplist().get(0).getPickup_location().getAddress());

            findViewById(R.id.reject).setOnClickListener(view -> {
                // Recorded before the asynchronous re-fetch, because resuloftripstatus reads it to
                // choose accept or reject.
                isAccept = false;
                PayaApplication.isActivityAlreadyOpen = false;
                // For scheduled trips, both buttons are disabled and the trip is re-fetched by its
                // id, so the reply uses its current status. The countdown keeps running during the
                // fetch.
                if (tripDetailList.getTriplist().get(0).getTrip_status().equals("Scheduled")) {
                    findViewById(R.id.accept).setEnabled(false);
                    findViewById(R.id.reject).setEnabled(false);
                    TripServiceHandler serviceHandler1 = TripServiceHandler.getInstance();

                    serviceHandler1.getTripByPayaId(tripDetailList.getTriplist().get(0).getPaya_id(), resuloftripstatus);

                } else {
                    // Non-scheduled trips use a 60-second limit, matching this branch's window.
                    if (DateTimeDiff.getStandardTimeinSec(tripDetailList.getTriplist().get(0).getUpdated_at()) <= 60) {
                        createRequestObject();
                        request.setIsaccept(false);

                        TripServiceHandler serviceHandler1 = TripServiceHandler.getInstance();

                        serviceHandler1.AcceptedornotLocalRental(request, acceptORrejectpoint);
                    } else hidebtnworking();
                }
            });

            findViewById(R.id.accept).setOnClickListener(view -> {
                isAccept = true;

                PayaApplication.isActivityAlreadyOpen = false;
                if (tripDetailList.getTriplist().get(0).getTrip_status().equals("Scheduled")) {
                    findViewById(R.id.accept).setEnabled(false);
                    findViewById(R.id.reject).setEnabled(false);
                    TripServiceHandler serviceHandler1 = TripServiceHandler.getInstance();
                    serviceHandler1.getTripByPayaId(tripDetailList.getTriplist().get(0).getPaya_id(), resuloftripstatus);
                } else {
                    if (DateTimeDiff.getStandardTimeinSec(tripDetailList.getTriplist().get(0).getUpdated_at()) <= 60) {
                        createRequestObject();
                        request.setIsaccept(true);
                        TripServiceHandler serviceHandler1 = TripServiceHandler.getInstance();
                        serviceHandler1.AcceptedornotLocalRental(request, acceptORrejectpoint);
                    } else hidebtnworking();
                }
            });
        }else{
            setContentView(R.layout.trip_offer_one_to_one);
            if (tripDetailList.getTriplist().get(0).getTrip_status().equals("Scheduled")) {
                maxProgressValue = 30;
            } else {
                maxProgressValue = 60 - (int) sec;
            }
            totalTimeCountInMilliseconds = maxProgressValue* 1000;
            ((ProgressBar) findViewById(R.id.simpleProgressBar)).setMax(maxProgressValue);
            ((ProgressBar) findViewById(R.id.simpleProgressBar)).setProgress(maxProgressValue);
            TextView countdown = (TextView) findViewById(R.id.countdown);
            countdown.setText(maxProgressValue+":00");
            startTimerNew();
            // Assigned before GetProviderById so that the getProvider callback can write to it.
            provider_rating_bar = (TextView) findViewById(R.id.provider_rating_bar);
            //Vehicle Provider Id
            Provider provider = new Provider();
            // The provider looked up is the trip's owner.
            provider.id = tripDetailList.getTriplist().get(0).getOwner_id();
            TripServiceHandler serviceHandler1 = TripServiceHandler.getInstance();
            serviceHandler1.GetProviderById(provider, getProvider);
            findViewById(R.id.from_to_lay).setVisibility(View.GONE);
            findViewById(R.id.package_local).setVisibility(View.VISIBLE);

            TextView package_name = (TextView) findViewById(R.id.package_local);
            package_name.setText(tripDetailList.getTriplist().get(0).getPackage_name());
            TextView travel_date = (TextView) findViewById(R.id.travel_date);
            travel_date.setText(tripDetailList.getTriplist().get(0).getDeparture());
            TextView time = (TextView) findViewById(R.id.travel_time);
            time.setText(tripDetailList.getTriplist().get(0).getPickup_time());

            Vehiclesid vehicle_idsID = new Vehiclesid();

            if (tripDetailList.getTriplist().get(0).getTrip_status().equals("Scheduled")) {
                try {
                    if (PayaApplication.getSnappyDb().exists("vehicle_list")) {
                        vehicle = PayaApplication.getSnappyDb().get("vehicle_list", Vehicle.class);
                        if(vehicle.getImage().getImageId() != null) {
                            Glide.with(getApplicationContext()).load(PayaConstants.FULL_IMAGE_URL + vehicle.getImage().getImageUrl()).dontAnimate().into((CircleImageView) findViewById(R.id.vehicle_image));
                        }
                        TextView vehicle_model = ((TextView) findViewById(R.id.model_name));
                        vehicle_model.setText(vehicle.getVehicleModel());
                    }
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            } else {

                vehicle_idsID.Vehicles_id = tripDetailList.getTriplist().get(0).getVehicle_id();
                VehicleServiceHandler serviceHandler2 = VehicleServiceHandler.getInstance();
                serviceHandler2.getVehiclebyID(vehicle_idsID, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject result) {
                        Vehicle vehicle = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonArray().get(0).getAsJsonObject(), Vehicle.class);
                        if(vehicle.getImage().getImageId() != null) {
                            Glide.with(getApplicationContext()).load(PayaConstants.FULL_IMAGE_URL + vehicle.getImage().getImageUrl()).dontAnimate().into((CircleImageView) findViewById(R.id.vehicle_image));

                        }
                        TextView vehicle_model = ((TextView) findViewById(R.id.model_name));
                        vehicle_model.setText(vehicle.getVehicleModel());
                    }

                    @Override
                    public void onFailure(String errorCode) {
                    }
                });

            }

            final TextView picup_loc = (TextView) findViewById(R.id.picup_loc);
            picup_loc.setText(getString(R.string.pick_up_loc) + tripDetailList.getTriplist().get(0).getPickup_location().getAddress());
            findViewById(R.id.reject).setOnClickListener(view -> {
                isAccept = false;
                PayaApplication.isActivityAlreadyOpen = false;
                if (tripDetailList.getTriplist().get(0).getTrip_status().equals("Scheduled")) {
                    findViewById(R.id.accept).setEnabled(false);
                    findViewById(R.id.reject).setEnabled(false);
                    TripServiceHandler serviceHandler2 = TripServiceHandler.getInstance();
                    serviceHandler2.getTripByPayaId(tripDetailList.getTriplist().get(0).getPaya_id(), resuloftripstatus);
                } else {
                    // Set before the time check, so both the normal request and the late reject
                    // below carry from_lead.
                    request.from_lead = tripDetailList.getTriplist().get(0).getFrom_lead();
                    if (DateTimeDiff.getStandardTimeinSec(tripDetailList.getTriplist().get(0).getUpdated_at()) <= 60) {
                        createRequestObject();
                        request.setIsaccept(false);
                        TripServiceHandler serviceHandler2 = TripServiceHandler.getInstance();
                        serviceHandler2.AcceptedornotLocalRental(request, acceptORrejectpoint);
                    } else {
                        request.setPayaid(tripDetailList.getTriplist().get(0).getPaya_id());
                        request.setOwner_id(tripDetailList.getTriplist().get(0).getOwner_id());
                        request.setSelf_id(owner_id);
                        request.setIsaccept(false);
                        request.setD_ownerid(owner_id);
                        request.setTtype("LocalRentalResponse");

                        TripServiceHandler serviceHandler2 = TripServiceHandler.getInstance();
                        serviceHandler2.AcceptedornotLocalRental(request, new ServerCallbackListener() {
                            @Override
                            public void onSuccess(JsonObject result) {
                                hidebtnworking();
                            }

                            @Override
                            public void onFailure(String errorCode) {
                                hidebtnworking();
                            }
                        });
                    }
                }
            });

            findViewById(R.id.accept).setOnClickListener(view -> {
                isAccept = true;

                PayaApplication.isActivityAlreadyOpen = false;
                if (tripDetailList.getTriplist().get(0).getTrip_status().equals("Scheduled")) {
                    findViewById(R.id.accept).setEnabled(false);
                    findViewById(R.id.reject).setEnabled(false);
                    TripServiceHandler serviceHandler2 = TripServiceHandler.getInstance();
                    serviceHandler2.getTripByPayaId(tripDetailList.getTriplist().get(0).getPaya_id(), resuloftripstatus);
                } else {
                    request.from_lead = tripDetailList.getTriplist().get(0).getFrom_lead();
                    if (DateTimeDiff.getStandardTimeinSec(tripDetailList.getTriplist().get(0).getUpdated_at()) <= 60) {
                        createRequestObject();
                        request.setIsaccept(true);
                        TripServiceHandler serviceHandler2 = TripServiceHandler.getInstance();
                        serviceHandler2.AcceptedornotLocalRental(request, acceptORrejectpoint);
                    } else {
                        request.setPayaid(tripDetailList.getTriplist().get(0).getPaya_id());
                        request.setOwner_id(tripDetailList.getTriplist().get(0).getOwner_id());
                        request.setSelf_id(owner_id);
                        // Even an accept tap sends isaccept false here, because the offer arrived
                        // too late.
                        request.setIsaccept(false);
                        request.setD_ownerid(owner_id);
                        request.setTtype("LocalRentalResponse");
                        TripServiceHandler serviceHandler2 = TripServiceHandler.getInstance();
                        serviceHandler2.AcceptedornotLocalRental(request, new ServerCallbackListener() {
                            @Override
                            public void onSuccess(JsonObject result) {
                                hidebtnworking();
                            }

                            @Override
                            public void onFailure(String errorCode) {
                                hidebtnworking();
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Fills the fields shared by every LocalRentalResponse reply. The caller must then set
     * isaccept; from_lead is not touched here. It also cancels the timer, so it must run after
     * startTimerNew.
     */
    private void createRequestObject() {
        countDownTimer.cancel();
        findViewById(R.id.accept).setEnabled(false);
        findViewById(R.id.reject).setEnabled(false);
        request.setPayaid(tripDetailList.getTriplist().get(0).getPaya_id());
        request.setOwner_id(tripDetailList.getTriplist().get(0).getOwner_id());
        request.setSelf_id(owner_id);
        request.setD_ownerid(owner_id);
        request.setTtype("LocalRentalResponse");

    }

    /**
     * Raises the music stream to its maximum, with flags 0 so no volume UI appears, and plays the
     * raw alert sound. If anything throws, the default ringtone is played instead. It then starts
     * a timer over totalTimeCountInMilliseconds that ticks every 1000 ms.
     */
    private void startTimerNew() {
        try {
            AudioManager mainAudio = (AudioManager) getSystemService(AUDIO_SERVICE);

            mainAudio.setStreamVolume(AudioManager.STREAM_MUSIC, mainAudio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

            mp = MediaPlayer.create(getApplicationContext(), R.raw.sleep);
            mp.start();
        } catch (Exception e) {
            ringtoneSound = RingtoneManager.getRingtone(CabRequestedActivityLocalRental.this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            // getRingtone can return null, so the ringtone is only played when one was found.
            if (ringtoneSound != null) {
                ringtoneSound.play();
            }
            Log.v("CabReq:MPError", e.getMessage());
            e.printStackTrace();
        }
        countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 1000) {

            @Override
            public void onTick(long leftTimeInMilliseconds) {
                // Whole seconds, truncated; for example, 17999 ms gives 17.
                long seconds = leftTimeInMilliseconds / 1000;


                // Once under 10000 ms, visibility alternates on each tick. blink starts false, so
                // the first blinking tick hides the text.
                if (leftTimeInMilliseconds < timeBlinkInMilliseconds) {
                    if (blink) { findViewById(R.id.countdown).setVisibility(View.VISIBLE); } else { findViewById(R.id.countdown).setVisibility(View.INVISIBLE); }
                    blink = !blink; // toggle
                }

                TextView timer = ((TextView) findViewById(R.id.countdown));


                // Shows the seconds modulo 60 as two digits. A window shorter than 60 shows the
                // plain count, while exactly 60 seconds left would show "00".
                timer.setText(String.format("%02d", seconds % 60));

                Long second =  seconds % 60;
                final ProgressBar progressBar = findViewById(R.id.simpleProgressBar);
                // Uses the same modulo value, which fits the max set in onCreate for windows under
                // 60.
                progressBar.setProgress(second.intValue());

            }


            @Override
            public void onFinish() { // this function will be called when the timecount is finished

                // Runs when no button was handled in time, because createRequestObject and
                // removeSound cancel the timer first.
                istimerfinish = true;
                findViewById(R.id.countdown).setVisibility(View.VISIBLE);
                if (null != countDownTimer) {
                    countDownTimer.cancel();
                }

                // For a scheduled trip, sends the owner a "trip_response" notification query. For
                // any other trip, sends an automatic reject with isaccept false. Both results go
                // to acceptORrejectpoint.
                if (tripDetailList.getTriplist().get(0).getTrip_status().equals("Scheduled")) {
                    //Schedule event
                    UserServiceHandler serviceHandler = UserServiceHandler.getInstance();
                    serviceHandler.NotificationSendQueryBased(tripDetailList.getTriplist().get(0).getOwner_id(), "trip_response", acceptORrejectpoint);
                } else {
                    request.from_lead = tripDetailList.getTriplist().get(0).getFrom_lead();
                    request.setPayaid(tripDetailList.getTriplist().get(0).getPaya_id());
                    request.setOwner_id(tripDetailList.getTriplist().get(0).getOwner_id());
                    request.setSelf_id(owner_id);
                    request.setD_ownerid(owner_id);
                    request.setIsaccept(false);
                    request.setTtype("LocalRentalResponse");
                    TripServiceHandler serviceHandler3 = TripServiceHandler.getInstance();
                    serviceHandler3.AcceptedornotLocalRental(request, acceptORrejectpoint);
                }
            }

        }.start();
    }

    /**
     * Clears the global flags, stops audio and the timer, and opens MainActivity when
     * PayaApplication.isbg is set, or HomeActivity otherwise. It then closes this screen. The next
     * screen is started before onBackPressed and finish so that something is left to show.
     */
    public void cancelRequest() {
        PayaApplication.activityPauseFromNotification = false;
        PayaApplication.isActivityAlreadyOpen = false;
        removeSound();
        Intent intnt = null;
        if (PayaApplication.isbg) {
            intnt = new Intent(CabRequestedActivityLocalRental.this, MainActivity.class);
        } else {
            intnt = new Intent(CabRequestedActivityLocalRental.this, HomeActivity.class);
        }

        startActivity(intnt);
        onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops audio and the timer however the activity ends, so the sound and the auto-reply do
        // not outlive the screen.
        removeSound();
        super.onDestroy();
    }

    /**
     * Can be called more than once: the player is set to null after release, so a second call
     * skips it, and cancelling or stopping again has no further effect.
     */
    public void removeSound() {
        if (null != mp) {
            mp.reset();
            mp.release();
            mp = null;
        }

        if (null != countDownTimer) {
            countDownTimer.cancel();
        }

        if (null != ringtoneSound) {
            ringtoneSound.stop();
        }
    }

    /**
     * Same exit as cancelRequest, used when the reply window has passed or after a late reject is
     * sent.
     */
    public void hidebtnworking() {
        removeSound();
        PayaApplication.activityPauseFromNotification = false;
        PayaApplication.isActivityAlreadyOpen = false;
        Intent intnt = null;
        if (PayaApplication.isbg) {
            intnt = new Intent(CabRequestedActivityLocalRental.this, MainActivity.class);
        } else {
            intnt = new Intent(CabRequestedActivityLocalRental.this, HomeActivity.class);
        }
        startActivity(intnt);
        onBackPressed();
        finish();
    }

    /**
     * Opens navigation only when sec is under 3600 (60 * 60) and the shared request is marked
     * accepted. Every other case leaves through cancelRequest.
     */
    public void setAcceptORrejectpoint() {

        if (sec < 60 * 60) {
            if (request.getIsaccept()) {
                try {
                    PayaApplication.isActivityAlreadyOpen = false;
                    removeSound();
                    if (PayaApplication.isbg) {

                        // Pickup coordinates are parsed from strings. A bad value throws, and the
                        // catch below only logs it, so the screen stays open.
                        LatLng sydney = new LatLng(Double.parseDouble(tripDetailList.getTriplist().get(0).getPlatitude()), Double.parseDouble(tripDetailList.getTriplist().get(0).getPlongitude()));
                        // Builds a google.navigation URI to the pickup point and limits the intent
                        // to the Google Maps package.
                        String url = "google.navigation:q=" + sydney.latitude + "," + sydney.longitude;
                        Uri gmmIntentUri = Uri.parse(url);
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        mapIntent.setPackage("com.google.android.apps.maps");
                        // Request code 100 lets onActivityResult react if Maps comes back
                        // cancelled. The bubble service receives status "bg" only on this path.
                        startActivityForResult(mapIntent,100);
                        final Intent mServiceIntent = new Intent(CabRequestedActivityLocalRental.this, FloatingFaceBubbleService.class);
                        mServiceIntent.putExtra("status", "bg");
                        startService(mServiceIntent);

                    } else {
                        // In the foreground case this screen finishes first, then Maps and the
                        // bubble service are started with no extra.
                        finish();
                        LatLng sydney = new LatLng(Double.parseDouble(tripDetailList.getTriplist().get(0).getPlatitude()), Double.parseDouble(tripDetailList.getTriplist().get(0).getPlongitude()));
                        String url = "google.navigation:q=" + sydney.latitude + "," + sydney.longitude;
                        Uri gmmIntentUri = Uri.parse(url);
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        mapIntent.setPackage("com.google.android.apps.maps");
                        startActivity(mapIntent);
                        startService(new Intent(CabRequestedActivityLocalRental.this, FloatingFaceBubbleService.class));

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

@Override
protected  void onActivityResult(int requestCode, int resultCode, @Nullable Intent data){
        super.onActivityResult(requestCode, resultCode, data);

    // Only request 100, the navigation launch, is handled. A cancelled result sends the driver to
    // MainActivity and closes this screen.
    if(requestCode == 100) {

        if(resultCode == RESULT_CANCELED) {
            Intent intent = new Intent(CabRequestedActivityLocalRental.this, MainActivity.class);
            startActivity(intent);
            onBackPressed();
            finish();
        }
    }
    }

    /**
     * Builds a new local request, which shadows the field, with type OnewayResponse and source
     * "Scheduled", and sends it through RideLaterTripAcceptedorRejected. The answer goes to
     * acceptORrejectpoint, which reads the shared field request; resuloftripstatus sets that
     * field's isaccept before calling here.
     */
    public void scheduled(boolean status) {
        if (status) {
            TripAcceptRejectmodel request = new TripAcceptRejectmodel();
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
                if (snappyDb.exists("Vehicle_Aligned")) {
                    // The aligned vehicle id and model are attached only when the stored id is
                    // longer than one character.
                    if (snappyDb.get("Vehicle_Aligned").length() > 1) {
                        request.setVehicle_id(snappyDb.get("Vehicle_Aligned"));
                        request.setVehicle_model(snappyDb.get("Vehicle_Aligned_Model"));
                    }
                }
                // The driver and the vehicle owner are both set to this user's owner_id.
                request.setDriver_id(owner_id);
                request.setVehc_owner_id(owner_id);
                request.setSource("Scheduled");
            } catch (SnappydbException e) {
                e.printStackTrace();
            }

            TripServiceHandler serviceHandler1 = TripServiceHandler.getInstance();
            serviceHandler1.RideLaterTripAcceptedorRejected(request, acceptORrejectpoint);
        } else {
            findViewById(R.id.accept).setEnabled(false);
            findViewById(R.id.reject).setEnabled(false);
            final TripAcceptRejectmodel pickReq = new TripAcceptRejectmodel();
            pickReq.setPayaid(tripDetailList.getTriplist().get(0).getPaya_id());
            pickReq.setOwner_id(tripDetailList.getTriplist().get(0).getOwner_id());
            pickReq.setSelf_id(owner_id);
            pickReq.setIsaccept(false);
            pickReq.setD_ownerid(owner_id);
            pickReq.setTtype("OnewayResponse");
            pickReq.from_lead = tripDetailList.getTriplist().get(0).getFrom_lead();

            try {
                if (snappyDb.exists("Vehicle_Aligned")) {
                    if (snappyDb.get("Vehicle_Aligned").length() > 1) {
                        pickReq.setVehicle_id(snappyDb.get("Vehicle_Aligned"));
                        pickReq.setVehicle_model(snappyDb.get("Vehicle_Aligned_Model"));
                    }
                }
                pickReq.setDriver_id(owner_id);
                pickReq.setVehc_owner_id(owner_id);
                pickReq.setSource("Scheduled");
            } catch (SnappydbException e) {
                e.printStackTrace();
            }

            TripServiceHandler serviceHandler1 = TripServiceHandler.getInstance();
            serviceHandler1.RideLaterTripAcceptedorRejected(pickReq, acceptORrejectpoint);
        }

    }




    ServerCallbackListener getProvider = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {

            // Parses "data" into a User. A rating above zero is shown rounded to one place with
            // "/5"; otherwise the rating view is hidden.
            User user = new Gson().fromJson(result.get("data"), User.class);
            if (user.getProvider_rating() > 0) {
                provider_rating_bar.setText(getString(R.string.rating)  + Permission.round(user.getProvider_rating(), 1) + "/5");
            } else
                provider_rating_bar.setVisibility(View.GONE);
        }

        @Override
        public void onFailure(String errorCode) {
        }
    };

    /**
     * Shared handler for every reply sent from this screen. On success setAcceptORrejectpoint
     * decides between navigation and exit; on failure the screen exits through cancelRequest.
     */
    ServerCallbackListener acceptORrejectpoint = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {

            setAcceptORrejectpoint();
        }

        @Override
        public void onFailure(String errorCode) {
            cancelRequest();
        }
    };

    /**
     * Replaces tripDetailList with the fetched trip. If it is still Scheduled, isAccept is copied
     * into the shared request and scheduled() sends the reply. If the status changed,
     * setAcceptORrejectpoint runs with whatever isaccept the shared request already holds.
     */
    ServerCallbackListener resuloftripstatus = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {

            tripDetailList = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonObject(), TripDetail.class);
            if ((tripDetailList.getTriplist().get(0).getTrip_status()).equals("Scheduled")) {
                request.setIsaccept(isAccept);
                if (isAccept) {
                    scheduled(true);
                } else scheduled(false);

            } else {
                setAcceptORrejectpoint();
            }
        }

        @Override
        public void onFailure(String errorCode) {
            // Re-enables both buttons, which were disabled before the fetch, so the driver can try
            // again while the timer runs.
            findViewById(R.id.accept).setEnabled(true);
            findViewById(R.id.reject).setEnabled(true);
        }
    };

}
