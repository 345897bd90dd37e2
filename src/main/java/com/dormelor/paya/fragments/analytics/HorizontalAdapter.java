/*
 * Feeds the horizontal strip of vehicle models. Each cell shows a model name, its vehicle count
 * followed by a localized unit word, and an icon chosen from the name. The list is the caller's
 * own instance, not a copy, so the caller refills it in place and calls notifyDataSetChanged to
 * update the strip.
 */
package com.dormelor.paya.fragments.analytics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.paya.R;
import com.dormelor.paya.models.ModelsFilter;

import java.util.List;

public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
    private Context context;
    /**
     * getItemCount and onBindViewHolder read this list on every call, so its size and contents at
     * bind time decide what is shown.
     */
    private List<ModelsFilter> horizontalList;

    public HorizontalAdapter(Context context, List<ModelsFilter> horizontalList) {
        this.horizontalList = horizontalList;
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView model_name, text_count;
        ImageView ivCar;

        public MyViewHolder(View view) {
            super(view);
            // Looked up once per holder, so binding a recycled cell only sets text and an image.
            ivCar = (ImageView) view.findViewById(R.id.imageview);
            model_name = (TextView) view.findViewById(R.id.model_name);
            text_count = (TextView) view.findViewById(R.id.count);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vehicle_scroll_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.model_name.setText(horizontalList.get(position).getName());
        // The count is already a string, so "3" is shown as "3 " followed by the cab string.
        holder.text_count.setText(horizontalList.get(position).getCount() + " " + context.getString(R.string.cab));
        setCarIcon(holder, horizontalList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return horizontalList.size();
    }

    /**
     * Exact, case-sensitive match on the model name. A name not listed clears the icon, and a
     * null name throws NullPointerException from the switch.
     */
    private void setCarIcon(MyViewHolder holder, String car_type) {
        // Several names share a drawable: SEDAN and ETIOS both use ic_model5, and INNOVA and MUV
        // both use ic_model2.
        switch (car_type) {
            case "SWIFT DZIRE":
                holder.ivCar.setImageDrawable(context.getDrawable(R.drawable.ic_model1));
                break;
            case "SEDAN":
                holder.ivCar.setImageDrawable(context.getDrawable(R.drawable.ic_model5));
                break;
            case "INNOVA CRYSTA":
                holder.ivCar.setImageDrawable(context.getDrawable(R.drawable.ic_model3));
                break;
            case "INNOVA":
                holder.ivCar.setImageDrawable(context.getDrawable(R.drawable.ic_model2));
                break;
            case "MUV":
                holder.ivCar.setImageDrawable(context.getDrawable(R.drawable.ic_model2));
                break;
            case "XCENT":
                holder.ivCar.setImageDrawable(context.getDrawable(R.drawable.ic_model4));
                break;
            case "TRAVELLER":
                holder.ivCar.setImageDrawable(context.getDrawable(R.drawable.ic_model_6_traveler));
                break;
            case "ETIOS":
                holder.ivCar.setImageDrawable(context.getDrawable(R.drawable.ic_model5));
                break;
            // Clearing matters because holders are recycled. Without it, a cell for an unlisted
            // model would keep the icon of the model it showed before.
            default:
                holder.ivCar.setImageDrawable(null);
                break;
        }
    }
}
