/*
 * Collects a customer's name and mobile number for a trip being captured as a lead, then either
 * posts it straight to the trip service as an enquiry or hands it to a follow-up screen. onCreate
 * copies the trip request and the vehicle-count data out of the fragment arguments. The next
 * button checks both fields and branches on rb1: checked sends addTrip, otherwise nextF forwards
 * the request, and rideLater picks the target screen. Both back paths, the toolbar button and the
 * hardware back key, set the booking_request_local_pckg flags of the two local-rental offer
 * screens before popping the back stack.
 */
package com.dormelor.paya.fragments.lead_management;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.dashboard.DashBoardFragment;
import com.dormelor.paya.fragments.dashboard.localrental.LocalRentalOfferTripForHotelCorp;
import com.dormelor.paya.fragments.dashboard.localrental.LocalRentalOfferTripForTourOp;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.GetVehicleCount;
import com.dormelor.paya.models.GetVehicleCoutAccordRadius;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.models.request.TripRequest;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utils.CommonFunction;
import com.snappydb.SnappydbException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public class CreateLeadFragment extends BaseFragment {


    Unbinder unbinder;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Only the exact value "yes" sends nextF to LeadCaptureFragment; the empty default sends it to
     * the vehicle list. It must be non-null when nextF runs, because nextF calls equals on it.
     */
    public String rideLater = "";
    @BindView(R.id.rb1)
    AppCompatRadioButton rb1;
    @BindView(R.id.rb2)
    AppCompatRadioButton rb2;
    @BindView(R.id.rG)
    RadioGroup rG;

    @BindView(R.id.et_CustomerName)
    CustomEditText etCustomerName;
    @BindView(R.id.et_CustomerNumber)
    CustomEditText etCustomerNumber;

    @BindView(R.id.bt_next)
    Button btNext;

    /**
     * Both nextF and addTrip write customer details into this object and need it non-null; it is
     * set only when the arguments carry "ALL_TYPE_TRIP" or "tripRequest".
     */
    private TripRequest tripRequest;
    private String from;
    /**
     * These are copied from the arguments and passed on unchanged by nextF. The radius object,
     * vehc_count and isTimeExacten are passed on only for local-rental trips.
     */
    private GetVehicleCount getVehicleCount;
    private GetVehicleCoutAccordRadius getVehicleCoutAccordRadius;
    private int vehc_count;
    private boolean isTimeExacten;

    private List<Vehicle> vehicleDataLists;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                if ((bundle.containsKey("rideLater"))) {
                    rideLater = bundle.getString("rideLater");
                }

                // If both "ALL_TYPE_TRIP" and "tripRequest" are present, the later check runs
                // last, so tripRequest ends up holding the "tripRequest" value.
                if (bundle.containsKey("ALL_TYPE_TRIP")) {
                    tripRequest = (TripRequest) bundle.getSerializable("ALL_TYPE_TRIP");
                    from = bundle.getString("from");
                    getVehicleCount = (GetVehicleCount) bundle.getSerializable("getVehicle_oneway");
                }
                if (bundle.containsKey("tripRequest")) {
                    tripRequest = (TripRequest) bundle.getSerializable("tripRequest");
                }
                if (bundle.containsKey("getVehicleCoutAccordRadius")) {
                    // vehc_count and isTimeExacten are read only together with the radius object;
                    // otherwise they keep their defaults of 0 and false.
                    getVehicleCoutAccordRadius = (GetVehicleCoutAccordRadius) bundle.getSerializable("getVehicleCoutAccordRadius");
                    vehc_count = bundle.getInt("vehc_count");
                    isTimeExacten = bundle.getBoolean("isTimeExacten");
                }


                if (bundle.containsKey("vehicleData")) {
                    vehicleDataLists = (List<Vehicle>) bundle.getSerializable("vehicleData");
                }
            } catch (Exception e) {
                // A failed cast or read is only logged. Fields set before the failure keep their
                // values and the rest stay at their defaults.
                e.printStackTrace();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_create_lead, container, false);
        // The Unbinder is kept so onDestroyView can clear the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText("Customer Detail");
        // send_to is a shared static, so this overwrites whatever value the previous screen left
        // in it.
        BackStackManager.send_to = 0;
        view.findViewById(R.id.ib_back).setOnClickListener(v -> {
            // requireNonNull throws if the fragment is no longer attached when the button is
            // tapped.
            if (!Objects.requireNonNull(getActivity()).getSupportFragmentManager().getFragments().isEmpty()) {
                LocalRentalOfferTripForHotelCorp.booking_request_local_pckg = true;
                LocalRentalOfferTripForTourOp.booking_request_local_pckg = true;
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        enableBottomBack((BaseActivity) getActivity(), view);
    }

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This must run once per bind, since a second unbind throws IllegalStateException.
        unbinder.unbind();
    }


    @OnClick(R.id.bt_next)
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.bt_next:

                // Both checks use trimmed length. A name of only spaces trims to 0 and is
                // rejected. For the number, 9 characters fail and 10 or more pass; length is the
                // only check.
                if (etCustomerName.getText().toString().trim().length() <= 0) {
                    CommonFunction.showToast(getContext(), "Please Enter Customer Name");
                } else if (etCustomerNumber.getText().toString().trim().length() < 10) {
                    CommonFunction.showToast(getContext(), "Please Enter Customer Mobile Number Correclty");
                } else {
                    CommonFunction.hideKeyboard(getActivity());
                    // rb1 checked submits the lead directly. Any other state, including neither
                    // button checked, goes to nextF.
                    if (rb1.isChecked()) {
                        addTrip();
                    } else {
                        nextF(rideLater);
                    }
                }
                break;


        }

    }


    /**
     * Stores the title-cased name and the number untrimmed, even though validation trimmed it. It
     * then reloads the user type from SnappyDB; if that read fails, the previous user type stays
     * in the request.
     */
    void nextF(String rideLater) {
        tripRequest.setFrom_lead(true);
        Bundle bundle = new Bundle();
        tripRequest.setCustomer_name(CommonFunction.toTitleCase(etCustomerName.getText().toString()));
        tripRequest.setCustomer_ph(etCustomerNumber.getText().toString());

        try {
            tripRequest.setUserType(PayaApplication.getSnappyDb().get("USERTYPE"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // The "else" path writes the same keys that onCreate reads ("ALL_TYPE_TRIP", "from",
        // "getVehicle_oneway" and the radius keys), so the vehicle-list screen receives this
        // fragment's data in the same shape.
        if (rideLater.equals("yes")) {
            bundle.putSerializable("tripRequest", tripRequest);
            LeadCaptureFragment leadCaptureFragment = new LeadCaptureFragment();
            leadCaptureFragment.setArguments(bundle);
            Log.d("RideLater1", "" + new Gson().toJson(tripRequest));
            FragmentFactory.addFragment((BaseActivity) getActivity(), leadCaptureFragment);
        } else {
            bundle.putSerializable("ALL_TYPE_TRIP", tripRequest);
            bundle.putString("from", "ALL_TYPE_TRIP");
            bundle.putSerializable("getVehicle_oneway", getVehicleCount);
            // getTrip_type must be non-null here.
            if (tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {
                bundle.putSerializable("getVehicleCoutAccordRadius", getVehicleCoutAccordRadius);
                bundle.putInt("vehc_count", vehc_count);
                bundle.putBoolean("isTimeExacten", isTimeExacten);
            }

            VehicleListLeadTourOp vehicleListTourOp = new VehicleListLeadTourOp();
            vehicleListTourOp.setArguments(bundle);
            FragmentFactory.addFragment((BaseActivity) getActivity(), vehicleListTourOp);
        }
    }

    void addTrip() {
        try {
            tripRequest.setUserType(PayaApplication.getSnappyDb().get("USERTYPE"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        // The joined text must match "d-MMM-yyyy hh:mm a" with English month names, with a single
        // space between the departure and pickup-time parts.
        String date = tripRequest.getDeparture() + ' ' + tripRequest.getPickup_time();
        SimpleDateFormat Iso8601Formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        Iso8601Formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        // This parser has no time zone set, so it reads in the device zone, and the UTC formatter
        // then shifts the time. On a device at UTC+5:30, 10:00 AM local becomes 04:30:00.000Z.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d-MMM-yyyy hh:mm a", Locale.ENGLISH);
        try {
            Date date1 = simpleDateFormat.parse(date);
            String finalFormat = Iso8601Formatter.format(date1);
            tripRequest.setDeparture_time_iso(finalFormat);
        } catch (Exception e) {
            // If parsing fails, the ISO field keeps its earlier value and the request is still
            // sent.
            e.printStackTrace();
        }

        tripRequest.setFrom_lead(true);
        tripRequest.setTrip_status("Enquiry");
        // This replaces the stored vehicle type with the name of the type found for it, so
        // getTypeByName must return a type for the current value.
        tripRequest.setVehicle_type(DatabaseService.getTypeByName(tripRequest.getVehicle_type()).getName());
        tripRequest.setSource("Enquiry");
        tripRequest.setTripName("Enquiry");
        tripRequest.setCustomer_name(CommonFunction.toTitleCase(etCustomerName.getText().toString()));
        tripRequest.setCustomer_ph(etCustomerNumber.getText().toString());


        // The call is asynchronous; addTripHandler receives the server's answer.
        TripServiceHandler.getInstance().TripsRequest(tripRequest, addTripHandler);
    }

    /**
     * On success it shows a toast and replaces the current screen with the dashboard. On failure
     * it only logs the message, so the user stays on this screen.
     */
    ServerCallbackListener addTripHandler = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject jsonObject) {
            Log.v("TripResponse", jsonObject.toString());
            Toast.makeText(getContext(), "Lead Successfully Captured", Toast.LENGTH_SHORT).show();

            FragmentFactory.replaceFragment((BaseActivity) getActivity(), new DashBoardFragment());
        }

        @Override
        public void onFailure(String message) {
            Log.v("TripResponse:Fal", message + "");

        }
    };


    /**
     * The root view is made focusable and focused so it receives key events. Only a back key-down
     * is consumed: it sets the same flags as the toolbar button, then pops if any fragment exists.
     * The back key-up and all other keys return false.
     */
    public void enableBottomBack(BaseActivity activity, View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((view1, keyCode, keyEvent) -> {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                if (activity.getSupportFragmentManager().getFragments().size() > 0) {
                    LocalRentalOfferTripForHotelCorp.booking_request_local_pckg = true;
                    LocalRentalOfferTripForTourOp.booking_request_local_pckg = true;
                    activity.getSupportFragmentManager().popBackStack();
                }
                return true;
            }
            return false;
        });

    }
}
