/*
 * Shows a finished trip's details and collects star ratings for the driver and the vehicle plus a
 * comment, then sends them to one of several trip-service calls. The trip arrives in onCreate as a
 * serialized getTripDetail in the arguments. onCreateView fills the route and time fields from
 * that trip and asks VehicleServiceHandler for the vehicle; the listListener callback then fills
 * in the driver and vehicle views. Each star bar's listener writes its value into rating_driver or
 * rating_vehicle, which the submit handler reads. The handler picks a service call from the trip's
 * source, the trip's user type and the USERTYPE stored in SnappyDB. The start and close callbacks
 * then store ALREADY_RATED in SnappyDB.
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

import java.util.List;

public class TripRatingFragment extends BaseFragment {
    public static final String TAG = "TripRatingFragment";
    /**
     * Set only from the fragment arguments in onCreate, so it stays null when getInstance was
     * given no bundle; every use of it sits inside a try block whose catch prints the exception.
     */
    getTripDetail tripDetail;
    TextView driver_name;
    TextView model_name,place_name,paya_id,time_date;
    CircleImageView driver_img,vehicle_img;
    StarsRatingBar ratingBar_driver;
    StarsRatingBar ratingBar_vehicle;
    Button btn_submit;
    /**
     * Boxed values that start at 0 and change only through the star-bar listeners. A value of 0
     * means the bar was never rated, and the submit checks block sending while a required value is
     * still 0.
     */
    Float rating_driver = 0.0F, rating_vehicle = 0.0F;
    EditText comment;
    String driver_id;
    /**
     * Fetched once when the fragment is constructed and shared by the callbacks and the submit
     * handler, which read the "USERTYPE" key and write "ALREADY_RATED".
     */
    DB snappyDb = PayaApplication.getSnappyDb();

    /**
     * Callback for every full rating submission. ALREADY_RATED is stored only on success. On
     * failure the submit button is enabled again so the user can send again.
     */
    ServerCallbackListener start = new ServerCallbackListener() {

        @Override
        public void onSuccess(JsonObject result) {


            // A SnappydbException from the put or from the USERTYPE read is only printed, and the
            // back-button call below is then skipped.
            try {
                snappyDb.putBoolean("ALREADY_RATED", true);

                // The stored USERTYPE, not the trip's user type, picks the value passed to
                // enableBackButton1new: 14 when it equals CUSTOMER, 10 for anything else.
                if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                    BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 14);
                } else {
                    BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 10);
                }

            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onFailure(String result) {
            btn_submit.setEnabled(true);
        }
    };

    /**
     * Callback only for the provider-rating branch. Unlike start, it also stores ALREADY_RATED
     * when the call fails, and then re-enables the submit button so the user can send again.
     */
    ServerCallbackListener close = new ServerCallbackListener() {

        // Same store-then-branch steps as onSuccess in start.
        @Override
        public void onSuccess(JsonObject result) {

            try {
                snappyDb.putBoolean("ALREADY_RATED", true);

                if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                    BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 14);
                } else {
                    BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 10);
                }


            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onFailure(String result) {
            try {
                snappyDb.putBoolean("ALREADY_RATED", true);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            // Placed after the catch, so the button is re-enabled even when the put throws.
            btn_submit.setEnabled(true);
        }
    };

    /**
     * Receives the vehicle lookup started in onCreateView and fills the driver and vehicle header
     * of the screen.
     */
    ServerCallbackListener listListener = new ServerCallbackListener() {

        @Override
        public void onSuccess(JsonObject result) {

            // Every read below takes index 0, so the response must hold at least one vehicle, and
            // that vehicle at least one user; only those first entries are shown.
            List<Vehicle> vehiclesList = CommonFunction.getListFromJSONArray(result.get("data")
                    .getAsJsonArray(), Vehicle.class);

            driver_name.setText(vehiclesList.get(0).getGetUserD().get(0).getProfile().getName());
            model_name.setText(vehiclesList.get(0).getVehicleModel()+"  "+vehiclesList.get(0).getVehicleNumber());
            // The driver photo is loaded only when the profile has an image; the vehicle photo
            // below is loaded without such a check.
            if (vehiclesList.get(0).getGetUserD().get(0).getProfile().getImage() != null) {
                // The stored image path is appended to FULL_IMAGE_URL, and dontAnimate turns off
                // Glide's load animation for the circular view.
                Glide.with(getActivity()).load(PayaConstants.FULL_IMAGE_URL + vehiclesList.get(0).getGetUserD().get(0).getProfile().getImage().getImageUrl()).dontAnimate().into(driver_img);
            }
            Glide.with(getActivity()).load(PayaConstants.FULL_IMAGE_URL + vehiclesList.get(0).getImage().getImageUrl()).dontAnimate().into(vehicle_img);
            driver_id = vehiclesList.get(0).getGetUserD().get(0).getId();
        }

        @Override
        public void onFailure(String result) {
            // A failed lookup is only logged, so the driver and vehicle views keep whatever the
            // layout gives them.
            Log.v("onFailure", result);
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key is "paya_id", but it holds the whole serialized trip object, not the id
            // string.
            tripDetail = (getTripDetail) bundle.getSerializable("paya_id");
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.trip_provider_rating_screen, container, false);
        // The flag is set on the host activity's window, so it affects the whole screen and not
        // just this fragment's view.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        driver_img = (CircleImageView)view.findViewById(R.id.driver_img);
        driver_name = (TextView)view.findViewById(R.id.driver_name);
        model_name = (TextView)view.findViewById(R.id.model_name);
        time_date = (TextView)view.findViewById(R.id.time_date);
        place_name = (TextView)view.findViewById(R.id.place_name);
        vehicle_img = (CircleImageView)view.findViewById(R.id.vehicle_img);
        paya_id = (TextView)view.findViewById(R.id.paya_id);
        btn_submit = (Button)view.findViewById(R.id.btn_submit);
        ratingBar_driver = (StarsRatingBar)view.findViewById(R.id.ratingBar_driver);
        ratingBar_vehicle = (StarsRatingBar)view.findViewById(R.id.ratingBar_vehicle);
        comment = (EditText)view.findViewById(R.id.comment);

        try{

            paya_id.setText(tripDetail.getPaya_id());
            time_date.setText(tripDetail.getDeparture()+"  "+tripDetail.getPickup_time());
            // With destinations, the text is the from city, the to1 string and the last
            // destination. For example, a list [A, B] has size 2, so get(1) gives B. With no
            // destinations, a LOCAL_RENTAL trip shows only the from city; any other trip shows
            // from city to to_city.
            if (tripDetail.getDestinationList().size()>0) {
                int size = tripDetail.getDestinationList().size();
                place_name.setText(tripDetail.getFrom_city() + getString(R.string.to1) + tripDetail.getDestinationList().get(size - 1));
            } else {
                if (tripDetail.getTrip_type().equals("LOCAL_RENTAL")) {
                    place_name.setText(tripDetail.getFrom_city());
                } else {
                    place_name.setText(tripDetail.getFrom_city() + getString(R.string.to1) + tripDetail.getTo_city());
                }
            }
            // The call is asynchronous and its result arrives in listListener. It shares the try
            // block above, so an exception while filling the trip fields stops the lookup from
            // being started.
            VehicleServiceHandler.getInstance().vdoBasedOnPayaID(tripDetail.getVehicle_id(),  listListener);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The button is disabled before any check so a second tap cannot send twice.
                    // Each failed check re-enables it, and so does the onFailure of each callback.
                    btn_submit.setEnabled(false);
                    PayaApplication.isActivityAlreadyOpen = false;
                    // The calls are chosen as follows. A point_to_point source uses
                    // Tripupdateaftercompleteptop. A CUSTOMER trip with a stored CUSTOMER USERTYPE
                    // uses Tripupdateaftercompletecustomer. A CUSTOMER trip with any other stored
                    // USERTYPE uses Completedcustomerrating. HOTEL_CORP, OPER_TAXIOWN and
                    // OP_CUM_DRIVER trips use Tripupdateaftercompletebtob. Every other user type
                    // uses tripaftercompleted.
                    if (tripDetail.getSource().equals("point_to_point")) {
                        RatingModel ratingModel = new RatingModel();

                        // The checks run in order: driver rating, then vehicle rating, then a
                        // non-empty comment. Only the first failing check shows its message. The
                        // other full-rating branches repeat the same three checks.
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
                            // Math.round on the float gives an int, so 4.0 becomes 4 and 4.5 would
                            // become 5.
                            ratingModel.setRating_driver(Math.round(rating_driver));
                            ratingModel.setRating_vehicle(Math.round(rating_vehicle));
                            // The compliment is always the fixed text "Good"; no field on this
                            // screen changes it.
                            ratingModel.setCompliments("Good");
                            // The driver id comes from the trip passed in, not from the driver_id
                            // field that listListener sets.
                            ratingModel.setDriver_id(tripDetail.getDriver_id());
                            ratingModel.setPaya_id(tripDetail.getPaya_id());


                            TripServiceHandler.getInstance().Tripupdateaftercompleteptop(ratingModel, start);
                        }
                    } else {
                        if (tripDetail.getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                            if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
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
                                    ratingModel.setDriver_id(tripDetail.getDriver_id());
                                    ratingModel.setPaya_id(tripDetail.getPaya_id());


                                    // The result goes to start, so ALREADY_RATED is stored only if
                                    // the call succeeds.
                                    TripServiceHandler.getInstance().Tripupdateaftercompletecustomer(ratingModel, start);
                                }
                            } else {
                                // Here only the driver rating is required. The vehicle rating and
                                // the comment are neither checked nor sent.
                                if (rating_driver == 0) {
                                    btn_submit.setEnabled(true);
                                    showMessageBar(getString(R.string.provide_rating), SnackBarUtility.MessageType.INFO);
                                } else {
                                    RequestForEndsCustomer customerComplete = new RequestForEndsCustomer();
                                    customerComplete.setPayaid(tripDetail.getPaya_id());
                                    customerComplete.setRatingforprovider(Math.round(rating_driver));
                                    // Uses close rather than start, so ALREADY_RATED is stored
                                    // whether the call succeeds or fails.
                                    TripServiceHandler.getInstance().Completedcustomerrating(customerComplete, close);
                                }
                            }
                        } else if (!tripDetail.getUserType().equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString()) && !tripDetail.getUserType().equals(PayaConstants.USER_TYPE.OPER_TAXIOWN.toString()) && !tripDetail.getUserType().equals(PayaConstants.USER_TYPE.OP_CUM_DRIVER.toString())) {


                            // Reached for any trip user type other than CUSTOMER, HOTEL_CORP,
                            // OPER_TAXIOWN and OP_CUM_DRIVER.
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
                                ratingModel.setDriver_id(tripDetail.getDriver_id());
                                ratingModel.setPaya_id(tripDetail.getPaya_id());


                                TripServiceHandler.getInstance().tripaftercompleted(ratingModel, start);
                            }


                        } else {
                            // Reached only for HOTEL_CORP, OPER_TAXIOWN and OP_CUM_DRIVER trips,
                            // which go through the same checks and then to
                            // Tripupdateaftercompletebtob.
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
                                ratingModel.setDriver_id(tripDetail.getDriver_id());
                                ratingModel.setPaya_id(tripDetail.getPaya_id());


                                TripServiceHandler.getInstance().Tripupdateaftercompletebtob(ratingModel, start);
                            }

                        }
                    }
                }catch(Exception ex ){
                    // Catches everything thrown in the handler, including a SnappydbException from
                    // the USERTYPE read, and only prints it.
                    ex.printStackTrace();

                }
            }
        });

        // Fires on every change of the driver bar, so the submit handler always reads the latest
        // value; each change is also logged under "RATE".
        final StarsRatingBar.StarsRatingBarListener listener = new StarsRatingBar.StarsRatingBarListener() {
            @Override
            public void rateChanged(float rating) {
                rating_driver = rating;
                Log.d("RATE", "" + rating);
            }
        };

        // Does the same for the vehicle bar, writing into rating_vehicle.
        final StarsRatingBar.StarsRatingBarListener listener_vehicle = new StarsRatingBar.StarsRatingBarListener() {
            @Override
            public void rateChanged(float rating) {
                rating_vehicle = rating;
                Log.d("RATE", "" + rating);
            }
        };
        // The fields change only through these listeners, so a bar the user never touches keeps
        // its starting 0 and blocks submission.
        ratingBar_driver.setStarsRatingBarListener(listener);
        ratingBar_driver.setIndicator(false);
        ratingBar_driver.setStepByHalf(false);

        ratingBar_vehicle.setStarsRatingBarListener(listener_vehicle);
        ratingBar_vehicle.setIndicator(false);
        ratingBar_vehicle.setStepByHalf(false);



        return view;
    }

    /**
     * Without a bundle no arguments are set, so onCreate leaves tripDetail null.
     */
    public static BaseFragment getInstance(final Bundle bundle) {
        final TripRatingFragment fragment = new TripRatingFragment();
        if (bundle != null)
            fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Nothing is reloaded or reset when the back stack returns to this fragment.
     */
    @Override
    public void onFragmentPopStackBack(final Bundle bundle) {

    }


}
