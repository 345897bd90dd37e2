/*
 * RecyclerView adapter that draws a trip as a horizontal chain of stops: the pick-up location
 * first, then each city in cityList. onBindViewHolder picks the label, connecting lines and circle
 * for each position, and restyles the last position as the end of the trip.
 */
package com.dormelor.paya.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.paya.R;

import java.util.List;

public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<String> cityList;
    private String pick_up_location;

    public HorizontalAdapter(List<String> cityList, Context context, String pick_up_location) {
        this.cityList = cityList;
        this.context = context;
        this.pick_up_location = pick_up_location;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.horizontal_recyclerview_multi, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Reset first, because a recycled holder may come from the last position, where the right
        // line was hidden.
        holder.rightline.setVisibility(View.VISIBLE);
        // Position 0 is the pick-up stop, not a cityList entry, so every later position is shifted
        // by one.
        if(position == 0) {
            holder.text.setText(context.getString(R.string.start_city));
            holder.city_name.setText(pick_up_location);
            holder.leftline.setImageDrawable(context.getResources().getDrawable(R.drawable.line_white));
            holder.imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.custom_circle_red));
        }else{
            holder.text.setText("");
            holder.leftline.setImageDrawable(null);
            // Position p shows cityList entry p-1. For example, with two cities, position 2 shows
            // the second city.
            holder.city_name.setText(cityList.get(position - 1));
            holder.imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.circl_grey));
        }

        // The last position equals cityList.size(). With an empty list that is position 0, so the
        // start row also gets the trip-end label, no right line and the pink circle.
        if(position == cityList.size()) {
            holder.text.setText(context.getString(R.string.trip_ends));
            holder.rightline.setVisibility(View.GONE);
            holder.imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.circl_pink));
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the pick-up location in front of the cities.
        return (cityList.size() + 1);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView text, city_name;
        ImageView leftline, rightline, imageview;
        public MyViewHolder(View view) {
            super(view);

            imageview = (ImageView) view.findViewById(R.id.imageview);
            leftline = (ImageView) view.findViewById(R.id.leftline);
            rightline = (ImageView) view.findViewById(R.id.rightline);
            text = view.findViewById(R.id.text);
            city_name = view.findViewById(R.id.city_name);
        }
    }
}
