/*
 * Shows the user's vehicles that are not yet offered for sale, plus a second list of the existing
 * sale entries. Creating the view binds the views and starts two chained server calls: the vehicle
 * list, then, only if that succeeds, the "Sell" query. The filter drops every vehicle whose number
 * matches a sale entry and gives each list its own adapter. A progress bar is shown before the
 * first call and hidden as the calls end. The Sell button opens SaleTaxiFragment.
 */
package com.dormelor.paya.fragments.olx;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utils.CommonFunction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VehicleListFragment extends BaseFragment {
    @BindView(R.id.rv_vehicle)
    RecyclerView rvVehicle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ib_back)
    ImageButton ibBack;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_olxvehicle_list, container, false);
        // Binding must come before setVehicleData, because its callbacks use the bound views. The
        // Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        setVehicleData();
        tvTitle.setText("Available Vehicles");
        BackStackManager.send_to = 0;
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), view);
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), view, 0);

        return view;
    }

    private void setVehicleData() {
        // Hidden in each success and failure callback below.
        PayaApplication.showProgressBar(getContext());
        VehicleServiceHandler.getInstance().vehicleList(new ServerCallbackListener() {

            @Override
            public void onSuccess(JsonObject jsonObj) {
                final List<Vehicle> vehicles = CommonFunction.getListFromJSONArray(jsonObj.get("data").getAsJsonArray(), Vehicle.class);
                // With no vehicles the bar is hidden early. The second call still runs and hides
                // it again when it ends.
                if (vehicles.size() <= 0) {
                    PayaApplication.hideProgressBar();
                }
                //for Already saved Data
                VehicleServiceHandler.getInstance().getAvlVehcSellnBuyQueryBased("Sell", new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject jsonObj) {
                        List<SaleTaxiModel> selectTaxiList = CommonFunction.getListFromJSONArray(jsonObj.get("data").getAsJsonArray(), SaleTaxiModel.class);
                        // The reply can arrive after the view is destroyed. unbind sets
                        // recyclerView to null, so this check skips the adapter setup in that
                        // case.
                        if (recyclerView != null) {
                            filterDataSetAdapter(vehicles, selectTaxiList);
                        }
                        PayaApplication.hideProgressBar();
                    }

                    @Override
                    public void onFailure(String message) {
                        Log.e("AvlVehcSellnBuy", "fail " + message);
                        CommonFunction.showToast(getContext(), "Something went wrong");
                        PayaApplication.hideProgressBar();
                    }
                });


            }

            @Override
            public void onFailure(String errorMessage) {
                Log.e("vehicleList", "Fail " + errorMessage);
                PayaApplication.hideProgressBar();
            }
        });


    }

    /**
     * For each vehicle, scans the sale entries for one whose vehicle number is equal ignoring
     * case, and keeps the vehicle only if none matches. The cost is vehicles times entries.
     * Example: vehicles AB12 and CD34 with one entry ab12 leaves only CD34 in rvVehicle, while
     * ab12 appears in recyclerView.
     */
    private void filterDataSetAdapter(List<Vehicle> vehicles, List<SaleTaxiModel> selectTaxiList) {
        boolean isSaleTaxiExist = false;
        List<Vehicle> vehicleList = new ArrayList<>();
        for (Vehicle vehicle : vehicles) {

            // Reset for each vehicle so that a match found for one vehicle does not drop the next.
            isSaleTaxiExist = false;
            for (SaleTaxiModel saleTaxi : selectTaxiList) {
                if (vehicle.getVehicleNumber().equalsIgnoreCase(saleTaxi.getVehc_data().getVehicle_number())) {
                    isSaleTaxiExist = true;
                    break;
                }
            }

            if (!isSaleTaxiExist) {
                vehicleList.add(vehicle);
            }

        }

        // With no sale entries, no vehicle is filtered out, so this branch runs only when the
        // server returned no vehicles at all. Both lists are still set up, empty.
        if (vehicleList.size() == 0 && selectTaxiList.size() == 0) {
            FragmentFactory.addFragment((BaseActivity) getActivity(), new SaleTaxiFragment());
        }

        // Each RecyclerView gets its own new vertical LinearLayoutManager.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new EditVehicleListAdapter((BaseActivity) getActivity(), selectTaxiList));

        rvVehicle.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvVehicle.setAdapter(new VehicleListAdapter((BaseActivity) getActivity(), vehicleList));
    }

    Unbinder unbinder;
    @BindView(R.id.bt_sell)
    Button btSell;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound fields to null, which the late-reply check relies on, and removes the
        // Sell click listener. A second call would throw.
        unbinder.unbind();
    }

    @Override
    public void onFragmentPopStackBack(Bundle args) {

    }


    /**
     * Opens SaleTaxiFragment without arguments, unlike a row tap, which passes a "vehicle".
     */
    @OnClick(R.id.bt_sell)
    public void onViewClicked() {
        FragmentFactory.addFragment((BaseActivity) getActivity(), new SaleTaxiFragment());
    }

}
