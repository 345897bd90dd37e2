/*
 * Shows the messages of a dispute as chat lines in a RecyclerView, one dispute_chat_list_item row
 * per entry of the model's data list. Each bind compares the entry's sender id with the current
 * user's id from PayaApplication to pick which of two text views shows the line, so the user's own
 * messages and other senders' messages appear on opposite sides. The model is held by reference
 * and replaced through setData, which triggers a full rebind.
 */
package com.dormelor.paya.utilities.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.DisputeResultModel;

/**
 * The activity is kept to read color resources while binding. The model may be null, in which case
 * the list shows no rows.
 */
public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ItemViewHolder> {
    private static final String TAG = "ChatListAdapter";
    private DisputeResultModel disputeResultModel;
    private BaseActivity context;

    public ChatListAdapter(BaseActivity baseActivity, DisputeResultModel disputeResultModel) {
        this.disputeResultModel = disputeResultModel;
        this.context = baseActivity;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dispute_chat_list_item, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {

        // Own messages go to chat_txt_right and use getName; other senders' messages go to
        // chat_txt_left and use getNameA. Both views are toggled on every bind because rows are
        // recycled, and a view left visible from an earlier entry would otherwise show stale text.
        if (disputeResultModel.getData().get(position).getSender_id().equals(PayaApplication.getApp().getCurrentUser().getId())) {
            holder.chat_txt_right.setVisibility(View.VISIBLE);
            holder.chat_txt_left.setVisibility(View.GONE);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Square brackets are stripped from the name, so "[Driver]" becomes "Driver". The name
            // is tinted gray4 and the " : message" part gray8, giving "Driver : hello" in two
            // shades.
            SpannableString str1 = new SpannableString(disputeResultModel.getData().get(position).getName().toString().replace("[", "").replace("]", ""));
            str1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray4)), 0, str1.length(), 0);
            builder.append(str1);
            SpannableString str2 = new SpannableString(" : " + disputeResultModel.getData().get(position).getMessage());
            str2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray8)), 0, str2.length(), 0);
            builder.append(str2);

            holder.chat_txt_right.setText(builder, TextView.BufferType.SPANNABLE);

        } else {
            holder.chat_txt_right.setVisibility(View.GONE);
            holder.chat_txt_left.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString str1 = new SpannableString(disputeResultModel.getData().get(position).getNameA().toString().replace("[", "").replace("]", ""));
            str1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray4)), 0, str1.length(), 0);
            builder.append(str1);
            SpannableString str2 = new SpannableString(" : " + disputeResultModel.getData().get(position).getMessage());
            str2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray8)), 0, str2.length(), 0);
            builder.append(str2);

            holder.chat_txt_left.setText(builder, TextView.BufferType.SPANNABLE);

        }
    }

    @Override
    public int getItemCount() {
        // A null model reports zero rows, so the adapter can be attached before any dispute data
        // is available.
        return disputeResultModel != null ? disputeResultModel.getData().size() : 0;
    }

    /**
     * Replaces the model by reference and has the RecyclerView rebind every row, since no per-item
     * change information is computed.
     */
    public void setData(DisputeResultModel disputeResultModel) {
        this.disputeResultModel = disputeResultModel;
        this.notifyDataSetChanged();
    }


    /**
     * Caches the row's text views once per inflated row, so binding does not repeat the view
     * lookups.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView chat_txt_left;
        RelativeLayout raly;
        TextView chat_txt_right;

        public ItemViewHolder(View itemView) {
            super(itemView);
            chat_txt_left = (TextView) itemView.findViewById(R.id.chat_txt_left);
            chat_txt_right = (TextView) itemView.findViewById(R.id.chat_txt_right);
            raly = itemView.findViewById(R.id.raly);
        }
    }
}
