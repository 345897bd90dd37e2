/*
 * Shows one trip to an operator who also drives it: onCreate takes the trip from the arguments,
 * and onCreateView fills the screen from it, starts server lookups for the booker, the driver and
 * the vehicle, and asks the directions service for the pickup-to-drop route. The
 * ServerCallbackListener fields fill the remaining cards when those lookups return, and result
 * sends the user back to MyTripsFragment after a cancel request, whether it succeeds or fails. For
 * an upcoming trip a 5-second Timer recomputes minutes and hr from the pickup time and wires the
 * start button once minutes reaches 20 or less; the two cancel dialogs pick a cancellation
 * percentage from hr. A running trip routes the start button to an end-trip screen, and a
 * duty-slip photo returned to onActivityResult is passed on to DutySlipShowFragment.
 */
package com.dormelor.paya.fragments.trip.tripdetail;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.trip.history.MyTripsFragment;
import com.dormelor.paya.fragments.trip.ownercumdriver.EndTripCustomerOpCumDriver;
import com.dormelor.paya.fragments.trip.sharetrip.ShareTripFragment;
import com.dormelor.paya.fragments.trip.startnendtrip.EndTripCustomerType;
import com.dormelor.paya.fragments.trip.startnendtrip.EndTripOwnerApp;
import com.dormelor.paya.fragments.vehicle.VehiclesListForSwipe;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.DutySlipDetails;
import com.dormelor.paya.models.Provider;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.StarsRatingBarTripDetail;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.CustomIntent;
import com.snappydb.DB;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.Toast;
import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.GoogleDirection;
import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Leg;
import com.akexorcist.googledirection.model.Route;
import com.akexorcist.googledirection.util.DirectionConverter;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.dormelor.paya.fragments.trip.startnendtrip.StartTripOwnerFragment;
import com.dormelor.paya.models.CancelTripModel;
import com.dormelor.paya.models.DirectionModel;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utilities.ui.dialogplus.OnItemClickListener;
import com.dormelor.paya.utilities.ui.dialogplus.ViewHolder;
import com.dormelor.paya.utilities.ui.promtdialog.PromptDialog;
import com.dormelor.paya.utils.DateTimeDiff;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimerTask;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.widget.FrameLayout;
import com.dormelor.paya.models.CancelTripPointToPoint;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

// Trip detail screen for a driver who is also the operator, including the server
// callbacks that fill in the trip, provider, driver and vehicle views.
public class TripDetailMyOpCumDriver extends BaseFragment implements OnMapReadyCallback {

  public static final int LOCATION_PERMISSION_REQUEST_CODE = 858;
  public static String payaid = "";


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The arguments must be present; without them tripDetail stays null and onCreateView throws on
    // its first tripDetail call.
    Bundle b = this.getArguments();
    if (b != null) {
      // Despite the key name, "paya_id" holds the whole getTripDetail object, and every screen
      // this class opens receives the trip under the same key.
      tripDetail = (getTripDetail) b.getSerializable("paya_id");
      // The fused location client is created only when arguments exist.
      mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
      // The thread policy is applied to the calling thread with every check permitted, so disk and
      // network work there is not flagged. The VM policy is set from an empty builder, so no VM
      // checks are enabled.
      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
      StrictMode.setThreadPolicy(policy);
      StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
      StrictMode.setVmPolicy(builder.build());
    }
  }
  /**
   * Cleared when the OPEN action in showMessageBar opens an existing file.
   */
  public File f_fill;
  /**
   * Holds the full-size bitmap decoded from the duty-slip image; resizedBitmap holds the reduced
   * copy handed to DutySlipShowFragment.
   */
  public Bitmap mImageBitmap;
  ImageButton back_button;
  CancelTripAdapter cancelTripAdapter;
  ImageView call;
  CircleImageView img_provider;
  ImageView vehicle_image;
  LinearLayout fare_detail;
  /**
   * Pickup coordinates parsed by getLocationFromAddressFrom; getLocationFromAddressDrop reads them
   * as the route origin, so they must be set first.
   */
  double lat;
  double lng;
  LinearLayoutManager linearLayoutManager;

  RecyclerView list;
  Provider provider_id;
  TextView start_end_trip;
  RelativeLayout start_trip_btn;
  RelativeLayout cancel_trip_btn;
  RelativeLayout swipe_btn;
  RelativeLayout give_rating_btn;
  RelativeLayout support_btn;
  RelativeLayout duty_slip_btn;
  RelativeLayout share_btn;
  RelativeLayout track_trip_btn;
  TextView duty_slip_txt;
  StarsRatingBarTripDetail provider_rating_bar;
  private FusedLocationProviderClient mFusedLocationClient;
  double latitude;
  double longitude;
  TextView paya_id;
  TextView day_date;
  TextView return_datee;
  TextView total_net;
  TextView trip_provider_name;
  User provider;
  public Bitmap resizedBitmap;
  TextView to_time;
  TextView from_time;
  TextView from;
  TextView to;
  TextView vehicle_details;
  TextView driver_name;
  TextView type;
  TextView commission;
  TextView fee_taxes;
  TextView trip_fare;
  /**
   * The trip behind the whole screen, set once in onCreate and read by every callback, click
   * handler and timer tick.
   */
  getTripDetail tripDetail;

  RelativeLayout to_layout;

  MarkerOptions userMarker;


  public static final String TAG = "TripDetailMyOpCumDriver";
  private ProgressDialog pDialog;
  View fragmentview;


  /**
   * One Timer per fragment instance. checkForStartTrip schedules on it, and it is cancelled when
   * the start window is reached or in onDestroy; a cancelled java.util.Timer throws
   * IllegalStateException if anything is scheduled on it again.
   */
  Timer t = new Timer();
  /**
   * Written on each timer tick; hr is the value cancel_trip_fn reads when choosing a cancellation
   * percentage.
   */
  long minutes = 0;
  long sec = 0;
  /**
   * Reads the departure date and pickup time joined by a space: day, abbreviated English month,
   * four-digit year, then a 12-hour time with an AM/PM marker.
   */
  SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d-MMM-yyyy hh:mm a", Locale.ENGLISH);
  int hr = 0;
  /**
   * Filled from the driver's last known latitude and longitude by getDriver and getDriver_b2c;
   * both stay 0.0 until a response arrives.
   */
  Double driverlat = 0.0;
  Double driver_lang = 0.0;

  /**
   * Set true in onResume and false in onPause; timer ticks that fall while it is false compute
   * nothing.
   */
  boolean isForeground = false;
  /**
   * Replaced by each vehicle response; both vehicle listeners read only its first element.
   */
  List<Vehicle> vehicleList;

  DB snappyDb = PayaApplication.getSnappyDb();

  /**
   * Filled in onCreateView and handed to CancelTripAdapter by both cancel dialogs, so the reasons
   * always appear in this index order.
   */
  String[] cancel_reason_data = new String[5];
  /**
   * Receives the reply to every cancel request this class sends, from both dialogs.
   */
  ServerCallbackListener result = new ServerCallbackListener() {
    @Override
    public void onSuccess(JsonObject t) {

      // Success and failure both replace this screen with the trip list; only failure logs
      // anything.
      FragmentFactory.replaceFragment((BaseActivity) getActivity(), MyTripsFragment.getInstance(null));
    }

    @Override
    public void onFailure(String message) {
      Log.v("@failed", "fa");
      FragmentFactory.replaceFragment((BaseActivity) getActivity(), MyTripsFragment.getInstance(null));

    }
  };
  /**
   * Handles the vehicle lookup for trips whose source is not point_to_point.
   */
  ServerCallbackListener listListener = new ServerCallbackListener() {

    @Override
    public void onSuccess(JsonObject posts) {
      // The "data" array is converted into Vehicle objects, and the next line expects it to hold
      // at least one.
      vehicleList = CommonFunction.getListFromJSONArray(posts.get("data").getAsJsonArray(), Vehicle.class);

      // Shows the first vehicle's number followed by the trip's model name, separated by three
      // spaces.
      vehicle_details.setText(vehicleList.get(0).getVehicleNumber() + "   " + tripDetail.getVehicle_model());

      // The model image is looked up in the local database by the trip's model name, not by the
      // vehicle that was returned.
      TypeEntity typeailData = DatabaseService.getTypeByName((tripDetail.getVehicle_model()));


      Glide.with(getActivity())
          .load(PayaConstants.MODEL_URL + typeailData.getImage_url())
          .dontAnimate().into(vehicle_image);


    }

    @Override
    public void onFailure(String message) {

      Log.v("onFailure", message);
    }
  };
  /**
   * Fills both the provider card and the customer card from the user fetched by the trip's owner
   * id.
   */
  ServerCallbackListener getProvider = new ServerCallbackListener() {
    @Override
    public void onSuccess(JsonObject response) {

      try {
        Gson gson = new Gson();
        // The parsed user is kept in the provider field because the call buttons read its mobile
        // number at click time.
        provider = gson.fromJson(response.get("data"), User.class);
        // The image URL is loaded only when both the image object and its URL are present; a
        // missing image leaves the view's current picture in place.
        if (provider.getProfile().getImage() != null)  {
          if (provider.getProfile().getImage().getImageUrl() != null) {
            Glide.with(getActivity())
                .load(PayaConstants.FULL_IMAGE_URL + provider.getProfile().getImage().getImageUrl())
                .dontAnimate().into(img_provider);
          }
        }
        // The name is title-cased by CommonFunction before display.
        trip_provider_name.setText(CommonFunction.tittlecase(provider.getProfile().getName()));
        call.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            CustomIntent.intentCall(getContext(), provider.getMobileNumber());
          }
        });


        // The customer card checks only that the image object is present, not its URL.
        if (provider.getProfile().getImage() != null)
        Glide.with(getActivity())
            .load(PayaConstants.FULL_IMAGE_URL + provider.getProfile().getImage().getImageUrl())
            .dontAnimate().into((CircleImageView) fragmentview.findViewById(R.id.img_customer));

        ((TextView) fragmentview.findViewById(R.id.cust_name)).setText(CommonFunction.tittlecase(provider.getProfile().getName()));
        (fragmentview.findViewById(R.id.call_cust)).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            CustomIntent.intentCall(getContext(), provider.getMobileNumber());
          }
        });

      } catch (Exception e) {
        e.printStackTrace();

      }

    }

    @Override
    public void onFailure(String message) {
      Log.e("onFailure ", "message " + message);

    }
  };

  /**
   * Fills the driver's name and stores the last known location for the driver id requested in
   * onCreateView.
   */
  ServerCallbackListener getDriver = new ServerCallbackListener() {
    @Override
    public void onSuccess(JsonObject response) {

      try {
        Gson gson = new Gson();
        // The same "data" object as the provider lookup is parsed into a User.
        User user = gson.fromJson(response.get("data"), User.class);
        driver_name.setText(CommonFunction.tittlecase(user.getProfile().getName()));
        driverlat = user.getLast_lat();
        driver_lang = user.getLast_long();

      } catch (Exception e) {

        e.printStackTrace();
      }

    }

    @Override
    public void onFailure(String message) {
      Log.e("onFailure ", "message " + message);

    }
  };
  /**
   * Takes only the driver's last location from the response; the driver's name is left untouched.
   */
  ServerCallbackListener getDriver_b2c = new ServerCallbackListener() {
    @Override
    public void onSuccess(JsonObject response) {

      try {
        Gson gson = new Gson();
        User user = gson.fromJson(response.get("data"), User.class);

        driverlat = user.getLast_lat();
        driver_lang = user.getLast_long();

      } catch (Exception e) {
        e.printStackTrace();
      }

    }

    @Override
    public void onFailure(String message) {
      Log.e("onFailure ", "message " + message);

    }
  };
  /**
   * Reads a "drivers" array rather than "data", and shows the first entry's "name".
   */
  ServerCallbackListener getDriver_b2b = new ServerCallbackListener() {
    @Override
    public void onSuccess(JsonObject response) {

      try {
        JsonArray driver_details = response.get("drivers").getAsJsonArray();
        // An empty array shows a fixed not-found text instead of a name; a missing "drivers" key
        // throws and is caught below.
        if (driver_details.size() > 0) {
          driver_name.setText(CommonFunction.tittlecase(driver_details.get(0).getAsJsonObject().get("name").getAsString()));
        } else {
          driver_name.setText("Driver Details not found.");
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onFailure(String message) {
      Log.e("onFailure ", "message " + message);

    }
  };
  /**
   * Handles the vehicle lookup for point_to_point trips, writing to the model_name and
   * vehicle_model views rather than vehicle_details and vehicle_image.
   */
  ServerCallbackListener vehicle_detailb2b = new ServerCallbackListener() {

    @Override
    public void onSuccess(JsonObject posts) {
      // Like listListener, this expects at least one vehicle and shows the first one's model.
      vehicleList = CommonFunction.getListFromJSONArray(posts.get("data").getAsJsonArray(), Vehicle.class);
      ((TextView) fragmentview.findViewById(R.id.model_name)).setText(vehicleList.get(0).getVehicleModel());
      TypeEntity typeailData = DatabaseService.getTypeByName((tripDetail.getVehicle_model()));
      Glide.with(getActivity())
          .load(PayaConstants.MODEL_URL + typeailData.getImage_url())
          .dontAnimate().into((ImageView) fragmentview.findViewById(R.id.vehicle_model));
    }
    @Override
    public void onFailure(String message) {

      Log.v("onFailure", message);

    }
  };
  private GoogleMap mMap;
  ImageView img1;
  ImageView img2;
  ImageView img3;
  ImageView img4;
  ImageView img5;
  ImageView img6;
  ImageView img7;
  ImageView img8;
  /**
   * A single instance reused for every photo; its URI and trip id are overwritten on each
   * successful capture or pick.
   */
  DutySlipDetails dutySlipDetails=new DutySlipDetails();


    @Override
    public void onResume() {
        // The flag is set before the superclass call, so a tick posted while resuming already sees
        // the fragment as in the foreground.
        isForeground = true;
        super.onResume();
    }
    /**
     * Cancel dialog for Scheduled trips: the percentage depends on the hours computed at the
     * moment of the click, and the request goes to Ridelatertripcancel.
     */
    public void tripCancelFn() {
        final DialogPlus dialog = DialogPlus.newDialog(getContext())
                .setBackgroundColorResId(R.color.transparent)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {


                    }
                })
                .setContentHolder(new ViewHolder(R.layout.trip_cancellation_layout))
                .setGravity(Gravity.CENTER)
                .create();

        // The buttons and the reason list come from the holder view of trip_cancellation_layout.
        View holderView = dialog.getHolderView();
        Button cancel_trip = (Button) holderView.findViewById(R.id.cancel_trip);
        Button dont_cancel = (Button) holderView.findViewById(R.id.dont_cancel);
        // list, linearLayoutManager and cancelTripAdapter are fields replaced on every dialog, so
        // the click handler reads the reason from the adapter it just created.
        list = (RecyclerView) holderView.findViewById(R.id.list);
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(linearLayoutManager);
        cancelTripAdapter = new CancelTripAdapter(cancel_reason_data);
        list.setAdapter(cancelTripAdapter);
        dialog.show();

        cancel_trip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date date = null;
                Date current_time = Calendar.getInstance().getTime();
                date = current_time;
                Date sdate = null;
                // Departure and pickup time are joined with a space and read by simpleDateFormat.
                // A form it does not read leaves this click handler.
                try {
                    sdate = simpleDateFormat.parse(tripDetail.getDeparture() + " " + tripDetail.getPickup_time());
                } catch (ParseException e) {
                    e.printStackTrace();
                    return;
                }
                // The DateTimeDiff result between the pickup time and now is in minutes; the hours
                // below come from it.
                long mints = DateTimeDiff.DateTimeDifference(
                        sdate.getTime(),
                        date.getTime(),
                        DateTimeDiff.TimeDifference.MINUTE);
                // Integer division truncates: 200 minutes gives hr 3 and 239 gives 3, while 240
                // gives 4.
                final int hr = (int) (mints / 60);
                // A reason must have been chosen in the list; an empty reason only shows a toast
                // and keeps the dialog open.
                if (cancelTripAdapter.resaon_value.length() > 0) {
                    dialog.dismiss();

                    // This prompt shadows the dismissed cancellation dialog, and the request is
                    // sent only from its Ok button.
                    final PromptDialog dialog = new PromptDialog(getActivity());
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setDialogType(3)
                            .setAnimationEnable(true)
                            .setTitleText(getString(R.string.warning))
                            .setContentText("Are You Sure to cancel this trip!Cancellation charges will be applicable as per policy")
                            .setPositiveListener("Ok", new PromptDialog.OnPositiveListener() {
                                @Override
                                public void onClick(PromptDialog dialog) {
                                    dialog.dismiss();
                                    int cut1 = 10;
                                    // At hr 3 or below, including any negative value, the cut is
                                    // 10; for example 200 minutes gives hr 3 and cut 10, while 240
                                    // minutes gives hr 4 and cut 0.
                                    if (hr <= 3) {
                                        CancelTripModel cancelTripModel = new CancelTripModel();
                                        cancelTripModel.setPayaid(tripDetail.getPaya_id());
                                        cancelTripModel.setCut_perc(cut1);
                                        cancelTripModel.setCancel_reason(cancelTripAdapter.resaon_value);
                                        cancelTripModel.setPaid_amount(tripDetail.getAmount_paid());
                                        // Marks the operator as the party cancelling; the other
                                        // branch sends the same marker with cut 0.
                                        cancelTripModel.setBy_whom("Taxi_Operator");
                                        TripServiceHandler.getInstance().Ridelatertripcancel(cancelTripModel, result);
                                    } else {
                                        int cut2 = 0;
                                        CancelTripModel cancelTripModel = new CancelTripModel();
                                        cancelTripModel.setPayaid(tripDetail.getPaya_id());
                                        cancelTripModel.setCut_perc(cut2);
                                        cancelTripModel.setBy_whom("Taxi_Operator");
                                        cancelTripModel.setCancel_reason(cancelTripAdapter.resaon_value);
                                        cancelTripModel.setPaid_amount(tripDetail.getAmount_paid());
                                        TripServiceHandler.getInstance().Ridelatertripcancel(cancelTripModel, result);

                                    }
                                }

                            })
                            .show();
                } else {

                    Toast.makeText(getActivity(), "Please select reason", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dont_cancel.setOnClickListener(view -> dialog.dismiss());
    }

    @Override
    public void onPause() {

        isForeground = false;
        super.onPause();
    }
    /**
     * Runs immediately and then every 5000 ms on the Timer's background thread, posting each tick
     * to the UI thread.
     */
    public void checkForStartTrip() {
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                // A tick that arrives after the fragment is detached from its activity is dropped.
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isForeground) {
                                Calendar c = Calendar.getInstance();
                                Date current_time = c.getTime();
                                Date date = current_time;
                                Date sdate = null;
                                try {
                                    // A pickup string the format cannot read ends only this tick;
                                    // the next one tries again.
                                    sdate = simpleDateFormat.parse(tripDetail.getDeparture() + " " + tripDetail.getPickup_time());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    return;
                                }
                                // minutes and sec both come from the same pair of times, one in
                                // minutes and one in seconds.
                                minutes = DateTimeDiff.DateTimeDifference(sdate.getTime(), date.getTime(), DateTimeDiff.TimeDifference.MINUTE);
                                sec = DateTimeDiff.DateTimeDifference(sdate.getTime(), date.getTime(), DateTimeDiff.TimeDifference.SECOND);
                                // Truncated to whole hours; cancel_trip_fn later uses this value
                                // in its hr<=2 and hr<=4 tests.
                                hr = (int) (minutes / 60);

                                // Only ACCEPTED trips run the start-window check; for a Scheduled
                                // trip the timer keeps recomputing the times until onDestroy
                                // cancels it.
                                if (tripDetail.getTrip_status().equals("ACCEPTED")) {
                                    // Customer-booked trips go to one check and all other user
                                    // types to the other.
                                    if (tripDetail.getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                                        checkRemaningMinutesOpcumDriverCust();
                                    } else {
                                        checkRemaningMinutesOpcumDriver();
                                    }
                                }


                            }

                        }

                    });

            }
        }, 0, 5000);

    }
    /**
     * Two thresholds: at 24 minutes or fewer the track marker is set and tracking enabled, and at
     * 20 or fewer the start button is wired. At 22 minutes, for example, only the first applies.
     */
    public void checkRemaningMinutes() {
        if (minutes <= 24) {

            // Cancelling stops further ticks, so the state reached here is final for this fragment
            // instance.
            t.cancel();
            img2.setImageDrawable(getResources().getDrawable(R.drawable.ic_marker_pink));
            track_trip_btn.setEnabled(true);
        }
        if (minutes <= 20) {
            t.cancel();
            img1.setImageDrawable(getResources().getDrawable(R.drawable.ic_stairing));
            start_trip_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        Bundle b = new Bundle();
                        b.putSerializable("paya_id", tripDetail);
                        BaseFragment baseFragment = new StartTripOwnerFragment();
                        baseFragment.setArguments(b);
                        FragmentFactory.addFragment((BaseActivity) getActivity(), baseFragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    /**
     * At 20 minutes or fewer, stops the timer, swaps the start icon and makes the start button
     * open StartTripOwnerFragment.
     */
    public void checkRemaningMinutesOpcumDriver() {

        if (minutes <= 20) {

            t.cancel();
        }
        if (minutes <= 20) {


            t.cancel();

            ((ImageView) fragmentview.findViewById(R.id.start_btn_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_stairing));

            // The button is found again through the root view, and each qualifying tick sets a
            // fresh listener on it.
            fragmentview.findViewById(R.id.start_trip_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Bundle b = new Bundle();
                        // The start screen receives the trip under the same "paya_id" key that
                        // this screen was given.
                        b.putSerializable("paya_id", tripDetail);
                        BaseFragment baseFragment = new StartTripOwnerFragment();
                        baseFragment.setArguments(b);
                        FragmentFactory.addFragment((BaseActivity) getActivity(), baseFragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Same start-window handling as checkRemaningMinutesOpcumDriver, used for customer-booked
     * trips.
     */
    public void checkRemaningMinutesOpcumDriverCust() {

        if (minutes <= 20) {

            t.cancel();
        }

        if (minutes <= 20) {


            t.cancel();

                ((ImageView) fragmentview.findViewById(R.id.start_btn_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_stairing));

                fragmentview.findViewById(R.id.start_trip_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {



                        try {
                            Bundle b = new Bundle();
                            b.putSerializable("paya_id", tripDetail);
                            BaseFragment baseFragment = new StartTripOwnerFragment();
                            baseFragment.setArguments(b);
                            FragmentFactory.addFragment((BaseActivity) getActivity(), baseFragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The SupportMapFragment is looked up inside this inflated layout, so the view must be
        // inflated before the map is requested.
        fragmentview = inflater.inflate(R.layout.trip_detail_my_trip, container, false);
        // 15 is the trip list (MyTripsFragment) that opens this screen.
        BackStackManager.send_to = 15;
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentview, 15);
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentview);
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        // The reason shown first in the list is index 0 here; the adapter shows them in this
        // order.
        cancel_reason_data[0] = "Customer has cancelled the booking";
        cancel_reason_data[1] = "Travel date is changed";
        cancel_reason_data[2] = "Issue/Dispute with vehicle owner ";
        cancel_reason_data[3] = "Vehicle owner asked to cancel";
        cancel_reason_data[4] = "My reason is not listed";
        paya_id = fragmentview.findViewById(R.id.paya_id);
        day_date = fragmentview.findViewById(R.id.day_date);
        type = fragmentview.findViewById(R.id.type);
        from = fragmentview.findViewById(R.id.from);
        to = fragmentview.findViewById(R.id.to);
        from_time = fragmentview.findViewById(R.id.from_time);
        to_time = fragmentview.findViewById(R.id.to_time);
        img_provider = fragmentview.findViewById(R.id.img_provider);
        trip_provider_name = fragmentview.findViewById(R.id.trip_provider_name);
        call = fragmentview.findViewById(R.id.call);
        driver_name = fragmentview.findViewById(R.id.driver_name);
        vehicle_image = fragmentview.findViewById(R.id.vehicle_image);
        vehicle_details = fragmentview.findViewById(R.id.vehicle_details);
        trip_fare = fragmentview.findViewById(R.id.trip_fare);
        start_trip_btn = fragmentview.findViewById(R.id.start_trip_btn);
        start_end_trip = fragmentview.findViewById(R.id.start_end_trip);
        cancel_trip_btn = fragmentview.findViewById(R.id.cancel_trip_btn);
        share_btn = fragmentview.findViewById(R.id.share_btn);
        swipe_btn = fragmentview.findViewById(R.id.swipe_btn);
        duty_slip_btn = fragmentview.findViewById(R.id.duty_slip_btn);

        // p2p decides the trip label, whether the from and to lines show addresses or cities, and
        // which vehicle listener is used.
        boolean p2p = tripDetail.getSource().equals("point_to_point");
        // The status, captured once here, drives the button states and the branch taken below;
        // later status changes do not update this screen.
        String status = tripDetail.getTrip_status();
        // An upcoming trip is ACCEPTED, or Scheduled (ride later); it can be cancelled, shared or
        // swapped, and checkForStartTrip opens its start 20 minutes before the pickup.
        boolean upcoming = status.equals("ACCEPTED") || status.equals("Scheduled");
        paya_id.setText(tripDetail.getPaya_id());
        day_date.setText(tripDetail.getDeparture() + " " + tripDetail.getPickup_time());
        // Checks run in this order, so a trip that is both OUT_STATION_ROUND and has one
        // destination shows the multi-trip label, and a point_to_point trip shows its label
        // whatever its type.
        if (p2p) {
            type.setText(R.string.point_to_point);
        } else if (tripDetail.getTrip_type().equals("LOCAL_RENTAL")) {
            type.setText(R.string.local_rental_trip);
        } else if (tripDetail.getDestinationList().size() > 0) {
            type.setText(R.string.multi_trip);
        } else if (tripDetail.getTrip_type().equals("OUT_STATION_ROUND")) {
            type.setText(R.string.round_trip);
        } else if (tripDetail.getTrip_type().equals("OUT_STATION_DROP")) {
            type.setText(R.string.drop_only);
        } else {
            type.setText(R.string.label_one_way);
        }
        // Point-to-point trips show street addresses; all others show city names.
        from.setText(p2p ? tripDetail.getPickup_location().getAddress() : tripDetail.getFrom_city());
        to.setText(p2p ? tripDetail.getDrop_location().getAddress() : tripDetail.getTo_city());
        from_time.setText(upcoming ? getString(R.string.pending_ride) : tripDetail.getStarting_dt());
        // Upcoming trips show the pending text in both fields, a Running trip shows its start time
        // and the running text, and any other status shows both times.
        to_time.setText(upcoming ? getString(R.string.pending_ride) : status.equals("Running") ? getString(R.string.running) : tripDetail.getClosing_dt());
        trip_fare.setText(getString(R.string.trip_fare) + ": " + getString(R.string.rs) + tripDetail.getPackage_rate());
        // getLocationFromAddressFrom must run before getLocationFromAddressDrop, since the drop
        // route reads lat and lng as its origin.
        getLocationFromAddressFrom(tripDetail.getPlatitude(), tripDetail.getPlongitude());
        getLocationFromAddressDrop(tripDetail.getDlatitude(), tripDetail.getDlongitude());

        // The trip's booker fills the provider and customer cards, its driver the driver's name.
        provider_id = new Provider();
        // The owner id is resolved through GetProviderById and fills the provider and customer
        // cards in getProvider.
        provider_id.id = tripDetail.getOwner_id();
        TripServiceHandler.getInstance().GetProviderById(provider_id, getProvider);
        Provider driver = new Provider();
        // The driver id goes through the same lookup but fills only the driver's name and
        // location, via getDriver.
        driver.id = tripDetail.getDriver_id();
        TripServiceHandler.getInstance().GetProviderById(driver, getDriver);
        // Point-to-point trips use vehicle_detailb2b and all others use listListener.
        VehicleServiceHandler.getInstance().vdoBasedOnPayaID(tripDetail.getPaya_id(), p2p ? vehicle_detailb2b : listListener);

        // A single bundle carrying the trip is shared by the share, swap and end-trip screens.
        Bundle trip = new Bundle();
        trip.putSerializable("paya_id", tripDetail);
        // Cancel, share and swap are enabled only for upcoming trips; the duty slip is enabled
        // only for Running, Rating Pending or Completed trips.
        cancel_trip_btn.setEnabled(upcoming);
        share_btn.setEnabled(upcoming);
        swipe_btn.setEnabled(upcoming);
        duty_slip_btn.setEnabled(status.equals("Running") || status.equals("Rating Pending") || status.equals("Completed"));
        // Scheduled trips get tripCancelFn and ACCEPTED trips get cancel_trip_fn; the button is
        // disabled for every other status.
        cancel_trip_btn.setOnClickListener(v -> {
            if (status.equals("Scheduled")) {
                tripCancelFn();
            } else {
                cancel_trip_fn();
            }
        });
        share_btn.setOnClickListener(v -> FragmentFactory.addFragment((BaseActivity) getActivity(), ShareTripFragment.getInstance(trip)));
        swipe_btn.setOnClickListener(v -> FragmentFactory.addFragment((BaseActivity) getActivity(), VehiclesListForSwipe.getInstance(trip)));
        // The camera's photo comes back to onActivityResult (ACTION_REQUEST_CAMERA).
        duty_slip_btn.setOnClickListener(v -> showPictureDialog());
        // Only upcoming trips start the timer; all other statuses leave it unscheduled until
        // onDestroy cancels it.
        if (upcoming) {
            checkForStartTrip();
        } else if (status.equals("Running")) {
            // A running trip is ended here: a trip booked from an owner's app by EndTripOwnerApp, a
            // customer's by EndTripCustomerType, or by EndTripCustomerOpCumDriver on the
            // operator-cum-driver's own screen.
            start_end_trip.setText(R.string.end_trip);
            ((ImageView) fragmentview.findViewById(R.id.start_btn_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_stairing));
            start_trip_btn.setOnClickListener(v -> {
                if (!tripDetail.getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                    FragmentFactory.addFragment((BaseActivity) getActivity(), EndTripOwnerApp.getInstance(trip));
                } else if (this instanceof TripDetailMyTrip) {
                    FragmentFactory.addFragment((BaseActivity) getActivity(), EndTripCustomerType.getInstance(trip));
                } else {
                    FragmentFactory.addFragment((BaseActivity) getActivity(), EndTripCustomerOpCumDriver.getInstance(trip));
                }
            });
        }
        return fragmentview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * A null bundle leaves the fragment with no arguments, and onCreateView then fails on the
     * missing trip.
     */
    public static BaseFragment getInstance(Bundle b) {
        TripDetailMyOpCumDriver tripDetail = new TripDetailMyOpCumDriver();
        if (b != null)
            tripDetail.setArguments(b);
        return tripDetail;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Stored for the directions callbacks; a route that returns before this call is not drawn
        // by getLocationFromAddressDrop.
        mMap = googleMap;


    }
    /**
     * Parses the pickup latitude and longitude strings; a null or unparsable value is caught and
     * printed, and lat and lng keep their earlier values, 0.0 at first.
     */
    public void getLocationFromAddressFrom(String strAddress1,String strAddress2) {
        try {
            lat = Double.parseDouble(strAddress1);
            lng = Double.parseDouble(strAddress2);
            Log.v("add", lat+"acdff" + lng);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Draws a route from the latitude and longitude fields to the parsed point, requesting a
     * driving route from the directions service.
     */
    public void getLocationFromAddressFromLocal(String strAddress1,String strAddress2) {


        try {


            LatLng from = new LatLng(latitude, longitude);
            LatLng to = new LatLng(Double.parseDouble(strAddress1), Double.parseDouble(strAddress2));

            // The server key for the request is read from the app's string resources.
            GoogleDirection.withServerKey(getResources().getString(R.string.google_directions_key))

                    .from(from)
                    .to(to)
                    .transportMode("driving")
                    .execute(new DirectionCallback() {

                        @Override
                        public void onDirectionSuccess(Direction direction, String rawBody) {

                            if (direction.isOK()) {

                                Gson gson = new Gson();
                                DirectionModel data = gson.fromJson(rawBody, DirectionModel.class);

                                Log.v("row_body", rawBody);
                                // The map is cleared first, so each successful response replaces
                                // any earlier markers and route.
                                mMap.clear();

                                // Only the first route and its first leg are drawn.
                                Route route = direction.getRouteList().get(0);
                                userMarker = new MarkerOptions().position(from).draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.car_animation_icon)).title("My Location");
                                mMap.addMarker(userMarker);
                                mMap.addMarker(new MarkerOptions().position(to));


                                ArrayList<LatLng> directionPositionList = route.getLegList().get(0).getDirectionPoint();
                                mMap.addPolyline(DirectionConverter.createPolyline(getActivity(), directionPositionList, 5, Color.BLACK));

                                // The destination is passed first and the origin second, matching
                                // zoomMapInitial's parameter order.
                                zoomMapInitial(to, from);

                            }
                        }

                        @Override
                        public void onDirectionFailure(Throwable t) {

                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Requests a driving route from the pickup point to the drop point given as strings; a parse
     * failure ends the call before any request is made.
     */
    public void getLocationFromAddressDrop(String strAddress1,String strAddress2) {

        try {
            LatLng from = new LatLng(lat, lng);
            LatLng to = new LatLng(Double.parseDouble(strAddress1), Double.parseDouble(strAddress2));

            GoogleDirection.withServerKey(getResources().getString(R.string.google_directions_key))
                    .from(from)
                    .to(to)
                    .transportMode("driving")
                    .execute(new DirectionCallback() {

                        @Override
                        public void onDirectionSuccess(Direction direction, String rawBody) {

                            // Nothing is drawn unless the response is OK and the map has already
                            // been delivered to onMapReady.
                            if (direction.isOK() && mMap != null) {
                                mMap.clear();
                                Route route = direction.getRouteList().get(0);
                                userMarker = new MarkerOptions().position(from).draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.car_animation_icon)).title("My Location");
                                mMap.addMarker(userMarker);
                                mMap.addMarker(new MarkerOptions().position(to));


                                ArrayList<LatLng> directionPositionList = route.getLegList().get(0).getDirectionPoint();
                                mMap.addPolyline(DirectionConverter.createPolyline(getActivity(), directionPositionList, 5, Color.BLACK));

                                // The camera frames both end points once the route is drawn.
                                zoomMapInitial(to, from);

                            }
                        }

                        @Override
                        public void onDirectionFailure(Throwable t) {

                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Fits the camera to the smallest box holding both points, with no padding.
     */
    protected void zoomMapInitial(LatLng destLatLng, LatLng srcLatLng) {

        try {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(destLatLng);
            builder.include(srcLatLng);
            // newLatLngBounds without a size fails if the map has not been laid out yet; that
            // exception is caught and printed here.
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return is handled: the camera's photo
        // is in the file at currentPhotoPath, a gallery pick comes in the
        // data. A cancelled or failed capture leaves the screen as it is.
        if ((requestCode == PayaConstants.ACTION_REQUEST_CAMERA || requestCode == PayaConstants.ACTION_REQUEST_GALLERY) && resultCode == Activity.RESULT_OK) {
            try {
                // The same image URI is used twice: here to decode the bitmap, and stored as a
                // string on the duty slip details below.
                Uri uri = requestCode == PayaConstants.ACTION_REQUEST_CAMERA ? Uri.fromFile(new File(currentPhotoPath)) : CommonFunction.getImageUri((BaseActivity) getActivity(), requestCode, requestCode, data);
                // The duty slip keeps the image URI as a string together with the trip's id.
                dutySlipDetails.setUri(uri.toString());
                dutySlipDetails.setPayaid(tripDetail.getPaya_id());
                // The full image is decoded through the content resolver before being reduced by
                // CommonFunction.
                mImageBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                resizedBitmap = CommonFunction.getResizedBitmapLess200kb(mImageBitmap, 800);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();


                resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);


                // The bitmap is passed to DutySlipShowFragment through its static field, while the
                // duty slip details go in the bundle.
                DutySlipShowFragment.bitmap = resizedBitmap;
                Bundle bundle = new Bundle();
                bundle.putSerializable("duty_slip_detail", dutySlipDetails);
                DutySlipShowFragment fragment = new DutySlipShowFragment();
                fragment.setArguments(bundle);
                // DutySlipShowFragment replaces this screen rather than being added on top of it.
                FragmentFactory.replaceFragment((BaseActivity) getActivity(), fragment);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("OnDesetrou","Daxasxsa");
        try{
            // Stops any pending start-window ticks when the fragment is destroyed.
            if(t!=null)
                t.cancel();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Builds a path under the "Paya Invoices" folder on external storage, named PDF_ plus the
     * current time in yyyyMMdd_HHmmss form plus .pdf; it creates the folder but not the file.
     */
    private File createPdfFile()throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String pdfFileName = "PDF_" + timeStamp + ".pdf";
        String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() +  "/Paya Invoices/";
        File dir = new File(storageDir);
        // mkdirs also creates any missing parent folders.
        if(!dir.exists())
            dir.mkdirs();
        File pdf = new File(storageDir + pdfFileName);

        return pdf;
    }
    /**
     * Downloads the file at the URL given to execute into a new PDF file, showing percentage
     * progress and, on success, a snackbar that can open the file.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in the pDialog field so onProgressUpdate and onPostExecute can
            // reach it.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Downloading file. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Downloading file in background thread
         * */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                // This first connection is used only to read the content length; the data is read
                // through a second stream opened from the same URL.
                connection.connect();

                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = connection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(),
                        8192);
                // Two downloads within the same second get the same name, so an existing file is
                // deleted and recreated empty before writing.
                File file=createPdfFile();
                if(file.exists()) file.delete();
                file.createNewFile();
                // Output stream
                OutputStream output = new FileOutputStream(file);

                // Reads up to 1024 bytes at a time from an input buffered at 8192 bytes.
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

                //Show message bar for open pdf
                getActivity().runOnUiThread(() -> showMessageBar(getString(R.string.invalid_down), SnackBarUtility.MessageType.INFO,file));


            } catch (Exception e) {
                // Any failure, from the URL to the writes, is only logged; the snackbar is not
                // shown.
                Log.e("Error: ", e.getMessage());
            }

            // The result is always null, so onPostExecute ignores its argument.
            return null;
        }

        /**
         * Updating progress bar
         * */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task
         * Dismiss the progress dialog after the file was downloaded
         * **/
        @Override
        protected void onPostExecute(String file_url) {
            try
            {
                // Dismisses the dialog only if it was created and is still showing.
                if (pDialog == null) return;
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
            catch (Exception ee) {
                pDialog.dismiss();
                ee.printStackTrace();
            }

        }

    }
    /**
     * Shows an indefinite snackbar at the top of the window whose OPEN action views the given file
     * as a PDF.
     */
    public void showMessageBar(String message, SnackBarUtility.MessageType messageType,File file){

        final Snackbar snackbar = Snackbar.make(getActivity().getWindow().getDecorView().getRootView(), message,Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction("OPEN", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action does nothing if the file no longer exists.
                if (file.exists()) {
                    f_fill = null;
                    snackbar.dismiss();


                    // From Android N a file URI may not be shared with another app, so the file is
                    // shared through the FileProvider with a read grant.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The authority must match the FileProvider declared in the app's
                        // manifest.
                        Uri pdf_uri = FileProvider.getUriForFile(getActivity(),
                                "com.dormelor.paya.provider",
                                file);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(pdf_uri, "application/pdf");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                         try {
                             startActivity(intent);
                         } catch (ActivityNotFoundException e) {
                             Toast.makeText(getActivity(),
                                     "No Application Available to View PDF",
                                     Toast.LENGTH_SHORT).show();
                         }
                    } else {
                        // Below N the plain file URI is passed directly to the viewer.
                        Uri pdf_uri = Uri.fromFile(file);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(pdf_uri, "application/pdf");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getActivity(),
                                    "No Application Available to View PDF",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
        });
        View sbView = snackbar.getView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)sbView.getLayoutParams();
        // show the snackbar at the top, below the status bar
        params.gravity = Gravity.TOP;
        // The top margin equals the status bar height, so the bar sits just below it.
        params.setMargins(0, getStatusBarHeight(),0,0);
        sbView.setLayoutParams(params);
        snackbar.setActionTextColor(Color.WHITE);
        // Both branches set the same background color.
        switch (messageType){
            case INFO:
                sbView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray3));
                break;
            default:
                sbView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray3));
                break;
        }
        snackbar.show();

    }

    /**
     * Looks up the platform's status_bar_height dimension; returns 0 when the identifier is not
     * found.
     */
    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (id > 0)
            return getResources().getDimensionPixelSize(id);
        return 0;
    }
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }
    /**
     * Cancel dialog for ACCEPTED trips: the request and percentage depend on the booker type, the
     * trip type, the source and the hr field last written by the timer.
     */
    public void cancel_trip_fn(){
        DialogPlus dialog = DialogPlus.newDialog(getContext())
                .setBackgroundColorResId(R.color.transparent)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

                    }
                })
                .setContentHolder(new ViewHolder(R.layout.trip_cancellation_layout))
                .setGravity(Gravity.CENTER)
                .create();
        final View holderView = dialog.getHolderView();


        Button cancel_trip = (Button) holderView.findViewById(R.id.cancel_trip);
        Button dont_cancel = (Button) holderView.findViewById(R.id.dont_cancel);
        list=holderView.findViewById(R.id.list);
        linearLayoutManager=new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(linearLayoutManager);

        cancelTripAdapter=new CancelTripAdapter(cancel_reason_data);
        list.setAdapter(cancelTripAdapter);
        dialog.show();

        cancel_trip.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View view) {
                // The same reason rule as tripCancelFn: with no reason chosen only a toast is
                // shown.
                if(cancelTripAdapter.resaon_value.length()>0) {
                    dialog.dismiss();
                    PromptDialog promptDialog = new PromptDialog(getActivity());
                    promptDialog.setCanceledOnTouchOutside(false);
                    promptDialog.setDialogType(3)
                            .setAnimationEnable(true)
                            .setTitleText(getString(R.string.warning))
                            .setContentText("Are You Sure to cancel this trip!Cancellation charges will be applicable as per policy")
                            .setPositiveListener("Ok", new PromptDialog.OnPositiveListener() {
                                @Override
                                public void onClick(PromptDialog dialog) {
                                    dialog.dismiss();
                                    // Customer-booked trips branch on type and source; every other
                                    // user type sends a point-to-point cancel marked OWNER.
                                    if (tripDetail.getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                                        if (tripDetail.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {
                                            // A customer's point-to-point local rental is
                                            // cancelled through cancelTripPtoP with no reason or
                                            // percentage.
                                            if (tripDetail.getSource().equals("point_to_point")) {
                                                CancelTripPointToPoint cancelTripPointToPoint=new CancelTripPointToPoint();
                                                cancelTripPointToPoint.payaid=tripDetail.getPaya_id();
                                                cancelTripPointToPoint.byprovider="OWNER";
                                                TripServiceHandler.getInstance().cancelTripPtoP(cancelTripPointToPoint,result);
                                            } else {
                                                // hr comes from the last timer tick and is 0 before
                                                // the first one. For a local rental, hr 2 sends cut
                                                // 1 and hr 3 sends cut 0.
                                                if(hr<=2) {
                                                    CancelTripModel cancelTripModel = new CancelTripModel();
                                                    cancelTripModel.setPayaid(tripDetail.getPaya_id());
                                                    cancelTripModel.setCut_perc(1);
                                                    cancelTripModel.setCancel_reason(cancelTripAdapter.resaon_value);
                                                    cancelTripModel.setPaid_amount(tripDetail.getAmount_paid());
                                                    TripServiceHandler.getInstance().cancelTripofCust(cancelTripModel, result);
                                                }else{
                                                    CancelTripModel cancelTripModel = new CancelTripModel();
                                                    cancelTripModel.setPayaid(tripDetail.getPaya_id());
                                                    cancelTripModel.setCut_perc(0);
                                                    cancelTripModel.setCancel_reason(cancelTripAdapter.resaon_value);
                                                    cancelTripModel.setPaid_amount(tripDetail.getAmount_paid());
                                                    TripServiceHandler.getInstance().cancelTripofCust(cancelTripModel, result);
                                                }
                                            }
                                        } else {
                                            // Non-rental customer trips allow a wider window: hr 4
                                            // sends cut 1 and hr 5 sends cut 0.
                                            if(hr<=4) {
                                                CancelTripModel cancelTripModel = new CancelTripModel();
                                                cancelTripModel.setPayaid(tripDetail.getPaya_id());
                                                cancelTripModel.setCut_perc(1);
                                                cancelTripModel.setCancel_reason(cancelTripAdapter.resaon_value);
                                                cancelTripModel.setPaid_amount(tripDetail.getAmount_paid());
                                                TripServiceHandler.getInstance().cancelTripofCust(cancelTripModel, result);
                                            }else{
                                                CancelTripModel cancelTripModel = new CancelTripModel();
                                                cancelTripModel.setPayaid(tripDetail.getPaya_id());
                                                cancelTripModel.setCut_perc(0);
                                                cancelTripModel.setCancel_reason(cancelTripAdapter.resaon_value);
                                                cancelTripModel.setPaid_amount(tripDetail.getAmount_paid());
                                                TripServiceHandler.getInstance().cancelTripofCust(cancelTripModel, result);
                                            }
                                        }
                                    } else {
                                        // Uses the same point-to-point cancel, with OWNER as the
                                        // provider marker.
                                        CancelTripPointToPoint cancelTripPointToPoint=new CancelTripPointToPoint();
                                        cancelTripPointToPoint.payaid=tripDetail.getPaya_id();
                                        cancelTripPointToPoint.byprovider="OWNER";
                                        TripServiceHandler.getInstance().cancelTripPtoP(cancelTripPointToPoint,result);
                                    }

                                }
                            }).show();

                }else{
                    Toast.makeText(getActivity(),"Please select reason",Toast.LENGTH_SHORT).show();
                }
            }
        });
        dont_cancel.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View view) {
                dialog.dismiss();
            }
        });

    }
    /**
     * Opens turn-by-turn navigation to the pickup point in the Google Maps app; if that app is
     * missing, the exception is caught and printed.
     */
    public void findLocationWithMap() {
        try {
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + tripDetail.getPlatitude()+","+tripDetail.getPlongitude());
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Setting the package keeps the intent from resolving to any other navigation app.
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same as findLocationWithMap, but navigates to the drop point.
     */
    public void findDropLocationWithMap() {
        try {
        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + tripDetail.getDlatitude()+","+tripDetail.getDlongitude());
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
