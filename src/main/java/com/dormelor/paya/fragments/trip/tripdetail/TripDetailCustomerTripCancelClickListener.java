/*
 * Handles the confirm button of the customer's cancel-reason dialog. Once a reason is picked, it
 * closes that dialog and opens a warning prompt. Only the prompt's Ok button goes on to
 * TripDetailCustomerTripCancelConfirmListener, which sends the cancellation. With no reason
 * picked, it shows a toast and leaves the dialog open.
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

class TripDetailCustomerTripCancelClickListener implements View.OnClickListener {

    final TripDetailCustomerTrip trip;
    final DialogPlus dialog;

    TripDetailCustomerTripCancelClickListener(TripDetailCustomerTrip tripDetailCustomerTrip, DialogPlus dialogPlus) {
        trip = tripDetailCustomerTrip;
        dialog = dialogPlus;
    }

    @Override
    public void onClick(View v) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d-MMM-yyyy hh:mm a", Locale.ENGLISH);
        Calendar c = Calendar.getInstance();
        Date estDate = c.getTime();
        // Joins the trip's departure date and pickup time with a space and parses them with
        // Date(String), which throws IllegalArgumentException when the text does not parse. In
        // that case nothing after this line runs, so no dialog changes.
        Date previsouDate = new Date(trip.tripDetail.getDeparture() + " " + trip.tripDetail.getPickup_time());
        long minutes = DateTimeDiff.DateTimeDifference(previsouDate.getTime(), estDate.getTime(), DateTimeDiff.TimeDifference.MINUTE);
        long sec = DateTimeDiff.DateTimeDifference(previsouDate.getTime(), estDate.getTime(), DateTimeDiff.TimeDifference.SECOND);
        long hours = minutes / 60;

        // The reason is a static value shared with CancelTripAdapter, and an empty string means
        // none was chosen.
        if (!CancelTripAdapter.resaon_value.equals("")) {
            dialog.dismiss();
            PromptDialog promptDialog = new PromptDialog(trip.getActivity());
            promptDialog.setCanceledOnTouchOutside(false);
            promptDialog.setDialogType(3).setAnimationEnable(true).setTitleText(trip.getString(R.string.warning)).setContentText("Are You Sure to cancel this trip!Cancellation charges will be applicable as per policy").setPositiveListener("Ok", new TripDetailCustomerTripCancelConfirmListener(this)).show();
        } else {
            Toast.makeText(trip.getActivity(), "Please select reason", Toast.LENGTH_SHORT).show();
        }
    }
}
