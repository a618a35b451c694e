/*
 * Fetches an invitation by its code with an unauthenticated GET that puts the code in the path,
 * and passes the result to an InvitationByCodeIF callback. The JSON object built first is only
 * logged and is never sent with the request. On failure, the callback's String parameter carries
 * an error message: the server's msg when a body was parsed, otherwise a fixed message.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.InvitationCodeResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.InvitationByCodeBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class getInvitationByCodeAPI implements INetModel {
    private Object tag;
    private String code;
    private InvitationByCodeIF invitationByCodeIF;

    public getInvitationByCodeAPI(Object tag, String code, InvitationByCodeIF invitationByCodeIF) {
        this.tag = tag;
        this.code = code;
        this.invitationByCodeIF = invitationByCodeIF;
    }


    @Override
    public void request() {
        // The object serves only the debug log line below, since a GET request here carries no
        // body.
        JSONObject object = new JSONObject();
        try {
            object.put("code",code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Mlog.d("--------通过code获取邀请码内容----------"+object.toString());


        // The code is concatenated into the path without encoding, so it must already be a valid
        // path segment.
        OkGo.<InvitationCodeResponse<InvitationByCodeBean>>get("https://jgapp.example/admin/api/invitations/"+code)
                .tag(tag)
                .headers("Content-Type","application/json")
                .execute(new JsonCallback<InvitationCodeResponse<InvitationByCodeBean>>() {
                    @Override
                    public void onSuccess(Response<InvitationCodeResponse<InvitationByCodeBean>> response) {
                        // A response counts as success only when both the HTTP code and the
                        // envelope status are 200. The invitation bean is then returned and the
                        // message argument is null.
                        if (response.code() == 200 && response.body() != null && response.body().status == 200){
                            invitationByCodeIF.onResult(true,null,response.body().data);
                        }else{
                            // The server's msg is preferred so the caller can show the specific
                            // reason. The fixed text is used only when no body was parsed.
                            invitationByCodeIF.onResult(false,response.body() != null ? response.body().msg : "请求数据异常",null);
                        }
                    }

                    @Override
                    public void onError(Response<InvitationCodeResponse<InvitationByCodeBean>> response) {
                        super.onError(response);
                        // Transport-level errors always report the fixed message, because no
                        // server msg is available on this path.
                        invitationByCodeIF.onResult(false,"请求数据异常",null);
                    }
                });

    }

    public interface InvitationByCodeIF{
        /**
         * isSuccess decides which argument is meaningful: on true, data is null and
         * invitationByCodeBean holds the result; on false, data holds the message and the bean is
         * null.
         */
        void onResult(boolean isSuccess,String data,InvitationByCodeBean invitationByCodeBean);
    }
}
