/*
 * Backs a tabbed pager with two parallel lists, one of fragments and one of titles, both indexed
 * by page position.
 */
package com.dormelor.paya.utilities.ui.adapter.common.trip;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a tabbed screen: each added fragment is one page, titled for its tab.
 */
public class TabViewAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabViewAdapter(FragmentManager manager) {
        super(manager);
    }

    /**
     * Both lists grow together, so the fragment and title at the same index always belong to one
     * page, and the first page added is position 0.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // Position runs from 0 to getCount() - 1.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
