/*
 * Changes the user's unified card number on the IM service. request() posts the new number in a
 * JSON body through OkGo under the caller's tag. It reports one onResult call, which carries the
 * server's msg whenever a body was parsed.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>修改用户统一社会证号</p>
 */
public class UpdateUserUnifiedCardNumAPI implements INetModel {

    //context标记
    private Object tag;

    /**
     * Used as the Authorization header exactly as passed in. No Bearer prefix is added, so the
     * caller must supply the full header value.
     */
    private String token;

    private String unifiedCardNum;

    private UpdateCardNumIF updateCardNumIF;

    public UpdateUserUnifiedCardNumAPI(Object object, String token, String unifiedCardNum,
                                       UpdateCardNumIF updateCardNumIF){
        // The tag lets this request be cancelled through OkGo by the same object.
        tag = object;

        this.token = token;

        this.unifiedCardNum = unifiedCardNum;

        this.updateCardNumIF = updateCardNumIF;

    }

    @Override
    public void request() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("unifiedCardNum", unifiedCardNum);

            jsonObject.put("userId", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String uploadStr = jsonObject.toString();

        OkGo.<CaiResponse<String>>post(Values.SERVICE_URL_IM()+"/admin/api/user/updateUserUnifiedCardNum")
                .tag(tag)
                .headers("Content-Type", "application/json")
                .headers("Authorization", token)
                .upJson(uploadStr)
                .execute(new JsonCallback<CaiResponse<String>>() {
                    @Override
                    public void onSuccess(Response<CaiResponse<String>> response) {
                        // Success needs HTTP 200, a parsed body and a body status of 200. An HTTP
                        // 200 whose body status is, say, 500 still reports false but forwards the
                        // server's msg.
                        if (response.code() == 200 && response.body() != null && response.body().status == 200){
                            updateCardNumIF.onResult(true, response.body().msg);
                        }else{
                            updateCardNumIF.onResult(false, response.body() != null ? response.body().msg : null);
                        }
                    }

                    @Override
                    public void onError(Response<CaiResponse<String>> response) {
                        // The base callback handles the response first, then the listener gets
                        // false with a fixed message.
                        super.onError(response);

                        updateCardNumIF.onResult(false, "请求数据异常");
                    }
                });

    }


    /**
     * 更新接口
     */
    public interface UpdateCardNumIF{
        void onResult(boolean isSuccess, String msg);
    }
}
