/*
 * Binds a list of vehicles into selectable fare cards. Each card shows the vehicle's photo, trip
 * count, rating, seat count, a grid of facility icons and a fare breakup worked out from the
 * shared TripRequest. For a LOCAL_RENTAL trip the fare is an hourly rate times package hours. For
 * any other trip type it comes from the first city-wise rate whose cities match the trip, plus a
 * per-km charge beyond its upto distance, and both kinds add the convenience-fee percentage.
 * Tapping a card stores its position in mposition, rebinds every row and broadcasts "update_data"
 * with the vehicle. updateViewsLocal and updateViewsOutstation store coupon figures and rebind the
 * selected row so it shows a discount line and a discounted total.
 */
package com.dormelor.paya.utilities.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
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
import com.dormelor.paya.models.CarRateCityWise;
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
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VehicleBookingAdapterTourOpHotel extends RecyclerView.Adapter<VehicleBookingAdapterTourOpHotel.ItemViewHolder> {
    /**
     * Position of the selected card, -1 until a card is tapped. Each bind reads it to pick the
     * check-mark icon and to decide whether the discount row applies, and the update methods pass
     * it to notifyItemChanged.
     */
    private int mposition = -1;

    /**
     * Convenience fee as a percentage: every fare adds (fare * PAYA_CONV_FEE) / 100, so 5.0 on a
     * fare of 800 adds 40.
     */
    private Double PAYA_CONV_FEE;
    private List<Vehicle> vehicleList;
    private AppCompatActivity context;
    private TripRequest tripRequest;
    Vehicle vehicle;
    /**
     * Replaced on every bind, so it refers only to the facility adapter of the row bound most
     * recently.
     */
    HorizontalAdapter horizontalAdapter;
    /**
     * Set true by the update methods and false again on every card tap; while true, the row at
     * mposition shows the discount.
     */
    private boolean promoapply;
    /**
     * Coupon figures written by the update methods and read only when the selected row is bound.
     * Local rentals use base_ratee; other trips use fare_before_convfee and total_dallown.
     */
    private Double discount_val=0.0, paya_conv_fee=0.0,fare_before_convfee=0.0,total_dallown=0.0,base_ratee=0.0;
    private String ds_coupon = "";


    /**
     * Keeps the list, activity and request by reference, so ids the bind writes into tripRequest
     * are seen by every other holder of that object.
     */
    public VehicleBookingAdapterTourOpHotel(AppCompatActivity context, List<Vehicle> vehicleList,
                                            TripRequest tripRequest,
                                            String call,Double PAYA_CONV_FEE,
                                            Double gst) {
        this.vehicleList = vehicleList;
        this.context = context;
        this.tripRequest = tripRequest;
        this.PAYA_CONV_FEE = PAYA_CONV_FEE;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // attachToRoot is false because the RecyclerView attaches the row itself.
        View vehicleListItem = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.vehicle_with_facilities, viewGroup, false);

        return new ItemViewHolder(vehicleListItem);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, final int i) {

        if (i!= -1){

            Log.v("RecyclerViewPOSITION ","-1");
        }

        else{

            Log.v("RecyclerViewPOSITION ","Hyee");
        }
        // Any exception thrown while binding is printed and ends the rest of this row's binding,
        // so later views keep whatever the recycled holder last showed.
        try{

            // Only the first row shows the base-price badge. Both branches set visibility because
            // holders are recycled between positions.
            if (i >= 1){
                holder.base_price_img.setVisibility(View.GONE);
            }
            else if (i == 0){
                holder.base_price_img.setVisibility(View.VISIBLE);
            }

            // The dots stay visible until the image load completes, fails or is cancelled. They
            // are hidden at once when the vehicle has no image.
            holder.dilatingDotsProgressBar.setVisibility(View.VISIBLE);
            holder.dilatingDotsProgressBar.showNow();
            holder.vehicleName.setText(vehicleList.get(i).getVehicleModel());
            holder.modelYear.setText(vehicleList.get(i).getModelYear());
            holder.vehicleDetail.setTag(i);
            // With no trips the trips_0 text is shown; otherwise the count is appended to the
            // trips label, so three trips add "3".
            if(vehicleList.get(i).getGetvehicletrip().size() <=0){
                holder.trips.setText(context.getResources().getString(R.string.trips_0));
            }else{
                holder.trips.setText(context.getResources().getString(R.string.trips)+vehicleList.get(i).getGetvehicletrip().size());
            }

            // A rating of exactly 0 counts as none: the number view is hidden and a light-pink
            // no-rating text takes its place. Any other value goes through Permission.round with
            // 1, and "/5" is appended.
            if(vehicleList.get(i).getRating() == 0){
                holder.rating.setVisibility(View.GONE);
                holder.rating_text.setVisibility(View.VISIBLE);
                holder.rating_text.setText(context.getResources().getString(R.string.no_rating));
                holder.rating_text.setTextColor(ContextCompat.getColor(context, R.color.light_pink));
            }else{
                holder.rating.setVisibility(View.VISIBLE);
                holder.rating_text.setVisibility(View.GONE);
                holder.rating.setText(Permission.round(vehicleList.get(i).getRating(),1)+"/5");
            }
            if(vehicleList.get(i).getImage() !=null){

                // The URL is FULL_IMAGE_URL joined to the image's relative URL. The failed,
                // complete and cancelled callbacks each hide this holder's progress dots.
                ImageLoader.getInstance().displayImage(PayaConstants.FULL_IMAGE_URL+vehicleList.get(i).getImage().getImageUrl(),holder.vehicleImageView,
                        CommonFunction.getOptions(),new ImageLoadingListener() {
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
                // Cancelling any pending load for this view and clearing its drawable keeps a
                // recycled row from showing an earlier vehicle's picture, or receiving it late.
                ImageLoader.getInstance().cancelDisplayTask(holder.vehicleImageView);
                holder.vehicleImageView.setImageDrawable(null);
                holder.dilatingDotsProgressBar.setVisibility(View.GONE);
            }

            // Reads the adapter position at click time, not the bind-time index. It opens the
            // full-screen image only when the vehicle has one, passing the full URL as the
            // "image_url" extra.
            holder.vehicleImageView.setOnClickListener(view -> {
                int adapterPosition = holder.getAdapterPosition();
                if(vehicleList != null && vehicleList.get(adapterPosition).getImage()!=null){
                    String imageUrl = PayaConstants.FULL_IMAGE_URL+vehicleList.get(adapterPosition).getImage().getImageUrl();
                    Intent intent=new Intent(context, ImageViewActivity.class);
                    intent.putExtra("image_url",imageUrl);
                    context.startActivity(intent);
                }
            });

            // The label text holds the toggle state. If it equals either literal collapsed label,
            // the breakup expands, the label becomes h_fare_breakup and the arrow points up; any
            // other text collapses it again.
            holder.fare_bk.setOnClickListener(view -> {
                if(holder.fare_bk.getText().toString().equals("Fare Breakup") || holder.fare_bk.getText().toString().equals("फेर ब्रेकअप")){
                    holder.fare_bk.setText(context.getResources().getString(R.string.h_fare_breakup));
                    holder.fare_breakup_detail.setVisibility(View.VISIBLE);
                    holder.caret_arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_up_green));
                }else{
                holder.fare_bk.setText(context.getResources().getString(R.string.fare_breakup));
                holder.fare_breakup_detail.setVisibility(View.GONE);
                holder.caret_arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_down_pink));
            }
            });


            // Facility codes are shown in a five-column grid, with a new inner adapter built on
            // every bind.
            List<String> list = vehicleList.get(i).getFacilities();
            horizontalAdapter=new HorizontalAdapter(list,context);
            GridLayoutManager layoutManager=new GridLayoutManager(context,5);
            holder.gv.setLayoutManager(layoutManager);
            holder.gv.setAdapter(horizontalAdapter);
            horizontalAdapter.notifyDataSetChanged();


            // If no type matches the model name, the seat count is left empty and the bind goes on.
            TypeEntity typeEntity = DatabaseService.getTypeByName(vehicleList.get(i).getVehicleModel());

            holder.seats.setText(typeEntity != null ? typeEntity.getSeats()+" "+context.getResources().getString(R.string.seater) : "");

            // Local rental example: a rate of 200/hr with 4 package hours gives a cost of 800. At
            // a 5% fee the fee is 40, and price and total both show 840. Math.round drops the
            // decimals from both shown totals.
            if(tripRequest.getTrip_type().equals("LOCAL_RENTAL")){
                Double cost = vehicleList.get(i).getLocalFareModel().getYour_rate() * tripRequest.getPckg_hr();
                Double to_be_payed = cost;
                Double paya_conv_fee_fact= (cost * PAYA_CONV_FEE)/100;
                Double total_payabale = to_be_payed+paya_conv_fee_fact;
                holder.price.setText(""+Math.round(total_payabale));

                // The note quotes both the local hourly rate and the outstation per-km rate to two
                // decimals. A vehicle with no outstation model throws here, and the outer catch
                // ends the bind.
                holder.one.setText(context.getResources().getString(R.string.addition_fare)
                        +context.getString(R.string.rs)
                        +new DecimalFormat("0.00").format(vehicleList.get(i).getLocalFareModel().getYour_rate())+" /Rs. "
                        +new DecimalFormat("0.00").format(vehicleList.get(i).getOutstationModel().getYour_rate())+context.getString(R.string.km_will_be_charged_for_extra));
                holder.two.setText(context.getResources().getString(R.string.addition_gst));
                holder.three.setText(context.getResources().getString(R.string.toll_any));
                holder.four.setVisibility(View.VISIBLE);
                holder.four.setText(context.getResources().getString(R.string.rates_applicable));
                holder.rate_include.setText(context.getResources().getString(R.string.parking_n_toll));

                holder.base_fare.setText(new DecimalFormat("0.00").format(vehicleList.get(i).getLocalFareModel().getYour_rate())+"/hr x "+tripRequest.getPackage_name());
                // Local rentals hide the extra-km and separate fee rows. The fee is shown on the
                // GST line under the fee-and-taxes label.
                holder.rem_km_lay.setVisibility(View.GONE);
                holder.base_fare_total.setText(""+new DecimalFormat("0.00").format(cost));
                holder.conven_fee_lay.setVisibility(View.GONE);
                holder.gstandconv.setText(context.getResources().getString(R.string.conv_fee_n_taxes));
                holder.GST.setText(new DecimalFormat("0.00").format(paya_conv_fee_fact));
                holder.total.setText(""+Math.round(total_payabale));

                tripRequest.setVech_owner_id(vehicleList.get(i).get_id());
                // Every local-rental bind overwrites these ids on the shared request. A vehicle
                // with no driver leaves the driver id as it was, and the bind goes on.
                if (vehicleList.get(i).getGetUserD().size() > 0)
                    tripRequest.setDriver_id(vehicleList.get(i).getGetUserD().get(0).getId());
                tripRequest.setVehicle_id(vehicleList.get(i).get_id());

            }else{
                try {
                    // The first city-wise rate matching the trip's cities sets the fare
                    for(int j = 0; j<vehicleList.get(i).getCities_rate().size(); j++){
                        CarRateCityWise carRateCityWiseList = vehicleList.get(i).getCities_rate().get(j);
                        // A rate matches when each of its cities is in the trip's from or to
                        // city, the test the selected vehicle's fare is worked out with. All
                        // tests are substring containment, not equality.
                        if((tripRequest.getFrom_city().contains(carRateCityWiseList.getFrom_city())
                                || tripRequest.getTo_city().contains(carRateCityWiseList.getFrom_city()))
                                && (tripRequest.getFrom_city().contains(carRateCityWiseList.getTo_city())
                                || tripRequest.getTo_city().contains(carRateCityWiseList.getTo_city()))){


                            // The note states the rate's extra_km value as the charge per
                            // additional km.
                            holder.one.setText(context.getString(R.string.rs2)
                                    +new Double(carRateCityWiseList.getExtra_km())+ context.getString(R.string._km)+context.getResources().getString(R.string.will_be_charged));

                            Double paya_conv_fee_fact, to_be_payed;

                            carRateCityWiseList.getRate();
                            // Stays 0 if the distance string holds no number, so the flat-fare
                            // branch is taken unless upto is 0 or less.
                            Integer dist_km = 0;

                            try {
                                // Spaces and "km" are stripped first, so "120 km" parses as 120. A
                                // decimal such as "55.8" fails Integer.valueOf and falls through
                                // to the regex.
                                dist_km = Integer.valueOf(tripRequest.getDistance_km().replace(" ","").replace("km",""));
                            }catch (Exception e){
                                // Every number found overwrites dist_km, so the last one wins,
                                // truncated to an int: "55.8" gives 55.
                                Pattern p = java.util.regex.Pattern.compile("(\\d+(?:\\.\\d+)?)");
                                Matcher m = p.matcher(tripRequest.getDistance_km().replace(" ","").replace("km",""));
                                while (m.find()) {
                                    System.out.println("getDistance_km " + m.group(1)+"{"+ (int)Double.parseDouble(m.group(1)));
                                    dist_km = (int)Double.parseDouble(m.group(1));
                                }

                            }
                            // upto has to be an integer string. Anything else throws, and the
                            // outer catch leaves the fare views unset by this bind.
                            Integer sanity_val = Integer.valueOf(carRateCityWiseList.getUpto());
                            // Worked case: distance "120 km", upto "100", extra_km 10 and
                            // total_fare 2000. That gives 20 remaining km, an extra 200, a fee of
                            // 110 at 5%, and a price and total of 2310.
                            if(dist_km >= sanity_val) {
                                int remaining_km = 0;

                                // total_fare is the flat charge for the first upto kilometres.
                                to_be_payed = carRateCityWiseList.getTotal_fare();
                                // This product uses the full decimal distance while remaining_km
                                // below truncates it. So 120.5 km against upto 100 at 10 per km
                                // charges 205.0, though the row reads 20 Km.
                                Double total_km_fare = carRateCityWiseList.getExtra_km() * (Double.valueOf(tripRequest.getDistance_km().replace(" ","").replace("km",""))- Double.valueOf(carRateCityWiseList.getUpto()));
                                // A decimal distance such as "55.8 km" counts its whole km, as the
                                // regex fallback above does.
                                remaining_km = (int) Double.parseDouble(tripRequest.getDistance_km().replace(" ","").replace("km","")) - Integer.parseInt(carRateCityWiseList.getUpto());
                                // Remaining kilometres are zero when the distance is less than a
                                // whole km beyond upto, so the extra-km row is hidden; otherwise it
                                // is shown again, as a recycled row may have hidden it.
                                if(remaining_km <= 0){
                                    holder.rem_km_lay.setVisibility(View.GONE);
                                }else{
                                    holder.rem_km_lay.setVisibility(View.VISIBLE);
                                }
                                // The base-fare row names the kilometres included in the flat
                                // charge.
                                holder.base_fare.setText(carRateCityWiseList.getUpto() + context.getString(R.string.km));
                                holder.rem_fare.setText(remaining_km+"Km X"+context.getString(R.string.rs)+carRateCityWiseList.getExtra_km());

                                holder.base_fare_total.setText(""+new DecimalFormat("0.00").format(to_be_payed));
                                holder.rem_fare_total.setText(""+new DecimalFormat("0.00").format(total_km_fare));

                                Double added_fare = to_be_payed + total_km_fare;

                                paya_conv_fee_fact = (added_fare * PAYA_CONV_FEE)/100;


                                // The fee again sits on the GST line, with its own row hidden.
                                holder.conven_fee_lay.setVisibility(View.GONE);
                                holder.gstandconv.setText(context.getResources().getString(R.string.conv_fee_n_taxes));
                                holder.GST.setText(new DecimalFormat("0.00").format(paya_conv_fee_fact));
                                Double total_payable = to_be_payed + total_km_fare + paya_conv_fee_fact;
                                holder.price.setText(""+Math.round(total_payable));
                                holder.total.setText(""+Math.round(total_payable));
                                // Ends the search at the first matching rate. If no rate matches,
                                // this bind sets none of the fare views.
                                break;
                            }else{

                                // Distance below upto: only the flat total_fare is charged, so
                                // 2000 plus a 5% fee of 100 gives 2100.
                                to_be_payed = carRateCityWiseList.getTotal_fare();
                                Double total_km_fare = 0.0;
                                int remaining_km = 0;
                                if(remaining_km <= 0){
                                    holder.rem_km_lay.setVisibility(View.GONE);
                                }

                                Double added_fare = to_be_payed + total_km_fare;

                                paya_conv_fee_fact = (added_fare * PAYA_CONV_FEE)/100;


                                holder.conven_fee_lay.setVisibility(View.GONE);
                                holder.gstandconv.setText(context.getResources().getString(R.string.conv_fee_n_taxes));
                                holder.GST.setText(new DecimalFormat("0.00").format(paya_conv_fee_fact));

                                holder.base_fare.setText(carRateCityWiseList.getUpto() + context.getString(R.string.km));
                                holder.rem_km_lay.setVisibility(View.GONE);

                                holder.base_fare_total.setText(""+new DecimalFormat("0.00").format(to_be_payed));

                                Double total_payable = to_be_payed + total_km_fare + paya_conv_fee_fact;
                                // total_km_fare is 0 in this branch, so this shows the same value
                                // as price.
                                holder.total.setText(""+Math.round(to_be_payed + paya_conv_fee_fact));
                                holder.price.setText(""+Math.round(total_payable));
                                break;
                            }
                        }
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }


            // The listener captures the bind-time index i. notifyDataSetChanged rebinds every row
            // so only the tapped one shows the check mark, and clearing promoapply hides any
            // discount from an earlier pick. Both trip types send the same "update_data" broadcast
            // carrying the vehicle.
            holder.on_click.setOnClickListener(view -> {
                try {

                    mposition = i;
                    notifyDataSetChanged();
                    promoapply = false;

                    if(tripRequest.getTrip_type().equals("LOCAL_RENTAL")){
                        Intent intent = new Intent("update_data");
                        intent.putExtra("vehicle_up_data", vehicleList.get(i));
                        context.sendBroadcast(intent);
                    }else{
                        Intent intent = new Intent("update_data");
                        intent.putExtra("vehicle_up_data", vehicleList.get(i));
                        context.sendBroadcast(intent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            });

            // The deal button does the same as tapping the card.
            holder.view_deal.setOnClickListener(view -> {
                try {

                    mposition = i;
                    notifyDataSetChanged();
                    promoapply = false;

                    if(tripRequest.getTrip_type().equals("LOCAL_RENTAL")){
                        Intent intent = new Intent("update_data");
                        intent.putExtra("vehicle_up_data", vehicleList.get(i));
                        context.sendBroadcast(intent);
                    }else{
                        Intent intent = new Intent("update_data");
                        intent.putExtra("vehicle_up_data", vehicleList.get(i));
                        context.sendBroadcast(intent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            });


            // Discounted total example for a local rental: base_ratee 800, fee 40 and discount 100
            // read 740.00. Other trips show fare_before_convfee + total_dallown + fee - discount,
            // kept to two decimals, unlike the rounded undiscounted total.
            if(promoapply && mposition!= -1 && mposition == i){
                Log.v("value",mposition+"::"+discount_val);
                holder.dicount_lay.setVisibility(View.VISIBLE);
                holder.ds.setText(ds_coupon);
                holder.discount_fee.setText(""+new DecimalFormat("0.00").format(discount_val));
                holder.paya_conv_fee.setText(""+new DecimalFormat("0.00").format(paya_conv_fee));

                if(tripRequest.getTrip_type().equals("LOCAL_RENTAL")){
                    holder.total.setText(new DecimalFormat("0.00").format(base_ratee + paya_conv_fee - discount_val));
                }else{
                    holder.total.setText(new DecimalFormat("0.00").format(fare_before_convfee + total_dallown + paya_conv_fee - discount_val));
                }

            }else{
                holder.dicount_lay.setVisibility(View.GONE);
            }

            // The icon is set in both branches because a recycled holder may carry the other one.
            if (mposition!= -1 && mposition == i){
                holder.selected_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_iconmonstr_check_mark_7));
            }else{
                holder.selected_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_edit_white));

            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Turns a vehicle's facility codes into icon and label cells.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder>
    {
        List<String> list;
        private Context context;
        public HorizontalAdapter(List<String> horizontalList,Context context){
            this.list = horizontalList;
            this.context = context;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder
        {
            ImageView imageView;
            TextView txtview;
            public MyViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.icon);
                txtview = (TextView) view.findViewById(R.id.text);

            }
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.simple_list_item_1, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            // Codes are matched by substring and every check runs. A code containing several keys
            // ends with the icon and label of the last key that matches.
            if(list.get(position).contains("NEWS_PAPER")){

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
        public int getItemCount()
        {
            // The list comes from the vehicle's getFacilities, read at the time this adapter is
            // built.
            return list.size();
        }
    }

    @Override
    public int getItemCount() {

        // A null vehicle list yields no rows instead of failing.
        return vehicleList != null ? vehicleList.size() : 0;
    }
    /**
     * Stores the coupon figures for a local rental and rebinds the selected row. notifyItemChanged
     * only schedules that rebind, so promoapply is already true when the row is bound.
     */
    public void updateViewsLocal(String ds_coupon,Double value,Double paya_conv_fee,Double rate){
        discount_val = value;
        this.paya_conv_fee = paya_conv_fee;
        base_ratee = rate;
        this.ds_coupon = ds_coupon;
        notifyItemChanged(mposition);
        promoapply = true;
    }
    /**
     * Same flow as the local update. The fare before the fee and the added total are kept apart
     * because the bind sums them with the fee and then subtracts the discount.
     */
    public void updateViewsOutstation(String ds_coupon,Double value,Double paya_conv_fee,Double conven_fee_added,Double tot_rate){

        Log.v("mposition",mposition+ds_coupon+"::"+value);
        discount_val = value;
        this.paya_conv_fee = paya_conv_fee;
        fare_before_convfee = conven_fee_added;
        total_dallown = tot_rate;
        this.ds_coupon = ds_coupon;
        notifyItemChanged(mposition);
        promoapply = true;
    }



    /**
     * Looks up each view of an inflated card once, so every bind reuses the references instead of
     * searching the layout again.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout vehicleDetail;
        RelativeLayout vehicleDetail1;
        LinearLayout fare_breakup_detail;
        public TextView vehicleName;
        public TextView modelYear, trips;
        public TextView rating;
        public CircleImageView vehicleImageView;
        ImageView ac_icon,news_paper,driver_uniform,water_bottle,wi_fi_icon,ice_box,paytm_indicator;
        public LinearLayout ac,news,uniform,water,wi_fi,ice;
        public TextView rating_text;
        public LinearLayout payment_online;
        RecyclerView gv;
        public TextView seats, price,fare_bk;
        public TextView base_fare, rem_fare,base_fare_total,rem_fare_total,paya_conv_fee,GST,total,gstandconv;
        public LinearLayout rem_km_lay;
        RelativeLayout conven_fee_lay;
        public TextView one, two, three, four;
        public TextView base_price_img;
        public TextView rate_include;
        public LinearLayout on_click;
        RelativeLayout image_load;
        DilatingDotsProgressBar dilatingDotsProgressBar;
        public TextView discount_fee,ds;
        RelativeLayout dicount_lay;
        public Button view_deal;
        ImageView selected_image, caret_arrow;

        public ItemViewHolder(View view) {
            super(view);

            vehicleDetail = (LinearLayout) view.findViewById(R.id.vehicleDetail);
            vehicleDetail1 = (RelativeLayout) view.findViewById(R.id.vehicleDetail1);
            fare_breakup_detail =  view.findViewById(R.id.fare_breakup_detail);
            vehicleName = (TextView) view.findViewById(R.id.vehicle_name);
            modelYear = (TextView) view.findViewById(R.id.model_year);
            trips = (TextView) view.findViewById(R.id.tirp_no);
            rating = (TextView) view.findViewById(R.id.rating);
            vehicleImageView = (CircleImageView) view.findViewById(R.id.vehicle_image_view);
            ac_icon = (ImageView) view.findViewById(R.id.ac_icon);
            news_paper  =(ImageView) view.findViewById(R.id.news_paper);
            driver_uniform  =(ImageView) view.findViewById(R.id.driver_uniform);
            water_bottle  =(ImageView) view.findViewById(R.id.water_bottle);
            wi_fi_icon  =(ImageView) view.findViewById(R.id.wi_fi_icon);
            ice_box  =(ImageView) view.findViewById(R.id.ice_box);
            paytm_indicator  =(ImageView) view.findViewById(R.id.paytm_indicator);
            ac  =(LinearLayout) view.findViewById(R.id.ac);
            news = (LinearLayout)view.findViewById(R.id.news);
            uniform  = (LinearLayout) view.findViewById(R.id.uniform);
            water  =(LinearLayout) view.findViewById(R.id.water);
            wi_fi = (LinearLayout)view.findViewById(R.id.wi_fi);
            ice  = (LinearLayout)view.findViewById(R.id.ice);
            rating_text = (TextView) view.findViewById(R.id.rating_text);
            payment_online = (LinearLayout) view.findViewById(R.id.payment_online);
            gv  =  view.findViewById(R.id.horizontal_recycler_view);
            seats = (TextView) view.findViewById(R.id.seats);
            price = (TextView) view.findViewById(R.id.price);
            fare_bk = view.findViewById(R.id.fare_bk);
            base_fare  =  view.findViewById(R.id.base_fare);
            rem_km_lay = (LinearLayout) view.findViewById(R.id.rem_km_lay);
            rem_fare = (TextView) view.findViewById(R.id.rem_fare);
            base_fare_total = (TextView) view.findViewById(R.id.base_fare_total);
            rem_fare_total = (TextView) view.findViewById(R.id.rem_fare_total);
            paya_conv_fee = (TextView) view.findViewById(R.id.paya_conv_fee);
            GST = (TextView) view.findViewById(R.id.GST);
            total = (TextView) view.findViewById(R.id.total);
            gstandconv =  view.findViewById(R.id.gstandconv);
            conven_fee_lay =  view.findViewById(R.id.conven_fee_lay);
            one = (TextView) view.findViewById(R.id.one);
            two = (TextView) view.findViewById(R.id.two);
            three = (TextView) view.findViewById(R.id.three);
            four = (TextView) view.findViewById(R.id.four);
            base_price_img = (TextView)view.findViewById(R.id.base_price_img);
            rate_include = (TextView)view.findViewById(R.id.rate_include);
            on_click = (LinearLayout) view.findViewById(R.id.on_click_change);
            image_load =  view.findViewById(R.id.image_load);
            dilatingDotsProgressBar = (DilatingDotsProgressBar) view.findViewById(R.id.dilatingDotsProgressBar);
            discount_fee = (TextView) view.findViewById(R.id.discount_fee);
            dicount_lay = (RelativeLayout)view.findViewById(R.id.dicount_lay);
            ds = (TextView) view.findViewById(R.id.ds);
            selected_image = (ImageView)view.findViewById(R.id.selected_image);
            view_deal = (Button)view.findViewById(R.id.view_deal);
            caret_arrow = (ImageView)view.findViewById(R.id.caret_arrow);
        }
    }
}
