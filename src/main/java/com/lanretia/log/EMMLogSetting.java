/*
 * Holds process-wide logging settings in static fields: level, logcat switch, output directory,
 * project name, file size, retention duration and total size. The setters store values without any
 * checks. EMMWriteLogNative.initEmmLogSet reads the path, name and size values, so they must be
 * set before that call to take effect. Fields never set keep Java defaults (null or 0). It also
 * builds the daily native log file path.
 */
package com.lanretia.log;

import com.lanretia.log.util.EMMLogContants;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EMMLogSetting {
    /**
     * Defaults to INFO until setLogLevel is called.
     */
    private static int logLevel= EMMLogLevel.INFO;
    /**日志文件输出路径*/
    private static String mLogPath;
    /**项目名称*/
    private static String mProjectName;
    /**日志文件大小*/
    private static float mFileSize;
    /**日志持续时间*/
    private static float mDuration;
    /**日志总大小*/
    private static int mTotal;
    /**native 日志文件前缀*/
    public static final String NATIVE_LOG_FLAG="native_";

    private static  boolean showLogcat=false;
    public static void setLogLevel(int logLevel) {
        EMMLogSetting.logLevel = logLevel;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static void setShowLogcat(boolean showLogcat) {
        EMMLogSetting.showLogcat = showLogcat;
    }

    public static boolean isShowLogcat() {
        return showLogcat;
    }

    public static String getmLogPath() {
        return mLogPath;
    }

    public static void setmLogPath(String mLogPath) {
        EMMLogSetting.mLogPath = mLogPath;
    }

    public static String getmProjectName() {
        return mProjectName;
    }

    public static void setmProjectName(String mProjectName) {
        EMMLogSetting.mProjectName = mProjectName;
    }
    public static float getFileSize() {
        return mFileSize;
    }

    public static void setFileSize(float mFileSize) {
        EMMLogSetting.mFileSize = mFileSize;
    }

    public static float getmDuration() {
        return mDuration;
    }

    public static void setmDuration(float mDuration) {
        EMMLogSetting.mDuration = mDuration;
    }

    public static int getmTotal() {
        return mTotal;
    }

    public static void setmTotal(int mTotal) {
        EMMLogSetting.mTotal = mTotal;
    }

    public static String getNativeLogPath() {
        // The path is PATH_LOG_DEBUG + "native_" + day + ".txt", with the day formatted
        // yyyy-MM-dd, so a new file name is used each calendar day.
        return EMMLogContants.PATH_LOG_DEBUG+NATIVE_LOG_FLAG+getDate(System.currentTimeMillis())+".txt";
    }
    public static String getDate(long time) {
        // A new formatter is created on each call, so no SimpleDateFormat instance is shared
        // between threads; the default time zone decides the day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date( time));
    }

}
