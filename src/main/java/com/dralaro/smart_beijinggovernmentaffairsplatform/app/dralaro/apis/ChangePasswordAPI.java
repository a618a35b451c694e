/*
 * Sends a change-password POST with a bearer token and the params map as a JSON object body. The
 * CaiResponse reply is mapped onto ResultIF.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.Map;

/**
 * 修改登录密码: 参数为短信验证码 code 与新密码 newPassword
 */
public class ChangePasswordAPI implements INetModel {

    private Object tag;
    private String token;
    /**
     * Serialized by Gson as a flat JSON object, e.g. {"code":"123456","newPassword":"x"}, with
     * keys in the map's iteration order.
     */
    private Map<String, String> params;
    private MyInterface.ResultIF<String> resultIF;

    public ChangePasswordAPI(Object tag, String token, Map<String, String> params, MyInterface.ResultIF<String> resultIF) {
        this.tag = tag;
        // Callers pass the bare token; the scheme prefix is added here.
        this.token = "Bearer " + token;
        this.params = params;
        this.resultIF = resultIF;
    }

    @Override
    public void request() {
        // Parsed as CaiResponse<String> by JsonCallback, so status, msg and data are read from the
        // body, and data becomes the result string.
        OkGo.<CaiResponse<String>>post(Values.SERVICE_URL_IM() + "/admin/api/user/changePassword")
                .tag(tag)
                .headers("Authorization", token)
                .upJson(new Gson().toJson(params))
                .execute(new JsonCallback<CaiResponse<String>>() {
                    @Override
                    public void onSuccess(Response<CaiResponse<String>> response) {
                        // Success needs both a body and a status of 200. Otherwise the server's
                        // msg is passed on, or null when there is no body.
                        if (response.body() != null && response.body().status == 200) {
                            resultIF.onResult(true, null, response.body().data);
                        } else {
                            resultIF.onResult(false, response.body() != null ? response.body().msg : null, null);
                        }
                    }

                    @Override
                    public void onError(Response<CaiResponse<String>> response) {
                        super.onError(response);
                        // Every transport error is reported with the same fixed message, whatever
                        // the cause.
                        resultIF.onResult(false, "请求数据异常, 请检查网络", null);
                    }
                });
    }
}
