/*
 * Fetches the apps the user can use in tenant corpId and hands AppListIF only the app list from
 * the response. A transport error, a non-200 status or missing data all report false with a null
 * list. Callers must check isSuccess before touching the list.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.http;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.data.AppModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionItem;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * 旧版工作台：租户 corpId 下当前用户可用的全部应用。
 */
public class GetApplicationsAPI implements INetModel {
    private final String token;
    private final String corpId;
    private final AppListIF appListIF;

    public interface AppListIF {
        void onResult(boolean isSuccess, String msg, List<FunctionItem> apps);
    }

    public GetApplicationsAPI(String token, String corpId, AppListIF appListIF) {
        // Stored with the Bearer prefix used in the Authorization header.
        this.token = "Bearer " + token;
        this.corpId = corpId;
        this.appListIF = appListIF;
    }

    @Override
    public void request() {
        // Same endpoint and parameters as GetApplicationsNewAPI; only the shape of the result
        // differs.
        OkGo.<CaiResponse<AppModel>>get(Values.SERVICE_URL_IM() + "/admin/api/applications/user")
                .headers("Authorization", token)
                .params("corpId", corpId)
                .execute(new JsonCallback<CaiResponse<AppModel>>() {
                    @Override
                    public void onSuccess(Response<CaiResponse<AppModel>> response) {
                        if (response.body().status == 200 && response.body().data != null) {
                            // Only data is checked here, not the list returned by getVos.
                            appListIF.onResult(true, null, response.body().data.getVos());
                        } else {
                            appListIF.onResult(false, response.body().msg, null);
                        }
                    }

                    @Override
                    public void onError(Response<CaiResponse<AppModel>> response) {
                        super.onError(response);
                        // Base JsonCallback error handling runs first, then a fixed
                        // network-failure message is reported.
                        appListIF.onResult(false, "请求数据异常, 请检查网络", null);
                    }
                });
    }
}
