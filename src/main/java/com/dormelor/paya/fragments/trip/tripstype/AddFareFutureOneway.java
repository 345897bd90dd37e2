/*
 * Collects a one-way fare for a future booking of a vehicle and submits it to the server. onCreate
 * takes the vehicle and a partly filled FutureBookingModel from the arguments. onCreateView fills
 * the form from a fresh CarRateCityWise. A fare watcher keeps the GST and net-fare fields in step
 * with the entered fare, and a kms watcher keeps km in step with the km field. The OK button
 * checks time, base city, fare, km, extra km, GST and total in that order. It then copies the
 * values into the single rate row, attaches that row as the booking's only city rate and sends the
 * booking. On success it returns to the fragment named in the arguments.
 */
package com.dormelor.paya.fragments.trip.tripstype;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.models.CarRateCityWise;
import com.dormelor.paya.models.models.vehicle.FutureBookingModel;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.Validator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddFareFutureOneway extends BaseFragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private View fragmentview;
    /**
     * Vehicle from the "data_avl" argument. Its id goes into the booking, and the whole object is
     * handed back to the previous fragment on success. When arguments exist it is replaced even if
     * the key is absent.
     */
    Vehicle vehicleList = new Vehicle();
    /**
     * Whole-number value of the kms field, set by that field's watcher and required to be above 0
     * on submit.
     */
    Integer km = 0;
    /**
     * Tag of the fragment to return to after a successful submit, read from the arguments under
     * the TAG key.
     */
    String backFragment;
    Unbinder unbinder;
    /**
     * Booking under construction, replaced by the "futureBookingModule" argument. That argument
     * must already carry the available time and from city, because the OK handler only checks them
     * and never sets them.
     */
    FutureBookingModel futureBookingModel = new FutureBookingModel();
    /**
     * The single rate row for this one-way trip. It is created fresh with the fragment and filled
     * only when a submit passes every check.
     */
    CarRateCityWise carRateCityWise = new CarRateCityWise();
    List<CarRateCityWise> carRateCityWises = new ArrayList<>();

    public static BaseFragment getInstance(Bundle args) {
        AddFareFutureOneway fregment = new AddFareFutureOneway();
        if (args != null) {
            fregment.setArguments(args);
        }
        return fregment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {

            vehicleList = (Vehicle) bundle.getSerializable("data_avl");
            futureBookingModel = (FutureBookingModel) bundle.getSerializable("futureBookingModule");
            backFragment = bundle.getString(TAG);


        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentview = inflater.inflate(R.layout.add_fare_layout, container, false);
        unbinder = ButterKnife.bind(this, fragmentview);
        tvTitle.setText(getString(R.string.add_oneway_rate));
        CustomEditText fare = fragmentview.findViewById(R.id.fare);
        // The form starts from the fresh rate row, so it shows whatever defaults that model holds.
        // The "" + prefix turns the numeric getters into text.
        fare.setText("" + carRateCityWise.getRate());
        ((CustomEditText) fragmentview.findViewById(R.id.kms)).setText(carRateCityWise.getUpto());
        ((CustomEditText) fragmentview.findViewById(R.id.extra_km)).setText("" + carRateCityWise.getExtra_km());
        ((TextView) fragmentview.findViewById(R.id.gst)).setText("" + carRateCityWise.getGst());
        ((TextView) fragmentview.findViewById(R.id.total_fare)).setText("" + carRateCityWise.getTotal_fare());

        BackStackManager.send_to = 0;
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentview, 0);
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentview);


        ((CustomEditText) fragmentview.findViewById(R.id.fare)).addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String rate_entered = ((CustomEditText) fragmentview.findViewById(R.id.fare)).getText().toString();

                try {
                    // Empty text, or a fare of 0 or less, leaves the GST and total fields
                    // unchanged. Text that Double.valueOf cannot parse sets both to 0.00 in the
                    // catch.
                    if (rate_entered.length() > 0) {
                        if (Double.valueOf(rate_entered) > 0) {
                            double gst, tot_fare;
                            // entered fare includes 5% GST
                            gst = Double.valueOf(rate_entered) * 5 / 105;
                            // Example: a fare of 210 gives gst = 210 * 5 / 105 = 10.00 and
                            // tot_fare = 200.00. The total field therefore shows the fare net of
                            // tax, not fare plus tax. Both are formatted with Locale.US so the
                            // decimal point is a dot, which the later Double.parseDouble calls on
                            // these fields depend on.
                            tot_fare = Double.valueOf(rate_entered) - gst;
                            ((TextView) fragmentview.findViewById(R.id.gst)).setText("" + new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(gst));
                            ((TextView) fragmentview.findViewById(R.id.total_fare)).setText("" + new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(tot_fare));


                        }
                    }
                } catch (Exception e) {
                    ((TextView) fragmentview.findViewById(R.id.gst)).setText("" + new DecimalFormat("0.00").format(0.00));
                    ((TextView) fragmentview.findViewById(R.id.total_fare)).setText("" + new DecimalFormat("0.00").format(0.00));

                }


            }
        });
        ((CustomEditText) fragmentview.findViewById(R.id.kms)).addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String rate_entered = ((CustomEditText) fragmentview.findViewById(R.id.kms)).getText().toString();
                // km mirrors the kms field, with empty text, "0" or no whole number giving 0.
                if (rate_entered.equals("0")) {
                    km = 0;
                } else if (rate_entered.length() > 0) {
                    try {
                        km = Integer.parseInt(rate_entered);
                    } catch (NumberFormatException e) {
                        km = 0;
                    }


                } else {
                    km = 0;
                }

            }
        });
        fragmentview.findViewById(R.id.buttonOk).setOnClickListener(v -> {
            // The checks run in a fixed order and stop at the first failure, each with its own
            // message. Only the fare, km and later checks also hide the keyboard.
            if (futureBookingModel.getAvailable_time() == null) {
                showMessageBar("Please select available time", SnackBarUtility.MessageType.INFO);
            } else if (futureBookingModel.getFrom_city().length() > 0) {

                // The fare must be non-empty, pass Validator.isNumber and parse above 0. Because
                // && short-circuits, parseDouble runs only after the first two tests pass.
                if (((CustomEditText) fragmentview.findViewById(R.id.fare)).getText().toString().trim().length() > 0 && Validator.isNumber(((CustomEditText) fragmentview.findViewById(R.id.fare)).getText().toString()) && !(Double.parseDouble(((CustomEditText) fragmentview.findViewById(R.id.fare)).getText().toString()) <= 0)) {
                    // km comes from the watcher, not from re-reading the field. "0", "-5" and
                    // "12.5" all fail here: the first two are not above 0, and parseInt rejects
                    // the decimal, which leaves km at 0.
                    if (((CustomEditText) fragmentview.findViewById(R.id.kms)).getText().toString().trim().length() > 0 && km > 0) {
                        // Extra km must be non-empty and pass Validator.isNumber, since
                        // Double.parseDouble reads it further down.
                        if (((CustomEditText) fragmentview.findViewById(R.id.extra_km)).getText().toString().trim().length() <= 0 || !Validator.isNumber(((CustomEditText) fragmentview.findViewById(R.id.extra_km)).getText().toString())) {
                            this.showMessageBar(getString(R.string.add_valid_extra_km), SnackBarUtility.MessageType.ERROR);
                            CommonFunction.hideKeyboard(getActivity());
                        } else if (((TextView) fragmentview.findViewById(R.id.gst)).getText().toString().trim().length() <= 0) {
                            this.showMessageBar(getString(R.string.add_valid_gst_rate), SnackBarUtility.MessageType.ERROR);
                            CommonFunction.hideKeyboard(getActivity());
                        } else if (((TextView) fragmentview.findViewById(R.id.total_fare)).getText().toString().trim().length() <= 0) {
                            this.showMessageBar(getString(R.string.add_valid_total), SnackBarUtility.MessageType.ERROR);
                            CommonFunction.hideKeyboard(getActivity());
                        } else {


                            if (Double.parseDouble(((CustomEditText) fragmentview.findViewById(R.id.fare)).getText().toString()) > 0) {

                                // From here every value is read from the screen at tap time, not
                                // from values cached by the watchers, except km.
                                futureBookingModel.setVehicle_id(vehicleList.get_id());

                                futureBookingModel.setAvailable_date(futureBookingModel.getAvailable_date());
                                // The rate row takes its from and to cities from the booking.
                                carRateCityWise.setFrom_city(futureBookingModel.getFrom_city());
                                carRateCityWise.setTo_city(futureBookingModel.getTo_city());
                                futureBookingModel.setFrom_city(futureBookingModel.getFrom_city());
                                futureBookingModel.setTo_city(futureBookingModel.getTo_city());
                                carRateCityWise.setRate(Double.parseDouble(((CustomEditText) fragmentview.findViewById(R.id.fare)).getText().toString()));
                                // The km limit is stored as the raw text of the field rather than
                                // the parsed km.
                                carRateCityWise.setUpto(((CustomEditText) fragmentview.findViewById(R.id.kms)).getText().toString());
                                carRateCityWise.setExtra_km(Double.parseDouble(((CustomEditText) fragmentview.findViewById(R.id.extra_km)).getText().toString()));
                                carRateCityWise.setGst(Double.parseDouble(((TextView) fragmentview.findViewById(R.id.gst)).getText().toString()));
                                carRateCityWise.setTotal_fare(Double.parseDouble(((TextView) fragmentview.findViewById(R.id.total_fare)).getText().toString()));
                                // carRateCityWise is a field, so the list is cleared before it is
                                // added again on another tap.
                                carRateCityWises.clear();
                                // After clear and add, the list always holds exactly this one row,
                                // however many times OK is tapped.
                                carRateCityWises.add(carRateCityWise);

                                futureBookingModel.setCities_rate(carRateCityWises);


                                // On failure the error is shown and the screen stays open with
                                // its input.
                                VehicleServiceHandler.getInstance().FutureBooing(futureBookingModel, new ServerCallbackListener() {
                                    @Override
                                    public void onSuccess(JsonObject response) {
                                        // Sends the vehicle and a "rate_entered" marker back to
                                        // the fragment named by backFragment.
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("data_avl", vehicleList);
                                        bundle.putString("rate_entered", "yesE");
                                        backToPreviousFragment(backFragment, bundle);
                                    }

                                    @Override
                                    public void onFailure(String error) {
                                        // Qualified with the outer class because inside this
                                        // anonymous listener "this" refers to the listener.
                                        AddFareFutureOneway.this.showMessageBar(error, SnackBarUtility.MessageType.ERROR);
                                    }
                                });


                            }

                        }

                    } else {
                        // Shown when the km field is empty or km is not above 0.
                        this.showMessageBar(getString(R.string.add_valid_vehicle_km), SnackBarUtility.MessageType.ERROR);
                        CommonFunction.hideKeyboard(getActivity());

                    }


                } else {
                    this.showMessageBar(getString(R.string.add_valid_vehicle_rate), SnackBarUtility.MessageType.ERROR);
                    CommonFunction.hideKeyboard(getActivity());

                }
            } else {
                // Reached when the booking's from city is an empty string; a null from city throws
                // at the length() call above instead.
                showMessageBar("Please select base city", SnackBarUtility.MessageType.INFO);
            }

        });


        return fragmentview;
    }


    @Override
    public void onFragmentPopStackBack(Bundle bundle) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in onCreateView, so tvTitle no longer refers to
        // the destroyed view.
        unbinder.unbind();
    }


}
