/*
 * Fills a RecyclerView with outstation vehicle offers, one row per Vehicle, showing model, trips,
 * rating, image, facilities, seats and a fare breakup priced from the trip request's dates and
 * distance. Each bind counts trip days from the departure and return dates. It then prices a
 * minimum per-day distance at the vehicle's rate and adds any distance beyond it, a percentage
 * convenience fee and a driver night allowance. Tapping either select control on a row records it
 * in mposition, rebinds all rows and, for round or multi-stop trips, broadcasts that row's fare
 * figures as an update_data intent. updateViewsOutstation later feeds promo figures back, which
 * only the selected row shows until the next selection clears promoapply.
 */
package com.dormelor.paya.fragments.lead_management;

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

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VehicleOutstationLeadTourOpHotelAdapter extends RecyclerView.Adapter<VehicleOutstationLeadTourOpHotelAdapter.ItemViewHolder> {
    /**
     * Adapter position of the selected row, or -1 while none is selected. Either select control
     * sets it, and bind reads it to pick the check-mark icon and decide on the promo overlay.
     */
    int mposition=-1;
    /**
     * Becomes true once updateViewsOutstation delivers promo figures. Each select tap resets it to
     * false, so a newly chosen row shows no discount until fresh figures arrive.
     */
    boolean promoapply;
    /**
     * Promo figures from updateViewsOutstation. The selected row's promo total is
     * fare_before_convfee + total_dallown + paya_conv_fee - discount_val.
     */
    Double discount_val=0.0,paya_conv_fee=0.0,fare_before_convfee=0.0,total_dallown=0.0;
    String ds_coupon="";

    private List<Vehicle> vehicleList;
    private AppCompatActivity context;
    Double base_ratee = 0.0;
    Vehicle vehicle;
    HorizontalAdapter horizontalAdapter;
    TripRequest tripRequest;
    String userType;
    /**
     * PAYA_CONV_FEE is a percentage applied to the fare before allowance. GST is kept here, and
     * both pricing branches of the bind hide the GST rows.
     */
    Double PAYA_CONV_FEE, GST;

    /**
     * The list is stored by reference, so later changes to it show after a notify call.
     */
    public VehicleOutstationLeadTourOpHotelAdapter(AppCompatActivity context, List<Vehicle> vehicleList, TripRequest tripRequest,String userType, Double PAYA_CONV_FEE, Double GST) {
        this.vehicleList = vehicleList;
        this.context = context;
        this.tripRequest = tripRequest;
        this.userType=userType;
        this.PAYA_CONV_FEE = PAYA_CONV_FEE;
        this.GST = GST;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, and ItemViewHolder looks up its child views once so
        // later binds reuse them.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vehicle_listitem_outstation, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {

        // Any exception thrown below ends this bind early in the outer catch, which clears the two
        // selection listeners. Other listeners, the promo overlay and the selection icon set later
        // in the method are then left as the recycled holder had them.
        try {
            // Only the first row shows the base-price badge. Later rows also start with the edit
            // icon, which the selection check near the end of the bind may replace.
            if (position >= 1) {
                holder.base_price_img.setVisibility(View.GONE);
                holder.selected_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_edit_white));
            }
            else if (position == 0) {
                holder.base_price_img.setVisibility(View.VISIBLE);
            }
            // The dots are hidden by the image loader callbacks below, or at once when a vehicle
            // has no image and no load starts.
            holder.dilatingDotsProgressBar.setVisibility(View.VISIBLE);
            holder.dilatingDotsProgressBar.showNow();

            holder.vehicleName.setText(vehicleList.get(position).getVehicleModel());

            // Trip dates are parsed with English month abbreviations. A date that does not match
            // the pattern throws ParseException and ends the bind in the outer catch.
            DateFormat format = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);

            Date return_date, departure_date;

            return_date = format.parse(tripRequest.getReturn_date());
            departure_date = format.parse(tripRequest.getDeparture());
            // k is the day difference DateTimeDiff reports between return and departure. It
            // multiplies the night allowance, and for example a k of 2 gives 3 billable days.
            long k = DateTimeDiff.DateTimeDifference(return_date.getTime(), departure_date.getTime(), DateTimeDiff.TimeDifference.DAY);
            int nights = (int) k;
            // trip days include both the departure and the return day
            int returnDates = nights + 1;

            // The allowance row appears only for a positive per-night amount, e.g. 300 per night
            // over 2 nights shows 300 x 2 and a total of 600. The fare totals below add the
            // allowance times k either way, which adds nothing when it is zero.
            if (vehicleList.get(position).getDnight_allown() > 0) {
                holder.driver_nallown.setText(context.getString(R.string.rs) + vehicleList.get(position).getDnight_allown() + " x " + nights);
                holder.total_dnight_allown.setText("" + vehicleList.get(position).getDnight_allown() * k);
                holder.two.setText(context.getResources().getString(R.string.d_night_allown) + vehicleList.get(position).getDnight_allown());
                holder.driver_night_layout.setVisibility(View.VISIBLE);
            } else {
                holder.driver_night_layout.setVisibility(View.GONE);
            }
            holder.modelYear.setText(vehicleList.get(position).getModelYear());
            holder.vehicleDetail.setTag(Integer.valueOf(position));

            //trips
            if (vehicleList.get(position).getGetvehicletrip().size() <= 0) {
                holder.trips.setText(context.getResources().getString(R.string.trips_0));
            } else {
                holder.trips.setText(context.getResources().getString(R.string.trips) + vehicleList.get(position).getGetvehicletrip().size());
            }

            //rating and rating text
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

            //image
            if (vehicleList.get(position).getImage() != null) {
                // The finish, fail and cancel callbacks all hide the dots, so the dots end however
                // the load ends.
                ImageLoader.getInstance().displayImage(PayaConstants.FULL_IMAGE_URL + vehicleList.get(position).getImage().getImageUrl(), holder.vehicleImageView, CommonFunction.getOptions(),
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

                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String s, View view, int i, int i1) {

                            }
                        });
            } else {
                // A recycled view may still have a load pending for the vehicle it showed before.
                // Cancelling that load and clearing the drawable keeps the old image out of this
                // row.
                ImageLoader.getInstance().cancelDisplayTask(holder.vehicleImageView);
                holder.vehicleImageView.setImageDrawable(null);
                holder.dilatingDotsProgressBar.setVisibility(View.GONE);
            }

            holder.vehicleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The full-size viewer opens only for vehicles with an image, and the URL is
                    // built the same way as for the thumbnail.
                    if (vehicleList.get(position).getImage() != null) {
                        String image_url = PayaConstants.FULL_IMAGE_URL + vehicleList.get(position).getImage().getImageUrl();

                        Intent intent = new Intent(context, ImageViewActivity.class);
                        intent.putExtra("image_url", image_url);
                        context.startActivity(intent);
                    }
                }
            });

            List<String> features = vehicleList.get(position).getFacilities();

            // A new HorizontalAdapter is built on every bind for this vehicle's facilities and
            // laid out in a five-column grid. The field keeps only the one built most recently.
            horizontalAdapter = new HorizontalAdapter(features, context);
            GridLayoutManager mLayoutManager5 = new GridLayoutManager(context, 5);
            holder.gv.setLayoutManager(mLayoutManager5);
            holder.gv.setAdapter(horizontalAdapter);
            horizontalAdapter.notifyDataSetChanged();

            // Seat count comes from the local type table, looked up by model name. With no match
            // the seats label is left blank.
            TypeEntity typeEntity = DatabaseService.getTypeByName(vehicleList.get(position).getVehicleModel());
            holder.seats.setText(typeEntity != null ? typeEntity.getSeats() + " " + context.getResources().getString(R.string.seater) : "");

            holder.fare_bk.setOnClickListener(view -> {

                // The label doubles as the toggle state. If it shows either collapsed label, the
                // English text or the escaped literal, the breakup expands and the label switches.
                // Any other text collapses it.
                if (holder.fare_bk.getText().toString().equals("Fare Breakup") || holder.fare_bk.getText().toString().equals("\u092b\u0947\u0930 \u092c\u094d\u0930\u0947\u0915\u0905\u092a")) {
                    holder.fare_bk.setText(context.getResources().getString(R.string.h_fare_breakup));
                    holder.fare_breakup_detail.setVisibility(View.VISIBLE);
                    holder.caret_arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_up_green));
                } else {
                    holder.fare_bk.setText(context.getResources().getString(R.string.fare_breakup));
                    holder.fare_breakup_detail.setVisibility(View.GONE);
                    holder.caret_arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_down_pink));
                }
            });

            //price calculate
            try {
                // Distance arrives as text, so spaces and the km suffix are stripped before
                // parsing; "450 km" becomes 450. A decimal or any other text throws
                // NumberFormatException, which the catch below turns into blank fare fields.
                Integer distance_km = Integer.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));

                Integer min_km_per = vehicleList.get(position).getOutstationModel().getMin_km_per();

                // Both the breakup line and the headline price show the per-km rate to two
                // decimals, so a rate of 10 shows as 10.00.
                holder.one.setText(context.getString(R.string.rs2) + new DecimalFormat("0.00").format((vehicleList.get(position).getOutstationModel().getYour_rate())) + context.getString(R.string._km) + context.getResources().getString(R.string.will_be_charged));
                holder.price.setText(new DecimalFormat("0.00").format((vehicleList.get(position).getOutstationModel().getYour_rate())) + context.getString(R.string._km));

                // The minimum billable distance is min_km_per for each trip day. For example, 250
                // km per day over 3 days gives 750 km, so a 600 km trip takes this branch and is
                // still billed for the full 750 km.
                if (distance_km < min_km_per * returnDates) {

                    Double convenience_fee, base_fare_totalll;

                    // Base fare is min_km_per x days x rate, so 250, 3 and 10 give 7500. A 5
                    // percent PAYA_CONV_FEE then adds 375.
                    base_fare_totalll = (vehicleList.get(position).getOutstationModel().getMin_km_per() * Double.valueOf(returnDates)) * vehicleList.get(position).getOutstationModel().getYour_rate();
                    convenience_fee = base_fare_totalll * PAYA_CONV_FEE / 100;

                    // The fee row shows only for a positive fee, so a zero PAYA_CONV_FEE hides it.
                    if (convenience_fee <= 0) {
                        holder.conven_fee_lay.setVisibility(View.GONE);
                    } else {
                        holder.conven_fee_lay.setVisibility(View.VISIBLE);
                    }

                    holder.GST.setVisibility(View.GONE);
                    holder.taxes_gst_lay.setVisibility(View.GONE);

                    holder.paya_conv_fee.setText(new DecimalFormat("0.00").format(convenience_fee));

                    // The base line reads like 250 km x 3 Days x 10.00 per km, with the unit texts
                    // taken from string resources.
                    holder.base_fare.setText(vehicleList.get(position).getOutstationModel().getMin_km_per() + context.getString(R.string.km) + " x "+returnDates+" Days  x " + new DecimalFormat("0.00").format((vehicleList.get(position).getOutstationModel().getYour_rate())) + context.getString(R.string._km) );

                    // This branch has no extra distance, so the extra row is hidden and its total
                    // set to 0.00. The select controls later read that text back for the
                    // broadcast.
                    holder.rem_km_lay.setVisibility(View.GONE);
                    holder.rem_fare_total.setText("" + new DecimalFormat("0.00").format(0.0));
                    holder.base_fare_total.setText("" + new DecimalFormat("0.00").format(base_fare_totalll));

                    // The total adds the night allowance times k. Continuing the example with 300
                    // per night over 2 nights gives 7500 + 375 + 600 = 8475.
                    holder.total.setText(new DecimalFormat("0.00").format(base_fare_totalll + convenience_fee + ((vehicleList.get(position).getDnight_allown() * k))));

                } else {

                    Double base_fare_totalll, convenience_fee, rem_fair_total;

                    base_fare_totalll = (vehicleList.get(position).getOutstationModel().getMin_km_per() * Double.valueOf(returnDates)) * vehicleList.get(position).getOutstationModel().getYour_rate();
                    // Distance beyond the minimum is billed at the same rate: a 900 km trip over a
                    // 750 km minimum adds 150 x 10 = 1500. The fee is then taken on base plus
                    // extra, 5 percent of 9000 = 450.
                    rem_fair_total = (Double.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - (min_km_per * returnDates)) * vehicleList.get(position).getOutstationModel().getYour_rate();
                    convenience_fee = (base_fare_totalll + rem_fair_total) * PAYA_CONV_FEE / 100;

                    if (convenience_fee <= 0) {
                        holder.conven_fee_lay.setVisibility(View.GONE);
                    } else {
                        holder.conven_fee_lay.setVisibility(View.VISIBLE);
                    }

                    holder.paya_conv_fee.setText(new DecimalFormat("0.00").format(convenience_fee));

                    holder.GST.setVisibility(View.GONE);
                    holder.taxes_gst_lay.setVisibility(View.GONE);

                    holder.base_fare.setText(vehicleList.get(position).getOutstationModel().getMin_km_per() + context.getString(R.string.km) + " x "+returnDates+" Days  x " + new DecimalFormat("0.00").format((vehicleList.get(position).getOutstationModel().getYour_rate())) + context.getString(R.string._km));

                    if (rem_fair_total > 0) {
                        holder.rem_km_lay.setVisibility(View.VISIBLE);

                    }
                    // parseInt repeats the parse of the same text done for distance_km above, so
                    // it succeeds whenever that one did. The label reads like 150Km x rate per km.
                    holder.rem_fare.setText((Integer.parseInt(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - (min_km_per * returnDates)) + "Km x " + context.getString(R.string.rs) + new DecimalFormat("0.00").format(vehicleList.get(position).getOutstationModel().getYour_rate()) + context.getString(R.string._km));

                    holder.base_fare_total.setText("" + new DecimalFormat("0.00").format(base_fare_totalll));
                    holder.rem_fare_total.setText("" + new DecimalFormat("0.00").format(rem_fair_total));
                    // Continuing the example with a 600 allowance gives 7500 + 1500 + 450 + 600 =
                    // 10050.
                    holder.total.setText(new DecimalFormat("0.00").format(base_fare_totalll + rem_fair_total + convenience_fee + ((vehicleList.get(position).getDnight_allown() * k))));
                }

            } catch (Exception e) {
                // A failure in pricing, such as an unparsable distance or a null outstation model,
                // blanks the fare fields. The rest of the bind still runs, so the row still gets
                // its select listeners.
                e.printStackTrace();
                holder.price.setText("");
                holder.base_fare_total.setText("");
                holder.rem_fare_total.setText("");
                holder.paya_conv_fee.setText("");
                holder.total.setText("");
            }

            // Selecting marks this row, requests a rebind of every row so the check mark moves,
            // and clears promoapply. The rebind runs on a later layout pass, so it sees promoapply
            // as false and hides any discount overlay.
            holder.on_click_change.setOnClickListener(v -> {
                try {
                    mposition=position;
                    notifyDataSetChanged();
                    promoapply=false;
                    // Only round and multi-stop outstation trips broadcast; other trip types just
                    // change the selection. The fare figures are read back from this row's text
                    // views as displayed, so they are formatted strings and are empty if pricing
                    // failed.
                    if(tripRequest.getTrip_type().equals("OUT_STATION_ROUND") || tripRequest.getTrip_type().equals("OUT_STATION_MULTI")) {

                        String base_fare_total = holder.base_fare_total.getText().toString();
                        String rem_fare_total = holder.rem_fare_total.getText().toString();

                        Intent intent = new Intent("update_data");
                        intent.putExtra("base_fare_total", base_fare_total);
                        intent.putExtra("rem_fare_total", rem_fare_total);

                        // The Vehicle goes into the intent directly as an extra, so its type must
                        // be one putExtra accepts, such as Serializable or Parcelable.
                        intent.putExtra("vehicle_up_data", vehicleList.get(position));
                        intent.putExtra("price", holder.total.getText().toString());
                        context.sendBroadcast(intent);

                    }

                }
                catch(Exception ex){
                    ex.printStackTrace();
                }

            });

            // Does the same as on_click_change, so both controls select the row and send the same
            // broadcast.
            holder.view_deal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        mposition=position;
                        notifyDataSetChanged();
                        promoapply=false;
                        if(tripRequest.getTrip_type().equals("OUT_STATION_ROUND") || tripRequest.getTrip_type().equals("OUT_STATION_MULTI")) {

                            String base_fare_total = holder.base_fare_total.getText().toString();
                            String rem_fare_total = holder.rem_fare_total.getText().toString();

                            Intent intent = new Intent("update_data");
                            intent.putExtra("base_fare_total", base_fare_total);
                            intent.putExtra("rem_fare_total", rem_fare_total);

                            intent.putExtra("vehicle_up_data", vehicleList.get(position));
                            intent.putExtra("price", holder.total.getText().toString());
                            context.sendBroadcast(intent);

                        }

                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            });

            // The promo overlay appears only on the selected row, and only after
            // updateViewsOutstation has run. Its total replaces the one computed above; for
            // example 9000 + 600 + 450 - 500 gives 9550.
            if(promoapply==true && mposition!=-1 && mposition==position){
                Log.v("value",mposition+"::"+discount_val);
                holder.dicount_lay.setVisibility(View.VISIBLE);
                holder.ds.setText(ds_coupon);
                holder.discount_fee.setText(""+new DecimalFormat("0.00").format(discount_val));
                holder.paya_conv_fee.setText(""+new DecimalFormat("0.00").format(paya_conv_fee));
                holder.total.setText(new DecimalFormat("0.00").format(fare_before_convfee+total_dallown+paya_conv_fee-discount_val));
            }
            else {
                holder.dicount_lay.setVisibility(View.GONE);
            }

            // This overrides the edit icon set for later rows at the top of the bind. For row 0 it
            // is the only place the icon is set.
            if(mposition!=-1 && mposition==position) {
                holder.selected_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_iconmonstr_check_mark_7));//In case this vehicle is selected
            }
            else {
                holder.selected_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_edit_white));//In case this vehicle is unselected
            }
        } catch (Exception ex){
            ex.printStackTrace();
            holder.on_click_change.setOnClickListener(null);
            holder.view_deal.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as an empty one.
        if (vehicleList != null)
            return vehicleList.size();
        else
            return 0;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout vehicleDetail;
        RelativeLayout vehicleDetail1;
        LinearLayout fare_breakup_detail;
        public TextView vehicleName;
        public TextView modelYear;
        public TextView trips;
        public TextView rating;
        public CircleImageView vehicleImageView;
        ImageView ac_icon, news_paper, driver_uniform, water_bottle,wi_fi_icon, ice_box,paytm_indicator;
        public LinearLayout ac,news,uniform,water,wi_fi,ice;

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

        RelativeLayout conven_fee_lay, taxes_gst_lay;

        public TextView one;
        public TextView base_price_img;

        public TextView total_dnight_allown;
        public TextView driver_nallown;
        public TextView two, three, four;
        public LinearLayout driver_night_layout;

        public TextView discount_fee;
        public TextView ds;

        LinearLayout on_click_change;

        ImageView selected_image;
        public Button view_deal;
        DilatingDotsProgressBar dilatingDotsProgressBar;
        RelativeLayout dicount_lay;
        ImageView caret_arrow;

        /**
         * findViewById returns null for any id missing from the inflated layout, so the layout
         * must carry every id the bind touches.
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
            ac_icon =  (ImageView) itemView.findViewById(R.id.ac_icon);
            news_paper =  (ImageView) itemView.findViewById(R.id.news_paper);
            driver_uniform =  (ImageView) itemView.findViewById(R.id.driver_uniform);
            water_bottle =  (ImageView) itemView.findViewById(R.id.water_bottle);
            wi_fi_icon =  (ImageView) itemView.findViewById(R.id.wi_fi_icon);
            ice_box =  (ImageView) itemView.findViewById(R.id.ice_box);
            paytm_indicator =  (ImageView) itemView.findViewById(R.id.paytm_indicator);
            ac =  (LinearLayout) itemView.findViewById(R.id.ac);
            news =  (LinearLayout) itemView.findViewById(R.id.news);
            uniform =  (LinearLayout) itemView.findViewById(R.id.uniform);
            water =  (LinearLayout) itemView.findViewById(R.id.water);
            wi_fi =  (LinearLayout) itemView.findViewById(R.id.wi_fi);
            ice =  (LinearLayout) itemView.findViewById(R.id.ice);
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
            taxes_gst_lay = (RelativeLayout) itemView.findViewById(R.id.taxes_gst_lay);

            one = (TextView) itemView.findViewById(R.id.one);
            base_price_img = (TextView) itemView.findViewById(R.id.base_price_img);

            total_dnight_allown = (TextView) itemView.findViewById(R.id.total_dnight_allown);
            driver_nallown = (TextView) itemView.findViewById(R.id.driver_nallown);

            two = (TextView) itemView.findViewById(R.id.two);
            three = (TextView) itemView.findViewById(R.id.three);
            four = (TextView) itemView.findViewById(R.id.four);
            driver_night_layout = (LinearLayout) itemView.findViewById(R.id.driver_night_layout);


            discount_fee = (TextView) itemView.findViewById(R.id.discount_fee);
            ds = (TextView) itemView.findViewById(R.id.ds);
            dilatingDotsProgressBar = (DilatingDotsProgressBar) itemView.findViewById(R.id.dilatingDotsProgressBar);
            on_click_change = (LinearLayout) itemView.findViewById(R.id.on_click_change);
            dicount_lay=(RelativeLayout) itemView.findViewById(R.id.dicount_lay);
            selected_image = (ImageView) itemView.findViewById(R.id.selected_image);
            view_deal = (Button) itemView.findViewById(R.id.view_deal);
            caret_arrow = (ImageView) itemView.findViewById(R.id.caret_arrow);
        }
    }

    /**
     * Shows one vehicle's facility codes as icon-and-label cells inside that vehicle's row. It
     * holds only the list and context it was given at construction.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {

        List<String> list;
        private Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView txtview;

            public MyViewHolder(View view) {
                super(view);

                imageView = (ImageView) view.findViewById(R.id.icon);
                txtview = (TextView) view.findViewById(R.id.text);
            }
        }

        public HorizontalAdapter(List<String> horizontalList, Context context) {
            this.list = horizontalList;
            this.context = context;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater
                    = LayoutInflater.from(parent.getContext());
            View view
                    = layoutInflater
                    .inflate(R.layout.simple_list_item_1,
                            parent, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            // Each test is separate and matches by substring, so a code that contains several keys
            // ends up showing the last match. For example, a code containing both AC and WIFI
            // shows Free Wi Fi.
            if (list.get(position).contains("NEWS_PAPER")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_add_vehicle_news_paper));
                holder.txtview.setText("News Paper");
            }
            if(list.get(position).contains("AC")){
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_ac));
                holder.txtview.setText("AC/Heater");
            }
            if(list.get(position).contains("WATER_BOTTLE")){
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_add_vehicle_water_bottle));
                holder.txtview.setText("Water bottle");
            }
            if(list.get(position).contains("ICE_BOX")){
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_bag));
                holder.txtview.setText("Ice Box");
            }
            if(list.get(position).contains("PAYTM")){
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_paytm1));
                holder.txtview.setText("Online Payment");
            }
            if(list.get(position).contains("DRIVER_UNIFORM")){
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_add_vehicle_driver_uniform));
                holder.txtview.setText("Driver Uniform");
            }
            if(list.get(position).contains("WIFI")){
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_add_vehicle_wifi));
                holder.txtview.setText("Free Wi Fi");
            }
            if(list.get(position).contains("MUSIC")){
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
     * Stores the promo figures and asks RecyclerView to rebind only the selected row. The flag is
     * set after the notify call but before that rebind, which runs on a later layout pass, so the
     * overlay appears. The figures apply to mposition, so a row should already be selected when
     * this is called.
     */
    public void updateViewsOutstation( String ds_coupon,Double discount_val,Double paya_conv_fee,Double fare_before_convfee,Double total_dallown) {
        this.discount_val= discount_val;
        this.paya_conv_fee= paya_conv_fee;
        this.fare_before_convfee =fare_before_convfee;
        this.total_dallown= total_dallown;
        this.ds_coupon= ds_coupon;

        notifyItemChanged(mposition);

        promoapply=true;
    }

}
