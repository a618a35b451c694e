/*
 * An OkGo callback base that turns a response body into T. It reads the type argument that the
 * anonymous subclass declares and hands that full generic type to Gson, so nested types such as
 * lists are kept.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * OkGo 回调: 把应答的 JSON 按子类声明的泛型类型(如 CaiResponse&lt;List&lt;X&gt;&gt;)解析为 T。
 * 用法: new JsonCallback&lt;T&gt;() { onSuccess / onError }
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(Response response) throws Throwable {
        // An OkHttp body can be read only once, so it is kept as a string for both the log line
        // and the parse.
        String body = response.body().string();
        Mlog.d("com.http", response.request().url() + " " + body);
        // This works only for a direct anonymous subclass written with a concrete type, as in new
        // JsonCallback<CaiResponse<X>>() {}.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new Gson().fromJson(body, type);
    }
}
