/*
 * Asks the server whether a phone number belongs to an existing, usable user, using a GET without
 * a token that sends the phone as a query parameter. The JSON reply is mapped onto the callback's
 * flag, code and message.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 判断手机号是否为已注册并审核通过的用户(可以用短信验证码登录)
 */
public class CheckOldAndNormalUserAPI implements INetModel {

    private String phone;
    private CheckOldAndNormalUserAPIIF checkIF;

    /**
     * isOldUser 为 true 时可登录。否则 errorCode 为 5(账号不可用)或 -1(服务端其他错误)时
     * errorMsg 为服务端说明; errorCode 0 表示未注册
     */
    public interface CheckOldAndNormalUserAPIIF {
        void checkOldOrNewUserResult(boolean isOldUser, int errorCode, String errorMsg);
    }

    public CheckOldAndNormalUserAPI(String phone, CheckOldAndNormalUserAPIIF checkIF) {
        this.phone = phone;
        this.checkIF = checkIF;
    }

    @Override
    public void request() {
        String url = Values.SERVICE_URL_IM() + "/admin/api/user/checkUser";
        OkHttpUtils.get().url(url).addParams("phone", phone).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // Network errors share code -1 with unexpected server statuses; only the message
                // tells them apart.
                checkIF.checkOldOrNewUserResult(false, -1, "网络连接错误, 请稍后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                Mlog.d("判断是否为已注册用户:" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // getInt throws JSONException when status is missing or the reply is not JSON,
                    // and the catch below reports that as a structure error.
                    int status = object.getInt("status");
                    if (status == 200) {
                        // With status 200 the data field decides. optBoolean gives false when data
                        // is missing or cannot be read as a boolean, so that case is reported like
                        // an unregistered number, with code 0.
                        checkIF.checkOldOrNewUserResult(object.optBoolean("data"), 0, null);
                    } else {
                        // Every status other than 5 becomes -1, e.g. status 401 arrives as -1 with
                        // the server's msg. optString gives an empty string when msg is absent.
                        checkIF.checkOldOrNewUserResult(false, status == 5 ? 5 : -1, object.optString("msg"));
                    }
                } catch (JSONException e) {
                    checkIF.checkOldOrNewUserResult(false, -1, "数据结构异常");
                }
            }
        });
    }
}
