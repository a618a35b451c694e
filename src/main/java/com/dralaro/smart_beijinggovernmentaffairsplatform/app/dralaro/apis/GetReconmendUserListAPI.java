/*
 * Loads the users suggested as friends for the current user from the IM service and returns them
 * through GetReconmendUserListIF. The constructor stores the bearer-prefixed token, and request()
 * sends an authorised GET.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RecommendUserInfo;
import java.util.List;

/**
 * 推荐添加的好友
 */
public class GetReconmendUserListAPI implements INetModel {

    private String token;
    private GetReconmendUserListIF getReconmendUserListIF;

    public interface GetReconmendUserListIF {
        /**
         * Receives true with the server's list, or false with null. No error text reaches the
         * caller.
         */
        void getReconmendUserList(boolean isSuccess, List<RecommendUserInfo> users);
    }

    public GetReconmendUserListAPI(String token, GetReconmendUserListIF getReconmendUserListIF) {
        this.token = "Bearer " + token;
        this.getReconmendUserListIF = getReconmendUserListIF;
    }

    @Override
    public void request() {
        // No tag is set, so this request cannot be cancelled by a tag-based cancel.
        OkGo.<CaiResponse<List<RecommendUserInfo>>>get(Values.SERVICE_URL_IM() + "/admin/api/chat/friend")
                .headers("Authorization", token)
                .execute(new JsonCallback<CaiResponse<List<RecommendUserInfo>>>() {
                    @Override
                    public void onSuccess(Response<CaiResponse<List<RecommendUserInfo>>> response) {
                        // Success needs a parsed body with status 200. Anything else takes the
                        // failure branch.
                        if (response.body() != null && response.body().status == 200) {
                            getReconmendUserListIF.getReconmendUserList(true, response.body().data);
                        } else {
                            getReconmendUserListIF.getReconmendUserList(false, null);
                        }
                    }

                    @Override
                    public void onError(Response<CaiResponse<List<RecommendUserInfo>>> response) {
                        super.onError(response);
                        // Network failures are reported exactly like server rejections.
                        getReconmendUserListIF.getReconmendUserList(false, null);
                    }
                });
    }
}
