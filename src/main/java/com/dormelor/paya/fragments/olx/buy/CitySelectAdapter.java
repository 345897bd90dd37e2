/*
 * Fills a grid of city tiles, each with a name and an icon, and reports the tapped city back to
 * the owning CitySelectFragment through onItemClick1. Icons are chosen by matching the city name
 * against a fixed set; any other name gets a default icon.
 */
package com.dormelor.paya.fragments.olx.buy;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.paya.R;

import java.util.ArrayList;

public class CitySelectAdapter extends RecyclerView.Adapter<CitySelectAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<String> top20City;
    CitySelectFragment csf;

    /**
     * The context comes from the fragment, so the fragment must be attached when this adapter is
     * built, or the inflater cannot be created.
     */
    public CitySelectAdapter(CitySelectFragment csf, ArrayList<String> top20City) {
        this.context = csf.getContext();
        this.top20City = top20City;
        this.csf = csf;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = layoutInflater.inflate(R.layout.layout_item_select, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.tv_city_name.setText(top20City.get(i));

        viewHolder.cLParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's current adapter position at click time, so the reported name
                // stays right even if items move after binding.
                csf.onItemClick1(top20City.get(viewHolder.getAdapterPosition()));
            }
        });

        // Called on every bind so a recycled tile never keeps the previous city's icon.
        setImage(top20City.get(i), viewHolder);

    }

    /**
     * Matching is exact and case-sensitive: "Mumbai" gets its own icon, while "mumbai" falls to
     * the default. cityName must not be null, since a switch on a null String throws
     * NullPointerException.
     */
    private void setImage(String cityName, @NonNull ViewHolder viewHolder) {
        switch (cityName) {
            case "Mumbai":
                viewHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_mumbai));
                break;
            case "Delhi":
                viewHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_new_delhi));
                break;
            case "Bengaluru":
                viewHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_bengaluru));
                break;
            case "Hyderabad":
                viewHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_hyderabad));
                break;
            case "Chennai":
                viewHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_chennai));
                break;
            case "Kolkata":
                viewHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_kolkata));
                break;
            case "Pune":
                viewHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_pune));
                break;
            case "Gurugram":
                viewHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_gurgaon));
                break;
            // Any name outside the eight listed gets the generic city icon.
            default:
                viewHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_default_city));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Each tile corresponds to one entry of the list passed in.
        return top20City.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_city_name;
        ImageView imageView;
        ConstraintLayout cLParent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_city_name = itemView.findViewById(R.id.tv_city_name);
            imageView = itemView.findViewById(R.id.iv_image);
            cLParent = itemView.findViewById(R.id.cLParent);

        }
    }

}
