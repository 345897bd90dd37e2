/*
 * Lists vehicles with their model, year, Glide-loaded image and the rate for one destination city,
 * toCity, taken from each vehicle's cities_rate entries. The destination is fixed at construction,
 * and each bind records its position in pos, which getPosition returns after asking for a full
 * refresh.
 */
package com.dormelor.paya.utilities.ui.adapter.vehicle;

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

import java.util.List;

public class VehicleListShows extends RecyclerView.Adapter<VehicleListShows.ItemViewHolder> {

    private List<Vehicle> vehicleList;
    private BaseActivity context;
    private static final String TAG = "VehicleListShows";
    int pos;
    String toCity;


    public VehicleListShows(BaseActivity context, List<Vehicle> vehicleList,String toCity) {
        this.vehicleList = vehicleList;
        this.context = context;
        // toCity is matched with equals against each rate entry's to_city during binding.
        this.toCity = toCity;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vehicle_list_item_on_count_click, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {

        // Overwritten on every bind, so it holds the position bound most recently.
        pos=position;
        holder.vehicleName.setText(vehicleList.get(position).getVehicleModel());
        // The first cities_rate entry whose to_city equals toCity supplies the rate. If none
        // matches, the rate text stays empty.
        holder.rate.setText("");
        for (int i=0;i<vehicleList.get(position).getCities_rate().size();i++){
            if (vehicleList.get(position).getCities_rate().get(i).getTo_city().equals(toCity)){
                holder.rate.setText(vehicleList.get(position).getCities_rate().get(i).getRate()+"");
                break;
            }
        }

        holder.modelYear.setText(vehicleList.get(position).getModelYear());
        holder.vehicleDetail.setTag(position);
        // A recycled holder with no image gets its pending Glide load cancelled and its drawable
        // cleared, so the previous vehicle's picture cannot appear.
        if (vehicleList.get(position).getImage() != null) {
            Glide.with(context).load(PayaConstants.FULL_IMAGE_URL+vehicleList.get(position).getImage().getImageUrl()).into(holder.vehicleImageView);
        } else {
            Glide.clear(holder.vehicleImageView);
            holder.vehicleImageView.setImageDrawable(null);
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        if (vehicleList != null)
            return vehicleList.size();
        else return 0;
    }
    /**
     * Marks all rows for rebinding, then returns the last bound position recorded in pos.
     */
    public int getPosition()
    {
        notifyDataSetChanged();
        return pos;
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout vehicleDetail;
        public TextView vehicleName;
        public TextView modelYear;
        public CircleImageView vehicleImageView;
        public TextView rate;

        /**
         * The child views are found once per inflated row and reused on each rebind.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            vehicleDetail = itemView.findViewById(R.id.vehicleDetail);
            vehicleName = itemView.findViewById(R.id.vehicle_name);
            modelYear = itemView.findViewById(R.id.model_year);
            vehicleImageView = itemView.findViewById(R.id.vehicle_image_view);
            rate = itemView.findViewById(R.id.rate);
        }
    }
}
