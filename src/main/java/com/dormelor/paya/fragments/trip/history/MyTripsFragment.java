/*
 * Shows a two-tab screen of past and upcoming trips under the "my trips" title. onCreateView
 * inflates the shared fleet layout, binds the title view and registers back handling through the
 * static BackStackManager with the value 10. It then builds the tabs and a ViewPager whose pages
 * come from setupViewPager. Tab taps and page swipes are linked both ways, so the tab indicator
 * and the visible page stay in step. The ButterKnife binding made in onCreateView is released in
 * onDestroyView, so the two must stay paired.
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
import com.dormelor.paya.fragments.trip.common.MyPastFragment;
import com.dormelor.paya.fragments.trip.common.MyUpcomingFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.utilities.ui.adapter.common.trip.TabViewAdapter;

public class MyTripsFragment extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.tv_title)
    TextView tvTitle;




    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {


        // Clearing the fullscreen flag on the host window lets the status bar show while this
        // screen is open.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final View view = inflater.inflate(R.layout.fragment_fleet, container, false);
        // Binding has to happen before tvTitle is used below; the returned unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // The shared static send_to gets the same value that is passed to enableBackButtonnew.
        // Both casts need the host activity to be a BaseActivity, or they throw
        // ClassCastException.
        BackStackManager.send_to = 10;
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), view, 10);
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), view);
        tvTitle.setText(R.string.label_my_trips);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.page);
        tabLayout.setupWithViewPager(viewPager);
        // Tabs are added past first, then upcoming, and setupViewPager adds pages in that same
        // order, so tab 0 maps to the past page and tab 1 to the upcoming page.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.past)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.upcoming)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        setupViewPager(viewPager);
        // Page swipes move the tab indicator, while the listener below turns tab taps into page
        // changes.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab) {

            }
        });
        return view;
    }

    /**
     * The adapter uses the child fragment manager, so the page fragments are nested in this
     * fragment. Each call creates new page fragments.
     */
    private void setupViewPager(final ViewPager viewPager) {
        final TabViewAdapter adapter = new TabViewAdapter(getChildFragmentManager());
        final MyPastFragment myPastFragment = new MyPastFragment();
        final MyUpcomingFragment myUpcomingFragment = new MyUpcomingFragment();
        adapter.addFragment(myPastFragment, getResources().getString(R.string.past));
        adapter.addFragment(myUpcomingFragment, getResources().getString(R.string.upcoming));
        viewPager.setAdapter(adapter);
    }

    /**
     * Arguments are attached only when the bundle is non-null; this fragment does not read them
     * itself.
     */
    public static BaseFragment getInstance(final Bundle bundle) {
        final MyTripsFragment myTripsFragment = new MyTripsFragment();
        if (bundle != null) {
            myTripsFragment.setArguments(bundle);
        }
        return myTripsFragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is only assigned in onCreateView, so this relies on that method having run.
        unbinder.unbind();
    }
}
