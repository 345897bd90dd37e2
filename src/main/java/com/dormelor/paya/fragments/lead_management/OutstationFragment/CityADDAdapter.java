/*
 * Lists the intermediate cities of a multi-city trip in a RecyclerView, one row per entry of
 * multi_city, each with a remove icon. Removing a row deletes the same index from both multi_city
 * and the fragment's waypoints list, so the two lists must keep the same length and order.
 */
package com.dormelor.paya.fragments.lead_management.OutstationFragment;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dormelor.paya.R;

import java.util.List;

public class CityADDAdapter extends RecyclerView.Adapter<CityADDAdapter.MyViewHolder> {
    private List<String> multi_city;
    private OutstationLeadFragment osf;

    CityADDAdapter(List<String> multi_city, Context context, OutstationLeadFragment osf) {
        this.multi_city = multi_city;
        this.osf = osf;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mulit_city_list_item_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.txtview.setText(multi_city.get(position));

        holder.imageView.setOnClickListener(view -> {
            // Reads the holder's position at click time rather than the bound one, because earlier
            // removals shift later rows; NO_POSITION means the row is already being removed.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            osf.waypoints.remove(pos);
            holder.txtview.setText(multi_city.remove(pos));
            // The full refresh goes through the fragment's adapter reference, so every remaining
            // row is re-bound with its new index.
            osf.cityADDAdapter.notifyDataSetChanged();

        });
    }

    @Override
    public int getItemCount() {

        return multi_city.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView txtview;
        ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.remove_city_icon);
            txtview = (AppCompatTextView) view.findViewById(R.id.add_city_text_list);

        }
    }
}
