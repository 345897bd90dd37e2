/*
 * Fills a RecyclerView with vehicle cards, one push_notificationlist_tour_operator row per
 * VehicleNotification in the list given to the constructor. Each bind copies the vehicle's number,
 * model, year, trip count, rating, first driver's name and image into the row. It then builds a
 * nested four-column grid through the inner HorizontalAdapter, which turns each facility string
 * into an icon and a label. The seat count is read from the local database by model name. Every
 * bind creates a fresh inner adapter and stores it in the shared horizontalAdapter field, so that
 * field holds the adapter of the most recently bound row.
 */
package com.dormelor.paya.utilities.ui.adapter;

import android.content.Context;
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
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.vehicle.Getvehicletrip;
import com.dormelor.paya.models.models.vehicle.VehicleNotification;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utils.Permission;

import java.util.List;

/**
 * The vehicle list is held by reference, and a null list shows no rows.
 */
public class NotificationArchListAdapter extends RecyclerView.Adapter<NotificationArchListAdapter.ItemViewHolder> {

    private List<VehicleNotification> vehicleList;
    TripDetail tripDetailList;
    HorizontalAdapter horizontalAdapter;
    private AppCompatActivity context;

    /**
     * Constructor for the list of vehicles
     *
     * @param context         context
     * @param vehicleList     List of vehicles to show
     * @param tripDetailsList Trip details
     */

    public NotificationArchListAdapter(AppCompatActivity context, List<VehicleNotification> vehicleList, TripDetail tripDetailsList) {
        this.vehicleList = vehicleList;

        this.tripDetailList = tripDetailsList;
        this.context = context;
    }

    @Override
    public NotificationArchListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.push_notificationlist_tour_operator, parent, false);
        return new NotificationArchListAdapter.ItemViewHolder(v);
    }

    /**
     * Averages the trips' vehicle ratings with integer division: ratings "4" and "5" sum to 9, and
     * 9 / 2 gives 4, dropping the fraction. An empty list makes the division throw
     * ArithmeticException, which is caught and returns the sum, 0. A rating string that is not an
     * integer throws NumberFormatException from the loop, which sits outside the try.
     */
    private int grandTotal(List<Getvehicletrip> list) {
        int sum = 0;
        for (int i = 0; i < list.size(); i++) {
            sum += Integer.parseInt(list.get(i).getRating_vehicle());

        }
        try {
            return sum / list.size();

        } catch (Exception e) {
            e.printStackTrace();
            return sum;
        }


    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {

        // Any exception while binding is printed and ends the bind. Views set before the failure
        // show this vehicle, while the rest keep whatever the recycled row showed before.
        try {

            // The raw vehicle number passes through Permission.stoVehicle before display. The row
            // position is stored as the vehicleDetail tag, so the list index can be read back from
            // that view.
            holder.vehicleNumber.setText(Permission.stoVehicle(vehicleList.get(position).getVehicleNumber()));
            holder.vehicleName.setText(vehicleList.get(position).getVehicleModel());
            holder.modelYear.setText(vehicleList.get(position).getModelYear());
            holder.vehicleDetail.setTag(position);

            // The trip count is turned into a String before setText, because setText(int) would
            // treat the number as a string resource id. An empty trip list shows "0".
            if (vehicleList.get(position).getGetvehicletrip().size() <= 0)
                holder.trips.setText("0");
            else
                holder.trips.setText(vehicleList.get(position).getGetvehicletrip().size() + "");
            // A rating of exactly 0 counts as unrated: the numeric view is hidden and the pink
            // "not rated yet" text is shown. Any other rating is passed with 1 to Permission.round
            // and suffixed with "/5". Both views are toggled each time so a recycled row never
            // shows both.
            if (vehicleList.get(position).getRating() == 0) {
                holder.rating.setVisibility(View.GONE);
                holder.rating_text.setVisibility(View.VISIBLE);
                holder.rating_text.setText(R.string.not_rated_yet);
                holder.rating_text.setTextColor(ContextCompat.getColor(context, R.color.light_pink));

            } else {
                holder.rating.setVisibility(View.VISIBLE);
                holder.rating_text.setVisibility(View.GONE);
                holder.rating.setText(Permission.round(vehicleList.get(position).getRating(), 1) + "/5");
            }
            // Only the first driver entry is used. With no drivers, the driver name text is
            // cleared.
            if (vehicleList.get(position).getGetUserD().size()>0){
                holder.driverName.setText(vehicleList.get(position).getGetUserD().get(0).getProfile().getName());
            } else {
                holder.driverName.setText("");
            }
            // The image URL is FULL_IMAGE_URL followed by the vehicle's relative image URL.
            // The image view is cleared when the vehicle has no image.
            if (vehicleList.get(position).getImage() != null)
                Glide.with(context).load(PayaConstants.FULL_IMAGE_URL + vehicleList.get(position).getImage().getImageUrl()).into(holder.vehicleImageView);
            else
                Glide.with(context).load((String) null).into(holder.vehicleImageView);
            // A new HorizontalAdapter and a four-column GridLayoutManager are attached on each
            // bind, so the nested grid never keeps the previous vehicle's facilities when the row
            // is recycled. Six facilities, for example, lay out as one row of four and one row of
            // two.
            List<String> movieList = vehicleList.get(position).getFacilities();
            horizontalAdapter = new HorizontalAdapter(movieList, context);
            GridLayoutManager mLayoutManager = new GridLayoutManager(context, 4);

            holder.gv.setLayoutManager(mLayoutManager);
            holder.gv.setAdapter(horizontalAdapter);
            horizontalAdapter.notifyDataSetChanged();

            vehicleList.get(position).getFacilities().size();
            // Seat count comes from the local type table, looked up by the vehicle model name. The
            // seat count is followed by the "seater" string; an unknown model leaves it empty.
            TypeEntity typeEntity = DatabaseService.getTypeByName(vehicleList.get(position).getVehicleModel());
            holder.seats.setText(typeEntity != null ? typeEntity.getSeats() + context.getString(R.string.seater) : "");


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return vehicleList != null ? vehicleList.size() : 0;
    }

    /**
     * Looks up every child view of a row once, when the row is inflated, so binding reuses the
     * references. gv is the nested RecyclerView that receives the facility grid.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout vehicleDetail;
        public TextView vehicleNumber;
        public TextView driverName, vehicleName, modelYear, trips, rating_text;
        public TextView rating;
        public CircleImageView vehicleImageView;
        public LinearLayout ac, news, uniform, water, wi_fi, ice;
        public LinearLayout payment_online;
        public TextView seats;
        RecyclerView gv;
        ImageView ac_icon, news_paper, driver_uniform, water_bottle, wi_fi_icon, ice_box;
        ImageView paytm_indicator;

        public ItemViewHolder(View v) {
            super(v);
            vehicleDetail = (LinearLayout) v.findViewById(R.id.vehicleDetail);
            vehicleNumber = (TextView) v.findViewById(R.id.number);
            driverName = (TextView) v.findViewById(R.id.driver_name);
            vehicleName = (TextView) v.findViewById(R.id.vehicle_name);
            modelYear = (TextView) v.findViewById(R.id.model_year);
            trips = (TextView) v.findViewById(R.id.tirp_no);
            rating = (TextView) v.findViewById(R.id.rating);
            vehicleImageView = (CircleImageView) v.findViewById(R.id.vehicle_image_view);
            ac_icon = v.findViewById(R.id.ac_icon);
            news_paper = v.findViewById(R.id.news_paper);
            driver_uniform = v.findViewById(R.id.driver_uniform);
            water_bottle = v.findViewById(R.id.water_bottle);
            wi_fi_icon = v.findViewById(R.id.wi_fi_icon);
            ice_box = v.findViewById(R.id.ice_box);
            paytm_indicator = v.findViewById(R.id.paytm_indicator);
            ac = (LinearLayout) v.findViewById(R.id.ac);
            news = (LinearLayout) v.findViewById(R.id.news);
            uniform = (LinearLayout) v.findViewById(R.id.uniform);
            water = (LinearLayout) v.findViewById(R.id.water);
            wi_fi = (LinearLayout) v.findViewById(R.id.wi_fi);
            ice = (LinearLayout) v.findViewById(R.id.ice);
            rating_text = (TextView) v.findViewById(R.id.rating_text);
            payment_online = (LinearLayout) v.findViewById(R.id.payment_online);
            gv = (RecyclerView) v.findViewById(R.id.horizontal_recycler_view);
            seats = v.findViewById(R.id.seats);
        }
    }

    /**
     * Inner adapter for one vehicle's facility names. It keeps its own context and the list passed
     * in, and shows one simple_list_item_1 cell, an icon plus a text, per string.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
        private Context context;
        List<String> list;

        public HorizontalAdapter(List<String> list, Context context) {
            this.list = list;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_list_item_1, parent, false);
            return new MyViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Each facility string is matched by substring against fixed keys, and a matching key
            // sets the icon background and an English label. For example, "WIFI" gives the Wi-Fi
            // drawable and "Free Wi Fi". The checks are separate ifs, so if one string contained
            // several keys, the last matching key would win. A string matching no key leaves the
            // cell's icon and text as they were.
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
            // Counts every facility string, including ones that match no key, so each string gets
            // a cell.
            return list.size();
        }

        /**
         * Holds the icon and label views of one grid cell.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txtview;
            ImageView imageView;

            public MyViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.icon);
                txtview = itemView.findViewById(R.id.text);
            }
        }
    }


}
