package com.zalretor.monkey_speed.monkeyspeed.SpeedModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates are stored as UTC strings in FORMAT, for example "2026-12-17 08:30:00".
 */
public class DateUtil {

    public static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static SimpleDateFormat format(TimeZone zone) {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT, Locale.US);
        sdf.setTimeZone(zone);
        return sdf;
    }

    /**
     * Returns the UTC string of a date.
     */
    public static String formatDate(Date date) {
        return format(TimeZone.getTimeZone("UTC")).format(date);
    }

    /**
     * Reads a UTC string; text that is not in FORMAT gives null.
     */
    public static Date parseDate(String utc) {
        try {
            return format(TimeZone.getTimeZone("UTC")).parse(utc);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Gives the device's local time of a UTC string, in the same format.
     */
    public static String utc2Local(String utc) {
        Date date = parseDate(utc);
        return date == null ? utc : format(TimeZone.getDefault()).format(date);
    }
}
