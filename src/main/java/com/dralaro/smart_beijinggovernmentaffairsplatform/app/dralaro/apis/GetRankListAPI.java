/*
 * Fetches the rank list for the registration form without any token and returns RankBean.Data
 * items through GetRankListIF. The request is tagged so it can be cancelled along with others
 * sharing the tag.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RankBean;
import java.util.List;

/**
 * 注册信息: 职级列表
 */
public class GetRankListAPI implements INetModel {

    private Object tag;
    private GetRankListIF getRankListIF;

    public interface GetRankListIF {
        void getRankList(boolean isSuccess, List<RankBean.Data> rankList);
    }

    public GetRankListAPI(Object tag, GetRankListIF getRankListIF) {
        this.tag = tag;
        this.getRankListIF = getRankListIF;
    }

    @Override
    public void request() {
        // No Authorization header is added, so a caller needs no login to load the ranks.
        OkGo.<CaiResponse<List<RankBean.Data>>>get(Values.SERVICE_URL_IM() + "/admin/api/register/ranks")
                .tag(tag)
                .execute(new JsonCallback<CaiResponse<List<RankBean.Data>>>() {
                    @Override
                    public void onSuccess(Response<CaiResponse<List<RankBean.Data>>> response) {
                        // Status 200 in the body means success. The list is forwarded without a
                        // null check.
                        if (response.body() != null && response.body().status == 200) {
                            getRankListIF.getRankList(true, response.body().data);
                        } else {
                            // No message is passed on failure, whether the cause is a server
                            // rejection or a missing body.
                            getRankListIF.getRankList(false, null);
                        }
                    }

                    @Override
                    public void onError(Response<CaiResponse<List<RankBean.Data>>> response) {
                        super.onError(response);
                        // Transport errors give the same false-with-null result.
                        getRankListIF.getRankList(false, null);
                    }
                });
    }
}
