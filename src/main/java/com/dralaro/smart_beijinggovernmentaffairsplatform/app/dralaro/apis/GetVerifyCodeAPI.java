/*
 * Requests a message send for the signed-in user with a GET that carries a bearer token, and
 * reports the outcome through one ResultIF callback. The constructor prepares the header value.
 * request() builds the URL from Values.SERVICE_URL_IM() and sends the call through OkGo with a
 * JsonCallback that parses the body into CaiResponse<String>. A body status of 200 becomes success
 * with the data string, any other status becomes failure with the server message, and an error
 * becomes failure with a fixed network-error message.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class GetVerifyCodeAPI implements INetModel {

    /**
     * Full header value: the raw token with "Bearer " in front, so it can go into the
     * Authorization header unchanged.
     */
    private String token;
    private Object tag;
    private MyInterface.ResultIF<String> resultIF;

    public GetVerifyCodeAPI(Object tag, String token, MyInterface.ResultIF<String> resultIF) {
        this.tag = tag;
        this.token = "Bearer " + token;
        this.resultIF = resultIF;

    }

    @Override
    public void request() {
        String url = Values.SERVICE_URL_IM() + "/admin/api/user/sendMessage";

        OkGo.<CaiResponse<String>>get(url)
                .headers("Authorization", token)
                .execute(new JsonCallback<CaiResponse<String>>() {
                    @Override
                    public void onSuccess(Response<CaiResponse<String>> response) {


                        // Success depends on the body's status field, not the HTTP code. For
                        // example, status 200 yields (true, null, data) and status 500 yields
                        // (false, msg, null).
                        if (response.body().status == 200) {
                            resultIF.onResult(true, null, response.body().data);
                        } else {
                            resultIF.onResult(false, response.body().msg, null);
                        }
                    }

                    @Override
                    public void onError(Response<CaiResponse<String>> response) {
                        // The JsonCallback's own error handling runs first, then the caller gets
                        // the fixed network-error message with null data.
                        super.onError(response);
                        resultIF.onResult(false, "请求数据异常, 请检查网络", null);
                    }
                });
    }
}
