/*
 * Shows one trip's driver live on a map, together with the trip's status steps and the address at
 * the driver's position. onCreate reads the trip from the intent, starts the driver lookup and a
 * one-second timer that re-geocodes the position and re-polls the trip, then asks for the map.
 * onMapReady places a starting marker, signs in to Firebase and subscribes to location changes.
 * Each change for this trip's driver goes through setMarker and addMarker, which create the car
 * marker once and afterwards animate it. The latt/longt fields are shared by the driver callback,
 * Firebase updates, the geocoder and the locate button, and a latt of 0 means no position yet.
 */
package com.dormelor.paya.activities;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.Provider;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.map.LatLngInterpolator;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class LiveTrackerActivity extends FragmentActivity implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener {

    /**
     * Last address text produced by getAddress; being static, it is shared by every instance of
     * this activity and outlives it.
     */
    static String strAdd = "";
    private static final String TAG = "LiveTrackerActivity";
    ImageView driver_location,call;
    private GoogleMap mMap;
    String path;
    /**
     * Last non-zero heading received from Firebase; setMarker leaves it unchanged on a zero
     * reading, so the car keeps its last direction.
     */
    float bearing=0;
    ImageButton back_button;
    TextView trip_start_status, start_status_detail, btn1, btn2,btn3, vehicle_details,vehicle_details1,paya_id,day_date;
    /**
     * Created with the activity, given its polling task by checkForStartTrip and cancelled in
     * onDestroy.
     */
    Timer t = new Timer();
    DB snappyDb = PayaApplication.getSnappyDb();
    Marker mk;
    /**
     * Position for the first marker in onMapReady, taken from the intent extras or from the stored
     * current location; stays 0.0 if neither is read.
     */
    Double driverlat=0.0, driver_lang=0.0;
    Geocoder geoCoder;
    User driver;
    ServerCallbackListener getDriver=new DriverCallbackListener(this);
    private ChildEventListener liveListener;

    /**
     * Object to be displayed on Screen.
     */
    getTripDetail tripDetail;
    /**
     * 0 until the first Firebase update creates mk, then 1; addMarker uses it to choose between
     * creating the marker and animating it.
     */
    private int markerCount;
    /**
     * Latest known driver position, written by the driver callback and by setMarker; a latt of 0
     * is read as no position by getAddress and the locate button.
     */
    double latt, longt;
    float  accuracy,bearingaccuracydegrees,speed;
    float  vericalaccuracymeter;
    Long  elapsedrealtimenanos,time;
    String provider;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tracking_screen);
        markerCount = 0;
        FirebaseAuth.getInstance();
        Bundle b = getIntent().getExtras();
        // The trip arrives serialized under the extra key "paya_id"; everything below assumes both
        // the extras and this object are present.
        tripDetail = (getTripDetail) b.getSerializable("paya_id");
        // Coordinates passed by the caller take priority; otherwise the values stored under
        // CURR_LAT and CURR_LONG are used, and a SnappyDB read failure leaves both at 0.0.
        if (b.containsKey("driver_lat")) {
            driverlat = b.getDouble("driver_lat");
            driver_lang = b.getDouble("driver_lang");

        } else {
            try {
                driverlat = Double.parseDouble(snappyDb.get("CURR_LAT"));
                driver_lang = Double.parseDouble(snappyDb.get("CURR_LONG"));

            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
        // Only logs on success; when Play services are missing but fixable, getServicesAvailable
        // has already shown its resolution dialog.
        if (getServicesAvailable()) {
            Log.v("getServicesAvailable", "Google Service Is Available!!");
        }
        geoCoder = new Geocoder(this, Locale.getDefault());
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs later, after the views below are bound, so all work that needs mMap
        // waits for that callback.
        supportMapFragment.getMapAsync(this);
        back_button = (ImageButton) findViewById(R.id.back_button);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveTrackerActivity.this.finish();
            }
        });
        driver_location = (ImageView) findViewById(R.id.driver_location);
        trip_start_status = (TextView) findViewById(R.id.trip_start_status);
        start_status_detail = (TextView) findViewById(R.id.start_status_detail);
        btn1 = (TextView) findViewById(R.id.btn1);
        btn2 = (TextView) findViewById(R.id.btn2);
        btn3 = (TextView) findViewById(R.id.btn3);
        vehicle_details1 = (TextView) findViewById(R.id.vehicle_details1);
        vehicle_details = (TextView) findViewById(R.id.vehicle_details);
        day_date = (TextView) findViewById(R.id.day_date);
        paya_id = (TextView) findViewById(R.id.paya_id);
        call=(ImageView) findViewById(R.id.callm);
        Provider p= new Provider();
        p.id = tripDetail.getDriver_id();
        // The lookup runs in the background; its callback fills driver, latt/longt and the call
        // button whenever the response arrives, possibly before or after the map is ready.
        TripServiceHandler.getInstance().GetProviderById(p,getDriver);
        // Starts polling at once, so getAddress and the trip refresh can run before the map, the
        // driver details or any position exist.
        checkForStartTrip();
        day_date.setText(tripDetail.getDeparture()+" "+tripDetail.getPickup_time());
        paya_id.setText(tripDetail.getPaya_id());
        // Renders the intent's trip status once, so the steps are shown before the first poll
        // answers; a status not listed here leaves the layout's defaults. Example: "Running" marks
        // step one done and makes step two the blinking current step.
        switch (tripDetail.getTrip_status()) {
            case "Accepted":
                btn1.setText(getString(R.string.now_txt));
                btn1.setBackground(getResources().getDrawable(R.drawable.now_btn_draw));
                // Fades from 0 to 1 in 50 ms after a 20 ms offset and reverses forever, which
                // makes the current step blink.
                Animation animation2 = new AlphaAnimation(0.0f, 1.0f);
                animation2.setDuration(50);
                animation2.setStartOffset(20);
                animation2.setRepeatMode(Animation.REVERSE);
                animation2.setRepeatCount(Animation.INFINITE);
                btn1.startAnimation(animation2);

                break;

            case "Running":
                trip_start_status.setText(getString(R.string.driver_st_trip));
                start_status_detail.setText(getString(R.string.vehc_opening_km) + " " + tripDetail.getStarting_km()+ getString(R.string.and_moving_towards_trip_destination));
                btn1.setText(getString(R.string.done));
                btn1.setBackground(getResources().getDrawable(R.drawable.trip_done_green));
                btn2.setBackground(getResources().getDrawable(R.drawable.now_btn_draw));
                btn2.setText(getString(R.string.now_txt));
                btn2.setTextColor(getResources().getColor(R.color.white));
                Animation animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setDuration(50);
                animation.setStartOffset(20);
                animation.setRepeatMode(Animation.REVERSE);
                animation.setRepeatCount(Animation.INFINITE);
                btn2.startAnimation(animation);
                break;
            case "Completed":
                btn2.setText(getString(R.string.done));
                btn2.clearAnimation();
                btn2.setBackground(getResources().getDrawable(R.drawable.trip_done_green));
                vehicle_details.setText(getString(R.string.trip_complete));


                btn3.setText(getString(R.string.done));
                btn3.setBackground(getResources().getDrawable(R.drawable.now_btn_draw));
                break;
        }
        // Recentres on the latest position at zoom 16, and does nothing until both the map and a
        // non-zero latt exist.
        driver_location.setOnClickListener(view -> {
            if (this.mMap != null) {
                if (this.latt!=0) {
                    LatLng location = new LatLng(this.latt,this.longt);
                    CameraPosition cameraPosition = CameraPosition.builder().target(location).zoom(16).build();
                    this.mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }

        });
    }

    /**
     * Reverse-geocodes latt/longt into at most three results and puts one address line into
     * vehicle_details1 and strAdd. It runs on the UI thread every second via the timer, so the
     * screen waits while the geocoder answers; an IOException leaves the previous text in place.
     */
    public void getAddress() {
        String add = "";
        try {
            if(latt!=0) {
                List<Address> addressList = geoCoder.getFromLocation(
                        latt, longt, 3);
                if (addressList.size() > 0) {
                    System.out.println(addressList.get(0).getCountryName());

                    // Example: if result 0 has no locality but result 1 has one, result 1's first
                    // address line is shown; if neither has a locality, result 0's line is used.
                    if (addressList.get(0).getLocality() == null) {
                        // Fall back to the first result when there is no second one with a locality
                        if (addressList.size() < 2 || addressList.get(1).getLocality() == null) {
                            add = add + addressList.get(0).getAddressLine(0);
                            strAdd = add;
                            Log.v("DD", add);
                            vehicle_details1.setText(add);
                        } else {
                            addressList.get(1).getLocality();
                            add = add + addressList.get(1).getAddressLine(0);
                            strAdd = add;
                            Log.v("DD", add);
                            vehicle_details1.setText(add);
                        }

                    } else {
                        add = add + addressList.get(0).getAddressLine(0);
                        strAdd = add;
                        vehicle_details1.setText(add);
                    }
                }

            }

         } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Showing the driver needs no user location, so a missing location permission is only
        // logged and live tracking still starts.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "location permission not granted");
        }
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        mMap.setTrafficEnabled(false);
        mMap.setIndoorEnabled(false);
        mMap.setBuildingsEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setAllGesturesEnabled(true);
        mMap.getUiSettings().setZoomGesturesEnabled(true);
        // Placeholder marker at the start position chosen in onCreate; subscribeToUpdates clears
        // it once Firebase sign-in succeeds.
        LatLng sydney = new LatLng(driverlat, driver_lang);
        mMap.addMarker(new MarkerOptions().position(sydney).title("Marker in Home").icon(BitmapDescriptorFactory.fromResource(R.drawable.car_animation_icon)));
        mMap.moveCamera(CameraUpdateFactory.newLatLng(sydney));
        // Keeps the target that was just set and only applies zoom 17, a 30 degree bearing and a
        // 45 degree tilt.
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(googleMap.getCameraPosition().target)
                .zoom(17).bearing(30).tilt(45).build()));
        path = getString(R.string.firebase_path) + "/" + tripDetail.getDriver_id();
        // Sign-in is started only from here, so live tracking begins after the map is ready, which
        // subscribeToUpdates relies on because it uses mMap.
        loginToFirebase();
    }

    public void checkForStartTrip() {

        // Delay 0 and period 1000 ms, so the first run is immediate. TimerTask runs on the timer's
        // own thread, so the work is posted to the UI thread because both calls touch views.
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getAddress();
                        getTRipRefreshUpdate();
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Fetches the trip by its id and, on success, replaces tripDetail with the first trip in the
     * returned list before redrawing the status steps. With the timer calling this every second,
     * each response simply overwrites the last one shown. Failures are ignored and the screen
     * keeps its current state.
     */
    public void getTRipRefreshUpdate() {
        TripServiceHandler.getInstance().getTripByPayaId(tripDetail.getPaya_id(), new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject result) {
                TripDetail tripDetail1 = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonObject(), TripDetail.class);
                tripDetail= tripDetail1.getTriplist().get(0);
                switch (tripDetail.getTrip_status()) {
                    case "Accepted":
                        btn1.setText(getString(R.string.now_txt));
                        btn1.setBackground(getResources().getDrawable(R.drawable.now_btn_draw));
                        Animation animation2 = new AlphaAnimation(0.0f, 1.0f);
                        animation2.setDuration(50);
                        animation2.setStartOffset(20);
                        animation2.setRepeatMode(Animation.REVERSE);
                        animation2.setRepeatCount(Animation.INFINITE);
                        btn1.startAnimation(animation2);
                        break;

                    // Running: step one turns done and stops blinking, step two becomes the
                    // blinking current step, and the opening kilometre reading is shown.
                    case "Running":
                        trip_start_status.setText(getString(R.string.driver_st_trip));
                        start_status_detail.setText(getString(R.string.vehc_opening_km) + " " + tripDetail.getStarting_km() + getString(R.string.and_moving_towards_trip_destination));
                        btn1.setText(getString(R.string.done));
                        btn1.clearAnimation();
                        btn1.setBackground(getResources().getDrawable(R.drawable.trip_done_green));
                        btn2.setBackground(getResources().getDrawable(R.drawable.now_btn_draw));
                        btn2.setText(getString(R.string.now_txt));
                        btn2.setTextColor(getResources().getColor(R.color.white));
                        Animation animation = new AlphaAnimation(0.0f, 1.0f);
                        animation.setDuration(50);
                        animation.setStartOffset(20);
                        animation.setRepeatMode(Animation.REVERSE);
                        animation.setRepeatCount(Animation.INFINITE);
                        btn2.startAnimation(animation);
                        break;
                    // Completed: step two turns done and stops blinking, and step three gets the
                    // current-step background.
                    case "Completed":
                        btn2.setText(getString(R.string.done));
                        btn2.clearAnimation();
                        btn2.setBackground(getResources().getDrawable(R.drawable.trip_done_green));
                        vehicle_details.setText(getString(R.string.trip_complete));
                        btn3.setText(getString(R.string.done));
                        btn3.setBackground(getResources().getDrawable(R.drawable.now_btn_draw));
                        break;
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    private void loginToFirebase() {
        String email = getString(R.string.firebase_email);
        String password = getString(R.string.firebase_password);
// Authenticate with Firebase and subscribe to updates
        FirebaseAuth.getInstance().signInWithEmailAndPassword(
                email, password).addOnCompleteListener(task -> {

            // The subscription waits for a successful sign-in; on failure only a log line is
            // written and the map keeps its placeholder marker.
            if (task.isSuccessful()) {
                subscribeToUpdates();
                Log.d(TAG, "firebase auth success");
            } else {
                Log.d(TAG, "firebase auth failed");
            }
        });
    }

    private void subscribeToUpdates() {
        // Removes the placeholder marker from onMapReady; since markerCount is still 0, the first
        // update for the driver creates the car marker afresh.
        mMap.clear();
        // Listens to every child under the configured path and keeps the registration in
        // liveListener, so onDestroy can remove it from the same reference.
        liveListener = FirebaseDatabase.getInstance().getReference(getString(R.string.firebase_path)).addChildEventListener(new ChildEventListener() {
            // Existing children are ignored here, so the car only appears after the driver's entry
            // first changes.
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

                String userId = dataSnapshot.getKey();
                Log.v("DSDSDA", userId);

                // Only the entry keyed by this trip's driver id moves the marker; changes for
                // other drivers are dropped.
                if (userId.equals(tripDetail.getDriver_id())) {
                        setMarker(dataSnapshot);
                }
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.d(TAG, "Failed to read value.", databaseError.toException());
            }
        });
    }

    /**
     * Reads one driver entry as a map of fields and hands them to addMarker. Each field is parsed
     * from its string form; a missing key or an unparsable value throws and the update is skipped
     * without a message, though fields assigned before the failing key keep their new values.
     */
    private void setMarker(DataSnapshot dataSnapshot) {
        try {
            String key = dataSnapshot.getKey();
            HashMap<String, Object> value = (HashMap<String, Object>) dataSnapshot.getValue();
             latt= Double.parseDouble(value.get("latitude").toString());
             longt=Double.parseDouble(value.get("longitude").toString());
            float  bearing1=Float.parseFloat(value.get("bearing").toString());

            // A zero bearing keeps the previous non-zero one; bearing1 is still parsed first, so a
            // missing bearing key aborts the whole update.
            if(bearing1!=0)
            {
                bearing=Float.parseFloat(value.get("bearing").toString());
            }
             accuracy=Float.parseFloat(value.get("accuracy").toString());
             double  altitude=Double.parseDouble(value.get("altitude").toString());
             bearingaccuracydegrees=Float.parseFloat(value.get("bearingaccuracydegrees").toString());
            vericalaccuracymeter=Float.parseFloat(value.get("vericalaccuracymeter").toString());
            elapsedrealtimenanos=Long.parseLong(value.get("elapsedrealtimenanos").toString());
             provider=value.get("provider").toString();
             speed=Float.parseFloat(value.get("speed").toString());
              time=Long.parseLong(value.get("time").toString());

            addMarker(mMap, latt, longt,  bearing,  accuracy, altitude,  bearingaccuracydegrees,  vericalaccuracymeter,  elapsedrealtimenanos,
                     provider, speed, time);

        }catch (Exception ex){

        }
    }
    /**
     * On the first call (markerCount 0) it creates the car marker at the given position and zooms
     * to 16. On later calls it wraps the values in a Location and animates mk towards it. The
     * googleMap argument is stored into mMap only when the marker is created.
     */
    public void addMarker(GoogleMap googleMap, double latt, double longt, float bearing, float accuracy, double altitude,
                          float bearingaccuracydegrees, float vericalaccuracymeter, Long elapsedrealtimenanos, String provider, float speed, Long time) {
         if (markerCount==1){

               Location location=new Location("gps");
             try{
                 location.setLatitude(latt);
                 location.setLongitude(longt);
                 location.setBearing(bearing);
                 location.setAccuracy(accuracy);
                 // The bearing-accuracy and vertical-accuracy setters exist only from API 26, so
                 // older devices skip them.
                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                     location.setBearingAccuracyDegrees(bearingaccuracydegrees);
                     location.setVerticalAccuracyMeters(vericalaccuracymeter);
                 }
                 location.setElapsedRealtimeNanos(elapsedrealtimenanos);
                 location.setAltitude(altitude);
                 location.setProvider(provider);
                 location.setSpeed(speed);
                 location.setTime(time);
                 LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                 animateMarker(mMap, location, mk);
             }catch (Exception ex){

             }

        } else if (markerCount==0){
             try {
                 Bitmap pin;
                 // The live marker uses the car drawable scaled to 80x80 pixels, while the
                 // placeholder in onMapReady uses the drawable at its own size; the cast requires
                 // a bitmap drawable.
                 BitmapDrawable bitmapdraw = (BitmapDrawable) getResources().getDrawable(R.drawable.car_animation_icon);
                 Bitmap b = bitmapdraw.getBitmap();
                 pin = Bitmap.createScaledBitmap(b, 80, 80, false);
                 mMap = googleMap;
                 LatLng location = new LatLng(latt, longt);
                 mk = mMap.addMarker(new MarkerOptions().position(new LatLng(latt, longt)).icon(BitmapDescriptorFactory.fromBitmap(pin)));
                 mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location,16));

                 // Set only after the marker exists, so a failure above leaves markerCount at 0
                 // and the next update tries to create it again.
                 markerCount=1;
             }catch (Exception ex){
                 ex.printStackTrace();
             }
         }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Toast.makeText(this, marker.getTitle(), Toast.LENGTH_LONG).show();

    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. For an error the user can resolve, it shows
     * the Play services dialog and still returns false; other errors return false with no UI.
     * onResume calls it again, so the dialog comes back on returning to the screen while services
     * are still unavailable.
     */
    public boolean getServicesAvailable() {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int isAvailable = api.isGooglePlayServicesAvailable(this);
        if (isAvailable == ConnectionResult.SUCCESS) {
            return true;
        } else if (api.isUserResolvableError(isAvailable)) {
            Dialog dialog = api.getErrorDialog(this, isAvailable, 0);
            dialog.show();
        }
        return false;

    }

    @Override
    protected void onResume() {
        super.onResume();
        getServicesAvailable();
    }

    /**
     * Without these steps the timer would keep posting work and the listener would keep receiving
     * changes after the activity is gone; the listener is removed from the same path it was added
     * to.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (t != null) {
            t.cancel();
        }
        if (liveListener != null) {
            FirebaseDatabase.getInstance().getReference(getString(R.string.firebase_path)).removeEventListener(liveListener);
            liveListener = null;
        }
    }

    /**
     * Moves the marker from its current position to destination over 3 seconds with linear timing,
     * and turns it from its current rotation towards the destination bearing by the shorter way.
     * The camera jumps to the end point at once. A null marker makes this do nothing. A new update
     * that arrives mid-animation starts another animator from wherever the marker is at that
     * moment.
     */
    public void animateMarker(final GoogleMap googleMap, final Location destination, final Marker marker) {
             if (marker != null) {
                 mMap = googleMap;
                 final LatLng startPosition = marker.getPosition();
                 final LatLng endPosition = new LatLng(destination.getLatitude(), destination.getLongitude());
                 try {
                     // Stores the position the marker is leaving, not the destination, under
                     // TRACK_LAT and TRACK_LONG; a storage failure is logged and the animation
                     // still runs.
                     snappyDb.put("TRACK_LAT", String.valueOf(startPosition.latitude));
                     snappyDb.put("TRACK_LONG", String.valueOf(startPosition.longitude));
                 } catch (SnappydbException e) {
                     e.printStackTrace();
                 }
                 final float startRotation = marker.getRotation();
                 mMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                         .target(endPosition).zoom(17).build()));
                 final LatLngInterpolator latLngInterpolator = new LatLngInterpolator.LinearFixed();
                 ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
                 valueAnimator.setDuration(3000); // duration 3 second
                 valueAnimator.setInterpolator(new LinearInterpolator());
                 valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                     @Override
                     public void onAnimationUpdate(ValueAnimator animation) {
                         try {
                             // v goes from 0 to 1 over the three seconds; position and rotation
                             // are both derived from it on each frame, and an error on one frame
                             // is ignored.
                             float v = animation.getAnimatedFraction();
                             LatLng newPosition = latLngInterpolator.interpolate(v, startPosition, endPosition);
                             marker.setPosition(newPosition);
                             marker.setRotation(computeRotation(v, startRotation, destination.getBearing()));
                         } catch (Exception he) {
                         }
                     }
                 });

                 valueAnimator.start();
             }

    }
    /**
     * Shows an indefinite Snackbar moved to the top of the window by changing its layout gravity;
     * the cast requires the Snackbar view to use FrameLayout layout params. Both message types get
     * the same background colour.
     */
    public void showMessageBar(String message, SnackBarUtility.MessageType messageType) {
        Snackbar snackbar = Snackbar.make(this.getWindow().getDecorView().getRootView(), message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setText(message);

        View snackBarView = snackbar.getView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackBarView.getLayoutParams();
        params.gravity = Gravity.TOP;
        snackBarView.setLayoutParams(params);

        snackbar.setActionTextColor(Color.WHITE);
        if (messageType == SnackBarUtility.MessageType.INFO) {

            snackBarView.setBackgroundColor(ContextCompat.getColor(LiveTrackerActivity.this, R.color.red3));

        } else {

            snackBarView.setBackgroundColor(ContextCompat.getColor(LiveTrackerActivity.this, R.color.red3));
        }

        snackbar.show();

    }

    /**
     * Interpolates a heading from start to end by the shorter turn and returns it within [0, 360),
     * assuming both inputs are already in that range. Example: start 350 and end 10 give
     * normalizeEnd -340 and normalizedEndAbs 20, a clockwise turn, so fraction 0.5 yields (10 +
     * 350) % 360 = 0. Start 10 and end 350 give 340, which is over 180, so rotation is -20 and
     * fraction 0.5 also yields 0.
     */
    private static float computeRotation(float fraction, float start, float end) {
        float normalizeEnd = end - start; // rotate start to 0
        // Adding 360 first keeps the remainder non-negative, because Java's % keeps the sign of
        // its left operand.
        float normalizedEndAbs = (normalizeEnd + 360) % 360;
        float direction = (normalizedEndAbs > 180) ? -1 : 1; // -1 = anticlockwise, 1 = clockwise
        float rotation = 0;
        if (direction > 0) {
            rotation = normalizedEndAbs;
        } else {
            rotation = normalizedEndAbs - 360;
        }

        float result = fraction * rotation + start;
        // result is negative when an anticlockwise turn passes 0; for example, start 10, rotation
        // -20 and fraction 1 give -10, which is returned as 350.
        return (result + 360) % 360;
    }

}
