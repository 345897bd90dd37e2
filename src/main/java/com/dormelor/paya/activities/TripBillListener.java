/*
 * Turns a fetched trip into a bill on the completion activity. The layout and the sums depend on
 * the first trip's source, user type, payment source and trip type. Point-to-point trips, and
 * trips of HOTEL_CORP or OPER_TAXIOWN users, use testing_layout with one trip_provider button.
 * Every other trip uses billing_details, which can play a sound and chooses between trip_provider
 * and acceptor by comparing user types. Each path formats money with two decimals and routes its
 * buttons to startTripRateActivity. Every read uses the first entry of the trip list, so the reply
 * must hold at least one trip.
 */
package com.dormelor.paya.activities;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.DateTimeDiff;
import com.dormelor.paya.utils.Permission;
import com.snappydb.SnappydbException;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Date;

class TripBillListener implements ServerCallbackListener {

    final NotificationSendToTripProviderAfterCompletion activity;
    TripBillListener(NotificationSendToTripProviderAfterCompletion activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        // Stores the trip on the activity before any view work, because the button handlers later
        // pass it to the rating screen.
        activity.tripDetail = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonObject(), TripDetail.class);
        // Source is tested before user type, so a point-to-point trip of a HOTEL_CORP user still
        // takes this branch.
        if (activity.tripDetail.getTriplist().get(0).getSource().equals("point_to_point")) {

            activity.setContentView(R.layout.testing_layout);

            if (activity.tripDetail.getTriplist().get(0).getPayment_source().equals("CASH")) {
                // A cash customer's total is trip fare plus convenience fee plus GST, e.g. 200 +
                // 20 + 11 shows 231.00; the operator-fee row is hidden.
                if (activity.tripDetail.getTriplist().get(0).getUserType().equals("CUSTOMER")) {
                    activity.findViewById(R.id.op_fee_lay).setVisibility(View.GONE);
                    ((TextView) activity.findViewById(R.id.trip_fare)).setText(""+new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getTrip_fare()));
                    ((TextView) activity.findViewById(R.id.total_fare)).setText(""+new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getTrip_fare()+activity.tripDetail.getTriplist().get(0).getPaya_conv_fees()+activity.tripDetail.getTriplist().get(0).getTotal_gst()));
                    ((TextView) activity.findViewById(R.id.bill_amount)).setText(""+new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getBill_amount()));
                }
                else {
                    // Other cash users see the operator-fee row, and both total and bill show
                    // bill_amount rather than a sum of the parts.
                    activity.findViewById(R.id.op_fee_lay).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.trip_fare)).setText(""+new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getTrip_fare()));
                    ((TextView) activity.findViewById(R.id.op_fee)).setText(""+new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getOp_fee()));
                    ((TextView) activity.findViewById(R.id.total_fare)).setText(""+new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getBill_amount()));
                    ((TextView) activity.findViewById(R.id.bill_amount)).setText(""+new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getBill_amount()));
                }

            }
            else {
                // A non-cash customer sees the same sums as a cash customer. Other users see the
                // fare worked back as bill amount minus convenience fee, e.g. 250 − 20 shows
                // 230.00.
                if (activity.tripDetail.getTriplist().get(0).getUserType().equals("CUSTOMER")) {
                    ((TextView) activity.findViewById(R.id.trip_fare)).setText(""+new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getTrip_fare()));
                    activity.findViewById(R.id.op_fee_lay).setVisibility(View.GONE);
                    ((TextView) activity.findViewById(R.id.total_fare)).setText(""+new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getTrip_fare()+activity.tripDetail.getTriplist().get(0).getPaya_conv_fees()+activity.tripDetail.getTriplist().get(0).getTotal_gst()));
                    ((TextView) activity.findViewById(R.id.bill_amount)).setText(""+new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getBill_amount()));
                }
                else {
                    ((TextView) activity.findViewById(R.id.trip_fare)).setText(""+new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getBill_amount()-activity.tripDetail.getTriplist().get(0).getPaya_conv_fees()));
                    activity.findViewById(R.id.op_fee_lay).setVisibility(View.GONE);
                    ((TextView) activity.findViewById(R.id.total_fare)).setText(""+new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getBill_amount()));
                    // intValue truncates, so a discount below 1 such as 0.75 counts as none and
                    // the bill is unreduced. Otherwise the bill is reduced, e.g. 250 − 30 shows
                    // 220.00.
                    if(activity.tripDetail.getTriplist().get(0).getDiscout_amt().intValue()>0){
                        ((TextView) activity.findViewById(R.id.bill_amount)).setText(""+new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getBill_amount()-activity.tripDetail.getTriplist().get(0).getDiscout_amt()));

                    }
                    else {
                        ((TextView) activity.findViewById(R.id.bill_amount)).setText(""+new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getBill_amount()));
                    }

                }
            }

            ((TextView) activity.findViewById(R.id.total_bill_amt)).setText(""+new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getTo_be_paid()));
            // Actual km arrives as text; if it does not parse, the exception is caught and the
            // distance keeps its layout text.
            try {
                ((TextView) activity.findViewById(R.id.trip_distance)).setText(Permission.round(Double.parseDouble(activity.tripDetail.getTriplist().get(0).getPointtoPointTripRequest().getActual_km()), 2) + " Km");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            ((TextView) activity.findViewById(R.id.adv_amount)).setText(""+new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getPointtoPointTripRequest().getDeductable_amount()));
            // Duration is whole minutes as text, e.g. "135" shows 2 Hrs 15 mins. Only the exact
            // string "1" shows 1 min; "01" parses to 1 but shows 0 Hrs 1 mins. A non-numeric value
            // is caught and leaves the field as laid out.
            try {

                int hours = Integer.parseInt(activity.tripDetail.getTriplist().get(0).getPointtoPointTripRequest().getDuration()) / 60; //since both are ints, you get an int
                int minutes = Integer.parseInt(activity.tripDetail.getTriplist().get(0).getPointtoPointTripRequest().getDuration()) % 60;
                if (activity.tripDetail.getTriplist().get(0).getPointtoPointTripRequest().getDuration().equals("1"))
                    ((TextView) activity.findViewById(R.id.trip_duration)).setText(activity.tripDetail.getTriplist().get(0).getPointtoPointTripRequest().getDuration() + " min");
                else
                    ((TextView) activity.findViewById(R.id.trip_duration)).setText(hours + " Hrs " + minutes + " mins");

            }
            catch (Exception e){
                e.printStackTrace();
            }
            // Customers see convenience fee plus GST as fees and taxes; other users see the
            // convenience fee alone.
            if(activity.tripDetail.getTriplist().get(0).getUserType().equals("CUSTOMER")){
                ((TextView) activity.findViewById(R.id.fee_taxes)).setText(""+new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getPaya_conv_fees()+activity.tripDetail.getTriplist().get(0).getTotal_gst()));
            }
            else
                ((TextView) activity.findViewById(R.id.fee_taxes)).setText(""+new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getPaya_conv_fees()));
            activity.trip_provider = (Button) activity.findViewById(R.id.trip_provider);
            // Uses the same truncating test, so discounts under 1 show the nil string.
            if(activity.tripDetail.getTriplist().get(0).getDiscout_amt().intValue()>0) {
                ((TextView) activity.findViewById(R.id.discount)).setText("" + new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getDiscout_amt()));
            }
            else {
                ((TextView) activity.findViewById(R.id.discount)).setText(activity.getString(R.string.nil));
            }
            activity.trip_provider.setOnClickListener(view-> activity.startTripRateActivity());
        }
        else if(activity.tripDetail.getTriplist().get(0).getUserType().equals("HOTEL_CORP")||activity.tripDetail.getTriplist().get(0).getUserType().equals("OPER_TAXIOWN")){
            // Reached only by trips that are not point-to-point and whose user type is HOTEL_CORP
            // or OPER_TAXIOWN. This path never plays a sound and leaves trip_provider's visibility
            // as laid out.
            activity.setContentView(R.layout.testing_layout);
            activity.trip_provider = (Button) activity.findViewById(R.id.trip_provider);
            // For cash, the operator fee is added to the bill for both total and bill, e.g. 500 +
            // 50 shows 550.00.
            if(activity.tripDetail.getTriplist().get(0).getPayment_source().equals("CASH")) {
                activity.findViewById(R.id.op_fee_lay).setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.trip_fare)).setText("" + new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getTrip_fare()));
                ((TextView) activity.findViewById(R.id.op_fee)).setText("" + new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getOp_fee()));
                ((TextView) activity.findViewById(R.id.total_fare)).setText("" + new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getBill_amount()+activity.tripDetail.getTriplist().get(0).getOp_fee()));
                ((TextView) activity.findViewById(R.id.bill_amount)).setText("" + new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getBill_amount()+activity.tripDetail.getTriplist().get(0).getOp_fee()));
            }
            else {
                ((TextView) activity.findViewById(R.id.trip_fare)).setText("" + new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getTrip_fare()));
                // Non-cash shows trip fare plus convenience fee. The bill subtracts the discount
                // with no truncating test, so 0.75 is taken off: 300 + 20 − 0.75 shows 319.25.
                activity.findViewById(R.id.op_fee_lay).setVisibility(View.GONE);
                ((TextView) activity.findViewById(R.id.total_fare)).setText("" + new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getTrip_fare() + activity.tripDetail.getTriplist().get(0).getPaya_conv_fees() ));
                ((TextView) activity.findViewById(R.id.bill_amount)).setText("" + new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getTrip_fare() + activity.tripDetail.getTriplist().get(0).getPaya_conv_fees() - activity.tripDetail.getTriplist().get(0).getDiscout_amt()));

            }
            ((TextView) activity.findViewById(R.id.trip_distance)).setText(activity.tripDetail.getTriplist().get(0).getActual_running_km() + " Km");
            ((TextView) activity.findViewById(R.id.adv_amount)).setText("" + new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getDeductable_amount()));
            // Outstation trips show the day_diff count, with the singular day string only for
            // exactly "1".
            if(activity.tripDetail.getTriplist().get(0).getTrip_type().equals("OUT_STATION_MULTI")|| activity.tripDetail.getTriplist().get(0).getTrip_type().equals("OUT_STATION_ROUND")){
                if(activity.tripDetail.getTriplist().get(0).getDay_diff().equals("1")){
                    ((TextView) activity.findViewById(R.id.trip_duration)).setText(activity.tripDetail.getTriplist().get(0).getDay_diff() + activity.getString(R.string.day));
                }
                else
                    ((TextView) activity.findViewById(R.id.trip_duration)).setText(activity.tripDetail.getTriplist().get(0).getDay_diff() + activity.getString(R.string.days));
            }
            else {
                // Other trip types split duration minutes as in the point-to-point branch, e.g.
                // "90" shows 1 Hrs 30 mins.
                int hours = Integer.parseInt(activity.tripDetail.getTriplist().get(0).getDuration()) / 60; //since both are ints, you get an int
                int minutes = Integer.parseInt(activity.tripDetail.getTriplist().get(0).getDuration()) % 60;
                if (activity.tripDetail.getTriplist().get(0).getDuration().equals("1"))
                    ((TextView) activity.findViewById(R.id.trip_duration)).setText(activity.tripDetail.getTriplist().get(0).getDuration() + " min");
                else
                    ((TextView) activity.findViewById(R.id.trip_duration)).setText(hours + " Hrs " + minutes + " mins");
            }
            ((TextView) activity.findViewById(R.id.total_bill_amt)).setText("" + new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getTo_be_paid()));
            ((TextView) activity.findViewById(R.id.fee_taxes)).setText("" + new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getPaya_conv_fees()));
            // A discount that truncates to 0 shows the nil string.
            if(activity.tripDetail.getTriplist().get(0).getDiscout_amt().intValue()>0) {
                ((TextView) activity.findViewById(R.id.discount)).setText("" + new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getDiscout_amt()));
            }
            else {
                ((TextView) activity.findViewById(R.id.discount)).setText(activity.getString(R.string.nil));
            }
            activity.trip_provider.setOnClickListener(view-> activity.startTripRateActivity());

        }
        else {
            // All remaining trips use billing_details. Below, the balance due is package rate
            // minus amount already paid (e.g. 1500 − 500 shows 1000.00), and the discount starts
            // as "---" until it is overwritten later.
            activity.setContentView(R.layout.billing_details);
            activity.trip_provider = (Button) activity.findViewById(R.id.trip_provider);
            activity.acceptor = (Button) activity.findViewById(R.id.acceptor);
            ((TextView) activity.findViewById(R.id.tv_title)).setText(activity.getString(R.string.billing_details));
            // Hours and minutes stay 0 if either timestamp fails to parse; the rental branch then
            // shows 0 followed by the hours string.
            int hours=0;
            int minutes=0;
            try {
                // Commas in the server strings become spaces because the pattern has none. The
                // closing time is passed to DateTimeDiff first and the starting time second, in
                // MINUTE units.
                Date startdat = activity.simpleDateFormat.parse(activity.tripDetail.getTriplist().get(0).getClosing_dt().replace(",", " "));
                Date enddat = activity.simpleDateFormat.parse(activity.tripDetail.getTriplist().get(0).getStarting_dt().replace(",", " "));
                long duration = DateTimeDiff.DateTimeDifference(startdat.getTime(), enddat.getTime(), DateTimeDiff.TimeDifference.MINUTE);
                // Splits total minutes, e.g. 125 gives 2 hours and 5 minutes.
                hours = (int) (duration / 60); //since both are ints, you get an int
                minutes = (int) (duration % 60);
            }
            catch (ParseException e) {
                e.printStackTrace();
            }
            ((TextView) activity.findViewById(R.id.total_bill_amt)).setText("" + new DecimalFormat("0.00").format(Double.valueOf(activity.tripDetail.getTriplist().get(0).getPackage_rate()) - (activity.tripDetail.getTriplist().get(0).getAmount_paid())));
            ((TextView) activity.findViewById(R.id.bill_amount)).setText("" + new DecimalFormat("0.00").format(Double.valueOf(activity.tripDetail.getTriplist().get(0).getPackage_rate())));
            ((TextView) activity.findViewById(R.id.adv_amount)).setText("" + activity.tripDetail.getTriplist().get(0).getAmount_paid());
            ((TextView) activity.findViewById(R.id.discount)).setText("---");
            ((TextView) activity.findViewById(R.id.opening_km)).setText(activity.tripDetail.getTriplist().get(0).getStarting_km());
            ((TextView) activity.findViewById(R.id.closing_km)).setText(activity.tripDetail.getTriplist().get(0).getClosing_km());

            // LOCAL_RENTAL and ONE_WAY_TRIP are matched through enum names, the two outstation
            // types through literals. Any other trip type leaves the extra rows and fare fields as
            // laid out.
            if (activity.tripDetail.getTriplist().get(0).getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {

                activity.findViewById(R.id.trip_dur).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.base_fare_lay).setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.trip_distance)).setText(activity.tripDetail.getTriplist().get(0).getActual_running_km() + "Kms");

                // The extra-km fare row appears only when fare_rem_km truncates to at least 1.
                if (activity.tripDetail.getTriplist().get(0).getFare_rem_km().intValue() > 0) {
                    activity.findViewById(R.id.extra_fare_lay).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.extrakm_fare)).setText("" + new DecimalFormat("0.00").format((activity.tripDetail.getTriplist().get(0).getFare_rem_km())));
                } else {
                    activity.findViewById(R.id.extra_fare_lay).setVisibility(View.GONE);
                }
                // Hours, a dot, then minutes are joined as text, so 125 minutes shows 2.5 followed
                // by the minutes string, meaning 2 h 5 min.
                if (minutes > 0) {
                    ((TextView) activity.findViewById(R.id.trip_duration)).setText(hours + "." + minutes + activity.getString(R.string.minutes));
                } else {
                    ((TextView) activity.findViewById(R.id.trip_duration)).setText(hours + activity.getString(R.string.hours));
                }

                ((TextView) activity.findViewById(R.id.taxes_fees)).setText("" + new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getTotal_gst() + activity.tripDetail.getTriplist().get(0).getPaya_conv_fees()));
                ((TextView) activity.findViewById(R.id.total_fare)).setText("" + new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getTrip_fare() + activity.tripDetail.getTriplist().get(0).getPaya_conv_fees() +  activity.tripDetail.getTriplist().get(0).getTotal_gst()));
                ((TextView) activity.findViewById(R.id.base_fare)).setText("" + new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getBase_rate()));

            } else if (activity.tripDetail.getTriplist().get(0).getTrip_type().equals(PayaConstants.TRIP_TYPE.ONE_WAY_TRIP.toString())) {
                if (activity.tripDetail.getTriplist().get(0).getFare_rem_km().intValue() > 0) {
                    activity.findViewById(R.id.extra_fare_lay).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.extrakm_fare)).setText("" + new DecimalFormat("0.00").format((activity.tripDetail.getTriplist().get(0).getFare_rem_km())));
                } else {
                    activity.findViewById(R.id.extra_fare_lay).setVisibility(View.GONE);
                }
                activity.findViewById(R.id.base_fare_lay).setVisibility(View.VISIBLE);
                // One-way trips hide the duration row and write no duration text.
                activity.findViewById(R.id.trip_dur).setVisibility(View.GONE);
                ((TextView) activity.findViewById(R.id.trip_distance)).setText(activity.tripDetail.getTriplist().get(0).getActual_running_km() + "Kms");
                ((TextView) activity.findViewById(R.id.total_fare)).setText("" + new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getTrip_fare() + activity.tripDetail.getTriplist().get(0).getPaya_conv_fees() + activity.tripDetail.getTriplist().get(0).getTotal_gst()));
                ((TextView) activity.findViewById(R.id.taxes_fees)).setText("" + new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getTotal_gst() + activity.tripDetail.getTriplist().get(0).getPaya_conv_fees()));
                ((TextView) activity.findViewById(R.id.base_fare)).setText("" + new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getBase_rate()));

            } else if (activity.tripDetail.getTriplist().get(0).getTrip_type().equals("OUT_STATION_MULTI")) {
                if (activity.tripDetail.getTriplist().get(0).getFare_rem_km().intValue() > 0) {
                    activity.findViewById(R.id.extra_fare_lay).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.extrakm_fare)).setText("" + new DecimalFormat("0.00").format((activity.tripDetail.getTriplist().get(0).getFare_rem_km())));
                } else {
                    activity.findViewById(R.id.extra_fare_lay).setVisibility(View.GONE);
                }
                // Outstation trips add the driver night-allowance row. MULTI leaves the duration
                // row's visibility as laid out, while ROUND hides it.
                activity.findViewById(R.id.driver_night_allown).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.base_fare_lay).setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.trip_distance)).setText(activity.tripDetail.getTriplist().get(0).getActual_running_km() + "Kms");
                ((TextView) activity.findViewById(R.id.total_fare)).setText("" + new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getTrip_fare() + activity.tripDetail.getTriplist().get(0).getPaya_conv_fees() + activity.tripDetail.getTriplist().get(0).getTotal_gst()));
                ((TextView) activity.findViewById(R.id.taxes_fees)).setText("" + new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getTotal_gst() + activity.tripDetail.getTriplist().get(0).getPaya_conv_fees()));
                ((TextView) activity.findViewById(R.id.base_fare)).setText("" + new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getBase_rate()));
                ((TextView) activity.findViewById(R.id.d_night_allown)).setText(activity.tripDetail.getTriplist().get(0).getTotal_driver_allownc());

            } else if (activity.tripDetail.getTriplist().get(0).getTrip_type().equals("OUT_STATION_ROUND")) {
                if (activity.tripDetail.getTriplist().get(0).getFare_rem_km().intValue() > 0) {
                    activity.findViewById(R.id.extra_fare_lay).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.extrakm_fare)).setText("" + new DecimalFormat("0.00").format((activity.tripDetail.getTriplist().get(0).getFare_rem_km())));
                } else {
                    activity.findViewById(R.id.extra_fare_lay).setVisibility(View.GONE);
                }
                activity.findViewById(R.id.driver_night_allown).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.base_fare_lay).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.trip_dur).setVisibility(View.GONE);
                ((TextView) activity.findViewById(R.id.trip_distance)).setText(activity.tripDetail.getTriplist().get(0).getActual_running_km() + "Kms");
                ((TextView) activity.findViewById(R.id.total_fare)).setText("" + new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getTrip_fare() + activity.tripDetail.getTriplist().get(0).getPaya_conv_fees() + activity.tripDetail.getTriplist().get(0).getTotal_gst()));
                ((TextView) activity.findViewById(R.id.taxes_fees)).setText("" + new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getTotal_gst() + activity.tripDetail.getTriplist().get(0).getPaya_conv_fees()));
                ((TextView) activity.findViewById(R.id.base_fare)).setText("" + new DecimalFormat("0.00").format(activity.tripDetail.getTriplist().get(0).getBase_rate()));
                ((TextView) activity.findViewById(R.id.d_night_allown)).setText(activity.tripDetail.getTriplist().get(0).getTotal_driver_allownc());
            }
            // Overwrites the earlier "---". A discount that truncates to at least 1 goes through
            // Permission.round with 2; otherwise the literal NIL is shown, not the nil string
            // resource.
            if(activity.tripDetail.getTriplist().get(0).getDiscout_amt().intValue()>0)
                ((TextView) activity.findViewById(R.id.discount)).setText(""+ Permission.round(activity.tripDetail.getTriplist().get(0).getDiscout_amt(),2));
            else
                ((TextView) activity.findViewById(R.id.discount)).setText("NIL");
            // Only customer trips on this layout play the sound.
            if (activity.tripDetail.getTriplist().get(0).getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                AudioManager amanager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                // Sets the music stream to its maximum before playback; flags of 0 ask for no
                // volume panel.
                amanager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        amanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                        0);
                // The player is kept on the activity so removeSound can release it after a button
                // tap or in onDestroy.
                activity.mp = MediaPlayer.create(activity.getApplicationContext(), R.raw.car);
                activity.mp.start();
            }

            try {
                // If the trip's user type matches the stored USERTYPE, trip_provider is shown and
                // acceptor hidden, otherwise the reverse. If SnappyDB throws, both buttons keep
                // their layout visibility.
                if (activity.tripDetail.getTriplist().get(0).getUserType().equals(activity.snappyDb.get("USERTYPE"))) {
                    activity.trip_provider.setVisibility(View.VISIBLE);
                    activity.acceptor.setVisibility(View.GONE);
                } else {
                    activity.trip_provider.setVisibility(View.GONE);
                    activity.acceptor.setVisibility(View.VISIBLE);
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            // Both buttons open the same rating screen.
            activity.trip_provider.setOnClickListener(view-> activity.startTripRateActivity());
            activity.acceptor.setOnClickListener(view-> activity.startTripRateActivity());

        }
    }

    /**
     * On failure no layout is set and nothing is shown.
     */
    @Override
    public void onFailure(String error) {
    }
}
