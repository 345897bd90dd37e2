/*
 * Sends the customer's cancellation once the fee warning is confirmed. The percentage cut depends
 * on the trip type and on the whole hours to pickup, captured when the reason dialog was
 * confirmed. Every branch builds the same CancelTripModel from the paya id, the shared reason, the
 * amount paid and the cut. Each passes the fragment's result listener to the trip service.
 */
package com.dormelor.paya.fragments.trip.tripdetail;

import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.CancelTripModel;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.ui.promtdialog.PromptDialog;

class TripDetailCustomerTripCancelFeeConfirmListener implements PromptDialog.OnPositiveListener {
    final TripDetailCustomerTripCancelFeeClickListener parent;
    /**
     * Whole hours to pickup, truncated, taken from the click listener; this value alone picks the
     * fee tier.
     */
    final int hours;

    TripDetailCustomerTripCancelFeeConfirmListener(TripDetailCustomerTripCancelFeeClickListener tripDetailCustomerTripCancelFeeClickListener, int i) {
        parent = tripDetailCustomerTripCancelFeeClickListener;
        hours = i;
    }

    @Override
    public void onClick(PromptDialog dialog) {
        // The prompt closes first, whichever branch follows.
        dialog.dismiss();
        // Local rentals have two tiers split at 2 hours and checked with <=. Exactly 2 hours still
        // costs 25%, while 3 hours costs nothing.
        if (parent.trip.tripDetail.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {
            if(hours <= 2){
                //cancel fee is 25%
                CancelTripModel cancelTripModel=new CancelTripModel();
                cancelTripModel.setPayaid(parent.trip.tripDetail.getPaya_id());
                cancelTripModel.setCut_perc(25);
                cancelTripModel.setCancel_reason(CancelTripAdapter.resaon_value);
                cancelTripModel.setPaid_amount(parent.trip.tripDetail.getAmount_paid());
                TripServiceHandler.getInstance().Tripcancelbycustomer(cancelTripModel, parent.trip.result);
            }else{
                //cancel fee is 0%
                CancelTripModel cancelTripModel=new CancelTripModel();
                cancelTripModel.setPayaid(parent.trip.tripDetail.getPaya_id());
                cancelTripModel.setCut_perc(0);
                cancelTripModel.setCancel_reason(CancelTripAdapter.resaon_value);
                cancelTripModel.setPaid_amount(parent.trip.tripDetail.getAmount_paid());
                TripServiceHandler.getInstance().Tripcancelbycustomer(cancelTripModel, parent.trip.result);
            }
        } else {
            //For other trip types, within 2 hours cancel fee is 100%
            if(hours >= 0 && hours < 2){
                // Reached for 0 or 1 whole hours. For example, 119 minutes truncates to 1 hour and
                // takes the full paid amount.
                CancelTripModel cancelTripModel=new CancelTripModel();
                cancelTripModel.setPayaid(parent.trip.tripDetail.getPaya_id());
                cancelTripModel.setCut_perc(100);
                cancelTripModel.setCancel_reason(CancelTripAdapter.resaon_value);
                cancelTripModel.setPaid_amount(parent.trip.tripDetail.getAmount_paid());
                TripServiceHandler.getInstance().Tripcancelbycustomer(cancelTripModel, parent.trip.result);
            }else if(hours >= 2 && hours < 4){
                // 2 or 3 whole hours, that is 120 to 239 minutes, take half.
                CancelTripModel cancelTripModel=new CancelTripModel();
                cancelTripModel.setPayaid(parent.trip.tripDetail.getPaya_id());
                cancelTripModel.setCut_perc(50);
                cancelTripModel.setCancel_reason(CancelTripAdapter.resaon_value);
                cancelTripModel.setPaid_amount(parent.trip.tripDetail.getAmount_paid());
                TripServiceHandler.getInstance().Tripcancelbycustomer(cancelTripModel, parent.trip.result);
            }else if(hours >= 4 && hours < 8){
                // 4 to 7 whole hours take a quarter; 5 hours, for example, lands here.
                CancelTripModel cancelTripModel=new CancelTripModel();
                cancelTripModel.setPayaid(parent.trip.tripDetail.getPaya_id());
                cancelTripModel.setCut_perc(25);
                cancelTripModel.setCancel_reason(CancelTripAdapter.resaon_value);
                cancelTripModel.setPaid_amount(parent.trip.tripDetail.getAmount_paid());
                TripServiceHandler.getInstance().Tripcancelbycustomer(cancelTripModel, parent.trip.result);
            }else if(hours >= 8){
                // From 8 hours on there is no cut. A negative hours value matches none of these
                // branches, so no request is sent and only the prompt closes.
                CancelTripModel cancelTripModel=new CancelTripModel();
                cancelTripModel.setPayaid(parent.trip.tripDetail.getPaya_id());
                cancelTripModel.setCut_perc(0);
                cancelTripModel.setCancel_reason(CancelTripAdapter.resaon_value);
                cancelTripModel.setPaid_amount(parent.trip.tripDetail.getAmount_paid());
                TripServiceHandler.getInstance().Tripcancelbycustomer(cancelTripModel, parent.trip.result);
            }
        }
    }
}
