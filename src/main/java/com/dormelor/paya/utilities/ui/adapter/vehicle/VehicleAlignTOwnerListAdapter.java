/*
 * Fills RecyclerView rows from a list of Vehicle objects using the same row layout as
 * VehicleAlignListAdapter. Each row shows the vehicle's number, model, year, rating, trip count,
 * image, verification status and aligned driver. The list reference comes from the constructor or
 * updateList, and a null reference shows no rows. A tap on a row's detail area passes that row's
 * Vehicle to SetOnActionCallbackListener. Here the status label only shows text and color and
 * carries no click action. ItemViewHolder records the driver label's inflated text and colors so
 * each bind can restore them.
 */
package com.dormelor.paya.utilities.ui.adapter.vehicle;

import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utils.Permission;

import java.util.List;

public class VehicleAlignTOwnerListAdapter extends RecyclerView.Adapter<VehicleAlignTOwnerListAdapter.ItemViewHolder> {
    private List<Vehicle> vehicleList;
    private BaseActivity context;
    /**
     * Invoked by the click lambda attached at the end of onBindViewHolder.
     */
    private final SetOnActionCallbackListener listener;

    public VehicleAlignTOwnerListAdapter(BaseActivity context,SetOnActionCallbackListener listener, List<Vehicle> vehicleList) {
        this.vehicleList = vehicleList;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Swaps in the given list reference without copying it and redraws every row; null empties the
     * view.
     */
    public void updateList(List<Vehicle> vehicleList){
        this.vehicleList = vehicleList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VehicleAlignTOwnerListAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_select_vehicle_winner_rating_list_view, parent, false);
        return new VehicleAlignTOwnerListAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VehicleAlignTOwnerListAdapter.ItemViewHolder holder, final int position) {
        holder.vehicleNumber.setText(Permission.stoVehicle(vehicleList.get(position).getVehicleNumber()));
        holder.vehicleName.setText(vehicleList.get(position).getVehicleModel());
        holder.modelYear.setText(vehicleList.get(position).getModelYear());
        // A rating of exactly 0.0 counts as not rated, so the placeholder label replaces the
        // numeric one. Both visibilities are set in each branch because holders are recycled.
        if (vehicleList.get(position).getRating() == 0.0){
            holder.rating.setVisibility(View.GONE);
            holder.rating_text.setVisibility(View.VISIBLE);
            holder.rating_text.setText(R.string.not_rated_yet);
        }

        else {
            holder.rating.setVisibility(View.VISIBLE);
            holder.rating_text.setVisibility(View.GONE);
            holder.rating.setText(Permission.round(vehicleList.get(position).getRating(), 2) + "/5");
        }

        // A trip list of size three shows "3"; an empty list shows "0".
        if (vehicleList.get(position).getGetvehicletrip().size()<=0)
            holder.trips.setText("0");
        else
            holder.trips.setText(""+vehicleList.get(position).getGetvehicletrip().size());


        // Clearing Glide cancels a load still pending for this recycled view before the drawable
        // is emptied, so an earlier vehicle's picture cannot appear.
        if(vehicleList.get(position).getImage() != null) {
            Glide.with(context).load(PayaConstants.FULL_IMAGE_URL+vehicleList.get(position).getImage().getImageUrl()).into(holder.vehicleImageView);
        } else {
            Glide.clear(holder.vehicleImageView);
            holder.vehicleImageView.setImageDrawable(null);
        }

        // Only the label text is chosen for UNVERIFIED and BLOCK; no listener is attached in this
        // adapter.
        if(vehicleList.get(position).getActive().equals("UNVERIFIED"))
            holder.button.setText(R.string.button_unverified);

        else if(vehicleList.get(position).getActive().equals("BLOCK")){
            holder.button.setText(R.string.blocked);
        }

        // Color is set on every bind, green for VERIFIED and red3 for any other status, so a
        // recycled label never keeps the previous row's color.
        if(vehicleList.get(position).getActive().equals("VERIFIED")) {
            holder.button.setText(R.string.button_verified);
            holder.button.setTextColor(context.getResources().getColor(R.color.green));
        }
        else
        {
            holder.button.setTextColor(context.getResources().getColor(R.color.red3));
        }

        // A null driver list and an empty one both give the not-aligned state, with the label's
        // inflated text restored and shown in red3.
        if(vehicleList.get(position).getGetUserD()!=null) {
            if (vehicleList.get(position).getGetUserD().size() <= 0) {
                holder.driverName.setText(R.string.driver_not_aligned);
                holder.patch_driver.setText(holder.patchDriverDefaultText);
                holder.patch_driver.setTextColor(context.getResources().getColor(R.color.red3));
            } else {
                // With at least one driver, the first one's profile name is shown and the label's
                // saved default colors come back.
                holder.patch_driver.setText(R.string.change_driver);
                holder.patch_driver.setTextColor(holder.patchDriverDefaultColors);
                holder.driverName.setText(vehicleList.get(position).getGetUserD().get(0).getProfile().getName());
            }
        }
        else
        {
            holder.driverName.setText(R.string.driver_not_aligned);
            holder.patch_driver.setText(holder.patchDriverDefaultText);
            holder.patch_driver.setTextColor(context.getResources().getColor(R.color.red3));
        }



        // The lambda looks up the Vehicle at the bound position when the tap happens and passes it
        // to the listener.
        holder.vehicleDetail.setOnClickListener(v -> listener.onListItemclick(vehicleList.get(position)));
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        if (vehicleList != null)
            return vehicleList.size();
        else
            return 0;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView vehicle_rating_not;
        public LinearLayout vehicleDetail;
        public TextView vehicleNumber;
        public TextView vehicleName;
        public TextView rating;
        public TextView rating_text;
        public  TextView patch_driver;
        public TextView trips;
        public TextView modelYear;
        public TextView driverName;
        public CircleImageView vehicleImageView;
        TextView button;
        CharSequence patchDriverDefaultText;
        ColorStateList patchDriverDefaultColors;

        public ItemViewHolder(@NonNull View view) {
            super(view);
            vehicleDetail = view.findViewById(R.id.vehicleDetail);
            vehicleNumber = view.findViewById(R.id.number);
            driverName = view.findViewById(R.id.driver_name);
            patch_driver=view.findViewById(R.id.patch_driver);
            // This must follow the patch_driver lookup just above and runs before any bind, so it
            // records the layout's original text and colors as the restore point.
            patchDriverDefaultText = patch_driver.getText();
            patchDriverDefaultColors = patch_driver.getTextColors();
            vehicleName = view.findViewById(R.id.vehicle_name);
            modelYear=view.findViewById(R.id.model_year);
            trips=view.findViewById(R.id.tirp_no);
            rating = view.findViewById(R.id.vehicle_rating);
            rating_text = view.findViewById(R.id.rating_text);
            vehicleImageView = view.findViewById(R.id.vehicle_image_view);
            button=view.findViewById(R.id.verifyorun);
        }
    }

    /**
     * Implemented by the hosting screen to receive the tapped row's Vehicle.
     */
    public interface SetOnActionCallbackListener {
        void onListItemclick(Vehicle vehicle);
    }
}
