/*
 * A RecyclerView that lays its items out in one left-to-right row; HorizontalCalendar supplies its
 * adapter.
 */
package com.dormelor.paya.utilities.ui.horizontalcalendar;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The horizontally scrolling strip of days that a HorizontalCalendar fills.
 */
public class HorizontalCalendarView extends RecyclerView {

    public HorizontalCalendarView(Context context) {
        this(context, null);
    }

    public HorizontalCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors end here, so views built in code or inflated from layouts scroll
        // sideways.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }
}
