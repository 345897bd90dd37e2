/*
 * Shows a list of ShowOnewayVehclAvl entries as rows, each with its from and to city, using the
 * top_location_list_item layout. The fragment builds the adapter once its request returns and
 * passes in the parsed list, which the adapter keeps by reference. Each row holder is bound
 * through Butterknife in its constructor, and onBindViewHolder fills the texts and sets a click
 * listener. A tap on a row puts that entry's cities under "FROM_" and "TO_" in a new Bundle and
 * adds a MakeAvailVehicleFragment built from it to the activity.
 */
package com.dormelor.paya.fragments.taxi_mandi.make_edit_avail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.models.ShowOnewayVehclAvl;

import java.util.List;

public class MyAvailRouteAdapter extends RecyclerView.Adapter<MyAvailRouteAdapter.MyViewHolder> {

    private List<ShowOnewayVehclAvl> showOnewayVehclAvls;
    private Context context;
    private MyAvailRouteFragment myAvailRouteFragment;
    private LayoutInflater inflater;

    /**
     * Package-private, so only code in this package can create the adapter.
     */
    MyAvailRouteAdapter(List<ShowOnewayVehclAvl> showOnewayVehclAvls, Context context,
                        MyAvailRouteFragment myAvailRouteFragment) {
        this.showOnewayVehclAvls = showOnewayVehclAvls;
        this.context = context;
        this.myAvailRouteFragment = myAvailRouteFragment;
        // The inflater is built once from the context and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = inflater.inflate(R.layout.top_location_list_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // The check icon in the shared row layout is hidden on every bind, so no row shows it.
        holder.ivCheckLocation.setVisibility(View.GONE);
        holder.fromCity.setText(showOnewayVehclAvls.get(position).getFrom_City());
        holder.toCity.setText(showOnewayVehclAvls.get(position).getTo_City());

        // A new listener is set on every bind and replaces the one a recycled holder had. It reads
        // the list again at the position captured during binding.
        holder.llTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("FROM_", showOnewayVehclAvls.get(position).getFrom_City());
                bundle.putString("TO_", showOnewayVehclAvls.get(position).getTo_City());
                // The context is cast to BaseActivity, so the adapter must be built with a
                // BaseActivity, as MyAvailRouteFragment does.
                FragmentFactory.addFragment((BaseActivity) context, MakeAvailVehicleFragment.getInstance(bundle));
            }
        });

    }

    @Override
    public int getItemCount() {
        // Both branches give the list size; for an empty list no rows are created.
        return showOnewayVehclAvls.size() > 0 ? showOnewayVehclAvls.size() : 0;
    }

    /**
     * Inner (non-static) class, so the constructor can read the adapter's context.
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
            // Must run before the next lines, which use the bound ivSwitchLocation.
            ButterKnife.bind(this, itemView);
            // Every row shows the ic_arrow_to drawable at rotation 0, whatever state the layout
            // defines.
            ivSwitchLocation.setRotation(0);
            ivSwitchLocation.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_to));
        }
    }
}
