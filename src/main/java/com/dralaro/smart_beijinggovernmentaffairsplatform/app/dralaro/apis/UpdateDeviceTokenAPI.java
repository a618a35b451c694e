/*
 * Sends the device token and app version code to the server as a JSON POST, authorized with the
 * user token, and reports the outcome through a boolean callback. request() builds the body and
 * posts it asynchronously through OkHttpUtils. The callback gets true only when the reply's JSON
 * has status 200. Network errors, other statuses and unparsable replies all give false.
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

public class UpdateDeviceTokenAPI implements INetModel {

    /**
     * Sent unchanged as the Authorization header value.
     */
    private String userToken;

    private String deviceToken;

    private int versionCode;

    private UpdateDeviceTokenIF updateDeviceTokenIF;

    public UpdateDeviceTokenAPI(String userToken, String deviceToken, int versionCode, UpdateDeviceTokenIF updateDeviceTokenIF) {
        this.userToken = userToken;
        this.deviceToken = deviceToken;
        this.versionCode = versionCode;
        this.updateDeviceTokenIF = updateDeviceTokenIF;
    }

    @Override
    public void request() {
        //上传token信息
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceToken", deviceToken);
            // The version code goes out as a JSON string, so 12 becomes "12".
            jsonObject.put("versionCode", versionCode + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String requestBody = jsonObject.toString();
        // The endpoint path is appended to the base URL from Values.SERVICE_URL_IM().
        String requestUrl = Values.SERVICE_URL_IM() + "/admin/sys/user/deviceToken";

        OkHttpUtils.postString().url(requestUrl).content(requestBody)
                .addHeader("Authorization", userToken)
                .mediaType(MediaType.parse("application/json"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.fillInStackTrace();
                updateDeviceTokenIF.updateDeviceTokenResult(false);
            }

            @Override
            public void onResponse(String response, int id) {
                Mlog.d("设备token = " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // getInt throws JSONException if "status" is missing or not numeric; that
                    // lands in the catch below, which reports false.
                    int statusCode = jsonObject.getInt("status");
                    if (statusCode == 200) {
                        updateDeviceTokenIF.updateDeviceTokenResult(true);
                    } else {
                        updateDeviceTokenIF.updateDeviceTokenResult(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    updateDeviceTokenIF.updateDeviceTokenResult(false);
                }

            }
        });
    }

    /**
     * Each branch of request()'s callback calls this once with the outcome.
     */
    public interface UpdateDeviceTokenIF {

        void updateDeviceTokenResult(boolean isSuccess);
    }
}
