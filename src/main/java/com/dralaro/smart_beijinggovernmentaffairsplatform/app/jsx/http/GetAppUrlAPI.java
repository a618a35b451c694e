/*
 * Asks the server for an app's access address using the user's token, the app id and the corp id.
 * It stores the address in the app item and reports the outcome through AppUrlIF. Every path ends
 * in one onResult call with the same item, whose url is replaced only on success.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.http;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionItem;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 打开应用前取应用的访问地址：服务端为当前用户签发新的 code，返回带 code 和 corpId 的地址，写入 app.url。
 */
public class GetAppUrlAPI implements INetModel {
    private final String token;
    private final FunctionItem app;
    private final AppUrlIF appUrlIF;

    public interface AppUrlIF {
        void onResult(boolean isSuccess, String msg, FunctionItem item);
    }

    public GetAppUrlAPI(String token, FunctionItem app, AppUrlIF appUrlIF) {
        // The token is stored with the Bearer prefix used in the Authorization header.
        this.token = "Bearer " + token;
        this.app = app;
        this.appUrlIF = appUrlIF;
    }

    @Override
    public void request() {
        OkGo.<CaiResponse<String>>get(Values.SERVICE_URL_IM() + "/admin/api/applications/url")
                .headers("Authorization", token)
                .params("appId", app.appId)
                .params("corpId", app.corpId)
                .execute(new JsonCallback<CaiResponse<String>>() {
                    @Override
                    public void onSuccess(Response<CaiResponse<String>> response) {
                        // Success needs both status 200 and a non-null address; otherwise the
                        // server message, which may be null, is passed on.
                        if (response.body().status == 200 && response.body().data != null) {
                            // This changes the caller's own item, so its url is updated wherever
                            // that object is shared.
                            app.url = response.body().data;
                            appUrlIF.onResult(true, null, app);
                        } else {
                            appUrlIF.onResult(false, response.body().msg, app);
                        }
                    }

                    @Override
                    public void onError(Response<CaiResponse<String>> response) {
                        // The base JsonCallback handles the error first, then a fixed
                        // network-failure message is reported.
                        super.onError(response);
                        appUrlIF.onResult(false, "请求数据异常, 请检查网络", app);
                    }
                });
    }
}
