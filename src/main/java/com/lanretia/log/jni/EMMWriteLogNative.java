/*
 * Bridges Java logging to the native "emmlog" library, which is loaded when the class is first
 * initialised. initEmmLogSet resolves the directory and project name from EMMLogSetting, falling
 * back to values from the context. It then passes them with the size and duration settings to the
 * native initLogSet. onEmmWriteLog maps an EMMLogLevel integer to the native enum, joins tag and
 * content, and calls the native emmWriteLog.
 */
package com.lanretia.log.jni;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.lanretia.log.EMMLogSetting;

import java.io.File;

/**
 * 保存日志
 */
public class EMMWriteLogNative {
    public native static int emmWriteLog(EMMWriteLogLevel level,
                                         String logStr);
    public native static boolean initLogSet(String logdir, String projName,
                                             float fileSize, float needStoreDuration, int totalSize);
    //启动记录日志
    public static boolean initEmmLogSet(Context context) {
        // An empty setting falls back to <external storage>/<package name>.
        String logDir = TextUtils.isEmpty(EMMLogSetting.getmLogPath()) ?
                Environment.getExternalStorageDirectory().getPath()+ File.separator+context.getPackageName() : EMMLogSetting.getmLogPath();
        String projectName = TextUtils.isEmpty(EMMLogSetting.getmProjectName()) ? context.getPackageName() : EMMLogSetting.getmProjectName();
        // The dot is escaped because split takes a regex; "com.example.app" gives "app", and a
        // name without dots stays whole.
        String[] args = projectName.split("\\.");
        // last segment of the package or project name
        projectName =args[args.length-1];
        boolean isInit= initLogSet(logDir, projectName,
                EMMLogSetting.getFileSize(), EMMLogSetting.getmDuration(), EMMLogSetting.getmTotal());//初始化日志
        return  isInit;

    }

    public native static String getLogFilesPath();

    /**
     * 记录标准日志
     *
     * @param status
     *            标准日志级别
     * @param content
     *            日志内容
     */
    public static int onEmmWriteLog(int status, String content) {
        // With an empty tag the text written starts with a space, for example " disk full".
        return onEmmWriteLog(status, "", content);
    }

    /**
     * 记录带Tag标准日志
     *
     * @param status
     *            标准日志级别
     * @param tag
     *            标签
     * @param content
     *            日志内容
     */
    public static int onEmmWriteLog(int status, String tag, String content) {
        EMMWriteLogLevel emmWriteLogLevel = getEMMWriteLogLevel(status);
        // Null or empty tag and content each become "", so tag "Net" with null content is written
        // as "Net ".
        return emmWriteLog(
                emmWriteLogLevel,
                (TextUtils.isEmpty(tag) ? "" : tag)
                        + " "
                        + (TextUtils.isEmpty(content) ? "" : content));
    }

    /**
     * Maps EMMLogLevel values 1 to 8 by switch; any other value yields null, which is passed to
     * the native call unchanged.
     */
    private static EMMWriteLogLevel getEMMWriteLogLevel(int status) {
        EMMWriteLogLevel emmWriteLogLevel = null;
        switch (status) {
            case 1:
                emmWriteLogLevel = EMMWriteLogLevel.EMMLogFlagInfo;
                break;
            case 2:
                emmWriteLogLevel = EMMWriteLogLevel.EMMLogFlagDebug;
                break;
            case 3:
                emmWriteLogLevel = EMMWriteLogLevel.EMMLogFlagError;
                break;
            case 4:
                emmWriteLogLevel = EMMWriteLogLevel.EMMLogLevelEmerg;
                break;
            case 5:
                emmWriteLogLevel = EMMWriteLogLevel.EMMLogLevelAlert;
                break;
            case 6:
                emmWriteLogLevel = EMMWriteLogLevel.EMMLogLevelCrit;
                break;
            case 7:
                emmWriteLogLevel = EMMWriteLogLevel.EMMLogFlagWarning;
                break;
            case 8:
                emmWriteLogLevel = EMMWriteLogLevel.EMMLogFlagNotice;
                break;
            default:
                break;
        }
        return emmWriteLogLevel;
    }
    /**
     * The declaration order is not the EMMLogLevel numbering, for example EMMLogLevelEmerg has
     * ordinal 0 while EMMLogLevel.EMERG is 4, so conversion must go through the switch above.
     */
    public enum EMMWriteLogLevel {
        EMMLogLevelEmerg,   // system is unusable
        EMMLogLevelAlert,   // action must be taken immediately
        EMMLogLevelCrit,    // critical conditions
        EMMLogFlagError,    // error conditions
        EMMLogFlagWarning,  // warning conditions
        EMMLogFlagNotice,   // normal, but significant, condition
        EMMLogFlagInfo,     // informational message
        EMMLogFlagDebug,   // debug-level message
    };

    static {
        // If the library cannot be loaded, class initialisation fails, and no method of this class
        // can be used.
        System.loadLibrary("emmlog");
    }

}
