/*
 * Shows a list of city names in a RecyclerView and passes the tapped city name to the
 * CitySelectFragment given to the constructor. Rows are inflated from layout_city, and the whole
 * list can be swapped at once through updateList.
 */
package com.dormelor.paya.fragments.olx.buy;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormelor.paya.R;

import java.util.ArrayList;

public class AllCityAdapter extends RecyclerView.Adapter<AllCityAdapter.MyViewHolder> {

    private ArrayList<String> cityList;
    private LayoutInflater inflater;
    CitySelectFragment citySelectFragment;

    AllCityAdapter(Context context, CitySelectFragment citySelectFragment, ArrayList<String> list) {
        this.citySelectFragment = citySelectFragment;
        this.cityList = list;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference rather than copying it, then rebinds every row; passing null
     * shows an empty list because getItemCount then returns 0.
     */
    public void updateList(ArrayList<String> cityList) {
        this.cityList = cityList;
        notifyDataSetChanged();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_city_name;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_city_name = (TextView) itemView.findViewById(R.id.tv_city_name);
        }
    }

    @NonNull
    @Override
    public AllCityAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_city, parent, false);
        AllCityAdapter.MyViewHolder viewHolder = new AllCityAdapter.MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AllCityAdapter.MyViewHolder holder, int position) {
        holder.tv_city_name.setText(cityList.get(position));

        // The listener reads the holder's position when the tap happens instead of using the bound
        // position, so a tap after updateList still maps to the city now shown in that row.
        holder.tv_city_name.setOnClickListener(view -> {
            String
                    CityName = cityList.get(holder.getAdapterPosition());
                    citySelectFragment.onItemClick1(CityName);
        });
    }

    @Override
    public int getItemCount() {
        // The null check lets the adapter report zero rows when it was built or updated with no
        // list.
        return cityList != null ? cityList.size() : 0;
    }
}
