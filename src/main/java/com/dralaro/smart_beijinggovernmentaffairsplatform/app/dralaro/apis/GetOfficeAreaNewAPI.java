/*
 * Loads the office areas of a given department for the registration form and returns them through
 * GetOfficeAreaListIF. The department is sent as a query parameter along with a bearer token. The
 * constructor captures the tag, the token, the department and the callback, and request() issues
 * the GET.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.OfficeAreaBean;
import java.util.List;

/**
 * 注册信息: 部门所在的办公区域列表
 */
public class GetOfficeAreaNewAPI implements INetModel {

    /**
     * OkGo tag that lets this request be cancelled together with others sharing it.
     */
    private Object tag;
    private String token;
    /**
     * Sent unchanged as the department query parameter.
     */
    private String department;
    private GetOfficeAreaListIF getOfficeAreaListIF;

    public interface GetOfficeAreaListIF {
        /**
         * Receives true with the server's list, or false with null. No message is passed.
         */
        void getOfficeAreaList(boolean isSuccess, List<OfficeAreaBean.Data> officeAreaList);
    }

    public GetOfficeAreaNewAPI(Object tag, String token, String department, GetOfficeAreaListIF getOfficeAreaListIF) {
        this.tag = tag;
        this.token = "Bearer " + token;
        this.department = department;
        this.getOfficeAreaListIF = getOfficeAreaListIF;
    }

    @Override
    public void request() {
        OkGo.<CaiResponse<List<OfficeAreaBean.Data>>>get(Values.SERVICE_URL_IM() + "/admin/api/register/officeAreas")
                .tag(tag)
                .headers("Authorization", token)
                .params("department", department)
                .execute(new JsonCallback<CaiResponse<List<OfficeAreaBean.Data>>>() {
                    @Override
                    public void onSuccess(Response<CaiResponse<List<OfficeAreaBean.Data>>> response) {
                        if (response.body() != null && response.body().status == 200) {
                            // Success requires a body with status 200. The list is forwarded
                            // without a null check.
                            getOfficeAreaListIF.getOfficeAreaList(true, response.body().data);
                        } else {
                            // A non-200 reply and a missing body both end as false with null.
                            getOfficeAreaListIF.getOfficeAreaList(false, null);
                        }
                    }

                    @Override
                    public void onError(Response<CaiResponse<List<OfficeAreaBean.Data>>> response) {
                        super.onError(response);
                        // Network errors look the same to the caller as server rejections.
                        getOfficeAreaListIF.getOfficeAreaList(false, null);
                    }
                });
    }
}
