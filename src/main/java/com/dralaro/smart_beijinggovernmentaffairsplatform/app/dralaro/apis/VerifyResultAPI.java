/*
 * Fetches the user's verification result from the IM service and passes it to VerifyResultIF.
 * request() sends an authorised GET through OkGo under the caller's tag. The VerifyBean is
 * forwarded only when the HTTP code and the body status are both 200. Every other outcome delivers
 * false with a null bean.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.VerifyBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * <p>获取认证结果</p>
 */
public class VerifyResultAPI implements INetModel {

    //context标记
    private Object tag;

    private String token;

    private VerifyResultIF verifyResultIF;

    public VerifyResultAPI(Object tag, String token, VerifyResultIF verifyResultIF){
        this.tag = tag;

        // The Bearer prefix is added here, so callers pass the bare token.
        this.token = "Bearer "+token;

        this.verifyResultIF = verifyResultIF;
    }

    @Override
    public void request() {
        OkGo.<CaiResponse<VerifyBean>>get(Values.SERVICE_URL_IM()+"/admin/api/user/verify-result")
                .tag(tag)
                .headers("Content-Type", "application/json")
                .headers("Authorization", token)
                .execute(new JsonCallback<CaiResponse<VerifyBean>>() {
                    @Override
                    public void onSuccess(Response<CaiResponse<VerifyBean>> response) {
                        // An HTTP 200 whose body status is, say, 401 falls to the else branch and
                        // reports false with no bean.
                        if (response.code() == 200
                                && response.body() != null
                                && response.body().status == 200){
                            verifyResultIF.onResult(true, response.body().data);
                        }else{
                            verifyResultIF.onResult(false, null);
                        }
                    }

                    @Override
                    public void onError(Response<CaiResponse<VerifyBean>> response) {
                        // The base callback handles the error first, then the listener gets false
                        // and null.
                        super.onError(response);
                        verifyResultIF.onResult(false, null);
                    }
                });
    }


    public interface VerifyResultIF{
        void onResult(boolean isSuccess, VerifyBean verifyBean);
    }
}
