/*
 * Shows a full-screen rating form after a trip ends, on top of the lock screen, where the
 * signed-in user rates the driver and vehicle, or a single provider or customer, and submits.
 * onCreate reads the trip from the launching intent and the stored user type. It uses them to pick
 * which panel is visible and fills in the trip text. It then starts two server requests whose
 * listeners fill in vehicle and person details. The star bars write into two rating fields, which
 * the submit handler checks before choosing one of five TripServiceHandler calls. Every success
 * callback opens MainActivity or HomeActivity, depending on PayaApplication.isbg, and finishes
 * this screen.
 */
package com.dormelor.paya.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.fragments.dashboard.localrental.LocalRentalOfferTripForHotelCorp;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.Provider;
import com.dormelor.paya.models.RatingModel;
import com.dormelor.paya.models.RequestForEndsCustomer;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.StarsRatingBar;
import com.snappydb.DB;

import java.util.List;

public class NotificationofTripRatingAfterCompletion extends AppCompatActivity {
    CircleImageView vehicle_img;
    CircleImageView driver_img;
    TextView driver_name,model_name,time_date,place_name,paya_id;
    StarsRatingBar ratingBar_driver;
    StarsRatingBar ratingBar_vehicle;
    /**
     * Both ratings start at 0, which the submit handler reads as "not rated yet". The star
     * listeners overwrite them, and Math.round turns them into whole numbers before sending, e.g.
     * 4.0f becomes 4.
     */
    Float rating_driver=0f,rating_vehicle=0f;
    EditText comment;
    Button btn_submit;
    TripDetail tripDetail;
    /**
     * Both values are read from snappyDb in onCreate and may stay null. A null here makes a later
     * equals call throw, and the surrounding catch absorbs it.
     */
    private String user_type,user_type_one;
    /**
     * Fetched when the field is initialised, so before onCreate runs.
     */
    DB snappyDb= PayaApplication.getSnappyDb();
    /**
     * Only the id is set, just before GetProviderById is called.
     */
    Provider provider = new Provider();
    User driver;
    String intent;
    /**
     * Static, so each new instance overwrites it with its own "notif_id" extra, or 0 when the
     * extra is absent.
     */
    public static Long notification_id =(long) 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Show over the lock screen, wake the device and keep the screen on
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        setContentView(R.layout.trip_provider_rating_screen);
        // Set true while the form is showing; every press of submit sets it back to false, even
        // when validation then fails.
        PayaApplication.isActivityAlreadyOpen=true;
        // setFlags only touches the bits in the mask, so the lock-screen and wake flags added
        // above are kept.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.
                getWindow().
                addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                );

        driver_img=findViewById(R.id.driver_img);
        driver_name=findViewById(R.id.driver_name);
        model_name=findViewById(R.id.model_name);
        time_date=findViewById(R.id.time_date);
        place_name=findViewById(R.id.place_name);
        vehicle_img=findViewById(R.id.vehicle_img);
        paya_id=findViewById(R.id.paya_id);

        btn_submit=findViewById(R.id.btn_submit);
        ratingBar_driver = findViewById(R.id.ratingBar_driver);
        ratingBar_vehicle = findViewById(R.id.ratingBar_vehicle);
        comment=findViewById(R.id.comment);

        // Only the first entry of getTriplist() is ever used. If this extra is missing, the first
        // dereference throws inside the try below.
        tripDetail = (TripDetail) getIntent().getSerializableExtra("list_data");
        notification_id=getIntent().getLongExtra("notif_id",0);

        // Any exception here skips the rest of the setup, including both server requests. The
        // submit and star listeners are still wired because they are set up after the catch.
        try{
            user_type        	     = snappyDb.get("USERTYPE");
            user_type_one            = snappyDb.get("USERTYPE_ONE");
            // Panel choice: a customer gets the driver-and-vehicle panel. A hotel-corp or
            // operator-taxi-owner gets the single-person panel when user_type_one is
            // OP_CUM_DRIVER, and the driver panel otherwise. Every other type gets the
            // single-person panel for a customer. With a null user_type the layout keeps its
            // defaults.
            if(user_type!=null){
                if(user_type.equals(PayaConstants.USER_TYPE.CUSTOMER.toString())){
                    ((TextView)findViewById(R.id.trip_compl)).setText(getString(R.string.rate_your_trip));
                    findViewById(R.id.driver_vehicle_lay).setVisibility(View.VISIBLE);
                    findViewById(R.id.cust_img_lay).setVisibility(View.GONE);

                }else if(user_type.equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString()) || user_type.equals(PayaConstants.USER_TYPE.OPER_TAXIOWN.toString()) ){

                    if(user_type_one.equals(PayaConstants.USER_TYPE.OP_CUM_DRIVER.toString())){
                        findViewById(R.id.driver_vehicle_lay).setVisibility(View.GONE);
                        findViewById(R.id.cust_img_lay).setVisibility(View.VISIBLE);
                        // Hiding this row matters later, because the submit handler asks for a
                        // vehicle rating only while vehc_rating is visible.
                        findViewById(R.id.vehc_rating).setVisibility(View.GONE);
                        ((TextView)findViewById(R.id.rating_text)).setText(getString(R.string.provider_rating_1_to_5));
                        ((TextView)findViewById(R.id.trip_compl)).setText(getString(R.string.rate_your_provider));
                        ((TextView)findViewById(R.id.services)).setText(getResources().getString(R.string.compliments));
                        ((LinearLayout)findViewById(R.id.layout_image)).setGravity(Gravity.CENTER_HORIZONTAL);
                    }
                    else {
                        ((TextView) findViewById(R.id.trip_compl)).setText(getString(R.string.rate_your_trip));
                        findViewById(R.id.driver_vehicle_lay).setVisibility(View.VISIBLE);
                        findViewById(R.id.cust_img_lay).setVisibility(View.GONE);
                    }

                }else{
                    findViewById(R.id.driver_vehicle_lay).setVisibility(View.GONE);
                    findViewById(R.id.cust_img_lay).setVisibility(View.VISIBLE);
                    findViewById(R.id.vehc_rating).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.rating_text)).setText(getString(R.string.customer_rating_1_to_5));
                    ((TextView)findViewById(R.id.trip_compl)).setText(getString(R.string.rate_your_customer));
                    ((TextView)findViewById(R.id.services)).setText(getResources().getString(R.string.cust_compliments));
                    ((LinearLayout)findViewById(R.id.layout_image)).setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }

            paya_id.setText(tripDetail.getTriplist().get(0).getPaya_id());
            // Departure date and pickup time are joined with two spaces.
            time_date.setText(tripDetail.getTriplist().get(0).getDeparture()+ "  "+ tripDetail.getTriplist().get(0).getPickup_time());
            // Route text: when there are destinations it shows the origin city, to1 and the last
            // destination (size 3 gives index 2). With no destinations, a LOCAL_RENTAL trip shows
            // the package name and other trips show to_city.
            if(tripDetail.getTriplist().get(0).getDestinationList().size()>0){
                int lastItem=tripDetail.getTriplist().get(0).getDestinationList().size();
                place_name.setText(tripDetail.getTriplist().get(0).getFrom_city()+ getString(R.string.to1) + tripDetail.getTriplist().get(0).getDestinationList().get(lastItem-1));
            }
            else if(tripDetail.getTriplist().get(0).getTrip_type().equals("LOCAL_RENTAL")){
                place_name.setText(tripDetail.getTriplist().get(0).getFrom_city()+" >> "+ tripDetail.getTriplist().get(0).getPackage_name());
            }
            else{
                place_name.setText(tripDetail.getTriplist().get(0).getFrom_city()+ getString(R.string.to1) + tripDetail.getTriplist().get(0).getTo_city());
            }

            // Asynchronous; on success listListener fills model_name and vehicle_img.
            VehicleServiceHandler.getInstance().vdoBasedOnPayaID(tripDetail.getTriplist().get(0).getVehicle_id(), listListener);

            provider.id = tripDetail.getTriplist().get(0).getDriver_id();
            // On success getDriver fills the name and image in both panels, so whichever one
            // onCreate left visible shows the person.
            TripServiceHandler.getInstance().GetProviderById(provider, getDriver);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // The button is disabled first so a second tap cannot send twice. Each validation failure
        // re-enables it, and so do both server callbacks and the catch. booking_request_p2p is set
        // true on every press, before any check.
        btn_submit.setOnClickListener( v-> {
            try {
                LocalRentalOfferTripForHotelCorp.booking_request_p2p = true;
                btn_submit.setEnabled(false);
                PayaApplication.isActivityAlreadyOpen = false;
                // Routing for point_to_point trips: an OP_CUM_DRIVER sends only a provider rating
                // through Completedcustomerrating and close. Everyone else sends the full rating
                // through Tripupdateaftercompleteptop and start.
                if(tripDetail.getTriplist().get(0).getSource().equals("point_to_point")){
                    RatingModel ratingModel=new RatingModel();
                    // A null user_type_one throws here; the catch re-enables the button.
                    if(user_type_one.equals(PayaConstants.USER_TYPE.OP_CUM_DRIVER.toString())){
                        if (rating_driver == 0) {
                            btn_submit.setEnabled(true);
                            showMessageBar(getString(R.string.provide_rating), SnackBarUtility.MessageType.INFO);
                        }
                        else{
                            RequestForEndsCustomer requestForEndsCustomer=new RequestForEndsCustomer();
                            requestForEndsCustomer.setPayaid(tripDetail.getTriplist().get(0).getPaya_id());
                            // Math.round on a Float gives an int, e.g. 4.5f becomes 5.
                            requestForEndsCustomer.setRatingforprovider(Math.round(rating_driver));
                            TripServiceHandler.getInstance().Completedcustomerrating(requestForEndsCustomer,close);
                        }
                    }
                    else {
                        if (rating_driver == 0) {
                            btn_submit.setEnabled(true);
                            showMessageBar(getString(R.string.provide_rating), SnackBarUtility.MessageType.INFO);
                        } else if (rating_vehicle == 0 && findViewById(R.id.vehc_rating).getVisibility() == View.VISIBLE) {
                            btn_submit.setEnabled(true);
                            showMessageBar(getString(R.string.provide_rating), SnackBarUtility.MessageType.INFO);
                        } else if (comment.getText().toString().length() == 0) {
                            btn_submit.setEnabled(true);
                            showMessageBar(getString(R.string.comment_necessary), SnackBarUtility.MessageType.INFO);
                        } else {
                            ratingModel.setComments(comment.getText().toString());
                            ratingModel.setRating_driver(Math.round(rating_driver));
                            ratingModel.setRating_vehicle(Math.round(rating_vehicle));
                            // Compliments are always sent as the fixed text "Good"; the comment
                            // box supplies the free text.
                            ratingModel.setCompliments("Good");
                            ratingModel.setDriver_id(tripDetail.getTriplist().get(0).getDriver_id());
                            ratingModel.setPaya_id(tripDetail.getTriplist().get(0).getPaya_id());
                            TripServiceHandler.getInstance().Tripupdateaftercompleteptop(ratingModel, start);
                        }
                    }
                }
                else {
                    // Other sources branch first on the user type stored on the trip, then on the
                    // signed-in user's type.
                    if (tripDetail.getTriplist().get(0).getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                        // When both are CUSTOMER, the full rating goes to
                        // Tripupdateaftercompletecustomer. Otherwise only the provider rating goes
                        // through Completedcustomerrating.
                        if (user_type.equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                            RatingModel ratingModel = new RatingModel();
                            if (rating_driver == 0) {
                                btn_submit.setEnabled(true);
                                showMessageBar(getString(R.string.provide_rating), SnackBarUtility.MessageType.INFO);
                            } else if (rating_vehicle == 0) {
                                btn_submit.setEnabled(true);
                                showMessageBar(getString(R.string.provide_rating), SnackBarUtility.MessageType.INFO);
                            } else if (comment.getText().toString().length() == 0) {
                                btn_submit.setEnabled(true);
                                showMessageBar(getString(R.string.comment_necessary), SnackBarUtility.MessageType.INFO);
                            } else {
                                ratingModel.setComments(comment.getText().toString());
                                ratingModel.setRating_driver(Math.round(rating_driver));
                                ratingModel.setRating_vehicle(Math.round(rating_vehicle));
                                ratingModel.setCompliments("Good");
                                ratingModel.setDriver_id(tripDetail.getTriplist().get(0).getDriver_id());
                                ratingModel.setPaya_id(tripDetail.getTriplist().get(0).getPaya_id());
                                TripServiceHandler.getInstance().Tripupdateaftercompletecustomer(ratingModel, start);
                            }
                        } else {
                            if (rating_driver == 0) {
                                btn_submit.setEnabled(true);
                                showMessageBar(getString(R.string.provide_rating), SnackBarUtility.MessageType.INFO);
                            } else {
                                RequestForEndsCustomer requestForEndsCustomer = new RequestForEndsCustomer();
                                requestForEndsCustomer.setPayaid(tripDetail.getTriplist().get(0).getPaya_id());
                                requestForEndsCustomer.setRatingforprovider(Math.round(rating_driver));
                                TripServiceHandler.getInstance().Completedcustomerrating(requestForEndsCustomer, close);
                            }
                        }
                    } else {
                        // Trips owned by a hotel-corp, operator-taxi-owner or operator-cum-driver
                        // account. An OP_CUM_DRIVER user sends only a provider rating; everyone
                        // else sends the full rating through Tripupdateaftercompletebtob.
                        if (tripDetail.getTriplist().get(0).getUserType().equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString()) ||
                                tripDetail.getTriplist().get(0).getUserType().equals(PayaConstants.USER_TYPE.OPER_TAXIOWN.toString()) ||
                                tripDetail.getTriplist().get(0).getUserType().equals(PayaConstants.USER_TYPE.OP_CUM_DRIVER.toString())) {
                            RatingModel ratingModel = new RatingModel();
                            if(user_type_one.equals(PayaConstants.USER_TYPE.OP_CUM_DRIVER.toString())){
                                if (rating_driver == 0) {
                                    btn_submit.setEnabled(true);
                                    showMessageBar(getString(R.string.provide_rating), SnackBarUtility.MessageType.INFO);
                                }
                                else{
                                    RequestForEndsCustomer requestForEndsCustomer=new RequestForEndsCustomer();
                                    requestForEndsCustomer.setPayaid(tripDetail.getTriplist().get(0).getPaya_id());
                                    requestForEndsCustomer.setRatingforprovider(Math.round(rating_driver));
                                    TripServiceHandler.getInstance().Completedcustomerrating(requestForEndsCustomer,close);
                                }
                            }
                            else {
                                if (rating_driver == 0) {
                                    btn_submit.setEnabled(true);
                                    showMessageBar(getString(R.string.provide_rating), SnackBarUtility.MessageType.INFO);
                                } else if (rating_vehicle == 0 && findViewById(R.id.vehc_rating).getVisibility() == View.VISIBLE) {
                                    btn_submit.setEnabled(true);
                                    showMessageBar(getString(R.string.provide_rating), SnackBarUtility.MessageType.INFO);
                                } else if (comment.getText().toString().length() == 0) {
                                    btn_submit.setEnabled(true);
                                    showMessageBar(getString(R.string.comment_necessary), SnackBarUtility.MessageType.INFO);
                                } else {
                                    ratingModel.setComments(comment.getText().toString());
                                    ratingModel.setRating_driver(Math.round(rating_driver));
                                    ratingModel.setRating_vehicle(Math.round(rating_vehicle));
                                    ratingModel.setCompliments("Good");
                                    ratingModel.setDriver_id(tripDetail.getTriplist().get(0).getDriver_id());
                                    ratingModel.setPaya_id(tripDetail.getTriplist().get(0).getPaya_id());
                                    TripServiceHandler.getInstance().Tripupdateaftercompletebtob(ratingModel, start);
                                }
                            }
                        } else {
                            // Any other trip user type sends the full rating through
                            // tripaftercompleted, with the same three checks: driver stars,
                            // visible vehicle stars, non-empty comment.
                            RatingModel ratingModel=new RatingModel();
                            if (rating_driver == 0) {
                                btn_submit.setEnabled(true);
                                showMessageBar(getString(R.string.provide_rating), SnackBarUtility.MessageType.INFO);
                            } else if (rating_vehicle == 0 && findViewById(R.id.vehc_rating).getVisibility() == View.VISIBLE) {
                                btn_submit.setEnabled(true);
                                showMessageBar(getString(R.string.provide_rating), SnackBarUtility.MessageType.INFO);
                            } else if (comment.getText().toString().length() == 0) {
                                btn_submit.setEnabled(true);
                                showMessageBar(getString(R.string.comment_necessary), SnackBarUtility.MessageType.INFO);
                            } else {
                                ratingModel.setComments(comment.getText().toString());
                                ratingModel.setRating_driver(Math.round(rating_driver));
                                ratingModel.setRating_vehicle(Math.round(rating_vehicle));
                                ratingModel.setCompliments("Good");
                                ratingModel.setDriver_id(tripDetail.getTriplist().get(0).getDriver_id());
                                ratingModel.setPaya_id(tripDetail.getTriplist().get(0).getPaya_id());
                                TripServiceHandler.getInstance().tripaftercompleted(ratingModel, start);
                            }
                        }
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
                btn_submit.setEnabled(true);
            }
        });
        // These listeners only store the latest value; nothing is validated or sent until submit
        // is pressed.
        StarsRatingBar.StarsRatingBarListener Listener=((rating)-> {
           rating_driver = rating;
        });
        StarsRatingBar.StarsRatingBarListener Listener1=((rating)-> {
            rating_vehicle = rating;
        });
        // Each bar gets its own listener: the driver bar feeds rating_driver and the vehicle bar
        // feeds rating_vehicle.
        ratingBar_driver.setStarsRatingBarListener(Listener);
        ratingBar_driver.setIndicator(false);
        ratingBar_driver.setStepByHalf(false);
        ratingBar_vehicle.setStarsRatingBarListener(Listener1);
        ratingBar_vehicle.setIndicator(false);
        ratingBar_vehicle.setStepByHalf(false);
    }
    public void etabasedlocchange(){

    }
    /**
     * The Snackbar attaches to the root of the window's decor view. Both branches set
     * colorPrimary, so INFO and any other type look the same.
     */
    public void showMessageBar(String message, SnackBarUtility.MessageType type) {
        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), message, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        if (type == SnackBarUtility.MessageType.INFO) {
            sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        }
        else{
            sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        }
        snackbar.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    /**
     * Expects a "data" array and shows only its first vehicle: model and number separated by two
     * spaces, plus its image. If the array is empty, get(0) throws inside this callback.
     */
    ServerCallbackListener listListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject resultJsonObject) {
            JsonArray data = resultJsonObject.get("data").getAsJsonArray();
            List<Vehicle> vehcleList = CommonFunction.getListFromJSONArray(data, Vehicle.class);
            model_name.setText(vehcleList.get(0).getVehicleModel()+"  "+vehcleList.get(0).getVehicleNumber());

            // The full image address is PayaConstants.FULL_IMAGE_URL with the vehicle image's
            // relative URL appended.
            Glide.with(getApplicationContext()).load(PayaConstants.FULL_IMAGE_URL + vehcleList.get(0).getImage().getImageUrl()).dontAnimate().into(vehicle_img);
        }

        @Override
        public void onFailure(String errorMessage) {
            // A failure is only logged, so model_name and vehicle_img keep their layout defaults.
            Log.v("onFailure",errorMessage);
        }

    };
    /**
     * Parses the "data" element into a User with Gson. Name and image go to both the driver views
     * and the cust views, since onCreate shows only one of the two panels.
     */
    ServerCallbackListener getDriver= new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject resultJsonObject) {
            Gson gson = new Gson();
            JsonElement json = resultJsonObject. get("data");

            driver = gson.fromJson(json, User.class);
            driver_name.setText(driver.getProfile().getName());
            ((TextView)findViewById(R.id.cust_name)).setText(driver.getProfile().getName());

            Glide.with(getApplicationContext()).load(PayaConstants.FULL_IMAGE_URL + driver.getProfile().getImage().getImageUrl())
                    .dontAnimate().into(driver_img);
            Glide.with(getApplicationContext())
                    .load(PayaConstants.FULL_IMAGE_URL + driver.getProfile().getImage().getImageUrl())
                    .dontAnimate().into(((CircleImageView)findViewById(R.id.cust_img)));
        }

        // A failure is ignored; the name and image views keep their layout defaults.
        @Override
        public void onFailure(String errorMessage) {

        }

    };
    /**
     * Callback for the full-rating requests. close below is used for the provider-only requests,
     * and both do the same thing. A ONE_WAY_TRIP calls cancelRequestNew and other types call
     * cancelRequest; both methods run identical code.
     */
    ServerCallbackListener start = new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                btn_submit.setEnabled(true);

                if (tripDetail.getTriplist().get(0).getTrip_type().equals(PayaConstants.TRIP_TYPE.ONE_WAY_TRIP.toString())) {
                    cancelRequestNew();
                } else {
                    cancelRequest();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                btn_submit.setEnabled(true);
                // The server's error text is shown, and the button, already re-enabled, allows
                // another attempt.
                showMessageBar(errorMessage, SnackBarUtility.MessageType.INFO);
            }
        };
        ServerCallbackListener close = new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                btn_submit.setEnabled(true);

                if (tripDetail.getTriplist().get(0).getTrip_type().equals(PayaConstants.TRIP_TYPE.ONE_WAY_TRIP.toString())) {
                    cancelRequestNew();
                } else {
                    cancelRequest();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                btn_submit.setEnabled(true);
                showMessageBar(errorMessage, SnackBarUtility.MessageType.INFO);
            }
        };
    /**
     * If PayaApplication.isbg is true it opens MainActivity, otherwise HomeActivity. finish() then
     * takes this screen off the back stack.
     */
    public void cancelRequest() {
        try {
            if (PayaApplication.isbg) {
                startActivity(new Intent(this, com.dormelor.paya.activities.MainActivity.class));
                finish();

            } else {
                startActivity(new Intent(this, com.dormelor.paya.activities.HomeActivity.class));
                finish();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same steps and result as cancelRequest, used for ONE_WAY_TRIP trips.
     */
    public void cancelRequestNew() {
        try {
            if (PayaApplication.isbg) {
                startActivity(new Intent(this, com.dormelor.paya.activities.MainActivity.class));
                finish();

            } else {
                startActivity(new Intent(this, com.dormelor.paya.activities.HomeActivity.class));
                finish();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
