/*
 * Shows vehicles that can be booked for one trip request, one row each, with model, year, trip
 * count, rating, a remotely loaded photo, facility icons from a nested grid adapter, seat count
 * from the local database and a fare breakup. A row's fare comes from one of two paths: hourly
 * rate times package hours for local rentals, or a city-matched package fare plus extra-kilometre
 * charges for every other trip type; both then add GST and convenience fee as percentages. Tapping
 * a row records it as the selection and broadcasts its rate and vehicle. The caller then passes
 * coupon results back through updateViewsLocal or updateViewsOutstation, which store them in
 * adapter fields and redraw the selected row with a discount overlay. Those update methods only
 * take effect after a row is selected.
 */
package com.dormelor.paya.utilities.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class VehicleListForBookingAdapterTest extends RecyclerView.Adapter<VehicleListForBookingAdapterTest.ItemViewHolder> {

    /**
     * Last payable amount broadcast on selection, kept to two decimals; total is the same amount
     * rounded to a whole number.
     */
    Double _rate = 0.0;
    long total = 0;
    /**
     * Adapter position of the selected row, or -1 when none is selected; it decides which row
     * draws the discount overlay.
     */
    int mposition = -1;
    /**
     * Static copy of the selection, set and cleared together with mposition, so it can be read
     * without an adapter instance.
     */
    public static int mposition_new = -1;
    /**
     * Coupon results stored by the update methods and read only by the overlay at the end of
     * onBindViewHolder; they keep their values after the selection is cleared.
     */
    Double discount_val = 0.0;
    Double paya_conv_fee = 0.0;
    Double fare_before_convfee = 0.0;
    Double total_dallown = 0.0;
    Double gst = 0.0;
    Double base_ratee = 0.0;
    String ds_coupon = "";

    /**
     * The caller's list is held by reference, so changes made to it outside the adapter show on
     * the next bind.
     */
    private List<Vehicle> vehicleList;
    private AppCompatActivity context;
    TripRequest tripRequest;
    String userType;
    /**
     * CONV_FEE and GST are percentages: each fare multiplies by them and divides by 100, so 5.0
     * means five percent.
     */
    Double CONV_FEE;
    Double GST;
    /**
     * Replaced on every bind, so this field only ever refers to the facilities adapter of the most
     * recently bound row.
     */
    HorizontalAdapter horizontalAdapter;


    public VehicleListForBookingAdapterTest(AppCompatActivity context, List<Vehicle> vehicleList, TripRequest tripRequest, String userType, Double CONV_FEE, Double GST) {
        this.vehicleList = vehicleList;
        this.context = context;
        this.tripRequest = tripRequest;
        this.userType = userType;
        this.CONV_FEE = CONV_FEE;
        this.GST = GST;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for correct layout parameters but not attached, because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_with_facilities, parent, false);
        final ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // The whole bind sits in one try block, so an exception part way through leaves the row
        // with only the views set before it.
        try {
            // Rows from index 1 onward hide the base-price image, and row 0 shows it.
            if (position >= 1) {
                holder.base_price_img.setVisibility(View.GONE);
            } else {
                holder.base_price_img.setVisibility(View.VISIBLE);
            }

            // The dots stay visible until the image request ends, and are hidden at once when the
            // vehicle has no image.
            holder.dilatingDotsProgressBar.setVisibility(View.VISIBLE);
            holder.dilatingDotsProgressBar.showNow();
            holder.modelYear.setText(vehicleList.get(position).getModelYear());
            holder.vehicleDetail.setTag(position);

            // A vehicle with an empty trip list shows the zero-trips string; otherwise the count
            // is appended, for example three trips gives the trips label followed by 3.
            if (vehicleList.get(position).getGetvehicletrip().size() <= 0) {
                holder.trips.setText(context.getString(R.string.trips_0));
            } else {
                holder.trips.setText(context.getString(R.string.trips) + (vehicleList.get(position).getGetvehicletrip().size()));
            }
            holder.vehicleName.setText(vehicleList.get(position).getVehicleModel());
            // A rating of exactly zero is treated as unrated and replaced by a pink no-rating
            // label; any other value is rounded to one decimal, so 4.26 shows as 4.3/5.
            if (vehicleList.get(position).getRating() == 0) {
                holder.rating.setVisibility(View.GONE);
                holder.rating_text.setVisibility(View.VISIBLE);
                holder.rating_text.setText(context.getString(R.string.no_rating));
                holder.rating_text.setTextColor(ContextCompat.getColor(context, R.color.light_pink));
            } else {
                holder.rating.setVisibility(View.VISIBLE);
                holder.rating_text.setVisibility(View.GONE);
                holder.rating.setText(Permission.round(vehicleList.get(position).getRating(), 1) + "/5");
            }
            if (vehicleList.get(position).getImage() != null) {
                // The dots shown above are hidden by every terminal callback: failure, completion
                // and cancellation; without an image they are hidden at once.
                ImageLoader.getInstance().displayImage(PayaConstants.FULL_IMAGE_URL + vehicleList.get(position).getImage().getImageUrl(), holder.vehicleImageView, CommonFunction.getOptions(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        holder.dilatingDotsProgressBar.setVisibility(View.GONE);

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        holder.dilatingDotsProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        holder.dilatingDotsProgressBar.setVisibility(View.GONE);

                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {


                    }
                });
            } else {
                // Cancelling any pending load for this recycled image view and clearing its
                // drawable keeps a previous vehicle's photo from appearing on this row.
                ImageLoader.getInstance().cancelDisplayTask(holder.vehicleImageView);
                holder.vehicleImageView.setImageDrawable(null);
                holder.dilatingDotsProgressBar.setVisibility(View.GONE);
            }


            holder.vehicleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The tap opens the full-size image only when the vehicle has one; tapping
                        // an image-less row does nothing.
                        if (vehicleList.get(position).getImage() != null) {
                            String completeImageUrl = PayaConstants.FULL_IMAGE_URL + vehicleList.get(position).getImage().getImageUrl();
                            Intent intent = new Intent(context, ImageViewActivity.class);
                            intent.putExtra("image_url", completeImageUrl);
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            List<String> fruitsList = vehicleList.get(position).getFacilities();
            horizontalAdapter = new HorizontalAdapter(fruitsList, context);
            // Facilities are laid out five per row in a grid inside the vehicle row.
            GridLayoutManager horizontalLayoutManagaer = new GridLayoutManager(context, 5);

            holder.gv.setLayoutManager(horizontalLayoutManagaer);
            holder.gv.setAdapter(horizontalAdapter);

            horizontalAdapter.notifyDataSetChanged();

            // Seat count is looked up by the vehicle model name; with no matching type entry the
            // seats label is left empty.
            TypeEntity typeEntity = DatabaseService.getTypeByName(vehicleList
                    .get(position).getVehicleModel());
            holder.seats.setText(typeEntity != null ? typeEntity.getSeats() + " " + context.getString(R.string.seater) : "");

            holder.fare_bk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toggle decides by the button's current text: when it reads exactly "Fare
                    // Breakup" the details open and the label becomes the hide string; any other
                    // text closes them and restores the fare breakup string.
                    if (holder.fare_bk.getText().toString().equals("Fare Breakup")) {
                        holder.fare_bk.setText(context.getString(R.string.hide_fare_breakup));
                        holder.fare_breakup_detail.setVisibility(View.VISIBLE);
                    } else {
                        holder.fare_bk.setText(context.getString(R.string.fare_breakup));
                        holder.fare_breakup_detail.setVisibility(View.GONE);
                    }
                }
            });
            // Only the trip type "LOCAL_RENTAL" takes the hourly path; every other trip type is
            // priced from the vehicle's city rate list.
            if (tripRequest.getTrip_type().equals("LOCAL_RENTAL")) {
                holder.one.setText(context.getString(R.string.addtitional_fare_for_extra_hour_km) + context.getString(R.string.rs) + new DecimalFormat("0.00").format(vehicleList.get(position).getLocalFareModel().getYour_rate()) + " /Rs. " + new DecimalFormat("0.00").format(vehicleList.get(position).getOutstationModel().getYour_rate()) + context.getString(R.string.km_will_be_charged_for_extra));
                holder.two.setText(context.getString(R.string.additional_gst_applicable_on));
                holder.three.setText(context.getString(R.string.toll_charege));
                holder.four.setVisibility(View.VISIBLE);
                holder.four.setText(context.getString(R.string.rates_are));
                holder.rate_include.setText(context.getString(R.string.parking_toll));
                // Hourly rate times package hours; for example 200 per hour for 4 hours gives 800,
                // then GST at 5 adds 40 and a convenience fee at 2 adds 16, so the GST line shows
                // 56.00 and the total and price show 856.
                Double rate = vehicleList.get(position).getLocalFareModel().getYour_rate() * tripRequest.getPckg_hr();
                holder.base_fare.setText(new DecimalFormat("0.00").format((vehicleList.get(position).getLocalFareModel().getYour_rate())) + "/hr x " + tripRequest.getPackage_name());
                // Local rentals have no extra-kilometre line, so its layout is hidden.
                holder.rem_km_lay.setVisibility(View.GONE);
                holder.base_fare_total.setText("" + new DecimalFormat("0.00").format(rate));
                Double gstt = rate * GST / 100;
                Double convv = rate * CONV_FEE / 100;
                holder.conven_fee_lay.setVisibility(View.GONE);
                holder.gstandconv.setText(context.getString(R.string.conv_fees_and_taxes));
                holder.GST.setText(new DecimalFormat("0.00").format(gstt + convv));
                holder.paya_conv_fee.setText(new DecimalFormat("0.00").format(convv));

                // Math.round gives a whole number here while the breakup lines keep two decimals,
                // so the total can differ from the sum of the shown lines by up to half a unit.
                holder.total.setText("" + (Math.round(rate + gstt + convv)));
                holder.price.setText("" + (Math.round(rate + gstt + convv)));
            } else {
                try {
                    // The first rate entry whose to_city appears inside the request's destination
                    // is used, and both branches break after it, so later entries are never read;
                    // if none matches, no fare text is set for this row.
                    for (int i = 0; i < vehicleList.get(position).getCities_rate().size(); i++) {
                        if (tripRequest.getTo_city().contains(vehicleList.get(position).getCities_rate().get(i).getTo_city())) {
                            holder.one.setText(context.getString(R.string.rs2) + vehicleList.get(position).getCities_rate().get(i).getExtra_km() + context.getString(R.string.km_will_be_charged_for_extra));
                            vehicleList.get(position).getCities_rate().get(i).getRate();
                            // The distance string is cleaned by dropping spaces and "km", so "350
                            // km" parses as 350. A decimal such as "350.5" counts its whole km.
                            Integer dist = (int) Double.parseDouble(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                            // upto is held as a string; a value that isn't a whole number throws
                            // here and the catch below leaves this row's fare unset.
                            Integer upto = Integer.valueOf(vehicleList.get(position).getCities_rate().get(i).getUpto());
                            Integer remm = 0;
                            // kilometres beyond the package limit are charged at the extra-km rate
                            if (dist >= upto) {
                                Double fare_val = vehicleList.get(position).getCities_rate().get(i).getTotal_fare();
                                // The extra charge uses the full decimal distance while the shown
                                // kilometres are truncated; with "350 km", upto 300 and 10 per
                                // extra km this gives 500 for 50 km.
                                Double rem_rate = (Double.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(vehicleList.get(position).getCities_rate().get(i).getUpto())) * vehicleList.get(position).getCities_rate().get(i).getExtra_km();
                                remm = (int) Double.parseDouble(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Integer.parseInt(vehicleList.get(position).getCities_rate().get(i).getUpto());
                                if (remm <= 0) {
                                    holder.rem_km_lay.setVisibility(View.GONE);
                                } else {
                                    holder.rem_km_lay.setVisibility(View.VISIBLE);
                                }
                                // Writing the leftover kilometres into the shared trip request on
                                // every bind means it holds the value of the most recently bound
                                // outstation row, not of the selected one.
                                tripRequest.setRem_km(remm);
                                holder.base_fare.setText(vehicleList.get(position).getCities_rate().get(i).getUpto() + context.getString(R.string.km));
                                holder.rem_fare.setText((int) Double.parseDouble(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Integer.parseInt(vehicleList.get(position).getCities_rate().get(i).getUpto()) + "Km X" + context.getString(R.string.rs) + vehicleList.get(position).getCities_rate().get(i).getExtra_km());
                                holder.base_fare_total.setText("" + new DecimalFormat("0.00").format(fare_val));
                                holder.rem_fare_total.setText("" + new DecimalFormat("0.00").format(rem_rate));
                                // With a package fare of 5000 plus the 500 extra, GST at 5 gives
                                // 275 and a fee at 2 gives 110, so the total and price show 5885.
                                Double gstt = (fare_val + rem_rate) * GST / 100;
                                Double convv = (fare_val + rem_rate) * CONV_FEE / 100;
                                holder.conven_fee_lay.setVisibility(View.GONE);
                                holder.gstandconv.setText(context.getString(R.string.conv_fees_and_taxes));
                                holder.GST.setText(new DecimalFormat("0.00").format(gstt + convv));
                                holder.paya_conv_fee.setText(new DecimalFormat("0.00").format(convv));

                                // The doubled plus is a unary plus, so rem_rate is added once.
                                holder.total.setText("" + (Math.round(fare_val + gstt + +rem_rate + convv)));
                                holder.price.setText("" + (Math.round(fare_val + gstt + +rem_rate + convv)));

                                break;
                            } else {
                                // Under the package limit only the flat package fare is charged;
                                // for example 5000 with GST at 5 and fee at 2 totals 5350.
                                Double fare_val = vehicleList.get(position).getCities_rate().get(i).getTotal_fare();
                                Double rem_rate = 0.0;
                                Double gstt = fare_val * GST / 100;
                                remm = 0;
                                if (remm <= 0) {
                                    holder.rem_km_lay.setVisibility(View.GONE);
                                }
                                Double convv = (fare_val + rem_rate) * CONV_FEE / 100;
                                holder.conven_fee_lay.setVisibility(View.GONE);
                                holder.gstandconv.setText(context.getString(R.string.conv_fees_and_taxes));
                                holder.paya_conv_fee.setText(new DecimalFormat("0.00").format(convv));
                                tripRequest.setRem_km(remm);
                                holder.GST.setText(new DecimalFormat("0.00").format(gstt + convv));
                                holder.base_fare.setText(vehicleList.get(position).getCities_rate().get(i).getUpto() + context.getString(R.string.km));
                                holder.rem_km_lay.setVisibility(View.GONE);
                                holder.base_fare_total.setText("" + new DecimalFormat("0.00").format(fare_val));
                                holder.total.setText("" + (Math.round(fare_val + gstt + rem_rate + convv)));
                                holder.price.setText("" + (Math.round(fare_val + gstt + rem_rate + convv)));
                                break;

                            }
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The position is logged for every non-local row, whether or not a rate entry
                // matched.
                Log.v("kv ", "" + position);
            }


            holder.on_click_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // This toggles selection: a tap with any row selected clears it, and a tap
                        // with none selected selects this row. Only the clearing path redraws, so
                        // the overlay at the bottom of onBindViewHolder disappears from the
                        // formerly selected row; it reports no vehicle, as none is chosen.
                        if (mposition != -1) {
                            notifyItemChanged(mposition);
                            mposition = -1;
                            mposition_new = -1;
                            return;
                        } else {
                            // The holder's current adapter position is stored rather than the
                            // bound position, so the selection follows the row if items shift.
                            mposition_new = holder.getAdapterPosition();
                            mposition = holder.getAdapterPosition();
                        }

                        if (tripRequest.getTrip_type().equals("LOCAL_RENTAL")) {
                            // The same hourly formula as the fare display is recomputed here, so
                            // the broadcast matches the total shown before any coupon.
                            Double rate = vehicleList.get(position).getLocalFareModel().getYour_rate() * tripRequest.getPckg_hr();

                            Double conv = rate * CONV_FEE / 100;
                            // This local gst hides the field of the same name, so selecting a row
                            // does not change the stored coupon GST.
                            Double gst = rate * GST / 100;
                            // Formatting with US symbols always yields a dot as the decimal
                            // separator, which Double.valueOf needs; a comma-decimal default
                            // locale would make the parse throw.
                            _rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((rate + conv + gst)));
                            total = Math.round(rate + conv + gst);
                            // The local broadcast carries the rounded whole total as well as the
                            // two-decimal rate and the vehicle.
                            Intent intent = new Intent("update_data");
                            intent.putExtra("rate", _rate);
                            intent.putExtra("total", total);
                            intent.putExtra("vehicle_up_data", vehicleList.get(position));
                            // Any receiver registered for the "update_data" action gets this
                            // broadcast; the caller is expected to answer through one of the
                            // update methods.
                            context.sendBroadcast(intent);
                        } else {
                            boolean matched = false;
                            for (int i = 0; i < vehicleList.get(position).getCities_rate().size(); i++) {
                                if (tripRequest.getTo_city().contains(vehicleList.get(position).getCities_rate().get(i).getTo_city())) {
                                    // The discount value is hidden on the tapped row before any
                                    // coupon is applied.
                                    holder.discount_fee.setVisibility(View.GONE);
                                    matched = true;
                                    Double fare_val;
                                    Double rem_rate;
                                    Double convv;
                                    Double gstt;
                                    // Distance and upto are parsed as in the fare display, so a
                                    // malformed value throws and the outer catch drops the
                                    // broadcast; the selection has already been recorded by then.
                                    Integer dist = (int) Double.parseDouble(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
                                    Integer upto = Integer.valueOf(vehicleList.get(position).getCities_rate().get(i).getUpto());
                                    if (dist >= upto) {
                                        fare_val = vehicleList.get(position).getCities_rate().get(i).getTotal_fare();
                                        // This repeats the fare display's arithmetic, so the
                                        // broadcast rate equals the shown total before rounding;
                                        // 5885.00 in the 350 km example.
                                        rem_rate = (Double.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(vehicleList.get(position).getCities_rate().get(i).getUpto())) * vehicleList.get(position).getCities_rate().get(i).getExtra_km();
                                        convv = (fare_val + rem_rate) * CONV_FEE / 100;
                                        gstt = (fare_val + rem_rate) * GST / 100;

                                        _rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((fare_val + convv + rem_rate + gstt)));
                                    } else {
                                        fare_val = vehicleList.get(position).getCities_rate().get(i).getTotal_fare();
                                        rem_rate = 0.0;
                                        convv = (fare_val + rem_rate) * CONV_FEE / 100;
                                        gstt = (fare_val + rem_rate) * GST / 100;

                                        _rate = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((fare_val + convv + rem_rate + gstt)));
                                    }


                                    break;
                                }

                            }
                            // This is sent only when a rate entry matched.
                            if (matched) {
                                // The outstation broadcast carries only the rate and the vehicle,
                                // with no rounded total.
                                Intent intent = new Intent("update_data");
                                intent.putExtra("rate", _rate);
                                intent.putExtra("vehicle_up_data", vehicleList.get(position));
                                context.sendBroadcast(intent);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            Log.v("mposition_adapter", "" + mposition);
            // The overlay runs after the fare views are filled, so its fee and total replace those
            // values on the selected row; running it earlier would let the fare code overwrite the
            // coupon result.
            if (mposition != -1 && mposition == position) {
                Log.v("value", mposition + "::" + discount_val);
                holder.dicount_lay.setVisibility(View.VISIBLE);
                holder.ds.setText(ds_coupon);
                holder.discount_fee.setText("" + new DecimalFormat("0.00").format(discount_val));
                holder.paya_conv_fee.setText("" + new DecimalFormat("0.00").format(paya_conv_fee));
                if (tripRequest.getTrip_type().equals("LOCAL_RENTAL")) {
                    // A local coupon total is rate plus GST plus fee minus discount, two decimals;
                    // for example 800 + 40 + 16 - 100 shows 756.00.
                    holder.total.setText(new DecimalFormat("0.00").format(base_ratee + gst + paya_conv_fee - discount_val));
                } else {
                    // An outstation coupon total adds the base fare and the extra-charge amount
                    // before GST and fee, then subtracts the discount.
                    holder.total.setText(new DecimalFormat("0.00").format(fare_before_convfee + total_dallown + gst + paya_conv_fee - discount_val));
                }
            } else {
                holder.dicount_lay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the grid shows no rows instead of failing.
        return vehicleList != null ? vehicleList.size() : 0;
    }

    /**
     * Looks up every view of the vehicle_with_facilities layout once per holder, so binding reuses
     * these references when rows are recycled.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout vehicleDetail;
        public LinearLayout vehicleDetail1;
        LinearLayout fare_breakup_detail;
        public TextView vehicleName, modelYear, trips, rating;
        public CircleImageView vehicleImageView;
        ImageView ac_icon, news_paper, driver_uniform, water_bottle, wi_fi_icon, ice_box, paytm_indicator;
        public LinearLayout ac, news, uniform, water, wi_fi, ice;
        public TextView rating_text;
        public LinearLayout payment_online;
        RecyclerView gv;

        public TextView seats, price, fare_bk, base_fare, rem_fare, base_fare_total, rem_fare_total, paya_conv_fee, GST, total, gstandconv, one, two, three, four, rate_include;
        public LinearLayout rem_km_lay;
        RelativeLayout conven_fee_lay, dicount_lay;

        ImageView base_price_img;
        DilatingDotsProgressBar dilatingDotsProgressBar;
        LinearLayout on_click_change;
        public TextView discount_fee, ds;

        public ItemViewHolder(View itemView) {
            super(itemView);
            vehicleDetail = (LinearLayout) itemView.findViewById(R.id.vehicleDetail);
            vehicleDetail1 = (LinearLayout) itemView.findViewById(R.id.vehicleDetail1);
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
            base_price_img = (ImageView) itemView.findViewById(R.id.base_price_img);
            rate_include = (TextView) itemView.findViewById(R.id.rate_include);
            dilatingDotsProgressBar = (DilatingDotsProgressBar) itemView.findViewById(R.id.dilatingDotsProgressBar);
            on_click_change = (LinearLayout) itemView.findViewById(R.id.on_click_change);
            discount_fee = (TextView) itemView.findViewById(R.id.discount_fee);
            dicount_lay = (RelativeLayout) itemView.findViewById(R.id.dicount_lay);
            ds = (TextView) itemView.findViewById(R.id.ds);
        }
    }

    /**
     * Inner adapter that turns each facility code string into an icon and a label in the row's
     * five-column grid.
     */
    public class HorizontalAdapter extends
            RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
        /**
         * The facility list is the vehicle's own list, held by reference.
         */
        List<String> list;
        private Context context;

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


        @Override
        public HorizontalAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Each facility cell uses the simple_list_item_1 layout, which must contain the icon
            // and text ids looked up in MyViewHolder.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_list_item_1, parent, false);

            return new HorizontalAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final HorizontalAdapter.MyViewHolder holder, final int position) {


            // Codes are matched by substring and the checks are not chained with else, so a code
            // containing several known words ends with the icon and label of the last matching
            // check; a code matching none sets neither view.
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
            // One grid cell per facility string.
            return list.size();
        }

    }


    /**
     * Stores local-rental coupon results and redraws the selected row with them; if nothing is
     * selected it shows a toast and discards the values, so a coupon must come after a selection.
     */
    public void updateViewsLocal(String coupon_type, Double discount, Double convfee, Double rate, Double gst) {

        if (mposition == -1) {

            Toast.makeText(context, "Please select vehicle", Toast.LENGTH_SHORT).show();

        } else {
            discount_val = discount;
            paya_conv_fee = convfee;
            // rate is the base fare before fees, shown as the first term of the overlay total.
            base_ratee = rate;
            this.gst = gst;
            ds_coupon = coupon_type;
            notifyItemChanged(mposition);
        }
    }

    /**
     * Stores outstation coupon results and redraws the selected row; as with the local case,
     * nothing is kept when no row is selected.
     */
    public void updateViewsOutstation(String coupon_order_type, Double discount, Double convfee, Double base_rate, Double rateDallow, Double total_gst) {
        Log.v("mposition", mposition + coupon_order_type + "::" + discount);
        if (mposition == -1) {

            Toast.makeText(context, "Please select vehicle", Toast.LENGTH_SHORT).show();

        } else {
            discount_val = discount;
            paya_conv_fee = convfee;
            fare_before_convfee = base_rate;
            // rateDallow is added to base_rate in the overlay total; for example 5000 + 500 + 275
            // + 110 - 200 shows 5685.00.
            total_dallown = rateDallow;
            gst = total_gst;
            ds_coupon = coupon_order_type;

            // Only the selected row is redrawn; every other row keeps its overlay hidden because
            // its position differs from mposition.
            notifyItemChanged(mposition);
        }

    }

}
