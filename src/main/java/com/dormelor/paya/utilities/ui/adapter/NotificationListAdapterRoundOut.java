/*
 * Binds a list of vehicle notifications to rows of the push_notificationlist_tour_operator layout,
 * one vehicle per row. For each row, onBindViewHolder fills in the number, model and year, then a
 * trip count and an average rating from grandTotal, which skips ratings that do not parse. It goes
 * on to the first user's name and the Glide-loaded picture, then a nested HorizontalAdapter in a
 * four-column grid for the facility codes, and last the seat count looked up by model name in
 * DatabaseService. ItemViewHolder caches each row's views, and HorizontalAdapter maps each
 * facility code to an icon and a label. Tapping the picture opens ImageViewActivity with the
 * picture's full URL.
 */
package com.dormelor.paya.utilities.ui.adapter;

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

public class NotificationListAdapterRoundOut extends RecyclerView.Adapter<NotificationListAdapterRoundOut.ItemViewHolder> {


    private static final String TAG = NotificationListAdapterRoundOut.class.getSimpleName();
    /**
     * The rows to show. Both the bind and the picture's tap handler read from it by position, the
     * handler at click time with the position captured at bind.
     */
    private List<VehicleNotification> vehicleList;
    private PayaConstants.VEHICLE_ADAPTER_ENTRY_SOURCE entrySource = null;
    /**
     * Used as Glide's context, for string resources, for starting ImageViewActivity and as the
     * context handed to each HorizontalAdapter.
     */
    private AppCompatActivity context;
    TripDetail tripDetailList;
    boolean after2min=false;
    /**
     * Overwritten on every bind, so it only ever points at the facilities adapter of the last
     * bound row; each grid keeps its own adapter.
     */
    HorizontalAdapter horizontalAdapter;
    static String owner_id_vech;

    /**
     * Keeps the list and the activity by reference; later changes to the list appear on the next
     * bind or tap.
     */
    public NotificationListAdapterRoundOut(AppCompatActivity context, List<VehicleNotification> vehicleList, TripDetail tripDetailList, boolean after2min) {
        this.vehicleList = vehicleList;
        this.context = context;
        this.entrySource = entrySource;
        this.tripDetailList=tripDetailList;
        this.after2min=after2min;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout regardless of viewType; attachToRoot is false because
        // RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.push_notificationlist_tour_operator, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(v);
        return itemViewHolder;
    }


    // Average vehicle rating over the given trips; the plain sum if the division fails.
    private int grandTotal(List<Getvehicletrip> gettripsI) {
        int grand_total = 0;
        for (int i = 0; i < gettripsI.size(); i++) {

            // A rating that is not a whole number is skipped.
            try {
                grand_total = grand_total + Integer.parseInt(gettripsI.get(i).getRating_vehicle());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
        try {
            // The divisor is the full trip count, skipped entries included: ratings "4", "x" and
            // "5" sum to 9 and give 9 / 3 = 3, while "4" and "5" alone give 9 / 2 = 4 because
            // integer division truncates. An empty list throws ArithmeticException, which is
            // caught, so the result is the sum 0; onBindViewHolder calls this only with trips
            // present.
            grand_total = grand_total / gettripsI.size();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return grand_total;


    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {

        // A single try wraps the bind. Any exception ends this row's remaining steps, prints a
        // trace and leaves the unreached views with their earlier contents.
        try {
            holder.vehicleNumber.setText(Permission.stoVehicle(vehicleList.get(position).getVehicleNumber()));
            holder.vehicleName.setText(vehicleList.get(position).getVehicleModel());
            holder.modelYear.setText(vehicleList.get(position).getModelYear());
            holder.vehicleDetail.setTag(Integer.valueOf(position));


            // Both rating views get an explicit visibility in each branch since a recycled holder
            // can carry the opposite state. Without trips, the count shows 0 and the not-rated
            // text stands in for the number.
            if (vehicleList.get(position).getGetvehicletrip().size() <= 0) {

                holder.rating_text.setVisibility(View.VISIBLE);
                holder.trips.setText("0");
                holder.rating_text.setText(context.getString(R.string.not_rated));
                holder.rating.setVisibility(View.GONE);

            } else {
                holder.rating.setVisibility(View.VISIBLE);
                holder.rating_text.setVisibility(View.GONE);
                // The empty-string concatenation hands setText a String; the int overload of
                // TextView.setText would read the count as a resource ID.
                holder.trips.setText("" + vehicleList.get(position).getGetvehicletrip().size());
                // No catch is needed here because grandTotal absorbs unparsable ratings itself;
                // String.valueOf keeps setText from treating the number as a resource ID.
                holder.rating.setText(String.valueOf(grandTotal(vehicleList.get(position).getGetvehicletrip())));
            }


            // Only the first user entry's name is shown. With none, or one without a profile, the
            // name is cleared.
            if (vehicleList.get(position).getGetUserD().size() > 0 && vehicleList.get(position).getGetUserD().get(0).getProfile() != null)
                holder.driverName.setText(vehicleList.get(position).getGetUserD().get(0).getProfile().getName());
            else
                holder.driverName.setText("");

            if (vehicleList.get(position).getImage() != null) {
                // FULL_IMAGE_URL plus the stored image path forms the address Glide loads.
                Glide.with(context).load(PayaConstants.FULL_IMAGE_URL + vehicleList.get(position).getImage().getImageUrl()).into(holder.vehicleImageView);


            } else {
                // Asking Glide to load null clears the view, so a recycled row drops the prior
                // vehicle's picture.
                Glide.with(context).load((String) null).into(holder.vehicleImageView);
            }

            List<String> facilities = vehicleList.get(position).getFacilities();
            // Built anew on each bind so that a recycled grid shows this row's facilities and not
            // an earlier row's.
            horizontalAdapter = new HorizontalAdapter(facilities,context);
            // Four cells per row: five facility codes make a row of four and a row of one.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);

            holder.gv.setLayoutManager(gridLayoutManager);
            holder.gv.setAdapter(horizontalAdapter);
            horizontalAdapter.notifyDataSetChanged();

            vehicleList.get(position).getFacilities().size();


            holder.vehicleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "";
                    // Rechecked when tapped; with no image nothing happens.
                    if (vehicleList.get(position).getImage() != null) {
                        url = PayaConstants.FULL_IMAGE_URL + vehicleList.get(position).getImage().getImageUrl();


                        Intent intent = new Intent(context, ImageViewActivity.class);
                        // The full URL goes to ImageViewActivity under the "image_url" extra key.
                        intent.putExtra("image_url", url);
                        context.startActivity(intent);
                    }
                }

            });



            holder.vehicleDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });



            // Looked up by vehicle model name. A null result leaves seats empty.
            TypeEntity typeEntity = DatabaseService.getTypeByName(vehicleList.get(position).getVehicleModel());

            // The seat count is followed by the seater text, e.g. 4 seats show "4" and then that
            // string.
            holder.seats.setText(typeEntity != null ? typeEntity.getSeats()+context.getString(R.string.seater) : "");

        } catch (Exception e) {
            e.printStackTrace();
        }





    }


    @Override
    public int getItemCount() {
        // Zero rows for a null list, so the view does not throw.
        return vehicleList != null ? vehicleList.size() : 0;
    }


    /**
     * Resolves each view once per inflated row so binds skip the view-tree search; gv is the
     * nested RecyclerView that receives the facilities grid.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout vehicleDetail;
        public TextView vehicleNumber;
        public TextView vehicleName;
        public TextView modelYear;
        public TextView driverName;
        public TextView trips;
        public TextView rating;
        public TextView rating_text;
        public CircleImageView vehicleImageView;
        ImageView ac_icon,news_paper,driver_uniform,water_bottle,wi_fi_icon,ice_box,paytm_indicator;
        public LinearLayout ac, news, uniform, water, wi_fi,ice,payment_online;
        RecyclerView gv;
        public TextView seats;

        public ItemViewHolder(View itemView) {
            super(itemView);
            vehicleDetail = (LinearLayout) itemView.findViewById(R.id.vehicleDetail);
            vehicleNumber = (TextView) itemView.findViewById(R.id.number);
            driverName = (TextView) itemView.findViewById(R.id.driver_name);
            vehicleName = (TextView) itemView.findViewById(R.id.vehicle_name);
            modelYear = (TextView) itemView.findViewById(R.id.model_year);
            trips = (TextView) itemView.findViewById(R.id.tirp_no);
            rating = (TextView) itemView.findViewById(R.id.rating);
            rating_text = (TextView) itemView.findViewById(R.id.rating_text);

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
            payment_online = (LinearLayout) itemView.findViewById(R.id.payment_online);
            gv = (RecyclerView) itemView.findViewById(R.id.horizontal_recycler_view);


            seats = (TextView) itemView.findViewById(R.id.seats);


        }
    }

    /**
     * Gives each facility code string one cell with an icon and a label. As an inner class, each
     * instance also references the enclosing adapter.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {


        List<String> list;
        private AppCompatActivity context;


        public HorizontalAdapter(List<String> listt,AppCompatActivity context) {
            this.list=listt;
            this.context=context;



        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            // Cells use the app's own simple_list_item_1 layout, whose icon and text views
            // MyViewHolder finds.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.simple_list_item_1, parent, false);

            return new MyViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            // Each check is an independent if using contains, so a code that matches several takes
            // the icon and label of the last match, and one matching none keeps whatever the cell
            // showed before. "WIFI", for instance, meets only the Wi-Fi check.
            if(list.get(position).contains("NEWS_PAPER")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_add_vehicle_news_paper));
                holder.txtview.setText("News Paper");
            }

            if(list.get(position).contains("AC")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_ac));
                holder.txtview.setText("AC/Heater");
            }
            if(list.get(position).contains("WATER_BOTTLE")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_add_vehicle_water_bottle));
                holder.txtview.setText("Water bottle");
            }
            if(list.get(position).contains("ICE_BOX")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_bag));
                holder.txtview.setText("Ice Box");
            }
            if(list.get(position).contains("PAYTM")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_paytm2));
                holder.txtview.setText("Online Payment");
            }
            if(list.get(position).contains("DRIVER_UNIFORM")) {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_add_vehicle_driver_uniform));
                holder.txtview.setText("Driver Uniform");
            }
            if(list.get(position).contains("WIFI")) {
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
            // Counts the list handed in at construction, held by reference, so it reflects later
            // changes to that list.
            return list.size();
        }

        /**
         * Finds a cell's icon and label views once when it is inflated.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView txtview;
            public MyViewHolder(View view) {

                super(view);
                imageView = (ImageView) view.findViewById(R.id.icon);
                txtview = (TextView) view.findViewById(R.id.text);



            }
        }
    }

}
