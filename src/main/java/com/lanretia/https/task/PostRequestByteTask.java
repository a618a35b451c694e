/*
 * Sends a form-encoded POST on a background thread and hands the reply to a callback, either as
 * parsed JSON text or as raw bytes. onPreExecute checks connectivity, doInBackground builds, sends
 * and reads the request, and onPostExecute reports the outcome on the UI thread. doInBackground
 * stores the status, response and exception in fields, and onPostExecute reads them from there.
 * Each request consumes one queued request code from EMMSessionManager and queues any code the
 * server returns, and a session cookie in the reply is saved there too.
 */
package com.lanretia.https.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.https.callback.ResponseByteCallback;
import com.lanretia.https.entity.BaseResponse;
import com.lanretia.https.util.EMMSessionManager;
import com.lanretia.https.util.ExceptionHandlerUtil;
import com.lanretia.https.util.NetWorkUtil;
import com.lanretia.https.util.RequestUtil;
import com.lanretia.log.DebugLogger;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PostRequestByteTask extends AsyncTask<String, Integer, Boolean> {
    private Context context;
    private ResponseByteCallback callback;
    /**
     * Stays 0 when the request fails before any status arrives, and that 0 is what the error
     * handler then receives.
     */
    private int httpCode;
    private BaseResponse response;
    private String url;
    private byte[] result;
    private Exception exception;
    private Map<String, String> datas;

    public PostRequestByteTask(Context context, Map<String, String> datas, ResponseByteCallback callback) {
        // 初始化变量
        httpCode = 0;
        result = null;
        exception = null;
        // 保存上下文
        this.context = context;
        this.callback = callback;
        this.datas = datas;

    }

    @Override
    protected void onPreExecute() {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            if (callback != null) {
                callback.onError(-1);
            }
            // Cancelling here makes the framework call onCancelled instead of onPostExecute, so
            // the callback only ever sees onError(-1).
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
        OutputStream output = null;
        response = new BaseResponse();
        try {
            url = params[0];
            response.setUrl(url);
            conn = RequestUtil.init(context, url, "POST", 0);
            String data = null;
            // With no params, data stays null, so no Content-Length header is set and no body is
            // written.
            if (datas != null && !datas.isEmpty()) {
                data = RequestUtil.getRequestData(datas, "UTF-8").toString();
                byte[] requestData = data.getBytes();
                conn.setRequestProperty("Content-Length", String.valueOf(requestData.length));
                response.setParams(datas);
            }
            conn.setRequestProperty("Connection", "Close");
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("Accept-Language", Locale.getDefault().getLanguage());
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            List<String> list = EMMSessionManager.getInstance().getCodeList();
            if (list != null && list.size() > 0) {
                conn.setRequestProperty("requestCode", list.get(0));
                //取到数据之后就把这个代码删除
                EMMSessionManager.getInstance().removeCodeFromList(0);
            }

            output = conn.getOutputStream();
            if (data != null) {
                output.write(data.getBytes());
            }
            // This sends the request and blocks until the status line arrives.
            httpCode = conn.getResponseCode();
            if (httpCode == 200) {
                Map<String, List<String>> headers = conn.getHeaderFields();
                List<String> cookies = headers.get("Set-Cookie");
                String cookieVal = "";
                if (cookies != null) {
                    for (String s : cookies) {
                        if (!TextUtils.isEmpty(s)) {
                            // The part before the first ';' is the name=value pair, e.g.
                            // "JSESSIONID=abc; Path=/" gives "JSESSIONID=abc".
                            String[] temp = s.split(";");
                            if (temp != null) {
                                // The check ignores case, and when several cookies match, the last
                                // one wins because each overwrites the stored session id.
                                if (temp[0].toLowerCase().contains("jsessionid") || temp[0].toLowerCase().contains("session")) {
                                    cookieVal = temp[0];
                                    EMMSessionManager.getInstance().setSessionId(cookieVal);
                                }
                            }
                        }
                    }

                }
                response.setHeader(conn.getHeaderFields());
                String contentType = conn.getHeaderField("Content-Type");
                String code = conn.getHeaderField("requestCode");
                if(!TextUtils.isEmpty(code))
                    EMMSessionManager.getInstance().addCodeToList(code);
                inputStream = conn.getInputStream();
                // A type such as "application/json;charset=UTF-8" fills the result text; any other
                // or missing type fills the raw bytes.
                if (contentType != null && contentType.contains("json")) {
                    response.setResult(RequestUtil.dealResponseResult(inputStream));
                } else
                    response.setBytes(RequestUtil.dealResponseByte(inputStream));
                // The finally block still runs after this return, closing the streams and
                // disconnecting.
                return true;
            } else {
                // A non-200 status falls through to return false with exception still null, so the
                // handler gets only the code.
                DebugLogger.log(Log.DEBUG, "EMMNetWork", "请求发生异常，httpcode:" + httpCode + " url:" + url);
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
            exception = e;
        } finally {
            // 释放连接与输入流
            try {
                if (output != null) {
                    output.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                // A failure while closing is recorded, but it cannot change a true result that has
                // already been returned.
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
        // The Boolean is unboxed here, and doInBackground always returns a non-null value.
        if (result) {
            if (callback != null) {
                callback.onSuccess(response);
            }
        } else {
            if (callback != null) {
                ExceptionHandlerUtil.handle(context, httpCode, exception, callback);
            }
        }
        // The Context reference is dropped once the outcome has been delivered.
        context = null;
    }
}
