/*
 * Shows a read-only list of vehicles with image, number, model, year, rating and a verified label,
 * with no tap handling. Rows are inflated with a LayoutInflater created once from the activity.
 * showMessageBar can show a red Snackbar over that activity for 8000 milliseconds.
 */
package com.dormelor.paya.utilities.ui.adapter.vehicle;

import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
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
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utils.Permission;

import java.util.List;

public class ShowFavListAdapter extends RecyclerView.Adapter<ShowFavListAdapter.ItemViewHolder> {
    /**
     * May be null, in which case getItemCount returns zero.
     */
    private List<Vehicle> vehicleList = null;
    private BaseActivity context;
    private LayoutInflater inflater;

    public ShowFavListAdapter(BaseActivity context, List<Vehicle> vehicleList, PayaConstants.VEHICLE_ADAPTER_ENTRY_SOURCE vehicle_adapter_entry_source) {
        this.vehicleList = vehicleList;
        this.context = context;
        // Created once here and reused by onCreateViewHolder for every row.
        inflater = LayoutInflater.from(context);

    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView vehicleNumber, vehicleName;

        public CircleImageView vehicleImageView;

        public LinearLayout vehicleDetail;
        public TextView modelYear, rating;
        TextView button;
        CharSequence defaultButtonText;
        android.content.res.ColorStateList defaultButtonColors;


        public ItemViewHolder(View itemView) {
            super(itemView);

            vehicleDetail = (LinearLayout) itemView.findViewById(R.id.vehicleDetail);
            vehicleNumber = (TextView) itemView.findViewById(R.id.number);
            vehicleName = (TextView) itemView.findViewById(R.id.vehicle_name);
            modelYear = (TextView) itemView.findViewById(R.id.model_year);
            rating = (TextView) itemView.findViewById(R.id.vehicle_rating);
            vehicleImageView = (CircleImageView) itemView.findViewById(R.id.vehicle_image_view);
            button = (TextView) itemView.findViewById(R.id.verifyorun);
            // The layout's own label and colours are saved, so a non-verified vehicle gets them
            // back after the holder showed a verified one.
            defaultButtonText = button.getText();
            defaultButtonColors = button.getTextColors();
        }
    }

    @NonNull
    @Override
    public ShowFavListAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_show_favlist, parent, false);
        ShowFavListAdapter.ItemViewHolder itemViewHolder = new ShowFavListAdapter.ItemViewHolder(view);
        return itemViewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull final ShowFavListAdapter.ItemViewHolder holder, final int position) {

        // Every field is set again from the model on each bind, so a recycled holder keeps nothing
        // from its previous vehicle.
        holder.vehicleNumber.setText(Permission.stoVehicle(vehicleList.get(position).getVehicleNumber()));
        holder.vehicleName.setText(vehicleList.get(position).getVehicleModel());
        holder.modelYear.setText(vehicleList.get(position).getModelYear());
        // Both branches give the same text: the rating passed through Permission.round with 1,
        // followed by "/5".
        if (vehicleList.get(position).getRating() == 0) {
            holder.rating.setText(Permission.round(vehicleList.get(position).getRating(), 1) + "/5");
        } else {
            holder.rating.setText(Permission.round(vehicleList.get(position).getRating(), 1) + "/5");
        }
        // Tags vehicleDetail with this bind's position, so code reading the tag from the view gets
        // that index.
        holder.vehicleDetail.setTag(position);


        // Glide loads from the base URL plus the image's path. With no image, loading null clears
        // whatever the recycled view showed.
        if (vehicleList.get(position).getImage() != null) {
            Glide.with(context)
                    .load(PayaConstants.FULL_IMAGE_URL + vehicleList.get(position).getImage().getImageUrl())
                    .into(holder.vehicleImageView);
        } else {
            Glide.with(context).load((String) null).into(holder.vehicleImageView);
        }

        // Only the VERIFIED state sets the verified label and the green colour. Other states restore
        // the button's layout text and colour.
        if (vehicleList.get(position).getActive().equals("VERIFIED")) {

            holder.button.setText(R.string.button_verified);
            holder.button.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            holder.button.setText(holder.defaultButtonText);
            holder.button.setTextColor(holder.defaultButtonColors);
        }
    }

    public void showMessageBar(String message, SnackBarUtility.MessageType messageType) {
        // setDuration(8000) overrides LENGTH_INDEFINITE, so the bar hides itself after 8000
        // milliseconds.
        Snackbar snackbar = Snackbar.make(context.getWindow().getDecorView().getRootView(),
                message, Snackbar.LENGTH_INDEFINITE).setDuration(8000);
        View snackbarView = snackbar.getView();
        // Both branches use red3, so INFO looks the same as every other message type.
        if (messageType == SnackBarUtility.MessageType.INFO)
            snackbarView.setBackgroundColor(ContextCompat.getColor(context, R.color.red3));
        else
            snackbarView.setBackgroundColor(ContextCompat.getColor(context, R.color.red3));

        snackbar.show();
    }

    @Override
    public int getItemCount() {
        // A null vehicleList gives zero rows instead of throwing.
        return vehicleList != null ? vehicleList.size() : 0;
    }
}
