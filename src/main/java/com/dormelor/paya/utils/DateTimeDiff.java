/*
 * Measures signed gaps between millisecond timestamps in a chosen unit and formats counts of
 * minutes or seconds as clock-style text. The string helpers parse an ISO-style timestamp, take
 * the current time from new Date(), and pass both to DateTimeDifference. That method subtracts its
 * second argument from its first and divides by the unit length. Argument order decides the sign:
 * some helpers report time elapsed since the parsed moment, others time left until it. A parse
 * failure is logged and yields 0, or null for getDate, so callers cannot tell it apart from a zero
 * gap.
 */
package com.dormelor.paya.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeDiff {

    /**
     * Single static instances returned by the getters, so every caller shares, and can alter, the
     * same formatter objects.
     */
    private static final SimpleDateFormat inputFormat = new SimpleDateFormat("d-MMM-yyyy hh:mm a");
    private static final SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    public enum TimeDifference {
        /**
         * The int codes, not the ordinals, select the divisor in DateTimeDifference and
         * DateTimeDiffHrs.
         */
        SECOND(0), MINUTE(1), HOUR(2),DAY(3),MONTH(4),YEAR(5);
        private final int timeDifference;
        TimeDifference(int timeDifference) {
            this.timeDifference = timeDifference;
        }
    }

    /**
     * Returns (startDate - endDate) in whole units, truncated toward zero by long division: a
     * 150,000 ms gap gives 2 for MINUTE, and -90,000 ms gives -1. MONTH counts 30-day blocks and
     * YEAR 365-day blocks, so calendar month and year lengths are ignored.
     */
    public static long DateTimeDifference(long startDate, long endDate, TimeDifference timeDifference){
        if(timeDifference.timeDifference == 0){
            return (startDate - endDate)/1000;
        }else if(timeDifference.timeDifference == 1){
            return (startDate - endDate)/(1000L*60);
        }else if(timeDifference.timeDifference == 2){
            return (startDate - endDate)/(1000L*60*60);
        }else if(timeDifference.timeDifference == 3){
            return (startDate - endDate)/(1000L*60*60*24);
        }
        else if(timeDifference.timeDifference == 4){
            return (startDate - endDate)/(1000L*60*60*24*30);
        }
        else if(timeDifference.timeDifference == 5){
            return (startDate - endDate)/(1000L*60*60*24*365);
        }
        else {
            return (startDate - endDate)/(1000L*60*60*24*30*365);
        }

    }

    /**
     * Same units and truncation as DateTimeDifference with the operands swapped, so a later
     * endDate gives a positive result.
     */
    public static long DateTimeDiffHrs(long startDate, long endDate, TimeDifference timeDifference){
        if(timeDifference.timeDifference == 0){
            return (endDate - startDate)/1000;
        }else if(timeDifference.timeDifference == 1){
            return (endDate - startDate)/(1000L*60);
        }else if(timeDifference.timeDifference == 2){
            return (endDate - startDate)/(1000L*60*60);
        }else if(timeDifference.timeDifference == 3){
            return (endDate - startDate)/(1000L*60*60*24);
        }
        else if(timeDifference.timeDifference == 4){
            return (endDate - startDate)/(1000L*60*60*24*30);

        }
        else if(timeDifference.timeDifference == 5){
            return (endDate - startDate)/(1000L*60*60*24*365);

        }
        else {
            return (endDate - startDate)/(1000L*60*60*24*30*365);

        }



    }

    public static Long getStandardTime(String serverTime){
        String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        // The text is read as UTC. The result is now minus the parsed time in minutes, positive
        // once the parsed moment has passed.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        //2018-02-20T17:00:36.300Z
        Date currentDate = new Date();
        Date setTime = null;
        try {
            setTime = simpleDateFormat.parse(serverTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
        Log.d("StandardTime"," "+setTime);
        long remainingTime = DateTimeDifference(currentDate.getTime(),setTime.getTime(),TimeDifference.MINUTE);
        return remainingTime;
    }

    public static Long getStandardTimeInMin(String serverTime){
        if (serverTime!=null) {
            String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

            // No zone is set, so the text is read in the device default zone. The result is the
            // parsed time minus now, positive while the moment is still ahead.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            //2018-02-20T17:00:36.300Z
            Date currentDate = new Date();
            Date setTime = null;
            try {
                setTime = simpleDateFormat.parse(serverTime);
            } catch (ParseException e) {
                e.printStackTrace();
                return 0L;
            }
            Log.d("StandardTime", " " + setTime);
            long remainingTime = DateTimeDifference(setTime.getTime(), currentDate.getTime(), TimeDifference.MINUTE);
            return remainingTime;
        } else {
            return 0L;
        }
    }

    /**
     * Gives serverTime minus currentTime in the requested unit, with both read in the default
     * zone. A null currentTime keeps the current clock, and so does one that fails to parse,
     * because currentDate is replaced only on success. A null or unparseable serverTime returns 0.
     */
    public static Long getDateDiff(String serverTime, String currentTime,TimeDifference timeDifference){
        if (serverTime!=null) {
            String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            Date currentDate = new Date();
            if (currentTime != null)
                try {
                    currentDate = simpleDateFormat.parse(currentTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            //2018-02-20T17:00:36.300Z
            Date setTime = null;
            try {
                setTime = simpleDateFormat.parse(serverTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Log.d("StandardTime", " " + setTime);
            // setTime is still null after a failed parse, which is why it is checked before
            // subtracting.
            if (setTime != null && currentDate != null)
                return DateTimeDifference(setTime.getTime(), currentDate.getTime(), timeDifference);
            else
                return 0L;
        } else {
            return 0L;
        }
    }

    public static Long getStandardTimeinSec(String serverTime){
        Log.w("DateTimeDiff :  ", "" + serverTime);

        String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        // Read as UTC. Returns seconds since the parsed moment, negative if that moment lies
        // ahead.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        //2018-02-20T17:00:36.300Z
        Date currentDate = new Date();
        Date setTime = null;
        try {
            setTime = simpleDateFormat.parse(serverTime);

        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
        long remainingTime = DateTimeDifference(currentDate.getTime(), setTime.getTime(), TimeDifference.SECOND);
        return remainingTime;
    }

    public static Long getStandardTimeinSec1(String serverTime){
        Log.w("DateTimeDiff :  ", "" + serverTime);

        String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

        // Unlike getStandardTimeinSec, no zone is set and the operands are swapped. The result is
        // seconds until the parsed moment, read in the default zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        //2018-02-20T17:00:36.300Z
        Date currentDate = new Date();
        Date setTime = null;
        try {
            setTime = simpleDateFormat.parse(serverTime);

        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
        long remainingTime = DateTimeDifference(setTime.getTime(), currentDate.getTime(), TimeDifference.SECOND);
        return remainingTime;
    }

    /**
     * The pattern matches Date.toString() output, such as what getDate returns. The result is
     * seconds elapsed since that time, or 0 when the text does not parse.
     */
    public static Long getFormatChange(String serverTime){
        Log.w("DateTimeDiff :  ", "" + serverTime);

        String pattern = "EEE MMM dd HH:mm:ss zzz yyyy";

        // Locale.US matches the English day and month names that Date.toString writes; the zone
        // name in the text sets the offset of the parsed instant.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date currentDate = new Date();
        Date setTime = null;
        try {
            setTime = simpleDateFormat.parse(serverTime);

        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
        long remainingTime = DateTimeDifference(currentDate.getTime(), setTime.getTime(), TimeDifference.SECOND);
        return remainingTime;
    }

    /**
     * Date.toString() renders the parsed UTC instant in the device's default zone. A null or
     * unparseable serverTime gives null.
     */
    public static String getDate(String serverTime){
        if (serverTime == null) {
            return null;
        }
        String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        //2018-02-20T17:00:36.300Z
        Date currentDate = new Date();
        Date setTime = null;
        try {
            setTime = simpleDateFormat.parse(serverTime);

        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        String curDate = setTime.toString();
        return curDate;
    }

    public static SimpleDateFormat getInputFormat() {
        return inputFormat;
    }

    public static SimpleDateFormat getOutputFormat() {
        return outputFormat;
    }


    /**
     * The count is cast to int and split into hours and minutes without zero padding: 125 gives
     * "2:5 Hrs", and 45 gives "45 Min".
     */
    public static String minToHHMM(long mins){
        int min = (int) mins;
        int h = min / 60;
        min  = min % 60;
        String s;
        if (h>0)
            s = h+":"+min;
        else
            s = min+"";
        if (h>0)
            return s+" Hrs";
        else
            return s+" Min";
    }

    public static String formatSeconds(long secs1){
        int secs = (int) secs1;
        // Hours are not wrapped at 24, and each part is padded to at least two digits: 3725 gives
        // "01:02:05", and 90000 gives "25:00:00".
        int hours = secs / 3600,
                remainder = secs % 3600,
                minutes = remainder / 60,
                seconds = remainder % 60;

        String timeString = "";

        if (hours < 10)
            timeString += "0";
        timeString += (hours + ":");

        if (minutes < 10)
            timeString += "0";
        timeString += (minutes + ":");

        if (seconds < 10)
            timeString += "0";
        timeString += (""+seconds);
        return timeString;
    }
}
