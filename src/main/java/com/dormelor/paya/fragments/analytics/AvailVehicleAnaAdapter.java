/*
 * Shows a flat list of route header rows and vehicle rows in one RecyclerView. Every row inflates
 * the same layout, which holds both a city header and a vehicle panel, and binding shows one and
 * hides the other by the item's isheader flag. The list passed in is stored, not copied, so its
 * owner can refill it in place and call notifyDataSetChanged. Vehicle rows take their texts from
 * the item's rate model, round the fare, pick a car icon, and wire the call icon to send a call
 * notification to the vehicle's user and then dial its mobile number.
 */
package com.dormelor.paya.fragments.analytics;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utils.CustomIntent;
import com.dormelor.paya.utils.Permissioncheck;

import java.util.ArrayList;

public class AvailVehicleAnaAdapter extends RecyclerView.Adapter<AvailVehicleAnaAdapter.MyViewHolder> {

    private Context context;
    /**
     * Activity used for the call-permission check, while context serves inflation, resources and
     * dialing.
     */
    private Activity avaf;
    private ArrayList<VehicleWithRouteAnalytic> vehicleWithRouteAnalytics;
    private LayoutInflater inflater;
    /**
     * "dashboard" gives headers one background and any other value the other, so this must not be
     * null.
     */
    String type;

    public AvailVehicleAnaAdapter(Context context, Activity avaf,
                                  ArrayList<VehicleWithRouteAnalytic> vehicleWithRouteAnalytics, String type) {
        this.avaf = avaf;
        this.context = context;
        this.type = type;
        this.vehicleWithRouteAnalytics = vehicleWithRouteAnalytics;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row to its parent itself.
        View view = inflater.inflate(R.layout.layout_avail_vehicle_ana, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        VehicleWithRouteAnalytic vehicleWithRouteAnalytic = vehicleWithRouteAnalytics.get(position);
        Log.d("AvailVehicleAnaAdapter ", "" + new Gson().toJson(vehicleWithRouteAnalytic));

        // Rows are recycled, so each branch sets the visibility of both parts instead of relying
        // on the previous state.
        if (vehicleWithRouteAnalytic.isIsheader()) {
            holder.tvCity.setText(vehicleWithRouteAnalytic.getFromCity() + " -> " +
                    vehicleWithRouteAnalytic.getToCity());
            holder.tvCity.setVisibility(View.VISIBLE);
            holder.rlChild.setVisibility(View.GONE);
            if (type.equals("dashboard")) {
                holder.tvCity.setBackground(context.getResources().getDrawable(R.drawable.devider_black));
            } else {
                holder.tvCity.setBackground(context.getResources().getDrawable(R.drawable.now_btn_draw));
            }

        } else {
            holder.tvCity.setVisibility(View.GONE);
            holder.rlChild.setVisibility(View.VISIBLE);

            holder.tvTime.setText(vehicleWithRouteAnalytic.getStandardRatesWIthModel().getAvl_time());
            holder.tvTravels.setText(vehicleWithRouteAnalytic.getStandardRatesWIthModel().getOperator_name());
            holder.tCount.setText(vehicleWithRouteAnalytic.getStandardRatesWIthModel().getCount());
            // Rounds half up to a whole number, so 1249.5 shows as 1250 and 1249.4 as 1249.
            int fare = (int) Math.round(vehicleWithRouteAnalytic.getStandardRatesWIthModel().getS_rates().doubleValue());
            // Turned into a String first, since setText with an int would look the number up as a
            // resource id.
            holder.tvFare.setText(fare + "");
            holder.tvCarName.setText(vehicleWithRouteAnalytic.getStandardRatesWIthModel().getModel());
            // Set on every bind, replacing the listener left on a recycled row, and it captures
            // this row's item.
            holder.ivCall.setOnClickListener(view -> {
                if (Permissioncheck.permissionCallPhone(avaf)) {
                    // Both callbacks are empty, so the notification's result is ignored and the
                    // call does not wait for it.
                    UserServiceHandler.getInstance().NotificationSendQueryBased(vehicleWithRouteAnalytic.getStandardRatesWIthModel().getUser_id(),
                            "call_notification", new ServerCallbackListener() {
                                @Override
                                public void onSuccess(JsonObject result) {
                                }

                                @Override
                                public void onFailure(String error) {
                                }
                            });
                    CustomIntent.intentCall(context, vehicleWithRouteAnalytic.getStandardRatesWIthModel().getMobile_number());
                }
            });

            // Runs after the name was set, because one model replaces the displayed name.
            setCarIcon(holder, vehicleWithRouteAnalytic.getStandardRatesWIthModel().getModel());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return vehicleWithRouteAnalytics != null ? vehicleWithRouteAnalytics.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_city)
        TextView tvCity;
        @BindView(R.id.iv_car)
        ImageView ivCar;
        @BindView(R.id.t_count)
        TextView tCount;
        @BindView(R.id.tv_car_name)
        TextView tvCarName;
        @BindView(R.id.tv_travels)
        TextView tvTravels;
        @BindView(R.id.tv_fare)
        TextView tvFare;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_call)
        ImageView ivCall;
        @BindView(R.id.rl_child)
        RelativeLayout rlChild;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through the generated binding class for this holder.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Matches the model name exactly, with case, and a model not listed leaves the image view as
     * it was; INNOVA and MUV share one drawable, as do ETIOS and SEDAN.
     */
    private void setCarIcon(MyViewHolder holder, String model) {
        switch (model) {
            case "SWIFT DZIRE":
                holder.ivCar.setImageDrawable(context.getDrawable(R.drawable.ic_model1));
                break;
            case "INNOVA":
                holder.ivCar.setImageDrawable(context.getDrawable(R.drawable.ic_model2));
                break;
            case "ETIOS":
                holder.ivCar.setImageDrawable(context.getDrawable(R.drawable.ic_model5));
                break;
            case "INNOVA CRYSTA":
                // Shows the shorter name in place of the model text set during binding.
                holder.tvCarName.setText("CRYSTA");
                holder.ivCar.setImageDrawable(context.getDrawable(R.drawable.ic_model3));
                break;
            case "XCENT":
                holder.ivCar.setImageDrawable(context.getDrawable(R.drawable.ic_model4));
                break;
            case "MUV":
                holder.ivCar.setImageDrawable(context.getDrawable(R.drawable.ic_model2));
                break;
            case "SEDAN":
                holder.ivCar.setImageDrawable(context.getDrawable(R.drawable.ic_model5));
                break;
            case "TRAVELLER":
                holder.ivCar.setImageDrawable(context.getDrawable(R.drawable.ic_model_6_traveler));
                break;
        }
    }
}
