/*
 * Shows a list of vehicles for an outstation trip. Each row has the model, year, trip count,
 * rating, image, facility icons, seat count and a fare breakup worked out from the trip request's
 * distance and dates. onBindViewHolder computes each row's fare and wires clicks that select the
 * row and, for round or multi-city trips, broadcast its fares and vehicle under the action
 * "update_data". The selected index and the promo figures are shared adapter state: a selection
 * clears the promo flag and rebinds all rows, and a later updateViewsOutstation call stores
 * discount figures and rebinds the selected row so it shows the discounted total. A nested adapter
 * turns each vehicle's facility keys into icon and label cells.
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

/**
 * Adapter over a list of Vehicle entries. The trip request, fee percentage and activity are fixed
 * at construction and read on every bind.
 */
public class VehicleOutstationBookingTourOpHotel extends RecyclerView.Adapter<VehicleOutstationBookingTourOpHotel.ItemViewHolder> {


    private List<Vehicle> vehicleList;
    private AppCompatActivity context;
    TripRequest tripRequest;
    String userType;
    HorizontalAdapter horizontalAdapter;

    /**
     * PAYA_CONV_FEE is used as a percentage: the convenience fee is the fare times this value
     * divided by 100, so 5.0 gives 5 percent.
     */
    Double  PAYA_CONV_FEE, GST;
    /**
     * Index of the selected row, or -1 while none is chosen. It decides which row gets the check
     * mark and, together with promoapply, which row shows the discount figures.
     */
    int mposition = -1;
    /**
     * Promo figures supplied by updateViewsOutstation. They start at zero and are shown only on
     * the row at mposition while promoapply is true.
     */
    Double discount_val = 0.0, paya_conv_fee = 0.0, fare_before_convfee = 0.0, total_dallown = 0.0, base_ratee = 0.0;
    String ds_coupon = "";

    /**
     * Each argument is kept as given. vehicleList may be null, in which case getItemCount reports
     * zero rows.
     */
    public VehicleOutstationBookingTourOpHotel(AppCompatActivity context, List<Vehicle> vehicleList,
                                             TripRequest tripRequest, String userType,Double PAYA_CONV_FEE,Double GST ) {
        this.vehicleList = vehicleList;
        this.context = context;
        this.tripRequest = tripRequest;
        this.userType = userType;
        this.PAYA_CONV_FEE = PAYA_CONV_FEE;
        this.GST = GST;
    }

    /**
     * Holds every view of one row layout, looked up once so that binds don't search the view tree
     * again.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {


        public TextView vehicleName, modelYear, trips, rating, seats, price, fare_bk;
        public CircleImageView vehicleImageView;
        public TextView base_fare, rem_fare, base_fare_total, rem_fare_total, paya_conv_fee, GST, total,gstandconv;
        public TextView one, base_price_img, total_dnight_allown, driver_nallown, two, three, four;
        public LinearLayout vehicleDetail, rem_km_lay, driver_night_layout,
                ac, news, uniform, water, wi_fi, ice, payment_online;
        LinearLayout fare_breakup_detail;
        ImageView ac_icon, news_paper, driver_uniform, water_bottle, wi_fi_icon, ice_box, paytm_indicator,caret_arrow;
        public Button view_deal;
        public TextView rating_text;
        public TextView discount_fee, ds;
        RelativeLayout dicount_lay,taxes_gst_lay, conven_fee_lay, vehicleDetail1;

        RecyclerView gv;

        LinearLayout on_click_change;
        ImageView selected_image;
        DilatingDotsProgressBar dilatingDotsProgressBar;



        public ItemViewHolder(View itemView) {
            super(itemView);
            vehicleDetail = itemView.findViewById(R.id.vehicleDetail);
            vehicleDetail1 = itemView.findViewById(R.id.vehicleDetail1);
            fare_breakup_detail = itemView.findViewById(R.id.fare_breakup_detail);
            vehicleName = itemView.findViewById(R.id.vehicle_name);
            modelYear = itemView.findViewById(R.id.model_year);
            trips = itemView.findViewById(R.id.tirp_no);
            rating = itemView.findViewById(R.id.rating);
            vehicleImageView = itemView.findViewById(R.id.vehicle_image_view);
            ac_icon = itemView.findViewById(R.id.ac_icon);
            news_paper = itemView.findViewById(R.id.news_paper);
            driver_uniform = itemView.findViewById(R.id.driver_uniform);
            water_bottle = itemView.findViewById(R.id.water_bottle);
            wi_fi_icon = itemView.findViewById(R.id.wi_fi_icon);
            ice_box = itemView.findViewById(R.id.ice_box);
            paytm_indicator = itemView.findViewById(R.id.paytm_indicator);
            ac = itemView.findViewById(R.id.ac);
            news = itemView.findViewById(R.id.news);
            uniform = itemView.findViewById(R.id.uniform);
            water = itemView.findViewById(R.id.water);
            wi_fi = itemView.findViewById(R.id.wi_fi);
            ice = itemView.findViewById(R.id.ice);
            rating_text = itemView.findViewById(R.id.rating_text);
            payment_online = itemView.findViewById(R.id.payment_online);
            gv = itemView.findViewById(R.id.horizontal_recycler_view);
            seats = itemView.findViewById(R.id.seats);
            price = itemView.findViewById(R.id.price);
            fare_bk = itemView.findViewById(R.id.fare_bk);
            base_fare = itemView.findViewById(R.id.base_fare);
            rem_km_lay = itemView.findViewById(R.id.rem_km_lay);
            rem_fare = itemView.findViewById(R.id.rem_fare);
            base_fare_total = itemView.findViewById(R.id.base_fare_total);
            rem_fare_total = itemView.findViewById(R.id.rem_fare_total);
            paya_conv_fee = itemView.findViewById(R.id.paya_conv_fee);
            GST = itemView.findViewById(R.id.GST);
            total = itemView.findViewById(R.id.total);
            gstandconv = itemView.findViewById(R.id.gstandconv);
            conven_fee_lay = itemView.findViewById(R.id.conven_fee_lay);
            taxes_gst_lay = itemView.findViewById(R.id.taxes_gst_lay);
            one = itemView.findViewById(R.id.one);
            base_price_img = itemView.findViewById(R.id.base_price_img);
            total_dnight_allown = itemView.findViewById(R.id.total_dnight_allown);
            driver_nallown = itemView.findViewById(R.id.driver_nallown);
            two = itemView.findViewById(R.id.two);
            three = itemView.findViewById(R.id.three);
            four = itemView.findViewById(R.id.four);
            driver_night_layout = itemView.findViewById(R.id.driver_night_layout);
            discount_fee = itemView.findViewById(R.id.discount_fee);
            ds = itemView.findViewById(R.id.ds);
            dilatingDotsProgressBar = itemView.findViewById(R.id.dilatingDotsProgressBar);
            on_click_change = itemView.findViewById(R.id.on_click_change);
            dicount_lay = itemView.findViewById(R.id.dicount_lay);
            selected_image = itemView.findViewById(R.id.selected_image);
            view_deal = itemView.findViewById(R.id.view_deal);
            caret_arrow = itemView.findViewById(R.id.caret_arrow);

        }


    }


    @Override
    public ItemViewHolder onCreateViewHolder
            (ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_listitem_outstation, parent, false);
        return new ItemViewHolder(v);
    }

    /**
     * Runs for every visible row and on each notify call. Any exception in the steps below is
     * caught at the end, so a failure leaves the rest of that row's views as they were after their
     * last bind.
     */
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        try {

            // Only the first row shows base_price_img. Both branches set it, because a recycled
            // view may move between positions.
            if (position >= 1) {
                holder.base_price_img.setVisibility(View.GONE);
                holder.selected_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_edit_white));
            } else if (position == 0) {
                holder.base_price_img.setVisibility(View.VISIBLE);
            }

            // The dots stay visible until the image loader reports complete, failed or cancelled,
            // or are hidden at once when a vehicle has no image and no load starts.
            holder.dilatingDotsProgressBar.setVisibility(View.VISIBLE);
            holder.dilatingDotsProgressBar.showNow();

            holder.vehicleName.setText(vehicleList.get(position).getVehicleModel());

            // Both trip dates must match this pattern: day without padding, English short month,
            // four-digit year. A parse failure throws, and the outer catch skips the rest of the
            // bind.
            SimpleDateFormat df = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
            Date Return_date = df.parse(tripRequest.getReturn_date());
            Date departure_date = df.parse(tripRequest.getDeparture());

            // mills is the day difference between the two dates as returned by DateTimeDiff. It is
            // also the number of nights used for the driver allowance below.
            long mills = DateTimeDiff.DateTimeDifference(Return_date.getTime(), departure_date.getTime(), DateTimeDiff.TimeDifference.DAY);

            // Trip days count both the departure and the return day
            int day = (int) (mills + 1);


            // The allowance label shows rate x (day - 1), which equals mills, so the label and the
            // total agree: a rate of 300 over a three-day trip reads "300 x 2" and totals 600.
            if (vehicleList.get(position).getDnight_allown() > 0) {
                holder.driver_nallown.setText(context.getString(R.string.rs) + vehicleList.get(position).getDnight_allown() + " x " + (day - 1));
                holder.total_dnight_allown.setText("" + vehicleList.get(position).getDnight_allown() * mills);
                holder.two.setText(context.getResources().getString(R.string.d_night_allown) + vehicleList.get(position).getDnight_allown());
                holder.driver_night_layout.setVisibility(View.VISIBLE);
            } else {
                holder.driver_night_layout.setVisibility(View.GONE);
            }

            holder.modelYear.setText(vehicleList.get(position).getModelYear());
            // The row's position is stored as a tag on the detail layout, so code that holds only
            // that view can find its item.
            holder.vehicleDetail.setTag(position);

            // The trip count is the size of the vehicle's trip list. An empty list uses the
            // trips_0 string instead of a number.
            if (vehicleList.get(position).getGetvehicletrip().size() <= 0)
                holder.trips.setText(context.getResources().getString(R.string.trips_0));
            else
                holder.trips.setText(context.getResources().getString(R.string.trips) + vehicleList.get(position).getGetvehicletrip().size());

            // A rating of exactly 0 is treated as no rating and swaps in the pink text label. Any
            // other value goes through Permission.round with one place and is shown out of 5.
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

            // The loader fetches FULL_IMAGE_URL joined with the image's relative URL. Each of the
            // failed, complete and cancelled callbacks hides the dots for this holder.
            if (vehicleList.get(position).getImage() != null)
                ImageLoader.getInstance().displayImage(PayaConstants.FULL_IMAGE_URL + vehicleList.get(position).getImage().getImageUrl(),
                        holder.vehicleImageView, CommonFunction.getOptions(), new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed
                                    (String imageUri, View view, FailReason failReason) {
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
            else {
                // Cancelling the loader task on this view stops a load started for its previous
                // item from landing here after the image is cleared.
                ImageLoader.getInstance().cancelDisplayTask(holder.vehicleImageView);
                holder.vehicleImageView.setImageDrawable(null);
                holder.dilatingDotsProgressBar.setVisibility(View.GONE);
            }


            // The click looks up the vehicle again at click time and does nothing if it has no
            // image. Otherwise it opens ImageViewActivity with the full URL under "image_url".
            holder.vehicleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (vehicleList.get(position).getImage() != null) {
                        String imageUrl = PayaConstants.FULL_IMAGE_URL + vehicleList.get(position).getImage().getImageUrl();
                        Intent imageView = new Intent(context, ImageViewActivity.class);
                        imageView.putExtra("image_url", imageUrl);
                        context.startActivity(imageView);
                    }
                }
            });


            // A new facility adapter is built on every bind and laid out five cells per row. The
            // horizontalAdapter field ends up holding only the one for the most recently bound
            // row.
            List<String> stringList = vehicleList.get(position).getFacilities();
            horizontalAdapter = new HorizontalAdapter(stringList, context);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
            holder.gv.setLayoutManager(gridLayoutManager);
            holder.gv.setAdapter(horizontalAdapter);
            horizontalAdapter.notifyDataSetChanged();

            // If typeEntity comes back null, the seat count is left empty and the bind goes on.
            TypeEntity typeEntity = DatabaseService.getTypeByName(vehicleList.get(position).getVehicleModel());

            if (typeEntity != null)
                holder.seats.setText(typeEntity.getSeats() + " " + context.getResources().getString(R.string.seater));
            else
                holder.seats.setText("");

            // The button's own text is the toggle state. If it equals "Fare Breakup" or the other
            // literal, the breakup expands and the text switches to h_fare_breakup; any other text
            // collapses it and restores fare_breakup.
            holder.fare_bk.setOnClickListener(view -> {
                if (holder.fare_bk.getText().toString().equals("Fare Breakup")
                        || holder.fare_bk.getText().toString().equals("\u092b\u0947\u0930 \u092c\u094d\u0930\u0947\u0915\u0905\u092a")) {

                    holder.fare_bk.setText(context.getResources().getString(R.string.h_fare_breakup));
                    holder.fare_breakup_detail.setVisibility(View.VISIBLE);
                    holder.caret_arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_up_green));

                } else {
                    holder.fare_bk.setText(context.getResources().getString(R.string.fare_breakup));
                    holder.fare_breakup_detail.setVisibility(View.GONE);
                    holder.caret_arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_down_pink));
                }

            });

            // Fare errors are caught here, so a bad distance or a missing outstation model leaves
            // the fare views unchanged while the selection and promo steps below still run.
            try {

                // The distance string is stripped of spaces and "km" before parsing, so "900 km"
                // becomes 900. A decimal or any other text makes Integer.valueOf throw, which
                // skips the fare.
                Integer tootal_distance = Integer.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));

                Integer min_km_per = vehicleList.get(position).getOutstationModel().getMin_km_per();

                holder.one.setText(context.getString(R.string.rs2) + new DecimalFormat("0.00").format(vehicleList.get(position).getOutstationModel().getYour_rate()) + context.getString(R.string._km) + context.getResources().getString(R.string.will_be_charged));

                holder.price.setText(new DecimalFormat("0.00").format(vehicleList.get(position).getOutstationModel().getYour_rate()) + context.getString(R.string._km));

                // The minimum chargeable distance is min_km_per for each trip day. At 250 km a day
                // for 3 days it is 750 km, and only a longer trip adds a remaining-km charge.
                if (tootal_distance >= min_km_per * day) {
                    // The base fare is the minimum distance times the per-km rate: 250 x 3 x 12.0
                    // gives 9000.00.
                    Double Get_base_fare = (double) vehicleList.get(position).getOutstationModel().getMin_km_per() * day * vehicleList.get(position).getOutstationModel().getYour_rate();

                    // Kilometres beyond the minimum are charged at the same rate: 900 km against
                    // 750 leaves 150 km, and 150 x 12.0 gives 1800.00.
                    Double Rem_fare = (Double.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(min_km_per * day)) * vehicleList.get(position).getOutstationModel().getYour_rate();


                    holder.base_fare.setText(vehicleList.get(position).getOutstationModel().getMin_km_per() + context.getString(R.string.km) + " x " + day + " Days" + "  x " + new DecimalFormat("0.00").format(vehicleList.get(position).getOutstationModel().getYour_rate()) + context.getString(R.string._km));

                    // The remaining-km row is only ever made visible here. When Rem_fare is zero,
                    // meaning the distance equals the minimum exactly, its visibility stays as an
                    // earlier bind left it.
                    if (Rem_fare > 0) {
                        holder.rem_km_lay.setVisibility(View.VISIBLE);
                    }
                    holder.rem_fare.setText(Integer.parseInt(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - (min_km_per * day) + "Km" + " x " + context.getString(R.string.rs) + new DecimalFormat("0.00").format(vehicleList.get(position).getOutstationModel().getYour_rate()) + context.getString(R.string._km));

                    holder.base_fare_total.setText("" + new DecimalFormat("0.00").format(Get_base_fare));

                    holder.rem_fare_total.setText("" + new DecimalFormat("0.00").format(Rem_fare));

                    // The convenience fee applies to base plus remaining fare: with PAYA_CONV_FEE
                    // at 5, (9000 + 1800) x 5 / 100 gives 540.00. A zero or negative fee hides its
                    // row.
                    Double conv_fee = (Get_base_fare + Rem_fare) * PAYA_CONV_FEE / 100;
                    if (conv_fee <= 0) {
                        holder.conven_fee_lay.setVisibility(View.GONE);
                    } else {
                        holder.conven_fee_lay.setVisibility(View.VISIBLE);
                    }
                    holder.GST.setVisibility(View.GONE);
                    holder.taxes_gst_lay.setVisibility(View.GONE);
                    holder.paya_conv_fee.setText(new DecimalFormat("0.00").format(conv_fee));
                    // The total adds the base fare, remaining fare, convenience fee and allowance
                    // times mills. With the numbers above and an allowance of 300 over 2 nights,
                    // 9000 + 1800 + 540 + 600 gives 11940.00.
                    holder.total.setText(new DecimalFormat("0.00").format(Get_base_fare + Rem_fare + conv_fee + vehicleList.get(position).getDnight_allown() * mills));

                } else {

                    // A trip shorter than the minimum is still charged the full minimum: 600 km
                    // against 750 still costs 250 x 3 x 12.0, which is 9000.00.
                    Double Get_base_fare = (double) vehicleList.get(position).getOutstationModel().getMin_km_per() * day * vehicleList.get(position).getOutstationModel().getYour_rate();

                    // In this branch the fee is taken on the base fare alone, so 5 percent of 9000
                    // gives 450.00.
                    Double conv_fee = Get_base_fare * PAYA_CONV_FEE / 100;

                    if (conv_fee <= 0) {
                        holder.conven_fee_lay.setVisibility(View.GONE);
                    } else {
                        holder.conven_fee_lay.setVisibility(View.VISIBLE);
                    }
                    holder.paya_conv_fee.setText(new DecimalFormat("0.00").format(conv_fee));

                    holder.GST.setVisibility(View.GONE);
                    holder.taxes_gst_lay.setVisibility(View.GONE);
                    holder.base_fare.setText(vehicleList.get(position).getOutstationModel().getMin_km_per() + context.getString(R.string.km) + " x " + day + " Days" + "  x " + new DecimalFormat("0.00").format(vehicleList.get(position).getOutstationModel().getYour_rate()) + context.getString(R.string._km));

                    holder.rem_km_lay.setVisibility(View.GONE);
                    // The remaining total is written as 0.00, so the value read back from this
                    // view on selection is 0.00 for this row.
                    holder.rem_fare_total.setText("" + new DecimalFormat("0.00").format(0.0));

                    holder.base_fare_total.setText("" + new DecimalFormat("0.00").format(Get_base_fare));

                    // The total is base plus fee plus allowance: 9000 + 450 + 600 gives 10050.00.
                    holder.total.setText(new DecimalFormat("0.00").format(Get_base_fare + conv_fee + vehicleList.get(position).getDnight_allown() * mills));

                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            // Selecting the row stores its index and rebinds every row, so only this one shows the
            // check mark. It also clears promoapply, so no row keeps an earlier discount.
            holder.on_click_change.setOnClickListener(view -> {

                try {

                    mposition = position;
                    notifyDataSetChanged();
                    promoapply = false;
                    // Only the round and multi-city trip types broadcast. The fare values are read
                    // back from the row's formatted text views, so they arrive as "0.00"-style
                    // strings rather than numbers.
                    if (tripRequest.getTrip_type().equals("OUT_STATION_ROUND") || tripRequest.getTrip_type().equals("OUT_STATION_MULTI")) {
                        String base_fare_total = holder.base_fare_total.getText().toString();
                        String rem_fare_total = holder.rem_fare_total.getText().toString();

                        Intent intent = new Intent("update_data");
                        intent.putExtra("base_fare_total", base_fare_total);
                        intent.putExtra("rem_fare_total", rem_fare_total);
                        intent.putExtra("vehicle_up_data", vehicleList.get(position));
                        // The broadcast goes out under the action "update_data" with the vehicle
                        // itself as an extra, to be received by whatever is registered for that
                        // action.
                        context.sendBroadcast(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            });


            // Runs the same selection and broadcast steps as tapping the row body, so both
            // controls leave the adapter in the same state.
            holder.view_deal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {

                        mposition = position;
                        notifyDataSetChanged();
                        promoapply = false;
                        if (tripRequest.getTrip_type().equals("OUT_STATION_ROUND") || tripRequest.getTrip_type().equals("OUT_STATION_MULTI")) {
                            String base_fare_total = holder.base_fare_total.getText().toString();
                            String rem_fare_total = holder.rem_fare_total.getText().toString();

                            Intent intent = new Intent("update_data");
                            intent.putExtra("base_fare_total", base_fare_total);
                            intent.putExtra("rem_fare_total", rem_fare_total);
                            intent.putExtra("vehicle_up_data", (Serializable) vehicleList.get(position));
                            context.sendBroadcast(intent);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The discount block shows only on the selected row, after updateViewsOutstation has
            // run and before another selection clears promoapply.
            if (promoapply && mposition != -1 && mposition == position) {
                Log.v("value", mposition + "::" + discount_val);

                holder.dicount_lay.setVisibility(View.VISIBLE);
                holder.ds.setText(ds_coupon);
                holder.discount_fee.setText("" + new DecimalFormat("0.00").format(discount_val));

                holder.paya_conv_fee.setText("" + new DecimalFormat("0.00").format(paya_conv_fee));

                // The discounted total uses the supplied figures, not the ones computed above:
                // 10800 + 600 + 540 - 500 gives 11440.00, and it overwrites the total set earlier
                // in this bind.
                holder.total.setText(new DecimalFormat("0.00").format((fare_before_convfee + total_dallown + paya_conv_fee) - discount_val));

            } else {
                holder.dicount_lay.setVisibility(View.GONE);
            }


            // The check mark depends on mposition alone, so it stays on the selected row with or
            // without a promo. Every other row gets the edit icon back.
            if (mposition != -1 && mposition == position) {

                holder.selected_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_iconmonstr_check_mark_7));
            } else

                holder.selected_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_edit_white));


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        if (vehicleList != null)
            return vehicleList.size();
        else
            return 0;
    }

    /**
     * Set to true by updateViewsOutstation and to false by each selection click. While it is true,
     * the row at mposition shows the discount figures.
     */
    boolean promoapply;
    /**
     * Stores the promo figures and asks for the row at mposition to be rebound, so it only has an
     * effect after a row has been selected. The rebind runs on a later layout pass, by which time
     * promoapply has already been set to true.
     */
    public void updateViewsOutstation(String ds, Double discount_v, Double paya_con_fee, Double fare_befor_conv_fee, Double total_dailyallown_v) {
        discount_val = discount_v;
        this.paya_conv_fee = paya_con_fee;
        fare_before_convfee = fare_befor_conv_fee;
        total_dallown = total_dailyallown_v;
        ds_coupon = ds;
        notifyItemChanged(mposition);
        promoapply = true;
    }

    /**
     * Inner class, so each instance is tied to the outer adapter. Each instance renders one
     * vehicle's facility keys as icon-and-label cells.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
        private Context context;
        List<String> list;

        public HorizontalAdapter(List<String> list, Context context) {
            this.list = list;
            this.context = context;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            TextView txtview;

            public MyViewHolder(View convertView) {
                super(convertView);
                imageView = convertView.findViewById(R.id.icon);
                txtview = (TextView) convertView.findViewById(R.id.text);
            }

        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_list_item_1, parent, false);
            return new MyViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {

            // Each key is tested with contains against every known keyword in turn. A key that
            // matches several keywords ends up with the last match's icon and text, and a key that
            // matches none keeps whatever the recycled cell showed before.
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
            // list must not be null here; it is whatever getFacilities returned for the vehicle.
            return list.size();
        }
    }


}
