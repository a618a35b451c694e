/*
 * Sends a face image and a token to a face-recognition endpoint and passes the matched person
 * records back through GetFaceTokenIF. The constructor only stores its arguments. request() builds
 * a JSON body with the keys token and img, posts it through OkGo under the given tag, and turns
 * each outcome into a single onResult call.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.FaceBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.FaceUserBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>通过人脸图像获取人员信息</p>
 */
public class UpLoadFacePicAPI implements INetModel {

    //context标记
    private Object tag;

    /**
     * Sent inside the JSON body as given, not as an Authorization header.
     */
    private String token;

    private String img;

    private GetFaceTokenIF getFaceTokenIF;

    public UpLoadFacePicAPI(Object object, String t, String i, GetFaceTokenIF getFaceTokenIF) {
        tag = object;

        token = t;

        img = i;

        this.getFaceTokenIF = getFaceTokenIF;
    }

    @Override
    public void request() {
        JSONObject obj = new JSONObject();

        // If a put throws, the stack trace is printed and whatever was already added is still
        // sent.
        try {
            obj.put("token", token);
            obj.put("img", img);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String uploadJson = obj.toString();

        // The tag links this request to the caller's object, so OkGo can cancel it by that same
        // tag.
        OkGo.<FaceBean<List<FaceUserBean>>>post("https://face.example/icms/getEmpInfo")
                .tag(tag)
                .headers("Content-Type", "application/json")
                .upJson(uploadJson)
                .execute(new JsonCallback<FaceBean<List<FaceUserBean>>>() {
                    @Override
                    public void onSuccess(Response<FaceBean<List<FaceUserBean>>> response) {
                        // Success needs HTTP 200, a parsed body and its success flag. Otherwise
                        // desc and data are still passed on whenever a body exists, so a
                        // server-side refusal can carry its message to the listener.
                        if (response.code() == 200
                                && response.body() != null
                                && response.body().success) {
                            getFaceTokenIF.onResult(true, response.body().desc, response.body().data);
                        } else {
                            getFaceTokenIF.onResult(false,
                                    response.body() != null ? response.body().desc : null,
                                    response.body() != null ? response.body().data : null);
                        }
                    }

                    @Override
                    public void onError(Response<FaceBean<List<FaceUserBean>>> response) {
                        super.onError(response);
                        // The base callback runs first. Then every error path reports false with a
                        // fixed message and a null list.
                        getFaceTokenIF.onResult(false, "请求数据异常", null);
                    }
                });
    }


    public interface GetFaceTokenIF {
        void onResult(boolean b, String text, List<FaceUserBean> faceUserBeans);
    }
}
