/*
 * Sends a form-encoded POST off the main thread and returns the body as a string through a
 * ResponseCallback. onPreExecute gates on connectivity. doInBackground opens the connection
 * through RequestUtil.init with the caller's connectTime, sends the head of the requestCode list
 * and any stored session cookie, and writes the body. On a 200 it stores the returned requestCode
 * and any session cookie back into the EMMSessionManager singleton. onPostExecute delivers the
 * string or hands httpCode and exception to ExceptionHandlerUtil. That singleton links this task
 * to the GET and byte tasks: a session captured here is sent as the Cookie on later requests.
 */
package com.lanretia.https.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.https.callback.ResponseCallback;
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

public class PostRequestTask extends AsyncTask<String, Integer, Boolean> {
    private Context context;
    private ResponseCallback callback;
    private int httpCode;
    private String url;
    private String result;
    private Exception exception;
    private Map<String, String> datas;
    /**
     * Forwarded to RequestUtil.init; it stays 0 when the three-argument constructor is used.
     */
    private int connectTime;

    public PostRequestTask(Context context, Map<String, String> datas, int connectTime, ResponseCallback callback) {
        // 初始化变量
        httpCode = 0;
        result = "";
        exception = null;
        // 保存上下文
        this.context = context;
        this.callback = callback;
        this.datas = datas;
        this.connectTime = connectTime;

    }

    /**
     * Same as the constructor above but leaves connectTime at its default of 0.
     */
    public PostRequestTask(Context context, Map<String, String> datas, ResponseCallback callback) {
        // 初始化变量
        httpCode = 0;
        result = "";
        exception = null;
        // 保存上下文
        this.context = context;
        this.callback = callback;
        this.datas = datas;
    }

    @Override
    protected void onPreExecute() {
        // Offline, the callback gets onError(-1) and the task is cancelled, so doInBackground does
        // not run and onCancelled replaces onPostExecute.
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
        OutputStream output = null;
        try {
            url = params[0];

            // 初始化请求参数
            conn = RequestUtil.init(context, url, "POST", connectTime);

            String data = null;
            // The body is encoded once and its byte length declared here; the same data.getBytes()
            // conversion is written below, so the two agree.
            if (datas != null && !datas.isEmpty()) {
                data = RequestUtil.getRequestData(datas, "UTF-8").toString();
                byte[] requestData = data.getBytes();
                conn.setRequestProperty("Content-Length", String.valueOf(requestData.length));
            }
            // Asks for a persistent connection, whereas PostRequestByteTask sends Close.
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "utf-8");
            List<String> list = EMMSessionManager.getInstance().getCodeList();
            if (list != null && list.size() > 0) {
                // Sends the code at index 0 and removes it, consuming one queued entry per
                // request.
                conn.setRequestProperty("requestCode", list.get(0));
                //取到数据之后就把这个代码删除
                EMMSessionManager.getInstance().removeCodeFromList(0);
            }
            conn.setRequestProperty("Accept-Language", Locale.getDefault().getLanguage());
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The Cookie header is set only once a session id is known, so requests before any
            // session cookie has been captured send none.
            if (!TextUtils.isEmpty(EMMSessionManager.getInstance().getSessionId()))
                    conn.setRequestProperty("Cookie", EMMSessionManager.getInstance().getSessionId());

            // Getting the output stream connects, which is why all headers are set above this
            // line.
            output = conn.getOutputStream();
            if (data != null) {
                output.write(data.getBytes());
            }
            // getResponseCode completes the exchange; only 200 takes the success branch.
            httpCode = conn.getResponseCode();
            if (httpCode == 200) {
                // A requestCode returned by the server is queued for a later request to send.
                String loginCode = conn.getHeaderField("requestCode");
                if(!TextUtils.isEmpty(loginCode)){
                    EMMSessionManager.getInstance().addCodeToList(loginCode);
                }
                System.out.println();
                Map<String, List<String>> headers = conn.getHeaderFields();
                List<String> cookies = headers.get("Set-Cookie");
                String cookieVal = "";
                if (cookies != null) {
                    // Each Set-Cookie value is cut at its first ';', e.g. "SESSION=x9; HttpOnly"
                    // gives "SESSION=x9". Any first part whose lower-cased form contains "session"
                    // is stored, the last match winning.
                    for (String s : cookies) {
                        if (!TextUtils.isEmpty(s)) {
                            String[] temp = s.split(";");
                            if (temp != null) {
                                if (temp[0].toLowerCase().contains("jsessionid") || temp[0].toLowerCase().contains("session")) {
                                    cookieVal = temp[0];
                                    EMMSessionManager.getInstance().setSessionId(cookieVal);
                                }
                            }
                        }
                    }
                }
                inputStream = conn.getInputStream();
                result = RequestUtil.dealResponseResult(inputStream);
                return true;
            } else {
                // A non-200 status logs the URL and the encoded parameters, then falls through to
                // return false with exception still null.
                DebugLogger.log(Log.DEBUG, "PostRequestTask", "请求发生异常，httpcode:" + httpCode + " url:" + url + " param:" + RequestUtil.getRequestData(datas, "UTF-8").toString());
            }
            output.flush();
        } catch (Exception e) {
            // The logged httpCode is still 0 if the exception came before a status was read.
            DebugLogger.log(Log.DEBUG, "PostRequestTask", "请求发生异常，httpcode:" + httpCode + " url:" + url);
            android.util.Log.e("PostRequestTask", "has error:" + url);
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
                // A close failure replaces the stored exception without changing the returned
                // flag.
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
        if (result) {
            if (callback != null) {
                // this.result is the body string, because the parameter shadows the field.
                callback.onSuccess(this.result);
            }
        } else {
            if (callback != null) {
                ExceptionHandlerUtil.handle(context, httpCode, exception, callback);
            }
        }
        // Clears the Context so the finished task no longer references it.
        context = null;
    }
}
