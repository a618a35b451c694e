/*
 * Searches organisation units and their people by name and hands the matching DepartmentUserModel
 * list to the ResultIF. The constructor stores the query map and builds the Authorization value;
 * request() then posts the map as a JSON body with that header. The reply is unwrapped from
 * CaiResponse: a body status of 200 passes the data on, any other status passes the server's
 * message, and a failed request passes a fixed network-error message.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.google.gson.Gson;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.DepartmentUserModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.lzy.okgo.OkGo;

import java.util.List;
import java.util.Map;

/**
 * 根据用户名搜索单位和人员
 */
public class CaiFindCropUserByNameAPI implements INetModel {

    private Object tag;
    private String token;
    private Map<String, String> args;
    private MyInterface.ResultIF<List<DepartmentUserModel>> resultIF;

    public CaiFindCropUserByNameAPI(Object tag, String token, Map<String, String> args, MyInterface.ResultIF<List<DepartmentUserModel>> resultIF) {
        this.tag = tag;
        // Callers pass the bare token and the prefix is added here, so "abc" becomes "Bearer abc";
        // a token that already carries the prefix would be sent with it twice, and a null token
        // becomes "Bearer null".
        this.token = "Bearer " + token;
        this.args = args;
        this.resultIF = resultIF;
    }

    @Override
    public void request() {

        OkGo.<CaiResponse<List<DepartmentUserModel>>>post(Values.SERVICE_URL_IM() + "/admin/api/org/findCropUserByName")
                .headers("Authorization", token)
                .upJson(new Gson().toJson(args))
                .execute(new JsonCallback<CaiResponse<List<DepartmentUserModel>>>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<CaiResponse<List<DepartmentUserModel>>> response) {
                        // A non-200 body status is a failure even though the request itself
                        // completed.
                        if(response.body().status == 200){
                            resultIF.onResult(true, null, response.body().data);
                        }else{
                            resultIF.onResult(false, response.body().msg, null);
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<CaiResponse<List<DepartmentUserModel>>> response) {
                        // The base handling runs before the caller is told, and the caller sees
                        // only the fixed message, not the failed response.
                        super.onError(response);
                        resultIF.onResult(false, "请求数据异常, 请检查网络", null);
                    }
                });

    }
}
