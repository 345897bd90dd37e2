/*
 * Prices the tapped company vehicle and then submits the trip or starts paying for it. onClick
 * first copies the vehicle's owner, driver and ids into the fragment's shared tripRequest. It then
 * picks one of three fare paths by trip type: local rental, outstation, or city-to-city. Each path
 * computes a base fare plus CONV_FEE, PAYA_CONV_FEE and GST amounts, less a discount, all as
 * percentages taken from fields on the fragment. The payment source then decides the ending: cash
 * sends the request through TripServiceHandler with the fragment's tripservicecallback, the
 * gateway sources call rajorPay() or paytm(), and any other source is handled as wallet. On some
 * non-cash paths a timer task is scheduled on timer_for_pay with this listener, so the fragment's
 * fees, discount, snappyDb and tripRequest must all be ready before the first click.
 */
package com.dormelor.paya.fragments.trip.tripstype;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dormelor.paya.R;
import com.dormelor.paya.fragments.trip.PaymentCheckoutActivity;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.CarRateCityWise;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utils.DateTimeDiff;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Click handler for the offer vehicle list. It fills the shared tripRequest of the enclosing
 * VehicleListForOffer with the chosen vehicle and its fare. Then it sends the request for cash, or
 * starts a card, Paytm, Netbanking or wallet payment.
 */
class VehicleListForOfferClickListener implements View.OnClickListener {
    // The ConfirmTrip timer tasks reach the fragment as owner.
    final VehicleListForOffer offer, owner;

    /**
     * Holds the fragment whose tripRequest, vehicle, percentage fields, snappyDb store and timer
     * every click reads and writes; the listener keeps no pricing state of its own.
     */
    VehicleListForOfferClickListener(VehicleListForOffer offer) {
        // offer and owner are always the same reference, so a change made through either name is
        // seen through the other.
        this.offer = this.owner = offer;
    }

    /**
     * Pricing follows the trip type: local rental by hours, outstation round or multi by days and
     * kilometres, anything else by a city-to-city rate. Any exception is printed and the click
     * ends with tripRequest partly updated.
     */
    public void onClick(View v) {
        // Only this outer try guards the shared steps and the local rental and city-to-city paths;
        // the outstation path has its own inner try that returns early, so only some of its
        // failures reach the outer catch.
        try {
            this.offer.tripRequest.setVech_owner_id(this.offer.vehicle.getOwnerId());
            this.offer.tripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
            // USERTYPE is read from snappyDb on every click and not kept on the listener, so a
            // value stored since the last click is picked up.
            this.offer.tripRequest.setUserType(this.offer.snappyDb.get("USERTYPE"));
            // The driver is the first user of the vehicle. An empty getGetUserD list throws, and
            // nothing is sent.
            this.offer.tripRequest.setDriver_id(this.offer.vehicle.getGetUserD().get(0).getId());
            this.offer.tripRequest.setVehicle_id(this.offer.vehicle.get_id());
            this.offer.tripRequest.setVehicle_model(this.offer.vehicle.getVehicleModel());
            // source is set to the vehicle id, the same value as vehicle_id, on this and every
            // later write of these fields.
            this.offer.tripRequest.setSource(this.offer.vehicle.get_id());
            // Trip type and payment source are matched with case-sensitive equals on the stored
            // value. A null trip type or payment source throws and the outer catch ends the click.
            if (this.offer.tripRequest.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {
                Double amount = Double.valueOf(0.0d);
                Double amount_for_oderpayrazor = Double.valueOf(0.0d);
                Double amount_for_oderpayrazor2 = Double.valueOf(0.0d);
                Double amount_for_oderpayrazor3 = Double.valueOf(0.0d);
                Double amount_for_oderpayrazor4 = Double.valueOf(0.0d);
                // The fare is the hourly rate times the package hours: 200 x 4 = 800. A null
                // pckg_hr throws and the outer catch ends the click.
                Double template_fare = Double.valueOf(this.offer.vehicle.getLocalFareModel().getYour_rate() * ((double) this.offer.tripRequest.getPckg_hr()));
                // Bill_Amt is the CONV_FEE percentage of the fare: fare 800 at CONV_FEE 5 gives
                // 40. Only the cash branch reads it; the non-cash branch works out the same value
                // again as Bill_Amt7.
                Double Bill_Amt = Double.valueOf((template_fare * this.offer.CONV_FEE) / 100.0d);
                // Any value other than exactly "Cash" goes to the non-cash branch, where the
                // gateway names are matched and any remaining value is handled as wallet.
                if (this.offer.tripRequest.getPayment_source().equals("Cash")) {
                    this.offer.tripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
                    this.offer.tripRequest.setUserType(this.offer.snappyDb.get("USERTYPE"));
                    // discout_amt is a percentage of the fare alone: fare 800 at discount_amt 10
                    // gives 80. The same figure is kept in diff_sub and subtracted from the
                    // package total.
                    this.offer.tripRequest.setDiscout_amt((template_fare * this.offer.discount_amt) / 100.0d);
                    Double diff_sub = Double.valueOf((template_fare * this.offer.discount_amt) / 100.0d);
                    this.offer.tripRequest.setDiscout_coupon(this.offer.discount_coupon);
                    this.offer.tripRequest.setDiscout_per(this.offer.discount_amt);
                    // which_baserate is the hourly rate, which is stored as vehc_rate, while
                    // base_rate gets the whole package fare of rate times hours.
                    Double which_baserate = this.offer.vehicle.getLocalFareModel().getYour_rate();
                    // Vehicle_owner_amount is the PAYA_CONV_FEE percentage of the fare, stored as
                    // conv_vonwer: 800 at 2 gives 16.
                    Double Vehicle_owner_amount = Double.valueOf((template_fare * this.offer.PAYA_CONV_FEE) / 100.0d);
                    // GST is taken on the fare before the discount, so the discount never lowers
                    // the tax: fare 800 at GST 5 gives 40 whatever discount_amt is.
                    Double paya_gst = Double.valueOf((template_fare * this.offer.GST) / 100.0d);
                    // With fare 800, CONV_FEE 5, PAYA_CONV_FEE 2, GST 5 and discount 10: 40 + 800
                    // + 40 + 16 - 80 = 816.00. The discount is a percentage of the fare alone.
                    this.offer.tripRequest.setPackage_rate(new DecimalFormat("0.00").format(paya_gst + template_fare + Bill_Amt + Vehicle_owner_amount - diff_sub));
                    this.offer.tripRequest.setBase_rate(template_fare);
                    this.offer.tripRequest.setVehc_rate(which_baserate);
                    this.offer.tripRequest.setPaya_conv_fees(Bill_Amt);
                    // Local rental has no extra distance, so fare_rem_km is 0 on both payment
                    // branches.
                    this.offer.tripRequest.setFare_rem_km(Double.valueOf(0.0d));
                    this.offer.tripRequest.setTotal_gst(paya_gst);
                    // The GST is split evenly into the two halves: 40 gives 20 and 20.
                    this.offer.tripRequest.setPaya_cgst(Double.valueOf(paya_gst / 2.0d));
                    this.offer.tripRequest.setPaya_sgst(Double.valueOf(paya_gst / 2.0d));
                    this.offer.tripRequest.setConv_vonwer(Vehicle_owner_amount);
                    // Commission and its percentage are 0 for local rental whichever payment
                    // source is used.
                    this.offer.tripRequest.setCommission(Double.valueOf(0.0d));
                    this.offer.tripRequest.setCom_per(Double.valueOf(0.0d));
                    // trip_type is written back with the value it was just matched against, so the
                    // request keeps the LOCAL_RENTAL string exactly.
                    this.offer.tripRequest.setTrip_type(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString());
                    this.offer.tripRequest.wait_time = 0;
                    // A fresh OTP from getRandomOtp is set on every click, replacing any earlier
                    // one.
                    this.offer.tripRequest.setTripotp(PayaApplication.getRandomOtp());
                    // trip_fare holds the fare before fees, GST and discount, while package_rate
                    // holds the full total as text.
                    this.offer.tripRequest.setTrip_fare(template_fare);
                    // Cash sends the request straight away, with no payment step and no
                    // amount_paid set here.
                    TripServiceHandler.getInstance().TripsRequest(this.offer.tripRequest, this.offer.tripservicecallback);
                } else {
                    // The non-cash branch repeats the cash pricing step for step, and its suffixed
                    // names hold the same values, so any change to the pricing has to be made in
                    // both branches to keep cash and non-cash totals equal.
                    this.offer.tripRequest.setDiscout_amt((template_fare * this.offer.discount_amt) / 100.0d);
                    Double diff_sub2 = Double.valueOf((template_fare * this.offer.discount_amt) / 100.0d);
                    this.offer.tripRequest.setDiscout_coupon(this.offer.discount_coupon);
                    this.offer.tripRequest.setDiscout_per(this.offer.discount_amt);
                    this.offer.tripRequest.setCommission(Double.valueOf(0.0d));
                    this.offer.tripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
                    this.offer.tripRequest.setUserType(this.offer.snappyDb.get("USERTYPE"));
                    Double which_baserate2 = this.offer.vehicle.getLocalFareModel().getYour_rate();
                    Double Bill_Amt7 = Double.valueOf((template_fare * this.offer.CONV_FEE) / 100.0d);
                    Double Vehicle_owner_amount2 = Double.valueOf((template_fare * this.offer.PAYA_CONV_FEE) / 100.0d);
                    Double paya_gst2 = Double.valueOf((template_fare * this.offer.GST) / 100.0d);
                    // As in the cash branch, package_rate is formatted in the device's default
                    // locale, so its decimal separator can differ from the US-formatted amount in
                    // the wallet branch.
                    this.offer.tripRequest.setPackage_rate(new DecimalFormat("0.00").format(paya_gst2 + template_fare + Bill_Amt7 + Vehicle_owner_amount2 - diff_sub2));
                    this.offer.tripRequest.setPaya_conv_fees(Bill_Amt7);
                    this.offer.tripRequest.setBase_rate(template_fare);
                    this.offer.tripRequest.setVehc_rate(which_baserate2);
                    this.offer.tripRequest.setFare_rem_km(Double.valueOf(0.0d));
                    this.offer.tripRequest.setTotal_gst(paya_gst2);
                    this.offer.tripRequest.setPaya_cgst(Double.valueOf(paya_gst2 / 2.0d));
                    this.offer.tripRequest.setPaya_sgst(Double.valueOf(paya_gst2 / 2.0d));
                    this.offer.tripRequest.setConv_vonwer(Vehicle_owner_amount2);
                    this.offer.tripRequest.setCommission(Double.valueOf(0.0d));
                    this.offer.tripRequest.setCom_per(Double.valueOf(0.0d));
                    this.offer.tripRequest.setTrip_type(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString());
                    this.offer.tripRequest.wait_time = 0;
                    this.offer.tripRequest.setTripotp(PayaApplication.getRandomOtp());
                    this.offer.tripRequest.setTrip_fare(template_fare);
                    // Each gateway branch writes the rounded total to snappyDb before calling its
                    // payment method, so anything that reads amount_pay during that call sees this
                    // click's value.
                    if (this.offer.tripRequest.getPayment_source().equals("Razor Pay")) {
                        this.offer.tripRequest.setPayment_mode(PayaConstants.PAYMENT_MODE.CARD.toString());
                        // The gateway amount is stored as a whole int: 816.49 rounds to 816 and
                        // 816.5 to 817.
                        this.offer.snappyDb.putInt(PayaConstants.amount_pay, (int) Math.round(paya_gst2 + template_fare + Bill_Amt7 + Vehicle_owner_amount2 - diff_sub2));
                        this.offer.rajorPay();
                    } else if (this.offer.tripRequest.getPayment_source().equals("Paytm")) {
                        this.offer.tripRequest.setPayment_mode(PayaConstants.PAYMENT_MODE.PAYTM.toString());
                        this.offer.snappyDb.putInt(PayaConstants.amount_pay, (int) Math.round(paya_gst2 + template_fare + Bill_Amt7 + Vehicle_owner_amount2 - diff_sub2));
                        this.offer.paytm();
                    } else if (this.offer.tripRequest.getPayment_source().equals("Netbanking")) {
                        this.offer.tripRequest.setPayment_mode(PayaConstants.PAYMENT_MODE.NETBANKING.toString());
                        this.offer.snappyDb.putInt(PayaConstants.amount_pay, (int) Math.round(paya_gst2 + template_fare + Bill_Amt7 + Vehicle_owner_amount2 - diff_sub2));
                        this.offer.rajorPay();
                    } else {
                        // WALLET_BAL is read from snappyDb as text and formatted to two decimals
                        // before use.
                        Double wallet_bal = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(this.offer.snappyDb.get("WALLET_BAL"))));
                        // amount is the discounted total formatted with US symbols, so the dot
                        // separator always parses back with Double.valueOf whatever the device
                        // locale is.
                        amount = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(paya_gst2 + template_fare + Bill_Amt7 + Vehicle_owner_amount2 - diff_sub2));
                        // Both values are formatted to two decimals before comparing; an equal
                        // balance counts as enough.
                        if (wallet_bal < amount) {
                            // Wallet is short: send the user to top up the difference
                            this.offer.add_money = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(paya_gst2 + template_fare + Bill_Amt7 + Vehicle_owner_amount2 - diff_sub2 - Double.valueOf(this.offer.snappyDb.get("WALLET_BAL"))));
                            // The flag goes into snappyDb before the checkout activity opens. The
                            // trip request itself is not sent on this path.
                            this.offer.snappyDb.putBoolean("ADD_MONEY_FOR_CHECKOUT", true);
                            // finalPay carries add_money, which is the shortfall: a total of
                            // 816.00 against a wallet of 500.00 gives 316.00.
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putDouble("finalPay", this.offer.add_money);
                            // The checkout activity is started from the fragment's activity, and
                            // this click ends here without sending the trip request.
                            intent.setClass(this.offer.getActivity(), PaymentCheckoutActivity.class);
                            intent.putExtras(bundle);
                            this.offer.startActivity(intent);
                        } else {
                            this.offer.tripRequest.setAmount_paid(amount);
                            // intValue truncates, so a null base rate or one below 1 keeps the
                            // request from being sent even though amount_paid was set.
                            if (this.offer.tripRequest.getBase_rate() != null && this.offer.tripRequest.getBase_rate().intValue() > 0) {
                                TripServiceHandler.getInstance().TripsRequest(this.offer.tripRequest, this.offer.tripservicecallback);
                            }
                        }
                    }
                    // This runs for every non-cash source after its payment step, so amount_paid
                    // becomes amount. That is 0 for the three gateways, and the full fare for the
                    // wallet even when the wallet was short.
                    this.offer.tripRequest.setAmount_paid(amount);
                    // Starts ConfirmTripTimerTask at once and then every 1000 ms on
                    // timer_for_pay, once per non-cash click.
                    this.offer.timer_for_pay.schedule(new ConfirmTripTimerTask(this), 0L, 1000L);
                }
            } else if (this.offer.tripRequest.getTrip_type().equals("OUT_STATION_ROUND") || this.offer.tripRequest.getTrip_type().equals("OUT_STATION_MULTI")) {
                // Each of the four fare branches below assigns amount. The payment step after the
                // try only uses it for non-cash sources, because cash records 0 paid.
                Double amount = Double.valueOf(0.0d);
                // The inner try also covers the fare branches. A null getDnight_allown,
                // getOutstationModel, minimum or rate throws inside it, and its catch returns
                // before any request field or payment step after it.
                try {
                    // Locale.ENGLISH keeps English month abbreviations parseable whatever the
                    // device language. Text that is not a day number, a month abbreviation and a
                    // four-digit year throws ParseException, which is caught below.
                    DateFormat df = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
                    // The return date is passed to DateTimeDifference first and the departure date
                    // second, and both go through the same pattern.
                    Date to_date = df.parse(this.offer.tripRequest.getReturn_date());
                    Date from_date = df.parse(this.offer.tripRequest.getDeparture());
                    long day_diff = DateTimeDiff.DateTimeDifference(to_date.getTime(), from_date.getTime(), DateTimeDiff.TimeDifference.DAY);
                    // days counts both ends of the trip, so day_diff 2 gives days 3. The kilometre
                    // minimum uses days while the night allowance uses day_diff.
                    int days = ((int) day_diff) + 1;
                    // intValue truncates, so an allowance below 1 counts as none and both
                    // allowance fields become 0.
                    if (this.offer.vehicle.getDnight_allown().intValue() > 0) {
                        // driver_allown keeps the per-night rate and total_dallown the rate times
                        // day_diff. Both live on the fragment so they can be written into the
                        // request after the try.
                        this.offer.driver_allown = this.offer.vehicle.getDnight_allown();
                        // The total allowance is charged per day_diff: 300 x 2 = 600.00, formatted
                        // to two decimals.
                        this.offer.total_dallown = Double.valueOf(Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(this.offer.vehicle.getDnight_allown() * ((double) day_diff))).doubleValue());
                    } else {
                        this.offer.driver_allown = Double.valueOf(0.0d);
                        this.offer.total_dallown = Double.valueOf(0.0d);
                    }
                    // Commission is cleared here. Only the cash branch for trips at or over the
                    // minimum sets it again, from com_2 and com_per, so the other three fare
                    // branches send 0.
                    this.offer.tripRequest.setCommission(Double.valueOf(0.0d));
                    this.offer.tripRequest.setCom_per(Double.valueOf(0.0d));
                    // With min_km 250 and days 3 the threshold is 750. map_pro_km decides the
                    // branch, but the extra distance in it is taken from the distance_km text, so
                    // the two values can differ.
                    Integer min_km = this.offer.vehicle.getOutstationModel().getMin_km_per();
                    // The minimum kilometres per day apply to every day of the trip
                    if (this.offer.map_pro_km >= min_km * days) {
                        // The base fare covers the minimum distance for every day: 250 km x 3 days
                        // x rate 12 = 9000. Double times int times Double unboxes, so a null
                        // minimum or rate throws and is caught below.
                        Double which_baserate3 = Double.valueOf(this.offer.vehicle.getOutstationModel().getMin_km_per().intValue()) * days * this.offer.vehicle.getOutstationModel().getYour_rate();
                        // Distance text such as "800 km" is stripped of spaces and "km" before
                        // parsing: (800 - 750) x 12 = 600 extra.
                        Double extra_rate = Double.valueOf((Double.valueOf(this.offer.tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(min_km * days)) * this.offer.vehicle.getOutstationModel().getYour_rate());
                        // trip_fare adds the allowance total to the distance fare: 9000 base plus
                        // 600 extra plus 600 allowance gives 10200.
                        this.offer.tripRequest.setTrip_fare(Double.valueOf((which_baserate3 + extra_rate) + this.offer.total_dallown));
                        // For "800 km" and a 750 km minimum, Rem_km is 50; a distance like
                        // "800.5 km" gives 50 as well, the fraction dropped.
                        int Rem_km = (int) (Double.parseDouble(this.offer.tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - (min_km * days));
                        if (this.offer.tripRequest.getPayment_source().equals("Cash")) {
                            // template_fare4 leaves the allowance out, so GST and both fee amounts
                            // are taken on the distance fare only.
                            Double template_fare4 = Double.valueOf(which_baserate3 + extra_rate);
                            Double paya_gst = Double.valueOf((template_fare4 * this.offer.GST) / 100.0d);
                            Double Bill_Amt = Double.valueOf((template_fare4 * this.offer.CONV_FEE) / 100.0d);
                            Double Vehicle_owner_amount = Double.valueOf((template_fare4 * this.offer.PAYA_CONV_FEE) / 100.0d);
                            // Outstation requests carry the per-km rate as text and a vehc_rate of
                            // 0 on every branch.
                            this.offer.tripRequest.setPer_km_rate(String.valueOf(this.offer.vehicle.getOutstationModel().getYour_rate()));
                            this.offer.tripRequest.setVehc_rate(Double.valueOf(0.0d));
                            // base_rate holds only the minimum-distance fare. The extra distance
                            // goes to fare_rem_km and the allowance to the driver allowance
                            // fields.
                            this.offer.tripRequest.setBase_rate(which_baserate3);
                            this.offer.tripRequest.setFare_rem_km(extra_rate);
                            this.offer.tripRequest.setTotal_gst(paya_gst);
                            this.offer.tripRequest.setRem_km(Rem_km);
                            this.offer.tripRequest.setPaya_cgst(Double.valueOf(paya_gst / 2.0d));
                            this.offer.tripRequest.setPaya_sgst(Double.valueOf(paya_gst / 2.0d));
                            this.offer.tripRequest.setConv_vonwer(Vehicle_owner_amount);
                            this.offer.tripRequest.setDiscout_amt((template_fare4 * this.offer.discount_amt) / 100.0d);
                            this.offer.tripRequest.setDiscout_coupon(this.offer.discount_coupon);
                            this.offer.tripRequest.setDiscout_per(this.offer.discount_amt);
                            // The subtracted discount covers the allowance as well, while
                            // discout_amt above does not: a fare of 9600 with a 600 allowance at
                            // 10 percent stores discout_amt 960 but subtracts 1020.
                            Double diff_sub3 = Double.valueOf(((template_fare4 + this.offer.total_dallown) * this.offer.discount_amt) / 100.0d);
                            // day_diff, not days, is stored here as text.
                            this.offer.tripRequest.setDay_diff(String.valueOf(day_diff));
                            // The allowance in package_rate is the raw nightly rate times
                            // day_diff, not total_dallown, so the two agree only when the rate is
                            // at least 1 and two-decimal rounding leaves the product unchanged.
                            this.offer.tripRequest.setPackage_rate(new DecimalFormat("0.00").format((paya_gst + template_fare4 + Bill_Amt + Vehicle_owner_amount) + (this.offer.vehicle.getDnight_allown() * ((double) day_diff)) - diff_sub3));
                            // Only this branch carries a commission, taken from the fragment's
                            // com_2 and com_per.
                            this.offer.tripRequest.setCommission(this.offer.com_2);
                            this.offer.tripRequest.setCom_per(this.offer.com_per);
                            this.offer.tripRequest.setPaya_conv_fees(Bill_Amt);
                            // amount is the same total as package_rate but held as a US-formatted
                            // Double: 480 + 9600 + 192 + 480 + 600 - 1020 = 10332.00.
                            amount = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(paya_gst + template_fare4 + Vehicle_owner_amount + Bill_Amt + this.offer.vehicle.getDnight_allown() * ((double) day_diff) - diff_sub3));
                            // before_discount holds the same total without the discount
                            // subtraction.
                            this.offer.before_discount = String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(paya_gst + which_baserate3 + extra_rate + Bill_Amt + Vehicle_owner_amount + this.offer.vehicle.getDnight_allown() * ((double) day_diff)));
                        } else {
                            // The non-cash branch mirrors the cash one, except that commission
                            // stays 0 and add_money is worked out in place of before_discount.
                            Double template_fare5 = Double.valueOf(which_baserate3 + extra_rate);
                            this.offer.tripRequest.setDiscout_amt((template_fare5 * this.offer.discount_amt) / 100.0d);
                            this.offer.tripRequest.setDiscout_coupon(this.offer.discount_coupon);
                            this.offer.tripRequest.setDiscout_per(this.offer.discount_amt);
                            Double diff_sub4 = Double.valueOf(((which_baserate3 + extra_rate + this.offer.total_dallown) * this.offer.discount_amt) / 100.0d);
                            Double Bill_Amt8 = Double.valueOf((template_fare5 * this.offer.CONV_FEE) / 100.0d);
                            Double paya_gst = Double.valueOf((template_fare5 * this.offer.GST) / 100.0d);
                            Double Vehicle_owner_amount = Double.valueOf((template_fare5 * this.offer.PAYA_CONV_FEE) / 100.0d);
                            this.offer.tripRequest.setPer_km_rate(String.valueOf(this.offer.vehicle.getOutstationModel().getYour_rate()));
                            this.offer.tripRequest.setVehc_rate(Double.valueOf(0.0d));
                            this.offer.tripRequest.setBase_rate(which_baserate3);
                            this.offer.tripRequest.setPaya_conv_fees(Bill_Amt8);
                            this.offer.tripRequest.setFare_rem_km(extra_rate);
                            this.offer.tripRequest.setTotal_gst(paya_gst);
                            this.offer.tripRequest.setRem_km(Rem_km);
                            this.offer.tripRequest.setPaya_cgst(Double.valueOf(paya_gst / 2.0d));
                            this.offer.tripRequest.setPaya_sgst(Double.valueOf(paya_gst / 2.0d));
                            this.offer.tripRequest.setConv_vonwer(Vehicle_owner_amount);
                            this.offer.tripRequest.setDay_diff(String.valueOf(day_diff));
                            this.offer.tripRequest.setPackage_rate(new DecimalFormat("0.00").format((paya_gst + template_fare5 + Bill_Amt8 + Vehicle_owner_amount) + (this.offer.vehicle.getDnight_allown() * ((double) day_diff)) - diff_sub4));
                            amount = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(paya_gst + template_fare5 + Bill_Amt8 + Vehicle_owner_amount + this.offer.vehicle.getDnight_allown() * ((double) day_diff) - diff_sub4));
                            // add_money is worked out for every non-cash source, before it is
                            // known whether the wallet is used.
                            this.offer.add_money = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(paya_gst + template_fare5 + Bill_Amt8 + Vehicle_owner_amount + this.offer.vehicle.getDnight_allown() * ((double) day_diff) - diff_sub4 - Double.valueOf(this.offer.snappyDb.get("WALLET_BAL"))));
                        }
                    } else {
                        // Below the minimum, the trip is billed at the full minimum: 750 km x 12 =
                        // 9000, with no extra distance and Rem_km 0.
                        Double which_baserate4 = Double.valueOf(this.offer.vehicle.getOutstationModel().getMin_km_per().intValue()) * days * this.offer.vehicle.getOutstationModel().getYour_rate();
                        Double extra_rate2 = Double.valueOf(0.0d);
                        this.offer.tripRequest.setTrip_fare(Double.valueOf((which_baserate4 + extra_rate2) + this.offer.total_dallown));
                        this.offer.tripRequest.setDay_diff(String.valueOf(day_diff));
                        if (this.offer.tripRequest.getPayment_source().equals("Cash")) {
                            // For cash below the minimum, amount is only the minimum fare, without
                            // GST, fees or allowance. The cash payment step does not read it.
                            amount = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(which_baserate4));
                            Double paya_gst = Double.valueOf((which_baserate4 * this.offer.GST) / 100.0d);
                            Double Bill_Amt = Double.valueOf((which_baserate4 * this.offer.CONV_FEE) / 100.0d);
                            Double Vehicle_owner_amount = Double.valueOf((which_baserate4 * this.offer.PAYA_CONV_FEE) / 100.0d);
                            this.offer.tripRequest.setDiscout_amt((which_baserate4 * this.offer.discount_amt) / 100.0d);
                            this.offer.tripRequest.setDiscout_coupon(this.offer.discount_coupon);
                            this.offer.tripRequest.setDiscout_per(this.offer.discount_amt);
                            // As in the branch above, the subtracted discount covers the minimum
                            // fare plus total_dallown, while discout_amt covers the minimum fare
                            // alone.
                            Double diff_sub5 = Double.valueOf(((which_baserate4 + this.offer.total_dallown) * this.offer.discount_amt) / 100.0d);
                            this.offer.tripRequest.setPackage_rate(new DecimalFormat("0.00").format((paya_gst + which_baserate4 + Bill_Amt + Vehicle_owner_amount) + (this.offer.vehicle.getDnight_allown() * ((double) day_diff)) - diff_sub5));
                            this.offer.tripRequest.setPaya_conv_fees(Bill_Amt);
                            this.offer.tripRequest.setTotal_gst(paya_gst);
                            this.offer.tripRequest.setPaya_cgst(Double.valueOf(paya_gst / 2.0d));
                            this.offer.tripRequest.setPaya_sgst(Double.valueOf(paya_gst / 2.0d));
                            this.offer.tripRequest.setConv_vonwer(Vehicle_owner_amount);
                            // before_discount repeats the package total without the discount,
                            // formatted with US symbols, and is set only for cash.
                            this.offer.before_discount = String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(paya_gst + which_baserate4 + Bill_Amt + Vehicle_owner_amount + this.offer.vehicle.getDnight_allown() * ((double) day_diff)));
                        } else {
                            this.offer.tripRequest.setDiscout_amt((which_baserate4 * this.offer.discount_amt) / 100.0d);
                            this.offer.tripRequest.setDiscout_coupon(this.offer.discount_coupon);
                            this.offer.tripRequest.setDiscout_per(this.offer.discount_amt);
                            Double diff_sub6 = Double.valueOf(((which_baserate4 + this.offer.total_dallown) * this.offer.discount_amt) / 100.0d);
                            Double Bill_Amt = Double.valueOf((which_baserate4 * this.offer.CONV_FEE) / 100.0d);
                            Double paya_gst = Double.valueOf((which_baserate4 * this.offer.GST) / 100.0d);
                            Double Vehicle_owner_amount = Double.valueOf((which_baserate4 * this.offer.PAYA_CONV_FEE) / 100.0d);
                            this.offer.tripRequest.setPaya_conv_fees(Bill_Amt);
                            this.offer.tripRequest.setTotal_gst(paya_gst);
                            this.offer.tripRequest.setPaya_cgst(Double.valueOf(paya_gst / 2.0d));
                            this.offer.tripRequest.setPaya_sgst(Double.valueOf(paya_gst / 2.0d));
                            this.offer.tripRequest.setConv_vonwer(Vehicle_owner_amount);
                            this.offer.tripRequest.setPackage_rate(new DecimalFormat("0.00").format((paya_gst + which_baserate4 + Bill_Amt + Vehicle_owner_amount) + (this.offer.vehicle.getDnight_allown() * ((double) day_diff)) - diff_sub6));
                            amount = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(paya_gst + which_baserate4 + Bill_Amt + Vehicle_owner_amount + this.offer.vehicle.getDnight_allown() * ((double) day_diff) - diff_sub6));
                            // add_money is the total less the wallet balance. It is negative when
                            // the wallet covers the trip, and it is only read if the wallet branch
                            // finds the balance short.
                            this.offer.add_money = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(paya_gst + which_baserate4 + Bill_Amt + Vehicle_owner_amount + this.offer.vehicle.getDnight_allown() * ((double) day_diff) - diff_sub6 - Double.valueOf(this.offer.snappyDb.get("WALLET_BAL"))));
                        }
                        // These fields are set after the payment branch, so they hold for both
                        // cash and non-cash trips below the minimum.
                        this.offer.tripRequest.setPer_km_rate(String.valueOf(this.offer.vehicle.getOutstationModel().getYour_rate()));
                        this.offer.tripRequest.setVehc_rate(Double.valueOf(0.0d));
                        this.offer.tripRequest.setBase_rate(which_baserate4);
                        this.offer.tripRequest.setFare_rem_km(extra_rate2);
                        this.offer.tripRequest.setRem_km(0);
                    }
                } catch (Exception e) {
                    // The trace is printed and the click returns, so tripRequest keeps whatever
                    // the fare branch wrote before the failure, and no payment, timer or request
                    // follows.
                    e.printStackTrace();
                    return;
                }
                // These fields are written again after the inner try. When date parsing or a fare
                // step above throws, the click ends there and no payment step runs.
                this.offer.tripRequest.setVech_owner_id(this.offer.vehicle.getOwnerId());
                // This second read of the first driver runs outside the inner try, so an empty
                // user list here reaches only the outer catch.
                this.offer.tripRequest.setDriver_id(this.offer.vehicle.getGetUserD().get(0).getId());
                this.offer.tripRequest.setVehicle_id(this.offer.vehicle.get_id());
                this.offer.tripRequest.setSource(this.offer.vehicle.get_id());
                this.offer.tripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
                this.offer.tripRequest.setUserType(this.offer.snappyDb.get("USERTYPE"));
                // Both allowance values are stored as text, so a null field becomes "null".
                this.offer.tripRequest.setDriver_allownc(String.valueOf(this.offer.driver_allown));
                // total_dallown comes from the fragment, so a click whose allowance step did not
                // run would carry the value left by an earlier click.
                this.offer.tripRequest.setTotal_driver_allownc(String.valueOf(this.offer.total_dallown));
                this.offer.tripRequest.wait_time = 0;
                this.offer.tripRequest.setTripotp(PayaApplication.getRandomOtp());
                // String.valueOf on a null Integer gives "null", so a missing minimum is stored as
                // that text.
                this.offer.tripRequest.setMin_km(String.valueOf(this.offer.vehicle.getOutstationModel().getMin_km_per()));
                if (this.offer.tripRequest.getPayment_source().equals("Cash")) {
                    // Cash trips record nothing paid, and the request is sent only when base_rate
                    // is at least 1.
                    this.offer.tripRequest.setAmount_paid(Double.valueOf(0.0d));
                    if (this.offer.tripRequest.getBase_rate() != null && this.offer.tripRequest.getBase_rate().intValue() > 0) {
                        TripServiceHandler.getInstance().TripsRequest(this.offer.tripRequest, this.offer.tripservicecallback);
                    }
                } else if (this.offer.tripRequest.getPayment_source().equals("Razor Pay")) {
                    // Razor Pay and Netbanking both go through rajorPay(); only Paytm uses
                    // paytm(). The stored amount is rounded to whole units.
                    this.offer.snappyDb.putInt(PayaConstants.amount_pay, (int) Math.round(amount));
                    this.offer.rajorPay();
                } else if (this.offer.tripRequest.getPayment_source().equals("Paytm")) {
                    this.offer.snappyDb.putInt(PayaConstants.amount_pay, (int) Math.round(amount));
                    this.offer.paytm();
                } else if (this.offer.tripRequest.getPayment_source().equals("Netbanking")) {
                    this.offer.snappyDb.putInt(PayaConstants.amount_pay, (int) Math.round(amount));
                    this.offer.rajorPay();
                } else {
                    // A wallet balance below amount opens checkout with add_money as finalPay and
                    // does not send the request.
                    if (Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(this.offer.snappyDb.get("WALLET_BAL")))) < amount) {
                        this.offer.snappyDb.putBoolean("ADD_MONEY_FOR_CHECKOUT", true);
                        Intent intent2 = new Intent();
                        Bundle bundle2 = new Bundle();
                        // finalPay is the add_money worked out in the non-cash fare branch from
                        // the same total less the wallet balance.
                        bundle2.putDouble("finalPay", this.offer.add_money);
                        intent2.setClass(this.offer.getActivity(), PaymentCheckoutActivity.class);
                        intent2.putExtras(bundle2);
                        this.offer.startActivity(intent2);
                    } else {
                        this.offer.tripRequest.setAmount_paid(amount);
                        if (this.offer.tripRequest.getBase_rate() != null && this.offer.tripRequest.getBase_rate().intValue() > 0) {
                            TripServiceHandler.getInstance().TripsRequest(this.offer.tripRequest, this.offer.tripservicecallback);
                        }
                    }
                    // amount_paid is written again after either wallet outcome, so a short wallet
                    // still leaves the full total in amount_paid.
                    this.offer.tripRequest.setAmount_paid(amount);
                    // Unlike the local rental path, amount_paid and the ConfirmTripRetryTimerTask are set here
                    // only for the wallet source, not for the gateways.
                    this.offer.timer_for_pay.schedule(new ConfirmTripRetryTimerTask(this), 0L, 1000L);
                }
            } else {
                // The vehicle fields are written again with the same values as at the start of
                // onClick, before the city rates are searched.
                this.offer.tripRequest.setVech_owner_id(this.offer.vehicle.getOwnerId());
                this.offer.tripRequest.setDriver_id(this.offer.vehicle.getGetUserD().get(0).getId());
                this.offer.tripRequest.setVehicle_id(this.offer.vehicle.get_id());
                this.offer.tripRequest.setSource(this.offer.vehicle.get_id());
                this.offer.tripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
                this.offer.tripRequest.setUserType(this.offer.snappyDb.get("USERTYPE"));
                // If no city rate matches, amount stays 0 and no fare field is written by the
                // loop, so base_rate and the other fare fields keep what they held before.
                Double amount = Double.valueOf(0.0d);
                int count = 0;
                // Use the first city-wise rate from the trip's from city to its to city, as the
                // vehicle list's selection rated it
                while (count < this.offer.vehicle.getCities_rate().size()) {
                    CarRateCityWise city_rate = this.offer.vehicle.getCities_rate().get(count);
                    // The match uses contains, not equals, so trip city text that includes the
                    // rate's city name, such as a longer address, still matches. A null trip city
                    // throws and the outer catch ends the click.
                    if (!this.offer.tripRequest.getFrom_city().contains(city_rate.getFrom_city())
                            || !this.offer.tripRequest.getTo_city().contains(city_rate.getTo_city())) {
                        // A rate whose from city or to city is not found moves the search to the
                        // next index without touching the request.
                        count++;
                        continue;
                    }
                    Double which_baserate5 = city_rate.getRate();
                    // upto is text on the rate and is parsed with Integer.valueOf, so a value that
                    // is not a whole number throws and the outer catch ends the click.
                    Integer which_upto = Integer.valueOf(city_rate.getUpto());
                    ((TextView) this.offer.fragmentView.findViewById(R.id.one)).setText(this.offer.getString(R.string.rs2) + city_rate.getExtra_km() + this.offer.getString(R.string.km_will_be_charged_for_extra));
                    if (this.offer.tripRequest.getPayment_source().equals("Cash")) {
                        // map_pro_km is compared with upto to pick the branch, while the extra
                        // distance below comes from the distance_km text.
                        if (this.offer.map_pro_km >= which_upto) {
                            Double total_fare = city_rate.getTotal_fare();
                            // The extra distance is priced from the chosen vehicle's own rate.
                            CarRateCityWise listed_rate = this.offer.vehicle.getCities_rate().get(count);
                            // With distance "150 km", upto "120" and extra_km 10, extra_rate is
                            // (150 - 120) x 10 = 300, added to the rate's total fare.
                            Double extra_rate = Double.valueOf((Double.valueOf(this.offer.tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(listed_rate.getUpto())) * listed_rate.getExtra_km());
                            Double template_fare = Double.valueOf(total_fare + extra_rate);
                            // The cast binds to the parsed distance before upto is subtracted:
                            // "150.7 km" with upto "120" gives 150 - 120 = 30.
                            int Rem_km = (int) Double.parseDouble(this.offer.tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Integer.parseInt(listed_rate.getUpto());
                            Double Bill_Amt = Double.valueOf(((total_fare + extra_rate) * this.offer.CONV_FEE) / 100.0d);
                            Double Vehicle_owner_amount = Double.valueOf(((total_fare + extra_rate) * this.offer.PAYA_CONV_FEE) / 100.0d);
                            // GST and both fee amounts are percentages of total_fare plus
                            // extra_rate: 1300 at GST 5 gives 65.
                            Double paya_gst = Double.valueOf(((total_fare + extra_rate) * this.offer.GST) / 100.0d);
                            this.offer.tripRequest.setDiscout_amt((template_fare * this.offer.discount_amt) / 100.0d);
                            Double diff_sub = Double.valueOf((template_fare * this.offer.discount_amt) / 100.0d);
                            this.offer.tripRequest.setDiscout_coupon(this.offer.discount_coupon);
                            this.offer.tripRequest.setDiscout_per(this.offer.discount_amt);
                            this.offer.tripRequest.setPer_km_rate("" + city_rate.getExtra_km());
                            this.offer.tripRequest.setVehc_rate(which_baserate5);
                            // base_rate is the rate's fixed total fare, while the extra-distance
                            // charge goes to fare_rem_km.
                            this.offer.tripRequest.setBase_rate(total_fare);
                            this.offer.tripRequest.setRem_km(Rem_km);
                            this.offer.tripRequest.setFare_rem_km(extra_rate);
                            this.offer.tripRequest.setPaya_conv_fees(Bill_Amt);
                            this.offer.tripRequest.setTotal_gst(paya_gst);
                            this.offer.tripRequest.setPaya_cgst(Double.valueOf(paya_gst / 2.0d));
                            this.offer.tripRequest.setPaya_sgst(Double.valueOf(paya_gst / 2.0d));
                            this.offer.tripRequest.setConv_vonwer(Vehicle_owner_amount);
                            // package_rate keeps two decimals in the default locale, while amount
                            // below is rounded to a whole unit.
                            this.offer.tripRequest.setPackage_rate(new DecimalFormat("0.00").format(paya_gst + template_fare + Vehicle_owner_amount + Bill_Amt - diff_sub));
                            this.offer.tripRequest.setTrip_fare(Double.valueOf(total_fare + extra_rate));
                            // amount is rounded to a whole unit while package_rate keeps two
                            // decimals, so 1234.56 gives 1235.
                            amount = (double) Math.round(paya_gst + template_fare + Bill_Amt + Vehicle_owner_amount - diff_sub);
                        } else {
                            Double total_fare = city_rate.getTotal_fare();
                            // A trip shorter than the rate's included distance is billed as the
                            // full included distance. distance_km is overwritten with the upto
                            // value followed by " km", and Rem_km is 0.
                            this.offer.tripRequest.setDistance_km(city_rate.getUpto() + " km");
                            Double extra_rate = Double.valueOf(0.0d);
                            Double Bill_Amt = Double.valueOf(((total_fare + extra_rate) * this.offer.CONV_FEE) / 100.0d);
                            Double Vehicle_owner_amount = Double.valueOf(((total_fare + extra_rate) * this.offer.PAYA_CONV_FEE) / 100.0d);
                            Double paya_gst = Double.valueOf(((total_fare + extra_rate) * this.offer.GST) / 100.0d);
                            // With no extra distance here, the discount is a percentage of the
                            // rate's total fare alone.
                            this.offer.tripRequest.setDiscout_amt((total_fare * this.offer.discount_amt) / 100.0d);
                            Double diff_sub = Double.valueOf((total_fare * this.offer.discount_amt) / 100.0d);
                            this.offer.tripRequest.setDiscout_coupon(this.offer.discount_coupon);
                            this.offer.tripRequest.setDiscout_per(this.offer.discount_amt);
                            this.offer.tripRequest.setPer_km_rate("" + city_rate.getExtra_km());
                            this.offer.tripRequest.setVehc_rate(which_baserate5);
                            this.offer.tripRequest.setBase_rate(total_fare);
                            this.offer.tripRequest.setFare_rem_km(extra_rate);
                            this.offer.tripRequest.setTotal_gst(paya_gst);
                            this.offer.tripRequest.setPaya_cgst(Double.valueOf(paya_gst / 2.0d));
                            this.offer.tripRequest.setPaya_sgst(Double.valueOf(paya_gst / 2.0d));
                            this.offer.tripRequest.setConv_vonwer(Vehicle_owner_amount);
                            this.offer.tripRequest.setRem_km(0);
                            this.offer.tripRequest.setPaya_conv_fees(Bill_Amt);
                            this.offer.tripRequest.setPackage_rate(new DecimalFormat("0.00").format(paya_gst + total_fare + Bill_Amt + Vehicle_owner_amount - diff_sub));
                            this.offer.tripRequest.setTrip_fare(Double.valueOf(total_fare + extra_rate));
                            // With total_fare 1000, GST 5, CONV_FEE 5, PAYA_CONV_FEE 2 and
                            // discount 10: 1000 + 50 + 50 + 20 - 100 = 1020.
                            amount = (double) Math.round(total_fare + paya_gst + Bill_Amt + Vehicle_owner_amount - diff_sub);
                        }
                        // Both cash branches of the city-to-city path send a commission of 0, as
                        // the non-cash branches do below.
                        this.offer.tripRequest.setCommission(Double.valueOf(0.0d));
                        this.offer.tripRequest.setCom_per(Double.valueOf(0.0d));
                    } else {
                        // The non-cash branch mirrors the cash pricing and also works out
                        // add_money from WALLET_BAL for every non-cash source.
                        if (this.offer.map_pro_km >= which_upto) {
                            Double total_fare = city_rate.getTotal_fare();
                            CarRateCityWise listed_rate = this.offer.vehicle.getCities_rate().get(count);
                            Double extra_rate = Double.valueOf((Double.valueOf(this.offer.tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(listed_rate.getUpto())) * listed_rate.getExtra_km());
                            Double template_fare = Double.valueOf(total_fare + extra_rate);
                            this.offer.tripRequest.setDiscout_amt((template_fare * this.offer.discount_amt) / 100.0d);
                            Double diff_sub = Double.valueOf((template_fare * this.offer.discount_amt) / 100.0d);
                            this.offer.tripRequest.setDiscout_coupon(this.offer.discount_coupon);
                            this.offer.tripRequest.setDiscout_per(this.offer.discount_amt);
                            int Rem_km = (int) Double.parseDouble(this.offer.tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Integer.parseInt(listed_rate.getUpto());
                            Double Bill_Amt = Double.valueOf(((total_fare + extra_rate) * this.offer.CONV_FEE) / 100.0d);
                            Double Vehicle_owner_amount = Double.valueOf(((total_fare + extra_rate) * this.offer.PAYA_CONV_FEE) / 100.0d);
                            Double paya_gst = Double.valueOf(((total_fare + extra_rate) * this.offer.GST) / 100.0d);
                            this.offer.tripRequest.setPer_km_rate("" + city_rate.getExtra_km());
                            this.offer.tripRequest.setVehc_rate(which_baserate5);
                            this.offer.tripRequest.setBase_rate(total_fare);
                            this.offer.tripRequest.setFare_rem_km(extra_rate);
                            this.offer.tripRequest.setPaya_conv_fees(Bill_Amt);
                            this.offer.tripRequest.setTotal_gst(paya_gst);
                            this.offer.tripRequest.setPaya_cgst(Double.valueOf(paya_gst / 2.0d));
                            this.offer.tripRequest.setPaya_sgst(Double.valueOf(paya_gst / 2.0d));
                            this.offer.tripRequest.setConv_vonwer(Vehicle_owner_amount);
                            this.offer.tripRequest.setRem_km(Rem_km);
                            this.offer.tripRequest.setPackage_rate(new DecimalFormat("0.00").format(paya_gst + template_fare + Bill_Amt + Vehicle_owner_amount - diff_sub));
                            amount = (double) Math.round(paya_gst + template_fare + Bill_Amt + Vehicle_owner_amount - diff_sub);
                            // Here the shortfall is rounded to whole units, while the other trip
                            // types keep two decimals.
                            this.offer.add_money = (double) Math.round(paya_gst + template_fare + Bill_Amt + Vehicle_owner_amount - diff_sub - Double.valueOf(this.offer.snappyDb.get("WALLET_BAL")));
                        } else {
                            Double total_fare = city_rate.getTotal_fare();
                            // As in cash, the shorter trip is billed at the full included
                            // distance, and distance_km is overwritten with the upto text.
                            this.offer.tripRequest.setDistance_km(city_rate.getUpto() + " km");
                            this.offer.tripRequest.setDiscout_amt((total_fare * this.offer.discount_amt) / 100.0d);
                            Double diff_sub = Double.valueOf((total_fare * this.offer.discount_amt) / 100.0d);
                            this.offer.tripRequest.setDiscout_coupon(this.offer.discount_coupon);
                            this.offer.tripRequest.setDiscout_per(this.offer.discount_amt);
                            Double extra_rate = Double.valueOf(0.0d);
                            Double Bill_Amt = Double.valueOf(((total_fare + extra_rate) * this.offer.CONV_FEE) / 100.0d);
                            Double Vehicle_owner_amount = Double.valueOf(((total_fare + extra_rate) * this.offer.PAYA_CONV_FEE) / 100.0d);
                            Double paya_gst = Double.valueOf(((total_fare + extra_rate) * this.offer.GST) / 100.0d);
                            this.offer.tripRequest.setPer_km_rate("" + city_rate.getExtra_km());
                            this.offer.tripRequest.setVehc_rate(which_baserate5);
                            this.offer.tripRequest.setBase_rate(total_fare);
                            this.offer.tripRequest.setFare_rem_km(extra_rate);
                            this.offer.tripRequest.setPaya_conv_fees(Bill_Amt);
                            this.offer.tripRequest.setTotal_gst(paya_gst);
                            this.offer.tripRequest.setPaya_cgst(Double.valueOf(paya_gst / 2.0d));
                            this.offer.tripRequest.setPaya_sgst(Double.valueOf(paya_gst / 2.0d));
                            this.offer.tripRequest.setConv_vonwer(Vehicle_owner_amount);
                            this.offer.tripRequest.setRem_km(0);
                            this.offer.tripRequest.setPackage_rate(new DecimalFormat("0.00").format(paya_gst + total_fare + Bill_Amt + Vehicle_owner_amount - diff_sub));
                            amount = (double) Math.round(paya_gst + total_fare + Bill_Amt + Vehicle_owner_amount - diff_sub);
                            // The shortfall is rounded to a whole unit: a total of 1020 against a
                            // wallet of 1000.40 gives 19.6, stored as 20.
                            this.offer.add_money = (double) Math.round(paya_gst + total_fare + Bill_Amt + Vehicle_owner_amount - diff_sub - Double.valueOf(this.offer.snappyDb.get("WALLET_BAL")));
                        }
                        this.offer.tripRequest.setCommission(Double.valueOf(0.0d));
                        this.offer.tripRequest.setCom_per(Double.valueOf(0.0d));
                    }
                    // The loop stops at the first matching rate, so later rates for the same pair
                    // of cities are never used.
                    break;
                }
                // Every trip type other than local rental and the two outstation types is sent as
                // ONE_WAY_TRIP.
                this.offer.tripRequest.setTrip_type("ONE_WAY_TRIP");
                this.offer.tripRequest.wait_time = 0;
                this.offer.tripRequest.setTripotp(PayaApplication.getRandomOtp());
                // Cash on this path sets no amount_paid, so the shared tripRequest keeps any value
                // it already held.
                if (this.offer.tripRequest.getPayment_source().equals("Cash")) {
                    if (this.offer.tripRequest.getBase_rate() != null && this.offer.tripRequest.getBase_rate().intValue() > 0) {
                        TripServiceHandler.getInstance().TripsRequest(this.offer.tripRequest, this.offer.tripservicecallback);
                    }
                } else {
                    // The amount is logged for every non-cash source before the gateway or wallet
                    // step.
                    Log.v("to_Deduct", "" + amount);
                    if (this.offer.tripRequest.getPayment_source().equals("Razor Pay")) {
                        this.offer.snappyDb.putInt(PayaConstants.amount_pay, (int) Math.round(amount));
                        this.offer.rajorPay();
                    } else if (this.offer.tripRequest.getPayment_source().equals("Paytm")) {
                        this.offer.snappyDb.putInt(PayaConstants.amount_pay, (int) Math.round(amount));
                        this.offer.paytm();
                    } else if (this.offer.tripRequest.getPayment_source().equals("Netbanking")) {
                        this.offer.snappyDb.putInt(PayaConstants.amount_pay, (int) Math.round(amount));
                        this.offer.rajorPay();
                    } else if (Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(this.offer.snappyDb.get("WALLET_BAL")))) < amount) {
                        this.offer.snappyDb.putBoolean("ADD_MONEY_FOR_CHECKOUT", true);
                        Intent intent3 = new Intent();
                        Bundle bundle3 = new Bundle();
                        // finalPay is the rounded add_money worked out in the non-cash fare branch
                        // above.
                        bundle3.putDouble("finalPay", this.offer.add_money);
                        intent3.setClass(this.offer.getActivity(), PaymentCheckoutActivity.class);
                        intent3.putExtras(bundle3);
                        this.offer.startActivity(intent3);
                    } else {
                        this.offer.tripRequest.setAmount_paid(amount);
                        if (this.offer.tripRequest.getBase_rate() != null && this.offer.tripRequest.getBase_rate().intValue() > 0) {
                            TripServiceHandler.getInstance().TripsRequest(this.offer.tripRequest, this.offer.tripservicecallback);
                        }
                    }
                    // amount_paid is written again after either wallet outcome and after every
                    // gateway call, so it ends as the rounded total for all non-cash sources.
                    this.offer.tripRequest.setAmount_paid(amount);
                    // As in local rental, this runs for every non-cash source; ConfirmTripCheckTimerTask starts at once
                    // and repeats every 1000 ms.
                    this.offer.timer_for_pay.schedule(new ConfirmTripCheckTimerTask(this), 0L, 1000L);
                }
            }
        } catch (Exception e2) {
            // Any exception that reaches this catch is only printed. Nothing is shown to the user,
            // no timer is scheduled unless the schedule call had already run, and tripRequest
            // keeps every field written before the failure.
            e2.printStackTrace();
        }
    }
}
