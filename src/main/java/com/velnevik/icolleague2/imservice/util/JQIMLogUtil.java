/*
 * Central logger: each public method funnels into printLog. printLog writes to Android logcat by
 * level, then forwards the level, tag and message to the LOG observers if any are registered.
 */
package com.velnevik.icolleague2.imservice.util;

import android.util.Log;

import com.velnevik.icolleague2.imservice.bean.JQIMObserverType;
import com.velnevik.icolleague2.imservice.bean.LogLevel;
import com.velnevik.icolleague2.imservice.core.JQIMObserverManager;

/**
 * IM 日志：写入 logcat，并转给 LOG 类型的监听（JQIMLogCallback）
 */
public class JQIMLogUtil {

    /**
     * Default tag for the overloads that take no tag argument.
     */
    public static final String TAG = "JQIM";

    private static final JQIMLogUtil instance = new JQIMLogUtil();

    private JQIMLogUtil() {
    }

    public static JQIMLogUtil getInstance() {
        return instance;
    }

    public void debugLog(String msg) {
        printLog(LogLevel.DEBUG, TAG, msg);
    }

    public void debugLog(String tag, String msg) {
        printLog(LogLevel.DEBUG, tag, msg);
    }

    public void infoLog(String msg) {
        printLog(LogLevel.INFO, TAG, msg);
    }

    public void errorLog(String msg) {
        printLog(LogLevel.ERROR, TAG, msg);
    }

    public void errorLog(String tag, String msg) {
        printLog(LogLevel.ERROR, tag, msg);
    }

    /**
     * Lets callers choose the level; no other public method here logs at WARN.
     */
    public void printICLog(LogLevel level, String msg) {
        printLog(level, TAG, msg);
    }

    private void printLog(LogLevel level, String tag, String msg) {
        // ERROR, and any level not listed, falls to the default branch and goes to Log.e.
        switch (level) {
            case DEBUG:
                Log.d(tag, msg);
                break;
            case INFO:
                Log.i(tag, msg);
                break;
            case WARN:
                Log.w(tag, msg);
                break;
            default:
                Log.e(tag, msg);
                break;
        }
        // The existence check skips the notification when nobody is listening.
        if (JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.LOG)) {
            JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.LOG, level, tag, msg);
        }
    }
}
