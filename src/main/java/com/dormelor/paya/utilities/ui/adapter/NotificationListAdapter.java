/*
 * Binds a list of VehicleNotification records into RecyclerView rows, one row per vehicle.
 * onBindViewHolder fills each row's number, model, year, trip count, rating, driver name and
 * photo. It then builds a fresh HorizontalAdapter on a four-column grid that shows the vehicle's
 * facilities as icon-and-label cells. Tapping the photo opens ImageViewActivity with the full
 * image URL, and the seat count comes from a DatabaseService lookup by vehicle model. The list,
 * activity and flags are fixed at construction; the horizontalAdapter field is replaced on every
 * bind, so it refers only to the grid of the row bound most recently.
 */
package com.dormelor.paya.utilities.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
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

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.ItemViewHolder> {
    /**
     * Kept by reference and read by position on every bind and click, so later changes to this
     * list show up on the next bind.
     */
    private List<VehicleNotification> vehicleList;
    /**
     * Used for Glide requests, colors, string resources and starting ImageViewActivity.
     */
    private AppCompatActivity context;
    HorizontalAdapter horizontalAdapter;
     TripDetail tripDetailList;
     boolean after2min ;

    /**
     * Stores the arguments as given, with no copying or checks; a null vehicleList gives zero rows
     * through getItemCount.
     */
    public NotificationListAdapter(AppCompatActivity context, List<VehicleNotification> vehicleList, TripDetail tripDetailList,boolean after2min) {
        this.vehicleList = vehicleList;
        this.tripDetailList = tripDetailList;
        this.context = context;
        this.after2min = after2min;

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.push_notificationlist_tour_operator, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Integer average of the trips' rating_vehicle strings, parsed with Integer.parseInt; for
     * example "5", "4" and "3" sum to 12, and 12/3 gives 4, while "5" and "4" give 9/2 = 4 because
     * the remainder is dropped.
     */
    private int grandTotal(List<Getvehicletrip> integers){
        int sum =0;
        for(int i=0;i<integers.size();i++){
            sum+=Integer.parseInt(integers.get(i).getRating_vehicle());

        }
        try
        {
            // The division runs after the loop, so an empty list reaches it with sum 0; dividing
            // by zero throws ArithmeticException, which is caught, and 0 is returned.
            sum=sum/integers.size();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return sum;
    }

    /**
     * All binding runs in one try block. The first exception skips every later step for this row.
     * It only prints a stack trace.
     */
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        try {
            // The stored vehicle number is passed through Permission.stoVehicle before it is
            // shown.
            holder.vehicleNumber.setText(Permission.stoVehicle(vehicleList.get(position).getVehicleNumber()));
            holder.vehicleName.setText(vehicleList.get(position).getVehicleModel());
            holder.modelYear.setText(vehicleList.get(position).getModelYear());
            // Records the row's adapter position on the detail container, so code that receives
            // this view can find its list entry.
            holder.vehicleDetail.setTag(position);

            // The trip count is the size of the trip list; three trips show "3", and an empty list
            // shows "0".
            if (vehicleList.get(position).getGetvehicletrip().size() <=0 ) {
                holder.trips.setText("0");
            } else {

                holder.trips.setText(""+vehicleList.get(position).getGetvehicletrip().size());

            }

            // A rating of exactly 0 counts as not rated. Both branches set the visibility of both
            // views because a recycled row keeps the visibility left by its previous bind.
            if(vehicleList.get(position).getRating() == 0 )
            {
                holder.rating.setVisibility(View.GONE);
                holder.rating_text.setVisibility(View.VISIBLE);
                holder.rating_text.setText(R.string.not_rated_yet);
                holder.rating_text.setTextColor(ContextCompat.getColor(context, R.color.light_pink));
            }

            else
            {
                holder.rating.setVisibility(View.VISIBLE);
                holder.rating_text.setVisibility(View.GONE);
                // Shows the value returned by Permission.round(rating, 1) followed by "/5"; for
                // example, if that returns 4.3 the text is "4.3/5".
                holder.rating.setText(String.valueOf(Permission.round(vehicleList.get(position).getRating(),1))+"/5");

            }

            // Only the first driver's name is shown. With no driver, or one without a profile,
            // the name is cleared.
            if(vehicleList.get(position).getGetUserD().size()>0 && vehicleList.get(position).getGetUserD().get(0).getProfile() != null)
               holder.driverName.setText(vehicleList.get(position).getGetUserD().get(0).getProfile().getName());
            else
               holder.driverName.setText("");

            // The full URL is PayaConstants.FULL_IMAGE_URL followed by the image's own URL string.
            if (vehicleList.get(position).getImage() != null) {
                Glide.with(context)
                        .load(PayaConstants.FULL_IMAGE_URL + vehicleList.get(position).getImage().getImageUrl())
                        .into(holder.vehicleImageView);
            } else {
                // Loading a null model still sends a Glide request into this view, replacing any
                // load left from the vehicle this row showed before.
                Glide.with(context).load((String) null).into(holder.vehicleImageView);
            }

            // The listener keeps the bind-time position and reads the list again when tapped, so
            // it uses whatever entry is at that index at tap time; with no image the tap does
            // nothing.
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

            // Each bind sets a new layout manager and adapter on the row's grid, so a recycled row
            // does not keep the previous vehicle's facility cells.
            List<String> attributes = vehicleList.get(position).getFacilities();

            horizontalAdapter = new HorizontalAdapter(attributes,context);
            // Four cells per grid row; for example, six facilities fill one full row and two cells
            // of the next.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, 4);
            holder.gv.setLayoutManager(mLayoutManager);
            holder.gv.setAdapter(horizontalAdapter);
            horizontalAdapter.notifyDataSetChanged();

            if ((vehicleList.get(position).getFacilities().size() > 0) || after2min)

            {
            }

            holder.vehicleDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view)
                {
                }
            });

          // The seat lookup is keyed on the model string; for example, a TypeEntity whose
          // getSeats() gives 7 shows "7" followed by the seater string resource, and no match
          // clears the field.
          TypeEntity typeEntity = DatabaseService.getTypeByName(vehicleList.get(position).getVehicleModel());

         if (typeEntity != null)
             holder.seats.setText(typeEntity.getSeats() + context.getString(R.string.seater));
         else
             holder.seats.setText("");
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Adapter for one vehicle's facility grid; each string in the list becomes one cell with an
     * icon and a label.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {


        List<String> list;
        private Context context;
        /**
         * Keeps the facility list by reference; the cell count follows its size.
         */
        public HorizontalAdapter(List<String> facilityList, Context con) {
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

            // Each check is a separate substring test. A value that matches several names ends
            // with the icon and label of the last match. A value that matches none leaves the
            // cell blank.
            holder.imageView.setBackground(null);
            holder.txtview.setText("");
            if (  list.get(position).toString().contains("NEWS_PAPER")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_add_vehicle_news_paper));
                holder.txtview.setText("News Paper");
            }
            // This is a substring test, so any value that contains "AC" anywhere matches, not only
            // the exact value "AC".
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
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_paytm1));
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
     * A static nested holder, so it keeps no reference to the adapter; each view is looked up once
     * per inflated row and reused on every bind.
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
            rating_text = view.findViewById(R.id.rating_text);
            payment_online= view.findViewById(R.id.payment_online);
            // The nested grid that onBindViewHolder fills with a HorizontalAdapter.
            gv =  view.findViewById(R.id.horizontal_recycler_view);
            seats = view.findViewById(R.id.seats);

        }
    }


}
