/*
 * Shows vehicle types in a horizontal list with an image, a name, and either a cab count or, for
 * scheduled rides, an estimated fare, and records the tapped type into the fragment's trip
 * request. Tax and fee percentages are read from the fragment's key-value store once in the
 * constructor and later used by setHorizontalListItem when pricing. State is shared both ways:
 * selectedPosition lives here, while iscount_selected, distance_km, offer_now and the trip request
 * live in the fragment and are written by taps. When the fragment's checked value is 3, a tap
 * first fetches a round-trip route and enables the offer button only once its distance is known.
 */
package com.dormelor.paya.fragments.dashboard.OutstationFragment;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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

public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder>{

    List<Vehiclecountnew> horizontalList;
    Context context;
    OutstationFragmentAll osf;
    /**
     * Index of the tapped row, or -1 before any tap. It decides which row is drawn highlighted and
     * lets a route reply be matched to the tap that asked for it.
     */
    private int selectedPosition = -1;
    /**
     * Percentages. GST is CGST plus SGST, so 2.5 and 2.5 give 5.0.
     */
    Double GST,CONV_FEE,PAYA_CONV_FEE;


    public HorizontalAdapter(List<Vehiclecountnew> horizontalList, Context context, OutstationFragmentAll osf) {
        this.horizontalList = horizontalList;
        this.context = context;
        this.osf = osf;

        // On a read failure the stack trace is printed and any of the three values not yet
        // assigned stays null.
        try {
            GST = Double.valueOf(osf.snappyDb.get("CGST"))+Double.valueOf(osf.snappyDb.get("SGST"));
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
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        Integer min_dist = 0;
        // The two branches draw rows the same way and differ only in the tap handler. Here a tap
        // waits for a route distance before it enables the offer button.
        if (osf.checked==3) {

            holder.txtview.setText(horizontalList.get(position).getName());

            // For a scheduled ride the count label shows a priced fare; otherwise it shows how
            // many cabs of this type are online.
            if (osf.ride_later_opt) {

                try {
                    // Plain integer text parses directly. Otherwise the last number found in the
                    // text is kept, truncated, so "123.7 km" gives 123.
                    min_dist = Integer.valueOf(osf.outstationTriprequest.getDistance_km());
                } catch (Exception e) {
                    Pattern pattern = Pattern.compile("(\\d+(?:\\.\\d+)?)");
                    Matcher m = pattern.matcher(osf.outstationTriprequest.getDistance_km());
                    while (m.find()) {
                        double temp = Double.parseDouble(m.group(1));
                        System.out.println("getDistance_km " + m.group(1) + "{" + ((int) temp));
                        min_dist = (int) temp;
                    }
                }
                setHorizontalListItem(holder,position,horizontalList);

            } else {

                if (horizontalList.get(position).getCount().equals("0")) {
                    holder.text_count.setText(context.getString(R.string.no_cab));
                } else {
                    holder.text_count.setText(horizontalList.get(position).getCount() + " " + context.getString(R.string.cab));
                }

            }
            // The dots stay visible until the image load succeeds or fails.
            holder.google_progress.setVisibility(View.VISIBLE);
            holder.google_progress.showNow();
            Glide.with(context).load(PayaConstants.MODEL_URL +horizontalList.get(position).getImageUrl()).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception cause, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    holder.google_progress.setVisibility(View.GONE);
                    // This waits one second without blocking the callback thread, then retries
                    // once without a listener. A second failure does not retry again.
                    holder.imageView.postDelayed(() -> Glide.with(context).load(PayaConstants.MODEL_URL +horizontalList.get(position).getImageUrl()).into(holder.imageView), 1000);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                    holder.google_progress.setVisibility(View.GONE);
                    return false;
                }
            }).into(holder.imageView);

            holder.imageView.setOnClickListener(v -> {
                // Any exception thrown during the tap is printed and the rest of the tap is
                // dropped.
                try {
                    // The previous selection is redrawn first so it loses its highlight, and then
                    // the new row is redrawn with it.
                    if (selectedPosition >= 0)
                        notifyItemChanged(selectedPosition);

                    selectedPosition = holder.getAdapterPosition();
                    notifyItemChanged(selectedPosition);

                    if (osf.ride_later_opt) {
                        osf.outstationTriprequest.setVehicle_type(horizontalList.get(position).getName());
                    }

                    // The button is switched off here, so it stays off while the route request is
                    // outstanding and if that request fails.
                    osf.offer_now.setEnabled(false);
                    // A type with no cabs online sets the fragment flag and records the model, but
                    // sets no rates and no distance.
                    if (horizontalList.get(position).getCount().equals("0")) {

                        osf.offer_now.setEnabled(false);
                        osf.showMessageBar(context.getString(R.string.vehicle_model_not_online), SnackBarUtility.MessageType.INFO);
                        osf.iscount_selected = true;
                        osf.outstationTriprequest.setVehicle_model(horizontalList.get(position).getName());
                        osf.offer_now.setTextColor(ContextCompat.getColor(context, R.color.gray6));
                    } else {
                        osf.iscount_selected = false;

                        // The route starts and ends at the pickup point and passes through the
                        // fragment's waypoints, so its distance covers the whole round trip.
                        LatLng origin = new LatLng(osf.latLng_for_pickup.latitude, osf.latLng_for_pickup.longitude);
                        // Captured so that a late reply for an earlier tap is ignored once another
                        // row has been selected.
                        final int requestedPosition = selectedPosition;

                        GoogleDirection.withServerKey(context.getResources().getString(R.string.google_directions_key))
                                .from(origin)
                                .and(osf.waypoints)
                                .to(origin)
                                .transportMode("driving")
                                .execute(new DirectionCallback() {
                                    @Override
                                    public void onDirectionSuccess(Direction direction, String jsonObj) {
                                        if (direction.isOK() && selectedPosition == requestedPosition) {
                                            DirectionModel direction_jsonObject = new Gson().fromJson(jsonObj, DirectionModel.class);
                                            int distance = 0;

                                            try {
                                                // Leg distances arrive as display text and are
                                                // summed in whole kilometres. For example "1,234
                                                // km", "12.5 km" and "850 m" add up to 1234 + 12 + 0
                                                // = 1246.
                                                for (int i = 0; i < direction_jsonObject.getRoutes().get(0).getLegs().size(); i++) {
                                                    try {
                                                        distance += Integer.parseInt(direction_jsonObject.getRoutes().get(0).getLegs().get(i).getDistance().getText().replace(",", "").replace(" km", "").replace(" ", ""));

                                                    } catch (Exception e) {
                                                        String legText = direction_jsonObject.getRoutes().get(0).getLegs().get(i).getDistance().getText().replace(",", "");
                                                        // A leg given in metres is under one kilometre and truncates to 0.
                                                        if (!legText.endsWith(" m"))
                                                            distance += (int) Double.parseDouble(legText.replace(" km", "").replace(" ", ""));
                                                        e.printStackTrace();
                                                    }
                                                }
                                                // An empty route list throws before this point and
                                                // is caught below, so distance_km stays unchanged
                                                // and the button stays disabled.
                                                osf.distance_km = distance;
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

                                    // A failed request changes nothing, so the offer button stays
                                    // disabled from the tap.
                                    @Override
                                    public void onDirectionFailure(Throwable t) {

                                    }
                                });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            });

            // The default background saved in the holder is restored first, because a recycled
            // holder may still carry the oval from another row.
            holder.imageView.setBackground(holder.defaultBackground);
            // The fragment-wide flag is checked before the selection, so while it is set every row
            // bound here gets the oval background and no pink image.
            if (osf.iscount_selected) {
                holder.imageView.setBackground((context.getResources().getDrawable(R.drawable.shape_oval)));
            } else if (selectedPosition == position && Integer.parseInt(horizontalList.get(position).getCount()) > 0) {
                holder.imageView.setSelected(true);

                Glide.with(context).load(PayaConstants.PINK_MODEL_URL +horizontalList.get(position).getPink_image()).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception cause, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        holder.google_progress.setVisibility(View.GONE);
                        holder.imageView.postDelayed(() -> Glide.with(context).load(PayaConstants.PINK_MODEL_URL +horizontalList.get(position).getPink_image()).into(holder.imageView), 1000);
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
                // Multiplying by white leaves the image's colours as they are.
                holder.imageView.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
            }
        }else{
            // Rows are drawn as in the branch above; only the tap handler below differs.
            holder.txtview.setText(horizontalList.get(position).getName());

            if (osf.ride_later_opt) {

                try {
                    min_dist = Integer.valueOf(osf.outstationTriprequest.getDistance_km());
                } catch (Exception e) {
                    Pattern pattern = Pattern.compile("(\\d+(?:\\.\\d+)?)");
                    Matcher m = pattern.matcher(osf.outstationTriprequest.getDistance_km());
                    while (m.find()) {
                        double temp = Double.parseDouble(m.group(1));
                        System.out.println("getDistance_km " + m.group(1) + "{" + ((int) temp));
                        min_dist = (int) temp;
                    }
                }
                setHorizontalListItem(holder,position,horizontalList);

            } else {

                if (horizontalList.get(position).getCount().equals("0")) {
                    holder.text_count.setText(context.getString(R.string.no_cab));
                } else {
                    holder.text_count.setText(horizontalList.get(position).getCount() + " " + context.getString(R.string.cab));
                }

            }
            holder.google_progress.setVisibility(View.VISIBLE);
            holder.google_progress.showNow();
            Glide.with(context).load(PayaConstants.MODEL_URL +horizontalList.get(position).getImageUrl()).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception cause, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    holder.google_progress.setVisibility(View.GONE);
                    holder.imageView.postDelayed(() -> Glide.with(context).load(PayaConstants.MODEL_URL +horizontalList.get(position).getImageUrl()).into(holder.imageView), 1000);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                    holder.google_progress.setVisibility(View.GONE);
                    return false;
                }
            }).into(holder.imageView);

            // Unlike the handler above, this one requests no route. A type with cabs enables the
            // offer button at once, and distance_km keeps its current value.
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
                    osf.offer_now.setEnabled(true);
                    osf.offer_now.setTextColor(ContextCompat.getColor(context, R.color.red3));

                    osf.outstationTriprequest.setPer_km_rate(String.valueOf(horizontalList.get(position).getPer_km_rate()));
                    osf.outstationTriprequest.setMin_km(horizontalList.get(position).getMin_km());
                    osf.outstationTriprequest.setDriver_allownc(horizontalList.get(position).getDriver_allownc());
                    osf.outstationTriprequest.setVehicle_model(horizontalList.get(position).getName());


                }
            });

            holder.imageView.setBackground(holder.defaultBackground);
            if (osf.iscount_selected) {
                holder.imageView.setBackground((context.getResources().getDrawable(R.drawable.shape_oval)));
            } else if (selectedPosition == position && Integer.parseInt(horizontalList.get(position).getCount()) > 0) {
                holder.imageView.setSelected(true);

                Glide.with(context).load(PayaConstants.PINK_MODEL_URL +horizontalList.get(position).getPink_image()).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception cause, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        holder.google_progress.setVisibility(View.GONE);
                        holder.imageView.postDelayed(() -> Glide.with(context).load(PayaConstants.PINK_MODEL_URL +horizontalList.get(position).getPink_image()).into(holder.imageView), 1000);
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

    @Override
    public int getItemCount() {
        return horizontalList.size();
    }


    /**
     * Holds one row's views. defaultBackground is read once, at creation, so later binds can
     * restore it after the oval has been applied.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView txtview,text_count;
        DilatingDotsProgressBar google_progress;
        Drawable defaultBackground;

        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageview);
            txtview = (TextView) view.findViewById(R.id.model_name);
            text_count = (TextView) view.findViewById(R.id.count);
            google_progress = (DilatingDotsProgressBar) view.findViewById(R.id.google_progress);
            defaultBackground = imageView.getBackground();
        }
    }

    /**
     * Prices a vehicle type over date_diff units of trip span. It uses the list entry's
     * per_km_rate for the included kilometres and the stored type's rate_per_km for any extra,
     * then writes either the price or the no-cab label into the count view.
     */
    private void setHorizontalListItem(MyViewHolder holder,int i ,List<Vehiclecountnew> horizontalList){
        // The stored type is looked up by name; min_km, rate_per_km and night_allownc come from
        // it, not from the list entry.
        TypeEntity typeEntity = DatabaseService.getTypeByName(horizontalList.get(i).getName());
        Double base_fare;
        // The included distance is min_km per unit of date_diff. For example, min_km 250,
        // date_diff 2 and per_km_rate 10 give a base fare of 5000.
        base_fare = Double.valueOf(Integer.valueOf(typeEntity.getMin_km()) * osf.date_diff * horizontalList.get(i).getPer_km_rate());
        int km_included = Integer.valueOf(typeEntity.getMin_km());
        // Only distance beyond the included kilometres is charged extra. With 600 km travelled,
        // 500 included and rate_per_km 12, the extra is 100 × 12 = 1200.
        if (Integer.valueOf(osf.distance_km) >= km_included*osf.date_diff) {
            Double remaining_km = (Double.valueOf(osf.distance_km) - (double) (km_included*osf.date_diff)) * typeEntity.getRate_per_km();
            double GSTAMT = 0,ConvAmt=0,PayaAmt=0;
            // Customers pay GST, CONV_FEE and PAYA_CONV_FEE as percentages of the subtotal; other
            // user types pay only PAYA_CONV_FEE. With a subtotal of 6200 and rates of 5, 2 and 1
            // percent, that adds 310, 124 and 62.
            if (osf.outstationTriprequest.getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())){
                GSTAMT = (base_fare + remaining_km)*GST/100;
                ConvAmt = (base_fare + remaining_km)*CONV_FEE/100;
                PayaAmt = (base_fare + remaining_km)*PAYA_CONV_FEE/100;
            }else{
                ConvAmt = (base_fare + remaining_km)*PAYA_CONV_FEE/100;
            }

            // A type with no cabs shows the no-cab label in black instead of a price.
            if (horizontalList.get(i).getCount().equals("0")) {
                holder.text_count.setTextColor(
                        context.getResources().getColor(R.color.black));
                holder.text_count.setText(context.getString(R.string.no_cab));
            } else {
                // Night allowance is charged for date_diff minus one units. With an allowance of
                // 200 and date_diff 2, the example totals 6200 + 310 + 124 + 62 + 200 = 6896
                // before Convertor.roundOfamt.
                holder.text_count.setText(""+ Convertor.roundOfamt(base_fare +ConvAmt+ remaining_km+PayaAmt+GSTAMT +
                        (Double.valueOf(typeEntity.getNight_allownc())*(osf.date_diff-1))));
                holder.text_count.setTextColor(
                        context.getResources().getColor(R.color.green));
            }
        } else {
            // When the distance is below the included kilometres, only the base fare is charged,
            // even though the route is shorter.
            double GSTAMT = 0,ConvAmt=0,PayaAmt=0;
            if (osf.outstationTriprequest.getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())){
                GSTAMT = base_fare*GST/100;
                ConvAmt = base_fare*CONV_FEE/100;
                PayaAmt = base_fare*PAYA_CONV_FEE/100;
            }else{
                // The fee is stored in PayaAmt here and in ConvAmt in the branch above. Both are
                // added into the total, so the result is the same.
                PayaAmt = base_fare*PAYA_CONV_FEE/100;
            }
            if (horizontalList.get(i).getCount().equals("0")) {
                holder.text_count.setTextColor(
                        context.getResources().getColor(R.color.black));
                holder.text_count.setText(context.getString(R.string.no_cab));
            } else {
                holder.text_count.setText(""+ Convertor.roundOfamt(base_fare+ConvAmt+PayaAmt+GSTAMT +(Double.valueOf(typeEntity.getNight_allownc())*(osf.date_diff-1))));
                holder.text_count.setTextColor(
                        context.getResources().getColor(R.color.green));
            }
        }
    }
}
