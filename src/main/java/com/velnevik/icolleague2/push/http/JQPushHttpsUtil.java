/*
 * Sends form-encoded POSTs to the push server, each on a new thread, and acts on the JSON reply.
 * Binding adds the device push token and platform. On success it stores the returned token, sets
 * it on the IM user info and reconnects IM; otherwise it notifies PUSH_STATUS observers with
 * PUSH_BIND_FAIL. A device update sends the cached IM token and ignores the reply. Logout tears
 * down locally whatever the reply, runs the callback, and then reports PUSH_UNBIND_FAIL on
 * failure. All three share post, which returns null on any failure.
 */
package com.velnevik.icolleague2.push.http;

import android.content.Context;
import android.text.TextUtils;

import com.velnevik.icolleague2.imservice.bean.JQIMUserInfo;
import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.imservice.util.JQIMClient;
import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;
import com.velnevik.icolleague2.push.RequestCallback;
import com.velnevik.icolleague2.push.bean.JQPushObserverType;
import com.velnevik.icolleague2.push.bean.JQPushStatusCode;
import com.velnevik.icolleague2.push.util.JQPushClient;
import com.velnevik.icolleague2.push.util.JQPushObserverManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 推送服务器的 http 请求：绑定（换取 IM token）、更新设备推送 token、注销。
 * 请求为表单 POST，在子线程执行；应答为 JSON，result 为 true 表示成功，绑定成功时带 token
 */
public class JQPushHttpsUtil {

    private static final String TAG = "JQPushHttpsUtil";

    public static void bindPushService(Context context, String url) {
        // Delegates with an empty map, so the request sends only pushToken and deviceType.
        bindPushService(context, url, new HashMap<String, String>());
    }

    /**
     * 绑定成功后保存 IM token 并以该 token 重新连接 IM
     */
    public static void bindPushService(final Context context, final String url, final Map<String, String> params) {
        new Thread() {
            @Override
            public void run() {
                // Copies params so the caller's map is not changed, and a null map counts as
                // empty. The keys added next overwrite any caller entries with the same names.
                Map<String, String> body = new HashMap<>(params == null ? new HashMap<String, String>() : params);
                body.put("pushToken", JQIMCacheUtil.getInstance().getDevicePushToken());
                body.put("deviceType", "android");
                JSONObject result = post(url, body);
                String token = result == null ? null : result.optString("token");
                // Success needs both a true result flag and a non-empty token; a missing token
                // takes the failure branch even when result is true.
                if (result != null && result.optBoolean("result") && !TextUtils.isEmpty(token)) {
                    // The order is cache, then user info, then connect, so connect runs only after
                    // both hold the new token.
                    JQIMCacheUtil.getInstance().saveToken(token);
                    JQIMUserInfo userInfo = new JQIMUserInfo();
                    userInfo.setToken(token);
                    JQIMClient.updateUserInfo(userInfo);
                    JQIMClient.connect();
                } else {
                    // A null result means the request itself failed, so a fixed text is sent;
                    // otherwise the server's msg field is passed on.
                    JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_STATUS, JQPushStatusCode.PUSH_BIND_FAIL,
                            result == null ? "bind request fail" : result.optString("msg"));
                }
            }
        }.start();
    }

    /**
     * 把当前设备推送 token 报给推送服务器
     */
    public static void updateDevice(final Context context, final String url) {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> body = new HashMap<>();
                // Sends whatever IM token is cached at the moment; the reply is discarded and no
                // observer hears of a failure.
                body.put("token", JQIMCacheUtil.getInstance().getToken());
                body.put("pushToken", JQIMCacheUtil.getInstance().getDevicePushToken());
                body.put("deviceType", "android");
                post(url, body);
            }
        }.start();
    }

    /**
     * 注销：不论服务器应答如何，都注销厂商推送、清除 IM token 并断开连接；失败时通知 PUSH_UNBIND_FAIL
     */
    public static void closePushService(final Context context, final String url, final RequestCallback callback) {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> body = new HashMap<>();
                body.put("token", JQIMCacheUtil.getInstance().getToken());
                JSONObject result = post(url, body);
                // Local teardown runs whether or not the request succeeded: the device is
                // unregistered, the cached token is blanked, the IM token is cleared and the
                // connection is closed.
                JQPushClient.ungistPushDevice(context);
                JQIMCacheUtil.getInstance().saveToken("");
                JQIMClient.clearToken();
                JQIMClient.disConnect();
                if (callback != null) {
                    // The callback fires even when the server refused, and before any failure is
                    // reported.
                    callback.success();
                }
                // A null result covers no reply, an HTTP error status or a body that is not JSON.
                if (result == null || !result.optBoolean("result")) {
                    JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_STATUS, JQPushStatusCode.PUSH_UNBIND_FAIL,
                            result == null ? "logout request fail" : result.optString("msg"));
                }
            }
        }.start();
    }

    /**
     * Builds the form body, POSTs it and parses the reply as a JSONObject. Any exception (network
     * error, HTTP error status from getInputStream, invalid JSON) is logged with the URL and
     * turned into null.
     */
    private static JSONObject post(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // Keys and values are URL-encoded as UTF-8, and a null value is sent with nothing
                // after '='. For example, {deviceType: android} gives deviceType=android.
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            // Connecting and reading each time out after 15 seconds.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies the body in 4 KB chunks until read reports end of stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return new JSONObject(bytes.toString("UTF-8"));
        } catch (Exception e) {
            JQIMLogUtil.getInstance().errorLog(TAG, url + " : " + e.getMessage());
            return null;
        } finally {
            // Disconnecting in finally frees the connection on both the success path and the error
            // path.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
