/*
 * Lists nearby city names in a RecyclerView, one text row per Suroundingcity.Datum, using the
 * recent-search row layout. A flag set once at construction decides whether every row gets a gray
 * city icon to the left of the name. Callers read rows back either as the raw list or as a single
 * string packing name and coordinates. They can also swap in a new list.
 */
package com.dormelor.paya.utilities.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormelor.paya.R;
import com.dormelor.paya.models.Suroundingcity;
import com.dormelor.paya.utils.CommonFunction;

import java.util.List;

public class SouroundListAdapter extends RecyclerView.Adapter<SouroundListAdapter.ItemViewHolder> {


    private List<Suroundingcity.Datum> favourite;

    private LayoutInflater inflater;
    private Context context;

    /**
     * This flag is fixed for the adapter's lifetime, so every row either gets the icon or none
     * does.
     */
    private boolean nearcity;

    public SouroundListAdapter(Context context, List<Suroundingcity.Datum> favourite, boolean nearcity) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.favourite = favourite;
        this.nearcity = nearcity;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView tvCity;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.tvCity = (TextView) itemView.findViewById(R.id.tv_city);
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_item_recent_search, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.tvCity.setText(favourite.get(position).getName());

        // No else branch is needed: with the flag false, no row ever receives an icon, so recycled
        // rows have no stale drawable to clear.
        if (nearcity) {
            // Context.getDrawable(int) exists only from API 21. The drawable goes in the start
            // slot, and it is then tinted through CommonFunction.
            holder.tvCity.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.ic_location_city), null, null, null);
            CommonFunction.setTextViewDrawableColor(holder.tvCity, R.color.gray2);
        }
    }

    @Override
    public int getItemCount() {
        return (favourite != null ? favourite.size() : 0);
    }

    public String getItem(int position) {
        return favourite.get(position).getName() + "@" + favourite.get(position).getLat() + "@" + favourite.get(position).getLng();
    }

    public List<Suroundingcity.Datum> getData() {
        return favourite;
    }

    /**
     * This only replaces the reference. The caller must then call a notify method on the adapter
     * for the rows to redraw with the new data.
     */
    public void refershData(List<Suroundingcity.Datum> favourite) {
        this.favourite = favourite;
    }
}
