/*
 * Like the plain cancel button, but for cancellations that carry a fee. Once a reason is chosen,
 * it closes the reason dialog, shows a warning prompt, and hands the whole hours until pickup to
 * TripDetailCustomerTripCancelFeeConfirmListener, which picks the fee. Without a reason, only a
 * toast appears.
 */
package com.dormelor.paya.fragments.trip.tripdetail;

import android.view.View;
import android.widget.Toast;

import com.dormelor.paya.R;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utilities.ui.promtdialog.PromptDialog;
import com.dormelor.paya.utils.DateTimeDiff;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class TripDetailCustomerTripCancelFeeClickListener implements View.OnClickListener {

    final TripDetailCustomerTrip trip;
    final DialogPlus dialog;

    TripDetailCustomerTripCancelFeeClickListener(TripDetailCustomerTrip tripDetailCustomerTrip, DialogPlus dialogPlus) {
        trip = tripDetailCustomerTrip;
        dialog = dialogPlus;
    }

    @Override
    public void onClick(View v) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d-MMM-yyyy hh:mm a", Locale.ENGLISH);
        Calendar c = Calendar.getInstance();
        Date estDate = c.getTime();
        Date previsouDate = new Date(trip.tripDetail.getDeparture() + " " + trip.tripDetail.getPickup_time());
        // DateTimeDiff measures the gap between the parsed pickup moment and now. A pickup text
        // that Date cannot parse throws before any dialog changes.
        long minutes = DateTimeDiff.DateTimeDifference(previsouDate.getTime(), estDate.getTime(), DateTimeDiff.TimeDifference.MINUTE);
        long sec = DateTimeDiff.DateTimeDifference(previsouDate.getTime(), estDate.getTime(), DateTimeDiff.TimeDifference.SECOND);
        // Integer division drops the remainder, so 179 minutes gives 2 hours and 59 minutes gives
        // 0.
        long hours = minutes / 60;

        // The hours are fixed at this click, so time spent on the prompt before Ok does not move
        // the fee tier.
        int cancelhours = (int) hours;

        if (!CancelTripAdapter.resaon_value.equals("")) {
            dialog.dismiss();
            PromptDialog promptDialog = new PromptDialog(trip.getActivity());
            promptDialog.setCanceledOnTouchOutside(false);
            promptDialog.setDialogType(3).setAnimationEnable(true).setTitleText(trip.getString(R.string.warning)).setContentText("Are You Sure to cancel this trip!Cancellation charges will be applicable as per policy").setPositiveListener("Ok", new TripDetailCustomerTripCancelFeeConfirmListener(this, cancelhours)).show();
        } else {
            Toast.makeText(trip.getActivity(), "Please select reason", Toast.LENGTH_SHORT).show();
        }
    }
}
