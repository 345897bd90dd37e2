/*
 * RecyclerView adapter that lists available vehicles, one row per StandardRatesWIthModel.
 * onCreateViewHolder inflates the row layout, and ButterKnife binds its views into MyViewHolder.
 * onBindViewHolder then fills the model name, rate and availability date and time, and picks the
 * car picture from the model name through setCarIcon. The constructor stores the caller's list
 * reference, so later changes to that list appear only after the caller notifies the adapter.
 */
package com.dormelor.paya.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dormelor.paya.R;
import com.dormelor.paya.models.StandardRatesWIthModel;
import com.dormelor.paya.utils.Convertor;

import java.util.List;

public class AvailVehicleAdapter extends RecyclerView.Adapter<AvailVehicleAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Backing list passed in by the caller. It may be null, in which case getItemCount reports
     * zero rows.
     */
    private List<StandardRatesWIthModel> arr_vehicle;

    public AvailVehicleAdapter(Context context, List<StandardRatesWIthModel> arr_vehicle) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.arr_vehicle = arr_vehicle;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        View view = inflater.inflate(R.layout.layout_avail_vehicle_item, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tvCarName.setText(arr_vehicle.get(position).getModel());
        // Both branches set the icon visibility and the text, because a recycled holder keeps
        // whatever the previous row set. A rate of zero hides the currency icon and blanks the
        // amount.
        if(arr_vehicle.get(position).getS_rates().intValue() == 0) {
            holder.ivRupee.setVisibility(View.GONE);
            holder.tvRate.setText("");
        } else {
            holder.ivRupee.setVisibility(View.VISIBLE);
            holder.tvRate.setText(String.valueOf(arr_vehicle.get(position).getS_rates()));
        }
        // Date and time are joined with a single space and converted from Convertor.DATETIMEFORMAT
        // to Convertor.DATETIMEFORMAT1. For example, date "D" and time "T" become "D T" before
        // conversion.
        holder.tvDateTime.setText(Convertor.changeDateFormat(Convertor.DATETIMEFORMAT, Convertor.DATETIMEFORMAT1, arr_vehicle.get(position).getAvl_date() + " " + arr_vehicle.get(position).getAvl_time()));
        // setCarIcon also resets the background for unknown models, so a recycled row never keeps
        // an earlier car picture.
        setCarIcon(holder, arr_vehicle.get(position).getModel());
    }

    /**
     * Matching is exact and case-sensitive, and a null model throws. Other model names clear the
     * background.
     */
    private void setCarIcon(MyViewHolder holder, String model) {
        switch (model) {
            case "SWIFT DZIRE":
                holder.ivCar.setBackgroundResource(R.drawable.ic_model1);
                break;
            case "INNOVA":
                holder.ivCar.setBackgroundResource(R.drawable.ic_model2);
                break;
            case "INNOVA CRYSTA":
                holder.ivCar.setBackgroundResource(R.drawable.ic_model3);
                break;
            case "XCENT":
                holder.ivCar.setBackgroundResource(R.drawable.ic_model4);
                break;
            case "ETIOS":
                holder.ivCar.setBackgroundResource(R.drawable.ic_model5);
                break;
            case "MUV":
                holder.ivCar.setBackgroundResource(R.drawable.ic_model2);
                break;
            case "SEDAN":
                holder.ivCar.setBackgroundResource(R.drawable.ic_model5);
                break;
            default:
                holder.ivCar.setBackgroundResource(0);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of throwing.
        return arr_vehicle == null ? 0 : arr_vehicle.size();
    }

    /**
     * Fields are package-visible so that the generated binding class can assign and clear them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_car)
        ImageView ivCar;
        @BindView(R.id.tv_car_name)
        TextView tvCarName;
        @BindView(R.id.tv_date_time)
        TextView tvDateTime;
        @BindView(R.id.rl_clock)
        RelativeLayout rlClock;
        @BindView(R.id.tv_rate)
        TextView tvRate;
        @BindView(R.id.ll_rate)
        LinearLayout llRate;
        @BindView(R.id.iv_rupee)
        ImageView ivRupee;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binds the annotated fields through AvailVehicleAdapter$MyViewHolder_ViewBinding. The
            // returned Unbinder is not kept, so the bindings live as long as the holder.
            ButterKnife.bind(this, itemView);
        }
    }
}
