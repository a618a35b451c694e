/*
 * Turns an OkHttp response body into a CaiResponse envelope with Gson and logs the parsed envelope
 * before returning it to the callback.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback;

import com.google.gson.Gson;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class CaiJsonCallback<T> extends Callback<CaiResponse<T>> {

    @Override
    public CaiResponse<T> parseNetworkResponse(Response response, int id) throws Exception {
        // string() consumes the response body, so it can be read only once here.
        String string = response.body().string();
        // Parsing uses the raw CaiResponse class, so Gson has no type information for T when it
        // fills data.
        CaiResponse caiResponse = new Gson().fromJson(string, CaiResponse.class);
        Mlog.d("com.http",caiResponse.toString());
        return caiResponse;
    }
}
