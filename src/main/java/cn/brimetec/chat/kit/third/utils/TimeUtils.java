/*
 * Turns a message timestamp into text relative to the device clock and default time zone,
 * measuring days back from midnight today.
 */
package cn.brimetec.chat.kit.third.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 消息时间的显示格式。
 */
public class TimeUtils {
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 今天：HH:mm；昨天：昨天 HH:mm；本周：星期X HH:mm；今年：M月d日 HH:mm；更早：yyyy年M月d日 HH:mm
     */
    public static String getMsgFormatTime(long msgTimeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar msg = Calendar.getInstance();
        msg.setTimeInMillis(msgTimeMillis);
        String hm = format("HH:mm", msgTimeMillis);
        Calendar startOfToday = (Calendar) now.clone();
        startOfToday.set(Calendar.HOUR_OF_DAY, 0);
        startOfToday.set(Calendar.MINUTE, 0);
        startOfToday.set(Calendar.SECOND, 0);
        startOfToday.set(Calendar.MILLISECOND, 0);
        long dayMillis = 24L * 60 * 60 * 1000;
        long today = startOfToday.getTimeInMillis();
        if (msgTimeMillis >= today) {
            return hm;
        } else if (msgTimeMillis >= today - dayMillis) {
            return "昨天 " + hm;
        } else if (msgTimeMillis >= today - (now.get(Calendar.DAY_OF_WEEK) - 1) * dayMillis) {
            // The message's own weekday minus one indexes WEEK_DAYS, which starts at Sunday.
            return WEEK_DAYS[msg.get(Calendar.DAY_OF_WEEK) - 1] + " " + hm;
        } else if (msg.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return format("M月d日 HH:mm", msgTimeMillis);
        }
        return format("yyyy年M月d日 HH:mm", msgTimeMillis);
    }

    private static String format(String pattern, long millis) {
        // A new formatter per call, since SimpleDateFormat is not safe to share across threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
