/*
 * Tells the IM service to change the user's profile photo. request() puts the photo path in a JSON
 * body and sends it as a PUT through OkHttpUtils with a Bearer header. It then reads the status
 * field of the reply. Each path ends in one callback: upateSuccess(true) for status 200, or
 * UpdateError(false) for a transport error, any other status or an unreadable reply.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>更新用户头像</p>
 */
public class UpdateUserPhotoAPI implements INetModel {

    private String photoPath;

    private String access_token;

    private UpdateUserPhotoIF updateUserPhotoIF;

    public UpdateUserPhotoAPI(String t, String photoPath, UpdateUserPhotoIF updateUserPhotoIF) {
        this.photoPath = photoPath;

        // Callers pass the bare token, and the Bearer prefix is added here.
        access_token = "Bearer " + t;

        this.updateUserPhotoIF = updateUserPhotoIF;
    }

    @Override
    public void request() {
        JSONObject object = new JSONObject();

        try {
            object.put("photo", photoPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The PUT builder takes a ready RequestBody, so the JSON and its media type are wrapped
        // here.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());

        String requestUrl = Values.SERVICE_URL_IM() + "/admin/sys/user/photo";

        OkHttpUtils.put().url(requestUrl)
                .addHeader("Authorization", access_token)
                .requestBody(body)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();

                updateUserPhotoIF.UpdateError(false);
            }

            @Override
            public void onResponse(String response, int id) {
                // The raw reply is logged before parsing, so failed replies can still be read in
                // the log.
                Mlog.d("更新用户头像:" + response);

                try {
                    JSONObject obj = new JSONObject(response);

                    // A missing or non-numeric status throws, and the catch reports it as a
                    // failure.
                    int code = obj.getInt("status");

                    if (code == 200) {
                        updateUserPhotoIF.upateSuccess(true);
                    } else {
                        updateUserPhotoIF.UpdateError(false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    updateUserPhotoIF.UpdateError(false);
                }


            }
        });
    }

    /**
     * 更新头像接口
     */
    public interface UpdateUserPhotoIF {
        /**
         * 更新失败
         */
        void UpdateError(boolean b);

        /**
         * 更新头像成功
         */
        void upateSuccess(boolean isSuccess);
    }
}
