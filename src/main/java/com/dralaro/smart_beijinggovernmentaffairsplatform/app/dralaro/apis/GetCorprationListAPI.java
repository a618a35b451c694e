/*
 * Retrieves the units the current user belongs to as CorpBean items and reports them through
 * GorpIF, together with a success flag and a message. The tag lets the request be cancelled along
 * with others that share it. request() reports one of three things: the list, the server's
 * message, or a network-error text.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.CorpBean;
import java.util.List;

/**
 * 当前用户所属的租户(单位)列表
 */
public class GetCorprationListAPI implements INetModel {

    private Object tag;
    private String token;
    private GorpIF gorpIF;

    /**
     * success = true comes with a null msg and the server's list. success = false comes with null
     * corps and either the server's msg, null when there was no body, or the network-error text.
     */
    public interface GorpIF {
        void onResult(boolean success, String msg, List<CorpBean> corps);
    }

    public GetCorprationListAPI(Object tag, String token, GorpIF gorpIF) {
        this.tag = tag;
        // 调用方传入的 token 已带 "Bearer " 前缀
        this.token = token;
        this.gorpIF = gorpIF;
    }

    @Override
    public void request() {
        OkGo.<CaiResponse<List<CorpBean>>>get(Values.SERVICE_URL_IM() + "/admin/api/user/corps")
                .tag(tag)
                .headers("Authorization", token)
                .execute(new JsonCallback<CaiResponse<List<CorpBean>>>() {
                    @Override
                    public void onSuccess(Response<CaiResponse<List<CorpBean>>> response) {
                        // The body's status field must be 200. Any other value, or a missing body,
                        // takes the failure branch.
                        if (response.body() != null && response.body().status == 200) {
                            gorpIF.onResult(true, null, response.body().data);
                        } else {
                            String msg = response.body() != null ? response.body().msg : null;
                            gorpIF.onResult(false, msg, null);
                        }
                    }

                    @Override
                    public void onError(Response<CaiResponse<List<CorpBean>>> response) {
                        super.onError(response);
                        // This text is shown only for transport or conversion failures, not for
                        // server-side rejections.
                        gorpIF.onResult(false, "请求数据异常, 请检查网络", null);
                    }
                });
    }
}
