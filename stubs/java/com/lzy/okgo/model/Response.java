// Stand-in for OkGo 3's response (not served by any registry): the converted body (null on error)
// and the HTTP code (-1 when no answer came).
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;
    private final int code;

    public Response(T body, int code) {
        this.body = body;
        this.code = code;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }
}
