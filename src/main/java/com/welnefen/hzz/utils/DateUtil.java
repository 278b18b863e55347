package com.welnefen.hzz.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The app's date helper. Dates sent to the server are "yyyy-MM-dd".
 */
public class DateUtil {

    public static String calendar2Str(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    /**
     * Monday of the current week (weeks start on Monday).
     */
    public static String getMondayOfThisWeek() {
        Calendar calendar = Calendar.getInstance();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Sunday is 1 and Monday is 2, so Sunday goes back six days.
        int offset = dayOfWeek == Calendar.SUNDAY ? -6 : Calendar.MONDAY - dayOfWeek;
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return calendar2Str(calendar);
    }

    /**
     * A timestamp fit for a file name, e.g. 20240131153005.
     */
    public static String formatNowDate(Date date) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(date);
    }

    /**
     * Type 3 gives date and time; any other type gives the date only.
     */
    public static String getDateString(long time, int type) {
        String pattern = type == 3 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
