/*
 * Shows the admin's vehicles for rate management and decides whether the list or an "off" image
 * appears. onCreate reads the stored wallet balance from SnappyDB and requests the vehicle list.
 * onCreateView builds a hidden RecyclerView and starts a spinning loader. When the list arrives, a
 * balance of zero or less turns every vehicle's service flags off, calls setOnVehc per vehicle and
 * prompts the user to add money; otherwise the list is shown only if some vehicle has a flag on.
 * The "switch_Key" boolean in SnappyDB holds that on/off state, and each successful off call
 * reloads the list through vehicleOnlineCallbackListener.
 */
package com.dormelor.paya.fragments.adminsetting.ratemanagement;

import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.account.AddMoneyFragment;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.promtdialog.PromptDialog;
import com.dormelor.paya.utils.CommonFunction;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.List;

public class RateManagementFragment extends BaseFragment {

    public static final String TAG = "RateManagementFragment";
    /**
     * Kept as a field so the list callback can change the toolbar title after onCreateView has
     * returned.
     */
    private View fragmentView = null;

    /**
     * Starts empty and is replaced by a new list on every successful list response.
     */
    private List<Vehicle> vehicleList = new ArrayList<>();
    private RecyclerView recyclerView = null;
    LinearLayoutManager mLayoutManager;
    AllVehicleManageAdapter allVehicleManageAdapter;
    ImageView loader_imageView, off_screen_img;
    RotateAnimation rotateAnimation;
    LinearLayout list_view;
    private Window window;
    private ValueAnimator statusBarAnimator;
    private int[] statusBarColors;
    /**
     * WALLET_BAL is stored as a string and parsed in onCreate. If the key is absent, wall_bal
     * stays 0.0, the balance of a user record that has none.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    Double wall_bal = 0.0;
    /**
     * Public, and the fragment itself is handed to each adapter, so the flag can be read from
     * there. It stays true until the first scroll event.
     */
    public boolean canClick = true;



    /**
     * The balance is read before the list request starts, so wall_bal already holds the stored
     * value when the response is handled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            if (snappyDb.get("WALLET_BAL") != null) {
                wall_bal = Double.valueOf(snappyDb.get("WALLET_BAL"));
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        // The request goes out before any view exists. Its callback later fills in the views that
        // onCreateView creates.
        VehicleServiceHandler.getInstance().listWDVARIFIEDAdminAppUser(vehicleListCallbackListener);

    }

    /**
     * The title starts as the "off" label and the list starts hidden. Only the list callback can
     * change either of them.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_rate_management, container, false);
        setTitle(fragmentView, R.string.toolbar_label_select_vehicle_off);
        BackStackManager.sendTo((BaseActivity) getActivity(), fragmentView, 28);
        list_view = (LinearLayout) fragmentView.findViewById(R.id.list_view);
        off_screen_img = (ImageView) fragmentView.findViewById(R.id.off_screen_img);
        window = getActivity().getWindow();


        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.vehicle_list);

        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Hidden until the response shows there is a vehicle with a service flag on and enough
        // balance.
        recyclerView.setVisibility(View.GONE);



        // The divider follows the layout manager's vertical orientation, so a line is drawn
        // between rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                recyclerView.getContext(), mLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.list_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(mLayoutManager);

        loader_imageView = (ImageView) fragmentView.findViewById(R.id.show_hide_loader);
        rotateAnimation = CommonFunction.getRotationAnimation();
        // The loader keeps spinning until a callback of vehicleListCallbackListener clears its
        // animation.
        loader_imageView.startAnimation(rotateAnimation);

        return fragmentView;
    }


    /**
     * A null bundle leaves the fragment with no arguments at all, rather than an empty set.
     */
    public static BaseFragment getInstance(Bundle bundle) {
        BaseFragment fragment = new RateManagementFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }



    /**
     * Handles the first list response. It stops the loader, installs a new adapter and scroll
     * listener, then chooses between the low-balance path, the shown list and the off image.
     */
    ServerCallbackListener vehicleListCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {


            Log.v("DD",response.toString());
            loader_imageView.setAnimation(null);
            loader_imageView.setVisibility(View.GONE);

            // Maps the response's "data" array into Vehicle objects, replacing the earlier list.
            vehicleList = CommonFunction.getListFromJSONArray(response.get("data").getAsJsonArray() , Vehicle.class);

            allVehicleManageAdapter = new AllVehicleManageAdapter(((BaseActivity) getActivity()), vehicleList, PayaConstants.VEHICLE_ADAPTER_ENTRY_SOURCE.OFFER_TRIP_LIST,"rate",RateManagementFragment.this);

            recyclerView.setAdapter(allVehicleManageAdapter);

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Clicks are allowed only while the list is idle. Dragging or settling sets
                    // canClick to false until scrolling stops.
                    if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                        canClick = true;
                    } else {
                        canClick =  false;
                    }
                    Log.d("RRRRRRRRRR", "onScrollchange" + newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                }
            });

            // An empty list shows only the off image and writes no switch_Key value.
            if (vehicleList.size() > 0) {

                // A stored "0" or "-12.5" takes this path, as does a missing key, which leaves
                // wall_bal at 0.0.
                if(wall_bal <= 0) {
                    off_screen_img.setVisibility(View.VISIBLE);
                    setTitle(fragmentView, R.string.toolbar_label_select_vehicle_off);
                    try {
                        // Stored as off so that the saved state matches the hidden list.
                        snappyDb.putBoolean("switch_Key", false);
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }

                    recyclerView.setVisibility(View.GONE);

                    // The flags are cleared on the local objects only. setOnVehc receives just the
                    // listener, once per vehicle, so three vehicles mean three calls and up to
                    // three list reloads.
                    for (Vehicle vehicle : vehicleList) {
                        vehicle.setLocal_rental(false);
                        vehicle.setOutstation(false);
                        vehicle.setOne_way(false);
                        vehicle.setPoint_to_point(false);
                        VehicleServiceHandler.getInstance().setOnVehc(vehicleListOffCallbackListener);
                    }

                    // A reply that comes after the user left this screen opens no prompt over
                    // the screen he went to.
                    if (!isAdded()) return;
                    PromptDialog dialog = new PromptDialog(getActivity());
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setDialogType(3).setAnimationEnable(true).setTitleText("Information")
                            .setContentText(getResources().getString(R.string.paya_less_bal))
                            .setPositiveListener("Ok", new PromptDialog.OnPositiveListener() {
                                @Override
                                public void onClick(PromptDialog dialog) {
                                    dialog.dismiss();
                                    // Dismissing leads straight to AddMoneyFragment, replacing
                                    // this screen.
                                    FragmentFactory.replaceFragment((BaseActivity) getActivity(), new AddMoneyFragment());
                                }
                            }).show();

                    // Returning here skips the flag scan below, so switch_Key stays false.
                    return;
                }


                // switch_Key ends up true if any vehicle has local rental, outstation, one way or
                // point to point set. False is written per vehicle until the first match, which
                // writes true and stops the loop.
                for(Vehicle vehicle : vehicleList){
                    if(vehicle.getLocal_rental() || vehicle.getOutstation() || vehicle.getOne_way() || vehicle.getPoint_to_point()){
                        try {
                            snappyDb.putBoolean("switch_Key",true);
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }
                        break;
                    }else {
                        try {
                            snappyDb.putBoolean("switch_Key",false);
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }
                    }
                }


                try {
                    // Reads back the value the loop just wrote. For vehicles A with no flags and B
                    // with outstation on, false is written for A and then true for B, so the list
                    // is shown with the "select_vehicle" title.
                    if (snappyDb.getBoolean("switch_Key")) {
                        setTitle(fragmentView, R.string.toolbar_label_select_vehicle);
                        snappyDb.putBoolean("switch_Key", true);
                        recyclerView.setVisibility(View.VISIBLE);
                        off_screen_img.setVisibility(View.GONE);


                    } else {

                        off_screen_img.setVisibility(View.VISIBLE);

                        setTitle(fragmentView, R.string.toolbar_label_select_vehicle_off);
                        snappyDb.putBoolean("switch_Key", false);
                        recyclerView.setVisibility(View.GONE);
                    }
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            }
            else {
                off_screen_img.setVisibility(View.VISIBLE);
            }
        }

        // On failure the loader stops, but the list stays hidden and the off image keeps its
        // layout state.
        @Override
        public void onFailure(String message) {
            loader_imageView.setAnimation(null);
            loader_imageView.setVisibility(View.GONE);

            showMessageBar(message, SnackBarUtility.MessageType.ERROR);
        }
    };


    /**
     * Used after an off call succeeds. It swaps in the fresh list and adapter but leaves
     * visibility alone, so a list hidden by the low-balance path stays hidden.
     */
    ServerCallbackListener vehicleOnlineCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {

            vehicleList = CommonFunction.getListFromJSONArray(response.get("data").getAsJsonArray() , Vehicle.class);

            allVehicleManageAdapter = new AllVehicleManageAdapter(((BaseActivity) getActivity()), vehicleList, PayaConstants.VEHICLE_ADAPTER_ENTRY_SOURCE.OFFER_TRIP_LIST,"rate",RateManagementFragment.this);

            recyclerView.setAdapter(allVehicleManageAdapter);
            allVehicleManageAdapter.notifyDataSetChanged();

        }

        @Override
        public void onFailure(String message) {

            showMessageBar(message, SnackBarUtility.MessageType.ERROR);
        }
    };

    /**
     * Each successful off call requests the full list again, for display through
     * vehicleOnlineCallbackListener.
     */
    ServerCallbackListener vehicleListOffCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {
            Log.v("off_response",response.toString());
            VehicleServiceHandler.getInstance().listWDVARIFIEDAdminAppUser(vehicleOnlineCallbackListener);
        }

        @Override
        public void onFailure(String message) {

            showMessageBar(message, SnackBarUtility.MessageType.ERROR);
        }
    };


    /**
     * Returning to this fragment from the back stack does nothing here.
     */
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }
}
