/*
 * Shows a finished trip's summary and collects star ratings and a comment for it, then sends them
 * to the trip service. The trip arrives in the fragment arguments. onCreateView fills the header
 * from it, asks the vehicle service for the vehicle and driver shown beside it, and wires the two
 * rating bars into the rating_driver and rating_vehicle fields. On submit, three things pick one
 * of five trip-service calls and decide whether a vehicle rating and a comment are required: the
 * trip's source, its user type, and the user types stored in SnappyDB. The start and close
 * callbacks then either set the ALREADY_RATED flag and move back through BackStackManager, or
 * route through dataUP, which sets the flag, pushes the trip's drop point onto the vehicle record
 * and then moves back.
 */
package com.dormelor.paya.fragments.trip;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.RatingModel;
import com.dormelor.paya.models.RequestForEndsCustomer;
import com.dormelor.paya.models.Vehiclesid;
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
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.List;

public class GiveRatingTripProviderFragment extends BaseFragment {

    public static final String TAG = GiveRatingTripProviderFragment.class.getSimpleName();
    /**
     * Both bars feed the Float fields below through listeners set at the end of onCreateView; the
     * widgets are only looked up there, so they are null before the view is created.
     */
    StarsRatingBar ratingBar_vehicle, ratingBar_driver;
    CircleImageView driver_img;
    TextView driver_name, model_name, time_date, place_name, paya_id;
    Button btn_submit;
    CircleImageView vehicle_img;
    EditText comment;
    /**
     * Ratings stay at 0.0 until a listener stores a value, and every submit branch treats exactly
     * 0.0 as not rated and refuses to send; values are rounded with Math.round before sending, so
     * 3.0f goes out as 3 and 3.6f as 4.
     */
    Float rating_driver = 0.0f;
    Float rating_vehicle = 0.0f;
    /**
     * Read once from SnappyDB under USERTYPE and USERTYPE_ONE in onCreateView; if that read
     * throws, both stay null.
     */
    private String user_type,user_type_one;
    /**
     * Taken from the application when the fragment object is constructed; this fragment only
     * writes the ALREADY_RATED flag to it.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    /**
     * Trip being rated, set in onCreate from the argument key paya_id; the header text and every
     * request body read from it.
     */
    getTripDetail tripDetail;
    /**
     * Filled from the first user of the first vehicle returned to listListener; the rating
     * requests take the driver id from tripDetail instead.
     */
    String driver_id;
    /**
     * Set by the caller through the recent_rating argument; when true, an operator-cum-driver
     * rating a trip that is not LOCAL_RENTAL goes through dataUP before leaving.
     */
    boolean from_recent_rating = false;

    /**
     * Arguments are attached only when a bundle is given; with null, onCreate leaves tripDetail
     * null and from_recent_rating false.
     */
    public static BaseFragment getInstance(Bundle bundle) {
        GiveRatingTripProviderFragment giveRatingTripProviderFragment = new GiveRatingTripProviderFragment();
        if (bundle != null)
            giveRatingTripProviderFragment.setArguments(bundle);
        return giveRatingTripProviderFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The whole trip object is stored under the key paya_id, not just its id; the cast
            // expects the caller to have put a getTripDetail there.
            tripDetail = (getTripDetail) bundle.getSerializable("paya_id");
            // A missing recent_rating key leaves the flag false, the same as an explicit false.
            if (bundle.containsKey("recent_rating")) {
                from_recent_rating = bundle.getBoolean("recent_rating");
            } else {
                from_recent_rating = false;
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.trip_provider_rating_screen, container, false);

        // Full-screen is set on the host activity's window, not on this fragment's view, so it
        // applies to the whole activity.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        driver_img = (CircleImageView) contentView.findViewById(R.id.driver_img);
        driver_name = (TextView) contentView.findViewById(R.id.driver_name);
        model_name = (TextView) contentView.findViewById(R.id.model_name);
        time_date = (TextView) contentView.findViewById(R.id.time_date);
        place_name = (TextView) contentView.findViewById(R.id.place_name);
        vehicle_img = (CircleImageView) contentView.findViewById(R.id.vehicle_img);
        paya_id = (TextView) contentView.findViewById(R.id.paya_id);
        btn_submit = (Button) contentView.findViewById(R.id.btn_submit);
        ratingBar_driver = (StarsRatingBar) contentView.findViewById(R.id.ratingBar_driver);
        ratingBar_vehicle = (StarsRatingBar) contentView.findViewById(R.id.ratingBar_vehicle);
        comment = (EditText) contentView.findViewById(R.id.comment);
        // Both reads share one try, so if the USERTYPE read throws, USERTYPE_ONE is not read
        // either.
        try {
            user_type = snappyDb.get("USERTYPE");
            user_type_one = snappyDb.get("USERTYPE_ONE");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        // Any exception while filling the header, such as a null tripDetail, is printed and also
        // skips the vehicle lookup at the end of this block.
        try {
            paya_id.setText(tripDetail.getPaya_id());
            time_date.setText(tripDetail.getDeparture() + "  " + tripDetail.getPickup_time());
            // With stops listed, the route shows the start city and the last entry: for three
            // destinations size is 3 and get(2) is shown. Without stops, a LOCAL_RENTAL trip shows
            // only its start city and any other type shows from_city to to_city.
            if (tripDetail.getDestinationList().size() > 0) {
                int size = tripDetail.getDestinationList().size();
                place_name.setText(tripDetail.getFrom_city() + getString(R.string.to1) + tripDetail.getDestinationList().get(size - 1));
            } else {
                if (tripDetail.getTrip_type().equals("LOCAL_RENTAL")) {
                    place_name.setText(tripDetail.getFrom_city());
                } else {
                    place_name.setText(tripDetail.getFrom_city() + getString(R.string.to1) + tripDetail.getTo_city());
                }
            }
            // Loads the vehicle and driver for the card asynchronously; listListener fills names
            // and images when the answer arrives.
            VehicleServiceHandler.getInstance().vdoBasedOnPayaID(tripDetail.getVehicle_id(), listListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The button is disabled first so a second tap cannot send a duplicate rating while a
        // request is out; each validation failure turns it back on, and start and close turn it
        // back on when the server call fails.
        btn_submit.setOnClickListener((view) -> {
            try{
            btn_submit.setEnabled(false);
            PayaApplication.isActivityAlreadyOpen = false;

            // Point-to-point trips have their own endpoints here; all other trips branch on the
            // user type of the trip below.
            if (tripDetail.getSource().equals("point_to_point")) {
                RatingModel ratingModel = new RatingModel();


                // An operator-cum-driver only rates the other party: one driver-bar rating is
                // enough, with no vehicle rating or comment, and it goes through
                // Completedcustomerrating with the close callback.
                if (user_type_one.equals(PayaConstants.USER_TYPE.OP_CUM_DRIVER.toString())) {
                    if (rating_driver == 0.0) {
                        btn_submit.setEnabled(true);
                        showMessageBar(getString(R.string.provide_rating), SnackBarUtility.MessageType.INFO);
                    } else {
                        RequestForEndsCustomer requestForEndsCustomer = new RequestForEndsCustomer();
                        requestForEndsCustomer.setPayaid(tripDetail.getPaya_id());
                        requestForEndsCustomer.setRatingforprovider(Math.round(rating_driver));
                        TripServiceHandler.getInstance().Completedcustomerrating(requestForEndsCustomer, close);
                    }
                } else {
                    // Other users must give both ratings and a non-empty comment, checked in that
                    // order, so only the first missing item is reported.
                    if (rating_driver == 0.0) {
                        btn_submit.setEnabled(true);
                        showMessageBar(getString(R.string.provide_rating), SnackBarUtility.MessageType.INFO);
                    } else if (rating_vehicle == 0.0) {
                        btn_submit.setEnabled(true);
                        showMessageBar(getString(R.string.provide_rating), SnackBarUtility.MessageType.INFO);
                    } else if (comment.getText().toString().length() == 0) {
                        btn_submit.setEnabled(true);
                        showMessageBar(getString(R.string.comment_necessary), SnackBarUtility.MessageType.INFO);
                    } else {
                        // Compliments are always sent as the fixed text Good, and the driver id
                        // comes from tripDetail.
                        ratingModel.setComments(comment.getText().toString());
                        ratingModel.setRating_driver(Math.round(rating_driver));
                        ratingModel.setRating_vehicle(Math.round(rating_vehicle));
                        ratingModel.setCompliments("Good");
                        ratingModel.setDriver_id(tripDetail.getDriver_id());
                        ratingModel.setPaya_id(tripDetail.getPaya_id());
                        TripServiceHandler.getInstance().Tripupdateaftercompleteptop(ratingModel, start);

                    }
                }


            } else {
                // Trips booked by a customer: a user stored as CUSTOMER rates driver and vehicle
                // in full, while any other user type only sends the short one-rating request.
                if (tripDetail.getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {// for customer rating
                    if (user_type.equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                        RatingModel ratingModel = new RatingModel();
                        if (rating_driver == 0.0) {
                            btn_submit.setEnabled(true);
                            showMessageBar(getString(R.string.provide_rating), SnackBarUtility.MessageType.INFO);
                        } else if (rating_vehicle == 0.0) {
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
                            ratingModel.setDriver_id(tripDetail.getDriver_id());
                            ratingModel.setPaya_id(tripDetail.getPaya_id());
                            TripServiceHandler.getInstance().Tripupdateaftercompletecustomer(ratingModel, start);
                        }
                    } else {
                        if (rating_driver == 0.0) {
                            btn_submit.setEnabled(true);
                            showMessageBar(getString(R.string.provide_rating), SnackBarUtility.MessageType.INFO);
                        } else {
                            RequestForEndsCustomer requestForEndsCustomer = new RequestForEndsCustomer();
                            requestForEndsCustomer.setPayaid(tripDetail.getPaya_id());
                            requestForEndsCustomer.setRatingforprovider(Math.round(rating_driver));
                            TripServiceHandler.getInstance().Completedcustomerrating(requestForEndsCustomer, close);
                        }
                    }
                } else if (tripDetail.getUserType().equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString()) || tripDetail.getUserType().equals(PayaConstants.USER_TYPE.OPER_TAXIOWN.toString()) || tripDetail.getUserType().equals(PayaConstants.USER_TYPE.OP_CUM_DRIVER.toString())) {// for operator or hotel or taxi owner rating
                    RatingModel ratingModel = new RatingModel();
                    if (user_type_one.equals(PayaConstants.USER_TYPE.OP_CUM_DRIVER.toString())) {
                        if (rating_driver == 0.0) {
                            btn_submit.setEnabled(true);
                            showMessageBar(getString(R.string.provide_rating), SnackBarUtility.MessageType.INFO);
                        } else {
                            RequestForEndsCustomer requestForEndsCustomer = new RequestForEndsCustomer();
                            requestForEndsCustomer.setPayaid(tripDetail.getPaya_id());
                            requestForEndsCustomer.setRatingforprovider(Math.round(rating_driver));
                            TripServiceHandler.getInstance().Completedcustomerrating(requestForEndsCustomer, close);
                        }
                    } else {
                        if (rating_driver == 0.0) {
                            btn_submit.setEnabled(true);
                            showMessageBar(getString(R.string.provide_rating), SnackBarUtility.MessageType.INFO);
                        } else if (rating_vehicle == 0.0) {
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
                            ratingModel.setDriver_id(tripDetail.getDriver_id());
                            ratingModel.setPaya_id(tripDetail.getPaya_id());
                            TripServiceHandler.getInstance().Tripupdateaftercompletebtob(ratingModel, start);

                        }
                    }

                } else {// for other user
                    RatingModel ratingModel = new RatingModel();
                    if (rating_driver == 0.0) {
                        btn_submit.setEnabled(true);
                        showMessageBar(getString(R.string.provide_rating), SnackBarUtility.MessageType.INFO);
                    } else if (rating_vehicle == 0.0) {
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
                        ratingModel.setDriver_id(tripDetail.getDriver_id());
                        ratingModel.setPaya_id(tripDetail.getPaya_id());
                        TripServiceHandler.getInstance().tripaftercompleted(ratingModel, start);
                    }
                }
            }
            }catch (Exception e){
                e.printStackTrace();
            }
        });
        // The listeners only store the last value chosen; the submit handler reads these fields at
        // tap time, so a rating changed after a failed validation is picked up on the next tap.
        StarsRatingBar.StarsRatingBarListener listener_driver = rating -> rating_driver = rating;

        StarsRatingBar.StarsRatingBarListener listener_vehicle = rating -> rating_vehicle = rating;
        ratingBar_driver.setStarsRatingBarListener(listener_driver);
        // Both bars get the same setup, so driver and vehicle ratings are entered the same way.
        ratingBar_driver.setIndicator(false);
        ratingBar_driver.setStepByHalf(false);
        ratingBar_vehicle.setStarsRatingBarListener(listener_vehicle);
        ratingBar_vehicle.setIndicator(false);
        ratingBar_vehicle.setStepByHalf(false);
        return contentView;
    }


    /**
     * Nothing on this screen is refreshed when a fragment above it is popped.
     */
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    /**
     * Handles the full-rating calls. On success it writes ALREADY_RATED and moves back, passing 14
     * when USERTYPE is CUSTOMER and 10 otherwise; only the recent-rating, operator-cum-driver,
     * non-LOCAL_RENTAL case calls dataUP instead.
     */
    ServerCallbackListener start = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject successObject) {
            try {
                if (from_recent_rating) {
                    // The null check matters here because USERTYPE_ONE may never have been stored,
                    // leaving the field null.
                    if (user_type_one != null && user_type_one.equals(PayaConstants.USER_TYPE.OP_CUM_DRIVER.toString())) {
                        if (tripDetail.getTrip_type().equals("LOCAL_RENTAL")) {
                            try {
                                snappyDb.putBoolean("ALREADY_RATED", true);
                                if (user_type.equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                                    BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 14);
                                } else {
                                    BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 10);
                                }
                            } catch (SnappydbException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // dataUP writes ALREADY_RATED itself and moves back after the vehicle
                            // update, whichever way it ends.
                            dataUP();
                        }
                    } else {
                        snappyDb.putBoolean("ALREADY_RATED", true);
                        if (user_type.equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                            BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 14);
                        } else {
                            BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 10);
                        }
                    }
                } else {
                    snappyDb.putBoolean("ALREADY_RATED", true);
                    if (user_type.equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                        BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 14);
                    } else {
                        BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 10);
                    }
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
        // The flag is not written on failure, so the user can correct the input and submit again
        // with the button re-enabled.
        @Override
        public void onFailure(String exceptionMessage) {
            btn_submit.setEnabled(true);
        }
    };

    /**
     * Handles the short one-rating requests and routes on success exactly as start does, with the
     * same 14 or 10 choice.
     */
    ServerCallbackListener close = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject successObject) {
            if (from_recent_rating) {
                if (user_type_one != null && user_type_one.equals(PayaConstants.USER_TYPE.OP_CUM_DRIVER.toString())) {
                    if (tripDetail.getTrip_type().equals("LOCAL_RENTAL")) {
                        try {
                            snappyDb.putBoolean("ALREADY_RATED", true);
                            if (user_type.equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                                BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 14);
                            } else {
                                BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 10);
                            }
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }
                    } else {
                        dataUP();
                    }
                } else {
                    // Here the flag write has its own try, so navigation still happens if the
                    // SnappyDB write throws.
                    try {
                        snappyDb.putBoolean("ALREADY_RATED", true);
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                    if (user_type.equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                        BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 14);
                    } else {
                        BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 10);
                    }
                }
            } else {
                try {
                    snappyDb.putBoolean("ALREADY_RATED", true);
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
                if (user_type.equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                    BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 14);
                } else {
                    BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 10);
                }
            }
        }

        // Unlike start, a failed short rating still marks ALREADY_RATED before re-enabling the
        // button.
        @Override
        public void onFailure(String exceptionMessage) {
            try {
                snappyDb.putBoolean("ALREADY_RATED", true);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            btn_submit.setEnabled(true);
        }
    };

    /**
     * Fills the driver and vehicle card from the first vehicle in the data array and that
     * vehicle's first user entry; an empty array or user list throws inside this callback.
     */
    ServerCallbackListener listListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject successObject) {
            List<Vehicle> listArrayList1 = CommonFunction.getListFromJSONArray(successObject.get("data").getAsJsonArray(), Vehicle.class);
            driver_name.setText(listArrayList1.get(0).getGetUserD().get(0).getProfile().getName());
            model_name.setText(listArrayList1.get(0).getVehicleModel() + "  " + listArrayList1.get(0).getVehicleNumber());
            // The driver picture is loaded only when the profile has an image, while the vehicle
            // picture is always requested.
            if (listArrayList1.get(0).getGetUserD().get(0).getProfile().getImage() != null) {
                Glide.with(getActivity()).load(PayaConstants.FULL_IMAGE_URL + listArrayList1.get(0).getGetUserD().get(0).getProfile().getImage().getImageUrl()).dontAnimate().into(driver_img);
            }
            Glide.with(getActivity()).load(PayaConstants.FULL_IMAGE_URL + listArrayList1.get(0).getImage().getImageUrl()).dontAnimate().into(vehicle_img);
            driver_id = listArrayList1.get(0).getGetUserD().get(0).getId();
        }

        @Override
        public void onFailure(String exceptionMessage) {
            // A failed lookup is only logged, and the card text keeps its layout defaults.
            Log.v("onFailure", exceptionMessage);
        }
    };

    /**
     * Marks the trip as rated, fetches the vehicle by tripDetail's vehicle id, moves it to the
     * trip's destination and passes it to addVehicle. Each success or failure callback of the two
     * requests then navigates back with the 14 or 10 choice.
     */
    public void dataUP() {
        try {
            snappyDb.putBoolean("ALREADY_RATED", true);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        Vehiclesid vehiclesid = new Vehiclesid();
        vehiclesid.Vehicles_id = tripDetail.getVehicle_id();
        VehicleServiceHandler.getInstance().getVehiclebyID(vehiclesid, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject successObject) {
                // Only the first vehicle in the returned data array is read and updated.
                Vehicle vehicle = CommonFunction.getObjectFromJSON(successObject.get("data").getAsJsonArray().get(0).getAsJsonObject(), Vehicle.class);
                vehicle.setCurrent_city(tripDetail.getTo_city());
                // The location list is ordered longitude, latitude, then 0.0: a drop point at
                // latitude 12.9 and longitude 77.6 becomes [77.6, 12.9, 0.0].
                List<Double> doubles_list = new ArrayList<>();
                doubles_list.add(Double.valueOf(tripDetail.getDlongitude()));
                doubles_list.add(Double.valueOf(tripDetail.getDlatitude()));
                doubles_list.add(0.0);
                vehicle.setCurr_loc(doubles_list);
                // The modified vehicle object, carrying the new city and location, is passed to
                // addVehicle; both outcomes navigate the same way.
                VehicleServiceHandler.getInstance().addVehicle(vehicle, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject successObject) {
                        if (user_type.equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                            BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 14);
                        } else {
                            BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 10);
                        }
                    }

                    @Override
                    public void onFailure(String exception) {
                        if (user_type.equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                            BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 14);
                        } else {
                            BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 10);
                        }

                    }
                });
            }

            @Override
            public void onFailure(String exception) {
                // If the vehicle lookup fails, the vehicle is not updated but the user still
                // leaves this screen.
                Log.e("onFailure ", "message " + exception);
                if (user_type.equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                    BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 14);
                } else {
                    BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 10);
                }
            }
        });
    }
}
