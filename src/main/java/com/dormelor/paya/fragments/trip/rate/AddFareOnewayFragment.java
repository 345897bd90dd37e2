/*
 * Edits the one-way fare of one city-to-city rate that belongs to a vehicle, then saves the whole
 * vehicle. onCreate reads the vehicle, the chosen rate and an optional distance from the
 * arguments. onCreateView fills the fields from them and adds watchers that keep the km count and
 * the GST split current as the user types. On Save the entries are checked in a fixed order and
 * written into the rate. That rate then replaces the list entry with the same from and to cities,
 * the vehicle is sent through addVehicle, and success pops this screen off the back stack.
 */
package com.dormelor.paya.fragments.trip.rate;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

public class AddFareOnewayFragment extends BaseFragment {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    Unbinder unbinder;

    @BindView(R.id.extra_km)
    CustomEditText extraKm;
    @BindView(R.id.kms)
    CustomEditText kms;

    private View fragmentview;
    /**
     * Vehicle whose city rate list is edited and sent on Save; replaced by the "data_avl" argument
     * when arguments are present.
     */
    private Vehicle vehicleList = new Vehicle();

    /**
     * The rate being edited; its from and to cities decide which list entry it replaces on Save.
     */
    CarRateCityWise carRateCityWise = new CarRateCityWise();
    List<CarRateCityWise> carRateCityWises = new ArrayList<>();

    /**
     * Whole km count, kept in step with the kms field by its watcher; Save rejects zero or less.
     */
    Integer km = 0;
    boolean from_eta_based_loc = false;

    @Override
    public void onFragmentPopStackBack(Bundle data) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments every field keeps its default: an empty vehicle, an empty rate and a
        // km of 0.
        Bundle data = getArguments();
        if (data != null) {

            vehicleList = (Vehicle) data.getSerializable("data_avl");
            carRateCityWise = (CarRateCityWise) data.getSerializable("carRateCityWises");
            carRateCityWises = vehicleList.getCities_rate();
            // A positive "km" argument is padded by 15 before it is shown, so a passed 20 becomes
            // 35. A missing key reads as 0, which leaves km at 0 so the stored upto value is used
            // instead.
            if (data.getInt("km") > 0) {
                km = data.getInt("km");
                km += 15;
            }

            if (data.containsKey("etaupdate_loc")) {
                from_eta_based_loc = data.getBoolean("etaupdate_loc");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentview = inflater.inflate(R.layout.add_fare_layout, container, false);
        unbinder = ButterKnife.bind(this, fragmentview);
        tvTitle.setText(getString(R.string.add_oneway_rate));
        BackStackManager.pop((BaseActivity) getActivity(), fragmentview);
        ((CustomEditText) fragmentview.findViewById(R.id.fare)).setText("" + carRateCityWise.getRate());

        // With no padded distance, km takes the rate's stored upto text, for example "40" gives
        // 40, so the field and km agree before any typing.
        if(km > 0) {
            kms.setText("" + km);
        }else{
            km = Integer.parseInt(carRateCityWise.getUpto());
            kms.setText(carRateCityWise.getUpto());
        }
        // Extra km, GST and total are copied from the stored rate. GST and total are not
        // recomputed until the fare is edited, because the watchers are added only after these
        // fields are filled, so none of these setText calls fire them.
        extraKm.setText("" + carRateCityWise.getExtra_km());
        ((TextView) fragmentview.findViewById(R.id.gst)).setText("" + carRateCityWise.getGst());
        ((TextView) fragmentview.findViewById(R.id.total_fare)).setText("" + carRateCityWise.getTotal_fare());

        ((CustomEditText) fragmentview.findViewById(R.id.fare)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                String baseRate = ((CustomEditText) fragmentview.findViewById(R.id.fare)).getText().toString();

                try {
                    if (baseRate.length() > 0) {
                        // A zero, negative or empty fare leaves the GST and total labels as they
                        // were; text that is not a number throws, and the catch resets both labels
                        // to zero.
                        if (Double.valueOf(baseRate) > 0) {
                            // The entered fare includes 5% GST; split it into tax and net amount
                            double gst, total;
                            // Example: a fare of 105 gives gst 105 × 5 / 105 = 5.00 and total
                            // 100.00; a fare of 210 gives 10.00 and 200.00.
                            gst = (Double.valueOf(baseRate) * 5.0) / 105;
                            total = (Double.valueOf(baseRate)) - gst;

                            ((TextView) fragmentview.findViewById(R.id.gst)).setText("" + new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(gst));
                            ((TextView) fragmentview.findViewById(R.id.total_fare)).setText("" + new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(total));
                        }
                    }
                } catch (Exception e) {

                    ((TextView) fragmentview.findViewById(R.id.gst)).setText("" + new DecimalFormat("0.00").format(0.0));
                    ((TextView) fragmentview.findViewById(R.id.total_fare)).setText("" + new DecimalFormat("0.00").format(0.0));
                }
            }
        });

        kms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String kmData = kms.getText().toString();
                // Empty text, "0" and no whole number all set km to 0, which the Save check
                // rejects.
                if(kmData.equals("0")){
                    km = 0;
                }else if(kmData.length() > 0) {

                    try {
                        // Text too large for an int, such as 3000000000, also throws and is
                        // treated as 0.
                        km = Integer.parseInt(kmData);
                    } catch (NumberFormatException e) {
                        km = 0;
                    }
                }else{
                    km = 0;
                }
            }

        });

        // Each check below stops at the first failure, shows its message and hides the keyboard;
        // only when all of them pass is anything written.
        fragmentview.findViewById(R.id.buttonOk).setOnClickListener(v -> {

            carRateCityWise.setFrom_city(carRateCityWise.getFrom_city());
            carRateCityWise.setTo_city(carRateCityWise.getTo_city());

            Log.d("RRRRRR", km +" "+extraKm.getText().toString().length());

            // The fare must be non-empty and pass Validator.isNumber. The km check that follows
            // uses the km kept by the watcher rather than parsing the field again.
            if (((CustomEditText) fragmentview.findViewById(R.id.fare)).getText().toString().trim().length() <= 0 || !Validator.isNumber(((CustomEditText) fragmentview.findViewById(R.id.fare)).getText().toString())) {
                showMessageBar(getString(R.string.add_valid_vehicle_rate), SnackBarUtility.MessageType.ERROR);
                CommonFunction.hideKeyboard(getActivity());
            } else if (kms.getText().toString().trim().length() <= 0 || km <= 0) {
                showMessageBar(getString(R.string.add_valid_vehicle_km), SnackBarUtility.MessageType.ERROR);
                CommonFunction.hideKeyboard(getActivity());
            } else if (extraKm.getText().toString().trim().length() <= 0 || !Validator.isNumber(extraKm.getText().toString())) {
                showMessageBar(getString(R.string.add_valid_extra_km), SnackBarUtility.MessageType.ERROR);
                CommonFunction.hideKeyboard(getActivity());
            } else if (((TextView) fragmentview.findViewById(R.id.gst)).getText().toString().trim().length() <= 0) {
                showMessageBar(getString(R.string.add_valid_gst_rate), SnackBarUtility.MessageType.ERROR);
                CommonFunction.hideKeyboard(getActivity());

            } else if (((TextView) fragmentview.findViewById(R.id.total_fare)).getText().toString().trim().length() <= 0) {
                showMessageBar(getString(R.string.add_valid_total), SnackBarUtility.MessageType.ERROR);
                CommonFunction.hideKeyboard(getActivity());

            } else {
                // A fare that passed the checks above must also be above 0; otherwise the same
                // rate message is shown and nothing is saved.
                if (Double.parseDouble(((CustomEditText) fragmentview.findViewById(R.id.fare)).getText().toString()) > 0) {

                    carRateCityWise.setRate(Double.parseDouble(((CustomEditText) fragmentview.findViewById(R.id.fare)).getText().toString()));
                    // upto is stored as the field's text rather than from km, so it keeps exactly
                    // what was typed; km has already been confirmed positive.
                    carRateCityWise.setUpto((kms.getText()).toString());
                    carRateCityWise.setExtra_km(Double.parseDouble((extraKm.getText()).toString()));
                    // The GST and total labels were formatted with US symbols, so their "."
                    // separator is what Double.parseDouble reads here.
                    carRateCityWise.setGst(Double.parseDouble(((TextView) fragmentview.findViewById(R.id.gst)).getText().toString()));
                    carRateCityWise.setTotal_fare(Double.parseDouble(((TextView) fragmentview.findViewById(R.id.total_fare)).getText().toString()));

                    // Linear search for the first entry whose from and to cities equal the edited
                    // rate's; that entry is replaced and the loop stops. With no match the list
                    // stays as it was, but the vehicle is still saved.
                    for(int i=0; i<carRateCityWises.size();i++) {
                        if(carRateCityWises.get(i).getFrom_city().equals(carRateCityWise.getFrom_city()) &&
                                carRateCityWises.get(i).getTo_city().equals(carRateCityWise.getTo_city())){
                            carRateCityWises.set(i, carRateCityWise);
                            break;
                        }
                    }
                    vehicleList.setCities_rate(carRateCityWises);

                    // The whole vehicle is sent with all its city rates. On success the screen is
                    // popped only if the fragment is still attached; on failure the message is
                    // only logged and the screen stays open.
                    VehicleServiceHandler.getInstance().addVehicle(vehicleList, new ServerCallbackListener() {
                        @Override
                        public void onSuccess(JsonObject message) {
                            if (getActivity() != null) {
                                getActivity().getSupportFragmentManager().popBackStack();
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            Log.e("onFailure ", "message " + message);
                        }
                    });

                } else {
                    showMessageBar(getString(R.string.add_valid_vehicle_rate), SnackBarUtility.MessageType.ERROR);
                }
            }

        });

        return fragmentview;
    }


    /**
     * Null data leaves the fragment without arguments, so onCreate keeps every default.
     */
    public static BaseFragment getInstance(Bundle data) {
        BaseFragment fragment = new AddFareOnewayFragment();
        if (data != null) {
            fragment.setArguments(data);
        }
        return fragment;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the three bound views once the view is gone; the binding throws if this runs a
        // second time.
        unbinder.unbind();
    }


}
