/*
 * Binds each TimeLineModel to a row that shows its trip number, its message and a coloured marker.
 * A row's state comes only from its position compared with the index fixed at construction, so
 * showing new progress takes a new adapter.
 */
package com.dormelor.paya.fragments.offer;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.paya.R;
import com.dormelor.paya.fragments.offer.model.OrderStatus;
import com.dormelor.paya.fragments.offer.model.TimeLineModel;

import java.util.List;

/**
 * Incentive timeline: one row per trip step. Rows up to and including the given index are
 * completed, the next one is the active step and the rest are still ahead. An index of -1 (no trip
 * yet) marks the first row active.
 */
public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineAdapter.TimeLineViewHolder> {

    private final List<TimeLineModel> mFeedList;
    /**
     * Any value at or beyond the list size marks every row completed, with no active row.
     */
    private final int mCompletedIndex;

    public TimeLineAdapter(List<TimeLineModel> feedList, int completedIndex) {
        mFeedList = feedList;
        mCompletedIndex = completedIndex;
    }

    /**
     * With an index of 2, positions 0, 1 and 2 are COMPLETED, 3 is ACTIVE and 4 onward are
     * INACTIVE.
     */
    OrderStatus statusAt(int position) {
        if (position <= mCompletedIndex) {
            return OrderStatus.COMPLETED;
        } else if (position == mCompletedIndex + 1) {
            return OrderStatus.ACTIVE;
        }
        return OrderStatus.INACTIVE;
    }

    @Override
    public TimeLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timeline, parent, false);
        return new TimeLineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TimeLineViewHolder holder, int position) {
        TimeLineModel model = mFeedList.get(position);
        holder.tripNum.setText(model.getmTripNum());
        holder.message.setText(model.getMessage());
        // Holds a colour resource id, which is resolved to an actual colour int before it reaches
        // the marker.
        int color;
        switch (statusAt(position)) {
            case COMPLETED:
                color = R.color.green_dark;
                break;
            case ACTIVE:
                color = R.color.colorPrimary;
                break;
            // INACTIVE, the only other state statusAt returns, gets the grey.
            default:
                color = R.color.gray3;
        }
        holder.marker.setColorFilter(ContextCompat.getColor(holder.itemView.getContext(), color));
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than failing.
        return mFeedList != null ? mFeedList.size() : 0;
    }

    class TimeLineViewHolder extends RecyclerView.ViewHolder {
        TextView tripNum, message;
        ImageView marker;

        TimeLineViewHolder(View itemView) {
            super(itemView);
            // The trip number is shown in the row layout's date view and the message in its title
            // view.
            tripNum = itemView.findViewById(R.id.text_timeline_date);
            message = itemView.findViewById(R.id.text_timeline_title);
            marker = itemView.findViewById(R.id.timeline_marker);
        }
    }
}
