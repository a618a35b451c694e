/*
 * Reads one user setting from the server, addressed by a setting type and a setting id in the URL
 * path, and returns it through a ResultIF. request() sends a GET with the caller's tag and an
 * Authorization header. JsonCallback parses the reply into a CaiResponse of UserSettingInfo. The
 * listener then receives success with the data, or failure with a message.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.UserSettingInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;

/**
 * 读取用户的一项设置(如所选租户): 按设置类型与设置 id
 */
public class UserSettingGetAPI implements INetModel {

    /**
     * Attached to the OkGo request so that requests sharing this tag can be cancelled or grouped
     * together.
     */
    private Object tag;
    private String token;
    private String type;
    private String settingId;
    private MyInterface.ResultIF<UserSettingInfo> resultIF;

    public UserSettingGetAPI(Object tag, String token, String type, String settingId, MyInterface.ResultIF<UserSettingInfo> resultIF) {
        this.tag = tag;
        // 调用方传入的 token 已带 "Bearer " 前缀
        this.token = token;
        this.type = type;
        this.settingId = settingId;
        this.resultIF = resultIF;
    }

    @Override
    public void request() {
        // type and settingId are joined into the path as given, one segment each. For example,
        // type "a" and id "7" give .../userSettings/a/7.
        OkGo.<CaiResponse<UserSettingInfo>>get(Values.SERVICE_URL_IM() + "/admin/api/userSettings/" + type + "/" + settingId)
                .tag(tag)
                .headers("Authorization", token)
                .execute(new JsonCallback<CaiResponse<UserSettingInfo>>() {
                    @Override
                    public void onSuccess(Response<CaiResponse<UserSettingInfo>> response) {
                        if (response.body() != null && response.body().status == 200) {
                            resultIF.onResult(true, null, response.body().data);
                        } else {
                            // On a non-200 reply the server's msg is passed on. When the body
                            // itself is null the message is null, so the caller must allow for a
                            // missing text.
                            String msg = response.body() != null ? response.body().msg : null;
                            resultIF.onResult(false, msg, null);
                        }
                    }

                    @Override
                    public void onError(Response<CaiResponse<UserSettingInfo>> response) {
                        super.onError(response);
                        // Transport and parse errors get a fixed network-error message instead of
                        // anything from the server.
                        resultIF.onResult(false, "请求数据异常, 请检查网络", null);
                    }
                });
    }
}
