/*
 * Shows the other vehicles that a trip could be switched to, and switches the trip to the one the
 * user taps. The trip object comes in through the arguments. Its owner, departure, pickup time and
 * return date form a request to the trip service. The reply keeps only vehicles of the trip's
 * model other than the current one. A tap sends a swipe request, reloads the trip by its id and
 * replaces this screen with the trip detail. The field tripDetail is shared by every callback and
 * is overwritten once a swipe succeeds.
 */
package com.dormelor.paya.fragments.vehicle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.trip.tripdetail.TripDetailMyTrip;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.models.GetVehicleCount;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.ui.RecyclerTouchListener;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utils.CommonFunction;

import java.util.ArrayList;
import java.util.List;

public class VehiclesListForSwipe extends BaseFragment {
    public static final String TAG = "VehiclesListForSwipe";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    VehicleListAdapterSwipe vehicleListAdapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Set in onCreate from the "paya_id" argument. onViewCreated and every callback read it
     * without a null check, so the fragment must be created with that argument.
     */
    getTripDetail tripDetail;
    /**
     * Holds the filtered vehicles given to the adapter. The click handler indexes this same list
     * by adapter position, so rows and entries must stay in step.
     */
    List<Vehicle> secondList;
    private View fragmentView = null;
    Unbinder unbinder;
    private RecyclerView recyclerView;
    private GetVehicleCount getVehicleCount = new GetVehicleCount();

    /**
     * Default Constructor
     */
    public VehiclesListForSwipe() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The "paya_id" key carries the whole serialized trip, not just an id. The same key is
            // used when the trip detail screen is opened after a swipe.
            tripDetail = (getTripDetail) args.getSerializable("paya_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_vehicles_list_for_swipe, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);

        BackStackManager.send_to = 0;
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 0);
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentView);
        return fragmentView;


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //setting title
        tvTitle.setText(getString(R.string.vehicles));
        recyclerView = fragmentView.findViewById(R.id.list);
        // use a linear layout manager
        linearLayoutManager = new LinearLayoutManager(getContext());
        // The divider reads the orientation back so lines run between rows.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The request mirrors the trip's owner and time window, so the service answers for that
        // owner and those dates.
        getVehicleCount.setOwner_id(tripDetail.getAssign_to());
        getVehicleCount.setDeparture(tripDetail.getDeparture());
        getVehicleCount.setD_time(tripDetail.getPickup_time());

        getVehicleCount.setReturn_date(tripDetail.getReturn_date());


        // The call is asynchronous. The list stays empty until vehicleListServerCallbackListener
        // receives the reply.
        TripServiceHandler.getInstance().GetvehicleSwipe(getVehicleCount, vehicleListServerCallbackListener);
    }


    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Turns the service reply into the list on screen and wires each row to the swipe request. It
     * runs after the view exists, because it uses recyclerView.
     */
    ServerCallbackListener vehicleListServerCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject data) {
            // The reply is expected to hold a JSON array under "data". Each element is mapped to a
            // Vehicle.
            List<Vehicle> vehiclesList = CommonFunction.getListFromJSONArray(data.get("data").getAsJsonArray(), Vehicle.class);
            secondList = new ArrayList<>();
            for (Vehicle vehicle : vehiclesList) {
                // Keeps a vehicle only if it has the same model as the trip and is not already on
                // it. For example, with trip model X on vehicle A, the replies (X,A), (X,B) and
                // (Y,C) leave only (X,B).
                if (vehicle.getVehicleModel().equals(tripDetail.getVehicle_model()))
                    if (!vehicle.get_id().equals(tripDetail.getVehicle_id())) {
                        secondList.add(vehicle);
                        // Logs the whole list after each addition, so the last log line shows the
                        // final list.
                        Log.v("second", secondList.toString() + "");
                    }
            }
            // A new adapter and list are built on every successful reply, replacing any earlier
            // ones.
            vehicleListAdapter = new VehicleListAdapterSwipe((BaseActivity) getActivity(), secondList);
            recyclerView.setAdapter(vehicleListAdapter);
            // Taps are caught by a touch listener on the RecyclerView, not by the adapter. Each
            // successful reply adds one more listener.
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                    recyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    Vehicle vehicle = secondList.get(position);
                    TripVehicleSwipe tripVehicleSwipe = new TripVehicleSwipe();
                    tripVehicleSwipe.setPayaid(tripDetail.getPaya_id());
                    tripVehicleSwipe.setVehicle_id(vehicle.get_id());
                    // The driver is always the first entry of the vehicle's user list. Each listed
                    // vehicle therefore needs at least one entry, or this line throws.
                    tripVehicleSwipe.setDriver_id(vehicle.getGetUserD().get(0).getId());
                    tripVehicleSwipe.setOwner_id(tripDetail.getAssign_to());
                    TripServiceHandler.getInstance().tripvehicleSwipe(tripVehicleSwipe, new ServerCallbackListener() {
                        @Override
                        public void onSuccess(JsonObject data) {
                            // After the swipe succeeds, the trip is fetched again. This lets the
                            // detail screen show the server's updated vehicle and driver rather
                            // than the stale local copy.
                            TripServiceHandler.getInstance().getTripByPayaId(tripDetail.getPaya_id(), new ServerCallbackListener() {
                                @Override
                                public void onSuccess(JsonObject data) {

                                    TripDetail data1 = CommonFunction.getObjectFromJSON(data.get("data").getAsJsonObject(), TripDetail.class);
                                    // Only the first trip in the returned triplist is used. It
                                    // replaces the shared tripDetail.
                                    tripDetail = data1.getTriplist().get(0);


                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("paya_id", tripDetail);
                                    TripDetailMyTrip myTrip = new TripDetailMyTrip();
                                    myTrip.setArguments(bundle);
                                    // Replacing this fragment drops the vehicle list, so the user
                                    // lands straight on the updated trip.
                                    FragmentFactory.replaceFragment((BaseActivity) getActivity(), myTrip);
                                }

                                @Override
                                public void onFailure(String message) {
                                    Log.e("onFailure ", "message " + message);
                                    // A failed reload leaves this list on screen with an error
                                    // bar, even though the swipe itself already succeeded.
                                    showMessageBar(message, SnackBarUtility.MessageType.ERROR);

                                }
                            });
                        }

                        @Override
                        public void onFailure(String message) {
                            // A failed swipe shows an error bar and the list stays on screen.
                            Log.e("onFailure ", "message " + message);
                            showMessageBar(message, SnackBarUtility.MessageType.ERROR);

                        }
                    });

                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));


        }

        @Override
        public void onFailure(String message) {
            // A failed vehicle lookup shows only an error bar. The list stays empty and no touch
            // listener is added.
            showMessageBar(message, SnackBarUtility.MessageType.ERROR);
        }
    };

    /**
     * Arguments are attached only when bundle is non-null. The bundle must carry the trip under
     * "paya_id" for onViewCreated to work.
     */
    public static BaseFragment getInstance(Bundle bundle) {
        VehiclesListForSwipe vehiclesListForHOST = new VehiclesListForSwipe();
        if (bundle != null) {
            vehiclesListForHOST.setArguments(bundle);
        }
        return vehiclesListForHOST;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView, so tvTitle must not be used
        // after the view is destroyed.
        unbinder.unbind();
    }


    /**
     * Request body for the swipe call. Gson maps each field to the JSON key in its SerializedName.
     * Expose marks the fields for a Gson instance set to include only exposed fields. As a
     * non-static inner class, each instance keeps a reference to the fragment.
     */
    public class TripVehicleSwipe {

        /**
         * Trip id taken from tripDetail.getPaya_id().
         */
        @SerializedName("payaid")
        @Expose
        private String payaid;
        /**
         * Id of the vehicle the trip moves to, taken from the tapped row.
         */
        @SerializedName("vehicle_id")
        @Expose
        private String vehicle_id;
        /**
         * Owner sent with the swipe, taken from the trip's assign_to value, the same value used
         * for the vehicle lookup.
         */
        @SerializedName("owner_id")
        @Expose
        private String owner_id;
        /**
         * Driver sent with the swipe, taken from the first user entry of the chosen vehicle.
         */
        @SerializedName("driver_id")
        @Expose
        private String driver_id;

        public String getPayaid() {
            return payaid;
        }

        public void setPayaid(String payaid) {
            this.payaid = payaid;
        }

        public String getVehicle_id() {
            return vehicle_id;
        }

        public void setVehicle_id(String vehicle_id) {
            this.vehicle_id = vehicle_id;
        }

        public String getOwner_id() {
            return owner_id;
        }

        public void setOwner_id(String owner_id) {
            this.owner_id = owner_id;
        }

        public String getDriver_id() {
            return driver_id;
        }

        public void setDriver_id(String driver_id) {
            this.driver_id = driver_id;
        }

    }


}
