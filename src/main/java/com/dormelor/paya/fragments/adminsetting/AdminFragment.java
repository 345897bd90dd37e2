/*
 * Builds the admin settings screen: it inflates its layout, sets the title, registers the view
 * with BackStackManager, then wires five tappable areas so that each one pushes a different
 * management screen onto the host activity through FragmentFactory.addFragment. Every tap creates
 * a fresh fragment instance, so tapping twice adds two copies. The video entry is the only one
 * here that is given arguments before it is added.
 */
package com.dormelor.paya.fragments.adminsetting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.adminsetting.ratemanagement.RateManagementFragment;
import com.dormelor.paya.fragments.adminsetting.subscriber.AllSubscriberFragment;
import com.dormelor.paya.fragments.adminsetting.taximandi.dashboard.TaxiMandiDashboardFragment;
import com.dormelor.paya.fragments.adminsetting.vehiclemanage.VehiclesManageFragment;
import com.dormelor.paya.fragments.adminsetting.video.AddVideoListFragment;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.main.BackStackManager;

public class AdminFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_admin, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.admin_setting);

        // The activity is cast to BaseActivity here and in every click handler, so this fragment
        // must be hosted by a BaseActivity or these casts throw ClassCastException.
        BackStackManager.sendTo((BaseActivity) getActivity(), view, 1);

        view.findViewById(R.id.cLRate).setOnClickListener(v -> {
            FragmentFactory.addFragment((BaseActivity) getActivity(), new RateManagementFragment());
        });
        view.findViewById(R.id.cLPatch).setOnClickListener(v -> {
            FragmentFactory.addFragment((BaseActivity) getActivity(), new VehiclesManageFragment());
        });
        view.findViewById(R.id.iv_Subscription).setOnClickListener(v -> {
            FragmentFactory.addFragment((BaseActivity) getActivity(), new AllSubscriberFragment());
        });

        view.findViewById(R.id.book_own_vehicle).setOnClickListener(v -> {
            FragmentFactory.addFragment((BaseActivity) getActivity(), new    TaxiMandiDashboardFragment());

        });

        // The arguments bundle, with key "admin", must be set before the fragment is handed to
        // FragmentFactory, because a fragment's arguments cannot be changed once it is attached.
        view.findViewById(R.id.cLYoutube).setOnClickListener(v -> {
            AddVideoListFragment addVideoListFragment = new AddVideoListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("admin", "admin");
            addVideoListFragment.setArguments(bundle);
            FragmentFactory.addFragment((BaseActivity) getActivity(), addVideoListFragment);
        });

    }

    /**
     * Left empty: nothing on this screen depends on data returned when a fragment above it is
     * popped.
     */
    @Override
    public void onFragmentPopStackBack(Bundle hostBundle) {

    }
}
