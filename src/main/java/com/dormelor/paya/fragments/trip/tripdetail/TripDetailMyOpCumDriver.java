package com.dormelor.paya.fragments.trip.tripdetail;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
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
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.trip.history.MyTripsFragment;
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
import com.dormelor.paya.utilities.StarsRatingBarTripDetail;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.CustomIntent;
import com.snappydb.DB;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

// Trip detail screen for a driver who is also the operator, including the server
// callbacks that fill in the trip, provider, driver and vehicle views.
public class TripDetailMyOpCumDriver extends BaseFragment implements OnMapReadyCallback {

  public static final int LOCATION_PERMISSION_REQUEST_CODE = 858;
  /**
   * Static, so it is shared by every instance of this fragment and outlives any single one.
   */
  public static String payaid = "";


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle b = this.getArguments();
    if (b != null) {
      // The trip arrives under the "paya_id" argument key. Without arguments, tripDetail stays
      // null, and the vehicle callbacks below require it to be set.
      tripDetail = (getTripDetail) b.getSerializable("paya_id");
      mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
      // Replaces the process-wide thread policy with one that permits everything, so disk and
      // network calls on the main thread are not flagged. The VM policy is reset to a builder with
      // no checks enabled.
      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
      StrictMode.setThreadPolicy(policy);
      StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
      StrictMode.setVmPolicy(builder.build());
    }
  }
  public File f_fill;
  public Bitmap mImageBitmap;
  ImageButton back_button;
  CancelTripAdapter cancelTripAdapter;
  ImageView call;
  CircleImageView img_provider;
  ImageView vehicle_image;
  LinearLayout fare_detail;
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
  getTripDetail tripDetail;

  RelativeLayout to_layout;

  MarkerOptions userMarker;


  public static final String TAG = "TripDetailMyOpCumDriver";
  private ProgressDialog pDialog;
  View fragmentview;


  /**
   * One timer is created per fragment instance at construction.
   */
  Timer t = new Timer();
  long minutes = 0;
  long sec = 0;
  /**
   * Day without padding, abbreviated month, 12-hour clock with AM/PM. Locale.ENGLISH keeps month
   * names and the AM/PM marker in English on any device locale.
   */
  SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d-MMM-yyyy hh:mm a", Locale.ENGLISH);
  int hr = 0;
  Double driverlat = 0.0;
  Double driver_lang = 0.0;

  boolean isForeground = false;
  List<Vehicle> vehicleList;

  /**
   * Taken from the application when the fragment is constructed, so every instance uses the same
   * database handle.
   */
  DB snappyDb = PayaApplication.getSnappyDb();

  /**
   * Holds exactly five cancel reasons.
   */
  String[] cancel_reason_data = new String[5];
  ServerCallbackListener result = new ServerCallbackListener() {
    @Override
    public void onSuccess(JsonObject t) {

      // Success and failure both replace this screen with the trip list, so the user leaves it
      // whatever the server answers.
      FragmentFactory.replaceFragment((BaseActivity) getActivity(), MyTripsFragment.getInstance(null));
    }

    @Override
    public void onFailure(String message) {
      Log.v("@failed", "fa");
      FragmentFactory.replaceFragment((BaseActivity) getActivity(), MyTripsFragment.getInstance(null));

    }
  };
  ServerCallbackListener listListener = new ServerCallbackListener() {

    @Override
    public void onSuccess(JsonObject posts) {
      vehicleList = CommonFunction.getListFromJSONArray(posts.get("data").getAsJsonArray(), Vehicle.class);

      // Only the first vehicle is shown. This handler has no try block, so the "data" array must
      // hold at least one entry.
      vehicle_details.setText(vehicleList.get(0).getVehicleNumber() + "   " + tripDetail.getVehicle_model());

      // The image comes from the locally stored type that matches the trip's model name, not from
      // the fetched vehicle.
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
  ServerCallbackListener getProvider = new ServerCallbackListener() {
    @Override
    public void onSuccess(JsonObject response) {

      try {
        Gson gson = new Gson();
        provider = gson.fromJson(response.get("data"), User.class);
        // Both image levels are null-checked before the first load, so a provider without a
        // picture still gets a name and a call button.
        if (provider.getProfile().getImage() != null)  {
          if (provider.getProfile().getImage().getImageUrl() != null) {
            Glide.with(getActivity())
                .load(PayaConstants.FULL_IMAGE_URL + provider.getProfile().getImage().getImageUrl())
                .dontAnimate().into(img_provider);
          }
        }
        // The name and call button are set before the unchecked image load further down. Any
        // exception there is caught, which skips only the customer card after it.
        trip_provider_name.setText(CommonFunction.tittlecase(provider.getProfile().getName()));
        call.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The provider field is read when the button is clicked, so the call uses the most
            // recently fetched provider.
            CustomIntent.intentCall(getContext(), provider.getMobileNumber());
          }
        });


        // Fills the separate customer card with the same provider's picture, name and number.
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

  ServerCallbackListener getDriver = new ServerCallbackListener() {
    @Override
    public void onSuccess(JsonObject response) {

      try {
        Gson gson = new Gson();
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
  ServerCallbackListener getDriver_b2c = new ServerCallbackListener() {
    @Override
    public void onSuccess(JsonObject response) {

      try {
        Gson gson = new Gson();
        // Unlike getDriver, this only records the driver's last known position and leaves the name
        // view untouched.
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
  ServerCallbackListener getDriver_b2b = new ServerCallbackListener() {
    @Override
    public void onSuccess(JsonObject response) {

      try {
        // The b2b response lists drivers under a top-level "drivers" array rather than "data". An
        // empty array shows fallback text instead of a name.
        JsonArray driver_details = response.get("drivers").getAsJsonArray();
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
  ServerCallbackListener vehicle_detailb2b = new ServerCallbackListener() {

    @Override
    public void onSuccess(JsonObject posts) {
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
  DutySlipDetails dutySlipDetails=new DutySlipDetails();

}
