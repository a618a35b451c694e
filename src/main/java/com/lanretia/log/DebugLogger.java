/*
 * Gives static entry points for logging, each passing level, tag, message and throwable to
 * LoggerWriter.write. Overloads without a level use EMMLogLevel.INFO, and a missing message or
 * throwable is passed as null. It also deletes or zips the debug log folder.
 */
package com.lanretia.log;

import android.util.Log;

import com.lanretia.log.util.EMMLogContants;
import com.lanretia.log.util.EMMLogZip;
import com.lanretia.log.util.LoggerWriter;

import java.io.File;

public class DebugLogger {




    public DebugLogger() {
    }

    public static void log(int level, String tag, String msg) {
        LoggerWriter.write(level, tag, msg, null);
    }



    public static void log(int level,String tag,Throwable e) {
        LoggerWriter.write(level,tag,null,e);
    }

    public static void log(int level, String tag, String msg, Throwable e) {

        LoggerWriter.write(level,tag,msg,e);

    }



    public static void log(String tag, String msg,Throwable e) {
        LoggerWriter.write(EMMLogLevel.INFO, tag, msg,e);
    }

    public static void log(String tag,Throwable e) {
        LoggerWriter.write(EMMLogLevel.INFO, tag, null,e);
    }

    public static void log(String tag, String msg) {
        LoggerWriter.write(EMMLogLevel.INFO, tag, msg,null);
    }

    /**删除全部日志*/
    public static void deleteAll(){
        EMMLogZip.delete(new File(EMMLogContants.PATH_LOG_DEBUG));
    }

    /**
     * 将日志文件夹压缩不需要判断日志级别了，只管执行
     *
     * @param target zip文件位置
     */

    public static String zipLog(String target) {
        try {
            // The name is appended to ZIP_OUTPUT_PATH with no separator added, so "a.zip" becomes
            // ZIP_OUTPUT_PATH + "a.zip"; on failure the error is logged at ERROR and null is
            // returned.
            target=EMMLogContants.ZIP_OUTPUT_PATH + target;
            EMMLogZip.ZipFolder(EMMLogContants.PATH_LOG_DEBUG, target);
            return target;
        } catch (Exception e) {
            log(EMMLogLevel.ERROR,DebugLogger.class.getSimpleName(), "uploadLog has a error",e);
            return null;
        }


    }

    public static String zipRecordingFile(String path,String target) {
        try {
            // Both paths are used as given, and a failure is only reported to logcat and printed,
            // not sent through LoggerWriter.
            EMMLogZip.ZipFolder(path, target);
            return target;
        } catch (Exception e) {
            Log.e("TAG", "zipRecordingFile: 105压缩文件失败   "+e );
            e.printStackTrace();
            return null;
        }


    }
}
