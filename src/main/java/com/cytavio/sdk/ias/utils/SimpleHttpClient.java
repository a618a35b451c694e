/*
 * Posts a JSON string to a URL on a new thread for each call and reports the outcome through
 * NetCallback on that thread, not the caller's thread. A 2xx status goes to onResponse, other
 * statuses and exceptions go to onFailure, and a socket timeout goes to onCancelled.
 */
package com.cytavio.sdk.ias.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 最简单的 HTTP 客户端：在新线程上 POST 一段 JSON，结果在该线程回调
 */
public class SimpleHttpClient {

    /**
     * Applied separately to connecting and to reading, so a whole request can take longer than 15
     * seconds.
     */
    private static final int TIMEOUT_MS = 15000;

    public interface NetCallback {
        /**
         * 服务器应答成功（2xx）
         */
        void onResponse(int code, String body);

        /**
         * 连接失败、读写出错或应答错误码
         */
        void onFailure(Exception e);

        /**
         * 超时未应答，请求被放弃
         */
        void onCancelled();
    }

    public void postJSON(final String url, final String json, final NetCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(json.getBytes(IOUtil.CHARSET));
                    out.close();
                    int code = connection.getResponseCode();
                    // HttpURLConnection throws from getInputStream for error statuses, so bodies
                    // for codes of 400 and above come from getErrorStream, which can be null.
                    // Codes below 400 are read normally, but only 200–299 count as success.
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    String body = in == null ? "" : IOUtil.readInputStream(in);
                    if (code >= 200 && code < 300) {
                        callback.onResponse(code, body);
                    } else {
                        // The error body goes into the message, e.g. a 500 status with body "busy"
                        // gives "HTTP 500: busy".
                        callback.onFailure(new IOException("HTTP " + code + ": " + body));
                    }
                } catch (SocketTimeoutException e) {
                    // SocketTimeoutException is caught before the general Exception clause; in the
                    // other order, timeouts would reach onFailure instead of onCancelled.
                    callback.onCancelled();
                } catch (Exception e) {
                    callback.onFailure(e);
                } finally {
                    if (connection != null) {
                        // Runs in finally, so the connection is released whichever callback ran.
                        connection.disconnect();
                    }
                }
            }
        }, "SimpleHttpClient").start();
    }
}
