/*
 * Hands the pager a fresh VideoFragment for whichever position it asks about, reading the video
 * from the list given at construction.
 */
package com.dormelor.paya.fragments.dashboard.videoviewer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dormelor.paya.fragments.adminsetting.video.VideoModel;

import java.util.List;

/**
 * The dashboard's video strip: one VideoFragment page per video.
 */
public class MyPagerAdapter extends FragmentStatePagerAdapter {

    private final List<VideoModel> videos;

    public MyPagerAdapter(FragmentManager fm, List<VideoModel> videos) {
        super(fm);
        this.videos = videos;
    }

    @Override
    public Fragment getItem(int position) {
        return VideoFragment.newInstance(videos.get(position));
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so getItem is never asked for a position and never
        // reads the null list.
        return videos == null ? 0 : videos.size();
    }
}
