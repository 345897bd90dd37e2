/*
 * Fills a HorizontalCalendarView with one cell per day, from the start date's midnight to the same
 * midnight one month later, both ends included. The dates list is built once in the constructor
 * and read by DaysAdapter for every cell. selectedPosition is shared between binding, which
 * colours the selected cell, and the click handler, which moves it. The listener may be set after
 * build(), since each callback checks for null when it fires.
 */
package com.dormelor.paya.utilities.ui.horizontalcalendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A strip of days (weekday, day and month in each cell) from the start date to one month later.
 * Tapping a day selects it and tells the listener.
 */
public class HorizontalCalendar {
    /**
     * Found by id in the builder's root view; if the id is not there the value is null and
     * setAdapter below throws.
     */
    private final HorizontalCalendarView calendarView;
    private final List<Date> dates = new ArrayList<>();
    /**
     * The first day starts selected without any listener call.
     */
    private int selectedPosition = 0;
    private HorizontalCalendarListener calendarListener;

    private HorizontalCalendar(Builder builder) {
        calendarView = builder.rootView.findViewById(builder.viewId);
        Calendar day = Calendar.getInstance();
        day.setTime(builder.startDate);
        // Clearing the time makes every entry a midnight and puts end on a midnight too, so the
        // inclusive loop stops exactly on the last day.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        Calendar end = Calendar.getInstance();
        end.setTime(day.getTime());
        // Calendar.add keeps the day of month where it can, so 15 Jan gives 15 Jan to 15 Feb, 17 +
        // 15 = 32 days; from 31 Jan the end is clamped to the last day of February.
        end.add(Calendar.MONTH, 1);
        while (!day.after(end)) {
            dates.add(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        calendarView.setAdapter(new DaysAdapter());
        calendarView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (calendarListener != null) {
                    calendarListener.onCalendarScroll(calendarView, dx, dy);
                }
            }
        });
    }

    public void setCalendarListener(HorizontalCalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    public static class Builder {
        private final View rootView;
        private final int viewId;
        /**
         * Taken when the builder is made, so without startDate the strip begins on that day.
         */
        private Date startDate = new Date();

        /** rootView holds the HorizontalCalendarView with the id viewId. */
        public Builder(View rootView, int viewId) {
            this.rootView = rootView;
            this.viewId = viewId;
        }

        public Builder startDate(Date startDate) {
            this.startDate = startDate;
            return this;
        }

        public HorizontalCalendar build() {
            return new HorizontalCalendar(this);
        }
    }

    private class DaysAdapter extends RecyclerView.Adapter<DaysAdapter.DayHolder> {
        /**
         * These formats use the default locale, so weekday and month names follow the device
         * language.
         */
        private final SimpleDateFormat dayName = new SimpleDateFormat("EEE", Locale.getDefault());
        private final SimpleDateFormat dayNumber = new SimpleDateFormat("d", Locale.getDefault());
        private final SimpleDateFormat monthName = new SimpleDateFormat("MMM", Locale.getDefault());

        class DayHolder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView number;
            final TextView month;

            DayHolder(LinearLayout cell, TextView name, TextView number, TextView month) {
                super(cell);
                this.name = name;
                this.number = number;
                this.month = month;
            }
        }

        private TextView text(Context context, float sp) {
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            return view;
        }

        @Override
        public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            // 8 and 56 are dp values scaled by density; at density 2.0 a cell is 112 px wide with
            // 16 px padding.
            int pad = (int) (8 * density);
            cell.setPadding(pad, pad, pad, pad);
            cell.setLayoutParams(new RecyclerView.LayoutParams((int) (56 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView name = text(context, 12);
            TextView number = text(context, 20);
            number.setTypeface(Typeface.DEFAULT_BOLD);
            TextView month = text(context, 12);
            cell.addView(name);
            cell.addView(number);
            cell.addView(month);
            return new DayHolder(cell, name, number, month);
        }

        @Override
        public void onBindViewHolder(final DayHolder holder, int position) {
            Date date = dates.get(position);
            holder.name.setText(dayName.format(date));
            holder.number.setText(dayNumber.format(date));
            holder.month.setText(monthName.format(date));
            // Every bind sets colours for both states, so a recycled cell never keeps the look of
            // the day it showed before.
            boolean selected = position == selectedPosition;
            int textColor = selected ? Color.WHITE : Color.rgb(0x42, 0x42, 0x42);
            holder.name.setTextColor(textColor);
            holder.number.setTextColor(textColor);
            holder.month.setTextColor(textColor);
            holder.itemView.setBackgroundColor(selected ? Color.rgb(0x19, 0x76, 0xD2) : Color.TRANSPARENT);
            holder.itemView.setOnClickListener(v -> {
                // Reads the holder's current adapter position rather than the bound one, which can
                // be stale after the holder is reused; NO_POSITION means the item is not placed
                // yet, so the tap is ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                int old = selectedPosition;
                selectedPosition = pos;
                // Rebinding both the old and the new position repaints each with the right
                // colours; tapping the already selected day rebinds it twice.
                notifyItemChanged(old);
                notifyItemChanged(pos);
                if (calendarListener != null) {
                    calendarListener.onDateSelected(dates.get(pos), pos);
                }
            });
            holder.itemView.setOnLongClickListener(v -> {
                int pos = holder.getAdapterPosition();
                // Returns false when there is no position or listener, or when the listener
                // declines, so the long press is not consumed.
                return pos != RecyclerView.NO_POSITION && calendarListener != null
                        && calendarListener.onDateLongClicked(dates.get(pos), pos);
            });
        }

        @Override
        public int getItemCount() {
            return dates.size();
        }
    }
}
