/*
 * Counts app launches in private SharedPreferences. launchCountAutoInc reads the stored count,
 * adds one, keeps the result in memory and writes it back with apply. getAppLaunchCount returns 0
 * until that has run in the current process.
 */
package com.cytavio.sdk.ias.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * APP 启动次数：每次 NPSDK.init 加一，保存在 SharedPreferences 中
 */
public class LaunchCountIncrementUtil {

    private static final String SP_NAME = "cytavio_ias";
    private static final String KEY_LAUNCH_COUNT = "launchCount";

    private static int appLaunchCount = 0;

    public static void launchCountAutoInc(Application application) {
        SharedPreferences sp = application.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // On the very first launch the stored value is missing, so the default 0 gives 1.
        appLaunchCount = sp.getInt(KEY_LAUNCH_COUNT, 0) + 1;
        sp.edit().putInt(KEY_LAUNCH_COUNT, appLaunchCount).apply();
    }

    public static int getAppLaunchCount() {
        return appLaunchCount;
    }
}
