/*
 * Lets a rider start a trip by scanning a vehicle's QR code, with a map behind the scanner.
 * onCreate takes a prepared TripRequest, fee percentages and flags from the launching Intent, and
 * stored values from SnappyDB. The user may replace the drop location through
 * DropLocationChangeActivity. A scan passes the vehicle id to a vehicle lookup. A Directions
 * request then runs through two chained AsyncTasks that download and parse the route, and their
 * result fills the vehicle panel and the fare. The request button copies the fare breakdown into
 * the TripRequest, submits it and opens BookingRequestActivity with the returned id, while the
 * first_scan flag makes reads that arrive during a lookup be ignored.
 */
package com.dormelor.paya.activities;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.PointF;
import android.location.Address;
import android.location.Geocoder;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.fragments.placeapisearch.DropLocationChangeActivity;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.PointtoPointTripRequest;
import com.dormelor.paya.models.Vehiclesid;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.models.request.TripRequest;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.DilatingDotsProgressBar;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.Permission;
import com.dormelor.paya.utils.map.DirectionsJSONParser;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Acts as its own map callback and QR read listener; the views below are bound by ButterKnife in
 * onCreate, so they are null before that call.
 */
public class TripByQrActivity extends AppCompatActivity implements OnMapReadyCallback, QRCodeReaderView.OnQRCodeReadListener {

    @BindView(R.id.dotsbar)
    DilatingDotsProgressBar dotsbar;

    @BindView(R.id.qrdecoderview)
    QRCodeReaderView qrdecoderview;
    @BindView(R.id.vdetails)
    LinearLayout vdetails;
    @BindView(R.id.textView_pick_up_location)
    AppCompatTextView textViewPickUpLocation;
    @BindView(R.id.iv_vehicle)
    CircleImageView ivVehicle;
    @BindView(R.id.tv_model_year)
    TextView tvModelYear;
    @BindView(R.id.tv_seats)
    TextView tvSeats;
    @BindView(R.id.rating)
    TextView rating;
    @BindView(R.id.rating_text)
    TextView ratingText;
    @BindView(R.id.vehicle_name)
    TextView vehicleName;
    @BindView(R.id.mins)
    TextView mins;
    @BindView(R.id.lblmins)
    TextView lblmins;
    @BindView(R.id.tv_fare)
    TextView tvFare;
    @BindView(R.id.tirp_no)
    TextView tirpNo;
    @BindView(R.id.model_with_rate)
    LinearLayout modelWithRate;
    @BindView(R.id.tv_drop_location)
    AppCompatTextView tvDropLocation;
    @BindView(R.id.rl_scanner)
    RelativeLayout rlScanner;
    @BindView(R.id.base_price_img)
    ImageView basePriceImg;
    @BindView(R.id.base_price_lin)
    LinearLayout basePriceLin;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.google_progress)
    DilatingDotsProgressBar googleProgress;


    /**
     * Looked up without ButterKnife, and every lifecycle event (create, resume, pause, destroy)
     * must be forwarded to it by hand, as this class does.
     */
    MapView mMapView;
    Geocoder geoCoder;

    private GoogleMap mMap;
    /**
     * Distance and duration text taken from the parsed route; BookingRequestActivity.distanceKm
     * and durationInMinutes turn them into numbers for the fare and the ETA.
     */
    public String distance_from_drop = "";
    public String duration_from_drop = "";
    AppCompatActivity activity;
    /**
     * Percentage string from the Intent, parsed each time a customer fare is computed, so a null
     * or non-numeric value throws at that point.
     */
    String CONV_FEE;
    /**
     * USERTYPE from the Intent is only sent with the request, while user_type from SnappyDB
     * chooses which fee rules apply.
     */
    String USERTYPE;
    boolean isp2p;
    String vehicle_id;
    Vehicle vehicle;
    /**
     * This instance is replaced in onCreate by the "localRentalRequest" Intent extra.
     */
    TripRequest localRentalRequest = new TripRequest();
    /**
     * Receives the ETA and pick distance from the route, and the rounded fares at request time; it
     * is attached to localRentalRequest only on the isp2p path.
     */
    PointtoPointTripRequest pointtoPointTripRequest = new PointtoPointTripRequest();
    /**
     * Both are percentages: GST comes from the Intent (0.0 when absent), and PAYA_CONV_FEE is read
     * from SnappyDB and stays null if that read fails.
     */
    Double GST, PAYA_CONV_FEE;
    /**
     * Departure date and 12-hour pickup time formats, fixed to English so month names and AM/PM
     * don't follow the device locale.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
    /**
     * Set by ParserTaskPoint once a scanned vehicle's route is known, and read back by
     * onRequestRide on the isp2p path.
     */
    private double total_bill_est, without_gst;
    DB snappyDb = PayaApplication.getSnappyDb();
    private String user_type;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_by_qr);
        ButterKnife.bind(this);
        // Used in onActivityResult to turn a picked place description into an address and
        // coordinates.
        geoCoder = new Geocoder(this, Locale.ENGLISH);
        mMapView = (MapView) findViewById(R.id.map);
        // The saved state must be forwarded to the MapView; calling onResume and initializing
        // MapsInitializer before getMapAsync lets the map render and reach onMapReady.
        mMapView.onCreate(savedInstanceState);

        mMapView.onResume();
        MapsInitializer.initialize(getApplicationContext());

        mMapView.getMapAsync(this);


        activity = this;

        // The launching Intent must carry this extra, because setTrip_type below is called on it
        // before the null check.
        localRentalRequest = (TripRequest) getIntent().getSerializableExtra("localRentalRequest");
        GST = getIntent().getDoubleExtra("GST", 0.0);
        CONV_FEE = getIntent().getStringExtra("CONV_FEE");
        USERTYPE = getIntent().getStringExtra("USERTYPE");
        isp2p = getIntent().getBooleanExtra("isp2p", false);
        // Forcing LOCAL_RENTAL means the fare block in onRequestRide is always entered.
        localRentalRequest.setTrip_type(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString());
        // A failed read is only printed, leaving PAYA_CONV_FEE or user_type null for the fare code
        // that follows.
        try {
            PAYA_CONV_FEE = Double.valueOf(snappyDb.get("PAYA_CONV_FEE"));
            user_type = snappyDb.get("USERTYPE");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        if (localRentalRequest != null) {
            textViewPickUpLocation.setText(localRentalRequest.getPickup_location());
            tvDropLocation.setText(localRentalRequest.getDrop_location());
        }
        init_qrview();


    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        try {
            // Centres the map at zoom 16 on the stored coordinates; a missing key or unparsable
            // value is caught and the map keeps its default camera.
            LatLng latLng = new LatLng(Double.valueOf(snappyDb.get("LATTITUDE")), Double.valueOf(snappyDb.get("LONGITUDE")));

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng)
                    .zoom(16)
                    .build();
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Built-in toolbar, location button, traffic layer and zoom controls are all turned off so
        // the map only serves as a backdrop.
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.setTrafficEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(false);

    }


    @OnClick({R.id.back_button, R.id.bt_request, R.id.tv_drop_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.tv_drop_location:
                // Request code 1 is the one matched in onActivityResult.
                startActivityForResult(new Intent(activity, DropLocationChangeActivity.class), 1);
                break;
            case R.id.bt_request:
                // The drop label keeps the placeholder string until a drop location is chosen, so
                // matching R.string.drop_loc means nothing has been selected yet.
                if (tvDropLocation.getText().toString().equals(getResources().getString(R.string.drop_loc))) {
                    CommonFunction.showToast(TripByQrActivity.this.activity, getString(R.string.please_select_drop_location));
                } else {
                    onRequestRide();

                }
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles two result shapes: with "placeId", the "desc" text is geocoded; otherwise the
        // address and coordinates come ready in extras.
        if ((requestCode == 1) && (resultCode == RESULT_OK)) {
            String address = "";
            if (data.hasExtra("placeId")) {
                try {
                    // Only the first of up to two geocoder matches is used.
                    List<Address> addresses = geoCoder.getFromLocationName(data.getStringExtra("desc"), 2);
                    // If geocoding finds nothing or throws IOException, the request and the label
                    // keep their previous drop values.
                    if (addresses != null && addresses.size() > 0) {
                        Address addr = addresses.get(0);
                        address = addr.getAddressLine(0);
                        localRentalRequest.setDlatitude(String.valueOf(addr.getLatitude()));
                        localRentalRequest.setDlongitude(String.valueOf(addr.getLongitude()));
                        localRentalRequest.setDrop_location(address);
                        tvDropLocation.setText(address);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                address = data.getStringExtra("address");
                // Coordinates arrive as strings under these exact keys and are stored without
                // parsing.
                localRentalRequest.setDlatitude(data.getStringExtra("lattitue"));
                localRentalRequest.setDlongitude(data.getStringExtra("longtitue"));
                localRentalRequest.setDrop_location(address);
                tvDropLocation.setText(address);
            }
        }
    }

    /**
     * Reads vehicle and, on the isp2p path, without_gst and total_bill_est, all of which are set
     * by a completed scan; the fees are percentages of the pre-tax fare.
     */
    private void onRequestRide() {
        Date currentTime = Calendar.getInstance().getTime();
        if (localRentalRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {
            if (isp2p) {
                // Discount is always zero here, so GST below applies to the whole without_gst.
                Double discount=((without_gst * Double.valueOf(0.0)) / 100);

                localRentalRequest.setDiscout_amt((without_gst * Double.valueOf(0.0)) / 100);
                localRentalRequest.setDiscout_coupon("0");
                pointtoPointTripRequest.est_fare=(double) Math.round(total_bill_est);
                pointtoPointTripRequest.without_taxes_fare=(double) Math.round(without_gst);

                // Customers pay CONV_FEE plus GST; other user types pay PAYA_CONV_FEE and no GST.
                // Example: without_gst 116, CONV_FEE 5 and GST 18 give a fee of 5.8 and GST of
                // 20.88.
                if(user_type.equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {

                    localRentalRequest.setPaya_conv_fees((without_gst * Double.valueOf(CONV_FEE)) / 100);
                    localRentalRequest.setTotal_gst(((without_gst - discount) * GST) / 100);
                }else
                {
                    localRentalRequest.setPaya_conv_fees((without_gst * PAYA_CONV_FEE) / 100);
                    localRentalRequest.setTotal_gst(0.0);
                }

                localRentalRequest.setVech_owner_id(vehicle.get_id());
                localRentalRequest.setSource("point_to_point");
                localRentalRequest.setPointtoPointTripRequest(pointtoPointTripRequest);
                // Package rate is the rounded route total, so 142.68 is stored as "143".
                localRentalRequest.setPackage_rate(String.valueOf(Math.round(total_bill_est)));

            } else {
                // Rental path: the owner comes from the vehicle and the source field carries the
                // vehicle id.
                localRentalRequest.setVech_owner_id(vehicle.getOwnerId());
                localRentalRequest.setSource(vehicle.get_id());
                Double base_rate = 0d, total_gst = 0d, bussiness_fare = 0d, trip_fare = 0d, total_bill_est = 0d;
                // Fare is the hourly rate times the package hours; for example, a rate of 200 for
                // 3 hours gives 600.
                trip_fare = (vehicle.getLocalFareModel().getYour_rate()) * localRentalRequest.getPckg_hr();
                Double paya_conv_fee;
                // Convenience fee uses the same customer rule as the isp2p path; CONV_FEE 5 on 600
                // gives 30.
                if(user_type.equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                    paya_conv_fee = (trip_fare * Double.parseDouble(CONV_FEE)) / 100;
                }else
                {
                    paya_conv_fee = (trip_fare * PAYA_CONV_FEE) / 100;
                }
                Double brate_discounted = trip_fare;
                localRentalRequest.setTrip_fare(trip_fare);
                localRentalRequest.setDiscout_amt((trip_fare * 0) / 100);
                Double discount_amt = (trip_fare * 0) / 100;
                localRentalRequest.setDiscout_coupon("");
                localRentalRequest.setDiscout_per(0);
                Double vehcrate = vehicle.getLocalFareModel().getYour_rate();
                Double conv_vendor = 0.0;
                // Only for customers does the vendor convenience share use PAYA_CONV_FEE and GST
                // apply, so GST 18 on 600 gives 108; other user types get 0 for both.
                if(user_type.equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                    conv_vendor = (trip_fare * PAYA_CONV_FEE) / 100;
                    total_gst = (trip_fare * GST) / 100;
                }else
                {
                    conv_vendor = 0.0;
                    total_gst = 0.0;
                }
                // This local total shadows the field. Example: 108 + 600 + 30 − 0 = 738, stored as
                // "738.00".
                total_bill_est = (total_gst + (brate_discounted) + paya_conv_fee) - discount_amt;
                localRentalRequest.setPackage_rate(new DecimalFormat("0.00").format(total_bill_est));
                localRentalRequest.setBase_rate(trip_fare);
                localRentalRequest.setVehc_rate(vehcrate);


                localRentalRequest.setPaya_conv_fees(paya_conv_fee);
                localRentalRequest.setFare_rem_km(0.0);
                localRentalRequest.setTotal_gst(total_gst);
                // GST is split equally into central and state halves, 54 and 54 in the example
                // above.
                localRentalRequest.setPaya_cgst(total_gst / 2);
                localRentalRequest.setPaya_sgst(total_gst / 2);
                localRentalRequest.setConv_vonwer(conv_vendor);
                localRentalRequest.setCommission(0.0);
                localRentalRequest.setCom_per(0.0);

            }
        }

        // Fields shared by both paths; the driver is the first entry of the vehicle's attached
        // user list, which onReceiveVehicleData only accepts when it is non-empty.
        localRentalRequest.setVehicle_model(vehicle.getVehicleModel());
        localRentalRequest.setCommission(0.0);
        localRentalRequest.setCom_per(0.0);
        localRentalRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
        localRentalRequest.setUserType(USERTYPE);
        localRentalRequest.setDriver_id(vehicle.getGetUserD().get(0).getId());
        localRentalRequest.setVehicle_id(vehicle.get_id());
        localRentalRequest.setDistance_km("0");
        // Departure date and pickup time are both stamped with the moment the request is built.
        localRentalRequest.setDeparture(simpleDateFormat.format(currentTime));
        localRentalRequest.setPickup_time(simpleDateFormat1.format(currentTime));
        localRentalRequest.setTrip_type(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString());
        localRentalRequest.wait_time = 0;
        pointtoPointTripRequest.waiting_fee =0.0;
        // A fresh OTP is generated for every request sent.
        localRentalRequest.setTripotp(PayaApplication.getRandomOtp());
        localRentalRequest.setVehicle_of("FTB");
        localRentalRequest.setTrip_status("ACCEPTED");

        // On success, the server's data.paya_id is passed to BookingRequestActivity; a failure
        // only shows the error text, so the user stays on this screen and can press request again.
        TripServiceHandler.getInstance().TripsRequest(localRentalRequest, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject response) {
                String payaId = response.get("data").getAsJsonObject().get("paya_id").getAsString();
                Log.v("ptop-Response", payaId);
                Intent intent = new Intent(activity, BookingRequestActivity.class);
                intent.putExtra("payaId", payaId);
                startActivity(intent);
            }

            @Override
            public void onFailure(String error) {
                CommonFunction.showToast(activity, error);
            }
        });
    }


    /*** qrcode Scanner **/
    private MediaPlayer mediaPlayer;
    /**
     * Becomes true after the sound plays once; no code here resets it, so later calls vibrate
     * instead.
     */
    private boolean beep;
    private boolean first_scan;
    /**
     * Rewinds after each play so the prepared player starts again from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    protected void onResume() {
        // Cleared before the camera restarts, so the first read after returning to this screen can
        // start a new lookup.
        first_scan = false;
        super.onResume();
        mMapView.onResume();
        qrdecoderview.startCamera(); // Use this function to enable the
        // camera
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        qrdecoderview.stopCamera(); // Use this function to pause the
        // camera preview
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        if (mediaPlayer != null) {
            // Releasing frees the native player; setting it to null keeps playBeepSoundAndVibrate
            // from touching the released object.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    private void init_qrview() {

        // Turns decoding on, autofocuses every 2000 ms and switches the torch on; of the two
        // camera calls, the back camera set last is the one used.
        qrdecoderview.setOnQRCodeReadListener(this);
        qrdecoderview.setQRDecodingEnabled(true);

        qrdecoderview.setAutofocusInterval(2000L);

        qrdecoderview.setTorchEnabled(true);

        qrdecoderview.setFrontCamera();

        qrdecoderview.setBackCamera();
        initBeepSound();
    }

    private void initBeepSound() {
        // The player is prepared only once and then reused for every beep.
        if (mediaPlayer == null) {
            // Play the beep on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                        file.getLength());
                file.close();
                // Plays at 10% volume; on IOException the player is dropped, so
                // playBeepSoundAndVibrate falls back to vibrating.
                mediaPlayer.setVolume(0.10f, 0.10f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        // The first call beeps and later calls vibrate for 200 ms, so a first scan beeps and the
        // vehicle response that follows it vibrates.
        if (!beep && mediaPlayer != null) {
            mediaPlayer.start();
            beep = true;
        } else {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {

        // Only the request field is checked here, not the label, and a null drop location blocks
        // the lookup.
        if (localRentalRequest.getDrop_location() == null) {
            CommonFunction.showToast(TripByQrActivity.this.activity, getString(R.string.please_select_drop_location));
        } else {
            // Reads keep arriving while the camera runs. Once a lookup starts, first_scan blocks
            // further lookups until it fails or the next resume.
            if (!first_scan) {
                first_scan = true;
                // Scanned text is used unchanged as the vehicle id.
                vehicle_id = text;

                Vehiclesid vehiclesid = new Vehiclesid();
                vehiclesid.Vehicles_id = vehicle_id;
                Log.d("onQRCodeRead ", "text " + text);
                playBeepSoundAndVibrate();

                VehicleServiceHandler.getInstance().getVehiclebyIDWithD(vehiclesid, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        onReceiveVehicleData(response);
                        first_scan = true;
                    }

                    @Override
                    public void onFailure(String error) {
                        // Failure reopens scanning, so the next read from the still-running camera
                        // retries the lookup.
                        first_scan = false;
                        CommonFunction.showToast(TripByQrActivity.this.activity, error);
                    }
                });
            }
        }
    }

    /**
     * Takes the first element of the "data" array as the vehicle, so an empty array makes get(0)
     * throw.
     */
    private void onReceiveVehicleData(JsonObject response) {
        Log.d("getVehiclebyIDWithD ", "res " + response.toString());
        playBeepSoundAndVibrate();

        JsonArray jsonElements = response.getAsJsonArray("data");
        String vehiclearr = jsonElements.get(0).toString();
        Log.d("getVehiclebyIDWithD ", "vehiclearr " + vehiclearr);

        Gson gson = new Gson();
        vehicle = gson.fromJson(vehiclearr, Vehicle.class);

        // A vehicle without an attached driver is rejected; first_scan stays true, so a new lookup
        // waits for the next onResume.
        if (vehicle.getGetUserD().size() == 0) {
            CommonFunction.showToast(TripByQrActivity.this.activity, getString(R.string.driver_not_attached));
        } else {
            first_scan = true;

            // Find distance and duration from the pick-up location to the drop location
            LatLng origin_drop = new LatLng(Double.valueOf(localRentalRequest.getPlatitude()), Double.valueOf(localRentalRequest.getPlongitude()));
            LatLng dest_drop = new LatLng(Double.valueOf(localRentalRequest.getDlatitude()), Double.valueOf(localRentalRequest.getDlongitude()));

            // Pickup coordinates come from the launching Intent's request and drop coordinates
            // from it or from onActivityResult; both are stored as strings and parsed just above.
            String url_drop = getDirectionsUrlPointToPointAferDrop(origin_drop, dest_drop);

            DownloadTaskPoint taskptp = new DownloadTaskPoint();
            // Download and parsing run off the UI thread, and ParserTaskPoint finishes the screen
            // update back on it.
            taskptp.execute(url_drop);

        }
    }

    /**
     * Example: origin (1.5, 2.5) and destination (3.5, 4.5) give MAPS_API_URL +
     * "directions/json?origin=1.5,2.5&destination=3.5,4.5&sensor=false&mode=Driving&key=" followed
     * by the resource key.
     */
    private String getDirectionsUrlPointToPointAferDrop(LatLng origin, LatLng dest) {

        // Origin of route
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;

        // Destination of route
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;

        String key = "key=" + getResources().getString(R.string.google_directions_key);

        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&sensor=false&mode=Driving&" + key;

        // Output format
        String output = "json";

        // Building the url to the web service
        String url = PayaConstants.MAPS_API_URL + "directions/" + output + "?" + parameters;

        return url;
    }

    // For point to point after drop
    private class DownloadTaskPoint extends AsyncTask<String, Void, String> {

        // Downloading data in non-ui thread
        @Override
        protected String doInBackground(String... url) {
            // For storing data from web service
            String data = "";
            // Any failure leaves an empty string, which the parser cannot read, so it ends in the
            // "Unable to find a route" toast.
            try {
                // Fetching the data from web service
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        // Executes in UI thread, after the execution of
        // doInBackground()
        @Override
        protected void onPostExecute(String result) {
            // Parsing is started from here because AsyncTask.execute must be called on the UI
            // thread, where onPostExecute runs.
            super.onPostExecute(result);
            ParserTaskPoint parserTask = new ParserTaskPoint();
            // Invokes the thread for parsing the JSON data
            parserTask.execute(result);
        }
    }

    /***
     * A method to download json data from url
     */
    private String downloadUrl(String strUrl) throws IOException {
        // Returns an empty string on any error, because the catch below only logs it.
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            // Creating an http connection to communication server
            urlConnection = (HttpURLConnection) url.openConnection();
            // Connecting to url
            urlConnection.connect();

            // Reading data from url
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line = "";

            while ((line = br.readLine()) != null) {

                // Lines are joined without separators, which leaves JSON content unchanged.
                sb.append(line);
            }

            data = sb.toString();

            br.close();
        } catch (Exception e) {
            Log.d("while downloading url",
                    e.toString());
        } finally {
            // Runs even after an error; closing the stream may itself throw the declared
            // IOException.
            if (iStream != null)
                iStream.close();
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return data;
    }


    // For point to point after drop
    private class ParserTaskPoint extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        public ParserTaskPoint() {
        }

        // Parsing the data in non-ui thread
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(
                String... jsonData) {

            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;

            try {
                // Empty or malformed text throws here, so routes stays null.
                jObject = new JSONObject(jsonData[0]);

                DirectionsJSONParser parser = new DirectionsJSONParser();
                routes = parser.parse(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            List<HashMap<String, String>> path = null;
            // A null or empty result reopens scanning and asks for another scan, leaving the
            // scanner visible.
            if (result == null || result.size() < 1) {
                first_scan = false;
                CommonFunction.showToast(activity, "Unable to find a route. Please scan again.");
                return;
            }

            // Within each route the first point holds the distance and the second the duration;
            // each route overwrites both, so the last route's values are kept.
            for (int i = 0; i < result.size(); i++) {
                path = new ArrayList<>();
                // Fetching i-th route
                List<HashMap<String, String>> routeDrop = result.get(i);

                // Fetching all the points in i-th route
                for (int j = 0; j < routeDrop.size(); j++) {
                    HashMap<String, String> point = routeDrop.get(j);
                    if (j == 0) { // Get distance from the list
                        distance_from_drop = point.get("distance");
                    } else if (j == 1) { // Get duration from the list
                        duration_from_drop = point.get("duration");
                    }
                }
            }

            localRentalRequest.setDistance_km(BookingRequestActivity.distanceKm(distance_from_drop));
            // ETA is the duration rounded to whole minutes, so "14 mins" gives "14".
            pointtoPointTripRequest.ETA = String.valueOf(Math.round(BookingRequestActivity.durationInMinutes(duration_from_drop)));
            pointtoPointTripRequest.PICK_DISTANCE = distance_from_drop;
            pointtoPointTripRequest.Actual_km = "";

            if(activity!=null)
            {
                Glide.with(activity)
                        .load(PayaConstants.FULL_IMAGE_URL + vehicle.getImage().getImageUrl())
                        .into(ivVehicle);
            }


            tvModelYear.setText(vehicle.getModelYear());


            // Seat count comes from the local type table, matched by the vehicle's model name.
            TypeEntity typeEntity = DatabaseService.getTypeByName(vehicle.getVehicleModel());


            tvSeats.setText("" + typeEntity.getSeats());
            // A rating of 0 is shown as "no rating"; any other value is rounded to one decimal by
            // Permission.round and shown out of 5.
            if (vehicle.getRating() == 0) {

                rating.setVisibility(View.GONE);
                ratingText.setVisibility(View.VISIBLE);
                ratingText.setText(getString(R.string.no_rating));
                ratingText.setTextColor(ContextCompat.getColor(activity, R.color.light_pink));
            } else {
                rating.setVisibility(View.VISIBLE);
                rating.setText(Permission.round(vehicle.getRating(), 1) + "/5");
                ratingText.setVisibility(View.GONE);
            }
            // Fare before fees is base fare + rate_per_km × distance + ride_time_charge ×
            // duration, using the number before the first space of the distance and the duration
            // converted to minutes. Example:
            // fare 50, rate 10, "5.2 km", ride charge 1, "14 mins" gives 50 + 52 + 14 = 116.
            without_gst = vehicle.getPointToPointFareModel().getFare() + (vehicle.getPointToPointFareModel().getRate_per_km() * Double.valueOf(BookingRequestActivity.distanceKm(distance_from_drop))) + (vehicle.getPointToPointFareModel().getRide_time_charge() * BookingRequestActivity.durationInMinutes(duration_from_drop));
            // Total is rounded to two decimals by formatting with English symbols and parsing
            // back. Customer example: 116 + 5.8 + 20.88 = 142.68; another user type with
            // PAYA_CONV_FEE 10 gets 116 + 11.6 = 127.6.
            if(user_type.equals(PayaConstants.USER_TYPE.CUSTOMER.toString()))
                total_bill_est=Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(without_gst+ (without_gst * Double.valueOf(CONV_FEE)) / 100+ (without_gst * (GST)) / 100));
            else
                total_bill_est=Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(without_gst+ (without_gst * Double.valueOf(PAYA_CONV_FEE)) / 100));

            // Fare shown as a whole number, so 142.68 displays as 143.
            tvFare.setText("" + Math.round(total_bill_est));
            // Replaces the scanner with the vehicle panel and map; stopping the camera ends
            // further reads until the next onResume restarts it.
            rlScanner.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            mMapView.setVisibility(View.VISIBLE);
            qrdecoderview.stopCamera(); // Use this function to pause the camera preview
        }
    }
}
