package com.dormelor.paya.fragments.lead_management.localrental;

import android.os.Bundle;

import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.dashboard.localrental.LocalRentalOfferTripForHotelCorp;
import com.dormelor.paya.fragments.lead_management.CreateLeadFragment;
import com.dormelor.paya.fragments.lead_management.OneWayTripLead;
import com.dormelor.paya.fragments.lead_management.OutstationFragment.OutstationLeadFragment;

/**
 * Local rental lead capture for hotel and corporate users: the local rental booking screen, whose chosen package is
 * captured as a lead for a customer instead of being booked, with the one-way and outstation tabs
 * leading to the lead screens.
 */
public class LocalRentalHotelCorp extends LocalRentalOfferTripForHotelCorp {

    @Override
    protected void showVehicleList(Bundle bundle) {
        bundle.putString("rideLater", "no");
        CreateLeadFragment createLeadFragment = new CreateLeadFragment();
        createLeadFragment.setArguments(bundle);
        FragmentFactory.addFragment((BaseActivity) getActivity(), createLeadFragment);
    }

    @Override
    protected void openOneWay() {
        FragmentFactory.replaceFragment((BaseActivity) getActivity(), new OneWayTripLead());
    }

    @Override
    protected void openOutstation() {
        FragmentFactory.replaceFragment((BaseActivity) getActivity(), new OutstationLeadFragment());
    }
}
