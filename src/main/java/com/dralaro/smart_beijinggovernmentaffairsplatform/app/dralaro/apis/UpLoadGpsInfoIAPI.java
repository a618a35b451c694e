/*
 * Uploads the device's latitude and longitude to the IM service and reports through
 * GetGpsInfoIAPIIF whether the post went through. The constructor stores the tag, the coordinates
 * and a ready Authorization value. request() builds the JSON body, logs it, posts it with OkGo and
 * turns the reply into one onResult call. The message is set only on the error path.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>上传设备的gps信息</p>
 */
public class UpLoadGpsInfoIAPI implements INetModel {

    //context标记
    private Object tag;

    private String token;

    /**
     * Coordinates are kept as strings and go into the JSON as strings, so 39.9 is sent quoted as
     * "39.9".
     */
    private String lat;//纬度

    private String lng;//经度

    private GetGpsInfoIAPIIF getGpsInfoIAPIIF;

    public UpLoadGpsInfoIAPI(Object object, String t, String lat, String lng,
                             GetGpsInfoIAPIIF getGpsInfoIAPIIF){
        tag = object;

        // The prefix is added here, so callers pass the bare token; a token of abc becomes the
        // header value Bearer abc.
        token = "Bearer "+t;

        this.lat = lat;

        this.lng = lng;

        this.getGpsInfoIAPIIF = getGpsInfoIAPIIF;
    }

    @Override
    public void request() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("lat", lat);
            jsonObject.put("lng", lng);
            // The same fixed device type is sent with every upload.
            jsonObject.put("deviceType", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String uploadStr = jsonObject.toString();

        Mlog.d("uploadGpsInfo str = "+uploadStr);

        OkGo.<CaiResponse<String>>post(Values.SERVICE_URL_IM()+"/admin/api/user/uploadGpsInfo")
                .tag(tag)
                .headers("Content-Type", "application/json")
                .headers("Authorization", token)
                .upJson(uploadStr)
                .execute(new JsonCallback<CaiResponse<String>>() {
                    @Override
                    public void onSuccess(Response<CaiResponse<String>> response) {
                        Mlog.d("uploadGpsInfo response = "+response.body());

                        // Success rests on HTTP 200 and a parsed body alone, and the message stays
                        // null in both branches.
                        if (response.code() == 200
                                && response.body() != null){
                            getGpsInfoIAPIIF.onResult(true, null);
                        }else{
                            getGpsInfoIAPIIF.onResult(false, null);
                        }
                    }

                    @Override
                    public void onError(Response<CaiResponse<String>> response) {
                        super.onError(response);

                        // Failures log a fixed text and pass that same text to the listener.
                        Mlog.d("uploadGpsInfo response = "+"请求数据异常");

                        getGpsInfoIAPIIF.onResult(false, "请求数据异常");
                    }
                });

    }

    public interface GetGpsInfoIAPIIF {
        void onResult(boolean isSuccess, String message);
    }
}
