/*
 * Fetches the workbench background image path using the user's token and passes it to a ResultIF.
 * Any reply with status 200 counts as success, so data may still be null in that case.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.http;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 工作台顶部背景图的相对路径（拼在 https://jgapp.example/ 后）。
 */
public class GetPlatformImageAPI implements INetModel {
    private final String token;
    private final MyInterface.ResultIF<String> resultIF;

    public GetPlatformImageAPI(String token, MyInterface.ResultIF<String> resultIF) {
        // Stored with the Bearer prefix used in the Authorization header.
        this.token = "Bearer " + token;
        this.resultIF = resultIF;
    }

    @Override
    public void request() {
        OkGo.<CaiResponse<String>>get(Values.SERVICE_URL_IM() + "/admin/api/platform/bgImage")
                .headers("Authorization", token)
                .execute(new JsonCallback<CaiResponse<String>>() {
                    @Override
                    public void onSuccess(Response<CaiResponse<String>> response) {
                        // Only the status is checked here, so callers must handle a null path even
                        // when isSuccess is true.
                        if (response.body().status == 200) {
                            resultIF.onResult(true, null, response.body().data);
                        } else {
                            resultIF.onResult(false, response.body().msg, null);
                        }
                    }

                    @Override
                    public void onError(Response<CaiResponse<String>> response) {
                        super.onError(response);
                        // Base JsonCallback error handling runs first, then a fixed
                        // network-failure message is reported.
                        resultIF.onResult(false, "请求数据异常, 请检查网络", null);
                    }
                });
    }
}
