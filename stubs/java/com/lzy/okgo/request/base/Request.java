// Stand-in for OkGo 3's request (com.lzy.net:okgo is not served by any registry). execute() sends
// the request through the served OkHttp 3 on its dispatcher threads; convertResponse runs there,
// and onStart, downloadProgress, onSuccess and onError are delivered on the Android main thread,
// as with the original. A non-2xx answer, a network error or a failed conversion ends in onError.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;

public abstract class Request<T, R extends Request> {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    /** The method, URL and body of the request; headers and tag are added by execute. */
    protected abstract okhttp3.Request.Builder build();

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        if (value != null) headers.set(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    public void execute(Callback<? extends T> callback) {
        run(callback);
    }

    @SuppressWarnings("unchecked")
    private <X> void run(Callback<X> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> callback.onStart((Request<X, ? extends Request>) this));
        okhttp3.Request request;
        try {
            request = build().headers(headers.build()).tag(tag).build();
        } catch (IllegalArgumentException e) {
            fail(main, callback, -1, e);
            return;
        }
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(main, callback, -1, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                int code = response.code();
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + code);
                    X body = callback.convertResponse(response);
                    main.post(() -> callback.onSuccess(new Response<>(body, code)));
                } catch (Throwable e) {
                    fail(main, callback, code, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private <X> void fail(Handler main, Callback<X> callback, int code, Throwable e) {
        Log.w("OkGo", url, e);
        main.post(() -> callback.onError(new Response<>(null, code)));
    }
}
