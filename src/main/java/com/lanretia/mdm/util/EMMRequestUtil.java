/*
 * Reports the result of an executed device-management instruction by POSTing the caller's
 * parameters to the request-dispose path under the base URL from URLBuilder. The method returns
 * nothing and the server reply only reaches the logs, so callers never learn whether the upload
 * arrived.
 */
package com.lanretia.mdm.util;

import android.content.Context;
import android.util.Log;

import com.lanretia.config.constant.ErrorCode;
import com.lanretia.config.util.URLBuilder;
import com.lanretia.https.EMMHttpsUtil;
import com.lanretia.https.callback.ResponseCallback;
import com.lanretia.log.DebugLogger;

import java.util.Map;

public class EMMRequestUtil {
    public static final String REQUEST_DISPOSE = "/emm-api/apiReqMsgController/requestDispose.json";


    public static void requestDispose(final Context context, Map<String, String> params) {
        String url = URLBuilder.buildURL(context) + REQUEST_DISPOSE;
        EMMHttpsUtil.post(context, url, params, new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                Log.i("ServerMessageProcessor", "上传指令执行结果:" + result);
                DebugLogger.log(Log.DEBUG, "EMMRequestUtil", "MDM指令执行上传通知成功");
            }

            @Override
            public void onError(int errorCode) {
                // Transport failures come in as numeric codes and are turned into text by
                // ErrorCode.getMsg only for this log line; nothing is retried.
                DebugLogger.log(Log.DEBUG, "EMMRequestUtil", "MDM指令执行上传通知失败 error:" + ErrorCode.getMsg(errorCode));
            }
        });
    }
}
