/*
 * Lists routes as from-city/to-city rows and shares the chosen route with
 * TaxiMandiDashboardFragment through its public fields. On bind, a row whose cities equal the
 * fragment's from_val and to_val is painted green and recorded as selected. Tapping a row's check
 * icon copies that route into the fragment's tvFrom/tvTo labels and from_val/to_val values.
 * Tapping the switch icon first swaps the two cities in the list item itself, then does the same
 * copy. After either tap every row is redrawn. The number of rows shown depends on the fragment's
 * showmore flag, read on each count.
 */
package com.dormelor.paya.fragments.adminsetting.taximandi.dashboard;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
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
import com.dormelor.paya.models.GetAllRoutes;

import java.util.List;

public class TopLocationShowsAdapter extends RecyclerView.Adapter<TopLocationShowsAdapter.MyViewHolder> {
    /**
     * The item objects in this list are changed in place by onSwitchCity, so any holder of the
     * same list sees the swapped cities.
     */
    private List<GetAllRoutes.Datum> top_locations;
    private LayoutInflater inflater;
    private Context context;
    /**
     * -1 means no row selected yet; otherwise the last row that was tapped or that matched the
     * fragment's route during bind.
     */
    private int selectedPosition = -1;
    private TaxiMandiDashboardFragment operatorGroupFragment;

    TopLocationShowsAdapter(List<GetAllRoutes.Datum> top_locations, Context context, TaxiMandiDashboardFragment operatorGroupFragment) {
        this.top_locations = top_locations;
        this.context = context;
        this.operatorGroupFragment = operatorGroupFragment;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.top_location_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        holder.fromCity.setText(top_locations.get(position).getFromCity());
        holder.toCity.setText(top_locations.get(position).getToCity());

        // Example: with from_val "A" and to_val "B", the row A→B turns green and becomes
        // selectedPosition, even though nothing was tapped.
        if (top_locations.get(position).getFromCity().equals(operatorGroupFragment.from_val) && top_locations.get(position).getToCity().equals(operatorGroupFragment.to_val)) {
            selectedPosition = position;
            changeColor(holder, R.color.green_dark);
        } else if (selectedPosition == position) {
            changeColor(holder, R.color.green_dark);
        } else {
            // changeColor always tints the check icon green, so the gray tint on the next line
            // must come after it to take effect.
            changeColor(holder, R.color.gray2);
            holder.ivCheckLocation.setColorFilter(ContextCompat.getColor(context, R.color.gray9), PorterDuff.Mode.MULTIPLY);
        }

        // Listeners are attached on every bind and read the holder's current adapter position at
        // click time; NO_POSITION, for a row that is no longer placed, makes the tap do nothing.
        holder.ivSwitchLocation.setOnClickListener(view -> { int pos = holder.getAdapterPosition(); if (pos != RecyclerView.NO_POSITION) onSwitchCity(pos); });
        holder.ivCheckLocation.setOnClickListener(view -> { int pos = holder.getAdapterPosition(); if (pos != RecyclerView.NO_POSITION) onSelectCity(pos); });
    }

    /**
     * Only the text colour follows the color argument; the check icon is always tinted green here.
     */
    private void changeColor(@NonNull MyViewHolder holder, int color) {
        holder.toCity.setTextColor(context.getColor(color));
        holder.fromCity.setTextColor(context.getColor(color));
        holder.ivCheckLocation.setColorFilter(ContextCompat.getColor(context, R.color.green_dark), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Sets the fragment's labels and values to the tapped route; the full redraw then clears the
     * highlight on the row selected before.
     */
    private void onSelectCity(int pos) {
        String from = top_locations.get(pos).getFromCity();
        String to = top_locations.get(pos).getToCity();

        selectedPosition = pos;

        operatorGroupFragment.tvFrom.setText(from);
        operatorGroupFragment.tvTo.setText(to);

        operatorGroupFragment.from_val = from;
        operatorGroupFragment.to_val = to;

        notifyDataSetChanged();

    }

    /**
     * Example: row A→B becomes B→A in the list, and the fragment gets from_val "B" and to_val "A",
     * so on the next bind the row matches and shows green.
     */
    private void onSwitchCity(int pos) {

        String from = top_locations.get(pos).getFromCity();
        String to = top_locations.get(pos).getToCity();
        top_locations.get(pos).setFromCity(to);
        top_locations.get(pos).setToCity(from);
        selectedPosition = pos;

        operatorGroupFragment.tvFrom.setText(to);
        operatorGroupFragment.tvTo.setText(from);

        operatorGroupFragment.from_val = to;
        operatorGroupFragment.to_val = from;

        notifyDataSetChanged();


    }

    @Override
    public int getItemCount() {
        // At most 8 routes are listed unless "show more" is enabled
        if (operatorGroupFragment.showmore) {
            // Same as returning the size; an empty list gives 0.
            return top_locations.size() > 0 ? top_locations.size() : 0;
        } else {
            // Example: 12 routes show 8 rows, 5 routes show all 5.
            return top_locations.size() <= 8 ? top_locations.size() : 8;
        }
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor and cleared by the matching
     * binding's unbind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.from_city)
        TextView fromCity;
        @BindView(R.id.iv_switch_location)
        ImageView ivSwitchLocation;
        @BindView(R.id.to_city)
        TextView toCity;
        @BindView(R.id.iv_check_location)
        ImageView ivCheckLocation;
        @BindView(R.id.ll_top)
        LinearLayout llTop;
        @BindView(R.id.rl_top)
        RelativeLayout rlTop;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
