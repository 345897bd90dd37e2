/*
 * Applies the promo code the user taps in the promo dialog: it copies the code and its percentage
 * onto the owner, recomputes the fare for the trip type in tripRequest, writes the discounted
 * total to fare_after_ds and passes the parts to the matching list adapter. Local rentals are
 * priced by hours, outstation round and multi-city trips by a per-day minimum distance plus extra
 * kilometres, and any other type by the first matching city-pair rate. onClick ends by dismissing
 * the dialog and calling enableBottomBack, also when the update is skipped.
 */
package com.dormelor.paya.fragments.trip.tripstype;

import android.view.View;
import android.widget.TextView;

import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.models.Promocode;
import com.dormelor.paya.utilities.ui.RecyclerTouchListener;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utils.DateTimeDiff;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class PromoCodeClickListener implements RecyclerTouchListener.ClickListener {
    final PromoCodeCallback callback;
    final View dialogView;
    final DialogPlus dialog;

    PromoCodeClickListener(PromoCodeCallback callback, View dialogView, DialogPlus dialog) {
        this.callback = callback;
        this.dialogView = dialogView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view, final int position) {
        // The position indexes owner.promocodes, the list the dialog's adapter was built from.
        final Promocode _promocode = callback.owner.promocodes.get(position);
        // While the owner's recyclerView is computing layout, the tap changes nothing but still
        // closes the dialog below.
        if (!callback.owner.recyclerView.isComputingLayout()) {
            ((TextView) dialogView.findViewById(R.id.promo_code)).setText(_promocode.getCouponCode());
            callback.owner.promoCode.setText(_promocode.getCouponCode());
            // discount_coupon and discount_amt stay set on the owner after the dialog closes; the
            // round and multi-city branch reads discount_amt from there.
            callback.owner.discount_coupon = _promocode.getCouponCode();
            callback.owner.discount_amt = _promocode.getDiscountAmount();
            callback.owner.fragmentView.findViewById(R.id.price_img).setVisibility(View.VISIBLE);
            if (callback.owner.tripRequest.getTrip_type().equals("LOCAL_RENTAL")) {

                // Local rental: hourly rate times package hours, with discount, CONV and GST all
                // taken on the undiscounted fare. For example your_rate 200 and pckg_hr 4 give
                // 800; a 10% code gives 80, CONV_FEE 5 gives 40 and GST 18 gives 144, so the total
                // is 800 + 40 + 144 - 80 = 904.
                Double _fare = callback.owner.vehicle.getLocalFareModel().getYour_rate() * callback.owner.tripRequest.getPckg_hr();
                Double discount = (_fare * _promocode.getDiscountAmount()) / 100;

                Double CONV = (_fare * callback.owner.CONV_FEE) / 100;
                Double GST = (_fare * callback.owner.GST) / 100;

                // US symbols keep the decimal separator a dot so Double.valueOf can parse the
                // string back; _rate is rounded to two decimals while the screen shows Math.round
                // of the same total.
                callback.owner._rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(_fare + CONV + GST - discount));


                ((TextView) callback.owner.fragmentView.findViewById(R.id.fare_after_ds)).setText(Math.round(_fare + CONV + GST - discount) + "");
                ((TextView) callback.owner.fragmentView.findViewById(R.id.after_ds_txt)).setText(callback.owner.getResources().getString(R.string.after_discount));


                callback.owner.vehicleListAdapter.updateViewsLocal(callback.owner.discount_coupon, discount, CONV, _fare, GST);

            } else if (callback.owner.tripRequest.getTrip_type().equals("OUT_STATION_ROUND") || callback.owner.tripRequest.getTrip_type().equals("OUT_STATION_MULTI")) {
                // Here _rate is set to the vehicle's your_rate, the same per-kilometre rate
                // multiplied by distances below.
                callback.owner._rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(callback.owner.vehicle.getOutstationModel().getYour_rate()));
                ((TextView) callback.owner.fragmentView.findViewById(R.id.after_ds_txt)).setText(callback.owner.getResources().getString(R.string.after_discount));

                // Parse failures and any other exception in this block are printed and skip the
                // rest of the branch; the dialog is still closed afterwards.
                try {
                    // Both dates must be day, English short month name and year, matching
                    // d-MMM-yyyy.
                    SimpleDateFormat formatter_ = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
                    Date date_return = formatter_.parse(callback.owner.tripRequest.getReturn_date());
                    Date date_start = formatter_.parse(callback.owner.tripRequest.getDeparture());

                    long differenceInDays = DateTimeDiff.DateTimeDifference(
                            date_return.getTime(),
                            date_start.getTime(),
                            DateTimeDiff.TimeDifference.DAY);
                    // Days are counted inclusively: a difference of 2 gives 3 billed days, and a
                    // same-day return counts as 1.
                    int static_days = (int) differenceInDays + 1;

                    if (callback.owner.vehicle.getDnight_allown() > 0) {
                        callback.owner.driver_allown = callback.owner.vehicle.getDnight_allown();
                        // The allowance is multiplied by differenceInDays, not static_days, so 3
                        // billed days pay it twice; the product is rounded to two decimals like
                        // _rate.
                        callback.owner.total_dallown = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(callback.owner.vehicle.getDnight_allown() * differenceInDays));
                    } else {
                        callback.owner.driver_allown = 0d;
                        callback.owner.total_dallown = 00d;
                    }

                    Integer min_km_per = callback.owner.vehicle.getOutstationModel().getMin_km_per();

                    // map_pro_km decides whether the trip exceeds the minimum of min_km_per *
                    // static_days, while the extra distance below is read from tripRequest's
                    // distance_km text.
                    if (callback.owner.map_pro_km >= min_km_per * static_days) {

                        Double rate = callback.owner.vehicle.getOutstationModel().getMin_km_per() * static_days * callback.owner.vehicle.getOutstationModel().getYour_rate();
                        // distance_km is parsed after removing spaces and "km", so "900 km"
                        // becomes 900. Example: min_km_per 250 over 3 days is 750 km; at your_rate
                        // 12 that is 9000, and 150 extra km add 1800, for a total_rate of 10800.
                        Double total_rate_ex_km = (Double.valueOf(callback.owner.tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf((min_km_per * static_days))) * callback.owner.vehicle.getOutstationModel().getYour_rate();


                        Double total_rate = rate + total_rate_ex_km;


                        // The discount percentage covers the allowance plus the distance fare,
                        // while CONV and GST below are taken on total_rate only.
                        Double discount = ((callback.owner.total_dallown + total_rate) * callback.owner.discount_amt) / 100;
                        Double CONV = (total_rate * callback.owner.CONV_FEE) / 100;

                        Double GST = (total_rate * callback.owner.GST) / 100;


                        ((TextView) callback.owner.fragmentView.findViewById(R.id.fare_after_ds)).setText(new DecimalFormat("0.00").format(total_rate + callback.owner.total_dallown + GST + CONV - discount));

                        callback.owner.vehicleListOutstationBookingAdapter.updateViewsOutstation(callback.owner.discount_coupon, discount, CONV,
                                total_rate,
                                callback.owner.total_dallown, GST);

                    } else {

                        // Below the minimum, the trip is charged for min_km_per * static_days
                        // kilometres and no extra distance.
                        Double rate = callback.owner.vehicle.getOutstationModel().getMin_km_per() * static_days * callback.owner.vehicle.getOutstationModel().getYour_rate();
                        Double total_rate_ex_km = 0d;
                        Double total_rate = rate + total_rate_ex_km;


                        Double discount = ((callback.owner.total_dallown + total_rate) * callback.owner.discount_amt) / 100;
                        Double CONV = (total_rate * callback.owner.CONV_FEE) / 100;
                        Double GST = (total_rate * callback.owner.GST) / 100;


                        ((TextView) callback.owner.fragmentView.findViewById(R.id.fare_after_ds)).setText(new DecimalFormat("0.00").format(total_rate + callback.owner.total_dallown + GST + CONV - discount));
                        callback.owner.vehicleListOutstationBookingAdapter.updateViewsOutstation(callback.owner.discount_coupon, discount, CONV,
                                total_rate,
                                callback.owner.total_dallown, GST);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {// OUT Station One way
                // One-way trips: the first cities_rate entry whose cities match prices the trip
                // and break ends the search; with no match, only the promo fields set above
                // change.
                for (int i = 0; i < callback.owner.vehicle.getCities_rate().size(); i++) {
                    // Both ends are matched by substring, from city to from city and to city to
                    // to city, as the vehicle list's selection rated it.
                    if (callback.owner.tripRequest.getFrom_city().contains(callback.owner.vehicle.getCities_rate().get(i).getFrom_city())

                            && callback.owner.tripRequest.getTo_city().contains(callback.owner.vehicle.getCities_rate().get(i).getTo_city())) {

                        ((TextView) callback.owner.fragmentView.findViewById(R.id.fare_after_ds)).setText(new DecimalFormat("0.00").format(callback.owner.vehicle.getCities_rate().get(i).getRate()));
                        // Past upto, each kilometre of distance_km costs getExtra_km() on top of
                        // total_fare. Example: total_fare 4000, upto 300, "350 km" and extra_km 11
                        // give 4000 + 50 * 11 = 4550.
                        Integer upto = Integer.valueOf(callback.owner.vehicle.getCities_rate().get(i).getUpto());

                        if (callback.owner.map_pro_km >= upto) {
                            Double rate = callback.owner.vehicle.getCities_rate().get(i).getTotal_fare();


                            Double total_rate_ex_km = (Double.valueOf(callback.owner.tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(callback.owner.vehicle.getCities_rate().get(i).getUpto())) * callback.owner.vehicle.getCities_rate().get(i).getExtra_km();


                            Double total_rate = rate + total_rate_ex_km;

                            // The percentage comes straight from the tapped _promocode, and
                            // discount, CONV and GST are all taken on total_rate.
                            Double discount = (total_rate * _promocode.getDiscountAmount()) / 100;

                            Double extra_km = Double.valueOf(callback.owner.tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(callback.owner.vehicle.getCities_rate().get(i).getUpto());
                            Double CONV = (total_rate * callback.owner.CONV_FEE) / 100;
                            Double GST = (total_rate * callback.owner.GST) / 100;

                            // The screen shows the total rounded to a whole number and then
                            // formatted with two decimals, so 4550.4 shows as 4550.00 while _rate
                            // keeps 4550.4.
                            callback.owner._rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(total_rate + GST + CONV - discount));


                            ((TextView) callback.owner.fragmentView.findViewById(R.id.fare_after_ds)).setText(new DecimalFormat("0.00").format(Math.round(total_rate + GST + CONV - discount)));
                            ((TextView) callback.owner.fragmentView.findViewById(R.id.after_ds_txt)).setText(callback.owner.getResources().getString(R.string.after_discount));


                            // The allowance argument is 0 for one-way trips.
                            callback.owner.vehicleListAdapter.updateViewsOutstation(callback.owner.discount_coupon, discount, CONV, total_rate, 0d, GST);


                        } else {

                            // Below upto only total_fare is charged; total_rate_ex_km stays 0, so
                            // the sums match the branch above with no extra distance.
                            Double rate = callback.owner.vehicle.getCities_rate().get(i).getTotal_fare();
                            Double discount = (rate * _promocode.getDiscountAmount()) / 100;
                            Integer extra_km = 0;
                            Double total_rate_ex_km = 0d;

                            Double CONV = ((rate + total_rate_ex_km) * callback.owner.CONV_FEE) / 100;
                            Double GST = ((rate + total_rate_ex_km) * callback.owner.GST) / 100;

                            callback.owner._rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(rate + CONV + total_rate_ex_km + GST - discount));


                            ((TextView) callback.owner.fragmentView.findViewById(R.id.fare_after_ds)).setText(new DecimalFormat("0.00").format(Math.round(rate + CONV + total_rate_ex_km + GST - discount)));
                            ((TextView) callback.owner.fragmentView.findViewById(R.id.after_ds_txt)).setText(callback.owner.getResources().getString(R.string.after_discount));


                            callback.owner.vehicleListAdapter.updateViewsOutstation(callback.owner.discount_coupon, discount, CONV, rate, 0d, GST);

                        }


                        break;
                    }
                }
            }
        }
        // Also reached after a skipped update or an unmatched city pair.
        dialog.dismiss();
        callback.owner.enableBottomBack((BaseActivity) callback.owner.getActivity(), callback.owner.fragmentView);
    }

    @Override
    public void onLongClick(View view, int position) {
        // A long press closes the dialog without applying a code.
        dialog.dismiss();
    }
}
