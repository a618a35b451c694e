/*
 * Asks the server for the launch screen image URL through OkGo and passes the URL string to a
 * listener. JsonCallback deserializes the reply into StartImagRespone<String>. The URL is accepted
 * only when the HTTP code and the body status are both 200 and the data string is not empty. Every
 * other outcome, onError included, reports false with null. The tag lets callers group or cancel
 * this request through OkGo.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.StartImagRespone;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * description: 获取启动页图片
 */
public class GetStartImageUrlAPI implements INetModel {

    private Object tag;
    private String access_token;
    private GetStartImageUrlIF getStartImageUrlIF;

    public interface GetStartImageUrlIF {
        void getImageBean(boolean isSuccess, String bean);
    }

    public GetStartImageUrlAPI(Object tag, String access_token, GetStartImageUrlIF getStartImageUrlIF) {
        this.getStartImageUrlIF = getStartImageUrlIF;
        this.tag = tag;
        // With a null token the field stays null instead of becoming "Bearer null".
        if (access_token != null){
            this.access_token = "Bearer " + access_token;
        }
    }

    @Override
    public void request() {
        String url = Values.SERVICE_URL_IM() + "/admin/api/user/getStartImageUrl";

        OkGo.<StartImagRespone<String>>get(url)
                .headers("Authorization", access_token)
                .tag(tag)
                .execute(new JsonCallback<StartImagRespone<String>>() {
                    @Override
                    public void onSuccess(Response<StartImagRespone<String>> response) {

                        // The nested checks guard each getter behind the one before it. Success
                        // returns early, and any failed check falls through to the single failure
                        // call below.
                        if (response.code() == 200) {
                            if (response.body() != null) {
                                if (response.body().getStatus() == 200) {
                                    if (!Utils.isEmpty(response.body().getData())) {
                                        getStartImageUrlIF.getImageBean(true, response.body().getData());
                                        return;
                                    }
                                }
                            }
                        }
                        getStartImageUrlIF.getImageBean(false, null);
                    }

                    @Override
                    public void onError(Response<StartImagRespone<String>> response) {
                        // The base callback's error handling runs first, then the listener is told
                        // of the failure.
                        super.onError(response);
                        getStartImageUrlIF.getImageBean(false, null);
                    }
                });
    }
}
