/*
 * Tracks device location and reports it in two ways. onCreate reads USERTYPE and, on Android O and
 * later, creates a fresh notification channel and goes foreground unless the user is a customer or
 * HOTEL_CORP. It then requests fused location fixes every 5 s. Each fix replaces the shared field
 * locationn, is written to SnappyDB and, for OP_CUM_DRIVER users with a bearing, mirrored to
 * Firebase. onStartCommand schedules updateuserLocationAPi, which for other user types sends
 * locationn to the server and, during a running trip, a trip step, then reposts itself. onDestroy
 * cancels pending runs and removes the location callback.
 */
package com.dormelor.paya.services;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.UpdateLatLang;
import com.dormelor.paya.models.Updatetripstep;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocationServiceNew extends Service{
    private static final String TAG = LocationServiceNew.class.getSimpleName();

    /**
     * Both handlers are created on the thread that builds the service, the main thread, so the
     * runnable and uodateLoc run there.
     */
    private final Handler handler = new Handler();
    private final Handler handlerre = new Handler();
    /**
     * Twelve-hour pattern without an AM/PM marker, used only in log lines.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("hh:mm:ss");
    DatabaseReference ref;
    /**
     * Latest fix copied from the location callback; it stays null until the first fix arrives, and
     * uodateLoc sends nothing while it is null.
     */
    Location locationn;
    User user = new User();
    /**
     * Taken from the application when the service object is built, before onCreate runs.
     */
    DB snappyDb = PayaApplication.getSnappyDb();

    private String user_type;

    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback mLocationCallback;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);

        try {
            // Re-read on every start; if the read throws, the value from onCreate is kept.
            user_type = snappyDb.get("USERTYPE");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        // Only the first, 1 s delayed run is posted on handler. Later runs reschedule themselves
        // on handlerre, so pending runs on both handlers are cleared here.
        handler.removeCallbacks(updateuserLocationAPi);
        handlerre.removeCallbacks(updateuserLocationAPi);
        // The first run comes 1 s after each start, and the removals above keep repeated starts
        // from leaving two chains of runs.
        handler.postDelayed(updateuserLocationAPi, 1000);

        // START_STICKY lets the system recreate the service after it is killed; the intent, which
        // may then be null, is not used.
        return START_STICKY;
    }

    /**
     * Each request only logs its outcome, so a failed send is dropped and the next scheduled run
     * sends a newer fix.
     */
    private void uodateLoc() {
        try {
            if (locationn != null) {


                try {

                    Log.v(TAG, "entered updateLoc");
                    user = PayaApplication.getApp().getCurrentUser();

                    UpdateLatLang updateLatLang = new UpdateLatLang();
                    updateLatLang.last_lat = locationn.getLatitude();
                    updateLatLang.last_long = locationn.getLongitude();
                    updateLatLang.UserID = snappyDb.get("OWNER_ID");
                    // The list holds longitude first, then latitude, then bearing, e.g. [77.59,
                    // 12.97, 90.0] for a fix at latitude 12.97, longitude 77.59, heading east.
                    List<Double> locationArray = new ArrayList<>();
                    locationArray.add(updateLatLang.last_long);
                    locationArray.add(updateLatLang.last_lat);
                    locationArray.add((double) locationn.getBearing());
                    updateLatLang.location = (locationArray);
                    updateLatLang.notification_id = FirebaseInstanceId.getInstance().getToken();


                    UserServiceHandler.getInstance().UpdateLatlang(updateLatLang, new ServerCallbackListener() {
                        @Override
                        public void onSuccess(JsonObject response) {

                            Log.v("onSuccess ", response.toString());
                        }

                        @Override
                        public void onFailure(String errorMessage) {

                            Log.v("onFailure ", errorMessage + "");

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // exists is checked before each get, so get only reads keys that are present; a
                // trip step is sent only when TRIP_ID_RUNNING is non-empty and PAYAID_ASSIGN has
                // at least two characters.
                if (snappyDb.exists("TRIP_ID_RUNNING") && snappyDb.get("TRIP_ID_RUNNING") != null && snappyDb.get("TRIP_ID_RUNNING").length() > 0) {
                    if (snappyDb.exists("PAYAID_ASSIGN") && snappyDb.get("PAYAID_ASSIGN") != null && snappyDb.get("PAYAID_ASSIGN").length() > 1) {
                        Updatetripstep updateTripStep = new Updatetripstep();

                        updateTripStep.latitute = locationn.getLatitude();
                        updateTripStep.longitute = locationn.getLongitude();
                        updateTripStep.bearing = locationn.getBearing();
                        updateTripStep.payaid = snappyDb.get("PAYAID_ASSIGN");


                        UserServiceHandler.getInstance().Updatetripstep(updateTripStep, new ServerCallbackListener() {
                            @Override
                            public void onSuccess(JsonObject response) {

                                Log.v("onSuccess ", response.toString());
                            }

                            @Override
                            public void onFailure(String errorMessage) {

                                Log.v("onFailure ", errorMessage);

                            }
                        });
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Runs uodateLoc and reposts itself on handlerre: with TRACK_INTERVAL "30" the next run is 30
     * × 1000 = 30000 ms later, and with an empty value 5000 ms. Without a TRACK_INTERVAL key it
     * sends once and stops. A non-numeric value throws after the send, the catch swallows it and
     * the chain ends; a null user_type ends it the same way before any send.
     */
    private Runnable updateuserLocationAPi = new Runnable() {
        @Override
        public void run() {
            try {
                // Customers and hotel users are not tracked periodically
                if (!user_type.equals(PayaConstants.USER_TYPE.CUSTOMER.toString()) && !user_type.equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString())) {
                    if (snappyDb.exists("TRACK_INTERVAL") && snappyDb.get("TRACK_INTERVAL") != null) {
                        uodateLoc();
                        if (snappyDb.get("TRACK_INTERVAL").length() <= 0) {
                            handlerre.postDelayed(this, 5000);
                        } else {
                            handlerre.postDelayed(this, Long.parseLong(snappyDb.get("TRACK_INTERVAL")) * 1000L);
                        }

                    } else {
                        uodateLoc();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate() {
        try {
            user_type = snappyDb.get("USERTYPE");

            // Gives a suffix from 0 to 9999, so each onCreate usually registers a new channel id;
            // e.g. a clock reading of 123456789 ms gives "channel_6789".
            int imp = (int) (System.currentTimeMillis() % 10000);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = null;
                // Customers and HOTEL_CORP users get a low-importance channel, everyone else a
                // high one.
                if (user_type != null && (user_type.equals(PayaConstants.USER_TYPE.CUSTOMER.toString())
                        || user_type.equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString()))) {
                    channel = new NotificationChannel("channel_" + imp,
                            "MyChannel", NotificationManager.IMPORTANCE_LOW);
                } else {
                    channel = new NotificationChannel("channel_" + imp,
                            "MyChannel", NotificationManager.IMPORTANCE_HIGH);
                }

                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
                Notification.Builder builder = new Notification.Builder(getApplicationContext(), "channel_" + imp)
                        .setAutoCancel(true);


                // RestartAlarmAfterBoot applies the same rule: it uses startForegroundService
                // exactly when this branch calls startForeground, including for a null user type.
                if (user_type == null || (!user_type.equals(PayaConstants.USER_TYPE.CUSTOMER.toString()) && !user_type.equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString()))) {
                    Notification notification = builder.build();
                    startForeground(1, notification);
                }
            }

            user = PayaApplication.getApp().getCurrentUser();

            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

            mLocationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    if (locationResult == null) {
                        return;
                    }
                    Location location = locationResult.getLastLocation();
                    // locationn gets its own copy through Location.set, which also copies the
                    // fix's provider over the GPS one given to the constructor.
                    locationn = new Location(LocationManager.GPS_PROVIDER);
                    locationn.set(location);

                    try {
                        // Both coordinate key pairs get the same values, stored as strings.
                        snappyDb.put("LATTITUDE", String.valueOf(location.getLatitude()));
                        snappyDb.put("LONGITUDE", String.valueOf(location.getLongitude()));
                        snappyDb.put("CURR_LAT", String.valueOf(location.getLatitude()));
                        snappyDb.put("CURR_LONG", String.valueOf(location.getLongitude()));
                        Log.v("LocationChanged", location.getLatitude() + "@@" + location.getLongitude() + "&&&" + location.getBearing() + "^^^^" + location.getAccuracy() + "<<<<<>>>>>>>>" + LocationServiceNew.DATE_FORMAT.format(new Date()));
                        // A fix without a bearing reports 0.0 and is therefore never mirrored to
                        // Firebase.
                        if (location.getBearing() > 0) {
                            if (snappyDb.get("USERTYPE_ONE").equals(PayaConstants.USER_TYPE.OP_CUM_DRIVER.toString())) {
                                // Each child below is a separate write under locations/ plus
                                // OWNER_ID, so a reader can briefly see fields from two different
                                // fixes.
                                ref = FirebaseDatabase.getInstance().getReference("locations/" +  snappyDb.get("OWNER_ID"));

                                ref.child("latitude").setValue(String.valueOf(location.getLatitude()));
                                ref.child("longitude").setValue(String.valueOf(location.getLongitude()));
                                ref.child("bearing").setValue(String.valueOf(location.getBearing()));
                                ref.child("accuracy").setValue(String.valueOf(location.getAccuracy()));
                                ref.child("altitude").setValue(String.valueOf(location.getAltitude()));
                                // The bearing and vertical accuracy getters exist only from API
                                // 26, so older devices write "0.0" for both.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    ref.child("bearingaccuracydegrees").setValue(String.valueOf(location.getBearingAccuracyDegrees()));
                                    ref.child("vericalaccuracymeter").setValue(String.valueOf(location.getVerticalAccuracyMeters()));
                                } else {
                                    ref.child("bearingaccuracydegrees").setValue(String.valueOf(0.0));
                                    ref.child("vericalaccuracymeter").setValue(String.valueOf(0.0));
                                }
                                ref.child("elapsedrealtimenanos").setValue(String.valueOf(location.getElapsedRealtimeNanos()));
                                ref.child("provider").setValue(String.valueOf(location.getProvider()));
                                ref.child("speed").setValue(String.valueOf(location.getSpeed()));
                                ref.child("time").setValue(String.valueOf(location.getTime()));

                                Log.v("LocationChangedDRIVER", location.getLatitude() + "@@" + location.getLongitude() + "&&&" + location.getBearing() + "^^^^" + location.getAccuracy() + "<<<<<>>>>>>>>" + LocationServiceNew.DATE_FORMAT.format(new Date()));
                            } else {
                                Log.v("Locationfalse", location.getLatitude() + "@@" + location.getLongitude() + "&&&" + location.getBearing() + "^^^^" + location.getAccuracy() + "<<<<<>>>>>>>>" + LocationServiceNew.DATE_FORMAT.format(new Date()));
                            }
                        }
                    } catch (Exception e) {
                        // Errors here are only logged; locationn was already set above, so the
                        // next periodic run still sends this fix.
                        e.printStackTrace();
                    }
                }
            };
            startLocationUpdates();



        } catch (java.lang.SecurityException ex) {
            Log.v(TAG, "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.v(TAG, "gps provider does not exist " + ex.getMessage());
        } catch (SnappydbException e) {
            // A failed USERTYPE read at the top of onCreate lands here, skipping the channel, the
            // foreground notification and the location request.
            e.printStackTrace();

        }
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "onDestroy");
        // A pending run may sit on either handler, so both are cleared.
        handler.removeCallbacks(updateuserLocationAPi);
        handlerre.removeCallbacks(updateuserLocationAPi);


        stopLocationUpdates();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



    private void startLocationUpdates() {
        try {

            // Without fine or coarse permission no updates are requested, locationn stays null,
            // and periodic runs keep rescheduling without sending anything.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // A null Looper makes the callback run on the calling thread's looper, here the main
            // thread.
            mFusedLocationClient.requestLocationUpdates(createLocationRequest(), mLocationCallback, null /* Looper */);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void stopLocationUpdates() {
        // The null checks cover an onCreate that failed before the client or callback was made.
        if (mFusedLocationClient != null && mLocationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
    }

    protected LocationRequest createLocationRequest() {
        LocationRequest mLocationRequest = LocationRequest.create();

        // Both intervals are 5 s, so fixes are not delivered more often than every 5 s even when
        // other apps request faster updates.
        mLocationRequest.setInterval(5000L);
        mLocationRequest.setFastestInterval(5000L);

        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return mLocationRequest;
    }

}
