/*
 * Shows a two-tab screen of past and upcoming offered trips under the "trip offered" title. It
 * follows the same flow as the my-trips screen: inflate the shared fleet layout, bind the title,
 * set back handling with the value 10, then build tabs and a pager and link them both ways. Only
 * the title and the two page fragments differ. The binding made in onCreateView is released in
 * onDestroyView.
 */
package com.dormelor.paya.fragments.trip.history;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.trip.common.CommonPastFragment;
import com.dormelor.paya.fragments.trip.common.UpcomingFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.utilities.ui.adapter.common.trip.TabViewAdapter;

public class OfferTripsFragment extends BaseFragment {

    Unbinder unbinder;

    @BindView(R.id.tv_title)
    TextView tvTitle;


    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clearing the fullscreen flag lets the status bar show on this screen.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = inflater.inflate(R.layout.fragment_fleet, container, false);
        // The title can only be set after this binding; the unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        tvTitle.setText(R.string.label_trip_offered);
        // send_to and the back button both get the value 10, and both casts need the host to be a
        // BaseActivity.
        BackStackManager.send_to = 10;
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), view, 10);
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), view);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.page);
        tabLayout.setupWithViewPager(viewPager);
        // Tab order (past, upcoming) must match the page order added in setupViewPager, so each
        // tab position opens the matching page.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.past)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.upcoming)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        setupViewPager(viewPager);
        // Swipes update the selected tab, and the listener below updates the page when a tab is
        // tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return view;
    }

    /**
     * Pages live in the child fragment manager. CommonPastFragment is page 0 and UpcomingFragment
     * is page 1, and both are created new on each call.
     */
    private void setupViewPager(ViewPager viewPager) {
        final TabViewAdapter adapter = new TabViewAdapter(getChildFragmentManager());
        final CommonPastFragment commonPastFragment = new CommonPastFragment();
        final UpcomingFragment upcomingFragment = new UpcomingFragment();
        adapter.addFragment(commonPastFragment, getResources().getString(R.string.past));
        adapter.addFragment(upcomingFragment, getResources().getString(R.string.upcoming));
        viewPager.setAdapter(adapter);
    }

    /**
     * A null bundle leaves the fragment without arguments.
     */
    public static BaseFragment getInstance(final Bundle bundle) {

        OfferTripsFragment offerTripsFragment = new OfferTripsFragment();
        if (bundle != null) {
            offerTripsFragment.setArguments(bundle);
        }

        return offerTripsFragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This expects onCreateView to have assigned unbinder.
        unbinder.unbind();
    }
}
