/*
 * Uploads one local file as a multipart POST field named "file" and reports the outcome to the
 * OnNetRequestListener given at construction. Nothing is sent until request() is called. A
 * response with status 200 passes its data to OnNext, tagged with taskTag. Any other status passes
 * the server's msg to onFailed, and a transport error passes the exception message to onFailed.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.camera2.http;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.CaiJsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.OnNetRequestListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

import okhttp3.Call;

public class UpFileApi implements INetModel {
    private String filePath;
    /**
     * Echoed back as the first argument of OnNext so the listener can tell which task finished.
     */
    private int taskTag;
    private OnNetRequestListener onNetRequestListener;
    public UpFileApi(int taskTag, String filePath, OnNetRequestListener onNetRequestListener) {
        this.taskTag = taskTag;
        this.filePath = filePath;
        this.onNetRequestListener = onNetRequestListener;
    }

    @Override
    public void request() {

        File file = new File(filePath);
        OkHttpUtils.post()
                .url("https://app.example/admin/api/user/upload/avatar")
                .addFile("file", file.getName(), file)
                .build()
                .execute(new CaiJsonCallback<String>() {


            @Override
            public void onResponse(CaiResponse<String> response, int id) {
                if (response.status == 200) {
                    // The third argument is always 0 here.
                    onNetRequestListener.OnNext(taskTag, response.data, 0);
                } else {
                    onNetRequestListener.onFailed(response.msg);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                onNetRequestListener.onFailed(e.getMessage());
            }
        });


    }
}
