/*
 * Lists drivers that are verified and have no vehicle id, so one can be linked to a vehicle. The
 * vehicle id and the fragment to go back to come from the arguments read in onCreate.
 * onViewCreated sets up the recycler and requests the driver list, and the success callback
 * filters it, shows the result or an empty message with an add button, and attaches a tap handler.
 * A tap sends an update that links the vehicle to that driver, stores a user type in the local
 * database and goes back to the stored fragment. Views bound by ButterKnife in onCreateView are
 * released in onDestroyView.
 */
package com.dormelor.paya.fragments.driver;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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

public class NotAlignDriverListFragment extends BaseFragment {
    public static final String TAG = "NotAlignDriverListFragment";

    private View fragmentView = null;
    private RecyclerView recyclerView;
    List<Driver> drivers = new ArrayList<>();
    NotAlignDriverListAdapter notAlignDriverListAdapter;
    TextView text_msg;
    RelativeLayout add_driver_btn_layout;
    List<Driver> secondList;
    private String backFragment;
    String vown_id, V_ID;
    /**
     * The local key-value database is taken from the application when the fragment object is
     * built.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    Unbinder unbinder;

    /*Injection View*/
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Reads the vehicle id and the fragment to return to from the arguments
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            V_ID = bundle.getString("v_id");
            // The fragment to return to is stored under a key equal to this class's TAG.
            backFragment = bundle.getString(TAG);
        }
    }

    /**
     * Defines views for the fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.fragment_not_align_drivers, container, false);
        // Binding must come before tvTitle is used, and the returned unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, fragmentView);
        tvTitle.setText(getString(R.string.dashboard_label_driver));

        text_msg = (TextView) fragmentView.findViewById(R.id.text_msg);
        add_driver_btn_layout = (RelativeLayout) fragmentView.findViewById(R.id.add_driver_btn_layout);
        add_driver_btn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentFactory.replaceFragment((BaseActivity) getActivity(), AddDriverFragment.getInstance(null));
            }
        });

        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The static send_to value is set to 3 here before the back button setup reads it.
        BackStackManager.send_to = 3;
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView,BackStackManager.send_to);
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentView);
        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.lvExp);
        // A grid with one span lays the drivers out in a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // The request is sent only after the recycler has a layout manager, because the callback
        // sets its adapter and touch listener.
        DriverServiceHandler.getInstance().getDriverList(driverListServerListener);
    }

    /**
     * returns new instance of the class
     *
     * @return BaseFragment
     */
    public static BaseFragment getInstance(Bundle extras) {
        NotAlignDriverListFragment fragment = new NotAlignDriverListFragment();
        if (extras != null) {
            fragment.setArguments(extras);
        }
        return fragment;
    }

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    ServerCallbackListener driverListServerListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject jsonObject) {
            Log.v("resp", "" + jsonObject);
            List<Driver> list = CommonFunction.<Driver>getListFromJSONArray(jsonObject.get("data").getAsJsonArray(), Driver.class);
            drivers = list;
            // Keep verified drivers that have no vehicle assigned
            secondList = new ArrayList<>();
            for (Driver driver : drivers) {
                // Both tests must pass, so a verified driver with any non-empty vehicle id is left
                // out.
                if (driver.getVehicleID().equals("") && driver.getActive().equals("VERIFIED")) {
                    secondList.add(driver);
                    Log.v("second", "" + secondList.toString());
                }
            }
            // When nothing passes the filter no adapter is set, and the message and add button are
            // shown instead.
            if (secondList.size() <= 0) {
                text_msg.setVisibility(View.VISIBLE);
                text_msg.setText(R.string.no_driver);
                add_driver_btn_layout.setVisibility(View.VISIBLE);
            } else {
                text_msg.setVisibility(View.GONE);
                add_driver_btn_layout.setVisibility(View.GONE);
                notAlignDriverListAdapter = new NotAlignDriverListAdapter((BaseActivity) getActivity(), secondList, PayaConstants.DRIVER_ADAPTER_ENTRY_SOURCE.DRIVER_LIST);
                recyclerView.setAdapter(notAlignDriverListAdapter);
            }
            // Tap positions index into secondList, the same list the adapter was given.
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    // Assign the vehicle to the selected driver
                    final Driver driver = secondList.get(position);
                    UpdateVehicle updateVehicle = new UpdateVehicle();
                    // The update pairs the vehicle id from the arguments with the tapped driver's
                    // id.
                    updateVehicle.Vehicles_id = V_ID;
                    updateVehicle.UserID = driver.getId();
                    UserServiceHandler.getInstance().UPdateVehicleID(updateVehicle, new ServerCallbackListener() {
                        @Override
                        public void onSuccess(JsonObject jsonObject) {
                            try {
                                // A driver whose owner id equals its own id is stored as
                                // OP_CUM_DRIVER, any other as OPER_TAXIOWN, under the key
                                // "USERTYPE_ONE".
                                if (driver.getOwnerId().equals(driver.getId())) {
                                    snappyDb.put("USERTYPE_ONE", PayaConstants.USER_TYPE.OP_CUM_DRIVER.toString());
                                } else {
                                    snappyDb.put("USERTYPE_ONE", PayaConstants.USER_TYPE.OPER_TAXIOWN.toString());
                                }
                            } catch (SnappydbException e) {
                                // A storage error is only printed, and the screen still goes back
                                // afterwards.
                                e.printStackTrace();
                            }
                            // Goes back to the fragment named in the arguments, passing no bundle.
                            backToPreviousFragment(backFragment, null);
                        }

                        @Override
                        public void onFailure(String s) {
                            // A failed update is only logged, so the user stays on this list with
                            // no message.
                            Log.e("onFailure ", "message " + s);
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
            // A failed list request is shown as an error bar, and the list, message and add button
            // are left unchanged.
            showMessageBar(message, SnackBarUtility.MessageType.ERROR);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the view is destroyed drops the ButterKnife references bound in
        // onCreateView.
        unbinder.unbind();
    }
}
