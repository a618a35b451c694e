/*
 * Callbacks for OkHttp calls. args carries caller-supplied values back unchanged.
 */
package com.lanretia.https.callback;

import java.io.InputStream;

import okhttp3.Response;

/**
 * NetWork(OkHttp) 请求回调
 */
public interface NetWorkCallback {

    void success(String response, Response r, Object... args);

    void fail(int code, String message, Object... args);

    /**
     * 下载请求的回调，is 为响应体的输入流（失败时为 null）
     */
    void success(String response, Response r, int code, InputStream is, long totalBytes, Object[] args, String fileName);
}
