/*
 * A RecyclerView adapter that lists routes as from-city/to-city rows and highlights the route that
 * matches the owning fragment's from_val and to_val. Tapping a row's check icon copies that route
 * into the fragment's tvFrom, tvTo, from_val and to_val. Tapping the switch icon first swaps the
 * two cities inside the shared list item, then updates the fragment the same way. Both taps end
 * with notifyDataSetChanged, so every visible row works out its highlight again. The adapter reads
 * and writes the fragment's fields directly, and it caps the row count at eight unless the
 * fragment's showmore is set.
 */
package com.dormelor.paya.fragments.taxi_mandi.operator_group;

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
     * The list is kept by reference, so the in-place swap done by onSwitchCity is seen by every
     * other holder of this list.
     */
    private List<GetAllRoutes.Datum> top_locations;
    private Context context;
    private LayoutInflater inflater;
    private OperatorGroupFragment operatorGroupFragment;
    /**
     * The value -1 means no row is selected. A tap sets it, and so does binding a row whose route
     * equals the fragment's current values.
     */
    private int selectedPosition = -1;

    TopLocationShowsAdapter(List<GetAllRoutes.Datum> top_locations, Context context, OperatorGroupFragment operatorGroupFragment)
    {
        this.top_locations = top_locations;
        this.context = context;
        this.operatorGroupFragment = operatorGroupFragment;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       View view = inflater.inflate(R.layout.top_location_list_item, parent,false);
       MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.fromCity.setText(top_locations.get(position).getFromCity());
        holder.toCity.setText(top_locations.get(position).getToCity());

        // Both ends must be equal as exact strings. A row A→B is therefore not matched while the
        // fragment holds B→A.
        if(top_locations.get(position).getFromCity().equals(operatorGroupFragment.from_val) && top_locations.get(position).getToCity().equals(operatorGroupFragment.to_val))
        {
            selectedPosition = position;
            changeColor(holder, R.color.green_dark);
        }
        else{
            // A row that is not matched stays green only if it was the last one selected.
            if(this.selectedPosition == position)
            {
                changeColor(holder, R.color.green_dark);
            }
            else{
                changeColor(holder, R.color.gray2);
                // This replaces the green_dark tint that changeColor has just put on the check
                // icon, so unselected rows show a gray9 icon.
                holder.ivCheckLocation.setColorFilter(ContextCompat.getColor(context, R.color.gray9), PorterDuff.Mode.MULTIPLY);
            }
        }
        // The position is read when the click happens, not when the row is bound, because a
        // recycled holder can later show a different row. The listeners are set again on every
        // bind.
        holder.ivSwitchLocation.setOnClickListener(v -> onSwitchCity(holder.getAdapterPosition()));
        holder.ivCheckLocation.setOnClickListener(v -> onSelectCity(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // With 12 routes this returns 12 when showmore is true and 8 when it is false. With 5
        // routes it returns 5 either way.
        if(operatorGroupFragment.showmore)
        {
            return top_locations.size() > 0 ? top_locations.size(): 0;

        }
        else{
            return top_locations.size() > 8 ? 8 : top_locations.size();
        }
    }
    /**
     * The second argument is used only as the text color. The check icon is always tinted
     * green_dark here.
     */
    private void changeColor(MyViewHolder holder, int gray2) {
        holder.toCity.setTextColor(context.getColor(gray2));
        holder.fromCity.setTextColor(context.getColor(gray2));
        holder.ivCheckLocation.setColorFilter(ContextCompat.getColor(context, R.color.green_dark), PorterDuff.Mode.MULTIPLY);
    }
    private void onSelectCity(int position) {
        String from = top_locations.get(position).getFromCity();
        String to = top_locations.get(position).getToCity();
        this.selectedPosition = position;
        operatorGroupFragment.tvFrom.setText(from);
        operatorGroupFragment.tvTo.setText(to);
        operatorGroupFragment.from_val = from;
        operatorGroupFragment.to_val = to;
        notifyDataSetChanged();
    }

    private void onSwitchCity(int position) {
        String from = top_locations.get(position).getFromCity();
        String to = top_locations.get(position).getToCity();
        // The swap happens in place: an item A→B becomes B→A, and it stays that way in the list
        // after this call.
        top_locations.get(position).setFromCity(to);
        top_locations.get(position).setToCity(from);

        this.selectedPosition = position;
        operatorGroupFragment.tvFrom.setText(to);
        operatorGroupFragment.tvTo.setText(from);
        operatorGroupFragment.from_val = to;
        operatorGroupFragment.to_val = from;
        // A full refresh is needed so that the row selected before loses its highlight and the
        // swapped row redraws its text.
        notifyDataSetChanged();
    }


    /**
     * ButterKnife.bind writes into these fields through the matching _ViewBinding class, so the
     * fields cannot be private.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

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
