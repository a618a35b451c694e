/*
 * Loads the channels the current user can subscribe to, as ChannelInfo objects, from the IM
 * service using a bearer token. request() sends the GET and reports the outcome to
 * GetChannelInfoListIF as a flag plus the list.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import cn.wildfirechat.model.ChannelInfo;
import java.util.List;

/**
 * 可订阅的频道(公众号)列表
 */
public class GetChannelInfoListAPI implements INetModel {

    private String token;
    private GetChannelInfoListIF getChannelInfoListIF;

    public interface GetChannelInfoListIF {
        /**
         * Called with true and the server's list, or with false and null. No error text is passed,
         * so a server rejection and a network failure look the same to the caller.
         */
        void hasThisUser(boolean isSuccess, List<ChannelInfo> channelInfos);
    }

    public GetChannelInfoListAPI(String token, GetChannelInfoListIF getChannelInfoListIF) {
        // The token is stored with the bearer prefix, so callers pass the bare token.
        this.token = "Bearer " + token;
        this.getChannelInfoListIF = getChannelInfoListIF;
    }

    @Override
    public void request() {
        OkGo.<CaiResponse<List<ChannelInfo>>>get(Values.SERVICE_URL_IM() + "/admin/api/chat/channels")
                .headers("Authorization", token)
                .execute(new JsonCallback<CaiResponse<List<ChannelInfo>>>() {
                    @Override
                    public void onSuccess(Response<CaiResponse<List<ChannelInfo>>> response) {
                        // A status of 200 in the body is the only success case. The data list may
                        // still be null or empty.
                        if (response.body() != null && response.body().status == 200) {
                            getChannelInfoListIF.hasThisUser(true, response.body().data);
                        } else {
                            getChannelInfoListIF.hasThisUser(false, null);
                        }
                    }

                    @Override
                    public void onError(Response<CaiResponse<List<ChannelInfo>>> response) {
                        super.onError(response);
                        // Reported the same way as a non-200 reply.
                        getChannelInfoListIF.hasThisUser(false, null);
                    }
                });
    }
}
