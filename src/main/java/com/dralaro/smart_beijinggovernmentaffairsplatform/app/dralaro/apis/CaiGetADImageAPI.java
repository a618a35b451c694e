/*
 * Loads the list of news advertisement images from the IM service for the current user. The
 * constructor keeps the request tag and builds a bearer Authorization value; request() sends a GET
 * carrying both and waits for the JsonCallback. A body status of 200 passes the ADImageBean list
 * to the ResultIF, any other status passes the server's message with null data, and a failed
 * request passes a fixed English error text.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.ADImageBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.lzy.okgo.OkGo;

import java.util.List;

public class CaiGetADImageAPI implements INetModel {

    private Object tag;
    private String token;
    private MyInterface.ResultIF<List<ADImageBean>> resultIF;

    public CaiGetADImageAPI(Object tag, String token, MyInterface.ResultIF<List<ADImageBean>> resultIF) {
        this.tag = tag;
        // The raw token is prefixed here, so request() can send it as-is; "abc" becomes "Bearer
        // abc".
        this.token = "Bearer " + token;
        this.resultIF = resultIF;
    }

    @Override
    public void request() {

        OkGo.<CaiResponse<List<ADImageBean>>>get(Values.SERVICE_URL_IM() + "/admin/api/applications/getNewsAdImage")
                .tag(tag)
                .headers("Authorization", token)
                .execute(new JsonCallback<CaiResponse<List<ADImageBean>>>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<CaiResponse<List<ADImageBean>>> response) {
                        // Success depends on the status inside the body, not on the HTTP exchange
                        // alone.
                        if(response.body().status == 200) {
                            resultIF.onResult(true, null, response.body().data);
                        }else{
                            resultIF.onResult(false, response.body().msg, null);
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<CaiResponse<List<ADImageBean>>> response) {
                        // Unlike the other calls, the message passed on here is the fixed English
                        // text rather than the network-error text.
                        super.onError(response);
                        resultIF.onResult(false, "api is error", null);
                    }
                });
    }

}
