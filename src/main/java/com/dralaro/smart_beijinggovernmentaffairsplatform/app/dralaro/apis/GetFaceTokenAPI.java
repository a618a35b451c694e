/*
 * Requests a face-recognition service token from a separate face service host, not the IM service,
 * with no Authorization header, and reports it through GetFaceTokenIF. The response envelope is
 * FaceBean, whose success flag and desc text take the place of the status and msg fields used by
 * the other requests.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.FaceBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * <p>获取人脸识别服务的调用令牌, 随后与人脸图像一起交给 UpLoadFacePicAPI</p>
 */
public class GetFaceTokenAPI implements INetModel {

    private Object tag;
    private GetFaceTokenIF getFaceTokenIF;

    public interface GetFaceTokenIF {
        void onResult(boolean success, String msg, String token);
    }

    public GetFaceTokenAPI(Object tag, GetFaceTokenIF getFaceTokenIF) {
        this.tag = tag;
        this.getFaceTokenIF = getFaceTokenIF;
    }

    @Override
    public void request() {
        OkGo.<FaceBean<String>>get("https://face.example/icms/getToken")
                .tag(tag)
                .execute(new JsonCallback<FaceBean<String>>() {
                    @Override
                    public void onSuccess(Response<FaceBean<String>> response) {
                        // The body is read once, so the null check and the field reads all use the
                        // same object.
                        FaceBean<String> body = response.body();
                        if (body != null && body.success) {
                            // The server's desc is forwarded even on success, so msg may be
                            // non-null when success is true.
                            getFaceTokenIF.onResult(true, body.desc, body.data);
                        } else {
                            // On failure the token is null, and the message is desc when a body
                            // exists.
                            getFaceTokenIF.onResult(false, body != null ? body.desc : null, null);
                        }
                    }

                    @Override
                    public void onError(Response<FaceBean<String>> response) {
                        super.onError(response);
                        getFaceTokenIF.onResult(false, "请求数据异常", null);
                    }
                });
    }
}
