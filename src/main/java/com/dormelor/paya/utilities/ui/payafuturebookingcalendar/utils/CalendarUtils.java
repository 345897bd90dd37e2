/*
 * Keeps three one-entry text arrays and hands out copies of them.
 */
package com.dormelor.paya.utilities.ui.payafuturebookingcalendar.utils;

/**
 * The texts the future-booking calendar shows for an availability entry.
 */
public class CalendarUtils {
    private static final String[] NAMES = {"Future booking"};
    private static final String[] EVENTS = {"Vehicle available"};
    private static final String[] EVENTS_DESCRIPTION = {"The vehicle is available for booking on this day."};

    public static String[] getNAMES() {
        // Each getter returns a clone, so a caller that edits its array leaves the shared
        // constants unchanged.
        return NAMES.clone();
    }

    public static String[] getEVENTS() {
        return EVENTS.clone();
    }

    public static String[] getEventsDescription() {
        return EVENTS_DESCRIPTION.clone();
    }
}
