/*
 * Asks the IM service to send an SMS verification code by issuing a GET whose path holds the phone
 * number, then reports through SendYanZhengMaIF. A status of 200 gives success with the server's
 * "msg" and the "isNewUser" flag from "data". Any other status gives failure with "msg". Network
 * and JSON errors give fixed messages, and isNewUser is false on every failure.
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

public class SendYanZhengMaAPI implements INetModel {

    private SendYanZhengMaIF loginInfoIF;
    private String phone;

    public SendYanZhengMaAPI(String phone, SendYanZhengMaIF loginInfoIF) {
        this.phone = phone;
        Mlog.d("SendYanZhengMaAPI P = " + phone);
        this.loginInfoIF = loginInfoIF;
    }

    @Override
    public void request() {
        // The phone is inserted into the path without encoding.
        String url = Values.SERVICE_URL_IM() + "/admin/api/sms/" + phone + "/send";
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // On network failure, isNewUser is always false, so callers must check isSuccess
                // first.
                loginInfoIF.getYanZhengMaEesult(false, "网络错误，请检查网络", false);
            }

            @Override
            public void onResponse(String response, int id) {
                Mlog.d("验证码result = " + response);
                // Each pair of adjacent double quotes becomes null, so {"status":""} turns into
                // {"status":null}, which isNull below treats as missing and sends to the failure
                // branch.
                response = response.replace("\"\"", "null");

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.isNull("status") && jsonObject.getInt("status") == 200) {

                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        // If "data" or "isNewUser" is missing, getBoolean or getJSONObject throws,
                        // and the catch reports failure with the fixed server-data message.
                        boolean isNewUser = jsonObject1.getBoolean("isNewUser");
                        loginInfoIF.getYanZhengMaEesult(true, jsonObject.getString("msg"), isNewUser);
                    } else {
                        loginInfoIF.getYanZhengMaEesult(false, jsonObject.getString("msg"), false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loginInfoIF.getYanZhengMaEesult(false, "服务器数据异常", false);
                }
            }
        });
    }

    public interface SendYanZhengMaIF {
        void getYanZhengMaEesult(boolean isSuccess, String msg, boolean isNewUer);
    }
}
