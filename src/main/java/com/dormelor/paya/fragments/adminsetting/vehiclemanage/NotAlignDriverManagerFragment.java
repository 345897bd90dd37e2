/*
 * Lists the drivers of one owner who are verified and have no vehicle, and attaches the tapped
 * driver to the vehicle named in the fragment arguments. onCreate reads the vehicle id, owner id
 * and return target from the arguments, and onViewCreated prepares the list and requests the
 * owner's drivers. The response callback filters them into secondList, which both the adapter and
 * the tap handler index by position. After a successful update it stores a user type in the local
 * store, chosen by whether the driver is also the owner, and returns to the fragment named in the
 * arguments.
 */
package com.dormelor.paya.fragments.adminsetting.vehiclemanage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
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
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.UpdateVehicle;
import com.dormelor.paya.models.models.user.Driver;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.DriverServiceHandler;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utilities.ui.RecyclerTouchListener;
import com.dormelor.paya.utilities.ui.adapter.driver.NotAlignDriverListAdapter;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utils.CommonFunction;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.List;

public class NotAlignDriverManagerFragment extends BaseFragment {
    public static final String TAG = "NotAlignDriverManagerFragment";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private View fragmentView = null;
    Unbinder unbinder;
    private RecyclerView recyclerView;
    NotAlignDriverListAdapter notAlignDriverListAdapter;
    /**
     * drivers holds the whole parsed response, while secondList holds only the filtered drivers in
     * adapter order, so a tapped row position picks the matching driver.
     */
    List<Driver> drivers = new ArrayList<>();
    List<Driver> secondList;
    String V_ID;
    TextView text_msg;
    /**
     * backFragment is read under this class's TAG key and is handed to backToPreviousFragment
     * after a driver is attached.
     */
    private String backFragment, owner_id;
    DB snappyDb = PayaApplication.getSnappyDb();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when getInstance got null, and then the vehicle id, owner id and
        // return target all stay null.
        Bundle args = getArguments();
        if (args != null) {
            V_ID = args.getString("v_id");
            owner_id = args.getString("owner_id");
            backFragment = args.getString(TAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_not_align_drivers, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);
        tvTitle.setText(getString(R.string.dashboard_label_driver));
        text_msg = fragmentView.findViewById(R.id.text_msg);
        // The shared layout's add-driver button is hidden, so this screen only offers drivers
        // already returned by the server.
        fragmentView.findViewById(R.id.add_driver_btn_layout).setVisibility(View.GONE);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BackStackManager.sendTo((BaseActivity) getActivity(), fragmentView, 0);
        recyclerView = fragmentView.findViewById(R.id.lvExp);
        // A grid with a span count of 1 lays the rows out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // recyclerView must be assigned before this request, because the response callback sets
        // its adapter and touch listener.
        DriverServiceHandler.getInstance().getDriverListAdminApp(owner_id, driverListServerListener);
    }

    /**
     * With null args no arguments are set, so onCreate leaves the ids null.
     */
    public static BaseFragment getInstance(Bundle args) {
        BaseFragment fragment = new NotAlignDriverManagerFragment();
        if (args != null)
            fragment.setArguments(args);
        return fragment;
    }

    ServerCallbackListener driverListServerListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject objName) {
            Log.v("resp", objName + "");
            // The drivers come from the "data" array of the response object.
            drivers = CommonFunction.getListFromJSONArray(objName.get("data").getAsJsonArray(), Driver.class);
            secondList = new ArrayList<>();
            // Only verified drivers without a vehicle can be aligned
            for (Driver driver : drivers) {
                // A driver with vehicle id "" and state "VERIFIED" is kept; a non-empty vehicle id
                // or any other state drops the driver.
                if (driver.getVehicleID().equals("") && driver.getActive().equals("VERIFIED")) {
                    secondList.add(driver);
                    Log.v("second", secondList.toString() + "");
                }
            }
            // With no matching drivers only the message is shown and no adapter is set, so the
            // list stays empty.
            if (secondList.size() <= 0) {
                text_msg.setVisibility(View.VISIBLE);
                text_msg.setText(R.string.no_driver);
            } else {
                text_msg.setVisibility(View.GONE);
                notAlignDriverListAdapter = new NotAlignDriverListAdapter((BaseActivity) getActivity(), secondList, PayaConstants.DRIVER_ADAPTER_ENTRY_SOURCE.DRIVER_LIST);
                recyclerView.setAdapter(notAlignDriverListAdapter);
            }
            // The touch listener is added in both branches, and each tap position indexes
            // secondList.
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    Driver driver = secondList.get(position);
                    UpdateVehicle updateVehicle = new UpdateVehicle();
                    // The chosen driver is given the vehicle id that came in the arguments.
                    updateVehicle.Vehicles_id = V_ID;
                    updateVehicle.UserID = driver.getId();
                    UserServiceHandler.getInstance().UPdateVehicleID(updateVehicle, new ServerCallbackListener() {
                        @Override
                        public void onSuccess(JsonObject object) {
                            try {
                                // A driver whose owner id equals its own id gets OP_CUM_DRIVER
                                // stored under USERTYPE_ONE; any other driver gets OPER_TAXIOWN.
                                if (driver.getOwnerId().equals(driver.getId())) {
                                    snappyDb.put("USERTYPE_ONE", PayaConstants.USER_TYPE.OP_CUM_DRIVER.toString());
                                } else {
                                    snappyDb.put("USERTYPE_ONE", PayaConstants.USER_TYPE.OPER_TAXIOWN.toString());
                                }
                            } catch (SnappydbException e) {
                                // A store failure is only printed, and the screen still goes back.
                                e.printStackTrace();
                            }
                            backToPreviousFragment(backFragment, null);
                        }

                        @Override
                        public void onFailure(String message) {
                            // An update failure is only logged, and the list stays on screen.
                            Log.e("onFailure ", "message " + message);
                        }
                    });
                }

                @Override
                public void onLongClick(View view, int position) {
                }

            }));
        }

        @Override
        public void onFailure(String e) {
            // A failed list request shows an error bar and leaves the list and message as they
            // were.
            showMessageBar(e, SnackBarUtility.MessageType.ERROR);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound by ButterKnife in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onFragmentPopStackBack(Bundle extras) {

    }
}
