/*
 * Asks the IM service whether the current user's application has passed audit and reduces the
 * answer to one boolean on OnlyBoolIF. The GET carries a Bearer header built from the bare token.
 * true comes back only when the body status is 200 and its data flag is true.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class UserAuditStatusAPI implements INetModel {

    //context标记
    private Object tag;

    private String access_token;

    private MyInterface.OnlyBoolIF onlyBoolIF;

    public UserAuditStatusAPI(Object object, String t, MyInterface.OnlyBoolIF onlyBoolIF){
        this.tag = object;

        // Callers pass the bare token; a t of abc yields Bearer abc.
        access_token = "Bearer "+t;

        this.onlyBoolIF = onlyBoolIF;
    }

    @Override
    public void request() {
        OkGo.<CaiResponse<Boolean>>get(Values.SERVICE_URL_IM()+"/admin/api/userApply/userAuditStatus")
                .tag(tag)
                .headers("Authorization", access_token)
                .execute(new JsonCallback<CaiResponse<Boolean>>() {
                    @Override
                    public void onSuccess(Response<CaiResponse<Boolean>> response) {
                        // A status of 200 with data false, or any other status, reports false.
                        if (response.body().status == 200 && response.body().data){
                            onlyBoolIF.isDone(true);
                        }else{
                            onlyBoolIF.isDone(false);
                        }

                    }

                    @Override
                    public void onError(Response<CaiResponse<Boolean>> response) {
                        super.onError(response);

                        // Every error path collapses to false, so the listener cannot tell a
                        // refused audit from a failed request.
                        onlyBoolIF.isDone(false);
                    }
                });

    }
}
