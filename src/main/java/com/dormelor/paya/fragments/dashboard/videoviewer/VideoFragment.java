/*
 * Shows one video's thumbnail and opens YoutubeVideoActivity when it is tapped. The VideoModel
 * travels in the fragment's argument bundle under the key "data": newInstance stores it, and
 * onCreateView reads it back for the image URL and video id.
 */
package com.dormelor.paya.fragments.dashboard.videoviewer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dormelor.paya.R;
import com.dormelor.paya.fragments.adminsetting.video.VideoModel;

public class VideoFragment extends Fragment {
    public static VideoFragment newInstance(VideoModel data) {
        VideoFragment videoFragment = new VideoFragment();
        Bundle bundle = new Bundle();
        // Keeping the model in the arguments bundle lets Android restore it when it recreates the
        // fragment.
        bundle.putSerializable("data", data);
        videoFragment.setArguments(bundle);
        return videoFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_videoview, container, false);
        // This assumes the fragment was built through newInstance, because otherwise getArguments
        // returns null.
        VideoModel data = (VideoModel) getArguments().getSerializable("data");
        ImageView videoview = v.findViewById(R.id.imageview);
        videoview.setOnClickListener(view -> {
            // Only the video id is passed, as the "YOUTUBE_VIDEO_CODE" extra.
            startActivity(new Intent(getActivity(), YoutubeVideoActivity.class).putExtra("YOUTUBE_VIDEO_CODE", data.getVideoId()));
        });
        Glide.with(getContext()).load(data.getUrl()).into(videoview);
        return v;
    }
}
