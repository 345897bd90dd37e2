/*
 * Shows a two-tab screen of the user's past and upcoming trips under the "your trips" title.
 * onCreateView inflates the shared fleet layout and binds the title. It picks the back target from
 * the user type stored in snappyDb, then builds tabs and a pager linked both ways, with pages from
 * setupViewPager. The ButterKnife binding is released in onDestroyView.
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
import com.dormelor.paya.fragments.trip.common.YourPastFragment;
import com.dormelor.paya.fragments.trip.common.YourUpcomingFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.utilities.ui.adapter.common.trip.TabViewAdapter;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

public class YourTripsFragment extends BaseFragment {

    Unbinder unbinder;
    /**
     * This is a handle to the application-wide store, taken when the fragment is constructed and
     * read for the user type.
     */
    DB snappyDb = PayaApplication.getSnappyDb();


    @BindView(R.id.tv_title)
    TextView tvTitle;


    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {


        // Clearing the fullscreen flag lets the status bar show on this screen.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final View view = inflater.inflate(R.layout.fragment_fleet, container, false);
        // This binding must come before tvTitle is set below.
        unbinder = ButterKnife.bind(this, view);

        try {
            // CUSTOMER gets back target 18 and HOTEL_CORP gets 17. Any other stored type sets no
            // back target here, so send_to keeps its previous value. The key is read once per
            // branch test.
            if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                BackStackManager.send_to = 18;
                BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), view, 18);
                BackStackManager.enableBottomBack((BaseActivity) getActivity(), view);
            } else if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString())) {
                BackStackManager.send_to = 17;
                BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), view, 17);
                BackStackManager.enableBottomBack((BaseActivity) getActivity(), view);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        tvTitle.setText(getString(R.string.your_trips));
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.page);
        tabLayout.setupWithViewPager(viewPager);
        // Tabs are added past then upcoming, in the same order as the pages in setupViewPager, so
        // each position matches its page.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.past)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.upcoming)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        setupViewPager(viewPager);
        // Swipes move the tab indicator, while the listener below moves the pager when a tab is
        // tapped.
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
     * YourPastFragment becomes page 0 and YourUpcomingFragment page 1. Both are nested through the
     * child fragment manager and created new on each call.
     */
    private void setupViewPager(final ViewPager viewPager) {
        final TabViewAdapter adapter = new TabViewAdapter(getChildFragmentManager());
        final YourPastFragment myPastFragment = new YourPastFragment();
        final YourUpcomingFragment myUpcomingFragment = new YourUpcomingFragment();
        adapter.addFragment(myPastFragment, getResources().getString(R.string.past));
        adapter.addFragment(myUpcomingFragment, getResources().getString(R.string.upcoming));
        viewPager.setAdapter(adapter);
    }

    /**
     * Arguments are set only for a non-null bundle and are not read by this fragment.
     */
    public static BaseFragment getInstance(final Bundle bundle) {
        final YourTripsFragment myTripsFragment = new YourTripsFragment();
        if (bundle != null) {
            myTripsFragment.setArguments(bundle);
        }
        return myTripsFragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder comes from onCreateView, so this expects that method to have run first.
        unbinder.unbind();
    }
}
