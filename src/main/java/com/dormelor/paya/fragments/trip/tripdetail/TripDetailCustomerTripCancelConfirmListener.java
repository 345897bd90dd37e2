/*
 * Runs when the user taps Ok on the cancel warning. It closes the prompt, then sends a
 * CancelTripPointToPoint request through the trip service, carrying the trip's paya id and marked
 * as cancelled by the customer. The fragment's result listener receives the reply.
 */
package com.dormelor.paya.fragments.trip.tripdetail;

import com.dormelor.paya.models.CancelTripPointToPoint;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.ui.promtdialog.PromptDialog;

class TripDetailCustomerTripCancelConfirmListener implements PromptDialog.OnPositiveListener {
    final TripDetailCustomerTripCancelClickListener parent;

    TripDetailCustomerTripCancelConfirmListener(TripDetailCustomerTripCancelClickListener tripDetailCustomerTripCancelClickListener) {
        parent = tripDetailCustomerTripCancelClickListener;
    }

    @Override
    public void onClick(PromptDialog dialog) {
        dialog.dismiss();
        CancelTripPointToPoint cancelTripPointToPoint = new CancelTripPointToPoint();
        cancelTripPointToPoint.payaid = parent.trip.tripDetail.getPaya_id();
        cancelTripPointToPoint.byprovider = "CUSTOMER";
        TripServiceHandler.getInstance().cancelTripPtoP(cancelTripPointToPoint, parent.trip.result);
    }
}
