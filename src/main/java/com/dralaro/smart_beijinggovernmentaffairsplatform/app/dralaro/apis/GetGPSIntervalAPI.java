/*
 * Reads the location-reporting interval, in seconds, from the IM service using a bearer token, and
 * passes it to GPSIntervalIF as a plain int. The constructor prefixes the token, and request()
 * issues the GET.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 位置上报的间隔(秒)
 */
public class GetGPSIntervalAPI implements INetModel {

    private String token;
    private GPSIntervalIF gpsIntervalIF;

    public interface GPSIntervalIF {
        /**
         * seconds is 0 on both failure paths. It is also 0 when a successful reply carries no
         * value, so check isSuccess before using the number.
         */
        void userResult(boolean isSuccess, int seconds);
    }

    public GetGPSIntervalAPI(String token, GPSIntervalIF gpsIntervalIF) {
        this.token = "Bearer " + token;
        this.gpsIntervalIF = gpsIntervalIF;
    }

    @Override
    public void request() {
        OkGo.<CaiResponse<Integer>>get(Values.SERVICE_URL_IM() + "/admin/api/user/gpsInterval")
                .headers("Authorization", token)
                .execute(new JsonCallback<CaiResponse<Integer>>() {
                    @Override
                    public void onSuccess(Response<CaiResponse<Integer>> response) {
                        if (response.body() != null && response.body().status == 200) {
                            // The null check prevents unboxing a missing Integer, which would
                            // throw a NullPointerException. A body with status 200 and data 30
                            // gives userResult(true, 30).
                            gpsIntervalIF.userResult(true, response.body().data == null ? 0 : response.body().data);
                        } else {
                            gpsIntervalIF.userResult(false, 0);
                        }
                    }

                    @Override
                    public void onError(Response<CaiResponse<Integer>> response) {
                        super.onError(response);
                        // Network failure reports the same 0 as a server rejection.
                        gpsIntervalIF.userResult(false, 0);
                    }
                });
    }
}
