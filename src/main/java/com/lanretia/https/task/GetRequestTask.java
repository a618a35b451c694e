/*
 * Runs one HTTP GET off the main thread and reports the body as a string through a
 * ResponseCallback. onPreExecute checks connectivity on the UI thread. doInBackground builds the
 * query URL, sends the stored session cookie and the head of the shared requestCode list, and
 * reads the body on a 200. onPostExecute then hands the outcome back on the UI thread. The
 * EMMSessionManager singleton is shared with the POST tasks: each request removes at most one
 * queued code, and each 200 reply may queue one more.
 */
package com.lanretia.https.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.https.callback.ResponseCallback;
import com.lanretia.https.util.EMMSessionManager;
import com.lanretia.https.util.ExceptionHandlerUtil;
import com.lanretia.https.util.HttpsConnectioFactory;
import com.lanretia.https.util.NetWorkUtil;
import com.lanretia.https.util.RequestUtil;
import com.lanretia.log.DebugLogger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GetRequestTask extends AsyncTask<String, Integer, Boolean> {
    private Context context;
    private ResponseCallback callback;
    private int httpCode;
    private String url;
    private String result;
    private Exception exception;
    private Map<String, String> datas;

    public GetRequestTask(Context context, Map<String, String> datas, ResponseCallback callback) {
        httpCode = 0;
        result = "";
        exception = null;
        this.context = context;
        this.callback = callback;
        this.datas = datas;

    }

    @Override
    protected void onPreExecute() {
        // When offline, the callback gets onError(-1) and cancel(false) marks the task cancelled.
        // AsyncTask then skips doInBackground and ends in onCancelled instead of onPostExecute, so
        // no success or handler call follows.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            if (callback != null) {
                callback.onError(-1);
            }
            this.cancel(false);
        } else {
            if (callback != null) {
                callback.onStart();
            }
        }
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        try {
            // Only the first argument is used; calling execute with no URL throws here and ends as
            // a failure through the catch below.
            url = params[0];
            if (datas != null && !datas.isEmpty()) {
                url += "?" + RequestUtil.getRequestData(datas);
                // 清空数据提升内存
                datas.clear();
                datas = null;
            }
            // 初始化请求参数
            conn = HttpsConnectioFactory.getInstance().createHttpsConnection(context, url, "GET");
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Cookie", EMMSessionManager.getInstance().getSessionId());

            List<String> list = EMMSessionManager.getInstance().getCodeList();
            if (list != null && list.size() > 0) {
                // The code at index 0 is sent and removed right after, so each request consumes
                // one queued entry.
                conn.setRequestProperty("requestCode", list.get(0));
                //取到数据之后就把这个代码删除
                EMMSessionManager.getInstance().removeCodeFromList(0);
            }

            conn.setRequestProperty("Accept-Language", Locale.getDefault().getLanguage());
            conn.connect();

            // 获取hppcode,检测状态
            httpCode = conn.getResponseCode();
            // Only status 200 counts as success. Any other code, including other 2xx codes, leaves
            // exception null and is reported through ExceptionHandlerUtil with that httpCode.
            if (httpCode == 200) {
                String loginCode = conn.getHeaderField("requestCode");
                if(!TextUtils.isEmpty(loginCode))
                    EMMSessionManager.getInstance().addCodeToList(loginCode);
                inputStream = conn.getInputStream();
                result = RequestUtil.dealResponseResult(inputStream);
                return true;
            } else {
                DebugLogger.log(Log.DEBUG, "EMMNetWork", "请求发生异常，httpcode:" + httpCode + " url:" + url);
            }
        } catch (Exception e) {
            exception = e;
        } finally {
            // 释放连接与输入流
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                // A failure while closing replaces any exception stored by the catch but does not
                // change the value already returned.
                exception = e;
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The parameter shadows the field, so this.result below is the body string read in
        // doInBackground.
        if (result) {
            if (callback != null) {
                callback.onSuccess(this.result);
            }
        } else {
            if (callback != null) {
                ExceptionHandlerUtil.handle(context, httpCode, exception, callback);
            }
        }
        // Dropping the Context after delivery keeps the finished task from holding on to it.
        context = null;
    }
}
