/*
 * Sends an account-removal request to the IM service and reports the outcome through
 * ExistAPPAPIIF. The constructor stores the callback and the token, with the bearer prefix already
 * added. request() issues an authorised POST with no body, and the result is reported from either
 * onSuccess or onError.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 注销账号: 服务端删除当前用户的账号数据
 */
public class ExistAPPAPI implements INetModel {

    /**
     * Already carries the "Bearer " prefix, so request() places it in the Authorization header
     * unchanged.
     */
    private String token;
    private ExistAPPAPIIF existAPPAPIIF;

    /**
     * Success arrives as true with a null message. Failure arrives as false with the server's msg,
     * or null when there was no body, or a fixed network-error text.
     */
    public interface ExistAPPAPIIF {
        void existAPPResult(boolean result, String message);
    }

    public ExistAPPAPI(String token, ExistAPPAPIIF existAPPAPIIF) {
        this.token = "Bearer " + token;
        this.existAPPAPIIF = existAPPAPIIF;
    }

    @Override
    public void request() {
        OkGo.<CaiResponse<String>>post(Values.SERVICE_URL_IM() + "/admin/api/user/exitApp")
                .headers("Authorization", token)
                .execute(new JsonCallback<CaiResponse<String>>() {
                    @Override
                    public void onSuccess(Response<CaiResponse<String>> response) {
                        // Success needs both a parsed body and a status field of 200. A delivered
                        // reply whose body carries any other status is reported as a failure.
                        if (response.body() != null && response.body().status == 200) {
                            existAPPAPIIF.existAPPResult(true, null);
                        } else {
                            String msg = response.body() != null ? response.body().msg : null;
                            existAPPAPIIF.existAPPResult(false, msg);
                        }
                    }

                    @Override
                    public void onError(Response<CaiResponse<String>> response) {
                        super.onError(response);
                        // A transport or parsing failure still reaches the caller here, with a
                        // user-facing message instead of a server one.
                        existAPPAPIIF.existAPPResult(false, "请求数据异常, 请检查网络");
                    }
                });
    }
}
