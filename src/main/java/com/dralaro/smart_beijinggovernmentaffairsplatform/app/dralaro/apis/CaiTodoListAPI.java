package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.OtherBaseData;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.TodoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.lzy.okgo.OkGo;

public class CaiTodoListAPI implements INetModel {

    private Object tag;
    private String token;
    /**
     * Sent as given; this code does not check whether pages count from zero or one.
     */
    private int pageIndex;
    private int pageSize;
    /**
     * Both times are sent as plain long values; this code applies no unit conversion or ordering
     * check between start and end.
     */
    private long start_time;
    private long end_time;
    private String isState;
    /**
     * The search text, sent to the server under the parameter name "title".
     */
    private String sq;
    private MyInterface.ResultIF<OtherBaseData<TodoBean>> resultIF;

    public CaiTodoListAPI(Object tag, String token, int pageIndex, int pageSize, long start_time, long end_time, String isState, String sq, MyInterface.ResultIF<OtherBaseData<TodoBean>> resultIF) {
        this.tag = tag;
        // A raw token "abc" is sent as "Bearer abc".
        this.token = "Bearer " + token;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.start_time = start_time;
        this.end_time = end_time;
        this.isState = isState;
        this.resultIF = resultIF;
        this.sq = sq;
    }

    @Override
    public void request() {

        // Every field goes into the query string; OkGo turns the numbers into text, so pageIndex 2
        // is sent as "2".
        OkGo.<CaiResponse<OtherBaseData<TodoBean>>>get(Values.SERVICE_URL_IM() + "/admin/api/todos")
                .headers("Authorization", token)
                .params("pageIndex", pageIndex)
                .params("pageSize", pageSize)
                .params("start_time", start_time)
                .params("end_time", end_time)
                .params("isState", isState)
                .params("title", sq)
                .execute(new JsonCallback<CaiResponse<OtherBaseData<TodoBean>>>() {

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<CaiResponse<OtherBaseData<TodoBean>>> response) {
                        // A non-200 body status is reported as a failure with the server's message
                        // and null data.
                        if(response.body().status == 200) {
                            resultIF.onResult(true, null, response.body().data);
                        }else{
                            resultIF.onResult(false, response.body().msg, null);
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<CaiResponse<OtherBaseData<TodoBean>>> response) {
                        // The base handling runs before the caller is given the fixed message.
                        super.onError(response);
                        resultIF.onResult(false, "请求数据异常, 请检查网络", null);
                    }
                });

    }

}
