/*
 * Posts a list of address-book phone numbers and receives the matching platform users, with their
 * friend state, as RecommendUserInfo items. The constructor stores the token with the bearer
 * prefix and keeps the phone list. request() serialises the list with Gson into the JSON body and
 * reports the reply through GetPhoneUserListStateIF.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RecommendUserInfo;
import com.google.gson.Gson;
import java.util.List;

/**
 * 通讯录中的手机号在平台上的用户及其好友状态
 */
public class GetPhoneUserListStateAPI implements INetModel {

    private String token;
    /**
     * The list is only referenced here and is serialised when request() runs. Changes made to it
     * before that call are therefore included in the body.
     */
    private List<String> phones;
    private GetPhoneUserListStateIF getPhoneUserListStateIF;

    public interface GetPhoneUserListStateIF {
        void getPhoneUserListState(boolean isSuccess, List<RecommendUserInfo> users);
    }

    public GetPhoneUserListStateAPI(String token, List<String> phones, GetPhoneUserListStateIF getPhoneUserListStateIF) {
        this.token = "Bearer " + token;
        this.phones = phones;
        this.getPhoneUserListStateIF = getPhoneUserListStateIF;
    }

    @Override
    public void request() {
        OkGo.<CaiResponse<List<RecommendUserInfo>>>post(Values.SERVICE_URL_IM() + "/admin/api/chat/friend/phones")
                .headers("Authorization", token)
                .upJson(new Gson().toJson(phones))
                .execute(new JsonCallback<CaiResponse<List<RecommendUserInfo>>>() {
                    @Override
                    public void onSuccess(Response<CaiResponse<List<RecommendUserInfo>>> response) {
                        if (response.body() != null && response.body().status == 200) {
                            // A body with status 200 is the only success case. Its user list is
                            // forwarded unchanged.
                            getPhoneUserListStateIF.getPhoneUserListState(true, response.body().data);
                        } else {
                            getPhoneUserListStateIF.getPhoneUserListState(false, null);
                        }
                    }

                    @Override
                    public void onError(Response<CaiResponse<List<RecommendUserInfo>>> response) {
                        super.onError(response);
                        // Failures of every kind arrive as false with null, without a message.
                        getPhoneUserListStateIF.getPhoneUserListState(false, null);
                    }
                });
    }
}
