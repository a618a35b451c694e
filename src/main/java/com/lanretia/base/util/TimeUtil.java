/*
 * Converts between epoch milliseconds, Date objects and fixed-pattern strings, and answers simple
 * questions about days and durations. The formatters build strings from a millisecond value. The
 * two String-to-Date parsers return null on bad input, and isSameDate builds on the date-only
 * parser by comparing calendar fields. Each method makes its own SimpleDateFormat or Calendar, so
 * calls share no state. Every pattern uses the device's default time zone and locale, which is why
 * getCurrentHour has to handle both Chinese and English AM/PM markers.
 */
package com.lanretia.base.util;

import android.text.TextUtils;

import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间格式转换
 */

public class TimeUtil {

    // yyyy-MM-dd HH:mm
    public static String getYearTime(long time) {
        // A fresh formatter is made on each call because SimpleDateFormat holds mutable state and
        // should not be shared across threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(time));
    }

    // yyyy-MM-dd HH:mm:ss
    public static String getYearDayTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(time));
    }
    /**
     * Parses "yyyy-MM-dd HH:mm". A ParseException is logged and null is returned, so callers must
     * check for null, while a null string throws NullPointerException, which is not caught. Text
     * after the minutes is ignored by parse, so a string that also has seconds still parses.
     */
    public static Date getYearTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            DebugLogger.log(EMMLogLevel.ERROR, "TimeUtil", "getYearTime has a error", e);
            e.printStackTrace();
        }
        return date;
    }
    // MM-dd HH:mm
    public static String getTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        return sdf.format(new Date(time));
    }

    // yyyy-MM-dd
    public static String getDate(long time) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(time));
    }

    // MM-dd
    public static String getMonthDay(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        return sdf.format(new Date(time));
    }
    /**
     * Follows the same null-on-failure rule with the date-only pattern. Any time part after the
     * day is ignored, so a "yyyy-MM-dd HH:mm" string yields midnight of that day.
     */
    public static Date getDate(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            DebugLogger.log(EMMLogLevel.ERROR, "TimeUtil", "getDate has a error", e);
            e.printStackTrace();
        }
        return date;
    }

    public static String getHourAndMin(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(time));
    }

    /**
     * EEEE gives the full weekday name in the default locale, followed by the 24-hour time.
     */
    public static String getWeakHourAndMin(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE HH:mm");
        return sdf.format(new Date(time));
    }

    /**
     * Returns true only when both strings are non-empty, both parse with getDate, and their year,
     * month and day of month all match. Any parse failure leaves the result false.
     */
    public static boolean isSameDate(String date1, String date2) {
        boolean same = false;
        if (date1 != null && !TextUtils.isEmpty(date1) && date2 != null
                && !TextUtils.isEmpty(date2)) {
            Date d1 = getDate(date1);
            Date d2 = getDate(date2);
            if (d1 != null && d2 != null) {
                Calendar calDateA = Calendar.getInstance();
                calDateA.setTime(d1);

                Calendar calDateB = Calendar.getInstance();
                calDateB.setTime(d2);

                if (calDateA.get(Calendar.YEAR) == calDateB.get(Calendar.YEAR)
                        && calDateA.get(Calendar.MONTH) == calDateB
                        .get(Calendar.MONTH)
                        && calDateA.get(Calendar.DAY_OF_MONTH) == calDateB
                        .get(Calendar.DAY_OF_MONTH)) {
                    same = true;
                }
            }
        }

        return same;
    }

    /**
     * 判断两个时间是否相差10分钟，此方法传参是两个时间的毫秒数
     *
     * @param startTime
     * @param endTime
     * @return boolean
     */
    public static boolean isMoreThanTenMin(long startTime, long endTime) {
        // Integer division truncates to whole minutes before the comparison, so 599999 ms gives 9
        // and false while 600000 gives 10 and true. A negative span, with end before start, always
        // gives false.
        long timeBySec = endTime - startTime;
        int timeByMin = (int) (timeBySec / 1000 / 60);
        return timeByMin >= 10;
    }

    /**
     * 当前系统时间比str时间早 return false
     * 当前系统时间比str时间晚 return true
     *
     * @param str
     * @return boolean
     */
    public static boolean compareToSystemTime(String str) {
        // Returns true when the current time is at or after the parsed moment, so a difference of
        // zero counts. It returns false when that moment is still ahead or the string fails to
        // parse; a null string throws NullPointerException, which is not caught.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        boolean b = false;
        try {
            Date tem_date = formatter.parse(str);
            Date time = new Date(System.currentTimeMillis());
            long i = time.getTime() - tem_date.getTime();
            if (i >= 0) {
                b = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * 判断timeStr 是否是今天
     *
     * @param timeStr
     * @return boolean
     * @throws ParseException
     */
    public static boolean IsToday(String timeStr) throws ParseException {
        // Compares year and day-of-year of the parsed time with now, both in the default time
        // zone. Unlike the other parsers, a ParseException propagates to the caller.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(System.currentTimeMillis()));
        Calendar pre = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Date predate = sdf.parse(timeStr);
        pre.setTime(predate);
        if (pre.get(Calendar.YEAR) == (c.get(Calendar.YEAR))) {
            int diffDay = pre.get(Calendar.DAY_OF_YEAR) - c.get(Calendar.DAY_OF_YEAR);
            if (diffDay == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前的系统时间的小时数，12小时制的下午返回-1
     */
    public static int getCurrentHour() {
        try {
            // The hour is taken from the locale's default time string rather than from Calendar,
            // so three shapes are handled: a Chinese AM/PM prefix, an English AM/PM suffix, and a
            // 24-hour string. Morning returns the displayed hour; afternoon returns -1. For
            // example, a string like "上午9:30:00" splits to "上午9", loses the prefix and returns 9.
            String currentTime = DateFormat.getTimeInstance().format(new Date());
            Integer hourI;
            if (currentTime.contains("上午") || currentTime.contains("下午")) {
                String[] hourStr = currentTime.split(":");
                if ((hourStr != null)) {
                    String hour = hourStr[0];
                    if (hour.startsWith("上午")) {
                        hour = hour.replace("上午", "");
                        hourI = Integer.valueOf(hour);
                        DebugLogger.log(EMMLogLevel.ERROR, "TimeUtil isEffectiveDate", "12小时制 上午 hourI:" + hourI);
                        return hourI;
                    } else {
                        // This is the afternoon path: the hour is parsed only for the log, and -1
                        // is returned.
                        hour = hour.replace("下午", "");
                        hourI = Integer.valueOf(hour);
                        DebugLogger.log(EMMLogLevel.ERROR, "TimeUtil isEffectiveDate", "12小时制 下午 hourI:" + hourI);
                        return -1;
                    }
                }
            } else if (currentTime.contains("AM") || currentTime.contains("PM")) {
                // The text before the first colon is trimmed and parsed, so "9:30:00 AM" yields 9.
                // Any string containing PM returns -1 after logging.
                hourI = Integer.valueOf(currentTime.split(":")[0].trim());
                DebugLogger.log(EMMLogLevel.ERROR, "TimeUtil isEffectiveDate", "12小时制 hourI:" + hourI);
                return currentTime.contains("PM") ? -1 : hourI;
            } else {
                String[] hourStr = currentTime.split(":");
                if (hourStr != null) {
                    // The text before the first colon is parsed directly, so "14:05:00" gives 14.
                    // A non-numeric prefix throws, is caught below, and ends in -1.
                    hourI = Integer.valueOf(hourStr[0]);
                    DebugLogger.log(EMMLogLevel.ERROR, "TimeUtil isEffectiveDate", "24小时制 hourI:" + hourI);
                    return hourI;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.log(EMMLogLevel.ERROR, "TimeUtil isEffectiveDate", "Exception:" + e.getMessage());
        }
        // Reached after any caught exception, so a result of -1 means either afternoon or failure.
        return -1;
    }
}
