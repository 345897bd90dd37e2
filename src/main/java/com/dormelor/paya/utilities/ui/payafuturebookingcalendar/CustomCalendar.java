/*
 * Shows one month as a header with previous and next buttons, a row of weekday names and a
 * six-week grid of day cells. addAnEvent turns the date text into a yyyy-MM-dd key, appends the
 * events to the list stored under that key and redraws. render rebuilds every grid view from the
 * month field and the events map whenever either changes, so no cell state outlives a redraw.
 */
package com.dormelor.paya.utilities.ui.payafuturebookingcalendar;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormelor.paya.utilities.ui.payafuturebookingcalendar.dao.EventData;
import com.dormelor.paya.utilities.ui.payafuturebookingcalendar.dao.dataAboutDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A month calendar with arrows to the previous and next month. Days that have events are marked
 * with a coloured circle; tapping such a day lists its events.
 */
public class CustomCalendar extends LinearLayout {
    /** Date formats the events are given in, e.g. "5-Mar-2024". */
    private static final String[] DATE_FORMATS = {"d-MMM-yyyy", "dd-MM-yyyy", "yyyy-MM-dd"};
    private static final int MARK_COLOR = Color.rgb(0x19, 0x76, 0xD2);

    /** Events by day, keyed "yyyy-MM-dd". */
    private final Map<String, List<EventData>> events = new HashMap<>();
    /**
     * Holds the first day of the shown month; the buttons move it a month at a time.
     */
    private final Calendar month = Calendar.getInstance();
    private final TextView monthTitle;
    private final LinearLayout grid;

    public CustomCalendar(Context context) {
        this(context, null);
    }

    public CustomCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // render takes this date's weekday as that of the 1st, so day 1 must stay set; month steps
        // from day 1 never clamp the way they would from day 31.
        month.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button previous = new Button(context);
        previous.setText("<");
        Button next = new Button(context);
        next.setText(">");
        monthTitle = new TextView(context);
        monthTitle.setGravity(Gravity.CENTER);
        monthTitle.setTypeface(Typeface.DEFAULT_BOLD);
        monthTitle.setTextSize(18);
        header.addView(previous);
        // Weight 1 with zero width lets the title take all the space between the two buttons.
        header.addView(monthTitle, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        header.addView(next);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        previous.setOnClickListener(v -> {
            month.add(Calendar.MONTH, -1);
            render();
        });
        next.setOnClickListener(v -> {
            month.add(Calendar.MONTH, 1);
            render();
        });
        // Runs last, after monthTitle and grid exist, since render writes into both.
        render();
    }

    /** The day key ("yyyy-MM-dd") of a date given in one of the known formats, or null. */
    static String dayKey(String date) {
        if (date == null) {
            return null;
        }
        for (String format : DATE_FORMATS) {
            // English month names let "Mar" parse in any device language; non-lenient parsing
            // makes 31-02-2024 fail instead of rolling into March.
            SimpleDateFormat parser = new SimpleDateFormat(format, Locale.ENGLISH);
            parser.setLenient(false);
            try {
                // The first format that parses wins and is rewritten as yyyy-MM-dd, e.g.
                // "5-Mar-2024" becomes "2024-03-05", the same pattern and locale render uses for
                // its keys.
                return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(parser.parse(date.trim()));
            } catch (ParseException ignored) {
                // try the next format
            }
        }
        return null;
    }

    /**
     * Adds events to a day and marks it. count is how many of the given events to add.
     */
    public void addAnEvent(String date, int count, ArrayList<EventData> eventList) {
        String key = dayKey(date);
        if (key == null) {
            Log.e("CustomCalendar", "unreadable date: " + date);
            return;
        }
        List<EventData> day = events.get(key);
        if (day == null) {
            day = new ArrayList<>();
            events.put(key, day);
        }
        // Adds at most count events and stops at the end of the list; a null list or a count of
        // zero adds none, and repeat calls append to what is already stored.
        for (int i = 0; i < count && eventList != null && i < eventList.size(); i++) {
            day.add(eventList.get(i));
        }
        // An empty list is still stored, but render marks only days with at least one event.
        render();
    }

    private void render() {
        Context context = getContext();
        monthTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
        grid.removeAllViews();

        LinearLayout names = new LinearLayout(context);
        Calendar weekday = Calendar.getInstance();
        // Starts the header on the locale's first weekday, the same day the grid's columns start
        // on.
        weekday.set(Calendar.DAY_OF_WEEK, weekday.getFirstDayOfWeek());
        SimpleDateFormat nameFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        for (int i = 0; i < 7; i++) {
            names.addView(cell(context, nameFormat.format(weekday.getTime())));
            weekday.add(Calendar.DAY_OF_MONTH, 1);
        }
        grid.addView(names);

        Calendar day = (Calendar) month.clone();
        // Counts the days between the week start and the 1st: a month starting on Wednesday with
        // Sunday first gives (4 - 1 + 7) % 7 = 3, so the grid opens three days earlier.
        int offset = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
        day.add(Calendar.DAY_OF_MONTH, -offset);
        SimpleDateFormat keyFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        float density = context.getResources().getDisplayMetrics().density;
        // Six rows of seven always cover a month, since the offset is at most 6 and 6 + 31 = 37
        // stays below 42.
        for (int week = 0; week < 6; week++) {
            LinearLayout row = new LinearLayout(context);
            for (int i = 0; i < 7; i++) {
                boolean inMonth = day.get(Calendar.MONTH) == month.get(Calendar.MONTH);
                // Days of neighbouring months stay blank and, by the check below, unmarked and not
                // clickable.
                TextView cell = cell(context, inMonth ? String.valueOf(day.get(Calendar.DAY_OF_MONTH)) : "");
                final String key = keyFormat.format(day.getTime());
                final List<EventData> dayEvents = events.get(key);
                if (inMonth && dayEvents != null && !dayEvents.isEmpty()) {
                    GradientDrawable mark = new GradientDrawable();
                    mark.setShape(GradientDrawable.OVAL);
                    mark.setColor(MARK_COLOR);
                    cell.setBackground(mark);
                    cell.setTextColor(Color.WHITE);
                    cell.setTypeface(Typeface.DEFAULT_BOLD);
                    // The lambda keeps this key and list; the next render builds new cells and new
                    // lambdas.
                    cell.setOnClickListener(v -> showEvents(key, dayEvents));
                }
                cell.setMinHeight((int) (40 * density));
                row.addView(cell);
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            grid.addView(row);
        }
    }

    private static TextView cell(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // Zero width with weight 1 splits each row into seven equal columns.
        view.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return view;
    }

    /**
     * Lists each event's section, then one "title: subject" line per entry, with a blank line
     * between events; trim drops the trailing newlines, and the dialog is titled with the day key.
     */
    private void showEvents(String key, List<EventData> dayEvents) {
        StringBuilder text = new StringBuilder();
        for (EventData event : dayEvents) {
            text.append(event.getSection()).append('\n');
            if (event.getData() != null) {
                for (dataAboutDate entry : event.getData()) {
                    text.append(entry.getTitle()).append(": ").append(entry.getSubject()).append('\n');
                }
            }
            text.append('\n');
        }
        new AlertDialog.Builder(getContext())
                .setTitle(key)
                .setMessage(text.toString().trim())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
