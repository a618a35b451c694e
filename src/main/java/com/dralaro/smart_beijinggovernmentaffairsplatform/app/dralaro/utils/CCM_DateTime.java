/*
 * Parses date strings in one of three patterns and reformats them for Chinese display. The
 * instance methods return the millisecond timestamp for a fixed span before now.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间的中文显示与查询区间的起点
 */
public class CCM_DateTime {

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** 解析 "yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd HH:mm" 或 "yyyy-MM-dd", 无法解析时为 null */
    private static Date parse(String date) {
        if (date == null) return null;
        // Patterns are tried longest first because parse reads only a prefix: "yyyy-MM-dd" alone
        // would accept "2021-03-05 11:30" and drop the time, while the seconds pattern fails on it
        // and the minutes pattern matches.
        for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(p, Locale.CHINA).parse(date.trim());
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    private static String format(String date, String pattern) {
        Date d = parse(date);
        // Input that cannot be parsed is returned as it is, and null becomes "".
        return d == null ? (date == null ? "" : date) : new SimpleDateFormat(pattern, Locale.CHINA).format(d);
    }

    /** "2021-03-05" 为 "03月05日" */
    public static String getDate2Chinese(String date) {
        return format(date, "MM月dd日");
    }

    /** "2021-03-05" 为 "星期五" */
    public static String getWeekOfData(String date) {
        Date d = parse(date);
        if (d == null) return "";
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // DAY_OF_WEEK starts at 1 for Sunday, so subtracting 1 indexes WEEK, which starts with
        // 星期日.
        return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** "2021-03-05 11:30:00" 为 "03月05日 11:30" */
    public String FormatSimpleDate2Chinese(String date) {
        return format(date, "MM月dd日 HH:mm");
    }

    /** "2021-03-05 11:30:00" 为 "11:30" */
    public String getMinAndSeondChina(String date) {
        return format(date, "HH:mm");
    }

    private long before(int field, int amount) {
        Calendar c = Calendar.getInstance();
        // Subtracting whole months clamps the day, e.g. one month before March 31 falls on the
        // last day of February.
        c.add(field, -amount);
        return c.getTimeInMillis();
    }

    /** 一周前此刻的毫秒时间戳 */
    public long getlastWeek() {
        return before(Calendar.DAY_OF_MONTH, 7);
    }

    public long getlastMonth() {
        return before(Calendar.MONTH, 1);
    }

    public long getthreeMonth() {
        return before(Calendar.MONTH, 3);
    }

    public long getHlafYear() {
        return before(Calendar.MONTH, 6);
    }

    public long getLastYear() {
        return before(Calendar.YEAR, 1);
    }
}
