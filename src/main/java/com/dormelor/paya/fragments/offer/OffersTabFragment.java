/*
 * Builds the drawer's offers screen from the fleet layout: a title, back handling through
 * BackStackManager, and a tab strip bound to a pager that holds two child pages. Both pages are
 * made through their getInstance factories with no arguments.
 */
package com.dormelor.paya.fragments.offer;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.OffersnPromoFragment;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.utilities.ui.adapter.common.trip.TabViewAdapter;

/**
 * The drawer's offers screen: offers and promotions in one tab, the trip incentive timeline in the
 * other, on the fleet layout.
 */
public class OffersTabFragment extends BaseFragment {

    /**
     * Left empty, so coming back to this screen from one above it changes nothing here.
     */
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fleet, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.offers_and_promotions);
        // send_to is a static shared by every screen, so it is reset to 0 each time this view is
        // built, before the back buttons are enabled.
        BackStackManager.send_to = 0;
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), view, 0);
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), view);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.page);
        // The page order must match the tab order: the pager position is the tab index.
        TabViewAdapter adapter = new TabViewAdapter(getChildFragmentManager());
        adapter.addFragment(OffersnPromoFragment.getInstance(null), getResources().getString(R.string.offers_and_promotions));
        adapter.addFragment(offerListDetailsTwo.getInstance(null), getResources().getString(R.string.paya_trip_incentives));
        viewPager.setAdapter(adapter);
        // setupWithViewPager takes each tab's label from the title passed to addFragment, so the
        // titles above are what the tabs show.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        return view;
    }

    /**
     * Arguments are set only for a non-null bundle, so an instance made with null returns null
     * from getArguments().
     */
    public static BaseFragment getInstance(Bundle bundle) {
        OffersTabFragment fragment = new OffersTabFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }
}
