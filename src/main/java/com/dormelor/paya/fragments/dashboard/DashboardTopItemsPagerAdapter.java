/*
 * Supplies a two-page ViewPager of shortcut tiles for the dashboard. Both pages inflate the same
 * four-tile layout; page 0 shows all four tiles and page 1 only the first two, with texts taken
 * from the fragment's string resources. Each visible tile's click goes to the fragment's itemClick
 * with the page index and a 1-based tile number. Pages are plain Views: instantiateItem adds the
 * view to the container and returns it as the page key, isViewFromObject matches by identity, and
 * destroyItem removes that same view.
 */
package com.dormelor.paya.fragments.dashboard;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormelor.paya.R;

public class DashboardTopItemsPagerAdapter extends PagerAdapter {
    /**
     * Used only to get the LayoutInflater in the constructor.
     */
    FragmentActivity activity;
    LayoutInflater inflater;
    /**
     * Receives tile clicks and supplies the localized tile texts.
     */
    DashBoardFragment dashBoardFragment;

    /**
     * The fragment must be attached while pages are built, since its getString is called for every
     * tile text.
     */
    public DashboardTopItemsPagerAdapter(DashBoardFragment dashBoardFragment, FragmentActivity activity) {
        this.activity = activity;
        this.dashBoardFragment = dashBoardFragment;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // Fixed at two pages; the switch below has cases only for positions 0 and 1.
        return 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Identity works because instantiateItem returns the inflated view itself as the page key.
        return o == view;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without a parent; it is attached to the pager's container only at the end of
        // this method.
        View itemView = inflater.inflate(R.layout.layout_dashboard_topitem, null);

        LinearLayout ll11 = itemView.findViewById(R.id.item1);
        LinearLayout ll12 = itemView.findViewById(R.id.item2);
        LinearLayout ll13 = itemView.findViewById(R.id.item3);
        LinearLayout ll14 = itemView.findViewById(R.id.item4);

        TextView tv11 = itemView.findViewById(R.id.tv1);
        TextView tv12 = itemView.findViewById(R.id.tv2);
        TextView tv13 = itemView.findViewById(R.id.tv3);
        TextView tv14 = itemView.findViewById(R.id.tv4);

        ImageView iv11 = itemView.findViewById(R.id.iv1);
        ImageView iv12 = itemView.findViewById(R.id.iv2);
        ImageView iv13 = itemView.findViewById(R.id.iv3);
        ImageView iv14 = itemView.findViewById(R.id.iv4);

        // All tiles start hidden, so each page shows only the tiles its case turns on: four on
        // page 0 and two on page 1.
        ll11.setVisibility(View.GONE);
        ll12.setVisibility(View.GONE);
        ll13.setVisibility(View.GONE);
        ll14.setVisibility(View.GONE);

        switch (position) {
            case 0:
                ll11.setVisibility(View.VISIBLE);
                ll12.setVisibility(View.VISIBLE);
                ll13.setVisibility(View.VISIBLE);
                ll14.setVisibility(View.VISIBLE);
                // The tile number repeats across pages, so the fragment must tell tiles apart by
                // position too: the second tile on page 1 calls itemClick(1, 2), the second on
                // page 0 calls itemClick(0, 2).
                ll11.setOnClickListener(view -> dashBoardFragment.itemClick(position, 1));
                ll12.setOnClickListener(view -> dashBoardFragment.itemClick(position, 2));
                ll13.setOnClickListener(view -> dashBoardFragment.itemClick(position, 3));
                ll14.setOnClickListener(view -> dashBoardFragment.itemClick(position, 4));
                tv11.setText(dashBoardFragment.getString(R.string.taxi_mandi));
                tv12.setText(dashBoardFragment.getString(R.string.dashboard_button_get_booking));
                tv13.setText(dashBoardFragment.getString(R.string.dash_cabs));
                tv14.setText(dashBoardFragment.getString(R.string.dashboard_label_trip));
                break;
            case 1:
                ll11.setVisibility(View.VISIBLE);
                ll11.setOnClickListener(view -> dashBoardFragment.itemClick(position, 1));
                // Only this tile gets its icon set in code; every other tile keeps whatever
                // background the layout defines.
                iv11.setBackgroundResource(R.drawable.ic_wallet_white);
                tv11.setText(dashBoardFragment.getString(R.string.add_money));
                ll12.setVisibility(View.VISIBLE);
                ll12.setOnClickListener(view -> dashBoardFragment.itemClick(position, 2));
                tv12.setText(dashBoardFragment.getString(R.string.dash_book_own_vehicle));
                break;
        }

        // The ViewPager shows only views added to its container, so the page must be attached
        // before it is returned.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the View returned by instantiateItem, so the cast holds and the same view
        // is removed.
        container.removeView((View) object);
    }
}
