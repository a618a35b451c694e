/*
 * Static checks of notification and permission state. isNotificationEnabled calls AppOpsManager's
 * checkOpNoThrow by reflection with the OP_POST_NOTIFICATION code for a uid and package.
 * isNotificationListenerEnable searches the enabled-listeners secure setting for this package.
 * checkSystemWritePermission reports whether system settings may be written. isNoSwitch relies on
 * isHasOption to find the usage-access settings screen and then treats a non-empty usage-stats
 * query as a sign that access was granted.
 */
package com.lanretia.base.util;

import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 描述：通知辅助类
 */
public class NotificationsUtils {

    /**
     * Names of AppOpsManager members that are looked up by reflection.
     */
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    /**
     * 描述：检查通知开关是否打开
     *
     * @param context
     * @param appInfo
     * @return boolean
     */
    public static boolean isNotificationEnabled(Context context, ApplicationInfo appInfo, String
            pkgName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;//4.4KITKAT的一下默认都是打开开关的
        }
        AppOpsManager manager = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        }
        if (appInfo == null) {
            // A null appInfo falls back to this app's own info, but pkgName is still whatever the
            // caller passed.
            appInfo = context.getApplicationInfo();
        }
        int uid = appInfo.uid;
        Class appOpsClass = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
            }
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE,
                    Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so the argument to get is ignored and the op code is read
            // directly.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            // Returns true only for MODE_ALLOWED; any reflection failure falls through to false.
            return ((Integer) checkOpNoThrowMethod.invoke(manager, value, uid, pkgName) ==
                    AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isNotificationListenerEnable(Context context) {
        String pkgName = context.getPackageName();
        final String flat = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        if (flat != null) {
            // This is a plain substring match on the colon-separated component list, so a listed
            // package whose name starts with this one also matches.
            return flat.contains(pkgName);
        }
        return false;
    }
    /**
     * 获取修改系统设置权限
     *
     * @param context
     * @return
     */
    public static boolean checkSystemWritePermission(Context context) {
        boolean retVal = true;
        // Below API 23 the method assumes permission and returns true.
        if (Build.VERSION.SDK_INT >= 23) {
            retVal = android.provider.Settings.System.canWrite(context);
        }
        return retVal;
    }

    /**
     * 判断应用禁用应用切换
     *
     * @param context
     * @return
     */
    public static boolean isNoSwitch(Context context) {
        // When no screen handles the usage-access settings intent, the method returns true without
        // querying usage stats.
        if (!isHasOption(context)) {
            return true;
        }

        if (Build.VERSION.SDK_INT >= 21) {
            long ts = System.currentTimeMillis();
            UsageStatsManager mUsageStatsManager = (UsageStatsManager) context
                    .getApplicationContext().getSystemService("usagestats");
            // Queries from time 0 to now; without usage access this list comes back empty, so a
            // non-empty list means access was granted.
            List<UsageStats> stats = mUsageStatsManager.queryUsageStats(
                    UsageStatsManager.INTERVAL_BEST, 0, ts);

            return !(stats == null || stats.isEmpty());
        } else {
            // Below API 21 there is no UsageStatsManager, so the method returns true.
            return true;
        }
    }


    /**
     * 查看是否存在页面
     *
     * @param context 上下文
     * @return 是否存在
     */
    public static boolean isHasOption(Context context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
        List<ResolveInfo> settingResolveInfo = context.getApplicationContext().getPackageManager
                ().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return !(settingResolveInfo == null || settingResolveInfo.isEmpty());
    }




}
