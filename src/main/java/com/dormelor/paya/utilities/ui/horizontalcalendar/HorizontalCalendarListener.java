package com.dormelor.paya.utilities.ui.horizontalcalendar;

import java.util.Date;

/**
 * Hears the day strip of a HorizontalCalendar.
 */
public interface HorizontalCalendarListener {
    /** A day was tapped and is now the selected one. */
    void onDateSelected(Date date, int position);

    /** A day was long-pressed; return true when the press was handled. */
    boolean onDateLongClicked(Date date, int position);

    /** The strip was scrolled by dx, dy pixels. */
    void onCalendarScroll(HorizontalCalendarView calendarView, int dx, int dy);
}
