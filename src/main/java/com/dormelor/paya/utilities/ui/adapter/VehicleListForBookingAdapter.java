/*
 * Binds a list of vehicles offered for a booking into cards that show model, year, trip count,
 * rating, photo, facility icons, seat count and a fare breakup worked out from the trip request
 * and the GST and convenience fee percentages. For local rentals the fare is the hourly rate times
 * the package hours. For every other trip type it comes from the first city rate entry matching
 * the trip's cities, plus a per-km charge beyond the distance that entry includes. Tapping a card
 * or its deal button records the selected position, rebinds all rows to move the check mark, and
 * broadcasts an "update_data" intent carrying the computed rate and the vehicle. After a
 * selection, updateViewsLocal or updateViewsOutstation store coupon figures, and the next bind of
 * the selected row shows them as a discount line and a reduced total.
 */
package com.dormelor.paya.utilities.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormelor.paya.R;
import com.dormelor.paya.activities.ImageViewActivity;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.models.request.TripRequest;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.utilities.ui.DilatingDotsProgressBar;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.Permission;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Besides the list, this state is shared by all rows: the selected position, the coupon figures
 * and the last broadcast rate live on the adapter rather than on the holders, so any rebind reads
 * the latest values.
 */
public class VehicleListForBookingAdapter extends RecyclerView.Adapter<VehicleListForBookingAdapter.ItemViewHolder> {
    private List<Vehicle> vehicleList;
    /**
     * Held as an activity because the click handlers start ImageViewActivity and send broadcasts
     * through it, and bind reads strings, colors and drawables from it.
     */
    private AppCompatActivity context;
    /**
     * Reassigned on every bind, so it refers only to the facility adapter of the row bound most
     * recently; each row's grid keeps its own instance.
     */
    HorizontalAdapter horizontalAdapter;
    /**
     * Read for trip type, cities, distance and package hours. Bind also writes rem_km back into
     * it, so the value left there comes from whichever matching outstation row was bound last.
     */
    TripRequest tripRequest;
    String userType;
    /**
     * A percentage applied to the pre-tax fare and divided by 100 at each use; GST below works the
     * same way. Both are unboxed in arithmetic, so a null passed to the constructor throws inside
     * the fare code, where the surrounding catch blocks print it and carry on.
     */
    Double CONV_FEE;
    Double GST;
    /**
     * Last rate computed by a selection click, kept to two decimals; it is reset to 0.0 before
     * each outstation search for a matching entry.
     */
    Double _rate = 0.00;
    /**
     * Rounded whole total of the last local rental selection; only the local branch sets it and
     * puts it in the broadcast.
     */
    long total = 0;
    /**
     * Index of the selected row, -1 until a card or its deal button is tapped. It decides which
     * row gets the check mark and which row may show the coupon discount.
     */
    int mposition = -1;
    /**
     * Coupon figures stored by updateViewsLocal or updateViewsOutstation and read only when
     * promoapply is true and the selected row is bound. base_ratee feeds the local total;
     * fare_before_convfee and total_dallown feed the outstation total.
     */
    Double discount_val = 0.00;
    Double paya_conv_fee = 0.00;
    Double fare_before_convfee = 0.00;
    Double total_dallown = 0.00;
    Double gst = 0.00;
    Double base_ratee = 0.00;
    String ds_coupon = "";
    /**
     * Set true after coupon figures are stored and cleared by each new selection, so a discount
     * line is not carried over to a newly chosen vehicle.
     */
    boolean promoapply ;


    /**
     * Stores the references as given; the list is not copied, so changes the caller makes to it
     * show on the next notify call.
     */
    public VehicleListForBookingAdapter(AppCompatActivity context, List<Vehicle> vehicleList,
                                        TripRequest tripRequest, String userType
                                        , Double CONV_FEE, Double GST) {
        this.vehicleList = vehicleList;
        this.context = context;
        this.tripRequest = tripRequest;
        this.userType = userType;
        this.CONV_FEE = CONV_FEE;
        this.GST = GST;
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because RecyclerView attaches the item view
        // itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_with_facilities, parent, false);

        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        try {
            Vehicle vehicle = vehicleList.get(position);
            // Both branches are needed because holders are recycled: without them, a card first
            // bound at position 0 would keep its base price label when reused further down.
            if (position >= 1) {
                holder.base_price_img.setVisibility(View.GONE);
            } else if (position == 0) {
                holder.base_price_img.setVisibility(View.VISIBLE);
            }
            // Shown on every bind; the image loader callbacks hide it again, or the no-image branch.
            holder.dilatingDotsProgressBar.setVisibility(View.VISIBLE);
            holder.dilatingDotsProgressBar.showNow();
            holder.modelYear.setText(vehicleList.get(position).getModelYear());
            holder.vehicleDetail.setTag(position);
            // A vehicle with no trips shows the trips_0 string. Otherwise the trips label is
            // followed by the count, so three trips show the label and then "3".
            if (vehicleList.get(position).getGetvehicletrip().size() <= 0) {
                holder.trips.setText(context.getResources().getString(R.string.trips_0));
            } else {
                holder.trips.setText(context.getResources().getString(R.string.trips) + vehicleList.get(position).getGetvehicletrip().size());

            }
            holder.vehicleName.setText(vehicleList.get(position).getVehicleModel());
            // A rating of exactly 0 counts as unrated and swaps in the pink no_rating text. Any
            // other value goes through Permission.round with one place and gets "/5" appended.
            if (vehicleList.get(position).getRating() == 0) {
                holder.rating.setVisibility(View.GONE);
                holder.rating_text.setVisibility(View.VISIBLE);
                holder.rating_text.setText(context.getResources().getString(R.string.no_rating));
                holder.rating_text.setTextColor(ContextCompat.getColor(context, R.color.light_pink));
            } else {
                holder.rating.setVisibility(View.VISIBLE);
                holder.rating_text.setVisibility(View.GONE);
                holder.rating.setText(Permission.round(vehicleList.get(position).getRating(), 1) + "/5");
            }


            // The photo URL is the image base constant plus the vehicle's image path. The failed,
            // complete and cancelled callbacks each hide the progress dots, so the dots stay
            // visible only while a load is pending.
            if (vehicleList.get(position).getImage() != null) {
                ImageLoader.getInstance()
                        .displayImage(PayaConstants.FULL_IMAGE_URL + vehicleList.get(position).getImage().getImageUrl(), holder.vehicleImageView, CommonFunction.getOptions(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                holder.dilatingDotsProgressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                holder.dilatingDotsProgressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                holder.dilatingDotsProgressBar.setVisibility(View.GONE);
                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {

                            }
                        });

            } else {
                // With no image, any load still running for this recycled view is cancelled and
                // the drawable cleared. This stops the card from showing, or later receiving, the
                // previous row's photo.
                ImageLoader.getInstance().cancelDisplayTask(holder.vehicleImageView);
                holder.vehicleImageView.setImageDrawable(null);
                holder.dilatingDotsProgressBar.setVisibility(View.GONE);
            }
            // The listener captures the bind position and opens the full-size viewer only when the
            // vehicle has an image; exceptions are printed and ignored.
            holder.vehicleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (vehicleList.get(position).getImage() != null) {
                            String url = PayaConstants.FULL_IMAGE_URL + vehicleList.get(position).getImage().getImageUrl();
                            Intent intent = new Intent(context, ImageViewActivity.class);
                            intent.putExtra("image_url", url);
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Each bind builds a new facility adapter in a five-column grid, so icons wrap onto a
            // new grid row after every five facilities.
            List<String> facilities = vehicleList.get(position).getFacilities();
            horizontalAdapter = new HorizontalAdapter(facilities, context);
            GridLayoutManager horizontalLayoutManagaer
                    = new GridLayoutManager(context, 5);
            holder.gv.setLayoutManager(horizontalLayoutManagaer);
            holder.gv.setAdapter(horizontalAdapter);
            horizontalAdapter.notifyDataSetChanged();
            // Seat count comes from the local type table, looked up by the vehicle model name; a
            // type with 4 seats shows "4 " plus the seater string. With no match the seats text is
            // blank.
            TypeEntity typeEntity = DatabaseService.getTypeByName(vehicleList.get(position).getVehicleModel());
            holder.seats.setText(typeEntity != null ? typeEntity.getSeats() + " " + context.getResources().getString(R.string.seater) : "");
            // The expanded state lives only in the label. When the label reads either of the two
            // literal collapsed labels, the breakup opens and the label becomes h_fare_breakup;
            // any other text closes it and restores fare_breakup. The toggle therefore relies on
            // the fare_breakup string equalling one of those literals.
            holder.fare_bk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.fare_bk.getText().toString().equals("Fare Breakup") || holder.fare_bk.getText().toString().equals("फेर ब्रेकअप")) {
                        holder.fare_bk.setText(context.getResources().getString(R.string.h_fare_breakup));
                        holder.fare_breakup_detail.setVisibility(View.VISIBLE);
                        holder.caret_arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_up_green));
                    } else {
                        holder.fare_bk.setText(context.getResources().getString(R.string.fare_breakup));
                        holder.fare_breakup_detail.setVisibility(View.GONE);
                        holder.caret_arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_down_pink));
                    }
                }
            });

            // Local rentals are priced by time. Every other trip type goes through the vehicle's
            // city rate entries.
            if (tripRequest.getTrip_type().equals("LOCAL_RENTAL")) {
                // The note shows the local hourly rate and the outstation per-km rate, each
                // formatted to two decimals.
                holder.one.setText(context.getResources().getString(R.string.addition_fare) + context.getString(R.string.rs)
                        + new DecimalFormat("0.00").format(vehicleList.get(position).getLocalFareModel().getYour_rate()) + " /Rs. " + new DecimalFormat("0.00").format(vehicleList.get(position).getOutstationModel().getYour_rate()) + context.getString(R.string._km) + context.getResources().getString(R.string.will_be_charged));
                holder.two.setText(context.getResources().getString(R.string.addition_gst));
                holder.three.setText(context.getResources().getString(R.string.toll_any));
                holder.four.setVisibility(View.VISIBLE);
                holder.four.setText(context.getResources().getString(R.string.rates_applicable));
                holder.rate_include.setText(context.getResources().getString(R.string.parking_n_toll));
                // Example: a rate of 10.00/hr with 8 package hours gives a base of 80.00. With GST
                // 5 and CONV_FEE 2, the GST line shows 5.60 (4.00 plus 1.60), and total and price
                // both show 86, the rounded 85.60.
                Double base_rate = (vehicleList.get(position).getLocalFareModel().getYour_rate() * tripRequest.getPckg_hr());
                holder.base_fare.setText(
                        new DecimalFormat("0.00").format(vehicleList.get(position).getLocalFareModel().getYour_rate()) + "/hr x " + tripRequest.getPackage_name());
                // Local rentals have no extra-km line, and the separate convenience fee row is
                // hidden because the fee is folded into the GST line.
                holder.rem_km_lay.setVisibility(View.GONE);
                holder.base_fare_total.setText(new DecimalFormat("0.00").format(base_rate) + "");
                Double gst = (base_rate * GST) / 100;
                Double cf = (base_rate * CONV_FEE) / 100;
                holder.conven_fee_lay.setVisibility(View.GONE);
                holder.gstandconv.setText(context.getResources().getString(R.string.conv_fee_n_taxes));
                // The visible GST line carries tax and convenience fee together. paya_conv_fee
                // still holds the fee alone, though its row is hidden.
                holder.GST.setText(new DecimalFormat("0.00").format(gst + cf));
                holder.paya_conv_fee.setText(new DecimalFormat("0.00").format(cf));
                holder.total.setText(Math.round((base_rate + gst + cf)) + "");
                holder.price.setText(Math.round((base_rate + gst + cf)) + "");

            } else {
                try {


                    // first rate entry whose cities match the trip decides the fare shown
                    for (int j = 0; j < vehicleList.get(position).getCities_rate().size(); j++) {
                        // An entry matches when the trip's from city contains the entry's from
                        // city and its to city the entry's to city, the test the click handlers
                        // broadcast the rate with, so an entry for the way back is not taken.
                        if (tripRequest.getFrom_city().contains(vehicleList.get(position).getCities_rate().get(j).getFrom_city())
                                && tripRequest.getTo_city().contains(vehicleList.get(position).getCities_rate().get(j).getTo_city())) {
                            // The note shows the entry's per-km charge for distance beyond its
                            // included km.
                            holder.one.setText(context.getString(R.string.rs2) + vehicleList.get(position).getCities_rate().get(j).getExtra_km().doubleValue() + context.getString(R.string._km) + context.getResources().getString(R.string.will_be_charged));
                            vehicleList.get(position).getCities_rate().get(j).getRate();
                            Integer dis = 0;
                            // Distance arrives as text such as "120 km". Spaces and "km" are
                            // stripped and an integer parse is tried first. If that fails, as for
                            // "12.5km", the regex takes the number from the last match and
                            // truncates it to 12. If nothing matches, dis stays 0.
                            try {
                                dis = Integer.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                            } catch (Exception e) {
                                Pattern p = Pattern.compile("(\\d+(?:\\.\\d+)?)");
                                Matcher m = p.matcher(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                                while (m.find()) {
                                    dis = (int) Double.parseDouble(m.group(1));
                                    System.out.println("getDistance_km " + m.group(1) + "{" + dis);
                                }

                            }
                            // The included distance of the rate entry. Text that is not an integer
                            // throws here; the outer catch prints it, and the remaining fare
                            // fields are not set for this row.
                            Integer up = Integer.valueOf(vehicleList.get(position).getCities_rate().get(j).getUpto());

                            // Example: 120 km against an entry with upto 100, total fare 1500 and
                            // extra_km 10 gives 20 km over and 200.00 extra. With GST 5 and
                            // CONV_FEE 2 on 1700, the GST line shows 119.00 (85 plus 34) and the
                            // total is 1819. A trip of exactly upto km also lands here, with zero
                            // extra.
                            if (dis >= up) {
                                Double bas_1hr = vehicleList.get(position).getCities_rate().get(j).getTotal_fare();
                                // This charge parses the stripped distance with Double.valueOf
                                // rather than using dis, so any fraction of a km is billed at the
                                // per-km rate.
                                Double extra_km = (Double.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(vehicleList.get(position).getCities_rate().get(j).getUpto())) * vehicleList.get(position).getCities_rate().get(j).getExtra_km();
                                // The same excess truncated to whole km, so "12.5km" parses too.
                                Integer rem_km = (int) (Double.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(vehicleList.get(position).getCities_rate().get(j).getUpto()));
                                // The extra-km line shows only when at least one whole km exceeds
                                // the included distance. For 100.4 km against 100, rem_km is 0 and
                                // the line is hidden, while extra_km is 0.4 times the rate.
                                if (rem_km <= 0) {
                                    holder.rem_km_lay.setVisibility(View.GONE);
                                } else {
                                    holder.rem_km_lay.setVisibility(View.VISIBLE);
                                }
                                // Written onto the shared trip request. Each matching outstation
                                // row that is bound overwrites it, and the short-distance branch
                                // writes 0.
                                tripRequest.setRem_km(rem_km);
                                holder.base_fare.setText(vehicleList.get(position).getCities_rate().get(j).getUpto() + context.getString(R.string.km));
                                holder.rem_fare.setText(rem_km + "Km X" + context.getString(R.string.rs) + vehicleList.get(position).getCities_rate().get(j).getExtra_km());
                                holder.base_fare_total.setText(new DecimalFormat("0.00").format(bas_1hr) + "");
                                holder.rem_fare_total.setText(new DecimalFormat("0.00").format(extra_km) + "");
                                // Both tax and fee are charged on base plus extra, not on the base
                                // alone.
                                Double gst1 = ((bas_1hr + extra_km) * GST) / 100;
                                Double cf1 = ((bas_1hr + extra_km) * CONV_FEE) / 100;

                                holder.conven_fee_lay.setVisibility(View.GONE);
                                holder.gstandconv.setText(context.getResources().getString(R.string.conv_fee_n_taxes));
                                holder.GST.setText(new DecimalFormat("0.00").format(gst1 + cf1));
                                holder.paya_conv_fee.setText(new DecimalFormat("0.00").format(cf1));
                                holder.total.setText(Math.round((bas_1hr + gst1 + extra_km + cf1)) + "");
                                holder.price.setText(Math.round((bas_1hr + gst1 + extra_km + cf1)) + "");
                            } else {
                                // Under the included distance, the entry's total fare is charged
                                // flat with no extra km.
                                Double bas_fare_until = vehicleList.get(position).getCities_rate().get(j).getTotal_fare();
                                Double gst = (bas_fare_until * GST) / 100;
                                Integer rem_km = 0;
                                if (rem_km <= 0) {
                                    holder.rem_km_lay.setVisibility(View.GONE);
                                }
                                Double extra_km = 0.0;
                                Double cf = ((bas_fare_until + extra_km) * CONV_FEE) / 100;

                                holder.conven_fee_lay.setVisibility(View.GONE);
                                holder.gstandconv.setText(context.getResources().getString(R.string.conv_fee_n_taxes));
                                holder.paya_conv_fee.setText(new DecimalFormat("0.00").format(cf));

                                tripRequest.setRem_km(rem_km);
                                holder.GST.setText(new DecimalFormat("0.00").format(gst + cf));
                                holder.base_fare.setText(vehicleList.get(position).getCities_rate().get(j).getUpto() + context.getString(R.string.km));
                                holder.rem_km_lay.setVisibility(View.GONE);
                                holder.base_fare_total.setText(new DecimalFormat("0.00").format(bas_fare_until) + "");
                                // Example: a total fare of 900 under its upto, with GST 5 and
                                // CONV_FEE 2, adds 45 and 18. The GST line shows 63.00 and the
                                // total is 963.
                                holder.total.setText(Math.round((bas_fare_until + gst + cf)) + "");
                                holder.price.setText(Math.round((bas_fare_until + gst + cf)) + "");

                            }


                            // Only the first matching entry is used. When none matches, this
                            // branch sets no fare text for the row.
                            break;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Tapping the card selects this vehicle; the view_deal listener below repeats the same
            // steps.
            holder.on_click_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Uses the position captured when this row was bound.
                        mposition = position;
                        // A full rebind rather than a single item change, so the previously
                        // selected row loses its check mark and the new one gains it.
                        notifyDataSetChanged();
                        // Cleared so that rebinds hide the discount line until a coupon is applied
                        // to the new selection.
                        promoapply = false;
                        // Recomputes the fare instead of reading the card text, using the bind
                        // formulas but keeping two decimals rather than rounding.
                        if (!tripRequest.getTrip_type().equals("LOCAL_RENTAL")) {
                            _rate = 0.0;
                            for (int j = 0; j < vehicleList.get(position).getCities_rate().size(); j++) {
                                if (tripRequest.getFrom_city().contains(vehicleList.get(position).getCities_rate().get(j).getFrom_city()) && tripRequest.getTo_city().contains(vehicleList.get(position).getCities_rate().get(j).getTo_city())) {
                                    // Unlike bind, distance here is parsed only with
                                    // Double.valueOf, so "12.5km" gives 12.5, which is compared
                                    // with upto numerically.
                                    Double dis = Double.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                                    Integer up = Integer.valueOf(vehicleList.get(position).getCities_rate().get(j).getUpto());
                                    if (dis >= up) {
                                        Double bas_1hr = vehicleList.get(position).getCities_rate().get(j).getTotal_fare();
                                        Double extra_km = (Double.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(vehicleList.get(position).getCities_rate().get(j).getUpto())) * vehicleList.get(position).getCities_rate().get(j).getExtra_km();
                                        Double cf = ((bas_1hr + extra_km) * CONV_FEE) / 100;
                                        Double gst = ((bas_1hr + extra_km) * GST) / 100;
                                        // Formatted with US symbols so the decimal separator is a
                                        // dot and Double.valueOf can parse the string back; 1819
                                        // becomes "1819.00" and then 1819.0.
                                        _rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(bas_1hr + cf + extra_km + gst));
                                    } else {
                                        Double bas_fare_until = vehicleList.get(position).getCities_rate().get(j).getTotal_fare();
                                        Double extra_km = 0.0;
                                        Double cf = ((bas_fare_until + extra_km) * CONV_FEE) / 100;
                                        Double gst = ((bas_fare_until + extra_km) * GST) / 100;
                                        _rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(bas_fare_until + cf + extra_km + gst));
                                    }
                                    break;
                                }
                            }
                            // When no rate entry matches, this broadcast carries 0.00, not the
                            // rate left in the field by an earlier selection. Only the local
                            // rental branch adds a "total" extra.
                            Intent intent = new Intent("update_data");
                            // Receivers read the rate as a Double extra under the key "rate".
                            intent.putExtra("rate", _rate);

                            // The whole vehicle travels as a serializable extra, so the receiver
                            // gets the chosen vehicle's data along with the rate.
                            intent.putExtra("vehicle_up_data", (Serializable) vehicleList.get(position));
                            context.sendBroadcast(intent);

                        } else {
                            // Same local formula as bind: 10/hr for 8 hours with GST 5 and
                            // CONV_FEE 2 gives a rate of 85.6 and a total of 86.
                            Double base_rate = (vehicleList.get(position).getLocalFareModel().getYour_rate() * tripRequest.getPckg_hr());
                            Double gst = (base_rate * GST) / 100;
                            Double cf = (base_rate * CONV_FEE) / 100;
                            _rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(base_rate + cf + gst));
                            // Math.round on a double returns a long, matching the long field and
                            // the long extra.
                            total = Math.round((base_rate + cf + gst));


                            Intent intent = new Intent("update_data");
                            intent.putExtra("rate", _rate);
                            intent.putExtra("total", total);
                            intent.putExtra("vehicle_up_data", (Serializable) vehicleList.get(position));

                            // Delivered to any receiver registered for "update_data", the action
                            // both branches use.
                            context.sendBroadcast(intent);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                }
            });

            // Same selection and broadcast as the card click above. A change to the fare formula
            // has to be made in bind and in both listeners to keep the card and the broadcast in
            // step.
            holder.view_deal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        mposition = position;
                        notifyDataSetChanged();
                        promoapply = false;
                        if (!tripRequest.getTrip_type().equals("LOCAL_RENTAL")) {
                            _rate = 0.0;
                            for (int j = 0; j < vehicleList.get(position).getCities_rate().size(); j++) {
                                if (tripRequest.getFrom_city().contains(vehicleList.get(position).getCities_rate().get(j).getFrom_city()) && tripRequest.getTo_city().contains(vehicleList.get(position).getCities_rate().get(j).getTo_city())) {
                                    Double dis = Double.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                                    Integer up = Integer.valueOf(vehicleList.get(position).getCities_rate().get(j).getUpto());
                                    if (dis >= up) {
                                        Double bas_1hr = vehicleList.get(position).getCities_rate().get(j).getTotal_fare();
                                        Double extra_km = (Double.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(vehicleList.get(position).getCities_rate().get(j).getUpto())) * vehicleList.get(position).getCities_rate().get(j).getExtra_km();
                                        Double cf = ((bas_1hr + extra_km) * CONV_FEE) / 100;
                                        Double gst = ((bas_1hr + extra_km) * GST) / 100;
                                        _rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(bas_1hr + cf + extra_km + gst));
                                    } else {
                                        Double bas_fare_until = vehicleList.get(position).getCities_rate().get(j).getTotal_fare();
                                        Double extra_km = 0.0;
                                        Double cf = ((bas_fare_until + extra_km) * CONV_FEE) / 100;
                                        Double gst = ((bas_fare_until + extra_km) * GST) / 100;
                                        _rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(bas_fare_until + cf + extra_km + gst));
                                    }
                                    break;
                                }
                            }
                            Intent intent = new Intent("update_data");
                            intent.putExtra("rate", _rate);

                            intent.putExtra("vehicle_up_data", (Serializable) vehicleList.get(position));
                            context.sendBroadcast(intent);

                        } else {
                            Double base_rate = (vehicleList.get(position).getLocalFareModel().getYour_rate() * tripRequest.getPckg_hr());
                            Double gst = (base_rate * GST) / 100;
                            Double cf = (base_rate * CONV_FEE) / 100;
                            _rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(base_rate + cf + gst));
                            total = Math.round((base_rate + cf + gst));


                            Intent intent = new Intent("update_data");
                            intent.putExtra("rate", _rate);
                            intent.putExtra("total", total);
                            intent.putExtra("vehicle_up_data", (Serializable) vehicleList.get(position));

                            context.sendBroadcast(intent);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Runs outside the try, so the discount line and the check mark are still set when the
        // fare computation threw.
        if (promoapply){
            if (mposition != -1) {
                if (mposition == position) {
                    Log.v("value", mposition + "::" + discount_val);
                    holder.dicount_lay.setVisibility(View.VISIBLE);
                    holder.ds.setText(ds_coupon);
                    holder.discount_fee.setText("" + new DecimalFormat("0.00").format(discount_val));
                    holder.paya_conv_fee.setText("" + new DecimalFormat("0.00").format(paya_conv_fee));
                    if (tripRequest.getTrip_type().equals("LOCAL_RENTAL")) {
                        // Local total with a coupon is base_ratee + gst + paya_conv_fee −
                        // discount_val, kept to two decimals unlike the rounded total without one.
                        // For example, 80 + 4 + 1.6 − 10 shows 75.60.
                        holder.total.setText("" + new DecimalFormat("0.00").format((base_ratee + gst + paya_conv_fee) - (discount_val)));
                    } else {
                        // The outstation total adds fare_before_convfee and total_dallown in place
                        // of base_ratee. For example, 1500 + 200 + 85 + 34 − 100 shows 1719.00.
                        holder.total.setText("" + new DecimalFormat("0.00").format((fare_before_convfee + total_dallown + gst + paya_conv_fee) - (discount_val)));
                    }

                } else {
                    holder.dicount_lay.setVisibility(View.GONE);
                }

            } else {
                holder.dicount_lay.setVisibility(View.GONE);
            }
        }else {
            holder.dicount_lay.setVisibility(View.GONE);
        }


        // Evaluated on every bind, including rebinds from notifyDataSetChanged, so at most one row
        // carries the check mark.
        if (mposition != -1 && mposition == position) {
            holder.selected_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_iconmonstr_check_mark_7));
        } else {
            // Clears the mark with a fully transparent color drawable.
            holder.selected_image.setImageDrawable(new ColorDrawable(0));
        }
    }

    @Override
    public int getItemCount()

    {
        // A null list shows no rows.
        if (vehicleList != null) {
            return vehicleList.size();
        }
        return 0;
    }

    /**
     * Looks up each card's views once per holder so bind does not search the layout again. Some
     * names differ from their ids, such as trips from tirp_no and gv from
     * horizontal_recycler_view.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout vehicleDetail;
        RelativeLayout vehicleDetail1;
        public TextView vehicleName;
        public TextView modelYear;
        public TextView trips;
        public TextView rating;
        public CircleImageView vehicleImageView;
        ImageView ac_icon;
        ImageView news_paper;
        ImageView driver_uniform;
        ImageView water_bottle;
        ImageView wi_fi_icon;
        ImageView ice_box;
        ImageView paytm_indicator;
        public LinearLayout ac;
        public LinearLayout news;
        public LinearLayout uniform;
        public LinearLayout water;
        public LinearLayout wi_fi;
        public LinearLayout ice;
        public TextView rating_text;
        public LinearLayout payment_online;
        RecyclerView gv;
        public TextView seats;
        public TextView price;
        public TextView fare_bk;
        public TextView base_fare;
        public LinearLayout rem_km_lay;
        public TextView rem_fare;
        public TextView base_fare_total;
        public TextView rem_fare_total;
        public TextView paya_conv_fee;
        public TextView GST;
        public TextView total;
        public TextView gstandconv;
        RelativeLayout conven_fee_lay;
        public TextView one;
        public TextView two;
        public TextView three;
        public TextView four;
        LinearLayout fare_breakup_detail;
        public TextView base_price_img;
        public TextView rate_include;
        DilatingDotsProgressBar dilatingDotsProgressBar;
        LinearLayout on_click_change;
        public TextView discount_fee;
        RelativeLayout dicount_lay;
        public TextView ds;
        ImageView selected_image;
        public Button view_deal;
        ImageView caret_arrow;

        public ItemViewHolder(View itemView) {
            super(itemView);
            vehicleDetail = (LinearLayout) itemView.findViewById(R.id.vehicleDetail);
            vehicleDetail1 = (RelativeLayout) itemView.findViewById(R.id.vehicleDetail1);
            fare_breakup_detail = (LinearLayout) itemView.findViewById(R.id.fare_breakup_detail);
            vehicleName = (TextView) itemView.findViewById(R.id.vehicle_name);
            modelYear = (TextView) itemView.findViewById(R.id.model_year);
            trips = (TextView) itemView.findViewById(R.id.tirp_no);
            rating = (TextView) itemView.findViewById(R.id.rating);
            vehicleImageView = (CircleImageView) itemView.findViewById(R.id.vehicle_image_view);
            ac_icon = (ImageView) itemView.findViewById(R.id.ac_icon);
            news_paper = (ImageView) itemView.findViewById(R.id.news_paper);
            driver_uniform = (ImageView) itemView.findViewById(R.id.driver_uniform);
            water_bottle = (ImageView) itemView.findViewById(R.id.water_bottle);
            wi_fi_icon = (ImageView) itemView.findViewById(R.id.wi_fi_icon);
            ice_box = (ImageView) itemView.findViewById(R.id.ice_box);
            paytm_indicator = (ImageView) itemView.findViewById(R.id.paytm_indicator);
            ac = (LinearLayout) itemView.findViewById(R.id.ac);
            news = (LinearLayout) itemView.findViewById(R.id.news);
            uniform = (LinearLayout) itemView.findViewById(R.id.uniform);
            water = (LinearLayout) itemView.findViewById(R.id.water);
            wi_fi = (LinearLayout) itemView.findViewById(R.id.wi_fi);
            ice = (LinearLayout) itemView.findViewById(R.id.ice);
            rating_text = (TextView) itemView.findViewById(R.id.rating_text);
            payment_online = (LinearLayout) itemView.findViewById(R.id.payment_online);
            gv = (RecyclerView) itemView.findViewById(R.id.horizontal_recycler_view);
            seats = (TextView) itemView.findViewById(R.id.seats);
            price = (TextView) itemView.findViewById(R.id.price);
            fare_bk = (TextView) itemView.findViewById(R.id.fare_bk);
            base_fare = (TextView) itemView.findViewById(R.id.base_fare);
            rem_km_lay = (LinearLayout) itemView.findViewById(R.id.rem_km_lay);
            rem_fare = (TextView) itemView.findViewById(R.id.rem_fare);
            base_fare_total = (TextView) itemView.findViewById(R.id.base_fare_total);
            rem_fare_total = (TextView) itemView.findViewById(R.id.rem_fare_total);
            paya_conv_fee = (TextView) itemView.findViewById(R.id.paya_conv_fee);
            GST = (TextView) itemView.findViewById(R.id.GST);
            total = (TextView) itemView.findViewById(R.id.total);
            gstandconv = (TextView) itemView.findViewById(R.id.gstandconv);
            conven_fee_lay = (RelativeLayout) itemView.findViewById(R.id.conven_fee_lay);
            one = (TextView) itemView.findViewById(R.id.one);
            two = (TextView) itemView.findViewById(R.id.two);
            three = (TextView) itemView.findViewById(R.id.three);
            four = (TextView) itemView.findViewById(R.id.four);
            base_price_img = (TextView) itemView.findViewById(R.id.base_price_img);
            rate_include = (TextView) itemView.findViewById(R.id.rate_include);
            dilatingDotsProgressBar = (DilatingDotsProgressBar) itemView.findViewById(R.id.dilatingDotsProgressBar);
            on_click_change = (LinearLayout) itemView.findViewById(R.id.on_click_change);
            discount_fee = (TextView) itemView.findViewById(R.id.discount_fee);
            dicount_lay = (RelativeLayout) itemView.findViewById(R.id.dicount_lay);
            ds = (TextView) itemView.findViewById(R.id.ds);
            selected_image = (ImageView) itemView.findViewById(R.id.selected_image);
            view_deal = (Button) itemView.findViewById(R.id.view_deal);
            caret_arrow = (ImageView)itemView.findViewById(R.id.caret_arrow);
        }
    }

    /**
     * A non-static inner adapter for one card's facility grid; each string in its list is a
     * facility code.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {

        List<String> list;
        private Context context;

        /**
         * Keeps the given list reference, which must be non-null because getItemCount calls size
         * on it.
         */
        public HorizontalAdapter(List<String> horizontalList, Context context) {
            this.list = horizontalList;
            this.context = context;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView txtview;

            public MyViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.icon);
                txtview = (TextView) view.findViewById(R.id.text);
            }
        }


        /**
         * Inflates simple_list_item_1 from the app's resources, which holds the icon and the label
         * this holder looks up.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.simple_list_item_1, parent, false);

            return new HorizontalAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(HorizontalAdapter.MyViewHolder holder, int position) {
            // The checks run in sequence on substring matches, so a code containing two keys ends
            // with the later key's icon and label. A code containing both AC and WIFI ends as
            // "Free Wi Fi".
            if (list.get(position).contains("NEWS_PAPER")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_add_vehicle_news_paper));
                holder.txtview.setText("News Paper");

            }
            if (list.get(position).contains("AC")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_ac));
                holder.txtview.setText("AC/Heater");

            }

            if (list.get(position).contains("WATER_BOTTLE")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_add_vehicle_water_bottle));
                holder.txtview.setText("Water bottle");

            }
            if (list.get(position).contains("ICE_BOX")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_bag));
                holder.txtview.setText("Ice Box");

            }
            if (list.get(position).contains("PAYTM")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_paytm1));
                holder.txtview.setText("Online Payment");

            }

            if (list.get(position).contains("DRIVER_UNIFORM")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_add_vehicle_driver_uniform));
                holder.txtview.setText("Driver Uniform");

            }
            if (list.get(position).contains("WIFI")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_add_vehicle_wifi));
                holder.txtview.setText("Free Wi Fi");

            }
            if (list.get(position).contains("MUSIC")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_music_player));
                holder.txtview.setText("MUSIC");

            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * Stores the coupon figures for a local rental, asks for the selected row to be rebound, then
     * sets promoapply. The order works because RecyclerView binds on a later layout pass rather
     * than inside notifyItemChanged, so bind already sees promoapply true and shows the discount
     * line.
     */
    public void updateViewsLocal(String coupon, Double discount_fee, Double paya_conv_fee, Double base_ratee, Double gst) {
        this.discount_val = discount_fee;
        this.paya_conv_fee = paya_conv_fee;
        this.base_ratee = base_ratee;
        this.gst = gst;
        this.ds_coupon = coupon;
        notifyItemChanged(mposition);
        promoapply = true;
    }
    /**
     * Outstation counterpart of updateViewsLocal: fare_before_convfee and total_dallown take the
     * place of base_ratee in the discounted total, with the same store, notify and flag order.
     */
    public void updateViewsOutstation(String coupon, Double discount_fee, Double paya_conv_fee, Double fare_before_convfee, Double total_dallown, Double gst) {
        Log.v("mposition", mposition + coupon + "::" + discount_fee);
        this.discount_val = discount_fee;
        this.paya_conv_fee = paya_conv_fee;
        this.fare_before_convfee = fare_before_convfee;
        this.total_dallown = total_dallown;
        this.gst = gst;
        this.ds_coupon = coupon;
        notifyItemChanged(mposition);
        promoapply = true;
    }


}
