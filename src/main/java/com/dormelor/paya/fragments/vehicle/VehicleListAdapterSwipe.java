/*
 * Shows a list of Vehicle objects in a RecyclerView, one row per vehicle, with its number, model,
 * year, status, driver, image, trip count and average rating. The constructor stores the caller's
 * list itself, not a copy. onCreateViewHolder inflates a row, and ItemViewHolder looks up its
 * child views once. onBindViewHolder then fills those views from the vehicle at the given position
 * and calls grandTotal to reduce the vehicle's trip ratings to one average.
 */
package com.dormelor.paya.fragments.vehicle;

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
import com.dormelor.paya.models.models.vehicle.Getvehicletrip;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utils.Permission;

import java.util.List;

public class VehicleListAdapterSwipe extends RecyclerView.Adapter<VehicleListAdapterSwipe.ItemViewHolder> {

    private static final String TAG = VehicleListAdapterSwipe.class.getSimpleName();
    /**
     * May be null, which getItemCount treats as an empty list.
     */
    private List<Vehicle> vehicleList;

    /**
     * Supplies string and color resources and is the context for Glide loads.
     */
    private BaseActivity context;
   public VehicleListAdapterSwipe(BaseActivity context, List<Vehicle> vehicleList){
       this.vehicleList = vehicleList;
        this.context=context;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_select_vehicle_winner_rating_list_view, parent, false);
        return new ItemViewHolder(itemView);
    }

    /**
     * Averages the trip ratings using integer division, so any fraction is dropped: ratings "4",
     * "5" and "5" sum to 14, and 14 / 3 gives 4. Each rating is a numeric string parsed with
     * Integer.parseInt.
     */
    private int grandTotal(List<Getvehicletrip> vehicleList)
    {
        int grandTotal = 0;

        for (int i = 0; i < vehicleList.size(); i++) {
            grandTotal = grandTotal + Integer.parseInt(vehicleList.get(i).getRating_vehicle());
        }
        // Only the division is inside the try. An empty list divides by zero, the
        // ArithmeticException is caught and 0 is returned. onBindViewHolder calls this only when
        // there is at least one trip.
        try {

            grandTotal = grandTotal / vehicleList.size();

        }catch (Exception e){
            e.printStackTrace();
        }return grandTotal;

    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // This adapter never shows the patch_driver view.
        holder.patch_driver.setVisibility(View.GONE);

        holder.vehicleNumber.setText(Permission.stoVehicle(vehicleList.get(position).getVehicleNumber()));

        holder.vehicleName.setText(vehicleList.get(position).getVehicleModel());

        holder.modelYear.setText(vehicleList.get(position).getModelYear());

        // With no trips, the trip count is 0 and a not-rated label replaces the numeric rating.
        // Each branch sets both visibilities because recycled rows may still carry the other
        // branch's state.
        if(vehicleList.get(position).getGetvehicletrip().size() <= 0){
            holder.trips.setText("0");
            holder.rating.setVisibility(View.GONE);
            holder.rating_text.setVisibility(View.VISIBLE);
            holder.rating_text.setText(context.getString(R.string.not_rated));
        }else{
            holder.rating.setVisibility(View.VISIBLE);
            holder.rating_text.setVisibility(View.GONE);
            holder.trips.setText(""+vehicleList.get(position).getGetvehicletrip().size());
            // Shows the average as an integer out of 5, for example "4/5".
            holder.rating.setText(grandTotal(vehicleList.get(position).getGetvehicletrip()) +"/5");
        }

        // The full image URL is the constant prefix followed by the vehicle's image path.
        if(vehicleList.get(position).getImage() != null)
        Glide.with(context)
                .load(PayaConstants.FULL_IMAGE_URL + vehicleList.get(position).getImage().getImageUrl())
                .into(holder.vehicleImageView);
        else {
            // Clearing cancels any Glide load still pending for this recycled view, and the null
            // drawable removes the previous vehicle's picture.
            Glide.clear(holder.vehicleImageView);
            holder.vehicleImageView.setImageDrawable(null);
        }

        holder.button.setText(vehicleList.get(position).getActive());

        // Only the exact string "VERIFIED" gives green text. Any other status is shown in red1.
        if (vehicleList.get(position).getActive().equals("VERIFIED"))
        {
            holder.button.setTextColor(context.getResources().getColor(R.color.green));
        }
        else holder.button.setTextColor(context.getResources().getColor(R.color.red1));

        // If reading the first assigned driver's name throws, the row shows the same not-aligned
        // text used for an empty driver list.
        try{
            int sizeDriver = vehicleList.get(position).getGetUserD().size();
            if(sizeDriver <= 0){
                holder.driverName.setText(context.getString(R.string.not_align));
            }
            else holder.driverName.setText(vehicleList.get(position).getGetUserD().get(0).getProfile().getName());
        }catch (Exception e){
            holder.driverName.setText(context.getString(R.string.not_align));
        }

    }

    @Override
    public int getItemCount() {
        if (vehicleList != null)
           return vehicleList.size();
        else
           return 0;
    }

    /**
     * Looks up the row's child views once per inflated row, so later binds reuse these references.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout vehicleDetail;
        public TextView vehicleNumber;
        TextView button;
        public TextView driverName;
        public TextView vehicleName;
        public TextView modelYear;
        public TextView trips;
        public TextView rating;
        public CircleImageView vehicleImageView;
        public TextView rating_text;
        TextView patch_driver;

        public ItemViewHolder(View view) {
            super(view);
            vehicleDetail = view.findViewById(R.id.vehicleDetail);
            vehicleNumber = view.findViewById(R.id.number);
            driverName = view.findViewById(R.id.driver_name);
            vehicleName = view.findViewById(R.id.vehicle_name);
            modelYear = view.findViewById(R.id.model_year);
            trips = view.findViewById(R.id.tirp_no);
            rating = view.findViewById(R.id.vehicle_rating);
            rating_text = view.findViewById(R.id.rating_text);
            vehicleImageView = view.findViewById(R.id.vehicle_image_view);
            button = view.findViewById(R.id.verifyorun);
            patch_driver = view.findViewById(R.id.patch_driver);
        }
    }
}
