/*
 * Checks the account state for a login name and SMS code and routes the server's answer to one of
 * six GetUserStateInfoIF callbacks. request() posts both values as a JSON body, and the reply has
 * its empty strings rewritten before parsing. A top-level status of 200 selects a handler by the
 * integer userStatus, from 0 to 4, while any other or absent status goes to unExpectedErr with the
 * server's msg. Network failures and JSONExceptions from missing fields also end in unExpectedErr,
 * with a null message. For statuses 2 and 4 the employeeInfo object is mapped by Gson into a
 * RegisterEmployeeInfoBean.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RecommendUserInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RegisterEmployeeInfoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 获取用户状态
 */
public class GetUserStateInfoAPI implements INetModel {

    private String loginName;
    private String smsCode;
    private GetUserStateInfoIF getUserStateInfoIF;

    public interface GetUserStateInfoIF {
        void unExpectedErr(boolean isSuccess, String msg);

        void hasThisUser(boolean isSuccess, String userStatus, String access_token, String token_type, long expires_in, String refresh_token);

        void userWaitForReview(boolean isSuccess, List<RecommendUserInfo> bean);

        void userOverruled(boolean isSuccess, RegisterEmployeeInfoBean bean);

        void userNotfound(boolean isSuccess, List<RecommendUserInfo> bean);

        void userInfoNotFull(boolean isSuccess, RegisterEmployeeInfoBean bean);
    }

    public GetUserStateInfoAPI(String loginName, String smsCode, GetUserStateInfoIF getUserStateInfoIF) {
        this.loginName = loginName;
        this.smsCode = smsCode;
        this.getUserStateInfoIF = getUserStateInfoIF;
    }

    @Override
    public void request() {
        // The body holds exactly the two fields loginName and smsCode and is sent with an
        // application/json media type.
        JSONObject object = new JSONObject();
        try {
            object.put("loginName", loginName);
            object.put("smsCode", smsCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = Values.SERVICE_URL_IM() + "/admin/api/user/status";
        OkHttpUtils.postString()
                .url(url)
                .content(object.toString())
                .mediaType(MediaType.parse("application/json"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        getUserStateInfoIF.unExpectedErr(false, null);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Mlog.d("获取用户状态:" + response);
                        try {
                            // Same empty-string-to-null rewrite as the user-info call, done before
                            // the JSONObject is built.
                            response = response.replaceAll("(?<!\\\\)\"\"", "null");
                            JSONObject object = new JSONObject(response);
                            // isNull is true both for a missing key and for an explicit null, so
                            // either case falls to the else branch instead of throwing from
                            // getInt.
                            if (!object.isNull("status") && object.getInt("status") == 200) {

                                // The checks are separate ifs rather than else-if, but they
                                // compare one value, so at most one fires; a userStatus outside 0
                                // to 4 calls no callback at all. Example:
                                // {"status":200,"userStatus":3} reaches only userNotfound(true,
                                // null).
                                if (object.getInt("userStatus") == 0) {
                                    // Status 0 and status 3 both pass a null list, so implementers
                                    // of these callbacks must not rely on bean.
                                    getUserStateInfoIF.userWaitForReview(true, null);
                                }

                                if (object.getInt("userStatus") == 1) {
                                    JSONObject jsonObject = object.getJSONObject("data");
                                    // Status 1 means the account exists: the token fields come
                                    // from data, and the top-level msg text is passed in the
                                    // userStatus parameter.
                                    getUserStateInfoIF.hasThisUser(true, object.getString("msg"), jsonObject.getString("access_token"), jsonObject.getString("token_type"), jsonObject.getLong("expires_in"), jsonObject.getString("refresh_token"));
                                }

                                if (object.getInt("userStatus") == 2) {
                                    // Statuses 2 and 4 both require data.employeeInfo; without it
                                    // getJSONObject throws and the reply becomes
                                    // unExpectedErr(false, null).
                                    JSONObject jsonObject = object.getJSONObject("data").getJSONObject("employeeInfo");
                                    Gson gs = new GsonBuilder()
                                            .setDateFormat("yyyy-MM-dd HH:mm")
                                            .create();
                                    RegisterEmployeeInfoBean deptUserBean = gs.fromJson(jsonObject.toString(), new TypeToken<RegisterEmployeeInfoBean>() {
                                    }.getType());
                                    getUserStateInfoIF.userOverruled(true, deptUserBean);
                                }

                                if (object.getInt("userStatus") == 3) {
                                    getUserStateInfoIF.userNotfound(true, null);
                                }

                                if (object.getInt("userStatus") == 4) {
                                    // Builds its own Gson with the same date pattern as status 2;
                                    // changing one pattern without the other would parse dates
                                    // differently per status.
                                    JSONObject jsonObject = object.getJSONObject("data").getJSONObject("employeeInfo");
                                    Gson gs = new GsonBuilder()
                                            .setDateFormat("yyyy-MM-dd HH:mm")
                                            .create();
                                    RegisterEmployeeInfoBean deptUserBean = gs.fromJson(jsonObject.toString(), new TypeToken<RegisterEmployeeInfoBean>() {
                                    }.getType());
                                    getUserStateInfoIF.userInfoNotFull(true, deptUserBean);
                                }
                            } else {
                                // If the failure reply has no msg key, getString throws and the
                                // catch below reports a null message instead.
                                getUserStateInfoIF.unExpectedErr(false, object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getUserStateInfoIF.unExpectedErr(false, null);
                        }
                    }
                });
    }
}
