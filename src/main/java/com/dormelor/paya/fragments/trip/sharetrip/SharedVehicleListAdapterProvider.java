/*
 * Shows a single vehicle in the same row layout and with the same fill rules as the list adapter.
 * getItemCount always reports one row, so onBindViewHolder always reads the one stored Vehicle.
 * The row has no click handler, so the driver name opens nothing here. The vehicle is dereferenced
 * on bind, so the constructor needs a non-null Vehicle.
 */
package com.dormelor.paya.fragments.trip.sharetrip;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dormelor.paya.R;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.models.vehicle.Getvehicletrip;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utils.Permission;

import java.util.List;

public class SharedVehicleListAdapterProvider extends RecyclerView.Adapter<SharedVehicleListAdapterProvider.ItemViewHolder> {

    private static final String TAG = SharedVehicleListAdapterProvider.class.getSimpleName();
    /**
     * Despite its name, this field holds one vehicle, not a list.
     */
    private Vehicle vehicleList;
    private AppCompatActivity context;


    public SharedVehicleListAdapterProvider(AppCompatActivity context, Vehicle vehicleList) {
        this.vehicleList = vehicleList;
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int not_align) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.custom_select_vehicle_winner_rating_list_view, viewGroup, false);

        return new ItemViewHolder(itemView);
    }

    /**
     * Integer average with the remainder dropped. "5","4" gives 9/2 = 4. An empty list hits the
     * caught division by zero and returns 0, but binding only calls this when there is at least
     * one trip.
     */
    private int grandTotal(List<Getvehicletrip> Ratings) {
        int total = 0;
        for (int p = 0; p < Ratings.size(); p++) {
            total = total + Integer.parseInt(Ratings.get(p).getRating_vehicle());
        }
        try {
            total = total / (Ratings.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return total;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder itemViewHolder, final int position) {
        // The patch_driver view is hidden, as in the list adapter.
        itemViewHolder.patch_driver.setVisibility(View.GONE);
        itemViewHolder.vehicleNumber.setText(Permission.stoVehicle(vehicleList.getVehicleNumber()));
        itemViewHolder.vehicleName.setText(vehicleList.getVehicleModel());
        itemViewHolder.modelYear.setText(vehicleList.getModelYear());
        // Both rating views get an explicit visibility in each branch. With no trips the row shows
        // "0" trips and the not-rated text.
        if (vehicleList.getGetvehicletrip().size() <= 0) {
            itemViewHolder.trips.setText("0");
            itemViewHolder.rating.setVisibility(View.GONE);
            itemViewHolder.rating_text.setVisibility(View.VISIBLE);
            itemViewHolder.rating_text.setText(context.getString(R.string.not_rated));
        } else {
            itemViewHolder.rating.setVisibility(View.VISIBLE);
            itemViewHolder.rating_text.setVisibility(View.GONE);
            itemViewHolder.trips.setText("" + vehicleList.getGetvehicletrip().size());
            // Shown as the average out of five, such as "4/5".
            itemViewHolder.rating.setText(grandTotal(vehicleList.getGetvehicletrip()) + "/5");
        }
        // With one row the tag is always 0.
        itemViewHolder.vehicleDetail.setTag(position);


        // The image URL is the FULL_IMAGE_URL prefix plus the relative image path. Nothing is
        // loaded when the vehicle has no image.
        if (vehicleList.getImage() != null) {
            Glide
                    .with(context)
                    .load(PayaConstants.FULL_IMAGE_URL + vehicleList.getImage().getImageUrl())
                    .into(itemViewHolder.vehicleImageView);
        }

        itemViewHolder.button.setText(vehicleList.getActive());
        // Only an exact "VERIFIED" status is coloured green. Every other value uses red1.
        if (vehicleList.getActive().equals("VERIFIED")) {
            itemViewHolder.button.setTextColor(context.getResources().getColor(R.color.green));
        } else itemViewHolder.button.setTextColor(context.getResources().getColor(R.color.red1));

        // Any exception while reading the first driver's name, such as a null list or profile,
        // shows the not_align text instead.
        try {
            if (vehicleList.getGetUserD().size() <= 0) {
                itemViewHolder.driverName.setText(context.getString(R.string.not_align));
            } else {
                itemViewHolder.driverName.setText(vehicleList.getGetUserD().get(0).getProfile().getName());
            }
        } catch (Exception e) {
            itemViewHolder.driverName.setText(context.getString(R.string.not_align));
        }
    }

    /**
     * Always one row, for the single vehicle passed in.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Same view lookups as the list adapter's holder, done once per inflated row.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView vehicleNumber;
        public TextView modelYear;
        public TextView vehicleName;
        public TextView driverName;
        public TextView trips;
        public TextView rating;
        public TextView rating_text;

        public CircleImageView vehicleImageView;
        public LinearLayout vehicleDetail;
        TextView button;
        public TextView patch_driver;

        public ItemViewHolder(View itemView) {
            super(itemView);
            vehicleDetail = itemView.findViewById(R.id.vehicleDetail);
            vehicleNumber = itemView.findViewById(R.id.number);
            driverName = itemView.findViewById(R.id.driver_name);
            vehicleName = itemView.findViewById(R.id.vehicle_name);
            modelYear = itemView.findViewById(R.id.model_year);
            trips = itemView.findViewById(R.id.tirp_no);
            rating = itemView.findViewById(R.id.vehicle_rating);
            rating_text = itemView.findViewById(R.id.rating_text);
            vehicleImageView = itemView.findViewById(R.id.vehicle_image_view);
            button = itemView.findViewById(R.id.verifyorun);
            patch_driver = itemView.findViewById(R.id.patch_driver);
        }
    }


}
