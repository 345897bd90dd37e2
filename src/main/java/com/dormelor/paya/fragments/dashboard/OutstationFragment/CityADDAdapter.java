/*
 * Lists the entered stop names in rows, each with a remove icon. Removing a row deletes the entry
 * at the same index from both this list and the fragment's waypoints, so the two lists must stay
 * in step, one name for each waypoint.
 */
package com.dormelor.paya.fragments.dashboard.OutstationFragment;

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
    private OutstationFragmentAll osf;

    CityADDAdapter(List<String> multi_city, Context context, OutstationFragmentAll osf) {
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
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txtview.setText(multi_city.get(position));
        holder.imageView.setOnClickListener(v -> {
            // The position is read when the click happens rather than taken from binding, because
            // earlier removals shift indexes. NO_POSITION means the row is being laid out or
            // removed.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            osf.waypoints.remove(pos);
            holder.txtview.setText(multi_city.remove(pos));
            // A full refresh through the adapter the fragment holds makes the rows after the
            // removed one rebind with their shifted names.
            osf.cityADDAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return multi_city.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        AppCompatTextView txtview;

        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.remove_city_icon);
            txtview = (AppCompatTextView) view.findViewById(R.id.add_city_text_list);
        }
    }
}
