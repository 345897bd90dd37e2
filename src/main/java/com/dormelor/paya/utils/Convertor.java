/*
 * Static helpers that turn millisecond timestamps, date strings and doubles into display text or
 * rounded numbers. Each date method builds a fresh SimpleDateFormat per call from a
 * caller-supplied or constant pattern, uses English month names where a locale is given, and
 * treats a timestamp of 0 as the current time. The string-input methods parse first and then
 * format, so the input text must match the given pattern exactly. No state is shared between calls
 * apart from the public pattern constants and one static ISO formatter built from DATETIMEFORMAT3
 * when the class loads.
 */
package com.dormelor.paya.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Class for converting values into other formats
 *
 */
public class Convertor {
    public static String DATEFORMAT1 = "d-MMM-yyyy";
    public static String DATEFORMAT2 = "d-MMM";
    public static String DATEFORMAT3 = "MMM";
    public static String DATEFORMAT4 = "d";
    public static String DATEFORMAT5 = "yyyy MM dd";
    public static String DATETIMEFORMAT = "d-MMM-yyyy hh:mm a";
    public static String DATETIMEFORMAT1 = "d-MMM, hh:mm a";
    public static String DATETIMEFORMAT2 = "MM/d/yyyy, hh:mm:ss a";
    public static String DATETIMEFORMAT3 = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    public static String TIMEFORMAT1 = "hh:mm a";
    static SimpleDateFormat sdfiso = new SimpleDateFormat(DATETIMEFORMAT3);

    /**
     * Keeps only the minutes within the hour and the seconds within the minute: 3,725,000 ms is 1
     * h 2 min 5 s and prints "02:05", with the hour dropped.
     */
    public static String miliToMMSS(long millis) {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    public static String getFormatedDateTime(String Format, long dateTime) {
        if (dateTime == 0)
            dateTime = new Date().getTime();
        SimpleDateFormat sfd = new SimpleDateFormat(Format, Locale.ENGLISH);
        return sfd.format(dateTime);
    }

    public static String getFormatedDateTime(String Format, String isoDateTime) {
        Date date;
        // Date(String) tries the legacy free-form parser first. On IllegalArgumentException the
        // ISO pattern is tried in UTC, and if that also fails, the first exception is rethrown.
        try {
            date = new Date(isoDateTime);
        } catch (IllegalArgumentException e) {
            SimpleDateFormat iso = new SimpleDateFormat(DATETIMEFORMAT3, Locale.ENGLISH);
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                date = iso.parse(isoDateTime);
            } catch (ParseException pe) {
                throw e;
            }
        }
        SimpleDateFormat sfd = new SimpleDateFormat(Format, Locale.ENGLISH);
        return sfd.format(date);
    }

    public static String changeDateFormat(String Format, String targetFormat, String curDate) {
        SimpleDateFormat input= new SimpleDateFormat(Format, Locale.ENGLISH);
        SimpleDateFormat target = new SimpleDateFormat(targetFormat, Locale.ENGLISH);
        // Returned unchanged when curDate does not match Format.
        String dateStr = "";
        Date date = null;
        try {
            date = input.parse(curDate);
            if (date!=null)
                dateStr = target.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    public static String getIsoFromMili(long dateTime) {
        if (dateTime == 0)
            dateTime = new Date().getTime();
        // Formatted in the default zone with the default locale; the trailing Z is literal pattern
        // text.
        return new SimpleDateFormat(DATETIMEFORMAT3).format(dateTime);
    }


    public static String getMilitoStringDateWithFormat(String Format, long dateTime) {
        if (dateTime == 0)
            dateTime = new Date().getTime();
        SimpleDateFormat sfd = new SimpleDateFormat(Format);
        return sfd.format(dateTime);
    }

    public static Double convert2double(Double value) {
        // Two fixed decimals with English symbols, so parseDouble always sees a dot: 3.14159
        // becomes "3.14", and 0.5 becomes ".50", which parses back to 0.5.
        DecimalFormat decimalFormat = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.ENGLISH));
        String fomrated = decimalFormat.format(value);
        return Double.parseDouble(fomrated);
    }

    public static Double roundOfamt(Double amt) {
        return (double) Math.round(amt);
    }
}
