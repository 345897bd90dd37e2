/*
 * Binds drivers to a RecyclerView using the same custom_row_drivers layout as the expandable
 * list's group row. Each row shows name, rating, status, photo and vehicle number, and no click
 * handling is set. Each row's views are looked up once in ItemViewHolder, then rebound by position
 * on every onBindViewHolder call. The entry source passed to the constructor is kept in a field,
 * and a null driver list is treated as empty.
 */
package com.dormelor.paya.utilities.ui.adapter.driver;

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
import com.dormelor.paya.models.models.user.Driver;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utils.Permission;

import java.util.List;

public class NotAlignDriverListAdapter extends RecyclerView.Adapter<NotAlignDriverListAdapter.ItemViewHolder> {

    private List<Driver> driverListData;
    private static final String TAG = NotAlignDriverListAdapter.class.getSimpleName();
    BaseActivity baseActivity;

    public NotAlignDriverListAdapter(BaseActivity baseActivity,
                                     List<Driver> planetArray, PayaConstants.DRIVER_ADAPTER_ENTRY_SOURCE entrySource) {
        this.driverListData = planetArray;
        this.baseActivity = baseActivity;
        this.entrySource = entrySource;
    }

    /**
     * Declared after the constructor, but like every field initializer it runs before the
     * constructor body. The null is therefore overwritten, and the constructor's value is the one
     * kept.
     */
    private PayaConstants.DRIVER_ADAPTER_ENTRY_SOURCE entrySource = null;

    @Override
    public NotAlignDriverListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row gets the RecyclerView's layout
        // parameters while the RecyclerView adds it itself.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_row_drivers, parent, false);
        return new ItemViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {

        // Any non-empty vehicle id requires at least one vehicle detail, because get(0) is not
        // guarded and nothing here catches the exception. With an empty id the vehicle text is
        // cleared.
        if (!driverListData.get(position).getVehicleID().equals("")) {
            holder.vehicleNumber.setText(Permission.stoVehicle(driverListData.get(position).getVehicledetails().get(0).getVehicleNumber()));
        } else {
            holder.vehicleNumber.setText("");
        }
        // Profile and name are null-checked here, so a missing profile gives an empty name rather
        // than an exception.
        if (driverListData.get(position).getProfile() != null && driverListData.get(position).getProfile().getName() != null)
            holder.driverName.setText(driverListData.get(position).getProfile().getName());
        else
            holder.driverName.setText("");
        // A zero rating shows the not-rated text; any other value shows Permission.round of the
        // rating with "/5" appended. Both views' visibility is set on every bind, so a recycled
        // row never shows both.
        if (driverListData.get(position).getRating() == 0.0) {

            holder.rating_text.setVisibility(View.VISIBLE);
            holder.rating.setVisibility(View.GONE);
            holder.rating_text.setText(R.string.not_rated_yet);

        } else {
            holder.rating_text.setVisibility(View.GONE);
            holder.rating.setVisibility(View.VISIBLE);
            holder.rating.setText(Permission.round(driverListData.get(position).getRating(), 1) + "/5");
        }

        // Exact string match on the status; any other value keeps the text and color the recycled
        // holder last had.
        if (driverListData.get(position).getActive().equals("UNVERIFIED")) {
            holder.status.setText(R.string.button_unverified);
            holder.status.setTextColor(baseActivity.getResources().getColor(R.color.red1));
        } else if (driverListData.get(position).getActive().equals("BLOCK")) {
            holder.status.setText(R.string.blocked);
            holder.status.setTextColor(baseActivity.getResources().getColor(R.color.red1));
        } else if (driverListData.get(position).getActive().equals("VERIFIED")) {
            holder.status.setText(R.string.button_verified);
            holder.status.setTextColor(baseActivity.getResources().getColor(R.color.green));
        }

        // The image is loaded only when the profile has one; otherwise the placeholder is
        // shown.
        if (driverListData.get(position).getProfile() != null && driverListData.get(position).getProfile().getImage() != null) {
            Glide.with(baseActivity).load(PayaConstants.FULL_IMAGE_URL + driverListData.get(position).getProfile().getImage()
                    .getImageUrl())
                    .placeholder(R.drawable.ic_user_score)
                    .dontAnimate()
                    .error(R.drawable.ic_user_score)

                    .into(holder.driverImageView);
        } else {
            // Clearing cancels any Glide load still pending on this view from an earlier binding,
            // so it cannot replace the placeholder set on the next line.
            Glide.clear(holder.driverImageView);
            holder.driverImageView.setImageResource(R.drawable.ic_user_score);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows instead of throwing.
        if (driverListData != null) {
            return driverListData.size();
        } else {
            return 0;
        }
    }

    /**
     * Caches the row's views once per holder so binding needs no repeated findViewById; the ids
     * must exist in custom_row_drivers.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout vehicleDetail;
        public TextView rating_text;
        public TextView vehicleNumber;
        public TextView driverName;
        public TextView rating;
        public CircleImageView driverImageView;
        public TextView status;

        public ItemViewHolder(View itemView) {
            super(itemView);
            vehicleDetail = (LinearLayout) itemView.findViewById(R.id.layout_list);
            vehicleNumber = (TextView) itemView.findViewById(R.id.vehicle_no);
            driverName = (TextView) itemView.findViewById(R.id.name_view);
            rating = (TextView) itemView.findViewById(R.id.rating_view);
            rating_text = (TextView) itemView.findViewById(R.id.rating_text);
            driverImageView = (CircleImageView) itemView.findViewById(R.id.driver_image);
            status = (TextView) itemView.findViewById(R.id.status);

        }
    }
}
