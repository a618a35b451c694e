/*
 * Fetches the number of unread schedule items for the signed-in user and reports it to a listener.
 * request() sends an authorized GET and reads status from the JSON reply. On 200 it takes the
 * integer in data as the count. Transport errors, other statuses and JSON errors all report false
 * with a count of 0.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取日程未读数
 */

public class GetUnReadCountAPI implements INetModel {

    private GetUnReadCountIF getOfficeListIF;
    private String access_token;


    public interface GetUnReadCountIF {
        /**
         * number is 0 whenever isSuccess is false, so only a 0 paired with true means there are no
         * unread items.
         */
        void getUnReadCount(boolean isSuccess,int number);
    }

    public GetUnReadCountAPI(String token, GetUnReadCountIF getOfficeListIF) {
        this.access_token = "Bearer " + token;
        this.getOfficeListIF = getOfficeListIF;
    }

    @Override
    public void request() {
        String url = Values.SERVICE_URL_IM() + "/admin/api/schedule/unread";
        OkHttpUtils.get()
                .url(url)
                .addHeader("Authorization",access_token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        getOfficeListIF.getUnReadCount(false,0);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Mlog.d("获取未读数量:" + response);
                        int status = 0;
                        try {
                            JSONObject object = new JSONObject(response);
                            status = object.getInt("status");
                            if (status == 200) {
                                // For example {"status":200,"data":5} yields (true, 5). A missing
                                // or non-numeric data throws and is reported as (false, 0).
                                int number = object.getInt("data");
                                getOfficeListIF.getUnReadCount(true,number);
                            }else {
                                getOfficeListIF.getUnReadCount(false,0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getOfficeListIF.getUnReadCount(false,0);
                        }
                    }
                });
    }
}
