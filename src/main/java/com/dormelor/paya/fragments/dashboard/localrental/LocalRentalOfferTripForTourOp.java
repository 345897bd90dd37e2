package com.dormelor.paya.fragments.dashboard.localrental;

import android.os.Bundle;

import com.dormelor.paya.fragments.common.BaseFragment;

/**
 * Local rental booking screen for tour operators and taxi owners: the customer screen without the
 * point-to-point ride; the chosen package goes to the tour-operator vehicle list.
 */
public class LocalRentalOfferTripForTourOp extends LocalRentalOfferTripForCustomer {

    public static boolean booking_request = false;
    public static boolean booking_request_local_pckg = false;
    public static String isp2p = "";

    @Override
    protected boolean allowsPointToPoint() {
        return false;
    }

    @Override
    protected boolean takeReturnFlags() {
        boolean back = booking_request || booking_request_local_pckg;
        booking_request = false;
        booking_request_local_pckg = false;
        return back;
    }

    /**
     * Arguments are attached only when a bundle is given.
     */
    public static BaseFragment getInstance(Bundle bundle) {
        LocalRentalOfferTripForTourOp fragment = new LocalRentalOfferTripForTourOp();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }
}
