/*
 * Lets an admin choose a one-way route between a pickup city and a drop city, and lists the routes
 * the server returns. onCreateView reads BASE_CITY from the app's SnappyDB store and requests
 * routes for that city with "TO_CITY". resultCallback copies the returned routes into
 * top_locations and rebuilds the list through updateData. Cities picked in CitiesFragment come
 * back through onFragmentPopStackBack; a drop city picked while a pickup is set is posted by
 * addOnewayRoutes, after which routes are fetched again. The two action buttons open vehicle
 * screens only once from_val and to_val both hold chosen cities.
 */
package com.dormelor.paya.fragments.adminsetting.taximandi.dashboard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.adminsetting.taximandi.make_avl.MakeAvailForAdminFragment;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.taxi_mandi.city_search.CitiesFragment;
import com.dormelor.paya.fragments.taxi_mandi.show_avail.AvailVehicleFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.AddOnewayRoutes;
import com.dormelor.paya.models.GetAllRoutes;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utils.CommonFunction;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.List;

public class TaxiMandiDashboardFragment extends BaseFragment {


  public static final String TAG = "TaxiMandiDashboardFragment";
  Unbinder unbinder;

  @BindView(R.id.tv_title)
  TextView tvTitle;

  @BindView(R.id.tv_from)
  TextView tvFrom;

  @BindView(R.id.tv_to)
  TextView tvTo;

  @BindView(R.id.iv_switch_location)
  ImageView ivSwitchLocation;

  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;

  @BindView(R.id.iv_more)
  ImageView ivMore;

  /**
   * Flipped by each iv_more click, which then redraws the adapter's rows; this class only writes
   * it.
   */
  protected boolean showmore;
  TopLocationShowsAdapter topLocationShowsAdapter;
  List<GetAllRoutes.Datum> top_locations = new ArrayList<>();
  /**
   * Taken from PayaApplication when the fragment is constructed, before any view exists.
   */
  DB snappydB = PayaApplication.getSnappyDb();
  /**
   * Both stay empty until a city is chosen or a swap copies the displayed texts in, and the action
   * buttons require both to be non-empty.
   */
  public String from_val = "";
  public String to_val = "";


  /**
   * Shared by every CitiesFragment opening and by MakeAvailForAdminFragment, so keys build up: the
   * CitiesFragment.TAG entry, "from_to", "from" and "to" all travel together.
   */
  private Bundle bundle = new Bundle();
  /**
   * Used only for AvailVehicleFragment, keeping its three keys apart from the shared bundle.
   */
  Bundle bundlenew = new Bundle();


  String base_city = "";

  ServerCallbackListener resultCallback = new ServerCallbackListener() {
    @Override
    public void onSuccess(JsonObject result) {

      GetAllRoutes object = new Gson().fromJson(result, GetAllRoutes.class);
      Log.v("Routes", "Success " + object.getData());

      // An empty result leaves the previous routes and adapter as they were; only a non-empty one
      // replaces them.
      if (object.getData().size() > 0) {
        top_locations.clear();

        for (int i = 0; i < object.getData().size(); i++) {

          top_locations.add(object.getData().get(i));
        }
        // updateData builds a fresh adapter over the refilled list.
        updateData();

      }

      Log.v("top_locations", "top_locations" + new Gson().toJson(top_locations.toString()));
      // The progress bar is hidden on both the success path and the failure path.
      PayaApplication.hideProgressBar();
    }

    @Override
    public void onFailure(String msg) {

      Log.e("Routes", "FAil " + msg);
      PayaApplication.hideProgressBar();
    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_taximandidashboard, container, false);
    unbinder = ButterKnife.bind(this, view);
    BackStackManager.send_to = 1;
    BackStackManager.enableBottomBack(((BaseActivity) getActivity()), view);
    BackStackManager.enableBackButtonnew(((BaseActivity) getActivity()), view, 1);
    tvTitle.setText(getString(R.string.welcome_to_taxi_mandi));
    try {
      // If the read fails, the exception is only printed and base_city keeps its initial value, so
      // the request below still goes out.
      base_city = snappydB.get("BASE_CITY");
    } catch (SnappydbException e) {
      e.printStackTrace();
    }

    PayaApplication.showProgressBar(getContext());

    // Only this first load shows the progress bar. Later reloads from city picks, swaps and route
    // posting reuse resultCallback but do not show it.
    UserServiceHandler.getInstance().Getallroutes(base_city, "TO_CITY", resultCallback);

    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    super.onViewCreated(view, savedInstanceState);
    // Tags the shared bundle with this class's simple name under CitiesFragment.TAG, so every
    // later CitiesFragment opening carries it.
    bundle.putString(CitiesFragment.TAG, TaxiMandiDashboardFragment.class.getSimpleName());
  }

  @Override
  public void onFragmentPopStackBack(Bundle bundle) {
    if (bundle != null) {

      // Expects a "for" key whenever "city_name" is present. Its value, "from" or "to", selects
      // which field the city fills.
      if (bundle.getString("city_name") != null && bundle.getString("for").equals("from")) {

        // A city matching the other field, ignoring case, is refused with a toast; for example,
        // picking "pune" while the drop field shows "Pune".
        if (!bundle.getString("city_name").equalsIgnoreCase(tvTo.getText().toString())) {
          tvFrom.setText(bundle.getString("city_name"));
          from_val = bundle.getString("city_name");
          // Changing the pickup city only reloads routes for the displayed pair; nothing is
          // posted.
          UserServiceHandler.getInstance().Getallroutes(tvFrom.getText().toString(), tvTo.getText().toString(), resultCallback);
        } else {
          CommonFunction.showToast(getContext(), getString(R.string.please_select_another_city));
        }

      } else if (bundle.getString("city_name") != null && bundle.getString("for").equals("to")) {

        if (!bundle.getString("city_name").equalsIgnoreCase(tvFrom.getText().toString())) {
          tvTo.setText(bundle.getString("city_name"));
          to_val = bundle.getString("city_name");
          // The route is posted only when from_val has more than one character, that is, when a
          // pickup city has already been chosen.
          if (from_val.length() > 1) {
            addOnewayRoutes();
          }
        } else {
          CommonFunction.showToast(getContext(), getString(R.string.please_select_another_city));
        }


      }
    }
  }

  public static BaseFragment getInstance(Bundle bundle) {
    BaseFragment fragment = new TaxiMandiDashboardFragment();
    if (bundle != null) {
      fragment.setArguments(bundle);
    }
    return fragment;
  }

  /**
   * Sends the current from_val and to_val as a one-way route for the user stored under OWNER_ID.
   * If that read fails, the user id is left unset. On success, routes for the displayed pair are
   * fetched again; a failure is only logged.
   */
  public void addOnewayRoutes() {

    AddOnewayRoutes object = new AddOnewayRoutes();
    try {
      object.setUser_id(snappydB.get("OWNER_ID"));
    } catch (SnappydbException e) {
      e.printStackTrace();
    }
    object.setFrom_City(from_val);
    object.setTo_City(to_val);

    UserServiceHandler.getInstance().Onewayroutes(object, new ServerCallbackListener() {
      @Override
      public void onSuccess(JsonObject result) {
        Log.v("Onewayroutes", "Hiiii" + result.toString());


        UserServiceHandler.getInstance().Getallroutes(tvFrom.getText().toString(), tvTo.getText().toString(), resultCallback);
      }

      @Override
      public void onFailure(String msg) {
        Log.v("Onewayroutes", "onFailure" + msg);

      }
    });
  }

  public void updateData() {
    // After onDestroyView unbinds the views, recyclerView is null, so a response arriving when the
    // view is gone is dropped here.
    if (recyclerView == null) {
      return;
    }
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
    recyclerView.setLayoutManager(linearLayoutManager);
    // The adapter gets the same top_locations list object and this fragment, so a later clear and
    // refill changes the list the adapter holds.
    topLocationShowsAdapter = new TopLocationShowsAdapter(top_locations, (BaseActivity) getActivity(), TaxiMandiDashboardFragment.this);
    recyclerView.setAdapter(topLocationShowsAdapter);
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the bound views and click listeners, which is why updateData checks recyclerView for
    // null.
    unbinder.unbind();
  }

  @OnClick({R.id.bt_avail_vehicle, R.id.bt_show_avail, R.id.iv_switch_location, R.id.ll_from, R.id.ll_to, R.id.iv_more})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.bt_avail_vehicle:

        // Valid only when both values are non-empty and neither equals its placeholder string. For
        // example, from_val "" or to_val equal to enter_drop_city shows the toast.
        if (!(from_val.length() > 0 && to_val.length() > 0) || from_val.equals(getString(R.string.enter_pickup_city)) || to_val.equals(getString(R.string.enter_drop_city))) {
          CommonFunction.showToast(getActivity(), getString(R.string.please_select_your_oneway_route));
        } else {

          // The displayed texts are sent, which match from_val and to_val after a city pick or a
          // swap.
          bundlenew.putString("from_city", tvFrom.getText().toString());
          bundlenew.putString("to_city", tvTo.getText().toString());
          bundlenew.putString("usertype","admin");

          FragmentFactory.addFragment(((BaseActivity) getActivity()), AvailVehicleFragment.getInstance(bundlenew));

        }

        break;
      case R.id.bt_show_avail:
        if (!(from_val.length() > 0 && to_val.length() > 0) || from_val.equals(getString(R.string.enter_pickup_city)) || to_val.equals(getString(R.string.enter_drop_city))) {
          CommonFunction.showToast(getActivity(), getString(R.string.please_select_your_oneway_route));
        } else{
          MakeAvailForAdminFragment fragment = new MakeAvailForAdminFragment();
          // The fragment receives the shared bundle, so it also carries the "from_to" and
          // CitiesFragment.TAG entries.
          bundle.putString("from", tvFrom.getText().toString());
          bundle.putString("to", tvTo.getText().toString());
          fragment.setArguments(bundle);
          FragmentFactory.addFragment(((BaseActivity) getActivity()), fragment);
        }

        break;
      case R.id.iv_more:
        if (showmore) {
          showmore = false;
          // Rotations of 0 and 180 flip the arrow between its two states.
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
        bundle.putString("from_to", "from");
        FragmentFactory.addFragment(((BaseActivity) getActivity()), CitiesFragment.getInstance(bundle));
        break;
      case R.id.ll_to:
        // The drop-city picker opens only once the pickup field no longer shows its placeholder.
        if (tvFrom.getText().toString().equalsIgnoreCase(getString(R.string.enter_pickup_city))) {
          CommonFunction.showToast(getContext(), getString(R.string.please_select_pickup_loc));
        } else {
          bundle.putString("from_to", "to");
          FragmentFactory.addFragment(((BaseActivity) getActivity()), CitiesFragment.getInstance(bundle));
        }
        break;
    }
  }

  /**
   * from_val and to_val take the displayed texts after the swap. A placeholder in either field blocks
   * the swap.
   */
  private void switchCity() {
    // The texts are copied before the checks, so a refused swap still overwrites from_val and
    // to_val, placeholders included. The button checks then catch those placeholders.
    from_val = tvFrom.getText().toString();
    to_val = tvTo.getText().toString();
    if (from_val.equals(getString(R.string.enter_pickup_city))) {
      CommonFunction.showToast(getContext(), getString(R.string.please_select_pickup_loc));
    } else if (to_val.equals(getString(R.string.enter_drop_city))) {
      CommonFunction.showToast(getContext(), getString(R.string.please_select_drop_loc));
    } else {
      tvFrom.setText(to_val);
      tvTo.setText(from_val);
      from_val = tvFrom.getText().toString();
      to_val = tvTo.getText().toString();
      // The target rotation alternates. From an initial 0 the first swap animates to 360, the next
      // to 180, then back to 360. A click during an animation reads a value other than 360 and
      // goes to 360.
      if (ivSwitchLocation.getRotation() == 360) {
        ivSwitchLocation.animate().rotation(180).start();
      } else {
        ivSwitchLocation.animate().rotation(360).start();
      }
      // A swap only reloads routes for the new pair; it posts no route.
      UserServiceHandler.getInstance().Getallroutes(tvFrom.getText().toString(), tvTo.getText().toString(), resultCallback);
    }


  }

}
