/*
 * Wraps the JQPushClient push SDK: registEMMPush sets it up in the app's main process on the main
 * thread, and the remaining static helpers pass straight through to it. When the SDK reports a
 * token, ICPushTokenImpl forwards it to EMMPushRegisterUtil, but only while a login token exists.
 * That observer reads the static mContext, which only registEMMPush sets, so registration must run
 * first.
 */
package com.lanretia.third.push.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.lanretia.base.util.EMMLoginDataUtil;
import com.lanretia.sandbox.EMMInternalUtil;
import com.velnevik.icolleague2.push.JQPushObserver;
import com.velnevik.icolleague2.push.bean.JQOptionConfig;
import com.velnevik.icolleague2.push.util.JQPushClient;

/**
 * 消息推送工具类
 */

public class PushUtil {
    static Context mContext;

    static String TAG = PushUtil.class.getSimpleName();

    public static void registEMMPush(Application mContext) {
        PushUtil.mContext = mContext;
        // getProcName returns an empty string when the pid is not found, and then nothing is set
        // up; other processes of the app skip setup as well.
        if (TextUtils.equals(getProcName(mContext), mContext.getPackageName()) && Looper.myLooper() == Looper.getMainLooper()) {
            JQPushClient.registJQPush(mContext);

            JQOptionConfig jqOptionConfig = new JQOptionConfig();
            jqOptionConfig.jqPushObserver = new ICPushTokenImpl();
            JQPushClient.initJQPushClient(mContext, jqOptionConfig);
        }
    }

    /**
     * 获取Push token
     *
     * @param ctx
     */
    public static void getPushToken(Context ctx) {
        JQPushClient.getJQPushToken(ctx);
    }

    public static void registDevice(Context ctx) {
        EMMLoginDataUtil.getInstance(ctx).isLogined();
    }

    //注销设备
    public static void ungistDevice(Context ctx) {
        JQPushClient.ungistPushDevice(ctx);
    }

    public static void clearNotification(Context ctx) {
        JQPushClient.clearNotification(ctx);
    }

    public static boolean hasStartPushActivity(Intent intent, Context context) {
        return JQPushClient.hasStartPushActivity(intent, context);
    }

    // 收到推送token后，已登录时向消息服务器注册
    public static class ICPushTokenImpl implements JQPushObserver {

        @Override
        public void onPushToken(String token) {
            // Without a login token the push token is dropped; this observer does not keep it for
            // a later registration.
            if (!TextUtils.isEmpty(EMMInternalUtil.getToken(mContext))) {
                EMMPushRegisterUtil.onRegisterPush(mContext, token);
            }
        }
    }

    /**
     * 获取进程号对应的进程名
     *
     * @param context
     * @return 进程名
     */
    public static String getProcName(Context context) {
        int pid = Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // If several entries matched, the last one would win; with no match the initial empty
        // string is returned.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }
}
