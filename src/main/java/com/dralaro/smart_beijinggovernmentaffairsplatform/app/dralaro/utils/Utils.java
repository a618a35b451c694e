/*
 * Static helpers for string checks, prompts, fast-click guards, byte-size text, identity number
 * checks, date conversion, URL extraction and handing the dialer or a link to the system. Both
 * isFastClick overloads share one static timestamp, so a call to one affects the other. The date
 * helpers share parse, which turns any failure into 0. The URL pattern is compiled once and reused
 * by getUrl_toStr, getzhongwei and isHttpUrl.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具: 字符串判断、提示、时间与证件号处理
 */
public class Utils {

    /**
     * Static state shared by both isFastClick overloads, not thread-safe beyond main-thread use.
     */
    private static final int FAST_CLICK_DELAY = 1000;
    private static long lastClickTime;
    private static int lastClickId;

    /**
     * Matches http or https followed by URL-safe ASCII, so a match stops at a space or at Chinese
     * text.
     */
    private static final Pattern URL = Pattern.compile("https?://[\\w\\-._~:/?#\\[\\]@!$&'()*+,;=%]+");

    public static boolean isEmpty(String str) {
        // Whitespace-only text counts as empty.
        return str == null || str.trim().length() == 0;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showDialog(Context context, String msg) {
        // A null listener means OK only closes the dialog.
        showDialog(context, msg, null);
    }

    public static void showDialog(Context context, String msg, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", onOk)
                .show();
    }

    /** 距上一次点击不足一秒时为 true */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // lastClickTime moves even on a fast click, so steady taps under a second apart keep
        // returning true. E.g. calls at 0, 800 and 1600 ms: the second and third are both fast.
        // The first call ever compares with 0 and returns false.
        boolean fast = now - lastClickTime < FAST_CLICK_DELAY;
        lastClickTime = now;
        return fast;
    }

    /** 同一个控件距上一次点击不足一秒时为 true */
    public static boolean isFastClick(int viewId) {
        long now = System.currentTimeMillis();
        // A different id is never fast, even seconds apart from nothing; the id and time are still
        // recorded, so the next call compares with this view.
        boolean fast = viewId == lastClickId && now - lastClickTime < FAST_CLICK_DELAY;
        lastClickId = viewId;
        lastClickTime = now;
        return fast;
    }

    /** 字节数转为 B / KB / MB 文字, 例如 1536 为 "1.50KB" */
    public static String bToKbToMb(long size) {
        // E.g. 512 gives "512B", 1536 gives "1.50KB" and 1048576 gives "1.00MB". Locale.US keeps
        // the decimal point a dot.
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return String.format(Locale.US, "%.2fKB", size / 1024f);
        return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
    }

    /** 18 位居民身份证号: 格式、出生日期与校验位都正确 */
    public static boolean checkCetificateNumber(String id) {
        // The regex requires 17 digits then a digit or X, so the digit loop below never sees a
        // non-digit.
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing rejects impossible dates such as month 13 or day 30 of February
        // instead of rolling them over.
        f.setLenient(false);
        try {
            Date birth = f.parse(id.substring(6, 14));
            // A birth date later than now fails the check.
            if (birth.after(new Date())) return false;
        } catch (ParseException e) {
            return false;
        }
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] check = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Weighted sum of the first 17 digits, taken mod 11, indexes the check table:
            // remainder 0 expects '1' and remainder 2 expects 'X'. A lowercase x is accepted
            // through toUpperCase.
            sum += (id.charAt(i) - '0') * weight[i];
        }
        return check[sum % 11] == Character.toUpperCase(id.charAt(17));
    }

    /** 由身份证号得出 birthday(yyyy-MM-dd)、age 与 sexCode(M 男, F 女) */
    public static Map<String, String> getBirAgeSex(String id) {
        Map<String, String> map = new HashMap<>();
        // Only the length is checked; an id that is null or not 18 characters gives an empty map.
        if (id == null || id.length() != 18) return map;
        String year = id.substring(6, 10), month = id.substring(10, 12), day = id.substring(12, 14);
        map.put("birthday", year + "-" + month + "-" + day);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - Integer.parseInt(year);
        // Month and day are packed as month*100+day, e.g. March 5 is 305. A birthday of "0612" is
        // 612, and since 305 < 612 the birthday has not come yet this year, so age drops by one.
        int md = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
        if (md < Integer.parseInt(month + day)) age--;
        map.put("age", String.valueOf(age));
        // Index 16, the seventeenth character, gives the sex: odd for M, even for F.
        map.put("sexCode", (id.charAt(16) - '0') % 2 == 1 ? "M" : "F");
        return map;
    }

    /**
     * Returns the epoch millis in the default time zone, or 0 for null or unparseable text, so 0
     * also stands for failure.
     */
    private static long parse(String date, String pattern) {
        if (date == null) return 0;
        try {
            // SimpleDateFormat.parse needs only a prefix of the text to match; extra trailing
            // characters are ignored.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" 转毫秒时间戳; 无秒的 "yyyy-MM-dd HH:mm" 也可; 无法解析时为 0 */
    public static long dateToStamp(String date) {
        long t = parse(date, "yyyy-MM-dd HH:mm:ss");
        // The seconds pattern must run first: the shorter pattern would also accept a full
        // timestamp and drop its seconds.
        return t != 0 ? t : parse(date, "yyyy-MM-dd HH:mm");
    }

    /** "yyyy-MM-dd HH:mm" 转毫秒时间戳, 无法解析时为 0 */
    public static long dateToStampForyyyymmddhhmm(String date) {
        return parse(date, "yyyy-MM-dd HH:mm");
    }

    /** 毫秒时间戳转日期文字, 格式为空时用 "yyyy-MM-dd HH:mm:ss" */
    public static String timeStamp2Date(String millis, String format) {
        // Empty input gives "". Text that is not a number makes parseLong throw
        // NumberFormatException.
        if (isEmpty(millis)) return "";
        if (isEmpty(format)) format = "yyyy-MM-dd HH:mm:ss";
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(Long.parseLong(millis.trim())));
    }

    /** 分享文字中的第一个网址, 没有时为原文 */
    public static String getUrl_toStr(String text) {
        if (text == null) return null;
        Matcher m = URL.matcher(text);
        // With no URL, the original text comes back unchanged, not null.
        return m.find() ? m.group() : text;
    }

    /** 分享文字去掉网址后的标题部分 */
    public static String getzhongwei(String text) {
        if (text == null) return null;
        // Removes every URL, not only the first, then trims what is left.
        return URL.matcher(text).replaceAll("").trim();
    }

    public static boolean isHttpUrl(String url) {
        // matches requires the whole trimmed string to be one URL, unlike the find used above.
        return url != null && URL.matcher(url.trim()).matches();
    }

    /** 打开拨号界面 */
    public static void makeCall(Context context, String phone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** 交给系统打开链接(网页、邮件等) */
    public static void makeWeb(Context context, String url) {
        // startActivity throws ActivityNotFoundException when no installed app handles the Uri.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 拆分应用地址: "url" 为问号前的地址, 其余为查询参数,
     * 例如 "h5://a?code=1&corpId=2" 为 {url=h5://a, code=1, corpId=2}
     */
    public static Map<String, String> splitStr(String url) {
        Map<String, String> map = new HashMap<>();
        if (url == null) return map;
        int q = url.indexOf('?');
        // The "url" key is always set for non-null input; a query parameter named url would
        // overwrite it.
        map.put("url", q < 0 ? url : url.substring(0, q));
        if (q < 0) return map;
        for (String pair : url.substring(q + 1).split("&")) {
            int eq = pair.indexOf('=');
            // eq > 0 skips pairs without '=' and pairs with an empty name; a value may itself
            // contain '='.
            if (eq > 0) map.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return map;
    }
}
