/*
 * Applies a tapped promo code to the VehicleListForOfferTourOp screen. It shows the code in the
 * dialog and on the screen and stores the code and its discount percentage. It then recomputes the
 * fare for the trip type and writes it to the after-discount views and the matching vehicle list
 * adapter. Local rentals, outstation round or multi-city trips, and all other types each use their
 * own formula; the other types use the vehicle's city-to-city rates. A tap always closes the
 * dialog, and a long press closes it without applying anything.
 */
package com.dormelor.paya.fragments.trip.tripstype;

import android.view.View;
import android.widget.TextView;

import com.dormelor.paya.R;
import com.dormelor.paya.models.Promocode;
import com.dormelor.paya.utilities.ui.RecyclerTouchListener;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utils.DateTimeDiff;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

    class TourOpPromoCodeClickListener implements RecyclerTouchListener.ClickListener {
        final TourOpPromoCodeCallback parent;
        final View view_dialog;
        final DialogPlus dialog;

        TourOpPromoCodeClickListener(TourOpPromoCodeCallback parent, View view_dialog, DialogPlus dialog) {
            this.parent = parent;
            this.view_dialog = view_dialog;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view, int position) {
            // position is the adapter row, so it indexes promocodes, the same list the adapter was
            // built from.
            Promocode promocode = parent.tourOp.promocodes.get(position);
            ((TextView) view_dialog.findViewById(R.id.promo_code)).setText(promocode.getCouponCode());

            parent.tourOp.promoCode.setText(promocode.getCouponCode());
            // discount_coupon and discount_amt stay on the screen after the dialog closes. The
            // outstation formula below reads discount_amt from there rather than from promocode.
            parent.tourOp.discount_coupon = promocode.getCouponCode();
            parent.tourOp.discount_amt = promocode.getDiscountAmount();

            parent.tourOp.fragmentView.findViewById(R.id.price_img).setVisibility(View.VISIBLE);
            if(parent.tourOp.tripRequest.getTrip_type().equals("LOCAL_RENTAL"))
            {

                // The local rental base fare is the vehicle's local rate times the package hours,
                // and the discount and PAYA_CONV_FEE are both percentages of that base. For
                // example, rate 200 for 4 hours gives 800. A 10 percent code takes 80 and a 5
                // percent fee adds 40, so the fare is 760.
                Double orate = ((Double)((parent.tourOp.vehicle.getLocalFareModel().getYour_rate()*(parent.tourOp.tripRequest.getPckg_hr())))).doubleValue();

                Double discount = orate* promocode.getDiscountAmount()/100;

                //paya commission
                Double paya_commission_fee = orate * parent.tourOp.PAYA_CONV_FEE / 100;

                // _rate and your_rate keep the fare rounded to two decimals through a US-format
                // string. That keeps the decimal point a dot in any locale, so Double.valueOf can
                // parse it back. The figure on screen is rounded to a whole number instead.
                parent.tourOp._rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(orate + paya_commission_fee - discount));
                parent.tourOp.your_rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(parent.tourOp._rate));


                ((TextView) parent.tourOp.fragmentView.findViewById(R.id.after_ds_txt)).setText(parent.tourOp.getResources().getString(R.string.after_discount));
                ((TextView) parent.tourOp.fragmentView.findViewById(R.id.fare_after_ds)).setText(Math.round(orate + paya_commission_fee - discount) + "");

                parent.tourOp.vehicleListAdapter.updateViewsLocal(parent.tourOp.discount_coupon,discount,paya_commission_fee,orate);



            }else if(parent.tourOp.tripRequest.getTrip_type().equals("OUT_STATION_ROUND")||parent.tourOp.tripRequest.getTrip_type().equals("OUT_STATION_MULTI"))
            {
                // For round and multi-city outstation trips, _rate and your_rate hold only the
                // vehicle's per-km rate. The discounted fare computed below is only displayed and
                // passed to the adapter.
                Double orate = ((Number) (parent.tourOp.vehicle.getOutstationModel().getYour_rate())).doubleValue();


                parent.tourOp._rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(orate));
                parent.tourOp.your_rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(parent.tourOp._rate));


                ((TextView) parent.tourOp.fragmentView.findViewById(R.id.after_ds_txt)).setText(parent.tourOp.getResources().getString(R.string.after_discount));

                //driver Allownece
                DateFormat dateFormat = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
                try {
                    // Both dates are parsed as d-MMM-yyyy in English. A parse failure or missing
                    // date drops to the catch below and leaves the fare amount unchanged, and the
                    // dialog still closes at the end.
                    Date return_date = dateFormat.parse(parent.tourOp.tripRequest.getReturn_date());
                    Date current_date = dateFormat.parse(parent.tourOp.tripRequest.getDeparture());
                    long date_diff = DateTimeDiff.DateTimeDifference(return_date.getTime(), current_date.getTime(), DateTimeDiff.TimeDifference.DAY);
                    // total_days is one more than date_diff, so a date_diff of 2 gives 3 days.
                    // total_days scales the minimum kilometres, while the night allowance below is
                    // multiplied by date_diff itself.
                    int total_days = (int) date_diff+1;

                    // A vehicle with no positive night allowance gets zero for both the allowance
                    // and its total, so the fare adds nothing for it.
                    if(parent.tourOp.vehicle.getDnight_allown()>0)
                    {
                        parent.tourOp.driver_allown = ((Number) (parent.tourOp.vehicle.getDnight_allown())).doubleValue();
                        parent.tourOp.total_dallown = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(parent.tourOp.vehicle.getDnight_allown() * date_diff));
                    }else {
                        parent.tourOp.driver_allown = Double.valueOf(0);
                        parent.tourOp.total_dallown = Double.valueOf(0);
                    }



                    Integer min_per_dis_km = parent.tourOp.vehicle.getOutstationModel().getMin_km_per();

                    // Each day is charged at least min_km_per kilometres at the per-km rate.
                    // map_pro_km chooses the branch, but the extra kilometres come from the trip's
                    // distance string with spaces and "km" removed, so "900 km" becomes 900. For
                    // example, 250 km a day over 3 days at 12 per km is 9000. A 900 km trip adds
                    // 150 km, or 1800, for 10800.
                    if (parent.tourOp.map_pro_km >= (min_per_dis_km * total_days)) // Extra km calculation if distance is more than minimum per distance * days
                    {
                        Double min_dis_km_price = ((Double) (Double.valueOf(parent.tourOp.vehicle.getOutstationModel().getMin_km_per()) * total_days * parent.tourOp.vehicle.getOutstationModel().getYour_rate()));
                        Double remaining_dis_km_price = (Double) ((Double.valueOf(parent.tourOp.tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(min_per_dis_km * total_days)) * parent.tourOp.vehicle.getOutstationModel().getYour_rate());

                        Double fare_after_km_distance = min_dis_km_price + remaining_dis_km_price;

                        //with D.Allown
                        fare_after_km_distance = fare_after_km_distance + parent.tourOp.total_dallown;

                        // The discount covers the kilometre fare plus the allowance, while the fee
                        // covers the kilometre fare only. Continuing the example with a 1000
                        // allowance, 10 percent off and a 5 percent fee: 11800 less 1180 plus 540
                        // gives 11160.
                        Double discount_value = (Double) (fare_after_km_distance * parent.tourOp.discount_amt / 100);
                        //Paya conv fee, without D.Allown
                        Double conv_fee_value = (Double) ((min_dis_km_price + remaining_dis_km_price) * parent.tourOp.PAYA_CONV_FEE / 100);

                        fare_after_km_distance = fare_after_km_distance + conv_fee_value-discount_value;

                        ((TextView) parent.tourOp.fragmentView.findViewById(R.id.fare_after_ds)).setText(new DecimalFormat("0.00").format(fare_after_km_distance));

                        parent.tourOp.vehicleListOutstationBookingAdapter.updateViewsOutstation(parent.tourOp.discount_coupon,discount_value,conv_fee_value,min_dis_km_price + remaining_dis_km_price,parent.tourOp.total_dallown);


                    } else {

                        // Below the minimum, the kilometre fare is min_km_per times the days times
                        // the rate. The same discount and fee rules apply, with no extra
                        // kilometres.
                        Double min_dis_km_price = ((Double) (Double.valueOf(parent.tourOp.vehicle.getOutstationModel().getMin_km_per()) * total_days * parent.tourOp.vehicle.getOutstationModel().getYour_rate()));
                        Double remaining_dis_km_price = Double.valueOf(0);

                        Double fare_after_km_distance = min_dis_km_price + remaining_dis_km_price;

                        // with D.Allown
                        fare_after_km_distance = fare_after_km_distance + parent.tourOp.total_dallown;

                        //rate after discount
                        Double discount_value = (Double) (fare_after_km_distance * parent.tourOp.discount_amt / 100);

                        //Paya conv fee, without D.Allown
                        Double conv_fee_value = (Double) ((min_dis_km_price + remaining_dis_km_price) * parent.tourOp.PAYA_CONV_FEE / 100);

                        fare_after_km_distance = fare_after_km_distance + conv_fee_value-discount_value;

                        ((TextView) parent.tourOp.fragmentView.findViewById(R.id.fare_after_ds)).setText(new DecimalFormat("0.00").format(fare_after_km_distance));


                        parent.tourOp.vehicleListOutstationBookingAdapter.updateViewsOutstation(parent.tourOp.discount_coupon,discount_value,conv_fee_value,min_dis_km_price + remaining_dis_km_price,parent.tourOp.total_dallown);

                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }


            }else {

                // Other trip types use the first city-rate entry whose from city and to city each
                // appear, as substrings, in either the trip's from city or to city, so direction
                // is ignored. The break stops at that entry. With no match, the fare views keep
                // their previous values.
                for (int i = 0; i < parent.tourOp.vehicle.getCities_rate().size(); i++) {
                    if ((parent.tourOp.tripRequest.getFrom_city().contains(parent.tourOp.vehicle.getCities_rate().get(i).getFrom_city()) || parent.tourOp.tripRequest.getTo_city().contains(parent.tourOp.vehicle.getCities_rate().get(i).getFrom_city()))
                            &&
                            (parent.tourOp.tripRequest.getFrom_city().contains(parent.tourOp.vehicle.getCities_rate().get(i).getTo_city()) || parent.tourOp.tripRequest.getTo_city().contains(parent.tourOp.vehicle.getCities_rate().get(i).getTo_city()))


                            ) {
                        ((TextView) parent.tourOp.fragmentView.findViewById(R.id.fare_after_ds)).setText(new DecimalFormat("0.00").format(parent.tourOp.vehicle.getCities_rate().get(i).getRate()));

                        // upto is the distance the entry's total fare covers. When map_pro_km is
                        // at or above it, the kilometres beyond upto in the trip's distance string
                        // are charged at the entry's extra_km rate.
                        Integer min_per_dis_km = Integer.valueOf(parent.tourOp.vehicle.getCities_rate().get(i).getUpto());
                        Double min_dis_km_price = ((Number) (parent.tourOp.vehicle.getCities_rate().get(i).getTotal_fare())).doubleValue();

                        if (parent.tourOp.map_pro_km >= min_per_dis_km) { // Extra km

                            Double extrakm_price = (Double) (Double.valueOf(parent.tourOp.tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(parent.tourOp.vehicle.getCities_rate().get(i).getUpto())) * parent.tourOp.vehicle.getCities_rate().get(i).getExtra_km();
                            Double total_rate_after_extrakm = min_dis_km_price + extrakm_price;

                            // The discount and PAYA_CONV_FEE are percentages of the fare including
                            // extra kilometres. For example, take 3000 up to 300 km and a 350 km
                            // trip at 10 per km extra, which adds 500. Then 10 percent off takes
                            // 350 and a 5 percent fee adds 175, giving 3325.
                            Double discount = total_rate_after_extrakm * promocode.getDiscountAmount() / 100;

                            Double days = Double.valueOf(parent.tourOp.tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(parent.tourOp.vehicle.getCities_rate().get(i).getUpto());

                            Double paya_commission_fee = (Double) ((total_rate_after_extrakm) * parent.tourOp.PAYA_CONV_FEE / 100);


                            parent.tourOp._rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(total_rate_after_extrakm + paya_commission_fee - discount));
                            parent.tourOp.your_rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(parent.tourOp._rate));


                            ((TextView) parent.tourOp.fragmentView.findViewById(R.id.after_ds_txt)).setText(parent.tourOp.getResources().getString(R.string.after_discount));
                            ((TextView) parent.tourOp.fragmentView.findViewById(R.id.fare_after_ds)).setText(new DecimalFormat("0.00").format(Math.round(total_rate_after_extrakm + paya_commission_fee - discount)));

                            // This path updates vehicleListAdapter with a zero allowance, not the
                            // outstation booking adapter used above.
                            parent.tourOp.vehicleListAdapter.updateViewsOutstation(parent.tourOp.discount_coupon,discount,paya_commission_fee,total_rate_after_extrakm,0.0);
                            break;


                        } else {
                            // Within upto, the entry's total fare is the whole base, with no extra
                            // kilometres.
                            Double total_rate_after_extrakm = min_dis_km_price;

                            Double discount = total_rate_after_extrakm * promocode.getDiscountAmount() / 100;

                            Integer extrakm_price = 0;
                            Double paya_commission_fee = (total_rate_after_extrakm + extrakm_price) * parent.tourOp.PAYA_CONV_FEE / (double) 100;


                            parent.tourOp._rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(total_rate_after_extrakm + paya_commission_fee + extrakm_price - discount));
                            parent.tourOp.your_rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(parent.tourOp._rate));

                            ((TextView) parent.tourOp.fragmentView.findViewById(R.id.after_ds_txt)).setText(parent.tourOp.getResources().getString(R.string.after_discount));
                            ((TextView) parent.tourOp.fragmentView.findViewById(R.id.fare_after_ds)).setText(new DecimalFormat("0.00").format(Math.round(total_rate_after_extrakm + paya_commission_fee + extrakm_price - discount)));

                            parent.tourOp.vehicleListAdapter.updateViewsOutstation(parent.tourOp.discount_coupon,discount,paya_commission_fee,total_rate_after_extrakm,0.0);
                            break;

                        }


                    }
                }

            }

            // The dialog closes after every tap, even when no city rate matched or the outstation
            // dates failed to parse.
            dialog.dismiss();
        }

        @Override
        public void onLongClick(View view, int position) {
            // A long press closes the dialog without changing the code or the fare.
            dialog.dismiss();
        }
    }
