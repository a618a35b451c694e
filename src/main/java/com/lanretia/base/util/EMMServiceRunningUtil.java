/*
 * Checks whether a given service class is running in this app by matching both the uid and the
 * class name. getUid finds this process's uid by looking up its own pid among the running app
 * processes, and isServiceRunning compares that uid with each running service. Both methods return
 * false or -1 on a null context.
 */
package com.lanretia.base.util;

import android.app.ActivityManager;
import android.content.Context;

import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;

import java.util.List;

/**
 * service管理器
 */
public class EMMServiceRunningUtil {

    private static final String TAG = "EMMServiceRunningUtil";

    /**
     * 判断当前服务是否在运行
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {

        boolean isRunning = false;
        if (context == null) {
            DebugLogger.log(EMMLogLevel.ERROR, TAG,"isServiceRunning context == null");
            return false;
        }

        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

        if (activityManager != null) {

            int uid = getUid(context);
            // Integer.MAX_VALUE asks for every running service rather than a capped number.
            List<ActivityManager.RunningServiceInfo> lists =activityManager.getRunningServices(Integer.MAX_VALUE);
            if (lists != null && !lists.isEmpty()) {
                for (ActivityManager.RunningServiceInfo info:lists) {
                    if (uid == info.uid && serviceClass.getName().equals(info.service.getClassName())) {
                        isRunning = true;
                    }
                }
            }
        }
        DebugLogger.log(EMMLogLevel.ERROR, TAG,"isServiceRunning serviceClass:" + serviceClass + " isRunning  :" + isRunning);
        return isRunning;
    }

    /**
     * 获取Uid
     */
    public static int getUid(Context mContext) {

        int uid = -1;

        if (mContext == null) {
            DebugLogger.log(EMMLogLevel.ERROR, TAG,"getUid context == null");
            return -1;
        }

        int pid = android.os.Process.myPid();

        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> lists = manager
                    .getRunningAppProcesses();

            if (lists != null && !lists.isEmpty()) {
                for (ActivityManager.RunningAppProcessInfo process : lists) {

                    if (process.pid == pid) {

                        uid = process.uid;

                    }
                }
            }
        }
        DebugLogger.log(EMMLogLevel.ERROR, TAG,"getUid uid:" + uid);
        return uid;

    }

}
