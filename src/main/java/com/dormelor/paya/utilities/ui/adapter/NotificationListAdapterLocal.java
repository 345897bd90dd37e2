/*
 * Binds a list of VehicleNotification records into RecyclerView rows, one per vehicle. Each row
 * shows the number, model, year, trip count, driver name and photo. Its rating is the integer
 * average of the trips' rating strings, computed by grandTotal. A fresh HorizontalAdapter on a
 * four-column grid shows the vehicle's facilities as icon-and-label cells. Tapping the photo opens
 * ImageViewActivity with the full image URL, and the seat count comes from a DatabaseService
 * lookup by vehicle model. The list, activity and flag are fixed at construction, while the
 * horizontalAdapter field is replaced on each bind.
 */
package com.dormelor.paya.utilities.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.ImageViewActivity;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.vehicle.Getvehicletrip;
import com.dormelor.paya.models.models.vehicle.VehicleNotification;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utils.Permission;

import java.util.List;

public class NotificationListAdapterLocal extends RecyclerView.Adapter<NotificationListAdapterLocal.ItemViewHolder> {
    private static final String TAG = NotificationListAdapterLocal.class.getSimpleName();
    /**
     * Kept by reference and read by position on every bind and click.
     */
    private List<VehicleNotification> vehicleList;
    /**
     * Used for Glide, string resources, drawables and starting ImageViewActivity.
     */
    private AppCompatActivity context;
    static String owner_id_vech;
    private PayaConstants.VEHICLE_ADAPTER_ENTRY_SOURCE entrySource = null;
    TripDetail tripDetailList;
    boolean after2min ;
    HorizontalAdapter horizontalAdapter;

    public NotificationListAdapterLocal(AppCompatActivity context, List<VehicleNotification> vehicleList, TripDetail tripDetailList,boolean after2min) {
        // Arguments are stored as given, without copies or checks; a null list gives zero rows.
        this.vehicleList = vehicleList;
        this.context = context;
        this.tripDetailList = tripDetailList;
        this.entrySource = entrySource;
        this.after2min = after2min;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.push_notificationlist_tour_operator, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Integer average of the trips' rating_vehicle strings. For example, "3", "4" and "4" sum to
     * 11, and 11/3 gives 3. An empty list makes the division throw, which is caught, and 0 is
     * returned. A non-numeric rating is skipped.
     */
    private int grandTotal(List<Getvehicletrip> integers){
        int sum =0;
        for(int i=0;i<integers.size();i++){
            // A rating that fails to parse, including a null one, adds nothing but still counts in
            // the divisor; "3" and "x" give 3/2 = 1.
            try {
                sum+=Integer.parseInt(integers.get(i).getRating_vehicle());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
        try {
            sum=sum/integers.size();
        } catch(Exception e) {
            e.printStackTrace();
        }

        return sum;
    }

    /**
     * All binding shares one try block. The first exception skips every later step for this row
     * and only prints the stack trace.
     */
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        try {
            // The number is formatted by Permission.stoVehicle before it is shown.
            holder.vehicleNumber.setText(Permission.stoVehicle(vehicleList.get(position).getVehicleNumber()));
            holder.vehicleName.setText(vehicleList.get(position).getVehicleModel());
            holder.modelYear.setText(vehicleList.get(position).getModelYear());
            // Stores the row's position on the detail container so code that receives the view can
            // find its entry.
            holder.vehicleDetail.setTag(position);

            // The trip list drives both the trip count and the rating. With no trips the numeric
            // rating is hidden and the not_rated string is shown. Both views are toggled in both
            // branches because recycled rows keep the visibility set by their previous bind.
            if (vehicleList.get(position).getGetvehicletrip().size() <=0 ) {
                holder.rating_text.setVisibility(View.VISIBLE);
                holder.trips.setText("0");
                holder.rating_text.setText(context.getString(R.string.not_rated));
                holder.rating.setVisibility(View.GONE);

            } else {
                holder.rating.setVisibility(View.VISIBLE);
                holder.rating_text.setVisibility(View.GONE);
                holder.trips.setText(""+vehicleList.get(position).getGetvehicletrip().size());
                // Shows the bare integer average with no suffix; ratings "5" and "4" show "4",
                // since 9/2 drops the remainder.
                holder.rating.setText(String.valueOf(grandTotal(vehicleList.get(position).getGetvehicletrip())));
            }

            List<String> attributes = vehicleList.get(position).getFacilities();

            // A new adapter and layout manager on each bind keep a recycled row from showing
            // another vehicle's facilities.
            horizontalAdapter = new HorizontalAdapter(attributes,context);
            // Four cells per row; nine facilities take three grid rows, the last holding one cell.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, 4);
            holder.gv.setLayoutManager(mLayoutManager);
            holder.gv.setAdapter(horizontalAdapter);
            horizontalAdapter.notifyDataSetChanged();



            // Only the first driver's name is shown. With none, or one without a profile, the name
            // is cleared.
            if(vehicleList.get(position).getGetUserD().size()>0 && vehicleList.get(position).getGetUserD().get(0).getProfile() != null)
            {
                holder.driverName.setText(vehicleList.get(position).getGetUserD().get(0).getProfile().getName());

            } else {
                holder.driverName.setText("");
            }
            // The full URL is PayaConstants.FULL_IMAGE_URL followed by the image's own URL string.
            if (vehicleList.get(position).getImage() != null) {
                Glide.with(context)
                        .load(PayaConstants.FULL_IMAGE_URL + vehicleList.get(position).getImage().getImageUrl())
                         .into(holder.vehicleImageView);
            } else {
                // Glide.clear cancels any load still pending for this view from its previous
                // vehicle, so that load cannot finish after the drawable below is set to null.
                Glide.clear(holder.vehicleImageView);
                holder.vehicleImageView.setImageDrawable(null);
            }

            // The click reads the list again at the position captured at bind time; if that entry
            // has no image, the tap does nothing.
            holder.vehicleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (vehicleList.get(position).getImage() != null) {

                        String fullImageUrl = PayaConstants.FULL_IMAGE_URL + vehicleList.get(position).getImage().getImageUrl();
                        Intent i = new Intent(context, ImageViewActivity.class);
                        i.putExtra("image_url", fullImageUrl);
                        context.startActivity(i);
                    }
                }
            });

            if ((vehicleList.get(position).getFacilities().size() > 0) || after2min)

            {

            }

            holder.vehicleDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view)
                {
                }
            });

          // Seats are set last; a model with no type entity leaves them empty.
          TypeEntity typeEntity = DatabaseService.getTypeByName(vehicleList.get(position).getVehicleModel());

         // For example, a type entity whose getSeats() gives 4 shows "4" followed by the seater
         // string resource.
         holder.seats.setText(typeEntity != null ? typeEntity.getSeats() + context.getString(R.string.seater) : "");

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Adapter for one vehicle's facility grid; each facility string becomes one cell.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {


        List<String> list;
        private AppCompatActivity context;
        /**
         * Keeps the facility list by reference; the cell count follows its size.
         */
        public HorizontalAdapter(List<String> facilityList, AppCompatActivity con) {
            list = facilityList;
            this.context=con;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.simple_list_item_1, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            // The checks run in order as separate substring tests, so a value that matches several
            // names ends with the icon and label of the last match.
            if (  list.get(position).toString().contains("NEWS_PAPER")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_add_vehicle_news_paper));
                holder.txtview.setText("News Paper");
            }
            // A substring test, so any value containing "AC" anywhere takes this icon and label.
            if (  list.get(position).toString().contains("AC")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_ac));
                holder.txtview.setText("AC/Heater");
            }
            if (  list.get(position).toString().contains("WATER_BOTTLE")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_add_vehicle_water_bottle));
                holder.txtview.setText("Water bottle");
            }
            if (  list.get(position).toString().contains("ICE_BOX")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_bag));
                holder.txtview.setText("Ice Box");
            }
            if (  list.get(position).toString().contains("PAYTM")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_paytm2));
                holder.txtview.setText("Online Payment");
            }
            if (  list.get(position).toString().contains("DRIVER_UNIFORM")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_add_vehicle_driver_uniform));
                holder.txtview.setText("Driver Uniform");
            }
            if (  list.get(position).toString().contains("WIFI")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_add_vehicle_wifi));
                holder.txtview.setText("Free Wi Fi");
            }
            if (  list.get(position).toString().contains("MUSIC")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_music_player));
                holder.txtview.setText("MUSIC");
            }


        }

        @Override
        public int getItemCount() {
            // One cell per facility string.
            return list.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView txtview;

            public MyViewHolder(View view) {
                super(view);

                imageView = view.findViewById(R.id.icon);
                txtview = view.findViewById(R.id.text);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        if (vehicleList != null) {
            return vehicleList.size();
        }
        return 0;
    }

    /**
     * A static nested holder, so it holds no adapter reference; each view is found once per
     * inflated row and reused on every bind.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout vehicleDetail;
        public TextView vehicleNumber,driverName,vehicleName,modelYear,trips,rating,rating_text;
        public CircleImageView vehicleImageView;
        ImageView ac_icon,news_paper,driver_uniform,water_bottle,wi_fi_icon,ice_box,paytm_indicator;
        public LinearLayout  ac,news,uniform,water,wi_fi,ice,payment_online;
        RecyclerView gv;
        public TextView seats;

        public ItemViewHolder(View view) {
            super(view);
            vehicleDetail = view.findViewById(R.id.vehicleDetail);
            vehicleNumber =  view.findViewById(R.id.number);
            driverName = view.findViewById(R.id.driver_name);
            vehicleName = view.findViewById(R.id.vehicle_name);
            modelYear = view.findViewById(R.id.model_year);
            trips = view.findViewById(R.id.tirp_no);
            rating = view.findViewById(R.id.rating);
            rating_text = view.findViewById(R.id.rating_text);

            vehicleImageView =  view.findViewById(R.id.vehicle_image_view);

            ac_icon = view.findViewById(R.id.ac_icon);
            news_paper = view.findViewById(R.id.news_paper);
            driver_uniform = view.findViewById(R.id.driver_uniform);
            water_bottle = view.findViewById(R.id.water_bottle);
            wi_fi_icon = view.findViewById(R.id.wi_fi_icon);
            ice_box = view.findViewById(R.id.ice_box);
            paytm_indicator = view.findViewById(R.id.paytm_indicator);
            ac= view.findViewById(R.id.ac);

            news= view.findViewById(R.id.news);
            uniform = view.findViewById(R.id.uniform);
            water= view.findViewById(R.id.water);
            wi_fi = view.findViewById(R.id.wi_fi);
            ice= view.findViewById(R.id.ice);
            payment_online= view.findViewById(R.id.payment_online);
            // The nested facility grid that onBindViewHolder fills with a HorizontalAdapter.
            gv =  view.findViewById(R.id.horizontal_recycler_view);
            seats = view.findViewById(R.id.seats);

        }
    }


}
