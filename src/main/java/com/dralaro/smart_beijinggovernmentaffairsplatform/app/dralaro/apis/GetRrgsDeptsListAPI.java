/*
 * Fetches the departments of one work unit, given its org id, and hands the parsed DepatementBean
 * list to a listener. The constructor stores the id and the listener. request() builds the URL
 * from the id and sends a GET with no Authorization header. The reply arrives asynchronously and
 * is parsed as a status/data envelope. The listener gets true with the list only when status is
 * 200 and data parses; transport errors, other statuses and JSON errors give false with null.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.DepatementBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 获取工作单位下部门列表
 *
 */

public class GetRrgsDeptsListAPI implements INetModel {

    /**
     * Invoked only from inside the HTTP callbacks below, never directly by request().
     */
    private GetRrgsDeptsListIF getRrgsDeptsListIF;

    public interface GetRrgsDeptsListIF {
        /**
         * mesList is null whenever isSuccess is false.
         */
        void getDeptsList(boolean isSuccess, List<DepatementBean> mesList);
    }

    private String orgId;

    public GetRrgsDeptsListAPI(String orgId, GetRrgsDeptsListIF getRrgsDeptsListIF) {
        this.orgId = orgId;
        this.getRrgsDeptsListIF = getRrgsDeptsListIF;
    }

    @Override
    public void request() {
        // The org id goes straight into the path, so orgId "12" gives .../register/orgs/12/depts,
        // and a null id becomes the text "null".
        String url = "https://api.example" +
                "/admin/api/register/orgs/" + orgId + "/depts";
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        getRrgsDeptsListIF.getDeptsList(false, null);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        int status = 0;
                        Mlog.d("获取工作单位下部门列表-----:" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // getInt throws JSONException when status is missing or not numeric,
                            // and that is reported as failure in the catch.
                            status = object.getInt("status");
                            if (status == 200) {
                                Mlog.d("获取工作单位下部门列表:status" + status);
                                // A missing data key, or one that is not an array, also throws
                                // JSONException and becomes a failure.
                                JSONArray jsonArray = object.getJSONArray("data");
                                // Date fields in the bean must match this minute-precision pattern
                                // for Gson to read them.
                                Gson gs = new GsonBuilder()
                                        .setDateFormat("yyyy-MM-dd HH:mm")
                                        .create();
                                // The anonymous TypeToken keeps the generic element type, so Gson
                                // builds DepatementBean items rather than untyped maps.
                                List<DepatementBean> mesList = gs.fromJson(jsonArray.toString(), new TypeToken<List<DepatementBean>>() {
                                }.getType());
                                getRrgsDeptsListIF.getDeptsList(true, mesList);
                            } else {
                                getRrgsDeptsListIF.getDeptsList(false, null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Mlog.d("根据部门id获取人员列表:JSONException" + e.toString());
                            getRrgsDeptsListIF.getDeptsList(false, null);
                        }
                    }
                });
    }
}
