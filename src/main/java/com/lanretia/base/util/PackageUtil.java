/*
 * Static helpers around the package manager and device: install and version checks, update tests,
 * file sizes, the signing certificate hash, home-screen and SMS defaults, SIM and tablet checks.
 * Versions are reduced by formatVersion to three numbers, and compareVersion and checkUpdate
 * compare those numbers segment by segment.
 */
package com.lanretia.base.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanretia.sandbox.util.MD5FileUtil;

import java.text.DecimalFormat;

/**
 * 应用包工具：安装与版本、签名、默认桌面/短信应用、设备类型
 */
public class PackageUtil {

    public static boolean isInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 已安装应用的版本号（x.y.z 形式），未安装时为 ""
     */
    public static String getVersionName(Context context, String packageName) {
        try {
            // A missing package gives ""; a null versionName also formats to "".
            return formatVersion(context.getPackageManager().getPackageInfo(packageName, 0).versionName);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 版本号规范为三段数字，例如 "V2.1" 为 "2.1.0"，"3.0.1-beta" 为 "3.0.1"
     */
    public static String formatVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return "";
        }
        // Everything but digits and dots is dropped before splitting: "V10.3.2.0.PEACNXM" becomes
        // 10.3.2.0. and yields "10.3.2"; empty segments from doubled dots are skipped, so "1..2"
        // gives "1.2.0".
        String[] parts = version.replaceAll("[^0-9.]", "").split("\\.");
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (String part : parts) {
            if (!part.isEmpty() && count < 3) {
                // Parsing as long drops leading zeros, so "01" becomes "1"; a segment too long for
                // a long throws NumberFormatException.
                sb.append(count++ == 0 ? "" : ".").append(Long.parseLong(part));
            }
        }
        // Pads to three segments only when at least one was found, so input with no digits gives
        // "".
        for (; count > 0 && count < 3; count++) {
            sb.append(".0");
        }
        return sb.toString();
    }

    /**
     * 逐段比较版本号：v1 较新为 1，相同为 0，较旧为 -1
     */
    public static int compareVersion(String v1, String v2) {
        String[] a = formatVersion(v1).split("\\.");
        String[] b = formatVersion(v2).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Segments are compared as numbers, so "2.10" is newer than "2.9"; an empty formatted
            // version gives one empty segment, counted as 0.
            long x = i < a.length && !a[i].isEmpty() ? Long.parseLong(a[i]) : 0;
            long y = i < b.length && !b[i].isEmpty() ? Long.parseLong(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * 当前应用是否有更新的版本 newVersion
     */
    public static boolean checkUpdate(Context context, String newVersion) {
        return checkUpdate(context, getVersionName(context, context.getPackageName()), newVersion);
    }

    /**
     * newVersion 是否比已安装的 localVersion 新
     */
    public static boolean checkUpdate(Context context, String localVersion, String newVersion) {
        // An unknown local version, which getVersionName reports as "", never counts as an update.
        if (TextUtils.isEmpty(localVersion) || TextUtils.isEmpty(newVersion)) {
            return false;
        }
        return compareVersion(newVersion, localVersion) > 0;
    }

    /**
     * 字节数的可读形式，例如 1536 为 "1.50KB"
     */
    public static String convertFileSize(long size) {
        // Thresholds are powers of 1024 and the pattern keeps two decimals, so 5242880 gives
        // "5.00MB"; sizes under 1024, negatives included, print as whole bytes. The decimal
        // separator follows the default locale.
        DecimalFormat format = new DecimalFormat("0.00");
        if (size >= 1024L * 1024 * 1024) {
            return format.format(size / (1024f * 1024 * 1024)) + "GB";
        } else if (size >= 1024 * 1024) {
            return format.format(size / (1024f * 1024)) + "MB";
        } else if (size >= 1024) {
            return format.format(size / 1024f) + "KB";
        }
        return size + "B";
    }

    /**
     * 当前应用签名证书的 MD5
     */
    public static String getCurSinature(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        if (info.signatures == null || info.signatures.length == 0) {
            return "";
        }
        // Only the first signature is hashed, taken in its hex character form and passed to
        // MD5FileUtil.getMD5String.
        Signature signature = info.signatures[0];
        return MD5FileUtil.getMD5String(signature.toCharsString());
    }

    public static void onStartLauncher(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(home);
    }

    /**
     * 本应用是否为默认桌面
     */
    public static boolean isDefaltLauncher(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY resolves to what the system would launch for Home; it counts only if
        // that activity belongs to this package.
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null && context.getPackageName().equals(info.activityInfo.packageName);
    }

    public static boolean isDefaultSmsApp(Context context) {
        return context.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(context));
    }

    public static boolean hasSimCard(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // No telephony service is treated as absent; SIM_STATE_UNKNOWN also counts as no card,
        // while other states, such as locked or not ready, count as present.
        int state = manager == null ? TelephonyManager.SIM_STATE_ABSENT : manager.getSimState();
        return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
    }

    public static boolean isTabletDevice(Context context) {
        // Masks the size bits of screenLayout; large and xlarge screens count as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
