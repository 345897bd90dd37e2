/*
 * Fills RecyclerView rows from a list of Vehicle objects, showing each vehicle's number, model,
 * year, rating, trip count, image, verification status and aligned driver. The adapter keeps
 * whatever list reference it was given by the constructor, updateList or addData, and getItemCount
 * reports zero rows while that reference is null. A tap on a row's detail area hands that row's
 * Vehicle to the VehicleListAdapterListener. A tap on the status label of an UNVERIFIED or BLOCK
 * vehicle shows the vehicle's comment as a long toast. ItemViewHolder looks up the row views once
 * and saves the driver label's inflated text and colors so later binds can restore them.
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utils.Permission;

import java.util.List;

public class VehicleAlignListAdapter extends RecyclerView.Adapter<VehicleAlignListAdapter.ItemViewHolder> {
    private List<Vehicle> vehicleList;
    private BaseActivity context;
    private static final String TAG = "VehicleAlignListAdapter";
    private PayaConstants.VEHICLE_ADAPTER_ENTRY_SOURCE entrySource = null;
    /**
     * Receives the Vehicle of a tapped row from the click listener set in onBindViewHolder; it is
     * dereferenced on every such tap.
     */
    private final VehicleListAdapterListener listener;


    public VehicleAlignListAdapter(BaseActivity context,VehicleListAdapterListener listener, List<Vehicle> vehicleList, PayaConstants.VEHICLE_ADAPTER_ENTRY_SOURCE entrySource) {
        this.vehicleList = vehicleList;
        this.context = context;
        this.entrySource = entrySource;
        this.listener = listener;
    }

    /**
     * Swaps in the given list reference without copying it, then redraws every row; passing null
     * leaves the view empty because getItemCount then returns 0.
     */
    public void updateList(List<Vehicle> vehicleList){
        this.vehicleList = vehicleList;
        notifyDataSetChanged();
    }

    /**
     * Works exactly like updateList: the given list replaces the current one outright and all rows
     * redraw.
     */
    public void addData(List<Vehicle> vehicleList){
        this.vehicleList = vehicleList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One row layout serves every view type; attachToRoot is false because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_select_vehicle_winner_rating_list_view, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder,final int position) {
        holder.vehicleNumber.setText(Permission.stoVehicle(vehicleList.get(position).getVehicleNumber()));
        holder.vehicleName.setText(vehicleList.get(position).getVehicleModel());
        holder.modelYear.setText(vehicleList.get(position).getModelYear());

        // A rating of exactly 0.0 counts as not rated yet, so the numeric label is hidden and the
        // placeholder shown. Both visibilities are set in each branch because a recycled holder
        // may still carry the opposite state.
        if (vehicleList.get(position).getRating() == 0.0){
            holder.rating.setVisibility(View.GONE);
            holder.rating_text.setVisibility(View.VISIBLE);
            holder.rating_text.setText(R.string.not_rated_yet);
        }

        else {
            holder.rating.setVisibility(View.VISIBLE);
            holder.rating_text.setVisibility(View.GONE);
            // Shows the value returned by Permission.round with 2 as its second argument, followed
            // by "/5".
            holder.rating.setText(Permission.round(vehicleList.get(position).getRating(), 2) + "/5");
        }

        // The trip count is the size of the trip list; for example, a list of three trips shows
        // "3" and an empty list shows "0".
        if (vehicleList.get(position).getGetvehicletrip().size()<=0)
            holder.trips.setText("0");
        else
            holder.trips.setText(""+vehicleList.get(position).getGetvehicletrip().size());

        holder.vehicleDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.selected(vehicleList.get(position));
            }
        });

        // Without an image, clearing the Glide request cancels any load still pending for this
        // recycled view, so an earlier vehicle's picture cannot arrive late; the drawable is then
        // emptied.
        if(vehicleList.get(position).getImage() != null) {
            Glide.with(context).load(PayaConstants.FULL_IMAGE_URL+vehicleList.get(position).getImage().getImageUrl()).into(holder.vehicleImageView);
        }
        else {
            Glide.clear(holder.vehicleImageView);
            holder.vehicleImageView.setImageDrawable(null);
        }

        // A recycled status label may still hold another row's toast listener; clearing it first
        // leaves only UNVERIFIED and BLOCK rows clickable.
        holder.button.setOnClickListener(null);
        if(vehicleList.get(position).getActive().equals("UNVERIFIED"))
        {
            holder.button.setText(R.string.button_unverified);

            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context,vehicleList.get(position).getComment(),Toast.LENGTH_LONG).show();
                }
            });
        }
        else  if(vehicleList.get(position).getActive().equals("BLOCK")){
            holder.button.setText(R.string.blocked);
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context,vehicleList.get(position).getComment(),Toast.LENGTH_LONG).show();
                }
            });
        }

        // The label color is set on every bind, green for VERIFIED and red3 for any other status,
        // so a recycled label never keeps the previous row's color.
        if(vehicleList.get(position).getActive().equals("VERIFIED")) {
            holder.button.setText(R.string.button_verified);
            holder.button.setTextColor(context.getResources().getColor(R.color.green));
        }
        else
        {
            holder.button.setTextColor(context.getResources().getColor(R.color.red3));
        }

        // An empty driver list, a null list, or any exception while reading the first driver's
        // profile name all lead to the same not-aligned state. In that state the label gets back
        // its inflated text and turns red3.
        try{
            if (vehicleList.get(position).getGetUserD().size() <= 0){
                holder.driverName.setText(R.string.driver_not_aligned);
                holder.patch_driver.setText(holder.patchDriverDefaultText);
                holder.patch_driver.setTextColor(context.getResources().getColor(R.color.red3));
            }
            else {
                // With at least one aligned driver, the first driver's profile name is shown, and
                // the label takes back the colors saved when the holder was made.
                holder.patch_driver.setText(R.string.change_driver);
                holder.patch_driver.setTextColor(holder.patchDriverDefaultColors);
                holder.driverName.setText(vehicleList.get(position).getGetUserD().get(0).getProfile().getName());
            }

        }
        catch (Exception e){
            holder.driverName.setText(R.string.driver_not_aligned);
            holder.patch_driver.setText(holder.patchDriverDefaultText);
            holder.patch_driver.setTextColor(context.getResources().getColor(R.color.red3));
        }


    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        if (vehicleList != null)
            return vehicleList.size();
        else
            return 0;
    }


    /**
     * Holds one row's views, looked up once per inflated layout so that binding repeats no
     * lookups.
     */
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
        private final CharSequence patchDriverDefaultText;
        private final ColorStateList patchDriverDefaultColors;

        public ItemViewHolder(@NonNull View view) {
            super(view);
            vehicleDetail = view.findViewById(R.id.vehicleDetail);
            vehicleNumber = view.findViewById(R.id.number);
            driverName = view.findViewById(R.id.driver_name);
            patch_driver=view.findViewById(R.id.patch_driver);
            vehicleName = view.findViewById(R.id.vehicle_name);
            modelYear=view.findViewById(R.id.model_year);
            trips=view.findViewById(R.id.tirp_no);
            rating = view.findViewById(R.id.vehicle_rating);
            rating_text = view.findViewById(R.id.rating_text);
            vehicleImageView = view.findViewById(R.id.vehicle_image_view);
            button=view.findViewById(R.id.verifyorun);
            // Saved from the freshly inflated layout before any bind changes it, so the
            // not-aligned state can restore the original text and colors.
            patchDriverDefaultText = patch_driver.getText();
            patchDriverDefaultColors = patch_driver.getTextColors();
        }
    }

    /**
     * Implemented by the screen that uses this adapter, to react when a row is chosen.
     */
    public interface VehicleListAdapterListener {
        void selected(Vehicle vehicle);
    }
}
