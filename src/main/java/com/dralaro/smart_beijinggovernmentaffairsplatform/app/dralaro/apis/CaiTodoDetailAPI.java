/*
 * Loads the detail of one message by id and returns the whole reply to the ResultIF. The
 * constructor stores the tag, the id and a bearer header built from the token; request() appends
 * the id to the path and sends a GET with the tag and header. Unlike the calls wrapped in
 * CaiResponse, the body is parsed straight into RcDetailInfoBean, whose own status and message
 * decide the outcome.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RcDetailInfoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.lzy.okgo.OkGo;

public class CaiTodoDetailAPI implements INetModel {
    private Object tag;
    private String token;
    private String id;
    private MyInterface.ResultIF<RcDetailInfoBean> resultIF;

    public CaiTodoDetailAPI(Object tag, String token, String id, MyInterface.ResultIF<RcDetailInfoBean> resultIF) {
        this.tag = tag;
        this.token = "Bearer " + token;
        // Concatenated into the URL path without encoding, so it should be a plain path segment; a
        // null id becomes the text "null".
        this.id = id;
        this.resultIF = resultIF;
    }

    @Override
    public void request() {

        // The generic type is RcDetailInfoBean itself, so JsonCallback parses the whole body into
        // it rather than into a wrapper.
        OkGo.<RcDetailInfoBean>get(Values.SERVICE_URL_IM() + "/admin/api/messages/" + id)
                .tag(tag)
                .headers("Authorization", token)
                .execute(new JsonCallback<RcDetailInfoBean>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<RcDetailInfoBean> response) {

                        // On status 200 the full bean, including its status and message, is passed
                        // on rather than an inner data field.
                        if(response.body().getStatus() == 200){
                            resultIF.onResult(true, null, response.body());
                        }else{
                            resultIF.onResult(false, response.body().getMsg(), null);
                        }

                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<RcDetailInfoBean> response) {
                        // After the base handling, the caller receives the fixed network-error
                        // message and null data.
                        super.onError(response);
                        resultIF.onResult(false, "请求数据异常, 请检查网络", null);
                    }
                });

    }

}
