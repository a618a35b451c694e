/*
 * Checks device state that affects the app's permissions and reports what is in the foreground.
 * Each method is static and independent, with no shared state between calls: one gates on
 * device-admin activation and prompts the user, two delegate settings checks to
 * NotificationsUtils, and the rest read the top task or the most recently used package from system
 * services.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.sandbox.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.lanretia.base.rom.RomUtils;
import com.lanretia.base.ui.util.EMMDialog;
import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.base.util.NotificationsUtils;
import com.lanretia.mdm.MDMUtils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 全局获取影响盒子权限的APP的一些状态来检测问题
 */
public class DeviceManagerUtil {

    /**
     * Returns true when the init settings turn this check off or the device admin is already
     * active. Otherwise it shows a dialog whose button dismisses it and starts activation, then
     * returns false at once without waiting for the user, so false means "not yet" and the caller
     * must check again later.
     */
    public static boolean checkDeviceManagerActivate(final Context context) {
        if (!EMMInitSettingUtil.getInstance().getInitSettings().isOpenDeviceManagerCheck()) {
            return true;
        }
        if (!MDMUtils.isDeviceManagerActivated(context)) {
            EMMDialog.showDialog(context,
                    context.getString(R.string.active_device_admin_tip), context.getString(R.string.to_activate),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            MDMUtils.activateDeviceManager(context);
                        }
                    }, true);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断是否设置了"不保留活动" 默认false，有开启则true
     */
    public static boolean isNoSwitch(Context context) {
        return NotificationsUtils.isNoSwitch(context);
    }

    /**
     * 后台弹出权限,默认false ，有开启则true
     */
    public static boolean isHasOption(Context context) {
        return NotificationsUtils.isHasOption(context);
    }

    public static RunningTaskInfo getTopTask(Context ctx) {
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, so only the front task can come back; an empty or null list
        // makes this return null.
        List<RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            return runningTaskInfos.get(0);
        }
        return null;
    }

    public static boolean isTopActivity(Context ctx, String packageName, String activityName) {
        RunningTaskInfo info = getTopTask(ctx);
        if (info != null) {
            ComponentName cn = info.topActivity;
            // Package and class must both match exactly, and the class must be the fully qualified
            // name held in ComponentName.
            if (cn.getPackageName().equals(packageName)
                    && cn.getClassName().equals(activityName)) {
                return true;
            }
        }
        return false;
    }

    public static String getTaskPackname(Context context) {
        String currentPackageName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            List<UsageStats> appList;
            int timeGap;
            // The lookback window is timeGap seconds: 60 gives 60,000 ms, while the default 1000
            // gives 1,000,000 ms, about 16.7 minutes.
            if (RomUtils.checkIsHuaweiRom()) {
                timeGap = 60;
            } else {
                timeGap = 1000;
            }
            appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
                    time - (long) 1000 * timeGap, time);

            // When no usage data falls in the window, the literal "CurrentNULL" is returned
            // instead of null, so callers compare against that string.
            if (appList != null && appList.size() > 0) {
                // Keying by last-used time lets lastKey pick the most recent app; entries with
                // equal timestamps collide and the later one in the list wins.
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<>();
                for (UsageStats usageStats : appList) {
                    mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (!mySortedMap.isEmpty()) {
                    currentPackageName = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                } else {
                    currentPackageName = "CurrentNULL";
                }
            } else {
                currentPackageName = "CurrentNULL";
            }
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> forGroundActivity = am.getRunningAppProcesses();
            // Below Lollipop the first running process is taken as the foreground one, and its
            // process name is returned as the package name.
            ActivityManager.RunningAppProcessInfo currentInfo = forGroundActivity.get(0);
            currentPackageName = currentInfo.processName;
        }
        return currentPackageName;
    }
}
