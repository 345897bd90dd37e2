package com.dormelor.paya.fragments.dashboard.localrental;

import android.os.Bundle;

import com.dormelor.paya.fragments.common.BaseFragment;

/**
 * Local rental booking screen for hotel and corporate users: the customer screen without the
 * point-to-point ride; the chosen package goes to the tour-operator vehicle list.
 */
public class LocalRentalOfferTripForHotelCorp extends LocalRentalOfferTripForCustomer {

    public static boolean booking_request = false;
    public static boolean booking_request_local_pckg = false;
    /**
     * Set when a rated point-to-point trip returns here.
     */
    public static boolean booking_request_p2p = false;
    public static String isp2p = "";

    @Override
    protected boolean allowsPointToPoint() {
        return false;
    }

    @Override
    protected boolean takeReturnFlags() {
        boolean back = booking_request || booking_request_local_pckg || booking_request_p2p;
        booking_request = false;
        booking_request_local_pckg = false;
        booking_request_p2p = false;
        return back;
    }

    /**
     * Arguments are attached only when a bundle is given.
     */
    public static BaseFragment getInstance(Bundle bundle) {
        LocalRentalOfferTripForHotelCorp fragment = new LocalRentalOfferTripForHotelCorp();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }
}
