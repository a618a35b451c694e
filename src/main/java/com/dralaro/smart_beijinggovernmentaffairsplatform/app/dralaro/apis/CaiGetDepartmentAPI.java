/*
 * Retrieves organisation departments for the query held in the constructor's map and returns them
 * as a DepartmentModel list. The token is turned into a bearer header once, at construction;
 * request() posts the map as JSON with that header. The CaiResponse wrapper is opened in
 * onSuccess, where a body status of 200 yields the data and any other status yields the server's
 * message, while onError yields a fixed network-error message.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.google.gson.Gson;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.DepartmentModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.lzy.okgo.OkGo;

import java.util.List;
import java.util.Map;

public class CaiGetDepartmentAPI implements INetModel {

    private Object tag;
    private String token;
    private Map<String, String> args;
    private MyInterface.ResultIF<List<DepartmentModel>> resultIF;

    public CaiGetDepartmentAPI(Object tag, String token, Map<String, String> args, MyInterface.ResultIF<List<DepartmentModel>> resultIF) {
        this.tag = tag;
        // Prefixing here means every later request() reuses the same header value; passing "abc"
        // sends "Bearer abc".
        this.token = "Bearer " + token;
        this.args = args;
        this.resultIF = resultIF;
    }

    @Override
    public void request() {

        // The endpoint takes its filter from the JSON body, not from query parameters, so the keys
        // in args must match what the server reads.
        OkGo.<CaiResponse<List<DepartmentModel>>>post(Values.SERVICE_URL_IM() + "/admin/api/org/getDepartments")
                .headers("Authorization", token)
                .upJson(new Gson().toJson(args))
                .execute(new JsonCallback<CaiResponse<List<DepartmentModel>>>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<CaiResponse<List<DepartmentModel>>> response) {
                        // A status other than 200 is passed on as a failure with the body's own
                        // message and null data.
                        if(response.body().status == 200){
                            resultIF.onResult(true, null, response.body().data);
                        }else{
                            resultIF.onResult(false, response.body().msg, null);
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<CaiResponse<List<DepartmentModel>>> response) {
                        // After the base handling the caller gets only the fixed network message.
                        super.onError(response);
                        resultIF.onResult(false, "请求数据异常, 请检查网络", null);
                    }
                });
    }

}
