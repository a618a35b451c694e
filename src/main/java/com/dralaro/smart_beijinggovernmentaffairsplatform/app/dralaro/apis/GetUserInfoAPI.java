/*
 * Fetches the signed-in user's employee record with an authenticated GET and hands the outcome to
 * a UserInfoIF callback. The constructor stores the token with its Bearer prefix, and request()
 * sends it as the Authorization header. When the reply arrives, a status of 200 leads to
 * data.employeeInfo being mapped by Gson into a RegisterEmployeeInfoBean and reported as success.
 * A non-200 status, a network error or a JSONException is reported as failure with a null bean.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RegisterEmployeeInfoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 获取用户信息接口
 * 所需权限：需要
 */
public class GetUserInfoAPI implements INetModel {

    private String access_token;
    private UserInfoIF userInfoIF;

    public GetUserInfoAPI(String access_token, UserInfoIF userInfoIF) {
        // Callers pass the bare token; the prefix is added here so request() can use the field
        // unchanged as the whole header value.
        this.access_token = "Bearer " + access_token;
        this.userInfoIF = userInfoIF;
    }

    @Override
    public void request() {

        String url = Values.SERVICE_URL_IM() + "/admin/sys/user/info";
        OkHttpUtils.get()
                .url(url)
                .addHeader("Authorization", access_token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Mlog.d("用户信息 Exception = " + e);
                        e.printStackTrace();
                        userInfoIF.userResult(false, null);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Mlog.d("用户信息result = " + response);
                        // The initial 0 never decides anything: getInt either overwrites it or
                        // throws, and a throw lands in the catch as a failure.
                        int status = 0;
                        // Every empty string token becomes null before parsing, so
                        // empty string values reach the bean as null instead of "".
                        response = response.replaceAll("(?<!\\\\)\"\"", "null");
                        try {
                            JSONObject object = new JSONObject(response);
                            status = object.getInt("status");
                            if (status == 200) {
                                // A missing data or employeeInfo object throws JSONException, so a
                                // 200 reply without them is still reported as failure.
                                JSONObject jsonObject = object.getJSONObject("data").getJSONObject("employeeInfo");
                                // Date fields in the bean are read with the pattern yyyy-MM-dd
                                // HH:mm, so the server must send dates in that layout.
                                Gson gs = new GsonBuilder()
                                        .setDateFormat("yyyy-MM-dd HH:mm")
                                        .create();
                                // The org.json object is turned back into text because Gson reads
                                // JSON strings, not JSONObject trees.
                                RegisterEmployeeInfoBean deptUserBean = gs.fromJson(jsonObject.toString(), new TypeToken<RegisterEmployeeInfoBean>() {
                                }.getType());
                                userInfoIF.userResult(true, deptUserBean);
                            } else {
                                userInfoIF.userResult(false, null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            userInfoIF.userResult(false, null);
                        }
                    }
                });
    }

    public interface UserInfoIF {
        /**
         * bean is non-null only on the success path; each failure path passes false together with
         * null.
         */
        void userResult(boolean isSuccess, RegisterEmployeeInfoBean bean);
    }
}
