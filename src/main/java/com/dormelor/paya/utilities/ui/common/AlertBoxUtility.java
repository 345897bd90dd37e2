package com.dormelor.paya.utilities.ui.common;

import android.app.DatePickerDialog;
import android.content.Context;

import com.dormelor.paya.utils.ui.DateSelectionClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Ready-made alert boxes.
 */
public class AlertBoxUtility {
    /** Formats the screens hand in as the date to open on. */
    private static final String[] DATE_FORMATS = {"yyyy-MM-dd", "dd-MM-yyyy", "d-M-yyyy", "dd-MMM-yyyy", "d-MMM-yyyy"};

    /** The date in one of the known formats, or null. */
    static Date parseDate(String date) {
        if (date == null || date.trim().isEmpty()) {
            return null;
        }
        for (String format : DATE_FORMATS) {
            SimpleDateFormat parser = new SimpleDateFormat(format, Locale.ENGLISH);
            parser.setLenient(false);
            try {
                return parser.parse(date.trim());
            } catch (ParseException ignored) {
                // try the next format
            }
        }
        return null;
    }

    /**
     * Opens a date picker on the given date (today when it is missing or unreadable) and hands the
     * picked day to the listener.
     */
    public static void showDatePickerDialog(Context context, final DateSelectionClickListener listener, String currentDate) {
        Calendar calendar = Calendar.getInstance();
        Date start = parseDate(currentDate);
        if (start != null) {
            calendar.setTime(start);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, (datePicker, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(year, month, dayOfMonth, 0, 0, 0);
            picked.set(Calendar.MILLISECOND, 0);
            if (listener != null) {
                try {
                    listener.onDateSelect(datePicker, picked.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
}
