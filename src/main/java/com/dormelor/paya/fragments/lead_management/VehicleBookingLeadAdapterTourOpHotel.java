/*
 * Binds a list of vehicles into selectable cards showing each vehicle's name, model year, trip
 * count, rating, photo, facility icons and a computed fare with an expandable breakup.
 * onBindViewHolder picks the fare path from the shared TripRequest's trip type. A local rental
 * multiplies an hourly rate by the package hours. Any other trip searches the vehicle's city-wise
 * rates for an entry matching the request's cities and adds a per-km charge beyond the covered
 * distance. Both paths add PAYA_CONV_FEE as a percentage. Tapping a card records its position,
 * rebinds every row to move the check mark, and broadcasts the vehicle with its displayed price;
 * facilities are drawn by the inner HorizontalAdapter.
 */
package com.dormelor.paya.fragments.lead_management;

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

/**
 * One TripRequest instance and one set of selection and discount fields are shared by every row
 * this adapter binds, so a bind or tap on any row can change what later binds show.
 */
public class VehicleBookingLeadAdapterTourOpHotel extends RecyclerView.Adapter<VehicleBookingLeadAdapterTourOpHotel.ItemViewHolder> {


    /**
     * Index of the selected row, or -1 when nothing is selected. Taps set it, and each bind
     * compares it with its own position to choose the check mark and whether the discount panel
     * appears.
     */
    private int mposition=-1;
    /**
     * Coupon text shown in the ds view of the selected row when the discount panel is visible.
     */
    private String ds_coupon="";
    /**
     * PAYA_CONV_FEE is a percentage: a value of 5 adds 5% of the fare. The lower-case
     * paya_conv_fee, discount_val, fare_before_convfee, total_dallown and base_ratee are absolute
     * amounts, read only by the discount block near the end of onBindViewHolder.
     */
    private Double PAYA_CONV_FEE,discount_val=0.0,paya_conv_fee=0.0,fare_before_convfee=0.0,total_dallown=0.0,base_ratee=0.0;
    /**
     * Gates the discount panel together with mposition. Every card or deal tap sets it back to
     * false.
     */
    private boolean promoapply;
    private List<Vehicle> vehicleList;
    private AppCompatActivity context;
    private TripRequest tripRequest;
    HorizontalAdapter horizontalAdapter;
    /**
     * PAYA_CONV_FEE is unboxed in the fare arithmetic during binding. A null value throws there,
     * and the outer catch then leaves the price, GST and total views of every row unset.
     */
    public VehicleBookingLeadAdapterTourOpHotel(AppCompatActivity context, List<Vehicle> vehicleList, TripRequest tripRequest, String payment_type_cm,Double PAYA_CONV_FEE,Double paya_conv_fee) {
        this.vehicleList = vehicleList;
        this.context = context;
        this.tripRequest = tripRequest;
       this.PAYA_CONV_FEE=PAYA_CONV_FEE;

    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the card itself. The parent is still
        // passed so the layout params of vehicle_with_facilities are kept.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_with_facilities, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, final int position) {

        if(position!=-1){
            Log.v("RecyclerViewPOSITION ", "-1");
        }else{
            Log.v("RecyclerViewPOSITION ", "Hyee");
        }



        try {
            // The base_price_img label appears only on the first card. Both branches set
            // visibility, so a recycled view never keeps the state of another position.
            if(position>=1){

                holder.base_price_img.setVisibility(View.GONE);

            }else if(position==0) {

                holder.base_price_img.setVisibility(View.VISIBLE);

            }

            // The dots are hidden by the image listener, or at once when a vehicle has no image
            // and no load starts.
            holder.dilatingDotsProgressBar.setVisibility(View.VISIBLE);
            holder.dilatingDotsProgressBar.showNow();

            // Cards are recycled, so every view that differs between vehicles must be set on each
            // bind. Otherwise it keeps the contents of the vehicle it last showed.
            holder.vehicleName.setText(vehicleList.get(position).getVehicleModel());

            holder.modelYear.setText(vehicleList.get(position).getModelYear());
            // The row index is stored as the tag on vehicleDetail.
            holder.vehicleDetail.setTag(position);




            // An empty trip list shows the trips_0 string. Otherwise the trips label is followed
            // by the count, so three trips give the label plus "3".
            if (vehicleList.get(position).getGetvehicletrip().size() <= 0) {
                holder.trips.setText(context.getResources().getString(R.string.trips_0));
            } else {
                holder.trips.setText(context.getResources().getString(R.string.trips) + "" + vehicleList.get(position).getGetvehicletrip().size());
            }
            // A rating of exactly 0.0 counts as unrated and shows the pink no_rating text. Any
            // other value is passed to Permission.round with 1 and followed by "/5".
            if (vehicleList.get(position).getRating() == 0.0) {
                holder.rating.setVisibility(View.GONE);
                holder.rating_text.setVisibility(View.VISIBLE);
                holder.rating_text.setText(context.getResources().getString(R.string.no_rating));
                holder.rating_text.setTextColor(ContextCompat.getColor(context,R.color.light_pink));
            } else {
                holder.rating.setVisibility(View.VISIBLE);
                holder.rating_text.setVisibility(View.GONE);
                holder.rating.setText(Permission.round(vehicleList.get(position).getRating(), 1) + "/5");
            }

            // The photo URL is FULL_IMAGE_URL followed by the vehicle's relative image path.
            // Failure, completion and cancellation each hide the dots, so the spinner never
            // outlives the load.
            if (vehicleList.get(position).getImage() != null) {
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
                    public void onProgressUpdate(String s, View view, int i, int i1) {
                    }
                });
            } else {
                // This cancels any load still running for this recycled ImageView, so an earlier
                // vehicle's photo cannot arrive after the view is cleared.
                ImageLoader.getInstance().cancelDisplayTask(holder.vehicleImageView);
                holder.vehicleImageView.setImageDrawable(null);
                holder.dilatingDotsProgressBar.setVisibility(View.GONE);
            }
            holder.vehicleImageView.setOnClickListener(view -> {
                // The position is read when the tap happens, not captured at bind time, so the
                // opened image follows the row the holder shows now.
                int pos = holder.getAdapterPosition();

                if (vehicleList != null) {
                    if (vehicleList.get(pos).getImage() != null) {
                        String url = PayaConstants.FULL_IMAGE_URL + vehicleList.get(pos).getImage().getImageUrl();
                        Intent intent = new Intent(context, ImageViewActivity.class);
                        intent.putExtra("image_url", url);
                        context.startActivity(intent);
                    }
                }
            });

            holder.fare_bk.setOnClickListener(view -> {

                // Expand or collapse is decided by comparing the button's current text with an
                // English and a Hindi literal. Expanding changes the text to h_fare_breakup, so
                // the next tap falls to the collapse branch, which restores fare_breakup. The
                // fare_breakup string must equal one of these literals in each locale, or every
                // tap collapses.
                if(holder.fare_bk.getText().toString().equals("Fare Breakup")||holder.fare_bk.getText().toString().equals("फेर ब्रेकअप")){
                    holder.fare_bk.setText(context.getResources().getString(R.string.h_fare_breakup));
                    holder.fare_breakup_detail.setVisibility(View.VISIBLE);
                    holder.caret_arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_up_green));
                }else{
                    holder.fare_bk.setText(context.getResources().getString(R.string.fare_breakup));
                    holder.fare_breakup_detail.setVisibility(View.GONE);
                    holder.caret_arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_down_pink));
                }
            });
               // A new HorizontalAdapter is built on every bind. The horizontalAdapter field
               // therefore always refers to the grid of the row bound most recently.
               List<String> imageList = vehicleList.get(position).getFacilities();

               horizontalAdapter = new VehicleBookingLeadAdapterTourOpHotel.HorizontalAdapter(imageList,context);
               // Five columns, so the facility icons wrap into rows of five; eight facilities take
               // two rows, of five and three.
               GridLayoutManager horizontalLayoutManager = new GridLayoutManager(context,5);
               holder.gv.setLayoutManager(horizontalLayoutManager);
               holder.gv.setAdapter(horizontalAdapter);
               horizontalAdapter.notifyDataSetChanged();
            // The seat count comes from a local DatabaseService lookup by model name. When no type
            // matches, the seats text is set to empty rather than left from a recycled row.
            final TypeEntity typeEntity = DatabaseService.getTypeByName(vehicleList.get(position).getVehicleModel());

            holder.seats.setText(typeEntity != null ? typeEntity.getSeats() + " " + context.getResources().getString(R.string.seater) : "");
            // The trip type is compared as a plain string. Only "LOCAL_RENTAL" takes the hourly
            // path, and every other value uses the city-wise rates.
            if (tripRequest.getTrip_type().equals("LOCAL_RENTAL")) {

                // The local rental base is the hourly rate times the package hours.
                // For example, 200/hr × 4 gives 800, a 5% PAYA_CONV_FEE
                // adds 40, and 840 is shown as both price and total.
                Double base_perc = vehicleList.get(position).getLocalFareModel().getYour_rate() * tripRequest.getPckg_hr();

                // GST here is the PAYA_CONV_FEE percentage of the base; at 5% of 800 it is 40.0.
                Double GST = base_perc * PAYA_CONV_FEE / 100;
                Double grand_Total = base_perc + GST;
                // Math.round rounds half up to a whole number, so a total of 840.5 shows as 841.
                holder.price.setText(Math.round(grand_Total)+"");

                // The extra-charge line combines the local hourly rate with the outstation per-km
                // rate, both formatted to two decimals.
                holder.one.setText(
                        context.getResources().getString(R.string.addition_fare) + context.getString(R.string.rs) +
                                new DecimalFormat("0.00").format(vehicleList.get(position).getLocalFareModel().getYour_rate()) + " /" +
                                "Rs. " + new DecimalFormat("0.00").format(vehicleList.get(position).getOutstationModel().getYour_rate())
                                +context.getString(R.string.km_will_be_charged_for_extra));

                holder.two.setText(context.getResources().getString(R.string.addition_gst));
                holder.three.setText(context.getResources().getString(R.string.toll_any));
                holder.four.setVisibility(View.VISIBLE);
                holder.four.setText(context.getResources().getString(R.string.rates_applicable));
                holder.rate_include.setText(context.getResources().getString(R.string.parking_n_toll));

                // The base fare shows the hourly rate and the package name, for example "200.00/hr
                // x 4 Hrs" if the package name is "4 Hrs". rem_km_lay is hidden because local
                // rentals have no extra-km row.
                holder.base_fare.setText(new DecimalFormat("0.00").format(vehicleList.get(position).getLocalFareModel().getYour_rate()) + "/hr"+" x "+tripRequest.getPackage_name());
                holder.rem_km_lay.setVisibility(View.GONE);
                holder.base_fare_total.setText(new DecimalFormat("0.00").format(base_perc) + "");

                // The separate fee row is hidden. The percentage fee is shown in the GST view
                // under the conv_fee_n_taxes heading instead.
                holder.conven_fee_lay.setVisibility(View.GONE);
                holder.gstandconv.setText(context.getResources().getString(R.string.conv_fee_n_taxes));


                holder.GST.setText(new DecimalFormat("0.00").format(GST) + "");
                holder.total.setText(Math.round(grand_Total) + "");

                // These ids are written into the shared TripRequest on every bind of a local
                // rental row. The request therefore holds the ids of whichever row was bound last,
                // not of the row the user selected. The driver is the first user in getGetUserD,
                // and a cab with no driver on it leaves the driver as it was.
                tripRequest.setVech_owner_id(vehicleList.get(position).get_id());
                if (vehicleList.get(position).getGetUserD().size() > 0)
                    tripRequest.setDriver_id(vehicleList.get(position).getGetUserD().get(0).getId());
                tripRequest.setVehicle_id(vehicleList.get(position).get_id());
            } else {
                try {
                    // The first city-wise rate whose cities match ends the loop through a break.
                    // If no entry matches, this branch sets none of the fare views.
                    for (int i = 0; i < vehicleList.get(position).getCities_rate().size(); i++) {
                        final CarRateCityWise carRateCityWise = vehicleList.get(position).getCities_rate().get(i);
                        // Matching uses substrings and ignores direction: each request city must
                        // contain either endpoint of the rate. A rate from Pune to Mumbai
                        // therefore matches a request from "Mumbai, Maharashtra" to "Pune".
                        if (((tripRequest.getFrom_city().contains(carRateCityWise.getFrom_city()) ||
                                tripRequest.getFrom_city().contains(carRateCityWise.getTo_city())) &&
                                (tripRequest.getTo_city().contains(carRateCityWise.getFrom_city()) ||
                                tripRequest.getTo_city().contains(carRateCityWise.getTo_city())))) {
                                holder.one.setText(context.getString(R.string.rs2) + carRateCityWise.getExtra_km() + context.getString(R.string._km) +
                                        context.getResources().getString(R.string.will_be_charged));
                                Double base_rate = carRateCityWise.getRate();
                                int km;
                                try {
                                    // Spaces and "km" are removed before parsing, so "320 km"
                                    // gives 320. Text with a decimal, such as "320.5 km", fails
                                    // Integer parsing and falls through to the regex below.
                                    km = Integer.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));

                                } catch (Exception e) {
                                    km = 0;
                                    // The regex takes each run of digits, with an optional decimal
                                    // part, and keeps the last one found, truncated. "320.5" gives
                                    // 320, and text with no digits leaves km at 0.
                                    Pattern pattern = Pattern.compile("(\\d+(?:\\.\\d+)?)");
                                    Matcher matcher = pattern.matcher(tripRequest.getDistance_km().replace(" ", "").replace("km", ""));

                                    while (matcher.find()) {
                                        double d = Double.parseDouble(matcher.group(1));
                                        System.out.println("getDistance_km " + matcher.group(1) + "{" + (int) d);
                                        km = (int) d;
                                    }
                                }
                                // Non-numeric upto text throws here. The catch around the loop
                                // then leaves this row's fare views unset.
                                int upto = Integer.valueOf(carRateCityWise.getUpto());

                                // At or beyond the covered distance, the extra km are charged.
                                // Example: upto 250, distance "300 km", extra_km 12 and total_fare
                                // 4000 give 50 extra km, 600 extra, a subtotal of 4600, a 5% fee
                                // of 230 and 4830 shown as price and total.
                                if (km >= upto) {
                                    Double fare_base_rate = carRateCityWise.getTotal_fare();
                                    // The excess is computed here as a double, for the amount, and
                                    // truncated to an int for the "Km X" label. It reads the raw
                                    // distance text, not the km value worked out above.
                                    Double fare_rem_km = Double.valueOf(tripRequest.getDistance_km().replace(" ", "").replace("km", "")) - Double.valueOf(carRateCityWise.getUpto());
                                    Double fare_rem_rem_km = fare_rem_km * carRateCityWise.getExtra_km();
                                    int rate = fare_rem_km.intValue();
                                    // When the distance equals upto exactly, the excess truncates
                                    // to 0 and the extra-km row is hidden.
                                    if (rate <= 0) {
                                        holder.rem_km_lay.setVisibility(View.GONE);
                                    } else {
                                        holder.rem_km_lay.setVisibility(View.VISIBLE);
                                    }
                                    holder.base_fare.setText(carRateCityWise.getUpto() + context.getString(R.string.km));
                                    holder.rem_fare.setText((rate) + "Km X" + context.getString(R.string.rs) + carRateCityWise.getExtra_km());
                                    holder.base_fare_total.setText(new DecimalFormat("0.00").format(fare_base_rate) + "");

                                    holder.rem_fare_total.setText(new DecimalFormat("0.00").format(fare_rem_rem_km) + "");
                                    Double sub_fare = fare_base_rate + fare_rem_rem_km;
                                    Double GST = sub_fare * PAYA_CONV_FEE / 100;
                                    Double grand_Total = sub_fare + GST;

                                    holder.conven_fee_lay.setVisibility(View.GONE);
                                    holder.gstandconv.setText(context.getResources().getString(R.string.conv_fee_n_taxes));

                                    holder.GST.setText(new DecimalFormat("0.00").format(GST) + "");
                                    holder.price.setText(Math.round(grand_Total) + "");
                                    holder.total.setText(Math.round(grand_Total) + "");
                                    // The break keeps a later matching entry from overwriting this
                                    // fare.
                                    break;
                                } else {
                                    // Below the covered distance, the fare is the entry's
                                    // total_fare plus the percentage fee, with no extra-km part.
                                    Double fare_base_rate2 = carRateCityWise.getTotal_fare();
                                    int mtr = 0;
                                    if (mtr <= 0) {
                                        holder.rem_km_lay.setVisibility(View.GONE);
                                    }
                                    Double sub_fare = fare_base_rate2 + 0.0;
                                    Double GST = sub_fare * PAYA_CONV_FEE / 100;
                                    Double grand_Total = sub_fare + GST;
                                    holder.conven_fee_lay.setVisibility(View.GONE);
                                    holder.gstandconv.setText(context.getResources().getString(R.string.conv_fee_n_taxes));
                                    holder.GST.setText(new DecimalFormat("0.00").format(GST) + "");
                                    holder.base_fare.setText(carRateCityWise.getUpto() + context.getString(R.string.km));
                                    holder.rem_km_lay.setVisibility(View.GONE);
                                    holder.base_fare_total.setText(new DecimalFormat("0.00").format(fare_base_rate2) + "");
                                    // This total adds the same two amounts as grand_Total, so
                                    // price and total show the same rounded figure.
                                    holder.total.setText(Math.round(fare_base_rate2 + GST) + "");
                                    holder.price.setText(Math.round(grand_Total) + "");
                                    break;
                                }
                        }

                    }
                } catch (Exception e) {
                    // A failure anywhere in the rate search is only printed. The card keeps
                    // whatever fare views were set before the throw.
                    e.printStackTrace();
                }
            }


            // Position here is the value captured at bind time. notifyDataSetChanged rebinds every
            // row, so the previous selection loses its check mark and the discount panel is
            // re-evaluated. The broadcast carries the Vehicle and the price text exactly as
            // displayed, which is the rounded total. Both branches send the same extras.
            holder.on_click.setOnClickListener(view -> {
                try {

                    mposition= position;

                    notifyDataSetChanged();
                    promoapply=false;
                    if (tripRequest.getTrip_type().equals("LOCAL_RENTAL")) {

                        Intent intent = new Intent("update_data");
                        intent.putExtra("vehicle_up_data", vehicleList.get(position));
                        intent.putExtra("price", holder.price.getText().toString());
                        context.sendBroadcast(intent);
                    } else {

                        Intent intent = new Intent("update_data");
                        intent.putExtra("vehicle_up_data", vehicleList.get(position));
                        intent.putExtra("price", holder.price.getText().toString());
                        context.sendBroadcast(intent);

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            });
            // The view-deal button has the same effect as tapping the card: it selects this row,
            // clears promoapply and broadcasts "update_data" with the vehicle and the shown price.
            holder.view_deal.setOnClickListener(view -> {
                try {

                    mposition= position;

                    notifyDataSetChanged();
                    promoapply=false;
                    if (tripRequest.getTrip_type().equals("LOCAL_RENTAL")) {

                        Intent intent = new Intent("update_data");
                        intent.putExtra("vehicle_up_data", vehicleList.get(position));
                        intent.putExtra("price", holder.price.getText().toString());
                        context.sendBroadcast(intent);
                    } else {

                        Intent intent = new Intent("update_data");
                        intent.putExtra("vehicle_up_data", vehicleList.get(position));
                        intent.putExtra("price", holder.price.getText().toString());
                        context.sendBroadcast(intent);

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            });

            // The discount panel shows only on the selected row while promoapply is set. Its total
            // is recomputed from the shared fields. A local rental with base_ratee 800,
            // paya_conv_fee 40 and discount_val 100 shows "740.00". Other trips add
            // fare_before_convfee and total_dallown instead of base_ratee.
            if(promoapply&&(mposition != -1)&&(mposition==position)){
                Log.v("value",mposition+"::"+discount_val);
                holder.dicount_lay.setVisibility(View.VISIBLE);

                holder.ds.setText(ds_coupon);
                holder.discount_fee.setText(new DecimalFormat("0.00").format(discount_val)+"");
                holder.paya_conv_fee.setText(new DecimalFormat("0.00").format(paya_conv_fee)+"");
                if (tripRequest.getTrip_type().equals("LOCAL_RENTAL")) {
                    holder.total.setText(new DecimalFormat("0.00").format((base_ratee+paya_conv_fee)-discount_val) + "");

                }else{

                    holder.total.setText(new DecimalFormat("0.00").format((fare_before_convfee+total_dallown+paya_conv_fee)-discount_val) + "");

                }
            }else{
                holder.dicount_lay.setVisibility(View.GONE);
            }
            // Check mark on the selected row and the edit icon on every other row, set on each
            // bind so recycled cards do not keep a stale mark.
            if ((mposition != -1)&&(mposition==position)) {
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
        // A null vehicle list gives zero rows instead of throwing.
        return vehicleList != null ? vehicleList.size() : 0;
    }

    /**
     * Holds the views of one card, looked up once per inflated layout so binding does not search
     * the view tree again.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout vehicleDetail;
        public TextView vehicleName, modelYear, trips,rating;
        public CircleImageView vehicleImageView;
        public LinearLayout ac, news, uniform, water, wi_fi, ice, payment_online;
        public TextView rating_text;
        RecyclerView gv;
        public TextView seats,price,fare_bk,base_fare,rem_fare,base_fare_total,rem_fare_total,paya_conv_fee,GST,total,gstandconv,one, two, three, four,base_price_img,rate_include;
        public LinearLayout rem_km_lay,on_click;
        LinearLayout fare_breakup_detail;
        RelativeLayout conven_fee_lay,image_load;
        RelativeLayout vehicleDetail1;
        DilatingDotsProgressBar dilatingDotsProgressBar;
        public TextView discount_fee,ds;
        RelativeLayout dicount_lay;
        ImageView ac_icon,news_paper,driver_uniform,water_bottle,wi_fi_icon,ice_box,paytm_indicator,selected_image,caret_arrow;
        public  Button view_deal;
        /**
         * Every id is looked up in vehicle_with_facilities. A missing id leaves its field null,
         * and using that field throws inside the bind try block.
         */
        public ItemViewHolder(View view) {
            super(view);
            vehicleDetail = view.findViewById(R.id.vehicleDetail);
            vehicleDetail1 = view.findViewById(R.id.vehicleDetail1);
            fare_breakup_detail = view.findViewById(R.id.fare_breakup_detail);
            vehicleName = view.findViewById(R.id.vehicle_name);
            modelYear = view.findViewById(R.id.model_year);
            trips = view.findViewById(R.id.tirp_no);
            rating = view.findViewById(R.id.rating);
            vehicleImageView = view.findViewById(R.id.vehicle_image_view);
            ac_icon= view.findViewById(R.id.ac_icon);
            news_paper = view.findViewById(R.id.news_paper);
            driver_uniform = view.findViewById(R.id.driver_uniform);
            water_bottle = view.findViewById(R.id.water_bottle);
            wi_fi_icon = view.findViewById(R.id.wi_fi_icon);
            ice_box = view.findViewById(R.id.ice_box);
            paytm_indicator = view.findViewById(R.id.paytm_indicator);
            ac = view.findViewById(R.id.ac);
            news = view.findViewById(R.id.news);
            uniform = view.findViewById(R.id.uniform);
            water = view.findViewById(R.id.water);
            wi_fi = view.findViewById(R.id.wi_fi);
            ice = view.findViewById(R.id.ice);
            rating_text = view.findViewById(R.id.rating_text);
            payment_online = view.findViewById(R.id.payment_online);
            gv  = view.findViewById(R.id.horizontal_recycler_view);
            seats = view.findViewById(R.id.seats);
            price = view.findViewById(R.id.price);
            fare_bk = view.findViewById(R.id.fare_bk);
            base_fare = view.findViewById(R.id.base_fare);
            rem_km_lay = view.findViewById(R.id.rem_km_lay);
            rem_fare = view.findViewById(R.id.rem_fare);
            base_fare_total = view.findViewById(R.id.base_fare_total);
            rem_fare_total = view.findViewById(R.id.rem_fare_total);
            paya_conv_fee = view.findViewById(R.id.paya_conv_fee);
            GST = view.findViewById(R.id.GST);
            total = view.findViewById(R.id.total);
            gstandconv = view.findViewById(R.id.gstandconv);
            conven_fee_lay = view.findViewById(R.id.conven_fee_lay);
            one= view.findViewById(R.id.one);
            two= view.findViewById(R.id.two);
            three= view.findViewById(R.id.three);
            four= view.findViewById(R.id.four);
            base_price_img = view.findViewById(R.id.base_price_img);
            rate_include = view.findViewById(R.id.rate_include);
            on_click= view.findViewById(R.id.on_click_change);
            image_load= view.findViewById(R.id.image_load);
            dilatingDotsProgressBar= view.findViewById(R.id.dilatingDotsProgressBar);
            discount_fee = view.findViewById(R.id.discount_fee);
            dicount_lay = view.findViewById(R.id.dicount_lay);
            ds = view.findViewById(R.id.ds);
            selected_image= view.findViewById(R.id.selected_image);
            view_deal = view.findViewById(R.id.view_deal);
            caret_arrow = view.findViewById(R.id.caret_arrow);
        }
    }

    /**
     * Inner class, so each instance keeps a reference to the enclosing adapter. It turns facility
     * code strings into an icon and a label for the grid on each card.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
        List<String> list;

        private Context context;

        /**
         * The list must not be null, because getItemCount calls size on it directly.
         */
        public HorizontalAdapter(List<String> list,Context context) {
            this.list = list;
            this.context = context;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_list_item_1, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            // Each check is a separate substring test, not an else chain, so when a code contains
            // several keys the last matching one wins. A code matching no key leaves the recycled
            // holder's previous icon and text in place.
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
        public int getItemCount() {
            return list.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView txtview;

            public MyViewHolder(View itemView) {
                super(itemView);
                // icon and text are looked up in the simple_list_item_1 layout that
                // onCreateViewHolder inflates for each facility cell.
                imageView= (ImageView)itemView.findViewById(R.id.icon);
                txtview=  (TextView)itemView.findViewById(R.id.text);
            }
        }
    }

}
