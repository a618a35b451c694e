/*
 * Fetches the building numbers of one office area for the registration form, sending officeAreaId
 * as a query parameter with a bearer token. The constructor captures the tag, the token, the area
 * id and the callback. request() issues the GET and reports the result to MyInterface.ResultIF as
 * (success, message, data), so failures carry text while successes carry the list.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.BuildNoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import java.util.List;

/**
 * 注册信息: 办公区域内的楼号列表(按办公区域 id)
 */
public class GetBuildNoListNewAPI implements INetModel {

    /**
     * OkGo request tag. Requests that share a tag can be cancelled together by that tag.
     */
    private Object tag;
    private String token;
    private String officeAreaId;
    private MyInterface.ResultIF<List<BuildNoBean.Data>> resultIF;

    public GetBuildNoListNewAPI(Object tag, String token, String officeAreaId, MyInterface.ResultIF<List<BuildNoBean.Data>> resultIF) {
        this.tag = tag;
        // The raw token is prefixed here, so callers must pass it without "Bearer ". An already
        // prefixed token would be sent as "Bearer Bearer …".
        this.token = "Bearer " + token;
        this.officeAreaId = officeAreaId;
        this.resultIF = resultIF;
    }

    @Override
    public void request() {
        OkGo.<CaiResponse<List<BuildNoBean.Data>>>get(Values.SERVICE_URL_IM() + "/admin/api/register/buildNos")
                .tag(tag)
                .headers("Authorization", token)
                .params("officeAreaId", officeAreaId)
                .execute(new JsonCallback<CaiResponse<List<BuildNoBean.Data>>>() {
                    @Override
                    public void onSuccess(Response<CaiResponse<List<BuildNoBean.Data>>> response) {
                        if (response.body() != null && response.body().status == 200) {
                            // The list is passed on unchecked, so a 200 body with no data reaches
                            // the caller as success with null.
                            resultIF.onResult(true, null, response.body().data);
                        } else {
                            // The server's msg is forwarded when a body exists. Otherwise the
                            // message is null.
                            resultIF.onResult(false, response.body() != null ? response.body().msg : null, null);
                        }
                    }

                    @Override
                    public void onError(Response<CaiResponse<List<BuildNoBean.Data>>> response) {
                        super.onError(response);
                        // Network or conversion failures get a fixed user-facing text instead of a
                        // server message.
                        resultIF.onResult(false, "请求数据异常, 请检查网络", null);
                    }
                });
    }
}
