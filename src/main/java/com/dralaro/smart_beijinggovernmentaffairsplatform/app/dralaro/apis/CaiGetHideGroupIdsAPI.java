/*
 * Asks the IM service for the groups that should be hidden and reduces the reply to a plain list
 * of id strings. request() builds the URL, logs the call and sends a GET without an Authorization
 * header. The reply data is a list of maps; with body status 200 the "id" value of each map is
 * collected in order and passed to the ResultIF, with any other status the server's message is
 * passed, and a failed request passes a fixed network-error message.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CaiGetHideGroupIdsAPI implements INetModel {

    private MyInterface.ResultIF<List<String>> resultIF;

    public CaiGetHideGroupIdsAPI(MyInterface.ResultIF<List<String>> resultIF) {
        this.resultIF = resultIF;
    }

    @Override
    public void request() {

        // The literal 1 is appended through string concatenation, so the path ends in
        // "/getHideGroupIds/1".
        String url = Values.SERVICE_URL_IM() + "/admin/api/group/getHideGroupIds/" + 1;
        Mlog.d("hide", "调用了获取隐藏群组接口");

        OkGo.<CaiResponse<List<Map<String, String>>>>get(url)
                .execute(new JsonCallback<CaiResponse<List<Map<String, String>>>>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<CaiResponse<List<Map<String, String>>>> response) {
                        if(response.body().status == 200){
                            // A fresh list is built per reply, so each caller gets its own list of
                            // ids.
                            List<String> ids = new ArrayList<>();
                            List<Map<String, String>> list = response.body().data;
                            // Ids keep the server's order; a map with no "id" entry adds a null
                            // element, and duplicates are kept as they come.
                            for(Map<String, String> map : list) {
                                ids.add(map.get("id"));
                            }
                            resultIF.onResult(true, null, ids);
                        }else{
                            resultIF.onResult(false, response.body().msg, null);
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<CaiResponse<List<Map<String, String>>>> response) {
                        // The base handling runs first, and the caller gets the fixed message with
                        // null data.
                        super.onError(response);
                        resultIF.onResult(false, "请求数据异常, 请检查网络", null);
                    }
                });

    }
}
