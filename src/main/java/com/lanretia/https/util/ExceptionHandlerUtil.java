/*
 * Turns a failed HTTP exchange into one error code, reports that code to the caller's callback and
 * writes a debug log line. Each of the three overloads starts from the HTTP status. When an
 * exception is given, ErrorCode.getErrorCode maps the exception and its result replaces the
 * status. The callback runs only when both it and the context are non-null, while the log line is
 * written in every case.
 */
package com.lanretia.https.util;

import android.content.Context;
import android.util.Log;

import com.lanretia.config.constant.ErrorCode;
import com.lanretia.https.callback.ResponseByteCallback;
import com.lanretia.https.callback.ResponseCallback;
import com.lanretia.log.DebugLogger;

/**
 * 异常处理工具
 */

public class ExceptionHandlerUtil {
    private static final String LOGGER_TAG = "emm-dedicated-net";

    public static void handle(Context context,int httpCode, Exception e, ResponseCallback callback){
        // Example: status 500 with a null exception reports 500. A non-null exception replaces it
        // with the mapped code, though the log still prints the original status.
        int errorCode = httpCode;
        if(e != null){
            errorCode = ErrorCode.getErrorCode(e);
        }
        if(callback != null && context!=null){
            callback.onError(errorCode);
        }
        DebugLogger.log(Log.DEBUG, LOGGER_TAG, "httpcode:"+httpCode+" "+ErrorCode.getMsg(errorCode), e);
    }

    /**
     * Behaves like the first overload, but the log line also carries the request url.
     */
    public static void handle(Context context,int httpCode, String url, Exception e, ResponseCallback callback){
        int errorCode = httpCode;
        if(e != null){
            errorCode = ErrorCode.getErrorCode(e);
        }
        if(callback != null && context!=null){
            callback.onError(errorCode);
        }
        DebugLogger.log(Log.DEBUG, LOGGER_TAG,"httpcode:"+httpCode+" url:"+url+" "+ErrorCode.getMsg(errorCode), e);
    }

    public static void handle(Context context,int httpCode, Exception e, ResponseByteCallback callback){
        int errorCode = httpCode;
        if(e != null){
            errorCode = ErrorCode.getErrorCode(e);
        }
        if(callback != null && context!=null){
            callback.onError(errorCode);
        }
        DebugLogger.log(Log.DEBUG, LOGGER_TAG, "httpcode:"+httpCode+" "+ErrorCode.getMsg(errorCode), e);
    }
}
