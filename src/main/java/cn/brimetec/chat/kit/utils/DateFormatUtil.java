/*
 * Formats and parses dates in fixed patterns in the device's default time zone, building a new
 * SimpleDateFormat or Calendar on each call.
 */
package cn.brimetec.chat.kit.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日程所用的日期格式。
 */
public class DateFormatUtil {

    // yyyy-MM-dd
    public static String dateFormatymd(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    // yyyy-MM-dd HH:mm
    public static String longTimetoYYYYMMMMDD(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    // HH:mm
    public static String longTimetoHHMM(long time) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
    }

    // "yyyy-MM-dd HH:mm" 转为毫秒，无法解析时为 0
    public static long dateToLong2(String date) {
        try {
            // Parsing is lenient by default, so out-of-range fields roll over, month 13 into
            // January of the next year, and text after the pattern is ignored.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            // A null string lands here through the NullPointerException and also gives 0.
            return 0;
        }
    }

    public static int getYear(Date date) {
        return field(date, Calendar.YEAR);
    }

    // 1 - 12
    public static int getMonth(Date date) {
        return field(date, Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        return field(date, Calendar.DAY_OF_MONTH);
    }

    private static int field(Date date, int field) {
        // The fields come from a Calendar in the default zone and locale, so the year, month and
        // day are those of that zone.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(field);
    }
}
