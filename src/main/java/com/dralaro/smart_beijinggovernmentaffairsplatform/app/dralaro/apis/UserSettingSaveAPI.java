/*
 * Saves one user setting of a given type by POSTing the args map as a JSON body to a path built
 * from that type. The caller's tag and Authorization header go with the request. JsonCallback
 * parses the reply into a CaiResponse of String. The ResultIF receives success with the returned
 * data, or failure with a message.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.google.gson.Gson;
import java.util.Map;

/**
 * 保存用户的一项设置: 参数为 settingId 与 setting(JSON 文字)
 */
public class UserSettingSaveAPI implements INetModel {

    private Object tag;
    private String token;
    private String type;
    /**
     * Gson turns this into a flat JSON object of strings. Setting text that is itself JSON
     * therefore stays an escaped string: {"setting":"{\"x\":1}"}.
     */
    private Map<String, String> args;
    private MyInterface.ResultIF<String> resultIF;

    public UserSettingSaveAPI(Object tag, String token, String type, Map<String, String> args, MyInterface.ResultIF<String> resultIF) {
        this.tag = tag;
        // 调用方传入的 token 已带 "Bearer " 前缀
        this.token = token;
        this.type = type;
        this.args = args;
        this.resultIF = resultIF;
    }

    @Override
    public void request() {
        OkGo.<CaiResponse<String>>post(Values.SERVICE_URL_IM() + "/admin/api/userSettings/" + type)
                .tag(tag)
                .headers("Authorization", token)
                .upJson(new Gson().toJson(args))
                .execute(new JsonCallback<CaiResponse<String>>() {
                    @Override
                    public void onSuccess(Response<CaiResponse<String>> response) {
                        if (response.body() != null && response.body().status == 200) {
                            resultIF.onResult(true, null, response.body().data);
                        } else {
                            String msg = response.body() != null ? response.body().msg : null;
                            // A null body gives a null message; otherwise the server's msg is
                            // passed through unchanged.
                            resultIF.onResult(false, msg, null);
                        }
                    }

                    @Override
                    public void onError(Response<CaiResponse<String>> response) {
                        super.onError(response);
                        // Network or parse failures use a fixed message rather than a server text.
                        resultIF.onResult(false, "请求数据异常, 请检查网络", null);
                    }
                });
    }
}
