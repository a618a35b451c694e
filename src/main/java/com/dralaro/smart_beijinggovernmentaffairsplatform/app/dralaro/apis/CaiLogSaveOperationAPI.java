/*
 * Posts a record of a user operation as a raw JSON string to a fixed absolute address through
 * OkHttpUtils. It takes no callback from the caller: the response body is only logged, and a
 * failure produces no output at all.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

public class CaiLogSaveOperationAPI implements INetModel {
    private String args;

    public CaiLogSaveOperationAPI(String args) {
        // Sent as the request body without changes, so the caller must supply valid JSON text.
        this.args = args;
    }

    @Override
    public void request() {
        OkHttpUtils.postString()
                .url("https://app.example/admin/api/operation/saveOperation")
                .content(args)
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .build()
                .execute(new StringCallback() {
                    // The handler is empty, so failures leave no trace and nothing is reported to
                    // the caller.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Mlog.d("设备记录操作:" + response);
                    }
                });

    }
}
