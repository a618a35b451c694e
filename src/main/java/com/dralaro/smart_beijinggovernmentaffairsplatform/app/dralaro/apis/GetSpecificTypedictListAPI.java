/*
 * Fetches every dictionary entry of one type and stores the list in a map supplied by the caller,
 * keyed by that type. request() sends an authorized GET with the type as a query parameter. On
 * status 200 the data field is parsed into DictionaryBean objects, put into that map, and the same
 * map is passed to the listener. Because the map belongs to the caller, several instances given
 * one map can fill it type by type.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.DictionaryBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 获取某一类型下的所有字典
 */
public class GetSpecificTypedictListAPI implements INetModel {

    private String type;
    private String access_token;
    private GetSpecificTypedictListIF getSpecificTypedictListIF;
    /**
     * Written to in place by put(); a repeated type replaces the list stored earlier under that
     * key.
     */
    HashMap<String, List<DictionaryBean>> map;

    public interface GetSpecificTypedictListIF {
        /**
         * On success mesList is the constructor's map, now holding this type; on failure it is
         * null.
         */
        void getDicListResult(boolean isSuccess, HashMap<String, List<DictionaryBean>> mesList);
    }

    public GetSpecificTypedictListAPI(String type, String access_token, HashMap<String, List<DictionaryBean>> map, GetSpecificTypedictListIF getSpecificTypedictListIF) {
        this.type = type;
        this.access_token = "Bearer " + access_token;
        this.map = map;
        this.getSpecificTypedictListIF = getSpecificTypedictListIF;
    }

    @Override
    public void request() {
        String url = Values.SERVICE_URL_IM() + "/admin/sys/dict/listData";
        OkHttpUtils.get()
                .url(url)
                .addHeader("Authorization", access_token)
                .addParams("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        getSpecificTypedictListIF.getDicListResult(false, null);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Mlog.d("获取某一类型下的所有字典:" + response);
                        int status = 0;
                        try {
                            JSONObject object = new JSONObject(response);
                            status = object.getInt("status");
                            if (status == 200) {
                                Gson gs = new GsonBuilder()
                                        .setDateFormat("yyyy-MM-dd HH:mm")
                                        .create();
                                // getString yields data as raw JSON text for Gson; a missing data
                                // key throws JSONException and is reported as failure.
                                List<DictionaryBean> mesList = gs.fromJson(object.getString("data"), new TypeToken<List<DictionaryBean>>() {
                                }.getType());
                                // The map is only written after parsing succeeds, so a failed
                                // request leaves earlier entries untouched.
                                map.put(type, mesList);
                                getSpecificTypedictListIF.getDicListResult(true, map);
                            } else {
                                getSpecificTypedictListIF.getDicListResult(false, null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getSpecificTypedictListIF.getDicListResult(false, null);
                        }
                    }
                });
    }
}
