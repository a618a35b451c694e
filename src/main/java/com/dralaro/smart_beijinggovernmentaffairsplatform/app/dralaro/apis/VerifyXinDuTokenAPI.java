/*
 * Sends a user token to the server for verification and, on success, returns the platform's access
 * token, its type, its lifetime in seconds, the refresh token and the login name. request() builds
 * the JSON body {"token": ...} and posts it with OkHttpUtils. The raw string reply is parsed by
 * hand with org.json, not through JsonCallback. Each outcome ends in a single
 * VerifyXinDuTokenResult call: a network error, a non-200 status, a malformed reply or success.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 服务端验证安全认证(信度)的用户令牌, 换取本平台的 access/refresh token
 */
public class VerifyXinDuTokenAPI implements INetModel {

    private String token;
    private VerifyXinDuTokenIF verifyIF;

    /**
     * 成功时 expiresIn 为有效秒数(相对当前), loginName 为登录账号; 失败时 errMsg 为服务端说明(可能为空)
     */
    public interface VerifyXinDuTokenIF {
        void VerifyXinDuTokenResult(boolean isSuccess, String errMsg, String accessToken, String tokenType,
                                    long expiresIn, String refreshToken, String loginName);
    }

    public VerifyXinDuTokenAPI(String token, VerifyXinDuTokenIF verifyIF) {
        this.token = token;
        this.verifyIF = verifyIF;
    }

    @Override
    public void request() {
        JSONObject object = new JSONObject();
        try {
            object.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Values.SERVICE_URL_IM() + "/admin/api/user/verifyToken";
        OkHttpUtils.postString().url(url).content(object.toString())
                .mediaType(MediaType.parse("application/json")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure reports a null errMsg, unlike a server refusal, which carries
                // the server's msg.
                e.printStackTrace();
                verifyIF.VerifyXinDuTokenResult(false, null, null, null, 0, null, null);
            }

            @Override
            public void onResponse(String response, int id) {
                Mlog.d("验证用户令牌:" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // getInt throws when status is missing or not numeric, which lands in the
                    // catch below as a structure error.
                    if (object.getInt("status") == 200) {
                        JSONObject data = object.getJSONObject("data");
                        // access_token, token_type, expires_in and refresh_token are required, and
                        // any missing one sends control to the catch. loginName is optional, and
                        // optString yields "" when it is absent.
                        verifyIF.VerifyXinDuTokenResult(true, null, data.getString("access_token"), data.getString("token_type"),
                                data.getLong("expires_in"), data.getString("refresh_token"), data.optString("loginName"));
                    } else {
                        // optString yields "" when msg is absent, so errMsg here is empty text
                        // rather than null.
                        verifyIF.VerifyXinDuTokenResult(false, object.optString("msg"), null, null, 0, null, null);
                    }
                } catch (JSONException e) {
                    verifyIF.VerifyXinDuTokenResult(false, "数据结构异常", null, null, 0, null, null);
                }
            }
        });
    }
}
