/*
 * Fetches the regions a user may pick at registration and passes them to a listener. The caller
 * builds the object with a GetRegionListIF and then calls request(). OkGo sends a GET, and
 * JsonCallback parses the JSON body into a CaiResponse that wraps a list of RegistRegionBean. The
 * listener is then told success with the list, or failure with a null list.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RegistRegionBean;
import java.util.List;

/**
 * 注册信息: 可选的区域列表
 */
public class GetRegionListAPI implements INetModel {

    /**
     * Receives the outcome of request(); every branch below calls it without a null check.
     */
    private GetRegionListIF getRegionListIF;

    public interface GetRegionListIF {
        void getRegionList(boolean isSuccess, List<RegistRegionBean> regionList);
    }

    public GetRegionListAPI(GetRegionListIF getRegionListIF) {
        this.getRegionListIF = getRegionListIF;
    }

    @Override
    public void request() {
        OkGo.<CaiResponse<List<RegistRegionBean>>>get(Values.SERVICE_URL_IM() + "/admin/api/register/regions")
                .execute(new JsonCallback<CaiResponse<List<RegistRegionBean>>>() {
                    @Override
                    public void onSuccess(Response<CaiResponse<List<RegistRegionBean>>> response) {
                        // Success needs both a parsed body and a status field of 200. An HTTP
                        // success whose body is null or carries another status is reported the
                        // same as a failure.
                        if (response.body() != null && response.body().status == 200) {
                            // The list is handed over as parsed, with no null or empty check.
                            getRegionListIF.getRegionList(true, response.body().data);
                        } else {
                            getRegionListIF.getRegionList(false, null);
                        }
                    }

                    @Override
                    public void onError(Response<CaiResponse<List<RegistRegionBean>>> response) {
                        // The listener gets false and null here, as for a non-200 reply, so it
                        // cannot tell a network error from a server refusal.
                        super.onError(response);
                        getRegionListIF.getRegionList(false, null);
                    }
                });
    }
}
