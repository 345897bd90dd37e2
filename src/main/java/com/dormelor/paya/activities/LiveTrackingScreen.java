/*
 * Shows a trip's driver on a live map. It draws the driver's starting spot, then follows location
 * records kept under a Firebase Realtime Database node, sliding and turning a car marker toward
 * each new fix. onCreate reads the trip from the intent, asks the trip service for the driver's
 * profile, and starts a one-second timer. That timer reverse-geocodes the latest position and
 * fetches the trip again to restyle the status texts and step buttons. Once the map is ready the
 * screen signs in to Firebase and subscribes, so setMarker, addMarker and animateMarker run for
 * each change to this driver's child. The fields latt and longt are shared by the live feed, the
 * profile callback, the geocoder and the recenter button.
 */
package com.dormelor.paya.activities;

import android.Manifest;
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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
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
import com.dormelor.paya.utils.CustomIntent;
import com.dormelor.paya.utils.map.LatLngInterpolator;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class LiveTrackingScreen extends FragmentActivity implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener {
	private GoogleMap mMap;
	private static final String TAG = "LiveTrackerActivity";
	/**
	 * Tracks whether the live marker exists: 0 means currentMarker has not been created yet, and 1
	 * means later fixes animate the existing marker.
	 */
	private int markerCount;
	String path;
	getTripDetail tripDetail;
	/**
	 * Latest known driver position. It starts at 0 and is filled first from the driver profile,
	 * then from every live fix; 0 latitude doubles as "unknown" for getAddress and the recenter
	 * button.
	 */
	private double latt, longt;
	User driver;
	ImageButton back_button;
	TextView btn1, btn2, btn3, day_date, paya_id, start_status_detail;
	ImageView driver_location, call;

	TextView trip_start_status;
	/**
	 * Last non-zero bearing from the feed, kept so a fix that reports 0 does not snap the car back
	 * to north.
	 */
	float bearing = 0;
	Long time;
	TextView vehicle_details, vehicle_details1;
	Geocoder geoCoder;
	String provider;
	Long elapsedrealtimenanos;
	float accuracy;
	/**
	 * Runs its task on its own background thread, which is why the scheduled work hops to the UI
	 * thread; it is cancelled in onDestroy.
	 */
	Timer refreshTimer = new Timer();
	float speed, bearingaccuracydegrees, vericalaccuracymeter;
	/**
	 * Start position for the first map marker; it stays 0.0 if neither the intent nor the local
	 * store supplies one.
	 */
	Double driverlat = 0.0, driver_lang = 0.0;
	/**
	 * Static, so the last resolved address is kept across instances of this screen.
	 */
	static String strAdd = "";
	DB snappyDb = PayaApplication.getSnappyDb();

	/**
	 * Order matters here: views are bound before the driver request and the timer start, because
	 * their callbacks write into those views.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tracking_screen);
		markerCount = 0;
		Bundle bundle = getIntent().getExtras();
		// The trip arrives as a Serializable extra under the key "paya_id", not as a bare id;
		// every later branch dereferences it.
		tripDetail = (getTripDetail) bundle.getSerializable("paya_id");

		// Coordinates passed by the caller take priority; otherwise the last values stored as
		// strings under CURR_LAT and CURR_LONG are parsed. On a store error the start position
		// stays at 0.0, 0.0.
		if (bundle.containsKey("driver_lat")) {
			driverlat = bundle.getDouble("driver_lat");
			driver_lang = bundle.getDouble("driver_lang");
		} else {
			try {
				driverlat = Double.parseDouble(snappyDb.get("CURR_LAT"));
				driver_lang = Double.parseDouble(snappyDb.get("CURR_LONG"));
			} catch (SnappydbException e) {
				e.printStackTrace();
			}
		}

		if (getServicesAvailable()) {
			Log.v("getServicesAvailable", "Google Service Is Available!!");
		}

		geoCoder = new Geocoder(this, Locale.getDefault());
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		mapFragment.getMapAsync(this);
		back_button = (ImageButton) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		});

		driver_location = (ImageView) findViewById(R.id.driver_location);

		trip_start_status = (TextView) findViewById(R.id.trip_start_status);
		start_status_detail = (TextView) findViewById(R.id.start_status_detail);
		start_status_detail.setText("");
		btn1 = (TextView) findViewById(R.id.btn1);
		btn2 = (TextView) findViewById(R.id.btn2);
		btn3 = (TextView) findViewById(R.id.btn3);
		vehicle_details1 = (TextView) findViewById(R.id.vehicle_details1);
		vehicle_details = (TextView) findViewById(R.id.vehicle_details);
		day_date = (TextView) findViewById(R.id.day_date);
		paya_id = (TextView) findViewById(R.id.paya_id);
		call = (ImageView) findViewById(R.id.callm);
		Provider loc = new Provider();
		loc.id = tripDetail.getDriver_id();
		// Asynchronous; getDriver fills latt, longt and the call button when the profile arrives.
		TripServiceHandler.getInstance().GetProviderById(loc, getDriver);
		// Starts the refresh loop at once (delay 0), so the first address lookup and trip refresh
		// happen right after onCreate.
		checkForStartTrip();
		day_date.setText(tripDetail.getDeparture() + " " + tripDetail.getPickup_time());
		paya_id.setText(tripDetail.getPaya_id());

		// Initial styling from the trip passed in; getTRipRefreshUpdate repeats the same status
		// mapping with fresh server data each second. A status other than Running, Completed or
		// Accepted leaves the default layout.
		if (tripDetail.getTrip_status().equals("Running")) {
			if (tripDetail.getSource().equals("point_to_point")) {

				trip_start_status.setText(getString(R.string.driver_st_trip));
				start_status_detail.setText(getString(R.string.and_moving_towards_trip_destination));
			} else {
				trip_start_status.setText(getString(R.string.driver_st_trip));
				start_status_detail.setText(
						getString(R.string.vehc_opening_km) + " " + tripDetail.getStarting_km() + getString(R.string.and_moving_towards_trip_destination));
			}

			btn1.setText(getString(R.string.done));
			btn1.setBackground(getResources().getDrawable(R.drawable.trip_done_green));

			btn2.setBackground(getResources().getDrawable(R.drawable.now_btn_draw));
			btn2.setText(getString(R.string.now_txt));
			btn2.setTextColor(getResources().getColor(R.color.white));
			// Blinking highlight: alpha runs 0 to 1, reverses and repeats forever, so the current
			// step's button flashes until it is cleared.
			Animation anim = new AlphaAnimation(0.0f, 1.0f);
			anim.setDuration(50); //You can manage the blinking time with this parameter
			anim.setStartOffset(20);
			anim.setRepeatMode(Animation.REVERSE);
			anim.setRepeatCount(Animation.INFINITE);
			btn2.startAnimation(anim);
		} else if (tripDetail.getTrip_status().equals("Completed")) {

			btn2.setText(getString(R.string.done));
			btn2.clearAnimation();
			btn2.setBackground(getResources().getDrawable(R.drawable.trip_done_green));
			vehicle_details.setText(getString(R.string.trip_complete));
			btn3.setText(getString(R.string.done));
			btn3.setBackground(getResources().getDrawable(R.drawable.now_btn_draw));
		} else if (tripDetail.getTrip_status().equals("Accepted")) {

			// Only point_to_point trips get the arrival texts here; other sources keep the layout
			// defaults until a refresh arrives.
			if (tripDetail.getSource().equals("point_to_point")) {
				start_status_detail.setText(getString(R.string.estimated_arrival_time));
				trip_start_status.setText(getString(R.string.driver_is_on_way));
			}
			btn1.setText(getString(R.string.now_txt));
			btn1.setBackground(getResources().getDrawable(R.drawable.now_btn_draw));
			Animation anim = new AlphaAnimation(0.0f, 1.0f);
			anim.setDuration(50); //You can manage the blinking time with this parameter
			anim.setStartOffset(20);
			anim.setRepeatMode(Animation.REVERSE);
			anim.setRepeatCount(Animation.INFINITE);
			btn1.startAnimation(anim);
		}
		driver_location.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if (mMap != null) {
					// Recentering happens only once the map is ready and a non-zero latitude is
					// known.
					if (latt != 0) {
						LatLng latlngm =
								new LatLng(LiveTrackingScreen.this.latt, LiveTrackingScreen.this.longt);

						CameraPosition cameraPosition =
								new CameraPosition.Builder().target(latlngm).zoom(16).build();

						mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
					}
				}
			}
		});
	}

	/**
	 * Called from the timer on the UI thread. It asks the platform Geocoder for up to 3 addresses
	 * at latt, longt and puts one address line into vehicle_details1. It prefers the first result
	 * when that has a locality, else a second result with one, else the first result's line. An
	 * empty result list leaves the text as it was, and an IOException is only printed.
	 */
	public void getAddress() {
		try {
			List<Address> addressList;
			// Nothing is looked up while latt is 0. latt stays 0 until the driver data
			// or a live fix arrives.
			if (latt != 0) {
				addressList = geoCoder.getFromLocation(latt, longt, 3);
				if (addressList.size() > 0) {

					System.out.println(addressList.get(0).getCountryName());
					if (addressList.get(0).getLocality() == null) {
						// fall back to the first result when there is no second one with a locality
						if (addressList.size() < 2 || addressList.get(1).getLocality() == null) {
							strAdd = addressList.get(0).getAddressLine(0);
							Log.v("DD", strAdd);

							vehicle_details1.setText(strAdd);
						} else {
							String locality = addressList.get(1).getLocality();
							String add = addressList.get(1).getAddressLine(0);
							strAdd = add;
							Log.v("DD", strAdd);
							vehicle_details1.setText(strAdd);
						}
					} else {
						String locality = addressList.get(0).getLocality();
						String add = addressList.get(0).getAddressLine(0);
						strAdd = add;
						Log.v("DD", strAdd);
						vehicle_details1.setText(strAdd);
					}
				} else return;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fires once the fragment's map is ready, so mMap is set before loginToFirebase and the later
	 * marker code use it.
	 */
	@Override public void onMapReady(GoogleMap googleMap) {
		mMap = googleMap;
		// Showing the driver needs no user location, so a missing location permission is only
		// logged and live tracking still starts.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			Log.v(TAG, "location permission not granted");
		}
		mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		mMap.setTrafficEnabled(false);
		mMap.setIndoorEnabled(false);
		mMap.setBuildingsEnabled(false);
		mMap.getUiSettings().setZoomControlsEnabled(true);
		mMap.getUiSettings().setAllGesturesEnabled(true);
		mMap.getUiSettings().setZoomGesturesEnabled(true);
		// Placeholder car at the start position; subscribeToUpdates clears it before the live
		// marker is drawn.
		LatLng home = new LatLng(driverlat, driver_lang);
		mMap.addMarker(new MarkerOptions().position(home)
				.title("Marker in Home")
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.car_animation_icon)));

		//camera animation on map
		mMap.moveCamera(CameraUpdateFactory.newLatLng(home));

		// Second camera move keeps the target just set and only adds zoom 17, bearing 30 and tilt
		// 45 for a tilted street view.
		mMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
				.target(mMap.getCameraPosition().target)
				.zoom(17)
				.bearing(30)
				.tilt(45)
				.build()));
		path = getString(R.string.firebase_path) + "/" + tripDetail.getDriver_id();

		// Firebase sign-in and subscription wait until here so the map exists when updates start
		// arriving.
		loginToFirebase();
	}

	/**
	 * Handles the driver profile reply by reading the "data" member into a User with Gson. The
	 * last known coordinates seed latt and longt before any live fix, and the call button is only
	 * wired once a number is known. Any parsing error, or a failed request, shows the same toast.
	 */
	ServerCallbackListener getDriver = new ServerCallbackListener() {
		@Override public void onSuccess(JsonObject message) {

			try {
				Gson gson = new Gson();
				driver = gson.fromJson(message.get(("data")), User.class);
				latt = driver.getLast_lat();
				longt = driver.getLast_long();
				call.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						CustomIntent.intentCall(LiveTrackingScreen.this, driver.getMobileNumber());
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(LiveTrackingScreen.this, "Driver details unavailable", Toast.LENGTH_LONG).show();
			}

		}

		@Override public void onFailure(String error) {
			Log.e(TAG, "Driver request failed: " + error);
			Toast.makeText(LiveTrackingScreen.this, "Driver details unavailable", Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Repeats every 1000 ms from now until refreshTimer is cancelled. Each tick posts to the UI
	 * thread, because both steps touch views.
	 */
	public void checkForStartTrip() {
		//Set the schedule function and rate
		refreshTimer.schedule(new TimerTask() {

			@Override public void run() {
				//Called each time when 1000 milliseconds (1 second) (the period parameter)
				runOnUiThread(new Runnable() {

					@Override public void run() {
						getAddress();
						getTRipRefreshUpdate();
					}
				});
			}
		}, 0, 1000);
	}

	/**
	 * Fetches the trip by its paya id and replaces tripDetail with the first entry of the returned
	 * list, then restyles the texts and buttons for its status. Unlike onCreate, the Running
	 * branch stops btn1's blinking, and Accepted sets the arrival texts for every source. Failures
	 * are ignored, and the next tick simply tries again.
	 */
	public void getTRipRefreshUpdate() {
		TripServiceHandler.getInstance().getTripByPayaId(tripDetail.getPaya_id(), new ServerCallbackListener() {
			@Override public void onSuccess(JsonObject message) {
				TripDetail item = CommonFunction.getObjectFromJSON(message.get("data").getAsJsonObject(),
						TripDetail.class);
				tripDetail = item.getTriplist().get(0);
				if (tripDetail.getTrip_status().equals("Running")) {
					if (tripDetail.getSource().equals("point_to_point")) {

						trip_start_status.setText(getString(R.string.driver_st_trip));
						start_status_detail.setText(getString(R.string.moving_towards_trip_destination));

					} else {
						trip_start_status.setText(getString(R.string.driver_st_trip));
						start_status_detail.setText(getString(R.string.vehc_opening_km) + " " + tripDetail.getStarting_km()
								+ getString(R.string.and_moving_towards_trip_destination));
					}

					btn1.setText(getString(R.string.done));
					btn1.clearAnimation();
					btn1.setBackground(getResources().getDrawable(R.drawable.trip_done_green));

					btn2.setBackground(getResources().getDrawable(R.drawable.now_btn_draw));
					btn2.setText(getString(R.string.now_txt));
					btn2.setTextColor(getResources().getColor(R.color.white));
					Animation anim = new AlphaAnimation(0.0f, 1.0f);
					anim.setDuration(50); //You can manage the blinking time with this parameter
					anim.setStartOffset(20);
					anim.setRepeatMode(Animation.REVERSE);
					anim.setRepeatCount(Animation.INFINITE);
					btn2.startAnimation(anim);
				} else if (tripDetail.getTrip_status().equals("Completed")) {

					btn2.setText(getString(R.string.done));
					btn2.clearAnimation();
					btn2.setBackground(getResources().getDrawable(R.drawable.trip_done_green));
					vehicle_details.setText(getString(R.string.trip_complete));
					btn3.setText(getString(R.string.done));
					btn3.setBackground(getResources().getDrawable(R.drawable.now_btn_draw));
				} else if (tripDetail.getTrip_status().equals("Accepted")) {

					start_status_detail.setText(getString(R.string.estimated_arrival_time));
					trip_start_status.setText(getString(R.string.driver_is_on_way));
					btn1.setText(getString(R.string.now_txt));
					btn1.setBackground(getResources().getDrawable(R.drawable.now_btn_draw));
					Animation anim = new AlphaAnimation(0.0f, 1.0f);
					anim.setDuration(50); //You can manage the blinking time with this parameter
					anim.setStartOffset(20);
					anim.setRepeatMode(Animation.REVERSE);
					anim.setRepeatCount(Animation.INFINITE);
					btn1.startAnimation(anim);
				}
			}

			@Override public void onFailure(String message) {
			}
		});
	}

	/**
	 * Signs in with an email and password read from string resources, and subscribes only if that
	 * succeeds; a failed sign-in is just logged, so no live updates arrive.
	 */
	private void loginToFirebase() {

		String email = getString(R.string.firebase_email);

		String password = getString(R.string.firebase_password);
		FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
			@Override public void onComplete(Task<AuthResult> task) {
				if (task.isSuccessful()) {
					subscribeToUpdates();
					Log.d(TAG, "firebase auth success");
				} else {
					Log.d(TAG, "firebase auth failed");
				}
			}
		});
	}

	/**
	 * Listens to every child of the firebase_path node and reacts only to changes whose key equals
	 * this trip's driver id. onChildAdded is empty, so the existing records are skipped and the
	 * marker first moves on the next change. mMap.clear() removes the placeholder car from
	 * onMapReady, leaving addMarker to create the tracked one.
	 */
	private void subscribeToUpdates() {
		try {
			mMap.clear();
			FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
			// Kept in driverListener so onDestroy can detach it from the same reference.
			driverListener = firebaseDatabase.getReference(getString(R.string.firebase_path)).addChildEventListener(new ChildEventListener() {
				@Override public void onChildAdded(DataSnapshot dataSnapshot, String s) {
				}

				@Override public void onChildChanged(DataSnapshot dataSnapshot, String s) {
					String key = dataSnapshot.getKey();
					Log.v("DSDSDA", key);
					if (key.equals(tripDetail.getDriver_id())) {
						setMarker(dataSnapshot);
					}
				}

				@Override public void onChildRemoved(DataSnapshot dataSnapshot) {

				}

				@Override public void onChildMoved(DataSnapshot dataSnapshot, String s) {

				}

				@Override public void onCancelled(DatabaseError error) {
					Log.d(TAG, "Failed to read value.", error.toException());
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each driver record is read as a map of named fields whose values are parsed from their
	 * string form. latt and longt are updated first, so the geocoder and recenter button follow
	 * the live position.
	 */
	private void setMarker(DataSnapshot dataSnapshot) {
		dataSnapshot.getKey();

		HashMap<String, Object> value = (HashMap<String, Object>) dataSnapshot.getValue();
		latt = Double.parseDouble(value.get("latitude").toString());
		longt = Double.parseDouble(value.get("longitude").toString());

		// A reported bearing of 0 keeps the previous heading instead of overwriting it.
		if (Float.parseFloat(value.get("bearing").toString()) != 0) {
			bearing = Float.parseFloat(value.get("bearing").toString());
		}

		accuracy = Float.parseFloat(value.get("accuracy").toString());
		double altitude = Double.parseDouble(value.get("altitude").toString());

		bearingaccuracydegrees = Float.parseFloat(value.get("bearingaccuracydegrees").toString());
		vericalaccuracymeter = Float.parseFloat(value.get("vericalaccuracymeter").toString());
		elapsedrealtimenanos = Long.parseLong(value.get("elapsedrealtimenanos").toString());
		provider = value.get("provider").toString();
		speed = Float.parseFloat(value.get("speed").toString());
		time = Long.parseLong(value.get("time").toString());
		addMarker(mMap, latt, longt, bearing, accuracy, altitude, bearingaccuracydegrees, vericalaccuracymeter,
				elapsedrealtimenanos, provider, speed, time);
	}

	/**
	 * The live car marker, created by the first addMarker call and moved by animateMarker
	 * afterwards.
	 */
	Marker currentMarker = null;
	ChildEventListener driverListener;

	/**
	 * Two-phase handling keyed on markerCount. The first fix creates an 80×80 scaled car marker,
	 * jumps the camera there at zoom 16 and sets markerCount to 1. Every later fix is packed into
	 * a Location, which animateMarker uses for the target position and bearing.
	 */
	public void addMarker(GoogleMap googleMap, double latitude, double longitude, float bearing,
			float accuracy, double altitude, float bearingaccuracydegrees, float vericalaccuracymeter,
			Long elapsedrealtimenanos, String provider, float speed, Long time) {
		if (this.markerCount == 1) {
			Location previousLocation = new Location("gps");
			previousLocation.setLatitude(latitude);
			previousLocation.setLongitude(longitude);

			previousLocation.setBearing(bearing);

			previousLocation.setAccuracy(accuracy);
			// The bearing and vertical accuracy setters exist only from API 26 (Android O), so on
			// older devices those two values are dropped.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				previousLocation.setBearingAccuracyDegrees(bearingaccuracydegrees);
				previousLocation.setVerticalAccuracyMeters(vericalaccuracymeter);
			}

			previousLocation.setElapsedRealtimeNanos(elapsedrealtimenanos);

			previousLocation.setAltitude(altitude);
			previousLocation.setProvider(provider);
			previousLocation.setSpeed(speed);
			previousLocation.setTime(time);

			LatLng latLngeous = new LatLng(previousLocation.getLatitude(), previousLocation.getLongitude());

			animateMarker(mMap, previousLocation, currentMarker);
		} else if (this.markerCount == 0) {
			Bitmap largeIcon = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.car_animation_icon)).getBitmap();
			final int height = 80;
			final int width = 80;

			Bitmap markerIcon = Bitmap.createScaledBitmap(largeIcon, height, width, false);
			mMap = googleMap;
			LatLng latLng = new LatLng(latitude, longitude);
			currentMarker = mMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude))
					.icon(BitmapDescriptorFactory.fromBitmap(markerIcon)));

			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));

			markerCount = 1;
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED
					&& ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED) {

				return;
			}
		}
	}

	@Override public void onInfoWindowClick(Marker marker) {
		Toast.makeText(this, marker.getTitle(), Toast.LENGTH_LONG).show();
	}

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

	@Override protected void onResume() {
		super.onResume();
		getServicesAvailable();
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		if (driverListener != null) {
			FirebaseDatabase.getInstance().getReference(getString(R.string.firebase_path)).removeEventListener(driverListener);
		}
	}

	/**
	 * Interpolates a heading along the shorter arc, then wraps it into 0..360. Example: start 350,
	 * end 10 gives normalizeEnd -340, and (-340+360)%360 = 20, which is clockwise; at fraction 0.5
	 * that is 0.5*20+350 = 360, wrapped to 0. From start 10 to end 350 the arc is 340, which is
	 * over 180, so rotation is -20 (anticlockwise) and the midpoint is again 0.
	 */
	private static float computeRotation(float fraction, float start, float end) {
		float normalizeEnd = end - start; // rotate start to 0
		float normalizedEndAbs = (normalizeEnd + 360) % 360;

		float direction = (normalizedEndAbs > 180) ? -1 : 1; // -1 = anticlockwise, 1 = clockwise
		float rotation;
		if (direction > 0) {
			rotation = normalizedEndAbs;
		} else {
			rotation = normalizedEndAbs - 360;
		}

		float result = fraction * rotation + start;
		return (result + 360) % 360;
	}

	/**
	 * Moves the given marker from its current position to the destination over 3 seconds with
	 * linear timing, turning it toward the destination's bearing. A null marker does nothing. The
	 * camera jumps to the end point first, so the car slides into a view that is already centred
	 * on its target.
	 */
	public void animateMarker(final GoogleMap googleMap, final Location destination,
			final Marker marker) {
		if (marker != null) {
			mMap = googleMap;
			final LatLng startPosition = marker.getPosition();
			final LatLng endPosition =
					new LatLng(destination.getLatitude(), destination.getLongitude());
			try {
				// Stores the position the marker is leaving, as strings under TRACK_LAT and
				// TRACK_LONG, before the animation starts.
				snappyDb.put("TRACK_LAT", String.valueOf(startPosition.latitude));
				snappyDb.put("TRACK_LONG", String.valueOf(startPosition.longitude));
			} catch (SnappydbException e) {
				e.printStackTrace();
			}

			mMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(endPosition)
					.zoom(17)
					.build()));
			final LatLngInterpolator latLngInterpolator = new LatLngInterpolator.LinearFixed();

			final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
			animator.setDuration(3000); // duration 3 second
			animator.setInterpolator(new LinearInterpolator());
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override public void onAnimationUpdate(ValueAnimator animation) {
					try {
						float v = animation.getAnimatedFraction();
						// Each frame asks the interpolator for the point at fraction v between the
						// fixed start and end positions.
						LatLng newPosition = latLngInterpolator.interpolate(v, startPosition, endPosition);
						marker.setPosition(newPosition);
						// The start angle is the marker's current rotation, read again each frame,
						// so every step turns from wherever the previous frame left it.
						marker.setRotation(
								computeRotation(v, marker.getRotation(), destination.getBearing()));
					} catch (Exception ex) {
					}
				}
			});

			animator.start();
		}
	}

	/**
	 * Shows an indefinite snackbar pinned to the top of the window by rewriting its layout
	 * gravity. The cast needs the snackbar view's parent to use FrameLayout params, or it throws
	 * ClassCastException.
	 */
	public void showMessageBar(String message, SnackBarUtility.MessageType messageType) {
		Snackbar snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), message, Snackbar.LENGTH_INDEFINITE);
		snackbar.setText(message);
		View sbView = snackbar.getView();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
		params.gravity = Gravity.TOP;

		sbView.setLayoutParams(params);
		snackbar.setActionTextColor(Color.WHITE);

		if (messageType == SnackBarUtility.MessageType.INFO) {
			// Both message types get the red3 background.
			sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.red3));
		} else {
			sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.red3));
		}
		snackbar.show();
	}
}
