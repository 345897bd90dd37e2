/*
 * Adapter that shows one row per vehicle in the given list. Each row shows the formatted number,
 * model, year, trip count, average rating, image, status text and first driver's name. Rows are
 * built by ItemViewHolder, which looks up its views once per inflated layout. onBindViewHolder
 * fills them from the vehicle at that position. Tapping the driver name replaces the current
 * fragment with NotAlignDriverListFragment for that vehicle's id.
 */
package com.dormelor.paya.fragments.trip.sharetrip;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.driver.NotAlignDriverListFragment;
import com.dormelor.paya.fragments.vehicle.VehiclesListFragment;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.models.vehicle.Getvehicletrip;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utils.Permission;

import java.util.List;

public class SharedVehicleListAdapter extends RecyclerView.Adapter<SharedVehicleListAdapter.ItemViewHolder> {

    private static final String TAG = SharedVehicleListAdapter.class.getSimpleName();
    /**
     * Held by reference. getItemCount treats null as zero rows.
     */
    private List<Vehicle> vehicleList;
    private BaseActivity context;
    private PayaConstants.VEHICLE_ADAPTER_ENTRY_SOURCE entrySource = null;


    public SharedVehicleListAdapter(BaseActivity context, List<Vehicle> vehicleList, PayaConstants.VEHICLE_ADAPTER_ENTRY_SOURCE entrySource) {
        this.vehicleList = vehicleList;
        this.context = context;
        this.entrySource = entrySource;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int not_align) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.custom_select_vehicle_winner_rating_list_view, viewGroup, false);

        return new ItemViewHolder(itemView);
    }

    /**
     * Integer average of the ratings, which are parsed from strings, with the remainder dropped.
     * "4","5","3" gives 12/3 = 4, and "4","5" gives 9/2 = 4. For an empty list the division throws
     * ArithmeticException, which is caught, and 0 is returned. A non-numeric rating throws
     * NumberFormatException, which is not caught.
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
        // The patch_driver view is hidden in every row.
        itemViewHolder.patch_driver.setVisibility(View.GONE);
        itemViewHolder.vehicleNumber.setText(Permission.stoVehicle(vehicleList.get(position).getVehicleNumber()));
        itemViewHolder.vehicleName.setText(vehicleList.get(position).getVehicleModel());
        itemViewHolder.modelYear.setText(vehicleList.get(position).getModelYear());
        // Each branch sets the visibility of both rating and rating_text. Holders are recycled, so
        // a row reused from the other case would otherwise keep the wrong view shown.
        if (vehicleList.get(position).getGetvehicletrip().size() <= 0) {
            itemViewHolder.trips.setText("0");
            itemViewHolder.rating.setVisibility(View.GONE);
            itemViewHolder.rating_text.setVisibility(View.VISIBLE);
            itemViewHolder.rating_text.setText(context.getString(R.string.not_rated));
        } else {
            itemViewHolder.rating.setVisibility(View.VISIBLE);
            itemViewHolder.rating_text.setVisibility(View.GONE);
            itemViewHolder.trips.setText("" + vehicleList.get(position).getGetvehicletrip().size());
            // Shown out of five. Ratings averaging 4 give "4/5".
            itemViewHolder.rating.setText(grandTotal(vehicleList.get(position).getGetvehicletrip()) + "/5");
        }
        itemViewHolder.vehicleDetail.setTag(position);


        // The image URL is the FULL_IMAGE_URL prefix plus the vehicle's relative image path. Glide
        // is not called when the vehicle has no image.
        if (vehicleList.get(position).getImage() != null) {
            Glide
                    .with(context)
                    .load(PayaConstants.FULL_IMAGE_URL + vehicleList.get(position).getImage().getImageUrl())
                    .into(itemViewHolder.vehicleImageView);
        }

        // The status string is shown as is. Only an exact "VERIFIED" turns green, and any other
        // value is shown in red1.
        itemViewHolder.button.setText(vehicleList.get(position).getActive());
        if (vehicleList.get(position).getActive().equals("VERIFIED")) {
            itemViewHolder.button.setTextColor(context.getResources().getColor(R.color.green));
        } else itemViewHolder.button.setTextColor(context.getResources().getColor(R.color.red1));

        // Any exception while reading the first driver's profile name falls back to the not_align
        // text, for example a null user list or a null profile.
        try {
            if (vehicleList.get(position).getGetUserD().size() <= 0) {
                itemViewHolder.driverName.setText(context.getString(R.string.not_align));
            } else {
                itemViewHolder.driverName.setText(vehicleList.get(position).getGetUserD().get(0).getProfile().getName());
            }
        } catch (Exception e) {
            itemViewHolder.driverName.setText(context.getString(R.string.not_align));
        }

        // A new listener is set on each bind. It captures the position from that bind to look up
        // the vehicle id sent as "v_id". The bundle also stores VehiclesListFragment.TAG under
        // NotAlignDriverListFragment.TAG.
        itemViewHolder.driverName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("@@", vehicleList.get(position).get_id() + "in");
                Bundle bundle = new Bundle();
                bundle.putString("v_id", vehicleList.get(position).get_id());
                bundle.putString(NotAlignDriverListFragment.TAG, VehiclesListFragment.TAG);
                FragmentFactory.replaceFragment(context, NotAlignDriverListFragment.getInstance(bundle));
            }
        });
    }

    @Override
    public int getItemCount() {
        if (vehicleList != null) {
            return vehicleList.size();
        }
        return 0;
    }

    /**
     * Finds each child view once, when the row layout is inflated, so binding does no lookups.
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
        /**
         * Shows the vehicle's status text and colour. It is package-private, unlike the other
         * fields.
         */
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
