/*
 * Writes debug messages to logcat, under the fixed tag or one the caller gives.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils;

import android.util.Log;

/**
 * 日志工具: 调试信息统一输出到 logcat
 */
public class Mlog {

    public static final String TAG = "dralaro";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it is logged.
        Log.d(tag, String.valueOf(msg));
    }
}
