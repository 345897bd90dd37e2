/*
 * Sends a share request for a trip and, from the server's reply, picks the vehicles whose number
 * matches what the user typed. onCreate reads the trip from the arguments. onCreateView binds the
 * views and wires the find button. Each press builds a ShareTripModel from the trip and the stored
 * owner id and passes it to TripServiceHandler.shareTrip with the result listener. That listener
 * either opens VehicleListFragmentShareAval with the matches and the trip or shows an info
 * message.
 */
package com.dormelor.paya.fragments.trip.sharetrip;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.ShareTripModel;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utils.CommonFunction;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShareTripFragment extends BaseFragment {

    public static final String TAG = "ShareTripFragment";
    Unbinder unbinder;
    Button find;
    EditText vehicle_no;
    getTripDetail tripDetail;
    List<Vehicle> secondList;
    /**
     * Application-wide SnappyDB handle, taken once when the fragment is constructed. It is read
     * for "OWNER_ID" on every button press.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    @BindView(R.id.tv_title)
    TextView tvTitle;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            // The trip arrives under the key "paya_id" and is later passed on under "tripdetail".
            // The click handler dereferences tripDetail, so the fragment needs this argument.
            tripDetail = (getTripDetail) arg.getSerializable("paya_id");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_share_trip, container, false);
        // Binds tvTitle, the only @BindView field. The returned unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        // send_to is a static field on BackStackManager, so setting it here changes it for every
        // reader. It is set before being passed to enableBackButtonnew.
        BackStackManager.send_to = 0;
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), rootView, BackStackManager.send_to);
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), rootView);
        find = rootView.findViewById(R.id.find);
        vehicle_no = rootView.findViewById(R.id.vehicle_no);
        tvTitle.setText(this.getString(R.string.share_trip));

        // Every press builds a fresh model and sends a new request. Nothing stops repeated presses
        // from sending several requests.
        find.setOnClickListener(v -> {
            ShareTripModel shareTripDataModelList = new ShareTripModel();
            shareTripDataModelList.setCommission(tripDetail.getCommission());
            shareTripDataModelList.setTrip_type(tripDetail.getTrip_type());
            shareTripDataModelList.setModel_name(tripDetail.getVehicle_model());
            try {
                // If the read fails, the stack trace is printed and the request still goes out
                // without the owner id set.
                shareTripDataModelList.setOwner_id(snappyDb.get("OWNER_ID"));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            shareTripDataModelList.setDeparture(tripDetail.getDeparture());
            shareTripDataModelList.setReturn_date(tripDetail.getReturn_date());

            // The reply is delivered to the result listener declared further down.
            TripServiceHandler.getInstance().shareTrip(shareTripDataModelList, result);
        });
        return rootView;
    }

    /**
     * With null params no arguments are set, so onCreate leaves tripDetail null.
     */
    public static BaseFragment getInstance(Bundle params) {
        ShareTripFragment fragment = new ShareTripFragment();
        if (params != null) {
            fragment.setArguments(params);
        }
        return fragment;
    }

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Single listener shared by every request this fragment sends.
     */
    ServerCallbackListener result = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject jsonObject) {
            // A reply that comes after the user left this screen opens nothing.
            if (!isAdded()) return;
            // Expects the reply to hold a "data" array, parsed into Vehicle objects. A reply
            // without it throws here.
            List<Vehicle> vehicleList = CommonFunction.getListFromJSONArray(jsonObject.get("data").getAsJsonArray(), Vehicle.class);
            secondList = new ArrayList<>();
            for (Vehicle vehicle : vehicleList) {
                // Compares against the field's text at the moment the reply arrives, as an exact,
                // case-sensitive match with no trimming. "AB12" does not match a typed "ab12" or
                // "AB12 ".
                if (vehicle.getVehicleNumber().equals(vehicle_no.getText().toString())) {
                    secondList.add(vehicle);
                    Log.v("second", "" + secondList.toString());
                }
            }
            if (secondList.size() > 0) {
                Bundle bundle = new Bundle();
                // The cast works because secondList is an ArrayList, which is Serializable.
                bundle.putSerializable("vehicle_list", (Serializable) secondList);
                bundle.putSerializable("tripdetail", tripDetail);
                VehicleListFragmentShareAval aval = new VehicleListFragmentShareAval();
                aval.setArguments(bundle);
                FragmentFactory.addFragment((BaseActivity) getActivity(), aval);
            } else {
                showMessageBar(getString(R.string.vehicle_is_not_registered_or_available_for_share_please_share_with), SnackBarUtility.MessageType.INFO);
            }
        }

        @Override
        public void onFailure(String s) {
            // Failures are only logged, and the user sees no message.
            Log.e("onFailure ", "message " + s);
        }

    };
}
