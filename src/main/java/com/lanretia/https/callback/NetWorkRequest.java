/*
 * Wraps an OkHttp Request.Builder that gets its url at construction. Headers can be set any time
 * before getRequest builds the request.
 */
package com.lanretia.https.callback;

import okhttp3.Request;

/**
 * NetWork(OkHttp) 请求：子类给出 url，请求头可追加
 */
public abstract class NetWorkRequest {

    private final Request.Builder builder = new Request.Builder();

    protected NetWorkRequest(String url) {
        builder.url(url);
    }

    public void addHeader(String name, String value) {
        // builder.header replaces any earlier value with the same name instead of adding a second
        // one.
        builder.header(name, value);
    }

    public Request getRequest() {
        // Each call builds a new Request from the current builder state.
        return builder.build();
    }
}
