/*
 * Binds each VehicleNotification in a list to one row card. The card shows the vehicle number,
 * model and year, the trip count, the average rating or a "not rated" label, the first driver's
 * name, the vehicle image loaded with Glide, the seat count from the local type table, and a grid
 * of facility icons built by the nested HorizontalAdapter. Tapping the image opens
 * ImageViewActivity with the full image URL. The whole row bind runs inside one try block. If a
 * step throws, the exception is printed, and fields set before that step keep their new values
 * while later fields keep whatever the recycled row last showed.
 */
package com.dormelor.paya.utilities.ui;

import android.content.Intent;
import android.support.annotation.NonNull;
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

public class NotificationListAdapterDropOut extends RecyclerView.Adapter<NotificationListAdapterDropOut.ItemViewHolder> {
    /**
     * The activity is used to inflate layouts, load strings and resources, scope Glide requests
     * and start ImageViewActivity.
     */
    private AppCompatActivity context;
    private LayoutInflater inflater;
    /**
     * The list is held by reference, so the row count and every bind read the caller's current
     * list.
     */
    private List<VehicleNotification> vehicleList;

    public NotificationListAdapterDropOut(AppCompatActivity context, List<VehicleNotification> vehicleList, TripDetail tripDetail, boolean isPastTrip) {
        this.vehicleList = vehicleList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView, which attaches the view itself.
        View view = inflater.inflate(R.layout.push_notificationlist_tour_operator, viewGroup, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    /**
     * Returns the integer average of the trips' vehicle ratings. Unparseable ratings add nothing
     * to the sum but still count in the divisor. For "4","5" the result is 9/2 = 4, and for
     * "5","x" it is 5/2 = 2. A null rating also throws NumberFormatException from parseInt, so it
     * is skipped the same way.
     */
    private int grandTotal(List<Getvehicletrip> list) {
        int tot = 0;
        for (int i = 0; i < list.size(); i++) {
            String r = list.get(i).getRating_vehicle();
            // A rating that is not a plain integer string is skipped.
            try {
                tot = tot + Integer.parseInt(r);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        try {
            // On an empty list this divides by zero. The ArithmeticException is caught and tot,
            // which is 0, is returned. The caller in onBindViewHolder only calls this when the
            // list is non-empty.
            int ratings = tot / list.size();
            return ratings;
        } catch (Exception e) {
            e.printStackTrace();
            return tot;
        }

    }

    @Override
    public void onBindViewHolder(NotificationListAdapterDropOut.ItemViewHolder viewHolder, int position) {

        try {
            // Every field is set on both branches below because holders are reused, and a skipped
            // field would show the previous vehicle's data.
            viewHolder.vehicleNumber.setText(Permission.stoVehicle(vehicleList.get(position).getVehicleNumber()));
            viewHolder.vehicleName.setText(vehicleList.get(position).getVehicleModel());
            viewHolder.modelYear.setText(vehicleList.get(position).getModelYear());
            viewHolder.vehicleDetail.setTag(position);
            if (vehicleList.get(position).getGetvehicletrip().size() > 0) {
                viewHolder.rating.setVisibility(View.VISIBLE);
                viewHolder.rating_text.setVisibility(View.GONE);
                // The trip count is the number of trip entries, not a stored total.
                viewHolder.trips.setText(vehicleList.get(position).getGetvehicletrip().size() + "");
                // The average is shown as a whole number because grandTotal uses integer division.
                viewHolder.rating.setText(String.valueOf(grandTotal(vehicleList.get(position).getGetvehicletrip())));
            } else {
                viewHolder.rating_text.setVisibility(View.VISIBLE);
                viewHolder.trips.setText("0");
                viewHolder.rating_text.setText(context.getString(R.string.not_rated));
                viewHolder.rating.setVisibility(View.GONE);
            }
            // Only the first user in the list is shown as the driver. With no users, or a first
            // user without a profile, driverName is cleared for this row.
            if (vehicleList.get(position).getGetUserD().size() > 0 && vehicleList.get(position).getGetUserD().get(0).getProfile() != null)
                viewHolder.driverName.setText(vehicleList.get(position).getGetUserD().get(0).getProfile().getName());
            else
                viewHolder.driverName.setText("");

            // The image is loaded only when the vehicle has one, otherwise the view is cleared.
            // FULL_IMAGE_URL is prefixed to the stored image path.
            if (vehicleList.get(position).getImage() != null) {
                Glide.with(context).load(PayaConstants.FULL_IMAGE_URL + vehicleList.get(position).getImage().getImageUrl()).into(viewHolder.vehicleImageView);
            } else {
                Glide.with(context).load((String) null).into(viewHolder.vehicleImageView);
            }
            // The lambda captures the bind-time position and checks the image again when clicked,
            // so a tap on a vehicle without an image does nothing.
            viewHolder.vehicleImageView.setOnClickListener(view -> {
                if (vehicleList.get(position).getImage() != null) {
                    String imageUrl = PayaConstants.FULL_IMAGE_URL + vehicleList.get(position).getImage().getImageUrl();
                    Intent in = new Intent(context, ImageViewActivity.class);
                    // ImageViewActivity reads the URL under the "image_url" extra key.
                    in.putExtra("image_url", imageUrl);
                    context.startActivity(in);
                }
            });

            List<String> stringList = vehicleList.get(position).getFacilities();

            // A new facilities adapter is built on every bind, so the grid always reflects this
            // row's list.
            HorizontalAdapter horizontalAdapter = new HorizontalAdapter(stringList,  context);

            // The facility icons are laid out four per grid row. For example, six facilities fill
            // one full row and two cells of the next.
            GridLayoutManager linearLayoutManager = new GridLayoutManager(context, 4);

            viewHolder.gv.setLayoutManager(linearLayoutManager);

            viewHolder.gv.setAdapter(horizontalAdapter);

            horizontalAdapter.notifyDataSetChanged();

            // The seat count comes from the local type record whose name equals the vehicle model.
            // The label is the seat number followed by the "seater" string, or empty without one.
            TypeEntity typeEntity = DatabaseService.getTypeByName(vehicleList.get(position).getVehicleModel());

            viewHolder.seats.setText(typeEntity != null ? typeEntity.getSeats() +context.getString(R.string.seater) : "");

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return vehicleList != null ? vehicleList.size() : 0;
    }

    /**
     * Looks up every child view once when the holder is created, so binds only set values. The
     * facility icon and container fields are resolved here but are not written by the binds in
     * this adapter.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout vehicleDetail;
        public TextView vehicleNumber, driverName, vehicleName, modelYear, trips;
        public LinearLayout ac, news, uniform, water, wi_fi, ice, payment_online;
        public TextView rating,rating_text;
        public CircleImageView vehicleImageView;
        ImageView ac_icon, news_paper, driver_uniform, water_bottle, wi_fi_icon, ice_box, paytm_indicator;
        /**
         * This nested RecyclerView gets a new layout manager and adapter on each bind of its row.
         */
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
     * An inner (non-static) class, so each instance holds a reference to the outer adapter. It
     * maps facility keys to an icon and a label.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {

        /**
         * This is the facilities list of the vehicle being bound, held by reference.
         */
        List<String> list;

        private AppCompatActivity context;
        LayoutInflater inflater;

        public HorizontalAdapter(List<String> horizontalList, AppCompatActivity context) {
            this.list = horizontalList;
            this.context = context;
            this.inflater = LayoutInflater.from(context);

        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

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
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each facility cell inflates the simple_list_item_1 layout, and the holder expects an
            // icon and a text view inside it.
            View view = inflater.inflate(R.layout.simple_list_item_1, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            // Each key is tested as a substring, and every check runs. If a string contains more
            // than one key, the last matching check sets the final icon and label. If a string
            // matches no key, nothing is set, and the cell keeps the icon and label it last
            // showed.
            if (list.get(position).contains("NEWS_PAPER")) {
                // The icon is applied as the view's background, not as its image source.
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
                // The Ice Box entry uses the bag drawable.
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_bag));
                holder.txtview.setText("Ice Box");
            }
            if (list.get(position).contains("PAYTM")) {
                // The PAYTM key is shown with the generic "Online Payment" label.
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_paytm2));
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

            // The grid has one cell per facility string, including strings that match no key.
            return list.size();
        }
    }
}
