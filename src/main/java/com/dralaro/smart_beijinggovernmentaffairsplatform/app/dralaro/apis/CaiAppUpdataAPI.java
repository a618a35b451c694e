/*
 * Fetches the Android update information from the IM service and reports it through the ResultIF
 * given to the constructor. Nothing is sent until request() is called; the reply then arrives
 * asynchronously in the JsonCallback. A body status of 200 becomes a success carrying the
 * VersonInfo, any other status becomes a failure carrying the server's message, and a failed
 * request reports a fixed message. No Authorization header is sent, unlike the token-based calls
 * beside it.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.VersonInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class CaiAppUpdataAPI implements INetModel {

    /**
     * On success onResult gets a null message and the data; on failure it gets a message and null
     * data.
     */
    private MyInterface.ResultIF<VersonInfo> resultIF;

    public CaiAppUpdataAPI(MyInterface.ResultIF<VersonInfo> resultIF) {
        this.resultIF = resultIF;
    }

    @Override
    public void request() {

        OkGo.get(Values.SERVICE_URL_IM() + "/admin/api/appUpdate/getAndroidUpdateInfo")
                .execute(new JsonCallback<CaiResponse<VersonInfo>>() {

                    @Override
                    public void onSuccess(Response<CaiResponse<VersonInfo>> response) {
                        // The status checked is the code inside the JSON body, so a reply that
                        // OkGo delivers as a success can still be reported as a failure.
                        if(response.body().status == 200){
                            resultIF.onResult(true, null, response.body().data);
                        }else{
                            resultIF.onResult(false, response.body().msg, null);
                        }
                    }

                    @Override
                    public void onError(Response<CaiResponse<VersonInfo>> response) {
                        // The base JsonCallback handling runs first, then the caller gets a fixed
                        // message instead of any detail from the failed response.
                        super.onError(response);
                        resultIF.onResult(false, "接口报错", null);
                    }
                });

    }
}
