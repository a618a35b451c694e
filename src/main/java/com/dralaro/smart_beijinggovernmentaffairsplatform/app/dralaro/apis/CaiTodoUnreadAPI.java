/*
 * Fetches the unread to-do count with a GET that carries a bearer token, tagged so it can be
 * cancelled through OkGo by tag. Results go to ResultIF: success with the parsed UnReadBean when
 * the body's status is 200, otherwise failure with the server message or a fixed network error
 * text.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import cn.brimetec.chat.kit.bean.UnReadBean;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 未读待办数量: 应答的 data 为数量
 */
public class CaiTodoUnreadAPI implements INetModel {

    private Object tag;
    private String token;
    private MyInterface.ResultIF<UnReadBean> resultIF;

    public CaiTodoUnreadAPI(Object tag, String token, MyInterface.ResultIF<UnReadBean> resultIF) {
        this.tag = tag;
        // The prefix is added here, so callers pass the bare token; a null token becomes the text
        // "Bearer null".
        this.token = "Bearer " + token;
        this.resultIF = resultIF;
    }

    @Override
    public void request() {
        OkGo.<UnReadBean>get(Values.SERVICE_URL_IM() + "/admin/api/todos/unread")
                .tag(tag)
                .headers("Authorization", token)
                .execute(new JsonCallback<UnReadBean>() {
                    @Override
                    public void onSuccess(Response<UnReadBean> response) {
                        // A successful HTTP response is not enough: the body's own status field
                        // must be 200. A null body gives failure with a null message.
                        if (response.body() != null && response.body().getStatus() == 200) {
                            resultIF.onResult(true, null, response.body());
                        } else {
                            resultIF.onResult(false, response.body() != null ? response.body().getMsg() : null, null);
                        }
                    }

                    @Override
                    public void onError(Response<UnReadBean> response) {
                        // The parent handler runs first; the caller then gets a generic network
                        // message instead of the HTTP error details.
                        super.onError(response);
                        resultIF.onResult(false, "请求数据异常, 请检查网络", null);
                    }
                });
    }
}
