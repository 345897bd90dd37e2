/*
 * Shows one row per vehicle in a RecyclerView. onCreateViewHolder inflates a row, and the holder's
 * constructor binds its views through ButterKnife. onBindViewHolder fills the vehicle number
 * (passed through Permission.stoVehicle), the model and the year. It then loads the image with a
 * dots indicator that is hidden when loading ends, and makes the detail area open SaleTaxiFragment
 * with that vehicle as its argument. The list is read on every bind and count call, so the rows
 * follow its current contents.
 */
package com.dormelor.paya.fragments.olx;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.utilities.ui.DilatingDotsProgressBar;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.Permission;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.snappydb.DB;

import java.util.List;

public class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.ItemViewHolder> {
    private List<Vehicle> vehicleList;
    private BaseActivity context;
    private DB snappyDb = PayaApplication.getSnappyDb();
    /**
     * Built once from the activity in the constructor and reused for every row inflation.
     */
    private LayoutInflater inflater;


    /**
     * The view fields are package-private so that the ButterKnife binding class in this package
     * can assign them.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.vehicle_image_view)
        CircleImageView vehicleImageView;
        @BindView(R.id.dilatingDotsProgressBar)
        DilatingDotsProgressBar dilatingDotsProgressBar;
        @BindView(R.id.framLay)
        FrameLayout framLay;
        @BindView(R.id.number)
        TextView number;
        @BindView(R.id.vehicle_name)
        TextView vehicleName;
        @BindView(R.id.model_year)
        TextView modelYear;
        @BindView(R.id.vehicleDetail)
        LinearLayout vehicleDetail;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The annotated fields stay null until this call.
            ButterKnife.bind(this, itemView);
        }
    }

    public VehicleListAdapter(BaseActivity context, List<Vehicle> vehicleList) {
        this.vehicleList = vehicleList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout parameters of the row's root apply.
        View view = inflater.inflate(R.layout.layout_olx_myvehiclelist, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Rows are recycled and an earlier image load may have hidden the dots, so each bind shows
        // them again; the image listener below or the no-image branch hides them.
        holder.dilatingDotsProgressBar.setVisibility(View.VISIBLE);
        holder.dilatingDotsProgressBar.showNow();
        holder.number.setText(Permission.stoVehicle(vehicleList.get(position).getVehicleNumber()));
        holder.vehicleName.setText(vehicleList.get(position).getVehicleModel());
        holder.modelYear.setText(vehicleList.get(position).getModelYear());
        // A new listener replaces the one from the row's previous use on every bind.
        holder.vehicleDetail.setOnClickListener(v -> {
            Bundle args = new Bundle();
            SaleTaxiFragment fragment = new SaleTaxiFragment();
            // The vehicle is read at click time by getAdapterPosition, not by the captured
            // position, because the row may have moved since it was bound. It goes into the Bundle
            // as a Serializable under the key "vehicle".
            args.putSerializable("vehicle", vehicleList.get(holder.getAdapterPosition()));
            fragment.setArguments(args);

            FragmentFactory.addFragment(context, fragment);
        });
        // The image path is appended to PayaConstants.FULL_IMAGE_URL. Failure, completion and
        // cancellation all hide the dots, while onLoadingStarted and the progress callback change
        // nothing.
        if (vehicleList.get(position).getImage() != null) {
            ImageLoader.getInstance().displayImage(PayaConstants.FULL_IMAGE_URL + vehicleList.get(position).getImage().getImageUrl(), holder.vehicleImageView, CommonFunction.getOptions(),
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            holder.dilatingDotsProgressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            holder.dilatingDotsProgressBar.setVisibility(View.GONE);

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            holder.dilatingDotsProgressBar.setVisibility(View.GONE);
                        }
                    }, (imageUri, view, current, total) -> {

                    });
        } else {
            // Cancelling the display task for this image view stops an earlier load, started for
            // another vehicle, from landing on this recycled row. Clearing the drawable removes
            // that vehicle's picture.
            ImageLoader.getInstance().cancelDisplayTask(holder.vehicleImageView);
            holder.vehicleImageView.setImageDrawable(null);
            holder.dilatingDotsProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return vehicleList == null ? 0 : vehicleList.size();
    }
}
