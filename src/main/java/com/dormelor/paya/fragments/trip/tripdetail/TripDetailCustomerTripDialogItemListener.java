/*
 * Item-click listener for a DialogPlus list, built with the customer trip fragment. It keeps that
 * reference but ignores every click, so tapping an item changes nothing.
 */
package com.dormelor.paya.fragments.trip.tripdetail;

import android.view.View;

import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utilities.ui.dialogplus.OnItemClickListener;

class TripDetailCustomerTripDialogItemListener implements OnItemClickListener {
    final TripDetailCustomerTrip trip;

    TripDetailCustomerTripDialogItemListener(TripDetailCustomerTrip tripDetailCustomerTrip) {
        trip = tripDetailCustomerTrip;
    }

    @Override
    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
        // Item clicks are not handled
    }

}
