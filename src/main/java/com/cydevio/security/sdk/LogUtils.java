/*
 * Logs info under one fixed tag only while the SDK's debug flag is on.
 */
package com.cydevio.security.sdk;

import android.util.Log;

/**
 * SDK日志,只在setDebug(true)后输出
 */
public class LogUtils {
    private static final String TAG = "CydevioSDK";

    public static void info(String msg) {
        // The flag is read on every call, so a change takes effect immediately.
        if (CydevioSDK.getDebug()) {
            Log.i(TAG, String.valueOf(msg));
        }
    }
}
