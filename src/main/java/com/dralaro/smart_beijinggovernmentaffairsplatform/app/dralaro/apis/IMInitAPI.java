/*
 * Sends the user's login name and client id, with a fixed platform value, as JSON to the chat init
 * endpoint of the IM service and reports the outcome through IMInitAPIIF. The constructor stores
 * the request fields and request() sends them asynchronously, using the access token as a Bearer
 * Authorization header. The response handler maps status 200 to a LoginResult parsed with Gson
 * from the "data" field. Any other status passes the server's status and "msg" on. Network errors
 * and malformed JSON report failure with code 0 and nulls.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.model.LoginResult;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * im初始化
 */

public class IMInitAPI implements INetModel {

    private IMInitAPIIF resModelListIF;

    private String access_token;
    private String loginName;
    private String clientId;

    public IMInitAPI(String access_token, String loginName, String clientId, IMInitAPIIF resModelListIF) {
        this.loginName = loginName;
        this.clientId = clientId;
        // The "Bearer " prefix is added once here so request() can send the header value as is; a
        // null token becomes "Bearer null".
        this.access_token = "Bearer " + access_token;
        this.resModelListIF = resModelListIF;
    }


    @Override
    public void request() {
        JSONObject object = new JSONObject();

        // A JSONException from put is only logged, and the request is still sent with whatever
        // fields were added before it.
        try {
            object.put("loginName", loginName);
            object.put("clientId", clientId);
            object.put("platform", new Integer(2));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = object.toString();
        String url = Values.SERVICE_URL_IM() + "/admin/api/chat/init";
        OkHttpUtils.postString().url(url).content(content).addHeader("Authorization", access_token)
                .mediaType(MediaType.parse("application/json")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // Network failure reports errorCode 0 and a null message, the same shape as the
                // parse-failure path below, so callers cannot tell them apart.
                resModelListIF.onIMInitAPIIFResult(false, null, 0, null);

            }

            @Override
            public void onResponse(String response, int id) {
                Mlog.d("IM（即时通信）初始化:" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // A missing or non-integer "status" throws JSONException and ends in the catch
                    // below.
                    int status = object.getInt("status");
                    if (status == 200) {
                        // Date fields in "data" are parsed with the pattern yyyy-MM-dd HH:mm.
                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
                        LoginResult loginResult = gson.fromJson(new JSONObject(object.getString("data")).toString(), new TypeToken<LoginResult>() {
                        }.getType());
                        resModelListIF.onIMInitAPIIFResult(true, loginResult, 0, null);
                    } else {
                        // If "msg" is absent, getString throws and the catch reports code 0
                        // instead of the server status.
                        String msg = object.getString("msg");
                        if (status == 1011) {
                            resModelListIF.onIMInitAPIIFResult(false, null, status, msg);
                        } else {
                            resModelListIF.onIMInitAPIIFResult(false, null, status, msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    resModelListIF.onIMInitAPIIFResult(false, null, 0, null);
                }
            }
        });
    }

    /**
     * On success, loginResult holds the parsed data and errorCode is 0. On failure, loginResult is
     * null and errorCode is the server status, or 0 for network and parse errors.
     */
    public interface IMInitAPIIF {
        void onIMInitAPIIFResult(boolean isSuccess, LoginResult loginResult, int errorCode, String msg);
    }
}
