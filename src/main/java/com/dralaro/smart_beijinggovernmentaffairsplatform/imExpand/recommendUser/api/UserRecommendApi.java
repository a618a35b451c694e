/*
 * Fetches the current user's recommended-friend list from the IM admin service with one GET
 * request and reports the outcome through a ResultIF callback. The constructor stores the token
 * already prefixed for a Bearer Authorization header, and request sends it. The callback receives
 * (true, null, data) on success, or (false, message, null) otherwise.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand.recommendUser.api;

import cn.wildfirechat.model.UserInfo;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

public class UserRecommendApi implements INetModel {

    private String access_token;
    private MyInterface.ResultIF<List<UserInfo>> resultIF;

    public UserRecommendApi(String access_token, MyInterface.ResultIF<List<UserInfo>> resultIF) {
        this.access_token = "Bearer " + access_token;
        this.resultIF = resultIF;
    }

    @Override
    public void request() {
        OkGo.<CaiResponse<List<UserInfo>>>get(Values.SERVICE_URL_IM() + "/admin/api/chat/friend").headers("Authorization", access_token).execute(new JsonCallback<CaiResponse<List<UserInfo>>>() {
            @Override
            public void onSuccess(Response<CaiResponse<List<UserInfo>>> response) {
                // status is the code inside the response body and is checked apart from the HTTP
                // result. A body status of 200 passes data through; any other code passes the
                // server's msg.
                if (response.body().status == 200) {
                    resultIF.onResult(true, null, response.body().data);
                } else {
                    resultIF.onResult(false, response.body().msg, null);
                }
            }

            @Override
            public void onError(Response<CaiResponse<List<UserInfo>>> response) {
                super.onError(response);
                // Failures reported by OkGo end here with a fixed network-error message, so the
                // caller still gets a result for the request.
                resultIF.onResult(false, "请求数据异常, 请检查网络", null);
            }
        });

    }
}
