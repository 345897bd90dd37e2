/*
 * Shows one row per subscription record with the subscriber's name, mobile number, subscription
 * type and expiry date, plus a call icon. onCreateViewHolder inflates layout_subscription_item,
 * and MyViewHolder binds its fields through ButterKnife when it is constructed. onBindViewHolder
 * fills those fields from the record at the given position. setData swaps in a whole new list and
 * redraws every row.
 */
package com.dormelor.paya.fragments.adminsetting.subscriber;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dormelor.paya.R;
import com.dormelor.paya.fragments.taxi_mandi.premium.SubscrionModel;
import com.dormelor.paya.utils.Convertor;
import com.dormelor.paya.utils.CustomIntent;

import java.util.ArrayList;
import java.util.List;

public class SubscriberAdapter extends RecyclerView.Adapter<SubscriberAdapter.MyViewHolder> {

    private List<SubscrionModel> allSubscriberData;
    Context context;


    public SubscriberAdapter(Context context, List<SubscrionModel> allSubscriberData) {
        this.context = context;
        this.allSubscriberData = allSubscriberData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_subscription_item, viewGroup,false);
    return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {

        myViewHolder.tvName.setText(allSubscriberData.get(i).getUser_name());
        myViewHolder.tvMobile.setText(allSubscriberData.get(i).getUser_mobile());
        myViewHolder.tvtype.setText(allSubscriberData.get(i).getSubs_type());
        // The expiry date is reparsed from Convertor.DATETIMEFORMAT2 into Convertor.DATEFORMAT1
        // before it is shown.
        String date = Convertor.changeDateFormat(Convertor.DATETIMEFORMAT2, Convertor.DATEFORMAT1, allSubscriberData.get(i).getExpiry_date());
        myViewHolder.tvExpairy.setText(date);

        // The position is read when the icon is clicked, not captured from i, so a row that has
        // moved since binding still dials the number of the record it now shows.
        myViewHolder.iv_call.setOnClickListener(v -> CustomIntent.intentCall(context, allSubscriberData.get(myViewHolder.getAdapterPosition()).getUser_mobile()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can exist before any data arrives.
        return allSubscriberData==null?0:allSubscriberData.size();
    }

    /**
     * The list reference is kept as given, and notifyDataSetChanged rebinds every visible row
     * instead of working out which rows changed.
     */
    public void setData(ArrayList<SubscrionModel> allSubscriberData) {
        this.allSubscriberData = allSubscriberData;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvMobile)
        TextView tvMobile;
        @BindView(R.id.tvtype)
        TextView tvtype;
        @BindView(R.id.tvExpairy)
        TextView tvExpairy;
        @BindView(R.id.iv_call)
        ImageView iv_call;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
