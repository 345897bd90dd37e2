/*
 * Shows the cancel reasons as a list with one radio button per row and keeps at most one row
 * checked. A tap on a row's radio button records that row's position and its reason text, then
 * redraws every row. Each bind checks the button only on the recorded row. The chosen text goes in
 * the static resaon_value, so other code can read it without a reference to the adapter.
 */
package com.dormelor.paya.fragments.trip.tripdetail;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dormelor.paya.R;

public class CancelTripAdapter extends RecyclerView.Adapter<CancelTripAdapter.MyViewHolder> {

    /**
     * -1 matches no adapter position, so no row is checked until the first tap.
     */
    private int lastCheckedPosition = -1;
    /**
     * Static, so it belongs to no single adapter and keeps the last chosen reason until it is set
     * again.
     */
    public static String resaon_value="";
    public String[] cancel_reason_data;

 public CancelTripAdapter(String[] moviesList) {
     cancel_reason_data=moviesList;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_reason;
        protected RadioButton radioButton;
        public MyViewHolder(View view) {
            super(view);
            radioButton = (RadioButton)view.findViewById(R.id.radio_reason);
            txt_reason= (TextView) view.findViewById(R.id.reason);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A full redraw lets onBindViewHolder uncheck the previously chosen row, which
                    // keeps the list single-choice.
                    lastCheckedPosition = getAdapterPosition();
                    resaon_value=txt_reason.getText().toString();
                    Log.v("!@","!");
                    notifyDataSetChanged();
                }
            });
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(parent.getContext(), R.layout.cancel_trip_reason_row_item, null);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.txt_reason.setText(cancel_reason_data[position]);

        // Views are recycled, so the check state must be set on every bind, or a reused view would
        // keep an old tick.
        holder.radioButton.setChecked(position == lastCheckedPosition);
    }


    @Override
    public int getItemCount()
    {
        return cancel_reason_data.length;
    }
}
