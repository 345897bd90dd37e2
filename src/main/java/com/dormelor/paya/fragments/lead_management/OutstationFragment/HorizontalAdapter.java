/*
 * Shows a horizontal list of vehicle types for an outstation trip. Each row has a name, a cab
 * count or estimated fare, and a model image loaded by Glide behind a dots progress indicator.
 * Rows read and write state on the owning OutstationLeadFragment: checked, ride_later_opt,
 * distance_km, date_diff, waypoints, iscount_selected, the trip request and the offer_now button.
 * Tapping an image selects that row, copies the vehicle's rates into the trip request and enables
 * offer_now only when cabs are online. When checked is 3, the tap first asks the Google Directions
 * service for a loop from the pickup through the waypoints and stores the summed distance, and
 * setHorizontalListItem turns rates, allowances and the fee percentages read in the constructor
 * into a fare.
 */
package com.dormelor.paya.fragments.lead_management.OutstationFragment;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.GoogleDirection;
import com.akexorcist.googledirection.model.Direction;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.dormelor.paya.R;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.DirectionModel;
import com.dormelor.paya.models.Vehiclecountnew;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.utilities.ui.DilatingDotsProgressBar;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utils.Convertor;
import com.snappydb.SnappydbException;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {


    /**
     * Adapter position of the highlighted vehicle, with -1 meaning none; only the image click
     * listeners write it, and binding reads it to choose the pink image.
     */
    private int selectedPosition = -1;
    List<Vehiclecountnew> horizontalList;
    Context context;

    OutstationLeadFragment osf;


    /**
     * Percentages applied in setHorizontalListItem; GST is CGST plus SGST, so 2.5 and 2.5 give 5.
     */
    Double GST, CONV_FEE, PAYA_CONV_FEE;

    public HorizontalAdapter(List<Vehiclecountnew> horizontalList, Context context, OutstationLeadFragment osf) {
        this.horizontalList = horizontalList;
        this.context = context;
        this.osf = osf;
        // The values are read once here, so later changes in snappyDb are not seen by this
        // adapter; on SnappydbException any field not yet assigned stays null.
        try {
            GST = Double.valueOf(osf.snappyDb.get("CGST")) + Double.valueOf(osf.snappyDb.get("SGST"));
            CONV_FEE = Double.valueOf(osf.snappyDb.get("CONV_FEE"));
            PAYA_CONV_FEE = Double.valueOf(osf.snappyDb.get("PAYA_CONV_FEE"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vehicle_scroll_item, parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        Integer distance_km = 0;
        // Both branches bind the row the same way; with checked equal to 3 the tap handler fetches
        // a route distance before enabling offer_now, while the other branch enables it at once.
        if (osf.checked == 3) {
            holder.txtview.setText(horizontalList.get(position).getName());


            // For ride-later bookings text_count shows the estimated fare; otherwise it shows how
            // many cabs are online.
            if (osf.ride_later_opt) {
                try {

                    distance_km = Integer.valueOf(osf.outstationTriprequest.getDistance_km());
                } catch (Exception e) {
                    // Distance is not a plain integer; take the numeric part(s) from the text
                    Pattern p = Pattern.compile("(\\d+(?:\\.\\d+)?)");
                    Matcher m = p.matcher(osf.outstationTriprequest.getDistance_km());
                    // Each match overwrites distance_km, so the last number wins and its fraction
                    // is dropped: "245.6 km" gives 245.
                    while (m.find()) {
                        double d = Double.parseDouble(m.group(1));
                        System.out.println("getDistance_km " + m.group(1) + "{" + (int) d);
                        distance_km = (int) d;
                    }

                }
                // Fills text_count with the fare, or with the no-cab text when the count is "0".
                setHorizontalListItem(holder, position, horizontalList);


            } else {
                // The count arrives as a string; exactly "0" shows the no-cab text, and any other
                // value is shown followed by the cab string.
                if (horizontalList.get(position).getCount().equals("0")) {
                    holder.text_count.setText(context.getString(R.string.no_cab));

                } else {
                    holder.text_count.setText(horizontalList.get(position).getCount() + " " + context.getString(R.string.cab));


                }
            }
            // The dots animation runs until Glide reports either success or failure for the model
            // image.
            holder.google_progress.setVisibility(View.VISIBLE);
            holder.google_progress.showNow();
            Glide.with(context).load(PayaConstants.MODEL_URL + horizontalList.get(position).getImageUrl()).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    holder.google_progress.setVisibility(View.GONE);
                    holder.imageView.postDelayed(() -> {
                        if (holder.getAdapterPosition() == position)
                            Glide.with(context).load(PayaConstants.MODEL_URL + horizontalList.get(position).getImageUrl()).into(holder.imageView);
                    }, 1000);

                    return false;

                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    holder.google_progress.setVisibility(View.GONE);
                    return false;
                }
            }).into(holder.imageView);


            holder.imageView.setOnClickListener(v -> {
                try {

                    // Re-binding both the old and the new selected rows lets each redraw its
                    // selected or plain image.
                    if (selectedPosition >= 0)
                        notifyItemChanged(selectedPosition);

                    selectedPosition = holder.getAdapterPosition();
                    notifyItemChanged(selectedPosition);
                    // The name is stored as the vehicle type only for ride-later bookings; the
                    // model name is set in both outcomes below.
                    if (osf.ride_later_opt) {
                        osf.outstationTriprequest.setVehicle_type(horizontalList.get(position).getName());

                    }

                    // offer_now stays disabled until a directions response is parsed; a failure
                    // callback or a not-OK response leaves it disabled.
                    osf.offer_now.setEnabled(false);

                    // A vehicle with no cabs online sets iscount_selected, which makes every row
                    // bound afterwards draw the oval background, and greys out offer_now.
                    if (horizontalList.get(position).getCount().equals("0")) {
                        osf.offer_now.setEnabled(false);
                        osf.showMessageBar(context.getString(R.string.vehicle_model_not_online), SnackBarUtility.MessageType.INFO);
                        osf.iscount_selected = true;
                        osf.outstationTriprequest.setVehicle_model(horizontalList.get(position).getName());
                        osf.offer_now.setTextColor(ContextCompat.getColor(context, R.color.gray6));
                    } else {
                        osf.iscount_selected = false;

                        // Start and end are both the pickup point, so the requested route is a
                        // loop through osf.waypoints in their list order.
                        LatLng start_latLng = new LatLng(osf.latLng_for_pickup.latitude, osf.latLng_for_pickup.longitude);
                        LatLng end_latLng = new LatLng(osf.latLng_for_pickup.latitude, osf.latLng_for_pickup.longitude);
                        GoogleDirection.withServerKey(context.getResources().getString(R.string.google_directions_key))
                                .from(start_latLng)
                                .and(osf.waypoints)
                                .to(end_latLng)
                                .transportMode("driving")
                                .execute(new DirectionCallback() {
                                    @Override
                                    public void onDirectionSuccess(Direction direction, String rawBody) {

                                        // Only an OK response is used; rawBody is parsed again
                                        // with Gson into DirectionModel to reach each leg's
                                        // distance text.
                                        if (direction.isOK()) {

                                            Gson gson = new Gson();
                                            DirectionModel directionModel = gson.fromJson(rawBody, DirectionModel.class);
                                            // The total is kept in whole km. An exception anywhere
                                            // here, such as a response with no routes, skips every
                                            // update below.
                                            int total_distance = 0;
                                            try {
                                                // Sum the distance of every leg of the round trip
                                                for (int distance_in_km = 0; distance_in_km < directionModel.getRoutes().get(0).getLegs().size(); distance_in_km++) {


                                                    try {
                                                        // Leg text such as "1,234 km" becomes 1234. Text
                                                        // like "12.7 km" fails parseInt, so the fallback
                                                        // parses it as a double and truncates it to 12. Text
                                                        // such as "850 m" is read as metres and truncated
                                                        // to whole km.
                                                        total_distance = total_distance + Integer.parseInt(directionModel.getRoutes().get(0).getLegs().get(distance_in_km).getDistance().getText().replace(",", "").replace(" km", "").replace(" ", ""));
                                                    } catch (Exception e) {
                                                        String legText = directionModel.getRoutes().get(0).getLegs().get(distance_in_km).getDistance().getText().replace(",", "");
                                                        int distance = legText.endsWith(" m") ? (int) (Double.parseDouble(legText.replace(" m", "").replace(" ", "")) / 1000) : (int) Double.parseDouble(legText.replace(" km", "").replace(" ", ""));
                                                        total_distance = total_distance + distance;
                                                        e.printStackTrace();
                                                    }


                                                }
                                                // Later binds read this total through
                                                // osf.distance_km in setHorizontalListItem; the
                                                // rates copied below belong to the tapped vehicle.
                                                osf.distance_km = total_distance;
                                                osf.offer_now.setEnabled(true);
                                                osf.offer_now.setTextColor(ContextCompat.getColor(context, R.color.red3));
                                                osf.outstationTriprequest.setPer_km_rate(String.valueOf(horizontalList.get(position).getPer_km_rate()));
                                                osf.outstationTriprequest.setMin_km(horizontalList.get(position).getMin_km());
                                                osf.outstationTriprequest.setDriver_allownc(horizontalList.get(position).getDriver_allownc());
                                                osf.outstationTriprequest.setVehicle_model(horizontalList.get(position).getName());

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }

                                    @Override
                                    public void onDirectionFailure(Throwable t) {

                                    }

                                });
                    }
                } catch (Exception e) {
                    // Any exception in the tap handler is printed, and whatever state was changed
                    // before it remains changed.
                    e.printStackTrace();
                }
            });

            // While the fragment flag is set, every row gets the oval background. Otherwise only
            // the selected row with a positive count loads the pink image.
            if (osf.iscount_selected) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.shape_oval));
            } else {
                // The count is parsed as an int here, so a selected row with "2" cabs qualifies
                // and one with "0" does not.
                if (selectedPosition == position && (Integer.parseInt(horizontalList.get(position).getCount()) > 0)) {

                    holder.imageView.setSelected(true);
                    // The pink image load uses the same single delayed retry as the model image
                    // load.
                    Glide.with(context).load(PayaConstants.PINK_MODEL_URL + horizontalList.get(position).getPink_image()).listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            holder.google_progress.setVisibility(View.GONE);
                            holder.imageView.postDelayed(() -> {
                                if (holder.getAdapterPosition() == position)
                                    Glide.with(context).load(PayaConstants.PINK_MODEL_URL + horizontalList.get(position).getPink_image()).into(holder.imageView);
                            }, 1000);

                            return false;

                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            holder.google_progress.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(holder.imageView);
                } else {
                    holder.imageView.setSelected(false);
                    // Multiplying by white leaves the image colours unchanged, so an unselected
                    // row shows its normal image.
                    holder.imageView.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);

                }
            }
        } else {
            // Binding matches the checked == 3 branch; only the tap handler below differs.
            holder.txtview.setText(horizontalList.get(position).getName());


            if (osf.ride_later_opt) {
                try {

                    distance_km = Integer.valueOf(osf.outstationTriprequest.getDistance_km());
                } catch (Exception e) {
                    // Distance is not a plain integer; take the numeric part(s) from the text
                    Pattern p = Pattern.compile("(\\d+(?:\\.\\d+)?)");
                    Matcher m = p.matcher(osf.outstationTriprequest.getDistance_km());
                    while (m.find()) {
                        double d = Double.parseDouble(m.group(1));
                        System.out.println("getDistance_km " + m.group(1) + "{" + (int) d);
                        distance_km = (int) d;
                    }

                }
                setHorizontalListItem(holder, position, horizontalList);

            } else {
                if (horizontalList.get(position).getCount().equals("0")) {
                    holder.text_count.setText(context.getString(R.string.no_cab));

                } else {
                    holder.text_count.setText(horizontalList.get(position).getCount() + " " + context.getString(R.string.cab));


                }
            }
            holder.google_progress.setVisibility(View.VISIBLE);
            holder.google_progress.showNow();
            Glide.with(context).load(PayaConstants.MODEL_URL + horizontalList.get(position).getImageUrl()).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    holder.google_progress.setVisibility(View.GONE);
                    holder.imageView.postDelayed(() -> {
                        if (holder.getAdapterPosition() == position)
                            Glide.with(context).load(PayaConstants.MODEL_URL + horizontalList.get(position).getImageUrl()).into(holder.imageView);
                    }, 1000);

                    return false;

                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    holder.google_progress.setVisibility(View.GONE);
                    return false;
                }
            }).into(holder.imageView);

            // No route is fetched here, so the fare relies on whatever osf.distance_km already
            // holds.
            holder.imageView.setOnClickListener(v -> {

                if (selectedPosition >= 0)
                    notifyItemChanged(selectedPosition);

                selectedPosition = holder.getAdapterPosition();
                notifyItemChanged(selectedPosition);
                if (osf.ride_later_opt) {
                    osf.outstationTriprequest.setVehicle_type(horizontalList.get(position).getName());

                }

                if (horizontalList.get(position).getCount().equals("0")) {
                    osf.offer_now.setEnabled(false);
                    osf.showMessageBar(context.getString(R.string.vehicle_model_not_online), SnackBarUtility.MessageType.INFO);
                    osf.iscount_selected = true;
                    osf.offer_now.setTextColor(ContextCompat.getColor(context, R.color.gray6));
                    osf.outstationTriprequest.setVehicle_model(horizontalList.get(position).getName());
                } else {
                    osf.iscount_selected = false;
                    // With cabs online, offer_now is enabled straight away and the tapped
                    // vehicle's rates go into the trip request.
                    osf.offer_now.setEnabled(true);
                    osf.offer_now.setTextColor(ContextCompat.getColor(context, R.color.red3));
                    osf.outstationTriprequest.setPer_km_rate(String.valueOf(horizontalList.get(position).getPer_km_rate()));
                    osf.outstationTriprequest.setMin_km(horizontalList.get(position).getMin_km());
                    osf.outstationTriprequest.setDriver_allownc(horizontalList.get(position).getDriver_allownc());
                    osf.outstationTriprequest.setVehicle_model(horizontalList.get(position).getName());

                }
            });

            // Same selection styling as the checked == 3 branch.
            if (osf.iscount_selected) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.shape_oval));
            } else {
                if (selectedPosition == position && (Integer.parseInt(horizontalList.get(position).getCount()) > 0)) {

                    holder.imageView.setSelected(true);
                    Glide.with(context).load(PayaConstants.PINK_MODEL_URL + horizontalList.get(position).getPink_image()).listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            holder.google_progress.setVisibility(View.GONE);
                            holder.imageView.postDelayed(() -> {
                                if (holder.getAdapterPosition() == position)
                                    Glide.with(context).load(PayaConstants.PINK_MODEL_URL + horizontalList.get(position).getPink_image()).into(holder.imageView);
                            }, 1000);

                            return false;

                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            holder.google_progress.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(holder.imageView);
                } else {
                    holder.imageView.setSelected(false);
                    holder.imageView.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);

                }
            }
        }
    }

    @Override
    public int getItemCount() {

        return horizontalList.size();
    }

    // Shows the estimated trip fare (with fees and night allowance) for the vehicle type
    public void setHorizontalListItem(MyViewHolder holder, int position, List<Vehiclecountnew> horizontalList) {
        TypeEntity typeEntity;
        // The stored type, found by vehicle name, supplies min_km, rate_per_km and night
        // allowance; the list item supplies per_km_rate and count.
        typeEntity = DatabaseService.getTypeByName(horizontalList.get(position).getName());
        double total;
        double cgst_sgst, conv_fee, total_conv_fees;
        Double total_amt, dis_fare, extra_fare;
        // The base fare covers the minimum km for each day: min_km 250, date_diff 2 and
        // per_km_rate 10 give 250 * 2 * 10 = 5000.
        dis_fare = (Integer.valueOf(typeEntity.getMin_km()) * osf.date_diff) * horizontalList.get(position).getPer_km_rate();
        Integer min_km = Integer.valueOf(typeEntity.getMin_km());
        // When the trip reaches the minimum for all days, the km beyond it are charged at the
        // type's rate_per_km. A 600 km trip against a 500 minimum at rate 12 adds 1200, so
        // total_amt is 6200.
        if ((min_km * osf.date_diff) <= Integer.valueOf(osf.distance_km)) {
            extra_fare = (Double.valueOf(osf.distance_km) - Double.valueOf(min_km * osf.date_diff)) * typeEntity.getRate_per_km();
            total_amt = dis_fare + extra_fare;

            // Customers pay GST, CONV_FEE and PAYA_CONV_FEE as percentages of total_amt; at 5, 2
            // and 1 on 6200 these are 310, 124 and 62. Other user types pay no GST and only the
            // PAYA_CONV_FEE share, which is held in conv_fee.
            if (osf.outstationTriprequest.getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                cgst_sgst = (total_amt * GST) / 100;
                conv_fee = (total_amt * CONV_FEE) / 100;
                total_conv_fees = (total_amt * PAYA_CONV_FEE) / 100;
            } else {
                cgst_sgst = 0;
                conv_fee = (total_amt * PAYA_CONV_FEE) / 100;
                total_conv_fees = 0;
            }

            if (horizontalList.get(position).getCount().equals("0")) {
                holder.text_count.setTextColor(context.getResources().getColor(R.color.black));
                holder.text_count.setText(context.getString(R.string.no_cab));

            } else {
                // The night allowance is charged for date_diff - 1 nights, so 300 over 2 days adds
                // 300. The example total is 5000 + 124 + 1200 + 62 + 310 + 300 = 6996 before
                // roundOfamt.
                total = dis_fare + conv_fee + extra_fare + total_conv_fees + cgst_sgst + (Double.valueOf(typeEntity.getNight_allownc()) * (osf.date_diff - 1));

                holder.text_count.setText((new StringBuilder()).append("").append(Convertor.roundOfamt(total)).toString());
                holder.text_count.setTextColor(context.getResources().getColor(R.color.green));


            }
        } else {

            // Below the minimum distance only the base fare is billed, so the fees are percentages
            // of dis_fare; a 300 km trip against a 500 minimum still starts from 5000.
            if (osf.outstationTriprequest.getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                cgst_sgst = (dis_fare * GST) / 100;
                conv_fee = (dis_fare * CONV_FEE) / 100;
                total_conv_fees = (dis_fare * PAYA_CONV_FEE) / 100;
            } else {
                cgst_sgst = 0;
                conv_fee = (dis_fare * PAYA_CONV_FEE) / 100;
                total_conv_fees = 0;
            }
            if (horizontalList.get(position).getCount().equals("0")) {
                holder.text_count.setTextColor(context.getResources().getColor(R.color.black));
                holder.text_count.setText(context.getString(R.string.no_cab));

            } else {
                // Same sum without extra_fare; a one-day trip (date_diff 1) adds no night
                // allowance.
                total = dis_fare + conv_fee + total_conv_fees + cgst_sgst + (Double.valueOf(typeEntity.getNight_allownc()) * (osf.date_diff - 1));

                holder.text_count.setText((new StringBuilder()).append("").append(Convertor.roundOfamt(total)).toString());

                holder.text_count.setTextColor(context.getResources().getColor(R.color.green));


            }
        }
    }


    /**
     * Holds the row views, found once for each inflated layout; google_progress is the dots
     * indicator shown while an image loads.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtview, text_count;
        ImageView imageView;
        DilatingDotsProgressBar google_progress;

        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageview);
            txtview = (TextView) view.findViewById(R.id.model_name);
            text_count = (TextView) view.findViewById(R.id.count);
            google_progress = view.findViewById(R.id.google_progress);
        }
    }
}
