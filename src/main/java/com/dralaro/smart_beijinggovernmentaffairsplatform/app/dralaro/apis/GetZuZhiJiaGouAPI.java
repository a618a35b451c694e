/*
 * Fetches the signed-in user's organization and department hierarchy and hands it to a
 * GetZuZhiJiaGouListIF listener as a ZuZhiBean. request() sends an authorized GET to the org/me
 * endpoint through OkHttpUtils and parses the raw string reply with org.json. Gson converts the
 * data field only when the status field is 200. A network error, a non-200 status and a
 * JSONException each report failure with a user-facing message and a null bean.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.ZuZhiBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取当前用户的组织及部门层级
 */

public class GetZuZhiJiaGouAPI implements INetModel {

    /**
     * Stored with the "Bearer " prefix already applied, ready for the Authorization header.
     */
    private String access_token;

    private GetZuZhiJiaGouListIF getReconmendUserListIF;

    public GetZuZhiJiaGouAPI(String access_token, GetZuZhiJiaGouListIF getReconmendUserListIF) {
        this.access_token = "Bearer "+access_token;
        this.getReconmendUserListIF = getReconmendUserListIF;
    }

    @Override
    public void request() {
        String url = Values.SERVICE_URL_IM() + "/admin/api/org/me";

        OkHttpUtils.get().url(url).addHeader("Authorization", access_token).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                getReconmendUserListIF.getZuZhiJiaGouList(false, null, "网络连接错误");
            }

            @Override
            public void onResponse(String response, int id) {
                Mlog.d("获取当前用户的组织及部门:" + response);

                try {
                    JSONObject object = new JSONObject(response);
                    // getInt throws JSONException when status is missing or not numeric, and the
                    // catch below then reports "数据结构异常".
                    int status = object.getInt("status");
                    if (status == 200) {
                        Mlog.d("获取当前用户的组织及部门:status" + status);
                        // The date format lets Gson read date fields written in the yyyy-MM-dd
                        // HH:mm pattern into Date values.
                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
                        // data is read back as a string and deserialized into ZuZhiBean in one
                        // step.
                        ZuZhiBean zuZhiBean = gson.fromJson(object.getString("data"), new TypeToken<ZuZhiBean>() {
                        }.getType());
                        getReconmendUserListIF.getZuZhiJiaGouList(true, zuZhiBean, null);
                    } else {
                        getReconmendUserListIF.getZuZhiJiaGouList(false, null, "未能获取到您的组织架构数据，请联系管理员");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Mlog.d("获取当前用户的组织及部门:JSONException" + e.toString());
                    getReconmendUserListIF.getZuZhiJiaGouList(false, null, "数据结构异常");
                }
            }
        });
    }

    /**
     * On success zuZhiBean is set and msg is null. On failure zuZhiBean is null and msg holds the
     * text to show.
     */
    public interface GetZuZhiJiaGouListIF {
        void getZuZhiJiaGouList(boolean isSuccess, ZuZhiBean zuZhiBean, String msg);
    }
}
