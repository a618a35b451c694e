/*
 * Fetches weather and plate-restriction data using the user's token and passes the WeatherModel to
 * a ResultIF. Success requires status 200 and non-null data. A different status passes the server
 * message and a transport error passes a fixed network message, both with null data.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.http;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.data.WeatherModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 工作台天气卡片：天气预报和尾号限行。
 */
public class GetWeatherAPI implements INetModel {
    private final String token;
    private final MyInterface.ResultIF<WeatherModel> resultIF;

    public GetWeatherAPI(String token, MyInterface.ResultIF<WeatherModel> resultIF) {
        // Stored with the Bearer prefix used in the Authorization header.
        this.token = "Bearer " + token;
        this.resultIF = resultIF;
    }

    @Override
    public void request() {
        // Sends no query parameters, only the Authorization header.
        OkGo.<CaiResponse<WeatherModel>>get(Values.SERVICE_URL_IM() + "/admin/api/weather")
                .headers("Authorization", token)
                .execute(new JsonCallback<CaiResponse<WeatherModel>>() {
                    @Override
                    public void onSuccess(Response<CaiResponse<WeatherModel>> response) {
                        if (response.body().status == 200 && response.body().data != null) {
                            resultIF.onResult(true, null, response.body().data);
                        } else {
                            resultIF.onResult(false, response.body().msg, null);
                        }
                    }

                    @Override
                    public void onError(Response<CaiResponse<WeatherModel>> response) {
                        // Base JsonCallback error handling runs first.
                        super.onError(response);
                        resultIF.onResult(false, "请求数据异常, 请检查网络", null);
                    }
                });
    }
}
