package com.jallaren.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Date texts that sort in time order as strings. */
public class DateUtils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static String formatDateTime(Calendar time) {
        return format(DATE_TIME, time);
    }

    /** Milliseconds of a formatDateTime text; -1 when it cannot be read. */
    public static long parseDateTime(String text) {
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.US).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    /** Eight digits, yyyyMMdd. */
    public static String formatDate(Calendar time) {
        return format("yyyyMMdd", time);
    }

    private static String format(String pattern, Calendar time) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(time.getTimeZone());
        return format.format(time.getTime());
    }
}
