/*
 * Renders each VideoModel as a row with a title, a thumbnail and a play button, plus, in admin
 * mode, a checkbox bound to the model's visible flag. The list is held by reference, so checkbox
 * toggles change the same objects the owning fragment later reads when saving.
 */
package com.dormelor.paya.fragments.adminsetting.video;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dormelor.paya.R;
import com.dormelor.paya.fragments.dashboard.videoviewer.YoutubeVideoActivity;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {

    ArrayList<VideoModel> videolist;
    FragmentActivity fragmentActivity;
    boolean isuseradmin;
    LayoutInflater inflater;

    public VideoListAdapter(FragmentActivity fragmentActivity, ArrayList<VideoModel> videolist, boolean isuseradmin) {
        this.videolist = videolist;
        this.fragmentActivity = fragmentActivity;
        this.isuseradmin = isuseradmin;
        inflater = LayoutInflater.from(fragmentActivity);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_youtubevideo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        holder.textView.setText(videolist.get(position).getTitle());

        // Glide loads the thumbnail URL into the row's image, tied to the activity's lifecycle.
        Glide.with(fragmentActivity).load(videolist.get(position).getUrl()).into(holder.iv);
        if (isuseradmin) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // The old listener is removed before setChecked because holders are recycled;
            // otherwise setting this row's box would fire the previous row's listener and
            // overwrite that item's flag.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(videolist.get(position).isVisible());
            holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                videolist.get(position).setVisible(isChecked);
            });
        } else {
            // In non-admin mode the box is hidden and the model flags are left untouched.
            holder.checkBox.setVisibility(View.GONE);
        }

        // Opens the player activity, passing the row's video id under the extra key
        // "YOUTUBE_VIDEO_CODE".
        holder.iv_play.setOnClickListener(view -> {
            fragmentActivity.startActivity(new Intent(fragmentActivity, YoutubeVideoActivity.class)
                    .putExtra("YOUTUBE_VIDEO_CODE", videolist.get(position).getVideoId()));

        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return videolist != null ? videolist.size() : 0;
    }

    /**
     * Replaces the held list reference and redraws every row, with no per-item change events.
     */
    public void updateList(ArrayList<VideoModel> videolist) {
        this.videolist = videolist;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv, iv_play;
        TextView textView;
        CheckBox checkBox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            iv_play = itemView.findViewById(R.id.iv_Play);
            textView = itemView.findViewById(R.id.tvTitle);
            checkBox = itemView.findViewById(R.id.check);
        }
    }
}
