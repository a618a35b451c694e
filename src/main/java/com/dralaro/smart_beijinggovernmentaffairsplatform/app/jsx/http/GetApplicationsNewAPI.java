/*
 * Fetches the user's apps for tenant corpId and passes the whole AppModel to a ResultIF, so
 * callers get all apps and groups in one object. Success needs status 200 and non-null data. Any
 * other reply, or a transport error, reports false with null data.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.http;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.data.AppModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 工作台：租户 corpId 下当前用户可用的应用，全部应用和自定义分组。
 */
public class GetApplicationsNewAPI implements INetModel {
    private final String token;
    private final String corpId;
    private final MyInterface.ResultIF<AppModel> resultIF;

    public GetApplicationsNewAPI(String token, String corpId, MyInterface.ResultIF<AppModel> resultIF) {
        // Stored with the Bearer prefix used in the Authorization header.
        this.token = "Bearer " + token;
        this.corpId = corpId;
        this.resultIF = resultIF;
    }

    @Override
    public void request() {
        // The same request as GetApplicationsAPI, which keeps only the app list.
        OkGo.<CaiResponse<AppModel>>get(Values.SERVICE_URL_IM() + "/admin/api/applications/user")
                .headers("Authorization", token)
                .params("corpId", corpId)
                .execute(new JsonCallback<CaiResponse<AppModel>>() {
                    @Override
                    public void onSuccess(Response<CaiResponse<AppModel>> response) {
                        if (response.body().status == 200 && response.body().data != null) {
                            resultIF.onResult(true, null, response.body().data);
                        } else {
                            // The server message is passed as is and may be null.
                            resultIF.onResult(false, response.body().msg, null);
                        }
                    }

                    @Override
                    public void onError(Response<CaiResponse<AppModel>> response) {
                        // Base JsonCallback error handling runs first, then a fixed
                        // network-failure message is reported.
                        super.onError(response);
                        resultIF.onResult(false, "请求数据异常, 请检查网络", null);
                    }
                });
    }
}
