/*
 * Reads an HTTP response body as text, parses it with Gson into a CaiResponse and logs the result;
 * subclasses supply the callbacks that receive the parsed value.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class CaiJsonCallback<T> extends Callback<CaiResponse<T>> {

    @Override
    public CaiResponse<T> parseNetworkResponse(Response response, int id) throws Exception {
        // OkHttp's response body can be read only once, so its text is kept here for parsing.
        String string = response.body().string();
        // Parse with CaiResponse<T> when the subclass names T, so data is built with T's type.
        Type type = CaiResponse.class;
        Type superType = getClass().getGenericSuperclass();
        // Only a direct subclass that fills in T, such as an anonymous new CaiJsonCallback<Foo>(),
        // passes this check. A deeper subclass or raw use falls back to plain CaiResponse, leaving
        // data untyped.
        if (superType instanceof ParameterizedType
                && ((ParameterizedType) superType).getRawType() == CaiJsonCallback.class) {
            // The subclass's single type argument, for example Foo, becomes the element type built
            // into CaiResponse<Foo>.
            Type dataType = ((ParameterizedType) superType).getActualTypeArguments()[0];
            type = $Gson$Types.newParameterizedTypeWithOwner(null, CaiResponse.class, dataType);
        }
        CaiResponse<T> caiResponse = new Gson().fromJson(string, type);
        Mlog.d("com.http",caiResponse.toString());
        return caiResponse;
    }
}
