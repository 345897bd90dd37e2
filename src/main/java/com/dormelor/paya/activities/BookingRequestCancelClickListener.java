/*
 * Confirms a cancellation from a DialogPlus reason dialog. A tap checks the static reason in
 * CancelTripAdapter. When a reason is present, the listener closes the dialog and sends a cancel
 * request with the first trip's paya id, marked as sent by the owner, using the activity's result
 * as the callback. Otherwise it shows a toast and leaves the dialog open.
 */
package com.dormelor.paya.activities;

import android.view.View;
import android.widget.Toast;

import com.dormelor.paya.fragments.trip.tripdetail.CancelTripAdapter;
import com.dormelor.paya.models.CancelTripPointToPoint;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;

class BookingRequestCancelClickListener implements View.OnClickListener {
    final BookingRequestActivity activity;
    final DialogPlus dialog;

    BookingRequestCancelClickListener(BookingRequestActivity activity, DialogPlus dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // resaon_value is static, so it holds the last reason chosen in any adapter instance. A
        // null value throws here.
        if(CancelTripAdapter.resaon_value.length() > 0) {
            this.dialog.dismiss();
            CancelTripPointToPoint cancelReq = new CancelTripPointToPoint();
            cancelReq.payaid = this.activity.tripDetailList.getTriplist().get(0).getPaya_id();
            cancelReq.byprovider = "OWNER";
            TripServiceHandler.getInstance().cancelTripPtoP(cancelReq, this.activity.result);
        } else {
            Toast.makeText(this.activity, "Please select reason", Toast.LENGTH_SHORT).show();
        }

    }
}
