/*
 * Shows lead history as two swipeable tabs, past and upcoming, with a title chosen by the "type"
 * argument read in onCreate. onCreateView sets the title from type, wires the back buttons, then
 * builds the pager. setupViewPager forwards the same type to both child list fragments, which use
 * it to pick which leads to request. Because the title and the child arguments both read type,
 * onCreate must run before onCreateView. Tabs and pages stay in step both ways: a swipe selects
 * the matching tab, and a tab tap moves the pager.
 */
package com.dormelor.paya.fragments.lead_management.history;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.utilities.ui.adapter.common.trip.TabViewAdapter;

public class LeadOfferTripsFragment extends BaseFragment {


    Unbinder unbinder;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private String type;

    public LeadOfferTripsFragment() {
        // Required empty public constructor
    }

    /**
     * A null bundle leaves the arguments unset, so type stays null and the screen falls back to
     * the "Booking History" title.
     */
    public static BaseFragment getInstance(Bundle bundle) {
        LeadOfferTripsFragment fragment = new LeadOfferTripsFragment();
        if (bundle != null)
            fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without a "type" key, type stays null, with the same fallback as a missing bundle.
        if (bundle != null && bundle.containsKey("type")) {
            type = bundle.getString("type");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The fullscreen flag is cleared on the whole host window, so the status bar shows;
        // nothing here sets it again when the screen is left.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fleet, container, false);
        unbinder= ButterKnife.bind(this,view);
        // equals is called on the literal, so a null type does not throw; any value other than
        // "enquiry" or "not_accepted" gets "Booking History".
        if("enquiry".equals(type))
            tvTitle.setText("Enquiry History");
        else  if("not_accepted".equals(type))
            tvTitle.setText("Not Accepted");
        else
            tvTitle.setText("Booking History");

        BackStackManager.send_to=0;
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(),view,0);
        BackStackManager.enableBottomBack((BaseActivity) getActivity(),view);

        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.page);
        tabLayout.setupWithViewPager(viewPager);
        // Tabs are added past first, then upcoming, the same order in which the adapter gets its
        // pages, so position 0 is the past list and position 1 the upcoming list.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.past)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.upcoming)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        setupViewPager(viewPager);



        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Tab taps drive the pager by position, which relies on tab order and page order matching.
        tabLayout.setOnTabSelectedListener( new TabLayout.OnTabSelectedListener() {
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





    private void setupViewPager(ViewPager viewPager) {
        TabViewAdapter adapter = new TabViewAdapter(getChildFragmentManager());
        LeadPastFragment pastTripFragment = new LeadPastFragment();
        LeadUpcomingFragment upcommingOfferTripFragment = new LeadUpcomingFragment();

        // One Bundle instance is set on both children; each only reads "type" from it.
        Bundle bundle=new Bundle();
        bundle.putString("type",type);
        pastTripFragment.setArguments(bundle);
        upcommingOfferTripFragment.setArguments(bundle);

        adapter.addFragment(pastTripFragment,getResources().getString(R.string.past));
        adapter.addFragment(upcommingOfferTripFragment,getResources().getString(R.string.upcoming));

        viewPager.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, tvTitle is null, so bound views must not be touched past this point.
        unbinder.unbind();
    }

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }


}
