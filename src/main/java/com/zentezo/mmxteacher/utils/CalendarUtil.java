package com.zentezo.mmxteacher.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * First and last day of a week; week is an offset from this week, and weeks run Sunday to
 * Saturday.
 */
public class CalendarUtil {

    public static String getWeekSunday(int week) {
        return format(week, Calendar.SUNDAY, "yyyy年MM月dd日");
    }

    public static String getWeekSaturday(int week) {
        return format(week, Calendar.SATURDAY, "yyyy年MM月dd日");
    }

    public static String getWeekSunday2(int week) {
        return format(week, Calendar.SUNDAY, "yyyy-MM-dd");
    }

    public static String getWeekSaturday2(int week) {
        return format(week, Calendar.SATURDAY, "yyyy-MM-dd");
    }

    private static String format(int week, int day, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK) + week * 7);
        calendar.add(Calendar.DAY_OF_MONTH, day - Calendar.SUNDAY);
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }
}
