/*
 * Shows a titled analytics screen with two swipeable pages, one for available cabs and one for
 * rides, and tabs kept in step with them. onCreateView inflates the layout and sets the title and
 * back controls through setupUI. It then links the tab strip to the pager and fills the pager
 * through setupViewPager. Swiping a page and tapping a tab each move the other.
 */
package com.dormelor.paya.fragments.analytics;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.utilities.ui.adapter.common.trip.TabViewAdapter;

public class TaxiMandiAnalyticsFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View fragmentView=inflater.inflate(R.layout.fragment_taxi_mandi_analytics,
                container,
                false);
        // Runs before the tab wiring so the title and back handling are in place even though the
        // pager is filled afterwards.
        setupUI(fragmentView);
        TabLayout tabLayout=fragmentView.findViewById(R.id.tab_layout);
        ViewPager viewPager=fragmentView.findViewById(R.id.page);

        tabLayout.setupWithViewPager(viewPager);
        // Tab texts use the same string resources and order as the pages added in setupViewPager,
        // so tab position 0 is the cabs page and position 1 is the rides page.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.available_cabs)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.rides)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        setupViewPager(viewPager);

        // Together with the tab listener below, this makes sync two-way: a swipe selects the
        // matching tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions line up with adapter pages, so the index can be passed to the
                // pager unchanged.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        return fragmentView;
    }

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager scopes the two pages to this fragment rather than to the
        // activity.
        TabViewAdapter adapter=new TabViewAdapter(getChildFragmentManager());
        AvailVehicleAnaFragment obj1 = new AvailVehicleAnaFragment();
        BookingVehicleAnaFragment obj2 = new BookingVehicleAnaFragment();
        adapter.addFragment(obj1, getResources().getString(R.string.available_cabs));
        adapter.addFragment(obj2, getResources().getString(R.string.rides));
        viewPager.setAdapter(adapter);
    }

    private void setupUI(View fragmentView) {
        TextView tvTitle=(TextView) fragmentView.findViewById(R.id.tv_title);
        tvTitle.setText("Taxi Mandi Analytics");

        // Static value shared across screens. This screen writes 1 before enabling the back
        // controls, while FutureBookingModule writes 0.
        BackStackManager.send_to = 1;
        BackStackManager.enableBottomBack((BaseActivity) getActivity(),fragmentView);
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView,1);
    }
}
