/*
 * Updates a group by sending one PUT request with groupId appended to the path and the args map
 * serialized as the JSON body, then reports the outcome through the WpsGroupIF callback. The
 * constructor only stores its arguments, and nothing is sent until request() is called.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.google.gson.Gson;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.WpsGroupInfoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.WpsUtils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.Map;

public class WpsUpdataGroupNameAPI implements INetModel {

    private WpsUtils.WpsGroupIF wpsGroupIF;
    /**
     * Passed to OkGo's tag() so this request can be cancelled together with other requests that
     * share the same tag.
     */
    private Object tag;
    /**
     * Sent unchanged as the Authorization header value, with no prefix added, so the caller must
     * supply the complete header value.
     */
    private String token;
    private String groupId;
    private Map<String,Object> args;

    public WpsUpdataGroupNameAPI(Object tag, String token, String groupId, Map<String, Object> args, WpsUtils.WpsGroupIF wpsGroupIF) {
        this.tag = tag;
        this.token = token;
        this.groupId = groupId;
        this.args = args;
        this.wpsGroupIF = wpsGroupIF;
    }

    /**
     * @description: 请求方法
     */
    @Override
    public void request() {


        OkGo.<CaiResponse<WpsGroupInfoBean>>put("https://jgapp.example/admin/api/wps/groups/" + groupId)
                .tag(tag)
                .headers("Content-Type","application/json")
                .headers("Authorization",token)
                .upJson(new Gson().toJson(args))
                .execute(new JsonCallback<CaiResponse<WpsGroupInfoBean>>() {
                    @Override
                    public void onSuccess(Response<CaiResponse<WpsGroupInfoBean>> response) {
                        // Success needs all three checks: HTTP 200, a parsed body, and an envelope
                        // status of 200. An HTTP 200 whose body status is 500 still takes the
                        // failure branch.
                        if (response.code() == 200 && response.body() != null && response.body().status == 200){
                            wpsGroupIF.wpsGroupResult(true,null,response.body().data);
                        }else{
                            wpsGroupIF.wpsGroupResult(false,"金山修改群组名称失败",null);
                        }
                    }

                    @Override
                    public void onError(Response<CaiResponse<WpsGroupInfoBean>> response) {
                        super.onError(response);
                        // The library's default error handling runs first. The caller then gets
                        // false with the same fixed message as a rejected response, so the two
                        // failure kinds cannot be told apart.
                        wpsGroupIF.wpsGroupResult(false,"金山修改群组名称失败",null);
                    }
                });

    }
}
