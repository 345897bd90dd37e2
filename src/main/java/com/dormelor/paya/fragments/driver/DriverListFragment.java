/*
 * Fetches the driver list from the server and shows it in an expandable list with a driver count,
 * a spinning loader and a button that opens the add-driver screen. The request is sent from
 * onCreate on first creation and from onCreateView when a view is built again for the same
 * instance. The shared listener either turns the response "data" array into Driver objects for
 * updateDriverList or hides the loader and shows an error bar. updateDriverList builds a new
 * adapter each time and keeps at most one group expanded.
 */
package com.dormelor.paya.fragments.driver;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.models.models.user.Driver;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.DriverServiceHandler;
import com.dormelor.paya.utilities.ui.adapter.driver.DriverListAdapter;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utils.CommonFunction;

import java.util.List;

public class DriverListFragment extends BaseFragment {
  public static final String TAG = "DriverListFragment";

  private View fragmentView = null;
  private ExpandableListView expListView;
  ImageView loader_imageView;
  TextView count;

  RotateAnimation rotateAnimation;

  /**
   * Gets driver list
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The request is sent once per fragment instance here; onCreateView sends it again when the
    // view is rebuilt from the back stack.
    DriverServiceHandler.getInstance().getDriverList(driverListServerListener);
  }

  /**
   * Defines views for the fragment
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // A non-null view means this instance already built a view before, so the first build leaves
    // the request to onCreate and later builds send it again.
    boolean viewRebuilt = fragmentView != null;
    fragmentView = inflater.inflate(R.layout.fragment_drivers, container, false);

    setTitle(fragmentView, R.string.dashboard_label_driver);
    loader_imageView = (ImageView) fragmentView.findViewById(R.id.show_hide_loader);
    count = (TextView) fragmentView.findViewById(R.id.count);

    fragmentView.findViewById(R.id.add_driver).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The add-driver screen is opened with no arguments, so it starts empty.
        FragmentFactory.replaceFragment((BaseActivity) getActivity(), AddDriverFragment.getInstance(null));
      }
    });

    rotateAnimation = CommonFunction.getRotationAnimation();

    // The loader spins until updateDriverList or onFailure clears its animation and hides it.
    loader_imageView.startAnimation(rotateAnimation);
    if (viewRebuilt) {
      DriverServiceHandler.getInstance().getDriverList(driverListServerListener);
    }

    return fragmentView;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // send_to is a static value shared across screens, so it is set here each time before being
    // passed to the back button setup.
    BackStackManager.send_to = 1;
    BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView,BackStackManager.send_to);
    BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentView);
  }

  /**
   * returns new instance of the class
   *
   * @return BaseFragment
   */
  public static BaseFragment getInstance(Bundle extras) {
    DriverListFragment fragment = new DriverListFragment();
    // Arguments are set only when extras are given; otherwise getArguments() stays null.
    if (extras != null) {
      fragment.setArguments(extras);
    }
    return fragment;
  }

  @Override
  public void onFragmentPopStackBack(Bundle bundle) {

  }

  /**
   * Service call back for driver list
   */
  ServerCallbackListener driverListServerListener = new ServerCallbackListener() {
    @Override
    public void onSuccess(JsonObject jsonObject) {
      try {
        // A missing or non-array "data" field throws here and is reported as a failure, so the list
        // is not updated.
        updateDriverList(CommonFunction.<Driver>getListFromJSONArray(jsonObject.get("data").getAsJsonArray(), Driver.class));
      } catch (Exception e) {
        e.printStackTrace();
        // Parse errors reuse onFailure, so the loader is hidden and the exception text is shown as
        // the error message.
        onFailure(e.toString());
      }
    }

    @Override
    public void onFailure(String message) {
      loader_imageView.setAnimation(null);
      loader_imageView.setVisibility(View.GONE);
      showMessageBar(message, SnackBarUtility.MessageType.ERROR);
    }
  };

  /**
   * updates the list of drivers
   */
  public void updateDriverList(List<Driver> drivers) {
    // On null the loader is hidden and a toast is shown, while an empty list still shows a count
    // of 0 and an empty adapter.
    if (drivers == null) {
      loader_imageView.setAnimation(null);
      loader_imageView.setVisibility(View.GONE);
      Toast.makeText(getContext(), getString(R.string.no_driver_added_yet), Toast.LENGTH_SHORT).show();
    } else {
      //Replace the driver count
      count.setText(""+drivers.size());
      count.setVisibility(View.VISIBLE);

      // The list view is looked up again on each update from the current view, and each update
      // replaces the previous adapter.
      expListView = (ExpandableListView) fragmentView.findViewById(R.id.lvExp);
      DriverListAdapter adapter = new DriverListAdapter((BaseActivity) getActivity(), drivers);

      loader_imageView.setAnimation(null);
      loader_imageView.setVisibility(View.GONE);
      expListView.setAdapter(adapter);
      expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
          // Returning false leaves the click unhandled, so the list still expands or collapses the
          // group itself.
          return false;
        }
      });

      expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
        @Override
        public void onGroupExpand(int groupPosition) {

        }
      });

      expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
        @Override
        public void onGroupCollapse(int groupPosition) {

        }
      });

      expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
          // Returning false marks the child click as not handled, so the list's default handling
          // applies.
          return false;
        }
      });

      // Keep only one group expanded at a time
      expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
        // The last expanded group position, with -1 before any group has been expanded.
        int group = -1;

        @Override
        public void onGroupExpand(int groupPosition) {
          // Expanding 2 and then 4 collapses 2 and records 4, while expanding the recorded group
          // again skips the collapse call.
          if (groupPosition != group) {
            expListView.collapseGroup(group);
          }
          group = groupPosition;
        }
      });

    }
  }
}
