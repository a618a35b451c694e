/*
 * Lists the users belonging to a department, sending the query map as JSON and returning
 * DepartmentUserModel entries through the ResultIF. The constructor stores the map and prepares
 * the bearer header from the raw token; request() performs the POST with that header. In the
 * callback, a body status of 200 hands over the data, any other status hands over the server's
 * message, and a failed request hands over a fixed network-error message.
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

public class CaiGetDepartmentUserAPI implements INetModel {

    private Object tag;
    private String token;
    private Map<String, String> args;
    private MyInterface.ResultIF<List<DepartmentUserModel>> resultIF;

    public CaiGetDepartmentUserAPI(Object tag, String token, Map<String, String> args, MyInterface.ResultIF<List<DepartmentUserModel>> resultIF) {
        this.tag = tag;
        // The raw token gains the "Bearer " prefix here; a token such as "abc" is sent as "Bearer
        // abc".
        this.token = "Bearer " + token;
        this.args = args;
        this.resultIF = resultIF;
    }

    @Override
    public void request() {

        // The body, built from args, is what selects the department; the Authorization header is
        // the token built above.
        OkGo.<CaiResponse<List<DepartmentUserModel>>>post(Values.SERVICE_URL_IM() + "/admin/api/org/getUserByDeptId")
                .headers("Authorization", token)
                .upJson(new Gson().toJson(args))
                .execute(new JsonCallback<CaiResponse<List<DepartmentUserModel>>>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<CaiResponse<List<DepartmentUserModel>>> response) {
                        // The body status decides the outcome; with 200 the list in data is passed
                        // through unchanged.
                        if(response.body().status == 200){
                            resultIF.onResult(true, null, response.body().data);
                        }else{
                            resultIF.onResult(false, response.body().msg, null);
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<CaiResponse<List<DepartmentUserModel>>> response) {
                        // The base class sees the failed response first, then the caller is given
                        // a fixed message with null data.
                        super.onError(response);
                        resultIF.onResult(false, "请求数据异常, 请检查网络", null);
                    }
                });

    }
}
