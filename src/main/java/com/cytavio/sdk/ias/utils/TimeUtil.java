package com.cytavio.sdk.ias.utils;

import android.os.SystemClock;

/**
 * 系统时间相关
 */
public class TimeUtil {

    /**
     * @return 系统启动时刻的时间戳（毫秒）
     */
    public static long getBootTimestamp() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    /**
     * @return 开机以来 CPU 深度睡眠的总时长（毫秒），即 elapsedRealtime 与 uptimeMillis 之差
     */
    public static long getCurrentSystemDeepSleepTime() {
        return SystemClock.elapsedRealtime() - SystemClock.uptimeMillis();
    }
}
