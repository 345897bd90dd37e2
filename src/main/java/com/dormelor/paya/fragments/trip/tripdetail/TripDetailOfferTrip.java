package com.dormelor.paya.fragments.trip.tripdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.lead_management.VehicleWithDriverDetailFragment;
import com.dormelor.paya.fragments.lead_management.history.MannualBookingFragment;

/**
 * Detail of a trip the user offered to other providers, opened with the trip under "paya_id". The
 * user is the requester of the trip, as in TripDetailCustomerTrip, so it is that screen. An
 * enquiry opened from the lead history ("from" is "lead") is booked by hand, or with a network cab,
 * from here.
 */
public class TripDetailOfferTrip extends TripDetailCustomerTrip {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View manualBooking = view.findViewById(R.id.manual_booking);
        if (manualBooking != null && "lead".equals(getArguments().getString("from")) && "Enquiry".equals(tripDetail.getTrip_status())) {
            manualBooking.setVisibility(View.VISIBLE);
            manualBooking.setOnClickListener(v -> openWithTheEnquiry(new MannualBookingFragment()));
            View networkBooking = view.findViewById(R.id.network_booking);
            networkBooking.setVisibility(View.VISIBLE);
            networkBooking.setOnClickListener(v -> openWithTheEnquiry(new VehicleWithDriverDetailFragment()));
        }
        return view;
    }

    /** Opens the screen over this one with the enquiry under "getTripDetail", the key both booking screens read. */
    private void openWithTheEnquiry(BaseFragment screen) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("getTripDetail", tripDetail);
        screen.setArguments(bundle);
        FragmentFactory.addFragment((BaseActivity) getActivity(), screen);
    }
}
