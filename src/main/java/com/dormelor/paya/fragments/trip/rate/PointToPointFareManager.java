/*
 * Edits a vehicle's point-to-point fare: the base fare, the rate per km, the ride time charge and
 * the waiting fee per minute. onCreate copies the four values from the vehicle's fare model into
 * double fields, and onCreateView shows them in editable fields. As the user types, a watcher on
 * each field updates its double and applies range checks that reset out-of-range text. Save checks
 * only that each field has text and that the kept fare is positive. It then rounds the doubles to
 * two decimals into a new fare model, stores it on the vehicle and sends the vehicle through
 * addVehicle; success replaces the screen with GetBookingFragment.
 */
package com.dormelor.paya.fragments.trip.rate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.trip.GetBookingFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.models.models.PointToPointFareModel;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utils.CommonFunction;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PointToPointFareManager extends BaseFragment {
    public static final String TAG = "PointToPointFareManager";
    private View fragmentview;
    /**
     * Picks the back target in onCreateView: "getbooking" selects one, any other value the other.
     */
    private String type;

    private Vehicle vehicleList = new Vehicle();

    /**
     * Last accepted value of each field; Save builds the model from these, not from the field
     * text. Example: after a fare of 40 is typed, the field shows "0.0" and fare is 0.
     */
    double fare = 0;
    double rate_per_km = 0;
    double ride_time_charge = 0;
    double waiting_fee_per_min = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle data = getArguments();
        if (data != null) {
            // type is read first and must be present, since onCreateView calls equals on it.
            type = data.getString("type");
            if(vehicleList!=null)
            vehicleList = (Vehicle) data.getSerializable("data_avl");

            // Without a fare model the four values stay 0 and the fields show "0.0".
            if(vehicleList.getPointToPointFareModel()!=null){
                fare = vehicleList.getPointToPointFareModel().getFare();
                rate_per_km = vehicleList.getPointToPointFareModel().getRate_per_km();
                ride_time_charge = vehicleList.getPointToPointFareModel().getRide_time_charge();
                waiting_fee_per_min = vehicleList.getPointToPointFareModel().getWaiting_fee_per_min();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentview = inflater.inflate(R.layout.point_to_point_fare_manager, container, false);

        ((TextView) fragmentview.findViewById(R.id.tv_title)).setText(getString(R.string.point_to_point_fare_management));
        // Both branches hand the view to BackStackManager.sendTo and differ only in the number
        // passed. The four fields below are filled before any watcher is added, so loaded values
        // are not range-checked: a stored fare of 40 stays 40 and can be saved unless the field is
        // edited.
        if (this.type.equals("getbooking")) {
            BackStackManager.sendTo((BaseActivity) getActivity(), fragmentview, 11);
        } else {
            BackStackManager.sendTo((BaseActivity) getActivity(), fragmentview, 27);
        }

        ((CustomEditText)fragmentview.findViewById(R.id.fare)).setText(""+fare);
        ((CustomEditText)fragmentview.findViewById(R.id.rate_per_km)).setText(""+rate_per_km);
        ((CustomEditText)fragmentview.findViewById(R.id.ride_time_charge)).setText(""+ride_time_charge);
        ((CustomEditText)fragmentview.findViewById(R.id.waiting_fee_per_min)).setText(""+waiting_fee_per_min);


        ((CustomEditText)fragmentview.findViewById(R.id.fare)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String fareTo = ((CustomEditText) fragmentview.findViewById(R.id.fare)).getText().toString();
                    if(fareTo.length() > 0) {
                        // Cleared before parsing, so every path outside the accepted range leaves
                        // fare at 0. Example: typing 8 shows the low toast and keeps 0; typing 12
                        // keeps 12.
                        fare = 0;
                        // The accepted base fare is 10 to 35; any other text sets fare to 0.
                        // Below 10 only warns; above 35 also resets the field to "0.0". Empty
                        // input changes nothing.
                        if (Double.valueOf(fareTo) > 0) {
                            if(Double.valueOf(fareTo) < 10){
                                CommonFunction.showToast(getContext(),getString(R.string.min_base_fare_low));
                            }else if(Double.valueOf(fareTo) > 35){
                                CommonFunction.showToast(getContext(),getString(R.string.min_base_fare_hi35));
                                ((CustomEditText) fragmentview.findViewById(R.id.fare)).setText("0.0");
                                // The setText above runs this watcher again with "0.0", which
                                // parses to 0 and so is not above 0; fare stays 0 and no second
                                // toast is shown.
                                fare = 0;
                            }else {
                                fare = Double.valueOf(fareTo);
                            }
                        }
                    }
                }catch (Exception e){
                    // Text that is not a number, such as a lone ".", throws after fare was already
                    // set to 0, so fare stays 0.
                    e.printStackTrace();
                }
            }
        });

        ((CustomEditText)fragmentview.findViewById(R.id.rate_per_km)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String perKm = ((CustomEditText) fragmentview.findViewById(R.id.rate_per_km)).getText().toString();
                    if(perKm.length() > 0) {
                        // Rate per km has no range. Any positive number is kept, while "0" or a
                        // negative value leaves the previous rate as it was; typing 12 and then
                        // "0" keeps 12.
                        if (Double.valueOf(perKm) > 0) {
                            rate_per_km = Double.valueOf(perKm);
                        }
                    }
                }catch (Exception e){
                    // Text that is not a number sets the rate to 0; empty text keeps the previous
                    // value.
                    rate_per_km = 0;
                }
            }
        });

        ((CustomEditText)fragmentview.findViewById(R.id.ride_time_charge)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String rideTime = ((CustomEditText) fragmentview.findViewById(R.id.ride_time_charge)).getText().toString();
                    if(rideTime.length() > 0) {
                        // The accepted range is 0.5 to 1.5 per minute. Outside it warns and
                        // resets both field and value to 0.
                        if (Double.valueOf(rideTime) > 0) {
                            if(Double.valueOf(rideTime) < 0.5){
                                CommonFunction.showToast(getContext(),""+getString(R.string.ride_time_charge_per_min_low));
                                ((CustomEditText) fragmentview.findViewById(R.id.ride_time_charge)).setText("0.0");
                                // As with the fare, setText("0.0") runs this watcher again, which
                                // finds 0 and changes nothing. Example: 2 gives the high toast and
                                // a ride_time_charge of 0, while 0.75 is kept.
                                ride_time_charge = 0;
                            }else if(Double.valueOf(rideTime) > 1.5){
                                CommonFunction.showToast(getContext(),""+getString(R.string.ride_time_charege_per_min_hi));
                                ((CustomEditText) fragmentview.findViewById(R.id.ride_time_charge)).setText("0.0");
                                ride_time_charge = 0;
                            }else{
                                ride_time_charge = Double.valueOf(rideTime);
                            }
                        }
                    }
                }catch (Exception e){
                    // Text that is not a number gives 0; empty text or "0" keeps the previous
                    // charge.
                    ride_time_charge = 0;
                }
            }
        });

        ((CustomEditText)fragmentview.findViewById(R.id.waiting_fee_per_min)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String wait_fee_per_min = ((CustomEditText) fragmentview.findViewById(R.id.waiting_fee_per_min)).getText().toString();
                    if(wait_fee_per_min.length() > 0) {
                        // Same 0.5 to 1.5 range as the ride time charge. Both 0.4 and 2.0 show a
                        // toast and reset the field and the value to 0, while 1.0 is kept; "0" or
                        // empty text keeps the previous fee.
                        if (Double.valueOf(wait_fee_per_min) > 0) {
                            if(Double.valueOf(wait_fee_per_min) < 0.5){
                                CommonFunction.showToast(getContext(),""+getString(R.string.waiting_fee_per_min_low));
                                ((CustomEditText) fragmentview.findViewById(R.id.waiting_fee_per_min)).setText("0.0");
                                waiting_fee_per_min = 0;
                            }else if(Double.valueOf(wait_fee_per_min) > 1.5){
                                CommonFunction.showToast(getContext(),""+getString(R.string.waiting_fee_per_min_he));
                                ((CustomEditText) fragmentview.findViewById(R.id.waiting_fee_per_min)).setText("0.0");
                                waiting_fee_per_min = 0;
                            } else{
                                waiting_fee_per_min = Double.valueOf(wait_fee_per_min);
                            }
                        }
                    }
                }catch (Exception e){
                    // Text that is not a number sets the fee to 0.
                    waiting_fee_per_min = 0;
                }
            }
        });

        fragmentview.findViewById(R.id.buttonOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before any check, so it closes whether or not Save goes
                // ahead.
                CommonFunction.hideKeyboard(getActivity());
                // Each field is only checked for emptiness; the one numeric check is that the kept
                // fare is positive.
                if(((CustomEditText)fragmentview.findViewById(R.id.fare)).getText().toString().trim().length()<=0){
                    showMessageBar(getString(R.string.add_valid_vehicle_rate), SnackBarUtility.MessageType.ERROR);
                }
                else if(((CustomEditText)fragmentview.findViewById(R.id.rate_per_km)).getText().toString().trim().length()<=0){
                    showMessageBar(getString(R.string.add_valid_rate_per_min), SnackBarUtility.MessageType.ERROR);
                }
                else if(((CustomEditText)fragmentview.findViewById(R.id.ride_time_charge)).getText().toString().trim().length()<=0){
                    showMessageBar(getString(R.string.add_valid_ride_time), SnackBarUtility.MessageType.ERROR);
                }
                else if(((CustomEditText)fragmentview.findViewById(R.id.waiting_fee_per_min)).getText().toString().trim().length()<=0){
                    showMessageBar(getString(R.string.add_valid_waiting_fee), SnackBarUtility.MessageType.ERROR);
                }
               else {
                    // The saved values can differ from the text shown. A fare typed outside its
                    // range leaves the kept fare at 0, so this check fails.
                    if (fare > 0) {


                        // A new model is built and replaces any model already on the vehicle.
                        PointToPointFareModel pointToPointFareModel = new PointToPointFareModel();

                        // Each value is rounded to two decimals by formatting it with "0.00" and
                        // parsing it back; US symbols keep "." as the separator Double.valueOf
                        // needs. Example: 12.3456 becomes 12.35, and 1.2 stays 1.2.
                        pointToPointFareModel.setFare(Double.valueOf(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(fare)));
                        pointToPointFareModel.setRate_per_km(Double.valueOf(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format( rate_per_km)));
                        pointToPointFareModel.setRide_time_charge(Double.valueOf(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(ride_time_charge)));
                        pointToPointFareModel.setWaiting_fee_per_min(Double.valueOf(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(waiting_fee_per_min)));

                        vehicleList.setPointToPointFareModel(pointToPointFareModel);
                        // On success the screen is replaced by a new GetBookingFragment whatever
                        // type was passed; a failure is only logged and the screen stays as it is.
                        VehicleServiceHandler.getInstance().addVehicle(vehicleList, new ServerCallbackListener() {
                            @Override
                            public void onSuccess(JsonObject message) {
                                FragmentFactory.replaceFragment((BaseActivity)getActivity(), new GetBookingFragment());
                            }
                            @Override
                            public void onFailure(String message) {
                                Log.e("onFailure ", "message " + message);
                            }
                        });

                    } else {
                        // Reached when the fare field has text but the kept fare is 0, for example
                        // after typing 8 or 40.
                        showMessageBar(getString(R.string.add_valid_base_rate), SnackBarUtility.MessageType.ERROR);
                    }
                }

            }

        });

        return fragmentview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }



    /**
     * Null data leaves no arguments, so onCreate reads nothing and every value keeps its default.
     */
    public static BaseFragment getInstance(Bundle data) {
        BaseFragment fragment = new PointToPointFareManager();
        if (data != null) {
            fragment.setArguments(data);
        }
        return fragment;
    }

    @Override
    public void onFragmentPopStackBack(Bundle data) {

    }

}
