/*
 * Sends a JSON string to a device-saving endpoint and reports the outcome through a boolean
 * callback. The constructor stores the body and callback, and request() posts them asynchronously.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

public class CaiLogSaveDeviceAPI implements INetModel {

    private MyInterface.OnlyBoolIF onlyBoolIF;
    /**
     * Sent unchanged as the request body, so the caller must supply valid JSON.
     */
    private String args;

    public CaiLogSaveDeviceAPI(String args, MyInterface.OnlyBoolIF onlyBoolIF) {
        this.args = args;
        this.onlyBoolIF = onlyBoolIF;
    }

    @Override
    public void request() {
        // Returns without waiting; the result arrives later through the callback.
        OkHttpUtils.postString()
                .url("https://app.example/admin/api/operation/saveDevice")
                .content(args)
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any transport or request failure reports false; the exception is
                        // dropped.
                        onlyBoolIF.isDone(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Mlog.d("保存设备：" + response);
                        // Reports true for any delivered response without reading the body, so a
                        // failure message from the server still counts as success.
                        onlyBoolIF.isDone(true);
                    }
                });

    }
}
