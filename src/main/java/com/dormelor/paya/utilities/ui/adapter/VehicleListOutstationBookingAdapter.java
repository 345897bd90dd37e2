/*
 * Binds vehicles for an outstation trip into RecyclerView rows, each showing vehicle details, a
 * facility grid and a fare breakup. The fare breakup is computed from the trip request's dates and
 * distance. The constructor supplies the vehicles, the trip request and the GST and
 * convenience-fee percentages. onBindViewHolder works out days and kilometres, chooses either the
 * minimum-distance fare or the actual-distance fare, and wires the row's click handlers. Tapping a
 * row stores it in mposition, rebinds every row and broadcasts an "update_data" intent; a later
 * updateViewsOutstation call stores discount figures and rebinds that selected row so it shows the
 * discount and the discounted total.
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
import com.dormelor.paya.utils.DateTimeDiff;
import com.dormelor.paya.utils.Permission;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Selection state is shared by all rows: every bind reads mposition and promoapply, so each change
 * to them is followed by a notify call that redraws the affected rows.
 */
public class VehicleListOutstationBookingAdapter extends RecyclerView.Adapter<VehicleListOutstationBookingAdapter.ItemViewHolder> {

    /**
     * Source rows for the list; getItemCount reports zero while this is null.
     */
    private List<Vehicle> vehicleList;


    /**
     * Used for resources and strings, for starting ImageViewActivity and for sending the selection
     * broadcast.
     */
    private AppCompatActivity context;
    /**
     * Supplies the departure and return dates in d-MMM-yyyy form, the distance text and the trip
     * type, all read on each bind.
     */
    TripRequest tripRequest;
    String userType;
    /**
     * Per-km rate of the most recently selected vehicle, copied into the selection broadcast.
     */
    Double _rate = 0.0;
    /**
     * Adapter position of the selected row, or -1 while nothing has been chosen; every bind
     * compares it with its own position.
     */
    int mposition = -1;

    /**
     * A new instance replaces this on every bind, so it refers to the facility adapter of
     * whichever row was bound last.
     */
    HorizontalAdapter horizontalAdapter;
    Vehicle vehicle;

    /**
     * These are percentages rather than amounts: each bind multiplies the base fare by them and
     * divides by 100, so 2.0 means two percent.
     */
    Double PAYA_CONV_FEE;
    Double GST;

    /**
     * Discount figures delivered by updateViewsOutstation; they are shown only on the selected row
     * and only while promoapply is true.
     */
    Double discount_val = 0.0, paya_conv_fee = 0.0, fare_before_convfee = 0.0,
            total_dallown = 0.0, gst = 0.0;

    /**
     * Becomes true only after updateViewsOutstation; any row selection clears it, which hides the
     * discount until new figures arrive.
     */
    boolean promoapply;
    String ds_coupon = "";


    public VehicleListOutstationBookingAdapter(AppCompatActivity context, List<Vehicle> vehicleList,
                                               TripRequest tripRequest, String userType, Double paya_conv_fee,
                                               Double gst) {

        this.vehicleList = vehicleList;
        this.context = context;
        this.tripRequest = tripRequest;
        this.userType = userType;
        this.PAYA_CONV_FEE = paya_conv_fee;
        this.GST = gst;


    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.vehicle_listitem_outstation, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {

        try {

            // Only the first row shows the base-price marker; the selection check at the end of
            // the bind sets the icon again for every row.
            if (position >= 1) {
                holder.base_price_img.setVisibility(View.GONE);
                holder.selected_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_edit_white));

            } else if (position == 0) {
                holder.base_price_img.setVisibility(View.VISIBLE);
            }

            // The dots keep running until the image load ends, or until the bind finds there is no
            // image to load.
            holder.dilatingDotsProgressBar.setVisibility(View.VISIBLE);
            holder.dilatingDotsProgressBar.showNow();


            holder.vehicleName.setText(vehicleList.get(position).getVehicleModel());
            // An English locale makes the month abbreviations in the trip dates parse whatever the
            // device language is.
            SimpleDateFormat sdf = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);

            Date end_date = sdf.parse(tripRequest.getReturn_date());
            Date start_date = sdf.parse(tripRequest.getDeparture());


            // diff is DateTimeDiff's day difference between return and departure; days adds one so
            // that both end days are billed, e.g. a diff of 2 gives 3 days, while the night
            // allowance uses diff.
            long diff = DateTimeDiff.DateTimeDifference(end_date.getTime(), start_date.getTime(), DateTimeDiff.TimeDifference.DAY);
            int days = (int) diff;
            days += 1;


            // Driver night-allowance lines appear only when the per-night amount is positive;
            // their total is that amount times diff, e.g. 300 x 2 = 600.
            if (vehicleList.get(position).getDnight_allown() > 0) {

                holder.driver_nallown.setText(context.getString(R.string.rs) + vehicleList.get(position).getDnight_allown() + " x " + diff);
                holder.total_dnight_allown.setText("" + (vehicleList.get(position).getDnight_allown() * diff));
                holder.two.setText(context.getResources().getString(R.string.d_night_allown) + vehicleList.get(position).getDnight_allown());
                holder.driver_night_layout.setVisibility(View.VISIBLE);

            } else {
                holder.driver_night_layout.setVisibility(View.GONE);
            }


            // The charge note and the headline price both use the model's out_per_km, whereas the
            // fare breakup below uses your_rate.
            holder.one.setText(context.getString(R.string.rs2) + vehicleList.get(position).getOutstationModel().getOut_per_km()
                    + context.getString(R.string._km)
                    + context.getResources().getString(R.string.will_be_charged));

            holder.price.setText(new DecimalFormat("0.00").
                    format(vehicleList.get(position).getOutstationModel().getOut_per_km())+context.getString(R.string._km));
            holder.modelYear.setText(vehicleList.get(position).getModelYear());
            holder.vehicleDetail.setTag(position);

            // A vehicle with no recorded trips gets the dedicated zero-trips text instead of the
            // prefix followed by a count.
            if (vehicleList.get(position).getGetvehicletrip().size() <= 0) {
                holder.trips.setText(context.getResources().getString(R.string.trips_0));
            } else {
                holder.trips.setText(context.getResources().getString(R.string.trips)
                        +vehicleList.get(position).getGetvehicletrip().size());


            }

            // A rating of exactly 0 counts as unrated: the numeric view is hidden and a pink
            // no-rating text is shown instead. Otherwise the rating goes through Permission.round
            // with 1 and is shown out of 5.
            if (vehicleList.get(position).getRating() == 0) {

                holder.rating.setVisibility(View.GONE);

                holder.rating_text.setVisibility(View.VISIBLE);
                holder.rating_text.setText(context.getResources().getString(R.string.no_rating));
                holder.rating_text.setTextColor(ContextCompat.getColor(context, R.color.light_pink));

            } else {
                holder.rating.setVisibility(View.VISIBLE);

                holder.rating_text.setVisibility(View.GONE);
                holder.rating.setText(Permission.round(vehicleList.get(position).getRating(), 1) + "" + "/5");

            }

            // The image is loaded only when the vehicle has one. Each end state of the load
            // (complete, failed or cancelled) hides the progress dots; without an image they are
            // hidden at once.
            if (vehicleList.get(position).getImage() != null) {
                // The full URL is the image base constant followed by the vehicle's image path.
                ImageLoader.getInstance().displayImage(
                        PayaConstants.FULL_IMAGE_URL + vehicleList.get(position).getImage().getImageUrl(),
                        holder.vehicleImageView,
                        CommonFunction.getOptions(),
                        new ImageLoadingListener() {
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
                        },
                        new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String s, View view, int i, int i1) {

                            }
                        });

            } else {
                // Cancelling the pending load and clearing the drawable keep a recycled row from
                // showing, or later receiving, another vehicle's image.
                ImageLoader.getInstance().cancelDisplayTask(holder.vehicleImageView);
                holder.vehicleImageView.setImageDrawable(null);
                holder.dilatingDotsProgressBar.setVisibility(View.GONE);
            }


            // The image is looked up in vehicleList at tap time rather than at bind time, and the
            // viewer opens only if the vehicle has an image then.
            holder.vehicleImageView.setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View view) {

                                                               if (vehicleList.get(position).getImage() != null) {
                                                                   String url = PayaConstants.FULL_IMAGE_URL +
                                                                           vehicleList.get(position).getImage().getImageUrl();

                                                                   Intent intent = new Intent(context, ImageViewActivity.class);
                                                                   intent.putExtra("image_url", url);
                                                                   context.startActivity(intent);
                                                               }

                                                           }
                                                       }

            );


            // The facility codes fill a five-column grid through a fresh HorizontalAdapter for
            // this row.
            List<String> list = vehicleList.get(position).getFacilities();

            horizontalAdapter = new HorizontalAdapter(list, context);
            GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
            holder.gv.setLayoutManager(layoutManager);
            holder.gv.setAdapter(horizontalAdapter);
            horizontalAdapter.notifyDataSetChanged();

            // The seat count comes from the local type table, keyed by the model name; when there
            // is no match the seats text is set blank.
            TypeEntity typeEntity =
                    DatabaseService.getTypeByName(vehicleList.get(position).getVehicleModel());
            holder.seats.setText(typeEntity != null ? typeEntity.getSeats() + " " + context.getResources().getString(R.string.seater) : "");


            // Toggles the breakup panel, with the label text serving as its state. A label equal
            // to either of two fixed spellings of the collapsed wording expands the panel and
            // switches to the expanded string resource; any other text collapses it. The toggle
            // therefore depends on the string resources producing exactly those literals.
            holder.fare_bk.setOnClickListener(view -> {
                if (holder.fare_bk.getText().toString()
                        .equals("Fare Breakup") ||
                        holder.fare_bk.getText().toString()
                                .equals("फेर ब्रेकअप")
                        ) {

                    holder.fare_bk.setText(context.getResources().getString(R.string.h_fare_breakup));
                    holder.fare_breakup_detail.setVisibility(View.VISIBLE);
                    holder.caret_arrow.setImageDrawable
                            (context.getResources().getDrawable(R.drawable.ic_arrow_up_green));
                } else {
                    holder.fare_bk.setText(context.getResources().getString(R.string.fare_breakup));
                    holder.fare_breakup_detail.setVisibility(View.GONE);
                    holder.caret_arrow.setImageDrawable
                            (context.getResources().getDrawable(R.drawable.ic_arrow_down_pink));
                }
            });

            // First attempt: strip the spaces and "km" and read an integer, so "350 km" gives 350.
            int km = 0;
            try {
                km = Integer.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));
            } catch (Exception e) {

                // Not a plain integer: take the last number found in the distance text
                try {
                    // Each match overwrites km, so the last number wins and fractions are
                    // truncated: "12.5 km approx 340" becomes "12.5approx340" and yields 340. When
                    // no number is found, km stays 0. An exception here returns from the bind,
                    // leaving this row's fares and both selection listeners unset.
                    String regex = "(\\d+(?:\\.\\d+)?)";
                    Pattern digit = Pattern.compile(regex);
                    Matcher matcher_digit = digit.matcher(tripRequest.getDistance_km().replace(" ", "")
                            .replace("km", ""));
                    while (matcher_digit.find()) {
                        double d = Double.parseDouble(matcher_digit.group(1));
                        System.out.println("getDistance_km " + matcher_digit.group(1) + "{" + (int) d);
                        km = (int) d;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return;
                }
            }


            // The minimum billable distance is min_km_per for each day, e.g. 250 km a day for 3
            // days makes 750 km.
            Integer min_km_perInt = vehicleList.get(position).getOutstationModel().getMin_km_per();
            int fare_km = km;

            // At or above the minimum, the minimum is billed as the base and the extra kilometres
            // separately: at rate 10, 900 km gives a base of 250*3*10 = 7500 and an extra of
            // (900-750)*10 = 1500.
            if (fare_km >= min_km_perInt * (days)) {
                // consider actual distance

                Double base_fare_total = vehicleList.get(position).getOutstationModel().getMin_km_per()
                        * (days) * vehicleList.get(position).getOutstationModel().getYour_rate();

                // The extra fare parses the distance text again as a double instead of using km,
                // so fractional kilometres stay in it. Text that is not a plain number throws
                // here, and the outer catch ends the bind.
                Double rem_fare_total = (Double.valueOf(tripRequest.getDistance_km().replace(" ", "")
                        .replace("km", "")) - (min_km_perInt * (days))) *
                        vehicleList.get(position).getOutstationModel().getYour_rate();

                holder.base_fare.setText(vehicleList.get(position).getOutstationModel().getMin_km_per()
                        + context.getString(R.string.km)+" x "
                        + (days) + " Days  x " +
                        new DecimalFormat("0.00").format(vehicleList.get(position).getOutstationModel().getYour_rate())
                        +context.getString(R.string._km));

                // Exactly at the minimum the extra is 0, and the extra-km row keeps the visibility
                // it already had.
                if (rem_fare_total>0){

            holder.rem_km_lay.setVisibility(View.VISIBLE);

                }

                // The remaining kilometres shown are whole kilometres taken from km.
                holder.rem_fare.setText((fare_km - (min_km_perInt * days)) + "Km x " + context.getString(R.string.rs)
                        +
                        new DecimalFormat("0.00").format(vehicleList.get(position).getOutstationModel().getYour_rate())
                + context.getString(R.string._km)
                );


                holder.base_fare_total.setText("" + new DecimalFormat("0.00").format(base_fare_total));
                holder.rem_fare_total.setText("" + new DecimalFormat("0.00").format(rem_fare_total));

                // GST and the convenience fee are both percentages of base plus extra and leave
                // out the night allowance: 9000 at 5% and 2% gives 450 and 180.
                Double total_fare_base = base_fare_total + rem_fare_total;
                Double total_gst = (total_fare_base * GST) / 100;

                Double conven_fee = (total_fare_base * PAYA_CONV_FEE) / 100;

                // The convenience-fee line is hidden when the fee works out to zero or less, as
                // happens with a zero percentage.
                if (conven_fee <= 0) {
                    holder.conven_fee_lay.setVisibility(View.GONE);
                } else {
                    holder.conven_fee_lay.setVisibility(View.VISIBLE);
                }
                holder.GST.setText(new DecimalFormat("0.00").format(total_gst));
                holder.paya_conv_fee.setText(new DecimalFormat("0.00").format(conven_fee));

                // The total adds the night allowance for diff nights: with the figures above, 7500
                // + 450 + 1500 + 180 + 600 = 10230.
                Double Total = base_fare_total + total_gst + rem_fare_total + conven_fee +
                        (vehicleList.get(position).getDnight_allown() * (diff));

                holder.total.setText(new DecimalFormat("0.00").format(Total));


            } else {
                // Below the minimum, the full minimum distance is billed anyway: 600 km over 3
                // days at 250 km a day and rate 10 still costs 7500.
                Double total_fare_base = vehicleList.get(position).getOutstationModel().getMin_km_per()
                        * (days) * vehicleList.get(position).getOutstationModel().getYour_rate();

                Double total_gst = (total_fare_base * GST) / 100;
                Double conven_fee = (total_fare_base * PAYA_CONV_FEE) / 100;
                if (conven_fee <= 0) {
                    holder.conven_fee_lay.setVisibility(View.GONE);
                } else {
                    holder.conven_fee_lay.setVisibility(View.VISIBLE);
                }

                holder.paya_conv_fee.setText(new DecimalFormat("0.00").format(conven_fee));
                holder.GST.setText(new DecimalFormat("0.00").format(total_gst));

                holder.base_fare.setText(vehicleList.get(position).getOutstationModel().getMin_km_per()
                        + context.getString(R.string.km)
                        +" x "+ (days) +
                        " Days  x " + new DecimalFormat("0.00").
                        format(vehicleList.get(position).getOutstationModel().getYour_rate())
                +context.getString(R.string._km));
                // The minimum-distance fare has no extra-km part, so that row is hidden.
                holder.rem_km_lay.setVisibility(View.GONE);


                holder.base_fare_total.setText("" + new DecimalFormat("0.00").format(total_fare_base));


                // Same sum with no extra term: with 5% GST and a 2% fee, 7500 + 150 + 375 + 600 =
                // 8625.
                Double Total = total_fare_base + conven_fee + total_gst
                        + (vehicleList.get(position).getDnight_allown() * (diff));

                holder.total.setText(new DecimalFormat("0.00").format(Total));


            }

            // Selecting a row records its position, rebinds every row so the check mark moves, and
            // clears any applied discount. Only round and multi-city outstation trips broadcast
            // the choice.
            holder.on_click_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        mposition = position;

                        notifyDataSetChanged();
                        promoapply = false;
                        if (tripRequest.getTrip_type().equals("OUT_STATION_ROUND")
                                || tripRequest.getTrip_type().equals("OUT_STATION_MULTI")) {

                            _rate = vehicleList.get(position).getOutstationModel().getYour_rate();
                            // Both fare totals are sent as the formatted text of this row's views.
                            // In the minimum-distance branch the bind never sets rem_fare_total,
                            // so its text is whatever that view already held.
                            String max_date_string = holder.base_fare_total.getText().toString();
                            String days_total = holder.rem_fare_total.getText().toString();
                            Intent tripstart = new Intent("update_data");
                            tripstart.putExtra("rate", _rate);
                            tripstart.putExtra("base_fare_total", max_date_string);
                            tripstart.putExtra("rem_fare_total", days_total);
                            // Receivers of the "update_data" action get the rate, the two fare
                            // texts and the vehicle itself.
                            tripstart.putExtra("vehicle_up_data", (Serializable) vehicleList.get(position));
                            context.sendBroadcast(tripstart);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });


            // The deal button performs the same selection and broadcast as a tap on
            // on_click_change.
            holder.view_deal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        mposition = position;

                        notifyDataSetChanged();
                        promoapply = false;
                        if (tripRequest.getTrip_type().equals("OUT_STATION_ROUND")
                                || tripRequest.getTrip_type().equals("OUT_STATION_MULTI")) {

                            _rate = vehicleList.get(position).getOutstationModel().getYour_rate();
                            String max_date_string = holder.base_fare_total.getText().toString();
                            String days_total = holder.rem_fare_total.getText().toString();
                            Intent tripstart = new Intent("update_data");
                            tripstart.putExtra("rate", _rate);
                            tripstart.putExtra("base_fare_total", max_date_string);
                            tripstart.putExtra("rem_fare_total", days_total);
                            tripstart.putExtra("vehicle_up_data", (Serializable) vehicleList.get(position));
                            context.sendBroadcast(tripstart);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });


            // The discount appears only on the selected row after updateViewsOutstation. Its total
            // comes from the stored figures rather than from this bind's fare, e.g. 9000 + 600 +
            // 450 + 180 - 500 = 9730.
            if (promoapply && mposition != -1 && mposition == position) {
                Log.v("value", mposition + "::" + discount_val);
                holder.dicount_lay.setVisibility(View.VISIBLE);
                holder.ds.setText(ds_coupon);
                holder.discount_fee.setText("" + new DecimalFormat("0.00").format(discount_val));

                holder.paya_conv_fee.setText("" + new DecimalFormat("0.00").format(paya_conv_fee));


                holder.total.setText(new DecimalFormat("0.00").
                        format((fare_before_convfee + total_dallown + gst + paya_conv_fee) - discount_val));


            } else {
                holder.dicount_lay.setVisibility(View.GONE);
            }



            // This runs for every row, so a recycled view drops the check mark it showed for an
            // earlier row.
            if (mposition != -1 && mposition == position) {

                holder.selected_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_iconmonstr_check_mark_7));

            } else {

                holder.selected_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_edit_white));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {


        // A null list counts as empty rather than failing.
        if (vehicleList != null)
        {
            return vehicleList.size();
        } else

        {
            return 0;
        }
    }

    /**
     * Receives the discount figures for the selected row. The fields are stored before
     * notifyItemChanged. The rebind runs on a later layout pass, by which time promoapply has also
     * been set, so the row draws the discount. Any later row selection sets promoapply back to
     * false.
     */
    public void updateViewsOutstation(final String ds_coupon, final Double discount_val,
                                      final Double paya_conv_fee, final Double fare_before_convfee,
                                      final Double total_dallown,
                                      final Double gst) {

        Log.v("mposition", mposition + ds_coupon + "::" + discount_val);

        this.discount_val = discount_val;
        this.paya_conv_fee = paya_conv_fee;
        this.fare_before_convfee = fare_before_convfee;
        this.total_dallown = total_dallown;
        this.gst = gst;
        this.ds_coupon = ds_coupon;

        notifyItemChanged(mposition);
        promoapply = true;

    }


    /**
     * Holds a row's child views, looked up once for each inflated row.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout vehicleDetail;
        public TextView price;
        public TextView vehicleName, modelYear, trips, rating;
        public CircleImageView vehicleImageView;
        ImageView ac_icon, news_paper, driver_uniform, water_bottle, wi_fi_icon, ice_box;

        ImageView paytm_indicator;
        public LinearLayout ac, news, uniform, water, wi_fi, ice, payment_online;
        public TextView seats;
        public TextView rating_text;
        RecyclerView gv;
        public TextView fare_bk;

        public TextView base_fare, rem_fare, base_fare_total,
                rem_fare_total, paya_conv_fee, GST, total, gstandconv,
                one, base_price_img, total_dnight_allown,
                driver_nallown, two, three, four;
        public TextView discount_fee;
        LinearLayout fare_breakup_detail;

        RelativeLayout conven_fee_lay;

        public LinearLayout rem_km_lay;

        LinearLayout on_click_change;

        RelativeLayout vehicleDetail1;
        public TextView ds;


        ImageView selected_image, caret_arrow;

        RelativeLayout dicount_lay;
        public Button view_deal;

        public LinearLayout driver_night_layout;
        DilatingDotsProgressBar dilatingDotsProgressBar;

        /**
         * Each lookup searches by id within this row's layout, and an id missing from the layout
         * leaves its field null.
         */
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
            base_price_img = (TextView) itemView.findViewById(R.id.base_price_img);
            total_dnight_allown = (TextView) itemView.findViewById(R.id.total_dnight_allown);
            driver_nallown = (TextView) itemView.findViewById(R.id.driver_nallown);
            two = (TextView) itemView.findViewById(R.id.two);
            three = (TextView) itemView.findViewById(R.id.three);
            four = (TextView) itemView.findViewById(R.id.four);
            driver_night_layout = (LinearLayout) itemView.findViewById(R.id.driver_night_layout);

            dilatingDotsProgressBar = (DilatingDotsProgressBar) itemView.findViewById(R.id.dilatingDotsProgressBar);

            on_click_change = (LinearLayout) itemView.findViewById(R.id.on_click_change);

            discount_fee = (TextView) itemView.findViewById(R.id.discount_fee);

            dicount_lay = (RelativeLayout) itemView.findViewById(R.id.dicount_lay);
            ds = (TextView) itemView.findViewById(R.id.ds);
            selected_image = (ImageView) itemView.findViewById(R.id.selected_image);
            view_deal = (Button) itemView.findViewById(R.id.view_deal);

            caret_arrow = (ImageView) itemView.findViewById(R.id.caret_arrow);


        }
    }

    /**
     * Shows one vehicle's facility codes as icon-and-label cells inside the outer row's grid.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {

        List<String> list;
        private Context context;


        /**
         * Keeps the list reference and the context used for drawables.
         */
        public HorizontalAdapter(List<String> list, Context context) {
            this.list = list;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.simple_list_item_1, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            // The checks use substring matching and run in sequence, so a code containing several
            // keys ends with the last match's icon and label. A code that matches none leaves the
            // recycled cell's previous icon and text.
            if (list.get(position).contains("NEWS_PAPER")) {
                holder.imageView.
                        setBackground(context.getResources().getDrawable(R.drawable.ic_add_vehicle_news_paper));
                holder.txtview.setText("News Paper");
            }

            if (list.get(position).contains("AC")) {
                holder.imageView.
                        setBackground(context.getResources().getDrawable(R.drawable.ic_ac));
                holder.txtview.setText("AC/Heater");
            }

            if (list.get(position).contains("WATER_BOTTLE")) {
                holder.imageView.
                        setBackground(context.getResources().getDrawable(R.drawable.ic_add_vehicle_water_bottle));
                holder.txtview.setText("Water bottle");
            }

            if (list.get(position).contains("ICE_BOX")) {
                holder.imageView.
                        setBackground(context.getResources().getDrawable(R.drawable.ic_bag));
                holder.txtview.setText("Ice Box");
            }

            if (list.get(position).contains("PAYTM")) {
                holder.imageView.
                        setBackground(context.getResources().getDrawable(R.drawable.ic_paytm1));
                holder.txtview.setText("Online Payment");
            }

            if (list.get(position).contains("DRIVER_UNIFORM")) {
                holder.imageView.
                        setBackground(context.getResources().getDrawable(R.drawable.ic_add_vehicle_driver_uniform));
                holder.txtview.setText("Driver Uniform");
            }

            if (list.get(position).contains("WIFI")) {
                holder.imageView.
                        setBackground(context.getResources().getDrawable(R.drawable.ic_add_vehicle_wifi));
                holder.txtview.setText("Free Wi Fi");
            }
            if (list.get(position).contains("MUSIC")) {
                holder.imageView.
                        setBackground(context.getResources().getDrawable(R.drawable.ic_music_player));
                holder.txtview.setText("MUSIC");
            }

        }

        @Override
        public int getItemCount() {
            // The list must not be null, because the outer bind passes the vehicle's facilities
            // straight in.
            return list.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txtview;
            ImageView imageView;

            /**
             * Looks up the cell's icon and label once, when the cell is inflated.
             */
            public MyViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.icon);
                txtview = (TextView) view.findViewById(R.id.text);
            }
        }
    }

}
