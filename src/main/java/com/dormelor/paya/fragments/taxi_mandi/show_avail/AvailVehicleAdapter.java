/*
 * Lists available cabs for a route, one row per StandardRatesWIthModel entry, with the operator,
 * count, rounded fare, model name and a model icon. The constructor reads the signed-in user's
 * mobile and name from SnappyDB once. onBindViewHolder fills the text views, attaches call and
 * WhatsApp listeners, and picks the icon last. The WhatsApp message combines the row's data with
 * the route read from the fragment's tv_from and tv_to views. Calling dials the operator only
 * after the fragment's activity passes the phone-permission check.
 */
package com.dormelor.paya.fragments.taxi_mandi.show_avail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.paya.R;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.StandardRatesWIthModel;
import com.dormelor.paya.utils.CustomIntent;
import com.dormelor.paya.utils.Permissioncheck;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.List;

public class AvailVehicleAdapter extends RecyclerView.Adapter<AvailVehicleAdapter.MyViewHolder> {

    private List<StandardRatesWIthModel> top_locations;
    private LayoutInflater inflater;
    private Context context;
    private AvailVehicleFragment availVehicleFragment;
    /**
     * These fields have no initializer, so they hold the store's values only if the constructor's
     * read succeeds.
     */
    private String user_mobile, user_name;


    AvailVehicleAdapter(List<StandardRatesWIthModel> top_locations, Context context, AvailVehicleFragment availVehicleFragment) {
        this.top_locations = top_locations;
        this.context = context;
        this.availVehicleFragment = availVehicleFragment;
        inflater = LayoutInflater.from(context);
        // Store failures are caught and printed, so a SnappydbException never stops the adapter
        // from being built.
        try {
            DB snappyDb = PayaApplication.getSnappyDb();
            user_mobile = snappyDb.get("USER_MOBILE");
            user_name = snappyDb.get("USER_NAME");

        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_all_avl_vehicle, parent, false);
        AvailVehicleAdapter.MyViewHolder vh = new AvailVehicleAdapter.MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        holder.tv_travels.setText(top_locations.get(position).getOperator_name());
        holder.t_count.setText(top_locations.get(position).getCount());
        // Rounds the rate to the nearest whole number: 1249.5 becomes 1250 and 1249.4 becomes
        // 1249. The WhatsApp message reuses this same value.
        int rate = (int) Math.round(top_locations.get(position).getS_rates());
        // Concatenating with "" turns the int into text, because setText(int) would treat the
        // number as a string resource id.
        holder.tv_fare.setText(rate + "");
        holder.tv_car_name.setText(top_locations.get(position).getModel());
        // No call is placed unless the permission check returns true.
        holder.iv_call.setOnClickListener(view -> {
            if (Permissioncheck.permissionCallPhone(availVehicleFragment.getActivity())) {
                CustomIntent.intentCall(context, top_locations.get(position).getMobile_number());
            }
        });
        holder.ivWhatsapp.setOnClickListener(v -> {

            String mobile = top_locations.get(position).getMobile_number().trim();

            // The route is read from the fragment's views when the button is tapped, not when the
            // row is bound.
            String from_loc = availVehicleFragment.tv_from.getText().toString();
            String to_loc = availVehicleFragment.tv_to.getText().toString();
            String model_name = top_locations.get(position).getModel();
            String operator_name = top_locations.get(position).getOperator_name();

            // With mobile 9000000000, operator X, route A to B, model ETIOS and rate 1250, the
            // text opens "9000000000 Jai Hind! X". Lines follow for the booking request, the route
            // "A >> B", the model, the rate and the sender's number, and the sender's name closes
            // it.
            String message = mobile + " Jai Hind! " + operator_name +
                    "\nI want to book your Cab" +
                    "\nFor Route : " + from_loc + " >> " + to_loc +
                    "\nModel Number : " + model_name +
                    "\nYour Rate : " + rate + " " +
                    "\nMy Number : " + user_mobile +
                    "\nPlease call me, " + "\nThank you. " + user_name;

            CustomIntent.intentWhatsappApi(context, message, mobile);
        });
        // Runs after tv_car_name is set, so the INNOVA CRYSTA case can replace that label with
        // CRYSTA.
        setCarIcon(holder, top_locations.get(position).getModel());
    }

    @Override
    public int getItemCount() {
        // Equals the list size, and an empty list gives 0.
        int count = 0;
        if (top_locations.size() > 0) {
            count = top_locations.size();
        }
        return count;
    }

    /**
     * Caches the row's views once through findViewById, so binding a recycled row only updates
     * them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_travels, tv_fare, tv_car_name, t_count;
        ImageView iv_car, iv_call;
        ImageView ivWhatsapp;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_travels = (TextView) itemView.findViewById(R.id.tv_travels);
            tv_fare = (TextView) itemView.findViewById(R.id.tv_fare);
            tv_car_name = (TextView) itemView.findViewById(R.id.tv_car_name);
            iv_car = (ImageView) itemView.findViewById(R.id.iv_car);
            iv_call = (ImageView) itemView.findViewById(R.id.iv_call);
            ivWhatsapp = (ImageView) itemView.findViewById(R.id.iv_whatsapp);
            t_count = (TextView) itemView.findViewById(R.id.t_count);
        }
    }

    /**
     * Matching is exact and case-sensitive; an unlisted model clears the icon, and a null model
     * throws NullPointerException from the switch.
     */
    private void setCarIcon(AvailVehicleAdapter.MyViewHolder myViewHolder, String car_model) {
        switch (car_model) {
            case "SWIFT DZIRE":
                myViewHolder.iv_car.setImageDrawable(context.getDrawable(R.drawable.ic_model1));
                break;
            case "INNOVA":
                myViewHolder.iv_car.setImageDrawable(context.getDrawable(R.drawable.ic_model2));
                break;
            case "ETIOS":
                myViewHolder.iv_car.setImageDrawable(context.getDrawable(R.drawable.ic_model5));
                break;
            case "INNOVA CRYSTA":
                // Only this model rewrites the name label. A recycled row still gets the right
                // label because onBindViewHolder sets tv_car_name before this method runs.
                myViewHolder.tv_car_name.setText("CRYSTA");
                myViewHolder.iv_car.setImageDrawable(context.getDrawable(R.drawable.ic_model3));
                break;
            case "XCENT":
                myViewHolder.iv_car.setImageDrawable(context.getDrawable(R.drawable.ic_model4));
                break;
            case "MUV":
                // MUV reuses the INNOVA icon, and SEDAN reuses the ETIOS icon.
                myViewHolder.iv_car.setImageDrawable(context.getDrawable(R.drawable.ic_model2));
                break;
            case "SEDAN":
                myViewHolder.iv_car.setImageDrawable(context.getDrawable(R.drawable.ic_model5));
                break;
            case "TRAVELLER":
                myViewHolder.iv_car.setImageDrawable(context.getDrawable(R.drawable.ic_model_6_traveler));
                break;
            default:
                // Clearing the drawable stops a recycled row from keeping the previous model's
                // icon.
                myViewHolder.iv_car.setImageDrawable(null);
                break;
        }
    }

}
