/*
 * Home screen where the user picks a from city and a to city, sees the matching routes, and sets
 * an online or offline switch. City choices come back from CitiesFragment through
 * onFragmentPopStackBack and are kept in tvFrom/tvTo and in from_val/to_val. Picking a to city
 * after a from city registers the route with Onewayroutes, and that reply triggers a new
 * Getallroutes fetch. Route replies refill the shared top_locations list, and updateData shows it
 * through a new TopLocationShowsAdapter. The switch shows the server flag from Getcurrentuser and
 * sends changes through UpdatetaxiMandiNoti. The buttons lead on to the availability,
 * make-availability and share screens, the first two only once both cities are set.
 */
package com.dormelor.paya.fragments.taxi_mandi.operator_group;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.taxi_mandi.city_search.CitiesFragment;
import com.dormelor.paya.fragments.taxi_mandi.make_edit_avail.MakeAvailVehicleFragment;
import com.dormelor.paya.fragments.taxi_mandi.share.ShareAvailVehicleFragment;
import com.dormelor.paya.fragments.taxi_mandi.show_avail.AvailVehicleFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.AddOnewayRoutes;
import com.dormelor.paya.models.GetAllRoutes;
import com.dormelor.paya.models.models.user.Driver;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utilities.ui.SwitchButton;
import com.dormelor.paya.utils.CommonFunction;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen which shows routes with availability
 */

public class OperatorGroupFragment extends BaseFragment {

    public static final String TAG = "OperatorGroupFragment";

    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.tv_from)
    TextView tvFrom;
    @BindView(R.id.iv_switch_location)
    ImageView ivSwitchLocation;
    @BindView(R.id.tv_to)
    TextView tvTo;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_from)
    LinearLayout llFrom;
    @BindView(R.id.ll_to)
    LinearLayout llTo;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.on_off_view)
    TextView on_off_view;
    @BindView(R.id.switch_onoff)
    SwitchButton switch_onoff;
    @BindView(R.id.adView)
    AdView adView;

    Unbinder unbinder;
    /**
     * A single list instance that every adapter built here receives; replies refill it in place
     * instead of replacing it.
     */
    List<GetAllRoutes.Datum> top_locations = new ArrayList<>();
    TopLocationShowsAdapter topLocationShowsAdapter;
    /**
     * Fetched from the application when the fragment is built; this class reads the keys
     * BASE_CITY, USER_MOBILE and OWNER_ID from it.
     */
    DB snappydB = PayaApplication.getSnappyDb();
    /**
     * Start empty, and are set only by a city pick or a swap. The two action buttons require both
     * to be non-empty and different from the placeholder strings.
     */
    public String from_val = "";
    public String to_val = "";

    /**
     * One bundle reused for the city picker and for MakeAvailVehicleFragment, so its keys build
     * up: CitiesFragment.TAG, "from_to", "from" and "to".
     */
    private Bundle bundle = new Bundle();
    Bundle bundlenew = new Bundle();
    /**
     * Stays "" if the BASE_CITY read fails, and that "" is then sent as the first Getallroutes
     * argument.
     */
    String base_city = "";

    /**
     * Flipped by the iv_more click, and the adapter is refreshed after each flip.
     */
    protected boolean showmore;

    /**
     * Shared by every Getallroutes call in this class: the first fetch, city picks, route
     * registration and swaps.
     */
    ServerCallbackListener resultCallback = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {
            GetAllRoutes topLocations = new Gson().fromJson(response, GetAllRoutes.class);
            Log.v("Routes", "Success " + topLocations.getData());

            // An empty reply leaves the list and adapter as they were. For example, if five routes
            // are shown and a reply has zero, the five stay on screen.
            if (topLocations.getData().size() > 0) {
                top_locations.clear();
                for (int i=0; i< topLocations.getData().size(); i++){
                    top_locations.add(topLocations.getData().get(i));
                }

                // Builds a new adapter over the refilled list instead of notifying the old one.
                updateData();
            }
            Log.v("top_locations",""+ "top_locations" + new Gson().toJson(top_locations.toString()));
            // Called on both success and failure, including for fetches that never showed the
            // progress bar.
            PayaApplication.hideProgressBar();
        }

        @Override
        public void onFailure(String error) {
            Log.e("Routes", "FAil " + error);
            PayaApplication.hideProgressBar();
        }
    };
    /**
     * One instance reused for every toggle; userId and status are overwritten before each request.
     */
    TaximandiModel taximandiModel = new TaximandiModel();
    ServerCallbackListener userData = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {
            // Returns early if the reply arrives after onDestroyView has cleared the bound views.
            if (switch_onoff == null || on_off_view == null) return;
            // The "data" element is parsed as Driver and used only through the User type.
            User driver = new Gson().fromJson(response.get("data"), Driver.class);
            if(driver.isTaxi_mandi_notif()){
                switch_onoff.setChecked(true);
                on_off_view.setText("Online");
            }
            else {
                switch_onoff.setChecked(false);
                on_off_view.setText("Offline");
            }
        }

        @Override
        public void onFailure(String error) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_operator_group, container, false);
        // switch_view is not a bound field, so it is found directly and shown before binding.
        view.findViewById(R.id.switch_view).setVisibility(View.VISIBLE);
        unbinder = ButterKnife.bind(this, view);
        BackStackManager.send_to = 0;
        BackStackManager.enableBottomBack((BaseActivity)getActivity(), view);
        BackStackManager.enableBackButtonnew((BaseActivity)getActivity(), view, 0);
        tvTitle.setText(getString(R.string.welcome_to_taxi_mandi));
        try {
            base_city = snappydB.get("BASE_CITY");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        try {
            // If the USER_MOBILE read throws, no request is sent and the switch keeps its layout
            // state.
            UserServiceHandler.getInstance().Getcurrentuser(snappydB.get("USER_MOBILE"),userData);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // The two branches differ only in label and status. The label is set before the OWNER_ID
        // read, so a failed read changes the label without sending a request.
        switch_onoff.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Skips everything once the views are unbound.
            if(on_off_view != null){
                if (isChecked) {
                    try {
                        on_off_view.setText("Online");
                        taximandiModel.userId = snappydB.get("OWNER_ID");
                        taximandiModel.status = true;
                        UserServiceHandler.getInstance().UpdatetaxiMandiNoti(taximandiModel,onoffResponse);
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        on_off_view.setText("Offline");
                        taximandiModel.userId = snappydB.get("OWNER_ID");
                        taximandiModel.status = false;
                        UserServiceHandler.getInstance().UpdatetaxiMandiNoti(taximandiModel,onoffResponse);
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Shown just before the first route fetch and hidden by resultCallback on either outcome.
        PayaApplication.showProgressBar(getContext());
        // The first fetch uses the stored base city and the fixed literal "TO_CITY".
        UserServiceHandler.getInstance().Getallroutes(base_city,"TO_CITY",resultCallback);
        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tells CitiesFragment which screen opened it, stored as "OperatorGroupFragment" under its
        // TAG key.
        bundle.putString(CitiesFragment.TAG, OperatorGroupFragment.class.getSimpleName());

        //Google Ads Request to fetch Ad
        adView.loadAd(new AdRequest.Builder().addTestDevice("FA4E4ACDE871B1261D1F8AEDDC7AE8C1").build());

    }

    /**
     * Receives the city picker's result: "city_name" is the choice and "for" says which side it
     * fills. A city equal, ignoring case, to the other side's current text is refused with a
     * toast. A from pick refetches routes right away. A to pick only registers the route, and the
     * fetch follows from the reply.
     */
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {
        if (bundle != null) {
            if (bundle.getString("city_name") != null && bundle.getString("for").equals("from")) {
                if (!bundle.getString("city_name").equalsIgnoreCase(tvTo.getText().toString())) {
                    tvFrom.setText(bundle.getString("city_name"));
                    from_val = bundle.getString("city_name");
                    UserServiceHandler.getInstance().Getallroutes(tvFrom.getText().toString(),tvTo.getText().toString(), resultCallback);
                } else
                    CommonFunction.showToast(getContext(), getString(R.string.please_select_another_city));
            } else if (bundle.getString("city_name") != null && bundle.getString("for").equals("to")) {
                if (!bundle.getString("city_name").equalsIgnoreCase(tvFrom.getText().toString())) {
                    tvTo.setText(bundle.getString("city_name"));
                    to_val = bundle.getString("city_name");
                    // from_val must be longer than one character. On a fresh screen it is "", so
                    // choosing only a to city registers nothing.
                    if (from_val.length() > 1) {
                        addOnewayRoutes();
                    }
                } else
                    CommonFunction.showToast(getContext(), getString(R.string.please_select_another_city));
            }
        }
    }

    public static BaseFragment getInstance(Bundle bundle) {
        OperatorGroupFragment locationsAddOnsFragment = new OperatorGroupFragment();
        if (bundle != null) {
            locationsAddOnsFragment.setArguments(bundle);
        }
        return locationsAddOnsFragment;
    }

    /**
     * Sends the current from_val/to_val pair with the owner id. If the OWNER_ID read throws, the
     * request is still sent without setUser_id having been called.
     */
    public void addOnewayRoutes(){
        AddOnewayRoutes addOnewayRoutes = new AddOnewayRoutes();
        try {
            addOnewayRoutes.setUser_id(snappydB.get("OWNER_ID"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        addOnewayRoutes.setFrom_City(from_val);
        addOnewayRoutes.setTo_City(to_val);

        UserServiceHandler.getInstance().Onewayroutes(addOnewayRoutes, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject response) {
                Log.v("Onewayroutes", "Hiiii"+response.toString());
                // The reply may arrive after the views are unbound; without this check, reading
                // tvFrom would fail.
                if (tvFrom == null || tvTo == null) return;
                UserServiceHandler.getInstance().Getallroutes(tvFrom.getText().toString(),tvTo.getText().toString(), resultCallback);

            }

            @Override
            public void onFailure(String error) {
                Log.v("Onewayroutes", "onFailure"+error);
            }
        });

    }
    /**
     * Returns early if the views are unbound. Each call replaces the layout manager and the
     * adapter.
     */
    public void updateData() {
        if (recyclerView == null) return;

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        topLocationShowsAdapter = new TopLocationShowsAdapter(top_locations, (BaseActivity) getActivity(), this);
        recyclerView.setAdapter(topLocationShowsAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroyed before unbind, because unbind sets adView to null.
        if (adView != null) adView.destroy();
        unbinder.unbind();
    }

    /**
     * A single handler for all seven clickable views, dispatched by view id.
     */
    @OnClick({R.id.iv_more, R.id.ll_from, R.id.ll_share_vehicle, R.id.iv_switch_location, R.id.ll_to,R.id.bt_avail_vehicle,  R.id.bt_show_avail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_more:

                // Each tap flips showmore and the arrow between 0 and 180 degrees; nothing is
                // refreshed until an adapter exists.
                if (showmore) {
                    showmore = false;
                    ivMore.setRotation(0);
                } else {
                    showmore = true;
                    ivMore.setRotation(180);
                }
                if (topLocationShowsAdapter != null) {
                    topLocationShowsAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.iv_switch_location:
                switchCity();
                break;
            case R.id.ll_from:
                // Written into the shared bundle, so the picker gets it along with the caller tag
                // set in onViewCreated.
                bundle.putString("from_to", "from");
                FragmentFactory.addFragment((BaseActivity) getActivity(), CitiesFragment.getInstance(bundle));
                break;
            case R.id.ll_share_vehicle:
                shareVehicleDetails();
                break;
            case R.id.ll_to:
                // A to city can only be picked once tvFrom no longer shows the pickup placeholder.
                if (tvFrom.getText().toString().equalsIgnoreCase(getString(R.string.enter_pickup_city))) {
                    CommonFunction.showToast(getContext(), getString(R.string.please_select_pickup_loc));
                } else {
                    bundle.putString("from_to", "to");
                    FragmentFactory.addFragment((BaseActivity) getActivity(), CitiesFragment.getInstance(bundle));
                }
                break;
            case R.id.bt_avail_vehicle:
                // Checks from_val and to_val, then sends the displayed texts, which match them
                // after a pick or swap.
                if( from_val.length()>0 && to_val.length()>0 && !from_val.equals(getString(R.string.enter_pickup_city)) && !to_val.equals(getString(R.string.enter_drop_city))){
                    bundlenew.putString("from_city", tvFrom.getText().toString());
                    bundlenew.putString("to_city",tvTo.getText().toString());
                    FragmentFactory.addFragment((BaseActivity) getActivity(), AvailVehicleFragment.getInstance(bundlenew));
                }
                else {
                    CommonFunction.showToast(getActivity(), getString(R.string.please_select_your_oneway_route));
                }
                break;
            case R.id.bt_show_avail:
                if( from_val.length()>0 && to_val.length()>0 && !from_val.equals(getString(R.string.enter_pickup_city)) && !to_val.equals(getString(R.string.enter_drop_city))) {
                    // Built with the shared bundle, so its arguments also include "from_to" and
                    // the CitiesFragment tag along with "from" and "to".
                    MakeAvailVehicleFragment makeAvailVehicleFragment = new MakeAvailVehicleFragment();
                    bundle.putString("from", tvFrom.getText().toString());
                    bundle.putString("to", tvTo.getText().toString());
                    makeAvailVehicleFragment.setArguments(bundle);
                    FragmentFactory.addFragment((BaseActivity) getActivity(), makeAvailVehicleFragment);
                }
                else {
                    CommonFunction.showToast(getActivity(), getString(R.string.please_select_your_oneway_route));
                }
                break;
        }
    }

    private void shareVehicleDetails() {
        // A fresh bundle, not the shared one, so the share screen gets only "direct" set to true.
        Bundle bundle = new Bundle();
        bundle.putBoolean("direct", true);
        ShareAvailVehicleFragment shareAvailVehicleFragment = new ShareAvailVehicleFragment();
        shareAvailVehicleFragment.setArguments(bundle);
        FragmentFactory.addFragment((BaseActivity) getActivity(), shareAvailVehicleFragment);
    }

    private void switchCity() {
        // from_val and to_val follow the swapped pair. For from "A", to "B": afterwards tvFrom
        // shows "B", tvTo shows "A", from_val is "B" and to_val is "A".
        from_val = tvFrom.getText().toString();
        to_val = tvTo.getText().toString();
        // Swaps only when neither side shows its placeholder; otherwise the toast names the pickup
        // side first.
        if (!from_val.equals(getString(R.string.enter_pickup_city)) && !to_val.equals(getString(R.string.enter_drop_city))) {
            tvFrom.setText(to_val);
            tvTo.setText(from_val);
            from_val = tvFrom.getText().toString();
            to_val = tvTo.getText().toString();
            // The arrow alternates with each swap. Starting at 0 it animates to 360, next time
            // from 360 to 180, and then back to 360.
            if (ivSwitchLocation.getRotation() == 360)
                ivSwitchLocation.animate().rotation(180).start();
            else
                ivSwitchLocation.animate().rotation(360).start();

            // Refetches routes for the swapped pair, using the shared resultCallback.
            UserServiceHandler.getInstance().Getallroutes(tvFrom.getText().toString(),tvTo.getText().toString(), resultCallback);
        } else if (from_val.equals(getString(R.string.enter_pickup_city)))
            CommonFunction.showToast(getContext(), getString(R.string.please_select_pickup_loc));
        else
            CommonFunction.showToast(getContext(), getString(R.string.please_select_drop_loc));
    }

    /**
     * Request body for UpdatetaxiMandiNoti: the owner id and the wanted on/off state.
     */
    public class TaximandiModel{
        public String userId;
        public boolean status;
    }

    /**
     * Both outcomes do nothing; the label was already set before the request was sent.
     */
    ServerCallbackListener onoffResponse = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {
        }

        @Override
        public void onFailure(String error) {

        }
    };

}
