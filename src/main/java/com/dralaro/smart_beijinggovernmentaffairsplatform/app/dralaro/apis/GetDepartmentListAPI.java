/*
 * Fetches the departments of one organisation and returns them as BuMenBean items through
 * GetDepartmentListIF. The organisation id goes into the URL path rather than a query parameter.
 * The constructor prefixes the token, and request() sends the authorised GET.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.BuMenBean;
import java.util.List;

/**
 * 组织(单位)下的部门列表
 */
public class GetDepartmentListAPI implements INetModel {

    private String token;
    /**
     * Concatenated into the path without encoding. For orgId "12" the path ends in /orgs/12/depts,
     * and a null id becomes the text "null".
     */
    private String orgId;
    private GetDepartmentListIF getDepartmentListIF;

    public interface GetDepartmentListIF {
        /**
         * Receives true with the server's list, or false with null. No message is passed.
         */
        void getDepartmentList(boolean isSuccess, List<BuMenBean> departments);
    }

    public GetDepartmentListAPI(String token, String orgId, GetDepartmentListIF getDepartmentListIF) {
        this.token = "Bearer " + token;
        this.orgId = orgId;
        this.getDepartmentListIF = getDepartmentListIF;
    }

    @Override
    public void request() {
        OkGo.<CaiResponse<List<BuMenBean>>>get(Values.SERVICE_URL_IM() + "/admin/api/orgs/" + orgId + "/depts")
                .headers("Authorization", token)
                .execute(new JsonCallback<CaiResponse<List<BuMenBean>>>() {
                    @Override
                    public void onSuccess(Response<CaiResponse<List<BuMenBean>>> response) {
                        // Success requires a parsed body whose status is 200. The list itself is
                        // not checked for null.
                        if (response.body() != null && response.body().status == 200) {
                            getDepartmentListIF.getDepartmentList(true, response.body().data);
                        } else {
                            // A server rejection and a network failure are both reported as false
                            // with null.
                            getDepartmentListIF.getDepartmentList(false, null);
                        }
                    }

                    @Override
                    public void onError(Response<CaiResponse<List<BuMenBean>>> response) {
                        super.onError(response);
                        getDepartmentListIF.getDepartmentList(false, null);
                    }
                });
    }
}
