/*
 * Asks the IM service for the detail-page address of one message, identified by the id and channel
 * query parameters. It returns the address through GetMessageDetailsURlIF, with an error text on
 * failure. The constructor prefixes the token, and request() sends the authorised GET.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 消息详情页的地址: 返回的地址中两个 %s 依次为 access_token 与 refresh_token
 */
public class GetMessageDetailsURlAPI implements INetModel {

    private String token;
    private String id;
    /**
     * Sent as the channel query parameter exactly as given, alongside id.
     */
    private String channel;
    private GetMessageDetailsURlIF getMessageDetailsURlIF;

    public interface GetMessageDetailsURlIF {
        /**
         * url is set only on success. errorMess is null on success and otherwise holds either the
         * server's text or a fixed one.
         */
        void getMessDetailsURL(boolean isSuccess, String errorMess, String url);
    }

    public GetMessageDetailsURlAPI(String token, String id, String channel, GetMessageDetailsURlIF getMessageDetailsURlIF) {
        this.token = "Bearer " + token;
        this.id = id;
        this.channel = channel;
        this.getMessageDetailsURlIF = getMessageDetailsURlIF;
    }

    @Override
    public void request() {
        OkGo.<CaiResponse<String>>get(Values.SERVICE_URL_IM() + "/admin/api/messages/detailsUrl")
                .headers("Authorization", token)
                .params("id", id)
                .params("channel", channel)
                .execute(new JsonCallback<CaiResponse<String>>() {
                    @Override
                    public void onSuccess(Response<CaiResponse<String>> response) {
                        if (response.body() != null && response.body().status == 200) {
                            // The returned string is passed through without any formatting.
                            getMessageDetailsURlIF.getMessDetailsURL(true, null, response.body().data);
                        } else {
                            // Unlike most requests here, a missing body gives the fixed "获取详情失败"
                            // text rather than null. A non-200 body passes the server's msg, which
                            // may itself be null.
                            getMessageDetailsURlIF.getMessDetailsURL(false, response.body() != null ? response.body().msg : "获取详情失败", null);
                        }
                    }

                    @Override
                    public void onError(Response<CaiResponse<String>> response) {
                        super.onError(response);
                        // Transport or conversion failures get the network hint instead.
                        getMessageDetailsURlIF.getMessDetailsURL(false, "请求数据异常, 请检查网络", null);
                    }
                });
    }
}
