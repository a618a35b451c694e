/*
 * Lists the people in one department of an organisation and returns them as RecommendUserInfo
 * items through GetDepartmentUserListIF. Both ids are addressed in the URL path. The constructor
 * prefixes the token and keeps both ids, and request() builds the nested path and sends the
 * authorised GET.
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
 * 部门下的人员列表
 */
public class GetDepartmentUserListAPI implements INetModel {

    private String token;
    /**
     * Together with departmentId, this is inserted into the path unencoded. For orgId "7" and
     * departmentId "3" the request goes to /orgs/7/depts/3/users.
     */
    private String orgId;
    private String departmentId;
    private GetDepartmentUserListIF getDepartmentUserListIF;

    public interface GetDepartmentUserListIF {
        /**
         * Receives true with the server's list, or false with null. No error text is provided.
         */
        void getDepartmentUserList(boolean isSuccess, List<RecommendUserInfo> users);
    }

    public GetDepartmentUserListAPI(String token, String orgId, String departmentId, GetDepartmentUserListIF getDepartmentUserListIF) {
        this.token = "Bearer " + token;
        this.orgId = orgId;
        this.departmentId = departmentId;
        this.getDepartmentUserListIF = getDepartmentUserListIF;
    }

    @Override
    public void request() {
        OkGo.<CaiResponse<List<RecommendUserInfo>>>get(Values.SERVICE_URL_IM() + "/admin/api/orgs/" + orgId + "/depts/" + departmentId + "/users")
                .headers("Authorization", token)
                .execute(new JsonCallback<CaiResponse<List<RecommendUserInfo>>>() {
                    @Override
                    public void onSuccess(Response<CaiResponse<List<RecommendUserInfo>>> response) {
                        // Only a body with status 200 counts as success. Its data list is
                        // forwarded as is.
                        if (response.body() != null && response.body().status == 200) {
                            getDepartmentUserListIF.getDepartmentUserList(true, response.body().data);
                        } else {
                            // A non-200 reply or a missing body gives the same result as a network
                            // error.
                            getDepartmentUserListIF.getDepartmentUserList(false, null);
                        }
                    }

                    @Override
                    public void onError(Response<CaiResponse<List<RecommendUserInfo>>> response) {
                        super.onError(response);
                        // Transport and conversion errors end here and are reported without
                        // detail.
                        getDepartmentUserListIF.getDepartmentUserList(false, null);
                    }
                });
    }
}
